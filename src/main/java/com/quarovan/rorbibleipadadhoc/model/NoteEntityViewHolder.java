/*
 * Wraps one row view for a RecyclerView adapter and adds no state beyond the base holder.
 */
package com.quarovan.rorbibleipadadhoc.model;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * To store entity view.
 *
 */
public class NoteEntityViewHolder extends RecyclerView.ViewHolder {
    public NoteEntityViewHolder(final View itemView) {
        super(itemView);
    }
}
