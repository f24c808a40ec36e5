/*
 * Renders one page of a paged, endless Bible reader. A ParserTask loads an ordered list of
 * ChapterData items (books, chapters, verses, section headers, article pieces) into
 * chapterDataList, and the page places them one at a time: each new view registers this fragment
 * for the next global layout pass. Items fill either two LinearLayout columns from the top, or two
 * RelativeLayout columns stacked upward when addFromBottom is set. When a column overflows, the
 * last verse is split, its remainder is kept in leftText and nextVerseData, and the next page's
 * start is handed to BibleReaderFragment.setData. The fragment also handles highlights, notes,
 * multi-verse selection, sharing and bookmarks.
 */
package com.quarovan.rorbibleipadadhoc;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.SuperscriptSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarovan.rorbibleipadadhoc.analytics.AnalyticsManager;
import com.quarovan.rorbibleipadadhoc.analytics.EventType;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.BookmarkEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.DeletedDataEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.HighlightEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.HistoryEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.InspaArticleEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.LastVisitedBookEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.NoteEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookmarkDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.DeletedDataDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.HighlightDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.HistoryDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.InspArticlesDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.LastVisitedBookDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.NotesDBHelper;
import com.quarovan.rorbibleipadadhoc.database.tables.HighlightTable;
import com.quarovan.rorbibleipadadhoc.ktx.jsonrefrencepopup.JsonReferencePopUpActivity;
import com.quarovan.rorbibleipadadhoc.model.ChapterData;
import com.quarovan.rorbibleipadadhoc.model.RefItem;
import com.quarovan.rorbibleipadadhoc.model.UpdateData;
import com.quarovan.rorbibleipadadhoc.model.UpdateableFragment;
import com.quarovan.rorbibleipadadhoc.model.bible.BibleBundle;
import com.quarovan.rorbibleipadadhoc.note.AddNoteActivity;
import com.quarovan.rorbibleipadadhoc.parser.ChapterListener;
import com.quarovan.rorbibleipadadhoc.parser.RORBibleParser;
import com.quarovan.rorbibleipadadhoc.parser.RefClickListener;
import com.quarovan.rorbibleipadadhoc.parser.RefClickableSpan;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.service.ktx.JsonReferenceOpeningService;
import com.quarovan.rorbibleipadadhoc.service.ktx.ReferenceOpeningManager;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.quarovan.rorbibleipadadhoc.util.FontManager;
import com.quarovan.rorbibleipadadhoc.views.CustomTypefaceSpan;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Serves as the parser's ChapterListener, the pager's UpdateableFragment and its own global layout
 * listener. onGlobalLayout drives the one-item-at-a-time fill loop. onClick serves both
 * multi-select taps and closing the activity's popups.
 */
public class BibleInfiniteVerseFragment extends Fragment implements UpdateableFragment, ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener, ChapterListener {


    /**
     * rootView is the inflated page; mainLayout only receives the background color chosen in
     * onCreateView.
     */
    private View rootView, mainLayout;
    /**
     * currentBibleView is the wrapper built by the latest getBook, getChapter, getText,
     * getSectionHeader or getInspArticle call. Those builders do not attach it, so callers add it
     * to a column afterwards. leftLayout and rightLayout are the columns used for top-down
     * filling.
     */
    private LinearLayout currentBibleView, leftLayout, rightLayout;
    /**
     * Columns used when addFromBottom is true. Their children are stacked upward by the ABOVE
     * rules that getLayoutParams makes, so the child added last is the highest one on screen.
     */
    private RelativeLayout leftLayout_Relative, rightLayout_Relative;

    /**
     * Passed to the parser to decide whether book and chapter headings are emitted. Cleared when a
     * page ends right after such a heading, so that the next page does not repeat it.
     */
    public boolean showBook = true;
    public boolean showChapter = true;
    /**
     * While true, the reference shown by this page is written to the history table. update() and
     * getPreviousPageDetails switch it off, so refreshing or revisiting a page adds no history.
     */
    public boolean addToHistory = true;
    /**
     * When false the page shows a single column: showData gives one column of the active pair the
     * whole layout weight.
     */
    private boolean isTwoColumnDisplay = true;
    /**
     * cid, bid and id form the book, chapter and verse this page starts from. They come either
     * from the arguments bundle or from the pager's ParserData.
     */
    private String cid;
    private String bid;
    /**
     * Mirrors setUserVisibleHint. Title, history and last-seen updates only run while this is
     * true.
     */
    private boolean isVisibleToUser = false;
    private String id;
    /**
     * Index of this page in the pager. It also addresses the neighbouring pages in
     * BibleReaderFragment: currentPos - 1 (wrapping to the last page at 0) and currentPos + 1.
     */
    private int currentPos;
    /**
     * Chooses the fill direction. False fills the LinearLayout columns from the top. True fills
     * the RelativeLayout columns from the bottom upward, starting from text parsed before
     * bid/cid/id.
     */
    private boolean addFromBottom = false;
    private NotesDBHelper notesDBHelper;
    /**
     * Set by a long press on a verse. While it is true, taps on verse text toggle selection
     * instead of closing popups or toggling highlights.
     */
    public boolean isMultiSelectModeActivated = false;

    /**
     * Start reference of the page after this one. onChapterLoaded sets it from the parser and
     * getText moves it to each verse built. The end-of-page code in addFromTop and addFromBottom
     * recomputes it before calling setData.
     */
    private String next_bid;
    private String next_cid;
    private String next_id;

    private BookEntity bookEntity;
    /**
     * String form of currentPos, returned by getDisplayText.
     */
    private String text;
    /**
     * Verses that have a note, built by getAllNotes. getText compares each verse with this set to
     * decide whether the note icon is shown.
     */
    private Set<ChapterData> chapterDataSet;
    /**
     * Maps a key of the form "book chapter:verse" to the NoteID of the note covering that verse.
     * When two notes cover the same verse, the one read later wins, since put replaces the earlier
     * value.
     */
    private HashMap<String, String> chapterDataStringHashMap;
    /**
     * Request code compared in onActivityResult.
     */
    public static int OPEN_NOTES_REQUEST_CODE = 230;


    /**
     * Items to render, in display order. Item i is always rendered into a wrapper whose id is i +
     * 1, which is how the layout code maps a child view back to its ChapterData.
     */
    private ArrayList<ChapterData> chapterDataList = new ArrayList<>();
    /**
     * 1-based position of the item currently being placed: addBibleVerses renders
     * chapterDataList.get(viewIdLeft - 1). It rises as items fit, and falls when an overflowing
     * heading or article block is pulled back off a column.
     */
    private int viewIdLeft = 1;
    private HomeActivity homeActivity;
    /**
     * Cached column height and measured height of its children, used by isViewVisible. A
     * height_Parent of 0 means the column has not been measured yet.
     */
    private int height_Parent = 0;
    private int height_Children = 0;
    private HighlightDBHelper highlightDBHelper;
    /**
     * Text of a verse that did not fit on the previous page. showData shows it first, tagged with
     * nextVerseData, and then clears both.
     */
    public String leftText = "";
    private boolean isNightMode;
    /**
     * Expanded inspirational-article items carried over from a previous page. showData puts them
     * in front of the parsed items once and then resets the list.
     */
    public ArrayList<ChapterData> inspaArctilceData = new ArrayList<>();
    private AnalyticsManager analyticsManager;
    /**
     * Set by the reference and Strong's number click spans. The verse touch listener sees the same
     * tap's ACTION_UP, consumes the flag and skips the highlight toggle.
     */
    private boolean refItemClicked = false;
    private boolean strongTextClicked = false;
    private boolean showPopupWindow = false;
    /**
     * Verses picked in multi-select mode. prepareVerses and prepareVersesArray sort this list and
     * then clear it.
     */
    private ArrayList<ChapterData> selectedVersesList = new ArrayList<>();
    PopupWindow popupWindow;


    /**
     * Reloads this page from bid/cid/id with all carried-over state cleared. isUpdate makes the
     * end-of-page code drop any ParserData already stored for the next page before storing a new
     * start. addToHistory is switched off so that a refresh adds no history row.
     */
    @Override
    public void update(UpdateData data) {
        isUpdate = true;
        chapterDataList.clear();
        leftText = "";
        nextVerseData = null;
        addToHistory = false;
        next_bid = "";
        next_cid = "";
        next_id = "";
        showChapter = true;
        showBook = true;
        inspaArctilceData = new ArrayList<>();
        loadChapterData();
    }

    /**
     * The ChapterData whose leftover text is held in leftText. The split piece is rendered with
     * it, so references, Strong's numbers and highlights still apply to that piece.
     */
    public ChapterData nextVerseData;
    private boolean isUpdate = false;

    /**
     * Fragments need a public no-argument constructor so that the system can recreate them; every
     * input arrives through the arguments bundle.
     */
    public BibleInfiniteVerseFragment() {

    }

    /**
     * Reads the page index and the arguments bundle, and creates the database helpers and
     * analytics manager used later by highlighting, note icons and bookmarking.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeActivity = (HomeActivity) getActivity();
        currentPos = getArguments().getInt("position");
        // Must be created before getBundleData runs, because getBundleData calls getAllNotes,
        // which reads notes through this helper.
        notesDBHelper = new NotesDBHelper(getContext());
        getBundleData();
        highlightDBHelper = new HighlightDBHelper(homeActivity);
        text = String.valueOf(currentPos);
        // The analytics engine receives the context wrapped in a WeakReference, so this reference
        // alone does not keep the context reachable.
        analyticsManager = new AnalyticsManager(new AnalyticsManager.FirebaseAnalyticsEngine(new WeakReference<>(getContext())));
    }

    /**
     * BUNDLE_BOOK_ENTITY has to be present, because getAllNotes reads its ProductSKU. When
     * BUNDLE_BOOK_ID is absent, bid stays unset and onViewCreated takes the start reference from
     * the pager's ParserData instead.
     */
    private void getBundleData() {
        Bundle bundle = getArguments();
        currentPos = bundle.getInt("position");
        bookEntity = (BookEntity) bundle.getSerializable("BUNDLE_BOOK_ENTITY");
        getAllNotes();

        if (bundle.containsKey("BUNDLE_BOOK_ID")) {
            bid = bundle.getString("BUNDLE_BOOK_ID");
            cid = bundle.getString("BUNDLE_CHAPTER_ID");
            id = bundle.getString("BUNDLE_VERSE_ID");
        }
    }

    public String getDisplayText() {
        return text;
    }


    public int getPosition() {
        return currentPos;
    }

    /**
     * Inflates the page and applies the background: night mode forces black, otherwise the user's
     * main view color is used. The two-column preference is also read here, so a change takes
     * effect whenever the view is recreated.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = loadVerseView(inflater, container);
        mainLayout = rootView.findViewById(R.id.mainLayout);
        isNightMode = UserPreferences.getInstance(homeActivity).isNightMode("top");
        isTwoColumnDisplay = UserPreferences.getInstance(homeActivity).isTwoColumnDisplay("top");

        if (isNightMode) {
            mainLayout.setBackgroundColor(Color.BLACK);
        } else {
            mainLayout.setBackgroundColor(UserPreferences.getInstance(homeActivity).getMainViewBackgroundColor());
        }

        return rootView;
    }

    /**
     * The cast sits in a try block because the activity's current fragment may be of another type;
     * bibleFragment then stays null and addVersesInBackground returns early. With no items yet, a
     * page that received its own bid parses directly, and any other page waits for the pager's
     * ParserData. With items already loaded (the view was recreated), all four columns are emptied
     * and laid out again.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BibleReaderFragment bibleFragment = null;
        try {
            bibleFragment = (BibleReaderFragment) homeActivity.getCurrentFragment();
        } catch (Exception e) {
        }
        if (chapterDataList.isEmpty()) {
            if (TextUtils.isEmpty(bid)) {
                addVersesInBackground(bibleFragment);
            } else
                loadChapterData();
        } else {
            if (leftLayout != null) {
                leftLayout.removeAllViews();
            }
            if (rightLayout != null) {
                rightLayout.removeAllViews();
            }
            if (leftLayout_Relative != null) {
                leftLayout_Relative.removeAllViews();
            }
            if (rightLayout_Relative != null) {
                rightLayout_Relative.removeAllViews();
            }
            addVersesInBackground(bibleFragment);
        }

    }

    /**
     * Whenever the page becomes visible after its view exists, addVersesInBackground runs again.
     * The title, history and last-seen entry then follow the page the user is actually looking at.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser && rootView != null) {
            BibleReaderFragment bibleFragment = null;
            try {
                bibleFragment = (BibleReaderFragment) homeActivity.getCurrentFragment();

            } catch (Exception e) {

            }
            if (bibleFragment == null) return;

            addVersesInBackground(bibleFragment);

        }
    }

    /**
     * Takes this page's start data from the pager's ParserData list. On the first load it copies
     * that data and starts parsing. Once items exist, it either only refreshes the title (the
     * active column already has children) or rebuilds the layout. Every branch with loaded items
     * ends with setLeftData on the pager fragment.
     */
    public void addVersesInBackground(BibleReaderFragment bibleFragment) {
        if (bibleFragment == null)
            return;
        // Null means the pager has not prepared start data for this position yet, so the page is
        // left as it is.
        BibleReaderFragment.ParserData parserData = bibleFragment.getParserData(currentPos);
        if (parserData == null) return;
        bibleFragment.updateBibleBookMark(parserData);
        addFromBottom = parserData.addFromBottom;
        if (chapterDataList.isEmpty()) {
            getNextPageDetails(parserData);
            loadChapterData();
        } else {
            if (addFromBottom) {
                // In bottom-up mode the left RelativeLayout only receives children after the right
                // one has filled. Children there therefore mean the page was laid out already, and
                // only the header needs refreshing; in top-down mode the left LinearLayout plays
                // the same role.
                if (leftLayout_Relative != null && leftLayout_Relative.getChildCount() != 0) {
                    handleChapterData(bid, cid, id);
                    bibleFragment.setLeftData();
                } else {

                    getPreviousPageDetails(parserData);
                    loadVerseData();
                    bibleFragment.setLeftData();
                }
            } else {
                if (leftLayout != null && leftLayout.getChildCount() != 0) {
                    handleChapterData(bid, cid, id);
                    bibleFragment.setLeftData();
                } else {
                    getPreviousPageDetails(parserData);
                    loadVerseData();
                    bibleFragment.setLeftData();
                }
            }

        }
    }

    /**
     * Copies the pager's ParserData for a first load. The ParserData's next_* values are this
     * page's start, so they become bid/cid/id. This page's own next_* are cleared until
     * onChapterLoaded or the layout code sets them. A null article list becomes an empty one, so
     * later isEmpty checks need no null test.
     */
    private void getNextPageDetails(BibleReaderFragment.ParserData parserData) {
        addToHistory = parserData.addToHistory;
        bid = parserData.next_bid;
        cid = parserData.next_cid;
        id = parserData.next_id;
        next_bid = "";
        next_cid = "";
        next_id = "";
        leftText = parserData.leftText;
        inspaArctilceData = parserData.inspaArctilceData == null ? new ArrayList<ChapterData>() : parserData.inspaArctilceData;
        nextVerseData = parserData.nextVerseData;
        showBook = parserData.showBook;
        showChapter = parserData.showChapter;
    }

    /**
     * Same copy as getNextPageDetails, used when an already loaded page is laid out again. History
     * is switched off, so revisiting the page writes no new history row.
     */
    private void getPreviousPageDetails(BibleReaderFragment.ParserData parserData) {
        addToHistory = false;
        bid = parserData.next_bid;
        cid = parserData.next_cid;
        id = parserData.next_id;
        next_bid = "";
        next_cid = "";
        next_id = "";
        leftText = parserData.leftText;
        nextVerseData = parserData.nextVerseData;
        inspaArctilceData = parserData.inspaArctilceData == null ? new ArrayList<ChapterData>() : parserData.inspaArctilceData;
        showBook = parserData.showBook;
        showChapter = parserData.showChapter;
    }


