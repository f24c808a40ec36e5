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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quarovan.rorbibleipadadhoc.DictionaryReaderFragment;
import com.quarovan.rorbibleipadadhoc.StrongTextPopupActivity;
import com.quarovan.rorbibleipadadhoc.database.entities.DownloadStatusEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.DownloadStatusDBHelper;
import com.quarovan.rorbibleipadadhoc.model.BibleSubMenuPOJO;
import com.quarovan.rorbibleipadadhoc.model.SignInPOJO;
import com.quarovan.rorbibleipadadhoc.service.UDIDService;
import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;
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
import java.io.File;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import java.util.Iterator;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import com.quarovan.rorbibleipadadhoc.AudioZipDownloadService;
import com.quarovan.rorbibleipadadhoc.FileUtils;
import com.quarovan.rorbibleipadadhoc.database.entities.AudioBibleEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.ChangedAudioPathEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.AudioBibleDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.ChangedAudioPathEntityDBHelper;
import com.quarovan.rorbibleipadadhoc.model.GetAudioBibleModel;
import com.quarovan.rorbibleipadadhoc.service.PurchaseRestoreService;
import com.quarovan.rorbibleipadadhoc.util.DialogUtils;
import org.json.JSONArray;
import com.quarovan.rorbibleipadadhoc.analytics.EventType;
import com.quarovan.rorbibleipadadhoc.model.bible.BibleBundle;
import com.quarovan.rorbibleipadadhoc.service.ktx.JsonReferenceOpeningService;
import com.quarovan.rorbibleipadadhoc.service.ktx.ReferenceOpeningManager;
import com.quarovan.rorbibleipadadhoc.views.BookGrid;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.quarovan.rorbibleipadadhoc.BookmarkPopupActivity;
import com.quarovan.rorbibleipadadhoc.HelpScreenActivity;
import com.quarovan.rorbibleipadadhoc.PulpitFragment;
import com.quarovan.rorbibleipadadhoc.database.entities.BookmarkEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.LastVisitedBookEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookmarkDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.LastVisitedBookDBHelper;
import com.quarovan.rorbibleipadadhoc.note.AddNoteActivity;
import com.google.gson.reflect.TypeToken;
import com.quarovan.rorbibleipadadhoc.database.entities.InspaArticleEntity;
import com.quarovan.rorbibleipadadhoc.parser.StrongTextParser;
import java.lang.reflect.Type;
import java.util.Collection;
import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import com.quarovan.rorbibleipadadhoc.NotesActivity;
import com.quarovan.rorbibleipadadhoc.PopupActivity;
import com.quarovan.rorbibleipadadhoc.database.helpers.HighlightDBHelper;
import org.json.JSONException;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import com.quarovan.rorbibleipadadhoc.StoreProductDetailActivity;
import com.quarovan.rorbibleipadadhoc.StrongBibleTextPopupActivity;
import com.quarovan.rorbibleipadadhoc.model.GreekSettingsPOJO;
import com.quarovan.rorbibleipadadhoc.model.HerbrewSettingsPOJO;

/**
 * Bible home activity: audio Bible loading and downloading, search and orientation handling.
 */
