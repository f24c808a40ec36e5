package com.quarovan.rorbibleipadadhoc;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.antonyt.infiniteviewpager.InfinitePagerAdapter;
import com.google.gson.Gson;
import com.quarovan.rorbibleipadadhoc.adapter.PopupLibraryAdapter;
import com.quarovan.rorbibleipadadhoc.analytics.AnalyticsManager;
import com.quarovan.rorbibleipadadhoc.analytics.EventType;
import com.quarovan.rorbibleipadadhoc.database.entities.AudioBibleEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.BookmarkEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.InspaArticleEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.NoteEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.AudioBibleDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookmarkDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.InspArticlesDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.NotesDBHelper;
import com.quarovan.rorbibleipadadhoc.model.BibleLayoutPOJO;
import com.quarovan.rorbibleipadadhoc.model.BookItem;
import com.quarovan.rorbibleipadadhoc.model.ChapterData;
import com.quarovan.rorbibleipadadhoc.model.GreekSettingsPOJO;
import com.quarovan.rorbibleipadadhoc.model.HerbrewSettingsPOJO;
import com.quarovan.rorbibleipadadhoc.model.KeyNumPOJO;
import com.quarovan.rorbibleipadadhoc.model.MeaningPOJO;
import com.quarovan.rorbibleipadadhoc.model.StrongTextItem;
import com.quarovan.rorbibleipadadhoc.notifications.NotificationCenter;
import com.quarovan.rorbibleipadadhoc.parser.StrongTextParser;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.quarovan.rorbibleipadadhoc.views.CustomInfiniteViewPager;
import com.quarovan.rorbibleipadadhoc.views.CustomTypefaceSpan;
import com.quarovan.rorbibleipadadhoc.views.slidepanellayout.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Main reader screen of HomeActivity: the pager of the selected bible and, in the slide panel on its side,
 * a split view showing a second bible, a reference, notes, a dictionary entry, a chapter page or the audio player.
 */

public class BibleReaderFragment extends BaseFragment {
    public final static int OFF_SCREEN_PAGE_LIMIT = 1;
    private static final int AIR_COMMNAD = 121;
    Orientation currentOrientation;
    public BibleLayoutPOJO bibleLayoutPOJO;
    public View img_bookmark;
    public TextView txt_chapter_verse_SplitView;
    public String cid_SplitBible;
    public String bid_SplitBible;
    public String id_SplitBible;
    public boolean isStudentBible = false;
    public boolean addToHistory = true;
    public String id;
    public String bid;
    public String cid;
    public String leftText = "";
    public boolean showBook = true;
    public boolean showChapter = true;
    public SparseArray<ParserData> parserDataArrayList = new SparseArray<ParserData>();
    public int[] pages = new int[CommonUtils.TOTAL_PAGES];
    public int[] pages_Split = new int[CommonUtils.TOTAL_PAGES];
    public View topBar;
    public ChapterData nextVerseData;
    public String selectedBiblePath;
    public DictionaryReaderSplitViewFragment dictionaryReaderFragment;
    public StrongConcordanceReaderSplitViewFragment strongConcordanceReaderFragment;
    public boolean isBookResource = false;
    public SparseArray<ParserData> parserDataArrayList_SplitView = new SparseArray<ParserData>();
    public boolean isLoading = false;
    public TextView notificationCountViewAirCommand;
    public int unreadNotificationCount;
    public View theAudioPlayerView;
    private View rootView;
    private SlidingUpPanelLayout slidingLayout;
    private TextView txt_title_SplitViewPopup;
    private WebView webView_SplitViewPopup;
    public CustomInfiniteViewPager splitViewBible_ViewPager;
    private String selected_bible_path_SplitViewPopup;
    private CustomInfiniteViewPager mainBible_ViewPager;
    private PagerAdapter pagerAdapter_MainView;
    private String selectedBibleName = "";
    private String selectedBibleID = "";
    private JSONObject dictVerseObj;
    private BookDBHelper bookDBHelper;
    private ImageView img_chapterheader;
    private TextView txt_scriptureText;
    private TextView txt_fotterText;
    private View scrollView;
    private View txt_lineView;
    private EditText et_noteTitle;
    private EditText et_noteText;
    private MediaPlayer mPlayer;
    private ImageView img_play;
    private ImageView img_pause;
    private TextView audiotxt_title;
    private TextView txt_current_time;
    private TextView txt_total_time;
    private SeekBar seekbarTime;
    private Handler audioHandler = new Handler();
    private String[] oldTestamentFullNames;
    private String[] newTestamentFullNames;
    private int[] oldTestamentChapters;
    private int[] newTestamentChapters;
    private AnalyticsManager analyticsManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        analyticsManager = new AnalyticsManager(new AnalyticsManager.FirebaseAnalyticsEngine(new WeakReference<>(getContext())));
        bookDBHelper = new BookDBHelper(homeActivity);

        Bundle bundle = getArguments();
        bid = bundle.getString("BUNDLE_BOOK_ID");
        cid = bundle.getString("BUNDLE_CHAPTER_ID");
        id = bundle.getString("BUNDLE_VERSE_ID");
        isStudentBible = bundle.getBoolean("BUNDLE_IS_STUDENT_BIBLE", false);

        parserDataArrayList.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        initSlidePanelLayoutUsingLibrary(inflater, container);

