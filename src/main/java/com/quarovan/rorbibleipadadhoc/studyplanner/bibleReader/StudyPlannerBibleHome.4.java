package com.quarovan.rorbibleipadadhoc.studyplanner.bibleReader;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.TakeATourImageScreenActivity;
import com.quarovan.rorbibleipadadhoc.adapter.HIstoryAdapter;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.HistoryEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.HistoryDBHelper;
import com.quarovan.rorbibleipadadhoc.model.BibleLayoutPOJO;
import com.quarovan.rorbibleipadadhoc.model.BookItem;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StudyPlannerBibleHome extends FragmentActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks, View.OnClickListener, CompoundButton.OnCheckedChangeListener {


    public NavigationDrawerFragment mNavigationDrawerFragment;
    public View topBar;

    public boolean isSearchfromSplitView = false;
    public int viewPagerId = 585;
    public ImageView img_home_drawer;

    public View chapter_popup_Layout, history_popup_Layout, search_popup_Layout, searchOptionsLayout, searchViewLayout;
    //for chapter
    public TextView txt_chapter_verse;
    private TextView txt_chapter_header;
    private ImageView chapter_top_arrow;
    private View popupBackLayout, booksgridLayout, chaptersgridLayout, versesgridLayout;
    private TextView txt_verse_header;
    private GridLayout oldTestamentLayout, newTestamentLayout, chaptersgrid, versesgrid;
    //    for history
    private ListView historyListView;
    private HIstoryAdapter hIstoryAdapter;

    //for search
    private TextView txt_searchBackText, txt_searchType, txt_searchTitle, txt_searchCount, txt_searchingText, txt_exactMatchSearch;
    private EditText et_searchRequest;
    private WebView searchResultView;
    private View searchOptionsSelectionLayout, predictiveSearchOptionsSelectionLayout;
    private RadioButton ch_oldTestament, ch_newTestament, ch_law, ch_prophet, ch_wisdom, ch_gospel, ch_epistles, ch_anyWordSearch, ch_exactMatchSearch;

    public String lastLoadedFragment;


    public String chapterBookPath, chapterBookTitle, chapterBookId, pdfBookPath, pdfBookTitle;

    public BibleLayoutPOJO bibleLayoutPOJO;
    private String chapterName;

    public View img_bookmark;
    public TextView txtBack;

/* SEARCH FUNCTIONS */

    public void dismissSearchLayout() {
        search_popup_Layout.setVisibility(View.GONE);
        isSearchfromSplitView = false;
    }

    private void initSearchListeners() {

        findViewById(R.id.searchpopupLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { /* this line of code is to prevent click event on search popup, when clicking inside it's layout*/ }
        });
        search_popup_Layout = findViewById(R.id.search_popup_Layout);
        final ListView listView = findViewById(R.id.searchhistoryListView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                HistoryEntity historyEntity = (HistoryEntity) adapterView.getItemAtPosition(position);
                findViewById(R.id.txt_search_result_view).setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                findViewById(R.id.searchResultLayout).setVisibility(View.VISIBLE);
                findViewById(R.id.txt_search_title).setVisibility(View.VISIBLE);
                findViewById(R.id.txt_history).setVisibility(View.VISIBLE);
                presentSearch(historyEntity);
            }
        });


        findViewById(R.id.txt_searchOptions).setOnClickListener(v -> {
            CommonUtils.dismissSoftKeyBoard(this, et_searchRequest);
            searchViewLayout.setVisibility(View.GONE);
            searchOptionsLayout.setVisibility(View.VISIBLE);
            txt_searchBackText.setText("Search");
            txt_searchTitle.setText("Search Option");
            //settings button
            predictiveSearchOptionsSelectionLayout.setVisibility(View.GONE);
            searchOptionsSelectionLayout.setVisibility(View.VISIBLE);

            ch_anyWordSearch.setChecked(false);
            ch_exactMatchSearch.setChecked(false);
            String fromPrefereceSearchOption = UserPreferences.getInstance(this).getSearchOption();
            if (fromPrefereceSearchOption.equalsIgnoreCase("Any Word Search"))
                ch_anyWordSearch.setChecked(true);
            else if (fromPrefereceSearchOption.equalsIgnoreCase("Exact Match Search"))
                ch_exactMatchSearch.setChecked(true);
        });

        findViewById(R.id.txt_search_result_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listView.isShown()) {
                    v.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    findViewById(R.id.searchResultLayout).setVisibility(View.VISIBLE);
                    findViewById(R.id.txt_search_title).setVisibility(View.VISIBLE);
                    findViewById(R.id.txt_history).setVisibility(View.VISIBLE);
                }
            }
        });

        findViewById(R.id.txt_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.dismissSoftKeyBoard(StudyPlannerBibleHome.this, et_searchRequest);
                HistoryDBHelper historyDBHelper = new HistoryDBHelper(StudyPlannerBibleHome.this);
                List<HistoryEntity> historyEntities = historyDBHelper.read(null, null, null, null);
                List<HistoryEntity> finalHistoryEntities = new ArrayList<>(historyEntities);
                historyEntities.clear();
                // keep only search entries
                for (HistoryEntity entity : finalHistoryEntities) {
                    if (TextUtils.isEmpty(entity.SupportingLink) && !TextUtils.isEmpty(entity.iIsFromSearch))
                        if (entity.iIsFromSearch.equalsIgnoreCase("1"))
                            historyEntities.add(entity);
                }
                if (historyEntities.isEmpty()) {
                    CommonUtils.showAlert(StudyPlannerBibleHome.this, "Search History Not Found!", false);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    hIstoryAdapter = new HIstoryAdapter(StudyPlannerBibleHome.this, historyEntities);
                    listView.setAdapter(hIstoryAdapter);
                    findViewById(R.id.searchResultLayout).setVisibility(View.GONE);
                    findViewById(R.id.txt_search_title).setVisibility(View.GONE);
                    findViewById(R.id.txt_history).setVisibility(View.GONE);
                    findViewById(R.id.txt_search_result_view).setVisibility(View.VISIBLE);
                }
            }
        });

        et_searchRequest = (EditText) findViewById(R.id.et_searchRequest);
        et_searchRequest.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CommonUtils.dismissSoftKeyBoard(StudyPlannerBibleHome.this, v);
                    if (!et_searchRequest.getText().toString().trim().isEmpty()) {
                        txt_searchCount.setText("");
                        searchResultView.loadData("<html></html>", "text/html", "UTF-8");
                        StudyPlannerBibleHome.this.performSearch(et_searchRequest.getText().toString().trim(), false);
                        handled = true;
                    }
                }
                return handled;
            }
        });
        txt_searchingText = (TextView) findViewById(R.id.txt_searchingText);
        txt_searchCount = (TextView) findViewById(R.id.txt_searchCount);
        txt_exactMatchSearch = ((TextView) findViewById(R.id.txt_exactMatchSearch));
        searchResultView = (WebView) findViewById(R.id.searchResultView);
        setWebViewSettings();

        //search option selection

        searchOptionsLayout = findViewById(R.id.searchOptionsLayout);
        searchViewLayout = findViewById(R.id.searchViewLayout);
        txt_searchBackText = ((TextView) findViewById(R.id.txt_searchBackText));
        txt_searchType = ((TextView) findViewById(R.id.txt_searchType));
        txt_searchTitle = ((TextView) findViewById(R.id.txt_searchTitle));

        //settings button
        //predictive options grid
        searchOptionsSelectionLayout = findViewById(R.id.searchOptionsSelectionLayout);
        predictiveSearchOptionsSelectionLayout = findViewById(R.id.predictiveSearchOptionsSelectionLayout);

        ch_oldTestament = (RadioButton) findViewById(R.id.ch_oldTestament);
        ch_oldTestament.setOnCheckedChangeListener(this);
        ch_newTestament = (RadioButton) findViewById(R.id.ch_newTestament);
        ch_newTestament.setOnCheckedChangeListener(this);
        ch_law = (RadioButton) findViewById(R.id.ch_law);
        ch_law.setOnCheckedChangeListener(this);
        ch_prophet = (RadioButton) findViewById(R.id.ch_prophet);
        ch_prophet.setOnCheckedChangeListener(this);
        ch_wisdom = (RadioButton) findViewById(R.id.ch_wisdom);
        ch_wisdom.setOnCheckedChangeListener(this);
        ch_gospel = (RadioButton) findViewById(R.id.ch_gospel);
        ch_gospel.setOnCheckedChangeListener(this);
        ch_epistles = (RadioButton) findViewById(R.id.ch_epistles);
        ch_epistles.setOnCheckedChangeListener(this);

        //exact and any word search option
        ch_exactMatchSearch = (RadioButton) findViewById(R.id.ch_exactMatchSearch);
        ch_exactMatchSearch.setOnCheckedChangeListener(this);
        ch_anyWordSearch = (RadioButton) findViewById(R.id.ch_anyWordSearch);
        ch_anyWordSearch.setOnCheckedChangeListener(this);

    }

    private void setWebViewSettings() {
        CommonUtils.setWebSettings(searchResultView, this);
        searchResultView.setWebViewClient(myWebViewClient);
    }

    private void presentSearch(HistoryEntity historyEntity) {
        txt_searchCount.setText("");
        et_searchRequest.setText(historyEntity.HistoryTitle.split(" - ")[0]);
        et_searchRequest.setSelection(historyEntity.HistoryTitle.split(" - ")[0].length());
        searchResultView.loadData("<html></html>", "text/html", "UTF-8");
        if (historyEntity.HistoryTitle.split(" - ").length > 1) {
            if (historyEntity.HistoryTitle.split(" - ")[1].contains("Predictive Search: ")) {
                String predictiveSearchOption = historyEntity.HistoryTitle.split(" - ")[1].split(": ")[1];
                switch (predictiveSearchOption) {
                    case "Old Testament":
                        setSelection(R.id.ch_oldTestament, true);
                        break;
                    case "New Testament":
                        setSelection(R.id.ch_newTestament, true);
                        break;
                    case "Law":
                        setSelection(R.id.ch_law, true);
                        break;
                    case "Prophet":
                        setSelection(R.id.ch_prophet, true);
                        break;
                    case "Wisdom":
                        setSelection(R.id.ch_wisdom, true);
                        break;
                    case "Gospel":
                        setSelection(R.id.ch_gospel, true);
                        break;
                    case "Epistles":
                        setSelection(R.id.ch_epistles, true);
                        break;

                }
                txt_searchType.setText("Predictive Search Range : ");
                txt_exactMatchSearch.setText(predictiveSearchOption);
            } else {
                txt_searchType.setText("Active Search Range : ");
                txt_exactMatchSearch.setText(historyEntity.HistoryTitle.split(" - ")[1]);
            }
            performSearch(historyEntity.HistoryTitle.split(" - ")[0], true);
        }
    }

    // text before the last space
    public static String getBookId(String s) {
        return s.substring(0, s.lastIndexOf(" "));
    }

