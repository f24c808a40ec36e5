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

import androidx.work.Constraints;
import androidx.work.OneTimeWorkRequest;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.quarovan.rorbibleipadadhoc.BaseActivity;
import com.quarovan.rorbibleipadadhoc.BibleReaderFragment;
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
import com.quarovan.rorbibleipadadhoc.service.ktx.CloudSyncWorker;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.quarovan.rorbibleipadadhoc.util.MixPanelUtils;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;

public class StudyPlannerBibleReader extends BaseActivity implements com.quarovan.rorbibleipadadhoc.NavigationDrawerFragment.NavigationDrawerCallbacks,
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public interface OnPermissionGrantListener {
        void onPermissionGranted(boolean granted);
    }

    public static String DENSITY;
    public static final int HELP_SCREEN = 741;
    private static final int LOAD_FREE_BIBLE = 2341;
    private static final int PERMISSION_CODE = 1;
    public static final String SHOW_STATIC_BIBLE = "SHOW_STATIC_BIBLE";
    public static int STRONG_TEXT_ACTIVITY_REQUEST_CODE = 119;
    public static final int TIMEOUT = 2500;
    public static boolean isAppInBackground;

    private DeepLinkPOJO deepLinkPOJO;
    private GoogleApiClient googleApiClient;
    private View booksgridLayout;
    private View chaptersgridLayout;
    public View search_popup_Layout;
    public View chapter_popup_Layout;
    public View history_popup_Layout;
    public FrameLayout pulpitLayout;
    public TextView txt_chapter_verse;
    public View searchViewLayout;
    private View versesgridLayout;
    private View biblePageHeaderLayout;
    private View popupBackLayout;
    private View predictiveSearchOptionsSelectionLayout;
    public View searchOptionsLayout;
    private View searchOptionsSelectionLayout;
    private View utilityPopup;
    public View topBar;
    public View img_bookmark;
    public ImageView img_home_drawer;
    private WebView searchResultView;
    private EditText et_searchRequest;
    private ListView historyListView;
    private HIstoryAdapter hIstoryAdapter;
    public com.quarovan.rorbibleipadadhoc.NavigationDrawerFragment mNavigationDrawerFragment;

    private RadioButton ch_anyWordSearch;
    private RadioButton ch_epistles;
    private RadioButton ch_exactMatchSearch;
    private RadioButton ch_gospel;
    private RadioButton ch_law;
    private RadioButton ch_newTestament;
    private RadioButton ch_oldTestament;
    private RadioButton ch_prophet;
    private RadioButton ch_wisdom;

    public TextView txtBack;
    private TextView txt_chapter_header;
    private TextView txt_exactMatchSearch;
    private TextView txt_searchBackText;
    private TextView txt_searchCount;
    private TextView txt_searchTitle;
    private TextView txt_searchType;
    private TextView txt_searchingText;
    private TextView txt_verse_header;

    private GridLayout versesgrid;
    private GridLayout chaptersgrid;
    private GridLayout newTestamentLayout;
    private GridLayout oldTestamentLayout;
    private String[] newTestamentFullNames, oldTestamentFullNames;
    private String[] newTestamentShortNames, oldTestamentShortNames;

    private String[] newTestamentArray;
    private String[] booksOfTheBibleArray;
    public String idSelected;
    public String cidSelected;
    public String bidSelected;
    private JSONObject dictChaptersObj;
    private JSONObject dictVerseObj;
    public BibleLayoutPOJO bibleLayoutPOJO;
    private Intent deepLinkingIntent;

    private int[] newTestamentChapters, oldTestamentChapters;
    private String[] oldTestamentArray, gospelArray, epistlesArray;
    private String[] theLawArray, theProphetArray, wisdomArray;
    private ImageView chapter_top_arrow;
    private String chapterName;
    public String chapterBookTitle, chapterBookId, chapterBookPath, audioBid, audioCid, audioVerseId, selectedBiblePath;
    public BookEntity audioBookLoaded;
    public String lastLoadedFragment;
    private String popupBid;
    private String popupProductId;
    private String popupRefId;
    private String popupReferenceTitle;
    private String popupUri;
    public String DEFAULT_BOOK_ID = "";
    public String DEFAULT_CHAPTER_ID = "1";
    public String DEFAULT_VERSE_ID = "1";
    public String pdfBookPath, pdfBookTitle;
    public boolean isAudioBible, doNotsaveAudioToDb;
    private String searchQuery = "";
    public boolean isSearchfromSplitView = false;
    boolean isLoading = false;
    public int touchX, touchY;
    public String DEFAULT_BOTTOM_BOOK_ID = "";
    public String DEFAULT_BOTTOM_CHAPTER_ID = "1";
    public String DEFAULT_BOTTOM_VERSE_ID = "1";
    public int imageNumber = 1;
    private ProgressDialog myProgressDialog;
    public boolean refreshScreen = false;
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
    public int viewPagerId = 585;
    public static String SELECTED_SPLIT_VIEW_ID;
    public static String SELECTED_ID;
    private BroadcastReceiver freeBibleDownloadedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (!UserPreferences.getInstance(StudyPlannerBibleReader.this).isTakeATourShown()) {
                    String bibleDir = CommonUtils.getRORFreeBibleDirPath(StudyPlannerBibleReader.this);
                    ArrayList<BookItem> booksList = getSubMenuList(bibleDir);
                    for (BookItem bookItem : booksList) {
                        if (bookItem.getItemKey() != null && bookItem.getItemKey().equalsIgnoreCase("Legend") && bookItem.tourImages != null && bookItem.tourImages.length > 0) {
                            String[] tourImages = new String[bookItem.tourImages.length];
                            for (int j = 0; j < bookItem.tourImages.length; j++) {
                                tourImages[j] = bookItem.getBookPath() + "/images/tour_xxxhdpi/" + bookItem.tourImages[j];
                            }
                            Intent takeATourIntent = new Intent(StudyPlannerBibleReader.this, TakeATourImageScreenActivity.class);
                            takeATourIntent.putExtra("BUNDLE_TOUR_IMAGE_URLS", tourImages);
                            startActivityForResult(takeATourIntent, LOAD_FREE_BIBLE);
                            UserPreferences.getInstance(StudyPlannerBibleReader.this).setTakeATourShown(true);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private AnalyticsManager analyticsmanager;

    private BroadcastReceiver productUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("cloud_sync",intent.getStringExtra("Cloud sync complete")+"--");
            if (intent.getAction().equalsIgnoreCase("cloud_sync")) {
                String cloudSyncComplete = intent.getStringExtra("Cloud sync complete");
                Log.e("cloud_sync",cloudSyncComplete+"--");
                CommonUtils.setSnackBar(findViewById(R.id.drawer_layout), cloudSyncComplete);
            }
            try {
                isProductUpdate = true;
                showProductUpdateAlert();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private boolean isProductUpdate = false;

    // Opens search results ("mp://...vD=<book> <chapter>:<verse>") and records them in history
    private WebViewClient myWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("mp://")) {
                String reference = url.replaceAll("%20", " ").split("vD=")[1];
                String bookId = getBookId(reference).trim();
                String[] bookAndChapter = reference.split(":")[0].split(" ");
                String chapterId = bookAndChapter[bookAndChapter.length - 1].trim();
                String verseId = reference.split(":")[1].trim();
                HistoryDBHelper historyDBHelper = new HistoryDBHelper(StudyPlannerBibleReader.this);
                HistoryEntity historyEntity = new HistoryEntity();
                historyEntity.iIsFromSearch = "1";
                historyEntity.HistoryTitle = searchQuery + "#" + bookId + " " + chapterId + ":" + verseId;
                historyEntity.HistoryDate = CommonUtils.getCurrentDate();
                historyEntity.SupportingLink = bookId + "#" + chapterId + "#" + verseId;
                historyEntity.iBookId = getSelectedBibleID();
                historyEntity.vXmlBookName = getSelectedBibleName();
                historyDBHelper.insert(historyEntity);
                hideGrid();
                if (isSearchfromSplitView) {
                    if (getCurrentFragment() != null && getCurrentFragment().isSameFragment(BibleReaderFragment.class)) {
                        ((BibleReaderFragment) getCurrentFragment()).showChapter(bookId, chapterId, verseId, true);
                    }
                } else {
                    showChapter(bookId, chapterId, verseId, true);
                }
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    };
    boolean isHighquality = false;
    private int count = 0;
    boolean showPulpit = false;
    public boolean isFromNote = false;
    public boolean hasAuiodBibleLoaded = false;
    public String theLastSavedAudioBible = "";
    public ArrayList<String> herbrewStrongNumbersList = new ArrayList<>();
    public ArrayList<String> greekStrongNumbersList = new ArrayList<>();
    private boolean isBooksAndChapterUpdated = false;
    public int highlightsCount = 0;
    private OnPermissionGrantListener permissionGrantListener;
    private final String BIBLE_REFRESH_TEXT;
    private boolean showNotesInSplitView;
    private boolean showReferencesInSplitView;

    public StudyPlannerBibleReader() {
        BIBLE_REFRESH_TEXT = "Reloading Bible ...";
        showNotesInSplitView = false;
        showReferencesInSplitView = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Intent checkIntent = getIntent();
        if (checkIntent.getData() != null) {
            Log.e("dttt11",checkIntent.getExtras()+"----");
        }
        deepLinkingIntent = intent;
        handleDeepLink(deepLinkingIntent);

    }

    private void handleDeepLink(Intent intent) {
        try {
            if (hasDeepLink(intent)) {
                String[] splits = intent.getData().getQueryParameter("code").split("/");
                if (splits[0].trim().equalsIgnoreCase("w")) {
                    String productSku = splits[1].trim();
                    String bibleReference = splits[2].trim();
                    String bookId = bibleReference.split("[.]")[0].trim();
                    String cId = bibleReference.split("[.]")[1].trim();
                    String vId = bibleReference.split("[.]")[2].trim();
                    String selection = "ProductSKU = " + DatabaseUtils.sqlEscapeString(productSku);
                    List<BookEntity> bookEntities = new BookDBHelper(this).read(null, selection, null, null);
                    if (!bookEntities.isEmpty()) {
                        BookEntity bookEntity = bookEntities.get(0);
                        if (CommonUtils.isBibleDownloaded(this, bookEntity)) {
                            if (bookEntity.ProductSKU.equalsIgnoreCase("rorb2")) {
                                if (getSelectedBibleID().equalsIgnoreCase(bookEntity.ProductId)) {
                                    showChapter(bookId, cId, vId, true);
                                } else {
                                    showKingsJamesVersion(bookId, cId, vId, false);
                                }
                            } else {
                                if (getSelectedBibleID().equalsIgnoreCase(bookEntity.ProductId)) {
                                    showChapter(bookId, cId, vId, true);
                                } else {
                                    String filePath = CommonUtils.getRORBibleFilesDir(this).getAbsolutePath() + "/" + CommonUtils.getFilenameFromURL(bookEntity.PDFUrl);
                                    String fileName = CommonUtils.getFilenameFromURL(bookEntity.PDFUrl);
                                    showPaidBible(filePath, fileName, bookEntity.ProductId, bookId, cId, vId, false);
                                }
                            }
                        } else {
                            launchProductDetail(productSku);
                        }
                    } else {
                        launchProductDetail(productSku);
                    }
                }
            } else {
                Uri data = intent.getData();
                if (intent.hasExtra("update")) {
                    Intent updateIntent = new Intent(StudyPlannerBibleReader.this, UpdateAppActivity.class);
                    startActivity(updateIntent);
                } else {
                    if (data != null) {
                        if (getCurrentFragment() != null) {
                            if (getCurrentFragment().isSameFragment(BibleReaderFragment.class)) {
                                BibleReaderFragment bibleReaderFragment = (BibleReaderFragment) getCurrentFragment();
                                UserPreferences.getInstance(this).addUnreadNotification();
                                bibleReaderFragment.unreadNotificationCount = UserPreferences.getInstance(this).getUnreadNotification();
                                int equalsIndex=data.toString().indexOf("=");
                                String postId = data.toString().substring(equalsIndex+1);
                                Intent notificationIntent = new Intent(this, NotificationHome.class);
                                notificationIntent.putExtra("postId",postId);
                                startActivity(notificationIntent);
                            }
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
        if (getCurrentFragment() != null) {
            if (getCurrentFragment().isSameFragment(BibleReaderFragment.class)) {
                BibleReaderFragment bibleReaderFragment = (BibleReaderFragment) getCurrentFragment();
                if (bibleReaderFragment!=null && bibleReaderFragment.notificationCountViewAirCommand!=null) {
                    bibleReaderFragment.initAirPushView();
                }
            }
        }
    }

    public DeepLinkPOJO getDeepLinkDetails(Intent intent) {
        try {
            String[] splits = intent.getData().getQueryParameter("code").split("/");
            if (splits[0].trim().equalsIgnoreCase("w")) {
                String productSku = splits[1].trim();
                String bibleReference = splits[2].trim();
                String bookId = bibleReference.split("[.]")[0].trim();
                String cId = bibleReference.split("[.]")[1].trim();
                String vId = bibleReference.split("[.]")[2].trim();
                DeepLinkPOJO deepLinkPOJO = new DeepLinkPOJO();
                deepLinkPOJO.bookId = bookId;
                deepLinkPOJO.cid = cId;
                deepLinkPOJO.id = vId;
                deepLinkPOJO.productSku = productSku;
                String selection = "ProductSKU = " + DatabaseUtils.sqlEscapeString(productSku);
                List<BookEntity> bookEntities = new BookDBHelper(this).read(null, selection, null, null);
                if (!bookEntities.isEmpty()) {
                    BookEntity bookEntity = bookEntities.get(0);
                    if (CommonUtils.isBibleDownloaded(this, bookEntity)) {
                        deepLinkPOJO.isBookDownloaded = true;
                        deepLinkPOJO.bookEntity = bookEntity;
                    }
                }
                return deepLinkPOJO;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
        setContentView(R.layout.activity_home_latest);
        performCloudSync();
        analyticsmanager = new AnalyticsManager(new AnalyticsManager.FirebaseAnalyticsEngine(new WeakReference<Context>(getBaseContext())));

        Constraints constraints = new Constraints.Builder()
                .setRequiresDeviceIdle(true)
                .build();

        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(CloudSyncWorker.class)
                .setConstraints(constraints)
                .setInitialDelay(5, TimeUnit.MINUTES)
                .build();

        enableOrientation(UserPreferences.getInstance(this).isRotationMode());
        // If user install first time , set next time flag
        UserPreferences.getInstance(this).setIsFirstTime();
        // Keep the screen on while this activity is visible
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        CommonUtils.changeStatusBarColor(this);

        if (hasDeepLink(getIntent())) {
            deepLinkPOJO = getDeepLinkDetails(getIntent());
        }
        // This will set the Screen Density
        setDensity();
        getBibleSettings();
        // tracking MixPanel
        MixPanelUtils.trackApplicationInstallations(this);
        if (deepLinkPOJO == null) {
            getLastVisitedPage();
        }
        initListeners();
        MixPanelUtils.initPushNotifications(this);
        if (savedInstanceState != null && savedInstanceState.containsKey("showPulpit")) {
            showPulpit = true;
            showPulpitFragment();
        }

        Intent intent = getIntent();
        Uri data = intent.getData();
        if (intent != null){
            Log.e("dttt",intent.getExtras()+"----");
            Log.e("dttt11",intent.getDataString()+"----");
            Log.e("dttt11",intent.toString()+"----");
            if (data != null) {
                Log.e("dttt000", data.toString());
            }
        }
        if (intent.hasExtra("update")) {
            Intent updateIntent = new Intent(StudyPlannerBibleReader.this, UpdateAppActivity.class);
            startActivity(updateIntent);
        } else {
            if (data != null) {
                    BibleReaderFragment bibleReaderFragment = (BibleReaderFragment) getCurrentFragment();
                    UserPreferences.getInstance(this).addUnreadNotification();
                    Log.e("dttt000",data.toString());
                    int equalsIndex = data.toString().indexOf("=");
                    String postId = data.toString().substring(equalsIndex + 1);
                    Log.e("dttt00044",postId);
                    Intent notificationIntent = new Intent(this, NotificationHome.class);
                    notificationIntent.putExtra("postId", postId);
                    startActivity(notificationIntent);
            }
        }
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // Get deep link from result (may be null if no link is found)
                        Uri deepLink = null;
                        if (pendingDynamicLinkData != null) {
                            deepLink = pendingDynamicLinkData.getLink();
                            String text1 = deepLink.toString();
                            int equalsIndex=text1.indexOf("=");
                            String postid = text1.substring(equalsIndex+1);
                            Intent dynamicLinkIntent = new Intent(StudyPlannerBibleReader.this, NotificationHome.class);
                            dynamicLinkIntent.putExtra("postId", postid);
                            startActivity(dynamicLinkIntent);
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.w("error", "getDynamicLink:onFailure", e);
                    }
                });
        FirebaseMessaging.getInstance().subscribeToTopic("debugNotifications");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This will set the Screen Density
        setDensity();
        getBibleSettings();
        // tracking MixPanel
        MixPanelUtils.trackApplicationInstallations(this);
        if (deepLinkPOJO == null) {
            getLastVisitedPage();
        }
        initListeners();
        MixPanelUtils.initPushNotifications(this);
    }
}
