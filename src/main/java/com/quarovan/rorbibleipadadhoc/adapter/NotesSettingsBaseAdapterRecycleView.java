/*
 * Binds the same display-settings menu entries through a RecyclerView adapter, with the row kind
 * carried in the view type. getItemViewType maps each entry to 0 (spacer, title "Empty"), 1
 * (export, fromExport set) or 2 (share), and onCreateViewHolder inflates the matching layout once
 * per holder. onBindViewHolder then fills the reused row by the same per-kind rules, so it must
 * branch on the same fields as getItemViewType or a row would be bound against the wrong layout.
 * Check-box changes go to SettingsItemCheckedListener with the bound position. A tap anywhere on a
 * row passes the row view to NotesSettingsRecycleViewItemClickListener.
 */
package com.quarovan.rorbibleipadadhoc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.model.DisplaySettingsMenu;
import com.quarovan.rorbibleipadadhoc.model.DisplaySettingsMenuAdapterEntity;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.quarovan.rorbibleipadadhoc.util.ViewHolderPattern;
import com.quarovan.rorbibleipadadhoc.views.SettingsItemCheckedListener;

import java.util.ArrayList;
import java.util.List;

public class NotesSettingsBaseAdapterRecycleView extends RecyclerView.Adapter<DisplaySettingsMenuAdapterEntity> {

    private Context context;

    public boolean isDisplaySettingsSubMenu = false;

    private List<DisplaySettingsMenu> bookItems = new ArrayList<>();

    private SettingsItemCheckedListener checkedChangeListener;

    /**
     * Called with the row view on any tap; it may be null, and then taps do nothing.
     */
    private NotesSettingsRecycleViewItemClickListener notesSettingsRecycleViewItemClickListener;

    public NotesSettingsBaseAdapterRecycleView(Context context , List<DisplaySettingsMenu> bookLibraryArrayList,SettingsItemCheckedListener checkedChangeListener ,
                                               NotesSettingsRecycleViewItemClickListener notesSettingsRecycleViewItemClickListener) {
        // The list is copied, so the caller's later edits are not seen until updateAdapter.
        this.bookItems = new ArrayList<>(bookLibraryArrayList);

        this.context = context;
        this.checkedChangeListener = checkedChangeListener;
        this.notesSettingsRecycleViewItemClickListener = notesSettingsRecycleViewItemClickListener;
    }

    @Override
    public int getItemCount() {
        return bookItems.size();
    }

    /**
     * Position lookup used by every other method here; an out-of-range index throws
     * IndexOutOfBoundsException from ArrayList.get.
     */
    public DisplaySettingsMenu getListItem(int i) {
        return bookItems.get(i);
    }

