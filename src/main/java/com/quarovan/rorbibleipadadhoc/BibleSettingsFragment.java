/*
 * Bible settings screen for the selected Bible, covering night mode, rotation, font size and
 * expandable panels for fonts and for text and background colors. onCreate loads the settings row
 * for the host's selected Bible ID and the color lists, then prepareViews binds the controls to
 * those values. Each control writes a change to UserPreferences and, when the row was found, to
 * the database row at once. The top bar's back label doubles as navigation state, deciding whether
 * a back tap leaves the fragment or returns to the main settings layout.
 */
package com.quarovan.rorbibleipadadhoc;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quarovan.rorbibleipadadhoc.adapter.BibleBackgroundColorAdapter;
import com.quarovan.rorbibleipadadhoc.adapter.BibleColorAdapter;
import com.quarovan.rorbibleipadadhoc.adapter.BibleFontAdapter;
import com.quarovan.rorbibleipadadhoc.database.entities.BibleSettingsEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.BibleSettingsDBHelper;
import com.quarovan.rorbibleipadadhoc.model.BibleColor;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.quarovan.rorbibleipadadhoc.views.ExpandableHeightListView;

import java.util.ArrayList;

public class BibleSettingsFragment extends BaseFragment {
	
	private View mainView, bibleSettingsMainLayout;
	/**
	 * Display names paired by index with assetFileNames below: entry i names the font file at i,
	 * for example Arial with arial.ttf.
	 */
	public static final String[] fonts = {"Default", "Arial", "Book Antiqua",
		      "Georgia", "Sans Serif", "Serif", "TransRomanAH", "Trebuchet MS", "Verdana"};

    public static final String[] assetFileNames = {"Raleway/Raleway-Light_0.ttf", "arial.ttf", "BKANT_0.ttf",
            "georgia.ttf", "OpenSans-Regular.ttf", "Serif_Cormorant_Light.otf", "TransRomanAH.ttf",
            "Trebuchet MS.ttf", "verdana.ttf"};
	private ListView listView;
	private ExpandableHeightListView fontOptionListView, wocListView, mainWindow, splitWindow;
	
	public TextView txt_topbar_title, txt_backText;
	
