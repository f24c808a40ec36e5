/*
 * Binds a list of BibleSelect items into a RecyclerView, each row showing a title, an image loaded
 * from a URL by Picasso, and a checked flag. The flag's visibility comes from the shared
 * selectedBibles map, keyed by product SKU; an entry with a non-empty value marks that Bible as
 * selected. Clicks go to the IBibleSelectionActivityClick listener. The adapter never writes to
 * the map, so the bound state only changes when the map is changed elsewhere and the row is bound
 * again.
 */
package com.quarovan.rorbibleipadadhoc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarovan.rorbibleipadadhoc.Interfaces.IBibleSelectionActivityClick;
import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.model.BibleSelect;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BibleSelectionAdapter extends RecyclerView.Adapter<BibleSelectionAdapter.ViewHolder>
{
    private List<BibleSelect> mBibles;
    private final IBibleSelectionActivityClick listener;
    Context context;
    /**
     * Holds the caller's map itself, since the constructor replaces this initial empty HashMap
     * with the passed reference.
     */
    Map<String, String> selectedBibles = new HashMap<>();

    public BibleSelectionAdapter(List<BibleSelect> mBibles, IBibleSelectionActivityClick listener, Context context, Map<String, String> selectedBibles) {
        this.context = context;
        this.mBibles = mBibles;
        this.listener = listener;
        this.selectedBibles = selectedBibles;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.bible_selection_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final BibleSelect bible = mBibles.get(position);
        boolean setTextPaddingToZeroToAvoidTextIssue[] = {true};
        final LinearLayout checkedFlag = holder.checkedFlag;
        final TextView nameTextView = holder.nameTextView;
        RelativeLayout container = holder.container;
        ImageView image = holder.image;
        // Runs on every bind, so a recycled holder's ImageView is pointed at this item's image
        // URL.
        Picasso.with(context).load(bible.getImageurl()).into(image);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the map at click time rather than bind time, so changes made after binding
                // are seen here.
                String bibleSelected = selectedBibles.get(bible.getProductSKU());
                // Inverts the stored state for immediate feedback. A Bible with a non-empty entry
                // has its flag hidden, and one without an entry has its flag shown, before the
                // listener runs.
                if(bibleSelected != null && !bibleSelected.isEmpty()){
                    checkedFlag.setVisibility(View.GONE);
                }else {
                    checkedFlag.setVisibility(View.VISIBLE);
                }

                // This adapter always passes true for the padding flag.
                listener.onBibleSelected(bible, true);
            }
        });
        nameTextView.setText(bible.getTitle());
        String boundSelection = selectedBibles.get(bible.getProductSKU());
        // Both outcomes are set on every bind, so a recycled view never keeps the previous item's
        // flag. A null or empty value counts as not selected.
        checkedFlag.setVisibility(boundSelection != null && !boundSelection.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return mBibles.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameTextView;
        public RelativeLayout container;
        public ImageView image;
        public LinearLayout checkedFlag;

        public ViewHolder(View v) {
            super(v);
            nameTextView = (TextView) v.findViewById(R.id.title);
            container = (RelativeLayout) v.findViewById(R.id.item);
            image = (ImageView) v.findViewById(R.id.image);
            checkedFlag = (LinearLayout) v.findViewById(R.id.checkedFlag);
        }
    }

}
