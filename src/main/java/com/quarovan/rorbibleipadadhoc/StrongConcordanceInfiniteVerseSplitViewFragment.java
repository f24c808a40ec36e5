/*
 * Shows one page of a paged Strong concordance reader. A background parser loads a run of
 * concordance entries that starts at a given id and Bible link, and the page lays them into the
 * left column one entry at a time. Each entry view registers the fragment as a global layout
 * listener, so onGlobalLayout measures the newest entry after it is laid out. It then either adds
 * the next entry or cuts the overflowing one at its last fully visible line. The cut-off text, its
 * entry and the next start ids go to the parent StrongConcordanceReaderSplitViewFragment through
 * setData, and each page reads its own hand-off through getParserData(currentPos) when it becomes
 * visible. Entry text is built from the Bible link, concordance text and translation link, sized
 * from the Bible layout JSON, and the links open a verse popup or a dictionary entry.
 */
package com.quarovan.rorbibleipadadhoc;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookDBHelper;
import com.quarovan.rorbibleipadadhoc.model.BibleLayoutPOJO;
import com.quarovan.rorbibleipadadhoc.model.ConcordanceSettingsPOJO;
import com.quarovan.rorbibleipadadhoc.model.StrongConcordancePOJO;
import com.quarovan.rorbibleipadadhoc.model.UpdateData;
import com.quarovan.rorbibleipadadhoc.model.UpdateableFragment;
import com.quarovan.rorbibleipadadhoc.parser.StrongConcordanceParser;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.quarovan.rorbibleipadadhoc.util.MyProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own parser callback, layout listener and click listener, and one instance lays out
 * the page at one pager position.
 */
public class StrongConcordanceInfiniteVerseSplitViewFragment extends Fragment implements UpdateableFragment,ViewTreeObserver.OnGlobalLayoutListener,View.OnClickListener,StrongConcordanceParser.StrongConcordanceListner {

    /**
     * Container built most recently by getText or showData. onGlobalLayout detaches its listener
     * through this view, and the add steps place it in a column.
     */
    private LinearLayout  currentBibleView;


    private HomeActivity homeActivity;

    private View rootView;


    private String text;

    /*
   * Initializing custom dialog*/
    private MyProgressDialog customProgressDialog;

    /**
     * Parent reader taken from HomeActivity in onCreate; its strongConcordanceReaderFragment holds
     * the per-page hand-off data and the popups.
     */
    private BibleReaderFragment bibleReaderFragment;

    /**
     * Page index of this fragment; the hand-off it writes is stored for position currentPos+1.
     */
    private int currentPos;

    private File file;

    private LinearLayout leftLayout,rightLayout;

    /**
     * concordanceId and bibleLink say where this page's parser run starts. The next_ pair records
     * where the following page starts and is passed on through setData.
     */
    private String concordanceId,bibleLink,next_concordanceId,next_bibleLink;

    /**
     * Entry whose styling and long-click popup apply to leftText; showData clears it once the
     * carried text is shown.
     */
    public StrongConcordancePOJO nextVerseData;

    private String biblePath;

    private String bibleProductId;

    /**
     * Set by update so the next hand-off first removes the item stored for the following page; it
     * is reset after each setData.
     */
    private boolean isUpdate=false;

    /**
     * Font sizes for headers, reference items and links. The default instance stays if the layout
     * JSON can't be read.
     */
    private ConcordanceSettingsPOJO concordanceSettingsPOJO = new ConcordanceSettingsPOJO();

    private boolean isVisibleToUser=false;

    /**
     * Entries returned by the parser for this page, in display order; the entry at index i sits in
     * a container whose view id is i+1.
     */
    private ArrayList<StrongConcordancePOJO> chapterDataList =new ArrayList<>();

    /**
     * 1-based counters of the entry placed last in each column; showData resets both to 1.
     */
    private int viewIdLeft=1,viewIdRight=1;

    /**
     * Text cut off from the previous page's last entry. When it is non-empty, showData shows it
     * above the first loaded entry; onGlobalLayout reuses it to hold this page's own overflow.
     */
    public String leftText ="";

    /**
     * Not reassigned in this class; while it is true, onGlobalLayout ends the page at the first
     * entry that doesn't fully fit in the left column.
     */
    private boolean hideRightLayout = true;


    /**
     * Refresh entry point: drops the loaded entries and the carried state, then parses again from
     * the current start ids.
     */
    @Override
    public void update(UpdateData updateData) {
        isUpdate =true;
        chapterDataList.clear();
        leftText ="";
        nextVerseData =null;

        loadChapterData();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity must be a HomeActivity whose current fragment is the BibleReaderFragment;
        // both casts depend on that.
        this.homeActivity = (HomeActivity) getActivity();
        this.bibleReaderFragment = (BibleReaderFragment) homeActivity.getCurrentFragment();
        // The dialog is created and dismissed at once so ParserTask can show it later;
        // loadChapterData treats a showing dialog as a run in progress.
        customProgressDialog = MyProgressDialog.show(homeActivity, null, null, false, true, null);
        if (customProgressDialog != null && customProgressDialog.isShowing())
            customProgressDialog.dismiss();

        // Must run before text is set, because it fills currentPos.
        getBundleData();

        this.text = String.valueOf(currentPos);
    }

