/*
 * Hosts the reader screens of the app. It loads one installed bible directory at a time into
 * shared fields through initializeBibleData: the layout POJO, testament names and chapter counts,
 * verse counts, search file lists, dictionary lists, and inspiration article and audio rows. It
 * then shows content by replacing the fragment in R.id.container, most often through showChapter
 * and BibleReaderFragment. Navigation requests come from deep links and notification extras, the
 * book, chapter and verse picker grids, reading and search history, a WebView of SearchTask
 * results, and child activities whose results onActivityResult routes by request code. Much work
 * is deferred through flags (refreshScreen, updateSettings, isProductUpdate and the split-view
 * flags) that drawerClosed consumes, so initListeners, initDrawerLayout and a bible's data load
 * must come before the grids, popups or showChapter that read them.
 */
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
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;
import androidx.work.Constraints;
import androidx.work.OneTimeWorkRequest;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quarovan.rorbibleipadadhoc.model.BibleSubMenuPOJO;
import com.quarovan.rorbibleipadadhoc.model.SignInPOJO;
import com.quarovan.rorbibleipadadhoc.service.UDIDService;
import com.quarovan.rorbibleipadadhoc.service.UserService;
import com.quarovan.rorbibleipadadhoc.service.ktx.CloudSyncWorker;
import com.quarovan.rorbibleipadadhoc.util.MixPanelUtils;
import java.lang.ref.WeakReference;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import java.io.File;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import com.quarovan.rorbibleipadadhoc.database.entities.AnnotationsEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.AnnotationsDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.InspArticlesDBHelper;
import com.quarovan.rorbibleipadadhoc.model.AnnotationDataPOJO;
import com.quarovan.rorbibleipadadhoc.model.AnnotationSyncDataPOJO;
import com.quarovan.rorbibleipadadhoc.model.SyncAvailabilityPOJO;
import com.quarovan.rorbibleipadadhoc.service.AnnotationSyncAvailabilityService;
import com.quarovan.rorbibleipadadhoc.service.GetAnnotationDataService;
import com.squareup.picasso.Picasso;
import retrofit.RestAdapter;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import com.quarovan.rorbibleipadadhoc.model.GetAudioBibleModel;
import com.quarovan.rorbibleipadadhoc.service.PurchaseRestoreService;
import com.quarovan.rorbibleipadadhoc.database.entities.AudioBibleEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.ChangedAudioPathEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.AudioBibleDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.ChangedAudioPathEntityDBHelper;
import com.quarovan.rorbibleipadadhoc.model.bible.BibleBundle;
import com.quarovan.rorbibleipadadhoc.service.ktx.JsonReferenceOpeningService;
import com.quarovan.rorbibleipadadhoc.service.ktx.ReferenceOpeningManager;
import com.quarovan.rorbibleipadadhoc.util.DialogUtils;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.regex.Matcher;
import org.json.JSONArray;
import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.quarovan.rorbibleipadadhoc.analytics.EventType;
import com.quarovan.rorbibleipadadhoc.database.entities.BookmarkEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookmarkDBHelper;
import com.quarovan.rorbibleipadadhoc.note.AddNoteActivity;
import com.quarovan.rorbibleipadadhoc.views.BookGrid;
import java.util.HashMap;
import java.util.Map;
import com.quarovan.rorbibleipadadhoc.database.entities.InspaArticleEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.LastVisitedBookEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.LastVisitedBookDBHelper;
import com.quarovan.rorbibleipadadhoc.parser.StrongTextParser;
import android.app.AlertDialog;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import com.google.gson.reflect.TypeToken;
import com.quarovan.rorbibleipadadhoc.database.helpers.HighlightDBHelper;
import java.lang.reflect.Type;
import java.util.Collection;
import org.json.JSONException;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.util.Base64;
import androidx.work.BackoffPolicy;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import com.quarovan.rorbibleipadadhoc.model.GreekSettingsPOJO;
import com.quarovan.rorbibleipadadhoc.model.HerbrewSettingsPOJO;

/**
 * Class to handle RORBASE main operations: downloads, main navigations, switching from/to other bibles, Search Bible, showing book collections, book chapters
 * view, loading chapter content with search result words highlighted, includes other various operations
 */

