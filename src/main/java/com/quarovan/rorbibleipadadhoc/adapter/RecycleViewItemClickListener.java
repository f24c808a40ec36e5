/*
 * Declares a single callback that receives the view that was clicked.
 */
package com.quarovan.rorbibleipadadhoc.adapter;

import android.view.View;

public interface RecycleViewItemClickListener {
    public void onClick(View view);
}
