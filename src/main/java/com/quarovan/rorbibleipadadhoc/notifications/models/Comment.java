package com.quarovan.rorbibleipadadhoc.notifications.models;

/**
 * A comment on a video post.
 */
public class Comment {
    public String id = "";
    public String comment = "";
    public String firstName = "";
    public String lastName = "";
}
