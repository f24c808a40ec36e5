package com.quarovan.rorbibleipadadhoc;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayout;
import android.util.Log;
import android.view.View;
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
import com.quarovan.rorbibleipadadhoc.adapter.HIstoryAdapter;
import com.quarovan.rorbibleipadadhoc.analytics.AnalyticsManager;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.DownloadStatusEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.HistoryEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.DownloadStatusDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.HistoryDBHelper;
import com.quarovan.rorbibleipadadhoc.model.BibleLayoutPOJO;
import com.quarovan.rorbibleipadadhoc.model.BookItem;
import com.quarovan.rorbibleipadadhoc.model.DeepLinkPOJO;
import com.quarovan.rorbibleipadadhoc.notifications.NotificationHome;
import com.quarovan.rorbibleipadadhoc.notifications.UpdateAppActivity;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import org.json.JSONObject;

/**
 * Class to handle RORBASE main operations: downloads, main navigations, switching from/to other bibles, Search Bible, showing book collections, book chapters
 * view, loading chapter content with search result words highlighted, includes other various operations
 */

public class HomeActivity extends BaseActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks,
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public static boolean isAppInBackground = false;
    private static final int ALL_PLANNERS_FRAGMENT = 4;
    public static final String SHOW_STATIC_BIBLE = "SHOW_STATIC_BIBLE";
    public static final int HELP_SCREEN = 741;
    private static final int LOAD_FREE_BIBLE = 2341;
    private static final int PERMISSION_CODE = 1;
    public static final int TIMEOUT = 2500;

    public interface OnPermissionGrantListener {
        void onPermissionGranted(boolean isGranted);
    }

    //Hold the permission grant or deney call backs
    private OnPermissionGrantListener permissionGrantListener;

    public int touchX, touchY;

    public String DEFAULT_BOOK_ID = "";
    public String DEFAULT_CHAPTER_ID = "1";
    public String DEFAULT_VERSE_ID = "1";

    public String DEFAULT_BOTTOM_BOOK_ID = "";
    public String DEFAULT_BOTTOM_CHAPTER_ID = "1";
    public String DEFAULT_BOTTOM_VERSE_ID = "1";

    public View searchViewLayout;
    public TextView txtBack;

    public FrameLayout pulpitLayout;

    /***
     * Search option variables
     */
    public View searchOptionsLayout;
    private RadioButton ch_anyWordSearch, ch_exactMatchSearch;
    /***
     * Old and new testament grid layout
     */
    private View booksgridLayout;
    private GridLayout oldTestamentLayout;
    private GridLayout newTestamentLayout;

    public boolean isSearchfromSplitView = false;

    private String chapterName;
    private GridLayout chaptersgrid;
    private GridLayout versesgrid;
    private View popupBackLayout;
    private String popupBid;
    private String popupProductId;
    private String popupRefId;
    private String popupReferenceTitle;
    private String popupUri;
    public TextView txt_chapter_verse;
    private TextView txt_chapter_header;
    private TextView txt_verse_header;
    public String chapterBookId;
    public String chapterBookTitle;
    public BibleLayoutPOJO bibleLayoutPOJO;
    private ImageView chapter_top_arrow;

    public View topBar;
    boolean isLoading = false;
    public String chapterBookPath;

    /***
     * Current selected Bible details
     *
     */
    public String idSelected;
    public String bidSelected;
    public String cidSelected;
    public String selectedBiblePath;
    public String audioBid, audioCid, audioVerseId;
    public boolean isAudioBible = false;
    public boolean doNotsaveAudioToDb = false;
    public BookEntity audioBookLoaded;
    public String pdfBookTitle, pdfBookPath;

    /***
     * Sliding Menu variables
     */
    private View utilityPopup;
    public View history_popup_Layout;
    public View chapter_popup_Layout;
    public View search_popup_Layout;
    public NavigationDrawerFragment mNavigationDrawerFragment;
    public String lastLoadedFragment;
    private static final String SYNC_DATA_WORK_NAME = "cloud_sync_worker";
    private static final String TAG_SYNC_DATA = "Cloud_Sync";

    /***
     * Search Utility popup layout and variables
     */

    private View searchOptionsSelectionLayout;
    private View predictiveSearchOptionsSelectionLayout;
    private TextView txt_searchType;
    private TextView txt_exactMatchSearch;
    private EditText et_searchRequest;
    private ListView historyListView;
    private HIstoryAdapter hIstoryAdapter;
    private String searchQuery = "";
    private WebView searchResultView;
    private TextView txt_searchCount;
    private TextView txt_searchTitle;
    private TextView txt_searchingText;
    private TextView txt_searchBackText;
    public ImageView img_home_drawer;
    private View biblePageHeaderLayout;
    public View img_bookmark;

    public static int STRONG_TEXT_ACTIVITY_REQUEST_CODE = 119;
    private ProgressDialog myProgressDialog;
    public int imageNumber = 1;
    private Pattern pattern = Pattern.compile("-?\\d+(\\.\\d+)?");
    private AnalyticsManager analyticsmanager;
    private boolean isProductUpdate = false;
    private BroadcastReceiver productUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            Log.e("cloud_sync", intent.getStringExtra("Cloud sync complete") + "--");

            if (intent.getAction().equalsIgnoreCase("cloud_sync")) {

                String text = intent.getStringExtra("Cloud sync complete");
                Log.e("cloud_sync", text + "--");
                CommonUtils.setSnackBar(findViewById(R.id.drawer_layout), text);
            }
            try {
                isProductUpdate = true;
                showProductUpdateAlert();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private BroadcastReceiver freeBibleDownloadedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (!UserPreferences.getInstance(HomeActivity.this).isTakeATourShown()) {
                    String freeBibleDirPath = CommonUtils.getRORFreeBibleDirPath(HomeActivity.this);
                    for (BookItem bookItem : getSubMenuList(freeBibleDirPath)) {
                        if (bookItem.getItemKey() != null && bookItem.getItemKey().equalsIgnoreCase("Legend") && (bookItem.tourImages != null && bookItem.tourImages.length > 0)) {
                            String[] tourImages = new String[bookItem.tourImages.length];
                            for (int i = 0; i < bookItem.tourImages.length; i++) {
                                tourImages[i] = bookItem.getBookPath() + "/images/tour_xxxhdpi/" + bookItem.tourImages[i];
                            }

                            Intent intent2 = new Intent(HomeActivity.this, TakeATourImageScreenActivity.class);
                            intent2.putExtra("BUNDLE_TOUR_IMAGE_URLS", tourImages);
                            startActivityForResult(intent2, LOAD_FREE_BIBLE);
                            UserPreferences.getInstance(HomeActivity.this).setTakeATourShown(true);
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        deepLinkingIntent = intent;
        handleDeepLink(intent);
    }

    private void downloadBible(String productSku) {
        try {
            String whereClause = "ProductSKU = \"" + productSku.replace("\"", "\"\"") + "\"";
            BookDBHelper bookDBHelper = new BookDBHelper(HomeActivity.this);

            BookEntity bookEntity = bookDBHelper.read(null, whereClause, null, null).get(0);
            Intent downloadService = new Intent(this, DownloadService.class);
            downloadService.putExtra("BUNDLE_PDF_URL", bookEntity.PDFUrl);
            downloadService.putExtra("BUNDLE_PRODUCT_SKU", bookEntity.ProductSKU);
            startService(downloadService);
            mNavigationDrawerFragment.navigateToStoreDownloadsFragment(3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleDeepLink(Intent intent) {
        try {

            if (hasDeepLink(intent)) {

                String productSku = "", bookId = "", chapterId = "", id = "";
                String refIdText = intent.getData().getQueryParameter("code");
                String refSplitArray[] = refIdText.split("/");

                if (refSplitArray[0].trim().equalsIgnoreCase("w")) {
                    productSku = refSplitArray[1].trim();
                    String refId = refSplitArray[2].trim();
                    bookId = refId.split("[.]")[0].trim();
                    chapterId = refId.split("[.]")[1].trim();
                    id = refId.split("[.]")[2].trim();

                    //Navigate to Selected Product based on Product SKU
                    // quotes in the link value are doubled so they stay inside the SQL string
                    String whereClause = "ProductSKU = \"" + productSku.replace("\"", "\"\"") + "\"";
                    BookDBHelper bookDBHelper = new BookDBHelper(HomeActivity.this);
                    List<BookEntity> bookEntityList = bookDBHelper.read(null, whereClause, null, null);

                    if (!bookEntityList.isEmpty() && CommonUtils.isBibleDownloaded(HomeActivity.this, bookEntityList.get(0))) {

                        final BookEntity bookEntity = bookEntityList.get(0);
                        if (bookEntity.ProductSKU.equalsIgnoreCase("rorb2")) {
                            if (getSelectedBibleID().equalsIgnoreCase(bookEntity.ProductId)) {
                                showChapter(bookId, chapterId, id, true);
                            } else {
                                showKingsJamesVersion(bookId, chapterId, id, false);
                            }
                        } else {

                            if (getSelectedBibleID().equalsIgnoreCase(bookEntity.ProductId)) {
                                showChapter(bookId, chapterId, id, true);
                            } else {
                                String filePath = CommonUtils.getRORBibleFilesDir(this).getAbsolutePath() + "/" + CommonUtils.getFilenameFromURL(bookEntity.PDFUrl);
                                showPaidBible(filePath, CommonUtils.getFilenameFromURL(bookEntity.PDFUrl), bookEntity.ProductId, bookId, chapterId, id, false);
                            }

                        }
                    } else {
                        launchProductDetail(productSku);
                    }
                }


            } else {
                Uri myBibleUri = intent.getData();
                if (intent.hasExtra("update")) {
                    Intent appUpdate = new Intent(HomeActivity.this, UpdateAppActivity.class);
                    startActivity(appUpdate);
                } else if (intent.hasExtra("studyKit")) {

                    if (intent.hasExtra("studyPlan")) {

                        mNavigationDrawerFragment.navigateToStudyPlannerFragment(intent.getIntExtra("studyPlan", 1));
                    } else if (intent.hasExtra("allPlanners")) {

                        mNavigationDrawerFragment.navigateToStudyPlannerFragment(intent.getIntExtra("allPlanners", ALL_PLANNERS_FRAGMENT));
                    } else if (intent.hasExtra("plantoUpdate")) {

                        String productSKU = intent.getStringExtra("plantoUpdate");
                        DownloadStatusDBHelper downloadStatusDBHelper = new DownloadStatusDBHelper(HomeActivity.this);
                        List<DownloadStatusEntity> downloadStatusEntities = downloadStatusDBHelper.read(null, "product_sku = \"" + productSKU.replace("\"", "\"\"") + "\"", null, null);
                        if (downloadStatusEntities != null && !downloadStatusEntities.isEmpty() && downloadStatusEntities.get(0) != null) {
                            DownloadStatusEntity downloadStatusEntity = downloadStatusEntities.get(0);
                            downloadStatusEntity.isUnderUpdate = "1";
                            downloadStatusEntity.downloadStatus = "";
                            downloadStatusDBHelper.update(downloadStatusEntity);
                            downloadBible(productSKU);
                        }
                    } else {
                        mNavigationDrawerFragment.navigateToStudyPlannerFragment(2);
                    }
                } else if (myBibleUri != null && getCurrentFragment() != null && getCurrentFragment().isSameFragment(BibleReaderFragment.class)) {
                    BibleReaderFragment currentFragment = (BibleReaderFragment) getCurrentFragment();
                    UserPreferences.getInstance(HomeActivity.this).addUnreadNotification();
                    currentFragment.unreadNotificationCount = UserPreferences.getInstance(HomeActivity.this).getUnreadNotification();
                    int temp = myBibleUri.toString().indexOf("=");
                    String postId = myBibleUri.toString().substring(temp + 1);

                    Intent notificationIntent = new Intent(HomeActivity.this, NotificationHome.class);
                    notificationIntent.putExtra("postId", postId);
                    startActivity(notificationIntent);

                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getCurrentFragment() != null && getCurrentFragment().isSameFragment(BibleReaderFragment.class)) {
            BibleReaderFragment currentFragment = (BibleReaderFragment) getCurrentFragment();
            if (currentFragment != null && currentFragment.notificationCountViewAirCommand != null) {
                currentFragment.initAirPushView();
            }
        }
    }

    public DeepLinkPOJO getDeepLinkDetails(Intent intent) {
        try {
            String productSku = "", bookId = "", chapterId = "", id = "";
            String refIdText = intent.getData().getQueryParameter("code");
            String refSplitArray[] = refIdText.split("/");

            if (refSplitArray[0].trim().equalsIgnoreCase("w")) {
                productSku = refSplitArray[1].trim();
                String refId = refSplitArray[2].trim();
                bookId = refId.split("[.]")[0].trim();
                chapterId = refId.split("[.]")[1].trim();
                id = refId.split("[.]")[2].trim();

                DeepLinkPOJO deepLinkPOJO = new DeepLinkPOJO();
                deepLinkPOJO.bookId = bookId;
                deepLinkPOJO.cid = chapterId;
                deepLinkPOJO.id = id;
                deepLinkPOJO.productSku = productSku;

                // quotes in the link value are doubled so they stay inside the SQL string
                String whereClause = "ProductSKU = \"" + productSku.replace("\"", "\"\"") + "\"";
                BookDBHelper bookDBHelper = new BookDBHelper(HomeActivity.this);
                List<BookEntity> bookEntityList = bookDBHelper.read(null, whereClause, null, null);
                if (!bookEntityList.isEmpty() && CommonUtils.isBibleDownloaded(HomeActivity.this, bookEntityList.get(0))) {
                    deepLinkPOJO.isBookDownloaded = true;
                    deepLinkPOJO.bookEntity = bookEntityList.get(0);
                }
                return deepLinkPOJO;

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /***
     * Old and New testament Books
     */
    private int[] newTestamentChapters;
    private int[] oldTestamentChapters;
    private String[] newTestamentFullNames;
    private String[] newTestamentShortNames;
    private String[] oldTestamentFullNames;
    private String[] oldTestamentShortNames;
    private String[] booksOfTheBibleArray;
    private String[] oldTestamentArray;
    private String[] newTestamentArray;
    private String[] theLawArray;
    private String[] theProphetArray;
    private String[] wisdomArray;
    private String[] gospelArray;
    private String[] epistlesArray;

    private RadioButton ch_oldTestament;
    private RadioButton ch_newTestament;
    private RadioButton ch_law;
    private RadioButton ch_prophet;
    private RadioButton ch_wisdom;
    private RadioButton ch_gospel;
    private RadioButton ch_epistles;

    private View chaptersgridLayout;
    private View versesgridLayout;

    private JSONObject dictVerseObj;
    private JSONObject dictChaptersObj;

    private String selectedBibleID = "";
    private String selectedBibleName = "";
    private String selectedSplitViewBibleID = "";

    /*** Layout to hold the view pagger of  bible
     *
     */
    public int viewPagerId=585;
    public ArrayList<String> herbrewStrongNumbersList = new ArrayList<>();
    public ArrayList<String> greekStrongNumbersList = new ArrayList<>();

    private boolean isBooksAndChapterUpdated = false;

    public int highlightsCount = 0;
    private final String BIBLE_REFRESH_TEXT = "Reloading Bible ...";

    private WebViewClient myWebViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {

            if (url.startsWith("mp://")) {
                String vMsg = url;
                vMsg = vMsg.replaceAll("%20", " ");
                String[] vArray = vMsg.split("vD=");
                vMsg = vArray[1];

                String bid = getBookId(vMsg).trim();

                String[] referencestring = vMsg.split(":")[0].split(" ");
                String cid = referencestring[referencestring.length - 1].trim();

                String vrsId = "1";

                if (vMsg.split(":").length > 1) {
                    vrsId = vMsg.split(":")[1].trim();
                }

                HistoryDBHelper historyDBHelper = new HistoryDBHelper(HomeActivity.this);
                HistoryEntity historyEntity = new HistoryEntity();
                historyEntity.iIsFromSearch = "1";
                historyEntity.HistoryTitle = searchQuery + "#" + bid + " " + cid + ":" + vrsId;
                historyEntity.HistoryDate = CommonUtils.getCurrentDate();
                historyEntity.SupportingLink = bid + "#" + cid + "#" + vrsId;
                historyEntity.iBookId = getSelectedBibleID();
                historyEntity.vXmlBookName = getSelectedBibleName();
                historyDBHelper.insert(historyEntity);

                hideGrid();
                if (isSearchfromSplitView) {
                    if (getCurrentFragment() != null && getCurrentFragment().isSameFragment(BibleReaderFragment.class)) {
                        BibleReaderFragment bibleReaderFragment = (BibleReaderFragment) getCurrentFragment();
                        bibleReaderFragment.showChapter(bid, cid, vrsId, true);
                    }
                } else {
                    showChapter(bid, cid, vrsId, true);
                }

            } else {
                return false;
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);

        }
    };
    public boolean refreshScreen = false;
    private String bibleFont = null;
    private boolean nightMode = false;
    private int bibleFontSize = -1;
    private int bibleWOCColor = -1;
    private Intent deepLinkingIntent;
    private DeepLinkPOJO deepLinkPOJO;
    private GoogleApiClient googleApiClient;
    private boolean isStrongNumberDisplayed = true;
    private boolean isReferenceNumberDisplayed = true;
    private boolean isTwoColumnView = true;
    private boolean updateSettings = true;
    public static String SELECTED_ID, SELECTED_SPLIT_VIEW_ID, DENSITY;
    boolean isHighquality = false;

    private int count = 0;

    boolean showPulpit = false;

    public boolean isFromNote = false;

    public boolean hasAuiodBibleLoaded = false;

    public String theLastSavedAudioBible = "";
    private boolean showNotesInSplitView = false;
    private boolean showReferencesInSplitView = false;

}