    /*
    * get bundle data*/
    private void getBundleData() {
        // Reads this page's position, the concordance file path and the product id, plus the start
        // id and Bible link when they are present.
        Bundle bundle = getArguments();
        currentPos = bundle.getInt("position");

        biblePath = bundle.getString("BUNDLE_SELECTED_DICTIONARY_FILE_PATH");

        bibleProductId=bundle.getString("BUNDLE_BIBLE_PRODUCT_ID");

        // The layout JSON is found through the product's book path. Any read or parse failure is
        // printed, and the default settings stay.
        try {
            String biblePath = CommonUtils.getBibleBookFilePath(homeActivity, bibleProductId);
            File file = new File(CommonUtils.getRORBibleLayout(biblePath));
            String json = CommonUtils.readFile(file);
            JSONObject object = new JSONObject(json);

            String l = object.toString();
            Gson gson = new Gson();
            BibleLayoutPOJO bibleLayout = gson.fromJson(l, BibleLayoutPOJO.class);

            concordanceSettingsPOJO = bibleLayout.ConcordanceSettings;

        }catch (Exception e)
        {
            e.printStackTrace();
        }

        // Without these keys concordanceId stays null, so onViewCreated skips loading and
        // setUserVisibleHint supplies the ids later.
        if(bundle.containsKey("BUNDLE_CONCORDANCE_ID"))
        concordanceId = bundle.getString("BUNDLE_CONCORDANCE_ID");

        if(bundle.containsKey("BUNDLE_BIBLE_LINK"))
            bibleLink = bundle.getString("BUNDLE_BIBLE_LINK");

    }

    /**
     * Returns the position as text, set in onCreate.
     */
    public String getDisplayText() {
        return this.text;
    }

