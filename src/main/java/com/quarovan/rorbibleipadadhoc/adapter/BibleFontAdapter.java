package com.quarovan.rorbibleipadadhoc.adapter;

import android.content.Context;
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
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.quarovan.rorbibleipadadhoc.util.ViewHolderPattern;

/**
 * Font picker. fonts holds display names and assetFileNames holds the stored values. Both arrays
 * must be the same length and order, because one position indexes both.
 */
public class BibleFontAdapter extends BaseAdapter {

    private String[] fonts;
    private String[] assetFileNames;
    private PopupSettingsFragment popupSettingsFragment;
    private BibleSettingsFragment bibleSettingsFragment;
    private BibleReaderFragment bibleReaderFragment;
    private Context context;
    boolean isSplitView, isForQuickSettings;

    /**
     * The arrays are kept by reference, not copied, so changing them later changes the rows shown.
     */
    public BibleFontAdapter(Fragment bibleReaderFragment, String[] k_fonts, String[] k_assetFileNames) {
        fonts = k_fonts;
        assetFileNames = k_assetFileNames;
        if (bibleReaderFragment instanceof PopupSettingsFragment) {
            popupSettingsFragment = (PopupSettingsFragment) bibleReaderFragment;
            context = popupSettingsFragment.getActivity();
        } else if (bibleReaderFragment instanceof BibleSettingsFragment) {
            bibleSettingsFragment = (BibleSettingsFragment) bibleReaderFragment;
            context = bibleSettingsFragment.getActivity();
        } else if (bibleReaderFragment instanceof BibleReaderFragment) {
            this.bibleReaderFragment = (BibleReaderFragment) bibleReaderFragment;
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
        return fonts.length;
    }

    /**
     * Get the data item associated with the specified position in the data set.
     *
     * @param position Position of the item whose data we want within the adapter's
     *                 data set.
     * @return The data at the specified position.
     */
    @Override
    public String getItem(int position) {
        return fonts[position];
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
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            int resource = isForQuickSettings ? R.layout.layout_biblefont_item_quick_setting : R.layout.layout_biblefont_item;
            convertView = layoutInflater.inflate(resource, parent, false);
        }

        TextView txtFontName = (TextView) ViewHolderPattern.getView(convertView, R.id.txt_book_name);
        txtFontName.setText(getItem(position));

        final RadioButton checkBox = (RadioButton) ViewHolderPattern.getView(convertView, R.id.checkBox);

        // Used when the host supplies no font name.
        String userPrefFont = "Default";

        if (bibleSettingsFragment != null && bibleSettingsFragment.bibleSettingsEntity != null) {
            userPrefFont = bibleSettingsFragment.bibleSettingsEntity.getBibleSettingsFontName();
        } else if (bibleReaderFragment != null) {
            if (isSplitView) {
                userPrefFont = UserPreferences.getInstance(bibleReaderFragment.homeActivity).getFontName("bottom");
            } else {
                userPrefFont = UserPreferences.getInstance(bibleReaderFragment.homeActivity).getFontName("top");
            }
        }

        // Matching ignores case, so stored names differing only in case select the same row.
        boolean isSelected = userPrefFont.equalsIgnoreCase(assetFileNames[position]);

        // A stored "Default" also checks the row whose asset is the Raleway Light file.
        if (userPrefFont.equalsIgnoreCase("Default") && "Raleway/Raleway-Light_0.ttf".equalsIgnoreCase(assetFileNames[position])) {
            isSelected = true;
        }

        // The popup host replaces the result with its own preference, whatever was computed above.
        if (popupSettingsFragment != null) {
            isSelected = UserPreferences.getInstance(context).getPopupSettingsFont().equalsIgnoreCase(assetFileNames[position]);
        }

        checkBox.setChecked(isSelected);
        checkBox.setClickable(false);

        // Set on every bind so that a recycled row saves the position it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.setChecked(true);
                if (checkBox.isChecked()) {
                    saveSettings(position);
                }
            }
        });

        return convertView;
    }

    /**
     * Stores the asset file name, never the display name.
     */
    private void saveSettings(int position) {
        if (popupSettingsFragment != null) {
            UserPreferences.getInstance(context).setPopupSettingsFont(assetFileNames[position]);
            popupSettingsFragment.performClickOnBackButton();
        } else if (bibleSettingsFragment != null) {
            if (bibleSettingsFragment.bibleSettingsEntity != null) {
                bibleSettingsFragment.bibleSettingsEntity.FontName = assetFileNames[position];
                bibleSettingsFragment.bibleSettingsDBHelper.update(bibleSettingsFragment.bibleSettingsEntity);
            }
            // The settings host writes the "top" key after updating the entity, when one is
            // loaded.
            UserPreferences.getInstance(context).setFontName(assetFileNames[position], "top");
            bibleSettingsFragment.performClickOnBackButton();
        } else if (bibleReaderFragment != null) {

            // Split view writes the "bottom" key and the split-view entity; the main view writes
            // "top" and the main entity.
            if (isSplitView) {
                UserPreferences.getInstance(bibleReaderFragment.homeActivity).setFontName(assetFileNames[position], "bottom");
                CommonUtils.saveSplitViewBibleSettingsEntityFontName(bibleReaderFragment.homeActivity, assetFileNames[position]);
            } else {
                UserPreferences.getInstance(bibleReaderFragment.homeActivity).setFontName(assetFileNames[position], "top");
                CommonUtils.saveBibleSettingsEntityFontName(bibleReaderFragment.homeActivity, assetFileNames[position]);
            }

            bibleReaderFragment.performClickOnBackButton();
        }
    }
}
