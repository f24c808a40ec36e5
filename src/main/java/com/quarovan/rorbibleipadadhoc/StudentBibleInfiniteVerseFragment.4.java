package com.quarovan.rorbibleipadadhoc;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quarovan.rorbibleipadadhoc.database.entities.HistoryEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.HistoryDBHelper;
import com.quarovan.rorbibleipadadhoc.model.ChapterData;
import com.quarovan.rorbibleipadadhoc.model.UpdateableFragment;
import com.quarovan.rorbibleipadadhoc.parser.ChapterListener;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.quarovan.rorbibleipadadhoc.util.Pagination;
import java.util.ArrayList;

public class StudentBibleInfiniteVerseFragment extends Fragment implements
        UpdateableFragment, ViewTreeObserver.OnGlobalLayoutListener,
        View.OnClickListener, ChapterListener {

    private LinearLayout leftLayout;
    private LinearLayout rightLayout;
    private String id;
    private String cid;
    private String bid;
    private int currentPos;
    private String next_id;
    private String next_cid;
    private String next_bid;
    private boolean isUpdate = false;
    public ChapterData nextVerseData;
    public boolean showBook = true;
    public boolean showChapter = true;
    private HomeActivity homeActivity;
    public boolean addToHistory = true;
    private LinearLayout currentBibleView;
    private ArrayList<ChapterData> chapterDataList = new ArrayList<>();
    private boolean chapterFound;
    private int viewIdLeft = 1;

    public String leftText = "";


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
                entity.SupportingLink = cid + "#" + cid + "#" + id;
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


    private void addFromTop(boolean isRemove) {
        String lastText = "";
        String lastText1 = "";
        // part of the last verse that did not fit on this page
        String offText = "";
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
                    int end = txtVerse.getLayout().getLineEnd(CommonUtils.getNumberOfLinesDisplayedInt(eLine, txtVerse.getLayout().getLineCount()));

                    String text = txtVerse.getText().toString().substring(start, end);
                    if (!TextUtils.isEmpty(text)) {
                        shownText = text;
                        if (!text.trim().equalsIgnoreCase(fullText.trim())) {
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
                        offText = fullText.substring(shownText.length() > fullText.length() ? fullText.length() : shownText.length());
                    }
                    isRemove = false;
                }
            }
        }

        if (isRemove) {
            viewIdLeft++;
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
                    isVerse = ((String) verse.getTag()).equalsIgnoreCase("VERSE");
                } catch (Exception exception) {
                    return;
                }
                if (isVerse) {
                    try {
                        TextView txtVerse = verse.findViewById(R.id.txt_bible_text);
                        lastText1 = txtVerse.getText().toString().trim();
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

                if (rightLayout.getChildCount() > 0) {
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
                        addBibleVerses(viewIdLeft);
                        ChapterData textData = chapterDataList.get(viewIdLeft - 1);
                        if (textData.dataType == 3) {
                            TextView txtChapterTitle = currentBibleView.findViewById(R.id.txt_bible_text);
                            setSpannableBibleText(txtChapterTitle, textData, txtChapterTitle.getText().toString());
                        }
                        this.rightLayout.addView(currentBibleView);

                    }
                } else {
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
            if (this.rightLayout.getChildCount() == 0) {
                LinearLayout layoutLeft = this.leftLayout;
                View view = layoutLeft.getChildAt(layoutLeft.getChildCount() - 1);
                String tag = (String) view.getTag();
                byte tagType = -1;
                switch (tag.hashCode()) {
                    case 81559829:
                        if (tag.equals("VERSE")) {
                            tagType = 0;
                        }

                }

                switch (tagType) {
                    case 0:
                        if (chapterDataList.get(viewIdLeft).dataType != 2
                                && chapterDataList.get(viewIdLeft + 1).dataType != 2) {
                            addBibleVerses(viewIdLeft);
                            rightLayout.addView(currentBibleView);
                            TextView txtChapterCount
                                    = currentBibleView.findViewById(R.id.txt_bible_text);
                            txtChapterCount.setText(offText);
                            setSpannableBibleText(txtChapterCount,
                                    chapterDataList.get(viewIdLeft - 1), offText);
                        } else {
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

                        return;
                    default:
                        leftLayout.removeViewAt(leftLayout.getChildCount() - 1);
                        addBibleVerses(viewIdLeft);
                        rightLayout.addView(currentBibleView);
                }
            } else {
                View verse;
                boolean isVerse;
                try {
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

}
