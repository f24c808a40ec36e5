/*
 * Renders one page of a paged Bible reader as one or two columns of verse, header and
 * inspiration-article views, filling only the space the screen gives. A page takes its start verse
 * from its arguments or from the parent BibleReaderFragment's parser data for its position, parses
 * items on a background task, then builds them one at a time. Each new view fires onGlobalLayout,
 * which checks whether it fit and either adds the next item or splits the overflowing verse and
 * hands the remainder and next start verse to a neighbouring page through setData. It also keeps
 * history, the title, highlights, note markers and a multi-select mode for sharing, copying,
 * bookmarking and highlighting.
 */
package com.quarovan.rorbibleipadadhoc.notifications;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.quarovan.rorbibleipadadhoc.InspirationArticlePopupActivity;
import com.quarovan.rorbibleipadadhoc.InspirationAudioPlayerPage3Activity;
import com.quarovan.rorbibleipadadhoc.PopupActivity;
import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.VerseSharePopupActivity;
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
 * Each instance is one page of the parent's view pager, and currentPos is its pager index. The
 * fields below hold the page's start location, its parsed items, and the fill cursor that the
 * layout callbacks share across passes.
 */
public class BibleInfiniteVerseFragment extends Fragment implements UpdateableFragment,
        ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener, ChapterListener {
    PopupWindow popupWindow;

    private View rootView;
    private String text;
    private int currentPos;
    private NotificationHome homeActivity;
    /**
     * Book, chapter and verse this page starts from. They are set from the arguments or from the
     * parent's parser data, and reused by handleChapterData and by the handoff to neighbouring
     * pages.
     */
    private String bid, cid, id;
    /**
     * Where the following page should start. onChapterLoaded sets it from the parser, getText
     * overwrites it with each verse it builds, and the overflow handling computes it again before
     * passing it on with setData.
     */
    private String next_bid, next_cid, next_id;
    /**
     * Set by update so that the next overflow handoff first drops any entry the parent already
     * holds for the following page. It is reset after each handoff.
     */
    private boolean isUpdate = false;
    /**
     * Passed to the parser to decide whether a book or chapter header is emitted at the start.
     * Both are cleared when a page breaks right after such a header, so the next page does not
     * repeat it.
     */
    public boolean showBook = true;
    public boolean showChapter = true;
    /**
     * Controls whether the location shown is written to the history table. update and
     * getPreviousPageDetails turn it off.
     */
    public boolean addToHistory = true;

    /**
     * Read from preferences in onCreateView. When false, one container gets all the layout weight,
     * and a full first column ends the page.
     */
    private boolean isTwoColumnDisplay = true;
    private boolean isVisibleToUser = false;
    /**
     * True when the page fills upward from the bottom using the two RelativeLayouts. In that case
     * the parser starts from earlier verses so that the page ends at the start verse. False fills
     * top-down using the LinearLayouts. The value is taken from the parent's parser data.
     */
    private boolean addFromBottom = false;
    /**
     * Set by a long press on a verse. While true, taps on verse text toggle selection ticks
     * instead of toggling highlights.
     */
    public boolean isMultiSelectModeActivated = false;

    /**
     * Maps a verse key such as "X 3:16" to the id of the note that covers it. getAllNotes builds
     * it and the note icon's click handler reads it.
     */
    private HashMap<String, String> chapterDataStringHashMap;
    /**
     * Items for this page in display order. The id given to each built view is its index plus one,
     * which is how the layout code maps a view back to its item.
     */
    private ArrayList<ChapterData> chapterDataList = new ArrayList<>();

    private LinearLayout leftLayout;
    private LinearLayout rightLayout;
    private RelativeLayout leftLayout_Relative;
    private RelativeLayout rightLayout_Relative;
    /**
     * Remainder of a verse split off by the previous page. It is shown as the first verse view and
     * then cleared.
     */
    public String leftText = "";
    /**
     * Rows of an inspiration article that did not fit on the previous page. showData puts them
     * before the parsed items once and then empties the list.
     */
    public ArrayList<ChapterData> inspaArctilceData = new ArrayList<>();
    /**
     * Item whose remaining text is held in leftText. It is used as the tag of the view that shows
     * that remainder.
     */
    public ChapterData nextVerseData;
    /**
     * One-based cursor into chapterDataList for the item being laid out. addBibleVerses builds
     * item viewIdLeft - 1, the fill step moves it forward, and the overflow handling steps it back
     * when it removes views.
     */
    private int viewIdLeft = 1;
    /**
     * Column height and summed child height cached by isViewVisible across layout passes. Both are
     * reset to zero when a zero-height child is found.
     */
    private int height_Parent = 0, height_Children = 0;
    /**
     * Wrapper view most recently created by one of the builder methods. Callers add it to a column
     * after the builder returns, and the fill steps read its text back.
     */
    private LinearLayout currentBibleView;
    private AnalyticsManager analyticsManager;
    private boolean isNightMode;
    private BookEntity bookEntity;
    private View mainLayout;
    /**
     * Verses that have a note, one entry per verse. getText uses it to decide whether to show the
     * note icon.
     */
    private Set<ChapterData> chapterDataSet;
    private NotesDBHelper notesDBHelper;
    /**
     * Request code matched in onActivityResult for results coming back from the notes screen.
     */
    public static int OPEN_NOTES_REQUEST_CODE = 230;
    /**
     * Set by Strong's number and reference spans when tapped. The verse touch listener then skips
     * the highlight toggle for that tap and clears the flag.
     */
    private boolean refItemClicked = false, strongTextClicked = false;
    private HighlightDBHelper highlightDBHelper;
    private boolean showPopupWindow = false;
    /**
     * Verses picked in multi-select mode, limited by onClick to one book and chapter.
     * prepareVerses and prepareVersesArray sort it and then clear it.
     */
    private ArrayList<ChapterData> selectedVersesList = new ArrayList<>();


    /**
     * Restarts this page from the start location it already holds. It clears the parsed items, the
     * carried text and the next-page location, forces both headers on and history off, then parses
     * again. isUpdate stays true until the next overflow handoff.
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

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must be a NotificationHome; the cast throws for any other activity.
        homeActivity = ((NotificationHome) getActivity());
        currentPos = getArguments().getInt("position");
        // Order matters here. notesDBHelper must exist before getBundleData runs, because
        // getBundleData calls getAllNotes, which reads notes through this helper.
        notesDBHelper = new NotesDBHelper(getContext());

        getBundleData();
        highlightDBHelper = new HighlightDBHelper(homeActivity);
        // The display text is only the pager position, which getDisplayText exposes.
        text = String.valueOf(currentPos);
        // Highlight and bookmark analytics events go through this manager, which holds the context
        // only weakly.
        AnalyticsManager analyticsManager = new AnalyticsManager(new AnalyticsManager.FirebaseAnalyticsEngine(new WeakReference<Context>(getContext())));
        this.analyticsManager = analyticsManager;
    }

    /**
     * Reads the page position and book entity, then loads note markers for that book. It picks up
     * an explicit start verse only when the caller supplied BUNDLE_BOOK_ID; without one, bid stays
     * null and onViewCreated asks the parent for parser data instead.
     */
    private void getBundleData() {
        Bundle bundle = getArguments();
        currentPos = bundle.getInt("position");
        // getAllNotes reads bookEntity.ProductSKU, so the entity must be set before that call.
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
     * The background comes from preferences: black in night mode, otherwise the configured main
     * view color. The two-column flag is read here as well, so it stays fixed for this view's
     * lifetime.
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
     * Chooses how the page gets content when its view is created. With no parsed items, a page
     * with an explicit start verse parses at once, and one without asks the parent for parser
     * data. With items kept from an earlier view, the old column views are cleared and the page is
     * rebuilt through addVersesInBackground.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BibleReaderFragment currentFragment = null;
        // The current fragment may not be a BibleReaderFragment. In that case the failed cast
        // leaves currentFragment null, and addVersesInBackground returns without doing anything.
        try{
            currentFragment = (BibleReaderFragment) homeActivity.getCurrentFragment();
        }
        catch (Exception e){

        }
        if (chapterDataList.isEmpty()) {
            if (TextUtils.isEmpty(bid)) {

                addVersesInBackground(currentFragment);
            } else {
                loadChapterData();
            }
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
            addVersesInBackground(currentFragment);
        }

    }

    /**
     * When this page becomes the visible one after its view exists, addVersesInBackground runs
     * again. The page is then rebuilt or only gets its title and history refreshed.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser && rootView != null) {
            BibleReaderFragment currentFragment = null;
            try{
                currentFragment = (BibleReaderFragment) homeActivity.getCurrentFragment();
            }
            catch (Exception e){

            }
            if(currentFragment ==null){
                return;
            }
            addVersesInBackground(currentFragment);
        }
    }

    /**
     * Takes the parent's parser data for this position and decides between parsing, rebuilding, or
     * only refreshing the title. A page with no items copies the start location and parses. A page
     * with items rebuilds its views when the checked container is missing or empty; that container
     * is leftLayout_Relative in bottom mode and leftLayout otherwise. Otherwise it only calls
     * handleChapterData. setLeftData on the parent runs in both cases.
     */
    public void addVersesInBackground(BibleReaderFragment currentFragment) {
        if (currentFragment == null) {
            return;
        }
        // A null result means the parent has not prepared data for this page yet, so nothing
        // happens.
        BibleReaderFragment.ParserData parserData = currentFragment.getParserData(this.currentPos);

        if (parserData != null) {

            currentFragment.updateBibleBookMark(parserData);
        } else {
            return;
        }
        // The fill direction always follows the parent's data, even when items are already loaded.
        addFromBottom = parserData.addFromBottom;
        if (chapterDataList.isEmpty()) {
            getNextPageDetails(parserData);
            loadChapterData();
        } else {
            if (addFromBottom) {
                if (leftLayout_Relative == null || leftLayout_Relative.getChildCount() == 0) {
                    getPreviousPageDetails(parserData);
                    loadVerseData();
                    currentFragment.setLeftData();
                } else {

                    handleChapterData(bid, cid, id);
                    currentFragment.setLeftData();
                }
            } else {
                if (leftLayout == null || leftLayout.getChildCount() == 0) {
                    getPreviousPageDetails(parserData);
                    loadVerseData();
                    currentFragment.setLeftData();
                } else {

                    handleChapterData(bid, cid, id);
                    currentFragment.setLeftData();
                }
            }
        }
    }

    /**
     * Copies the start location, carried text, article rows and header flags for a page about to
     * be parsed. The parent's next_* values become this page's start, and this page's own next_*
     * are cleared until the parser reports them. A null article list becomes an empty one.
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
        inspaArctilceData = parserData.inspaArctilceData != null ? parserData.inspaArctilceData : new ArrayList<>();
        nextVerseData = parserData.nextVerseData;
        showBook = parserData.showBook;
        showChapter = parserData.showChapter;
    }

    /**
     * The same copy as getNextPageDetails, except that history recording is always switched off.
     * It is used when a page is rebuilt from items it already holds.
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
        inspaArctilceData = parserData.inspaArctilceData != null ? parserData.inspaArctilceData : new ArrayList<>();
        showBook = parserData.showBook;
        showChapter = parserData.showChapter;
    }

    /**
     * Runs the parser on the shared thread pool rather than AsyncTask's default serial executor,
     * so one page's parse is not queued behind another page's.
     */
    private void loadChapterData() {
        new ParserTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Parser callback. It stores a copy of the parsed items and where parsing stopped, which
     * becomes the next page's start. onPostExecute reads chapterDataList afterwards.
     */
    @Override
    public void onChapterLoaded(ArrayList<ChapterData> chapterData, String next_bid, String next_cid, String next_id) {
        chapterDataList = new ArrayList<>(chapterData);
        this.next_bid = next_bid;
        this.next_cid = next_cid;
        this.next_id = next_id;
    }

    /**
     * Parses this page's items off the UI thread. Then, on the UI thread, it orders them for the
     * fill direction, expands article items into rows and starts building views.
     */
    private class ParserTask extends AsyncTask<Boolean, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(Boolean... booleans) {
            RORBibleParser rorBibleParser = new RORBibleParser();
            try {
                // The parser receives the last New Testament full name and the first Old Testament
                // full name supplied by the host.
                String NTBookShortTitle = homeActivity.getNewTestamentsFullNamesArray()[(homeActivity.getNewTestamentsFullNamesArray().length - 1)];
                String OldTestamentsFullNamesArray = homeActivity.getOldTestamentsFullNamesArray()[0];
                // For bottom-up pages, the host finds a location up to MAX_PREVIOUS_VERSE_COUNT
                // verses before the start verse. Parsing runs forward from there with both headers
                // on, and onPostExecute later cuts the list so it ends at the start verse. An
                // empty or blank lookup result leaves nothing parsed.
                if (addFromBottom) {
                    ArrayList<String> details = homeActivity.getPreviousRootVerseDetailsMainBible(bid, cid, id, CommonUtils.MAX_PREVIOUS_VERSE_COUNT);
                    if (!details.isEmpty() && !TextUtils.isEmpty(details.get(0))) {
                        showBook = true;
                        showChapter = true;
                        rorBibleParser.loadVersesFromFileParts(details.get(0), details.get(1), details.get(2), CommonUtils.MAX_VERSE_COUNT, BibleInfiniteVerseFragment.this, showChapter, showBook, homeActivity.getSelectedBibleFilePath(), NTBookShortTitle, OldTestamentsFullNamesArray, addFromBottom, true);

                    }
                } else {
                    rorBibleParser.loadVersesFromFileParts(bid, cid, id, CommonUtils.MAX_VERSE_COUNT, BibleInfiniteVerseFragment.this, showChapter, showBook, homeActivity.getSelectedBibleFilePath(), NTBookShortTitle, OldTestamentsFullNamesArray, addFromBottom, true);
                }
            } catch (Exception ex) {
                // A parse failure is only logged. onPostExecute still runs with whatever
                // chapterDataList holds.
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            ArrayList<ChapterData> list = new ArrayList<>(chapterDataList);
            // Bottom-up pages are reversed, so the start verse comes first and the items that read
            // before it follow. Items ahead of the start verse in the reversed list, which come
            // after it in reading order, are dropped. For parsed verses 8 to 12 with start verse
            // 10, the reversed list 12,11,10,9,8 loses 12 and 11 and becomes 10,9,8. If no verse
            // matches, the loop empties the list.
            if (addFromBottom) {
                Collections.reverse(list);
                ListIterator<ChapterData> iterator = list.listIterator();
                while (iterator.hasNext()) {
                    ChapterData chapterData = iterator.next();
                    // A match needs a verse item (dataType 3) whose book, chapter and verse equal
                    // the start location, compared without case.
                    boolean isEndPoint = chapterData.dataType == 3 &&
                            chapterData.bid.equalsIgnoreCase(bid) &&
                            chapterData.cid.equalsIgnoreCase(cid) &&
                            chapterData.verseId.equalsIgnoreCase(id);
                    if (!isEndPoint) {
                        iterator.remove();
                    } else {
                        break;
                    }
                }
            }
            // Rebuilds the list, turning each inspiration article item (dataType 4) into display
            // rows. Articles pair up in page order. The first of a pair gets a header row (1)
            // before its title (2), author (3) and read/play (4) rows, all numbered article 1. The
            // second gets title, author and read/play rows numbered article 2, then a footer row
            // (5). Articles A and B become A1 A2 A3 A4 B2 B3 B4 B5: eight rows, the group that the
            // overflow code moves as a whole.
            chapterDataList = new ArrayList<>();
            int inspCount = 0;
            for (ChapterData chapterData : list) {
                if (chapterData.dataType == 4) { //INSPA
                    boolean isEven = inspCount % 2 == 0;
                    if (isEven) {
                        ChapterData chapterData1 = new ChapterData(chapterData);
                        chapterData1.inspDataType = 1;
                        chapterDataList.add(chapterData1);
                    }
                    ChapterData chapterData2 = new ChapterData(chapterData);
                    chapterData2.inspDataType = 2;
                    chapterData2.inspaArticleNumber = isEven ? 1 : 2;
                    chapterDataList.add(chapterData2);
                    ChapterData chapterData3 = new ChapterData(chapterData);
                    chapterData3.inspDataType = 3;
                    chapterData3.inspaArticleNumber = isEven ? 1 : 2;
                    chapterDataList.add(chapterData3);
                    ChapterData chapterData4 = new ChapterData(chapterData);
                    chapterData4.inspDataType = 4;
                    chapterData4.inspaArticleNumber = isEven ? 1 : 2;
                    chapterDataList.add(chapterData4);
                    if (!isEven) {
                        ChapterData chapterData5 = new ChapterData(chapterData);
                        chapterData5.inspDataType = 5;
                        chapterDataList.add(chapterData5);
                    }

                    inspCount++;
                } else {
                    chapterDataList.add(chapterData);
                }
            }
            boolean isStrongDisplayed = UserPreferences.getInstance(homeActivity).isStrongNumberDisplayed("top");
            // Records the location and builds the page from the reordered list.
            loadVerseData();
        }


    }

    /**
     * Clears padding on all four containers. They are looked up in showData, so this must run
     * after showData.
     */
    public void setViewszeroPadding() {
        leftLayout.setPadding(0, 0, 0, 0);
        rightLayout.setPadding(0, 0, 0, 0);
        leftLayout_Relative.setPadding(0, 0, 0, 0);
        rightLayout_Relative.setPadding(0, 0, 0, 0);
    }

    /**
     * Sets a bottom margin from the bibleMargin_Bottom dimension on all four containers. Like
     * setViewszeroPadding, it needs showData to have run.
     */
    public void setViewsPadding() {
        leftLayout.setPadding(0, 0, 0, (int) homeActivity.getResources().getDimension(R.dimen.bibleMargin_Bottom));
        rightLayout.setPadding(0, 0, 0, (int) homeActivity.getResources().getDimension(R.dimen.bibleMargin_Bottom));
        leftLayout_Relative.setPadding(0, 0, 0, (int) homeActivity.getResources().getDimension(R.dimen.bibleMargin_Bottom));
        rightLayout_Relative.setPadding(0, 0, 0, (int) homeActivity.getResources().getDimension(R.dimen.bibleMargin_Bottom));
    }

    /**
     * Records history and title for the start location, then rebuilds the views. handleChapterData
     * runs first, so in bottom mode it returns early when the columns have not been looked up yet.
     */
    private void loadVerseData() {
        handleChapterData(bid, cid, id);
        showData();

    }

    /**
     * Records the location being read. It writes history, saves the last seen page, sets the
     * host's title and selection, syncs the split view when enabled, and updates the bookmark
     * icon. It acts only for the page that is visible and is the parent pager's current item, so
     * neighbouring pages built in the background leave this shared state alone.
     */
    private void handleChapterData(String bid, String cid, String id) {
        BibleReaderFragment currentFragment=null;
        try {
             currentFragment = (BibleReaderFragment) homeActivity.getCurrentFragment();
        }
        catch (Exception e){
        }
        try {
            // only the visible current page updates history and title
            if (!isVisibleToUser || (currentFragment != null && currentFragment.getMainViewPagerCurrentPosition() != currentPos)) {
                return;
            }
            // In bottom mode the start verse sits at the bottom of the page, so the location is
            // replaced by the first verse shown, found with getFirstIndexData. If the columns do
            // not exist yet or no verse is shown, nothing is recorded.
            if (addFromBottom) {
                if (leftLayout != null) {
                    ChapterData data = getFirstIndexData();
                    if (data != null) {
                        bid = data.bid;
                        cid = data.cid;
                        id = data.verseId;
                    } else {
                        return;
                    }

                } else {
                    return;
                }
            }

            addToHistory(bid, cid, id);
            saveLastSeenPage(bid, cid, id);
            setHomeScreenTitle(bid, cid, id);
            // The split view follows the reader only when its slide menu is shown and a Bible has
            // been chosen for it.
            if (UserPreferences.getInstance(homeActivity).isSplitViewInSync()) {

                if (currentFragment.isSlideMenuShown() && !TextUtils.isEmpty(currentFragment.selectedBiblePath)) {
                    currentFragment.updateSplitViewBibleFromViewPager(bid, cid, id);
                }

            }

            homeActivity.img_bookmark.setBackgroundResource(homeActivity.isBookMarked() ? R.drawable.bookmark_on : R.drawable.bookmark_off);
        } catch (Exception e) {
            // Any failure is logged and skips the steps after it.
            e.printStackTrace();
        }
    }

    /**
     * Writes one history row when addToHistory is set. For book X, chapter 3, verse 16 the title
     * is "X 3:16" and the link is "X#3#16". The row also stores the selected Bible's id and name.
     */
    private void addToHistory(String bidSelected, String cidSelected, String idSelected) {
        String titleText = bidSelected + " " + cidSelected + ":" + idSelected;

        if (addToHistory) {
            HistoryEntity historyEntity = new HistoryEntity();
            historyEntity.HistoryTitle = titleText;
            HistoryDBHelper historyDBHelper = new HistoryDBHelper(homeActivity);
            historyEntity.HistoryDate = CommonUtils.getCurrentDate();
            historyEntity.SupportingLink = bidSelected + "#" + cidSelected + "#" + idSelected;
            historyEntity.iBookId = homeActivity.getSelectedBibleID();
            historyEntity.vXmlBookName = homeActivity.getSelectedBibleName();
            historyDBHelper.insert(historyEntity);
        }

    }

    /**
     * Shows the short form of the location, rendered from HTML, in the host's title. It also
     * stores the three parts on the host as its selected location.
     */
    private void setHomeScreenTitle(String bidSelected, String cidSelected, String idSelected) {
        String titleText = bidSelected + " " + cidSelected + ":" + idSelected;
        String text = CommonUtils.getShortTitle(homeActivity, homeActivity.getSelectedBibleID(), titleText, true);
        homeActivity.txt_chapter_verse.setText(Html.fromHtml(text), TextView.BufferType.SPANNABLE);
        homeActivity.bidSelected = bidSelected;
        homeActivity.cidSelected = cidSelected;
        homeActivity.idSelected = idSelected;
    }

    /**
     * Keeps a single last-visited row. The first row read is updated in place, or a row is
     * inserted when the table is empty.
     */
    private void saveLastSeenPage(String bidSelected, String cidSelected, String idSelected) {
        LastVisitedBookDBHelper lastVisitedBookDBHelper = new LastVisitedBookDBHelper(homeActivity);
        List<LastVisitedBookEntity> entityList = lastVisitedBookDBHelper.read();
        if (entityList != null && !entityList.isEmpty()) {
            LastVisitedBookEntity lastVisitedBookEntity = entityList.get(0);
            lastVisitedBookEntity.Title = bidSelected;
            lastVisitedBookEntity.Chapter = cidSelected;
            lastVisitedBookEntity.Verse = idSelected;
            lastVisitedBookEntity.iBookId = homeActivity.getSelectedBibleID();
            lastVisitedBookEntity.vXmlBookName = homeActivity.getSelectedBibleName();
            lastVisitedBookDBHelper.update(lastVisitedBookEntity);

        } else {
            LastVisitedBookEntity lastVisitedBookEntity = new LastVisitedBookEntity();
            lastVisitedBookEntity.Title = bidSelected;
            lastVisitedBookEntity.Chapter = cidSelected;
            lastVisitedBookEntity.Verse = idSelected;
            lastVisitedBookEntity.iBookId = homeActivity.getSelectedBibleID();
            lastVisitedBookEntity.vXmlBookName = homeActivity.getSelectedBibleName();
            lastVisitedBookDBHelper.insert(lastVisitedBookEntity);


        }
    }

    /**
     * Starts building the page. It finds and clears the four containers, resets the cursor to the
     * first item, puts any carried article rows first, shows any carried verse text, and adds the
     * first item. Only the first item is added here; onGlobalLayout adds every later item after
     * the previous one has been laid out. With no items, the containers stay empty.
     */
    public void showData() {
        leftLayout = (LinearLayout) rootView.findViewById(R.id.leftLayout);
        // Taps on the column backgrounds go to onClick, which closes any of the host's open
        // popups.
        leftLayout.setOnClickListener(this);
        leftLayout.removeAllViews();
        rightLayout = (LinearLayout) rootView.findViewById(R.id.rightLayout);
        rightLayout.setOnClickListener(this);
        rightLayout.removeAllViews();
        leftLayout_Relative = (RelativeLayout) rootView.findViewById(R.id.leftLayout_relative);
        leftLayout_Relative.setOnClickListener(this);
        leftLayout_Relative.removeAllViews();
        rightLayout_Relative = (RelativeLayout) rootView.findViewById(R.id.rightLayout_relative);
        rightLayout_Relative.setOnClickListener(this);
        rightLayout_Relative.removeAllViews();
        // The cursor returns to item 1, so view ids restart at 1 for every rebuild.
        viewIdLeft = 1;
        if (chapterDataList.isEmpty()) {
            return;
        }


        /*
        * Show inspa articles first
        * */
        if (inspaArctilceData == null || inspaArctilceData.isEmpty()) {
            // With nothing carried over, article rows can still come from the first item's
            // inspaListFromParser, converted by CommonUtils.
            if (chapterDataList.get(0).inspaListFromParser != null && !chapterDataList.get(0).inspaListFromParser.isEmpty()) {
                inspaArctilceData = CommonUtils.getInspaArticlesFromInspaId(chapterDataList.get(0).inspaListFromParser);

            }
        }
        // Carried article rows go before the parsed items. The field is then replaced with an
        // empty list, so a later rebuild does not add them twice.
        if (inspaArctilceData != null && !inspaArctilceData.isEmpty()) {

            ArrayList<ChapterData> chapterDataTempList = new ArrayList<>(chapterDataList);
            chapterDataList.clear();
            chapterDataList.addAll(inspaArctilceData);
            chapterDataList.addAll(chapterDataTempList);
            inspaArctilceData = new ArrayList<>();
        }
        // Bottom mode uses the RelativeLayouts, where each view is placed above the previous one.
        // The right container fills first and the left one second.
        if (addFromBottom) {

            // Single column: all weight goes to the right container and none to the left, so one
            // column takes the full width.
            if (!isTwoColumnDisplay){
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.leftLayout_Relative.getLayoutParams();
                layoutParams.weight = 0.0f;
                this.leftLayout_Relative.setLayoutParams(layoutParams);
                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) this.rightLayout_Relative.getLayoutParams();
                layoutParams2.weight = 1.0f;
                this.rightLayout_Relative.setLayoutParams(layoutParams2);

            }
            leftLayout_Relative.setVisibility(View.VISIBLE);


            rightLayout_Relative.setVisibility(View.VISIBLE);


            leftLayout.setVisibility(View.GONE);


            rightLayout.setVisibility(View.GONE);


            // Text carried over from the previous page becomes the first verse view. It is tagged
            // VERSE and carries its item, but it gets no id and no layout listener, so the layout
            // chain starts with the first parsed item.
            if (!TextUtils.isEmpty(leftText)) {
                currentBibleView = new LinearLayout(homeActivity);
                currentBibleView.setLayoutParams(getLayoutParams());
                currentBibleView.setTag("VERSE");
                View layout = null;
                layout = (View) LayoutInflater.from(homeActivity).inflate(
                        R.layout.layout_bibleverse, null);
                layout.setTag(nextVerseData);
                TextView txt_bibleverse = (TextView) layout.findViewById(R.id.txt_bible_text);
                txt_bibleverse.setText(leftText);
                setVerseProperties(txt_bibleverse);
                // Styling and spans apply to the carried text alone. updateRefernces shifts the
                // item's reference offsets to match this partial text.
                setSpannableBibleText(txt_bibleverse, nextVerseData, leftText);
                currentBibleView.addView(layout);
                rightLayout_Relative.addView(currentBibleView);
                CommonUtils.setViewVisibleAnimation(currentBibleView);
                leftText = "";
                nextVerseData = null;

            }


            // Builds the first parsed item. Its own layout listener then drives the rest of the
            // fill.
            addBibleVerses(viewIdLeft);
            rightLayout_Relative.addView(currentBibleView);
            CommonUtils.setViewVisibleAnimation(currentBibleView);

        } else {
            // Top-down single column: all weight goes to leftLayout, so it spans the full width.
            if (!isTwoColumnDisplay){
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.leftLayout.getLayoutParams();
                layoutParams.weight = 1.0f;
                this.leftLayout.setLayoutParams(layoutParams);
                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) this.rightLayout.getLayoutParams();
                layoutParams2.weight = 0.0f;
                this.rightLayout.setLayoutParams(layoutParams2);
            }

            leftLayout_Relative.setVisibility(View.GONE);


            rightLayout_Relative.setVisibility(View.GONE);


            leftLayout.setVisibility(View.VISIBLE);


            rightLayout.setVisibility(View.VISIBLE);

            // In top-down mode the carried text opens leftLayout, with full-width wrap-content
            // parameters instead of the stacking ones.
            if (!TextUtils.isEmpty(leftText)) {
                currentBibleView = new LinearLayout(homeActivity);
                currentBibleView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                currentBibleView.setTag("VERSE");
                View layout = null;
                layout = (View) LayoutInflater.from(homeActivity).inflate(
                        R.layout.layout_bibleverse, null);
                layout.setTag(nextVerseData);
                TextView txt_bibleverse = (TextView) layout.findViewById(R.id.txt_bible_text);
                txt_bibleverse.setText(leftText);
                setVerseProperties(txt_bibleverse);
                setSpannableBibleText(txt_bibleverse, nextVerseData, leftText);
                currentBibleView.addView(layout);
                leftLayout.addView(currentBibleView);

                CommonUtils.setViewVisibleAnimation(currentBibleView);
                leftText = "";
                nextVerseData = null;

            }

            addBibleVerses(viewIdLeft);
            // No first view was built, so nothing is added and the fill does not start.
            if (currentBibleView == null) {
                return;
            }
            leftLayout.addView(currentBibleView);
            CommonUtils.setViewVisibleAnimation(currentBibleView);
        }

    }

    /**
     * Handles taps on column backgrounds, header roots and verse text. In multi-select mode, a tap
     * on verse text toggles that verse's tick and its place in selectedVersesList. Otherwise a tap
     * only closes an open search, chapter or history popup.
     */
    @Override
    public void onClick(View v) {

        if(isMultiSelectModeActivated && v.getId()==R.id.txt_bible_text){
            // The verse text's parent is the inflated verse layout. Its tag is the verse item set
            // by getText, and it holds the tick view.
            View parentView = (View) v.getParent();
            View tick = parentView.findViewById(R.id.ch_verse_selection);
            if (tick.getVisibility() == View.VISIBLE) {
                tick.setVisibility(View.INVISIBLE);
                ChapterData cData = (ChapterData) parentView.getTag();
                // Deselecting removes the first selected entry with the same book, chapter and
                // verse, then returns.
                ListIterator<ChapterData> iterator = selectedVersesList.listIterator();
                while (iterator.hasNext()) {
                    ChapterData data = iterator.next();
                    boolean matches = cData.matches(data.bid, data.cid, data.verseId);
                    if (matches) {
                        iterator.remove();
                        return;
                    }
                }
            }else{
                boolean isSelected = true;
                ChapterData cData = (ChapterData) parentView.getTag();
                // A new selection must match the existing ones in book, and then in chapter.
                // Otherwise an alert names the mismatch and nothing is selected. An empty
                // selection accepts any verse.
                if (!selectedVersesList.isEmpty()) {
                    boolean fromSameBook = CommonUtils.isFromSameBook(cData.bid, selectedVersesList);
                    boolean fromSameChapter = true;
                    if (fromSameBook) {
                        fromSameChapter = CommonUtils.isFromSameChapter(cData.cid, selectedVersesList);
                    }

                    isSelected = fromSameBook && fromSameChapter;
                    if (isSelected) {
                        tick.setVisibility(View.VISIBLE);
                        selectedVersesList.add(cData);
                    } else {
                        if (!fromSameBook) {
                            String error_msg = "Please select scriptures from same book";
                            CommonUtils.showAlert(homeActivity, error_msg, false);

                        } else {
                            String error_msg = "Please select scriptures from same Chapter";
                            CommonUtils.showAlert(homeActivity, error_msg, false);
                        }
                    }
                }else{
                      tick.setVisibility(View.VISIBLE);
                        selectedVersesList.add(cData);

                }

            }

            return;
        }
        // Outside multi-select mode, a tap only closes the host's popup grids.
        if ((v.getId() == R.id.leftLayout) || (v.getId() == R.id.rightLayout) || (v.getId() == R.id.txt_bible_text) || (v.getId() == R.id.layoutRootView)) {

            if ((homeActivity.search_popup_Layout.getVisibility() == View.VISIBLE) || (homeActivity.chapter_popup_Layout.getVisibility() == View.VISIBLE) || (homeActivity.history_popup_Layout.getVisibility() == View.VISIBLE)) {
                homeActivity.hideGrid();
                return;

            }

        }
    }


    /**
     * Inflates the notification page layout that holds mainLayout and the four column containers.
     */
    private View loadVerseView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.bible_reader_viewpager_layout_notification, container, false);
        return view;
    }

    private View loadTextView() {
        TextView tv = new TextView(homeActivity);
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setText(text);
        tv.setTextSize(30);
        tv.setTextColor(Color.RED);
        return tv;
    }


    /**
     * Builds the view for item viewIdLeft - 1 by its dataType: 1 chapter header, 2 book header, 3
     * verse, 4 inspiration row, 6 section header. Each builder stores the view in currentBibleView
     * with id index + 1, and the caller adds it to a column. The item is chosen from viewIdLeft,
     * so callers set viewIdLeft before calling.
     */
    private void addBibleVerses(int pos) {
        ChapterData chapterData = chapterDataList.get(viewIdLeft - 1);
        switch (chapterData.dataType) {

            case 1:
                getChapter(chapterData, viewIdLeft - 1);
                break;
            case 2:
                getBook(chapterData, viewIdLeft - 1);
                break;
            case 3:
                getText(chapterData, viewIdLeft - 1);
                break;
            case 4:
                // An inspiration row looks up its article by inspa_id, which the item holds in its
                // data. When no article is found, no view is built.
                String whereVerseIDQuery = "inspa_id = ?";
                List<InspaArticleEntity> entityList = new InspArticlesDBHelper(homeActivity).read(null, whereVerseIDQuery, new String[]{chapterData.data}, null);
                if (entityList.size() > 0 && entityList.get(0) != null) {
                    getInspArticle(viewIdLeft - 1, entityList.get(0), chapterData);
                }
                break;
            case 6:
                getSectionHeader(chapterData, viewIdLeft - 1);
                break;
            default:
                break;

        }

    }

    /**
     * Counts children whose height is zero after layout. isViewVisible treats any such child as
     * not fitting.
     */
    private int getZeroChildCount(LinearLayout ll) {
        int zeroCount = 0;
        for (int i = 0; i < ll.getChildCount(); i++) {
            if ((ll.getChildAt(i)).getHeight() == 0) {
                zeroCount++;
            }
        }
        return zeroCount;
    }

    private int getZeroChildCount(RelativeLayout ll) {
        int zeroCount = 0;
        for (int i = 0; i < ll.getChildCount(); i++) {
            if ((ll.getChildAt(i)).getHeight() == 0) {
                zeroCount++;
            }
        }
        return zeroCount;
    }

    /**
     * Sums the heights of children that have a height, skipping zero-height ones.
     */
    private int getHeightOfChildren(LinearLayout ll) {
        int childHeight = 0;
        for (int i = 0; i < ll.getChildCount(); i++) {
            if ((ll.getChildAt(i)).getHeight() != 0) {
                childHeight += (ll.getChildAt(i)).getHeight();

            }

        }
        return childHeight;
    }

    private int getHeightOfChildren(RelativeLayout ll) {
        int childHeight = 0;
        for (int i = 0; i < ll.getChildCount(); i++) {
            if ((ll.getChildAt(i)).getHeight() != 0) {
                childHeight += (ll.getChildAt(i)).getHeight();

            }

        }
        return childHeight;
    }

    /**
     * Decides whether the column being filled still had room for the latest view. Bottom mode
     * checks leftLayout_Relative once it has children, otherwise rightLayout_Relative. Top mode
     * checks rightLayout once it has children, otherwise leftLayout.
     */
    private boolean isViewVisible() {
        if (addFromBottom) {
            RelativeLayout r = null;
            if (leftLayout_Relative.getChildCount() > 0) {
                r = leftLayout_Relative;
            } else {
                r = rightLayout_Relative;
            }

            // The cached heights are refreshed only while the children's total does not exceed the
            // parent's height. Any child with zero height makes the method return false and clears
            // the cache for the next column. In every other case it returns true.
            if (height_Children <= height_Parent) {
                if (height_Parent == 0) {
                    height_Parent = r.getHeight();
                }
                height_Children = getHeightOfChildren(r);
                if (getZeroChildCount(r) > 0) {
                    height_Children = 0;
                    height_Parent = 0;
                    return false;
                }
            }
        } else {
            LinearLayout r = null;
            if (rightLayout.getChildCount() > 0) {
                r = rightLayout;
            } else {
                r = leftLayout;
            }
            if (height_Children <= height_Parent) {
                if (height_Parent == 0) {
                    height_Parent = r.getHeight();
                }
                height_Children = getHeightOfChildren(r);
                if (getZeroChildCount(r) > 0) {
                    height_Children = 0;
                    height_Parent = 0;
                    return false;
                }
            }
        }
        return true;
    }

    private int getVisiblePercent(View v) {
        if (v.isShown()) {
            Rect r = new Rect();
            v.getGlobalVisibleRect(r);
            double sVisible = r.width() * r.height();
            double sTotal = v.getWidth() * v.getHeight();
            return (int) (100 * sVisible / sTotal);
        } else {
            return -1;
        }
    }

    /**
     * Runs after a newly built view has been laid out. It checks whether that view fit,
     * unregisters this listener from the current view's observer, then hands the result to the
     * fill routine for the page's direction. That routine either adds the next item or closes the
     * page. Nothing happens when there are no items.
     */
    @Override
    public void onGlobalLayout() {
        if (chapterDataList.isEmpty()) {
            return;
        }
        boolean isViewVisible = isViewVisible();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            currentBibleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            currentBibleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }

        if (addFromBottom) {
            addFromBottom(isViewVisible);
        } else {
            addFromTop(isViewVisible);
        }
    }

    /**
     * One step of the bottom-up fill. Views stack upward in rightLayout_Relative, then in
     * leftLayout_Relative. First, a verse that only partly fits the first column is trimmed. Then,
     * if there was room, the next item is added. If not, the page either moves to the second
     * column or, when no column is left, gives its overflow and next start to a neighbouring page.
     */
    private void addFromBottom(boolean isViewVisible) {
        View child = null;
        String leftVerse = "";
        TextView txt_bible_text = null;
        TextView txt_bible_text1 = null;

        /*
         * Trim the last verse of the first column to its visible lines
         * */
        if (leftLayout_Relative.getChildCount() == 0) {
            // In bottom mode the last child is the topmost view, which is the one just laid out.
            child = rightLayout_Relative.getChildAt(rightLayout_Relative.getChildCount() - 1);
            if (((String) child.getTag()).equalsIgnoreCase("VERSE")) {
                try {
                    TextView txt_bible_text2 = (TextView) child.findViewById(R.id.txt_bible_text);
                    String fullVerse = txt_bible_text2.getText().toString().trim();
                    // The view id minus one gives the item index. For a verse, the untrimmed text
                    // comes from the item, because the view holds styled text with an appended
                    // newline.
                    int viewID = child.getId() - 1;
                    if (chapterDataList.get(viewID).dataType == 3) {
                        fullVerse = chapterDataList.get(viewID).data;
                    }
                    // Finds the lines that fit within the view's height. A line whose bottom
                    // extends past that height is not counted.
                    int height = txt_bible_text2.getHeight();
                    int scroll = txt_bible_text2.getScrollY();
                    Layout layout = txt_bible_text2.getLayout();
                    int startline = layout.getLineForVertical(scroll);
                    int bottomVisibleLine = layout.getLineForVertical(scroll + height);

                    if (txt_bible_text2.getHeight() < layout.getLineBottom(bottomVisibleLine)) {
                        bottomVisibleLine--;
                    }
                    txt_bible_text2.getLayout().getLineStart(startline);
                    int endIndex = txt_bible_text2.getLayout().getLineEnd(bottomVisibleLine);
                    int length = txt_bible_text2.getText().toString().length();
                    // Text is cut at the top here, so the kept part is the end of the verse. The
                    // expression equals length minus endIndex. For 120 characters with 80 fitting,
                    // startIndex is 40, then moves back to the space before it so no word is
                    // split.
                    int startIndex = length - (fullVerse.substring(length - endIndex, length)).length();
                    if (startIndex < fullVerse.trim().length()) {
                        while (startIndex > 0 && fullVerse.trim().charAt(startIndex) != ' ') {
                            startIndex--;
                        }
                    }
                    // The visible tail replaces the view's text.
                    String visibleVerse = txt_bible_text2.getText().toString().substring(startIndex).trim();
                    txt_bible_text2.setText(visibleVerse.trim());
                    // If the verse was cut, this column has no more room. The split is computed
                    // again the same way on the item's full text, and the cut-off head is kept in
                    // leftVerse for the bottom of the next column.
                    if (!visibleVerse.trim().equalsIgnoreCase(fullVerse.trim())) {
                        isViewVisible = false;
                        visibleVerse.trim().equalsIgnoreCase("");
                        if (leftLayout_Relative.getChildCount() == 0) {
                            int visibleLength = visibleVerse.trim().length();
                            int splitIndex = fullVerse.trim().length() - visibleLength;
                            if (splitIndex < fullVerse.trim().length()) {
                                while (splitIndex > 0 && fullVerse.trim().charAt(splitIndex) != ' ') {
                                    splitIndex--;
                                }
                            }
                            visibleVerse = fullVerse.substring(splitIndex);
                            try {
                                leftVerse = fullVerse.substring(0, splitIndex);
                            } catch (Exception e) {

                            }
                        }
                    }
                    int viewID1 = viewIdLeft - 1;
                    setSpannableBibleText(txt_bible_text2, chapterDataList.get(viewID1), visibleVerse);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        }


        // Room was left, so the fill moves to the next item. Past the last item, the title is
        // updated and left scrolling on the parent is disabled.
        if (isViewVisible) {
            viewIdLeft++;
            if ((viewIdLeft - 1) >= chapterDataList.size()) {
                updateTitleText();
                BibleReaderFragment fragment = (BibleReaderFragment) homeActivity.getCurrentFragment();
                fragment.setLeftScrollEnabled(false);
                return;
            }
            // The fill continues in whichever column is already in use. A newly built verse gets
            // its spans applied again on the text it was built with.
            if (leftLayout_Relative.getChildCount() > 0) {
                addBibleVerses(viewIdLeft);
                ChapterData cData = chapterDataList.get(viewIdLeft - 1);
                if (cData.dataType == 3) {
                    TextView txt_bibleverse = (TextView) currentBibleView.findViewById(R.id.txt_bible_text);
                    String text = txt_bibleverse.getText().toString();
                    setSpannableBibleText(txt_bibleverse, cData, text);
                }

                // addView throws when the view already has a parent. The fallback detaches it from
                // that parent and adds it again.
                try {
                    leftLayout_Relative.addView(currentBibleView);
                } catch (Exception ex) {
                    ViewGroup parent = (ViewGroup) currentBibleView.getParent();
                    parent.removeView(currentBibleView);
                    leftLayout_Relative.addView(currentBibleView);
                }
                CommonUtils.setViewVisibleAnimation(currentBibleView);
            } else {

                addBibleVerses(viewIdLeft);
                try {
                    rightLayout_Relative.addView(currentBibleView);
                } catch (Exception ex) {
                    ViewGroup parent = (ViewGroup) currentBibleView.getParent();
                    parent.removeView(currentBibleView);
                    rightLayout_Relative.addView(currentBibleView);
                }
                CommonUtils.setViewVisibleAnimation(currentBibleView);
            }
        } else {

            // No room was left and the second column is still empty, so the first column is full.
            if (leftLayout_Relative.getChildCount() == 0) {
                /*
                 * Single column: trim the overflowing verse and hand the rest to the next page
                 * */
                if(!isTwoColumnDisplay){
                // Single column: the page ends here. The last child is the view that did not fit.
                // The verse to trim is the child before it, or the one before that when that child
                // is not a verse.
                try {

                    View child1 = rightLayout_Relative.getChildAt(rightLayout_Relative.getChildCount() - 2);
                    String tag = (String) child1.getTag();

                    if (!tag.equalsIgnoreCase("VERSE")) {
                        child1 = rightLayout_Relative.getChildAt(rightLayout_Relative.getChildCount() - 3);
                        tag = (String) child1.getTag();
                    }
                    ChapterData chapterData = null;
                    if (tag.equalsIgnoreCase("VERSE")) {
                        try {
                            txt_bible_text = (TextView) child1.findViewById(R.id.txt_bible_text);
                            String fullVerse = txt_bible_text.getText().toString().trim();
                            chapterData = chapterDataList.get(viewIdLeft - 1);

                            int viewID = child1.getId() - 1;
                            if (chapterDataList.get(viewID).dataType == 3) {
                                fullVerse = chapterDataList.get(viewID).data;
                                chapterData = chapterDataList.get(viewID);

                            }
                            // Trims the verse to the lines that fit, taken from the start of the
                            // text and capped at the full length.
                            int height = txt_bible_text.getHeight();
                            int scroll = txt_bible_text.getScrollY();
                            Layout layout = txt_bible_text.getLayout();
                            int startline = layout.getLineForVertical(scroll);
                            int bottomVisibleLine = layout.getLineForVertical(scroll + height);
                            if (txt_bible_text.getHeight() < layout.getLineBottom(bottomVisibleLine)) {
                                bottomVisibleLine--;
                            }
                            int startIndex = txt_bible_text.getLayout().getLineStart(startline);
                            int endIndex = txt_bible_text.getLayout().getLineEnd(bottomVisibleLine);
                            if (endIndex > fullVerse.length()) {
                                endIndex = fullVerse.length();
                            }
                            String visibleVerse = fullVerse.substring(startIndex, endIndex).trim();
                            txt_bible_text.setText(visibleVerse);
                            // When the verse was cut, the split is placed at the space at or
                            // before (full length minus visible length) characters. The part from
                            // there on stays on this page. The part before it goes to the next
                            // page as leftText, with this item as nextVerseData.
                            if (!visibleVerse.trim().equalsIgnoreCase(fullVerse.trim())) {
                                int splitIndex = fullVerse.trim().length() - visibleVerse.trim().length();
                                if (splitIndex < fullVerse.trim().length()) {
                                    while (splitIndex > 0 && fullVerse.trim().charAt(splitIndex) != ' ') {
                                        splitIndex--;
                                    }
                                }

                                visibleVerse = fullVerse.substring(splitIndex);
                                fullVerse.substring(visibleVerse.length() > fullVerse.length() ? fullVerse.length() : visibleVerse.length());
                                nextVerseData = chapterData;
                                try {
                                    leftText = fullVerse.substring(0, splitIndex);
                                } catch (Exception e) {

                                }
                            }

                            setSpannableBibleText(txt_bible_text, chapterData, visibleVerse);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    // Removes the view that did not fit.
                    rightLayout_Relative.removeViewAt(rightLayout_Relative.getChildCount() - 1);
                    BibleReaderFragment fragment = (BibleReaderFragment) homeActivity.getCurrentFragment();
                    String nextBId = chapterData.bid;
                    String nextCId = chapterData.cid;
                    String nextVId = chapterData.verseId;
                    // Position of the page before this one, wrapping from 0 to the last page. If
                    // the parent has no data for that page yet, it gets the location before this
                    // verse as its start, this verse as a second location, no history, and
                    // bottom-up filling.
                    int viewPagerPosition = (currentPos == 0 ? fragment.pages.length : currentPos) - 1;

                    if (fragment.parserDataArrayList.get(viewPagerPosition) == null) {

                        ArrayList<String> previousRootVerse = homeActivity.getPreviousVerseDetailsMainBible(nextBId, nextCId, nextVId);
                        fragment.setData(viewPagerPosition, null, null, previousRootVerse.get(0), previousRootVerse.get(1), previousRootVerse.get(2), showBook, showChapter, nextBId, nextCId, nextVId, false, true, null);
                    }
                    updateTitleText();
                    // The next page starts after the last item that fully fit. That item is at
                    // viewIdLeft - 2, because viewIdLeft - 1 is the one just removed. Inspiration
                    // rows are skipped backward to the nearest other item.
                    ChapterData chapterData1 = chapterDataList.get(viewIdLeft - 2);
                    if (chapterData1.dataType == 4) {//inspa
                        int prev = viewIdLeft - 1 - 1;
                        while (prev > 0) {
                            chapterData1 = chapterDataList.get(prev);
                            if (chapterData1.dataType != 4) {
                                break;
                            }
                            prev--;
                        }

                    }
                    // A break right after a book header moves the start to chapter 1, verse 0 and
                    // turns the book header off. A break after a chapter header moves the start to
                    // verse 0 and turns the chapter header off. The increment below then makes
                    // that verse 1. These values are written into the list item itself.
                    if (chapterData1.dataType == 2) {
                        showBook = false;
                        chapterData1.cid = "1";
                        chapterData1.verseId = "0";
                    } else if (chapterData1.dataType == 1) {
                        showChapter = false;
                        chapterData1.verseId = "0";
                    }
                    next_bid = chapterData1.bid;
                    next_cid = chapterData1.cid;
                    next_id = chapterData1.verseId;
                    int verseNextCount = 0, nextIDInt = 0, chaptersCount = 0;

                    // Advances one verse: the next verse if the chapter has more, else verse 1 of
                    // the next chapter, else chapter 1, verse 1 of the next book from the host.
                    // For verse 31 of a 31-verse chapter 4 in a 10-chapter book, the start becomes
                    // chapter 5, verse 1.
                    verseNextCount = homeActivity.getVerseCountOfMainBible(next_bid, next_cid);
                    nextIDInt = next_id != null ? Integer.parseInt(next_id) : 0;
                    if (verseNextCount - nextIDInt > 0) {
                        next_id = String.valueOf(nextIDInt + 1);
                    } else {

                        chaptersCount = homeActivity.getChaptersCountOfMainBible(next_bid);
                        int nextCIDInt = Integer.parseInt(next_cid);
                        if (chaptersCount - nextCIDInt > 0) {
                            next_cid = String.valueOf(nextCIDInt + 1);
                            next_id = "1";

                        } else {
                            next_bid = homeActivity.getNextBookOfMainBible(next_bid);
                            next_cid = "1";
                            next_id = "1";
                        }
                    }
                    // After update, any data the parent holds for the following page is dropped
                    // before the new data is set.
                    if (isUpdate && fragment.parserDataArrayList.get(currentPos + 1) != null) {
                        fragment.parserDataArrayList.remove(currentPos + 1);
                    }
                    // Gives the following page its carried text and item, its start, the header
                    // flags, this page's start, the history flag, the fill direction, and no
                    // article rows.
                    fragment.setData(currentPos + 1, leftText, nextVerseData, next_bid, next_cid, next_id, showBook, showChapter, bid, cid, id, addToHistory, addFromBottom, null);
                    isUpdate = false;


                } catch (Exception ex) {

                }
                // The single-column page is finished here, whether or not the handoff above
                // completed.
                return;
            }

                /*
                * Two columns: continue in the second column
                * */
                RelativeLayout r = rightLayout_Relative;
                // Two columns with the first one full: the fill continues at the bottom of
                // leftLayout_Relative. If the last view of the first column is a verse, its item
                // is built again there, showing the cut-off head from leftVerse. Any other view is
                // moved whole by removing it and building its item again. New views align to the
                // container's bottom instead of using getLayoutParams.
                String tagText = (String) r.getChildAt(r.getChildCount() - 1).getTag();
                int v = -1;
                switch (tagText) {
                    case "VERSE":
                        v = 0;
                        break;
                    default:
                        v = -1;
                        break;
                }

                switch (v) {

                    case 0:
                        // viewIdLeft is unchanged, so this rebuilds the same item, and both halves
                        // of the verse carry the same view id.
                        addBibleVerses(viewIdLeft);
                        RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        para.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        currentBibleView.setLayoutParams(para);
                        leftLayout_Relative.addView(currentBibleView);
                        CommonUtils.setViewVisibleAnimation(currentBibleView);
                        txt_bible_text1 = (TextView) currentBibleView.findViewById(R.id.txt_bible_text);
                        txt_bible_text1.setText(leftVerse);
                        setSpannableBibleText(txt_bible_text1, chapterDataList.get(viewIdLeft - 1), leftVerse);
                        break;
                    default:
                        RelativeLayout r2 = rightLayout_Relative;
                        r2.removeViewAt(r2.getChildCount() - 1);
                        addBibleVerses(viewIdLeft);
                        RelativeLayout.LayoutParams para1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        para1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        currentBibleView.setLayoutParams(para1);
                        leftLayout_Relative.addView(currentBibleView);
                        CommonUtils.setViewVisibleAnimation(currentBibleView);
                        break;
                }
            } else {

                /*
                 * Second column is full: drop the overflow
                 * and hand the remaining data (with inspa articles) to the next page
                 * */
                boolean isRemoveViewForInspa = false;
                // The second column is full in bottom mode, so the page ends. The view before the
                // one that did not fit decides what is carried over.
                try {
                    View child1 = leftLayout_Relative.getChildAt(leftLayout_Relative.getChildCount() - 2);
                    String tag = (String) child1.getTag();
                    ChapterData chapterData = null;
                    // An article's rows must move together. removeCount is how many rows of the
                    // current pair are already placed, counted from the row's kind: header 1, the
                    // first article's title, author and read/play 2 to 4, the second's 5 to 7,
                    // footer 8. Those rows are removed, with the last child kept for the removal
                    // below, and the cursor steps back by the same count.
                    if (tag.equalsIgnoreCase("INSP")) {
                        isRemoveViewForInspa = true;
                        LinearLayout child3 = (LinearLayout) child1;
                        View child2 = child3.getChildAt(0);
                        ChapterData chapterData2 = (ChapterData) child2.getTag();
                        int removeCount = 0;
                        switch (chapterData2.inspDataType) {
                            case 1:
                                removeCount = 1;
                                break;
                            case 2:
                                if (chapterData2.inspaArticleNumber == 1) {
                                    removeCount = 2;

                                } else {
                                    removeCount = 5;
                                }
                                break;
                            case 3:
                                if (chapterData2.inspaArticleNumber == 1) {
                                    removeCount = 3;

                                } else {
                                    removeCount = 6;
                                }
                                break;
                            case 4:
                                if (chapterData2.inspaArticleNumber == 1) {
                                    removeCount = 4;

                                } else {
                                    removeCount = 7;
                                }
                                break;
                            case 5:
                                removeCount = 8;
                                break;
                        }


                        // After the loop the cursor points at the pair's header. For a break after
                        // the second article's author row, removeCount is 6: the six placed rows
                        // from the header to that author are removed, and the eight-row copy below
                        // starts at the header.
                        int begingViewID = viewIdLeft;
                        for (int i = 0; i < removeCount; i++) {
                            leftLayout_Relative.removeViewAt(leftLayout_Relative.getChildCount() - 2);
                            viewIdLeft--;
                        }
                        // The carried list is reused or created, then filled with the pair's eight
                        // rows to go first on the next page.
                        if (inspaArctilceData == null) {
                            inspaArctilceData = new ArrayList<ChapterData>();
                        } else {
                            inspaArctilceData.clear();
                        }
                        int newID = viewIdLeft - 1;
                        for (int i = 1; i <= 8; i++) {
                            inspaArctilceData.add(chapterDataList.get(newID));
                            newID++;
                        }
                        // The item just before the article's header becomes the carried item for
                        // the next page.
                        chapterData = chapterDataList.get(viewIdLeft - 2);
                        nextVerseData = chapterData;

                    }
                    // Otherwise the nearest verse is trimmed as in the single-column case. The
                    // view three from the end is used when the one before the last is not a verse.
                    if (!isRemoveViewForInspa) {
                        txt_bible_text = null;
                        if (!tag.equalsIgnoreCase("VERSE"))
                            child1 = leftLayout_Relative.getChildAt(leftLayout_Relative.getChildCount() - 3);
                        tag = (String) child1.getTag();
                        if (tag.equalsIgnoreCase("VERSE")) {
                            try {
                                txt_bible_text = (TextView) child1.findViewById(R.id.txt_bible_text);
                                String fullVerse = txt_bible_text.getText().toString().trim();
                                chapterData = chapterDataList.get(viewIdLeft - 1);
                                int viewID = child1.getId() - 1;
                                if (chapterDataList.get(viewID).dataType == 3) {
                                    fullVerse = chapterDataList.get(viewID).data;
                                    chapterData = chapterDataList.get(viewID);
                                }
                                int height = txt_bible_text.getHeight();
                                int scroll = txt_bible_text.getScrollY();
                                Layout layout = txt_bible_text.getLayout();
                                int startline = layout.getLineForVertical(scroll);
                                int bottomVisibleLine = layout.getLineForVertical(scroll + height);
                                if (txt_bible_text.getHeight() < layout.getLineBottom(bottomVisibleLine)) {
                                    bottomVisibleLine--;
                                }
                                int startIndex = txt_bible_text.getLayout().getLineStart(startline);
                                int endIndex = txt_bible_text.getLayout().getLineEnd(bottomVisibleLine);
                                if (endIndex > fullVerse.length()) {
                                    endIndex = fullVerse.length();
                                }
                                String visibleVerse = fullVerse.substring(startIndex, endIndex).trim();
                                txt_bible_text.setText(visibleVerse);
                                if (!visibleVerse.trim().equalsIgnoreCase(fullVerse.trim())) {
                                    int splitIndex = fullVerse.trim().length() - visibleVerse.trim().length();
                                    if (splitIndex < fullVerse.trim().length()) {
                                        while (splitIndex > 0 && fullVerse.trim().charAt(splitIndex) != ' ') {
                                            splitIndex--;
                                        }
                                    }

                                    visibleVerse = fullVerse.substring(splitIndex);
                                    fullVerse.substring(visibleVerse.length() > fullVerse.length() ? fullVerse.length() : visibleVerse.length());
                                    nextVerseData = chapterData;
                                    try {
                                        leftText = fullVerse.substring(0, splitIndex);
                                    } catch (Exception e) {

                                    }
                                }
                                setSpannableBibleText(txt_bible_text, chapterData, visibleVerse);

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                    // Drops the view that did not fit, then hands over as in the single-column
                    // case. This time the carried article rows are passed to both neighbouring
                    // pages.
                    leftLayout_Relative.removeViewAt(leftLayout_Relative.getChildCount() - 1);
                    BibleReaderFragment fragment = (BibleReaderFragment) homeActivity.getCurrentFragment();
                    String nextBId = chapterData.bid;
                    String nextCId = chapterData.cid;
                    String nextVId = chapterData.verseId;
                    int viewPagerPosition = (currentPos == 0 ? fragment.pages.length : currentPos) - 1;

                    if (fragment.parserDataArrayList.get(viewPagerPosition) == null) {

                        ArrayList<String> previousRootVerse = homeActivity.getPreviousVerseDetailsMainBible(nextBId, nextCId, nextVId);
                        fragment.setData(viewPagerPosition, null, null, previousRootVerse.get(0), previousRootVerse.get(1), previousRootVerse.get(2), showBook, showChapter, nextBId, nextCId, nextVId, false, true, inspaArctilceData);
                    }
                    // The title is refreshed before the next start is computed, so it reflects the
                    // first verse left on this page.
                    updateTitleText();
                    ChapterData chapterData1 = chapterDataList.get(viewIdLeft - 2);
                    if (chapterData1.dataType == 4) {//inspa
                        int prev = viewIdLeft - 1 - 1;
                        while (prev > 0) {
                            chapterData1 = chapterDataList.get(prev);
                            if (chapterData1.dataType != 4) {
                                break;
                            }
                            prev--;
                        }

                    }
                    if (chapterData1.dataType == 2) {
                        showBook = false;
                        chapterData1.cid = "1";
                        chapterData1.verseId = "0";
                    } else if (chapterData1.dataType == 1) {
                        showChapter = false;
                        chapterData1.verseId = "0";
                    }
                    next_bid = chapterData1.bid;
                    next_cid = chapterData1.cid;
                    next_id = chapterData1.verseId;
                    int verseNextCount = 0, nextIDInt = 0, chaptersCount = 0;

                    verseNextCount = homeActivity.getVerseCountOfMainBible(next_bid, next_cid);
                    nextIDInt = next_id != null ? Integer.parseInt(next_id) : 0;
                    if (verseNextCount - nextIDInt > 0) {
                        next_id = String.valueOf(nextIDInt + 1);
                    } else {

                        chaptersCount = homeActivity.getChaptersCountOfMainBible(next_bid);
                        int nextCIDInt = Integer.parseInt(next_cid);
                        if (chaptersCount - nextCIDInt > 0) {
                            next_cid = String.valueOf(nextCIDInt + 1);
                            next_id = "1";

                        } else {
                            next_bid = homeActivity.getNextBookOfMainBible(next_bid);
                            next_cid = "1";
                            next_id = "1";
                        }
                    }
                    if (isUpdate && fragment.parserDataArrayList.get(currentPos + 1) != null) {
                        fragment.parserDataArrayList.remove(currentPos + 1);
                    }
                    fragment.setData(currentPos + 1, leftText, nextVerseData, next_bid, next_cid, next_id, showBook, showChapter, bid, cid, id, addToHistory, addFromBottom, inspaArctilceData);
                    // The carried rows are emptied once they have been handed over.
                    if (inspaArctilceData == null) {
                        inspaArctilceData = new ArrayList<ChapterData>();
                    } else {
                        inspaArctilceData.clear();
                    }
                    isUpdate = false;
                } catch (Exception ex) {

                }
            }
        }
    }

    /**
     * Records the same things as handleChapterData, but always for the first verse shown on the
     * page, and only when this page is visible and current. It runs when the bottom-up fill ends
     * or hands over.
     */
    private void updateTitleText() {
        BibleReaderFragment currentFragment = (BibleReaderFragment) homeActivity.getCurrentFragment();
        if (!isVisibleToUser || (currentFragment != null && currentFragment.getMainViewPagerCurrentPosition() != currentPos)) {
            return;
        }
        ChapterData firstData = getFirstIndexData();

        if (firstData == null) {
            return;
        }
        String nextBId = firstData.bid;
        String nextCId = firstData.cid;
        String nextVId = firstData.verseId;
        String titleText = nextBId + " " + nextCId + ":" + nextVId;

        if (addToHistory) {
            HistoryEntity historyEntity = new HistoryEntity();
            historyEntity.HistoryTitle = titleText;
            HistoryDBHelper historyDBHelper = new HistoryDBHelper(homeActivity);
            historyEntity.HistoryDate = CommonUtils.getCurrentDate();
            historyEntity.SupportingLink = nextBId + "#" + nextCId + "#" + nextVId;
            historyEntity.iBookId = homeActivity.getSelectedBibleID();
            historyEntity.vXmlBookName = homeActivity.getSelectedBibleName();
            historyDBHelper.insert(historyEntity);
        }
        saveLastSeenPage(nextBId, nextCId, nextVId);
        String text = CommonUtils.getShortTitle(homeActivity, homeActivity.getSelectedBibleID(), titleText, true);
        homeActivity.txt_chapter_verse.setText(Html.fromHtml(text), TextView.BufferType.SPANNABLE);
        homeActivity.bidSelected = nextBId;
        homeActivity.cidSelected = nextCId;
        homeActivity.idSelected = nextVId;
        if (UserPreferences.getInstance(homeActivity).isSplitViewInSync()) {

            if (currentFragment.isSlideMenuShown() && !TextUtils.isEmpty(currentFragment.selectedBiblePath)) {
                currentFragment.updateSplitViewBibleFromViewPager(nextBId, nextCId, nextVId);
            }
        }
        homeActivity.img_bookmark.setBackgroundResource(homeActivity.isBookMarked() ? R.drawable.bookmark_on : R.drawable.bookmark_off);
    }

    /**
     * One step of the top-down fill. Views go into leftLayout, then rightLayout. First, a verse
     * that only partly fits the first column is trimmed. Then the next item is added if there was
     * room. Otherwise the page moves to the second column or, when both columns are full or there
     * is only one, hands over to the next page.
     */
    private void addFromTop(boolean isViewVisible) {
        View child = null;
        String rightText = "";
        TextView txt_bible_text = null;
        /*
        * Trim the last verse of the first column to its visible lines
        * */
        if (rightLayout.getChildCount() == 0) {
            // The last child of the first column is the view just laid out.
            child = leftLayout.getChildAt(leftLayout.getChildCount() - 1);
            if (((String) child.getTag()).equalsIgnoreCase("VERSE")) {
                String fullVerse = "";
                String visibleVerse = "";
                try {
                    txt_bible_text = (TextView) child.findViewById(R.id.txt_bible_text);
                    fullVerse = txt_bible_text.getText().toString().trim();
                    int viewID = child.getId() - 1;
                    if (chapterDataList.get(viewID).dataType == 3) {
                        fullVerse = chapterDataList.get(viewID).data;
                    }
                    int height = txt_bible_text.getHeight();
                    int scroll = txt_bible_text.getScrollY();
                    Layout layout = txt_bible_text.getLayout();
                    int startline = layout.getLineForVertical(scroll);
                    int bottomVisibleLine = layout.getLineForVertical(scroll + height);
                    if (txt_bible_text.getHeight() < layout.getLineBottom(bottomVisibleLine)) {
                        bottomVisibleLine--;
                    }
                    // Keeps the lines that fit from the start of the verse. For a 120-character
                    // verse with 80 fitting, visibleVerse is the first 80 characters trimmed, and
                    // rightText is everything from visibleVerse's length onward, with no search
                    // for a space.
                    int startIndex = txt_bible_text.getLayout().getLineStart(startline);
                    int endIndex = txt_bible_text.getLayout().getLineEnd(bottomVisibleLine);
                    visibleVerse = fullVerse.substring(startIndex, endIndex).trim();
                    txt_bible_text.setText(visibleVerse);
                    int viewID2 = viewIdLeft - 1;
                    setSpannableBibleText(txt_bible_text, chapterDataList.get(viewID2), visibleVerse);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (!visibleVerse.trim().equalsIgnoreCase(fullVerse.trim())) {
                    if (rightLayout.getChildCount() == 0) {
                        rightText = fullVerse.substring(visibleVerse.length() > fullVerse.length() ? fullVerse.length() : visibleVerse.length());
                    }
                    isViewVisible = false;
                }
            }
        }


        // Room was left, so the next item goes into the column in use. Past the last item, the
        // fill simply stops.
        if (isViewVisible) {
            viewIdLeft++;
            if ((viewIdLeft - 1) >= chapterDataList.size()) {
                return;
            }

            if (rightLayout.getChildCount() > 0) {
                addBibleVerses(viewIdLeft);
                ChapterData cData = chapterDataList.get(viewIdLeft - 1);
                if (cData.dataType == 3) {
                    TextView txt_bibleverse = (TextView) currentBibleView.findViewById(R.id.txt_bible_text);
                    String text = txt_bibleverse.getText().toString();
                    setSpannableBibleText(txt_bibleverse, cData, text);
                }
                try {
                    rightLayout.addView(currentBibleView);
                } catch (Exception ex) {
                    ViewGroup parent = (ViewGroup) currentBibleView.getParent();
                    parent.removeView(currentBibleView);
                    rightLayout.addView(currentBibleView);
                }
                CommonUtils.setViewVisibleAnimation(currentBibleView);
            } else {



                addBibleVerses(viewIdLeft);
                try {
                    leftLayout.addView(currentBibleView);
                } catch (Exception ex) {
                    ViewGroup parent = (ViewGroup) currentBibleView.getParent();
                    parent.removeView(currentBibleView);
                    leftLayout.addView(currentBibleView);
                }
                CommonUtils.setViewVisibleAnimation(currentBibleView);
            }
        } else {

            // No room was left and the second column is empty, so the first column is full.
            if (rightLayout.getChildCount() == 0) {
                /*
                 * Single column: trim the overflowing verse and hand the rest to the next page
                 * */
                if(!isTwoColumnDisplay){
                    // Single column: the page ends. The view before the one that did not fit is
                    // checked.
                    View child1 = null;
                    String fullVerse = "";
                    String visibleVerse = "";
                    ChapterData chapterData = null;
                    try {
                        child1 = leftLayout.getChildAt(leftLayout.getChildCount() - 2);
                        String tag = (String) child1.getTag();

                        // A header there is not left at the end of the page. The last view is
                        // removed and the cursor stepped back here, so the removal below takes the
                        // header too, and the next start is computed from the item before it.
                        if (tag.equalsIgnoreCase("CHAPTER") || tag.equalsIgnoreCase("SECTIONHEADER")) {
                            leftLayout.removeViewAt(leftLayout.getChildCount() - 1);
                            viewIdLeft--;
                        }


                        txt_bible_text = null;
                        if (tag.equalsIgnoreCase("VERSE")) {
                            try {
                                txt_bible_text = (TextView) child1.findViewById(R.id.txt_bible_text);
                                fullVerse = txt_bible_text.getText().toString().trim();
                                chapterData = chapterDataList.get(viewIdLeft - 1);
                                int viewID = child1.getId() - 1;
                                if (chapterDataList.get(viewID).dataType == 3) {
                                    fullVerse = chapterDataList.get(viewID).data;
                                    chapterData = chapterDataList.get(viewID);
                                }
                                int height = txt_bible_text.getHeight();
                                int scroll = txt_bible_text.getScrollY();
                                Layout layout = txt_bible_text.getLayout();
                                int startline = layout.getLineForVertical(scroll);
                                int bottomVisibleLine = layout.getLineForVertical(scroll + height);
                                if (txt_bible_text.getHeight() < layout.getLineBottom(bottomVisibleLine)) {
                                    bottomVisibleLine--;
                                }
                                // After the line that does not fit is dropped, one more line is
                                // dropped whenever the last kept line index is above 1.
                                if (bottomVisibleLine > 1) {
                                    bottomVisibleLine--;
                                }
                                int startIndex = txt_bible_text.getLayout().getLineStart(startline);
                                int endIndex = txt_bible_text.getLayout().getLineEnd(bottomVisibleLine);
                                if (endIndex > fullVerse.length()) {
                                    endIndex = fullVerse.length();
                                }
                                visibleVerse = fullVerse.substring(startIndex, endIndex).trim();
                                txt_bible_text.setText(visibleVerse);
                                setSpannableBibleText(txt_bible_text, chapterData, visibleVerse);

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } catch (Exception e) {

                        // Any failure while finding or trimming the view stops here without a
                        // handoff.
                        return;
                    }
                    try {
                        leftLayout.removeViewAt(leftLayout.getChildCount() - 1);
                        BibleReaderFragment fragment = (BibleReaderFragment) homeActivity.getCurrentFragment();
                        int viewPagerPosition = (currentPos == 0 ? fragment.pages.length : currentPos) - 1;

                        if (fragment.parserDataArrayList.get(viewPagerPosition) == null) {

                            // Unlike bottom mode, the previous page is prepared from this page's
                            // own start location.
                            ArrayList<String> previousRootVerse = homeActivity.getPreviousVerseDetailsMainBible(bid, cid, id);
                            fragment.setData(viewPagerPosition, null, null, previousRootVerse.get(0), previousRootVerse.get(1), previousRootVerse.get(2), showBook, showChapter, bid, cid, id, false, true, null);
                        }


                        // The next start is computed as in addFromBottom: from the last item that
                        // fit, skipping article rows, adjusting for headers, then advancing one
                        // verse.
                        ChapterData chapterData1 = chapterDataList.get(viewIdLeft - 2);
                        if (chapterData1.dataType == 4) {//inspa
                            int prev = viewIdLeft - 1 - 1;
                            while (prev > 0) {
                                chapterData1 = chapterDataList.get(prev);
                                if (chapterData1.dataType != 4) {
                                    break;
                                }
                                prev--;
                            }

                        }
                        if (chapterData1.dataType == 2) {
                            showBook = false;
                            chapterData1.cid = "1";
                            chapterData1.verseId = "0";
                        } else if (chapterData1.dataType == 1) {
                            showChapter = false;
                            chapterData1.verseId = "0";
                        }
                        next_bid = chapterData1.bid;
                        next_cid = chapterData1.cid;
                        next_id = chapterData1.verseId;
                        int verseNextCount = 0, nextIDInt = 0, chaptersCount = 0;

                        verseNextCount = homeActivity.getVerseCountOfMainBible(next_bid, next_cid);
                        nextIDInt = next_id != null ? Integer.parseInt(next_id) : 0;
                        if (verseNextCount - nextIDInt > 0) {
                            next_id = String.valueOf(nextIDInt + 1);
                        } else {

                            chaptersCount = homeActivity.getChaptersCountOfMainBible(next_bid);
                            int nextCIDInt = Integer.parseInt(next_cid);
                            if (chaptersCount - nextCIDInt > 0) {
                                next_cid = String.valueOf(nextCIDInt + 1);
                                next_id = "1";

                            } else {
                                next_bid = homeActivity.getNextBookOfMainBible(next_bid);
                                next_cid = "1";
                                next_id = "1";
                            }
                        }
                        // The rest of the trimmed verse, from the kept length onward, is carried
                        // to the next page along with its item.
                        if (!visibleVerse.trim().equalsIgnoreCase(fullVerse.trim())) {
                            leftText = fullVerse.substring(visibleVerse.length() > fullVerse.length() ? fullVerse.length() : visibleVerse.length());
                            nextVerseData = chapterData;
                        }
                        if (isUpdate && fragment.parserDataArrayList.get(currentPos + 1) != null) {
                            fragment.parserDataArrayList.remove(currentPos + 1);
                        }
                        // The following page always fills top-down.
                        fragment.setData(currentPos + 1, leftText, nextVerseData, next_bid, next_cid, next_id, showBook, showChapter, bid, cid, id, addToHistory, false, null);
                        isUpdate = false;
                    } catch (Exception ex) {

                    }
                    return;
                }
                /*
                * Adding views alternatively
                * based on child tag
                * */
                View child1 = null;
                // Two columns with the first one full. A trailing chapter or section header moves
                // together with the item after it. Both views are removed, plus a chapter header
                // just above a section header. The cursor steps back to the first of these
                // headers, which is rebuilt at the top of rightLayout.
                child1 = leftLayout.getChildAt(leftLayout.getChildCount() - 2);
                if (child1 != null && child1.getTag() != null && (((String) child1.getTag()).equalsIgnoreCase("CHAPTER") || ((String) child1.getTag()).equalsIgnoreCase("SECTIONHEADER"))) {
                    leftLayout.removeViewAt(leftLayout.getChildCount() - 1);
                    leftLayout.removeViewAt(leftLayout.getChildCount() - 1);
                    if (((String) child1.getTag()).equalsIgnoreCase("SECTIONHEADER")) {
                        try {
                            child1 = leftLayout.getChildAt(leftLayout.getChildCount() - 1);
                            if (((String) child1.getTag()).equalsIgnoreCase("CHAPTER")) {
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
                } else {
                    // Otherwise the last view of the first column decides. A verse has its item
                    // built again in the right column, showing rightText, the part cut off in the
                    // first column. Any other view is removed there and built again whole in the
                    // right column.
                    LinearLayout l = leftLayout;
                    child = l.getChildAt(l.getChildCount() - 1);
                    String tagText = (String) child.getTag();
                    int v = -1;
                    switch (tagText) {
                        case "VERSE":
                            v = 0;
                            break;
                        default:
                            v = -1;
                            break;
                    }

                    switch (v) {

                        case 0:
                            addBibleVerses(viewIdLeft);
                            rightLayout.addView(currentBibleView);
                            CommonUtils.setViewVisibleAnimation(currentBibleView);
                            TextView txt_bible_text1 = (TextView) currentBibleView.findViewById(R.id.txt_bible_text);
                            txt_bible_text1.setText(rightText);
                            setSpannableBibleText(txt_bible_text1, chapterDataList.get(viewIdLeft - 1), rightText);
                            break;
                        default:
                            LinearLayout l1 = leftLayout;
                            l1.removeViewAt(l1.getChildCount() - 1);
                            addBibleVerses(viewIdLeft);
                            rightLayout.addView(currentBibleView);
                            CommonUtils.setViewVisibleAnimation(currentBibleView);
                            break;
                    }
                }
            } else {
                /*
                * Second column is full: drop the overflow
                * and hand the remaining data (with inspa articles) to the next page
                * */
                View child1 = null;
                // The second column is full, so the page ends. The view before the one that did
                // not fit decides what is removed and carried over.
                ChapterData chapterData = null;
                String fullVerse = "";
                String visibleVerse = "";
                try {
                    child1 = rightLayout.getChildAt(rightLayout.getChildCount() - 2);
                    String tag = (String) child1.getTag();
                    // A header there is removed along with the view that did not fit. For a
                    // section header, the view three from the end is checked, and if it is a
                    // chapter header, one more trailing view is removed and the cursor steps back
                    // again.
                    if (tag.equalsIgnoreCase("CHAPTER") || tag.equalsIgnoreCase("SECTIONHEADER")) {
                        rightLayout.removeViewAt(rightLayout.getChildCount() - 1);
                        viewIdLeft--;
                        if (tag.equalsIgnoreCase("SECTIONHEADER")) {
                            try {
                                child1 = rightLayout.getChildAt(rightLayout.getChildCount() - 2 - 1);
                                if (((String) child1.getTag()).equalsIgnoreCase("CHAPTER")) {
                                    rightLayout.removeViewAt(rightLayout.getChildCount() - 1);
                                    viewIdLeft--;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } else if (tag.equalsIgnoreCase("INSP")) {
                        // Article rows are moved as a group, counted as in the bottom-up fill.
                        // chapterData stays null, so no verse item is carried, and the eight rows
                        // starting at the pair's header are copied for the next page.
                        LinearLayout child3 = (LinearLayout) child1;
                        View child2 = child3.getChildAt(0);
                        ChapterData chapterData2 = (ChapterData) child2.getTag();
                        int removeCount = 0;
                        switch (chapterData2.inspDataType) {
                            case 1:
                                removeCount = 1;
                                break;
                            case 2:
                                if (chapterData2.inspaArticleNumber == 1) {
                                    removeCount = 2;

                                } else {
                                    removeCount = 5;
                                }
                                break;
                            case 3:
                                if (chapterData2.inspaArticleNumber == 1) {
                                    removeCount = 3;

                                } else {
                                    removeCount = 6;
                                }
                                break;
                            case 4:
                                if (chapterData2.inspaArticleNumber == 1) {
                                    removeCount = 4;

                                } else {
                                    removeCount = 7;
                                }
                                break;
                            case 5:
                                removeCount = 8;
                                break;
                        }

                        chapterData = null;
                        for (int i = 0; i < removeCount; i++) {
                            rightLayout.removeViewAt(rightLayout.getChildCount() - 2);
                            viewIdLeft--;
                        }
                        if (inspaArctilceData == null) {
                            inspaArctilceData = new ArrayList<ChapterData>();
                        } else {
                            inspaArctilceData.clear();
                        }
                        int newID = viewIdLeft - 1;
                        for (int i = 1; i <= 8; i++) {
                            inspaArctilceData.add(chapterDataList.get(newID));
                            newID++;
                        }

                    }
                    txt_bible_text = null;
                    // A verse there is trimmed as in the single-column case, including the extra
                    // dropped line.
                    if (tag.equalsIgnoreCase("VERSE")) {
                        try {
                            txt_bible_text = (TextView) child1.findViewById(R.id.txt_bible_text);
                            fullVerse = txt_bible_text.getText().toString().trim();
                            chapterData = chapterDataList.get(viewIdLeft - 1);
                            int viewID = child1.getId() - 1;
                            if (chapterDataList.get(viewID).dataType == 3) {
                                fullVerse = chapterDataList.get(viewID).data;
                                chapterData = chapterDataList.get(viewID);
                            }
                            int height = txt_bible_text.getHeight();
                            int scroll = txt_bible_text.getScrollY();
                            Layout layout = txt_bible_text.getLayout();
                            int startline = layout.getLineForVertical(scroll);
                            int bottomVisibleLine = layout.getLineForVertical(scroll + height);
                            if (txt_bible_text.getHeight() < layout.getLineBottom(bottomVisibleLine)) {
                                bottomVisibleLine--;
                            }
                            if (bottomVisibleLine > 1) {
                                bottomVisibleLine--;
                            }
                            int startIndex = txt_bible_text.getLayout().getLineStart(startline);
                            int endIndex = txt_bible_text.getLayout().getLineEnd(bottomVisibleLine);
                            if (endIndex > fullVerse.length()) {
                                endIndex = fullVerse.length();
                            }
                            visibleVerse = fullVerse.substring(startIndex, endIndex).trim();
                            txt_bible_text.setText(visibleVerse);
                            setSpannableBibleText(txt_bible_text, chapterData, visibleVerse);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    return;
                }

                try {
                    // Drops the view that did not fit and hands over. The previous page is
                    // prepared from this page's start, together with the carried article rows.
                    rightLayout.removeViewAt(rightLayout.getChildCount() - 1);
                    BibleReaderFragment fragment = (BibleReaderFragment) homeActivity.getCurrentFragment();
                    int viewPagerPosition = (currentPos == 0 ? fragment.pages.length : currentPos) - 1;

                    if (fragment.parserDataArrayList.get(viewPagerPosition) == null) {

                        ArrayList<String> previousRootVerse = homeActivity.getPreviousVerseDetailsMainBible(bid, cid, id);
                        fragment.setData(viewPagerPosition, null, null, previousRootVerse.get(0), previousRootVerse.get(1), previousRootVerse.get(2), showBook, showChapter, bid, cid, id, false, true, inspaArctilceData);
                    }


                    ChapterData chapterData2 = chapterDataList.get(viewIdLeft - 2);
                    if (chapterData2.dataType == 4) {//inspa
                        int prev = viewIdLeft - 1 - 1;
                        while (prev > 0) {
                            chapterData2 = chapterDataList.get(prev);
                            if (chapterData2.dataType != 4) {
                                break;
                            }
                            prev--;
                        }

                    }
                    if (chapterData2.dataType == 2) {
                        showBook = false;
                        chapterData2.cid = "1";
                        chapterData2.verseId = "0";
                    } else if (chapterData2.dataType == 1) {
                        showChapter = false;
                        chapterData2.verseId = "0";
                    }
                    next_bid = chapterData2.bid;
                    next_cid = chapterData2.cid;
                    next_id = chapterData2.verseId;
                    int verseNextCount = 0, nextIDInt = 0, chaptersCount = 0;

                    verseNextCount = homeActivity.getVerseCountOfMainBible(next_bid, next_cid);
                    nextIDInt = next_id != null ? Integer.parseInt(next_id) : 0;
                    if (verseNextCount - nextIDInt > 0) {
                        next_id = String.valueOf(nextIDInt + 1);
                    } else {

                        chaptersCount = homeActivity.getChaptersCountOfMainBible(next_bid);
                        int nextCIDInt = Integer.parseInt(next_cid);
                        if (chaptersCount - nextCIDInt > 0) {
                            next_cid = String.valueOf(nextCIDInt + 1);
                            next_id = "1";

                        } else {
                            next_bid = homeActivity.getNextBookOfMainBible(next_bid);
                            next_cid = "1";
                            next_id = "1";
                        }
                    }
                    // Carried text is set only when a verse was actually cut. For article or
                    // header breaks, leftText keeps the empty value showData left it with.
                    if (!visibleVerse.trim().equalsIgnoreCase(fullVerse.trim())) {
                        leftText = fullVerse.substring(visibleVerse.length() > fullVerse.length() ? fullVerse.length() : visibleVerse.length());
                        nextVerseData = chapterData;
                    }
                    if (isUpdate && fragment.parserDataArrayList.get(currentPos + 1) != null) {
                        fragment.parserDataArrayList.remove(currentPos + 1);
                    }
                    fragment.setData(currentPos + 1, leftText, nextVerseData, next_bid, next_cid, next_id, showBook, showChapter, bid, cid, id, addToHistory, false, inspaArctilceData);
                    if (inspaArctilceData == null) {
                        inspaArctilceData = new ArrayList<ChapterData>();
                    } else {
                        inspaArctilceData.clear();
                    }
                    isUpdate = false;
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Builds a book header: the upper-cased book title styled from the Bible layout, with an
     * optional footer image. The wrapper has id index + 1 and tag BOOK, and in bottom mode it gets
     * stacking parameters from getLayoutParams. The listener registered on the inflated view makes
     * this header trigger the next fill step once laid out.
     */
    private View getBook(ChapterData chapterData, int pos) {
        currentBibleView = new LinearLayout(homeActivity);

        currentBibleView.setId(pos + 1);
        currentBibleView.setTag("BOOK");
        if (addFromBottom) {
            currentBibleView.setLayoutParams(getLayoutParams());
        }
        View layout = null;
        layout = (View) LayoutInflater.from(homeActivity).inflate(
                R.layout.layout_book, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        layout.setLayoutParams(params);
        layout.findViewById(R.id.layoutRootView).setOnClickListener(this);
        TextView txt_book = (TextView) layout.findViewById(R.id.txt_book);
        txt_book.setText(chapterData.data.toUpperCase());
        setBookProperties(txt_book);
        ImageView imgBook = (ImageView) layout.findViewById(R.id.img_book_footer);
        setBookImage(imgBook);
        layout.getViewTreeObserver().addOnGlobalLayoutListener(this);
        currentBibleView.addView(layout);
        return currentBibleView;
    }

    /**
     * Shows the selected Bible's book image from its path, or hides the view when there is no
     * path. It is also used for the article header and footer rows.
     */
    private void setBookImage(ImageView imgBook) {
        String imagePath = homeActivity.getBookImagePath(homeActivity.getSelectedBibleFilePath());
        if (TextUtils.isEmpty(imagePath)) {
            imgBook.setVisibility(View.GONE);
        } else {
            Bitmap bitmap = BitmapFactory.decodeFile(homeActivity.getBookImagePath(homeActivity.getSelectedBibleFilePath()));
            imgBook.setVisibility(View.VISIBLE);
            imgBook.setImageBitmap(bitmap);
        }
    }

    /**
     * Same rule for the chapter image under chapter headers.
     */
    private void setChapterImage(ImageView imgBook) {
        String imagePath = homeActivity.getChapterImagePath(homeActivity.getSelectedBibleFilePath());
        if (TextUtils.isEmpty(imagePath)) {
            imgBook.setVisibility(View.GONE);
        } else {
            Bitmap bitmap = BitmapFactory.decodeFile(homeActivity.getChapterImagePath(homeActivity.getSelectedBibleFilePath()));
            imgBook.setVisibility(View.VISIBLE);
            imgBook.setImageBitmap(bitmap);
        }
    }

    /**
     * Replaces the play icon only when the Bible supplies an image path; otherwise the layout's
     * own image stays.
     */
    private void setPlayImage(ImageView imgPlay) {
        String imagePath = homeActivity.getInspaAudioPlayPath(homeActivity.getSelectedBibleFilePath());
        if (!TextUtils.isEmpty(imagePath)) {
            Bitmap bitmap = BitmapFactory.decodeFile(homeActivity.getInspaAudioPlayPath(homeActivity.getSelectedBibleFilePath()));
            imgPlay.setImageBitmap(bitmap);
        }
    }

    /**
     * Same rule for the read icon.
     */
    private void setReadImage(ImageView imgRead) {
        String imagePath = homeActivity.getInspaAudioReadPath(homeActivity.getSelectedBibleFilePath());
        if (!TextUtils.isEmpty(imagePath)) {
            Bitmap bitmap = BitmapFactory.decodeFile(homeActivity.getInspaAudioReadPath(homeActivity.getSelectedBibleFilePath()));
            imgRead.setImageBitmap(bitmap);
        }
    }

    /**
     * A chapter header built like getBook, showing the item's data as the chapter label above the
     * chapter image.
     */
    private View getChapter(ChapterData chapterData, int pos) {
        currentBibleView = new LinearLayout(homeActivity);
        currentBibleView.setId(pos + 1);
        currentBibleView.setTag("CHAPTER");
        if (addFromBottom) {
            currentBibleView.setLayoutParams(getLayoutParams());
        }
        View layout = null;
        layout = (View) LayoutInflater.from(homeActivity).inflate(
                R.layout.layout_chapter, null);
        ImageView imgBook = (ImageView) layout.findViewById(R.id.img_chapter_footer);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        layout.setLayoutParams(params);
        layout.findViewById(R.id.layoutRootView).setOnClickListener(this);
        TextView txt_cid = (TextView) layout.findViewById(R.id.txt_chapter);
        txt_cid.setText(chapterData.data);
        setChapterProperties(txt_cid);
        setChapterImage(imgBook);
        layout.getViewTreeObserver().addOnGlobalLayoutListener(this);
        currentBibleView.addView(layout);
        return currentBibleView;
    }

    /**
     * A section header built like the other headers and tagged SECTIONHEADER. The top-down fill
     * keeps it together with the text after it.
     */
    private View getSectionHeader(ChapterData chapterData, int pos) {
        currentBibleView = new LinearLayout(homeActivity);
        currentBibleView.setId(pos + 1);
        currentBibleView.setTag("SECTIONHEADER");
        if (addFromBottom) {
            currentBibleView.setLayoutParams(getLayoutParams());
        }
        View layout = null;
        layout = (View) LayoutInflater.from(homeActivity).inflate(
                R.layout.layout_main_bible_sectionheader, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        layout.setLayoutParams(params);
        layout.findViewById(R.id.layoutRootView).setOnClickListener(this);
        TextView txt_cid = (TextView) layout.findViewById(R.id.txt_bible_text);
        txt_cid.setText(chapterData.data);
        setSectionHeaderProperties(txt_cid);
        layout.getViewTreeObserver().addOnGlobalLayoutListener(this);
        currentBibleView.addView(layout);
        return currentBibleView;
    }

    /**
     * Builds the note markers for this book. It reads every note for bookEntity's ProductSKU and
     * expands each note's reference into single verses, filling chapterDataSet and the
     * verse-key-to-NoteID map. A later note for the same verse replaces the earlier id in the map.
     */
    private void getAllNotes() {

        chapterDataSet = new HashSet<>();
        chapterDataStringHashMap = new HashMap<String, String>();
        String whereBookQuery = " = ?";
        List<NoteEntity> entityList = notesDBHelper.read(null, "bookID" + whereBookQuery, new String[]{bookEntity.ProductSKU}, null);
        for (NoteEntity entity : entityList) {
            // The reference is the footer text before its last "(" minus two characters, so "X
            // 3:16-18 - (Name)" gives "X 3:16-18". The first space-separated token is the book;
            // the second is chapter:verses.
            int openingBraceIndex = entity.footerContent.lastIndexOf("(");
            String footerText = entity.footerContent.substring(0, openingBraceIndex - 2);
            footerText = footerText.trim();
            String bookID = footerText.split(" ")[0];
            String chapterNumberVerse = footerText.split(" ")[1];
            // Lists are checked before ranges, so "3:16,18" gives verses 16 and 18, and a mixed
            // form such as "3:16-18,20" is split only at commas.
            if (chapterNumberVerse.contains(",")) {
                String chapterNumbers = chapterNumberVerse.split(":")[0];
                String[] verseIds = chapterNumberVerse.split(":")[1].split(",");
                for (String eachData : verseIds) {
                    ChapterData data = new ChapterData();
                    data.bid = bookID;
                    data.cid = chapterNumbers;
                    data.verseId = eachData;
                    chapterDataSet.add(data);
                    chapterDataStringHashMap.put(bookID + " " + chapterNumbers + ":" + eachData, entity.NoteID);
                }
            } else if (chapterNumberVerse.contains("-")) {
                // A range adds every verse from start to end inclusive, so "3:16-18" gives 16, 17
                // and 18. The end is what follows the dash; the start is what lies between the
                // colon and the dash.
                String chapterNumbers = chapterNumberVerse.split(":")[0];
                int startPos = chapterNumberVerse.indexOf("-");
                String startVerseID = chapterNumberVerse.substring(0, startPos);
                String chapterNos = chapterNumberVerse.split(":")[1];
                String[] array = chapterNos.split("-");
                startVerseID = array[0];
                String endVerseID = chapterNumberVerse.substring(startPos + 1);
                int iBeginID = Integer.valueOf(startVerseID.trim());
                int endId = Integer.valueOf(endVerseID.trim());
                while (iBeginID <= endId) {
                    ChapterData data = new ChapterData();
                    data.bid = bookID;
                    data.cid = chapterNumbers;
                    data.verseId = String.valueOf(iBeginID);
                    chapterDataSet.add(data);
                    chapterDataStringHashMap.put(bookID + " " + chapterNumbers + ":" + iBeginID, entity.NoteID);
                    Log.d("idddbC", "" + iBeginID);
                    iBeginID++;
                }
            } else {
                String chapterNumbers = chapterNumberVerse.split(":")[0];
                String verseID = chapterNumberVerse.split(":")[1];
                ChapterData data = new ChapterData();
                data.bid = bookID;
                data.cid = chapterNumbers;
                data.verseId = verseID;
                chapterDataSet.add(data);
                chapterDataStringHashMap.put(bookID + " " + chapterNumbers + ":" + verseID, entity.NoteID);
            }
        }
    }

    /**
     * Builds a verse view: the inflated verse layout, tagged with its item, inside a wrapper with
     * id index + 1 and tag VERSE. It shows the note icon when the verse has a note and wires tap,
     * touch and long-press handling on the text. It also records this verse as next_*, so next_*
     * names the last verse built.
     */
    private View getText(ChapterData chapterData, int pos) {
        next_id = chapterData.verseId;
        next_bid = chapterData.bid;
        next_cid = chapterData.cid;
        currentBibleView = new LinearLayout(homeActivity);
        if (addFromBottom) {
            currentBibleView.setLayoutParams(getLayoutParams());
        } else {
            currentBibleView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        currentBibleView.setId(pos + 1);
        currentBibleView.setTag("VERSE");
        final View layout = (View) LayoutInflater.from(homeActivity).inflate(
                R.layout.layout_bibleverse, null);
        layout.setTag(chapterData);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        layout.setLayoutParams(params);
        TextView txt_bibleverse = (TextView) layout.findViewById(R.id.txt_bible_text);
        ImageView noteImage = (ImageView) layout.findViewById(R.id.note_verse_selection);
        // Shows the note icon when any stored note marker has the same book, chapter and verse.
        if (chapterDataSet.size() > 0) {
            for (ChapterData chapterData2 : chapterDataSet) {
                if (chapterData.bid.equals(chapterData2.bid) && chapterData.cid.equals(chapterData2.cid) &&
                        chapterData.verseId.equals(chapterData2.verseId)) {
                    noteImage.setVisibility(View.VISIBLE);
                }
            }

        }
        // The icon opens the note editor with the note id for this verse key, taken from the map
        // built in getAllNotes.
        noteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(homeActivity, AddNoteActivity.class);
                intent.putExtra("NoteID", chapterDataStringHashMap.get(chapterData.bid + " " + chapterData.cid + ":" + chapterData.verseId));
                startActivity(intent);
            }
        });


        txt_bibleverse.setOnClickListener(this);
        txt_bibleverse.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The default touch handling runs first. A tapped reference or Strong's span has
                // therefore already set its flag by the time the checks below read it.
                boolean val = v.onTouchEvent(event);
                if (isMultiSelectModeActivated) {
                    return val;
                }
                if (isNightMode) {
                    return val;
                }
                // Toggling a highlight needs a verse item, a finger lift, highlight mode on in
                // preferences, and no span tap during this touch. Returning true then consumes the
                // event. Multi-select mode and night mode skip the toggle.
                if (chapterData.dataType == 3) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {

                            if (UserPreferences.getInstance(homeActivity).isHighlight()) {
                                if (showPopupWindow) {
                                    showPopupWindow = false;
                                    return val;
                                } else if (refItemClicked) {
                                    refItemClicked = false;
                                    return val;
                                } else if (strongTextClicked) {
                                    strongTextClicked = false;

                                    return val;
                                } else {
                                    highlightVerse(v, chapterData);
                                    return true;

                                }
                            }


                        return val;
                    }
                }
                return val;
            }
        });
        // A long press starts multi-select with this verse as the only selection and shows the
        // utility popup. Without a stored email, an alert appears whose button hides the popup and
        // opens sign-up. Returning true keeps a tap from also firing.
        txt_bibleverse.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                if(isMultiSelectModeActivated) return false;
                isMultiSelectModeActivated = true;
                View tickView = layout.findViewById(R.id.ch_verse_selection);
                tickView.setVisibility(View.VISIBLE);
                selectedVersesList.clear();
                selectedVersesList.add((ChapterData) ((View)v.getParent()).getTag());
                homeActivity.showUtilityPopup();
                String emailID=UserPreferences.getInstance(homeActivity).getEmail();
                if(TextUtils.isEmpty(emailID)){
                    CommonUtils.showUtilitiesAlert(homeActivity, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            homeActivity.hideUtilityPopup();
                            homeActivity.navigateToSignUpLayout();
                        }

                    });

                }

                return true;
            }

        });


        txt_bibleverse.setText(chapterData.data);
        setVerseProperties(txt_bibleverse);
        layout.getViewTreeObserver().addOnGlobalLayoutListener(this);
        currentBibleView.addView(layout);
        return currentBibleView;
    }

    /**
     * Toggles the stored highlight for one verse and paints the change at once. An existing row
     * for "book chapter:verse" in the selected Bible is deleted, logged in the deleted-data table
     * and painted transparent. Otherwise a background in the preference color covers the text, a
     * row is inserted, and analytics counts it. Nothing happens before the text has a layout, and
     * failures are logged.
     */
    private void highlightVerse(View v, ChapterData data) {
        try {
            highlightDBHelper = new HighlightDBHelper(homeActivity);
            TextView txtBibleText = (TextView) v;
            Spannable spannableBibleText = (Spannable) txtBibleText.getText();
            if (txtBibleText.getLayout() != null) {
                // The span stops before trailing whitespace, including the newline appended after
                // every verse.
                CharSequence charSequence = trimTrailingWhitespace(txtBibleText.getText());
                int iStartIndex = 0;
                int iEndIndex = charSequence.length();
                String title = data.bid + " " + data.cid + ":" + data.verseId;
                String whereHighlightQuery = "HighlightsTitle" + " = ?" + " AND " + "iBookId" + " = ?";
                List<HighlightEntity> entityList = highlightDBHelper.read(null, whereHighlightQuery, new String[]{title, homeActivity.getSelectedBibleID()}, null);
                if (entityList != null && !entityList.isEmpty()) {
                    HighlightEntity highlightEntity = entityList.get(0);
                    highlightDBHelper.delete(highlightEntity);
                    insertInDeletedRecords(highlightEntity);

                    spannableBibleText.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), iStartIndex, iEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    int highlightColor = UserPreferences.getInstance(homeActivity).getHighlightColor();
                    spannableBibleText.setSpan(new BackgroundColorSpan(highlightColor), iStartIndex, iEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    HighlightEntity entity = new HighlightEntity();
                    entity.HighlightsDate = CommonUtils
                            .getCurrentGMTDateinIOSFormat();

                    entity.chapter = data.cid;
                    entity.verse = data.verseId;
                    entity.SupportingLink = data.bid;
                    entity.FontColor = String.valueOf(UserPreferences.getInstance(homeActivity).getHighlightColor());
                    entity.detailItem = data.bid;
                    entity.HighlightsTitle = data.bid + " " + data.cid + ":" + data.verseId;
                    entity.iBookId = homeActivity.getSelectedBibleID();
                    entity.vXmlBookName = homeActivity.getSelectedBibleName();
                    highlightDBHelper.insert(entity);
                    analyticsManager.logEvent(new EventType.EventCount("verses_highlighted"));


                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Styles a verse view for the given text, which may be a whole verse or only the part shown on
     * this page. It sets the font size, applies Words of Christ, Strong's and reference spans
     * through updateRefernces, styles the leading verse number, adds highlight backgrounds unless
     * in night mode, and ends the text with a newline.
     */
    private void setSpannableBibleText(TextView txt_bibleverse, ChapterData chapterData, String leftText) {
        CommonUtils.setFontSize(txt_bibleverse, Integer.valueOf(UserPreferences.getInstance(homeActivity).getViewFontSize("top")));
        Spanned spanned = null;
        try {
            spanned = (Spanned) txt_bibleverse.getText();
        } catch (Exception e) {

        }
        SpannableString spannableString = null;
        try {
            // Existing spans are kept when the view already holds styled text.
            spannableString = spanned != null ? new SpannableString(spanned) : new SpannableString(txt_bibleverse.getText().toString());
        } catch (Exception e) {

        }

        txt_bibleverse.setText(updateRefernces(chapterData, leftText, spannableString),
                TextView.BufferType.SPANNABLE);
        // LinkMovementMethod makes the clickable spans respond to taps.
        txt_bibleverse.setMovementMethod(LinkMovementMethod.getInstance());
        int verseIdEndPos = -1;
        try {

            // The leading number is whatever precedes the first space, provided it parses as an
            // integer. For "16 For ..." the first two characters are styled. Text that starts with
            // a word gets no number styling.
            verseIdEndPos = txt_bibleverse.getText().toString().indexOf(" ");
            int verseNumberInt = Integer.parseInt(txt_bibleverse.getText().toString().substring(0, verseIdEndPos).trim());
        } catch (Exception e) {
            verseIdEndPos = -1;
        }
        Spannable spannable = (Spannable) txt_bibleverse.getText();
        if (verseIdEndPos >= 0) {
            // The number uses the layout's verse-number color if set, otherwise the app resource,
            // and white in night mode. It is always bold, with a size from the layout when the
            // layout gives one.
            ForegroundColorSpan colorSpan = setVerseNumberProperties();
            if (colorSpan == null) {
                colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.versenumber_color));
            }
            spannable.setSpan(
                    isNightMode ? new ForegroundColorSpan(Color.WHITE) : colorSpan,
                    0, verseIdEndPos,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, verseIdEndPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if ((homeActivity.bibleLayoutPOJO != null) && (homeActivity.bibleLayoutPOJO.getVerseNumberSize() > 0)) {
                spannableString = CommonUtils.setFontSize(new SpannableString(spannable), 0, verseIdEndPos, homeActivity.bibleLayoutPOJO.getVerseNumberSize());
                spannable = spannableString;
            }
        }
        try {
            // Night mode stops here, before any highlight is applied.
            if (isNightMode) {
                spannableString = new SpannableString(spannable);
                txt_bibleverse.setText(spannableString);
                txt_bibleverse.append("\n");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String title = chapterData.bid + " " + chapterData.cid + ":" + chapterData.verseId;
        String whereHighlightQuery = "HighlightsTitle" + " = ?" + " AND " + "iBookId" + " = ?";
        List<HighlightEntity> entityList = highlightDBHelper.read(null, whereHighlightQuery, new String[]{title, homeActivity.getSelectedBibleID()}, null);
        // With split-view sync on, a background in this verse's preference color is applied first;
        // stored highlights follow.
        if (UserPreferences.getInstance(homeActivity).isSplitViewInSync()) {
            int verseHighlightColor = UserPreferences.getInstance(homeActivity).getVerseHighlightColor(chapterData.bid + " " + chapterData.cid + ":" + chapterData.verseId);
            int lastIndex = txt_bibleverse.getText().toString().trim().length();
            spannable.setSpan(new BackgroundColorSpan(verseHighlightColor), 0, lastIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        }
        if (entityList != null && !entityList.isEmpty()) {

            for (HighlightEntity entity : entityList) {
                int lastIndex = txt_bibleverse.getText().toString().trim().length();
                // A stored color string that does not parse falls back to this value.
                int mIntValue = -256;
                try {
                    mIntValue = Integer.parseInt(entity.FontColor);
                } catch (Exception e) {

                }
                spannable.setSpan(new BackgroundColorSpan(mIntValue), 0, lastIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }
        // The result is copied into a new string, and a newline is appended to separate this verse
        // from the next view.
        spannableString = new SpannableString(spannable);
        txt_bibleverse.setText(spannableString);
        txt_bibleverse.append("\n");
    }

    private void highlightColor(int color) {
        UserPreferences.getInstance(homeActivity).setHighlight(true);
        UserPreferences.getInstance(homeActivity).setHighlightColor(color);

    }


    /**
     * Builds one inspiration article row chosen by inspDataType: 1 header image, 2 title, 3
     * author, 4 read and play buttons, 5 footer image. The wrapper is tagged INSP with id index +
     * 1. The inflated row is tagged with its item, so the overflow code can read the row kind from
     * the wrapper's first child.
     */
    private View getInspArticle(int pos, final InspaArticleEntity inspaArticleEntity, final ChapterData chapterData1) {
        currentBibleView = new LinearLayout(homeActivity);
        currentBibleView.setGravity(Gravity.CENTER);
        if (addFromBottom) {
            currentBibleView.setLayoutParams(getLayoutParams());
        } else {
            currentBibleView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        currentBibleView.setId(pos + 1);
        currentBibleView.setTag("INSP");
        View layout = null;
        switch (chapterData1.inspDataType) {

            case 1:
                layout = (View) LayoutInflater.from(homeActivity).inflate(
                        R.layout.layout_insparticle_header, null);
                ImageView insp_header = (ImageView) layout.findViewById(R.id.img_insp_header);
                setBookImage(insp_header);
                break;
            case 2:
                layout = (View) LayoutInflater.from(homeActivity).inflate(
                        R.layout.layout_insparticle_title, null);
                TextView txt_insp = (TextView) layout.findViewById(R.id.txt_insp);
                txt_insp.setText(inspaArticleEntity.title);
                setInspaTitleProperties(txt_insp);
                break;
            case 3:
                layout = (View) LayoutInflater.from(homeActivity).inflate(
                        R.layout.layout_insparticle_pastor_text, null);
                TextView txt_pastor_text = (TextView) layout.findViewById(R.id.txt_pastor_text);
                // The author comes from the item at this row's index in chapterDataList. An empty
                // author gets a fixed fallback name.
                int current_pos = pos;
                String pastorText = chapterDataList.get(current_pos).author;
                txt_pastor_text.setText(TextUtils.isEmpty(pastorText) ? "Jane Doe" : pastorText);
                setInspaAuthorProperties(txt_pastor_text);
                break;
            case 4:
                layout = (View) LayoutInflater.from(homeActivity).inflate(
                        R.layout.layout_insparticle_read_play_layout, null);
                ImageView img_read = (ImageView) layout.findViewById(R.id.img_read);

                setReadImage(img_read);
                img_read.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Read opens the article file from the Bible's articles folder in the
                        // article popup and waits for a result. A missing file does nothing.
                        String bookURL = CommonUtils.getRORBibleInspaArticlesPath(homeActivity.getSelectedBibleFilePath()) + "/" + inspaArticleEntity.readURL;
                        File file = new File(bookURL);
                        if (!file.exists()) {


                            return;
                        }
                        String bookTitle = inspaArticleEntity.title;
                        Bundle bundle = new Bundle();
                        bundle.putString("BUNDLE_ASSET_FILE_PATH", bookURL);
                        bundle.putString("BUNDLE_BOOK_TITLE", bookTitle);
                        Intent intent = new Intent(homeActivity, InspirationArticlePopupActivity.class);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 200);
                    }
                });
                ImageView img_play = (ImageView) layout.findViewById(R.id.img_play);
                // Play opens the audio player with the article's audio URL and title.
                img_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String bookTitle = inspaArticleEntity.title;
                        Bundle bundle = new Bundle();
                        bundle.putString("BUNDLE_AUDIO_URL", inspaArticleEntity.audioURL);
                        bundle.putString("BUNDLE_BOOK_TITLE", bookTitle);
                        Intent intent = new Intent(homeActivity, InspirationAudioPlayerPage3Activity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
                setPlayImage(img_play);
                break;
            case 5:

                layout = (View) LayoutInflater.from(homeActivity).inflate(
                        R.layout.layout_insparticle_footer, null);
                ImageView insp_footer = (ImageView) layout.findViewById(R.id.img_insp_footer);
                setBookImage(insp_footer);
                break;

        }

        layout.findViewById(R.id.layoutRootView).setOnClickListener(this);
        layout.getViewTreeObserver().addOnGlobalLayoutListener(this);
        layout.setTag(chapterData1);
        currentBibleView.addView(layout);
        return currentBibleView;

    }

    /**
     * Adds Words of Christ colors, Strong's number spans and reference markers to a verse's
     * displayed text. leftText is that displayed part, trimmed into bibleVerse, and occurrences
     * are searched for in it. The same SpannableString is mostly changed in place and returned.
     * Blank text or a blank string returns the input unchanged.
     */
    private SpannableString updateRefernces(ChapterData data, String leftText, SpannableString string) {
        SpannableString spannableString = string;
        String bibleVerse = leftText.trim();
        if (spannableString.toString().trim().length() == 0 || bibleVerse.length() == 0) {
            return string;
        }
        HashMap<Integer, RefItem> refItemHashMap = data.refItemHashMap;
        int wocColor = UserPreferences.getInstance(homeActivity).getWOCColor("top");
        // For each Words of Christ passage: if it ends with the displayed text, the whole text is
        // colored. Otherwise the passage is cut to the displayed length. If it is still not found
        // and the text starts with a digit, it is shortened by the index of the first space. Every
        // occurrence is then colored.
        if (data.wocList != null && !data.wocList.isEmpty()) {
            for (String woc : data.wocList) {

                if (woc.endsWith(bibleVerse)) {
                    spannableString.setSpan(new ForegroundColorSpan(wocColor), 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    if (woc.length() > bibleVerse.length()) {
                        woc = woc.substring(0, bibleVerse.length());
                    }
                    if (!bibleVerse.contains(woc)) {
                        if (bibleVerse.length() > 0) {
                            if (Character.isDigit(bibleVerse.charAt(0))) {
                                woc = woc.substring(0, woc.length() - bibleVerse.indexOf(" "));
                            }
                        }
                    }
                    if (bibleVerse.contains(woc)) {
                        ArrayList<Integer> arrayList = CommonUtils.getOccurances(bibleVerse, woc);
                        for (int startPos : arrayList) {
                            int mBeginIndex = startPos;
                            int mEndIndex = woc.length() + mBeginIndex;
                            spannableString.setSpan(new ForegroundColorSpan(wocColor), mBeginIndex, mEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        }
                    }
                }

            }


        }
        // Each Strong's number found in the text gets, when numbers are shown, the superscript
        // color, font and size plus a tap that opens its popup. When numbers are hidden, it is
        // made transparent with size zero.
        if (data.stList != null && !data.stList.isEmpty()) {
            for (String st : data.stList) {
                if (bibleVerse.contains(st)) {
                    ArrayList<Integer> arrayList = CommonUtils.getOccurances(bibleVerse, st);
                    for (int startPos : arrayList) {
                        try {

                            // Offsets come from the trimmed text, while the span string may differ
                            // in leading spaces. A single space at the offset moves the start past
                            // it. Two spaces with a non-space before them skip the occurrence. A
                            // string that starts with a space shifts the start by one.
                            if (spannableString.charAt(startPos) == ' ') {
                                if (spannableString.charAt(startPos + 1) == ' ') {
                                    if (spannableString.charAt(startPos - 1) != ' ') {
                                        startPos = -1;
                                    }
                                } else {
                                    startPos += 1;
                                }
                            } else {
                                if (spannableString.toString().startsWith(" ")) {
                                    startPos += 1;
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        if (startPos < 0) {
                            continue;
                        }
                        if (UserPreferences.getInstance(homeActivity).isStrongNumberDisplayed("top")) {
                            ForegroundColorSpan span = setSuperScriptTextColor();
                            if (span == null) {
                                span = new ForegroundColorSpan(getResources().getColor(R.color.biblesettings_darkgreen));
                            }
                            // 33 is the value of Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, used for every
                            // span set with it in this method.
                            spannableString.setSpan(span, startPos, (st.length() + startPos), 33);

                            spannableString = setSuperScriptFont(homeActivity.selectedBiblePath, spannableString, startPos, st.length() + startPos);
                            final String finalSt = st;
                            spannableString.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    strongTextClicked = true;
                                    if ((homeActivity.search_popup_Layout.getVisibility() == View.VISIBLE) || (homeActivity.chapter_popup_Layout.getVisibility() == View.VISIBLE) || (homeActivity.history_popup_Layout.getVisibility() == View.VISIBLE)) {
                                        homeActivity.hideGrid();
                                    }
                                    if (TextUtils.isEmpty(finalSt)) {
                                        return;
                                    }
                                    homeActivity.showStrongTextPopupView(finalSt, homeActivity.bibleLayoutPOJO, homeActivity.selectedBiblePath, bookEntity);
                                }
                            }, startPos, (st.length() + startPos), 33);
                            spannableString.setSpan(new SuperscriptSpan(), startPos, (st.length() + startPos), 33); // make it superscript
                            // The size is the layout's superscript size when above zero, otherwise
                            // half the text size.
                            if (homeActivity.bibleLayoutPOJO.getSuperScriptFontSize() > 0) {
                                int superScriptFontSize = homeActivity.bibleLayoutPOJO.getSuperScriptFontSize();
                                spannableString = CommonUtils.setFontSize(spannableString, startPos, (st.length() + startPos), superScriptFontSize);
                            } else {
                                spannableString.setSpan(new RelativeSizeSpan(0.5f), startPos, (st.length() + startPos), 33);
                            }

                        } else {
                            spannableString.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), startPos, (st.length() + startPos), 33);
                            spannableString.setSpan(new AbsoluteSizeSpan(0), startPos, (st.length() + startPos), 33);
                        }
                    }
                }
            }
            // With numbers hidden, words that carry a number become tappable instead. Each
            // space-separated word that contains or ends with a number, but is not only the
            // number, gets color and a click over its length minus the number's length. For a
            // 7-character word ending in a 3-character number, that is the first 4 characters.
            if (!UserPreferences.getInstance(homeActivity).isStrongNumberDisplayed("top")) {

                String[] strings = bibleVerse.trim().split(" ");
                Set set = refItemHashMap.entrySet();
                List<String> splitString = new ArrayList<>(Arrays.asList(strings));
                for (String st1 : data.stList) {
                    for (int element = 0; element < splitString.size(); element++) {
                        String st2 = splitString.get(element);
                        if (st2.trim().endsWith(st1.trim()) || st2.trim().contains(st1.trim())) {
                            if (st2.trim().equalsIgnoreCase(st1.trim())) {
                                continue;
                            }

                            ArrayList<Integer> startArrayList = CommonUtils.getOccurances(bibleVerse.trim(), st2);
                            int startPos, endPos;

                            for (int pos = 0; pos < startArrayList.size(); pos++) {
                                startPos = startArrayList.get(pos);
                                endPos = startPos + st2.trim().length() - st1.trim().length();
                                try {
                                    if (spannableString.charAt(startPos) == ' ') {
                                        if (spannableString.charAt(startPos + 1) == ' ') {
                                            if (spannableString.charAt(startPos - 1) != ' ') {
                                                startPos = -1;
                                                endPos = -1;
                                            }
                                        } else {
                                            startPos += 1;
                                            endPos += 1;
                                        }
                                    } else {
                                        if (spannableString.toString().startsWith(" ")) {
                                            startPos += 1;
                                            endPos += 1;
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                if (startPos < 0) {
                                    continue;
                                }

                                final String finalSt = st1;

                                // Opens the Strong's popup for the number, after closing any open
                                // popup grid, and draws the word in the Strong's color without an
                                // underline.
                                ClickableSpan clickableSpan = new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                        strongTextClicked = true;
                                        if ((homeActivity.search_popup_Layout.getVisibility() == View.VISIBLE) || (homeActivity.chapter_popup_Layout.getVisibility() == View.VISIBLE) || (homeActivity.history_popup_Layout.getVisibility() == View.VISIBLE)) {
                                            homeActivity.hideGrid();
                                        }
                                        if (TextUtils.isEmpty(finalSt)) {
                                            return;
                                        }
                                        homeActivity.showStrongTextPopupView(finalSt, homeActivity.bibleLayoutPOJO, homeActivity.selectedBiblePath, bookEntity);
                                    }

                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        super.updateDrawState(ds);
                                        ds.setColor(homeActivity.getResources().getColor(R.color.strong_number_color));
                                        ds.setUnderlineText(false);
                                    }
                                };
                                spannableString.setSpan(new ForegroundColorSpan(homeActivity.getResources().getColor(R.color.strong_number_color)), startPos, endPos, 33);

                                // skip past a reference marker at the same position
                                for (Map.Entry entry : (Set<Map.Entry>) set) {
                                    // If a reference marker sits at the word's start, the
                                    // clickable part starts two characters later.
                                    int refId = (int) entry.getKey();
                                    if (refId == startPos) {
                                        startPos += 2;

                                    }
                                }
                                spannableString.setSpan(clickableSpan, startPos, endPos, 33);
                            }

                        }
                    }
                }
            }
        }

        int endPos = -1;
        // Reference markers: keys are offsets into the full verse text. When the displayed part is
        // not the verse's beginning, keys are shifted by where it starts, so for a part starting
        // at 40, key 52 becomes 12. Otherwise keys past the part's end are dropped. Each marker
        // covers one character.
        if (refItemHashMap != null && !refItemHashMap.isEmpty()) {
            Set set = refItemHashMap.entrySet();

            for (Object o : set) {
                Map.Entry entry = (Map.Entry) o;
                Integer startPos = (Integer) entry.getKey();
                if (!data.data.startsWith(bibleVerse)) {
                    int start = data.data.indexOf(bibleVerse);
                    startPos -= start;
                } else {
                    if (startPos > ((bibleVerse.length() - 1))) {
                        startPos = -1;
                    }

                }
                if (startPos >= 0) {
                    try {
                        if (spannableString.charAt(startPos) == ' ') {
                            if (spannableString.charAt(startPos + 1) == ' ') {
                                if (spannableString.charAt(startPos - 1) != ' ') {
                                    startPos = -1;
                                }
                            } else {
                                startPos += 1;
                            }
                        } else {
                            if (spannableString.toString().startsWith(" ")) {
                                startPos += 1;
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (startPos < 0) {
                        continue;
                    }
                    RefItem refItem = (RefItem) entry.getValue();
                    endPos = startPos + 1;

                    // Tapping a marker opens the reference popup. Bibles handled by the JSON
                    // reference service use the marker's refLocation and the JSON popup; others
                    // use an app_action URL with the reference id and the general popup. The
                    // current highlight count is stored on the host first.
                    RefClickableSpan refClickableSpan = new RefClickableSpan(refItem, new RefClickListener() {
                        @Override
                        public void onRefItemClicked(RefItem refItem) {
                            refItemClicked = true;
                            if ((homeActivity.search_popup_Layout.getVisibility() == View.VISIBLE) || (homeActivity.chapter_popup_Layout.getVisibility() == View.VISIBLE) || (homeActivity.history_popup_Layout.getVisibility() == View.VISIBLE)) {
                                homeActivity.hideGrid();
                            }
                            Bundle bundleVal = new Bundle();
                            String url = "mp://app_action?sel=dTW:&vD=" + refItem.id;
                            bundleVal.putString("BUNDLE_BOOK_ID", refItem.bid);
                            bundleVal.putString("BUNDLE_REF_ID", refItem.id);
                            bundleVal.putString("SELECTED_BIBLE_ID", homeActivity.getSelectedBibleID());
                            bundleVal.putString("REFERENCE_LETTER", refItem.refLetter);
                            String popupTitle = refItem.refLocation + " -  {" + "Ref" + ". " + refItem.refLetter + "}";
                            bundleVal.putString("POPUP_TITLE_WITH_REFERENCE", popupTitle);
                            final String bibleFilePath = CommonUtils.getBibleBookFilePath(getContext(), homeActivity.getSelectedBibleID());
                            final BibleBundle bibleBundle = new BibleBundle(bibleFilePath);
                            Intent intent;
                            if (ReferenceOpeningManager.INSTANCE.openWith(bibleBundle) instanceof JsonReferenceOpeningService) {
                                url = refItem.refLocation;
                                intent = new Intent(homeActivity, JsonReferencePopUpActivity.class);
                                bundleVal.putString("BUNDLE_REFERENCE_URI", url);
                            } else {
                                intent = new Intent(homeActivity, PopupActivity.class);
                                bundleVal.putString("BUNDLE_REFERENCE_URI", url);
                            }
                            bundleVal.putString("BUNDLE_BIBLE_PRODUCT_ID", homeActivity.getSelectedBibleID());
                            intent.putExtras(bundleVal);
                            homeActivity.highlightsCount = highlightDBHelper.read().size();
                            homeActivity.showReferencePopupView(intent, 7454);
                        }


                    });
                    // Shown markers are red, 85 percent size and tappable; hidden ones are
                    // transparent with size zero.
                    if (UserPreferences.getInstance(homeActivity).isReferenceNumberDisplayed("top")) {
                        spannableString.setSpan(refClickableSpan, startPos, endPos, 33);
                        spannableString.setSpan(new ForegroundColorSpan(Color.RED), startPos, endPos, 33);
                        spannableString.setSpan(new RelativeSizeSpan(0.85f), startPos, endPos, 33);
                    } else {
                        spannableString.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), startPos, endPos, 33);
                        spannableString.setSpan(new AbsoluteSizeSpan(0), startPos, endPos, 33);

                    }


                }
            }
        }
        return spannableString;
    }

    /**
     * Any RESULT_OK, for example from the article reader started with request code 200, opens a
     * chapter view for the returned file path and title on top of the host. The notes request
     * returning 100 shows a short message and opens a fixed chapter and verse.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            com.quarovan.rorbibleipadadhoc.ChapterViewFragment chapterViewFragment = new com.quarovan.rorbibleipadadhoc.ChapterViewFragment();
            Bundle bundle = new Bundle();
            bundle.putString("BUNDLE_BIBLE_PRODUCT_ID", homeActivity.getSelectedBibleID());
            bundle.putString("BUNDLE_ASSET_FILE_PATH", data.getStringExtra("BUNDLE_ASSET_FILE_PATH"));
            bundle.putString("BUNDLE_BOOK_TITLE", data.getStringExtra("BUNDLE_BOOK_TITLE"));
            chapterViewFragment.setArguments(bundle);
            homeActivity.hideBackIcon(false);
            homeActivity.showFragmentWithAdd(chapterViewFragment, true);
        }
        if (requestCode == OPEN_NOTES_REQUEST_CODE) {
            if (resultCode == 100) {
                Toast.makeText(homeActivity, "from Notes", Toast.LENGTH_SHORT).show();
                String bookTitle = "Exodus";
                String chapterID = "1";
                String verseID = "4";
                homeActivity.showChapter(bookTitle, chapterID, verseID, true);

            }
        }
    }

    /**
     * Cuts trailing whitespace; null gives an empty string. For "abc" followed by a space and a
     * newline it returns "abc", and text made only of whitespace becomes empty.
     */
    public static CharSequence trimTrailingWhitespace(CharSequence charSequence) {

        if (charSequence == null)
            return "";

        int pos = charSequence.length();
        while (--pos >= 0 && Character.isWhitespace(charSequence.charAt(pos))) {
        }
        return charSequence.subSequence(0, pos + 1);
    }

    /**
     * Records a deleted highlight by inserting the user id, the highlight table name and the row
     * as JSON into the deleted-data table.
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
     * Serializes a highlight row to JSON. Position fields are blank, the font and size come from
     * current preferences, and the stored color integer becomes a color name. If a step throws,
     * the later keys are missing, but the JSON built so far is still returned.
     */
    private String getRowDataAsJSON(HighlightEntity entity) {
        JSONObject highlightObj = new JSONObject();
        try {
            highlightObj.put("UserID", UserPreferences.getInstance(homeActivity).getUserId());
            highlightObj.put("HighlightsId", entity.HighlightsId);
            highlightObj.put("HighlightsTitle", entity.HighlightsTitle);
            highlightObj.put("HighlightsDate", entity.HighlightsDate);
            highlightObj.put("SupportingLink", "");
            highlightObj.put("x", "");
            highlightObj.put("y", "");
            highlightObj.put("PageNumber", "");
            highlightObj.put("ColumnNumber", "");
            highlightObj.put("lineNumber", "");
            highlightObj.put("chapter", entity.chapter);
            highlightObj.put("verse", entity.verse);
            highlightObj.put("changeFont", UserPreferences.getInstance(homeActivity).getFontName("top"));
            highlightObj.put("FontSize", Integer.valueOf(UserPreferences.getInstance(homeActivity).getViewFontSize("top")));
            String highlightFontColorName = CommonUtils.getHighlightFontColorName(homeActivity, Integer.parseInt(entity.FontColor));
            highlightObj.put("FontColor", highlightFontColorName);
            highlightObj.put("detailItem", entity.detailItem);
            highlightObj.put("iBookId", entity.iBookId);
            highlightObj.put("vXmlBookName", entity.vXmlBookName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return highlightObj.toString();
    }

    /**
     * Applies the book title style from the Bible layout: its color, then white in night mode, its
     * font, and its size when above zero. Without a layout, nothing changes.
     */
    private void setBookProperties(TextView txt_book) {
        if (homeActivity.bibleLayoutPOJO != null) {
            if (homeActivity.bibleLayoutPOJO.hasBookTextColor()) {
                txt_book.setTextColor(homeActivity.bibleLayoutPOJO.getBookTextColor());
            }
            if (isNightMode) {
                txt_book.setTextColor(Color.WHITE);
            }
            homeActivity.setFontFromBibleLayout(txt_book, homeActivity.getSelectedBibleFilePath(), homeActivity.bibleLayoutPOJO.getBookFontName());
            if (homeActivity.bibleLayoutPOJO.getBookFontSize() > 0) {
                CommonUtils.setFontSize(txt_book, homeActivity.bibleLayoutPOJO.getBookFontSize());
            }

        }
    }

    /**
     * Like setBookProperties, but for chapters, plus a rounded background filled and outlined with
     * the layout's chapter background color when the layout has one.
     */
    private void setChapterProperties(TextView txt_cid) {
        if (homeActivity.bibleLayoutPOJO != null) {
            if (homeActivity.bibleLayoutPOJO.hasChapterTextColor()) {
                txt_cid.setTextColor(homeActivity.bibleLayoutPOJO.getChapterTextColor());
            }
            if (isNightMode) {
                txt_cid.setTextColor(Color.WHITE);
            }
            if (homeActivity.bibleLayoutPOJO.hasChapterBackgroundColor()) {
                txt_cid.setBackgroundResource(R.drawable.rounded_chapter);
                GradientDrawable shape = (GradientDrawable) txt_cid.getBackground().getCurrent();
                shape.setColor(homeActivity.bibleLayoutPOJO.getChapterBackgroundColor());
                shape.setStroke(1, homeActivity.bibleLayoutPOJO.getChapterBackgroundColor());
            }
            homeActivity.setFontFromBibleLayout(txt_cid, homeActivity.getSelectedBibleFilePath(), homeActivity.bibleLayoutPOJO.getChapterFontName());
            if (homeActivity.bibleLayoutPOJO.getChapterFontSize() > 0) {
                CommonUtils.setFontSize(txt_cid, homeActivity.bibleLayoutPOJO.getChapterFontSize());
            }
        }
    }

    /**
     * Verse color comes from the layout, and white in night mode. The user's font from preferences
     * is used unless it is empty or Default, in which case the layout's verse font applies. The
     * size always comes from preferences.
     */
    private void setVerseProperties(TextView txt_bibleverse) {
        if (homeActivity.bibleLayoutPOJO != null) {
            if (homeActivity.bibleLayoutPOJO.hasVerseTextColor()) {
                txt_bibleverse.setTextColor(homeActivity.bibleLayoutPOJO.getVerseTextColor());
            }
            if (isNightMode) {
                txt_bibleverse.setTextColor(Color.WHITE);
            }
            String fontName = UserPreferences.getInstance(homeActivity).getFontName("top");
            if (TextUtils.isEmpty(fontName) || fontName.equalsIgnoreCase("Default")) {
                homeActivity.setFontFromBibleLayout(txt_bibleverse, homeActivity.getSelectedBibleFilePath(), homeActivity.bibleLayoutPOJO.getVerseFontName());
            } else {
                CommonUtils.setFontFromAssets(homeActivity, txt_bibleverse, fontName);
            }
            CommonUtils.setFontSize(txt_bibleverse, Integer.valueOf(UserPreferences.getInstance(homeActivity).getViewFontSize("top")));

        }
    }

    /**
     * Article titles use a bundled font when FontManager can load it, and the preference font size
     * when a layout is present.
     */
    private void setInspaTitleProperties(TextView txt_title) {

        FontManager.init(homeActivity.getAssets());
        Typeface typeface = null;
        try {
            typeface = FontManager.getInstance().getFont("fonts/ANTQUAB_0.ttf");
        } catch (Exception e) {


        }
        if (typeface != null) {
            txt_title.setTypeface(typeface);
        }
        if ((homeActivity.bibleLayoutPOJO != null)) {
            CommonUtils.setFontSize(txt_title, Integer.valueOf(UserPreferences.getInstance(homeActivity).getViewFontSize("top")));
        }
    }

    /**
     * The same treatment for article authors, using another bundled font.
     */
    private void setInspaAuthorProperties(TextView txt_author) {
        FontManager.init(homeActivity.getAssets());
        Typeface typeface = null;
        try {
            typeface = FontManager.getInstance().getFont("fonts/arial.ttf");
        } catch (Exception e) {


        }
        if (typeface != null) {
            txt_author.setTypeface(typeface);
        }
        if ((homeActivity.bibleLayoutPOJO != null)) {
            CommonUtils.setFontSize(txt_author, Integer.valueOf(UserPreferences.getInstance(homeActivity).getViewFontSize("top")));
        }
    }

    /**
     * Returns a span for the layout's verse-number color, or null so the caller falls back to the
     * app's resource color.
     */
    private ForegroundColorSpan setVerseNumberProperties() {
        if ((homeActivity.bibleLayoutPOJO != null) && (homeActivity.bibleLayoutPOJO.hasVerseNumberColor())) {
            return new ForegroundColorSpan(homeActivity.bibleLayoutPOJO.getVerseNumberColor());
        }
        return null;
    }

    /**
     * The same for Strong's numbers; null makes the caller use a resource color.
     */
    private ForegroundColorSpan setSuperScriptTextColor() {
        if ((homeActivity.bibleLayoutPOJO != null) && (homeActivity.bibleLayoutPOJO.hasSuperScriptFontColor())) {
            return new ForegroundColorSpan(homeActivity.bibleLayoutPOJO.getSuperScriptFontColor());
        }
        return null;
    }

    /**
     * Applies the layout's superscript font, loaded from the Bible's layout fonts folder as its
     * name plus .ttf. A missing file or layout leaves the string as it was.
     */
    private SpannableString setSuperScriptFont(String bibleFileName, SpannableString spannableString, int startIndex, int lastIndex) {
        try {
            String fontName = homeActivity.bibleLayoutPOJO.getSuperScriptFontName() + ".ttf";
            String path = CommonUtils.getRORBibleLayoutFontsPath(bibleFileName);
            Typeface typeface = Typeface.createFromFile(new File(path, fontName));
            CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan("", typeface);


            spannableString.setSpan(typefaceSpan, startIndex, lastIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
        }
        return spannableString;
    }


    /**
     * Finds the verse item that reads first on a bottom-up page, for titles and history. Children
     * are scanned from last to first because each new view is placed above the previous one.
     * Single column checks rightLayout_Relative first; two columns check leftLayout_Relative, then
     * rightLayout_Relative. View ids map to items as id minus one. Returns null when no verse is
     * found.
     */
    private ChapterData getFirstIndexData() {
        ChapterData chapterData = null;
        if (!isTwoColumnDisplay) {
            if (rightLayout_Relative != null && rightLayout_Relative.getChildCount() > 0) {
                int count = rightLayout_Relative.getChildCount();
                if (count > 0) {
                    count--;
                    while (count > 0) {
                        View view = rightLayout_Relative.getChildAt(count);
                        if ((chapterDataList.get(view.getId() - 1) != null) && chapterDataList.get(view.getId() - 1).dataType == 3) {
                            chapterData = chapterDataList.get(view.getId() - 1);
                            return chapterData;
                        }
                        count--;
                    }
                }
            }
        }
        if (leftLayout_Relative != null && leftLayout_Relative.getChildCount() > 0) {
            int count = leftLayout_Relative.getChildCount();
            if (count > 0) {
                count--;
                while (count > 0) {
                    View view = leftLayout_Relative.getChildAt(count);
                    if ((chapterDataList.get(view.getId() - 1) != null) && chapterDataList.get(view.getId() - 1).dataType == 3) {
                        chapterData = chapterDataList.get(view.getId() - 1);
                        break;
                    }
                    count--;
                }
            }
        }
        if (chapterData == null) {
            if (rightLayout_Relative != null && rightLayout_Relative.getChildCount() > 0) {
                int count = rightLayout_Relative.getChildCount();
                if (count > 0) {
                    count--;
                    while (count > 0) {
                        View view = rightLayout_Relative.getChildAt(count);
                        if ((chapterDataList.get(view.getId() - 1) != null) && chapterDataList.get(view.getId() - 1).dataType == 3) {
                            chapterData = chapterDataList.get(view.getId() - 1);
                            return chapterData;
                        }
                        count--;
                    }
                }
            }

        }
        return chapterData;
    }

    /**
     * Stacking parameters for bottom mode. The first view of an empty page aligns to the
     * container's bottom. Later views go above the last child of leftLayout_Relative if it has
     * any, else of rightLayout_Relative, referenced by view id. Call this before adding the new
     * view, so the last child is its predecessor.
     */
    private RelativeLayout.LayoutParams getLayoutParams() {
        RelativeLayout.LayoutParams addParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        if ((leftLayout_Relative.getChildCount() == 0) && (rightLayout_Relative.getChildCount() == 0)) {
            addParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        } else {
            int viewID = 0;
            if (leftLayout_Relative.getChildCount() > 0) {
                viewID = leftLayout_Relative.getChildAt(leftLayout_Relative.getChildCount() - 1).getId();

            } else {
                if (rightLayout_Relative.getChildCount() > 0) {
                    viewID = rightLayout_Relative.getChildAt(rightLayout_Relative.getChildCount() - 1).getId();
                }

            }
            addParams.addRule(RelativeLayout.ABOVE, viewID);
        }
        return addParams;
    }

    private void setSpannableStringLeftText() {

    }

    /**
     * Section header style from the layout, white in night mode, with the preference font size.
     */
    private void setSectionHeaderProperties(TextView txt_SectionHeader) {
        if (homeActivity.bibleLayoutPOJO != null) {
            if (homeActivity.bibleLayoutPOJO.hasSectionHeaderTextColor()) {
                txt_SectionHeader.setTextColor(homeActivity.bibleLayoutPOJO.getSectionHeaderTextColor());
            }
            if (isNightMode) {
                txt_SectionHeader.setTextColor(Color.WHITE);
            }
            homeActivity.setFontFromBibleLayout(txt_SectionHeader, homeActivity.getSelectedBibleFilePath(), homeActivity.bibleLayoutPOJO.getSectionHeaderFontName());
            CommonUtils.setFontSize(txt_SectionHeader, Integer.valueOf(UserPreferences.getInstance(homeActivity).getViewFontSize("top")));
        }
    }

    /**
     * Leaves multi-select mode: clears the selection and hides the tick in every child of each
     * visible container. Children without a tick, such as headers, throw when findViewById returns
     * null; the exception is caught so the loop continues.
     */
    public void hideTickMarks() {
        isMultiSelectModeActivated = false;
        selectedVersesList.clear();

        if( leftLayout!= null && leftLayout.getVisibility() == View.VISIBLE){
            for (int adapterPosition = 0; adapterPosition <leftLayout.getChildCount(); adapterPosition++) {

                try {
                    View v = (leftLayout.getChildAt(adapterPosition));
                    v.findViewById(R.id.ch_verse_selection).setVisibility(View.INVISIBLE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        if (leftLayout_Relative != null && leftLayout_Relative.getVisibility() == View.VISIBLE) {
            for (int adapterPosition = 0; adapterPosition < leftLayout_Relative.getChildCount(); adapterPosition++) {

                try {
                    View v = (leftLayout_Relative.getChildAt(adapterPosition));
                    v.findViewById(R.id.ch_verse_selection).setVisibility(View.INVISIBLE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        if( rightLayout!= null && rightLayout.getVisibility() == View.VISIBLE){
            for (int adapterPosition = 0; adapterPosition <rightLayout.getChildCount(); adapterPosition++) {

                try {
                    View v = (rightLayout.getChildAt(adapterPosition));
                    v.findViewById(R.id.ch_verse_selection).setVisibility(View.INVISIBLE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }


        if (rightLayout_Relative != null && rightLayout_Relative.getVisibility() == View.VISIBLE) {
            for (int adapterPosition = 0; adapterPosition < rightLayout_Relative.getChildCount(); adapterPosition++) {

                try {
                    View v = (rightLayout_Relative.getChildAt(adapterPosition));
                    v.findViewById(R.id.ch_verse_selection).setVisibility(View.INVISIBLE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

    }

    /**
     * Opens the chapter of the first selected verse, which also becomes this page's start. It
     * needs a non-empty selection.
     */
    public void moveToSelectedVerse() {
        cid = selectedVersesList.get(0).cid;
        bid = selectedVersesList.get(0).bid;
        id = selectedVersesList.get(0).verseId;
        homeActivity.showChapter(bid, cid, id, true);
    }

    /**
     * Builds both versions of the selected text, then asks whether to share with references and
     * Strong's numbers. The first listener passed shares the version with Strong's numbers
     * removed; the second shares the text as stored. Both open the share screen with an email
     * body, footer and scripture extras. An empty selection yields no arrays, and the failure is
     * logged.
     */
    public void shareVerses() {
        try {
            ArrayList<String[]> mListOfString = prepareVersesArray(false);
            String[] strings = mListOfString.get(0);
            String[] arrangedStrings = mListOfString.get(1);

            CommonUtils.showMutiButtonAlert(getActivity(), "ROR Bible Reader", "Do you want to share this verse with given References and Strong\u2019s numbers?", "No", "Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int i) {
                    dialog.dismiss();
                    String[] strings1 = arrangedStrings;
                    if (strings1 == null) {
                        return;

                    }
                    StringBuilder verseBody = new StringBuilder(strings1[0]);
                    // Trailing D characters are removed from the verse text before a newline is
                    // added.
                    while (verseBody.toString().endsWith("D")) {
                        verseBody.deleteCharAt(verseBody.length() - 1);
                    }

                    verseBody.append("\n");
                    // The display copy gets a second newline, and both copies are trimmed when
                    // passed as extras.
                    StringBuilder verseBodyInDisplay = new StringBuilder(verseBody).append("\n");
                    String emailVerse = verseBody + "\n\n";
                    String emailFooter = arrangedStrings[1] + "\n";
                    Intent intent = new Intent(homeActivity, VerseSharePopupActivity.class);
                    intent.putExtra("EMAILTEXT", "Dearly Beloved,\n" +
                            "\n" +
                            "Thought to share this scripture with you:\n" +
                            "\n" +
                            " \n" +

                            emailVerse + emailFooter + "Courtesy: ROR Reference Study Bible by Jane Doe. \n\nFor more information, visit https://bible-reader.example"
                            + "\n\n" + "Cheers,\nROR Bible+ Team\nhttps://bible-reader.example");
                    intent.putExtra("FOOTER", arrangedStrings[1].trim());
                    intent.putExtra("SCRIPTURE", verseBody.toString().trim());
                    intent.putExtra("SCRIPTURE_DISPLAY", verseBodyInDisplay.toString().trim());
                    homeActivity. startActivity(intent);
                }
            }, new DialogInterface.OnClickListener() {
                // Same steps as the listener above, using the text with Strong's numbers left in.
                public void onClick(DialogInterface dialog, int i) {
                    dialog.dismiss();

                    String[] strings1 = strings;
                    if (strings1 == null) {
                        return;

                    }
                    StringBuilder verseBody = new StringBuilder(strings1[0]);
                    while (verseBody.toString().endsWith("D")) {
                        verseBody.deleteCharAt(verseBody.length() - 1);
                    }

                    verseBody.append("\n");
                    StringBuilder verseBodyInDisplay = new StringBuilder(verseBody).append("\n");
                    String emailVerse = verseBody + "\n\n";
                    String emailFooter = strings[1] + "\n";
                    Intent intent = new Intent(homeActivity, VerseSharePopupActivity.class);
                    intent.putExtra("EMAILTEXT", "Dearly Beloved,\n" +
                            "\n" +
                            "Thought to share this scripture with you:\n" +
                            "\n" +
                            " \n" +

                            emailVerse + emailFooter + "Courtesy: ROR Reference Study Bible by Jane Doe. \n\nFor more information, visit https://bible-reader.example"
                            + "\n\n" + "Cheers,\nROR Bible+ Team\nhttps://bible-reader.example");
                    intent.putExtra("FOOTER", strings[1].trim());
                    intent.putExtra("SCRIPTURE", verseBody.toString().trim());
                    intent.putExtra("SCRIPTURE_DISPLAY", verseBodyInDisplay.toString().trim());
                    homeActivity. startActivity(intent);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Returns two four-part arrays for the selection, sorted with VerseComparator: first the text
     * as stored, then with Strong's numbers removed. Both share the footer. Part 2 is 0 for one
     * verse and 1 for several. Part 3 is 0 for one verse, 1 for an in-order run, and 2 for a list.
     * An empty selection or a failure gives null.
     */
    public ArrayList<String[]> prepareVersesArray(boolean includeNewLine) {
        String[] strings = new String[4];
        String[] arrangedStrings = new String[4];
        try {
            if (selectedVersesList.isEmpty()) return null;
            CommonUtils.VerseComparator verseComparator = new CommonUtils.VerseComparator();
            Collections.sort(selectedVersesList, verseComparator);

            StringBuilder verseText = new StringBuilder();
            StringBuilder verseTextArranged = new StringBuilder();
            for (int i = 0; i < selectedVersesList.size(); i++) {
                verseText.append(selectedVersesList.get(i).data);
                if (includeNewLine) verseText.append("\n");
            }

            for (int i = 0; i < selectedVersesList.size(); i++) {
                List<String> strongsList=selectedVersesList.get(i).stList;
                String arrangedData = selectedVersesList.get(i).data;
                if (strongsList != null) {
                    for (String eachStong : strongsList) {
                        // Each Strong's number is removed everywhere it occurs in the verse text.
                        if (arrangedData.contains(eachStong)) {
                            arrangedData = arrangedData.replace(eachStong, "");
                        }
                    }
                }
                verseTextArranged.append(arrangedData);
                if (includeNewLine) verseTextArranged.append("\n");
            }
            String footerText;
            String deepLink;

            // One verse: the footer is "X 3:16 - (Name)" using the Bible's short title. Without
            // includeNewLine, a second line adds the app name, the deep link and the short title.
            if (selectedVersesList.size() == 1) {
                strings[2] = "0";
                strings[3] = "0";
                arrangedStrings[2] = "0";
                arrangedStrings[3] = "0";

                ChapterData selectedVerseData = selectedVersesList.get(0);
                deepLink = CommonUtils.getDeepLinkUrl(selectedVerseData.bid, selectedVerseData.cid, selectedVerseData.verseId, CommonUtils.getProductSKU(homeActivity, homeActivity.getSelectedBibleID()));
                String copyrightBibleName = CommonUtils.getRORBibleShortTitle(homeActivity, homeActivity.getSelectedBibleID());
                footerText = selectedVerseData.bid + " " + selectedVerseData.cid + ":" + selectedVerseData.verseId + " - (" + copyrightBibleName + ")";
                if (!includeNewLine) {
                    footerText += "\n";
                    footerText += "ROR Bible+ - " + deepLink + "." + copyrightBibleName;
                }
            } else {
                strings[2] = "1";
                arrangedStrings[2] = "1";
                ChapterData selectedVerseStartData = selectedVersesList.get(0);
                ChapterData selectedVerseEndData = selectedVersesList.get(selectedVersesList.size() - 1);
                deepLink = CommonUtils.getDeepLinkUrl(selectedVerseStartData.bid, selectedVerseStartData.cid, selectedVerseStartData.verseId, CommonUtils.getProductSKU(homeActivity, homeActivity.getSelectedBibleID()));
                String copyrightBibleName = CommonUtils.getRORBibleShortTitle(homeActivity, homeActivity.getSelectedBibleID());
                // Several verses: an in-order run gives "X 3:16-18 - (Name)" and a deep link
                // ending in -18. Otherwise the verse ids are listed, as in "X 3:16,18,20 -
                // (Name)". Only the first verse's book and chapter are used, and onClick keeps
                // selections within one chapter.
                if (CommonUtils.isVersesInOrder(chapterDataList, selectedVersesList)) {
                    deepLink += "-" + selectedVerseEndData.verseId;
                    footerText = selectedVerseStartData.bid + " " + selectedVerseStartData.cid + ":" + selectedVerseStartData.verseId + "-" + selectedVerseEndData.verseId + " - (" + copyrightBibleName + ")";
                    strings[3] = "1";
                    arrangedStrings[3] = "1";
                } else {

                    for (int i = 1; i < selectedVersesList.size(); i++) {
                        deepLink += "," + selectedVersesList.get(i).verseId;
                    }
                    footerText = selectedVerseStartData.bid + " " + selectedVerseStartData.cid + ":" + selectedVerseStartData.verseId;
                    for (int i = 1; i < selectedVersesList.size(); i++) {
                        footerText += "," + selectedVersesList.get(i).verseId;
                    }
                    footerText += " - (" + copyrightBibleName + ")";
                    strings[3] = "2";
                    arrangedStrings[3] = "2";
                }
                if (!includeNewLine) {
                    footerText += "\n";
                    footerText += "ROR Bible+ - " + deepLink + "." + copyrightBibleName;
                }

            }
            // The selection is cleared here, so a second call returns null until verses are picked
            // again.
            selectedVersesList.clear();
            while (verseText.toString().endsWith("D")) {
                verseText.deleteCharAt(verseText.length() - 1);
            }
            while (verseTextArranged.toString().endsWith("D")) {
                verseTextArranged.deleteCharAt(verseTextArranged.length() - 1);
            }
            strings[0] = verseText.toString();
            strings[1] = footerText;
            arrangedStrings[0] = verseTextArranged.toString();
            arrangedStrings[1] = footerText;
            ArrayList<String[]> mList = new ArrayList<>();
            mList.add(strings);
            mList.add(arrangedStrings);
            return mList;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Shares the selected text as stored, without asking about Strong's numbers, through the same
     * share screen and email body as shareVerses.
     */
    public void shareVerses1() {
        Toast.makeText(getContext(),"vlivkrf",Toast.LENGTH_SHORT).show();
        try {
            String[] strings = prepareVerses(false);
            if (strings == null) return;
            StringBuilder verseBody = new StringBuilder(strings[0]);
            while (verseBody.toString().endsWith("D")) {
                verseBody.deleteCharAt(verseBody.length() - 1);
            }

            verseBody.append("\n");
            StringBuilder verseBodyInDisplay = new StringBuilder(verseBody).append("\n");
            String emailVerse = verseBody + "\n\n";
            String emailFooter = strings[1] + "\n";
            Intent intent = new Intent(homeActivity, VerseSharePopupActivity.class);
            intent.putExtra("EMAILTEXT", "Dearly Beloved,\n" +
                    "\n" +
                    "Thought to share this scripture with you:\n" +
                    "\n" +
                    " \n" +

                    emailVerse + emailFooter + "Courtesy: ROR Reference Study Bible by Jane Doe. \n\nFor more information, visit https://bible-reader.example"
                    + "\n\n" + "Cheers,\nROR Bible+ Team\nhttps://bible-reader.example");
            intent.putExtra("FOOTER", strings[1].trim());
            intent.putExtra("SCRIPTURE", verseBody.toString().trim());
            intent.putExtra("SCRIPTURE_DISPLAY", verseBodyInDisplay.toString().trim());
            homeActivity. startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Single-array form of prepareVersesArray, with only the stored text and the same footer,
     * flags and clearing of the selection. includeNewLine puts each verse on its own line and
     * leaves out the deep-link line.
     */
    public String[] prepareVerses(boolean includeNewLine) {
        String[] strings = new String[4];
        try {
            if (selectedVersesList.isEmpty()) return null;
            CommonUtils.VerseComparator verseComparator = new CommonUtils.VerseComparator();
            Collections.sort(selectedVersesList, verseComparator);

            StringBuilder verseText = new StringBuilder();
            for (int i = 0; i < selectedVersesList.size(); i++) {
                verseText.append(selectedVersesList.get(i).data);
                if (includeNewLine) verseText.append("\n");
            }
            String footerText;
            String deepLink;
            if (selectedVersesList.size() == 1) {
                strings[2] = "0";
                strings[3] = "0";
                ChapterData selectedVerseData = selectedVersesList.get(0);
                deepLink = CommonUtils.getDeepLinkUrl(selectedVerseData.bid, selectedVerseData.cid, selectedVerseData.verseId, CommonUtils.getProductSKU(homeActivity, homeActivity.getSelectedBibleID()));
                String copyrightBibleName = CommonUtils.getRORBibleShortTitle(homeActivity, homeActivity.getSelectedBibleID());
                footerText = selectedVerseData.bid + " " + selectedVerseData.cid + ":" + selectedVerseData.verseId + " - (" + copyrightBibleName + ")";
                if (!includeNewLine) {
                    footerText += "\n";
                    footerText += "ROR Bible+ - " + deepLink + "." + copyrightBibleName;
                }
            } else {
                strings[2] = "1";
                ChapterData selectedVerseStartData = selectedVersesList.get(0);
                ChapterData selectedVerseEndData = selectedVersesList.get(selectedVersesList.size() - 1);
                deepLink = CommonUtils.getDeepLinkUrl(selectedVerseStartData.bid, selectedVerseStartData.cid, selectedVerseStartData.verseId, CommonUtils.getProductSKU(homeActivity, homeActivity.getSelectedBibleID()));
                String copyrightBibleName = CommonUtils.getRORBibleShortTitle(homeActivity, homeActivity.getSelectedBibleID());
                if (CommonUtils.isVersesInOrder(chapterDataList, selectedVersesList)) {
                    deepLink += "-" + selectedVerseEndData.verseId;
                    footerText = selectedVerseStartData.bid + " " + selectedVerseStartData.cid + ":" + selectedVerseStartData.verseId + "-" + selectedVerseEndData.verseId + " - (" + copyrightBibleName + ")";
                    strings[3] = "1";
                } else {

                    for (int i = 1; i < selectedVersesList.size(); i++) {
                        deepLink += "," + selectedVersesList.get(i).verseId;
                    }
                    footerText = selectedVerseStartData.bid + " " + selectedVerseStartData.cid + ":" + selectedVerseStartData.verseId;
                    for (int i = 1; i < selectedVersesList.size(); i++) {
                        footerText += "," + selectedVersesList.get(i).verseId;
                    }
                    footerText += " - (" + copyrightBibleName + ")";
                    strings[3] = "2";
                }
                if (!includeNewLine) {
                    footerText += "\n";
                    footerText += "ROR Bible+ - " + deepLink + "." + copyrightBibleName;
                }

            }
            selectedVersesList.clear();
            while (verseText.toString().endsWith("D")) {
                verseText.deleteCharAt(verseText.length() - 1);
            }
            strings[0] = verseText.toString();
            strings[1] = footerText;
            return strings;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Copies the text, a blank line and the footer to the clipboard and confirms with an alert.
     * Nothing happens when there is no selection.
     */
    public void copyVerses() {
        try {
            String[] strings = prepareVerses(false);
            if (strings == null) return;
            String verseBody = strings[0] + "\n\n" + strings[1];
            ClipboardManager clipboard = (ClipboardManager) homeActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("verseText", verseBody);
            clipboard.setPrimaryClip(clip);
            CommonUtils.showAlert(homeActivity, "Contents copied to clipboard.", false);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Hands the selection to the notes screen through preferences: the product SKU, the
     * newline-separated text, the footer, the multi-verse flag and the verse type. It then opens
     * notes.
     */
    public void shareNotes() {
        String[] strings = prepareVerses(true);
        if (strings == null) return;
        UserPreferences.getInstance(homeActivity).saveNotesScriptureBibleId(CommonUtils.getProductSKU(homeActivity, homeActivity.getSelectedBibleID()));
        UserPreferences.getInstance(homeActivity).saveNotesScriptureVerseContent(strings[0]);
        UserPreferences.getInstance(homeActivity).saveNotesScriptureFotterContent(strings[1]);
        UserPreferences.getInstance(homeActivity).setNotesScriptureMutliVerse(strings[2].equalsIgnoreCase("1"));
        UserPreferences.getInstance(homeActivity).setNotesScriptureVerseType(strings[3]);
        homeActivity.showNotes();
    }

    /**
     * Bookmarks each selected verse that is not yet bookmarked for the selected Bible, skipping
     * verses without a title. The message says whether anything new was saved. The selection is
     * kept.
     */
    public void bookMarkMultipleVerses() {

        try {
            if (selectedVersesList.isEmpty()) return;
            BookmarkDBHelper bookmarkDBHelper = new BookmarkDBHelper(homeActivity);
            int insertedRowsCount = 0;
            String versePrefix = "";
            ArrayList<Integer> verses = new ArrayList<>();
            for (ChapterData data : selectedVersesList) {

                String title = data.getTitle();
                if (TextUtils.isEmpty(versePrefix)) {
                    // The prefix comes from the first selected verse and starts the success text
                    // built below.
                    versePrefix = data.bid + " " + data.cid + ":";
                }
                if (TextUtils.isEmpty(title)) continue;
                String whereBookMarkQuery = "BookMarkTitle" + " = ?" + " AND " + "iBookId" + " = ?";
                List<BookmarkEntity> entityList = bookmarkDBHelper.read(null, whereBookMarkQuery, new String[]{title, homeActivity.getSelectedBibleID()}, null);

                if (entityList == null || entityList.isEmpty()) {
                    BookmarkEntity bookmarkEntity = new BookmarkEntity();
                    bookmarkEntity.BookMarkTitle = title;
                    bookmarkEntity.BookMarkDate = CommonUtils.getCurrentGMTDateinIOSFormat();
                    // The link names BibleReaderFragment and the verse in the form bid#cid#verse.
                    bookmarkEntity.SupportingLink = BibleReaderFragment.class.getSimpleName() + "#" + (data.bid + "#" + data.cid + "#" + data.verseId);
                    bookmarkEntity.iBookId = homeActivity.getSelectedBibleID();
                    bookmarkEntity.vXmlBookName = homeActivity.getSelectedBibleName();
                    try{
                        // Verse ids that are not numbers are left out of the collected list.
                        verses.add(Integer.parseInt(data.verseId.trim()));
                    }
                    catch (NumberFormatException ex){
                        ex.printStackTrace();
                    }

                    long dbId = bookmarkDBHelper.insert(bookmarkEntity);
                    // An analytics count is logged for each insert attempt, before its result is
                    // checked.
                    analyticsManager.logEvent(new EventType.EventCount("verses_bookmarked"));

                    // Only inserts that return a positive row id count toward the success message.
                    if (dbId > 0) {
                        insertedRowsCount++;
                    }
                } else {
                    continue;
                }
            }
            if (insertedRowsCount > 0) {
                Collections.sort(verses);
                String date = CommonUtils.parseDate(CommonUtils.getCurrentGMTDateinIOSFormat());
                String toastMsg = versePrefix+" "+ TextUtils.join(",",verses) + " has been successfully bookmarked! \n" + date;
                try {
                    SpannableString spannableString = new SpannableString(toastMsg);
                    spannableString.setSpan(new AbsoluteSizeSpan(
                                    getActivity().getResources().getDimensionPixelSize(R.dimen.date_text_size)),
                            toastMsg.indexOf(date),
                            toastMsg.indexOf(date) + date.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    CommonUtils.setSnackBar(rootView,"Bible verse has been bookmarked!");
                } catch (Exception ex) {
                    ex.printStackTrace();
                    CommonUtils.setSnackBar(rootView,"Bible verse has been bookmarked!");
                }
            } else {
                CommonUtils.setSnackBar(rootView,"Bible verse(s) already bookmarked!");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Shows the color picker for the selection. On a pick, each selected verse with no highlight
     * in the selected Bible gets one in the preference color, existing highlights are left alone,
     * and the screen reloads. An empty selection only hides the utility popup.
     */
    public void highlightMultipleVerses() {
        try{
            if(selectedVersesList.isEmpty()) {
                homeActivity.hideUtilityPopup();
                return;
            }
            CommonUtils.showHiglightColorWindow(homeActivity,rootView,new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HighlightDBHelper highlightDBHelper = new HighlightDBHelper(homeActivity);
                    for (ChapterData data : selectedVersesList) {
                        String title = data.getTitle();
                        if (!TextUtils.isEmpty(title)) {

                            String whereHighlightQuery = "HighlightsTitle" + " = ?" + " AND " + "iBookId" + " = ?";
                            List<HighlightEntity> entityList = highlightDBHelper.read(null, whereHighlightQuery, new String[]{title, homeActivity.getSelectedBibleID()}, null);
                            if (entityList == null || entityList.isEmpty()) {
                                HighlightEntity entity = new HighlightEntity();
                                entity.HighlightsDate = CommonUtils
                                        .getCurrentGMTDateinIOSFormat();

                                entity.chapter = data.cid;
                                entity.verse = data.verseId;
                                entity.SupportingLink = data.bid;
                                entity.FontColor = String.valueOf(UserPreferences.getInstance(homeActivity).getHighlightColor());
                                entity.detailItem = data.bid;
                                entity.HighlightsTitle = title;

                                entity.iBookId = homeActivity.getSelectedBibleID();
                                entity.vXmlBookName = homeActivity.getSelectedBibleName();
                                highlightDBHelper.insert(entity);
                            }

                        }
                    }
                    homeActivity.hideUtilityPopup();
                    homeActivity.refreshScreen("Loading Highlighted Scriptures ..");
                }
            });


        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

}
