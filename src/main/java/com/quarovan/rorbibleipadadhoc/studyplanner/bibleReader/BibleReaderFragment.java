package com.quarovan.rorbibleipadadhoc.studyplanner.bibleReader;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.VerseSharePopupActivity;
import com.quarovan.rorbibleipadadhoc.database.entities.AudioBibleEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.BookmarkEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.HighlightEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.HistoryEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.NoteEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.AudioBibleDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookmarkDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.HighlightDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.HistoryDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.NotesDBHelper;
import com.quarovan.rorbibleipadadhoc.model.ChapterData;
import com.quarovan.rorbibleipadadhoc.model.GreekSettingsPOJO;
import com.quarovan.rorbibleipadadhoc.model.HerbrewSettingsPOJO;
import com.quarovan.rorbibleipadadhoc.model.KeyNumPOJO;
import com.quarovan.rorbibleipadadhoc.model.MeaningPOJO;
import com.quarovan.rorbibleipadadhoc.parser.ChapterListener;
import com.quarovan.rorbibleipadadhoc.parser.RORBibleParser;
import com.quarovan.rorbibleipadadhoc.parser.StrongTextParser;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The reader of StudyPlannerBibleHome: the passage of the study plan's day (the Old or the New Testament
 * reading, "Activity 2 of 3" / "Activity 3 of 3"), from the selected bible, with Next going on to the New
 * Testament reading and Done ending the readings. Verses are selected by a long press (the utility bar of the
 * activity then copies, shares, notes, bookmarks or highlights them). A split view beside it shows another
 * chapter or bible, a reference page, a dictionary entry, the note taking form or the audio bible player.
 */
public class BibleReaderFragment extends BaseFragment {

    public String bid;
    public String cid;
    public String id;
    public boolean addToHistory = true;
    public boolean isStudentBible = false;
    public boolean showBook = true;
    public boolean showChapter = true;
    /** Text carried over to the page start from a verse cut by the previous page (pages of a paged reader). */
    public String leftText = "";
    /** Verse a paged reader continues with; this reader always starts a page at bid/cid/id. */
    public ChapterData nextVerseData;
    public boolean isLoading = false;
    public int unreadNotificationCount;
    public TextView notificationCountViewAirCommand;
    public View theAudioPlayerView;
    public TextView currentActivity;

    private View rootView;
    private LinearLayout verseLayout;
    private ScrollView verseScrollView;
    private ImageView img_chapterheader;
    private View splitViewContentLayout;
    private TextView txt_chapter_verse_SplitView;
    private LinearLayout splitViewVerseLayout;
    private WebView webView_SplitViewPopup;
    private TextView txt_strongText;
    private TextView txt_scriptureText;
    private EditText et_noteTitle;
    private EditText et_noteText;
    private TextView audiotxt_title;
    private TextView txt_current_time;
    private TextView txt_total_time;
    private ImageView img_play;

