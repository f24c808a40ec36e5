package com.quarovan.rorbibleipadadhoc;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayout;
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

public class HomeActivity extends BaseActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks,
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Fragment managing the behaviors, interactions and presentation of the
     * navigation drawer.
     */
    public NavigationDrawerFragment mNavigationDrawerFragment;
    public TextView txtBack;
    public TextView txt_chapter_verse;
    private GridLayout chaptersgrid, versesgrid;
    public View search_popup_Layout, topBar, searchViewLayout, history_popup_Layout, searchOptionsLayout;
    private View booksgridLayout, chaptersgridLayout, versesgridLayout;
    public View chapter_popup_Layout;
    public View img_bookmark;
    public FrameLayout pulpitLayout;
    private ImageView chapter_top_arrow;
    private TextView txt_chapter_header, txt_verse_header, txt_searchCount, txt_searchingText;
    private EditText et_searchRequest;
    private WebView searchResultView;
    private JSONObject dictVerseObj;
    private String chapterName;

    private RadioButton ch_exactMatchSearch;
    private RadioButton ch_anyWordSearch;
    private ListView historyListView;
    private HIstoryAdapter hIstoryAdapter;
    private TextView txt_exactMatchSearch;

    public boolean isSearchfromSplitView = false;
    public boolean isAudioBible;
    public int imageNumber = 1;
    boolean showPulpit = false;
    public boolean isFromNote = false;
    public String audioBid, audioCid, audioVerseId;
    public BookEntity audioBookLoaded;
    private AnalyticsManager analyticsmanager;

    private View getBookView(final String book, final String testament, final int pos) {
        BookGrid gridview = new BookGrid(this);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, 1f),
                GridLayout.spec(GridLayout.UNDEFINED, 1f));
        params.setMargins(3, 3, 3, 3);
        gridview.setPadding(5, 2, 5, 2);
        gridview.setLayoutParams(params);
        gridview.setText(book);
        gridview.setTag(testament);
        gridview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                int time;
                if (((String) view.getTag()).equalsIgnoreCase("old")) {
                    ArrayList<String> bookShortCodes = new ArrayList<String>(Arrays.asList(getOldTestamentsShortNamesArray()));
                    String bookCode = book;
                    int idx = bookShortCodes.indexOf(bookCode);
                    chapterName = getOldTestamentsFullNamesArray()[idx];
                    time = getOldTestamentsChapters()[idx];
                } else {
                    ArrayList<String> bookShortCodes = new ArrayList<String>(Arrays.asList(getNewTestamentsShortNamesArray()));
                    String bookCode = book;
                    int idx;
                    if (pos == 10) {
                        idx = bookShortCodes.indexOf(bookCode);
                    } else {
                        idx = bookShortCodes.lastIndexOf(bookCode);
                    }
                    chapterName = getNewTestamentsFullNamesArray()[idx];
                    time = getNewTestamentsChapters()[idx];
                }
                txt_verse_header.setText(chapterName);
                txt_chapter_header.setVisibility(View.VISIBLE);
                txt_chapter_header.setText("Bible Books");
                addChapters(chaptersgrid, time, chapterName);
                booksgridLayout.setVisibility(View.GONE);
                chaptersgridLayout.setVisibility(View.VISIBLE);
                chapter_top_arrow.setVisibility(View.VISIBLE);

            }
        });
        return gridview;
    }

    private View getVerseView(final int j, final String bid, final String cid) {

        final String verseid = String.valueOf((j + 1));
        BookGrid chapterView = new BookGrid(this);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, 1f),
                GridLayout.spec(GridLayout.UNDEFINED, 1f));
        params.setMargins(3, 3, 3, 3);
        chapterView.setPadding(5, 2, 5, 2);
        chapterView.setLayoutParams(params);
        chapterView.setText(verseid);
        chapterView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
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
        return chapterView;
    }

    private View getChapterView(final int i, final String bookName) {
        final String cid = String.valueOf((i + 1));
        final BookGrid chapterView = new BookGrid(this);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, 1f),
                GridLayout.spec(GridLayout.UNDEFINED, 1f));
        params.setMargins(3, 3, 3, 3);
        chapterView.setPadding(5, 2, 5, 2);
        chapterView.setLayoutParams(params);
        chapterView.setText(cid);
        chapterView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                int verseCount = getVerseCountOfMainBible(bookName, cid);
                txt_verse_header.setText(bookName + " " + chapterView.getText().toString());
                txt_chapter_header.setText(bookName);
                chaptersgridLayout.setVisibility(View.GONE);
                versesgridLayout.setVisibility(View.VISIBLE);
                addVerses(versesgrid, verseCount, bookName, cid);
                Map map = new HashMap();
                map.put("book_name", bookName);
                map.put("verses", verseCount + "");
                map.put("chapter", cid);
                analyticsmanager.logEvent(new EventType.EventWithProperties("book_read", map));

            }

        });
        return chapterView;
    }

    private void addGridItems(GridLayout gridLayout, String bookNames[]) {
        if (bookNames == null) {
            return;
        }
        int j = 0;
        String testament;
        if (gridLayout.getId() == R.id.oldtestamentgrid) {
            testament = "old";
        } else {
            testament = "new";
        }
        for (int i = 0; i < bookNames.length; i++) {
            gridLayout.addView(getBookView(bookNames[i], testament, i), j);
            j++;
        }
    }

    private void addChapters(GridLayout gridLayout, int time, String bookName) {
        for (int i = 0; i < time; i++) {
            gridLayout.addView(getChapterView(i, bookName), i);
        }
    }

    private void addVerses(GridLayout gridLayout, int time, String bid, String cid) {
        for (int i = 0; i < time; i++) {
            gridLayout.addView(getVerseView(i, bid, cid), i);
        }
    }

    @Override
    public void onClick(View view) {
        boolean isEnable = CommonUtils.isFreeBibleDownloaded(this);
        switch (view.getId()) {
            case R.id.img_browse:
            case R.id.txt_chapter_verse:
                if (!isEnable)
                    return;
                initialzeGridData();
                if (chapter_popup_Layout.getVisibility() != View.VISIBLE) {
                    hideGrid();
                    chapter_popup_Layout.setVisibility(View.VISIBLE);
                } else {
                    hideGrid();
                }
                break;
            case R.id.img_back:
                hideGrid();
                if (getCurrentFragment() instanceof ChapterViewFragment && txtBack.getVisibility() == View.VISIBLE) {
                    onBackPressed();
                } else {
                    mNavigationDrawerFragment.openDrawer();
                }
                topBar.performClick();
                break;

            case R.id.txt_back:
                hideGrid();
                if (getCurrentFragment() instanceof ChapterViewFragment) {
                    onBackPressed();
                }
                topBar.performClick();
                break;

            case R.id.img_bookmark:
                if (!isEnable)
                    return;
                hideGrid();
                if (TextUtils.isEmpty(UserPreferences.getInstance(this).getEmail())) {
                    CommonUtils.showUtilitiesAlert(this, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            navigateToSignUpLayout();

                        }
                    });
                } else if (getCurrentFragment() != null && getCurrentFragment().isSameFragment(BibleReaderFragment.class)) {
                    addToBookMark();
                }
                break;
            case R.id.img_search:
                handleSearchClick();
                isSearchfromSplitView = false;

                break;

            case R.id.img_notetaken:
                handleNoteClick();
                break;

            case R.id.img_history:
                if (!isEnable)
                    return;
                if (history_popup_Layout.getVisibility() != View.VISIBLE) {
                    hideGrid();
                    history_popup_Layout.setVisibility(View.VISIBLE);
                    List<HistoryEntity> result = new HistoryDBHelper(this).read(null, null, null, null);
                    List<HistoryEntity> fullResult = new ArrayList<HistoryEntity>(result);
                    result.clear();
                    for (HistoryEntity h : fullResult) {
                        if (TextUtils.isEmpty(h.iIsFromSearch) || !h.iIsFromSearch.equalsIgnoreCase("1")) {
                            result.add(h);
                        }
                    }
                    hIstoryAdapter = new HIstoryAdapter(this, result);
                    historyListView.setAdapter(hIstoryAdapter);
                } else {
                    hideGrid();
                }
                break;

            case R.id.topBar:
                hideGrid();
                break;
        }

    }

    public void handleNoteClick() {
        if (!CommonUtils.isFreeBibleDownloaded(this))
            return;
        showNotes();
    }

    public void handleSearchClick() {
        if (!CommonUtils.isFreeBibleDownloaded(this))
            return;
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

                String searchMessage = UserPreferences.getInstance(this).getSearchOption();
                if (searchMessage.equalsIgnoreCase("Any Word Search")) {
                    ch_anyWordSearch.setChecked(true);
                    txt_exactMatchSearch.setText("Any Word Search");
                } else if (searchMessage.equalsIgnoreCase("Exact Match Search")) {
                    ch_exactMatchSearch.setChecked(true);
                    txt_exactMatchSearch.setText("Exact Match Search");
                }

                // Only plain search entries (not linked ones) are offered as the last search
                List<HistoryEntity> result = new HistoryDBHelper(this).read(null, null, null, null);
                List<HistoryEntity> fullResult = new ArrayList<HistoryEntity>(result);
                result.clear();
                for (HistoryEntity h : fullResult) {
                    if (TextUtils.isEmpty(h.SupportingLink) && !TextUtils.isEmpty(h.iIsFromSearch) && h.iIsFromSearch.equalsIgnoreCase("1")) {
                        result.add(h);
                    }

                }

                if (result.size() > 0) {
                    presentSearch(result.get(0));
                } else {
                    CommonUtils.showSoftKeyBoard(HomeActivity.this, et_searchRequest);
                }
            }
        }
    }

    public void showBookMarkPopup() {
        hideGrid();
        if (TextUtils.isEmpty(UserPreferences.getInstance(this).getEmail())) {
            CommonUtils.showUtilitiesAlert(this, new DialogInterface.OnClickListener() {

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
            startActivity(new Intent(this, BookmarkPopupActivity.class));
        }
    }

    public void showNotes() {
        hideGrid();
        if (TextUtils.isEmpty(UserPreferences.getInstance(this).getEmail())) {
            CommonUtils.showUtilitiesAlert(this, new DialogInterface.OnClickListener() {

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

        Intent add = new Intent(this, AddNoteActivity.class);
        showNotesView(add, 745);

    }

    private void addToBookMark() {
        String chapterVerse[] = txt_chapter_verse.getText().toString().split("[–]");

        String text;
        if (chapterVerse.length > 1) {
            text = chapterVerse[1].trim();
        } else {
            text = chapterVerse[0].trim();
        }
        String whereClause = "BookMarkTitle=\"" + text + "\" AND iBookId = \""
                + getSelectedBibleID() + "\"";
        final BookmarkDBHelper dbHelper = new BookmarkDBHelper(this);
        List<BookmarkEntity> note = dbHelper.read(null, whereClause, null, null);

        if (note != null && !note.isEmpty()) {
            CommonUtils.showAlert(this, text + " is previously bookmarked!", false);
            return;
        }
        final BookmarkEntity bEntity = new BookmarkEntity();
        bEntity.BookMarkTitle = text;
        bEntity.BookMarkDate = CommonUtils.getCurrentGMTDateinIOSFormat();
        if (getCurrentFragment() != null && getCurrentFragment().isSameFragment(BibleReaderFragment.class)) {
            BibleReaderFragment frag = (BibleReaderFragment) getCurrentFragment();
            bEntity.SupportingLink = BibleReaderFragment.class.getSimpleName() + "#" + frag.bid + "#"
                    + frag.cid + "#" + frag.id;
        } else if (getCurrentFragment() != null && getCurrentFragment().isSameFragment(ChapterViewFragment.class)) {
            ChapterViewFragment frag = (ChapterViewFragment) getCurrentFragment();
            bEntity.SupportingLink = ChapterViewFragment.class.getSimpleName() + "#" + frag.bookPath + "#"
                    + frag.bookTitle + "#" + frag.bibleProductId;
        }

        if (!TextUtils.isEmpty(bEntity.SupportingLink)) {
            CommonUtils.showMutiButtonAlert(this, "ROR Bible Reader", "You're about to bookmark " + text + " ? ", "Cancel",
                    "Bookmark", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            bEntity.iBookId = getSelectedBibleID();
                            bEntity.vXmlBookName = getSelectedBibleName();

                            if (dbHelper.insert(bEntity) > 0) {
                                img_bookmark.setBackgroundResource(R.drawable.bookmark_on);
                                String date = CommonUtils.parseDate(bEntity.BookMarkDate);
                                String mes = bEntity.BookMarkTitle + " has been successfully bookmarked! \n" + date;
                                analyticsmanager.logEvent(new EventType.EventCount("verses_bookmarked"));

                                try {
                                    SpannableString spann = new SpannableString(mes);
                                    spann.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.date_text_size)),
                                            mes.indexOf(date), mes.indexOf(date) + date.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    CommonUtils.showAlert(HomeActivity.this, spann, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    CommonUtils.showAlert(HomeActivity.this, mes, false);
                                }
                            }

                        }
                    });

        }
    }

    public void showStoresFragment(int selectedStoreIndex) {
        mNavigationDrawerFragment.navigateToStoreFragment(selectedStoreIndex);
    }

    public void navigateToSettingsFragment() {
        mNavigationDrawerFragment.navigateToSettingsFragment();
        if (!mNavigationDrawerFragment.isDrawerOpen()) {
            mNavigationDrawerFragment.openDrawer();
        }
    }

    public void removePulpitView() {
        RelativeLayout linearlayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        pulpitLayout = (FrameLayout) findViewById(R.id.pulpit_popup_Layout);
        LinearLayout.LayoutParams w = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams bookmark = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        w.weight = 0;
        bookmark.weight = 6;
        linearlayout.setLayoutParams(bookmark);
        pulpitLayout.setLayoutParams(w);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        showPulpit = false;
    }

    public void navigateToPulpitFragment() {
        showPulpit = true;
        Bundle bundle = new Bundle();
        onSaveInstanceState(bundle);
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
        RelativeLayout linearlayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        pulpitLayout = (FrameLayout) findViewById(R.id.pulpit_popup_Layout);
        LinearLayout.LayoutParams w = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams bookmark = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        bookmark.weight = 2;
        w.weight = 4;
        linearlayout.setLayoutParams(w);
        pulpitLayout.setLayoutParams(bookmark);

        PulpitFragment pulpitFragment = new PulpitFragment();
        FragmentManager manager = getSupportFragmentManager();
        manager.beginTransaction().replace(R.id.pulpit_popup_Layout, pulpitFragment).addToBackStack(null).commitAllowingStateLoss();

    }

    public void hideGrid() {
        CommonUtils.dismissSoftKeyBoard(this, et_searchRequest);
        if (history_popup_Layout.getVisibility() == View.VISIBLE) {
            history_popup_Layout.setVisibility(View.GONE);
        } else

        if (chapter_popup_Layout.getVisibility() == View.VISIBLE) {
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

    public void closeCurrentFragment() {
        mNavigationDrawerFragment.getFragmentManager().popBackStackImmediate();

    }

    public void navigateToSignUpLayout() {
        Intent i = HelpScreenActivity.getIntent(this);
        i.putExtra("BUNDLE_IMAGE_NUMBER", imageNumber);
        startActivityForResult(i, 741);
        // Cycles through help images 1..5
        if (imageNumber != 5) {
            imageNumber++;
        } else {
            imageNumber = 1;
        }

    }
}
