/*
 * Shows a list of Comment objects in a RecyclerView, one row per comment, each row showing the
 * commenter's name and the comment text. onCreateViewHolder inflates the row layout and finds the
 * two TextViews once, and onBindViewHolder fills them in from commentList.
 */
package com.quarovan.rorbibleipadadhoc.notifications.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.quarovan.rorbibleipadadhoc.R
import com.quarovan.rorbibleipadadhoc.notifications.models.Comment

/**
 * getItemCount and onBindViewHolder read commentList on each call, so assigning a new list changes
 * what later binds show.
 */
class CommentsAdapter(var commentList: List<Comment>) :
    RecyclerView.Adapter<CommentsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent!!.context).inflate(R.layout.comments_view_holder, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return commentList.size
    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        val comment = commentList[position]
        // First and last name are joined with two spaces, so "Ann" and "Lee" display as "Ann
        // Lee".
        holder!!.commenterName.text = comment.firstName + "  " + comment.lastName
        holder.commenText.text = comment.comment
    }

    class ViewHolder(var item: View) : RecyclerView.ViewHolder(item) {
        val commenterName: TextView = item.findViewById(R.id.postCommentName)
        val commenText: TextView = item.findViewById(R.id.postCommentText)
    }
}
