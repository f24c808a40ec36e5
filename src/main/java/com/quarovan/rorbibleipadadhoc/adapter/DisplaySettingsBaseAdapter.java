/*
 * Renders settings rows from a private copy of a DisplaySettingsMenu list, choosing per item
 * between a tick checkbox, an on/off checkbox with a switch, or no toggle. Each toggle forwards
 * its changes to the SettingsItemCheckedListener as onItemSelected(position, isChecked). The
 * adapter never changes the item itself, so the caller must pass an updated list to updateAdapter
 * for the new state to survive a rebind. setIsForQuickSettings changes which layout new rows use
 * and how tick rows are decorated.
 */
package com.quarovan.rorbibleipadadhoc.adapter;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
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
import com.quarovan.rorbibleipadadhoc.util.ViewHolderPattern;
import com.quarovan.rorbibleipadadhoc.views.SettingsItemCheckedListener;

import java.util.ArrayList;
import java.util.List;

public class DisplaySettingsBaseAdapter extends BaseAdapter {

	public boolean isDisplaySettingsSubMenu = false;
	/**
	 * Set through setIsForQuickSettings. It only affects rows inflated after it is set, plus the
	 * divider handling of tick rows.
	 */
	boolean isForQuickSettings;

	private List<DisplaySettingsMenu> bookItems = new ArrayList<DisplaySettingsMenu>();
	private Context context;
	/**
	 * May be null, and every toggle callback checks for that before forwarding.
	 */
	private SettingsItemCheckedListener checkedChangeListener;

	public DisplaySettingsBaseAdapter(Context context,
			List<DisplaySettingsMenu> bookItems,
			SettingsItemCheckedListener checkedChangeListener) {
		this.bookItems = new ArrayList<DisplaySettingsMenu>(bookItems);
		this.context = context;
		this.checkedChangeListener = checkedChangeListener;
	}

	public void setIsForQuickSettings(boolean forQuickSettings) {
		this.isForQuickSettings = forQuickSettings;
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
	public View getView(final int i, View convertView, ViewGroup viewGroup) {

		DisplaySettingsMenu item = getItem(i);

		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// fromMyAccount wins, then isForQuickSettings, and otherwise the plain settings layout
			// is used. This choice happens only on fresh inflation, and a recycled convertView is
			// bound as it is.
			convertView = mInflater
					.inflate(
							(getItem(i).fromMyAccount ? R.layout.list_item_main_settings_account
									: (isForQuickSettings ? R.layout.list_item_main_settings_quick_setting
											: R.layout.list_item_main_settings)),
							null, false);

		}

		ImageView imgBook = ViewHolderPattern.getView(convertView,
				R.id.img_book_image);

		// A menuDrawable of 0 means no icon, and INVISIBLE keeps the icon's space so titles stay
		// aligned.
		if (getItem(i).menuDrawable == 0) {
			imgBook.setVisibility(View.INVISIBLE);
		} else {
			imgBook.setVisibility(View.VISIBLE);
			imgBook.setImageResource(getItem(i).menuDrawable);
		}

		TextView txtBookName = ViewHolderPattern.getView(convertView,
				R.id.txt_book_name);


		txtBookName.setText(getItem(i).menuTitle);

		TextView imgArrow = ViewHolderPattern.getView(convertView, R.id.img_arrow);
		imgArrow.setTextColor(context.getResources().getColor(R.color.dark_blue_text_color_over_bg_background));
		imgArrow
				.setVisibility((getItem(i).showArrow ? View.VISIBLE
						: View.INVISIBLE));

		CheckBox checkBoxOnOff = ViewHolderPattern.getView(convertView,
				R.id.checkBox_on_off);
		CheckBox checkBoxTick = ViewHolderPattern.getView(convertView,
				R.id.checkBox_tick);

		SwitchCompat switchOnOff = ViewHolderPattern.getView(convertView,
				R.id.switch_on_off);
		// showCheckBox decides whether any toggle appears, and isCheckBoxTypeTickMark then picks
		// the tick checkbox over the on/off pair.
		if (getItem(i).showCheckBox) {
			if (getItem(i).isCheckBoxTypeTickMark) {

				if(!isForQuickSettings){
					checkBoxTick
							.setBackgroundResource(R.drawable.display_settings_checkbox_selector);
				}else{
					// In quick settings only row 0 shows the divider, and the null check covers
					// layouts without one.
					View divider = ViewHolderPattern.getView(convertView, R.id.divider);
					if(divider != null){
						if(i == 0){
							divider.setVisibility(View.VISIBLE);
						}else{
							divider.setVisibility(View.GONE);
						}
					}
				}



				// Detach the listener before setting state so recycled views don't fire callbacks
				checkBoxTick.setOnCheckedChangeListener(null);
				switchOnOff.setOnCheckedChangeListener(null);
				// Tick rows hide the switch and the on/off checkbox, both already unhooked above
				// so they cannot report for this row.
				switchOnOff.setVisibility(View.GONE);
				checkBoxOnOff.setOnCheckedChangeListener(null);
				checkBoxOnOff.setVisibility(View.GONE);

				checkBoxTick.setVisibility(View.VISIBLE);

				if (getItem(i).isChecked) {

					checkBoxTick.setChecked(true);
				} else {

					checkBoxTick.setChecked(false);
				}

				// Hooked after setChecked, so only changes made after binding reach
				// onItemSelected, carrying the position this row was bound with.
				checkBoxTick
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								if (checkedChangeListener != null) {
									checkedChangeListener.onItemSelected(i,
											isChecked);
								}

							}
						});

			} else {
				checkBoxOnOff
						.setBackgroundResource(R.drawable.on_off_selector);

				checkBoxOnOff.setOnCheckedChangeListener(null);
				checkBoxOnOff.setVisibility(View.VISIBLE);

				switchOnOff.setOnCheckedChangeListener(null);
				switchOnOff.setVisibility(View.VISIBLE);

				// The on/off checkbox and the switch take the same state, and both listeners below
				// report to the same position i.
				if (getItem(i).isChecked) {
					checkBoxOnOff.setChecked(true);
					switchOnOff.setChecked(true);
				} else {
					checkBoxOnOff.setChecked(false);
					switchOnOff.setChecked(false);
				}

				checkBoxOnOff
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								if (checkedChangeListener != null) {
									checkedChangeListener.onItemSelected(i,
											isChecked);
								}

							}
						});

				switchOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (checkedChangeListener != null) {
							checkedChangeListener.onItemSelected(i,
									isChecked);
						}

					}
				});
			}
		} else {
			// Rows without a toggle hide all three controls.
			checkBoxOnOff.setVisibility(View.GONE);
			checkBoxTick.setVisibility(View.GONE);
			switchOnOff.setVisibility(View.GONE);
		}

		checkBoxOnOff.setVisibility(View.GONE);

		return convertView;
	}

	public void updateAdapter(List<DisplaySettingsMenu> bookItems) {
		this.bookItems = new ArrayList<DisplaySettingsMenu>(bookItems);
		notifyDataSetChanged();
	}

}
