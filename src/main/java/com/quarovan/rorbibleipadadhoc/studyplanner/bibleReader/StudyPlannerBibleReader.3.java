package com.quarovan.rorbibleipadadhoc.studyplanner.bibleReader;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import com.google.gson.Gson;
import com.quarovan.rorbibleipadadhoc.BaseActivity;
import com.quarovan.rorbibleipadadhoc.DictionaryReaderFragment;
import com.quarovan.rorbibleipadadhoc.MyStuffFragment;
import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.SettingsFragmentAfterLoginNew;
import com.quarovan.rorbibleipadadhoc.SettingsFragmentBeforeLogin;
import com.quarovan.rorbibleipadadhoc.ShareFragment;
import com.quarovan.rorbibleipadadhoc.StrongConcordanceReaderFragment;
import com.quarovan.rorbibleipadadhoc.StudyPlannerFragment;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.HistoryEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.HistoryDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.InspArticlesDBHelper;
import com.quarovan.rorbibleipadadhoc.model.BibleLayoutPOJO;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;
import org.json.JSONObject;

public class StudyPlannerBibleReader extends BaseActivity
        implements com.quarovan.rorbibleipadadhoc.NavigationDrawerFragment.NavigationDrawerCallbacks,
        View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private boolean isProductUpdate = false;
    public boolean refreshScreen = false;
    public com.quarovan.rorbibleipadadhoc.NavigationDrawerFragment mNavigationDrawerFragment;
    public static String SELECTED_ID;
    public static String SELECTED_SPLIT_VIEW_ID;

    private String bibleFont = null;
    private boolean nightMode = false;
    private int bibleFontSize = -1;
    private int bibleWOCColor = -1;
    private boolean isStrongNumberDisplayed = true;
    private boolean isReferenceNumberDisplayed = true;
    private boolean isTwoColumnView = true;

    private String[] oldTestamentFullNames;
    private String[] newTestamentFullNames;
    public String lastLoadedFragment;
    public String chapterBookPath;
    public String chapterBookTitle;
    public String pdfBookPath;
    public String pdfBookTitle;
    public String chapterBookId;

    private Intent deepLinkingIntent;

    public BibleLayoutPOJO bibleLayoutPOJO;
    public String idSelected;
    public String bidSelected;
    public String cidSelected;
    private boolean updateSettings = true;
    public String selectedBiblePath;
    private String selectedBibleName = "";
    private String selectedBibleID = "";
    private String selectedSplitViewBibleID = "";
    public boolean isAudioBible;
    public String audioBid, audioCid, audioVerseId;
    public   View chapter_popup_Layout, history_popup_Layout, search_popup_Layout;
    public   View topBar;
    boolean showPulpit = false;


    public void drawerClosed() {
        if (!CommonUtils.isFreeBibleDownloaded(this)) {
            refreshScreen = false;
            showNotesOrReferencesInSplitView();
            return;
        }
        if (TextUtils.isEmpty(selectedBiblePath)) {
            showKingsJamesVersion(null, null, null, true);
            refreshScreen = false;
        }

        isBibleSettingsChanged();
        if (updateSettings) {
            refreshScreen("Applying Bible Settings...");
            refreshScreen = false;
        }

        updateSettings = true;
        getBibleSettings();

        if (isProductUpdate) {
            isProductUpdate = false;
            if (getSelectedBibleFilePath().equalsIgnoreCase(CommonUtils.getRORFreeBibleDirPath(StudyPlannerBibleReader.this))) {
                showKingsJamesVersion(null, null, null, true);
            } else {
                showPaidBible(getSelectedBibleFilePath(), getSelectedBibleName(), getSelectedBibleID(), null, null, null, true);
            }
        } else if (refreshScreen) {
            refreshScreen = false;
            refreshScreen("Reloading Bible ...");
        }
        showNotesOrReferencesInSplitView();
    }

    public boolean isBibleSettingsChanged() {
        if (isReferenceNumberDisplayed == UserPreferences.getInstance(this).isReferenceNumberDisplayed()
                && isTwoColumnView == UserPreferences.getInstance(this).isTwoColumnDisplay()
                && isStrongNumberDisplayed == UserPreferences.getInstance(this).isStrongNumberDisplayed()
                && (bibleWOCColor == -1 || bibleWOCColor == CommonUtils.getBibleInternalSettingsWOCColor(getSelectedBibleID(), this))
                && (bibleFontSize == -1 || bibleFontSize == CommonUtils.getBibleInternalSettingsFontSize(getSelectedBibleID(), this))
                && (bibleWOCColor == -1 || bibleWOCColor == CommonUtils.getBibleInternalSettingsWOCColor(getSelectedSplitViewBibleID(), this))
                && (bibleFontSize == -1 || bibleFontSize == CommonUtils.getBibleInternalSettingsFontSize(getSelectedSplitViewBibleID(), this))
                && nightMode == CommonUtils.getBibleInternalSettingsNightMode(getSelectedBibleID(), this)
                && (bibleFont == null || bibleFont.equalsIgnoreCase(CommonUtils.getBibleInternalSettingsFont(getSelectedBibleID(), this)))
                ) {
            return false;
        }
        return true;
    }

    private boolean isBooksAndChapterUpdated = false;

    @Override
    public void onBackPressed() {
        if (getCurrentFragment() != null && (getCurrentFragment().isSameFragment(DictionaryReaderFragment.class) ||
                getCurrentFragment().isSameFragment(StrongConcordanceReaderFragment.class))) {
            if (TextUtils.isEmpty(lastLoadedFragment)) {
                finish();
            } else if (lastLoadedFragment.equalsIgnoreCase(com.quarovan.rorbibleipadadhoc.BibleReaderFragment.class.getSimpleName())) {
                topBar.setVisibility(View.VISIBLE);
                showChapter(bidSelected, cidSelected, idSelected, false);
            } else if (lastLoadedFragment.equalsIgnoreCase(com.quarovan.rorbibleipadadhoc.ChapterViewFragment.class.getSimpleName())) {
                topBar.setVisibility(View.VISIBLE);
                showPage(chapterBookPath, chapterBookTitle, chapterBookId);
            } else if (lastLoadedFragment.equalsIgnoreCase(com.quarovan.rorbibleipadadhoc.PDFViewFragment.class.getSimpleName())) {
                topBar.setVisibility(View.VISIBLE);
                showPdfFragment(pdfBookPath, pdfBookTitle);
            } else {
                finish();
            }
        } else if (getCurrentFragment() instanceof com.quarovan.rorbibleipadadhoc.ChapterViewFragment) {
            super.onBackPressed();
            hideBackIcon(true);
        } else if (getCurrentFragment() instanceof com.quarovan.rorbibleipadadhoc.LibraryFragment) {
            super.onBackPressed();
        } else if (search_popup_Layout.getVisibility() == View.VISIBLE || chapter_popup_Layout.getVisibility() == View.VISIBLE || history_popup_Layout.getVisibility() == View.VISIBLE) {
            hideGrid();
            return;
        } else if (getCurrentFragment() != null && getCurrentFragment().isSameFragment(com.quarovan.rorbibleipadadhoc.BibleReaderFragment.class)) {
            com.quarovan.rorbibleipadadhoc.BibleReaderFragment currentFragment = (com.quarovan.rorbibleipadadhoc.BibleReaderFragment) getCurrentFragment();
            if (currentFragment.isLibraryViewVisible()) {
                currentFragment.hideLibraryView();
                return;
            } else if (currentFragment.isMultiSelectModeActivated()) {
                hideUtilityPopup();
                return;
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    private boolean isMainTab() {
        return mNavigationDrawerFragment.getCurrentFragment() != null && (mNavigationDrawerFragment.getCurrentFragment().isSameFragment(com.quarovan.rorbibleipadadhoc.LibraryFragment.class) ||
                mNavigationDrawerFragment.getCurrentFragment().isSameFragment(com.quarovan.rorbibleipadadhoc.StoreFragment.class) ||
                mNavigationDrawerFragment.getCurrentFragment().isSameFragment(StudyPlannerFragment.class)
                || mNavigationDrawerFragment.getCurrentFragment().isSameFragment(MyStuffFragment.class) ||
                mNavigationDrawerFragment.getCurrentFragment().isSameFragment(SettingsFragmentAfterLoginNew.class)
                || mNavigationDrawerFragment.getCurrentFragment().isSameFragment(SettingsFragmentBeforeLogin.class) ||
                mNavigationDrawerFragment.getCurrentFragment().isSameFragment(ShareFragment.class));
    }

    public void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
    }

    public void showFragment(Fragment fragment, boolean addToBackStack) {
        if (addToBackStack) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commitAllowingStateLoss();
        } else {
            showFragment(fragment);
        }
    }

    public void showStudyPlansInFragment(Fragment fragment){
        Bundle bundle = new Bundle();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commitAllowingStateLoss();
    }

    public void showFragmentWithAdd(Fragment fragment, boolean addToBackStack) {
        if (addToBackStack) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).addToBackStack(null).commitAllowingStateLoss();
        } else {
            showFragment(fragment);
        }
    }

    public com.quarovan.rorbibleipadadhoc.BaseFragment getCurrentFragment() {
        return (com.quarovan.rorbibleipadadhoc.BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container);
    }

    public String getSelectedBibleName() {
        return selectedBibleName;
    }

    public void setSelectedBibleName(String selectedBibleName) {
        this.selectedBibleName = selectedBibleName;
    }

    public String getSelectedBibleID() {
        return selectedBibleID;
    }

    public String getSelectedSplitViewBibleID() {
        return selectedSplitViewBibleID;
    }

    public void setSelectedBibleID(String selectedBibleID) {
        this.selectedBibleID = selectedBibleID;
        SELECTED_ID = selectedBibleID;
        CommonUtils.saveVerseJSONDataIntoSettings(this, selectedBibleID, bibleLayoutPOJO);
    }

    public void setSelectedSplitViewBibleID(String selectedSplitViewBibleID) {
        this.selectedSplitViewBibleID = selectedSplitViewBibleID;
        SELECTED_SPLIT_VIEW_ID = selectedSplitViewBibleID;
        CommonUtils.saveVerseJSONDataIntoSettings(this, selectedSplitViewBibleID, bibleLayoutPOJO);
    }

    private void setBibleLayoutData() {
        try {
            String readFile = CommonUtils.readFile(new File(CommonUtils.getRORBibleLayout(getSelectedBibleFilePath())));
            JSONObject json = new JSONObject(readFile);
            String jsonStr = json.toString();
            Gson gson = new Gson();
            bibleLayoutPOJO = gson.fromJson(jsonStr, BibleLayoutPOJO.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showKingsJamesVersion(final String BOOK_ID, final String CHAPTER_ID, final String VERSE_ID, boolean keepDrawerOpen) {
        updateSettings = false;

        if (showPulpit) {
            removePulpitView();
        }
        InspArticlesDBHelper inspArticlesDBHelper = new InspArticlesDBHelper(this);
        inspArticlesDBHelper.delete((String) null);

        setSelectedBibleFilePath(CommonUtils.getRORFreeBibleDirPath(this));

        final ImageView splashImageView = (ImageView) findViewById(R.id.splashImage);
        File directoryPath = new File(selectedBiblePath + "/images/splash.png");
        Picasso.with(this).load(directoryPath).into(splashImageView);
        splashImageView.setVisibility(View.VISIBLE);

        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(2500);
        // Add an Animation Listener
        fadeOut.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

                initializeBibleData(CommonUtils.getRORFreeBibleDirPath(StudyPlannerBibleReader.this));

                setSelectedBibleID("2");
                setSelectedBibleName(CommonUtils.getRORFreeBibleDirName(StudyPlannerBibleReader.this));
                isBooksAndChapterUpdated = true;
                initialzeGridData();


                HistoryDBHelper historyDBHelper = new HistoryDBHelper(StudyPlannerBibleReader.this);

                List<HistoryEntity> historyEntities = historyDBHelper.read(null, "iBookId = \"" + 2 + "\"", null, null);

                Intent intent = deepLinkingIntent == null ? getIntent() : deepLinkingIntent;
                String bookID;
                String chapterID;
                String verseID;
                if (historyEntities.isEmpty() || hasDeepLink(intent)) {

                    if (TextUtils.isEmpty(BOOK_ID)) {
                        if (oldTestamentFullNames != null && oldTestamentFullNames.length != 0) {
                            bookID = oldTestamentFullNames[0];
                        } else if (newTestamentFullNames != null && newTestamentFullNames.length != 0) {
                            bookID = newTestamentFullNames[0];
                        } else {
                            return;
                        }
                    } else if (BOOK_ID.endsWith("#")) {
                        String bookName = BOOK_ID.split("#")[0].trim();
                        String foundName = "";
                        for (String name : oldTestamentFullNames) {
                            if (name.replaceAll(" ", "").startsWith(bookName)) {
                                foundName = name;
                                break;
                            }
                        }
                        if (TextUtils.isEmpty(foundName)) {
                            for (String name : newTestamentFullNames) {
                                if (name.replaceAll(" ", "").startsWith(bookName)) {
                                    foundName = name;
                                    break;
                                }
                            }
                        }
                        bookID = TextUtils.isEmpty(foundName) ? oldTestamentFullNames[0] : foundName;
                    } else {
                        bookID = BOOK_ID;
                    }

                    chapterID = TextUtils.isEmpty(CHAPTER_ID) ? "1" : CHAPTER_ID;
                    verseID = TextUtils.isEmpty(VERSE_ID) ? "1" : VERSE_ID;

                } else {
                    String SupportingLink = historyEntities.get(0).SupportingLink;
                    String[] links = SupportingLink.split("#");
                    verseID = links.length > 2 ? links[2] : "1";
                    chapterID = links[1];
                    bookID = links[0];
                }

                showChapter(bookID, chapterID, verseID, true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                splashImageView.setVisibility(View.GONE);
            }
        });
        splashImageView.startAnimation(fadeOut);
    }

    public void showAudioBible(final String bibleFilePath, final String bookName, final String bibleBookId, final String BOOK_ID, final String CHAPTER_ID, final String VERSE_ID, boolean keepDrawerOpen, final BookEntity selectedBookEntity) {
        updateSettings = false;

        if (!keepDrawerOpen) {
            try {
                mNavigationDrawerFragment.closeDrawer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        InspArticlesDBHelper inspArticlesDBHelper = new InspArticlesDBHelper(this);
        inspArticlesDBHelper.delete((String) null);
        setSelectedBibleFilePath(bibleFilePath);
        initializeBibleData(bibleFilePath);
        final ImageView splashImageView = (ImageView) findViewById(R.id.splashImage);
        File directoryPath = new File(selectedBiblePath + "/images/splash.png");
        Picasso.with(this).load(directoryPath).into(splashImageView);
        splashImageView.setVisibility(View.VISIBLE);

        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(2500);
        // Add an Animation Listener
        fadeOut.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

                setSelectedBibleID(bibleBookId);
                setSelectedBibleName(bookName);
                HistoryDBHelper historyDBHelper = new HistoryDBHelper(StudyPlannerBibleReader.this);
                List<HistoryEntity> historyEntities = historyDBHelper.read(null, "iBookId = \"" + bibleBookId + "\"", null, null);

                Intent intent = deepLinkingIntent == null ? getIntent() : deepLinkingIntent;
                String bookID;
                String chapterID;
                String verseID;
                if (historyEntities.isEmpty() || hasDeepLink(intent)) {

                    if (TextUtils.isEmpty(BOOK_ID)) {
                        if (oldTestamentFullNames != null && oldTestamentFullNames.length != 0) {
                            bookID = oldTestamentFullNames[0];
                        } else if (newTestamentFullNames != null && newTestamentFullNames.length != 0) {
                            bookID = newTestamentFullNames[0];
                        } else {
                            return;
                        }
                    } else if (BOOK_ID.endsWith("#")) {
                        String bookName = BOOK_ID.split("#")[0].trim();
                        String foundName = "";
                        for (String name : oldTestamentFullNames) {
                            if (name.replaceAll(" ", "").startsWith(bookName)) {
                                foundName = name;
                                break;
                            }
                        }
                        if (TextUtils.isEmpty(foundName)) {
                            for (String name : newTestamentFullNames) {
                                if (name.replaceAll(" ", "").startsWith(bookName)) {
                                    foundName = name;
                                    break;
                                }
                            }
                        }
                        bookID = TextUtils.isEmpty(foundName) ? oldTestamentFullNames[0] : foundName;
                    } else {
                        bookID = BOOK_ID;
                    }
                    chapterID = TextUtils.isEmpty(CHAPTER_ID) ? "1" : CHAPTER_ID;
                    verseID = TextUtils.isEmpty(VERSE_ID) ? "1" : VERSE_ID;

                } else {
                    String SupportingLink = historyEntities.get(0).SupportingLink;
                    String[] links = SupportingLink.split("#");
                    verseID = links[2];
                    chapterID = links[1];
                    bookID = links[0];

                    audioBid = bookID;
                    audioCid = chapterID;
                    audioVerseId = verseID;

                    if (isAudioBible) {
                        loadBibleWithAudio(selectedBookEntity, false);
                    }
                }

                isBooksAndChapterUpdated = true;
                initialzeGridData();

                if (getSelectedBibleID().equalsIgnoreCase("15")) {
                    if (!TextUtils.isEmpty(UserPreferences.getInstance(StudyPlannerBibleReader.this).getAnnotationsLastSyncDate())) {
                        checkStudentBibleSync(bookID, chapterID, verseID);
                    } else {
                        getStudentBibleDataFromCloud(bookID, chapterID, verseID);
                    }
                } else {
                    showChapter(bookID, chapterID, verseID, true);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                splashImageView.setVisibility(View.GONE);
            }
        });
        splashImageView.startAnimation(fadeOut);
    }

}
