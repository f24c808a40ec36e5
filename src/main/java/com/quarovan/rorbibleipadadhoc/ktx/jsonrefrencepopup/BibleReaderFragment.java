/*
 * Runs a bible reader screen made of two swipeable verse pagers, the main bible and a split-view
 * bible, where the split area can instead host dictionary or concordance reader fragments. Each
 * pager is rebuilt from scratch by intViewPager or intViewPagerSplitView, which wraps a
 * FragmentPagerAdapter in an InfinitePagerAdapter and gives the pager a new id taken from a
 * counter kept in homeActivity. The page fragments report back through setData or
 * setDataSplitView, which cache a ParserData per position and ask that page to load its verses.
 * The split-view bible is loaded by initializeBibleData from the bible's layout JSON and data JSON
 * into book, chapter and verse-count arrays, which the navigation helpers then use to step across
 * chapters and books. showPaidBible and showKingsJamesVersion must load this data before
 * showChapter runs, because the defaults, the first-page check and the verse arithmetic all read
 * those arrays.
 */
package com.quarovan.rorbibleipadadhoc.ktx.jsonrefrencepopup;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.antonyt.infiniteviewpager.InfinitePagerAdapter;
import com.google.gson.Gson;
import com.quarovan.rorbibleipadadhoc.BibleInfiniteVerseSplitViewFragment;
import com.quarovan.rorbibleipadadhoc.BibleReaderFragment.ParserData;
import com.quarovan.rorbibleipadadhoc.DictionaryReaderSplitViewFragment;
import com.quarovan.rorbibleipadadhoc.HelpScreenActivity;
import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.StrongConcordanceReaderSplitViewFragment;
import com.quarovan.rorbibleipadadhoc.StudentBibleInfiniteVerseFragment;
import com.quarovan.rorbibleipadadhoc.VerseData;
import com.quarovan.rorbibleipadadhoc.analytics.AnalyticsManager;
import com.quarovan.rorbibleipadadhoc.analytics.EventType;
import com.quarovan.rorbibleipadadhoc.database.entities.AudioBibleEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.BookmarkEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.InspaArticleEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookmarkDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.InspArticlesDBHelper;
import com.quarovan.rorbibleipadadhoc.model.BibleLayoutPOJO;
import com.quarovan.rorbibleipadadhoc.model.ChapterData;
import com.quarovan.rorbibleipadadhoc.model.GreekSettingsPOJO;
import com.quarovan.rorbibleipadadhoc.model.HerbrewSettingsPOJO;
import com.quarovan.rorbibleipadadhoc.model.KeyNumPOJO;
import com.quarovan.rorbibleipadadhoc.model.MeaningPOJO;
import com.quarovan.rorbibleipadadhoc.model.RefItem;
import com.quarovan.rorbibleipadadhoc.model.StrongTextItem;
import com.quarovan.rorbibleipadadhoc.model.UpdateData;
import com.quarovan.rorbibleipadadhoc.parser.RefClickListener;
import com.quarovan.rorbibleipadadhoc.parser.RefClickableSpan;
import com.quarovan.rorbibleipadadhoc.parser.StrongTextParser;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.quarovan.rorbibleipadadhoc.util.MyProgressDialog;
import com.quarovan.rorbibleipadadhoc.views.BookGrid;
import com.quarovan.rorbibleipadadhoc.views.CustomInfiniteViewPager;
import com.quarovan.rorbibleipadadhoc.views.CustomTypefaceSpan;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reader screen with the main bible pager and a split view that can show
 * a second bible, a dictionary or a concordance.
 */

public class BibleReaderFragment extends BaseFragment {
    /**
     * Passed to setOffscreenPageLimit on both pagers, so ViewPager keeps one page on each side of
     * the current one alive; those neighbours are what the tag lookups in
     * getFragmentOfMainViewPager and getFragmentOfSplitViewPager can find.
     */
    public final static int OFF_SCREEN_PAGE_LIMIT = 1;
    private static final int CLICK_ON_WEBVIEW = 1;
    private static final int CLICK_ON_URL = 2;
    private static final int AIR_COMMNAD = 121;
    private static final int SYNC = 122;
    public static String PHONE_STATE_CHANGE_ACTION = "android.intent.action.PHONE_STATE";
    Orientation currentOrientation;
    public boolean fromlibrary = false;
    public String SELECTED_ID;
    public String SELECTED_SPLIT_VIEW_ID;
    public BibleLayoutPOJO bibleLayoutPOJO;
    public View img_bookmark;
    public TextView txt_chapter_verse_SplitView;
    public String cid_SplitBible;
    public String bid_SplitBible;
    public String id_SplitBible;
    public boolean isStudentBible = false;
    public boolean addToHistory = true;
    public String id;
    public KeyNumPOJO keyNumPOJO;
    public ChapterData mychapterData;
    public String bid;
    public String cid;
    private String bid_Notes;
    private String cid_Notes;
    private String id_Notes;
    private String chapterName;
    public String leftText = "";
    public boolean showBook = true;
    public boolean showChapter = true;
    public boolean isAudio = false;
    /**
     * Per-position cache for the main pager: getItem seeds position 0 with the requested verse,
     * setData fills the other positions once each, and intViewPager clears it on every rebuild.
     */
    public SparseArray<ParserData> parserDataArrayList = new SparseArray<ParserData>();
    /**
     * Only the length of this array is used, as the page count of the main adapter; its elements
     * are never read.
     */
    public int[] pages = new int[CommonUtils.TOTAL_PAGES];
    public int[] pages_Split = new int[CommonUtils.TOTAL_PAGES];
    public boolean booleanAnchorShown = false;
    public View topBar;
    public ChapterData nextVerseData;
    public String selectedBiblePath;
    public DictionaryReaderSplitViewFragment dictionaryReaderFragment;
    public boolean addToHistory_SplitView;
    public StrongConcordanceReaderSplitViewFragment strongConcordanceReaderFragment;
    public boolean isBookResource = false;
    public boolean showChapter_SplitView = true;
    public boolean showBook_SplitView = true;
    public String leftText_SplitView = "";
    public ChapterData nextVerseData_SplitView = null;
    /**
     * Split-view counterpart of parserDataArrayList, cleared by intViewPagerSplitView and filled
     * by its getItem and by setDataSplitView.
     */
    public SparseArray<ParserData> parserDataArrayList_SplitView = new SparseArray<ParserData>();
    private View rootView;
    private TextView txt_title_SplitViewPopup;
    public CustomInfiniteViewPager splitViewBible_ViewPager;
    private String bid_SplitViewPopup;
    private String refid_SplitViewPopup;
    private String selected_bible_book_id_SplitViewPopup;
    private String selected_bible_book_name_SplitViewPopup;
    private boolean isShareClicked = false;
    BookEntity selectedBookEntity = null;
    private CustomInfiniteViewPager mainBible_ViewPager;
    private PagerAdapter pagerAdapter_MainView;
    private MyProgressDialog customProgressDialog;
    private String scrollFunction = null;
    private String selected_bible_path_SplitViewPopup;
    /**
     * Display names paired by index with assetFileNames below, so fonts[i] is backed by
     * assetFileNames[i]; both arrays must keep the same length and order.
     */
    private String[] fonts = new String[]{"Default", "Arial", "Book Antiqua", "Serif", "Trebuchet MS", "Georgia",
            "Sans Serif", "TransRomanAH", "Verdana"};
    private String[] assetFileNames = new String[]{"Raleway/Raleway-Light_0.ttf", "arial.ttf",
            "BKANT_0.ttf", "Serif_Cormorant_Light.otf", "Trebuchet MS.ttf", "georgia.ttf",
            "OpenSans-Regular.ttf", "TransRomanAH.ttf", "verdana.ttf"};
    private String selectedBibleName = "";
    /**
     * Empty until setSelectedBibleID runs; while empty, getSelectedBibleID falls back to the ID
     * stored in UserPreferences.
     */
    private String selectedBibleID = "";
    private String selectedSplitViewBibleID = "";
    private int currentItemPosition = 0;
    /**
     * The "dictVerse" object from the bible data JSON, keyed by "Book chapter" with the verse
     * count as a string; getVerseCountOfSplitViewBible reads it.
     */
    private JSONObject dictVerseObj;
    private View scrollView;
    private View img_export;
    private View txt_lineView;
    private TextView txt_fotterText;
    private View chapter_popup_Layout;
    private String bibleProductIdOfChapter;
    private BookDBHelper bookDBHelper;
    private ImageView img_chapterheader;
    String view = "";
    public boolean isLoading = false;
    boolean isExpanded = false;
    private PopupWindow popupWindow;
    private int DURATION = 100;
    private UpdateData updateData;
    private String audioUrl = "";
    private String title = "";
    private ImageView img_play;
    private ImageView img_pause;
    private List<AudioBibleEntity> theAudioBibleEntityList = new ArrayList<AudioBibleEntity>();
    private String scripture = "";
    private String bibleName = "";
    private String bibleId = "";
    private boolean fromExportDone = false;
    String selectedFilePath = "";
    private boolean isResource = false;
    private MediaPlayer mPlayer;
    private AudioManager audio;
    int previousSeekbarValue;
    private ImageView audioBibleImage;
    private TextView audiotxt_title;
    private TextView txt_scriptureText;
    private TextView txt_current_time;
    private TextView txt_total_time;
    private SeekBar seekbarTime;
    /**
     * These six arrays are filled together by setBooksAndChaptersData and stay null until it
     * succeeds; full names, short names and chapter counts of a testament share one index, so
     * oldTestamentChapters[i] belongs to oldTestamentFullNames[i].
     */
    private String[] oldTestamentShortNames;
    private String[] newTestamentShortNames;
    private String[] oldTestamentFullNames;
    private String[] newTestamentFullNames;
    private int[] oldTestamentChapters;
    private int[] newTestamentChapters;
    private ProgressDialog syncDialog;
    private ImageView imageGIF;
    private ImageView imageCancel;
    private AnalyticsManager analyticsManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The analytics engine is handed a WeakReference to the context, so it holds the context
        // only weakly.
        analyticsManager = new AnalyticsManager(new AnalyticsManager.FirebaseAnalyticsEngine(new WeakReference<>(getContext())));

