package com.quarovan.rorbibleipadadhoc;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.HistoryEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.LastVisitedBookEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.HighlightDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.HistoryDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.LastVisitedBookDBHelper;
import com.quarovan.rorbibleipadadhoc.model.ChapterData;
import com.quarovan.rorbibleipadadhoc.model.UpdateData;
import com.quarovan.rorbibleipadadhoc.model.UpdateableFragment;
import com.quarovan.rorbibleipadadhoc.parser.ChapterListener;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.quarovan.rorbibleipadadhoc.util.MyProgressDialog;
import java.util.ArrayList;
import java.util.List;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import com.quarovan.rorbibleipadadhoc.database.entities.InspaArticleEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.InspArticlesDBHelper;
import java.io.File;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import com.quarovan.rorbibleipadadhoc.util.Pagination;
import android.text.Layout;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.style.BackgroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import com.quarovan.rorbibleipadadhoc.database.entities.HighlightEntity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import com.quarovan.rorbibleipadadhoc.database.entities.AnnotationsEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.AnnotationsDBHelper;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import com.quarovan.rorbibleipadadhoc.database.entities.DeletedDataEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.DeletedDataDBHelper;
import com.quarovan.rorbibleipadadhoc.database.tables.HighlightTable;
import com.quarovan.rorbibleipadadhoc.model.RefItem;
import com.quarovan.rorbibleipadadhoc.parser.RefClickListener;
import com.quarovan.rorbibleipadadhoc.parser.RefClickableSpan;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;
import android.graphics.drawable.ColorDrawable;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout.LayoutParams;
import com.quarovan.rorbibleipadadhoc.util.FontManager;
import com.quarovan.rorbibleipadadhoc.views.CustomTypefaceSpan;
import android.content.DialogInterface;
import android.net.Uri;
import com.quarovan.rorbibleipadadhoc.parser.RORBibleParser;
import com.squareup.picasso.Picasso;
import java.util.Collections;
import java.util.ListIterator;

/**
 * One page of the reader's paged view. The hosting BibleReaderFragment gives it a start reference
 * through a parser data slot, and it stores the start of the next page in the neighbouring slot
 * once its own page is full. It is its own ChapterListener for the parser, its own
 * OnGlobalLayoutListener for the fill loop and its own OnClickListener for the columns and verse
 * texts.
 */
public class StudentBibleInfiniteVerseFragment extends Fragment implements UpdateableFragment, ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener, ChapterListener {

	/**
	 * Cast from getActivity() in onCreate. Nearly every method reads this activity's state, such
	 * as the title view, the selected Bible, the layout settings and the touch coordinates, so the
	 * fragment only works inside HomeActivity.
	 */
	private HomeActivity homeActivity;
	private BookEntity bookEntity;
	private HighlightDBHelper highlightDBHelper;

    /**
     * Page index taken from the "position" argument. It addresses this page's slot in the reader's
     * parserDataArrayList; currentPos + 1 is the following slot, and currentPos - 1 is the
     * preceding one, or pages.length - 1 when currentPos is 0.
     */
    private int currentPos;
    /**
     * Reference this page is built from. It comes from the arguments or from the reader's parser
     * data, and ParserTask starts parsing here; in bottom-up mode the page ends at this reference.
     */
    private String id, cid, bid;
    /**
     * Part of a verse that did not fit at the end of the previous page. showData draws it first,
     * then clears it together with nextVerseData. The paging code refills it with the cut-off part
     * of this page's last verse before handing it to the next page.
     */
    public String leftText = "";
    
    /**
     * String form of currentPos, set in onCreate after getBundleData has read the position.
     */
    private String text;

	/**
	 * Set to true in addFromTop when a page is closed because the next entry is a chapter header
	 * and the second column already holds more than one view.
	 */
	private boolean chapterFound;
    /**
     * Set by update(). While it is true, the hand-off to the next page first removes the stored
     * data at currentPos + 1 so that setData can store a fresh entry there. Each hand-off clears
     * it again.
     */
    private boolean isUpdate = false;
    /**
     * Passed to the parser and forwarded to the next page. The paging code turns one of them off
     * when the last item left on this page is a book or chapter entry, so the next page does not
     * draw that header a second time.
     */
    public boolean showBook = true, showChapter = true;
    /**
     * Controls whether handleChapterData and updateTitleText write a HistoryEntity row. update()
     * and getPreviousPageDetails turn it off, so redrawing or reloading a page does not add a
     * duplicate history row.
     */
    public boolean addToHistory = true;
    /**
     * Start reference of the following page. getText overwrites these with every verse it draws,
     * and the paging code then advances them by one verse, chapter or book before passing them to
     * setData.
     */
    private String next_bid, next_cid, next_id;
    /**
     * ChapterData of the verse whose remaining part is in leftText. It lets the carried text get
     * the right spans on the next page, and it carries inspaList so articles can move on to the
     * next page.
     */
    public ChapterData nextVerseData;
    /**
     * Created in onCreate. Its showing state doubles as a guard: loadChapterData returns early
     * while it is showing, so only one ParserTask runs at a time for this page.
     */
    private MyProgressDialog customProgressDialog;
    private boolean isVisibleToUser = false;
    /**
     * Selects bottom-up mode. setUserVisibleHint reads it from the reader's parser data. It picks
     * the Relative column set, the reversed entry order in ParserTask, and addFromBottom instead
     * of addFromTop in onGlobalLayout.
     */
    private boolean addFromBottom = false;

    /**
     * Kinds of annotation. The issueType numbers that the show methods pass to
     * setAnnotationBottomViewClickListeners use the same values: 1 commentary, 2 observation, 3
     * rendering, 4 picture, 5 video.
     */
    private static final int COMMENTARY = 1;
    private static final int OBSERVATION = 2;
    private static final int RENDERING = 3;
    private static final int PICTURE = 4;
    private static final int VIDEO = 5;
    /**
     * popupWindow1 holds the annotation chooser built in showAnnotationPopupWindow; each call
     * replaces it with a new PopupWindow.
     */
    PopupWindow popupWindow, popupWindow1;

    private View mainLayout;
    private View rootView;
    private View bookHeaderLayout;

    /**
     * Bottom-up counterparts of the plain layout fields. showData makes only one set visible,
     * depending on addFromBottom, and most drawing methods look up their child views in the set
     * that matches the mode.
     */
    private View bookHeaderLayout_Relative;
    private View annotationLayout_Relative;
    private View sectionHeaderLayout_Relative;
    private View inspaArticleLayout_Relative;
    private View chapterHeaderLayout_Relative;
    private View leftMainLayout_Relative;
    private View rightMainLayout_Relative;

    /**
     * Top-down layouts. Their visibility is switched by getBook, getChapter and
     * setInspaArticleData as headers and articles appear.
     */
    private View annotationLayout;
    private View sectionHeaderLayout;
    private View inspaArticleLayout;
    private View chapterHeaderLayout;
    private View leftMainLayout;
    private View rightMainLayout;
    private LinearLayout leftLayout;
    private LinearLayout rightLayout;
    private RelativeLayout leftLayout_Relative;
    private RelativeLayout rightLayout_Relative;
    /**
     * View most recently built by getText, getChapterText or the leftText branch of showData.
     * Callers attach it to a column after the builder returns, and onGlobalLayout removes the
     * layout listener through its tree observer.
     */
    private LinearLayout currentBibleView;

    /**
     * Inspa article entries for this page. The first one is shown in the article panel, and
     * sendInspaArticleData passes the rest (or all of them, while a section header is visible) to
     * the next page. ParserTask clears it on every parse.
     */
    private ArrayList<ChapterData> inspaArticlesList=new ArrayList<ChapterData>();
    /**
     * Entries from the parser. Entry i is drawn into a view with id i + 1. In bottom-up mode the
     * list is reversed, so index 0 is the lowest entry on the page. Book entries, inspa entries
     * and chapter entries drawn into the book header are removed as they are drawn, so indices
     * shift while a page is built.
     */
    private ArrayList<ChapterData> chapterDataList = new ArrayList<ChapterData>();
    /**
     * Set to true once a book header has been drawn on this page. From then on getChapter writes
     * the chapter title into that same header instead of building a separate chapter view.
     */
    private boolean isBookDisplayed=false;
    /**
     * 1-based cursor: entry viewIdLeft - 1 is the one being drawn. showData resets it to 1, and
     * the paging code moves it on only after a view has fit.
     */
    private int viewIdLeft=1;
    /**
     * Set by the ClickableSpans for references and stList tokens. The verse touch listener checks
     * and clears them, so a tap on a link does not also toggle the verse highlight.
     */
    private boolean refItemClicked = false, strongTextClicked = false;

    /**
     * Only the first getText call in this fragment instance applies the spans itself; later verse
     * views get them from the paging code after addBibleVerses returns.
     */
    private int count = 0;
    /**
     * Set by the long-click listener. The ACTION_UP that ends the long press then clears it
     * instead of toggling the highlight.
     */
    private boolean showPopupWindow = false;
    /**
     * Appended by addImageSpan when the text does not already end with it. Its five characters
     * become the positions where the annotation icons are placed.
     */
    private String emptyString = "DDDDD";
    /**
     * Read in onCreateView from the internal settings for the product. It forces a black
     * background and white text, disables tap highlighting, and skips the stored highlight
     * colours.
     */
    private boolean isNightMode;


	/**
	 * Reloads this page in place from its current bid, cid and id. It drops the entries and any
	 * carried text, shows headers again and turns history off for the reload. isUpdate is set so
	 * the hand-off replaces the stale data stored for the following page.
	 */
	@Override
	public void update(UpdateData updateData) {
        isUpdate = true;
        chapterDataList.clear();
        leftText = "";
        nextVerseData = null;
        addToHistory = false;
        next_bid = "";
        next_cid = "";
        next_id = "";
        showBook = true;
        showChapter = true;
        loadChapterData();
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		homeActivity = (HomeActivity) getActivity();
        // The dialog is created here so that ParserTask can show it later and loadChapterData can
        // use its showing state as a guard. It is dismissed at once so the first load is not
        // blocked.
        customProgressDialog = MyProgressDialog.show(homeActivity, "Loading Verses..", null, false, false, null);
        if (customProgressDialog != null && customProgressDialog.isShowing()) {
            customProgressDialog.dismiss();
        }
		// Must run before text is derived, because it sets currentPos.
		getBundleData();
        highlightDBHelper = new HighlightDBHelper(homeActivity);
		text = String.valueOf(currentPos);
	}

	/**
	 * Always reads "position" and the book entity. bid, cid and id are read only when the book id
	 * key exists, so a page created without them stays empty until setUserVisibleHint supplies a
	 * start from the reader's parser data. A null arguments bundle would throw here.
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
        // Both column sets are looked up at once, because addFromBottom is only known later and
        // the drawing methods switch between the two sets.
        rootView = loadVerseView(inflater, container);

        bookHeaderLayout = rootView.findViewById(R.id.bookHeaderLayout);
        annotationLayout = rootView.findViewById(R.id.annotationLayout);
        sectionHeaderLayout = rootView.findViewById(R.id.sectionHeaderLayout);
        inspaArticleLayout = rootView.findViewById(R.id.inspaArticleLayout);

        bookHeaderLayout_Relative = rootView.findViewById(R.id.bookHeaderLayout_Relative);
        annotationLayout_Relative = rootView.findViewById(R.id.annotationLayout_Relative);
        sectionHeaderLayout_Relative = rootView.findViewById(R.id.sectionHeaderLayout_Relative);
        inspaArticleLayout_Relative = rootView.findViewById(R.id.inspaArticleLayout_Relative);

        chapterHeaderLayout = rootView.findViewById(R.id.chapterHeaderLayout);
        chapterHeaderLayout_Relative = rootView.findViewById(R.id.chapterHeaderLayout_Relative);
        leftMainLayout = rootView.findViewById(R.id.leftMainLayout);
        rightMainLayout = rootView.findViewById(R.id.rightMainLayout);

        leftMainLayout_Relative = rootView.findViewById(R.id.leftMainLayout_Relative);
        rightMainLayout_Relative = rootView.findViewById(R.id.rightMainLayout_Relative);

        // The close text inside the empty annotation view hides the whole annotation panel of the
        // top-down set; the same wiring is repeated below for the bottom-up set.
        final View inflatedAnnotationLayout = leftMainLayout.findViewById(R.id.annotationLayout);
        final View emptyView = inflatedAnnotationLayout.findViewById(R.id.annotationEmptyView);
        final View closeTxt  = emptyView.findViewById(R.id.txt_close);
            closeTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View annLayout = leftMainLayout.findViewById(R.id.annotationLayout);
                    annLayout.setVisibility(View.GONE);
                }
            });

        final View inflatedAnnotationLayout_Rel = leftMainLayout_Relative.findViewById(R.id.annotationLayout_Relative);
        final View emptyView_Rel = inflatedAnnotationLayout_Rel.findViewById(R.id.annotationEmptyView);
        final View closeTxt_Rel  = emptyView_Rel.findViewById(R.id.txt_close);
        closeTxt_Rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View annLayout = leftMainLayout_Relative.findViewById(R.id.annotationLayout_Relative);
                annLayout.setVisibility(View.GONE);
            }
        });

        mainLayout = rootView.findViewById(R.id.mainLayout);

        // Night mode is read per product id, so each Bible can keep its own setting; the same flag
        // later changes text colours and turns off highlighting.
        isNightMode = CommonUtils.getBibleInternalSettingsNightMode(bookEntity.ProductId, homeActivity);
        if (isNightMode) {
            mainLayout.setBackgroundColor(Color.BLACK);
        } else {
            mainLayout.setBackgroundColor(Color.TRANSPARENT);
        }

        return rootView;
}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        // On first creation, entries are loaded only when the arguments gave a bid. When the view
        // is recreated with entries still in memory, the column fields may still point at the
        // previous view's columns. Emptying them makes the child-count checks in
        // setUserVisibleHint fail, so the page is rebuilt through loadVerseData.
        if (chapterDataList.isEmpty()) {
            if (!TextUtils.isEmpty(bid)) {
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
        }
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;

        if (!isVisibleToUser) {
            return;
        }

        if (rootView == null) {
            return;
        }

        BibleReaderFragment bibleReaderFragment = null;
        // If the current fragment is not a BibleReaderFragment, the cast throws, the exception is
        // ignored and the method returns through the null check below.
        try {
            bibleReaderFragment = (BibleReaderFragment) homeActivity.getCurrentFragment();
        } catch (Exception e) {
        }

        if (bibleReaderFragment == null) {
            return;
        }

        // Slot the reader keeps for this position; a null slot means no neighbouring page has
        // stored a start for it yet, so nothing is drawn.
        BibleReaderFragment.ParserData parserDataFrame = bibleReaderFragment.getParserData(currentPos);

        if (parserDataFrame == null) {
            return;
        }

        addFromBottom = parserDataFrame.addFromBottom;

        // First visit: the slot's next_* fields hold this page's start as stored by a neighbour,
        // so they are copied into bid, cid and id and parsing begins.
        if (chapterDataList.isEmpty()) {
            getNextPageDetails(parserDataFrame);
            loadChapterData();
        } else {
            // Entries already loaded. If the column that this mode fills first has views, only the
            // title, history and last-seen page are refreshed; otherwise the page is redrawn from
            // the existing entries without parsing again.
            if (addFromBottom) {

                if (leftLayout_Relative != null && leftLayout_Relative.getChildCount() != 0) {
                    handleChapterData(bid, cid, id);
                    bibleReaderFragment.setLeftData();
                } else {
                    getPreviousPageDetails(parserDataFrame);
                    loadVerseData();
                    bibleReaderFragment.setLeftData();
                }
            } else {
                if (leftLayout != null && leftLayout.getChildCount() != 0) {
                    handleChapterData(bid, cid, id);
                    bibleReaderFragment.setLeftData();
                } else {
                    getPreviousPageDetails(parserDataFrame);
                    loadVerseData();
                    bibleReaderFragment.setLeftData();
                }
            }
        }
    }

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

    /**
     * The slot's next_* fields are this page's start. They become bid, cid and id, and the local
     * next_* are cleared until this page computes its own. The carried text, its data, the header
     * flags and the history flag are taken over as the neighbour stored them.
     */
    private void getNextPageDetails(BibleReaderFragment.ParserData parserDataFrame) {
        addToHistory = parserDataFrame.addToHistory;
        bid = parserDataFrame.next_bid;
        cid = parserDataFrame.next_cid;
        id = parserDataFrame.next_id;

        next_bid = "";
        next_cid = "";
        next_id = "";

        leftText = parserDataFrame.leftText;
        nextVerseData = parserDataFrame.nextVerseData;

        showBook = parserDataFrame.showBook;
        showChapter = parserDataFrame.showChapter;
    }

    /**
     * Same copy as getNextPageDetails, except that addToHistory is forced off, because it is used
     * when an already visited page is redrawn.
     */
    private void getPreviousPageDetails(BibleReaderFragment.ParserData parserDataFrame) {
        addToHistory = false;
        bid = parserDataFrame.next_bid;
        cid = parserDataFrame.next_cid;
        id = parserDataFrame.next_id;

        next_bid = "";
        next_cid = "";
        next_id = "";

        leftText = parserDataFrame.leftText;
        nextVerseData = parserDataFrame.nextVerseData;

        showBook = parserDataFrame.showBook;
        showChapter = parserDataFrame.showChapter;
    }

    /**
     * Unlike the two methods above, it copies the slot's own start and its next_* separately, so
     * this page keeps the following page's start as stored.
     */
    private void getPageDetails(BibleReaderFragment.ParserData parserDataFrame) {
        addToHistory = parserDataFrame.addToHistory;

        bid = parserDataFrame.bid;
        cid = parserDataFrame.cid;
        id = parserDataFrame.id;

        next_bid = parserDataFrame.next_bid;
        next_cid = parserDataFrame.next_cid;
        next_id = parserDataFrame.next_id;

        leftText = parserDataFrame.leftText;
        nextVerseData = parserDataFrame.nextVerseData;

        showBook = parserDataFrame.showBook;
        showChapter = parserDataFrame.showChapter;
    }

