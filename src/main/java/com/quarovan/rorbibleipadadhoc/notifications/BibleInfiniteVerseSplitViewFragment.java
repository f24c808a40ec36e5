/*
 * Lays out one page of a paged split-view Bible reader. A background parse fills chapterDataList
 * with book, chapter, verse, section-header and article items, and these are added to the page one
 * at a time until it is full. Each item view built by addBibleVerses registers this fragment as a
 * global-layout listener, so every layout pass runs onGlobalLayout. That step measures the columns
 * and either appends the next item or, on overflow, trims the last verse to its visible lines and
 * stores the hidden rest and the next starting verse in the host BibleReaderFragment's
 * per-position split-view data. Pages fill top-down in leftLayout/rightLayout, or bottom-up in the
 * two RelativeLayout columns when the host's data sets addFromBottom, and verse text also gets
 * note markers, tap-to-highlight, strong-number entries and reference markers.
 */
package com.quarovan.rorbibleipadadhoc.notifications;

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

import com.quarovan.rorbibleipadadhoc.InspirationArticlePopupActivity;
import com.quarovan.rorbibleipadadhoc.InspirationAudioPlayerPage3Activity;
import com.quarovan.rorbibleipadadhoc.Interfaces.BibleSplitViewFragmentsInterface;
import com.quarovan.rorbibleipadadhoc.PopupActivity;
import com.quarovan.rorbibleipadadhoc.R;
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
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONObject;

public class BibleInfiniteVerseSplitViewFragment extends Fragment implements UpdateableFragment, ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener, ChapterListener
{
    /**
     * Verses that have a note, one ChapterData per verse, filled by getAllNotes; getText scans it
     * to decide whether a verse shows the note marker.
     */
    private Set<ChapterData> chapterDataSet;
    /**
     * Key "bid cid:verse" mapped to the NoteID of the note covering that verse; when several notes
     * cover one verse, the last one read wins.
     */
    private HashMap<String, String> chapterDataStringHashMap;
    private BibleSplitViewFragmentsInterface bibleSplitViewFragmentsInterface;
    private View rootView;
    /**
     * String form of currentPos, returned by getDisplayText and shown by loadTextView.
     */
    private String text;
    /**
     * This page's index in the host's split-view pager, taken from the "position" argument; the
     * neighbouring pages whose data this page writes are currentPos - 1 and currentPos + 1.
     */
    private int currentPos;
    private View mainLayout;
    /**
     * The most recently built item container; the get* builders replace it, and showData,
     * onGlobalLayout and the add-from methods attach it to a column.
     */
    private LinearLayout currentBibleView;
    /**
     * Top-down columns: leftLayout fills first, then rightLayout when two-column display is on.
     */
    private LinearLayout leftLayout;
    /**
     * Bottom-up columns whose children are stacked with RelativeLayout ABOVE rules;
     * rightLayout_Relative fills first, then leftLayout_Relative.
     */
    private RelativeLayout leftLayout_Relative;
    private RelativeLayout rightLayout_Relative;
    private LinearLayout rightLayout;
    /**
     * Host pager fragment; it holds the per-position split-view parser data, the header views, the
     * bookmark icon and the bible layout settings used throughout.
     */
    private BibleReaderFragment bibleReaderFragment;
    /**
     * Set by update(); makes the page-complete step remove any stored data for the next position
     * before writing the new data, and is cleared right after.
     */
    private boolean isUpdate = false;
    private boolean isUpdateNext = false;

    private BookEntity bookEntity;

    private HighlightDBHelper highlightDBHelper;
    private NotesDBHelper notesDBHelper;
    private MyProgressDialog customProgressDialog;
    private NotificationHome homeActivity;
    /**
     * Reference of the verse this page starts from (book, chapter, verse id), taken from the
     * arguments or from the host's parser data.
     */
    private String bid;
    private String cid;
    private String id;
    /**
     * Reference where the following page should begin; getText sets it to each verse as it is
     * built, and the overflow step recomputes it from the last fully shown item.
     */
    private String next_bid;
    private String next_cid;
    private String next_id;
    /**
     * Verse whose hidden part is carried in leftText; shown first on the page, and on overflow
     * passed on to the next page's data.
     */
    public ChapterData nextVerseData;
    /**
     * Passed to the parser and to the next page's data; the overflow step clears the matching flag
     * when the page ends on a book or chapter heading.
     */
    public boolean showBook = true;
    public boolean showChapter = true;
    public boolean addToHistory = true;
    /**
     * Hidden rest of a verse cut at a page end; showData shows it as the first view of the page
     * and then clears it.
     */
    public String leftText = "";
    /**
     * From the user's two-column preference and forced false in landscape by loadVerseView; when
     * false only one column gets width and any overflow ends the page.
     */
    private boolean isTwoColumnDisplay = true;
    /**
     * Mirrors setUserVisibleHint; handleChapterData writes the host header only while this is
     * true.
     */
    private boolean isVisibleToUser = false;
    /**
     * Copied from the host's parser data; selects bottom-up filling in the RelativeLayout columns
     * instead of top-down filling.
     */
    private boolean addFromBottom = false;
    /**
     * Items to lay out on this page in display order; replaced by onChapterLoaded and rebuilt by
     * ParserTask.onPostExecute, which expands article items into rows.
     */
    private ArrayList<ChapterData> chapterDataList = new ArrayList<>();
    /**
     * 1-based index of the item being laid out; each item view gets the same number as id, so
     * chapterDataList.get(view.getId() - 1) finds its item again.
     */
    private int viewIdLeft = 1;
    /**
     * Cached column height and summed child heights used by isViewVisible; both are reset to 0
     * whenever a zero-height child is seen.
     */
    private int height_Parent = 0;
    private int height_Children = 0;
    private boolean isNightMode;
    /**
     * One-shot flags set by a reference tap, a strong-number tap and a long press; the verse touch
     * handler consumes one of them on ACTION_UP so that gesture does not also toggle the
     * highlight.
     */
    private boolean refItemClicked = false;
    private boolean strongTextClicked = false;
    private boolean showPopupWindow = false;
    PopupWindow popupWindow;

    @Override
    public void update(UpdateData updateData)
    {
        // Rebuilds the page from its stored bid/cid/id: items and carried text are dropped, the
        // next reference is blanked, headings are turned back on and a new parse starts. History
        // stays off for the rebuilt page, and isUpdate makes its next overflow replace what is
        // stored for the next position.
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
        loadChapterData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The activity must be a NotificationHome whose current fragment is a BibleReaderFragment,
        // or these casts throw. notesDBHelper is created before getBundleData because getAllNotes
        // reads notes through it.
        homeActivity = (NotificationHome) getActivity();
        bibleReaderFragment = (BibleReaderFragment) homeActivity.getCurrentFragment();
        notesDBHelper = new NotesDBHelper(getContext());
        if (customProgressDialog != null && customProgressDialog.isShowing())
        {
            customProgressDialog.dismiss();
        }
        getBundleData();
        highlightDBHelper = new HighlightDBHelper(homeActivity);
        text = String.valueOf(currentPos);
        Log.d("chapter", "split");
    }

    private void getBundleData()
    {
        // Arguments must exist and hold "position" and a BookEntity under BUNDLE_BOOK_ENTITY,
        // since getAllNotes reads bookEntity.ProductSKU. A starting reference is optional; without
        // it bid stays null and onViewCreated takes the start from the host's parser data instead.
        Bundle bundle = getArguments();
        currentPos = bundle.getInt("position");
        bookEntity = (BookEntity) bundle.getSerializable("BUNDLE_BOOK_ENTITY");
        getAllNotes();
        if (bundle.containsKey("BUNDLE_BOOK_ID"))
        {
            bid = bundle.getString("BUNDLE_BOOK_ID");
            cid = bundle.getString("BUNDLE_CHAPTER_ID");
            id = bundle.getString("BUNDLE_VERSE_ID");
            Log.d("chapter", bid);
            Log.d("chapter", cid);
            Log.d("chapter", id);
        }
    }

    public String getDisplayText()
    {
        return text;
    }

