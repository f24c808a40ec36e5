/*
 * A RecyclerView view holder that keeps only the row view passed in, with no fields or binding of
 * its own.
 */
package com.quarovan.rorbibleipadadhoc.model;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DisplaySettingsMenuAdapterEntity extends RecyclerView.ViewHolder{

    public DisplaySettingsMenuAdapterEntity(View itemView) {
        super(itemView);
    }
}
