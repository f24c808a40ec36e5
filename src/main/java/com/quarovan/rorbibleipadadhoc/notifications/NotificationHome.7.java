package com.quarovan.rorbibleipadadhoc.notifications;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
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
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.quarovan.rorbibleipadadhoc.BookmarkPopupActivity;
import com.quarovan.rorbibleipadadhoc.HelpScreenActivity;
import com.quarovan.rorbibleipadadhoc.PulpitFragment;
import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.adapter.HIstoryAdapter;
import com.quarovan.rorbibleipadadhoc.analytics.AnalyticsManager;
import com.quarovan.rorbibleipadadhoc.analytics.EventType;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.BookmarkEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.HistoryEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookmarkDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.HistoryDBHelper;
import com.quarovan.rorbibleipadadhoc.note.AddNoteActivity;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.quarovan.rorbibleipadadhoc.views.BookGrid;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class NotificationHome extends FragmentActivity implements
		NavigationDrawerFragment.NavigationDrawerCallbacks, View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, NotificationCallbacks {

	public FrameLayout pulpitLayout;
	public View img_bookmark;

	private View booksgridLayout;
	private View versesgridLayout;
	private View chaptersgridLayout;
	private GridLayout chaptersgrid;
	private GridLayout versesgrid;
	public View chapter_popup_Layout;
	public View history_popup_Layout;
	public View searchViewLayout;

	public boolean isAudioBible;
	private HIstoryAdapter hIstoryAdapter;
	private ListView historyListView;
	private String chapterName;
	public TextView txt_chapter_verse;
	public TextView txtBack;
	private ImageView chapter_top_arrow;
	private TextView txt_chapter_header;
	private TextView txt_verse_header;
	public String audioBid;
	public String audioCid;
	public String audioVerseId;
	public BookEntity audioBookLoaded;
	public View topBar;
	private JSONObject dictVerseObj;

	public View search_popup_Layout;
	public View searchOptionsLayout;
	private TextView txt_exactMatchSearch;
	private RadioButton ch_exactMatchSearch;
	private RadioButton ch_anyWordSearch;
	private TextView txt_searchCount;
	private TextView txt_searchingText;
	private WebView searchResultView;
	private EditText et_searchRequest;
	public boolean isSearchfromSplitView = false;

	private AnalyticsManager analyticsmanager;
	public int imageNumber = 1;

	boolean showPulpit = false;
	public boolean isFromNote = false;

	private View getBookView(final String book, final String testament,
			final int pos) {
		final BookGrid grid = new BookGrid(this);
		GridLayout.LayoutParams param = new GridLayout.LayoutParams(
				GridLayout.spec(Integer.MIN_VALUE, 1.0f),
				GridLayout.spec(Integer.MIN_VALUE, 1.0f));
		param.setMargins(3, 3, 3, 3);
		grid.setPadding(5, 2, 5, 2);
		grid.setLayoutParams(param);
		grid.setText(book);
		grid.setTag(testament);
		grid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int chapter;
				if (((String) v.getTag()).equalsIgnoreCase("old")) {
					List<String> list = new ArrayList<String>(
							Arrays.asList(getOldTestamentsShortNamesArray()));
					int index = list.indexOf(book);
					chapterName = getOldTestamentsFullNamesArray()[index];
					chapter = getOldTestamentsChapters()[index];
				} else {
					List<String> list = new ArrayList<String>(
							Arrays.asList(getNewTestamentsShortNamesArray()));
					int index;
					if (pos == 10) {
						index = list.indexOf(book);
					} else {
						index = list.lastIndexOf(book);
					}

					chapterName = getNewTestamentsFullNamesArray()[index];
					chapter = getNewTestamentsChapters()[index];
				}
				txt_verse_header.setText(chapterName);
				txt_chapter_header.setVisibility(View.VISIBLE);
				txt_chapter_header.setText("Bible Books");
				addChapters(chaptersgrid, chapter, chapterName);
				booksgridLayout.setVisibility(View.GONE);
				chaptersgridLayout.setVisibility(View.VISIBLE);
				chapter_top_arrow.setVisibility(View.VISIBLE);
			}
		});
		return grid;
	}

	private View getVerseView(final int currentVerse, final String bid,
			final String cid) {
		final String verseid = String.valueOf(currentVerse + 1);
		final BookGrid grid = new BookGrid(this);
		GridLayout.LayoutParams param = new GridLayout.LayoutParams(
				GridLayout.spec(Integer.MIN_VALUE, 1.0f),
				GridLayout.spec(Integer.MIN_VALUE, 1.0f));
		param.setMargins(3, 3, 3, 3);
		grid.setPadding(5, 2, 5, 2);
		grid.setLayoutParams(param);
		grid.setText(verseid);
		grid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clickedView) {
				hideGrid();
				showChapter(bid, cid, verseid, true);
				if (isAudioBible) {
					audioBid = bid;
					audioCid = cid;
					audioVerseId = verseid;
					loadBibleWithAudio(audioBookLoaded, false);
					isAudioBible = false;
				}
			}
		});
		return grid;
	}

	private View getChapterView(final int currentChapter, final String bookName) {
		final String cid = String.valueOf(currentChapter + 1);
		final BookGrid grid = new BookGrid(this);
		GridLayout.LayoutParams param = new GridLayout.LayoutParams(
				GridLayout.spec(Integer.MIN_VALUE, 1.0f),
				GridLayout.spec(Integer.MIN_VALUE, 1.0f));
		param.setMargins(3, 3, 3, 3);
		grid.setPadding(5, 2, 5, 2);
		grid.setLayoutParams(param);
		grid.setText(cid);
		grid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int verseCount = getVerseCountOfMainBible(bookName, cid);
				txt_verse_header.setText(bookName + " "
						+ grid.getText().toString());
				txt_chapter_header.setText(bookName);
				chaptersgridLayout.setVisibility(View.GONE);
				versesgridLayout.setVisibility(View.VISIBLE);
				addVerses(versesgrid, verseCount, bookName, cid);

				Map<String, String> array = new HashMap<String, String>();
				array.put("book_name", bookName);
				array.put("verses", "" + verseCount);
				array.put("chapter", cid);
				analyticsmanager.logEvent(new EventType.EventWithProperties(
						"book_read", array));

			}
		});
		return grid;
	}

	private void addGridItems(GridLayout gridLayout, String[] items) {
		if (items == null) {
			return;
		}
		final String testament = gridLayout.getId() == R.id.oldtestamentgrid? "old": "new";
		int count = 0;
		for (String item : items) {
			gridLayout.addView(getBookView(item, testament, count), count);
			count++;
		}
	}

	private void addChapters(GridLayout gridLayout, int chapterscount,
			String bookName) {
		for (int i = 0; i < chapterscount; i++) {
			gridLayout.addView(getChapterView(i, bookName), i);
		}
	}

	private void addVerses(GridLayout gridLayout, int versescount,
			String bookName, String chapid) {
		for (int i = 0; i < versescount; i++) {
			gridLayout.addView(getVerseView(i, bookName, chapid), i);
		}
	}

	@Override
	public void onClick(View v) {
		boolean isFreeItemDownloaded = CommonUtils.isFreeBibleDownloaded(this);
		switch (v.getId()) {
		case R.id.img_bookmark:

			if (!isFreeItemDownloaded) {
				return;
			}
			hideGrid();
			if (TextUtils.isEmpty(UserPreferences.getInstance(this).getEmail())) {
				CommonUtils.showUtilitiesAlert(this,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								navigateToSignUpLayout();
							}
						});
			} else {
				if (getCurrentFragment() != null
						&& getCurrentFragment().isSameFragment(
								BibleReaderFragment.class)) {
					addToBookMark();
				}
			}

			break;
		case R.id.img_notetaken:
			handleNoteClick();
			break;
		case R.id.img_search:
			handleSearchClick();
			isSearchfromSplitView = false;
			break;

		case R.id.img_history:
			if (!isFreeItemDownloaded) {
				return;
			}

			if (history_popup_Layout.getVisibility() == View.VISIBLE) {
				hideGrid();
			} else {
				hideGrid();
				history_popup_Layout.setVisibility(View.VISIBLE);
				HistoryDBHelper historyDBHelper = new HistoryDBHelper(this);
				List<HistoryEntity> historyList = historyDBHelper.read(null,
						null, null, null);
				List<HistoryEntity> tempList = new ArrayList<HistoryEntity>(
						historyList);
				historyList.clear();
				for (HistoryEntity entity : tempList) {
					if (TextUtils.isEmpty(entity.iIsFromSearch)
							|| !entity.iIsFromSearch.equalsIgnoreCase("1")) {
						historyList.add(entity);
					}
				}

				hIstoryAdapter = new HIstoryAdapter(this, historyList);
				historyListView.setAdapter(hIstoryAdapter);
			}

			break;
		case R.id.img_browse:
		case R.id.txt_chapter_verse:

			if (!isFreeItemDownloaded) {
				return;
			}
			initialzeGridData();
			if (chapter_popup_Layout.getVisibility() != View.VISIBLE) {
				hideGrid();
				chapter_popup_Layout.setVisibility(View.VISIBLE);
			} else {
				hideGrid();
			}
			break;
		case 2131362291:
			hideGrid();
			if (getCurrentFragment() instanceof ChapterViewFragment
					&& txtBack.getVisibility() == View.VISIBLE) {
				onBackPressed();
			}
			topBar.performClick();
			break;
		case R.id.topBar:
			hideGrid();
			break;
		case R.id.txt_back:
			hideGrid();
			if (getCurrentFragment() instanceof ChapterViewFragment) {
				onBackPressed();
			}
			topBar.performClick();
			break;

		default:
			break;
		}
	}

	public void handleNoteClick() {
		if (!CommonUtils.isFreeBibleDownloaded(this)) {
			return;
		}
		showNotes();
	}

	public void handleSearchClick() {
		if (!CommonUtils.isFreeBibleDownloaded(this)) {
			return;
		}

		hideGrid();
		if (search_popup_Layout.getVisibility() != View.VISIBLE
				&& getCurrentFragment() != null
				&& getCurrentFragment()
						.isSameFragment(BibleReaderFragment.class)) {
			search_popup_Layout.setVisibility(View.VISIBLE);
			searchViewLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.searchhistoryListView).setVisibility(
					View.GONE);
			findViewById(R.id.txt_search_title).setVisibility(View.VISIBLE);
			findViewById(R.id.txt_history).setVisibility(View.VISIBLE);
			findViewById(R.id.txt_search_result_view).setVisibility(
					View.GONE);
			et_searchRequest.setText("");
			txt_searchCount.setText("");
			txt_searchingText.setVisibility(View.GONE);
			searchResultView.setVisibility(View.GONE);
			searchOptionsLayout.setVisibility(View.GONE);
			ch_exactMatchSearch.setChecked(false);
			ch_anyWordSearch.setChecked(false);
			String str_option = UserPreferences.getInstance(this)
					.getSearchOption();
			if (str_option.equalsIgnoreCase("Any Word Search")) {
				ch_anyWordSearch.setChecked(true);
				txt_exactMatchSearch.setText("Any Word Search");
			} else if (str_option.equalsIgnoreCase("Exact Match Search")) {
				ch_exactMatchSearch.setChecked(true);
				txt_exactMatchSearch.setText("Exact Match Search");
			}
			HistoryDBHelper historyDBHelper = new HistoryDBHelper(this);
			List<HistoryEntity> historyList = historyDBHelper.read(null, null,
					null, null);
			List<HistoryEntity> tempList = new ArrayList<HistoryEntity>(
					historyList);
			historyList.clear();

			for (HistoryEntity entity : tempList) {
				if (TextUtils.isEmpty(entity.SupportingLink)
						&& !TextUtils.isEmpty(entity.iIsFromSearch)
						&& entity.iIsFromSearch.equalsIgnoreCase("1")) {
					historyList.add(entity);
				}
			}
			if (historyList.size() > 0) {
				presentSearch(historyList.get(0));
			} else {
				CommonUtils.showSoftKeyBoard(this, et_searchRequest);
			}
		}
	}

	public void showBookMarkPopup() {
		hideGrid();
		if (TextUtils.isEmpty(UserPreferences.getInstance(this).getEmail())) {
			CommonUtils.showUtilitiesAlert(this,
					new DialogInterface.OnClickListener() {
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
				BookmarkPopupActivity.BIBLE_VERSES_JSON_DATA = dictVerseObj
						.toString();
				BookmarkPopupActivity.SELECTED_BIBLE_BOOK_ID = getSelectedBibleID();
				BookmarkPopupActivity.SELECTED_BIBLE_BOOK_NAME = getSelectedBibleName();
			} catch (Exception e) {
				e.printStackTrace();
			}

			startActivity(new Intent(this, BookmarkPopupActivity.class));
		}
	}

	public void showNotes() {
		hideGrid();
		if (TextUtils.isEmpty(UserPreferences.getInstance(this).getEmail())) {
			CommonUtils.showUtilitiesAlert(this,
					new DialogInterface.OnClickListener() {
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

	private void callNotesIntent() {
		Intent intent = new Intent(this, AddNoteActivity.class);
		showNotesView(intent, 745);
	}

	private void addToBookMark() {
		String[] str_bookMarkTitle = txt_chapter_verse.getText().toString()
				.split("[\u2013]");
		String title;
		if (str_bookMarkTitle.length > 1) {
			title = str_bookMarkTitle[1].trim();
		} else {
			title = str_bookMarkTitle[0].trim();
		}
		// Double quotes are doubled so the values stay inside their quoted literals
		String selectionClause = "BookMarkTitle=\"" + title.replace("\"", "\"\"") + "\" AND "
				+ "iBookId = \"" + String.valueOf(getSelectedBibleID()).replace("\"", "\"\"") + "\"";

		final BookmarkDBHelper bookmarkDBHelper = new BookmarkDBHelper(this);
		List<BookmarkEntity> list = bookmarkDBHelper.read(null,
				selectionClause, null, null);
		if (list != null && !list.isEmpty()) {
			CommonUtils.showAlert(this, title
					+ " is previously bookmarked!", false);
		} else {
			final BookmarkEntity bookmarkEntity = new BookmarkEntity();
			bookmarkEntity.BookMarkTitle = title;
			bookmarkEntity.BookMarkDate = CommonUtils
					.getCurrentGMTDateinIOSFormat();
			if (getCurrentFragment() != null
					&& getCurrentFragment().isSameFragment(
							BibleReaderFragment.class)) {
				BibleReaderFragment fragment = ((BibleReaderFragment) getCurrentFragment());
				bookmarkEntity.SupportingLink = BibleReaderFragment.class
						.getSimpleName()
						+ "#"
						+ fragment.bid
						+ "#"
						+ fragment.cid
						+ "#"
						+ fragment.id;
			} else if (getCurrentFragment() != null
					&& getCurrentFragment().isSameFragment(
							ChapterViewFragment.class)) {
				ChapterViewFragment fragment = ((ChapterViewFragment) getCurrentFragment());
				bookmarkEntity.SupportingLink = ChapterViewFragment.class
						.getSimpleName()
						+ "#"
						+ fragment.bookPath
						+ "#"
						+ fragment.bookTitle
						+ "#" + fragment.bibleProductId;
			}
			if (!TextUtils.isEmpty(bookmarkEntity.SupportingLink)) {
				CommonUtils.showMutiButtonAlert(this,
						"ROR Bible Reader", "You're about to bookmark "
								+ title + " ? ", "Cancel", "Bookmark",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								bookmarkEntity.iBookId = getSelectedBibleID();
								bookmarkEntity.vXmlBookName = getSelectedBibleName();
								long id = bookmarkDBHelper
										.insert(bookmarkEntity);
								if (id > 0) {
									img_bookmark
									.setBackgroundResource(R.drawable.bookmark_on);
									String dateString = CommonUtils
											.parseDate(bookmarkEntity.BookMarkDate);
									String message = bookmarkEntity.BookMarkTitle
											+ " has been successfully bookmarked!"
											+ " \n"
											+ dateString;
									analyticsmanager
									.logEvent(new EventType.EventCount(
											"verses_bookmarked"));
									try {
										SpannableString ss = new SpannableString(
												message);
										ss.setSpan(
												new AbsoluteSizeSpan(
														getResources()
														.getDimensionPixelSize(
																R.dimen.date_text_size)),
																message.indexOf(dateString),
																message.indexOf(dateString)
																+ dateString.length(),
																Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
										CommonUtils.showAlert(
												NotificationHome.this, ss,
												false);
									} catch (Exception e) {
										e.printStackTrace();
										CommonUtils
										.showAlert(
												NotificationHome.this,
												message,
												false);
									}
								}
							}
						});
			}

		}
	}

	/**
	 * Call this method will remove the pulpit view from screen and keep only
	 * the other views
	 */
	public void removePulpitView() {
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
		pulpitLayout = (FrameLayout) findViewById(R.id.pulpit_popup_Layout);
		LinearLayout.LayoutParams paramsA = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams paramsB = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT);
		paramsA.weight = 0.0f;
		paramsB.weight = 6.0f;
		relativeLayout.setLayoutParams(paramsB);
		pulpitLayout.setLayoutParams(paramsA);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		showPulpit = false;

	}

	public void navigateToPulpitFragment() {
		showPulpit = true;
		Bundle outState = new Bundle();
		onSaveInstanceState(outState);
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
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
		pulpitLayout = (FrameLayout) findViewById(R.id.pulpit_popup_Layout);
		LinearLayout.LayoutParams paramsA = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams paramsB = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT);
		paramsB.weight = 2.0f;
		paramsA.weight = 4.0f;
		relativeLayout.setLayoutParams(paramsA);
		pulpitLayout.setLayoutParams(paramsB);

		FragmentManager frgManager = getSupportFragmentManager();
		Fragment fragment = new PulpitFragment();
		frgManager.beginTransaction()
				.replace(R.id.pulpit_popup_Layout, fragment)
				.addToBackStack(null).commitAllowingStateLoss();
	}

	public void hideGrid() {
		CommonUtils.dismissSoftKeyBoard(this, et_searchRequest);
		if (history_popup_Layout.getVisibility() == View.VISIBLE) {
			history_popup_Layout.setVisibility(View.GONE);
		} else if (chapter_popup_Layout.getVisibility() == View.VISIBLE) {
			chapter_popup_Layout.setVisibility(View.GONE);
		} else {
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
	}

	public void navigateToSignUpLayout() {
		Intent intent = HelpScreenActivity.getIntent(this);
		intent.putExtra("BUNDLE_IMAGE_NUMBER", imageNumber);
		startActivityForResult(intent, 741);
		imageNumber = imageNumber == 5 ? 1 : imageNumber + 1;
	}
}
