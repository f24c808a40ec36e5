/*
 * Binds a list of display-settings menu entries to ListView rows, choosing one of three row
 * layouts per entry: a spacer row when the title is "Empty", an export-option row when fromExport
 * is set, and a share-option row otherwise. The constructor and updateAdapter each store a copy of
 * the given list, and getView reads entries from that copy by position. On share rows with
 * showCheckBox set, the check box is live and its changes go to the SettingsItemCheckedListener
 * together with the row position. Export rows show a static tick instead.
 */
package com.quarovan.rorbibleipadadhoc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.model.DisplaySettingsMenu;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.quarovan.rorbibleipadadhoc.util.ViewHolderPattern;
import com.quarovan.rorbibleipadadhoc.views.SettingsItemCheckedListener;

import java.util.ArrayList;
import java.util.List;

public class NotesSettingsBaseAdapter extends BaseAdapter {

    private Context context;

    public boolean isDisplaySettingsSubMenu = false;

    /**
     * Private copy of the entries and the source of every count, item and row; updateAdapter
     * replaces it whole instead of editing it in place.
     */
    private List<DisplaySettingsMenu> bookItems = new ArrayList<>();

    /**
     * Receives (position, checked) from share-row check boxes; it may be null, and then changes
     * are dropped.
     */
    private SettingsItemCheckedListener checkedChangeListener;

    public NotesSettingsBaseAdapter(Context context, List<DisplaySettingsMenu> bookLibraryArrayList,
                                    SettingsItemCheckedListener checkedChangeListener) {
        // Because the list is copied, later edits to the caller's list reach the adapter only
        // through updateAdapter; a null list throws here.
        this.bookItems = new ArrayList<>(bookLibraryArrayList);
        this.context = context;
        this.checkedChangeListener = checkedChangeListener;
    }

    @Override
    public int getCount() {
        return bookItems.size();
    }

