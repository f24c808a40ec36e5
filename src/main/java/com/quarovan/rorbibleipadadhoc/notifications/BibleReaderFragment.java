package com.quarovan.rorbibleipadadhoc.notifications;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.antonyt.infiniteviewpager.InfinitePagerAdapter;
import com.google.gson.Gson;
import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.database.entities.AudioBibleEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.BookmarkEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.NoteEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.AudioBibleDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookmarkDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.NotesDBHelper;
import com.quarovan.rorbibleipadadhoc.model.BibleLayoutPOJO;
import com.quarovan.rorbibleipadadhoc.model.ChapterData;
import com.quarovan.rorbibleipadadhoc.model.GreekSettingsPOJO;
import com.quarovan.rorbibleipadadhoc.model.HerbrewSettingsPOJO;
import com.quarovan.rorbibleipadadhoc.model.KeyNumPOJO;
import com.quarovan.rorbibleipadadhoc.model.MeaningPOJO;
import com.quarovan.rorbibleipadadhoc.model.StrongTextItem;
import com.quarovan.rorbibleipadadhoc.notifications.customview.SlidingUpPanelLayout;
import com.quarovan.rorbibleipadadhoc.parser.StrongTextParser;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.quarovan.rorbibleipadadhoc.views.CustomInfiniteViewPager;
import com.quarovan.rorbibleipadadhoc.views.CustomTypefaceSpan;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;

/**
 * The Bible reader inside NotificationHome. The main bible is an endless pager of pages
 * (BibleInfiniteVerseFragment); below it a split view slides up (SlidingUpPanelLayout) and shows a chapter
 * in its own pager (BibleInfiniteVerseSplitViewFragment) - the scripture of a post opens there -, a
 * reference page, a page of a book, a dictionary entry, the note taking form, the list of downloaded bibles
 * or the audio bible player.
 */
public class BibleReaderFragment extends BaseNotificationFragment {
    public final static int OFF_SCREEN_PAGE_LIMIT = 1;

    public Orientation currentOrientation;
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
    public ChapterData nextVerseData;
    public String leftText = "";
    public boolean showBook = true;
    public boolean showChapter = true;
    public boolean isLoading = false;
    /** Set by NotificationHome once the split view shows the scripture of a post ("Read More"). */
    public boolean loadedReadMoreBook = false;
    public boolean isBookResource = false;
    public View theAudioPlayerView;
    public SparseArray<ParserData> parserDataArrayList = new SparseArray<ParserData>();
    public SparseArray<ParserData> parserDataArrayList_SplitView = new SparseArray<ParserData>();
    public int[] pages = new int[CommonUtils.TOTAL_PAGES];
    public int[] pages_Split = new int[CommonUtils.TOTAL_PAGES];
    /** Folder of the split view's bible. */
    public String selectedBiblePath;

    private View rootView;
    private SlidingUpPanelLayout slidingLayout;
    private ImageView img_chapterheader;
    private CustomInfiniteViewPager mainBible_ViewPager;
    private CustomInfiniteViewPager splitViewBible_ViewPager;
    private String selectedBibleName = "";
    private String selectedBibleID = "";
    private String[] oldTestamentFullNames;
    private String[] newTestamentFullNames;
    private int[] oldTestamentChapters;
    private int[] newTestamentChapters;
    private JSONObject dictVerseObj;

    private TextView txt_title_SplitViewPopup;
    private WebView webView_SplitViewPopup;
    private String selected_bible_path_SplitViewPopup;
    private final Stack<String> uriList = new Stack<>();
    private PopupWindow popupWindow;

    private TextView txt_scriptureText;
    private EditText et_noteTitle;
    private EditText et_noteText;