    /**
     * Runs on the shared thread pool rather than AsyncTask's default serial executor, so parsing
     * for neighbouring pages can overlap.
     */
    private void loadChapterData() {
        new ParserTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Parser callback. The list is copied, so the reversing and expansion in
     * ParserTask.onPostExecute work on this fragment's own list. The next_* values are where the
     * parser says the following page starts.
     */
    @Override
    public void onChapterLoaded(ArrayList<ChapterData> chapterDataArrayList, String next_BID, String next_CID, String next_ID) {
        chapterDataList = new ArrayList<>(chapterDataArrayList);
        next_bid = next_BID;
        next_cid = next_CID;
        next_id = next_ID;
    }


    /**
     * Both padding methods expect showData to have bound all four column fields; called earlier,
     * those fields are still null.
     */
    public void setViewszeroPadding() {
        leftLayout.setPadding(0, 0, 0, 0);
        rightLayout.setPadding(0, 0, 0, 0);
        leftLayout_Relative.setPadding(0, 0, 0, 0);
        rightLayout_Relative.setPadding(0, 0, 0, 0);

    }


    /**
     * Gives every column the bibleMargin_Bottom dimension as bottom padding and leaves the other
     * sides at zero.
     */
    public void setViewsPadding() {
        leftLayout.setPadding(0, 0, 0, (int) homeActivity.getResources().getDimension(R.dimen.bibleMargin_Bottom));
        rightLayout.setPadding(0, 0, 0, (int) homeActivity.getResources().getDimension(R.dimen.bibleMargin_Bottom));
        leftLayout_Relative.setPadding(0, 0, 0, (int) homeActivity.getResources().getDimension(R.dimen.bibleMargin_Bottom));
        rightLayout_Relative.setPadding(0, 0, 0, (int) homeActivity.getResources().getDimension(R.dimen.bibleMargin_Bottom));
    }

    /**
     * Refreshes the title and history for the start reference before rebuilding the columns, so
     * the header already shows this page while items are still being placed.
     */
    private void loadVerseData() {
        handleChapterData(bid, cid, id);
        showData();
    }

    /**
     * Updates the title, history, last-seen entry and bookmark icon, but only while this page is
     * visible and is the pager's current item; pages built off screen return without touching the
     * activity. In bottom-up mode the given reference is replaced by the highest verse on screen
     * (from getFirstIndexData), and nothing happens if no verse is placed yet. Exceptions are
     * printed and swallowed.
     */
    private void handleChapterData(String bID, String cID, String verseID) {
        BibleReaderFragment bibleFragment = null;
        try {
            bibleFragment = (BibleReaderFragment) homeActivity.getCurrentFragment();
        } catch (Exception e) {

        }
        try {
            if (!isVisibleToUser) return;
            // A page that is not the pager's current item must not change the activity header.
            if (bibleFragment != null && bibleFragment.getMainViewPagerCurrentPosition() != currentPos) return;

            boolean canUpdate = false;
            if (addFromBottom) {
                if (leftLayout != null) {
                    ChapterData chapterDataUnitList = getFirstIndexData();
                    if (chapterDataUnitList != null) {
                        bID = chapterDataUnitList.bid;
                        cID = chapterDataUnitList.cid;
                        verseID = chapterDataUnitList.verseId;
                        canUpdate = true;
                    }
                }
                if (!canUpdate) return;
            }
            addToHistory(bID, cID, verseID);
            saveLastSeenPage(bID, cID, verseID);
            setHomeScreenTitle(bID, cID, verseID);

            // With split view synchronised, the second Bible follows this reference. This only
            // happens while the slide menu is shown and a second Bible path has been chosen.
            if (UserPreferences.getInstance(homeActivity).isSplitViewInSync()) {
                if (bibleFragment.isSlideMenuShown() && !TextUtils.isEmpty(bibleFragment.selectedBiblePath)) {
                    bibleFragment.updateSplitViewBibleFromViewPager(bID, cID, verseID);
                }
            }

            // Runs after setHomeScreenTitle has stored the reference on the activity. The icon
            // shows whatever homeActivity.isBookMarked() reports.
            homeActivity.img_bookmark.setBackgroundResource(homeActivity.isBookMarked() ? R.drawable.bookmark_on : R.drawable.bookmark_off);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one history row per call while addToHistory is set, with no duplicate check. For book
     * Genesis, chapter 1, verse 3 the title is "Genesis 1:3" and the supporting link is
     * "Genesis#1#3". The row also records the selected Bible's id and name.
     */
    private void addToHistory(String bID, String cID, String verseID) {
        String title = bID + " " + cID + ":" + verseID;
        if (addToHistory) {
            HistoryEntity historyEntity = new HistoryEntity();
            historyEntity.HistoryTitle = title;
            HistoryDBHelper historyDBHelper = new HistoryDBHelper(homeActivity);
            historyEntity.HistoryDate = CommonUtils.getCurrentDate();
            historyEntity.SupportingLink = bID + "#" + cID + "#" + verseID;
            historyEntity.iBookId = homeActivity.getSelectedBibleID();
            historyEntity.vXmlBookName = homeActivity.getSelectedBibleName();
            historyDBHelper.insert(historyEntity);
        }
    }

    /**
     * Builds the same "book chapter:verse" title, shortens it with CommonUtils.getShortTitle and
     * shows it as HTML in the activity header. The reference is also stored in the activity's
     * bidSelected, cidSelected and idSelected fields.
     */
    private void setHomeScreenTitle(String bID, String cID, String verseID) {
        String title = bID + " " + cID + ":" + verseID;
        String refTitle = CommonUtils.getShortTitle(homeActivity, homeActivity.getSelectedBibleID(), title, true);
        homeActivity.txt_chapter_verse.setText(Html.fromHtml(refTitle), TextView.BufferType.SPANNABLE);
        homeActivity.bidSelected = bID;
        homeActivity.cidSelected = cID;
        homeActivity.idSelected = verseID;
    }

    /**
     * Keeps a single last-visited row. The first row read is updated in place, and a new row is
     * inserted only when read() returns null or an empty list.
     */
    private void saveLastSeenPage(String bID, String cID, String verseID) {
        LastVisitedBookDBHelper lastVisitedBookDBHelper = new LastVisitedBookDBHelper(homeActivity);
        List<LastVisitedBookEntity> lastVisitedBookEntityArrayList = lastVisitedBookDBHelper.read();
        if (lastVisitedBookEntityArrayList != null && !lastVisitedBookEntityArrayList.isEmpty()) {
            LastVisitedBookEntity lastVisitedBookEntity = lastVisitedBookEntityArrayList.get(0);
            lastVisitedBookEntity.Title = bID;
            lastVisitedBookEntity.Chapter = cID;
            lastVisitedBookEntity.Verse = verseID;
            lastVisitedBookEntity.iBookId = homeActivity.getSelectedBibleID();
            lastVisitedBookEntity.vXmlBookName = homeActivity.getSelectedBibleName();
            lastVisitedBookDBHelper.update(lastVisitedBookEntity);
        } else {
            LastVisitedBookEntity lastVisitedBookEntity = new LastVisitedBookEntity();
            lastVisitedBookEntity.Title = bID;
            lastVisitedBookEntity.Chapter = cID;
            lastVisitedBookEntity.Verse = verseID;
            lastVisitedBookEntity.iBookId = homeActivity.getSelectedBibleID();
            lastVisitedBookEntity.vXmlBookName = homeActivity.getSelectedBibleName();
            lastVisitedBookDBHelper.insert(lastVisitedBookEntity);
        }
    }


    /**
     * Binds and empties all four columns and restarts placement at item 1. Only the first item is
     * added here, plus any carried-over verse remainder. Each builder registers onGlobalLayout,
     * and that callback adds the following items one per layout pass.
     */
    public void showData() {
        leftLayout = rootView.findViewById(R.id.leftLayout);
        leftLayout.setOnClickListener(this);
        leftLayout.removeAllViews();
        rightLayout = rootView.findViewById(R.id.rightLayout);
        rightLayout.setOnClickListener(this);
        rightLayout.removeAllViews();
        leftLayout_Relative = rootView.findViewById(R.id.leftLayout_relative);
        leftLayout_Relative.setOnClickListener(this);
        leftLayout_Relative.removeAllViews();
        rightLayout_Relative = rootView.findViewById(R.id.rightLayout_relative);
        rightLayout_Relative.setOnClickListener(this);
        rightLayout_Relative.removeAllViews();
        viewIdLeft = 1;
        // Nothing is parsed yet, so the columns stay empty until a later call.
        if (chapterDataList.isEmpty()) {
            return;
        }
        // When no articles were carried over, the article ids the parser attached to the first
        // item are resolved into article items.
        if (inspaArctilceData == null || inspaArctilceData.isEmpty()) {
            if (chapterDataList.get(0).inspaListFromParser != null && !chapterDataList.get(0).inspaListFromParser.isEmpty()) {
                inspaArctilceData = CommonUtils.getInspaArticlesFromInspaId(chapterDataList.get(0).inspaListFromParser);
            }
        }
        // Article items go in front of the parsed items, and the carry list is reset so they are
        // inserted only once.
        if (!(inspaArctilceData == null || inspaArctilceData.isEmpty())) {
            ArrayList<ChapterData> tempList = new ArrayList<>(chapterDataList);
            chapterDataList.clear();
            chapterDataList.addAll(inspaArctilceData);
            chapterDataList.addAll(tempList);
            inspaArctilceData = new ArrayList<>();
        }
        // Bottom-up mode shows only the RelativeLayout pair. In single column mode the right
        // column gets the whole width, because bottom-up filling starts there.
        if (addFromBottom) {

            if (!isTwoColumnDisplay) {
                LinearLayout.LayoutParams leftparam = (LinearLayout.LayoutParams) leftLayout_Relative.getLayoutParams();
                leftparam.weight = 0;
                leftLayout_Relative.setLayoutParams(leftparam);
                LinearLayout.LayoutParams rightParam = (LinearLayout.LayoutParams) rightLayout_Relative.getLayoutParams();
                rightParam.weight = 1;
                rightLayout_Relative.setLayoutParams(rightParam);


            }
            leftLayout_Relative.setVisibility(View.VISIBLE);
            rightLayout_Relative.setVisibility(View.VISIBLE);
            leftLayout.setVisibility(View.GONE);
            rightLayout.setVisibility(View.GONE);
            // A verse remainder from the previous page is shown first, in the right column. It is
            // tagged with nextVerseData so that references and highlights render for that piece.
            if (!TextUtils.isEmpty(leftText)) {
                currentBibleView = new LinearLayout(homeActivity);
                currentBibleView.setLayoutParams(getLayoutParams());
                currentBibleView.setTag("VERSE");
                View view = LayoutInflater.from(homeActivity).inflate(R.layout.layout_bibleverse, null);
                view.setTag(nextVerseData);
                TextView txtBibleText = view.findViewById(R.id.txt_bible_text);
                txtBibleText.setText(leftText);
                setVerseProperties(txtBibleText);
                setSpannableBibleText(txtBibleText, nextVerseData, leftText);
                currentBibleView.addView(view);
                rightLayout_Relative.addView(currentBibleView);
                CommonUtils.setViewVisibleAnimation(currentBibleView);
                leftText = "";
                nextVerseData = null;

            }
            // addBibleVerses only builds the view into currentBibleView. It is attached here to
            // the right column, which is the first one filled in this mode.
            addBibleVerses(viewIdLeft);
            rightLayout_Relative.addView(currentBibleView);
            CommonUtils.setViewVisibleAnimation(currentBibleView);

        } else {

            // Top-down mode shows only the LinearLayout pair. In single column mode the left
            // column takes the whole width.
            if (!isTwoColumnDisplay) {
                LinearLayout.LayoutParams leftparam = (LinearLayout.LayoutParams) leftLayout.getLayoutParams();
                leftparam.weight = 1;
                leftLayout.setLayoutParams(leftparam);
                LinearLayout.LayoutParams rightParam = (LinearLayout.LayoutParams) rightLayout.getLayoutParams();
                rightParam.weight = 0;
                rightLayout.setLayoutParams(rightParam);


            }
            leftLayout_Relative.setVisibility(View.GONE);
            rightLayout_Relative.setVisibility(View.GONE);
            leftLayout.setVisibility(View.VISIBLE);
            rightLayout.setVisibility(View.VISIBLE);


            // Carried-over verse text from the previous page starts the left column.
            if (!TextUtils.isEmpty(leftText)) {
                currentBibleView = new LinearLayout(homeActivity);
                currentBibleView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                currentBibleView.setTag("VERSE");
                View view = LayoutInflater.from(homeActivity).inflate(R.layout.layout_bibleverse, null);
                view.setTag(nextVerseData);
                TextView txtBibleText = view.findViewById(R.id.txt_bible_text);
                txtBibleText.setText(leftText);
                setVerseProperties(txtBibleText);
                setSpannableBibleText(txtBibleText, nextVerseData, leftText);
                currentBibleView.addView(view);
                leftLayout.addView(currentBibleView);
                CommonUtils.setViewVisibleAnimation(currentBibleView);
                leftText = "";
                nextVerseData = null;

            }
            addBibleVerses(viewIdLeft);
            // Guards the case where no wrapper has ever been built. addBibleVerses leaves
            // currentBibleView untouched for item types it has no builder for.
            if (currentBibleView == null) return;
            leftLayout.addView(currentBibleView);
            CommonUtils.setViewVisibleAnimation(currentBibleView);

        }
    }


    /**
     * In multi-select mode a tap on verse text toggles that verse. The ChapterData is read from
     * the tag that getText set on the verse's inflated layout, which is the tapped TextView's
     * parent. Outside that mode, taps on the columns, on verse text or on a heading root close the
     * activity's search, chapter or history popup if one is open.
     */
    @Override
    public void onClick(View v) {
        if (isMultiSelectModeActivated && v.getId() == R.id.txt_bible_text) {
            View verseRootView = (View) v.getParent();
            View verseSelectionView = verseRootView.findViewById(R.id.ch_verse_selection);
            if (verseSelectionView.getVisibility() == View.VISIBLE) {
                verseSelectionView.setVisibility(View.INVISIBLE);
                ChapterData chapterData = (ChapterData) verseRootView.getTag();
                // Deselecting removes only the first selected entry with the same book, chapter
                // and verse.
                for (ListIterator<ChapterData> iter = selectedVersesList.listIterator(); iter.hasNext(); ) {
                    ChapterData data = iter.next();
                    if (chapterData.matches(data.bid, data.cid, data.verseId)) {
                        iter.remove();
                        break;
                    }
                }
            } else {
                ChapterData data = (ChapterData) verseRootView.getTag();
                boolean canSelectVerse = true;
                boolean isSameBook = true;
                boolean isSameChapter = true;

                // A new verse must have the same book as the verses already selected and, if it
                // does, the same chapter. The alert names whichever of the two differs. The first
                // verse selected is always accepted.
                if (!selectedVersesList.isEmpty()) {
                    isSameBook = CommonUtils.isFromSameBook(data.bid, selectedVersesList);
                    if (isSameBook) isSameChapter = CommonUtils.isFromSameChapter(data.cid, selectedVersesList);
                    if (isSameBook && isSameChapter) {
                        canSelectVerse = true;
                    } else {
                        canSelectVerse = false;
                    }
                }
                if (canSelectVerse) {
                    verseSelectionView.setVisibility(View.VISIBLE);
                    selectedVersesList.add(data);
                } else {
                    CommonUtils.showAlert(homeActivity, isSameBook ? "Please select scriptures from same Chapter" : "Please select scriptures from same book", false);
                }
            }
        } else {
            if ((v.getId() == R.id.leftLayout || v.getId() == R.id.rightLayout || v.getId() == R.id.txt_bible_text || v.getId() == R.id.layoutRootView)) {
                if (homeActivity.search_popup_Layout.getVisibility() == View.VISIBLE || homeActivity.chapter_popup_Layout.getVisibility() == View.VISIBLE || homeActivity.history_popup_Layout.getVisibility() == View.VISIBLE) {
                    homeActivity.hideGrid();
                }
            }
        }
    }


    /**
     * Inflates the page layout without attaching it; the fragment framework attaches the returned
     * view.
     */
    private View loadVerseView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.bible_reader_viewpager_layout, container, false);
    }

    private View loadTextView() {
        TextView textView = new TextView(homeActivity);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setText(text);
        textView.setTextSize(30);
        textView.setTextColor(Color.RED);
        return textView;
    }


    /**
     * Builds, without attaching, the view for chapterDataList.get(viewIdLeft - 1) and leaves it in
     * currentBibleView; the VIEW_ID argument is not read. For a type with no builder here, or an
     * article id with no database row, currentBibleView keeps whatever it held before.
     */
    private void addBibleVerses(int VIEW_ID) {
        int CURRENT_ID = viewIdLeft - 1;
        ChapterData chapterDataList = this.chapterDataList.get(CURRENT_ID);

        // 1 = chapter, 2 = book, 3 = verse, 4 = inspirational article, 6 = section header
        switch (chapterDataList.dataType) {
            case 2:
                getBook(chapterDataList, CURRENT_ID);
                break;
            case 1:
                getChapter(chapterDataList, CURRENT_ID);
                break;
            case 3:
                getText(chapterDataList, CURRENT_ID);
                break;
            case 4:
                // Type 4 items carry the article id in data. It is escaped before going into the
                // where clause, and only the first matching row is used.
                String whereRowId = "inspa_id = " + DatabaseUtils.sqlEscapeString(String.valueOf(chapterDataList.data));
                List<InspaArticleEntity> insp = new InspArticlesDBHelper(homeActivity).read(null, whereRowId, null, null);
                if (insp.size() > 0 && insp.get(0) != null)
                    getInspArticle(CURRENT_ID, insp.get(0), chapterDataList);
                break;
            case 6:
                getSectionHeader(chapterDataList, CURRENT_ID);
                break;

        }

    }

    /**
     * Counts children laid out with zero height. isViewVisible treats any such child as one that
     * found no room left in the column.
     */
    private int getZeroChildCount(LinearLayout parentView) {
        int zeroCounter = 0;
        View child;
        for (int index = 0; index < parentView.getChildCount(); index++) {
            child = parentView.getChildAt(index);
            if (child.getHeight() == 0) {

                zeroCounter++;
            }
        }
        return zeroCounter;
    }

    /**
     * RelativeLayout form of the count above, used for the bottom-up columns.
     */
    private int getZeroChildCount(RelativeLayout parentView) {
        int zeroCounter = 0;
        View child;
        for (int index = 0; index < parentView.getChildCount(); index++) {
            child = parentView.getChildAt(index);
            if (child.getHeight() == 0) {

                zeroCounter++;
            }
        }
        return zeroCounter;
    }

    /**
     * Adds up the measured heights of the children; children still at zero height add nothing.
     * Example: children of 300 and 400 px plus one unmeasured child give 700.
     */
    private int getHeightOfChildren(LinearLayout parentView) {
        int height = 0;
        View view;

        for (int index = 0; index < parentView.getChildCount(); index++) {

            view = parentView.getChildAt(index);
            if (view.getHeight() != 0)
                height += parentView.getChildAt(index).getHeight();

        }
        return height;
    }

    /**
     * RelativeLayout form of the sum above, used for the bottom-up columns.
     */
    private int getHeightOfChildren(RelativeLayout parentView) {
        int height = 0;
        View view;

        for (int index = 0; index < parentView.getChildCount(); index++) {

            view = parentView.getChildAt(index);
            if (view.getHeight() != 0)
                height += parentView.getChildAt(index).getHeight();

        }
        return height;
    }


    /**
     * Returns whether onGlobalLayout may place another item. It picks the column currently being
     * filled, which is the second column once that column has children. It returns false only when
     * a child there has zero height, and then resets both cached heights so the next measurement
     * starts afresh. The parent height is measured once and cached; the children's height is only
     * refreshed while it has not passed the parent height.
     */
    private boolean isViewVisible() {

        if (addFromBottom) {
            RelativeLayout currentChild;
            if (leftLayout_Relative.getChildCount() > 0)
                currentChild = leftLayout_Relative;
            else
                currentChild = rightLayout_Relative;
            // Example: parent 1000 px, children 300 and 400 px, none at zero height. 700 <= 1000,
            // so the result is true and placement continues.
            if (height_Children <= height_Parent) {
                height_Parent = height_Parent==0 ? currentChild.getHeight() : height_Parent;
                height_Children = getHeightOfChildren(currentChild);

                if (getZeroChildCount(currentChild) > 0) {
                    height_Children = 0;
                    height_Parent = 0;
                    return false;
                }
            }

        } else {

            LinearLayout currentChild;
            if (rightLayout.getChildCount() > 0)
                currentChild = rightLayout;
            else
                currentChild = leftLayout;

            if (height_Children <= height_Parent) {
                height_Parent = height_Parent==0 ? currentChild.getHeight() : height_Parent;
                height_Children = getHeightOfChildren(currentChild);

                if (getZeroChildCount(currentChild) > 0) {
                    height_Children = 0;
                    height_Parent = 0;
                    return false;
                }
            }

        }
        return true;
    }
     private int getVisiblePercent(View v) {
         if(v.isShown()){
             Rect r = new Rect();
             v.getGlobalVisibleRect(r);
             double sVisible = r.width()*r.height();
             double sTotal = v.getWidth() * v.getHeight();
             return (int)(sVisible * 100.0 / sTotal);


         } else{
             return -1;
         }
    }


    /**
     * Each builder adds this fragment as a global layout listener on its new view. Removing the
     * listener here, before anything else is placed, means one layout pass places at most one
     * further item through addFromBottom or addFromTop.
     */
    @Override
    public void onGlobalLayout() {
        if (chapterDataList.isEmpty()) return;
        boolean canAdvance = isViewVisible();
        // removeGlobalOnLayoutListener is the older name of the same call, used on API levels
        // before Jelly Bean.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            currentBibleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            currentBibleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        if (addFromBottom) {
            addFromBottom(canAdvance);
        } else {
            addFromTop(canAdvance);
        }
    }

