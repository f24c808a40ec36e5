package com.quarovan.rorbibleipadadhoc.notifications.models;

/**
 * A post in the list of all video posts (the other videos shown under the current one).
 */
public class AllPosts {
    private String id = "";
    private String postTitle = "";
    private String description = "";
    private String videoURL = "";
    private String imageURL = "";
    private String deepLink = "";
    private String shortLink = "";
    private String dateCreated = "";
    private String dateUpdated = "";

    public String getId() {
        return id;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public String getDescription() {
        return description;
    }

    public String getVideoURL() {
        return videoURL;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getShortLink() {
        return shortLink;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getDateUpdated() {
        return dateUpdated;
    }
}
