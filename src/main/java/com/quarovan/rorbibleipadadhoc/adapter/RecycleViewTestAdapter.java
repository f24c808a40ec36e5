/*
 * Shows a list of notes in a RecyclerView, one row per NoteEntity with its Text in a title view.
 * The adapter keeps its own copy of the list, which updateAdapter replaces as a whole. The layout
 * returned by getItemViewType is the one onCreateViewHolder inflates.
 */
package com.quarovan.rorbibleipadadhoc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.database.entities.NoteEntity;
import com.quarovan.rorbibleipadadhoc.model.NoteEntityViewHolder;
import com.quarovan.rorbibleipadadhoc.util.ViewHolderPattern;

import java.util.ArrayList;
import java.util.List;

public class RecycleViewTestAdapter extends RecyclerView.Adapter<NoteEntityViewHolder> {
    public List<NoteEntity> bookItems = new ArrayList<>();

    private Context context;
    private RecycleViewItemClickListener recycleViewItemClickListener;

    public RecycleViewTestAdapter(Context context, List<NoteEntity> bookItems, RecycleViewItemClickListener recycleViewItemClickListener) {
        // Copies the caller's list, so later changes to it reach the adapter only through
        // updateAdapter.
        this.bookItems = new ArrayList<>(bookItems);
        this.context = context;
        this.recycleViewItemClickListener = recycleViewItemClickListener;
    }


    @Override
    public NoteEntityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // viewType is a layout resource id here, because getItemViewType returns
        // R.layout.item_recycleview_test for every position, so all rows share that layout.
        View view = vi.inflate(viewType, parent, false);
        return new NoteEntityViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public void onBindViewHolder(NoteEntityViewHolder holder, int position) {
        View view = holder.itemView;
        TextView txt_bookmark_title = (TextView) ViewHolderPattern.getView(view, R.id.txt_bookmark_title);

        txt_bookmark_title.setText(bookItems.get(position).Text);
    }

    @Override
    public int getItemCount() {
        return bookItems.size();
    }


    public void updateAdapter(List<NoteEntity> bookItems) {
        // A fresh copy replaces the list, then notifyDataSetChanged makes the RecyclerView rebind
        // every visible row.
        this.bookItems = new ArrayList<>(bookItems);
        this.notifyDataSetChanged();
    }

    public List<NoteEntity> getList() {
        // Returns the adapter's own list object rather than a copy, so edits to it change what
        // rows show after their next bind.
        return this.bookItems;
    }

    @Override
    public int getItemViewType(int position) {

        return R.layout.item_recycleview_test;


    }
}