    private void loadChapterData() {
        // While the dialog shows, a ParserTask is already running; returning here avoids a second
        // parse of the same page.
        if (customProgressDialog != null && customProgressDialog.isShowing()) {
            return;
        }

        ParserTask parserTask = new ParserTask();

        // The thread pool executor lets this page parse alongside the parsers of other pages
        // instead of waiting in the serial queue.
        parserTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Parser callback made from ParserTask.doInBackground. onPostExecute reads the list stored
     * here. The list is copied so that later removals during drawing do not touch the parser's own
     * list. The next_* values mark where the parsed run ended.
     */
    public void onChapterLoaded(ArrayList<ChapterData> chapterData, String next_bid, String next_cid, String next_id) {
        this.chapterDataList = new ArrayList<ChapterData>(chapterData);

        this.next_bid = next_bid;
        this.next_cid = next_cid;
        this.next_id = next_id;
    }

    private void loadVerseData() {
        // The title is set first, from bid, cid and id, and the views are built afterwards; in
        // bottom-up mode handleChapterData reads the columns, which still hold the views of the
        // last drawing at this point.
        handleChapterData(bid, cid, id);

        showData();
    }

    /**
     * Updates everything that follows the reference at the top of the page: a history row when
     * addToHistory is set, the last-seen record, the activity's title and selected ids, the split
     * view when it is kept in sync, and the bookmark icon. Any exception is printed and the
     * remaining steps are skipped.
     */
    private void handleChapterData(String bidSelected, String cidSelected, String idSelected) {
        try {
            boolean canProceed = true;

            if (addFromBottom) {
                // When adding from the bottom, the title follows the first shown verse.
                canProceed = false;
                if (leftLayout != null) {
                    ChapterData firstIndexData = getFirstIndexData();
                    if (firstIndexData != null) {
                        bidSelected = firstIndexData.bid;
                        cidSelected = firstIndexData.cid;
                        idSelected = firstIndexData.verseId;
                        canProceed = true;
                    }
                }
            }

            if (!canProceed) {
                return;
            }

            // For bid X, cid 3 and id 16 the title is "X 3:16", and the history link below is
            // "X#3#16".
            String selectedText = bidSelected + " " + cidSelected + ":" + idSelected;

            if (addToHistory) {
                HistoryEntity historyEntity = new HistoryEntity();
                historyEntity.HistoryTitle = selectedText;
                HistoryDBHelper historyDBHelper = new HistoryDBHelper(homeActivity);

                historyEntity.HistoryDate = CommonUtils.getCurrentDate();
                historyEntity.SupportingLink = bidSelected + "#" + cidSelected + "#" + idSelected;
                historyEntity.iBookId = homeActivity.getSelectedBibleID();
                historyEntity.vXmlBookName = homeActivity.getSelectedBibleName();

                historyDBHelper.insert(historyEntity);
            }

            // Runs even when history is off, so reopening the app can return to the page the
            // reader last saw.
            saveLastSeenPage(bidSelected, cidSelected, idSelected);

            // The long form is turned into a short title for the selected Bible and shown as HTML,
            // with a spannable buffer, in the activity's title bar.
            String finalText = CommonUtils.getShortTitle(homeActivity, homeActivity.getSelectedBibleID(), selectedText, true);

            homeActivity.txt_chapter_verse.setText(Html.fromHtml(finalText), TextView.BufferType.SPANNABLE);
            homeActivity.bidSelected = bidSelected;
            homeActivity.cidSelected = cidSelected;
            homeActivity.idSelected = idSelected;

            // Only when the split view is kept in sync, the slide menu is open and a second Bible
            // path is chosen does the other pane jump to the same reference; if the cast fails,
            // the catch below also skips the bookmark icon update.
            if (UserPreferences.getInstance(homeActivity).isSplitViewInSync()) {
                BibleReaderFragment bibleReaderFragment = (BibleReaderFragment) homeActivity.getCurrentFragment();

                if (bibleReaderFragment.isSlideMenuShown() && !TextUtils.isEmpty(bibleReaderFragment.selectedBiblePath)) {
                    bibleReaderFragment.updateSplitViewBibleFromViewPager(bidSelected, cidSelected, idSelected);
                }
            }

            homeActivity.img_bookmark.setBackgroundResource(homeActivity.isBookMarked() ? R.drawable.bookmark_on : R.drawable.bookmark_off);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The table keeps a single row: the first row is overwritten when one exists, otherwise a new
     * row is inserted. A null list from read() is treated the same as an empty one.
     */
    private void saveLastSeenPage(String bid, String cid, String id) {
        LastVisitedBookDBHelper lastVisitedBookDBHelper = new LastVisitedBookDBHelper(homeActivity);
        List<LastVisitedBookEntity> lastVisitedBookList = lastVisitedBookDBHelper.read();

        if (lastVisitedBookList != null && !lastVisitedBookList.isEmpty()) {
            LastVisitedBookEntity lastVisitedBookEntity = lastVisitedBookList.get(0);

            lastVisitedBookEntity.Title = bid;
            lastVisitedBookEntity.Chapter = cid;
            lastVisitedBookEntity.Verse = id;
            lastVisitedBookEntity.iBookId = homeActivity.getSelectedBibleID();
            lastVisitedBookEntity.vXmlBookName = homeActivity.getSelectedBibleName();

            lastVisitedBookDBHelper.update(lastVisitedBookEntity);
        } else {
            LastVisitedBookEntity lastVisitedBookEntity = new LastVisitedBookEntity();

            lastVisitedBookEntity.Title = bid;
            lastVisitedBookEntity.Chapter = cid;
            lastVisitedBookEntity.Verse = id;
            lastVisitedBookEntity.iBookId = homeActivity.getSelectedBibleID();
            lastVisitedBookEntity.vXmlBookName = homeActivity.getSelectedBibleName();

            lastVisitedBookDBHelper.insert(lastVisitedBookEntity);
        }
    }

    /**
     * Builds the first view of the page and attaches it. Later views are added one per layout pass
     * through onGlobalLayout. It returns early when there are no entries, and in that case, when
     * no bid was ever set, the reader is sent back to its first page.
     */
    public void showData() {

        // The columns are looked up again on every call, because the fragment view may have been
        // recreated since the last drawing; all four are emptied so a redraw starts from a blank
        // page.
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

        // The cursor restarts at the first entry, whose view id will be 1.
        viewIdLeft = 1;

        if (chapterDataList.isEmpty() == true) {
            if(TextUtils.isEmpty(bid)) {
                BibleReaderFragment bibleReaderFragment = ((BibleReaderFragment) homeActivity.getCurrentFragment());
                bibleReaderFragment.setFirstPage();
            }
            return;
        }
        // Must run before drawing, so that a page starting at verse 1 begins with its chapter and
        // book entries.
        addChapterAndBookDataIfMissing();

        // Articles carried from the previous page through nextVerseData are taken over only when
        // this page has collected none of its own.
        if (inspaArticlesList.isEmpty() == true) {
            if (nextVerseData != null) {
                if (nextVerseData.inspaList != null) {
                    if (nextVerseData.inspaList.isEmpty() == false) {
                        inspaArticlesList = new ArrayList<>(nextVerseData.inspaList);
                    }
                }
            }
        }

        setInspaArticleData();

        setAnnotationProperties();

        if (addFromBottom == true) {

            // The bottom-up set is shown and the top-down set hidden, so views attach to the
            // Relative columns.
            leftMainLayout_Relative.setVisibility(View.VISIBLE);
            rightMainLayout_Relative.setVisibility(View.VISIBLE);
            leftMainLayout.setVisibility(View.GONE);
            rightMainLayout.setVisibility(View.GONE);

            // The carried text of a cut verse is drawn first, before the parsed entries. Its view
            // gets no id, and the spans come from nextVerseData, the entry the text was cut from.
            if (TextUtils.isEmpty(leftText) == false) {
                currentBibleView = new LinearLayout(homeActivity);
                currentBibleView.setLayoutParams(getLayoutParams());
                currentBibleView.setTag("VERSE");
                View bibleTextView = LayoutInflater.from(homeActivity).inflate(R.layout.layout_bibleverse, null);
                TextView txtText = (TextView) bibleTextView.findViewById(R.id.txt_bible_text);

                txtText.setText(leftText);
                setVerseProperties(txtText);
                setSpannableBibleText(txtText, nextVerseData, leftText);

                currentBibleView.addView(bibleTextView);
                rightLayout_Relative.addView(currentBibleView);
                leftText = "";
                nextVerseData = null;
            }
            // Builds currentBibleView for entry 0. Book, inspa and header entries in front of it
            // are drawn into their panels and removed on the way.
            addBibleVerses(viewIdLeft);

            if (currentBibleView != null) {
                rightLayout_Relative.addView(currentBibleView);
            }

        } else {
            leftMainLayout_Relative.setVisibility(View.GONE);
            rightMainLayout_Relative.setVisibility(View.GONE);
            leftMainLayout.setVisibility(View.VISIBLE);
            rightMainLayout.setVisibility(View.VISIBLE);


            // The carried part of a verse goes at the top of the first column; the cursor still
            // points at entry 0, so the parsed entries follow it.
            if (TextUtils.isEmpty(leftText) == false) {
                currentBibleView = new LinearLayout(homeActivity);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                currentBibleView.setLayoutParams(layoutParams);
                currentBibleView.setTag("VERSE");

                View bibleTextView = LayoutInflater.from(homeActivity).inflate(R.layout.layout_bibleverse, null);
                TextView txtText = (TextView) bibleTextView.findViewById(R.id.txt_bible_text);

                txtText.setText(leftText);
                setVerseProperties(txtText);
                setSpannableBibleText(txtText, nextVerseData, leftText);

                currentBibleView.addView(bibleTextView);
                leftLayout.addView(currentBibleView);
                leftText = "";
                nextVerseData = null;
            }
            addBibleVerses(viewIdLeft);

            if (currentBibleView != null) {
                // When the first column holds only the carried text (not a chapter view) and the
                // first entry is a chapter header, the chapter starts in the second column;
                // otherwise the first view goes under the carried text.
                if (leftLayout.getChildCount() == 1 && chapterDataList.get(viewIdLeft - 1).dataType == 1 && (leftLayout.getChildAt(0).getTag() == null || leftLayout.getChildAt(0).getTag().toString().equalsIgnoreCase("CHAPTER") == false)) {
                    rightLayout.addView(currentBibleView);
                } else {
                    leftLayout.addView(currentBibleView);
                }
            }
        }
    }

    /**
     * Prepends the headers a page needs when its first entry is verse 1. A first entry for chapter
     * 3 verse 1 gets a chapter entry for "3" in front of it. A first entry for chapter 1 verse 1
     * also gets a book entry, so the list starts with book, chapter, verse. The new entries copy
     * the section header and the book add name from the verse.
     */
    private void addChapterAndBookDataIfMissing() {
        ChapterData chapData = chapterDataList.get(0);
        if (chapData.dataType == 3 && chapData.verseId != null && chapData.verseId.equalsIgnoreCase("1") && chapData.cid != null && chapData.cid.equalsIgnoreCase("1")) {
            ChapterData chapterData = new ChapterData();
            chapterData.data = chapData.cid;
            chapterData.dataType = 1;
            chapterData.sectionHeader = chapData.sectionHeader;
            chapterDataList.add(0, chapterData);
            int dataType = chapterDataList.get(0).dataType;

            ChapterData bookData = new ChapterData();
            bookData.data = chapData.bid;
            bookData.dataType = 2;
            bookData.bookAddName = chapData.bookAddName;
            chapterDataList.add(0, bookData);
            dataType = chapterDataList.get(0).dataType;
        } else if (chapData.dataType == 3 && chapData.verseId != null && chapData.verseId.equalsIgnoreCase("1")) {
            ChapterData chapterData = new ChapterData();
            chapterData.data = chapData.cid;
            chapterData.dataType = 1;
            chapterData.sectionHeader = chapData.sectionHeader;
            chapterDataList.add(0, chapterData);
            int dataType = chapterDataList.get(0).dataType;
        }
    }

    @Override
    public void onClick(View view) {
        // A tap on either column, a verse text or the root layout closes whichever of the
        // activity's search, chapter or history popups is open.
        if (view.getId() == R.id.leftLayout || view.getId() == R.id.rightLayout || view.getId() == R.id.txt_bible_text || view.getId() == R.id.layoutRootView) {
            if (homeActivity.search_popup_Layout.getVisibility() == View.VISIBLE || homeActivity.chapter_popup_Layout.getVisibility() == View.VISIBLE || homeActivity.history_popup_Layout.getVisibility() == View.VISIBLE) {
                homeActivity.hideGrid();
            }
        }
    }

    private View loadVerseView(LayoutInflater inflater, ViewGroup container) {
        View mView = inflater.inflate(R.layout.student_bible_reader_viewpager_layout, container, false);
        return mView;
    }

    /**
     * Builds a plain red 30 sp TextView showing the page position string.
     */
    private View loadTextView() {
        TextView textView = new TextView(homeActivity);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setText(text);
        textView.setTextSize(30);
        textView.setTextColor(Color.RED);
        return textView;
    }

    // The position is always taken from viewIdLeft; the parameter is not used.
    private void addBibleVerses(int nextView) {
        // Entry types drive the drawing: 1 is a chapter header, 2 a book header, 3 verse text and
        // 4 an inspa article.
        int pos = viewIdLeft - 1;
        ChapterData chapterData = chapterDataList.get(pos);
        switch (chapterData.dataType) {
            case 1:
                getChapter(chapterData);
                break;
            case 2:
                // A book entry only fills the book header panel. It is removed from the list, so
                // the unchanged cursor now points at the following entry, and the recursive call
                // draws that one.
                isBookDisplayed = true;
                getBook(chapterData);
                int size = chapterDataList.size();

                chapterDataList.remove(pos);
                size = chapterDataList.size();
                addBibleVerses(viewIdLeft);
                break;
            case 3:
                getText(chapterData, pos);
                break;
            case 4:
                // An inspa entry is added to this page's article list and shown in the article
                // panel, then removed like a book entry so the next entry is drawn in its place.
                inspaArticlesList.add(chapterData);
                setInspaArticleData();

                chapterDataList.remove(pos);
                addBibleVerses(viewIdLeft);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the first collected inspa article in the panel of the current mode, in place of the
     * section header. Nothing changes when the list is empty or no article row matches. Exceptions
     * are printed and leave the panel as it was.
     */
    private void setInspaArticleData() {

        if (inspaArticlesList.isEmpty() == true) {
            return;
        }

        try {
            ChapterData chapterData = inspaArticlesList.get(0);
            // The article is looked up by inspa_id with a where clause built from the entry's data
            // string.
            String whereClause = "inspa_id = " + "\"" + chapterData.data + "\"";
            List<InspaArticleEntity> articles = new InspArticlesDBHelper(homeActivity).read(null, whereClause, null, null);
            if (articles.size() > 0 && articles.get(0) != null) {
                final InspaArticleEntity inspaArticleEntity = articles.get(0);


                View mainView, btnRead, btnAudio;
                TextView txtArticle;

                if (addFromBottom == true) {
                    sectionHeaderLayout_Relative.setVisibility(View.GONE);
                    inspaArticleLayout_Relative.setVisibility(View.VISIBLE);
                    mainView = (View) inspaArticleLayout_Relative.findViewById(R.id.inspaArticleMainView);
                    txtArticle = (TextView) inspaArticleLayout_Relative.findViewById(R.id.txt_inspa_Article_Text);
                    btnRead = (View) inspaArticleLayout_Relative.findViewById(R.id.img_read);
                    btnAudio = (View) inspaArticleLayout_Relative.findViewById(R.id.img_Audio);
                }

                else {
                    sectionHeaderLayout.setVisibility(View.GONE);
                    inspaArticleLayout.setVisibility(View.VISIBLE);
                    mainView = (View) inspaArticleLayout.findViewById(R.id.inspaArticleMainView);
                    txtArticle = (TextView) inspaArticleLayout.findViewById(R.id.txt_inspa_Article_Text);
                    btnRead = (View) inspaArticleLayout.findViewById(R.id.img_read);
                    btnAudio = (View) inspaArticleLayout.findViewById(R.id.img_Audio);
                }

                // Panel colours, font and size follow the annotation settings of the Bible layout;
                // a font size of 0 or less keeps the layout's default size.
                if(homeActivity.bibleLayoutPOJO != null ) {
                    if (homeActivity.bibleLayoutPOJO.hasAnnotationsSettingsPageBgColor()) {
                        mainView.setBackgroundColor(homeActivity.bibleLayoutPOJO.getAnnotationsSettingsPageBgColor());
                    }
                    if (homeActivity.bibleLayoutPOJO.hasAnnotationsSettingsTextColor()) {
                        txtArticle.setTextColor(homeActivity.bibleLayoutPOJO.getAnnotationsSettingsTextColor());
                    }

                    homeActivity.setFontFromBibleLayout(txtArticle, homeActivity.getSelectedBibleFilePath(), homeActivity.bibleLayoutPOJO.getAnnotationsSettingsFontName());
                    if (homeActivity.bibleLayoutPOJO.getAnnotationsSettingsFontSize() > 0) {
                        CommonUtils.setFontSize(txtArticle, homeActivity.bibleLayoutPOJO.getAnnotationsSettingsFontSize());
                    }
                }

                txtArticle.setText(inspaArticleEntity.title + " - " + chapterData.author);

                btnRead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The read button opens the article file only if it exists under the
                        // selected Bible's article folder; otherwise the tap does nothing.
                        String fPath = CommonUtils.getRORBibleInspaArticlesPath(homeActivity.getSelectedBibleFilePath())+ "/" + inspaArticleEntity.readURL;
                        File f = new File(fPath);
                        if (f.exists() == false) {
                            return;
                        }


                        String title = inspaArticleEntity.title;
                        Bundle bundle = new Bundle();
                        bundle.putString("BUNDLE_ASSET_FILE_PATH", fPath);
                        bundle.putString("BUNDLE_BOOK_TITLE", title);
                        Intent intent = new Intent(homeActivity, InspirationArticlePopupActivity.class);
                        intent.putExtras(bundle);
                        // The result of this activity arrives in onActivityResult, which opens the
                        // returned article path in a ChapterViewFragment.
                        startActivityForResult(intent, 200);
                    }
                });

                // The audio button passes the article's audio URL and title to the player
                // activity, without checking the URL first.
                btnAudio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String title = inspaArticleEntity.title;
                        Bundle bundle = new Bundle();
                        bundle.putString("BUNDLE_AUDIO_URL", inspaArticleEntity.audioURL);
                        bundle.putString("BUNDLE_BOOK_TITLE", title);
                        Intent intent = new Intent(homeActivity, InspirationAudioPlayerPage3Activity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }

        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    /**
     * Checks the last view of the column that is being filled. In bottom-up mode that is the first
     * Relative column once it has views, otherwise the second; in top-down mode it is the second
     * column once it has views, otherwise the first. It returns true only when that view is
     * visible and 100 percent of its area is on screen.
     */
    private boolean isViewVisible() {
        View viewToBeChecked;
        View parentView;
        if (addFromBottom == true) {
            if (leftLayout_Relative.getChildCount() > 0) {
                parentView = (View) leftLayout_Relative;
                viewToBeChecked = leftLayout_Relative.getChildAt(leftLayout_Relative.getChildCount() - 1);
            } else {
                parentView = (View) rightLayout_Relative;
                viewToBeChecked = rightLayout_Relative.getChildAt(rightLayout_Relative.getChildCount() - 1);
            }
        } else {
            if (rightLayout.getChildCount() > 0) {
                parentView = (View) rightLayout;
                viewToBeChecked = rightLayout.getChildAt(rightLayout.getChildCount() - 1);
            } else {
                parentView = (View) leftLayout;
                viewToBeChecked = leftLayout.getChildAt(leftLayout.getChildCount() - 1);
            }
        }

        Rect parentRect = new Rect();
        parentView.getDrawingRect(parentRect);
        Rect viewRect = new Rect();
        viewToBeChecked.getDrawingRect(viewRect);
        int visiblePercentage = getVisiblePercent(viewToBeChecked);

        // getLocalVisibleRect writes into parentRect and returns false when no part of the view is
        // visible; together with the percentage test, even a one-pixel cut counts as not fitting.
        if (!(viewToBeChecked.getVisibility() == View.VISIBLE && viewToBeChecked.getLocalVisibleRect(parentRect) && visiblePercentage == 100)) {
            return false;
        }
        return true;
    }

    // Share of the view's area visible on screen, in percent; -1 if the view is not shown.
    private int getVisiblePercent(View v) {
        // For a 400 by 300 view with 400 by 150 on screen the result is 60000 * 100 / 120000 = 50.
        // Only a result of exactly 100 counts as fully shown in isViewVisible.
        if (v.isShown()) {
            final Rect displayRect = new Rect();
            v.getGlobalVisibleRect(displayRect);
            double areaVisible = displayRect.width() * displayRect.height();
            double areaTotal = v.getWidth() * v.getHeight();
            double percentVisible = (areaVisible * 100) / areaTotal;
            return (int) percentVisible;
        }
        return -1;
    }

    @Override
    public void onGlobalLayout() {
        // With no entries there is nothing to page; the listener stays attached, so the next
        // layout pass calls this again.
        if (chapterDataList.isEmpty() == true) {
            return;
        }
        boolean isVisible = isViewVisible();

        // removeOnGlobalLayoutListener exists only from Jelly Bean on; older systems need the
        // deprecated removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            currentBibleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            currentBibleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        if (addFromBottom == true) {
            addFromBottom(isVisible);
        } else {
            addFromTop(isVisible);
        }
    }

	/**
	 * Bottom-up paging step. paintFirstVerse is true when the newest view fit completely. If it
	 * fit, the cursor moves on and the next entry is stacked above it, or the page is closed when
	 * the entries run out or a book entry comes next. If it did not fit, a verse is split so that
	 * its end stays on this page, or the overflowing view is removed. Closing a page stores the
	 * previous slot when it is empty and the following slot's start through setData.
	 */
	private void addFromBottom(boolean paintFirstVerse) {
		BibleReaderFragment currentFragment;
		int start;
		int end;
		double heightRatio;
		double numberOfLines;
		String lineNumberStr;
		int firstVisibleLineNo;
		int lastVisibleLineNo;
		int index;
		ArrayList<String> verseParams;
		int totalVerseCount;
		
		ChapterData data = null;
		// beginning of a verse that did not fit; it is shown in the view added at the bottom
		String nextVerseText = "";
		String remaingText = "";
		// While the first Relative column is empty, the newest view is the last child of the
		// second column; if it is a verse, its shown text is recomputed from the full verse text.
		if(leftLayout_Relative.getChildCount() == 0){
			int rightCount = rightLayout_Relative.getChildCount();
			View lastAddedView = rightLayout_Relative.getChildAt(rightCount-1);
			String tag = (String) lastAddedView.getTag();
			if(tag.equalsIgnoreCase("VERSE")){
				try {
					TextView view = (TextView) lastAddedView.findViewById(R.id.txt_bible_text);
					String currentVerse = view.getText().toString().trim();
					// The view id is the entry index plus one; for a type 3 entry the full verse
					// text comes from the entry, not from the view, because the view may already
					// hold a cut text.
					ChapterData cData = chapterDataList.get(lastAddedView.getId()-1);
					if(cData.dataType == 3){
						currentVerse = cData.data;
					}
					String text = "";
					start = view.getLayout().getLineStart(0);

					// The height divided by the line height gives how many lines fit; CommonUtils
					// turns this and the line count into the index of the last line kept, and end
					// is that line's last character offset.
					heightRatio = Double.parseDouble(String.valueOf(view.getHeight()))/Double.parseDouble(String.valueOf(view.getLineHeight()));
					
					lineNumberStr = String.valueOf(heightRatio);
					lineNumberStr = lineNumberStr.substring(lineNumberStr.indexOf(".")+1);
					
					numberOfLines = CommonUtils.getNumberOfLinesDisplayed(heightRatio, view.getLayout().getLineCount());
					
					firstVisibleLineNo = view.getLayout().getLineForVertical(view.getScrollY());
					lastVisibleLineNo = view.getLayout().getLineForVertical(view.getHeight()+view.getScrollY());
					
					end = view.getLayout().getLineEnd((CommonUtils.getNumberOfLinesDisplayedInt(lastVisibleLineNo, view.getLayout().getLineCount())));
					text = view.getText().toString().substring(start, end);
					
					// When the drawn text differs from the full verse, Pagination measures the
					// full verse against the view's width, height and paint to find the part that
					// fits.
					if(!TextUtils.isEmpty(text) && !text.trim().equalsIgnoreCase(currentVerse.trim())){
						text = new Pagination(currentVerse, view.getWidth() , view.getHeight(), view.getPaint(), view.getLineSpacingMultiplier(), view.getLineSpacingExtra(), view.getIncludeFontPadding()).getText();
						text.trim();
					}
					view.setText(text);
					if(!text.trim().equalsIgnoreCase(currentVerse.trim())){
						// the verse does not fit: keep its end here and move its beginning to a new view
						paintFirstVerse = false;
						if(leftLayout_Relative.getChildCount() == 0){
							// For a 120-character verse of which 80 fit, diff is 40: text becomes
							// the last 80 characters, the part kept on this page, and
							// nextVerseText becomes the first 40, drawn at the bottom of the first
							// column below.
							int textLength = text.trim().length();
							int currentVerseLength = currentVerse.trim().length();
							int diff = currentVerseLength - textLength;
							text = currentVerse.substring(diff);
							try {
								nextVerseText = currentVerse.substring(0, diff);
							} catch (Exception e) {}
						}
					}
					setSpannableBibleText(view, chapterDataList.get(viewIdLeft-1), text);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// The newest view fit, so the cursor moves to the next entry.
		if(paintFirstVerse){
			viewIdLeft++;
			BibleReaderFragment ff=null;
			// All entries are drawn; the page is full of parsed text and its neighbours must be
			// set up.
			if(viewIdLeft-1 >= chapterDataList.size()){
				try {
					// At the very first verse there is nothing earlier to show, so the reader goes
					// back to its first page instead.
					if(homeActivity.isFirstVerse(bid, cid, id)){
						ff = ((BibleReaderFragment)homeActivity.getCurrentFragment());
						ff.setFirstPage();
						return;
					}
					View lastAddedView;
					// Finds the last verse view, stepping back one child when the last one is a
					// header view, because only verse text can be cut.
					if(leftLayout_Relative.getChildCount() == 0){	
						int rightCount = rightLayout_Relative.getChildCount();
						lastAddedView = rightLayout_Relative.getChildAt(rightCount-1);
					}else{
						lastAddedView = leftLayout_Relative.getChildAt(leftLayout_Relative.getChildCount()-1);
					}
					String tag = (String) lastAddedView.getTag();
					if(!tag.equalsIgnoreCase("VERSE")){
						if(leftLayout_Relative.getChildCount() == 0){	
							int rightCount = rightLayout_Relative.getChildCount();
							lastAddedView = rightLayout_Relative.getChildAt(rightCount-2);
						}else{
							lastAddedView = leftLayout_Relative.getChildAt(leftLayout_Relative.getChildCount()-2);
						}
						tag = (String) lastAddedView.getTag();
					}
					if(tag.equalsIgnoreCase("VERSE")){
						try {
						    TextView	view = (TextView) lastAddedView.findViewById(R.id.txt_bible_text);
							String currentVerse = view.getText().toString().trim();
							// Entry 0 is the fallback for the verse used below; it is replaced by
							// the entry behind the found view when that entry is a verse.
							data = chapterDataList.get(0);

							ChapterData cData = chapterDataList.get(lastAddedView.getId()-1);
							String text = "";
							if(cData.dataType == 3){
								currentVerse = chapterDataList.get(lastAddedView.getId()-1).data;
								data = chapterDataList.get(lastAddedView.getId()-1);
							}
							start = view.getLayout().getLineStart(0);
							
							heightRatio = Double.parseDouble(String.valueOf(view.getHeight()))/Double.parseDouble(String.valueOf(view.getLineHeight()));
							
							lineNumberStr = String.valueOf(heightRatio);
							
							numberOfLines = CommonUtils.getNumberOfLinesDisplayed(heightRatio, view.getLayout().getLineCount());
							
							firstVisibleLineNo = view.getLayout().getLineForVertical(view.getScrollY());
							lastVisibleLineNo = view.getLayout().getLineForVertical(view.getHeight()+view.getScrollY());
							
							end = view.getLayout().getLineEnd((CommonUtils.getNumberOfLinesDisplayedInt(lastVisibleLineNo, view.getLayout().getLineCount())));
							text = view.getText().toString().substring(start, end);
							
							if(!TextUtils.isEmpty(text) && !text.trim().equalsIgnoreCase(currentVerse.trim())){
								text = new Pagination(currentVerse, view.getWidth() , view.getHeight(), view.getPaint(), view.getLineSpacingMultiplier(), view.getLineSpacingExtra(), view.getIncludeFontPadding()).getText();
								text.trim();
							}
							view.setText(text);
							// The verse is split as in the first branch, but here the beginning
							// goes into leftText with nextVerseData set, so it is handed to the
							// following page rather than drawn in a new view.
							if(!text.trim().equalsIgnoreCase(currentVerse.trim())){
								// ADJUST COLOR AND OTHERS AS IT WAS CUT AWAY BEFORE
								int textLength = text.trim().length();
								int currentVerseLength = currentVerse.trim().length();
								int diff = currentVerseLength - textLength;
								text = currentVerse.substring(diff);
								// remaingText holds the part of the verse after the kept length.
								remaingText = currentVerse.substring(text.length() > currentVerse.length() ? currentVerse.length() : text.length());
								nextVerseData = data;
								try {
									leftText = currentVerse.substring(0, diff);
								} catch (Exception e) {}
							}
							setSpannableBibleText(view, data, text);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Hand-off: the preceding slot is filled only when it is empty, and the
					// following slot always gets this page's continuation point.
					currentFragment = ((BibleReaderFragment)homeActivity.getCurrentFragment());
					
					String bid1 = data.bid;
					String cid1 = data.cid;
					String id1 = data.verseId;
					index = currentPos;
					// At position 0 the preceding slot wraps to the last index of the reader's
					// pages.
					if(index == 0) index = currentFragment.pages.length;
					if(currentFragment.parserDataArrayList.get(index-1) == null){
						// The preceding slot starts at the verse that
						// getPreviousVerseDetailsMainBible returns for the cut verse, with history
						// off and bottom-up mode on.
						verseParams = homeActivity.getPreviousVerseDetailsMainBible(bid1, cid1, id1);
						currentFragment.setData(index-1, null, null, verseParams.get(0), verseParams.get(1), verseParams.get(2), showBook, showChapter, bid1, cid1, id1, false, true, null);
					}
					// The title is updated once the page is complete, from the first verse found
					// by getFirstIndexData.
					updateTitleText();
					
					// After the increment, viewIdLeft - 2 is the last entry drawn on this page.
					ChapterData obj = chapterDataList.get(viewIdLeft-1-1);
					 if(obj.dataType == 4){// skip back over entries of type 4 to find the correct book
						 for(int i=viewIdLeft-1-1; i>0; i--){
							 obj = chapterDataList.get(i);
							 if(obj.dataType != 4)
								 break;
						 }
					 }
                    	
					// Header entries are rewritten in place. For a book entry, cid becomes "1" and
					// verseId "0", so the next page starts at chapter 1 verse 1 without the book
					// header again. For a chapter entry, verseId becomes "0", so the next page
					// starts at verse 1 without the chapter header.
					if(obj.dataType == 2){
						showBook = false;
						obj.cid = "1";
						obj.verseId = "0";
					}else if(obj.dataType == 1){
						showChapter = false;
						obj.verseId = "0";
					}

					next_bid = obj.bid;
					next_cid = obj.cid;
					next_id = obj.verseId;
					
					// The next reference is one verse after obj. If obj is verse 31 of a chapter
					// with 31 verses, the remaining count is 0, so the chapter moves on and the
					// verse becomes "1". If that was also the last chapter, the next book starts
					// at chapter 1 verse 1.
					totalVerseCount = homeActivity.getVerseCountOfMainBible(next_bid, next_cid);
					int verseNo = next_id!=null ? Integer.parseInt(next_id) : 0;
					if(totalVerseCount-verseNo > 0){
						next_id = String.valueOf(verseNo+1);
					}else{
						int totalChapterCount = homeActivity.getChaptersCountOfMainBible(next_bid);
						
						int chapterNo = Integer.parseInt(next_cid);
						if(totalChapterCount-chapterNo > 0){
							next_cid = String.valueOf(chapterNo+1);
							next_id = "1";
						}else{
							next_bid = homeActivity.getNextBookOfMainBible(next_bid);
							next_cid = "1";
							next_id = "1";
						}
					}
					
					// After update(), the following slot may hold data from before the reload; it
					// is removed so setData stores a fresh entry.
					index = currentPos+1;		
					if(isUpdate){
						if(currentFragment.parserDataArrayList.get(index) != null){
							currentFragment.parserDataArrayList.remove(index);
						}
					}
					
					// Articles not yet shown travel with the carried verse; this runs only when a
					// verse was cut and nextVerseData is set.
					if(nextVerseData != null)
						sendInspaArticleData();
					currentFragment.setData(index, leftText, nextVerseData, next_bid, next_cid, next_id, showBook, showChapter, bid, cid, id, addToHistory, addFromBottom, null);
					isUpdate = false;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				// Entries remain. A book entry next closes the page, because a new book cannot be
				// stacked under the current one; any other entry is stacked above the first
				// column's views.
				if(leftLayout_Relative.getChildCount() > 0){
					ChapterData cData = chapterDataList.get(viewIdLeft-1);
					if(cData.dataType == 2){
						try {
							// The entry two places before the book entry supplies the reference
							// for the preceding slot.
							String bid1 = chapterDataList.get(viewIdLeft-3).bid;
							String cid1 = chapterDataList.get(viewIdLeft-3).cid;
							String id1 = chapterDataList.get(viewIdLeft-3).verseId;
							
							currentFragment = ((BibleReaderFragment)homeActivity.getCurrentFragment());
							index = currentPos;
							if(index == 0) index = currentFragment.pages.length;
							if(currentFragment.parserDataArrayList.get(index-1) == null){
								verseParams = homeActivity.getPreviousVerseDetailsMainBible(bid1, cid1, id1);
								currentFragment.setData(index-1, null, null, verseParams.get(0), verseParams.get(1), verseParams.get(2), showBook, showChapter, bid1, cid1, id1, false, true, null);
							}
							updateTitleText();
							
							ChapterData obj = chapterDataList.get(viewIdLeft-1-1);
	                        	
							if(obj.dataType == 2){
								showBook = false;
								obj.cid = "1";
								obj.verseId = "0";
							}else if(obj.dataType == 1){
								showChapter = false;
								obj.verseId = "0";
							}

							next_bid = obj.bid;
							next_cid = obj.cid;
							next_id = obj.verseId;
							
							totalVerseCount = homeActivity.getVerseCountOfMainBible(next_bid, next_cid);
							
							int verseNo = next_id!=null ? Integer.parseInt(next_id) : 0;
							if(totalVerseCount-verseNo > 0){
								next_id = String.valueOf(verseNo+1);
							}else{
								int totalChapterCount = homeActivity.getChaptersCountOfMainBible(next_bid);
								
								int chapterNo = Integer.parseInt(next_cid);
								if(totalChapterCount-chapterNo > 0){
									next_cid = String.valueOf(chapterNo+1);
									next_id = "1";
								}else{
									next_bid = homeActivity.getNextBookOfMainBible(next_bid);
									next_cid = "1";
									next_id = "1";
								}
							}
							
							index = currentPos+1;		
							if(isUpdate){
								if(currentFragment.parserDataArrayList.get(index) != null){
									currentFragment.parserDataArrayList.remove(index);
								}
							}
							
							if(nextVerseData != null)
								sendInspaArticleData();
							currentFragment.setData(index, leftText, nextVerseData, next_bid, next_cid, next_id, showBook, showChapter, bid, cid, id, addToHistory, addFromBottom, null);
							isUpdate = false;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						// The next entry is drawn and stacked in the first column. For verse
						// entries the spans are applied here, because getText applies them only
						// for the first verse of this fragment.
						addBibleVerses(viewIdLeft);
						cData = chapterDataList.get(viewIdLeft-1);
						if(cData.dataType == 3){
							TextView view = (TextView) currentBibleView.findViewById(R.id.txt_bible_text);
							setSpannableBibleText(view, cData, view.getText().toString());
						}
						leftLayout_Relative.addView(currentBibleView);
					}
				}else{
					// The first column is still empty, so the next entry goes on top of the second
					// column.
					addBibleVerses(viewIdLeft);
					rightLayout_Relative.addView(currentBibleView);
				}
			}
		}else {
			// The newest view did not fit.
			if(leftLayout_Relative.getChildCount() == 0){	
				int rightCount = rightLayout_Relative.getChildCount();
				View lastAddedView = rightLayout_Relative.getChildAt(rightCount-1);
				String tag = (String) lastAddedView.getTag();
				// A verse at the top of the second column keeps its end there, and a new view for
				// the same entry (the cursor did not move) is placed at the bottom of the first
				// column with the beginning, nextVerseText. Any other view is removed and drawn
				// again at the bottom of the first column. A null tag throws here, outside any
				// try.
				switch (tag) {
				case "VERSE":
					addBibleVerses(viewIdLeft);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
					currentBibleView.setLayoutParams(params);
					
					leftLayout_Relative.addView(currentBibleView);
					
					TextView view = (TextView) currentBibleView.findViewById(R.id.txt_bible_text);
					view.setText(nextVerseText);
					setSpannableBibleText(view, chapterDataList.get(viewIdLeft-1), nextVerseText);
					break;

				default:
					rightLayout_Relative.removeViewAt(rightCount-1);
					addBibleVerses(viewIdLeft);
					RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
					currentBibleView.setLayoutParams(params1);
					
					leftLayout_Relative.addView(currentBibleView);
					break;
				}
			}else{

				try {
					// The last child of the first column overflowed. The verse before it, which is
					// the second-to-last child or the third when that one is a header, is
					// re-fitted and may be cut so that its beginning goes to the next page.
					View lastAddedView = leftLayout_Relative.getChildAt(leftLayout_Relative.getChildCount()-2);
					String tag2 = (String) lastAddedView.getTag();
					if(!tag2.equalsIgnoreCase("VERSE")){
						lastAddedView = leftLayout_Relative.getChildAt(leftLayout_Relative.getChildCount()-3);
						tag2 = (String) lastAddedView.getTag();
					}
					if(tag2.equalsIgnoreCase("VERSE")){
						try {
						    TextView	view = (TextView) lastAddedView.findViewById(R.id.txt_bible_text);
							String currentVerse = view.getText().toString().trim();
							data = chapterDataList.get(viewIdLeft-1);
							
							ChapterData cData = chapterDataList.get(lastAddedView.getId()-1);
							String text = "";
							if(cData.dataType == 3){
								currentVerse = chapterDataList.get(lastAddedView.getId()-1).data;
								data = chapterDataList.get(lastAddedView.getId()-1);
							}
							start = view.getLayout().getLineStart(0);

							heightRatio = Double.parseDouble(String.valueOf(view.getHeight()))/Double.parseDouble(String.valueOf(view.getLineHeight()));
							
							lineNumberStr = String.valueOf(heightRatio);
							lineNumberStr = lineNumberStr.substring(lineNumberStr.indexOf(".")+1);
							
							numberOfLines = CommonUtils.getNumberOfLinesDisplayed(heightRatio, view.getLayout().getLineCount());
							
							firstVisibleLineNo = view.getLayout().getLineForVertical(view.getScrollY());
							lastVisibleLineNo = view.getLayout().getLineForVertical(view.getHeight()+view.getScrollY());
							
							end = view.getLayout().getLineEnd((CommonUtils.getNumberOfLinesDisplayedInt(lastVisibleLineNo, view.getLayout().getLineCount())));
							text = view.getText().toString().substring(start, end);
							
							if(!TextUtils.isEmpty(text) && !text.trim().equalsIgnoreCase(currentVerse.trim())){
								text = new Pagination(currentVerse, view.getWidth() , view.getHeight(), view.getPaint(), view.getLineSpacingMultiplier(), view.getLineSpacingExtra(), view.getIncludeFontPadding()).getText();
								text.trim();
							}
							view.setText(text);
							if(!text.trim().equalsIgnoreCase(currentVerse.trim())){
								// ADJUST COLOR AND OTHERS AS IT WAS CUT AWAY BEFORE
								int textLength = text.trim().length();
								int currentVerseLength = currentVerse.trim().length();
								int diff = currentVerseLength - textLength;
								text = currentVerse.substring(diff);
								remaingText = currentVerse.substring(text.length() > currentVerse.length() ? currentVerse.length() : text.length());
								nextVerseData = data;
								try {
									leftText = currentVerse.substring(0, diff);
								} catch (Exception e) {}
							}
							setSpannableBibleText(view, data, text);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// The overflowing view is removed; its entry becomes the start of the
					// following page through the next reference computed below.
					leftLayout_Relative.removeViewAt(leftLayout_Relative.getChildCount()-1);
					
					currentFragment = ((BibleReaderFragment)homeActivity.getCurrentFragment());
					String bid1 = data.bid;
					String cid1 = data.cid;
					String id1 = data.verseId;
					index = currentPos;
					if(index == 0) index = currentFragment.pages.length;
					if(currentFragment.parserDataArrayList.get(index-1) == null){
						verseParams = homeActivity.getPreviousVerseDetailsMainBible(bid1, cid1, id1);
						currentFragment.setData(index-1, null, null, verseParams.get(0), verseParams.get(1), verseParams.get(2), showBook, showChapter, bid1, cid1, id1, false, true, null);
					}
					updateTitleText();

					ChapterData obj = chapterDataList.get(viewIdLeft-1-1);
					 if(obj.dataType == 4){// skip back over entries of type 4 to find the correct book
						 for(int i=viewIdLeft-1-1; i>0; i--){
							 obj = chapterDataList.get(i);
							 if(obj.dataType != 4)
								 break;
						 }
					 }
                     	
                     	if(obj.dataType == 2){
                     		showBook = false;
                     		obj.cid = "1";
							obj.verseId = "0";
                     	}else if(obj.dataType == 1){
                     		showChapter = false;
                     		obj.verseId = "0";
                     	}

                     	next_bid = obj.bid;
                     	next_cid = obj.cid;
                     	next_id = obj.verseId;
                     	
                    	totalVerseCount = homeActivity.getVerseCountOfMainBible(next_bid, next_cid);
						int verseNo = next_id!=null ? Integer.parseInt(next_id) : 0;
						if(totalVerseCount-verseNo > 0){
							next_id = String.valueOf(verseNo+1);
						}else{
							int totalChapterCount = homeActivity.getChaptersCountOfMainBible(next_bid);
							
							int chapterNo = Integer.parseInt(next_cid);
							if(totalChapterCount-chapterNo > 0){
								next_cid = String.valueOf(chapterNo+1);
								next_id = "1";
							}else{
								next_bid = homeActivity.getNextBookOfMainBible(next_bid);
								next_cid = "1";
								next_id = "1";
							}
						}
                     	
						
						index = currentPos+1;		
						if(isUpdate){
							if(currentFragment.parserDataArrayList.get(index) != null){
								currentFragment.parserDataArrayList.remove(index);
							}
						}
						
						if(nextVerseData != null)
							sendInspaArticleData();
						currentFragment.setData(index, leftText, nextVerseData, next_bid, next_cid, next_id, showBook, showChapter, bid, cid, id, addToHistory, addFromBottom, null);
						isUpdate = false;
				} catch (Exception e) {
				}
			}
		}
	}


    /**
     * Same title work as handleChapterData, but the reference always comes from getFirstIndexData;
     * it does nothing when no verse view is found. The split view is only updated when it is in
     * sync, the slide menu is open and a second Bible path is chosen.
     */
    private void updateTitleText() {
        BibleReaderFragment fragment = (BibleReaderFragment) homeActivity.getCurrentFragment();
        ChapterData chapterData = getFirstIndexData();
        if (chapterData != null) {
            String bid = chapterData.bid;
            String cid = chapterData.cid;
            String id = chapterData.verseId;
            String navTitle = bid + " " + cid + ":" + id;
            if (addToHistory) {
                HistoryEntity entity = new HistoryEntity();
                entity.HistoryTitle = navTitle;
                HistoryDBHelper historyDBHelper = new HistoryDBHelper(homeActivity);
                entity.HistoryDate = CommonUtils.getCurrentDate();
                entity.SupportingLink = bid + "#" + cid + "#" + id;
                entity.iBookId = homeActivity.getSelectedBibleID();
                entity.vXmlBookName = homeActivity.getSelectedBibleName();
                historyDBHelper.insert(entity);
            }

            saveLastSeenPage(bid, cid, id);
            String shortStr = CommonUtils.getShortTitle(homeActivity, homeActivity.getSelectedBibleID(), navTitle, true);
            homeActivity.txt_chapter_verse.setText(Html.fromHtml(shortStr), TextView.BufferType.SPANNABLE);
            homeActivity.bidSelected = bid;
            homeActivity.cidSelected = cid;
            homeActivity.idSelected = id;

            //to equalize split view bible with currently shown bible.
            if (UserPreferences.getInstance(homeActivity).isSplitViewInSync() && fragment.isSlideMenuShown()) {
                if (!TextUtils.isEmpty(fragment.selectedBiblePath)) {
                    fragment.updateSplitViewBibleFromViewPager(bid, cid, id);
                }
            }
            homeActivity.img_bookmark.setBackgroundResource((homeActivity.isBookMarked())
                    ? R.drawable.bookmark_on : R.drawable.bookmark_off);
        }
    }


    /**
     * Top-down paging step. isRemove is true when the newest view fit completely. While the second
     * column is empty, the last view of the first column is re-fitted; if its verse text was cut,
     * offText keeps the rest and isRemove turns false. Afterwards the next entry is added, the
     * rest of a cut verse is continued in the second column, or the page is closed and the next
     * page's start is handed to the reader.
     */
    private void addFromTop(boolean isRemove) {
        String lastText = "";
        String lastText1 = "";
        // part of the last verse that did not fit on this page
        String offText = "";
        // Only while the first column is being filled is its last verse checked for a cut; once
        // the second column has views, the visibility check alone decides.
        if (this.rightLayout.getChildCount() == 0) {
            LinearLayout layoutLeft = this.leftLayout;
            View verseLayout = layoutLeft.getChildAt(layoutLeft.getChildCount() - 1);
            String viewTag = (String) verseLayout.getTag();
            if (viewTag.equalsIgnoreCase("VERSE")) {
                String shownText = "";
                String fullText = "";
                try {
                    TextView txtVerse = verseLayout.findViewById(R.id.txt_bible_text);
                    fullText = txtVerse.getText().toString().trim();
                    // The view id minus one is the entry index; for a type 3 entry the full verse
                    // comes from the entry, because the view may already show only part of it.
                    int index = verseLayout.getId() - 1;
                    if (this.chapterDataList.get(index).dataType == 3) {
                        ChapterData textData = this.chapterDataList.get(index);
                        fullText = textData.data;
                    }
                    int start = txtVerse.getLayout().getLineStart(0);
                    double actual_no_
                            = Double.parseDouble(String.valueOf(txtVerse.getHeight())) /
                            Double.parseDouble(String.valueOf(txtVerse.getLineHeight()));
                    String num_of_lines_string = String.valueOf(actual_no_);
                    String last_str
                            = num_of_lines_string.substring(num_of_lines_string.indexOf(".") + 1);
                    CommonUtils.getNumberOfLinesDisplayed(actual_no_, txtVerse.getLayout().getLineCount());
                    int height = txtVerse.getHeight();
                    int scrollY = txtVerse.getScrollY();
                    Layout layout = txtVerse.getLayout();

                    int sLine = layout.getLineForVertical(scrollY);
                    int eLine = layout.getLineForVertical(scrollY + height);
                    // The height divided by the line height gives the lines that fit; CommonUtils
                    // turns this and the line count into the index of the last line kept, and end
                    // is the offset where that line ends.
                    int end = txtVerse.getLayout().getLineEnd(CommonUtils.getNumberOfLinesDisplayedInt(eLine, txtVerse.getLayout().getLineCount()));

                    String text = txtVerse.getText().toString().substring(start, end);
                    if (!TextUtils.isEmpty(text)) {
                        shownText = text;
                        if (!text.trim().equalsIgnoreCase(fullText.trim())) {
                            // The laid-out text differs from the full verse, so Pagination
                            // measures the full verse against the view's size and paint to find
                            // the part that fits.
                            shownText = new Pagination(fullText, txtVerse.getWidth(), txtVerse.getHeight(), txtVerse.getPaint(), txtVerse.getLineSpacingMultiplier(), txtVerse.getLineSpacingExtra(), txtVerse.getIncludeFontPadding()).getText();
                            shownText.trim();
                        }
                    }
                    txtVerse.setText(shownText);
                    setSpannableBibleText(txtVerse, this.chapterDataList.get(viewIdLeft - 1), shownText);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                if (!shownText.trim().equalsIgnoreCase(fullText.trim())) {
                    if (this.rightLayout.getChildCount() == 0) {
                        // For a 120-character verse of which 80 fit, offText becomes characters 80
                        // to 120; it is drawn in the second column if this page continues.
                        offText = fullText.substring(shownText.length() > fullText.length() ? fullText.length() : shownText.length());
                    }
                    isRemove = false;
                }
            }
        }

        if (isRemove) {
            // The newest view fit, so the cursor moves on.
            viewIdLeft++;
            // All entries are drawn. At the last verse of the Bible nothing follows, so no
            // following slot is stored.
            if (viewIdLeft - 1 >= chapterDataList.size()) {
                if (homeActivity.isLastVerse(bid, cid, id)) {
                    return;
                }

                View verse;
                if (this.rightLayout.getChildCount() == 0) {
                    LinearLayout layoutLeft = this.leftLayout;
                    verse = layoutLeft.getChildAt(layoutLeft.getChildCount() - 1);
                } else {
                    verse = rightLayout.getChildAt(rightLayout.getChildCount() - 1);
                }

                ChapterData nextData = null;
                boolean isVerse;
                try {
                    // A view without a tag throws on the cast, and the page is left without a
                    // hand-off.
                    isVerse = ((String) verse.getTag()).equalsIgnoreCase("VERSE");
                } catch (Exception exception) {
                    return;
                }
                if (isVerse) {
                    try {
                        TextView txtVerse = verse.findViewById(R.id.txt_bible_text);
                        lastText1 = txtVerse.getText().toString().trim();
                        // nextData is the entry behind the last drawn view; for a type 3 entry it
                        // and the full verse text come from the entry itself.
                        int index = viewIdLeft - 1 >= chapterDataList.size() ? chapterDataList.size() : viewIdLeft;
                        nextData = chapterDataList.get(index - 1);
                        int index1 = verse.getId() - 1;
                        if (chapterDataList.get(index1).dataType == 3) {
                            ChapterData textData = chapterDataList.get(index1);
                            lastText1 = textData.data;
                            nextData = textData;
                        }
                        int start = txtVerse.getLayout().getLineStart(0);
                        double actual_no_
                                = Double.parseDouble(String.valueOf(txtVerse.getHeight())) /
                                Double.parseDouble(String.valueOf(txtVerse.getLineHeight()));
                        String num_of_lines_string = String.valueOf(actual_no_);
                        String last_str =
                                num_of_lines_string.substring(num_of_lines_string.indexOf(".") + 1);
                        CommonUtils.getNumberOfLinesDisplayed(actual_no_, txtVerse.getLayout()
                                .getLineCount());
                        int height = txtVerse.getHeight();
                        int scrollY = txtVerse.getScrollY();
                        Layout layout = txtVerse.getLayout();

                        int sLine = layout.getLineForVertical(scrollY);
                        int eLine = layout.getLineForVertical(scrollY + height);
                        int end = txtVerse.getLayout().getLineEnd(CommonUtils.getNumberOfLinesDisplayedInt(eLine, txtVerse.getLayout().getLineCount()));

                        String text = txtVerse.getText().toString().substring(start, end);
                        if (!TextUtils.isEmpty(text)) {
                            lastText = text;
                            if (!text.trim().equalsIgnoreCase(lastText1.trim())) {
                                lastText = new Pagination(lastText1, txtVerse.getWidth(),
                                        txtVerse.getHeight(), txtVerse.getPaint(),
                                        txtVerse.getLineSpacingMultiplier(),
                                        txtVerse.getLineSpacingExtra(),
                                        txtVerse.getIncludeFontPadding()).getText();
                                lastText.trim();
                            }
                        }

                        txtVerse.setText(lastText);
                        setSpannableBibleText(txtVerse, nextData, lastText);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }

                try {
                    BibleReaderFragment fragment = (BibleReaderFragment) homeActivity.getCurrentFragment();
                    // At position 0 the preceding slot wraps to the last page index. It is filled
                    // only when empty, starting at the verse that getPreviousVerseDetailsMainBible
                    // returns for this page's start, with bottom-up mode on.
                    int pageNo = currentPos == 0 ? fragment.pages.length : currentPos;
                    int pageNoUpdate = pageNo - 1;
                    if (fragment.parserDataArrayList.get(pageNoUpdate) == null) {
                        ArrayList<String> response = homeActivity.getPreviousVerseDetailsMainBible(bid, cid, id);
                        fragment.setData(pageNoUpdate, null, null, response.get(0), response.get(1), response.get(2), showBook, showChapter, bid, cid, id, false, true, null);
                    }

                    // viewIdLeft - 2 is the last entry drawn; inspa entries are skipped backwards,
                    // stopping at index 1, to reach a book, chapter or verse entry.
                    ChapterData lastData = chapterDataList.get(viewIdLeft - 2);
                    if (lastData.dataType == 4) {
                        for (int i = viewIdLeft - 1 - 1; i > 0; --i) {
                            lastData = chapterDataList.get(i);
                            if (lastData.dataType != 4) {
                                break;
                            }
                        }
                    }

                    // Header entries are rewritten in place: a book entry becomes chapter "1"
                    // verse "0" with showBook off, and a chapter entry becomes verse "0" with
                    // showChapter off, so the next page starts at verse 1 without repeating the
                    // header.
                    if (lastData.dataType == 2) {
                        showBook = false;
                        lastData.cid = "1";
                        lastData.verseId = "0";
                    } else if (lastData.dataType == 1) {
                        showChapter = false;
                        lastData.verseId = "0";
                    }

                    next_bid = lastData.bid;
                    next_cid = lastData.cid;
                    next_id = lastData.verseId;
                    // Advances one verse. If the verse is the last of its chapter, the next
                    // chapter starts at verse 1; if the chapter is also the last,
                    // getNextBookOfMainBible gives the next book at chapter 1 verse 1.
                    int count = homeActivity.getVerseCountOfMainBible(next_bid, next_cid);
                    int intNoId = 0;
                    if (next_id != null) {
                        intNoId = Integer.parseInt(next_id);
                    }
                    if (count - intNoId > 0) {
                        next_id = String.valueOf(intNoId + 1);
                    } else {
                        count = homeActivity.getChaptersCountOfMainBible(next_bid);
                        int actualCid = Integer.parseInt(next_cid);
                        if (count - actualCid > 0) {
                            next_cid = String.valueOf(actualCid + 1);
                            next_id = "1";
                        } else {
                            next_bid = homeActivity.getNextBookOfMainBible(next_bid);
                            next_cid = "1";
                            next_id = "1";
                        }
                    }

                    // When the last verse was cut, its unshown part goes to the next page as
                    // leftText, with its entry as nextVerseData. For a 90-character verse showing
                    // 60, leftText is characters 60 to 90.
                    if (!lastText.trim().equalsIgnoreCase(lastText1.trim())) {
                        leftText = lastText1.substring(lastText.length() > lastText1.length()
                                ? lastText1.length() : lastText.length());
                        nextVerseData = nextData;
                    }

                    pageNo = currentPos + 1;
                    if (isUpdate && fragment.parserDataArrayList.get(pageNo) != null) {
                        fragment.parserDataArrayList.remove(pageNo);
                    }

                    if (nextVerseData != null) {
                        sendInspaArticleData();
                    }

                    // Top-down pages always pass false for addFromBottom, so the following page
                    // also fills downward.
                    fragment.setData(pageNo, leftText, nextVerseData, next_bid, next_cid, next_id,
                            showBook, showChapter, bid, cid, id, addToHistory, false, null);
                    isUpdate = false;
                } catch (Exception ignored) {
                }
            } else {

                // The second column is being filled.
                if (rightLayout.getChildCount() > 0) {
                    // A chapter header next, with more than one view already in the second column,
                    // closes the page, so a new chapter starts on a fresh page.
                    if (rightLayout.getChildCount() > 1 && chapterDataList.get(viewIdLeft - 1).dataType == 1) {

                        chapterFound = true;
                        View verse = this.rightLayout.getChildAt(this.rightLayout.getChildCount() - 1);
                        ChapterData nextData = null;
                        boolean isVerse;
                        try {
                            isVerse = ((String) verse.getTag()).equalsIgnoreCase("VERSE");
                        } catch (Exception exception) {
                            return;
                        }
                        if (isVerse) {
                            try {
                                TextView txtVerse = verse.findViewById(R.id.txt_bible_text);
                                lastText1 = txtVerse.getText().toString().trim();

                                nextData = chapterDataList.get(viewIdLeft - 1);
                                int index = verse.getId() - 1;
                                if (chapterDataList.get(index).dataType == 3) {
                                    ChapterData textData = chapterDataList.get(index);
                                    lastText1 = textData.data;
                                    nextData = textData;
                                }
                                int start = txtVerse.getLayout().getLineStart(0);
                                double actual_no_
                                        = Double.parseDouble(String.valueOf(txtVerse.getHeight())) /
                                        Double.parseDouble(String.valueOf(txtVerse.getLineHeight()));
                                String num_of_lines_string = String.valueOf(actual_no_);
                                String last_str =
                                        num_of_lines_string.substring(num_of_lines_string.indexOf(".") + 1);
                                CommonUtils.getNumberOfLinesDisplayed(actual_no_, txtVerse.getLayout()
                                        .getLineCount());
                                int height = txtVerse.getHeight();
                                int scrollY = txtVerse.getScrollY();
                                Layout layout = txtVerse.getLayout();

                                int sLine = layout.getLineForVertical(scrollY);
                                int eLine = layout.getLineForVertical(scrollY + height);
                                int end = txtVerse.getLayout().getLineEnd(CommonUtils.getNumberOfLinesDisplayedInt(eLine, txtVerse.getLayout().getLineCount()));

                                String text = txtVerse.getText().toString().substring(start, end);
                                if (!TextUtils.isEmpty(text)) {
                                    lastText = text;
                                    if (!text.trim().equalsIgnoreCase(lastText1.trim())) {
                                        lastText = new Pagination(lastText1, txtVerse.getWidth(),
                                                txtVerse.getHeight(), txtVerse.getPaint(),
                                                txtVerse.getLineSpacingMultiplier(),
                                                txtVerse.getLineSpacingExtra(),
                                                txtVerse.getIncludeFontPadding()).getText();
                                        lastText.trim();
                                    }
                                }

                                txtVerse.setText(lastText);
                                setSpannableBibleText(txtVerse, nextData, lastText);
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        }

                        try {
                            BibleReaderFragment fragment = (BibleReaderFragment) homeActivity.getCurrentFragment();
                            int pageNo = currentPos == 0 ? fragment.pages.length : currentPos;
                            int pageNoUpdate = pageNo - 1;
                            if (fragment.parserDataArrayList.get(pageNoUpdate) == null) {
                                ArrayList<String> response = homeActivity.getPreviousVerseDetailsMainBible(bid, cid, id);
                                fragment.setData(pageNoUpdate, null, null, response.get(0), response.get(1), response.get(2), showBook, showChapter, bid, cid, id, false, true, null);
                            }

                            ChapterData lastData = chapterDataList.get(viewIdLeft - 2);
                            if (lastData.dataType == 4) {
                                for (int i = viewIdLeft - 1 - 1; i > 0; --i) {
                                    lastData = chapterDataList.get(i);
                                    if (lastData.dataType != 4) {
                                        break;
                                    }
                                }
                            }

                            if (lastData.dataType == 2) {
                                showBook = false;
                                lastData.cid = "1";
                                lastData.verseId = "0";
                            } else if (lastData.dataType == 1) {
                                showChapter = false;
                                lastData.verseId = "0";
                            }

                            next_bid = lastData.bid;
                            next_cid = lastData.cid;
                            next_id = lastData.verseId;
                            int count = homeActivity.getVerseCountOfMainBible(next_bid, next_cid);
                            int intNoId = 0;
                            if (next_id != null) {
                                intNoId = Integer.parseInt(next_id);
                            }
                            if (count - intNoId > 0) {
                                next_id = String.valueOf(intNoId + 1);
                            } else {
                                count = homeActivity.getChaptersCountOfMainBible(next_bid);
                                int actualCid = Integer.parseInt(next_cid);
                                if (count - actualCid > 0) {
                                    next_cid = String.valueOf(actualCid + 1);
                                    next_id = "1";
                                } else {
                                    next_bid = homeActivity.getNextBookOfMainBible(next_bid);
                                    next_cid = "1";
                                    next_id = "1";
                                }
                            }

                            if (!lastText.trim().equalsIgnoreCase(lastText1.trim())) {
                                leftText = lastText1.substring(lastText.length() > lastText1.length()
                                        ? lastText1.length() : lastText.length());
                                nextVerseData = nextData;
                            }
                            pageNo = currentPos + 1;
                            if (isUpdate && fragment.parserDataArrayList.get(pageNo) != null) {
                                fragment.parserDataArrayList.remove(pageNo);
                            }

                            if (nextVerseData != null) {
                                sendInspaArticleData();
                            }

                            fragment.setData(pageNo, leftText, nextVerseData, next_bid, next_cid, next_id,
                                    showBook, showChapter, bid, cid, id, addToHistory, false, null);
                            isUpdate = false;
                        } catch (Exception ignored) {
                        }
                    } else {
                        // Otherwise the next entry is drawn and added to the second column. Verse
                        // entries get their spans here, since getText applies them only for the
                        // first verse of this fragment.
                        addBibleVerses(viewIdLeft);
                        ChapterData textData = chapterDataList.get(viewIdLeft - 1);
                        if (textData.dataType == 3) {
                            TextView txtChapterTitle = currentBibleView.findViewById(R.id.txt_bible_text);
                            setSpannableBibleText(txtChapterTitle, textData, txtChapterTitle.getText().toString());
                        }
                        this.rightLayout.addView(currentBibleView);

                    }
                } else {
                    // With only one view in the first column, a chapter header next starts in the
                    // second column unless that one view is itself a chapter view; otherwise the
                    // first column keeps filling.
                    if (this.leftLayout.getChildCount() == 1 && chapterDataList.get(viewIdLeft - 1).dataType == 1
                            && !(leftLayout.getChildAt(0).getTag() != null && leftLayout.getChildAt(0).getTag().toString().equalsIgnoreCase("CHAPTER"))) {
                        addBibleVerses(viewIdLeft);
                        this.rightLayout.addView(currentBibleView);
                    } else {
                        addBibleVerses(viewIdLeft);
                        this.leftLayout.addView(currentBibleView);
                    }
                }
            }
        } else {
            // The newest view did not fit.
            if (this.rightLayout.getChildCount() == 0) {
                LinearLayout layoutLeft = this.leftLayout;
                View view = layoutLeft.getChildAt(layoutLeft.getChildCount() - 1);
                String tag = (String) view.getTag();
                // tagType becomes 0 only when the hash case matches and the tag equals "VERSE";
                // any other tag leaves it at -1 and the default branch runs. A null tag throws
                // here, outside any try.
                byte tagType = -1;
                switch (tag.hashCode()) {
                    case 81559829:
                        if (tag.equals("VERSE")) {
                            tagType = 0;
                        }

                }

                switch (tagType) {
                    case 0:
                        // When neither of the next two entries is a book entry, the cut verse
                        // continues: a view for the same entry is built in the second column and
                        // shows only offText.
                        if ((viewIdLeft >= chapterDataList.size() || chapterDataList.get(viewIdLeft).dataType != 2)
                                && (viewIdLeft + 1 >= chapterDataList.size() || chapterDataList.get(viewIdLeft + 1).dataType != 2)) {
                            addBibleVerses(viewIdLeft);
                            rightLayout.addView(currentBibleView);
                            TextView txtChapterCount
                                    = currentBibleView.findViewById(R.id.txt_bible_text);
                            txtChapterCount.setText(offText);
                            setSpannableBibleText(txtChapterCount,
                                    chapterDataList.get(viewIdLeft - 1), offText);
                        } else {
                            // A book entry is one or two places ahead, so the page closes here.
                            // The last verse is re-fitted and its cut part is carried to the next
                            // page.
                            ChapterData nextData = null;
                            boolean isVerse;
                            try {
                                isVerse = ((String) view.getTag()).equalsIgnoreCase("VERSE");
                            } catch (Exception exception) {
                                return;
                            }
                            if (isVerse) {
                                try {
                                    TextView txtVerse = view.findViewById(R.id.txt_bible_text);
                                    lastText1 = txtVerse.getText().toString().trim();
                                    int index = viewIdLeft - 1 >= chapterDataList.size() ? chapterDataList.size() : viewIdLeft;
                                    nextData = chapterDataList.get(index - 1);
                                    int index1 = view.getId() - 1;
                                    if (chapterDataList.get(index1).dataType == 3) {
                                        ChapterData textData = chapterDataList.get(index1);
                                        lastText1 = textData.data;
                                        nextData = textData;
                                    }
                                    int start = txtVerse.getLayout().getLineStart(0);
                                    double actual_no_
                                            = Double.parseDouble(String.valueOf(txtVerse.getHeight())) /
                                            Double.parseDouble(String.valueOf(txtVerse.getLineHeight()));
                                    String num_of_lines_string = String.valueOf(actual_no_);
                                    String last_str
                                            = num_of_lines_string.substring(num_of_lines_string.indexOf(".") + 1);
                                    CommonUtils.getNumberOfLinesDisplayed(
                                            actual_no_, txtVerse.getLayout()
                                                    .getLineCount());
                                    int height = txtVerse.getHeight();
                                    int scrollY = txtVerse.getScrollY();
                                    Layout layout = txtVerse.getLayout();

                                    int sLine = layout.getLineForVertical(scrollY);
                                    int eLine = layout.getLineForVertical(scrollY + height);
                                    int end = txtVerse.getLayout().getLineEnd(
                                            CommonUtils.getNumberOfLinesDisplayedInt(
                                                    eLine, txtVerse.getLayout().getLineCount()));

                                    String text = txtVerse.getText().toString().substring(start, end);
                                    if (!TextUtils.isEmpty(text)) {
                                        lastText = text;
                                        if (!text.trim().equalsIgnoreCase(lastText1.trim())) {
                                            lastText = new Pagination(lastText1,
                                                    txtVerse.getWidth(),
                                                    txtVerse.getHeight(), txtVerse.getPaint(),
                                                    txtVerse.getLineSpacingMultiplier(),
                                                    txtVerse.getLineSpacingExtra(),
                                                    txtVerse.getIncludeFontPadding()).getText();
                                            lastText.trim();
                                        }
                                    }

                                    txtVerse.setText(lastText);
                                    setSpannableBibleText(txtVerse, nextData, lastText);
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                            }

                            try {
                                BibleReaderFragment fragment = (BibleReaderFragment) homeActivity.getCurrentFragment();
                                int pageNo = currentPos == 0 ? fragment.pages.length : currentPos;
                                int pageNoUpdate = pageNo - 1;
                                if (fragment.parserDataArrayList.get(pageNoUpdate) == null) {
                                    ArrayList<String> response = homeActivity.getPreviousVerseDetailsMainBible(bid, cid, id);
                                    fragment.setData(pageNoUpdate, null, null, response.get(0), response.get(1), response.get(2), showBook, showChapter, bid, cid, id, false, true, null);
                                }

                                // lastData is read two places past the current entry. A book entry
                                // there yields chapter 1 verse 1 of that book with showBook off,
                                // and a chapter entry yields verse 1 of its chapter with
                                // showChapter off. If the list is shorter, the exception ends the
                                // hand-off silently.
                                ChapterData lastData = chapterDataList.get(viewIdLeft + 1);
                                if (lastData.dataType == 4) {
                                    for (int i = viewIdLeft - 1 - 1; i > 0; --i) {
                                        lastData = chapterDataList.get(i);
                                        if (lastData.dataType != 4) {
                                            break;
                                        }
                                    }
                                }

                                if (lastData.dataType == 2) {
                                    showBook = false;
                                    lastData.cid = "1";
                                    lastData.verseId = "0";
                                } else if (lastData.dataType == 1) {
                                    showChapter = false;
                                    lastData.verseId = "0";
                                }

                                next_bid = lastData.bid;
                                next_cid = lastData.cid;
                                next_id = lastData.verseId;
                                int count = homeActivity.getVerseCountOfMainBible(next_bid, next_cid);
                                int intNoId = 0;
                                if (next_id != null) {
                                    intNoId = Integer.parseInt(next_id);
                                }
                                if (count - intNoId > 0) {
                                    next_id = String.valueOf(intNoId + 1);
                                } else {
                                    count = homeActivity.getChaptersCountOfMainBible(next_bid);
                                    int actualCid = Integer.parseInt(next_cid);
                                    if (count - actualCid > 0) {
                                        next_cid = String.valueOf(actualCid + 1);
                                        next_id = "1";
                                    } else {
                                        next_bid = homeActivity.getNextBookOfMainBible(next_bid);
                                        next_cid = "1";
                                        next_id = "1";
                                    }
                                }

                                if (!lastText.trim().equalsIgnoreCase(lastText1.trim())) {
                                    leftText = lastText1.substring(lastText.length() > lastText1.length() ? lastText1.length() : lastText.length());
                                    nextVerseData = nextData;
                                }
                                pageNo = currentPos + 1;
                                if (isUpdate && fragment.parserDataArrayList.get(pageNo) != null) {
                                    fragment.parserDataArrayList.remove(pageNo);
                                }

                                if (nextVerseData != null) {
                                    sendInspaArticleData();
                                }

                                fragment.setData(pageNo, leftText, nextVerseData, next_bid, next_cid, next_id, showBook, showChapter, bid, cid, id, addToHistory, false, null);
                                isUpdate = false;
                            } catch (Exception ignored) {
                            }
                        }

                        // The page is complete or continues in the second column; either way the
                        // default branch must not run.
                        return;
                    default:
                        // A header that does not fit at the bottom of the first column is moved:
                        // it is removed there and drawn again as the first view of the second
                        // column.
                        leftLayout.removeViewAt(leftLayout.getChildCount() - 1);
                        addBibleVerses(viewIdLeft);
                        rightLayout.addView(currentBibleView);
                }
            } else {
                View verse;
                boolean isVerse;
                try {
                    // The last view of the second column overflowed, so the view before it is the
                    // last one kept on this page and is re-fitted.
                    verse = this.rightLayout.getChildAt(this.rightLayout.getChildCount() - 2);
                    isVerse = ((String) verse.getTag()).equalsIgnoreCase("VERSE");
                } catch (Exception exception) {
                    return;
                }
                ChapterData nextData = null;
                if (isVerse) {
                    try {
                        TextView txtVerse = verse.findViewById(R.id.txt_bible_text);
                        lastText1 = txtVerse.getText().toString().trim();
                        nextData = chapterDataList.get(viewIdLeft - 1);
                        int index = verse.getId() - 1;
                        if (chapterDataList.get(index).dataType == 3) {
                            ChapterData textData = chapterDataList.get(index);
                            lastText1 = textData.data;
                            nextData = textData;
                        }
                        int start = txtVerse.getLayout().getLineStart(0);
                        double actual_no_
                                = Double.parseDouble(String.valueOf(txtVerse.getHeight())) /
                                Double.parseDouble(String.valueOf(txtVerse.getLineHeight()));
                        String num_of_lines_string = String.valueOf(actual_no_);
                        String last_str
                                = num_of_lines_string.substring(num_of_lines_string.indexOf(".") + 1);
                        CommonUtils.getNumberOfLinesDisplayed(
                                actual_no_, txtVerse.getLayout()
                                        .getLineCount());
                        int height = txtVerse.getHeight();
                        int scrollY = txtVerse.getScrollY();
                        Layout layout = txtVerse.getLayout();

                        int sLine = layout.getLineForVertical(scrollY);
                        int eLine = layout.getLineForVertical(scrollY + height);
                        int end = txtVerse.getLayout().getLineEnd(
                                CommonUtils.getNumberOfLinesDisplayedInt(
                                        eLine, txtVerse.getLayout().getLineCount()));

                        String text = txtVerse.getText().toString().substring(start, end);
                        if (!TextUtils.isEmpty(text)) {
                            lastText = text;
                            if (!text.trim().equalsIgnoreCase(lastText1.trim())) {
                                lastText = new Pagination(lastText1,
                                        txtVerse.getWidth(),
                                        txtVerse.getHeight(), txtVerse.getPaint(),
                                        txtVerse.getLineSpacingMultiplier(),
                                        txtVerse.getLineSpacingExtra(),
                                        txtVerse.getIncludeFontPadding()).getText();
                                lastText.trim();
                            }
                        }

                        txtVerse.setText(lastText);
                        setSpannableBibleText(txtVerse, nextData, lastText);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }

                try {
                    // The overflowing view is removed. Its entry becomes the start of the
                    // following page, since lastData is the entry before it.
                    rightLayout.removeViewAt(rightLayout.getChildCount() - 1);
                    BibleReaderFragment fragment = (BibleReaderFragment) homeActivity.getCurrentFragment();
                    int pageNo = currentPos == 0 ? fragment.pages.length : currentPos;
                    int pageNoUpdate = pageNo - 1;
                    if (fragment.parserDataArrayList.get(pageNoUpdate) == null) {
                        ArrayList<String> response = homeActivity.getPreviousVerseDetailsMainBible(bid, cid, id);
                        fragment.setData(pageNoUpdate, null, null, response.get(0), response.get(1), response.get(2), showBook, showChapter, bid, cid, id, false, true, null);
                    }

                    ChapterData lastData = chapterDataList.get(viewIdLeft - 2);
                    if (lastData.dataType == 4) {
                        for (int i = viewIdLeft - 1 - 1; i > 0; --i) {
                            lastData = chapterDataList.get(i);
                            if (lastData.dataType != 4) {
                                break;
                            }
                        }
                    }

                    if (lastData.dataType == 2) {
                        showBook = false;
                        lastData.cid = "1";
                        lastData.verseId = "0";
                    } else if (lastData.dataType == 1) {
                        showChapter = false;
                        lastData.verseId = "0";
                    }

                    next_bid = lastData.bid;
                    next_cid = lastData.cid;
                    next_id = lastData.verseId;
                    int count = homeActivity.getVerseCountOfMainBible(next_bid, next_cid);
                    int intNoId = 0;
                    if (next_id != null) {
                        intNoId = Integer.parseInt(next_id);
                    }
                    if (count - intNoId > 0) {
                        next_id = String.valueOf(intNoId + 1);
                    } else {
                        count = homeActivity.getChaptersCountOfMainBible(next_bid);
                        int actualCid = Integer.parseInt(next_cid);
                        if (count - actualCid > 0) {
                            next_cid = String.valueOf(actualCid + 1);
                            next_id = "1";
                        } else {
                            next_bid = homeActivity.getNextBookOfMainBible(next_bid);
                            next_cid = "1";
                            next_id = "1";
                        }
                    }

                    if (!lastText.trim().equalsIgnoreCase(lastText1.trim())) {
                        leftText = lastText1.substring(lastText.length() > lastText1.length() ? lastText1.length() : lastText.length());
                        nextVerseData = nextData;
                    }
                    pageNo = currentPos + 1;
                    if (isUpdate && fragment.parserDataArrayList.get(pageNo) != null) {
                        fragment.parserDataArrayList.remove(pageNo);
                    }

                    if (nextVerseData != null) {
                        sendInspaArticleData();
                    }

                    fragment.setData(pageNo, leftText, nextVerseData, next_bid, next_cid, next_id, showBook, showChapter, bid, cid, id, addToHistory, false, null);
                    isUpdate = false;
                } catch (Exception ignored) {
                }

            }
        }

    }

    /**
     * Fills the book header of the current mode with the entry's name and add name, image2 and the
     * book text styles. The first column is hidden while the header is shown; getChapter shows it
     * again for a chapter without a book.
     */
    private void getBook(ChapterData chapterData) {
        TextView bookName = null;
        TextView bookAddName = null;
        ImageView image = null;

        if (addFromBottom) {
            bookHeaderLayout_Relative.setVisibility(View.VISIBLE);

            leftLayout_Relative.setVisibility(View.GONE);

            image = (ImageView) bookHeaderLayout_Relative.findViewById(R.id.image2);
            bookAddName = (TextView) bookHeaderLayout_Relative.findViewById(R.id.txt_bookAddName);
            bookName = (TextView) bookHeaderLayout_Relative.findViewById(R.id.txt_bookName);
        } else {
            bookHeaderLayout.setVisibility(View.VISIBLE);

            leftLayout.setVisibility(View.GONE);

            image = (ImageView) bookHeaderLayout.findViewById(R.id.image2);
            bookAddName = (TextView) bookHeaderLayout.findViewById(R.id.txt_bookAddName);
            bookName = (TextView) bookHeaderLayout.findViewById(R.id.txt_bookName);

        }


        bookName.setText(chapterData.data);
        bookAddName.setText(chapterData.bookAddName);

        String imagePath = getBookImage2Path();

        setBookImage(image, imagePath);

        setBookProperties(bookName);

        setBookAddProperties(bookAddName);

    }

    /**
     * Refresh and apply available setting on Annotations view
     */
    private void setAnnotationProperties() {

        // The annotation panel of the current mode is restyled from the layout settings; nothing
        // changes when bibleLayoutPOJO is null.
        View annotationsView = null;
        TextView annotationsText = null;
        TextView annotationsTitle = null;

        if (addFromBottom) {
            annotationsView = annotationLayout_Relative.findViewById(R.id.annotationView);
            annotationsText = (TextView) annotationLayout_Relative.findViewById(R.id.txt_annotations_text);
            annotationsTitle = (TextView) annotationLayout_Relative.findViewById(R.id.txt_annotationstitle);

        } else {
            annotationsView = annotationLayout.findViewById(R.id.annotationView);
            annotationsText = (TextView) annotationLayout.findViewById(R.id.txt_annotations_text);
            annotationsTitle = (TextView) annotationLayout.findViewById(R.id.txt_annotationstitle);
        }

        if (homeActivity.bibleLayoutPOJO != null) {

            // set background
            if (homeActivity.bibleLayoutPOJO.hasAnnotationsSettingsPageBgColor()) {
                annotationsView.setBackgroundColor(homeActivity.bibleLayoutPOJO.getAnnotationsSettingsPageBgColor());
            }

            // set text font
            homeActivity.setFontFromBibleLayout(annotationsText, homeActivity.getSelectedBibleFilePath(),
                    homeActivity.bibleLayoutPOJO.getAnnotationsSettingsFontName());
            homeActivity.setFontFromBibleLayout(annotationsTitle, homeActivity.getSelectedBibleFilePath(),
                    homeActivity.bibleLayoutPOJO.getAnnotationsSettingsFontName());

            // set text font size
            if (homeActivity.bibleLayoutPOJO.getAnnotationsSettingsFontSize() > 0) {
                CommonUtils.setFontSize(annotationsText, homeActivity.bibleLayoutPOJO.getAnnotationsSettingsFontSize());
                CommonUtils.setFontSize(annotationsTitle, homeActivity.bibleLayoutPOJO.getAnnotationsSettingsFontSize());
            }


        }
    }

    /**
     * Applies the annotation text colour only when the layout defines one. bibleLayoutPOJO must
     * not be null here.
     */
    private void applyAnnotationsTextColor(TextView textView) {
        if (homeActivity.bibleLayoutPOJO.hasAnnotationsSettingsTextColor()) {
            textView.setTextColor(homeActivity.bibleLayoutPOJO.getAnnotationsSettingsTextColor());
        }
    }

    /**
     * An empty or null path hides the image. decodeFile returns null for a file it cannot read,
     * which leaves the image visible but blank.
     */
    private void setBookImage(ImageView image, String imagePath) {

        if (!TextUtils.isEmpty(imagePath)) {
            Bitmap myBitmap = BitmapFactory.decodeFile(imagePath);
            image.setVisibility(View.VISIBLE);
            image.setImageBitmap(myBitmap);
        } else
            image.setVisibility(View.GONE);
    }

    /**
     * Keeps the current image when the activity gives no play image path for the selected Bible.
     */
    private void setPlayImage(ImageView image) {

        if (!TextUtils.isEmpty(homeActivity.getInspaAudioPlayPath(homeActivity.getSelectedBibleFilePath()))) {
            Bitmap myBitmap = BitmapFactory.decodeFile(homeActivity.getInspaAudioPlayPath(homeActivity.getSelectedBibleFilePath()));
            image.setImageBitmap(myBitmap);
        }

    }

    /**
     * Keeps the current image when the activity gives no read image path for the selected Bible.
     */
    private void setReadImage(ImageView image) {

        if (!TextUtils.isEmpty(homeActivity.getInspaAudioReadPath(homeActivity.getSelectedBibleFilePath()))) {
            Bitmap myBitmap = BitmapFactory.decodeFile(homeActivity.getInspaAudioReadPath(homeActivity.getSelectedBibleFilePath()));
            image.setImageBitmap(myBitmap);
        }

    }

    /**
     * With a book header on the page, the chapter title and image1 go into that header, the
     * section header gets image3, and the chapter entry is removed so the recursive call draws the
     * entry that followed it. Without a book header, the section header is shown, the header
     * panels are hidden and getChapterText builds a separate CHAPTER view as currentBibleView.
     */
    private void getChapter(ChapterData chapterData) {

        if (isBookDisplayed) {

            TextView sectionHeaderTxt = null;
            TextView chapterNameTxt = null;
            ImageView userImage = null;
            ImageView sectionImage = null;

            if (addFromBottom) {
                sectionHeaderLayout_Relative.setVisibility(View.VISIBLE);
                inspaArticleLayout_Relative.setVisibility(View.GONE);

                bookHeaderLayout_Relative.setVisibility(View.VISIBLE);
                leftLayout_Relative.setVisibility(View.GONE);

                userImage = (ImageView) bookHeaderLayout_Relative.findViewById(R.id.image1);
                sectionImage = (ImageView) sectionHeaderLayout_Relative.findViewById(R.id.image3);
                chapterNameTxt = (TextView) bookHeaderLayout_Relative.findViewById(R.id.txt_chapterName);
                sectionHeaderTxt = (TextView) sectionHeaderLayout_Relative.findViewById(R.id.txt_sectionHeader);
            } else {
                sectionHeaderLayout.setVisibility(View.VISIBLE);
                inspaArticleLayout.setVisibility(View.GONE);

                bookHeaderLayout.setVisibility(View.VISIBLE);
                leftLayout.setVisibility(View.GONE);

                userImage = (ImageView) bookHeaderLayout.findViewById(R.id.image1);
                sectionImage = (ImageView) sectionHeaderLayout.findViewById(R.id.image3);
                chapterNameTxt = (TextView) bookHeaderLayout.findViewById(R.id.txt_chapterName);
                sectionHeaderTxt = (TextView) sectionHeaderLayout.findViewById(R.id.txt_sectionHeader);
            }

            chapterNameTxt.setText(chapterData.data);
            sectionHeaderTxt.setText(chapterData.sectionHeader);

            String imagePath1 = getBookImage1Path();
            String imagePath3 = getBookImage3Path();

            setBookImage(userImage, imagePath1);
            setBookImage(sectionImage, imagePath3);

            setChapterProperties(chapterNameTxt);
            setSectionHeaderProperties(sectionHeaderTxt);

            // Removing the entry shifts the next one under the unchanged cursor, so the recursive
            // call draws it as the page's first view.
            chapterDataList.remove(viewIdLeft - 1);
            addBibleVerses(viewIdLeft);

        } else {

            TextView sectionHeaderTxt = null;

            ImageView sectionImage = null;

            if (addFromBottom) {
                sectionHeaderLayout_Relative.setVisibility(View.VISIBLE);
                inspaArticleLayout_Relative.setVisibility(View.GONE);
                bookHeaderLayout_Relative.setVisibility(View.GONE);
                chapterHeaderLayout_Relative.setVisibility(View.GONE);
                leftLayout_Relative.setVisibility(View.VISIBLE);

                sectionImage = (ImageView) sectionHeaderLayout_Relative.findViewById(R.id.image3);
                sectionHeaderTxt = (TextView) sectionHeaderLayout_Relative.findViewById(R.id.txt_sectionHeader);
            } else {
                sectionHeaderLayout.setVisibility(View.VISIBLE);
                inspaArticleLayout.setVisibility(View.GONE);
                bookHeaderLayout.setVisibility(View.GONE);
                chapterHeaderLayout.setVisibility(View.GONE);
                leftLayout.setVisibility(View.VISIBLE);

                sectionImage = (ImageView) sectionHeaderLayout.findViewById(R.id.image3);
                sectionHeaderTxt = (TextView) sectionHeaderLayout.findViewById(R.id.txt_sectionHeader);

            }

            sectionHeaderTxt.setText(chapterData.sectionHeader);

            String imagePath3 = getBookImage3Path();

            setBookImage(sectionImage, imagePath3);

            setSectionHeaderProperties(sectionHeaderTxt);

            // The returned view is not used here; callers attach currentBibleView, which
            // getChapterText sets.
            getChapterText(chapterData, viewIdLeft - 1);
        }

    }

    /**
     * Builds a chapter header view tagged "CHAPTER" with id index + 1, so the paging code can map
     * it back to its entry. In bottom-up mode it gets RelativeLayout params that stack it above
     * the last view. The inner child registers the layout listener that continues the fill loop.
     */
    private View getChapterText(ChapterData chapterData, int index) {

        currentBibleView = new LinearLayout(homeActivity);
        // The id is the entry index plus one, so id 1 belongs to entry 0.
        currentBibleView.setId(index + 1);
        currentBibleView.setTag("CHAPTER");

        if (addFromBottom) {
            currentBibleView.setLayoutParams(getLayoutParams());
        }

        View child = LayoutInflater.from(homeActivity).inflate(
                R.layout.layout_studentbible_chapter_header, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        params.gravity = Gravity.CENTER_HORIZONTAL;
        child.setLayoutParams(params);
        TextView tv = (TextView) child
                .findViewById(R.id.txt_chapterName);
        tv.setText(chapterData.data);

        setChapterProperties(tv);

        ImageView imageView = (ImageView) child.findViewById(R.id.image1);

        String imagePath = getBookImage1Path();

        setBookImage(imageView, imagePath);

        child.getViewTreeObserver().addOnGlobalLayoutListener(this);
        currentBibleView.addView(child);
        return currentBibleView;
    }

    /**
     * Builds the view for a type 3 entry. It records the entry as next_*, tags the view "VERSE"
     * with id verseNo + 1, wires tap, touch-to-highlight and long-press handlers, applies the
     * verse styles, and registers the layout listener that continues the fill loop.
     */
    private View getText(final ChapterData chapterData, int verseNo) {
        // next_* follows every verse drawn, so when a page is closed the last drawn verse is known
        // to the paging code.
        next_id = chapterData.verseId;
        next_bid = chapterData.bid;
        next_cid = chapterData.cid;

        currentBibleView = new LinearLayout(homeActivity);
        // In bottom-up mode the params stack the view above the last one, or at the bottom of the
        // column when both columns are empty.
        if (addFromBottom) {
            currentBibleView.setLayoutParams(getLayoutParams());
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            currentBibleView.setLayoutParams(params);
        }

        currentBibleView.setId(verseNo + 1);
        currentBibleView.setTag("VERSE");

        LayoutInflater inflater = LayoutInflater.from(homeActivity);
        View child;

        child = inflater.inflate(R.layout.layout_bibleverse, null);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        params.gravity = Gravity.CENTER_HORIZONTAL;
        child.setLayoutParams(params);

        final TextView textView = (TextView) child
                .findViewById(R.id.txt_bible_text);

        textView.setOnClickListener(this);

        textView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // The normal handling runs first. LinkMovementMethod fires any ClickableSpan
                // during it, so a link tap sets refItemClicked or strongTextClicked before the
                // checks below.
                boolean result = view.onTouchEvent(motionEvent);

                // In night mode highlighting is off and the touch is handled normally.
                if (isNightMode)
                    return result;

                // Only lifting the finger on a verse entry, while the highlight preference is on,
                // can toggle a highlight.
                if (chapterData.dataType == 3 && motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (UserPreferences.getInstance(homeActivity).isHighlight()) {

                        try {

                            // The ACTION_UP that ends a long press, or a tap on a reference or
                            // stList span, only clears its flag; no highlight is toggled.
                            if (showPopupWindow) {
                                showPopupWindow = false;
                                return result;
                            }

                            if (refItemClicked) {
                                refItemClicked = false;
                                return result;
                            }

                            if (strongTextClicked) {
                                strongTextClicked = false;
                                return result;
                            }

                            highlightVerse(view, chapterData);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The event is reported as consumed after a highlight toggle, even when
                        // the toggle threw.
                        return true;
                    } else {
                        return result;
                    }
                } else
                    return result;
            }
        });

        textView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                // While the navigation drawer is open, the long press is not handled, so the
                // drawer keeps the gesture.
                if (homeActivity.mNavigationDrawerFragment.isDrawerOpen())
                    return false;

                showPopupWindow = true;

                BibleReaderFragment ff = (BibleReaderFragment) homeActivity.getCurrentFragment();

                // The reader's verse popup opens at the activity's last touch coordinates,
                // anchored to the verse's parent view.
                ff.showPopupWindowNew((View) v.getParent(), homeActivity.touchX, homeActivity.touchY, chapterData, false, textView);


                return true;
            }
        });


        textView.setText(chapterData.data);

        setVerseProperties(textView);

        // Only the first verse built by this instance gets its spans here; later callers apply
        // them after attaching the view.
        if (count == 0) {
            setSpannableBibleText(textView, chapterData, chapterData.data);

            count++;
        }
        /**
         * Refresh Annotation Settings
         */
        setAnnotationProperties();

        child.getViewTreeObserver().addOnGlobalLayoutListener(this);

        currentBibleView.addView(child);

        return currentBibleView;
    }

    /**
     * Toggles the highlight of one verse. Without a stored row for "bid cid:verseId" in the
     * selected Bible, it colours the text with the preferred highlight colour and inserts a row.
     * Otherwise it deletes the first stored row, logs it in the deleted-data table and paints a
     * transparent background. It does nothing before the text is laid out, and exceptions are
     * printed.
     */
    private void highlightVerse(View view, ChapterData chapterData) {
        try {

            highlightDBHelper = new HighlightDBHelper(homeActivity);

            TextView tView = ((TextView) view);

            // The text was set as a spannable by setSpannableBibleText; any other buffer makes the
            // cast throw, and the catch leaves the verse unchanged.
            Spannable spannable = (Spannable) tView.getText();

            if (tView.getLayout() != null) {

                // Trailing whitespace is left out, so the colour stops before the newline that
                // setSpannableBibleText appends: "3 Text\n" gives a length of 6.
                int length = trimTrailingWhitespace(tView.getText()).length();

                String title = chapterData.bid + " " + chapterData.cid + ":"
                        + chapterData.verseId;

                // Rows are matched by their "bid cid:verseId" title and the selected Bible id, the
                // same key setSpannableBibleText uses to draw saved highlights.
                String where = "HighlightsTitle=\""
                        + title + "\"" + " AND iBookId"
                        + " = \"" + homeActivity.getSelectedBibleID() + "\"";

                List<HighlightEntity> list = highlightDBHelper.read(null, where,
                        null, null);

                if (list == null || list.isEmpty()) {
                    spannable.setSpan(new BackgroundColorSpan(
                            UserPreferences.getInstance(homeActivity)
                                    .getHighlightColor()), 0, length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    HighlightEntity highlightEntity = new HighlightEntity();
                    // The stored colour is the preference colour as a decimal integer string,
                    // which setSpannableBibleText and getRowDataAsJSON parse back with
                    // Integer.parseInt.
                    highlightEntity.HighlightsDate = CommonUtils.getCurrentGMTDateinIOSFormat();
                    highlightEntity.chapter = chapterData.cid;
                    highlightEntity.verse = chapterData.verseId;
                    highlightEntity.SupportingLink = chapterData.bid;
                    highlightEntity.FontColor = String
                            .valueOf(UserPreferences.getInstance(homeActivity)
                                    .getHighlightColor());
                    highlightEntity.detailItem = chapterData.bid;
                    highlightEntity.HighlightsTitle = chapterData.bid + " " + chapterData.cid + ":"
                            + chapterData.verseId;
                    highlightEntity.iBookId = homeActivity.getSelectedBibleID();
                    highlightEntity.vXmlBookName = homeActivity.getSelectedBibleName();
                    highlightDBHelper.insert(highlightEntity);
                } else {

                    HighlightEntity highlightEntity = list.get(0);
                    highlightDBHelper.delete(highlightEntity);
                    // The deleted row is logged before the span is cleared, so the deletion is
                    // recorded even though the text update comes after it.
                    insertInDeletedRecords(highlightEntity);
                    spannable.setSpan(new BackgroundColorSpan(0), 0, length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

	/**
	 * Decorates the view's current text: font size from the internal settings, the spans from
	 * updateRefernces with LinkMovementMethod so they can be clicked, a coloured bold verse
	 * number, and stored highlight backgrounds unless night mode is on. bible is the text that the
	 * reference positions are matched against. Each call ends by appending a newline.
	 */
	private void setSpannableBibleText(final TextView verseTextView,
			final ChapterData chapterData, String bible) {
		// set the font size
		CommonUtils.setFontSize(verseTextView,
				CommonUtils.getBibleInternalSettingsFontSize(
						bookEntity.ProductId, homeActivity));

		// current text of the verse
		Spanned verse = null;

		try {
			// If the view's text is not Spanned, the cast throws and verse stays null, so a plain
			// copy of the text is used and no earlier spans are kept.
			verse = (Spanned) verseTextView.getText();
		} catch (Exception e) {

		}

		SpannableString spannableBible = null;

		try {
			spannableBible = verse == null ? new SpannableString(verseTextView
					.getText().toString()) : new SpannableString(verse);
		} catch (Exception e) {
		}

		// add the reference links
		spannableBible = updateRefernces(chapterData, bible, spannableBible,
				verseTextView);
		verseTextView.setText(spannableBible, TextView.BufferType.SPANNABLE);
		// Without LinkMovementMethod, the ClickableSpans added for icons, stList tokens and
		// references would not respond to taps.
		verseTextView.setMovementMethod(LinkMovementMethod.getInstance());
		
		// find the end of the leading verse number
		int verseNumber = -1;

		// The verse number is the text before the first space, and only if it parses as an
		// integer. "12 In the" gives end index 2; "In the" throws on the parse and leaves -1, so
		// no number styling is added.
		try {
			String temp = verseTextView.getText().toString();
			int index = temp.indexOf(" ");
			String vno = temp.substring(0, index);
			verseNumber = index;
			Integer.parseInt(vno.trim());
		} catch (Exception e) {
			verseNumber = -1;
		}

		Spannable span = (Spannable) verseTextView.getText();
		if (verseNumber >= 0) {

			// The layout's verse number colour is used when present, with the resource colour as
			// fallback; night mode always uses white.
			ForegroundColorSpan foregroundColorSpan = setVerseNumberProperties();

			if (foregroundColorSpan == null) {
				foregroundColorSpan = new ForegroundColorSpan(getResources()
						.getColor(R.color.versenumber_color));
			}

			span.setSpan(
					isNightMode ? new ForegroundColorSpan(Color.WHITE)
							: foregroundColorSpan, 0, verseNumber,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			StyleSpan style = new StyleSpan(Typeface.BOLD);
			span.setSpan(style, 0, verseNumber,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// get the size of the verse number
			int sizeOfVerseNumber = homeActivity.bibleLayoutPOJO
					.getVerseNumberSize();

			if (sizeOfVerseNumber > 0) {
				SpannableString spannableString = new SpannableString(span);
				spannableString = CommonUtils.setFontSize(spannableString, 0,
						verseNumber, sizeOfVerseNumber);
				span = spannableString;
			}
		}

		try {

			// In night mode stored highlights are not drawn; the text is set with its spans and
			// the method ends.
			if (isNightMode) {
				verseTextView.setText(new SpannableString(span));
				verseTextView.append("\n");
				return;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Highlights are read with the same "bid cid:verseId" and Bible id key that highlightVerse
		// writes.
		String currentVerseID = chapterData.bid + " " + chapterData.cid + ":" + chapterData.verseId;

		String where = "HighlightsTitle=\"" + currentVerseID
				+ "\" AND iBookId = \"" + homeActivity.getSelectedBibleID()
				+ "\"";

		// highlights stored for this verse
		List<HighlightEntity> currentLst = highlightDBHelper.read(null, where,
				null, null);

		if (currentLst != null && !currentLst.isEmpty()) {

			for (HighlightEntity entity : currentLst) {

				// length of the verse text
				int len = verseTextView.getText().toString().trim().length();

				// get the color
				int highlightColor = Color.YELLOW;

				try {
					// A colour that does not parse as an integer keeps yellow.
					highlightColor = Integer.parseInt(entity.FontColor);
				} catch (Exception ex) {

				}

				span.setSpan(new BackgroundColorSpan(highlightColor), 0, len,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

		}

		// A new SpannableString is set so the appended newline does not extend the spans. Callers
		// and the icon code count on the text ending with this newline.
		verseTextView.setText(new SpannableString(span));
		verseTextView.append("\n");

	}

	/**
	 * Puts annotation icons on the trailing marker characters of the verse. It runs only when the
	 * trimmed verse text ends with "D". Each of the last five positions holding a "D" takes the
	 * next icon this verse's annotation row has, in the order commentary, rendering, observation,
	 * video, picture. Each icon opens the annotation chooser.
	 */
	private SpannableString setAnnotationImageSpan(String updatedRef,
			SpannableString updateString, TextView verseText,
			final ChapterData chapterData) {

		if(!updatedRef.trim().endsWith("D")){
			return updateString;
		}
		
		try {
			// mark the trailing delimiter characters with clickable
			// annotation icons
	
			boolean isNonTypeString = updateString
					.subSequence(updateString.length() - 1,
							updateString.length()).toString().trim()
					.equalsIgnoreCase("");

			// A trailing whitespace character, such as the appended newline, moves all five
			// positions one to the left.
			int nonTypeSpace = isNonTypeString ? 1 : 0;
	
			int height = verseText.getLineHeight();
			int width = verseText.getLineHeight();
	
			// For a 20-character string ending in a newline, nonTypeSpace is 1 and the five
			// positions are 14, 15, 16, 17 and 18, the five characters just before the newline.
			int index = updateString.length() - 1 - 4 - nonTypeSpace;
	
			int index1 = updateString.length() - 1 - 3 - nonTypeSpace;
	
			int index2 = updateString.length() - 3 - nonTypeSpace;
	
			int index3 = updateString.length() - 2 - nonTypeSpace;
	
			int index4 = updateString.length() - 1 - nonTypeSpace;
	
			String first = "";
			String second = "";
			String third = "";
			String fourth = "";
			String fifth = "";
	
			String firstDelimiterChar = "D";
			// Positions before the start of a short string yield an empty string, so they never
			// match the marker.
			if (index < 0) {
				first = "";
			} else {
				int total =  updateString.length();
				if (index+1 > total) {
					first = "";
				} else {
					first = updateString.subSequence(index, index+1).toString();
				}
			}
	
			// second
			if (index1 < 0) {
				second = "";
			} else {
				int total =  updateString.length();
				if (index1+1 > total) {
					second = "";
				} else {
					second = updateString.subSequence(index1, index1+1).toString();
				}
			}
	
			// third
			if (index2 < 0) {
				third = "";
			} else {
				int total =  updateString.length();
				if (index2+1 > total) {
					third = "";
				} else {
					third = updateString.subSequence(index2, index2+1).toString();
				}
			}
	
			// fourth
			if (index3 < 0) {
				fourth = "";
			} else {
				int total =  updateString.length();
				if (index3+1 > total) {
					fourth = "";
				} else {
					fourth = updateString.subSequence(index3, index3+1).toString();
				}
			}
	
			// five
			if (index4 < 0) {
				fifth = "";
			} else {
				int total = updateString.length();
				if (index4+1 > total) {
					fifth = "";
				} else {
					fifth = updateString.subSequence(index4, index4+1).toString();
				}
			}
	
			// The list holds icons only for annotation kinds present in the row; positions beyond
			// the list's size keep their plain character.
			List<Integer> iconList = new ArrayList<Integer>();
	
			String wherePopUp = null;
	
			try {
				// The annotation row is found by book, chapter and verse id.
				wherePopUp = "vBook = \""
						+ chapterData.bid
						+ "\" AND "
						+ "vChapter" + " = \""
						+ chapterData.cid
						+ "\" AND "
						+ "vVerseId" + " = "
						+ "\"" + chapterData.verseId + "\"";
			} catch (Exception e) {
				e.printStackTrace();
			}
	
			if (wherePopUp != null) {
				// Only the first row is used. With no row, get(0) throws, the outer catch prints
				// it, and the string is returned without icons.
				List<?> istAnnotationsEntities = new AnnotationsDBHelper(
						homeActivity).read(null, wherePopUp, null, null);
				AnnotationsEntity annotationsEntity = (AnnotationsEntity) istAnnotationsEntities
						.get(0);
	
				if (annotationsEntity.hasCommentarty()) {
					iconList.add(R.drawable.commentary_student);
				}
	
				if (annotationsEntity.hasRendering()) {
					iconList.add(R.drawable.rendering_student);
				}
	
				if (annotationsEntity.hasObservation()) {
					iconList.add(R.drawable.observation_student);
				}
	
				if (annotationsEntity.hasVideo()) {
					iconList.add(R.drawable.video_student);
				}
	
				if (annotationsEntity.hasPicture()) {
					iconList.add(R.drawable.pic_student);
				}
			}
	
			// Each matching position consumes the first icon in the list. With only commentary and
			// picture present, the first "D" shows commentary, the second shows picture, and the
			// rest keep their plain letter.
			if(first.equalsIgnoreCase(firstDelimiterChar)){
				if(!iconList.isEmpty()){
					Drawable commentaryIcon = homeActivity.getResources().getDrawable(
							iconList.get(0));
					// The icon is sized to the line height, so it matches the verse text size.
					commentaryIcon.setBounds(5, 5, height, width);
					ImageSpan commentaryIconSpan = new ImageSpan(commentaryIcon,
							ImageSpan.ALIGN_BASELINE);
					updateString.setSpan(commentaryIconSpan, index, index + 1,
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					// The clickable span lies on the same character as the image, so tapping the
					// icon opens the chooser at the last touch position; its underline is turned
					// off.
					updateString.setSpan(new ClickableSpan() {
	
						@Override
						public void onClick(View widget) {
	
							showAnnotationPopupWindow(
									(View) widget.getParent(),
									homeActivity.touchX, homeActivity.touchY,
									chapterData);
	
						}
	
						@Override
						public void updateDrawState(TextPaint ds) {// override updateDrawState
							super.updateDrawState(ds);
							ds.setUnderlineText(false); // set to false to remove underline
						}
					}, index, index + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					iconList.remove(0);
				}
			}
	
			if(second.equalsIgnoreCase(firstDelimiterChar)){
				if(!iconList.isEmpty()){
					Drawable commentaryIcon = homeActivity.getResources().getDrawable(
							iconList.get(0));
					commentaryIcon.setBounds(5, 5, height, width);
					ImageSpan commentaryIconSpan = new ImageSpan(commentaryIcon,
							ImageSpan.ALIGN_BASELINE);
					updateString.setSpan(commentaryIconSpan, index1, index1 + 1,
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					updateString.setSpan(new ClickableSpan() {
	
						@Override
						public void onClick(View widget) {
	
							showAnnotationPopupWindow(
									(View) widget.getParent(),
									homeActivity.touchX, homeActivity.touchY,
									chapterData);
	
						}
	
						@Override
						public void updateDrawState(TextPaint ds) {// override updateDrawState
							super.updateDrawState(ds);
							ds.setUnderlineText(false); // set to false to remove underline
						}
					}, index1, index1 + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					iconList.remove(0);
				}
			}
	
			if(third.equalsIgnoreCase(firstDelimiterChar)){
				if(!iconList.isEmpty()){
					Drawable commentaryIcon = homeActivity.getResources().getDrawable(
							iconList.get(0));
					commentaryIcon.setBounds(5, 5, height, width);
					ImageSpan commentaryIconSpan = new ImageSpan(commentaryIcon,
							ImageSpan.ALIGN_BASELINE);
					updateString.setSpan(commentaryIconSpan, index2, index2 + 1,
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					updateString.setSpan(new ClickableSpan() {
	
						@Override
						public void onClick(View widget) {
	
							showAnnotationPopupWindow(
									(View) widget.getParent(),
									homeActivity.touchX, homeActivity.touchY,
									chapterData);
	
						}
	
						@Override
						public void updateDrawState(TextPaint ds) {// override updateDrawState
							super.updateDrawState(ds);
							ds.setUnderlineText(false); // set to false to remove underline
						}
					}, index2, index2 + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					iconList.remove(0);
				}
			}
	
			if(fourth.equalsIgnoreCase(firstDelimiterChar)){
				if(!iconList.isEmpty()){
					Drawable commentaryIcon = homeActivity.getResources().getDrawable(
							iconList.get(0));
					commentaryIcon.setBounds(5, 5, height, width);
					ImageSpan commentaryIconSpan = new ImageSpan(commentaryIcon,
							ImageSpan.ALIGN_BASELINE);
					updateString.setSpan(commentaryIconSpan, index3, index3 + 1,
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					updateString.setSpan(new ClickableSpan() {
	
						@Override
						public void onClick(View widget) {
	
							showAnnotationPopupWindow(
									(View) widget.getParent(),
									homeActivity.touchX, homeActivity.touchY,
									chapterData);
	
						}
	
						@Override
						public void updateDrawState(TextPaint ds) {// override updateDrawState
							super.updateDrawState(ds);
							ds.setUnderlineText(false); // set to false to remove underline
						}
					}, index3, index3 + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					iconList.remove(0);
				}
			}
	
			if(fifth.equalsIgnoreCase(firstDelimiterChar)){
				if(!iconList.isEmpty()){
					Drawable commentaryIcon = homeActivity.getResources().getDrawable(
							iconList.get(0));
					commentaryIcon.setBounds(5, 5, height, width);
					ImageSpan commentaryIconSpan = new ImageSpan(commentaryIcon,
							ImageSpan.ALIGN_BASELINE);
					updateString.setSpan(commentaryIconSpan, index4, index4 + 1,
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					updateString.setSpan(new ClickableSpan() {
	
						@Override
						public void onClick(View widget) {
	
							showAnnotationPopupWindow(
									(View) widget.getParent(),
									homeActivity.touchX, homeActivity.touchY,
									chapterData);
	
						}
	
						@Override
						public void updateDrawState(TextPaint ds) {// override updateDrawState
							super.updateDrawState(ds);
							ds.setUnderlineText(false); // set to false to remove underline
						}
					}, index4, index4 + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					iconList.remove(0);
				}
			}
	
		} catch (Exception e) {
			e.printStackTrace();
		}

		return updateString;
	}

	/**
	 * Appends the five marker characters when the text does not end with them, then puts five
	 * fixed icons, commentary, rendering, observation, video and picture, on the last five
	 * characters, whether or not the verse has those annotations. Empty text is left alone;
	 * exceptions are printed.
	 */
	private void addImageSpan(TextView textView, final ChapterData chapterData) {

		try {

			String text = textView.getText().toString().trim();

			if (TextUtils.isEmpty(text))
				return;

			if (!text.endsWith(emptyString)) {
				textView.append(emptyString);
			}

			// get the height
			int height = textView.getLineHeight();
			int width = textView.getLineHeight();

			Spannable span = (Spannable) textView.getText();

			// put clickable annotation icons on the trailing delimiter
			// characters

			SpannableString spannableText = new SpannableString(span);
			// A trailing newline shifts every position one to the left, like nonTypeSpace in
			// setAnnotationImageSpan.
			boolean ifnterSpace = textView.getText().toString().endsWith("\n");

			int s = 0;

			if (ifnterSpace) {
				s = 1;
			}

			// For a 30-character text ending in a newline, the icons go on positions 24 to 28.
			int index = spannableText.length() - 1 - 4 - s;

			int index1 = spannableText.length() - 1 - 3 - s;

			int index2 = spannableText.length() - 3 - s;

			int index3 = spannableText.length() - 2 - s;

			int index4 = spannableText.length() - 1 - s;

			Drawable commentaryIcon = homeActivity.getResources().getDrawable(
					R.drawable.commentary_student);
			commentaryIcon.setBounds(5, 5, height, width);
			ImageSpan commentaryIconSpan = new ImageSpan(commentaryIcon,
					ImageSpan.ALIGN_BASELINE);
			spannableText.setSpan(commentaryIconSpan, index, index + 1,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			spannableText.setSpan(new ClickableSpan() {

				@Override
				public void onClick(View widget) {

					showAnnotationPopupWindow((View) widget.getParent(),
							homeActivity.touchX, homeActivity.touchY,
							chapterData);

				}

				@Override
				public void updateDrawState(TextPaint ds) {// override
															// updateDrawState
					super.updateDrawState(ds);
					ds.setUnderlineText(false); // set to false to remove
												// underline
				}
			}, index, index + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			Drawable renderingIcon = homeActivity.getResources().getDrawable(
					R.drawable.rendering_student);
			renderingIcon.setBounds(5, 5, height, width);
			ImageSpan renderingIconSpan = new ImageSpan(renderingIcon,
					ImageSpan.ALIGN_BASELINE);
			spannableText.setSpan(renderingIconSpan, index1, index1 + 1,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			spannableText.setSpan(new ClickableSpan() {

				@Override
				public void onClick(View widget) {

					showAnnotationPopupWindow((View) widget.getParent(),
							homeActivity.touchX, homeActivity.touchY,
							chapterData);

				}

				@Override
				public void updateDrawState(TextPaint ds) {// override
															// updateDrawState
					super.updateDrawState(ds);
					ds.setUnderlineText(false); // set to false to remove
												// underline
				}
			}, index1, index1 + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			Drawable observationIcon = homeActivity.getResources().getDrawable(
					R.drawable.observation_student);
			observationIcon.setBounds(5, 5, height, width);
			ImageSpan observationIconSpan = new ImageSpan(observationIcon,
					ImageSpan.ALIGN_BASELINE);
			spannableText.setSpan(observationIconSpan, index2, index2 + 1,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			spannableText.setSpan(new ClickableSpan() {

				@Override
				public void onClick(View widget) {

					showAnnotationPopupWindow((View) widget.getParent(),
							homeActivity.touchX, homeActivity.touchY,
							chapterData);

				}

				@Override
				public void updateDrawState(TextPaint ds) {// override
															// updateDrawState
					super.updateDrawState(ds);
					ds.setUnderlineText(false); // set to false to remove
												// underline
				}
			}, index2, index2 + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			Drawable videoIcon = homeActivity.getResources().getDrawable(
					R.drawable.video_student);
			videoIcon.setBounds(5, 5, height, width);
			ImageSpan videoIconSpan = new ImageSpan(videoIcon,
					ImageSpan.ALIGN_BASELINE);
			spannableText.setSpan(videoIconSpan, index3, index3 + 1,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			spannableText.setSpan(new ClickableSpan() {

				@Override
				public void onClick(View widget) {

					showAnnotationPopupWindow((View) widget.getParent(),
							homeActivity.touchX, homeActivity.touchY,
							chapterData);

				}

				@Override
				public void updateDrawState(TextPaint ds) {// override
															// updateDrawState
					super.updateDrawState(ds);
					ds.setUnderlineText(false); // set to false to remove
												// underline
				}
			}, index3, index3 + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			Drawable pictureIcon = homeActivity.getResources().getDrawable(
					R.drawable.picture_student);
			pictureIcon.setBounds(5, 5, height, width);
			ImageSpan pictureIconSpan = new ImageSpan(pictureIcon,
					ImageSpan.ALIGN_BASELINE);
			spannableText.setSpan(pictureIconSpan, index4, index4 + 1,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			spannableText.setSpan(new ClickableSpan() {

				@Override
				public void onClick(View widget) {

					showAnnotationPopupWindow((View) widget.getParent(),
							homeActivity.touchX, homeActivity.touchY,
							chapterData);

				}

				@Override
				public void updateDrawState(TextPaint ds) {// override
															// updateDrawState
					super.updateDrawState(ds);
					ds.setUnderlineText(false); // set to false to remove
												// underline
				}
			}, index4, index4 + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			textView.setText(spannableText);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Turns highlighting on and stores the colour that highlightVerse will use for new highlights.
     */
    private void highlightColor(int highlightColor) {
        UserPreferences.getInstance(homeActivity).setHighlight(true);
        UserPreferences.getInstance(homeActivity).setHighlightColor(highlightColor);
    }

    /**
     * Adds the text spans of one verse, in this order: annotation icons, woc colour, stList tokens
     * and reference marks. verseText is the part of the verse shown in this view. Positions are
     * found in that text and applied to result, so both must hold the same characters. A blank
     * result or blank text is returned unchanged.
     */
    private SpannableString updateRefernces(final ChapterData data, final String verseText, SpannableString result, TextView tv) {

        String textWithoutAnn = verseText.trim();

        if (result.toString().trim().length() != 0) {
            if (textWithoutAnn.length() != 0) {

                HashMap<Integer, RefItem> refItemHashMap = data.refItemHashMap;

                int wocColor = CommonUtils.getBibleInternalSettingsWOCColor(bookEntity.ProductId, homeActivity);

                // Icons come first; a text that starts with "D" holds only markers, so it gets no
                // further spans.
                result = setAnnotationImageSpan(textWithoutAnn, result, tv, data);

                if (textWithoutAnn.startsWith("D")) {
                    return result;
                }

                if (data.wocList != null && !data.wocList.isEmpty()) {
                    for (String wocText : data.wocList) {

                        // A woc fragment that ends with the shown text colours all of it; this
                        // covers a verse cut so that only its end is shown here.
                        if (wocText.endsWith(textWithoutAnn)) {
                            result.setSpan(new ForegroundColorSpan(wocColor), 0, result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        } else {
                            // A fragment longer than the shown text is cut to the text's length,
                            // so it can still match a shown beginning.
                            if (wocText.length() > textWithoutAnn.length()) {
                                wocText = wocText.substring(0, textWithoutAnn.length());
                            }

                            // For a text starting with a number, the fragment is shortened by the
                            // number's length. In "16 Love one another" (space at 2), the fragment
                            // "Love one another." becomes "Love one anothe" and then matches at
                            // position 3.
                            if (!textWithoutAnn.contains(wocText) && textWithoutAnn.length() > 0 && Character.isDigit(textWithoutAnn.charAt(0))) {
                                int lastindex = wocText.length() - textWithoutAnn.indexOf(" ");
                                wocText = wocText.substring(0, lastindex);
                            }

                            if (textWithoutAnn.contains(wocText)) {
                                // CommonUtils.getOccurances gives every start position of the
                                // fragment, and each occurrence is coloured.
                                ArrayList<Integer> indexList = CommonUtils.getOccurances(textWithoutAnn, wocText);

                                for (final int startIndex : indexList) {
                                    int stopIndex = startIndex + wocText.length();
                                    result.setSpan(new ForegroundColorSpan(wocColor), startIndex, stopIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                            }
                        }
                    }
                }

                // Each stList token found in the text is styled at every occurrence: shown as a
                // coloured, clickable superscript when the strong-number preference is on,
                // otherwise shrunk to size 0 and made transparent so it takes no visible space.
                if (data.stList != null && !data.stList.isEmpty()) {
                    for (final String stName : data.stList) {
                        if (textWithoutAnn.contains(stName)) {
                            ArrayList<Integer> indexList = CommonUtils.getOccurances(textWithoutAnn, stName);

                            for (final int startIndex : indexList) {
                                int stopIndex = startIndex + stName.length();
                                if (UserPreferences.getInstance(homeActivity).isStrongNumberDisplayed()) {
                                    ForegroundColorSpan fcs = setSuperScriptTextColor();
                                    if (fcs == null)
                                        fcs = new ForegroundColorSpan(getResources().getColor(R.color.biblesettings_darkgreen));
                                    result.setSpan(fcs, startIndex, stopIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    // The superscript font comes from the selected Bible's layout
                                    // fonts; if loading fails, the span is left without it.
                                    result = setSuperScriptFont(homeActivity.selectedBiblePath, result, startIndex, stopIndex);
                                    // The click sets strongTextClicked so the touch listener skips
                                    // the highlight toggle for the same tap, closes the activity's
                                    // popups and opens the strong text popup for the token.
                                    ClickableSpan clickableSpan = new ClickableSpan() {
                                        @Override
                                        public void onClick(View widget) {
                                            strongTextClicked = true;
                                            if (homeActivity.search_popup_Layout.getVisibility() == View.VISIBLE || homeActivity.chapter_popup_Layout.getVisibility() == View.VISIBLE || homeActivity.history_popup_Layout.getVisibility() == View.VISIBLE) {
                                                homeActivity.hideGrid();
                                            }
                                            if (TextUtils.isEmpty(stName))
                                                return;
                                            homeActivity.showStrongTextPopupView(stName, homeActivity.bibleLayoutPOJO, homeActivity.selectedBiblePath, bookEntity);
                                        }
                                    };

                                    result.setSpan(clickableSpan, startIndex, stopIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    SuperscriptSpan superscriptSpan = new SuperscriptSpan();
                                    result.setSpan(superscriptSpan, startIndex, stopIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    if (homeActivity.bibleLayoutPOJO.getSuperScriptFontSize() > 0) {
                                        int superScriptFontSize = homeActivity.bibleLayoutPOJO.getSuperScriptFontSize();
                                        result = CommonUtils.setFontSize(result, startIndex, stopIndex, superScriptFontSize);
                                    } else {
                                        // Without a configured superscript size, the token is
                                        // drawn at 85 percent of the text size.
                                        result.setSpan(new RelativeSizeSpan(.85f), startIndex, stopIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    }
                                } else {
                                    result.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), startIndex, stopIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    result.setSpan(new AbsoluteSizeSpan(0), startIndex, stopIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                            }
                        }
                    }

                    // With the tokens hidden, a word that holds a token but is not the token
                    // becomes the link instead. For a 10-character word containing a 4-character
                    // token, the clickable, coloured span covers its first 6 characters.
                    if (!UserPreferences.getInstance(homeActivity).isStrongNumberDisplayed()) {
                        String[] words = textWithoutAnn.trim().split(" ");
                        ArrayList<String> wordList = new ArrayList<>(Arrays.asList(words));
                        for (final String stName : data.stList) {
                            for (int i = 0; i < wordList.size(); i++) {
                                String word = wordList.get(i);
                                if (word.trim().endsWith(stName.trim()) || word.trim().contains(stName.trim())) {
                                    if (!word.trim().equalsIgnoreCase(stName.trim())) {
                                        ArrayList<Integer> indexList = CommonUtils.getOccurances(textWithoutAnn.trim(), word);
                                        for (int j = 0; j < indexList.size(); j++) {
                                            final int startIndex = indexList.get(j);
                                            int stopIndex = startIndex + word.trim().length() - stName.trim().length();
                                            ClickableSpan clickableSpan = new ClickableSpan() {
                                                @Override
                                                public void onClick(View widget) {
                                                    strongTextClicked = true;
                                                    if (homeActivity.search_popup_Layout.getVisibility() == View.VISIBLE || homeActivity.chapter_popup_Layout.getVisibility() == View.VISIBLE || homeActivity.history_popup_Layout.getVisibility() == View.VISIBLE) {
                                                        homeActivity.hideGrid();
                                                    }
                                                    if (TextUtils.isEmpty(stName))
                                                        return;
                                                    homeActivity.showStrongTextPopupView(stName, homeActivity.bibleLayoutPOJO, homeActivity.selectedBiblePath, bookEntity);
                                                }

                                                @Override
                                                public void updateDrawState(TextPaint ds) {
                                                    super.updateDrawState(ds);
                                                    ds.setUnderlineText(false);
                                                }
                                            };

                                            result.setSpan(clickableSpan, startIndex, stopIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            result.setSpan(new ForegroundColorSpan(homeActivity.getResources().getColor(R.color.strong_number_color)), startIndex, stopIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        }
                                    }
                                }
                            }

                        }
                    }
                }

                // Reference marks: each key is a character position in the full verse data, and
                // each value is the item its popup shows.
                if (refItemHashMap != null && !refItemHashMap.isEmpty()) {
                    for (Map.Entry<Integer, RefItem> item : refItemHashMap.entrySet()) {
                        Integer i = item.getKey();

                        //this text is trimmed, adjust the position of ref manually
                        if (!data.data.startsWith(textWithoutAnn)) {
                            // The shown text is part of the full verse, so positions are shifted
                            // by its start: with the shown part starting at 40, a mark at 55 moves
                            // to 15. A shown part not found in the data gives -1, which moves
                            // every mark one place right.
                            int diff = data.data.indexOf(textWithoutAnn);
                            i -= diff;
                        } else {
                            // When the shown text is the start of the verse, marks beyond its end
                            // belong to the next page and are dropped.
                            if (i > textWithoutAnn.length() - 1) {
                                i = -1;
                            }
                        }

                        if (i < 0)
                            continue;

                        final RefItem refItem = item.getValue();
                        // The click sets refItemClicked for the touch listener, closes the
                        // activity's popups, and opens PopupActivity with an app action URI built
                        // from the ref id, the book id, the ref id, a title made of the location
                        // and letter, and the selected Bible id.
                        RefClickableSpan refClickableSpan = new RefClickableSpan(refItem, new RefClickListener() {
                            @Override
                            public void onRefItemClicked(RefItem refItem) {
                                refItemClicked = true;

                                if (homeActivity.search_popup_Layout.getVisibility() == View.VISIBLE || homeActivity.chapter_popup_Layout.getVisibility() == View.VISIBLE || homeActivity.history_popup_Layout.getVisibility() == View.VISIBLE) {
                                    homeActivity.hideGrid();
                                }

                                String uri = "mp://app_action?sel=dTW:&vD=" + refItem.id;

                                Bundle bundle = new Bundle();
                                bundle.putString("BUNDLE_REFERENCE_URI", uri);
                                bundle.putString("BUNDLE_BOOK_ID", refItem.bid);
                                bundle.putString("BUNDLE_REF_ID", refItem.id);
                                bundle.putString("POPUP_TITLE_WITH_REFERENCE", refItem.refLocation + " -  {Ref. " + refItem.refLetter + "}");

                                Intent intent = new Intent(homeActivity, PopupActivity.class);
                                bundle.putString("BUNDLE_BIBLE_PRODUCT_ID", homeActivity.getSelectedBibleID());

                                intent.putExtras(bundle);
                                // The activity's highlight count is refreshed from all stored
                                // highlights before the popup opens.
                                List<HighlightEntity> hlistForFont = highlightDBHelper.read();
                                homeActivity.highlightsCount = hlistForFont.size();
                                homeActivity.showReferencePopupView(intent, 7454);
                            }
                        });

                        // Shown marks are red, at 85 percent size and clickable; hidden marks are
                        // transparent at size 0, so they take no visible space and have no link.
                        if (UserPreferences.getInstance(homeActivity).isReferenceNumberDisplayed()) {
                            result.setSpan(refClickableSpan, i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            result.setSpan(new ForegroundColorSpan(Color.RED), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            result.setSpan(new RelativeSizeSpan(.85f), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            result.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            result.setSpan(new AbsoluteSizeSpan(0), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Any request that returns RESULT_OK opens the returned file path and title in a
     * ChapterViewFragment added over the reader, with the back icon shown. The inspa read button's
     * activity is the one that returns these extras.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            ChapterViewFragment chapterViewFragment = new ChapterViewFragment();

            Bundle args = new Bundle();
            args.putString("BUNDLE_BIBLE_PRODUCT_ID", homeActivity.getSelectedBibleID());
            args.putString("BUNDLE_ASSET_FILE_PATH", data.getStringExtra("BUNDLE_ASSET_FILE_PATH"));
            args.putString("BUNDLE_BOOK_TITLE", data.getStringExtra("BUNDLE_BOOK_TITLE"));
            chapterViewFragment.setArguments(args);

            homeActivity.hideBackIcon(false);
            homeActivity.showFragmentWithAdd(chapterViewFragment, true);
        }

    }

    /**
     * Removes whitespace at the end only: "Amen \n" gives "Amen". A null source gives "", and a
     * text made only of whitespace gives an empty sequence.
     */
    public static CharSequence trimTrailingWhitespace(CharSequence source) {

        if (source == null)
            return "";

        int i = source.length();

        // loop back to the first non-whitespace character
        while (--i >= 0 && Character.isWhitespace(source.charAt(i))) {
        }

        return source.subSequence(0, i + 1);
    }

    /**
     * Logs a deleted highlight with the user id, the highlight table name and the row as JSON.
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
     * Serialises the highlight row with its id, title, date, chapter, verse, the font settings of
     * its Bible, the name of its colour, detail item and Bible info. The position fields are
     * written as empty strings. If FontColor does not parse as an integer, the catch stops
     * filling, so the keys after it are missing from the JSON.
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
            jsonObject.put("changeFont", CommonUtils.getBibleInternalSettingsFont(highlightEntity.iBookId, homeActivity));
            jsonObject.put("FontSize", CommonUtils.getBibleInternalSettingsFontSize(highlightEntity.iBookId, homeActivity));
            jsonObject.put("FontColor", CommonUtils.getHighlightFontColorName(homeActivity, Integer.parseInt(highlightEntity.FontColor)));
            jsonObject.put("detailItem", highlightEntity.detailItem);
            jsonObject.put("iBookId", highlightEntity.iBookId);
            jsonObject.put("vXmlBookName", highlightEntity.vXmlBookName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * The layout's book colour is applied first and replaced with white in night mode; font and
     * size come from the layout, and a size of 0 or less keeps the current size. Nothing changes
     * without a layout.
     */
    private void setBookProperties(TextView textView) {
        if (homeActivity.bibleLayoutPOJO != null) {
            if (homeActivity.bibleLayoutPOJO.hasBookTextColor()) {
                textView.setTextColor(homeActivity.bibleLayoutPOJO.getBookTextColor());
            }
            if (isNightMode) {
                textView.setTextColor(Color.WHITE);
            }
            homeActivity.setFontFromBibleLayout(textView, homeActivity.getSelectedBibleFilePath(), homeActivity.bibleLayoutPOJO.getBookFontName());
            if (homeActivity.bibleLayoutPOJO.getBookFontSize() > 0) {
                CommonUtils.setFontSize(textView, homeActivity.bibleLayoutPOJO.getBookFontSize());
            }
        }
    }

    /**
     * Same order as setBookProperties, using the book add colour, font and size.
     */
    private void setBookAddProperties(TextView textView) {
        if (homeActivity.bibleLayoutPOJO != null) {
            if (homeActivity.bibleLayoutPOJO.hasBookAddTextColor()) {
                textView.setTextColor(homeActivity.bibleLayoutPOJO.getBookAddTextColor());
            }
            if (isNightMode) {
                textView.setTextColor(Color.WHITE);
            }
            homeActivity.setFontFromBibleLayout(textView, homeActivity.getSelectedBibleFilePath(), homeActivity.bibleLayoutPOJO.getBookAddFontName());
            if (homeActivity.bibleLayoutPOJO.getBookAddFontSize() > 0) {
                CommonUtils.setFontSize(textView, homeActivity.bibleLayoutPOJO.getBookAddFontSize());
            }
        }
    }

    /**
     * Same order as setBookProperties, using the chapter colour, font and size.
     */
    private void setChapterProperties(TextView textView) {
        if (homeActivity.bibleLayoutPOJO != null) {
            if (homeActivity.bibleLayoutPOJO.hasChapterTextColor()) {
                textView.setTextColor(homeActivity.bibleLayoutPOJO.getChapterTextColor());
            }
            if (isNightMode) {
                textView.setTextColor(Color.WHITE);
            }
            homeActivity.setFontFromBibleLayout(textView, homeActivity.getSelectedBibleFilePath(), homeActivity.bibleLayoutPOJO.getChapterFontName());
            if (homeActivity.bibleLayoutPOJO.getChapterFontSize() > 0) {
                CommonUtils.setFontSize(textView, homeActivity.bibleLayoutPOJO.getChapterFontSize());
            }
        }
    }
	/**
	 * Annotation panel of the current mode, set by showAnnotationPopupWindow; the show methods
	 * switch its inner views, so they must run after that popup has been opened.
	 */
	private View annotationView;
	
	
	/**
	 * Same order as the other property setters, using the section header colour, font and size.
	 */
	private void setSectionHeaderProperties(TextView secHeadView) {
		
		if (homeActivity.bibleLayoutPOJO != null) {
			if (homeActivity.bibleLayoutPOJO.hasSectionHeaderTextColor())
				secHeadView.setTextColor(homeActivity.bibleLayoutPOJO.getSectionHeaderTextColor());
			
			if( isNightMode ) {
				
				secHeadView.setTextColor(Color.WHITE);
			}			
			
			homeActivity.setFontFromBibleLayout(secHeadView, homeActivity.getSelectedBibleFilePath(), homeActivity.bibleLayoutPOJO.getSectionHeaderFontName());

			if (homeActivity.bibleLayoutPOJO.getSectionHeaderFontSize() > 0)
				CommonUtils.setFontSize(secHeadView, homeActivity.bibleLayoutPOJO.getSectionHeaderFontSize());				
		}
	}
	
	/**
	 * A font chosen in the internal settings, other than "Default", overrides the layout's verse
	 * font. The size always comes from the internal settings. Nothing is applied when
	 * bibleLayoutPOJO is null.
	 */
	private void setVerseProperties(TextView verTxView) {
		
		if (homeActivity.bibleLayoutPOJO != null) {
			if (homeActivity.bibleLayoutPOJO.hasVerseTextColor())
				verTxView.setTextColor(homeActivity.bibleLayoutPOJO.getVerseTextColor());
			
			if( isNightMode ) {
				
				verTxView.setTextColor(Color.WHITE);
			}
			
			String fontPath = CommonUtils.getBibleInternalSettingsFont(bookEntity.ProductId, homeActivity);
			if (!TextUtils.isEmpty(fontPath) && !fontPath.equalsIgnoreCase("Default")) {
				CommonUtils.setFontFromAssets(homeActivity, verTxView, fontPath);
			} else {
				homeActivity.setFontFromBibleLayout(verTxView, homeActivity.getSelectedBibleFilePath(), homeActivity.bibleLayoutPOJO.getVerseFontName());
			}
			int size = CommonUtils.getBibleInternalSettingsFontSize(bookEntity.ProductId, homeActivity);
			CommonUtils.setFontSize(verTxView, size);
		}
	}
	
	/**
	 * Sets the title font from the assets when FontManager can load it; the size follows the
	 * internal font size only when a layout is loaded.
	 */
	private void setInspaTitleProperties(TextView titleTxtView) {
		
		FontManager.init(homeActivity.getAssets());
		Typeface tf = null;
		try {
			tf = FontManager.getInstance().getFont("fonts/ANTQUAB_0.ttf");
		} catch(Exception e){}
		
		if (tf != null) {
			titleTxtView.setTypeface(tf);
		}
		
		if (homeActivity.bibleLayoutPOJO != null) {
		
			int size = CommonUtils.getBibleInternalSettingsFontSize(bookEntity.ProductId, homeActivity);
			CommonUtils.setFontSize(titleTxtView, size);
		}
	}
	
	
	/**
	 * Same steps as setInspaTitleProperties, with a different asset font.
	 */
	private void setInspaAuthorProperties(TextView authorTxtView) {
		
		FontManager.init(homeActivity.getAssets());
		Typeface tf = null;
		try {
			tf = FontManager.getInstance().getFont("fonts/arial.ttf");
		} catch(Exception e){}
		
		if (tf != null) {
			authorTxtView.setTypeface(tf);
		}
		
		if (homeActivity.bibleLayoutPOJO != null) {
		
			int size = CommonUtils.getBibleInternalSettingsFontSize(bookEntity.ProductId, homeActivity);
			CommonUtils.setFontSize(authorTxtView, size);
		}
	}
	
	/**
	 * Returns null when there is no layout or no verse number colour, so setSpannableBibleText
	 * falls back to the resource colour.
	 */
	private ForegroundColorSpan setVerseNumberProperties() {
		ForegroundColorSpan foreColorSpan = null;
		if (homeActivity.bibleLayoutPOJO != null) {

			if (homeActivity.bibleLayoutPOJO.hasVerseNumberColor())
				foreColorSpan = new ForegroundColorSpan(homeActivity.bibleLayoutPOJO.getVerseNumberColor());
		}
		return foreColorSpan;
	}

	/**
	 * Returns null when there is no layout or no superscript colour, so updateRefernces falls back
	 * to the resource green.
	 */
	private ForegroundColorSpan setSuperScriptTextColor() {
		ForegroundColorSpan foreColorSpan = null;
		if (homeActivity.bibleLayoutPOJO != null) {

			if (homeActivity.bibleLayoutPOJO.hasSuperScriptFontColor())
				foreColorSpan = new ForegroundColorSpan(homeActivity.bibleLayoutPOJO.getSuperScriptFontColor());
		}
		return foreColorSpan;
	}

	/**
	 * Loads "<name>.ttf" from the layout fonts folder of the given Bible path and applies it to
	 * the range. Any failure, such as a missing file or no layout, leaves the string as it was.
	 */
	private SpannableString setSuperScriptFont(String bidBookName, SpannableString spannableString, int startPos, int endPos) {

		try {
			String fontName = homeActivity.bibleLayoutPOJO.getSuperScriptFontName() + ".ttf";

			String fontsPath = CommonUtils.getRORBibleLayoutFontsPath(bidBookName);

			Typeface tf = Typeface.createFromFile(new File(fontsPath, fontName));
			CustomTypefaceSpan custTF = new CustomTypefaceSpan("", tf);

			spannableString.setSpan(custTF, startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		} catch (Exception e) {}
		return spannableString;
	}
	
	/**
	 * Finds the verse entry drawn highest on a bottom-up page. It scans the first Relative column
	 * from its last child downwards, then the second column the same way, and returns the first
	 * view whose entry is type 3. Child 0 of each column is never checked, and it returns null
	 * when no verse is found.
	 */
	private ChapterData getFirstIndexData() {
		ChapterData chapterData = null;
		
		if (leftLayout_Relative != null && leftLayout_Relative.getChildCount() > 0) {
			
			int k = leftLayout_Relative.getChildCount();
			
			if (k > 0) {
				
				for (int j = k - 1; j > 0; j--) {
					
					View view = leftLayout_Relative.getChildAt(j);
					
					if (chapterDataList.get(view.getId() - 1) != null) {
						
						if (chapterDataList.get(view.getId() - 1).dataType == 3) {
							chapterData = chapterDataList.get(view.getId() - 1);
							break;
						}
					}
					
				}
			}
		}
		
		if (chapterData == null && rightLayout_Relative != null && rightLayout_Relative.getChildCount() > 0) {
			
			int k = rightLayout_Relative.getChildCount();
			
			if (k > 0) {
				
				for (int j = k - 1; j > 0; j--) {
					
					View view = rightLayout_Relative.getChildAt(j);
					
					if (chapterDataList.get(view.getId() - 1) != null) {
						
						if (chapterDataList.get(view.getId() - 1).dataType == 3) {
							chapterData = chapterDataList.get(view.getId() - 1);
							break;
						}
					}
					
				}
			}
		}
		
		
		return chapterData;
	}
	
	/**
	 * In an empty page the new view is aligned to the bottom. Otherwise it is placed ABOVE the
	 * last child of the first Relative column, or of the second when the first is empty, using
	 * that child's id; this is why drawn views carry ids.
	 */
	private LayoutParams getLayoutParams() {
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		if (leftLayout_Relative.getChildCount() == 0 && rightLayout_Relative.getChildCount() == 0) {
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		} else {
			
			int viewId = 0;
			
			if (leftLayout_Relative.getChildCount() > 0) {
				View lastView = leftLayout_Relative.getChildAt(leftLayout_Relative.getChildCount() - 1);
				
				viewId = lastView.getId();
			} else if (rightLayout_Relative.getChildCount() > 0) {
				
				View lastView = rightLayout_Relative.getChildAt(rightLayout_Relative.getChildCount() - 1);
				
				viewId = lastView.getId();
			}
			
			params.addRule(RelativeLayout.ABOVE, viewId);
		}
		return params;
	}
	
	/**
	 * Returns the path of image1.png in the selected Bible's general images folder, or null when
	 * the file is missing or the path cannot be built; setBookImage hides the image for null.
	 */
	private String getBookImage1Path() {
		String image1Path = null;
		try {
			image1Path = CommonUtils.getRORBibleGeneralImagesPath(homeActivity.getSelectedBibleFilePath()) + "/" + "image1.png";
			
			File file = new File(image1Path);
			
			if (!file.exists()) {
				image1Path = null;
			}
			
		} catch (Exception e) {
			image1Path = null;
			e.printStackTrace();
		}
		
		return image1Path;
	}
	
	/**
	 * Same as getBookImage1Path for image2.png, used by the book header.
	 */
	private String getBookImage2Path() {
		String image2Path = null;
		try {
			image2Path = CommonUtils.getRORBibleGeneralImagesPath(homeActivity.getSelectedBibleFilePath()) + "/" + "image2.png";

			File file = new File(image2Path);

			if (!file.exists()) {
				image2Path = null;
			}
		} catch (Exception e) {
			image2Path = null;
			e.printStackTrace();
		}
		return image2Path;
	}
	
	/**
	 * Same as getBookImage1Path for image3.png, used by the section header.
	 */
	private String getBookImage3Path() {
		String image3Path = null;
		try {
			image3Path = CommonUtils.getRORBibleGeneralImagesPath(homeActivity.getSelectedBibleFilePath()) + "/" + "image3.png";

			File file = new File(image3Path);

			if (!file.exists()) {
				image3Path = null;
			}
		} catch (Exception e) {
			image3Path = null;
			e.printStackTrace();
		}
		return image3Path;
	}

	/**
	 * Opens a popup of annotation kinds at the touch point. The kinds this verse has are enabled,
	 * and choosing one fills the annotation panel of the visible column set with that content.
	 * Each call replaces popupWindow1.
	 */
	private void showAnnotationPopupWindow(View clickedview, int x, int y, ChapterData data) {
		
		View tempLeftLayout = null;
		
		// The visible top-down column picks the top-down panel; otherwise the bottom-up panel is
		// used.
		if (leftMainLayout.getVisibility() == View.VISIBLE) {
			tempLeftLayout = leftMainLayout.findViewById(R.id.annotationLayout);
		} else {
			tempLeftLayout = leftMainLayout_Relative.findViewById(R.id.annotationLayout_Relative);
		}

		annotationView = tempLeftLayout;
		
		String query = null;
		List<AnnotationsEntity> annotationsList = null;
		
		try {
			query = "vBook = \""+data.bid+"\" " +
					"AND vChapter = \""+data.cid+"\" " +
					"AND vVerseId = \""+data.verseId+"\"";
		} catch (Exception e) {
			query = null;
			e.printStackTrace();
		}
		
		// If the query cannot be built, an empty list is used, so every choice stays disabled.
		if (TextUtils.isEmpty(query)) {
			annotationsList = new ArrayList<AnnotationsEntity>();
		} else {
			AnnotationsDBHelper dbHelper = new AnnotationsDBHelper(homeActivity);
			annotationsList = dbHelper.read(null, query, null, null);
		}
		
		View popupView = null;
		popupWindow1 = new PopupWindow(homeActivity);
		// The transparent background and outside-touchable flag let a touch outside close the
		// popup.
		popupWindow1.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow1.setOutsideTouchable(true);

		LayoutInflater layoutInflater = (LayoutInflater) homeActivity.getSystemService(homeActivity.LAYOUT_INFLATER_SERVICE);
		popupView = layoutInflater.inflate(R.layout.layout_annotation_popup, null);

		RadioButton commentaryButton = (RadioButton) popupView.findViewById(R.id.commentaryradioButton);
		RadioButton renderingButton = (RadioButton) popupView.findViewById(R.id.renderingradioButton);
		RadioButton observationButton = (RadioButton) popupView.findViewById(R.id.observationradioButton);
		RadioButton videoButton = (RadioButton) popupView.findViewById(R.id.videoradioButton);
		RadioButton pictureButton = (RadioButton) popupView.findViewById(R.id.pictureradioButton);

		final List<AnnotationsEntity> annotationList1 = annotationsList;
		final RadioGroup rg_Annotations = (RadioGroup) popupView.findViewById(R.id.rg_annotations);

		// Each choice shows the first annotation row; the choices are enabled only when exactly
		// one row exists.
		rg_Annotations.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				switch (checkedId) {

				case R.id.commentaryradioButton:

					showCommentary(annotationList1.get(0));

					break;

				case R.id.observationradioButton:

					showObservation(annotationList1.get(0));

					break;

				case R.id.renderingradioButton:

					showRendering(annotationList1.get(0));

					break;

				case R.id.videoradioButton:

					showVideo(annotationList1.get(0));

					break;

				case R.id.pictureradioButton:

					showPicture(annotationList1.get(0));

					break;

				default:
					break;
				}

			}
		});
		
		// With no row or several rows, every choice is disabled.
		if (annotationsList.size() == 1) {
			
			AnnotationsEntity annotationsEntity = annotationsList.get(0);
			
			commentaryButton.setEnabled(annotationsEntity.hasCommentarty());
			renderingButton.setEnabled(annotationsEntity.hasRendering());
			observationButton.setEnabled(annotationsEntity.hasObservation());
			videoButton.setEnabled(annotationsEntity.hasVideo());
			pictureButton.setEnabled(annotationsEntity.hasPicture());
		} else {
			commentaryButton.setEnabled(false);
			renderingButton.setEnabled(false);
			observationButton.setEnabled(false);
			videoButton.setEnabled(false);
			pictureButton.setEnabled(false);
		}
		
		popupWindow1.setFocusable(true);
		popupWindow1.setWidth(LayoutParams.WRAP_CONTENT);
		popupWindow1.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow1.setContentView(popupView);

		// The popup is shifted up and left from the touch point by integer resources, so it does
		// not open under the finger.
		int deltaXPos = homeActivity.getResources().getInteger(R.integer.annotationpopup_xpos);
		int deltaYPos = homeActivity.getResources().getInteger(R.integer.annotationpopup_ypos);

		int xpos = x;
		int ypos = y;

		popupWindow1.showAtLocation(clickedview, Gravity.NO_GRAVITY, xpos - deltaXPos, ypos - deltaYPos);
	}
	
	
	/**
	 * Hides the other annotation views, shows the commentary view with its title, the verse text
	 * and the commentary, and wires its action buttons. Any exception is ignored, which can leave
	 * the panel partly updated.
	 */
	private void showCommentary(AnnotationsEntity annotationsEntity) {
		

		try
		{

			annotationView.findViewById(R.id.annotationEmptyView).setVisibility(View.GONE);
			annotationView.findViewById(R.id.annotationObservationView).setVisibility(View.GONE);
			annotationView.findViewById(R.id.annotationRenderingView).setVisibility(View.GONE);
			annotationView.findViewById(R.id.annotationVideoView).setVisibility(View.GONE);
			annotationView.findViewById(R.id.annotationPictureView).setVisibility(View.GONE);
			View annotationCommentaryView = annotationView.findViewById(R.id.annotationCommentaryView);
			annotationCommentaryView.setVisibility(View.VISIBLE);
			
			TextView tv_annotationsTitle = (TextView) annotationCommentaryView.findViewById(R.id.txt_annotationstitle);
			TextView tv_annotationsSubTitle = (TextView) annotationCommentaryView.findViewById(R.id.txt_annotations_subtitle);
			TextView tv_annotationsText = (TextView) annotationCommentaryView.findViewById(R.id.txt_annotations_text);
			
			setAnnotationItemProperties(annotationCommentaryView, tv_annotationsTitle, tv_annotationsSubTitle, tv_annotationsText);

			String title = "Commentary";
			tv_annotationsTitle.setText(title);
			
			String subTitle = annotationsEntity.getVerseText();
			tv_annotationsSubTitle.setText(subTitle);
			
			String commentary = annotationsEntity.getCommentary();
			tv_annotationsText.setText(commentary);
			
			setAnnotationBottomViewClickListeners(annotationCommentaryView, annotationsEntity, 1);

		}
		catch (Exception e) {
		}
		
	}

	/**
	 * Same steps as showCommentary for the rendering content, with issue type 3.
	 */
	private void showRendering(AnnotationsEntity annotationsEntity) {

		try {

			annotationView.findViewById(R.id.annotationEmptyView).setVisibility(View.GONE);
			annotationView.findViewById(R.id.annotationCommentaryView).setVisibility(View.GONE);
			annotationView.findViewById(R.id.annotationObservationView).setVisibility(View.GONE);
			annotationView.findViewById(R.id.annotationVideoView).setVisibility(View.GONE);
			annotationView.findViewById(R.id.annotationPictureView).setVisibility(View.GONE);
			View annotationRenderingView = annotationView.findViewById(R.id.annotationRenderingView);
			annotationRenderingView.setVisibility(View.VISIBLE);
			
			TextView tv_annotationsTitle = (TextView) annotationRenderingView.findViewById(R.id.txt_annotationstitle);
			TextView tv_annotationsSubTitle = (TextView) annotationRenderingView.findViewById(R.id.txt_annotations_subtitle);
			TextView tv_annotationsText = (TextView) annotationRenderingView.findViewById(R.id.txt_annotations_text);
			
			setAnnotationItemProperties(annotationRenderingView, tv_annotationsTitle, tv_annotationsSubTitle, tv_annotationsText);

			String title = "Rendering";
			tv_annotationsTitle.setText(title);
			
			String subTitle = annotationsEntity.getVerseText();
			tv_annotationsSubTitle.setText(subTitle);
			
			String rendering = annotationsEntity.getRendering();
			tv_annotationsText.setText(rendering);
			
			setAnnotationBottomViewClickListeners(annotationRenderingView, annotationsEntity, 3);

		} catch (Exception e) {
		}
	}

	/**
	 * Same steps as showCommentary for the observation content, with issue type 2.
	 */
	private void showObservation(AnnotationsEntity annotationsEntity) {
		
		
		try{

			annotationView.findViewById(R.id.annotationEmptyView).setVisibility(View.GONE);
			annotationView.findViewById(R.id.annotationCommentaryView).setVisibility(View.GONE);
			annotationView.findViewById(R.id.annotationRenderingView).setVisibility(View.GONE);
			annotationView.findViewById(R.id.annotationVideoView).setVisibility(View.GONE);
			annotationView.findViewById(R.id.annotationPictureView).setVisibility(View.GONE);
			View annotationObservationView = annotationView.findViewById(R.id.annotationObservationView);
			annotationObservationView.setVisibility(View.VISIBLE);
			
			
			TextView tv_annotationsTitle = (TextView) annotationObservationView.findViewById(R.id.txt_annotationstitle);
			TextView tv_annotationsSubTitle = (TextView) annotationObservationView.findViewById(R.id.txt_annotations_subtitle);
			TextView tv_annotationsText = (TextView) annotationObservationView.findViewById(R.id.txt_annotations_text);
			
			
			setAnnotationItemProperties(annotationObservationView, tv_annotationsTitle, tv_annotationsSubTitle, tv_annotationsText);
			
			
			String title = "Observation";
			tv_annotationsTitle.setText(title);
			
			String subTitle = annotationsEntity.getVerseText();
			tv_annotationsSubTitle.setText(subTitle);
			
			String rendering = annotationsEntity.getObservation();
			tv_annotationsText.setText(rendering);
			
			setAnnotationBottomViewClickListeners(annotationObservationView, annotationsEntity, 2);
		
		}catch(Exception e){}
		
		
	}

    /**
     * Shows the video note. The fullscreen button passes the whole annotation row to the full view
     * activity. Exceptions are ignored.
     */
    private void showVideo(final AnnotationsEntity annotationsEntity) {
        try {

            annotationView.findViewById(R.id.annotationEmptyView).setVisibility(View.GONE);
            annotationView.findViewById(R.id.annotationCommentaryView).setVisibility(View.GONE);
            annotationView.findViewById(R.id.annotationObservationView).setVisibility(View.GONE);
            annotationView.findViewById(R.id.annotationRenderingView).setVisibility(View.GONE);
            annotationView.findViewById(R.id.annotationPictureView).setVisibility(View.GONE);
            View annotationVideoView = annotationView.findViewById(R.id.annotationVideoView);
            annotationVideoView.setVisibility(View.VISIBLE);

            TextView txtAnnotationTitle = (TextView) annotationVideoView.findViewById(R.id.txt_annotationstitle);
            TextView txtAnnotationSubTitle = (TextView) annotationVideoView.findViewById(R.id.txt_annotations_subtitle);
            TextView txtAnnotationText = (TextView) annotationVideoView.findViewById(R.id.txt_annotations_text);

            setAnnotationItemProperties(annotationVideoView, txtAnnotationTitle, txtAnnotationSubTitle, txtAnnotationText);

            txtAnnotationTitle.setText("Video");

            txtAnnotationSubTitle.setText(annotationsEntity.getVerseText());

            txtAnnotationText.setText(annotationsEntity.getVideoNote());

            setAnnotationBottomViewClickListeners(annotationVideoView, annotationsEntity, 5);


            annotationVideoView.findViewById(R.id.img_play_video_fullscreen).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(homeActivity, AnnotationVideoFullViewActivity.class);
                    intent.putExtra("BUNDLE_ANNOTAION", annotationsEntity);
                    startActivity(intent);
                }
            });


        } catch (Exception e) {

        }

    }


    /**
     * Shows the picture. Picasso loads the vPicture URI into the image, and a tap opens the full
     * view activity with the row. The note text is hidden when the row has no picture note.
     * Exceptions are printed.
     */
    private void showPicture(final AnnotationsEntity annotationsEntity) {
        try {

            annotationView.findViewById(R.id.annotationEmptyView).setVisibility(View.GONE);
            annotationView.findViewById(R.id.annotationCommentaryView).setVisibility(View.GONE);
            annotationView.findViewById(R.id.annotationObservationView).setVisibility(View.GONE);
            annotationView.findViewById(R.id.annotationRenderingView).setVisibility(View.GONE);
            annotationView.findViewById(R.id.annotationVideoView).setVisibility(View.GONE);
            View annotationPictureView = annotationView.findViewById(R.id.annotationPictureView);
            annotationPictureView.setVisibility(View.VISIBLE);

            TextView txtAnnotationTitle = (TextView) annotationPictureView.findViewById(R.id.txt_annotationstitle);
            TextView txtAnnotationSubTitle = (TextView) annotationPictureView.findViewById(R.id.txt_annotations_subtitle);
            TextView txtAnnotationText = (TextView) annotationPictureView.findViewById(R.id.txt_annotations_text);

            setAnnotationItemProperties(annotationPictureView, txtAnnotationTitle, txtAnnotationSubTitle, txtAnnotationText);


            txtAnnotationTitle.setText("Picture");

            txtAnnotationSubTitle.setText(annotationsEntity.getVerseText());

            if (annotationsEntity.hasPictureNote()) {
                txtAnnotationText.setText(annotationsEntity.getPictureNote());
            } else {
                txtAnnotationText.setVisibility(View.GONE);
            }

            ImageView imgAnnotation = (ImageView) annotationPictureView.findViewById(R.id.img_annotationPicture);

            Picasso.with(homeActivity).load(Uri.parse(annotationsEntity.vPicture)).into(imgAnnotation);

            annotationPictureView.findViewById(R.id.pictureLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(homeActivity, AnnotationImageFullViewActivity.class);
                    intent.putExtra("BUNDLE_ANNOTAION", annotationsEntity);
                    startActivity(intent);
                }
            });
            setAnnotationBottomViewClickListeners(annotationPictureView, annotationsEntity, 4);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Wires the close, bookmark, note, share and pcdl buttons of one annotation view. issueType
     * picks which text the note and share actions use (1 commentary, 2 observation, 3 rendering, 4
     * picture note, 5 video note); any other value leaves it empty.
     */
    private void setAnnotationBottomViewClickListeners(final View annotationView, final AnnotationsEntity annotationsEntity, int issueType) {
        annotationView.findViewById(R.id.txt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                annotationView.setVisibility(View.GONE);
            }
        });

        String temp = "";
        switch (issueType) {
            case 1:
                temp = annotationsEntity.getCommentary();
                break;
            case 2:
                temp = annotationsEntity.getObservation();
                break;
            case 3:
                temp = annotationsEntity.getRendering();
                break;
            case 4:
                temp = annotationsEntity.getPictureNote();
                break;
            case 5:
                temp = annotationsEntity.getVideoNote();
                break;
        }

        final String annotationData = temp;
        // The reader fragment is captured now, so the bookmark and note actions act on the reader
        // that was current when the view was filled.
        final BibleReaderFragment bibleReaderFragment = (BibleReaderFragment) (homeActivity.getCurrentFragment());
        annotationView.findViewById(R.id.img_aircommand_bookmark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Bookmark, note and share each bring the text content back and hide the pcdl
                // layout before acting.
                annotationView.findViewById(R.id.annotationTextContentLayout).setVisibility(View.VISIBLE);
                annotationView.findViewById(R.id.pcdl_layout).setVisibility(View.GONE);
                bibleReaderFragment.handleBookMarkFromMainBible(annotationsEntity.getVerseText(), annotationsEntity.vBook, annotationsEntity.vChapter, annotationsEntity.vVerseId);
            }
        });

        annotationView.findViewById(R.id.img_aircommand_note).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                annotationView.findViewById(R.id.annotationTextContentLayout).setVisibility(View.VISIBLE);
                annotationView.findViewById(R.id.pcdl_layout).setVisibility(View.GONE);
                bibleReaderFragment.handleNotesFromMainBible(annotationsEntity.vBook, annotationsEntity.vChapter, annotationsEntity.vVerseId, annotationData, false,false,null);
            }
        });


        annotationView.findViewById(R.id.img_aircommand_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                annotationView.findViewById(R.id.annotationTextContentLayout).setVisibility(View.VISIBLE);
                annotationView.findViewById(R.id.pcdl_layout).setVisibility(View.GONE);
                CommonUtils.defaultAppShare(homeActivity, annotationData);
            }
        });


        annotationView.findViewById(R.id.img_aircommand_pcdl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                annotationView.findViewById(R.id.annotationTextContentLayout).setVisibility(View.GONE);
                annotationView.findViewById(R.id.pcdl_layout).setVisibility(View.VISIBLE);
            }
        });

        annotationView.findViewById(R.id.img_pcdl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The pcdl button asks for confirmation first; only the positive button opens the
                // external store page.
                CommonUtils.showMutiButtonAlert(homeActivity, "Confirm",
                        "You're about to launch the Harbor Digital Library app. Tap 'OK' to continue", "Cancel", "OK",
                        null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                launchDigitalLibrary();
                            }
                        });

            }
        });


    }


    /**
     * Opens a fixed store page with ACTION_VIEW from the activity.
     */
    private void launchDigitalLibrary() {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=org.lwnm.digitallib"));
        homeActivity.startActivity(i);
    }

    /**
     * Applies the annotation background and font to one annotation view; txtText may be null and
     * is then skipped.
     */
    private void setAnnotationItemProperties(View item, TextView txtTitle, TextView txtSubTitle, TextView txtText) {
        if (homeActivity.bibleLayoutPOJO != null) {
            if (homeActivity.bibleLayoutPOJO.hasAnnotationsSettingsPageBgColor()) {
                item.setBackgroundColor(homeActivity.bibleLayoutPOJO.getAnnotationsSettingsPageBgColor());
            }

            homeActivity.setFontFromBibleLayout(txtTitle, homeActivity.getSelectedBibleFilePath(), homeActivity.bibleLayoutPOJO.getAnnotationsSettingsFontName());
            homeActivity.setFontFromBibleLayout(txtSubTitle, homeActivity.getSelectedBibleFilePath(), homeActivity.bibleLayoutPOJO.getAnnotationsSettingsFontName());
            if (txtText != null) {
                homeActivity.setFontFromBibleLayout(txtText, homeActivity.getSelectedBibleFilePath(), homeActivity.bibleLayoutPOJO.getAnnotationsSettingsFontName());
            }

            if (homeActivity.bibleLayoutPOJO.getAnnotationsSettingsFontSize() > 0) {
                homeActivity.bibleLayoutPOJO.getAnnotationsSettingsFontSize();
            }
        }
    }


    /**
     * Passes inspa articles to the carried verse. While the section header is visible, every
     * collected article goes along; otherwise the first is taken as shown here and the rest go
     * along, but only when there are at least two. nextVerseData must not be null; callers check
     * it.
     */
    private void sendInspaArticleData() {
        if (sectionHeaderLayout != null && sectionHeaderLayout.getVisibility() == View.VISIBLE) {

            if (!inspaArticlesList.isEmpty()) {
                nextVerseData.inspaList = new ArrayList<>(inspaArticlesList);
            }
        } else if (inspaArticlesList.size() > 1) {
            ArrayList<ChapterData> inspaList = new ArrayList<>(inspaArticlesList);
            inspaList.remove(0);
            nextVerseData.inspaList = new ArrayList<>(inspaList);
        }
    }


    private void setSpannableStringLeftText() {

    }


    /**
     * Parses the entries for this page on a worker thread and builds the page on the main thread.
     * The progress dialog shows while it runs, and its showing state keeps loadChapterData from
     * starting a second task.
     */
    private class ParserTask extends AsyncTask<Boolean, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog is shown only when it is not already showing; its showing state marks a
            // parse in progress.
            if (customProgressDialog != null && !customProgressDialog.isShowing()) {
                customProgressDialog.show();
            }

        }

        @Override
        protected String doInBackground(Boolean... booleen) {

            RORBibleParser rorBibleParser = new RORBibleParser(homeActivity);

            // In bottom-up mode the parse starts at the point getPreviousRootVerseDetailsMainBible
            // returns for bid, cid and id, with both headers on. If that call gives nothing
            // usable, no parse runs and the list stays as it was.
            if (addFromBottom) {
                ArrayList<String> dataList = homeActivity.getPreviousRootVerseDetailsMainBible(bid, cid, id, CommonUtils.MAX_PREVIOUS_VERSE_COUNT_STUDENT_BIBLE);
                if (!dataList.isEmpty() && !TextUtils.isEmpty(dataList.get(0))) {
                    showBook = true;
                    showChapter = true;
                    rorBibleParser.loadVersesStudentBible(dataList.get(0), dataList.get(1), dataList.get(2), CommonUtils.MAX_VERSE_COUNT_STUDENT_BIBLE, StudentBibleInfiniteVerseFragment.this, showChapter, showBook, homeActivity.getSelectedBibleFilePath());
                }
            } else {
                rorBibleParser.loadVersesStudentBible(bid, cid, id, CommonUtils.MAX_VERSE_COUNT_STUDENT_BIBLE, StudentBibleInfiniteVerseFragment.this, showChapter, showBook, homeActivity.getSelectedBibleFilePath());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String data) {
            super.onPostExecute(data);

            if (customProgressDialog != null && customProgressDialog.isShowing()) {
                customProgressDialog.dismiss();
            }
            // Articles are gathered again while the new page is drawn.
            inspaArticlesList.clear();
            ArrayList<ChapterData> chapterDatas = new ArrayList<>(chapterDataList);
            boolean isChapterClicked = false;
            if (addFromBottom) {
                // Walking from the end, drop items until the requested verse's chapter entry (type 3); type 4 items are kept
                Collections.reverse(chapterDatas);
                for (ListIterator<ChapterData> iter = chapterDatas.listIterator(); iter.hasNext(); ) {
                    ChapterData chapterData = iter.next();

                    // A match requires a verse entry whose bid, cid and verse id all equal the
                    // requested ones, ignoring case.
                    isChapterClicked = chapterData.dataType == 3 && chapterData.bid.equalsIgnoreCase(bid) && chapterData.cid.equalsIgnoreCase(cid) && chapterData.verseId.equalsIgnoreCase(id);
                    if (isChapterClicked) {
                        break;
                    } else {
                        if (chapterData.dataType != 4) {
                            iter.remove();
                        }
                    }
                }
            }

            // The trimmed and possibly reversed list replaces the parsed list, so in bottom-up
            // mode index 0 is the requested verse and later indices go back through earlier
            // entries.
            chapterDataList = new ArrayList<>();

            for (ChapterData chapterData : chapterDatas) {
                chapterDataList.add(chapterData);
            }

            UserPreferences.getInstance(homeActivity).isStrongNumberDisplayed();
            // Sets the title and builds the first view; the layout listener then continues filling
            // the page.
            loadVerseData();
        }
    }

}