    public int getPosition()
    {
        return currentPos;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        rootView = loadVerseView(inflater, container);
        mainLayout = rootView.findViewById(R.id.mainLayout);
        String whereQuery = "ProductId=" + "\"" + "2" + "\"";
        // The split view is tied to product "2": the host is told so, and that product's book row
        // is read from the book table.
        bibleReaderFragment.setSelectedSplitViewBibleID("2");

        BookDBHelper productDBHelper = new BookDBHelper(homeActivity);
        List<BookEntity> booksList = productDBHelper.read(null, whereQuery, null, null);
        BookEntity bookEntity = booksList.get(0);

        // Night mode of the "bottom" preference set paints the page black; otherwise the
        // background colour is cleared to 0, which is transparent.
        isNightMode = UserPreferences.getInstance(homeActivity).isNightMode("bottom");
        if (isNightMode)
            mainLayout.setBackgroundColor(Color.BLACK);
        else
            mainLayout.setBackgroundColor(0);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // A page with no items either takes its start from the host's parser data (no bid in the
        // arguments) or parses straight from the argument reference. When items survive a view
        // rebuild, the old column children are dropped and the host's data is applied again.
        if (chapterDataList.isEmpty())
        {
            if (TextUtils.isEmpty(bid))
                addVersesInBackground(bibleReaderFragment);
            else loadChapterData();
        } else
        {
            if (leftLayout != null)
            {
                leftLayout.removeAllViews();
            }
            if (rightLayout != null)
            {
                rightLayout.removeAllViews();
            }
            if (leftLayout_Relative != null)
            {
                leftLayout_Relative.removeAllViews();
            }
            if (rightLayout_Relative != null)
            {
                rightLayout_Relative.removeAllViews();
            }
            addVersesInBackground(bibleReaderFragment);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Re-applies the host's parser data each time the page becomes visible after its view
        // exists; a failed host lookup only skips the refresh.
        if (this.isVisibleToUser && rootView != null)
        {
            BibleReaderFragment fragment = null;
            try
            {
                fragment = (BibleReaderFragment) homeActivity.getCurrentFragment();
            } catch (Exception e)
            {
            }
            if (fragment == null)
                return;
            addVersesInBackground(fragment);
        }
    }

    public void addVersesInBackground(BibleReaderFragment bibleReaderFragment)
    {
        // The host stores each page's start in the next_* fields of that page's data, written by
        // the previous page's overflow step; with no data for this position yet nothing happens.
        BibleReaderFragment.ParserData parserData = bibleReaderFragment.getParserDataSplitView(currentPos);
        if (parserData == null)
            return;
        bibleReaderFragment.updateSplitViewBibleBookMark(parserData);
        addFromBottom = parserData.addFromBottom;
        // First visit: the start comes from the data and a parse is started.
        if (chapterDataList.isEmpty())
        {
            getNextPageDetails(parserData);
            loadChapterData();
        } else if (addFromBottom)
        {
            // Bottom-up page already laid out: only the host header and left split data are
            // refreshed. Otherwise the existing items are laid out again from the data's
            // reference.
            if (leftLayout_Relative != null && leftLayout_Relative.getChildCount() != 0)
            {
                handleChapterData(bid, cid, id);
                bibleReaderFragment.setLeftSpiltData();
            } else
            {
                getPreviousPageDetails(parserData);
                loadVerseData();
                bibleReaderFragment.setLeftSpiltData();
            }
        } else
        {
            // Same check for top-down pages, using the left linear column.
            if (leftLayout != null && leftLayout.getChildCount() != 0)
            {
                handleChapterData(bid, cid, id);
                bibleReaderFragment.setLeftSpiltData();
            } else
            {
                getPreviousPageDetails(parserData);
                loadVerseData();
                bibleReaderFragment.setLeftSpiltData();
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState)
    {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    private void getNextPageDetails(BibleReaderFragment.ParserData parserData)
    {
        // Copies a page's start, carried text and heading flags from the host data. This page's
        // own next_* are cleared until its own overflow computes them, and isUpdateNext keeps an
        // existing bid/cid/id.
        addToHistory = parserData.addToHistory;
        if (!isUpdateNext)
        {
            bid = parserData.next_bid;
            cid = parserData.next_cid;
            id = parserData.next_id;
        }
        next_bid = "";
        next_cid = "";
        next_id = "";
        leftText = parserData.leftText;
        nextVerseData = parserData.nextVerseData;
        showBook = parserData.showBook;
        showChapter = parserData.showChapter;
    }

    private void getPreviousPageDetails(BibleReaderFragment.ParserData parserData)
    {
        // Same copy as getNextPageDetails except that history is always off and the start is
        // always overwritten.
        addToHistory = false;
        bid = parserData.next_bid;
        cid = parserData.next_cid;
        id = parserData.next_id;
        next_bid = "";
        next_cid = "";
        next_id = "";
        leftText = parserData.leftText;
        nextVerseData = parserData.nextVerseData;
        showBook = parserData.showBook;
        showChapter = parserData.showChapter;
    }

    private void getPageDetails(BibleReaderFragment.ParserData parserData)
    {
        // Copies both the page's own reference (bid/cid/id) and its next reference exactly as
        // stored, without clearing next_*.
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

    private void loadChapterData()
    {
        // No parse starts while the progress dialog is showing; otherwise ParserTask runs on
        // AsyncTask's thread-pool executor rather than the default serial one.
        if (customProgressDialog != null && customProgressDialog.isShowing())
            return;
        new ParserTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onChapterLoaded(ArrayList<ChapterData> chapterData, String next_bid, String next_cid, String next_id)
    {
        // Parser callback: keeps a copy of the parsed items and the reference where parsing
        // stopped; ParserTask.onPostExecute then filters and expands this list.
        this.chapterDataList = new ArrayList<>(chapterData);
        this.next_bid = next_bid;
        this.next_cid = next_cid;
        this.next_id = next_id;
    }

    private void loadVerseData()
    {
        // The host header is updated before the columns are rebuilt; showData then starts the
        // layout chain.
        handleChapterData(bid, cid, id);
        showData();
    }

    private void handleChapterData(String bid_SplitBible, String cid_SplitBible, String id_SplitBible)
    {
        // A failed host lookup leaves the reference null; the following try then fails and is only
        // logged, so the header update is skipped.
        BibleReaderFragment bibleReaderFragment = null;
        try
        {
            bibleReaderFragment = (BibleReaderFragment) homeActivity.getCurrentFragment();
        } catch (Exception e)
        {
        }
        try
        {
            bibleReaderFragment.getMainViewPagerCurrentPosition();

            ChapterData dataFirst1 = null;
            boolean isVerseFound = false;
            // Only the visible page writes the host header, so off-screen neighbours in the pager
            // do not overwrite it.
            if (!isVisibleToUser)
                return;

            // Bottom-up pages report the first verse found in the laid-out relative columns rather
            // than the passed reference, and write nothing when no verse view exists yet.
            if (addFromBottom)
            {
                if (leftLayout != null)
                {
                    dataFirst1 = getFirstIndexData();
                    if (dataFirst1 != null)
                    {
                        bid_SplitBible = dataFirst1.bid;
                        cid_SplitBible = dataFirst1.cid;
                        id_SplitBible = dataFirst1.verseId;
                        isVerseFound = true;
                    }
                }
                if (!isVerseFound)
                    return;
            }

            // Example: bid "1", cid "3", id "16" gives "1 3:16", which CommonUtils.getShortTitle
            // turns into the HTML shown in the host's split-view title.
            String title = bid_SplitBible + " " + cid_SplitBible + ":" + id_SplitBible;

            Log.d("Title", title);

            String referenceText = CommonUtils.getShortTitle(homeActivity, bibleReaderFragment.getSelectedBibleID(), title, false);
            bibleReaderFragment.txt_chapter_verse_SplitView.setText(Html.fromHtml(referenceText), TextView.BufferType.SPANNABLE);
            // The host keeps the shown reference, and the bookmark icon is recomputed from it.
            bibleReaderFragment.bid_SplitBible = bid_SplitBible;
            bibleReaderFragment.cid_SplitBible = cid_SplitBible;
            bibleReaderFragment.id_SplitBible = id_SplitBible;

            bibleReaderFragment.img_bookmark.setBackgroundResource(bibleReaderFragment.isBookMarked() ? R.drawable.bookmark_on : R.drawable.bookmark_off);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    public void showData()
    {
        // Binds and empties all four columns and restarts at item 1; every column gets this
        // fragment as click listener, so taps on empty space also reach onClick.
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

        // With no items nothing is added and no layout listener is registered, so the fill chain
        // never starts.
        if (chapterDataList.isEmpty())
            return;

        if (addFromBottom)
        {
            if (!isTwoColumnDisplay)
            {
                LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) rightLayout_Relative.getLayoutParams();
                textParams.weight = 0;
                leftLayout_Relative.setLayoutParams(textParams);

                textParams = (LinearLayout.LayoutParams) leftLayout_Relative.getLayoutParams();
                textParams.weight = 1;
                rightLayout_Relative.setLayoutParams(textParams);
            }

            // Bottom-up pages use only the relative columns.
            leftLayout_Relative.setVisibility(View.VISIBLE);
            rightLayout_Relative.setVisibility(View.VISIBLE);
            leftLayout.setVisibility(View.GONE);
            rightLayout.setVisibility(View.GONE);

            // A verse remainder carried from the neighbouring page is shown first as its own VERSE
            // view, tagged with its ChapterData; it registers no layout listener, and the carried
            // fields are cleared afterwards.
            if (!TextUtils.isEmpty(leftText))
            {
                currentBibleView = new LinearLayout(homeActivity);
                currentBibleView.setLayoutParams(getLayoutParams());
                currentBibleView.setTag("VERSE");
                LayoutInflater inflater = LayoutInflater.from(homeActivity);
                View firstView = inflater.inflate(R.layout.layout_bibleverse, null);
                firstView.setTag(nextVerseData);
                TextView txt_bible_text = firstView.findViewById(R.id.txt_bible_text);
                txt_bible_text.setText(leftText);
                setVerseProperties(txt_bible_text);
                setSpannableBibleText(txt_bible_text, nextVerseData, leftText);
                currentBibleView.addView(firstView);
                rightLayout_Relative.addView(currentBibleView);
                leftText = "";
                nextVerseData = null;
            }

            // Builds item 1 into currentBibleView; its layout listener drives the rest of the fill
            // through onGlobalLayout.
            addBibleVerses(viewIdLeft);
            rightLayout_Relative.addView(currentBibleView);
        } else
        {
            // Single-column: the left column takes all the width (weight 1) and the right none.
            if (!isTwoColumnDisplay)
            {
                LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) leftLayout.getLayoutParams();
                textParams.weight = 1;
                leftLayout.setLayoutParams(textParams);

                textParams = (LinearLayout.LayoutParams) rightLayout.getLayoutParams();
                textParams.weight = 0;
                rightLayout.setLayoutParams(textParams);
            }

            leftLayout_Relative.setVisibility(View.GONE);
            rightLayout_Relative.setVisibility(View.GONE);
            leftLayout.setVisibility(View.VISIBLE);
            rightLayout.setVisibility(View.VISIBLE);

            // Same carried-remainder view, here at the top of the left column.
            if (!TextUtils.isEmpty(leftText))
            {
                currentBibleView = new LinearLayout(homeActivity);
                currentBibleView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                currentBibleView.setTag("VERSE");
                LayoutInflater inflater = LayoutInflater.from(homeActivity);
                View firstView = inflater.inflate(R.layout.layout_bibleverse, null);
                firstView.setTag(nextVerseData);
                TextView txt_bible_text = firstView.findViewById(R.id.txt_bible_text);
                txt_bible_text.setText(leftText);
                setVerseProperties(txt_bible_text);
                setSpannableBibleText(txt_bible_text, nextVerseData, leftText);
                currentBibleView.addView(firstView);
                leftLayout.addView(currentBibleView);
                leftText = "";
                nextVerseData = null;
            }

            addBibleVerses(viewIdLeft);
            leftLayout.addView(currentBibleView);
        }
    }


    @Override
    public void onClick(View view)
    {
        // Any tap on the page or an item closes the host's library view, and a search grid opened
        // from the split view is hidden once, resetting its flag.
        bibleReaderFragment.hideLibraryView();
        if(homeActivity.isSearchfromSplitView)
        {
            homeActivity.hideGrid();
            homeActivity.isSearchfromSplitView = false;
        }
    }

    private View loadVerseView(LayoutInflater inflater, ViewGroup container)
    {
        // Two-column display comes from the user's "bottom" preference but is turned off whenever
        // the host reports landscape; if the host cannot be reached the error is logged and the
        // preference value stays.
        View rootView = inflater.inflate(R.layout.bible_reader_viewpager_layout_notification, container, false);
        isTwoColumnDisplay = UserPreferences.getInstance(homeActivity).isTwoColumnDisplay("bottom");
        try
        {
            bibleReaderFragment = (BibleReaderFragment) homeActivity.getCurrentFragment();
            if (bibleReaderFragment.currentOrientation == BibleReaderFragment.Orientation.LANDSCAPE)
                isTwoColumnDisplay = false;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return rootView;
    }

    private View loadTextView()
    {
        // Builds a plain red TextView showing the page number text.
        TextView textView = new TextView(homeActivity);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setText(text);
        textView.setTextSize(30);
        textView.setTextColor(Color.RED);
        return textView;
    }

    private void addBibleVerses(final int position)
    {
        // position is 1-based: item position - 1 is built into currentBibleView, whose id becomes
        // position. Type codes: 2 book, 1 chapter, 3 verse, 4 article row, 6 section header; any
        // other code builds nothing and leaves currentBibleView as it was.
        final ChapterData chapterData = chapterDataList.get(position - 1);
        switch (chapterData.dataType)
        {
            case 2: // book
                getBook(chapterData, position - 1);
                break;
            case 1: // chapter
                getChapter(chapterData, position - 1);
                break;
            case 3: // verse
                getText(chapterData, position - 1);
                break;
            case 4: // inspiration article
                // Articles are looked up by the item's data as inspa_id; nothing is built when no
                // row matches.
                String whereQuery = "inspa_id = \"" + chapterData.data + "\"";
                InspArticlesDBHelper inspArticlesDBHelper = new InspArticlesDBHelper(homeActivity);
                List<InspaArticleEntity> articleEntities = inspArticlesDBHelper.read(null, whereQuery, null, null);
                if (articleEntities.size() > 0)
                {
                    if (articleEntities.get(0) != null)
                        getInspArticle(position - 1, articleEntities.get(0), chapterData.inspDataType);
                }
                break;
            case 6: // section header
                getSectionHeader(chapterData, position - 1);
                break;
        }
    }

    private int getZeroChildCount(LinearLayout linearLayout)
    {
        // Counts children that have no height yet; the fill loop treats a non-zero count as the
        // last item not fitting. Example: children of heights 120, 80 and 0 give 1.
        int count = 0;
        for (int i = 0; i < linearLayout.getChildCount(); i++)
        {
            int height = linearLayout.getChildAt(i).getHeight();
            if (height == 0)
            {
                count++;
            }
        }
        return count;
    }

    private int getZeroChildCount(RelativeLayout relativeLayout)
    {
        // Same count for the relative columns.
        int count = 0;
        for (int i = 0; i < relativeLayout.getChildCount(); i++)
        {
            int height = relativeLayout.getChildAt(i).getHeight();
            if (height == 0)
            {
                count++;
            }
        }
        return count;
    }

    private int getHeightOfChildren(LinearLayout linearLayout)
    {
        // Sums the heights of measured children, skipping zero heights; e.g. heights 120, 80 and 0
        // sum to 200.
        int height = 0;
        for (int i = 0; i < linearLayout.getChildCount(); i++)
        {
            int childHeight = linearLayout.getChildAt(i).getHeight();
            if (childHeight != 0)
            {
                height += linearLayout.getChildAt(i).getHeight();
            }
        }
        return height;
    }

    private int getHeightOfChildren(RelativeLayout relativeLayout)
    {
        // Same sum for the relative columns.
        int height = 0;
        for (int i = 0; i < relativeLayout.getChildCount(); i++)
        {
            int childHeight = relativeLayout.getChildAt(i).getHeight();
            if (childHeight != 0)
            {
                height += relativeLayout.getChildAt(i).getHeight();
            }
        }
        return height;
    }

    private boolean isViewVisible()
    {
        // Decides whether the last added item fits. It picks the column being filled (left
        // relative once it has children, else right relative; right linear once it has children,
        // else left linear), caches that column's height on first use, re-sums the child heights
        // and returns false when any child has zero height, resetting both caches. Once a previous
        // sum exceeded the cached height the checks are skipped and true is returned.
        if (addFromBottom)
        {
            RelativeLayout relativeLayout;

            if (leftLayout_Relative.getChildCount() > 0)
                relativeLayout = leftLayout_Relative;
            else relativeLayout = rightLayout_Relative;

            if (height_Children <= height_Parent)
            {
                if (height_Parent == 0)
                    height_Parent = relativeLayout.getHeight();
                height_Children = getHeightOfChildren(relativeLayout);
                if (getZeroChildCount(relativeLayout) > 0)
                {
                    height_Children = 0;
                    height_Parent = 0;
                    return false;
                }
            }
        } else
        {
            LinearLayout linearLayout;

            if (rightLayout.getChildCount() > 0)
                linearLayout = rightLayout;
            else linearLayout = leftLayout;

            if (height_Children <= height_Parent)
            {
                if (height_Parent == 0)
                    height_Parent = linearLayout.getHeight();
                height_Children = getHeightOfChildren(linearLayout);

                if (getZeroChildCount(linearLayout) > 0)
                {
                    height_Children = 0;
                    height_Parent = 0;
                    return false;
                }
            }
        }
        return true;
    }

    private int getVisiblePercent(View v)
    {
        // Share of the view's area visible on screen, as a whole percent, or -1 when it or an
        // ancestor is not shown. Example: a 400×200 view with a visible rect of 400×50 gives 100 ×
        // 20000 / 80000 = 25.
        if (v.isShown())
        {
            Rect r = new Rect();
            v.getGlobalVisibleRect(r);
            double sVisible = r.width() * r.height();
            double sTotal = v.getWidth() * v.getHeight();

            return (int) (100 * sVisible / sTotal);
        } else
        {
            return -1;
        }
    }

    @Override
    public void onGlobalLayout()
    {
        // Runs after each layout pass while this listener is registered; with no items there is
        // nothing to measure.
        if (chapterDataList.isEmpty())
            return;
        // The fit test runs before the listener is removed, so each pass handles one step; the
        // next step comes from the listener the next built item registers.
        boolean isViewVisible = isViewVisible();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            currentBibleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else
        {
            //noinspection deprecation
            currentBibleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        // Dispatches to the fill routine of the page's mode.
        if (addFromBottom)
        {
            addFromBottom(isViewVisible);
        } else
        {
            addFromTop(isViewVisible);
        }
    }

    /**
     * Bottom-up counterpart of addFromTop: items run from the target verse backwards and are
     * stacked upwards, right relative column first. While only the right column has items, its
     * last verse is trimmed to keep the visible tail and the hidden head goes to verseTextTemp. A
     * fitting item advances viewIdLeft and adds the next one; an overflow either moves the item to
     * the left column (two-column display) or ends the page and records where the next page
     * starts.
     */
    private void addFromBottom(boolean isFullyVisible)
    {
        Log.d("chapter", "addFromBottom");
        String leftTextTemp = "";
        String verseTextTemp = "";
        // Only while the left column is still empty is the last right-column child examined.
        if (leftLayout_Relative.getChildCount() == 0)
        {
            View viewSecondLastChild = rightLayout_Relative.getChildAt(rightLayout_Relative.getChildCount() - 1);
            String mainTag = (String) viewSecondLastChild.getTag();
            if (mainTag.equalsIgnoreCase("VERSE"))
            {
                Layout layout;
                TextView txt_bible_text;
                try
                {
                    txt_bible_text = viewSecondLastChild.findViewById(R.id.txt_bible_text);
                    String orgText = txt_bible_text.getText().toString().trim();
                    int tempViewId = viewSecondLastChild.getId();
                    // For verse items the full text comes from the item itself, since the TextView
                    // may already hold a trimmed or decorated copy.
                    ChapterData tempChapterData = chapterDataList.get(tempViewId - 1);
                    if (tempChapterData.dataType == 3)
                        orgText = chapterDataList.get(tempViewId - 1).data;
                    // Visible lines: lineStart at the scroll offset, lineEnd at scroll offset plus
                    // height, stepped back one line when that line's bottom lies below the view's
                    // height.
                    int scrollY = txt_bible_text.getScrollY();
                    int height = txt_bible_text.getHeight();
                    layout = txt_bible_text.getLayout();
                    int lineStart = layout.getLineForVertical(scrollY);
                    int lineEnd = layout.getLineForVertical(scrollY + height);
                    if (txt_bible_text.getHeight() < layout.getLineBottom(lineEnd))
                        --lineEnd;

                    int start = txt_bible_text.getLayout().getLineStart(lineStart);
                    int end = txt_bible_text.getLayout().getLineEnd(lineEnd);
                    String text = txt_bible_text.getText().toString();
                    leftTextTemp = orgText.substring(text.length() - end, text.length());
                    leftTextTemp = txt_bible_text.getText().toString().substring(txt_bible_text.getText().toString().length() - leftTextTemp.length()).trim();
                    txt_bible_text.setText(leftTextTemp.trim());
                    // When the kept text is not the whole verse, the item counts as not fitting.
                    if (!leftTextTemp.trim().equalsIgnoreCase(orgText.trim()))
                    {
                        isFullyVisible = false;
                        if (leftLayout_Relative.getChildCount() == 0)
                        {
                            // the visible tail stays here, the hidden head goes to the left column
                            int index = orgText.trim().length() - leftTextTemp.trim().length();
                            // Example: a 100-character verse whose last 40 characters stay visible
                            // gives index 60, the tail from 60 to 100 stays here and the first 60
                            // characters go to verseTextTemp.
                            leftTextTemp = orgText.substring(index);
                            verseTextTemp = orgText.substring(0, index);
                        }
                    }
                    setSpannableBibleText(txt_bible_text, chapterDataList.get(viewIdLeft - 1), leftTextTemp);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        // Fits: move to the next item. When the list is used up, the host's left split-view
        // scrolling is turned off and the fill stops.
        if (isFullyVisible)
        {
            viewIdLeft++;
            if ((viewIdLeft - 1) >= chapterDataList.size())
            {
                updateTitleText();
                bibleReaderFragment.setLeftScrollSplitViewEnabled(false);
                return;
            } else if (leftLayout_Relative.getChildCount() > 0)
            {
                addBibleVerses(viewIdLeft);
                ChapterData chapterData = chapterDataList.get(viewIdLeft - 1);
                if (chapterData.dataType == 3)
                {
                    TextView txt_bible_text = currentBibleView.findViewById(R.id.txt_bible_text);
                    setSpannableBibleText(txt_bible_text, chapterData, txt_bible_text.getText().toString());
                }
                try
                {
                    // addView throws when currentBibleView still has a parent, as when
                    // addBibleVerses built nothing new for the item; the view is then detached and
                    // added again.
                    leftLayout_Relative.addView(currentBibleView);
                } catch (Exception e)
                {
                    ViewGroup viewGroup = (ViewGroup) currentBibleView.getParent();
                    viewGroup.removeView(currentBibleView);
                    leftLayout_Relative.addView(currentBibleView);
                }
            } else
            {
                addBibleVerses(viewIdLeft);
                try
                {
                    rightLayout_Relative.addView(currentBibleView);
                } catch (Exception e)
                {
                    ViewGroup viewGroup = (ViewGroup) currentBibleView.getParent();
                    viewGroup.removeView(currentBibleView);
                    rightLayout_Relative.addView(currentBibleView);
                }
            }
        } else
        {
            // Overflow while only the right column has items.
            if (leftLayout_Relative.getChildCount() == 0)
            {
                // Single column: the page is complete.
                if (!isTwoColumnDisplay)
                {
                    try
                    {
                        ChapterData chapterData = null;
                        // The overflowing item is the last child; the child before it, or the one
                        // before that when it is not a verse, is the one trimmed to its visible
                        // lines.
                        View viewSecondLastChild = rightLayout_Relative.getChildAt(rightLayout_Relative.getChildCount() - 2);
                        String mainTag = (String) viewSecondLastChild.getTag();

                        if (!mainTag.equalsIgnoreCase("VERSE"))
                        {
                            viewSecondLastChild = rightLayout_Relative.getChildAt(rightLayout_Relative.getChildCount() - 3);
                            mainTag = (String) viewSecondLastChild.getTag();
                        }
                        if (mainTag.equalsIgnoreCase("VERSE"))
                        {
                            try
                            {
                                TextView txt_bible_text = viewSecondLastChild.findViewById(R.id.txt_bible_text);
                                Layout layout;
                                String orgText = txt_bible_text.getText().toString().trim();
                                chapterData = chapterDataList.get(viewIdLeft - 1);

                                int tempViewId = viewSecondLastChild.getId();
                                ChapterData tempChapterData = chapterDataList.get(tempViewId - 1);
                                if (tempChapterData.dataType == 3)
                                {
                                    orgText = chapterDataList.get(tempViewId - 1).data;
                                    chapterData = chapterDataList.get(tempViewId - 1);
                                }
                                int scrollY = txt_bible_text.getScrollY();
                                int height = txt_bible_text.getHeight();
                                layout = txt_bible_text.getLayout();
                                int lineStart = layout.getLineForVertical(scrollY);
                                int lineEnd = layout.getLineForVertical(scrollY + height);
                                if (txt_bible_text.getHeight() < layout.getLineBottom(lineEnd))
                                    --lineEnd;

                                int start = txt_bible_text.getLayout().getLineStart(lineStart);
                                int end = txt_bible_text.getLayout().getLineEnd(lineEnd);
                                String text = orgText.substring(start, end > orgText.length() ? orgText.length() : end).trim();

                                txt_bible_text.setText(text);
                                // Any hidden part becomes leftText, carried with nextVerseData to
                                // the next page. Example: a 100-character verse with 70 visible
                                // characters gives index 30, so leftText holds its first 30
                                // characters and the view keeps the rest.
                                if (!text.trim().equalsIgnoreCase(orgText.trim()))
                                {
                                    int index = orgText.trim().length() - text.trim().length();
                                    text = orgText.substring(index);
                                    nextVerseData = chapterData;
                                    try
                                    {
                                        leftText = orgText.substring(0, index);
                                    } catch (Exception e)
                                    {

                                    }
                                }
                                setSpannableBibleText(txt_bible_text, chapterData, text);
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                        // The overflowing item leaves the column.
                        rightLayout_Relative.removeViewAt(rightLayout_Relative.getChildCount() - 1);
                        BibleReaderFragment bibleReaderFragment = (BibleReaderFragment) homeActivity.getCurrentFragment();
                        String bid_SplitBible = chapterData.bid;
                        String cid_SplitBible = chapterData.cid;
                        String id_SplitBible = chapterData.verseId;
                        // The previous page index wraps: with currentPos 0 and 100 pages it is 99,
                        // otherwise currentPos - 1. If that page has no data yet it is seeded
                        // bottom-up with the reference getPreviousVerseDetailsSplitBible returns
                        // for the trimmed verse.
                        int previousPosition = currentPos == 0 ? bibleReaderFragment.pages_Split.length : currentPos;
                        previousPosition -= 1;

                        if (bibleReaderFragment.parserDataArrayList_SplitView.get(previousPosition) == null)
                        {
                            ArrayList<String> verseDetailsList = bibleReaderFragment.getPreviousVerseDetailsSplitBible(bid_SplitBible, cid_SplitBible, id_SplitBible);
                            bibleReaderFragment.setDataSplitView(previousPosition, null, null, verseDetailsList.get(0), verseDetailsList.get(1), verseDetailsList.get(2), showBook,
                                    showChapter, bid_SplitBible, cid_SplitBible, id_SplitBible, false, true);
                        }
                        updateTitleText();
                        // The last fully shown item is at index viewIdLeft - 2, because viewIdLeft
                        // is the 1-based id of the item that overflowed; article rows are skipped
                        // backwards to the nearest other item.
                        ChapterData chapterData_Last = chapterDataList.get(viewIdLeft - 2);

                        if (chapterData_Last.dataType == 4)
                        {
                            for (int i = viewIdLeft - 1 - 1; i > 0; i--)
                            {
                                chapterData_Last = chapterDataList.get(i);
                                if (chapterData_Last.dataType != 4)
                                {
                                    break;
                                }
                            }
                        }

                        // A page ending on a book heading continues at chapter 1 from verse 0 and
                        // passes showBook false to the next page; a chapter heading continues from
                        // verse 0 with showChapter false. Both write into the list item itself.
                        if (chapterData_Last.dataType == 2)
                        {
                            showBook = false;
                            chapterData_Last.cid = "1";
                            chapterData_Last.verseId = "0";
                        } else if (chapterData_Last.dataType == 1)
                        {
                            showChapter = false;
                            chapterData_Last.verseId = "0";
                        }
                        next_bid = chapterData_Last.bid;
                        next_cid = chapterData_Last.cid;
                        next_id = chapterData_Last.verseId;
                        // Next start is the last verse + 1, rolling over at chapter and book ends;
                        // a null verse id counts as 0. Examples: verse 5 of a 20-verse chapter 3
                        // gives 3:6; verse 20 gives 4:1 when the book has more than 3 chapters; in
                        // the last chapter it is the host's next book at 1:1.
                        int versesCount_Split = bibleReaderFragment.getVerseCountOfSplitViewBible(next_bid, next_cid);
                        int nextVerseCount = next_id != null ? Integer.parseInt(next_id) : 0;
                        if ((versesCount_Split - nextVerseCount) > 0) //Content available in the same chapter
                        {
                            next_id = String.valueOf(nextVerseCount + 1);
                        } else
                        {
                            int chaptersCount_Split = bibleReaderFragment.getChaptersCountOfSplitBible(next_bid);
                            int nextChapterCount = Integer.parseInt(next_cid);
                            if ((chaptersCount_Split - nextChapterCount) > 0)
                            {
                                next_cid = String.valueOf(nextChapterCount + 1);
                                next_id = "1";
                            } else
                            {
                                next_bid = bibleReaderFragment.getNextBookOfSplitBible(next_bid);
                                next_cid = "1";
                                next_id = "1";
                            }
                        }

                        // Stores the next page's start, carried text, heading flags and this
                        // page's reference in the host at currentPos + 1; after update() any stale
                        // entry there is removed first.
                        int nextPosition = currentPos + 1;
                        if (isUpdate && bibleReaderFragment.parserDataArrayList_SplitView.get(nextPosition) != null)
                            bibleReaderFragment.parserDataArrayList_SplitView.remove(nextPosition);
                        bibleReaderFragment.setDataSplitView(nextPosition, leftText, nextVerseData, next_bid, next_cid, next_id, showBook, showChapter, bid, cid, id, addToHistory, addFromBottom);

                        Log.d("pos", "" + nextPosition);
                        Log.d("pos", "" + leftText);
                        Log.d("pos", "" + nextVerseData);
                        Log.d("pos", "" + next_bid);
                        Log.d("pos", "" + next_cid);
                        Log.d("pos", "" + next_id);
                        Log.d("pos", "" + showBook);
                        Log.d("pos", "" + showChapter);
                        Log.d("pos", "" + bid);
                        Log.d("pos", "" + cid);
                        Log.d("pos", "" + id);
                        Log.d("pos", "" + addToHistory);
                        Log.d("pos", "" + addFromBottom);
                        Log.d("pos", "---------------");

                        // isUpdate is one-shot: later overflows on this page keep what is already
                        // stored.
                        isUpdate = false;
                    } catch (Exception e)
                    {
                        // Any failure while closing the page ends the step quietly; whatever was
                        // stored before the failure stays.
                        return;
                    }
                } else
                {
                    // Two-column display: the overflowing item moves to the left column, anchored
                    // at its bottom.
                    View viewLastChild = rightLayout_Relative.getChildAt(rightLayout_Relative.getChildCount() - 1);
                    String mainTag = (String) viewLastChild.getTag();
                    String check = mainTag;

                    int equalCheck = -1;
                    switch (check)
                    {
                        case "VERSE":
                            equalCheck = 0;
                            break;
                    }

                    if (equalCheck != 0) //Last view is not a verse, move it to the left column
                    {
                        // A non-verse item is removed from the right and rebuilt in the left.
                        rightLayout_Relative.removeViewAt(rightLayout_Relative.getChildCount() - 1);
                        addBibleVerses(viewIdLeft);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        currentBibleView.setLayoutParams(params);
                        leftLayout_Relative.addView(currentBibleView);
                    } else //Last view is a cut verse, show its remaining part in the left column
                    {
                        addBibleVerses(viewIdLeft);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        currentBibleView.setLayoutParams(params);
                        leftLayout_Relative.addView(currentBibleView);
                        TextView txt_bible_text = currentBibleView.findViewById(R.id.txt_bible_text);
                        // verseTextTemp holds the head cut off in the first block of this method;
                        // it is empty when that block did not trim anything.
                        txt_bible_text.setText(verseTextTemp);
                        setSpannableBibleText(txt_bible_text, chapterDataList.get(viewIdLeft - 1), verseTextTemp);
                    }
                }
            } else
            {
                // Overflow in the left column ends the page in two-column display, with the same
                // trimming, previous-page seeding and next-reference steps as the single-column
                // case above.
                try
                {
                    ChapterData chapterData = null;
                    View viewSecondLastChild = leftLayout_Relative.getChildAt(leftLayout_Relative.getChildCount() - 2);
                    String mainTag = (String) viewSecondLastChild.getTag();

                    if (!mainTag.equalsIgnoreCase("VERSE"))
                    {
                        viewSecondLastChild = leftLayout_Relative.getChildAt(leftLayout_Relative.getChildCount() - 3);
                        mainTag = (String) viewSecondLastChild.getTag();
                    }
                    if (mainTag.equalsIgnoreCase("VERSE"))
                    {
                        try
                        {
                            TextView txt_bible_text = viewSecondLastChild.findViewById(R.id.txt_bible_text);
                            Layout layout;
                            String orgText = txt_bible_text.getText().toString().trim();
                            chapterData = chapterDataList.get(viewIdLeft - 1);
                            int tempViewId = viewSecondLastChild.getId();
                            ChapterData tempChapterData = chapterDataList.get(tempViewId - 1);
                            if (tempChapterData.dataType == 3)
                            {
                                orgText = chapterDataList.get(tempViewId - 1).data;
                                chapterData = chapterDataList.get(tempViewId - 1);
                            }
                            int scrollY = txt_bible_text.getScrollY();
                            int height = txt_bible_text.getHeight();
                            layout = txt_bible_text.getLayout();
                            int lineStart = layout.getLineForVertical(scrollY);
                            int lineEnd = layout.getLineForVertical(scrollY + height);
                            if (txt_bible_text.getHeight() < layout.getLineBottom(lineEnd))
                                --lineEnd;

                            int start = txt_bible_text.getLayout().getLineStart(lineStart);
                            int end = txt_bible_text.getLayout().getLineEnd(lineEnd);
                            String text = orgText.substring(start, end).trim();

                            txt_bible_text.setText(text);
                            if (!text.trim().equalsIgnoreCase(orgText.trim()))
                            {
                                int index = orgText.trim().length() - text.trim().length();
                                text = orgText.substring(index);
                                nextVerseData = chapterData;
                                try
                                {
                                    leftText = orgText.substring(0, index);
                                } catch (Exception e)
                                {

                                }
                            }
                            setSpannableBibleText(txt_bible_text, chapterData, text);
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    leftLayout_Relative.removeViewAt(leftLayout_Relative.getChildCount() - 1);
                    BibleReaderFragment bibleReaderFragment = (BibleReaderFragment) homeActivity.getCurrentFragment();
                    String bid_SplitBible = chapterData.bid;
                    String cid_SplitBible = chapterData.cid;
                    String id_SplitBible = chapterData.verseId;
                    int previousPosition = currentPos == 0 ? bibleReaderFragment.pages_Split.length : currentPos;
                    previousPosition -= 1;

                    if (bibleReaderFragment.parserDataArrayList_SplitView.get(previousPosition) == null)
                    {
                        ArrayList<String> verseDetailsList = bibleReaderFragment.getPreviousVerseDetailsSplitBible(bid_SplitBible, cid_SplitBible, id_SplitBible);
                        bibleReaderFragment.setDataSplitView(previousPosition, null, null, verseDetailsList.get(0), verseDetailsList.get(1), verseDetailsList.get(2), showBook,
                                showChapter, bid_SplitBible, cid_SplitBible, id_SplitBible, false, true);
                    }
                    updateTitleText();
                    ChapterData chapterData_Last = chapterDataList.get(viewIdLeft - 2);

                    if (chapterData_Last.dataType == 4)
                    {
                        for (int i = viewIdLeft - 1 - 1; i > 0; i--)
                        {
                            chapterData_Last = chapterDataList.get(i);
                            if (chapterData_Last.dataType != 4)
                            {
                                break;
                            }
                        }
                    }

                    if (chapterData_Last.dataType == 2)
                    {
                        showBook = false;
                        chapterData_Last.cid = "1";
                        chapterData_Last.verseId = "0";
                    } else if (chapterData_Last.dataType == 1)
                    {
                        showChapter = false;
                        chapterData_Last.verseId = "0";
                    }
                    next_bid = chapterData_Last.bid;
                    next_cid = chapterData_Last.cid;
                    next_id = chapterData_Last.verseId;
                    int versesCount_Split = bibleReaderFragment.getVerseCountOfSplitViewBible(next_bid, next_cid);
                    int nextVerseCount = next_id != null ? Integer.parseInt(next_id) : 0;
                    if ((versesCount_Split - nextVerseCount) > 0) //Content available in the same chapter
                    {
                        next_id = String.valueOf(nextVerseCount + 1);
                    } else
                    {
                        int chaptersCount_Split = bibleReaderFragment.getChaptersCountOfSplitBible(next_bid);
                        int nextChapterCount = Integer.parseInt(next_cid);
                        if ((chaptersCount_Split - nextChapterCount) > 0)
                        {
                            next_cid = String.valueOf(nextChapterCount + 1);
                            next_id = "1";
                        } else
                        {
                            next_bid = bibleReaderFragment.getNextBookOfSplitBible(next_bid);
                            next_cid = "1";
                            next_id = "1";
                        }
                    }

                    int nextPosition = currentPos + 1;
                    if (isUpdate && bibleReaderFragment.parserDataArrayList_SplitView.get(nextPosition) != null)
                        bibleReaderFragment.parserDataArrayList_SplitView.remove(nextPosition);
                    bibleReaderFragment.setDataSplitView(nextPosition, leftText, nextVerseData, next_bid, next_cid, next_id, showBook, showChapter, bid, cid, id, addToHistory, addFromBottom);

                    Log.d("pos1", "" + nextPosition);
                    Log.d("pos", "" + leftText);
                    Log.d("pos", "" + nextVerseData);
                    Log.d("pos", "" + next_bid);
                    Log.d("pos", "" + next_cid);
                    Log.d("pos", "" + next_id);
                    Log.d("pos", "" + showBook);
                    Log.d("pos", "" + showChapter);
                    Log.d("pos", "" + bid);
                    Log.d("pos", "" + cid);
                    Log.d("pos", "" + id);
                    Log.d("pos", "" + addToHistory);
                    Log.d("pos", "" + addFromBottom);
                    Log.d("pos", "---------------");

                    isUpdate = false;
                } catch (Exception e)
                {
                    return;
                }
            }
        }

    }

    /**
     * Top-down fill step after each layout pass. While only the left column has items, its last
     * verse is trimmed to its visible lines and the cut-off rest is kept in leftTextTemp. A
     * fitting item advances viewIdLeft and the next item goes to whichever column has started; on
     * overflow the item either moves to the right column (two-column display) or the page ends and
     * the next page's start is stored in the host.
     */
    private void addFromTop(boolean isFullyVisible)
    {
        String leftTextTemp = "";
        if (rightLayout.getChildCount() == 0)
        {
            View viewLastChild = leftLayout.getChildAt(leftLayout.getChildCount() - 1);
            String mainTag = (String) viewLastChild.getTag();
            if (mainTag.equalsIgnoreCase("VERSE"))
            {
                Layout layout;
                TextView txt_bible_text;
                String text = "";
                String orgText = "";
                try
                {
                    txt_bible_text = viewLastChild.findViewById(R.id.txt_bible_text);
                    orgText = txt_bible_text.getText().toString().trim();
                    int tempViewId = viewLastChild.getId();
                    ChapterData tempChapterData = chapterDataList.get(tempViewId - 1);
                    if (tempChapterData.dataType == 3)
                        orgText = chapterDataList.get(tempViewId - 1).data;
                    int scrollY = txt_bible_text.getScrollY();
                    int height = txt_bible_text.getHeight();
                    layout = txt_bible_text.getLayout();
                    // The layout is null before the TextView has been laid out; then nothing is
                    // trimmed and text stays empty.
                    if (layout != null)
                    {
                        int lineStart = layout.getLineForVertical(scrollY);
                        int lineEnd = layout.getLineForVertical(scrollY + height);
                        if (txt_bible_text.getHeight() < layout.getLineBottom(lineEnd))
                            --lineEnd;

                        int start = txt_bible_text.getLayout().getLineStart(lineStart);
                        int end = txt_bible_text.getLayout().getLineEnd(lineEnd);
                        text = orgText.substring(start, end);
                        text = text.trim();
                        txt_bible_text.setText(text);
                        setSpannableBibleText(txt_bible_text, chapterDataList.get(viewIdLeft - 1), text);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                // With text still empty, any non-empty verse counts as cut. Example: 120
                // characters with the first 80 visible gives text of 80 characters and
                // leftTextTemp from character 80 on.
                if (!text.trim().equalsIgnoreCase(orgText.trim()))
                {
                    if (rightLayout.getChildCount() == 0)
                    {
                        // The cut-off rest starts where the visible text ends, clamped to the
                        // verse length.
                        leftTextTemp = orgText.substring((text.length() > orgText.length() ? orgText.length() : text.length()));
                    }
                    isFullyVisible = false;
                }
            }
        }
        // Fits: advance; past the last item the page simply stops, with no next reference stored.
        if (isFullyVisible)
        {
            viewIdLeft++;
            if ((viewIdLeft - 1) >= chapterDataList.size())
            {
                return;
            } else if (rightLayout.getChildCount() > 0)
            {
                addBibleVerses(viewIdLeft);
                ChapterData chapterData = chapterDataList.get(viewIdLeft - 1);
                if (chapterData.dataType == 3)
                {
                    TextView txt_bible_text = currentBibleView.findViewById(R.id.txt_bible_text);
                    setSpannableBibleText(txt_bible_text, chapterData, txt_bible_text.getText().toString());
                }
                try
                {
                    rightLayout.addView(currentBibleView);
                } catch (Exception e)
                {
                    ViewGroup viewGroup = (ViewGroup) currentBibleView.getParent();
                    viewGroup.removeView(currentBibleView);
                    rightLayout.addView(currentBibleView);
                }
            } else
            {
                addBibleVerses(viewIdLeft);
                try
                {
                    leftLayout.addView(currentBibleView);
                } catch (Exception e)
                {
                    ViewGroup viewGroup = (ViewGroup) currentBibleView.getParent();
                    viewGroup.removeView(currentBibleView);
                    leftLayout.addView(currentBibleView);
                }
            }
        } else
        {
            if (rightLayout.getChildCount() == 0)
            {
                // Single column: the page is complete.
                if (!isTwoColumnDisplay)
                {
                    try
                    {
                        ChapterData chapterData = null;
                        String orgText = "";
                        String text = "";
                        // When the item before the overflowing one is a chapter heading, both are
                        // removed and viewIdLeft steps back one, so the page ends before the
                        // heading.
                        View viewSecondLastChild = leftLayout.getChildAt(leftLayout.getChildCount() - 2);
                        String mainTag = (String) viewSecondLastChild.getTag();

                        if (mainTag.equalsIgnoreCase("CHAPTER"))
                        {
                            leftLayout.removeViewAt(leftLayout.getChildCount() - 1);
                            viewIdLeft--;
                        }

                        // A verse just before the overflowing item is trimmed to its visible
                        // lines.
                        if (mainTag.equalsIgnoreCase("VERSE"))
                        {
                            try
                            {
                                TextView txt_bible_text = viewSecondLastChild.findViewById(R.id.txt_bible_text);
                                Layout layout;
                                orgText = txt_bible_text.getText().toString().trim();
                                chapterData = chapterDataList.get(viewIdLeft - 1);
                                int tempViewId = viewSecondLastChild.getId();
                                ChapterData tempChapterData = chapterDataList.get(tempViewId - 1);
                                if (tempChapterData.dataType == 3)
                                {
                                    orgText = chapterDataList.get(tempViewId - 1).data;
                                    chapterData = chapterDataList.get(tempViewId - 1);
                                }
                                int scrollY = txt_bible_text.getScrollY();
                                int height = txt_bible_text.getHeight();
                                layout = txt_bible_text.getLayout();

                                int lineStart = layout.getLineForVertical(scrollY);
                                int lineEnd = layout.getLineForVertical(scrollY + height);
                                if (txt_bible_text.getHeight() < layout.getLineBottom(lineEnd))
                                    --lineEnd;
                                int start = txt_bible_text.getLayout().getLineStart(lineStart);
                                int end = txt_bible_text.getLayout().getLineEnd(lineEnd);
                                text = orgText.substring(start, (end > orgText.length() ? orgText.length() : end));
                                text = text.trim();
                                txt_bible_text.setText(text);
                                setSpannableBibleText(txt_bible_text, chapterData, text);
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                        // Removes the overflowing item, or the heading when the overflowing item
                        // was already removed.
                        leftLayout.removeViewAt(leftLayout.getChildCount() - 1);
                        BibleReaderFragment bibleReaderFragment = (BibleReaderFragment) homeActivity.getCurrentFragment();
                        // Previous page index wraps as in addFromBottom; with no data there it is
                        // seeded bottom-up from the verse before this page's own start.
                        int previousPosition = currentPos == 0 ? bibleReaderFragment.pages_Split.length : currentPos;
                        previousPosition -= 1;

                        if (bibleReaderFragment.parserDataArrayList_SplitView.get(previousPosition) == null)
                        {
                            ArrayList<String> verseDetailsList = bibleReaderFragment.getPreviousVerseDetailsSplitBible(bid, cid, id);
                            bibleReaderFragment.setDataSplitView(previousPosition, null, null, verseDetailsList.get(0), verseDetailsList.get(1), verseDetailsList.get(2), showBook, showChapter, bid, cid, id, false, true);
                        }
                        // Same next-reference derivation as in addFromBottom, starting from the
                        // last fully shown item.
                        ChapterData chapterData_Last = chapterDataList.get(viewIdLeft - 2);

                        if (chapterData_Last.dataType == 4)
                        {
                            for (int i = viewIdLeft - 1 - 1; i > 0; i--)
                            {
                                chapterData_Last = chapterDataList.get(i);
                                if (chapterData_Last.dataType != 4)
                                {
                                    break;
                                }
                            }
                        }


                        if (chapterData_Last.dataType == 2)
                        {
                            showBook = false;
                            chapterData_Last.cid = "1";
                            chapterData_Last.verseId = "0";
                        } else if (chapterData_Last.dataType == 1)
                        {
                            showChapter = false;
                            chapterData_Last.verseId = "0";
                        }
                        next_bid = chapterData_Last.bid;
                        next_cid = chapterData_Last.cid;
                        next_id = chapterData_Last.verseId;
                        int versesCount_Split = bibleReaderFragment.getVerseCountOfSplitViewBible(next_bid, next_cid);
                        int nextVerseCount = next_id != null ? Integer.parseInt(next_id) : 0;
                        if ((versesCount_Split - nextVerseCount) > 0) //Content available in the same chapter
                        {
                            next_id = String.valueOf(nextVerseCount + 1);
                        } else
                        {
                            int chaptersCount_Split = bibleReaderFragment.getChaptersCountOfSplitBible(next_bid);
                            int nextChapterCount = Integer.parseInt(next_cid);
                            if ((chaptersCount_Split - nextChapterCount) > 0)
                            {
                                next_cid = String.valueOf(nextChapterCount + 1);
                                next_id = "1";
                            } else
                            {
                                next_bid = bibleReaderFragment.getNextBookOfSplitBible(next_bid);
                                next_cid = "1";
                                next_id = "1";
                            }
                        }

                        // Hidden rest of the trimmed verse: characters from the visible length
                        // onward, clamped, so 120 characters with 80 visible carries the last 40.
                        // When nothing was trimmed, leftText keeps its current value.
                        if (!text.trim().equalsIgnoreCase(orgText.trim()))
                        {
                            leftText = orgText.substring(text.length() > orgText.length() ? orgText.length() : text.length());
                            nextVerseData = chapterData;
                        }
                        // Next page data is written at currentPos + 1, after removing a stale
                        // entry when isUpdate is set.
                        int nextPosition = currentPos + 1;
                        if (isUpdate && bibleReaderFragment.parserDataArrayList_SplitView.get(nextPosition) != null)
                            bibleReaderFragment.parserDataArrayList_SplitView.remove(nextPosition);
                        bibleReaderFragment.setDataSplitView(nextPosition, leftText, nextVerseData, next_bid, next_cid, next_id, showBook, showChapter, bid, cid, id, addToHistory, addFromBottom);

                        isUpdate = false;
                    } catch (Exception e)
                    {
                        return;
                    }
                } else
                {
                    // Two-column display with the left column full: content continues in the right
                    // column.
                    View viewSecondLastChild = leftLayout.getChildAt(leftLayout.getChildCount() - 2);
                    // Chapter heading right before the overflowing item: both are removed,
                    // viewIdLeft steps back to the heading, and the heading is rebuilt as the
                    // first right-column item; the following item comes with the next layout pass.
                    if (viewSecondLastChild != null && viewSecondLastChild.getTag() != null
                            && ((String) viewSecondLastChild.getTag()).equalsIgnoreCase("CHAPTER"))
                    {
                        leftLayout.removeViewAt(leftLayout.getChildCount() - 1);
                        leftLayout.removeViewAt(leftLayout.getChildCount() - 1);
                        if (((String) viewSecondLastChild.getTag()).equalsIgnoreCase("SECTIONHEADER"))
                        {
                            try
                            {
                                String mainTag = (String) leftLayout.getChildAt(leftLayout.getChildCount() - 1).getTag();
                                if (mainTag.equalsIgnoreCase("CHAPTER"))
                                {
                                    viewIdLeft--;
                                    leftLayout.removeViewAt(leftLayout.getChildCount() - 1);
                                }
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                        viewIdLeft--;
                        addBibleVerses(viewIdLeft);
                        rightLayout.addView(currentBibleView);
                        return;
                    }
                    // Otherwise a non-verse item moves whole to the right column; a cut verse
                    // keeps its visible lines on the left, and a copy showing leftTextTemp starts
                    // the right column.
                    String mainTag = (String) leftLayout.getChildAt(leftLayout.getChildCount() - 1).getTag();
                    if (!mainTag.equals("VERSE"))
                    {
                        leftLayout.removeViewAt(leftLayout.getChildCount() - 1);
                        addBibleVerses(viewIdLeft);
                        rightLayout.addView(currentBibleView);
                    } else
                    {
                        addBibleVerses(viewIdLeft);
                        rightLayout.addView(currentBibleView);
                        TextView txt_bible_text = currentBibleView.findViewById(R.id.txt_bible_text);
                        txt_bible_text.setText(leftTextTemp);
                        setSpannableBibleText(txt_bible_text, chapterDataList.get(viewIdLeft - 1), leftTextTemp);
                    }
                }
            } else
            {
                // Right column full in two-column display: the page ends, with the same steps as
                // the single-column case.
                try
                {
                    ChapterData chapterData = null;
                    String orgText = "";
                    String text = "";
                    View viewSecondLastChild = rightLayout.getChildAt(rightLayout.getChildCount() - 2);
                    String mainTag = (String) viewSecondLastChild.getTag();

                    if (mainTag.equalsIgnoreCase("CHAPTER"))
                    {
                        rightLayout.removeViewAt(rightLayout.getChildCount() - 1);
                        viewIdLeft--;
                    }

                    if (mainTag.equalsIgnoreCase("VERSE"))
                    {
                        try
                        {
                            TextView txt_bible_text = viewSecondLastChild.findViewById(R.id.txt_bible_text);
                            Layout layout;
                            orgText = txt_bible_text.getText().toString().trim();
                            chapterData = chapterDataList.get(viewIdLeft - 1);
                            int tempViewId = viewSecondLastChild.getId();
                            ChapterData tempChapterData = chapterDataList.get(tempViewId - 1);
                            if (tempChapterData.dataType == 3)
                            {
                                orgText = chapterDataList.get(tempViewId - 1).data;
                                chapterData = chapterDataList.get(tempViewId - 1);
                            }
                            int scrollY = txt_bible_text.getScrollY();
                            int height = txt_bible_text.getHeight();
                            layout = txt_bible_text.getLayout();
                            int lineStart = layout.getLineForVertical(scrollY);
                            int lineEnd = layout.getLineForVertical(scrollY + height);
                            if (txt_bible_text.getHeight() < layout.getLineBottom(lineEnd))
                                --lineEnd;
                            int start = txt_bible_text.getLayout().getLineStart(lineStart);
                            int end = txt_bible_text.getLayout().getLineEnd(lineEnd);
                            text = orgText.substring(start, (end > orgText.length() ? orgText.length() : end));
                            text = text.trim();
                            txt_bible_text.setText(text);
                            setSpannableBibleText(txt_bible_text, chapterData, text);
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    rightLayout.removeViewAt(rightLayout.getChildCount() - 1);
                    BibleReaderFragment bibleReaderFragment = (BibleReaderFragment) homeActivity.getCurrentFragment();
                    int previousPosition = currentPos == 0 ? bibleReaderFragment.pages_Split.length : currentPos;
                    previousPosition -= 1;

                    if (bibleReaderFragment.parserDataArrayList_SplitView.get(previousPosition) == null)
                    {
                        ArrayList<String> verseDetailsList = bibleReaderFragment.getPreviousVerseDetailsSplitBible(bid, cid, id);
                        bibleReaderFragment.setDataSplitView(previousPosition, null, null, verseDetailsList.get(0), verseDetailsList.get(1), verseDetailsList.get(2), showBook, showChapter, bid, cid, id, false, true);
                    }

                    ChapterData chapterData_Last = chapterDataList.get(viewIdLeft - 2);

                    if (chapterData_Last.dataType == 4)
                    {
                        for (int i = viewIdLeft - 1 - 1; i > 0; i--)
                        {
                            chapterData_Last = chapterDataList.get(i);
                            if (chapterData_Last.dataType != 4)
                            {
                                break;
                            }
                        }
                    }

                    if (chapterData_Last.dataType == 2)
                    {
                        showBook = false;
                        chapterData_Last.cid = "1";
                        chapterData_Last.verseId = "0";
                    } else if (chapterData_Last.dataType == 1)
                    {
                        showChapter = false;
                        chapterData_Last.verseId = "0";
                    }

                    next_bid = chapterData_Last.bid;
                    next_cid = chapterData_Last.cid;
                    next_id = chapterData_Last.verseId;

                    int versesCount_Split = bibleReaderFragment.getVerseCountOfSplitViewBible(next_bid, next_cid);
                    int nextVerseCount = next_id != null ? Integer.parseInt(next_id) : 0;
                    if ((versesCount_Split - nextVerseCount) > 0) //Content available in the same chapter
                    {
                        next_id = String.valueOf(nextVerseCount + 1);
                    } else
                    {
                        int chaptersCount_Split = bibleReaderFragment.getChaptersCountOfSplitBible(next_bid);
                        int nextChapterCount = Integer.parseInt(next_cid);
                        if ((chaptersCount_Split - nextChapterCount) > 0)
                        {
                            next_cid = String.valueOf(nextChapterCount + 1);
                            next_id = "1";
                        } else
                        {
                            next_bid = bibleReaderFragment.getNextBookOfSplitBible(next_bid);
                            next_cid = "1";
                            next_id = "1";
                        }
                    }

                    if (!text.trim().equalsIgnoreCase(orgText.trim()))
                    {
                        leftText = orgText.substring(text.length() > orgText.length() ? orgText.length() : text.length());
                        nextVerseData = chapterData;
                    }
                    int nextPosition = currentPos + 1;
                    if (isUpdate && bibleReaderFragment.parserDataArrayList_SplitView.get(nextPosition) != null)
                        bibleReaderFragment.parserDataArrayList_SplitView.remove(nextPosition);
                    bibleReaderFragment.setDataSplitView(nextPosition, leftText, nextVerseData, next_bid, next_cid, next_id, showBook, showChapter, bid, cid, id, addToHistory, addFromBottom);

                    isUpdate = false;
                } catch (Exception e)
                {
                    return;
                }
            }
        }
    }

    /**
     * Builds a BOOK heading for the item at zero-based position, with container id position + 1;
     * in bottom-up mode getLayoutParams stacks it above the previous item. The name is upper-cased
     * in the default locale and styled from the bible layout, and the view registers the listener
     * that drives the next fill step.
     */
    private View getBook(ChapterData chapterData, int position)
    {
        currentBibleView = new LinearLayout(homeActivity);
        currentBibleView.setId(position + 1);
        currentBibleView.setTag("BOOK");
        if (addFromBottom)
            currentBibleView.setLayoutParams(getLayoutParams());

        LayoutInflater inflater = LayoutInflater.from(homeActivity);
        View firstView = inflater.inflate(R.layout.layout_book, null);

        LinearLayout.LayoutParams val = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        val.gravity = Gravity.CENTER_HORIZONTAL;
        firstView.setLayoutParams(val);

        firstView.findViewById(R.id.layoutRootView).setOnClickListener(this);
        TextView txt_book = firstView.findViewById(R.id.txt_book);
        txt_book.setText(chapterData.data.toUpperCase());
        setBookProperties(txt_book);
        setBookImage((ImageView) firstView.findViewById(R.id.img_book_footer));
        firstView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        currentBibleView.addView(firstView);
        return currentBibleView;
    }

    /**
     * Shows the image whose path the activity derives from the selected bible's file path, or
     * hides the view when that path is empty.
     */
    private void setBookImage(ImageView imageView)
    {
        if (TextUtils.isEmpty(homeActivity.getBookImagePath(bibleReaderFragment.getSelectedBibleFilePath())))
        {
            imageView.setVisibility(View.GONE);
        } else
        {
            Bitmap myBitmap = BitmapFactory.decodeFile(homeActivity.getBookImagePath(bibleReaderFragment.getSelectedBibleFilePath()));
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(myBitmap);
        }
    }

    /**
     * Same as setBookImage for the chapter decoration.
     */
    private void setChapterImage(ImageView imageView)
    {
        if (TextUtils.isEmpty(homeActivity.getChapterImagePath(bibleReaderFragment.getSelectedBibleFilePath())))
        {
            imageView.setVisibility(View.GONE);
        } else
        {
            Bitmap myBitmap = BitmapFactory.decodeFile(homeActivity.getChapterImagePath(bibleReaderFragment.getSelectedBibleFilePath()));
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(myBitmap);
        }
    }

    /**
     * Replaces the play button image only when a path exists; otherwise the inflated layout's
     * image stays.
     */
    private void setPlayImage(ImageView imageView)
    {
        if (!TextUtils.isEmpty(homeActivity.getInspaAudioPlayPath(bibleReaderFragment.getSelectedBibleFilePath())))
        {
            Bitmap myBitmap = BitmapFactory.decodeFile(homeActivity.getInspaAudioPlayPath(bibleReaderFragment.getSelectedBibleFilePath()));
            imageView.setImageBitmap(myBitmap);
        }
    }

    /**
     * Same as setPlayImage for the read button.
     */
    private void setReadImage(ImageView imageView)
    {
        if (!TextUtils.isEmpty(homeActivity.getInspaAudioReadPath(bibleReaderFragment.getSelectedBibleFilePath())))
        {
            Bitmap myBitmap = BitmapFactory.decodeFile(homeActivity.getInspaAudioReadPath(bibleReaderFragment.getSelectedBibleFilePath()));
            imageView.setImageBitmap(myBitmap);
        }
    }

    /**
     * Builds a CHAPTER heading the same way as getBook, with chapter styling and the chapter
     * decoration image.
     */
    private View getChapter(final ChapterData chapterData, final int position)
    {
        currentBibleView = new LinearLayout(homeActivity);
        currentBibleView.setId(position + 1);
        currentBibleView.setTag("CHAPTER");
        if (addFromBottom)
            currentBibleView.setLayoutParams(getLayoutParams());

        LayoutInflater inflater = LayoutInflater.from(homeActivity);
        View firstView = inflater.inflate(R.layout.layout_chapter, null);
        ImageView img_chapter_footer = (ImageView) firstView.findViewById(R.id.img_chapter_footer);
        LinearLayout.LayoutParams val = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        val.gravity = Gravity.CENTER_HORIZONTAL;
        firstView.setLayoutParams(val);

        firstView.findViewById(R.id.layoutRootView).setOnClickListener(this);
        TextView txt_chapter = firstView.findViewById(R.id.txt_chapter);
        txt_chapter.setText(chapterData.data);
        setChapterProperties(txt_chapter);
        setChapterImage(img_chapter_footer);
        firstView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        currentBibleView.addView(firstView);
        return currentBibleView;
    }

    /**
     * Builds a SECTIONHEADER view the same way as getBook, styled by setSectionHeaderProperties.
     */
    private View getSectionHeader(ChapterData chapterData, int position)
    {
        currentBibleView = new LinearLayout(homeActivity);
        currentBibleView.setId(position + 1);
        currentBibleView.setTag("SECTIONHEADER");
        if (addFromBottom)
            currentBibleView.setLayoutParams(getLayoutParams());

        LayoutInflater inflater = LayoutInflater.from(homeActivity);

        View firstView = inflater.inflate(R.layout.layout_main_bible_sectionheader, null);
        LinearLayout.LayoutParams val = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        val.gravity = Gravity.CENTER_HORIZONTAL;
        firstView.setLayoutParams(val);

        firstView.findViewById(R.id.layoutRootView).setOnClickListener(this);
        TextView textView = firstView.findViewById(R.id.txt_bible_text);
        textView.setText(chapterData.data);
        setSectionHeaderProperties(textView);
        firstView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        currentBibleView.addView(firstView);
        return currentBibleView;
    }

    /**
     * Loads every note for this book, keyed by ProductSKU, and records each verse it covers in
     * chapterDataSet and chapterDataStringHashMap.
     */
    private void getAllNotes()
    {
        chapterDataSet = new HashSet<>();
        chapterDataStringHashMap = new HashMap<>();
        String id = "=\"" + bookEntity.ProductSKU + "\"";
        String whereQuery = "bookID" + id;
        List<NoteEntity> notesList = notesDBHelper.read(null, whereQuery, null, null);

        for (NoteEntity entity : notesList)
        {
            // The reference is the text ending two characters before the last "(", trimmed; its
            // first space-separated token is the book id and the second is "chapter:verses". A
            // footer without "(" makes the substring throw and stops the load.
            int index = entity.footerContent.lastIndexOf("(");
            String text = entity.footerContent.substring(0, index - 2);
            text = text.trim();
            String bookID;
            String chapterID;
            String verseID;

            bookID = text.split(" ")[0];
            String str = text.split(" ")[1];
            // List form, e.g. "3:16,17" records verses 16 and 17 of chapter 3.
            if (str.contains(","))
            {
                chapterID = str.split(":")[0];
                String vIdStr = str.split(":")[1];
                String[] counts = vIdStr.split(",");
                for (String verses : counts)
                {
                    verseID = verses;
                    ChapterData chapterData = new ChapterData();
                    chapterData.bid = bookID;
                    chapterData.cid = chapterID;
                    chapterData.verseId = verseID;
                    chapterDataSet.add(chapterData);
                    chapterDataStringHashMap.put(bookID + " " + chapterID + ":" + verseID, entity.NoteID);
                }
            } else if (str.contains("-"))
            {
                // Range form, e.g. "3:16-18" records verses 16, 17 and 18; the end is read from
                // after the first "-" of the whole token.
                chapterID = str.split(":")[0];
                int index1 = str.indexOf("-");
                String vIdStr = str.split(":")[1];
                String fromStr = vIdStr.split("-")[0];
                String toStr = str.substring(index1 + 1);
                int startIndex = Integer.valueOf(fromStr.trim());
                int endIndex = Integer.valueOf(toStr.trim());
                for (int i = startIndex; i <= endIndex; i++)
                {
                    ChapterData chapterData = new ChapterData();
                    chapterData.bid = bookID;
                    chapterData.cid = chapterID;
                    chapterData.verseId = String.valueOf(i);
                    chapterDataSet.add(chapterData);
                    chapterDataStringHashMap.put(bookID + " " + chapterID + ":" + i, entity.NoteID);
                    Log.d("idddbC", "" + i);
                }
            } else
            {
                // Single verse form, e.g. "3:16".
                chapterID = str.split(":")[0];
                verseID = str.split(":")[1];
                ChapterData chapterData = new ChapterData();
                chapterData.bid = bookID;
                chapterData.cid = chapterID;
                chapterData.verseId = verseID;
                chapterDataSet.add(chapterData);
                chapterDataStringHashMap.put(bookID + " " + chapterID + ":" + verseID, entity.NoteID);
            }
        }
    }

    /**
     * Picks one of five drawables with equal chance; a new Random is made on each call.
     */
    public int getRandomPulpitImage()
    {
        int[] pulpitImgs = {R.drawable.ic_pulpit_999999, R.drawable.ic_pulpit_79796a, R.drawable.ic_pulpit_757584, R.drawable.ic_pulpit_2781b4, R.drawable.ic_pulpit_000000};

        int random = new Random().nextInt(pulpitImgs.length);
        return pulpitImgs[random];
    }

    /**
     * Builds a VERSE view for the item at zero-based position, with container id position + 1. It
     * wires the note marker, tap-to-highlight through a touch listener, and a long-press popup,
     * then sets the verse text and registers the layout listener.
     */
    private View getText(final ChapterData chapterData, final int position)
    {
        // The next reference follows the last verse built; the overflow step later recomputes it.
        next_id = chapterData.verseId;
        next_bid = chapterData.bid;
        next_cid = chapterData.cid;

        currentBibleView = new LinearLayout(homeActivity);

        if (addFromBottom)
            currentBibleView.setLayoutParams(getLayoutParams());
        else
            currentBibleView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        currentBibleView.setId(position + 1);
        currentBibleView.setTag("VERSE");

        LayoutInflater inflater = LayoutInflater.from(homeActivity);
        View firstView = inflater.inflate(R.layout.layout_bibleverse, null);
        LinearLayout.LayoutParams val = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        val.gravity = Gravity.CENTER_HORIZONTAL;
        firstView.setLayoutParams(val);
        final TextView textView = firstView.findViewById(R.id.txt_bible_text);
        ImageView note_verse_selection = firstView.findViewById(R.id.note_verse_selection);

        // The note marker shows when any noted verse matches book, chapter and verse id; the set
        // is scanned in full for each verse built.
        if (chapterDataSet.size() > 0)
        {
            for (ChapterData cd : chapterDataSet)
            {
                if (chapterData.bid.equals(cd.bid) && chapterData.cid.equals(cd.cid) && chapterData.verseId.equals(cd.verseId))
                {
                    note_verse_selection.setVisibility(View.VISIBLE);
                }
            }
        }

        note_verse_selection.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Opens the note editor with the NoteID stored for this verse's key, or a null
                // extra when the map has none.
                Intent intent = new Intent(homeActivity, AddNoteActivity.class);
                String keyStr = chapterData.bid + " " + chapterData.cid + ":" + chapterData.verseId;
                intent.putExtra("NoteID", chapterDataStringHashMap.get(keyStr));
                startActivity(intent);
            }
        });

        textView.setOnClickListener(this);
        textView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                Log.d("Highlight", BibleInfiniteVerseSplitViewFragment.class.getName());
                // The TextView handles the event first: LinkMovementMethod runs span clicks on
                // ACTION_UP inside onTouchEvent, so the flags below are already set when checked.
                boolean ret = v.onTouchEvent(event);
                // Tap-to-highlight applies only to verse items with highlight mode on; a pending
                // popup, reference or strong-number flag is consumed instead, one flag per tap.
                if (chapterData.dataType == 3 && event.getAction() == MotionEvent.ACTION_UP)
                {
                    if (UserPreferences.getInstance(homeActivity).isHighlight())
                    {
                        try
                        {
                            if (showPopupWindow)
                            {
                                showPopupWindow = false;
                                return ret;
                            }
                            if (refItemClicked)
                            {
                                refItemClicked = false;
                                return ret;
                            }
                            if (strongTextClicked)
                            {
                                strongTextClicked = false;
                                return ret;
                            }
                            highlightVerse(v, chapterData);
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        // The touch counts as handled once highlight mode processed it, even when
                        // highlighting failed.
                        return true;
                    }
                }
                return ret;
            }
        });

        textView.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                // The flag stops the ACTION_UP that ends the long press from toggling the
                // highlight; the popup opens at the touch point the activity recorded.
                showPopupWindow = true;
                ViewGroup viewLayout = (ViewGroup) v.getParent();
                bibleReaderFragment.showPopupWindowNew(viewLayout, homeActivity.touchX, homeActivity.touchY, chapterData, true, textView);
                return true;
            }
        });

        textView.setText(chapterData.data);
        setVerseProperties(textView);
        firstView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        currentBibleView.addView(firstView);

        return currentBibleView;
    }

    /**
     * Toggles the highlight of one verse in the selected bible: an existing row is deleted, logged
     * as deleted and its colour preference set to 0 with a transparent span; otherwise the current
     * highlight colour is stored in preferences, painted and inserted as a new row. Nothing
     * happens before the TextView has a layout, and errors are only logged.
     */
    private void highlightVerse(View v, final ChapterData chapterData)
    {
        try
        {
            highlightDBHelper = new HighlightDBHelper(homeActivity);
            TextView textView = (TextView) v;
            Spannable word = (Spannable) textView.getText();
            if (textView.getLayout() != null)
            {
                int start = 0;
                // The span ends before the trailing newline setSpannableBibleText appends; e.g.
                // "16 For God\n" spans 10 characters.
                int end = trimTrailingWhitespace(textView.getText()).length();
                String highlightKey = chapterData.bid + " " + chapterData.cid + ":" + chapterData.verseId;
                String whereQuery = "HighlightsTitle=\"" + highlightKey + "\" AND iBookId = \"" + bibleReaderFragment.getSelectedBibleID() + "\"";
                List<HighlightEntity> highlightEntities = highlightDBHelper.read(null, whereQuery, null, null);
                if (highlightEntities != null && !highlightEntities.isEmpty())
                {
                    HighlightEntity entity = highlightEntities.get(0);
                    highlightDBHelper.delete(entity);
                    insertInDeletedRecords(entity);
                    UserPreferences.getInstance(homeActivity).setVerseHighlightColor(highlightKey, 0);
                    word.setSpan(new BackgroundColorSpan(0), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else
                {
                    UserPreferences.getInstance(homeActivity).setVerseHighlightColor(highlightKey,
                            UserPreferences.getInstance(homeActivity).getHighlightColor());

                    word.setSpan(new BackgroundColorSpan(UserPreferences.getInstance(homeActivity).getHighlightColor()),
                            start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    HighlightEntity entity = new HighlightEntity();
                    entity.HighlightsDate = CommonUtils.getCurrentGMTDateinIOSFormat();
                    entity.chapter = chapterData.cid;
                    entity.verse = chapterData.verseId;
                    entity.SupportingLink = chapterData.bid;
                    entity.FontColor = String.valueOf(UserPreferences.getInstance(homeActivity).getHighlightColor());
                    entity.detailItem = chapterData.bid;
                    entity.HighlightsTitle = highlightKey;
                    entity.iBookId = bibleReaderFragment.getSelectedBibleID();
                    entity.vXmlBookName = bibleReaderFragment.getSelectedBibleName();
                    highlightDBHelper.insert(entity);
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Restyles a verse TextView: font size, reference and strong-number spans from
     * updateRefernces, verse-number styling, then background highlight unless a night mode
     * applies. verseText is the part of the verse shown in this view, used to line up span
     * offsets.
     */
    private void setSpannableBibleText(final TextView textView, final ChapterData chapterData, final String verseText)
    {
        CommonUtils.setFontSize(textView, Integer.valueOf(UserPreferences.getInstance(homeActivity).getViewFontSize("bottom")));
        Spanned sb = null;
        try
        {
            sb = (Spanned) textView.getText();
        } catch (Exception e)
        {

        }
        SpannableString ss = null;
        try
        {
            // Spans already on the TextView are carried into the new SpannableString; plain text
            // is wrapped as is.
            ss = sb == null ? new SpannableString(textView.getText().toString()) : new SpannableString(sb);
        } catch (Exception e)
        {

        }
        ss = updateRefernces(chapterData, verseText, ss);
        textView.setText(ss, TextView.BufferType.SPANNABLE);
        // LinkMovementMethod is needed for the ClickableSpans added by updateRefernces to receive
        // taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        int numberIndex = -1;
        try
        {
            // The verse number is the text before the first space when it parses as an int; e.g.
            // "16 For God" gives numberIndex 2 and "16" is styled. When it does not parse,
            // numberIndex is -1 and no number styling applies.
            numberIndex = textView.getText().toString().indexOf(" ");
            String number = textView.getText().toString().substring(0, numberIndex).trim();
            int num = Integer.parseInt(number);
        } catch (Exception e)
        {
            numberIndex = -1;
        }
        Spannable word = (Spannable) textView.getText();
        if (numberIndex >= 0)
        {
            ForegroundColorSpan colorSpan = setVerseNumberProperties();
            if (colorSpan == null)
                colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.versenumber_color));
            // Night mode colours the number white; otherwise the bible layout's colour, falling
            // back to versenumber_color.
            word.setSpan(isNightMode ? new ForegroundColorSpan(Color.WHITE) : colorSpan, 0, numberIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            word.setSpan(new StyleSpan(Typeface.BOLD), 0, numberIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (bibleReaderFragment.bibleLayoutPOJO.getVerseNumberSize() > 0)
            {
                Spannable spannableString = CommonUtils.setFontSize(new SpannableString(word), 0, numberIndex, bibleReaderFragment.bibleLayoutPOJO.getVerseNumberSize());
                word = spannableString;
            }
        }
        // When the bible's internal settings ask for night mode, only a newline is appended and no
        // highlight is applied.
        if (CommonUtils.getBibleInternalSettingsNightMode(bibleReaderFragment.getSelectedBibleID(), homeActivity))
        {
            textView.append("\n");
            return;
        }
        try
        {
            // The app's own night mode likewise skips highlights.
            if (isNightMode)
            {
                textView.setText(new SpannableString(word));
                textView.append("\n");
                return;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        String highlightKey = chapterData.bid + " " + chapterData.cid + ":" + chapterData.verseId;
        String whereQuery = "HighlightsTitle=\"" + highlightKey + "\" AND iBookId = \"" + bibleReaderFragment.getSelectedBibleID() + "\"";
        List<HighlightEntity> highlightEntities = highlightDBHelper.read(null, whereQuery, null, null);
        // In sync mode the colour comes from the per-verse preference; otherwise each stored
        // highlight row paints its FontColor, with yellow for an unparsable value. Spans run from
        // 0 to the trimmed text length.
        if (UserPreferences.getInstance(homeActivity).isSplitViewInSync())
        {
            int color = UserPreferences.getInstance(homeActivity).getVerseHighlightColor(highlightKey);

            int start = 0;
            int end = textView.getText().toString().trim().length();
            word.setSpan(new BackgroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else
        {
            if (highlightEntities != null && !highlightEntities.isEmpty())
            {
                for (HighlightEntity entity : highlightEntities)
                {
                    int start = 0;
                    int end = textView.getText().toString().trim().length();
                    int color;
                    try
                    {
                        color = Integer.parseInt(entity.FontColor);
                    } catch (Exception e)
                    {
                        color = Color.YELLOW;
                    }
                    word.setSpan(new BackgroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        // Every path ends with a newline appended after the verse text.
        textView.setText(new SpannableString(word));
        textView.append("\n");
    }

    /**
     * Turns highlight mode on and stores the colour used for new highlights.
     */
    private void highlightColor(int color)
    {
        UserPreferences.getInstance(homeActivity).setHighlight(true);
        UserPreferences.getInstance(homeActivity).setHighlightColor(color);
    }

    /**
     * Builds one row of an article: type 1 header image, 2 title, 3 speaker, 4 read and play
     * buttons, 5 footer image, as assigned by ParserTask.onPostExecute. position is zero-based
     * here and the container id is position + 1.
     */
    private View getInspArticle(int position, final InspaArticleEntity articleEntity, int type)
    {
        currentBibleView = new LinearLayout(homeActivity);
        currentBibleView.setGravity(Gravity.CENTER);

        if (addFromBottom)
            currentBibleView.setLayoutParams(getLayoutParams());
        else
            currentBibleView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        currentBibleView.setId(position + 1);
        currentBibleView.setTag("INSP");

        View firstView = null;
        LayoutInflater inflater = LayoutInflater.from(homeActivity);

        switch (type)
        {
            case 1: // header
                firstView = inflater.inflate(R.layout.layout_insparticle_header, null);
                setBookImage((ImageView) firstView.findViewById(R.id.img_insp_header));
                break;
            case 2: // title
                firstView = inflater.inflate(R.layout.layout_insparticle_title, null);
                TextView titleTextView = firstView.findViewById(R.id.txt_insp);
                titleTextView.setText(articleEntity.title);
                setInspaTitleProperties(titleTextView);
                break;
            case 3: // speaker
                firstView = inflater.inflate(R.layout.layout_insparticle_pastor_text, null);
                TextView txt_pastor_text = firstView.findViewById(R.id.txt_pastor_text);
                // The speaker comes from the item's author, with a fixed default when it is empty.
                String author = chapterDataList.get(position).author;
                txt_pastor_text.setText(TextUtils.isEmpty(author) ? "Sam Doe" : author);
                setInspaAuthorProperties(txt_pastor_text);
                break;
            case 4: // read / play actions
                firstView = inflater.inflate(R.layout.layout_insparticle_read_play_layout, null);
                ImageView img_read = firstView.findViewById(R.id.img_read);
                setReadImage(img_read);
                img_read.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The read button opens the article file from the bible's articles folder
                        // in a popup for result code 200, and does nothing when that file does not
                        // exist.
                        String filePath = CommonUtils.getRORBibleInspaArticlesPath(bibleReaderFragment.getSelectedBibleFilePath())
                                + "/" + articleEntity.readURL;
                        File file = new File(filePath);
                        if (!file.exists())
                        {
                            return;
                        }
                        String title = articleEntity.title;
                        Bundle bundle = new Bundle();
                        bundle.putString("BUNDLE_ASSET_FILE_PATH", filePath);
                        bundle.putString("BUNDLE_BOOK_TITLE", title);
                        final Intent popup = new Intent(homeActivity, InspirationArticlePopupActivity.class);
                        popup.putExtras(bundle);
                        startActivityForResult(popup, 200);
                    }
                });
                ImageView img_play = firstView.findViewById(R.id.img_play);
                img_play.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The play button opens the audio player with the article's audio URL and
                        // title.
                        String title = articleEntity.title;
                        Bundle bundle = new Bundle();
                        bundle.putString("BUNDLE_AUDIO_URL", articleEntity.audioURL);
                        bundle.putString("BUNDLE_BOOK_TITLE", title);
                        final Intent popup = new Intent(homeActivity, InspirationAudioPlayerPage3Activity.class);
                        popup.putExtras(bundle);
                        startActivity(popup);
                    }
                });
                setPlayImage(img_play);
                break;
            case 5: // footer
                firstView = inflater.inflate(R.layout.layout_insparticle_footer, null);
                setBookImage((ImageView) firstView.findViewById(R.id.img_insp_footer));
                break;
        }
        firstView.findViewById(R.id.layoutRootView).setOnClickListener(this);
        firstView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        currentBibleView.addView(firstView);
        return currentBibleView;
    }

    /**
     * Adds colour, strong-number and reference spans to ss for the part of the verse given as
     * text. Offsets are found in text and applied to ss, so both must hold the same characters.
     */
    private SpannableString updateRefernces(final ChapterData chapterData, String text, SpannableString ss)
    {
        text = text.trim();
        // Nothing is added when either the display string or the verse text is blank.
        if (ss.toString().trim().length() == 0 || text.length() == 0)
            return ss;
        HashMap<Integer, RefItem> refItemHashMap = chapterData.refItemHashMap;
        int wOCColor = UserPreferences.getInstance(homeActivity).getWOCColor("bottom");

        if (chapterData.wocList != null && !chapterData.wocList.isEmpty())
        {
            // Entries of wocList are coloured with getWOCColor("bottom"). An entry ending with the
            // whole text colours everything; otherwise the entry is cut to the text length,
            // shortened again when it is not found and the text starts with a digit, and each
            // occurrence from CommonUtils.getOccurances is coloured. Example: text "5 Jesus wept."
            // and entry "Jesus wept." colour offsets 2 to 13.
            for (String woc : chapterData.wocList)
            {
                if (woc.endsWith(text))
                {
                    ss.setSpan(new ForegroundColorSpan(wOCColor), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else
                {
                    if (woc.length() > text.length())
                        woc = woc.substring(0, text.length());
                    if (!text.contains(woc) && text.length() > 0 && Character.isDigit(text.charAt(0)))
                    {
                        int index = text.indexOf(" ");
                        woc = woc.substring(0, woc.length() - index);
                    }
                    if (text.contains(woc))
                    {
                        ArrayList<Integer> occurances = CommonUtils.getOccurances(text, woc);
                        for (int start : occurances)
                        {
                            int end = start + woc.length();
                            ss.setSpan(new ForegroundColorSpan(wOCColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
        }
        if (chapterData.stList != null && !chapterData.stList.isEmpty())
        {
            // Each stList entry found in the text gets spans at every occurrence. The start moves
            // past a space, or past a leading space of ss, and is dropped when it lands on a space
            // followed by another space after a non-space.
            for (String str : chapterData.stList)
            {
                if (text.contains(str))
                {
                    ArrayList<Integer> occurances = CommonUtils.getOccurances(text, str);
                    for (int start : occurances)
                    {
                        try
                        {
                            if (ss.charAt(start) == ' ')
                            {
                                if (ss.charAt(start + 1) == ' ')
                                {
                                    if (ss.charAt(start - 1) != ' ')
                                    {
                                        start = -1;
                                    }
                                } else
                                {
                                    start = start + 1;
                                }
                            } else if (ss.toString().startsWith(" "))
                            {
                                start = start + 1;
                            }
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        if (start < 0)
                        {
                            continue;
                        }
                        int end = start + str.length();

                        // Shown: coloured, set in the layout's superscript font, tappable to open
                        // the dictionary, superscript and resized. Hidden: transparent and
                        // zero-size, so it takes no room.
                        if (UserPreferences.getInstance(homeActivity).isStrongNumberDisplayed("bottom"))
                        {
                            ForegroundColorSpan colorSpan = setSuperScriptTextColor();
                            if (colorSpan == null)
                                colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.biblesettings_darkgreen));
                            ss.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            ss = setSuperScriptFont(bibleReaderFragment.selectedBiblePath, ss, start, end);
                            final String refText = str;

                            ClickableSpan clickableSpan = new ClickableSpan()
                            {
                                @Override
                                public void onClick(View widget)
                                {
                                    strongTextClicked = true;
                                    if (TextUtils.isEmpty(refText))
                                        return;
                                    bibleReaderFragment.showDictionaryText(refText, bibleReaderFragment.bibleLayoutPOJO.HebrewSettings, bibleReaderFragment.bibleLayoutPOJO.GreekSettings,
                                            bibleReaderFragment.selectedBiblePath, bibleReaderFragment.isBookResource);
                                }
                            };

                            ss.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ss.setSpan(new SuperscriptSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            // With layout settings only a positive superscript size is applied;
                            // without them a fixed 0.85 relative size is used.
                            if (bibleReaderFragment.bibleLayoutPOJO != null)
                            {
                                if (bibleReaderFragment.bibleLayoutPOJO.getSuperScriptFontSize() > 0)
                                {
                                    int StrongNumberFontSize = bibleReaderFragment.bibleLayoutPOJO.getSuperScriptFontSize();
                                    ss = CommonUtils.setFontSize(ss, start, start + str.length(), StrongNumberFontSize);
                                }
                            } else
                            {
                                ss.setSpan(new RelativeSizeSpan(0.85f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }

                        } else
                        {
                            ss.setSpan(new ForegroundColorSpan(0), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ss.setSpan(new AbsoluteSizeSpan(0), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
        }

        // With strong numbers hidden, words that carry an entry inside a longer token become
        // tappable on the part before it. Example: a 9-character word containing a 4-character
        // entry gets a span over its first 5 characters.
        if (!UserPreferences.getInstance(homeActivity).isStrongNumberDisplayed("bottom") && chapterData.stList != null && refItemHashMap != null)
        {
            String arr[] = text.trim().split(" ");
            Set<Map.Entry<Integer, RefItem>> set = refItemHashMap.entrySet();
            ArrayList<String> list = new ArrayList<>(Arrays.asList(arr));
            for (String str : chapterData.stList)
            {
                for (int i = 0; i < list.size(); i++)
                {
                    String s = list.get(i);
                    if (s.trim().endsWith(str.trim()) || s.trim().contains(str.trim()))
                    {
                        if (!s.trim().equalsIgnoreCase(str.trim()))
                        {
                            ArrayList<Integer> occurances = CommonUtils.getOccurances(text.trim(), s);
                            for (int k = 0; k < occurances.size(); k++)
                            {
                                int start = occurances.get(k);
                                int end = start + (s.trim().length()) - (str.trim().length());
                                try
                                {
                                    if (ss.charAt(start) == ' ')
                                    {
                                        if (ss.charAt(start + 1) == ' ')
                                        {
                                            if (ss.charAt(start - 1) != ' ')
                                            {
                                                start = -1;
                                                end = -1;
                                            }
                                        } else
                                        {
                                            start = start + 1;
                                            end = end + 1;
                                        }
                                    } else if (ss.toString().startsWith(" "))
                                    {
                                        start = start + 1;
                                        end = end + 1;
                                    }
                                } catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                                if (start < 0)
                                {
                                    continue;
                                }
                                final String refText = str;

                                ClickableSpan clickableSpan = new ClickableSpan()
                                {
                                    @Override
                                    public void onClick(View widget)
                                    {
                                        strongTextClicked = true;
                                        if (TextUtils.isEmpty(refText))
                                            return;
                                        bibleReaderFragment.showDictionaryText(refText, bibleReaderFragment.bibleLayoutPOJO.HebrewSettings, bibleReaderFragment.bibleLayoutPOJO.GreekSettings,
                                                bibleReaderFragment.selectedBiblePath, bibleReaderFragment.isBookResource);
                                    }

                                    @Override
                                    public void updateDrawState(TextPaint ds)
                                    {
                                        super.updateDrawState(ds);
                                        // No underline, so only the colour marks the tappable
                                        // word.
                                        ds.setUnderlineText(false);
                                    }
                                };

                                ss.setSpan(new ForegroundColorSpan(homeActivity.getResources().getColor(R.color.strong_number_color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                // skip past a reference marker sitting at the same position
                                for (Map.Entry<Integer, RefItem> entry : set)
                                {
                                    if (entry.getKey().equals(start))
                                    {
                                        start = start + 2;
                                    }
                                }

                                ss.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                }
            }
        }

        // Each reference marker becomes a one-character span at its offset.
        if (refItemHashMap != null && !refItemHashMap.isEmpty())
        {
            for (Map.Entry<Integer, RefItem> hashMap : refItemHashMap.entrySet())
            {
                Integer startIndx = hashMap.getKey();
                // Keys are offsets into the full verse data. For a tail piece the key is shifted
                // by where the piece starts, e.g. key 75 with the piece at 60 becomes 15; for a
                // head piece, keys past its end are dropped, and negative results are skipped.
                if (!chapterData.data.startsWith(text))
                {
                    int indx = chapterData.data.indexOf(text);
                    startIndx = startIndx - indx;
                } else if (startIndx > (text.length() - 1))
                    startIndx = -1;
                if (startIndx >= 0)
                {
                    try
                    {
                        if (ss.charAt(startIndx) == ' ')
                        {
                            if (ss.charAt(startIndx + 1) == ' ')
                            {
                                if (ss.charAt(startIndx - 1) != ' ')
                                {
                                    startIndx = -1;
                                }
                            } else
                            {
                                startIndx = startIndx + 1;
                            }
                        } else if (ss.toString().startsWith(" "))
                        {
                            startIndx = startIndx + 1;
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    if (startIndx < 0)
                    {
                        continue;
                    }
                    final RefItem value = hashMap.getValue();

                    RefClickableSpan clickableSpan = new RefClickableSpan(value, new RefClickListener()
                    {
                        @Override
                        public void onRefItemClicked(RefItem refItem)
                        {
                            refItemClicked = true;
                            String uri = "mp://app_action?sel=dTW:&vD=" + refItem.id;

                            Bundle bundle = new Bundle();
                            bundle.putString("BUNDLE_BOOK_ID", refItem.bid);
                            bundle.putString("BUNDLE_REF_ID", refItem.id);
                            bundle.putString("SELECTED_BIBLE_ID", bibleReaderFragment.getSelectedBibleID());
                            bundle.putString("REFERENCE_LETTER", refItem.refLetter);
                            String title = refItem.refLocation + " -  {Ref. " + refItem.refLetter + "}";
                            bundle.putString("POPUP_TITLE_WITH_REFERENCE", title);
                            String bibleProductID = bibleReaderFragment.getSelectedBibleID();
                            BibleBundle bibleBundle = new BibleBundle(CommonUtils.getBibleBookFilePath(getContext(), bibleProductID));
                            Intent popup = null;
                            // Bibles whose bundle opens with the JSON service show the reference
                            // location in JsonReferencePopUpActivity; others get the built uri in
                            // PopupActivity.
                            if (ReferenceOpeningManager.INSTANCE.openWith(bibleBundle) instanceof JsonReferenceOpeningService)
                            {
                                bundle.putString("BUNDLE_REFERENCE_URI", refItem.refLocation);
                                popup = new Intent(homeActivity, JsonReferencePopUpActivity.class);
                            } else
                            {
                                bundle.putString("BUNDLE_REFERENCE_URI", uri);
                                popup = new Intent(homeActivity, PopupActivity.class);
                            }
                            bundle.putString("BUNDLE_BIBLE_PRODUCT_ID", bibleReaderFragment.getSelectedBibleID());
                            popup.putExtras(bundle);
                            // The activity gets the current highlight count before the popup opens
                            // with request code 7454.
                            homeActivity.highlightsCount = highlightDBHelper.read().size();
                            homeActivity.showReferencePopupView(popup, 7454);
                        }
                    });
                    // Shown markers are red, 0.85-size and tappable; hidden ones are transparent
                    // and zero-size.
                    if (UserPreferences.getInstance(homeActivity).isReferenceNumberDisplayed("bottom"))
                    {
                        ss.setSpan(clickableSpan, startIndx, startIndx + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ss.setSpan(new ForegroundColorSpan(Color.RED), startIndx, startIndx + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ss.setSpan(new RelativeSizeSpan(0.85f), startIndx, startIndx + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else
                    {
                        ss.setSpan(new ForegroundColorSpan(0), startIndx, startIndx + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ss.setSpan(new AbsoluteSizeSpan(0), startIndx, startIndx + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        return ss;
    }


    /**
     * Any RESULT_OK result, such as from the article popup, opens the returned file path as a
     * chapter in the host's split view.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK)
        {
            bibleReaderFragment.showChapterAsSplitView(data.getStringExtra("BUNDLE_ASSET_FILE_PATH"), bibleReaderFragment.getSelectedBibleID());
        }
    }

    /**
     * Returns source without trailing whitespace, or "" for null. Example: "abc \n" gives "abc";
     * an all-whitespace input ends with i at -1 and gives an empty subsequence.
     */
    public static CharSequence trimTrailingWhitespace(CharSequence source)
    {
        if (source == null)
            return "";
        int i = source.length();
        // loop back to the first non-whitespace character
        while (--i >= 0 && Character.isWhitespace(source.charAt(i)))
        {
        }
        return source.subSequence(0, i + 1);
    }

    /**
     * Logs a removed highlight in the deleted-data table as the row's JSON, with the user id and
     * the highlight table name.
     */
    private void insertInDeletedRecords(HighlightEntity entity)
    {
        DeletedDataDBHelper dataDBHelper = new DeletedDataDBHelper(homeActivity);
        DeletedDataEntity dataEntity = new DeletedDataEntity();
        dataEntity.userId = UserPreferences.getInstance(homeActivity).getUserId();
        dataEntity.vTablename = HighlightTable.TABLENAME;
        dataEntity.vRecordDetails = getRowDataAsJSON(entity);
        dataDBHelper.insert(dataEntity);
    }

    /**
     * Serialises a highlight row; position fields are sent empty and FontColor is turned into a
     * colour name. A non-numeric font size or FontColor stops filling at that key, and the keys
     * put so far are still returned.
     */
    private String getRowDataAsJSON(HighlightEntity entity)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("UserID", UserPreferences.getInstance(homeActivity).getUserId());
            jsonObject.put("HighlightsId", entity.HighlightsId);
            jsonObject.put("HighlightsTitle", entity.HighlightsTitle);
            jsonObject.put("HighlightsDate", entity.HighlightsDate);
            jsonObject.put("SupportingLink", "");
            jsonObject.put("x", "");
            jsonObject.put("y", "");
            jsonObject.put("PageNumber", "");
            jsonObject.put("ColumnNumber", "");
            jsonObject.put("lineNumber", "");
            jsonObject.put("chapter", entity.chapter);
            jsonObject.put("verse", entity.verse);
            String fontName = UserPreferences.getInstance(homeActivity).getFontName("bottom");
            jsonObject.put("changeFont", fontName);
            jsonObject.put("FontSize", Integer.valueOf(UserPreferences.getInstance(homeActivity).getViewFontSize("bottom")));
            jsonObject.put("FontColor", CommonUtils.getHighlightFontColorName(homeActivity, Integer.parseInt(entity.FontColor)));
            jsonObject.put("detailItem", entity.detailItem);
            jsonObject.put("iBookId", entity.iBookId);
            jsonObject.put("vXmlBookName", entity.vXmlBookName);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Applies the bible layout's book colour, font and positive size; night mode overrides the
     * colour with white. Nothing changes without layout settings.
     */
    private void setBookProperties(TextView textView)
    {
        if (bibleReaderFragment.bibleLayoutPOJO != null)
        {
            if (bibleReaderFragment.bibleLayoutPOJO.hasBookTextColor())
            {
                textView.setTextColor(bibleReaderFragment.bibleLayoutPOJO.getBookTextColor());
            }
            if (isNightMode)
                textView.setTextColor(Color.WHITE);
            homeActivity.setFontFromBibleLayout(textView, bibleReaderFragment.getSelectedBibleFilePath(), bibleReaderFragment.bibleLayoutPOJO.getBookFontName());
            if (bibleReaderFragment.bibleLayoutPOJO.getBookFontSize() > 0)
            {
                int size = bibleReaderFragment.bibleLayoutPOJO.getBookFontSize();
                CommonUtils.setFontSize(textView, size);
            }
        }
    }

    /**
     * Chapter heading styling as for books, plus a rounded background filled and stroked in the
     * layout's chapter background colour when it has one.
     */
    private void setChapterProperties(TextView textView)
    {
        if (bibleReaderFragment.bibleLayoutPOJO != null)
        {
            if (bibleReaderFragment.bibleLayoutPOJO.hasChapterTextColor())
            {
                textView.setTextColor(bibleReaderFragment.bibleLayoutPOJO.getChapterTextColor());
            }
            if (isNightMode)
                textView.setTextColor(Color.WHITE);
            if (bibleReaderFragment.bibleLayoutPOJO.hasChapterBackgroundColor())
            {
                textView.setBackgroundResource(R.drawable.rounded_chapter);
                GradientDrawable shape_ORG = (GradientDrawable) (textView.getBackground().getCurrent());
                shape_ORG.setColor(bibleReaderFragment.bibleLayoutPOJO.getChapterBackgroundColor());
                shape_ORG.setStroke(1, bibleReaderFragment.bibleLayoutPOJO.getChapterBackgroundColor());
            }
            homeActivity.setFontFromBibleLayout(textView, bibleReaderFragment.getSelectedBibleFilePath(), bibleReaderFragment.bibleLayoutPOJO.getChapterFontName());
            if (bibleReaderFragment.bibleLayoutPOJO.getChapterFontSize() > 0)
            {
                int size = bibleReaderFragment.bibleLayoutPOJO.getChapterFontSize();
                CommonUtils.setFontSize(textView, size);
            }
        }
    }

    /**
     * Verse text: layout colour (white in night mode), the user's font unless it is empty or
     * "Default" (then the layout font), and the user's font size. Nothing changes without layout
     * settings.
     */
    private void setVerseProperties(TextView textView)
    {
        if (bibleReaderFragment.bibleLayoutPOJO != null)
        {
            if (bibleReaderFragment.bibleLayoutPOJO.hasVerseTextColor())
            {
                textView.setTextColor(bibleReaderFragment.bibleLayoutPOJO.getVerseTextColor());
            }
            if (isNightMode)
                textView.setTextColor(Color.WHITE);
            String defaultUserFont = UserPreferences.getInstance(homeActivity).getFontName("bottom");
            if (TextUtils.isEmpty(defaultUserFont) || defaultUserFont.equalsIgnoreCase("Default"))
                homeActivity.setFontFromBibleLayout(textView, bibleReaderFragment.getSelectedBibleFilePath(), bibleReaderFragment.bibleLayoutPOJO.getVerseFontName());
            else
            {
                CommonUtils.setFontFromAssets(homeActivity, textView, defaultUserFont);
            }
            CommonUtils.setFontSize(textView, Integer.valueOf(UserPreferences.getInstance(homeActivity).getViewFontSize("bottom")));
        }
    }

    /**
     * Article title in a bundled asset font when FontManager provides it; the size from the user
     * preference applies only when layout settings exist.
     */
    private void setInspaTitleProperties(TextView textView)
    {
        FontManager.init(homeActivity.getAssets());
        Typeface myCustomFont = null;
        try
        {
            String fontName = "fonts/ANTQUAB_0.ttf";
            myCustomFont = FontManager.getInstance().getFont(fontName);
        } catch (Exception e)
        {
            myCustomFont = null;
        }
        if (myCustomFont != null)
            textView.setTypeface(myCustomFont);
        if (bibleReaderFragment.bibleLayoutPOJO != null)
        {
            CommonUtils.setFontSize(textView, Integer.valueOf(UserPreferences.getInstance(homeActivity).getViewFontSize("bottom")));
        }
    }

    /**
     * Same as setInspaTitleProperties with a different bundled font, for the speaker row.
     */
    private void setInspaAuthorProperties(TextView textView)
    {
        FontManager.init(homeActivity.getAssets());
        Typeface myCustomFont = null;
        try
        {
            String fontName = "fonts/arial.ttf";
            myCustomFont = FontManager.getInstance().getFont(fontName);
        } catch (Exception e)
        {
            myCustomFont = null;
        }
        if (myCustomFont != null)
            textView.setTypeface(myCustomFont);
        if (bibleReaderFragment.bibleLayoutPOJO != null)
        {
            CommonUtils.setFontSize(textView, Integer.valueOf(UserPreferences.getInstance(homeActivity).getViewFontSize("bottom")));
        }
    }

    /**
     * Colour span for verse numbers from the layout, or null so the caller uses its default
     * colour.
     */
    private ForegroundColorSpan setVerseNumberProperties()
    {
        if (bibleReaderFragment.bibleLayoutPOJO != null)
        {
            if (bibleReaderFragment.bibleLayoutPOJO.hasVerseNumberColor())
            {
                int color = bibleReaderFragment.bibleLayoutPOJO.getVerseNumberColor();
                return new ForegroundColorSpan(color);
            }
        }
        return null;
    }

    /**
     * Colour span for strong numbers from the layout, or null so the caller uses its default
     * colour.
     */
    private ForegroundColorSpan setSuperScriptTextColor()
    {
        if (bibleReaderFragment.bibleLayoutPOJO != null)
        {
            if (bibleReaderFragment.bibleLayoutPOJO.hasSuperScriptFontColor())
            {
                int color = bibleReaderFragment.bibleLayoutPOJO.getSuperScriptFontColor();
                return new ForegroundColorSpan(color);
            }
        }
        return null;
    }

    /**
     * Applies the layout's superscript font, loaded from the bible's layout font folder as its
     * name + ".ttf"; any failure leaves ss unchanged.
     */
    private SpannableString setSuperScriptFont(String selectedBiblePath, SpannableString ss, int start, int end)
    {
        try
        {
            String strongNumbersFontName = bibleReaderFragment.bibleLayoutPOJO.getSuperScriptFontName() + ".ttf";
            String rorBibleFontsPath = CommonUtils.getRORBibleLayoutFontsPath(selectedBiblePath);
            Typeface font = Typeface.createFromFile(new File(rorBibleFontsPath, strongNumbersFontName));
            ss.setSpan(new CustomTypefaceSpan("", font), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e)
        {
        }
        return ss;
    }

    /**
     * Finds a verse item shown in the bottom-up columns for the host header. Single-column pages
     * first walk the right column from its last child downwards; then the left column is walked
     * the same way, and the right column is tried again when the left gave nothing. Each child's
     * id - 1 indexes chapterDataList; null when no verse view is found.
     */
    private ChapterData getFirstIndexData()
    {
        ChapterData chapterData_LeftLayout = null;
        if (!isTwoColumnDisplay) //First check for children in right aligned relative layout
        {
            if (rightLayout_Relative != null && rightLayout_Relative.getChildCount() > 0)
            {
                int countChild = rightLayout_Relative.getChildCount();
                if (countChild > 0)
                {
                    --countChild;
                    for (int i = countChild; i > 0; i--)
                    {
                        View view = rightLayout_Relative.getChildAt(i);
                        if (chapterDataList.get(view.getId() - 1) != null && chapterDataList.get(view.getId() - 1).dataType == 3)
                        {
                            return chapterDataList.get(view.getId() - 1);
                        }
                    }
                }
            }
        }
        //Secondly check for children in left aligned relative layout
        if (leftLayout_Relative != null && leftLayout_Relative.getChildCount() > 0)
        {
            int countChild = leftLayout_Relative.getChildCount();
            if (countChild > 0)
            {
                --countChild;
                for (int i = countChild; i > 0; i--)
                {
                    View view = leftLayout_Relative.getChildAt(countChild);
                    if (chapterDataList.get(view.getId() - 1) != null && chapterDataList.get(view.getId() - 1).dataType == 3)
                    {
                        chapterData_LeftLayout = chapterDataList.get(view.getId() - 1);
                        break;
                    }
                    --countChild;
                }
            }
        }

        if (chapterData_LeftLayout == null && rightLayout_Relative != null && rightLayout_Relative.getChildCount() > 0)
        {
            int countChild = rightLayout_Relative.getChildCount();
            if (countChild > 0)
            {
                --countChild;
                for (int i = countChild; i > 0; i--)
                {
                    View view = rightLayout_Relative.getChildAt(i);
                    if (chapterDataList.get(view.getId() - 1) != null && chapterDataList.get(view.getId() - 1).dataType == 3)
                    {
                        return chapterDataList.get(view.getId() - 1);
                    }
                }
            }
        }
        return chapterData_LeftLayout;
    }

    /**
     * Stacking rule for bottom-up items: the first item of an empty page sits at the bottom, each
     * later one ABOVE the last child of the left column if it has any, else of the right. Ids are
     * position + 1 because RelativeLayout reads a rule value of 0 as no anchor.
     */
    private RelativeLayout.LayoutParams getLayoutParams()
    {
        RelativeLayout.LayoutParams val = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        if (leftLayout_Relative.getChildCount() == 0 && rightLayout_Relative.getChildCount() == 0)
            val.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        else
        {
            int id = 0;
            if (leftLayout_Relative.getChildCount() > 0)
                id = leftLayout_Relative.getChildAt(leftLayout_Relative.getChildCount() - 1).getId();
            else if (rightLayout_Relative.getChildCount() > 0)
                id = rightLayout_Relative.getChildAt(rightLayout_Relative.getChildCount() - 1).getId();
            val.addRule(RelativeLayout.ABOVE, id);
        }
        return val;
    }

    /**
     * Section header styling: layout colour (white in night mode), layout font, and the bible's
     * internal font size.
     */
    private void setSectionHeaderProperties(TextView textView)
    {
        if (bibleReaderFragment.bibleLayoutPOJO != null)
        {
            if (bibleReaderFragment.bibleLayoutPOJO.hasSectionHeaderTextColor())
            {
                textView.setTextColor(bibleReaderFragment.bibleLayoutPOJO.getSectionHeaderTextColor());
            }
            if (isNightMode)
                textView.setTextColor(Color.WHITE);
            homeActivity.setFontFromBibleLayout(textView, bibleReaderFragment.getSelectedBibleFilePath(), bibleReaderFragment.bibleLayoutPOJO.getSectionHeaderFontName());
            CommonUtils.setFontSize(textView, CommonUtils.getBibleInternalSettingsFontSize(bibleReaderFragment.getSelectedBibleID(), homeActivity));
        }
    }

    /**
     * Has no body; calling it changes nothing.
     */
    private void setSpannableStringLeftText()
    {
    }

    /**
     * Has no body; the fill steps call it but it changes nothing.
     */
    private void updateTitleText()
    {
    }

    /**
     * Parses this page's items off the main thread, then filters and expands them on the main
     * thread and starts the layout.
     */
    private class ParserTask extends AsyncTask<Boolean, String, String>
    {

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Shows the progress dialog when one exists and is hidden.
            if (customProgressDialog != null && !customProgressDialog.isShowing())
                customProgressDialog.show();
        }

        @Override
        protected String doInBackground(Boolean... params)
        {
            RORBibleParser rorBibleParser = new RORBibleParser();
            try
            {
                // The last New Testament and first Old Testament full names are handed to the
                // parser.
                String valueNT = bibleReaderFragment.getNewTestamentsFullNamesArray()[bibleReaderFragment.getNewTestamentsFullNamesArray().length - 1];
                String valueOT = bibleReaderFragment.getOldTestamentsFullNamesArray()[0];
                if (addFromBottom)
                {
                    // Bottom-up: parsing starts from the root reference the host returns
                    // MAX_PREVIOUS_VERSE_COUNT verses before the target, with headings forced on;
                    // nothing is parsed when that reference is empty.
                    ArrayList<String> verseDetailsList = bibleReaderFragment.getPreviousRootVerseDetailsSplitBible(bid, cid, id, CommonUtils.MAX_PREVIOUS_VERSE_COUNT);
                    if (!verseDetailsList.isEmpty() && !TextUtils.isEmpty(verseDetailsList.get(0)))
                    {
                        showBook = true;
                        showChapter = true;
                        rorBibleParser.loadVersesFromFileParts(verseDetailsList.get(0), verseDetailsList.get(1),
                                verseDetailsList.get(2), CommonUtils.MAX_VERSE_COUNT, BibleInfiniteVerseSplitViewFragment.this, showChapter,
                                showBook, bibleReaderFragment.getSelectedBibleFilePath(), valueNT, valueOT, addFromBottom, true);
                    }
                } else
                {
                    rorBibleParser.loadVersesFromFileParts(bid, cid, id, CommonUtils.MAX_VERSE_COUNT, BibleInfiniteVerseSplitViewFragment.this,
                            showChapter, showBook, bibleReaderFragment.getSelectedBibleFilePath(), valueNT, valueOT, addFromBottom, true);
                }
            } catch (Exception e)
            {
            }
            // Parse failures are ignored; the list then holds whatever the callback last
            // delivered, and showData returns early when it is empty.
            return null;
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);
            if (customProgressDialog != null && customProgressDialog.isShowing())
                customProgressDialog.dismiss();

            // Works on a copy so the field can be rebuilt below.
            ArrayList<ChapterData> chapterDataList_Temp = new ArrayList<>(chapterDataList);

            // Bottom-up: the list is reversed and items are dropped from the front up to the
            // target verse. Example: v8, v9, v10, v11 with target v10 becomes v11, v10, v9, v8 and
            // then v10, v9, v8; with no match the list ends up empty.
            if (addFromBottom)
            {
                Collections.reverse(chapterDataList_Temp);
                ListIterator<ChapterData> listIterator = chapterDataList_Temp.listIterator();
                while (listIterator.hasNext())
                {
                    ChapterData data = listIterator.next();
                    boolean isEqual = data.dataType == 3 && data.bid.equalsIgnoreCase(bid) && data.cid.equalsIgnoreCase(cid) && data.verseId.equalsIgnoreCase(id);
                    if (!isEqual)
                        listIterator.remove();
                    else
                        break;
                }
            }

            chapterDataList = new ArrayList<>();
            int count = 0;
            for (ChapterData data : chapterDataList_Temp)
            {
                if (data.dataType == 4)
                {
                    // each article expands into header/footer, title, speaker and action rows
                    boolean isEven = (count % 2 == 0);
                    // Example: two articles A and B give A header, title, speaker, actions, then B
                    // title, speaker, actions, footer; count tracks articles only, so the pairing
                    // runs across the whole list.
                    if (isEven)
                    {
                        ChapterData chapterDataNew = new ChapterData(data);
                        chapterDataNew.inspDataType = 1;
                        chapterDataList.add(chapterDataNew);
                    }

                    ChapterData chapterDataNew = new ChapterData(data);
                    chapterDataNew.inspDataType = 2;
                    chapterDataList.add(chapterDataNew);

                    chapterDataNew = new ChapterData(data);
                    chapterDataNew.inspDataType = 3;
                    chapterDataList.add(chapterDataNew);

                    chapterDataNew = new ChapterData(data);
                    chapterDataNew.inspDataType = 4;
                    chapterDataList.add(chapterDataNew);

                    if (!isEven)
                    {
                        chapterDataNew = new ChapterData(data);
                        chapterDataNew.inspDataType = 5;
                        chapterDataList.add(chapterDataNew);
                    }
                    count++;
                } else
                {
                    chapterDataList.add(data);
                }
            }

            // Lays out the result; the fill chain starts here.
            loadVerseData();
        }
    }
}
