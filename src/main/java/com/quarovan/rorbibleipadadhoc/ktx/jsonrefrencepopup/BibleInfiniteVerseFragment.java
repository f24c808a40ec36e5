/*
 * Lays out one page of a paged verse reader row by row until the page is full, then hands the rest
 * to the next page. A ParserTask fills chapterDataList from bid/cid/id, expands article entries
 * into rows and calls showData to place the first row. Each row registers this fragment for global
 * layout, so every layout pass runs onGlobalLayout, which either adds the next row or splits a
 * clipped verse and passes the leftover text and next start to BibleReaderFragment.setData. With
 * addFromBottom the relative columns fill upward over a reversed list; otherwise the linear
 * columns fill downward. Selected verses collect in selectedVersesList for the share, copy, notes,
 * bookmark and highlight actions.
 */
package com.quarovan.rorbibleipadadhoc.ktx.jsonrefrencepopup;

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
import com.quarovan.rorbibleipadadhoc.database.entities.InspaArticleEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookmarkDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.DeletedDataDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.HighlightDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.InspArticlesDBHelper;
import com.quarovan.rorbibleipadadhoc.database.tables.HighlightTable;
import com.quarovan.rorbibleipadadhoc.model.ChapterData;
import com.quarovan.rorbibleipadadhoc.model.RefItem;
import com.quarovan.rorbibleipadadhoc.model.UpdateData;
import com.quarovan.rorbibleipadadhoc.model.UpdateableFragment;
import com.quarovan.rorbibleipadadhoc.model.bible.BibleBundle;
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
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Serves as the update target, the layout listener that drives page filling, the multi-select
 * click handler and the parser's ChapterListener. Page state lives in plain fields that the
 * filling methods read and rewrite between layout passes, so these methods depend on running one
 * after another on the UI thread. The exception is onChapterLoaded, which is handed to the parser
 * inside the background task.
 */
public class BibleInfiniteVerseFragment extends Fragment implements UpdateableFragment, ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener, ChapterListener {


    /**
     * ChapterData of the verse whose remaining text sits in leftText; showData tags the
     * carried-over view with it, so highlights and references are drawn for the right verse, and
     * then sets it back to null.
     */
    public ChapterData nextVerseData;
    /**
     * Passed to the parser and to the next page; the split code sets it false when the next page
     * starts on a book heading, so that heading is not laid out twice.
     */
    public boolean showBook = true;
    /**
     * Same role as showBook, but for chapter headings; set false when the next page starts on a
     * chapter heading.
     */
    public boolean showChapter = true;
    /**
     * Forwarded to BibleReaderFragment.setData for the next page; getPreviousPageDetails forces it
     * to false when a page is rebuilt from the previous page's data.
     */
    public boolean addToHistory = true;
    /**
     * When true, taps on verse text toggle selection in onClick; a long press on a verse sets it,
     * and hideTickMarks clears it again.
     */
    public boolean isMultiSelectModeActivated = false;
    /**
     * Part of a verse that did not fit on the previous page. showData draws it first and then
     * empties it; the split code in addFromTop and addFromBottom fills it again for the following
     * page.
     */
    public String leftText = "";
    /**
     * Article rows carried over from a neighbouring page. showData puts them in front of the
     * parsed verses once and then replaces them with an empty list, so they are never prepended
     * twice.
     */
    public ArrayList<ChapterData> inspaArctilceData = new ArrayList<>();
    PopupWindow popupWindow;
    private OnUtilityMenuClicked listener;
    private boolean isUpdate = false;
    private JsonReferencePopUpActivity homeActivity;
    /**
     * This page's index in the reader's pager, read from the "position" argument. It is used as
     * the key into BibleReaderFragment's parser data, and as the base for the previous page
     * (currentPos - 1) and the next page (currentPos + 1).
     */
    private int currentPos;
    /**
     * Book, chapter and verse where parsing for this page starts; empty until set from the
     * arguments or from the reader's parser data.
     */
    private String bid;
    private String cid;
    private String id;
    /**
     * Start position for the following page. getText sets it to each verse as it is built; the
     * split code recomputes it as the verse after the last one kept on this page.
     */
    private String next_bid;
    private String next_cid;
    private String next_id;
    /**
     * Passed to the Strong's popup when a Strong's token is tapped.
     */
    private BookEntity bookEntity;
    private View rootView;
    /**
     * The wrapper of the row built most recently. The get* builders assign it, their callers add
     * it to a column, and onGlobalLayout removes its listener through it.
     */
    private LinearLayout currentBibleView;
    /**
     * The two linear columns are used when filling from the top, the two relative columns when
     * filling from the bottom; showData hides the unused pair.
     */
    private LinearLayout rightLayout;
    private LinearLayout leftLayout;
    private RelativeLayout rightLayout_Relative;
    private RelativeLayout leftLayout_Relative;
    /**
     * Never set to true in this class, so every "!isTwoColumnDisplay" branch here handles both the
     * single-column case and a spill into the second column.
     */
    private boolean isTwoColumnDisplay = false;
    private String text;
    private AnalyticsManager analyticsManager;
    private boolean isVisibleToUser = false;
    private HighlightDBHelper highlightDBHelper;
    /**
     * Copied from the reader's parser data. When true, the page is built backward from its start
     * verse, bottom first, in the relative columns.
     */
    private boolean addFromBottom = false;
    /**
     * Items parsed for this page, in display order. Each row view gets id = index + 1, which is
     * how the split code finds a view's data again.
     */
    private ArrayList<ChapterData> chapterDataList = new ArrayList<>();
    /**
     * 1-based index into chapterDataList of the row added last. showData resets it to 1; it goes
     * up as rows are added and down when rows are removed to trim the page.
     */
    private int viewIdLeft = 1;
    private boolean isNightMode;
    private View mainLayout;
    /**
     * Cached column height and summed child height used by isViewVisible; both reset to 0 whenever
     * some child has not been measured yet.
     */
    private int height_Parent = 0;
    private int height_Children = 0;
    private boolean refItemClicked = false;
    private boolean strongTextClicked = false;
    /**
     * Verses picked in multi-select mode, all from one book and chapter (onClick enforces this).
     * The sharing and copying helpers sort and then clear it.
     */
    private ArrayList<ChapterData> selectedVersesList = new ArrayList<>();

    /**
     * Stores the callback for the utility menu; the listener is only held here.
     */
    public void setListener(OnUtilityMenuClicked listener) {
        this.listener = listener;
    }

    /**
     * Discards the parsed list and any carried text or articles, restores both heading flags, and
     * parses again from the current bid/cid/id. isUpdate makes the next split drop any stale entry
     * for the following page before setting a new one.
     */
    @Override
    public void update(UpdateData od) {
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
     * The fragment must be attached to a JsonReferencePopUpActivity, and its arguments must
     * contain "position"; otherwise the cast or the lookup fails here.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeActivity = (JsonReferencePopUpActivity) getActivity();
        currentPos = getArguments().getInt("position");
        getBundleData();
        highlightDBHelper = new HighlightDBHelper(homeActivity);
        // The page index as a string, returned by getDisplayText.
        text = String.valueOf(currentPos);
        // Analytics are sent through a weak reference to the context, so the manager does not keep
        // the context alive.
        analyticsManager = new AnalyticsManager(new AnalyticsManager.FirebaseAnalyticsEngine(new WeakReference<>(getContext())));
    }

