/*
 * Receives the tapped row view from the notes-settings RecyclerView adapter.
 */
package com.quarovan.rorbibleipadadhoc.adapter;

import android.view.View;

public interface NotesSettingsRecycleViewItemClickListener {
    public void onRecycleItemClick(View view);
}
