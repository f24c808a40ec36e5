package com.quarovan.rorbibleipadadhoc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quarovan.rorbibleipadadhoc.BibleReaderFragment;
import com.quarovan.rorbibleipadadhoc.BibleSettingsFragment;
import com.quarovan.rorbibleipadadhoc.PopupSettingsFragment;
import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.model.BibleColor;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.quarovan.rorbibleipadadhoc.util.ViewHolderPattern;

import java.util.ArrayList;

/**
 * Word colour picker shared by three hosts. The host type found in the constructor decides where
 * the choice is read from and saved.
 */
public class BibleColorAdapter extends BaseAdapter{

    private PopupSettingsFragment popupSettingsFragment;

    private BibleSettingsFragment bibleSettingsFragment;

    private BibleReaderFragment bibleReaderFragment;

    private Context context;

    private ArrayList<BibleColor> bibleColorList = new ArrayList<BibleColor>();
    boolean isSplitView = false, isForQuickSettings;


    /**
     * The fragment must be one of the three handled types. Any other type leaves context null, and
     * inflating a row then fails.
     */
    public BibleColorAdapter(Fragment bibleReaderFragment, ArrayList<BibleColor> bibleColorListK) {

        bibleColorList = new ArrayList<>(bibleColorListK);

        if (bibleReaderFragment instanceof PopupSettingsFragment){
            popupSettingsFragment = (PopupSettingsFragment)bibleReaderFragment;
            context = popupSettingsFragment.getActivity();
        } else if (bibleReaderFragment instanceof BibleSettingsFragment){
            bibleSettingsFragment = (BibleSettingsFragment)bibleReaderFragment;
            context = bibleSettingsFragment.getActivity();
        } else if (bibleReaderFragment instanceof BibleReaderFragment){
            this.bibleReaderFragment = (BibleReaderFragment)bibleReaderFragment;
            context = this.bibleReaderFragment.getActivity();
        }
    }

    public void setIsForQuickSettings(boolean isForQuickSettings) {
        this.isForQuickSettings = isForQuickSettings;
    }
    public void setIsSplitView(boolean isSplitView) {
        this.isSplitView = isSplitView;
    }

    /**
     * How many items are in the data set represented by this Adapter.
     *
     * @return Count of items.
     */
    @Override
    public int getCount() {
        return bibleColorList.size();
    }

    /**
     * Get the data item associated with the specified position in the data set.
     *
     * @param position Position of the item whose data we want within the adapter's
     *                 data set.
     * @return The data at the specified position.
     */
    @Override
    public BibleColor getItem(int position) {
        return bibleColorList.get(position);
    }

    /**
     * Get the row id associated with the specified position in the list.
     *
     * @param position The position of the item within the adapter's data set whose row id we want.
     * @return The id of the item at the specified position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Get a View that displays the data at the specified position in the data set. You can either
     * create a View manually or inflate it from an XML layout file. When the View is inflated, the
     * parent View (GridView, ListView...) will apply layout parameters defined in the layout drawable
     * resource file.
     *
     * @param position    The position of the item within the adapter's data set of the item whose view
     *                    we want.
     * @param convertView The old view to reuse, if possible. Note: You should check that this view
     *                    is non-null and of an appropriate type before using. If it is not possible to convert
     *                    this view to display the correct data, this method can create a new view.
     *                    Heterogeneous lists can specify their number of view types, so that this View is
     *                    always of the right type (see {@link #getViewTypeCount()} and
     *                    {@link #getItemViewType(int)}).
     * @param parent      The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null){
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            int resource = isForQuickSettings ? R.layout.layout_biblecolors_quick_setting : R.layout.layout_biblecolors;
            convertView = layoutInflater.inflate(resource, null, false);
        }

        TextView txtColorName = (TextView) ViewHolderPattern.getView(convertView, R.id.txt_book_name);
        txtColorName.setText(getItem(position).colorName);

        View colorView = (View) ViewHolderPattern.getView(convertView, R.id.colorView);
        colorView.setBackgroundColor(getItem(position).colorCode);

        int brownColor = Color.parseColor("#B20000");

        // Fallback when no host supplies a colour. It only checks a row whose colour code equals
        // it.
        int userPrefColor = brownColor;

        boolean selected = false;

        // The settings host reads its loaded entity. If that entity is null, the fallback stays,
        // because bibleReaderFragment is null for this host.
        if (bibleSettingsFragment != null && bibleSettingsFragment.bibleSettingsEntity != null){
            userPrefColor = bibleSettingsFragment.bibleSettingsEntity.getWordsFontColor();
        } else if (bibleReaderFragment != null){
            // Split view uses the "bottom" key and the main view uses "top".
            if (isSplitView) {
                userPrefColor = UserPreferences.getInstance(bibleReaderFragment.homeActivity).getWOCColor("bottom");
            } else {
                userPrefColor = UserPreferences.getInstance(bibleReaderFragment.homeActivity).getWOCColor("top");
            }
        }
        selected = userPrefColor == getItem(position).colorCode;

        // The popup host ignores the value computed above and compares against its own preference.
        if (popupSettingsFragment != null){
            selected = UserPreferences.getInstance(context).getPopupSettingsColor() == getItem(position).colorCode;
        }

        final RadioButton checkBox = (RadioButton) ViewHolderPattern.getView(convertView, R.id.checkBox);
        checkBox.setChecked(selected);
        checkBox.setClickable(false);

        // Set on every bind so that a recycled row saves the position it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.setChecked(true);
                if (checkBox.isChecked()){
                    saveSettings(position);
                }
            }
        });

        return convertView;
    }

    /**
     * Exactly one branch runs, matching the host chosen in the constructor. Each branch writes the
     * choice before closing the screen.
     */
    private void saveSettings(int position) {

        if (popupSettingsFragment != null){
            UserPreferences.getInstance(context).setPopupSettingsColor(getItem(position).colorCode);
            popupSettingsFragment.performClickOnBackButton();
        } else if (bibleSettingsFragment != null){
            // The settings host always writes the "top" key. When an entity is loaded, it also
            // updates that entity so both stores agree.
            UserPreferences.getInstance(context).setWOCColor(getItem(position).colorCode, "top");
            if (bibleSettingsFragment.bibleSettingsEntity != null) {
                // Stored as the decimal string of the int colour; for example, 0xFFB20000 becomes
                // "-5111808".
                bibleSettingsFragment.bibleSettingsEntity.WordsFontColor = ""+getItem(position).colorCode;
                bibleSettingsFragment.bibleSettingsDBHelper.update(bibleSettingsFragment.bibleSettingsEntity);
            }
            bibleSettingsFragment.performClickOnBackButton();
        } else if (bibleReaderFragment != null){

            if (isSplitView) {
                UserPreferences.getInstance(bibleReaderFragment.homeActivity).setWOCColor(getItem(position).colorCode, "bottom");
                // Split view also saves to the split-view settings entity, keeping it in step with
                // the preference.
                CommonUtils.saveSplitViewBibleSettingsEntityWOCColor(bibleReaderFragment.homeActivity, getItem(position).colorCode);
            } else {
                UserPreferences.getInstance(bibleReaderFragment.homeActivity).setWOCColor(getItem(position).colorCode, "top");
                CommonUtils.saveBibleSettingsEntityWOCColor(bibleReaderFragment.homeActivity, getItem(position).colorCode);
            }
            bibleReaderFragment.performClickOnBackButton();
        }
    }
}
