/*
 * Lists sermon categories in a RecyclerView, one row per PulpitEntity showing its name and author.
 * A tapped row's entity is reported to the CategoryClickedInterface. The list passed in is kept as
 * the same object, so changes the caller makes to it appear once the RecyclerView is notified.
 */
package com.quarovan.rorbibleipadadhoc.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.database.entities.PulpitEntity;

import java.util.List;

public class SermonCategoryAdapter extends RecyclerView.Adapter<SermonCategoryAdapter.Viewholder> {

    public List<PulpitEntity> categoryList;
    public CategoryClickedInterface categoryClickedInterface;

    public SermonCategoryAdapter(List<PulpitEntity> sermonList, final CategoryClickedInterface categoryClickedInterface) {
        this.categoryList = sermonList;
        this.categoryClickedInterface = categoryClickedInterface;

    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sermon_view_holder, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(Viewholder holder, int position) {
        final PulpitEntity category = categoryList.get(position);
        // The label is the name, then a space, dash and space, then the author. A null field shows
        // as the text null through string concatenation.
        holder.sermonName.setText(category.name + " - " + category.author);
        // The listener captures this row's entity, so a tap reports the entity bound here rather
        // than re-reading the list.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                categoryClickedInterface.onCategoryClicked(category);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    /**
     * Looks up the label view once per holder, so binding does not search the layout again.
     */
    public class Viewholder extends RecyclerView.ViewHolder {
        TextView sermonName;

        public Viewholder(View itemView) {
            super(itemView);

            sermonName = (TextView) itemView.findViewById(R.id.sermonName);
        }
    }

     public interface CategoryClickedInterface {
        void onCategoryClicked(PulpitEntity category);
    }
}