//method for setting initial values for chapters and verses in fragment
    public void showChapter(String bookID, String chapterID, String verseID, boolean addToHistory) {
        if (CommonUtils.isBookVersionChanged(this, getSelectedBibleID())) {
            setBibleLayoutData();
        }
        CommonUtils.saveVerseJSONDataIntoSettings(this, getSelectedBibleID(), bibleLayoutPOJO);
        lastLoadedFragment = BibleReaderFragment.class.getSimpleName();
        viewPagerId = viewPagerId + 1;
        if (getCurrentFragment() == null || !getCurrentFragment().isSameFragment(BibleReaderFragment.class)) {
            BibleReaderFragment bibleReaderFragment = new BibleReaderFragment();
            Bundle bundle = new Bundle();
            bundle.putString("BUNDLE_BOOK_ID", bookID);
            bundle.putString("BUNDLE_CHAPTER_ID", chapterID);
            bundle.putString("BUNDLE_VERSE_ID", verseID);
            bundle.putBoolean("BUNDLE_IS_STUDENT_BIBLE", getSelectedBibleID().equalsIgnoreCase("15"));
            bibleReaderFragment.setArguments(bundle);
            bibleReaderFragment.addToHistory = addToHistory;
            showFragment(bibleReaderFragment);
        } else {
            BibleReaderFragment bibleReaderFragment = ((BibleReaderFragment) getCurrentFragment());
            bibleReaderFragment.isStudentBible = getSelectedBibleID().equalsIgnoreCase("15");
            bibleReaderFragment.addToHistory = addToHistory;
            bibleReaderFragment.showChapter = true;
            bibleReaderFragment.showBook = true;
            bibleReaderFragment.leftText = "";
            bibleReaderFragment.nextVerseData = null;
            bibleReaderFragment.setChapterData(bookID, chapterID, verseID);
            bibleReaderFragment.updateViewPager();
        }

        if (!getSelectedBibleID().equalsIgnoreCase("2") &&
                !UserPreferences.getInstance(this).isTakeATourShown(getSelectedBibleID())) {
            UserPreferences.getInstance(this).setTakeATourShown(getSelectedBibleID(), true);
            List<BookItem> subMenuList = getSubMenuList(getSelectedBibleFilePath());
            for (BookItem item : subMenuList) {
                if (item.getItemKey() != null && item.getItemKey().equalsIgnoreCase("Legend")) {
                    if (item.tourImages != null && item.tourImages.length > 0) {
                        String[] image_urls = new String[item.tourImages.length];
                        for (int i = 0; i < item.tourImages.length; i++) {
                            image_urls[i] = item.getBookPath() + "/images/tour_xxxhdpi/" + item.tourImages[i];
                        }
                        Intent intent = new Intent(this, TakeATourImageScreenActivity.class);
                        intent.putExtra("BUNDLE_TOUR_IMAGE_URLS", image_urls);
                        startActivity(intent);
                        return;
                    }
                }
            }
        }
    }

    //for fragment
    public void showPage(String chapterBookPath, String chapterBookTitle, String chapterBookId) {
        lastLoadedFragment = ChapterViewFragment.class.getSimpleName();
        this.chapterBookPath = chapterBookPath;
        this.chapterBookTitle = chapterBookTitle;
        this.chapterBookId = chapterBookId;
        mNavigationDrawerFragment.closeDrawer();
        if (getCurrentFragment() == null || !getCurrentFragment().isSameFragment(ChapterViewFragment.class)) {
            ChapterViewFragment chapterViewFragment = new ChapterViewFragment();
            Bundle bundle = new Bundle();
            bundle.putString("BUNDLE_BIBLE_PRODUCT_ID", chapterBookId);
            bundle.putString("BUNDLE_ASSET_FILE_PATH", chapterBookPath);
            bundle.putString("BUNDLE_BOOK_TITLE", chapterBookTitle);
            chapterViewFragment.setArguments(bundle);
            showFragment(chapterViewFragment);
        } else {
            ((ChapterViewFragment) getCurrentFragment()).updatePage(chapterBookPath, chapterBookTitle, chapterBookId);
        }
    }

    public void showPdfFragment(String pdfBookPath, String pdfBookTitle) {
        lastLoadedFragment = PDFViewFragment.class.getSimpleName();
        this.pdfBookPath = pdfBookPath;
        this.pdfBookTitle = pdfBookTitle;
        mNavigationDrawerFragment.closeDrawer();
        if (getCurrentFragment() == null || !getCurrentFragment().isSameFragment(PDFViewFragment.class)) {
            PDFViewFragment chapterViewFragment = new PDFViewFragment();
            Bundle bundle = new Bundle();
            bundle.putString("BUNDLE_ASSET_FILE_PATH", pdfBookPath);
            bundle.putString("BUNDLE_BOOK_TITLE", pdfBookTitle);
            chapterViewFragment.setArguments(bundle);
            showFragment(chapterViewFragment);
        } else {
            ((PDFViewFragment) getCurrentFragment()).updatePage(pdfBookPath, pdfBookTitle);
        }

    }

