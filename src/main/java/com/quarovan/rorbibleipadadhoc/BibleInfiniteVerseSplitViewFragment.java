package com.quarovan.rorbibleipadadhoc;

import android.app.Activity;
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
import android.support.annotation.NonNull;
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
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarovan.rorbibleipadadhoc.Interfaces.BibleSplitViewFragmentsInterface;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.DeletedDataEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.HighlightEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.InspaArticleEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.NoteEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.DeletedDataDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.HighlightDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.InspArticlesDBHelper;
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
import com.quarovan.rorbibleipadadhoc.util.MyProgressDialog;
import com.quarovan.rorbibleipadadhoc.views.CustomTypefaceSpan;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONObject;

/**
 * Implements UpdateableFragment so the host can force a reload through update,
 * OnGlobalLayoutListener to drive placement one item per layout pass, OnClickListener for taps on
 * empty parts of the page, and ChapterListener to receive what the parser produced.
 */
public class BibleInfiniteVerseSplitViewFragment extends Fragment implements UpdateableFragment, ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener, ChapterListener {
    /**
     * Verse item whose text overflowed the previous page. It is paired with leftText, shown at the
     * top of this page by showData and then cleared, so it is consumed once.
     */
    public ChapterData nextVerseData;
    /**
     * Passed to the parser together with showChapter. The hand-off code sets it false when the
     * last item that fits is a book heading, and the bottom-up parse forces both flags true.
     */
    public boolean showBook = true;
    /**
     * Counterpart of showBook for chapter headings. It is cleared in the hand-off when the last
     * item that fits is a chapter heading.
     */
    public boolean showChapter = true;
    /**
     * Passed on to setDataSplitView for the next page. It is copied from the host's page data when
     * loading forward, and forced false by update and when rebuilding from stored previous-page
     * data.
     */
    public boolean addToHistory = true;
    PopupWindow popupWindow;
    /**
     * Page index from the arguments. Neighbouring pages are read and written at currentPos-1 and
     * currentPos+1 in the host's parserDataArrayList_SplitView, and page 0 treats the last page as
     * its predecessor.
     */
    private int currentPos;
    private View rootView;
    private BibleReaderFragment bibleReaderFragment;
    /**
     * Verses that carry a note, filled by getAllNotes. getText compares book, chapter and verse
     * fields against every entry to decide whether to show the note icon.
     */
    private Set<ChapterData> chapterDataSet;
    /**
     * Maps a key of the form "bid cid:verse" to a note id, so the note icon can open the matching
     * note. When two notes cover the same verse, the one read later overwrites the earlier one.
     */
    private HashMap<String, String> chapterDataStringHashMap;
    /**
     * Page index as text, set in onCreate and returned by getDisplayText.
     */
    private String text;
    /**
     * Top-down columns. The first item goes into leftLayout; in two-column mode, items continue in
     * rightLayout once the left column is full.
     */
    private LinearLayout leftLayout, rightLayout;
    /**
     * Read from the bottom pane's preference in loadVerseView and forced false in landscape. When
     * false, a full first column ends the page.
     */
    private boolean isTwoColumnDisplay = true;
    /**
     * Tracked from setUserVisibleHint. handleChapterData uses it so that only the visible page
     * updates the shared title and bookmark.
     */
    private boolean isVisibleToUser = false;
    /**
     * Chooses between the bottom-up RelativeLayout mode and the top-down LinearLayout mode. It is
     * taken from the host's page data in addVersesInBackground, and both the parse and the
     * placement branch on it.
     */
    private boolean addFromBottom = false;
    /**
     * Set by update so that the first hand-off afterwards removes any entry already stored at
     * currentPos+1 before storing a new one. It is cleared right after that hand-off.
     */
    private boolean isUpdate = false;
    /**
     * When true, getNextPageDetails keeps the current bid, cid and id instead of taking them from
     * the host's stored data.
     */
    private boolean isUpdateNext = false;
    private HomeActivity homeActivity;
    /**
     * One-based index into chapterDataList of the item being placed. Every wrapper view built for
     * an item gets id pos+1, so view.getId()-1 maps a view back to its list item.
     */
    private int viewIdLeft = 1;
    /**
     * Parent and children heights cached by isViewVisible between layout passes. Both are reset to
     * 0 when a zero-height child is seen.
     */
    private int height_Parent = 0;
    private int height_Children = 0;
    /**
     * The part of a split verse that did not fit. It is set by the hand-off, passed to the next
     * page through setDataSplitView, and shown first by that page's showData.
     */
    public String leftText = "";
    /**
     * Set by the reference and Strong's number click handlers, and by the long-press handler
     * (showPopupWindow). Each flag makes the touch listener in getText skip the highlight toggle
     * for that one tap and then clears it.
     */
    private boolean refItemClicked = false;
    private boolean strongTextClicked = false;
    private boolean showPopupWindow = false;
    /**
     * Night mode for the bottom pane, read in onCreateView. It forces white text and skips
     * highlight spans.
     */
    private boolean isNightMode;
    private HighlightDBHelper highlightDBHelper;
    private MyProgressDialog customProgressDialog;

    /**
     * Items of this page in reading order, reversed in bottom-up mode. onPostExecute expands each
     * article item into several rows.
     */
    private ArrayList<ChapterData> chapterDataList = new ArrayList<>();
    private BookEntity bookEntity;
    /**
     * Start position of this page: book id, chapter id and verse id.
     */
    private String bid,cid,id;
    /**
     * Position where the next page should start. onChapterLoaded sets it, getText overwrites it as
     * verses are placed, and the hand-off recomputes it.
     */
    private String next_bid;
    private String next_cid;
    private String next_id;
    /**
     * The wrapper most recently built by addBibleVerses. Builder methods assign it and callers add
     * it to a column, so it must be added before the next builder call replaces it.
     */
    private LinearLayout currentBibleView;

    private BibleSplitViewFragmentsInterface bibleSplitViewFragmentsInterface;
    /**
     * Bottom-up columns. The views inside are positioned with RelativeLayout rules from
     * getLayoutParams.
     */
    private RelativeLayout leftLayout_Relative, rightLayout_Relative;
    private NotesDBHelper notesDBHelper;
    private View mainLayout;


    /**
     * Resets the page and parses again from the bid, cid and id it already holds. The next-page
     * position and the overflow text are cleared, headings are re-enabled, and isUpdate makes the
     * next hand-off replace the stored entry for the following page.
     */
    @Override
    public void update(UpdateData data)
    {
        isUpdate = true;
        // An empty list makes onViewCreated and addVersesInBackground treat the page as not yet
        // loaded.
        chapterDataList.clear();
        leftText = "";
        nextVerseData = null;
        // Forced false so the entry this reload writes for the next page carries no history flag.
        addToHistory = false;
        next_bid = "";
        next_cid = "";
        next_id = "";
        showChapter = true;
        showBook = true;
        loadChapterData();
    }

    /**
     * Resolves the host activity and the BibleReaderFragment it currently shows; the cast fails if
     * the current fragment is of another type. Arguments and note markers are read here, before
     * any view exists.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeActivity = (HomeActivity) getActivity();
        bibleReaderFragment = (BibleReaderFragment)homeActivity.getCurrentFragment();
        // Must be created before getBundleData, because getAllNotes reads notes through this
        // helper.
        notesDBHelper=new NotesDBHelper(getContext());
        if (customProgressDialog != null && customProgressDialog.isShowing()) {
            customProgressDialog.dismiss();
        }
        getBundleData();
        highlightDBHelper = (new HighlightDBHelper(homeActivity));
        // Depends on currentPos, so it is set only after getBundleData has read the arguments.
        text = String.valueOf(currentPos);
        Log.d("chapter","split");
    }
    /**
     * Reads the page index, the book entity and that book's note markers, plus an optional start
     * position. Without BUNDLE_BOOK_ID, bid stays null and onViewCreated asks the host for this
     * page's data instead. The arguments bundle must be present.
     */
    private void getBundleData()
    {
        Bundle bundle =getArguments();
        // getInt gives 0 when the key is missing, which would make this page 0.
        currentPos = bundle.getInt("position");
        bookEntity=(BookEntity)bundle.getSerializable("BUNDLE_BOOK_ENTITY");
        // Needs bookEntity from the line above, whose ProductSKU selects the notes.
        getAllNotes();
        if(bundle.containsKey("BUNDLE_BOOK_ID"))
        {
            bid = bundle.getString("BUNDLE_BOOK_ID");
            cid = bundle.getString("BUNDLE_CHAPTER_ID");
            id = bundle.getString("BUNDLE_VERSE_ID");

            Log.d("chapter",bid);
            Log.d("chapter",cid);
            Log.d("chapter",id);
        }

    }

    public String getDisplayText() {
        return text;
    }

    public int getPosition() {
        return currentPos;
    }

    /**
     * Inflates the page, syncs the split view's selected bible with the main view's bible and sets
     * the background for night mode. Loading starts later, in onViewCreated.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView =loadVerseView(inflater,container);
        mainLayout = rootView.findViewById(R.id.mainLayout);
        // Matches the book row whose ProductId is the selected bible id. At least one row must
        // match, because get(0) is taken below.
        String whereClause = "ProductId=\"" + bibleReaderFragment.getSelectedBibleID() + "\"";
        bibleReaderFragment.setSelectedSplitViewBibleID(bibleReaderFragment.getSelectedBibleID());

        BookDBHelper bookDBHelper = new BookDBHelper(homeActivity);
        List<BookEntity> bookList = bookDBHelper.read(null, whereClause, null, null);
        BookEntity bookEntity = bookList.get(0);

        // Night mode is read for the bottom pane, the same key the font, colour and size
        // preferences use in this class.
        isNightMode = UserPreferences.getInstance(homeActivity).isNightMode("bottom");
        if(isNightMode){
            mainLayout.setBackgroundColor(Color.BLACK);
        }else{
            mainLayout.setBackgroundColor(Color.TRANSPARENT);
        }
        return rootView;
    }

    /**
     * Picks how to fill the page. With no items yet, a missing bid means the host holds this
     * page's start, so addVersesInBackground is used; otherwise the bundle gave a start and the
     * parser runs directly. When items survive from an earlier view, every container is emptied
     * and the page is rebuilt from the host's stored data.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

            if(chapterDataList.isEmpty())
            {
                if(TextUtils.isEmpty(bid)){
                    addVersesInBackground(bibleReaderFragment);
                }
                else {
                    loadChapterData();
                }
            }
            else {
                if(null != this.leftLayout) {
                    this.leftLayout.removeAllViews();
                }
                if(null != this.rightLayout) {
                    this.rightLayout.removeAllViews();
                }
                if(null != this.leftLayout_Relative) {
                    this.leftLayout_Relative.removeAllViews();
                }
                if(null != this.rightLayout_Relative) {
                    this.rightLayout_Relative.removeAllViews();
                }
                addVersesInBackground(bibleReaderFragment);
            }
    }

    //******* Loads the verses when the page becomes visible ************
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // rootView is null until onCreateView, and this hint can arrive earlier; loading then
        // waits for onViewCreated.
        if(isVisibleToUser && rootView!=null)
        {
            BibleReaderFragment bibleReaderFragment=null;

            try
            {
                // The cast throws when the host shows another fragment type. The exception is
                // swallowed, and the null check below ends the call.
                bibleReaderFragment=(BibleReaderFragment)homeActivity.getCurrentFragment();
            }
            catch (Exception e)
            {

            }
            if(bibleReaderFragment==null){
                return;
            }

            addVersesInBackground(bibleReaderFragment);
        }
    }

    /**
     * Loads or redraws this page from the host's stored data at currentPos; with nothing stored,
     * nothing happens. With no items yet, the stored next-page fields become this page's start and
     * the parser runs. With items already present, a column that already has children only needs
     * the title and the host's left-split data refreshed. An empty column takes the stored start
     * and redraws the existing items without parsing again.
     */
    public void addVersesInBackground(BibleReaderFragment bibleReaderFragment)
    {
        BibleReaderFragment.ParserData parserData = bibleReaderFragment.getParserDataSplitView(currentPos);
        if(parserData==null)
            return;
        bibleReaderFragment.updateSplitViewBibleBookMark(parserData);
        // Must be set before loadChapterData or loadVerseData, since the parse and the placement
        // both branch on it.
        addFromBottom = parserData.addFromBottom;
        if (chapterDataList.isEmpty())
        {
                getNextPageDetails(parserData);
                loadChapterData();
        }
        else
        {
            if(addFromBottom)
            {
                // In bottom-up mode the check is on leftLayout_Relative; in top-down mode (below)
                // it is on leftLayout.
                if (null != leftLayout_Relative && leftLayout_Relative.getChildCount() != 0)
                {
                    handleChapterData(bid,cid,id);
                    bibleReaderFragment.setLeftSpiltData();
                }
                else
                {
                    // The stored start replaces this page's start; loadVerseData then redraws the
                    // list already held.
                    getPreviousPageDetails(parserData);
                    loadVerseData();
                    bibleReaderFragment.setLeftSpiltData();
                }
            }
            else
            {
                if (null != leftLayout && leftLayout.getChildCount() != 0)
                {
                    handleChapterData(bid, cid, id);
                    bibleReaderFragment.setLeftSpiltData();
                }
                else
                {
                    getPreviousPageDetails(parserData);
                    loadVerseData();
                    bibleReaderFragment.setLeftSpiltData();
                }
            }
        }

    }

    /**
     * Same flow as the overload above, for the BibleReaderFragment used by the JSON reference
     * popup. Its getParserDataSplitView returns the same ParserData type, so the two overloads
     * must be kept in step.
     */
    public void addVersesInBackground(com.quarovan.rorbibleipadadhoc.ktx.jsonrefrencepopup.BibleReaderFragment bibleReaderFragment)
    {
        BibleReaderFragment.ParserData parserData = bibleReaderFragment.getParserDataSplitView(currentPos);
        if(parserData==null)
            return;
        bibleReaderFragment.updateSplitViewBibleBookMark(parserData);
        addFromBottom = parserData.addFromBottom;
        if (chapterDataList.isEmpty())
        {
            getNextPageDetails(parserData);
            loadChapterData();
        }
        else
        {
            if(addFromBottom)
            {
                if (null != leftLayout_Relative && leftLayout_Relative.getChildCount() != 0)
                {
                    handleChapterData(bid,cid,id);
                    bibleReaderFragment.setLeftSpiltData();
                }
                else
                {
                    getPreviousPageDetails(parserData);
                    loadVerseData();
                    bibleReaderFragment.setLeftSpiltData();
                }
            }
            else
            {
                if (null != leftLayout && leftLayout.getChildCount() != 0)
                {
                    handleChapterData(bid, cid, id);
                    bibleReaderFragment.setLeftSpiltData();
                }
                else
                {
                    getPreviousPageDetails(parserData);
                    loadVerseData();
                    bibleReaderFragment.setLeftSpiltData();
                }
            }
        }

    }

