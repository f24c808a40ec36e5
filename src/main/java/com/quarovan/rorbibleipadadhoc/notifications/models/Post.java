package com.quarovan.rorbibleipadadhoc.notifications.models;

import java.util.ArrayList;

/**
 * A video post of the notification centre with its counters.
 */
public class Post {
    public String id = "";
    public String postTitle = "";
    public String description = "";
    public String scripture = "";
    public String action = "";
    public String videoURL = "";
    public String imageURL = "";
    public String deepLink = "";
    public String shortLink = "";
    public String dateCreated = "";
    public String dateUpdated = "";
    public long likes;
    public long share;
    public long views;
    public long commentCount;
    public long loadedComments;
    public long numberOfCallToSalvation;
    public boolean liked;
    public boolean commented;
    public boolean hasIndicatedShare;
    public ArrayList<Comment> commentList = new ArrayList<>();

    public void setLikes(long likes) {
        this.likes = likes;
    }

    public void setShare(long share) {
        this.share = share;
    }

    public void setViews(long views) {
        this.views = views;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public void setLoadedComments(long loadedComments) {
        this.loadedComments = loadedComments;
    }

    public void setNumberOfCallToSalvation(long numberOfCallToSalvation) {
        this.numberOfCallToSalvation = numberOfCallToSalvation;
    }

    public void setShortLink(String shortLink) {
        this.shortLink = shortLink;
    }
}