    /**
     * bid/cid/id are read only when BUNDLE_BOOK_ID is present. Without it they stay null, and
     * onViewCreated then takes the start position from the reader fragment's parser data instead.
     */
    private void getBundleData() {
        Bundle bundle = getArguments();
        currentPos = bundle.getInt("position");
        bookEntity = (BookEntity) bundle.getSerializable("BUNDLE_BOOK_ENTITY");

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

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = loadVerseView(inflater, container);
        mainLayout = rootView.findViewById(R.id.mainLayout);
        isNightMode = UserPreferences.getInstance(homeActivity).isNightMode("top");
        if (isNightMode) {
            mainLayout.setBackgroundColor(Color.BLACK);
        } else {
            mainLayout.setBackgroundColor(UserPreferences.getInstance(homeActivity).getMainViewBackgroundColor());
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BibleReaderFragment bibleReaderFragment = null;
        try {
            bibleReaderFragment = (BibleReaderFragment) homeActivity.getCurrentFragment();
        } catch (Exception e) {

        }
        if (chapterDataList.isEmpty()) {
            //load initial
            if (TextUtils.isEmpty(bid)) {
                addVersesInBackground(bibleReaderFragment);
            } else {
                loadChapterData();
            }
        } else {
            // The fragment kept its parsed list across a view rebuild, so the old rows are dropped
            // and the page is laid out again from the reader's parser data.
            if (leftLayout != null)
                leftLayout.removeAllViews();
            if (rightLayout != null)
                rightLayout.removeAllViews();
            if (leftLayout_Relative != null)
                leftLayout_Relative.removeAllViews();
            if (rightLayout_Relative != null)
                rightLayout_Relative.removeAllViews();
            addVersesInBackground(bibleReaderFragment);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser && rootView != null) {
            BibleReaderFragment bibleReaderFragment = null;
            try {
                bibleReaderFragment = (BibleReaderFragment) homeActivity.getCurrentFragment();
            } catch (Exception e) {

            }
            if (bibleReaderFragment == null)
                return;
            addVersesInBackground(bibleReaderFragment);
        }
    }

    /**
     * Pulls this page's ParserData, which the neighbouring page stored through setData, and
     * returns when none exists yet. An empty list triggers a full parse from the given start. A
     * list that is already loaded but whose first column is empty is laid out again from the same
     * data without parsing. In every case with data, the reader's bookmark state and left-side
     * data are refreshed.
     */
    public void addVersesInBackground(BibleReaderFragment bibleReaderFragment) {
        if (bibleReaderFragment == null)
            return;
        com.quarovan.rorbibleipadadhoc.BibleReaderFragment.ParserData data = bibleReaderFragment.getParserData(currentPos);
        if (data == null)
            return;
        bibleReaderFragment.updateBibleBookMark(data);
        addFromBottom = data.addFromBottom;
        if (chapterDataList.isEmpty()) {
            getNextPageDetails(data);
            loadChapterData();
        } else if (addFromBottom) {
            // In bottom mode the first column to fill is leftLayout_Relative, in top mode it is
            // leftLayout; a child there means the page has already been drawn.
            if (leftLayout_Relative == null || leftLayout_Relative.getChildCount() == 0) {
                getPreviousPageDetails(data);
                loadVerseData();
                bibleReaderFragment.setLeftData();

            } else {
                bibleReaderFragment.setLeftData();
            }
        } else {
            if (leftLayout == null || leftLayout.getChildCount() == 0) {
                getPreviousPageDetails(data);
                loadVerseData();
                bibleReaderFragment.setLeftData();
            } else {
                bibleReaderFragment.setLeftData();
            }
        }

    }

    /**
     * Takes the start position and carried state that the previous page computed for this one.
     * next_* is cleared because it is only known after this page has been laid out and split.
     */
    private void getNextPageDetails(com.quarovan.rorbibleipadadhoc.BibleReaderFragment.ParserData parserData) {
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
     * Same copy as getNextPageDetails, but history recording is turned off because the page is
     * only being rebuilt from stored data.
     */
    private void getPreviousPageDetails(com.quarovan.rorbibleipadadhoc.BibleReaderFragment.ParserData parserData) {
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
     * Uses the thread pool instead of the default serial executor, so parse tasks from several
     * pages do not wait behind one another.
     */
    private void loadChapterData() {
        ParserTask parserTask = new ParserTask();
        parserTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    //ChapterListener implementation
    @Override
    public void onChapterLoaded(ArrayList<ChapterData> list, String next_bid, String next_cid, String next_id) {
        this.chapterDataList = new ArrayList<>(list);
        this.next_bid = next_bid;
        this.next_cid = next_cid;
        this.next_id = next_id;
    }
    //END ChapterListener implementation

    public void setViewszeroPadding() {
        leftLayout.setPadding(0, 0, 0, 0);
        rightLayout.setPadding(0, 0, 0, 0);
        leftLayout_Relative.setPadding(0, 0, 0, 0);
        rightLayout_Relative.setPadding(0, 0, 0, 0);
    }

    public void setViewsPadding() {
        leftLayout.setPadding(0, 0, 0, (int) homeActivity.getResources().getDimension(R.dimen.bibleMargin_Bottom));
        rightLayout.setPadding(0, 0, 0, (int) homeActivity.getResources().getDimension(R.dimen.bibleMargin_Bottom));
        leftLayout_Relative.setPadding(0, 0, 0, (int) homeActivity.getResources().getDimension(R.dimen.bibleMargin_Bottom));
        rightLayout_Relative.setPadding(0, 0, 0, (int) homeActivity.getResources().getDimension(R.dimen.bibleMargin_Bottom));
    }

    /**
     * Only the share button is handled; any other view id is ignored.
     */
    public void handleUtilityMenuClicked(@NotNull View view) {
        if (view.getId() == R.id.btnShare) {
            shareVerses();
        }
    }

    private void loadVerseData() {
        showData();
    }

    /**
     * Rebinds and empties all four columns, then places the carried-over text and the first row.
     * The remaining rows follow through onGlobalLayout. viewIdLeft goes back to 1 so the chain
     * starts at the head of the list. With an empty list the columns simply stay blank.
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
        if (chapterDataList.isEmpty())
            return;
        // If no articles were carried over, the article ids the parser attached to the first item
        // are turned into rows here.
        if ((inspaArctilceData == null || inspaArctilceData.isEmpty()) && chapterDataList.get(0).inspaListFromParser != null && !chapterDataList.get(0).inspaListFromParser.isEmpty()) {
            inspaArctilceData = CommonUtils.getInspaArticlesFromInspaId(chapterDataList.get(0).inspaListFromParser);
        }
        // Example: 8 carried article rows and 40 parsed verses give a 48-item list with the
        // articles at indices 0 to 7. The carried list is then replaced so it is not prepended
        // again.
        if (inspaArctilceData != null && !inspaArctilceData.isEmpty()) {
            ArrayList<ChapterData> verseList = new ArrayList<>(chapterDataList);
            chapterDataList.clear();
            chapterDataList.addAll(inspaArctilceData);
            chapterDataList.addAll(verseList);
            inspaArctilceData = new ArrayList<>();
        }
        if (addFromBottom) {
            // Weights 0 and 1 give the whole width to the right relative column. In bottom mode
            // the first row goes there and the left column receives the overflow.
            if (!isTwoColumnDisplay) {
                LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) leftLayout_Relative.getLayoutParams();
                leftParams.weight = 0.0f;
                leftLayout_Relative.setLayoutParams(leftParams);

                LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) rightLayout_Relative.getLayoutParams();
                rightParams.weight = 1.0f;
                rightLayout_Relative.setLayoutParams(rightParams);
            }
            leftLayout_Relative.setVisibility(View.VISIBLE);
            rightLayout_Relative.setVisibility(View.VISIBLE);
            leftLayout.setVisibility(View.GONE);
            rightLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(leftText)) {
                //show the text carried over from the previous page first
                currentBibleView = new LinearLayout(homeActivity);
                // getLayoutParams aligns this first view to the bottom of the column; the rows
                // that follow stack above it.
                currentBibleView.setLayoutParams(getLayoutParams());
                currentBibleView.setTag("VERSE");
                // The carried text view gets no id, so the split code, which reads list positions
                // from ids, cannot confuse it with a row from chapterDataList.
                View bibleVerseView = LayoutInflater.from(homeActivity).inflate(R.layout.layout_bibleverse, null);
                bibleVerseView.setTag(nextVerseData);
                TextView bibleVerseTextView = bibleVerseView.findViewById(R.id.txt_bible_text);
                bibleVerseTextView.setText(leftText);
                setVerseProperties(bibleVerseTextView);
                setSpannableBibleText(bibleVerseTextView, nextVerseData, leftText);
                currentBibleView.addView(bibleVerseView);
                rightLayout_Relative.addView(currentBibleView);
                CommonUtils.setViewVisibleAnimation(currentBibleView);
                leftText = "";
                nextVerseData = null;
            }
            // Builds the first list item; adding it to a column triggers the first layout pass and
            // so starts the onGlobalLayout chain.
            addBibleVerses(viewIdLeft);
            rightLayout_Relative.addView(currentBibleView);
            CommonUtils.setViewVisibleAnimation(currentBibleView);
        } else {
            // Weights 1 and 0 give the whole width to the left linear column, which is filled
            // first from the top.
            if (!isTwoColumnDisplay) {
                LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) leftLayout.getLayoutParams();
                leftParams.weight = 1.0f;
                leftLayout.setLayoutParams(leftParams);

                LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) rightLayout.getLayoutParams();
                rightParams.weight = 0.0f;
                rightLayout.setLayoutParams(rightParams);
            }
            leftLayout_Relative.setVisibility(View.GONE);
            rightLayout_Relative.setVisibility(View.GONE);
            leftLayout.setVisibility(View.VISIBLE);
            rightLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(leftText)) {
                //show the text carried over from the previous page first
                currentBibleView = new LinearLayout(homeActivity);
                currentBibleView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                currentBibleView.setTag("VERSE");
                View bibleVerseView = LayoutInflater.from(homeActivity).inflate(R.layout.layout_bibleverse, null);
                bibleVerseView.setTag(nextVerseData);
                TextView bibleVerseTextView = bibleVerseView.findViewById(R.id.txt_bible_text);
                bibleVerseTextView.setText(leftText);
                setVerseProperties(bibleVerseTextView);
                setSpannableBibleText(bibleVerseTextView, nextVerseData, leftText);
                currentBibleView.addView(bibleVerseView);
                leftLayout.addView(currentBibleView);
                CommonUtils.setViewVisibleAnimation(currentBibleView);
                leftText = "";
                nextVerseData = null;
            }
            addBibleVerses(viewIdLeft);
            leftLayout.addView(currentBibleView);
            CommonUtils.setViewVisibleAnimation(currentBibleView);
        }
    }

    @Override
    public void onClick(View v) {
        if (isMultiSelectModeActivated) {
            if (v.getId() != R.id.txt_bible_text)
                return;
            // The tick view and the verse's ChapterData are both found through the text view's
            // parent, so this works only when the parent is the inflated verse root that getText
            // tagged.
            View selectionView = ((View) v.getParent()).findViewById(R.id.ch_verse_selection);
            if (selectionView.getVisibility() == View.VISIBLE) {
                selectionView.setVisibility(View.INVISIBLE);
                View parentView = (View) v.getParent();
                ChapterData selectedVerseData = (ChapterData) parentView.getTag();
                ListIterator<ChapterData> iterator = selectedVersesList.listIterator();
                boolean isValueRemoved = false;
                while (iterator.hasNext()) {
                    ChapterData data = iterator.next();
                    if (selectedVerseData.matches(data.bid, data.cid, data.verseId)) {
                        iterator.remove();
                        isValueRemoved = true;
                    }
                    if (isValueRemoved)
                        break;
                }
                return;
            }
            ChapterData verseData = (ChapterData) ((View) v.getParent()).getTag();
            boolean isValidBook = true;
            boolean isValidChapter = true;
            // The book is checked before the chapter, so a verse from another book reports the
            // book message even though its chapter differs too.
            if (!selectedVersesList.isEmpty()) {
                isValidBook = CommonUtils.isFromSameBook(verseData.bid, selectedVersesList);
                if (isValidBook) {
                    isValidChapter = CommonUtils.isFromSameChapter(verseData.cid, selectedVersesList);
                }
            }
            if (isValidBook && isValidChapter) {
                selectionView.setVisibility(View.VISIBLE);
                selectedVersesList.add(verseData);
            } else {
                String errorMessage = "Please select scriptures from same Chapter";
                if (!isValidBook)
                    errorMessage = "Please select scriptures from same book";

                CommonUtils.showAlert(homeActivity, errorMessage, false);
            }
        }
    }

    private View loadVerseView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.bible_reader_viewpager_layout, container, false);
    }

    /**
     * pos is 1-based, so pos - 1 is the list index. The dataType codes used here are 2 book, 1
     * chapter, 3 verse, 6 section header and 4 article row; each builder leaves its result in
     * currentBibleView for the caller to add. An article row whose inspa_id has no database
     * record, or a type not listed here, builds nothing new, and currentBibleView keeps the
     * previous view.
     */
    private void addBibleVerses(int pos) {
        ChapterData chapterData = chapterDataList.get(pos - 1);
        switch (chapterData.dataType) {
            case 2:
                getBook(chapterData, pos - 1);
                break;
            case 1:
                getChapter(chapterData, pos - 1);
                break;
            case 3:
                getText(chapterData, pos - 1);
                break;
            case 6:
                getSectionHeader(chapterData, pos - 1);
                break;
            case 4:
                String where = "inspa_id" + " = ?";
                List<InspaArticleEntity> list = new InspArticlesDBHelper(homeActivity).read(null, where, new String[]{chapterData.data}, null);
                if (list.size() > 0 && list.get(0) != null) {
                    getInspArticle(pos - 1, list.get(0), chapterData);
                }
                break;
        }
    }

    /**
     * Counts children whose height is still 0, meaning they have not been measured yet;
     * isViewVisible uses a nonzero count to wait for another pass.
     */
    private int getZeroChildCount(LinearLayout linearLayout) {
        int count = 0;
        for (int z = 0; z < linearLayout.getChildCount(); z++) {
            View v = linearLayout.getChildAt(z);
            if (v.getHeight() == 0) {
                count++;
            }
        }
        return count;
    }

    private int getZeroChildCount(RelativeLayout linearLayout) {
        int count = 0;
        for (int z = 0; z < linearLayout.getChildCount(); z++) {
            View v = linearLayout.getChildAt(z);
            if (v.getHeight() == 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * Adds up the heights of measured children only, so rows that are still unmeasured do not
     * count.
     */
    private int getHeightOfChildren(LinearLayout linearLayout) {
        int height = 0;
        for (int z = 0; z < linearLayout.getChildCount(); z++) {
            View v = linearLayout.getChildAt(z);
            if (v.getHeight() == 0)
                continue;
            height += v.getHeight();
        }
        return height;
    }

    private int getHeightOfChildren(RelativeLayout linearLayout) {
        int height = 0;
        for (int z = 0; z < linearLayout.getChildCount(); z++) {
            View v = linearLayout.getChildAt(z);
            if (v.getHeight() == 0)
                continue;
            height += v.getHeight();
        }
        return height;
    }

    /**
     * Returns false as soon as the chosen column holds any unmeasured child, clearing both height
     * caches. Otherwise it returns true; the height comparison only decides whether to measure
     * again. The column checked is the second one once it has children, otherwise the first.
     * Actual overflow is found later in addFromTop and addFromBottom by checking whether the last
     * verse's text was clipped.
     */
    private boolean isViewVisible() {
        if (addFromBottom) {
            RelativeLayout rv;
            if (leftLayout_Relative.getChildCount() > 0) {
                rv = leftLayout_Relative;
            } else {
                rv = rightLayout_Relative;
            }
            if (height_Children > height_Parent) {

            } else {
                // The parent height is cached only while it is 0, so a column measured as 0 is
                // asked again on the next call.
                if (height_Parent == 0) {
                    height_Parent = rv.getHeight();
                }
                height_Children = getHeightOfChildren(rv);
                int zeroChildCount = getZeroChildCount(rv);
                if (zeroChildCount > 0) {
                    height_Children = 0;
                    height_Parent = 0;
                    return false;
                }
            }
        } else {
            LinearLayout rv;
            if (rightLayout.getChildCount() > 0) {
                rv = rightLayout;
            } else {
                rv = leftLayout;
            }
            if (height_Children > height_Parent) {

            } else {
                if (height_Parent == 0) {
                    height_Parent = rv.getHeight();
                }
                height_Children = getHeightOfChildren(rv);
                int zeroChildCount = getZeroChildCount(rv);
                if (zeroChildCount > 0) {
                    height_Children = 0;
                    height_Parent = 0;
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Example: a 200x100 view with a 200x50 visible rectangle gives 100 * 10000 / 20000 = 50. A
     * view that is not shown returns -1.
     */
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

    //OnGlobalLayoutListener implementation
    @Override
    public void onGlobalLayout() {
        if (chapterDataList.isEmpty())
            return;

        boolean viewVisible = isViewVisible();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            currentBibleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            currentBibleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        if (addFromBottom) {
            addFromBottom(viewVisible);
        } else
            addFromTop(viewVisible);
    }

    /**
     * Bottom-mode counterpart of addFromTop. While only the right column is used, the last verse
     * is cut to the lines that fit and its first part is set aside. If everything fits, the next
     * row goes into whichever column is active. If not, the page is trimmed, or the overflow moves
     * to the left column, and the positions for the neighbouring pages are stored in the reader.
     */
    private void addFromBottom(boolean viewVisible) {
        String carriedText = "";
        // Only in the first column is the newest verse checked for clipping; once the second
        // column has rows, clipping is detected in the else branch below.
        if (leftLayout_Relative.getChildCount() == 0) {
            View rightLayoutView = rightLayout_Relative.getChildAt(rightLayout_Relative.getChildCount() - 1);
            String tag = (String) rightLayoutView.getTag();
            if (tag.equalsIgnoreCase("VERSE")) {
                TextView textView = null;
                String rightText = "";
                String visibleText = "";
                try {
                    textView = rightLayoutView.findViewById(R.id.txt_bible_text);
                    rightText = textView.getText().toString().trim();
                    // The view id holds index + 1. For verse rows the raw verse text is used
                    // instead of the displayed text, which carries spans and an appended newline.
                    int position = rightLayoutView.getId() - 1;
                    if (chapterDataList.get(position).dataType == 3) {
                        rightText = chapterDataList.get(position).data;
                    }

                    // Visible lines run from the line at the scroll offset to the line at scroll +
                    // height. The last one is dropped when its bottom lies below the view, so a
                    // half-cut line counts as not shown.
                    int viewHeight = textView.getHeight();
                    int scrollY = textView.getScrollY();
                    Layout layout = textView.getLayout();
                    int startLine = layout.getLineForVertical(scrollY);
                    int endLine = layout.getLineForVertical(scrollY + viewHeight);
                    if ((textView.getHeight()) < layout.getLineBottom(endLine)) {
                        endLine = endLine - 1;
                    }
                    int lineStart = textView.getLayout().getLineStart(startLine);
                    int lineEnd = textView.getLayout().getLineEnd(endLine);
                    int rightTextLength = textView.getText().toString().length();
                    // Because the measured substring has length lineEnd, startIndex works out to
                    // textLength - lineEnd. Example: 120 characters with lines ending at 80 give
                    // startIndex 40. A mismatch between the displayed and raw lengths throws here,
                    // and the catch below skips the rest of the trim.
                    int startIndex = rightTextLength - rightText.substring(rightTextLength - lineEnd, rightTextLength).length();
                    if (startIndex < rightText.trim().length()) {
                        // Steps back to the previous space so the split never falls inside a word;
                        // at index 0 it stops without finding one.
                        while (startIndex > 0 && rightText.trim().charAt(startIndex) != ' ') {
                            startIndex--;
                        }
                    }
                    // In bottom mode a verse shows its end at the top of the page, so the tail
                    // from startIndex is kept and the head moves to the other side of the split.
                    visibleText = textView.getText().toString().substring(startIndex).trim();
                    textView.setText(visibleText.trim());
                    // Example: a 100-character verse of which 60 fit gives splitIndex 40, moved
                    // back to a space at, say, 37. Characters 37 to 100 stay in view and 0 to 37
                    // become carriedText.
                    if (!visibleText.trim().equalsIgnoreCase(rightText.trim())) {
                        viewVisible = false;
                        int length = visibleText.trim().length();
                        int splitIndex = rightText.trim().length() - length;
                        if (splitIndex < rightText.trim().length()) {
                            while (splitIndex > 0 && rightText.trim().charAt(splitIndex) != ' ') {
                                splitIndex--;
                            }
                        }
                        visibleText = rightText.substring(splitIndex);
                        try {
                            carriedText = rightText.substring(0, splitIndex);
                        } catch (Exception e) {
                        }
                    }
                    // Spans are applied with the item at viewIdLeft - 1, the row added last, and
                    // not with the item found through the view id above.
                    int pos = viewIdLeft - 1;
                    setSpannableBibleText(textView, chapterDataList.get(pos), visibleText);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Everything fits, so the next item is added. Past the end of the list no earlier content
        // has been parsed, and the reader is told to stop scrolling left.
        if (viewVisible) {
            viewIdLeft++;
            int pos = viewIdLeft - 1;
            if (pos >= chapterDataList.size()) {
                //end of currentLoadedChapters, need to load next set of chapters
                updateTitleText();
                BibleReaderFragment bibleReaderFragment = (BibleReaderFragment) homeActivity.getCurrentFragment();
                bibleReaderFragment.setLeftScrollEnabled(false);
                return;
            }

            // After the first column has started, new rows go into the left column; before that
            // they stay in the right one.
            if (leftLayout_Relative.getChildCount() > 0) {
                addBibleVerses(viewIdLeft);
                ChapterData chapterData = chapterDataList.get(viewIdLeft - 1);
                if (chapterData.dataType == 3) {
                    TextView textView = (TextView) currentBibleView.findViewById(R.id.txt_bible_text);
                    String verseText = textView.getText().toString();
                    setSpannableBibleText(textView, chapterData, verseText);
                }
                leftLayout_Relative.addView(currentBibleView);
                CommonUtils.setViewVisibleAnimation(currentBibleView);
            } else {
                addBibleVerses(viewIdLeft);
                rightLayout_Relative.addView(currentBibleView);
                CommonUtils.setViewVisibleAnimation(currentBibleView);
            }
        } else {

            ChapterData rightChapterData = null;
            // The first column overflowed and there is no second column to spill into, so the page
            // ends here. The last verse still shown is cut to the lines that fit, the overflowing
            // row is removed, and the previous and next pages are configured.
            if (leftLayout_Relative.getChildCount() == 0) {
                if (!isTwoColumnDisplay) {

                    try {
                        View previousChildView = null;
                        // The last child is the row that overflowed; the verse to trim is the one
                        // before it, or the one before that if a heading sits between them.
                        previousChildView = rightLayout_Relative.getChildAt(rightLayout_Relative.getChildCount() - 2);
                        String tag = (String) previousChildView.getTag();
                        if (!tag.equalsIgnoreCase("VERSE")) {
                            previousChildView = rightLayout_Relative.getChildAt(rightLayout_Relative.getChildCount() - 3);
                            tag = (String) previousChildView.getTag();
                        }
                        if (tag.equalsIgnoreCase("VERSE")) {
                            try {
                                TextView textView = (TextView) previousChildView.findViewById(R.id.txt_bible_text);
                                String rightText = textView.getText().toString().trim();
                                rightChapterData = chapterDataList.get(viewIdLeft - 1);
                                int position = previousChildView.getId() - 1;
                                if (chapterDataList.get(position).dataType == 3) {
                                    rightText = chapterDataList.get(position).data;
                                    rightChapterData = chapterDataList.get(position);
                                }
                                // Lines that fit are counted from the top, but since this page
                                // shows the verse's end, the same number of characters is taken
                                // from the end instead. Example: 100 characters with 60 fitting
                                // give startIndex 40, which moves back to a space. The tail stays
                                // here and the head becomes leftText for the next page.
                                int viewHeight = textView.getHeight();
                                int scrollY = textView.getScrollY();
                                Layout layout = textView.getLayout();
                                int startLine = layout.getLineForVertical(scrollY);
                                int endLine = layout.getLineForVertical(scrollY + viewHeight);
                                if ((textView.getHeight()) < layout.getLineBottom(endLine)) {
                                    endLine = endLine - 1;
                                }
                                int lineStart = textView.getLayout().getLineStart(startLine);
                                int lineEnd = textView.getLayout().getLineEnd(endLine);
                                if (lineEnd > rightText.length())
                                    lineEnd = rightText.length();
                                String visibleText = rightText.substring(lineStart, lineEnd).trim();
                                textView.setText(visibleText);

                                if (!visibleText.trim().equalsIgnoreCase(rightText.trim())) {
                                    int length = visibleText.trim().length();
                                    int lengthRight = rightText.trim().length();
                                    int startIndex = lengthRight - length;
                                    if (startIndex < rightText.trim().length()) {
                                        while (startIndex > 0 && rightText.trim().charAt(startIndex) != ' ') {
                                            startIndex--;
                                        }
                                    }
                                    visibleText = rightText.substring(startIndex);
                                    nextVerseData = rightChapterData;
                                    try {
                                        leftText = rightText.substring(0, startIndex);
                                    } catch (Exception e) {
                                    }
                                }
                                setSpannableBibleText(textView, rightChapterData, visibleText);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Drops the overflowing row. If no verse was trimmed, the first verse
                        // still on the page supplies the position for the previous page.
                        rightLayout_Relative.removeViewAt(rightLayout_Relative.getChildCount() - 1);
                        if (rightChapterData == null)
                            rightChapterData = getFirstIndexData();
                        BibleReaderFragment bibleReaderFragment = (BibleReaderFragment) homeActivity.getCurrentFragment();
                        // These locals hide the fields bid, cid and id; the setData call below
                        // uses this.bid and friends for this page's own start.
                        String bid = rightChapterData.bid;
                        String cid = rightChapterData.cid;
                        String id = rightChapterData.verseId;
                        // Page 0 wraps around to the last page, so the previous page of 0 is
                        // pages.length - 1. A previous page is configured only if the reader holds
                        // no data for it yet.
                        int prevPos = currentPos;
                        if (currentPos == 0) {
                            prevPos = bibleReaderFragment.pages.length;
                        }
                        prevPos = prevPos - 1;

                        if (bibleReaderFragment.parserDataArrayList.get(prevPos) == null) {
                            ArrayList<String> list = homeActivity.getPreviousVerseDetailsMainBible(bid, cid, id);
                            bibleReaderFragment.setData(prevPos, null, null, list.get(0), list.get(1), list.get(2), showBook, showChapter, bid, cid, id, false, true, null);
                        }
                        updateTitleText();
                        // viewIdLeft - 2 is the index of the last row still on the page. Article
                        // rows are skipped backward so the next position comes from real content.
                        ChapterData chapterData = chapterDataList.get(viewIdLeft - 2);
                        if (chapterData.dataType == 4) {
                            int index = viewIdLeft - 1;
                            for (int z = index - 1; z > 0; z--) {
                                chapterData = chapterDataList.get(z);
                                if (chapterData.dataType != 4) {
                                    break;
                                }
                            }
                        }
                        // A book or chapter heading at the end means the next page starts at its
                        // first verse. The list entry itself is changed to chapter 1 or verse 0,
                        // so later reads of it see these values. The matching show flag is turned
                        // off so the next page does not draw that heading again.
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
                        // Moves one verse ahead, rolling into the next chapter or book at the end.
                        // Example: verse 31 of a 31-verse chapter gives 31 - 31 = 0, so the
                        // chapter goes up with verse 1. If that was the last chapter, the next
                        // book starts at chapter 1, verse 1. A null verse counts as 0 and yields
                        // verse 1.
                        int totalVerseCount = homeActivity.getVerseCountOfMainBible(next_bid, next_cid);
                        int currentVerseId = 0;
                        if (next_id != null) {
                            currentVerseId = Integer.parseInt(next_id);
                        }
                        if (totalVerseCount - currentVerseId > 0) {
                            next_id = String.valueOf(currentVerseId + 1);
                        } else {
                            int currentChapterId = Integer.parseInt(next_cid);
                            int totalChapterCount = homeActivity.getChaptersCountOfMainBible(next_bid);
                            if (totalChapterCount - currentChapterId > 0) {
                                next_cid = String.valueOf(currentChapterId + 1);
                                next_id = "1";
                            } else {
                                next_bid = homeActivity.getNextBookOfMainBible(next_bid);
                                next_cid = "1";
                                next_id = "1";
                            }
                        }
                        int nextPos = currentPos;
                        // After update(), any stale entry for the following page is removed first,
                        // so the new start position replaces it.
                        if (isUpdate) {
                            if (bibleReaderFragment.parserDataArrayList.get(nextPos + 1) != null)
                                bibleReaderFragment.parserDataArrayList.remove(nextPos + 1);
                        }
                        // The next page receives the carried head text, its verse, the position
                        // after this page and this page's own start; addFromBottom keeps that page
                        // in bottom mode.
                        bibleReaderFragment.setData(nextPos + 1, leftText, nextVerseData, next_bid, next_cid, next_id, showBook, showChapter, this.bid, this.cid, this.id, addToHistory, addFromBottom, null);
                        isUpdate = false;
                    } catch (Exception e) {

                    }
                } else {
                    // The first column overflowed while a second one is free. If the clipped row
                    // is a verse, the same item is built again in the left column holding only its
                    // first part (carriedText); any other row is moved whole. viewIdLeft is not
                    // advanced in either case, so both columns show the same item.
                    String tag = (String) rightLayout_Relative.getChildAt(rightLayout_Relative.getChildCount() - 1).getTag();
                    switch (tag) {
                        case "VERSE":
                            addBibleVerses(viewIdLeft);
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // In the new column the row is pinned to the bottom, like the first
                            // row of the page.
                            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                            currentBibleView.setLayoutParams(params);
                            leftLayout_Relative.addView(currentBibleView);
                            CommonUtils.setViewVisibleAnimation(currentBibleView);


                            TextView textView = (TextView) currentBibleView.findViewById(R.id.txt_bible_text);
                            textView.setText(carriedText);
                            setSpannableBibleText(textView, chapterDataList.get(viewIdLeft - 1), carriedText);
                            break;
                        default:
                            rightLayout_Relative.removeViewAt(rightLayout_Relative.getChildCount() - 1);
                            addBibleVerses(viewIdLeft);
                            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                            currentBibleView.setLayoutParams(params);
                            leftLayout_Relative.addView(currentBibleView);
                            CommonUtils.setViewVisibleAnimation(currentBibleView);
                            break;
                    }
                }
            } else {
                // The second column overflowed, so the page ends. Rows are trimmed from the left
                // column and the neighbouring pages are set up as in the single-column case.
                try {
                    View previousChildView = leftLayout_Relative.getChildAt(leftLayout_Relative.getChildCount() - 2);
                    String tag = (String) previousChildView.getTag();
                    // The article block is removed as a whole and carried to the next page.
                    // removeCount is the position of the second-to-last row within an eight-row
                    // block (see onPostExecute). Example: a read/play row of the second article is
                    // row 7, so seven rows are removed, going back to the block's start.
                    if (tag.equalsIgnoreCase("INSP")) {
                        ChapterData inspData = (ChapterData) ((LinearLayout) previousChildView).getChildAt(0).getTag();
                        int removeCount = 0;
                        switch (inspData.inspDataType) {
                            case 1:
                                removeCount = 1;
                                break;
                            case 2:
                                if (inspData.inspaArticleNumber == 1)
                                    removeCount = 2;
                                else
                                    removeCount = 5;
                                break;
                            case 3:
                                if (inspData.inspaArticleNumber == 1)
                                    removeCount = 3;
                                else
                                    removeCount = 6;
                                break;
                            case 4:
                                if (inspData.inspaArticleNumber == 1)
                                    removeCount = 4;
                                else
                                    removeCount = 7;
                                break;
                            case 5:
                                removeCount = 8;
                                break;
                        }

                        // Rows are removed just before the last child, which is removed later at
                        // the common step, and viewIdLeft moves back once per row to match.
                        for (int z = 0; z < removeCount; z++) {
                            int pos = leftLayout_Relative.getChildCount() - 2;
                            leftLayout_Relative.removeViewAt(pos);
                            viewIdLeft--;
                        }
                        if (inspaArctilceData == null)
                            inspaArctilceData = new ArrayList<>();
                        else
                            inspaArctilceData.clear();
                        // Collects the eight list entries starting at the block's first row, so
                        // the whole block appears again on the next page. This assumes eight
                        // entries remain from that index.
                        int tempvId = viewIdLeft - 1;
                        for (int z = 1; z <= 8; z++) {
                            inspaArctilceData.add(chapterDataList.get(tempvId));
                            tempvId++;
                        }
                        rightChapterData = chapterDataList.get(viewIdLeft - 2);
                        nextVerseData = rightChapterData;
                    } else {
                        if (!tag.equalsIgnoreCase("VERSE")) {
                            previousChildView = leftLayout_Relative.getChildAt(leftLayout_Relative.getChildCount() - 3);
                            tag = (String) previousChildView.getTag();
                        }
                        if (tag.equalsIgnoreCase("VERSE")) {
                            try {
                                TextView textView = (TextView) previousChildView.findViewById(R.id.txt_bible_text);
                                String rightText = textView.getText().toString().trim();
                                rightChapterData = chapterDataList.get(viewIdLeft - 1);
                                int position = previousChildView.getId() - 1;
                                if (chapterDataList.get(position).dataType == 3) {
                                    rightText = chapterDataList.get(position).data;
                                    rightChapterData = chapterDataList.get(position);
                                }

                                int viewHeight = textView.getHeight();
                                int scrollY = textView.getScrollY();
                                Layout layout = textView.getLayout();
                                int startLine = layout.getLineForVertical(scrollY);
                                int endLine = layout.getLineForVertical(scrollY + viewHeight);
                                if (textView.getHeight() < layout.getLineBottom(endLine)) {
                                    endLine = endLine - 1;
                                }

                                int lineStart = textView.getLayout().getLineStart(startLine);
                                int lineEnd = textView.getLayout().getLineEnd(endLine);
                                if (lineEnd > rightText.length())
                                    lineEnd = rightText.length();
                                String visibleText = rightText.substring(lineStart, lineEnd).trim();
                                textView.setText(visibleText);

                                if (!visibleText.trim().equalsIgnoreCase(rightText.trim())) {
                                    int length = visibleText.trim().length();
                                    int lengthRight = rightText.trim().length();
                                    int startIndex = lengthRight - length;
                                    if (startIndex < rightText.trim().length()) {
                                        while (startIndex > 0 && rightText.trim().charAt(startIndex) != ' ') {
                                            startIndex--;
                                        }
                                    }
                                    visibleText = rightText.substring(startIndex);
                                    nextVerseData = rightChapterData;
                                    try {
                                        leftText = rightText.substring(0, startIndex);
                                    } catch (Exception e) {
                                    }
                                }
                                setSpannableBibleText(textView, rightChapterData, visibleText);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    leftLayout_Relative.removeViewAt(leftLayout_Relative.getChildCount() - 1);
                    BibleReaderFragment bibleReaderFragment = (BibleReaderFragment) homeActivity.getCurrentFragment();
                    String bid = rightChapterData.bid;
                    String cid = rightChapterData.cid;
                    String id = rightChapterData.verseId;
                    int prevPos = currentPos;
                    if (currentPos == 0) {
                        prevPos = bibleReaderFragment.pages.length;
                    }
                    prevPos = prevPos - 1;

                    // Unlike the single-column branch, the carried article rows are passed along
                    // here too.
                    if (bibleReaderFragment.parserDataArrayList.get(prevPos) == null) {
                        ArrayList<String> list = homeActivity.getPreviousVerseDetailsMainBible(bid, cid, id);
                        bibleReaderFragment.setData(prevPos, null, null, list.get(0), list.get(1), list.get(2), showBook, showChapter, bid, cid, id, false, true, inspaArctilceData);
                    }
                    updateTitleText();

                    // Same next-position rule as in the single-column branch: skip article rows,
                    // handle headings, then move one verse ahead with chapter and book roll-over.
                    ChapterData chapterData = chapterDataList.get(viewIdLeft - 2);
                    if (chapterData.dataType == 4) {
                        int index = viewIdLeft - 1;
                        for (int z = index - 1; z > 0; z--) {
                            chapterData = chapterDataList.get(z);
                            if (chapterData.dataType != 4)
                                break;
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
                    int totalVerseCount = homeActivity.getVerseCountOfMainBible(next_bid, next_cid);
                    int currentVerseId = 0;
                    if (next_id != null) {
                        currentVerseId = Integer.parseInt(next_id);
                    }
                    if (totalVerseCount - currentVerseId > 0) {
                        next_id = String.valueOf(currentVerseId + 1);
                    } else {
                        int currentChapterId = Integer.parseInt(next_cid);
                        int totalChapterCount = homeActivity.getChaptersCountOfMainBible(next_bid);
                        if (totalChapterCount - currentChapterId > 0) {
                            next_cid = String.valueOf(currentChapterId + 1);
                            next_id = "1";
                        } else {
                            next_bid = homeActivity.getNextBookOfMainBible(next_bid);
                            next_cid = "1";
                            next_id = "1";
                        }
                    }
                    int nextPos = currentPos;
                    if (isUpdate) {
                        if (bibleReaderFragment.parserDataArrayList.get(nextPos + 1) != null)
                            bibleReaderFragment.parserDataArrayList.remove(nextPos + 1);
                    }
                    // The article rows are handed to the next page and then cleared here, so this
                    // page's own state no longer carries them.
                    bibleReaderFragment.setData(nextPos + 1, leftText, nextVerseData, next_bid, next_cid, next_id, showBook, showChapter, this.bid, this.cid, this.id, addToHistory, addFromBottom, inspaArctilceData);
                    if (inspaArctilceData == null)
                        inspaArctilceData = new ArrayList<>();
                    else
                        inspaArctilceData.clear();
                    isUpdate = false;
                } catch (Exception e) {

                }


            }
        }
    }

    /**
     * Runs only for the visible page that is also current in the reader's pager. It publishes the
     * position of the verse that getFirstIndexData finds, and does nothing when none is found.
     */
    private void updateTitleText() {
        BibleReaderFragment bibleReaderFragment = (BibleReaderFragment) homeActivity.getCurrentFragment();
        if (!isVisibleToUser || (bibleReaderFragment != null && bibleReaderFragment.getMainViewPagerCurrentPosition() != currentPos))
            return;

        ChapterData chapterData = getFirstIndexData();
        if (chapterData == null)
            return;
        String bid = chapterData.bid;
        String cid = chapterData.cid;
        String id = chapterData.verseId;
        homeActivity.setBidSelected(bid);
        homeActivity.setCidSelected(cid);
        homeActivity.setIdSelected(id);

    }

    /**
     * Top-mode filling. While only the left column is used, the newest verse is cut to the lines
     * that fit, and the rest becomes carriedText. If everything fits, the next item is added. If
     * not, the page is trimmed in single-column use, or the overflow moves to the right column,
     * and in both cases the neighbouring pages are configured.
     */
    private void addFromTop(boolean viewVisible) {
        ChapterData rightChapterData = null;
        String carriedText = "";
        if (rightLayout.getChildCount() == 0) {
            View rightLayoutView = leftLayout.getChildAt(leftLayout.getChildCount() - 1);
            String tag = (String) rightLayoutView.getTag();
            if (tag.equalsIgnoreCase("VERSE")) {
                TextView textView = null;
                String rightText = "";
                String visibleText = "";
                try {
                    textView = rightLayoutView.findViewById(R.id.txt_bible_text);
                    rightText = textView.getText().toString().trim();
                    int position = rightLayoutView.getId() - 1;
                    if (chapterDataList.get(position).dataType == 3) {
                        rightText = chapterDataList.get(position).data;
                    }

                    int viewHeight = textView.getHeight();
                    int scrollY = textView.getScrollY();
                    Layout layout = textView.getLayout();
                    int startLine = layout.getLineForVertical(scrollY);
                    int endLine = layout.getLineForVertical(scrollY + viewHeight);
                    if ((textView.getHeight()) < layout.getLineBottom(endLine)) {
                        endLine = endLine - 1;
                    }
                    // The top part of the verse is what stays here. Line offsets come from the
                    // displayed layout but are applied to the raw verse text; an out-of-range
                    // index is caught below.
                    visibleText = rightText.substring(textView.getLayout().getLineStart(startLine), textView.getLayout().getLineEnd(endLine));
                    visibleText = visibleText.trim();
                    textView.setText(visibleText);

                    int pos = viewIdLeft - 1;
                    setSpannableBibleText(textView, chapterDataList.get(pos), visibleText);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If the measuring above threw, visibleText is still empty, so a non-empty verse
                // counts as clipped.
                if (!visibleText.trim().equalsIgnoreCase(rightText.trim())) {
                    if (rightLayout.getChildCount() == 0) {
                        // Example: a 100-character verse with 62 visible characters leaves
                        // characters 62 to 100 as carriedText.
                        int startIndex = visibleText.length();
                        if (startIndex > rightText.length()) {
                            startIndex = rightText.length();
                        }
                        carriedText = rightText.substring(startIndex);
                    }
                    viewVisible = false;
                }
            }
        }
        if (viewVisible) {
            viewIdLeft++;
            int pos = viewIdLeft - 1;
            // Past the end of the parsed list nothing more is added; in top mode, unlike bottom
            // mode, scrolling is left as it is.
            if (pos >= chapterDataList.size())
                return;

            if (rightLayout.getChildCount() > 0) {
                addBibleVerses(viewIdLeft);
                ChapterData chapterData = chapterDataList.get(viewIdLeft - 1);
                // Verses in the right column get an extra listener that forwards taps to onClick,
                // so multi-select works there as well.
                if (chapterData.dataType == 3) {
                    TextView textView = (TextView) currentBibleView.findViewById(R.id.txt_bible_text);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BibleInfiniteVerseFragment.this.onClick(v);
                        }
                    });
                    String verseText = textView.getText().toString();
                    setSpannableBibleText(textView, chapterData, verseText);
                }
                rightLayout.addView(currentBibleView);
                CommonUtils.setViewVisibleAnimation(currentBibleView);
            } else {
                addBibleVerses(viewIdLeft);
                leftLayout.addView(currentBibleView);
                CommonUtils.setViewVisibleAnimation(currentBibleView);
            }
        } else {
            // The left column overflowed with no second column, so the page ends here.
            if (rightLayout.getChildCount() == 0) {
                if (!isTwoColumnDisplay) {
                    String rightText = "";
                    String visibleText = "";
                    try {
                        View verseView = leftLayout.getChildAt(leftLayout.getChildCount() - 2);
                        String tag = (String) verseView.getTag();
                        // A heading just before the overflowing row must not end the page. The
                        // overflowing row is removed here, and the heading itself is removed at
                        // the common step below, so both start the next page.
                        if (tag.equalsIgnoreCase("CHAPTER") || tag.equalsIgnoreCase("SECTIONHEADER")) {
                            leftLayout.removeViewAt(leftLayout.getChildCount() - 1);
                            viewIdLeft--;
                        }
                        if (tag.equalsIgnoreCase("VERSE")) {
                            TextView textView = null;
                            try {
                                textView = (TextView) verseView.findViewById(R.id.txt_bible_text);
                                rightText = textView.getText().toString().trim();
                                rightChapterData = chapterDataList.get(viewIdLeft - 1);
                                int position = verseView.getId() - 1;
                                if (chapterDataList.get(position).dataType == 3) {
                                    rightText = chapterDataList.get(position).data;
                                    rightChapterData = chapterDataList.get(position);
                                }
                                int viewHeight = textView.getHeight();
                                int scrollY = textView.getScrollY();
                                Layout layout = textView.getLayout();
                                int startLine = layout.getLineForVertical(scrollY);
                                int endLine = layout.getLineForVertical(scrollY + viewHeight);
                                if ((textView.getHeight()) < layout.getLineBottom(endLine)) {
                                    endLine = endLine - 1;
                                }
                                // Keeps one line fewer than the measured fit whenever the last
                                // kept line index is above 1.
                                if (endLine > 1) {
                                    endLine = endLine - 1;
                                }

                                int lineStart = textView.getLayout().getLineStart(startLine);
                                int lineEnd = textView.getLayout().getLineEnd(endLine);
                                if (lineEnd > rightText.length())
                                    lineEnd = rightText.length();
                                visibleText = rightText.substring(lineStart, lineEnd).trim();
                                textView.setText(visibleText);
                                setSpannableBibleText(textView, rightChapterData, visibleText);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        return;
                    }
                    try {
                        // Removes the last row: the overflowing one, or the stranded heading if
                        // the step above already removed the overflow.
                        leftLayout.removeViewAt(leftLayout.getChildCount() - 1);
                        BibleReaderFragment bibleReaderFragment = (BibleReaderFragment) homeActivity.getCurrentFragment();
                        int prevPos = currentPos;
                        if (currentPos == 0) {
                            prevPos = bibleReaderFragment.pages.length;
                        }
                        prevPos = prevPos - 1;
                        // In top mode the previous page is looked up from this page's own start
                        // (the bid, cid and id fields), not from the trimmed verse.
                        if (bibleReaderFragment.parserDataArrayList.get(prevPos) == null) {
                            ArrayList<String> list = homeActivity.getPreviousVerseDetailsMainBible(bid, cid, id);
                            bibleReaderFragment.setData(prevPos, null, null, list.get(0), list.get(1), list.get(2), showBook, showChapter, bid, cid, id, false, true, null);
                        }
                        ChapterData chapterData = chapterDataList.get(viewIdLeft - 2);
                        if (chapterData.dataType == 4) {
                            int index = viewIdLeft - 1;
                            for (int z = index - 1; z > 0; z--) {
                                chapterData = chapterDataList.get(z);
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
                        int totalVerseCount = homeActivity.getVerseCountOfMainBible(next_bid, next_cid);
                        int currentVerseId = 0;
                        if (next_id != null) {
                            currentVerseId = Integer.parseInt(next_id);
                        }
                        if (totalVerseCount - currentVerseId > 0) {
                            next_id = String.valueOf(currentVerseId + 1);
                        } else {
                            int currentChapterId = Integer.parseInt(next_cid);
                            int totalChapterCount = homeActivity.getChaptersCountOfMainBible(next_bid);
                            if (totalChapterCount - currentChapterId > 0) {
                                next_cid = String.valueOf(currentChapterId + 1);
                                next_id = "1";
                            } else {
                                next_bid = homeActivity.getNextBookOfMainBible(next_bid);
                                next_cid = "1";
                                next_id = "1";
                            }
                        }
                        // The part of the verse that was cut off goes to the next page. next_id
                        // still points past the verse, because the next page draws leftText first
                        // and then continues with the following verse.
                        if (!visibleText.trim().equalsIgnoreCase(rightText.trim())) {
                            int startIndex = visibleText.length();
                            if (startIndex > rightText.length())
                                startIndex = rightText.length();
                            leftText = rightText.substring(startIndex);
                            nextVerseData = rightChapterData;
                        }
                        int nextPos = currentPos;
                        if (isUpdate) {
                            if (bibleReaderFragment.parserDataArrayList.get(nextPos + 1) != null)
                                bibleReaderFragment.parserDataArrayList.remove(nextPos + 1);
                        }
                        // The next page is always set up for top-mode filling from here.
                        bibleReaderFragment.setData(nextPos + 1, leftText, nextVerseData, next_bid, next_cid, next_id, showBook, showChapter, bid, cid, id, addToHistory, false, null);
                        isUpdate = false;

                    } catch (Exception e) {

                    }
                } else {
                    // In the second column a heading may not be the last row of the first column.
                    // The overflowing row and the heading are both removed, along with a chapter
                    // heading directly above a section header, and the first removed heading is
                    // rebuilt at the top of the right column.
                    View verseView = leftLayout.getChildAt(leftLayout.getChildCount() - 2);
                    if (verseView != null && verseView.getTag() != null && (((String) verseView.getTag()).equalsIgnoreCase("CHAPTER") ||
                            ((String) verseView.getTag()).equalsIgnoreCase("SECTIONHEADER"))) {
                        leftLayout.removeViewAt(leftLayout.getChildCount() - 1);
                        leftLayout.removeViewAt(leftLayout.getChildCount() - 1);
                        if (((String) verseView.getTag()).equalsIgnoreCase("SECTIONHEADER")) {
                            try {
                                View chapterView = leftLayout.getChildAt(leftLayout.getChildCount() - 1);
                                String chapterTag = (String) chapterView.getTag();
                                if (chapterTag.equalsIgnoreCase("CHAPTER")) {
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
                        // If the clipped row is a verse, it is built again in the right column
                        // holding the part cut off (carriedText); any other row moves across
                        // whole.
                        String tag = (String) leftLayout.getChildAt(leftLayout.getChildCount() - 1).getTag();
                        switch (tag) {
                            case "VERSE":
                                addBibleVerses(viewIdLeft);
                                rightLayout.addView(currentBibleView);
                                CommonUtils.setViewVisibleAnimation(currentBibleView);

                                TextView textView = (TextView) currentBibleView.findViewById(R.id.txt_bible_text);
                                textView.setText(carriedText);
                                setSpannableBibleText(textView, chapterDataList.get(viewIdLeft - 1), carriedText);
                                break;

                            default:
                                leftLayout.removeViewAt(leftLayout.getChildCount() - 1);
                                addBibleVerses(viewIdLeft);
                                rightLayout.addView(currentBibleView);
                                CommonUtils.setViewVisibleAnimation(currentBibleView);

                                break;
                        }
                    }
                }
            } else {
                // The second column overflowed, so the page ends. Stranded headings or a partial
                // article block are removed first, then the last verse is cut to its fitting
                // lines.
                String rightText = "";
                String visibleText = "";
                try {
                    View previousChildView = rightLayout.getChildAt(rightLayout.getChildCount() - 2);
                    String tag = (String) previousChildView.getTag();
                    if (tag.equalsIgnoreCase("CHAPTER") || tag.equalsIgnoreCase("SECTIONHEADER")) {
                        rightLayout.removeViewAt(rightLayout.getChildCount() - 1);
                        viewIdLeft--;
                        if (tag.equalsIgnoreCase("SECTIONHEADER")) {
                            try {
                                // After the removal above, this looks two rows further back for a
                                // chapter heading that belongs to the section header.
                                View chapterView = rightLayout.getChildAt(rightLayout.getChildCount() - 2 - 1);
                                String chapterTag = (String) chapterView.getTag();
                                if (chapterTag.equalsIgnoreCase("CHAPTER")) {
                                    rightLayout.removeViewAt(rightLayout.getChildCount() - 1);
                                    viewIdLeft--;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (tag.equalsIgnoreCase("INSP")) {
                        // Same eight-row block removal as in addFromBottom. The rows are removed
                        // from the right column, and the block is collected for the next page.
                        ChapterData inspData = (ChapterData) ((LinearLayout) previousChildView).getChildAt(0).getTag();
                        int removeCount = 0;
                        switch (inspData.inspDataType) {
                            case 1:
                                removeCount = 1;
                                break;
                            case 2:
                                if (inspData.inspaArticleNumber == 1)
                                    removeCount = 2;
                                else
                                    removeCount = 5;
                                break;
                            case 3:
                                if (inspData.inspaArticleNumber == 1)
                                    removeCount = 3;
                                else
                                    removeCount = 6;
                                break;
                            case 4:
                                if (inspData.inspaArticleNumber == 1)
                                    removeCount = 4;
                                else
                                    removeCount = 7;
                                break;
                            case 5:
                                removeCount = 8;
                                break;
                        }

                        for (int z = 0; z < removeCount; z++) {
                            int pos = rightLayout.getChildCount() - 2;
                            rightLayout.removeViewAt(pos);
                            viewIdLeft--;
                        }
                        if (inspaArctilceData == null)
                            inspaArctilceData = new ArrayList<>();
                        else
                            inspaArctilceData.clear();
                        int tempvId = viewIdLeft - 1;
                        for (int z = 1; z <= 8; z++) {
                            inspaArctilceData.add(chapterDataList.get(tempvId));
                            tempvId++;
                        }
                    }
                    if (tag.equalsIgnoreCase("VERSE")) {
                        TextView textView = null;
                        try {
                            textView = (TextView) previousChildView.findViewById(R.id.txt_bible_text);
                            rightText = textView.getText().toString().trim();
                            rightChapterData = chapterDataList.get(viewIdLeft - 1);
                            int position = previousChildView.getId() - 1;
                            if (chapterDataList.get(position).dataType == 3) {
                                rightText = chapterDataList.get(position).data;
                                rightChapterData = chapterDataList.get(position);
                            }
                            int viewHeight = textView.getHeight();
                            int scrollY = textView.getScrollY();
                            Layout layout = textView.getLayout();
                            int startLine = layout.getLineForVertical(scrollY);
                            int endLine = layout.getLineForVertical(scrollY + viewHeight);
                            if ((textView.getHeight()) < layout.getLineBottom(endLine)) {
                                endLine = endLine - 1;
                            }
                            if (endLine > 1) {
                                endLine = endLine - 1;
                            }

                            int lineStart = textView.getLayout().getLineStart(startLine);
                            int lineEnd = textView.getLayout().getLineEnd(endLine);
                            if (lineEnd > rightText.length())
                                lineEnd = rightText.length();
                            visibleText = rightText.substring(lineStart, lineEnd).trim();
                            textView.setText(visibleText);
                            setSpannableBibleText(textView, rightChapterData, visibleText);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    return;
                }

                try {
                    rightLayout.removeViewAt(rightLayout.getChildCount() - 1);
                    BibleReaderFragment bibleReaderFragment = (BibleReaderFragment) homeActivity.getCurrentFragment();
                    int prevPos = currentPos;
                    if (currentPos == 0) {
                        prevPos = bibleReaderFragment.pages.length;
                    }
                    prevPos = prevPos - 1;
                    if (bibleReaderFragment.parserDataArrayList.get(prevPos) == null) {
                        ArrayList<String> list = homeActivity.getPreviousVerseDetailsMainBible(bid, cid, id);
                        bibleReaderFragment.setData(prevPos, null, null, list.get(0), list.get(1), list.get(2), showBook, showChapter, bid, cid, id, false, true, inspaArctilceData);
                    }
                    ChapterData chapterData = chapterDataList.get(viewIdLeft - 2);
                    if (chapterData.dataType == 4) {
                        int index = viewIdLeft - 1;
                        for (int z = index - 1; z > 0; z--) {
                            chapterData = chapterDataList.get(z);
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
                    int totalVerseCount = homeActivity.getVerseCountOfMainBible(next_bid, next_cid);
                    int currentVerseId = 0;
                    if (next_id != null) {
                        currentVerseId = Integer.parseInt(next_id);
                    }
                    if (totalVerseCount - currentVerseId > 0) {
                        next_id = String.valueOf(currentVerseId + 1);
                    } else {
                        int currentChapterId = Integer.parseInt(next_cid);
                        int totalChapterCount = homeActivity.getChaptersCountOfMainBible(next_bid);
                        if (totalChapterCount - currentChapterId > 0) {
                            next_cid = String.valueOf(currentChapterId + 1);
                            next_id = "1";
                        } else {
                            next_bid = homeActivity.getNextBookOfMainBible(next_bid);
                            next_cid = "1";
                            next_id = "1";
                        }
                    }

                    // The part of the verse that does not fit is carried into leftText for the
                    // next page, in the same way as in the single-column branch.
                    if (!visibleText.trim().equalsIgnoreCase(rightText.trim())) {
                        int startIndex = visibleText.length();
                        if (startIndex > rightText.length())
                            startIndex = rightText.length();
                        leftText = rightText.substring(startIndex);
                        nextVerseData = rightChapterData;
                    }
                    int nextPos = currentPos;
                    if (isUpdate) {
                        if (bibleReaderFragment.parserDataArrayList.get(nextPos + 1) != null)
                            bibleReaderFragment.parserDataArrayList.remove(nextPos + 1);
                    }
                    // Hands the carried article rows to the next page, then empties them here.
                    bibleReaderFragment.setData(nextPos + 1, leftText, nextVerseData, next_bid, next_cid, next_id, showBook, showChapter, bid, cid, id, addToHistory, false, inspaArctilceData);
                    if (inspaArctilceData == null)
                        inspaArctilceData = new ArrayList<>();
                    else
                        inspaArctilceData.clear();
                    isUpdate = false;

                } catch (Exception e) {

                }

            }
        }
    }

    /**
     * Builds a book heading row. The id ties the view back to its list index. In bottom mode it is
     * also placed above the previous row, and registering the layout listener continues the
     * filling chain.
     */
    private View getBook(ChapterData chapterData, int pos) {
        currentBibleView = new LinearLayout(homeActivity);
        currentBibleView.setId(pos + 1);
        currentBibleView.setTag("BOOK");
        if (addFromBottom) {
            currentBibleView.setLayoutParams(getLayoutParams());
        }
        View bibleBookView = LayoutInflater.from(homeActivity).inflate(R.layout.layout_book, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        bibleBookView.setLayoutParams(params);
        bibleBookView.findViewById(R.id.layoutRootView).setOnClickListener(this);
        TextView bibleBookTextView = bibleBookView.findViewById(R.id.txt_book);
        bibleBookTextView.setText(chapterData.data.toUpperCase());
        setBookProperties(bibleBookTextView);
        setBookImage((ImageView) bibleBookView.findViewById(R.id.img_book_footer));
        bibleBookView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        currentBibleView.addView(bibleBookView);
        return currentBibleView;
    }

    /**
     * The image path is read from the activity; an empty path hides the image, otherwise the file
     * is decoded and shown.
     */
    private void setBookImage(ImageView imageView) {
        String imagePath = null;
        if (TextUtils.isEmpty(imagePath = homeActivity.getBookImagePath(homeActivity.getSelectedBibleFilePath()))) {
            imageView.setVisibility(View.GONE);
        } else {
            Bitmap bitmap = BitmapFactory.decodeFile(homeActivity.getBookImagePath(homeActivity.getSelectedBibleFilePath()));
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(bitmap);
        }
    }

    private void setChapterImage(ImageView imageView) {
        String imagePath = null;
        if (TextUtils.isEmpty(imagePath = homeActivity.getChapterImagePath(homeActivity.getSelectedBibleFilePath()))) {
            imageView.setVisibility(View.GONE);
        } else {
            Bitmap bitmap = BitmapFactory.decodeFile(homeActivity.getChapterImagePath(homeActivity.getSelectedBibleFilePath()));
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(bitmap);
        }
    }


    /**
     * Sets the play icon from the activity's path; with no path, the image the layout already
     * shows is left in place.
     */
    private void setPlayImage(ImageView imageView) {
        String imagePath = null;
        if (!TextUtils.isEmpty(imagePath = homeActivity.getInspaAudioPlayPath(homeActivity.getSelectedBibleFilePath()))) {
            Bitmap bitmap = BitmapFactory.decodeFile(homeActivity.getInspaAudioPlayPath(homeActivity.getSelectedBibleFilePath()));
            imageView.setImageBitmap(bitmap);
        }
    }

    private void setReadImage(ImageView imageView) {
        String imagePath = null;
        if (!TextUtils.isEmpty(imagePath = homeActivity.getInspaAudioReadPath(homeActivity.getSelectedBibleFilePath()))) {
            Bitmap bitmap = BitmapFactory.decodeFile(homeActivity.getInspaAudioReadPath(homeActivity.getSelectedBibleFilePath()));
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Builds a chapter heading row in the same way as getBook, with the chapter image below it.
     */
    private View getChapter(ChapterData chapterData, int pos) {
        currentBibleView = new LinearLayout(homeActivity);
        currentBibleView.setId(pos + 1);
        currentBibleView.setTag("CHAPTER");
        if (addFromBottom) {
            currentBibleView.setLayoutParams(getLayoutParams());
        }
        View bibleChapterView = LayoutInflater.from(homeActivity).inflate(R.layout.layout_chapter, null);
        ImageView imageView = bibleChapterView.findViewById(R.id.img_chapter_footer);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        bibleChapterView.setLayoutParams(params);
        bibleChapterView.findViewById(R.id.layoutRootView).setOnClickListener(this);
        TextView bibleChapterTextView = bibleChapterView.findViewById(R.id.txt_chapter);
        bibleChapterTextView.setText(chapterData.data);
        setChapterProperties(bibleChapterTextView);
        setChapterImage(imageView);
        bibleChapterView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        currentBibleView.addView(bibleChapterView);
        return currentBibleView;
    }

    /**
     * Builds a section header row; the SECTIONHEADER tag is what the split code checks to avoid
     * ending a page on a heading.
     */
    private View getSectionHeader(ChapterData chapterData, int pos) {
        currentBibleView = new LinearLayout(homeActivity);
        currentBibleView.setId(pos + 1);
        currentBibleView.setTag("SECTIONHEADER");
        if (addFromBottom) {
            currentBibleView.setLayoutParams(getLayoutParams());
        }
        View bibleSectionHeaderView = LayoutInflater.from(homeActivity).inflate(R.layout.layout_main_bible_sectionheader, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        bibleSectionHeaderView.setLayoutParams(params);
        bibleSectionHeaderView.findViewById(R.id.layoutRootView).setOnClickListener(this);
        TextView bibleSectionHeaderTextView = bibleSectionHeaderView.findViewById(R.id.txt_bible_text);
        bibleSectionHeaderTextView.setText(chapterData.data);
        setSectionHeaderProperties(bibleSectionHeaderTextView);
        bibleSectionHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        currentBibleView.addView(bibleSectionHeaderView);
        return currentBibleView;
    }

    /**
     * Builds a verse row and records this verse as next_*, so next_* always holds the last verse
     * built. A long press outside multi-select mode starts it, ticks this verse and adds it to the
     * selection. The row is tagged VERSE, and its inner view carries the ChapterData that onClick
     * reads.
     */
    private View getText(ChapterData chapterData, int pos) {
        next_id = chapterData.verseId;
        next_bid = chapterData.bid;
        next_cid = chapterData.cid;
        currentBibleView = new LinearLayout(homeActivity);
        if (addFromBottom)
            currentBibleView.setLayoutParams(getLayoutParams());
        else
            currentBibleView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        currentBibleView.setId(pos + 1);
        currentBibleView.setTag("VERSE");
        View bibleTextView = LayoutInflater.from(homeActivity).inflate(R.layout.layout_bibleverse, null);
        bibleTextView.setTag(chapterData);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        bibleTextView.setLayoutParams(params);
        TextView bibleVerseTextView = bibleTextView.findViewById(R.id.txt_bible_text);
        bibleVerseTextView.setOnClickListener(this);
        bibleVerseTextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (isMultiSelectModeActivated)
                    return false;
                isMultiSelectModeActivated = true;
                bibleTextView.findViewById(R.id.ch_verse_selection).setVisibility(View.VISIBLE);
                View parentView = (View) v.getParent();
                ChapterData data = (ChapterData) parentView.getTag();
                selectedVersesList.add(data);
                return true;
            }
        });
        bibleVerseTextView.setText(chapterData.data);
        setVerseProperties(bibleVerseTextView);
        bibleTextView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        currentBibleView.addView(bibleTextView);
        return currentBibleView;
    }

    /**
     * Builds the final styled text of a verse. It sets the popup font size, adds word-of-Christ,
     * Strong's and reference spans, and styles a leading verse number. Outside night mode it then
     * adds highlight backgrounds, and in every case it appends a newline. rightText is the part of
     * the verse being shown, which can be a head or a tail after a split.
     */
    private void setSpannableBibleText(TextView bibleVerseTextView, ChapterData data, String rightText) {
        CommonUtils.setFontSizeForJsonBible(bibleVerseTextView, UserPreferences.getInstance(homeActivity).getPopupSettingsFontSize(homeActivity));
        Spanned spanned = null;
        try {
            spanned = (Spanned) bibleVerseTextView.getText();
        } catch (Exception e) {

        }
        SpannableString spannableString = null;
        try {
            spannableString = spanned == null ? new SpannableString(bibleVerseTextView.getText().toString()) : new SpannableString(spanned);
        } catch (Exception e) {

        }
        SpannableString spannable = updateRefernces(data, rightText, spannableString);
        bibleVerseTextView.setText(spannable, TextView.BufferType.SPANNABLE);

        bibleVerseTextView.setMovementMethod(LinkMovementMethod.getInstance());
        int start;
        try {
            // A leading verse number is accepted only if the text before the first space parses as
            // an integer. Example: "12 And he said" gives start = 2, so "12" is coloured and bold.
            // No space, or a non-number, gives -1 and leaves the text as it is.
            start = bibleVerseTextView.getText().toString().indexOf(" ");
            Integer.parseInt(bibleVerseTextView.getText().toString().substring(0, start).trim());

        } catch (Exception e) {
            start = -1;
        }

        Spannable s = (Spannable) bibleVerseTextView.getText();
        Spannable spansVerseNumber = s;
        if (start >= 0) {
            ForegroundColorSpan fcsVN = setVerseNumberProperties();
            if(fcsVN==null)
                fcsVN = new ForegroundColorSpan(getResources().getColor(R.color.versenumber_color));
            ForegroundColorSpan fcs = null;
            if (isNightMode)
                fcs = new ForegroundColorSpan(Color.WHITE);
            else
                fcs = fcsVN;
            spansVerseNumber.setSpan(fcs, 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spansVerseNumber.setSpan(new StyleSpan(Typeface.BOLD), 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (homeActivity.getBibleLayoutPOJO().getVerseNumberSize() > 0) {
                spansVerseNumber = CommonUtils.setFontSize(new SpannableString(spansVerseNumber), 0, start, homeActivity.getBibleLayoutPOJO().getVerseNumberSize());
            }
        }
        // In night mode the verse number is styled white and the highlight lookup is skipped.
        if (isNightMode) {
            try {
                bibleVerseTextView.setText(new SpannableString(spansVerseNumber));
                bibleVerseTextView.append("\n");
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Highlights are stored under the title "bid cid:verseId" for the selected Bible. Each
        // saved highlight adds a background over the trimmed length, and a colour that does not
        // parse falls back to -256, which is Color.YELLOW.
        String refstring = data.bid + " " + data.cid + ":" + data.verseId;
        String where = "HighlightsTitle" + "= ?" + " AND iBookId = ?";
        List<HighlightEntity> highList = highlightDBHelper.read(null, where, new String[]{refstring, homeActivity.getSelectedBibleID()}, null);

        // With split-view sync on, the colour saved in preferences for this verse is applied
        // first; any database highlight is added on top of it.
        if (UserPreferences.getInstance(homeActivity).isSplitViewInSync()) {
            int color = UserPreferences.getInstance(homeActivity).getVerseHighlightColor(data.bid + " " + data.cid + ":" + data.verseId);
            int verseLength = bibleVerseTextView.getText().toString().trim().length();
            spansVerseNumber.setSpan(new BackgroundColorSpan(color), 0, verseLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (highList != null && !highList.isEmpty()) {
            for (HighlightEntity e : highList) {
                int verseLength = bibleVerseTextView.getText().toString().trim().length();
                int color = -256;
                try {
                    color = Integer.parseInt(e.FontColor);
                } catch (Exception e1) {

                }
                spansVerseNumber.setSpan(new BackgroundColorSpan(color), 0, verseLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        bibleVerseTextView.setText(new SpannableString(spansVerseNumber));
        bibleVerseTextView.append("\n");
    }

    private void highlightColor(int highLightColor) {
        UserPreferences.getInstance(homeActivity).setHighlight(true);
        UserPreferences.getInstance(homeActivity).setHighlightColor(highLightColor);
    }

    /**
     * Builds one row of an article block, chosen by inspDataType: 1 header image, 2 title, 3
     * author with a default text when empty, 4 read and play buttons, 5 footer image. The inner
     * view carries the ChapterData, which the split code reads through getChildAt(0) to learn the
     * row's position in the block.
     */
    private View getInspArticle(int pos, InspaArticleEntity inspArticleEntity, ChapterData chapterData) {
        currentBibleView = new LinearLayout(homeActivity);
        currentBibleView.setGravity(Gravity.CENTER);
        if (addFromBottom)
            currentBibleView.setLayoutParams(getLayoutParams());
        else
            currentBibleView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        currentBibleView.setId(pos + 1);
        currentBibleView.setTag("INSP");
        View inspaArticleView = null;

        switch (chapterData.inspDataType) {
            case 1:
                inspaArticleView = LayoutInflater.from(homeActivity).inflate(R.layout.layout_insparticle_header, null);
                ImageView imageView = inspaArticleView.findViewById(R.id.img_insp_header);
                setBookImage(imageView);
                break;
            case 2:
                inspaArticleView = LayoutInflater.from(homeActivity).inflate(R.layout.layout_insparticle_title, null);
                TextView titleTextView = inspaArticleView.findViewById(R.id.txt_insp);
                titleTextView.setText(inspArticleEntity.title);
                setInspaTitleProperties(titleTextView);
                break;
            case 3:
                inspaArticleView = LayoutInflater.from(homeActivity).inflate(R.layout.layout_insparticle_pastor_text, null);
                TextView pastorTextView = inspaArticleView.findViewById(R.id.txt_pastor_text);
                String pastorText = chapterDataList.get(pos).author;
                if (TextUtils.isEmpty(pastorText))
                    pastorTextView.setText("Pastor Samuel");
                else
                    pastorTextView.setText(pastorText);
                setInspaAuthorProperties(pastorTextView);
                break;
            case 4:
                inspaArticleView = LayoutInflater.from(homeActivity).inflate(R.layout.layout_insparticle_read_play_layout, null);
                ImageView imageViewRead = inspaArticleView.findViewById(R.id.img_read);
                setReadImage(imageViewRead);
                imageViewRead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The read button opens the article only if its file exists under the
                        // Bible's articles folder; otherwise the tap does nothing.
                        String readURL = CommonUtils.getRORBibleInspaArticlesPath(homeActivity.getSelectedBibleFilePath()) + "/" + inspArticleEntity.readURL;
                        if (!new File(readURL).exists())
                            return;
                        String heading = inspArticleEntity.title;
                        Bundle bundle = new Bundle();
                        bundle.putString("BUNDLE_ASSET_FILE_PATH", readURL);
                        bundle.putString("BUNDLE_BOOK_TITLE", heading);
                        Intent intent = new Intent(homeActivity, InspirationArticlePopupActivity.class);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 200);
                    }
                });
                ImageView imageViewPlay = inspaArticleView.findViewById(R.id.img_play);
                imageViewPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String heading = inspArticleEntity.title;
                        Bundle bundle = new Bundle();
                        bundle.putString("BUNDLE_AUDIO_URL", inspArticleEntity.audioURL);
                        bundle.putString("BUNDLE_BOOK_TITLE", heading);
                        Intent intent = new Intent(homeActivity, InspirationAudioPlayerPage3Activity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
                setPlayImage(imageViewPlay);
                break;
            case 5:
                inspaArticleView = LayoutInflater.from(homeActivity).inflate(R.layout.layout_insparticle_footer, null);
                imageView = inspaArticleView.findViewById(R.id.img_insp_footer);
                setBookImage(imageView);
                break;
            default:
                break;
        }
        inspaArticleView.findViewById(R.id.layoutRootView).setOnClickListener(this);
        inspaArticleView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        inspaArticleView.setTag(chapterData);
        currentBibleView.addView(inspaArticleView);
        return currentBibleView;
    }

    private void setSpannableStringLeftText() {

    }

    /**
     * Adds spans to the verse text in three passes: word-of-Christ colouring, Strong's tokens,
     * then reference markers. Empty text or an empty rightText returns the string unchanged.
     * Offsets are found in the trimmed verse and then adjusted by one position for leading spaces
     * in the span string.
     */
    private SpannableString updateRefernces(ChapterData chapterData, String rightText, SpannableString ssb) {
        if (ssb.toString().trim().length() == 0)
            return ssb;
        if (TextUtils.isEmpty(rightText.trim()))
            return ssb;
        String verse = rightText.trim();
        HashMap<Integer, RefItem> refItemHashMap = chapterData.refItemHashMap;
        int woc = UserPreferences.getInstance(homeActivity).getWOCColor("top");
        if (chapterData.wocList != null && !chapterData.wocList.isEmpty()) {
            for (String w : chapterData.wocList) {
                String tempw = w;
                // A word-of-Christ entry that ends with the shown text colours the whole verse.
                // Otherwise the entry is cut to the verse length before searching.
                if (w.endsWith(verse)) {
                    ForegroundColorSpan fcsRed = new ForegroundColorSpan(woc);
                    ssb.setSpan(fcsRed, 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    continue;
                }
                if (w.length() > verse.length()) {
                    tempw = w.substring(0, verse.length());
                }
                if (!verse.contains(tempw)) {
                    // If the cut entry is still not found and the verse begins with a number, the
                    // entry is shortened by the number's length. Example: a verse "5 ..." with a
                    // 20-character entry: indexOfSpace is 1, so the first 19 characters are
                    // searched.
                    if (verse.length() > 0 && Character.isDigit(verse.charAt(0))) {
                        int indexOfSpace = verse.indexOf(" ");
                        int wordLength = tempw.length();
                        wordLength = wordLength - indexOfSpace;
                        tempw = tempw.substring(0, wordLength);
                    }
                }
                if (verse.contains(tempw)) {
                    ArrayList<Integer> ar = CommonUtils.getOccurances(verse, tempw);
                    for (int v : ar) {
                        ForegroundColorSpan fcsRed = new ForegroundColorSpan(woc);
                        ssb.setSpan(fcsRed, v, v + tempw.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        if (chapterData.stList != null && !chapterData.stList.isEmpty()) {
            for (String st : chapterData.stList) {
                if (verse.contains(st)) {
                    ArrayList<Integer> ar = CommonUtils.getOccurances(verse, st);
                    for (int v : ar) {
                        try {
                            // Offset adjustment: on a space followed by a non-space the span moves
                            // one right; on a space between a space and a non-space the match is
                            // skipped; with a leading space in the string every offset moves one
                            // right. Indices past the ends are caught and leave the offset
                            // unchanged.
                            if (ssb.charAt(v) == ' ') {
                                if (ssb.charAt(v + 1) == ' ') {
                                    if (ssb.charAt(v - 1) != ' ') {
                                        v = -1;
                                    }
                                } else {
                                    v = v + 1;
                                }
                            } else {
                                if (ssb.toString().startsWith(" ")) {
                                    v = v + 1;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (v < 0)
                            continue;
                        // Shown Strong's tokens become coloured, superscript, smaller and
                        // clickable, opening the Strong's popup. Hidden ones get a transparent
                        // colour and zero size, so they take no space.
                        if (UserPreferences.getInstance(homeActivity).isStrongNumberDisplayed("top")) {
                            final ForegroundColorSpan fcsGreen0 = setSuperScriptTextColor();
                            ForegroundColorSpan fcsGreen = null;
                            if (fcsGreen0 != null)
                                fcsGreen = fcsGreen0;
                            else {
                                fcsGreen = new ForegroundColorSpan(getResources().getColor(R.color.biblesettings_darkgreen));
                            }
                            ssb.setSpan(fcsGreen, v, v + st.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            ssb = setSuperScriptFont(homeActivity.getSelectedBiblePath(), ssb, v, v + st.length());
                            final String sttext = st;
                            ClickableSpan clickableSpan = new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    strongTextClicked = true;
                                    if (TextUtils.isEmpty(sttext))
                                        return;
                                    homeActivity.showStrongTextPopupView(sttext, homeActivity.getBibleLayoutPOJO(), homeActivity.selectedBiblePath, bookEntity);
                                }
                            };
                            ssb.setSpan(clickableSpan, v, v + st.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ssb.setSpan(new SuperscriptSpan(), v, v + st.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            if (homeActivity.getBibleLayoutPOJO().getSuperScriptFontSize() > 0) {
                                int size = homeActivity.getBibleLayoutPOJO().getSuperScriptFontSize();
                                ssb = CommonUtils.setFontSize(ssb, v, v + st.length(), size);
                            } else {
                                ssb.setSpan(new RelativeSizeSpan(0.50f), v, v + st.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        } else {
                            ssb.setSpan(new ForegroundColorSpan(0), v, v + st.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ssb.setSpan(new AbsoluteSizeSpan(0), v, v + st.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
            // With Strong's tokens hidden, a word that contains a token without being only that
            // token gets its leading part coloured and clickable. The span ends the token's length
            // before the word's end; example: a 9-character word with a 4-character token at v1
            // gives v1 to v1 + 5. If a reference marker sits at v1, the clickable part starts two
            // characters later.
            if (!UserPreferences.getInstance(homeActivity).isStrongNumberDisplayed("top")) {
                String[] tempArray = verse.trim().split(" ");
                Set<Map.Entry<Integer, RefItem>> hmSet = refItemHashMap.entrySet();
                List<String> arrayList = new ArrayList<>(Arrays.asList(tempArray));
                for (String st : chapterData.stList) {
                    for (int index = 0; index < arrayList.size(); index++) {
                        String w = arrayList.get(index);
                        if (w.trim().endsWith(st.trim()) || w.trim().contains(st.trim())) {
                            if (w.trim().equalsIgnoreCase(st.trim()))
                                continue;
                            ArrayList<Integer> ar = CommonUtils.getOccurances(verse.trim(), w);
                            for (int v = 0; v < ar.size(); v++) {
                                int v1 = ar.get(v);
                                int v2 = v1 + w.trim().length();
                                v2 = v2 - st.trim().length();
                                try {
                                    if (ssb.charAt(v1) == ' ') {
                                        if (ssb.charAt(v1 + 1) == ' ') {
                                            if (ssb.charAt(v1 - 1) != ' ') {
                                                v1 = -1;
                                                v2 = -1;
                                            }
                                        } else {
                                            v1 = v1 + 1;
                                            v2 = v2 + 1;
                                        }
                                    } else {
                                        if (ssb.toString().startsWith(" ")) {
                                            v1 = v1 + 1;
                                            v2 = v2 + 1;

                                        }

                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (v1 < 0)
                                    continue;
                                final String sttext = st;
                                ClickableSpan clickableSpan = new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                        strongTextClicked = true;
                                        if (TextUtils.isEmpty(sttext))
                                            return;
                                        homeActivity.showStrongTextPopupView(sttext, homeActivity.getBibleLayoutPOJO(), homeActivity.selectedBiblePath, bookEntity);
                                    }

                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        super.updateDrawState(ds);
                                        ds.setColor(homeActivity.getResources().getColor(R.color.strong_number_color));
                                        ds.setUnderlineText(false); // set to false to remove underline
                                    }
                                };
                                ForegroundColorSpan fcsRed = new ForegroundColorSpan(homeActivity.getResources().getColor(R.color.strong_number_color));
                                ssb.setSpan(fcsRed, v1, v2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                for (Map.Entry<Integer, RefItem> entry : hmSet) {
                                    if (entry.getKey().equals(v1)) {
                                        v1 = v1 + 2;
                                    }
                                }
                                ssb.setSpan(clickableSpan, v1, v2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            }
                        }
                    }
                }
            }
        }
        // Reference keys are offsets into the full verse text. When only a tail is shown, each key
        // is moved back by where that tail begins; example: the tail starting at 40 turns key 55
        // into 15. When a head is shown, keys beyond its length are dropped.
        if (refItemHashMap != null && !refItemHashMap.isEmpty()) {
            for (Map.Entry<Integer, RefItem> entry : refItemHashMap.entrySet())
            {
                Integer keyInt = entry.getKey();
                int i = keyInt;
                if (!chapterData.data.startsWith(verse)) {
                    i = chapterData.data.indexOf(verse);
                    i = keyInt - i;
                } else if (keyInt > verse.length() - 1) {
                    i = -1;
                }
                if (i >= 0) {
                    try {
                        if (ssb.charAt(i) == ' ') {
                            if (ssb.charAt(i + 1) == ' ') {
                                if (ssb.charAt(i - 1) != ' ') {
                                    i = -1;
                                }
                            } else {
                                i = i + 1;
                            }
                        } else {
                            if (ssb.toString().startsWith(" ")) {
                                i = i + 1;

                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (i < 0) {
                        continue;
                    }
                    RefItem refItem = entry.getValue();
                    // A tapped marker stores the current highlight count on the activity and opens
                    // the reference through the activity's showReferenceFragment.
                    ClickableSpan clickableSpan = new RefClickableSpan(refItem, new RefClickListener() {
                        @Override
                        public void onRefItemClicked(RefItem refItem) {
                            refItemClicked = true;
                            String url = "";
                            url = "mp://app_action?sel=dTW:&vD=" + refItem.id;
                            Bundle bundle = new Bundle();
                            bundle.putString("BUNDLE_BOOK_ID", refItem.bid);
                            bundle.putString("BUNDLE_REF_ID", refItem.id);
                            bundle.putString("SELECTED_BIBLE_ID", homeActivity.getSelectedBibleID());
                            bundle.putString("REFERENCE_LETTER", refItem.refLetter);
                            String ref = refItem.refLocation + " -  {Ref. " + refItem.refLetter + "}";
                            bundle.putString("POPUP_TITLE_WITH_REFERENCE", ref);
                            BibleBundle bibleBundle = new BibleBundle(CommonUtils.getBibleBookFilePath(getContext(), homeActivity.getSelectedBibleID()));
                            boolean isJsonReadingService = ReferenceOpeningManager.INSTANCE.openWith(bibleBundle) instanceof JsonReferenceOpeningService;
                            Intent intent = null;
                            if (isJsonReadingService)
                                intent = new Intent(homeActivity, JsonReferencePopUpActivity.class);
                            else {
                                intent = new Intent(homeActivity, PopupActivity.class);
                            }
                            intent.putExtras(bundle);
                            final int highlightsCount = highlightDBHelper.read().size();
                            homeActivity.setHighlightsCount(highlightsCount);
                            homeActivity.showReferenceFragment(ref, homeActivity.getSelectedBibleID(), refItem.bid, refItem.refLocation, refItem.refLetter);

                        }
                    });
                    // A shown marker is one red, clickable, 85%-size character; a hidden one keeps
                    // its place with a transparent colour and zero size.
                    if (UserPreferences.getInstance(homeActivity).isReferenceNumberDisplayed("top")) {
                        ssb.setSpan(clickableSpan, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ForegroundColorSpan fcsRed = new ForegroundColorSpan(Color.RED);
                        ssb.setSpan(fcsRed, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        ssb.setSpan(new RelativeSizeSpan(0.85f), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        ssb.setSpan(new ForegroundColorSpan(0), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb.setSpan(new AbsoluteSizeSpan(0), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }

        }
        return ssb;
    }

    /**
     * Walks back from the end past whitespace. Example: "abc  \n" becomes "abc", all-whitespace
     * input becomes an empty sequence, and null gives "".
     */
    public static CharSequence trimTrailingWhitespace(CharSequence s) {

        if (s == null)
            return "";

        int i = s.length();

        // loop back to the first non-whitespace character
        while (--i >= 0 && Character.isWhitespace(s.charAt(i))) {
        }

        return s.subSequence(0, i + 1);
    }

    /**
     * Stores the deleted highlight as a JSON snapshot in the deleted-data table, tagged with the
     * user and the highlight table's name.
     */
    private void insertInDeletedRecords(HighlightEntity deleteEntity) {
        DeletedDataDBHelper deletedDataDBHelper = new DeletedDataDBHelper(homeActivity);
        DeletedDataEntity deletedDataEntity = new DeletedDataEntity();
        deletedDataEntity.userId = UserPreferences.getInstance(homeActivity).getUserId();
        deletedDataEntity.vTablename = HighlightTable.TABLENAME;
        deletedDataEntity.vRecordDetails = getRowDataAsJSON(deleteEntity);
        deletedDataDBHelper.insert(deletedDataEntity);
    }

    /**
     * Builds the snapshot with fixed keys; the position fields are empty strings. If FontColor
     * does not parse as an integer, the exception is caught and the JSON built up to that key is
     * returned.
     */
    private String getRowDataAsJSON(HighlightEntity entity) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("UserID", UserPreferences.getInstance(homeActivity).getUserId());
            jo.put("HighlightsId", entity.HighlightsId);
            jo.put("HighlightsTitle", entity.HighlightsTitle);
            jo.put("HighlightsDate", entity.HighlightsDate);
            jo.put("SupportingLink", "");
            jo.put("x", "");
            jo.put("y", "");
            jo.put("PageNumber", "");
            jo.put("ColumnNumber", "");
            jo.put("lineNumber", "");
            jo.put("chapter", entity.chapter);
            jo.put("verse", entity.verse);
            jo.put("changeFont", UserPreferences.getInstance(homeActivity).getFontName("top"));
            jo.put("FontSize", Integer.valueOf(UserPreferences.getInstance(homeActivity).getViewFontSize("top")));
            jo.put("FontColor", CommonUtils.getHighlightFontColorName(homeActivity,Integer.parseInt(entity.FontColor)));
            jo.put("detailItem", entity.detailItem);
            jo.put("iBookId", entity.iBookId);
            jo.put("vXmlBookName", entity.vXmlBookName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    /**
     * Applies the layout's book colour, font and size; night mode then overrides the colour with
     * white, and a size of 0 or less keeps the current size.
     */
    private void setBookProperties(TextView textView) {
        if (homeActivity.getBibleLayoutPOJO() != null) {
            if (homeActivity.getBibleLayoutPOJO().hasBookTextColor()) {
                textView.setTextColor(homeActivity.getBibleLayoutPOJO().getBookTextColor());
            }
            if (isNightMode) {
                textView.setTextColor(Color.WHITE);
            }
            homeActivity.setFontFromBibleLayout(textView, homeActivity.getSelectedBibleFilePath(), homeActivity.getBibleLayoutPOJO().getBookFontName());
            if (homeActivity.getBibleLayoutPOJO().getBookFontSize() > 0)
                CommonUtils.setFontSize(textView, homeActivity.getBibleLayoutPOJO().getBookFontSize());
        }
    }

    /**
     * Besides the colour and font, a configured chapter background tints a rounded drawable, both
     * its fill and its 1-pixel stroke.
     */
    private void setChapterProperties(TextView textView) {
        if (homeActivity.getBibleLayoutPOJO() != null) {
            if (homeActivity.getBibleLayoutPOJO().hasChapterTextColor()) {
                textView.setTextColor(homeActivity.getBibleLayoutPOJO().getChapterTextColor());
            }
            if (isNightMode) {
                textView.setTextColor(Color.WHITE);
            }
            if (homeActivity.getBibleLayoutPOJO().hasChapterBackgroundColor()) {
                textView.setBackgroundResource(R.drawable.rounded_chapter);
                GradientDrawable gradientDrawable = (GradientDrawable) textView.getBackground().getCurrent();
                gradientDrawable.setColor(homeActivity.getBibleLayoutPOJO().getChapterBackgroundColor());
                gradientDrawable.setStroke(1, homeActivity.getBibleLayoutPOJO().getChapterBackgroundColor());
            }
            homeActivity.setFontFromBibleLayout(textView, homeActivity.getSelectedBibleFilePath(), homeActivity.getBibleLayoutPOJO().getChapterFontName());
            if (homeActivity.getBibleLayoutPOJO().getChapterFontSize() > 0)
                CommonUtils.setFontSize(textView, homeActivity.getBibleLayoutPOJO().getChapterFontSize());
        }
    }

    /**
     * Applies the layout colour, or white in night mode, then the user's font or the layout font
     * when "Default" is chosen. The popup settings colour and typeface are applied last, so they
     * override everything set before them, including night-mode white.
     */
    private void setVerseProperties(TextView textView) {
        if (homeActivity.getBibleLayoutPOJO() != null) {
            if (homeActivity.getBibleLayoutPOJO().hasVerseTextColor()) {
                textView.setTextColor(homeActivity.getBibleLayoutPOJO().getVerseTextColor());
            }
            if (isNightMode) {
                textView.setTextColor(Color.WHITE);
            }
            String fontname = UserPreferences.getInstance(homeActivity).getFontName("top");
            if (TextUtils.isEmpty(fontname) || fontname.equalsIgnoreCase("Default"))
                homeActivity.setFontFromBibleLayout(textView, homeActivity.getSelectedBibleFilePath(), homeActivity.getBibleLayoutPOJO().getVerseFontName());
            else
                CommonUtils.setFontFromAssets(homeActivity,textView,fontname);
            textView.setTextColor(UserPreferences.getInstance(homeActivity).getPopupSettingsColor());
            textView.setTypeface(gettypefacePopup());
            Log.d("sizeoftext", (UserPreferences.getInstance(homeActivity).getPopupSettingsFontSize(homeActivity))+"");
        }
    }
    /**
     * Every branch loads "fonts/" plus the popup font name from the assets, so the Futura and
     * Raleway checks make no difference to the result.
     */
    private Typeface gettypefacePopup() {
        Typeface typeface = null;
        if (UserPreferences.getInstance(homeActivity).getPopupSettingsFont().contains("Futura")) {
            typeface = Typeface.createFromAsset(homeActivity.getAssets(), "fonts/"+ UserPreferences.getInstance(homeActivity).getPopupSettingsFont());
        } else if (UserPreferences.getInstance(homeActivity).getPopupSettingsFont().contains("Raleway")) {
            typeface = Typeface.createFromAsset(homeActivity.getAssets(), "fonts/"+ UserPreferences.getInstance(homeActivity).getPopupSettingsFont());
        } else {
            typeface = Typeface.createFromAsset(homeActivity.getAssets(), "fonts/"+UserPreferences.getInstance(homeActivity).getPopupSettingsFont());
        }

        return typeface;
    }

    /**
     * Uses a fixed title font from the assets; if loading fails the default typeface stays. The
     * size comes from the view font size preference.
     */
    private void setInspaTitleProperties(TextView textView) {
        FontManager.init(homeActivity.getAssets());
        Typeface type = null;
        try {
            String fontName = "fonts/ANTQUAB_0.ttf";
            type=FontManager.getInstance().getFont(fontName);
        } catch (Exception e) {

        }
        if (type != null)
            textView.setTypeface(type);
        if (homeActivity.getBibleLayoutPOJO() != null) {
            CommonUtils.setFontSize(textView, Integer.valueOf(UserPreferences.getInstance(homeActivity).getViewFontSize("top")));
        }
    }

    private void setInspaAuthorProperties(TextView textView) {
        FontManager.init(homeActivity.getAssets());
        Typeface type = null;
        try {
            String fontName = "fonts/arial.ttf";
            type=FontManager.getInstance().getFont(fontName);
        } catch (Exception e) {

        }
        if (type != null)
            textView.setTypeface(type);
        if (homeActivity.getBibleLayoutPOJO() != null) {
            CommonUtils.setFontSize(textView, Integer.valueOf(UserPreferences.getInstance(homeActivity).getViewFontSize("top")));
        }
    }

    /**
     * Returns null when no layout or no verse-number colour is set; setSpannableBibleText then
     * falls back to the resource colour.
     */
    private ForegroundColorSpan setVerseNumberProperties() {
        if (homeActivity.getBibleLayoutPOJO() != null && homeActivity.getBibleLayoutPOJO().hasVerseNumberColor()) {
            return new ForegroundColorSpan(homeActivity.getBibleLayoutPOJO().getVerseNumberColor());
        }
        return null;
    }

    private ForegroundColorSpan setSuperScriptTextColor() {
        if (homeActivity.getBibleLayoutPOJO() != null && homeActivity.getBibleLayoutPOJO().hasSuperScriptFontColor()) {
            return new ForegroundColorSpan(homeActivity.getBibleLayoutPOJO().getSuperScriptFontColor());
        }
        return null;
    }

    /**
     * Loads the superscript font file, named by the layout plus ".ttf", from the Bible's fonts
     * folder. Any failure, such as a missing file, leaves the string unchanged.
     */
    private SpannableString setSuperScriptFont(String path, SpannableString spannableString, int start, int end) {
        String typeFace = "";
        try {
            typeFace = homeActivity.getBibleLayoutPOJO().getSuperScriptFontName() + ".ttf";
            String localBibleFontPath = CommonUtils.getRORBibleLayoutFontsPath(path);
            Typeface typeface = Typeface.createFromFile(new File(localBibleFontPath, typeFace));
            spannableString.setSpan(new CustomTypefaceSpan("", typeface), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {

        }
        return spannableString;
    }

    public interface OnUtilityMenuClicked {

        void onMenuCLick(View view);
    }

    /**
     * Scans only the relative columns: the right one first in single-column use, then the left,
     * then the right again. Each column is scanned from its last child down to index 1, and the
     * first verse found is returned. In bottom mode the last child is the topmost row, so this is
     * the earliest verse on the page. With nothing found it returns null.
     */
    private ChapterData getFirstIndexData() {
        int position = 0;
        ChapterData chapterData = null;
        if (!isTwoColumnDisplay && rightLayout_Relative != null && rightLayout_Relative.getChildCount() > 0) {
            if (rightLayout_Relative.getChildCount() > 0) {
                position = rightLayout_Relative.getChildCount() - 1;
            }
            for (int z = position; z > 0; z--) {
                View v = rightLayout_Relative.getChildAt(z);
                int pos = v.getId() - 1;
                if (chapterDataList.get(pos) != null && chapterDataList.get(pos).dataType == 3) {
                    chapterData = chapterDataList.get(pos);
                    break;
                }
            }
        }
        if (chapterData == null) {
            if (leftLayout_Relative != null && leftLayout_Relative.getChildCount() > 0) {
                if (leftLayout_Relative.getChildCount() > 0) {
                    position = leftLayout_Relative.getChildCount() - 1;
                }
                for (int z = position; z > 0; z--) {
                    View v = leftLayout_Relative.getChildAt(z);
                    int pos = v.getId() - 1;
                    if (chapterDataList.get(pos) != null && chapterDataList.get(pos).dataType == 3) {
                        chapterData = chapterDataList.get(pos);
                        break;
                    }
                }
            }
        }
        if (chapterData == null) {
            if (rightLayout_Relative != null && rightLayout_Relative.getChildCount() > 0) {
                position = 0;
                if (rightLayout_Relative.getChildCount() > 0) {
                    position = rightLayout_Relative.getChildCount() - 1;
                }
                for (int z = position; z > 0; z--) {
                    View v = rightLayout_Relative.getChildAt(z);
                    int pos = v.getId() - 1;
                    if (chapterDataList.get(pos) != null && chapterDataList.get(pos).dataType == 3) {
                        chapterData = chapterDataList.get(pos);
                        break;
                    }
                }
            }
        }
        return chapterData;
    }

    /**
     * Stacks bottom-mode rows upward. The first row of the page is pinned to the parent's bottom;
     * every later row is placed above the last child of the left column, or of the right column
     * when the left one is empty.
     */
    private RelativeLayout.LayoutParams getLayoutParams() {
        RelativeLayout.LayoutParams paramsLeft = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (leftLayout_Relative.getChildCount() == 0 && rightLayout_Relative.getChildCount() == 0) {

            paramsLeft.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        } else {
            int id = 0;
            if (leftLayout_Relative.getChildCount() > 0) {
                id = leftLayout_Relative.getChildCount() - 1;
                id = leftLayout_Relative.getChildAt(id).getId();
            } else if (rightLayout_Relative.getChildCount() > 0) {
                id = rightLayout_Relative.getChildCount() - 1;
                id = rightLayout_Relative.getChildAt(id).getId();
            }
            paramsLeft.addRule(RelativeLayout.ABOVE, id);
        }
        return paramsLeft;
    }

    private void setSectionHeaderProperties(TextView textView) {
        if (homeActivity.getBibleLayoutPOJO() != null) {
            if (homeActivity.getBibleLayoutPOJO().hasSectionHeaderTextColor()) {
                textView.setTextColor(homeActivity.getBibleLayoutPOJO().getSectionHeaderTextColor());
            }
            if (isNightMode) {
                textView.setTextColor(Color.WHITE);
            }

            homeActivity.setFontFromBibleLayout(textView, homeActivity.getSelectedBibleFilePath(), homeActivity.getBibleLayoutPOJO().getSectionHeaderFontName());
            CommonUtils.setFontSize(textView, Integer.valueOf(UserPreferences.getInstance(homeActivity).getViewFontSize("top")));
        }
    }

    /**
     * Leaves multi-select mode, empties the selection and hides the tick on each child of every
     * visible column. Rows without a tick view throw, and that is caught for each row.
     */
    public void hideTickMarks() {
        isMultiSelectModeActivated = false;
        selectedVersesList.clear();
        if (leftLayout != null && leftLayout.getVisibility() == View.VISIBLE) {
            for (int z = 0; z < leftLayout.getChildCount(); z++) {
                try {
                    View previousChildView = leftLayout.getChildAt(z);
                    previousChildView.findViewById(R.id.ch_verse_selection).setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (leftLayout_Relative != null && leftLayout_Relative.getVisibility() == View.VISIBLE) {
            for (int z = 0; z < leftLayout_Relative.getChildCount(); z++) {
                try {
                    View previousChildView = leftLayout_Relative.getChildAt(z);
                    previousChildView.findViewById(R.id.ch_verse_selection).setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (rightLayout != null && rightLayout.getVisibility() == View.VISIBLE) {
            for (int z = 0; z < rightLayout.getChildCount(); z++) {
                try {
                    View previousChildView = rightLayout.getChildAt(z);
                    previousChildView.findViewById(R.id.ch_verse_selection).setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (rightLayout_Relative != null && rightLayout_Relative.getVisibility() == View.VISIBLE) {
            for (int z = 0; z < rightLayout_Relative.getChildCount(); z++) {
                try {
                    View previousChildView = rightLayout_Relative.getChildAt(z);
                    previousChildView.findViewById(R.id.ch_verse_selection).setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns two arrays: [0] the sorted selected verses with Strong's tokens left in, and the
     * same with tokens removed, each followed by the footer reference. Slot [2] marks single (0)
     * or multiple (1) verses; slot [3] marks single (0), a range in list order (1) or a comma list
     * (2). Example footers: "bid 3:16-18 - (title)" or "bid 3:16,18 - (title)". The selection is
     * cleared, so a second call returns null. An empty selection also gives null.
     */
    public ArrayList<String[]> prepareVersesArray(boolean isAddEmptyLine) {
        ArrayList<String[]> dataArray = new ArrayList<>();
        String[] data = new String[4];
        String[] data_Arranged = new String[4];
        try {
            if (selectedVersesList.isEmpty())
                return null;
            CommonUtils.VerseComparator comp = new CommonUtils.VerseComparator();
            Collections.sort(selectedVersesList, comp);
            StringBuilder verseText = new StringBuilder();
            StringBuilder verseText_Arranged = new StringBuilder();
            for (int z = 0; z < selectedVersesList.size(); z++) {
                verseText.append(selectedVersesList.get(z).data);
                if (isAddEmptyLine)
                    verseText.append("\n");
            }
            for (int z = 0; z < selectedVersesList.size(); z++) {
                String arrangedText = selectedVersesList.get(z).data;
                for (String st : selectedVersesList.get(z).stList) {
                    if (arrangedText.contains(st)) {
                        arrangedText = arrangedText.replace(st, "");
                    }
                }

                verseText_Arranged.append(arrangedText);
                if (isAddEmptyLine)
                    verseText_Arranged.append("\n");
            }
            String footerText = "";
            if (selectedVersesList.size() == 1) {
                data[2] = "0";
                data[3] = "0";
                data_Arranged[2] = "0";
                data_Arranged[3] = "0";
                ChapterData chapterData = selectedVersesList.get(0);
                String shortName = CommonUtils.getProductSKU(homeActivity, homeActivity.getSelectedBibleID());
                String BookId = chapterData.bid;
                String chapterId = chapterData.cid;
                String verseId = chapterData.verseId;
                String deepLinkURL = CommonUtils.getDeepLinkUrl(BookId, chapterId, verseId, shortName);
                String rorBibleTitle = CommonUtils.getRORBibleShortTitle(homeActivity, homeActivity.getSelectedBibleID());
                footerText = chapterData.bid + " " + chapterData.cid + ":" + chapterData.verseId + " - (" + rorBibleTitle + ")";
                // Without empty lines the footer also gets a second line with the deep link and
                // the short title.
                if (!isAddEmptyLine) {
                    footerText += "\n";
                    footerText = footerText + "ROR Bible+ - " + deepLinkURL + "." + rorBibleTitle;
                }
            } else {
                data[2] = "1";
                data_Arranged[2] = "1";
                ChapterData chapterData = selectedVersesList.get(0);
                ChapterData chapterData_Last = selectedVersesList.get(selectedVersesList.size() - 1);
                String shortName = CommonUtils.getProductSKU(homeActivity, homeActivity.getSelectedBibleID());
                String BookId = chapterData.bid;
                String chapterId = chapterData.cid;
                String verseId = chapterData.verseId;
                String deepLinkURL = CommonUtils.getDeepLinkUrl(BookId, chapterId, verseId, shortName);
                String rorBibleTitle = CommonUtils.getRORBibleShortTitle(homeActivity, homeActivity.getSelectedBibleID());
                if (CommonUtils.isVersesInOrder(chapterDataList, selectedVersesList)) {
                    deepLinkURL += "-" + chapterData_Last.verseId;
                    footerText = chapterData.bid + " " + chapterData.cid + ":" + chapterData.verseId + "-" + chapterData_Last.verseId + " - (" + rorBibleTitle + ")";
                    data[3] = "1";
                    data_Arranged[3] = "1";
                } else {
                    for (int z = 1; z < selectedVersesList.size(); z++) {
                        deepLinkURL += "," + selectedVersesList.get(z).verseId;
                    }
                    footerText = chapterData.bid + " " + chapterData.cid + ":" + chapterData.verseId;
                    for (int z = 1; z < selectedVersesList.size(); z++) {
                        footerText += "," + selectedVersesList.get(z).verseId;
                    }
                    footerText += " - (" + rorBibleTitle + ")";
                    data[3] = "2";
                    data_Arranged[3] = "2";
                }
                if (!isAddEmptyLine) {
                    footerText += "\n";
                    footerText = footerText + "ROR Bible+ - " + deepLinkURL + "." + rorBibleTitle;
                }
            }
            selectedVersesList.clear();
            String verseText_String = verseText.toString();
            String ending = "D";
            while (verseText_String.endsWith(ending)) {
                verseText.deleteCharAt(verseText.length() - 1);//Remove last D command
                verseText_String = verseText.toString();
            }
            String verseText_Arranged_String = verseText_Arranged.toString();
            while (verseText_Arranged_String.endsWith(ending)) {
                verseText_Arranged.deleteCharAt(verseText_Arranged.length() - 1);//Remove last D command
                verseText_Arranged_String = verseText_Arranged.toString();
            }

            data[0] = verseText.toString();
            data[1] = footerText;
            data_Arranged[0] = verseText_Arranged.toString();
            data_Arranged[1] = footerText;
            dataArray.add(data);
            dataArray.add(data_Arranged);
            return dataArray;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Asks whether to share with references and Strong's numbers. The first button builds the
     * message from the token-free text, the second from the full text, and both open the share
     * screen with the message, footer and scripture. An empty selection makes prepareVersesArray
     * return null; the exception that follows is caught and no dialog appears.
     */
    public void shareVerses() {
        try {
            ArrayList<String[]> verseData = prepareVersesArray(false);
            final String data[] = verseData.get(0);
            final String data_Arranged[] = verseData.get(1);
            CommonUtils.showMutiButtonAlert(getActivity(), "ROR Bible Reader", "Do you want to share this verse with given References and Strong\u2019s numbers?", "No", "Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (data_Arranged == null)
                        return;
                    StringBuilder verseText = new StringBuilder(data_Arranged[0]);
                    String ending = "D";
                    String verseText_String = verseText.toString();
                    while (verseText_String.endsWith(ending)) {
                        verseText.deleteCharAt(verseText.length() - 1);//Remove last D command
                        verseText_String = verseText.toString();
                    }
                    verseText.append("\n");
                    // The display copy ends with two newlines, while the copy used in the message
                    // gets two more after its first newline.
                    StringBuilder verseText_Display = new StringBuilder(verseText).append("\n");
                    verseText.append("\n").append("\n");

                    String footerText2 = data_Arranged[1] + "\n";
                    selectedVersesList.clear();
                    hideTickMarks();
                    Intent intent = new Intent(homeActivity, VerseSharePopupActivity.class);
                    String emailText = "Dearly Beloved," + "\n\n" + "Thought to share this scripture with you:\n\n " + "\n" + verseText + footerText2 + "Courtesy: ROR Reference Study Bible by Rev (Dr.) Samuel Grant. " + "\n\n" + "For more information, visit https://bibleapp.example" + "\n\n" + "Cheers," + "\n" + "ROR Bible+ Team" + "\n" + "https://bibleapp.example";
                    intent.putExtra("EMAILTEXT", emailText);
                    intent.putExtra("FOOTER", data_Arranged[1].trim());
                    intent.putExtra("SCRIPTURE", verseText.toString().trim());
                    intent.putExtra("SCRIPTURE_DISPLAY", verseText_Display.toString().trim());
                    homeActivity.startActivity(intent);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (data == null)
                        return;
                    StringBuilder verseText = new StringBuilder(data[0]);
                    String ending = "D";
                    String verseText_String = verseText.toString();
                    while (verseText_String.endsWith(ending)) {
                        verseText.deleteCharAt(verseText.length() - 1);//Remove last D command
                        verseText_String = verseText.toString();
                    }
                    verseText.append("\n");
                    StringBuilder verseText_Display = new StringBuilder(verseText).append("\n");
                    verseText.append("\n").append("\n");

                    String footerText2 = data[1] + "\n";
                    selectedVersesList.clear();
                    hideTickMarks();
                    Intent intent = new Intent(homeActivity, VerseSharePopupActivity.class);
                    String emailText = "Dearly Beloved," + "\n\n" + "Thought to share this scripture with you:\n\n " + "\n" + verseText + footerText2 + "Courtesy: ROR Reference Study Bible by Rev (Dr.) Samuel Grant. " + "\n\n" + "For more information, visit https://bibleapp.example" + "\n\n" + "Cheers," + "\n" + "ROR Bible+ Team" + "\n" + "https://bibleapp.example";
                    intent.putExtra("EMAILTEXT", emailText);
                    intent.putExtra("FOOTER", data[1].trim());
                    intent.putExtra("SCRIPTURE", verseText.toString().trim());
                    intent.putExtra("SCRIPTURE_DISPLAY", verseText_Display.toString().trim());
                    homeActivity.startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single-text version of prepareVersesArray, used for copying and for notes. It has the same
     * sorting, footer rules and flags, keeps the Strong's tokens, and likewise clears the
     * selection and returns null when it is empty.
     */
    public String[] prepareVerses(boolean isAddEmptyLine) {
        String[] data = new String[4];
        try {
            if (selectedVersesList.isEmpty())
                return null;
            CommonUtils.VerseComparator comp = new CommonUtils.VerseComparator();
            Collections.sort(selectedVersesList, comp);
            StringBuilder stringBuilder = new StringBuilder();
            for (int z = 0; z < selectedVersesList.size(); z++) {
                stringBuilder.append(selectedVersesList.get(z).data);
                if (isAddEmptyLine)
                    stringBuilder.append("\n");
            }
            String footerText = "";
            if (selectedVersesList.size() == 1) {
                data[2] = "0";
                data[3] = "0";
                ChapterData chapterData = selectedVersesList.get(0);
                String shortName = CommonUtils.getProductSKU(homeActivity, homeActivity.getSelectedBibleID());
                String BookId = chapterData.bid;
                String chapterId = chapterData.cid;
                String verseId = chapterData.verseId;
                String deepLinkURL = CommonUtils.getDeepLinkUrl(BookId, chapterId, verseId, shortName);
                String rorBibleTitle = CommonUtils.getRORBibleShortTitle(homeActivity, homeActivity.getSelectedBibleID());
                footerText = chapterData.bid + " " + chapterData.cid + ":" + chapterData.verseId + " - (" + rorBibleTitle + ")";
                if (!isAddEmptyLine) {
                    footerText += "\n";
                    footerText = footerText + "ROR Bible+ - " + deepLinkURL + "." + rorBibleTitle;
                }
            } else {
                data[2] = "1";
                ChapterData chapterData = selectedVersesList.get(0);
                ChapterData chapterData_Last = selectedVersesList.get(selectedVersesList.size() - 1);
                String shortName = CommonUtils.getProductSKU(homeActivity, homeActivity.getSelectedBibleID());
                String BookId = chapterData.bid;
                String chapterId = chapterData.cid;
                String verseId = chapterData.verseId;
                String deepLinkURL = CommonUtils.getDeepLinkUrl(BookId, chapterId, verseId, shortName);
                String rorBibleTitle = CommonUtils.getRORBibleShortTitle(homeActivity, homeActivity.getSelectedBibleID());
                if (CommonUtils.isVersesInOrder(chapterDataList, selectedVersesList)) {
                    deepLinkURL += "-" + chapterData_Last.verseId;
                    footerText = chapterData.bid + " " + chapterData.cid + ":" + chapterData.verseId + "-" + chapterData_Last.verseId + " - (" + rorBibleTitle + ")";
                    data[3] = "1";
                } else {
                    for (int z = 1; z < selectedVersesList.size(); z++) {
                        deepLinkURL += "," + selectedVersesList.get(z).verseId;
                    }

                    footerText = chapterData.bid + " " + chapterData.cid + ":" + chapterData.verseId;
                    for (int z = 1; z < selectedVersesList.size(); z++) {
                        footerText += "," + selectedVersesList.get(z).verseId;
                    }
                    footerText += " - (" + rorBibleTitle + ")";
                    data[3] = "2";
                }
                if (!isAddEmptyLine) {
                    footerText += "\n";
                    footerText = footerText + "ROR Bible+ - " + deepLinkURL + "." + rorBibleTitle;
                }
            }
            selectedVersesList.clear();
            String data_String = stringBuilder.toString();
            String ending = "D";
            while (data_String.endsWith(ending)) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);//Remove last D command
                data_String = stringBuilder.toString();
            }
            data[0] = stringBuilder.toString();
            data[1] = footerText;
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies the verses and footer, separated by a blank line, to the clipboard as plain text; an
     * empty selection does nothing.
     */
    public void copyVerses() {
        try {
            String data[] = prepareVerses(false);
            if (data == null)
                return;
            String footerText2 = data[0] + "\n\n" + data[1];
            ClipboardManager clipboard = (ClipboardManager) homeActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("verseText", footerText2);
            clipboard.setPrimaryClip(clip);
            CommonUtils.showAlert(homeActivity, "Contents copied to clipboard.", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Verses are joined with newlines here, so the footer has no deep-link line. The text, footer
     * and flags are stored in preferences for the notes screen, which is then shown.
     */
    public void shareNotes() {
        final String data[] = prepareVerses(true);
        if (data == null)
            return;
        UserPreferences.getInstance(homeActivity).saveNotesScriptureBibleId(CommonUtils.getProductSKU(homeActivity, homeActivity.getSelectedBibleID()));
        UserPreferences.getInstance(homeActivity).saveNotesScriptureVerseContent(data[0]);
        UserPreferences.getInstance(homeActivity).saveNotesScriptureFotterContent(data[1]);
        UserPreferences.getInstance(homeActivity).setNotesScriptureMutliVerse(data[2].equalsIgnoreCase("1") ? true : false);
        UserPreferences.getInstance(homeActivity).setNotesScriptureVerseType(data[3]);
        homeActivity.showNotes();
        homeActivity.refreshScreen("Loading Highlighted Scriptures ..");
    }

    /**
     * Toggles a highlight for a single verse. An existing record is deleted, logged in the
     * deleted-data table and its background cleared; otherwise a record is added with the current
     * highlight colour, painted, and counted in analytics. Nothing happens before the text view
     * has a layout.
     */
    private void highlightVerse(View view, ChapterData data) {
        try {
            highlightDBHelper = new HighlightDBHelper(homeActivity);
            TextView tv = (TextView) view;
            Spannable spannable = (Spannable) tv.getText();
            Layout layout = tv.getLayout();
            if (layout != null) {
                // The background covers the text without trailing whitespace, so the appended
                // newline is not painted.
                int len = com.quarovan.rorbibleipadadhoc.BibleInfiniteVerseFragment.trimTrailingWhitespace(tv.getText()).length();
                String refstring = data.bid + " " + data.cid + ":" + data.verseId;
                String where = "HighlightsTitle" + "= ?" + " AND iBookId = ?";
                List<HighlightEntity> highList = highlightDBHelper.read(null, where, new String[]{refstring, homeActivity.getSelectedBibleID()}, null);

                if (highList != null && !highList.isEmpty()) {
                    HighlightEntity e = highList.get(0);
                    highlightDBHelper.delete(e);
                    insertInDeletedRecords(e);
                    spannable.setSpan(new BackgroundColorSpan(0), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    spannable.setSpan(new BackgroundColorSpan(UserPreferences.getInstance(homeActivity).getHighlightColor()), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    HighlightEntity highlightEntity = new HighlightEntity();
                    highlightEntity.HighlightsDate = CommonUtils.getCurrentGMTDateinIOSFormat();
                    highlightEntity.chapter = data.cid;
                    highlightEntity.verse = data.verseId;
                    highlightEntity.SupportingLink = data.bid;
                    highlightEntity.FontColor = String.valueOf(UserPreferences.getInstance(homeActivity).getHighlightColor());
                    highlightEntity.detailItem = data.bid;
                    highlightEntity.HighlightsTitle = data.bid + " " + data.cid + ":" + data.verseId;
                    highlightEntity.iBookId = homeActivity.getSelectedBibleID();
                    highlightEntity.vXmlBookName = data.bookAddName;

                    highlightDBHelper.insert(highlightEntity);
                    analyticsManager.logEvent(new EventType.EventCount("verses_highlighted"));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Bookmarks each selected verse with a title that is not already bookmarked for this Bible,
     * and counts the inserts that return a positive id. The link is stored as
     * "BibleReaderFragment#bid#cid#verseId". The snackbar reports success if any insert worked, or
     * that the verses were already bookmarked. The selection is left as it is.
     */
    public void bookMarkMultipleVerses() {
        try {
            if (selectedVersesList.isEmpty())
                return;
            BookmarkDBHelper bookmarkDBHelper = new BookmarkDBHelper(homeActivity);
            int count = 0;
            String bookMarkTitle = null;
            String verseTitle = "";
            ArrayList<Integer> list = new ArrayList<>();
            for (ChapterData data : selectedVersesList) {
                bookMarkTitle = data.getTitle();
                // The message prefix "bid cid:" comes from the first selected verse; onClick keeps
                // all selected verses within one chapter.
                if (TextUtils.isEmpty(verseTitle))
                    verseTitle = data.bid + " " + data.cid + ":";
                if (TextUtils.isEmpty(bookMarkTitle)) {
                    continue;
                } else {
                    String where = "BookMarkTitle" + "= ?" + " AND iBookId = ?";
                    List<BookmarkEntity> highList = bookmarkDBHelper.read(null, where, new String[]{bookMarkTitle, homeActivity.getSelectedBibleID()}, null);

                    if (highList != null && !highList.isEmpty())
                        continue;
                    BookmarkEntity bookmarkEntity = new BookmarkEntity();
                    bookmarkEntity.BookMarkTitle = bookMarkTitle;
                    bookmarkEntity.BookMarkDate = CommonUtils.getCurrentGMTDateinIOSFormat();
                    bookmarkEntity.SupportingLink = BibleReaderFragment.class.getSimpleName() + "#" + data.bid + "#" + data.cid + "#" + data.verseId;
                    bookmarkEntity.iBookId = homeActivity.getSelectedBibleID();
                    bookmarkEntity.vXmlBookName = homeActivity.getSelectedBibleName();

                    try {
                        list.add(Integer.parseInt(data.verseId.trim()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    long id2 = bookmarkDBHelper.insert(bookmarkEntity);
                    analyticsManager.logEvent(new EventType.EventCount("verses_bookmarked"));
                    if (id2 > 0) {
                        count++;
                    }
                }
            }
            if (count > 0) {
                Collections.sort(list);
                String date = CommonUtils.parseDate(CommonUtils.getCurrentGMTDateinIOSFormat());
                String msg = verseTitle + " " + android.text.TextUtils.join(",", list) + " has been successfully bookmarked! \n" + date;
                try {
                    SpannableString ss = new SpannableString(msg);
                    ss.setSpan(new AbsoluteSizeSpan(getActivity().getResources().getDimensionPixelSize(R.dimen.date_text_size)), msg.indexOf(date), msg.indexOf(date) + date.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    homeActivity.refreshScreen("Loading Highlighted Scriptures ..");
                    CommonUtils.setSnackBar(rootView, "Bible verse has been bookmarked!");
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.setSnackBar(rootView, "Bible verse has been bookmarked!");
                }
            } else {
                CommonUtils.setSnackBar(rootView, "Bible verse(s) already bookmarked!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the colour picker; the chosen colour applies to each selected verse with a non-empty
     * title that is not yet highlighted. Existing highlights are not changed or removed, and the
     * screen is refreshed afterwards.
     */
    public void highlightMultipleVerses() {
        try {
            if (selectedVersesList.isEmpty())
                return;
            CommonUtils.showHiglightColorWindow(homeActivity, rootView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HighlightDBHelper highlightDBHelper = new HighlightDBHelper(homeActivity);
                    for (ChapterData data : selectedVersesList) {
                        String refstring = data.getTitle();
                        if (TextUtils.isEmpty(refstring))
                            continue;
                        String where = "HighlightsTitle" + "= ?" + " AND iBookId = ?";
                        List<HighlightEntity> highList = highlightDBHelper.read(null, where, new String[]{refstring, homeActivity.getSelectedBibleID()}, null);
                        if (highList != null && !highList.isEmpty())
                            continue;
                        HighlightEntity highlightEntity = new HighlightEntity();
                        highlightEntity.HighlightsDate = CommonUtils.getCurrentGMTDateinIOSFormat();
                        highlightEntity.chapter = data.cid;
                        highlightEntity.verse = data.verseId;
                        highlightEntity.SupportingLink = data.bid;
                        highlightEntity.FontColor = String.valueOf(UserPreferences.getInstance(homeActivity).getHighlightColor());
                        highlightEntity.detailItem = data.bid;
                        highlightEntity.HighlightsTitle = refstring;
                        highlightEntity.iBookId = homeActivity.getSelectedBibleID();
                        highlightEntity.vXmlBookName = homeActivity.getSelectedBibleName();
                        highlightDBHelper.insert(highlightEntity);

                    }
                    homeActivity.refreshScreen("Loading Highlighted Scriptures ..");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the page's items off the UI thread; the parser reports its results through
     * onChapterLoaded. onPostExecute then shapes the list and lays out the page on the UI thread.
     */
    private class ParserTask extends AsyncTask<Boolean, String, String> {
        @Override
        protected String doInBackground(Boolean... params) {
            RORBibleParser parser = new RORBibleParser();
            try {
                // The parser receives the last New Testament name and the first Old Testament name
                // as boundaries.
                String newTestamentsName = homeActivity.getNewTestamentsFullNamesArray()[homeActivity.getNewTestamentsFullNamesArray().length - 1];
                String oldTestamentsName = homeActivity.getOldTestamentsFullNamesArray()[0];
                // In bottom mode parsing starts up to MAX_PREVIOUS_VERSE_COUNT verses before
                // bid/cid/id, with both headings forced on. If no earlier position is found,
                // nothing is parsed and the list stays as it was.
                if (addFromBottom) {
                    ArrayList<String> list = homeActivity.getPreviousRootVerseDetailsMainBible(bid, cid, id, CommonUtils.MAX_PREVIOUS_VERSE_COUNT);
                    if (!list.isEmpty() && !TextUtils.isEmpty(list.get(0))) {
                        showBook = true;
                        showChapter = true;
                        parser.loadVersesFromFileParts(list.get(0), list.get(1), list.get(2), CommonUtils.MAX_VERSE_COUNT, BibleInfiniteVerseFragment.this, showChapter, showBook, homeActivity.getSelectedBibleFilePath(), newTestamentsName, oldTestamentsName, addFromBottom, true);

                    }
                } else {
                    parser.loadVersesFromFileParts(bid, cid, id, CommonUtils.MAX_VERSE_COUNT, BibleInfiniteVerseFragment.this, showChapter, showBook, homeActivity.getSelectedBibleFilePath(), newTestamentsName, oldTestamentsName, addFromBottom, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            ArrayList<ChapterData> tempChapterData = new ArrayList<>(chapterDataList);
            // Reverses the list and drops items from the front until the start verse is reached.
            // The list then begins at the start verse and runs backward. If the start verse is not
            // among the items, the list ends up empty.
            if (addFromBottom) {
                Collections.reverse(tempChapterData);
                ListIterator<ChapterData> iterator = tempChapterData.listIterator();
                boolean isDataContained = false;
                while (iterator.hasNext()) {
                    ChapterData chapterData = iterator.next();
                    isDataContained = chapterData.dataType == 3 && chapterData.bid.equalsIgnoreCase(bid) && chapterData.cid.equalsIgnoreCase(cid) && chapterData.verseId.equalsIgnoreCase(id);
                    if (isDataContained)
                        break;
                    iterator.remove();
                }
            }
            chapterDataList = new ArrayList<>();
            int inspaCount = 0;
            // Each article entry becomes several rows, alternating between entries: an even one
            // gets header, title, author and read/play (number 1), an odd one gets title, author,
            // read/play and footer (number 2). Two entries in a row therefore give the eight-row
            // block that the split code's removeCount table and its eight-entry carry rely on.
            for (ChapterData chapterData : tempChapterData) {
                if (chapterData.dataType == 4) {
                    boolean isEven = inspaCount % 2 == 0;
                    if (isEven) {
                        ChapterData chapterData_Even = new ChapterData(chapterData);
                        chapterData_Even.inspDataType = 1;
                        chapterDataList.add(chapterData_Even);
                    }
                    ChapterData chapterData_Even = new ChapterData(chapterData);
                    chapterData_Even.inspDataType = 2;
                    chapterData_Even.inspaArticleNumber = isEven ? 1 : 2;
                    chapterDataList.add(chapterData_Even);

                    ChapterData chapterData_Even_1 = new ChapterData(chapterData);
                    chapterData_Even_1.inspDataType = 3;
                    chapterData_Even_1.inspaArticleNumber = isEven ? 1 : 2;
                    chapterDataList.add(chapterData_Even_1);

                    ChapterData chapterData_Even_2 = new ChapterData(chapterData);
                    chapterData_Even_2.inspDataType = 4;
                    chapterData_Even_2.inspaArticleNumber = isEven ? 1 : 2;
                    chapterDataList.add(chapterData_Even_2);

                    if (!isEven) {
                        ChapterData chapterData_Even_3 = new ChapterData(chapterData);
                        chapterData_Even_3.inspDataType = 5;
                        chapterDataList.add(chapterData_Even_3);
                    }
                    inspaCount++;
                } else
                    chapterDataList.add(chapterData);
            }
            // The list is complete at this point, so the page can be laid out on the UI thread.
            loadVerseData();
        }
    }
}
