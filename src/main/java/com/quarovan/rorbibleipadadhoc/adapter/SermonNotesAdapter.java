/*
 * Lists sermon notes with title and creation date and lets several be picked at once. A long press
 * turns on select mode. In that mode, taps on a row or its checkbox add or remove that note in
 * selectedItemList, and each tap is reported through clickedItemListener. The mode flag and the
 * selection list are shared by all rows. onBindViewHolder rebuilds each checkbox from them, so
 * rows reflect a change of mode only when they are bound again.
 */
package com.quarovan.rorbibleipadadhoc.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.database.entities.NoteEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.NotesDBHelper;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class SermonNotesAdapter extends RecyclerView.Adapter<SermonNotesAdapter.SermonViewholder> {
    public List<NoteEntity> bookItems;
    private NotesDBHelper notesDBHelper;
    public clickedItemListener onClickedItemListener;
    private List<NoteEntity> selectedItemList = new ArrayList<>();
    private boolean isInSelectMode = false;


    /**
     * Stores the given list itself, so later taps add to and remove from that same object.
     */
    public void setSelectedItemList(List<NoteEntity> selectedItemList) {
        this.selectedItemList = selectedItemList;
    }

    public List<NoteEntity> getSelectedItemList() {
        return selectedItemList;
    }

    public SermonNotesAdapter(List<NoteEntity> sermncat, clickedItemListener onClickedItemListener) {
        this.onClickedItemListener = onClickedItemListener;
        this.bookItems = sermncat;

    }

    @Override
    public SermonViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sermon_notes_viewholder, parent, false);
        return new SermonViewholder(view);
    }


    /**
     * Only clears the flag. Checkboxes already on screen keep their state until their rows are
     * rebound.
     */
    public void cancelSelectMode() {
        isInSelectMode = false;

    }

    public void setInSelectMode() {
        isInSelectMode = true;

    }

    @Override
    public void onBindViewHolder(final SermonViewholder holder, int position) {
        final NoteEntity noteEntity = bookItems.get(position);
        View view = holder.itemView;
        // Visibility first follows the mode. The selection check further down can still show the
        // box for a selected note.
        if (isInSelectMode) {
            holder.checkboxNotes.setVisibility(View.VISIBLE);

        } else {
            holder.checkboxNotes.setVisibility(View.GONE);
        }
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                {
                    // Enters select mode but rebinds nothing itself, so checkboxes appear when
                    // rows are next bound.
                    isInSelectMode = true;
                    onClickedItemListener.onLongPressed();

                }
                // Returning true consumes the press, so the row's click listener does not also
                // fire.
                return true;
            }
        });


        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isInSelectMode) {
                    // In select mode a row tap flips the checkbox and keeps the list in step: a
                    // checked note is removed and an unchecked one added. List.remove and contains
                    // match through NoteEntity's equals.
                    if (holder.checkboxNotes.isChecked()) {
                        holder.checkboxNotes.setChecked(false);
                        selectedItemList.remove(noteEntity);

                    } else {
                        selectedItemList.add(noteEntity);
                        holder.checkboxNotes.setChecked(true);

                    }
                }
                // Runs on every tap, in or out of select mode, after any selection change.
                onClickedItemListener.onClick();

            }
        });
        holder.checkboxNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isInSelectMode) {
                    // The CheckBox has already toggled itself when this runs, so isChecked gives
                    // the new state. A newly checked note not yet listed is added. Every other
                    // case, including a checked note already listed, leaves the box unchecked with
                    // the note removed.
                    if (holder.checkboxNotes.isChecked() && !selectedItemList.contains(noteEntity)) {
                        selectedItemList.add(noteEntity);
                        holder.checkboxNotes.setChecked(true);
                    } else {
                        holder.checkboxNotes.setChecked(false);
                        selectedItemList.remove(noteEntity);

                    }
                }
                onClickedItemListener.onClick();
            }
        });

        // Restores the checkbox from the shared selection because this holder may last have shown
        // another note. Outside select mode, a selected note's box stays visible but unchecked.
        if (selectedItemList.contains(noteEntity)) {
            if (isInSelectMode) {
                holder.checkboxNotes.setVisibility(View.VISIBLE);
                holder.checkboxNotes.setChecked(true);
            } else {
                holder.checkboxNotes.setVisibility(View.VISIBLE);
                holder.checkboxNotes.setChecked(false);

            }

        } else {
            holder.checkboxNotes.setChecked(false);
        }
        holder.txt_bookmark_title.setText(noteEntity.Text);
        holder.txt_bookmark_date.setText(CommonUtils.parseDate(noteEntity.DateCreated));

    }

    public void updateAdapter(List<NoteEntity> notesEntityList) {
        // Keeps the given list object rather than a copy, then rebinds all rows. The selection
        // list is left unchanged.
        this.bookItems = notesEntityList;
        this.notifyDataSetChanged();
    }

    public void getItem() {

    }


    @Override
    public int getItemCount() {
        return bookItems.size();
    }

    public class SermonViewholder extends RecyclerView.ViewHolder {
        TextView txt_bookmark_title, txt_bookmark_date;
        CheckBox checkboxNotes;

        public SermonViewholder(View itemView) {
            super(itemView);
            txt_bookmark_title = (TextView) itemView.findViewById(R.id.txt_bookmark_title);
            txt_bookmark_date = (TextView) itemView.findViewById(R.id.txt_bookmark_date);
            checkboxNotes = (CheckBox) itemView.findViewById(R.id.checkboxNotes);

        }
    }


    public interface clickedItemListener {
        void onClick();

        void onLongPressed();

    }
}
