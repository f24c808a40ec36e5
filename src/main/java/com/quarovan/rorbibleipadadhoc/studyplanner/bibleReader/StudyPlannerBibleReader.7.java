package com.quarovan.rorbibleipadadhoc.studyplanner.bibleReader;
import android.content.DialogInterface;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import com.quarovan.rorbibleipadadhoc.BaseActivity;
import com.quarovan.rorbibleipadadhoc.BibleReaderFragment;
import com.quarovan.rorbibleipadadhoc.ChapterViewFragment;
import com.quarovan.rorbibleipadadhoc.NavigationDrawerFragment;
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
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StudyPlannerBibleReader extends BaseActivity implements
        NavigationDrawerFragment.NavigationDrawerCallbacks, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private View booksgridLayout;
    private GridLayout chaptersgrid;
    private View chaptersgridLayout;
    private GridLayout versesgrid;
    private View versesgridLayout;
    public boolean isAudioBible;
    private String[] oldTestamentArray;
    private String[] newTestamentArray;
    private String[] theProphetArray;
    private String[] gospelArray;
    private String[] theLawArray;
    private String[] wisdomArray;
    private String[] epistlesArray;
    private String[] booksOfTheBibleArray;
    private RadioButton ch_oldTestament, ch_newTestament, ch_prophet, ch_gospel, ch_law, ch_wisdom, ch_epistles;
    private String chapterName;
    public TextView txtBack;
    public TextView txt_chapter_verse;
    private TextView txt_verse_header,
            txt_chapter_header,txt_searchType,txt_exactMatchSearch;
    private String searchQuery="";
    public View chapter_popup_Layout;
    public View  history_popup_Layout;
    public View topBar;
    public ImageView img_home_drawer;
    private ListView historyListView;
    private ImageView chapter_top_arrow;
    private HIstoryAdapter hIstoryAdapter;
    public String selectedBiblePath;
    public String audioBid;
    public String audioCid;
    public String audioVerseId;
    public BookEntity audioBookLoaded;
    public boolean isSearchfromSplitView=false;

    private AnalyticsManager analyticsmanager;

    private String searchText(String query, String colorType,boolean shouldShowInHistory ) {
        count=0;
        StringBuilder formatedFileData = new StringBuilder();
        String openingShtml = "<html> <head> <style type=\"text/css\">  .sw{"
                + "font-family:\""
                + "Trebuchet MS"
                + "\"; font-size:15px; font-weight:normal; background-color:#EECE8B;} .verses{"
                + "font-family:\"" + "Trebuchet MS"
                + "\"; font-size:15px; color:#000000;} .tl{"
                + "font-family:\"" + "Trebuchet MS"
                + "\"; font-size:15px; text-decoration:none;font-weight:bold; color:#FF0000;}</style> </head> <body>";

        StringBuffer stringbuffer = new StringBuffer();
        try {

            ArrayList<String> bookstobesearched = new ArrayList();

            if (txt_searchType.getText().toString().equalsIgnoreCase("Active Search Range : ")) {


                String[] bookArray = booksOfTheBibleArray == null ? new String[0] : booksOfTheBibleArray;
                bookstobesearched = new ArrayList<String>(Arrays.asList(bookArray));
            } else if (ch_oldTestament.isChecked()) {
                String[] bookArray = oldTestamentArray == null ? new String[0] : oldTestamentArray;
                bookstobesearched = new ArrayList<String>(Arrays.asList(bookArray));
            } else if (ch_newTestament.isChecked()) {
                String[] bookArray = newTestamentArray == null ? new String[0] : newTestamentArray;
                bookstobesearched = new ArrayList<String>(Arrays.asList(bookArray));
            } else if (ch_law.isChecked()) {
                String[] bookArray = theLawArray == null ? new String[0] : theLawArray;
                bookstobesearched = new ArrayList<String>(Arrays.asList(bookArray));
            } else if (ch_prophet.isChecked()) {
                String[] bookArray = theProphetArray == null ? new String[0] : theProphetArray;
                bookstobesearched = new ArrayList<String>(Arrays.asList(bookArray));
            } else if (ch_wisdom.isChecked()) {
                String[] bookArray = wisdomArray == null ? new String[0] : wisdomArray;
                bookstobesearched = new ArrayList<String>(Arrays.asList(bookArray));
            } else if (ch_gospel.isChecked()) {
                String[] bookArray = gospelArray == null ? new String[0] : gospelArray;
                bookstobesearched = new ArrayList<String>(Arrays.asList(bookArray));
            } else if(ch_epistles.isChecked()) {
                String[] bookArray = epistlesArray == null ? new String[0] : epistlesArray;
                bookstobesearched = new ArrayList<String>(Arrays.asList(bookArray));
            }

            for (String Str : bookstobesearched) {

                String bookName = Str;
                if(!bookName.endsWith(".htm")) bookName = bookName + ".htm";
                String fPath;

                BibleBundle bibleBundle = new BibleBundle(CommonUtils.getBibleBookFilePath(this, getSelectedBibleID()));

                if (ReferenceOpeningManager.INSTANCE.openWith(bibleBundle) instanceof JsonReferenceOpeningService) {
                    String jsonFilesPath = CommonUtils.getRORBibleJSONFilesPath(selectedBiblePath);
                    fPath = jsonFilesPath + "/" + bookName;
                } else {
                    String htmlFilesPath = CommonUtils.getRORBibleHTMLFilesPath(selectedBiblePath);
                    fPath = htmlFilesPath + "/" + bookName;
                }
                String sData = CommonUtils.convertStreamToString(new FileInputStream(new File(fPath)));


                String[] verses = sData.split("</div>");


                for (String verse : verses) {
                    StringBuffer stringbuffer1 = new StringBuffer();
                    String sSearch = "\\W" + query + "\\W";
                    boolean shouldAppend = false;
                    if (colorType.equalsIgnoreCase("Any Word Search")) {
                        String[] queries = query.split(" ");
                        if (queries.length < 2) {
                            formatedFileData = formatedFileData.append("<html> <head> <style type=\"text/css\"> .verses{"
                                    + "font-weight:bold; font-family:\""
                                    + "Trebuchet MS"
                                    + "\"; font-size:16px; color:#FF0000;}</style> </head> <body>"
                                    + "</br><div class=\"verses\" >Sorry, You must have at least two(2)<br/>search words to use the 'Any Word'<br/>search option.</div>"
                            );
                            return formatedFileData.toString();
                        } else {
                            StringBuffer sbPattern = new StringBuffer();
                            sbPattern.append("^");
                            for (String querie : queries) {
                                sbPattern.append("(?=.*\\b");
                                sbPattern.append(querie);
                                sbPattern.append("\\b)");
                            }
                            String pattern = sbPattern.append(".+").toString();
                            Pattern ppattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
                            Matcher matcher = ppattern.matcher(verse);
                            if (matcher.find()) {

                                shouldAppend = true;
                                MatchResult matchresult = matcher.toMatchResult();
                                String changleColoredString = matchresult.group();
                                String formatedString = changeColor(changleColoredString,queries);
                                stringbuffer1.append(formatedString);
                                count++;
                                while (matcher.find()) {
                                    matchresult = matcher.toMatchResult();
                                    changleColoredString = matchresult.group();
                                    formatedString = changeColor(changleColoredString,queries);
                                    stringbuffer1.append(formatedString);
                                    count++;
                                }
                            }
                        }
                    } else {
                        Pattern pattern = Pattern.compile(sSearch,
                                Pattern.CASE_INSENSITIVE);
                        Matcher matcher = pattern.matcher(verse);
                        String changleColoredString = "";
                        while (matcher.find()) {
                            shouldAppend = true;
                            MatchResult matchresult = matcher.toMatchResult();
                            String matchingString = matchresult.group();
                            changleColoredString = getHighlightText(matchingString);
                            matcher.appendReplacement(stringbuffer1, changleColoredString);
                            count++;
                        }
                        matcher.appendTail(stringbuffer1);
                    }
                    if (shouldAppend) {
                        String vString = addQueryString(stringbuffer1.toString());
                        stringbuffer.append(vString);
                    }
                }
            }

            if (TextUtils.isEmpty(stringbuffer)) {

                formatedFileData = formatedFileData.append("<html> <head> <style type=\"text/css\"> .verses{"
                        + "font-weight:bold; font-family:\""
                        + "Trebuchet MS"
                        + "\"; font-size:16px; color:#FF0000;}</style> </head> <body>"
                        + "</br><div class=\"verses\" >Sorry, no result matches your search. Ensure you enter the words correctly and try again.</div>"
                );
                return formatedFileData.toString();
            } else {
                formatedFileData.append(openingShtml);
                formatedFileData.append(stringbuffer);
                formatedFileData.append("</body></html>");
                if (shouldShowInHistory) {
                    HistoryDBHelper dbHelper = new HistoryDBHelper(this);
                    HistoryEntity entity = new HistoryEntity();
                    entity.iIsFromSearch = "1";
                    String  historyKeyWord = "";
                    if (txt_searchType.getText().toString().equalsIgnoreCase("Active Search Range : ")) {
                        historyKeyWord = colorType;
                    } else {
                        historyKeyWord = "Predictive Search: " + txt_exactMatchSearch.getText()
                                .toString();
                    }
                    entity.HistoryTitle = searchQuery + " - " + historyKeyWord;
                    entity.HistoryDate = CommonUtils.getCurrentDate();
                    entity.iBookId = getSelectedBibleID();
                    entity.vXmlBookName = getSelectedBibleName();
                    dbHelper.insert(entity);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return formatedFileData.toString();
    }

    public void hideBackIcon(boolean show){
        if (show){
            img_home_drawer.setVisibility(View.VISIBLE);
            txtBack.setVisibility(View.GONE);
        }else{
            img_home_drawer.setVisibility(View.GONE);
            txtBack.setVisibility(View.VISIBLE);
        }
    }

    private String changeColor(String changeColoredString, String[] queries) {
        ArrayList<String> wordsList = new ArrayList<String>(Arrays.asList(changeColoredString.split(" ")));
        for (int i = 0; i < wordsList.size(); i++) {
            for (String query : queries) {
                if (wordsList.get(i).equalsIgnoreCase(query)) {
                    String changedString = wordsList.get(i);
                    wordsList.set(i, getHighlightText(changedString));
                }
            }
        }
        return TextUtils.join(" ",wordsList.toArray()).trim();
    }

    private String getHighlightText(String matchingString) {
        return  ("<b class=\"sw\">" + matchingString
                + "</b>");
    }

    private String addQueryString(String substring) {
        String id = substring.split("id=\"")[1].split("\"")[0];
        String anchorTag = "<a href=\"mp://app_action?sel=oTS:&vD=" + id
                + "\" class=\"tl\">" + id + "</a>";

        String strCombiner = anchorTag + substring + "</div></br></br>";
        return strCombiner;
    }

    @Override
    public void onClick(View v) {
        boolean freeBibleInstalled = CommonUtils.isFreeBibleDownloaded(this);
        switch (v.getId()) {
            case R.id.txt_chapter_verse:
            case R.id.img_browse:
                if(!freeBibleInstalled){
                    return;
                }
                initialzeGridData();
                if (chapter_popup_Layout.getVisibility() == View.VISIBLE) {
                    hideGrid();
                } else {
                    hideGrid();
                    chapter_popup_Layout.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.img_history:
                if(!freeBibleInstalled){
                    return;
                }
                if (history_popup_Layout.getVisibility() == View.VISIBLE) {
                    hideGrid();
                } else {
                    hideGrid();
                    history_popup_Layout.setVisibility(View.VISIBLE);
                    HistoryDBHelper dbHelper = new HistoryDBHelper(this);
                    List<HistoryEntity> list = dbHelper.read(null,null,null,null);
                    List<HistoryEntity> temp = new ArrayList<>(list);
                    list.clear();
                    for (HistoryEntity historyEntity : temp) {
                        if (TextUtils.isEmpty(historyEntity.iIsFromSearch)) {
                             list.add(historyEntity);
                        } else if (!historyEntity.iIsFromSearch.equalsIgnoreCase("1")) {
                            list.add(historyEntity);
                        }
                    }
                    hIstoryAdapter = new HIstoryAdapter(this, list);
                    historyListView.setAdapter(hIstoryAdapter);
                }
                break;
            case R.id.img_search:
                handleSearchClick();
                isSearchfromSplitView=false;
                break;
            case R.id.img_notetaken:
                handleNoteClick();
                break;
            case R.id.img_bookmark:
            if(!freeBibleInstalled){
                return;
            }
                hideGrid();
                if (TextUtils.isEmpty(UserPreferences.getInstance(this).getEmail())){
                    CommonUtils.showUtilitiesAlert(this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            navigateToSignUpLayout();
                        }
                    });
                }else if (getCurrentFragment() != null &&
                        getCurrentFragment().isSameFragment(BibleReaderFragment.class)) {
                addToBookMark();
            }
                break;
            case R.id.img_home_drawer:
                hideGrid();
                if (getCurrentFragment() instanceof  ChapterViewFragment
                        && txtBack.getVisibility() == View.VISIBLE){
                    onBackPressed();
                }
                topBar.performClick();
                break;
            case R.id.txt_back:
                hideGrid();
                if (getCurrentFragment() instanceof  ChapterViewFragment){
                    onBackPressed();
                }
                topBar.performClick();
                break;
            case R.id.topBar:
                hideGrid();
            break;
        }
    }

    public void handleNoteClick() {
        if(!CommonUtils.isFreeBibleDownloaded(this)){
            return;
        }
        showNotes();
    }

    private View getBookView(final String booknameshrt, final String testamentType, final int position) {
        final BookGrid button = new BookGrid(this);
        GridLayout.LayoutParams param = new GridLayout.LayoutParams(
                GridLayout.spec(GridLayout.UNDEFINED, 1f),
                GridLayout.spec(GridLayout.UNDEFINED, 1f));

        param.setMargins(3, 3, 3, 3);
        button.setPadding(5, 2, 5, 2);
        button.setLayoutParams(param);
        button.setText(booknameshrt);
        button.setTag(testamentType);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String tag = v.getTag().toString();
                int chaptercount = 0;
                if (tag.equalsIgnoreCase("old")) {
                    ArrayList<String> oldtest = new ArrayList<String>(
                            Arrays.asList(getOldTestamentsShortNamesArray()));
                    int position = oldtest.indexOf(booknameshrt);
                    chapterName = getOldTestamentsFullNamesArray()[position];
                    chaptercount = getOldTestamentsChapters()[position];
                } else {
                    ArrayList<String> newtest = new ArrayList<String>(
                            Arrays.asList(getNewTestamentsShortNamesArray()));
                    int position1;
                    // a short name may occur twice: grid position 10 takes the first match, others the last
                    if (position==10){
                        position1 = newtest.indexOf(booknameshrt);
                    }else {
                        position1 = newtest.lastIndexOf(booknameshrt);
                    }
                    chapterName = getNewTestamentsFullNamesArray()[position1];
                    chaptercount = getNewTestamentsChapters()[position1];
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
        return button;
    }

    private View getVerseView(int i, final String bid, final String cid) {
        final String verseid = String.valueOf(i + 1);
        final BookGrid button = new BookGrid(this);
        GridLayout.LayoutParams param = new GridLayout.LayoutParams(
                GridLayout.spec(GridLayout.UNDEFINED, 1f),
                GridLayout.spec(GridLayout.UNDEFINED, 1f));

        param.setMargins(3, 3, 3, 3);
        button.setPadding(5, 2, 5, 2);
        button.setLayoutParams(param);
        button.setText(verseid);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideGrid();
                showChapter(bid, cid, verseid, true);

                if (isAudioBible){
                    audioBid=bid;
                    audioCid=cid;
                    audioVerseId=verseid;
                    loadBibleWithAudio(audioBookLoaded,false);
                    isAudioBible=false;
                }
            }
        });
        return button;
    }

    private View getChapterView(int i, final String bookName) {
        final String chaptername = String.valueOf(i + 1);
        final BookGrid button = new BookGrid(this);
        GridLayout.LayoutParams param = new GridLayout.LayoutParams(
                GridLayout.spec(GridLayout.UNDEFINED, 1f),
                GridLayout.spec(GridLayout.UNDEFINED, 1f));

        param.setMargins(3, 3, 3, 3);
        button.setPadding(5, 2, 5, 2);
        button.setLayoutParams(param);
        button.setText(chaptername);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int versecount = getVerseCountOfMainBible(
                        bookName, chaptername);
                txt_verse_header.setText(bookName + " "
                        + button.getText().toString());
                txt_chapter_header.setText(bookName);
                chaptersgridLayout.setVisibility(View.GONE);
                versesgridLayout.setVisibility(View.VISIBLE);
                addVerses(versesgrid, versecount, bookName, chaptername);

                Map<String, String> properties = new HashMap<>();
                properties.put("book_name",bookName);
                properties.put("verses",""+versecount);
                properties.put("chapter",chaptername);
                analyticsmanager.logEvent(new EventType.EventWithProperties("book_read",properties));

            }
        });
        return button;
    }

    private void addGridItems(GridLayout grid, String[] items) {
        if (items == null) {
            return;
        }
        String orignaltestament;
        if (grid.getId() == R.id.oldtestamentgrid) {
            orignaltestament = "old";
        } else {
            orignaltestament = "new";
        }
        int j = 0;
        for (String item : items) {
            grid.addView(getBookView(item, orignaltestament, j), j);
            j++;
        }
    }

    private void addChapters(GridLayout grid, int chaptercount, String bookName) {
        for (int i = 0; i < chaptercount; i++) {
            grid.addView(getChapterView(i, bookName), i);
        }
    }

    private void addVerses(GridLayout grid, int versescount, String bid, String cid) {
        for (int i = 0; i < versescount; i++) {
            grid.addView(getVerseView(i, bid, cid), i);
        }
    }

    private int count=0;

}