    // The view type is the item kind (see getItemViewType), so the layout is chosen per kind of item.
    @Override
    public DisplaySettingsMenuAdapterEntity onCreateViewHolder(final ViewGroup viewGroup, int viewType) {

        // Inflating with the parent but with attachToRoot false applies the parent's layout
        // parameters while leaving attachment to RecyclerView; if inflation throws, itemView is
        // still null when handed to the holder.
        View itemView = null;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        try {
            // These numbers must match getItemViewType: 0 is the spacer, 1 is export, and anything
            // else is share.
            if (viewType == 0) {
                itemView = inflater.inflate(R.layout.list_item_note_empty_view, viewGroup , false);
            } else {
                if (viewType == 1) {
                    itemView = inflater.inflate(R.layout.list_item_note_export_selection, viewGroup , false);
                } else {
                    itemView = inflater.inflate(R.layout.list_item_note_share_selection, viewGroup, false);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new DisplaySettingsMenuAdapterEntity(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: the title "Empty" gives 0 whatever fromExport is, "Plain Text" with fromExport
        // true gives 1, and "Share" with fromExport false gives 2.
        if (getListItem(position).menuTitle.equalsIgnoreCase("Empty")) {
            return 0;
        }
        return getListItem(position).fromExport ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(final DisplaySettingsMenuAdapterEntity holder, final int position) {

        // The holder's row was already inflated for this position's view type, so only fields are
        // set here; holders are reused across entries of the same type, and each value set here
        // overwrites what an earlier entry left.
        final View convertView = holder.itemView;
        try {

            if (getListItem(position).menuTitle.equalsIgnoreCase("Empty")) {
                CommonUtils.setEmptyLineForNotesItem(convertView.findViewById(R.id.emptyViewLine1));
                CommonUtils.setEmptyLineForNotesItem(convertView.findViewById(R.id.emptyViewLine2));
            } else {
                if (getListItem(position).fromExport) {

                    CommonUtils.setEmptyLayoutForNotesItem(convertView.findViewById(R.id.notesExportSelectionLayout));
                    CommonUtils.setEmptyLayoutForNotesItem(convertView.findViewById(R.id.notesExportSpaceView));

                    View emptyViewLastLine = ViewHolderPattern.getView(convertView , R.id.lastView);
                    CommonUtils.setEmptyLineForNotesItem(emptyViewLastLine);
                    // Export rows always hide the bottom divider.
                    emptyViewLastLine.setVisibility(View.GONE);

                    View emptyViewLine = ViewHolderPattern.getView(convertView , R.id.lineView);
                    CommonUtils.setEmptyLineForNotesItem(emptyViewLine);

                    // On "Plain Text" only the selection block is hidden and lineView keeps
                    // whatever visibility it had before; any other title forces both to visible.
                    if (getListItem(position).menuTitle.equalsIgnoreCase("Plain Text")) {
                        convertView.findViewById(R.id.notesExportSelectionLayout).setVisibility(View.GONE);
                    } else {
                        emptyViewLine.setVisibility(View.VISIBLE);
                        convertView.findViewById(R.id.notesExportSelectionLayout).setVisibility(View.VISIBLE);
                    }

                    ImageView bookImage = (ImageView) ViewHolderPattern.getView(convertView, R.id.img_book_image);

                    // A drawable id of 0 hides the icon but keeps its space.
                    if (getListItem(position).menuDrawable == 0) {
                        bookImage.setVisibility(View.INVISIBLE);
                    } else {
                        bookImage.setVisibility(View.VISIBLE);
                        bookImage.setImageResource(getListItem(position).menuDrawable);
                    }

                    TextView txt_book_name = (TextView) ViewHolderPattern.getView(convertView, R.id.txt_book_name);
                    txt_book_name.setText(getListItem(position).menuTitle);

                    TextView txt_book_description = (TextView) ViewHolderPattern.getView(convertView, R.id.txt_book_description);
                    txt_book_description.setText(getListItem(position).subTitle);

                    TextView arrow_image = (TextView) ViewHolderPattern.getView(convertView, R.id.img_arrow);
                    arrow_image.setVisibility(getListItem(position).showArrow ? View.VISIBLE : View.INVISIBLE);

                    CheckBox checkBox = (CheckBox) ViewHolderPattern.getView(convertView, R.id.checkBox_tick);
                    // Export rows show a tick background for checked entries and get no listener;
                    // the check box's own checked state is left unchanged.
                    if (getListItem(position).isChecked) {
                        checkBox.setBackgroundResource(R.drawable.ticksign);
                        checkBox.setVisibility(View.VISIBLE);
                    } else {
                        checkBox.setVisibility(View.INVISIBLE);
                    }

                } else {

                    CommonUtils.setEmptyLayoutForNotesItem(convertView.findViewById(R.id.notesExportSelectionLayout));
                    CommonUtils.setEmptyLayoutForNotesItem(convertView.findViewById(R.id.notesExportSpaceView));

                    // Lookups in this branch are null-checked, so binding carries on if the share
                    // layout has no divider or icon.
                    View emptyViewLastLine = ViewHolderPattern.getView(convertView, R.id.lastView);
                    if (emptyViewLastLine!=null){
                        CommonUtils.setEmptyLineForNotesItem(emptyViewLastLine);
                        // Only "Share", compared ignoring case, shows the bottom divider.
                        if (getListItem(position).menuTitle.equalsIgnoreCase("Share")) {
                            emptyViewLastLine.setVisibility(View.VISIBLE);
                        } else {
                            emptyViewLastLine.setVisibility(View.GONE);
                        }

                    }


                    View emptyViewLine = ViewHolderPattern.getView(convertView, R.id.lineView);

                    if(emptyViewLine!=null){
                        CommonUtils.setEmptyLineForNotesItem(emptyViewLine);
                        // The selection block is hidden for "Google Drive" and "Share" and shown
                        // otherwise; this is skipped entirely when lineView is missing.
                        if (getListItem(position).menuTitle.equalsIgnoreCase("Google Drive") || getListItem(position).menuTitle.equalsIgnoreCase("Share")) {
                            convertView.findViewById(R.id.notesExportSelectionLayout).setVisibility(View.GONE);
                        } else {
                            convertView.findViewById(R.id.notesExportSelectionLayout).setVisibility(View.VISIBLE);
                        }
                    }


                    ImageView bookImage = (ImageView) ViewHolderPattern.getView(convertView, R.id.img_book_image);

                    if(bookImage!=null){
                        if (getListItem(position).menuDrawable == 0) {
                            bookImage.setVisibility(View.INVISIBLE);
                        } else {
                            bookImage.setVisibility(View.VISIBLE);
                            bookImage.setImageResource(getListItem(position).menuDrawable);
                        }
                    }



                    TextView txt_book_name = (TextView) ViewHolderPattern.getView(convertView, R.id.txt_book_name);
                    txt_book_name.setText(getListItem(position).menuTitle);


                    TextView arrow_image = (TextView) ViewHolderPattern.getView(convertView, R.id.img_arrow);
                    arrow_image.setVisibility(getListItem(position).showArrow ? View.VISIBLE : View.INVISIBLE);

                    final CheckBox checkBox = (CheckBox) ViewHolderPattern.getView(convertView, R.id.checkBox_tick);
                    if (getListItem(position).showCheckBox) {
                        checkBox.setBackgroundResource(R.drawable.display_settings_checkbox_selector);
                        // With reused holders the order matters: otherwise setChecked would fire
                        // the listener left by the previous binding and report that row's old
                        // position.
                        checkBox.setOnCheckedChangeListener(null);
                        checkBox.setVisibility(View.VISIBLE);
                        if (getListItem(position).isChecked) {
                            checkBox.setChecked(true);
                        } else {
                            checkBox.setChecked(false);
                        }

                        // Each bind attaches a new listener that captures this position, which
                        // stays fixed until the row is bound again; the listener reports the
                        // change but does not update isChecked on the entry.
                        checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (checkedChangeListener != null) {
                                    checkedChangeListener.onItemSelected(position, isChecked);
                                }
                            }
                        });

                    } else {
                        checkBox.setVisibility(View.GONE);
                    }



                }


            }

        } catch (Exception e) {
            // Binding errors are printed, and the row keeps whatever had been set before the
            // failure.
            e.printStackTrace();
        }
        // The click listener is set outside the try, so the row stays clickable even when binding
        // failed. It receives the row view rather than a position, and each bind replaces the
        // previous listener.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(notesSettingsRecycleViewItemClickListener !=null){
                    notesSettingsRecycleViewItemClickListener.onRecycleItemClick(convertView);
                }
            }
        });

    }


    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they do not stay stable across updateAdapter.
        return position;
    }

    /**
     * Replaces the entries with a copy and rebinds every row; view types are worked out again, so
     * an entry whose title or fromExport changed gets a new layout.
     */
    public void updateAdapter(List<DisplaySettingsMenu> bookItems) {
        this.bookItems = new ArrayList<>(bookItems);
        notifyDataSetChanged();
    }

    /**
     * Returns the live internal list; edits made through it are not announced to the RecyclerView.
     */
    public List<DisplaySettingsMenu> getItems() {
        return bookItems;
    }


}