    private final ArrayList<ChapterData> selectedVersesList = new ArrayList<>();
    private boolean isMultiSelectModeActivated = false;
    private String splitViewBiblePath;
    private String splitViewBibleId;
    private MediaPlayer mPlayer;
    private final Handler audioHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        bid = arguments.getString("BUNDLE_BOOK_ID");
        cid = arguments.getString("BUNDLE_CHAPTER_ID");
        id = arguments.getString("BUNDLE_VERSE_ID");
        isStudentBible = arguments.getBoolean("BUNDLE_IS_STUDENT_BIBLE", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_study_planner_bible_reader, container, false);
        rootView.setOnClickListener(this);
        verseLayout = (LinearLayout) rootView.findViewById(R.id.leftLayout);
        verseScrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
        img_chapterheader = (ImageView) rootView.findViewById(R.id.img_chapterheader);
        currentActivity = (TextView) rootView.findViewById(R.id.currentActivity);
        notificationCountViewAirCommand = (TextView) rootView.findViewById(R.id.notificationCountViewAirCommand);
        splitViewContentLayout = rootView.findViewById(R.id.splitViewContentLayout);
        txt_chapter_verse_SplitView = (TextView) rootView.findViewById(R.id.txt_chapter_verse_SplitView);
        splitViewVerseLayout = (LinearLayout) rootView.findViewById(R.id.rightLayout);
        webView_SplitViewPopup = (WebView) rootView.findViewById(R.id.webView_SplitViewPopup);
        txt_strongText = (TextView) rootView.findViewById(R.id.txt_strongText);
        txt_scriptureText = (TextView) rootView.findViewById(R.id.txt_scriptureText);
        et_noteTitle = (EditText) rootView.findViewById(R.id.et_noteTitle);
        et_noteText = (EditText) rootView.findViewById(R.id.et_noteText);
        theAudioPlayerView = rootView.findViewById(R.id.audioPlayerLayout);
        audiotxt_title = (TextView) rootView.findViewById(R.id.audiotxt_title);
        txt_current_time = (TextView) rootView.findViewById(R.id.txt_current_time);
        txt_total_time = (TextView) rootView.findViewById(R.id.txt_total_time);
        img_play = (ImageView) rootView.findViewById(R.id.img_play);

