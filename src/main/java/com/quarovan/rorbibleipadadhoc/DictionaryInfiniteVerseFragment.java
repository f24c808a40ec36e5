/*
 * Shows one page of a paged dictionary reader. A ParserTask fills chapterDataList through the
 * parser callback, and showData then puts the first entry in the left column. Each entry view
 * registers onGlobalLayout. After layout, that method checks whether the last entry fits on
 * screen. If it fits, the next entry is added. If not, the entry is trimmed to its visible lines,
 * and the cut-off text, the entry to go on with and key numbers are stored in the
 * DictionaryReaderFragment through setData for page currentPos + 1. When that page becomes
 * visible, setUserVisibleHint reads them back with getParserData and starts from there. The
 * get/apply helpers build styled text, choosing Hebrew or Greek font, color and size settings from
 * the reader fragment by an h/H prefix, and attach clickable reference and key-number links.
 */
package com.quarovan.rorbibleipadadhoc;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Layout;
import android.text.SpannableString;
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

import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.model.ChapterData;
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
import java.util.Iterator;

/**
 * Acts as its own layout listener, click listener for both columns and parser callback, so all
 * page state lives in the fields below and is changed from these callbacks on the main thread,
 * except the list swap done during parsing.
 */
public class DictionaryInfiniteVerseFragment extends Fragment implements UpdateableFragment, ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener, StrongTextParser.StrongTextListner {
    /**
     * Taken from the bundle; passed to CommonUtils to locate the .ttf font files and to the popups
     * opened from links.
     */
    private String biblePath;
    private BookEntity bookEntity;
    /**
     * Most recently built entry container; getText replaces it each time it runs, and callers
     * attach it to a column right after building it.
     */
    private LinearLayout currentBibleView;
    /**
     * Page index from the position argument; the handoff for the next page is written under
     * currentPos + 1 and read back under currentPos.
     */
    private int currentPos;
    private MyProgressDialog customProgressDialog;
    private DictionaryReaderFragment dictionaryReaderFragment;
    private HomeActivity homeActivity;
    /**
     * Set by update so the next handoff first removes any stored data for the following page;
     * cleared after each handoff.
     */
    private boolean isUpdate = false;
    private boolean isVisibleToUser = false;
    /**
     * Parsed entries in display order, replaced as a whole by onStrongTextParsingDone while
     * ParserTask runs and read after onPostExecute.
     */
    private ArrayList<KeyNumPOJO> chapterDataList = new ArrayList();
    private LinearLayout leftLayout;
    /**
     * Text cut off from the previous page's last entry; showData draws it first in the left
     * column, and onGlobalLayout fills it with this page's own overflow for the next page.
     */
    public String leftText = "";
    /**
     * Entry that the carried-over text belongs to, used to style it, link it and decide whether a
     * long press opens the dictionary popup.
     */
    public KeyNumPOJO nextVerseData;
    private String next_StrongNumber;
    private LinearLayout rightLayout;
    private View rootView;
    private String strongNumber;
    private String text;
    /**
     * 1-based counter of the entry being laid out, so the list index is viewIdLeft - 1; showData
     * resets both counters to 1.
     */
    private int viewIdLeft = 1;
    private int viewIdRight = 1;
    /**
     * While true, overflow is handed to the next page, and the right-column branches of
     * onGlobalLayout are skipped.
     */
    private boolean hideRightLayout = true;

