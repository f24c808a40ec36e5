/*
 * Renders display-settings menu rows from a private copy of a DisplaySettingsMenu list that
 * updateAdapter replaces. Each row has an icon, a title and either an arrow or a radio button.
 */
package com.quarovan.rorbibleipadadhoc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.model.DisplaySettingsMenu;
import com.quarovan.rorbibleipadadhoc.util.ViewHolderPattern;

import java.util.ArrayList;
import java.util.List;

public class DisplaySettingsAdapter extends BaseAdapter {

	private List<DisplaySettingsMenu> bookItems = new ArrayList<DisplaySettingsMenu>();
	private Context context;

	public DisplaySettingsAdapter(Context context, List<DisplaySettingsMenu> bookItems) {
		this.bookItems = new ArrayList<DisplaySettingsMenu>(bookItems);
		this.context = context;
	}

	@Override
	public int getCount() {
		return bookItems.size();
	}

	@Override
	public DisplaySettingsMenu getItem(int position) {
		return bookItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {

		if (convertView == null) {
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.layout_display_settings_item, null,
							false);

		}

		// Child views are looked up through ViewHolderPattern each time a row is bound.
		ImageView imgBook = ViewHolderPattern.getView(convertView,
				R.id.img_book_image);
		TextView txtBookName = ViewHolderPattern.getView(convertView,
				R.id.txt_book_name);
		View imgArrow = ViewHolderPattern.getView(convertView,
				R.id.img_arrow);

		imgBook.setImageResource(getItem(i).menuDrawable);
		txtBookName.setText(getItem(i).menuTitle);

		// INVISIBLE rather than GONE keeps the arrow's space, so rows without it keep the same
		// layout.
		imgArrow
				.setVisibility((getItem(i).showArrow ? View.VISIBLE
						: View.INVISIBLE));

		RadioButton imgCheckBox = ViewHolderPattern.getView(convertView,
				R.id.checkBox);
		// Arrow rows never show the radio button, and other rows show it only when isChecked,
		// keeping its space while hidden. The checked state is set in both branches so a recycled
		// row never keeps the previous item's state.
		if (getItem(i).showArrow) {
			imgCheckBox.setVisibility(View.GONE);
		} else {
			if (getItem(i).isChecked) {
				imgCheckBox.setVisibility(View.VISIBLE);
				imgCheckBox.setChecked(true);
			} else {
				imgCheckBox.setVisibility(View.INVISIBLE);
				imgCheckBox.setChecked(false);
			}
		}

		return convertView;
	}

	/**
	 * Copies the list and calls notifyDataSetChanged so every visible row is rebound.
	 */
	public void updateAdapter(List<DisplaySettingsMenu> bookItems) {
		this.bookItems = new ArrayList<DisplaySettingsMenu>(bookItems);
		notifyDataSetChanged();
	}

}