    /**
     * The lifecycle overrides from here down only call the superclass.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    //******* Get next page details ************
    private void getNextPageDetails(BibleReaderFragment.ParserData parserData)
    {
        // Copies this page's start and carry-over from the host's stored data. The stored next_*
        // fields describe where this page begins.
        addToHistory = parserData.addToHistory;
        if(!isUpdateNext) {
            bid = parserData.next_bid;
            cid = parserData.next_cid;
            id = parserData.next_id;
        }

        // Cleared here because onChapterLoaded refills them with the position the parser stopped
        // at.
        next_bid="";
        next_cid="";
        next_id="";
        // Overflow from the previous page, which showData places first.
        leftText = parserData.leftText;
        nextVerseData = parserData.nextVerseData;
        showBook = parserData.showBook;
        showChapter = parserData.showChapter;
    }

    //******* Get previous page details ************
    private void getPreviousPageDetails(BibleReaderFragment.ParserData parserData)
    {
        // Same copy as getNextPageDetails, except that the start is always taken and addToHistory
        // is forced false. That value is what the hand-off later stores for the following page.
        addToHistory = false;
        bid = parserData.next_bid;
        cid = parserData.next_cid;
        id = parserData.next_id;

        next_bid="";
        next_cid="";
        next_id="";
        leftText = parserData.leftText;
        nextVerseData = parserData.nextVerseData;
        showBook = parserData.showBook;
        showChapter = parserData.showChapter;
    }

    //******* Get current page details ************
    private void getPageDetails(BibleReaderFragment.ParserData parserData)
    {
        addToHistory = parserData.addToHistory;
        bid = parserData.bid;
        cid = parserData.cid;
        id = parserData.id;
        next_bid = parserData.next_bid;
        next_cid = parserData.next_cid;
        next_id = parserData.next_id;
        leftText = parserData.leftText;
        nextVerseData = parserData.nextVerseData;
        showBook = parserData.showBook;
        showChapter = parserData.showChapter;
    }

    //******* This loads verses from bible book ************
    private void loadChapterData() {
        if (customProgressDialog != null && customProgressDialog.isShowing()) {
            return;
        }
        // Runs on the thread pool rather than AsyncTask's default serial executor, so this page's
        // parse does not wait behind other tasks.
        new ParserTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    //******* This reads verses from bible book ************
    private class ParserTask extends AsyncTask<Boolean, String, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (null != customProgressDialog && !customProgressDialog.isShowing()) {
                customProgressDialog.show();
            }
        }

        /**
         * Parses one batch of items. Results come back not through the return value, which is null
         * on every path, but through onChapterLoaded, since the fragment is passed to the parser
         * as its listener. Any exception is swallowed, which leaves chapterDataList as it was.
         */
        @Override
        protected String doInBackground(Boolean... params)
        {
            RORBibleParser parser = new RORBibleParser();

            try
            {
                // The last New Testament name and the first Old Testament name are handed to the
                // parser unchanged. An empty name array throws and lands in the catch.
                String lastNewTestamentName = bibleReaderFragment.getNewTestamentsFullNamesArray()[bibleReaderFragment.getNewTestamentsFullNamesArray().length-1];
                String firstOldTestamentName = bibleReaderFragment.getOldTestamentsFullNamesArray()[0];


                // Bottom-up mode parses forward from a root verse up to MAX_PREVIOUS_VERSE_COUNT
                // before this page's start, so the batch holds the verses leading up to that
                // start; onPostExecute then cuts the batch at the start verse. No earlier verse
                // means nothing is parsed.
                if(addFromBottom)
                {
                    ArrayList<String> previousVerses = bibleReaderFragment.getPreviousRootVerseDetailsSplitBible(bid,cid,id, CommonUtils.MAX_PREVIOUS_VERSE_COUNT);
                    if(previousVerses.isEmpty() || TextUtils.isEmpty(previousVerses.get(0)))
                        return null;
                    // Headings are always requested when parsing backward, so the headings before
                    // the start can be placed on this page.
                    showBook = true;
                    showChapter = true;
                    parser.loadVersesFromFileParts(previousVerses.get(0), previousVerses.get(1), previousVerses.get(2), CommonUtils.MAX_VERSE_COUNT, BibleInfiniteVerseSplitViewFragment.this, showChapter, showBook, bibleReaderFragment.getSelectedBibleFilePath(), lastNewTestamentName, firstOldTestamentName, addFromBottom,true);
                }
                else
                {
                    // Top-down mode parses forward from this page's own start, with the heading
                    // flags the page holds.
                    parser.loadVersesFromFileParts(bid, cid, id, CommonUtils.MAX_VERSE_COUNT, BibleInfiniteVerseSplitViewFragment.this, showChapter, showBook, bibleReaderFragment.getSelectedBibleFilePath(), lastNewTestamentName, firstOldTestamentName, addFromBottom,true);
                }


            }
            catch (Exception e)
            {
            }
            return null;
        }

