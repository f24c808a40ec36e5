/*
 * Holds notification state that screens share through LiveData: a flag for clearing the menu and
 * the post currently shown. Each counter setter fetches the current post, creating an empty Post
 * when there is none, changes one field on it, and sets it back so observers see the change.
 */
package com.quarovan.rorbibleipadadhoc.notifications;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.quarovan.rorbibleipadadhoc.notifications.models.Post;

public class NotificationViewModel extends ViewModel {

    public MutableLiveData<Boolean> clearMenu = new MutableLiveData<>();
    public MutableLiveData<Post> currentPost = new MutableLiveData<>();
    public Post post;

    public void setClearMenu(boolean mclearMenu) {
        clearMenu.setValue(mclearMenu);
    }

    /**
     * Lazily stores an empty Post so the setters never get null; storing it notifies observers
     * once.
     */
    public Post getCurrentPost() {
        if (currentPost.getValue() == null) {
            Post post = new Post();
            currentPost.setValue(post);
        }
        return currentPost.getValue();
    }

    /**
     * The same object is also kept in the plain post field, for code that reads it without
     * observing.
     */
    public void setCurrentPost(Post post) {
        this.currentPost.setValue(post);
        this.post = post;
    }

    /**
     * A flag that was never set counts as false.
     */
    public boolean isClearMenu() {
        if (clearMenu == null) {
            clearMenu = new MutableLiveData<>();
        }
        Boolean value = clearMenu.getValue();
        return value != null && value;
    }

    /**
     * The post is changed in place, so setting the same object again is what notifies observers.
     */
    public void setLikes(long likes) {
        Post post = getCurrentPost();
        post.setLikes(likes);
        setCurrentPost(post);
    }

    public void setNoOfShares(long sharenumber) {
        Post post = getCurrentPost();
        post.setShare(sharenumber);
        setCurrentPost(post);
    }

    public void setNoOfViews(long viewnumber) {
        Post post = getCurrentPost();
        post.setViews(viewnumber);
        setCurrentPost(post);
    }

    public void setNoOfCallToSalvtion(long callToSalvtion) {
        Post post = getCurrentPost();
        post.setNumberOfCallToSalvation(callToSalvtion);
        setCurrentPost(post);
    }

    public void setNoOfComments(long commentnumber) {
        Post post = getCurrentPost();
        post.setCommentCount(commentnumber);
        setCurrentPost(post);
    }

    public void setNoOfCommentsLoaded(long commentCount) {
        Post post = getCurrentPost();
        post.setLoadedComments(commentCount);
        setCurrentPost(post);
    }
}