public class HomeActivity extends BaseActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks,
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Static, so it is shared by every instance of the activity: onStart sets it to false and
     * onStop sets it to true.
     */
    public static boolean isAppInBackground = false;
    /**
     * Default index passed to navigateToStudyPlannerFragment when an intent has the "allPlanners"
     * extra but no int value under it.
     */
    private static final int ALL_PLANNERS_FRAGMENT = 4;
    /**
     * The same literal string is put as a boolean into the popup bundle built by
     * showBiblePlainHTMLView.
     */
    public static final String SHOW_STATIC_BIBLE = "SHOW_STATIC_BIBLE";
    /**
     * Equal to the literal 741 that navigateToSignUpLayout uses as its request code and that
     * onActivityResult tests on return from the help screen.
     */
    public static final int HELP_SCREEN = 741;
    /**
     * Request code for the tour that freeBibleDownloadedReceiver starts; onActivityResult answers
     * the matching literal 2341 by opening the free bible at its first book.
     */
    private static final int LOAD_FREE_BIBLE = 2341;
    /**
     * Equal to the literal 1 that requestPermission sends and that onRequestPermissionsResult
     * switches on.
     */
    private static final int PERMISSION_CODE = 1;
    /**
     * Same value as the 2500 ms fade duration that the bible loaders give their splash animation.
     */
    public static final int TIMEOUT = 2500;

    /**
     * Callback for requestPermission; it receives true only when the first requested permission
     * was granted.
     */
    public interface OnPermissionGrantListener {
        void onPermissionGranted(boolean isGranted);
    }

    //Hold the permission grant or deney call backs
    private OnPermissionGrantListener permissionGrantListener;

    /**
     * Coordinates of the most recent touch, written by dispatchTouchEvent before the event reaches
     * any child view, so a child's handler can read the position of the touch it is handling.
     */
    public int touchX, touchY;

    /**
     * Start position for the reader, filled by getLastVisitedPage or by a resolved deep link in
     * onStart. An empty book id is replaced with getFirstBookOfMainBible before showChapter, and
     * chapter and verse default to "1".
     */
    public String DEFAULT_BOOK_ID = "";
    public String DEFAULT_CHAPTER_ID = "1";
    public String DEFAULT_VERSE_ID = "1";

    public String DEFAULT_BOTTOM_BOOK_ID = "";
    public String DEFAULT_BOTTOM_CHAPTER_ID = "1";
    public String DEFAULT_BOTTOM_VERSE_ID = "1";

    /**
     * Pane with the query field and results; go, backToSearch and the options button toggle it
     * against searchOptionsLayout.
     */
    public View searchViewLayout;
    public TextView txtBack;

    /**
     * Reassigned by showPulpitFragment and removePulpitView, which change its weight to show or
     * hide the side pane.
     */
    public FrameLayout pulpitLayout;

    /***
     * Search option variables
     */
    public View searchOptionsLayout;
    /**
     * These two radio buttons are kept mutually exclusive by hand in setSelection,
     * exactMatchSearch and anyWordSearch, because they sit in different parts of the layout.
     */
    private RadioButton ch_anyWordSearch, ch_exactMatchSearch;
    /***
     * Old and new testament grid layout
     */
    private View booksgridLayout;
    /**
     * Picker grids for book short names, filled by initialzeGridData; addGridItems tags each cell
     * "old" or "new" according to which grid it is added to.
     */
    private GridLayout oldTestamentLayout;
    private GridLayout newTestamentLayout;

    /**
     * When true, a tapped search result is opened in the current BibleReaderFragment's own
     * showChapter instead of this activity's; the search icon and dismissSearchLayout reset it to
     * false.
     */
    public boolean isSearchfromSplitView = false;

    /**
     * Full name of the book last tapped in the picker; the back control restores it as the header
     * when stepping from the verse grid back to the chapter grid.
     */
    private String chapterName;
    /**
     * Chapter and verse grids of the picker; they are emptied with removeAllViews whenever the
     * picker steps back or hideGrid resets it, so they never hold cells from two books.
     */
    private GridLayout chaptersgrid;
    private GridLayout versesgrid;
    private View popupBackLayout;
    /**
     * Reference details returned by the popup activity; onActivityResult stores them and
     * showNotesOrReferencesInSplitView passes them on when it opens the split view.
     */
    private String popupBid;
    private String popupProductId;
    private String popupRefId;
    private String popupReferenceTitle;
    private String popupUri;
    public TextView txt_chapter_verse;
    private TextView txt_chapter_header;
    private TextView txt_verse_header;
    /**
     * Last page shown by showPage; onBackPressed uses these to reopen ChapterViewFragment after a
     * dictionary view.
     */
    public String chapterBookId;
    public String chapterBookTitle;
    /**
     * Parsed from the selected bible's layout JSON by setBibleLayoutData and saved into settings
     * by setSelectedBibleID and showChapter. It stays null, or keeps the previous bible's layout,
     * when the file fails to parse.
     */
    public BibleLayoutPOJO bibleLayoutPOJO;
    private ImageView chapter_top_arrow;

    public View topBar;
    /**
     * Guard for refreshScreen: while a detach and reattach is pending, further refresh requests
     * are ignored.
     */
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
    /**
     * Position where audio playback should start; set by getLastVisitedPage, by showAudioBible
     * from history, and by taps in the verse grid.
     */
    public String audioBid, audioCid, audioVerseId;
    /**
     * True when the selected product's type is "Audio". initialzeGridData and getLastVisitedPage
     * recompute it, showPaidBible clears it, and a verse tap clears it after starting audio.
     */
    public boolean isAudioBible = false;
    public boolean doNotsaveAudioToDb = false;
    /**
     * Last book entity handed to the audio loading methods; the verse grid passes it back to
     * loadBibleWithAudio.
     */
    public BookEntity audioBookLoaded;
    /**
     * Last PDF shown by showPdfFragment; onBackPressed reopens it after a dictionary view.
     */
    public String pdfBookTitle, pdfBookPath;

    /***
     * Sliding Menu variables
     */
    private View utilityPopup;
    /**
     * Overlay popups of the top bar; hideGrid closes at most one of them per call.
     */
    public View history_popup_Layout;
    public View chapter_popup_Layout;
    public View search_popup_Layout;
    /**
     * Looked up in initDrawerLayout. Almost every navigation method calls it, so initDrawerLayout
     * must run before them.
     */
    public NavigationDrawerFragment mNavigationDrawerFragment;
    /**
     * Simple class name of the last reader fragment shown (bible, chapter page or PDF);
     * onBackPressed from a dictionary fragment reopens that reader or finishes when it is empty.
     */
    public String lastLoadedFragment;
    /**
     * Same literal as the unique work name that setPeriodicCloudSync schedules under.
     */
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
    /**
     * Replaced with a new adapter each time a history list is shown; clearHistory calls
     * updateAdapter on whichever adapter was created last.
     */
    private HIstoryAdapter hIstoryAdapter;
    /**
     * Query of the latest search; when a result link is opened it becomes the prefix of that
     * history entry's title.
     */
    private String searchQuery = "";
    /**
     * Shows the results page as HTML; link taps inside it go to myWebViewClient.
     */
    private WebView searchResultView;
    private TextView txt_searchCount;
    private TextView txt_searchTitle;
    private TextView txt_searchingText;
    private TextView txt_searchBackText;
    public ImageView img_home_drawer;
    private View biblePageHeaderLayout;
    public View img_bookmark;

    /**
     * Request code for the Strong's text popup. A RESULT_OK reply carrying bid, cid and id opens
     * that chapter.
     */
    public static int STRONG_TEXT_ACTIVITY_REQUEST_CODE = 119;
    /**
     * Shared by the dynamic-link sign-in flow and refreshScreen; each creates a new dialog and
     * stores it here before showing it.
     */
    private ProgressDialog myProgressDialog;
    /**
     * Index of the help image to show next; navigateToSignUpLayout advances it after each launch.
     */
    public int imageNumber = 1;
    /**
     * Matches an optionally negative whole or decimal number. getBiblePassages uses it to tell a
     * numbered book such as "1 John" from "John" by testing the first space-separated token.
     */
    private Pattern pattern = Pattern.compile("-?\\d+(\\.\\d+)?");
    private AnalyticsManager analyticsmanager;
    /**
     * Set when a product update broadcast arrives; drawerClosed or the alert's OK button clears it
     * after reloading the selected bible.
     */
    private boolean isProductUpdate = false;
    /**
     * Registered in onStart under two actions: the global "ACTION_UPDATE_PRODUCTS" and the local
     * "cloud_sync". A cloud sync only shows the message extra in a snackbar; every other action
     * marks a product update and shows the reload alert.
     */
    private BroadcastReceiver productUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            Log.e("cloud_sync", intent.getStringExtra("Cloud sync complete") + "--");

            // The action is checked first because one receiver serves both registrations, and the
            // early return keeps a sync notice from raising the update alert.
            if (intent.getAction().equalsIgnoreCase("cloud_sync")) {

                String text = intent.getStringExtra("Cloud sync complete");
                Log.e("cloud_sync", text + "--");
                CommonUtils.setSnackBar(findViewById(R.id.drawer_layout), text);
                return;
            }
            try {
                isProductUpdate = true;
                showProductUpdateAlert();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * On "ACTION_FREE_BIBLE_DOWNLOADED", and only while the tour has never been shown, finds the
     * free bible's submenu item keyed "Legend" that lists tour images and starts the tour with
     * full image paths. The flag is set right after starting, so later broadcasts do nothing.
     */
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
                                // Paths are built under the book's images/tour_xxxhdpi folder; for
                                // book path "/b" and image "t1.png" this gives
                                // "/b/images/tour_xxxhdpi/t1.png".
                                tourImages[i] = bookItem.getBookPath() + "/images/tour_xxxhdpi/" + bookItem.tourImages[i];
                            }

                            Intent intent2 = new Intent(HomeActivity.this, TakeATourImageScreenActivity.class);
                            intent2.putExtra("BUNDLE_TOUR_IMAGE_URLS", tourImages);
                            // Started for a result so that onActivityResult can open the free
                            // bible once the tour closes.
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
        // Kept so that the bible loaders' history lookup checks this newer intent for a deep link
        // instead of the launch intent from getIntent().
        deepLinkingIntent = intent;
        handleDeepLink(intent);
    }

    /**
     * Finds the book row for the SKU, starts DownloadService with its download URL and SKU, and
     * then shows the store's downloads tab at index 3. With no matching row, get(0) throws, the
     * catch prints it, and nothing is started.
     */
    private void downloadBible(String productSku) {
        try {
            // Inside the double-quoted SQL literal a quote is doubled, so SKU ab"c becomes "ab""c"
            // and stays one value.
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

    /**
     * Two paths. A deep link whose "code" parameter has the form
     * "w/<sku>/<book>.<chapter>.<verse>" opens that verse in the matching downloaded bible,
     * switching bibles when needed, or opens the store page when the bible is not downloaded. Any
     * other intent is read for update, study-plan or notification extras. Every failure is caught
     * and printed.
     */
    private void handleDeepLink(Intent intent) {
        try {

            if (hasDeepLink(intent)) {

                String productSku = "", bookId = "", chapterId = "", id = "";
                String refIdText = intent.getData().getQueryParameter("code");
                // For code "w/rorb2/John.3.16" the parts are SKU "rorb2", book "John", chapter "3"
                // and verse "16"; a code with fewer parts throws and ends in the catch.
                String refSplitArray[] = refIdText.split("/");

                // Only codes with the "w" prefix are acted on; any other deep link does nothing
                // here.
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
                        // "rorb2" is the SKU that addFreeBible registers. Its files live in the
                        // free bible directory, so it is opened through showKingsJamesVersion
                        // rather than through a path built from the download URL.
                        if (bookEntity.ProductSKU.equalsIgnoreCase("rorb2")) {
                            // When the linked bible is already selected, only the position
                            // changes, with no reload or splash.
                            if (getSelectedBibleID().equalsIgnoreCase(bookEntity.ProductId)) {
                                showChapter(bookId, chapterId, id, true);
                            } else {
                                showKingsJamesVersion(bookId, chapterId, id, false);
                            }
                        } else {

                            if (getSelectedBibleID().equalsIgnoreCase(bookEntity.ProductId)) {
                                showChapter(bookId, chapterId, id, true);
                            } else {
                                // Paid bibles live in the bible files directory, under the file
                                // name taken from their download URL.
                                String filePath = CommonUtils.getRORBibleFilesDir(this).getAbsolutePath() + "/" + CommonUtils.getFilenameFromURL(bookEntity.PDFUrl);
                                showPaidBible(filePath, CommonUtils.getFilenameFromURL(bookEntity.PDFUrl), bookEntity.ProductId, bookId, chapterId, id, false);
                            }

                        }
                    } else {
                        launchProductDetail(productSku);
                    }
                }


            } else {
                // Without a deep link the intent is read for the same extras onCreate handles, so
                // a notification that arrives while the activity is running is routed the same
                // way.
                Uri myBibleUri = intent.getData();
                if (intent.hasExtra("update")) {
                    Intent appUpdate = new Intent(HomeActivity.this, UpdateAppActivity.class);
                    startActivity(appUpdate);
                } else if (intent.hasExtra("studyKit")) {

                    if (intent.hasExtra("studyPlan")) {

                        // The "studyPlan" extra carries the planner tab index, default 1; with no
                        // sub-extra the planner opens at tab 2.
                        mNavigationDrawerFragment.navigateToStudyPlannerFragment(intent.getIntExtra("studyPlan", 1));
                    } else if (intent.hasExtra("allPlanners")) {

                        mNavigationDrawerFragment.navigateToStudyPlannerFragment(intent.getIntExtra("allPlanners", ALL_PLANNERS_FRAGMENT));
                    } else if (intent.hasExtra("plantoUpdate")) {

                        // Marks the plan's download row as under update and clears its status
                        // before downloadBible starts a fresh download for the same SKU.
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
                    // The post id is everything after the first "="; data ending in "?p=42" gives
                    // "42", and data with no "=" gives the whole string because indexOf returns
                    // -1.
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
        // Refreshes the reader's notification badge view when the reader is the visible fragment
        // and its view exists.
        if (getCurrentFragment() != null && getCurrentFragment().isSameFragment(BibleReaderFragment.class)) {
            BibleReaderFragment currentFragment = (BibleReaderFragment) getCurrentFragment();
            if (currentFragment != null && currentFragment.notificationCountViewAirCommand != null) {
                currentFragment.initAirPushView();
            }
        }
    }

    /**
     * Parses a deep link the same way handleDeepLink does but only returns the target, without
     * navigating. The book entity and the downloaded flag are filled only when the bible is
     * downloaded; null is returned for codes without the "w" prefix or on any parse error.
     * onCreate stores the result and onStart consumes it.
     */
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
    /**
     * File lists for each search range, read from the bible's search JSON by setSearchData; a
     * range whose key is missing or empty stays null.
     */
    private String[] booksOfTheBibleArray;
    private String[] oldTestamentArray;
    private String[] newTestamentArray;
    private String[] theLawArray;
    private String[] theProphetArray;
    private String[] wisdomArray;
    private String[] gospelArray;
    private String[] epistlesArray;

    /**
     * Predictive search ranges; setSelection keeps at most one of them checked.
     */
    private RadioButton ch_oldTestament;
    private RadioButton ch_newTestament;
    private RadioButton ch_law;
    private RadioButton ch_prophet;
    private RadioButton ch_wisdom;
    private RadioButton ch_gospel;
    private RadioButton ch_epistles;

    private View chaptersgridLayout;
    private View versesgridLayout;

    /**
     * dictVerseObj maps "Book Chapter" (for example "John 3") to that chapter's verse count;
     * dictChaptersObj maps a book name to its chapter count.
     */
    private JSONObject dictVerseObj;
    private JSONObject dictChaptersObj;

    /**
     * Identity of the loaded bible. The ID is compared with "2" for the free bible and with "15"
     * for the student bible.
     */
    private String selectedBibleID = "";
    private String selectedBibleName = "";
    private String selectedSplitViewBibleID = "";

    /*** Layout to hold the view pagger of  bible
     *
     */
    public int viewPagerId=585;
    /**
     * Filled off the UI thread by DictionaryTask; they are empty, or still hold the previous
     * bible's numbers, until that task finishes.
     */
    public ArrayList<String> herbrewStrongNumbersList = new ArrayList<>();
    public ArrayList<String> greekStrongNumbersList = new ArrayList<>();

    /**
     * Set when book data is reloaded. initialzeGridData rebuilds the picker grids only while it is
     * true and then clears it, so repeated picker opens reuse the cells.
     */
    private boolean isBooksAndChapterUpdated = false;

    /**
     * Highlight count taken just before a reference popup opens; the request-7454 result compares
     * it with the current count to tell whether highlights changed.
     */
    public int highlightsCount = 0;
    private final String BIBLE_REFRESH_TEXT = "Reloading Bible ...";

    private WebViewClient myWebViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {

            if (url.startsWith("mp://")) {
                String vMsg = url;
                // Book names with spaces arrive as %20, so they are decoded before the reference
                // is split on spaces.
                vMsg = vMsg.replaceAll("%20", " ");
                String[] vArray = vMsg.split("vD=");
                vMsg = vArray[1];

                String bid = getBookId(vMsg).trim();

                String[] referencestring = vMsg.split(":")[0].split(" ");
                String cid = referencestring[referencestring.length - 1].trim();

                // A reference with no colon opens at verse 1.
                String vrsId = "1";

                if (vMsg.split(":").length > 1) {
                    vrsId = vMsg.split(":")[1].trim();
                }

                HistoryDBHelper historyDBHelper = new HistoryDBHelper(HomeActivity.this);
                HistoryEntity historyEntity = new HistoryEntity();
                historyEntity.iIsFromSearch = "1";
                // Title "query#1 John 2:3" and link "1 John#2#3". The history list splits the link
                // on "#" to reopen the verse; the search-history list leaves such entries out
                // because their link is not empty.
                historyEntity.HistoryTitle = searchQuery + "#" + bid + " " + cid + ":" + vrsId;
                historyEntity.HistoryDate = CommonUtils.getCurrentDate();
                historyEntity.SupportingLink = bid + "#" + cid + "#" + vrsId;
                historyEntity.iBookId = getSelectedBibleID();
                historyEntity.vXmlBookName = getSelectedBibleName();
                historyDBHelper.insert(historyEntity);

                hideGrid();
                // Results opened from the split view's search stay inside that fragment, so the
                // main reader does not change.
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
    /**
     * Set by onActivityResult and read by drawerClosed, which reloads the reader once and clears
     * it.
     */
    public boolean refreshScreen = false;
    /**
     * Snapshot of the per-bible settings taken by getBibleSettings. The -1 and null values mean
     * "never read", and isBibleSettingsChanged treats them as unchanged.
     */
    private String bibleFont = null;
    private boolean nightMode = false;
    private int bibleFontSize = -1;
    private int bibleWOCColor = -1;
    /**
     * Latest intent from onNewIntent; the bible loaders prefer it over getIntent() when deciding
     * whether a deep link overrides the history position.
     */
    private Intent deepLinkingIntent;
    /**
     * Deep link target resolved in onCreate; onStart opens it once and then sets this to null.
     */
    private DeepLinkPOJO deepLinkPOJO;
    private GoogleApiClient googleApiClient;
    /**
     * Global display toggles copied from UserPreferences by getBibleSettings, so
     * isBibleSettingsChanged can detect edits made while the drawer was open.
     */
    private boolean isStrongNumberDisplayed = true;
    private boolean isReferenceNumberDisplayed = true;
    private boolean isTwoColumnView = true;
    /**
     * The bible loaders set this to false so that the next drawerClosed skips the settings refresh
     * they would otherwise trigger; drawerClosed sets it back to true.
     */
    private boolean updateSettings = true;
    /**
     * Static copies of the selected bible IDs and the density bucket, written by
     * setSelectedBibleID, setSelectedSplitViewBibleID and setDensity.
     */
    public static String SELECTED_ID, SELECTED_SPLIT_VIEW_ID, DENSITY;
    /**
     * Records which quality the user picked in the audio download dialog: true for the HD link,
     * false for SD.
     */
    boolean isHighquality = false;

    /**
     * Number of matches found by the latest search. searchText resets and increments it on the
     * worker thread, and onPostExecute shows it.
     */
    private int count = 0;

    /**
     * True while the side pane is shown; onSaveInstanceState stores it so onCreate can rebuild the
     * pane after recreation.
     */
    boolean showPulpit = false;

    /**
     * Set when the sign-in prompt came from the notes action; after a signed-in return from the
     * help screen, onActivityResult reopens notes and clears it.
     */
    public boolean isFromNote = false;

    /**
     * Once true, getLastVisitedPage no longer changes the audio fields, so the audio position is
     * taken from the last visit only on the first load.
     */
    public boolean hasAuiodBibleLoaded = false;

    /**
     * Bible path whose audio rows were last written; saveAudioBibleDataToDB skips the JSON work
     * when the selected path equals it.
     */
    public String theLastSavedAudioBible = "";
    /**
     * Pending split-view requests set by onActivityResult and consumed one at a time by
     * showNotesOrReferencesInSplitView.
     */
    private boolean showNotesInSplitView = false;
    private boolean showReferencesInSplitView = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null keeps FragmentActivity from restoring old fragments from the saved state;
        // savedInstanceState is still read below for the side pane flag.
        super.onCreate(null);
        setContentView(R.layout.activity_home_latest);
        // Runs the first cloud sync and sets up the periodic one, but only for a signed-in user
        // whose first sync is not done.
        performCloudSync();
        analyticsmanager = new AnalyticsManager(new AnalyticsManager.FirebaseAnalyticsEngine(new WeakReference<>(getBaseContext())));

        Constraints myConstraints = new Constraints.Builder()
                .setRequiresDeviceIdle(true)
                .build();
        OneTimeWorkRequest syncWorkRequest = new OneTimeWorkRequest.Builder(CloudSyncWorker.class)
                .setConstraints(myConstraints)
                .setInitialDelay(5, TimeUnit.MINUTES)
                .build();

        enableOrientation(UserPreferences.getInstance(this).isRotationMode());
        UserPreferences.getInstance(this).setIsFirstTime();

        // The screen stays on while this activity is in front, so reading is not cut off by the
        // display timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        CommonUtils.changeStatusBarColor(this);

        // The deep link is resolved before the last visited page is read, so that a link keeps the
        // stored position from overriding its target.
        if (hasDeepLink(getIntent())) {
            deepLinkPOJO = getDeepLinkDetails(getIntent());
        }

        setDensity();

        getBibleSettings();

        MixPanelUtils.trackApplicationInstallations(this);

        // Without a deep link the reader reopens at the last visited page.
        if (deepLinkPOJO == null) {
            getLastVisitedPage();
        }

        // initListeners looks up the top bar and popup views before the drawer is set up, and the
        // drawer must exist before the extras below call its navigation methods.
        initListeners();

        initDrawerLayout();

        MixPanelUtils.initPushNotifications(this);
        // The key exists only when showPulpit was true at save time, so the side pane is rebuilt
        // only after it was open.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("showPulpit")) {
                showPulpit = true;
                showPulpitFragment();
            }
        }

        Intent newIntent = getIntent();
        Uri data = newIntent.getData();

        if (newIntent != null) {
            Log.e("dttt", newIntent.getExtras() + "----");
            Log.e("dttt11", newIntent.getDataString() + "----");
            Log.e("dttt11", newIntent.toString() + "----");
            if (data != null) {
                Log.e("dttt000", data.toString());
            }
        }

            // Launch extras are routed like handleDeepLink's non-link branch, plus a "store" extra
            // that opens a product page by SKU.
            if (newIntent.hasExtra("update")) {
                startActivity(new Intent(this, UpdateAppActivity.class));
        } else if (newIntent.hasExtra("studyKit")) {
            if (newIntent.hasExtra("studyPlan")) {
                mNavigationDrawerFragment.navigateToStudyPlannerFragment(newIntent.getIntExtra("studyPlan", 1));
            } else if(newIntent.hasExtra("allPlanners")){
                mNavigationDrawerFragment.navigateToStudyPlannerFragment(newIntent.getIntExtra("allPlanners", ALL_PLANNERS_FRAGMENT));
            }else if (newIntent.hasExtra("plantoUpdate")) {
                String plantoUpdate=newIntent.getStringExtra("plantoUpdate");
                DownloadStatusDBHelper dbHelper = new DownloadStatusDBHelper(this);
                List<DownloadStatusEntity> bookEntityList = dbHelper.read(null, "product_sku = \"" + plantoUpdate.replace("\"", "\"\"") + "\"", null, null);
                if (bookEntityList != null && !bookEntityList.isEmpty() && bookEntityList.get(0) != null) {
                    DownloadStatusEntity downloadStatusEntity = bookEntityList.get(0);
                    downloadStatusEntity.isUnderUpdate = "1";
                    downloadStatusEntity.downloadStatus = "";
                    dbHelper.update(downloadStatusEntity);
                    downloadBible(plantoUpdate);
                }
            } else {
                mNavigationDrawerFragment.navigateToStudyPlannerFragment(2);
            }
        } else if (newIntent.hasExtra("store")) {
            String productId = newIntent.getStringExtra("store");
            launchProductDetail(productId);
        } else if (data != null) {
            BibleReaderFragment fragment = (BibleReaderFragment) getCurrentFragment();
            if (fragment != null) {
                UserPreferences.getInstance(this).addUnreadNotification();
                fragment.unreadNotificationCount = UserPreferences.getInstance(this).getUnreadNotification();
                String pushId;
                String dataString = data.toString();
                dataString.toString();
                int i = dataString.indexOf("=");
                pushId = dataString.substring(i + 1);

                Intent notificationIntent = new Intent(this, NotificationHome.class);
                notificationIntent.putExtra("postId", pushId + "");
                startActivity(notificationIntent);
            }
        }

        // Resolves a pending dynamic link in the background. A link with a "dest" parameter signs
        // the user in and opens a planner screen; any other link is treated as a notification post
        // link.
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // Get deep link from result (may be null if no link is found)
                        if (pendingDynamicLinkData != null) {
                            Uri deepLink = pendingDynamicLinkData.getLink();
                            String pushId;
                            String dataString = deepLink.toString();

                            Set<String> queryParameterNames = deepLink.getQueryParameterNames();
                            if (queryParameterNames.contains("dest")) {

                                if (CommonUtils.isNetworkAvailable(HomeActivity.this)) {
                                    myProgressDialog = new ProgressDialog(HomeActivity.this, R.style.CustomDialog);
                                    myProgressDialog.show();
                                    String val = deepLink.getQueryParameter("dest");
                                    // "dest" is split at its first two dots: "igrow.42.x.y" gives
                                    // screen "igrow", user id "42" and email text "x.y", so dots
                                    // after the second one stay in the email.
                                    int indexOfDot = val.indexOf(".");
                                    final String screenName = val.substring(0, indexOfDot);
                                    val = val.substring(indexOfDot + 1);
                                    indexOfDot = val.indexOf(".");
                                    String id = val.substring(0, indexOfDot);
                                    final String emailId = val.substring(indexOfDot + 1);
                                    Callback userDeatilCallback = new Callback<ArrayList<SignInPOJO>>() {
                                        @Override
                                        public void success(ArrayList<SignInPOJO> signInPOJOs, Response response) {
                                            // Only the first returned profile is used. Its names
                                            // and user id, plus the email from the link, are
                                            // stored as a remembered sign-in, and highlighting is
                                            // switched on with the default green.
                                            final SignInPOJO signInPOJO = signInPOJOs.get(0);

                                            Toast toastDone = Toast.makeText(HomeActivity.this, "You are now Logged In", Toast.LENGTH_LONG);
                                            View toastView = toastDone.getView();
                                            toastView.getBackground().setColorFilter(ContextCompat.getColor(HomeActivity.this, R.color.menu_level_1), PorterDuff.Mode.SRC_IN);
                                            TextView text = (TextView) toastView.findViewById(android.R.id.message);
                                            text.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.white));
                                            toastDone.show();

                                            myProgressDialog.cancel();

                                            UserPreferences.getInstance(HomeActivity.this).setRememberMe(true);
                                            UserPreferences.getInstance(HomeActivity.this).setFirstName(signInPOJO.getFirstname());
                                            UserPreferences.getInstance(HomeActivity.this).setLastName(signInPOJO.getLastname());
                                            UserPreferences.getInstance(HomeActivity.this).setUserId(signInPOJO.getUserID());
                                            UserPreferences.getInstance(HomeActivity.this).setEmail(emailId);

                                            UserPreferences.getInstance(HomeActivity.this).setHighlight(true);
                                            UserPreferences.getInstance(HomeActivity.this).setHighlightColor(getResources().getColor(R.color.highlight_default_green));

                                            MixPanelUtils.trackUserLogin(HomeActivity.this);
                                            MixPanelUtils.initPushNotifications(HomeActivity.this);

                                            // "mystudyplan" opens planner tab 4; "igrow" and
                                            // "startstudyplan" open tab 0; any other screen name
                                            // stays on the current screen.
                                            if (screenName.equalsIgnoreCase("mystudyplan")) {
                                                mNavigationDrawerFragment.navigateToStudyPlannerFragment(4);
                                            } else if (screenName.equalsIgnoreCase("igrow") || screenName.equalsIgnoreCase("startstudyplan")) {
                                                mNavigationDrawerFragment.navigateToStudyPlannerFragment(0);
                                            }
                                        }

                                        @Override
                                        public void failure(RetrofitError error) {
                                            myProgressDialog.cancel();
                                            CommonUtils.showAlert(HomeActivity.this, "An Error Occurred,  Please Try Again", true);
                                        }
                                    };

                                    UserService userService = CommonUtils.getRestAdapter().create(UserService.class);
                                    userService.getUserDetails(id, userDeatilCallback);
                                }
                            } else {
                                // The post id is the text after the first "=" in the link; with no
                                // "=" the whole link text is used.
                                int i = dataString.indexOf("=");
                                pushId = dataString.substring(i + 1);

                                Intent notificationIntent = new Intent(HomeActivity.this, NotificationHome.class);
                                notificationIntent.putExtra("postId", pushId + "");
                                startActivity(notificationIntent);
                            }
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.w("error", "getDynamicLink:onFailure", e);
                    }
                });

        // A "memoryVerse" extra holds a reference string such as "John 3:16", which
        // showBiblePassage opens at its first verse.
        if (getIntent().hasExtra("memoryVerse")) {
            showBiblePassage(getIntent().getStringExtra("memoryVerse"));
        }

        FirebaseMessaging.getInstance().subscribeToTopic("RORBible_PN");

    }

    /** Opens a reference such as "John 1:1-5" (the memory verse, a post's scripture) at its first verse. */
    void showBiblePassage(String bibleRef) {
        // The three values are book name, chapter and verse, already trimmed to the first number
        // of any range.
        String[] values = getBiblePassages(bibleRef);
        showChapter(values[0], values[1], values[2], true);
    }

    /**
     * Splits a reference on spaces. When the first token is a number, the book is the first two
     * tokens. Ranges keep only their start: "John 1:1-5" gives John, 1, 1; "1 John 2:3" gives 1
     * John, 2, 3; "Psalms 23" gives Psalms, 23, 1; "Genesis 1-2" gives Genesis, 1, 1. A reference
     * with too few tokens throws ArrayIndexOutOfBoundsException.
     */
    private String[] getBiblePassages(String bibleReference) {
        String[] bibleReferences = bibleReference.split(" ");
        String[] values = new String[3];
        boolean startsWithNumber = pattern.matcher(bibleReference.split(" ")[0].trim()).matches();
        String bookName, chapterNumber, verseNumber;
        if (startsWithNumber) {
            bookName = bibleReference.split(" ")[0] + " " + bibleReference.split(" ")[1];
            chapterNumber = bibleReference.split(" ")[2].trim().split(":")[0].trim();
            if (chapterNumber.contains("-")) {
                chapterNumber = chapterNumber.split("-")[0];
            }
            verseNumber = "1";

            if (bibleReference.split(" ")[2].trim().split(":").length > 1) {
                verseNumber = bibleReference.split(" ")[2].trim().split(":")[1];
            }
        } else {
            bookName = bibleReference.split(" ")[0].trim();
            chapterNumber = bibleReference.split(" ")[1].trim().split(":")[0].trim();
            if (chapterNumber.contains("-")) {
                chapterNumber = chapterNumber.split("-")[0];
            }
            verseNumber = "1";

            if (bibleReference.split(" ")[1].trim().split(":").length > 1) {
                verseNumber = bibleReference.split(" ")[1].trim().split(":")[1];
            }
        }

        if (verseNumber.contains("-")) {
            verseNumber = verseNumber.split("-")[0];
        }
        values[0] = bookName;
        values[1] = chapterNumber;
        values[2] = verseNumber;

        return values;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reruns the settings, drawer and listener setup from onCreate, but not the intent
        // routing, so a configuration change does not replay a deep link or notification.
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

    /**
     * Registers the "rorb3" product locally when no row exists for it, then replaces its download
     * status with one at progress 100, so it is listed as fully downloaded.
     */
    private void addStrongBible() {
        BookDBHelper bookDBHelper = new BookDBHelper(this);
        List<BookEntity> books = bookDBHelper.read(null, "product_sku = \"rorb3\"", null, null);
        if ((books.isEmpty())) {
            BookEntity bookEntity = new BookEntity();
            bookEntity.ProductSKU = "rorb3";
            bookEntity.Title = "ROR Reference Study Bible (with Strong's Numbering)";
            bookEntity.ProductId = "5";
            bookEntity.vShortTitle = "KJV Strong's Numbering";
            bookEntity.ProductType = "Bible";
            bookEntity.vBookType = "XML";
            bookEntity.Description = "Rhapsody of Realities Study Bible With Strong's Numbering - A 4-Volume Study Resource containing the following:\\n\\ni. The ROR Reference Study Bible with Strong's Numbering,\\nii. The ROR Enhanced Strong's Concordance,\\niii. The Hebrew Dictionary,\\niv. The Greek Dictionary.\",\n" +
                    "    \"Imageurl\": \"https://s3.amazonaws.com/rorbible/en/images/strongsNumbering.png";
            bookEntity.Price = "89.99";
            bookEntity.vBookVersion = "2.5.5";
            bookEntity.version = "2.5.5";
            bookEntity.PDFUrl = CommonUtils.getBaseUrl() + "/products/englishStrongsNumbering.zip";
            bookDBHelper.insert(bookEntity);
        }


        // The first existing status row is deleted before a fresh one is inserted, so the stored
        // progress is always the fixed values below.
        DownloadStatusDBHelper dbHelper = new DownloadStatusDBHelper(this);
        List<DownloadStatusEntity> bookEntityList = dbHelper.read(null, "product_sku = \"rorb3\"", null, null);
        if (!bookEntityList.isEmpty()) {
            DownloadStatusEntity downloadStatusEntity = bookEntityList.get(0);
            dbHelper.delete(downloadStatusEntity);
        }
        DownloadStatusEntity downloadStatusEntity = new DownloadStatusEntity();
        downloadStatusEntity.actualFileLength = "1212";
        downloadStatusEntity.pdfurl = CommonUtils.getBaseUrl() + "/products/englishStrongsNumbering.zip";
        downloadStatusEntity.product_sku = "rorb3";
        downloadStatusEntity.downloadedFileLength = "1212";
        downloadStatusEntity.progress = "100";
        dbHelper.insert(downloadStatusEntity);
    }

    /**
     * Same pattern as addStrongBible for the "rorb2" product, which onStart and
     * showKingsJamesVersion treat as the free bible with ID "2".
     */
    private void addFreeBible() {
        BookDBHelper bookDBHelper = new BookDBHelper(this);
        List<BookEntity> books = bookDBHelper.read(null, "product_sku = \"rorb2\"", null, null);
        if ((books.isEmpty())) {
            BookEntity bookEntity = new BookEntity();
            bookEntity.ProductSKU = "rorb2";
            bookEntity.Title = "ROR Reference FREE";
            bookEntity.ProductId = "2";
            bookEntity.vShortTitle = "KJV Free Bible";
            bookEntity.ProductType = "Bible";
            bookEntity.vBookType = "XML";
            bookEntity.Description = "Rhapsody of Realities Study Bible With Strong's Numbering - A 4-Volume Study Resource containing the following:\\n\\ni. The ROR Reference Study Bible with Strong's Numbering,\\nii. The ROR Enhanced Strong's Concordance,\\niii. The Hebrew Dictionary,\\niv. The Greek Dictionary.\",\n" +
                    "    \"Imageurl\": \"https://s3.amazonaws.com/rorbible/en/images/strongsNumbering.png";
            bookEntity.Price = "89.99";
            bookEntity.vBookVersion = "2.5.5";
            bookEntity.version = "2.5.5";
            bookEntity.PDFUrl = CommonUtils.getBaseUrl() + "/products/englishBibleFree.zip";
            bookDBHelper.insert(bookEntity);
        }


        DownloadStatusDBHelper dbHelper = new DownloadStatusDBHelper(this);
        List<DownloadStatusEntity> bookEntityList = dbHelper.read(null, "product_sku = \"rorb2\"", null, null);
        if (!bookEntityList.isEmpty()) {
            DownloadStatusEntity downloadStatusEntity = bookEntityList.get(0);
            dbHelper.delete(downloadStatusEntity);
        }
        DownloadStatusEntity downloadStatusEntity = new DownloadStatusEntity();
        downloadStatusEntity.actualFileLength = "1212";
        downloadStatusEntity.pdfurl = CommonUtils.getBaseUrl() + "/products/englishBibleFree.zip";
        downloadStatusEntity.product_sku = "rorb2";
        downloadStatusEntity.downloadedFileLength = "1212";
        downloadStatusEntity.progress = "100";
        dbHelper.insert(downloadStatusEntity);
    }

    private void setDensity() {
        DENSITY = getDensity();
    }

    /**
     * Converts the density scale to dpi and names its bucket: 1.0 gives 160 and "mdpi", 2.625
     * gives 420 and "xxhdpi", and anything above 480, such as 3.5 giving 560, keeps the default
     * "xxxhdpi".
     */
    private String getDensity() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int density = (int) (metrics.density * 160f);

        String devicedensity = "xxxhdpi";

        if (density < 160) {

            devicedensity = "ldpi";

        } else if (160 <= density && density < 240) {

            devicedensity = "mdpi";

        } else if (240 <= density && density < 320) {

            devicedensity = "hdpi";

        } else if (320 <= density && density < 400) {

            devicedensity = "xhdpi";
        } else if (400 <= density && density <= 480) {

            devicedensity = "xxhdpi";
        }
        return devicedensity;
    }


    /**
     * Takes the snapshot that isBibleSettingsChanged compares against. Per-bible settings are read
     * only when a bible is selected, and a failed read keeps the earlier values; the global
     * toggles are always read.
     */
    private void getBibleSettings() {

        if (!TextUtils.isEmpty(getSelectedBibleID())) {
            try {
                bibleFont = CommonUtils.getBibleInternalSettingsFont(getSelectedBibleID(), this);
                nightMode = CommonUtils.getBibleInternalSettingsNightMode(getSelectedBibleID(), this);
                bibleFontSize = CommonUtils.getBibleInternalSettingsFontSize(getSelectedBibleID(), this);
                bibleWOCColor = CommonUtils.getBibleInternalSettingsWOCColor(getSelectedBibleID(), this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        isStrongNumberDisplayed = UserPreferences.getInstance(this).isStrongNumberDisplayed();
        isTwoColumnView = UserPreferences.getInstance(this).isTwoColumnDisplay();
        isReferenceNumberDisplayed = UserPreferences.getInstance(this).isReferenceNumberDisplayed(getSelectedBibleID());

    }


    /**
     * Gives the drawer fragment its DrawerLayout; it must run before anything calls
     * mNavigationDrawerFragment.
     */
    private void initDrawerLayout() {

        // Set up the drawer.
        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        mNavigationDrawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));
    }


    @Override
    protected void onStop() {
        super.onStop();
        // The device id ping is sent on both onStart and onStop, whenever the network is
        // available.
        callUDUDAPI();
        isAppInBackground = true;
        // Unregisters the receivers that onStart registers, including the local "cloud_sync"
        // registration made through LocalBroadcastManager, keeping each registration paired with
        // one unregistration.
        unregisterReceiver(productUpdateReceiver);
        unregisterReceiver(freeBibleDownloadedReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(productUpdateReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        callUDUDAPI();
        isAppInBackground = false;
        // When the free bible is installed but no bible has been loaded yet, the free bible's data
        // is loaded; without it, the drawer opens on the store so the user can get a bible.
        if (CommonUtils.isFreeBibleDownloaded(this)) {

            //Check if selected Bible path is empty
            if (TextUtils.isEmpty(selectedBiblePath)) {
                initializeBibleData(CommonUtils.getRORFreeBibleDirPath(this));
                setSelectedBibleID("2");
                setSelectedBibleName(CommonUtils.getRORFreeBibleDirName(this));
            }
        } else {
            mNavigationDrawerFragment.openDrawer();
            mNavigationDrawerFragment.showStoreView();
        }

        // A resolved deep link to a downloaded bible sets the path, name and ID fields directly,
        // loads that bible's data and opens the verse; a link to a missing bible opens the store
        // page. The target is cleared so the link is handled only once.
        if (deepLinkPOJO != null) {
            if (deepLinkPOJO.isBookDownloaded) {
                DEFAULT_VERSE_ID = deepLinkPOJO.id;
                DEFAULT_CHAPTER_ID = deepLinkPOJO.cid;
                DEFAULT_BOOK_ID = deepLinkPOJO.bookId;

                String pdfUrl = deepLinkPOJO.bookEntity.PDFUrl;
                selectedBiblePath = CommonUtils.getRORBibleFilesDir(this).getAbsolutePath() + "/" + CommonUtils.getFilenameFromURL(pdfUrl);
                selectedBibleName = CommonUtils.getFilenameFromURL(pdfUrl);
                selectedBibleID = deepLinkPOJO.bookEntity.ProductId;

                initializeBibleData(selectedBiblePath);

                // A link with an empty book starts at the bible's first book.
                DEFAULT_BOOK_ID = TextUtils.isEmpty(DEFAULT_BOOK_ID) ? getFirstBookOfMainBible() : DEFAULT_BOOK_ID;

                showChapter(DEFAULT_BOOK_ID, DEFAULT_CHAPTER_ID, DEFAULT_VERSE_ID, true);
            } else {
                launchProductDetail(deepLinkPOJO.productSku);
            }
            deepLinkPOJO = null;
        }


        // Registered here and unregistered in onStop, so broadcasts arrive only while the activity
        // is started.
        registerReceiver(productUpdateReceiver, new IntentFilter("ACTION_UPDATE_PRODUCTS"));
        registerReceiver(freeBibleDownloadedReceiver, new IntentFilter("ACTION_FREE_BIBLE_DOWNLOADED"));
        LocalBroadcastManager.getInstance(this).registerReceiver(productUpdateReceiver, new IntentFilter("cloud_sync"));
    }

    /**
     * Sends the stored UDID, the device token, the platform name "Android" and the user id
     * whenever the network is available; both callbacks ignore the reply, and any exception is
     * printed.
     */
    private void callUDUDAPI() {
        try {
            if (CommonUtils.isNetworkAvailable(this)) {
                Gson gson = new GsonBuilder().create();
                GsonConverter converter = new GsonConverter(gson);
                UDIDService comments = CommonUtils.getRestAdapter().create(UDIDService.class);

                comments.udidCapture(UserPreferences.getInstance(HomeActivity.this).getUDID(), CommonUtils.getDeviceToken(this), "Android", UserPreferences.getInstance(HomeActivity.this).getUserId(), new Callback<List<SignInPOJO>>() {
                    @Override
                    public void success(List<SignInPOJO> signInPOJOs, Response response) {
                    }

                    @Override
                    public void failure(RetrofitError error) {
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the submenu JSON of the bible directory that callers pass as ID and turns each item
     * into a BookItem whose image path is that bible's general images folder plus the item's image
     * name; its tour image names are copied across.
     */
    private ArrayList<BookItem> getSubMenuList(String ID) {

        ArrayList<BookItem> bookItemList = new ArrayList<>();
        ArrayList<BibleSubMenuPOJO> itemsList = setSubMenu(ID);

        for (BibleSubMenuPOJO item : itemsList) {
            item.ItemSubMenuImagePath = CommonUtils.getRORBibleGeneralImagesPath(ID) + "/" + item.ItemSubMenuImage;
            BookItem actionMenuItem = new BookItem(item.ItemSubMenuImagePath, ID, item.ItemDisplayName, item.ItemKey);
            actionMenuItem.tourImages = item.TourImages;
            bookItemList.add(actionMenuItem);
        }

        return bookItemList;

    }

	/**
	 * The position is not used: selecting any drawer item with the free bible installed reloads
	 * the last visited position and shows it without adding a history entry. When no bible is
	 * loaded yet, the last visited bible or the free bible directory is loaded first, and then the
	 * ID is set to "2" with the free bible's name.
	 */
	@Override
	public void onNavigationDrawerItemSelected(int position) {

		if(CommonUtils.isFreeBibleDownloaded(this))
		{
			if (TextUtils.isEmpty(selectedBiblePath)) {
				getLastVisitedPage();
				if (TextUtils.isEmpty(selectedBiblePath)) {
					selectedBiblePath = CommonUtils.getRORFreeBibleDirPath(this);
				}
				initializeBibleData(selectedBiblePath);
				setSelectedBibleID("2");
				setSelectedBibleName(CommonUtils.getRORFreeBibleDirName(this));
			}
			getLastVisitedPage();
			DEFAULT_BOOK_ID = TextUtils.isEmpty(DEFAULT_BOOK_ID) ? getFirstBookOfMainBible() : DEFAULT_BOOK_ID;
			showChapter(DEFAULT_BOOK_ID, DEFAULT_CHAPTER_ID, DEFAULT_VERSE_ID, false);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// Recorded before super dispatches the event, so child views see the coordinates of the
		// touch they are handling.
		touchY = (int) ev.getY();
		touchX = (int) ev.getX();
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Consumes one pending split-view request, with references taking priority over notes. The
	 * flag is cleared even when the reader is not the current fragment, so in that case the
	 * request is dropped.
	 */
	private void showNotesOrReferencesInSplitView() {
		BibleReaderFragment bibleReaderFragment = null;
		if (getCurrentFragment() != null && getCurrentFragment().isSameFragment(BibleReaderFragment.class)) {
			bibleReaderFragment = (BibleReaderFragment) getCurrentFragment();
		}
		if (showReferencesInSplitView) {
			if (bibleReaderFragment != null) {
				bibleReaderFragment.showSlideMenu();
				bibleReaderFragment.showPopupViewAsSplitView(true, popupUri, popupBid, popupRefId, popupProductId, popupReferenceTitle);
			}
			showReferencesInSplitView = false;
		} else if (showNotesInSplitView) {
			if (bibleReaderFragment != null) {
				bibleReaderFragment.showSlideMenu();
				bibleReaderFragment.showNotesAsSplitView();
			}
			showNotesInSplitView = false;
		}
	}

	/**
	 * Opens a JSON bible passage in the reader's split view when a reference request is pending;
	 * the arguments are passed to showJsonBible unchanged and in the same order.
	 */
	private void showJsonReferencesInSplitView(String pUri, String pShortName, String bookType, String bid, String refId, String bibleShortName) {
		BibleReaderFragment bibleReaderFragment = null;
		if (getCurrentFragment() != null && getCurrentFragment().isSameFragment(BibleReaderFragment.class)) {
			bibleReaderFragment = (BibleReaderFragment) getCurrentFragment();
		}
		if (showReferencesInSplitView) {
			if (bibleReaderFragment != null) {
				bibleReaderFragment.showSlideMenu();
				bibleReaderFragment.showJsonBible(pUri, pShortName, bookType, bid, refId, bibleShortName);
			}
			showReferencesInSplitView = false;
		}
	}

	/**
	 * The dictionary view preference picks the form: "Split Window" shows the entry beside the
	 * reader, "Popup Window" opens StrongTextPopupActivity for a result, and any other value
	 * replaces the reader with a DictionaryReaderFragment. The popup receives the book name arrays
	 * so it can resolve references.
	 */
	public void showStrongTextPopupView(String text, BibleLayoutPOJO bibleLayoutPOJO, String selectedDictionaryFilePath, BookEntity book) {

		if (UserPreferences.getInstance(this).getSelectedTypeForDictionaryView().equalsIgnoreCase("Split Window")) {
			showStrongTextSplitView(text, bibleLayoutPOJO, selectedDictionaryFilePath, book.isResource());
		} else if (UserPreferences.getInstance(this).getSelectedTypeForDictionaryView().equalsIgnoreCase("Popup Window")) {
			Intent mIntent = new Intent(this, StrongTextPopupActivity.class);
			mIntent.putExtra("IS_RESOURCE", book.isResource());
			mIntent.putExtra("BUNDLE_STRONG_TEXT", text);
			mIntent.putExtra("BUNDLE_HERBREW_SETTINGS", bibleLayoutPOJO.HebrewSettings);
			mIntent.putExtra("BUNDLE_GREEK_SETTINGS", bibleLayoutPOJO.GreekSettings);
			mIntent.putExtra("BUNDLE_SELECTED_DICTIONARY_FILE_PATH", selectedDictionaryFilePath);
			mIntent.putExtra("oldTestShNames", oldTestamentShortNames);
			mIntent.putExtra("newTestShNames", newTestamentShortNames);
			mIntent.putExtra("oldTestFullNames", oldTestamentFullNames);
			mIntent.putExtra("newTestFullNames", newTestamentFullNames);
			startActivityForResult(mIntent, STRONG_TEXT_ACTIVITY_REQUEST_CODE);
		} else {
			showDictionary(text, bibleLayoutPOJO, selectedDictionaryFilePath, book);
		}
	}

	/**
	 * Like showStrongTextPopupView but controlled by the dictionary reader preference, which has
	 * no split option: "Popup Window" opens the popup activity and any other value opens the full
	 * fragment.
	 */
	public void showDictionaryTextPopupView(String text, BibleLayoutPOJO bibleLayoutPOJO, String selectedDictionaryFilePath, BookEntity book) {

		if (UserPreferences.getInstance(this).getSelectedTypeForDictionaryReaderView().equalsIgnoreCase("Popup Window")) {
			Intent mIntent = new Intent(this, StrongTextPopupActivity.class);
			mIntent.putExtra("IS_RESOURCE", book.isResource());
			mIntent.putExtra("BUNDLE_STRONG_TEXT", text);
			mIntent.putExtra("BUNDLE_HERBREW_SETTINGS", bibleLayoutPOJO.HebrewSettings);
			mIntent.putExtra("BUNDLE_GREEK_SETTINGS", bibleLayoutPOJO.GreekSettings);
			mIntent.putExtra("BUNDLE_SELECTED_DICTIONARY_FILE_PATH", selectedDictionaryFilePath);
			mIntent.putExtra("oldTestShNames", oldTestamentShortNames);
			mIntent.putExtra("newTestShNames", newTestamentShortNames);
			mIntent.putExtra("oldTestFullNames", oldTestamentFullNames);
			mIntent.putExtra("newTestFullNames", newTestamentFullNames);
			startActivityForResult(mIntent, STRONG_TEXT_ACTIVITY_REQUEST_CODE);
		} else {
			showDictionary(text, bibleLayoutPOJO, selectedDictionaryFilePath, book);
		}
	}

	/**
	 * Replaces the container without a back stack entry; onBackPressed instead uses
	 * lastLoadedFragment to return to the reader it replaced.
	 */
	public void showDictionary(String text, BibleLayoutPOJO bibleLayoutPOJO, String selectedDictionaryFilePath, BookEntity book) {
		viewPagerId = viewPagerId + 1;
		DictionaryReaderFragment dictionaryFragment = new DictionaryReaderFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("BUNDLE_BOOK_ENTITY", book);
		bundle.putString("BUNDLE_STRONG_NUMBER", text);
		bundle.putSerializable("BUNDLE_HERBREW_SETTINGS", bibleLayoutPOJO.HebrewSettings);
		bundle.putSerializable("BUNDLE_GREEK_SETTINGS", bibleLayoutPOJO.GreekSettings);
		bundle.putString("BUNDLE_SELECTED_DICTIONARY_FILE_PATH", selectedDictionaryFilePath);
		dictionaryFragment.setArguments(bundle);

		showFragment(dictionaryFragment);
	}

	/**
	 * Does nothing unless BibleReaderFragment is the current fragment.
	 */
	public void showStrongTextSplitView(String text, BibleLayoutPOJO bibleLayoutPOJO, String selectedDictionaryFilePath, boolean isResource) {
		BibleReaderFragment bibleReaderFragment = null;
		if (getCurrentFragment() != null && getCurrentFragment().isSameFragment(BibleReaderFragment.class)) {
			bibleReaderFragment = (BibleReaderFragment) getCurrentFragment();
		}
		if (bibleReaderFragment != null) {
			bibleReaderFragment.showSlideMenu();
			bibleReaderFragment.showDictionaryText(text, bibleLayoutPOJO.HebrewSettings, bibleLayoutPOJO.GreekSettings, selectedDictionaryFilePath, isResource);
		}
	}

	/**
	 * With "Split Window" the notes open inside the reader; otherwise the notes activity starts
	 * for a result, and callNotesIntent uses code 745, which onActivityResult handles.
	 */
	public void showNotesView(Intent intentNote, int requestCode) {

		if (UserPreferences.getInstance(this).getSelectedTypeForNoteTakingView().equalsIgnoreCase("Split Window")) {
			BibleReaderFragment bibleReaderFragment = null;
			if (getCurrentFragment() != null && getCurrentFragment().isSameFragment(BibleReaderFragment.class)) {
				bibleReaderFragment = (BibleReaderFragment) getCurrentFragment();
			}
			if (bibleReaderFragment != null) {
				showNotesInSplitView = false;
				bibleReaderFragment.showSlideMenu();
				bibleReaderFragment.showNotesAsSplitView();
			}
		} else {
			startActivityForResult(intentNote, requestCode);
		}
	}

	/**
	 * In split mode the reference details are read out of the intent's extras and the activity is
	 * never started; in popup mode the intent starts for the given request code.
	 */
	public void showReferencePopupView(Intent intentReference, int requestCode) {
		if (UserPreferences.getInstance(this).getSelectedTypeForReferenceView().equalsIgnoreCase("Split Window")) {
			BibleReaderFragment bibleReaderFragment = null;
			if (getCurrentFragment() != null && getCurrentFragment().isSameFragment(BibleReaderFragment.class)) {
				bibleReaderFragment = (BibleReaderFragment) getCurrentFragment();
			}
			if (bibleReaderFragment != null) {

				showReferencesInSplitView = false;
				String uri = intentReference.getExtras().getString("BUNDLE_REFERENCE_URI");
				String bookType = intentReference.getExtras().getString("BUNDLE_BOOK_ID");
				String bid = intentReference.getExtras().getString("BUNDLE_REF_ID");
				String bibleShortName = intentReference.getExtras().getString("BUNDLE_BIBLE_PRODUCT_ID");
				String popupTitileWithReferemce = "";
				if (intentReference.hasExtra("POPUP_TITLE_WITH_REFERENCE")) {
					popupTitileWithReferemce = intentReference.getStringExtra("POPUP_TITLE_WITH_REFERENCE");
				}
				bibleReaderFragment.showSlideMenu();
				bibleReaderFragment.showPopupViewAsSplitView(true, uri, bookType, bid, bibleShortName, popupTitileWithReferemce);
			}
		} else {
			startActivityForResult(intentReference, requestCode);
		}
	}

	/**
	 * Runs deferred work after the drawer closes. Without the free bible only split views are
	 * handled. A missing bible loads the free one, a settings change refreshes the reader unless a
	 * loader suppressed it, a product update reloads the selected bible, and a pending
	 * refreshScreen reloads the reader. Queued split views open last.
	 */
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
		// Clearing refreshScreen after this refresh stops the later branch from reloading a second
		// time in the same call.
		if (updateSettings && isBibleSettingsChanged()) {
			refreshScreen("Applying Bible Settings...");
			refreshScreen = false;
		}
		// The suppression lasts for one close only; the snapshot is then retaken so the next
		// comparison starts from the settings now in force.
		updateSettings = true;
		getBibleSettings();

		if (isProductUpdate) {
			isProductUpdate = false;
			// The free bible is reloaded through showKingsJamesVersion because its files live in
			// the free bible directory; any other bible reloads from its own path, name and ID.
			if (getSelectedBibleFilePath().equalsIgnoreCase(CommonUtils.getRORFreeBibleDirPath(this)))
				showKingsJamesVersion(null, null, null, true);
			else
				showPaidBible(getSelectedBibleFilePath(), getSelectedBibleName(), getSelectedBibleID(), null, null, null, true);
		} else {
			if (refreshScreen) {
				refreshScreen = false;
				refreshScreen("Reloading Bible ...");
			}
		}
		showNotesOrReferencesInSplitView();
	}

	/**
	 * Returns false only when every snapshot matches the current preferences; a -1 or null
	 * snapshot counts as a match. Word-colour and font size are compared for both the main and the
	 * split-view bible against the same snapshot values.
	 */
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

	/**
	 * From a dictionary or concordance fragment, back reopens the last reader that
	 * lastLoadedFragment names, or finishes when there is none. Otherwise, in order, it pops a
	 * chapter page, closes an open popup, a store or library popup or the drawer, leaves the
	 * reader's library view or multi-select mode, and only then falls back to the default back
	 * action.
	 */
	@Override
	public void onBackPressed() {
		if (getCurrentFragment() != null &&
				(getCurrentFragment().isSameFragment(DictionaryReaderFragment.class) ||
						getCurrentFragment().isSameFragment(StrongConcordanceReaderFragment.class))) {
			if (TextUtils.isEmpty(lastLoadedFragment)) {
				finish();
			} else if (lastLoadedFragment.equalsIgnoreCase(BibleReaderFragment.class.getSimpleName())) {
				topBar.setVisibility(View.VISIBLE);
				showChapter(bidSelected, cidSelected, idSelected, false);
			} else if (lastLoadedFragment.equalsIgnoreCase(ChapterViewFragment.class.getSimpleName())) {
				topBar.setVisibility(View.VISIBLE);
				showPage(chapterBookPath, chapterBookTitle, chapterBookId);
			} else if (lastLoadedFragment.equalsIgnoreCase(PDFViewFragment.class.getSimpleName())) {
				topBar.setVisibility(View.VISIBLE);
				showPdfFragment(pdfBookPath, pdfBookTitle);
			} else {
				finish();
			}
		} else if (getCurrentFragment() instanceof ChapterViewFragment) {
			super.onBackPressed();
			hideBackIcon(true);
		} else if (getCurrentFragment() instanceof LibraryFragment) {
			((LibraryFragment) mNavigationDrawerFragment.getCurrentFragment()).closePopup();
			super.onBackPressed();
		} else {
			if (search_popup_Layout.getVisibility() == View.VISIBLE ||
					chapter_popup_Layout.getVisibility() == View.VISIBLE ||
					history_popup_Layout.getVisibility() == View.VISIBLE) {
				hideGrid();
			} else {
				if (mNavigationDrawerFragment.getCurrentFragment() != null && mNavigationDrawerFragment.getCurrentFragment().isSameFragment(StoreFragment.class) && ((StoreFragment) mNavigationDrawerFragment.getCurrentFragment()).popupWindow != null && ((StoreFragment) mNavigationDrawerFragment.getCurrentFragment()).popupWindow.isShowing()) {
					((StoreFragment) mNavigationDrawerFragment.getCurrentFragment()).dismissPopup();
				} else if (mNavigationDrawerFragment.getCurrentFragment() != null && mNavigationDrawerFragment.getCurrentFragment().isSameFragment(LibraryFragment.class)) {
					((LibraryFragment) mNavigationDrawerFragment.getCurrentFragment()).closePopup();
						mNavigationDrawerFragment.closeDrawer();
				} else if (mNavigationDrawerFragment != null && (mNavigationDrawerFragment.isDrawerOpen() || mNavigationDrawerFragment.getFragmentManager().getBackStackEntryCount() == 1 || isMainTab())) {
					mNavigationDrawerFragment.closeDrawer();
				} else {
					if (getCurrentFragment() != null && getCurrentFragment().isSameFragment(BibleReaderFragment.class)) {
						BibleReaderFragment bibleReaderFragment = (BibleReaderFragment) getCurrentFragment();
						if (bibleReaderFragment.isLibraryViewVisible()) {
							bibleReaderFragment.hideLibraryView();
						} else if (bibleReaderFragment.isMultiSelectModeActivated()) {
							hideUtilityPopup();
						} else {
							super.onBackPressed();
						}
					} else {
						super.onBackPressed();
					}
				}
			}
		}
	}

	/**
	 * True when the drawer shows one of its top-level tabs: library, store, study planner, my
	 * stuff, share, or either settings screen.
	 */
	private boolean isMainTab() {
		return mNavigationDrawerFragment.getCurrentFragment() != null && (mNavigationDrawerFragment.getCurrentFragment().isSameFragment(LibraryFragment.class) || mNavigationDrawerFragment.getCurrentFragment().isSameFragment(StoreFragment.class) || mNavigationDrawerFragment.getCurrentFragment().isSameFragment(StudyPlannerFragment.class) || mNavigationDrawerFragment.getCurrentFragment().isSameFragment(MyStuffFragment.class) || mNavigationDrawerFragment.getCurrentFragment().isSameFragment(SettingsFragmentAfterLoginNew.class) || mNavigationDrawerFragment.getCurrentFragment().isSameFragment(SettingsFragmentBeforeLogin.class) || mNavigationDrawerFragment.getCurrentFragment().isSameFragment(ShareFragment.class));
	}

	/**
	 * commitAllowingStateLoss lets this run from network callbacks and delayed handlers after the
	 * state is saved, where a plain commit would throw IllegalStateException.
	 */
	public void showFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, fragment).commitAllowingStateLoss();
	}

	/**
	 * With shouldHide the replacement goes on the back stack, so back restores the previous
	 * fragment; otherwise it replaces like the one-argument form.
	 */
	public void showFragment(Fragment fragment, boolean shouldHide) {
		if (shouldHide) {
			getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commitAllowingStateLoss();
		} else {
			showFragment(fragment);
		}
	}

	public void showStudyPlansInFragment(Fragment fragment) {
		Bundle bundle = new Bundle();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, fragment).addToBackStack(null).commitAllowingStateLoss();
	}

	/**
	 * Adding keeps the previous fragment's view underneath the new one instead of destroying it,
	 * unlike the replace used by showFragment.
	 */
	public void showFragmentWithAdd(Fragment fragment, boolean shouldHide) {
		if (shouldHide) {
			getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).addToBackStack(null).commitAllowingStateLoss();
		} else {
			showFragment(fragment);
		}
	}

	/**
	 * Null when the container is empty; any non-BaseFragment in the container would throw
	 * ClassCastException.
	 */
	public BaseFragment getCurrentFragment() {
		return (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container);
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

	/**
	 * Also saves the current layout POJO under the new ID, so the layout of the bible being
	 * selected must already be loaded; initializeBibleData does that.
	 */
	public void setSelectedBibleID(String selectedBibleID) {
		this.selectedBibleID = selectedBibleID;
		SELECTED_ID = selectedBibleID;
		CommonUtils.saveVerseJSONDataIntoSettings(this, selectedBibleID, bibleLayoutPOJO);
	}

	public void setSelectedSplitViewBibleID(String selectedBibleID) {
		selectedSplitViewBibleID = selectedBibleID;
		SELECTED_SPLIT_VIEW_ID = selectedBibleID;
		CommonUtils.saveVerseJSONDataIntoSettings(this, selectedBibleID, bibleLayoutPOJO);
	}

	/**
	 * Reads the selected bible's layout file, validates it as a JSONObject, and maps it with Gson;
	 * on any failure the previous layout POJO stays.
	 */
	private void setBibleLayoutData() {
		try {
			File file = new File(CommonUtils.getRORBibleLayout(getSelectedBibleFilePath()));
			String jsonObjectString = CommonUtils.readFile(file);
			JSONObject jsonObject = new JSONObject(jsonObjectString);
			jsonObjectString = jsonObject.toString();
			Gson gson = new Gson();
			bibleLayoutPOJO = gson.fromJson(jsonObjectString, BibleLayoutPOJO.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Switches to the free bible behind a splash image that fades over 2500 ms. The data loading
	 * and the choice of start position run in onAnimationStart. The first history entry stored for
	 * ID "2" wins unless a deep link is present; otherwise the given book is used, or the first
	 * book of a testament when none is given, and chapter and verse default to "1".
	 */
	public void showKingsJamesVersion(final String BOOK_ID, final String CHAPTER_ID, final String VERSE_ID, boolean isLite) {
		updateSettings = false;
		if (showPulpit) {
			removePulpitView();
		}
		if (!isLite)
			mNavigationDrawerFragment.closeDrawer();
		// All stored inspiration articles are deleted, so initializeBibleData can insert only the
		// new bible's articles.
		new InspArticlesDBHelper(this).delete((String) null);

		// The path is set before the splash image is loaded because the image path is built from
		// selectedBiblePath.
		setSelectedBibleFilePath(CommonUtils.getRORFreeBibleDirPath(this));

		final ImageView splashImageView = (ImageView) findViewById(R.id.splashImage);
		File imgFile = new File(selectedBiblePath + "/images/splash.png");
		Picasso.with(this).load(imgFile).into(splashImageView);
		splashImageView.setVisibility(View.VISIBLE);
		Animation myFadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
		myFadeOutAnimation.setDuration(2500);

		myFadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation1) {
				initializeBibleData(CommonUtils.getRORFreeBibleDirPath(HomeActivity.this));
				setSelectedBibleID("2");
				setSelectedBibleName(CommonUtils.getRORFreeBibleDirName(HomeActivity.this));

				isBooksAndChapterUpdated = true;

				initialzeGridData();

				List<HistoryEntity> histories = new HistoryDBHelper(
						HomeActivity.this).read(null, "iBookId = \"" + 2
						+ "\"", null, null);

				String bookId = "1";
				String chapterid = "1";
				String verseid = "1";
				// A deep link in the newest intent makes the history entry ignored, so the link's
				// position wins.
				Intent battleIntent = deepLinkingIntent == null ? getIntent()
						: deepLinkingIntent;
				String link = histories.isEmpty() ? null : histories.get(0).SupportingLink;
				// The free bible accepts a link with only book and chapter: "John#3" opens John
				// 3:1, and "John#3#16" opens verse 16.
				if (link != null && link.split("#").length > 1 && !hasDeepLink(battleIntent)) {
					String linkpart[] = link.split("#");
					if (linkpart.length > 2)
						verseid = linkpart[2];
					chapterid = linkpart[1];
					bookId = linkpart[0];

				} else {
					if (TextUtils.isEmpty(BOOK_ID)) {

						if (oldTestamentFullNames != null
								&& oldTestamentFullNames.length != 0) {

							bookId = oldTestamentFullNames[0];
						} else if (newTestamentFullNames != null
								&& newTestamentFullNames.length != 0) {

							bookId = newTestamentFullNames[0];

						} else {
							// With no book names loaded there is nothing to open, so the method
							// returns without showing a chapter.
							return;
						}

					} else {
						// A book id ending in "#" is a prefix compared against names with spaces
						// removed: "1John#" matches "1 John". The Old Testament is searched before
						// the New, and when nothing matches the first Old Testament book is used.
						if (BOOK_ID.endsWith("#")) {
							String bookPrefix = BOOK_ID.split("#")[0].trim();

							int i = 0;
							String name = "";
							for (i = 0; i < oldTestamentFullNames.length; i++) {
								if (oldTestamentFullNames[i]
										.replaceAll(" ", "")
										.startsWith(
												bookPrefix
										)) {
									name = oldTestamentFullNames[i];
									break;
								}
							}
							if (TextUtils.isEmpty(name))
								for (i = 0; i < newTestamentFullNames.length; i++) {
									if (newTestamentFullNames[i]
											.replaceAll(" ", "")
											.startsWith(
													bookPrefix
											)) {
										name = newTestamentFullNames[i];
										break;
									}
								}
							if (TextUtils.isEmpty(name)) {
								bookId = oldTestamentFullNames[0];
							} else {
								bookId = name;
							}
						} else {
							bookId = BOOK_ID;
						}
					}

					if (TextUtils.isEmpty(CHAPTER_ID))
						chapterid = "1";
					else
						chapterid = CHAPTER_ID;
					if (TextUtils.isEmpty(VERSE_ID))
						verseid = "1";
					else
						verseid = VERSE_ID;
				}
				showChapter(bookId, chapterid, verseid, true);
			}

			@Override
			public void onAnimationRepeat(Animation animation1) {

			}

			@Override
			public void onAnimationEnd(Animation animation1) {
				splashImageView.setVisibility(View.GONE);
			}
		});
		splashImageView.startAnimation(myFadeOutAnimation);
	}

	/**
	 * Like showKingsJamesVersion, but the given bible's data is loaded before the animation
	 * starts, audio mode is cleared, and a history link needs book, chapter and verse. For the
	 * bible with ID "15" the cloud annotations are synced before the chapter is shown.
	 */
	public void showPaidBible(final String filePath,
							  final String title,
							  final String bibleId,
							  final String BOOK_ID,
							  final String CHAPTER_ID,
							  final String VERSE_ID,
							  final boolean isLite) {

		updateSettings = false;
		isAudioBible = false;
		if (!isLite)

			try {
				mNavigationDrawerFragment.closeDrawer();
			} catch (Exception e) {
				e.printStackTrace();
			}

		new InspArticlesDBHelper(this).delete((String) null);

		setSelectedBibleFilePath(filePath);

		initializeBibleData(filePath);

		final ImageView splashImageView = (ImageView) findViewById(R.id.splashImage);
		File imgFile = new File(selectedBiblePath + "/images/splash.png");
		Picasso.with(this).load(imgFile).into(splashImageView);
		splashImageView.setVisibility(View.VISIBLE);

		Animation myFadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
		myFadeOutAnimation.setDuration(2500);

		myFadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation1) {
				setSelectedBibleID(bibleId);
				setSelectedBibleName(title);

				final List<HistoryEntity> histories = new HistoryDBHelper(
						HomeActivity.this).read(null, "iBookId = \"" + bibleId
						+ "\"", null, null);

				String bookId;
				String chapterid = "1";
				String verseid = "1";
				Intent battleIntent = deepLinkingIntent == null ? getIntent()
						: deepLinkingIntent;
				String link = histories.isEmpty() ? null : histories.get(0).SupportingLink;
				if (link != null && link.split("#").length > 2 && !hasDeepLink(battleIntent)) {
					String linkpart[] = link.split("#");
					verseid = linkpart[2];
					chapterid = linkpart[1];
					bookId = linkpart[0];
				} else {
					if (TextUtils.isEmpty(BOOK_ID)) {

						if (oldTestamentFullNames != null
								&& oldTestamentFullNames.length != 0) {

							bookId = oldTestamentFullNames[0];
						} else if (newTestamentFullNames != null
								&& newTestamentFullNames.length != 0) {

							bookId = newTestamentFullNames[0];

						} else {
							return;
						}

					} else {
						if (BOOK_ID.endsWith("#")) {
							String bookPrefix = BOOK_ID.split("#")[0].trim();

							int i = 0;
							String name = "";
							for (i = 0; i < oldTestamentFullNames.length; i++) {
								if (oldTestamentFullNames[i]
										.replaceAll(" ", "")
										.startsWith(
												bookPrefix
										)) {
									name = oldTestamentFullNames[i];
									break;
								}
							}
							if (TextUtils.isEmpty(name))
								for (i = 0; i < newTestamentFullNames.length; i++) {
									if (newTestamentFullNames[i]
											.replaceAll(" ", "")
											.startsWith(
													bookPrefix
											)) {
										name = newTestamentFullNames[i];
										break;
									}
								}
							if (TextUtils.isEmpty(name)) {
								bookId = oldTestamentFullNames[0];
							} else {
								bookId = name;
							}
						} else {
							bookId = BOOK_ID;
						}
					}

					if (TextUtils.isEmpty(CHAPTER_ID))
						chapterid = "1";
					else
						chapterid = CHAPTER_ID;
					if (TextUtils.isEmpty(VERSE_ID))
						verseid = "1";
					else
						verseid = VERSE_ID;
				}

				isBooksAndChapterUpdated = true;
				initialzeGridData();


				final String finalBookId = bookId;
				final String finalChapterid = chapterid;
				final String finalVerseid = verseid;
				// After an earlier sync only an availability check is made; the first time the
				// full annotation set is downloaded. Every path ends in showChapter.
				if (getSelectedBibleID().equalsIgnoreCase("15"))
					if (!TextUtils.isEmpty(UserPreferences.getInstance(HomeActivity.this).getAnnotationsLastSyncDate()))
						checkStudentBibleSync(finalBookId, finalChapterid, finalVerseid);
					else
						getStudentBibleDataFromCloud(finalBookId, finalChapterid, finalVerseid);
				else
					showChapter(finalBookId, finalChapterid, finalVerseid, true);

			}

			@Override
			public void onAnimationRepeat(Animation animation1) {

			}

			@Override
			public void onAnimationEnd(Animation animation1) {
				splashImageView.setVisibility(View.GONE);
			}
		});
		splashImageView.startAnimation(myFadeOutAnimation);
	}

	/**
	 * Same flow as showPaidBible, with two differences: a history position is also stored as the
	 * audio position, and playback starts at once when isAudioBible is already set.
	 */
	public void showAudioBible(final String filePath, final String title,
							   final String bibleId, final String BOOK_ID, final String CHAPTER_ID,
							   final String VERSE_ID, final boolean isLite,
							   final BookEntity selectedBookEntity) {

		updateSettings = false;

		if (!isLite)

			try {
				mNavigationDrawerFragment.closeDrawer();
			} catch (Exception e) {
				e.printStackTrace();
			}

		new InspArticlesDBHelper(this).delete((String) null);

		setSelectedBibleFilePath(filePath);

		initializeBibleData(filePath);

		final ImageView splashImageView = (ImageView) findViewById(R.id.splashImage);
		File imgFile = new File(selectedBiblePath + "/images/splash.png");
		Picasso.with(this).load(imgFile).into(splashImageView);
		splashImageView.setVisibility(View.VISIBLE);

		Animation myFadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
		myFadeOutAnimation.setDuration(2500);

		myFadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation1) {
				setSelectedBibleID(bibleId);
				setSelectedBibleName(title);

				final List<HistoryEntity> histories = new HistoryDBHelper(
						HomeActivity.this).read(null, "iBookId = \"" + bibleId
						+ "\"", null, null);

				String bookId;
				String chapterid = "1";
				String verseid = "1";
				Intent battleIntent = deepLinkingIntent == null ? getIntent()
						: deepLinkingIntent;
				String link = histories.isEmpty() ? null : histories.get(0).SupportingLink;
				if (link != null && link.split("#").length > 2 && !hasDeepLink(battleIntent)) {
					String linkPart[] = link.split("#");
					verseid = linkPart[2];
					chapterid = linkPart[1];
					bookId = linkPart[0];
					audioBid = bookId;
					audioCid = chapterid;
					audioVerseId = verseid;

					// isAudioBible still holds its value from before this call here, because
					// initialzeGridData recomputes it a few lines later.
					if (isAudioBible) {
						loadBibleWithAudio(selectedBookEntity, false);
					}
				} else {
					if (TextUtils.isEmpty(BOOK_ID)) {

						if (oldTestamentFullNames != null
								&& oldTestamentFullNames.length != 0) {

							bookId = oldTestamentFullNames[0];
						} else if (newTestamentFullNames != null
								&& newTestamentFullNames.length != 0) {

							bookId = newTestamentFullNames[0];

						} else {
							return;
						}

					} else {
						if (BOOK_ID.endsWith("#")) {
							String bookPrefix = BOOK_ID.split("#")[0].trim();

							int i = 0;
							String name = "";
							for (i = 0; i < oldTestamentFullNames.length; i++) {
								if (oldTestamentFullNames[i]
										.replaceAll(" ", "")
										.startsWith(
												bookPrefix
										)) {
									name = oldTestamentFullNames[i];
									break;
								}
							}
							if (TextUtils.isEmpty(name))
								for (i = 0; i < newTestamentFullNames.length; i++) {
									if (newTestamentFullNames[i]
											.replaceAll(" ", "")
											.startsWith(
													bookPrefix
											)) {
										name = newTestamentFullNames[i];
										break;
									}
								}
							if (TextUtils.isEmpty(name)) {
								bookId = oldTestamentFullNames[0];
							} else {
								bookId = name;
							}
						} else {
							bookId = BOOK_ID;
						}
					}

					if (TextUtils.isEmpty(CHAPTER_ID))
						chapterid = "1";
					else
						chapterid = CHAPTER_ID;
					if (TextUtils.isEmpty(VERSE_ID))
						verseid = "1";
					else
						verseid = VERSE_ID;
				}

				isBooksAndChapterUpdated = true;
				initialzeGridData();

				final String finalBookId = bookId;
				final String finalChapterid = chapterid;
				final String finalVerseid = verseid;
				if (getSelectedBibleID().equalsIgnoreCase("15"))
					if (!TextUtils.isEmpty(UserPreferences.getInstance(HomeActivity.this).getAnnotationsLastSyncDate()))
						checkStudentBibleSync(finalBookId, finalChapterid, finalVerseid);
					else
						getStudentBibleDataFromCloud(finalBookId, finalChapterid, finalVerseid);
				else
					showChapter(finalBookId, finalChapterid, finalVerseid, true);

			}

			@Override
			public void onAnimationRepeat(Animation animation1) {

			}

			@Override
			public void onAnimationEnd(Animation animation1) {
				splashImageView.setVisibility(View.GONE);
			}
		});
		splashImageView.startAnimation(myFadeOutAnimation);
	}

	/**
	 * Asks the server whether annotations changed since the stored sync date; a first reply that
	 * reports data available leads to a full download, and any other reply or a failure shows the
	 * chapter straight away.
	 */
	private void checkStudentBibleSync(final String finalBookId, final String finalChapterid, final String finalVerseid) {
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		GsonConverter converter = new GsonConverter(gson);
		RestAdapter adapter = CommonUtils.getRestAdapter();
		AnnotationSyncAvailabilityService service = adapter.create(AnnotationSyncAvailabilityService.class);
		service.checkUserAnnoteSync("rorb4", UserPreferences.getInstance(this).getAnnotationsLastSyncDate(), new Callback<List<SyncAvailabilityPOJO>>() {
			@Override
			public void success(List<SyncAvailabilityPOJO> syncAvailabilityPOJOs, Response response) {
				if (syncAvailabilityPOJOs != null && !syncAvailabilityPOJOs.isEmpty() && syncAvailabilityPOJOs.get(0) != null && syncAvailabilityPOJOs.get(0).isDataAvailable()) {
					getStudentBibleDataFromCloud(finalBookId, finalChapterid, finalVerseid);
				} else showChapter(finalBookId, finalChapterid, finalVerseid, true);
			}

			@Override
			public void failure(RetrofitError error) {
				showChapter(finalBookId, finalChapterid, finalVerseid, true);
			}
		});
	}

	/**
	 * While a progress dialog shows, downloads the complete annotation set. A reply with a sync
	 * date and a list replaces the local table: all rows are deleted, then the new ones are
	 * inserted, so an empty list leaves the table empty. The chapter is shown whether the call
	 * succeeds or fails.
	 */
	private void getStudentBibleDataFromCloud(final String finalBookId, final String finalChapterid, final String finalVerseid) {
		final ProgressDialog progressBar = new ProgressDialog(this, R.style.CustomDialog);
		progressBar.setMessage("Pls wait. Downloading Author\u2019s annotations from cloud server...");
		progressBar.show();
		RestAdapter adapter = CommonUtils.getRestAdapter();
		GetAnnotationDataService service = adapter.create(GetAnnotationDataService.class);
		service.getAnnotationFromServer("rorb4", new Callback<AnnotationSyncDataPOJO>() {
			@Override
			public void success(AnnotationSyncDataPOJO pojo, Response response) {
				progressBar.dismiss();
				try {
					if (pojo != null && !TextUtils.isEmpty(pojo.lastSyncDateCloud) && pojo.tblAnnotation != null) {
						UserPreferences.getInstance(HomeActivity.this).setAnnotationsLastSyncDate(pojo.lastSyncDateCloud);
						AnnotationsDBHelper db = new AnnotationsDBHelper(getApplicationContext());
						db.delete((String) null);
						if (!pojo.tblAnnotation.isEmpty()) {
							final ArrayList<AnnotationsEntity> annotationsEntities = new ArrayList<>();
							for (AnnotationDataPOJO datum : pojo.tblAnnotation) {
								annotationsEntities.add(new AnnotationsEntity(datum));
							}
							db.bulkInsert(annotationsEntities);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				showChapter(finalBookId, finalChapterid, finalVerseid, true);
			}

			@Override
			public void failure(RetrofitError error) {
				progressBar.dismiss();
				showChapter(finalBookId, finalChapterid, finalVerseid, true);
			}
		});
	}

	/**
	 * Reloads the layout when the bible's version changed and saves the layout into settings. It
	 * reuses a visible BibleReaderFragment by resetting its paging fields and updating its pager,
	 * and otherwise creates one with the position in its arguments. On the first visit to any
	 * bible except "2", the bible's tour images open once.
	 */
	public void showChapter(String BOOK_ID, String CHAPTER_ID, String VERSE_ID, boolean addTOHistory) {
		if (CommonUtils.isBookVersionChanged(this, getSelectedBibleID())) {
			setBibleLayoutData();
		}
		CommonUtils.saveVerseJSONDataIntoSettings(this, getSelectedBibleID(), bibleLayoutPOJO);
		lastLoadedFragment = BibleReaderFragment.class.getSimpleName();
		viewPagerId += 1;
		if (getCurrentFragment() != null &&
				getCurrentFragment().isSameFragment(BibleReaderFragment.class)) {
			BibleReaderFragment fragment = (BibleReaderFragment) getCurrentFragment();
			fragment.isStudentBible = getSelectedBibleID().equalsIgnoreCase("15");
			fragment.addToHistory = addTOHistory;
			fragment.showChapter = true;
			fragment.showBook = true;
			fragment.leftText = "";
			fragment.nextVerseData = null;
			fragment.setChapterData(BOOK_ID, CHAPTER_ID, VERSE_ID);
			fragment.updateViewPager();

		} else {
			BibleReaderFragment fragment = new BibleReaderFragment();
			Bundle bundle = new Bundle();
			bundle.putString("BUNDLE_BOOK_ID", BOOK_ID);
			bundle.putString("BUNDLE_CHAPTER_ID", CHAPTER_ID);
			bundle.putString("BUNDLE_VERSE_ID", VERSE_ID);
			bundle.putBoolean("BUNDLE_IS_STUDENT_BIBLE", getSelectedBibleID().equalsIgnoreCase("15"));
			fragment.setArguments(bundle);
			fragment.addToHistory = addTOHistory;
			showFragment(fragment);
		}
		if (!getSelectedBibleID().equalsIgnoreCase("2")) {
			if (!UserPreferences.getInstance(this).isTakeATourShown(getSelectedBibleID())) {
				// The tour flag is set before the tour starts, so it is shown at most once for
				// each bible ID even when no tour images exist.
				UserPreferences.getInstance(this).setTakeATourShown(getSelectedBibleID(), true);
				ArrayList<BookItem> menuDataHolder = getSubMenuList(getSelectedBibleFilePath());
				for (BookItem item : menuDataHolder) {
					if (item.getItemKey() != null && item.getItemKey().equalsIgnoreCase("Legend") && item.tourImages != null && item.tourImages.length > 0) {
						String tourImageUrls[] = new String[item.tourImages.length];
						for (int i = 0; i < item.tourImages.length; i++) {
							tourImageUrls[i] = item.getBookPath() + "/images/tour_xxxhdpi/" + item.tourImages[i];
						}
						Intent intent = new Intent(this, TakeATourImageScreenActivity.class);
						intent.putExtra("BUNDLE_TOUR_IMAGE_URLS", tourImageUrls);
						startActivity(intent);
						break;
					}
				}
			}
		}
	}

	public void showPage(String productPage, String title, String productId) {

		// Remembers the page so that back from a dictionary view can reopen it; a visible
		// ChapterViewFragment is updated in place instead of being replaced.
		lastLoadedFragment = ChapterViewFragment.class.getSimpleName();
		chapterBookPath = productPage;
		chapterBookTitle = title;
		chapterBookId = productId;
		mNavigationDrawerFragment.closeDrawer();
		if (getCurrentFragment() != null &&
				getCurrentFragment().isSameFragment(ChapterViewFragment.class)) {
			ChapterViewFragment fragment = (ChapterViewFragment) getCurrentFragment();
			fragment.updatePage(productPage, title, productId);

		} else {
			ChapterViewFragment fragment = new ChapterViewFragment();
			Bundle args = new Bundle();
			args.putString("BUNDLE_BIBLE_PRODUCT_ID", productId);
			args.putString("BUNDLE_ASSET_FILE_PATH",
					productPage);
			args.putString("BUNDLE_BOOK_TITLE", title);

			fragment.setArguments(args);
			showFragment(fragment);
		}
	}

	public void showPdfFragment(final String assetFilePath, String bookTitle) {
		// Remembers the PDF for onBackPressed; a visible PDFViewFragment only changes its page.
		lastLoadedFragment = PDFViewFragment.class.getSimpleName();
		pdfBookPath = assetFilePath;
		pdfBookTitle = bookTitle;
		mNavigationDrawerFragment.closeDrawer();
		if(getCurrentFragment()!=null&&getCurrentFragment().isSameFragment(PDFViewFragment.class)){
			((PDFViewFragment) getCurrentFragment()).updatePage(assetFilePath, bookTitle);
		}else{
			PDFViewFragment pdfViewFragment = new PDFViewFragment();
			Bundle bundle = new Bundle();
			bundle.putString("BUNDLE_ASSET_FILE_PATH", assetFilePath);
			bundle.putString("BUNDLE_BOOK_TITLE", bookTitle);
			pdfViewFragment.setArguments(bundle);
			showFragment(pdfViewFragment);

		}
	}

	/**
	 * Looks up and wires the top bar, history, picker and search views. It must run before
	 * hideGrid, the popups or a search, all of which read these fields. A tapped history entry's
	 * link "Book#Chapter#Verse" is reopened in the current bible when the names match, or after
	 * switching to the bible whose product ID the entry stored.
	 */
	public void initListeners() {
		historyListView = (ListView) findViewById(R.id.historyListView);
		historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				hideGrid();
				HistoryEntity historyEntity = (HistoryEntity)parent.getItemAtPosition(position);
				final String[] data=historyEntity.SupportingLink.split("#");
				// Entries are matched to the selected bible by stored name; an entry for a bible
				// whose row is gone shows an alert instead.
				if(historyEntity.vXmlBookName.equalsIgnoreCase(getSelectedBibleName())){
					showChapter(data[0],data[1],data[2],false);
				}
					else{
					String selection="ProductId = \""+historyEntity.iBookId+"\"";
					List<BookEntity> infoList = new BookDBHelper(HomeActivity.this).read(null,selection, null, null);
					if(!infoList.isEmpty()){
						final BookEntity bookEntity = infoList.get(0);
						final String filePath = CommonUtils.getRORBibleFilesDir(HomeActivity.this).getAbsolutePath()+"/"+CommonUtils.getFilenameFromURL(bookEntity.PDFUrl);
						String bookName = CommonUtils.getFilenameFromURL(bookEntity.PDFUrl);
						showPaidBible(filePath, bookName, bookEntity.ProductId,data[0],data[1],data[2],false);
					}else{
						CommonUtils.showAlert(HomeActivity.this, "Book not found. Please download it again", false);
					}
				}
			}
		});
		setUtilityViews();
		findViewById(R.id.img_search).setOnClickListener(this);
		findViewById(R.id.img_history).setOnClickListener(this);
		findViewById(R.id.txt_chapter_verse).setOnClickListener(this);
		findViewById(R.id.chapterpopupLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Swallow taps so they don't fall through the popup
			}
		});
		txt_chapter_verse = (TextView) findViewById(R.id.txt_chapter_verse);
		topBar = findViewById(R.id.topBar);
		topBar.setBackgroundColor(getResources().getColor(R.color.chapter_background));
		topBar.setOnClickListener(this);
		txtBack = (TextView) findViewById(R.id.txt_back);
		txtBack.setOnClickListener(this);
		img_home_drawer = (ImageView) findViewById(R.id.img_home_drawer);
		img_home_drawer.setOnClickListener(this);
		((ImageView)findViewById(R.id.img_browse)).setOnClickListener(this);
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
		// Steps the picker back one level: from verses to chapters, where the header shows the
		// book name, or from chapters to the book grid.
		popupBackLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(versesgridLayout.getVisibility()==View.VISIBLE){
					versesgrid.removeAllViews();
					versesgridLayout.setVisibility(View.GONE);
					chaptersgridLayout.setVisibility(View.VISIBLE);
					txt_verse_header.setText(chapterName);
					txt_chapter_header.setText("Bible Books");
				}else{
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

	/**
	 * Closes the search popup and returns result taps to this activity's reader.
	 */
	public void dismissSearchLayout(){
		search_popup_Layout.setVisibility(View.GONE);
		isSearchfromSplitView=false;
	}

	private void initSearchListeners() {
		findViewById(R.id.searchpopupLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Swallow taps so they don't fall through the popup
			}
		});

		search_popup_Layout = findViewById(R.id.search_popup_Layout);
		// This local list is the search history inside the search popup, separate from the reading
		// history field of the same name.
		final ListView historyListView = (ListView) findViewById(R.id.searchhistoryListView);
		historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HistoryEntity entity= (HistoryEntity) parent.getItemAtPosition(position);
				findViewById(R.id.txt_search_result_view).setVisibility(View.GONE);
				historyListView.setVisibility(View.GONE);
				findViewById(R.id.searchResultLayout).setVisibility(View.VISIBLE);
				findViewById(R.id.txt_search_title).setVisibility(View.VISIBLE);
				findViewById(R.id.txt_history).setVisibility(View.VISIBLE);
				presentSearch(entity);
			}
		});
		// Empties the query, the count and the results page, and hides the clear button until text
		// is typed again.
		findViewById(R.id.clearSearch).setOnClickListener(v -> {
			et_searchRequest.setText("");
			txt_searchCount.setText("");
			searchResultView.loadData("<html></html>", "text/html", "UTF-8");
			findViewById(R.id.clearSearch).setVisibility(View.INVISIBLE);

		});
		// Opens the search option pane and checks the radio button for the saved option.
		findViewById(R.id.txt_searchOptions).setOnClickListener(v -> {
			CommonUtils.dismissSoftKeyBoard(this, et_searchRequest);

			searchViewLayout.setVisibility(View.GONE);
			searchOptionsLayout.setVisibility(View.VISIBLE);
			txt_searchBackText.setText("Search");
			txt_searchTitle.setText("Search Option");
			predictiveSearchOptionsSelectionLayout.setVisibility(View.GONE);
			searchOptionsSelectionLayout.setVisibility(View.VISIBLE);
			ch_anyWordSearch.setChecked(false);
			ch_exactMatchSearch.setChecked(false);
			String searchOption=UserPreferences.getInstance(this).getSearchOption();

			if (searchOption.equalsIgnoreCase("Any Word Search")) {
				ch_anyWordSearch.setChecked(true);
			} else if (searchOption.equalsIgnoreCase("Exact Match Search")) {
				ch_exactMatchSearch.setChecked(true);
			}
		});
		// Returns from the search history list to the results view.
		findViewById(R.id.txt_search_result_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(historyListView.isShown()){
					view.setVisibility(View.GONE);
					historyListView.setVisibility(View.GONE);
					findViewById(R.id.searchResultLayout).setVisibility(View.VISIBLE);
					findViewById(R.id.txt_search_title).setVisibility(View.VISIBLE);
					findViewById(R.id.txt_history).setVisibility(View.VISIBLE);
				}
			}
		});
		// Lists only search entries without a link, the ones that search saved itself, or shows an
		// alert when there are none.
		findViewById(R.id.txt_history).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CommonUtils.dismissSoftKeyBoard(HomeActivity.this, et_searchRequest);
				List<HistoryEntity> historyEntityList= new HistoryDBHelper(HomeActivity.this).read(null, null,null, null);
				// The rows are copied first so the returned list can be cleared and refilled with
				// the matching entries.
				List<HistoryEntity> newHistoryList= new ArrayList<>(historyEntityList);
				historyEntityList.clear();
				for (HistoryEntity entity:newHistoryList) {
					if(TextUtils.isEmpty(entity.SupportingLink) && !TextUtils.isEmpty(entity.iIsFromSearch) && entity.iIsFromSearch.equalsIgnoreCase("1")){
						historyEntityList.add(entity);
					}
				}
				if(historyEntityList.isEmpty()){
					CommonUtils.showAlert(HomeActivity.this, "Search History Not Found!", false);
				}else{
					historyListView.setVisibility(View.VISIBLE);
					hIstoryAdapter=new HIstoryAdapter(HomeActivity.this,historyEntityList);
					historyListView.setAdapter(hIstoryAdapter);
					findViewById(R.id.searchResultLayout).setVisibility(View.GONE);
					findViewById(R.id.txt_search_title).setVisibility(View.GONE);
					findViewById(R.id.txt_history).setVisibility(View.GONE);
					findViewById(R.id.txt_search_result_view).setVisibility(View.VISIBLE);
				}
			}
		});

		et_searchRequest=(EditText)findViewById(R.id.et_searchRequest);
		et_searchRequest.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				if (editable.toString().isEmpty()) {
					findViewById(R.id.clearSearch).setVisibility(View.INVISIBLE);
				}else{
					// The visibility is changed only on the transition from INVISIBLE, so typing
					// does not reset it on every keystroke.
					if(findViewById(R.id.clearSearch).getVisibility()==View.INVISIBLE) {
						findViewById(R.id.clearSearch).setVisibility(View.VISIBLE);
					}
				}
			}
		});
		et_searchRequest.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// The IME search action runs a search only for non-blank text, and returns true to
				// consume the key; any other action is left to the system.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					CommonUtils.dismissSoftKeyBoard(HomeActivity.this, v);
					if (!et_searchRequest.getText().toString().trim().isEmpty()) {
						txt_searchCount.setText("");
						searchResultView.loadData("<html></html>", "text/html", "UTF-8");
						performSearch(et_searchRequest.getText().toString().trim(), false);
						return true;
					}
				}
				return false;
			}
		});
		txt_searchingText=(TextView)findViewById(R.id.txt_searchingText);
		txt_searchCount=(TextView)findViewById(R.id.txt_searchCount);
		txt_exactMatchSearch=(TextView)findViewById(R.id.txt_exactMatchSearch);
		searchResultView = (WebView) findViewById(R.id.searchResultView);

		setWebViewSettings();
		searchOptionsLayout=findViewById(R.id.searchOptionsLayout);
		searchViewLayout=findViewById(R.id.searchViewLayout);
		txt_searchBackText=(TextView)findViewById(R.id.txt_searchBackText);
		txt_searchType=(TextView)findViewById(R.id.txt_searchType);
		txt_searchTitle=(TextView)findViewById(R.id.txt_searchTitle);
		searchOptionsSelectionLayout=findViewById(R.id.searchOptionsSelectionLayout);
		predictiveSearchOptionsSelectionLayout=findViewById(R.id.predictiveSearchOptionsSelectionLayout);
		ch_oldTestament=(RadioButton)findViewById(R.id.ch_oldTestament);
		ch_oldTestament.setOnCheckedChangeListener(this);
		ch_newTestament=(RadioButton)findViewById(R.id.ch_newTestament);
		ch_newTestament.setOnCheckedChangeListener(this);
		ch_law=(RadioButton)findViewById(R.id.ch_law);
		ch_law.setOnCheckedChangeListener(this);
		ch_prophet=(RadioButton)findViewById(R.id.ch_prophet);
		ch_prophet.setOnCheckedChangeListener(this);
		ch_wisdom=(RadioButton)findViewById(R.id.ch_wisdom);
		ch_wisdom.setOnCheckedChangeListener(this);
		ch_gospel=(RadioButton)findViewById(R.id.ch_gospel);
		ch_gospel.setOnCheckedChangeListener(this);
		ch_epistles=(RadioButton)findViewById(R.id.ch_epistles);
		ch_epistles.setOnCheckedChangeListener(this);
		ch_exactMatchSearch=(RadioButton)findViewById(R.id.ch_exactMatchSearch);
		ch_exactMatchSearch.setOnCheckedChangeListener(this);
		ch_anyWordSearch=(RadioButton)findViewById(R.id.ch_anyWordSearch);
		ch_anyWordSearch.setOnCheckedChangeListener(this);
	}

	private void setWebViewSettings() {
		CommonUtils.setWebSettings(searchResultView, this);
		searchResultView.setWebViewClient(myWebViewClient);
	}

	/**
	 * Replays a saved search from its title, which has the form "query - range". For "grace -
	 * Predictive Search: Gospel" the query is "grace" and the Gospel range is checked. The search
	 * itself runs only when the title contains " - ", and runs without saving another history
	 * entry.
	 */
	private void presentSearch(HistoryEntity entity){
		txt_searchCount.setText("");
		et_searchRequest.setText(entity.HistoryTitle.split(" - ")[0]);
		et_searchRequest.setSelection(entity.HistoryTitle.split(" - ")[0].length());
		searchResultView.loadData("<html></html>", "text/html", "UTF-8");
		if(entity.HistoryTitle.split(" - ").length>1){
			if(entity.HistoryTitle.split(" - ")[1].contains("Predictive Search: ")) {
				String predictiveOption=entity.HistoryTitle.split(" - ")[1].split(": ")[1];
				// Each case checks the matching range with isAdd true, so any other range is
				// cleared.
				switch (predictiveOption) {
					case "Old Testament":
						setSelection(R.id.ch_oldTestament, true);
						break;
					case "New Testament":
						setSelection(R.id.ch_newTestament, true);
						break;
					case "Law":
						setSelection(R.id.ch_law, true);
						break;
					case "Prophet":
						setSelection(R.id.ch_prophet, true);
						break;
					case "Wisdom":
						setSelection(R.id.ch_wisdom, true);
						break;
					case "Gospel":
						setSelection(R.id.ch_gospel, true);
						break;
					case "Epistles":
						setSelection(R.id.ch_epistles, true);
						break;
				}
				txt_searchType.setText("Predictive Search Range : ");
				txt_exactMatchSearch.setText(predictiveOption);
			}else{
				txt_searchType.setText("Active Search Range : ");
				txt_exactMatchSearch.setText(entity.HistoryTitle.split(" - ")[1]);
			}
			performSearch(entity.HistoryTitle.split(" - ")[0],true);
		}
	}

	/**
	 * Returns the text before the last space, so "1 John 3" gives "1 John". Text without a space
	 * makes substring(0, -1) throw StringIndexOutOfBoundsException.
	 */
	public static String getBookId(String bookId){
		return bookId.substring(0,bookId.lastIndexOf(" "));
	}

	@Override
	public  void onDestroy(){
		super.onDestroy();
		// Stops any load still running in the results WebView as the activity is destroyed.
		searchResultView.stopLoading();
	}

	/**
	 * Only one search runs at a time: the searching label is visible while a search is running,
	 * and a new request is ignored until it hides. History replays are not saved again. Any
	 * match-mode label other than "Any Word Search", including a predictive range label, runs an
	 * exact-match search.
	 */
	private void performSearch(String searchRequest, boolean isFromHistory) {
		searchQuery=searchRequest;
		if (txt_searchingText.getVisibility() != View.VISIBLE) {
			searchResultView.setVisibility(View.GONE);
			txt_searchingText.setVisibility(View.VISIBLE);
			SearchTask searchTask= new SearchTask(isFromHistory?false:true);
			String searchMethod = !txt_exactMatchSearch.getText().toString().equalsIgnoreCase("Any Word Search") ? "Exact Match Search" : "Any Word Search";
			// The thread pool executor keeps a long search from waiting behind other tasks on
			// AsyncTask's default serial executor, such as DictionaryTask.
			searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, searchRequest, searchMethod);
		}
	}

	/**
	 * With rotation on, the sensor picks the orientation; with it off, the orientation is locked
	 * to the current landscape or portrait, still allowing its reversed variant.
	 */
	public void enableOrientation(boolean on) {
		if (on) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		} else {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			}
		}
	}
	/**
	 * Fetches the audio download links for the book's SKU and asks which quality to download.
	 * Without network an alert is shown, and dismissing it finishes the activity. An empty reply
	 * list throws inside the callback.
	 */
	public void startDownloadService(BookEntity book) {
		final BookEntity entity=book;
		PurchaseRestoreService purchaseRestoreService = CommonUtils.getRestAdapter().create(PurchaseRestoreService.class);
		if (!CommonUtils.isNetworkAvailable(this)) {
			CommonUtils.showNoNetworkAlert(this, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();
				}
			});
		}else{
			purchaseRestoreService.getAudioBibleFiles(entity.ProductSKU, new retrofit.Callback<List<GetAudioBibleModel>>() {
				@Override
				public void success(List<GetAudioBibleModel> removedModelList, Response response) {
					if(removedModelList.get(0).getAudioURL()!=null) {
						// Audio URL holds "high,low" quality links separated by a comma
						String highQualityUrl=removedModelList.get(0).getAudioURL().split(",")[0];
						String lowQualityUrl=removedModelList.get(0).getAudioURL().split(",")[1];
						String fileName=highQualityUrl.substring(highQualityUrl.lastIndexOf("/") + 1);
						fileName.substring(0, fileName.lastIndexOf("."));
						// The first button downloads the SD link (the second entry) and the second
						// button the HD link (the first entry); isHighquality records which one
						// was chosen.
						CommonUtils.cancellableDownloadAlert(HomeActivity.this, "ROR Bible Reader",
								"What audio quality would you prefer?", "SD Format (<500MB)", "HD Format (>=1GB)",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										isHighquality=false;
										downloadAudio(lowQualityUrl,entity);
									}
								}, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										isHighquality=true;
										downloadAudio(highQualityUrl,entity);
									}
								}, true);

					}
				}

				@Override
				public void failure(RetrofitError error) {
					CommonUtils.showAlert(HomeActivity.this, "An error occurred while downloading file!", false);
				}
			});
		}
	}

	/**
	 * Downloads the audio zip to "sample_download" in the data dir, unzips it into a folder named
	 * after the zip's file name, and deletes the zip. After extraction the audio JSON is read, the
	 * selected bible's audio rows are replaced, and the new path is recorded. Success then shows
	 * an alert that opens the player.
	 */
	private void downloadAudio(String sourcePath,
			final BookEntity bookEntity) {
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage("Please wait while your downloads are prepared for offline playback...");
		final DialogUtils dialogUtils = new DialogUtils(HomeActivity.this,
				R.style.CustomDialog, R.layout.layout_download_progress);
		dialogUtils.setCancelable(false);
		dialogUtils.setIcon(R.drawable.dialogue_ice);
		dialogUtils.setTitle(getString(R.string.app_name));
		dialogUtils.setMessage(getString(R.string.downloading_percentage_complete,0) + "% completed!");
		dialogUtils.show();
		String dirPath = FileUtils.getDataDir(HomeActivity.this)
				.getAbsolutePath();
		String sampleDownloadPath = new File(dirPath, "sample_download")
				.getAbsolutePath();

		final String finalFolderPath = CommonUtils
				.getFilenameFromURL(sourcePath);

		final String unzipPath = FileUtils.getDataDir(HomeActivity.this,
				CommonUtils.getFilenameFromURL(sourcePath)).getAbsolutePath();

		AudioZipDownloadService.DownloadRequest downloadRequest = new AudioZipDownloadService.DownloadRequest(
				sourcePath, sampleDownloadPath);
		downloadRequest.setRequiresUnzip(true);
		downloadRequest.setDeleteZipAfterExtract(true);
		// Extraction goes to a data dir folder named after the downloaded file, the same name used
		// below to find the audio JSON.
		downloadRequest.setUnzipAtFilePath(unzipPath);

		AudioZipDownloadService.OnDownloadStatusListener downloadStatusListener = new AudioZipDownloadService.OnDownloadStatusListener() {

			@Override
			public void onDownloadStarted() {
			}

			@Override
			public void onDownloadCompleted() {
			}

			@Override
			public void onDownloadFailed() {
				CommonUtils.showAlert(HomeActivity.this,
						"An error occurred while downloading file!", false);
			}

			@Override
			public void onCancelClick() {
				dialogUtils.dismiss();
				CommonUtils.showAlert(HomeActivity.this, "Download was cancelled!", false);
			}

			@Override
			public void onZipExtractedComplete() {

				final AudioBibleDBHelper audioBibleDBHelper = new AudioBibleDBHelper(
						HomeActivity.this);
				boolean saved = false;

				try {

					String audioJsonFilePath = CommonUtils.getRORBibleAudioBibleDataJSONFilePath(unzipPath + "/" + finalFolderPath);

					// Recording the path here makes the next saveAudioBibleDataToDB for this bible
					// skip rereading the original audio JSON, which would overwrite the rows
					// written below.
					theLastSavedAudioBible = selectedBiblePath;

					String audioBibleFileName = CommonUtils.getFilenameFromURL(sourcePath);
					File audioBibleJsonFile = new File (CommonUtils.getRORBibleAudioBibleDataJSONFilePath(unzipPath + "/" + finalFolderPath));

					if(audioBibleJsonFile.exists()) {

						String jsonData = CommonUtils.readFile(audioBibleJsonFile);
						JSONObject jsonObject = new JSONObject(jsonData);
						JSONObject audioBibleElement = jsonObject.getJSONObject("audioBible");

						JSONArray jsonKeysArray = audioBibleElement.names();

						List<AudioBibleEntity> audioBibleEntityList = new ArrayList<>();

						// Save to SQLite database.
						for (int x = 0; x < jsonKeysArray.length(); x++) {

							AudioBibleEntity audioBibleEntity = new AudioBibleEntity();
							audioBibleEntity.audiobibleId = jsonKeysArray.getString(x);
							audioBibleEntity.bookName = selectedBiblePath;
							audioBibleEntity.audio_id = String.valueOf(x);
							// The file name and the JSON value are joined with no separator, so
							// the value itself must supply any leading slash.
							audioBibleEntity.audiobibleurl = CommonUtils.getRORBibleFilesDir(HomeActivity.this) +
									"/" + CommonUtils.getFilenameFromURL(sourcePath)
									+ audioBibleElement.getString(jsonKeysArray.getString(x));
							audioBibleEntityList.add(audioBibleEntity);

						}

						// Rows for this bible path are deleted before insertion, so a second
						// download replaces the rows instead of adding to them.
						audioBibleDBHelper.delete("bookName = \"" + selectedBiblePath + "\"");
						audioBibleDBHelper.bulkInsert(audioBibleEntityList);
						// Success means at least one row was built. The finally block reports an
						// error and returns when there are none, including after any caught
						// exception.
						saved = !audioBibleEntityList.isEmpty();
						// Save the path to the SQLite database

						ChangedAudioPathEntityDBHelper changedAudioPathEntityDBHelper = new ChangedAudioPathEntityDBHelper(HomeActivity.this);
						String whereClause = "bookName = \"" + selectedBiblePath + "\"";

						ChangedAudioPathEntity changedAudioPathEntity = new ChangedAudioPathEntity();
						// The row's id is the current GMT date string, so each download adds a new
						// row.
						changedAudioPathEntity.id = CommonUtils.getCurrentGMTDateinIOSFormat();
						changedAudioPathEntity.bibleFileLocation = getSelectedBibleFilePath();
						changedAudioPathEntity.newJsonFilePath = CommonUtils.getRORBibleFilesDir(HomeActivity.this) +
								"/" + CommonUtils.getFilenameFromURL(sourcePath) + "/" + CommonUtils.getFilenameFromURL(sourcePath);
						changedAudioPathEntityDBHelper.insert(changedAudioPathEntity);

					}
				}catch (Exception e) {
					e.printStackTrace();
				} finally {

					pd.hide();
					if (!saved) {
						CommonUtils.showAlert(HomeActivity.this, "An error occurred while downloading file!", false);
						return;
					}
					UserPreferences.getInstance(HomeActivity.this).setIsAudioBibleDownloaded(bookEntity.ProductSKU);
					// The first stored row is read back; only the success check above guarantees
					// that at least one exists.
					AudioBibleEntity audioBibleEntity = (AudioBibleEntity) audioBibleDBHelper.read(null, "bookName = \"" + selectedBiblePath + "\"", null, null).get(0);

					CommonUtils.showAlert(
							HomeActivity.this,
							"Audio Bible download completed!",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									// The tap assumes BibleReaderFragment is still the current
									// fragment when the alert is answered.
									BibleReaderFragment fragmentReader = (BibleReaderFragment) getCurrentFragment();
									fragmentReader
											.toggleSlideMenuInitForAudioBible();
									fragmentReader.theAudioPlayerView
											.setVisibility(View.VISIBLE);
									fragmentReader
											.playAudioFromlibrary(bookEntity);
									arg0.dismiss();
								}
							});
				}

			}

			@Override
			public void onDownloadProgress(int currentProgress) {
				// Update progress on your ui
				dialogUtils.setDownloadProgress(currentProgress);
				dialogUtils.setMessage(getString(R.string.downloading_percentage_complete,currentProgress) + "% completed!");

				// At 100 % the file is still being unzipped, so the progress dialog gives way to
				// the indeterminate one, which stays until extraction finishes.
				if (currentProgress == 100) {
					pd.show();
					dialogUtils.dismiss();
				}
			}

		};

		final AudioZipDownloadService.FileDownloader fileDownloader = AudioZipDownloadService.FileDownloader
				.getInstance(downloadRequest, downloadStatusListener);
		// Cancel stops the downloader and then runs the listener's cancel step, which closes the
		// dialog and tells the user.
		dialogUtils.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				fileDownloader.cancel();
				downloadStatusListener.onCancelClick();
			}
		});

		fileDownloader.download(HomeActivity.this);

	}

	/**
	 * Acts only while the reader is visible. A downloaded audio bible plays from local files;
	 * otherwise the user chooses between downloading it with startDownloadService and streaming it
	 * at once.
	 */
	public void loadBibleWithAudio(final BookEntity bookEntity,
			boolean skipClose) {
		audioBookLoaded = bookEntity;

		updateSettings = false;
		if (!skipClose) {
			try {
				mNavigationDrawerFragment.closeDrawer();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (getCurrentFragment() != null
				&& getCurrentFragment()
						.isSameFragment(BibleReaderFragment.class)) {


			if(UserPreferences.getInstance(this).isAudioBibleDownloaded(bookEntity.ProductSKU)) {
				final BibleReaderFragment fragmentReader = (BibleReaderFragment) getCurrentFragment();
				audioBookLoaded = bookEntity;

				fragmentReader.toggleSlideMenuInitForAudioBible();
				fragmentReader.theAudioPlayerView.setVisibility(View.VISIBLE);
				fragmentReader.playAudioFromlibrary(bookEntity);
			}else{
				CommonUtils.showMutiButtonAlert(this,"ROR Bible Reader", "Would you like to Stream or Download this Audio Bible?"
						, "Download", "Stream", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										startDownloadService(bookEntity);
									}
						},
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								audioBookLoaded = bookEntity;
								BibleReaderFragment fragmentReader = (BibleReaderFragment) getCurrentFragment();
								fragmentReader.toggleSlideMenuInitForAudioBible();
								fragmentReader.theAudioPlayerView.setVisibility(View.VISIBLE);
								fragmentReader.playAudioForAudioBible(bookEntity);
							}
						});
			}
		}
	}

	/**
	 * Same choice as loadBibleWithAudio, but without checking the current fragment, for use right
	 * after a bible is opened. The player view may still be null here, and the downloaded branch
	 * checks for that before showing it.
	 */
	public void loadAudioBibleOnLaunch(final BookEntity bookEntity,
			boolean skipClose) {
		audioBookLoaded = bookEntity;

		updateSettings = false;
		if (!skipClose) {
			try {
				mNavigationDrawerFragment.closeDrawer();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if(UserPreferences.getInstance(this).isAudioBibleDownloaded(bookEntity.ProductSKU)) {
			final BibleReaderFragment fragmentReader = (BibleReaderFragment) getCurrentFragment();
			audioBookLoaded = bookEntity;

			fragmentReader.toggleSlideMenuInitForAudioBible();
			if(fragmentReader.theAudioPlayerView != null)
			fragmentReader.theAudioPlayerView.setVisibility(View.VISIBLE);
			fragmentReader.playAudioFromlibrary(bookEntity);
		}else{
			CommonUtils.showMutiButtonAlert(this,"ROR Bible Reader", "Would you like to Stream or Download this Audio Bible?"
					, "Download", "Stream", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							startDownloadService(bookEntity);
						}
					},
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							audioBookLoaded = bookEntity;
							BibleReaderFragment fragmentReader = (BibleReaderFragment) getCurrentFragment();
							fragmentReader.toggleSlideMenuInitForAudioBible();
							fragmentReader.theAudioPlayerView.setVisibility(View.VISIBLE);
							fragmentReader.playAudioForAudioBible(bookEntity);
						}
					});
		}

	}

	/**
	 * Runs on SearchTask's worker thread and returns a complete HTML page. The books searched are
	 * every book for an active search, or the first checked range for a predictive one. Each book
	 * file is split into sections at "</div>", and every matching section is copied with its
	 * matches highlighted and a link to its verse prepended. No match returns a red notice; an
	 * exception returns an empty string.
	 */
	private String searchText(String searchQuery,
			String searchRange, boolean fromHistory) {
		count = 0;
		StringBuilder sBuilder;
		StringBuffer searchResult;
		String resultHtml = "";
		String searchText = "<html> " + "<head> "
				+ "<style type=\"text/css\">  " + ".sw" + "{" + "font-family:"
				+ "\"" + "Trebuchet MS" + "\"; "
				+ "font-size:15px; font-weight:normal; " + "background-color:"
				+ "#EECE8B" + ";} " + ".verses" + "{font-family:" + "\""
				+ "Trebuchet MS" + "\"; " + "font-size:" + "15px; color:"
				+ "#000000;} " + ".tl" + "{" + "font-family:" + "\""
				+ "Trebuchet MS" + "\"; " + "font-size:" + "15px; "
				+ "text-decoration:none;" + "font-weight:bold;" + "}"
				+ "</style> " + "</head> " + "<body>";

		searchResult = new StringBuffer();
		try {
			ArrayList<String> listOfBooks = new ArrayList<String>();
			if (txt_searchType.getText().toString().equalsIgnoreCase("Active Search Range : ")) {

					listOfBooks = new ArrayList<String>(Arrays.asList(booksOfTheBibleArray != null ? booksOfTheBibleArray : new String[0]));
			} else
			{
				if (ch_oldTestament.isChecked()) {

					listOfBooks = new ArrayList<String>(Arrays.asList(oldTestamentArray != null ? oldTestamentArray : new String[0]));

				} else if(ch_newTestament.isChecked()){

					listOfBooks = new ArrayList<String>(Arrays.asList(newTestamentArray != null ? newTestamentArray : new String[0]));

				}else if(ch_law.isChecked()) {

					listOfBooks = new ArrayList<String>(Arrays.asList(theLawArray != null ? theLawArray : new String[0]));

				}else if(ch_prophet.isChecked()) {

					listOfBooks = new ArrayList<String>(Arrays.asList(theProphetArray != null ? theProphetArray : new String[0]));

				}else if(ch_wisdom.isChecked()) {

					listOfBooks = new ArrayList<String>(Arrays.asList(wisdomArray != null ? wisdomArray : new String[0]));

				}else if(ch_gospel.isChecked()) {

					listOfBooks = new ArrayList<String>(Arrays.asList(gospelArray != null ? gospelArray : new String[0]));

				}else if(ch_epistles.isChecked()) {

					listOfBooks = new ArrayList<String>(Arrays.asList(epistlesArray != null ? epistlesArray : new String[0]));

				}

			}
			for (String bookLocation : listOfBooks) {

				// Search list entries may omit the ".htm" extension; it is added so they name the
				// book's file.
				if (!bookLocation.endsWith(".htm")) {
					bookLocation = bookLocation + ".htm";
				}

				BibleBundle bundle = new BibleBundle(CommonUtils.getBibleBookFilePath(this, getSelectedBibleID()));
				String filePath;

				// Bibles that open through the JSON reference service keep their book files in the
				// JSON folder; all others use the HTML folder, under the same file name.
				if (ReferenceOpeningManager.INSTANCE.openWith(bundle) instanceof JsonReferenceOpeningService) {
					filePath = CommonUtils.getRORBibleJSONFilesPath(selectedBiblePath) + "/" + bookLocation;
				} else {
					filePath = CommonUtils.getRORBibleHTMLFilesPath(selectedBiblePath) + "/" + bookLocation;
				}

				FileInputStream fis = new FileInputStream(new File(filePath));
				String bookFileContent = CommonUtils.convertStreamToString(fis);
				String[] sections = bookFileContent.split("</div>");

				for (String section : sections) {
					// The query becomes a regex with a non-word character required on each side;
					// "love" gives "\Wlove\W", and the matched characters on either side end up
					// inside the highlight tag. Regex metacharacters in the query keep their regex
					// meaning.
					String regex = "\\W" + searchQuery + "\\W";
					StringBuffer sb = new StringBuffer();

					boolean foundPattern = false;
					if (searchRange.equalsIgnoreCase("Any Word Search")) {

						// One lookahead per word: a section matches only if it contains every word.
						String[] words = searchQuery.split(" ");
						StringBuffer sBuffer = new StringBuffer();
						sBuffer.append("^");
						for (String word : words) {
							sBuffer.append("(?=.*\\b");
							sBuffer.append(word);
							sBuffer.append("\\b)");
						}
						// For "faith hope" the pattern is "^(?=.*\bfaith\b)(?=.*\bhope\b).+",
						// which matches a section only when both words are present.
						sBuffer.append(".+");

						Pattern pattern1 = Pattern.compile(sBuffer.toString(),
								Pattern.CASE_INSENSITIVE);
						Matcher matcher1 = pattern1.matcher(section);
						// Because of the "^" anchor this loop finds at most one match per section,
						// so count grows by one per matching section.
						while (matcher1.find()) {
							sb.append(changeColor(
									matcher1.toMatchResult().group(), words));
							foundPattern = true;
							count++;
						}
					} else {
						Pattern pattern2 = Pattern.compile(regex,
								Pattern.CASE_INSENSITIVE);
						Matcher matcher2 = pattern2.matcher(section);
						// appendReplacement and appendTail copy the whole section with each match
						// wrapped in a highlight tag, and every match adds one to count.
						while (matcher2.find()) {
							matcher2.appendReplacement(sb, "<b class=\"sw\">"
									+ matcher2.toMatchResult().group() + "</b>");
							foundPattern = true;
							count++;
						}
						matcher2.appendTail(sb);
					}
					if (foundPattern) {
						String match = sb.toString();
						searchResult.append(addQueryString(match));
					}
				}
			}

			// A page with no matches gets a red notice and is not saved to history.
			if (TextUtils.isEmpty(searchResult)) {
				sBuilder = new StringBuilder();
				sBuilder.append("<html>");
				sBuilder.append(" <head> ");
				sBuilder.append("<style type=\"text/css\"> ");
				sBuilder.append(".verses");
				sBuilder.append("{");
				sBuilder.append("font-weight:bold; ");
				sBuilder.append("font-family:");

				sBuilder.append("\"");
				sBuilder.append("Trebuchet MS");
				sBuilder.append("\"; ");
				sBuilder.append("font-size:");
				sBuilder.append("16px; ");
				sBuilder.append("color:");
				sBuilder.append("#FF0000;");
				sBuilder.append("}");
				sBuilder.append("</style> ");
				sBuilder.append("</head> ");
				sBuilder.append("<body>");
				sBuilder.append("</br><div class=\"verses\" >");
				sBuilder.append("Sorry, no result matches your search. Ensure you enter the words correctly and try again.");
				sBuilder.append("</div>");
				resultHtml = sBuilder.toString();
			} else {
				StringBuilder stringBuilder = new StringBuilder();
				stringBuilder.append(searchText);
				stringBuilder.append(searchResult).append("</body></html>");
				resultHtml = stringBuilder.toString();

				// The flag is SearchTask's shouldSave, true for searches typed by the user.
				if (fromHistory) {
					HistoryDBHelper dbHelper = new HistoryDBHelper(this);
					HistoryEntity historyEntity = new HistoryEntity();
					historyEntity.iIsFromSearch = "1";

					// The title is "query - Exact Match Search" for an active search or "query -
					// Predictive Search: Gospel" for a predictive one; presentSearch splits it on
					// " - " to replay it.
					String titleSearchType = txt_searchType.getText().toString().equalsIgnoreCase("Active Search Range : ") ?
							searchRange : "Predictive Search: " + txt_exactMatchSearch.getText().toString();
					historyEntity.HistoryTitle = this.searchQuery + " - "
							+ titleSearchType;

					historyEntity.HistoryDate = CommonUtils.getCurrentDate();
					historyEntity.iBookId = getSelectedBibleID();

					historyEntity.vXmlBookName = getSelectedBibleName();
					dbHelper.insert(historyEntity);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultHtml;
    }

	/**
	 * True shows the drawer icon and hides the back text; false does the opposite, for screens
	 * that need a back control.
	 */
	public void hideBackIcon(boolean isBibleReader){
		if(isBibleReader){
			img_home_drawer.setVisibility(View.VISIBLE);
			txtBack.setVisibility(View.GONE);
		}else{
			img_home_drawer.setVisibility(View.GONE);
			txtBack.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * Wraps the space-separated tokens that equal one of the search words, ignoring case.
	 * Punctuation blocks a match: for words ["love"], "love" is highlighted but "love," is not.
	 */
	private String changeColor(String text, String[] matches) {

		ArrayList<String> listBible = new ArrayList<String>(
				Arrays.asList(text.split(" ")));
		int position;
		for (int i = 0; i < listBible.size(); i++) {
			for (String match : matches) {
				String word = listBible.get(i);
				if (word.equalsIgnoreCase(match)) {
					position = i;
					listBible.set(position, getHighlightText(word));
				}
			}
		}
		return TextUtils.join(" ", listBible.toArray()).trim();
	}

	/**
	 * Prepends a link to the section's first id="..." value; an id of "John 3:16" gives a bold
	 * link with text "John 3:16" whose URL ends in "vD=John 3:16". A section without id=" makes
	 * the split index throw, and searchText's catch then ends the whole search with an empty page.
	 */
	private String addQueryString(String match) {

		String data = "";

		String temp = match.split("id=\"")[1].split("\"")[0];

		String str1 = "<a href=\"mp://app_action?sel=oTS:&vD=" + temp
				+ "\" class=\"tl\">";
		String str2 = "</a>";
		data += str1 + temp + str2;

		data = data + match;

		return data + "</div></br></br>";
	}

	private String getHighlightText(String words) {

		StringBuilder sb = new StringBuilder();

		sb.append("<b class=\"sw\">");
		sb.append(words);
		sb.append("</b>");
		return sb.toString();
	}

    /**
     * Builds one cell of the book grid with a short name. Tapping it finds the short name's index
     * to get the full name and chapter count, then fills the chapter grid and shows it. For the
     * New Testament, position 10 takes the first occurrence of the short name and every other
     * position the last; the two differ only when a short name appears twice.
     */
    private View getBookView(final String book, final String testament, final int pos) {
        BookGrid gridview = new BookGrid(this);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, 1f),
                GridLayout.spec(GridLayout.UNDEFINED, 1f));
        params.setMargins(3, 3, 3, 3);
        gridview.setPadding(5, 2, 5, 2);
        gridview.setLayoutParams(params);
        gridview.setText(book);
        gridview.setTag(testament);
        gridview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                int time;
                if (((String) view.getTag()).equalsIgnoreCase("old")) {
                    ArrayList<String> bookShortCodes = new ArrayList<String>(Arrays.asList(getOldTestamentsShortNamesArray()));
                    String bookCode = book;
                    int idx = bookShortCodes.indexOf(bookCode);
                    chapterName = getOldTestamentsFullNamesArray()[idx];
                    time = getOldTestamentsChapters()[idx];
                } else {
                    ArrayList<String> bookShortCodes = new ArrayList<String>(Arrays.asList(getNewTestamentsShortNamesArray()));
                    String bookCode = book;
                    int idx;
                    if (pos == 10) {
                        idx = bookShortCodes.indexOf(bookCode);
                    } else {
                        idx = bookShortCodes.lastIndexOf(bookCode);
                    }
                    chapterName = getNewTestamentsFullNamesArray()[idx];
                    time = getNewTestamentsChapters()[idx];
                }
                txt_verse_header.setText(chapterName);
                txt_chapter_header.setVisibility(View.VISIBLE);
                txt_chapter_header.setText("Bible Books");
                addChapters(chaptersgrid, time, chapterName);
                booksgridLayout.setVisibility(View.GONE);
                chaptersgridLayout.setVisibility(View.VISIBLE);
                chapter_top_arrow.setVisibility(View.VISIBLE);

            }
        });
        return gridview;
    }

    /**
     * Builds one cell of the verse grid for verse j + 1. Tapping it closes the picker and opens
     * the verse; for an audio bible it also moves playback there and then clears audio mode.
     */
    private View getVerseView(final int j, final String bid, final String cid) {

        final String verseid = String.valueOf((j + 1));
        BookGrid chapterView = new BookGrid(this);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, 1f),
                GridLayout.spec(GridLayout.UNDEFINED, 1f));
        params.setMargins(3, 3, 3, 3);
        chapterView.setPadding(5, 2, 5, 2);
        chapterView.setLayoutParams(params);
        chapterView.setText(verseid);
        chapterView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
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
        return chapterView;
    }

    /**
     * Builds one cell of the chapter grid for chapter i + 1. Tapping it reads the chapter's verse
     * count under the key "Book Chapter", switches to the verse grid and logs a "book_read" event
     * with book, chapter and verse count.
     */
    private View getChapterView(final int i, final String bookName) {
        final String cid = String.valueOf((i + 1));
        final BookGrid chapterView = new BookGrid(this);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, 1f),
                GridLayout.spec(GridLayout.UNDEFINED, 1f));
        params.setMargins(3, 3, 3, 3);
        chapterView.setPadding(5, 2, 5, 2);
        chapterView.setLayoutParams(params);
        chapterView.setText(cid);
        chapterView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                int verseCount = getVerseCountOfMainBible(bookName, cid);
                txt_verse_header.setText(bookName + " " + chapterView.getText().toString());
                txt_chapter_header.setText(bookName);
                chaptersgridLayout.setVisibility(View.GONE);
                versesgridLayout.setVisibility(View.VISIBLE);
                addVerses(versesgrid, verseCount, bookName, cid);
                Map map = new HashMap();
                map.put("book_name", bookName);
                map.put("verses", verseCount + "");
                map.put("chapter", cid);
                analyticsmanager.logEvent(new EventType.EventWithProperties("book_read", map));

            }

        });
        return chapterView;
    }

    /**
     * Null names add nothing. The grid's id decides the testament tag that each cell's tap handler
     * uses to pick the right name arrays.
     */
    private void addGridItems(GridLayout gridLayout, String bookNames[]) {
        if (bookNames == null) {
            return;
        }
        int j = 0;
        String testament;
        if (gridLayout.getId() == R.id.oldtestamentgrid) {
            testament = "old";
        } else {
            testament = "new";
        }
        for (int i = 0; i < bookNames.length; i++) {
            gridLayout.addView(getBookView(bookNames[i], testament, i), j);
            j++;
        }
    }

    /**
     * Each index passed to addView equals the loop counter, so the cells stay in chapter order; a
     * count of 0 adds none.
     */
    private void addChapters(GridLayout gridLayout, int time, String bookName) {
        for (int i = 0; i < time; i++) {
            gridLayout.addView(getChapterView(i, bookName), i);
        }
    }

    private void addVerses(GridLayout gridLayout, int time, String bid, String cid) {
        for (int i = 0; i < time; i++) {
            gridLayout.addView(getVerseView(i, bid, cid), i);
        }
    }

    @Override
    public void onClick(View view) {
        // Most actions need the free bible to be installed, because they read the loaded bible
        // data.
        boolean isEnable = CommonUtils.isFreeBibleDownloaded(this);
        switch (view.getId()) {
            case R.id.img_browse:
            // The grids are rebuilt only when book data changed since the last build. The popup
            // toggles: when it is hidden, hideGrid first resets the picker to the book level and
            // then the popup is shown.
            case R.id.txt_chapter_verse:
                if (!isEnable)
                    return;
                initialzeGridData();
                if (chapter_popup_Layout.getVisibility() != View.VISIBLE) {
                    hideGrid();
                    chapter_popup_Layout.setVisibility(View.VISIBLE);
                } else {
                    hideGrid();
                }
                break;
            case R.id.img_home_drawer:
                hideGrid();
                if (getCurrentFragment() instanceof ChapterViewFragment && txtBack.getVisibility() == View.VISIBLE) {
                    onBackPressed();
                } else {
                    mNavigationDrawerFragment.openDrawer();
                }
                // Clicking the top bar runs its own case, which calls hideGrid once more.
                topBar.performClick();
                break;

            case R.id.txt_back:
                hideGrid();
                if (getCurrentFragment() instanceof ChapterViewFragment) {
                    onBackPressed();
                }
                topBar.performClick();
                break;

            case R.id.img_bookmark:
                if (!isEnable)
                    return;
                hideGrid();
                // Bookmarking needs a signed-in user; without a stored email the sign-up prompt
                // appears instead.
                if (TextUtils.isEmpty(UserPreferences.getInstance(this).getEmail())) {
                    CommonUtils.showUtilitiesAlert(this, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            navigateToSignUpLayout();

                        }
                    });
                } else if (getCurrentFragment() != null && getCurrentFragment().isSameFragment(BibleReaderFragment.class)) {
                    addToBookMark();
                }
                break;
            case R.id.img_search:
                handleSearchClick();
                isSearchfromSplitView = false;

                break;

            case R.id.img_notetaken:
                handleNoteClick();
                break;

            case R.id.img_history:
                if (!isEnable)
                    return;
                // The reading history shows only entries not flagged as coming from a search.
                if (history_popup_Layout.getVisibility() != View.VISIBLE) {
                    hideGrid();
                    history_popup_Layout.setVisibility(View.VISIBLE);
                    List<HistoryEntity> result = new HistoryDBHelper(this).read(null, null, null, null);
                    List<HistoryEntity> fullResult = new ArrayList<HistoryEntity>(result);
                    result.clear();
                    for (HistoryEntity h : fullResult) {
                        if (TextUtils.isEmpty(h.iIsFromSearch) || !h.iIsFromSearch.equalsIgnoreCase("1")) {
                            result.add(h);
                        }
                    }
                    hIstoryAdapter = new HIstoryAdapter(this, result);
                    historyListView.setAdapter(hIstoryAdapter);
                } else {
                    hideGrid();
                }
                break;

            case R.id.topBar:
                hideGrid();
                break;
        }

    }

    public void handleNoteClick() {
        if (!CommonUtils.isFreeBibleDownloaded(this))
            return;
        showNotes();
    }

    /**
     * Opens search only from the reader. It resets the panel, checks the saved match mode, and
     * replays the newest plain search entry; with no such entry it shows the keyboard.
     */
    public void handleSearchClick() {
        if (!CommonUtils.isFreeBibleDownloaded(this))
            return;
        hideGrid();
        if (search_popup_Layout.getVisibility() != View.VISIBLE) {
            if (getCurrentFragment() != null && getCurrentFragment().isSameFragment(BibleReaderFragment.class)) {
                search_popup_Layout.setVisibility(View.VISIBLE);
                searchViewLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.searchhistoryListView).setVisibility(View.GONE);
                findViewById(R.id.txt_search_title).setVisibility(View.VISIBLE);
                findViewById(R.id.txt_history).setVisibility(View.VISIBLE);
                findViewById(R.id.txt_search_result_view).setVisibility(View.GONE);
                et_searchRequest.setText("");
                txt_searchCount.setText("");
                txt_searchingText.setVisibility(View.GONE);
                searchResultView.setVisibility(View.GONE);
                searchOptionsLayout.setVisibility(View.GONE);
                ch_exactMatchSearch.setChecked(false);
                ch_anyWordSearch.setChecked(false);

                String searchMessage = UserPreferences.getInstance(this).getSearchOption();
                if (searchMessage.equalsIgnoreCase("Any Word Search")) {
                    ch_anyWordSearch.setChecked(true);
                    txt_exactMatchSearch.setText("Any Word Search");
                } else if (searchMessage.equalsIgnoreCase("Exact Match Search")) {
                    ch_exactMatchSearch.setChecked(true);
                    txt_exactMatchSearch.setText("Exact Match Search");
                }

                // Only plain search entries (not linked ones) are offered as the last search
                List<HistoryEntity> result = new HistoryDBHelper(this).read(null, null, null, null);
                List<HistoryEntity> fullResult = new ArrayList<HistoryEntity>(result);
                result.clear();
                for (HistoryEntity h : fullResult) {
                    if (TextUtils.isEmpty(h.SupportingLink) && !TextUtils.isEmpty(h.iIsFromSearch) && h.iIsFromSearch.equalsIgnoreCase("1")) {
                        result.add(h);
                    }

                }

                if (result.size() > 0) {
                    // The replayed entry is the first one in the order that HistoryDBHelper.read
                    // returns.
                    presentSearch(result.get(0));
                } else {
                    CommonUtils.showSoftKeyBoard(HomeActivity.this, et_searchRequest);
                }
            }
        }
    }

    /**
     * Without sign-in the sign-up prompt appears. Otherwise the bookmark activity receives the
     * book arrays and verse counts through its static fields before it starts. When verse data is
     * missing, the assignments stop at the exception but the activity still starts.
     */
    public void showBookMarkPopup() {
        hideGrid();
        if (TextUtils.isEmpty(UserPreferences.getInstance(this).getEmail())) {
            CommonUtils.showUtilitiesAlert(this, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    navigateToSignUpLayout();

                }
            });
        } else {
            try {
                BookmarkPopupActivity.OLD_TESTAMENTS_BOOKS_FULLNAME = getOldTestamentsFullNamesArray();
                BookmarkPopupActivity.NEW_TESTAMENTS_BOOKS_FULLNAME = getNewTestamentsFullNamesArray();
                BookmarkPopupActivity.OLD_TESTAMENTS_CHAPTER = getOldTestamentsChapters();
                BookmarkPopupActivity.NEW_TESTAMENTS_CHAPTER = getNewTestamentsChapters();
                BookmarkPopupActivity.BIBLE_VERSES_JSON_DATA = dictVerseObj.toString();
                BookmarkPopupActivity.SELECTED_BIBLE_BOOK_ID = getSelectedBibleID();
                BookmarkPopupActivity.SELECTED_BIBLE_BOOK_NAME = getSelectedBibleName();
            } catch (Exception e) {
                e.printStackTrace();
            }
            startActivity(new Intent(this, BookmarkPopupActivity.class));
        }
    }

    public void showNotes() {
        hideGrid();
        if (TextUtils.isEmpty(UserPreferences.getInstance(this).getEmail())) {
            CommonUtils.showUtilitiesAlert(this, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    isFromNote = true;
                    navigateToSignUpLayout();

                }
            });
        } else {
            callNotesIntent();

        }
    }

    /**
     * Code 745 is what onActivityResult handles for notes results, including queuing the notes
     * split view.
     */
    private void callNotesIntent() {

        Intent add = new Intent(this, AddNoteActivity.class);
        showNotesView(add, 745);

    }

    /**
     * The title is the part of the header after the en dash, or the whole header when it has none,
     * so "A – B" gives "B". A bookmark with the same title in the same bible is refused. After
     * confirmation the row is saved with a link that lets the current reader be reopened.
     */
    private void addToBookMark() {
        String chapterVerse[] = txt_chapter_verse.getText().toString().split("[–]");

        String text;
        if (chapterVerse.length > 1) {
            text = chapterVerse[1].trim();
        } else {
            text = chapterVerse[0].trim();
        }
        String whereClause = "BookMarkTitle=\"" + text + "\" AND iBookId = \""
                + getSelectedBibleID() + "\"";
        final BookmarkDBHelper dbHelper = new BookmarkDBHelper(this);
        List<BookmarkEntity> note = dbHelper.read(null, whereClause, null, null);

        if (note != null && !note.isEmpty()) {
            CommonUtils.showAlert(this, text + " is previously bookmarked!", false);
            return;
        }
        final BookmarkEntity bEntity = new BookmarkEntity();
        bEntity.BookMarkTitle = text;
        bEntity.BookMarkDate = CommonUtils.getCurrentGMTDateinIOSFormat();
        if (getCurrentFragment() != null && getCurrentFragment().isSameFragment(BibleReaderFragment.class)) {
            BibleReaderFragment frag = (BibleReaderFragment) getCurrentFragment();
            // The link names the reader class and its position:
            // "BibleReaderFragment#book#chapter#verse", or
            // "ChapterViewFragment#path#title#productId" for a chapter page.
            bEntity.SupportingLink = BibleReaderFragment.class.getSimpleName() + "#" + frag.bid + "#"
                    + frag.cid + "#" + frag.id;
        } else if (getCurrentFragment() != null && getCurrentFragment().isSameFragment(ChapterViewFragment.class)) {
            ChapterViewFragment frag = (ChapterViewFragment) getCurrentFragment();
            bEntity.SupportingLink = ChapterViewFragment.class.getSimpleName() + "#" + frag.bookPath + "#"
                    + frag.bookTitle + "#" + frag.bibleProductId;
        }

        // Only the two readers above produce a link, so on any other screen the bookmark is
        // silently skipped.
        if (!TextUtils.isEmpty(bEntity.SupportingLink)) {
            CommonUtils.showMutiButtonAlert(this, "ROR Bible Reader", "You're about to bookmark " + text + " ? ", "Cancel",
                    "Bookmark", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            bEntity.iBookId = getSelectedBibleID();
                            bEntity.vXmlBookName = getSelectedBibleName();

                            // A positive return from insert is treated as success; only then does
                            // the icon change and the confirmation appear.
                            if (dbHelper.insert(bEntity) > 0) {
                                img_bookmark.setBackgroundResource(R.drawable.bookmark_on);
                                String date = CommonUtils.parseDate(bEntity.BookMarkDate);
                                String mes = bEntity.BookMarkTitle + " has been successfully bookmarked! \n" + date;
                                analyticsmanager.logEvent(new EventType.EventCount("verses_bookmarked"));

                                try {
                                    SpannableString spann = new SpannableString(mes);
                                    // Only the date part of the message is set at the smaller date
                                    // text size.
                                    spann.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.date_text_size)),
                                            mes.indexOf(date), mes.indexOf(date) + date.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    CommonUtils.showAlert(HomeActivity.this, spann, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    CommonUtils.showAlert(HomeActivity.this, mes, false);
                                }
                            }

                        }
                    });

        }
    }

    public void showStoresFragment(int selectedStoreIndex) {
        mNavigationDrawerFragment.navigateToStoreFragment(selectedStoreIndex);
    }

    public void navigateToSettingsFragment() {
        mNavigationDrawerFragment.navigateToSettingsFragment();
        // The drawer is opened only when it is closed, so the settings screen becomes visible
        // either way.
        if (!mNavigationDrawerFragment.isDrawerOpen()) {
            mNavigationDrawerFragment.openDrawer();
        }
    }

    /**
     * Gives the reader weight 6 and the side pane weight 0 with zero widths, so the reader fills
     * the row, and then locks to portrait.
     */
    public void removePulpitView() {
        RelativeLayout linearlayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        pulpitLayout = (FrameLayout) findViewById(R.id.pulpit_popup_Layout);
        LinearLayout.LayoutParams w = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams bookmark = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        w.weight = 0;
        bookmark.weight = 6;
        linearlayout.setLayoutParams(bookmark);
        pulpitLayout.setLayoutParams(w);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        showPulpit = false;
    }

    /**
     * Sets the flag and turns to landscape. When that rotation recreates the activity,
     * onSaveInstanceState stores the flag and onCreate rebuilds the pane.
     */
    public void navigateToPulpitFragment() {
        showPulpit = true;
        Bundle bundle = new Bundle();
        onSaveInstanceState(bundle);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (showPulpit) {
            outState.putString("showPulpit", "yes");
        }
    }

    /**
     * With zero widths the weights split the row 4 to 2, so on a 1200 px wide row the reader gets
     * 800 px and the pane 400 px. The pane fragment goes on the back stack, so back removes it.
     */
    public void showPulpitFragment() {
        RelativeLayout linearlayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        pulpitLayout = (FrameLayout) findViewById(R.id.pulpit_popup_Layout);
        LinearLayout.LayoutParams w = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams bookmark = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        bookmark.weight = 2;
        w.weight = 4;
        linearlayout.setLayoutParams(w);
        pulpitLayout.setLayoutParams(bookmark);

        PulpitFragment pulpitFragment = new PulpitFragment();
        FragmentManager manager = getSupportFragmentManager();
        manager.beginTransaction().replace(R.id.pulpit_popup_Layout, pulpitFragment).addToBackStack(null).commitAllowingStateLoss();

    }

    /**
     * Closes at most one overlay per call, in order: history, then the chapter picker, otherwise
     * search. Only the last branch resets the picker to the book level, which is why the picker is
     * reset on its next opening, when onClick calls this before showing it.
     */
    public void hideGrid() {
        CommonUtils.dismissSoftKeyBoard(this, et_searchRequest);
        if (history_popup_Layout.getVisibility() == View.VISIBLE) {
            history_popup_Layout.setVisibility(View.GONE);
        } else

        if (chapter_popup_Layout.getVisibility() == View.VISIBLE) {
            chapter_popup_Layout.setVisibility(View.GONE);
        } else {
            search_popup_Layout.setVisibility(View.GONE);

            try {
                chaptersgridLayout.setVisibility(View.GONE);
                versesgridLayout.setVisibility(View.GONE);

                booksgridLayout.setVisibility(View.VISIBLE);

                txt_chapter_header.setText("Bible Books");
                txt_verse_header.setText("Bible Books");
                txt_verse_header.setVisibility(View.VISIBLE);
                txt_chapter_header.setVisibility(View.GONE);
                chapter_top_arrow.setVisibility(View.GONE);
                versesgrid.removeAllViews();
                chaptersgrid.removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void closeCurrentFragment() {
        // Pops the top of the drawer fragment's back stack at once instead of scheduling it.
        mNavigationDrawerFragment.getFragmentManager().popBackStackImmediate();

    }

    /**
     * Opens the help screen for code 741. On return, when an email is stored, onActivityResult
     * refreshes the reader and reopens notes if the prompt came from them.
     */
    public void navigateToSignUpLayout() {
        Intent i = HelpScreenActivity.getIntent(this);
        i.putExtra("BUNDLE_IMAGE_NUMBER", imageNumber);
        startActivityForResult(i, 741);
        // Cycles through help images 1..5
        if (imageNumber != 5) {
            imageNumber++;
        } else {
            imageNumber = 1;
        }

    }

    /**
     * Parses a dictionary XML off the UI thread into the Greek list when the type is "Greek", and
     * into the Hebrew list for any other type. The list is assigned from the worker thread with no
     * completion step.
     */
    private class DictionaryTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            String bibleType = strings[0];
            String dicPath = strings[1];
            File file = new File(dicPath);

            StrongTextParser strongTextParser = new StrongTextParser();
            if (bibleType.equalsIgnoreCase("Greek")) {
                greekStrongNumbersList = strongTextParser.loadStrongTextList(file);
            } else {
                herbrewStrongNumbersList = strongTextParser.loadStrongTextList(file);
            }

            return null;
        }
    }

    /**
     * Reads the first last-visited row into the default position. When it names a bible file, the
     * book row whose URL contains that name sets the path, name and ID. Only until an audio bible
     * has been detected, the product type also decides audio mode and the audio start position.
     */
    public void getLastVisitedPage() {
        List<LastVisitedBookEntity> data = new LastVisitedBookDBHelper(this).read();
        if (data != null && !data.isEmpty()) {
            DEFAULT_VERSE_ID = data.get(0).Verse;
            DEFAULT_CHAPTER_ID = data.get(0).Chapter;
            DEFAULT_BOOK_ID = data.get(0).Title;
            if (!TextUtils.isEmpty(data.get(0).vXmlBookName)) {
                // LIKE with "%" on both sides matches any URL containing the stored name, and the
                // first such row is used.
                String condition = "PDFUrl LIKE '%" + data.get(0).vXmlBookName + "%'";
                List<BookEntity> data1 = new BookDBHelper(this).read(null, condition, null, null);
                if (!data1.isEmpty()) {
                    BookEntity book = data1.get(0);
                    String url = book.PDFUrl;
                    selectedBiblePath = CommonUtils.getRORBibleFilesDir(this).getAbsolutePath() + "/" + CommonUtils.getFilenameFromURL(url);
                    selectedBibleName = CommonUtils.getFilenameFromURL(url);
                    selectedBibleID = book.ProductId;

                    String condition2 = "ProductId = \"" + selectedBibleID + "\"";
                    List<BookEntity> data4 = new BookDBHelper(this).read(null, condition2, null, null);

                    if (hasAuiodBibleLoaded == false) {
                        if (!data4.isEmpty()) {
                            if (data4.get(0).ProductType.equalsIgnoreCase("Audio")) {
                                isAudioBible = true;
                                hasAuiodBibleLoaded = true;
                                audioBookLoaded = data4.get(0);
                                audioBid = DEFAULT_BOOK_ID;
                                audioCid = DEFAULT_CHAPTER_ID;
                                audioVerseId = DEFAULT_VERSE_ID;
                            } else {
                                isAudioBible = false;
                                hasAuiodBibleLoaded = false;
                            }
                        } else {
                            isAudioBible = false;
                            hasAuiodBibleLoaded = false;
                        }
                    }
                }
            }
        }
    }

    /**
     * Deletes every history row, reading and search alike, and empties the most recently created
     * adapter.
     */
    public void clearHistory(View view) {
        new HistoryDBHelper(this).delete((String) null);
        hIstoryAdapter.updateAdapter(new ArrayList<>());
    }

    /**
     * From the options pane, returns to the search pane; from the predictive range pane, returns
     * to the options pane and clears the ranges.
     */
    public void backToSearch(View view) {
        if (txt_searchBackText.getText().toString().trim().equalsIgnoreCase("Search")) {
            searchViewLayout.setVisibility(View.VISIBLE);
            searchOptionsLayout.setVisibility(View.GONE);
            ch_exactMatchSearch.setChecked(false);
            ch_anyWordSearch.setChecked(false);
            CommonUtils.showSoftKeyBoard(this, et_searchRequest);
        } else {
            txt_searchBackText.setText("Search");
            txt_searchTitle.setText("Search Option");
            predictiveSearchOptionsSelectionLayout.setVisibility(View.GONE);
            searchOptionsSelectionLayout.setVisibility(View.VISIBLE);
            clearAll();
        }
    }

    /**
     * Applies the chosen options. An active search shows its match mode, defaulting to exact
     * match; a predictive search shows the checked ranges joined with commas. Either way the
     * query, count and results are reset.
     */
    public void go(View view) {
        searchViewLayout.setVisibility(View.VISIBLE);
        searchOptionsLayout.setVisibility(View.GONE);

        if (txt_searchBackText.getText().toString().trim().equalsIgnoreCase("Search")) {
            txt_searchType.setText("Active Search Range : ");
            if (ch_exactMatchSearch.isChecked()) {
                txt_exactMatchSearch.setText("Exact Match Search");
            } else if (ch_anyWordSearch.isChecked()) {
                txt_exactMatchSearch.setText("Any Word Search");
            } else {
                txt_exactMatchSearch.setText("Exact Match Search");
            }
        } else {
            txt_searchType.setText("Predictive Search Range : ");

            StringBuilder searchCriteria = new StringBuilder();

            if (ch_oldTestament.isChecked()) {
                searchCriteria.append("Old Testament,");
            }
            if (ch_newTestament.isChecked()) {
                searchCriteria.append("New Testament,");
            }
            if (ch_law.isChecked()) {
                searchCriteria.append("Law,");
            }
            if (ch_prophet.isChecked()) {
                searchCriteria.append("Prophet,");
            }

            if (ch_wisdom.isChecked()) {
                searchCriteria.append("Wisdom,");
            }
            if (ch_gospel.isChecked()) {
                searchCriteria.append("Gospel,");
            }
            if (ch_epistles.isChecked()) {
                searchCriteria.append("Epistles,");
            }

            if (searchCriteria.length() > 0) {
                // The trailing comma is removed, so "Law,Gospel," becomes "Law,Gospel"; with
                // nothing checked the previous label stays.
                txt_exactMatchSearch.setText(searchCriteria.deleteCharAt(searchCriteria.length() - 1).toString());
            }

            ch_exactMatchSearch.setChecked(false);
            ch_anyWordSearch.setChecked(false);
        }

        CommonUtils.showSoftKeyBoard(this, et_searchRequest);
        et_searchRequest.setText("");
        count = 0;
        txt_searchCount.setText("");
        searchResultView.setVisibility(View.GONE);
    }

    /**
     * Clicking a checked exact-match option clears both modes; otherwise it selects exact match.
     * Each setChecked that changes state also fires onCheckedChanged, which saves the option
     * through setSelection.
     */
    public void exactMatchSearch(View v) {
        if (ch_exactMatchSearch.isChecked()) {
            ch_exactMatchSearch.setChecked(false);
            ch_anyWordSearch.setChecked(false);
        } else {
            ch_exactMatchSearch.setChecked(true);
            ch_anyWordSearch.setChecked(false);
        }
    }

    /**
     * The row's first child is its radio button. isAdd is false, so tapping an already checked
     * range clears all ranges without checking it again.
     */
    public void selectPredictiveSearch(View v) {
        LinearLayout ll = (LinearLayout) v;
        setSelection(ll.getChildAt(0).getId(), false);
    }

    /**
     * Listeners are detached first, because every setChecked below would otherwise fire
     * onCheckedChanged and re-enter this method, and they are reattached before returning. A match
     * mode is selected and saved. A range already checked clears every range and, with isAdd true,
     * checks only itself again; an unchecked range becomes the only checked one.
     */
    private void setSelection(int id, boolean isAdd) {
        clearSelection();
        switch (id) {
            case R.id.ch_anyWordSearch:
                ch_anyWordSearch.setChecked(true);
                ch_exactMatchSearch.setChecked(false);
                UserPreferences.getInstance(this).setSearchOption("Any Word Search");
                break;

            case R.id.ch_exactMatchSearch:
                ch_anyWordSearch.setChecked(false);
                ch_exactMatchSearch.setChecked(true);
                UserPreferences.getInstance(this).setSearchOption("Exact Match Search");
                break;

            case R.id.ch_oldTestament:
                // On the listener path the button has already turned checked when this runs, so
                // this branch leaves it as the only checked range.
                if (ch_oldTestament.isChecked()) {
                    clearAll();
                    if (isAdd) {
                        ch_oldTestament.setChecked(true);
                        setSelection();
                    }
                    return;
                } else {
                    ch_oldTestament.setChecked(true);
                    ch_newTestament.setChecked(false);
                    ch_law.setChecked(false);
                    ch_prophet.setChecked(false);
                    ch_wisdom.setChecked(false);
                    ch_gospel.setChecked(false);
                    ch_epistles.setChecked(false);
                }
                break;

            case R.id.ch_newTestament:
                if (ch_newTestament.isChecked()) {
                    clearAll();
                    if (isAdd) {
                        ch_newTestament.setChecked(true);
                        setSelection();
                    }
                    return;
                }

                ch_oldTestament.setChecked(false);
                ch_newTestament.setChecked(true);
                ch_law.setChecked(false);
                ch_prophet.setChecked(false);
                ch_wisdom.setChecked(false);
                ch_gospel.setChecked(false);
                ch_epistles.setChecked(false);
                break;

            case R.id.ch_law:
                if (ch_law.isChecked()) {
                    clearAll();
                    if (isAdd) {
                        ch_law.setChecked(true);
                        setSelection();
                    }
                    return;
                }

                ch_oldTestament.setChecked(false);
                ch_newTestament.setChecked(false);
                ch_law.setChecked(true);
                ch_prophet.setChecked(false);
                ch_wisdom.setChecked(false);
                ch_gospel.setChecked(false);
                ch_epistles.setChecked(false);
                break;

            case R.id.ch_prophet:
                if (ch_prophet.isChecked()) {
                    clearAll();
                    if (isAdd) {
                        ch_prophet.setChecked(true);
                        setSelection();
                    }
                    return;
                }

                ch_oldTestament.setChecked(false);
                ch_newTestament.setChecked(false);
                ch_law.setChecked(false);
                ch_prophet.setChecked(true);
                ch_wisdom.setChecked(false);
                ch_gospel.setChecked(false);
                ch_epistles.setChecked(false);
                break;

            case R.id.ch_wisdom:
                if (ch_wisdom.isChecked()) {
                    clearAll();
                    if (isAdd) {
                        ch_wisdom.setChecked(true);
                        setSelection();
                    }
                    return;
                }

                ch_oldTestament.setChecked(false);
                ch_newTestament.setChecked(false);
                ch_law.setChecked(false);
                ch_prophet.setChecked(false);
                ch_wisdom.setChecked(true);
                ch_gospel.setChecked(false);
                ch_epistles.setChecked(false);
                break;

            case R.id.ch_gospel:
                if (ch_gospel.isChecked()) {
                    clearAll();
                    if (isAdd) {
                        ch_gospel.setChecked(true);
                        setSelection();
                    }
                    return;
                }

                ch_oldTestament.setChecked(false);
                ch_newTestament.setChecked(false);
                ch_law.setChecked(false);
                ch_prophet.setChecked(false);
                ch_wisdom.setChecked(false);
                ch_gospel.setChecked(true);
                ch_epistles.setChecked(false);
                break;

            case R.id.ch_epistles:
                if (ch_epistles.isChecked()) {
                    clearAll();
                    if (isAdd) {
                        ch_epistles.setChecked(true);
                        setSelection();
                    }
                    return;
                }

                ch_oldTestament.setChecked(false);
                ch_newTestament.setChecked(false);
                ch_law.setChecked(false);
                ch_prophet.setChecked(false);
                ch_wisdom.setChecked(false);
                ch_gospel.setChecked(false);
                ch_epistles.setChecked(true);
                break;
        }
        setSelection();
    }

    /**
     * Detaches the listeners of all nine radio buttons; the no-argument setSelection reattaches
     * them.
     */
    private void clearSelection() {
        ch_oldTestament.setOnCheckedChangeListener(null);
        ch_newTestament.setOnCheckedChangeListener(null);
        ch_law.setOnCheckedChangeListener(null);
        ch_prophet.setOnCheckedChangeListener(null);
        ch_wisdom.setOnCheckedChangeListener(null);
        ch_gospel.setOnCheckedChangeListener(null);
        ch_epistles.setOnCheckedChangeListener(null);
        ch_exactMatchSearch.setOnCheckedChangeListener(null);
        ch_anyWordSearch.setOnCheckedChangeListener(null);
    }

    private void setSelection() {
        ch_oldTestament.setOnCheckedChangeListener(this);
        ch_newTestament.setOnCheckedChangeListener(this);
        ch_law.setOnCheckedChangeListener(this);
        ch_prophet.setOnCheckedChangeListener(this);
        ch_wisdom.setOnCheckedChangeListener(this);
        ch_gospel.setOnCheckedChangeListener(this);
        ch_epistles.setOnCheckedChangeListener(this);
        ch_exactMatchSearch.setOnCheckedChangeListener(this);
        ch_anyWordSearch.setOnCheckedChangeListener(this);
    }

    /**
     * Unchecks the seven range buttons and leaves the two match-mode buttons as they are.
     */
    private void clearAll() {
        ch_oldTestament.setChecked(false);
        ch_newTestament.setChecked(false);
        ch_law.setChecked(false);
        ch_prophet.setChecked(false);
        ch_wisdom.setChecked(false);
        ch_gospel.setChecked(false);
        ch_epistles.setChecked(false);
    }

    /**
     * Clicking a checked any-word option clears both modes; otherwise it selects any-word,
     * unchecking exact match first.
     */
    public void anyWordSearch(View v) {
        if (ch_anyWordSearch.isChecked()) {
            ch_anyWordSearch.setChecked(false);
            ch_exactMatchSearch.setChecked(false);
        } else {
            ch_exactMatchSearch.setChecked(false);
            ch_anyWordSearch.setChecked(true);
        }
    }

    /**
     * Clears the ranges and switches the options pane to the range list; the back text becomes
     * "Search Option" so backToSearch returns to the options pane.
     */
    public void showPredictiveSearchOptions(View view) {
        clearAll();
        predictiveSearchOptionsSelectionLayout.setVisibility(View.VISIBLE);
        searchOptionsSelectionLayout.setVisibility(View.GONE);
        txt_searchBackText.setText("Search Option");
        txt_searchTitle.setText("Predictive Search");
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Every change is routed with isAdd true, whether the button became checked or unchecked.
        setSelection(buttonView.getId(), true);
    }

    public String getSelectedBibleFilePath() {
        return selectedBiblePath;
    }

    public void setSelectedBibleFilePath(String selectedBibleFilePath) {
        this.selectedBiblePath = selectedBibleFilePath;
    }

    /**
     * The path is set first because every loader below builds its file paths from it. The
     * dictionaries are parsed asynchronously. Each loader catches its own errors, so a missing
     * file leaves that part empty or holding the previous bible's values.
     */
    public void initializeBibleData(String bibleFilePath) {
        setSelectedBibleFilePath(bibleFilePath);
        setBibleLayoutData();
        setGreekHerbrewXMLData();

        //Set books and chapters
        setBooksAndChaptersData();

        //Set search data
        setSearchData();

        //Save Inspiration articles data
        saveInspirationArticlesDataToDB();

        //Save Audio bible data
        saveAudioBibleDataToDB();
    }

    /**
     * Only dictionary files that exist are parsed; a bible without them keeps its current Strong's
     * lists.
     */
    private void setGreekHerbrewXMLData() {
        try {
            //Add dictionary data
            File greekDicXML = new File(CommonUtils.getRORBibleGreekDictionaryXMLPath(getSelectedBibleFilePath(), false));
            if (greekDicXML.exists()) {
                parseDictionaryStrongTextList(greekDicXML, "Greek");
            }
            File hebrewDicXML = new File(CommonUtils.getRORBibleHebrewDictionaryXMLPath(getSelectedBibleFilePath(), false));
            if (hebrewDicXML.exists()) {
                parseDictionaryStrongTextList(hebrewDicXML, "Herbrew");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseDictionaryStrongTextList(File file, String bibleType) {
        // AsyncTask.execute uses the default serial executor, so the Greek and Hebrew parses run
        // one after the other.
        new DictionaryTask().execute(new String[]{bibleType, file.getAbsolutePath()});
    }

    /**
     * Reads the articles JSON, keyed by article id with an audioURL, readURL and title for each,
     * only when the articles folder holds files. A missing field throws, and the whole batch is
     * skipped. This method deletes nothing; the bible loaders delete the old rows beforehand.
     */
    private void saveInspirationArticlesDataToDB() {
        InspArticlesDBHelper dbHelper = new InspArticlesDBHelper(HomeActivity.this);
        try {
            File insaArticlesPath = new File(CommonUtils.getRORBibleInspaArticlesPath(selectedBiblePath));
            if (insaArticlesPath.isDirectory() && insaArticlesPath.exists() && insaArticlesPath.listFiles() != null && insaArticlesPath.listFiles().length > 0) {
                CommonUtils.getRORBibleInspaArticlesDataJSONFilePath(selectedBiblePath);
                File file = new File(CommonUtils.getRORBibleInspaArticlesDataJSONFilePath(selectedBiblePath));
                if (file.exists()) {
                    String searchJsonData = CommonUtils.readFile(file);
                    JSONObject jsonObject = new JSONObject(searchJsonData);

                    JSONArray jsonArray = jsonObject.names();
                    List<InspaArticleEntity> insaArticleEntities = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        InspaArticleEntity entity = new InspaArticleEntity();
                        entity.inspa_id = jsonArray.getString(i);

                        JSONObject articleJSONObject = jsonObject.getJSONObject(entity.inspa_id);
                        entity.audioURL = articleJSONObject.getString("audioURL");
                        entity.readURL = articleJSONObject.getString("readURL");
                        entity.title = articleJSONObject.getString("title");

                        insaArticleEntities.add(entity);
                    }
                    dbHelper.bulkInsert(insaArticleEntities);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips the work when this bible's audio rows were the last ones written. Otherwise the audio
     * rows for the path are rebuilt either from the bible's own audio JSON or, when a downloaded
     * location was recorded, from the JSON at that location. The path counts as saved even when no
     * JSON file exists.
     */
    private void saveAudioBibleDataToDB() {
        Log.d("lastSave", theLastSavedAudioBible + " selected bible path " + selectedBiblePath);

        if (theLastSavedAudioBible.equalsIgnoreCase(selectedBiblePath)) {
            Log.d("theRepetition", "we have saved this before");
        } else {
            Log.d("theAudio", "we are saving our audio bbibl3 now");
            AudioBibleDBHelper dbHelper = new AudioBibleDBHelper(HomeActivity.this);
            List<ChangedAudioPathEntity> listOfPaths = new ChangedAudioPathEntityDBHelper(this).read(null, "selected_bible_path = \"" +
                    selectedBiblePath + "\"", null, null);

            if (listOfPaths.isEmpty()) {
                try {
                    Log.d("thePath for AUDIO", CommonUtils.getRORBibleAudioBibleDataJSONFilePath(selectedBiblePath));
                    theLastSavedAudioBible = selectedBiblePath;
                    File file = new File(CommonUtils.getRORBibleAudioBibleDataJSONFilePath(selectedBiblePath));
                    if (file.exists()) {
                        String audioBibleJsonData = CommonUtils.readFile(file);
                        JSONObject jsonObject = new JSONObject(audioBibleJsonData);
                        JSONObject audioJsonObject = jsonObject.getJSONObject("audioBible");
                        JSONArray jsonArray = audioJsonObject.names();
                        Log.d("selected bible", selectedBiblePath);
                        List<AudioBibleEntity> audioBibleEntities = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            AudioBibleEntity entity = new AudioBibleEntity();
                            entity.audiobibleId = jsonArray.getString(i);
                            entity.bookName = selectedBiblePath;
                            entity.audio_id = String.valueOf(i);
                            entity.audiobibleurl = audioJsonObject.getString(jsonArray.getString(i));
                            Log.d("audios", entity.audiobibleurl);
                            audioBibleEntities.add(entity);
                        }
                        // Rows for this path are deleted before insertion, so a reload replaces
                        // them rather than duplicating them.
                        dbHelper.delete("bookName = \"" + selectedBiblePath + "\"");
                        dbHelper.bulkInsert(audioBibleEntities);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                String path = listOfPaths.get(0).newJsonFilePath;
                try {
                    Log.d("thePath for AUDIO1", CommonUtils.getRORBibleAudioBibleDataJSONFilePath(path));
                    theLastSavedAudioBible = selectedBiblePath;
                    File file = new File(CommonUtils.getRORBibleAudioBibleDataJSONFilePath(path));
                    if (file.exists()) {
                        String audioBibleJsonData = CommonUtils.readFile(file);
                        JSONObject jsonObject = new JSONObject(audioBibleJsonData);
                        JSONObject audioJsonObject = jsonObject.getJSONObject("audioBible");
                        JSONArray jsonArray = audioJsonObject.names();
                        Log.d("selected bible1", selectedBiblePath);
                        List<AudioBibleEntity> audioBibleEntities = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            AudioBibleEntity entity = new AudioBibleEntity();
                            entity.audiobibleId = jsonArray.getString(i);
                            entity.bookName = selectedBiblePath;
                            entity.audio_id = String.valueOf(i);
                            // Only the third and fourth "/" segments of each stored value are
                            // kept: "a/b/c/d.mp3" gives "c/d.mp3", while "/a/b/c.mp3" gives
                            // "b/c.mp3" because the leading slash produces an empty first segment.
                            String[] bookArray = audioJsonObject.getString(jsonArray.getString(i)).split("/");
                            String newBook = bookArray[2] + "/" + bookArray[3];
                            entity.audiobibleurl = path + "/" + newBook;
                            audioBibleEntities.add(entity);
                        }
                        dbHelper.delete("bookName = \"" + selectedBiblePath + "\"");
                        dbHelper.bulkInsert(audioBibleEntities);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The first missing key throws and ends the assignments, so the arrays after it keep the
     * values of the previously loaded bible; the exception is swallowed.
     */
    private void setSearchData() {
        try {
            File file = new File(CommonUtils.getRORBibleSearchDataJSONFilePath(selectedBiblePath));
            String searchJsonData = CommonUtils.readFile(file);
            JSONObject jsonObject = new JSONObject(searchJsonData);
            booksOfTheBibleArray = convertJSONArrayToStringArray(jsonObject.getJSONArray("booksOfTheBible"));
            oldTestamentArray = convertJSONArrayToStringArray(jsonObject.getJSONArray("oldTestament"));
            newTestamentArray = convertJSONArrayToStringArray(jsonObject.getJSONArray("newTestament"));
            theLawArray = convertJSONArrayToStringArray(jsonObject.getJSONArray("theLaw"));
            theProphetArray = convertJSONArrayToStringArray(jsonObject.getJSONArray("theProphet"));
            wisdomArray = convertJSONArrayToStringArray(jsonObject.getJSONArray("wisdom"));
            gospelArray = convertJSONArrayToStringArray(jsonObject.getJSONArray("gospel"));
            epistlesArray = convertJSONArrayToStringArray(jsonObject.getJSONArray("epistles"));
        } catch (Exception e) {

        }
    }

	/**
	 * Null or empty input returns null, not an empty array, which is why searchText replaces null
	 * with an empty array. Gson reads the array's JSON text through a string collection type.
	 */
	private String[] convertJSONArrayToStringArray(JSONArray jsonArray) {
		// Convert JSONArray to String Array
		if (jsonArray != null && jsonArray.length() != 0) {
			String[] strArray = new String[jsonArray.length()];

			String jsonArrayAsString = jsonArray.toString();

			Type type = new TypeToken<Collection<String>>() {
			}.getType();

			Gson gson = new Gson();
			Collection<String> collection = gson.fromJson(jsonArrayAsString,
					type);

			strArray = collection.toArray(strArray);
			return strArray;

		}

		return null;
	}

	/**
	 * Recomputes audio mode from the selected product's type every time it is called. The picker
	 * grids are rebuilt only when both grid views exist and the book data changed since the last
	 * build, after which the change flag is cleared.
	 */
	public void initialzeGridData() {

		/** for audio bible */
		List<BookEntity> listTaskBook = null;
		BookDBHelper helper = new BookDBHelper(this);
		listTaskBook = helper.read(null, "ProductId = \"" + selectedBibleID
				+ "\"", null, null);

		if (!listTaskBook.isEmpty()) {
			if (listTaskBook.get(0).ProductType.equalsIgnoreCase("Audio")) {
				isAudioBible = true;
				audioBookLoaded = listTaskBook.get(0);
			} else {
				isAudioBible = false;
			}
		} else {
			isAudioBible = false;
		}

		if (oldTestamentLayout == null || newTestamentLayout == null
				|| !isBooksAndChapterUpdated) {
			return;
		}

		oldTestamentLayout.removeAllViews();
		newTestamentLayout.removeAllViews();

		addGridItems(oldTestamentLayout, getOldTestamentsShortNamesArray());

		addGridItems(newTestamentLayout, getNewTestamentsShortNamesArray());

		isBooksAndChapterUpdated = false;
	}


	/**
	 * Reads the bible's book data. The first entry of "Testaments" decides which one holds the Old
	 * Testament book count. The first oldCount names of "arrayBooks" are Old Testament books and
	 * the rest New Testament. Any failure while reading the file returns early and keeps the
	 * previous arrays.
	 */
	private void setBooksAndChaptersData() {

		JSONObject fileJSONObj = null;
		JSONArray testamentJSONArray = null, booksJSONArray = null;

		boolean isOldTestamentFirst = false;

		try {

			isBooksAndChapterUpdated = true;

			String fileName = CommonUtils
					.getRORBibleDataJSONFilePath(selectedBiblePath);

			File bibleDataJSONFile = new File(fileName);
			String bibleDataText = CommonUtils.readFile(bibleDataJSONFile);

			fileJSONObj = new JSONObject(bibleDataText).getJSONObject("bibleData");

			testamentJSONArray = fileJSONObj.getJSONArray("Testaments");
			booksJSONArray = fileJSONObj.getJSONArray("arrayBooks");

			dictChaptersObj = fileJSONObj.getJSONObject("dictChapters");
			dictVerseObj = fileJSONObj.getJSONObject("dictVerse");

			String testamentName = testamentJSONArray.getJSONObject(0)
					.getString("Testament Name");

			// checking which testament comes first, old or new

			isOldTestamentFirst = testamentName
					.equalsIgnoreCase("Old Testament") ? true : false;

		} catch (Exception e1) {
			// Returning here leaves isBooksAndChapterUpdated set to true, so the next grid build
			// still runs, using the previous arrays.
			return;
		}

		String oldTestamentShorNames[], newTestamentShortNames[], oldTestamentFullNames[], newTestamentFullNames[];
		int oldChapters[], newChapters[];

		int oldTestamentBooksCount = 0, newTestamentBooksCount = 0;

		if (isOldTestamentFirst) {
			try {
				// A missing or non-numeric count leaves 0, which gives empty arrays for that
				// testament.
				oldTestamentBooksCount = Integer.parseInt(testamentJSONArray
						.getJSONObject(0).getString("BooksCount"));
			} catch (Exception e) {

			}
			try {
				newTestamentBooksCount = Integer.parseInt(testamentJSONArray
						.getJSONObject(1).getString("BooksCount"));
			} catch (Exception e) {

			}
		} else {
			try {
				oldTestamentBooksCount = Integer.parseInt(testamentJSONArray
						.getJSONObject(1).getString("BooksCount"));
			} catch (Exception e) {

			}
			try {
				newTestamentBooksCount = Integer.parseInt(testamentJSONArray
						.getJSONObject(0).getString("BooksCount"));
			} catch (Exception e) {

			}
		}

		try {

			String tempFullName;

			oldTestamentShorNames = new String[oldTestamentBooksCount];
			newTestamentShortNames = new String[newTestamentBooksCount];

			oldTestamentFullNames = new String[oldTestamentBooksCount];
			newTestamentFullNames = new String[newTestamentBooksCount];

			oldChapters = new int[oldTestamentBooksCount];
			newChapters = new int[newTestamentBooksCount];

			for (int i = 0; i < oldTestamentBooksCount; i++) {
				tempFullName = booksJSONArray.getString(i);

				oldTestamentFullNames[i] = tempFullName;

				// "Philemon" is looked up and abbreviated as "Phlemon", so its short name becomes
				// "Phl" instead of the "Phi" that "Philippians" produces.
				tempFullName = (tempFullName.equalsIgnoreCase("Philemon") ? "Phlemon" : tempFullName);

				oldChapters[i] = Integer
						.parseInt(dictChaptersObj.getString(tempFullName));

				// Short names are the first three characters. When those contain a space the first
				// four are used instead, so "1 Samuel" gives "1 Sa" rather than "1 S".
				oldTestamentShorNames[i] = tempFullName.length() > 3 ? tempFullName
						.substring(0, 3) : tempFullName;
				if (oldTestamentShorNames[i].contains(" ")) { // check to handle names like 1 Chronicle / 2 Samuels etc(should display as 1Chr, 2Chr)
					oldTestamentShorNames[i] = tempFullName.length() > 3 ? tempFullName
							.substring(0, 4) : tempFullName;
				}

			}

			int j = 0;

			// New Testament books are the names after the Old Testament count; j restarts at 0 to
			// index the New Testament arrays.
			for (int i = oldTestamentBooksCount; i < booksJSONArray.length(); i++, j++) {
				tempFullName = booksJSONArray.getString(i);

				newTestamentFullNames[j] = tempFullName;
				newChapters[j] = Integer
						.parseInt(dictChaptersObj.getString(tempFullName));

				tempFullName = (tempFullName.equalsIgnoreCase("Philemon") ? "Phlemon" : tempFullName);

				newTestamentShortNames[j] = tempFullName.length() > 3 ? tempFullName
						.substring(0, 3) : tempFullName;

				if (newTestamentShortNames[j].contains(" ")) { // check to handle names like 1 Chronicle / 2 Samuels etc(should display as 1Chr, 2Chr)
					newTestamentShortNames[j] = tempFullName.length() > 3 ? tempFullName
							.substring(0, 4) : tempFullName;
				}

			}

			setOldTestamentShortNames(oldTestamentShorNames);
			setNewTestamentShortNames(newTestamentShortNames);

			setOldTestamentFullNames(oldTestamentFullNames);
			setNewTestamentFullNames(newTestamentFullNames);

			setOldTestamentsChapters(oldChapters);
			setNewTestamentsChapters(newChapters);

		} catch (Exception e) {

		}
	}

	/**
	 * Looks up the count under "Book Chapter", for example "John 3"; a missing key, or no verse
	 * data at all, returns 0.
	 */
	public int getVerseCountOfMainBible(String bookId, String chapterId) {

		int out = 0;
		String value;
		try {
			String key = bookId + " " + chapterId;
			value = dictVerseObj.getString(key);
		} catch (Exception e) {
			return out;
		}

		if (dictVerseObj != null) {
			out = Integer.parseInt(value);
		}

		return out;
	}

	/**
	 * Plain accessors for the arrays filled by setBooksAndChaptersData; each returns null until a
	 * bible's data has loaded.
	 */
	public int[] getOldTestamentsChapters() {
		return oldTestamentChapters;
	}

	private void setOldTestamentsChapters(int[] chapters) {
		oldTestamentChapters = chapters;
	}

	public int[] getNewTestamentsChapters() {
		return newTestamentChapters;
	}

	private void setNewTestamentsChapters(int[] chapters) {
		newTestamentChapters = chapters;
	}

	public String[] getOldTestamentsShortNamesArray() {
		return oldTestamentShortNames;
	}

	private void setOldTestamentShortNames(String[] shortNames) {
		oldTestamentShortNames = shortNames;
	}

	public String[] getNewTestamentsShortNamesArray() {
		return newTestamentShortNames;
	}

	private void setNewTestamentShortNames(String[] shortNames) {
		newTestamentShortNames = shortNames;
	}

	public String[] getOldTestamentsFullNamesArray() {
		return oldTestamentFullNames;
	}

	private void setOldTestamentFullNames(String[] fullNames) {
		oldTestamentFullNames = fullNames;
	}

	public String[] getNewTestamentsFullNamesArray() {
		return newTestamentFullNames;
	}

	private void setNewTestamentFullNames(String[] fullNames) {
		newTestamentFullNames = fullNames;
	}

	/**
	 * Routes child-activity results by request code. 119 and the 7454 main-window reply open a
	 * chapter; 2341 opens the free bible; 7454 with changed highlights queues a split view and a
	 * refresh for drawerClosed; 741 after sign-in refreshes and may reopen notes. Other 745 and
	 * 7454 replies open split views at once, and 745 with result 100 reopens the stored position.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK && data != null
				&& data.hasExtra("FROM_NOTES_SCRIPTURE")) {

			// Notes that asked for scripture open the store at index 4 and nothing else is
			// handled.
			mNavigationDrawerFragment.navigateToStoreFragment(4);
			return;

		} else if (resultCode == RESULT_OK
				&& requestCode == STRONG_TEXT_ACTIVITY_REQUEST_CODE
				&& data != null) {

			/** it comes after from StrongTextScreen provided we have to load chapter data */
			String bidSelected = data.getExtras().getString("bid");
			String cidSelected = data.getExtras().getString("cid");
			String idSelected = data.getExtras().getString("id");

			if (topBar.getVisibility() == View.VISIBLE
					|| topBar.getVisibility() == View.GONE) {
				topBar.setVisibility(View.VISIBLE);
			}

			showChapter(bidSelected, cidSelected, idSelected, true);

		}

		// After the tour started by freeBibleDownloadedReceiver, the free bible opens at its first
		// book, chapter 1 and verse 1.
		if (requestCode == 2341) {
			showKingsJamesVersion(getFirstBookOfMainBible(), "1", "1", false);
		}

		else if (requestCode == 7454
				&& resultCode == RESULT_OK && data != null && data.hasExtra("SHOW_POPUP_MAINWINDOW")) {

			if (data.getStringExtra("fromPopUpView") != null) {
				showChapter(data.getStringExtra("BUNDLE_BOOK_ID"),
						data.getStringExtra("BUNDLE_CHAPTER_ID"),
						data.getStringExtra("BUNDLE_VERSE_ID"),
						false);
			} else {

				String idSelected = data.getStringExtra("POPUP_REF_ID");
				String bookId = getBookId(idSelected).trim();
				// For a reference id of "1 John 2:5", getBookId gives "1 John", the last token
				// before ":" gives chapter "2", and the part after ":" gives verse "5".
				String firstPart = idSelected.split(":")[0];
				String tokens[] = firstPart.split(" ");

				String cid = tokens[tokens.length - 1].trim();

				String idWithoutChapter = idSelected.split(":")[1];
				String vid = idWithoutChapter.trim();
				showChapter(bookId, cid, vid, true);
			}

		}

		else if (requestCode == 7454 && highlightsCount != new HighlightDBHelper(HomeActivity.this).read().size()) {

			if ((resultCode == RESULT_OK
					&& requestCode == 745 || requestCode == 7454)) {

				if (data != null && data.getExtras() != null && !data.getExtras().isEmpty()) {
					// The notes or popup activity asked to be reopened, so it is started again
					// with the same extras and code, and nothing is queued.
					if (data.hasExtra("START_NOTES_ACTIVITY")) {

						Bundle extras = data.getExtras();
						Intent intent = new Intent(HomeActivity.this,
								NotesActivity.class);
						intent.putExtras(extras);
						startActivityForResult(intent, requestCode);
						return;

					} else if (data.hasExtra("START_POPUP_ACTIVITY")) {

						Bundle extras = data.getExtras();
						Intent intent = new Intent(HomeActivity.this,
								PopupActivity.class);
						intent.putExtras(extras);
						startActivityForResult(intent, requestCode);
						return;

					} else if (data.hasExtra("show_note_view")) {
						// Notes data
						showNotesInSplitView = true;
					} else {
						// for refrence references
						popupUri = data.getExtras().getString(
								"BUNDLE_REFERENCE_URI");
						popupBid = data.getExtras().getString(
								"BUNDLE_BOOK_ID");
						popupRefId = data.getExtras().getString(
								"BUNDLE_REF_ID");
						popupProductId = data.getExtras().getString(
								"BUNDLE_BIBLE_PRODUCT_ID");
						try {
							popupReferenceTitle = data
									.getExtras()
									.getString(
											"POPUP_TITLE_WITH_REFERENCE");
						} catch (Exception e) {
						}
						showReferencesInSplitView = true;
					}
				} else if (requestCode == 745) {
					showNotesInSplitView = true;
				} else if (requestCode == 7454) {
					try {
						popupUri = data.getExtras().getString("BUNDLE_REFERENCE_URI");
						popupBid = data.getExtras().getString("BUNDLE_BOOK_ID");
						popupRefId = data.getExtras().getString("BUNDLE_REF_ID");
						popupProductId = data.getExtras().getString("BUNDLE_BIBLE_PRODUCT_ID");
						try {
							popupReferenceTitle = data.getExtras().getString("POPUP_TITLE_WITH_REFERENCE");
						} catch (Exception e) {
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					showReferencesInSplitView = true;
				}
			}
			// The queued split view opens in drawerClosed after the reload that this flag
			// requests.
			refreshScreen = true;
			mNavigationDrawerFragment.closeDrawer();
		} else if (requestCode == 741
				&& !TextUtils.isEmpty(UserPreferences.getInstance(HomeActivity.this).getEmail())) {
			refreshScreen = true;
			mNavigationDrawerFragment.closeDrawer();

			// from Notes
			if (isFromNote) {
				isFromNote = false;
				// Show Notes Screen
				callNotesIntent();
			}

		} else if ((resultCode == RESULT_OK
				&& requestCode == 745 || requestCode == 7454)) {

			if (data != null && data.getExtras() != null && !data.getExtras().isEmpty()) {
				if (data.hasExtra("START_NOTES_ACTIVITY")) {
					callNotesIntent();
					return;
				} else if (data.hasExtra("START_POPUP_ACTIVITY")) {

					Bundle extras = data.getExtras();
					Intent intent = new Intent(HomeActivity.this,
							PopupActivity.class);
					intent.putExtras(extras);
					startActivityForResult(intent, requestCode);
					return;

				} else if (data.hasExtra("show_note_view")) {
					// Notes data
					showNotesInSplitView = true;
					// Unlike the highlight-change branch, the split view opens at once, because no
					// reload is pending.
					showNotesOrReferencesInSplitView();
				} else {

					try {
						if (data.getStringExtra("fromPopUpView") != null) {
							popupUri = data.getExtras().getString("BUNDLE_REFERENCE_URI");
							String referenceTitle = data.getExtras().getString("POPUP_TITLE_WITH_REFERENCE");
							String popupRefId = data.getExtras().getString("BUNDLE_REF_ID");
							String popupProductId = data.getExtras().getString("BUNDLE_BIBLE_PRODUCT_ID");
							String bookId = data.getExtras().getString("BUNDLE_BOOK_ID");
							String chapterId = data.getExtras().getString("BUNDLE_CHAPTER_ID");
							String verseId = data.getExtras().getString("BUNDLE_VERSE_ID");

							try {
								popupReferenceTitle = data.getExtras().getString("POPUP_TITLE_WITH_REFERENCE");
							} catch (Exception e) {
							}

							showReferencesInSplitView = true;

							// The values are passed in this order to the parameters of
							// showJsonReferencesInSplitView, which passes them on unchanged.
							showJsonReferencesInSplitView(referenceTitle, popupRefId, popupProductId, bookId, chapterId, verseId);

						} else {

							// for refrence references
							popupUri = data.getExtras().getString("BUNDLE_REFERENCE_URI");
							popupBid = data.getExtras().getString("BUNDLE_BOOK_ID");
							popupRefId = data.getExtras().getString("BUNDLE_REF_ID");
							popupProductId = data.getExtras().getString("BUNDLE_BIBLE_PRODUCT_ID");

							try {
								popupReferenceTitle = data.getExtras().getString("POPUP_TITLE_WITH_REFERENCE");
							} catch (Exception e) {
							}
							showReferencesInSplitView = true;
							showNotesOrReferencesInSplitView();

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (requestCode == 745) {
				showNotesInSplitView = true;
				showNotesOrReferencesInSplitView();
			} else if (requestCode == 7454) {

				try {
					popupUri = data.getExtras().getString("BUNDLE_REFERENCE_URI");
					popupBid = data.getExtras().getString("BUNDLE_BOOK_ID");
					popupRefId = data.getExtras().getString("BUNDLE_REF_ID");
					popupProductId = data.getExtras().getString("BUNDLE_BIBLE_PRODUCT_ID");
					try {
						popupReferenceTitle = data.getExtras().getString("POPUP_TITLE_WITH_REFERENCE");
					} catch (Exception e) {
					}
					showReferencesInSplitView = true;
					showNotesOrReferencesInSplitView();

				} catch (Exception e) {
				}
			}
		} else if (745 == requestCode && resultCode == 100) {
			showChapter(bidSelected, cidSelected, idSelected, true);
		}

	}

	/**
	 * Detaches the reader and later reattaches it, which rebuilds its view with the current
	 * settings, while a progress dialog shows the given text. Reattachment is scheduled twice,
	 * after 500 ms and after 900 ms; each run clears the loading flags, dismisses the dialog and
	 * commits an attach. Calls made while loading are ignored.
	 */
	public void refreshScreen(String string) {
		if (!isLoading) {
			viewPagerId++;
			try {
				if (getCurrentFragment() instanceof BibleReaderFragment) {
					final BibleReaderFragment bibleReaderFragment = (BibleReaderFragment) getCurrentFragment();
					bibleReaderFragment.addToHistory = false;
					bibleReaderFragment.leftText = "";
					isLoading = true;
					bibleReaderFragment.nextVerseData = null;
					bibleReaderFragment.showBook = true;
					bibleReaderFragment.showChapter = true;
					bibleReaderFragment.isStudentBible = getSelectedBibleID()
							.equalsIgnoreCase("15") ? true : false;
					FragmentTransaction fragmentTransaction = getSupportFragmentManager()
							.beginTransaction();
					fragmentTransaction.detach(bibleReaderFragment);
					fragmentTransaction.commitAllowingStateLoss();
					myProgressDialog = new ProgressDialog(this,
							R.style.CustomDialog);
					myProgressDialog.setMessage(string);
					myProgressDialog.show();

					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							bibleReaderFragment.isLoading = false;
							isLoading = false;
							myProgressDialog.dismiss();
							FragmentTransaction fragmentTransaction = getSupportFragmentManager()
									.beginTransaction();
							fragmentTransaction.attach(bibleReaderFragment);
							fragmentTransaction.commitAllowingStateLoss();
						}
					}, 900);

					new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							bibleReaderFragment.isLoading = false;
							isLoading = false;
							myProgressDialog.dismiss();
							FragmentTransaction fragmentTransaction = getSupportFragmentManager()
									.beginTransaction();
							fragmentTransaction.attach(bibleReaderFragment);
							fragmentTransaction.commitAllowingStateLoss();
						}
					}.sendEmptyMessageDelayed(0, 500);

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Cannot be dismissed without OK. OK reloads the selected bible only while the reader is
	 * visible; otherwise isProductUpdate stays true and drawerClosed performs the reload later.
	 */
	private void showProductUpdateAlert() {

		AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
		builder.setCancelable(false);
		builder.setTitle(getString(R.string.app_name));
		builder.setIcon(R.mipmap.ic_launcher);

		builder.setMessage(getString(R.string.mes_product_update_completed));

		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				try {
					if (getCurrentFragment() != null) {
						if (!getCurrentFragment().isSameFragment(
								BibleReaderFragment.class)) {
							return;
						}

						isProductUpdate = false;
						if (getSelectedBibleFilePath().equalsIgnoreCase(CommonUtils.getRORFreeBibleDirPath(HomeActivity.this))) {
							showKingsJamesVersion(null, null, null, false);
						} else {
							showPaidBible(getSelectedBibleFilePath(), getSelectedBibleName(), getSelectedBibleID(), null, null, null, false);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}


	/**
	 * Reads the "BibleSubmenuItems" array of the given bible directory's submenu file and maps it
	 * with Gson. A JSONException returns the empty list.
	 */
	public ArrayList<BibleSubMenuPOJO> setSubMenu(String pathOfCurrentRORBible) {

		ArrayList<BibleSubMenuPOJO> subMenuList = new ArrayList<>();

		try {
			String subMenuItemsJsonPath = CommonUtils
					.getRORBibleSubMenu(pathOfCurrentRORBible);
			File subMenuJSONFile = new File(subMenuItemsJsonPath);
			String bibleSubMenuItemsText = CommonUtils
					.readFile(subMenuJSONFile);

			JSONObject fileJSONObj = new JSONObject(bibleSubMenuItemsText);
			String subItemsJsonObjStr = fileJSONObj.getJSONArray(
					"BibleSubmenuItems").toString();

			Type type = new TypeToken<Collection<BibleSubMenuPOJO>>() {
			}.getType();
			Gson gson = new Gson();
			Collection<BibleSubMenuPOJO> collection = gson.fromJson(
					subItemsJsonObjStr, type);
			subMenuList = new ArrayList<>(collection);


		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		return subMenuList;
	}

	/**
	 * Loads the font file "<name>.ttf" from the layout's fonts folder; on failure the text view
	 * keeps its current typeface.
	 */
	public void setFontFromBibleLayout(TextView textField, String bibleLayout, String fontName) {
		try {
			String fontPath = CommonUtils.getRORBibleLayoutFontsPath(bibleLayout);
			String fontNameWithExt = fontName + ".ttf";
			Typeface myTypeFace = Typeface.createFromFile(new File(fontPath, fontNameWithExt));
			textField.setTypeface(myTypeFace);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each of these image lookups returns the path only when the file exists in the layout's
	 * general images folder, and null otherwise.
	 */
	public String getHeaderImagePath(String bibleLayout) {
		try {
			String headerPath = CommonUtils.getRORBibleGeneralImagesPath(bibleLayout) + "/header.png";
			if (new File(headerPath).exists()) {
				return headerPath;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public String getBookImagePath(String bibleLayout) {
		try {
			String headerPath = CommonUtils.getRORBibleGeneralImagesPath(bibleLayout) + "/book_image.png";
			if (new File(headerPath).exists()) {
				return headerPath;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public String getChapterImagePath(String bibleLayout) {
		try {
			String headerPath = CommonUtils.getRORBibleGeneralImagesPath(bibleLayout) + "/hdrchpt.png";
			if (new File(headerPath).exists()) {
				return headerPath;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public String getInspaAudioPlayPath(String bibleLayout) {
		try {
			String headerPath = CommonUtils.getRORBibleGeneralImagesPath(bibleLayout) + "/ic_audio.png";
			if (new File(headerPath).exists()) {
				return headerPath;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public String getInspaAudioReadPath(String bibleLayout) {
		try {
			String headerPath = CommonUtils.getRORBibleGeneralImagesPath(bibleLayout) + "/ic_read.png";
			if (new File(headerPath).exists()) {
				return headerPath;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

    /**
     * Searches the Old Testament names first, then the New. A name in neither list makes the index
     * -1, the array access throws, and 0 is returned.
     */
    public int getChaptersCountOfMainBible(String name) {
        try {
            String[] arr_books = getOldTestamentsFullNamesArray();
            List<String> list = new ArrayList<>(Arrays.asList(arr_books));
            int position = list.indexOf(String.valueOf(name));
            if (position < 0) {
                arr_books = getNewTestamentsFullNamesArray();
                list = new ArrayList<>(Arrays.asList(arr_books));
                position = list.indexOf(String.valueOf(name));

                return getNewTestamentsChapters()[position];
            } else {
                return getOldTestamentsChapters()[position];
            }

        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns the next book in the same testament; after the last Old Testament book it returns
     * the first New Testament book. The last New Testament book or an unknown name gives "", which
     * isLastVerse uses to spot the final book.
     */
    public String getNextBookOfMainBible(String name) {
        try {
            String[] arr_books = getOldTestamentsFullNamesArray();

            List<String> list = new ArrayList<>(Arrays.asList(arr_books));
            int position = list.indexOf(String.valueOf(name));
            if (position < 0) {
                arr_books = getNewTestamentsFullNamesArray();
                list = new ArrayList<>(Arrays.asList(arr_books));
                position = list.indexOf(String.valueOf(name));
                if ((position >= 0) && ((position + 1) < (list.size()))) {
                    return arr_books[position + 1];
                }
            } else if ((position >= 0) && ((position + 1) < (list.size()))) {
                return arr_books[position + 1];
            } else {
                return getNewTestamentsFullNamesArray()[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns "" when no book data has loaded, because the null array throws and the exception is
     * caught.
     */
    public String getFirstBookOfMainBible() {
        try {
            String[] arr_books = getOldTestamentsFullNamesArray();
            return arr_books[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * The first New Testament book steps back to the last Old Testament book. The first Old
     * Testament book or an unknown name gives "".
     */
    public String getPreviousBookOfMainBible(String name) {
        try {
            String[] oldBooks = getOldTestamentsFullNamesArray();
            List<String> list = new ArrayList<>(Arrays.asList(oldBooks));
            int position = list.indexOf(String.valueOf(name));
            if (position < 0) {
                String[] arr_books = getNewTestamentsFullNamesArray();
                list = new ArrayList<>(Arrays.asList(arr_books));
                position = list.indexOf(String.valueOf(name));
                if (position == 0) {
                    return oldBooks[oldBooks.length - 1];
                } else if (position > 0) {
                    return arr_books[position - 1];
                }
            } else if (position > 0) {
                return oldBooks[position - 1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Steps back one verse. A null verse starts from the chapter's last verse, so the result is
     * the verse before it. For John 3:1 the result is John 2 and that chapter's last verse. For
     * the first verse of the first book the previous book is "", both counts are 0, and the result
     * becomes ["", "1", "1"].
     */
    public ArrayList<String> getPreviousVerseDetailsMainBible(String bookName, String chapter, String verse) {

        ArrayList<String> list = new ArrayList<>();

        int versCount = getVerseCountOfMainBible(bookName, chapter);
        if (verse != null) {
            versCount = Integer.parseInt(verse);
        }

        if ((versCount - 1) > 0) {
            verse = String.valueOf(versCount - 1);
        } else if ((Integer.parseInt(chapter) - 1) > 0) {
            chapter = String.valueOf(Integer.parseInt(chapter) - 1);
            verse = String.valueOf(getVerseCountOfMainBible(bookName, chapter));
        } else {
            bookName = getPreviousBookOfMainBible(bookName);
            chapter = String.valueOf(getChaptersCountOfMainBible(bookName));
            verse = String.valueOf(getVerseCountOfMainBible(bookName, chapter));
        }

        list.add(bookName);

        if (chapter.equalsIgnoreCase("0")) {
            chapter = "1";
        }
        list.add(chapter);

        if (verse.equalsIgnoreCase("0")) {
            verse = "1";
        }
        list.add(verse);

        return list;
    }

    /**
     * Steps back total verses across chapters and books. With John 3:5, total 10 and 25 verses in
     * John 2, the result is John 2:20. Running past the first book resets to its 1:1. A verse
     * equal to total skips the loop and returns the position unchanged.
     */
    public ArrayList<String> getPreviousRootVerseDetailsMainBible(String bookName, String chapter, String verse, int total) {

        ArrayList<String> list = new ArrayList<>();

        int versCount = TextUtils.isEmpty(verse) ? getVerseCountOfMainBible(bookName, chapter) : Integer.parseInt(verse);

        if (versCount > total) {
            verse = String.valueOf(versCount - total);
        } else {

            int remaining = versCount;

            while (remaining < total) {

                if ((Integer.parseInt(chapter) - 1) > 0) {
                    chapter = String.valueOf(Integer.parseInt(chapter) - 1);
                    versCount = getVerseCountOfMainBible(bookName, chapter);
                } else {

                    bookName = getPreviousBookOfMainBible(bookName);
                    chapter = String.valueOf(getChaptersCountOfMainBible(bookName));
                    versCount = getVerseCountOfMainBible(bookName, chapter);
                }

                if (versCount == 0) {
                    bookName = getFirstBookOfMainBible();
                    chapter = "1";
                    verse = "1";
                    remaining = total;
                } else if ((total - remaining) > versCount) {
                    remaining += versCount;
                    verse = String.valueOf(versCount);
                } else {
                    verse = String.valueOf(versCount - (total - remaining));
                    remaining = total;
                }
            }
        }

        list.add(bookName);

        if (chapter.equalsIgnoreCase("0")) {
            chapter = "1";
        }

        list.add(chapter);

        if (verse.equalsIgnoreCase("0")) {
            verse = "1";
        }

        list.add(verse);

        return list;
    }

    /**
     * Opens a verse from a bible's HTML files in the reference popup: "John 3:16" gives the file
     * "JohnBookxmltrans.htm" with the anchor "#John 3:16". The highlight count is taken first so
     * the 7454 result can tell whether highlights changed.
     */
    public void showBiblePlainHTMLView(String selectedSubtitle, BookEntity book) {

        String bookName = getBookId(selectedSubtitle);
        String splitValue = "mp://app_action?sel=dTW:&vD=" + bookName + "Bookxmltrans.htm#";
        String filePaths = CommonUtils.getRORBibleHTMLFilesPath(CommonUtils.getBibleBookFilePath(this, book.ProductId)) + "/" + bookName + "Bookxmltrans.htm#" + selectedSubtitle;

        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_REFERENCE_URI", filePaths);
        bundle.putString("BUNDLE_BOOK_ID", bookName);
        bundle.putString("BUNDLE_REF_ID", selectedSubtitle);
        bundle.putString("POPUP_TITLE_WITH_REFERENCE", selectedSubtitle);
        bundle.putBoolean("SHOW_STATIC_BIBLE", true);


        Intent intent = new Intent(this, PopupActivity.class);
        bundle.putString("BUNDLE_BIBLE_PRODUCT_ID", book.ProductId);
        intent.putExtras(bundle);

        HighlightDBHelper highlightDBHelper = new HighlightDBHelper(this);
        highlightsCount = highlightDBHelper.read().size();
        showReferencePopupView(intent, 7454);
    }

    /**
     * Resource books read their HTML from the free bible directory; other books read from their
     * own downloaded directory.
     */
    public void showStrongBibleTextPopup(String strongText, String selectedSubtitle, BookEntity
            book, HerbrewSettingsPOJO herbrewSettings, GreekSettingsPOJO greekSettings,
                                         String dictionaryFIlePath) {

        String bookName = getBookId(selectedSubtitle);
        String splitValue = "mp://app_action?sel=dTW:&vD=" + bookName + "Bookxmltrans.htm#";
        boolean isResource = book.isResource();
        String filePaths = (isResource ? CommonUtils.getRORBibleHTMLFilesPath(CommonUtils.getRORFreeBibleDirPath(this)) :
                CommonUtils.getRORBibleHTMLFilesPath(CommonUtils.getBibleBookFilePath(this, book.ProductId))) + "/" +
                bookName + "Bookxmltrans.htm#" + selectedSubtitle;
        Intent intent = new Intent(this, StrongBibleTextPopupActivity.class);

        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_RESOURCE", isResource);
        bundle.putString("BUNDLE_REFERENCE_URI", filePaths);
        bundle.putString("BUNDLE_BOOK_ID", bookName);
        bundle.putString("BUNDLE_REF_ID", selectedSubtitle);
        bundle.putString("POPUP_TITLE_WITH_REFERENCE", selectedSubtitle);
        bundle.putString("BUNDLE_BIBLE_PRODUCT_ID", book.ProductId);
        bundle.putString("BUNDLE_STRONG_TEXT", strongText);
        bundle.putSerializable("BUNDLE_HERBREW_SETTINGS", herbrewSettings);
        bundle.putSerializable("BUNDLE_GREEK_SETTINGS", greekSettings);
        bundle.putString("BUNDLE_SELECTED_DICTIONARY_FILE_PATH", dictionaryFIlePath);

        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * Uses the same title rule as addToBookMark, the text after the en dash, and checks it against
     * the selected bible's bookmarks; any error gives false.
     */
    public boolean isBookMarked() {
        try {
            String[] subTitles = txt_chapter_verse.getText().toString().split("[\u2013]");
            String title;
            if (subTitles.length > 1) {
                title = subTitles[1].trim();
            } else {
                title = subTitles[0].trim();
            }

            String where = "BookMarkTitle=\""
                    + title
                    + "\" AND iBookId = \"" + getSelectedBibleID() + "\"";

            BookmarkDBHelper dbHelper = new BookmarkDBHelper(this);

            List<BookmarkEntity> bookmarkList = dbHelper.read(null, where, null, null);

            if (bookmarkList != null && !bookmarkList.isEmpty()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True only for the last verse of the last chapter of a book that has no next book, which
     * means the final New Testament book.
     */
    public boolean isLastVerse(String bookName, String chapter, String verseNo) {
        try {
            if (TextUtils.isEmpty(getNextBookOfMainBible(bookName))) {
                if (chapter.equalsIgnoreCase(String.valueOf(getChaptersCountOfMainBible(bookName)))) {
                    if (verseNo.equalsIgnoreCase(String.valueOf(getVerseCountOfMainBible(bookName, chapter)))) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * True only for verse 1 of chapter 1 of the first Old Testament book; with no book data it is
     * always false.
     */
    public boolean isFirstVerse(String bookName, String chapter, String verseNo) {
        try {
            String firstBook = getFirstBookOfMainBible();
            if (!TextUtils.isEmpty(firstBook)) {
                if (firstBook.equalsIgnoreCase(bookName)) {
                    if (chapter.equalsIgnoreCase("1") && verseNo.equalsIgnoreCase("1")) {
                        return true;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Only one listener is held: a new request replaces any listener still waiting for a result.
     */
    public void requestPermission(String[] permission, OnPermissionGrantListener permissionGrantListener) {
        this.permissionGrantListener = permissionGrantListener;
        ActivityCompat.requestPermissions(this, permission,
                1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                // Only the first permission's result decides the answer, and the listener is
                // cleared after one call so it is never called twice.
                boolean isGranted = (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
                if (permissionGrantListener != null) {
                    permissionGrantListener.onPermissionGranted(isGranted);
                }
                permissionGrantListener = null;
                return;
            }
        }
    }

    /**
     * A deep link is any intent whose data string starts with the app's deep_link_schema resource;
     * intents without data give false.
     */
    public boolean hasDeepLink(Intent intent) {
        try {
            if (intent != null && intent.getData() != null) {
                String str = intent.getData().toString();
                if (str.startsWith(getResources().getString(R.string.deep_link_schema))) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void launchProductDetail(String sku) {
        Bundle bundle = new Bundle();
        bundle.putString(StoreProductDetailActivity.KEY_PRODUCT_SKU, sku);
        Intent intent = new Intent(HomeActivity.this, StoreProductDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Wires the multi-select action bar. Every action requires sign-in: without a stored email the
     * bar closes and the sign-up flow opens. Every action except highlight closes the bar after
     * running.
     */
    private void setUtilityViews() {
        utilityPopup = findViewById(R.id.utilityPopupHeaderLayout);
        ((TextView) utilityPopup.findViewById(R.id.txt_dismiss)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Raleway/Raleway-Bold_0.ttf"));
        utilityPopup.findViewById(R.id.txt_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideUtilityPopup();
            }
        });

        utilityPopup.findViewById(R.id.img_aircommand_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = UserPreferences.getInstance(HomeActivity.this).getEmail();
                if (TextUtils.isEmpty(email)) {
                    CommonUtils.showUtilitiesAlert(HomeActivity.this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            hideUtilityPopup();
                            dialogInterface.dismiss();
                            HomeActivity.this.navigateToSignUpLayout();
                        }
                    });
                } else {
                    copyVerses();
                    hideUtilityPopup();
                }


            }
        });
        utilityPopup.findViewById(R.id.img_aircommand_note).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = UserPreferences.getInstance(HomeActivity.this).getEmail();
                if (TextUtils.isEmpty(email)) {
                    CommonUtils.showUtilitiesAlert(HomeActivity.this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            hideUtilityPopup();
                            dialogInterface.dismiss();
                            HomeActivity.this.navigateToSignUpLayout();
                        }
                    });
                } else {
                    HomeActivity.this.shareNotes();
                    hideUtilityPopup();
                }
            }
        });

        utilityPopup.findViewById(R.id.img_aircommand_bookmark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = UserPreferences.getInstance(HomeActivity.this).getEmail();
                if (TextUtils.isEmpty(email)) {
                    CommonUtils.showUtilitiesAlert(HomeActivity.this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            hideUtilityPopup();
                            dialogInterface.dismiss();
                            HomeActivity.this.navigateToSignUpLayout();
                        }
                    });
                } else {
                    HomeActivity.this.bookMarkMultipleVerses();
                    hideUtilityPopup();
                }
            }
        });

        utilityPopup.findViewById(R.id.img_aircommand_highlight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = UserPreferences.getInstance(HomeActivity.this).getEmail();
                if (TextUtils.isEmpty(email)) {
                    CommonUtils.showUtilitiesAlert(HomeActivity.this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            hideUtilityPopup();
                            dialogInterface.dismiss();
                            HomeActivity.this.navigateToSignUpLayout();
                        }
                    });
                } else {
                    HomeActivity.this.highlightMultipleVerses();
                }
            }
        });

        utilityPopup.findViewById(R.id.img_aircommand_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = UserPreferences.getInstance(HomeActivity.this).getEmail();
                if (TextUtils.isEmpty(email)) {
                    CommonUtils.showUtilitiesAlert(HomeActivity.this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            hideUtilityPopup();
                            dialogInterface.dismiss();
                            HomeActivity.this.navigateToSignUpLayout();
                        }
                    });
                } else {
                    HomeActivity.this.shareVerses();
                    hideUtilityPopup();
                }
            }
        });

        utilityPopup.findViewById(R.id.img_aircommand_relatedpost).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = UserPreferences.getInstance(HomeActivity.this).getEmail();
                if (TextUtils.isEmpty(email)) {
                    CommonUtils.showUtilitiesAlert(HomeActivity.this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            hideUtilityPopup();
                            dialogInterface.dismiss();
                            HomeActivity.this.navigateToSignUpLayout();
                        }
                    });
                } else {
                    HomeActivity.this.moveToSelectedVerse();
                    hideUtilityPopup();
                }
            }
        });

        biblePageHeaderLayout = findViewById(R.id.biblePageHeaderLayout);

    }

    /**
     * Each of these forwards to the current fragment cast to BibleReaderFragment, so it must only
     * be called while that fragment is in the container.
     */
    public void copyVerses() {
        ((BibleReaderFragment) getCurrentFragment()).copyVerses();
    }

    public void shareNotes() {
        ((BibleReaderFragment) getCurrentFragment()).shareNotes();
    }

    public void bookMarkMultipleVerses() {
        ((BibleReaderFragment) getCurrentFragment()).bookMarkMultipleVerses();
    }

    public void highlightMultipleVerses() {
        ((BibleReaderFragment) getCurrentFragment()).highlightMultipleVerses();
    }

    public void shareVerses() {
        ((BibleReaderFragment) getCurrentFragment()).shareVerses();
    }

    public void moveToSelectedVerse() {
        ((BibleReaderFragment) getCurrentFragment()).moveToSelectedVerse();
    }

    /**
     * Swaps the page header for the action bar and hides the reader's chapter image;
     * hideUtilityPopup reverses this and clears the reader's selection ticks.
     */
    public void showUtilityPopup() {
        utilityPopup.setVisibility(View.VISIBLE);
        biblePageHeaderLayout.setVisibility(View.GONE);
        ((BibleReaderFragment) getCurrentFragment()).hideChapterImage();
    }

    public void hideUtilityPopup() {
        utilityPopup.setVisibility(View.GONE);
        biblePageHeaderLayout.setVisibility(View.VISIBLE);
        ((BibleReaderFragment) getCurrentFragment()).hideTickMarks();
    }

    /**
     * Runs only for a signed-in user whose first cloud sync is not done: one sync is queued now,
     * and the periodic schedule is set up.
     */
    public void performCloudSync() {
        UserPreferences prefs = UserPreferences.getInstance(this);
        if (!TextUtils.isEmpty(prefs.getUserId()) && !prefs.firstTimeCloudSyncDone()) {
            OneTimeWorkRequest oneTimeRequest = OneTimeWorkRequest.from(CloudSyncWorker.class);
            WorkManager
                    .getInstance()
                    .enqueue(oneTimeRequest);
            setPeriodicCloudSync();
        }
    }

    /**
     * Syncs every 8 hours while a network is connected, retrying with a linear 10-second backoff.
     * KEEP leaves an existing schedule under the same name in place, so later calls do not restart
     * its timer.
     */
    private void setPeriodicCloudSync() {
        WorkManager workManager = WorkManager.getInstance();
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        PeriodicWorkRequest periodicWorkRequest =
                new PeriodicWorkRequest.Builder(CloudSyncWorker.class, 8, TimeUnit.HOURS)
                        .setConstraints(constraints)
                        .setBackoffCriteria(BackoffPolicy.LINEAR, 10000, TimeUnit.MILLISECONDS)
                        .build();

        workManager.enqueueUniquePeriodicWork("cloud_sync_worker", ExistingPeriodicWorkPolicy.KEEP, periodicWorkRequest);
    }

    public void handleAudioBibleClick() {
    }

    /**
     * Runs searchText off the UI thread; shouldSave decides whether the search is written to
     * history.
     */
    private class SearchTask extends AsyncTask<String, String, String> {

        boolean shouldSave = false;


        public SearchTask(boolean shouldSave) {
            this.shouldSave = shouldSave;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String query = params[0];
            String fullName = params[1];

            return searchText(query, fullName, shouldSave);
        }

        @Override
        protected void onPostExecute(final String text) {
            super.onPostExecute(text);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {

                        txt_searchCount.setText(String.valueOf(count));
                        // The page is Base64-encoded because WebView.loadData otherwise treats "#"
                        // and "%" in the HTML as URL syntax, which would cut or garble the
                        // results.
                        String encode = Base64.encodeToString(text.getBytes(), Base64.NO_PADDING);
                        searchResultView.loadData(encode, "text/html", "base64");
                        txt_searchingText.setVisibility(View.GONE);
                        searchResultView.setVisibility(View.VISIBLE);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

}
