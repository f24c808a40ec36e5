package com.quarovan.rorbibleipadadhoc;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import com.google.gson.Gson;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.model.BibleLayoutPOJO;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

import java.io.File;
import org.json.JSONObject;

public class HomeActivity extends BaseActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks, View.OnClickListener,
		CompoundButton.OnCheckedChangeListener
{
	public static String SELECTED_ID;
	public static String SELECTED_SPLIT_VIEW_ID;
	private String selectedBibleName = "";
	private String selectedBibleID = "";
	private String selectedSplitViewBibleID = "";
	public int viewPagerId = 585;
	private boolean showNotesInSplitView;
	private boolean showReferencesInSplitView;
	public String bidSelected, cidSelected, idSelected;
	public static int STRONG_TEXT_ACTIVITY_REQUEST_CODE = 119;
	public BibleLayoutPOJO bibleLayoutPOJO;
	private String[] oldTestamentShortNames;
	private String[] newTestamentShortNames;
	private String[] oldTestamentFullNames;
	private String[] newTestamentFullNames;
	public String chapterBookId;
	public String chapterBookPath;
	public String chapterBookTitle;
	public View chapter_popup_Layout;
	public View history_popup_Layout;
	public View search_popup_Layout;
	public View topBar;
	public String lastLoadedFragment;
	public NavigationDrawerFragment mNavigationDrawerFragment;
	public String pdfBookPath;
	public String pdfBookTitle;
	private String popupBid;
	private String popupProductId;
	private String popupRefId;
	private String popupReferenceTitle;
	private String popupUri;
	public String selectedBiblePath;
	public String DEFAULT_BOOK_ID = "";
	public String DEFAULT_CHAPTER_ID = "1";
	public String DEFAULT_VERSE_ID = "1";
	private boolean isProductUpdate = false;
	public boolean refreshScreen = false;
	private String bibleFont = null;
	private boolean nightMode = false;
	private int bibleFontSize = -1;
	private int bibleWOCColor = -1;
	private boolean isStrongNumberDisplayed = true;
	private boolean isReferenceNumberDisplayed = true;
	private boolean isTwoColumnView = true;
	private boolean updateSettings = true;

	@Override
	public void onNavigationDrawerItemSelected(int position) {

		if(CommonUtils.isFreeBibleDownloaded(this))
		{
			if (TextUtils.isEmpty(selectedBiblePath)) {
				getLastVisitedPage();
				if (TextUtils.isEmpty(selectedBiblePath)) {
					selectedBiblePath = CommonUtils.getRORFreeBibleDirPath(this);
				}
				initializeBibleData(selectedBiblePath);
				setSelectedBibleID("2");
				setSelectedBibleName(CommonUtils.getRORFreeBibleDirName(this));
			}
			getLastVisitedPage();
			DEFAULT_BOOK_ID = TextUtils.isEmpty(DEFAULT_BOOK_ID) ? getFirstBookOfMainBible() : DEFAULT_BOOK_ID;
			showChapter(DEFAULT_BOOK_ID, DEFAULT_CHAPTER_ID, DEFAULT_VERSE_ID, false);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		touchY = (int) ev.getY();
		touchX = (int) ev.getX();
		return super.dispatchTouchEvent(ev);
	}

	public int touchX;
	public int touchY;

	private void showNotesOrReferencesInSplitView() {
		BibleReaderFragment bibleReaderFragment = null;
		if (getCurrentFragment() != null && getCurrentFragment().isSameFragment(BibleReaderFragment.class)) {
			bibleReaderFragment = (BibleReaderFragment) getCurrentFragment();
		}
		if (showReferencesInSplitView) {
			if (bibleReaderFragment != null) {
				bibleReaderFragment.showSlideMenu();
				bibleReaderFragment.showPopupViewAsSplitView(true, popupUri, popupBid, popupRefId, popupProductId, popupReferenceTitle);
			}
			showReferencesInSplitView = false;
		} else if (showNotesInSplitView) {
			if (bibleReaderFragment != null) {
				bibleReaderFragment.showSlideMenu();
				bibleReaderFragment.showNotesAsSplitView();
			}
			showNotesInSplitView = false;
		}
	}

	private void showJsonReferencesInSplitView(String pUri, String pShortName, String bookType, String bid, String refId, String bibleShortName) {
		BibleReaderFragment bibleReaderFragment = null;
		if (getCurrentFragment() != null && getCurrentFragment().isSameFragment(BibleReaderFragment.class)) {
			bibleReaderFragment = (BibleReaderFragment) getCurrentFragment();
		}
		if (showReferencesInSplitView) {
			if (bibleReaderFragment != null) {
				bibleReaderFragment.showSlideMenu();
				bibleReaderFragment.showJsonBible(pUri, pShortName, bookType, bid, refId, bibleShortName);
			}
			showReferencesInSplitView = false;
		}
	}

	public void showStrongTextPopupView(String text, BibleLayoutPOJO bibleLayoutPOJO, String selectedDictionaryFilePath, BookEntity book) {

		if (UserPreferences.getInstance(this).getSelectedTypeForDictionaryView().equalsIgnoreCase("Split Window")) {
			showStrongTextSplitView(text, bibleLayoutPOJO, selectedDictionaryFilePath, book.isResource());
		} else if (UserPreferences.getInstance(this).getSelectedTypeForDictionaryView().equalsIgnoreCase("Popup Window")) {
			Intent mIntent = new Intent(this, StrongTextPopupActivity.class);
			mIntent.putExtra("IS_RESOURCE", book.isResource());
			mIntent.putExtra("BUNDLE_STRONG_TEXT", text);
			mIntent.putExtra("BUNDLE_HERBREW_SETTINGS", bibleLayoutPOJO.HebrewSettings);
			mIntent.putExtra("BUNDLE_GREEK_SETTINGS", bibleLayoutPOJO.GreekSettings);
			mIntent.putExtra("BUNDLE_SELECTED_DICTIONARY_FILE_PATH", selectedDictionaryFilePath);
			mIntent.putExtra("oldTestShNames", oldTestamentShortNames);
			mIntent.putExtra("newTestShNames", newTestamentShortNames);
			mIntent.putExtra("oldTestFullNames", oldTestamentFullNames);
			mIntent.putExtra("newTestFullNames", newTestamentFullNames);
			startActivityForResult(mIntent, STRONG_TEXT_ACTIVITY_REQUEST_CODE);
		} else {
			showDictionary(text, bibleLayoutPOJO, selectedDictionaryFilePath, book);
		}
	}

	public void showDictionaryTextPopupView(String text, BibleLayoutPOJO bibleLayoutPOJO, String selectedDictionaryFilePath, BookEntity book) {

		if (UserPreferences.getInstance(this).getSelectedTypeForDictionaryReaderView().equalsIgnoreCase("Popup Window")) {
			Intent mIntent = new Intent(this, StrongTextPopupActivity.class);
			mIntent.putExtra("IS_RESOURCE", book.isResource());
			mIntent.putExtra("BUNDLE_STRONG_TEXT", text);
			mIntent.putExtra("BUNDLE_HERBREW_SETTINGS", bibleLayoutPOJO.HebrewSettings);
			mIntent.putExtra("BUNDLE_GREEK_SETTINGS", bibleLayoutPOJO.GreekSettings);
			mIntent.putExtra("BUNDLE_SELECTED_DICTIONARY_FILE_PATH", selectedDictionaryFilePath);
			mIntent.putExtra("oldTestShNames", oldTestamentShortNames);
			mIntent.putExtra("newTestShNames", newTestamentShortNames);
			mIntent.putExtra("oldTestFullNames", oldTestamentFullNames);
			mIntent.putExtra("newTestFullNames", newTestamentFullNames);
			startActivityForResult(mIntent, STRONG_TEXT_ACTIVITY_REQUEST_CODE);
		} else {
			showDictionary(text, bibleLayoutPOJO, selectedDictionaryFilePath, book);
		}
	}

	public void showDictionary(String text, BibleLayoutPOJO bibleLayoutPOJO, String selectedDictionaryFilePath, BookEntity book) {
		viewPagerId = viewPagerId + 1;
		DictionaryReaderFragment dictionaryFragment = new DictionaryReaderFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("BUNDLE_BOOK_ENTITY", book);
		bundle.putString("BUNDLE_STRONG_NUMBER", text);
		bundle.putSerializable("BUNDLE_HERBREW_SETTINGS", bibleLayoutPOJO.HebrewSettings);
		bundle.putSerializable("BUNDLE_GREEK_SETTINGS", bibleLayoutPOJO.GreekSettings);
		bundle.putString("BUNDLE_SELECTED_DICTIONARY_FILE_PATH", selectedDictionaryFilePath);
		dictionaryFragment.setArguments(bundle);

		showFragment(dictionaryFragment);
	}

	public void showStrongTextSplitView(String text, BibleLayoutPOJO bibleLayoutPOJO, String selectedDictionaryFilePath, boolean isResource) {
		BibleReaderFragment bibleReaderFragment = null;
		if (getCurrentFragment() != null && getCurrentFragment().isSameFragment(BibleReaderFragment.class)) {
			bibleReaderFragment = (BibleReaderFragment) getCurrentFragment();
		}
		if (bibleReaderFragment != null) {
			bibleReaderFragment.showSlideMenu();
			bibleReaderFragment.showDictionaryText(text, bibleLayoutPOJO.HebrewSettings, bibleLayoutPOJO.GreekSettings, selectedDictionaryFilePath, isResource);
		}
	}

	public void showNotesView(Intent intentNote, int requestCode) {

		if (UserPreferences.getInstance(this).getSelectedTypeForNoteTakingView().equalsIgnoreCase("Split Window")) {
			BibleReaderFragment bibleReaderFragment = null;
			if (getCurrentFragment() != null && getCurrentFragment().isSameFragment(BibleReaderFragment.class)) {
				bibleReaderFragment = (BibleReaderFragment) getCurrentFragment();
			}
			if (bibleReaderFragment != null) {
				showNotesInSplitView = false;
				bibleReaderFragment.showSlideMenu();
				bibleReaderFragment.showNotesAsSplitView();
			}
		} else {
			startActivityForResult(intentNote, requestCode);
		}
	}

	public void showReferencePopupView(Intent intentReference, int requestCode) {
		if (UserPreferences.getInstance(this).getSelectedTypeForReferenceView().equalsIgnoreCase("Split Window")) {
			BibleReaderFragment bibleReaderFragment = null;
			if (getCurrentFragment() != null && getCurrentFragment().isSameFragment(BibleReaderFragment.class)) {
				bibleReaderFragment = (BibleReaderFragment) getCurrentFragment();
			}
			if (bibleReaderFragment != null) {

				showReferencesInSplitView = false;
				String uri = intentReference.getExtras().getString("BUNDLE_REFERENCE_URI");
				String bookType = intentReference.getExtras().getString("BUNDLE_BOOK_ID");
				String bid = intentReference.getExtras().getString("BUNDLE_REF_ID");
				String bibleShortName = intentReference.getExtras().getString("BUNDLE_BIBLE_PRODUCT_ID");
				String popupTitileWithReferemce = "";
				if (intentReference.hasExtra("POPUP_TITLE_WITH_REFERENCE")) {
					popupTitileWithReferemce = intentReference.getStringExtra("POPUP_TITLE_WITH_REFERENCE");
				}
				bibleReaderFragment.showSlideMenu();
				bibleReaderFragment.showPopupViewAsSplitView(true, uri, bookType, bid, bibleShortName, popupTitileWithReferemce);
			}
		} else {
			startActivityForResult(intentReference, requestCode);
		}
	}

	public void drawerClosed() {

		if (!CommonUtils.isFreeBibleDownloaded(this)) {
			refreshScreen = false;
			showNotesOrReferencesInSplitView();
			return;
		}

		if (TextUtils.isEmpty(selectedBiblePath)) {
			showKingsJamesVersion(null, null, null, true);
			refreshScreen = false;
		}
		isBibleSettingsChanged();
		if (updateSettings) {
			refreshScreen("Applying Bible Settings...");
			refreshScreen = false;
		}
		updateSettings = true;
		getBibleSettings();

		if (isProductUpdate) {
			isProductUpdate = false;
			if (getSelectedBibleFilePath().equalsIgnoreCase(CommonUtils.getRORFreeBibleDirPath(this)))
				showKingsJamesVersion(null, null, null, true);
			else
				showPaidBible(getSelectedBibleFilePath(), getSelectedBibleName(), getSelectedBibleID(), null, null, null, true);
		} else {
			if (refreshScreen) {
				refreshScreen = false;
				refreshScreen("Reloading Bible ...");
			}
		}
		showNotesOrReferencesInSplitView();
	}

	public boolean isBibleSettingsChanged() {
		if (isReferenceNumberDisplayed == UserPreferences.getInstance(this).isReferenceNumberDisplayed()
				&& isTwoColumnView == UserPreferences.getInstance(this).isTwoColumnDisplay()
				&& isStrongNumberDisplayed == UserPreferences.getInstance(this).isStrongNumberDisplayed()
				&& (bibleWOCColor == -1 || bibleWOCColor == CommonUtils.getBibleInternalSettingsWOCColor(getSelectedBibleID(), this))
				&& (bibleFontSize == -1 || bibleFontSize == CommonUtils.getBibleInternalSettingsFontSize(getSelectedBibleID(), this))
				&& (bibleWOCColor == -1 || bibleWOCColor == CommonUtils.getBibleInternalSettingsWOCColor(getSelectedSplitViewBibleID(), this))
				&& (bibleFontSize == -1 || bibleFontSize == CommonUtils.getBibleInternalSettingsFontSize(getSelectedSplitViewBibleID(), this))
				&& nightMode == CommonUtils.getBibleInternalSettingsNightMode(getSelectedBibleID(), this)
				&& (bibleFont == null || bibleFont.equalsIgnoreCase(CommonUtils.getBibleInternalSettingsFont(getSelectedBibleID(), this)))

				) {
			return false;
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		if (getCurrentFragment() != null &&
				(getCurrentFragment().isSameFragment(DictionaryReaderFragment.class) ||
						getCurrentFragment().isSameFragment(StrongConcordanceReaderFragment.class))) {
			if (TextUtils.isEmpty(lastLoadedFragment)) {
				finish();
			} else if (lastLoadedFragment.equalsIgnoreCase(BibleReaderFragment.class.getSimpleName())) {
				topBar.setVisibility(View.VISIBLE);
				showChapter(bidSelected, cidSelected, idSelected, false);
			} else if (lastLoadedFragment.equalsIgnoreCase(ChapterViewFragment.class.getSimpleName())) {
				topBar.setVisibility(View.VISIBLE);
				showPage(chapterBookPath, chapterBookTitle, chapterBookId);
			} else if (lastLoadedFragment.equalsIgnoreCase(PDFViewFragment.class.getSimpleName())) {
				topBar.setVisibility(View.VISIBLE);
				showPdfFragment(pdfBookPath, pdfBookTitle);
			} else {
				finish();
			}
		} else if (getCurrentFragment() instanceof ChapterViewFragment) {
			super.onBackPressed();
			hideBackIcon(true);
		} else if (getCurrentFragment() instanceof LibraryFragment) {
			((LibraryFragment) mNavigationDrawerFragment.getCurrentFragment()).closePopup();
			super.onBackPressed();
		} else {
			if (search_popup_Layout.getVisibility() == View.VISIBLE ||
					chapter_popup_Layout.getVisibility() == View.VISIBLE ||
					history_popup_Layout.getVisibility() == View.VISIBLE) {
				hideGrid();
			} else {
				if (mNavigationDrawerFragment.getCurrentFragment() != null && mNavigationDrawerFragment.getCurrentFragment().isSameFragment(StoreFragment.class) && ((StoreFragment) mNavigationDrawerFragment.getCurrentFragment()).popupWindow != null && ((StoreFragment) mNavigationDrawerFragment.getCurrentFragment()).popupWindow.isShowing()) {
					((StoreFragment) mNavigationDrawerFragment.getCurrentFragment()).dismissPopup();
				} else if (mNavigationDrawerFragment.getCurrentFragment() != null && mNavigationDrawerFragment.getCurrentFragment().isSameFragment(LibraryFragment.class)) {
					((LibraryFragment) mNavigationDrawerFragment.getCurrentFragment()).closePopup();
						mNavigationDrawerFragment.closeDrawer();
				} else if (mNavigationDrawerFragment != null && (mNavigationDrawerFragment.isDrawerOpen() || mNavigationDrawerFragment.getFragmentManager().getBackStackEntryCount() == 1 || isMainTab())) {
					mNavigationDrawerFragment.closeDrawer();
				} else {
					if (getCurrentFragment() != null && getCurrentFragment().isSameFragment(BibleReaderFragment.class)) {
						BibleReaderFragment bibleReaderFragment = (BibleReaderFragment) getCurrentFragment();
						if (bibleReaderFragment.isLibraryViewVisible()) {
							bibleReaderFragment.hideLibraryView();
						} else if (bibleReaderFragment.isMultiSelectModeActivated()) {
							hideUtilityPopup();
						} else {
							super.onBackPressed();
						}
					} else {
						super.onBackPressed();
					}
				}
			}
		}
	}

	private boolean isMainTab() {
		return mNavigationDrawerFragment.getCurrentFragment() != null && (mNavigationDrawerFragment.getCurrentFragment().isSameFragment(LibraryFragment.class) || mNavigationDrawerFragment.getCurrentFragment().isSameFragment(StoreFragment.class) || mNavigationDrawerFragment.getCurrentFragment().isSameFragment(StudyPlannerFragment.class) || mNavigationDrawerFragment.getCurrentFragment().isSameFragment(MyStuffFragment.class) || mNavigationDrawerFragment.getCurrentFragment().isSameFragment(SettingsFragmentAfterLoginNew.class) || mNavigationDrawerFragment.getCurrentFragment().isSameFragment(SettingsFragmentBeforeLogin.class) || mNavigationDrawerFragment.getCurrentFragment().isSameFragment(ShareFragment.class));
	}

	public void showFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, fragment).commitAllowingStateLoss();
	}

	public void showFragment(Fragment fragment, boolean shouldHide) {
		if (shouldHide) {
			getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commitAllowingStateLoss();
		} else {
			showFragment(fragment);
		}
	}

	public void showStudyPlansInFragment(Fragment fragment) {
		Bundle bundle = new Bundle();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, fragment).addToBackStack(null).commitAllowingStateLoss();
	}

	public void showFragmentWithAdd(Fragment fragment, boolean shouldHide) {
		if (shouldHide) {
			getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).addToBackStack(null).commitAllowingStateLoss();
		} else {
			showFragment(fragment);
		}
	}

	public BaseFragment getCurrentFragment() {
		return (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container);
	}

	public String getSelectedBibleName() {
		return selectedBibleName;
	}

	public void setSelectedBibleName(String selectedBibleName) {
		this.selectedBibleName = selectedBibleName;
	}

	public String getSelectedBibleID() {
		return selectedBibleID;
	}

	public String getSelectedSplitViewBibleID() {
		return selectedSplitViewBibleID;
	}

	public void setSelectedBibleID(String selectedBibleID) {
		this.selectedBibleID = selectedBibleID;
		SELECTED_ID = selectedBibleID;
		CommonUtils.saveVerseJSONDataIntoSettings(this, selectedBibleID, bibleLayoutPOJO);
	}

	public void setSelectedSplitViewBibleID(String selectedBibleID) {
		selectedSplitViewBibleID = selectedBibleID;
		SELECTED_SPLIT_VIEW_ID = selectedBibleID;
		CommonUtils.saveVerseJSONDataIntoSettings(this, selectedBibleID, bibleLayoutPOJO);
	}

	private void setBibleLayoutData() {
		try {
			File file = new File(CommonUtils.getRORBibleLayout(getSelectedBibleFilePath()));
			String jsonObjectString = CommonUtils.readFile(file);
			JSONObject jsonObject = new JSONObject(jsonObjectString);
			jsonObjectString = jsonObject.toString();
			Gson gson = new Gson();
			bibleLayoutPOJO = gson.fromJson(jsonObjectString, BibleLayoutPOJO.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
