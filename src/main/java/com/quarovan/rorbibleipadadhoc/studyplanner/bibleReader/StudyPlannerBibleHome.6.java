package com.quarovan.rorbibleipadadhoc.studyplanner.bibleReader;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.adapter.HIstoryAdapter;
import com.quarovan.rorbibleipadadhoc.analytics.AnalyticsManager;
import com.quarovan.rorbibleipadadhoc.analytics.EventType;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.HistoryEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.HistoryDBHelper;
import com.quarovan.rorbibleipadadhoc.model.bible.BibleBundle;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.service.ktx.JsonReferenceOpeningService;
import com.quarovan.rorbibleipadadhoc.service.ktx.ReferenceOpeningManager;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.quarovan.rorbibleipadadhoc.views.BookGrid;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StudyPlannerBibleHome extends FragmentActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private GridLayout chaptersgrid, versesgrid;
    public View topBar;
    private View booksgridLayout, chaptersgridLayout, versesgridLayout;
    private TextView txt_chapter_header, txt_verse_header;
    public TextView txt_chapter_verse;

    private ListView historyListView;
    private HIstoryAdapter hIstoryAdapter;
    private AnalyticsManager analyticsmanager;
    private String chapterName;
    public TextView txtBack;
    public ImageView img_home_drawer;
    private String[] booksOfTheBibleArray;
    private ImageView chapter_top_arrow;
    public boolean isAudioBible;
    public String testamentType, selectedBiblePath, audioBid, audioCid,
            audioVerseId;
    public String[] oldTestanentPassage;
    private int count = 0;
    private String[] oldTestamentArray, newTestamentArray, theLawArray,
            theProphetArray, wisdomArray, gospelArray, epistlesArray;
    public View chapter_popup_Layout;
    public View history_popup_Layout;
    private RadioButton ch_oldTestament, ch_newTestament, ch_law, ch_prophet, ch_wisdom, ch_gospel,
            ch_epistles;
    private TextView txt_exactMatchSearch, txt_searchType;
    private String searchQuery = "";
    public boolean isSearchfromSplitView = false;
    public boolean otRead = false, ntRead = false, articleRead = false;
    public BookEntity audioBookLoaded;

    // -----------------------------------------------------------------------------------------------------------------
    // Searches the books of the selected range and returns the matching verses as an HTML page.
    private String searchText(String regex, String searchType, boolean isFromHistory) {
        count = 0;

        String htmlContent = "";
        String style = "<html>"
                + " <head> <style type=\"text/css\">"
                + "  .sw{font-family:\"" + "Trebuchet MS" + "\"; font-size:15px; font-weight:normal; background-color:#EECE8B;} .verses{font-family:\""
                + "Trebuchet MS" + "\"; font-size:15px; color:#000000;} .tl{font-family:\""
                + "Trebuchet MS" + "\"; font-size:15px; text-decoration:none;font-weight:bold; color:#FF0000;}</style> </head> <body>";
        StringBuffer sb = new StringBuffer();// StringBuffer is synchronized
        String filePath = "";
        try {
            ArrayList<String> bookArray = new ArrayList<String>();

            if (txt_searchType.getText().toString()
                    .equalsIgnoreCase("Active Search Range : ")) {
                bookArray = new ArrayList<String>(Arrays.asList((booksOfTheBibleArray != null ? booksOfTheBibleArray : new String[0])));
            } else {
                if (ch_oldTestament.isChecked()) {
                    bookArray = new ArrayList<String>(Arrays.asList((oldTestamentArray != null ? oldTestamentArray : new String[0])));
                } else if (ch_newTestament.isChecked()) {
                    bookArray = new ArrayList<String>(Arrays.asList((newTestamentArray != null ? newTestamentArray : new String[0])));
                } else if (ch_law.isChecked()) {
                    bookArray = new ArrayList<String>(Arrays.asList((theLawArray != null ? theLawArray : new String[0])));
                } else if (ch_prophet.isChecked()) {
                    bookArray = new ArrayList<String>(Arrays.asList((theProphetArray != null ? theProphetArray : new String[0])));
                } else if (ch_wisdom.isChecked()) {
                    bookArray = new ArrayList<String>(Arrays.asList((wisdomArray != null ? wisdomArray : new String[0])));
                } else if (ch_gospel.isChecked()) {
                    bookArray = new ArrayList<String>(Arrays.asList((gospelArray != null ? gospelArray : new String[0])));
                } else if (ch_epistles.isChecked()) {
                    bookArray = new ArrayList<String>(Arrays.asList((epistlesArray != null ? epistlesArray : new String[0])));
                }

            }

            for (String str : bookArray) {

                if (!str.endsWith(".htm")) {
                    str = str + ".htm";
                }
                BibleBundle bundle = new BibleBundle(CommonUtils.getBibleBookFilePath(this, getSelectedBibleID()));
                if (ReferenceOpeningManager.INSTANCE.openWith(bundle) instanceof JsonReferenceOpeningService) {
                    filePath = CommonUtils.getRORBibleJSONFilesPath(selectedBiblePath) + "/" + str;
                } else {
                    filePath = CommonUtils.getRORBibleHTMLFilesPath(selectedBiblePath) + "/" + str;
                }
                FileInputStream is = new FileInputStream(new File(filePath));
                String epubContent = CommonUtils.convertStreamToString(is);
                String content[] = epubContent.split("</div>");
                for (String content1 : content) {
                    String verseContent = "";
                    String tempRegex = "\\W" + regex + "\\W";
                    StringBuffer sb1 = new StringBuffer();
                    boolean isVerseAdded = false;
                    if (searchType.equalsIgnoreCase("Any Word Search")) {
                        String[] regexSplit = regex.split(" ");
                        if (regexSplit.length < 2) {
                            htmlContent = "<html>"
                                    + " <head> <style type=\"text/css\"> .verses{font-weight:bold; font-family:\""
                                    + "Trebuchet MS" + "\"; font-size:16px; color:#FF0000;}</style> </head> <body>"
                                    + "</br><div class=\"verses\" >Sorry, You must have at least two(2)<br/>search words to use the 'Any Word'<br/>search option.</div>";
                            return htmlContent;
                        }
                        StringBuffer regexBuffer = new StringBuffer();
                        regexBuffer.append("^");
                        for (String word : regexSplit) {
                            regexBuffer.append("(?=.*\\b").append(word).append("\\b)");
                        }
                        String tempRegex1 = regexBuffer.append(".+").toString();
                        Pattern pattern1 = Pattern.compile(tempRegex1, Pattern.CASE_INSENSITIVE);
                        Matcher matcher1 = pattern1.matcher(content1);
                        while (matcher1.find()) {
                            isVerseAdded = true;
                            String str3 = matcher1.toMatchResult().group();
                            sb1.append(changeColor(str3, regexSplit));
                            count++;
                        }

                    } else {
                        Pattern pattern = Pattern.compile(tempRegex, Pattern.CASE_INSENSITIVE);
                        Matcher matcher = pattern.matcher(content1);
                        while (matcher.find()) {
                            isVerseAdded = true;
                            String str3 = "<b class=\"sw\">" + matcher.toMatchResult().group() + "</b>";
                            matcher.appendReplacement(sb1, str3);
                            count++;
                        }
                        matcher.appendTail(sb1);
                    }
                    verseContent = sb1.toString();

                    if (isVerseAdded) {
                        sb.append(addQueryString(verseContent));
                    }
                }
            }
            if (TextUtils.isEmpty(sb)) {
                htmlContent = "<html>"
                        + " <head> <style type=\"text/css\"> .verses{font-weight:bold; font-family:\""
                        + "Trebuchet MS" + "\"; font-size:16px; color:#FF0000;}</style> </head> <body>"
                        + "</br><div class=\"verses\" >Sorry, no result matches your search. Ensure you enter the words correctly and try again.</div>";
            } else {
                htmlContent = style;
                htmlContent += sb;
                htmlContent += "</body></html>";

                if (isFromHistory) {
                    HistoryDBHelper helper = new HistoryDBHelper(this);
                    HistoryEntity historyEntity = new HistoryEntity();
                    historyEntity.iIsFromSearch = "1";
                    String searchTypeString;
                    if (txt_searchType.getText().toString()
                            .equalsIgnoreCase("Active Search Range : ")) {
                        searchTypeString = searchType;
                    } else {
                        searchTypeString = "Predictive Search"
                                + ": "
                                + txt_exactMatchSearch.getText().toString();
                    }
                    historyEntity.HistoryTitle = searchQuery + " - " + searchTypeString;
                    historyEntity.HistoryDate = CommonUtils.getCurrentDate();
                    historyEntity.iBookId = getSelectedBibleID();
                    historyEntity.vXmlBookName = getSelectedBibleName();
                    helper.insert(historyEntity);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return htmlContent;
    }



    public void hideBackIcon(boolean isFromSplitView) {
        if (isFromSplitView) {
            img_home_drawer.setVisibility(View.VISIBLE);
            txtBack.setVisibility(View.GONE);

        } else {
            img_home_drawer.setVisibility(View.GONE);
            txtBack.setVisibility(View.VISIBLE);
        }
    }

    private String changeColor(String string, String[] regexSplit) {
        ArrayList<String> strArray = new ArrayList<String>(Arrays.asList(string.split(" ")));
        for (int i = 0; i < strArray.size(); i++) {
            for (String word : regexSplit) {
                String str = strArray.get(i);
                if (str.equalsIgnoreCase(word)) {
                    strArray.set(i, "<b class=\"sw\">" + str + "</b>");
                }
            }
        }
        String verseContent = TextUtils.join(" ", strArray.toArray()).trim();

        return verseContent;
    }


    private String addQueryString(String verseContent) {
        String verse = verseContent.split("id=\"")[1].split("\"")[0];
        String verselink = "<a href=" + "\"mp://app_action?sel=" + "oTS:&vD="
                + verse + "\" class=\"tl\">" + verse + "</a>";
        verseContent = verselink + verseContent + "</div>" + "</br></br>";
        return verseContent;
    }

    private String getHighlightText(String str) {
        str = "<b class=" + "\"sw\">" + str + "</b>";
        return str;
    }

    // -----------------------------------------------------------------------------------------------------------------

    //Get Book grid
    private View getBookView(final String book, String testamentType, final int pos) {
        BookGrid bookgrid = new BookGrid(this);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                GridLayout.spec(GridLayout.UNDEFINED, 1f),
                GridLayout.spec(GridLayout.UNDEFINED, 1f));
        params.setMargins(3, 3, 3, 3);
        bookgrid.setPadding(5, 2, 5, 2);
        bookgrid.setLayoutParams(params);
        bookgrid.setText(book);
        bookgrid.setTag(testamentType);
        bookgrid.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int selectedIndex, chaptercount;
                String testament = (String) v.getTag();
                if (testament.equalsIgnoreCase("old")) {
                    ArrayList<String> shortName = new ArrayList<String>(
                            Arrays.asList((getOldTestamentsShortNamesArray())));
                    selectedIndex = shortName.indexOf(book);

                    chapterName = getOldTestamentsFullNamesArray()[selectedIndex];
                    chaptercount = getOldTestamentsChapters()[selectedIndex];
                } else {
                    ArrayList<String> shortName = new ArrayList<String>(
                            Arrays.asList((getNewTestamentsShortNamesArray())));
                    if (pos == 10) {
                        selectedIndex = shortName.indexOf(book);
                    } else {
                        selectedIndex = shortName.lastIndexOf(book);
                    }

                    chapterName = getNewTestamentsFullNamesArray()[selectedIndex];
                    chaptercount = getNewTestamentsChapters()[selectedIndex];
                }

                txt_verse_header.setText(chapterName);
                txt_chapter_header.setVisibility(View.VISIBLE);
                txt_chapter_header.setText("Bible Books");

                addChapters(chaptersgrid, chaptercount, chapterName);

                booksgridLayout.setVisibility(View.GONE);
                chaptersgridLayout.setVisibility(View.VISIBLE);
                chapter_top_arrow.setVisibility(View.VISIBLE);
            }
        });
        return bookgrid;
    }

    //Get chapter grid
    private View getChapterView(final int i, final String bookName) {
        final String chapterId = String.valueOf(i + 1);
        final BookGrid bookgrid = new BookGrid(this);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                GridLayout.spec(GridLayout.UNDEFINED, 1f),
                GridLayout.spec(GridLayout.UNDEFINED, 1f));
        params.setMargins(3, 3, 3, 3);
        bookgrid.setPadding(5, 2, 5, 2);
        bookgrid.setLayoutParams(params);
        bookgrid.setText(chapterId);
        bookgrid.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int versecount = getVerseCountOfMainBible(bookName, chapterId);
                txt_verse_header.setText(bookName + " "
                        + bookgrid.getText().toString());
                txt_chapter_header.setText(bookName);
                chaptersgridLayout.setVisibility(View.GONE);
                versesgridLayout.setVisibility(View.VISIBLE);
                addVerses(versesgrid, versecount, bookName, chapterId);

                Map<String, String> props = new HashMap<>();
                props.put("book_name", bookName);
                props.put("verses", versecount + "");
                props.put("chapter", chapterId);
                analyticsmanager.logEvent(new EventType.EventWithProperties("book_read", props));

            }


        });
        return bookgrid;
    }

    //Get verse grid
    private View getVerseView(final int i, final String bid, final String cid) {
        final String verseid = String.valueOf(i + 1);
        BookGrid bookgrid = new BookGrid(this);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                GridLayout.spec(GridLayout.UNDEFINED, 1f),
                GridLayout.spec(GridLayout.UNDEFINED, 1f));
        params.setMargins(3, 3, 3, 3);
        bookgrid.setPadding(5, 2, 5, 2);
        bookgrid.setLayoutParams(params);
        bookgrid.setText(verseid);
        bookgrid.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideGrid();
                showChapter(bid, cid, verseid, true);
                if (isAudioBible) {
                    audioBid = bid;
                    audioCid = cid;
                    audioVerseId = verseid;
                    loadBibleWithAudio(audioBookLoaded, false);
                    isAudioBible = false;
                }
            }
        });

        return bookgrid;
    }

    private void addGridItems(GridLayout book_grid, String[] bookName) {
        if (bookName == null) {
            return;
        }

        String testamentType;
        if (book_grid.getId() == R.id.oldtestamentgrid) {
            testamentType = "old";
        } else {
            testamentType = "new";
        }

        int idx = 0;

        for (String bk : bookName) {
            book_grid.addView(getBookView(bk, testamentType, idx), idx);
            idx++;
        }
    }

    private void addChapters(GridLayout chapter_grid, int chapterCount,
                             String chaptername) {
        for (int i = 0; i < chapterCount; i++) {
            chapter_grid.addView(getChapterView(i, chaptername), i);
        }
    }

    private void addVerses(GridLayout verse_grid, int verseCount,
                           String bookName, String chapter) {
        for (int i = 0; i < verseCount; i++) {
            verse_grid.addView(getVerseView(i, bookName, chapter), i);
        }
    }

    // -----------------------------------------------------------------------------------------------------------------
    @Override
    public void onClick(View v) {
        boolean isValidBibleDownloaded = CommonUtils.isFreeBibleDownloaded(StudyPlannerBibleHome.this);
        switch (v.getId()) {
            case R.id.img_browse:
            case R.id.txt_chapter_verse:
                if (!isValidBibleDownloaded) return;

                initialzeGridData();
                if (chapter_popup_Layout.getVisibility() != View.VISIBLE) {
                    hideGrid();
                    chapter_popup_Layout.setVisibility(View.VISIBLE);
                } else {
                    hideGrid();
                }
                break;


            case R.id.img_notetaken:
                handleNoteClick();
                break;

            case R.id.img_search:
                handleSearchClick();
                isSearchfromSplitView = false;
                break;

            case R.id.img_history:
                if (!isValidBibleDownloaded) return;
                if (history_popup_Layout.getVisibility() != View.VISIBLE) {
                    hideGrid();
                    history_popup_Layout.setVisibility(View.VISIBLE);
                    List<HistoryEntity> historyList = new HistoryDBHelper(
                            StudyPlannerBibleHome.this).read(null, null, null, null);
                    List<HistoryEntity> list = new ArrayList<HistoryEntity>(historyList);
                    historyList.clear();
                    for (HistoryEntity entity : list) {
                        if (TextUtils.isEmpty(entity.iIsFromSearch) || !entity.iIsFromSearch.equalsIgnoreCase("1")) {
                            historyList.add(entity);
                        }
                    }
                    hIstoryAdapter = new HIstoryAdapter(StudyPlannerBibleHome.this, historyList);
                    historyListView.setAdapter(hIstoryAdapter);

                } else {
                    hideGrid();
                }
                break;


            case R.id.txt_add_bookmark:
                if (!isValidBibleDownloaded) return;
                hideGrid();
                if (TextUtils.isEmpty(UserPreferences.getInstance(StudyPlannerBibleHome.this).getEmail())) {
                    CommonUtils.showUtilitiesAlert(StudyPlannerBibleHome.this, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            navigateToSignUpLayout();
                        }
                    });
                } else {
                    if (getCurrentFragment() != null && getCurrentFragment().isSameFragment(BibleReaderFragment.class)) {
                        addToBookMark();
                    }
                }
                break;

            case R.id.topBar:
                hideGrid();
                break;

            case R.id.txt_back:
                hideGrid();
                if (getCurrentFragment() instanceof ChapterViewFragment) {
                    onBackPressed();
                }
                topBar.performClick();
                break;

            case R.id.img_back:
                 finish();
                break;
        }

    }


    @Override
    public void onBackPressed() {


        if (getCurrentFragment() == null || !getCurrentFragment().isSameFragment(BibleReaderFragment.class)) {
            super.onBackPressed();
            return;
        }
        BibleReaderFragment readerFragment = (BibleReaderFragment) getCurrentFragment();
        if (testamentType.equals("NT")) {
            testamentType = "OT";
            otRead = true;
            readerFragment.currentActivity.setText("Activity 2 of 3");
            showChapter(oldTestanentPassage[0], oldTestanentPassage[1], oldTestanentPassage[2], true);
        } else {
            if (otRead && ntRead && articleRead) {
                Log.e("chanhed", "hAWAWWWAllread---");
                Intent setrequest = new Intent();
                setrequest.putExtra("readNt", true);
                setResult(400, setrequest);
                finish();
            } else if (otRead && ntRead && !articleRead) {
                Log.e("chanhed55", "hAWAWWW55");
                Intent setrequest = new Intent();
                setrequest.putExtra("readNt", true);
                setResult(400, setrequest);
                finish();
            } else if (otRead && !ntRead) {
                Log.e("chanhed55", "not alllll");
                Intent setrequest = new Intent();
                setrequest.putExtra("readOt", true);
                setResult(400, setrequest);
                finish();
            } else {
                Log.e("chanhed", "TTTWW");
                finish();
            }
        }
    }

    public void handleNoteClick() {
        if (!CommonUtils.isFreeBibleDownloaded(this)) return;
        showNotes();
    }


}
