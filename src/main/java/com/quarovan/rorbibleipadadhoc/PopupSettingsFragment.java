/*
 * Builds a popup settings screen where the user sets the popup font size with a seek bar and opens
 * font-name or font-color lists. onCreate fills the color list before any view exists.
 * prepareViews inflates the layout, sends clicks to this fragment's onClick, and converts between
 * the stored font size and seek bar progress using a base size that is 18, or 28 on tablets.
 * onClick rewrites the top bar texts and toggles which list container is shown. The back-text
 * value "Settings" marks the root state, in which tapping the top bar closes the fragment.
 */
package com.quarovan.rorbibleipadadhoc;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quarovan.rorbibleipadadhoc.adapter.BibleColorAdapter;
import com.quarovan.rorbibleipadadhoc.adapter.BibleFontAdapter;
import com.quarovan.rorbibleipadadhoc.model.BibleColor;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.views.ExpandableHeightListView;

import java.util.ArrayList;

public class PopupSettingsFragment extends BaseFragment {

	private View mainView;
	private ListView listView;

	private View bibleSettingsMainLayout;

	ExpandableHeightListView fontOptionListView;
	ExpandableHeightListView fontColorListView;

	public TextView txt_topbar_title, txt_backText;

	/**
	 * Base font size that prepareViews sets; it is subtracted from the stored size to get progress
	 * and added back when progress changes.
	 */
	int size;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Generate list of BibleColor
		bibleColorsList.clear();
		bibleColorsList.add(new BibleColor("black", Color.BLACK));
		bibleColorsList.add(new BibleColor("red", getResources().getColor(R.color.biblesettings_red)));
		bibleColorsList.add(new BibleColor("dark green", getResources().getColor(R.color.biblesettings_darkgreen)));
		bibleColorsList.add(new BibleColor("blue black", getResources().getColor(R.color.biblesettings_blue)));
		bibleColorsList.add(new BibleColor("pale blue", getResources().getColor(R.color.biblesettings_paleblue)));
		bibleColorsList.add(new BibleColor("pale yellow", getResources().getColor(R.color.biblesettings_paleyellow)));
		bibleColorsList.add(new BibleColor("coffee brown", getResources().getColor(R.color.biblesettings_coffeebrown)));
		bibleColorsList.add(new BibleColor("purple", getResources().getColor(R.color.biblesettings_purple)));
		bibleColorsList.add(new BibleColor("forest green", getResources().getColor(R.color.biblesettings_forestgreen)));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.prepareViews(inflater, container);
		return this.mainView;
	}

	private void prepareViews(LayoutInflater inflater, ViewGroup container) {
		this.mainView = (View) inflater.inflate(R.layout.fragment_popup_settings, container, false);
		this.mainView.setOnClickListener(this);

		this.listView = (ListView) this.mainView.findViewById(R.id.listView);

		fontOptionListView = (ExpandableHeightListView) mainView.findViewById(R.id.fontOptionListView);
		fontColorListView = (ExpandableHeightListView) mainView.findViewById(R.id.fontColorListView);
		bibleSettingsMainLayout = mainView.findViewById(R.id.biblePopupLayout);

		txt_topbar_title = (TextView) mainView.findViewById(R.id.txt_topbar_title);
		txt_backText = (TextView) mainView.findViewById(R.id.txt_backText);

		mainView.findViewById(R.id.topLayout).setOnClickListener(this);
		mainView.findViewById(R.id.fontOptionLayout).setOnClickListener(this);
		mainView.findViewById(R.id.fontColorLayout).setOnClickListener(this);

		final SeekBar seekBar = (SeekBar) mainView.findViewById(R.id.seekbarFontSize);
		seekBar.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Stops the parent from taking over the drag, so horizontal moves stay with the
				// bar inside a scrolling container; returning false still lets the SeekBar handle
				// the event itself.
				seekBar.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});

		int userFontSize = UserPreferences.getInstance(homeActivity).getPopupSettingsFontSize(homeActivity);
		size = 18;
		if (homeActivity.getResources().getBoolean(R.bool.isTablet)) {
			size = 28;
		}

		// Example: a stored 30 gives progress 12 on a phone and 2 on a tablet; SeekBar clamps
		// values outside its range.
		userFontSize = userFontSize - size;

		// A stored size equal to the base is shown at progress 1, not 0; the listener is attached
		// afterward, so these initial calls write nothing back.
		if (userFontSize == 0) {
			seekBar.setProgress(1);
		} else {
			seekBar.setProgress(userFontSize);
		}
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Inverse of the mapping above: progress 5 on a phone stores 23, and every change
				// is saved immediately.
				int value = seekBar.getProgress() + size;
				UserPreferences.getInstance(homeActivity).setPopupSettingsFontSize(value);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	/**
	 * Parallel to assetFileNames: display name i pairs with asset file i, so both arrays must keep
	 * the same length and order.
	 */
	private final String[] fonts = { "Default", "Arial", "Book Antiqua", "Georgia", "Sans Serif", "Serif",
			"TransRomanAH", "Trebuchet MS", "Verdana" };
	private final String[] assetFileNames = { "Raleway/Raleway-Light_0.ttf", "arial.ttf", "BKANT_0.ttf",
			"georgia.ttf", "OpenSans-Regular.ttf", "Serif_Cormorant_Light.otf", "TransRomanAH.ttf",
			"Trebuchet MS.ttf", "verdana.ttf" };

	/**
	 * Filled in onCreate and handed to BibleColorAdapter on each font-color tap.
	 */
	protected ArrayList<BibleColor> bibleColorsList = new ArrayList<BibleColor>();

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.topLayout:
			// The top bar acts as a back button: at the root it closes the fragment, otherwise it
			// restores the root titles and main layout.
			if (txt_backText.getText().toString().equalsIgnoreCase("Settings")) {
				homeActivity.closeCurrentFragment();
			} else {
				txt_backText.setText("Settings");
				txt_topbar_title.setText("Popup Settings");
				listView.setVisibility(View.GONE);
				bibleSettingsMainLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.fontOptionLayout:
			txt_backText.setText("Back");
			txt_topbar_title.setText("Font Option");
			fontOptionListView.setExpanded(true);
			// A fresh adapter is built on every tap.
			fontOptionListView.setAdapter(new BibleFontAdapter(this, fonts, assetFileNames));
			// A tap shows this list's container and hides the color one, and a second tap hides
			// both; the titles stay "Font Option" and "Back" either way.
			if (((View) fontOptionListView.getParent()).getVisibility() != View.VISIBLE) {
				((View) fontOptionListView.getParent()).setVisibility(View.VISIBLE);
				((View) fontColorListView.getParent()).setVisibility(View.GONE);
			} else {
				((View) fontOptionListView.getParent()).setVisibility(View.GONE);
				((View) fontColorListView.getParent()).setVisibility(View.GONE);
			}
			break;
		case R.id.fontColorLayout:
			txt_backText.setText("Back");
			txt_topbar_title.setText("Font Color");
			fontColorListView.setExpanded(true);
			fontColorListView.setAdapter(new BibleColorAdapter(this, bibleColorsList));
			// Mirrors the font-option toggle, with the roles of the two containers swapped.
			if (((View) fontColorListView.getParent()).getVisibility() != View.VISIBLE) {
				((View) fontColorListView.getParent()).setVisibility(View.VISIBLE);
				((View) fontOptionListView.getParent()).setVisibility(View.GONE);
			} else {
				((View) fontColorListView.getParent()).setVisibility(View.GONE);
				((View) fontOptionListView.getParent()).setVisibility(View.GONE);
			}
			break;
		}
	}

	public void performClickOnBackButton() {
		// Runs the topLayout branch of onClick, so a caller gets the same close-or-return-to-root
		// behavior as a tap on the top bar.
		mainView.findViewById(R.id.topLayout).performClick();
	}
}