//    for history
    public void initListeners() {
        historyListView = (ListView) findViewById(R.id.historyListView);
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                hideGrid();
                HistoryEntity historyEntity = (HistoryEntity) adapterView.getItemAtPosition(position);
                String[] bookArray = historyEntity.SupportingLink.split("#");

                if (historyEntity.vXmlBookName.equalsIgnoreCase(getSelectedBibleName())) {

                    showChapter(bookArray[0], bookArray[1], bookArray[2], false);
                } else {
                    String where = "ProductId = " + "\"" + historyEntity.iBookId + "\"";
                    BookDBHelper helper = new BookDBHelper(StudyPlannerBibleHome.this);
                    List<BookEntity> entities = helper.read(null, where, null, null);

                    if (entities.isEmpty()) {
                        CommonUtils.showAlert(StudyPlannerBibleHome.this, "Book not found. Please download it again", false);
                    } else {
                        BookEntity book = entities.get(0);
                        String bookPath = CommonUtils.getRORBibleFilesDir(StudyPlannerBibleHome.this).getAbsolutePath() + "/" + CommonUtils.getFilenameFromURL(book.PDFUrl);
                        String bookTitle = CommonUtils.getFilenameFromURL(book.PDFUrl);
                        showPaidBible(bookPath, bookTitle, book.ProductId, bookArray[0], bookArray[1], bookArray[2], false);
                    }

                }

            }
        });

        setUtilityViews();

