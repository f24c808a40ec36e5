package com.quarovan.rorbibleipadadhoc.notifications;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import com.google.gson.Gson;
import com.quarovan.rorbibleipadadhoc.DictionaryReaderFragment;
import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.StrongConcordanceReaderFragment;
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

public class NotificationHome extends FragmentActivity implements
        NavigationDrawerFragment.NavigationDrawerCallbacks, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, NotificationCallbacks {

    public static String SELECTED_ID;
    public static String SELECTED_SPLIT_VIEW_ID;
    public String selectedBiblePath;
    public BibleLayoutPOJO bibleLayoutPOJO;
    public String chapterBookPath;
    public String chapterBookTitle;
    public String chapterBookId;
    public String pdfBookPath;
    public String pdfBookTitle;
    public String lastLoadedFragment;
    public View topBar;
    public String audioBid, audioCid, audioVerseId;
    public boolean isAudioBible;
    ViewPager notificationViewPager;
    TabLayout tabs;
    ViewPagerAdapter adapter;
    BibleReaderFragment readerFragment;
    String bidSelected;
    String cidSelected;
    String idSelected;
    private Intent deepLinkingIntent;
    private String bibleFont = null;
    private boolean nightMode = false;
    private int bibleFontSize = -1;
    private int bibleWOCColor = -1;
    private boolean isStrongNumberDisplayed = true;
    private boolean isReferenceNumberDisplayed = true;
    private boolean isTwoColumnView = true;
    private boolean updateSettings = true;
    private boolean isProductUpdate = false;
    private String selectedBibleName = "";
    private String selectedBibleID = "";
    private String selectedSplitViewBibleID = "";
    private String[] oldTestamentFullNames, newTestamentFullNames;
    private boolean isBooksAndChapterUpdated = false;

    public boolean refreshScreen = false;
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

            if (getSelectedBibleFilePath().equalsIgnoreCase(CommonUtils.getRORFreeBibleDirPath(this))) {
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

        if (isReferenceNumberDisplayed != UserPreferences.getInstance(this).isReferenceNumberDisplayed())
            return true;

        if (isTwoColumnView != UserPreferences.getInstance(this).isTwoColumnDisplay()) return true;

        if (isStrongNumberDisplayed != UserPreferences.getInstance(this).isStrongNumberDisplayed())
            return true;

        if (bibleWOCColor != -1 && bibleWOCColor != CommonUtils.getBibleInternalSettingsWOCColor(getSelectedBibleID(), this))
            return true;

        if (bibleFontSize != -1 && bibleFontSize != CommonUtils.getBibleInternalSettingsFontSize(getSelectedBibleID(), this))
            return true;

        if (bibleWOCColor != -1 && bibleWOCColor != CommonUtils.getBibleInternalSettingsWOCColor(getSelectedSplitViewBibleID(), this))
            return true;

        if (bibleFontSize != -1 && bibleFontSize != CommonUtils.getBibleInternalSettingsFontSize(getSelectedSplitViewBibleID(), this))
            return true;

        if (nightMode != CommonUtils.getBibleInternalSettingsNightMode(getSelectedBibleID(), this))
            return true;

        if (bibleFont != null && !bibleFont.equalsIgnoreCase(CommonUtils.getBibleInternalSettingsFont(getSelectedBibleID(), this)))
            return true;

        return false;
    }

    @Override
    public void onBackPressed() {
        if (getCurrentFragment() != null && (getCurrentFragment().isSameFragment(DictionaryReaderFragment.class)
                || getCurrentFragment().isSameFragment(StrongConcordanceReaderFragment.class))) {
            if (TextUtils.isEmpty(lastLoadedFragment))
                finish();
            else if (lastLoadedFragment.equalsIgnoreCase(BibleReaderFragment.class.getSimpleName())) {
                topBar.setVisibility(View.VISIBLE);
                showChapter(bidSelected, cidSelected, idSelected, false);
            } else if (lastLoadedFragment.equalsIgnoreCase(ChapterViewFragment.class.getSimpleName())) {
                topBar.setVisibility(View.VISIBLE);
                showPage(chapterBookPath, chapterBookTitle, chapterBookId);
            } else if (lastLoadedFragment.equalsIgnoreCase(PDFViewFragment.class.getSimpleName())) {
                topBar.setVisibility(View.VISIBLE);
                showPdfFragment(pdfBookPath, pdfBookTitle);
            } else finish();
        } else if (getCurrentFragment() instanceof ChapterViewFragment) {
            super.onBackPressed();
            hideBackIcon(true);
        } else
            super.onBackPressed();
    }

    public void showFragment(Fragment fragment) {
        adapter.addFrag(fragment, "Notification Center"); // Add Fragments in adapter
        adapter.addFrag(new DummyFragment(), "Custom e-Tract"); // Add Fragments in adapter
        adapter.addFrag(new DummyFragment(), "i-Evangelize"); // Add Fragments in adapter
        adapter.addFrag(new DummyFragment(), "@MySpot"); // Add Fragments in adapter
        adapter.addFrag(new DummyFragment(), "Solution Center"); // Add Fragments in adapter
        notificationViewPager.setAdapter(adapter);
        tabs.setupWithViewPager(notificationViewPager);
        notificationViewPager.setCurrentItem(0);
        setupTabIcons();
    }

    public void showFragment(Fragment fragment, boolean show) {
        showFragment(fragment);
    }

    public void showStudyPlansInFragment(Fragment fragment) {
        Bundle bundle = new Bundle();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment).addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void showFragmentWithAdd(Fragment fragment, boolean isAdded) {

        if (isAdded) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container, fragment).addToBackStack(null);
            fragmentTransaction.commitAllowingStateLoss();
        } else showFragment(fragment);
    }

    public BaseNotificationFragment getCurrentFragment() {
        return readerFragment;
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
            File layoutJsonFile = new File(CommonUtils.getRORBibleLayout(getSelectedBibleFilePath()));
            String fileContents = CommonUtils.readFile(layoutJsonFile);
            JSONObject mainJsonData = new JSONObject(fileContents);
            String jsonString = mainJsonData.toString();
            Gson gson = new Gson();
            bibleLayoutPOJO = gson.fromJson(jsonString, BibleLayoutPOJO.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showKingsJamesVersion(final String BOOK_ID, final String CHAPTER_ID, final String VERSE_ID, final boolean shouldShowChapter) {

        updateSettings = false;
        if (showPulpit) removePulpitView();

        new InspArticlesDBHelper(NotificationHome.this).delete((String) null);
        setSelectedBibleFilePath(CommonUtils.getRORFreeBibleDirPath(this));
        final ImageView imageViewSplash = (ImageView) findViewById(R.id.splashImage);
        final File file = new File(selectedBiblePath + "/images/splash.png");
        Picasso.with(this).load(file).into(imageViewSplash);
        imageViewSplash.setVisibility(View.VISIBLE);
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(2500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                initializeBibleData(CommonUtils.getRORFreeBibleDirPath(NotificationHome.this));
                setSelectedBibleID("2");
                setSelectedBibleName(CommonUtils.getRORFreeBibleDirName(NotificationHome.this));
                isBooksAndChapterUpdated = true;
                initialzeGridData();
                String bId = "", cId = "", vId = "";
                List<HistoryEntity> historyEntities = new HistoryDBHelper(NotificationHome.this).read(null,
                        "iBookId = \"" + "2" + "\"", null, null);
                Intent intent;
                if (deepLinkingIntent == null) {
                    intent = getIntent();
                } else {
                    intent = deepLinkingIntent;
                }
                if (historyEntities.isEmpty() || hasDeepLink(intent)) {

                    if (TextUtils.isEmpty(BOOK_ID)) {
                        if (oldTestamentFullNames != null && oldTestamentFullNames.length != 0)
                            bId = oldTestamentFullNames[0];
                        else if (newTestamentFullNames != null && newTestamentFullNames.length != 0)
                            bId = newTestamentFullNames[0];
                        else return;
                    } else if (BOOK_ID.endsWith("#")) {
                        bId = BOOK_ID.split("#")[0];
                        bId = bId.trim();
                        String selectedName = "";

                        for (String name : oldTestamentFullNames) {
                            if (name.replaceAll(" ", "").startsWith(bId)) {
                                selectedName = name;
                                break;
                            }
                        }

                        if (TextUtils.isEmpty(selectedName)) {
                            for (String name : newTestamentFullNames) {
                                if (name.replaceAll(" ", "").startsWith(bId)) {
                                    selectedName = name;
                                    break;
                                }
                            }
                        }

                        if (TextUtils.isEmpty(selectedName))
                            selectedName = oldTestamentFullNames[0];
                        bId = selectedName;
                    } else {
                        bId = BOOK_ID;
                    }

                    cId = TextUtils.isEmpty(CHAPTER_ID) ? "1" : CHAPTER_ID;
                    vId = TextUtils.isEmpty(VERSE_ID) ? "1" : VERSE_ID;
                } else {
                    String[] historyLinks = historyEntities.get(0).SupportingLink.split("#");
                    vId = historyLinks[2];
                    cId = historyLinks[1];
                    bId = historyLinks[0];
                }

                String finalVId = vId;
                String finalCId = cId;
                String finalBId = bId;
                showChapter(finalBId, finalCId, finalVId, true);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageViewSplash.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageViewSplash.startAnimation(animation);
    }

    public void showAudioBible(final String bibleBookPath, final String bookName, final String bibleBookId, final String BOOK_ID, final String CHAPTER_ID, final String VERSE_ID, final boolean shouldShowChapter, final BookEntity selectedBookEntity) {

        updateSettings = false;
        new InspArticlesDBHelper(NotificationHome.this).delete((String) null);
        setSelectedBibleFilePath(bibleBookPath);
        initializeBibleData(bibleBookPath);
        final ImageView imageViewSplash = (ImageView) findViewById(R.id.splashImage);
        final File file = new File(selectedBiblePath + "/images/splash.png");
        Picasso.with(this).load(file).into(imageViewSplash);
        imageViewSplash.setVisibility(View.VISIBLE);
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(2500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setSelectedBibleID(bibleBookId);
                setSelectedBibleName(bookName);
                String bId = "", cId = "", vId = "";
                List<HistoryEntity> historyEntities = new HistoryDBHelper(NotificationHome.this).read(null,
                        "iBookId = \"" + bibleBookId + "\"", null, null);
                Intent intent;
                if (deepLinkingIntent == null) {
                    intent = getIntent();
                } else {
                    intent = deepLinkingIntent;
                }
                if (historyEntities.isEmpty() || hasDeepLink(intent)) {

                    if (TextUtils.isEmpty(BOOK_ID)) {
                        if (oldTestamentFullNames != null && oldTestamentFullNames.length != 0)
                            bId = oldTestamentFullNames[0];
                        else if (newTestamentFullNames != null && newTestamentFullNames.length != 0)
                            bId = newTestamentFullNames[0];
                        else return;
                    } else if (BOOK_ID.endsWith("#")) {
                        bId = BOOK_ID.split("#")[0];
                        bId = bId.trim();
                        String selectedName = "";

                        for (String name : oldTestamentFullNames) {
                            if (name.replaceAll(" ", "").startsWith(bId)) {
                                selectedName = name;
                                break;
                            }
                        }

                        if (TextUtils.isEmpty(selectedName)) {
                            for (String name : newTestamentFullNames) {
                                if (name.replaceAll(" ", "").startsWith(bId)) {
                                    selectedName = name;
                                    break;
                                }
                            }
                        }

                        if (TextUtils.isEmpty(selectedName)) selectedName = oldTestamentFullNames[0];
                        bId = selectedName;
                    } else {
                        bId = BOOK_ID;
                    }

                    cId = TextUtils.isEmpty(CHAPTER_ID) ? "1" : CHAPTER_ID;
                    vId = TextUtils.isEmpty(VERSE_ID) ? "1" : VERSE_ID;
                } else {
                    String[] historyLinks = historyEntities.get(0).SupportingLink.split("#");
                    vId = historyLinks[2];
                    cId = historyLinks[1];
                    bId = historyLinks[0];
                    audioBid = bId;
                    audioCid = cId;
                    audioVerseId = vId;
                    if (isAudioBible) loadBibleWithAudio(selectedBookEntity, false);
                }

                isBooksAndChapterUpdated = true;
                initialzeGridData();

                String finalVId = vId;
                String finalCId = cId;
                String finalBId = bId;

                if (getSelectedBibleID().equalsIgnoreCase("15")) {
                    if (!TextUtils.isEmpty(UserPreferences.getInstance(NotificationHome.this).getAnnotationsLastSyncDate()))
                        checkStudentBibleSync(finalBId, finalCId, finalVId);
                    else
                        getStudentBibleDataFromCloud(finalBId, finalCId, finalVId);
                } else
                    showChapter(finalBId, finalCId, finalVId, true);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageViewSplash.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageViewSplash.startAnimation(animation);
    }

    public void showPaidBible(final String bibleBookPath, final String bookName, final String bibleBookId, final String BOOK_ID, final String CHAPTER_ID, final String VERSE_ID, final boolean shouldShowChapter) {

        updateSettings = false;
        isAudioBible = false;
        new InspArticlesDBHelper(NotificationHome.this).delete((String) null);
        setSelectedBibleFilePath(bibleBookPath);
        initializeBibleData(bibleBookPath);
        final ImageView imageViewSplash = (ImageView) findViewById(R.id.splashImage);
        final File file = new File(selectedBiblePath + "/images/splash.png");
        Picasso.with(this).load(file).into(imageViewSplash);
        imageViewSplash.setVisibility(View.VISIBLE);
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(2500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setSelectedBibleID(bibleBookId);
                setSelectedBibleName(bookName);
                String bId = "", cId = "", vId = "";
                List<HistoryEntity> historyEntities = new HistoryDBHelper(NotificationHome.this).read(null,
                        "iBookId = \"" + bibleBookId + "\"", null, null);
                Intent intent;
                if (deepLinkingIntent == null) {
                    intent = getIntent();
                } else {
                    intent = deepLinkingIntent;
                }
                if (historyEntities.isEmpty() || hasDeepLink(intent)) {

                    if (TextUtils.isEmpty(BOOK_ID)) {
                        if (oldTestamentFullNames != null && oldTestamentFullNames.length != 0)
                            bId = oldTestamentFullNames[0];
                        else if (newTestamentFullNames != null && newTestamentFullNames.length != 0)
                            bId = newTestamentFullNames[0];
                        else return;
                    } else if (BOOK_ID.endsWith("#")) {
                        bId = BOOK_ID.split("#")[0];
                        bId = bId.trim();
                        String selectedName = "";

                        for (String name : oldTestamentFullNames) {
                            if (name.replaceAll(" ", "").startsWith(bId)) {
                                selectedName = name;
                                break;
                            }
                        }

                        if (TextUtils.isEmpty(selectedName)) {
                            for (String name : newTestamentFullNames) {
                                if (name.replaceAll(" ", "").startsWith(bId)) {
                                    selectedName = name;
                                    break;
                                }
                            }
                        }

                        if (TextUtils.isEmpty(selectedName)) selectedName = oldTestamentFullNames[0];
                        bId = selectedName;
                    } else {
                        bId = BOOK_ID;
                    }

                    cId = TextUtils.isEmpty(CHAPTER_ID) ? "1" : CHAPTER_ID;
                    vId = TextUtils.isEmpty(VERSE_ID) ? "1" : VERSE_ID;
                } else {
                    String[] historyLinks = historyEntities.get(0).SupportingLink.split("#");
                    vId = historyLinks[2];
                    cId = historyLinks[1];
                    bId = historyLinks[0];
                }

                isBooksAndChapterUpdated = true;
                initialzeGridData();

                String finalVId = vId;
                String finalCId = cId;
                String finalBId = bId;

                if (getSelectedBibleID().equalsIgnoreCase("15")) {
                    if (!TextUtils.isEmpty(UserPreferences.getInstance(NotificationHome.this).getAnnotationsLastSyncDate()))
                        checkStudentBibleSync(finalBId, finalCId, finalVId);
                    else
                        getStudentBibleDataFromCloud(finalBId, finalCId, finalVId);
                } else
                    showChapter(finalBId, finalCId, finalVId, true);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageViewSplash.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageViewSplash.startAnimation(animation);
    }
}
