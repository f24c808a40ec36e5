/*
 * Retrofit 1 client for activity on video posts: comments, likes, shares, views, post lookups and
 * call-to-salvation sign-ups, all keyed by postID and most also by userID. Writes are form-encoded
 * POSTs whose Callback<Void> ignores the response body. Reads are GETs on the same paths that
 * return either typed lists or a raw JsonObject. Pairs such as postComment and getComments share
 * one server path and differ only by HTTP method and by sending fields in the body rather than the
 * query string.
 */
package com.quarovan.rorbibleipadadhoc.service;

import com.google.gson.JsonObject;
import com.quarovan.rorbibleipadadhoc.notifications.models.AllPosts;
import com.quarovan.rorbibleipadadhoc.notifications.models.Comment;
import com.quarovan.rorbibleipadadhoc.notifications.models.Post;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface VideoNotificationApi {

    // Comments
    @POST("/dep/comment.php")
    @FormUrlEncoded
    void postComment(@Field("postID") String postID, @Field("userID") String userID, @Field("comment") String comment,
                     Callback<Void> callback);

    @GET("/dep/comment.php")
    void getComments(@Query("postID") String postID, @Query("userID") String userID,
                     Callback<ArrayList<Comment>> callback);

    // Likes
    @POST("/dep/like.php")
    @FormUrlEncoded
    void postLike(@Field("postID") String postID, @Field("userID") String userID,
                  Callback<Void> callback);

    /**
     * Counts come back as an untyped JsonObject, so the caller reads the field names; nothing here
     * maps them to a model.
     */
    @GET("/dep/like.php")
    void getLikes(@Query("postID") String postID, @Query("userID") String userID,
                  Callback<JsonObject> callback);

    @GET("/dep/commentCount.php")
    void getCommentCount(@Query("postID") String postID, @Query("userID") String userID,
                         Callback<JsonObject> callback);

    // Shares
    @POST("/dep/share.php")
    @FormUrlEncoded
    void postShare(@Field("postID") String postID, @Field("userID") String userID,
                   Callback<Void> callback);

    @GET("/dep/share.php")
    void getShares(@Query("postID") String postID, @Query("userID") String userID,
                   Callback<JsonObject> callback);

    // Views
    @GET("/dep/view.php")
    void getViews(@Query("postID") String postID, @Query("userID") String userID,
                  Callback<JsonObject> callback);

    @GET("/dep/post.php")
    void getPosts(@Query("postID") String postID, @Query("userID") String userID,
                  Callback<ArrayList<Post>> callback);

    @GET("/dep/all.php")
    void getAllPosts(@Query("userID") String userID,
                     Callback<ArrayList<AllPosts>> callback);

    /**
     * Looks up posts by a deepValue string rather than a postID, and returns the same Post list
     * shape as getPosts.
     */
    @GET("/dep/postIdentifier.php")
    void getHashedPost(@Query("deepValue") String deepValue,
                       Callback<ArrayList<Post>> callback);


    /**
     * Sends name and email with the postID as form fields; the matching GET on the same path takes
     * only postID, with no userID.
     */
    @POST("/dep/call2salvation.php")
    @FormUrlEncoded
    void callToSalvation(@Field("name") String name, @Field("email") String email,
                         @Field("postID") String postID,
                         Callback<Void> callback);

    @GET("/dep/call2salvation.php")
    void getcallToSalvation( @Query("postID") String postID,
                         Callback<JsonObject> callback);
}