    private TextView audiotxt_title;
    private TextView txt_current_time;
    private TextView txt_total_time;
    private SeekBar seekbarTime;
    private ImageView img_play;
    private ImageView img_pause;
    private MediaPlayer mPlayer;
    private final Handler audioHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        bid = bundle.getString("BUNDLE_BOOK_ID");
        cid = bundle.getString("BUNDLE_CHAPTER_ID");
        id = bundle.getString("BUNDLE_VERSE_ID");
        isStudentBible = bundle.getBoolean("BUNDLE_IS_STUDENT_BIBLE", false);
        parserDataArrayList.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initSlidePanelLayout(inflater, container);
        intViewPager();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        stopAudio();
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        super.onDestroyView();
    }

    private void initSlidePanelLayout(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_bible_reader_notification, container, false);
        currentOrientation = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Orientation.LANDSCAPE : Orientation.PORTRAIT;
        slidingLayout = (SlidingUpPanelLayout) rootView.findViewById(R.id.slidingLayout);
        slidingLayout.setSlidingUpPanelLayoutCallback(new SlidingUpPanelLayout.SlidingUpPanelLayoutCallback() {
            @Override
            public void onDragViewStarted() {
            }

            @Override
            public void onDragViewReleased() {
                updateSplitViewBibleFromViewPager(bid_SplitBible, cid_SplitBible, id_SplitBible);
            }
        });
        img_chapterheader = (ImageView) rootView.findViewById(R.id.img_chapterheader);
        txt_chapter_verse_SplitView = (TextView) rootView.findViewById(R.id.txt_chapter_verse_SplitView);
        img_bookmark = rootView.findViewById(R.id.bookMarkView);
        img_bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToBookMark(getSplitViewTitle(), bid_SplitBible, cid_SplitBible, id_SplitBible);
            }
        });
        rootView.findViewById(R.id.dragView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!slidingLayout.isSlideMenuShown() && !isAnySplitViewShown()) {
                    showLibraryView();
                }
                slidingLayout.setDefaultPositionToSplitView();
            }
        });

        txt_title_SplitViewPopup = (TextView) rootView.findViewById(R.id.txt_title_SplitViewPopup);
        webView_SplitViewPopup = (WebView) rootView.findViewById(R.id.webview_layout_SplitViewPopup);
        CommonUtils.setWebSettings(webView_SplitViewPopup, homeActivity);
        webView_SplitViewPopup.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("mp://")) {
                    uriList.push(url);
                    loadReference(url);
                    return true;
                }
                return false;
            }
        });
        rootView.findViewById(R.id.txt_back_SplitViewPopup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uriList.size() <= 1) {
                    uriList.clear();
                    hideReferencePopupView();
                    showLibraryView();
                } else {
                    uriList.pop();
                    loadReference(uriList.peek());
                }
            }
        });

        txt_scriptureText = (TextView) rootView.findViewById(R.id.txt_scriptureText);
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
    }

    // ---------------------------------------------------------------- the main bible

    /**
     * Builds the pager of the activity's bible from bid/cid/id; without a bible in the library there is nothing to page.
     */
    private void intViewPager() {
        setHeaderImage();
        parserDataArrayList.clear();
        showBook = true;
        showChapter = true;

        FrameLayout viewPagerContent = (FrameLayout) rootView.findViewById(R.id.viewPagerContent);
        viewPagerContent.removeAllViews();
        List<BookEntity> list = new BookDBHelper(homeActivity).read(null,
                "ProductId" + "=" + "\"" + homeActivity.getSelectedBibleID() + "\"", null, null);
        if (list.isEmpty() || TextUtils.isEmpty(homeActivity.getSelectedBibleFilePath())) {
            return;
        }
        final BookEntity bookEntity = list.get(0);
        FragmentPagerAdapter pagerAdapter_MainView = new FragmentPagerAdapter(getActivity().getSupportFragmentManager()) {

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
                    parserDataArrayList.put(0, new ParserData(bid, cid, id, addToHistory, null, null,
                            bid, cid, id, true, true, false, null));
                }
                bundle.putSerializable("BUNDLE_BOOK_ENTITY", bookEntity);
                Fragment fragment = new BibleInfiniteVerseFragment();
                fragment.setArguments(bundle);
                return fragment;
            }
        };

        mainBible_ViewPager = new CustomInfiniteViewPager(homeActivity);
        homeActivity.viewPagerId += 1;
        mainBible_ViewPager.setId(homeActivity.viewPagerId);
        mainBible_ViewPager.setOffscreenPageLimit(OFF_SCREEN_PAGE_LIMIT);
        mainBible_ViewPager.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mainBible_ViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // a swipe back from the first verse of the bible comes back to it
                if (mainBible_ViewPager.getOffsetAmount() > position
                        && homeActivity.bidSelected != null && homeActivity.cidSelected != null && homeActivity.idSelected != null
                        && homeActivity.bidSelected.equalsIgnoreCase(homeActivity.getFirstBookOfMainBible())
                        && homeActivity.cidSelected.equalsIgnoreCase("1")
                        && homeActivity.idSelected.equalsIgnoreCase("1")) {
                    CommonUtils.showAlert(homeActivity, "Cannot scroll left. You are viewing first page of the book", false);
                    setChapterData(homeActivity.getFirstBookOfMainBible(), "1", "1");
                    updateViewPager();
                }
                mainBible_ViewPager.setPagingEnabled(false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mainBible_ViewPager.setAdapter(new InfinitePagerAdapter(pagerAdapter_MainView));
        viewPagerContent.addView(mainBible_ViewPager);
    }

    private void setHeaderImage() {
        String headerImagePath = homeActivity.getHeaderImagePath(homeActivity.getSelectedBibleFilePath());
        if (isStudentBible || TextUtils.isEmpty(headerImagePath)) {
            img_chapterheader.setVisibility(View.GONE);
        } else {
            img_chapterheader.setVisibility(View.VISIBLE);
            Picasso.with(homeActivity).load(new File(headerImagePath)).into(img_chapterheader);
        }
    }

    public void setChapterData(String bo_id, String cid, String startVerse) {
        bid = bo_id;
        this.cid = cid;
        id = startVerse;
    }

    /** Shows the main bible again from bid/cid/id (NotificationHome.showChapter sets them). */
    public void updateViewPager() {
        if (rootView != null) {
            intViewPager();
        }
    }

    public ParserData getParserData(int position) {
        return parserDataArrayList.get(position);
    }

    /**
     * A page of the main bible hands on where the page at the given position starts: the verse it continues
     * with (next_*), the text left over from the page before and where that page ended (bid/cid/id).
     */
    public void setData(int position, String leftText, ChapterData nextVerseData, String next_bid, String next_cid, String next_id,
                        boolean showBook, boolean showChapter, String bid, String cid, String id,
                        boolean addToHistory, boolean addFromBottom, ArrayList<ChapterData> inspaArctilceData) {
        if (parserDataArrayList.get(position) != null)
            return;
        mainBible_ViewPager.setPagingEnabled(true);
        parserDataArrayList.put(position, new ParserData(bid, cid, id, addToHistory, leftText, nextVerseData,
                next_bid, next_cid, next_id, showBook, showChapter, addFromBottom, inspaArctilceData));
        Fragment fragment = getFragmentOfMainViewPager(position);
        if (fragment instanceof BibleInfiniteVerseFragment) {
            ((BibleInfiniteVerseFragment) fragment).addVersesInBackground(this);
        }
    }

    public void updateBibleBookMark(ParserData parserData) {
        id = parserData.id;
        bid = parserData.bid;
        cid = parserData.cid;
    }

    public void setLeftScrollEnabled(boolean isChapterOfCorrectPosition) {
        mainBible_ViewPager.setPagingEnabled(true);
    }

    public void setLeftData() {
        mainBible_ViewPager.setPagingEnabled(true);
    }

    public int getMainViewPagerCurrentPosition() {
        return mainBible_ViewPager.getCurrentItem();
    }

    private Fragment getCurrentFragmentOfMainViewPager() {
        return getFragmentOfMainViewPager(mainBible_ViewPager.getCurrentItem());
    }

    private Fragment getFragmentOfMainViewPager(int position) {
        return getActivity().getSupportFragmentManager().findFragmentByTag("android:switcher:" + mainBible_ViewPager.getId() + ":" + position);
    }

    // ---------------------------------------------------------------- the verses picked in the main bible

    public void hideTickMarks() {
        showChapterImage();
        BibleInfiniteVerseFragment fragment = (BibleInfiniteVerseFragment) getCurrentFragmentOfMainViewPager();
        if (fragment != null) {
            fragment.hideTickMarks();
        }
    }

    public void hideChapterImage() {
        img_chapterheader.setVisibility(View.GONE);
        rootView.findViewById(R.id.utilityDummyMarginView).setVisibility(View.VISIBLE);
    }

    private void showChapterImage() {
        setHeaderImage();
        rootView.findViewById(R.id.utilityDummyMarginView).setVisibility(View.GONE);
    }

    public void copyVerses() {
        BibleInfiniteVerseFragment fragment = (BibleInfiniteVerseFragment) getCurrentFragmentOfMainViewPager();
        if (fragment != null) {
            fragment.copyVerses();
        }
    }

    public void shareNotes() {
        BibleInfiniteVerseFragment fragment = (BibleInfiniteVerseFragment) getCurrentFragmentOfMainViewPager();
        if (fragment != null) {
            fragment.shareNotes();
        }
    }

    public void shareVerses() {
        BibleInfiniteVerseFragment fragment = (BibleInfiniteVerseFragment) getCurrentFragmentOfMainViewPager();
        if (fragment != null) {
            fragment.shareVerses();
        }
    }

    public void moveToSelectedVerse() {
        BibleInfiniteVerseFragment fragment = (BibleInfiniteVerseFragment) getCurrentFragmentOfMainViewPager();
        if (fragment != null) {
            fragment.moveToSelectedVerse();
        }
    }

    public void bookMarkMultipleVerses() {
        BibleInfiniteVerseFragment fragment = (BibleInfiniteVerseFragment) getCurrentFragmentOfMainViewPager();
        if (fragment != null) {
            fragment.bookMarkMultipleVerses();
        }
    }

    public void highlightMultipleVerses() {
        BibleInfiniteVerseFragment fragment = (BibleInfiniteVerseFragment) getCurrentFragmentOfMainViewPager();
        if (fragment != null) {
            fragment.highlightMultipleVerses();
        }
    }

    // ---------------------------------------------------------------- the split view

    public void showSlideMenu() {
        if (!slidingLayout.isSlideMenuShown()) {
            slidingLayout.showSplitView();
        }
    }

    public boolean isSlideMenuShown() {
        return slidingLayout.isSlideMenuShown();
    }

    /** Opens the split view at the audio player's size (NotificationHome then shows the player and plays). */
    public void toggleSlideMenuInitForAudioBible() {
        hideSplitViews();
        slidingLayout.setDefaultPositionToSplitViewInitForAudioBible();
    }

    private boolean isAnySplitViewShown() {
        for (int splitView : new int[]{R.id.splitViewBibleContentLayout, R.id.splitViewLibraryContentLayout, R.id.splitViewNotesContentLayout,
                R.id.popupViewLayout_SplitViewPopup, R.id.splitViewDictionaryContentLayout, R.id.splitViewChapterContentLayout,
                R.id.audioPlayerLayout}) {
            if (rootView.findViewById(splitView).getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    private void hideSplitViews() {
        rootView.findViewById(R.id.splitViewDictionaryContentLayout).setVisibility(View.GONE);
        hideLibraryView();
        hideBibleView();
        rootView.findViewById(R.id.splitViewNotesContentLayout).setVisibility(View.GONE);
        rootView.findViewById(R.id.splitViewChapterContentLayout).setVisibility(View.GONE);
        hideReferencePopupView();
        stopAudio();
        theAudioPlayerView.setVisibility(View.GONE);
    }

    private void showSplitView(int contentId) {
        hideSplitViews();
        rootView.findViewById(contentId).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.splitViewContentLayout).setBackgroundColor(UserPreferences.getInstance(homeActivity).getSplitViewBackgroundColor());
    }

    private String getSplitViewTitle() {
        String title = txt_chapter_verse_SplitView.getText().toString();
        String[] parts = title.split("[–]");
        return parts.length > 1 ? parts[1].trim() : parts[0].trim();
    }

    /** Lists the downloaded bibles; the one picked shows the place read in the main bible. */
    private void showLibraryView() {
        hideSplitViews();
        txt_chapter_verse_SplitView.setText("Library");
        img_bookmark.setVisibility(View.INVISIBLE);
        final List<BookEntity> bibles = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (BookEntity bookEntity : new BookDBHelper(homeActivity).read(null, null, null, null)) {
            if ((bookEntity.ProductType.equalsIgnoreCase("Bible") || bookEntity.ProductType.equalsIgnoreCase("Translations"))
                    && CommonUtils.isBibleDownloaded(homeActivity, bookEntity)) {
                bibles.add(bookEntity);
                titles.add(bookEntity.Title);
            }
        }
        ListView listView = (ListView) rootView.findViewById(R.id.splitViewLibraryListView);
        listView.setAdapter(new ArrayAdapter<>(homeActivity, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
                BookEntity bookEntity = bibles.get(position);
                if (bookEntity.ProductSKU.equalsIgnoreCase("rorb2")) {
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

    public void hideLibraryView() {
        rootView.findViewById(R.id.splitViewLibraryContentLayout).setVisibility(View.GONE);
    }

    // ---------------------------------------------------------------- the split view's bible

    private void hideBibleView() {
        rootView.findViewById(R.id.splitViewBibleContentLayout).setVisibility(View.GONE);
        img_bookmark.setVisibility(View.INVISIBLE);
    }

    private void showKingsJamesVersion(String book, String chapter, String verse) {
        setSplitViewBible(CommonUtils.getRORFreeBibleDirPath(homeActivity), CommonUtils.getRORFreeBibleDirName(homeActivity), "2");
        if (oldTestamentFullNames != null && oldTestamentFullNames.length > 0 && TextUtils.isEmpty(book)) {
            book = oldTestamentFullNames[0];
        }
        showChapter(book, TextUtils.isEmpty(chapter) ? "1" : chapter, TextUtils.isEmpty(verse) ? "1" : verse, true);
    }

    private void showPaidBible(String rorPaidBibleDir, String paidBibleName, String paidBibleID, String book, String chapter, String verse) {
        setSplitViewBible(rorPaidBibleDir, paidBibleName, paidBibleID);
        if (TextUtils.isEmpty(book)) {
            book = getFirstBookOfMainBible();
        }
        showChapter(book, TextUtils.isEmpty(chapter) ? "1" : chapter, TextUtils.isEmpty(verse) ? "1" : verse, true);
    }

    private void setSplitViewBible(String biblePath, String bibleName, String bibleID) {
        initializeBibleData(biblePath);
        selectedBibleID = bibleID;
        selectedBibleName = bibleName;
        List<BookEntity> books = new BookDBHelper(homeActivity).read(null, "ProductId" + "=" + "\"" + bibleID + "\"", null, null);
        isBookResource = !books.isEmpty() && books.get(0).isResource();
    }

    /**
     * Shows a chapter in the split view's bible (the activity's bible until another one is picked) from the given verse on.
     */
    public void showChapter(String book, String chapter, String verse, boolean addToHistory) {
        if (TextUtils.isEmpty(selectedBiblePath)) {
            if (TextUtils.isEmpty(homeActivity.getSelectedBibleFilePath())) {
                CommonUtils.showAlert(homeActivity, "Download a Bible from the store to read " + book + " " + chapter + ".", false);
                return;
            }
            setSplitViewBible(homeActivity.getSelectedBibleFilePath(), homeActivity.getSelectedBibleName(), homeActivity.getSelectedBibleID());
        }
        if (CommonUtils.isBookVersionChanged(homeActivity, getSelectedBibleID())) {
            setBibleLayoutData();
        }
        CommonUtils.saveVerseJSONDataIntoSettings(homeActivity, getSelectedBibleID(), bibleLayoutPOJO);
        showSplitView(R.id.splitViewBibleContentLayout);
        img_bookmark.setVisibility(View.VISIBLE);
        bid_SplitBible = book;
        cid_SplitBible = chapter;
        id_SplitBible = verse;
        txt_chapter_verse_SplitView.setText(book + " " + chapter + ":" + verse);
        intViewPagerSplitView(addToHistory);
    }

    private void intViewPagerSplitView(final boolean addToHistory) {
        parserDataArrayList_SplitView.clear();
        final BookEntity bookEntity = new BookDBHelper(homeActivity).read(null,
                "ProductId" + "=" + "\"" + getSelectedBibleID() + "\"", null, null).get(0);
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getActivity().getSupportFragmentManager()) {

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
                    parserDataArrayList_SplitView.put(0, new ParserData(bid_SplitBible, cid_SplitBible, id_SplitBible, addToHistory,
                            null, null, bid_SplitBible, cid_SplitBible, id_SplitBible, true, true, false, null));
                }
                bundle.putSerializable("BUNDLE_BOOK_ENTITY", bookEntity);
                Fragment fragment = new BibleInfiniteVerseSplitViewFragment();
                fragment.setArguments(bundle);
                return fragment;
            }
        };

        FrameLayout viewPagerContent = (FrameLayout) rootView.findViewById(R.id.splitViewBibleLayout);
        viewPagerContent.removeAllViews();
        splitViewBible_ViewPager = new CustomInfiniteViewPager(homeActivity);
        homeActivity.viewPagerId += 1;
        splitViewBible_ViewPager.setId(homeActivity.viewPagerId);
        splitViewBible_ViewPager.setOffscreenPageLimit(OFF_SCREEN_PAGE_LIMIT);
        splitViewBible_ViewPager.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        splitViewBible_ViewPager.setAdapter(new InfinitePagerAdapter(fragmentPagerAdapter));
        splitViewBible_ViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (splitViewBible_ViewPager.getOffsetAmount() > position
                        && bid_SplitBible != null && cid_SplitBible != null && id_SplitBible != null
                        && bid_SplitBible.equalsIgnoreCase(getFirstBookOfMainBible())
                        && cid_SplitBible.equalsIgnoreCase("1") && id_SplitBible.equalsIgnoreCase("1")) {
                    CommonUtils.showAlert(homeActivity, "Cannot scroll left. You are viewing first page of the book", false);
                    showChapter(getFirstBookOfMainBible(), "1", "1", false);
                    return;
                }
                splitViewBible_ViewPager.setPagingEnabled(false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPagerContent.addView(splitViewBible_ViewPager);
    }

    /** The main bible moved on: the split view's bible follows it when it is shown. */
    public void updateSplitViewBibleFromViewPager(String bid, String cid, String id) {
        if (rootView.findViewById(R.id.splitViewBibleContentLayout).getVisibility() == View.VISIBLE) {
            showChapter(bid, cid, id, false);
        }
    }

    public ParserData getParserDataSplitView(int position) {
        return parserDataArrayList_SplitView.get(position);
    }

    /** As setData, for the pages of the split view's bible. */
    public void setDataSplitView(int position, String leftText, ChapterData nextVerseData, String next_bid, String next_cid, String next_id,
                                 boolean showBook, boolean showChapter, String bid, String cid, String id,
                                 boolean addToHistory, boolean addFromBottom) {
        if (parserDataArrayList_SplitView.get(position) != null)
            return;
        splitViewBible_ViewPager.setPagingEnabled(true);
        parserDataArrayList_SplitView.put(position, new ParserData(bid, cid, id, addToHistory, leftText, nextVerseData,
                next_bid, next_cid, next_id, showBook, showChapter, addFromBottom, null));
        Fragment fragment = getActivity().getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + splitViewBible_ViewPager.getId() + ":" + position);
        if (fragment instanceof BibleInfiniteVerseSplitViewFragment) {
            ((BibleInfiniteVerseSplitViewFragment) fragment).addVersesInBackground(this);
        }
    }

    public void updateSplitViewBibleBookMark(ParserData parserData) {
        bid_SplitBible = parserData.bid;
        cid_SplitBible = parserData.cid;
        id_SplitBible = parserData.id;
    }

    public void setLeftScrollSplitViewEnabled(boolean isChapterOfCorrectPosition) {
        splitViewBible_ViewPager.setPagingEnabled(true);
    }

    public void setLeftSpiltData() {
        splitViewBible_ViewPager.setPagingEnabled(true);
    }

    public String getSelectedBibleFilePath() {
        return selectedBiblePath;
    }

    public String getSelectedBibleName() {
        return selectedBibleName;
    }

    /** Product id of the split view's bible (the activity's bible until one is picked). */
    public String getSelectedBibleID() {
        return TextUtils.isEmpty(selectedBibleID) ? homeActivity.getSelectedBibleID() : selectedBibleID;
    }

    public void setSelectedSplitViewBibleID(String bibleID) {
        homeActivity.setSelectedSplitViewBibleID(bibleID);
    }

    private void initializeBibleData(String biblePath) {
        selectedBiblePath = biblePath;
        setBibleLayoutData();
        setBooksAndChaptersData();
    }

    private void setBibleLayoutData() {
        try {
            String bibleLayoutJSON = CommonUtils.readFile(new File(CommonUtils.getRORBibleLayout(selectedBiblePath)));
            bibleLayoutPOJO = new Gson().fromJson(new JSONObject(bibleLayoutJSON).toString(), BibleLayoutPOJO.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the book names and chapter counts of both testaments, and the verse counts of the chapters, from the
     * data json file of the split view's bible.
     */
    private void setBooksAndChaptersData() {
        try {
            JSONObject jsonObj = new JSONObject(CommonUtils.readFile(new File(CommonUtils.getRORBibleDataJSONFilePath(selectedBiblePath))))
                    .getJSONObject("bibleData");
            JSONArray arrayTestaments = jsonObj.getJSONArray("Testaments");
            JSONArray arrayBooks = jsonObj.getJSONArray("arrayBooks");
            JSONObject dictChapters = jsonObj.getJSONObject("dictChapters");
            dictVerseObj = jsonObj.getJSONObject("dictVerse");

            int oldTestamentIndex = arrayTestaments.getJSONObject(0).getString("Testament Name").equalsIgnoreCase("Old Testament") ? 0 : 1;
            int booksCountOfOldTestament = 0, booksCountOfNewTestament = 0;
            try {
                booksCountOfOldTestament = Integer.parseInt(arrayTestaments.getJSONObject(oldTestamentIndex).getString("BooksCount"));
            } catch (Exception ex) {
            }
            try {
                booksCountOfNewTestament = Integer.parseInt(arrayTestaments.getJSONObject(1 - oldTestamentIndex).getString("BooksCount"));
            } catch (Exception ex) {
            }
            String[] oldTestamentBooks = new String[booksCountOfOldTestament], newTestamentBooks = new String[booksCountOfNewTestament];
            int[] oldChapters = new int[booksCountOfOldTestament], newChapters = new int[booksCountOfNewTestament];
            for (int i = 0; i < booksCountOfOldTestament; i++) {
                oldTestamentBooks[i] = arrayBooks.getString(i);
                oldChapters[i] = Integer.parseInt(dictChapters.getString(oldTestamentBooks[i]));
            }
            for (int i = booksCountOfOldTestament, j = 0; i < arrayBooks.length() && j < booksCountOfNewTestament; i++, j++) {
                newTestamentBooks[j] = arrayBooks.getString(i);
                newChapters[j] = Integer.parseInt(dictChapters.getString(newTestamentBooks[j]));
            }
            oldTestamentFullNames = oldTestamentBooks;
            newTestamentFullNames = newTestamentBooks;
            oldTestamentChapters = oldChapters;
            newTestamentChapters = newChapters;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String[] getOldTestamentsFullNamesArray() {
        return oldTestamentFullNames;
    }

    public String[] getNewTestamentsFullNamesArray() {
        return newTestamentFullNames;
    }

    public int getVerseCountOfSplitViewBible(String BookName, String bookChapter) {
        try {
            return Integer.parseInt(dictVerseObj.getString(BookName + " " + bookChapter));
        } catch (Exception e) {
            return 0;
        }
    }

    public int getChaptersCountOfSplitBible(String BookName) {
        int indexOfBook = Arrays.asList(oldTestamentFullNames).indexOf(BookName);
        if (indexOfBook >= 0) {
            return oldTestamentChapters[indexOfBook];
        }
        indexOfBook = Arrays.asList(newTestamentFullNames).indexOf(BookName);
        return indexOfBook >= 0 ? newTestamentChapters[indexOfBook] : 0;
    }

    public String getNextBookOfSplitBible(String bookName) {
        int indexOfBook = Arrays.asList(oldTestamentFullNames).indexOf(bookName);
        if (indexOfBook >= 0) {
            if (indexOfBook + 1 < oldTestamentFullNames.length) {
                return oldTestamentFullNames[indexOfBook + 1];
            }
            return newTestamentFullNames.length > 0 ? newTestamentFullNames[0] : "";
        }
        indexOfBook = Arrays.asList(newTestamentFullNames).indexOf(bookName);
        if (indexOfBook >= 0 && indexOfBook + 1 < newTestamentFullNames.length) {
            return newTestamentFullNames[indexOfBook + 1];
        }
        return "";
    }

    private String getPreviousBookOfSplitBible(String bookName) {
        int indexOfBook = Arrays.asList(oldTestamentFullNames).indexOf(bookName);
        if (indexOfBook > 0) {
            return oldTestamentFullNames[indexOfBook - 1];
        }
        if (indexOfBook < 0) {
            indexOfBook = Arrays.asList(newTestamentFullNames).indexOf(bookName);
            if (indexOfBook == 0 && oldTestamentFullNames.length > 0) {
                // the book before the first one of the New Testament is the last of the Old Testament
                return oldTestamentFullNames[oldTestamentFullNames.length - 1];
            } else if (indexOfBook > 0) {
                return newTestamentFullNames[indexOfBook - 1];
            }
        }
        return "";
    }

    /** Book, chapter and verse before the given verse (the last verse of the chapter before, at a chapter's first verse). */
    public ArrayList<String> getPreviousVerseDetailsSplitBible(String book, String chapter, String verse) {
        ArrayList<String> verseDetailsList = new ArrayList<>();
        int previousVerseIndx = (verse != null ? Integer.parseInt(verse) : getVerseCountOfSplitViewBible(book, chapter)) - 1;
        if (previousVerseIndx <= 0) {
            int prevChapterIndx = Integer.parseInt(chapter) - 1;
            if (prevChapterIndx > 0) {
                chapter = String.valueOf(prevChapterIndx);
            } else {
                book = getPreviousBookOfSplitBible(book);
                chapter = String.valueOf(getChaptersCountOfSplitBible(book));
            }
            previousVerseIndx = getVerseCountOfSplitViewBible(book, chapter);
        }
        verseDetailsList.add(book);
        verseDetailsList.add(chapter);
        verseDetailsList.add(String.valueOf(previousVerseIndx));
        return verseDetailsList;
    }

    /** Book, chapter and verse the given number of verses before the given verse (a page shown from its bottom starts there). */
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
                int prevChapterIndx = Integer.parseInt(chapter) - 1;
                if (prevChapterIndx > 0) {
                    chapter = String.valueOf(prevChapterIndx);
                } else {
                    book = getPreviousBookOfSplitBible(book);
                    chapter = String.valueOf(getChaptersCountOfSplitBible(book));
                }
                int chapterVerseCount = getVerseCountOfSplitViewBible(book, chapter);
                if (chapterVerseCount == 0) {
                    // no verses before: the page starts at the first verse of the bible
                    book = getFirstBookOfMainBible();
                    chapter = "1";
                    verse = "1";
                    break;
                }
                int remainingVerseCount = leftVerseCount - verseCount;
                if (remainingVerseCount > chapterVerseCount) {
                    verseCount += chapterVerseCount;
                } else {
                    chapterVerseCount -= remainingVerseCount;
                    verseCount = leftVerseCount;
                }
                verse = String.valueOf(Math.max(chapterVerseCount, 1));
            }
        }
        verseDetailsList.add(book);
        verseDetailsList.add(chapter);
        verseDetailsList.add(verse);
        return verseDetailsList;
    }

    private String getFirstBookOfMainBible() {
        return oldTestamentFullNames != null && oldTestamentFullNames.length > 0 ? oldTestamentFullNames[0] : "";
    }

    public boolean isBookMarked() {
        List<BookmarkEntity> resultsList = new BookmarkDBHelper(homeActivity).read(null, "BookMarkTitle" + "=" + "\"" + getSplitViewTitle() + "\""
                + " AND " + "iBookId" + " = " + "\"" + getSelectedBibleID() + "\"", null, null);
        return resultsList != null && !resultsList.isEmpty();
    }

    private void addToBookMark(final String bookName, String bid, String cid, String id) {
        if (TextUtils.isEmpty(UserPreferences.getInstance(homeActivity).getEmail())) {
            CommonUtils.showUtilitiesAlert(homeActivity, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    homeActivity.navigateToSignUpLayout();
                }
            });
            return;
        }
        final BookmarkDBHelper dbHelper = new BookmarkDBHelper(homeActivity);
        List<BookmarkEntity> resultsList = dbHelper.read(null, "BookMarkTitle" + "=" + "\"" + bookName + "\""
                + " AND " + "iBookId" + " = " + "\"" + getSelectedBibleID() + "\"", null, null);
        if (resultsList != null && !resultsList.isEmpty()) {
            CommonUtils.showAlert(homeActivity, bookName + " is previously bookmarked!", false);
            return;
        }
        final BookmarkEntity bookmarkEntity = new BookmarkEntity();
        bookmarkEntity.BookMarkTitle = bookName;
        bookmarkEntity.BookMarkDate = CommonUtils.getCurrentGMTDateinIOSFormat();
        bookmarkEntity.SupportingLink = BibleReaderFragment.class.getSimpleName() + "#" + bid + "#" + cid + "#" + id;
        CommonUtils.showMutiButtonAlert(homeActivity, "ROR Bible Reader", "You're about to bookmark " + bookName + " ? ",
                "Cancel", "Bookmark", new DialogInterface.OnClickListener() {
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
                        if (dbHelper.insert(bookmarkEntity) > 0) {
                            img_bookmark.setBackgroundResource(isBookMarked() ? R.drawable.bookmark_on : R.drawable.bookmark_off);
                            String formattedDate = CommonUtils.parseDate(bookmarkEntity.BookMarkDate);
                            String isBookMarkedText = bookmarkEntity.BookMarkTitle + " has been successfully bookmarked! " + "\n" + formattedDate;
                            SpannableString spannableText = new SpannableString(isBookMarkedText);
                            spannableText.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.date_text_size)),
                                    isBookMarkedText.indexOf(formattedDate), isBookMarkedText.indexOf(formattedDate) + formattedDate.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            CommonUtils.showAlert(homeActivity, spannableText, false);
                        }
                    }
                });
    }

    /**
     * The menu of a verse of the split view's bible held down at (x, y): copy, share, bookmark or take a note of it.
     */
    public void showPopupWindowNew(ViewGroup viewLayout, int x, int y, final ChapterData chapterData, boolean isSplitView, TextView textView) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        final String reference = chapterData.bid + " " + chapterData.cid + ":" + chapterData.verseId;
        final String verseText = textView.getText().toString().trim() + "\n" + reference;
        View popupView = LayoutInflater.from(homeActivity).inflate(R.layout.menu_pop_up_layout, null);
        ListView listView = (ListView) popupView.findViewById(R.id.listview);
        final String[] actions = {"Copy", "Share", "Bookmark", "Note"};
        listView.setAdapter(new ArrayAdapter<>(homeActivity, android.R.layout.simple_list_item_1, actions));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
                popupWindow.dismiss();
                switch (actions[position]) {
                    case "Copy":
                        ClipboardManager clipboard = (ClipboardManager) homeActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setPrimaryClip(ClipData.newPlainText(reference, verseText));
                        CommonUtils.showAlert(homeActivity, reference + " has been copied.", false);
                        break;
                    case "Share":
                        CommonUtils.defaultAppShare(homeActivity, reference, verseText);
                        break;
                    case "Bookmark":
                        addToBookMark(reference, chapterData.bid, chapterData.cid, chapterData.verseId);
                        break;
                    default:
                        UserPreferences preferences = UserPreferences.getInstance(homeActivity);
                        preferences.saveNotesScriptureBibleId(CommonUtils.getProductSKU(homeActivity, getSelectedBibleID()));
                        preferences.saveNotesScriptureVerseContent(textView.getText().toString().trim());
                        preferences.saveNotesScriptureFotterContent(reference);
                        preferences.setNotesScriptureMutliVerse(false);
                        preferences.setNotesScriptureVerseType("0");
                        showNotesAsSplitView();
                        break;
                }
            }
        });
        popupWindow = new PopupWindow(popupView, getResources().getDimensionPixelSize(R.dimen.libraryPopupWidth), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(viewLayout, Gravity.NO_GRAVITY, x, y);
    }

    // ---------------------------------------------------------------- references, pages, dictionary, notes

    /** Shows a page of a book (an inspirational article the reader chose to read here) in the split view. */
    public void showChapterAsSplitView(String assetFilePath, String productId) {
        showSplitView(R.id.splitViewChapterContentLayout);
        ChapterViewFragment fragment = new ChapterViewFragment();
        Bundle args = new Bundle();
        args.putString("BUNDLE_BIBLE_PRODUCT_ID", productId);
        args.putString("BUNDLE_ASSET_FILE_PATH", assetFilePath);
        args.putString("BUNDLE_BOOK_TITLE", txt_chapter_verse_SplitView.getText().toString());
        fragment.setArguments(args);
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.splitViewChapterContentLayout, fragment).commitAllowingStateLoss();
    }

    /** Shows a reference page (a reference link, or the path of a page of a bible) of the given bible in the split view. */
    public void showPopupViewAsSplitView(boolean addToStack, String uri, String bookId, String refId, String bibleProductId, String popupTitle) {
        showSplitView(R.id.popupViewLayout_SplitViewPopup);
        selected_bible_path_SplitViewPopup = bibleProductId.equalsIgnoreCase("2") ? CommonUtils.getRORFreeBibleDirPath(homeActivity)
                : CommonUtils.getBibleBookFilePath(homeActivity, bibleProductId);
        String title = TextUtils.isEmpty(popupTitle) ? (TextUtils.isEmpty(refId) ? bookId : refId) : popupTitle;
        txt_chapter_verse_SplitView.setText(title);
        txt_title_SplitViewPopup.setText(title);
        if (!addToStack) {
            uriList.clear();
        }
        uriList.push(uri);
        loadReference(uri);
    }

    private void loadReference(String uri) {
        try {
            webView_SplitViewPopup.loadUrl(prepareFileURI(getFileNameFromUri(uri)));
        } catch (Exception e) {
            CommonUtils.showAlert(homeActivity, "This reference could not be found.", false);
        }
    }

    private String prepareFileURI(String path) {
        return path.startsWith("/") ? "file://" + path : path;
    }

    /** The page a reference link (mp://app_action?sel=...&vD=...) opens; any other uri is the page's own path. */
    private String getFileNameFromUri(String uriString) {
        if (!uriString.startsWith("mp://")) {
            return uriString;
        }
        Uri uri = Uri.parse(uriString);
        String clickSource = uri.getQueryParameter("sel");
        String refData = uri.getQueryParameter("vD").trim();
        if (clickSource.equalsIgnoreCase("dBib:")) {
            refData = refData.substring(0, refData.indexOf(' ', Character.isDigit(refData.charAt(0)) ? 4 : 0));
            return CommonUtils.getRORBibleHTMLFilesPath(selected_bible_path_SplitViewPopup) + "/" + refData + ".htm";
        } else if (clickSource.equalsIgnoreCase("dArt:")) {
            return CommonUtils.getRORBibleInspaArticlesPath(selected_bible_path_SplitViewPopup) + "/" + refData + ".htm";
        }
        return CommonUtils.getRORBibleHTMLFilesPath(selected_bible_path_SplitViewPopup) + "/"
                + refData.substring(0, refData.lastIndexOf(' ')) + "Ref.htm";
    }

    private void hideReferencePopupView() {
        rootView.findViewById(R.id.popupViewLayout_SplitViewPopup).setVisibility(View.GONE);
    }

    /** A reference into another bible: that bible at its book, chapter and verse in the split view. */
    public void showJsonBible(String referenceTitle, String refId, String bibleProductId, String book, String chapter, String verse) {
        if (bibleProductId.equalsIgnoreCase("2")) {
            showKingsJamesVersion(book, chapter, verse);
        } else {
            showPaidBible(CommonUtils.getBibleBookFilePath(homeActivity, bibleProductId), CommonUtils.getBibleBookFileName(homeActivity, bibleProductId),
                    bibleProductId, book, chapter, verse);
        }
        txt_chapter_verse_SplitView.setText(TextUtils.isEmpty(referenceTitle) ? refId : referenceTitle);
    }

    /** Shows the dictionary entry of a strong number (from the bible's Hebrew or Greek dictionary) in the split view. */
    public void showDictionaryText(String strongNumber, HerbrewSettingsPOJO herbrewSettingsPOJO, GreekSettingsPOJO greekSettingsPOJO,
                                   String bibleDirctoryPath, boolean isResource) {
        showSplitView(R.id.splitViewDictionaryContentLayout);
        txt_chapter_verse_SplitView.setText(strongNumber);
        parseStrongText(strongNumber, bibleDirctoryPath, herbrewSettingsPOJO, greekSettingsPOJO, isResource);
    }

    private void parseStrongText(final String strongID, final String bibleDirctoryPath, final HerbrewSettingsPOJO herbrewSettingsPOJO,
                                 final GreekSettingsPOJO greekSettingsPOJO, final boolean isResource) {
        File strongFile = new File(strongID.toLowerCase().startsWith("h")
                ? CommonUtils.getRORBibleHebrewDictionaryXMLPath(bibleDirctoryPath, isResource)
                : CommonUtils.getRORBibleGreekDictionaryXMLPath(bibleDirctoryPath, isResource));
        new StrongTextParser().loadStrongText(strongFile, strongID, new StrongTextParser.StrongTextListner() {
            @Override
            public void onStrongTextParsingDone(ArrayList<KeyNumPOJO> keyNumPOJOList, ArrayList<String> referencesList, String dictionaryText,
                                                String filePath, String strongNumber) {
                TextView txt_strongText = (TextView) rootView.findViewById(R.id.txt_strongText);
                if (keyNumPOJOList == null || keyNumPOJOList.isEmpty()) {
                    txt_strongText.setText("Strong number '" + strongID + "' not found");
                    return;
                }
                KeyNumPOJO keyNumPOJO = keyNumPOJOList.get(0);
                if (keyNumPOJOList.size() > 1 && (strongID.equalsIgnoreCase("h0001") || strongID.equalsIgnoreCase("g0001"))) {
                    keyNumPOJO = keyNumPOJOList.get(1);
                }
                StringBuilder strongTextBuilder = new StringBuilder(keyNumPOJO.strongNumberText);
                if (!TextUtils.isEmpty(keyNumPOJO.langWord)) {
                    strongTextBuilder.append(" ").append(keyNumPOJO.langWord.trim());
                }
                if (!TextUtils.isEmpty(keyNumPOJO.phon)) {
                    strongTextBuilder.append(" ").append(keyNumPOJO.phon.trim());
                }
                strongTextBuilder.append("\n\n");
                for (MeaningPOJO meaningPOJO : keyNumPOJO.meaningsList) {
                    if (!TextUtils.isEmpty(meaningPOJO.meaningText)) {
                        strongTextBuilder.append(meaningPOJO.meaningText.trim()).append("\n\n");
                    }
                }
                String strongText = strongTextBuilder.toString();
                SpannableString spannable = new SpannableString(strongText);
                applyPhoneSettings(spannable, strongText, keyNumPOJO.phon);
                for (int index : CommonUtils.getOccurances(strongText, keyNumPOJO.strongNumberText.trim())) {
                    spannable.setSpan(new StyleSpan(Typeface.BOLD), index, index + keyNumPOJO.strongNumberText.trim().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                applyLangWordSettings(spannable, strongText, keyNumPOJO, herbrewSettingsPOJO, greekSettingsPOJO, bibleDirctoryPath);
                applyLinkSettings(spannable, strongText, keyNumPOJO, bibleDirctoryPath, herbrewSettingsPOJO, greekSettingsPOJO, isResource);
                rootView.findViewById(R.id.splitViewContentLayout).setBackgroundColor(getResources().getColor(
                        keyNumPOJO.strongNumber.toLowerCase().startsWith("h") ? R.color.herbrew_bg_color : R.color.greek_bg_color));
                txt_chapter_verse_SplitView.setText(strongID);
                txt_strongText.setText(spannable);
                txt_strongText.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }, 1);
    }

    private void applyPhoneSettings(SpannableString spannable, String text, String phon) {
        int startPosition = TextUtils.isEmpty(phon) ? -1 : text.indexOf(phon.trim());
        if (startPosition >= 0) {
            spannable.setSpan(new StyleSpan(Typeface.ITALIC), startPosition, startPosition + phon.trim().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** The word in its language, in the font (and size) the bible's layout gives Hebrew or Greek words. */
    private void applyLangWordSettings(SpannableString spannable, String text, KeyNumPOJO keyNumPOJO, HerbrewSettingsPOJO herbrewSettingsPOJO,
                                       GreekSettingsPOJO greekSettingsPOJO, String bibleDirctoryPath) {
        int startPosition = TextUtils.isEmpty(keyNumPOJO.langWord) ? -1 : text.indexOf(keyNumPOJO.langWord.trim());
        if (startPosition < 0) {
            return;
        }
        int endPosition = startPosition + keyNumPOJO.langWord.trim().length();
        boolean isHebrew = keyNumPOJO.strongNumber.toLowerCase().startsWith("h");
        try {
            String fontName = (isHebrew ? herbrewSettingsPOJO.langWordFontName : greekSettingsPOJO.langWordFontName) + ".ttf";
            Typeface typeface = Typeface.createFromFile(new File(CommonUtils.getRORBibleLayoutFontsPath(bibleDirctoryPath), fontName));
            spannable.setSpan(new CustomTypefaceSpan("", typeface), startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            int langWordFontSize = isHebrew ? herbrewSettingsPOJO.getLangWordFontSize() : greekSettingsPOJO.getLangWordFontSize();
            if (langWordFontSize > 0) {
                spannable.setSpan(new AbsoluteSizeSpan(langWordFontSize), startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /** The strong numbers named in the meanings open their own entries. */
    private void applyLinkSettings(SpannableString spannable, String text, KeyNumPOJO keyNumPOJO, final String bibleDirctoryPath,
                                   final HerbrewSettingsPOJO herbrewSettingsPOJO, final GreekSettingsPOJO greekSettingsPOJO, final boolean isResource) {
        for (MeaningPOJO meaningPOJO : keyNumPOJO.meaningsList) {
            if (meaningPOJO.strongTextItemsList == null) {
                continue;
            }
            for (StrongTextItem strongTextItem : meaningPOJO.strongTextItemsList) {
                final String strongNumber = strongTextItem.strongNumber.trim();
                int color = getResources().getColor(strongNumber.toLowerCase().startsWith("h") ? R.color.herbrew_text_color : R.color.greek_text_color);
                for (int index : CommonUtils.getOccurances(text, strongNumber)) {
                    spannable.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View v) {
                            parseStrongText(strongNumber, bibleDirctoryPath, herbrewSettingsPOJO, greekSettingsPOJO, isResource);
                        }
                    }, index, index + strongNumber.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new ForegroundColorSpan(color), index, index + strongNumber.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    /** Note taking in the split view: the scripture kept for the note (by a verse's "Note" or the utility bar) and the form. */
    public void showNotesAsSplitView() {
        showSplitView(R.id.splitViewNotesContentLayout);
        txt_chapter_verse_SplitView.setText("Notes");
        UserPreferences preferences = UserPreferences.getInstance(homeActivity);
        String verseContent = preferences.getNotesScriptureVerseContent();
        txt_scriptureText.setVisibility(TextUtils.isEmpty(verseContent) ? View.GONE : View.VISIBLE);
        txt_scriptureText.setText(verseContent + "\n" + preferences.getNotesScriptureFotterContent());
        et_noteTitle.setText("");
        et_noteText.setText("");
    }

    private void saveNote() {
        String title = et_noteTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            CommonUtils.showAlert(homeActivity, "Please enter the title of the note.", false);
            return;
        }
        UserPreferences preferences = UserPreferences.getInstance(homeActivity);
        NoteEntity noteEntity = new NoteEntity();
        noteEntity.Text = title;
        noteEntity.Description = et_noteText.getText().toString().trim();
        noteEntity.DateCreated = CommonUtils.getCurrentGMTDateinIOSFormat();
        noteEntity.DateUpdated = noteEntity.DateCreated;
        noteEntity.UserID = preferences.getUserId();
        noteEntity.category = "Uncategorized";
        if (txt_scriptureText.getVisibility() == View.VISIBLE) {
            noteEntity.bookID = preferences.getNotesScriptureBibleId();
            noteEntity.VerseContent = preferences.getNotesScriptureVerseContent();
            noteEntity.footerContent = preferences.getNotesScriptureFotterContent();
            noteEntity.isMutipleVerse = preferences.isNotesScriptureMutliVerse() ? "1" : "0";
            noteEntity.verseType = preferences.getNotesScriptureVerseType();
        }
        if (new NotesDBHelper(homeActivity).insert(noteEntity) > 0) {
            preferences.saveNotesScriptureVerseContent("");
            preferences.saveNotesScriptureFotterContent("");
            txt_scriptureText.setVisibility(View.GONE);
            et_noteTitle.setText("");
            et_noteText.setText("");
            CommonUtils.showAlert(homeActivity, title + " has been saved to your notes.", false);
        }
    }

    // ---------------------------------------------------------------- the audio bible

    /** Plays the chapter read (NotificationHome's audioBid/audioCid) from the downloaded audio bible. */
    public void playAudioFromlibrary(BookEntity bookEntity) {
        playAudio(bookEntity, false);
    }

    /** Streams the chapter read from the audio bible's server. */
    public void playAudioForAudioBible(BookEntity bookEntity) {
        playAudio(bookEntity, true);
    }

    private void playAudio(BookEntity bookEntity, boolean stream) {
        String chapterKey = (homeActivity.audioBid != null ? homeActivity.audioBid : bid) + " "
                + (homeActivity.audioCid != null ? homeActivity.audioCid : cid);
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
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                showPlayState(false);
            }
        });
        try {
            mPlayer.setDataSource(audioBibleEntity.audiobibleurl);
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

    private void showPlayState(boolean playing) {
        img_play.setVisibility(playing ? View.GONE : View.VISIBLE);
        img_pause.setVisibility(playing ? View.VISIBLE : View.GONE);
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
            showPlayState(false);
        }
    }

    public enum Orientation {
        LANDSCAPE, PORTRAIT
    }

    /**
     * Where a page of a pager starts: the verse it goes on with (next_*), the text left over from the page before,
     * and where the page before ended (bid/cid/id); addFromBottom when the page is filled from its end upwards.
     */
    public static class ParserData {
        public String bid;
        public String cid;
        public String id;
        public boolean addToHistory;
        public String leftText;
        public ChapterData nextVerseData;
        public String next_bid;
        public String next_cid;
        public String next_id;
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
