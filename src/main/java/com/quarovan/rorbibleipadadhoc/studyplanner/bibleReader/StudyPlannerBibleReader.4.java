package com.quarovan.rorbibleipadadhoc.studyplanner.bibleReader;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quarovan.rorbibleipadadhoc.BaseActivity;
import com.quarovan.rorbibleipadadhoc.BibleReaderFragment;
import com.quarovan.rorbibleipadadhoc.ChapterViewFragment;
import com.quarovan.rorbibleipadadhoc.NavigationDrawerFragment;
import com.quarovan.rorbibleipadadhoc.PDFViewFragment;
import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.TakeATourImageScreenActivity;
import com.quarovan.rorbibleipadadhoc.database.entities.AnnotationsEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.HistoryEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.AnnotationsDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.HistoryDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.InspArticlesDBHelper;
import com.quarovan.rorbibleipadadhoc.model.AnnotationDataPOJO;
import com.quarovan.rorbibleipadadhoc.model.AnnotationSyncDataPOJO;
import com.quarovan.rorbibleipadadhoc.model.BibleLayoutPOJO;
import com.quarovan.rorbibleipadadhoc.model.BookItem;
import com.quarovan.rorbibleipadadhoc.model.SyncAvailabilityPOJO;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.service.AnnotationSyncAvailabilityService;
import com.quarovan.rorbibleipadadhoc.service.GetAnnotationDataService;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

