package com.quarovan.rorbibleipadadhoc.studyplanner.bibleReader;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayout;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.TakeATourImageScreenActivity;
import com.quarovan.rorbibleipadadhoc.adapter.HIstoryAdapter;
import com.quarovan.rorbibleipadadhoc.analytics.AnalyticsManager;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.HistoryEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.HistoryDBHelper;
import com.quarovan.rorbibleipadadhoc.model.BibleLayoutPOJO;
import com.quarovan.rorbibleipadadhoc.model.BookItem;
import com.quarovan.rorbibleipadadhoc.model.DeepLinkPOJO;
import com.quarovan.rorbibleipadadhoc.notifications.NotificationHome;
import com.quarovan.rorbibleipadadhoc.notifications.UpdateAppActivity;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.quarovan.rorbibleipadadhoc.util.MixPanelUtils;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONObject;

public class StudyPlannerBibleHome extends FragmentActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public static final int HELP_SCREEN = 741;
    public static final String SHOW_STATIC_BIBLE = "SHOW_STATIC_BIBLE";
    public static final int TIMEOUT = 2500;
    private static final int LOAD_FREE_BIBLE = 2341;
    public static int STRONG_TEXT_ACTIVITY_REQUEST_CODE = 119;
    private static final int PERMISSION_CODE = 1;
    /**
     * Fragment managing the behaviors, interactions and presentation of the
     * navigation drawer.
     */
    public NavigationDrawerFragment mNavigationDrawerFragment;
    public String chapterBookPath, chapterBookTitle, chapterBookId;
    public String pdfBookPath, pdfBookTitle;
    /**
     * ARTICLE DETAIL CONTAINER
     */
    public FrameLayout pulpitLayout;
    /**
     * SEARCH CONTAINERS
     */
    public View searchOptionsLayout;
    public View searchViewLayout;
    public View chapter_popup_Layout, search_popup_Layout, img_bookmark, history_popup_Layout;
    public String selectedBiblePath;
    public TextView txtBack, txt_chapter_verse;
    public View topBar;
    public ImageView img_home_drawer;
    public String lastLoadedFragment;
    public String planTitle;
    public String testamentType;
    public String oldTestanentPassage[];
    public String newTestanentPassage[];
    private Intent deepLinkingIntent;
    private DeepLinkPOJO deepLinkPOJO;
    public boolean isAudioBible;
    public String audioCid, audioBid, idSelected, bidSelected, cidSelected, audioVerseId;
    public BookEntity audioBookLoaded;
    public boolean doNotsaveAudioToDb;
    public String DEFAULT_BOOK_ID = "";
    public String DEFAULT_CHAPTER_ID = "1";
    public String DEFAULT_VERSE_ID = "1";
    public String DEFAULT_BOTTOM_BOOK_ID = "";
    public String DEFAULT_BOTTOM_CHAPTER_ID = "1";
    public String DEFAULT_BOTTOM_VERSE_ID = "1";
    public int imageNumber = 1;
    public boolean otRead = false;
    public boolean ntRead = false;
    public boolean articleRead = false;
    public BibleLayoutPOJO bibleLayoutPOJO;
    public int touchX, touchY;
    public boolean refreshScreen = false;
    public static String SELECTED_ID, SELECTED_SPLIT_VIEW_ID;
    static public boolean isAppInBackground = false;
    public static String DENSITY;
    public boolean hasAuiodBibleLoaded = false;
    public String theLastSavedAudioBible = "";
    public boolean isSearchfromSplitView = false;
    boolean isLoading = false;
    public int viewPagerId = 585;
    boolean isHighquality = false;
    private int count = 0;
    boolean showPulpit = false;
    public boolean isFromNote = false;
    public ArrayList<String> herbrewStrongNumbersList = new ArrayList<>();
    public ArrayList<String> greekStrongNumbersList = new ArrayList<>();
    private boolean isBooksAndChapterUpdated = false;
    public int highlightsCount = 0;
    private final String BIBLE_REFRESH_TEXT = "Reloading Bible ...";
    private boolean showNotesInSplitView = false;
    private boolean showReferencesInSplitView = false;

    private AnalyticsManager analyticsmanager;
    private GoogleApiClient googleApiClient;
    private ProgressDialog myProgressDialog;
    private OnPermissionGrantListener permissionGrantListener;
    private String popupBid, popupProductId, popupRefId, popupReferenceTitle, popupUri;
    private View utilityPopup;
    private Pattern pattern = Pattern.compile("-?\\d+(\\.\\d+)?");
    Pattern digitPattern = Pattern.compile("\\d");
    private boolean isProductUpdate = false;
    private String bibleFont = null;
    private boolean nightMode = false;
    private int bibleFontSize = -1;
    private int bibleWOCColor = -1;
    private boolean isStrongNumberDisplayed = true;
    private boolean isReferenceNumberDisplayed = true;
    private boolean isTwoColumnView = true;
    private boolean updateSettings = true;
    private String selectedBibleName = "";
    private String selectedBibleID = "";
    private String selectedSplitViewBibleID = "";

    public StudyPlannerBibleHome() {
    }

    private TextView txt_verse_header, txt_chapter_header;
    private HIstoryAdapter hIstoryAdapter;
    private TextView txt_exactMatchSearch;
    private EditText et_searchRequest;
    private String searchQuery = "";
    private TextView txt_searchType, txt_searchTitle, txt_searchBackText, txt_searchingText, txt_searchCount;
    private ListView historyListView;
    private WebView searchResultView;
    private View searchOptionsSelectionLayout, chaptersgridLayout, versesgridLayout, booksgridLayout, biblePageHeaderLayout, predictiveSearchOptionsSelectionLayout;
    private GridLayout chaptersgrid, versesgrid, oldTestamentLayout, newTestamentLayout;
    private View popupBackLayout;
    private String chapterName;
    private String[] oldTestamentArray, oldTestamentFullNames, oldTestamentShortNames;
    private int[] oldTestamentChapters;
    private String[] newTestamentArray, newTestamentFullNames, newTestamentShortNames;
    private int[] newTestamentChapters;
    private String[] booksOfTheBibleArray;
    private ImageView chapter_top_arrow;
    private RadioButton ch_oldTestament, ch_newTestament, ch_exactMatchSearch, ch_anyWordSearch;
    private RadioButton ch_epistles, ch_gospel, ch_law, ch_prophet, ch_wisdom;
    private JSONObject dictVerseObj;
    private JSONObject dictChaptersObj;

    private BroadcastReceiver productUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("cloud_sync", intent.getStringExtra("Cloud sync complete") + "--");
            if (intent.getAction().equalsIgnoreCase("cloud_sync")) {
                String message = intent.getStringExtra("Cloud sync complete");
                Log.e("cloud_sync", message + "--");
                CommonUtils.setSnackBar(findViewById(R.id.drawer_layout), message);
            }
            try {
                isProductUpdate = true;
                showProductUpdateAlert();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // Shows the tour images of the free Bible once, after it has been downloaded.
    private BroadcastReceiver freeBibleDownloadedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (!UserPreferences.getInstance(StudyPlannerBibleHome.this).isTakeATourShown()) {
                    String rorFreeBibleDirPath = CommonUtils.getRORFreeBibleDirPath(StudyPlannerBibleHome.this);
                    for (BookItem bookItem : getSubMenuList(rorFreeBibleDirPath)) {
                        if (bookItem.getItemKey() != null && bookItem.getItemKey().equalsIgnoreCase("Legend")
                                && bookItem.tourImages != null && bookItem.tourImages.length > 0) {
                            String[] tourImageUrls = new String[bookItem.tourImages.length];
                            for (int i = 0; i < bookItem.tourImages.length; i++) {
                                tourImageUrls[i] = bookItem.getBookPath() + "/images/tour_xxxhdpi/" + bookItem.tourImages[i];
                            }
                            Intent tourIntent = new Intent(StudyPlannerBibleHome.this, TakeATourImageScreenActivity.class);
                            tourIntent.putExtra("BUNDLE_TOUR_IMAGE_URLS", tourImageUrls);
                            startActivityForResult(tourIntent, LOAD_FREE_BIBLE);
                            UserPreferences.getInstance(StudyPlannerBibleHome.this).setTakeATourShown(true);
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private WebViewClient myWebViewClient = new WebViewClient() {

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("mp://")) {
                String strSearchedStr1 = url.replaceAll("%20", " ");
                String strBookTitleVerse = strSearchedStr1.split("vD=")[1];
                String strBookId = getBookId(strBookTitleVerse).trim();

                String strChapterId = strBookTitleVerse.split(":")[0];
                strChapterId = strChapterId.split(" ")[strChapterId.split(" ").length - 1].trim();

                String strVerseId = strBookTitleVerse.split(":")[1].trim();
                String strJumpTitle = strBookId + " " + strChapterId + ":" + strVerseId;

                HistoryDBHelper historyDBHelper = new HistoryDBHelper(StudyPlannerBibleHome.this);
                HistoryEntity historyEntity = new HistoryEntity();
                historyEntity.iIsFromSearch = "1";
                historyEntity.HistoryTitle = searchQuery + "#" + strJumpTitle;
                historyEntity.HistoryDate = CommonUtils.getCurrentDate();
                historyEntity.SupportingLink = strBookId + "#" + strChapterId + "#" + strVerseId;
                historyEntity.iBookId = getSelectedBibleID();
                historyEntity.vXmlBookName = getSelectedBibleName();
                historyDBHelper.insert(historyEntity);

                hideGrid();
                if (isSearchfromSplitView) {
                    BaseFragment baseFragment = getCurrentFragment();
                    if (baseFragment != null && baseFragment.isSameFragment(BibleReaderFragment.class)) {
                        ((BibleReaderFragment) getCurrentFragment()).showChapter(strBookId, strChapterId, strVerseId, true);
                    }
                } else
                    showChapter(strBookId, strChapterId, strVerseId, true);
                return true;
            }
            return false;
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    };
    private String[] epistlesArray, gospelArray, theLawArray, theProphetArray, wisdomArray;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Intent intent1 = getIntent();
        if (intent1.getData() != null)
            Log.e("dttt11", intent1.getExtras() + "----");
        deepLinkingIntent = intent;
        handleDeepLink(intent);
    }

    private void handleDeepLink(Intent intent1) {

        try {
            if (hasDeepLink(intent1)) {
                Uri uri = intent1.getData();
                String urlCode = uri.getQueryParameter("code");
                String[] codeList = urlCode.split("/");
                if (codeList[0].trim().equalsIgnoreCase("w")) {
                    String productSku = codeList[1].trim();
                    String bookId = codeList[2].trim();
                    String bk_id = bookId.split("[.]")[0].trim();
                    String cid = bookId.split("[.]")[1].trim();
                    String id = bookId.split("[.]")[2].trim();
                    String select = "ProductSKU = " + DatabaseUtils.sqlEscapeString(productSku);
                    BookDBHelper bookDBHelper = new BookDBHelper(this);
                    List<BookEntity> bookEntityList = bookDBHelper.read(null, select, null, null);
                    if ((!bookEntityList.isEmpty()) && (CommonUtils.isBibleDownloaded(this, bookEntityList.get(0)))) {
                        BookEntity bookEntity = bookEntityList.get(0);
                        if (bookEntity.ProductSKU.equalsIgnoreCase("rorb2")) {
                            if (getSelectedBibleID().equalsIgnoreCase(bookEntity.ProductId)) {
                                showChapter(bk_id, cid, id, true);
                            } else {
                                showKingsJamesVersion(bk_id, cid, id, false);
                            }
                        } else {
                            if (getSelectedBibleID().equalsIgnoreCase(bookEntity.ProductId)) {
                                showChapter(bk_id, cid, id, true);
                            } else {
                                showPaidBible(CommonUtils.getRORBibleFilesDir(this).getAbsolutePath() + "/" + CommonUtils.getFilenameFromURL(bookEntity.PDFUrl), CommonUtils.getFilenameFromURL(bookEntity.PDFUrl), bookEntity.ProductId, bk_id, cid, id, false);
                            }

                        }
                    } else {
                        launchProductDetail(productSku);
                    }
                }
            } else {
                Uri uri = intent1.getData();
                if (intent1.hasExtra("update")) {
                    startActivity(new Intent(this, UpdateAppActivity.class));
                } else {
                    if (uri != null) {
                        BaseFragment baseFragment = getCurrentFragment();
                        if (baseFragment != null && baseFragment.isSameFragment(BibleReaderFragment.class)) {
                            BibleReaderFragment bibleReaderFragment = (BibleReaderFragment) baseFragment;
                            UserPreferences.getInstance(this).addUnreadNotification();
                            bibleReaderFragment.unreadNotificationCount = UserPreferences.getInstance(this).getUnreadNotification();
                            int index = uri.toString().indexOf("=");
                            String postId = uri.toString().substring(index + 1);
                            Intent intent = new Intent(this, NotificationHome.class);
                            intent.putExtra("postId", postId);
                            startActivity(intent);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseFragment baseFragment = getCurrentFragment();
        if (baseFragment != null && baseFragment.isSameFragment(BibleReaderFragment.class)) {
            BibleReaderFragment bibleReaderFragment = (BibleReaderFragment) baseFragment;
            if (bibleReaderFragment != null && bibleReaderFragment.notificationCountViewAirCommand != null)
                bibleReaderFragment.initAirPushView();
        }
    }

    public DeepLinkPOJO getDeepLinkDetails(Intent intent1) {
        try {
            Uri uri = intent1.getData();
            String urlCode = uri.getQueryParameter("code");
            String[] codeList = urlCode.split("/");
            if (codeList[0].trim().equalsIgnoreCase("w")) {
                String productSku = codeList[1].trim();
                String bookId = codeList[2].trim();
                String bk_id = bookId.split("[.]")[0].trim();
                String cid = bookId.split("[.]")[1].trim();
                String id = bookId.split("[.]")[2].trim();

                DeepLinkPOJO deeplinkPOJO = new DeepLinkPOJO();
                deeplinkPOJO.bookId = bk_id;
                deeplinkPOJO.cid = cid;
                deeplinkPOJO.id = id;
                deeplinkPOJO.productSku = productSku;
                String select = "ProductSKU = " + DatabaseUtils.sqlEscapeString(productSku);
                BookDBHelper bookDBHelper = new BookDBHelper(this);
                List<BookEntity> bookEntityList = bookDBHelper.read(null, select, null, null);
                if ((!bookEntityList.isEmpty()) && (CommonUtils.isBibleDownloaded(this, bookEntityList.get(0)))) {
                    deeplinkPOJO.isBookDownloaded = true;
                    deeplinkPOJO.bookEntity = bookEntityList.get(0);
                }
                return deeplinkPOJO;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
        setContentView(R.layout.study_plan_home_layout);
        analyticsmanager = new AnalyticsManager(new AnalyticsManager.FirebaseAnalyticsEngine(new WeakReference<Context>(getBaseContext())));
        enableOrientation(UserPreferences.getInstance(this).isRotationMode());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        CommonUtils.changeStatusBarColor(this);
        if (hasDeepLink(getIntent())) {
            deepLinkPOJO = getDeepLinkDetails(getIntent());
        }
        setDensity();
        getBibleSettings();
        MixPanelUtils.trackApplicationInstallations(this);
        if (deepLinkPOJO == null) {
            getLastVisitedPage();
        }
        initListeners();
        initDrawerLayout();
        MixPanelUtils.initPushNotifications(this);

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("showPulpit")) {
                showPulpit = true;
                showPulpitFragment();
            }
        }
        Intent intent1 = getIntent();
        Uri uri = intent1.getData();
        if (intent1 != null) {
            Log.e("dttt", intent1.getExtras() + "----");
            Log.e("dttt11", intent1.getDataString() + "----");
            Log.e("dttt11", intent1.toString() + "----");
            if (uri != null)
                Log.e("dttt000", uri.toString());
        }
        if (intent1.hasExtra("update")) {
            startActivity(new Intent(this, UpdateAppActivity.class));
        } else {
            if (uri != null) {
                BibleReaderFragment bibleReaderFragment1 = (BibleReaderFragment) getCurrentFragment();
                UserPreferences.getInstance(this).addUnreadNotification();
                Log.e("dttt000", uri.toString());
                int index = uri.toString().indexOf("=");
                String postId = uri.toString().substring(index + 1);
                Log.e("dttt00044", postId + "");
                Intent intent = new Intent(this, NotificationHome.class);
                intent.putExtra("postId", postId);
                startActivity(intent);
            }
        }
        FirebaseDynamicLinks.getInstance().getDynamicLink(StudyPlannerBibleHome.this.getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData data) {
                        if (data != null) {
                            String deepLink = data.getLink().toString();
                            int index = deepLink.indexOf("=");
                            String postId = deepLink.substring(index + 1);
                            Intent intent = new Intent(StudyPlannerBibleHome.this, NotificationHome.class);
                            intent.putExtra("postId", postId);
                            startActivity(intent);
                        }

                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.w("error", "getDynamicLink:onFailure", e);
                    }
                });

        if (getIntent().hasExtra("type")) {
            if (getIntent().getStringExtra("type").equalsIgnoreCase("OT")) {
                testamentType = "OT";
                oldTestanentPassage = getBiblePassages(getIntent().getStringExtra("otVerse"));
                newTestanentPassage = getBiblePassages(getIntent().getStringExtra("ntVerse"));
                planTitle = getIntent().getStringExtra("plannerTitle");
                otRead = true;
                articleRead = getIntent().getBooleanExtra("articleRead", false);
                Log.e("chanhed", "" + planTitle);
                showChapter(oldTestanentPassage[0], oldTestanentPassage[1], oldTestanentPassage[2], true);
            } else {
                testamentType = "NT";
                oldTestanentPassage = getBiblePassages(getIntent().getStringExtra("otVerse"));
                newTestanentPassage = getBiblePassages(getIntent().getStringExtra("ntVerse"));
                planTitle = getIntent().getStringExtra("plannerTitle");
                ntRead = true;
                articleRead = getIntent().getBooleanExtra("articleRead", false);
                Log.e("chanhedNew", "" + planTitle);
                showChapter(newTestanentPassage[0], newTestanentPassage[1], newTestanentPassage[2], true);
            }
        }
    }

    // Splits a reference such as "1 John 2:3-5" into book title, chapter and first verse.
    private String[] getBiblePassages(String selectTitle) {
        String bookTitle, chapterNumber, verseNumber = "";
        selectTitle.split(" ");
        bookTitle = selectTitle.split(" ")[0].trim();
        Matcher matcher = this.pattern.matcher(bookTitle);
        if (matcher.matches()) {
            bookTitle = selectTitle.split(" ")[0] + " " + selectTitle.split(" ")[1];
            chapterNumber = selectTitle.split(" ")[2].trim().split(":")[0].trim();
            if (chapterNumber.contains("-")) {
                chapterNumber = chapterNumber.split("-")[0];
            }
            if (selectTitle.split(" ")[2].trim().split(":").length > 1) {
                verseNumber = selectTitle.split(" ")[2].trim().split(":")[1];
            } else verseNumber = "1";
        } else {
            chapterNumber = selectTitle.split(" ")[1].trim().split(":")[0].trim();
            if (chapterNumber.contains("-")) {
                chapterNumber = chapterNumber.split("-")[0];
            }
            if (selectTitle.split(" ")[1].trim().split(":").length > 1) {
                verseNumber = selectTitle.split(" ")[1].trim().split(":")[1];
            } else verseNumber = "1";
        }
        if (verseNumber.contains("-")) {
            verseNumber = verseNumber.split("-")[0];
        }
        return new String[]{bookTitle, chapterNumber, verseNumber};
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setDensity();
        getBibleSettings();
        MixPanelUtils.trackApplicationInstallations(this);
        if (deepLinkPOJO == null) {
            getLastVisitedPage();
        }
        initListeners();
        initDrawerLayout();
        MixPanelUtils.initPushNotifications(this);
    }

    public interface OnPermissionGrantListener {
        void onPermissionGranted(boolean isGrant);
    }
}