    /**
     * Parses off the main thread with the progress dialog showing; the showing dialog is also what
     * loadChapterData checks to avoid starting a second parse.
     */
    private class ParserTask extends AsyncTask<Boolean, String, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            if (DictionaryInfiniteVerseFragment.this.customProgressDialog != null && !DictionaryInfiniteVerseFragment.this.customProgressDialog.isShowing()) {
                DictionaryInfiniteVerseFragment.this.customProgressDialog.show();
            }
        }

        /**
         * Reads from the reader fragment's file starting at strongNumber, up to
         * CommonUtils.MAX_VERSE_COUNT entries; results come back through onStrongTextParsingDone
         * on this fragment, so the task returns null.
         */
        protected String doInBackground(Boolean... params) {
            StrongTextParser task = new StrongTextParser();
            task.loadStrongText(DictionaryInfiniteVerseFragment.this.dictionaryReaderFragment.file, DictionaryInfiniteVerseFragment.this.strongNumber, DictionaryInfiniteVerseFragment.this, CommonUtils.MAX_VERSE_COUNT);
            return null;
        }

        protected void onPostExecute(String data) {
            super.onPostExecute(data);
            if (DictionaryInfiniteVerseFragment.this.customProgressDialog != null && DictionaryInfiniteVerseFragment.this.customProgressDialog.isShowing()) {
                // Dismissing here lets the guard in loadChapterData accept the next load request.
                DictionaryInfiniteVerseFragment.this.customProgressDialog.dismiss();
            }
            DictionaryInfiniteVerseFragment.this.loadVerseData();
        }
    }

    /**
     * Drops all parsed and carried-over state and parses again from the current strongNumber; the
     * flag makes the next handoff replace, not keep, stored data for the following page.
     */
    public void update(UpdateData data) {
        this.isUpdate = true;
        this.chapterDataList.clear();
        this.leftText = "";
        this.nextVerseData = null;
        this.next_StrongNumber = "";
        loadChapterData();
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the activity to be a HomeActivity whose current fragment is a
        // DictionaryReaderFragment; either cast throws a ClassCastException otherwise.
        this.homeActivity = (HomeActivity) getActivity();
        this.dictionaryReaderFragment = (DictionaryReaderFragment) this.homeActivity.getCurrentFragment();
        // Creates the dialog and at once dismisses it if it is showing, so the same instance
        // exists hidden and ParserTask can show it later.
        this.customProgressDialog = MyProgressDialog.show(this.homeActivity, null, null, false, true, null);
        if (!(this.customProgressDialog == null || !this.customProgressDialog.isShowing() || this.customProgressDialog == null)) {
            this.customProgressDialog.dismiss();
        }
        getBundleData();
        this.text = String.valueOf(this.currentPos);
    }

    /**
     * Arguments must be set, since getInt is called on them directly. strongNumber is set only
     * when the key is present, so a page built without it gets its key number later from the
     * handoff in setUserVisibleHint.
     */
    private void getBundleData() {
        Bundle args = getArguments();
        this.currentPos = args.getInt("position");
        this.bookEntity = (BookEntity) args.getSerializable("BUNDLE_BOOK_ENTITY");
        this.biblePath = args.getString("BUNDLE_SELECTED_DICTIONARY_FILE_PATH");
        if (args.containsKey("BUNDLE_STRONG_NUMBER")) {
            this.strongNumber = args.getString("BUNDLE_STRONG_NUMBER");
        }
    }

    public String getDisplayText() {
        return this.text;
    }

    public int getPosition() {
        return this.currentPos;
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = loadVerseView(inflater, container);
        return this.rootView;
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // First creation parses only when a key number came in the arguments. If entries already
        // exist because the view was recreated, the columns are emptied; setUserVisibleHint then
        // sees an empty left column and redraws.
        if (this.chapterDataList.isEmpty()) {
            if (!TextUtils.isEmpty(this.strongNumber)) {
                loadChapterData();
            }
        } else {
            if (this.leftLayout != null) {
                this.leftLayout.removeAllViews();
            }
            if (this.rightLayout != null) {
                this.rightLayout.removeAllViews();
            }
        }
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Acts only once the view exists; a page with no stored handoff data is left unchanged.
        if (isVisibleToUser && this.rootView != null) {
            DictionaryReaderFragment.ParserData parserData = ((DictionaryReaderFragment) this.homeActivity.getCurrentFragment()).getParserData(this.currentPos);
            if (parserData == null) {
                return;
            }
            // No entries yet: start from the key number and cut-off text the previous page handed
            // over, then parse.
            if (this.chapterDataList.isEmpty()) {
                getNextPageDetails(parserData);
                loadChapterData();
            } else if (this.leftLayout == null || this.leftLayout.getChildCount() == 0) {
                getPreviousPageDetails(parserData);
                loadVerseData();
            } else {
                handleChapterData();
            }
        }
    }

    @Override
    public void onStrongTextParsingDone(ArrayList<KeyNumPOJO> bibleStrongTextList, ArrayList<String> souceStrongId, String previous_strong_id, String current_strong_id, String next_strong_id) {
        // Copies the list so later changes to the parser's own list do not reach this page; the id
        // parameters are not stored.
        this.chapterDataList = new ArrayList<>(bibleStrongTextList);
    }

    /**
     * Copies the handoff into this page: parsing starts at next_strongNumber, and the carried-over
     * entry is previousVerseData when set, else nextVerseData.
     */
    private void getNextPageDetails(DictionaryReaderFragment.ParserData parserData) {
        this.strongNumber = parserData.next_strongNumber;
        this.next_StrongNumber = "";
        this.leftText = parserData.leftText;
        this.nextVerseData = parserData.previousVerseData == null ? parserData.nextVerseData : parserData.previousVerseData;
    }

    /**
     * Same as getNextPageDetails, except that strongNumber falls back to the handoff's own
     * strongNumber when next_strongNumber is null.
     */
    private void getPreviousPageDetails(DictionaryReaderFragment.ParserData parserData) {
        String str = "";
        this.strongNumber = parserData.next_strongNumber == null ? parserData.strongNumber : parserData.next_strongNumber;
        this.next_StrongNumber = str;
        this.leftText = parserData.leftText;
        this.nextVerseData = parserData.previousVerseData == null ? parserData.nextVerseData : parserData.previousVerseData;
    }

    private void loadChapterData() {
        // A showing dialog means a ParserTask is between onPreExecute and onPostExecute, so a
        // second parse is not started.
        if (this.customProgressDialog != null && this.customProgressDialog.isShowing()) {
            return;
        }
        // THREAD_POOL_EXECUTOR lets this parse run alongside other AsyncTasks, such as those of
        // neighboring pages, instead of queueing on the default serial executor.
        new ParserTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Boolean[0]);
    }

    private void loadVerseData() {
        handleChapterData();
        showData();
    }

    private void handleChapterData() {
    }

    /**
     * Rebuilds the left column from scratch: first the optional carried-over text, then the entry
     * at viewIdLeft - 1. Later entries are added one per layout pass by onGlobalLayout, which is
     * registered by getText.
     */
    public void showData() {
        this.leftLayout = (LinearLayout) this.rootView.findViewById(R.id.leftLayout);
        this.leftLayout.setOnClickListener(this);
        this.leftLayout.removeAllViews();
        this.rightLayout = (LinearLayout) this.rootView.findViewById(R.id.rightLayout);
        this.rightLayout.setOnClickListener(this);
        this.rightLayout.removeAllViews();
        this.viewIdRight = 1;
        this.viewIdLeft = 1;
        // With no entries both columns stay empty and no layout listener is registered, so no
        // handoff is written.
        if (this.chapterDataList.isEmpty()) {
            return;
        }
        // The carry-over view gets the VERSE tag but no id and no layout listener; the entry built
        // next registers the listener.
        if (!TextUtils.isEmpty(this.leftText)) {
            this.currentBibleView = new LinearLayout(this.homeActivity);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height of its content.
            this.currentBibleView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            this.currentBibleView.setTag("VERSE");
            View view = LayoutInflater.from(this.homeActivity).inflate(R.layout.layout_reader_item, null);
            final TextView textView = (TextView) view.findViewById(R.id.txt_strongText);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            // Gravity 17 is Gravity.CENTER; entries with an alpha value are centered.
            if (!TextUtils.isEmpty(this.nextVerseData.alpha)) {
                textView.setGravity(17);
            }
            textView.setText(this.leftText);
            // Replaces the plain text just set with styled, linked text plus a trailing newline.
            setSpannableBibleText(textView, this.nextVerseData, this.leftText);
            if (this.nextVerseData.isStrongTextAvailable()) {
                textView.setOnLongClickListener(new View.OnLongClickListener() {
                    public boolean onLongClick(View view) {
                        ((DictionaryReaderFragment) DictionaryInfiniteVerseFragment.this.homeActivity.getCurrentFragment()).showDictionaryPopupWindow((View) view.getParent(), DictionaryInfiniteVerseFragment.this.homeActivity.touchX, DictionaryInfiniteVerseFragment.this.homeActivity.touchY, DictionaryInfiniteVerseFragment.this.nextVerseData, textView);
                        return true;
                    }
                });
            } else {
                textView.setOnLongClickListener(null);
            }
            this.currentBibleView.addView(view);
            this.leftLayout.addView(this.currentBibleView);
            // Cleared once drawn; setUserVisibleHint reloads both from the handoff when the page
            // must be redrawn.
            this.leftText = "";
            this.nextVerseData = null;
        }
        // Builds the entry at index viewIdLeft - 1 into currentBibleView; its layout listener
        // starts the fill loop.
        addBibleVerses(this.viewIdLeft);
        this.leftLayout.addView(this.currentBibleView);
    }

    public void onClick(View view) {
        // Visibility 0 is View.VISIBLE: a click on the left column, the text or the root closes
        // whichever of the search, chapter or history popups is open.
        if ((view.getId() == R.id.leftLayout || view.getId() == R.id.txt_bible_text || view.getId() == R.id.layoutRootView) && (this.homeActivity.search_popup_Layout.getVisibility() == 0 || this.homeActivity.chapter_popup_Layout.getVisibility() == 0 || this.homeActivity.history_popup_Layout.getVisibility() == 0)) {
            this.homeActivity.hideGrid();
        }
    }

    private View loadVerseView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dictionary_reader_viewpager_layout, container, false);
    }

    /**
     * Builds a full-width TextView showing text, the page index as a string, at size 30.
     */
    private View loadTextView() {
        TextView textView = new TextView(this.homeActivity);
        textView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        textView.setText(this.text);
        textView.setTextSize(30.0f);
        textView.setTextColor(-65536);
        return textView;
    }

    /**
     * Builds the entry at index viewIdLeft - 1 whatever the argument, for example index 0 when
     * viewIdLeft is 1, and leaves it in currentBibleView for the caller to attach.
     */
    private void addBibleVerses(int i) {
        getText(this.chapterDataList.get(this.viewIdLeft - 1), this.viewIdLeft - 1);
    }

    /**
     * Tests the last child of the column being filled, the right one if it has children, else the
     * left. It is true only when that child is VISIBLE, getLocalVisibleRect finds part of it
     * visible and getVisiblePercent gives exactly 100, meaning the whole entry is on screen.
     */
    private boolean isViewVisible() {
        LinearLayout view;
        if (this.rightLayout.getChildCount() > 0) {
            view = this.rightLayout;
        } else {
            view = this.leftLayout;
        }
        Rect scrollBounds = new Rect();
        view.getDrawingRect(scrollBounds);

        View viewToCheck = view.getChildAt(view.getChildCount() - 1);
        Rect bounds = new Rect();
        viewToCheck.getDrawingRect(bounds);

        int percent = getVisiblePercent(viewToCheck);
        return viewToCheck.getVisibility() == View.VISIBLE && viewToCheck.getLocalVisibleRect(scrollBounds) && percent == 100;
    }

    /**
     * Visible area over total area as a whole percent. A 1000x400 view with a 1000x300 visible
     * rect gives 300000 * 100 / 400000 = 75. Returns -1 when the view or an ancestor is not shown.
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

    public void onGlobalLayout() {
        TextView currentTextView;
        // Each call is one step of the fill loop: test the last entry, then add another entry or
        // write the handoff.
        if (!this.chapterDataList.isEmpty()) {
            boolean isViewVisible = isViewVisible();
            // removeOnGlobalLayoutListener exists from API 16, and older versions use the earlier
            // name. Removing first means only views added below, which register again through
            // getText, cause a further step.
            if (Build.VERSION.SDK_INT >= 16) {
                this.currentBibleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                this.currentBibleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
            String text = "";
            String lastRemainingText = "";

            // While the right column is empty, the entry under test is the left column's last
            // child.
            if (this.rightLayout.getChildCount() == 0) {
                View view = this.leftLayout.getChildAt(this.leftLayout.getChildCount() - 1);
                if (((String) view.getTag()).equalsIgnoreCase("VERSE")) {
                    String str = "";
                    try {
                        currentTextView = (TextView) view.findViewById(R.id.txt_strongText);
                        str = currentTextView.getText().toString().trim();
                        // Swaps the displayed text, which has a trailing newline, for the entry's
                        // full unstyled string so visible offsets index into it. view.getId() is
                        // the list index set by getText. The carry-over view has no id, so this
                        // lookup throws, the catch skips the rest, and lastRemainingText stays
                        // empty.
                        str = getStrongTextString(this.chapterDataList.get(view.getId()));

                        lastRemainingText = getVisibleText(currentTextView, str).trim();

                        // Nothing of the entry fits on screen, so it is handled as an entry that
                        // does not fit.
                        if (TextUtils.isEmpty(lastRemainingText)) {
                            isViewVisible = false;
                        }

                        currentTextView.setText(lastRemainingText);
                        // Restyles the trimmed text with the entry at viewIdLeft - 1, the one
                        // getText built last.
                        setSpannableBibleText(currentTextView, this.chapterDataList.get(this.viewIdLeft - 1), lastRemainingText);
                    } catch (Exception e) {

                    }

                    // Only part of the entry fits. For example, with a 120-character str whose
                    // trimmed visible part is 70 characters long, text = str.substring(70), the 50
                    // characters that go on the next page.
                    if (!TextUtils.isEmpty(lastRemainingText) && !lastRemainingText.trim().equalsIgnoreCase(str.trim())) {
                        if (this.rightLayout.getChildCount() == 0) {
                            text = str.substring(lastRemainingText.length());
                        }
                        isViewVisible = false;
                    }
                }
            }

            // The last entry fits: advance and add the next entry to the column being filled, and
            // its listener triggers the next step. When viewIdLeft - 1 reaches the list size, the
            // loop ends with nothing handed off.
            if (isViewVisible) {
                this.viewIdLeft++;
                if (this.viewIdLeft - 1 >= this.chapterDataList.size()) {
                    return;
                }
                if (this.rightLayout.getChildCount() > 0) {
                    this.viewIdRight++;
                    addBibleVerses(this.viewIdRight);
                    currentTextView = (TextView) this.currentBibleView.findViewById(R.id.txt_strongText);
                    // The right-column entry is styled again with the entry at the new viewIdLeft
                    // - 1 before it is attached.
                    KeyNumPOJO chapterData = (KeyNumPOJO) this.chapterDataList.get(this.viewIdLeft - 1);
                    currentTextView.setMovementMethod(LinkMovementMethod.getInstance());
                    setSpannableBibleText(currentTextView, chapterData, currentTextView.getText().toString());
                    this.rightLayout.addView(this.currentBibleView);
                } else {
                    addBibleVerses(this.viewIdLeft);
                    this.leftLayout.addView(this.currentBibleView);
                }
            } else if (this.hideRightLayout) {
                // Page full: write the handoff. leftText is the overflow computed above, or empty
                // when the whole entry did not fit.
                KeyNumPOJO currentVerseData = (KeyNumPOJO) this.chapterDataList.get(this.viewIdLeft - 1);
                this.leftText = text;
                // If the entry was only partly shown and another entry follows, next_StrongNumber
                // and nextVerseData name the following entry; the partly shown entry is still
                // passed as setData's last argument.
                if (!TextUtils.isEmpty(lastRemainingText) && !lastRemainingText.equalsIgnoreCase(getStrongTextString(currentVerseData)) && this.viewIdLeft < this.chapterDataList.size()) {
                    currentVerseData = (KeyNumPOJO) this.chapterDataList.get(this.viewIdLeft);
                }
                this.next_StrongNumber = currentVerseData.strongNumber;
                this.nextVerseData = currentVerseData;
                DictionaryReaderFragment parseFragment = (DictionaryReaderFragment) this.homeActivity.getCurrentFragment();
                int nextPage = this.currentPos + 1;
                // In update mode, stored data for the next page is removed before setData writes
                // new values for it.
                if (this.isUpdate && parseFragment.parserDataArrayList.get(nextPage) != null) {
                    parseFragment.parserDataArrayList.remove(nextPage);
                }
                parseFragment.setData(nextPage, this.leftText, this.nextVerseData, this.next_StrongNumber, this.strongNumber, (KeyNumPOJO) this.chapterDataList.get(this.viewIdLeft - 1));
                this.isUpdate = false;
            } else if (this.rightLayout.getChildCount() == 0) {
                this.viewIdRight = 1;
                addBibleVerses(this.viewIdRight);
                this.rightLayout.addView(this.currentBibleView);
                currentTextView = (TextView) this.currentBibleView.findViewById(R.id.txt_strongText);
                currentTextView.setMovementMethod(LinkMovementMethod.getInstance());
                currentTextView.setText(text);
                setSpannableBibleText(currentTextView, (KeyNumPOJO) this.chapterDataList.get(this.viewIdLeft - 1), text);
            } else {
                // Right column overflowed: trim its second-to-last child to visible lines, drop
                // the last child, then hand off. Any exception skips the handoff.
                try {
                    // The last child is the entry that did not fit; the child before it is the one
                    // that may be cut.
                    View view = this.rightLayout.getChildAt(this.rightLayout.getChildCount() - 2);
                    KeyNumPOJO prevChapterData = null;

                    if (((String) view.getTag()).equalsIgnoreCase("VERSE")) {
                        try {
                            TextView currentTextView1 = (TextView) view.findViewById(R.id.txt_strongText);
                            text = currentTextView1.getText().toString().trim();
                            prevChapterData = (KeyNumPOJO) this.chapterDataList.get(this.viewIdLeft - 1);

                            // Uses the entry's full string from its stored id so visible offsets
                            // line up; prevChapterData ends as that entry.
                            text = getStrongTextString((KeyNumPOJO) this.chapterDataList.get(view.getId()));
                            prevChapterData = (KeyNumPOJO) this.chapterDataList.get(view.getId());
                            lastRemainingText = getVisibleText(currentTextView1, text).trim();
                            currentTextView1.setText(lastRemainingText);

                            setSpannableBibleText(currentTextView1, prevChapterData, lastRemainingText);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                    this.rightLayout.removeViewAt(this.rightLayout.getChildCount() - 1);
                    // Index viewIdLeft - 2 is the entry before the current one; when viewIdLeft is
                    // 1 the index is -1, get throws, and the outer catch skips the handoff.
                    this.next_StrongNumber = ((KeyNumPOJO) this.chapterDataList.get(this.viewIdLeft - 2)).strongNumber;
                    if (!(TextUtils.isEmpty(lastRemainingText) || lastRemainingText.equalsIgnoreCase(text))) {
                        // Cut the remainder at the shorter length: with text of 80 characters and
                        // lastRemainingText of 50, leftText = text.substring(50), the last 30
                        // characters.
                        int minLength = lastRemainingText.length() > text.length() ? text.length() : lastRemainingText.length();
                        this.leftText = text.substring(minLength);
                        this.nextVerseData = prevChapterData;
                    }
                    DictionaryReaderFragment parseFragment = (DictionaryReaderFragment) this.homeActivity.getCurrentFragment();
                    int nextPage = this.currentPos + 1;
                    if (this.isUpdate && parseFragment.parserDataArrayList.get(nextPage) != null) {
                        parseFragment.parserDataArrayList.remove(nextPage);
                    }
                    parseFragment.setData(nextPage, this.leftText, this.nextVerseData, this.next_StrongNumber, this.strongNumber, null);
                    this.isUpdate = false;
                } catch (Exception e2) {

                }
            }
        }
    }

    /**
     * Builds one VERSE container whose id is the entry's list index, so onGlobalLayout can find
     * the entry again, and registers this fragment as layout listener on the inflated item. It
     * also records the entry's key in next_StrongNumber.
     */
    private View getText(KeyNumPOJO currentVerseData, int position) {
        this.next_StrongNumber = currentVerseData.strongNumber;
        this.currentBibleView = new LinearLayout(this.homeActivity);
        this.currentBibleView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        this.currentBibleView.setId(position);
        this.currentBibleView.setTag("VERSE");
        View view = LayoutInflater.from(this.homeActivity).inflate(R.layout.layout_reader_item, null);
        final TextView textView = (TextView) view.findViewById(R.id.txt_strongText);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        if (!TextUtils.isEmpty(currentVerseData.alpha)) {
            textView.setGravity(17);
        }
        textView.setText(getStrongText(currentVerseData));
        // Only entries that report strong text open the dictionary popup on a long press, at the
        // last touch point stored by HomeActivity.
        if (currentVerseData.isStrongTextAvailable()) {
            textView.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View view) {
                    ((DictionaryReaderFragment) DictionaryInfiniteVerseFragment.this.homeActivity.getCurrentFragment()).showDictionaryPopupWindow((View) view.getParent(), DictionaryInfiniteVerseFragment.this.homeActivity.touchX, DictionaryInfiniteVerseFragment.this.homeActivity.touchY, currentVerseData, textView);
                    return true;
                }
            });
        } else {
            textView.setOnLongClickListener(null);
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
        this.currentBibleView.addView(view);
        return this.currentBibleView;
    }

    /**
     * The trailing newline makes the displayed text one character longer than strongTextStr.
     */
    private void setSpannableBibleText(TextView textView, KeyNumPOJO chapterData, String strongTextStr) {
        textView.setText(getStrongText(chapterData, strongTextStr));
        textView.append("\n");
    }

    /**
     * -1 is Activity.RESULT_OK: opens a ChapterViewFragment for the asset path and title returned
     * in data, which must not be null in that case.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1) {
            ChapterViewFragment chapterViewFragment = new ChapterViewFragment();
            Bundle args = new Bundle();
            args.putString("BUNDLE_BIBLE_PRODUCT_ID", this.homeActivity.getSelectedBibleID());
            args.putString("BUNDLE_ASSET_FILE_PATH", data.getStringExtra("BUNDLE_ASSET_FILE_PATH"));
            args.putString("BUNDLE_BOOK_TITLE", data.getStringExtra("BUNDLE_BOOK_TITLE"));
            chapterViewFragment.setArguments(args);
            this.homeActivity.hideBackIcon(false);
            this.homeActivity.showFragmentWithAdd(chapterViewFragment, true);
        }
    }

    /**
     * alpha, when set, is the whole string. Otherwise it is key text, then a space and langWord,
     * then a space and phon, then each non-empty meaning followed by two newlines, with no gap
     * before the first meaning. Example: "K", "w", "p" and meanings "a", "b" give "K w
     * pa\n\nb\n\n".
     */
    private String getStrongTextString(KeyNumPOJO chapterData) {
        StringBuilder strongTextBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(chapterData.alpha)) {
            return chapterData.alpha;
        }
        strongTextBuilder.append(chapterData.strongNumberText);
        if (!TextUtils.isEmpty(chapterData.langWord)) {
            strongTextBuilder.append(" ");
            strongTextBuilder.append(chapterData.langWord.trim());
        }
        if (!TextUtils.isEmpty(chapterData.phon)) {
            strongTextBuilder.append(" ");
            strongTextBuilder.append(chapterData.phon.trim());
        }
        StringBuilder meaningBuilder = new StringBuilder();
        Iterator it = chapterData.meaningsList.iterator();
        while (it.hasNext()) {
            MeaningPOJO meaningPOJO = (MeaningPOJO) it.next();
            if (!TextUtils.isEmpty(meaningPOJO.meaningText)) {
                meaningBuilder.append(meaningPOJO.meaningText.trim());
                meaningBuilder.append("\n");
                meaningBuilder.append("\n");
            }
        }
        strongTextBuilder.append(meaningBuilder);
        return strongTextBuilder.toString();
    }

    /**
     * Styles a given piece of an entry, such as its visible or cut-off part. Each span is placed
     * by searching this piece, so anything not present in it gets no styling.
     */
    private SpannableString getStrongText(KeyNumPOJO chapterData, String strongTextStr) {
        if (!TextUtils.isEmpty(chapterData.alpha)) {
            return applyNameSettings(new SpannableString(strongTextStr), chapterData.strongNumber, chapterData);
        }
        StringBuilder meaningBuilder = new StringBuilder();
        Iterator it = chapterData.meaningsList.iterator();
        while (it.hasNext()) {
            MeaningPOJO meaningPOJO = (MeaningPOJO) it.next();
            if (!TextUtils.isEmpty(meaningPOJO.meaningText)) {
                meaningBuilder.append(meaningPOJO.meaningText.trim());
                meaningBuilder.append("\n");
                meaningBuilder.append("\n");
            }
        }
        StringBuilder textToPlot = new StringBuilder();
        textToPlot.append(strongTextStr);

        SpannableString word = new SpannableString(textToPlot.toString());
        // applyMeaningTextSettings spans the whole string, so the meaning style is the base and
        // the narrower spans below are laid over their parts.
        word = applyMeaningTextSettings(word, textToPlot.toString(), meaningBuilder.toString());

        word = applyPhoneSettings(word, textToPlot.toString(), chapterData.phon);

        word = applyStrongTextSettings(word, textToPlot.toString(), chapterData);
        word = applyLangWordSettings(word, textToPlot.toString(), chapterData.langWord);

        // Links come last, after all font, color and size spans.
        return applyLinkSettings(chapterData, textToPlot.toString(), word);
    }

    /**
     * Same styling as the overload above, but applied to the entry's complete string from
     * getStrongTextString.
     */
    private SpannableString getStrongText(KeyNumPOJO chapterData) {
        String str = getStrongTextString(chapterData);
        if (!TextUtils.isEmpty(chapterData.alpha)) {
            return applyNameSettings(new SpannableString(str), chapterData.strongNumber, chapterData);
        }
        StringBuilder meaningBuilder = new StringBuilder();
        Iterator it = chapterData.meaningsList.iterator();
        while (it.hasNext()) {
            MeaningPOJO meaningPOJO = (MeaningPOJO) it.next();
            if (!TextUtils.isEmpty(meaningPOJO.meaningText)) {
                meaningBuilder.append(meaningPOJO.meaningText.trim());
                meaningBuilder.append("\n");
                meaningBuilder.append("\n");
            }
        }
        SpannableString word = new SpannableString(str);
        word = applyMeaningTextSettings(word, str.toString(), meaningBuilder.toString());
        word = applyPhoneSettings(word, str.toString(), chapterData.phon);
        word = applyStrongTextSettings(word, str.toString(), chapterData);
        word = applyLangWordSettings(word, str.toString(), chapterData.langWord);
        return applyLinkSettings(chapterData, str.toString(), word);
    }

    /**
     * Puts phon font, optional color, italic (StyleSpan 2) and optional size on the first
     * occurrence of the trimmed phon. If phon is null or not found, indexOf gives -1 or the call
     * throws, the catch ends the method, and word is returned without phon styling.
     */
    private SpannableString applyPhoneSettings(SpannableString word, String strongNumText, String phonText) {
        Typeface externalFont;
        try {
            // The language is taken from the first character of the styled text, not from the
            // entry's key number.
            boolean isHerbew = strongNumText.trim().startsWith("h") || strongNumText.trim().startsWith("H");
            int index1 = strongNumText.indexOf(phonText.trim());
            String fontPath = CommonUtils.getRORBibleLayoutFontsPath(this.biblePath);
            String fontName = isHerbew ? this.dictionaryReaderFragment.herbrewSettingsPOJO.phonFontName : this.dictionaryReaderFragment.greekSettingsPOJO.phonFontName;
            externalFont = Typeface.createFromFile(new File(fontPath, fontName + ".ttf"));
            // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, used for every span here, so text typed
            // at either edge would not extend the span.
            word.setSpan(new CustomTypefaceSpan("", externalFont, true), index1, phonText.trim().length() + index1, 33);

            if (isHerbew ? this.dictionaryReaderFragment.herbrewSettingsPOJO.hasPhonColor() : this.dictionaryReaderFragment.greekSettingsPOJO.hasPhonColor()) {
                word.setSpan(new ForegroundColorSpan(isHerbew ? this.dictionaryReaderFragment.herbrewSettingsPOJO.getPhonColor() : this.dictionaryReaderFragment.greekSettingsPOJO.getPhonColor()), index1, phonText.trim().length() + index1, 33);
            }
            word.setSpan(new StyleSpan(2), index1, phonText.trim().length() + index1, 33);
            if (isHerbew ? this.dictionaryReaderFragment.herbrewSettingsPOJO.getPhonFontSize() > 0 : this.dictionaryReaderFragment.greekSettingsPOJO.getPhonFontSize() > 0) {
                word.setSpan(new AbsoluteSizeSpan(isHerbew ? this.dictionaryReaderFragment.herbrewSettingsPOJO.getPhonFontSize() : this.dictionaryReaderFragment.greekSettingsPOJO.getPhonFontSize()), index1, phonText.trim().length() + index1, 33);
            }
        } catch (Exception e) {
        }
        return word;
    }

    /**
     * Makes every occurrence of the key-number text bold (StyleSpan 1) and gives it the key-number
     * font, plus color and size when set. The language comes from strongNumber's prefix, and one
     * exception stops styling for the remaining occurrences.
     */
    private SpannableString applyStrongTextSettings(SpannableString word, String strongNumText, KeyNumPOJO strongtextItem) {
        try {
            Iterator it = CommonUtils.getOccurances(strongNumText, strongtextItem.strongNumberText.trim()).iterator();
            while (it.hasNext()) {
                int startSpan = ((Integer) it.next()).intValue();
                word.setSpan(new StyleSpan(1), startSpan, strongtextItem.strongNumberText.trim().length() + startSpan, 33);

                boolean isHerbew = strongtextItem.strongNumber.startsWith("h") || strongtextItem.strongNumber.startsWith("H");

                String keynumFontName = isHerbew ? this.dictionaryReaderFragment.herbrewSettingsPOJO.keynumFontName : this.dictionaryReaderFragment.greekSettingsPOJO.keynumFontName;
                String fontPath = CommonUtils.getRORBibleLayoutFontsPath(this.biblePath);
                Typeface externalFont = Typeface.createFromFile(new File(fontPath, keynumFontName + ".ttf"));
                word.setSpan(new CustomTypefaceSpan("", externalFont), startSpan, strongtextItem.strongNumberText.trim().length() + startSpan, 33);

                if (isHerbew ? this.dictionaryReaderFragment.herbrewSettingsPOJO.hasKeyNumColor() : this.dictionaryReaderFragment.greekSettingsPOJO.hasKeyNumColor()) {
                    word.setSpan(new ForegroundColorSpan(isHerbew ? this.dictionaryReaderFragment.herbrewSettingsPOJO.getKeyNumColor() : this.dictionaryReaderFragment.greekSettingsPOJO.getKeyNumColor()), startSpan, strongtextItem.strongNumberText.trim().length() + startSpan, 33);
                }
                if (isHerbew ? this.dictionaryReaderFragment.herbrewSettingsPOJO.getKeyNumFontSize() > 0 : this.dictionaryReaderFragment.greekSettingsPOJO.getKeyNumFontSize() > 0) {
                    word.setSpan(new AbsoluteSizeSpan(isHerbew ? this.dictionaryReaderFragment.herbrewSettingsPOJO.getKeyNumFontSize() : this.dictionaryReaderFragment.greekSettingsPOJO.getKeyNumFontSize()), startSpan, strongtextItem.strongNumberText.trim().length() + startSpan, 33);
                }
            }
        } catch (Exception e) {
        }
        return word;
    }

    /**
     * Gives the whole string the meaning font and, when configured, meaning color and size; the
     * meaningText argument does not affect the range.
     */
    private SpannableString applyMeaningTextSettings(SpannableString word, String strongNumText, String meaningText) {
        try {
            boolean isHerbew = strongNumText.trim().startsWith("h") || strongNumText.trim().startsWith("H");

            String fontPath = CommonUtils.getRORBibleLayoutFontsPath(this.biblePath);
            String fontName = isHerbew ? this.dictionaryReaderFragment.herbrewSettingsPOJO.meaningFontName : this.dictionaryReaderFragment.greekSettingsPOJO.meaningFontName;
            Typeface externalFont = Typeface.createFromFile(new File(fontPath, fontName + ".ttf"));
            word.setSpan(new CustomTypefaceSpan("", externalFont), 0, word.length(), 33);

            if (isHerbew ? this.dictionaryReaderFragment.herbrewSettingsPOJO.hasMeaningColor() : this.dictionaryReaderFragment.greekSettingsPOJO.hasMeaningColor()) {
                word.setSpan(new ForegroundColorSpan(isHerbew ? this.dictionaryReaderFragment.herbrewSettingsPOJO.getMeaningColor() : this.dictionaryReaderFragment.greekSettingsPOJO.getMeaningColor()), 0, word.length(), 33);
            }
            if (isHerbew ? this.dictionaryReaderFragment.herbrewSettingsPOJO.getMeaningFontSize() > 0 : this.dictionaryReaderFragment.greekSettingsPOJO.getMeaningFontSize() > 0) {
                word.setSpan(new AbsoluteSizeSpan(isHerbew ? this.dictionaryReaderFragment.herbrewSettingsPOJO.getMeaningFontSize() : this.dictionaryReaderFragment.greekSettingsPOJO.getMeaningFontSize()), 0, word.length(), 33);
            }
        } catch (Exception e) {
        }
        return word;
    }

    /**
     * Bolds and styles only the first occurrence of the trimmed langWord; a missing or null
     * langWord ends the method through the catch.
     */
    private SpannableString applyLangWordSettings(SpannableString word, String strongNumText, String langWord) {
        try {
            boolean isHerbew = strongNumText.trim().startsWith("h") || strongNumText.trim().startsWith("H");

            int index1 = strongNumText.indexOf(langWord.trim());
            word.setSpan(new StyleSpan(1), index1, langWord.trim().length() + index1, 33);

            String fontPath = CommonUtils.getRORBibleLayoutFontsPath(this.biblePath);
            String fontName = isHerbew ? this.dictionaryReaderFragment.herbrewSettingsPOJO.langWordFontName : this.dictionaryReaderFragment.greekSettingsPOJO.langWordFontName;
            Typeface externalFont = Typeface.createFromFile(new File(fontPath, fontName + ".ttf"));
            word.setSpan(new CustomTypefaceSpan("", externalFont), index1, langWord.trim().length() + index1, 33);

            if (isHerbew ? this.dictionaryReaderFragment.herbrewSettingsPOJO.hasLangWordColor() : this.dictionaryReaderFragment.greekSettingsPOJO.hasLangWordColor()) {
                word.setSpan(new ForegroundColorSpan(isHerbew ? this.dictionaryReaderFragment.herbrewSettingsPOJO.getLangWordColor() : this.dictionaryReaderFragment.greekSettingsPOJO.getLangWordColor()), index1, langWord.trim().length() + index1, 33);
            }
            if (isHerbew ? this.dictionaryReaderFragment.herbrewSettingsPOJO.getLangWordFontSize() > 0 : this.dictionaryReaderFragment.greekSettingsPOJO.getLangWordFontSize() > 0) {
                word.setSpan(new AbsoluteSizeSpan(isHerbew ? this.dictionaryReaderFragment.herbrewSettingsPOJO.getLangWordFontSize() : this.dictionaryReaderFragment.greekSettingsPOJO.getLangWordFontSize()), index1, langWord.trim().length() + index1, 33);
            }
        } catch (Exception e) {
        }
        return word;
    }

    /**
     * For each meaning's linked items, makes every occurrence of the item's bible location and key
     * number clickable and styled. Each item has its own try, so a failing item does not stop the
     * others.
     */
    private SpannableString applyLinkSettings(KeyNumPOJO chapterData, String strongNumText, SpannableString word) {
        Iterator it = chapterData.meaningsList.iterator();
        while (it.hasNext()) {
            MeaningPOJO meaningPOJO = (MeaningPOJO) it.next();
            if (meaningPOJO.strongTextItemsList != null && !meaningPOJO.strongTextItemsList.isEmpty()) {
                Iterator it2 = meaningPOJO.strongTextItemsList.iterator();
                while (it2.hasNext()) {
                    final StrongTextItem item = (StrongTextItem) it2.next();
                    try {
                        Iterator it3;
                        Iterator it4;
                        ArrayList<Integer> occurances = new ArrayList();
                        // Blank locations get no occurrences; each occurrence opens the bible text
                        // popup for the entry's key and that location.
                        if (!(TextUtils.isEmpty(item.bibleLocation) || TextUtils.isEmpty(item.bibleLocation.trim()))) {
                            occurances = CommonUtils.getOccurances(strongNumText, item.bibleLocation.trim());
                        }
                        it3 = occurances.iterator();
                        while (it3.hasNext()) {
                            int startSpan = ((Integer) it3.next()).intValue();
                            word.setSpan(new ClickableSpan() {
                                public void onClick(View widget) {
                                    DictionaryInfiniteVerseFragment.this.homeActivity.showStrongBibleTextPopup(chapterData.strongNumber, item.bibleLocation.trim(), DictionaryInfiniteVerseFragment.this.bookEntity, DictionaryInfiniteVerseFragment.this.dictionaryReaderFragment.herbrewSettingsPOJO, DictionaryInfiniteVerseFragment.this.dictionaryReaderFragment.greekSettingsPOJO, DictionaryInfiniteVerseFragment.this.biblePath);
                                }
                            }, startSpan, item.bibleLocation.trim().length() + startSpan, 33);
                            word.setSpan(new StyleSpan(1), startSpan, item.bibleLocation.trim().length() + startSpan, 33);
                            // Link color, size and font follow the item's own key-number language,
                            // not the entry's.
                            boolean isHerbew = item.strongNumber.trim().startsWith("h") || item.strongNumber.trim().startsWith("H");

                            if (isHerbew ? this.dictionaryReaderFragment.herbrewSettingsPOJO.hasDictBLinkColor() : this.dictionaryReaderFragment.greekSettingsPOJO.hasDictBLinkColor()) {
                                int bibleLinkColor;
                                if (isHerbew) {
                                    bibleLinkColor = this.dictionaryReaderFragment.herbrewSettingsPOJO.getDictBLinkColor();
                                } else {
                                    bibleLinkColor = this.dictionaryReaderFragment.greekSettingsPOJO.getDictBLinkColor();
                                }
                                word.setSpan(new ForegroundColorSpan(bibleLinkColor), startSpan, item.bibleLocation.trim().length() + startSpan, 33);
                            }
                            if (isHerbew ? this.dictionaryReaderFragment.herbrewSettingsPOJO.getDictLinkBFontSize() > 0 : this.dictionaryReaderFragment.greekSettingsPOJO.getDictLinkBFontSize() > 0) {
                                word.setSpan(new AbsoluteSizeSpan(isHerbew ? this.dictionaryReaderFragment.herbrewSettingsPOJO.getDictLinkBFontSize() : this.dictionaryReaderFragment.greekSettingsPOJO.getDictLinkBFontSize()), startSpan, item.bibleLocation.trim().length() + startSpan, 33);
                            }

                            String fontPath = CommonUtils.getRORBibleLayoutFontsPath(this.biblePath);
                            String fontName = isHerbew ? this.dictionaryReaderFragment.herbrewSettingsPOJO.dictLinkBFontName : this.dictionaryReaderFragment.greekSettingsPOJO.dictLinkBFontName;
                            Typeface externalFont = Typeface.createFromFile(new File(fontPath, fontName + ".ttf"));
                            word.setSpan(new CustomTypefaceSpan("", externalFont), startSpan, item.bibleLocation.trim().length() + startSpan, 33);
                        }
                        ArrayList<Integer> occurances1 = new ArrayList();
                        if (!(TextUtils.isEmpty(item.strongNumber) || TextUtils.isEmpty(item.strongNumber.trim()))) {
                            occurances1 = CommonUtils.getOccurances(strongNumText, item.strongNumber.trim());
                        }
                        it4 = occurances1.iterator();
                        while (it4.hasNext()) {
                            final int startSpan1 = ((Integer) it4.next()).intValue();
                            word.setSpan(new ClickableSpan() {
                                public void onClick(View widget) {
                                    boolean hebrew;
                                    boolean greek;
                                    String keyNumber = item.strongNumber.trim();
                                    // hebrew is true only for an h/H key in a non-Hebrew bible,
                                    // and greek only for a g/G key in a Hebrew bible.
                                    if (DictionaryInfiniteVerseFragment.this.dictionaryReaderFragment.isHerbewBible || (!keyNumber.startsWith("h") && !keyNumber.startsWith("H"))) {
                                        hebrew = false;
                                    } else {
                                        hebrew = true;
                                    }
                                    if (DictionaryInfiniteVerseFragment.this.dictionaryReaderFragment.isHerbewBible && (keyNumber.startsWith("G") || keyNumber.startsWith("g"))) {
                                        greek = true;
                                    } else {
                                        greek = false;
                                    }
                                    // For a resource book, a key from the other language (either
                                    // flag true) opens nothing; in all other cases it opens the
                                    // dictionary popup.
                                    if (!DictionaryInfiniteVerseFragment.this.bookEntity.isResource() || (!hebrew && !greek)) {
                                        DictionaryInfiniteVerseFragment.this.homeActivity.showDictionaryTextPopupView(keyNumber, DictionaryInfiniteVerseFragment.this.dictionaryReaderFragment.bibleLayoutPOJO, DictionaryInfiniteVerseFragment.this.biblePath, DictionaryInfiniteVerseFragment.this.bookEntity);
                                    }
                                }
                            }, startSpan1, item.strongNumber.trim().length() + startSpan1, 33);
                            boolean isHerbew1;
                            int frontColor;
                            if (item.strongNumber.trim().startsWith("h") || item.strongNumber.trim().startsWith("H")) {
                                isHerbew1 = true;
                            } else {
                                isHerbew1 = false;
                            }

                            // With no configured link color, the app's fixed Hebrew or Greek text
                            // color is used, so key-number links are always colored.
                            if (isHerbew1 ? this.dictionaryReaderFragment.herbrewSettingsPOJO.hasdictLinkHColor() : this.dictionaryReaderFragment.greekSettingsPOJO.hasdictLinkGColor()) {
                                if (isHerbew1) {
                                    frontColor = this.dictionaryReaderFragment.herbrewSettingsPOJO.getdictLinkHColor();
                                } else {
                                    frontColor = this.dictionaryReaderFragment.greekSettingsPOJO.getdictLinkGColor();
                                }
                                word.setSpan(new ForegroundColorSpan(frontColor), startSpan1, item.strongNumber.trim().length() + startSpan1, 33);
                            } else {
                                word.setSpan(new ForegroundColorSpan(isHerbew1 ? getResources().getColor(R.color.herbrew_text_color) : getResources().getColor(R.color.greek_text_color)), startSpan1, item.strongNumber.trim().length() + startSpan1, 33);
                            }
                            if (isHerbew1 ? this.dictionaryReaderFragment.herbrewSettingsPOJO.getDictLinkHFontSize() > 0 : this.dictionaryReaderFragment.greekSettingsPOJO.getDictLinkGFontSize() > 0) {
                                int fontSize;
                                if (isHerbew1) {
                                    fontSize = this.dictionaryReaderFragment.herbrewSettingsPOJO.getDictLinkHFontSize();
                                } else {
                                    fontSize = this.dictionaryReaderFragment.greekSettingsPOJO.getDictLinkGFontSize();
                                }
                                word.setSpan(new AbsoluteSizeSpan(fontSize), startSpan1, item.strongNumber.trim().length() + startSpan1, 33);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        return word;
    }

    /**
     * Used for entries with an alpha value: the whole string gets the name font and, when
     * configured, name color and size, with the language from the entry's strongNumber prefix.
     */
    private SpannableString applyNameSettings(SpannableString word, String strongNumText, KeyNumPOJO numPojo) {
        try {
            boolean isHerbew = strongNumText.trim().startsWith("h") || strongNumText.trim().startsWith("H");
            String fontPath = CommonUtils.getRORBibleLayoutFontsPath(this.biblePath);
            String fontName = isHerbew ? this.dictionaryReaderFragment.herbrewSettingsPOJO.nameFontName : this.dictionaryReaderFragment.greekSettingsPOJO.nameFontName;
            Typeface externalFont = Typeface.createFromFile(new File(fontPath, fontName + ".ttf"));
            word.setSpan(new CustomTypefaceSpan("", externalFont), 0, word.length(), 33);

            if (isHerbew ? this.dictionaryReaderFragment.herbrewSettingsPOJO.hasNameFontColor() : this.dictionaryReaderFragment.greekSettingsPOJO.hasNameFontColor()) {
                word.setSpan(new ForegroundColorSpan(isHerbew ? this.dictionaryReaderFragment.herbrewSettingsPOJO.getNameFontColor() : this.dictionaryReaderFragment.greekSettingsPOJO.getNameFontColor()), 0, word.length(), 33);
            }
            if (isHerbew ? this.dictionaryReaderFragment.herbrewSettingsPOJO.getNameFontSize() > 0 : this.dictionaryReaderFragment.greekSettingsPOJO.getNameFontSize() > 0) {
                word.setSpan(new AbsoluteSizeSpan(isHerbew ? this.dictionaryReaderFragment.herbrewSettingsPOJO.getNameFontSize() : this.dictionaryReaderFragment.greekSettingsPOJO.getNameFontSize()), 0, word.length(), 33);
            }
        } catch (Exception e) {
        }
        return word;
    }

    private SpannableString updateRefernces(ChapterData chapterData, String strongNumberText) {
        return null;
    }

    // Returns the part of strongText that falls on the fully visible lines of textView.
    private String getVisibleText(TextView textView, String strongText) {
        int viewableHeight = textView.getHeight();
        int visibleTop = textView.getScrollY();
        Layout layout = textView.getLayout();
        int visibleStartline = layout.getLineForVertical(visibleTop);
        int visibleEndline = layout.getLineForVertical(viewableHeight + visibleTop);

        if (textView.getHeight() < layout.getLineBottom(visibleEndline)) {
            visibleEndline--;
        }

        int startoffest = textView.getLayout().getLineStart(visibleStartline);
        int endOffset = textView.getLayout().getLineEnd(visibleEndline);
        // Offsets come from the TextView's layout but index strongText, so the two must hold the
        // same characters up to endOffset; when strongText is shorter, substring throws and the
        // caller's catch handles it.
        return strongText.substring(startoffest, endOffset);
    }
}
