/*
 * Shows one page of dictionary entries (KeyNumPOJO items) in a pager. It fills a left column one
 * entry at a time and passes any overflow on to the next page. ParserTask runs StrongTextParser
 * off the main thread for strongNumber, onStrongTextParsingDone stores the entries, and showData
 * puts the carried-over remainder and the first entry into leftLayout. Each added entry registers
 * this fragment as a global layout listener, so onGlobalLayout runs once the entry is measured. It
 * then appends the next entry while it fits, or crops the entry that does not and hands the
 * remainder and the strong number to resume from to the parent DictionaryReaderSplitViewFragment
 * for position currentPos + 1, which setUserVisibleHint reads back through getParserData when that
 * page becomes visible. Every entry is styled with spans built from herbrewSettingsPOJO or
 * greekSettingsPOJO and with fonts loaded from the dictionary's font folder.
 */
package com.quarovan.rorbibleipadadhoc;

import android.app.Activity;
import android.content.Intent;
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
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.model.BibleLayoutPOJO;
import com.quarovan.rorbibleipadadhoc.model.ChapterData;
import com.quarovan.rorbibleipadadhoc.model.GreekSettingsPOJO;
import com.quarovan.rorbibleipadadhoc.model.HerbrewSettingsPOJO;
import com.quarovan.rorbibleipadadhoc.model.KeyNumPOJO;
import com.quarovan.rorbibleipadadhoc.model.MeaningPOJO;
import com.quarovan.rorbibleipadadhoc.model.StrongTextItem;
import com.quarovan.rorbibleipadadhoc.model.UpdateData;
import com.quarovan.rorbibleipadadhoc.model.UpdateableFragment;
import com.quarovan.rorbibleipadadhoc.parser.StrongTextParser;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.quarovan.rorbibleipadadhoc.util.MyProgressDialog;
import com.quarovan.rorbibleipadadhoc.views.CustomTypefaceSpan;

import java.io.File;
import java.util.ArrayList;

public class DictionaryInfiniteVerseFragmentSplitView extends Fragment implements UpdateableFragment, ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener, StrongTextParser.StrongTextListner {
    private View rootView;
    private String text;
    private BookEntity bookEntity;
    private int currentPos;
    private HomeActivity homeActivity;
    private LinearLayout leftLayout;
    /**
     * Entries parsed for the current strongNumber. The layout code reads them by 1-based counters
     * minus one, and an empty list makes showData and onGlobalLayout return early.
     */
    private ArrayList<KeyNumPOJO> chapterDataList = new ArrayList<>();
    private LinearLayout rightLayout;
    /**
     * 1-based position in chapterDataList of the entry placed most recently; entry n lives at
     * index n - 1. showData resets it to 1.
     */
    private int viewIdLeft = 1;
    /**
     * The same kind of counter for the right column; it advances only while rightLayout has
     * children.
     */
    private int viewIdRight = 1;
    /**
     * Key the parse starts from, taken from the arguments or from the previous page's hand-off.
     */
    private String strongNumber;
    /**
     * Text of an entry left over from the previous page, or the overflow that onGlobalLayout hands
     * to the next page. showData shows it first and then clears it.
     */
    public String leftText = "";
    /**
     * Strong number of the entry built most recently, or the one the next page should resume
     * parsing from.
     */
    private String next_StrongNumber;
    /**
     * Wrapper of the entry view built last; onGlobalLayout removes the listener through it and
     * adds it to a column.
     */
    private LinearLayout currentBibleView;
    /**
     * Starts as true, which sends an overflowing entry to the next-page hand-off in onGlobalLayout
     * instead of into rightLayout.
     */
    private boolean hideRightLayout = true;
    private String biblePath;
    /**
     * Entry whose data styles leftText. It must be non-null whenever leftText is non-empty,
     * because showData reads its fields.
     */
    public KeyNumPOJO nextVerseData;
    private HerbrewSettingsPOJO herbrewSettingsPOJO;
    private GreekSettingsPOJO greekSettingsPOJO;
    private BibleLayoutPOJO bibleLayoutPOJO;
    /**
     * Set by update so that the next hand-off replaces, rather than keeps, any parser data already
     * stored for the following page.
     */
    private boolean isUpdate = false;
    /**
     * Shared with ParserTask. It is shown while a parse runs, and loadChapterData will not start
     * another parse while it is showing.
     */
    private MyProgressDialog customProgressDialog;
    private boolean isVisibleToUser = false;

    /**
     * Drops the current entries and any carried-over text, then parses strongNumber again.
     * isUpdate makes the resulting hand-off overwrite the stored next-page data.
     */
    public void update(UpdateData updateData) {
        isUpdate = true;
        chapterDataList.clear();
        leftText = "";
        nextVerseData = null;
        next_StrongNumber = "";
        loadChapterData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host activity to be HomeActivity, whose fields and
        // getCurrentFragment are used throughout.
        homeActivity = (HomeActivity) getActivity();
        // The dialog is created here and dismissed at once so ParserTask can reuse it. If it
        // stayed open, loadChapterData would skip the first parse.
        customProgressDialog = MyProgressDialog.show(homeActivity, null,
                null, false, true, null);
        if (null != customProgressDialog && customProgressDialog.isShowing()) {
            customProgressDialog.dismiss();
        }
        getBundleData();
        // Page label returned by getDisplayText: the position as a decimal string, so 3 becomes
        // "3".
        text = String.valueOf(currentPos);
    }

    /**
     * Reads the page position, book, dictionary file path, optional starting strong number and the
     * three settings objects. getArguments must return a bundle, and the settings objects are
     * dereferenced later when styling.
     */
    private void getBundleData() {
        Bundle bundle = getArguments();
        currentPos = bundle.getInt("position");
        bookEntity = (BookEntity) bundle.getSerializable("BUNDLE_BOOK_ENTITY");
        biblePath = bundle.getString("BUNDLE_SELECTED_DICTIONARY_FILE_PATH");
        if (bundle.containsKey("BUNDLE_STRONG_NUMBER")) {
            strongNumber = bundle.getString("BUNDLE_STRONG_NUMBER");
        }
        herbrewSettingsPOJO = (HerbrewSettingsPOJO) bundle.getSerializable("BUNDLE_HERBREW_SETTINGS");
        greekSettingsPOJO = (GreekSettingsPOJO) bundle.getSerializable("BUNDLE_GREEK_SETTINGS");
        bibleLayoutPOJO = (BibleLayoutPOJO) bundle.getSerializable("BUNDLE_BIBLE_LAYOUT_POJO");
    }