        /**
         * On the main thread, reshapes the parsed batch and draws it. In bottom-up mode the list
         * is reversed and trimmed so that it begins at the start verse and runs backward. For
         * example, [A, B, S, D, E] with S the start verse becomes [E, D, S, B, A] and then [S, B,
         * A]. If no verse item matches the start, every item is removed. Article items are then
         * expanded into rows before loadVerseData places them.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (null != customProgressDialog && customProgressDialog.isShowing()) {
                customProgressDialog.dismiss();
            }
            // A copy, so the iterator below can remove items without touching the field.
            ArrayList<ChapterData> chapterList = new ArrayList(chapterDataList);
            if(addFromBottom)
            {
                Collections.reverse(chapterList);
                ListIterator iterator = chapterList.listIterator();
                while (iterator.hasNext())
                {
                    ChapterData data = (ChapterData)iterator.next();
                    // Only a verse item (dataType 3) whose book, chapter and verse match this
                    // page's start, ignoring case, stops the trimming.
                    boolean isBid = data.dataType ==3 && data.bid.equalsIgnoreCase(bid) && data.cid.equalsIgnoreCase(cid) && data.verseId.equalsIgnoreCase(id);
                    if(isBid)
                    {
                        break;
                    }
                    else
                    {
                        iterator.remove();
                    }
                }
            }

            // Each article item becomes title, author and read/play rows (inspDataType 2, 3 and
            // 4). A header row goes before even-numbered articles and a footer row after
            // odd-numbered ones, so two consecutive articles become header, 2, 3, 4 and then 2, 3,
            // 4, footer. verseCount counts articles only; all other items are copied unchanged.
            chapterDataList = new ArrayList<>();
            int verseCount = 0;
            for (ChapterData chapterData: chapterList)
            {
                // inspiration articles are split into header/title/author/read-play/footer rows
                if(chapterData.dataType == 4)
                {
                    boolean even = verseCount%2==0;
                    if(even)
                    {
                        ChapterData header = new ChapterData(chapterData);
                        header.inspDataType = 1;
                        chapterDataList.add(header);
                    }

                    ChapterData top = new ChapterData(chapterData);
                    top.inspDataType = 2;
                    chapterDataList.add(top);
                    ChapterData text = new ChapterData(chapterData);
                    text.inspDataType = 3;
                    chapterDataList.add(text);
                    ChapterData bottom = new ChapterData(chapterData);
                    bottom.inspDataType = 4;
                    chapterDataList.add(bottom);

                    if(!even)
                    {
                        ChapterData footer = new ChapterData(chapterData);
                        footer.inspDataType = 5;
                        chapterDataList.add(footer);
                    }
                    ++verseCount;
                }
                else
                {
                    chapterDataList.add(chapterData);
                }
            }
            loadVerseData();
        }
    }

    //******* Receives the verses parsed from the bible book ************
    @Override
    public void onChapterLoaded(ArrayList<ChapterData> chapterList, String next_bid, String next_cid, String next_id) {
        // Copies the parser's list so that later changes here do not touch it. This runs on the
        // background thread before onPostExecute, and AsyncTask makes these writes visible there.
        chapterDataList = new ArrayList<>(chapterList);
        this.next_bid = next_bid;
        this.next_cid = next_cid;
        this.next_id = next_id;
    }

    //******* Updates the title and shows the loaded verses ************
    private void loadVerseData()
    {
        // Title first, then drawing, so handleChapterData sees the columns as they stood before
        // showData empties them.
        handleChapterData(bid, cid, id);
        showData();
    }

    //******* Updates the split view title and bookmark state ************
    private void handleChapterData(String bid_SplitBible, String cid_SplitBible, String id_SplitBible)
    {
        // Publishes this page's position on the host as the split view title and the bookmark
        // state. In bottom-up mode the position comes from the topmost verse found by
        // getFirstIndexData; if none is found, or leftLayout is still null because showData has
        // not run, the title is left unchanged. Any failure, including a missing host, is caught
        // and logged.
        BibleReaderFragment bibleReaderFragment=null;

        try
        {
            bibleReaderFragment=(BibleReaderFragment)homeActivity.getCurrentFragment();
        }
        catch (Exception e)
        {

        }
        try {
            int mainPosition = bibleReaderFragment.getMainViewPagerCurrentPosition();

            // Only the page the user can see may change the shared title.
            if(!isVisibleToUser)
                return;
            if(addFromBottom)
            {
                ChapterData data = null;
                boolean continueFlag=false;
                if(null!=leftLayout)
                {
                    data = getFirstIndexData();
                    if(null != data)
                    {
                        bid_SplitBible = data.bid;
                        cid_SplitBible = data.cid;
                        id_SplitBible  = data.verseId;
                        continueFlag = true;
                    }

                }
                if(!continueFlag)
                {
                    return;
                }
            }
            // Builds "book chapter:verse"; for example book B, chapter "3" and verse "16" give "B
            // 3:16", which getShortTitle turns into the HTML title.
            String subTitle = bid_SplitBible + " " + cid_SplitBible +":"+id_SplitBible;
            Log.d("Title",subTitle);
            String val= CommonUtils.getShortTitle(homeActivity,bibleReaderFragment.getSelectedBibleID(),subTitle,false);
            bibleReaderFragment.txt_chapter_verse_SplitView.setText(Html.fromHtml(val), TextView.BufferType.SPANNABLE);
            // The position is stored on the host before isBookMarked is asked, and the bookmark
            // icon is then set from its answer.
            bibleReaderFragment.bid_SplitBible = bid_SplitBible;
            bibleReaderFragment.cid_SplitBible = cid_SplitBible;
            bibleReaderFragment.id_SplitBible = id_SplitBible;
            boolean isBookMarked = bibleReaderFragment.isBookMarked();
            bibleReaderFragment.img_bookmark.setBackgroundResource(isBookMarked ? R.drawable.bookmark_on : R.drawable.bookmark_off);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    //******* This shows data ************
    public void showData()
    {
        // Looks up and empties all four columns on every call, so a redraw always starts from a
        // blank page. Every column also forwards taps to onClick.
        leftLayout = (LinearLayout) rootView.findViewById(R.id.leftLayout);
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


        // Placement restarts at the first item. An empty list stops here and leaves blank columns.
        viewIdLeft = 1;
        if(chapterDataList.isEmpty())
            return;
        if(addFromBottom)
        {
            if(!isTwoColumnDisplay)
            {
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) rightLayout_Relative.getLayoutParams();
                param.weight = 0;
                leftLayout_Relative.setLayoutParams(param);

                param = (LinearLayout.LayoutParams) leftLayout_Relative.getLayoutParams();
                param.weight = 1;
                rightLayout_Relative.setLayoutParams(param);
            }

            // Bottom-up mode shows only the RelativeLayout columns.
            leftLayout_Relative.setVisibility(View.VISIBLE);
            rightLayout_Relative.setVisibility(View.VISIBLE);
            leftLayout.setVisibility(View.GONE);
            rightLayout.setVisibility(View.GONE);
            // Overflow text from the previous page is shown first, as its own verse view in the
            // first column, which is the right one in this mode. It is cleared afterwards so it is
            // shown once. This view gets no id, and its verse item is kept as the container's tag.
            if(!TextUtils.isEmpty(leftText))
            {
                currentBibleView = new LinearLayout(homeActivity);

                currentBibleView.setLayoutParams(getLayoutParams());

                currentBibleView.setTag("VERSE");
                View bibleContainer = LayoutInflater.from(homeActivity).inflate(R.layout.layout_bibleverse, null);
                bibleContainer.setTag(nextVerseData);
                TextView txt_bible_text = (TextView) bibleContainer.findViewById(R.id.txt_bible_text);
                txt_bible_text.setText(leftText);
                setVerseProperties(txt_bible_text);
                // Spans are built for the leftover piece only, using the verse item it came from.
                setSpannableBibleText(txt_bible_text,nextVerseData,leftText);
                currentBibleView.addView(bibleContainer);
                rightLayout_Relative.addView(currentBibleView);
                leftText = "";
                nextVerseData = null;
            }
            // The first list item is built into currentBibleView and added. Its layout pass calls
            // onGlobalLayout, which places the rest.
            addBibleVerses(viewIdLeft);
            rightLayout_Relative.addView(currentBibleView);
        }
        else
        {
            // Single-column mode gives the left column all the width and the right column none.
            if(!isTwoColumnDisplay)
            {
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) leftLayout.getLayoutParams();
                param.weight = 1;
                leftLayout.setLayoutParams(param);

                param = (LinearLayout.LayoutParams) rightLayout.getLayoutParams();
                param.weight = 0;
                rightLayout.setLayoutParams(param);
            }

            // Top-down mode shows only the LinearLayout columns.
            leftLayout_Relative.setVisibility(View.GONE);
            rightLayout_Relative.setVisibility(View.GONE);
            leftLayout.setVisibility(View.VISIBLE);
            rightLayout.setVisibility(View.VISIBLE);
            // Same carry-over step for top-down mode, placed at the top of leftLayout.
            if(!TextUtils.isEmpty(leftText))
            {
                currentBibleView = new LinearLayout(homeActivity);
                currentBibleView.setLayoutParams(new LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                currentBibleView.setTag("VERSE");
                View bibleContainer = LayoutInflater.from(homeActivity).inflate(R.layout.layout_bibleverse, null);
                bibleContainer.setTag(nextVerseData);
                TextView txt_bible_text = (TextView) bibleContainer.findViewById(R.id.txt_bible_text);
                txt_bible_text.setText(leftText);
                setVerseProperties(txt_bible_text);
                setSpannableBibleText(txt_bible_text,nextVerseData,leftText);
                currentBibleView.addView(bibleContainer);
                leftLayout.addView(currentBibleView);
                leftText = "";
                nextVerseData = null;
            }
            addBibleVerses(viewIdLeft);
            leftLayout.addView(currentBibleView);
        }
    }

    //******* Hides the library view and the search grid on tap ************
    @Override
    public void onClick(View v)
    {
        bibleReaderFragment.hideLibraryView();
        // The flag is cleared after the grid is hidden, so later taps only hide the library view.
        if(homeActivity.isSearchfromSplitView){
            homeActivity.hideGrid();
            homeActivity.isSearchfromSplitView = false;
        }
    }

    /**
     * Inflates the page without attaching it to container, leaving that to the fragment framework,
     * and decides the column mode. The bottom pane's two-column preference applies unless the host
     * is in landscape, which forces a single column. It also refreshes the bibleReaderFragment
     * field; a failed cast is caught and the preference value stands.
     */
    private View loadVerseView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.bible_reader_viewpager_layout, container, false);
        isTwoColumnDisplay = UserPreferences.getInstance(homeActivity).isTwoColumnDisplay("bottom");

        try
        {
            bibleReaderFragment = (BibleReaderFragment)homeActivity.getCurrentFragment();
            if(bibleReaderFragment.currentOrientation ==BibleReaderFragment.Orientation.LANDSCAPE)
                isTwoColumnDisplay = false;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return view;
    }

    private View loadTextView() {
        TextView textView = new TextView(homeActivity);
        textView.setLayoutParams(new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setText(text);
        textView.setTextSize(30);
        textView.setTextColor(Color.RED);

        return textView;
    }

    /**
     * Builds the view for the item at viewIdLeft-1 into currentBibleView without adding it
     * anywhere; the caller adds it. The viewId argument is not read. dataType 2 is a book heading,
     * 1 a chapter heading, 3 a verse, 6 a section header and 4 an article row. Other types build
     * nothing.
     */
    private void addBibleVerses(final int viewId)
    {
        int pos = viewIdLeft-1;
        ChapterData data = chapterDataList.get(pos);
        switch (data.dataType)
        {
            case 2:
                getBook(data,pos);
                break;
            case 1:
                getChapter(data,pos);
                break;
            case 3:
                getText(data,pos);
                break;
            case 6:
                getSectionHeader(data,pos);
                break;
            case 4:
                List<InspaArticleEntity> inspaArticles=null;
                String whereClause="";
                // The article entity is looked up by inspa_id equal to the item's data, and only
                // the first matching row is used.
                whereClause="inspa_id = " + "\""+data.data+"\"";
                InspArticlesDBHelper dbHelper = new InspArticlesDBHelper(homeActivity);
                inspaArticles = dbHelper.read(null,whereClause,null,null);
                if(inspaArticles.size()>0 && inspaArticles.get(0)!=null)
                    getInspArticle(pos,inspaArticles.get(0),data.inspDataType);
                break;

        }
    }

    /**
     * Counts children whose height is still 0 after layout. isViewVisible treats any such child as
     * a view that found no room.
     */
    private int getZeroChildCount(LinearLayout layout)
    {
        int emptyCount;
        emptyCount = 0;
        for (int i=0;i<layout.getChildCount();i++)
        {
            if (layout.getChildAt(i).getHeight() == 0)
            {
                ++emptyCount;
            }
        }
        return emptyCount;
    }

    /**
     * RelativeLayout version of the zero-height count above.
     */
    private int getZeroChildCount(RelativeLayout layout)
    {
        int emptyCount;
        emptyCount = 0;
        for (int i=0;i<layout.getChildCount();i++)
        {
            if (layout.getChildAt(i).getHeight() == 0)
            {
                ++emptyCount;
            }
        }
        return emptyCount;
    }

    /**
     * Sums the heights of all children; zero-height children would add nothing either way.
     */
    private int getHeightOfChildren(LinearLayout layout)
    {
        int totalHeight = 0;
        for (int i=0;i<layout.getChildCount();i++)
        {
            if (layout.getChildAt(i).getHeight() != 0)
            {
                totalHeight += layout.getChildAt(i).getHeight();
            }
        }
        return totalHeight;
    }

    /**
     * RelativeLayout version of the height sum above.
     */
    private int getHeightOfChildren(RelativeLayout layout)
    {
        int totalHeight = 0;
        for (int i=0;i<layout.getChildCount();i++)
        {
            if (layout.getChildAt(i).getHeight() != 0)
            {
                totalHeight += layout.getChildAt(i).getHeight();
            }
        }
        return totalHeight;
    }

    /**
     * Decides whether the item just placed fits. The column checked is the second one once it has
     * children, and the first one otherwise. The parent height is cached on first use and the
     * children's heights are summed; any zero-height child resets both caches and returns false.
     * Once an earlier call has recorded children taller than the parent, the check is skipped and
     * true is returned.
     */
    private boolean isViewVisible()
    {

        boolean isVisible=true;
        if(addFromBottom) {
            // In bottom-up mode the left column is the second one to fill, so it is measured as
            // soon as it has children.
            RelativeLayout linearLayoutView= leftLayout_Relative.getChildCount()>0 ? leftLayout_Relative: rightLayout_Relative;
            if ((height_Children) <= height_Parent) {
                if (height_Parent == 0) {
                    height_Parent = linearLayoutView.getHeight();
                }
                height_Children = getHeightOfChildren(linearLayoutView);
                if (getZeroChildCount(linearLayoutView) > 0) {
                    height_Children = 0;
                    height_Parent=0;
                isVisible = false;
            }

        }
        }
        else {
            // In top-down mode the right column is the second one to fill.
            LinearLayout linearLayoutView= rightLayout.getChildCount()>0 ? rightLayout: leftLayout;
            if ((height_Children) <= height_Parent) {
                if (height_Parent == 0) {
                    height_Parent = linearLayoutView.getHeight();
                }
                height_Children = getHeightOfChildren(linearLayoutView);
                if (getZeroChildCount(linearLayoutView) > 0) {
                    height_Children = 0;
                    height_Parent=0;
                    isVisible = false;
                }

            }
        }

        return isVisible;
    }

    private int getVisiblePercent(View v) {
        if (v.isShown()) {
            Rect r = new Rect();
            v.getGlobalVisibleRect(r);
            final double viewWidth = r.width();
            final double viewHeight = r.height();
            final double area = viewWidth * viewHeight;
            final double screen = v.getWidth() * v.getHeight();
            return (int) (100 * area / screen);
        }
        return -1;
    }

    /**
     * Runs after each placed view's layout pass and drives placement one item at a time. Fit is
     * measured before the listener is removed. Removal goes through currentBibleView: once views
     * are attached they share the window's observer, so this also drops the registration made on
     * the inner container. The next builder call registers again, which continues the loop.
     */
    @Override
    public void onGlobalLayout()
    {
        // Nothing is placed for an empty page, and in that case the listener stays registered.
        if(chapterDataList.isEmpty())
            return;

        boolean isAdd=isViewVisible();
        // removeGlobalOnLayoutListener is the pre-API-16 name of the same call.
        if (Build.VERSION.SDK_INT >= 16) {
            currentBibleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            currentBibleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }

        if(addFromBottom)
        {
            addFromBottom(isAdd);
        }
        else
        {
            addFromTop(isAdd);
        }
    }


    /**
     * Bottom-up counterpart of addFromTop. It fills the right column upward first, then the left
     * one, and writes the page hand-off once the last column is full. With isAdd true, the next
     * item is built and added. Otherwise the last verse is cut to its visible lines, the part that
     * did not fit becomes nextMessage or leftText, and the host receives the previous-page and
     * next-page data.
     */
    private void addFromBottom(boolean isAdd)
    {
        Log.d("chapter","addFromBottom");
        String nextMessage="";
        // While the first column is alone, its last (topmost) view is checked for a verse that is
        // only partly visible.
        if(leftLayout_Relative.getChildCount() == 0)
        {
            View view = rightLayout_Relative.getChildAt(rightLayout_Relative.getChildCount() - 1);
            String tag = (String) view.getTag();

            if (tag.equalsIgnoreCase("VERSE"))
            {
                try
                {
                    TextView txt_bible_text = (TextView) view.findViewById(R.id.txt_bible_text);
                    String actualMessage = txt_bible_text.getText().toString().trim();
                    int viewId = view.getId();
                    int pos = viewId - 1;
                    ChapterData cdata = chapterDataList.get(pos);
                    // For verse items the full verse text from the list is compared, not the text
                    // the view currently shows.
                    if (cdata.dataType == 3)
                    {
                        actualMessage = cdata.data;
                    }
                    // The last visible line is the one at the bottom edge, stepped back by one
                    // when that line is only partly shown, so only whole lines count.
                    int textViewHeight = txt_bible_text.getHeight();
                    int textViewScrollY = txt_bible_text.getScrollY();
                    int line = 0;
                    Layout layout = txt_bible_text.getLayout();
                    if (layout != null) {
                        line = layout.getLineForVertical(textViewScrollY);
                    }
                    int lastVisibleLine = 0;
                    Layout layout1 = txt_bible_text.getLayout();
                    if (layout1 != null) {
                        lastVisibleLine = layout1.getLineForVertical(textViewHeight + textViewScrollY);
                    }
                    if (txt_bible_text.getHeight() < layout1.getLineBottom(lastVisibleLine))
                        lastVisibleLine = lastVisibleLine - 1;

                    int start = txt_bible_text.getLayout().getLineStart(line);
                    int end = txt_bible_text.getLayout().getLineEnd(lastVisibleLine);

                    int textLength = txt_bible_text.getText().toString().length();

                    // In bottom-up order the end of the verse stays on this page, so a tail of the
                    // verse text is kept as what is shown.
                    String string = actualMessage.substring(textLength - end, textLength);
                    String viewMessage = txt_bible_text.getText().toString().substring(textLength - string.length()).trim();
                    txt_bible_text.setText(viewMessage.trim());
                    boolean isEqual = viewMessage.trim().equalsIgnoreCase(actualMessage.trim());
                    // If only part fits, the hidden head goes to nextMessage for the second
                    // column. For example, the 10-character verse "abcdefghij" with 6 characters
                    // shown keeps "efghij" and moves "abcd".
                    if (!isEqual) {
                        isAdd = false;
                        String s = "";
                        if (leftLayout_Relative.getChildCount() == 0) {
                            int length = viewMessage.trim().length();
                            int actiualmessageLength = actualMessage.trim().length();
                            int lenthToGet = actiualmessageLength - length;
                            viewMessage = actualMessage.substring(lenthToGet);
                            s = actualMessage.substring(0, lenthToGet);
                        }
                        nextMessage = s;
                    }
                    int position = viewIdLeft - 1;

                    // Spans are rebuilt for the piece that stays, using the item at viewIdLeft-1.
                    setSpannableBibleText(txt_bible_text, chapterDataList.get(position), viewMessage);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

        // An item that fit moves placement on to the next one.
        if(isAdd)
        {
            viewIdLeft++;
            // Past the last item the page stops growing, and the host's left scroll in the split
            // view is turned off.
            if ((viewIdLeft-1) >= chapterDataList.size())
            {
                updateTitleText();
                bibleReaderFragment.setLeftScrollSplitViewEnabled(false);
                return;
            }
            // Once the second column has started, new items go there. Verse items get their spans
            // here, because getText sets only plain text.
            if(leftLayout_Relative.getChildCount()>0)
            {
                addBibleVerses(viewIdLeft);
                ChapterData data = chapterDataList.get(viewIdLeft-1);
                if(data.dataType == 3)
                {
                    TextView txt_bible_text = (TextView) currentBibleView.findViewById(R.id.txt_bible_text);
                    String viewMessage = txt_bible_text.getText().toString();
                    setSpannableBibleText(txt_bible_text,data,viewMessage);
                }
                try
                {
                    // addView throws if the view already has a parent, so it is detached from that
                    // parent and added again.
                    leftLayout_Relative.addView(currentBibleView);
                }
                catch (Exception e)
                {
                    ((ViewGroup) currentBibleView.getParent()).removeView(currentBibleView);
                    leftLayout_Relative.addView(currentBibleView);

                }
            }
            else
            {
                addBibleVerses(viewIdLeft);
                try
                {
                    rightLayout_Relative.addView(currentBibleView);
                }
                catch (Exception e)
                {
                    ((ViewGroup) currentBibleView.getParent()).removeView(currentBibleView);
                    rightLayout_Relative.addView(currentBibleView);

                }
            }

        }
        else
        {
            // Not fitting while the second column is still empty: in single-column mode this ends
            // the page, and in two-column mode the item moves over to the left column.
            if(leftLayout_Relative.getChildCount() == 0)
            {
                if(!isTwoColumnDisplay)
                {
                    // The view before the last one is the last that fit. If it is not a verse, the
                    // one before it is tried. A verse found there is cut to its visible lines, the
                    // hidden head becomes leftText for the next page and the verse becomes
                    // nextVerseData.
                    int childCount = rightLayout_Relative.getChildCount() - 2;
                    ChapterData data = null;
                    try {
                        View view = rightLayout_Relative.getChildAt(childCount);
                        String tag = (String) view.getTag();
                        if (!tag.equalsIgnoreCase("VERSE")) {
                            view = rightLayout_Relative.getChildAt(childCount-1);
                            tag = (String) view.getTag();
                        }
                        if (tag.equalsIgnoreCase("VERSE"))
                        {
                            try
                            {
                                TextView txt_bible_text = (TextView) view.findViewById(R.id.txt_bible_text);
                                String actualMessage = txt_bible_text.getText().toString().trim();
                                data = chapterDataList.get(viewIdLeft-1);
                                int viewId = view.getId();
                                int pos = viewId - 1;
                                if(chapterDataList.get(pos).dataType == 3)
                                {
                                    actualMessage = chapterDataList.get(pos).data;
                                    data = chapterDataList.get(pos);
                                }
                                int textViewHeight = txt_bible_text.getHeight();
                                int textViewScrollY = txt_bible_text.getScrollY();
                                int line = 0;
                                Layout layout = txt_bible_text.getLayout();
                                if (layout != null) {
                                    line = layout.getLineForVertical(textViewScrollY);
                                }
                                int lastVisibleLine = 0;
                                Layout layout1 = txt_bible_text.getLayout();
                                if (layout1 != null) {
                                    lastVisibleLine = layout1.getLineForVertical(textViewHeight + textViewScrollY);
                                }
                                if (txt_bible_text.getHeight() < layout1.getLineBottom(lastVisibleLine))
                                    lastVisibleLine = lastVisibleLine - 1;

                                int start = txt_bible_text.getLayout().getLineStart(line);
                                int end = txt_bible_text.getLayout().getLineEnd(lastVisibleLine);

                                // end is clamped to the verse length before the substring is
                                // taken.
                                String string = actualMessage.substring(start, end> actualMessage.length()? actualMessage.length(): end);
                                String viewMessage = string.trim();

                                txt_bible_text.setText(viewMessage);

                                boolean isEqual =   viewMessage.trim().equalsIgnoreCase(actualMessage.trim());
                                if(!isEqual)
                                {
                                    int length = viewMessage.trim().length();
                                    int actiualmessageLength = actualMessage.trim().length();
                                    int lenthToGet =  actiualmessageLength-length;
                                    viewMessage = actualMessage.substring(lenthToGet);
                                    nextVerseData = data;
                                    try {
                                        // A failing substring is swallowed and leaves leftText as
                                        // it was.
                                        leftText = actualMessage.substring(0, lenthToGet);
                                    }
                                    catch (Exception e)
                                    {
                                    }

                                }
                                setSpannableBibleText(txt_bible_text,data,viewMessage);

                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                        // The overflowing last view is removed. When no verse was examined, the
                        // topmost verse on the page supplies the position.
                        rightLayout_Relative.removeViewAt(rightLayout_Relative.getChildCount() - 1);
                        if(data == null)
                            data = getFirstIndexData();


                        BibleReaderFragment bibleReaderFragment = (BibleReaderFragment) homeActivity.getCurrentFragment();
                        String bid_return = data.bid;
                        String cid_return = data.cid;
                        String id_return = data.verseId;
                        // Index of the previous page, with page 0 wrapping to the last page; for
                        // example currentPos 0 with 10 pages gives 9. If nothing is stored there,
                        // the host is asked for the verse before this page's first verse, and that
                        // verse is stored as the previous page's start with addFromBottom true.
                        int pos = currentPos==0 ? bibleReaderFragment.pages_Split.length : currentPos;

                        --pos;

                        BibleReaderFragment.ParserData parserData = bibleReaderFragment.parserDataArrayList_SplitView.get(pos);
                        if(parserData==null)
                        {
                            ArrayList<String> verseDetailsSplitBible = bibleReaderFragment.getPreviousVerseDetailsSplitBible(bid_return, cid_return, id_return);
                            bibleReaderFragment.setDataSplitView(pos,null,null,verseDetailsSplitBible.get(0),verseDetailsSplitBible.get(1),verseDetailsSplitBible.get(2),showBook,showChapter,bid_return,cid_return,id_return,false,true);

                        }
                        updateTitleText();
                        // The last item that fit decides where the next page starts, and article
                        // rows are skipped back to the nearest other item. A book heading becomes
                        // chapter 1 verse 0 and a chapter heading becomes verse 0, and the flag
                        // for that heading is cleared. These assignments change the list item
                        // itself.
                        ChapterData dataNew = chapterDataList.get(viewIdLeft-2);
                        if(dataNew.dataType == 4)
                        {
                            for (int i = (viewIdLeft-1)-1;i>0;--i)
                            {
                                dataNew = chapterDataList.get(i);
                                if(dataNew.dataType != 4)
                                    break;
                            }
                        }
                        if(dataNew.dataType == 2)
                        {
                            showBook = false;
                            dataNew.cid = "1";
                            dataNew.verseId = "0";
                        }
                        else if(dataNew.dataType == 1)
                        {
                            showChapter = false;
                            dataNew.verseId = "0";
                        }


                        next_bid = dataNew.bid;
                        next_cid = dataNew.cid;
                        next_id = dataNew.verseId;


                        // The position then moves one verse on, rolling over chapters and books.
                        // Verse 16 of a 36-verse chapter gives 17, verse 36 gives the next chapter
                        // at verse 1, and the last verse of the last chapter gives the next book
                        // at 1:1. A heading at verse 0 gives verse 1.
                        int maxLength =  bibleReaderFragment.getVerseCountOfSplitViewBible(next_bid,next_cid);
                        int textLength = next_id!=null ? Integer.parseInt(next_id) : 0;

                        if(maxLength - textLength  > 0){
                            next_id = String.valueOf(++textLength);
                        }
                        else
                        {
                            maxLength =  bibleReaderFragment.getChaptersCountOfSplitBible(next_bid);
                            textLength = Integer.parseInt(next_cid);
                            if(maxLength - textLength  > 0){
                                next_cid = String.valueOf(++textLength);
                                next_id = "1";
                            }
                            else
                            {
                                next_bid = bibleReaderFragment.getNextBookOfSplitBible(next_bid);
                                next_cid = "1";
                                next_id = "1";
                            }
                        }

                        // The next page is stored at currentPos+1. After update, any entry already
                        // there is removed first.
                        pos = currentPos+1;
                        if(isUpdate && null!=bibleReaderFragment.parserDataArrayList_SplitView.get(pos))
                            bibleReaderFragment.parserDataArrayList_SplitView.remove(pos);
                        // Passes the overflow, the next page's start, the heading flags, this
                        // page's own start, the history flag and the fill direction.
                        bibleReaderFragment.setDataSplitView(pos,leftText,nextVerseData,next_bid,next_cid,next_id,showBook,showChapter,bid,cid,id,addToHistory,addFromBottom);
                        Log.d("pos",""+pos);
                        Log.d("pos",""+leftText);
                        Log.d("pos",""+nextVerseData);
                        Log.d("pos",""+next_bid);
                        Log.d("pos",""+next_cid);
                        Log.d("pos",""+next_id);
                        Log.d("pos",""+showBook);
                        Log.d("pos",""+showChapter);
                        Log.d("pos",""+bid);
                        Log.d("pos",""+cid);
                        Log.d("pos",""+id);
                        Log.d("pos",""+addToHistory);
                        Log.d("pos",""+addFromBottom);
                        Log.d("pos","---------------");
                        // Only the first hand-off after update replaces an entry.
                        isUpdate = false;
                    } catch (Exception e) {
                    }
                }
                else {
                    // Two-column mode with the right column full. If its last view is not a verse,
                    // that view is removed and the same item is rebuilt at the bottom of the left
                    // column. If it is a verse, the same item is rebuilt there with nextMessage as
                    // its text, so the verse continues across columns. viewIdLeft does not change,
                    // so the same item is built again.
                    int childCount1 = rightLayout_Relative.getChildCount() - 1;
                    String tag = (String) rightLayout_Relative.getChildAt(childCount1).getTag();
                    boolean isMatch = false;
                    switch (tag) {
                        case "VERSE":
                            isMatch = true;
                            break;
                    }
                    if (!isMatch) {
                        rightLayout_Relative.removeViewAt(rightLayout_Relative.getChildCount() - 1);
                        addBibleVerses(viewIdLeft);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        currentBibleView.setLayoutParams(params);
                        leftLayout_Relative.addView(currentBibleView);
                    } else {
                        addBibleVerses(viewIdLeft);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        currentBibleView.setLayoutParams(params);
                        leftLayout_Relative.addView(currentBibleView);
                        TextView txt_bible_text = (TextView) currentBibleView.findViewById(R.id.txt_bible_text);
                        txt_bible_text.setText(nextMessage);
                        setSpannableBibleText(txt_bible_text,chapterDataList.get(viewIdLeft-1),nextMessage);

                    }
                }
            }
            else
            {
                // Both columns used and the left one full: the same cut and hand-off as the
                // single-column case, run on the left column.
                ChapterData data = null;
                try
                {
                    int childCount = leftLayout_Relative.getChildCount() - 2;
                    View view = leftLayout_Relative.getChildAt(childCount);
                    String tag = (String) view.getTag();
                    if (!tag.equalsIgnoreCase("VERSE")) {
                        view = leftLayout_Relative.getChildAt(childCount - 1);
                        tag = (String) view.getTag();
                    }
                    if (tag.equalsIgnoreCase("VERSE")) {
                        try {
                            TextView txt_bible_text = (TextView) view.findViewById(R.id.txt_bible_text);
                            String actualMessage = txt_bible_text.getText().toString().trim();
                            data = chapterDataList.get(viewIdLeft-1);
                            int viewId = view.getId();
                            int pos = viewId - 1;
                            if (chapterDataList.get(pos).dataType == 3) {
                                actualMessage = chapterDataList.get(pos).data;
                                data = chapterDataList.get(pos);
                            }
                            int textViewHeight = txt_bible_text.getHeight();
                            int textViewScrollY = txt_bible_text.getScrollY();
                            int line = 0;
                            Layout layout = txt_bible_text.getLayout();
                            if (layout != null) {
                                line = layout.getLineForVertical(textViewScrollY);
                            }
                            int lastVisibleLine = 0;
                            Layout layout1 = txt_bible_text.getLayout();
                            if (layout1 != null) {
                                lastVisibleLine = layout1.getLineForVertical(textViewHeight + textViewScrollY);
                            }
                            if (txt_bible_text.getHeight() < layout1.getLineBottom(lastVisibleLine))
                                lastVisibleLine = lastVisibleLine - 1;

                            int start = txt_bible_text.getLayout().getLineStart(line);
                            int end = txt_bible_text.getLayout().getLineEnd(lastVisibleLine);

                            String string = actualMessage.substring(start, end);
                            String viewMessage = string.trim();

                            txt_bible_text.setText(viewMessage);
                            boolean isEqual =   viewMessage.trim().equalsIgnoreCase(actualMessage.trim());
                            if(!isEqual)
                            {
                                int length = viewMessage.trim().length();
                                int actiualmessageLength = actualMessage.trim().length();
                                int lenthToGet =  actiualmessageLength-length;
                                viewMessage = actualMessage.substring(lenthToGet);
                                nextVerseData = data;
                                try {
                                    leftText = actualMessage.substring(0, lenthToGet);
                                }
                                catch (Exception e)
                                {
                                }

                            }
                            setSpannableBibleText(txt_bible_text,data,viewMessage);


                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    // Removes the view in the left column that did not fit before the hand-off
                    // data is computed.
                    leftLayout_Relative.removeViewAt(leftLayout_Relative.getChildCount() - 1);


                    BibleReaderFragment bibleReaderFragment = (BibleReaderFragment) homeActivity.getCurrentFragment();
                    String bid_return = data.bid;
                    String cid_return = data.cid;
                    String id_return = data.verseId;
                    int pos = currentPos==0 ? bibleReaderFragment.pages_Split.length : currentPos;
                    --pos;

                    BibleReaderFragment.ParserData parserData = bibleReaderFragment.parserDataArrayList_SplitView.get(pos);
                    if(parserData==null)
                    {
                        ArrayList<String> verseDetailsSplitBible = bibleReaderFragment.getPreviousVerseDetailsSplitBible(bid_return, cid_return, id_return);
                        bibleReaderFragment.setDataSplitView(pos,null,null,verseDetailsSplitBible.get(0),verseDetailsSplitBible.get(1),verseDetailsSplitBible.get(2),showBook,showChapter,bid_return,cid_return,id_return,false,true);

                    }
                    updateTitleText();
                    ChapterData dataNew = chapterDataList.get(viewIdLeft-2);
                    if(dataNew.dataType == 4)
                    {
                        for (int i = (viewIdLeft-1)-1;i>0;--i)
                        {
                            dataNew = chapterDataList.get(i);
                            if(dataNew.dataType != 4)
                                break;
                        }
                    }
                    if(dataNew.dataType == 2)
                    {
                        showBook = false;
                        dataNew.cid = "1";
                        dataNew.verseId = "0";
                    }
                    else if(dataNew.dataType == 1)
                    {
                        showChapter = false;
                        dataNew.verseId = "0";
                    }


                    next_bid = dataNew.bid;
                    next_cid = dataNew.cid;
                    next_id = dataNew.verseId;


                    int maxLength =  bibleReaderFragment.getVerseCountOfSplitViewBible(next_bid,next_cid);
                    int textLength = next_id!=null ? Integer.parseInt(next_id) : 0;

                    if(maxLength - textLength  > 0){
                        next_id = String.valueOf(++textLength);
                    }
                    else
                    {
                        maxLength =  bibleReaderFragment.getChaptersCountOfSplitBible(next_bid);
                        textLength = Integer.parseInt(next_cid);
                        if(maxLength - textLength  > 0){
                            next_cid = String.valueOf(++textLength);
                            next_id = "1";
                        }
                        else
                        {
                            next_bid = bibleReaderFragment.getNextBookOfSplitBible(next_bid);
                            next_cid = "1";
                            next_id = "1";
                        }
                    }

                    pos = currentPos+1;
                    if(isUpdate && null!=bibleReaderFragment.parserDataArrayList_SplitView.get(pos))
                        bibleReaderFragment.parserDataArrayList_SplitView.remove(pos);
                    bibleReaderFragment.setDataSplitView(pos,leftText,nextVerseData,next_bid,next_cid,next_id,showBook,showChapter,bid,cid,id,addToHistory,addFromBottom);
                    Log.d("pos1",""+pos);
                    Log.d("pos",""+leftText);
                    Log.d("pos",""+nextVerseData);
                    Log.d("pos",""+next_bid);
                    Log.d("pos",""+next_cid);
                    Log.d("pos",""+next_id);
                    Log.d("pos",""+showBook);
                    Log.d("pos",""+showChapter);
                    Log.d("pos",""+bid);
                    Log.d("pos",""+cid);
                    Log.d("pos",""+id);
                    Log.d("pos",""+addToHistory);
                    Log.d("pos",""+addFromBottom);
                    Log.d("pos","---------------");
                    isUpdate = false;
                } catch (Exception e) {
                }
        }
        }
    }

    /**
     * Top-down placement step. It checks whether the last verse in the first column is shown in
     * full, then either places the next item or, when the page is full, cuts the last verse,
     * carries the rest on and writes the hand-off into the host. It mirrors addFromBottom, except
     * that leftLayout fills before rightLayout and the head of a verse stays on this page.
     */
    private void addFromTop(boolean isAdd) {

        String nextMessage;
        // Only while the right column is empty is the last view of the left column cut to its
        // whole visible lines.
        if (rightLayout.getChildCount() == 0) {
            View view = leftLayout.getChildAt(leftLayout.getChildCount() - 1);
            String tag = (String) view.getTag();

            if (tag.equalsIgnoreCase("VERSE")) {
                TextView txt_bible_text;
                String actualMessage = "";
                String viewMessage = "";
                try {
                    txt_bible_text = (TextView) view.findViewById(R.id.txt_bible_text);
                    actualMessage = txt_bible_text.getText().toString().trim();
                    int viewId = view.getId();
                    int pos = viewId - 1;
                    if (chapterDataList.get(pos).dataType == 3) {
                        actualMessage = chapterDataList.get(pos).data;
                    }

                    int textViewHeight = txt_bible_text.getHeight();
                    int textViewScrollY = txt_bible_text.getScrollY();
                    int line = 0;
                    Layout layout = txt_bible_text.getLayout();
                    // Without a layout the view is not cut, viewMessage stays empty, and the check
                    // below counts the verse as partly shown and carries all of it over.
                    if (null != layout) {
                        line = layout.getLineForVertical(textViewScrollY);
                        int lastVisibleLine = 0;
                        Layout layout1 = txt_bible_text.getLayout();
                        if (layout1 != null) {
                            lastVisibleLine = layout1.getLineForVertical(textViewHeight + textViewScrollY);
                        }
                        if (txt_bible_text.getHeight() < layout1.getLineBottom(lastVisibleLine))
                            lastVisibleLine = lastVisibleLine - 1;

                        int start = txt_bible_text.getLayout().getLineStart(line);
                        int end = txt_bible_text.getLayout().getLineEnd(lastVisibleLine);

                        String string = actualMessage.substring(start, end);
                        viewMessage = string.trim();

                        txt_bible_text.setText(viewMessage);
                        setSpannableBibleText(txt_bible_text, chapterDataList.get(viewIdLeft - 1), viewMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If part is hidden, nextMessage takes the rest; for example, "abcdefghij" with
                // "abcdef" shown leaves "ghij" for the right column.
                boolean isEqual = viewMessage.trim().equalsIgnoreCase(actualMessage.trim());
                if (!isEqual) {
                    isAdd = false;
                    if (rightLayout.getChildCount() == 0) {
                        nextMessage = actualMessage.substring(viewMessage.length() > actualMessage.length() ? actualMessage.length() : viewMessage.length());
                    } else {
                        nextMessage = "";
                    }
                } else {
                    nextMessage = "";
                }
            } else {
                nextMessage = "";
            }
        } else {
            nextMessage = "";
        }
        if (isAdd) {
            viewIdLeft++;
            // Past the last item, placement simply stops.
            if ((viewIdLeft - 1) >= chapterDataList.size()) {
                return;
            }
            // Once the right column has children, new items go there, and verse items get their
            // spans after being built.
            if (rightLayout.getChildCount() > 0) {
                addBibleVerses(viewIdLeft);
                ChapterData data = chapterDataList.get(viewIdLeft - 1);
                if (data.dataType == 3) {
                    TextView txt_bible_text = (TextView) currentBibleView.findViewById(R.id.txt_bible_text);
                    String viewMessage = txt_bible_text.getText().toString();
                    setSpannableBibleText(txt_bible_text, data, viewMessage);
                }
                try {
                    rightLayout.addView(currentBibleView);
                } catch (Exception e) {
                    ((ViewGroup) currentBibleView.getParent()).removeView(currentBibleView);
                    rightLayout.addView(currentBibleView);
                }
            } else {
                addBibleVerses(viewIdLeft);
                try {
                    leftLayout.addView(currentBibleView);
                } catch (Exception e) {
                    ((ViewGroup) currentBibleView.getParent()).removeView(currentBibleView);
                    leftLayout.addView(currentBibleView);
                }
            }
        } else {
            if (rightLayout.getChildCount() == 0) {
                if (!isTwoColumnDisplay) {
                    // Single-column mode with the page full. Fewer than two children makes
                    // getChildAt return null, and the catch ends the call. If the last view that
                    // fit is a chapter heading, the overflowing view is removed here and
                    // viewIdLeft steps back, so the heading is removed below as well and the next
                    // page starts after the item before it.
                    int childCount = leftLayout.getChildCount() - 2;
                    View view;
                    String tag;
                    ChapterData data = null;
                    String actualMessage = "";
                    String viewMessage = "";
                    try {
                        view = leftLayout.getChildAt(childCount);
                        tag = (String) view.getTag();
                        if (tag.equalsIgnoreCase("CHAPTER")) {
                            leftLayout.removeViewAt(leftLayout.getChildCount() - 1);
                            viewIdLeft--;
                        }
                    } catch (Exception e) {
                        return;
                    }

                    // A verse as the last view that fits is cut to its visible lines, with end
                    // clamped to the verse length.
                    if (tag.equalsIgnoreCase("VERSE")) {
                        try {
                            TextView txt_bible_text = (TextView) view.findViewById(R.id.txt_bible_text);
                            actualMessage = txt_bible_text.getText().toString().trim();
                            data = chapterDataList.get(viewIdLeft - 1);
                            int viewId = view.getId();
                            int pos = viewId - 1;
                            if (chapterDataList.get(pos).dataType == 3) {
                                actualMessage = chapterDataList.get(pos).data;
                                data = chapterDataList.get(pos);
                            }
                            int textViewHeight = txt_bible_text.getHeight();
                            int textViewScrollY = txt_bible_text.getScrollY();
                            int line = 0;
                            Layout layout = txt_bible_text.getLayout();
                            if (layout != null) {
                                line = layout.getLineForVertical(textViewScrollY);
                            }
                            int lastVisibleLine = 0;
                            Layout layout1 = txt_bible_text.getLayout();
                            if (layout1 != null) {
                                lastVisibleLine = layout1.getLineForVertical(textViewHeight + textViewScrollY);
                            }
                            if (txt_bible_text.getHeight() < layout1.getLineBottom(lastVisibleLine))
                                lastVisibleLine = lastVisibleLine - 1;

                            int start = txt_bible_text.getLayout().getLineStart(line);
                            int end = txt_bible_text.getLayout().getLineEnd(lastVisibleLine);

                            String string = actualMessage.substring(start, end > actualMessage.length() ? actualMessage.length() : end);
                            viewMessage = string.trim();

                            txt_bible_text.setText(viewMessage);
                            setSpannableBibleText(txt_bible_text, data, viewMessage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        // Removes the view that did not fit, or the chapter heading after the step
                        // above. The previous page slot is then filled from this page's own start
                        // if nothing is stored there.
                        leftLayout.removeViewAt(leftLayout.getChildCount() - 1);


                        BibleReaderFragment bibleReaderFragment = (BibleReaderFragment) homeActivity.getCurrentFragment();
                        int pos = currentPos == 0 ? bibleReaderFragment.pages_Split.length : currentPos;
                        BibleReaderFragment.ParserData parserData = bibleReaderFragment.parserDataArrayList_SplitView.get(--pos);
                        if (parserData == null) {
                            ArrayList<String> verseDetailsSplitBible = bibleReaderFragment.getPreviousVerseDetailsSplitBible(bid, cid, id);
                            bibleReaderFragment.setDataSplitView(pos, null, null, verseDetailsSplitBible.get(0), verseDetailsSplitBible.get(1), verseDetailsSplitBible.get(2), showBook, showChapter, bid, cid, id, false, true);

                        }
                        // The next page's start comes from the last item that fit, with the same
                        // heading and roll-over rules as in addFromBottom.
                        ChapterData dataNew = chapterDataList.get(viewIdLeft - 2);
                        if (dataNew.dataType == 4) {
                            for (int i = (viewIdLeft - 1) - 1; i > 0; --i) {
                                dataNew = chapterDataList.get(i);
                                if (dataNew.dataType != 4)
                                    break;
                            }
                        }
                        if (dataNew.dataType == 2) {
                            showBook = false;
                            dataNew.cid = "1";
                            dataNew.verseId = "0";
                        } else if (dataNew.dataType == 1) {
                            showChapter = false;
                            dataNew.verseId = "0";
                        }


                        next_bid = dataNew.bid;
                        next_cid = dataNew.cid;
                        next_id = dataNew.verseId;


                        int maxLength = bibleReaderFragment.getVerseCountOfSplitViewBible(next_bid, next_cid);
                        int textLength = next_id != null ? Integer.parseInt(next_id) : 0;

                        if (maxLength - textLength > 0) {
                            next_id = String.valueOf(++textLength);
                        } else {
                            maxLength = bibleReaderFragment.getChaptersCountOfSplitBible(next_bid);
                            textLength = Integer.parseInt(next_cid);
                            if (maxLength - textLength > 0) {
                                next_cid = String.valueOf(++textLength);
                                next_id = "1";
                            } else {
                                next_bid = bibleReaderFragment.getNextBookOfSplitBible(next_bid);
                                next_cid = "1";
                                next_id = "1";
                            }
                        }

                        // The hidden rest of a cut verse becomes leftText for the next page, and
                        // the verse becomes nextVerseData.
                        if (!viewMessage.trim().equalsIgnoreCase(actualMessage.trim())) {
                            leftText = actualMessage.substring(viewMessage.length() > actualMessage.length() ? actualMessage.length() : viewMessage.length());
                            nextVerseData = data;
                        }
                        pos = currentPos + 1;
                        if (isUpdate && null != bibleReaderFragment.parserDataArrayList_SplitView.get(pos))
                            bibleReaderFragment.parserDataArrayList_SplitView.remove(pos);

                        // Stored with addFromBottom false, so the next page also fills top-down.
                        bibleReaderFragment.setDataSplitView(pos, leftText, nextVerseData, next_bid, next_cid, next_id, showBook, showChapter, bid, cid, id, addToHistory, false);
                        isUpdate = false;

                    } catch (Exception e) {
                    }
                } else {
                    // Two-column mode with the left column full. If the last view that fit is a
                    // chapter heading, both that heading and the overflowing view are removed and
                    // viewIdLeft steps back to the heading, so the heading starts the right column
                    // and its content follows.
                    View view = leftLayout.getChildAt(leftLayout.getChildCount() - 2);
                    if (view != null && view.getTag() != null && ((String) view.getTag()).equalsIgnoreCase("CHAPTER")) {
                        leftLayout.removeViewAt(leftLayout.getChildCount() - 1);
                        leftLayout.removeViewAt(leftLayout.getChildCount() - 1);
                        if (((String) view.getTag()).equalsIgnoreCase("SECTIONHEADER")) {
                            try {
                                String tag1 = (String) leftLayout.getChildAt(leftLayout.getChildCount() - 1).getTag();
                                if (tag1.equalsIgnoreCase("CHAPTER")) {
                                    --viewIdLeft;
                                    leftLayout.removeViewAt(leftLayout.getChildCount() - 1);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        --viewIdLeft;
                        addBibleVerses(viewIdLeft);
                        rightLayout.addView(currentBibleView);
                    } else {
                        // Otherwise a non-verse last view is removed and rebuilt at the top of the
                        // right column, and a verse is rebuilt there with nextMessage so that it
                        // continues across columns.
                        String tag = (String) leftLayout.getChildAt(leftLayout.getChildCount() - 1).getTag();
                        boolean isMatch = false;
                        switch (tag) {
                            case "VERSE":
                                isMatch = true;
                                break;
                        }
                        if (!isMatch) {
                            leftLayout.removeViewAt(leftLayout.getChildCount() - 1);
                            addBibleVerses(viewIdLeft);
                            rightLayout.addView(currentBibleView);
                        } else {
                            addBibleVerses(viewIdLeft);
                            rightLayout.addView(currentBibleView);
                            TextView txt_bible_text = (TextView) currentBibleView.findViewById(R.id.txt_bible_text);
                            txt_bible_text.setText(nextMessage);
                            setSpannableBibleText(txt_bible_text, chapterDataList.get(viewIdLeft - 1), nextMessage);
                        }
                    }
                }
            } else {
                // Right column full: the same cut and hand-off as single-column mode, run on
                // rightLayout.
                int childCount = rightLayout.getChildCount() - 2;
                View view;
                String tag;
                ChapterData data = null;
                String actualMessage = "";
                String viewMessage = "";
                try {
                    view = rightLayout.getChildAt(childCount);
                    tag = (String) view.getTag();

                    if (tag.equalsIgnoreCase("CHAPTER")) {
                        rightLayout.removeViewAt(rightLayout.getChildCount() - 1);
                        viewIdLeft--;
                    }
                } catch (Exception e) {
                    return;
                }
                if (tag.equalsIgnoreCase("VERSE")) {
                    try {
                        TextView txt_bible_text = (TextView) view.findViewById(R.id.txt_bible_text);
                        actualMessage = txt_bible_text.getText().toString().trim();
                        data = chapterDataList.get(viewIdLeft - 1);
                        int viewId = view.getId();
                        int pos = viewId - 1;
                        if (chapterDataList.get(pos).dataType == 3) {
                            actualMessage = chapterDataList.get(pos).data;
                            data = chapterDataList.get(pos);
                        }
                        int textViewHeight = txt_bible_text.getHeight();
                        int textViewScrollY = txt_bible_text.getScrollY();
                        int line = 0;
                        Layout layout = txt_bible_text.getLayout();
                        if (layout != null) {
                            line = layout.getLineForVertical(textViewScrollY);
                        }
                        int lastVisibleLine = 0;
                        Layout layout1 = txt_bible_text.getLayout();
                        if (layout1 != null) {
                            lastVisibleLine = layout1.getLineForVertical(textViewHeight + textViewScrollY);
                        }
                        if (txt_bible_text.getHeight() < layout1.getLineBottom(lastVisibleLine))
                            lastVisibleLine = lastVisibleLine - 1;

                        int start = txt_bible_text.getLayout().getLineStart(line);
                        int end = txt_bible_text.getLayout().getLineEnd(lastVisibleLine);

                        String string = actualMessage.substring(start, end > actualMessage.length() ? actualMessage.length() : end);
                        viewMessage = string.trim();

                        txt_bible_text.setText(viewMessage);
                        setSpannableBibleText(txt_bible_text, data, viewMessage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    rightLayout.removeViewAt(rightLayout.getChildCount() - 1);


                    BibleReaderFragment bibleReaderFragment = (BibleReaderFragment) homeActivity.getCurrentFragment();
                    int pos = currentPos == 0 ? bibleReaderFragment.pages_Split.length : currentPos;
                    BibleReaderFragment.ParserData parserData = bibleReaderFragment.parserDataArrayList_SplitView.get(--pos);
                    if (parserData == null) {
                        ArrayList<String> verseDetailsSplitBible = bibleReaderFragment.getPreviousVerseDetailsSplitBible(bid, cid, id);
                        bibleReaderFragment.setDataSplitView(pos, null, null, verseDetailsSplitBible.get(0), verseDetailsSplitBible.get(1), verseDetailsSplitBible.get(2), showBook, showChapter, bid, cid, id, false, true);

                    }
                    ChapterData dataNew = chapterDataList.get(viewIdLeft - 2);
                    if (dataNew.dataType == 4) {
                        for (int i = (viewIdLeft - 1) - 1; i > 0; --i) {
                            dataNew = chapterDataList.get(i);
                            if (dataNew.dataType != 4)
                                break;
                        }
                    }
                    if (dataNew.dataType == 2) {
                        showBook = false;
                        dataNew.cid = "1";
                        dataNew.verseId = "0";
                    } else if (dataNew.dataType == 1) {
                        showChapter = false;
                        dataNew.verseId = "0";
                    }


                    next_bid = dataNew.bid;
                    next_cid = dataNew.cid;
                    next_id = dataNew.verseId;


                    int maxLength = bibleReaderFragment.getVerseCountOfSplitViewBible(next_bid, next_cid);
                    int textLength = next_id != null ? Integer.parseInt(next_id) : 0;

                    if (maxLength - textLength > 0) {
                        next_id = String.valueOf(++textLength);
                    } else {
                        maxLength = bibleReaderFragment.getChaptersCountOfSplitBible(next_bid);
                        textLength = Integer.parseInt(next_cid);
                        if (maxLength - textLength > 0) {
                            next_cid = String.valueOf(++textLength);
                            next_id = "1";
                        } else {
                            next_bid = bibleReaderFragment.getNextBookOfSplitBible(next_bid);
                            next_cid = "1";
                            next_id = "1";
                        }
                    }

                    if (!viewMessage.trim().equalsIgnoreCase(actualMessage.trim())) {
                        leftText = actualMessage.substring(viewMessage.length() > actualMessage.length() ? actualMessage.length() : viewMessage.length());
                        nextVerseData = data;
                    }
                    pos = currentPos + 1;
                    if (isUpdate && null != bibleReaderFragment.parserDataArrayList_SplitView.get(pos))
                        bibleReaderFragment.parserDataArrayList_SplitView.remove(pos);

                    bibleReaderFragment.setDataSplitView(pos, leftText, nextVerseData, next_bid, next_cid, next_id, showBook, showChapter, bid, cid, id, addToHistory, false);
                    isUpdate = false;
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Builds a book heading: a wrapper with id pos+1 and tag "BOOK", the heading text in upper
     * case, the bible's book image when it has one, and a layout listener so onGlobalLayout runs
     * once the heading is placed. In bottom-up mode the wrapper is stacked with getLayoutParams.
     */
    private View getBook(ChapterData data,int pos) {

        currentBibleView = new LinearLayout(homeActivity);
        currentBibleView.setId(pos + 1);
        currentBibleView.setTag("BOOK");
        if(addFromBottom)
            currentBibleView.setLayoutParams(getLayoutParams());


        View bookContainer = LayoutInflater.from(homeActivity).inflate(R.layout.layout_book, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        bookContainer.setLayoutParams(params);
        // Taps on the heading reach onClick, which hides the library view.
        bookContainer.findViewById(R.id.layoutRootView).setOnClickListener(this);

        TextView txt_book = (TextView) bookContainer.findViewById(R.id.txt_book);
        txt_book.setText(data.data.toUpperCase());

        setBookProperties(txt_book);
        setBookImage((ImageView) bookContainer.findViewById(R.id.img_book_footer));

        bookContainer.getViewTreeObserver().addOnGlobalLayoutListener(this);
        currentBibleView.addView(bookContainer);

        return currentBibleView;
    }

    /**
     * Hides the image when the bible has no book image path; otherwise decodes the image from that
     * file.
     */
    private void setBookImage(ImageView img_book_footer) {

        if(TextUtils.isEmpty(homeActivity.getBookImagePath(bibleReaderFragment.getSelectedBibleFilePath()))){
            img_book_footer.setVisibility(View.GONE);
        }else {
            Bitmap bitmap_book = BitmapFactory.decodeFile(homeActivity.getBookImagePath(bibleReaderFragment.getSelectedBibleFilePath()));
            img_book_footer.setVisibility(View.VISIBLE);
            img_book_footer.setImageBitmap(bitmap_book);
        }

    }

    /**
     * Same as setBookImage, for the chapter heading image.
     */
    private void setChapterImage(ImageView img_chapter_footer) {

        if(TextUtils.isEmpty(homeActivity.getChapterImagePath(bibleReaderFragment.getSelectedBibleFilePath()))){
            img_chapter_footer.setVisibility(View.GONE);
        }else {
            Bitmap bitmap_book = BitmapFactory.decodeFile(homeActivity.getChapterImagePath(bibleReaderFragment.getSelectedBibleFilePath()));
            img_chapter_footer.setVisibility(View.VISIBLE);
            img_chapter_footer.setImageBitmap(bitmap_book);
        }

    }

    /**
     * Replaces the play icon only when the bible provides one; otherwise the layout's own image
     * stays.
     */
    private void setPlayImage(ImageView img_play_insp) {

        if(!TextUtils.isEmpty(homeActivity.getInspaAudioPlayPath(bibleReaderFragment.getSelectedBibleFilePath()))) {
            Bitmap bitmap_book = BitmapFactory.decodeFile(homeActivity.getInspaAudioPlayPath(bibleReaderFragment.getSelectedBibleFilePath()));
            img_play_insp.setImageBitmap(bitmap_book);
        }


    }

    /**
     * Replaces the read icon only when the bible provides one; otherwise the layout's own image
     * stays.
     */
    private void setReadImage(ImageView img_read_insp) {

        if(!TextUtils.isEmpty(homeActivity.getInspaAudioReadPath(bibleReaderFragment.getSelectedBibleFilePath()))) {
            Bitmap bitmap_book = BitmapFactory.decodeFile(homeActivity.getInspaAudioReadPath(bibleReaderFragment.getSelectedBibleFilePath()));
            img_read_insp.setImageBitmap(bitmap_book);
        }


    }

    /**
     * Builds a chapter heading tagged "CHAPTER". addFromTop looks for this tag when deciding
     * whether a heading must move to the next column or page.
     */
    private View getChapter(ChapterData data,int pos) {
        currentBibleView = new LinearLayout(homeActivity);
        currentBibleView.setId(pos + 1);
        currentBibleView.setTag("CHAPTER");

        if(addFromBottom)
            currentBibleView.setLayoutParams(getLayoutParams());


        View chapterContainer = LayoutInflater.from(homeActivity).inflate(R.layout.layout_chapter, null);
        ImageView img_chapter_footer = (ImageView) chapterContainer.findViewById(R.id.img_chapter_footer);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        chapterContainer.setLayoutParams(params);
        chapterContainer.findViewById(R.id.layoutRootView).setOnClickListener(this);

        TextView txt_chapter = (TextView) chapterContainer.findViewById(R.id.txt_chapter);
        txt_chapter.setText(data.data);

        setChapterProperties(txt_chapter);
        setChapterImage(img_chapter_footer);

        chapterContainer.getViewTreeObserver().addOnGlobalLayoutListener(this);
        currentBibleView.addView(chapterContainer);

        return currentBibleView;
    }

    /**
     * Builds a section header tagged "SECTIONHEADER", styled by setSectionHeaderProperties.
     */
    private View getSectionHeader(ChapterData data,int pos) {
        currentBibleView = new LinearLayout(homeActivity);
        currentBibleView.setId(pos+1);
        currentBibleView.setTag("SECTIONHEADER");
        if(addFromBottom)
            currentBibleView.setLayoutParams(getLayoutParams());


        View sectionContainer = LayoutInflater.from(homeActivity).inflate(R.layout.layout_main_bible_sectionheader, null);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        sectionContainer.setLayoutParams(params);
        sectionContainer.findViewById(R.id.layoutRootView).setOnClickListener(this);

        TextView txt_bible_text = (TextView) sectionContainer.findViewById(R.id.txt_bible_text);
        txt_bible_text.setText(data.data );

        setSectionHeaderProperties(txt_bible_text);



        sectionContainer.getViewTreeObserver().addOnGlobalLayoutListener(this);
        currentBibleView.addView(sectionContainer);

        return currentBibleView;
    }
    /**
     * Builds a verse view. As a side effect, next_* become this verse's position, so after
     * placement they hold the last verse built. It shows a note icon when the verse has a note,
     * and wires clicks, touches and long presses for notes, highlighting and the verse popup. The
     * text is set plain; spans are applied separately through setSpannableBibleText.
     */
    private View getText(final ChapterData chapterData,int pos) {
        next_id=chapterData.verseId;
        next_bid=chapterData.bid;
        next_cid=chapterData.cid;
        currentBibleView = new LinearLayout(homeActivity);

        if(addFromBottom)
            currentBibleView.setLayoutParams(getLayoutParams());
        else
            currentBibleView.setLayoutParams(new LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        currentBibleView.setId(pos+1);
        currentBibleView.setTag("VERSE");

        View bibleContainer = LayoutInflater.from(homeActivity).inflate(R.layout.layout_bibleverse, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        bibleContainer.setLayoutParams(params);

        final TextView txt_bible_text = (TextView) bibleContainer.findViewById(R.id.txt_bible_text);
        final ImageView noteSelection = (ImageView) bibleContainer.findViewById(R.id.note_verse_selection);
        // Compares book, chapter and verse with every note entry; any match shows the icon.
        if(chapterDataSet.size()>0)
        {
            for (ChapterData mChapterData:chapterDataSet)
            {
                if(chapterData.bid.equals(mChapterData.bid)&& chapterData.cid.equals(mChapterData.cid)&& chapterData.verseId.equals(mChapterData.verseId))
                {
                    noteSelection.setVisibility(View.VISIBLE);
                }
            }
        }

        noteSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(homeActivity, AddNoteActivity.class);
                // The lookup key uses the same "bid cid:verse" format that getAllNotes stored.
                intent.putExtra("NoteID", chapterDataStringHashMap.get(chapterData.bid+" "+chapterData.cid+":"+chapterData.verseId));
                startActivity(intent);
            }
        });

        txt_bible_text.setOnClickListener(this);
        txt_bible_text.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                Log.d("Highlight",BibleInfiniteVerseSplitViewFragment.class.getName());

                // The event goes to the view first so LinkMovementMethod can run span clicks,
                // which set the skip flags checked below.
                boolean onTouchEvent = v.onTouchEvent(event);
                // On finger up over a verse with highlighting on, the tap toggles the highlight,
                // except right after a long press, a reference click or a Strong's number click,
                // where the flag is only cleared. Returning true consumes the event.
                if (chapterData.dataType == 3 && event.getAction() == MotionEvent.ACTION_UP && UserPreferences.getInstance(homeActivity).isHighlight()) {
                    try {
                        if (showPopupWindow) {
                            showPopupWindow = false;
                            return onTouchEvent;
                        }
                        if (refItemClicked) {
                            refItemClicked = false;
                            return onTouchEvent;
                        }
                        if (strongTextClicked) {
                            strongTextClicked = false;
                            return onTouchEvent;
                        }

                        highlightVerse(v, chapterData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                return onTouchEvent;
            }
        });

        txt_bible_text.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Set so that the finger-up ending the long press does not also toggle the
                // highlight. The popup is placed at the activity's last touch position.
                showPopupWindow = true;
                bibleReaderFragment.showPopupWindowNew((View) v.getParent(), homeActivity.touchX, homeActivity.touchY, chapterData, true,txt_bible_text);
                return true;
            }
        });
        // Plain verse text. Its size and font come from setVerseProperties, and its spans come
        // later.
        txt_bible_text.setText(chapterData.data);
        setVerseProperties(txt_bible_text);
        bibleContainer.getViewTreeObserver().addOnGlobalLayoutListener(this);
        currentBibleView.addView(bibleContainer);

        return currentBibleView;
    }
    /**
     * Toggles this verse's highlight for the selected bible. With no stored row, the current
     * highlight colour is saved per verse in preferences, painted over the text and inserted as a
     * new row. With a row, the first match is deleted, logged in the deleted-data table, its
     * preference colour set to 0 and a transparent background painted. Text without a layout yet
     * is left alone, and errors are logged.
     */
    private void highlightVerse(View v, ChapterData chapterData) {
        try { //Highlight
            highlightDBHelper = new HighlightDBHelper(homeActivity);
            TextView textView = (TextView) v;
            // The cast needs spannable text; a failure lands in the catch.
            Spannable spannable = (Spannable) textView.getText();
            if (textView.getLayout() == null) {
                return;
            }

            // Trailing whitespace, such as the newline that setSpannableBibleText appends, is left
            // unpainted.
            int trimLenght = trimTrailingWhitespace(textView.getText()).length();

            String HighlightsTitle=chapterData.bid + " " + chapterData.cid + ":" + chapterData.verseId;
            // Rows are matched by the "bid cid:verse" title and the selected bible id.
            String whereClause = "HighlightsTitle=\"" + HighlightsTitle + "\" AND iBookId = \"" + bibleReaderFragment.getSelectedBibleID() + "\"";

            List<HighlightEntity> entityList = highlightDBHelper.read(null, whereClause, null, null);
            if (entityList == null || entityList.isEmpty()) {
                UserPreferences.getInstance(homeActivity).setVerseHighlightColor(chapterData.bid + " " + chapterData.cid + ":" + chapterData.verseId, UserPreferences.getInstance(homeActivity).getHighlightColor());
                spannable.setSpan(new BackgroundColorSpan(UserPreferences.getInstance(homeActivity).getHighlightColor()), 0, trimLenght, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                HighlightEntity highlightEntity = new HighlightEntity();
                // A new row stores the current GMT date and the colour as a decimal string;
                // setSpannableBibleText parses it back.
                highlightEntity.HighlightsDate = CommonUtils.getCurrentGMTDateinIOSFormat();
                highlightEntity.chapter = chapterData.cid;
                highlightEntity.verse = chapterData.verseId;
                highlightEntity.SupportingLink = chapterData.bid;
                highlightEntity.FontColor = String.valueOf(UserPreferences.getInstance(homeActivity).getHighlightColor());
                highlightEntity.detailItem = (chapterData.bid);
                highlightEntity.HighlightsTitle = (chapterData.bid + " " + chapterData.cid + ":" + chapterData.verseId);
                highlightEntity.iBookId = (bibleReaderFragment.getSelectedBibleID());
                highlightEntity.vXmlBookName = (bibleReaderFragment.getSelectedBibleName());
                highlightDBHelper.insert(highlightEntity);
            } else {
                HighlightEntity deletedHighlightEntity = entityList.get(0);
                highlightDBHelper.delete(deletedHighlightEntity);

                insertInDeletedRecords(deletedHighlightEntity);
                UserPreferences.getInstance(homeActivity).setVerseHighlightColor(HighlightsTitle, 0);
                spannable.setSpan(new BackgroundColorSpan(0), 0, trimLenght, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilds the spans on a verse view for the part of the verse it shows. The current text is
     * copied, updateRefernces adds words-of-Christ, Strong's number and reference spans, and
     * LinkMovementMethod makes them clickable. The leading number is styled next, then highlights
     * are added unless a night mode applies. A newline is appended on every path.
     */
    private void setSpannableBibleText(TextView txt_bible_text, ChapterData chapterData, String messaege) {

        CommonUtils.setFontSize(txt_bible_text,Integer.valueOf(UserPreferences.getInstance(homeActivity).getViewFontSize("bottom")));
        Spanned sb = null;
        try {
            // Plain text is not Spanned, so the cast fails and the copy below is made from the
            // string.
            sb = (Spanned) txt_bible_text.getText();
        } catch (Exception e) {

        }

        SpannableString sw = null;
        try {
            if (null == sb) {

                sw = new SpannableString(txt_bible_text.getText().toString());
            } else {
                sw = new SpannableString(sb);
            }
        } catch (Exception e) {

        }
        SpannableString strignSpannableString = updateRefernces(chapterData, messaege, sw);
        txt_bible_text.setText(strignSpannableString, TextView.BufferType.SPANNABLE);
        txt_bible_text.setMovementMethod(LinkMovementMethod.getInstance());
        // A leading number is found by parsing the text before the first space. "16 For God" gives
        // dotAt 2 and styles "16", while "In the" fails to parse and leaves dotAt -1.
        int dotAt = -1;
        try {
            dotAt = txt_bible_text.getText().toString().indexOf(" ");
            String numberToFind = txt_bible_text.getText().toString().substring(0, dotAt).trim();
            int displayedNumber = Integer.parseInt(numberToFind);
        } catch (Exception e) {
            dotAt = -1;
        }

        Spannable str = (Spannable) txt_bible_text.getText();
        if (dotAt >= 0) {
            ForegroundColorSpan fcs = setVerseNumberProperties();
            if (null == fcs) {
                fcs = new ForegroundColorSpan(getResources().getColor(R.color.versenumber_color));
            }
            // Night mode makes the number white instead of the layout colour or the default
            // colour.
            str.setSpan(isNightMode ? new ForegroundColorSpan(Color.WHITE) : fcs, 0, dotAt, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            str.setSpan(new StyleSpan(Typeface.BOLD), 0, dotAt, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // A positive verse number size from the layout replaces the span text with a resized
            // copy.
            if (bibleReaderFragment.bibleLayoutPOJO != null && bibleReaderFragment.bibleLayoutPOJO.getVerseNumberSize() > 0) {
                int verseNumberFontSize = bibleReaderFragment.bibleLayoutPOJO.getVerseNumberSize();
                SpannableString spannableString = new SpannableString(str);
                str = CommonUtils.setFontSize(spannableString, 0, dotAt, verseNumberFontSize);
            }
        }

        //NightMode
        if (CommonUtils.getBibleInternalSettingsNightMode(bibleReaderFragment.getSelectedBibleID(), homeActivity)) {
            // The bible's own night-mode setting skips highlights.
            txt_bible_text.append("\n");
            return;
        }
        try {
            // The app's night mode keeps the styled text but skips highlights.
            if (isNightMode) {
                Spannable spannableString = new SpannableString(str);
                txt_bible_text.setText(spannableString);
                txt_bible_text.append("\n");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        //Highlight
        String HighlightsTitle=chapterData.bid + " " + chapterData.cid + ":" + chapterData.verseId;
        String whereClause = "HighlightsTitle=\"" + HighlightsTitle + "\" AND iBookId = \"" + bibleReaderFragment.getSelectedBibleID() + "\"";
        List<HighlightEntity> highlightEntityList = highlightDBHelper.read(null, whereClause, null, null);
        // With the split view in sync, the colour saved per verse in preferences is used.
        // Otherwise each stored row's FontColor is parsed, with a fixed colour as fallback when it
        // is not a number. Highlights cover the trimmed text length.
        if (UserPreferences.getInstance(homeActivity).isSplitViewInSync()) {
            int highlightColor = UserPreferences.getInstance(homeActivity).getVerseHighlightColor(chapterData.bid + " " + chapterData.cid + ":" + chapterData.verseId);
            int length = txt_bible_text.getText().toString().trim().length();
            str.setSpan(new BackgroundColorSpan(highlightColor), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (highlightEntityList != null && !highlightEntityList.isEmpty()) {
            for (HighlightEntity entity : highlightEntityList) {
                int length = txt_bible_text.getText().toString().trim().length();
                int color = -256;
                try {
                    color = Integer.parseInt(entity.FontColor);
                } catch (Exception ignored) {

                }
                str.setSpan(new BackgroundColorSpan(color), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }



        // A fresh SpannableString is set so the spans added to str are shown.
        txt_bible_text.setText(new SpannableString(str));
        txt_bible_text.append("\n");
    }

    private void highlightColor(int colorCode) {
        UserPreferences.getInstance(homeActivity).setHighlight(true);
        UserPreferences.getInstance(homeActivity).setHighlightColor(colorCode);
    }

    /**
     * Builds one row of an article by type: 1 header image, 2 title, 3 author, 4 read and play
     * buttons, 5 footer image. The wrapper gets id pos+1 and tag "INSP". Every row layout must
     * contain layoutRootView, and a type outside 1 to 5 leaves the container null, which fails at
     * that lookup.
     */
    private View getInspArticle(int pos,final InspaArticleEntity inspaArticleEntity,int type) {

        currentBibleView = new LinearLayout(homeActivity);
        currentBibleView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        if(addFromBottom)
            currentBibleView.setLayoutParams(getLayoutParams());
        else
            currentBibleView.setLayoutParams(new LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        currentBibleView.setId(pos+1);
        currentBibleView.setTag("INSP");

        View inspArticleContainer=null;

        switch (type) {
            case 1:
                inspArticleContainer = LayoutInflater.from(homeActivity).inflate(R.layout.layout_insparticle_header, null);

                setBookImage((ImageView) inspArticleContainer.findViewById(R.id.img_insp_header));
                break;
            case 2:
                inspArticleContainer = LayoutInflater.from(homeActivity).inflate(R.layout.layout_insparticle_title, null);

                TextView txt_insp = (TextView) inspArticleContainer.findViewById(R.id.txt_insp);
                txt_insp.setText(inspaArticleEntity.title );

                setInspaTitleProperties(txt_insp);
                break;
            case 3:
                inspArticleContainer = LayoutInflater.from(homeActivity).inflate(R.layout.layout_insparticle_pastor_text, null);

                TextView txt_pastor_text = (TextView) inspArticleContainer.findViewById(R.id.txt_pastor_text);
                String author = chapterDataList.get(pos).author;
                // The author comes from the list item, and a fixed name is shown when it is empty.
                txt_pastor_text.setText( TextUtils.isEmpty(author)  ? "Rev. Dana Holt" : author);

                setInspaAuthorProperties(txt_pastor_text);
                break;
            case 4:
                inspArticleContainer = LayoutInflater.from(homeActivity).inflate(R.layout.layout_insparticle_read_play_layout, null);

                ImageView img_read_insp = (ImageView) inspArticleContainer.findViewById(R.id.img_read);
                setReadImage(img_read_insp);
                img_read_insp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The read button opens the article file under the bible's articles
                        // folder, and only if the file exists. The popup's result reaches
                        // onActivityResult.
                        String bookAssetPath = CommonUtils.getRORBibleInspaArticlesPath(bibleReaderFragment.getSelectedBibleFilePath());
                        bookAssetPath += "/" + inspaArticleEntity.readURL;

                        if (!new File(bookAssetPath).exists()) {
                            return;
                        }

                        String title = inspaArticleEntity.title;

                        Bundle bundle = new Bundle();
                        bundle.putString("BUNDLE_ASSET_FILE_PATH", bookAssetPath);
                        bundle.putString("BUNDLE_BOOK_TITLE", title);

                        Intent intent_pop = new Intent(homeActivity, InspirationArticlePopupActivity.class);
                        intent_pop.putExtras(bundle);
                        startActivityForResult(intent_pop, 200);

                    }
                });
                ImageView img_play_insp = (ImageView) inspArticleContainer.findViewById(R.id.img_play);
                img_play_insp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The play button passes the article's audio URL and title to the player.
                        String title = inspaArticleEntity.title;

                        Bundle bundle = new Bundle();
                        bundle.putString("BUNDLE_AUDIO_URL", inspaArticleEntity.audioURL);
                        bundle.putString("BUNDLE_BOOK_TITLE", title);

                        Intent intent_pop = new Intent(homeActivity, InspirationAudioPlayerPage3Activity.class);
                        intent_pop.putExtras(bundle);
                        startActivity(intent_pop);

                    }
                });
                setPlayImage(img_play_insp);

                break;
            case 5:
                inspArticleContainer = LayoutInflater.from(homeActivity).inflate(R.layout.layout_insparticle_footer, null);

                setBookImage((ImageView) inspArticleContainer.findViewById(R.id.img_insp_footer));
                break;
        }

        inspArticleContainer.findViewById(R.id.layoutRootView).setOnClickListener(this);
        inspArticleContainer.getViewTreeObserver().addOnGlobalLayoutListener(this);
        currentBibleView.addView(inspArticleContainer);

        return currentBibleView;
    }

    /**
     * Adds spans to stringBuilder for the piece of the verse in messaege, which may be only part
     * of the verse. Words-of-Christ fragments are coloured, Strong's numbers become clickable
     * superscripts or are hidden, and references become one-character clickable markers or are
     * hidden. Indices found in the trimmed piece are nudged by one where the builder has an extra
     * leading space. Empty text or an empty piece returns the builder unchanged.
     */
    private SpannableString updateRefernces(ChapterData chapterData, String messaege, SpannableString stringBuilder) {
        String match = messaege.trim();
        if(stringBuilder.toString().trim().length()==0||match.length()==0)
            return stringBuilder;
        HashMap<Integer, RefItem> refItemHashMap = chapterData.refItemHashMap;
        // get woc color
        int wordsOfChristFontColor = UserPreferences.getInstance(homeActivity).getWOCColor("bottom");
        if (null != chapterData.wocList && !chapterData.wocList.isEmpty()) {
            for (String woc1 : chapterData.wocList) {
                // A fragment that ends with the whole piece means the piece is all words of
                // Christ, so the entire text is coloured.
                if (woc1.endsWith(match)) {
                    stringBuilder.setSpan(new ForegroundColorSpan(wordsOfChristFontColor), 0, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    continue;
                }
                // Otherwise the fragment is cut to the piece's length, and every occurrence of it
                // in the piece is coloured.
                if (woc1.length() > match.length()) {
                    woc1 = woc1.substring(0, match.length());
                }
                try {
                    // When the piece starts with a digit and lacks the fragment, the fragment
                    // loses as many trailing characters as the piece's leading number takes up.
                    if (!match.contains(woc1) && (match.length() > 0 && Character.isDigit(match.charAt(0)))) {
                        woc1 = woc1.substring(0, woc1.length() - match.indexOf(" "));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (match.contains(woc1)) {
                    ArrayList<Integer> woclist = CommonUtils.getOccurances(match, woc1);
                    for (int index : woclist) {
                        stringBuilder.setSpan(new ForegroundColorSpan(wordsOfChristFontColor), index, index + woc1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }


        // strong number text

        if (null != chapterData.stList && !chapterData.stList.isEmpty()) {
            for (final String strongNumber : chapterData.stList) {
                if (match.contains(strongNumber)) {
                    ArrayList<Integer> woclist = CommonUtils.getOccurances(match, strongNumber);
                    for (Integer integer : woclist) {
                        try {
                            // Each occurrence is moved onto the number when it points at a space
                            // before it, skipped when it sits in a run of spaces, and shifted by
                            // one when the builder starts with a space.
                            if (stringBuilder.charAt(integer) == ' ') {
                                if (stringBuilder.charAt(integer + 1) == ' ') {
                                    if (stringBuilder.charAt(integer - 1) != ' ') {
                                        integer = -1;
                                    }
                                } else {
                                    integer++;
                                }
                            } else if (stringBuilder.toString().startsWith(" ")) {
                                integer++;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (integer < 0) {
                            continue;
                        }


                        boolean isStrongNumDisplayed = UserPreferences.getInstance(homeActivity).isStrongNumberDisplayed("bottom");
                        // Hidden Strong's numbers get zero size and a transparent colour, so they
                        // take no space.
                        if (!isStrongNumDisplayed) {
                            stringBuilder.setSpan(new ForegroundColorSpan(0), integer, integer + strongNumber.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            stringBuilder.setSpan(new AbsoluteSizeSpan(0), integer, integer + strongNumber.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            // Shown numbers get the layout colour or a default, the layout font, a
                            // click that opens the dictionary entry, superscript, and either the
                            // layout size or 85 percent.
                            ForegroundColorSpan fcs = setSuperScriptTextColor();
                            if (null == fcs) {
                                fcs = new ForegroundColorSpan(getResources().getColor(R.color.biblesettings_darkgreen));
                            }
                            stringBuilder.setSpan(fcs, integer, integer + strongNumber.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            stringBuilder = setSuperScriptFont(bibleReaderFragment.selectedBiblePath, stringBuilder, integer, integer + strongNumber.length());
                            //super script
                            ClickableSpan clickableSpan = new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    strongTextClicked = true;
                                    if (TextUtils.isEmpty(strongNumber)) {
                                        return;
                                    }
                                    bibleReaderFragment.showDictionaryText(strongNumber, bibleReaderFragment.bibleLayoutPOJO.HebrewSettings, bibleReaderFragment.bibleLayoutPOJO.GreekSettings, bibleReaderFragment.selectedBiblePath, bibleReaderFragment.isBookResource);
                                }
                            };
                            stringBuilder.setSpan(clickableSpan, integer, integer + strongNumber.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            stringBuilder.setSpan(new SuperscriptSpan(), integer, integer + strongNumber.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            if (bibleReaderFragment.bibleLayoutPOJO.getSuperScriptFontSize() > 0) {
                                int fontSize = bibleReaderFragment.bibleLayoutPOJO.getSuperScriptFontSize();
                                SpannableString spannableString = stringBuilder;
                                stringBuilder = CommonUtils.setFontSize(spannableString, integer, integer + strongNumber.length(), fontSize);
                            } else {
                                stringBuilder.setSpan(new RelativeSizeSpan(0.85f), integer, integer + strongNumber.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }

                        }
                    }
                }
            }
        }
        // With Strong's numbers hidden, the words that carry them become clickable instead. For
        // each space-separated word that contains a number without being equal to it, the span
        // covers the word minus the number's length, so a 7-character word ending in a 3-character
        // number gets a 4-character span. A reference at the span's start moves the click span two
        // characters on.
        if (!UserPreferences.getInstance(homeActivity).isStrongNumberDisplayed("bottom")) {
            String remText = match.trim();
            String[] split = remText.split(" ");
            Set<Map.Entry<Integer, RefItem>> set = refItemHashMap.entrySet();
            ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(split));
            for (final String strongNumber : chapterData.stList) {
                for (int index = 0; index < arrayList.size(); index++) {
                    String value = arrayList.get(index);
                    if (value.trim().endsWith(strongNumber.trim()) || value.trim().contains(strongNumber.trim())) {
                        if (!value.trim().equalsIgnoreCase(strongNumber.trim())) {
                            ArrayList<Integer> woclist = CommonUtils.getOccurances(remText.trim(), value);

                            for (int i = 0; i < woclist.size(); i++) {
                                int start = (int) woclist.get(i);

                                int end = value.trim().length() + start - strongNumber.trim().length();
                                try {
                                    if (stringBuilder.charAt(start) == ' ') {
                                        if (stringBuilder.charAt(start + 1) == ' ') {
                                            if (stringBuilder.charAt(start - 1) != ' ') {
                                                start = -1;
                                                end = -1;
                                            }
                                        } else {
                                            start++;
                                            end++;
                                        }
                                    } else if (stringBuilder.toString().startsWith(" ")) {
                                        start++;
                                        end++;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (start < 0) {
                                    continue;
                                }

                                //super script
                                ClickableSpan clickableSpan = new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                        strongTextClicked = true;
                                        if (TextUtils.isEmpty(strongNumber)) {
                                            return;
                                        }
                                        bibleReaderFragment.showDictionaryText(strongNumber, bibleReaderFragment.bibleLayoutPOJO.HebrewSettings, bibleReaderFragment.bibleLayoutPOJO.GreekSettings, bibleReaderFragment.selectedBiblePath, bibleReaderFragment.isBookResource);
                                    }

                                    @Override
                                    public void updateDrawState(@NonNull TextPaint ds) {
                                        super.updateDrawState(ds);
                                        // These clickable words keep no underline.
                                        ds.setUnderlineText(false);
                                    }
                                };
                                stringBuilder.setSpan(new ForegroundColorSpan(homeActivity.getResources().getColor(R.color.strong_number_color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                Iterator<Map.Entry<Integer, RefItem>> iterator = set.iterator();
                                while (iterator.hasNext()) {
                                    Map.Entry<Integer, RefItem> next = iterator.next();

                                    if (next.getKey().equals(start)) {
                                        start = start + 2;
                                    }
                                }
                                stringBuilder.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            }
                        }
                    }
                }
            }
        }
        // set references
        if (null != refItemHashMap && !refItemHashMap.isEmpty()) {
            Iterator iterator = refItemHashMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, RefItem> mapEntry = (Map.Entry) iterator.next();
                int position = mapEntry.getKey();
                if(!chapterData.data.startsWith(match)){
                    int indexOf = chapterData.data.indexOf(match);
                    position = position-indexOf;
                }else if(position>match.length()-1){
                    position = -1;
                }
                if (position >= 0) {
                    try {
                        if (stringBuilder.charAt(position) == ' ') {
                            if (stringBuilder.charAt(position + 1) == ' ') {
                                if (stringBuilder.charAt(position - 1) != ' ') {
                                    position = -1;
                                }
                            } else {
                                position++;
                            }
                        } else if (stringBuilder.toString().startsWith(" ")) {
                            position++;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (position < 0) {
                        continue;
                    }
                    RefClickableSpan refSpan;

                    RefItem refItem = mapEntry.getValue();
                    refSpan = new RefClickableSpan(refItem, new RefClickListener() {
                        @Override
                        public void onRefItemClicked(RefItem refItem) {
                            // The flag stops the same tap from also toggling the highlight.
                            refItemClicked = true;
                            String url = "mp://app_action?sel=dTW:&vD=" + refItem.id;
                            Bundle bundle = new Bundle();
                            bundle.putString("BUNDLE_BOOK_ID", refItem.bid);
                            bundle.putString("BUNDLE_REF_ID", refItem.id);
                            bundle.putString("SELECTED_BIBLE_ID", bibleReaderFragment.getSelectedBibleID());
                            bundle.putString("REFERENCE_LETTER", refItem.refLetter);
                            bundle.putString("POPUP_TITLE_WITH_REFERENCE", refItem.refLocation + " -  {Ref. " + refItem.refLetter + "}");

                            BibleBundle bibleBundle = new BibleBundle(CommonUtils.getBibleBookFilePath(getContext(), bibleReaderFragment.getSelectedBibleID()));

                            Intent intent;
                            // References open in the JSON popup when the bible's reference service
                            // is JSON based, and otherwise in the older popup with a built URI.
                            if(ReferenceOpeningManager.INSTANCE.openWith(bibleBundle) instanceof JsonReferenceOpeningService){
                                bundle.putString("BUNDLE_REFERENCE_URI", refItem.refLocation);
                                intent = new Intent(homeActivity, JsonReferencePopUpActivity.class);
                            }else {
                                bundle.putString("BUNDLE_REFERENCE_URI", url);
                                intent = new Intent(homeActivity, PopupActivity.class);
                            }
                            bundle.putString("BUNDLE_BIBLE_PRODUCT_ID", bibleReaderFragment.getSelectedBibleID());
                            intent.putExtras(bundle);
                            // The current highlight count is stored on the activity before the
                            // popup opens.
                            homeActivity.highlightsCount = (highlightDBHelper.read()).size();
                            homeActivity.showReferencePopupView(intent, 7454);
                        }
                    });
                    boolean isRefNumberDisplayed = UserPreferences.getInstance(homeActivity).isReferenceNumberDisplayed("bottom");
                    // Shown references are red at 85 percent size; hidden ones get zero size and a
                    // transparent colour.
                    if (isRefNumberDisplayed) {
                        stringBuilder.setSpan(refSpan, position, position + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        stringBuilder.setSpan(new ForegroundColorSpan(Color.RED), position, position + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        stringBuilder.setSpan(new RelativeSizeSpan(0.85f), position, position + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        stringBuilder.setSpan(new ForegroundColorSpan(0), position, position + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        stringBuilder.setSpan(new AbsoluteSizeSpan(0), position, position + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        return stringBuilder;
    }

    /**
     * On a successful result, such as from the article popup started by a read button, the
     * returned file path is opened by the host as a chapter in the split view.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK) {
            bibleReaderFragment.showChapterAsSplitView(data.getStringExtra("BUNDLE_ASSET_FILE_PATH"),bibleReaderFragment.getSelectedBibleID());
        }
    }

     /**
      * Finds the verse item shown at the top of a bottom-up page. Views are stacked upward, so a
      * column's last child is its topmost, and each column is searched from its last child down to
      * index 1, mapping view ids back to list items; index 0 is never checked. In single-column
      * mode the right column is searched first and a hit is returned at once; then the left
      * column, then the right. Returns null when no verse is found.
      */
     private ChapterData getFirstIndexData()
     {
         ChapterData data=null;
         if (!isTwoColumnDisplay) {
             if (null != rightLayout_Relative && rightLayout_Relative.getChildCount() > 0) {

                 int childCount = rightLayout_Relative.getChildCount();
                 if (childCount > 0) {
                     childCount = childCount - 1;
                     for (int index1 = childCount; index1 > 0; index1--) {
                         View view = rightLayout_Relative.getChildAt(index1);
                         if (null != chapterDataList.get(view.getId() - 1) && chapterDataList.get(view.getId() - 1).dataType == 3) {
                             data = chapterDataList.get(view.getId() - 1);
                             return data;
                         }
                     }
                 }
             }
         }

         if (null != leftLayout_Relative && leftLayout_Relative.getChildCount() > 0) {

             int childCount = leftLayout_Relative.getChildCount();
             if (childCount > 0) {
                 childCount = childCount - 1;
                 for (int index1 = childCount; index1 > 0; index1--) {
                     View view = leftLayout_Relative.getChildAt(index1);
                     if (null != chapterDataList.get(view.getId() - 1) && chapterDataList.get(view.getId() - 1).dataType == 3) {
                         data = chapterDataList.get(view.getId() - 1);
                         break;
                     }
                 }
             }
         }

         if (null == data && null != rightLayout_Relative && rightLayout_Relative.getChildCount() > 0) {

             int childCount = rightLayout_Relative.getChildCount();
             if (childCount > 0) {
                 childCount = childCount - 1;
                 for (int index1 = childCount; index1 > 0; index1--) {
                     View view = rightLayout_Relative.getChildAt(index1);
                     if (null != chapterDataList.get(view.getId() - 1) && chapterDataList.get(view.getId() - 1).dataType == 3) {
                         data = chapterDataList.get(view.getId() - 1);
                         break;
                     }
                 }
             }
         }

     return data;
     }

    /**
     * Returns source without trailing whitespace; for example "abc \n" gives "abc". Null gives an
     * empty string, and all-whitespace input gives an empty sequence because i ends at -1.
     */
    public static CharSequence trimTrailingWhitespace(CharSequence source) {

        if(source == null)
            return "";

        int i = source.length();

        // loop back to the last non-whitespace character
        while(--i >= 0 && Character.isWhitespace(source.charAt(i)))
        {

        }

        return source.subSequence(0, i+1);
    }

    /**
     * Records a deleted highlight for the current user in the deleted-data table, with the
     * highlight table's name and the row serialised by getRowDataAsJSON.
     */
    private void insertInDeletedRecords(HighlightEntity deletedHighlightEntity){
        DeletedDataDBHelper deletedDataDBHelper = new DeletedDataDBHelper(homeActivity);
        DeletedDataEntity deletedDataEntity = new DeletedDataEntity();
        deletedDataEntity.userId = UserPreferences.getInstance(homeActivity).getUserId();
        deletedDataEntity.vTablename = HighlightTable.TABLENAME;
        deletedDataEntity.vRecordDetails = getRowDataAsJSON(deletedHighlightEntity);
        deletedDataDBHelper.insert(deletedDataEntity);
    }

    /**
     * Serialises the highlight with fixed keys. Position fields are blank strings, font and size
     * come from the current bottom-pane preferences, and FontColor is stored as a colour name. A
     * failure, such as a non-numeric FontColor, stops filling at that key, but the keys already
     * written are still returned.
     */
    private String getRowDataAsJSON(HighlightEntity deletedHighlightEntity) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserID", UserPreferences.getInstance(homeActivity).getUserId());
            jsonObject.put("HighlightsId", deletedHighlightEntity.HighlightsId);
            jsonObject.put("HighlightsTitle", deletedHighlightEntity.HighlightsTitle);
            jsonObject.put("HighlightsDate", deletedHighlightEntity.HighlightsDate);
            jsonObject.put("SupportingLink", "");
            jsonObject.put("x", "");
            jsonObject.put("y", "");
            jsonObject.put("PageNumber", "");
            jsonObject.put("ColumnNumber", "");
            jsonObject.put("lineNumber", "");
            jsonObject.put("chapter", deletedHighlightEntity.chapter);
            jsonObject.put("verse", deletedHighlightEntity.verse);
            jsonObject.put("changeFont", UserPreferences.getInstance(homeActivity).getFontName("bottom"));
            jsonObject.put("FontSize", Integer.valueOf(UserPreferences.getInstance(homeActivity).getViewFontSize("bottom")));
            String highlightFontColorName = CommonUtils.getHighlightFontColorName(homeActivity, Integer.parseInt(deletedHighlightEntity.FontColor));
            jsonObject.put("FontColor", highlightFontColorName);
            jsonObject.put("detailItem", deletedHighlightEntity.detailItem);
            jsonObject.put("iBookId", deletedHighlightEntity.iBookId);
            jsonObject.put("vXmlBookName", deletedHighlightEntity.vXmlBookName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Styles a book heading only when the bible has a layout: the layout text colour, then white
     * in night mode so night mode wins, then the layout font, and the layout size when it is
     * positive.
     */
    private void setBookProperties(TextView txt_book) {
        if(bibleReaderFragment.bibleLayoutPOJO!=null){
            if(bibleReaderFragment.bibleLayoutPOJO.hasBookTextColor()){
                txt_book.setTextColor(bibleReaderFragment.bibleLayoutPOJO.getBookTextColor());
            }
            if(isNightMode)
            {
                txt_book.setTextColor(Color.WHITE);

            }

            homeActivity.setFontFromBibleLayout(txt_book, bibleReaderFragment.getSelectedBibleFilePath(), bibleReaderFragment.bibleLayoutPOJO.getBookFontName());

            if(bibleReaderFragment.bibleLayoutPOJO.getBookFontSize()>0){
                CommonUtils.setFontSize(txt_book,bibleReaderFragment.bibleLayoutPOJO.getBookFontSize());
            }

        }
    }

    /**
     * Same as setBookProperties for chapter headings, plus a rounded background in the layout's
     * colour. The drawable's current state must be a GradientDrawable for the cast.
     */
    private void setChapterProperties(TextView txt_chapter) {
        if(bibleReaderFragment.bibleLayoutPOJO!=null){
            if(bibleReaderFragment.bibleLayoutPOJO.hasChapterTextColor()){
                txt_chapter.setTextColor(bibleReaderFragment.bibleLayoutPOJO.getChapterTextColor());
            }
            if(isNightMode){
                txt_chapter.setTextColor(Color.WHITE);
            }
            if(bibleReaderFragment.bibleLayoutPOJO.hasChapterBackgroundColor()
            ){
                txt_chapter.setBackgroundResource(R.drawable.rounded_chapter);
                GradientDrawable drawable = (GradientDrawable)txt_chapter.getBackground().getCurrent();
                drawable.setColor(bibleReaderFragment.bibleLayoutPOJO.getChapterBackgroundColor());
                drawable.setStroke(1,bibleReaderFragment.bibleLayoutPOJO.getChapterBackgroundColor());
            }

            homeActivity.setFontFromBibleLayout(txt_chapter, bibleReaderFragment.getSelectedBibleFilePath(), bibleReaderFragment.bibleLayoutPOJO.getChapterFontName());

            if(bibleReaderFragment.bibleLayoutPOJO.getChapterFontSize()>0){
                CommonUtils.setFontSize(txt_chapter,bibleReaderFragment.bibleLayoutPOJO.getChapterFontSize());
            }

        }
    }

    /**
     * Styles verse text when the bible has a layout. Colour works as for headings. A user-chosen
     * font other than "Default" overrides the layout font, and the size always comes from the
     * bottom pane's preference.
     */
    private void setVerseProperties(TextView txt_bible_text) {
        if(bibleReaderFragment.bibleLayoutPOJO!=null){
            if(bibleReaderFragment.bibleLayoutPOJO.hasVerseTextColor()){
                txt_bible_text.setTextColor(bibleReaderFragment.bibleLayoutPOJO.getVerseTextColor());
            }

            if(isNightMode){
                txt_bible_text.setTextColor(Color.WHITE);
            }
            String selectedFontTypeFace = UserPreferences.getInstance(homeActivity).getFontName("bottom");
            if(!TextUtils.isEmpty(selectedFontTypeFace) && !selectedFontTypeFace.equalsIgnoreCase("Default")){
                CommonUtils.setFontFromAssets(homeActivity, txt_bible_text, selectedFontTypeFace);
            }else {
                homeActivity.setFontFromBibleLayout(txt_bible_text, bibleReaderFragment.getSelectedBibleFilePath(), bibleReaderFragment.bibleLayoutPOJO.getVerseFontName());
            }

            CommonUtils.setFontSize(txt_bible_text,Integer.valueOf(UserPreferences.getInstance(homeActivity).getViewFontSize("bottom")));

        }
    }

    /**
     * Applies a bundled font asset to article titles when it loads, and the bottom pane's font
     * size when the bible has a layout.
     */
    private void setInspaTitleProperties(TextView txt_insp) {
        FontManager.init(homeActivity.getAssets());
        Typeface selectedTypeFace = null;
        try {
            selectedTypeFace = FontManager.getInstance().getFont("fonts/ANTQUAB_0.ttf");
        }catch (Exception e){
        }
        if(null != selectedTypeFace){
            txt_insp.setTypeface(selectedTypeFace);
        }
        if(bibleReaderFragment.bibleLayoutPOJO!=null){
            CommonUtils.setFontSize(txt_insp,Integer.valueOf(UserPreferences.getInstance(homeActivity).getViewFontSize("bottom")));

        }
    }

    /**
     * Same as setInspaTitleProperties, with another bundled font for the author row.
     */
    private void setInspaAuthorProperties(TextView txt_pastor_text) {
        FontManager.init(homeActivity.getAssets());
        Typeface selectedTypeFace = null;
        try {
            selectedTypeFace = FontManager.getInstance().getFont("fonts/arial.ttf");
        }catch (Exception e){
        }
        if(null != selectedTypeFace){
            txt_pastor_text.setTypeface(selectedTypeFace);
        }
        if(bibleReaderFragment.bibleLayoutPOJO!=null){
            CommonUtils.setFontSize(txt_pastor_text,Integer.valueOf(UserPreferences.getInstance(homeActivity).getViewFontSize("bottom")));

        }
    }

    /**
     * Returns the layout's verse number colour span, or null so the caller falls back to the app
     * default.
     */
    private ForegroundColorSpan setVerseNumberProperties() {
        ForegroundColorSpan foregroundColorSpan = null;
        if(bibleReaderFragment.bibleLayoutPOJO!=null){
            if(bibleReaderFragment.bibleLayoutPOJO.hasVerseNumberColor()){
                foregroundColorSpan = new ForegroundColorSpan(bibleReaderFragment.bibleLayoutPOJO.getVerseNumberColor());
            }
        }
        return foregroundColorSpan;
    }

    /**
     * Returns the layout's superscript colour span, or null so the caller falls back to a default
     * green.
     */
    private ForegroundColorSpan setSuperScriptTextColor() {
        ForegroundColorSpan foregroundColorSpan = null;
        if(bibleReaderFragment.bibleLayoutPOJO!=null){
            if(bibleReaderFragment.bibleLayoutPOJO.hasSuperScriptFontColor()){
                foregroundColorSpan = new ForegroundColorSpan(bibleReaderFragment.bibleLayoutPOJO.getSuperScriptFontColor());
            }
        }
        return foregroundColorSpan;
    }

    /**
     * Loads the layout's superscript font from the bible's fonts folder, by name plus ".ttf", and
     * spans it from start to end. Any failure leaves the builder unchanged.
     */
    private SpannableString setSuperScriptFont(String selectedBiblePath, SpannableString stringBuilder, int start, int end) {
        try {
            String nFont = bibleReaderFragment.bibleLayoutPOJO.getSuperScriptFontName();
            nFont += ".ttf";
            String rorBibleLayoutFontsPath = CommonUtils.getRORBibleLayoutFontsPath(selectedBiblePath);
            File fontPath = new File(rorBibleLayoutFontsPath, nFont);
            Typeface mTfNew = Typeface.createFromFile(fontPath);

            stringBuilder.setSpan(new CustomTypefaceSpan("", mTfNew), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }catch (Exception e){
        }
        return stringBuilder;
    }

    private void updateTitleText() {
    }

    /**
     * Positions a bottom-up view. The first view on the page is aligned to the bottom; each later
     * one goes above the last child of the left column when that column has children, and
     * otherwise above the last child of the right column. For example, with right children of ids
     * 1 and 2, the next view goes above id 2.
     */
    private RelativeLayout.LayoutParams getLayoutParams()
    {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if(leftLayout_Relative.getChildCount() == 0 && rightLayout_Relative.getChildCount()== 0)
        {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        }
        else
        {
            View viewAbove = null;
            int id=0;
            if (leftLayout_Relative.getChildCount() > 0)
            {
                viewAbove = leftLayout_Relative.getChildAt(leftLayout_Relative.getChildCount()-1);
                id = viewAbove.getId();
            }
            else if (rightLayout_Relative.getChildCount() > 0)
            {
                viewAbove = rightLayout_Relative.getChildAt(rightLayout_Relative.getChildCount()-1);
                id = viewAbove.getId();
            }
            params.addRule(RelativeLayout.ABOVE,id);
        }
        return params;
    }

    private void setSpannableStringLeftText() {
    }

    /**
     * Styles a section header like the other headings, except that its size comes from the bible's
     * internal settings rather than the user preference.
     */
    private void setSectionHeaderProperties(TextView txt_bible_text) {
        if(bibleReaderFragment.bibleLayoutPOJO!=null){
            if(bibleReaderFragment.bibleLayoutPOJO.hasSectionHeaderTextColor()){
                txt_bible_text.setTextColor(bibleReaderFragment.bibleLayoutPOJO.getSectionHeaderTextColor());
            }

            if(isNightMode){
                txt_bible_text.setTextColor(Color.WHITE);
            }

            homeActivity.setFontFromBibleLayout(txt_bible_text, bibleReaderFragment.getSelectedBibleFilePath(), bibleReaderFragment.bibleLayoutPOJO.getSectionHeaderFontName());

            CommonUtils.setFontSize(txt_bible_text, CommonUtils.getBibleInternalSettingsFontSize(bibleReaderFragment.getSelectedBibleID(),homeActivity));

        }
    }

    /**
     * Builds the note markers for this book from each note's footer text. The part before the last
     * "(", minus the two characters just before it, is read as "book chapter:verses" in three
     * forms: "3:1,4" marks verses 1 and 4, "3:16-18" marks 16 to 18, and "3:16" marks one verse.
     * Each marked verse goes into chapterDataSet and is mapped to its note id. A footer without
     * "(" makes substring throw, and nothing here catches it.
     */
    private void getAllNotes() {
        chapterDataSet = new HashSet<>();
        chapterDataStringHashMap = new HashMap<>();
        String sku="=\"" + bookEntity.ProductSKU +"\"";
        List<NoteEntity> noteEntityList=notesDBHelper.read(null,"bookID"+sku,null,null);
        ChapterData chapterData;
        for (NoteEntity noteEntity : noteEntityList)
        {
            int entity= noteEntity.footerContent.lastIndexOf("(");
            String ref=noteEntity.footerContent.substring(0, entity-2).trim();
            String  bid=ref.split(" ")[0];
            String  cid_id=ref.split(" ")[1];
            if (cid_id.contains(",")){
                String     mcid=cid_id.split(":")[0];
                String[] mid=cid_id.split(":")[1].split(",");
                for (String aMid : mid) {
                    chapterData = new ChapterData();
                    chapterData.bid = bid;
                    chapterData.cid = mcid;
                    chapterData.verseId = aMid;
                    chapterDataSet.add(chapterData);
                    chapterDataStringHashMap.put(bid+" "+mcid+":"+aMid,noteEntity.NoteID);

                }
            }
            else if(cid_id.contains("-"))
            {
                String     mcid=cid_id.split(":")[0];
                int  index=cid_id.indexOf("-");
                String s1=cid_id.substring(0, index);
                String mid=cid_id.split(":")[1].split("-")[0];
                String s2=cid_id.substring(index + 1);

                // The range runs from the verse after the colon to the number after the hyphen,
                // both inclusive.
                for (int i= Integer.valueOf(mid.trim());i<=Integer.valueOf(s2.trim());i++ )
                {
                    chapterData = new ChapterData();
                    chapterData.bid = bid;
                    chapterData.cid = mcid;
                    chapterData.verseId = String.valueOf(i);
                    chapterDataSet.add(chapterData);
                    chapterDataStringHashMap.put(bid+" "+mcid+":"+i,noteEntity.NoteID);
                    Log.d("idddbC",""+i);

                }
            }
            else {
                String     mcid=cid_id.split(":")[0];
                String  mid=cid_id.split(":")[1];
                chapterData = new ChapterData();
                chapterData.bid = bid;
                chapterData.cid = mcid;
                chapterData.verseId = mid;
                chapterDataSet.add(chapterData);
                chapterDataStringHashMap.put(bid+" "+mcid+":"+mid,noteEntity.NoteID);
            }


        }


    }


    /**
     * Picks one of five drawables uniformly at random, with a new Random on each call.
     */
    public int getRandomPulpitImage() {
        int[] resourceIds = {
                R.drawable.ic_pulpit_999999,
                R.drawable.ic_pulpit_79796a,
                R.drawable.ic_pulpit_757584,
                R.drawable.ic_pulpit_2781b4,
                R.drawable.ic_pulpit_000000};
        Random rand = new Random();

        int n = rand.nextInt(resourceIds.length); // 0 <= n < resourceIds.length
        return resourceIds[n];
    }

}