public class StudyPlannerBibleReader extends BaseActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private boolean updateSettings = true;
    public int viewPagerId = 585;
    public String lastLoadedFragment;
    public String chapterBookPath;
    public String chapterBookTitle;
    public String pdfBookPath;
    public String pdfBookTitle;
    public BibleLayoutPOJO bibleLayoutPOJO;
    public String chapterBookId;
    public String selectedBiblePath;
    public NavigationDrawerFragment mNavigationDrawerFragment;

    public boolean isAudioBible;
    public View topBar;
    public TextView txt_chapter_verse;
    public View chapter_popup_Layout;
    public View history_popup_Layout;
    public View img_bookmark;
    public TextView txtBack;
    public ImageView img_home_drawer;
    private String newTestamentFullNames[];
    private String oldTestamentFullNames[];
    private boolean isBooksAndChapterUpdated = false;
    private GridLayout oldTestamentLayout;
    private GridLayout newTestamentLayout;

    private View booksgridLayout;
    private TextView txt_chapter_header;
    private ImageView chapter_top_arrow;
    private View popupBackLayout;
    private TextView txt_verse_header;
    private View chaptersgridLayout;
    private GridLayout chaptersgrid;
    private View versesgridLayout;
    private GridLayout versesgrid;
    private String chapterName;
    private Intent deepLinkingIntent;
    private ListView historyListView;


    public void showPaidBible(String selectedBibleFilePath, final String bookName, final String bibleBookId, final String BOOK_ID, final String CHAPTER_ID, final String VERSE_ID, boolean isFromHistory) {

        updateSettings = false;


        isAudioBible = false;

        InspArticlesDBHelper articlesDBHelper = new InspArticlesDBHelper(this);

        // Clear all rows
        articlesDBHelper.delete(null);
        setSelectedBibleFilePath(selectedBibleFilePath);
        initializeBibleData(selectedBibleFilePath);


        // Show splash screen while fading out
        final ImageView splashImageView = (ImageView) findViewById(R.id.splashImage);
        File splashFile = new File(selectedBiblePath + "/images/splash.png");
        Picasso.with(this)
                .load(splashFile)
                .into(splashImageView);
        splashImageView.setVisibility(View.VISIBLE);
        AlphaAnimation splashAnimation = new AlphaAnimation(1.0f, 0.0f);
        splashAnimation.setDuration(2500L);
        splashAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setSelectedBibleID(bibleBookId);
                setSelectedBibleName(bookName);


                // Check History. if available open last session else open default.
                String BOOK_NAME = null;
                String CHAPTER_NAME = null;
                String VERSE_NAME = null;
                HistoryDBHelper historyDBHelper = new HistoryDBHelper(StudyPlannerBibleReader.this);
                String WHERE_CASS_HISTORY = "iBookId = \"" + bibleBookId + "\"";
                List<HistoryEntity> list = historyDBHelper.read(null, WHERE_CASS_HISTORY, null, null);

                Intent viewIntent = deepLinkingIntent == null ? getIntent() : deepLinkingIntent;
                if (!list.isEmpty() && !hasDeepLink(viewIntent)) {
                    String history = list.get(0).SupportingLink;
                    String[] data = history.split("#");
                    BOOK_NAME = data[0];
                    CHAPTER_NAME = data[1];
                    VERSE_NAME = data[2];
                } else {


                    if (TextUtils.isEmpty(BOOK_ID)) {
                        if (oldTestamentFullNames != null && oldTestamentFullNames.length != 0) {
                            BOOK_NAME = oldTestamentFullNames[0];
                        } else if (newTestamentFullNames != null && newTestamentFullNames.length != 0) {
                            BOOK_NAME = newTestamentFullNames[0];
                        } else {
                            return;
                        }
                    } else if (BOOK_ID.endsWith("#")) {
                        String bookPrefix = BOOK_ID.split("#")[0].trim();
                        for (String item : oldTestamentFullNames) {
                            if (item.replaceAll(" ", "").startsWith(bookPrefix)) {
                                BOOK_NAME = item;
                                break;
                            }
                        }
                        if (TextUtils.isEmpty(BOOK_NAME)) {
                            for (String item : newTestamentFullNames) {
                                if (item.replaceAll(" ", "").startsWith(bookPrefix)) {
                                    BOOK_NAME = item;
                                    break;
                                }
                            }
                        }
                        if (TextUtils.isEmpty(BOOK_NAME)) {
                            BOOK_NAME = oldTestamentFullNames[0];
                        }
                    } else {
                        BOOK_NAME = BOOK_ID;
                    }

                    CHAPTER_NAME = TextUtils.isEmpty(CHAPTER_ID) ? "1" : CHAPTER_ID;
                    VERSE_NAME = TextUtils.isEmpty(VERSE_ID) ? "1" : VERSE_ID;
                }

                isBooksAndChapterUpdated = true;
                initialzeGridData();

                if (getSelectedBibleID().equalsIgnoreCase("15")) {
                    // check for sync availability
                    if (!TextUtils.isEmpty(UserPreferences.getInstance(StudyPlannerBibleReader.this).getAnnotationsLastSyncDate())) {
                        checkStudentBibleSync(BOOK_NAME, CHAPTER_NAME, VERSE_NAME);
                    } else {
                        getStudentBibleDataFromCloud(BOOK_NAME, CHAPTER_NAME, VERSE_NAME);
                    }
                } else {
                    showChapter(BOOK_NAME, CHAPTER_NAME, VERSE_NAME, true);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                splashImageView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        splashImageView.startAnimation(splashAnimation);
    }

    private void checkStudentBibleSync(final String bid, final String cid, final String verseid) {
        Gson gson = new GsonBuilder()
                .create();
        GsonConverter converter = new GsonConverter(gson);
        RestAdapter restAdapter = CommonUtils.getRestAdapter();
        restAdapter.create(AnnotationSyncAvailabilityService.class).checkUserAnnoteSync("rorb4",
                UserPreferences.getInstance(this).getAnnotationsLastSyncDate(),
                new Callback<List<SyncAvailabilityPOJO>>() {
                    @Override
                    public void success(List<SyncAvailabilityPOJO> syncAvailabilityPOJOs, Response response) {
                        if (syncAvailabilityPOJOs != null && !syncAvailabilityPOJOs.isEmpty()
                                && syncAvailabilityPOJOs.get(0) != null && syncAvailabilityPOJOs.get(0).isDataAvailable()) {
                            getStudentBibleDataFromCloud(bid, cid, verseid);
                        } else {
                            showChapter(bid, cid, verseid, true);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        showChapter(bid, cid, verseid, true);
                    }
                });
    }

    private void getStudentBibleDataFromCloud(final String bid, final String cid, final String verseid) {
        final ProgressDialog progressDialog = new ProgressDialog(this, R.style.CustomDialog);
        progressDialog.setMessage("Pls wait. Downloading Author\u2019s annotations from cloud server...");
        progressDialog.show();
        RestAdapter restAdapter = CommonUtils.getRestAdapter();
        restAdapter.create(GetAnnotationDataService.class).getAnnotationFromServer("rorb4",
                new Callback<AnnotationSyncDataPOJO>() {
                    @Override
                    public void success(AnnotationSyncDataPOJO syncDataPOJO, Response response) {
                        progressDialog.dismiss();
                        try {
                            if (syncDataPOJO != null && !TextUtils.isEmpty(syncDataPOJO.lastSyncDateCloud)
                                    && syncDataPOJO.tblAnnotation != null) {
                                UserPreferences.getInstance(StudyPlannerBibleReader.this).setAnnotationsLastSyncDate(syncDataPOJO.lastSyncDateCloud);
                                AnnotationsDBHelper dbHelper = new AnnotationsDBHelper(getApplicationContext());
                                dbHelper.delete(null);
                                ArrayList<AnnotationsEntity> newEntities = new ArrayList<>();
                                if (!syncDataPOJO.tblAnnotation.isEmpty()) {
                                    for (AnnotationDataPOJO pojo1 : syncDataPOJO.tblAnnotation) {
                                        newEntities.add(new AnnotationsEntity(pojo1));
                                    }
                                    dbHelper.bulkInsert(newEntities);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        showChapter(bid, cid, verseid, true);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        progressDialog.dismiss();
                        showChapter(bid, cid, verseid, true);
                    }
                });
    }

    public void showChapter(final String BOOK_NAME, final String CHAPTER_NAME, final String VERSE_NAME, final boolean addToHistory) {
        if (CommonUtils.isBookVersionChanged(this, getSelectedBibleID())) {
            setBibleLayoutData();
        }
        CommonUtils.saveVerseJSONDataIntoSettings(this, getSelectedBibleID(), bibleLayoutPOJO);
        lastLoadedFragment = BibleReaderFragment.class.getSimpleName();
        viewPagerId++;
        if (getCurrentFragment() != null && getCurrentFragment().isSameFragment(BibleReaderFragment.class)) {

            BibleReaderFragment fragment = (BibleReaderFragment) getCurrentFragment();
            fragment.isStudentBible = getSelectedBibleID().equalsIgnoreCase("15");
            fragment.addToHistory = addToHistory;
            fragment.showChapter = true;
            fragment.showBook = true;
            fragment.leftText = "";
            fragment.nextVerseData = null;
            fragment.setChapterData(BOOK_NAME, CHAPTER_NAME, VERSE_NAME);
            fragment.updateViewPager();
        } else {
            BibleReaderFragment bibleReaderFragment = new BibleReaderFragment();
            Bundle bundle = new Bundle();
            bundle.putString("BUNDLE_BOOK_ID", BOOK_NAME);
            bundle.putString("BUNDLE_CHAPTER_ID", CHAPTER_NAME);
            bundle.putString("BUNDLE_VERSE_ID", VERSE_NAME);
            bundle.putBoolean("BUNDLE_IS_STUDENT_BIBLE", getSelectedBibleID().equalsIgnoreCase("15"));
            bibleReaderFragment.setArguments(bundle);
            bibleReaderFragment.addToHistory = addToHistory;
            showFragment(bibleReaderFragment);
        }
        if (!getSelectedBibleID().equalsIgnoreCase("2")
                && !UserPreferences.getInstance(StudyPlannerBibleReader.this).isTakeATourShown(getSelectedBibleID())) {
            UserPreferences.getInstance(StudyPlannerBibleReader.this).setTakeATourShown(getSelectedBibleID(), true);
            for (BookItem item : getSubMenuList(getSelectedBibleFilePath())) {
                if (item.getItemKey() != null && item.getItemKey().equalsIgnoreCase("Legend") && item.tourImages != null && item.tourImages.length > 0) {
                    String images[] = new String[item.tourImages.length];
                    for (int i = 0; i < item.tourImages.length; i++) {
                        images[i] = item.getBookPath() + "/images/tour_xxxhdpi/" + item.tourImages[i];
                    }
                    Intent intent = new Intent(this, TakeATourImageScreenActivity.class);
                    intent.putExtra("BUNDLE_TOUR_IMAGE_URLS", images);
                    startActivity(intent);
                    break;
                }
            }
        }
    }

    public void showPage(String chapterBookPath, String chapterBookTitle, String chapterBookId) {
        lastLoadedFragment = ChapterViewFragment.class.getSimpleName();
        this.chapterBookPath = chapterBookPath;
        this.chapterBookTitle = chapterBookTitle;
        this.chapterBookId = chapterBookId;
        if (getCurrentFragment() != null && getCurrentFragment().isSameFragment(ChapterViewFragment.class)) {
            ChapterViewFragment fragment = (ChapterViewFragment) getCurrentFragment();
            fragment.updatePage(chapterBookPath, chapterBookTitle, chapterBookId);
        } else {
            ChapterViewFragment chapterViewFragment = new ChapterViewFragment();

            Bundle bundle = new Bundle();
            bundle.putString("BUNDLE_BIBLE_PRODUCT_ID", chapterBookId);
            bundle.putString("BUNDLE_ASSET_FILE_PATH", chapterBookPath);
            bundle.putString("BUNDLE_BOOK_TITLE", chapterBookTitle);
            chapterViewFragment.setArguments(bundle);
            showFragment(chapterViewFragment);
        }
    }

    public void showPdfFragment(String pdfBookPath, String pdfBookTitle) {
        lastLoadedFragment = PDFViewFragment.class.getSimpleName();
        this.pdfBookPath = pdfBookPath;
        this.pdfBookTitle = pdfBookTitle;
        mNavigationDrawerFragment.closeDrawer();
        if (getCurrentFragment() != null && getCurrentFragment().isSameFragment(PDFViewFragment.class)) {
            PDFViewFragment fragment = (PDFViewFragment) getCurrentFragment();
            fragment.updatePage(pdfBookPath, pdfBookTitle);
        } else {
            PDFViewFragment pdfViewFragment = new PDFViewFragment();
            Bundle bundle = new Bundle();
            bundle.putString("BUNDLE_ASSET_FILE_PATH", pdfBookPath);
            bundle.putString("BUNDLE_BOOK_TITLE", pdfBookTitle);
            pdfViewFragment.setArguments(bundle);
            showFragment(pdfViewFragment);
        }
    }


    public void initListeners() {
        historyListView = (ListView) findViewById(R.id.historyListView);
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideGrid();
                HistoryEntity entity = (HistoryEntity) parent.getItemAtPosition(position);

                String history = entity.SupportingLink;
                String[] data = history.split("#");

                if (!entity.vXmlBookName.equalsIgnoreCase(getSelectedBibleName())) {

                    String WHERE_PRODUCT_ID = "ProductId = \"" + entity.iBookId + "\"";
                    List<BookEntity> list = new BookDBHelper(StudyPlannerBibleReader.this).read(null, WHERE_PRODUCT_ID, null, null);
                    if (list.isEmpty()) {
                        CommonUtils.showAlert(StudyPlannerBibleReader.this, "Book not found. Please download it again", false);
                    } else {
                        BookEntity bookEntity = list.get(0);
                        String filepath = CommonUtils.getRORBibleFilesDir(StudyPlannerBibleReader.this).getAbsolutePath() + "/" + CommonUtils.getFilenameFromURL(bookEntity.PDFUrl);
                        String bookName = CommonUtils.getFilenameFromURL(bookEntity.PDFUrl);
                        showPaidBible(filepath, bookName, bookEntity.ProductId, data[0], data[1], data[2], false);
                    }
                } else {

                    showChapter(data[0], data[1], data[2], false);
                }
            }
        });

        setUtilityViews();
        findViewById(R.id.img_search).setOnClickListener(this);
        findViewById(R.id.img_history).setOnClickListener(this);
        findViewById(R.id.txt_chapter_verse).setOnClickListener(this);

        // Consume clicks so they don't reach views behind the popup
        findViewById(R.id.chapterpopupLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        txt_chapter_verse = (TextView) findViewById(R.id.txt_chapter_verse);
        topBar = findViewById(R.id.topBar);
        topBar.setBackgroundColor(getResources().getColor(R.color.chapter_background));
        topBar.setOnClickListener(this);
        txtBack = (TextView) findViewById(R.id.txt_back);
        txtBack.setOnClickListener(this);
        img_home_drawer = (ImageView) findViewById(R.id.img_home);
        img_home_drawer.setOnClickListener(this);
        (findViewById(R.id.img_browse)).setOnClickListener(this);
        img_bookmark = findViewById(R.id.img_bookmark);
        img_bookmark.setOnClickListener(this);
        findViewById(R.id.img_notetaken).setOnClickListener(this);
        chapter_popup_Layout = findViewById(R.id.chapter_popup_Layout);
        history_popup_Layout = findViewById(R.id.history_popup_Layout);

        initSearchListeners();

        oldTestamentLayout = (GridLayout) findViewById(R.id.oldtestamentgrid);
        newTestamentLayout = (GridLayout) findViewById(R.id.newtestamentgrid);

        booksgridLayout = findViewById(R.id.booksgridLayout);
        txt_chapter_header = (TextView) findViewById(R.id.txt_chapter_header);
        chapter_top_arrow = (ImageView) findViewById(R.id.chapter_top_arrow);

        popupBackLayout = findViewById(R.id.popupBackLayout);

        popupBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (versesgridLayout.getVisibility() == View.VISIBLE) {
                    versesgrid.removeAllViews();
                    versesgridLayout.setVisibility(View.GONE);
                    chaptersgridLayout.setVisibility(View.VISIBLE);
                    txt_verse_header.setText(chapterName);
                    txt_chapter_header.setText("Bible Books");
                } else {
                    chaptersgridLayout.setVisibility(View.GONE);
                    chaptersgrid.removeAllViews();
                    booksgridLayout.setVisibility(View.VISIBLE);
                    txt_verse_header.setText("Bible Books");
                    txt_chapter_header.setVisibility(View.GONE);
                    chapter_top_arrow.setVisibility(View.GONE);
                }
            }
        });
        txt_verse_header = (TextView) findViewById(R.id.txt_verse_header);
        chaptersgridLayout = findViewById(R.id.chaptersgridLayout);
        versesgridLayout = findViewById(R.id.versesgridLayout);
        chaptersgrid = (GridLayout) findViewById(R.id.chaptersgrid);
        versesgrid = (GridLayout) findViewById(R.id.versesgrid);
    }


}