    /**
     * Bottom-up fill step. While the right column fills, the highest verse keeps only the text
     * from a computed start offset, and the text before that offset goes into removedText. If the
     * item fits, the next one is stacked above it. On overflow, a single column ends the page;
     * with two columns the overflow moves to the bottom of the left column, and an overflowing
     * left column ends the page. Ending a page registers the neighbouring pages with
     * BibleReaderFragment.
     */
    private void addFromBottom(boolean canAdvance) {

        String removedText = "";
        // While the left column is still empty, the right column is being filled. Its last child
        // is the highest one on screen, and that child is the one checked for clipping.
        if (leftLayout_Relative.getChildCount() == 0) {
            View childView = rightLayout_Relative.getChildAt(rightLayout_Relative.getChildCount() - 1);
            if (((String) childView.getTag()).equalsIgnoreCase("VERSE")) {
                try {
                    TextView txtBibleText = childView.findViewById(R.id.txt_bible_text);
                    String bibleText = txtBibleText.getText().toString().trim();
                    // Child ids are list index + 1, so this recovers the ChapterData. For verses
                    // the full verse data is used rather than the on-screen text, which may
                    // already be trimmed or carry an appended newline.
                    int listPosition = childView.getId() - 1;
                    if (chapterDataList.get(listPosition).dataType == 3) {
                        bibleText = chapterDataList.get(listPosition).data;
                    }
                    int viewTop = txtBibleText.getHeight();

                    int scrollY = txtBibleText.getScrollY();
                    Layout layout = txtBibleText.getLayout();

                    // Lines from the text's scroll offset down to its view height count as
                    // visible. The last of them is dropped if its bottom lies beyond the view.
                    int start = layout.getLineForVertical(scrollY);
                    int end = layout.getLineForVertical(scrollY + viewTop);

                    if (txtBibleText.getHeight() < layout.getLineBottom(end))
                        end--;

                    int lineStart = txtBibleText.getLayout().getLineStart(start);
                    int lineEnd = txtBibleText.getLayout().getLineEnd(end);

                    int totalLength = txtBibleText.getText().toString().length();
                    // startPos works out to totalLength - lineEnd when the verse data is at least
                    // as long as the shown text. Example: 120 characters with lineEnd 80 give 40.
                    // The loop below then steps back to the nearest space in the verse data, say
                    // 37, so that no word is split, and the text from there on is kept.
                    int startPos = totalLength - bibleText.substring(totalLength - lineEnd, totalLength).length();
                    if (startPos < bibleText.trim().length()) {
                        while (startPos > 0 && bibleText.trim().charAt(startPos) != ' ') {
                            startPos--;
                        }
                    }

                    String displayText = txtBibleText.getText().toString().substring(startPos);
                    displayText = displayText.trim();
                    txtBibleText.setText(displayText.trim());
                    // A trimmed result means the verse did not fit, so placement stops. The start
                    // offset is then recomputed against the full verse: displayText becomes the
                    // verse's tail, and removedText its head, which the left column shows in
                    // two-column mode.
                    if (!displayText.trim().equalsIgnoreCase(bibleText.trim())) {
                        canAdvance = false;
                        if (leftLayout_Relative.getChildCount() == 0) {
                            int skipCount = displayText.trim().length();
                            startPos = bibleText.trim().length() - skipCount;
                            if (startPos < bibleText.trim().length()) {
                                while (startPos > 0 && bibleText.trim().charAt(startPos) != ' ') {
                                    startPos--;
                                }
                            }

                            displayText = bibleText.substring(startPos);
                            try {
                                removedText = bibleText.substring(0, startPos);

                            } catch (Exception e) {

                            }
                        }
                    }
                    // Re-applies spans to the trimmed text; viewIdLeft - 1 is the item just
                    // placed.
                    ChapterData chapterData2 = chapterDataList.get(viewIdLeft - 1);
                    setSpannableBibleText(txtBibleText, chapterData2, displayText);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        // The item fitted, so move on. Past the end of the list, the title is refreshed and
        // BibleReaderFragment.setLeftScrollEnabled(false) is called instead of building anything.
        if (canAdvance) {
            viewIdLeft++;
            if (viewIdLeft - 1 >= chapterDataList.size()) {
                updateTitleText();
                BibleReaderFragment fragment = (BibleReaderFragment) homeActivity.getCurrentFragment();
                fragment.setLeftScrollEnabled(false);
                return;
            }
            // The new item goes above the previous one in whichever column is being filled. A
            // verse gets its spans before it is attached.
            if (leftLayout_Relative.getChildCount() > 0) {
                addBibleVerses(viewIdLeft);
                ChapterData chapterData2 = chapterDataList.get(viewIdLeft - 1);
                if (chapterData2.dataType == 3) {
                    TextView txtBibleText = currentBibleView.findViewById(R.id.txt_bible_text);
                    setSpannableBibleText(txtBibleText, chapterData2, txtBibleText.getText().toString());
                }
                // addView throws when the wrapper already has a parent, for instance when
                // addBibleVerses built nothing new and currentBibleView is still the view attached
                // last time. The view is then detached and added again.
                try {
                    leftLayout_Relative.addView(currentBibleView);
                } catch (Exception e) {
                    ((ViewGroup) currentBibleView.getParent()).removeView(currentBibleView);
                    leftLayout_Relative.addView(currentBibleView);
                }
                CommonUtils.setViewVisibleAnimation(currentBibleView);
            } else {
                addBibleVerses(viewIdLeft);
                try {
                    rightLayout_Relative.addView(currentBibleView);
                } catch (Exception e) {
                    ((ViewGroup) currentBibleView.getParent()).removeView(currentBibleView);
                    rightLayout_Relative.addView(currentBibleView);
                }
                CommonUtils.setViewVisibleAnimation(currentBibleView);
            }
        } else {
            // The item did not fit. chapterData will hold the item whose position is used for the
            // previous page's registration.
            ChapterData chapterData = null;
            // Overflow while the right column is still filling. In single column mode the page
            // ends here; with two columns the overflow moves to the left column.
            if (leftLayout_Relative.getChildCount() == 0) {
                if (!isTwoColumnDisplay) {

                    try {
                        // The last child is the one that overflowed. The child below it, or the
                        // one below that when the nearer one is not a verse, is the last fully
                        // placed item and is checked for a verse to split.
                        View childView2 = rightLayout_Relative.getChildAt(rightLayout_Relative.getChildCount() - 2);
                        String tag2 = (String) childView2.getTag();
                        if (!tag2.equalsIgnoreCase("VERSE")) {
                            childView2 = rightLayout_Relative.getChildAt(rightLayout_Relative.getChildCount() - 3);
                            tag2 = (String) childView2.getTag();
                        }
                        if (tag2.equalsIgnoreCase("VERSE")) {
                            try {

                                TextView txtBibleText = childView2.findViewById(R.id.txt_bible_text);
                                String bibleText = txtBibleText.getText().toString().trim();
                                chapterData = chapterDataList.get(viewIdLeft - 1);
                                int listPosition2 = childView2.getId() - 1;
                                if (chapterDataList.get(listPosition2).dataType == 3) {
                                    bibleText = chapterDataList.get(listPosition2).data;
                                    chapterData = chapterDataList.get(listPosition2);
                                }
                                int viewTop = txtBibleText.getHeight();

                                int scrollY = txtBibleText.getScrollY();
                                Layout layout = txtBibleText.getLayout();

                                int start = layout.getLineForVertical(scrollY);
                                int end = layout.getLineForVertical(scrollY + viewTop);

                                if (txtBibleText.getHeight() < layout.getLineBottom(end))
                                    end--;

                                int lineStart = txtBibleText.getLayout().getLineStart(start);
                                int lineEnd = txtBibleText.getLayout().getLineEnd(end);


                                // Keeps only the visible lines of the full verse text, with the
                                // end capped at the text's length.
                                String displayText = bibleText.substring(lineStart, lineEnd > bibleText.length() ? bibleText.length() : lineEnd);
                                displayText = displayText.trim();

                                txtBibleText.setText(displayText);
                                // When part of the verse is hidden, startPos is moved back from
                                // the kept length to a space. The text before that point becomes
                                // leftText for page currentPos + 1, and this verse becomes
                                // nextVerseData.
                                if (!displayText.trim().equalsIgnoreCase(bibleText.trim())) {
                                    int skipCount = displayText.trim().length();
                                    int startPos = bibleText.trim().length() - skipCount;
                                    if (startPos < bibleText.trim().length()) {
                                        while (startPos > 0 && bibleText.trim().charAt(startPos) != ' ') {
                                            startPos--;
                                        }
                                    }

                                    displayText = bibleText.substring(startPos);
                                    String insprationaltext = bibleText.substring(displayText.length() > bibleText.length() ? bibleText.length() : displayText.length());
                                    nextVerseData = chapterData;
                                    try {
                                        leftText = bibleText.substring(0, startPos);
                                    } catch (Exception e) {
                                    }
                                }
                                setSpannableBibleText(txtBibleText, chapterData, displayText);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Drops the overflowing child. Its item is left for the page registered
                        // below.
                        rightLayout_Relative.removeViewAt(rightLayout_Relative.getChildCount() - 1);
                        if (chapterData == null)
                            chapterData = getFirstIndexData();
                        BibleReaderFragment bibleFragment = (BibleReaderFragment) homeActivity.getCurrentFragment();
                        String bookID = chapterData.bid;
                        String chapterID = chapterData.cid;
                        String verseID = chapterData.verseId;
                        // The previous page index wraps, so page 0's previous page is the last
                        // page of the pager. That page is filled only when it is still empty,
                        // using the verse before the reference found here.
                        int page = currentPos == 0 ? bibleFragment.pages.length - 1 : currentPos - 1;
                        if (bibleFragment.parserDataArrayList.get(page) == null) {
                            ArrayList<String> arrayList = homeActivity.getPreviousVerseDetailsMainBible(bookID, chapterID, verseID);
                            bibleFragment.setData(page, null, null, arrayList.get(0), arrayList.get(1), arrayList.get(2), showBook, showChapter, bookID, chapterID, verseID, false, true, null);
                        }

                        updateTitleText();
                        // viewIdLeft - 2 is the last item that stayed on the page. Trailing
                        // article items are skipped backwards to the nearest non-article item; the
                        // loop stops at index 1.
                        chapterData = chapterDataList.get(viewIdLeft - 2);
                        if (chapterData.dataType == 4) {
                            int currentIndex = viewIdLeft - 1;
                            for (int index = currentIndex - 1; index > 0; index--) {
                                chapterData = chapterDataList.get(index);
                                if (chapterData.dataType != 4) {
                                    break;
                                }
                            }
                        }
                        // If that item is a book or chapter heading, the next page must not repeat
                        // it. Its reference becomes chapter 1 verse 0 (for a book) or verse 0 (for
                        // a chapter), so the step below yields verse 1. These assignments change
                        // the list item itself.
                        if (chapterData.dataType == 2) {
                            showBook = false;
                            chapterData.cid = "1";
                            chapterData.verseId = "0";
                        } else if (chapterData.dataType == 1) {
                            showChapter = false;
                            chapterData.verseId = "0";

                        }
                        // Steps the reference on by one verse: verse + 1 while the chapter has
                        // more verses, else the next chapter at verse 1, else the next book at
                        // 1:1. Example: a chapter of 31 verses at verse 16 gives 17; verse 31 of
                        // chapter 3 gives 4:1 when the book has more chapters.
                        next_bid = chapterData.bid;
                        next_cid = chapterData.cid;
                        next_id = chapterData.verseId;
                        int verses = homeActivity.getVerseCountOfMainBible(next_bid, next_cid);
                        int position = (int) (next_id != null ? Integer.parseInt(next_id) : 0);
                        if (verses - position > 0) {
                            position++;
                            next_id = String.valueOf(position);
                        } else {
                            int chapters = homeActivity.getChaptersCountOfMainBible(next_bid);
                            position = Integer.parseInt(next_cid);
                            if (chapters - position > 0) {
                                position++;
                                next_cid = String.valueOf(position);
                                next_id = "1";
                            } else {
                                next_bid = homeActivity.getNextBookOfMainBible(next_bid);
                                next_cid = "1";
                                next_id = "1";
                            }
                        }

                        // With isUpdate set, stale ParserData for the next page is removed first
                        // so that setData stores the freshly computed start. isUpdate is cleared
                        // afterwards.
                        int currentPage = currentPos + 1;
                        if (isUpdate && bibleFragment.parserDataArrayList.get(currentPage) != null) {
                            bibleFragment.parserDataArrayList.remove(currentPage);
                        }
                        bibleFragment.setData(currentPage, leftText, nextVerseData, next_bid, next_cid, next_id, showBook, showChapter, bid, cid, id, addToHistory, addFromBottom, null);
                        isUpdate = false;
                    } catch (Exception e) {

                    }
                } else {

                    // Two-column overflow in the right column. A non-verse item is removed there
                    // and rebuilt at the bottom of the left column. A verse stays in place showing
                    // its tail, and a second view of the same item, showing removedText, starts
                    // the left column.
                    String tag2 = (String) rightLayout_Relative.getChildAt(rightLayout_Relative.getChildCount() - 1).getTag();
                    switch (tag2) {
                        case "VERSE":

                            break;
                        default:

                            rightLayout_Relative.removeViewAt(rightLayout_Relative.getChildCount() - 1);
                            addBibleVerses(viewIdLeft);
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // ALIGN_PARENT_BOTTOM with -1 (RelativeLayout.TRUE) anchors this first
                            // view of the empty left column to the column's bottom, replacing the
                            // params the builder set.
                            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                            currentBibleView.setLayoutParams(params);
                            leftLayout_Relative.addView(currentBibleView);
                            CommonUtils.setViewVisibleAnimation(currentBibleView);
                            return;

                    }


                    addBibleVerses(viewIdLeft);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                    currentBibleView.setLayoutParams(params);
                    leftLayout_Relative.addView(currentBibleView);
                    CommonUtils.setViewVisibleAnimation(currentBibleView);
                    TextView txtBibleText = currentBibleView.findViewById(R.id.txt_bible_text);
                    txtBibleText.setText(removedText);
                    setSpannableBibleText(txtBibleText, chapterDataList.get(viewIdLeft - 1), removedText);

                }
            } else {
                // Left column overflow ends the page. If the item just before the overflowing one
                // is an article piece, the whole article block is pulled back so that it moves to
                // the next page intact. Otherwise the last verse is split as in the single column
                // case.
                try {
                    View childView1 = leftLayout_Relative.getChildAt(leftLayout_Relative.getChildCount() - 2);
                    String tag1 = (String) childView1.getTag();
                    if (tag1.equalsIgnoreCase("INSP")) {

                        LinearLayout linearLayout = (LinearLayout) childView1;
                        View view = linearLayout.getChildAt(0);
                        ChapterData inspChapterData = (ChapterData) view.getTag();
                        // number of views that make up the inspirational article block to remove
                        int childCount = 0;
                        // childCount is the position of this piece inside the eight-item block
                        // that ParserTask builds for two articles: header, title, author and
                        // buttons of the first, then title, author, buttons and footer of the
                        // second. Example: the second article's author (type 3, number 2) is
                        // sixth, so six views are removed.
                        switch (inspChapterData.inspDataType) {
                            case 1:
                                childCount = 1;
                                break;
                            case 2:
                                if (inspChapterData.inspaArticleNumber == 1) {
                                    childCount = 2;
                                } else {
                                    childCount = 5;
                                }
                                break;
                            case 3:
                                if (inspChapterData.inspaArticleNumber == 1) {
                                    childCount = 3;
                                } else {
                                    childCount = 6;
                                }
                                break;
                            case 4:
                                if (inspChapterData.inspaArticleNumber == 1) {
                                    childCount = 4;
                                } else {
                                    childCount = 7;
                                }
                                break;
                            case 5:
                                childCount = 8;
                                break;
                        }
                        int updatedViewId = viewIdLeft;
                        for (int i = 0; i < childCount; i++) {
                            // Each pass removes the child just before the overflowing last one,
                            // walking back through the block while viewIdLeft follows it.
                            int viewId = leftLayout_Relative.getChildCount() - 2;
                            leftLayout_Relative.removeViewAt(viewId);
                            viewIdLeft--;
                        }
                        // The carry list is created or emptied before the block is copied into it.
                        if (inspaArctilceData == null) {
                            inspaArctilceData = new ArrayList<>();
                        } else {
                            inspaArctilceData.clear();
                        }
                        // viewIdLeft - 1 now points at the block's header, and its eight items are
                        // copied for the next page. Example: viewIdLeft 20 with the first
                        // article's author at index 18 removes three views, leaves viewIdLeft at
                        // 17, and copies items 16 to 23.
                        int vI = viewIdLeft - 1;
                        for (int n = 1; n <= 8; n++) {
                            inspaArctilceData.add(chapterDataList.get(vI));
                            vI++;
                        }
                        // The item just before the pulled-back block becomes nextVerseData.
                        chapterData = chapterDataList.get(viewIdLeft - 2);
                        nextVerseData = chapterData;
                    } else {

                        // A non-verse child is passed over to reach the child one step further
                        // back.
                        if (!tag1.equalsIgnoreCase("VERSE")) {
                            childView1 = leftLayout_Relative.getChildAt(leftLayout_Relative.getChildCount() - 3);
                            tag1 = (String) childView1.getTag();
                        }
                        if (tag1.equalsIgnoreCase("VERSE")) {
                            try {
                                TextView txtBibleText = childView1.findViewById(R.id.txt_bible_text);
                                String bibleText = txtBibleText.getText().toString().trim();
                                chapterData = chapterDataList.get(viewIdLeft - 1);
                                int listPosition1 = childView1.getId() - 1;
                                if (chapterDataList.get(listPosition1).dataType == 3) {
                                    bibleText = chapterDataList.get(listPosition1).data;
                                    chapterData = chapterDataList.get(listPosition1);
                                }
                                int viewTop = txtBibleText.getHeight();

                                int scrollY = txtBibleText.getScrollY();
                                Layout layout = txtBibleText.getLayout();

                                int start = layout.getLineForVertical(scrollY);
                                int end = layout.getLineForVertical(scrollY + viewTop);

                                if (txtBibleText.getHeight() < layout.getLineBottom(end))
                                    end--;

                                int lineStart = txtBibleText.getLayout().getLineStart(start);
                                int lineEnd = txtBibleText.getLayout().getLineEnd(end);


                                String displayText = bibleText.substring(lineStart, lineEnd > bibleText.length() ? bibleText.length() : lineEnd);
                                displayText = displayText.trim();

                                txtBibleText.setText(displayText);
                                if (!displayText.trim().equalsIgnoreCase(bibleText.trim())) {
                                    int skipCount = displayText.trim().length();
                                    int startPos = bibleText.trim().length() - skipCount;
                                    if (startPos < bibleText.trim().length()) {
                                        while (startPos > 0 && bibleText.trim().charAt(startPos) != ' ') {
                                            startPos--;
                                        }
                                    }

                                    displayText = bibleText.substring(startPos);
                                    String insprationaltext = bibleText.substring(displayText.length() > bibleText.length() ? bibleText.length() : displayText.length());
                                    nextVerseData = chapterData;
                                    try {
                                        leftText = bibleText.substring(0, startPos);
                                    } catch (Exception e) {
                                    }
                                }
                                setSpannableBibleText(txtBibleText, chapterData, displayText);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Removes the overflowing child. setData below gives the page after this one
                    // its start, including any carried article block.
                    leftLayout_Relative.removeViewAt(leftLayout_Relative.getChildCount() - 1);
                    BibleReaderFragment bibleFragment = (BibleReaderFragment) homeActivity.getCurrentFragment();
                    String bookID = chapterData.bid;
                    String chapterID = chapterData.cid;
                    String verseID = chapterData.verseId;
                    // Same previous-page registration as in the single column branch, but here the
                    // carried article items are passed as well.
                    int page = currentPos == 0 ? bibleFragment.pages.length - 1 : currentPos - 1;
                    if (bibleFragment.parserDataArrayList.get(page) == null) {
                        ArrayList<String> arrayList = homeActivity.getPreviousVerseDetailsMainBible(bookID, chapterID, verseID);
                        bibleFragment.setData(page, null, null, arrayList.get(0), arrayList.get(1), arrayList.get(2), showBook, showChapter, bookID, chapterID, verseID, false, true, inspaArctilceData);
                    }


                    updateTitleText();
                    // Same backward search past article items, heading handling and one-verse step
                    // as in the single column branch.
                    chapterData = chapterDataList.get(viewIdLeft - 2);
                    if (chapterData.dataType == 4) {
                        int currentIndex = viewIdLeft - 1;
                        for (int index = currentIndex - 1; index > 0; index--) {
                            chapterData = chapterDataList.get(index);
                            if (chapterData.dataType != 4) {
                                break;
                            }
                        }
                    }
                    if (chapterData.dataType == 2) {
                        showBook = false;
                        chapterData.cid = "1";
                        chapterData.verseId = "0";
                    } else if (chapterData.dataType == 1) {
                        showChapter = false;
                        chapterData.verseId = "0";

                    }
                    next_bid = chapterData.bid;
                    next_cid = chapterData.cid;
                    next_id = chapterData.verseId;
                    int verses = homeActivity.getVerseCountOfMainBible(next_bid, next_cid);
                    int position = (int) (next_id != null ? Integer.parseInt(next_id) : 0);
                    if (verses - position > 0) {
                        position++;
                        next_id = String.valueOf(position);
                    } else {
                        int chapters = homeActivity.getChaptersCountOfMainBible(next_bid);
                        position = Integer.parseInt(next_cid);
                        if (chapters - position > 0) {
                            position++;
                            next_cid = String.valueOf(position);
                            next_id = "1";
                        } else {
                            next_bid = homeActivity.getNextBookOfMainBible(next_bid);
                            next_cid = "1";
                            next_id = "1";
                        }
                    }

                    int currentPage = currentPos + 1;
                    if (isUpdate && bibleFragment.parserDataArrayList.get(currentPage) != null) {
                        bibleFragment.parserDataArrayList.remove(currentPage);
                    }
                    bibleFragment.setData(currentPage, leftText, nextVerseData, next_bid, next_cid, next_id, showBook, showChapter, bid, cid, id, addToHistory, addFromBottom, inspaArctilceData);
                    if (inspaArctilceData == null) {
                        inspaArctilceData = new ArrayList<>();
                    } else {
                        inspaArctilceData.clear();
                    }
                    isUpdate = false;
                } catch (Exception e) {

                }
            }

        }
    }

    /**
     * Variant of handleChapterData that always takes its reference from getFirstIndexData, i.e.
     * the highest verse in the bottom-up columns. It writes history, the last-seen page, the title
     * and the split-view sync under the same visibility and current-page checks.
     */
    private void updateTitleText() {
        BibleReaderFragment bibleFragment = (BibleReaderFragment) homeActivity.getCurrentFragment();
        if (!isVisibleToUser) return;
        if (bibleFragment != null && bibleFragment.getMainViewPagerCurrentPosition() != currentPos)
            return;
        ChapterData chapterDataUnitList = getFirstIndexData();
        if (chapterDataUnitList == null) return;

        String bookId = chapterDataUnitList.bid;
        String cID = chapterDataUnitList.cid;
        String verseID = chapterDataUnitList.verseId;
        String title = bookId + " " + cID + ":" + verseID;

        if (addToHistory) {
            HistoryEntity historyEntity = new HistoryEntity();
            historyEntity.HistoryTitle = title;
            HistoryDBHelper historyDBHelper = new HistoryDBHelper(homeActivity);
            historyEntity.HistoryDate = CommonUtils.getCurrentDate();
            historyEntity.SupportingLink = bookId + "#" + cID + "#" + verseID;
            historyEntity.iBookId = homeActivity.getSelectedBibleID();
            historyEntity.vXmlBookName = homeActivity.getSelectedBibleName();
            historyDBHelper.insert(historyEntity);
        }

        saveLastSeenPage(bookId, cID, verseID);

        String refTitle = CommonUtils.getShortTitle(homeActivity, homeActivity.getSelectedBibleID(), title, true);
        homeActivity.txt_chapter_verse.setText(Html.fromHtml(refTitle), TextView.BufferType.SPANNABLE);
        homeActivity.bidSelected = bookId;
        homeActivity.cidSelected = cID;
        homeActivity.idSelected = verseID;

        if (UserPreferences.getInstance(homeActivity).isSplitViewInSync()) {
            if (bibleFragment.isSlideMenuShown() && !TextUtils.isEmpty(bibleFragment.selectedBiblePath)) {
                bibleFragment.updateSplitViewBibleFromViewPager(bookId, cID, verseID);
            }
        }

        homeActivity.img_bookmark.setBackgroundResource(homeActivity.isBookMarked() ? R.drawable.bookmark_on : R.drawable.bookmark_off);
    }

    /**
     * Top-down fill step. While the left column fills, its last verse keeps only its visible
     * lines, and the rest goes into removedText. If the item fits, the next one is added. On
     * overflow, a single column ends the page; with two columns the overflow moves to the right
     * column, and an overflowing right column ends the page, computing the next page's start and
     * leftover text for BibleReaderFragment.setData.
     */
    private void addFromTop(boolean canAdvance) {

        String displayText = "";
        String removedText = "";
        // Only the left column's last verse is trimmed here; overflow in the right column is
        // handled in the end-of-page branch.
        if (rightLayout.getChildCount() == 0) {
            View childView = leftLayout.getChildAt(leftLayout.getChildCount() - 1);
            if (((String) childView.getTag()).equalsIgnoreCase("VERSE")) {
                String bibleText = "";
                String visibleText = "";
                try {
                    TextView txtBibleText = childView.findViewById(R.id.txt_bible_text);
                    bibleText = txtBibleText.getText().toString().trim();
                    int listPosition = childView.getId() - 1;
                    if (chapterDataList.get(listPosition).dataType == 3) {
                        bibleText = chapterDataList.get(listPosition).data;
                    }
                    int viewTop = txtBibleText.getHeight();

                    int scrollY = txtBibleText.getScrollY();
                    Layout layout = txtBibleText.getLayout();

                    int start = layout.getLineForVertical(scrollY);
                    int end = layout.getLineForVertical(scrollY + viewTop);

                    if (txtBibleText.getHeight() < layout.getLineBottom(end))
                        end--;

                    // Visible lines run from the line at the scroll offset to the last line whose
                    // bottom lies inside the view.
                    int lineStart = txtBibleText.getLayout().getLineStart(start);
                    int lineEnd = txtBibleText.getLayout().getLineEnd(end);
                    visibleText = bibleText.substring(lineStart, lineEnd);
                    visibleText = visibleText.trim();

                    txtBibleText.setText(visibleText);
                    ChapterData chapterData = chapterDataList.get(viewIdLeft - 1);
                    setSpannableBibleText(txtBibleText, chapterData, visibleText);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Example: a 150-character verse with 90 visible characters leaves characters 90
                // onward in removedText and stops placement. In two-column mode the right column
                // shows that text.
                if (!visibleText.trim().equalsIgnoreCase(bibleText.trim())) {
                    if (rightLayout.getChildCount() == 0) {
                        removedText = bibleText.substring(visibleText.length() > bibleText.length() ? bibleText.length() : visibleText.length());

                    }
                    canAdvance = false;
                }
            }


        }
        // The item fitted. Unlike the bottom-up path, reaching the end of the list just stops,
        // without calling the pager.
        if (canAdvance) {
            viewIdLeft++;
            if (viewIdLeft - 1 >= chapterDataList.size()) {
                return;
            }
            // New items go into the right column once it has started, otherwise below the last
            // item in the left column.
            if (rightLayout.getChildCount() > 0) {
                addBibleVerses(viewIdLeft);
                ChapterData chapterData = chapterDataList.get(viewIdLeft - 1);
                if (chapterData.dataType == 3) {
                    TextView txtBibleText = currentBibleView.findViewById(R.id.txt_bible_text);
                    setSpannableBibleText(txtBibleText, chapterData, txtBibleText.getText().toString());
                }
                try {
                    rightLayout.addView(currentBibleView);
                } catch (Exception e) {
                    ((ViewGroup) currentBibleView.getParent()).removeView(currentBibleView);
                    rightLayout.addView(currentBibleView);
                }
                CommonUtils.setViewVisibleAnimation(currentBibleView);
            } else {
                addBibleVerses(viewIdLeft);
                try {
                    leftLayout.addView(currentBibleView);
                } catch (Exception e) {
                    ((ViewGroup) currentBibleView.getParent()).removeView(currentBibleView);
                    leftLayout.addView(currentBibleView);
                }
                CommonUtils.setViewVisibleAnimation(currentBibleView);
            }
        } else {
            if (rightLayout.getChildCount() == 0) {
                // Single column: the page ends here.
                if (!isTwoColumnDisplay) {

                    try {
                        String bibleText = "";
                        ChapterData chapterData = null;
                        View childView2 = null;
                        String tag2 = null;

                        childView2 = leftLayout.getChildAt(leftLayout.getChildCount() - 2);
                        tag2 = (String) childView2.getTag();
                        // A heading is not left as the last thing on the page. The overflowing
                        // child is removed now and the heading by the removal further down, so
                        // both move to the next page.
                        if (tag2.equalsIgnoreCase("CHAPTER") || tag2.equalsIgnoreCase("SECTIONHEADER")) {
                            leftLayout.removeViewAt(leftLayout.getChildCount() - 1);
                            viewIdLeft--;
                        }


                        if (tag2.equalsIgnoreCase("VERSE")) {
                            try {
                                TextView txtBibleText = childView2.findViewById(R.id.txt_bible_text);
                                bibleText = txtBibleText.getText().toString().trim();
                                chapterData = chapterDataList.get(viewIdLeft - 1);
                                int listPosition2 = childView2.getId() - 1;
                                if (chapterDataList.get(listPosition2).dataType == 3) {
                                    bibleText = chapterDataList.get(listPosition2).data;
                                    chapterData = chapterDataList.get(listPosition2);
                                }
                                int viewTop = txtBibleText.getHeight();

                                int scrollY = txtBibleText.getScrollY();
                                Layout layout = txtBibleText.getLayout();

                                int start = layout.getLineForVertical(scrollY);
                                int end = layout.getLineForVertical(scrollY + viewTop);

                                if (txtBibleText.getHeight() < layout.getLineBottom(end)) end--;

                                // One more line is dropped, so the kept text ends a line earlier
                                // than what would fit.
                                if (end > 1) end--;

                                int lineStart = txtBibleText.getLayout().getLineStart(start);
                                int lineEnd = txtBibleText.getLayout().getLineEnd(end);
                                displayText = bibleText.substring(lineStart, lineEnd > bibleText.length() ? bibleText.length() : lineEnd);
                                displayText = displayText.trim();
                                txtBibleText.setText(displayText);
                                setSpannableBibleText(txtBibleText, chapterData, displayText);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        leftLayout.removeViewAt(leftLayout.getChildCount() - 1);
                        BibleReaderFragment bibleFragment = (BibleReaderFragment) homeActivity.getCurrentFragment();
                        // The previous page (wrapping to the last page at 0) is registered from
                        // this page's own start reference if it is still empty.
                        int page = currentPos == 0 ? bibleFragment.pages.length - 1 : currentPos - 1;
                        if (bibleFragment.parserDataArrayList.get(page) == null) {
                            ArrayList<String> arrayList = homeActivity.getPreviousVerseDetailsMainBible(bid, cid, id);
                            bibleFragment.setData(page, null, null, arrayList.get(0), arrayList.get(1), arrayList.get(2), showBook, showChapter, bid, cid, id, false, true, null);
                        }
                        // Same backward search past article items, heading handling and one-verse
                        // step as in addFromBottom.
                        ChapterData lastChapterData = chapterDataList.get(viewIdLeft - 2);
                        if (lastChapterData.dataType == 4) {
                            int currentIndex = viewIdLeft - 1;
                            for (int index = currentIndex - 1; index > 0; index--) {
                                lastChapterData = chapterDataList.get(index);
                                if (lastChapterData.dataType != 4) {
                                    break;
                                }
                            }
                        }

                        if (lastChapterData.dataType == 2) {
                            showBook = false;
                            lastChapterData.cid = "1";
                            lastChapterData.verseId = "0";
                        } else if (lastChapterData.dataType == 1) {
                            showChapter = false;
                            lastChapterData.verseId = "0";

                        }
                        next_bid = lastChapterData.bid;
                        next_cid = lastChapterData.cid;
                        next_id = lastChapterData.verseId;
                        int verses = homeActivity.getVerseCountOfMainBible(next_bid, next_cid);
                        int position = (int) (next_id != null ? Integer.parseInt(next_id) : 0);
                        if (verses - position > 0) {
                            position++;
                            next_id = String.valueOf(position);
                        } else {
                            int chapters = homeActivity.getChaptersCountOfMainBible(next_bid);
                            position = Integer.parseInt(next_cid);
                            if (chapters - position > 0) {
                                position++;
                                next_cid = String.valueOf(position);
                                next_id = "1";
                            } else {
                                next_bid = homeActivity.getNextBookOfMainBible(next_bid);
                                next_cid = "1";
                                next_id = "1";
                            }
                        }
                        // Any verse text beyond the kept part becomes leftText for page currentPos
                        // + 1, tagged with this verse.
                        if (!displayText.trim().equalsIgnoreCase(bibleText.trim())) {

                            String temp = bibleText.substring(displayText.length() > bibleText.length() ? bibleText.length() : displayText.length());
                            leftText = temp;
                            nextVerseData = chapterData;
                        }

                        int currentPage = currentPos + 1;
                        if (isUpdate && bibleFragment.parserDataArrayList.get(currentPage) != null) {
                            bibleFragment.parserDataArrayList.remove(currentPage);
                        }
                        // addFromBottom is passed as false, so the next page is also built
                        // top-down.
                        bibleFragment.setData(currentPage, leftText, nextVerseData, next_bid, next_cid, next_id, showBook, showChapter, bid, cid, id, addToHistory, false, null);
                        isUpdate = false;
                    } catch (Exception e) {

                    }
                } else {

                    // Two-column overflow in the left column. A heading just before the
                    // overflowing item is taken off together with it, and so is a chapter heading
                    // above a section header. viewIdLeft moves back so that the heading is rebuilt
                    // at the top of the right column, and the onGlobalLayout loop adds the items
                    // after it.
                    View childView = leftLayout.getChildAt(leftLayout.getChildCount() - 2);
                    if (childView != null && childView.getTag() != null && (((String) childView.getTag()).equalsIgnoreCase("CHAPTER") || ((String) childView.getTag()).equalsIgnoreCase("SECTIONHEADER"))) {
                        leftLayout.removeViewAt(leftLayout.getChildCount() - 1);
                        leftLayout.removeViewAt(leftLayout.getChildCount() - 1);
                        if (((String) childView.getTag()).equalsIgnoreCase("SECTIONHEADER")) {
                            try {
                                String tag = (String) leftLayout.getChildAt(leftLayout.getChildCount() - 1).getTag();
                                if (tag.equalsIgnoreCase("CHAPTER")) {
                                    viewIdLeft--;
                                    leftLayout.removeViewAt(leftLayout.getChildCount() - 1);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        viewIdLeft--;
                        addBibleVerses(viewIdLeft);
                        rightLayout.addView(currentBibleView);
                        return;
                    }

                    // Otherwise, a non-verse last item moves whole to the right column. A verse
                    // keeps its visible part on the left, and a second view of the same item shows
                    // removedText at the top of the right column.
                    String tag2 = (String) leftLayout.getChildAt(leftLayout.getChildCount() - 1).getTag();
                    switch (tag2) {
                        case "VERSE":

                            break;
                        default:

                            leftLayout.removeViewAt(leftLayout.getChildCount() - 1);
                            addBibleVerses(viewIdLeft);
                            rightLayout.addView(currentBibleView);
                            CommonUtils.setViewVisibleAnimation(currentBibleView);
                            return;
                    }


                    addBibleVerses(viewIdLeft);
                    rightLayout.addView(currentBibleView);
                    CommonUtils.setViewVisibleAnimation(currentBibleView);
                    TextView txtBibleText = currentBibleView.findViewById(R.id.txt_bible_text);
                    txtBibleText.setText(removedText);
                    setSpannableBibleText(txtBibleText, chapterDataList.get(viewIdLeft - 1), removedText);
                }
            } else {
                // Right column overflow ends the page. Trailing headings are removed together with
                // the overflowing item, an article block is pulled back whole as in addFromBottom,
                // and a verse is split so that its hidden part becomes leftText.
                try {
                    String bibleText = "";
                    ChapterData chapterData = null;
                    View childView1 = rightLayout.getChildAt(rightLayout.getChildCount() - 2);
                    String tag1 = (String) childView1.getTag();
                    if (tag1.equalsIgnoreCase("CHAPTER") || tag1.equalsIgnoreCase("SECTIONHEADER")) {
                        rightLayout.removeViewAt(rightLayout.getChildCount() - 1);
                        viewIdLeft--;
                        if (tag1.equalsIgnoreCase("SECTIONHEADER")) {
                            try {
                                String tag = (String) rightLayout.getChildAt(rightLayout.getChildCount() - 2 - 1).getTag();
                                if (tag.equalsIgnoreCase("CHAPTER")) {

                                    rightLayout.removeViewAt(rightLayout.getChildCount() - 1);
                                    viewIdLeft--;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    } else if (tag1.equalsIgnoreCase("INSP")) {

                        LinearLayout linearLayout = (LinearLayout) childView1;
                        View view = linearLayout.getChildAt(0);
                        ChapterData inspChapterData = (ChapterData) view.getTag();
                        // number of views that make up the inspirational article block to remove
                        int childCount = 0;
                        switch (inspChapterData.inspDataType) {
                            case 1:
                                childCount = 1;
                                break;
                            case 2:
                                if (inspChapterData.inspaArticleNumber == 1) {
                                    childCount = 2;
                                } else {
                                    childCount = 5;
                                }
                                break;
                            case 3:
                                if (inspChapterData.inspaArticleNumber == 1) {
                                    childCount = 3;
                                } else {
                                    childCount = 6;
                                }
                                break;
                            case 4:
                                if (inspChapterData.inspaArticleNumber == 1) {
                                    childCount = 4;
                                } else {
                                    childCount = 7;
                                }
                                break;
                            case 5:
                                childCount = 8;
                                break;
                        }
                        // Same block removal as in addFromBottom; the block's eight items are then
                        // copied for the next page.
                        for (int i = 0; i < childCount; i++) {
                            int viewId = rightLayout.getChildCount() - 2;
                            rightLayout.removeViewAt(viewId);
                            viewIdLeft--;
                        }

                        if (inspaArctilceData == null) {
                            inspaArctilceData = new ArrayList<>();
                        } else {
                            inspaArctilceData.clear();
                        }
                        int vI = viewIdLeft - 1;
                        for (int n = 1; n <= 8; n++) {
                            inspaArctilceData.add(chapterDataList.get(vI));
                            vI++;
                        }
                    }


                    if (tag1.equalsIgnoreCase("VERSE")) {
                        try {
                            TextView txtBibleText = childView1.findViewById(R.id.txt_bible_text);
                            bibleText = txtBibleText.getText().toString().trim();
                            chapterData = chapterDataList.get(viewIdLeft - 1);
                            int listPosition1 = childView1.getId() - 1;
                            if (chapterDataList.get(listPosition1).dataType == 3) {
                                bibleText = chapterDataList.get(listPosition1).data;
                                chapterData = chapterDataList.get(listPosition1);
                            }
                            int viewTop = txtBibleText.getHeight();

                            int scrollY = txtBibleText.getScrollY();
                            Layout layout = txtBibleText.getLayout();

                            int start = layout.getLineForVertical(scrollY);
                            int end = layout.getLineForVertical(scrollY + viewTop);

                            if (txtBibleText.getHeight() < layout.getLineBottom(end)) end--;

                            // As in the single column case, one more line is left out of the kept
                            // text.
                            if (end > 1) end--;

                            int lineStart = txtBibleText.getLayout().getLineStart(start);
                            int lineEnd = txtBibleText.getLayout().getLineEnd(end);
                            int length = bibleText.length();

                            displayText = bibleText.substring(lineStart, lineEnd > length ? length : lineEnd);
                            displayText = displayText.trim();
                            txtBibleText.setText(displayText);
                            setSpannableBibleText(txtBibleText, chapterData, displayText);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    rightLayout.removeViewAt(rightLayout.getChildCount() - 1);
                    BibleReaderFragment bibleFragment = (BibleReaderFragment) homeActivity.getCurrentFragment();
                    int page = currentPos == 0 ? bibleFragment.pages.length - 1 : currentPos - 1;
                    if (bibleFragment.parserDataArrayList.get(page) == null) {
                        ArrayList<String> arrayList = homeActivity.getPreviousVerseDetailsMainBible(bid, cid, id);
                        bibleFragment.setData(page, null, null, arrayList.get(0), arrayList.get(1), arrayList.get(2), showBook, showChapter, bid, cid, id, false, true, inspaArctilceData);
                    }
                    ChapterData lastChapterData = chapterDataList.get(viewIdLeft - 2);
                    if (lastChapterData.dataType == 4) {
                        int currentIndex = viewIdLeft - 1;
                        for (int index = currentIndex - 1; index > 0; index--) {
                            lastChapterData = chapterDataList.get(index);
                            if (lastChapterData.dataType != 4) {
                                break;
                            }
                        }
                    }

                    if (lastChapterData.dataType == 2) {
                        showBook = false;
                        lastChapterData.cid = "1";
                        lastChapterData.verseId = "0";
                    } else if (lastChapterData.dataType == 1) {
                        showChapter = false;
                        lastChapterData.verseId = "0";

                    }
                    next_bid = lastChapterData.bid;
                    next_cid = lastChapterData.cid;
                    next_id = lastChapterData.verseId;
                    int verses = homeActivity.getVerseCountOfMainBible(next_bid, next_cid);
                    int position = (int) (next_id != null ? Integer.parseInt(next_id) : 0);
                    if (verses - position > 0) {
                        position++;
                        next_id = String.valueOf(position);
                    } else {
                        int chapters = homeActivity.getChaptersCountOfMainBible(next_bid);
                        position = Integer.parseInt(next_cid);
                        if (chapters - position > 0) {
                            position++;
                            next_cid = String.valueOf(position);
                            next_id = "1";
                        } else {
                            next_bid = homeActivity.getNextBookOfMainBible(next_bid);
                            next_cid = "1";
                            next_id = "1";
                        }
                    }
                    if (!displayText.trim().equalsIgnoreCase(bibleText.trim())) {

                        String temp = bibleText.substring(displayText.length() > bibleText.length() ? bibleText.length() : displayText.length());
                        leftText = temp;
                        nextVerseData = chapterData;
                    }

                    int currentPage = currentPos + 1;
                    if (isUpdate && bibleFragment.parserDataArrayList.get(currentPage) != null) {
                        bibleFragment.parserDataArrayList.remove(currentPage);
                    }
                    bibleFragment.setData(currentPage, leftText, nextVerseData, next_bid, next_cid, next_id, showBook, showChapter, bid, cid, id, addToHistory, false, inspaArctilceData);
                    if (inspaArctilceData == null) {
                        inspaArctilceData = new ArrayList<>();
                    } else {
                        inspaArctilceData.clear();
                    }
                    isUpdate = false;
                } catch (Exception e) {
                }


            }

        }

    }


    /**
     * Builds the book heading. The wrapper id VIEW_ID + 1 is what the layout code turns back into
     * a list index. In bottom-up mode the wrapper also gets stacking params from getLayoutParams.
     * The inner view registers onGlobalLayout, so the next item is placed once this one has been
     * laid out.
     */
    private View getBook(ChapterData chapterData, int VIEW_ID) {
        currentBibleView = new LinearLayout(homeActivity);
        currentBibleView.setId(VIEW_ID + 1);
        currentBibleView.setTag("BOOK");
        if (addFromBottom)
            currentBibleView.setLayoutParams(getLayoutParams());
        View view = LayoutInflater.from(homeActivity).inflate(R.layout.layout_book, null);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.CENTER_HORIZONTAL;
        view.setLayoutParams(param);
        view.findViewById(R.id.layoutRootView).setOnClickListener(this);
        TextView bookNameText = view.findViewById(R.id.txt_book);
        // Book names are shown in upper case.
        bookNameText.setText(chapterData.data.toUpperCase());
        setBookProperties(bookNameText);
        ImageView imgBook = view.findViewById(R.id.img_book_footer);
        setBookImage(imgBook);
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
        currentBibleView.addView(view);

        return currentBibleView;
    }

    /**
     * Hides the image when the selected Bible has no book image path; otherwise it decodes the
     * file on every call. Article header and footer images use it as well.
     */
    private void setBookImage(ImageView imgBook) {
        if (TextUtils.isEmpty(homeActivity.getBookImagePath(homeActivity.getSelectedBibleFilePath()))) {
            imgBook.setVisibility(View.GONE);
        } else {
            Bitmap myBitmap = BitmapFactory.decodeFile(homeActivity.getBookImagePath(homeActivity.getSelectedBibleFilePath()));
            imgBook.setVisibility(View.VISIBLE);
            imgBook.setImageBitmap(myBitmap);
        }
    }


    /**
     * Chapter-heading counterpart of setBookImage.
     */
    private void setChapterImage(ImageView imgChapter) {
        if (TextUtils.isEmpty(homeActivity.getChapterImagePath(homeActivity.getSelectedBibleFilePath()))) {
            imgChapter.setVisibility(View.GONE);
        } else {
            Bitmap myBitmap = BitmapFactory.decodeFile(homeActivity.getChapterImagePath(homeActivity.getSelectedBibleFilePath()));
            imgChapter.setVisibility(View.VISIBLE);
            imgChapter.setImageBitmap(myBitmap);
        }
    }

    /**
     * Replaces the image only when the Bible supplies a play icon path; otherwise the layout's own
     * image stays.
     */
    private void setPlayImage(ImageView imgPlay) {
        if (!TextUtils.isEmpty(homeActivity.getInspaAudioPlayPath(homeActivity.getSelectedBibleFilePath()))) {
            Bitmap myBitmap = BitmapFactory.decodeFile(homeActivity.getInspaAudioPlayPath(homeActivity.getSelectedBibleFilePath()));
            imgPlay.setImageBitmap(myBitmap);
        }
    }

    /**
     * Read-button counterpart of setPlayImage.
     */
    private void setReadImage(ImageView imgRead) {
        if (!TextUtils.isEmpty(homeActivity.getInspaAudioReadPath(homeActivity.getSelectedBibleFilePath()))) {
            Bitmap myBitmap = BitmapFactory.decodeFile(homeActivity.getInspaAudioReadPath(homeActivity.getSelectedBibleFilePath()));
            imgRead.setImageBitmap(myBitmap);
        }
    }


    /**
     * Builds the chapter heading with the same id, tag and listener pattern as getBook. The item's
     * data is shown unchanged.
     */
    private View getChapter(ChapterData chapterData, int VIEW_ID) {
        currentBibleView = new LinearLayout(homeActivity);
        currentBibleView.setId(VIEW_ID + 1);
        currentBibleView.setTag("CHAPTER");
        if (addFromBottom)
            currentBibleView.setLayoutParams(getLayoutParams());
        View view = LayoutInflater.from(homeActivity).inflate(R.layout.layout_chapter, null);
        ImageView imgChapter = view.findViewById(R.id.img_chapter_footer);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.CENTER_HORIZONTAL;
        view.setLayoutParams(param);
        view.findViewById(R.id.layoutRootView).setOnClickListener(this);
        TextView bookNameText = view.findViewById(R.id.txt_chapter);
        bookNameText.setText(chapterData.data);
        setChapterProperties(bookNameText);
        setChapterImage(imgChapter);
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
        currentBibleView.addView(view);

        return currentBibleView;
    }


    /**
     * Builds a section header. addFromTop checks the SECTIONHEADER tag so that an overflowing
     * section header moves together with the item after it.
     */
    private View getSectionHeader(ChapterData chapterData, int VIEW_ID) {
        currentBibleView = new LinearLayout(homeActivity);
        currentBibleView.setId(VIEW_ID + 1);
        currentBibleView.setTag("SECTIONHEADER");
        if (addFromBottom)
            currentBibleView.setLayoutParams(getLayoutParams());
        View view = LayoutInflater.from(homeActivity).inflate(R.layout.layout_main_bible_sectionheader, null);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.CENTER_HORIZONTAL;
        view.setLayoutParams(param);
        view.findViewById(R.id.layoutRootView).setOnClickListener(this);
        TextView bookNameText = view.findViewById(R.id.txt_bible_text);
        bookNameText.setText(chapterData.data);
        setSectionHeaderProperties(bookNameText);
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);

        currentBibleView.addView(view);

        return currentBibleView;
    }

    /**
     * Rebuilds the note lookups for the current Bible from each note's footer. Example: the footer
     * "Genesis 1:2-4 - (T)" is cut two characters before its last "(" and trimmed to "Genesis
     * 1:2-4". The first word is the book and the second the chapter:verse part, which may list
     * verses with commas, give a hyphen range, or name one verse. Each covered verse goes into
     * chapterDataSet and is mapped to the note's id.
     */
    private void getAllNotes() {
        chapterDataSet = new HashSet<>();
        chapterDataStringHashMap =new HashMap<>();
        String whereRowIDProjection = "=" + DatabaseUtils.sqlEscapeString(String.valueOf(bookEntity.ProductSKU));
        List<NoteEntity> notesList = notesDBHelper.read(null, "bookID" + whereRowIDProjection, null, null);
        for (NoteEntity note : notesList) {
            int charPosition = note.footerContent.lastIndexOf("(");
            String footerContent = note.footerContent.substring(0, charPosition - 2).trim();
            String bookName = footerContent.split(" ")[0];
            String refNote = footerContent.split(" ")[1];
            String chapterRef;
            // Comma form, e.g. "1:2,5": one entry per listed verse.
            if (refNote.contains(",")) {
                chapterRef = refNote.split(":")[0];
                String[] verses = refNote.split(":")[1].split(",");
                for (String verse : verses) {
                    ChapterData chapterData = new ChapterData();
                    chapterData.bid = bookName;
                    chapterData.cid = chapterRef;
                    chapterData.verseId = verse;
                    chapterDataSet.add(chapterData);
                    chapterDataStringHashMap.put(bookName+" "+chapterRef+":"+verse,note.NoteID);
                }

            } else if (refNote.contains("-")) {

                // Range form, e.g. "1:2-4": the start comes from between the colon and the hyphen,
                // the end from after the hyphen, and every verse in between is added, both ends
                // included.
                chapterRef = refNote.split(":")[0];
                int indexOfHipen = refNote.indexOf("-");
                String verseRefStarting = refNote.substring(0, indexOfHipen);
                String verse1 = refNote.split(":")[1].split("-")[0];
                String verse2 = refNote.substring(indexOfHipen + 1);

                for (int i = Integer.valueOf(verse1.trim()); i <= Integer.valueOf(verse2.trim()); i++) {
                    ChapterData chapterData = new ChapterData();
                    chapterData.bid = bookName;
                    chapterData.cid = chapterRef;
                    chapterData.verseId = String.valueOf(i);
                    chapterDataSet.add(chapterData);
                    chapterDataStringHashMap.put(bookName+" "+chapterRef+":"+i,note.NoteID);
                    Log.d("idddbC","" + i);
                }


            } else {
                // Single verse form, e.g. "1:2".
                chapterRef = refNote.split(":")[0];
                String verseRef = refNote.split(":")[1];
                ChapterData chapterData = new ChapterData();
                chapterData.bid = bookName;
                chapterData.cid = chapterRef;
                chapterData.verseId = verseRef;
                chapterDataSet.add(chapterData);
                chapterDataStringHashMap.put(bookName+" "+chapterRef+":"+verseRef,note.NoteID);
            }
        }
    }


    /**
     * Builds a verse view. next_* move to this verse, so until the end-of-page step overwrites
     * them they name the last verse built. The ChapterData is stored as the tag of the inflated
     * layout, where onClick, the long-click handler and multi-select read it. Spans are not
     * applied here; some callers apply setSpannableBibleText afterwards.
     */
    private View getText(ChapterData chapterData, int VIEW_ID) {
        next_id = chapterData.verseId;
        next_bid = chapterData.bid;
        next_cid = chapterData.cid;
        currentBibleView = new LinearLayout(homeActivity);
        if (addFromBottom) {
            currentBibleView.setLayoutParams(getLayoutParams());
        } else {
            currentBibleView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        currentBibleView.setId(VIEW_ID + 1);
        currentBibleView.setTag("VERSE");
        View bibleTextView = LayoutInflater.from(homeActivity).inflate(R.layout.layout_bibleverse, null);
        bibleTextView.setTag(chapterData);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.CENTER_HORIZONTAL;
        bibleTextView.setLayoutParams(param);
        TextView txtBibleText = bibleTextView.findViewById(R.id.txt_bible_text);
        ImageView noteSelected = bibleTextView.findViewById(R.id.note_verse_selection);

        // The note icon appears when a noted verse matches this one's book, chapter and verse,
        // compared as strings.
        if(chapterDataSet.size() > 0){
            for (ChapterData c: chapterDataSet) {

                if(chapterData.bid.equals(c.bid) && chapterData.cid.equals(c.cid) && chapterData.verseId.equals(c.verseId)){
                    noteSelected.setVisibility(View.VISIBLE);
                }
            }
        }
        // Opens the note editor with the NoteID mapped to this verse. The map lookup gives null
        // when no note covers the verse.
        noteSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(homeActivity,AddNoteActivity.class);
                intent.putExtra("NoteID",chapterDataStringHashMap.get(chapterData.bid+" "+chapterData.cid+":"+chapterData.verseId));
                startActivity(intent);
            }
        });

        txtBibleText.setOnClickListener(this);
        // The view's own touch handling runs first, so links and clicks keep working. A tap
        // toggles the highlight only on ACTION_UP, for a verse item, outside multi-select and
        // night mode, with highlighting enabled, and when no span click set a flag during the same
        // tap. Each flag is cleared as it is consumed.
        txtBibleText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean isTouched = v.onTouchEvent(event);
                if (isMultiSelectModeActivated || isNightMode || (chapterData.dataType != 3) || (event.getAction() != MotionEvent.ACTION_UP) || !UserPreferences.getInstance(homeActivity).isHighlight())
                    return isTouched;
                if (showPopupWindow) {
                    showPopupWindow = false;
                    return isTouched;
                }
                if (refItemClicked) {
                    refItemClicked = false;
                    return isTouched;
                }
                if (strongTextClicked) {
                    strongTextClicked = false;
                    return isTouched;
                }
                highlightVerse(v, chapterData);
                return true;
            }
        });

        // A long press starts multi-select with this verse as the only selection, shows its tick
        // box and opens the activity's utility popup. It is ignored while the navigation drawer is
        // open or selection is already active. Without a stored email, an alert offers sign-up.
        txtBibleText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (homeActivity.mNavigationDrawerFragment.isDrawerOpen()) return false;
                if (isMultiSelectModeActivated) {
                    return false;
                }
                isMultiSelectModeActivated = true;
                bibleTextView.findViewById(R.id.ch_verse_selection).setVisibility(View.VISIBLE);
                selectedVersesList.clear();
                ChapterData chapterData = (ChapterData) ((View) v.getParent()).getTag();
                selectedVersesList.add(chapterData);
                homeActivity.showUtilityPopup();
                if (TextUtils.isEmpty(UserPreferences.getInstance(homeActivity).getEmail())) {
                    CommonUtils.showUtilitiesAlert(homeActivity, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            homeActivity.hideUtilityPopup();
                            homeActivity.navigateToSignUpLayout();
                        }
                    });
                }
                return true;

            }
        });
        txtBibleText.setText(chapterData.data);
        setVerseProperties(txtBibleText);

        bibleTextView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        currentBibleView.addView(bibleTextView);
        return currentBibleView;
    }

    /**
     * Toggles a whole-verse highlight for the selected Bible, keyed by the title "book
     * chapter:verse". An existing row is deleted, recorded in the deleted-data table and painted
     * transparent. Otherwise the current highlight color is applied and stored, and an analytics
     * count is logged. The span stops before trailing whitespace, so the newline appended by
     * setSpannableBibleText is not painted.
     */
    private void highlightVerse(View view, ChapterData chapterData) {
        try {
            highlightDBHelper = new HighlightDBHelper(homeActivity);
            TextView textView = (TextView) view;
            // Works only when the TextView holds a Spannable; otherwise the cast throws and the
            // exception is printed.
            Spannable wordToSpan = (Spannable) textView.getText();
            // Nothing happens before the text has been laid out.
            if (textView.getLayout() != null) {
                int end = trimTrailingWhitespace(textView.getText()).length();
                String title = chapterData.bid + " " + chapterData.cid + ":" + chapterData.verseId;
                String whereHighlightTitle = "HighlightsTitle=" + DatabaseUtils.sqlEscapeString(title) + " AND iBookId = " + DatabaseUtils.sqlEscapeString(String.valueOf(homeActivity.getSelectedBibleID()));
                List<HighlightEntity> highlightDirtyList = highlightDBHelper.read(null, whereHighlightTitle, null, null);
                if (highlightDirtyList != null && !highlightDirtyList.isEmpty()) {
                    HighlightEntity existingHighlightEntity = highlightDirtyList.get(0);
                    highlightDBHelper.delete(existingHighlightEntity);
                    insertInDeletedRecords(existingHighlightEntity);
                    wordToSpan.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    wordToSpan.setSpan(new BackgroundColorSpan(UserPreferences.getInstance(homeActivity).getHighlightColor()), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    HighlightEntity highlightEntity = new HighlightEntity();
                    highlightEntity.HighlightsDate = CommonUtils.getCurrentGMTDateinIOSFormat();
                    highlightEntity.chapter = chapterData.cid;
                    highlightEntity.verse = chapterData.verseId;
                    highlightEntity.SupportingLink = chapterData.bid;
                    highlightEntity.FontColor = String.valueOf(UserPreferences.getInstance(homeActivity).getHighlightColor());
                    highlightEntity.detailItem = chapterData.bid;
                    highlightEntity.HighlightsTitle = chapterData.bid + " " + chapterData.cid + ":" + chapterData.verseId;
                    highlightEntity.iBookId = homeActivity.getSelectedBibleID();
                    highlightEntity.vXmlBookName = homeActivity.getSelectedBibleName();
                    highlightDBHelper.insert(highlightEntity);
                    analyticsManager.logEvent(new EventType.EventCount("verses_highlighted"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders data with references, Strong's numbers and words of Christ through updateRefernces,
     * then styles a leading verse number and, outside night mode, paints stored highlights over
     * the whole text. The TextView's current text and spans are the starting point (callers set it
     * to data first). Both the night-mode path and the normal path end by appending a newline.
     */
    private void setSpannableBibleText(TextView txtBibleText, ChapterData chapterData, String data) {
        CommonUtils.setFontSize(txtBibleText, Integer.valueOf(UserPreferences.getInstance(homeActivity).getViewFontSize("top")));
        Spanned spanned = null;
        try {
            spanned = (Spanned) txtBibleText.getText();
        } catch (Exception e) {
            spanned = null;
        }
        SpannableString leftSpannableString = null;
        try {
            if (spanned == null) {
                leftSpannableString = new SpannableString(txtBibleText.getText().toString());
            } else {
                leftSpannableString = new SpannableString(spanned);
            }
        } catch (Exception p) {

        }
        leftSpannableString = updateRefernces(chapterData, data, leftSpannableString);
        txtBibleText.setText(leftSpannableString, TextView.BufferType.SPANNABLE);
        // LinkMovementMethod is what makes the ClickableSpans added by updateRefernces respond to
        // taps.
        txtBibleText.setMovementMethod(LinkMovementMethod.getInstance());
        // The verse number is the text before the first space, when that text parses as an
        // integer. For "16 For ..." skipCount is 2, so characters 0 to 2 are colored and bold.
        // Text without a leading number leaves skipCount at -1 and gets no number styling.
        int skipCount = -1;
        try {
            skipCount = txtBibleText.getText().toString().indexOf(" ");
            int verseNumber = Integer.parseInt(txtBibleText.getText().toString().substring(0, skipCount).trim());
        } catch (Exception e) {
            skipCount = -1;
        }
        Spannable wordToSpan = (Spannable) txtBibleText.getText();
        if (skipCount >= 0) {

            ForegroundColorSpan foregroundColorSpan = setVerseNumberProperties();
            if (foregroundColorSpan == null)
                foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.versenumber_color));
            // Night mode forces white; otherwise the layout's verse number color is used, or the
            // resource default when the layout has none.
            wordToSpan.setSpan(isNightMode ? new ForegroundColorSpan(Color.WHITE) : foregroundColorSpan, 0, skipCount, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            wordToSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, skipCount, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if ((homeActivity.bibleLayoutPOJO != null) && homeActivity.bibleLayoutPOJO.getVerseNumberSize() > 0) {
                wordToSpan = CommonUtils.setFontSize(new SpannableString(wordToSpan), 0, skipCount, homeActivity.bibleLayoutPOJO.getVerseNumberSize());
            }
        }

        try {
            // Night mode returns before the highlight lookup, so stored highlights are not drawn
            // in that mode.
            if (isNightMode) {
                txtBibleText.setText(new SpannableString(wordToSpan));
                txtBibleText.append("\n");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String title = chapterData.bid + " " + chapterData.cid + ":" + chapterData.verseId;
        String whereHighlightTitle = "HighlightsTitle=" + DatabaseUtils.sqlEscapeString(title) + " AND iBookId = " + DatabaseUtils.sqlEscapeString(String.valueOf(homeActivity.getSelectedBibleID()));
        List<HighlightEntity> highlightDirtyList = highlightDBHelper.read(null, whereHighlightTitle, null, null);
        // With split view synchronised, a per-verse color from the preferences is painted over the
        // whole trimmed text first.
        if (UserPreferences.getInstance(homeActivity).isSplitViewInSync()) {
            int verseHighlightColor = UserPreferences.getInstance(homeActivity).getVerseHighlightColor(chapterData.bid + " " + chapterData.cid + ":" + chapterData.verseId);
            int length = txtBibleText.getText().toString().trim().length();
            wordToSpan.setSpan(new BackgroundColorSpan(verseHighlightColor), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        // Each stored highlight paints the trimmed text. A missing or unparsable FontColor falls
        // back to the constant default.
        if (highlightDirtyList != null && !highlightDirtyList.isEmpty()) {
            for (HighlightEntity highlightEntityDirty : highlightDirtyList) {
                String s1 = txtBibleText.getText().toString().trim();
                int lastIndex = s1.length();
                int fontColor = 0xffffff00;
                try {
                    if (!TextUtils.isEmpty(highlightEntityDirty.FontColor)) {
                        fontColor = Integer.parseInt(highlightEntityDirty.FontColor);
                    }
                } catch (Exception e) {
                }
                wordToSpan.setSpan(new BackgroundColorSpan(fontColor), 0, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        txtBibleText.setText(new SpannableString(wordToSpan));
        txtBibleText.append("\n");
    }

    private void highlightColor(int fontColor) {
        UserPreferences.getInstance(homeActivity).setHighlight(true);
        UserPreferences.getInstance(homeActivity).setHighlightColor(fontColor);
    }

    /**
     * Builds one piece of an inspirational article, chosen by inspDataType. The ChapterData tag on
     * the inner view is what addFromTop and addFromBottom read to learn the piece type when they
     * pull a whole article block back.
     */
    private View getInspArticle(int VIEW_ID, final InspaArticleEntity inspDirty, final ChapterData bibleRightData) {
        currentBibleView = new LinearLayout(homeActivity);
        currentBibleView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        if (addFromBottom)
            currentBibleView.setLayoutParams(getLayoutParams());
        else
            currentBibleView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        currentBibleView.setId(VIEW_ID + 1);
        currentBibleView.setTag("INSP");

        View view = null;
        // 1 = header, 2 = title, 3 = author, 4 = read/play buttons, 5 = footer
        switch (bibleRightData.inspDataType) {
            case 2:
                view = LayoutInflater.from(homeActivity).inflate(R.layout.layout_insparticle_title, null);
                TextView txtInspTitle = view.findViewById(R.id.txt_insp);
                txtInspTitle.setText(inspDirty.title);
                setInspaTitleProperties(txtInspTitle);
                break;
            case 3:
                view = LayoutInflater.from(homeActivity).inflate(R.layout.layout_insparticle_pastor_text, null);
                TextView inspTextPastor = view.findViewById(R.id.txt_pastor_text);
                // The author comes from the list item at VIEW_ID, which is the item being built.
                // An empty author is replaced by a fixed default text.
                String pastorName = chapterDataList.get(VIEW_ID).author;
                pastorName = TextUtils.isEmpty(pastorName) ? "Pastor Daniel" : pastorName;
                inspTextPastor.setText(pastorName);
                setInspaAuthorProperties(inspTextPastor);
                break;
            case 1:
                view = LayoutInflater.from(homeActivity).inflate(R.layout.layout_insparticle_header, null);
                ImageView imgInspHeader = view.findViewById(R.id.img_insp_header);
                setBookImage(imgInspHeader);
                break;
            case 5:
                view = LayoutInflater.from(homeActivity).inflate(R.layout.layout_insparticle_footer, null);
                ImageView imgInspFooter = view.findViewById(R.id.img_insp_footer);
                setBookImage(imgInspFooter);
                break;
            case 4:
                view = LayoutInflater.from(homeActivity).inflate(R.layout.layout_insparticle_read_play_layout, null);
                ImageView imgRead = view.findViewById(R.id.img_read);
                setReadImage(imgRead);
                // Read opens the article file in the Bible's article folder, only if the file
                // exists, and waits for a result. onActivityResult then shows a returned file path
                // in a ChapterViewFragment.
                imgRead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String articlePath = CommonUtils.getRORBibleInspaArticlesPath(homeActivity.getSelectedBibleFilePath()) + "/" + inspDirty.readURL;
                        if (!new File(articlePath).exists()) return;
                        String bookTitle = inspDirty.title;
                        Bundle arguments = new Bundle();
                        arguments.putString("BUNDLE_ASSET_FILE_PATH", articlePath);
                        arguments.putString("BUNDLE_BOOK_TITLE", bookTitle);
                        Intent intent = new Intent(homeActivity, InspirationArticlePopupActivity.class);
                        intent.putExtras(arguments);
                        startActivityForResult(intent, 200);
                    }
                });
                ImageView imgPlay = view.findViewById(R.id.img_play);


                // Play passes the article's audio URL and title to the audio player screen.
                imgPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String bookTitle = inspDirty.title;
                        Bundle arguments = new Bundle();
                        arguments.putString("BUNDLE_AUDIO_URL", inspDirty.audioURL);
                        arguments.putString("BUNDLE_BOOK_TITLE", bookTitle);
                        Intent intent = new Intent(homeActivity, InspirationAudioPlayerPage3Activity.class);
                        intent.putExtras(arguments);
                        startActivity(intent);
                    }
                });
                setPlayImage(imgPlay);
                break;
        }
        // Every piece makes its layout root close the activity's popups on tap, and registers the
        // global layout listener that keeps the fill loop going.
        view.findViewById(R.id.layoutRootView).setOnClickListener(this);
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
        view.setTag(bibleRightData);

        currentBibleView.addView(view);

        return currentBibleView;
    }


    /**
     * Adds spans for one verse or verse fragment. data is the text actually shown, which can be a
     * piece of chapterData.data after a page split, so reference offsets are shifted to it.
     * Returns the input unchanged when either text is blank. CommonUtils.setFontSize and
     * setSuperScriptFont return a SpannableString, so callers must use the returned object.
     */
    private SpannableString updateRefernces(ChapterData chapterData, String data, SpannableString spannableString) {
        SpannableString newContent = spannableString;
        String displayText = data.trim();
        if (spannableString.toString().trim().length() == 0 || displayText.length() == 0)
            return newContent;
        HashMap<Integer, RefItem> refItemHashMap = chapterData.refItemHashMap;
        int color = UserPreferences.getInstance(homeActivity).getWOCColor("top");
        // Words of Christ: a passage that ends with the shown text colors all of it. Otherwise the
        // passage is cut to the shown text's length, and cut further when it still does not match
        // and the text starts with a verse number; then every occurrence is colored.
        if (chapterData.wocList != null && !chapterData.wocList.isEmpty()) {
            for (String wordOfChrist : chapterData.wocList) {
                if (wordOfChrist.endsWith(displayText)) {
                    spannableString.setSpan(new ForegroundColorSpan(color), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    continue;
                }

                wordOfChrist = wordOfChrist.length() > displayText.length() ? wordOfChrist.substring(0, displayText.length()) : wordOfChrist;
                if (!displayText.contains(wordOfChrist) && (displayText.length() > 0) && Character.isDigit(displayText.charAt(0))) {
                    try {
                        wordOfChrist = wordOfChrist.substring(0, wordOfChrist.length() - displayText.indexOf(" "));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (displayText.contains(wordOfChrist)) {
                    ArrayList<Integer> occurances = CommonUtils.getOccurances(displayText, wordOfChrist);
                    for (int index : occurances) {
                        spannableString.setSpan(new ForegroundColorSpan(color), index, index + wordOfChrist.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }

        // Strong's numbers found in the shown text. Each occurrence index is adjusted around
        // spaces: at a space followed by another space, the occurrence is skipped when the
        // character before is not a space; a single space moves the index on by one; and a text
        // starting with a space also shifts the index by one.
        if (chapterData.stList != null && !chapterData.stList.isEmpty()) {
            for (final String strongText : chapterData.stList) {
                if (displayText.contains(strongText)) {
                    ArrayList<Integer> occurances = CommonUtils.getOccurances(displayText, strongText);

                    for (int index : occurances) {
                        try {
                            if (newContent.charAt(index) == ' ') {
                                if (newContent.charAt(index + 1) == ' ') {
                                    if (newContent.charAt(index - 1) != ' ') {
                                        index = -1;
                                    }
                                } else {
                                    index = index + 1;
                                }
                            } else if (newContent.toString().startsWith(" ")) {
                                index = index + 1;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (index < 0) {
                            continue;
                        }
                        // Shown Strong's numbers become small, colored, clickable superscripts
                        // that open the activity's Strong's popup. Hidden ones stay in the text
                        // but are made transparent at size 0, so the offsets of later spans still
                        // match.
                        boolean canShowStrongNumber = UserPreferences.getInstance(homeActivity).isStrongNumberDisplayed("top");
                        if (canShowStrongNumber) {
                            ForegroundColorSpan foregroundColorSpan = setSuperScriptTextColor();
                            if (foregroundColorSpan == null)
                                foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.biblesettings_darkgreen));
                            newContent.setSpan(foregroundColorSpan, index, index + strongText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            newContent = setSuperScriptFont(homeActivity.selectedBiblePath, newContent, index, index + strongText.length());
                            newContent.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    strongTextClicked = true;
                                    if (homeActivity.search_popup_Layout.getVisibility() == View.VISIBLE || homeActivity.chapter_popup_Layout.getVisibility() == View.VISIBLE || homeActivity.history_popup_Layout.getVisibility() == View.VISIBLE)
                                        homeActivity.hideGrid();
                                    if (TextUtils.isEmpty(strongText)) return;
                                    homeActivity.showStrongTextPopupView(strongText, homeActivity.bibleLayoutPOJO, homeActivity.selectedBiblePath, bookEntity);
                                }

                            }, index, index + strongText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            newContent.setSpan(new SuperscriptSpan(), index, index + strongText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // The layout's superscript font size wins when it is set; otherwise
                            // the number is drawn at half the text size.
                            if (homeActivity.bibleLayoutPOJO.getSuperScriptFontSize() > 0) {
                                int fontsize = homeActivity.bibleLayoutPOJO.getSuperScriptFontSize();
                                newContent = CommonUtils.setFontSize(newContent, index, index + strongText.length(), fontsize);
                            } else {
                                newContent.setSpan(new RelativeSizeSpan(0.50f), index, index + strongText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        } else {
                            newContent.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), index, index + strongText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            newContent.setSpan(new AbsoluteSizeSpan(0), index, index + strongText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
            // When Strong's numbers are hidden, a word that contains a Strong's token but is not
            // only the token is made clickable over its own letters. Example: a 9-character word
            // with a 4-character token, found at index 20, gets spans from 20 to 25.
            if (!UserPreferences.getInstance(homeActivity).isStrongNumberDisplayed("top")) {
                String[] words = displayText.trim().split(" ");
                final Set<Map.Entry<Integer, RefItem>> set = refItemHashMap.entrySet();
                ArrayList<String> wordList = new ArrayList<>(Arrays.asList(words));
                for (final String strongText : chapterData.stList) {
                    for (int i = 0; i < wordList.size(); i++) {
                        String word = wordList.get(i);
                        if (word.trim().endsWith(strongText.trim()) || word.trim().contains(strongText.trim())) {
                            if (word.trim().equalsIgnoreCase(strongText.trim())) {

                            } else {
                                ArrayList<Integer> occurances = CommonUtils.getOccurances(displayText.trim(), word);
                                for (int number = 0; number < occurances.size(); number++) {

                                    int index = occurances.get(number);
                                    int length = index + (word.trim().length()) - strongText.trim().length();
                                    try {
                                        if (newContent.charAt(index) == ' ') {
                                            if (newContent.charAt(index + 1) == ' ') {
                                                if (newContent.charAt(index - 1) != ' ') {
                                                    index = -1;
                                                    length = -1;
                                                }
                                            } else {
                                                index = index + 1;
                                                length = length + 1;
                                            }
                                        } else if (newContent.toString().startsWith(" ")) {
                                            index = index + 1;
                                            length = length + 1;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (index < 0) {
                                        continue;
                                    }
                                    ClickableSpan clickableSpan = new ClickableSpan() {
                                        @Override
                                        public void onClick(View widget) {
                                            strongTextClicked = true;
                                            if (homeActivity.search_popup_Layout.getVisibility() == View.VISIBLE || homeActivity.chapter_popup_Layout.getVisibility() == View.VISIBLE || homeActivity.history_popup_Layout.getVisibility() == View.VISIBLE)
                                                homeActivity.hideGrid();
                                            if (TextUtils.isEmpty(strongText)) return;
                                            homeActivity.showStrongTextPopupView(strongText, homeActivity.bibleLayoutPOJO, homeActivity.selectedBiblePath, bookEntity);
                                        }

                                        @Override
                                        public void updateDrawState(TextPaint ds) {
                                            super.updateDrawState(ds);
                                            ds.setColor(homeActivity.getResources().getColor(R.color.strong_number_color));
                                            ds.setUnderlineText(false);
                                        }
                                    };
                                    newContent.setSpan(new ForegroundColorSpan(homeActivity.getResources().getColor(R.color.strong_number_color)), index, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    // If a reference key equals the start index, the clickable
                                    // span starts two characters later.
                                    for (Map.Entry<Integer, RefItem> entry : set) {
                                        boolean isReferenceFound = entry.getKey().equals(index);
                                        if (isReferenceFound) {
                                            index = index + 2;
                                        }
                                    }
                                    newContent.setSpan(clickableSpan, index, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                }

                            }

                        }
                    }
                }
            }

        }

        // References are keyed by offset in the full verse text. For a fragment that is not the
        // verse's start, each key is moved back by where the fragment begins; for the verse's
        // start, keys beyond the shown text are dropped. Example: a fragment starting at 120 turns
        // key 130 into 10.
        if (refItemHashMap != null && !refItemHashMap.isEmpty()) {
            Set<Map.Entry<Integer, RefItem>> set = refItemHashMap.entrySet();
            int index;
            for (Map.Entry<Integer, RefItem> entry : set) {
                index = entry.getKey();
                if (!chapterData.data.startsWith(displayText)) {
                    int skipCount = chapterData.data.indexOf(displayText);
                    index -= skipCount;
                } else {
                    if (index > displayText.length() - 1) {
                        index = -1;
                    }
                }
                // Same space adjustment as for Strong's numbers.
                if (index >= 0) {
                    try {
                        if (newContent.charAt(index) == ' ') {
                            if (newContent.charAt(index + 1) == ' ') {
                                if (newContent.charAt(index - 1) != ' ') {
                                    index = -1;
                                }
                            } else {
                                index = index + 1;
                            }
                        } else if (newContent.toString().startsWith(" ")) {
                            index = index + 1;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (index < 0) {
                        continue;
                    }


                    final RefItem refItem = entry.getValue();
                    // A reference tap closes any open activity popup and opens the reference
                    // popup. The JSON popup, given the raw location, is used when
                    // ReferenceOpeningManager opens the Bible's bundle with the JSON service;
                    // otherwise the older popup activity receives an app URI.
                    RefClickableSpan clickSpanRef = new RefClickableSpan(refItem, new RefClickListener() {
                        @Override
                        public void onRefItemClicked(RefItem refItem) {
                            refItemClicked = true;
                            if (homeActivity.search_popup_Layout.getVisibility() == View.VISIBLE || homeActivity.chapter_popup_Layout.getVisibility() == View.VISIBLE || homeActivity.history_popup_Layout.getVisibility() == View.VISIBLE)
                                homeActivity.hideGrid();
                            String RefString = "mp://app_action?sel=dTW:&vD=" + refItem.id;
                            Bundle arguments = new Bundle();
                            arguments.putString("BUNDLE_BOOK_ID", refItem.bid);
                            arguments.putString("BUNDLE_REF_ID", refItem.id);
                            arguments.putString("SELECTED_BIBLE_ID", homeActivity.getSelectedBibleID());
                            arguments.putString("REFERENCE_LETTER", refItem.refLetter);
                            arguments.putString("POPUP_TITLE_WITH_REFERENCE", refItem.refLocation + " -  {Ref. " + refItem.refLetter + "}");
                            BibleBundle bibleBundle = new BibleBundle(CommonUtils.getBibleBookFilePath(getContext(), homeActivity.getSelectedBibleID()));
                            Intent intent;
                            if (ReferenceOpeningManager.INSTANCE.openWith(bibleBundle) instanceof JsonReferenceOpeningService) {
                                arguments.putString("BUNDLE_REFERENCE_URI", refItem.refLocation);
                                intent = new Intent(homeActivity, JsonReferencePopUpActivity.class);
                            } else {
                                arguments.putString("BUNDLE_REFERENCE_URI", RefString);
                                intent = new Intent(homeActivity, PopupActivity.class);
                            }
                            arguments.putString("BUNDLE_BIBLE_PRODUCT_ID", homeActivity.getSelectedBibleID());
                            intent.putExtras(arguments);

                            // The current highlight count is stored on the activity before the
                            // popup is shown.
                            homeActivity.highlightsCount = highlightDBHelper.read().size();
                            homeActivity.showReferencePopupView(intent, 7454);
                        }
                    });
                    // A shown reference marks one character, red at 0.85 size, and only when
                    // another character follows it. A hidden reference is made transparent at size
                    // 0.
                    boolean canShowRefNumber = UserPreferences.getInstance(homeActivity).isReferenceNumberDisplayed("top");
                    if (canShowRefNumber) {
                        if (index + 1 < newContent.length()) {
                            newContent.setSpan(clickSpanRef, index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            newContent.setSpan(new ForegroundColorSpan(Color.RED), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            newContent.setSpan(new RelativeSizeSpan(0.85f), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } else {
                        newContent.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        newContent.setSpan(new AbsoluteSizeSpan(0), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        return newContent;
    }

    /**
     * Any RESULT_OK opens a ChapterViewFragment from the returned file path and title; the article
     * screen started from getInspArticle is one source of such results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            ChapterViewFragment chapterViewFragment = new ChapterViewFragment();
            Bundle arguments = new Bundle();
            arguments.putString("BUNDLE_BIBLE_PRODUCT_ID", homeActivity.getSelectedBibleID());
            arguments.putString("BUNDLE_ASSET_FILE_PATH", data.getStringExtra("BUNDLE_ASSET_FILE_PATH"));
            arguments.putString("BUNDLE_BOOK_TITLE", data.getStringExtra("BUNDLE_BOOK_TITLE"));
            chapterViewFragment.setArguments(arguments);
            homeActivity.hideBackIcon(false);
            homeActivity.showFragmentWithAdd(chapterViewFragment, true);
        }
        if (requestCode == OPEN_NOTES_REQUEST_CODE) {
            if (resultCode == 100) {
                Toast.makeText(homeActivity,"from Notes",Toast.LENGTH_SHORT).show();
                homeActivity.showChapter("Exodus","1","4",true);

            }
        }
    }

    /**
     * Parses the page's items off the main thread and lays them out in onPostExecute. The parser
     * reports through onChapterLoaded, so chapterDataList is expected to hold the new items by the
     * time onPostExecute reads it.
     */
    private class ParserTask extends AsyncTask<Boolean, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Gives the parser the last New Testament and first Old Testament book names from the
         * activity's arrays. Bottom-up pages parse forward from a point up to
         * MAX_PREVIOUS_VERSE_COUNT verses before bid/cid/id, with headings forced on; top-down
         * pages parse forward from bid/cid/id. Exceptions are printed, and onPostExecute still
         * runs.
         */
        @Override
        protected String doInBackground(Boolean... params) {
            RORBibleParser RORBibleParser = new RORBibleParser();
            try {
                int newT = homeActivity.getNewTestamentsFullNamesArray().length;
                String newTestamentLastName = homeActivity.getNewTestamentsFullNamesArray()[newT - 1];
                String oldTestamentFirstName = homeActivity.getOldTestamentsFullNamesArray()[0];
                if (addFromBottom) {
                    ArrayList<String> arrayList = homeActivity.getPreviousRootVerseDetailsMainBible(bid, cid, id, CommonUtils.MAX_PREVIOUS_VERSE_COUNT);
                    // No earlier reference (an empty list or an empty book) means nothing is
                    // parsed.
                    if (arrayList.isEmpty()) return null;
                    String bookID = arrayList.get(0);
                    if (TextUtils.isEmpty(bookID)) return null;
                    showBook = true;
                    showChapter = true;
                    RORBibleParser.loadVersesFromFileParts(arrayList.get(0), arrayList.get(1), arrayList.get(2), CommonUtils.MAX_VERSE_COUNT, BibleInfiniteVerseFragment.this, showChapter, showBook, homeActivity.getSelectedBibleFilePath(), newTestamentLastName, oldTestamentFirstName, addFromBottom, true);
                } else {
                    RORBibleParser.loadVersesFromFileParts(bid, cid, id, CommonUtils.MAX_VERSE_COUNT, BibleInfiniteVerseFragment.this, showChapter, showBook, homeActivity.getSelectedBibleFilePath(), newTestamentLastName, oldTestamentFirstName, addFromBottom, true);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }


        /**
         * Runs on the main thread. Bottom-up results are reversed and trimmed to start at the
         * verse bid/cid/id, so the list runs backwards from there. Each article item is then
         * expanded into its pieces, and loadVerseData starts the layout.
         */
        @Override
        protected void onPostExecute(String parseResult) {
            super.onPostExecute(parseResult);


            ArrayList<ChapterData> chapterDataArrayList = new ArrayList<>(chapterDataList);
            if (addFromBottom) {
                // Example: verses 5 to 20 parsed with id 15 become 20 down to 5, and 20 to 16 are
                // removed, leaving 15, 14, ..., 5. If the target verse is not in the results,
                // every item is removed.
                Collections.reverse(chapterDataArrayList);

                ListIterator<ChapterData> iterator = chapterDataArrayList.listIterator();
                while (iterator.hasNext()) {
                    ChapterData chapterData = iterator.next();
                    boolean shouldBreak = chapterData.dataType == 3 && chapterData.bid.equalsIgnoreCase(bid) && chapterData.cid.equalsIgnoreCase(cid) && chapterData.verseId.equalsIgnoreCase(id);
                    if (shouldBreak) {
                        break;
                    }
                    iterator.remove();
                }
            }
            chapterDataList = new ArrayList<>();
            int index = 0;
            // Articles are counted across the whole list, so two consecutive articles form the
            // eight-item block whose piece counts addFromTop and addFromBottom rely on.
            // Non-article items are copied unchanged.
            for (ChapterData chapterData : chapterDataArrayList) {
                if (chapterData.dataType == 4) {

                    // alternate articles: even ones start with a header, odd ones end with a footer
                    boolean addInspaInspHeader = index % 2 == 0 ? true : false;

                    if (addInspaInspHeader) {
                        ChapterData chapterData1 = new ChapterData(chapterData);
                        chapterData1.inspDataType = 1;
                        chapterDataList.add(chapterData1);
                    }
                    ChapterData chapterData2 = new ChapterData(chapterData);
                    chapterData2.inspDataType = 2;
                    chapterData2.inspaArticleNumber = addInspaInspHeader ? 1 : 2;
                    chapterDataList.add(chapterData2);

                    ChapterData chapterData3 = new ChapterData(chapterData);
                    chapterData3.inspDataType = 3;
                    chapterData3.inspaArticleNumber = addInspaInspHeader ? 1 : 2;
                    chapterDataList.add(chapterData3);

                    ChapterData chapterData4 = new ChapterData(chapterData);
                    chapterData4.inspDataType = 4;
                    chapterData4.inspaArticleNumber = addInspaInspHeader ? 1 : 2;
                    chapterDataList.add(chapterData4);

                    if (!addInspaInspHeader) {

                        ChapterData chapterData5 = new ChapterData(chapterData);
                        chapterData5.inspDataType = 5;
                        chapterDataList.add(chapterData5);
                    }
                    index++;
                } else
                    chapterDataList.add(chapterData);

            }
            boolean strongNumberDisplayed = UserPreferences.getInstance(homeActivity).isStrongNumberDisplayed("top");
            loadVerseData();

        }
    }

    private void setSpannableStringLeftText() {
    }


    /**
     * Returns source without its trailing whitespace. "abc \n" gives "abc", an all-whitespace
     * source gives an empty sequence, and null gives "".
     */
    public static CharSequence trimTrailingWhitespace(CharSequence source) {

        if (source == null) return "";
        int i = source.length();
        while (--i >= 0 && Character.isWhitespace(source.charAt(i))) {
        }

        return source.subSequence(0, i + 1);
    }

    /**
     * Stores a JSON copy of a removed highlight in the deleted-data table, together with the user
     * id and the highlight table name.
     */
    private void insertInDeletedRecords(HighlightEntity highlightEntity) {
        DeletedDataDBHelper deletedDataDBHelper = new DeletedDataDBHelper(homeActivity);
        DeletedDataEntity deletedDataEntity = new DeletedDataEntity();
        deletedDataEntity.userId = UserPreferences.getInstance(homeActivity).getUserId();
        deletedDataEntity.vTablename = HighlightTable.TABLENAME;
        deletedDataEntity.vRecordDetails = getRowDataAsJSON(highlightEntity);
        deletedDataDBHelper.insert(deletedDataEntity);
    }

    /**
     * The font, font size and color name come from the current preferences and the stored
     * FontColor, not from the time the highlight was made; the positional fields are written
     * empty. A failure partway, such as an unparsable FontColor, is printed and leaves only the
     * keys added so far.
     */
    private String getRowDataAsJSON(HighlightEntity highlightEntity) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserID", UserPreferences.getInstance(homeActivity).getUserId());
            jsonObject.put("HighlightsId", highlightEntity.HighlightsId);
            jsonObject.put("HighlightsTitle", highlightEntity.HighlightsTitle);
            jsonObject.put("HighlightsDate", highlightEntity.HighlightsDate);
            jsonObject.put("SupportingLink", "");
            jsonObject.put("x", "");
            jsonObject.put("y", "");
            jsonObject.put("PageNumber", "");
            jsonObject.put("ColumnNumber", "");
            jsonObject.put("lineNumber", "");
            jsonObject.put("chapter", highlightEntity.chapter);
            jsonObject.put("verse", highlightEntity.verse);
            jsonObject.put("changeFont", UserPreferences.getInstance(homeActivity).getFontName("top"));
            jsonObject.put("FontSize", Integer.valueOf(UserPreferences.getInstance(homeActivity).getViewFontSize("top")));
            String fontColor = CommonUtils.getHighlightFontColorName(homeActivity, Integer.parseInt(highlightEntity.FontColor));
            jsonObject.put("FontColor", fontColor);
            jsonObject.put("detailItem", highlightEntity.detailItem);
            jsonObject.put("iBookId", highlightEntity.iBookId);
            jsonObject.put("vXmlBookName", highlightEntity.vXmlBookName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Applies the Bible layout's book heading style: its color if set, white instead in night
     * mode, its font, and its size when positive. Without a loaded layout nothing changes.
     */
    private void setBookProperties(TextView bookNameText) {
        if (homeActivity.bibleLayoutPOJO != null) {
            if (homeActivity.bibleLayoutPOJO.hasBookTextColor()) {
                bookNameText.setTextColor(homeActivity.bibleLayoutPOJO.getBookTextColor());
            }
            if (isNightMode) {
                bookNameText.setTextColor(Color.WHITE);
            }
            homeActivity.setFontFromBibleLayout(bookNameText, homeActivity.getSelectedBibleFilePath(), homeActivity.bibleLayoutPOJO.getBookFontName());
            if (homeActivity.bibleLayoutPOJO.getBookFontSize() > 0) {
                CommonUtils.setFontSize(bookNameText, homeActivity.bibleLayoutPOJO.getBookFontSize());
            }
        }
    }

    /**
     * Chapter heading style, as for books, plus an optional rounded background whose fill and
     * 1-pixel stroke both use the layout's chapter background color.
     */
    private void setChapterProperties(TextView bookNameText) {
        if (homeActivity.bibleLayoutPOJO != null) {
            if (homeActivity.bibleLayoutPOJO.hasChapterTextColor()) {
                bookNameText.setTextColor(homeActivity.bibleLayoutPOJO.getChapterTextColor());
            }
            if (isNightMode) {
                bookNameText.setTextColor(Color.WHITE);
            }

            if (homeActivity.bibleLayoutPOJO.hasChapterBackgroundColor()) {
                bookNameText.setBackgroundResource(R.drawable.rounded_chapter);
                // getCurrent() returns the drawable actually in use when the background is a state
                // or level container, so the color reaches the shape that is drawn.
                GradientDrawable bgShape = (GradientDrawable) bookNameText.getBackground().getCurrent();
                bgShape.setColor(homeActivity.bibleLayoutPOJO.getChapterBackgroundColor());
                bgShape.setStroke(1, homeActivity.bibleLayoutPOJO.getChapterBackgroundColor());
            }
            homeActivity.setFontFromBibleLayout(bookNameText, homeActivity.getSelectedBibleFilePath(), homeActivity.bibleLayoutPOJO.getChapterFontName());
            if (homeActivity.bibleLayoutPOJO.getChapterFontSize() > 0) {
                CommonUtils.setFontSize(bookNameText, homeActivity.bibleLayoutPOJO.getChapterFontSize());
            }
        }
    }

    /**
     * An empty or "Default" font preference uses the Bible layout's verse font; any other name is
     * loaded from the app's assets. The font size from the preferences is applied last.
     */
    private void setVerseProperties(TextView txtBibleText) {
        if (homeActivity.bibleLayoutPOJO != null) {
            if (homeActivity.bibleLayoutPOJO.hasVerseTextColor()) {
                txtBibleText.setTextColor(homeActivity.bibleLayoutPOJO.getVerseTextColor());
            }
            if (isNightMode) {
                txtBibleText.setTextColor(Color.WHITE);
            }
            String fontName = UserPreferences.getInstance(homeActivity).getFontName("top");
            if (TextUtils.isEmpty(fontName) || fontName.equalsIgnoreCase("Default")) {
                homeActivity.setFontFromBibleLayout(txtBibleText, homeActivity.getSelectedBibleFilePath(), homeActivity.bibleLayoutPOJO.getVerseFontName());
            } else {
                CommonUtils.setFontFromAssets(homeActivity, txtBibleText, fontName);
            }

            CommonUtils.setFontSize(txtBibleText, Integer.valueOf(UserPreferences.getInstance(homeActivity).getViewFontSize("top")));
        }
    }

    /**
     * The title uses an asset font, left unchanged if loading fails, and the font size from the
     * preferences, which is applied only while a Bible layout is loaded.
     */
    private void setInspaTitleProperties(TextView txtInspTitle) {
        FontManager.init(homeActivity.getAssets());
        Typeface typeface = null;
        try {
            typeface = FontManager.getInstance().getFont("fonts/ANTQUAB_0.ttf");
        } catch (Exception e) {
            typeface = null;
        }
        if (typeface != null) {
            txtInspTitle.setTypeface(typeface);
        }

        if (homeActivity.bibleLayoutPOJO != null) {
            CommonUtils.setFontSize(txtInspTitle, Integer.valueOf(UserPreferences.getInstance(homeActivity).getViewFontSize("top")));
        }
    }

    /**
     * Author counterpart of setInspaTitleProperties, using a different asset font.
     */
    private void setInspaAuthorProperties(TextView txtInspTitle) {
        FontManager.init(homeActivity.getAssets());
        Typeface typeface = null;
        try {
            typeface = FontManager.getInstance().getFont("fonts/arial.ttf");
        } catch (Exception e) {
            typeface = null;
        }
        if (typeface != null) {
            txtInspTitle.setTypeface(typeface);
        }

        if (homeActivity.bibleLayoutPOJO != null) {
            CommonUtils.setFontSize(txtInspTitle, Integer.valueOf(UserPreferences.getInstance(homeActivity).getViewFontSize("top")));
        }
    }

    /**
     * Returns null when the layout has no verse number color; setSpannableBibleText then uses the
     * resource default.
     */
    private ForegroundColorSpan setVerseNumberProperties() {
        ForegroundColorSpan foregroundColorSpan = null;
        if ((homeActivity.bibleLayoutPOJO != null) && homeActivity.bibleLayoutPOJO.hasVerseNumberColor()) {
            return new ForegroundColorSpan(homeActivity.bibleLayoutPOJO.getVerseNumberColor());
        }
        return foregroundColorSpan;
    }


    /**
     * Returns null when the layout has no superscript color; updateRefernces then uses a resource
     * color.
     */
    private ForegroundColorSpan setSuperScriptTextColor() {
        ForegroundColorSpan foregroundColorSpan = null;
        if ((homeActivity.bibleLayoutPOJO != null) && homeActivity.bibleLayoutPOJO.hasSuperScriptFontColor()) {
            return new ForegroundColorSpan(homeActivity.bibleLayoutPOJO.getSuperScriptFontColor());
        }
        return foregroundColorSpan;
    }

    /**
     * Loads the layout's superscript font from "<name>.ttf" in the layout fonts path for
     * productSKUID and applies it to [start, end). A missing layout, file or font leaves the
     * string unchanged.
     */
    private SpannableString setSuperScriptFont(String productSKUID, SpannableString spannableString, int start, int end) {
        try {
            String fontName = homeActivity.bibleLayoutPOJO.getSuperScriptFontName();
            fontName += ".ttf";
            String layoutFontsPath = CommonUtils.getRORBibleLayoutFontsPath(productSKUID);
            File fontFile = new File(layoutFontsPath, fontName);
            Typeface typeface = Typeface.createFromFile(fontFile);
            spannableString.setSpan(new CustomTypefaceSpan("", typeface), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {

        }
        return spannableString;
    }


    /**
     * Finds a verse to name the page in bottom-up mode. Later children sit above earlier ones, so
     * each scan runs from the last child down and returns the first verse item found, the highest
     * verse on screen; child 0 is never examined. A single column scans the right column; two
     * columns scan the left column first and fall back to the right. Returns null when no verse is
     * found.
     */
    private ChapterData getFirstIndexData() {
        ChapterData firstChapterDataUnit = null;
        int count;
        View childView;
        if (!isTwoColumnDisplay) {
            if (rightLayout_Relative != null && rightLayout_Relative.getChildCount() > 0) {
                count = rightLayout_Relative.getChildCount();
                if (count > 0) {
                    count = count - 1;
                    for (int index = count; index > 0; index--) {
                        childView = rightLayout_Relative.getChildAt(index);
                        if (chapterDataList.get(childView.getId() - 1) != null && chapterDataList.get(childView.getId() - 1).dataType == 3) {
                            return chapterDataList.get(childView.getId() - 1);
                        }
                    }
                }
            }
        }

        if (leftLayout_Relative != null && leftLayout_Relative.getChildCount() > 0) {
            count = leftLayout_Relative.getChildCount();
            if (count > 0) {
                count = count - 1;
                for (; count > 0; count--) {
                    childView = leftLayout_Relative.getChildAt(count);
                    if (chapterDataList.get(childView.getId() - 1) != null && chapterDataList.get(childView.getId() - 1).dataType == 3) {
                        firstChapterDataUnit = chapterDataList.get(childView.getId() - 1);
                        break;
                    }
                }
            }
        }
        if (firstChapterDataUnit == null && (rightLayout_Relative != null && rightLayout_Relative.getChildCount() > 0)) {
            count = rightLayout_Relative.getChildCount();
            if (count > 0) {
                count = count - 1;
                for (int index = count; index > 0; index--) {
                    childView = rightLayout_Relative.getChildAt(index);
                    if (chapterDataList.get(childView.getId() - 1) != null && chapterDataList.get(childView.getId() - 1).dataType == 3) {
                        return chapterDataList.get(childView.getId() - 1);
                    }
                }
            }
        }
        return firstChapterDataUnit;
    }

    /**
     * Stacking params for bottom-up views. The first view of an empty pair is anchored to the
     * parent's bottom (-1 is RelativeLayout.TRUE). Otherwise the view goes ABOVE the last child of
     * the left column, or of the right column when the left one is empty. Example: right column
     * children with ids 3 and 4 and an empty left column put the new view above id 4.
     */
    private RelativeLayout.LayoutParams getLayoutParams() {
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int id;

        if (leftLayout_Relative.getChildCount() == 0 && rightLayout_Relative.getChildCount() == 0) {
            param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        } else {
            if (leftLayout_Relative.getChildCount() > 0) {
                id = leftLayout_Relative.getChildAt(leftLayout_Relative.getChildCount() - 1).getId();
            } else if (rightLayout_Relative.getChildCount() > 0) {
                id = rightLayout_Relative.getChildAt(rightLayout_Relative.getChildCount() - 1).getId();
            } else {
                id = 0;
            }
            param.addRule(RelativeLayout.ABOVE, id);

        }
        return param;
    }

    /**
     * Section header style: the layout color, white in night mode, the layout font and the font
     * size from the preferences, all applied only while a layout is loaded.
     */
    private void setSectionHeaderProperties(TextView txtBibleText) {
        if (homeActivity.bibleLayoutPOJO != null) {
            if (homeActivity.bibleLayoutPOJO.hasSectionHeaderTextColor()) {
                txtBibleText.setTextColor(homeActivity.bibleLayoutPOJO.getSectionHeaderTextColor());
            }
            if (isNightMode) {
                txtBibleText.setTextColor(Color.WHITE);
            }
            homeActivity.setFontFromBibleLayout(txtBibleText, homeActivity.getSelectedBibleFilePath(), homeActivity.bibleLayoutPOJO.getSectionHeaderFontName());
            CommonUtils.setFontSize(txtBibleText, Integer.valueOf(UserPreferences.getInstance(homeActivity).getViewFontSize("top")));
        }
    }


    /**
     * Leaves multi-select and hides the tick box on every child of each visible column. Children
     * without a tick box, such as headings, fail the lookup and are skipped through the caught
     * exception.
     */
    public void hideTickMarks() {
        isMultiSelectModeActivated = false;
        selectedVersesList.clear();
        if (leftLayout != null && leftLayout.getVisibility() == View.VISIBLE) {
            for (int indexOfView = 0; indexOfView < leftLayout.getChildCount(); indexOfView++) {
                try {
                    View verseRootView = leftLayout.getChildAt(indexOfView);
                    View verseSelectionView = verseRootView.findViewById(R.id.ch_verse_selection);
                    verseSelectionView.setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (leftLayout_Relative != null && leftLayout_Relative.getVisibility() == View.VISIBLE) {
            for (int indexOfView = 0; indexOfView < leftLayout_Relative.getChildCount(); indexOfView++) {
                try {
                    View verseRootView = leftLayout_Relative.getChildAt(indexOfView);
                    View verseSelectionView = verseRootView.findViewById(R.id.ch_verse_selection);
                    verseSelectionView.setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (rightLayout != null && rightLayout.getVisibility() == View.VISIBLE) {
            for (int indexOfView = 0; indexOfView < rightLayout.getChildCount(); indexOfView++) {
                try {
                    View verseRootView = rightLayout.getChildAt(indexOfView);
                    View verseSelectionView = verseRootView.findViewById(R.id.ch_verse_selection);
                    verseSelectionView.setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (rightLayout_Relative != null && rightLayout_Relative.getVisibility() == View.VISIBLE) {
            for (int indexOfView = 0; indexOfView < rightLayout_Relative.getChildCount(); indexOfView++) {
                try {
                    View verseRootView = rightLayout_Relative.getChildAt(indexOfView);
                    View verseSelectionView = verseRootView.findViewById(R.id.ch_verse_selection);
                    verseSelectionView.setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Opens the activity at the first verse in the selection, in the order verses were picked, and
     * stores that reference as this page's start.
     */
    public void moveToSelectedVerse() {
        cid = selectedVersesList.get(0).cid;
        bid = selectedVersesList.get(0).bid;
        id = selectedVersesList.get(0).verseId;
        homeActivity.showChapter(bid, cid, id, true);

    }

    /**
     * Prepares both text variants before asking, and preparing them clears the selection. "No"
     * shares the variant without Strong's numbers and reference markers; "Yes" shares the raw
     * verse text. Both strip trailing 'D' characters and open the share screen with the verses,
     * the footer and a prefilled message.
     */
    public void shareVerses() {
        try {


            final ArrayList<String[]> scriptureList = prepareVersesArray(false);
            final String scriptureDataArray[] = scriptureList.get(0);
            final String scriptureNewLineDataArray[] = scriptureList.get(1);
            String message;
            String alertTitle = "ROR Bible Reader";
            String optionOneTitle = "No";
            String optionTwoTittle = "Yes";
            message = "Do you want to share this verse with given References and Strong\u2019s numbers?";
            DialogInterface.OnClickListener noDialogListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    String dataArray[] = scriptureNewLineDataArray;
                    if (dataArray == null) return;
                    StringBuilder scriptureBuilderOutput = new StringBuilder(dataArray[0]);
                    while (scriptureBuilderOutput.toString().endsWith("D")) {
                        scriptureBuilderOutput.deleteCharAt(scriptureBuilderOutput.length() - 1);
                    }
                    scriptureBuilderOutput.append("\n");

                    StringBuilder displayScriptureBuilderOutput = new StringBuilder(scriptureBuilderOutput).append("\n");
                    String scripture = scriptureBuilderOutput + "\n\n";
                    String footer = scriptureNewLineDataArray[1] + "\n";
                    Intent intent = new Intent(homeActivity, VerseSharePopupActivity.class);
                    intent.putExtra("EMAILTEXT", "Dearly Beloved,\n\nThought to share this scripture with you:\n\n \n" + scripture + footer + "Courtesy: ROR Reference Study Bible by Rev (Dr.) Daniel Mercer. \n\nFor more information, visit https://reader.example\n\nCheers,\nROR Bible+ Team\nhttps://reader.example");
                    intent.putExtra("FOOTER", scriptureNewLineDataArray[1].trim());
                    intent.putExtra("SCRIPTURE", scriptureBuilderOutput.toString().trim());
                    intent.putExtra("SCRIPTURE_DISPLAY", displayScriptureBuilderOutput.toString().trim());
                    homeActivity.startActivity(intent);
                }
            };
            DialogInterface.OnClickListener yesDialogListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    String dataArray[] = scriptureDataArray;
                    if (dataArray == null) return;
                    StringBuilder scriptureBuilderOutput = new StringBuilder(dataArray[0]);
                    while (scriptureBuilderOutput.toString().endsWith("D")) {
                        scriptureBuilderOutput.deleteCharAt(scriptureBuilderOutput.length() - 1);
                    }
                    scriptureBuilderOutput.append("\n");

                    StringBuilder displayScriptureBuilderOutput = new StringBuilder(scriptureBuilderOutput).append("\n");
                    final String scripture = scriptureBuilderOutput + "\n\n";
                    String footer = dataArray[1] + "\n";
                    Intent intent = new Intent(homeActivity, VerseSharePopupActivity.class);
                    intent.putExtra("EMAILTEXT", "Dearly Beloved,\n\nThought to share this scripture with you:\n\n \n" + scripture + footer + "Courtesy: ROR Reference Study Bible by Rev (Dr.) Daniel Mercer. \n\nFor more information, visit https://reader.example\n\nCheers,\nROR Bible+ Team\nhttps://reader.example");
                    intent.putExtra("FOOTER", dataArray[1].trim());
                    intent.putExtra("SCRIPTURE", scriptureBuilderOutput.toString().trim());
                    intent.putExtra("SCRIPTURE_DISPLAY", displayScriptureBuilderOutput.toString().trim());
                    homeActivity.startActivity(intent);

                }
            };
            CommonUtils.showMutiButtonAlert(getActivity(), alertTitle, message, optionOneTitle, optionTwoTittle, noDialogListener, yesDialogListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a list of two four-element arrays: the first holds the raw verse text, the second
     * the text with Strong's tokens removed and the character at each reference offset replaced by
     * a space. Both arrays carry the same footer at [1], "1" at [2] when more than one verse is
     * selected, and at [3] "0" for one verse, "1" for an ordered range or "2" for a list. The
     * selection is sorted, then cleared. Returns null on an empty selection or an exception.
     */
    public ArrayList<String[]> prepareVersesArray(boolean shouldAddNewLine) {
        ArrayList<String[]> versesListArray = null;
        String scriptureFotter = null;
        String isSingleVerse = "0";
        String isMultipleVerse = "0";
        String[] chapterDataArray = new String[4];
        String[] scriptureArray = new String[4];

        try {
            if (selectedVersesList.isEmpty()) return null;
            CommonUtils.VerseComparator comparator = new CommonUtils.VerseComparator();
            Collections.sort(selectedVersesList, comparator);
            StringBuilder displayChapterverseBuilder = new StringBuilder();
            StringBuilder chapterverseBuilder = new StringBuilder();
            for (int index = 0; index < selectedVersesList.size(); index++) {
                ChapterData data = selectedVersesList.get(index);
                chapterverseBuilder.append(data.data);
                if (shouldAddNewLine) {
                    chapterverseBuilder.append("\n");
                }
            }
            // copy without Strong's numbers, with reference markers blanked out
            for (int index = 0; index < selectedVersesList.size(); index++) {
                String verseText = selectedVersesList.get(index).data;
                for (final String strongText : selectedVersesList.get(index).stList) {
                    if (!verseText.contains(strongText)) {

                    } else {
                        String replaceText = verseText;

                        replaceText = replaceText.replace(strongText, "");
                        verseText = replaceText;
                    }
                }
                StringBuilder updatedText = new StringBuilder(verseText.trim());
                Set<Integer> refKeys = selectedVersesList.get(index).refItemHashMap.keySet();
                for (int refKey : refKeys) {
                    int positionRefChar = refKey;
                    StringBuilder updatedTextRef = new StringBuilder(verseText.trim());
                    updatedTextRef = updatedTextRef.replace(positionRefChar, positionRefChar + 1, (" "));
                    verseText = updatedTextRef.toString();
                }
                displayChapterverseBuilder.append(verseText);
                if (shouldAddNewLine) {
                    displayChapterverseBuilder.append("\n");
                }
            }
            StringBuilder scriptureBuilderOutput = null;
            // Footer for one verse: "book chapter:verse - (short title)". When shouldAddNewLine is
            // false, a second line built from the deep link and the short title is added.
            if (selectedVersesList.size() == 1) {
                isSingleVerse = "0";
                isMultipleVerse = "0";

                ChapterData firstVerseData = selectedVersesList.get(0);
                String referenceData = CommonUtils.getDeepLinkUrl(firstVerseData.bid, firstVerseData.cid, firstVerseData.verseId, CommonUtils.getProductSKU(homeActivity, homeActivity.getSelectedBibleID()));
                String rorbible = CommonUtils.getRORBibleShortTitle(homeActivity, homeActivity.getSelectedBibleID());
                scriptureBuilderOutput = new StringBuilder(firstVerseData.bid + " " + firstVerseData.cid + ":" + firstVerseData.verseId + " - (" + rorbible + ")");
                if (!shouldAddNewLine) {
                    String scriptureRef = scriptureBuilderOutput.toString();
                    scriptureBuilderOutput = new StringBuilder(scriptureRef + "\n");
                    scriptureBuilderOutput.append("ROR Bible+ - " + referenceData + "." + rorbible);
                }
            } else {
                isSingleVerse = "1";
                ChapterData firstVerseData = selectedVersesList.get(0);
                ChapterData lastVerseData = selectedVersesList.get(selectedVersesList.size() - 1);
                String referenceData = CommonUtils.getDeepLinkUrl(firstVerseData.bid, firstVerseData.cid, firstVerseData.verseId, CommonUtils.getProductSKU(homeActivity, homeActivity.getSelectedBibleID()));
                String rorbible = CommonUtils.getRORBibleShortTitle(homeActivity, homeActivity.getSelectedBibleID());
                // For several verses, if CommonUtils.isVersesInOrder accepts the selection as a
                // run, the footer gives a range such as "Genesis 1:3-5"; otherwise a comma list
                // such as "Genesis 1:3,7,9". The deep link gets the same suffix.
                boolean canAddCompactVerseMassage = CommonUtils.isVersesInOrder(chapterDataList, selectedVersesList);
                if (canAddCompactVerseMassage) {
                    referenceData = referenceData + "-" + lastVerseData.verseId;
                    scriptureBuilderOutput = new StringBuilder(firstVerseData.bid + " " + firstVerseData.cid + ":" + firstVerseData.verseId + "-" + lastVerseData.verseId + " - (" + rorbible + ")");
                    isMultipleVerse = "1";
                } else {
                    for (int n = 1; n < selectedVersesList.size(); n++) {
                        referenceData += "," + selectedVersesList.get(n).verseId;
                    }
                    String verseReferences = firstVerseData.bid + " " + firstVerseData.cid + ":" + firstVerseData.verseId;
                    for (int n = 1; n < selectedVersesList.size(); n++) {
                        verseReferences += "," + selectedVersesList.get(n).verseId;
                    }
                    scriptureBuilderOutput = new StringBuilder(verseReferences + " - (" + rorbible + ")");
                    isMultipleVerse = "2";
                }
                if (!shouldAddNewLine) {
                    String scriptureRef = scriptureBuilderOutput.toString();
                    scriptureBuilderOutput = new StringBuilder(scriptureRef + "\n");
                    scriptureBuilderOutput.append("ROR Bible+ - " + referenceData + "." + rorbible);
                }
            }
            selectedVersesList.clear();
            // Trailing 'D' characters are stripped from both texts.
            while (chapterverseBuilder.toString().endsWith("D")) {
                chapterverseBuilder.deleteCharAt(chapterverseBuilder.length() - 1);
            }
            while (displayChapterverseBuilder.toString().endsWith("D")) {
                displayChapterverseBuilder.deleteCharAt(displayChapterverseBuilder.length() - 1);
            }

            scriptureFotter = scriptureBuilderOutput.toString();

            chapterDataArray[0] = chapterverseBuilder.toString();
            chapterDataArray[1] = scriptureFotter;
            chapterDataArray[2] = isSingleVerse;
            chapterDataArray[3] = isMultipleVerse;

            scriptureArray[0] = displayChapterverseBuilder.toString();
            scriptureArray[1] = scriptureFotter;
            scriptureArray[2] = isSingleVerse;
            scriptureArray[3] = isMultipleVerse;

            versesListArray = new ArrayList<>();
            versesListArray.add(chapterDataArray);
            versesListArray.add(scriptureArray);
            return versesListArray;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void shareVerses1() {
        Toast.makeText(getContext(), "vlivkrf", Toast.LENGTH_SHORT).show();
        try {
            String[] scriptureDataArray = prepareVerses(false);
            if (scriptureDataArray == null) return;
            StringBuilder scriptureBuilderOutput = new StringBuilder(scriptureDataArray[0]);
            while (scriptureBuilderOutput.toString().endsWith("D")) {
                scriptureBuilderOutput.deleteCharAt(scriptureBuilderOutput.length() - 1);
            }
            scriptureBuilderOutput.append("\n");

            StringBuilder displayScriptureBuilderOutput = new StringBuilder(scriptureBuilderOutput).append("\n");
            final String scripture = scriptureBuilderOutput + "\n\n";
            String footer = scriptureDataArray[1] + "\n";
            Intent intent = new Intent(homeActivity, VerseSharePopupActivity.class);
            intent.putExtra("EMAILTEXT", "Dearly Beloved,\n\nThought to share this scripture with you:\n\n \n" + scripture + footer + "Courtesy: ROR Reference Study Bible by Rev (Dr.) Daniel Mercer. \n\nFor more information, visit https://reader.example\n\nCheers,\nROR Bible+ Team\nhttps://reader.example");
            intent.putExtra("FOOTER", scriptureDataArray[1].trim());
            intent.putExtra("SCRIPTURE", scriptureBuilderOutput.toString().trim());
            intent.putExtra("SCRIPTURE_DISPLAY", displayScriptureBuilderOutput.toString().trim());
            homeActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Single-array form of prepareVersesArray without the cleaned text: [0] the verse text (one
     * verse per line when shouldAddNewLine is true), [1] the footer, [2] and [3] the same flags.
     * It also sorts and clears the selection, and returns null when the selection is empty.
     */
    public String[] prepareVerses(boolean shouldAddNewLine) {
        String scriptureFotter = null;
        String isSingleVerse = "0";
        String isMultipleVerse = "0";
        String[] chapterDataArray = new String[4];

        try {
            if (selectedVersesList.isEmpty()) return null;
            CommonUtils.VerseComparator comparator = new CommonUtils.VerseComparator();
            Collections.sort(selectedVersesList, comparator);
            StringBuilder chapterverseBuilder = new StringBuilder();

            for (int index = 0; index < selectedVersesList.size(); index++) {
                ChapterData data = selectedVersesList.get(index);
                chapterverseBuilder.append(data.data);
                if (shouldAddNewLine) {
                    chapterverseBuilder.append("\n");
                }
            }

            StringBuilder scriptureBuilderOutput = null;
            if (selectedVersesList.size() == 1) {
                isSingleVerse = "0";
                isMultipleVerse = "0";

                ChapterData firstVerseData = selectedVersesList.get(0);
                String referenceData = CommonUtils.getDeepLinkUrl(firstVerseData.bid, firstVerseData.cid, firstVerseData.verseId, CommonUtils.getProductSKU(homeActivity, homeActivity.getSelectedBibleID()));
                String rorbible = CommonUtils.getRORBibleShortTitle(homeActivity, homeActivity.getSelectedBibleID());
                scriptureBuilderOutput = new StringBuilder(firstVerseData.bid + " " + firstVerseData.cid + ":" + firstVerseData.verseId + " - (" + rorbible + ")");
                if (!shouldAddNewLine) {
                    String scriptureRef = scriptureBuilderOutput.toString();
                    scriptureBuilderOutput = new StringBuilder(scriptureRef + "\n");
                    scriptureBuilderOutput.append("ROR Bible+ - " + referenceData + "." + rorbible);
                }
            } else {

                isSingleVerse = "1";
                ChapterData firstVerseData = selectedVersesList.get(0);
                ChapterData lastVerseData = selectedVersesList.get(selectedVersesList.size() - 1);
                String referenceData = CommonUtils.getDeepLinkUrl(firstVerseData.bid, firstVerseData.cid, firstVerseData.verseId, CommonUtils.getProductSKU(homeActivity, homeActivity.getSelectedBibleID()));
                String rorbible = CommonUtils.getRORBibleShortTitle(homeActivity, homeActivity.getSelectedBibleID());
                boolean canAddCompactVerseMassage = CommonUtils.isVersesInOrder(chapterDataList, selectedVersesList);
                if (canAddCompactVerseMassage) {
                    referenceData = referenceData + "-" + lastVerseData.verseId;
                    scriptureBuilderOutput = new StringBuilder(firstVerseData.bid + " " + firstVerseData.cid + ":" + firstVerseData.verseId + "-" + lastVerseData.verseId + " - (" + rorbible + ")");
                    isMultipleVerse = "1";
                } else {
                    for (int n = 1; n < selectedVersesList.size(); n++) {
                        referenceData += "," + selectedVersesList.get(n).verseId;
                    }
                    String verseReferences = firstVerseData.bid + " " + firstVerseData.cid + ":" + firstVerseData.verseId;
                    for (int n = 1; n < selectedVersesList.size(); n++) {
                        verseReferences += "," + selectedVersesList.get(n).verseId;
                    }
                    scriptureBuilderOutput = new StringBuilder(verseReferences + " - (" + rorbible + ")");
                    isMultipleVerse = "2";
                }
                if (!shouldAddNewLine) {
                    String scriptureRef = scriptureBuilderOutput.toString();
                    scriptureBuilderOutput = new StringBuilder(scriptureRef + "\n");
                    scriptureBuilderOutput.append("ROR Bible+ - " + referenceData + "." + rorbible);
                }
            }
            selectedVersesList.clear();
            while (chapterverseBuilder.toString().endsWith("D")) {
                chapterverseBuilder.deleteCharAt(chapterverseBuilder.length() - 1);
            }

            scriptureFotter = scriptureBuilderOutput.toString();

            chapterDataArray[0] = chapterverseBuilder.toString();
            chapterDataArray[1] = scriptureFotter;
            chapterDataArray[2] = isSingleVerse;
            chapterDataArray[3] = isMultipleVerse;

            return chapterDataArray;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies the verse text, a blank line and the footer to the clipboard as plain text;
     * prepareVerses uses up the selection.
     */
    public void copyVerses() {
        try {
            String[] scriptureArray = prepareVerses(false);
            if (scriptureArray == null) return;
            String verseText = scriptureArray[0] + "\n\n" + scriptureArray[1];
            ClipboardManager clipboard = (ClipboardManager) homeActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("verseText", verseText);
            clipboard.setPrimaryClip(clip);

            CommonUtils.showAlert(homeActivity, "Contents copied to clipboard.", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the verses, one per line, and a footer without the link line to the notes screen
     * through preferences, together with the Bible's product SKU and the verse-count flags, then
     * opens the notes screen.
     */
    public void shareNotes() {

        String[] scriptureArray = prepareVerses(true);
        if (scriptureArray == null) return;
        UserPreferences.getInstance(homeActivity).saveNotesScriptureBibleId(CommonUtils.getProductSKU(homeActivity, homeActivity.getSelectedBibleID()));
        UserPreferences.getInstance(homeActivity).saveNotesScriptureVerseContent(scriptureArray[0]);
        UserPreferences.getInstance(homeActivity).saveNotesScriptureFotterContent(scriptureArray[1]);
        UserPreferences.getInstance(homeActivity).setNotesScriptureMutliVerse(scriptureArray[2].equalsIgnoreCase("1"));
        UserPreferences.getInstance(homeActivity).setNotesScriptureVerseType(scriptureArray[3]);
        homeActivity.showNotes();

    }

    /**
     * Adds a bookmark for each selected verse that is not already bookmarked under its title for
     * this Bible. The supporting link reads "BibleReaderFragment#book#chapter#verse". Only inserts
     * that return a positive row id are counted, and the snackbar text depends on that count. The
     * selection is not cleared here.
     */
    public void bookMarkMultipleVerses() {
        try {
            if (selectedVersesList.isEmpty()) return;
            BookmarkDBHelper bookmarkDBHelper = new BookmarkDBHelper(homeActivity);
            int insertCounter = 0;
            String chapterInfo = "";
            ArrayList<Integer> versesIntList = new ArrayList<>();
            for (ChapterData chapterData : selectedVersesList) {
                String title = chapterData.getTitle();
                if (TextUtils.isEmpty(chapterInfo)) {
                    chapterInfo = chapterData.bid + " " + chapterData.cid + ":";
                }
                if (!TextUtils.isEmpty(title)) {
                    String whereBookmarkTitle = "BookMarkTitle=" + DatabaseUtils.sqlEscapeString(title) + " AND iBookId = " + DatabaseUtils.sqlEscapeString(String.valueOf(homeActivity.getSelectedBibleID()));
                    List<BookmarkEntity> bookmarkEntityDirtyList = bookmarkDBHelper.read(null, whereBookmarkTitle, null, null);
                    if (bookmarkEntityDirtyList == null || bookmarkEntityDirtyList.isEmpty()) {
                        BookmarkEntity bookmarkEntity = new BookmarkEntity();
                        bookmarkEntity.BookMarkTitle = title;
                        bookmarkEntity.BookMarkDate = CommonUtils.getCurrentGMTDateinIOSFormat();
                        bookmarkEntity.SupportingLink = BibleReaderFragment.class.getSimpleName() + "#" + chapterData.bid + "#" + chapterData.cid + "#" + chapterData.verseId;
                        bookmarkEntity.iBookId = homeActivity.getSelectedBibleID();
                        bookmarkEntity.vXmlBookName = homeActivity.getSelectedBibleName();
                        try {
                            versesIntList.add(Integer.parseInt(chapterData.verseId.trim()));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        long insertResult = bookmarkDBHelper.insert(bookmarkEntity);
                        // The analytics event is logged for every insert attempt, whether or not
                        // the insert succeeded.
                        analyticsManager.logEvent(new EventType.EventCount("verses_bookmarked"));
                        if (insertResult > 0) {
                            insertCounter += 1;
                        }
                    }
                }
            }
            if (insertCounter > 0) {
                Collections.sort(versesIntList);
                String bookmarkDate = CommonUtils.parseDate(CommonUtils.getCurrentGMTDateinIOSFormat());
                String verse = chapterInfo + " ";
                verse += TextUtils.join(",", versesIntList);
                String successMessage = verse + " has been successfully bookmarked! \n" + bookmarkDate;
                try {
                    SpannableString selectedSpannableString = new SpannableString(successMessage);
                    selectedSpannableString.setSpan(new AbsoluteSizeSpan(getActivity().getResources().getDimensionPixelSize(R.dimen.date_text_size)), successMessage.indexOf(bookmarkDate), successMessage.indexOf(bookmarkDate) + bookmarkDate.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    CommonUtils.setSnackBar(rootView,  "Bible verse has been bookmarked!");
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.setSnackBar(rootView,  "Bible verse has been bookmarked!");
                }
            } else {
                CommonUtils.setSnackBar(rootView,  "Bible verse(s) already bookmarked!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for a highlight color, then inserts a highlight with the current preference color for
     * each selected verse that has none; verses already highlighted keep their existing row.
     * Afterwards the utility popup is hidden and the screen is reloaded. An empty selection only
     * hides the popup.
     */
    public void highlightMultipleVerses() {
        try {
            if (selectedVersesList.isEmpty()) {
                homeActivity.hideUtilityPopup();
                return;
            }
            CommonUtils.showHiglightColorWindow(homeActivity, rootView, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HighlightDBHelper highlightDBHelper = new HighlightDBHelper(homeActivity);
                    for (ChapterData chapterData : selectedVersesList) {
                        String title = chapterData.getTitle();
                        if (!TextUtils.isEmpty(title)) {
                            String whereHighlightTitle = "HighlightsTitle=" + DatabaseUtils.sqlEscapeString(title) + " AND iBookId = " + DatabaseUtils.sqlEscapeString(String.valueOf(homeActivity.getSelectedBibleID()));

                            List<HighlightEntity> highlightDirtyList = highlightDBHelper.read(null, whereHighlightTitle, null, null);
                            if (highlightDirtyList == null || highlightDirtyList.isEmpty()) {
                                HighlightEntity highlightEntity = new HighlightEntity();
                                highlightEntity.HighlightsDate = CommonUtils.getCurrentGMTDateinIOSFormat();
                                highlightEntity.chapter = chapterData.cid;
                                highlightEntity.verse = chapterData.verseId;
                                highlightEntity.SupportingLink = chapterData.bid;
                                highlightEntity.FontColor = String.valueOf(UserPreferences.getInstance(homeActivity).getHighlightColor());
                                highlightEntity.detailItem = chapterData.bid;
                                highlightEntity.HighlightsTitle = title;
                                highlightEntity.iBookId = homeActivity.getSelectedBibleID();
                                highlightEntity.vXmlBookName = homeActivity.getSelectedBibleName();
                                highlightDBHelper.insert(highlightEntity);
                            }
                        }
                    }
                    homeActivity.hideUtilityPopup();
                    homeActivity.refreshScreen("Loading Highlighted Scriptures ..");

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