    public int getPosition() {
        return currentPos;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only the page layout; showData looks up the two columns later, on each rebuild.
        this.rootView = loadVerseView(inflater, container);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A fresh fragment loads only when it already has a start id. If entries are already held
        // because the view was recreated, both columns are cleared, so the next visible-hint call
        // takes its rebuild branch.
        if(chapterDataList.isEmpty())
        {
            if(!TextUtils.isEmpty(concordanceId)) {
                loadChapterData();
            }
        }
        else
        {
            if(leftLayout!=null)
                leftLayout.removeAllViews();

            if(rightLayout!=null)
            rightLayout.removeAllViews();

        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser=isVisibleToUser;
        //do any logic that should be handled when fragment becomes visible

        if( isVisibleToUser && rootView != null )
        {
            // The parent holds the hand-off written by the previous page's onGlobalLayout. If none
            // is stored yet, nothing happens.
            StrongConcordanceReaderSplitViewFragment.ParserData data = bibleReaderFragment.strongConcordanceReaderFragment.getParserData(currentPos);

            if(data==null)
                return;

            // No entries yet: start this page where the previous page ended, then parse.
            if(chapterDataList.isEmpty())
            {
                getNextPageDetails(data);
                loadChapterData();
            }
            else if(leftLayout!=null && leftLayout.getChildCount()!=0)
            {
                handleChapterData();
            }
            else
            {
                // Entries held but columns empty: the start ids are refreshed from the stored
                // data, and the page is laid out again from the held entries without parsing. The
                // ids only feed the next hand-off.
                getPreviousPageDetails(data);
                loadVerseData();
            }



        }

    }

    /**
     * Turns the previous page's next ids into this page's start, and its carried text and entry
     * into leftText and nextVerseData. The next_ fields stay empty until onGlobalLayout sets them.
     */
    private void getNextPageDetails(StrongConcordanceReaderSplitViewFragment.ParserData data) {
        this.concordanceId = data.next_Id;
        this.bibleLink = data.next_BibleLink;

        this.next_concordanceId ="";
        this.next_bibleLink ="";

        this.leftText = data.leftText;
        this.nextVerseData = data.nextVerseData;
    }

    /**
     * Works like getNextPageDetails, except that a null next_Id falls back to data.id.
     */
    private void getPreviousPageDetails(StrongConcordanceReaderSplitViewFragment.ParserData data) {
        this.concordanceId = (data.next_Id == null) ? data.id: data.next_Id ;
        this.bibleLink = data.next_BibleLink;

        this.next_concordanceId ="";
        this.next_bibleLink ="";

        this.leftText = data.leftText;
        this.nextVerseData = data.nextVerseData;
    }

    private void loadChapterData() {

        // A showing dialog also covers a parse already running, so overlapping calls start only
        // one task.
        if (customProgressDialog != null && customProgressDialog.isShowing()) {
            return;
        }
        // The thread-pool executor lets this task run alongside tasks from other pages instead of
        // queueing behind them on the serial executor.
        new ParserTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Parser callback; copies the list so this page keeps its own list of entries.
     */
    @Override
    public void onStrongConcordanceParsingDone(ArrayList<StrongConcordancePOJO> langList) {

        this.chapterDataList = new ArrayList<>(langList);
    }



    /**
     * Called when parsing ends and when the page is rebuilt from held entries.
     */
    private void loadVerseData() {
        handleChapterData();
        showData();
    }


    /**
     * Rebuilds the page from scratch: both columns are cleared and the counters reset, then the
     * carried text and the first entry are added. Layout of that first entry fires onGlobalLayout,
     * which continues with the entries after it.
     */
    public void showData() {
        leftLayout = (LinearLayout) rootView.findViewById(R.id.leftLayout);
        leftLayout.setOnClickListener(this);
        leftLayout.removeAllViews();

        rightLayout = (LinearLayout) rootView.findViewById(R.id.rightLayout);
        rightLayout.setOnClickListener(this);
        rightLayout.removeAllViews();

        viewIdRight=1;
        viewIdLeft=1;


        if(chapterDataList.isEmpty())
            return;

        // Carried text gets a container with no id and no layout listener, so pagination measures
        // only the entries that follow it.
        if(!TextUtils.isEmpty( leftText ))
        {
            currentBibleView = new LinearLayout(homeActivity );
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            currentBibleView.setLayoutParams(linearLayoutParams);
            currentBibleView.setTag("VERSE");

            final  View view = LayoutInflater.from(homeActivity).inflate(R.layout.layout_strong_concordance_reader_item, null);

            final TextView textView = (TextView) view.findViewById(R.id.txt_strongText);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setOnClickListener(this);
            textView.setText(leftText);

            // Styled with the entry it came from, so its links and fonts match the cut entry.
            setSpannableBibleText(textView,nextVerseData,leftText,view);
            if(nextVerseData.isStrongTextAvailable()) {
                textView.setOnLongClickListener(new View.OnLongClickListener()
                {

                    @Override
                    public boolean onLongClick(View view) {
                        BibleReaderFragment bibleReaderFragment1 = (BibleReaderFragment) StrongConcordanceInfiniteVerseSplitViewFragment.this.homeActivity.getCurrentFragment();

                        // The popup is anchored at the last touch point that HomeActivity stores.
                        bibleReaderFragment1.strongConcordanceReaderFragment.showConcordancePopupWindow((View)view.getParent(),homeActivity.touchX, homeActivity.touchY,nextVerseData, textView);
                        return true;
                    }
                });
                }
                else {
                    textView.setOnLongClickListener(null);
                }

            currentBibleView.addView(view);
            leftLayout.addView(currentBibleView);


            // Cleared so a later showData on this instance doesn't show the carried text again.
            leftText="";
            nextVerseData=null;
        }


            // Builds entry 0, since viewIdLeft is 1, and adds it; its layout listener drives the
            // rest of the page.
            addBibleVerses(viewIdLeft);
            leftLayout.addView(currentBibleView);

    }


    @Override
    public void onClick(View v) {

        // Tapping the left column or an entry's text closes whichever of the three HomeActivity
        // popups is open.
        if(v.getId() ==R.id.leftLayout || v.getId() == R.id.txt_strongText )
        {
            if (homeActivity.search_popup_Layout.getVisibility() == View.VISIBLE || homeActivity.chapter_popup_Layout.getVisibility() == View.VISIBLE || homeActivity.history_popup_Layout.getVisibility() == View.VISIBLE)
            {
                homeActivity.hideGrid();

            }
        }
    }

    private View loadVerseView(LayoutInflater inflater, ViewGroup container) {

        return inflater.inflate(R.layout.strongconcordance_reader_viewpager_layout, container, false);
    }

    private View loadTextView() {

        TextView textView = new TextView(homeActivity);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        textView.setText(text);
        textView.setTextSize(30);
        textView.setTextColor(Color.RED);
        return textView;
    }


    // the verse index always follows the left column counter
    private void addBibleVerses(int index) {

        // getText stores the new container in currentBibleView and sets next_concordanceId to the
        // entry's id; callers then add currentBibleView to a column.
        getText(chapterDataList.get(viewIdLeft-1),viewIdLeft-1);
    }

    /**
     * Checks the last child of the column being filled. The result is true only when the child is
     * visible, has a visible part and 100% of its area shows on screen, so a partly clipped entry
     * gives false.
     */
    private boolean isViewVisible() {

        LinearLayout parentLayout;

        if(rightLayout.getChildCount() > 0)
            parentLayout = rightLayout;
        else
            parentLayout = leftLayout;


        Rect scrollBounds = new Rect();
        // getLocalVisibleRect overwrites scrollBounds with the child's visible part and returns
        // whether any part of it is visible.
        parentLayout.getDrawingRect(scrollBounds);
        View view = parentLayout.getChildAt(parentLayout.getChildCount()-1);
        Rect r = new Rect();
        view.getDrawingRect(r);
        int viewVisiblePercent = getVisiblePercent(view);

        return view.getVisibility() == View.VISIBLE && view.getLocalVisibleRect(scrollBounds) && viewVisiblePercent == 100;
    }

    /**
     * Visible area divided by full area, truncated. For example, a 400x200 view with 400x150
     * visible gives 60000/80000, which is 75. A zero-size view gives NaN, which the int cast turns
     * into 0; a view that isn't shown gives -1.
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


    /**
     * Handles one pagination step per layout pass. It measures the last entry; if that entry fits
     * fully, it adds the next one, which causes another pass. Otherwise it cuts the entry at its
     * last fully visible line and hands the rest to the next page.
     */
    @Override
    public void onGlobalLayout() {


        if(chapterDataList.isEmpty())
            return;


        boolean isVisible = isViewVisible();

        // Detaching before new views are added keeps one step per pass; getText registers the
        // listener again on the next entry.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            currentBibleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            currentBibleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }

        String leftVerseText = "";
        String rightVerseText = "";
        String fullVerseText = "";

        View lastView=null;

        // The cut is computed only while the right column is empty and the last left child is an
        // entry container.
        if(rightLayout.getChildCount()==0)
        {
            lastView = leftLayout.getChildAt(leftLayout.getChildCount()-1);

            if(((String) lastView.getTag()).equalsIgnoreCase("VERSE"))
            {
                try {

                    TextView textView = (TextView) lastView.findViewById(R.id.txt_strongText);
                    fullVerseText = textView.getText().toString().trim();

                    int id = lastView.getId();

                    // Container ids are list index plus one, so id-1 finds the entry. The full
                    // display string from getStrongTextString is used so its character offsets
                    // match the text the layout was built from.
                    StrongConcordancePOJO chapterData = chapterDataList.get(id-1);

                    fullVerseText =getStrongTextString(chapterData);


                    int height = textView.getHeight();
                    int offset = textView.getScrollY();

                    Layout layout = textView.getLayout();
                    int topLine = layout.getLineForVertical(offset);
                    int bottomLine = layout.getLineForVertical(offset + height);

                    // do not include half shown lines if # of lines > number of allowed lines
                    if (textView.getHeight() < layout.getLineBottom(bottomLine)) {
                        bottomLine -= 1;
                    }

                    int topCharIndex = layout.getLineStart(topLine);
                    int bottomCharIndex = layout.getLineEnd(bottomLine);

                    // Keeps the visible characters, trimmed; an empty result marks the entry as
                    // not fitting.
                    leftVerseText = fullVerseText.substring(topCharIndex, bottomCharIndex);

                    leftVerseText = leftVerseText.trim();


                    if(TextUtils.isEmpty(leftVerseText))
                        isVisible = false;

                    // Shows only the visible part and restyles it with entry viewIdLeft-1, the
                    // entry placed last.
                    textView.setText(leftVerseText);

                    int verseId = viewIdLeft - 1;
                    chapterData = chapterDataList.get(verseId);

                    setSpannableBibleText(textView,chapterData,leftVerseText,lastView);

                } catch (Exception e) {

                    e.printStackTrace();
                }


                // When only part of the entry fits, the rest, from the trimmed visible length
                // onward, becomes rightVerseText and the page stops. For example, a 120-char entry
                // showing 80 trimmed chars leaves chars 80 to 119.
                if(!TextUtils.isEmpty(leftVerseText)) {
                    if (!leftVerseText.trim().equalsIgnoreCase(fullVerseText.trim())) {
                        if (rightLayout.getChildCount() == 0)
                            rightVerseText = fullVerseText.substring(leftVerseText.length());

                        isVisible = false;

                    }
                }

            }
        }



        if(isVisible)
        {

            // Whole entry fit: advance the counter. Past the last entry the step ends without
            // writing a hand-off.
            viewIdLeft = viewIdLeft + 1;

            if((viewIdLeft-1) >= chapterDataList.size())
                return;

            if(rightLayout.getChildCount()>0)
            {
                // The right counter advances, but addBibleVerses still builds entry viewIdLeft-1.
                viewIdRight = viewIdRight + 1;
                addBibleVerses(viewIdRight);

                int count = viewIdLeft - 1;
                StrongConcordancePOJO bibleVerseData = chapterDataList.get(count) ;

                TextView textView = (TextView) currentBibleView.findViewById(R.id.txt_strongText);
                setSpannableBibleText(textView,bibleVerseData,textView.getText().toString(),currentBibleView);


                rightLayout.addView(currentBibleView);
            }
            else
            {
                // Adding the next entry to the left column causes another layout pass, which runs
                // the next step.
                addBibleVerses(viewIdLeft);
                leftLayout.addView(currentBibleView);
            }


        }
        else
        {
            // Page is full: record what the next page needs, then stop.
            if(hideRightLayout)
            {
                int verseCount=viewIdLeft - 1 ;
                StrongConcordancePOJO parserData = chapterDataList.get(verseCount);

                // The next page opens with the overflow text, styled by the cut entry at index
                // viewIdLeft-1.
                leftText = rightVerseText;
                // If none or all of the cut entry was visible, the next page starts at that
                // entry's id. Otherwise it starts at the following entry's id, when there is one,
                // because the remainder travels as leftText.
                if(TextUtils.isEmpty(leftVerseText) || leftVerseText.equalsIgnoreCase(getStrongTextString(parserData)))
                {
                    // for one large verse
                }
                else if(viewIdLeft < chapterDataList.size())
                {
                    // for large verse
                    parserData=chapterDataList.get(viewIdLeft);
                }
                next_concordanceId = parserData.id;

                next_bibleLink=(parserData.refDetailsPOJO != null)?parserData.refDetailsPOJO.bibleLink:null;

                nextVerseData=chapterDataList.get(verseCount);

                int viewPosition = currentPos+1;
                StrongConcordanceReaderSplitViewFragment strongConcordanceReaderFragment = bibleReaderFragment.strongConcordanceReaderFragment;

                // On a refresh, the item stored at index viewPosition is removed first, when one
                // is there.
                if(isUpdate)
                {
                    if(strongConcordanceReaderFragment.parserDataArrayList.get(viewPosition)!=null)
                        strongConcordanceReaderFragment.parserDataArrayList.remove(viewPosition);
                }


                // Passes this page's start ids together with the next page's start ids, carried
                // text and entry for position currentPos+1.
                strongConcordanceReaderFragment.setData(viewPosition,leftText,nextVerseData,concordanceId,next_concordanceId,bibleLink,next_bibleLink );

                isUpdate =false;
                return;

            }


            // Runs only when hideRightLayout is false. The cut entry continues at the top of the
            // right column with its remaining text.
            if(rightLayout.getChildCount()==0)
            {

                viewIdRight = 1;
                addBibleVerses(viewIdRight);
                rightLayout.addView(currentBibleView);


                TextView textView = (TextView) currentBibleView.findViewById(R.id.txt_strongText);
                textView.setText(rightVerseText);


                setSpannableBibleText(textView,chapterDataList.get(viewIdLeft-1),rightVerseText,currentBibleView);
            }
            else {
                // The right column already has entries: its second-to-last child is trimmed to its
                // visible lines in the same way as the left cut, and its last child is removed.
                try {

                    View view = rightLayout.getChildAt(rightLayout.getChildCount() - 2);

                    StrongConcordancePOJO chapterData = null;

                    if(((String) view.getTag()).equalsIgnoreCase("VERSE"))
                    {
                        try {
                            TextView textView = (TextView) view.findViewById(R.id.txt_strongText);
                            fullVerseText = textView.getText().toString().trim();
                            chapterData = chapterDataList.get(viewIdLeft - 1);

                            int id = view.getId();

                            chapterData = chapterDataList.get(id-1);

                            fullVerseText=getStrongTextString(chapterData);
                            chapterData = chapterDataList.get(id-1);


                            int height = textView.getHeight();
                            int offset = textView.getScrollY();

                            Layout layout = textView.getLayout();
                            int topLine = layout.getLineForVertical(offset);
                            int bottomLine = layout.getLineForVertical(offset + height);

                            // do not include half shown lines if # of lines > number of allowed lines
                            if (textView.getHeight() < layout.getLineBottom(bottomLine)) {
                                bottomLine -= 1;
                            }

                            int topCharIndex = layout.getLineStart(topLine);
                            int bottomCharIndex = layout.getLineEnd(bottomLine);

                            rightVerseText = fullVerseText.substring(topCharIndex, bottomCharIndex);

                            rightVerseText = rightVerseText.trim();
                            textView.setText(rightVerseText);

                            setSpannableBibleText(textView,chapterData,rightVerseText,view);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }



                    rightLayout.removeViewAt(rightLayout.getChildCount()-1);

                    int count=viewIdLeft - 2 ;
                    // The next start id comes from entry viewIdLeft-2.
                    StrongConcordancePOJO parserData = chapterDataList.get(count);
                    next_concordanceId = parserData.id;


                    // The start offset is capped at the full length, so a trimmed text longer than
                    // the full string yields an empty leftText instead of an exception. For
                    // example, lengths 50 and 40 give substring(40), which is empty.
                    if(!TextUtils.isEmpty(rightVerseText) && !rightVerseText.trim().equalsIgnoreCase(fullVerseText.trim())) {
                        leftText = fullVerseText.substring(rightVerseText.length() > fullVerseText.length() ? fullVerseText.length() : rightVerseText.length());
                        nextVerseData = chapterData;
                        next_bibleLink=(parserData.refDetailsPOJO != null)?parserData.refDetailsPOJO.bibleLink:null;
                    }

                    int viewPosition = currentPos+1;
                    StrongConcordanceReaderSplitViewFragment strongConcordanceReaderFragment = bibleReaderFragment.strongConcordanceReaderFragment;

                    if(isUpdate)
                    {
                        if(strongConcordanceReaderFragment.parserDataArrayList.get(viewPosition)!=null)
                            strongConcordanceReaderFragment.parserDataArrayList.remove(viewPosition);
                    }


                    strongConcordanceReaderFragment.setData(viewPosition,leftText,nextVerseData,concordanceId,next_concordanceId,bibleLink,next_bibleLink );
                    isUpdate =false;


                }
                catch (Exception e)
                {
                }
            }
        }
    }

    /**
     * Builds one entry container. Its id is position+1 so onGlobalLayout can map it back to the
     * list, and tag VERSE marks it as an entry. A layout listener on the item makes its first
     * layout trigger the next pagination step.
     */
    private View getText(final StrongConcordancePOJO chapterData, int position) {

        // onGlobalLayout overwrites this value when a page is cut.
        next_concordanceId=chapterData.id;
        currentBibleView = new LinearLayout(homeActivity);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        currentBibleView.setLayoutParams(linearLayoutParams);
        currentBibleView.setId(position + 1);
        currentBibleView.setTag("VERSE");

        final  View view = LayoutInflater.from(homeActivity).inflate(R.layout.layout_strong_concordance_reader_item, null);
        final TextView textView = (TextView) view.findViewById(R.id.txt_strongText);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setOnClickListener(this);

        String verseText = getStrongTextString(chapterData);

        setSpannableBibleText(textView,chapterData,verseText,view);
        // A long press opens the concordance popup, but only for entries that have Strong text.
        if(chapterData.isStrongTextAvailable()) {
            textView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View view) {
                    BibleReaderFragment bibleReaderFragment1 = (BibleReaderFragment) homeActivity.getCurrentFragment();

                    bibleReaderFragment1.strongConcordanceReaderFragment.showConcordancePopupWindow((View)view.getParent(),homeActivity.touchX, homeActivity.touchY, chapterData, textView);
                    return true;
                }
            });
        }
        else {
            textView.setOnLongClickListener(null);
        }

        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
        currentBibleView.addView(view);




        return currentBibleView;
    }