        ((TextView) rootView.findViewById(R.id.txt_plan_title)).setText(homeActivity.planTitle);
        CommonUtils.setWebSettings(webView_SplitViewPopup, homeActivity);
        rootView.findViewById(R.id.txt_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToNextReading();
            }
        });
        rootView.findViewById(R.id.img_close_SplitView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopAudio();
                splitViewContentLayout.setVisibility(View.GONE);
            }
        });
        rootView.findViewById(R.id.txt_save_note).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveNote();
            }
        });
        img_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer == null) {
                    return;
                }
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                    img_play.setImageResource(android.R.drawable.ic_media_play);
                } else {
                    mPlayer.start();
                    img_play.setImageResource(android.R.drawable.ic_media_pause);
                    updateAudioProgress();
                }
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // the activity picks its bible in onStart, after this fragment was created
        if (!isLoading && verseLayout.getChildCount() == 0) {
            updateViewPager();
        }
    }

    @Override
    public void onDestroyView() {
        stopAudio();
        super.onDestroyView();
    }

    // ---------------------------------------------------------------- the reading

    public void setChapterData(String bo_id, String cid, String startVerse) {
        this.bid = bo_id;
        this.cid = cid;
        this.id = startVerse;
    }

    /** Shows bid/cid from verse id to the end of the chapter, in the activity's bible. */
    public void updateViewPager() {
        if (TextUtils.isEmpty(homeActivity.getSelectedBibleFilePath())) {
            return;
        }
        isLoading = true;
        hideTickMarks();
        ArrayList<ChapterData> chapterDataList = loadChapter(homeActivity.getSelectedBibleFilePath(), bid, cid, id,
                homeActivity.getVerseCountOfMainBible(bid, cid), isStudentBible, showChapter, showBook);
        verseLayout.removeAllViews();
        for (ChapterData chapterData : chapterDataList) {
            verseLayout.addView(getVerseView(chapterData, true));
        }
        verseScrollView.scrollTo(0, 0);
        boolean isOldTestament = homeActivity.testamentType == null || homeActivity.testamentType.equalsIgnoreCase("OT");
        currentActivity.setText(isOldTestament ? "Activity 2 of 3" : "Activity 3 of 3");
        ((TextView) rootView.findViewById(R.id.txt_next)).setText(isOldTestament && homeActivity.newTestanentPassage != null
                ? "Next: " + TextUtils.join(" ", new String[]{homeActivity.newTestanentPassage[0], homeActivity.newTestanentPassage[1]})
                : "Done");
        homeActivity.txt_chapter_verse.setText(bid + " " + cid);
        homeActivity.bidSelected = bid;
        homeActivity.cidSelected = cid;
        homeActivity.idSelected = id;
        if (addToHistory) {
            HistoryEntity historyEntity = new HistoryEntity();
            historyEntity.HistoryTitle = bid + " " + cid + ":" + id;
            historyEntity.HistoryDate = CommonUtils.getCurrentDate();
            historyEntity.SupportingLink = bid + "#" + cid + "#" + id;
            historyEntity.iBookId = homeActivity.getSelectedBibleID();
            historyEntity.vXmlBookName = homeActivity.getSelectedBibleName();
            new HistoryDBHelper(homeActivity).insert(historyEntity);
        }
        isLoading = false;
    }

    // Next: from the Old Testament reading to the New Testament one; Done: back to the plan.
    private void goToNextReading() {
        if ((homeActivity.testamentType == null || "OT".equalsIgnoreCase(homeActivity.testamentType))
                && homeActivity.newTestanentPassage != null) {
            homeActivity.testamentType = "NT";
            homeActivity.ntRead = true;
            homeActivity.showChapter(homeActivity.newTestanentPassage[0], homeActivity.newTestanentPassage[1],
                    homeActivity.newTestanentPassage[2], true);
        } else {
            // Back on the New Testament reading returns to the Old Testament one; Done ends both
            homeActivity.testamentType = "OT";
            homeActivity.onBackPressed();
        }
    }

    private ArrayList<ChapterData> loadChapter(String biblePath, String book, String chapter, String verse, int verseCount,
                                               boolean studentBible, boolean withChapter, boolean withBook) {
        final ArrayList<ChapterData> chapterDataList = new ArrayList<>();
        ChapterListener listener = new ChapterListener() {
            @Override
            public void onChapterLoaded(ArrayList<ChapterData> chapterDataArrayList, String current_bid, String current_cid, String current_id) {
                chapterDataList.addAll(chapterDataArrayList);
            }
        };
        int count = Math.max(verseCount - Integer.parseInt(verse.trim()) + 1, 1);
        RORBibleParser parser = new RORBibleParser(homeActivity);
        if (studentBible) {
            parser.loadVersesStudentBible(book, chapter, verse, count, listener, withChapter, withBook, biblePath);
        } else {
            parser.loadVersesFromFileParts(book, chapter, verse, count, listener, withChapter, withBook, biblePath,
                    "", "", false, false);
        }
        // a chapter only: the parser goes on into the next one to fill its count
        ArrayList<ChapterData> ofChapter = new ArrayList<>();
        for (ChapterData chapterData : chapterDataList) {
            if (chapterData.dataType != ChapterData.VERSE || chapter.trim().equals(chapterData.cid)) {
                ofChapter.add(chapterData);
            }
        }
        return ofChapter;
    }

    private View getVerseView(final ChapterData chapterData, boolean selectable) {
        if (chapterData.dataType != ChapterData.VERSE) {
            TextView header = (TextView) LayoutInflater.from(homeActivity).inflate(R.layout.layout_study_planner_reading_header, null);
            header.setText(chapterData.dataType == ChapterData.SECTION_HEADER ? chapterData.sectionHeader : chapterData.data);
            return header;
        }
        final View verseView = LayoutInflater.from(homeActivity).inflate(R.layout.layout_bibleverse, null);
        ((TextView) verseView.findViewById(R.id.txt_bible_text)).setText(chapterData.data);
        verseView.setTag(chapterData);
        if (selectable) {
            verseView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!isMultiSelectModeActivated) {
                        isMultiSelectModeActivated = true;
                        homeActivity.showUtilityPopup();
                    }
                    toggleVerse(verseView, chapterData);
                    return true;
                }
            });
            verseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isMultiSelectModeActivated) {
                        toggleVerse(verseView, chapterData);
                    }
                }
            });
        }
        return verseView;
    }

    private void toggleVerse(View verseView, ChapterData chapterData) {
        View tick = verseView.findViewById(R.id.ch_verse_selection);
        if (selectedVersesList.remove(chapterData)) {
            tick.setVisibility(View.INVISIBLE);
        } else {
            selectedVersesList.add(chapterData);
            tick.setVisibility(View.VISIBLE);
        }
    }

    // ---------------------------------------------------------------- the selected verses

    /** The selected verses in reading order: their text and their reference footer. */
    private String[] prepareVerses() {
        if (selectedVersesList.isEmpty()) {
            return null;
        }
        ArrayList<ChapterData> verses = new ArrayList<>();
        for (int index = 0; index < verseLayout.getChildCount(); index++) {
            Object tag = verseLayout.getChildAt(index).getTag();
            if (selectedVersesList.contains(tag)) {
                verses.add((ChapterData) tag);
            }
        }
        StringBuilder scripture = new StringBuilder();
        for (ChapterData chapterData : verses) {
            scripture.append(chapterData.data.trim()).append("\n");
        }
        ChapterData first = verses.get(0);
        ChapterData last = verses.get(verses.size() - 1);
        String reference = first.bid + " " + first.cid + ":" + first.verseId
                + (verses.size() > 1 ? "-" + last.verseId : "");
        String footer = reference + " - (" + CommonUtils.getRORBibleShortTitle(homeActivity, homeActivity.getSelectedBibleID()) + ")";
        return new String[]{scripture.toString().trim(), footer, verses.size() > 1 ? "1" : "0"};
    }

    public void copyVerses() {
        String[] scriptureArray = prepareVerses();
        if (scriptureArray == null) return;
        ClipboardManager clipboard = (ClipboardManager) homeActivity.getSystemService(Activity.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("verseText", scriptureArray[0] + "\n\n" + scriptureArray[1]));
        CommonUtils.showAlert(homeActivity, "Contents copied to clipboard.", false);
    }

    public void shareVerses() {
        String[] scriptureArray = prepareVerses();
        if (scriptureArray == null) return;
        Intent intent = new Intent(homeActivity, VerseSharePopupActivity.class);
        intent.putExtra("EMAILTEXT", "Dearly Beloved,\n\nThought to share this scripture with you:\n\n \n"
                + scriptureArray[0] + "\n\n" + scriptureArray[1] + "\n");
        intent.putExtra("FOOTER", scriptureArray[1]);
        intent.putExtra("SCRIPTURE", scriptureArray[0]);
        intent.putExtra("SCRIPTURE_DISPLAY", scriptureArray[0] + "\n\n" + scriptureArray[1]);
        homeActivity.startActivity(intent);
    }

    /** Keeps the selected verses as the scripture of a new note and opens note taking. */
    public void shareNotes() {
        String[] scriptureArray = prepareVerses();
        if (scriptureArray == null) return;
        UserPreferences preferences = UserPreferences.getInstance(homeActivity);
        preferences.saveNotesScriptureBibleId(CommonUtils.getProductSKU(homeActivity, homeActivity.getSelectedBibleID()));
        preferences.saveNotesScriptureVerseContent(scriptureArray[0]);
        preferences.saveNotesScriptureFotterContent(scriptureArray[1]);
        preferences.setNotesScriptureMutliVerse(scriptureArray[2].equals("1"));
        preferences.setNotesScriptureVerseType("0");
        homeActivity.showNotes();
    }

    public void bookMarkMultipleVerses() {
        BookmarkDBHelper bookmarkDBHelper = new BookmarkDBHelper(homeActivity);
        int insertCounter = 0;
        for (ChapterData chapterData : selectedVersesList) {
            String title = chapterData.getTitle();
            String where = "BookMarkTitle=" + DatabaseUtils.sqlEscapeString(title) + " AND iBookId = "
                    + DatabaseUtils.sqlEscapeString(homeActivity.getSelectedBibleID());
            if (!TextUtils.isEmpty(title) && bookmarkDBHelper.read(null, where, null, null).isEmpty()) {
                BookmarkEntity bookmarkEntity = new BookmarkEntity();
                bookmarkEntity.BookMarkTitle = title;
                bookmarkEntity.BookMarkDate = CommonUtils.getCurrentGMTDateinIOSFormat();
                bookmarkEntity.SupportingLink = BibleReaderFragment.class.getSimpleName() + "#" + chapterData.bid + "#"
                        + chapterData.cid + "#" + chapterData.verseId;
                bookmarkEntity.iBookId = homeActivity.getSelectedBibleID();
                bookmarkEntity.vXmlBookName = homeActivity.getSelectedBibleName();
                if (bookmarkDBHelper.insert(bookmarkEntity) > 0) {
                    insertCounter++;
                }
            }
        }
        if (insertCounter > 0) {
            CommonUtils.setSnackBar(rootView, "Bible verse has been bookmarked!");
        }
    }

    public void highlightMultipleVerses() {
        if (selectedVersesList.isEmpty()) return;
        final ArrayList<ChapterData> verses = new ArrayList<>(selectedVersesList);
        CommonUtils.showHiglightColorWindow(homeActivity, rootView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HighlightDBHelper highlightDBHelper = new HighlightDBHelper(homeActivity);
                int color = UserPreferences.getInstance(homeActivity).getHighlightColor();
                for (ChapterData chapterData : verses) {
                    String title = chapterData.getTitle();
                    String where = "HighlightsTitle=" + DatabaseUtils.sqlEscapeString(title) + " AND iBookId = "
                            + DatabaseUtils.sqlEscapeString(homeActivity.getSelectedBibleID());
                    if (!TextUtils.isEmpty(title) && highlightDBHelper.read(null, where, null, null).isEmpty()) {
                        HighlightEntity highlightEntity = new HighlightEntity();
                        highlightEntity.HighlightsDate = CommonUtils.getCurrentGMTDateinIOSFormat();
                        highlightEntity.chapter = chapterData.cid;
                        highlightEntity.verse = chapterData.verseId;
                        highlightEntity.SupportingLink = chapterData.bid;
                        highlightEntity.FontColor = String.valueOf(color);
                        highlightEntity.detailItem = chapterData.bid;
                        highlightEntity.HighlightsTitle = title;
                        highlightEntity.iBookId = homeActivity.getSelectedBibleID();
                        highlightEntity.vXmlBookName = homeActivity.getSelectedBibleName();
                        highlightDBHelper.insert(highlightEntity);
                    }
                }
                for (int index = 0; index < verseLayout.getChildCount(); index++) {
                    View verseView = verseLayout.getChildAt(index);
                    if (verses.contains(verseView.getTag())) {
                        verseView.findViewById(R.id.txt_bible_text).setBackgroundColor(color);
                    }
                }
            }
        });
    }

    /** Scrolls the reading to the first selected verse. */
    public void moveToSelectedVerse() {
        for (int index = 0; index < verseLayout.getChildCount(); index++) {
            View verseView = verseLayout.getChildAt(index);
            if (selectedVersesList.contains(verseView.getTag())) {
                verseScrollView.scrollTo(0, verseView.getTop());
                return;
            }
        }
    }

    public void hideTickMarks() {
        isMultiSelectModeActivated = false;
        selectedVersesList.clear();
        for (int index = 0; index < verseLayout.getChildCount(); index++) {
            View tick = verseLayout.getChildAt(index).findViewById(R.id.ch_verse_selection);
            if (tick != null) {
                tick.setVisibility(View.INVISIBLE);
            }
        }
        showChapterImage();
    }

    // the bible's header image above the reading, when it has one
    private void showChapterImage() {
        String headerImagePath = homeActivity.getHeaderImagePath(homeActivity.getSelectedBibleFilePath());
        if (TextUtils.isEmpty(headerImagePath)) {
            img_chapterheader.setVisibility(View.GONE);
        } else {
            img_chapterheader.setVisibility(View.VISIBLE);
            Picasso.with(homeActivity).load(new File(headerImagePath)).into(img_chapterheader);
        }
    }

    public void hideChapterImage() {
        img_chapterheader.setVisibility(View.GONE);
    }

    // ---------------------------------------------------------------- notifications

    /** The count of unread notifications on the air command bar. */
    public void initAirPushView() {
        notificationCountViewAirCommand.setText(String.valueOf(unreadNotificationCount));
        notificationCountViewAirCommand.setVisibility(unreadNotificationCount > 0 ? View.VISIBLE : View.GONE);
    }

    // ---------------------------------------------------------------- the split view

    public void showSlideMenu() {
        splitViewContentLayout.setVisibility(View.VISIBLE);
    }

    private void showSplitView(int contentId) {
        for (int childId : new int[]{R.id.splitViewBibleLayout, R.id.popupViewLayout_SplitViewPopup,
                R.id.splitViewDictionaryContentLayout, R.id.splitViewNotesContentLayout, R.id.audioPlayerLayout}) {
            rootView.findViewById(childId).setVisibility(childId == contentId ? View.VISIBLE : View.GONE);
        }
        splitViewContentLayout.setVisibility(View.VISIBLE);
    }

    /** Shows a chapter of the split view's bible (the activity's bible until a reference picks another). */
    public void showChapter(String book, String chapter, String verse, boolean addToHistory) {
        if (splitViewBiblePath == null) {
            splitViewBiblePath = homeActivity.getSelectedBibleFilePath();
            splitViewBibleId = homeActivity.getSelectedBibleID();
        }
        showSplitView(R.id.splitViewBibleLayout);
        txt_chapter_verse_SplitView.setText(book + " " + chapter);
        int verseCount = CommonUtils.getVerseCountOfMainBible(splitViewBiblePath, book, chapter);
        splitViewVerseLayout.removeAllViews();
        for (ChapterData chapterData : loadChapter(splitViewBiblePath, book, chapter, verse, verseCount,
                splitViewBibleId.equalsIgnoreCase("15"), true, true)) {
            splitViewVerseLayout.addView(getVerseView(chapterData, false));
        }
        if (addToHistory) {
            HistoryEntity historyEntity = new HistoryEntity();
            historyEntity.HistoryTitle = book + " " + chapter + ":" + verse;
            historyEntity.HistoryDate = CommonUtils.getCurrentDate();
            historyEntity.SupportingLink = book + "#" + chapter + "#" + verse;
            historyEntity.iBookId = splitViewBibleId;
            historyEntity.vXmlBookName = new File(splitViewBiblePath).getName();
            new HistoryDBHelper(homeActivity).insert(historyEntity);
        }
    }

    /** Opens the bible of a reference at its book, chapter and verse in the split view. */
    public void showJsonBible(String referenceTitle, String refId, String bibleProductId, String book, String chapter, String verse) {
        splitViewBibleId = bibleProductId;
        splitViewBiblePath = bibleProductId.equalsIgnoreCase("2") ? CommonUtils.getRORFreeBibleDirPath(homeActivity)
                : CommonUtils.getBibleBookFilePath(homeActivity, bibleProductId);
        showChapter(book, TextUtils.isEmpty(chapter) ? "1" : chapter, TextUtils.isEmpty(verse) ? "1" : verse, true);
        txt_chapter_verse_SplitView.setText(TextUtils.isEmpty(referenceTitle) ? refId : referenceTitle);
    }

    /** Shows a reference page (as PopupActivity does) in the split view. */
    public void showPopupViewAsSplitView(boolean addToStack, String uri, String bookId, String refId, String bibleProductId, String popupTitle) {
        showSplitView(R.id.popupViewLayout_SplitViewPopup);
        String biblePath = bibleProductId.equalsIgnoreCase("2") ? CommonUtils.getRORFreeBibleDirPath(homeActivity)
                : CommonUtils.getBibleBookFilePath(homeActivity, bibleProductId);
        Uri reference = Uri.parse(uri);
        String clickSource = reference.getQueryParameter("sel");
        String refData = reference.getQueryParameter("vD").trim();
        String fileName;
        if (clickSource.equalsIgnoreCase("dArt:")) {
            fileName = CommonUtils.getRORBibleInspaArticlesPath(biblePath) + "/" + refData + ".htm";
        } else if (clickSource.equalsIgnoreCase("dBib:")) {
            fileName = CommonUtils.getRORBibleHTMLFilesPath(biblePath) + "/"
                    + refData.substring(0, refData.indexOf(' ', Character.isDigit(refData.charAt(0)) ? 4 : 0)) + ".htm";
        } else {
            fileName = CommonUtils.getRORBibleHTMLFilesPath(biblePath) + "/" + refData.substring(0, refData.lastIndexOf(' ')) + "Ref.htm";
        }
        txt_chapter_verse_SplitView.setText(TextUtils.isEmpty(popupTitle) ? (TextUtils.isEmpty(refId) ? bookId : refId) : popupTitle);
        if (!addToStack) {
            webView_SplitViewPopup.clearHistory();
        }
        webView_SplitViewPopup.loadUrl("file://" + fileName);
    }

    /** Shows the dictionary entry of a strong number in the split view. */
    public void showDictionaryText(final String strongNumber, HerbrewSettingsPOJO herbrewSettingsPOJO, GreekSettingsPOJO greekSettingsPOJO,
                                   String bibleDirectoryPath, boolean isResource) {
        showSplitView(R.id.splitViewDictionaryContentLayout);
        txt_chapter_verse_SplitView.setText(strongNumber);
        File strongFile = new File(strongNumber.toLowerCase().startsWith("h")
                ? CommonUtils.getRORBibleHebrewDictionaryXMLPath(bibleDirectoryPath, false)
                : CommonUtils.getRORBibleGreekDictionaryXMLPath(bibleDirectoryPath, false));
        new StrongTextParser().loadStrongText(strongFile, strongNumber, new StrongTextParser.StrongTextListner() {
            @Override
            public void onStrongTextParsingDone(ArrayList<KeyNumPOJO> keyNumPOJOList, ArrayList<String> referencesList,
                                                String strongConcordance_selectedXMLPath, String strongConcordance_bibleProductId,
                                                String strongConcordance_title) {
                if (keyNumPOJOList == null || keyNumPOJOList.isEmpty()) {
                    txt_strongText.setText("Strong number '" + strongNumber + "' not found");
                    return;
                }
                KeyNumPOJO keyNumPOJO = keyNumPOJOList.get(0);
                StringBuilder strongText = new StringBuilder(keyNumPOJO.strongNumberText);
                if (!TextUtils.isEmpty(keyNumPOJO.langWord)) {
                    strongText.append(" ").append(keyNumPOJO.langWord.trim());
                }
                if (!TextUtils.isEmpty(keyNumPOJO.phon)) {
                    strongText.append(" ").append(keyNumPOJO.phon.trim());
                }
                strongText.append("\n\n");
                for (MeaningPOJO meaningPOJO : keyNumPOJO.meaningsList) {
                    if (!TextUtils.isEmpty(meaningPOJO.meaningText)) {
                        strongText.append(meaningPOJO.meaningText.trim()).append("\n\n");
                    }
                }
                txt_strongText.setText(strongText.toString().trim());
            }
        }, 1);
    }

    /** Note taking in the split view: the scripture kept for the note and a form to write it. */
    public void showNotesAsSplitView() {
        showSplitView(R.id.splitViewNotesContentLayout);
        txt_chapter_verse_SplitView.setText("Notes");
        UserPreferences preferences = UserPreferences.getInstance(homeActivity);
        String verseContent = preferences.getNotesScriptureVerseContent();
        txt_scriptureText.setVisibility(TextUtils.isEmpty(verseContent) ? View.GONE : View.VISIBLE);
        txt_scriptureText.setText(verseContent + "\n\n" + preferences.getNotesScriptureFotterContent());
        et_noteTitle.setText("");
        et_noteText.setText("");
    }

    private void saveNote() {
        String title = et_noteTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            CommonUtils.showAlert(homeActivity, "Please enter the title of the note.", false);
            return;
        }
        UserPreferences preferences = UserPreferences.getInstance(homeActivity);
        NoteEntity noteEntity = new NoteEntity();
        noteEntity.Text = title;
        noteEntity.Description = et_noteText.getText().toString().trim();
        noteEntity.DateCreated = CommonUtils.getCurrentGMTDateinIOSFormat();
        noteEntity.DateUpdated = noteEntity.DateCreated;
        noteEntity.UserID = preferences.getUserId();
        noteEntity.category = "Uncategorized";
        if (txt_scriptureText.getVisibility() == View.VISIBLE) {
            noteEntity.bookID = preferences.getNotesScriptureBibleId();
            noteEntity.VerseContent = preferences.getNotesScriptureVerseContent();
            noteEntity.footerContent = preferences.getNotesScriptureFotterContent();
            noteEntity.isMutipleVerse = preferences.isNotesScriptureMutliVerse() ? "1" : "0";
            noteEntity.verseType = preferences.getNotesScriptureVerseType();
        }
        if (new NotesDBHelper(homeActivity).insert(noteEntity) > 0) {
            preferences.saveNotesScriptureVerseContent("");
            preferences.saveNotesScriptureFotterContent("");
            txt_scriptureText.setVisibility(View.GONE);
            et_noteTitle.setText("");
            et_noteText.setText("");
            CommonUtils.showAlert(homeActivity, title + " has been saved to your notes.", false);
        }
    }

    // ---------------------------------------------------------------- the audio bible

    /** The split view shows the audio player (the activity makes it visible). */
    public void toggleSlideMenuInitForAudioBible() {
        showSplitView(R.id.audioPlayerLayout);
        txt_chapter_verse_SplitView.setText("Audio Bible");
    }

    /** Plays the chapter read from the downloaded audio bible. */
    public void playAudioFromlibrary(BookEntity bookEntity) {
        playAudio(bookEntity, false);
    }

    /** Streams the chapter read from the audio bible's server. */
    public void playAudioForAudioBible(BookEntity bookEntity) {
        playAudio(bookEntity, true);
    }

    private void playAudio(BookEntity bookEntity, boolean stream) {
        String chapterKey = (homeActivity.audioBid != null ? homeActivity.audioBid : bid) + " "
                + (homeActivity.audioCid != null ? homeActivity.audioCid : cid);
        List<AudioBibleEntity> audioList = new AudioBibleDBHelper(homeActivity).read(null,
                "bookName = \"" + homeActivity.getSelectedBibleFilePath() + "\"", null, null);
        if (audioList.isEmpty()) {
            CommonUtils.showAlert(homeActivity, "No audio found for this bible.", false);
            return;
        }
        AudioBibleEntity audioBibleEntity = audioList.get(0);
        for (AudioBibleEntity entity : audioList) {
            if (entity.audiobibleId.equalsIgnoreCase(chapterKey)) {
                audioBibleEntity = entity;
                break;
            }
        }
        stopAudio();
        audiotxt_title.setText(bookEntity.Title + " - " + audioBibleEntity.audiobibleId);
        mPlayer = new MediaPlayer();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                txt_total_time.setText(formatTime(mediaPlayer.getDuration()));
                mediaPlayer.start();
                img_play.setImageResource(android.R.drawable.ic_media_pause);
                updateAudioProgress();
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                img_play.setImageResource(android.R.drawable.ic_media_play);
            }
        });
        try {
            mPlayer.setDataSource(audioBibleEntity.audiobibleurl);
            if (stream) {
                mPlayer.prepareAsync();
            } else {
                mPlayer.prepare();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.showAlert(homeActivity, "An error occurred while playing the audio!", false);
        }
    }

    private void updateAudioProgress() {
        audioHandler.removeCallbacksAndMessages(null);
        if (mPlayer == null || !mPlayer.isPlaying()) {
            return;
        }
        txt_current_time.setText(formatTime(mPlayer.getCurrentPosition()));
        audioHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateAudioProgress();
            }
        }, 1000);
    }

    private String formatTime(int millis) {
        int seconds = millis / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    private void stopAudio() {
        audioHandler.removeCallbacksAndMessages(null);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