public class StudyPlannerBibleHome extends FragmentActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Has the same value as the literal request code 741 that navigateToSignUpLayout starts
     * HelpScreenActivity with. onActivityResult tests that literal, so the two must stay equal.
     */
    public static final int HELP_SCREEN = 741;
    public static final String SHOW_STATIC_BIBLE = "SHOW_STATIC_BIBLE";
    public static final int TIMEOUT = 2500;
    /**
     * Request code for the tour screen started by freeBibleDownloadedReceiver. onActivityResult
     * tests the literal 2341 and reopens the free Bible at its first book, chapter 1, verse 1,
     * whatever result the tour returns.
     */
    private static final int LOAD_FREE_BIBLE = 2341;
    /**
     * Request code passed when StrongTextPopupActivity is started from showStrongTextPopupView or
     * showDictionaryTextPopupView. A RESULT_OK reply carrying "bid", "cid" and "id" extras makes
     * onActivityResult jump to that verse.
     */
    public static int STRONG_TEXT_ACTIVITY_REQUEST_CODE = 119;
    /**
     * Equal to the literal 1 that requestPermission sends and that onRequestPermissionsResult
     * matches in its switch.
     */
    private static final int PERMISSION_CODE = 1;
    /**
     * Fragment managing the behaviors, interactions and presentation of the
     * navigation drawer.
     */
    public NavigationDrawerFragment mNavigationDrawerFragment;
    /**
     * Remembered by showPage, so the current ChapterViewFragment's book path, title and product id
     * stay readable from this activity.
     */
    public String chapterBookPath, chapterBookTitle, chapterBookId;
    /**
     * Remembered by showPdfFragment for the PDFViewFragment it shows or updates.
     */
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
    /**
     * Root folder of the Bible in use. While it is empty, onStart, drawerClosed and
     * onNavigationDrawerItemSelected load the free Bible instead, and every data loader builds its
     * file paths from this value.
     */
    public String selectedBiblePath;
    public TextView txtBack, txt_chapter_verse;
    public View topBar;
    public ImageView img_home_drawer;
    /**
     * Simple class name of the fragment most recently chosen by showChapter, showPage or
     * showPdfFragment.
     */
    public String lastLoadedFragment;
    /**
     * Study-plan title taken from the "plannerTitle" extra in onCreate.
     */
    public String planTitle;
    /**
     * "OT" or "NT", set from the "type" extra. onBackPressed uses it so that Back from the NT
     * passage first returns to the OT passage.
     */
    public String testamentType;
    /**
     * Three entries in the order book, chapter, first verse, as returned by getBiblePassages for
     * the "otVerse" extra; newTestanentPassage holds the same for "ntVerse".
     */
    public String oldTestanentPassage[];
    public String newTestanentPassage[];
    /**
     * Latest intent delivered to onNewIntent. The splash handlers check it for a deep link in
     * place of getIntent(), because getIntent() still returns the launch intent.
     */
    private Intent deepLinkingIntent;
    /**
     * Deep link parsed in onCreate. While it is set, getLastVisitedPage is skipped so the link's
     * position wins. onStart acts on it once and then sets it back to null.
     */
    private DeepLinkPOJO deepLinkPOJO;
    /**
     * True when the selected Bible's ProductType is "Audio". initialzeGridData and
     * getLastVisitedPage set it. A verse tap then also restarts audio at that verse.
     */
    public boolean isAudioBible;
    /**
     * audioBid, audioCid and audioVerseId hold the book, chapter and verse the audio Bible should
     * start from. The id/bid/cidSelected trio feeds the showChapter call when a 745 result returns
     * code 100.
     */
    public String audioCid, audioBid, idSelected, bidSelected, cidSelected, audioVerseId;
    /**
     * Book entity whose audio is being streamed or played. Verse taps pass it back into
     * loadBibleWithAudio.
     */
    public BookEntity audioBookLoaded;
    public boolean doNotsaveAudioToDb;
    /**
     * Start position used when a Bible opens without history. getLastVisitedPage overwrites these
     * fields, and an empty book id is replaced by getFirstBookOfMainBible before use.
     */
    public String DEFAULT_BOOK_ID = "";
    public String DEFAULT_CHAPTER_ID = "1";
    public String DEFAULT_VERSE_ID = "1";
    public String DEFAULT_BOTTOM_BOOK_ID = "";
    public String DEFAULT_BOTTOM_CHAPTER_ID = "1";
    public String DEFAULT_BOTTOM_VERSE_ID = "1";
    /**
     * Help image index handed to HelpScreenActivity; it moves through 1 to 5 on each sign-up
     * prompt.
     */
    public int imageNumber = 1;
    /**
     * Progress flags for the study plan. otRead and ntRead come from the "type" extra or from
     * stepping back, articleRead from the "articleRead" extra. onBackPressed turns them into
     * result extras.
     */
    public boolean otRead = false;
    public boolean ntRead = false;
    public boolean articleRead = false;
    public BibleLayoutPOJO bibleLayoutPOJO;
    /**
     * Last touch position in window coordinates, written by dispatchTouchEvent before any view
     * sees the event, for code that places popups near the finger.
     */
    public int touchX, touchY;
    /**
     * When true, the next drawerClosed reloads the reader fragment through refreshScreen and then
     * clears the flag.
     */
    public boolean refreshScreen = false;
    /**
     * Static copies written by setSelectedBibleID and setSelectedSplitViewBibleID, so the ids can
     * be read without a reference to this activity.
     */
    public static String SELECTED_ID, SELECTED_SPLIT_VIEW_ID;
    /**
     * Set to true in onStop and back to false in onStart.
     */
    static public boolean isAppInBackground = false;
    /**
     * Density bucket name, such as "xhdpi", computed by getDensity.
     */
    public static String DENSITY;
    /**
     * Once set to true, getLastVisitedPage stops re-detecting whether the last visited Bible is an
     * audio product.
     */
    public boolean hasAuiodBibleLoaded = false;
    /**
     * Bible path whose audio rows were last written. saveAudioBibleDataToDB returns early when the
     * path matches, so reopening the same Bible does not rebuild its rows.
     */
    public String theLastSavedAudioBible = "";
    /**
     * When true, a tapped search-result link opens inside the current BibleReaderFragment instead
     * of calling this activity's showChapter.
     */
    public boolean isSearchfromSplitView = false;
    /**
     * Re-entry guard for refreshScreen. It stays true from the fragment detach until one of the
     * delayed reattach callbacks runs.
     */
    boolean isLoading = false;
    /**
     * Counter raised by showChapter, showDictionary and refreshScreen, starting from 585, so each
     * reload gets a new number.
     */
    public int viewPagerId = 585;
    /**
     * Records whether the user picked the HD archive (true) or the SD archive (false) in
     * startDownloadService's dialog.
     */
    boolean isHighquality = false;
    /**
     * Number of matches counted by searchText on the background thread; onPostExecute shows it on
     * the main thread.
     */
    private int count = 0;
    /**
     * True while the pulpit side panel is requested. onSaveInstanceState stores it so onCreate can
     * show the panel again after a rotation.
     */
    boolean showPulpit = false;
    public boolean isFromNote = false;
    /**
     * Filled on a background thread by DictionaryTask from the Hebrew and Greek dictionary XML
     * files, so the lists may still be empty just after initializeBibleData returns.
     */
    public ArrayList<String> herbrewStrongNumbersList = new ArrayList<>();
    public ArrayList<String> greekStrongNumbersList = new ArrayList<>();
    /**
     * Set when book data has been reloaded. initialzeGridData rebuilds the book tiles only while
     * it is true, then clears it.
     */
    private boolean isBooksAndChapterUpdated = false;
    /**
     * Highlight row count taken before a reference popup opens. onActivityResult compares it with
     * the current count to choose how to handle request 7454.
     */
    public int highlightsCount = 0;
    private final String BIBLE_REFRESH_TEXT = "Reloading Bible ...";
    /**
     * Pending split-view requests set by activity results. showNotesOrReferencesInSplitView
     * consumes them, with references taking priority.
     */
    private boolean showNotesInSplitView = false;
    private boolean showReferencesInSplitView = false;

    private AnalyticsManager analyticsmanager;
    private GoogleApiClient googleApiClient;
    private ProgressDialog myProgressDialog;
    /**
     * One pending permission callback. A new requestPermission call replaces it, and
     * onRequestPermissionsResult clears it after one call.
     */
    private OnPermissionGrantListener permissionGrantListener;
    /**
     * Reference popup details saved from an activity result so the reference can be reopened in
     * the split view on the next drawerClosed.
     */
    private String popupBid, popupProductId, popupRefId, popupReferenceTitle, popupUri;
    private View utilityPopup;
    /**
     * Matches a whole, optionally signed number such as "1" or "2.5". getBiblePassages uses it to
     * detect a numbered book name like "1 John".
     */
    private Pattern pattern = Pattern.compile("-?\\d+(\\.\\d+)?");
    Pattern digitPattern = Pattern.compile("\\d");
    /**
     * Set when a product update broadcast arrives. drawerClosed or the alert's OK button then
     * reloads the current Bible and clears it.
     */
    private boolean isProductUpdate = false;
    /**
     * Snapshot of the Bible display settings taken by getBibleSettings. isBibleSettingsChanged
     * compares the live settings against it, and -1 or null means the value was never read.
     */
    private String bibleFont = null;
    private boolean nightMode = false;
    private int bibleFontSize = -1;
    private int bibleWOCColor = -1;
    private boolean isStrongNumberDisplayed = true;
    private boolean isReferenceNumberDisplayed = true;
    private boolean isTwoColumnView = true;
    /**
     * Cleared when a Bible is opened, so the next drawerClosed skips the settings-change refresh
     * once; drawerClosed sets it back to true.
     */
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
    /**
     * Maps keys of the form "Book chapter", for example "John 3", to verse counts. It comes from
     * the Bible's data JSON and stays null until setBooksAndChaptersData succeeds.
     */
    private JSONObject dictVerseObj=null;
    /**
     * Maps a book name to its chapter count, loaded together with dictVerseObj.
     */
    private JSONObject dictChaptersObj;

    /**
     * Handles two kinds of broadcast. A "cloud_sync" action only shows its message in a snackbar.
     * Any other action is treated as a finished product update and raises an alert.
     */
    private BroadcastReceiver productUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("cloud_sync", intent.getStringExtra("Cloud sync complete") + "--");
            // Stops after the snackbar, so a sync message never reaches the product-update path
            // below.
            if (intent.getAction().equalsIgnoreCase("cloud_sync")) {
                String message = intent.getStringExtra("Cloud sync complete");
                Log.e("cloud_sync", message + "--");
                CommonUtils.setSnackBar(findViewById(R.id.drawer_layout), message);
                return;
            }
            // The flag is set before the alert, so drawerClosed can still reload the Bible if the
            // alert's OK button runs while the reader fragment is not showing.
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
                // The preference makes the tour appear at most once across launches. It is set
                // only after a Legend item with images has been found and its tour started.
                if (!UserPreferences.getInstance(StudyPlannerBibleHome.this).isTakeATourShown()) {
                    String rorFreeBibleDirPath = CommonUtils.getRORFreeBibleDirPath(StudyPlannerBibleHome.this);
                    for (BookItem bookItem : getSubMenuList(rorFreeBibleDirPath)) {
                        if (bookItem.getItemKey() != null && bookItem.getItemKey().equalsIgnoreCase("Legend")
                                && bookItem.tourImages != null && bookItem.tourImages.length > 0) {
                            String[] tourImageUrls = new String[bookItem.tourImages.length];
                            for (int i = 0; i < bookItem.tourImages.length; i++) {
                                // Builds each URL as the item's book path plus
                                // "/images/tour_xxxhdpi/" plus the image name, so a book path P
                                // and image "a.png" give "P/images/tour_xxxhdpi/a.png".
                                tourImageUrls[i] = bookItem.getBookPath() + "/images/tour_xxxhdpi/" + bookItem.tourImages[i];
                            }
                            Intent tourIntent = new Intent(StudyPlannerBibleHome.this, TakeATourImageScreenActivity.class);
                            tourIntent.putExtra("BUNDLE_TOUR_IMAGE_URLS", tourImageUrls);
                            // Starting the tour with LOAD_FREE_BIBLE makes onActivityResult open
                            // the free Bible when the tour screen returns.
                            startActivityForResult(tourIntent, LOAD_FREE_BIBLE);
                            UserPreferences.getInstance(StudyPlannerBibleHome.this).setTakeATourShown(true);
                            // Only the first Legend item that has tour images is used.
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
            // Worked example: the URL "...vD=1%20John%202:3" becomes "1 John 2:3" after "%20" is
            // replaced. getBookId then gives "1 John", the last word before ':' gives chapter "2",
            // and the text after ':' gives verse "3".
            if (url.startsWith("mp://")) {
                String strSearchedStr1 = url.replaceAll("%20", " ");
                String strBookTitleVerse = strSearchedStr1.split("vD=")[1];
                String strBookId = getBookId(strBookTitleVerse).trim();

                String strChapterId = strBookTitleVerse.split(":")[0];
                strChapterId = strChapterId.split(" ")[strChapterId.split(" ").length - 1].trim();

                String strVerseId = strBookTitleVerse.split(":")[1].trim();
                String strJumpTitle = strBookId + " " + strChapterId + ":" + strVerseId;

                // Saves the tapped result as a history row with iIsFromSearch "1" and a
                // SupportingLink "book#chapter#verse". Because SupportingLink is filled, search
                // history lists skip this row and the plain history popup shows it.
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
                // A search started from the split view navigates the reader fragment already on
                // screen, and does nothing if a different fragment is current.
                if (isSearchfromSplitView) {
                    BaseFragment baseFragment = getCurrentFragment();
                    if (baseFragment != null && baseFragment.isSameFragment(BibleReaderFragment.class)) {
                        ((BibleReaderFragment) getCurrentFragment()).showChapter(strBookId, strChapterId, strVerseId, true);
                    }
                } else
                    showChapter(strBookId, strChapterId, strVerseId, true);
                // Returning true stops the WebView from trying to load the custom scheme itself.
                // Returning false lets every other URL load normally.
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
        // Since setIntent is never called, getIntent() here still returns the intent the activity
        // was launched with; it is only logged.
        Intent intent1 = getIntent();
        if (intent1.getData() != null)
            Log.e("dttt11", intent1.getExtras() + "----");
        deepLinkingIntent = intent;
        handleDeepLink(intent);
    }

    /**
     * A deep link carries a "code" query value of the form "w/<sku>/<book>.<chapter>.<verse>". For
     * example "w/abc/Genesis.1.3" gives sku "abc", book "Genesis", chapter "1", verse "3". Codes
     * with another first part are ignored.
     */
    private void handleDeepLink(Intent intent1) {

        try {
            if (hasDeepLink(intent1)) {
                Uri uri = intent1.getData();
                String urlCode = uri.getQueryParameter("code");
                String[] codeList = urlCode.split("/");
                if (codeList[0].trim().equalsIgnoreCase("w")) {
                    String productSku = codeList[1].trim();
                    String bookId = codeList[2].trim();
                    // split("[.]") breaks the third part on literal dots; fewer than three
                    // dot-separated parts throws, and the outer catch swallows it.
                    String bk_id = bookId.split("[.]")[0].trim();
                    String cid = bookId.split("[.]")[1].trim();
                    String id = bookId.split("[.]")[2].trim();
                    // sqlEscapeString quotes the sku, so it can be placed directly in the where
                    // clause.
                    String select = "ProductSKU = " + DatabaseUtils.sqlEscapeString(productSku);
                    BookDBHelper bookDBHelper = new BookDBHelper(this);
                    List<BookEntity> bookEntityList = bookDBHelper.read(null, select, null, null);
                    // Navigation happens only when the product row exists and its files are on the
                    // device. Otherwise the store detail page for that sku opens.
                    if ((!bookEntityList.isEmpty()) && (CommonUtils.isBibleDownloaded(this, bookEntityList.get(0)))) {
                        BookEntity bookEntity = bookEntityList.get(0);
                        // The "rorb2" sku opens through showKingsJamesVersion. Any other sku opens
                        // through showPaidBible, using the folder named after the file name in its
                        // PDFUrl.
                        if (bookEntity.ProductSKU.equalsIgnoreCase("rorb2")) {
                            // When the linked Bible is already selected, only the chapter changes,
                            // with no splash or data reload.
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
                        // A deep link to a product that has not been downloaded leads to its
                        // purchase page instead of the text.
                        launchProductDetail(productSku);
                    }
                }
            } else {
                Uri uri = intent1.getData();
                // Without a deep link, an "update" extra opens UpdateAppActivity, and any other
                // data URI is treated as a notification post link.
                if (intent1.hasExtra("update")) {
                    startActivity(new Intent(this, UpdateAppActivity.class));
                } else {
                    // The notification path runs only while the reader fragment is current. It
                    // raises the unread counter before opening NotificationHome.
                    if (uri != null) {
                        BaseFragment baseFragment = getCurrentFragment();
                        if (baseFragment != null && baseFragment.isSameFragment(BibleReaderFragment.class)) {
                            BibleReaderFragment bibleReaderFragment = (BibleReaderFragment) baseFragment;
                            UserPreferences.getInstance(this).addUnreadNotification();
                            bibleReaderFragment.unreadNotificationCount = UserPreferences.getInstance(this).getUnreadNotification();
                            // The post id is everything after the first '='. For example
                            // ".../post?id=42" gives "42", and a URI without '=' gives the whole
                            // string, since indexOf returns -1.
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

    /**
     * Parses the same "w/<sku>/<book>.<chapter>.<verse>" code as handleDeepLink but navigates
     * nowhere. It returns null for other codes or on any error. isBookDownloaded stays false when
     * the product row is missing or not downloaded.
     */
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
                // Only when the product row exists and its files are downloaded does the POJO
                // carry the book entity. onStart relies on that entity to build the Bible path.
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
        // Passing null instead of savedInstanceState keeps FragmentActivity from restoring old
        // fragments. The bundle is still read below, but only for the pulpit flag.
        super.onCreate(null);
        setContentView(R.layout.study_plan_home_layout);
        analyticsmanager = new AnalyticsManager(new AnalyticsManager.FirebaseAnalyticsEngine(new WeakReference<Context>(getBaseContext())));
        // Either follows the sensor or locks to the current orientation family, depending on the
        // stored rotation preference.
        enableOrientation(UserPreferences.getInstance(this).isRotationMode());
        // Keeps the display awake for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        CommonUtils.changeStatusBarColor(this);
        // The deep link is parsed before getLastVisitedPage so that, when a link exists, the
        // stored last position does not overwrite it. onStart then uses the link.
        if (hasDeepLink(getIntent())) {
            deepLinkPOJO = getDeepLinkDetails(getIntent());
        }
        setDensity();
        // On first creation selectedBibleID is still "", so only the global display settings are
        // read here; the per-Bible values keep their -1 or null defaults.
        getBibleSettings();
        MixPanelUtils.trackApplicationInstallations(this);
        // Fills selectedBiblePath, selectedBibleName, selectedBibleID and the DEFAULT_* ids from
        // the last visited row, when one exists.
        if (deepLinkPOJO == null) {
            getLastVisitedPage();
        }
        initListeners();
        initDrawerLayout();
        MixPanelUtils.initPushNotifications(this);

        // Restores the pulpit panel after the rotation that navigateToPulpitFragment requested.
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
        // An "update" extra opens the update screen, and the notification check below is then
        // skipped.
        if (intent1.hasExtra("update")) {
            startActivity(new Intent(this, UpdateAppActivity.class));
        } else {
            // A data URI that is not a deep link is treated as a notification: the unread count
            // goes up and NotificationHome opens with the post id.
            if (uri != null && !hasDeepLink(intent1)) {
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
        // A Firebase dynamic link resolved from the launch intent also opens NotificationHome,
        // with the text after the first '=' of the link as the post id. A null result means there
        // was no link and nothing happens.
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

        // Study-plan launches pass "type". Both passages are parsed so onBackPressed can later
        // move from NT to OT, but only the passage named by "type" opens now.
        if (getIntent().hasExtra("type")) {
            if (getIntent().getStringExtra("type").equalsIgnoreCase("OT")) {
                testamentType = "OT";
                // For example, an "otVerse" of "Genesis 1:1-5" gives {"Genesis", "1", "1"}.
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
        // Worked example: in "1 John 2:3-5" the first token "1" is a number, so the book is "1
        // John", chapter "2" and verse "3". In "Psalms 23" the book is "Psalms", chapter "23", and
        // the verse defaults to "1" because there is no ':'.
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
        // A verse range keeps only its start, for example "3-5" becomes "3". The chapter is
        // trimmed the same way above.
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

    /**
     * Receives the outcome of requestPermission. It is called at most once per request, with true
     * only when the first requested permission was granted.
     */
    public interface OnPermissionGrantListener {
        void onPermissionGranted(boolean isGrant);
    }

    /**
     * Ensures a book row exists for sku "rorb3", inserting one with fixed catalogue values when
     * the lookup is empty. It then replaces that sku's download status row with one marked as 100%
     * progress.
     */
    private void addStrongBible()
    {

        BookDBHelper dbHelper=new BookDBHelper(this);
        // The where clause filters on the product_sku column; an empty result means no row exists
        // yet.
        List<BookEntity> findJobDownloadStatus=dbHelper.read(null, "product_sku = \"" + "rorb3" + "\"", null, null);
        if(findJobDownloadStatus.isEmpty())
        {

            BookEntity bookEntity=new BookEntity();

            bookEntity.ProductSKU="rorb3";
            bookEntity.Title="ROR Reference Study Bible (with Strong's Numbering)";
            bookEntity.ProductId="5";
            bookEntity.vShortTitle="KJV Strong's Numbering";
            bookEntity.ProductType="Bible";
            bookEntity.vBookType="XML";
            String description="Rhapsody of Realities Study Bible With Strong's Numbering - A 4-Volume Study Resource containing the following:\\n" +
                    "\\n" +
                    "i. The ROR Reference Study Bible with Strong's Numbering,\\n" +
                    "ii. The ROR Enhanced Strong's Concordance,\\n" +
                    "iii. The Hebrew Dictionary,\\n" +
                    "iv. The Greek Dictionary.\",\n" +
                    "    \"Imageurl\": \"https://downloads.example/en/images/strongsNumbering.png";
            bookEntity.Description=description;

            bookEntity.Price="89.99";
            bookEntity.vBookVersion="2.5.5";
            bookEntity.version="2.5.5";
            bookEntity.PDFUrl=CommonUtils.getBaseUrl() + "/products/englishStrongsNumbering.zip";
            dbHelper.insert(bookEntity);

        }


        DownloadStatusDBHelper downloadStatusDBHelper=new DownloadStatusDBHelper(this);
        List<DownloadStatusEntity> findJobEntityStatus = downloadStatusDBHelper.read(null, "product_sku = \"" + "rorb3" + "\"", null, null);
        // Any existing status row is deleted first, so only the freshly written completed row
        // remains for the sku.
        if(!findJobEntityStatus.isEmpty())
        {
            downloadStatusDBHelper.delete(findJobEntityStatus.get(0));
        }
        DownloadStatusEntity downloadStatusEntity=new DownloadStatusEntity();
        downloadStatusEntity.actualFileLength="1212";
        String pdfUrl=CommonUtils.getBaseUrl() + "/products/englishStrongsNumbering.zip";
        downloadStatusEntity.pdfurl=pdfUrl;
        downloadStatusEntity.product_sku="rorb3";
        downloadStatusEntity.downloadedFileLength="1212";
        downloadStatusEntity.progress="100";




        downloadStatusDBHelper.insert(downloadStatusEntity);
    }

    /**
     * Same steps as addStrongBible for sku "rorb2": a book row is inserted only when missing, and
     * the download status row is replaced with a completed one.
     */
    private void addFreeBible()
    {
        BookDBHelper dbHelper=new BookDBHelper(this);
        List<BookEntity> findJobDownloadStatus=dbHelper.read(null, "product_sku = \"" + "rorb2" + "\"", null, null);
        if(findJobDownloadStatus.isEmpty())
        {

            BookEntity bookEntity=new BookEntity();

            bookEntity.ProductSKU="rorb2";
            bookEntity.Title="ROR Reference FREE";
            bookEntity.ProductId="2";
            bookEntity.vShortTitle="KJV Free Bible";
            bookEntity.ProductType="Bible";
            bookEntity.vBookType="XML";
            String description="Rhapsody of Realities Study Bible With Strong's Numbering - A 4-Volume Study Resource containing the following:\\n" +
                    "\\n" +
                    "i. The ROR Reference Study Bible with Strong's Numbering,\\n" +
                    "ii. The ROR Enhanced Strong's Concordance,\\n" +
                    "iii. The Hebrew Dictionary,\\n" +
                    "iv. The Greek Dictionary.\",\n" +
                    "    \"Imageurl\": \"https://downloads.example/en/images/strongsNumbering.png";
            bookEntity.Description=description;

            bookEntity.Price="89.99";
            bookEntity.vBookVersion="2.5.5";
            bookEntity.version="2.5.5";
            bookEntity.PDFUrl="https://downloads.example/en/products/englishBibleFree.zip";
            dbHelper.insert(bookEntity);

        }


        DownloadStatusDBHelper downloadStatusDBHelper=new DownloadStatusDBHelper(this);
        List<DownloadStatusEntity> findJobEntityStatus = downloadStatusDBHelper.read(null, "product_sku = \"" + "rorb2" + "\"", null, null);
        if(!findJobEntityStatus.isEmpty())
        {
            downloadStatusDBHelper.delete(findJobEntityStatus.get(0));
        }
        DownloadStatusEntity downloadStatusEntity=new DownloadStatusEntity();
        downloadStatusEntity.actualFileLength="1212";
        String pdfUrl="https://downloads.example/en/products/englishBibleFree.zip";
        downloadStatusEntity.pdfurl=pdfUrl;
        downloadStatusEntity.product_sku="rorb2";
        downloadStatusEntity.downloadedFileLength="1212";
        downloadStatusEntity.progress="100";




        downloadStatusDBHelper.insert(downloadStatusEntity);
    }


    /**
     * Stores the bucket in the static DENSITY so code elsewhere can pick resources by name without
     * recomputing it.
     */
    private void setDensity() {
        // Get Screen density
        DENSITY = getDensity();
        /**
         * ldpi 120  Low density screens
         * mdpi 160  Medium density (on traditional HVGA) (baseline)
         * hdpi 240  High density screens
         * xhdpi 320 Extra-high density screens
         * xxhdpi 480    Extra-extra-high density uses (for example, "xxhdpi")
         * xxxhdpi   Extra-extra-extra-high density uses (for "launcher icons")
         */
    }

    private String getDensity() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The density scale times 160 gives dots per inch. For example 2.0 gives 320 ("xhdpi"),
        // 3.0 gives 480 ("xxhdpi") and 3.5 gives 560 ("xxxhdpi").
        int densityDpi = (int) (metrics.density * 160f);

        // Each bucket includes its lower bound, and the "xxhdpi" range also includes 480 itself.
        if (densityDpi < 160) {
            return "ldpi";
        } else if (160 <= densityDpi && densityDpi < 240) {
            return "mdpi";
        } else if (240 <= densityDpi && densityDpi < 320) {
            return "hdpi";
        } else if (320 <= densityDpi && densityDpi < 400) {
            return "xhdpi";
        } else if (400 <= densityDpi && densityDpi <= 480) {
            return "xxhdpi";
        } else {
            return "xxxhdpi";
        }
    }

    /**
     * Refreshes the settings snapshot that isBibleSettingsChanged compares against.
     */
    private void getBibleSettings() {
        // Per-Bible values are read only once a Bible id is set. An exception leaves the previous
        // snapshot values in place.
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
        // Global settings

        isStrongNumberDisplayed = UserPreferences.getInstance(this).isStrongNumberDisplayed();
        isTwoColumnView = UserPreferences.getInstance(this).isTwoColumnDisplay();
        isReferenceNumberDisplayed = UserPreferences.getInstance(this).isReferenceNumberDisplayed(getSelectedBibleID());
    }

    @Override
    protected void onStop() {
        super.onStop();
        callUDUDAPI();
        // Read by code that needs to know whether the screen is in the foreground.
        isAppInBackground = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        callUDUDAPI();
        isAppInBackground = false;
        // The free Bible is paired with id "2" everywhere in this class.
        if (CommonUtils.isFreeBibleDownloaded(this) && TextUtils.isEmpty(selectedBiblePath)) {
            initializeBibleData(CommonUtils.getRORFreeBibleDirPath(this));
            setSelectedBibleID("2");
            setSelectedBibleName(CommonUtils.getRORFreeBibleDirName(this));
        }
        // A downloaded deep-linked Bible opens at the linked position. Otherwise its store page
        // opens.
        if (deepLinkPOJO != null) {
            if (deepLinkPOJO.isBookDownloaded) {
                DEFAULT_VERSE_ID = deepLinkPOJO.id;
                DEFAULT_CHAPTER_ID = deepLinkPOJO.cid;
                DEFAULT_BOOK_ID = deepLinkPOJO.bookId;

                String pdfUrl = deepLinkPOJO.bookEntity.PDFUrl;
                // The Bible folder is the app's Bible files directory plus the file name taken
                // from the product's PDFUrl. The same rule is used in handleDeepLink and
                // getLastVisitedPage.
                selectedBiblePath = CommonUtils.getRORBibleFilesDir(this).getAbsolutePath() + "/" + CommonUtils.getFilenameFromURL(pdfUrl);
                selectedBibleName = CommonUtils.getFilenameFromURL(pdfUrl);
                selectedBibleID = deepLinkPOJO.bookEntity.ProductId;
                initializeBibleData(selectedBiblePath);
                // A link without a book id falls back to the first Old Testament book of the newly
                // loaded data.
                DEFAULT_BOOK_ID = TextUtils.isEmpty(DEFAULT_BOOK_ID) ? getFirstBookOfMainBible() : DEFAULT_BOOK_ID;
                showChapter(DEFAULT_BOOK_ID, DEFAULT_CHAPTER_ID, DEFAULT_VERSE_ID, true);
            } else {
                launchProductDetail(deepLinkPOJO.productSku);
            }
            // Cleared so that a later onStart does not repeat the navigation.
            deepLinkPOJO = null;
        }
    }

    /**
     * Registers the device with the server through a Retrofit call that sends the stored device
     * id, push token, the platform name "Android" and the user id. The reply is ignored, and
     * nothing is sent without a network connection.
     */
    private void callUDUDAPI() {
        try {
            if (CommonUtils.isNetworkAvailable(this)) {
                Gson gson = new GsonBuilder().create();
                GsonConverter gsonConverter = new GsonConverter(gson);
                RestAdapter restAdapter = CommonUtils.getRestAdapter();
                UDIDService udidService = restAdapter.create(UDIDService.class);
                udidService.udidCapture(UserPreferences.getInstance(this).getUDID(), CommonUtils.getDeviceToken(this), "Android", UserPreferences.getInstance(this).getUserId(), new Callback<List<SignInPOJO>>() {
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
     * Reads the Bible's submenu JSON through setSubMenu and turns each entry into a BookItem. Each
     * item's image path is the general images folder plus the entry's image name, and its tour
     * images are kept.
     */
    private ArrayList<BookItem> getSubMenuList(String selectedTab) {
        ArrayList<BookItem> items = new ArrayList<BookItem>();
        ArrayList<BibleSubMenuPOJO> subMenuPOJO = setSubMenu(selectedTab);
        for (BibleSubMenuPOJO object : subMenuPOJO) {
            object.ItemSubMenuImagePath = CommonUtils.getRORBibleGeneralImagesPath(selectedTab) + "/" + object.ItemSubMenuImage;
            BookItem bookItem = new BookItem(object.ItemSubMenuImagePath, selectedTab, object.ItemDisplayName, object.ItemKey);
            bookItem.tourImages = object.TourImages;
            items.add(bookItem);
        }
        return items;

    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        // update the main content by replacing fragments
        if (CommonUtils.isFreeBibleDownloaded(this)) {

            // Only when no Bible is loaded: the last visited Bible is tried first, then the free
            // Bible folder.
            if (TextUtils.isEmpty(selectedBiblePath)) {

                getLastVisitedPage();

                if (TextUtils.isEmpty(selectedBiblePath)) {
                    selectedBiblePath = CommonUtils.getRORFreeBibleDirPath(this);
                }
                initializeBibleData(selectedBiblePath);
                setSelectedBibleID("2");
                setSelectedBibleName(CommonUtils.getRORFreeBibleDirName(this));
            }

            // Read again so the DEFAULT_* ids reflect the latest visit. The chapter opens with
            // addToHistory false, so this reopening is not saved as a new history entry.
            getLastVisitedPage();
            DEFAULT_BOOK_ID = TextUtils.isEmpty(DEFAULT_BOOK_ID) ? getFirstBookOfMainBible() : DEFAULT_BOOK_ID;
            showChapter(DEFAULT_BOOK_ID, DEFAULT_CHAPTER_ID, DEFAULT_VERSE_ID, false);

        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        touchY = (int) event.getY();
        touchX = (int) event.getX();
        return super.dispatchTouchEvent(event);
    }

    /**
     * Applies a pending split-view request recorded by onActivityResult. References take priority
     * over notes, and both flags are cleared even when the reader fragment is not showing.
     */
    private void showNotesOrReferencesInSplitView() {
        BibleReaderFragment fragment = null;
        if (getCurrentFragment() != null && getCurrentFragment().isSameFragment(BibleReaderFragment.class)) {
            fragment = (BibleReaderFragment) getCurrentFragment();
        }

        if (showReferencesInSplitView) {
            if (fragment != null) {
                fragment.showSlideMenu();
                fragment.showPopupViewAsSplitView(true, popupUri, popupBid, popupRefId, popupProductId, popupReferenceTitle);
            }
            showReferencesInSplitView = false;
        } else if (showNotesInSplitView) {
            if (fragment != null) {
                fragment.showSlideMenu();
                fragment.showNotesAsSplitView();
            }

            showNotesInSplitView = false;
        }
    }

    /**
     * Opens a JSON-based reference in the reader's split view, but only if a reference request is
     * pending. The flag is then cleared.
     */
    private void showJsonReferencesInSplitView(String refId, String BOOK_ID, String CHAPTER_ID, String VERSE_ID, String productTitle, String referenceTitle) {
        BibleReaderFragment fragment = null;
        if (getCurrentFragment() != null && getCurrentFragment().isSameFragment(BibleReaderFragment.class)) {
            fragment = (BibleReaderFragment) getCurrentFragment();
        }

        if (showReferencesInSplitView) {
            if (fragment != null) {
                fragment.showSlideMenu();
                fragment.showJsonBible(refId, BOOK_ID, CHAPTER_ID, VERSE_ID, productTitle, referenceTitle);
            }
            showReferencesInSplitView = false;
        }
    }

    /**
     * The dictionary view preference decides the route. "Split Window" goes to the reader's split
     * view, "Popup Window" to StrongTextPopupActivity, and any other value replaces the container
     * with DictionaryReaderFragment.
     */
    public void showStrongTextPopupView(String strongName, BibleLayoutPOJO htmlLinkPOJO, String selectedDictionaryFilePath, BookEntity bookEntity) {

        if(UserPreferences.getInstance(this).getSelectedTypeForDictionaryView().equalsIgnoreCase("Split Window"))
        {
            showStrongTextSplitView(strongName,htmlLinkPOJO,selectedDictionaryFilePath,bookEntity.isResource());

        }
        else  if(UserPreferences.getInstance(this).getSelectedTypeForDictionaryView().equalsIgnoreCase("Popup Window"))
        {
            // The popup gets the testament name arrays as well, so it can turn references into
            // book names. They must already be loaded by setBooksAndChaptersData.
            Intent intent = new Intent(this, StrongTextPopupActivity.class);
            intent.putExtra("IS_RESOURCE", bookEntity.isResource());
            intent.putExtra("BUNDLE_STRONG_TEXT", strongName);
            intent.putExtra("BUNDLE_HERBREW_SETTINGS", htmlLinkPOJO.HebrewSettings);
            intent.putExtra("BUNDLE_GREEK_SETTINGS", htmlLinkPOJO.GreekSettings);
            intent.putExtra("BUNDLE_SELECTED_DICTIONARY_FILE_PATH", selectedDictionaryFilePath);
            intent.putExtra("oldTestShNames", oldTestamentShortNames);
            intent.putExtra("newTestShNames", newTestamentShortNames);
            intent.putExtra("oldTestFullNames", oldTestamentFullNames);
            intent.putExtra("newTestFullNames", newTestamentFullNames);
            startActivityForResult(intent, STRONG_TEXT_ACTIVITY_REQUEST_CODE);
        }
        else {
            showDictionary(strongName,htmlLinkPOJO,selectedDictionaryFilePath,bookEntity);
        }
    }
    /**
     * Same as showStrongTextPopupView but uses the dictionary reader preference, which only offers
     * the popup or the in-place fragment, with no split view.
     */
    public void showDictionaryTextPopupView(String strongName, BibleLayoutPOJO htmlLinkPOJO, String selectedDictionaryFilePath, BookEntity bookEntity) {

        if(UserPreferences.getInstance(this).getSelectedTypeForDictionaryReaderView().equalsIgnoreCase("Popup Window"))
        {
            Intent intent = new Intent(this, StrongTextPopupActivity.class);
            intent.putExtra("IS_RESOURCE", bookEntity.isResource());
            intent.putExtra("BUNDLE_STRONG_TEXT", strongName);
            intent.putExtra("BUNDLE_HERBREW_SETTINGS", htmlLinkPOJO.HebrewSettings);
            intent.putExtra("BUNDLE_GREEK_SETTINGS", htmlLinkPOJO.GreekSettings);
            intent.putExtra("BUNDLE_SELECTED_DICTIONARY_FILE_PATH", selectedDictionaryFilePath);
            intent.putExtra("oldTestShNames", oldTestamentShortNames);
            intent.putExtra("newTestShNames", newTestamentShortNames);
            intent.putExtra("oldTestFullNames", oldTestamentFullNames);
            intent.putExtra("newTestFullNames", newTestamentFullNames);
            startActivityForResult(intent, STRONG_TEXT_ACTIVITY_REQUEST_CODE);
        }
        else {
            showDictionary(strongName,htmlLinkPOJO,selectedDictionaryFilePath,bookEntity);
        }
    }


    /**
     * Replaces the container without adding to the back stack, passing the book entity, the strong
     * number and the Hebrew and Greek settings as fragment arguments.
     */
    public void showDictionary(String strongName,BibleLayoutPOJO htmlLinkPOJO, String selectedDictionaryFilePath, BookEntity bookEntity)
    {
        viewPagerId++;
        DictionaryReaderFragment readerFragment =new DictionaryReaderFragment();


        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDLE_BOOK_ENTITY",bookEntity);
        bundle.putString("BUNDLE_STRONG_NUMBER", strongName);
        bundle.putSerializable("BUNDLE_HERBREW_SETTINGS", htmlLinkPOJO.HebrewSettings);
        bundle.putSerializable("BUNDLE_GREEK_SETTINGS", htmlLinkPOJO.GreekSettings);
        bundle.putString("BUNDLE_SELECTED_DICTIONARY_FILE_PATH", selectedDictionaryFilePath);

        readerFragment.setArguments(bundle);

        showFragment(readerFragment);
    }

    /**
     * Does nothing unless the reader fragment is current, because the split panel belongs to that
     * fragment.
     */
    public void showStrongTextSplitView(String strongName, BibleLayoutPOJO htmlLinkPOJO, String selectedDictionaryFilePath,boolean isResourceEnabled) {


        BibleReaderFragment fragment = null;
        if (getCurrentFragment() != null && getCurrentFragment().isSameFragment(BibleReaderFragment.class)) {
            fragment = (BibleReaderFragment) getCurrentFragment();
        }
        if (fragment != null) {
            fragment.showSlideMenu();
            fragment.showDictionaryText(strongName, htmlLinkPOJO.HebrewSettings,
                    htmlLinkPOJO.GreekSettings, selectedDictionaryFilePath,isResourceEnabled);
        }
    }

    /**
     * With the "Split Window" preference, notes open inside the reader fragment and no activity
     * starts. Otherwise the intent is started for result with the given code, which
     * callNotesIntent passes as 745.
     */
    public void showNotesView(Intent intent, int SudyPlanner_ACTIVITY_REQUEST_CODE) {
        if(UserPreferences.getInstance(this).getSelectedTypeForNoteTakingView().equalsIgnoreCase("Split Window"))
        {

            BibleReaderFragment fragment = null;
            if (getCurrentFragment() != null && getCurrentFragment().isSameFragment(BibleReaderFragment.class)) {
                fragment = (BibleReaderFragment) getCurrentFragment();
            }

            if (fragment != null) {
                // Clears any pending split-view note request because the notes are being shown
                // right now.
                showNotesInSplitView = false;
                fragment.showSlideMenu();
                fragment.showNotesAsSplitView();
            }
        }
        else{
            startActivityForResult(intent, SudyPlanner_ACTIVITY_REQUEST_CODE);
        }
    }

    /**
     * With the "Split Window" preference, the reference URI, book id, reference id and product id
     * are read from the intent and shown in the reader's split view. Otherwise the popup activity
     * is started for result, with request 7454 when called from showBiblePlainHTMLView.
     */
    public void showReferencePopupView(Intent intent, int StudyPlanner_ACTIVITY_REQUEST_CODE) {

        if(UserPreferences.getInstance(this).getSelectedTypeForReferenceView().equalsIgnoreCase("Split Window"))
        {
            BibleReaderFragment fragment = null;
            if (getCurrentFragment() != null && getCurrentFragment().isSameFragment(BibleReaderFragment.class)) {
                fragment = (BibleReaderFragment) getCurrentFragment();
            }

            if (fragment != null) {
                showReferencesInSplitView = false;
                String refUri = intent.getExtras().getString("BUNDLE_REFERENCE_URI");
                String bid = intent.getExtras().getString("BUNDLE_BOOK_ID");
                String refId = intent.getExtras().getString("BUNDLE_REF_ID");
                String productId = intent.getExtras().getString("BUNDLE_BIBLE_PRODUCT_ID");
                fragment.showSlideMenu();

                fragment.showPopupViewAsSplitView(true, refUri, bid, refId, productId, intent.hasExtra("POPUP_TITLE_WITH_REFERENCE") ? intent.getStringExtra("POPUP_TITLE_WITH_REFERENCE") : "");
            }
        }
        else {
            startActivityForResult(intent, StudyPlanner_ACTIVITY_REQUEST_CODE);
        }
    }
    /**
     * Runs when the drawer closes, and the order of its steps matters. A missing free Bible only
     * allows pending split views. Then an empty Bible path loads the free Bible, changed settings
     * trigger a refresh, a pending product update reloads the Bible, and a pending refreshScreen
     * flag reloads the reader.
     */
    public void drawerClosed() {
        /**
         * If device do not have FREE Bible, then restrict opening a Bible.
         */
        if (CommonUtils.isFreeBibleDownloaded(StudyPlannerBibleHome.this) == false) {
            refreshScreen = false;
            showNotesOrReferencesInSplitView();
            return;
        }

        // show the desired fragment.
        if (TextUtils.isEmpty(selectedBiblePath)) {
            showKingsJamesVersion(null, null, null, true);
            refreshScreen = false;
        }
        // updateSettings is false right after a Bible was opened, so that fresh load is not
        // followed by a second settings refresh.
        if (updateSettings && isBibleSettingsChanged()) {
            refreshScreen("Applying Bible Settings...");
            refreshScreen = false;
        }
        // The snapshot is retaken only after the comparison. Otherwise the change would never be
        // detected.
        updateSettings = true;
        getBibleSettings();
        // A product update reopens the same Bible through its loader: the free Bible when the path
        // is the free folder, otherwise showPaidBible with the current path, name and id.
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
        // Runs last, so a pending note or reference appears on top of whatever was reloaded above.
        showNotesOrReferencesInSplitView();
    }



    /**
     * Returns true as soon as a global toggle (reference numbers, two columns, strong numbers)
     * differs from the snapshot. Otherwise it compares the per-Bible word-of-Christ colour, font
     * size, night mode and font, and returns false when all match.
     */
    public boolean isBibleSettingsChanged() {
        if ((isReferenceNumberDisplayed == UserPreferences.getInstance(this).isReferenceNumberDisplayed()) && (isTwoColumnView == UserPreferences.getInstance(this).isTwoColumnDisplay()) && (isStrongNumberDisplayed == UserPreferences.getInstance(this).isStrongNumberDisplayed())) {
            // A value of -1 means the snapshot was never read, so that comparison is skipped
            // instead of always reporting a change.
            if (bibleWOCColor != -1 && bibleWOCColor != CommonUtils.getBibleInternalSettingsWOCColor(getSelectedBibleID(), this)) {
                return true;
            }

            if (bibleFontSize != -1 && bibleFontSize != CommonUtils.getBibleInternalSettingsFontSize(getSelectedBibleID(), this)) {
                return true;
            }

            // The same colour and font-size snapshot is also checked against the split-view
            // Bible's settings, so changing either Bible triggers a refresh.
            if (bibleWOCColor != -1 && bibleWOCColor != CommonUtils.getBibleInternalSettingsWOCColor(getSelectedSplitViewBibleID(), this)) {
                return true;
            }

            if (bibleFontSize != -1 && bibleFontSize != CommonUtils.getBibleInternalSettingsFontSize(getSelectedSplitViewBibleID(), this)) {
                return true;
            }

            // Night mode has no unread marker, so it is always compared.
            if (nightMode != CommonUtils.getBibleInternalSettingsNightMode(getSelectedBibleID(), this)) {
                return true;
            }
            // A null font means it was never read, and that comparison is skipped.
            if (bibleFont != null && !bibleFont.equalsIgnoreCase(CommonUtils.getBibleInternalSettingsFont(getSelectedBibleID(), this))) {
                return true;
            }
            return false;
        }
        return true;
    }


    /**
     * Replaces the container's fragment without a back-stack entry. commitAllowingStateLoss lets
     * this run from callbacks after the state was saved, at the cost that the change may be lost
     * if the activity is later restored.
     */
    public void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment).commitAllowingStateLoss();
    }

	/**
	 * True adds the replace to the back stack so Back pops it; false delegates to the plain
	 * showFragment.
	 */
	public void showFragment(final Fragment fragment,
			final boolean isAnimationRequired) {
		if (isAnimationRequired) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.container, fragment).addToBackStack(null)
					.commitAllowingStateLoss();
		} else {
			showFragment(fragment);
		}
	}

	/**
	 * Always replaces with a back-stack entry.
	 */
	public void showStudyPlansInFragment(final Fragment fragment) {
		Bundle args = new Bundle();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, fragment).addToBackStack(null)
				.commitAllowingStateLoss();
	}

	/**
	 * Adds on top of the current fragment instead of replacing it, so the fragment below keeps its
	 * state until this one is popped. With false it falls back to a plain replace.
	 */
	public void showFragmentWithAdd(final Fragment fragment,
			final boolean isAnimationRequired) {
		if (isAnimationRequired) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, fragment).addToBackStack(null)
					.commitAllowingStateLoss();
		} else {
			showFragment(fragment);
		}
	}

	/**
	 * Returns the container's fragment cast to BaseFragment, or null when the container is empty.
	 * Callers check isSameFragment before casting further.
	 */
	public BaseFragment getCurrentFragment() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		return (BaseFragment) fragmentManager.findFragmentById(R.id.container);
	}

	public String getSelectedBibleName() {
		return selectedBibleName;
	}

	public void setSelectedBibleName(final String selectedBibleName) {
		this.selectedBibleName = selectedBibleName;
	}

	public String getSelectedBibleID() {
		return selectedBibleID;
	}

	public String getSelectedSplitViewBibleID() {
		return selectedSplitViewBibleID;
	}

	/**
	 * Besides storing the id, this mirrors it into SELECTED_ID and saves the current
	 * bibleLayoutPOJO under that id. So the layout of the same Bible should already be loaded by
	 * initializeBibleData.
	 */
	public void setSelectedBibleID(final String selectedBibleID) {
		this.selectedBibleID = selectedBibleID;
		SELECTED_ID = selectedBibleID;
		CommonUtils.saveVerseJSONDataIntoSettings(this, selectedBibleID,
				bibleLayoutPOJO);
	}

	/**
	 * Works like setSelectedBibleID for the split-view Bible, saving the current layout under that
	 * id.
	 */
	public void setSelectedSplitViewBibleID(
			final String selectedSplitViewBibleID) {
		this.selectedSplitViewBibleID = selectedSplitViewBibleID;
		SELECTED_SPLIT_VIEW_ID = selectedSplitViewBibleID;
		CommonUtils.saveVerseJSONDataIntoSettings(this,
				selectedSplitViewBibleID, bibleLayoutPOJO);
	}

	/**
	 * Reads the Bible's layout JSON file and parses it into bibleLayoutPOJO with Gson. A missing
	 * or invalid file keeps the previous POJO.
	 */
	private void setBibleLayoutData() {
		try {
			final File file = new File(
					CommonUtils.getRORBibleLayout(getSelectedBibleFilePath()));

			String tmp = CommonUtils.readFile(file);
			JSONObject obj = new JSONObject(tmp);

			bibleLayoutPOJO = new Gson().fromJson(obj.toString(),
					BibleLayoutPOJO.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the free Bible. It closes popups and the drawer, clears the inspiration articles
	 * table, shows the Bible's splash image for a 2500 ms fade, and does the data loading and
	 * navigation when the fade starts.
	 */
	public void showKingsJamesVersion(final String BOOK_ID,
			final String CHAPTER_ID, final String VERSE_ID,
			boolean isAnimation) {

		// Tells the next drawerClosed to skip the settings refresh this load makes unnecessary.
		updateSettings = false;

		if (showPulpit) {
			removePulpitView();
		}

		// isAnimation true keeps the drawer as it is; false closes it now.
		if (!isAnimation) {
			mNavigationDrawerFragment.closeDrawer();
		}

		InspArticlesDBHelper inspArticlesDBHelper = new InspArticlesDBHelper(
				this);
		// A null where clause deletes every row. initializeBibleData refills the table from the
		// new Bible's files.
		inspArticlesDBHelper.delete((String) null);

		// Set before the splash path is built below, which reads selectedBiblePath.
		setSelectedBibleFilePath(CommonUtils.getRORFreeBibleDirPath(this));

		final ImageView splashImageView = (ImageView) findViewById(R.id.splashImage);

		File imgFile = new File(selectedBiblePath + "/images/splash.png");
		Picasso.with(StudyPlannerBibleHome.this).load(imgFile)
				.into(splashImageView);

		splashImageView.setVisibility(View.VISIBLE);
		AlphaAnimation animation = new AlphaAnimation(1, 0);
		long duration = 2500;
		animation.setDuration(duration);
		// All loading happens in onAnimationStart, so it runs on the main thread while the splash
		// is fully visible.
		animation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

						// Must run before the history and name-array checks below, which read the
						// newly loaded testament arrays.
						initializeBibleData(CommonUtils
								.getRORFreeBibleDirPath(StudyPlannerBibleHome.this));

						setSelectedBibleID("2");
						setSelectedBibleName(CommonUtils
								.getRORFreeBibleDirName(StudyPlannerBibleHome.this));

						// Forces initialzeGridData to rebuild the book tiles for this Bible.
						isBooksAndChapterUpdated = true;
						initialzeGridData();

						String bid = "";
						String cid = "";
						String verseid = "";

						/**
						 * Retrieving last visited bookname, chapterid and
						 * verseid.
						 */
						HistoryDBHelper helper = new HistoryDBHelper(
								StudyPlannerBibleHome.this);

						// Looks up history rows saved for id "2". The first row returned supplies
						// the resume position.
						List<HistoryEntity> entities = helper.read(
								null, "iBookId = \"" + "2" + "\"",
								null, null);

						// Prefers the intent from onNewIntent when one arrived, so a newer deep
						// link is honoured.
						Intent intentData = (deepLinkingIntent == null) ? getIntent()
								: deepLinkingIntent;

						// Caller arguments are used instead of history when there is no history, a
						// deep link is present, or the first row's SupportingLink lacks at least
						// "book#chapter".
						if (entities.isEmpty() || hasDeepLink(intentData) || entities.get(0).SupportingLink == null || entities.get(0).SupportingLink.split("#").length < 2) {
							// Without a book id the first Old Testament book is used, or the first
							// New Testament book if the OT list is empty. With both lists empty it
							// returns and no chapter opens.
							if (TextUtils.isEmpty(BOOK_ID)) {

								if (oldTestamentFullNames == null
										|| oldTestamentFullNames.length == 0) {
									if (newTestamentFullNames == null
											|| newTestamentFullNames.length == 0) {
										return;
									}
									bid = newTestamentFullNames[0];
								} else {
									bid = oldTestamentFullNames[0];
								}
							} else {
								// A book id ending in '#' is a prefix to match. For example
								// "1John#" matches "1 John", because names are compared with
								// spaces removed. If neither testament matches, the first OT book
								// is used.
								if (BOOK_ID.endsWith("#")) {
									String deepLinkBookId = BOOK_ID.split("#")[0]
											.trim();

									for (String books : oldTestamentFullNames) {
										String book = books
												.replaceAll(" ", "");
										if (book.startsWith(deepLinkBookId)) {
											bid = books;
											break;
										}
									}

									if (TextUtils.isEmpty(bid)) {
										for (String books : newTestamentFullNames) {
											String book = books
													.replaceAll(" ", "");
											if (book.startsWith(deepLinkBookId)) {
												bid = books;
												break;
											}
										}
									}

									if (TextUtils.isEmpty(bid)) {
										bid = oldTestamentFullNames[0];
									}
								} else {
									bid = BOOK_ID;
								}
							}

							// Missing chapter or verse ids default to "1".
							cid = TextUtils.isEmpty(CHAPTER_ID) ? "1"
									: CHAPTER_ID;

							verseid = TextUtils.isEmpty(VERSE_ID) ? "1"
									: VERSE_ID;
						} else {
							// A SupportingLink such as "Genesis#3#5" resumes at Genesis 3:5. A
							// link with only two parts resumes at verse "1".
							String[] split = entities.get(0).SupportingLink.split("#");
							bid = split[0];
							cid = split[1];
							verseid = split.length > 2 ? split[2] : "1";
						}

						showChapter(bid, cid, verseid, true);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// The splash hides only when the fade ends, after navigation has already
						// started.
						splashImageView.setVisibility(View.GONE);
					}
				});
		splashImageView.startAnimation(animation);
	}

	/**
	 * Opens a paid or audio Bible. Unlike the free Bible path, data loads right away, before the
	 * splash. The id, name, history lookup and navigation run when the fade starts, and audio
	 * playback resumes from history when the Bible is an audio product.
	 */
	public void showAudioBible(String bibleFilePath, String bookName,
			String BID, final String BOOK_ID, final String CHAPTER_ID,
			final String VERSE_ID, boolean isAnimation,
			final BookEntity selectedBookEntity) {

		updateSettings = false;

		if (!isAnimation) {
			try {
				mNavigationDrawerFragment.closeDrawer();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		InspArticlesDBHelper inspArticlesDBHelper = new InspArticlesDBHelper(
				this);
		inspArticlesDBHelper.delete((String) null);

		// The path must be set before initializeBibleData and the splash path, which both read
		// selectedBiblePath.
		setSelectedBibleFilePath(bibleFilePath);

		initializeBibleData(bibleFilePath);

		final ImageView splashImageView = (ImageView) findViewById(R.id.splashImage);

		File imgFile = new File(selectedBiblePath + "/images/splash.png");
		Picasso.with(StudyPlannerBibleHome.this).load(imgFile)
				.into(splashImageView);

		splashImageView.setVisibility(View.VISIBLE);

		AlphaAnimation animation = new AlphaAnimation(1, 0);
		long duration = 2500;
		animation.setDuration(duration);

		final String bookname = bookName;
		final String bid = BID;

		animation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

						// The id is set only once the animation starts. Until then
						// getSelectedBibleID still returns the previous Bible's id.
						setSelectedBibleID(bid);
						setSelectedBibleName(bookname);

						/**
						 * Retrieving last visited bookname, chapterid and
						 * verseid.
						 */
						HistoryDBHelper helper = new HistoryDBHelper(
								StudyPlannerBibleHome.this);

						// History rows for this Bible's id; the first row returned gives the
						// resume position.
						List<HistoryEntity> entities = helper.read(null,
								"iBookId = \"" + bid + "\"", null,
								null);

						String bookId = "";
						String chapterId = "";
						String verseId = "";

						Intent intentData = (deepLinkingIntent == null) ? getIntent()
								: deepLinkingIntent;

						if (entities.isEmpty() || hasDeepLink(intentData) || entities.get(0).SupportingLink == null || entities.get(0).SupportingLink.split("#").length < 2) {
							if (TextUtils.isEmpty(BOOK_ID)) {

								if (oldTestamentFullNames == null
										|| oldTestamentFullNames.length == 0) {
									if (newTestamentFullNames == null
											|| newTestamentFullNames.length == 0) {
										return;
									}
									bookId = newTestamentFullNames[0];
								} else {
									bookId = oldTestamentFullNames[0];
								}
							} else {
								if (BOOK_ID.endsWith("#")) {
									String deepLinkBookId = BOOK_ID.split("#")[0]
											.trim();

									for (String books : oldTestamentFullNames) {
										String book = books
												.replaceAll(" ", "");
										if (book.startsWith(deepLinkBookId)) {
											bookId = books;
											break;
										}
									}

									if (TextUtils.isEmpty(bookId)) {
										for (String books : newTestamentFullNames) {
											String book = books
													.replaceAll(" ", "");
											if (book.startsWith(deepLinkBookId)) {
												bookId = books;
												break;
											}
										}
									}

									if (TextUtils.isEmpty(bookId)) {
										bookId = oldTestamentFullNames[0];
									}
								} else {
									bookId = BOOK_ID;
								}
							}

							chapterId = TextUtils.isEmpty(CHAPTER_ID) ? "1"
									: CHAPTER_ID;

							verseId = TextUtils.isEmpty(VERSE_ID) ? "1"
									: VERSE_ID;
						} else {
							// Read in the order verse, chapter, book from a link such as
							// "John#3#16". The same position also becomes the audio start point.
							String[] split = entities.get(0).SupportingLink.split("#");
							verseId = split[2];
							chapterId = split[1];
							bookId = split[0];
							audioBid = bookId;
							audioCid = chapterId;
							audioVerseId = verseId;
							// isAudioBible was set earlier by getLastVisitedPage or
							// initialzeGridData. When true, playback or the stream/download choice
							// starts together with the text.
							if(isAudioBible){
								loadBibleWithAudio(selectedBookEntity, false);
							}
						}

						// Forces the book grid to rebuild for this Bible before the browse popup
						// opens.
						isBooksAndChapterUpdated = true;

						initialzeGridData();

						/**
						 * Only RORB4 book has Syncing feature.
						 */
						if (getSelectedBibleID().equalsIgnoreCase("15")) {
							// When a last sync date is stored, the server is only asked whether
							// newer annotations exist. With no stored date, the full annotation
							// set is downloaded. Both paths end by opening the chapter.
							if (!TextUtils.isEmpty(UserPreferences
									.getInstance(StudyPlannerBibleHome.this)
									.getAnnotationsLastSyncDate())) {
								checkStudentBibleSync(bookId, chapterId, verseId);
							} else {
								getStudentBibleDataFromCloud(bookId, chapterId,
										verseId);
							}
						} else {
							// Bibles without sync open the chapter immediately.
							showChapter(bookId, chapterId, verseId, true);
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
		splashImageView.startAnimation(animation);
	}

	/**
	 * Same flow as showAudioBible without audio. isAudioBible is cleared first, and the history
	 * branch never starts playback.
	 */
	public void showPaidBible(String bibleFilePath, String bookName,
			String BID, final String BOOK_ID, final String CHAPTER_ID,
			final String VERSE_ID, boolean isAnimation) {

		updateSettings = false;
		// Cleared so verse taps on this Bible do not try to play audio from a previous audio
		// Bible.
		isAudioBible = false;

		if (!isAnimation) {
			try {
				mNavigationDrawerFragment.closeDrawer();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		InspArticlesDBHelper inspArticlesDBHelper = new InspArticlesDBHelper(
				this);
		inspArticlesDBHelper.delete((String) null);

		setSelectedBibleFilePath(bibleFilePath);

		initializeBibleData(bibleFilePath);

		final ImageView splashImageView = (ImageView) findViewById(R.id.splashImage);

		File imgFile = new File(selectedBiblePath + "/images/splash.png");
		Picasso.with(StudyPlannerBibleHome.this).load(imgFile)
				.into(splashImageView);

		splashImageView.setVisibility(View.VISIBLE);

		AlphaAnimation animation = new AlphaAnimation(1, 0);
		long duration = 2500;
		animation.setDuration(duration);

		final String bookname = bookName;
		final String bid = BID;

		animation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

						// Both id and name change only when the fade starts, just like in
						// showAudioBible.
						setSelectedBibleID(bid);
						setSelectedBibleName(bookname);

						/**
						 * Retrieving last visited bookname, chapterid and
						 * verseid.
						 */
						HistoryDBHelper helper = new HistoryDBHelper(
								StudyPlannerBibleHome.this);

						List<HistoryEntity> entities = helper.read(null,
								"iBookId = \"" + bid + "\"", null,
								null);

						String bookId = "";
						String chapterId = "";
						String verseId = "";

						Intent intentData = (deepLinkingIntent == null) ? getIntent()
								: deepLinkingIntent;

						// Falls back to caller arguments under the same four conditions as the
						// other loaders.
						if (entities.isEmpty() || hasDeepLink(intentData) || entities.get(0).SupportingLink == null || entities.get(0).SupportingLink.split("#").length < 2) {
							if (TextUtils.isEmpty(BOOK_ID)) {

								if (oldTestamentFullNames == null
										|| oldTestamentFullNames.length == 0) {
									if (newTestamentFullNames == null
											|| newTestamentFullNames.length == 0) {
										return;
									}
									bookId = newTestamentFullNames[0];
								} else {
									bookId = oldTestamentFullNames[0];
								}
							} else {
								if (BOOK_ID.endsWith("#")) {
									String deepLinkBookId = BOOK_ID.split("#")[0]
											.trim();

									for (String books : oldTestamentFullNames) {
										String book = books
												.replaceAll(" ", "");
										if (book.startsWith(deepLinkBookId)) {
											bookId = books;
											break;
										}
									}

									if (TextUtils.isEmpty(bookId)) {
										for (String books : newTestamentFullNames) {
											String book = books
													.replaceAll(" ", "");
											if (book.startsWith(deepLinkBookId)) {
												bookId = books;
												break;
											}
										}
									}

									if (TextUtils.isEmpty(bookId)) {
										bookId = oldTestamentFullNames[0];
									}
								} else {
									bookId = BOOK_ID;
								}
							}

							chapterId = TextUtils.isEmpty(CHAPTER_ID) ? "1"
									: CHAPTER_ID;

							verseId = TextUtils.isEmpty(VERSE_ID) ? "1"
									: VERSE_ID;
						} else {
							// The first history row's link gives book, chapter and verse in that
							// order.
							String[] split = entities.get(0).SupportingLink.split("#");
							verseId = split[2];
							chapterId = split[1];
							bookId = split[0];
						}

						// Forces the book tiles to be rebuilt from this Bible's data.
						isBooksAndChapterUpdated = true;

						initialzeGridData();

						/**
						 * Only RORB4 book has Syncing feature.
						 */
						if (getSelectedBibleID().equalsIgnoreCase("15")) {
							// Id "15" takes the annotation sync route, which opens the chapter
							// only after the server replies.
							if (!TextUtils.isEmpty(UserPreferences
									.getInstance(StudyPlannerBibleHome.this)
									.getAnnotationsLastSyncDate())) {
								checkStudentBibleSync(bookId, chapterId, verseId);
							} else {
								getStudentBibleDataFromCloud(bookId, chapterId,
										verseId);
							}
						} else {
							showChapter(bookId, chapterId, verseId, true);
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
		splashImageView.startAnimation(animation);
	}

	/**
	 * Asks the server whether "rorb4" annotations changed since the stored sync date. Only an
	 * answer whose first entry reports available data triggers a download; an empty answer, a null
	 * entry or a network failure opens the chapter directly.
	 */
	private void checkStudentBibleSync(final String bid, final String cid,
			final String verseid) {

		Gson gson = new GsonBuilder().create();
		GsonConverter gsonConverter = new GsonConverter(gson);
		// The Retrofit call is asynchronous, so the chapter opens from the callback and not before
		// this method returns.
		CommonUtils.getRestAdapter()
				.create(AnnotationSyncAvailabilityService.class)
				.checkUserAnnoteSync("rorb4",
						UserPreferences.getInstance(this)
								.getAnnotationsLastSyncDate(),
						new Callback<List<SyncAvailabilityPOJO>>() {
							@Override
							public void success(
									List<SyncAvailabilityPOJO> availabilityList,
									Response response) {
								if (availabilityList != null && !availabilityList.isEmpty()) {
									SyncAvailabilityPOJO pojo = availabilityList.get(0);
									if (pojo != null
											&& pojo.isDataAvailable()) {
										getStudentBibleDataFromCloud(bid, cid,
												verseid);
									} else {
										showChapter(bid, cid, verseid, true);
									}
								} else {
									showChapter(bid, cid, verseid, true);
								}
							}

							@Override
							public void failure(RetrofitError e) {
								showChapter(bid, cid, verseid, true);
							}
						});
	}

	/**
	 * Downloads the full "rorb4" annotation set while a progress dialog shows. Every outcome,
	 * success or failure, dismisses the dialog and then opens the requested chapter.
	 */
	private void getStudentBibleDataFromCloud(final String bid,
			final String cid, final String verseid) {

		// Uses the app's CustomDialog style.
		final ProgressDialog progressDialog = new ProgressDialog(this,
				R.style.CustomDialog);
		progressDialog.setMessage("Pls wait. Downloading Author\u2019s annotations from cloud server...");
		progressDialog.show();

		CommonUtils.getRestAdapter()
				.create(GetAnnotationDataService.class)
				.getAnnotationFromServer("rorb4",
						new Callback<AnnotationSyncDataPOJO>() {
							@Override
							public void success(
									AnnotationSyncDataPOJO syncData,
									Response response) {
								progressDialog.dismiss();
								try {
									// Annotations are replaced only when the reply has both a
									// cloud sync date and an annotation table. Otherwise the
									// stored annotations and sync date stay as they were.
									if (syncData != null) {
										if (!TextUtils
												.isEmpty(syncData.lastSyncDateCloud)
												&& syncData.tblAnnotation != null) {

											// The date is stored before the rows, so a later
											// failed insert still counts as a completed sync.
											UserPreferences
													.getInstance(StudyPlannerBibleHome.this)
													.setAnnotationsLastSyncDate(
															syncData.lastSyncDateCloud);

											AnnotationsDBHelper helper = new AnnotationsDBHelper(
													getApplicationContext());

											// All local annotation rows are deleted, so the server
											// set replaces them. An empty server table leaves the
											// local table empty.
											helper.delete((String) null);

											if (!syncData.tblAnnotation
													.isEmpty()) {
												// inserting newly available
												// Annotations data.

												ArrayList<AnnotationsEntity> annotationsEntities = new ArrayList<AnnotationsEntity>();
												for (AnnotationDataPOJO annotations : syncData.tblAnnotation) {
													annotationsEntities
															.add(new AnnotationsEntity(
																	annotations));
												}

												// Each AnnotationDataPOJO becomes an
												// AnnotationsEntity, and all are inserted in one
												// bulk call.
												helper.bulkInsert(annotationsEntities);
											}
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

								// Runs even after a parsing exception, so the reader always opens.
								showChapter(bid, cid, verseid, true);
							}

							@Override
							public void failure(RetrofitError e) {
								progressDialog.dismiss();
								showChapter(bid, cid, verseid, true);
							}
						});
	}

/* SEARCH FUNCTIONS */

    public void dismissSearchLayout() {
        // Only the popup is hidden; its fields keep their text until handleSearchClick resets
        // them.
        search_popup_Layout.setVisibility(View.GONE);
        isSearchfromSplitView = false;
    }

    /**
     * Wires the search popup: the history list, the options button, the results toggle, the
     * history button, the keyboard search action and the radio buttons. The view fields it finds
     * here are used by every search method afterwards.
     */
    private void initSearchListeners() {

        findViewById(R.id.searchpopupLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { /* this line of code is to prevent click event on search popup, when clicking inside it's layout*/ }
        });
        // search_popup_Layout must be set here before hideGrid or handleSearchClick run, since
        // both change its visibility.
        search_popup_Layout = findViewById(R.id.search_popup_Layout);
        final ListView listView = findViewById(R.id.searchhistoryListView);
        // Tapping a saved search switches back to the results view and runs that search again
        // through presentSearch.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                HistoryEntity historyEntity = (HistoryEntity) adapterView.getItemAtPosition(position);
                findViewById(R.id.txt_search_result_view).setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                findViewById(R.id.searchResultLayout).setVisibility(View.VISIBLE);
                findViewById(R.id.txt_search_title).setVisibility(View.VISIBLE);
                findViewById(R.id.txt_history).setVisibility(View.VISIBLE);
                presentSearch(historyEntity);
            }
        });


        // Opens the options panel with the keyboard hidden, showing the top-level options and not
        // the predictive list.
        findViewById(R.id.txt_searchOptions).setOnClickListener(v -> {
            CommonUtils.dismissSoftKeyBoard(this, et_searchRequest);
            searchViewLayout.setVisibility(View.GONE);
            searchOptionsLayout.setVisibility(View.VISIBLE);
            txt_searchBackText.setText("Search");
            txt_searchTitle.setText("Search Option");
            //settings button
            predictiveSearchOptionsSelectionLayout.setVisibility(View.GONE);
            searchOptionsSelectionLayout.setVisibility(View.VISIBLE);

            // Both buttons are cleared first, so only the one matching the stored search option
            // ends up checked.
            ch_anyWordSearch.setChecked(false);
            ch_exactMatchSearch.setChecked(false);
            String fromPrefereceSearchOption = UserPreferences.getInstance(this).getSearchOption();
            if (fromPrefereceSearchOption.equalsIgnoreCase("Any Word Search"))
                ch_anyWordSearch.setChecked(true);
            else if (fromPrefereceSearchOption.equalsIgnoreCase("Exact Match Search"))
                ch_exactMatchSearch.setChecked(true);
        });

        // Returns from the saved-search list to the results, but only while the list is showing.
        findViewById(R.id.txt_search_result_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listView.isShown()) {
                    v.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    findViewById(R.id.searchResultLayout).setVisibility(View.VISIBLE);
                    findViewById(R.id.txt_search_title).setVisibility(View.VISIBLE);
                    findViewById(R.id.txt_history).setVisibility(View.VISIBLE);
                }
            }
        });

        // Shows only saved searches: rows with iIsFromSearch "1" and no SupportingLink. searchText
        // writes such rows, while result-link taps write rows that have a link.
        findViewById(R.id.txt_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.dismissSoftKeyBoard(StudyPlannerBibleHome.this, et_searchRequest);
                HistoryDBHelper historyDBHelper = new HistoryDBHelper(StudyPlannerBibleHome.this);
                // Reads every history row; the filter below keeps the search rows.
                List<HistoryEntity> historyEntities = historyDBHelper.read(null, null, null, null);
                List<HistoryEntity> finalHistoryEntities = new ArrayList<>(historyEntities);
                historyEntities.clear();
                // keep only search entries
                for (HistoryEntity entity : finalHistoryEntities) {
                    // The list is refilled in place from the copy, keeping only rows that pass
                    // this test.
                    if (TextUtils.isEmpty(entity.SupportingLink) && !TextUtils.isEmpty(entity.iIsFromSearch))
                        if (entity.iIsFromSearch.equalsIgnoreCase("1"))
                            historyEntities.add(entity);
                }
                // With no saved searches an alert shows and the current view stays.
                if (historyEntities.isEmpty()) {
                    CommonUtils.showAlert(StudyPlannerBibleHome.this, "Search History Not Found!", false);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    hIstoryAdapter = new HIstoryAdapter(StudyPlannerBibleHome.this, historyEntities);
                    listView.setAdapter(hIstoryAdapter);
                    findViewById(R.id.searchResultLayout).setVisibility(View.GONE);
                    findViewById(R.id.txt_search_title).setVisibility(View.GONE);
                    findViewById(R.id.txt_history).setVisibility(View.GONE);
                    findViewById(R.id.txt_search_result_view).setVisibility(View.VISIBLE);
                }
            }
        });

        et_searchRequest = (EditText) findViewById(R.id.et_searchRequest);
        // The keyboard's search action starts a search, clearing the old result count and page
        // first. A blank query returns false and does nothing.
        et_searchRequest.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CommonUtils.dismissSoftKeyBoard(StudyPlannerBibleHome.this, v);
                    if (!et_searchRequest.getText().toString().trim().isEmpty()) {
                        txt_searchCount.setText("");
                        searchResultView.loadData("<html></html>", "text/html", "UTF-8");
                        // selectAll false makes SearchTask save this search to history.
                        StudyPlannerBibleHome.this.performSearch(et_searchRequest.getText().toString().trim(), false);
                        handled = true;
                    }
                }
                return handled;
            }
        });
        txt_searchingText = (TextView) findViewById(R.id.txt_searchingText);
        txt_searchCount = (TextView) findViewById(R.id.txt_searchCount);
        txt_exactMatchSearch = ((TextView) findViewById(R.id.txt_exactMatchSearch));
        searchResultView = (WebView) findViewById(R.id.searchResultView);
        setWebViewSettings();

        //search option selection

        searchOptionsLayout = findViewById(R.id.searchOptionsLayout);
        searchViewLayout = findViewById(R.id.searchViewLayout);
        txt_searchBackText = ((TextView) findViewById(R.id.txt_searchBackText));
        txt_searchType = ((TextView) findViewById(R.id.txt_searchType));
        txt_searchTitle = ((TextView) findViewById(R.id.txt_searchTitle));

        //settings button
        //predictive options grid
        searchOptionsSelectionLayout = findViewById(R.id.searchOptionsSelectionLayout);
        predictiveSearchOptionsSelectionLayout = findViewById(R.id.predictiveSearchOptionsSelectionLayout);

        // Every radio button reports to this activity's onCheckedChanged, which routes to
        // setSelection.
        ch_oldTestament = (RadioButton) findViewById(R.id.ch_oldTestament);
        ch_oldTestament.setOnCheckedChangeListener(this);
        ch_newTestament = (RadioButton) findViewById(R.id.ch_newTestament);
        ch_newTestament.setOnCheckedChangeListener(this);
        ch_law = (RadioButton) findViewById(R.id.ch_law);
        ch_law.setOnCheckedChangeListener(this);
        ch_prophet = (RadioButton) findViewById(R.id.ch_prophet);
        ch_prophet.setOnCheckedChangeListener(this);
        ch_wisdom = (RadioButton) findViewById(R.id.ch_wisdom);
        ch_wisdom.setOnCheckedChangeListener(this);
        ch_gospel = (RadioButton) findViewById(R.id.ch_gospel);
        ch_gospel.setOnCheckedChangeListener(this);
        ch_epistles = (RadioButton) findViewById(R.id.ch_epistles);
        ch_epistles.setOnCheckedChangeListener(this);

        //exact and any word search option
        ch_exactMatchSearch = (RadioButton) findViewById(R.id.ch_exactMatchSearch);
        // The match-mode radios share the same listener, so setSelection also stores their choice
        // in the preferences.
        ch_exactMatchSearch.setOnCheckedChangeListener(this);
        ch_anyWordSearch = (RadioButton) findViewById(R.id.ch_anyWordSearch);
        ch_anyWordSearch.setOnCheckedChangeListener(this);

    }

    /**
     * Uses the shared WebView settings and routes result-link taps to myWebViewClient.
     */
    private void setWebViewSettings() {
        CommonUtils.setWebSettings(searchResultView, this);
        searchResultView.setWebViewClient(myWebViewClient);
    }

    /**
     * Replays a saved search whose title has the form "query - type", as written by searchText.
     * For example "faith hope - Predictive Search: Gospel" restores the query "faith hope", checks
     * the Gospel range and searches again.
     */
    private void presentSearch(HistoryEntity historyEntity) {
        txt_searchCount.setText("");
        // The text before " - " is the query. The cursor is placed at its end.
        et_searchRequest.setText(historyEntity.HistoryTitle.split(" - ")[0]);
        et_searchRequest.setSelection(historyEntity.HistoryTitle.split(" - ")[0].length());
        searchResultView.loadData("<html></html>", "text/html", "UTF-8");
        // A title without " - " only fills the text box and does not search.
        if (historyEntity.HistoryTitle.split(" - ").length > 1) {
            // Predictive titles carry the range after ": ". That name selects the matching radio
            // button, and the range label is set from it.
            if (historyEntity.HistoryTitle.split(" - ")[1].contains("Predictive Search: ")) {
                String predictiveSearchOption = historyEntity.HistoryTitle.split(" - ")[1].split(": ")[1];
                // Names without a matching case leave every category unchecked.
                switch (predictiveSearchOption) {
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
                // The labels set here are what searchText reads back, through txt_searchType and
                // txt_exactMatchSearch, to choose the book range and match mode.
                txt_searchType.setText("Predictive Search Range : ");
                txt_exactMatchSearch.setText(predictiveSearchOption);
            } else {
                // Active-range titles store the match mode itself, for example "Any Word Search",
                // which performSearch reads back from this label.
                txt_searchType.setText("Active Search Range : ");
                txt_exactMatchSearch.setText(historyEntity.HistoryTitle.split(" - ")[1]);
            }
            // selectAll true stops SearchTask from saving the replayed search again.
            performSearch(historyEntity.HistoryTitle.split(" - ")[0], true);
        }
    }

    // text before the last space
    public static String getBookId(String s) {
        // For example "1 John 2:3" gives "1 John". Text with no space makes lastIndexOf return -1,
        // and substring then throws StringIndexOutOfBoundsException.
        return s.substring(0, s.lastIndexOf(" "));
    }

//method for setting initial values for chapters and verses in fragment
    public void showChapter(String bookID, String chapterID, String verseID, boolean addToHistory) {
        // Opens a verse in the reader. A changed book version reloads the layout JSON first, and
        // the layout is saved under the current id. An existing reader fragment is reused,
        // otherwise a new one is made. The first visit to a Bible other than "2" also shows its
        // tour once.
        if (CommonUtils.isBookVersionChanged(this, getSelectedBibleID())) {
            setBibleLayoutData();
        }
        CommonUtils.saveVerseJSONDataIntoSettings(this, getSelectedBibleID(), bibleLayoutPOJO);
        // Records the reader as the last loaded fragment and raises viewPagerId, so the pager gets
        // a new id for this load.
        lastLoadedFragment = BibleReaderFragment.class.getSimpleName();
        viewPagerId = viewPagerId + 1;
        // A new reader fragment receives the position as arguments. A reader already on screen is
        // updated in place and keeps its views.
        if (getCurrentFragment() == null || !getCurrentFragment().isSameFragment(BibleReaderFragment.class)) {
            BibleReaderFragment bibleReaderFragment = new BibleReaderFragment();
            Bundle bundle = new Bundle();
            bundle.putString("BUNDLE_BOOK_ID", bookID);
            bundle.putString("BUNDLE_CHAPTER_ID", chapterID);
            bundle.putString("BUNDLE_VERSE_ID", verseID);
            // Id "15" marks the student Bible, which shows annotations.
            bundle.putBoolean("BUNDLE_IS_STUDENT_BIBLE", getSelectedBibleID().equalsIgnoreCase("15"));
            bibleReaderFragment.setArguments(bundle);
            bibleReaderFragment.addToHistory = addToHistory;
            showFragment(bibleReaderFragment);
        } else {
            BibleReaderFragment bibleReaderFragment = ((BibleReaderFragment) getCurrentFragment());
            bibleReaderFragment.isStudentBible = getSelectedBibleID().equalsIgnoreCase("15");
            bibleReaderFragment.addToHistory = addToHistory;
            // These resets make the reused fragment redraw the book and chapter headers and drop
            // cached next-verse data before loading the new position.
            bibleReaderFragment.showChapter = true;
            bibleReaderFragment.showBook = true;
            bibleReaderFragment.leftText = "";
            bibleReaderFragment.nextVerseData = null;
            bibleReaderFragment.setChapterData(bookID, chapterID, verseID);
            bibleReaderFragment.updateViewPager();
        }

        // The flag is set before the tour starts, so repeated calls never open the tour twice for
        // the same Bible.
        if (!getSelectedBibleID().equalsIgnoreCase("2") &&
                !UserPreferences.getInstance(this).isTakeATourShown(getSelectedBibleID())) {
            // Only the first Legend item that has tour images starts a tour, and the method
            // returns right after.
            UserPreferences.getInstance(this).setTakeATourShown(getSelectedBibleID(), true);
            List<BookItem> subMenuList = getSubMenuList(getSelectedBibleFilePath());
            for (BookItem item : subMenuList) {
                if (item.getItemKey() != null && item.getItemKey().equalsIgnoreCase("Legend")) {
                    if (item.tourImages != null && item.tourImages.length > 0) {
                        String[] image_urls = new String[item.tourImages.length];
                        for (int i = 0; i < item.tourImages.length; i++) {
                            image_urls[i] = item.getBookPath() + "/images/tour_xxxhdpi/" + item.tourImages[i];
                        }
                        Intent intent = new Intent(this, TakeATourImageScreenActivity.class);
                        intent.putExtra("BUNDLE_TOUR_IMAGE_URLS", image_urls);
                        startActivity(intent);
                        return;
                    }
                }
            }
        }
    }

    //for fragment
    public void showPage(String chapterBookPath, String chapterBookTitle, String chapterBookId) {
        // Remembers the book, closes the drawer, and either creates a ChapterViewFragment or
        // updates the one already showing.
        lastLoadedFragment = ChapterViewFragment.class.getSimpleName();
        this.chapterBookPath = chapterBookPath;
        this.chapterBookTitle = chapterBookTitle;
        this.chapterBookId = chapterBookId;
        mNavigationDrawerFragment.closeDrawer();
        // A new fragment gets the product id, file path and title as arguments. An existing one is
        // updated in place.
        if (getCurrentFragment() == null || !getCurrentFragment().isSameFragment(ChapterViewFragment.class)) {
            ChapterViewFragment chapterViewFragment = new ChapterViewFragment();
            Bundle bundle = new Bundle();
            bundle.putString("BUNDLE_BIBLE_PRODUCT_ID", chapterBookId);
            bundle.putString("BUNDLE_ASSET_FILE_PATH", chapterBookPath);
            bundle.putString("BUNDLE_BOOK_TITLE", chapterBookTitle);
            chapterViewFragment.setArguments(bundle);
            showFragment(chapterViewFragment);
        } else {
            ((ChapterViewFragment) getCurrentFragment()).updatePage(chapterBookPath, chapterBookTitle, chapterBookId);
        }
    }

    public void showPdfFragment(String pdfBookPath, String pdfBookTitle) {
        // Works like showPage for PDFViewFragment, passing only the path and title.
        lastLoadedFragment = PDFViewFragment.class.getSimpleName();
        this.pdfBookPath = pdfBookPath;
        this.pdfBookTitle = pdfBookTitle;
        mNavigationDrawerFragment.closeDrawer();
        if (getCurrentFragment() == null || !getCurrentFragment().isSameFragment(PDFViewFragment.class)) {
            PDFViewFragment chapterViewFragment = new PDFViewFragment();
            Bundle bundle = new Bundle();
            bundle.putString("BUNDLE_ASSET_FILE_PATH", pdfBookPath);
            bundle.putString("BUNDLE_BOOK_TITLE", pdfBookTitle);
            chapterViewFragment.setArguments(bundle);
            showFragment(chapterViewFragment);
        } else {
            ((PDFViewFragment) getCurrentFragment()).updatePage(pdfBookPath, pdfBookTitle);
        }

    }

//    for history
    public void initListeners() {
        // Wires the history list, the top bar buttons, the chapter popup and the browse grid
        // views, then runs setUtilityViews and initSearchListeners. Later code assumes all these
        // fields are set.
        historyListView = (ListView) findViewById(R.id.historyListView);
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                hideGrid();
                HistoryEntity historyEntity = (HistoryEntity) adapterView.getItemAtPosition(position);
                // History rows written by result taps store "book#chapter#verse"; index 2 is the
                // verse.
                String[] bookArray = historyEntity.SupportingLink.split("#");

                // A row from the Bible in use opens directly without a new history entry. Bibles
                // are compared by their stored file name.
                if (historyEntity.vXmlBookName.equalsIgnoreCase(getSelectedBibleName())) {

                    showChapter(bookArray[0], bookArray[1], bookArray[2], false);
                } else {
                    // Rows from another Bible look up that product by id and open it through
                    // showPaidBible at the saved position.
                    String where = "ProductId = " + "\"" + historyEntity.iBookId + "\"";
                    BookDBHelper helper = new BookDBHelper(StudyPlannerBibleHome.this);
                    List<BookEntity> entities = helper.read(null, where, null, null);

                    if (entities.isEmpty()) {
                        CommonUtils.showAlert(StudyPlannerBibleHome.this, "Book not found. Please download it again", false);
                    } else {
                        BookEntity book = entities.get(0);
                        String bookPath = CommonUtils.getRORBibleFilesDir(StudyPlannerBibleHome.this).getAbsolutePath() + "/" + CommonUtils.getFilenameFromURL(book.PDFUrl);
                        String bookTitle = CommonUtils.getFilenameFromURL(book.PDFUrl);
                        showPaidBible(bookPath, bookTitle, book.ProductId, bookArray[0], bookArray[1], bookArray[2], false);
                    }

                }

            }
        });

        // Must run before any utility popup action, since those handlers depend on the views found
        // there.
        setUtilityViews();

//        for search
        findViewById(R.id.img_search).setOnClickListener(this);
        findViewById(R.id.img_history).setOnClickListener(this);
        findViewById(R.id.txt_chapter_verse).setOnClickListener(this);

//        for chapters
        findViewById(R.id.chapterpopupLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { /* this line of code is to prevent click event on chapter popup, when clicking inside it's layout*/ }
        });

        txt_chapter_verse = (TextView) findViewById(R.id.txt_chapter_verse);
        topBar = findViewById(R.id.topBar);
        topBar.setBackgroundColor(getResources().getColor(R.color.chapter_background));
        topBar.setOnClickListener(this);
        txtBack = (TextView) findViewById(R.id.txt_back);
        txtBack.setOnClickListener(this);
        img_home_drawer = (ImageView) findViewById(R.id.img_home_drawer);
        img_home_drawer.setOnClickListener(this);
        ((ImageView) findViewById(R.id.img_browse)).setOnClickListener(this);
        img_bookmark = (View) findViewById(R.id.img_bookmark);
        img_bookmark.setOnClickListener(this);
        (findViewById(R.id.img_notetaken)).setOnClickListener(this);
        chapter_popup_Layout = findViewById(R.id.chapter_popup_Layout);
        history_popup_Layout = findViewById(R.id.history_popup_Layout);

        // Runs before the grid fields below are assigned, so the search views are ready first.
        initSearchListeners();
        oldTestamentLayout = (GridLayout) findViewById(R.id.oldtestamentgrid);
        newTestamentLayout = (GridLayout) findViewById(R.id.newtestamentgrid);
        booksgridLayout = findViewById(R.id.booksgridLayout);
        txt_chapter_header = (TextView) findViewById(R.id.txt_chapter_header);
        chapter_top_arrow = (ImageView) findViewById(R.id.chapter_top_arrow);
        popupBackLayout = findViewById(R.id.popupBackLayout);
        // Steps the browse popup back one level. From verses it returns to chapters, from chapters
        // to books, clearing the level being left so it is rebuilt on the next tap.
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
                    // Leaving the chapter grid also hides the chapter header and arrow, because
                    // the book level has none.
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

    @Override
    public void onDestroy() {
        // Stops any page still loading in the search result WebView as the activity is torn down.
        super.onDestroy();
        searchResultView.stopLoading();
    }
	
	/**
	 * Fetches the audio archive URLs for the product's sku from the server, then asks which
	 * quality to download. Without a network connection, a no-network alert shows and its button
	 * closes this activity.
	 */
	public void startDownloadService (final BookEntity audioProduct){
		       	
		PurchaseRestoreService apiService =
			    CommonUtils.getRestAdapter().create(PurchaseRestoreService.class);

		if (CommonUtils.isNetworkAvailable(this)) {
			
			// An empty or unreadable server reply ends in the failure callback's error alert.
			apiService.getAudioBibleFiles(audioProduct.ProductSKU, new Callback<List<GetAudioBibleModel>>() {
				
				@Override
				public void success(List<GetAudioBibleModel> audioModels, Response response) {
					
					// Only the first model is used. Its AudioURL holds two comma-separated URLs,
					// high quality first.
					if (audioModels.get(0).getAudioURL()!=null)
					{
						
						// For example "x/hd.zip,x/sd.zip" gives high "x/hd.zip" and low
						// "x/sd.zip".
						final String highQualityURL = audioModels.get(0).getAudioURL().split(",")[0];
						final String lowQualityURL = audioModels.get(0).getAudioURL().split(",")[1];
						
						String filenameZip =  highQualityURL.substring(highQualityURL.lastIndexOf("/")+1);
						filenameZip.substring(0,filenameZip.lastIndexOf("."));
						
						// Ask which audio quality to download
						CommonUtils.cancellableDownloadAlert(
								StudyPlannerBibleHome.this, 
								"ROR Bible Reader", 
								"What audio quality would you prefer?", 
								"SD Format (<500MB)", 
								"HD Format (>=1GB)", 
								new DialogInterface.OnClickListener() {
									
									// The first button ("SD") downloads the low-quality archive.
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										isHighquality = false;
										downloadAudio(lowQualityURL,audioProduct);
										
									}
								},
								new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										isHighquality = true;
										downloadAudio(highQualityURL,audioProduct);
										
									}
								},true);
					}
					
					
				}
				
				@Override
				public void failure(RetrofitError error) {
					
					CommonUtils.showAlert(StudyPlannerBibleHome.this, "An error occurred while downloading file!", false);
					
				}
			});
	
		}
		else {
			// With no network the alert's button finishes the whole activity, not just the dialog.
			CommonUtils.showNoNetworkAlert(this, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface di, int which) {
					di.dismiss();
					finish();
				}
			});
		}
	}
	
	/**
	 * Starts the audio Bible. If its audio is already on the device it plays from local files.
	 * Otherwise the user chooses between downloading, through startDownloadService, and streaming.
	 * Nothing happens unless the reader fragment is current.
	 */
	public  void loadBibleWithAudio(final BookEntity in_selectedBookEntity,boolean keepDrawerOpen) {
		
		audioBookLoaded = in_selectedBookEntity;
		// Keeps the next drawerClosed from triggering a settings refresh.
		updateSettings = false;
		
		if (keepDrawerOpen==false)
		{	try {
				mNavigationDrawerFragment.closeDrawer();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		if (this.getCurrentFragment()!=null &&  this.getCurrentFragment().isSameFragment(BibleReaderFragment.class)){

			
			// The per-sku downloaded flag is set by downloadAudio after its rows are stored.
			if (UserPreferences.getInstance(this).isAudioBibleDownloaded(in_selectedBookEntity.ProductSKU))
			{
				BibleReaderFragment theFrag = (BibleReaderFragment) this.getCurrentFragment();

				this.audioBookLoaded = in_selectedBookEntity;
				theFrag.toggleSlideMenuInitForAudioBible();
                theFrag.theAudioPlayerView.setVisibility(View.VISIBLE);
				// start audio playback
				theFrag.playAudioFromlibrary(in_selectedBookEntity);
			}
			else
			{
				// "Download" starts the archive flow; "Stream" shows the player and plays from the
				// network source.
				CommonUtils.showMutiButtonAlert(
						StudyPlannerBibleHome.this, 
						"ROR Bible Reader", 
						"Would you like to Stream or Download this Audio Bible?", 
						"Download", 
						"Stream", 
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								 
								dialog.dismiss();
								startDownloadService(in_selectedBookEntity);
								
							}
						},
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								
								StudyPlannerBibleHome.this.audioBookLoaded = in_selectedBookEntity;

								BibleReaderFragment theFrag = (BibleReaderFragment) StudyPlannerBibleHome.this.getCurrentFragment();
								theFrag.toggleSlideMenuInitForAudioBible();
                                theFrag.theAudioPlayerView.setVisibility(View.VISIBLE);

								theFrag.playAudioForAudioBible( in_selectedBookEntity);
							}
						});

				
			}

		}
	}
	
	/**
	 * Same choice as loadBibleWithAudio without the current-fragment check. It is meant for
	 * launch, and the cast to BibleReaderFragment assumes the reader is already in the container.
	 */
	public  void loadAudioBibleOnLaunch(final BookEntity in_selectedBookEntity,boolean keepDrawerOpen) {
		
		
		audioBookLoaded = in_selectedBookEntity;
		updateSettings = false;
		
		if (keepDrawerOpen==false)
		{	try {
				mNavigationDrawerFragment.closeDrawer();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}

		// A sku already marked as downloaded plays local files at once; otherwise the
		// stream-or-download dialog follows.
		if (UserPreferences.getInstance(this).isAudioBibleDownloaded(in_selectedBookEntity.ProductSKU))
			{

				BibleReaderFragment theFrag = (BibleReaderFragment) this.getCurrentFragment();
				this.audioBookLoaded = in_selectedBookEntity;
				theFrag.toggleSlideMenuInitForAudioBible();
                theFrag.theAudioPlayerView.setVisibility(View.VISIBLE);
				theFrag.playAudioFromlibrary(in_selectedBookEntity);
			}
			else
			{
				CommonUtils.showMutiButtonAlert(
						StudyPlannerBibleHome.this, 
						"ROR Bible Reader", 
						"Would you like to Stream or Download this Audio Bible?", 
						"Download", 
						"Stream", 
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								 
								dialog.dismiss();
								startDownloadService(in_selectedBookEntity);
								
							}
						},
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								
								StudyPlannerBibleHome.this.audioBookLoaded = in_selectedBookEntity;

								BibleReaderFragment theFrag = (BibleReaderFragment) StudyPlannerBibleHome.this.getCurrentFragment();
								theFrag.toggleSlideMenuInitForAudioBible();
                                theFrag.theAudioPlayerView.setVisibility(View.VISIBLE);
								theFrag.playAudioForAudioBible( in_selectedBookEntity);
							}
						});

				
			}

	}


	/**
	 * Downloads the chosen audio zip, extracts it and records one row per audio entry. Progress
	 * shows in a cancellable dialog. At 100% a second "preparing" dialog takes over until
	 * extraction finishes. On success an alert offers to start playback.
	 */
	private void downloadAudio(final String audioURL, final BookEntity in_selectedBookEntity)
	{
		      // Plain progress dialog shown once the download reaches 100%, while the archive is
		      // being extracted.
		      final ProgressDialog progressDialog = new ProgressDialog(this);
		      progressDialog.setMessage("Please wait while your downloads are prepared for offline playback..."); 
		      
		       // The progress dialog cannot be dismissed by Back or by tapping outside; only its
		       // Cancel button, set below, stops the download.
		       final DialogUtils progressDialogZip=new DialogUtils(this, R.style.CustomDialog,R.layout.layout_download_progress);
				progressDialogZip.setCancelable(false);
				progressDialogZip.setIcon(R.drawable.dialogue_ice);
				progressDialogZip.setTitle(getString(R.string.app_name));
				progressDialogZip.setMessage(getString(R.string.downloading_percentage_complete, 0)+"% completed!");
				progressDialogZip.show();
		      
		       
				// The zip is saved as "sample_download" in the app data folder. It is extracted
				// into a folder named after the archive's file name and deleted afterwards.
				String fileSaveDir = FileUtils.getDataDir(this).getAbsolutePath();
				File downloadFile = new File(fileSaveDir,"sample_download");
				
				String extractFileName=CommonUtils.getFilenameFromURL(audioURL);
				String extractFilePath=FileUtils.getDataDir(StudyPlannerBibleHome.this,CommonUtils.getFilenameFromURL(audioURL)).getAbsolutePath();
				
				AudioZipDownloadService.DownloadRequest request = new AudioZipDownloadService.DownloadRequest(audioURL, downloadFile.getAbsolutePath());
				//send true if requires unzip else false
				request.setRequiresUnzip(true);
				//optional parameter to delete zip file once extracted
				request.setDeleteZipAfterExtract(true);
				//optional parameter destination path where you want to extract zip file by default it extracts file to same directory.			
				request.setUnzipAtFilePath(extractFilePath);
			    final String finalFilename = extractFileName;
			    final String finalFolderPath = extractFilePath;
				//Implement Download Status Listener
				final AudioZipDownloadService.OnDownloadStatusListener listerner =new AudioZipDownloadService.OnDownloadStatusListener() {

					@Override
					public void onDownloadStarted() {				
					
						
					}

					@Override
					public void onDownloadProgress(int progress) {
						
						// Each progress callback updates both the bar and the percentage text.
						progressDialogZip.setDownloadProgress(progress);
						progressDialogZip.setMessage(StudyPlannerBibleHome.this.getString(R.string.downloading_percentage_complete, progress)+"% completed!");
						// At 100% the dialogs swap, because extraction follows and reports no
						// progress of its own.
						if (progress==100)
						{
							progressDialog.show();
							progressDialogZip.dismiss();
						}
						
					}

					@Override
					public void onDownloadFailed() {						
						// A failed download leaves the progress dialog as it is and only shows an
						// error alert.
						CommonUtils.showAlert(StudyPlannerBibleHome.this, "An error occurred while downloading file!", false);

					}

					@Override
					public void onDownloadCompleted() {
						
					}

					@Override
					public void onZipExtractedComplete() {
					
						// Extraction is done: the archive's audio JSON is turned into rows for the
						// Bible in use.
						AudioBibleDBHelper audioBibleDBHelper = new AudioBibleDBHelper(StudyPlannerBibleHome.this);
						try
						{
								
								CommonUtils.getRORBibleAudioBibleDataJSONFilePath(finalFolderPath+"/"+ finalFilename);
								
								theLastSavedAudioBible = selectedBiblePath;
								
								CommonUtils.getFilenameFromURL(audioURL);
								// The JSON file sits inside the extracted folder. Without it no
								// rows are written, and the check in finally reports an error.
								File aFile = new File(CommonUtils.getRORBibleAudioBibleDataJSONFilePath(finalFolderPath+"/"+ finalFilename));
								
								if (aFile.exists())
								{String jsonString = CommonUtils.readFile(aFile);
									
									
								// The "audioBible" object maps each audio id to a relative path.
								JSONObject jsonObject = new JSONObject(jsonString);
								JSONObject audioBible = jsonObject.getJSONObject("audioBible");
								
								JSONArray referenceArray = audioBible.names();
								
								
								List<AudioBibleEntity> theDownloadedEntities = new ArrayList<AudioBibleEntity>();
								
								for (int i=0;i<referenceArray.length();i++)
								{
									AudioBibleEntity anItem = new AudioBibleEntity();
									anItem.audiobibleId = referenceArray.getString(i);
									anItem.bookName = selectedBiblePath;
									anItem.audio_id = String.valueOf(i);
									
									// The full path is the Bible files directory, then "/", then
									// the archive file name, then the relative path from the JSON.
									anItem.audiobibleurl = CommonUtils.getRORBibleFilesDir(StudyPlannerBibleHome.this)+"/"+CommonUtils.getFilenameFromURL(audioURL)+audioBible.getString(referenceArray.getString(i));
									
									theDownloadedEntities.add(anItem);
									
								}
								
								// Rows are keyed by the current Bible path, so the old rows for
								// that path are deleted before the new ones go in.
								audioBibleDBHelper.delete("bookName = \""+selectedBiblePath+"\"");
								audioBibleDBHelper.bulkInsert(theDownloadedEntities);

								
								// Records where the audio JSON now lives, so
								// saveAudioBibleDataToDB can rebuild the URLs the next time this
								// Bible loads.
								ChangedAudioPathEntityDBHelper changedNamesAudioPathDBHelper = new ChangedAudioPathEntityDBHelper(StudyPlannerBibleHome.this);
								
								String selection = "bookName = \""+selectedBiblePath+"\"";		
								ChangedAudioPathEntity aBookmark = new ChangedAudioPathEntity();
								
								// The current GMT date string serves as the row id.
								aBookmark.id = CommonUtils.getCurrentGMTDateinIOSFormat();
								
								aBookmark.bibleFileLocation = getSelectedBibleFilePath();
								
								aBookmark.newJsonFilePath = CommonUtils.getRORBibleFilesDir(StudyPlannerBibleHome.this)+"/"+CommonUtils.getFilenameFromURL(audioURL)+
																					"/"+CommonUtils.getFilenameFromURL(audioURL);

								changedNamesAudioPathDBHelper.insert(aBookmark);
								
								
								}
								
						}
						
						catch (Exception ex)
						{
							ex.printStackTrace();
						}
						
						finally
						{
							// Runs even after a parsing exception. The row count then decides
							// between the error alert and the completion alert.
							progressDialog.hide();
								
								// No rows means the archive could not be read. Returning here
								// leaves the sku unmarked, so a later attempt offers the download
								// again.
								if (audioBibleDBHelper.read(null,("bookName = \""+selectedBiblePath+"\""),null, null).isEmpty()) {
									CommonUtils.showAlert(StudyPlannerBibleHome.this, "An error occurred while downloading file!", false);
									return;
								}
								// Only now is the sku marked as downloaded, which lets
								// loadBibleWithAudio play local files next time.
								UserPreferences.getInstance(StudyPlannerBibleHome.this).setIsAudioBibleDownloaded(in_selectedBookEntity.ProductSKU);

								List<AudioBibleEntity> audioBibleEntities = audioBibleDBHelper.read(null,("bookName = \""+selectedBiblePath+"\""),null, null);
								
								AudioBibleEntity entity = audioBibleEntities.get(0);
								// Tapping OK on the completion alert shows the player and plays
								// the local files. This assumes the reader fragment is still
								// current.
								CommonUtils.showAlert(StudyPlannerBibleHome.this, "Audio Bible download completed!", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										BibleReaderFragment theFrag = (BibleReaderFragment) StudyPlannerBibleHome.this.getCurrentFragment();
										theFrag.toggleSlideMenuInitForAudioBible();
                                        theFrag.theAudioPlayerView.setVisibility(View.VISIBLE);
										theFrag.playAudioFromlibrary(in_selectedBookEntity);
										dialog.dismiss();
									}
								});
								
							
						}
						
					}

					@Override
					public void onCancelClick() {
						
						
						progressDialogZip.dismiss();
						CommonUtils.showAlert(StudyPlannerBibleHome.this, "Download was cancelled!", false);
											
					}
				};
				final AudioZipDownloadService.FileDownloader downloader = AudioZipDownloadService.FileDownloader.getInstance(request, listerner);
				// Cancel stops the downloader first, then runs the same cancel handling as the
				// listener: the dialog closes and a notice shows.
				progressDialogZip.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						downloader.cancel();
						listerner.onCancelClick();
						
					}
				});
				// Starts the download; all later steps run from the listener callbacks.
				downloader.download(this);
				
			
	}
	
	/**
	 * Starts a background search unless one is already running. While a search runs, the
	 * "searching" label is visible, and that label is the guard.
	 */
	private void performSearch(String queryString , boolean selectAll){
		
		searchQuery = queryString;
		
		// The query is stored before the guard, so a search dropped here still changes
		// searchQuery, which history titles use.
		if (txt_searchingText.getVisibility()==View.VISIBLE) return;
		
		searchResultView.setVisibility(View.GONE);
		txt_searchingText.setVisibility(View.VISIBLE);
		
		// selectAll true comes from replaying history, so the task's save flag is its inverse and
		// replays are not saved twice.
		SearchTask theSearchTask = new SearchTask(!selectAll);
		String searchType = "Exact Match Search";
		// The match mode comes from the label text; anything other than "Any Word Search" means
		// exact match.
		if (txt_exactMatchSearch.getText().toString().equalsIgnoreCase("Any Word Search"))
		{
			searchType = "Any Word Search";
		}
		else
		{
			searchType = "Exact Match Search";
		}
		// THREAD_POOL_EXECUTOR lets this task run even if other AsyncTasks occupy the default
		// serial executor.
		theSearchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, queryString, searchType );
	}
	/**
	 * Passing true follows the sensor freely. Passing false locks to the current orientation
	 * family, portrait or landscape, while still allowing the sensor to flip it within that
	 * family.
	 */
	public void enableOrientation(boolean shouldEnable)
	{   if (shouldEnable){

		    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				
		}
		else{
			// Any orientation other than landscape, including undefined, locks to portrait.
			if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
			{	
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			}
			else
			{	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
					
			}
			
		}
	}

    // -----------------------------------------------------------------------------------------------------------------
    // Searches the books of the selected range and returns the matching verses as an HTML page.
    private String searchText(String regex, String searchType, boolean isFromHistory) {
        // Runs on the SearchTask thread and resets the shared match counter, which onPostExecute
        // shows once the task finishes.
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

            // "Active Search Range : " searches every book. A predictive range searches the first
            // checked category's books. With no category checked the list stays empty and the "no
            // result" page is returned.
            if (txt_searchType.getText().toString()
                    .equalsIgnoreCase("Active Search Range : ")) {
                bookArray = new ArrayList<String>(Arrays.asList((booksOfTheBibleArray != null ? booksOfTheBibleArray : new String[0])));
            } else {
                // A category array that is null, because its JSON was missing, counts as empty
                // instead of failing.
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

            // Every book file is read fully and in order, so search time grows with the number of
            // books in the range.
            for (String str : bookArray) {

                // Entries are file names; ".htm" is added when missing, for example "Genesis"
                // becomes "Genesis.htm".
                if (!str.endsWith(".htm")) {
                    str = str + ".htm";
                }
                // The opening service chosen for this Bible decides between its JSON folder and
                // its HTML folder; the file name is the same in both.
                BibleBundle bundle = new BibleBundle(CommonUtils.getBibleBookFilePath(this, getSelectedBibleID()));
                if (ReferenceOpeningManager.INSTANCE.openWith(bundle) instanceof JsonReferenceOpeningService) {
                    filePath = CommonUtils.getRORBibleJSONFilesPath(selectedBiblePath) + "/" + str;
                } else {
                    filePath = CommonUtils.getRORBibleHTMLFilesPath(selectedBiblePath) + "/" + str;
                }
                FileInputStream is = new FileInputStream(new File(filePath));
                String epubContent = CommonUtils.convertStreamToString(is);
                // Splitting on "</div>" treats each piece as one verse block. Each piece that
                // matches becomes one result entry.
                String content[] = epubContent.split("</div>");
                for (String content1 : content) {
                    String verseContent = "";
                    // Exact-match pattern: the query must be preceded and followed by a non-word
                    // character. So "love" matches " love," but not "loved".
                    String tempRegex = "\\W" + regex + "\\W";
                    StringBuffer sb1 = new StringBuffer();
                    boolean isVerseAdded = false;
                    if (searchType.equalsIgnoreCase("Any Word Search")) {
                        String[] regexSplit = regex.split(" ");
                        // The any-word mode needs at least two words. With fewer it returns a
                        // message page at once, and nothing is saved to history.
                        if (regexSplit.length < 2) {
                            htmlContent = "<html>"
                                    + " <head> <style type=\"text/css\"> .verses{font-weight:bold; font-family:\""
                                    + "Trebuchet MS" + "\"; font-size:16px; color:#FF0000;}</style> </head> <body>"
                                    + "</br><div class=\"verses\" >Sorry, You must have at least two(2)<br/>search words to use the 'Any Word'<br/>search option.</div>";
                            return htmlContent;
                        }
                        StringBuffer regexBuffer = new StringBuffer();
                        // Worked example: "faith hope" becomes "^(?=.*\bfaith\b)(?=.*\bhope\b).+".
                        // A piece then matches only when both words occur in it, in any order.
                        // Without MULTILINE the ^ anchors at the piece start, so each piece
                        // matches at most once.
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
                            // The matched text is rebuilt with each query word highlighted; count
                            // rises once per matching piece.
                            sb1.append(changeColor(str3, regexSplit));
                            count++;
                        }

                    } else {
                        // Case-insensitive exact mode. Every occurrence is wrapped in a highlight
                        // tag and counted separately, so one verse can add several to count.
                        Pattern pattern = Pattern.compile(tempRegex, Pattern.CASE_INSENSITIVE);
                        Matcher matcher = pattern.matcher(content1);
                        while (matcher.find()) {
                            isVerseAdded = true;
                            String str3 = "<b class=\"sw\">" + matcher.toMatchResult().group() + "</b>";
                            // appendReplacement copies the text before each match and then the
                            // wrapped match. appendTail below adds the rest, so the piece stays
                            // complete.
                            matcher.appendReplacement(sb1, str3);
                            count++;
                        }
                        matcher.appendTail(sb1);
                    }
                    verseContent = sb1.toString();

                    // Only pieces with at least one match are kept, each prefixed with its
                    // reference link.
                    if (isVerseAdded) {
                        sb.append(addQueryString(verseContent));
                    }
                }
            }
            // An empty result returns the "no result" page without saving history.
            if (TextUtils.isEmpty(sb)) {
                htmlContent = "<html>"
                        + " <head> <style type=\"text/css\"> .verses{font-weight:bold; font-family:\""
                        + "Trebuchet MS" + "\"; font-size:16px; color:#FF0000;}</style> </head> <body>"
                        + "</br><div class=\"verses\" >Sorry, no result matches your search. Ensure you enter the words correctly and try again.</div>";
            } else {
                htmlContent = style;
                htmlContent += sb;
                htmlContent += "</body></html>";

                // True here means save: SearchTask passes its shouldSave value, which
                // performSearch sets to the inverse of selectAll.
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
                    // The title is "query - type", for example "grace - Exact Match Search" or
                    // "grace - Predictive Search: Gospel", which presentSearch splits back apart.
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



    /**
     * Split view shows the drawer icon and hides the back text; the main view shows the back text
     * instead.
     */
    public void hideBackIcon(boolean isFromSplitView) {
        if (isFromSplitView) {
            img_home_drawer.setVisibility(View.VISIBLE);
            txtBack.setVisibility(View.GONE);

        } else {
            img_home_drawer.setVisibility(View.GONE);
            txtBack.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wraps each space-separated token that equals a query word, ignoring case, in the highlight
     * tag, then rejoins the tokens with single spaces.
     */
    private String changeColor(String string, String[] regexSplit) {
        // Tokens are split on single spaces, so a word with punctuation or markup attached, such
        // as "faith,", does not equal "faith" and stays plain.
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
        // "</div>" is put back because the split in searchText removed it, and two breaks separate
        // the results.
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
        // Each tile is tagged "old" or "new" by its grid. On a click, its short name is looked up
        // in that testament's short-name array to get the matching full name and chapter count.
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
                // The Old Testament takes the first index with that short name.
                if (testament.equalsIgnoreCase("old")) {
                    ArrayList<String> shortName = new ArrayList<String>(
                            Arrays.asList((getOldTestamentsShortNamesArray())));
                    selectedIndex = shortName.indexOf(book);

                    chapterName = getOldTestamentsFullNamesArray()[selectedIndex];
                    chaptercount = getOldTestamentsChapters()[selectedIndex];
                } else {
                    ArrayList<String> shortName = new ArrayList<String>(
                            Arrays.asList((getNewTestamentsShortNamesArray())));
                    // Short names can repeat in the New Testament list. The tile at position 10
                    // takes the first matching index and every other tile takes the last, so each
                    // tile opens its own book.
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

                // Chapter tiles are built fresh on every book tap; popupBackLayout and hideGrid
                // clear them again.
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
        // Tile i shows chapter i + 1, so index 0 is chapter "1".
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
                // The verse count comes from dictVerseObj under "Book chapter"; a missing key
                // gives 0 and an empty verse grid.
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
                // Logs a "book_read" event with the book name, verse count and chapter.
                analyticsmanager.logEvent(new EventType.EventWithProperties("book_read", props));

            }


        });
        return bookgrid;
    }

    //Get verse grid
    private View getVerseView(final int i, final String bid, final String cid) {
        // Tile i stands for verse i + 1.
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
                // Closes the popup before navigating, so the reader is visible when the chapter
                // loads.
                hideGrid();
                showChapter(bid, cid, verseid, true);
                // For an audio Bible the tapped verse also becomes the playback start, and audio
                // restarts there.
                if (isAudioBible) {
                    audioBid = bid;
                    audioCid = cid;
                    audioVerseId = verseid;
                    loadBibleWithAudio(audioBookLoaded, false);
                    // Cleared after one restart, so later taps only change the text until
                    // initialzeGridData or getLastVisitedPage set it again.
                    isAudioBible = false;
                }
            }
        });

        return bookgrid;
    }

    private void addGridItems(GridLayout book_grid, String[] bookName) {
        // A null name array, meaning book data failed to load, leaves the grid empty.
        if (bookName == null) {
            return;
        }

        String testamentType;
        // The grid's view id decides the testament tag that the tile click handlers read.
        if (book_grid.getId() == R.id.oldtestamentgrid) {
            testamentType = "old";
        } else {
            testamentType = "new";
        }

        int idx = 0;

        for (String bk : bookName) {
            // The index is passed along so getBookView can tell apart tiles with the same short
            // name.
            book_grid.addView(getBookView(bk, testamentType, idx), idx);
            idx++;
        }
    }

    private void addChapters(GridLayout chapter_grid, int chapterCount,
                             String chaptername) {
        // A count of 0 adds no tiles.
        for (int i = 0; i < chapterCount; i++) {
            chapter_grid.addView(getChapterView(i, chaptername), i);
        }
    }

    private void addVerses(GridLayout verse_grid, int verseCount,
                           String bookName, String chapter) {
        // Verse tiles carry the book and chapter so a tap can open that exact verse.
        for (int i = 0; i < verseCount; i++) {
            verse_grid.addView(getVerseView(i, bookName, chapter), i);
        }
    }

    // -----------------------------------------------------------------------------------------------------------------
    @Override
    public void onClick(View v) {
        // Most actions need the free Bible on the device. Browse, history and bookmark return
        // early without it.
        boolean isValidBibleDownloaded = CommonUtils.isFreeBibleDownloaded(StudyPlannerBibleHome.this);
        switch (v.getId()) {
            case R.id.img_browse:
            case R.id.txt_chapter_verse:
                if (!isValidBibleDownloaded) return;

                // Rebuilds the book tiles first if the Bible changed, so the popup shows the
                // current Bible's books.
                initialzeGridData();
                // The browse button toggles: it opens the chapter popup when it is hidden,
                // otherwise hideGrid closes it.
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
                // Plain history holds navigation rows only; rows marked as searches are left out.
                // This is the opposite of the filter in the search popup.
                if (!isValidBibleDownloaded) return;
                if (history_popup_Layout.getVisibility() != View.VISIBLE) {
                    hideGrid();
                    history_popup_Layout.setVisibility(View.VISIBLE);
                    // Reads all history rows, then refills the same list with non-search rows
                    // only.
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
                // Bookmarking needs a signed-in email. Without one, the alert leads to the sign-up
                // help screen.
                if (TextUtils.isEmpty(UserPreferences.getInstance(StudyPlannerBibleHome.this).getEmail())) {
                    CommonUtils.showUtilitiesAlert(StudyPlannerBibleHome.this, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            navigateToSignUpLayout();
                        }
                    });
                } else {
                    // Only a reader fragment can be bookmarked from this button.
                    if (getCurrentFragment() != null && getCurrentFragment().isSameFragment(BibleReaderFragment.class)) {
                        addToBookMark();
                    }
                }
                break;

            case R.id.topBar:
                hideGrid();
                break;

            // Back from a ChapterViewFragment pops it. Every case then clicks the top bar, which
            // runs hideGrid again.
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


        // Non-reader fragments use the normal back behaviour.
        if (getCurrentFragment() == null || !getCurrentFragment().isSameFragment(BibleReaderFragment.class)) {
            super.onBackPressed();
            return;
        }
        BibleReaderFragment readerFragment = (BibleReaderFragment) getCurrentFragment();
        // Back from the NT passage first opens the OT passage and marks it read, labelling the
        // step "Activity 2 of 3".
        if ("NT".equals(testamentType)) {
            testamentType = "OT";
            otRead = true;
            readerFragment.currentActivity.setText("Activity 2 of 3");
            showChapter(oldTestanentPassage[0], oldTestanentPassage[1], oldTestanentPassage[2], true);
        } else {
            // When both passages are read, the result is code 400 with "readNt" true, whatever
            // articleRead holds. When only OT is read, the result is code 400 with "readOt".
            // Otherwise the activity finishes without setting a result.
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
        // Notes need the free Bible on the device; without it the click is ignored.
        if (!CommonUtils.isFreeBibleDownloaded(this)) return;
        showNotes();
    }


    public void handleSearchClick(){
        // Opens the search popup for the reader fragment. It resets the fields, restores the saved
        // match mode, and then replays the first saved search or shows the keyboard. It does
        // nothing when the popup is already open or another fragment is current.
        if(!CommonUtils.isFreeBibleDownloaded(this)){
            return;
        }
        hideGrid();
        // hideGrid runs first and can hide the popup itself, so a visible popup here returns
        // without any change.
        if(search_popup_Layout.getVisibility()==View.VISIBLE)
            return;
        if(getCurrentFragment()!=null){
            if(getCurrentFragment().isSameFragment(BibleReaderFragment.class)){
                search_popup_Layout.setVisibility(View.VISIBLE);

                searchViewLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.searchhistoryListView).setVisibility(View.GONE);
                findViewById(R.id.txt_search_title).setVisibility(View.VISIBLE);
                findViewById(R.id.txt_history).setVisibility(View.VISIBLE);
                findViewById(R.id.txt_search_result_view).setVisibility(View.GONE);
                // The query, count, result page and options panel are reset before the saved state
                // is applied.
                et_searchRequest.setText("");
                txt_searchCount.setText("");
                txt_searchingText.setVisibility(View.GONE);
                searchResultView.setVisibility(View.GONE);
                searchOptionsLayout.setVisibility(View.GONE);
                ch_exactMatchSearch.setChecked(false);
                ch_anyWordSearch.setChecked(false);
                // The stored match mode checks its radio button and also sets the label that
                // performSearch reads.
                String selectedSearchOption = UserPreferences.getInstance(this).getSearchOption();
                if(selectedSearchOption.equalsIgnoreCase("Any Word Search")){
                    ch_anyWordSearch.setChecked(true);
                    txt_exactMatchSearch.setText("Any Word Search");
                }
                else if(selectedSearchOption.equalsIgnoreCase("Exact Match Search")){
                    ch_exactMatchSearch.setChecked(true);
                    txt_exactMatchSearch.setText("Exact Match Search");
                }

                // Keep only history entries that came from a search
                HistoryDBHelper dbHelper = new HistoryDBHelper(this);
                List<HistoryEntity> arr = dbHelper.read(null, null, null, null);
                List<HistoryEntity> search_arr = new ArrayList<HistoryEntity>(arr);
                arr.clear();

                for (HistoryEntity entity : search_arr) {
                    if(TextUtils.isEmpty(entity.SupportingLink) && !TextUtils.isEmpty(entity.iIsFromSearch) && entity.iIsFromSearch.equalsIgnoreCase("1")){
                        arr.add(entity);
                    }
                }
                // Replaying the first saved search reopens the popup on earlier results instead of
                // an empty page.
                if(arr!=null && arr.size()>0){
                    HistoryEntity item = arr.get(0);
                    presentSearch(item);
                }
                else CommonUtils.showSoftKeyBoard(StudyPlannerBibleHome.this,et_searchRequest);
            }
        }
    }

    public void showBookMarkPopup() {
        // Bookmarks need a signed-in email; without one, the alert leads to sign-up.
        hideGrid();
        if(TextUtils.isEmpty( UserPreferences.getInstance(this).getEmail())){
            CommonUtils.showUtilitiesAlert(StudyPlannerBibleHome.this,new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    navigateToSignUpLayout();
                }
            });
        }
        else{
            try {
                // BookmarkPopupActivity reads these static fields, so they must be set before it
                // starts.
                BookmarkPopupActivity.OLD_TESTAMENTS_BOOKS_FULLNAME=getOldTestamentsFullNamesArray();
                BookmarkPopupActivity.NEW_TESTAMENTS_BOOKS_FULLNAME=getNewTestamentsFullNamesArray();
                BookmarkPopupActivity.OLD_TESTAMENTS_CHAPTER=getOldTestamentsChapters();
                BookmarkPopupActivity.NEW_TESTAMENTS_CHAPTER=getNewTestamentsChapters();
                // dictVerseObj is null until book data loads. The exception then skips the
                // remaining fields, but the popup still starts with whatever values were already
                // there.
                BookmarkPopupActivity.BIBLE_VERSES_JSON_DATA=dictVerseObj.toString();
                BookmarkPopupActivity.SELECTED_BIBLE_BOOK_ID=getSelectedBibleID();
                BookmarkPopupActivity.SELECTED_BIBLE_BOOK_NAME=getSelectedBibleName();
            } catch (Exception e) {
                e.printStackTrace();
            }
            startActivity(new Intent(this, BookmarkPopupActivity.class));

        }
    }



    public void showNotes(){
        hideGrid();
        // Without a signed-in email, isFromNote is set so that the return from the help screen
        // (request 741) opens notes automatically.
        if(TextUtils.isEmpty( UserPreferences.getInstance(this).getEmail())){
           CommonUtils.showUtilitiesAlert(StudyPlannerBibleHome.this,new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {
                   dialog.dismiss();
                   isFromNote=true;
                   navigateToSignUpLayout();
               }
           });
        }
        else{
            callNotesIntent();
        }
    }

    private void callNotesIntent(){
        Intent notesIntent = new Intent(StudyPlannerBibleHome.this,AddNoteActivity.class);

        // Request code 745 is what onActivityResult checks for note results.
        showNotesView(notesIntent,745);
    }


    private void addToBookMark(){

        String bookmarkTitle = txt_chapter_verse.getText().toString();
        String verse[] = bookmarkTitle.split("[\u2013]");
        String trimmedVerse = "";
        if(verse.length > 1){
            trimmedVerse = verse[1].trim();
        }
        else{
            trimmedVerse = verse[0].trim();
        }
        // The same title in the same Bible counts as a duplicate; an alert shows and nothing is
        // saved.
        String whereClause = "BookMarkTitle=\""+trimmedVerse+"\" AND iBookId = \""+getSelectedBibleID()+"\"";
        final BookmarkDBHelper bookmarkDBHelper = new BookmarkDBHelper(this);
        List<BookmarkEntity> list = bookmarkDBHelper.read(null, whereClause, null, null);
        if(list!=null && !list.isEmpty()){
            CommonUtils.showAlert(this,trimmedVerse+" is previously bookmarked!",false);
            return;
        }
        final BookmarkEntity bookmarkEntity = new BookmarkEntity();
        bookmarkEntity.BookMarkTitle = trimmedVerse;
        bookmarkEntity.BookMarkDate=CommonUtils.getCurrentGMTDateinIOSFormat();
        if(getCurrentFragment()!=null){

            if(getCurrentFragment().isSameFragment(BibleReaderFragment.class)){
                BibleReaderFragment fragment = ((BibleReaderFragment)getCurrentFragment());
                // Reader bookmarks store "BibleReaderFragment#book#chapter#verse". Chapter-view
                // bookmarks store "ChapterViewFragment#path#title#productId".
                bookmarkEntity.SupportingLink = BibleReaderFragment.class.getSimpleName()+"#"+fragment.bid+"#" +
                        ""+fragment.cid+"#"+fragment.id;
            }
            else if(getCurrentFragment().isSameFragment(ChapterViewFragment.class)){
                ChapterViewFragment chapterViewFragment = ((ChapterViewFragment)getCurrentFragment());
                bookmarkEntity.SupportingLink = ChapterViewFragment.class.getSimpleName()+"#"+chapterViewFragment.bookPath+"#" +
                        ""+chapterViewFragment.bookTitle+"#"+chapterViewFragment.bibleProductId;
            }
        }
        // No link means another fragment is current, and no dialog appears.
        if(!TextUtils.isEmpty(bookmarkEntity.SupportingLink)){
            CommonUtils.showMutiButtonAlert(StudyPlannerBibleHome.this,
                    "ROR Bible Reader", "You're about to bookmark "+trimmedVerse+" ? " ,
                    "Cancel", "Bookmark", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,int which) {
                            dialog.dismiss();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,int which) {
                            dialog.dismiss();
                            bookmarkEntity.iBookId = getSelectedBibleID();
                            bookmarkEntity.vXmlBookName = getSelectedBibleName();
                            // A positive row id means the insert worked. The icon then switches
                            // on, an analytics count is logged, and a confirmation shows.
                            long Id = bookmarkDBHelper.insert(bookmarkEntity);
                            if(Id > 0){
                                img_bookmark.setBackgroundResource(R.drawable.bookmark_on);
                                String date = CommonUtils.parseDate(bookmarkEntity.BookMarkDate);
                                String alertMessage = bookmarkEntity.BookMarkTitle+" has been successfully bookmarked! \n"+date;
                                analyticsmanager.logEvent(new EventType.EventCount("verses_bookmarked"));

                                try{
                                    SpannableString spannableString = new SpannableString( alertMessage);
                                    // The date part of the message is drawn at the date text size.
                                    // If building the span fails, the plain message shows instead.
                                    AbsoluteSizeSpan span = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.date_text_size));
                                    spannableString.setSpan(span, alertMessage.indexOf(date), alertMessage.indexOf(date) + date.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    CommonUtils.showAlert(StudyPlannerBibleHome.this,spannableString,false);
                                }
                                catch(Exception e){
                                    e.printStackTrace();
                                    CommonUtils.showAlert(StudyPlannerBibleHome.this,alertMessage,false);
                                }
                            }
                        }
                    });

        }

    }
    public void showStoresFragment(int position){
        // Moves the drawer to the store page at the given index.
        mNavigationDrawerFragment.navigateToStoreFragment(position);
    }
    public void navigateToSettingsFragment(){
        // Shows the settings page and opens the drawer if it is closed.
        mNavigationDrawerFragment.navigateToSettingsFragment();
        if(!mNavigationDrawerFragment.isDrawerOpen()){
            mNavigationDrawerFragment.openDrawer();
        }
    }
    public void removePulpitView(){
        // Gives the content weight 6 and the pulpit weight 0, which collapses the pulpit panel.
        // The screen is then locked to sensor portrait.
        RelativeLayout contentView = (RelativeLayout) findViewById(R.id.relativeLayout);
        pulpitLayout = (FrameLayout) findViewById(R.id.pulpit_popup_Layout);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams pulpitParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        contentParams.weight=0;
        pulpitParams.weight=6;
        contentView.setLayoutParams(pulpitParams);
        pulpitLayout.setLayoutParams(contentParams);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        showPulpit=false;
    }
    public void navigateToPulpitFragment(){

        // The flag is set before the rotation, so the recreation triggered by landscape saves it
        // in onSaveInstanceState and onCreate reopens the pulpit.
        showPulpit=true;
        onSaveInstanceState(new Bundle());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the key's presence matters; onCreate checks containsKey("showPulpit").
        super.onSaveInstanceState(outState);
        if (showPulpit)
            outState.putString("showPulpit", "yes");
    }

    public void showPulpitFragment(){
        // Splits the row 4:2, so content takes two thirds and the pulpit one third, then places a
        // PulpitFragment in the pulpit frame with a back-stack entry.
        RelativeLayout contentView = (RelativeLayout) findViewById(R.id.relativeLayout);
        pulpitLayout = (FrameLayout) findViewById(R.id.pulpit_popup_Layout);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams pulpitParams = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
        pulpitParams.weight=2f;
        contentParams.weight=4f;
        contentView.setLayoutParams(contentParams);
        pulpitLayout.setLayoutParams(pulpitParams);
        getSupportFragmentManager().beginTransaction().replace(R.id.pulpit_popup_Layout, new PulpitFragment()
        ).addToBackStack(null).commitAllowingStateLoss();
    }

    public void hideGrid(){
        // Closes one popup per call: history first, then the chapter popup. Only when neither is
        // open does it hide search and reset the browse grid to the book level.
        CommonUtils.dismissSoftKeyBoard(this,et_searchRequest);
        if(history_popup_Layout.getVisibility()== View.VISIBLE)
            history_popup_Layout.setVisibility(View.GONE);
        else if(chapter_popup_Layout.getVisibility()== View.VISIBLE)
            chapter_popup_Layout.setVisibility(View.GONE);
        else{
            // The try guards the grid reset against views that are not set up yet.
            search_popup_Layout.setVisibility(View.GONE);
            try{
                chaptersgridLayout.setVisibility(View.GONE);versesgridLayout.setVisibility(View.GONE);booksgridLayout.setVisibility(View.VISIBLE);
                txt_chapter_header.setText("Bible Books");
                txt_verse_header.setText("Bible Books");
                txt_verse_header.setVisibility(View.VISIBLE);
                txt_chapter_header.setVisibility(View.GONE);
                chapter_top_arrow.setVisibility(View.GONE);
                versesgrid.removeAllViews();
                chaptersgrid.removeAllViews();
            }catch (Exception er){
                er.printStackTrace();
            }

        }
    }
    public void closeCurrentFragment(){
        // Pops the back stack of the drawer fragment's manager at once, instead of scheduling the
        // pop.
        mNavigationDrawerFragment.getFragmentManager().popBackStackImmediate();

    }
    public void navigateToSignUpLayout(){
        // Request code 741 brings the user back through onActivityResult, which resumes a pending
        // note after sign-in.
        Intent help_intet = HelpScreenActivity.getIntent(StudyPlannerBibleHome.this);
        help_intet.putExtra("BUNDLE_IMAGE_NUMBER",imageNumber);
        startActivityForResult(help_intet,741);
        // Cycle through help images 1..5
        imageNumber = ((imageNumber==5)?1:(imageNumber+1));
    }
    public void getLastVisitedPage(){
        // Takes the first last-visited row. It sets the DEFAULT_* position and, when that row
        // names a Bible file, the Bible path, name and id, plus audio state the first time an
        // audio product is found.
        LastVisitedBookDBHelper visitedBookDBHelper = new LastVisitedBookDBHelper(StudyPlannerBibleHome.this);
        List<LastVisitedBookEntity> visitedList = visitedBookDBHelper.read();
        if(visitedList!=null && !visitedList.isEmpty()){
            DEFAULT_VERSE_ID = visitedList.get(0).Verse;
            DEFAULT_CHAPTER_ID = visitedList.get(0).Chapter;
            DEFAULT_BOOK_ID = visitedList.get(0).Title;
            // The stored file name is matched as a substring of PDFUrl with LIKE, so any product
            // whose URL contains that name qualifies; the first one returned is used.
            String whereClause = "PDFUrl LIKE '%"+visitedList.get(0).vXmlBookName+"%'";
            if(!TextUtils.isEmpty(visitedList.get(0).vXmlBookName)){
                BookDBHelper db = new BookDBHelper(StudyPlannerBibleHome.this);
                List<BookEntity> bk = db.read(null, whereClause, null, null);
                if(!bk.isEmpty()){
                    BookEntity bookEntity = bk.get(0);
                    String PDFUrl = bookEntity.PDFUrl;
                    // The path and name follow the same files-directory-plus-file-name rule as the
                    // deep link code. They are assigned directly, without reloading Bible data.
                    selectedBiblePath = CommonUtils.getRORBibleFilesDir(StudyPlannerBibleHome.this).getAbsolutePath()
                            +"/"+CommonUtils.getFilenameFromURL(PDFUrl);
                    selectedBibleName = CommonUtils.getFilenameFromURL(PDFUrl);
                    this.selectedBibleID = bookEntity.ProductId;
                    String audioWhereClause = "ProductId = \""+selectedBibleID+"\"";
                    BookDBHelper bookDBHelper = new BookDBHelper(this);
                    List<BookEntity> bookEntities = bookDBHelper.read(null,audioWhereClause,null,null);
                    // Audio detection runs only until an audio Bible has been found once. After
                    // that, isAudioBible and the audio position are left to other code.
                    if(!hasAuiodBibleLoaded){
                        if(!bookEntities.isEmpty()){
                            // An audio product resumes playback from the last visited position.
                            if(bookEntities.get(0).ProductType.equalsIgnoreCase("Audio")){
                                isAudioBible=true;
                                hasAuiodBibleLoaded=true;
                                audioBookLoaded = bookEntities.get(0);
                                audioBid = DEFAULT_BOOK_ID;
                                audioCid = DEFAULT_CHAPTER_ID;
                                audioVerseId = DEFAULT_VERSE_ID;
                            }
                            else{
                                isAudioBible=false;
                                hasAuiodBibleLoaded=false;
                            }
                        }
                        else{
                            isAudioBible=false;
                            hasAuiodBibleLoaded=false;
                        }
                    }
                }
            }
        }
    }

    public void clearHistory(View view){
        // Deletes every history row, navigation and search alike, then empties the list on screen.
        // hIstoryAdapter must already exist from opening a history view.
        new HistoryDBHelper(StudyPlannerBibleHome.this).delete((String)null);
        final ArrayList<HistoryEntity> temp = new ArrayList<HistoryEntity>();
        hIstoryAdapter.updateAdapter(temp);
    }

    public void backToSearch(View view){
        // The back label reads "Search" while the top-level options panel is open. Back then
        // returns to the search box with both match-mode radios cleared.
        if(txt_searchBackText.getText().toString().trim().equalsIgnoreCase("Search")){
            searchViewLayout.setVisibility(View.VISIBLE);
            searchOptionsLayout.setVisibility(View.GONE);
            ch_exactMatchSearch.setChecked(false);
            ch_anyWordSearch.setChecked(false);
            CommonUtils.showSoftKeyBoard(this,et_searchRequest);
        }
        else{
            // From the predictive list, Back returns to the top-level options and clears every
            // category.
            txt_searchBackText.setText("Search");
            txt_searchTitle.setText("Search Option");
            predictiveSearchOptionsSelectionLayout.setVisibility(View.GONE);
            searchOptionsSelectionLayout.setVisibility(View.VISIBLE);
            clearAll();
        }
    }
    public void go(View view){
        // Applies the chosen options and returns to the search box with an empty query and no
        // result page.
        searchViewLayout.setVisibility(View.VISIBLE);
        searchOptionsLayout.setVisibility(View.GONE);
        // At the top level the range is "Active", and the match mode comes from the checked radio,
        // defaulting to exact match.
        if(txt_searchBackText.getText().toString().trim().equalsIgnoreCase("Search")){
            txt_searchType.setText("Active Search Range : ");
            if(ch_exactMatchSearch.isChecked())
                txt_exactMatchSearch.setText("Exact Match Search");
            else if(ch_anyWordSearch.isChecked()){
                txt_exactMatchSearch.setText("Any Word Search");
            }
            else txt_exactMatchSearch.setText("Exact Match Search");

        }
        else{
            // From the predictive list the range becomes the checked category names joined with
            // commas.
            txt_searchType.setText("Predictive Search Range : ");
            StringBuilder stringBuilder = new StringBuilder();
            if(ch_oldTestament.isChecked()) stringBuilder.append("Old Testament,");
            if(ch_newTestament.isChecked()) stringBuilder.append("New Testament,");
            if(ch_law.isChecked()) stringBuilder.append("Law,");
            if(ch_prophet.isChecked()) stringBuilder.append("Prophet,");
            if(ch_wisdom.isChecked()) stringBuilder.append("Wisdom,");
            if(ch_gospel.isChecked()) stringBuilder.append("Gospel,");
            if(ch_epistles.isChecked()) stringBuilder.append("Epistles,");
            // The trailing comma is removed. With nothing checked, the label keeps its previous
            // text.
            if(stringBuilder.length()>0){
                stringBuilder.deleteCharAt(stringBuilder.length()-1);
                txt_exactMatchSearch.setText(stringBuilder.toString());
            }

            // Predictive ranges clear the match-mode radios.
            ch_exactMatchSearch.setChecked(false);
            ch_anyWordSearch.setChecked(false);
        }
        CommonUtils.showSoftKeyBoard(StudyPlannerBibleHome.this,et_searchRequest);
        (et_searchRequest).setText("");
        count=0;
        (txt_searchCount).setText("");
        searchResultView.setVisibility(View.GONE);
    }

    public void exactMatchSearch(View view){
        // Tapping the exact-match row when it is checked clears both modes. Otherwise exact
        // becomes the only checked mode.
        if(ch_exactMatchSearch.isChecked()){
            ch_exactMatchSearch.setChecked(false);
            ch_anyWordSearch.setChecked(false);
        }
        else{
            ch_exactMatchSearch.setChecked(true);
            ch_anyWordSearch.setChecked(false);
        }

    }

    public void selectPredictiveSearch(View view){
        // Rows hold their radio button as the first child, and that button's id selects the
        // category.
        int id = ((LinearLayout)view).getChildAt(0).getId();
        setSelection(id,false);
    }
	
	private void setOldTestamentsChapters(int[] oldTestamentChapters) {
		this.oldTestamentChapters = oldTestamentChapters;
	}

	private void setNewTestamentsChapters(int[] newTestamentChapters) {
		this.newTestamentChapters = newTestamentChapters;
	}

	private void setOldTestamentShortNames(String[] oldTestamentShortNames) {
		this.oldTestamentShortNames = oldTestamentShortNames;
	}

	public String[] getNewTestamentsShortNamesArray() {
		return newTestamentShortNames;
	}

	public int[] getOldTestamentsChapters() {
		return oldTestamentChapters;
	}

	public int[] getNewTestamentsChapters() {
		return newTestamentChapters;
	}

	public String[] getOldTestamentsShortNamesArray() {
		return oldTestamentShortNames;
	}

	private void setSelection(int view_id, boolean search_view_id) {
		// Listeners are detached first so the setChecked calls below do not re-enter
		// onCheckedChanged. Every path reattaches them before returning.
		clearSelection();
		switch (view_id) {
		case R.id.ch_oldTestament:
			// Because onCheckedChanged runs after the state flips, a tap that checks a category
			// arrives here already checked. clearAll unchecks every category, and with
			// search_view_id true the tapped one is checked again, leaving it as the only one.
			if (ch_oldTestament.isChecked()) {
				this.clearAll();
				if (search_view_id) {
					ch_oldTestament.setChecked(true);
					setSelection();
				}
				return;
			} else {
				// An unchecked button reaching here, as from selectPredictiveSearch, becomes the
				// only checked category.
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
				this.clearAll();
				if (search_view_id) {
					ch_newTestament.setChecked(true);
					setSelection();
				}
				return;
			} else {
				ch_oldTestament.setChecked(false);
				ch_newTestament.setChecked(true);
				ch_law.setChecked(false);
				ch_prophet.setChecked(false);
				ch_wisdom.setChecked(false);
				ch_gospel.setChecked(false);
				ch_epistles.setChecked(false);
			}
			break;
		case R.id.ch_law:
			if (ch_law.isChecked()) {
				this.clearAll();
				if (search_view_id) {
					ch_law.setChecked(true);
					setSelection();
				}
				return;
			} else {
				ch_oldTestament.setChecked(false);
				ch_newTestament.setChecked(false);
				ch_law.setChecked(true);
				ch_prophet.setChecked(false);
				ch_wisdom.setChecked(false);
				ch_gospel.setChecked(false);
				ch_epistles.setChecked(false);
			}
			break;
		case R.id.ch_prophet:
			if (ch_prophet.isChecked()) {
				this.clearAll();
				if (search_view_id) {
					ch_prophet.setChecked(true);
					setSelection();
				}
				return;
			} else {
				ch_oldTestament.setChecked(false);
				ch_newTestament.setChecked(false);
				ch_law.setChecked(false);
				ch_prophet.setChecked(true);
				ch_wisdom.setChecked(false);
				ch_gospel.setChecked(false);
				ch_epistles.setChecked(false);
			}
			break;
		case R.id.ch_wisdom:
			if (ch_wisdom.isChecked()) {
				this.clearAll();
				if (search_view_id) {
					ch_wisdom.setChecked(true);
					setSelection();
				}
				return;
			} else {
				ch_oldTestament.setChecked(false);
				ch_newTestament.setChecked(false);
				ch_law.setChecked(false);
				ch_prophet.setChecked(false);
				ch_wisdom.setChecked(true);
				ch_gospel.setChecked(false);
				ch_epistles.setChecked(false);
			}
			break;
		case R.id.ch_gospel:
			if (ch_gospel.isChecked()) {
				this.clearAll();
				if (search_view_id) {
					ch_gospel.setChecked(true);
					setSelection();
				}
				return;
			} else {
				ch_oldTestament.setChecked(false);
				ch_newTestament.setChecked(false);
				ch_law.setChecked(false);
				ch_prophet.setChecked(false);
				ch_wisdom.setChecked(false);
				ch_gospel.setChecked(true);
				ch_epistles.setChecked(false);
			}
			break;
		case R.id.ch_epistles:
			if (ch_epistles.isChecked()) {
				this.clearAll();
				if (search_view_id) {
					ch_epistles.setChecked(true);
					setSelection();
				}
				return;
			} else {
				ch_oldTestament.setChecked(false);
				ch_newTestament.setChecked(false);
				ch_law.setChecked(false);
				ch_prophet.setChecked(false);
				ch_wisdom.setChecked(false);
				ch_gospel.setChecked(false);
				ch_epistles.setChecked(true);
			}
			break;
		// The match-mode choice is also saved as the search option preference that
		// handleSearchClick restores.
		case R.id.ch_exactMatchSearch:
			ch_anyWordSearch.setChecked(false);
			ch_exactMatchSearch.setChecked(true);
			UserPreferences.getInstance(StudyPlannerBibleHome.this).setSearchOption("Exact Match Search");
			break;
		case R.id.ch_anyWordSearch:
			ch_anyWordSearch.setChecked(true);
			ch_exactMatchSearch.setChecked(false);
			UserPreferences.getInstance(StudyPlannerBibleHome.this).setSearchOption("Any Word Search");
			break;
		default:
			break;
		}
		// Reattaches the listeners for every case that breaks out of the switch.
		setSelection();
	}

	private void clearSelection() {
		// Detaching all nine listeners lets setSelection change the radios without callbacks.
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
		// Reattaches this activity as the listener for all nine radios.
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

	private void clearAll() {
		// Unchecks only the seven category radios and leaves the match mode as it is.
		ch_oldTestament.setChecked(false);
		ch_newTestament.setChecked(false);
		ch_law.setChecked(false);
		ch_prophet.setChecked(false);
		ch_wisdom.setChecked(false);
		ch_gospel.setChecked(false);
		ch_epistles.setChecked(false);
	}

	public String getSelectedBibleFilePath() {
		return selectedBiblePath;
	}

	public void setSelectedBibleFilePath(String selectedBibleFilePath) {
		this.selectedBiblePath = selectedBibleFilePath;
	}

	
	public void initializeBibleData(String selectedBibleFilePath) {

		// Loads a Bible folder in a fixed order: path, layout, dictionaries (parsed in the
		// background), books and chapters, search ranges, inspiration articles, then audio rows.
		// Each step reads selectedBiblePath, which is set first.
		setSelectedBibleFilePath(selectedBibleFilePath);
		setBibleLayoutData();
		// The dictionary lists fill on background threads, so they may still be empty when this
		// method returns.
		setGreekHerbrewXMLData();
		// The name arrays and verse tables loaded here feed the grid, the navigation helpers and
		// the deep link book matching.
		setBooksAndChaptersData();
		setSearchData();
		saveInspirationArticlesDataToDB();
		saveAudioBibleDataToDB();
	}

	private void setGreekHerbrewXMLData() {
		// Either dictionary file may be missing; only existing files are parsed.
		try {
			File greekFile = new File(
					CommonUtils.getRORBibleGreekDictionaryXMLPath(
							getSelectedBibleFilePath(), false));
			if (greekFile.exists()) {
				parseDictionaryStrongTextList(greekFile, "Greek");
			}
			
			File herbrewFile = new File(
					CommonUtils.getRORBibleHebrewDictionaryXMLPath(
							getSelectedBibleFilePath(), false));
			if (herbrewFile.exists()) {

				parseDictionaryStrongTextList(herbrewFile, "Herbrew");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Parses a Greek or Hebrew strong text dictionary file in the background
	 * and stores the resulting list.
	 */
	private class DictionaryTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			// params[0] is the type and params[1] the file path, matching the order of
			// parseDictionaryStrongTextList's execute call.
			String type = params[0];
			String path= params[1];
			File dictionaryXMLFile = new File(path);
			StrongTextParser stParser = new StrongTextParser();
			// Only "Greek" fills the Greek list; any other type fills the Hebrew list.
			if (type.equalsIgnoreCase("Greek")) {
				greekStrongNumbersList = stParser.loadStrongTextList(dictionaryXMLFile);
			} else {
				herbrewStrongNumbersList = stParser
						.loadStrongTextList(dictionaryXMLFile);
			}
			return null;
		}
	}

	private void parseDictionaryStrongTextList(File dictionaryXMLPath,
			String dictionaryType) {
		// AsyncTask.execute uses the serial executor, so the Greek and Hebrew parses run one after
		// the other.
		new DictionaryTask().execute(dictionaryType, dictionaryXMLPath.getAbsolutePath());
	}

	private void saveInspirationArticlesDataToDB() {
		// Loads article entries from the Bible's inspiration articles JSON. It needs the articles
		// folder to exist and contain files. The table was already cleared by the Bible loader, so
		// rows are only added.
		InspArticlesDBHelper inspArticlesDBHelper = new InspArticlesDBHelper(
				this);
		try {
			File InspArticlesFolderPath = new File(
					CommonUtils.getRORBibleInspaArticlesPath(selectedBiblePath));

			// A folder that is missing, not a directory or empty means this Bible has no articles.
			if (!InspArticlesFolderPath.isDirectory()) return;
			if (!InspArticlesFolderPath.exists()) return;
			if (InspArticlesFolderPath.listFiles() == null
					|| InspArticlesFolderPath.listFiles().length <= 0) return;
			CommonUtils.getRORBibleInspaArticlesDataJSONFilePath(selectedBiblePath);
			// The data file sits apart from the folder check; without it nothing is inserted.
			File inspArticlesDataFilePath = new File(CommonUtils.getRORBibleInspaArticlesDataJSONFilePath(selectedBiblePath));

			
			if (inspArticlesDataFilePath.exists()) {
				String inspArticlesDataFileJsonString = CommonUtils
						.readFile(inspArticlesDataFilePath);
				// The JSON maps each article id to an object with "audioURL", "readURL" and
				// "title". A missing key throws before the bulk insert, so no rows are saved.
				JSONObject inspArticlesDataJSONObject = new JSONObject(
						inspArticlesDataFileJsonString);
				JSONArray inspArticlesNamesArray = inspArticlesDataJSONObject
						.names();
				List<InspaArticleEntity> inspArticlEntityList = new ArrayList<InspaArticleEntity>();
				for (int i = 0; i < inspArticlesNamesArray.length(); ++i) {
					InspaArticleEntity inspArticleEntity = new InspaArticleEntity();
					inspArticleEntity.inspa_id = inspArticlesNamesArray
							.getString(i);
					JSONObject currentInspaJSON = inspArticlesDataJSONObject
							.getJSONObject(inspArticleEntity.inspa_id);
					inspArticleEntity.audioURL = currentInspaJSON
							.getString("audioURL");
					inspArticleEntity.readURL = currentInspaJSON
							.getString("readURL");
					inspArticleEntity.title = currentInspaJSON
							.getString("title");
					inspArticlEntityList.add(inspArticleEntity);
				}
				inspArticlesDBHelper.bulkInsert(inspArticlEntityList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void saveAudioBibleDataToDB() {

		Log.d("lastSave", String.valueOf(theLastSavedAudioBible + " selected bible path " + selectedBiblePath));
		// Returns at once when this path's rows were the last written, so loading the same Bible
		// again does not rebuild them.
		if (theLastSavedAudioBible.equalsIgnoreCase(selectedBiblePath)) {
			
			Log.d("theRepetition", "we have saved this before");
			return;
		} else {

			Log.d("theAudio", "we are saving our audio bbibl3 now");
			// Rows are rebuilt for selectedBiblePath, either from a moved-audio record or from the
			// Bible folder's own audio JSON.
			AudioBibleDBHelper audioBibleDBHelper = new AudioBibleDBHelper(
					this);

			ChangedAudioPathEntityDBHelper changedAudioPathEntityDBHelper = new ChangedAudioPathEntityDBHelper(
					this);

			// The moved-audio lookup filters on the selected_bible_path column.
			List<ChangedAudioPathEntity> changedAudioPaths = changedAudioPathEntityDBHelper
					.read(null, "selected_bible_path = \"" + selectedBiblePath + "\"",
							null, null);

			if (!changedAudioPaths.isEmpty()) {

				// The audio files were moved: rebuild each URL on top of the new base path
				String thebasePathAudio = changedAudioPaths.get(0).newJsonFilePath;
				try {

					Log.d("thePath for AUDIO1", CommonUtils.getRORBibleAudioBibleDataJSONFilePath(thebasePathAudio));
					// Marked as saved before reading, so a failing file is not retried for the
					// same path.
					theLastSavedAudioBible = selectedBiblePath;
					File audioBibleDataFilePath = new File(
							CommonUtils
									.getRORBibleAudioBibleDataJSONFilePath(thebasePathAudio));
					if (audioBibleDataFilePath.exists()) {

						String inspArticlesDataFileJsonString = CommonUtils.readFile(audioBibleDataFilePath);

						JSONObject inspArticlesDataJSONObject = new JSONObject(
								inspArticlesDataFileJsonString).getJSONObject("audioBible");

						JSONArray inspArticlesNamesArray = inspArticlesDataJSONObject
								.names();
						Log.d("selected bible1", selectedBiblePath);
						List<AudioBibleEntity> audioBibleEntityList = new ArrayList<AudioBibleEntity>();
						for (int i = 0; i < inspArticlesNamesArray.length(); ++i) {

							AudioBibleEntity audioBibleEntity = new AudioBibleEntity();
							audioBibleEntity.audiobibleId = inspArticlesNamesArray.getString(i);
							audioBibleEntity.bookName = selectedBiblePath;

							audioBibleEntity.audio_id = String.valueOf(i);

							String tempAudioSnippet = inspArticlesDataJSONObject
									.getString(inspArticlesNamesArray
											.getString(i));

							// The relative path is split on "/", and segments 2 and 3 are appended
							// to the new base. For example "a/b/c/d.mp3" gives base + "/c/d.mp3".
							String[] urlSegments = (tempAudioSnippet.split("/"));

							String newPathSegment = urlSegments[2] + "/"
									+ urlSegments[3];
							audioBibleEntity.audiobibleurl = thebasePathAudio + "/"
									+ newPathSegment;

							audioBibleEntityList.add(audioBibleEntity);
						}

						// Old rows for this Bible path are removed so the new list replaces them.
						audioBibleDBHelper.delete("bookName = \""
								+ selectedBiblePath + "\"");
						audioBibleDBHelper.bulkInsert(audioBibleEntityList);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {

				try {
					Log.d("thePath for AUDIO", CommonUtils
							.getRORBibleAudioBibleDataJSONFilePath(selectedBiblePath));
					// As in the moved branch, the path is marked before reading so failures are
					// not retried.
					theLastSavedAudioBible = selectedBiblePath;
					File audioBibleDataFilePath = new File(
							CommonUtils
									.getRORBibleAudioBibleDataJSONFilePath(selectedBiblePath));
					if (audioBibleDataFilePath.exists()) {

						String inspArticlesDataFileJsonString = CommonUtils.readFile(audioBibleDataFilePath);
						JSONObject inspArticlesDataJSONObject = new JSONObject(inspArticlesDataFileJsonString).getJSONObject("audioBible");

						JSONArray inspArticlesNamesArray = inspArticlesDataJSONObject
								.names();
						Log.d("selected bible", selectedBiblePath);
						List<AudioBibleEntity> audioBibleEntityList = new ArrayList<AudioBibleEntity>();
						for (int i = 0; i < inspArticlesNamesArray.length(); ++i) {

							AudioBibleEntity audioBibleEntity = new AudioBibleEntity();
							audioBibleEntity.audiobibleId = inspArticlesNamesArray.getString(i);
							audioBibleEntity.bookName = selectedBiblePath;

							audioBibleEntity.audio_id = String.valueOf(i);

							// Without a moved-audio record, the JSON value is stored as the URL
							// unchanged.
							audioBibleEntity.audiobibleurl = inspArticlesDataJSONObject
									.getString(inspArticlesNamesArray
											.getString(i));
							Log.d("audios", audioBibleEntity.audiobibleurl);
							audioBibleEntityList.add(audioBibleEntity);
						}

						audioBibleDBHelper.delete("bookName = \""
								+ selectedBiblePath + "\"");
						audioBibleDBHelper.bulkInsert(audioBibleEntityList);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void setSearchData() {

		try {
			// Reads the search ranges: all books, both testaments and the five category lists.
			String searchDataFilePath = CommonUtils.getRORBibleSearchDataJSONFilePath(selectedBiblePath);
			File searchDataFile = new File(searchDataFilePath);
			String parseddataString = CommonUtils.readFile(searchDataFile);

			JSONObject jsonObjSearchData = new JSONObject(parseddataString);
			
			// Any failure stops the remaining assignments silently, so later arrays keep the
			// previous Bible's values.
			booksOfTheBibleArray = convertJSONArrayToStringArray(jsonObjSearchData.getJSONArray("booksOfTheBible"));
			
			oldTestamentArray = convertJSONArrayToStringArray(jsonObjSearchData.getJSONArray("oldTestament"));
			newTestamentArray = convertJSONArrayToStringArray(jsonObjSearchData.getJSONArray("newTestament"));
			theLawArray = convertJSONArrayToStringArray(jsonObjSearchData.getJSONArray("theLaw"));
			theProphetArray = convertJSONArrayToStringArray(jsonObjSearchData.getJSONArray("theProphet"));
			wisdomArray = convertJSONArrayToStringArray(jsonObjSearchData.getJSONArray("wisdom"));
			gospelArray = convertJSONArrayToStringArray(jsonObjSearchData.getJSONArray("gospel"));
			epistlesArray = convertJSONArrayToStringArray(jsonObjSearchData.getJSONArray("epistles"));
			
		} catch (Exception exception) {
		}
	}

	private String[] convertJSONArrayToStringArray(JSONArray theStringJSONArray){
		
		// An empty or null JSON array gives null, and searchText treats null as an empty range.
		if(theStringJSONArray == null || theStringJSONArray.length() == 0) return null;
		
		String[] theStringArray = new String[theStringJSONArray.length()];
		String theJSON = theStringJSONArray.toString();
		// Gson turns the JSON text into a String collection, and it is copied into an array of the
		// same length.
		Type listType = new TypeToken<Collection<String>>() {}.getType();
		Collection<String> target = new Gson().fromJson(theJSON, listType);
		target.toArray(theStringArray);
		return theStringArray;
		
	}
	/**
	 * Refreshes the audio flag from the selected product's type, then rebuilds the book tiles if
	 * the book data changed since the last rebuild.
	 */
	public void initialzeGridData() {

		// Check if this is audio bible

		List<BookEntity> theSelectedBook = new BookDBHelper(this).read(null,
				"ProductId = \"" + selectedBibleID + "\"", null, null);

		// A missing product row or a non-"Audio" type clears isAudioBible. An audio product also
		// becomes audioBookLoaded.
		if (!theSelectedBook.isEmpty()) {
			if (theSelectedBook.get(0).ProductType.equalsIgnoreCase("Audio")) {
				isAudioBible = true;
				audioBookLoaded = theSelectedBook.get(0);
			} else {
				isAudioBible = false;
			}
		} else 
		{
			isAudioBible = false;
		}

		// Rebuilding needs both grid views from initListeners and a pending data change.
		if ((oldTestamentLayout != null && newTestamentLayout != null) && isBooksAndChapterUpdated ) {
			oldTestamentLayout.removeAllViews();
			newTestamentLayout.removeAllViews();
			this.addGridItems(oldTestamentLayout,
					getOldTestamentsShortNamesArray());
			this.addGridItems(newTestamentLayout,
					getNewTestamentsShortNamesArray());
		
			
			// Cleared so later calls reuse the existing tiles.
			isBooksAndChapterUpdated = false;
		}
	
	}

	private void setBooksAndChaptersData() {
		try {

			// Set before parsing, so initialzeGridData rebuilds even if the parse below fails
			// partway.
			isBooksAndChapterUpdated = true;
			String bibleAssetDatapath = CommonUtils
					.getRORBibleDataJSONFilePath(selectedBiblePath);
			
			File masterDataFilefile = new File(
					bibleAssetDatapath);
			String masterDataString = CommonUtils
					.readFile(masterDataFilefile);
			JSONObject mainDataJSONObj = new JSONObject(masterDataString);
			// The data JSON's "bibleData" object holds "Testaments", "arrayBooks", "dictChapters"
			// and "dictVerse".
			JSONObject bibleDataJSONObj = mainDataJSONObj
					.getJSONObject("bibleData");
			JSONArray testamentsArr = bibleDataJSONObj
					.getJSONArray("Testaments");

			JSONArray arrayBooksjSONArr = bibleDataJSONObj
					.getJSONArray("arrayBooks");
			dictChaptersObj = bibleDataJSONObj.getJSONObject("dictChapters");
			dictVerseObj = bibleDataJSONObj.getJSONObject("dictVerse");
			int oldTestamentCount = 0; 
			int newTestamentCount = 0;
			 
			// The first Testaments entry decides which BooksCount belongs to the Old Testament, so
			// data that lists the New Testament first still maps correctly.
			boolean isOldTestFirst = testamentsArr.getJSONObject(0)
					.getString("Testament Name")
					.equalsIgnoreCase("Old Testament");
			if (isOldTestFirst) {
				// Old Testament
				try {
					// A count that fails to parse stays 0, and that testament gets empty arrays.
					oldTestamentCount = Integer.parseInt(testamentsArr.getJSONObject(0).getString("BooksCount"));
				} catch (Exception e) {
				}
				try {
					newTestamentCount = Integer.parseInt(testamentsArr.getJSONObject(1).getString("BooksCount"));
				} catch (Exception e) {
				}

			} else {
				try {
					oldTestamentCount = Integer
							.parseInt(testamentsArr.getJSONObject(1)
									.getString("BooksCount"));
				} catch (Exception e) {
				}
				try {
					newTestamentCount = Integer
							.parseInt(testamentsArr.getJSONObject(0)
									.getString("BooksCount"));
				} catch (Exception ex) {

				}
			}

			// Arrays are built locally and assigned only at the end, so a failure partway keeps
			// the previous Bible's arrays.
			String[] oldTestamentShortNames = new String[oldTestamentCount];
			String[] newTestamentShortNames = new String[newTestamentCount];
			String[] oldTestamentFullNames = new String[oldTestamentCount];
			String[] newTestamentFullNames = new String[newTestamentCount];
			int[] oldTestamentChapters = new int[oldTestamentCount];
			int[] newTestamentChapters = new int[newTestamentCount];
			String bookName;
			// The first oldTestamentCount entries of arrayBooks are Old Testament books; the rest
			// are New Testament books.
			for (int i = 0; i < oldTestamentCount; ++i) {
				bookName = arrayBooksjSONArr.getString(i);
				oldTestamentFullNames[i] = bookName;
				
				// In this loop the renamed "Phlemon" is used for both the chapter lookup and the
				// short name.
				if(bookName.equalsIgnoreCase("Philemon")){
					bookName = "Phlemon" ;
				}
				// The chapter count comes from dictChapters under the book name; a missing key
				// throws and aborts the whole load.
				oldTestamentChapters[i] = Integer.parseInt(dictChaptersObj.getString(bookName));
				
				
				// Short names are the first three characters, for example "Genesis" gives "Gen".
				// Names of three characters or fewer are kept whole.
				if (bookName.length() > 3) {
					oldTestamentShortNames[i] = (bookName.substring(0, 3));
				} else {
					oldTestamentShortNames[i] = (bookName);
				}
				
				// A three-character prefix with a space grows to four characters, for example "1
				// Samuel" gives "1 Sa" instead of "1 S".
				if(oldTestamentShortNames[i].contains(" ")){
					oldTestamentShortNames[i] =  (bookName.length() > 3) ? bookName.substring(0, 4) : bookName; 
				}
			}
			// Index into the New Testament arrays while i continues through arrayBooks.
			int newTestamentIterator = 0;
			
			// Runs to the end of arrayBooks. More entries than the New Testament count throw, and
			// the outer catch leaves all six arrays unchanged.
			for (int i = oldTestamentCount; i < arrayBooksjSONArr.length(); ++i, ++newTestamentIterator) {
				bookName = arrayBooksjSONArr.getString(i);
				newTestamentFullNames[newTestamentIterator] = bookName;
				
				// Here the chapter lookup uses the original name, before the rename below.
				newTestamentChapters[newTestamentIterator] = Integer
						.parseInt(dictChaptersObj.getString(bookName));

				// In this loop the rename changes only the short name, which becomes "Phl".
				if(bookName.equalsIgnoreCase("Philemon")){
					bookName = "Phlemon" ;
				}
				
				if (bookName.length() > 3) {
					newTestamentShortNames[newTestamentIterator] = (bookName.substring(0, 3));
				} else {
					newTestamentShortNames[newTestamentIterator] = bookName;
				}
					
				if(newTestamentShortNames[newTestamentIterator].contains(" ")){
					newTestamentShortNames[newTestamentIterator] = (bookName.length() > 3) ? bookName.substring(0, 4) : bookName; 
				}
				
			}
			// All six arrays are set together, keeping names, short names and chapter counts
			// aligned by index.
			setOldTestamentShortNames(oldTestamentShortNames);
			setNewTestamentShortNames(newTestamentShortNames);
			setOldTestamentFullNames(oldTestamentFullNames);
			setNewTestamentFullNames(newTestamentFullNames);
			setOldTestamentsChapters(oldTestamentChapters);
			setNewTestamentsChapters(newTestamentChapters);

		} catch (Exception e) {
		}
	}

	/**
	 * Looks up the verse count under "Book chapter", for example "John 3". A missing key or a null
	 * dictVerseObj makes getString fail, and 0 is returned.
	 */
	public int getVerseCountOfMainBible(String bookName, String chapterNum) {
		int count = 0;
		String verseCount;
		try {
		
			verseCount = dictVerseObj.getString(bookName+" "+chapterNum);

		}catch(Exception ex) {
			return count;
		}
		if (dictVerseObj != null) {
			count = Integer.parseInt(verseCount);
		}
		return count;
	}

	public void anyWordSearch(View view) {

		// Tapping the any-word row when it is checked clears both modes. Otherwise any-word
		// becomes the only checked mode.
		if (ch_anyWordSearch.isChecked()) {
			ch_anyWordSearch.setChecked(false);
			ch_exactMatchSearch.setChecked(false);
		} else {
			ch_exactMatchSearch.setChecked(false);
			ch_anyWordSearch.setChecked(true);
		}

	}

	public void showPredictiveSearchOptions(View view) {

		// Opens the category list with every category cleared; the back label now reads "Search
		// Option" so backToSearch returns to the options panel.
		clearAll();
		predictiveSearchOptionsSelectionLayout.setVisibility(View.VISIBLE);
		searchOptionsSelectionLayout.setVisibility(View.GONE);
		txt_searchBackText.setText("Search Option");
		txt_searchTitle.setText("Predictive Search");

	}


	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Every radio change goes through setSelection with search_view_id true, which keeps the
		// tapped category checked.
		setSelection(buttonView.getId(), true);
	}

	private void setNewTestamentShortNames(String[] newTestamentShortNames) {
		this.newTestamentShortNames = newTestamentShortNames;
	}

	public String[] getOldTestamentsFullNamesArray() {
		return oldTestamentFullNames;
	}

	private void setOldTestamentFullNames(String[] oldTestamentFullNames) {
		this.oldTestamentFullNames = oldTestamentFullNames;
	}

	public String[] getNewTestamentsFullNamesArray() {
		return newTestamentFullNames;
	}

	private void setNewTestamentFullNames(String[] newTestamentFullNames) {
		this.newTestamentFullNames = newTestamentFullNames;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A scripture request from notes opens store page 4 and skips the rest of the result
		// handling.
		if (resultCode == Activity.RESULT_OK && data != null
				&& data.hasExtra("FROM_NOTES_SCRIPTURE")) {
			mNavigationDrawerFragment
					.navigateToStoreFragment(4);
			return;
		} else if (resultCode == Activity.RESULT_OK
				&& requestCode == STRONG_TEXT_ACTIVITY_REQUEST_CODE
				&& null != data) {
			// The strong-text popup returns the verse to open as "bid", "cid" and "id".
			String bid = data.getExtras().getString("bid");
			String cid = data.getExtras().getString("cid");
			String id = data.getExtras().getString("id");

			// Shows the top bar if it was visible or gone; an invisible bar stays as it is.
			if (topBar.getVisibility() == View.VISIBLE
					|| topBar.getVisibility() == View.GONE) {
				topBar.setVisibility(View.VISIBLE);
			}
			showChapter(bid, cid, id, true);
		}
		// 2341 is the tour launched with LOAD_FREE_BIBLE. Any result reopens the free Bible at its
		// first book, 1:1.
		if (requestCode == 2341) {
			showKingsJamesVersion(getFirstBookOfMainBible(), "1", "1", false);
		} else if (requestCode == 7454
				&& resultCode == Activity.RESULT_OK && null != data
				&& data.hasExtra("SHOW_POPUP_MAINWINDOW")) {
			// The reference popup asked to open its verse in the main window. An explicit book,
			// chapter and verse are used when the result came from the popup view.
			if (null != data.getStringExtra("fromPopUpView")) {
				showChapter(data.getStringExtra("BUNDLE_BOOK_ID"),
						data.getStringExtra("BUNDLE_CHAPTER_ID"),
						data.getStringExtra("BUNDLE_VERSE_ID"), false);
			} else {
				// Otherwise the reference id is parsed, for example "John 3:16" gives book "John",
				// chapter "3" and verse "16".
				String refId = data.getStringExtra("POPUP_REF_ID");

				String bid = getBookId(refId).trim();

				// The chapter is the last word before ':' and the verse follows it
				String[] refIdArr = refId.split(":");
				String firstPart = refIdArr[0].split(" ")[refIdArr[0]
						.split(" ").length - 1].trim();
				String chapId = firstPart;

				String verseId = refIdArr[1].trim();

				showChapter(bid, chapId, verseId, true);
			}
		} else if (requestCode == 7454
				&& highlightsCount != new HighlightDBHelper(this).read().size()) {
			// Changed highlights mean the reader must reload. Split-view requests are recorded now
			// and applied by drawerClosed after the drawer closes below.
			if ((resultCode == Activity.RESULT_OK && requestCode == 745)
					|| requestCode == 7454) {
				if (data != null && data.getExtras() != null
						&& !data.getExtras().isEmpty()) {
					// A request to open notes or a popup restarts that activity with the same
					// extras and request code, and returns before the refresh is scheduled.
					if (data.hasExtra("START_NOTES_ACTIVITY")) {
						Bundle bundle = data.getExtras();
						Intent intent = new Intent(
								StudyPlannerBibleHome.this,
								NotesActivity.class);
						intent.putExtras(bundle);
						startActivityForResult(intent, requestCode);
						return;
					} else if (data
							.hasExtra("START_POPUP_ACTIVITY")) {
						Bundle bundle = data.getExtras();
						Intent intent = new Intent(
								StudyPlannerBibleHome.this,
								PopupActivity.class);
						intent.putExtras(bundle);
						startActivityForResult(intent, requestCode);
						return;
					} else if (data.hasExtra("show_note_view")) {
						// Only a flag is set here; showNotesOrReferencesInSplitView opens the
						// notes after the refresh.
						showNotesInSplitView = true;
					} else {
						popupUri = data.getExtras().getString(
								"BUNDLE_REFERENCE_URI");
						popupBid = data.getExtras().getString("BUNDLE_BOOK_ID");
						popupRefId = data.getExtras().getString("BUNDLE_REF_ID");
						popupProductId = data.getExtras().getString("BUNDLE_BIBLE_PRODUCT_ID");
						try {
							popupReferenceTitle = data.getExtras().getString(
									"POPUP_TITLE_WITH_REFERENCE");
						} catch (Exception e) {
						}
						// The saved reference fields wait in the popup* fields until drawerClosed
						// applies them.
						showReferencesInSplitView = true;
					}
				} else if (requestCode == 745) {
					showNotesInSplitView = true;
				} else if (requestCode == 7454) {
					try {
						popupUri = data.getExtras().getString(
								"BUNDLE_REFERENCE_URI");
						popupBid = data.getExtras().getString("BUNDLE_BOOK_ID");
						popupRefId = data.getExtras().getString("BUNDLE_REF_ID");
						popupProductId = data.getExtras().getString("BUNDLE_BIBLE_PRODUCT_ID");
						try {
							popupReferenceTitle = data.getExtras().getString(
									"POPUP_TITLE_WITH_REFERENCE");
						} catch (Exception e) {
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					showReferencesInSplitView = true;
				}
			}
			// The refresh runs from drawerClosed, which closeDrawer triggers.
			refreshScreen = true;
			mNavigationDrawerFragment.closeDrawer();
		} else if (requestCode == 741
				&& !TextUtils.isEmpty(UserPreferences.getInstance(
				StudyPlannerBibleHome.this).getEmail())) {
			// A sign-in through the help screen reloads the reader, and a note started before
			// sign-in opens now.
			refreshScreen = true;
			mNavigationDrawerFragment.closeDrawer();
			if (isFromNote) {
				isFromNote = false;
				callNotesIntent();
			}
		} else if ((resultCode == Activity.RESULT_OK && requestCode == 745)
				|| requestCode == 7454) {
			// Handles note (745) and reference (7454) results when highlights are unchanged: the
			// request is applied right away instead of waiting for the drawer.
			if (data != null && data.getExtras() != null
					&& !data.getExtras().isEmpty()) {
				// A request to start notes again goes through callNotesIntent, which honours the
				// split-window preference.
				if (data.hasExtra("START_NOTES_ACTIVITY")) {
					callNotesIntent();
				} else if (data.hasExtra("START_POPUP_ACTIVITY")) {
					Bundle bundle = data.getExtras();
					Intent intent = new Intent(StudyPlannerBibleHome.this,
							PopupActivity.class);
					intent.putExtras(bundle);
					startActivityForResult(intent, requestCode);
				} else if (data.hasExtra("show_note_view")) {
					showNotesInSplitView = true;
					showNotesOrReferencesInSplitView();
				} else {
					try {
						// A result from the popup view opens a JSON-based reference in the split
						// view.
						if (null != data.getStringExtra("fromPopUpView")) {
							popupUri = data.getExtras().getString(
									"BUNDLE_REFERENCE_URI");
							String popupTitleWithRef = data.getExtras().getString(
									"POPUP_TITLE_WITH_REFERENCE");
							String popupRefId = data.getExtras().getString("BUNDLE_REF_ID");
							String popupProductId = data.getExtras().getString(
									"BUNDLE_BIBLE_PRODUCT_ID");
							String popupBookId = data.getExtras().getString("BUNDLE_BOOK_ID");
							String chaptarId = data.getExtras().getString("BUNDLE_CHAPTER_ID");
							String verseId = data.getExtras().getString("BUNDLE_VERSE_ID");
							try {
								popupReferenceTitle = data.getExtras().getString(
										"POPUP_TITLE_WITH_REFERENCE");
							} catch (Exception e) {
							}
							showReferencesInSplitView = true;
							// Passes the values to the split-view opener for JSON references.
							showJsonReferencesInSplitView(popupTitleWithRef,
									popupRefId, popupProductId, popupBookId,
									chaptarId, verseId);

						} else {
							popupUri = data.getExtras().getString(
									"BUNDLE_REFERENCE_URI");
							popupBid = data.getExtras().getString("BUNDLE_BOOK_ID");
							popupRefId = data.getExtras().getString("BUNDLE_REF_ID");
							popupProductId = data.getExtras().getString(
									"BUNDLE_BIBLE_PRODUCT_ID");
							try {
								popupReferenceTitle = data.getExtras().getString(
										"POPUP_TITLE_WITH_REFERENCE");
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
				// A note result without extras opens the notes split view directly.
				showNotesInSplitView = true;
				showNotesOrReferencesInSplitView();
			} else if (requestCode == 7454) {
				// A reference result without extras reads the same keys; a null data intent
				// throws, and the empty catch leaves the screen unchanged.
				try {
					popupUri = data.getExtras().getString(
							"BUNDLE_REFERENCE_URI");
					popupBid = data.getExtras().getString("BUNDLE_BOOK_ID");
					popupRefId = data.getExtras().getString("BUNDLE_REF_ID");
					popupProductId = data.getExtras().getString(
							"BUNDLE_BIBLE_PRODUCT_ID");
					try {
						popupReferenceTitle = data.getExtras().getString(
								"POPUP_TITLE_WITH_REFERENCE");
					} catch (Exception e) {
					}
					showReferencesInSplitView = true;
					showNotesOrReferencesInSplitView();
				} catch (Exception e) {
				}
			}
		} else if (requestCode == 745
				&& resultCode == 100) {
			// Result code 100 from the notes screen jumps to the position held in bidSelected,
			// cidSelected and idSelected.
			showChapter(bidSelected, cidSelected, idSelected, true);
		}
	}

	public void refreshScreen(String message) {
		// Reloads the reader fragment by detaching it, showing a progress message and attaching it
		// again after a delay. Calls while a reload is running are ignored.
		if (!isLoading) {
			viewPagerId++;
			try {
				// A current fragment that is not the reader fails this cast before isLoading is
				// set, so the catch leaves everything unchanged.
				final BibleReaderFragment bibleReaderFragment = (BibleReaderFragment) getCurrentFragment();
				bibleReaderFragment.addToHistory = false;
				bibleReaderFragment.leftText = "";
				// Set before detaching, so a second call during the delay does nothing.
				isLoading = true;
				bibleReaderFragment.nextVerseData = null;
				bibleReaderFragment.showBook = true;
				bibleReaderFragment.showChapter = true;
				bibleReaderFragment.isStudentBible = getSelectedBibleID()
						.equalsIgnoreCase("15");
				FragmentTransaction ft = getSupportFragmentManager()
						.beginTransaction();
				// Detaching destroys the fragment's view while keeping the fragment; attaching
				// rebuilds the view with the reset fields above.
				ft.detach(bibleReaderFragment);
				ft.commitAllowingStateLoss();
				// The dialog is stored in a field so the delayed callbacks can dismiss it.
				myProgressDialog = new ProgressDialog(StudyPlannerBibleHome.this,
						R.style.CustomDialog);
				myProgressDialog.setMessage(message);
				myProgressDialog.show();

				// Reattach is scheduled twice, at 900 ms here and at 500 ms below. Each callback
				// clears both isLoading flags, dismisses the dialog and attaches the fragment.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						bibleReaderFragment.isLoading = false;
						isLoading = false;

						myProgressDialog.dismiss();

						FragmentTransaction ft = getSupportFragmentManager()
								.beginTransaction();
						ft.attach(bibleReaderFragment);
						ft.commitAllowingStateLoss();
					}
				}, 900);

				// The anonymous Handler binds to the main looper, so this callback also runs on
				// the UI thread.
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						bibleReaderFragment.isLoading = false;
						isLoading = false;
						myProgressDialog.dismiss();
						FragmentTransaction ft = getSupportFragmentManager()
								.beginTransaction();
						ft.attach(bibleReaderFragment);
						ft.commitAllowingStateLoss();
					}
				}.sendEmptyMessageDelayed(0, 500);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void showProductUpdateAlert() {
		// The user must tap OK to close this alert.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(StudyPlannerBibleHome.this);
		alertDialog.setCancelable(false);
		alertDialog.setTitle(getString(R.string.app_name));
		alertDialog.setIcon(R.mipmap.ic_launcher);
		alertDialog.setMessage(getString(R.string.mes_product_update_completed));
		alertDialog.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						try {
							// Reloads at once only when the reader is current. Otherwise
							// isProductUpdate stays true and drawerClosed reloads later.
							if (null != getCurrentFragment()
									&& getCurrentFragment().isSameFragment(
									BibleReaderFragment.class)) {
								isProductUpdate = false;
								if (getSelectedBibleFilePath()
										.equalsIgnoreCase(
												CommonUtils
														.getRORFreeBibleDirPath(StudyPlannerBibleHome.this))) {
									showKingsJamesVersion(null, null, null,
											false);
								} else {
									showPaidBible(getSelectedBibleFilePath(),
											getSelectedBibleName(),
											getSelectedBibleID(), null, null,
											null, false);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
		alertDialog.create().show();
	}

	/**
	 * Reads the submenu items from the bible's submenu JSON file.
	 */
	public ArrayList<BibleSubMenuPOJO> setSubMenu(String folderName) {
		// Reads "BibleSubmenuItems" from the Bible's submenu JSON. A JSONException gives an empty
		// list, so callers loop over nothing.
		try {
			String response = CommonUtils.readFile(new File(
					CommonUtils.getRORBibleSubMenu(folderName)));
			JSONObject jsonObject = new JSONObject(response);
			// Gson maps the array straight onto BibleSubMenuPOJO objects.
			JSONArray jsonArray = jsonObject.getJSONArray("BibleSubmenuItems");
			Type listType = new TypeToken<Collection<BibleSubMenuPOJO>>() {
			}.getType();
			Collection<BibleSubMenuPOJO> list = (Collection<BibleSubMenuPOJO>) new Gson()
					.fromJson(jsonArray.toString(), listType);
			ArrayList<BibleSubMenuPOJO> pojos = new ArrayList<BibleSubMenuPOJO>(
					list);
			return pojos;
		} catch (JSONException e){
			e.printStackTrace();
		}
		return new ArrayList<>();
	}

	public void setFontFromBibleLayout(TextView textview, String folderName, String fontName) {
		// Loads fontName + ".ttf" from the Bible layout's fonts folder. Any failure keeps the
		// TextView's current typeface.
		try {
			Typeface f = Typeface.createFromFile(new File(CommonUtils
					.getRORBibleLayoutFontsPath(folderName), fontName + ".ttf"));
			textview.setTypeface(f);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getHeaderImagePath(String folderName) {
		// Returns the path of header.png in the Bible's general images folder only when the file
		// exists, otherwise null.
		try {
			String path = CommonUtils.getRORBibleGeneralImagesPath(folderName)
					+ "/header.png";
			File f = new File(path);
			if (f.exists()) {
				return path;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same rule for book_image.png: the path when the file exists, otherwise null.
	 */
	public String getBookImagePath(String folderName) {
		try {
			String path = CommonUtils.getRORBibleGeneralImagesPath(folderName)
					+ "/book_image.png";
			File f = new File(path);
			if (f.exists()) {
				return path;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same rule for hdrchpt.png.
	 */
	public String getChapterImagePath(String folderName) {
		try {
			String path = CommonUtils.getRORBibleGeneralImagesPath(folderName)
					+ "/hdrchpt.png";
			File f = new File(path);
			if (f.exists()) {
				return path;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same rule for ic_audio.png.
	 */
	public String getInspaAudioPlayPath(String folderName) {
		try {
			String path = CommonUtils.getRORBibleGeneralImagesPath(folderName)
					+ "/ic_audio.png";
			File f = new File(path);
			if (f.exists()) {
				return path;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same rule for ic_read.png.
	 */
	public String getInspaAudioReadPath(String folderName) {
		try {
			String path = CommonUtils.getRORBibleGeneralImagesPath(folderName)
					+ "/ic_read.png";
			File f = new File(path);
			if (f.exists()) {
				return path;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Searches the Old Testament names first, then the New Testament names, by exact full name. An
	 * unknown name gives index -1, the array access throws, and 0 is returned.
	 */
	public int getChaptersCountOfMainBible(String bookFullName) {
		try {
			String[] oldTestaments = getOldTestamentsFullNamesArray();
			List<String> oldNames = new ArrayList<String>(
					Arrays.asList(oldTestaments));
			int index = oldNames.indexOf(String.valueOf(bookFullName));
			// Not in the Old Testament, so the New Testament list supplies the chapter count.
			if (index < 0) {
				String[] newTestaments = getNewTestamentsFullNamesArray();
				oldNames = new ArrayList<String>(Arrays.asList(newTestaments));
				index = oldNames.indexOf(String.valueOf(bookFullName));
				int[] newTestamentsChapters = getNewTestamentsChapters();
				return newTestamentsChapters[index];
			} else {
				int[] oldTestamentsChapters = getOldTestamentsChapters();
				return oldTestamentsChapters[index];
			}
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Returns the next book in order: the next name within a testament, or the first New Testament
	 * book after the last Old Testament book. The last New Testament book or an unknown name gives
	 * "".
	 */
	public String getNextBookOfMainBible(String bookFullName) {
		try {
			String[] oldTestaments = getOldTestamentsFullNamesArray();
			List<String> oldNames = new ArrayList<String>(
					Arrays.asList(oldTestaments));
			int index = oldNames.indexOf(String.valueOf(bookFullName));

			if (index < 0) {
				String[] newTestaments = getNewTestamentsFullNamesArray();
				oldNames = new ArrayList<String>(Arrays.asList(newTestaments));
				index = oldNames.indexOf(String.valueOf(bookFullName));
				// An unknown name gives -1 here and falls through to "".
				if (0 <= index) {
					if (index + 1 < oldNames.size()) {
						return newTestaments[index + 1];
					}
				}
			} else {
				if (0 <= index) {
					if (index + 1 < oldNames.size()) {
						return oldTestaments[index + 1];
					}
					// Crossing from the Old Testament into the New uses the first New Testament
					// book.
					String[] newTestaments = getNewTestamentsFullNamesArray();
					if (newTestaments != null && newTestaments.length > 0) {
						return newTestaments[0];
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * The first Old Testament full name; a null or empty array makes the access throw, and "" is
	 * returned.
	 */
	public String getFirstBookOfMainBible() {
		String bookFullName = "";
		try {
			String[] oldTestaments = getOldTestamentsFullNamesArray();
			bookFullName = oldTestaments[0];
			return bookFullName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bookFullName;
	}

	/**
	 * Returns the book before the given one. The first New Testament book steps back to the last
	 * Old Testament book. The first Old Testament book or an unknown name gives "".
	 */
	public String getPreviousBookOfMainBible(String bookFullName) {
		try {
			String[] oldTestaments = getOldTestamentsFullNamesArray();
			List<String> oldNames = new ArrayList<String>(
					Arrays.asList(oldTestaments));
			int index = oldNames.indexOf(String.valueOf(bookFullName));

			if (index < 0) {
				String[] newTestaments = getNewTestamentsFullNamesArray();
				oldNames = new ArrayList<String>(Arrays.asList(newTestaments));
				index = oldNames.indexOf(String.valueOf(bookFullName));
				// Index 0 in the New Testament crosses back into the Old Testament.
				if (0 == index) {
					return oldTestaments[oldTestaments.length - 1];
				} else if (0 < index) {
					return newTestaments[index - 1];
				}
			} else {
				if (0 < index) {
					return oldTestaments[index - 1];
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Returns book, chapter and verse of the verse before the given one. For example John 3:16
	 * gives John 3:15, John 3:1 gives the last verse of John 2, and chapter 1 verse 1 gives the
	 * last verse of the previous book's last chapter.
	 */
	public ArrayList<String> getPreviousVerseDetailsMainBible(String bookName,
															  String chapId, String verseId) {
		ArrayList<String> values = new ArrayList<String>();
		int verseCount = getVerseCountOfMainBible(bookName, chapId);
		// A null verse id leaves the count at the chapter's last verse, so the result is the verse
		// just before the last one.
		if (null != verseId) {
			verseCount = Integer.parseInt(verseId);
		}
		String prevVerse;
		// Any verse above 1 steps back within the chapter.
		if (0 < (verseCount - 1)) {
			prevVerse = String.valueOf(--verseCount);
		} else {
			int chap = Integer.parseInt(chapId);
			// Verse 1 of a later chapter moves to the previous chapter's last verse.
			if (0 < (chap - 1)) {
				chapId = String.valueOf((--chap));
				prevVerse = String
						.valueOf(getVerseCountOfMainBible(bookName, chapId));
			} else {
				// At chapter 1 the previous book is used. With no previous book the name is "" and
				// the lookups give 0.
				bookName = getPreviousBookOfMainBible(bookName);
				chapId = String.valueOf(getChaptersCountOfMainBible(bookName));
				prevVerse = String.valueOf(getVerseCountOfMainBible(bookName,
						chapId));
			}

		}
		values.add(bookName);
		// "0" values, as produced when no previous book exists, are replaced with "1".
		values.add(chapId.equalsIgnoreCase("0") ? "1" : chapId);
		values.add(prevVerse.equalsIgnoreCase("0") ? "1" : prevVerse);
		return values;
	}

	/**
	 * Returns the position displayCount verses before the given one, crossing chapter and book
	 * boundaries. For example verse 30 with a count of 10 gives verse 20 of the same chapter. A
	 * null or empty verse id starts from the chapter's last verse.
	 */
	public ArrayList<String> getPreviousRootVerseDetailsMainBible(
			String bookName, String chapterId, String verseId, int displayCount) {
		ArrayList<String> values = new ArrayList<>();
		int verseCount = 0;
		if (TextUtils.isEmpty(verseId)) {
			verseCount = getVerseCountOfMainBible(bookName, chapterId);
		} else {
			verseCount = Integer.parseInt(verseId);
		}

		// Only a verse number strictly above displayCount stays in the same chapter. A verse equal
		// to displayCount skips the loop and keeps its id.
		if (verseCount > displayCount) {
			verseId = String.valueOf(verseCount - displayCount);
		} else {
			// Walk back through previous chapters until enough verses are collected
			while (verseCount < displayCount) {
				// Each pass moves back one chapter, or into the previous book's last chapter, and
				// reads that chapter's verse total.
				int chapId = Integer.parseInt(chapterId);
				int total = 0;
				if (0 < (chapId - 1)) {
					chapterId = String.valueOf((--chapId));
					total = getVerseCountOfMainBible(bookName, chapterId);
				} else {
					bookName = getPreviousBookOfMainBible(bookName);
					chapterId = String.valueOf(getChaptersCountOfMainBible(bookName));
					total = getVerseCountOfMainBible(bookName, chapterId);
				}
				// A total of 0 means the start of the Bible was passed, so the result is set to
				// the first book 1:1 and the loop ends.
				if (total == 0) {
					bookName = getFirstBookOfMainBible();
					verseCount = displayCount;
					chapterId = "1";
					verseId = "1";
					continue;
				} else if ((displayCount - verseCount) > total) {
					verseCount += total;
				} else {
					// Otherwise the walk stops inside this chapter. For example verse 5 with a
					// count of 10 and a previous chapter of 20 verses gives that chapter's verse
					// 15.
					total = total - (displayCount - verseCount);
					verseCount = displayCount;
				}
				verseId = String.valueOf(total);
			}
		}
		// "0" chapter or verse values are replaced with "1".
		values.add(bookName);
		values.add(chapterId.equalsIgnoreCase("0") ? "1" : chapterId);
		values.add(verseId.equalsIgnoreCase("0") ? "1" : verseId);
		return values;
	}

    private void initDrawerLayout() {
    }

    /**
     * A deep link is any intent whose data string starts with the app's deep_link_schema string
     * resource. A null intent or missing data gives false.
     */
    public boolean hasDeepLink(Intent intent) {
        boolean has = false;
        try {
            if (intent != null && intent.getData() != null && intent.getData().toString().startsWith(getResources().getString(R.string.deep_link_schema)))
                has = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return has;
    }

    /**
     * Stores the listener and asks for the permissions with request code 1. A second call before
     * the reply replaces the listener.
     */
    public void requestPermission(String[] permissions, OnPermissionGrantListener permissionGrantListener) {
        this.permissionGrantListener = permissionGrantListener;
        ActivityCompat.requestPermissions(this, permissions, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (permissionGrantListener != null)
                    permissionGrantListener.onPermissionGranted(granted);
                permissionGrantListener = null;

            }

        }

    }

    /**
     * Wires the utility popup's buttons. Dismiss hides the popup. Copy, note, bookmark, highlight,
     * share and related post each need a signed-in email; without one, the alert hides the popup
     * and opens sign-up.
     */
    private void setUtilityViews() {
        utilityPopup = findViewById(R.id.utilityPopupHeaderLayout);
        ((TextView) utilityPopup.findViewById(R.id.txt_dismiss)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Raleway/Raleway-Bold_0.ttf"));

        // Hides the utility bar and brings back the page header.
        utilityPopup.findViewById(R.id.txt_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideUtilityPopup();
            }
        });


        // Each action calls the matching reader fragment method and hides the popup, except
        // highlight, which leaves the popup open.
        utilityPopup.findViewById(R.id.img_aircommand_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(UserPreferences.getInstance(StudyPlannerBibleHome.this).getEmail())) {
                    CommonUtils.showUtilitiesAlert(StudyPlannerBibleHome.this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            hideUtilityPopup();
                            dialog.dismiss();
                            navigateToSignUpLayout();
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
                if (TextUtils.isEmpty(UserPreferences.getInstance(StudyPlannerBibleHome.this).getEmail())) {
                    CommonUtils.showUtilitiesAlert(StudyPlannerBibleHome.this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            hideUtilityPopup();
                            dialog.dismiss();
                            navigateToSignUpLayout();
                        }
                    });
                } else {
                    shareNotes();
                    hideUtilityPopup();
                }
            }
        });

        utilityPopup.findViewById(R.id.img_aircommand_bookmark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(UserPreferences.getInstance(StudyPlannerBibleHome.this).getEmail())) {
                    CommonUtils.showUtilitiesAlert(StudyPlannerBibleHome.this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            hideUtilityPopup();
                            dialog.dismiss();
                            navigateToSignUpLayout();
                        }
                    });
                } else {
                    bookMarkMultipleVerses();
                    hideUtilityPopup();
                }

            }
        });

        utilityPopup.findViewById(R.id.img_aircommand_highlight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TextUtils.isEmpty(UserPreferences.getInstance(StudyPlannerBibleHome.this).getEmail())) {
                    CommonUtils.showUtilitiesAlert(StudyPlannerBibleHome.this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            hideUtilityPopup();
                            dialog.dismiss();
                            navigateToSignUpLayout();
                        }
                    });
                } else {

                    // Highlighting keeps the popup visible, so more verses can be highlighted.
                    highlightMultipleVerses();
                }
            }
        });

        utilityPopup.findViewById(R.id.img_aircommand_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TextUtils.isEmpty(UserPreferences.getInstance(StudyPlannerBibleHome.this).getEmail())) {
                    CommonUtils.showUtilitiesAlert(StudyPlannerBibleHome.this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            hideUtilityPopup();
                            dialog.dismiss();
                            navigateToSignUpLayout();
                        }
                    });
                } else {

                    shareVerses();
                    hideUtilityPopup();
                }
            }
        });

        utilityPopup.findViewById(R.id.img_aircommand_relatedpost).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(UserPreferences.getInstance(StudyPlannerBibleHome.this).getEmail())) {
                    CommonUtils.showUtilitiesAlert(StudyPlannerBibleHome.this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            hideUtilityPopup();
                            dialog.dismiss();
                            navigateToSignUpLayout();
                        }
                    });
                } else {

                    moveToSelectedVerse();
                    hideUtilityPopup();
                }
            }
        });

        // Stored for showUtilityPopup and hideUtilityPopup, which swap it with the utility bar.
        biblePageHeaderLayout = findViewById(R.id.biblePageHeaderLayout);

    }


    public void launchProductDetail(String productId) {
        Bundle bundle = new Bundle();
        // The value is placed under the product sku key, so callers pass a sku.
        bundle.putString(StoreProductDetailActivity.KEY_PRODUCT_SKU, productId);
        Intent detailIntent = new Intent(this, StoreProductDetailActivity.class);
        detailIntent.putExtras(bundle);
        StudyPlannerBibleHome.this.startActivity(detailIntent);

    }

    public void handleAudioBibleClick() {
    }

    /**
     * Each of these delegates casts the current fragment to BibleReaderFragment, so it must only
     * run while the reader is showing.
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
     * Replaces the page header with the utility bar and hides the chapter image in the reader.
     */
    public void showUtilityPopup() {
        utilityPopup.setVisibility(View.VISIBLE);
        biblePageHeaderLayout.setVisibility(View.GONE);
        ((BibleReaderFragment) getCurrentFragment()).hideChapterImage();
    }

    /**
     * Restores the header and clears the reader's verse tick marks.
     */
    public void hideUtilityPopup() {
        utilityPopup.setVisibility(View.GONE);
        biblePageHeaderLayout.setVisibility(View.VISIBLE);
        ((BibleReaderFragment) getCurrentFragment()).hideTickMarks();
    }

    /**
     * Opens a reference from the product's HTML files. For example "John 3:16" gives book "John"
     * and the file ".../JohnBookxmltrans.htm#John 3:16".
     */
    public void showBiblePlainHTMLView(String verseNumber, BookEntity entity) {
        String bookId = getBookId(verseNumber);
        String bookName = bookId + "Bookxmltrans.htm#";
        String deepLinkUrl = "mp://app_action?sel=dTW:&vD=" + bookName;
        // The HTML folder belongs to the product given by entity.ProductId, so the reference can
        // come from a Bible other than the one open.
        String filePath = CommonUtils.getRORBibleHTMLFilesPath(CommonUtils.getBibleBookFilePath(this, entity.ProductId)) + "/" + bookId + "Bookxmltrans.htm#" + verseNumber;
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_REFERENCE_URI", filePath);
        bundle.putString("BUNDLE_BOOK_ID", bookId);
        bundle.putString("BUNDLE_REF_ID", verseNumber);
        bundle.putString("POPUP_TITLE_WITH_REFERENCE", verseNumber);
        bundle.putBoolean("SHOW_STATIC_BIBLE", true);
        Intent popupIntent = new Intent(StudyPlannerBibleHome.this, PopupActivity.class);
        bundle.putString("BUNDLE_BIBLE_PRODUCT_ID", entity.ProductId);
        popupIntent.putExtras(bundle);
        // The highlight count is taken before the popup opens, so onActivityResult can tell
        // whether highlights changed.
        highlightsCount = new HighlightDBHelper(StudyPlannerBibleHome.this).read().size();
        // 7454 is the request code for the reference popup
        showReferencePopupView(popupIntent, 7454);
    }

    /**
     * Opens the strong-numbered verse popup with the reference file, the strong number and the
     * Hebrew and Greek settings. It starts without a result, so its return does not go through
     * onActivityResult.
     */
    public void showStrongBibleTextPopup(String strongBookNumber, String refId, BookEntity entity, HerbrewSettingsPOJO hebrewSettingPOJO, GreekSettingsPOJO greekSettingsPOJO, String selectedDictionaryPath) {

        String bookId = getBookId(refId);
        String bookName = bookId + "Bookxmltrans.htm#";
        String deepLinkUrl = "mp://app_action?sel=dTW:&vD=" + bookName;
        boolean isResourceBook = entity.isResource();
        // Resource books read their verse HTML from the free Bible folder instead of their own
        // product folder.
        String rorFreeBiblePath = isResourceBook ? CommonUtils.getRORFreeBibleDirPath(this) : CommonUtils.getBibleBookFilePath(this, entity.ProductId);
        String filePath = CommonUtils.getRORBibleHTMLFilesPath(rorFreeBiblePath) + "/" + bookId + "Bookxmltrans.htm#" + refId;
        Intent strongPopupActIntent = new Intent(StudyPlannerBibleHome.this, StrongBibleTextPopupActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_RESOURCE", isResourceBook);
        bundle.putString("BUNDLE_REFERENCE_URI", filePath);
        bundle.putString("BUNDLE_BOOK_ID", bookId);
        bundle.putString("BUNDLE_REF_ID", refId);
        bundle.putString("POPUP_TITLE_WITH_REFERENCE", refId);
        bundle.putString("BUNDLE_BIBLE_PRODUCT_ID", entity.ProductId);
        bundle.putString("BUNDLE_STRONG_TEXT", strongBookNumber);
        bundle.putSerializable("BUNDLE_HERBREW_SETTINGS", hebrewSettingPOJO);
        bundle.putSerializable("BUNDLE_GREEK_SETTINGS", greekSettingsPOJO);
        bundle.putString("BUNDLE_SELECTED_DICTIONARY_FILE_PATH", selectedDictionaryPath);
        strongPopupActIntent.putExtras(bundle);
        startActivity(strongPopupActIntent);
    }

    /**
     * Uses the same en-dash title rule and duplicate query as addToBookMark. Any failure, such as
     * a missing header view, gives false.
     */
    public boolean isBookMarked() {
        String reference = "";
        try {
            // Text after the en dash is the reference, otherwise the whole header text.
            String[] split = txt_chapter_verse.getText().toString().split("[\u2013]");
            reference = split.length > 1 ? split[1].trim() : split[0].trim();
            String query = "BookMarkTitle=\"" + reference + "\" AND iBookId = \"" + getSelectedBibleID() + "\"";
            BookmarkDBHelper bookmarkDBHelper = new BookmarkDBHelper(this);
            List<BookmarkEntity> bookmarks = bookmarkDBHelper.read(null, query, null, null);
            if (bookmarks != null && !bookmarks.isEmpty())
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True only for the last verse of the last chapter of a book with no next book, which is the
     * final New Testament book or an unknown name.
     */
    public boolean isLastVerse(String bookName, String chapterNumber, String verse) {
        boolean isLast = false;
        try {
            // getNextBookOfMainBible returns "" only at the end of the list or for an unknown
            // name.
            String nextBook = getNextBookOfMainBible(bookName);
            if (TextUtils.isEmpty(nextBook) && chapterNumber.equalsIgnoreCase(String.valueOf(getChaptersCountOfMainBible(bookName)))) {
                isLast = verse.equalsIgnoreCase(String.valueOf(getVerseCountOfMainBible(bookName, chapterNumber)));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isLast;
    }

    /**
     * True only for chapter "1", verse "1" of the first Old Testament book, compared ignoring
     * case.
     */
    public boolean isFirstVerse(String bookName, String chapterNumber, String verse) {
        boolean isFirstVerse = false;
        try {
            String firstBook = getFirstBookOfMainBible();
            // An empty first book, meaning book data has not loaded, always gives false.
            if (!TextUtils.isEmpty(firstBook) && firstBook.equalsIgnoreCase(bookName) && chapterNumber.equalsIgnoreCase("1") && verse.equalsIgnoreCase("1")) {
                isFirstVerse = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isFirstVerse;
    }

    /********************************
     * **********Search Task ************************
     *********************************/
    private class SearchTask extends AsyncTask<String, String, String> {

        /**
         * Passed to searchText, where true means the search is saved to history.
         */
        boolean shouldSave;

        /**
         * performSearch passes the inverse of selectAll, so replayed history searches are not
         * saved again.
         */
        public SearchTask(boolean shouldSave) {
            this.shouldSave = shouldSave;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            // params[0] is the query and params[1] the match mode, as passed by performSearch.
            return searchText(params[0], params[1], shouldSave);
        }

        @Override
        protected void onPostExecute(final String data) {
            super.onPostExecute(data);
            // onPostExecute already runs on the main thread, so runOnUiThread runs this right
            // away.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        txt_searchCount.setText(String.valueOf(count));
                        searchResultView.loadData(data, "text/html", "UTF-8");
                        // Hiding the searching label also lets performSearch accept the next
                        // search.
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