    /**
     * Styles one entry's text. Links are made clickable first, then colours and sizes are applied
     * over the whole string and over each link. Text equal to the entry id counts as a header and
     * gets a 15px bottom margin and the cambria font; any other text gets the Trebuchet font. The
     * item's grey border shows only for an entry marked isLastScripture.
     */
    private void setSpannableBibleText(TextView tv, StrongConcordancePOJO chapterData, String verseText, View cardView) {


        SpannableString spannableString = new SpannableString(verseText);

        spannableString=updateRefernces(chapterData,verseText,spannableString);


        spannableString=getStrongText(chapterData,verseText,spannableString);

        tv.setText(spannableString);
        if(tv.getText().toString().trim().equalsIgnoreCase(chapterData.id))
        {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)tv.getLayoutParams();
            params.setMargins(0, 0, 0, 15);
            tv.setLayoutParams(params);
            tv.setTypeface(Typeface.createFromAsset(homeActivity.getAssets(), "fonts/cambria.ttc"));

        }
        else
        {

            tv.setTypeface(Typeface.createFromAsset(homeActivity.getAssets(), "fonts/Trebuchet MS.ttf"));
        }
       if(chapterData.isLastScripture) {
            cardView.findViewById(R.id.greyBorder).setVisibility(View.VISIBLE);

        }
        else {
            cardView.findViewById(R.id.greyBorder).setVisibility(View.GONE);

        }