//        for search
        findViewById(R.id.img_search).setOnClickListener(this);
        findViewById(R.id.img_history).setOnClickListener(this);
        findViewById(R.id.txt_chapter_verse).setOnClickListener(this);

//        for chapters
        findViewById(R.id.chapterpopupLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { /* this line of code is to prevent click event on chapter popup, when clicking inside it's layout*/ }
        });

        txt_chapter_verse = (TextView) findViewById(R.id.txt_chapter_verse);
        topBar = findViewById(R.id.topBar);
        topBar.setBackgroundColor(getResources().getColor(R.color.chapter_background));
        topBar.setOnClickListener(this);
        txtBack = (TextView) findViewById(R.id.txt_back);
        txtBack.setOnClickListener(this);
        img_home_drawer = (ImageView) findViewById(R.id.img_home_drawer);
        img_home_drawer.setOnClickListener(this);
        ((ImageView) findViewById(R.id.img_browse)).setOnClickListener(this);
        img_bookmark = (View) findViewById(R.id.img_bookmark);
        img_bookmark.setOnClickListener(this);
        (findViewById(R.id.img_notetaken)).setOnClickListener(this);
        chapter_popup_Layout = findViewById(R.id.chapter_popup_Layout);
        history_popup_Layout = findViewById(R.id.history_popup_Layout);

        initSearchListeners();
        oldTestamentLayout = (GridLayout) findViewById(R.id.oldtestamentgrid);
        newTestamentLayout = (GridLayout) findViewById(R.id.newtestamentgrid);
        booksgridLayout = findViewById(R.id.booksgridLayout);
        txt_chapter_header = (TextView) findViewById(R.id.txt_chapter_header);
        chapter_top_arrow = (ImageView) findViewById(R.id.chapter_top_arrow);
        popupBackLayout = findViewById(R.id.popupBackLayout);
        popupBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (versesgridLayout.getVisibility() == View.VISIBLE) {
                    versesgrid.removeAllViews();
                    versesgridLayout.setVisibility(View.GONE);
                    chaptersgridLayout.setVisibility(View.VISIBLE);
                    txt_verse_header.setText(chapterName);
                    txt_chapter_header.setText("Bible Books");
                } else {
                    chaptersgridLayout.setVisibility(View.GONE);
                    chaptersgrid.removeAllViews();
                    booksgridLayout.setVisibility(View.VISIBLE);
                    txt_verse_header.setText("Bible Books");
                    txt_chapter_header.setVisibility(View.GONE);
                    chapter_top_arrow.setVisibility(View.GONE);
                }
            }
        });
        txt_verse_header = (TextView) findViewById(R.id.txt_verse_header);
        chaptersgridLayout = findViewById(R.id.chaptersgridLayout);
        versesgridLayout = findViewById(R.id.versesgridLayout);
        chaptersgrid = (GridLayout) findViewById(R.id.chaptersgrid);
        versesgrid = (GridLayout) findViewById(R.id.versesgrid);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        searchResultView.stopLoading();
    }

}