        intViewPager();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopAudio();
    }

    /** The notification centre's Read more hands back its post's scripture: the reader opens it. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AIR_COMMNAD && resultCode == Activity.RESULT_OK && data != null) {
            homeActivity.showBiblePassage(data.getStringExtra("scripture"));
        }
    }

    private void intViewPager() {
        setHeaderImage(img_chapterheader);
        parserDataArrayList.clear();
        showBook = true;
        showChapter = true;

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        pagerAdapter_MainView = new FragmentPagerAdapter(fragmentManager) {

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public Fragment getItem(int position) {

                Bundle bundle = new Bundle();
                bundle.putInt("position", position);

                if (position == 0) {
                    bundle.putString("BUNDLE_BOOK_ID", bid);
                    bundle.putString("BUNDLE_CHAPTER_ID", cid);
                    bundle.putString("BUNDLE_VERSE_ID", id);
                    ParserData parserData_ = new ParserData(bid, cid, id, addToHistory,
                            null, null, bid, cid, id, true, true, false, null);
                    parserDataArrayList.put(0, parserData_);
                }

                String productId = homeActivity.getSelectedBibleID();
                String whereClause = ("ProductId" + "=" + "\"" + productId + "\"");
                List<BookEntity> list = new BookDBHelper(homeActivity)
                        .read(null, whereClause, null,
                                null);
                Fragment fragment = null;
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
        InfinitePagerAdapter bookPagerAdapter = new InfinitePagerAdapter(pagerAdapter_MainView);

        FrameLayout viewPagerContent = (FrameLayout) rootView
                .findViewById(R.id.viewPagerContent);
        viewPagerContent.removeAllViews();
        mainBible_ViewPager = new CustomInfiniteViewPager(homeActivity);
        homeActivity.viewPagerId += 1;
        mainBible_ViewPager.setId(homeActivity.viewPagerId);
        mainBible_ViewPager.setOffscreenPageLimit(OFF_SCREEN_PAGE_LIMIT);
        mainBible_ViewPager
                .setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        mainBible_ViewPager.
                setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {

                        if (mainBible_ViewPager.getOffsetAmount() > position) {

                            if (homeActivity.bidSelected != null &&
                                    homeActivity.cidSelected != null && homeActivity.idSelected != null
                                    && homeActivity.bidSelected.equalsIgnoreCase(homeActivity.getFirstBookOfMainBible())
                                    && homeActivity.cidSelected.equalsIgnoreCase("1")
                                    && homeActivity.idSelected.equalsIgnoreCase("1")) {
                                setFirstPage();
                                return;
                            }

                        }

                        mainBible_ViewPager.setPagingEnabled(false);

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
        mainBible_ViewPager.setAdapter(bookPagerAdapter);
        viewPagerContent.addView(mainBible_ViewPager);

    }

    public void setFirstPage() {
        CommonUtils.showAlert(homeActivity,
                "Cannot scroll left. You are viewing first page of the book", false);
        setChapterData(homeActivity.getFirstBookOfMainBible(), "1", "1");
        updateViewPager();
        mainBible_ViewPager.setPagingEnabled(false);
    }

    private boolean isViewVisible(View view) {
        return view.isShown();
    }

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


    public ParserData getParserData(int position) {
        return parserDataArrayList.get(position);

    }

    public ParserData getParserDataSplitView(int position) {
        return parserDataArrayList_SplitView.get(position);

    }

    public void updateViewPager() {
        setHeaderImage(img_chapterheader);
        try{
            intViewPager();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    public void setChapterData(String bo_id, String cid, String startVerse) {
        bid = bo_id;
        this.cid = cid;
        id = startVerse;
    }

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

    public void updateSplitViewBibleBookMark(ParserData parserData) {
        bid_SplitBible = parserData.bid;
        cid_SplitBible = parserData.cid;
        id_SplitBible = parserData.id;
    }

    public void updateBibleBookMark(ParserData parserData) {
        id = parserData.id;
        bid = parserData.bid;
        cid= parserData.cid;
    }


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
            BibleInfiniteVerseSplitViewFragment fragment_prev = (BibleInfiniteVerseSplitViewFragment) getFragmentOfSplitViewPager(position);
            if (fragment_prev != null) {
                fragment_prev.addVersesInBackground(this);
                Log.d("chapter", "json");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    private void setHeaderImage(ImageView headerImage) {

        try{
            if (isStudentBible) {
                headerImage.setVisibility(View.GONE);
            }else if (TextUtils.isEmpty(homeActivity.getHeaderImagePath(homeActivity.getSelectedBibleFilePath()))) {
                headerImage.setVisibility(View.GONE);
            } else {
                headerImage.setVisibility(View.VISIBLE);
                Picasso.with(homeActivity).load(new File(homeActivity.getHeaderImagePath(homeActivity.getSelectedBibleFilePath()))).into(headerImage);
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    public boolean isLibraryViewVisible() {
        return rootView.findViewById(R.id.splitViewLibraryContentLayout).getVisibility() == View.VISIBLE;
    }

    public void hideLibraryView() {
        rootView.findViewById(R.id.splitViewLibraryContentLayout).setVisibility(View.GONE);
    }

    public void hideNotesSplitView() {
        rootView.findViewById(R.id.splitViewNotesContentLayout).setVisibility(View.GONE);
    }

    private void initSlidePanelLayoutUsingLibrary(LayoutInflater inflater, ViewGroup container) {

        rootView = inflater.inflate(R.layout.fragment_bible_reader, container, false);
        rootView.setOnClickListener(this);
        topBar = rootView.findViewById(R.id.topLayout);
        topBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (slidingLayout.isSlideMenuShown()) {
                    slidingLayout.setDefaultPositionToSplitView();
                }
            }
        });
        img_chapterheader = (ImageView) rootView.findViewById(R.id.img_chapterheader);

        txt_chapter_verse_SplitView = (TextView) rootView.findViewById(R.id.txt_chapter_verse_SplitView);
        img_bookmark = rootView.findViewById(R.id.bookMarkView);
        txt_title_SplitViewPopup = (TextView) rootView.findViewById(R.id.txt_title_SplitViewPopup);
        webView_SplitViewPopup = (WebView) rootView.findViewById(R.id.webview_layout_SplitViewPopup);
        CommonUtils.setWebSettings(webView_SplitViewPopup, homeActivity);
        webView_SplitViewPopup.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("mp") || url.startsWith(htmlFilesPath1) || url.startsWith(htmlFilesPath2)) {
                    overrideURL(url);
                    return true;
                }
                return false;
            }
        });
        rootView.findViewById(R.id.txt_back_SplitViewPopup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uriList.size() <= 1) {
                    hideReferencePopupView();
                    showLibraryView();
                } else {
                    uriList.pop();
                    uriString_SplitViewPopup = uriList.peek();
                    webView_SplitViewPopup.loadUrl(prepareFileURI(getFileNameFromUri()));
                }
            }
        });

        currentOrientation = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Orientation.LANDSCAPE : Orientation.PORTRAIT;

        slidingLayout = (SlidingUpPanelLayout) rootView.findViewById(R.id.slidingLayout);
        rootView.findViewById(R.id.dragView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!slidingLayout.isSlideMenuShown() && !isAnySplitViewShown()) {
                    showLibraryView();
                }
                slidingLayout.setDefaultPositionToSplitView();
            }
        });

        txt_scriptureText = (TextView) rootView.findViewById(R.id.txt_scriptureText);
        txt_fotterText = (TextView) rootView.findViewById(R.id.txt_fotterText);
        scrollView = rootView.findViewById(R.id.scriptureScrollView);
        txt_lineView = rootView.findViewById(R.id.txt_lineView);
        et_noteTitle = (EditText) rootView.findViewById(R.id.et_noteTitle);
        et_noteText = (EditText) rootView.findViewById(R.id.et_noteText);
        rootView.findViewById(R.id.txt_saveNote).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveNote();
            }
        });

        theAudioPlayerView = rootView.findViewById(R.id.audioPlayerLayout);
        audiotxt_title = (TextView) rootView.findViewById(R.id.audiotxt_title);
        txt_current_time = (TextView) rootView.findViewById(R.id.txt_current_time);
        txt_total_time = (TextView) rootView.findViewById(R.id.txt_total_time);
        seekbarTime = (SeekBar) rootView.findViewById(R.id.seekbarTime);
        img_play = (ImageView) rootView.findViewById(R.id.img_play);
        img_pause = (ImageView) rootView.findViewById(R.id.img_pause);
        img_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer != null) {
                    mPlayer.start();
                    showPlayState(true);
                    updateAudioProgress();
                }
            }
        });
        img_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer != null) {
                    mPlayer.pause();
                    showPlayState(false);
                }
            }
        });
        seekbarTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && mPlayer != null) {
                    mPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        notificationCountViewAirCommand = (TextView) rootView.findViewById(R.id.txt_notificationCount);
        rootView.findViewById(R.id.img_aircommand_notifications).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unreadNotificationCount = 0;
                initAirPushView();
                startActivityForResult(new Intent(homeActivity, NotificationCenter.class), AIR_COMMNAD);
            }
        });
        unreadNotificationCount = UserPreferences.getInstance(homeActivity).getUnreadNotification();
        initAirPushView();
    }

    /**
     * Shows the count of unread notifications on the notification button of the reader.
     */
    public void initAirPushView() {
        notificationCountViewAirCommand.setText(String.valueOf(unreadNotificationCount));
        notificationCountViewAirCommand.setVisibility(unreadNotificationCount > 0 ? View.VISIBLE : View.GONE);
    }

    public void showSlideMenu() {
        if (!slidingLayout.isSlideMenuShown()) {
            slidingLayout.showSplitView();
        }
    }

    public boolean isSlideMenuShown() {
        return slidingLayout.isSlideMenuShown();
    }

    public void toggleSlideMenuInitForAudioBible() {
        hideSplitViews();
        slidingLayout.setDefaultPositionToSplitViewInitForAudioBible();
    }

    public void performClickOnBackButton() {
        rootView.findViewById(R.id.topLayout).performClick();
    }

    private boolean isAnySplitViewShown() {
        int[] splitViews = {R.id.splitViewBibleContentLayout, R.id.splitViewLibraryContentLayout, R.id.splitViewNotesContentLayout,
                R.id.popupViewLayout_SplitViewPopup, R.id.splitViewDictionaryContentLayout, R.id.splitViewDictionaryReaderLayout,
                R.id.splitViewConcordanceReaderLayout, R.id.splitViewChapterContentLayout, R.id.audioPlayerLayout};
        for (int splitView : splitViews) {
            if (rootView.findViewById(splitView).getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    private void hideSplitViews() {
        hideDictionaryView();
        hideLibraryView();
        hideBibleView();
        hideNotesSplitView();
        hideReferencePopupView();
        hideChapterView();
        hideDictionaryReaderLayout();
        hideConcordanceReaderLayout();
        theAudioPlayerView.setVisibility(View.GONE);
    }

    /**
     * Lists the downloaded bibles and dictionaries; the one picked is shown in the split view.
     */
    private void showLibraryView() {
        hideSplitViews();
        final List<BookEntity> bibles = new ArrayList<>();
        List<BookItem> bookItems = new ArrayList<>();
        for (BookEntity bookEntity : bookDBHelper.read(null, null, null, null)) {
            boolean isDictionary = bookEntity.ProductType.equalsIgnoreCase("Resources")
                    && (bookEntity.Title.contains("Greek") || bookEntity.Title.contains("Hebrew"));
            if ((bookEntity.ProductType.equalsIgnoreCase("Bible") || bookEntity.ProductType.equalsIgnoreCase("Translations") || isDictionary)
                    && CommonUtils.isBibleDownloaded(homeActivity, bookEntity)) {
                bibles.add(bookEntity);
                bookItems.add(new BookItem(CommonUtils.getRORBibleLibraryIcon(homeActivity, bookEntity.PDFUrl), null, bookEntity.Title));
            }
        }
        ListView listView = (ListView) rootView.findViewById(R.id.splitViewLibraryListView);
        listView.setAdapter(new PopupLibraryAdapter(homeActivity, bookItems));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
                BookEntity bookEntity = bibles.get(position);
                rootView.findViewById(R.id.splitViewLibraryContentLayout).setVisibility(View.GONE);
                if (bookEntity.ProductType.equalsIgnoreCase("Resources")) {
                    showDictionaryReaderAsSplitView(CommonUtils.getRORBibleFilesDir(homeActivity).getAbsolutePath() + "/" + CommonUtils.getFilenameFromURL(bookEntity.PDFUrl),
                            bookEntity.Title.contains("Hebrew") ? "HebrewDictionary" : "GreekDictionary", bookEntity, bookEntity.Title);
                } else if (bookEntity.ProductSKU.equalsIgnoreCase("rorb2")) {
                    showKingsJamesVersion(homeActivity.bidSelected, homeActivity.cidSelected, homeActivity.idSelected);
                } else {
                    showPaidBible(CommonUtils.getRORBibleFilesDir(homeActivity).getAbsolutePath() + "/" + CommonUtils.getFilenameFromURL(bookEntity.PDFUrl),
                            CommonUtils.getFilenameFromURL(bookEntity.PDFUrl), bookEntity.ProductId,
                            homeActivity.bidSelected, homeActivity.cidSelected, homeActivity.idSelected);
                }
            }
        });
        rootView.findViewById(R.id.splitViewLibraryContentLayout).setVisibility(View.VISIBLE);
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
    private String uriString_SplitViewPopup = "";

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

    private String htmlFilesPath1 = "";
    private String htmlFilesPath2 = "";
    private Stack<String> uriList = new Stack<>();
    public void hideBibleView() {
        rootView.findViewById(R.id.splitViewBibleContentLayout).setVisibility(View.GONE);
        hideBookMarkAndBrowseView();

    }
    private void hideBookMarkAndBrowseView() {

        txt_chapter_verse_SplitView = (TextView) rootView.findViewById(R.id.txt_chapter_verse_SplitView);
        txt_chapter_verse_SplitView.setText("");

        txt_chapter_verse_SplitView.setTextColor(homeActivity.getResources().getColor(R.color.verse_red));
        rootView.findViewById(R.id.bookMarkView).setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.img_chapter_selection).setVisibility(View.INVISIBLE);



    }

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

    private void addToBookMark() {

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
            CommonUtils.showAlert(homeActivity, bookName
                    + " is previously bookmarked!", false);
        } else {
            {

                final BookmarkEntity bookmarkEntity = new BookmarkEntity();
                bookmarkEntity.BookMarkTitle = bookName;
                bookmarkEntity.BookMarkDate = CommonUtils
                        .getCurrentGMTDateinIOSFormat();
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
                                    bookmarkEntity.iBookId = getSelectedBibleID();
                                    bookmarkEntity.vXmlBookName = getSelectedBibleName();
                                    long id = dbHelper
                                            .insert(bookmarkEntity);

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
        showBibleView();
        if (!homeActivity.getSelectedBibleID().equalsIgnoreCase(paidBibleID)) {
            InspArticlesDBHelper inspArticlesDBHelper = new InspArticlesDBHelper(homeActivity);
            inspArticlesDBHelper.delete((String) null);

        }
        setSelectedBibleFilePath(rorPaidBibleDir);
        initializeBibleData(rorPaidBibleDir);
        setSelectedBibleID(paidBibleID);
        setSelectedBibleName(paidBibleName);
        String productId = paidBibleID;
        String whereClause = ("ProductId" + "=" + "\"" + productId + "\"");
        isBookResource = ((BookEntity) bookDBHelper.
                read(null, whereClause, null,
                        null)
                .get(0)).isResource();
        String showBook;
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
        showBook = TextUtils.isEmpty(book) ? bookTemp : showBook;
        chapter=TextUtils.isEmpty(chapter)?cidTemp:chapter;
        verse=TextUtils.isEmpty(verse)?vidTemp:verse;
        showChapter(showBook, chapter, verse, true);
    }

    public void showChapter(String book, String chapter, String verse, boolean addToHistory) {

        UserPreferences.getInstance(homeActivity).setChapterId(chapter);
        UserPreferences.getInstance(homeActivity).setVerseId(verse);
        UserPreferences.getInstance(homeActivity).setBook(book);
        if (CommonUtils.isBookVersionChanged(homeActivity, getSelectedBibleID())) {
            setBibleLayoutData();
        }

        CommonUtils.saveVerseJSONDataIntoSettings(homeActivity, getSelectedBibleID(), bibleLayoutPOJO);

        setPageBackgroundForSplitView();

        homeActivity.viewPagerId += 1;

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

        parserDataArrayList_SplitView.clear();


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

                if (position == 0) {
                    bundle.putString("BUNDLE_BOOK_ID", bid_SplitBible);
                    bundle.putString("BUNDLE_CHAPTER_ID", cid_SplitBible);
                    bundle.putString("BUNDLE_VERSE_ID", id_SplitBible);
                    ParserData parserData_ = new ParserData(bid_SplitBible, cid_SplitBible, id_SplitBible, true,
                            null, null, bid_SplitBible, cid_SplitBible, id_SplitBible, true, true,false, null);
                    parserDataArrayList_SplitView.put(0, parserData_);
                }

                String productId = getSelectedBibleID();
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

        homeActivity.viewPagerId += 1;
        splitViewBible_ViewPager.setId(homeActivity.viewPagerId);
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
                splitViewBible_ViewPager.setPagingEnabled(false);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.i("ScrollStateChanged", state + "");
            }
        });

        viewPagerContent.addView(splitViewBible_ViewPager);


    }
    public void initializeBibleData(String selectedBiblePath) {

        setSelectedBibleFilePath(selectedBiblePath);
        setBibleLayoutData();
        setBooksAndChaptersData();
        saveInspirationArticlesDataToDB();
    }

    private void saveInspirationArticlesDataToDB() {
        if (homeActivity.getSelectedBibleID().equalsIgnoreCase(selectedBibleID))
            return;
        InspArticlesDBHelper inspArticlesDBHelper = new InspArticlesDBHelper(homeActivity);
        try {

            File inspArticlesDirPath = new File(CommonUtils.getRORBibleInspaArticlesPath(selectedBiblePath));

            if (inspArticlesDirPath.isDirectory() && inspArticlesDirPath.exists() && inspArticlesDirPath.listFiles() != null && inspArticlesDirPath.listFiles().length > 0) {

                File inspar_Articles_DataJSONPath = new File(CommonUtils.getRORBibleInspaArticlesDataJSONFilePath(selectedBiblePath));

                if (inspar_Articles_DataJSONPath.exists()) {
                    String inspArticlesDataJson = CommonUtils.readFile(inspar_Articles_DataJSONPath);
                    JSONObject ArticlesJson = new JSONObject(inspArticlesDataJson);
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

    public String getSelectedBibleID() {
        if(selectedBibleID.length()>0){
            return selectedBibleID;
        }
        return  UserPreferences.getInstance(homeActivity).getSelectedBibleID();
    }


    public void setSelectedBibleID(String bibleID) {
        this.selectedBibleID = bibleID;
        UserPreferences.getInstance(homeActivity).setSelectedBibleID(bibleID);
        CommonUtils.saveVerseJSONDataIntoSettings(homeActivity, bibleID, bibleLayoutPOJO);
    }

    public void setSelectedSplitViewBibleID(String bibleID) {

        homeActivity.setSelectedSplitViewBibleID(bibleID);
        CommonUtils.saveVerseJSONDataIntoSettings(homeActivity, bibleID, bibleLayoutPOJO);
    }

    /**
     * parses the book names and chapter counts of both testaments
     * from the data json file of the bible
     */
    private void setBooksAndChaptersData() {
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

            String[] oldTestamentBooks = new String[booksCountOfOldTestament], newTestamentBooks = new String[booksCountOfNewTestament];
            int[] oldTestamentChapters = new int[booksCountOfOldTestament], newTestamentChapters = new int[booksCountOfNewTestament];

            for (int i = 0; i < booksCountOfOldTestament; i++) {

                bibleTitle = arrayBooks.getString(i);

                oldTestamentBooks[i] = bibleTitle;
                oldTestamentChapters[i] = Integer.parseInt(dictChapters.getString(bibleTitle));
            }
            for (int i = booksCountOfOldTestament, j = 0; i < arrayBooks
                    .length(); i++, j++) {
                bibleTitle = arrayBooks.getString(i);

                newTestamentBooks[j] = bibleTitle;
                newTestamentChapters[j] = Integer.parseInt(dictChapters.getString(bibleTitle));
            }

            setOldTestamentFullNames(oldTestamentBooks);
            setNewTestamentFullNames(newTestamentBooks);
            setOldTestamentsChapters(oldTestamentChapters);
            setNewTestamentsChapters(newTestamentChapters);
        } catch (Exception e) {

        }
    }
    private SpannableString applyStrongTextSettings(SpannableString mSpannableStr, String verseValue, KeyNumPOJO keyNumPOJO) {

        ArrayList<Integer> sNumberIndexList = CommonUtils.getOccurances(verseValue, keyNumPOJO.strongNumberText.trim());

        for (final int sNumberIndex : sNumberIndexList) {
            mSpannableStr.setSpan(new StyleSpan(Typeface.BOLD), sNumberIndex, sNumberIndex + keyNumPOJO.strongNumberText.trim().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return mSpannableStr;
    }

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

    private SpannableString applyPhoneSettings(SpannableString mSpannableStr, String verseValue, String phon) {
        try {
            int startPosition = verseValue.indexOf(phon.trim());

            mSpannableStr.setSpan(new StyleSpan(Typeface.ITALIC), startPosition, startPosition + phon.trim().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return mSpannableStr;

    }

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
                    if (keyNumPOJOList == null || keyNumPOJOList.isEmpty()) {
                        CommonUtils.showAlert(homeActivity, "Strong number '" + strongID + "' not found", false);
                    } else {

                        KeyNumPOJO keyNumPOJO = keyNumPOJOList.get(0);
                        if (keyNumPOJOList.size() > 1 && (strongID.equalsIgnoreCase("h0001") || strongID.equalsIgnoreCase("g0001"))) {
                            keyNumPOJO = keyNumPOJOList.get(1);
                        }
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

                        SpannableString strongTextSpannableString = new SpannableString(StrongTextBuilder.append(meaningStrBuilder));
                        strongTextSpannableString = applyPhoneSettings(strongTextSpannableString, StrongTextBuilder.toString(), keyNumPOJO.phon);
                        strongTextSpannableString = applyStrongTextSettings(strongTextSpannableString, StrongTextBuilder.toString(), keyNumPOJO);
                        strongTextSpannableString = applyLangWordSettings(strongTextSpannableString, StrongTextBuilder.toString(), keyNumPOJO.langWord, herbrewSettingsPOJO, greekSettingsPOJO, bibleDirctoryPath);
                        strongTextSpannableString = applyLinkSettings(keyNumPOJO, StrongTextBuilder.toString(), strongTextSpannableString, bibleDirctoryPath, herbrewSettingsPOJO, greekSettingsPOJO, isResource);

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
            CommonUtils.showAlert(homeActivity, "Strong number '" + strongID + "' not found", false);
        }
    }

    private void hideDictionaryView() {
        rootView.findViewById(R.id.splitViewDictionaryContentLayout).setVisibility(View.GONE);
    }

    private void setPageBackgroundForSplitView() {
        topBar.setBackgroundColor(Color.TRANSPARENT);
        rootView.findViewById(R.id.splitViewContentLayout)
                .setBackgroundColor(UserPreferences.getInstance(homeActivity).getSplitViewBackgroundColor());
    }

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


    private void hideDictionaryReaderLayout() {
        rootView.findViewById(R.id.splitViewDictionaryReaderLayout).setVisibility(View.GONE);
        txt_chapter_verse_SplitView.setText("");
        if (dictionaryReaderFragment != null) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .remove(dictionaryReaderFragment).commitAllowingStateLoss();
            dictionaryReaderFragment = null;
        }
    }

    private void hideConcordanceReaderLayout() {
        rootView.findViewById(R.id.splitViewConcordanceReaderLayout).setVisibility(View.GONE);
        txt_chapter_verse_SplitView.setText("");
        if (strongConcordanceReaderFragment != null) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .remove(strongConcordanceReaderFragment).commitAllowingStateLoss();
            strongConcordanceReaderFragment = null;
        }
    }

    public void showDictionaryReaderAsSplitView(String selectedXMLPath, String type, BookEntity bookEntity, String selectedBookName) {

        this.selectedBiblePath = null;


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

                if (chapterVerseCount == 0) {// no verses found, fall back to the first verse of the bible
                    book = getFirstBookOfMainBible();
                    verse = "1";
                    chapter = "1";
                    verseCount = leftVerseCount;
                    continue;
                }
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
    public void handleBookMarkFromMainBible(final String bookName, String bid, String cid, String id) {
        String whereClause = ("BookMarkTitle" + "="
                + "\"" + bookName + "\""
                + " AND " + "iBookId" + " = " + "\"" + homeActivity.getSelectedBibleID() + "\"");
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
                                    bookmarkEntity.iBookId = homeActivity.getSelectedBibleID();
                                    bookmarkEntity.vXmlBookName = homeActivity.getSelectedBibleName();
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
        txt_lineView.setVisibility(View.GONE);

    }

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

            fragment.moveToSelectedVerse();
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

    public Fragment getFragmentOfSplitViewPager(int position) {
        String tag = "android:switcher:" + splitViewBible_ViewPager.getId() + ":" + position;
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(tag);

        return fragment;
    }

    public int getMainViewPagerCurrentPosition() {

        return mainBible_ViewPager.getCurrentItem();
    }


    /**
     * Note taking in the split view: the scripture chosen for the note and a form to write it.
     */
    public void showNotesAsSplitView() {
        hideSplitViews();
        rootView.findViewById(R.id.splitViewNotesContentLayout).setVisibility(View.VISIBLE);
        txt_chapter_verse_SplitView.setText("Notes");
        String verseContent = UserPreferences.getInstance(homeActivity).getNotesScriptureVerseContent();
        if (TextUtils.isEmpty(verseContent)) {
            hideNoteScriptureViews();
        } else {
            scrollView.setVisibility(View.VISIBLE);
            txt_lineView.setVisibility(View.VISIBLE);
            txt_scriptureText.setVisibility(View.VISIBLE);
            txt_scriptureText.setText(verseContent);
            txt_fotterText.setText(UserPreferences.getInstance(homeActivity).getNotesScriptureFotterContent());
        }
        et_noteTitle.setText("");
        et_noteText.setText("");
    }

    private void saveNote() {
        String title = et_noteTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            CommonUtils.showAlert(homeActivity, "Please enter the title of the note.", false);
            return;
        }
        NotesDBHelper notesDBHelper = new NotesDBHelper(homeActivity);
        if (!notesDBHelper.read(null, "Text = " + DatabaseUtils.sqlEscapeString(title), null, null).isEmpty()) {
            CommonUtils.showAlert(homeActivity, "A Note with this title already exists. Kindly provide new Note Title.", false);
            return;
        }
        UserPreferences preferences = UserPreferences.getInstance(homeActivity);
        NoteEntity noteEntity = new NoteEntity();
        noteEntity.Text = title;
        noteEntity.Description = et_noteText.getText().toString().trim();
        noteEntity.DateCreated = CommonUtils.getCurrentGMTDateinIOSFormat();
        noteEntity.DateUpdated = noteEntity.DateCreated;
        noteEntity.category = "Uncategorized";
        if (txt_scriptureText.getVisibility() == View.VISIBLE) {
            noteEntity.bookID = preferences.getNotesScriptureBibleId();
            noteEntity.VerseContent = preferences.getNotesScriptureVerseContent();
            noteEntity.footerContent = preferences.getNotesScriptureFotterContent();
            noteEntity.isMutipleVerse = preferences.isNotesScriptureMutliVerse() ? "1" : "0";
            noteEntity.verseType = preferences.getNotesScriptureVerseType();
        }
        if (notesDBHelper.insert(noteEntity) > 0) {
            preferences.saveNotesScriptureVerseContent("");
            preferences.saveNotesScriptureFotterContent("");
            hideNoteScriptureViews();
            et_noteTitle.setText("");
            et_noteText.setText("");
            CommonUtils.showAlert(homeActivity, title + " has been saved to your notes.", false);
        }
    }

    /**
     * Shows a reference page (as PopupActivity does) in the split view.
     */
    public void showPopupViewAsSplitView(boolean addToStack, String uri, String bookId, String refId, String bibleProductId, String popupTitle) {
        hideSplitViews();
        rootView.findViewById(R.id.popupViewLayout_SplitViewPopup).setVisibility(View.VISIBLE);
        selected_bible_path_SplitViewPopup = bibleProductId.equalsIgnoreCase("2") ? CommonUtils.getRORFreeBibleDirPath(homeActivity)
                : CommonUtils.getBibleBookFilePath(homeActivity, bibleProductId);
        htmlFilesPath1 = "file://" + CommonUtils.getRORBibleHTMLFilesPath(selected_bible_path_SplitViewPopup);
        htmlFilesPath2 = CommonUtils.getRORBibleHTMLFilesPath(selected_bible_path_SplitViewPopup);
        // a JSON-reference bible hands the verse ("John 3:16"); its reference page is the one of the letter's id
        uriString_SplitViewPopup = uri.startsWith("mp") ? uri : "mp://app_action?sel=dTW:&vD=" + refId;
        if (!addToStack) {
            uriList.clear();
        }
        uriList.push(uriString_SplitViewPopup);
        txt_title_SplitViewPopup.setText(TextUtils.isEmpty(popupTitle) ? getTitleFromUri() : popupTitle);
        txt_chapter_verse_SplitView.setText(TextUtils.isEmpty(refId) ? bookId : refId);
        webView_SplitViewPopup.loadUrl(prepareFileURI(getFileNameFromUri()));
    }

    private void overrideURL(String url) {
        url = url.replaceAll("%20", " ");
        if (url.startsWith(htmlFilesPath1) || url.startsWith(htmlFilesPath2)) {
            String[] array = url.substring(url.lastIndexOf('/') + 1).split("#");
            String fileName = array[0].substring(0, array[0].indexOf('.'));
            uriString_SplitViewPopup = "mp://app_action?sel=dBib:&vD=" + fileName + " " + (array.length > 1 ? array[1] : fileName);
        } else {
            uriString_SplitViewPopup = url;
        }
        txt_title_SplitViewPopup.setText(getTitleFromUri());
        if (!uriList.contains(uriString_SplitViewPopup)) {
            uriList.push(uriString_SplitViewPopup);
        }
        webView_SplitViewPopup.loadUrl(prepareFileURI(getFileNameFromUri()));
    }

    /**
     * Shows the dictionary entry of a strong number in the split view.
     */
    public void showDictionaryText(String strongNumber, HerbrewSettingsPOJO herbrewSettingsPOJO, GreekSettingsPOJO greekSettingsPOJO, String bibleDirectoryPath, boolean isResource) {
        hideSplitViews();
        rootView.findViewById(R.id.splitViewDictionaryContentLayout).setVisibility(View.VISIBLE);
        txt_chapter_verse_SplitView.setText(strongNumber);
        parseStrongText(strongNumber, bibleDirectoryPath, herbrewSettingsPOJO, greekSettingsPOJO, isResource);
    }

    /**
     * Shows a page of a book (an article, a chapter of a resource) in the split view.
     */
    public void showChapterAsSplitView(String assetFilePath, String productId) {
        String bookTitle = txt_chapter_verse_SplitView.getText().toString();
        hideSplitViews();
        rootView.findViewById(R.id.splitViewChapterContentLayout).setVisibility(View.VISIBLE);
        ChapterViewFragment fragment = new ChapterViewFragment();
        Bundle args = new Bundle();
        args.putString("BUNDLE_BIBLE_PRODUCT_ID", productId);
        args.putString("BUNDLE_ASSET_FILE_PATH", assetFilePath);
        args.putString("BUNDLE_BOOK_TITLE", bookTitle);
        fragment.setArguments(args);
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.splitViewChapterContentLayout, fragment).commitAllowingStateLoss();
    }

    /**
     * Opens the bible of a reference at its book, chapter and verse in the split view.
     */
    public void showJsonBible(String referenceTitle, String refId, String bibleProductId, String book, String chapter, String verse) {
        hideSplitViews();
        if (bibleProductId.equalsIgnoreCase("2")) {
            showKingsJamesVersion(book, chapter, verse);
        } else {
            String bibleName = CommonUtils.getBibleBookFileName(homeActivity, bibleProductId);
            showPaidBible(CommonUtils.getBibleBookFilePath(homeActivity, bibleProductId), bibleName, bibleProductId, book, chapter, verse);
        }
    }

    /**
     * Popup shown on a long press of a verse: note, copy or share the verse.
     */
    public void showPopupWindowNew(View anchorView, int x, int y, final ChapterData chapterData, final boolean isSplitView, final TextView txtVerse) {
        final PopupWindow popupWindow = new PopupWindow(homeActivity);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        View popupView = LayoutInflater.from(homeActivity).inflate(R.layout.layout_dictionary_popup, null);
        final String bibleId = isSplitView ? getSelectedBibleID() : homeActivity.getSelectedBibleID();
        final String footer = chapterData.bid + " " + chapterData.cid + ":" + chapterData.verseId + " - ("
                + CommonUtils.getRORBibleShortTitle(homeActivity, bibleId) + ")";

        popupView.findViewById(R.id.img_aircommand_note).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                handleNotesFromMainBible(chapterData.bid, chapterData.cid, chapterData.verseId, txtVerse.getText().toString().trim(), false, isSplitView, null);
            }
        });
        popupView.findViewById(R.id.img_aircommand_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                ClipboardManager clipBoard = (ClipboardManager) homeActivity.getSystemService(Activity.CLIPBOARD_SERVICE);
                clipBoard.setPrimaryClip(ClipData.newPlainText("verseText", txtVerse.getText().toString().trim() + "\n\n" + footer));
                CommonUtils.showAlert(homeActivity, "Contents copied to clipboard.", false);
            }
        });
        popupView.findViewById(R.id.img_aircommand_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                String scripture = txtVerse.getText().toString().trim();
                Intent intent = new Intent(homeActivity, VerseSharePopupActivity.class);
                intent.putExtra("EMAILTEXT", "Dearly Beloved,\n\nThought to share this scripture with you:\n\n \n" + scripture + "\n\n" + footer + "\n");
                intent.putExtra("FOOTER", footer);
                intent.putExtra("SCRIPTURE", scripture);
                intent.putExtra("SCRIPTURE_DISPLAY", scripture + "\n\n" + footer);
                homeActivity.startActivity(intent);
            }
        });

        popupWindow.setFocusable(true);
        popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popupView);
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY,
                x - homeActivity.getResources().getInteger(R.integer.highlightpopuphorizontal_xpos),
                y - homeActivity.getResources().getInteger(R.integer.highlightpopuphorizontal_ypos));
    }

    /**
     * Keeps the verse as the scripture of a new note and opens the note taking view.
     */
    public void handleNotesFromMainBible(String book, String chapter, String verse, String verseText, boolean isMultiVerse, boolean isSplitView, String verseType) {
        String bibleId = isSplitView ? getSelectedBibleID() : homeActivity.getSelectedBibleID();
        UserPreferences preferences = UserPreferences.getInstance(homeActivity);
        preferences.saveNotesScriptureBibleId(CommonUtils.getProductSKU(homeActivity, bibleId));
        preferences.saveNotesScriptureVerseContent(verseText);
        preferences.saveNotesScriptureFotterContent(book + " " + chapter + ":" + verse + " - (" + CommonUtils.getRORBibleShortTitle(homeActivity, bibleId) + ")");
        preferences.setNotesScriptureMutliVerse(isMultiVerse);
        preferences.setNotesScriptureVerseType(verseType);
        homeActivity.showNotes();
    }

    /**
     * Plays the chapter shown by the main bible from the downloaded audio bible.
     */
    public void playAudioFromlibrary(BookEntity bookEntity) {
        playAudio(bookEntity, false);
    }

    /**
     * Streams the chapter shown by the main bible from the audio bible's server.
     */
    public void playAudioForAudioBible(BookEntity bookEntity) {
        playAudio(bookEntity, true);
    }

    private void playAudio(BookEntity bookEntity, boolean stream) {
        String chapterKey = (homeActivity.audioBid != null ? homeActivity.audioBid : homeActivity.bidSelected) + " "
                + (homeActivity.audioCid != null ? homeActivity.audioCid : homeActivity.cidSelected);
        List<AudioBibleEntity> audioList = new AudioBibleDBHelper(homeActivity).read(null,
                "bookName = \"" + homeActivity.getSelectedBibleFilePath() + "\"", null, null);
        if (audioList.isEmpty()) {
            CommonUtils.showAlert(homeActivity, "No audio found for this bible.", false);
            return;
        }
        AudioBibleEntity audioBibleEntity = audioList.get(0);
        for (AudioBibleEntity entity : audioList) {
            if (entity.audiobibleId.equalsIgnoreCase(chapterKey)) {
                audioBibleEntity = entity;
                break;
            }
        }
        stopAudio();
        audiotxt_title.setText(bookEntity.Title + " - " + audioBibleEntity.audiobibleId);
        mPlayer = new MediaPlayer();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                seekbarTime.setMax(mediaPlayer.getDuration());
                txt_total_time.setText(formatTime(mediaPlayer.getDuration()));
                mediaPlayer.start();
                showPlayState(true);
                updateAudioProgress();
                analyticsManager.logEvent(new EventType.EventCount("audio_listened"));
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                showPlayState(false);
            }
        });
        try {
            String source = audioBibleEntity.audiobibleurl;
            if (stream && !source.contains("://")) {
                source = CommonUtils.getBaseUrl() + source;
            }
            mPlayer.setDataSource(source);
            if (stream) {
                mPlayer.prepareAsync();
            } else {
                mPlayer.prepare();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.showAlert(homeActivity, "An error occurred while playing the audio!", false);
        }
    }

    private void showPlayState(boolean isPlaying) {
        img_play.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
        img_pause.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
    }

    private void updateAudioProgress() {
        audioHandler.removeCallbacksAndMessages(null);
        if (mPlayer == null || !mPlayer.isPlaying()) {
            return;
        }
        seekbarTime.setProgress(mPlayer.getCurrentPosition());
        txt_current_time.setText(formatTime(mPlayer.getCurrentPosition()));
        audioHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateAudioProgress();
            }
        }, 1000);
    }

    private String formatTime(int millis) {
        int seconds = millis / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    private void stopAudio() {
        audioHandler.removeCallbacksAndMessages(null);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Where the pages of a pager start: the verse to start from (next_*), the text and verse left over from the
     * previous page, whether the book and chapter titles are to be shown and whether the page is filled upwards.
     */
    public static class ParserData {
        public String next_bid;
        public String next_cid;
        public String next_id;
        public boolean addToHistory;
        public String leftText;
        public ChapterData nextVerseData;
        public String bid;
        public String cid;
        public String id;
        public boolean showBook;
        public boolean showChapter;
        public boolean addFromBottom;
        public ArrayList<ChapterData> inspaArctilceData;

        public ParserData(String bid, String cid, String id, boolean addToHistory, String leftText, ChapterData nextVerseData,
                          String next_bid, String next_cid, String next_id, boolean showBook, boolean showChapter,
                          boolean addFromBottom, ArrayList<ChapterData> inspaArctilceData) {
            this.bid = bid;
            this.cid = cid;
            this.id = id;
            this.addToHistory = addToHistory;
            this.leftText = leftText;
            this.nextVerseData = nextVerseData;
            this.next_bid = next_bid;
            this.next_cid = next_cid;
            this.next_id = next_id;
            this.showBook = showBook;
            this.showChapter = showChapter;
            this.addFromBottom = addFromBottom;
            this.inspaArctilceData = inspaArctilceData;
        }
    }

}