        tv.setText(spannableString);
    }

    /**
     * Adds click spans over each occurrence of the entry's Bible link and translation link in
     * verseText, using positions from CommonUtils.getOccurances and skipping negative ones. When
     * verseText is only the cut part, only links inside that part become clickable.
     */
    private SpannableString updateRefernces(final StrongConcordancePOJO chapData, String verseText, SpannableString spannableString) {

        if(chapData.refDetailsPOJO!=null && !TextUtils.isEmpty(chapData.refDetailsPOJO.bibleLink) && verseText.contains(chapData.refDetailsPOJO.bibleLink))
        {
            ArrayList<Integer> materialTypes = CommonUtils.getOccurances(verseText, chapData.refDetailsPOJO.bibleLink);

            for (int x : materialTypes) {

                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View v) {

                        if (homeActivity.search_popup_Layout.getVisibility() == View.VISIBLE || homeActivity.chapter_popup_Layout.getVisibility() == View.VISIBLE|| homeActivity.history_popup_Layout.getVisibility() == View.VISIBLE) {
                            homeActivity.hideGrid();
                        }

                        // Looks up the books for this product and uses the first one found.
                        String where = "ProductId = \"" + bibleProductId + "\"";
                        BookDBHelper bookDBHelper = new BookDBHelper(homeActivity);
                        List<BookEntity> allBooksList = bookDBHelper.read(null, where, null, null);

                        BookEntity bookEntity = allBooksList.get(0);

                        String bipmapFullPath = CommonUtils.getBibleBookFilePath(homeActivity, bibleProductId);

                        String fullPDFName = CommonUtils.getFilenameFromURL(bookEntity.PDFUrl);

                        String link= chapData.refDetailsPOJO.bibleLink.split("[.]")[0].trim()+"####";

                        // The Bible link is read as book, a dot, then chapter:verse. For example,
                        // Xy.3:16 gives book Xy, chapter 3 and verse 16.
                        String chapterno= chapData.refDetailsPOJO.bibleLink.split("[.]")[1].trim().split(":")[0];

                        String vereno= chapData.refDetailsPOJO.bibleLink.split("[.]")[1].trim().split(":")[1];

                        String bibleLinkId = chapData.id;
                        String bookshortName = chapData.refDetailsPOJO.bibleLink.split("[.]")[0].trim();
                        String [] oldTestamentShortNames =  homeActivity.getOldTestamentsShortNamesArray();
                        String [] newTestamentShortNames =  homeActivity.getNewTestamentsShortNamesArray();


                        // The short name is looked up in the old testament array first. If nothing
                        // matches, i ends equal to the array length, and the new testament array
                        // is searched instead. A name found in neither array stays short.
                        int i = 0;
                        for(String bookName: oldTestamentShortNames)
                        {
                            if(bookshortName.equalsIgnoreCase(bookName))
                            {
                                bookshortName = homeActivity.getOldTestamentsFullNamesArray()[i];

                                break;
                            }
                            ++i;
                        }

                        // not an old testament book
                        if(i == oldTestamentShortNames.length)
                            i = -1;

                        if(i==-1) {

                            for (int j = 0; j < newTestamentShortNames.length; j++) {
                                if (bookshortName.equalsIgnoreCase(newTestamentShortNames[j])) {
                                    bookshortName = homeActivity.getNewTestamentsFullNamesArray()[j];

                                    break;
                                }
                            }
                        }


                        // The title is the full book name, a space and chapter:verse; the entry id
                        // is passed as the link id.
                        String displayTItle=bookshortName+" "+chapData.refDetailsPOJO.bibleLink.split("[.]")[1].trim().split(":")[0]+":"+chapData.refDetailsPOJO.bibleLink.split("[.]")[1].trim().split(":")[1];


                        homeActivity.showStrongBibleTextPopup(bibleLinkId, displayTItle, bookEntity, null, null, biblePath);

                    }
                };

                if (x >= 0) {
                    spannableString.setSpan(clickableSpan, x, x + chapData.refDetailsPOJO.bibleLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

        }

        if(chapData.refDetailsPOJO!=null && !TextUtils.isEmpty(chapData.refDetailsPOJO.transLink) && verseText.contains(chapData.refDetailsPOJO.transLink))
        {
            ArrayList<Integer> materialTypes = CommonUtils.getOccurances(verseText, chapData.refDetailsPOJO.transLink);

            for (final int x : materialTypes) {

                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View v) {

                        String transLink = chapData.refDetailsPOJO.transLink.trim().replaceAll("\\[","").trim().replaceAll("\\]","").toLowerCase();
                        transLink = CommonUtils.getProperTransLink(transLink);

                        handleTransLink(chapData, transLink);
                    }
                };

                if (x >= 0) {

                    // A translation link joined with '+' gets one span per part. Each part's start
                    // is its first index in the whole link plus the link's position x; for
                    // example, '[A1]+[B2]' at x=30 gives '[B2]' index 5, so its span covers 35 to
                    // 39. A repeated part maps to its first index, so its spans cover the same
                    // range. A link without '+' gets one span over the whole link.
                    if(chapData.refDetailsPOJO.transLink.contains("+")) {

                        try {
                            String transLink = chapData.refDetailsPOJO.transLink.trim();
                            String[] parts = transLink.split("[+]");
                            for (int i = 0; i < parts.length; i++) {
                                int from = transLink.indexOf(parts[i].trim()) + x;
                                int to = from + parts[i].trim().length();

                                spannableString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(View view) {

                                        // The clicked part is read back from the span's own range
                                        // in the TextView text. Its brackets are removed, and it
                                        // is lowercased and normalised before handleTransLink.
                                        TextView tv = (TextView) view;
                                        Spanned s = (Spanned) tv.getText();
                                        int start = s.getSpanStart(this);
                                        int end = s.getSpanEnd(this);
                                        String value = s.subSequence(start, end).toString();

                                        if (value != null) {

                                            String transLink = value.trim().replaceAll("\\[","").trim().replaceAll("\\]","").toLowerCase();
                                            transLink = CommonUtils.getProperTransLink(transLink);

                                            handleTransLink(chapData, transLink);
                                        }


                                    }

                                }, from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else
                        spannableString.setSpan(clickableSpan, x, x + chapData.refDetailsPOJO.transLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }


        return spannableString;
    }

    /**
     * Closes any open popup and finds the product's book. It then reloads the layout JSON for the
     * Hebrew and Greek settings and opens the dictionary text only when the book is not a
     * resource.
     */
    private void handleTransLink(StrongConcordancePOJO chapData, String transLink) {

        if (homeActivity.search_popup_Layout.getVisibility() == View.VISIBLE || homeActivity.chapter_popup_Layout.getVisibility() == View.VISIBLE|| homeActivity.history_popup_Layout.getVisibility() == View.VISIBLE) {
            homeActivity.hideGrid();
        }

        String where = "ProductId = \"" + bibleProductId + "\"";
        BookDBHelper bookDBHelper = new BookDBHelper(homeActivity);
        List<BookEntity> allBooksList = bookDBHelper.read(null, where, null, null);

        BookEntity bookEntity = allBooksList.get(0);

        String bipmapFullPath = CommonUtils.getBibleBookFilePath(homeActivity, bibleProductId);

        BibleLayoutPOJO bibleLayoutPOJO=null;
        try {
            File file = new File(CommonUtils.getRORBibleLayout(bipmapFullPath));
            String json = CommonUtils.readFile(file);
            JSONObject object = new JSONObject(json);

            String l = object.toString();
            Gson gson = new Gson();
             bibleLayoutPOJO = gson.fromJson(l, BibleLayoutPOJO.class);


        }catch (Exception e)
        {
            e.printStackTrace();
        }
        if (!bookEntity.isResource()) {

                    bibleReaderFragment.showDictionaryText(transLink,bibleLayoutPOJO.HebrewSettings,bibleLayoutPOJO.GreekSettings,bipmapFullPath,bookEntity.isResource());

        }




    }

    /**
     * Builds the plain string that layout offsets and link searches are based on. It is 'bibleLink
     * concordanceText transLink', with each empty link and its space left out; an entry without
     * reference details gives just its id. For example, A.1:2, word and [H5] give 'A.1:2 word
     * [H5]'.
     */
    private String getStrongTextString(StrongConcordancePOJO chapterData) {
        StringBuilder concordanceText = new StringBuilder();

        if(chapterData.refDetailsPOJO != null)
        {
            String bibleLink = TextUtils.isEmpty(chapterData.refDetailsPOJO.bibleLink) ? "" : chapterData.refDetailsPOJO.bibleLink;
            String translink = TextUtils.isEmpty(chapterData.refDetailsPOJO.transLink) ? "" : chapterData.refDetailsPOJO.transLink;


            String refText = (TextUtils.isEmpty(bibleLink) ? "" : bibleLink + " ")+chapterData.refDetailsPOJO.concordanceText;

            refText = (TextUtils.isEmpty(translink) ? refText : refText + " " +chapterData.refDetailsPOJO.transLink);

            concordanceText.append(refText);
        }
        else
        {
            concordanceText.append(chapterData.id);
        }
        return concordanceText.toString();
    }

    private SpannableString getStrongText(StrongConcordancePOJO chapData, String verseText, SpannableString spannableString) {

        // Text equal to the id gets the id colour, bold and the section-name size over its whole
        // length.
        if(verseText.equalsIgnoreCase(chapData.id))
        {
            int color = homeActivity.getResources().getColor(R.color.concordance_id_color);
            spannableString.setSpan(new ForegroundColorSpan(color), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(concordanceSettingsPOJO.getSectionNameFontSize()), 0, spannableString.length(),  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        else
            {
                // Other text is black at the reference-item size. Each occurrence of the Bible
                // link or translation link then gets its own colour, bold and font size from the
                // layout settings.
                spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(concordanceSettingsPOJO.getRefItemFontSize()), 0, spannableString.length(),  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                if(chapData.refDetailsPOJO!=null) {

                    if (!TextUtils.isEmpty(chapData.refDetailsPOJO.bibleLink)) {

                        ArrayList<Integer> parts = CommonUtils.getOccurances(verseText, chapData.refDetailsPOJO.bibleLink);

                        for (int loc : parts) {

                            if (loc >= 0) {
                                int color = homeActivity.getResources().getColor(R.color.concordance_header_color);

                                spannableString.setSpan(new ForegroundColorSpan(color), loc, loc + chapData.refDetailsPOJO.bibleLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(new StyleSpan(Typeface.BOLD), loc, loc + chapData.refDetailsPOJO.bibleLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(new AbsoluteSizeSpan(concordanceSettingsPOJO.getBibleLinkFontSize()), loc, loc + chapData.refDetailsPOJO.bibleLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(chapData.refDetailsPOJO.transLink)) {
                        ArrayList<Integer> parts = CommonUtils.getOccurances(verseText, chapData.refDetailsPOJO.transLink);

                        for (int loc : parts) {

                            if (loc >= 0) {
                                int color = homeActivity.getResources().getColor(R.color.concordance_refcolor);

                                spannableString.setSpan(new ForegroundColorSpan(color), loc, loc + chapData.refDetailsPOJO.transLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(new StyleSpan(Typeface.BOLD), loc, loc + chapData.refDetailsPOJO.transLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(new AbsoluteSizeSpan(concordanceSettingsPOJO.getTransLinkFontSize()), loc, loc + chapData.refDetailsPOJO.transLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            }
                        }

                    }
                }
            }
        return spannableString;
    }

    /**
     * Runs the concordance parser on a background thread. The parser reports entries through
     * onStrongConcordanceParsingDone, and onPostExecute then dismisses the dialog and lays out the
     * page.
     */
    private class ParserTask extends AsyncTask<Boolean, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (customProgressDialog != null && !customProgressDialog.isShowing())
                customProgressDialog.show();
        }

        @Override
        protected String doInBackground(Boolean... params) {
            StrongConcordanceParser strongConcordanceParser = new StrongConcordanceParser();
            file = new File(biblePath);
            // Parses the file at biblePath from this page's start id and Bible link, passing
            // CommonUtils.MAX_VERSE_COUNT and this fragment as the listener.
            strongConcordanceParser.loadConcordancesList(file,concordanceId,bibleLink,StrongConcordanceInfiniteVerseSplitViewFragment.this,CommonUtils.MAX_VERSE_COUNT);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (customProgressDialog != null && customProgressDialog.isShowing())
                customProgressDialog.dismiss();
            // onPostExecute runs on the UI thread, so the views can be built here.
            loadVerseData();
        }
    }









    private void handleChapterData
            () {



    }
}