        syncDialog = new ProgressDialog(homeActivity, R.style.CustomDialog);
        syncDialog.setMessage("Just a moment... Syncing the Split View with Main View.");
        // getArguments must be non-null here, since the next lines call getString on it; the three
        // IDs are the book, chapter and verse the main pager opens on.
        Bundle bundle = getArguments();
        bid = bundle.getString("BUNDLE_BOOK_ID");
        cid = bundle.getString("BUNDLE_CHAPTER_ID");
        id = bundle.getString("BUNDLE_VERSE_ID");
        isAudio = bundle.getBoolean("is_audio");
        try {
            isStudentBible = bundle.getBoolean("BUNDLE_IS_STUDENT_BIBLE", false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Clearing here keeps setData from skipping positions that an earlier instance of the
        // fragment had already filled.
        parserDataArrayList.clear();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout has to be inflated first, because intViewPager looks up viewPagerContent
        // inside rootView.
        initSlidePanelLayoutUsingLibrary(inflater, container);

        intViewPager();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        txt_title_SplitViewPopup = rootView.findViewById(R.id.txt_title_SplitViewPopup);
    }

    @Override
    public void onResume() {


        super.onResume();
        // The title joins the main position, e.g. bid "Genesis", cid "3", id "5" gives "Genesis
        // 3:5".
        homeActivity.setTitleText(bid + " " + cid + ":" + id);

    }


    private void intViewPager() {
        // setPageBackground also refreshes the chapter header image, so every rebuild picks up the
        // header of the currently selected bible.
        setPageBackground();
        // The cache and the show flags are reset before the adapter exists, so the new pages start
        // from an empty cache.
        parserDataArrayList.clear();
        showBook = true;
        showChapter = true;

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // FragmentPagerAdapter registers its pages in the activity's fragment manager under tags
        // that contain the pager id, which is why each rebuild gives the new pager a fresh id
        // further down.
        pagerAdapter_MainView = new FragmentPagerAdapter(fragmentManager) {

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public Fragment getItem(int position) {

                Bundle bundle = new Bundle();
                bundle.putInt("position", position);

                // Only position 0 receives the target book, chapter and verse, and it is seeded
                // into the cache at once; the other positions get just their position and are
                // filled later through setData.
                if (position == 0) {
                    bundle.putString("BUNDLE_BOOK_ID", bid);
                    bundle.putString("BUNDLE_CHAPTER_ID", cid);
                    bundle.putString("BUNDLE_VERSE_ID", id);
                    ParserData parserData_ = new ParserData(bid, cid, id, false,
                            null, null, bid, cid, id, true, true, false,null);
                    parserDataArrayList.put(0, parserData_);
                }

                // Reads the BookEntity of the bible selected in homeActivity; list.get(0) throws
                // if no row matches, so that product must exist in the book table.
                String productId = homeActivity.getSelectedBibleID();
                String whereClause = ("ProductId" + "=" + "\"" + productId + "\"");
                List<BookEntity> list = new BookDBHelper(homeActivity)
                        .read(null, whereClause, null,
                                null);
                Fragment fragment = null;
                // Student bibles get their own page class; every other bible uses
                // BibleInfiniteVerseFragment, the only type updatePreviousAndNextFragments talks
                // to.
                if (isStudentBible) {
                    fragment = new StudentBibleInfiniteVerseFragment();
                } else {
                    fragment = new BibleInfiniteVerseFragment();

                }
                bundle.putSerializable("BUNDLE_BOOK_ENTITY", list.get(0));
                fragment.setArguments(bundle);
                return fragment;
            }
        };
        // InfinitePagerAdapter lets the pager swipe without a fixed start or end; positions below
        // getOffsetAmount lie to the left of the starting page.
        InfinitePagerAdapter bookPagerAdapter = new InfinitePagerAdapter(pagerAdapter_MainView);

        FrameLayout viewPagerContent = (FrameLayout) rootView
                .findViewById(R.id.viewPagerContent);
        // Removes the previous pager before the new one is added, so the container never holds two
        // pagers.
        viewPagerContent.removeAllViews();
        mainBible_ViewPager = new CustomInfiniteViewPager(homeActivity);
        // Advancing the shared counter keeps this pager's fragment tags distinct from those of
        // pagers built earlier, whose fragments may still be registered in the fragment manager.
        int lastId = homeActivity.getViewPagerId();
        homeActivity.setViewPagerId(lastId + 1);
        mainBible_ViewPager.setId(homeActivity.getViewPagerId());
        mainBible_ViewPager.setOffscreenPageLimit(OFF_SCREEN_PAGE_LIMIT);
        mainBible_ViewPager
                .setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        mainBible_ViewPager.
                setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {

                        // A selected position below the offset means the user swiped left of the
                        // start. If the current location is the first book, chapter 1, verse 1,
                        // the alert is shown and the pager is rebuilt on that first page.
                        if (mainBible_ViewPager.getOffsetAmount() > position) {

                            if (homeActivity.getBidSelected() != null &&
                                    homeActivity.getCidSelected() != null && homeActivity.getIdSelected() != null
                                    && homeActivity.getBidSelected().equalsIgnoreCase(homeActivity.getFirstBookOfMainBible())
                                    && homeActivity.getCidSelected().equalsIgnoreCase("1")
                                    && homeActivity.getIdSelected().equalsIgnoreCase("1")) {
                                CommonUtils.showAlert(homeActivity,
                                        "Cannot scroll left. You are viewing first page of the book", false);
                                setChapterData(homeActivity.getFirstBookOfMainBible(), "1", "1");
                                updateViewPager();
                            }

                        }

                        // Swiping stays off after every page change until the new page reports in
                        // through setData or one of the setLeft methods, which turn paging back
                        // on.
                        mainBible_ViewPager.setPagingEnabled(false);

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
        mainBible_ViewPager.setAdapter(bookPagerAdapter);
        viewPagerContent.addView(mainBible_ViewPager);

    }

    /**
     * Public version of the first-page reset done in the page listener, except that it skips the
     * location check and always disables paging afterwards.
     */
    public void setFirstPage() {
        CommonUtils.showAlert(homeActivity,
                "Cannot scroll left. You are viewing first page of the book", false);
        setChapterData(homeActivity.getFirstBookOfMainBible(), "1", "1");
        updateViewPager();
        mainBible_ViewPager.setPagingEnabled(false);
    }

    /**
     * True only when the view is VISIBLE, getLocalVisibleRect finds some part of it on screen, and
     * getVisiblePercent reports exactly 100, so a view that is even partly scrolled or clipped
     * counts as not visible.
     */
    private boolean isViewVisible(View view) {
        int height = view.getHeight();
        View currentView = view;
        View parent = (View) view.getParent();
        Rect visibleRect = new Rect();
        parent.getDrawingRect(visibleRect);
        currentView.getDrawingRect(new Rect());
        int visibleView = getVisiblePercent(currentView);
        boolean isVisible = currentView.getVisibility() == View.VISIBLE
                && currentView.getLocalVisibleRect(visibleRect)
                && visibleView == 100;
        return isVisible;
    }

    /**
     * Returns the visible share of the view's area as a whole percent, e.g. a 200x100 view whose
     * on-screen rect is 200x50 gives 10000*100/20000 = 50; returns -1 when the view is not shown.
     */
    private int getVisiblePercent(View v) {
        if (v.isShown()) {
            Rect r = new Rect();
            v.getGlobalVisibleRect(r);
            double sVisible = r.width() * r.height();
            double sTotal = v.getWidth() * v.getHeight();
            sVisible *= 100;

            return (int) (sVisible / sTotal);
        } else {
            return -1;
        }
    }

    /**
     * Moves the split-view bible to the given location only while its layout is fully visible, so
     * a hidden split view does no loading.
     */
    public void updateSplitViewBible(String bid, String cid, String id) {
        View splitViewBibleLayout = rootView.findViewById(R.id.splitViewBibleContentLayout);
        if (!isViewVisible(splitViewBibleLayout))
            return;


        // Bible ID "2" goes to showKingsJamesVersion, which loads the free bible directory; any
        // other ID is loaded from the selected bible file path by showPaidBible.
        if (getSelectedBibleID().equalsIgnoreCase("2")) {
            showKingsJamesVersion(bid, cid, id);
        } else {
            showPaidBible(getSelectedBibleFilePath(),
                    getSelectedBibleName(),
                    getSelectedBibleID(), bid, cid, id);
        }
    }

    /**
     * Same routing as updateSplitViewBible; kept as a separate entry point for calls that come
     * from the pager.
     */
    public void updateSplitViewBibleFromViewPager(String bid, String cid, String id) {
        View splitViewBibleLayout = rootView.findViewById(R.id.splitViewBibleContentLayout);
        if (!isViewVisible(splitViewBibleLayout))
            return;


        if (getSelectedBibleID().equalsIgnoreCase("2")) {
            showKingsJamesVersion(bid, cid, id);
        } else {
            showPaidBible(getSelectedBibleFilePath(),
                    getSelectedBibleName(),
                    getSelectedBibleID(), bid, cid, id);
        }
    }


    /**
     * Returns null for positions that neither getItem nor setData has filled yet.
     */
    public ParserData getParserData(int position) {
        return parserDataArrayList.get(position);

    }

    public ParserData getParserDataSplitView(int position) {
        return parserDataArrayList_SplitView.get(position);

    }

    /**
     * Refreshes the header and then rebuilds the whole main pager from bid, cid and id; exceptions
     * from the rebuild are only logged.
     */
    public void updateViewPager() {
        setHeaderImage(img_chapterheader);
        try{
            intViewPager();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Only stores the location; nothing changes on screen until updateViewPager rebuilds the
     * pager.
     */
    public void setChapterData(String bo_id, String cid, String startVerse) {
        bid = bo_id;
        this.cid = cid;
        id = startVerse;
    }

    /**
     * Called by a page fragment once its chapter is parsed. The first call for a position wins and
     * later calls return at once, so a page's data is cached only once per pager build; after
     * caching, paging is turned back on and the page is asked to add its verses.
     */
    public void setData(int position, String bookAndChapter,
                        ChapterData chapterData, String bid, String cid, String id,
                        boolean showBook, boolean showChapter,
                        String leftTo, String leftToChapter, String leftToVerse, boolean endOfBook,boolean showDefaultVerse,ArrayList<ChapterData> chapterDataList) {
        if (parserDataArrayList.get(position) != null)
            return;
        mainBible_ViewPager.setPagingEnabled(true);

        ParserData parserData = new ParserData(leftTo, leftToChapter,
                leftToVerse, endOfBook, bookAndChapter, chapterData, bid, cid,
                id, showBook, showChapter,showDefaultVerse,chapterDataList);
        parserDataArrayList.put(position, parserData);

        updatePreviousAndNextFragments(position);

    }

    /**
     * Stores the split view's current location so that addToBookMark builds its SupportingLink
     * from it.
     */
    public void updateSplitViewBibleBookMark(ParserData parserData) {
        bid_SplitBible = parserData.bid;
        cid_SplitBible = parserData.cid;
        id_SplitBible = parserData.id;
    }

    /**
     * Keeps the main location in step with the page the user is reading, so a later rebuild
     * reopens on that verse.
     */
    public void updateBibleBookMark(ParserData parserData) {
        id = parserData.id;
        bid = parserData.bid;
        cid= parserData.cid;
    }


    /**
     * Finds the page fragment by its pager tag and starts the background verse load only when it
     * is a BibleInfiniteVerseFragment; lookup or load failures are logged and ignored.
     */
    private void updatePreviousAndNextFragments(int position) {
        try {
            if (getFragmentOfMainViewPager(position) instanceof BibleInfiniteVerseFragment) {
                BibleInfiniteVerseFragment fragment_prev = (BibleInfiniteVerseFragment) getFragmentOfMainViewPager(position);
                if (fragment_prev != null) {
                    fragment_prev.addVersesInBackground(this);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }



    /**
     * Each of these four methods simply turns swiping back on for its pager once a page has become
     * ready.
     */
    public void setLeftScrollEnabled(boolean isChapterOfCorrectPosition) {
        mainBible_ViewPager.setPagingEnabled(true);
    }

    public void setLeftScrollSplitViewEnabled(boolean isChapterOfCorrectPosition) {
        splitViewBible_ViewPager.setPagingEnabled(true);
    }

    public void setLeftData() {
        mainBible_ViewPager.setPagingEnabled(true);
    }

    public void setLeftSpiltData() {
        splitViewBible_ViewPager.setPagingEnabled(true);
    }

    /**
     * Split-view version of setData: the first call for a position is kept, paging is turned back
     * on, and no chapter list is stored.
     */
    public void setDataSplitView(int position, String bookAndChapter,
                                 ChapterData chapterData, String bid, String cid, String id,
                                 boolean showBook, boolean showChapter,
                                 String leftTo, String leftToChapter, String leftToVerse, boolean endOfBook,boolean showDefaultVerse) {
        if (parserDataArrayList_SplitView.get(position) != null)
            return;

        splitViewBible_ViewPager.setPagingEnabled(true);

        ParserData parserData = new ParserData(leftTo, leftToChapter,
                leftToVerse, endOfBook, bookAndChapter, chapterData, bid, cid,
                id, showBook, showChapter,showDefaultVerse,null);
        parserDataArrayList_SplitView.put(position, parserData);

        updatePreviousAndNextFragmentsSplitView(position);
    }

    private void updatePreviousAndNextFragmentsSplitView(int position) {
        try {
            // The cast assumes every split page is a BibleInfiniteVerseSplitViewFragment; a failed
            // cast or lookup is caught and only logged.
            BibleInfiniteVerseSplitViewFragment fragment_prev = (BibleInfiniteVerseSplitViewFragment) getFragmentOfSplitViewPager(position);
            if (fragment_prev != null) {
                fragment_prev.addVersesInBackground(this);
                Log.d("chapter", "json");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setViewszeroPadding() {
        // Only works when the current main page is a BibleInfiniteVerseFragment; any other type
        // throws and is only logged, as in setViewsPadding below.
        try {
            ((BibleInfiniteVerseFragment) getCurrentFragmentOfMainViewPager()).setViewszeroPadding();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setViewsPadding() {
        try {
            ((BibleInfiniteVerseFragment) getCurrentFragmentOfMainViewPager()).setViewsPadding();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Inflates the screen and, if a split-view book title was saved in preferences, reopens that
     * bible in the split view at the main bible's saved book, chapter and verse.
     */
    private void initSlidePanelLayoutUsingLibrary(LayoutInflater inflater, ViewGroup container) {

        rootView = inflater.inflate(R.layout.fragment_bible_reader_json, container, false);
        topBar = rootView.findViewById(R.id.topLayout);
        img_chapterheader = (ImageView) rootView.findViewById(R.id.img_chapterheader);

        txt_chapter_verse_SplitView = (TextView) rootView.findViewById(R.id.txt_chapter_verse_SplitView);
        img_bookmark = rootView.findViewById(R.id.bookMarkView);


        currentOrientation = Orientation.PORTRAIT;
        chapter_popup_Layout = rootView
                .findViewById(R.id.chapter_popup_Layout);
        String bookTitle = UserPreferences.getInstance(homeActivity).getSplitViewBook();
        String bookOfMainData= UserPreferences.getInstance(homeActivity).getBook();
        String cid_temp= UserPreferences.getInstance(homeActivity).getChapterId();
        String id_temp= UserPreferences.getInstance(homeActivity).getVerseId();


        // A saved title of one character or less counts as no split-view bible, and the split view
        // stays closed.
        if(bookTitle.length()>1) {
            String whereClause = ("Title" + " = " + "\"" + bookTitle + "\"");
            bookDBHelper = new BookDBHelper(homeActivity);
            try {
                // The title must match a row in the book table; when it does not, get(0) throws
                // and the catch below leaves the split view unopened.
                selectedBookEntity = bookDBHelper.read(null, whereClause, null, null).get(0);

                // The bible's directory is the app's bible files directory plus the file name
                // taken from the book's PDFUrl.
                String selectedBibleFilePath = CommonUtils
                        .getRORBibleFilesDir(homeActivity).getAbsolutePath() + "/"
                        + CommonUtils.getFilenameFromURL(selectedBookEntity.PDFUrl);

                String selectedBibleName = CommonUtils
                        .getFilenameFromURL(selectedBookEntity.PDFUrl);

                showPaidBible(selectedBibleFilePath,selectedBibleName,selectedBookEntity.ProductId,bookOfMainData,cid_temp,id_temp);
            }catch (Exception ex){

            }
        }


    }

    /**
     * Hides the header for student bibles or when homeActivity has no header image path for the
     * selected bible; otherwise Picasso loads the image file into the view.
     */
    private void setHeaderImage(ImageView headerImage) {

        try{
            if (isStudentBible) {
                headerImage.setVisibility(View.GONE);
            }else if (TextUtils.isEmpty(homeActivity.getHeaderImagePath(homeActivity.getSelectedBiblePath()))) {
                headerImage.setVisibility(View.GONE);
            } else {
                headerImage.setVisibility(View.VISIBLE);
                Picasso.with(homeActivity).load(new File(homeActivity.getHeaderImagePath(homeActivity.getSelectedBiblePath()))).into(headerImage);
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Starts from the chapter_background colour and takes the page background colour from the
     * layout data when homeActivity has one.
     */
    private void setPageBackground() {
        setHeaderImage(img_chapterheader);
        int bgColor = getResources().getColor(R.color.chapter_background);

        try {

            if (homeActivity.getBibleLayoutPOJO() != null && homeActivity.getBibleLayoutPOJO().hasPageBackgroundColor())
                bgColor = homeActivity.getBibleLayoutPOJO().getPageBackgroundColor();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public boolean isLibraryViewVisible() {
        return rootView.findViewById(R.id.splitViewLibraryContentLayout).getVisibility() == View.VISIBLE;
    }

    public boolean isNoteViewVisible() {
        return rootView.findViewById(R.id.splitViewNotesContentLayout).getVisibility() == View.VISIBLE;
    }

    /**
     * When the chapter grid is open, this first call only closes the grid and the library layout
     * stays visible; a second call hides it.
     */
    public void hideLibraryView() {
        if(isGridShowing()){
            hideGrid();
        }else
        rootView.findViewById(R.id.splitViewLibraryContentLayout).setVisibility(View.GONE);
    }

    public void hideNotesSplitView() {
        rootView.findViewById(R.id.splitViewNotesContentLayout).setVisibility(View.GONE);
    }

    private String getBibleProductId(BookEntity bookEntity) {
        return bookEntity.ProductId;
    }

    private void hideChapterView() {
        rootView.findViewById(R.id.splitViewChapterContentLayout).setVisibility(View.GONE);
    }

    private String prepareFileURI(String path) {
        String fileURI = path;
        if (path.startsWith(CommonUtils.getRORBibleFilesDir(homeActivity)
                .getAbsolutePath())) {
            fileURI = "file://" + path;
        }
        return fileURI;
    }

    public void hideReferencePopupView() {
        rootView.findViewById(R.id.popupViewLayout_SplitViewPopup).setVisibility(View.GONE);
    }

    /**
     * Reads the "sel" and "vD" query parameters of uriString_SplitViewPopup. For "dBib:" links the
     * book part is dropped: "Genesis 1:1" cuts at its first space and gives "1:1", while a leading
     * digit makes the cut at the first space from index 4, so "1 Samuel 2:3" gives "2:3". Other
     * sources return vD unchanged.
     */
    private String getTitleFromUri() {
        Uri uri = Uri.parse(uriString_SplitViewPopup);
        String clickSource = uri.getQueryParameter("sel");
        String refData = uri.getQueryParameter("vD");
        if (clickSource.equalsIgnoreCase("dBib:")) {
            if (Character.isDigit(refData.charAt(0))) {
                refData = refData.trim().substring(refData.indexOf(' ', 4), refData.length()).trim();
            } else {
                refData = refData.trim().substring(refData.indexOf(' '), refData.length()).trim();
            }
        }
        return refData;
    }

    private void highlightColor(int color) {
        UserPreferences.getInstance(homeActivity).setHighlight(true);
        UserPreferences.getInstance(homeActivity).setHighlightColor(color);

    }

    private String selectedItemName = "";
    private String uriString_SplitViewPopup = "";

    /**
     * Maps the popup link to an .htm path. "dBib:" keeps the book part ("1 Samuel 2:3" gives "1
     * Samuel.htm" under the HTML path), "dArt:" uses vD as an article file name under the articles
     * path, and any other source drops the last token and adds "Ref", so "Genesis 1:1" gives
     * "GenesisRef.htm".
     */
    private String getFileNameFromUri() {
        Uri uri = Uri.parse(uriString_SplitViewPopup);
        String clickSource = uri.getQueryParameter("sel");
        String refData = uri.getQueryParameter("vD");
        if (clickSource.equalsIgnoreCase("dBib:")) {
            if (Character.isDigit(refData.charAt(0))) {
                refData = refData.trim().substring(0, refData.indexOf(' ', 4));
            } else {
                refData = refData.trim().substring(0, refData.indexOf(' '));
            }
            String fileNameFromUri = refData;

            return CommonUtils.getRORBibleHTMLFilesPath(selected_bible_path_SplitViewPopup)
                    + "/" + fileNameFromUri + ".htm";
        } else if (clickSource.equalsIgnoreCase("dArt:")) {
            String fileNameFromUri = refData;

            return CommonUtils.getRORBibleInspaArticlesPath(selected_bible_path_SplitViewPopup)
                    + "/" + fileNameFromUri + ".htm";
        } else {
            String fileNameFromUri = refData.trim().substring(0, refData.trim()
                    .lastIndexOf(' ')) + "Ref";
            return CommonUtils.getRORBibleHTMLFilesPath(selected_bible_path_SplitViewPopup)
                    + "/" + fileNameFromUri + ".htm";
        }
    }

    /**
     * Articles have no scroll target, so "dArt:" gives an empty string; other links scroll to the
     * chapter and verse part from getTitleFromUri.
     */
    private String getScrollPositonFromUri() {
        Uri uri = Uri.parse(uriString_SplitViewPopup);
        String clickSource = uri.getQueryParameter("sel");
        if (clickSource.equalsIgnoreCase("dArt:")) {
            return "";
        }
        return getTitleFromUri();
    }

    private String htmlFilesPath1 = "";
    private String htmlFilesPath2 = "";
    private Stack<String> uriList = new Stack<>();

    /**
     * Hiding the split bible also clears its header text and hides the bookmark and
     * chapter-selection controls.
     */
    public void hideBibleView() {
        rootView.findViewById(R.id.splitViewBibleContentLayout).setVisibility(View.GONE);
        hideBookMarkAndBrowseView();

    }
    public boolean isBibleViewShown() {
        return rootView.findViewById(R.id.splitViewBibleContentLayout).getVisibility() == View.VISIBLE;
    }

    private void hideBookMarkAndBrowseView() {

        // The header view is looked up again and reset to the verse_red colour, so the next bible
        // shown starts from a blank red header.
        txt_chapter_verse_SplitView = (TextView) rootView.findViewById(R.id.txt_chapter_verse_SplitView);
        txt_chapter_verse_SplitView.setText("");

        txt_chapter_verse_SplitView.setTextColor(homeActivity.getResources().getColor(R.color.verse_red));
        rootView.findViewById(R.id.bookMarkView).setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.img_chapter_selection).setVisibility(View.INVISIBLE);



    }

    /**
     * Shows the split bible along with its bookmark and chapter controls. Tapping the bookmark
     * needs an email in preferences; without one a prompt offers HelpScreenActivity instead of
     * bookmarking.
     */
    public void showBibleView() {

        FrameLayout bibleLayout = (FrameLayout) rootView.findViewById(R.id.splitViewBibleContentLayout);

        bibleLayout.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.bookMarkView).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.bookMarkView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(UserPreferences.getInstance(homeActivity).getEmail())) {
                    CommonUtils.showUtilitiesAlert(homeActivity, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            startActivity(HelpScreenActivity.getIntent(homeActivity));
                        }
                    });

                } else {
                    addToBookMark();
                }

            }
        });
        rootView.findViewById(R.id.img_chapter_selection).setVisibility(View.VISIBLE);
    }

    /**
     * Bookmarks the split view's current location. The title is the header text after the en dash,
     * so "Bible – Genesis 1:1" gives "Genesis 1:1" and a header without a dash is used whole. A
     * title already stored for the same bible ID only triggers an alert; otherwise a confirm
     * dialog decides whether to insert.
     */
    private void addToBookMark() {

        String bookName = txt_chapter_verse_SplitView.getText().toString();

        String parts[] = bookName.split("[–]");
        if (parts.length > 1)
            bookName = parts[1].trim();
        else
            bookName = parts[0].trim();
        // Title and bible ID are concatenated into a quoted SQL where clause, so a title
        // containing a double quote changes the clause.
        String whereClause = ("BookMarkTitle" + "="
                + "\"" + bookName + "\""
                + " AND " + "iBookId" + " = " + "\"" + getSelectedBibleID() + "\"");
        final BookmarkDBHelper dbHelper = new BookmarkDBHelper(
                homeActivity);
        List<BookmarkEntity> resultsList = dbHelper.read(null, whereClause,
                null, null);
        if (resultsList != null && !resultsList.isEmpty()) {
            CommonUtils.showAlert(homeActivity, bookName
                    + " is previously bookmarked!", false);
        } else {
            {

                final BookmarkEntity bookmarkEntity = new BookmarkEntity();
                bookmarkEntity.BookMarkTitle = bookName;
                bookmarkEntity.BookMarkDate = CommonUtils
                        .getCurrentGMTDateinIOSFormat();
                // The link has the form "BibleReaderFragment#book#chapter#verse", filled from the
                // split location that updateSplitViewBibleBookMark or setChapterData_SplitView
                // last stored.
                bookmarkEntity.SupportingLink = BibleReaderFragment.class.getSimpleName() + "#"
                        + bid_SplitBible + "#" + cid_SplitBible + "#" + id_SplitBible;
                if (!TextUtils.isEmpty(bookmarkEntity.SupportingLink)) {
                    CommonUtils.showMutiButtonAlert(homeActivity,
                            "ROR Bible Reader", "You're about to bookmark "
                                    + bookName + " ? ", "Cancel",
                            "Bookmark", new DialogInterface.OnClickListener() {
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
                                    // Bible ID and name are read when the user confirms, not when
                                    // the dialog opens, so a bible switch in between is recorded.
                                    bookmarkEntity.iBookId = getSelectedBibleID();
                                    bookmarkEntity.vXmlBookName = getSelectedBibleName();
                                    long id = dbHelper
                                            .insert(bookmarkEntity);

                                    // insert returns the new row id; only a positive id turns the
                                    // icon on and shows the success message.
                                    if (id > 0) {
                                        img_bookmark.setBackgroundResource(R.drawable.bookmark_on);

                                        String formattedDate = CommonUtils
                                                .parseDate(bookmarkEntity.BookMarkDate);

                                        String isBookMarkedText = bookmarkEntity.BookMarkTitle
                                                + " has been successfully bookmarked! "
                                                + "\n" + formattedDate;
                                        try {
                                            SpannableString spannableText = new SpannableString(
                                                    isBookMarkedText);
                                            // Shrinks only the date part of the message to
                                            // date_text_size; the span covers the first occurrence
                                            // of the formatted date, and on any failure the plain
                                            // message is shown instead.
                                            spannableText
                                                    .setSpan(
                                                            new AbsoluteSizeSpan(
                                                                    getActivity()
                                                                            .getResources()
                                                                            .getDimensionPixelSize(
                                                                                    R.dimen.date_text_size)),
                                                            isBookMarkedText
                                                                    .indexOf(formattedDate),
                                                            isBookMarkedText
                                                                    .indexOf(formattedDate)
                                                                    + formattedDate
                                                                    .length(),
                                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            CommonUtils.showAlert(homeActivity,
                                                    spannableText, false);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                            CommonUtils.showAlert(homeActivity,
                                                    isBookMarkedText, false);
                                        }

                                    }
                                }
                            });
                }
            }
        }
    }

    public String getSelectedBibleFilePath() {
        return selectedBiblePath;
    }

    public void setSelectedBibleFilePath(String path) {
        this.selectedBiblePath = path;
    }


    /**
     * Opens the free bible in the split view. Stored inspiration articles are deleted when
     * homeActivity's selected bible is not "2". The path is set and the data loaded before
     * setSelectedBibleID, so initializeBibleData still compares against the previous ID. Empty
     * book, chapter or verse default to the first Old Testament book, "1" and "1"; any exception
     * is swallowed.
     */
    private void showKingsJamesVersion(String book, String chapter, String verse) {
        showBibleView();
        if (!homeActivity.getSelectedBibleID().equalsIgnoreCase("2")) {
            InspArticlesDBHelper inspArticlesDBHelper = new InspArticlesDBHelper(homeActivity);
            inspArticlesDBHelper.delete((String) null);

        }
        setSelectedBibleFilePath(CommonUtils.getRORFreeBibleDirPath(homeActivity));
        initializeBibleData(CommonUtils.getRORFreeBibleDirPath(homeActivity));
        setSelectedBibleID("2");
        setSelectedBibleName(CommonUtils.getRORFreeBibleDirName(homeActivity));
        try {
            if (oldTestamentFullNames != null && TextUtils.isEmpty(book)) {
                book = oldTestamentFullNames[0];
            }
            if (TextUtils.isEmpty(chapter)) {
                chapter = "1";
            }
            if (TextUtils.isEmpty(verse)) {
                verse = "1";
            }
            showChapter(book, chapter, verse, true);
        }catch (Exception ex){

        }
    }


    /**
     * Shows the given paid bible in the split view, falling back to the saved
     * book, chapter and verse when none are given.
     */
    public void showPaidBible(String rorPaidBibleDir, String paidBibleName, String paidBibleID, String book, String chapter, String verse) {
        // Stored inspiration articles are deleted when homeActivity's selected bible differs from
        // the one being opened, before the new bible's data is loaded.
        showBibleView();
        if (!homeActivity.getSelectedBibleID().equalsIgnoreCase(paidBibleID)) {
            InspArticlesDBHelper inspArticlesDBHelper = new InspArticlesDBHelper(homeActivity);
            inspArticlesDBHelper.delete((String) null);

        }
        setSelectedBibleFilePath(rorPaidBibleDir);
        // initializeBibleData runs before setSelectedBibleID, so its article import compares
        // against the previous ID and the new layout data is in place when setSelectedBibleID
        // saves it.
        initializeBibleData(rorPaidBibleDir);
        setSelectedBibleID(paidBibleID);
        setSelectedBibleName(paidBibleName);
        String productId = paidBibleID;
        String whereClause = ("ProductId" + "=" + "\"" + productId + "\"");
        // The product must have a row in the book table; get(0) throws otherwise. isResource
        // decides isBookResource for this bible.
        isBookResource = ((BookEntity) new BookDBHelper(homeActivity).
                read(null, whereClause, null,
                        null)
                .get(0)).isResource();
        String showBook;
        // With no book given, the first Old Testament book is used, or the first New Testament
        // book when there is no Old Testament; with neither, nothing is shown.
        if (TextUtils.isEmpty(book)) {
            if (oldTestamentFullNames == null || oldTestamentFullNames.length == 0) {
                if (newTestamentFullNames == null || newTestamentFullNames.length == 0) {
                    return;
                } else {
                    showBook = newTestamentFullNames[0];
                }
            } else
                showBook = oldTestamentFullNames[0];
        } else if (book.endsWith("#")) {
            String bookName = book.split("#")[0].trim();
            String abbreviatedBookName = "";
            for (String in : oldTestamentFullNames) {
                if (in.replaceAll(" ", "").startsWith(bookName)) {
                    abbreviatedBookName = in;
                    break;
                }
            }
            if (TextUtils.isEmpty(abbreviatedBookName))
                for (String in : newTestamentFullNames) {
                    if (in.replaceAll(" ", "").startsWith(bookName)) {
                        abbreviatedBookName = in;
                        break;
                    }
                }
            if (TextUtils.isEmpty(abbreviatedBookName)) {
                abbreviatedBookName = oldTestamentFullNames[0];
            }
            showBook = abbreviatedBookName;
        } else {
            showBook = book;
        }

        String bookTemp = UserPreferences.getInstance(homeActivity).getBook();
        String cidTemp = UserPreferences.getInstance(homeActivity).getChapterId();
        String vidTemp = UserPreferences.getInstance(homeActivity).getVerseId();
        // When no book was given, the saved preference book replaces the default picked above;
        // empty chapter and verse likewise take the saved values.
        showBook = TextUtils.isEmpty(book) ? bookTemp : showBook;
        chapter=TextUtils.isEmpty(chapter)?cidTemp:chapter;
        verse=TextUtils.isEmpty(verse)?vidTemp:verse;
        showChapter(showBook, chapter, verse, true);
    }

    /**
     * Shows a location in the split bible. It is first saved to preferences, which showPaidBible
     * and the restore in initSlidePanelLayoutUsingLibrary read back. The layout is reloaded when
     * the bible's version changed and the settings JSON is saved, then the split pager is rebuilt
     * at the new location.
     */
    public void showChapter(String book, String chapter, String verse, boolean addToHistory) {

        UserPreferences.getInstance(homeActivity).setChapterId(chapter);
        UserPreferences.getInstance(homeActivity).setVerseId(verse);
        UserPreferences.getInstance(homeActivity).setBook(book);
        if (CommonUtils.isBookVersionChanged(homeActivity, getSelectedBibleID())) {
            setBibleLayoutData();
        }

        CommonUtils.saveVerseJSONDataIntoSettings(homeActivity, getSelectedBibleID(), bibleLayoutPOJO);

        setPageBackgroundForSplitView();

        // This increment plus the one in intViewPagerSplitView moves the shared pager-id counter
        // by two for each showChapter.
        int lastId = homeActivity.getViewPagerId();
        homeActivity.setViewPagerId(lastId + 1);

        this.addToHistory_SplitView = addToHistory;

        showChapter_SplitView = true;
        showBook_SplitView = true;
        leftText_SplitView = "";
        nextVerseData_SplitView = null;
        // The location has to be stored before the rebuild, because getItem reads bid_SplitBible,
        // cid_SplitBible and id_SplitBible for position 0.
        setChapterData_SplitView(book, chapter,
                verse);
        updateViewPager_SplitView();

    }

    /**
     * Sets the book, chapter and verse of the split view bible
     */
    public void setChapterData_SplitView(String book, String chapter,
                                         String verse) {
        this.bid_SplitBible = book;
        this.cid_SplitBible = chapter;
        this.id_SplitBible = verse;
    }

    /**
     * Call this if data under any section changes to update the Viewpager to
     * have new values
     */
    private void updateViewPager_SplitView() {
        try {

            intViewPagerSplitView();


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * initialises the Viewpager
     */
    public void intViewPagerSplitView() {

        // The split cache is cleared so that setDataSplitView accepts data from the new pages.
        parserDataArrayList_SplitView.clear();

        showBook_SplitView = true;
        showChapter_SplitView = true;

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentPagerAdapter fragmentPagerAdopater = new FragmentPagerAdapter(fragmentManager) {

            @Override
            public int getCount() {
                return pages_Split.length;
            }

            @Override
            public Fragment getItem(int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);

                // Position 0 is seeded with the split location; unlike the main pager, the fourth
                // ParserData argument is true here.
                if (position == 0) {
                    bundle.putString("BUNDLE_BOOK_ID", bid_SplitBible);
                    bundle.putString("BUNDLE_CHAPTER_ID", cid_SplitBible);
                    bundle.putString("BUNDLE_VERSE_ID", id_SplitBible);
                    ParserData parserData_ = new ParserData(bid_SplitBible, cid_SplitBible, id_SplitBible, true,
                            null, null, bid_SplitBible, cid_SplitBible, id_SplitBible, true, true,false, null);
                    parserDataArrayList_SplitView.put(0, parserData_);
                }

                // The BookEntity is taken from homeActivity's selected bible ID rather than from
                // this fragment's split ID, and a row must exist for get(0).
                String productId = homeActivity.getSelectedBibleID();
                String whereClause = ("ProductId" + "=" + "\"" + productId + "\"");
                List<BookEntity> list = new BookDBHelper(homeActivity)
                        .read(null, whereClause, null,
                                null);

                Fragment fragment = new BibleInfiniteVerseSplitViewFragment();


                bundle.putSerializable("BUNDLE_BOOK_ENTITY", list.get(0));
                fragment.setArguments(bundle);
                return fragment;
            }

        };

        InfinitePagerAdapter bookPagerAdapter = new InfinitePagerAdapter(fragmentPagerAdopater);

        // Attach view pager
        FrameLayout viewPagerContent = (FrameLayout) rootView
                .findViewById(R.id.splitViewBibleLayout);
        viewPagerContent.removeAllViews();

        splitViewBible_ViewPager = new CustomInfiniteViewPager(homeActivity);

        // A fresh pager id keeps the split pages' fragment tags apart from those of earlier split
        // pagers and of the main pager.
        int lastId = homeActivity.getViewPagerId();
        homeActivity.setViewPagerId(lastId + 1);
        splitViewBible_ViewPager.setId(homeActivity.getViewPagerId());
        splitViewBible_ViewPager.setOffscreenPageLimit(OFF_SCREEN_PAGE_LIMIT);
        splitViewBible_ViewPager
                .setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

        splitViewBible_ViewPager.setAdapter(bookPagerAdapter);
        splitViewBible_ViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // The first-page check uses getFirstBookOfMainBible, which reads this fragment's
                // Old Testament array, i.e. the bible loaded by initializeBibleData, not the main
                // pager's bible.
                if (splitViewBible_ViewPager.getOffsetAmount() > position) {
                    if (bid_SplitBible != null &&
                            cid_SplitBible != null && id_SplitBible != null
                            && bid_SplitBible.equalsIgnoreCase(getFirstBookOfMainBible())
                            && cid_SplitBible.equalsIgnoreCase("1")
                            && id_SplitBible.equalsIgnoreCase("1")) {
                        CommonUtils.showAlert(homeActivity,
                                "Cannot scroll left. You are viewing first page of the book", false);
                        setChapterData_SplitView(getFirstBookOfMainBible(), "1", "1");
                        updateViewPager_SplitView();
                    }

                }
                // As in the main pager, swiping stays off until the new split page reports ready.
                splitViewBible_ViewPager.setPagingEnabled(false);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.i("ScrollStateChanged", state + "");
            }
        });

        viewPagerContent.addView(splitViewBible_ViewPager);


    }


    /**
     * Adds count verse cells numbered 1 to count at indexes 0 to count-1 of the grid.
     */
    private void addVerses(GridLayout layout, int count, final String bid, final String cid) {
        for (int i = 0; i < count; i++) {
            layout.addView(getVerseView(i, bid, cid), i);
        }
    }


    private View getVerseView(int i, final String bid, final String cid) {
        // Cell i is labelled i+1, e.g. i = 0 gives verse "1"; tapping it closes the grid and opens
        // that verse in the split view.
        final String verseid = String.valueOf(i + 1);
        BookGrid verseview = new BookGrid(homeActivity);

        // Row and column specs both carry weight 1f, so the cells share the grid's space evenly.
        GridLayout.LayoutParams param = new GridLayout.LayoutParams(
                GridLayout.spec(GridLayout.UNDEFINED, 1f),
                GridLayout.spec(GridLayout.UNDEFINED, 1f));
        param.setMargins(3, 3, 3, 3);
        verseview.setPadding(5, 2, 5, 2);
        verseview.setLayoutParams(param);
        verseview.setText(verseid);
        verseview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideGrid();
                showChapter(bid, cid, verseid, true);
            }
        });
        return verseview;
    }

   private void hideGrid() {
        if (chapter_popup_Layout.getVisibility() == View.VISIBLE)
            chapter_popup_Layout.setVisibility(View.GONE);
    }



    private boolean isGridShowing() {
        return chapter_popup_Layout.getVisibility() == View.VISIBLE;
    }

    /**
     * The path has to be set first because the layout, book and article loaders all read
     * selectedBiblePath; the layout is loaded before the book arrays and the article import.
     */
    public void initializeBibleData(String selectedBiblePath) {

        setSelectedBibleFilePath(selectedBiblePath);
        setBibleLayoutData();
        setBooksAndChaptersData();
        saveInspirationArticlesDataToDB();
    }

    /**
     * Imports the bible's inspiration article list into the database, but only when homeActivity's
     * selected bible differs from this fragment's previous selectedBibleID.
     */
    private void saveInspirationArticlesDataToDB() {
        if (homeActivity.getSelectedBibleID().equalsIgnoreCase(selectedBibleID))
            return;
        InspArticlesDBHelper inspArticlesDBHelper = new InspArticlesDBHelper(homeActivity);
        try {

            File inspArticlesDirPath = new File(CommonUtils.getRORBibleInspaArticlesPath(selectedBiblePath));

            // The import runs only when the articles directory exists and holds at least one file,
            // and then only if the article data JSON exists.
            if (inspArticlesDirPath.isDirectory() && inspArticlesDirPath.exists() && inspArticlesDirPath.listFiles() != null && inspArticlesDirPath.listFiles().length > 0) {

                File inspar_Articles_DataJSONPath = new File(CommonUtils.getRORBibleInspaArticlesDataJSONFilePath(selectedBiblePath));

                if (inspar_Articles_DataJSONPath.exists()) {
                    String inspArticlesDataJson = CommonUtils.readFile(inspar_Articles_DataJSONPath);
                    JSONObject ArticlesJson = new JSONObject(inspArticlesDataJson);
                    // Each top-level key of the JSON is an article id whose object must hold
                    // "audioURL", "readURL" and "title"; one missing field throws before
                    // bulkInsert, so nothing is inserted.
                    JSONArray inspArticlesIDs = ArticlesJson.names();
                    List<InspaArticleEntity> inspaArticleEntityList = new ArrayList<>();
                    for (int inspArticlesIdIndex = 0; inspArticlesIdIndex < inspArticlesIDs.length(); inspArticlesIdIndex++) {
                        InspaArticleEntity inspaArticleEntity = new InspaArticleEntity();
                        inspaArticleEntity.inspa_id = inspArticlesIDs.getString(inspArticlesIdIndex);
                        JSONObject inspArticleObj = ArticlesJson.getJSONObject(inspaArticleEntity.inspa_id);
                        inspaArticleEntity.audioURL = inspArticleObj.getString("audioURL");
                        inspaArticleEntity.readURL = inspArticleObj.getString("readURL");
                        inspaArticleEntity.title = inspArticleObj.getString("title");
                        inspaArticleEntityList.add(inspaArticleEntity);
                    }
                    inspArticlesDBHelper.bulkInsert(inspaArticleEntityList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the key as book plus space plus chapter, e.g. "Genesis 1", and returns its verse
     * count; a missing key, or dictVerseObj still null, gives 0.
     */
    public int getVerseCountOfSplitViewBible(String BookName, String bookChapter) {
        int verseCount = 0;
        String key = BookName + " " + bookChapter;
        String verses;
        try {
            verses = dictVerseObj.getString(key);
        } catch (Exception e) {
            return verseCount;
        }
        if (dictVerseObj != null)
            verseCount = Integer.parseInt(verses);
        return verseCount;
    }


    public int[] getOldTestamentsChapters() {
        return oldTestamentChapters;
    }

    private void setOldTestamentsChapters(int[] chapterList) {
        oldTestamentChapters = chapterList;
    }

    public int[] getNewTestamentsChapters() {
        return newTestamentChapters;
    }

    private void setNewTestamentsChapters(int[] chapterList) {
        newTestamentChapters = chapterList;
    }

    public String[] getOldTestamentsShortNamesArray() {
        return oldTestamentShortNames;
    }

    private void setOldTestamentShortNames(String[] titleList) {
        oldTestamentShortNames = titleList;
    }

    public String[] getNewTestamentsShortNamesArray() {
        return newTestamentShortNames;
    }

    private void setNewTestamentShortNames(String[] titleList) {
        newTestamentShortNames = titleList;
    }

    public String[] getOldTestamentsFullNamesArray() {
        return oldTestamentFullNames;
    }

    private void setOldTestamentFullNames(String[] titleList) {
        oldTestamentFullNames = titleList;
    }

    public String[] getNewTestamentsFullNamesArray() {
        return newTestamentFullNames;
    }

    private void setNewTestamentFullNames(String[] titleList) {
        newTestamentFullNames = titleList;
    }

    public String getSelectedBibleName() {
        return selectedBibleName;
    }

    public void setSelectedBibleName(String bibleName) {
        this.selectedBibleName = bibleName;
    }

    /**
     * The fragment's own ID wins when set; otherwise the ID saved in UserPreferences is returned.
     */
    public String getSelectedBibleID() {
        if(selectedBibleID.length()>0){
            return selectedBibleID;
        }
        return  UserPreferences.getInstance(homeActivity).getSelectedBibleID();
    }

    public String getSelectedSplitViewBibleID() {
        return selectedSplitViewBibleID;
    }

    /**
     * Stores the ID in the field, in preferences and in SELECTED_ID, then saves the verse settings
     * JSON with the current bibleLayoutPOJO, so the bible's layout should already be loaded.
     */
    public void setSelectedBibleID(String bibleID) {
        this.selectedBibleID = bibleID;
        UserPreferences.getInstance(homeActivity).setSelectedBibleID(bibleID);
        SELECTED_ID = bibleID;
        CommonUtils.saveVerseJSONDataIntoSettings(homeActivity, bibleID, bibleLayoutPOJO);
    }

    /**
     * Also passes the split-view ID on to homeActivity and saves the verse settings JSON for it.
     */
    public void setSelectedSplitViewBibleID(String bibleID) {
        this.selectedSplitViewBibleID = bibleID;
        SELECTED_SPLIT_VIEW_ID = bibleID;

        homeActivity.setSelectedSplitViewBibleID(bibleID);
        CommonUtils.saveVerseJSONDataIntoSettings(homeActivity, bibleID, bibleLayoutPOJO);
    }

    /**
     * parses the book names, short names and chapter counts of both testaments
     * from the data json file of the bible
     */
    private void setBooksAndChaptersData() {
        // Reads bibleData from the bible's data JSON: "Testaments" holds names and book counts,
        // "arrayBooks" the book titles in order, "dictChapters" the chapter count per title and
        // "dictVerse" the verse counts. The fields are set only at the end, so any parse failure
        // keeps the previous arrays.
        JSONArray arrayTestaments;
        JSONArray arrayBooks;
        JSONObject dictChapters;
        JSONObject dictVerse;

        try {
            File jsonFile = new File(
                    CommonUtils.getRORBibleDataJSONFilePath(selectedBiblePath));
            final String JSON_DATA = CommonUtils.readFile(jsonFile);
            JSONObject jsonObj = new JSONObject(JSON_DATA);
            jsonObj = jsonObj.getJSONObject("bibleData");
            arrayTestaments = jsonObj.getJSONArray("Testaments");
            arrayBooks = jsonObj.getJSONArray("arrayBooks");
            dictChapters = jsonObj.getJSONObject("dictChapters");
            dictVerse = jsonObj.getJSONObject("dictVerse");
            dictVerseObj = dictVerse;

            String old_TestamentTitle = arrayTestaments.getJSONObject(0).getString("Testament Name");
            String bibleTitle;
            int booksCountOfOldTestament = 0, booksCountOfNewTestament = 0;

            // The testaments may come in either order; when the first is not "Old Testament" the
            // two book counts are read from the swapped positions, and an unreadable count stays
            // 0.
            if (old_TestamentTitle.equalsIgnoreCase("Old Testament")) {
                try {
                    booksCountOfOldTestament = Integer.parseInt(arrayTestaments
                            .getJSONObject(0).getString("BooksCount"));
                } catch (Exception ex) {
                }
                try {
                    booksCountOfNewTestament = Integer.parseInt(arrayTestaments
                            .getJSONObject(1).getString("BooksCount"));
                } catch (Exception ex) {
                }
            } else {
                try {
                    booksCountOfOldTestament = Integer.parseInt(arrayTestaments
                            .getJSONObject(1).getString("BooksCount"));
                } catch (Exception ex) {
                }
                try {
                    booksCountOfNewTestament = Integer.parseInt(arrayTestaments
                            .getJSONObject(0).getString("BooksCount"));
                } catch (Exception ex) {
                }
            }

            String[] oldTestamentShortNames = new String[booksCountOfOldTestament], newTestamentShortNames = new String[booksCountOfNewTestament];
            String[] oldTestamentBooks = new String[booksCountOfOldTestament], newTestamentBooks = new String[booksCountOfNewTestament];
            int[] oldTestamentChapters = new int[booksCountOfOldTestament], newTestamentChapters = new int[booksCountOfNewTestament];

            // The first booksCountOfOldTestament entries of arrayBooks are Old Testament books and
            // the rest New Testament books.
            for (int i = 0; i < booksCountOfOldTestament; i++) {

                bibleTitle = arrayBooks.getString(i);

                oldTestamentBooks[i] = bibleTitle;
                oldTestamentChapters[i] = Integer.parseInt(dictChapters.getString(bibleTitle));
                // Short names are the first three characters, widened to four when those three
                // contain a space, e.g. "Genesis" gives "Gen" and "1 Samuel" gives "1 Sa".
                String shortName = bibleTitle.length() > 3 ? bibleTitle.substring(
                        0, 3) : bibleTitle;
                oldTestamentShortNames[i] = shortName;
                if (oldTestamentShortNames[i].contains(" ")) {
                    oldTestamentShortNames[i] = (bibleTitle.length() > 3 ? bibleTitle
                            .substring(0, 4) : bibleTitle);
                }
            }
            // If arrayBooks holds more titles than the two counts together, j runs past the New
            // Testament arrays, the exception is swallowed and none of the arrays are replaced.
            for (int i = booksCountOfOldTestament, j = 0; i < arrayBooks
                    .length(); i++, j++) {
                bibleTitle = arrayBooks.getString(i);

                newTestamentBooks[j] = bibleTitle;
                newTestamentChapters[j] = Integer.parseInt(dictChapters.getString(bibleTitle));
                String shortName = bibleTitle.length() > 3 ? bibleTitle.substring(
                        0, 3) : bibleTitle;
                newTestamentShortNames[j] = shortName;
                if (newTestamentShortNames[j].contains(" ")) {
                    newTestamentShortNames[j] = (bibleTitle.length() > 3 ? bibleTitle
                            .substring(0, 4) : bibleTitle);
                }

            }

            setOldTestamentShortNames(oldTestamentShortNames);
            setNewTestamentShortNames(newTestamentShortNames);
            setOldTestamentFullNames(oldTestamentBooks);
            setNewTestamentFullNames(newTestamentBooks);
            setOldTestamentsChapters(oldTestamentChapters);
            setNewTestamentsChapters(newTestamentChapters);
        } catch (Exception e) {

        }
    }

    /**
     * Makes bold every occurrence of the trimmed strong number text found in verseValue; the
     * offsets line up because verseValue is the same text the spannable was built from.
     */
    private SpannableString applyStrongTextSettings(SpannableString mSpannableStr, String verseValue, KeyNumPOJO keyNumPOJO) {

        ArrayList<Integer> sNumberIndexList = CommonUtils.getOccurances(verseValue, keyNumPOJO.strongNumberText.trim());

        for (final int sNumberIndex : sNumberIndexList) {
            mSpannableStr.setSpan(new StyleSpan(Typeface.BOLD), sNumberIndex, sNumberIndex + keyNumPOJO.strongNumberText.trim().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return mSpannableStr;
    }

    /**
     * Treats the entry as Hebrew when the text starts with "h" or "H", otherwise Greek, and
     * applies that language's word font, loaded from the layout fonts directory as name plus
     * ".ttf", to the first occurrence of the word. A size span is added only for a positive size;
     * any failure is logged and the spans set so far are kept.
     */
    private SpannableString applyLangWordSettings(SpannableString mSpannableStr, String verseValue, String LangWord, HerbrewSettingsPOJO herbrewSettingsPOJO, GreekSettingsPOJO greekSettingsPOJO, String bibleDirctoryPath) {

        try {
            boolean isHebrew = false;
            if (verseValue.trim().startsWith("h") || verseValue.trim().startsWith("H"))
                isHebrew = true;

            int startPosition = verseValue.indexOf(LangWord.trim());
            String fontPath = CommonUtils.getRORBibleLayoutFontsPath(bibleDirctoryPath);

            String fontName = isHebrew ? herbrewSettingsPOJO.langWordFontName : greekSettingsPOJO.langWordFontName;
            fontName += ".ttf";
            Typeface typeface = Typeface.createFromFile(new File(fontPath, fontName));

            mSpannableStr.setSpan(new CustomTypefaceSpan("", typeface), startPosition, startPosition + LangWord.trim().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            boolean isFontSetExist = false;
            isFontSetExist = isHebrew ? herbrewSettingsPOJO.getLangWordFontSize() > 0 : greekSettingsPOJO.getLangWordFontSize() > 0;
            int langWordFontSize = 0;
            if (isFontSetExist) {
                langWordFontSize = isHebrew ? herbrewSettingsPOJO.getLangWordFontSize() : greekSettingsPOJO.getLangWordFontSize();

                mSpannableStr.setSpan(new AbsoluteSizeSpan(langWordFontSize), startPosition, startPosition + LangWord.trim().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return mSpannableStr;
    }

    /**
     * Italicises the first occurrence of the trimmed phon text; a null or missing phon makes this
     * throw, which is logged and leaves the text unchanged.
     */
    private SpannableString applyPhoneSettings(SpannableString mSpannableStr, String verseValue, String phon) {
        try {
            int startPosition = verseValue.indexOf(phon.trim());

            mSpannableStr.setSpan(new StyleSpan(Typeface.ITALIC), startPosition, startPosition + phon.trim().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return mSpannableStr;

    }

    /**
     * Makes each occurrence of every strong number listed in the meanings a tappable link that
     * opens that number through parseStrongText, coloured with the Hebrew colour for an "h"/"H"
     * prefix and the Greek colour otherwise.
     */
    private SpannableString applyLinkSettings(KeyNumPOJO keyNumPOJO, final String verseValue, SpannableString mSpannableStr, final String bibleDirctoryPath, final HerbrewSettingsPOJO herbrewSettingsPOJO, final GreekSettingsPOJO greekSettingsPOJO, final boolean isResource) {

        for (final MeaningPOJO meaningPOJO : keyNumPOJO.meaningsList) {

            if (meaningPOJO.strongTextItemsList != null && !meaningPOJO.strongTextItemsList.isEmpty()) {
                for (final StrongTextItem strongTextItem : meaningPOJO.strongTextItemsList) {

                    ArrayList<Integer> sNumberIndexList = CommonUtils.getOccurances(verseValue, strongTextItem.strongNumber.trim());

                    for (final int sNumberIndex : sNumberIndexList) {
                        mSpannableStr.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View v) {
                                parseStrongText(strongTextItem.strongNumber.trim(), bibleDirctoryPath, herbrewSettingsPOJO, greekSettingsPOJO, isResource);

                            }
                        }, sNumberIndex, sNumberIndex + strongTextItem.strongNumber.trim().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        boolean isHebrew = false;
                        if (strongTextItem.strongNumber.trim().startsWith("h") || strongTextItem.strongNumber.trim().startsWith("H"))
                            isHebrew = true;
                        int color = isHebrew ? getResources().getColor(R.color.herbrew_text_color) : getResources().getColor(R.color.greek_text_color);
                        mSpannableStr.setSpan(new ForegroundColorSpan(color), sNumberIndex, sNumberIndex + strongTextItem.strongNumber.trim().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        return mSpannableStr;
    }

    /**
     * Loads one strong entry and shows it in the split view's txt_strongText. Only a lowercase "h"
     * selects the Hebrew dictionary file; every other ID reads the Greek one.
     */
    private void parseStrongText(final String strongID, String bibleDirctoryPath, final HerbrewSettingsPOJO herbrewSettingsPOJO, final GreekSettingsPOJO greekSettingsPOJO, final boolean isResource) {

        try {
            File strongFile;
            if (strongID.startsWith("h"))
                strongFile = new File(CommonUtils.getRORBibleHebrewDictionaryXMLPath(bibleDirctoryPath, false));
            else
                strongFile = new File(CommonUtils.getRORBibleGreekDictionaryXMLPath(bibleDirctoryPath, false));

            StrongTextParser strongTextParser = new StrongTextParser();

            strongTextParser.loadStrongText(strongFile, strongID, new StrongTextParser.StrongTextListner() {
                @Override
                public void onStrongTextParsingDone(ArrayList<KeyNumPOJO> keyNumPOJOList, ArrayList<String> referencesList, String strongConcordance_selectedXMLPath, String strongConcordance_bibleProductId, String strongConcordance_title) {
                    // No matching entry gives a not-found alert instead of an empty panel.
                    if (keyNumPOJOList == null || keyNumPOJOList.isEmpty()) {
                        CommonUtils.showAlert(homeActivity, "Strong number '" + strongID + "' not found", false);
                    } else {

                        KeyNumPOJO keyNumPOJO = keyNumPOJOList.get(0);
                        // For IDs h0001 and g0001 the second parsed entry is shown when more than
                        // one comes back.
                        if (keyNumPOJOList.size() > 1 && (strongID.equalsIgnoreCase("h0001") || strongID.equalsIgnoreCase("g0001"))) {
                            keyNumPOJO = keyNumPOJOList.get(1);
                        }
                        // The text is number, then word and phon each after a space when present,
                        // then every non-empty meaning followed by a blank line, e.g. "G0001 word
                        // phon" then "meaning" and two line breaks.
                        StringBuilder StrongTextBuilder = new StringBuilder();
                        StrongTextBuilder.append(keyNumPOJO.strongNumberText);
                        if (!TextUtils.isEmpty(keyNumPOJO.langWord)) {
                            StrongTextBuilder.append(" ").append(keyNumPOJO.langWord.trim());
                        }
                        if (!TextUtils.isEmpty(keyNumPOJO.phon)) {
                            StrongTextBuilder.append(" ").append(keyNumPOJO.phon.trim());
                        }
                        StringBuilder meaningStrBuilder = new StringBuilder();
                        for (final MeaningPOJO meaningPOJO : keyNumPOJO.meaningsList) {
                            if (!TextUtils.isEmpty(meaningPOJO.meaningText)) {
                                meaningStrBuilder.append(meaningPOJO.meaningText.trim()).append("\n");
                                meaningStrBuilder.append("\n");

                            }
                        }

                        // append also grows StrongTextBuilder, so its toString below includes the
                        // meanings and the offsets found in it match the spannable text.
                        SpannableString strongTextSpannableString = new SpannableString(StrongTextBuilder.append(meaningStrBuilder));
                        strongTextSpannableString = applyPhoneSettings(strongTextSpannableString, StrongTextBuilder.toString(), keyNumPOJO.phon);
                        strongTextSpannableString = applyStrongTextSettings(strongTextSpannableString, StrongTextBuilder.toString(), keyNumPOJO);
                        strongTextSpannableString = applyLangWordSettings(strongTextSpannableString, StrongTextBuilder.toString(), keyNumPOJO.langWord, herbrewSettingsPOJO, greekSettingsPOJO, bibleDirctoryPath);
                        strongTextSpannableString = applyLinkSettings(keyNumPOJO, StrongTextBuilder.toString(), strongTextSpannableString, bibleDirctoryPath, herbrewSettingsPOJO, greekSettingsPOJO, isResource);

                        // The panel background follows the entry's language, using the Hebrew
                        // colour for an "h"/"H" number and the Greek colour otherwise.
                        if (keyNumPOJO.strongNumber.startsWith("h") || keyNumPOJO.strongNumber.startsWith("H")) {

                            rootView.findViewById(R.id.splitViewContentLayout).setBackgroundColor(homeActivity.getResources().getColor(R.color.herbrew_bg_color));

                        } else {

                            rootView.findViewById(R.id.splitViewContentLayout).setBackgroundColor(homeActivity.getResources().getColor(R.color.greek_bg_color));
                        }
                        ((TextView) rootView.findViewById(R.id.splitViewContentLayout).findViewById(R.id.txt_strongText)).setText(strongTextSpannableString);
                    }

                }
            },1);


        } catch (Exception ex) {
            // Failures while opening the file or starting the parser are reported as the same
            // not-found alert.
            CommonUtils.showAlert(homeActivity, "Strong number '" + strongID + "' not found", false);
        }
    }

    private void hideDictionaryView() {
        rootView.findViewById(R.id.splitViewDictionaryContentLayout).setVisibility(View.GONE);
    }

    /**
     * Clears the top bar background and paints the split content with the colour saved in
     * preferences.
     */
    private void setPageBackgroundForSplitView() {
        topBar.setBackgroundColor(Color.TRANSPARENT);
        rootView.findViewById(R.id.splitViewContentLayout)
                .setBackgroundColor(UserPreferences.getInstance(homeActivity).getSplitViewBackgroundColor());
    }


    /**
     * Same as setHeaderImage except that student bibles are not checked.
     */
    private void setHeaderImageSplitView(ImageView headerImage) {
        if (TextUtils.isEmpty(homeActivity.getHeaderImagePath(homeActivity.getSelectedBiblePath()))) {
            headerImage.setVisibility(View.GONE);
        } else {
            headerImage.setVisibility(View.VISIBLE);
            Picasso.with(homeActivity).load(new File(homeActivity.getHeaderImagePath(homeActivity.getSelectedBiblePath()))).into(headerImage);
        }
    }

    /**
     * Parses the layout JSON of the selected bible path into bibleLayoutPOJO; the JSONObject pass
     * throws on malformed text, which is logged and leaves the previous layout in place.
     */
    private void setBibleLayoutData() {

        try {

            String bibleLayoutJSON = CommonUtils.readFile(new File(CommonUtils.getRORBibleLayout(getSelectedBibleFilePath())));
            JSONObject jsonObject = new JSONObject(bibleLayoutJSON);
            String layoutJSON = jsonObject.toString();
            Gson gson = new Gson();
            BibleLayoutPOJO bibleLayoutPOJO = gson.fromJson(layoutJSON, BibleLayoutPOJO.class);

            this.bibleLayoutPOJO = bibleLayoutPOJO;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Removes the dictionary child fragment with commitAllowingStateLoss, which lets the removal
     * run even after state has been saved, and forgets the remembered file path and key.
     */
    private void hideDictionaryReaderLayout() {
        rootView.findViewById(R.id.splitViewDictionaryReaderLayout).setVisibility(View.GONE);
        txt_chapter_verse_SplitView.setText("");
        if (dictionaryReaderFragment != null) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .remove(dictionaryReaderFragment).commitAllowingStateLoss();
            dictionaryReaderFragment = null;
            dictionaryItemKey = null;
            dictionaryFilePath = null;
        }
    }

    /**
     * Same teardown for the concordance child fragment and its remembered path, product ID and
     * title.
     */
    private void hideConcordanceReaderLayout() {
        rootView.findViewById(R.id.splitViewConcordanceReaderLayout).setVisibility(View.GONE);
        txt_chapter_verse_SplitView.setText("");
        if (strongConcordanceReaderFragment != null) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .remove(strongConcordanceReaderFragment).commitAllowingStateLoss();
            strongConcordanceReaderFragment = null;
            strongConcordance_selectedXMLPath = null;
            strongConcordance_bibleProductId = null;
            strongConcordance_title = null;
        }
    }

    private String strongConcordance_selectedXMLPath, strongConcordance_bibleProductId, strongConcordance_title;

    /**
     * Replaces the split view with a concordance reader. Clearing selectedBiblePath means
     * getSelectedBibleFilePath returns null while it is shown.
     */
    public void showStrongConcordanceReaderAsSplitView(String selectedXMLPath, String bibleProductId, String bookTitle) {
        selectedBiblePath = null;

        strongConcordance_selectedXMLPath = selectedXMLPath;
        strongConcordance_bibleProductId = bibleProductId;
        strongConcordance_title = bookTitle;

        hideDictionaryView();
        hideLibraryView();
        hideBibleView();
        hideNotesSplitView();
        hideReferencePopupView();
        hideChapterView();
        // The concordance layout is not torn down through hideConcordanceReaderLayout, because the
        // old fragment's selected ID and bible link are still read below.
        hideDictionaryReaderLayout();

        FrameLayout SplitViewConcordanceReaderLayout = (FrameLayout) rootView.findViewById(R.id.splitViewConcordanceReaderLayout);
        SplitViewConcordanceReaderLayout.removeAllViews();
        SplitViewConcordanceReaderLayout.setVisibility(View.VISIBLE);
        SplitViewConcordanceReaderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLibraryView();
            }
        });

        String strongFullAccessTextString = null;
        String bibleLink = null;
        // Passing on the previous fragment's selection lets the new reader reopen on the same
        // entry and bible link.
        if (strongConcordanceReaderFragment != null) {
            strongFullAccessTextString = strongConcordanceReaderFragment.conCordanceID_Selected;
            bibleLink = strongConcordanceReaderFragment.bibleLink;
        }


        strongConcordanceReaderFragment = new StrongConcordanceReaderSplitViewFragment();
        Bundle detailsBundle = new Bundle();
        detailsBundle.putString("BUNDLE_BIBLE_PRODUCT_ID", bibleProductId);
        detailsBundle.putString("BUNDLE_SELECTED_CONCORDANCE_PATH", selectedXMLPath);
        detailsBundle.putString("BUNDLE_BOOK_TITLE", bookTitle);
        detailsBundle.putString("BUNDLE_CONCORDANCE_ID", strongFullAccessTextString);
        detailsBundle.putString("BUNDLE_BIBLE_LINK", bibleLink);

        strongConcordanceReaderFragment.setArguments(detailsBundle);

        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.splitViewConcordanceReaderLayout, strongConcordanceReaderFragment).commitAllowingStateLoss();
    }


    private String dictionaryFilePath, dictionaryItemKey;

    /**
     * Replaces the split view with a dictionary reader, the same way as the concordance version;
     * the old dictionary fragment's strongNumber_Selected is passed on as the new fragment's
     * strong number.
     */
    public void showDictionaryReaderAsSplitView(String selectedXMLPath, String type, BookEntity bookEntity, String selectedBookName) {

        this.selectedBiblePath = null;

        dictionaryFilePath = selectedXMLPath;
        dictionaryItemKey = type;

        hideDictionaryView();
        hideLibraryView();
        hideBibleView();
        hideNotesSplitView();
        hideReferencePopupView();
        hideChapterView();
        hideConcordanceReaderLayout();

        FrameLayout dictionaryReaderLayout = (FrameLayout) rootView.findViewById(R.id.splitViewDictionaryReaderLayout);
        dictionaryReaderLayout.removeAllViews();
        dictionaryReaderLayout.setVisibility(View.VISIBLE);
        dictionaryReaderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLibraryView();
            }
        });


        String bookName = null;
        if (dictionaryReaderFragment != null) {
            bookName = dictionaryReaderFragment.strongNumber_Selected;
        }

        dictionaryReaderFragment = new DictionaryReaderSplitViewFragment();
        Bundle detailsBundle = new Bundle();
        detailsBundle.putString("BUNDLE_SELECTED_DICTIONARY_FILE_PATH", selectedXMLPath);
        detailsBundle.putString("BUNDLE_SELECTED_DICTIONARY_TYPE", type);
        detailsBundle.putString("BUNDLE_STRONG_NUMBER", bookName);
        detailsBundle.putSerializable("BUNDLE_BOOK_ENTITY", bookEntity);
        detailsBundle.putString("BUNDLE_SELECTED_DICTIONARY_BOOK_NAME", selectedBookName);
        dictionaryReaderFragment.setArguments(detailsBundle);

        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.splitViewDictionaryReaderLayout, dictionaryReaderFragment).commitAllowingStateLoss();
    }

    /**
     * Looks the book up in the Old Testament names first, then the New; e.g. the first Old
     * Testament book gives oldTestamentChapters[0]. A book in neither list gives index -1, the
     * array read throws, and 0 is returned.
     */
    public int getChaptersCountOfSplitBible(String BookName) {
        try {
            String oldTestamentTitleList[] = getOldTestamentsFullNamesArray();
            List<String> oldTestamentTitlesArray = new ArrayList(Arrays.asList(oldTestamentTitleList));
            int indexOfBookInOldTestament = oldTestamentTitlesArray.indexOf(String.valueOf(BookName));
            if (indexOfBookInOldTestament < 0) {
                String newTestamentTitleList[] = getNewTestamentsFullNamesArray();
                List<String> newTestamentTitlesArray = new ArrayList(Arrays.asList(newTestamentTitleList));
                int indexOfBookInNewTestament = newTestamentTitlesArray.indexOf(String.valueOf(BookName));

                int chapterCountArray[] = getNewTestamentsChapters();
                int chapterCount = chapterCountArray[indexOfBookInNewTestament];
                return chapterCount;
            } else {

                int chapterCountArray[] = getOldTestamentsChapters();
                int chapterCount = chapterCountArray[indexOfBookInOldTestament];
                return chapterCount;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }


    /**
     * Returns the following book; the last Old Testament book leads to the first New Testament
     * book, while the last New Testament book or an unknown name gives "".
     */
    public String getNextBookOfSplitBible(String bookName) {

        String nextBook = "";
        try {
            String oldTestamentTitleList[] = getOldTestamentsFullNamesArray();
            List<String> oldTestamentTitlesArray = new ArrayList(Arrays.asList(oldTestamentTitleList));
            int indexOfBook = oldTestamentTitlesArray.indexOf(String.valueOf(bookName));
            if (indexOfBook < 0) {
                String newTestamentTitleList[] = getNewTestamentsFullNamesArray();
                List<String> newTestamentTitlesArray = new ArrayList(Arrays.asList(newTestamentTitleList));
                indexOfBook = newTestamentTitlesArray.indexOf(String.valueOf(bookName));
                if (indexOfBook < 0) {
                    return nextBook;
                } else if (indexOfBook + 1 < newTestamentTitlesArray.size()) {
                    indexOfBook = indexOfBook + 1;
                    return newTestamentTitleList[indexOfBook];// get the next book
                }
            } else if (indexOfBook + 1 < oldTestamentTitlesArray.size()) {
                indexOfBook = indexOfBook + 1;
                return oldTestamentTitleList[indexOfBook];// get the next book
            } else {
                //if current book is the last book of Old Testament, get first book of New Testament
                return getNewTestamentsFullNamesArray()[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nextBook;
    }

    /**
     * Returns the preceding book; the first New Testament book leads to the last Old Testament
     * book, while the first Old Testament book or an unknown name gives "".
     */
    public String getPreviousBookOfSplitBible(String bookName) {
        String prevBook = "";
        try {
            String oldTestamentTitleList[] = getOldTestamentsFullNamesArray();
            List<String> oldTestamentTitlesArray = new ArrayList(Arrays.asList(oldTestamentTitleList));
            int indexOfBook = oldTestamentTitlesArray.indexOf(String.valueOf(bookName));

            if (indexOfBook < 0) {
                String newTestamentTitleList[] = getNewTestamentsFullNamesArray();
                List<String> newTestamentTitlesArray = new ArrayList(Arrays.asList(newTestamentTitleList));
                indexOfBook = newTestamentTitlesArray.indexOf(String.valueOf(bookName));
                if (indexOfBook == 0) {
                    //if current book is the first book of new testament, get last book of Old Testament
                    return oldTestamentTitleList[oldTestamentTitleList.length - 1];

                } else if (indexOfBook > 0) {
                    indexOfBook = indexOfBook - 1;
                    return newTestamentTitleList[indexOfBook]; // previous book
                }
            } else if (indexOfBook > 0) {
                indexOfBook = indexOfBook - 1;
                return oldTestamentTitleList[indexOfBook];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return prevBook;
    }

    /**
     * Steps back one verse. A given verse is used as the start, e.g. verse "5" gives "4"; with
     * verse 1 the previous chapter's last verse is used, so chapter 2 verse 1 gives chapter 1 at
     * its verse count; at chapter 1 verse 1 it moves to the last chapter of the previous book.
     */
    public ArrayList<String> getPreviousVerseDetailsSplitBible(String book, String chapter, String verse) {
        ArrayList<String> verseDetailsList = new ArrayList<>();
        int prevChapterVersCount = getVerseCountOfSplitViewBible(book, chapter);
        if (verse != null) {
            prevChapterVersCount = Integer.parseInt(verse);
        }
        int previousVerseIndx = prevChapterVersCount - 1;
        if (previousVerseIndx > 0) {
            previousVerseIndx = previousVerseIndx;

        } else {

            int cid = Integer.parseInt(chapter);
            int prevChapterIndx = cid - 1;
            if (prevChapterIndx > 0) {
                cid = prevChapterIndx;
                chapter = String.valueOf(cid);
                prevChapterVersCount = getVerseCountOfSplitViewBible(book, chapter);
                previousVerseIndx = prevChapterVersCount;
            } else {

                String previousbook = getPreviousBookOfSplitBible(book);

                // For the first book the previous book is "", so the chapter count is 0 and the
                // result is "", "0", "0".
                int chaptercnt = getChaptersCountOfSplitBible(previousbook);

                chapter = String.valueOf(chaptercnt);
                prevChapterVersCount = getVerseCountOfSplitViewBible(previousbook, chapter);
                book = previousbook;
                previousVerseIndx = prevChapterVersCount;
            }

        }
        verseDetailsList.add(book);
        verseDetailsList.add(chapter);
        verseDetailsList.add(String.valueOf(previousVerseIndx));
        return verseDetailsList; //return book, chapter , verse
    }

    /**
     * Steps back leftVerseCount verses across chapters and books. With verse 10 and a count of 3
     * the result is verse 7; with chapter 2 verse 3 and a count of 5, and chapter 1 holding 31
     * verses, the loop reaches chapter 1 with 2 verses left and returns verse 29.
     */
    public ArrayList<String> getPreviousRootVerseDetailsSplitBible(String originalBook, String originalChapter, String originalVerse, int leftVerseCount) {
        ArrayList<String> verseDetailsList = new ArrayList<>();

        String book = originalBook;
        String chapter = originalChapter;
        int verseCount = TextUtils.isEmpty(originalVerse) ? getVerseCountOfSplitViewBible(originalBook, originalChapter) : Integer.parseInt(originalVerse);
        String verse = originalVerse;
        if (verseCount > leftVerseCount) {
            verse = String.valueOf(verseCount - leftVerseCount);
        } else {
            while (verseCount < leftVerseCount) {

                int cid = Integer.parseInt(chapter);
                int prevChapterIndx = cid - 1;
                int chapterVerseCount;
                if (prevChapterIndx > 0) {
                    cid = prevChapterIndx;
                    chapter = String.valueOf(cid);
                    chapterVerseCount = getVerseCountOfSplitViewBible(book, chapter);
                } else {

                    //get previous book
                    String previousbook = getPreviousBookOfSplitBible(book);

                    //get chapters count of previous book
                    int chaptercnt = getChaptersCountOfSplitBible(previousbook);

                    chapter = String.valueOf(chaptercnt);

                    chapterVerseCount = getVerseCountOfSplitViewBible(previousbook, chapter);
                    book = previousbook;
                }

                // A chapter without a verse count ends the walk at the first book, 1:1, by setting
                // verseCount to the target.
                if (chapterVerseCount == 0) {// no verses found, fall back to the first verse of the bible
                    book = getFirstBookOfMainBible();
                    verse = "1";
                    chapter = "1";
                    verseCount = leftVerseCount;
                    continue;
                }
                // The remainder is still to be covered; a chapter shorter than it is skipped
                // whole, otherwise the walk stops inside this chapter at chapterVerseCount minus
                // the remainder.
                int remainingVerseCount = leftVerseCount - verseCount;
                if (remainingVerseCount > chapterVerseCount) {
                    verseCount += chapterVerseCount;
                } else {
                    chapterVerseCount -= remainingVerseCount;
                    verseCount = leftVerseCount;
                }
                verse = String.valueOf(chapterVerseCount);
            }
        }
        verseDetailsList.add(book);
        verseDetailsList.add(chapter);
        verseDetailsList.add(verse);
        return verseDetailsList; //return book, chapter , verse
    }

    /**
     * Returns the first Old Testament name of the bible loaded into this fragment, or "" when the
     * arrays are not loaded or empty.
     */
    public String getFirstBookOfMainBible() {
        String oldTestamentTitleList[] = null;
        String firstBookOfMainBible = "";

        try {
            oldTestamentTitleList = getOldTestamentsFullNamesArray();
            firstBookOfMainBible = oldTestamentTitleList[0];
        } catch (Exception e) {
            e.printStackTrace();
        }

        return firstBookOfMainBible;
    }

    /**
     * Uses the same title as addToBookMark, taken after the en dash of the header, and reports
     * whether that title is stored for the selected bible; any error gives false.
     */
    public boolean isBookMarked() {
        try {
            String bookName = txt_chapter_verse_SplitView.getText().toString();

            String parts[] = bookName.split("[–]");
            if (parts.length > 1)
                bookName = parts[1].trim();
            else
                bookName = parts[0].trim();
            String whereClause = ("BookMarkTitle" + "="
                    + "\"" + bookName + "\""
                    + " AND " + "iBookId" + " = " + "\"" + getSelectedBibleID() + "\"");
            final BookmarkDBHelper dbHelper = new BookmarkDBHelper(
                    homeActivity);
            List<BookmarkEntity> resultsList = dbHelper.read(null, whereClause,
                    null, null);
            if (resultsList != null && !resultsList.isEmpty()) {
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }


    public enum Orientation {
        LANDSCAPE, PORTRAIT
    }

    /**
     * In portrait the highlight/share bar is shown only for non-student bibles; in landscape it is
     * always shown.
     */
    private void showDragViewBasedOnBible() {
        if (currentOrientation == Orientation.PORTRAIT) {
            if (!isStudentBible) {
                rootView.findViewById(R.id.highlight_Share_lyt).setVisibility(View.VISIBLE);
            }
        } else
            rootView.findViewById(R.id.highlight_Share_lyt).setVisibility(View.VISIBLE);
    }


    /**
     * Same confirm-and-insert flow as addToBookMark, but the title and location come from the
     * arguments and the bookmark icon is not changed.
     */
    private void handleBookMarkFromSplitBible(final String bookName, String bid, String cid, String id) {
        String whereClause = ("BookMarkTitle" + "="
                + "\"" + bookName + "\""
                + " AND " + "iBookId" + " = " + "\"" + getSelectedBibleID() + "\"");
        final BookmarkDBHelper dbHelper = new BookmarkDBHelper(
                homeActivity);
        List<BookmarkEntity> resultsList = dbHelper.read(null, whereClause,
                null, null);
        if (resultsList != null && !resultsList.isEmpty()) {
            CommonUtils.showAlert(homeActivity, bookName
                    + " is previously bookmarked!", false);
        } else {
            {

                final BookmarkEntity bookmarkEntity = new BookmarkEntity();
                bookmarkEntity.BookMarkTitle = bookName;
                bookmarkEntity.BookMarkDate = CommonUtils
                        .getCurrentGMTDateinIOSFormat();
                bookmarkEntity.SupportingLink = BibleReaderFragment.class.getSimpleName() + "#"
                        + bid + "#" + cid + "#" + id;
                if (!TextUtils.isEmpty(bookmarkEntity.SupportingLink)) {
                    CommonUtils.showMutiButtonAlert(homeActivity,
                            "ROR Bible Reader", "You're about to bookmark "
                                    + bookName + " ? ", "Cancel",
                            "Bookmark", new DialogInterface.OnClickListener() {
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
                                    long id = dbHelper
                                            .insert(bookmarkEntity);
                                    if (id > 0) {
                                        String formattedDate = CommonUtils
                                                .parseDate(bookmarkEntity.BookMarkDate);
                                        String isBookMarkedText = bookmarkEntity.BookMarkTitle
                                                + " has been successfully bookmarked! "
                                                + "\n" + formattedDate;
                                        try {
                                            SpannableString spannableText = new SpannableString(
                                                    isBookMarkedText);
                                            spannableText
                                                    .setSpan(
                                                            new AbsoluteSizeSpan(
                                                                    getActivity()
                                                                            .getResources()
                                                                            .getDimensionPixelSize(
                                                                                    R.dimen.date_text_size)),
                                                            isBookMarkedText
                                                                    .indexOf(formattedDate),
                                                            isBookMarkedText
                                                                    .indexOf(formattedDate)
                                                                    + formattedDate
                                                                    .length(),
                                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            CommonUtils.showAlert(homeActivity,
                                                    spannableText, false);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                            CommonUtils.showAlert(homeActivity,
                                                    isBookMarkedText, false);
                                        }

                                    }
                                }
                            });
                }
            }
        }
    }

    private void hideNoteScriptureViews() {
        txt_scriptureText.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        img_export.setVisibility(View.GONE);
        txt_lineView.setVisibility(View.GONE);

    }


    /**
     * Same parsing as setBibleLayoutData for any bible path, but the result is returned rather
     * than stored, with null on any failure.
     */
    private BibleLayoutPOJO getBibleLayoutData(String bibleFilePath) {

        try {

            String bibleLayoutJSON = CommonUtils.readFile(new File(CommonUtils.getRORBibleLayout(bibleFilePath)));
            JSONObject jsonObject = new JSONObject(bibleLayoutJSON);
            String layoutJSON = jsonObject.toString();
            Gson gson = new Gson();
            BibleLayoutPOJO bibleLayoutPOJO = gson.fromJson(layoutJSON, BibleLayoutPOJO.class);

            return bibleLayoutPOJO;
        } catch (Exception ex) {
        }
        return null;
    }


    /**
     * Applies the layout's verse colour when it has one, then the font chosen in the bible's
     * internal settings from assets, or the layout's own verse font file when that setting is
     * empty or "Default".
     */
    private void setVerseProperties(TextView textView, BibleLayoutPOJO bibleLayoutPOJO, BookEntity bookEntity, String bibleFilePath) {
        if (bibleLayoutPOJO != null) {

            if (bibleLayoutPOJO.hasVerseTextColor()) {
                textView.setTextColor(bibleLayoutPOJO.getVerseTextColor());
            }

            String selectedFont = CommonUtils.getBibleInternalSettingsFont(bookEntity.ProductId, homeActivity);
            if (!TextUtils.isEmpty(selectedFont) && !selectedFont.equalsIgnoreCase("Default"))
                CommonUtils.setFontFromAssets(homeActivity, textView, selectedFont);
            else
                setFontFromBibleLayout(textView, bibleFilePath, bibleLayoutPOJO.getVerseFontName());
            CommonUtils.getBibleInternalSettingsFontSize(bookEntity.ProductId, homeActivity);

        }
    }

    /**
     * Styles a verse TextView: spans already on the text are kept, updateRefernces adds its spans,
     * and LinkMovementMethod lets the ClickableSpans take taps. A leading verse number is then
     * coloured and bolded.
     */
    private SpannableString getSpannableBibleText(TextView textView, ChapterData chapterData, String scriptureText, BookEntity bookEntity, BibleLayoutPOJO bibleLayoutPOJO, String bibleFilePath) {

        CommonUtils.getBibleInternalSettingsFontSize(bookEntity.ProductId, homeActivity);
        Spanned spannedFmattedBibleText = null;
        try {
            spannedFmattedBibleText = (Spanned) textView.getText();
        } catch (Exception ex) {

        }
        SpannableString spannableString = null;
        try {
            if (spannedFmattedBibleText == null) {
                spannableString = new SpannableString(textView.getText().toString());
            } else {
                spannableString = new SpannableString(spannedFmattedBibleText);
            }
        } catch (Exception ex) {

        }
        textView.setText(updateRefernces(chapterData, scriptureText, spannableString, bookEntity, bibleLayoutPOJO, bibleFilePath), TextView.BufferType.SPANNABLE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        int endOfVerseNo_InScriptureText = -1;
        try {
            // The text before the first space counts as a verse number only if it parses as an
            // integer, e.g. "12 In the beginning" colours and bolds offsets 0 to 2; with no space
            // or no number the index is -1 and no span is added.
            endOfVerseNo_InScriptureText = textView.getText().toString().indexOf(" ");
            String verseNo = textView.getText().toString().substring(0, endOfVerseNo_InScriptureText).trim();
            int sequentialVerseNo = Integer.parseInt(verseNo);
        } catch (Exception ex) {// no leading verse number, or no space in the text
            endOfVerseNo_InScriptureText = -1;
        }
        Spannable string = (Spannable) textView.getText();
        if (endOfVerseNo_InScriptureText >= 0) {
            ForegroundColorSpan foregroundColorSpan = setVerseNumberProperties(bibleLayoutPOJO);
            // Without a verse number colour in the layout the versenumber_color resource is used.
            if (foregroundColorSpan == null) {
                foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.versenumber_color));
            }
            string.setSpan(foregroundColorSpan, 0, endOfVerseNo_InScriptureText, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            string.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, endOfVerseNo_InScriptureText, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (bibleLayoutPOJO.getVerseNumberSize() > 0) {
                int fontSizeFromLayoutPOJO = bibleLayoutPOJO.getVerseNumberSize();
            }
        }

        return new SpannableString(string);
    }

    /**
     * Loads "<fontName>.ttf" from the bible's layout fonts directory; Typeface.createFromFile
     * throws when the file cannot be read, and nothing here catches it.
     */
    public void setFontFromBibleLayout(TextView textView, String bibleFilePath, String fontName) {
        String pathOfFont = CommonUtils.getRORBibleLayoutFontsPath(bibleFilePath);
        fontName = fontName + ".ttf";
        textView.setTypeface(Typeface.createFromFile(new File(pathOfFont, fontName)));
    }

    /**
     * Adds three kinds of spans to one verse, using offsets found in the trimmed verse text:
     * wocList entries coloured with the bible's setting, stList entries shown or hidden as
     * superscripts, and reference markers from chapterData.refItemHashMap. An empty verse or empty
     * span text is returned untouched.
     */
    private SpannableString updateRefernces(ChapterData chapterData, String verseText, SpannableString str, BookEntity bookEntity, BibleLayoutPOJO bibleLayoutPOJO, String bibleFilePath) {

        String verseWithoutNo = verseText.trim();
        if (str.toString().trim().length() == 0 || verseWithoutNo.length() == 0) {
            return str;
        }
        HashMap<Integer, RefItem> references = chapterData.refItemHashMap;
        int internalSettingsWOCColor = CommonUtils.getBibleInternalSettingsWOCColor(bookEntity.ProductId, homeActivity);
        if (chapterData.wocList != null && !chapterData.wocList.isEmpty()) {
            for (String wocText : chapterData.wocList) {
                // A wocList entry that ends with the whole verse colours the entire text.
                if (wocText.endsWith(verseWithoutNo)) {
                    str.setSpan(
                            new ForegroundColorSpan(internalSettingsWOCColor),
                            0, str.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    continue;
                }
                // Otherwise the entry is cut to the verse length; when it still is not found and
                // the verse starts with a digit, the entry is shortened further by the index of
                // the verse's first space.
                int wocTextLength = verseWithoutNo.length();
                if (wocText.length() > wocTextLength) {
                    wocText = wocText.substring(0, wocTextLength);
                }

                if (!verseWithoutNo.contains(wocText) && verseWithoutNo.length() > 0) {

                    if (Character.isDigit(verseWithoutNo.charAt(0))) {
                        wocText = wocText.substring(0, wocText.length() - verseWithoutNo.indexOf(" "));
                    }

                }
                if (verseWithoutNo.contains(wocText)) {
                    ArrayList<Integer> indexList = CommonUtils
                            .getOccurances(verseWithoutNo, wocText);

                    for (int startIndex : indexList) {
                        // Word of Christ color
                        str.setSpan(
                                new ForegroundColorSpan(
                                        internalSettingsWOCColor),
                                startIndex,
                                startIndex + wocText.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                }
            }
        }
        ArrayList<String> smallTextList = chapterData.stList;

        if (smallTextList != null && !smallTextList.isEmpty()) {
            for (String smallText : smallTextList) {
                if (verseWithoutNo.contains(smallText)) {
                    ArrayList<Integer> indexList = CommonUtils
                            .getOccurances(verseWithoutNo, smallText);

                    for (int startIndex : indexList) {
                        char ch = ' ';
                        try {
                            // Offsets come from the trimmed verse but the spans go on str: a hit
                            // on a single space moves one forward, a double space with a non-space
                            // before it is given up as -1, and a leading space in str shifts the
                            // hit by one.
                            ch = str.charAt(startIndex);
                            if (ch == ' ') {
                                char nextChar = str
                                        .charAt(startIndex + 1);
                                if (nextChar == ' ') {
                                    char previousChar = str.charAt(startIndex - 1);
                                    if (previousChar == ' ') {
                                        startIndex = startIndex;
                                    } else
                                    {
                                        startIndex = -1;
                                    }

                                } else {
                                    startIndex = startIndex
                                            + 1;
                                }

                            } else if (str.toString()
                                    .startsWith(" ")) {
                                startIndex = startIndex + 1;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        // With strong numbers displayed, each stList hit gets the layout's
                        // superscript colour (dark green by default), the superscript font, a
                        // clickable span and 0.75 relative size; otherwise it is made transparent
                        // with zero size so it takes no room.
                        if (UserPreferences.getInstance(homeActivity)
                                .isStrongNumberDisplayed()) {

                            ForegroundColorSpan foreGroundColorSpan = setSuperScriptTextColor(bibleLayoutPOJO);

                            if (foreGroundColorSpan == null) {
                                foreGroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.biblesettings_darkgreen));
                            }
                            str.setSpan(foreGroundColorSpan,
                                    startIndex, startIndex + smallText.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            str = setSuperScriptFont(bibleFilePath, str, startIndex, startIndex + smallText.length(), bibleLayoutPOJO);
                            str.setSpan(new ClickableSpan() {
                                            @Override
                                            public void onClick(View widget) {

                                            }

                                        }, startIndex,
                                    startIndex
                                            + smallText.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            str.setSpan(new RelativeSizeSpan(0.75f), startIndex,
                                    startIndex + smallText.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        } else {
                            str.setSpan(
                                    new ForegroundColorSpan(
                                            Color.TRANSPARENT),
                                    startIndex,
                                    startIndex + smallText.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            str.setSpan(new AbsoluteSizeSpan(0), startIndex,
                                    startIndex + smallText.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        }

                    }
                }
            }
            // With strong numbers hidden, each word that contains an stList entry without being
            // equal to it is coloured up to its end minus the entry length, e.g. the word "word12"
            // with entry "12" colours "word".
            if (!UserPreferences.getInstance(homeActivity)
                    .isStrongNumberDisplayed()) {// colour the words that carry a hidden strong number
                String[] verseWithoutNoList = verseWithoutNo.split(" ");
                List<String> verseWithoutNoListTemp = new ArrayList<String>(Arrays.asList(verseWithoutNoList));
                for (String smallText : smallTextList) {

                    for (int i = 0; i < verseWithoutNoListTemp.size(); i++) {
                        String verseWithoutNoTemp = verseWithoutNoListTemp.get(i);
                        if (verseWithoutNoTemp.trim().endsWith(smallText.trim()) || verseWithoutNoTemp.trim().contains(smallText.trim())) {
                            if (verseWithoutNoTemp.trim().equalsIgnoreCase(smallText.trim())) {
                                continue;
                            }
                            ArrayList<Integer> indexList = CommonUtils.getOccurances(verseWithoutNo.trim(), verseWithoutNoTemp);

                            for (int startIndex_temp = 0; startIndex_temp < indexList.size(); startIndex_temp++) {


                                int startIndex = indexList.get(startIndex_temp);
                                // The end offset removes the entry's length from the word, and the
                                // same space adjustments as above are applied to start and end
                                // together.
                                int endIndex = (startIndex + verseWithoutNoTemp.trim().length()) - smallText.trim().length();
                                char ch = ' ';
                                try {
                                    ch = str.charAt(startIndex);
                                    if (ch == ' ') {
                                        char nextChar = str
                                                .charAt(startIndex + 1);
                                        if (nextChar == ' ') {
                                            char previousChar = str.charAt(startIndex - 1);
                                            if (previousChar == ' ') {
                                            } else
                                            {
                                                startIndex = -1;
                                                endIndex = -1;
                                            }

                                        } else {
                                            startIndex = startIndex
                                                    + 1;
                                            endIndex = endIndex + 1;
                                        }

                                    } else if (str.toString()
                                            .startsWith(" ")) {
                                        startIndex = startIndex + 1;
                                        endIndex = endIndex + 1;
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                // The clickable span's underline is switched off, so the word
                                // shows only the strong_number_color set next.
                                str.setSpan(new ClickableSpan() {
                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        super.updateDrawState(ds);
                                        ds.setUnderlineText(false);
                                    }

                                    @Override
                                    public void onClick(View widget) {
                                    }
                                }, startIndex, endIndex,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                                str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.strong_number_color)),
                                        startIndex, endIndex,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                            }
                        }
                    }
                }
            }
        }

        // reference keys are offsets into the chapter text and are shifted to this verse
        if (references != null && !references.isEmpty()) {
            // If the chapter text does not start with this verse, each key is moved back by the
            // verse's position, e.g. key 7 with the verse starting at 5 becomes 2; if it does
            // start with it, keys past the verse end are dropped.
            int start = -1;
            for (Map.Entry<Integer, RefItem> reference : references.entrySet()) {
                start = reference.getKey();

                if (!chapterData.data.startsWith(verseWithoutNo)) {
                    int itemStartIndex = chapterData.data.indexOf(verseWithoutNo);
                    start = start - itemStartIndex;
                } else {
                    if (start > verseWithoutNo.length() - 1) {
                        start = -1;
                    }
                }
                if (start >= 0) {
                    try {
                        // The same space adjustments as for stList hits are applied, and a
                        // reference ending up negative is skipped.
                        char ch = str.charAt(start);

                        if (ch == ' ') {
                            if (str.charAt(start + 1) == ' ') {
                                if (str.charAt(start - 1) == ' ') {
                                } else
                                    start = -1;
                            } else
                                start += 1;
                        } else if (str.toString().startsWith(" ")) {
                            start += 1;

                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (start < 0)
                        continue;
                    RefItem refItem = reference.getValue();
                    new RefClickableSpan(refItem, new RefClickListener() {

                        @Override
                        public void onRefItemClicked(RefItem mRefItemClicked) {

                        }
                    });
                    // With reference numbers displayed, the one-character marker turns red at 0.85
                    // size; otherwise it is made transparent with zero size.
                    if (UserPreferences.getInstance(homeActivity)
                            .isReferenceNumberDisplayed()) {
                        str.setSpan(new ForegroundColorSpan(Color.RED), // Reference
                                start, start + 1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        str.setSpan(new RelativeSizeSpan(0.85f), start, start + 1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {

                        str.setSpan(new ForegroundColorSpan(
                                        Color.TRANSPARENT), // Reference
                                start, start + 1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        str.setSpan(new AbsoluteSizeSpan(0), start, start + 1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }

        }

        return str;
    }

    /**
     * Returns a colour span from the layout, or null when there is no layout or no verse number
     * colour, letting callers choose their own default.
     */
    private ForegroundColorSpan setVerseNumberProperties(BibleLayoutPOJO bibleLayoutPOJO) {

        if (bibleLayoutPOJO != null) {
            if (bibleLayoutPOJO.hasVerseNumberColor()) {
                ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(bibleLayoutPOJO.getVerseNumberColor());
                return foregroundSpan;
            }
        }
        return null;
    }

    /**
     * Returns a span with the layout's superscript colour, or null so the caller uses
     * biblesettings_darkgreen.
     */
    private ForegroundColorSpan setSuperScriptTextColor(BibleLayoutPOJO bibleLayoutPOJO) {

        if (bibleLayoutPOJO != null) {
            if (bibleLayoutPOJO.hasSuperScriptFontColor()) {
                ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(bibleLayoutPOJO.getSuperScriptFontColor());
                return foregroundSpan;
            }
        }
        return null;
    }


    /**
     * Loads "<superscript font>.ttf" from the bible's layout fonts directory and applies it over
     * start to end; on failure the string is returned without the font span.
     */
    private SpannableString setSuperScriptFont(String bibleFilePath, SpannableString str, int startIndex, int endIndex, BibleLayoutPOJO bibleLayoutPOJO) {

        try {// the superscript font may be missing in the layout json
            String fontFilePath = bibleLayoutPOJO.getSuperScriptFontName();
            fontFilePath = fontFilePath + ".ttf";
            String pathOfFont = CommonUtils.getRORBibleLayoutFontsPath(bibleFilePath);

            Typeface typeface = Typeface.createFromFile(new File(pathOfFont, fontFilePath));
            str.setSpan(new CustomTypefaceSpan("", typeface), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        } catch (Exception ex) {

        }
        return str;
    }

    /**
     * Reports the current main page's multi-select state, or false when there is no current page
     * or it is not a BibleInfiniteVerseFragment.
     */
    public boolean isMultiSelectModeActivated() {
        try {
            BibleInfiniteVerseFragment fragment =
                    (BibleInfiniteVerseFragment) getCurrentFragmentOfMainViewPager();

            return fragment.isMultiSelectModeActivated;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Shows the chapter header again before the current page clears its tick marks.
     */
    public void hideTickMarks() {
        showChapterImage();
        try {
            BibleInfiniteVerseFragment fragment =
                    (BibleInfiniteVerseFragment) getCurrentFragmentOfMainViewPager();

            fragment.hideTickMarks();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Hides the header image and shows the dummy margin view in its place; showChapterImage
     * reverses both.
     */
    public void hideChapterImage() {
        img_chapterheader.setVisibility(View.GONE);
        rootView.findViewById(R.id.utilityDummyMarginView).setVisibility(View.VISIBLE);
    }

    private void showChapterImage() {
        img_chapterheader.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.utilityDummyMarginView).setVisibility(View.GONE);
    }

    public void copyVerses() {
        try {
            BibleInfiniteVerseFragment fragment =
                    (BibleInfiniteVerseFragment) getCurrentFragmentOfMainViewPager();

            fragment.copyVerses();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void shareNotes() {
        try {
            // The tag follows FragmentPagerAdapter's "android:switcher:<pager id>:<item>" naming,
            // which is how the current main page is found; a missing page throws and is only
            // logged.
            String tag = "android:switcher:" + mainBible_ViewPager.getId() + ":" + mainBible_ViewPager.getCurrentItem();
            BibleInfiniteVerseFragment fragment = (BibleInfiniteVerseFragment) getActivity().getSupportFragmentManager().findFragmentByTag(tag);

            fragment.shareNotes();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void shareVerses() {
        try {
            String tag = "android:switcher:" + mainBible_ViewPager.getId() + ":" + mainBible_ViewPager.getCurrentItem();
            BibleInfiniteVerseFragment fragment = (BibleInfiniteVerseFragment) getActivity().getSupportFragmentManager().findFragmentByTag(tag);

            fragment.shareVerses();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public void moveToSelectedVerse() {
        try {
            String tag = "android:switcher:" + mainBible_ViewPager.getId() + ":" + mainBible_ViewPager.getCurrentItem();
            BibleInfiniteVerseFragment fragment = (BibleInfiniteVerseFragment) getActivity().getSupportFragmentManager().findFragmentByTag(tag);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void bookMarkMultipleVerses() {
        try {
            String tag = "android:switcher:" + mainBible_ViewPager.getId() + ":" + mainBible_ViewPager.getCurrentItem();
            BibleInfiniteVerseFragment fragment = (BibleInfiniteVerseFragment) getActivity().getSupportFragmentManager().findFragmentByTag(tag);

            fragment.bookMarkMultipleVerses();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void highlightMultipleVerses() {
        try {
            String tag = "android:switcher:" + mainBible_ViewPager.getId() + ":" + mainBible_ViewPager.getCurrentItem();
            BibleInfiniteVerseFragment fragment = (BibleInfiniteVerseFragment) getActivity().getSupportFragmentManager().findFragmentByTag(tag);

            fragment.highlightMultipleVerses();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the multi-verse state to its starting values, with verseType back to "0" and the
     * chapter list and scripture text emptied.
     */
    private void clearMultiVerseData() {
        isMultiVerse = false;
        multipleChapterList.clear();
        verseType = "0";
        multipleChapterList.clear();
        scriptureType = "";
        scripture = "";
    }


    /**
     * Finds the current main page through its pager tag; returns null when no fragment has that
     * tag.
     */
    public Fragment getCurrentFragmentOfMainViewPager() {
        String tag = "android:switcher:" + mainBible_ViewPager.getId() + ":" + mainBible_ViewPager.getCurrentItem();
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(tag);

        return fragment;
    }

    public Fragment getFragmentOfMainViewPager(int position) {
        String tag = "android:switcher:" + mainBible_ViewPager.getId() + ":" + position;
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(tag);

        return fragment;
    }

    /**
     * Same tag lookup for the split pager, so splitViewBible_ViewPager must already be built.
     */
    public Fragment getFragmentOfSplitViewPager(int position) {
        String tag = "android:switcher:" + splitViewBible_ViewPager.getId() + ":" + position;
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(tag);

        return fragment;
    }

    public int getMainViewPagerCurrentPosition() {

        return mainBible_ViewPager.getCurrentItem();
    }

    /**
     * Records one "audio_listened" count event through the analytics manager.
     */
    private void logAudioPlayedEvent() {
        analyticsManager.logEvent(new EventType.EventCount("audio_listened"));
    }

    /**
     * Utility actions need a signed-in user, meaning a non-empty user id in preferences; otherwise
     * a prompt leads to the sign-up layout. Signed-in users are routed by the tapped view's id to
     * bookmark, highlight, share verses or share notes, and any other id shows a "No match" toast.
     */
    public void handleUtilityMenuClicked(@NotNull View view) {
        if (!isUserSignedIn()) {
            CommonUtils.showUtilitiesAlert(getActivity(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    homeActivity.navigateToSignUpLayout();
                }
            });
            return;
        }

        switch (view.getId()) {
            case R.id.bookMarkView: {
                bookMarkMultipleVerses();
                break;
            }
            case R.id.img_hightlight: {
                highlightMultipleVerses();
                break;
            }
            case R.id.img_share: {
                shareVerses();
                break;
            }
            case R.id.img_sharenotes: {
                shareNotes();
                break;
            }
            default:
                Toast.makeText(getContext(), "No match", Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * Hides the utility bar before popping the back stack.
     */
    private void closeFragment() {
        homeActivity.showOrHideUtilityBar(false);
        getActivity().getSupportFragmentManager().popBackStack();
    }

    private boolean isUserSignedIn() {
        return !TextUtils.isEmpty(UserPreferences.getInstance(getContext()).getUserId());
    }

    private boolean isMultiVerse = false;
    private String verseType = "0";
    String scriptureType = "";
    private ArrayList<ChapterData> multipleChapterList = new ArrayList<>();
    private ArrayList<VerseData> multipleVerseList = new ArrayList<>();
    private StringBuilder verseBuilder = new StringBuilder();

    public String FOTTER_LINK = "";
    public String FOTTER_BIBLE_NAME = "";
    public String FOTTER_CONTENT = "";

    private String getHighlightTextFunction(String divId) {
        StringBuilder highlightFunctionBuilder = new StringBuilder("var div2 = document.getElementById('" + divId + "');")
                .append("var txt = '', tmp, anc;")
                .append("for(i = 0; i < div2.childNodes.length; i++){")
                .append("if(div2.childNodes[i].nodeName == 'A'){")
                .append("anc = div2.childNodes[i];").append("txt += '<'+anc.innerText+'>';")
                .append(" } else {")
                .append("tmp = div2.childNodes[i].textContent;")
                .append("txt += tmp;}}")
                .append("location.href = 'ror://'+txt.trim();");
        return highlightFunctionBuilder.toString();
    }

    private void showShareView(String title) {

    }

}