    @Override
    public DisplaySettingsMenu getItem(int i) {
        return bookItems.get(i);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        // Each branch below inflates a fresh row, so the view passed in is only returned when
        // binding fails before inflation, for example when the title is null.
        View convertView = view;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        try {

            // The title alone marks spacer rows and is compared ignoring case, so "empty" or
            // "EMPTY" also gives the spacer layout and skips every other field.
            if (getItem(position).menuTitle.equalsIgnoreCase("Empty")) {
                convertView = inflater.inflate(R.layout.list_item_note_empty_view, null, false);
                CommonUtils.setEmptyLineForNotesItem(convertView.findViewById(R.id.emptyViewLine1));
                CommonUtils.setEmptyLineForNotesItem(convertView.findViewById(R.id.emptyViewLine2));
            } else {
                // Export rows are read-only: the check box further down only shows a tick and gets
                // no listener.
                if (getItem(position).fromExport) {

                    convertView = inflater.inflate(R.layout.list_item_note_export_selection, null, false);

                    CommonUtils.setEmptyLayoutForNotesItem(convertView.findViewById(R.id.notesExportSelectionLayout));
                    CommonUtils.setEmptyLayoutForNotesItem(convertView.findViewById(R.id.notesExportSpaceView));

                    View emptyViewLastLine = ViewHolderPattern.getView(convertView , R.id.lastView);
                    CommonUtils.setEmptyLineForNotesItem(emptyViewLastLine);
                    // The bottom divider is always hidden on export rows.
                    emptyViewLastLine.setVisibility(View.GONE);

                    View emptyViewLine = ViewHolderPattern.getView(convertView , R.id.lineView);
                    CommonUtils.setEmptyLineForNotesItem(emptyViewLine);

                    // For "Plain Text" the selection block is hidden; any other export title shows
                    // both the divider line and the selection block.
                    if (getItem(position).menuTitle.equalsIgnoreCase("Plain Text")) {
                        convertView.findViewById(R.id.notesExportSelectionLayout).setVisibility(View.GONE);
                    } else {
                        emptyViewLine.setVisibility(View.VISIBLE);
                        convertView.findViewById(R.id.notesExportSelectionLayout).setVisibility(View.VISIBLE);
                    }

                    ImageView bookImage = (ImageView) ViewHolderPattern.getView(convertView, R.id.img_book_image);

                    // A drawable id of 0 means no icon; INVISIBLE, unlike GONE, keeps the icon's
                    // space in the row.
                    if (getItem(position).menuDrawable == 0) {
                        bookImage.setVisibility(View.INVISIBLE);
                    } else {
                        bookImage.setVisibility(View.VISIBLE);
                        bookImage.setImageResource(getItem(position).menuDrawable);
                    }

                    TextView txt_book_name = (TextView) ViewHolderPattern.getView(convertView, R.id.txt_book_name);
                    txt_book_name.setText(getItem(position).menuTitle);

                    TextView txt_book_description = (TextView) ViewHolderPattern.getView(convertView, R.id.txt_book_description);
                    txt_book_description.setText(getItem(position).subTitle);

                    TextView arrow_image = (TextView) ViewHolderPattern.getView(convertView, R.id.img_arrow);
                    arrow_image.setVisibility(getItem(position).showArrow ? View.VISIBLE : View.INVISIBLE);

                    CheckBox checkBox = (CheckBox) ViewHolderPattern.getView(convertView, R.id.checkBox_tick);
                    // The tick is drawn as the check box background and shown only for checked
                    // entries; the box's checked state itself is not set here.
                    if (getItem(position).isChecked) {
                        checkBox.setBackgroundResource(R.drawable.ticksign);
                        checkBox.setVisibility(View.VISIBLE);
                    } else {
                        checkBox.setVisibility(View.INVISIBLE);
                    }

                } else {

                    // Share rows: the divider and icon lookups below are null-checked, so binding
                    // carries on past them if this layout has no such view.
                    convertView = inflater.inflate(R.layout.list_item_note_share_selection, null, false);

                    CommonUtils.setEmptyLayoutForNotesItem(convertView.findViewById(R.id.notesExportSelectionLayout));
                    CommonUtils.setEmptyLayoutForNotesItem(convertView.findViewById(R.id.notesExportSpaceView));

                    View emptyViewLastLine = ViewHolderPattern.getView(convertView, R.id.lastView);
                    if (emptyViewLastLine!=null){
                        CommonUtils.setEmptyLineForNotesItem(emptyViewLastLine);
                        // Only the "Share" entry keeps its bottom divider; for example "Google
                        // Drive" gets GONE.
                        if (getItem(position).menuTitle.equalsIgnoreCase("Share")) {
                            emptyViewLastLine.setVisibility(View.VISIBLE);
                        } else {
                            emptyViewLastLine.setVisibility(View.GONE);
                        }

                    }


                    View emptyViewLine = ViewHolderPattern.getView(convertView, R.id.lineView);

                    if(emptyViewLine!=null){
                        CommonUtils.setEmptyLineForNotesItem(emptyViewLine);
                        // The selection block is hidden for "Google Drive" and "Share" and shown
                        // for every other share-row title; this only runs when lineView was found.
                        if (getItem(position).menuTitle.equalsIgnoreCase("Google Drive") || getItem(position).menuTitle.equalsIgnoreCase("Share")) {
                            convertView.findViewById(R.id.notesExportSelectionLayout).setVisibility(View.GONE);
                        } else {
                            convertView.findViewById(R.id.notesExportSelectionLayout).setVisibility(View.VISIBLE);
                        }
                    }


                    ImageView bookImage = (ImageView) ViewHolderPattern.getView(convertView, R.id.img_book_image);

                    if(bookImage!=null){
                        if (getItem(position).menuDrawable == 0) {
                            bookImage.setVisibility(View.INVISIBLE);
                        } else {
                            bookImage.setVisibility(View.VISIBLE);
                            bookImage.setImageResource(getItem(position).menuDrawable);
                        }
                    }



                    TextView txt_book_name = (TextView) ViewHolderPattern.getView(convertView, R.id.txt_book_name);
                    txt_book_name.setText(getItem(position).menuTitle);


                    TextView arrow_image = (TextView) ViewHolderPattern.getView(convertView, R.id.img_arrow);
                    arrow_image.setVisibility(getItem(position).showArrow ? View.VISIBLE : View.INVISIBLE);

                    final CheckBox checkBox = (CheckBox) ViewHolderPattern.getView(convertView, R.id.checkBox_tick);
                    if (getItem(position).showCheckBox) {
                        checkBox.setBackgroundResource(R.drawable.display_settings_checkbox_selector);
                        // The old listener is cleared, and the new one is attached only after
                        // setChecked, so restoring the stored state does not report a change to
                        // checkedChangeListener.
                        checkBox.setOnCheckedChangeListener(null);
                        checkBox.setVisibility(View.VISIBLE);
                        if (getItem(position).isChecked) {
                            checkBox.setChecked(true);
                        } else {
                            checkBox.setChecked(false);
                        }

                        // The callback reports the position this row was bound at and does not
                        // update isChecked on the entry, so keeping the list in step is left to
                        // the listener.
                        checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (checkedChangeListener != null) {
                                    checkedChangeListener.onItemSelected(position, isChecked);
                                }
                            }
                        });

                    } else {
                        // GONE removes the check box's space when the entry has no check box.
                        checkBox.setVisibility(View.GONE);
                    }



                }


            }

        } catch (Exception e) {
            // Any failure while binding is printed, and the row is returned as far as it got,
            // possibly only partly bound.
            e.printStackTrace();
        }

        return convertView;
    }


    /**
     * Replaces the entries with a copy of the given list and asks the list view to redraw every
     * row.
     */
    public void updateAdapter(List<DisplaySettingsMenu> bookItems) {
        this.bookItems = new ArrayList<>(bookItems);
        notifyDataSetChanged();
    }

    /**
     * Returns the internal list itself, so changes made through it alter what the adapter shows
     * without notifyDataSetChanged being called.
     */
    public List<DisplaySettingsMenu> getItems() {
        return bookItems;
    }


}
