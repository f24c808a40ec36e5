package com.quarovan.rorbibleipadadhoc.studyplanner.bibleReader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.quarovan.rorbibleipadadhoc.BaseActivity;
import com.quarovan.rorbibleipadadhoc.BibleReaderFragment;
import com.quarovan.rorbibleipadadhoc.BookmarkPopupActivity;
import com.quarovan.rorbibleipadadhoc.ChapterViewFragment;
import com.quarovan.rorbibleipadadhoc.HelpScreenActivity;
import com.quarovan.rorbibleipadadhoc.NavigationDrawerFragment;
import com.quarovan.rorbibleipadadhoc.PulpitFragment;
import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.adapter.HIstoryAdapter;
import com.quarovan.rorbibleipadadhoc.analytics.AnalyticsManager;
import com.quarovan.rorbibleipadadhoc.analytics.EventType;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.BookmarkEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.HistoryEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.LastVisitedBookEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookmarkDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.HistoryDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.LastVisitedBookDBHelper;
import com.quarovan.rorbibleipadadhoc.note.AddNoteActivity;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public class StudyPlannerBibleReader extends BaseActivity
		implements NavigationDrawerFragment.NavigationDrawerCallbacks, View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	public String DEFAULT_BOOK_ID = "";

	public String DEFAULT_CHAPTER_ID = "1";

	public String DEFAULT_VERSE_ID = "1";

	public FrameLayout pulpitLayout;

	public View searchViewLayout;

	public View history_popup_Layout;

	public View chapter_popup_Layout;

	public View search_popup_Layout;

	public View img_bookmark;

	public View searchOptionsLayout;

	public TextView txt_chapter_verse;

	public NavigationDrawerFragment mNavigationDrawerFragment;

	public boolean isAudioBible;

	public boolean hasAuiodBibleLoaded = false;

	public String audioBid, audioCid, audioVerseId;

	public BookEntity audioBookLoaded;

	public String selectedBiblePath;

	private View versesgridLayout, chaptersgridLayout, booksgridLayout;

	private GridLayout versesgrid, chaptersgrid;

	private TextView txt_chapter_header, txt_verse_header, txt_searchingText, txt_searchType, txt_searchCount,
			txt_exactMatchSearch, txt_searchTitle, txt_searchBackText;

	private RadioButton ch_exactMatchSearch, ch_anyWordSearch, ch_oldTestament, ch_newTestament, ch_law, ch_prophet,
			ch_wisdom, ch_gospel, ch_epistles;

	private EditText et_searchRequest;

	private View searchOptionsSelectionLayout, predictiveSearchOptionsSelectionLayout;

	private ImageView chapter_top_arrow;

	private WebView searchResultView;

	public int imageNumber = 1;

	private String selectedBibleName = "";

	private String selectedBibleID = "";

	private int count = 0;

	private AnalyticsManager analyticsmanager;

	private JSONObject dictVerseObj;

	private HIstoryAdapter hIstoryAdapter;

	public void handleSearchClick() {

		if (!CommonUtils.isFreeBibleDownloaded(StudyPlannerBibleReader.this)) {
			return;
		}

		hideGrid();
		if (search_popup_Layout.getVisibility() != View.VISIBLE) {
			if (getCurrentFragment() != null && getCurrentFragment().isSameFragment(BibleReaderFragment.class)) {
				search_popup_Layout.setVisibility(View.VISIBLE);
				searchViewLayout.setVisibility(View.VISIBLE);

				findViewById(R.id.searchhistoryListView).setVisibility(View.GONE);
				findViewById(R.id.txt_search_title).setVisibility(View.VISIBLE);
				findViewById(R.id.txt_history).setVisibility(View.VISIBLE);
				findViewById(R.id.txt_search_result_view).setVisibility(View.GONE);

				et_searchRequest.setText("");
				txt_searchCount.setText("");
				txt_searchingText.setVisibility(View.GONE);
				searchResultView.setVisibility(View.GONE);
				searchOptionsLayout.setVisibility(View.GONE);

				ch_exactMatchSearch.setChecked(false);
				ch_anyWordSearch.setChecked(false);

				String option = UserPreferences.getInstance(StudyPlannerBibleReader.this).getSearchOption();
				if (option.equalsIgnoreCase("Any Word Search")) {
					ch_anyWordSearch.setChecked(true);
					txt_exactMatchSearch.setText("Any Word Search");
				} else if (option.equalsIgnoreCase("Exact Match Search")) {
					ch_exactMatchSearch.setChecked(true);
					txt_exactMatchSearch.setText("Exact Match Search");
				}

				HistoryDBHelper helper = new HistoryDBHelper(StudyPlannerBibleReader.this);
				List<HistoryEntity> historyEntities = helper.read(null, null, null, null);
				List<HistoryEntity> historyEntitiestemps = new ArrayList<>(historyEntities);

				historyEntities.clear();

				/* Keep only search entries that have no supporting link */
				for (HistoryEntity historyEntity : historyEntitiestemps) {
					if (TextUtils.isEmpty(historyEntity.SupportingLink) && !TextUtils.isEmpty(historyEntity.iIsFromSearch) && historyEntity.iIsFromSearch.equalsIgnoreCase("1")) {
						historyEntities.add(historyEntity);
					}
				}

				if (historyEntities.size() > 0) {
					presentSearch(historyEntities.get(0));
				} else {
					CommonUtils.showSoftKeyBoard(StudyPlannerBibleReader.this, et_searchRequest);
				}
			}

		}
	}

	public void showBookMarkPopup() {

		hideGrid();

		if (TextUtils.isEmpty(UserPreferences.getInstance(StudyPlannerBibleReader.this).getEmail())) {

			CommonUtils.showUtilitiesAlert(StudyPlannerBibleReader.this, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					navigateToSignUpLayout();

				}
			});
		} else {

			try {
				BookmarkPopupActivity.OLD_TESTAMENTS_BOOKS_FULLNAME = getOldTestamentsFullNamesArray();
				BookmarkPopupActivity.NEW_TESTAMENTS_BOOKS_FULLNAME = getNewTestamentsFullNamesArray();

				BookmarkPopupActivity.OLD_TESTAMENTS_CHAPTER = getOldTestamentsChapters();
				BookmarkPopupActivity.NEW_TESTAMENTS_CHAPTER = getNewTestamentsChapters();

				BookmarkPopupActivity.BIBLE_VERSES_JSON_DATA = dictVerseObj.toString();

				BookmarkPopupActivity.SELECTED_BIBLE_BOOK_ID = getSelectedBibleID();
				BookmarkPopupActivity.SELECTED_BIBLE_BOOK_NAME = getSelectedBibleName();

			} catch (Exception e) {
				e.printStackTrace();
			}

			Intent intent = new Intent(StudyPlannerBibleReader.this, BookmarkPopupActivity.class);
			startActivity(intent);

		}
	}

	public void showNotes() {

		hideGrid();
		if (TextUtils.isEmpty(UserPreferences.getInstance(StudyPlannerBibleReader.this).getEmail())) {
			CommonUtils.showUtilitiesAlert(StudyPlannerBibleReader.this, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					isFromNote = true;
					navigateToSignUpLayout();
				}
			});
		} else {
			callNotesIntent();
		}
	}

	public boolean isFromNote = false;

	private void callNotesIntent() {
		Intent intent = new Intent(StudyPlannerBibleReader.this, AddNoteActivity.class);
		showNotesView(intent, 745);
	}

	private void addToBookMark() {

		String title = txt_chapter_verse.getText().toString();

		if(title.split("[\u2013]").length>1) {
			title =  title.split("[\u2013]")[1].trim();
		}else{
			title =  title.split("[\u2013]")[0].trim();
		}


		String whConditions = "BookMarkTitle=\"" + title + "\" AND iBookId = \"" + getSelectedBibleID() + "\"";

		final BookmarkDBHelper bookmarkDBHelper = new BookmarkDBHelper(StudyPlannerBibleReader.this);
		List<BookmarkEntity> bookmarkEntities = bookmarkDBHelper.read(null, whConditions, null, null);
		if (bookmarkEntities != null && !bookmarkEntities.isEmpty()) {
			CommonUtils.showAlert(this, title + " is previously bookmarked!", false);
			return;
		}

		final BookmarkEntity bookmarkEntity = new BookmarkEntity();
		bookmarkEntity.BookMarkTitle = title;
		bookmarkEntity.BookMarkDate = CommonUtils.getCurrentGMTDateinIOSFormat();


		if (getCurrentFragment() != null && getCurrentFragment().isSameFragment(BibleReaderFragment.class)) {
			BibleReaderFragment readerFragment = (BibleReaderFragment) getCurrentFragment();
			bookmarkEntity.SupportingLink = BibleReaderFragment.class.getSimpleName() + "#" + readerFragment.bid + "#" + readerFragment.cid + "#" + readerFragment.id;
		} else if (getCurrentFragment() != null && getCurrentFragment().isSameFragment(ChapterViewFragment.class)) {
			ChapterViewFragment readerFragment = (ChapterViewFragment) getCurrentFragment();
			bookmarkEntity.SupportingLink = ChapterViewFragment.class.getSimpleName() + "#" + readerFragment.bookPath + "#" + readerFragment.bookTitle + "#" + readerFragment.bibleProductId;

		}

		if (!TextUtils.isEmpty(bookmarkEntity.SupportingLink)) {
			CommonUtils.showMutiButtonAlert(this, "ROR Bible Reader", "You're about to bookmark " + title + " ? ", "Cancel", "Bookmark", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

					bookmarkEntity.iBookId = getSelectedBibleID();
					bookmarkEntity.vXmlBookName = getSelectedBibleName();

					if (bookmarkDBHelper.insert(bookmarkEntity) > 0) {
						img_bookmark.setBackgroundResource(R.drawable.bookmark_on);
						String date = CommonUtils.parseDate(bookmarkEntity.BookMarkDate);

						String message = bookmarkEntity.BookMarkTitle + " has been successfully bookmarked! \n" + date;

						analyticsmanager.logEvent(new EventType.EventCount("verses_bookmarked"));

						try {
							SpannableString spannableString = new SpannableString(message);
							spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.date_text_size)), message.indexOf(date), message.indexOf(date) + date.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							CommonUtils.showAlert(StudyPlannerBibleReader.this, spannableString, false);

						} catch (Exception e) {
							e.printStackTrace();
							CommonUtils.showAlert(StudyPlannerBibleReader.this, message, false);
						}
					}

				}
			});
		}
	}

	public void showStoresFragment(int position) {
		mNavigationDrawerFragment.navigateToStoreFragment(position);
	}

	public void navigateToSettingsFragment() {
		mNavigationDrawerFragment.navigateToSettingsFragment();
		if (!mNavigationDrawerFragment.isDrawerOpen()) {
			mNavigationDrawerFragment.openDrawer();
		}
	}

	public void removePulpitView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.relativeLayout);
		pulpitLayout = (FrameLayout) findViewById(R.id.pulpit_popup_Layout);
		LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);

		mainParams.weight = 0f;
		childParams.weight = 6f;

		layout.setLayoutParams(childParams);
		pulpitLayout.setLayoutParams(mainParams);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		showPulpit = false;

	}

	boolean showPulpit = false;

	public void navigateToPulpitFragment() {
		showPulpit = true;

		onSaveInstanceState(new Bundle());
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (showPulpit) {
			outState.putString("showPulpit", "yes");
		}
	}

	public void showPulpitFragment() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.relativeLayout);
		pulpitLayout = (FrameLayout) findViewById(R.id.pulpit_popup_Layout);
		// weight 4 for the primary (book) layout
		LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		// weight 2 for the pulpit layout

		LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);

		childParams.weight = 2f;
		mainParams.weight = 4f;
		layout.setLayoutParams(mainParams);
		pulpitLayout.setLayoutParams(childParams);
		getSupportFragmentManager().beginTransaction().replace(R.id.pulpit_popup_Layout, new PulpitFragment())
				.addToBackStack(null).commitAllowingStateLoss();
	}

	public void hideGrid() {

		CommonUtils.dismissSoftKeyBoard(StudyPlannerBibleReader.this, et_searchRequest);

		if (history_popup_Layout.getVisibility() == View.VISIBLE) {
			history_popup_Layout.setVisibility(View.GONE);
			return;
		}

		if (chapter_popup_Layout.getVisibility() == View.VISIBLE) {
			chapter_popup_Layout.setVisibility(View.GONE);
			return;
		}

		search_popup_Layout.setVisibility(View.GONE);
		try {
			chaptersgridLayout.setVisibility(View.GONE);
			versesgridLayout.setVisibility(View.GONE);
			booksgridLayout.setVisibility(View.VISIBLE);
			txt_chapter_header.setText("Bible Books");
			txt_verse_header.setText("Bible Books");
			txt_verse_header.setVisibility(View.VISIBLE);
			txt_chapter_header.setVisibility(View.GONE);
			chapter_top_arrow.setVisibility(View.GONE);
			versesgrid.removeAllViews();
			chaptersgrid.removeAllViews();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void navigateToSignUpLayout() {
		Intent mIntent = HelpScreenActivity.getIntent(StudyPlannerBibleReader.this);
		mIntent.putExtra("BUNDLE_IMAGE_NUMBER", imageNumber);
		( StudyPlannerBibleReader.this).startActivityForResult(
				mIntent, 741);
		// cycle through help images 1..5
		if(imageNumber != 5) {
			imageNumber++;
		} else {
			imageNumber = 1;
		}
	}


	public void getLastVisitedPage() {

		LastVisitedBookDBHelper helper = new LastVisitedBookDBHelper(StudyPlannerBibleReader.this);
		List<LastVisitedBookEntity> entities = helper.read();
		if (entities != null)
			if (!entities.isEmpty()) {
				DEFAULT_VERSE_ID = entities.get(0).Verse;
				DEFAULT_CHAPTER_ID = entities.get(0).Chapter;
				DEFAULT_BOOK_ID = entities.get(0).Title;
				if (!TextUtils.isEmpty(entities.get(0).vXmlBookName)) {
					String whConditions = "PDFUrl LIKE '%" + entities.get(0).vXmlBookName + "%'";

					BookDBHelper bookHelper = new BookDBHelper(this);
					List<BookEntity> bookEntities = bookHelper.read(null, whConditions, null, null);
					if (!bookEntities.isEmpty()) {
						BookEntity bookDetails = bookEntities.get(0);
						String path = bookDetails.PDFUrl;
						selectedBiblePath = CommonUtils.getRORBibleFilesDir(this).getAbsolutePath() + "/" + CommonUtils.getFilenameFromURL(path);
						selectedBibleName = CommonUtils.getFilenameFromURL(path);

						selectedBibleID = bookDetails.ProductId;

						whConditions = "ProductId = \"" + selectedBibleID + "\"";

						List<BookEntity> bookDetailsList = new BookDBHelper(this).read(null, whConditions, null, null);

						if (!hasAuiodBibleLoaded) {
							if (!bookDetailsList.isEmpty()) {
								if (bookDetailsList.get(0).ProductType.equalsIgnoreCase("Audio")) {
									isAudioBible = true;
									hasAuiodBibleLoaded = true;
									audioBookLoaded = bookDetailsList.get(0);
									audioBid = DEFAULT_BOOK_ID;
									audioCid = DEFAULT_CHAPTER_ID;
									audioVerseId = DEFAULT_VERSE_ID;
								} else {
									isAudioBible = false;
									hasAuiodBibleLoaded = false;
								}
							} else {
								isAudioBible = false;
								hasAuiodBibleLoaded = false;
							}
						}
					}
				}

			}

	}

	public void clearHistory(@SuppressWarnings("unused") View view) {
		HistoryDBHelper helper = new HistoryDBHelper(this);

		helper.delete((String) null);
		hIstoryAdapter.updateAdapter(new ArrayList<HistoryEntity>());
	}

	public void backToSearch(@SuppressWarnings("unused") View view) {
		if (txt_searchBackText.getText().toString().trim().equalsIgnoreCase("Search")) {
			searchViewLayout.setVisibility(View.VISIBLE);
			searchOptionsLayout.setVisibility(View.GONE);
			ch_exactMatchSearch.setChecked(false);
			ch_anyWordSearch.setChecked(false);
			CommonUtils.showSoftKeyBoard(this, et_searchRequest);
		} else {
			txt_searchBackText.setText("Search");
			txt_searchTitle.setText("Search Option");
			predictiveSearchOptionsSelectionLayout.setVisibility(View.GONE);
			searchOptionsSelectionLayout.setVisibility(View.VISIBLE);
			clearAll();
		}
	}

	public void go(@SuppressWarnings("unused") View view) {
		searchViewLayout.setVisibility(View.VISIBLE);
		searchOptionsLayout.setVisibility(View.GONE);

		if (txt_searchBackText.getText().toString().trim().equalsIgnoreCase("Search")) {
			txt_searchType.setText("Active Search Range : ");
			if (ch_exactMatchSearch.isChecked()) {
				txt_exactMatchSearch.setText("Exact Match Search");
			} else if (ch_anyWordSearch.isChecked()) {
				txt_exactMatchSearch.setText("Any Word Search");
			}else {
				txt_exactMatchSearch.setText("Exact Match Search");
			}
		} else {
			txt_searchType.setText("Predictive Search Range : ");


			StringBuilder builder = new StringBuilder();
			if(ch_oldTestament.isChecked()){
				builder.append("Old Testament,");
			}
			if(ch_newTestament.isChecked()){
				builder.append("New Testament,");
			}
			if(ch_law.isChecked()){
				builder.append("Law,");
			}
			if(ch_prophet.isChecked()){
				builder.append("Prophet,");
			}
			if(ch_wisdom.isChecked()){
				builder.append("Wisdom,");
			}
			if(ch_gospel.isChecked()){
				builder.append("Gospel,");
			}
			if(ch_epistles.isChecked()){
				builder.append("Epistles,");
			}
			if(builder.length() >0 ){
				builder.deleteCharAt(builder.length()-1);
				txt_exactMatchSearch.setText(builder.toString());
			}

			ch_exactMatchSearch.setChecked(false);
			ch_anyWordSearch.setChecked(false);

		}

		CommonUtils.showSoftKeyBoard(this, et_searchRequest);
		et_searchRequest.setText("");
		count = 0;
		txt_searchCount.setText("");
		searchResultView.setVisibility(View.GONE);

	}

	public void exactMatchSearch(@SuppressWarnings("unused") View view) {
		if (ch_exactMatchSearch.isChecked()) {
			ch_exactMatchSearch.setChecked(false);
			ch_anyWordSearch.setChecked(false);
		} else {
			ch_exactMatchSearch.setChecked(true);
			ch_anyWordSearch.setChecked(false);
		}
	}

	public void selectPredictiveSearch(View view) {

		LinearLayout layout = (LinearLayout) view;
		setSelection(layout.getChildAt(0).getId(), false);
	}


}