	protected ArrayList<BibleColor> bibleColorsList = new ArrayList<BibleColor>();
	protected ArrayList<BibleColor> bibleBackgroundColorsList = new ArrayList<BibleColor>();
	public BibleSettingsDBHelper bibleSettingsDBHelper;
	public BibleSettingsEntity bibleSettingsEntity;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bibleSettingsDBHelper =new BibleSettingsDBHelper(homeActivity);
		try {
			// A missing row or failed read is caught, leaving bibleSettingsEntity null; every
			// control then skips database writes and shows preference or layout defaults.
			String where = "iBookId = " + "\"" + homeActivity.getSelectedBibleID() + "\"";
			bibleSettingsEntity = (BibleSettingsEntity) bibleSettingsDBHelper.read(null, where, null, null).get(0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		bibleColorsList = CommonUtils.getBibleColorList(homeActivity);

		bibleBackgroundColorsList = CommonUtils.getBibleBackgroundColorList(homeActivity);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		prepareViews(inflater, container);
		return mainView;
	}
	
	private void prepareViews(LayoutInflater inflater, ViewGroup container) {
		mainView = inflater.inflate(R.layout.fragment_bible_settings, container, false);
		mainView.setOnClickListener(this);
		listView = (ListView) mainView.findViewById(R.id.listView);
		fontOptionListView = (ExpandableHeightListView) mainView.findViewById(R.id.fontOptionListView);
		wocListView = (ExpandableHeightListView) mainView.findViewById(R.id.wocListView);
		mainWindow = (ExpandableHeightListView) mainView.findViewById(R.id.mainWindow);
		splitWindow = (ExpandableHeightListView) mainView.findViewById(R.id.splitWindow);
		txt_topbar_title = (TextView)mainView.findViewById(R.id.txt_topbar_title);
		txt_backText = (TextView)mainView.findViewById(R.id.txt_backText);
		
		bibleSettingsMainLayout = mainView.findViewById(R.id.bibleSettingsMainLayout);
        
		mainView.findViewById(R.id.topLayout).setOnClickListener(this);
		mainView.findViewById(R.id.fontOptionLayout).setOnClickListener(this);
		mainView.findViewById(R.id.wordsofChristLayout).setOnClickListener(this);
		mainView.findViewById(R.id.mainWindowLayout).setOnClickListener(this);
		mainView.findViewById(R.id.splitWindowLayout).setOnClickListener(this);

		final SwitchCompat nightModeSwitch = (SwitchCompat) mainView.findViewById(R.id.switch_night_mode);
		// The initial state is set before the listener is attached, so loading the stored value
		// does not write it back.
		if (bibleSettingsEntity != null) {
			nightModeSwitch.setChecked(bibleSettingsEntity.isNightMode());
		}
		nightModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				// Night mode is stored twice in preferences, once plain and once with the "top"
				// argument, and then in the settings row.
				UserPreferences.getInstance(homeActivity).setNightMode(b);
				UserPreferences.getInstance(homeActivity).setNightMode(b, "top");

				if (bibleSettingsEntity != null) {
					bibleSettingsEntity.setNightMode(b);
					bibleSettingsDBHelper.update(bibleSettingsEntity);
				}
			}
		});

		SwitchCompat rotationSwitch = (SwitchCompat) mainView.findViewById(R.id.switch_allow_rotation);
		// The preference value is the fallback; the settings row, when present, overrides it.
		rotationSwitch.setChecked(UserPreferences.getInstance(homeActivity).isRotationMode());
		if (bibleSettingsEntity != null) {
			rotationSwitch.setChecked(bibleSettingsEntity.isRotationMode());
		}
		rotationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				UserPreferences.getInstance(homeActivity).setRotationMode(isChecked);
				if (bibleSettingsEntity != null) {
					bibleSettingsEntity.setRotationMode(isChecked);
					bibleSettingsDBHelper.update(bibleSettingsEntity);
				}
			}
		});

		final SeekBar seekBar = (SeekBar) mainView.findViewById(R.id.seekbarFontSize);

		seekBar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stops the scrolling parent from taking the drag; returning false still lets the
				// SeekBar process the touch itself.
				seekBar.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		if (bibleSettingsEntity != null) {
			// Progress is the stored size minus the default. With default D, a stored size of D+5
			// gives progress 5, and an offset of 0 is shown as 1.
			int progressOffset = bibleSettingsEntity.getBibleSettingsFontSize() - CommonUtils.getBibleProgressBarDefaultFontSize();
			seekBar.setProgress(progressOffset == 0 ? 1 : progressOffset);
		}
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
		    @Override
		    public void onStopTrackingTouch(SeekBar seekBar) { }

		    @Override
			public void onStartTrackingTouch(SeekBar seekBar) { }

		    @Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	            // Reverses the load mapping, so progress 3 gives default+3. It saves on every
	            // change while dragging, not only on release, and the row keeps the size as a
	            // string.
	            int fontsize = CommonUtils.getBibleProgressBarDefaultFontSize()+seekBar.getProgress();
		        UserPreferences.getInstance(homeActivity).setViewFontSize(String.valueOf(fontsize), "top");

				if (bibleSettingsEntity != null) {
					bibleSettingsEntity.FontSize = "" + fontsize;
					bibleSettingsDBHelper.update(bibleSettingsEntity);
				}
		    }
		});
	}

	/**
	 * Runs the same top-bar logic as a tap, so it either returns to the main layout or closes the
	 * fragment.
	 */
	public void performClickOnBackButton() {
		mainView.findViewById(R.id.topLayout).performClick();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topLayout:
			// The back label is the state: "Settings" means the main layout is showing, so the
			// fragment closes; any other label, set to "Back" by the panel cases, restores the
			// main layout and hides listView.
			if(txt_backText.getText().toString().equalsIgnoreCase("Settings")){
				homeActivity.closeCurrentFragment();
			}else{
				txt_backText.setText("Settings");
				txt_topbar_title.setText("Bible Settings");
				listView.setVisibility(View.GONE);
				bibleSettingsMainLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.fontOptionLayout:
			txt_backText.setText("Back");
			txt_topbar_title.setText("Font Options");
			// Each tap builds a fresh adapter and toggles the panel's parent container; opening
			// this panel hides the words-of-Christ panel.
			fontOptionListView.setExpanded(true);
			fontOptionListView.setAdapter(new BibleFontAdapter(this, fonts, assetFileNames));
			if(((View)fontOptionListView.getParent()).getVisibility() != View.VISIBLE){
				((View)fontOptionListView.getParent()).setVisibility(View.VISIBLE);
				((View)wocListView.getParent()).setVisibility(View.GONE);
			}else{
				((View)fontOptionListView.getParent()).setVisibility(View.GONE);
			}
			break;
		case R.id.wordsofChristLayout:
			txt_backText.setText("Back");
			txt_topbar_title.setText("Color");
			// Same toggle for the words-of-Christ colors; opening this panel hides the font panel.
			wocListView.setExpanded(true);
			wocListView.setAdapter(new BibleColorAdapter(this, bibleColorsList));
			if(((View)wocListView.getParent()).getVisibility() != View.VISIBLE){
				((View)wocListView.getParent()).setVisibility(View.VISIBLE);
				((View)fontOptionListView.getParent()).setVisibility(View.GONE);
			}else{
				((View)wocListView.getParent()).setVisibility(View.GONE);
			}
			break;
		case R.id.mainWindowLayout:
			txt_backText.setText("Back");
			txt_topbar_title.setText("Color");
			// Background colors for the main window, with the adapter flag false; opening this
			// panel hides the words-of-Christ panel.
			mainWindow.setExpanded(true);
			mainWindow.setAdapter(new BibleBackgroundColorAdapter(this, bibleBackgroundColorsList, false));
			if(((View)mainWindow.getParent()).getVisibility() != View.VISIBLE){
				((View)mainWindow.getParent()).setVisibility(View.VISIBLE);
				((View)wocListView.getParent()).setVisibility(View.GONE);
			}else{
				((View)mainWindow.getParent()).setVisibility(View.GONE);
			}
			break;
		case R.id.splitWindowLayout:
			txt_backText.setText("Back");
			txt_topbar_title.setText("Color");
			// The same background colors with the flag true for the split window; opening this
			// panel hides only the main window panel.
			splitWindow.setExpanded(true);
			splitWindow.setAdapter(new BibleBackgroundColorAdapter(this, bibleBackgroundColorsList, true));
			if(((View)splitWindow.getParent()).getVisibility() != View.VISIBLE){
				((View)splitWindow.getParent()).setVisibility(View.VISIBLE);
				((View)mainWindow.getParent()).setVisibility(View.GONE);
			}else{
				((View)splitWindow.getParent()).setVisibility(View.GONE);
			}
			break;

		}
	}
}