    public String getDisplayText() {
        return text;
    }

    public int getPosition() {
        return currentPos;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = loadVerseView(inflater, container);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A page created with BUNDLE_STRONG_NUMBER parses right away. Without that number it waits
        // for setUserVisibleHint to supply one from the previous page.
        if (chapterDataList.isEmpty()) {
            if (!TextUtils.isEmpty(strongNumber)) {
                loadChapterData();
            }
        } else {
            // When entries are kept but the view was recreated, both columns are emptied. An empty
            // leftLayout is what setUserVisibleHint takes as the signal to rebuild from stored
            // parser data.
            if (null != leftLayout) {
                leftLayout.removeAllViews();
            }
            if (null != rightLayout) {
                rightLayout.removeAllViews();
            }
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Set-up runs only when the page is visible and its view exists; a page made visible
        // before onCreateView does nothing here.
        if (isVisibleToUser) {
            if (null != rootView) {
                // Parser data for this position is stored by the previous page's onGlobalLayout
                // through setData. Null means nothing has been handed over yet, so nothing is
                // loaded.
                DictionaryReaderSplitViewFragment.ParserData parserData = ((BibleReaderFragment) homeActivity.getCurrentFragment()).dictionaryReaderFragment.getParserData(currentPos);
                if (parserData == null) {
                    return;
                }
                // With no entries yet, take the strong number to start from and parse. With
                // entries but an empty left column, the view was cleared, so rebuild from the
                // stored hand-off without parsing again.
                if (chapterDataList.isEmpty()) {
                    getNextPageDetails(parserData);
                    loadChapterData();
                } else {
                    if (null == leftLayout || leftLayout.getChildCount() == 0) {
                        getPreviousPageDetails(parserData);
                        loadVerseData();
                    } else {
                        handleChapterData();
                    }
                }
            }
        }
    }

    /**
     * Copies the hand-off for a fresh parse: start at next_strongNumber and show leftText first,
     * styled with previousVerseData or, when that is null, nextVerseData. next_StrongNumber is
     * cleared so this page computes its own.
     */
    private void getNextPageDetails(DictionaryReaderSplitViewFragment.ParserData parserData) {
        strongNumber = parserData.next_strongNumber;
        next_StrongNumber = "";
        leftText = parserData.leftText;
        nextVerseData = parserData.previousVerseData == null ? parserData.nextVerseData : parserData.previousVerseData;
    }

    private void getPreviousPageDetails(DictionaryReaderSplitViewFragment.ParserData parserData) {
        // Same as getNextPageDetails, except that a null next_strongNumber falls back to the
        // stored strongNumber, so an existing page can still be rebuilt.
        strongNumber = parserData.next_strongNumber == null ? parserData.strongNumber : parserData.next_strongNumber;
        next_StrongNumber = "";
        leftText = parserData.leftText;
        nextVerseData = parserData.previousVerseData == null ? parserData.nextVerseData : parserData.previousVerseData;
    }

    /**
     * Starts the background parse unless the dialog shows one is already running.
     * THREAD_POOL_EXECUTOR lets it run alongside the tasks of other pages instead of queueing on
     * the serial executor.
     */
    private void loadChapterData() {
        if (null != customProgressDialog && customProgressDialog.isShowing())
            return;
        new ParserTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onStrongTextParsingDone(ArrayList<KeyNumPOJO> keyNumPOJOArrayList, ArrayList<String> viewItems, String text, String nextStrongNumber,
                                        String bibleLocation) {
        // Keeps only the entry list, copied into a new ArrayList so later changes to the parser's
        // list do not reach this page; the other arguments are ignored.
        chapterDataList = new ArrayList<>(keyNumPOJOArrayList);
    }

    /**
     * Called on the main thread after a parse, and when a cleared view is rebuilt.
     */
    private void loadVerseData() {
        handleChapterData();
        showData();
    }

    private void handleChapterData() {
    }

    /**
     * Rebuilds the page from scratch: clears both columns, resets both counters to 1, then adds
     * the carried-over text, if any, and the first entry. Laying out that entry triggers
     * onGlobalLayout, which adds the rest one by one.
     */
    public void showData() {
        leftLayout = (LinearLayout) rootView.findViewById(R.id.leftLayout);
        leftLayout.removeAllViews();
        rightLayout = (LinearLayout) rootView.findViewById(R.id.rightLayout);
        rightLayout.removeAllViews();
        viewIdLeft = 1;
        viewIdRight = 1;
        // With no entries nothing else is added, and onGlobalLayout also returns early.
        if (chapterDataList.isEmpty())
            return;
        // The remainder from the previous page goes first, styled with nextVerseData. It gets no
        // id and no layout listener, so only the entries added after it drive pagination.
        if (!TextUtils.isEmpty(leftText)) {
            currentBibleView = new LinearLayout(homeActivity);
            currentBibleView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            currentBibleView.setTag("VERSE");
            View view = LayoutInflater.from(homeActivity).inflate(R.layout.layout_reader_item, null);
            final TextView textView = (TextView) view.findViewById(R.id.txt_strongText);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            // Entries with alpha text are centered.
            if (!TextUtils.isEmpty(nextVerseData.alpha)) {
                textView.setGravity(Gravity.CENTER);
            }
            textView.setText(leftText);
            // Replaces the plain text with a styled copy that ends in a newline.
            setSpannableBibleText(textView, nextVerseData, leftText);
            // A long press opens the dictionary popup at the activity's last recorded touch
            // position; entries without strong text get no long-press handler.
            if (nextVerseData.isStrongTextAvailable()) {
                textView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        ((BibleReaderFragment) homeActivity.getCurrentFragment()).dictionaryReaderFragment.showDictionaryPopupWindow((View) view.getParent(),
                                homeActivity.touchX, homeActivity.touchY, nextVerseData, textView);
                        return true;
                    }
                });
            } else {
                textView.setOnLongClickListener(null);
            }
            currentBibleView.addView(view);
            leftLayout.addView(currentBibleView);
            // Cleared so a later showData does not show the same remainder twice; nextVerseData is
            // cleared with it.
            leftText = "";
            nextVerseData = null;
        }
        // Adds the entry at position viewIdLeft, which is 1 here, meaning index 0 of
        // chapterDataList, after any remainder.
        addBibleVerses(viewIdLeft);
        leftLayout.addView(currentBibleView);
    }

    private SpannableString updateRefernces(ChapterData chapterData, String text) {
        return null;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.leftLayout || view.getId() == R.id.txt_bible_text || view.getId() == R.id.layoutRootView) {
            if ((homeActivity.search_popup_Layout.getVisibility() == View.VISIBLE || homeActivity.chapter_popup_Layout.getVisibility() == View.VISIBLE ||
                    homeActivity.history_popup_Layout.getVisibility() == View.VISIBLE)) {
                homeActivity.hideGrid();
            }
        }
    }

    /**
     * Inflates the page layout that holds leftLayout and rightLayout, which showData looks up by
     * id.
     */
    private View loadVerseView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dictionary_reader_viewpager_layout, container, false);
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
     * Builds the view for the entry at index viewIdLeft - 1 through getText and leaves it in
     * currentBibleView; callers add it to a column.
     */
    private void addBibleVerses(int viewIdleft) {
        int i = viewIdLeft - 1;
        getText(chapterDataList.get(i), i);
    }

    /**
     * True only when the last child of the active column is visible, has a local visible
     * rectangle, and is 100 percent on screen. The active column is rightLayout once it has
     * children, otherwise leftLayout.
     */
    private boolean isViewVisible() {
        LinearLayout view = rightLayout.getChildCount() > 0 ? rightLayout : leftLayout;
        Rect scrollBounds = new Rect();
        view.getDrawingRect(scrollBounds);
        View lastChild = view.getChildAt(view.getChildCount() - 1);
        lastChild.getDrawingRect(new Rect());
        float top = getVisiblePercent(lastChild);
        if (lastChild.getVisibility() == View.VISIBLE && lastChild.getLocalVisibleRect(scrollBounds) && (int) top == 100) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Percentage of the view's area on screen: the global visible rect's area over the full area,
     * truncated. A 400 x 200 view with 400 x 150 visible gives 100 * 60000 / 80000 = 75. A view
     * that is not shown gives -1, and a zero-size view gives 0/0 = NaN as a double, which the int
     * cast turns into 0.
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

    @Override
    public void onGlobalLayout() {
        if (chapterDataList.isEmpty()) {
            return;
        }
        // Measured before the entry is cropped; the cropping below can still force it to false.
        boolean isViewVisible = isViewVisible();
        // The listener is removed at once so the changes made below do not re-enter this method;
        // getText registers it again for each new entry. removeOnGlobalLayoutListener exists only
        // from API 16, so older devices use the deprecated name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            currentBibleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            //noinspection deprecation
            currentBibleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        String topText = "";
        // This local shadows the field and is copied into it only when a hand-off is made.
        String leftText = "";
        String strongNum = "";

        // The left column is cropped only while nothing has gone into rightLayout.
        if (rightLayout.getChildCount() == 0) {
            View currentView = leftLayout.getChildAt(leftLayout.getChildCount() - 1);
            if (((String) currentView.getTag()).equalsIgnoreCase("VERSE")) {
                // Keep only the visible lines of the last entry; the remainder goes to the next page
                try {
                    TextView textView = (TextView) currentView.findViewById(R.id.txt_strongText);
                    strongNum = textView.getText().toString().trim();
                    int index = currentView.getId();
                    // The full unstyled text is rebuilt with getStrongTextString, and the layout's
                    // character offsets are applied to that string.
                    strongNum = getStrongTextString(chapterDataList.get(index));
                    int pageHeight = textView.getHeight();
                    int scrollY = textView.getScrollY();
                    Layout layout = textView.getLayout();
                    // These are the lines at the top and bottom of the view's height. If the
                    // bottom line reaches below the view it is dropped, so only whole lines are
                    // kept. For example, with height 500 and a bottom line spanning 480 to 520,
                    // the kept text ends with the line before it.
                    int line_top = layout.getLineForVertical(scrollY);
                    int line_bottom = layout.getLineForVertical(scrollY + pageHeight);
                    if (textView.getHeight() < layout.getLineBottom(line_bottom)) {
                        line_bottom -= 1;
                    }
                    // getLineEnd is exclusive, so the substring runs from the first visible
                    // character through the end of the last kept line.
                    topText = strongNum.substring(textView.getLayout().getLineStart(line_top), textView.getLayout().getLineEnd(line_bottom));
                    topText = topText.trim();
                    textView.setText(topText);
                    // An entry with no line that fits counts as not fitting.
                    if (TextUtils.isEmpty(topText)) {
                        isViewVisible = false;
                    }
                    // Restyles the cropped text with the entry at viewIdLeft - 1.
                    KeyNumPOJO chapterData = chapterDataList.get(viewIdLeft - 1);
                    setSpannableBibleText(textView, chapterData, topText);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Cropped text that differs from the full text means the entry was split, and the
                // characters past topText's length become the remainder. A 1200-character entry
                // cropped to 700 characters leaves a 500-character remainder starting at offset
                // 700.
                if (!TextUtils.isEmpty(topText) && (!topText.trim().equalsIgnoreCase(strongNum.trim()))) {
                    if (rightLayout.getChildCount() == 0) {
                        leftText = strongNum.substring(topText.length());
                    }
                    isViewVisible = false;
                }
            }
        }
        // A fitting entry advances the position and, while entries remain, the next one is built.
        // Building it registers this listener again, so the page grows by one entry per layout
        // pass.
        if (isViewVisible) {
            viewIdLeft++;
            // Past the last parsed entry the page simply ends, with no hand-off.
            if (viewIdLeft - 1 >= chapterDataList.size())
                return;
            // Once rightLayout has started, new entries go there and viewIdRight counts them; the
            // new view is restyled with the entry at viewIdLeft - 1.
            if (rightLayout.getChildCount() > 0) {
                viewIdRight++;
                addBibleVerses(viewIdRight);
                KeyNumPOJO chapterData = chapterDataList.get(viewIdLeft - 1);
                TextView textView = (TextView) currentBibleView.findViewById(R.id.txt_strongText);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                setSpannableBibleText(textView, chapterData, textView.getText().toString());
                rightLayout.addView(currentBibleView);
            } else {
                addBibleVerses(viewIdLeft);
                leftLayout.addView(currentBibleView);
            }
        } else {
            // On overflow with hideRightLayout true, build the hand-off for the next page instead
            // of filling a right column.
            if (hideRightLayout) {
                KeyNumPOJO lastNotCompleteChapterData = chapterDataList.get(viewIdLeft - 1);
                KeyNumPOJO stepOneChapterData = chapterDataList.get(viewIdLeft - 1);
                this.leftText = leftText;
                // stepOneChapterData becomes the following entry only when the current one was
                // split and a following entry exists; otherwise it stays the current entry. Its
                // strongNumber is where the next page's parse starts, and it becomes
                // nextVerseData.
                if (!TextUtils.isEmpty(topText) && !topText.equalsIgnoreCase(getStrongTextString(lastNotCompleteChapterData))
                        && viewIdLeft < chapterDataList.size()) {
                    stepOneChapterData = chapterDataList.get(viewIdLeft);
                }
                next_StrongNumber = stepOneChapterData.strongNumber;
                nextVerseData = stepOneChapterData;
                DictionaryReaderSplitViewFragment dictionaryReaderFragment = ((BibleReaderFragment) homeActivity.getCurrentFragment()).dictionaryReaderFragment;
                // The hand-off targets the next pager position.
                int position = currentPos + 1;
                // On an update, an entry already stored at that position is removed from the
                // parent's list before setData stores the new values.
                if (isUpdate) {
                    if (null != dictionaryReaderFragment.parserDataArrayList.get(position)) {
                        dictionaryReaderFragment.parserDataArrayList.remove(position);
                    }
                }
                // Passes the remainder, the entry that styles it, the strong number to resume
                // parsing from, this page's own starting number, and the entry that was split.
                dictionaryReaderFragment.setData(position, this.leftText, nextVerseData, next_StrongNumber, strongNumber, lastNotCompleteChapterData);
                // Cleared so later layout passes on this page keep the stored data.
                isUpdate = false;
            } else {
                // Right-column mode, reached only when hideRightLayout is false. The first
                // overflow starts rightLayout with a fresh entry view whose text is replaced by
                // the remainder.
                if (rightLayout.getChildCount() == 0) {
                    viewIdRight = 1;
                    addBibleVerses(viewIdRight);
                    rightLayout.addView(currentBibleView);
                    TextView textView = (TextView) currentBibleView.findViewById(R.id.txt_strongText);
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    textView.setText(leftText);
                    KeyNumPOJO chapterData = chapterDataList.get(viewIdLeft - 1);
                    setSpannableBibleText(textView, chapterData, leftText);
                } else {
                    // Later overflows crop the second-to-last right-column child to its visible
                    // lines and drop the last child. The remainder and strong numbers then go to
                    // the next page as above, with no split entry.
                    KeyNumPOJO chapterData = null;
                    try {
                        View currentView = rightLayout.getChildAt(rightLayout.getChildCount() - 2);
                        if (((String) currentView.getTag()).equalsIgnoreCase("VERSE")) {
                            try {
                                TextView textView = (TextView) currentView.findViewById(R.id.txt_strongText);
                                strongNum = textView.getText().toString().trim();
                                chapterData = chapterDataList.get(viewIdLeft - 1);
                                int index = currentView.getId();
                                strongNum = getStrongTextString(chapterDataList.get(index));
                                chapterData = chapterDataList.get(index);
                                int pageHeight = textView.getHeight();
                                int scrollY = textView.getScrollY();
                                Layout layout = textView.getLayout();
                                int line_top = layout.getLineForVertical(scrollY);
                                int line_bottom = layout.getLineForVertical(scrollY + pageHeight);
                                if (textView.getHeight() < layout.getLineBottom(line_bottom)) {
                                    line_bottom -= 1;
                                }
                                leftText = strongNum.substring(textView.getLayout().getLineStart(line_top), textView.getLayout().getLineEnd(line_bottom));
                                leftText = leftText.trim();
                                textView.setText(leftText);
                                setSpannableBibleText(textView, chapterData, leftText);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e1) {
                        return;
                    }
                    try {
                        rightLayout.removeViewAt(rightLayout.getChildCount() - 1);
                        // viewIdLeft - 2 is the entry before the current position, and its strong
                        // number becomes where the next page resumes.
                        KeyNumPOJO lastNotCompleteChapterData = chapterDataList.get(viewIdLeft - 2);
                        next_StrongNumber = lastNotCompleteChapterData.strongNumber;
                        if (!TextUtils.isEmpty(leftText) && !leftText.equalsIgnoreCase(strongNum)) {
                            // The remainder starts at the cropped text's length, capped at the
                            // full length so substring stays in range. Cropping 800 of 1000
                            // characters leaves 200.
                            this.leftText = strongNum.substring(leftText.length() > strongNum.length() ? strongNum.length() : leftText.length());
                            nextVerseData = chapterData;
                        }
                        DictionaryReaderSplitViewFragment dictionaryReaderFragment = ((BibleReaderFragment) homeActivity.getCurrentFragment()).dictionaryReaderFragment;
                        int position = currentPos + 1;
                        if (isUpdate) {
                            if (null != dictionaryReaderFragment.parserDataArrayList.get(position)) {
                                dictionaryReaderFragment.parserDataArrayList.remove(position);
                            }
                        }
                        dictionaryReaderFragment.setData(position, this.leftText, nextVerseData, next_StrongNumber, strongNumber, null);
                        isUpdate = false;
                    } catch (Exception e) {

                    }
                }
            }
        }
    }

    /**
     * Builds one entry view: a full-width wrapper tagged "VERSE" with id viewId, holding a
     * layout_reader_item whose text is the fully styled entry. It also records the entry's
     * strongNumber in next_StrongNumber and registers this fragment for the next global layout,
     * which is how onGlobalLayout is called for each entry.
     */
    private View getText(final KeyNumPOJO chapterData, int viewId) {
        next_StrongNumber = chapterData.strongNumber;
        currentBibleView = new LinearLayout(homeActivity);
        currentBibleView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        currentBibleView.setId(viewId);
        currentBibleView.setTag("VERSE");
        View view = LayoutInflater.from(homeActivity).inflate(R.layout.layout_reader_item, null);
        final TextView textView = (TextView) view.findViewById(R.id.txt_strongText);
        // LinkMovementMethod lets the ClickableSpans from applyLinkSettings respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        if (!TextUtils.isEmpty(chapterData.alpha)) {
            textView.setGravity(Gravity.CENTER);
        }
        textView.setText(getStrongText(chapterData));
        if (chapterData.isStrongTextAvailable()) {
            textView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ((BibleReaderFragment) homeActivity.getCurrentFragment()).dictionaryReaderFragment.showDictionaryPopupWindow((View) view.getParent(),
                            homeActivity.touchX, homeActivity.touchY, chapterData, textView);
                    return true;
                }
            });
        } else {
            textView.setOnLongClickListener(null);
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
        currentBibleView.addView(view);
        return currentBibleView;
    }

    /**
     * Styles msg, which may be only part of an entry, with chapData's settings and adds a trailing
     * newline. Cropped, remainder and full texts are all handled the same way.
     */
    private void setSpannableBibleText(TextView textView, KeyNumPOJO chapData, String msg) {
        textView.setText(getStrongText(chapData, msg));
        textView.append("\n");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            ChapterViewFragment chapterViewfragment = new ChapterViewFragment();
            Bundle bundle = new Bundle();
            bundle.putString("BUNDLE_BIBLE_PRODUCT_ID", homeActivity.getSelectedBibleID());
            bundle.putString("BUNDLE_ASSET_FILE_PATH", data.getStringExtra("BUNDLE_ASSET_FILE_PATH"));
            bundle.putString("BUNDLE_BOOK_TITLE", data.getStringExtra("BUNDLE_BOOK_TITLE"));
            chapterViewfragment.setArguments(bundle);
            homeActivity.hideBackIcon(false);
            homeActivity.showFragmentWithAdd(chapterViewfragment, true);
        }
    }

    /**
     * Plain text of an entry; every crop offset refers to this string. Entries with alpha text are
     * just that text. Otherwise it is strongNumberText, then a space and the trimmed langWord and
     * phon when present, then each non-empty meaning trimmed and followed by a blank line, so
     * meanings "a" and "b" add "a\n\nb\n\n".
     */
    private String getStrongTextString(KeyNumPOJO keyNumPOJO) {
        if (!TextUtils.isEmpty(keyNumPOJO.alpha)) {
            return keyNumPOJO.alpha;
        }
        StringBuilder strongText = new StringBuilder();
        strongText.append(keyNumPOJO.strongNumberText);
        if (!TextUtils.isEmpty(keyNumPOJO.langWord)) {
            strongText.append(" ").append(keyNumPOJO.langWord.trim());
        }
        if (!TextUtils.isEmpty(keyNumPOJO.phon)) {
            strongText.append(" ").append(keyNumPOJO.phon.trim());
        }
        StringBuilder meaningText = new StringBuilder();
        for (MeaningPOJO meaningPOJO : keyNumPOJO.meaningsList) {
            if (!TextUtils.isEmpty(meaningPOJO.meaningText)) {
                meaningText.append(meaningPOJO.meaningText.trim());
                meaningText.append("\n");
                meaningText.append("\n");
            }
        }
        strongText.append(meaningText);
        return strongText.toString();
    }

    /**
     * Styles an arbitrary slice of an entry's text, as used for cropped and remainder text. Alpha
     * entries get only the name styling over the whole slice. Other entries get the meaning
     * styling over the whole slice as a base, then phon, strong number, langWord and link spans
     * wherever each occurs in the slice. Offsets are searched in the slice itself, so parts
     * missing from it get no span.
     */
    private SpannableString getStrongText(KeyNumPOJO keyNumPOJO, String text) {
        if (!TextUtils.isEmpty(keyNumPOJO.alpha)) {
            SpannableString spannableString = new SpannableString(text);
            spannableString = applyNameSettings(spannableString, keyNumPOJO.strongNumber, keyNumPOJO);
            return spannableString;
        }
        SpannableString spannableString = new SpannableString(text);
        StringBuilder meaningText = new StringBuilder();
        for (MeaningPOJO meaningPOJO : keyNumPOJO.meaningsList) {
            if (!TextUtils.isEmpty(meaningPOJO.meaningText)) {
                meaningText.append(meaningPOJO.meaningText.trim());
                meaningText.append("\n");
                meaningText.append("\n");
            }
        }
        spannableString = applyMeaningTextSettings(spannableString, text.toString(), meaningText.toString());
        spannableString = applyPhoneSettings(spannableString, text.toString(), keyNumPOJO.phon);
        spannableString = applyStrongTextSettings(spannableString, text.toString(), keyNumPOJO);
        spannableString = applyLangWordSettings(spannableString, text.toString(), keyNumPOJO.langWord);
        spannableString = applyLinkSettings(keyNumPOJO, text.toString(), spannableString);
        return spannableString;
    }

    /**
     * Same styling as the two-argument overload, applied to the entry's full text from
     * getStrongTextString.
     */
    private SpannableString getStrongText(KeyNumPOJO keyNumPOJO) {
        String text = getStrongTextString(keyNumPOJO);
        if (!TextUtils.isEmpty(keyNumPOJO.alpha)) {
            SpannableString spannableString = new SpannableString(text);
            spannableString = applyNameSettings(spannableString, keyNumPOJO.strongNumber, keyNumPOJO);
            return spannableString;
        }
        SpannableString spannableString = new SpannableString(text);
        StringBuilder meaningText = new StringBuilder();
        for (MeaningPOJO meaningPOJO : keyNumPOJO.meaningsList) {
            if (!TextUtils.isEmpty(meaningPOJO.meaningText)) {
                meaningText.append(meaningPOJO.meaningText.trim());
                meaningText.append("\n");
                meaningText.append("\n");
            }
        }
        spannableString = applyMeaningTextSettings(spannableString, text.toString(), meaningText.toString());
        spannableString = applyPhoneSettings(spannableString, text.toString(), keyNumPOJO.phon);
        spannableString = applyStrongTextSettings(spannableString, text.toString(), keyNumPOJO);
        spannableString = applyLangWordSettings(spannableString, text.toString(), keyNumPOJO.langWord);
        spannableString = applyLinkSettings(keyNumPOJO, text.toString(), spannableString);
        return spannableString;
    }

    /**
     * Styles the first occurrence of the trimmed phon with the phon font, italic, and the optional
     * color and pixel size. Settings come from herbrewSettingsPOJO when the text starts with h or
     * H, otherwise from greekSettingsPOJO. A null phon, a phon absent from the text, or any other
     * exception is swallowed, and the spans set so far are kept.
     */
    private SpannableString applyPhoneSettings(SpannableString spannableString, String strongText, String phon) {
        try {
            boolean isHerbrew = strongText.trim().startsWith("h") || strongText.trim().startsWith("H");
            int phonOccureIndex = strongText.indexOf(phon.trim());
            String fontPath = CommonUtils.getRORBibleLayoutFontsPath(biblePath);
            String fontName = "";
            if (isHerbrew) {
                fontName = herbrewSettingsPOJO.phonFontName;
            } else {
                fontName = greekSettingsPOJO.phonFontName;
            }
            fontName += ".ttf";
            // The font file is phonFontName plus ".ttf" inside the folder returned by
            // CommonUtils.getRORBibleLayoutFontsPath for the dictionary path.
            Typeface font = Typeface.createFromFile(new File(fontPath, fontName));
            spannableString.setSpan(new CustomTypefaceSpan("", font, true), phonOccureIndex, phonOccureIndex + phon.trim().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (isHerbrew ? herbrewSettingsPOJO.hasPhonColor() : greekSettingsPOJO.hasPhonColor()) {
                int phonColor = isHerbrew ? herbrewSettingsPOJO.getPhonColor() : greekSettingsPOJO.getPhonColor();
                spannableString.setSpan(new ForegroundColorSpan(phonColor), phonOccureIndex, phonOccureIndex + phon.trim().length(), Spannable
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            spannableString.setSpan(new StyleSpan(Typeface.ITALIC), phonOccureIndex, phonOccureIndex + phon.trim().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A size of 0 or less means no size span is added.
            boolean isSizeSet = isHerbrew ? herbrewSettingsPOJO.getPhonFontSize() > 0 : greekSettingsPOJO.getPhonFontSize() > 0;
            if (isSizeSet) {
                int size = isHerbrew ? herbrewSettingsPOJO.getPhonFontSize() : greekSettingsPOJO.getPhonFontSize();
                spannableString.setSpan(new AbsoluteSizeSpan(size), phonOccureIndex, phonOccureIndex + phon.trim().length(), Spannable
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {

        }
        return spannableString;
    }

    /**
     * Base style for the whole text: the meaning font, plus the meaning color and size when set.
     * getStrongText applies it first so the narrower spans are added over it; failures are
     * swallowed.
     */
    private SpannableString applyMeaningTextSettings(SpannableString spannableString, String strongText, String meaningText) {
        try {
            boolean isHerbrew = strongText.trim().startsWith("h") || strongText.trim().startsWith("H");
            String fontPath = CommonUtils.getRORBibleLayoutFontsPath(biblePath);
            String fontName = isHerbrew ? herbrewSettingsPOJO.meaningFontName : greekSettingsPOJO.meaningFontName;
            fontName += ".ttf";
            Typeface font = Typeface.createFromFile(new File(fontPath, fontName));
            spannableString.setSpan(new CustomTypefaceSpan("", font), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (isHerbrew ? herbrewSettingsPOJO.hasMeaningColor() : greekSettingsPOJO.hasMeaningColor()) {
                int meaningColor = isHerbrew ? herbrewSettingsPOJO.getMeaningColor() : greekSettingsPOJO.getMeaningColor();
                spannableString.setSpan(new ForegroundColorSpan(meaningColor), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            boolean isSizeSet = isHerbrew ? herbrewSettingsPOJO.getMeaningFontSize() > 0 : greekSettingsPOJO.getMeaningFontSize() > 0;
            if (isSizeSet) {
                int size = isHerbrew ? herbrewSettingsPOJO.getMeaningFontSize() : greekSettingsPOJO.getMeaningFontSize();
                spannableString.setSpan(new AbsoluteSizeSpan(size), 0, spannableString.length(), Spannable
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {

        }
        return spannableString;
    }

    /**
     * Every occurrence of the trimmed strongNumberText is made bold and given the keynum font,
     * color and size. Here the settings are chosen by the entry's strongNumber prefix rather than
     * by the text. An exception stops styling of the remaining occurrences and is only printed.
     */
    private SpannableString applyStrongTextSettings(SpannableString spannableString, String strongText, KeyNumPOJO keyNumPOJO) {
        try {
            ArrayList<Integer> strongTextStartPositions = CommonUtils.getOccurances(strongText, keyNumPOJO.strongNumberText.trim());
            for (int index : strongTextStartPositions) {
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), index, index + keyNumPOJO.strongNumberText.trim().length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                boolean isHebrew = keyNumPOJO.strongNumber.startsWith("h") || keyNumPOJO.strongNumber.startsWith("H");
                String strongFontFamily;
                if (isHebrew) {
                    strongFontFamily = herbrewSettingsPOJO.keynumFontName;
                } else {
                    strongFontFamily = greekSettingsPOJO.keynumFontName;
                }
                String fontPath = CommonUtils.getRORBibleLayoutFontsPath(biblePath);
                String fontName = strongFontFamily + ".ttf";
                Typeface font = Typeface.createFromFile(new File(fontPath, fontName));
                spannableString.setSpan(new CustomTypefaceSpan("", font), index, index + keyNumPOJO.strongNumberText.trim().length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (isHebrew ? herbrewSettingsPOJO.hasKeyNumColor() : greekSettingsPOJO.hasKeyNumColor()) {
                    int strongColor = isHebrew ? herbrewSettingsPOJO.getKeyNumColor() : greekSettingsPOJO.getKeyNumColor();
                    spannableString.setSpan(new ForegroundColorSpan(strongColor), index, index + keyNumPOJO.strongNumberText.trim().length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                boolean isSizeSet = isHebrew ? herbrewSettingsPOJO.getKeyNumFontSize() > 0 : greekSettingsPOJO.getKeyNumFontSize() > 0;
                if (isSizeSet) {
                    int size = isHebrew ? herbrewSettingsPOJO.getKeyNumFontSize() : greekSettingsPOJO.getKeyNumFontSize();
                    spannableString.setSpan(new AbsoluteSizeSpan(size), index, index + keyNumPOJO.strongNumberText.trim().length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannableString;
    }

    /**
     * Styles the first occurrence of the trimmed langWord with bold, the langWord font, and the
     * optional color and size, choosing settings from the text's first letter as
     * applyPhoneSettings does. Failures are swallowed.
     */
    private SpannableString applyLangWordSettings(SpannableString spannableString, String strongText, String langWord) {
        try {
            boolean isHerbrew = strongText.trim().startsWith("h") || strongText.trim().startsWith("H");
            int wordOccureIndex = strongText.indexOf(langWord.trim());
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), wordOccureIndex, wordOccureIndex + langWord.trim().length(), Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            String fontPath = CommonUtils.getRORBibleLayoutFontsPath(biblePath);
            String fontName = isHerbrew ? herbrewSettingsPOJO.langWordFontName : greekSettingsPOJO.langWordFontName;
            fontName += ".ttf";
            Typeface font = Typeface.createFromFile(new File(fontPath, fontName));
            spannableString.setSpan(new CustomTypefaceSpan("", font), wordOccureIndex, wordOccureIndex + langWord.trim().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (isHerbrew ? herbrewSettingsPOJO.hasLangWordColor() : greekSettingsPOJO.hasLangWordColor()) {
                int langWordColor = isHerbrew ? herbrewSettingsPOJO.getLangWordColor() : greekSettingsPOJO.getLangWordColor();
                spannableString.setSpan(new ForegroundColorSpan(langWordColor), wordOccureIndex, wordOccureIndex + langWord.trim().length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            boolean isSizeSet = isHerbrew ? herbrewSettingsPOJO.getLangWordFontSize() > 0 : greekSettingsPOJO.getLangWordFontSize() > 0;
            if (isSizeSet) {
                int size = isHerbrew ? herbrewSettingsPOJO.getLangWordFontSize() : greekSettingsPOJO.getLangWordFontSize();
                spannableString.setSpan(new AbsoluteSizeSpan(size), wordOccureIndex, wordOccureIndex + langWord.trim().length(), Spannable
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {

        }
        return spannableString;
    }

    /**
     * Makes references inside meanings clickable. For each StrongTextItem, every occurrence of its
     * bibleLocation opens the strong Bible text popup, and every occurrence of its strongNumber
     * opens that number in the dictionary. Each item has its own try block, so one failing item
     * does not stop the rest.
     */
    private SpannableString applyLinkSettings(final KeyNumPOJO keyNumPOJO, String strongText, SpannableString spannableString) {
        for (MeaningPOJO meaningPOJO : keyNumPOJO.meaningsList) {
            if (null != meaningPOJO.strongTextItemsList) {
                if (!meaningPOJO.strongTextItemsList.isEmpty()) {
                    for (final StrongTextItem strongTextItem : meaningPOJO.strongTextItemsList) {
                        try {
                            ArrayList<Integer> bibleLocationStartPositions = new ArrayList<>();
                            // Blank or whitespace-only locations are skipped, leaving the list
                            // empty.
                            if (!TextUtils.isEmpty(strongTextItem.bibleLocation) && !TextUtils.isEmpty(strongTextItem.bibleLocation.trim
                                    ()))
                                bibleLocationStartPositions = CommonUtils.getOccurances(strongText, strongTextItem.bibleLocation.trim());
                            for (int index : bibleLocationStartPositions) {
                                spannableString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(View view) {
                                        String bibleLocation = strongTextItem.bibleLocation.trim();
                                        homeActivity.showStrongBibleTextPopup(keyNumPOJO.strongNumber, bibleLocation, bookEntity, herbrewSettingsPOJO,
                                                greekSettingsPOJO, biblePath);
                                    }
                                }, index, index + strongTextItem.bibleLocation.trim().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(new StyleSpan(Typeface.BOLD), index, index + strongTextItem.bibleLocation.trim().length
                                        (), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                // The link's settings side follows the item's strongNumber prefix.
                                // An item without a strongNumber throws here, and the rest of that
                                // item is skipped.
                                boolean isHerbrew = strongTextItem.strongNumber.trim().startsWith("h") || strongTextItem.strongNumber.trim
                                        ().startsWith("H");
                                if (isHerbrew ? herbrewSettingsPOJO.hasDictBLinkColor() : greekSettingsPOJO.hasDictBLinkColor()) {
                                    int color = isHerbrew ? herbrewSettingsPOJO.getDictBLinkColor() : greekSettingsPOJO.getDictBLinkColor();
                                    spannableString.setSpan(new ForegroundColorSpan(color), index, index + strongTextItem.bibleLocation.trim()
                                            .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                                boolean isSizeSet = isHerbrew ? herbrewSettingsPOJO.getDictLinkBFontSize() > 0 : greekSettingsPOJO.getDictLinkBFontSize
                                        () > 0;
                                if (isSizeSet) {
                                    int size = isHerbrew ? herbrewSettingsPOJO.getDictLinkBFontSize() : greekSettingsPOJO.getDictLinkBFontSize();
                                    spannableString.setSpan(new AbsoluteSizeSpan(size), index, index + strongTextItem.bibleLocation.trim().length
                                            (), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                                String fontPath = CommonUtils.getRORBibleLayoutFontsPath(biblePath);
                                String fontName = isHerbrew ? herbrewSettingsPOJO.dictLinkBFontName : greekSettingsPOJO.dictLinkBFontName;
                                fontName += ".ttf";
                                Typeface font = Typeface.createFromFile(new File(fontPath, fontName));
                                spannableString.setSpan(new CustomTypefaceSpan("", font), index, index + strongTextItem.bibleLocation.trim
                                        ().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            ArrayList<Integer> strongNumberStartPositions = new ArrayList<>();
                            if (!TextUtils.isEmpty(strongTextItem.strongNumber) && !TextUtils.isEmpty(strongTextItem.strongNumber.trim()))
                                strongNumberStartPositions = CommonUtils.getOccurances(strongText, strongTextItem.strongNumber.trim());
                            for (final int index : strongNumberStartPositions) {
                                spannableString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(View view) {
                                        String strongNumberText = strongTextItem.strongNumber.trim();
                                        BibleReaderFragment fragment = ((BibleReaderFragment) homeActivity.getCurrentFragment());
                                        DictionaryReaderSplitViewFragment dictionaryReaderSplitViewFragment = fragment.dictionaryReaderFragment;
                                        // For resource books, a tap does nothing when the number
                                        // belongs to the side opposite the dictionary reader: an h
                                        // number while isHerbewBible is false, or a g number while
                                        // it is true. Other taps open the number with the layout's
                                        // HebrewSettings and GreekSettings.
                                        boolean isHerbrewText = (!dictionaryReaderSplitViewFragment.isHerbewBible) && (strongNumberText.startsWith("h") ||
                                                strongNumberText.startsWith("H"));
                                        boolean isGreekText = dictionaryReaderSplitViewFragment.isHerbewBible && (strongNumberText.startsWith("G")
                                                || strongNumberText.startsWith("g"));
                                        if (bookEntity.isResource()) {
                                            if (isGreekText || isHerbrewText) {
                                                return;
                                            }
                                        }
                                        fragment.showDictionaryText(strongNumberText, bibleLayoutPOJO.HebrewSettings, bibleLayoutPOJO.GreekSettings,
                                                biblePath, bookEntity.isResource());
                                    }
                                }, index, index + strongTextItem.strongNumber.trim().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                boolean isHerbrew = strongTextItem.strongNumber.trim().startsWith("h") || strongTextItem.strongNumber.trim
                                        ().startsWith("H");
                                // When the settings give no link color, the herbrew_text_color or
                                // greek_text_color resource is used, so strong-number links are
                                // colored either way.
                                if (isHerbrew ? herbrewSettingsPOJO.hasdictLinkHColor() : greekSettingsPOJO.hasdictLinkGColor()) {
                                    int color = isHerbrew ? herbrewSettingsPOJO.getdictLinkHColor() : greekSettingsPOJO.getdictLinkGColor();
                                    spannableString.setSpan(new ForegroundColorSpan(color), index, index + strongTextItem.strongNumber.trim()
                                            .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                } else {
                                    int strongTextColor = isHerbrew ? getResources().getColor(R.color.herbrew_text_color) : getResources().getColor(R
                                            .color.greek_text_color);
                                    spannableString.setSpan(new ForegroundColorSpan(strongTextColor), index, index + strongTextItem.strongNumber
                                            .trim().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                                boolean isSizeSet = isHerbrew ? herbrewSettingsPOJO.getDictLinkHFontSize() > 0 : greekSettingsPOJO.getDictLinkGFontSize
                                        () > 0;
                                if (isSizeSet) {
                                    int size = isHerbrew ? herbrewSettingsPOJO.getDictLinkHFontSize() : greekSettingsPOJO.getDictLinkGFontSize();
                                    spannableString.setSpan(new AbsoluteSizeSpan(size), index, index + strongTextItem.strongNumber.trim().length()
                                            , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return spannableString;
    }

    /**
     * Styling for alpha entries: the name font, color and size over the whole text, with settings
     * chosen by the first letter of the strongNumber passed in. Failures are swallowed.
     */
    private SpannableString applyNameSettings(SpannableString spannableString, String strongText, KeyNumPOJO keyNumPOJO) {
        try {
            boolean isHerbrew = strongText.trim().startsWith("h") || strongText.trim().startsWith("H");
            String fontPath = CommonUtils.getRORBibleLayoutFontsPath(biblePath);
            String fontName = isHerbrew ? herbrewSettingsPOJO.nameFontName : greekSettingsPOJO.nameFontName;
            fontName += ".ttf";
            Typeface font = Typeface.createFromFile(new File(fontPath, fontName));
            spannableString.setSpan(new CustomTypefaceSpan("", font), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (isHerbrew ? herbrewSettingsPOJO.hasNameFontColor() : greekSettingsPOJO.hasNameFontColor()) {
                int nameFontColor = isHerbrew ? herbrewSettingsPOJO.getNameFontColor() : greekSettingsPOJO.getNameFontColor();
                spannableString.setSpan(new ForegroundColorSpan(nameFontColor), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            boolean isSizeSet = isHerbrew ? herbrewSettingsPOJO.getNameFontSize() > 0 : greekSettingsPOJO.getNameFontSize() > 0;
            if (isSizeSet) {
                int size = isHerbrew ? herbrewSettingsPOJO.getNameFontSize() : greekSettingsPOJO.getNameFontSize();
                spannableString.setSpan(new AbsoluteSizeSpan(size), 0, spannableString.length(), Spannable
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {

        }
        return spannableString;
    }

    /**
     * Runs one parse: shows the dialog first, parses on a worker thread, then hides the dialog and
     * builds the page on the main thread.
     */
    private class ParserTask extends AsyncTask<Boolean, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            if (null != customProgressDialog && !customProgressDialog.isShowing()) {
                customProgressDialog.show();
            }
        }

        @Override
        protected String doInBackground(Boolean... params) {
            // Reads from the file held by the current dictionary reader fragment, starting at
            // strongNumber and passing CommonUtils.MAX_VERSE_COUNT; results arrive through
            // onStrongTextParsingDone.
            new StrongTextParser().loadStrongText(((BibleReaderFragment) homeActivity.getCurrentFragment()).dictionaryReaderFragment.file, strongNumber,
                    DictionaryInfiniteVerseFragmentSplitView.this, CommonUtils.MAX_VERSE_COUNT);
            return null;
        }

        protected void onPostExecute(String message) {
            super.onPostExecute(message);
            // Dismissing first lets loadChapterData start later parses. loadVerseData then lays
            // out the entries stored by the callback.
            if (null != customProgressDialog && customProgressDialog.isShowing()) {
                customProgressDialog.dismiss();
            }
            loadVerseData();
        }
    }
}
