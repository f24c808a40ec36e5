/*
 * Hosts the Bible reader screen. It loads one Bible package directory at a time, swaps reader,
 * dictionary, chapter and PDF fragments in the container, and drives the book/chapter/verse
 * picker, full-text search, reading history, bookmarks, audio download and deep links.
 * initializeBibleData must run before a chapter is shown, because it fills the layout, name,
 * chapter-count, verse-count and search-range fields that showChapter, the picker grids and
 * searchText read. History and bookmark rows store positions as "book#chapter#verse" strings.
 * Popup activities return through onActivityResult, which sets pending flags that drawerClosed
 * later turns into split-view panels or a reload.
 */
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
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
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
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;
import android.support.v4.app.Fragment;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import com.quarovan.rorbibleipadadhoc.MyStuffFragment;
import com.quarovan.rorbibleipadadhoc.SettingsFragmentAfterLoginNew;
import com.quarovan.rorbibleipadadhoc.SettingsFragmentBeforeLogin;
import com.quarovan.rorbibleipadadhoc.ShareFragment;
import com.quarovan.rorbibleipadadhoc.StrongConcordanceReaderFragment;
import com.quarovan.rorbibleipadadhoc.StudyPlannerFragment;
import com.quarovan.rorbibleipadadhoc.database.helpers.InspArticlesDBHelper;
import com.squareup.picasso.Picasso;
import java.io.File;
import android.widget.AdapterView;
import com.quarovan.rorbibleipadadhoc.ChapterViewFragment;
import com.quarovan.rorbibleipadadhoc.NavigationDrawerFragment;
import com.quarovan.rorbibleipadadhoc.PDFViewFragment;
import com.quarovan.rorbibleipadadhoc.database.entities.AnnotationsEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.AnnotationsDBHelper;
import com.quarovan.rorbibleipadadhoc.model.AnnotationDataPOJO;
import com.quarovan.rorbibleipadadhoc.model.AnnotationSyncDataPOJO;
import com.quarovan.rorbibleipadadhoc.model.SyncAvailabilityPOJO;
import com.quarovan.rorbibleipadadhoc.service.AnnotationSyncAvailabilityService;
import com.quarovan.rorbibleipadadhoc.service.GetAnnotationDataService;
import retrofit.Callback;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import com.quarovan.rorbibleipadadhoc.model.GetAudioBibleModel;
import com.quarovan.rorbibleipadadhoc.service.PurchaseRestoreService;
import com.quarovan.rorbibleipadadhoc.AudioZipDownloadService;
import com.quarovan.rorbibleipadadhoc.FileUtils;
import com.quarovan.rorbibleipadadhoc.database.entities.AudioBibleEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.ChangedAudioPathEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.AudioBibleDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.ChangedAudioPathEntityDBHelper;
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
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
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
import android.os.AsyncTask;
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
import android.support.v4.app.FragmentTransaction;
import com.quarovan.rorbibleipadadhoc.NotesActivity;
import com.quarovan.rorbibleipadadhoc.PopupActivity;
import com.quarovan.rorbibleipadadhoc.database.helpers.HighlightDBHelper;
import org.json.JSONException;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import androidx.work.WorkManager;
import com.quarovan.rorbibleipadadhoc.StoreProductDetailActivity;
import com.quarovan.rorbibleipadadhoc.StrongBibleTextPopupActivity;
import com.quarovan.rorbibleipadadhoc.model.GreekSettingsPOJO;
import com.quarovan.rorbibleipadadhoc.model.HerbrewSettingsPOJO;

/**
 * One activity serves as the drawer callback, the single click handler for the top bar and popups,
 * and the checked-change handler for every search radio button, so onClick and onCheckedChanged
 * both dispatch on the view id rather than on separate listener objects.
 */
public class StudyPlannerBibleReader extends BaseActivity implements com.quarovan.rorbibleipadadhoc.NavigationDrawerFragment.NavigationDrawerCallbacks,
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Callback handed to requestPermission; it is held until onRequestPermissionsResult answers
     * request code 1, then called once and cleared, so a second request replaces any listener
     * still waiting.
     */
    public interface OnPermissionGrantListener {
        void onPermissionGranted(boolean granted);
    }

    /**
     * Density bucket name ("ldpi" to "xxxhdpi") written by setDensity from the display metrics; it
     * is static, so every reader of it sees the value from the most recent onCreate or
     * configuration change.
     */
    public static String DENSITY;
    /**
     * Same number that navigateToSignUpLayout passes literally when starting the help screen and
     * that onActivityResult checks literally after sign-up, so changing it here alone would not
     * move those two uses.
     */
    public static final int HELP_SCREEN = 741;
    /**
     * Request code for the tour started by freeBibleDownloadedReceiver; onActivityResult tests the
     * literal 2341 and then opens the free Bible at its first book, chapter 1, verse 1.
     */
    private static final int LOAD_FREE_BIBLE = 2341;
    /**
     * requestPermission and onRequestPermissionsResult use the literal 1 rather than this
     * constant, so the three must stay equal.
     */
    private static final int PERMISSION_CODE = 1;
    public static final String SHOW_STATIC_BIBLE = "SHOW_STATIC_BIBLE";
    /**
     * Request code for the strong-text popup; a RESULT_OK reply carrying "bid", "cid" and "id"
     * extras makes onActivityResult reopen the main reader at that position.
     */
    public static int STRONG_TEXT_ACTIVITY_REQUEST_CODE = 119;
    public static final int TIMEOUT = 2500;
    /**
     * Static flag set true in onStop and false in onStart, so it reflects whether this screen is
     * currently stopped.
     */
    public static boolean isAppInBackground;

    /**
     * Deep-link target parsed in onCreate from the launch intent and consumed once in onStart,
     * which sets it back to null; while it is non-null, onCreate and onConfigurationChanged skip
     * loading the last visited page so the link's position wins.
     */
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

    /**
     * Seven range buttons (testaments and book groups) and two mode buttons (exact match, any
     * word). setSelection keeps at most one range checked, and searchText reads the first checked
     * range in a fixed order.
     */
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
    /**
     * Filled together by setBooksAndChaptersData and index-aligned with the chapter-count arrays,
     * so position i in a full-name array, short-name array and chapter array all describe the same
     * book.
     */
    private String[] newTestamentFullNames, oldTestamentFullNames;
    private String[] newTestamentShortNames, oldTestamentShortNames;

    /**
     * File names of the books in each search range, read from the search JSON by setSearchData;
     * searchText appends ".htm" when missing and reads each file from the selected Bible's JSON or
     * HTML folder.
     */
    private String[] newTestamentArray;
    private String[] booksOfTheBibleArray;
    /**
     * Position that onBackPressed and a result code of 100 on request 745 reopen with showChapter;
     * this class only reads these fields, so they must be set before either path runs.
     */
    public String idSelected;
    public String cidSelected;
    public String bidSelected;
    /**
     * dictChapters maps a book name to its chapter count as a string, and dictVerse maps "<book>
     * <chapter>" to its verse count, both parsed from the Bible data JSON;
     * getVerseCountOfMainBible and showBookMarkPopup read the verse map.
     */
    private JSONObject dictChaptersObj;
    private JSONObject dictVerseObj;
    /**
     * Layout parsed from the Bible package by setBibleLayoutData; its Hebrew and Greek settings
     * are passed to the dictionary views, and setSelectedBibleID saves it into the per-Bible
     * settings, so it must be loaded before an ID is set.
     */
    public BibleLayoutPOJO bibleLayoutPOJO;
    /**
     * Most recent intent from onNewIntent; the show*Bible methods check it instead of getIntent()
     * when it is set, so a link that arrives after launch still overrides the saved history
     * position.
     */
    private Intent deepLinkingIntent;

    private int[] newTestamentChapters, oldTestamentChapters;
    private String[] oldTestamentArray, gospelArray, epistlesArray;
    private String[] theLawArray, theProphetArray, wisdomArray;
    private ImageView chapter_top_arrow;
    private String chapterName;
    /**
     * chapterBook* remember the last showPage arguments and are replayed by onBackPressed;
     * audioBid, audioCid and audioVerseId hold the position the audio player should resume at.
     */
    public String chapterBookTitle, chapterBookId, chapterBookPath, audioBid, audioCid, audioVerseId, selectedBiblePath;
    public BookEntity audioBookLoaded;
    /**
     * Simple class name of the last reader-type fragment shown; onBackPressed uses it to leave the
     * dictionary or concordance view and rebuild the matching reader, and finishes the activity
     * when it is empty.
     */
    public String lastLoadedFragment;
    /**
     * Reference-popup details saved from onActivityResult and replayed by
     * showNotesOrReferencesInSplitView when a split-view panel is pending.
     */
    private String popupBid;
    private String popupProductId;
    private String popupRefId;
    private String popupReferenceTitle;
    private String popupUri;
    /**
     * Starting position used when opening a Bible; filled from the last visited row or a deep
     * link, with an empty book id meaning the first Old Testament book.
     */
    public String DEFAULT_BOOK_ID = "";
    public String DEFAULT_CHAPTER_ID = "1";
    public String DEFAULT_VERSE_ID = "1";
    public String pdfBookPath, pdfBookTitle;
    /**
     * isAudioBible is recomputed by initialzeGridData and getLastVisitedPage from the product type
     * "Audio"; doNotsaveAudioToDb is not read in this class.
     */
    public boolean isAudioBible, doNotsaveAudioToDb;
    /**
     * Last query passed to performSearch; it prefixes the history titles written both for the
     * search itself and for each result link the user opens.
     */
    private String searchQuery = "";
    /**
     * When true, result links open in the current BibleReaderFragment's own showChapter instead of
     * the activity's; dismissSearchLayout and the toolbar search button reset it to false.
     */
    public boolean isSearchfromSplitView = false;
    /**
     * Guards refreshScreen so a second call while the reader fragment is detached does nothing;
     * both delayed reattach callbacks clear it.
     */
    boolean isLoading = false;
    /**
     * Last touch coordinates in window pixels, overwritten on every event passed through
     * dispatchTouchEvent.
     */
    public int touchX, touchY;
    public String DEFAULT_BOTTOM_BOOK_ID = "";
    public String DEFAULT_BOTTOM_CHAPTER_ID = "1";
    public String DEFAULT_BOTTOM_VERSE_ID = "1";
    /**
     * Index of the help image shown next by navigateToSignUpLayout, cycling 1 to 5.
     */
    public int imageNumber = 1;
    private ProgressDialog myProgressDialog;
    public boolean refreshScreen = false;
    /**
     * Settings snapshot taken by getBibleSettings and compared by isBibleSettingsChanged; null
     * font and -1 size or colour mean "not loaded yet" and count as unchanged.
     */
    private String bibleFont = null;
    private boolean nightMode = false;
    private int bibleFontSize = -1;
    private int bibleWOCColor = -1;
    private boolean isStrongNumberDisplayed = true;
    private boolean isReferenceNumberDisplayed = true;
    private boolean isTwoColumnView = true;
    /**
     * Cleared by every method that opens a Bible, so the next drawerClosed skips the settings
     * comparison once; drawerClosed sets it back to true.
     */
    private boolean updateSettings = true;
    private String selectedBibleName = "";
    private String selectedBibleID = "";
    private String selectedSplitViewBibleID = "";
    /**
     * Incremented whenever a reader or dictionary fragment is shown or refreshed, starting from
     * 585; this class only writes it.
     */
    public int viewPagerId = 585;
    /**
     * Static copies kept in step by setSelectedBibleID and setSelectedSplitViewBibleID, so code
     * without a reference to this activity can read the current IDs.
     */
    public static String SELECTED_SPLIT_VIEW_ID;
    public static String SELECTED_ID;
    /**
     * Registered in onStart for "ACTION_FREE_BIBLE_DOWNLOADED". On the first such broadcast,
     * before any tour has been shown, it finds the "Legend" submenu item that carries tour images
     * and starts the tour with LOAD_FREE_BIBLE, whose result then opens the free Bible.
     */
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
                                // Each image path is the item's book path plus
                                // "/images/tour_xxxhdpi/" plus the file name, e.g. book path
                                // "/d/free" and "t1.png" give
                                // "/d/free/images/tour_xxxhdpi/t1.png".
                                tourImages[j] = bookItem.getBookPath() + "/images/tour_xxxhdpi/" + bookItem.tourImages[j];
                            }
                            Intent takeATourIntent = new Intent(StudyPlannerBibleReader.this, TakeATourImageScreenActivity.class);
                            takeATourIntent.putExtra("BUNDLE_TOUR_IMAGE_URLS", tourImages);
                            startActivityForResult(takeATourIntent, LOAD_FREE_BIBLE);
                            // The flag is written right after the tour starts, so later broadcasts
                            // skip the tour; break stops at the first matching item.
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

    /**
     * Registered twice in onStart: globally for "ACTION_UPDATE_PRODUCTS" and on the local
     * broadcast manager for "cloud_sync". A cloud-sync broadcast only shows its message in a
     * snackbar; any other action marks a product update and shows the reload alert.
     */
    private BroadcastReceiver productUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("cloud_sync",intent.getStringExtra("Cloud sync complete")+"--");
            if (intent.getAction().equalsIgnoreCase("cloud_sync")) {
                String cloudSyncComplete = intent.getStringExtra("Cloud sync complete");
                Log.e("cloud_sync",cloudSyncComplete+"--");
                CommonUtils.setSnackBar(findViewById(R.id.drawer_layout), cloudSyncComplete);
                return;
            }
            try {
                // Set before the alert so that, if the alert is dismissed while a non-reader
                // fragment is showing, the next drawerClosed still reloads the current Bible.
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
                // The row records the query plus reference as its title and "book#chapter#verse"
                // as its link, with iIsFromSearch "1"; the toolbar history popup leaves out rows
                // marked "1", while the search-history list keeps only marked rows with an empty
                // link.
                HistoryDBHelper historyDBHelper = new HistoryDBHelper(StudyPlannerBibleReader.this);
                HistoryEntity historyEntity = new HistoryEntity();
                historyEntity.iIsFromSearch = "1";
                historyEntity.HistoryTitle = searchQuery + "#" + bookId + " " + chapterId + ":" + verseId;
                historyEntity.HistoryDate = CommonUtils.getCurrentDate();
                historyEntity.SupportingLink = bookId + "#" + chapterId + "#" + verseId;
                historyEntity.iBookId = getSelectedBibleID();
                historyEntity.vXmlBookName = getSelectedBibleName();
                historyDBHelper.insert(historyEntity);
                // Closes the search popup before navigating, so the chapter is not hidden behind
                // it.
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
            // Any other URL is left to the WebView to load normally.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    };
    /**
     * Set by the quality dialog in startDownloadService: true when the HD file was chosen.
     */
    boolean isHighquality = false;
    /**
     * Number of matches from the last searchText run; reset at its start on the worker thread and
     * shown by SearchTask.onPostExecute.
     */
    private int count = 0;
    /**
     * True while the pulpit side panel is open; onSaveInstanceState stores it so onCreate can
     * reopen the panel after recreation.
     */
    boolean showPulpit = false;
    public boolean isFromNote = false;
    public boolean hasAuiodBibleLoaded = false;
    public String theLastSavedAudioBible = "";
    /**
     * Strong-number lists replaced wholesale by DictionaryTask on a background thread; they are
     * empty until that task finishes.
     */
    public ArrayList<String> herbrewStrongNumbersList = new ArrayList<>();
    public ArrayList<String> greekStrongNumbersList = new ArrayList<>();
    /**
     * Set when book data has been reloaded; initialzeGridData rebuilds the two book grids only
     * while it is true and then clears it, so repeated picker opens reuse the existing buttons.
     */
    private boolean isBooksAndChapterUpdated = false;
    /**
     * Highlight row count taken just before a reference popup opens; onActivityResult compares it
     * with the current count to decide how request 7454 is handled.
     */
    public int highlightsCount = 0;
    private OnPermissionGrantListener permissionGrantListener;
    private final String BIBLE_REFRESH_TEXT;
    /**
     * Pending flags set from activity results and consumed exactly once by
     * showNotesOrReferencesInSplitView or showJsonReferencesInSplitView, which clear them even
     * when no reader fragment is present.
     */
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
        // getIntent() here still returns the intent that created the activity, because it is not
        // replaced; the new intent is only kept in deepLinkingIntent.
        Intent checkIntent = getIntent();
        if (checkIntent.getData() != null) {
            Log.e("dttt11",checkIntent.getExtras()+"----");
        }
        deepLinkingIntent = intent;
        // Handles the new intent at once, unlike a launch intent, whose link is parsed in onCreate
        // and opened in onStart.
        handleDeepLink(deepLinkingIntent);

    }

    private void handleDeepLink(Intent intent) {
        try {
            if (hasDeepLink(intent)) {
                // The "code" query parameter is split on "/": e.g. "w/sku1/Genesis.1.3" gives type
                // "w", SKU "sku1" and reference "Genesis.1.3", which splits on "." into book
                // "Genesis", chapter "1" and verse "3". A missing part throws and is caught below.
                String[] splits = intent.getData().getQueryParameter("code").split("/");
                if (splits[0].trim().equalsIgnoreCase("w")) {
                    String productSku = splits[1].trim();
                    String bibleReference = splits[2].trim();
                    String bookId = bibleReference.split("[.]")[0].trim();
                    String cId = bibleReference.split("[.]")[1].trim();
                    String vId = bibleReference.split("[.]")[2].trim();
                    // The SKU is escaped before it goes into the selection, and only the first
                    // matching book row is used.
                    String selection = "ProductSKU = " + DatabaseUtils.sqlEscapeString(productSku);
                    List<BookEntity> bookEntities = new BookDBHelper(this).read(null, selection, null, null);
                    if (!bookEntities.isEmpty()) {
                        BookEntity bookEntity = bookEntities.get(0);
                        if (CommonUtils.isBibleDownloaded(this, bookEntity)) {
                            // A downloaded "rorb2" book that is not the selected Bible opens
                            // through showKingsJamesVersion; any other downloaded book opens
                            // through showPaidBible from the file named after its PDF URL.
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
                            // An unknown or not-downloaded product opens its store detail page
                            // instead.
                            launchProductDetail(productSku);
                        }
                    } else {
                        launchProductDetail(productSku);
                    }
                }
            } else {
                Uri data = intent.getData();
                // Non-deep-link intents: an "update" extra opens the update screen; otherwise a
                // data URI is treated as a notification post and is only opened while a reader
                // fragment is current.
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
            // Any parse failure, such as too few "/" or "." parts, is printed and the intent is
            // ignored.
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the reader's notification view on return, so counts added while away show up.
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
            // Same parsing as handleDeepLink but nothing is opened; the result says where to go,
            // and isBookDownloaded is true only when the SKU row exists and its files are
            // downloaded. It returns null for a type other than "w" or on any parse failure.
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
        // Passing null means the fragment manager does not restore saved fragments;
        // savedInstanceState is still read further down for the pulpit flag.
        super.onCreate(null);
        setContentView(R.layout.activity_home_latest);
        // Queues the first cloud sync for a signed-in user before the rest of setup runs.
        performCloudSync();
        analyticsmanager = new AnalyticsManager(new AnalyticsManager.FirebaseAnalyticsEngine(new WeakReference<Context>(getBaseContext())));

        Constraints constraints = new Constraints.Builder()
                .setRequiresDeviceIdle(true)
                .build();

        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(CloudSyncWorker.class)
                .setConstraints(constraints)
                .setInitialDelay(5, TimeUnit.MINUTES)
                .build();

        // Applies the saved rotation preference before any fragment is shown.
        enableOrientation(UserPreferences.getInstance(this).isRotationMode());
        // If user install first time , set next time flag
        UserPreferences.getInstance(this).setIsFirstTime();
        // Keep the screen on while this activity is visible
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        CommonUtils.changeStatusBarColor(this);

        // The link is only parsed here; onStart opens it, after the Bible data has had a chance to
        // load.
        if (hasDeepLink(getIntent())) {
            deepLinkPOJO = getDeepLinkDetails(getIntent());
        }
        // This will set the Screen Density
        setDensity();
        getBibleSettings();
        // tracking MixPanel
        MixPanelUtils.trackApplicationInstallations(this);
        // The last visited position is loaded only when there is no deep link, so the link's book,
        // chapter and verse are not overwritten.
        if (deepLinkPOJO == null) {
            getLastVisitedPage();
        }
        initListeners();
        MixPanelUtils.initPushNotifications(this);
        // A saved "showPulpit" key comes from onSaveInstanceState and reopens the side panel.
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
            // A data URI that is not an app deep link is treated as a notification: the unread
            // count grows and the post id after "=" opens the notification screen.
            if (data != null && !hasDeepLink(intent)) {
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
        // A dynamic link found in the launch intent opens its post the same way, using the text
        // after the first "=" of the link; a null result means the intent carried no link.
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
        // Subscribes this device to the "debugNotifications" messaging topic on every creation.
        FirebaseMessaging.getInstance().subscribeToTopic("debugNotifications");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reruns the density, settings, last-page and listener setup from onCreate, so views are
        // looked up again after the configuration change.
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

    private void addStrongBible() {

        // Inserts a book row for SKU "rorb3" only when none exists, then always replaces its
        // download-status row with one whose progress is "100" and whose downloaded and actual
        // lengths are equal.
        BookDBHelper bookDBHelper = new BookDBHelper(this);
        List<BookEntity> entities = bookDBHelper.read(null,
                "product_sku = \"rorb3\"", null, null);
        if (entities.isEmpty()) {
            BookEntity bookEntity = new BookEntity();
            bookEntity.ProductSKU = "rorb3";
            bookEntity.Title = "ROR Reference Study Bible (with Strong's Numbering)";
            bookEntity.ProductId = "5";
            bookEntity.vShortTitle = "KJV Strong's Numbering";
            bookEntity.ProductType = "Bible";
            bookEntity.vBookType = "XML";
            bookEntity.Description = "Rhapsody of Realities Study Bible With Strong's Numbering - A 4-Volume Study Resource containing the following:\\n\\ni. The ROR Reference Study Bible with Strong's Numbering,\\nii. The ROR Enhanced Strong's Concordance,\\niii. The Hebrew Dictionary,\\niv. The Greek Dictionary.\",\n" +
                    "    \"Imageurl\": \"https://files.example/en/images/strongsNumbering.png";
            bookEntity.Price = "89.99";
            bookEntity.vBookVersion = "2.5.5";
            bookEntity.version = "2.5.5";
            bookEntity.PDFUrl = CommonUtils.getBaseUrl() + "/products/englishStrongsNumbering.zip";
            bookDBHelper.insert(bookEntity);
        }

        DownloadStatusDBHelper downloadStatusDBHelper = new DownloadStatusDBHelper(this);
        List<DownloadStatusEntity> statusEntities = downloadStatusDBHelper.read(null,
                "product_sku = \"rorb3\"", null, null);
        if (!statusEntities.isEmpty()) {
            downloadStatusDBHelper.delete(statusEntities.get(0));
        }
        DownloadStatusEntity statusEntity = new DownloadStatusEntity();
        statusEntity.actualFileLength = "1212";
        statusEntity.pdfurl = CommonUtils.getBaseUrl() + "/products/englishStrongsNumbering.zip";
        statusEntity.product_sku = "rorb3";
        statusEntity.downloadedFileLength = "1212";
        statusEntity.progress = "100";
        downloadStatusDBHelper.insert(statusEntity);

    }

    private void addFreeBible() {

        // Same as addStrongBible for SKU "rorb2": the book row is added only if missing, and the
        // download-status row is deleted and rewritten as complete.
        BookDBHelper bookDBHelper = new BookDBHelper(this);
        List<BookEntity> entities = bookDBHelper.read(null,
                "product_sku = \"rorb2\"", null, null);
        if (entities.isEmpty()) {
            BookEntity bookEntity = new BookEntity();
            bookEntity.ProductSKU = "rorb2";
            bookEntity.Title = "ROR Reference FREE";
            bookEntity.ProductId = "2";
            bookEntity.vShortTitle = "KJV Free Bible";
            bookEntity.ProductType = "Bible";
            bookEntity.vBookType = "XML";
            bookEntity.Description = "Rhapsody of Realities Study Bible With Strong's Numbering - A 4-Volume Study Resource containing the following:\\n\\ni. The ROR Reference Study Bible with Strong's Numbering,\\nii. The ROR Enhanced Strong's Concordance,\\niii. The Hebrew Dictionary,\\niv. The Greek Dictionary.\",\n" +
                    "    \"Imageurl\": \"https://files.example/en/images/strongsNumbering.png";
            bookEntity.Price = "89.99";
            bookEntity.vBookVersion = "2.5.5";
            bookEntity.version = "2.5.5";
            bookEntity.PDFUrl = "https://files.example/en/products/englishBibleFree.zip";
            bookDBHelper.insert(bookEntity);
        }

        DownloadStatusDBHelper downloadStatusDBHelper = new DownloadStatusDBHelper(this);
        List<DownloadStatusEntity> statusEntities = downloadStatusDBHelper.read(null,
                "product_sku = \"rorb2\"", null, null);
        if (!statusEntities.isEmpty()) {
            downloadStatusDBHelper.delete(statusEntities.get(0));
        }
        DownloadStatusEntity statusEntity = new DownloadStatusEntity();
        statusEntity.actualFileLength = "1212";
        statusEntity.pdfurl = "https://files.example/en/products/englishBibleFree.zip";
        statusEntity.product_sku = "rorb2";
        statusEntity.downloadedFileLength = "1212";
        statusEntity.progress = "100";
        downloadStatusDBHelper.insert(statusEntity);

    }

    private void setDensity() {
        // Caches the bucket in the static field so other screens can build density-specific asset
        // paths.
        DENSITY = getDensity();
    }

    private String getDensity() {
        String density = "";

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Converts the density scale to dpi, e.g. 2.0 gives 320 ("xhdpi"), 3.0 gives 480, which
        // falls in the inclusive "xxhdpi" range, and 3.5 gives 560 ("xxxhdpi").
        int densityDpi = (int) (metrics.density * 160f);
        if (densityDpi < 160) {
            density = "ldpi";
        } else if (160 <= densityDpi && densityDpi < 240) {
            density = "mdpi";
        } else if (240 <= densityDpi && densityDpi < 320) {
            density = "hdpi";
        } else if (320 <= densityDpi && densityDpi < 400) {
            density = "xhdpi";
        } else if (400 <= densityDpi && densityDpi <= 480) {
            density = "xxhdpi";
        } else {
            density = "xxxhdpi";
        }
        return density;
    }

    private void getBibleSettings() {
        // Per-Bible font, night mode, size and colour are read only once a Bible is selected;
        // before that the null and -1 defaults stay, which isBibleSettingsChanged treats as
        // unchanged.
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

    @Override
    protected void onStop() {
        super.onStop();

        // Reports device identifiers on both start and stop of the screen.
        callUDUDAPI();
        isAppInBackground = true;
        // Unregisters the receivers that onStart registers, so onStart and onStop must stay
        // paired; unregistering a receiver that is not registered throws.
        unregisterReceiver(productUpdateReceiver);
        unregisterReceiver(freeBibleDownloadedReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(productUpdateReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();

        callUDUDAPI();
        isAppInBackground = false;
        // When the free Bible is downloaded but nothing is selected yet, it is loaded and given
        // product ID "2" and the free Bible's directory name.
        if (CommonUtils.isFreeBibleDownloaded(this) && TextUtils.isEmpty(selectedBiblePath)) {
            initializeBibleData(CommonUtils.getRORFreeBibleDirPath(StudyPlannerBibleReader.this));
            setSelectedBibleID("2");
            setSelectedBibleName(CommonUtils.getRORFreeBibleDirName(StudyPlannerBibleReader.this));
        }
        // Opens a deep link saved in onCreate exactly once: a downloaded book loads from the file
        // named after its PDF URL at the linked position, otherwise the store page opens; the
        // field is then cleared.
        if (deepLinkPOJO != null) {
            if (deepLinkPOJO.isBookDownloaded) {
                // Open the book at the specific location
                DEFAULT_VERSE_ID = deepLinkPOJO.id;
                DEFAULT_CHAPTER_ID = deepLinkPOJO.cid;
                DEFAULT_BOOK_ID = deepLinkPOJO.bookId;
                String pdfURL = deepLinkPOJO.bookEntity.PDFUrl;
                selectedBiblePath = CommonUtils.getRORBibleFilesDir(this).getAbsolutePath() + "/" + CommonUtils.getFilenameFromURL(pdfURL);
                selectedBibleName = CommonUtils.getFilenameFromURL(pdfURL);
                selectedBibleID = deepLinkPOJO.bookEntity.ProductId;
                initializeBibleData(selectedBiblePath);
                // An empty book id from the link falls back to the first Old Testament book of the
                // data just loaded.
                DEFAULT_BOOK_ID = TextUtils.isEmpty(DEFAULT_BOOK_ID) ? getFirstBookOfMainBible() : DEFAULT_BOOK_ID;
                showChapter(DEFAULT_BOOK_ID, DEFAULT_CHAPTER_ID, DEFAULT_VERSE_ID, true);
            } else {
                launchProductDetail(deepLinkPOJO.productSku);
            }
            deepLinkPOJO = null;
        }
        // Registrations mirror the unregister calls in onStop.
        registerReceiver(productUpdateReceiver, new IntentFilter("ACTION_UPDATE_PRODUCTS"));
        registerReceiver(freeBibleDownloadedReceiver, new IntentFilter("ACTION_FREE_BIBLE_DOWNLOADED"));
        LocalBroadcastManager.getInstance(this).registerReceiver(productUpdateReceiver, new IntentFilter("cloud_sync"));
    }

    // Reports the device identifiers to the server; the response is ignored.
    private void callUDUDAPI() {
        try {
            // The request is sent only with a network connection; both callbacks ignore the reply,
            // and exceptions are printed.
            if (CommonUtils.isNetworkAvailable(this)) {

                Gson gson = new GsonBuilder().create();

                GsonConverter converter = new GsonConverter(gson);

                RestAdapter restAdapter = CommonUtils.getRestAdapter();

                UDIDService udidService = restAdapter.create(UDIDService.class);
                udidService.udidCapture(UserPreferences.getInstance(this).getUDID()
                        , CommonUtils.getDeviceToken(this)
                        , "Android"
                        , UserPreferences.getInstance(this).getUserId()
                        , new retrofit.Callback<List<SignInPOJO>>() {
                            @Override
                            public void success(List<SignInPOJO> item, Response response) {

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

    private ArrayList<BookItem> getSubMenuList(String subMenuId) {

        // Builds one BookItem per "BibleSubmenuItems" entry of the package at the given path, with
        // its image resolved under the package's general images folder and its tour image names
        // copied.
        ArrayList<BookItem> subMenuForBible = new ArrayList<BookItem>();

        ArrayList<BibleSubMenuPOJO> subMenuForOldTestament = setSubMenu(subMenuId);
        for (BibleSubMenuPOJO pojo : subMenuForOldTestament) {
            pojo.ItemSubMenuImagePath = CommonUtils.getRORBibleGeneralImagesPath(subMenuId) + "/" + pojo.ItemSubMenuImage;
            BookItem item = new BookItem(pojo.ItemSubMenuImagePath, subMenuId, pojo.ItemDisplayName, pojo.ItemKey);
            item.tourImages = pojo.TourImages;
            subMenuForBible.add(item);
        }

        return subMenuForBible;
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        // The drawer position is not used. With the free Bible downloaded, it makes sure a Bible
        // is selected, falling back to the free Bible directory, then reloads the last visited
        // position and shows it without adding a history entry.
        if (CommonUtils.isFreeBibleDownloaded(this)) {
            if (TextUtils.isEmpty(selectedBiblePath)) {
                getLastVisitedPage();
                if (TextUtils.isEmpty(selectedBiblePath)) {
                    selectedBiblePath = CommonUtils.getRORFreeBibleDirPath(StudyPlannerBibleReader.this);
                }
                initializeBibleData(selectedBiblePath);
                setSelectedBibleID("2");
                setSelectedBibleName(CommonUtils.getRORFreeBibleDirName(StudyPlannerBibleReader.this));
            }
            // Runs again even after the earlier call, so DEFAULT_* reflect the newest last-visited
            // row before showChapter.
            getLastVisitedPage();
            DEFAULT_BOOK_ID = TextUtils.isEmpty(DEFAULT_BOOK_ID) ? getFirstBookOfMainBible() : DEFAULT_BOOK_ID;
            showChapter(DEFAULT_BOOK_ID, DEFAULT_CHAPTER_ID, DEFAULT_VERSE_ID, false);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Records the touch point for every event before normal dispatch and never consumes the
        // event itself.
        touchY = (int) ev.getY();
        touchX = (int) ev.getX();
        return super.dispatchTouchEvent(ev);

    }

    private void showNotesOrReferencesInSplitView() {

        // Turns a pending flag into a split-view panel in the current reader; references take
        // priority over notes, and each flag is cleared even when no reader fragment is showing.
        com.quarovan.rorbibleipadadhoc.BibleReaderFragment fragment = null;
        if (getCurrentFragment() != null && getCurrentFragment().isSameFragment(com.quarovan.rorbibleipadadhoc.BibleReaderFragment.class)) {
            fragment = (com.quarovan.rorbibleipadadhoc.BibleReaderFragment) getCurrentFragment();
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

    private void showJsonReferencesInSplitView(String json,
                                               String url,
                                               String bid,
                                               String productId,
                                               String abbreviation,
                                               String fullName) {

        // Opens JSON reference text in the reader's split view only while
        // showReferencesInSplitView is set, then clears the flag.
        com.quarovan.rorbibleipadadhoc.BibleReaderFragment fragment = null;
        if (getCurrentFragment() != null && getCurrentFragment().isSameFragment(com.quarovan.rorbibleipadadhoc.BibleReaderFragment.class)) {
            fragment = (com.quarovan.rorbibleipadadhoc.BibleReaderFragment) getCurrentFragment();
        }
        if (showReferencesInSplitView) {
            if (fragment != null) {
                fragment.showSlideMenu();
                fragment.showJsonBible(json
                        , url
                        , bid
                        , productId
                        , abbreviation
                        , fullName);
            }
            showReferencesInSplitView = false;
        }
    }


    public void showStrongTextPopupView(String strongText
            , BibleLayoutPOJO bibleLayoutPOJO
            , String strongFilePath,
                                        BookEntity bookEntity) {

        // Dictionary view preference: "Split Window" shows the text beside the reader, "Popup
        // Window" opens StrongTextPopupActivity with the settings and all four book-name arrays
        // and waits for a result, and any other value replaces the container with the dictionary
        // fragment.
        if (UserPreferences.getInstance(this).getSelectedTypeForDictionaryView()
                .equalsIgnoreCase("Split Window")) {
            showStrongTextSplitView(strongText, bibleLayoutPOJO, strongFilePath, bookEntity.isResource());
        } else if (UserPreferences.getInstance(this).getSelectedTypeForDictionaryView()
                .equalsIgnoreCase("Popup Window")) {
            Intent intent = new Intent(this, StrongTextPopupActivity.class);
            intent.putExtra("IS_RESOURCE", bookEntity.isResource());
            intent.putExtra("BUNDLE_STRONG_TEXT", strongText);
            intent.putExtra("BUNDLE_HERBREW_SETTINGS",
                    bibleLayoutPOJO.HebrewSettings);
            intent.putExtra("BUNDLE_GREEK_SETTINGS",
                    bibleLayoutPOJO.GreekSettings);
            intent.putExtra("BUNDLE_SELECTED_DICTIONARY_FILE_PATH", strongFilePath);
            intent.putExtra("oldTestShNames", oldTestamentShortNames);
            intent.putExtra("newTestShNames", newTestamentShortNames);
            intent.putExtra("oldTestFullNames", oldTestamentFullNames);
            intent.putExtra("newTestFullNames", newTestamentFullNames);
            startActivityForResult(intent, STRONG_TEXT_ACTIVITY_REQUEST_CODE);
        } else {
            showDictionary(strongText, bibleLayoutPOJO, strongFilePath, bookEntity);
        }
    }

    public void showDictionaryTextPopupView(String strongText
            , BibleLayoutPOJO bibleLayoutPOJO
            , String strongFilePath,
                                            BookEntity bookEntity) {

        // Like showStrongTextPopupView but with its own preference and no split-view option:
        // anything other than "Popup Window" opens the dictionary fragment.
        if (UserPreferences.getInstance(this).getSelectedTypeForDictionaryReaderView()
                .equalsIgnoreCase("Popup Window")) {
            Intent intent = new Intent(this, StrongTextPopupActivity.class);
            intent.putExtra("IS_RESOURCE", bookEntity.isResource());
            intent.putExtra("BUNDLE_STRONG_TEXT", strongText);
            intent.putExtra("BUNDLE_HERBREW_SETTINGS",
                    bibleLayoutPOJO.HebrewSettings);
            intent.putExtra("BUNDLE_GREEK_SETTINGS",
                    bibleLayoutPOJO.GreekSettings);
            intent.putExtra("BUNDLE_SELECTED_DICTIONARY_FILE_PATH", strongFilePath);
            intent.putExtra("oldTestShNames", oldTestamentShortNames);
            intent.putExtra("newTestShNames", newTestamentShortNames);
            intent.putExtra("oldTestFullNames", oldTestamentFullNames);
            intent.putExtra("newTestFullNames", newTestamentFullNames);
            startActivityForResult(intent, STRONG_TEXT_ACTIVITY_REQUEST_CODE);
        } else {
            showDictionary(strongText, bibleLayoutPOJO, strongFilePath, bookEntity);
        }
    }

    public void showDictionary(String strongNumber
            , BibleLayoutPOJO bibleLayoutPOJO
            , String strongFilePath,
                               BookEntity bookEntity) {
        // Replaces the container without changing lastLoadedFragment, so back from the dictionary
        // rebuilds whichever reader was showing before.
        viewPagerId += 1;
        DictionaryReaderFragment dictionaryReaderFragment = new DictionaryReaderFragment();
        Bundle dictionaryReaderFragmentBundle = new Bundle();
        dictionaryReaderFragmentBundle.putSerializable("BUNDLE_BOOK_ENTITY", bookEntity);
        dictionaryReaderFragmentBundle.putString("BUNDLE_STRONG_NUMBER", strongNumber);
        dictionaryReaderFragmentBundle.putSerializable("BUNDLE_HERBREW_SETTINGS",
                bibleLayoutPOJO.HebrewSettings);
        dictionaryReaderFragmentBundle.putSerializable("BUNDLE_GREEK_SETTINGS",
                bibleLayoutPOJO.GreekSettings);
        dictionaryReaderFragmentBundle.putString("BUNDLE_SELECTED_DICTIONARY_FILE_PATH",
                strongFilePath);
        dictionaryReaderFragment.setArguments(dictionaryReaderFragmentBundle);
        showFragment(dictionaryReaderFragment);
    }

    public void showStrongTextSplitView(String strongNumber
            , BibleLayoutPOJO bibleLayoutPOJO
            , String strongFilePath,
                                        boolean isResource) {

        com.quarovan.rorbibleipadadhoc.BibleReaderFragment fragment = null;
        // Does nothing unless a BibleReaderFragment is current.
        if (getCurrentFragment() != null && getCurrentFragment().isSameFragment(com.quarovan.rorbibleipadadhoc.BibleReaderFragment.class)) {
            fragment = (com.quarovan.rorbibleipadadhoc.BibleReaderFragment) getCurrentFragment();
        }
        if (fragment != null) {
            fragment.showSlideMenu();
            fragment.showDictionaryText(strongNumber
                    , bibleLayoutPOJO.HebrewSettings
                    , bibleLayoutPOJO.GreekSettings
                    , strongFilePath
                    , isResource);
        }
    }

    public void showNotesView(Intent intent, int requestCode) {
        // "Split Window" shows notes in the current reader's split view; any other preference
        // starts the given intent for a result, which onActivityResult handles by request code.
        if (UserPreferences.getInstance(this).getSelectedTypeForNoteTakingView()
                .equalsIgnoreCase("Split Window")) {
            com.quarovan.rorbibleipadadhoc.BibleReaderFragment fragment = null;
            if (getCurrentFragment() != null && getCurrentFragment().isSameFragment(com.quarovan.rorbibleipadadhoc.BibleReaderFragment.class)) {
                fragment = (com.quarovan.rorbibleipadadhoc.BibleReaderFragment) getCurrentFragment();
            }
            if (fragment != null) {
                showNotesInSplitView = false;
                fragment.showSlideMenu();
                fragment.showNotesAsSplitView();
            }
        } else {
            startActivityForResult(intent, requestCode);
        }
    }


    public void showReferencePopupView(Intent intent, int requestCode) {
        // In split mode the reference URI, book id, reference id, product id and optional title
        // are read from the intent's extras and shown in the reader; otherwise the intent starts
        // for a result.
        if (UserPreferences.getInstance(this).getSelectedTypeForReferenceView()
                .equalsIgnoreCase("Split Window")) {
            com.quarovan.rorbibleipadadhoc.BibleReaderFragment fragment = null;
            if (getCurrentFragment() != null && getCurrentFragment().isSameFragment(com.quarovan.rorbibleipadadhoc.BibleReaderFragment.class)) {
                fragment = (com.quarovan.rorbibleipadadhoc.BibleReaderFragment) getCurrentFragment();
            }
            if (fragment != null) {
                showReferencesInSplitView = false;
                String uri = intent.getExtras().getString("BUNDLE_REFERENCE_URI");
                String bid = intent.getExtras().getString("BUNDLE_BOOK_ID");
                String refId = intent.getExtras().getString("BUNDLE_REF_ID");
                String productId = intent.getExtras().getString("BUNDLE_BIBLE_PRODUCT_ID");
                fragment.showSlideMenu();
                fragment.showPopupViewAsSplitView(true, uri, bid, refId, productId,
                        intent.hasExtra("POPUP_TITLE_WITH_REFERENCE") ? intent.getStringExtra("POPUP_TITLE_WITH_REFERENCE") : "");
            }
        } else {
            startActivityForResult(intent, requestCode);
        }
    }


    public void drawerClosed() {
        // Without the free Bible only pending split views are shown.
        if (!CommonUtils.isFreeBibleDownloaded(this)) {
            refreshScreen = false;
            showNotesOrReferencesInSplitView();
            return;
        }
        // Nothing selected yet means the free Bible is opened.
        if (TextUtils.isEmpty(selectedBiblePath)) {
            showKingsJamesVersion(null, null, null, true);
            refreshScreen = false;
        }

        // updateSettings is false right after a Bible was opened, so that first close skips the
        // comparison and avoids a second reload.
        if (updateSettings && isBibleSettingsChanged()) {
            refreshScreen("Applying Bible Settings...");
            refreshScreen = false;
        }

        updateSettings = true;
        // The snapshot is refreshed after the comparison so the next close compares against the
        // values now applied.
        getBibleSettings();

        // A pending product update reloads the current Bible, through the free Bible path when the
        // selected path is the free directory and through showPaidBible otherwise; otherwise a
        // pending refresh reloads the reader in place.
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
        // Pending note or reference panels open last, after any reload has been started.
        showNotesOrReferencesInSplitView();
    }

    public boolean isBibleSettingsChanged() {
        // Returns false only when every stored value still matches the preferences; a stored -1 or
        // null counts as a match. Colour and size are checked against both the main and the
        // split-view Bible IDs.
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

    @Override
    public void onBackPressed() {
        // From the dictionary or concordance, back rebuilds the reader named by lastLoadedFragment
        // and shows the top bar again; an empty or unknown name finishes the activity.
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
            // A chapter page is popped from the back stack, and the drawer icon replaces the back
            // label.
            super.onBackPressed();
            hideBackIcon(true);
        } else if (getCurrentFragment() instanceof com.quarovan.rorbibleipadadhoc.LibraryFragment) {
            super.onBackPressed();
        } else if (search_popup_Layout.getVisibility() == View.VISIBLE || chapter_popup_Layout.getVisibility() == View.VISIBLE || history_popup_Layout.getVisibility() == View.VISIBLE) {
            hideGrid();
            return;
        } else if (getCurrentFragment() != null && getCurrentFragment().isSameFragment(com.quarovan.rorbibleipadadhoc.BibleReaderFragment.class)) {
            com.quarovan.rorbibleipadadhoc.BibleReaderFragment currentFragment = (com.quarovan.rorbibleipadadhoc.BibleReaderFragment) getCurrentFragment();
            // In the reader, back first closes the library view, then leaves multi-select, and
            // only then falls through to the default handling.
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
        // True when the drawer's current fragment is one of the seven top-level screens listed.
        return mNavigationDrawerFragment.getCurrentFragment() != null && (mNavigationDrawerFragment.getCurrentFragment().isSameFragment(com.quarovan.rorbibleipadadhoc.LibraryFragment.class) ||
                mNavigationDrawerFragment.getCurrentFragment().isSameFragment(com.quarovan.rorbibleipadadhoc.StoreFragment.class) ||
                mNavigationDrawerFragment.getCurrentFragment().isSameFragment(StudyPlannerFragment.class)
                || mNavigationDrawerFragment.getCurrentFragment().isSameFragment(MyStuffFragment.class) ||
                mNavigationDrawerFragment.getCurrentFragment().isSameFragment(SettingsFragmentAfterLoginNew.class)
                || mNavigationDrawerFragment.getCurrentFragment().isSameFragment(SettingsFragmentBeforeLogin.class) ||
                mNavigationDrawerFragment.getCurrentFragment().isSameFragment(ShareFragment.class));
    }

    public void showFragment(Fragment fragment) {
        // commitAllowingStateLoss lets the switch run from callbacks that may arrive after state
        // has been saved, at the price of losing the change if the activity is then restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
    }

    public void showFragment(Fragment fragment, boolean addToBackStack) {
        if (addToBackStack) {
            // With addToBackStack the replaced fragment returns on back; otherwise it is the plain
            // replace.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commitAllowingStateLoss();
        } else {
            showFragment(fragment);
        }
    }

    public void showStudyPlansInFragment(Fragment fragment){
        Bundle bundle = new Bundle();
        // Always adds the plan screen to the back stack so back returns to the previous fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commitAllowingStateLoss();
    }

    public void showFragmentWithAdd(Fragment fragment, boolean addToBackStack) {
        if (addToBackStack) {
            // add keeps the current fragment in the container underneath the new one.
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).addToBackStack(null).commitAllowingStateLoss();
        } else {
            showFragment(fragment);
        }
    }

    public com.quarovan.rorbibleipadadhoc.BaseFragment getCurrentFragment() {
        // Null when the container is empty; the cast assumes every container fragment extends
        // BaseFragment.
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
        // Also updates the static mirror and saves the current layout's verse settings under the
        // new ID, so bibleLayoutPOJO must already belong to that Bible.
        this.selectedBibleID = selectedBibleID;
        SELECTED_ID = selectedBibleID;
        CommonUtils.saveVerseJSONDataIntoSettings(this, selectedBibleID, bibleLayoutPOJO);
    }

    public void setSelectedSplitViewBibleID(String selectedSplitViewBibleID) {
        // Same as setSelectedBibleID for the split-view Bible, saving the main Bible's current
        // layout under the split-view ID.
        this.selectedSplitViewBibleID = selectedSplitViewBibleID;
        SELECTED_SPLIT_VIEW_ID = selectedSplitViewBibleID;
        CommonUtils.saveVerseJSONDataIntoSettings(this, selectedSplitViewBibleID, bibleLayoutPOJO);
    }

    private void setBibleLayoutData() {
        try {
            // Parsing first into JSONObject rejects malformed text before Gson maps it; on any
            // failure the previous layout object is kept.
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
        // Opens the free Bible. The splash fades over 2500 ms and the loading runs in
        // onAnimationStart, so the data and chapter are set up while the splash is still visible.
        updateSettings = false;

        if (showPulpit) {
            removePulpitView();
        }
        InspArticlesDBHelper inspArticlesDBHelper = new InspArticlesDBHelper(this);
        // Deleting with a null clause clears every inspiration-article row before the new Bible's
        // articles are saved.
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

                // Data load, ID "2" and name are set before the picker grids are rebuilt, which
                // reads the arrays just loaded.
                initializeBibleData(CommonUtils.getRORFreeBibleDirPath(StudyPlannerBibleReader.this));

                setSelectedBibleID("2");
                setSelectedBibleName(CommonUtils.getRORFreeBibleDirName(StudyPlannerBibleReader.this));
                isBooksAndChapterUpdated = true;
                initialzeGridData();


                HistoryDBHelper historyDBHelper = new HistoryDBHelper(StudyPlannerBibleReader.this);

                // History rows for Bible "2"; the first row returned gives the position to resume.
                List<HistoryEntity> historyEntities = historyDBHelper.read(null, "iBookId = \"" + 2 + "\"", null, null);

                Intent intent = deepLinkingIntent == null ? getIntent() : deepLinkingIntent;
                String bookID;
                String chapterID;
                String verseID;
                // History is skipped when there is none, when a deep link is present, or when the
                // first link has fewer than two "#" parts; the requested position is used instead.
                if (historyEntities.isEmpty() || hasDeepLink(intent) || historyEntities.get(0).SupportingLink == null || historyEntities.get(0).SupportingLink.split("#").length < 2) {

                    // Resolving the requested book: empty picks the first Old, else New, Testament
                    // name and returns when neither is loaded. An id ending in "#" is a space-free
                    // prefix, e.g. "1John#" matches "1 John", with the first Old Testament book as
                    // fallback.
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
                    // A two-part link such as "John#3" resumes at verse "1".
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
                // The splash is hidden only after the fade ends; the chapter was already requested
                // at its start.
                splashImageView.setVisibility(View.GONE);
            }
        });
        splashImageView.startAnimation(fadeOut);
    }

    public void showAudioBible(final String bibleFilePath, final String bookName, final String bibleBookId, final String BOOK_ID, final String CHAPTER_ID, final String VERSE_ID, boolean keepDrawerOpen, final BookEntity selectedBookEntity) {
        // Opens an audio Bible package with the same splash fade as the free Bible; the data is
        // loaded before the fade, and the ID, name, position and audio set-up run when it starts.
        updateSettings = false;

        // The drawer is closed when keepDrawerOpen is false; a failure to close is printed and
        // ignored.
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
                // Unlike the free Bible, a history link here needs all three "#" parts to be
                // reused.
                if (historyEntities.isEmpty() || hasDeepLink(intent) || historyEntities.get(0).SupportingLink == null || historyEntities.get(0).SupportingLink.split("#").length < 3) {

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

                    // A resumed history position also becomes the audio resume position, and when
                    // the package is an audio Bible the player is loaded straight away.
                    audioBid = bookID;
                    audioCid = chapterID;
                    audioVerseId = verseID;

                    if (isAudioBible) {
                        loadBibleWithAudio(selectedBookEntity, false);
                    }
                }

                isBooksAndChapterUpdated = true;
                initialzeGridData();

                // Product ID "15" syncs annotations before showing the chapter: with a saved sync
                // date it asks whether new data exists, otherwise it downloads everything; both
                // paths end in showChapter.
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


    public void showPaidBible(String selectedBibleFilePath, final String bookName, final String bibleBookId, final String BOOK_ID, final String CHAPTER_ID, final String VERSE_ID, boolean isFromHistory) {

        updateSettings = false;


        // Cleared here because initialzeGridData recomputes it from the product type once the ID
        // is set.
        isAudioBible = false;

        InspArticlesDBHelper articlesDBHelper = new InspArticlesDBHelper(this);

        // Clear all rows
        articlesDBHelper.delete((String) null);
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
                // A history link with three "#" parts is used only when no deep link is present,
                // e.g. "Romans#8#28" gives book "Romans", chapter "8", verse "28".
                if (!list.isEmpty() && list.get(0).SupportingLink != null && list.get(0).SupportingLink.split("#").length > 2 && !hasDeepLink(viewIntent)) {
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
                        // Same prefix match as the free Bible, e.g. "SongofSolomon#" matches "Song
                        // of Solomon" once spaces are removed.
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
        // Asks whether annotation data changed since the saved sync date; new data triggers a full
        // download, and no data or any failure shows the chapter at once, so the chapter always
        // opens.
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
        // The dialog is dismissed on both success and failure before the chapter is shown.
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
                            // Data is stored only when the reply has a sync date and an annotation
                            // list; the table is then wiped and refilled, so an empty list leaves
                            // no annotations.
                            if (syncDataPOJO != null && !TextUtils.isEmpty(syncDataPOJO.lastSyncDateCloud)
                                    && syncDataPOJO.tblAnnotation != null) {
                                UserPreferences.getInstance(StudyPlannerBibleReader.this).setAnnotationsLastSyncDate(syncDataPOJO.lastSyncDateCloud);
                                AnnotationsDBHelper dbHelper = new AnnotationsDBHelper(getApplicationContext());
                                dbHelper.delete((String) null);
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
                        // Runs even after an exception, so the chapter opens whether or not
                        // storing succeeded.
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
        // The layout is reparsed only when the package version changed, then saved into the
        // settings for the selected ID.
        if (CommonUtils.isBookVersionChanged(this, getSelectedBibleID())) {
            setBibleLayoutData();
        }
        CommonUtils.saveVerseJSONDataIntoSettings(this, getSelectedBibleID(), bibleLayoutPOJO);
        lastLoadedFragment = BibleReaderFragment.class.getSimpleName();
        viewPagerId++;
        // A current reader is reused: its flags and pending text are reset before setChapterData
        // and updateViewPager. Otherwise a new reader is built from bundle arguments.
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
        // The first time any Bible other than "2" is opened, its "Legend" tour plays once; the
        // flag is set before the tour starts so it never repeats.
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
        // Arguments are stored so onBackPressed can rebuild this page after the dictionary view; a
        // current chapter fragment is updated in place.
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
        // Same as showPage for PDFs, and the drawer is closed first.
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
                // Links are "book#chapter#verse"; an entry from another Bible reopens that Bible
                // by product ID, showing an alert when its row is missing, while an entry for the
                // current Bible just moves there without a new history row.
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

        // Steps the picker back one level: from verses to chapters, or from chapters to books,
        // clearing the grid being left.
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


    public void dismissSearchLayout() {
        search_popup_Layout.setVisibility(View.GONE);
        // Also resets the split-view flag so later result links open in the main reader.
        isSearchfromSplitView = false;
    }

    private void initSearchListeners() {
        findViewById(R.id.searchpopupLayout).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Consumes clicks so they do not reach the views underneath
                    }
                });
        search_popup_Layout = findViewById(R.id.search_popup_Layout);
        final ListView listView = (ListView) findViewById(R.id.searchhistoryListView);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> a, View view, int position, long id) {
                // Tapping a saved search hides the list, shows the result area again and reruns
                // the stored query with its range.
                HistoryEntity historyEntity = (HistoryEntity) a.getItemAtPosition(position);
                findViewById(R.id.txt_search_result_view).setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                findViewById(R.id.searchResultLayout).setVisibility(View.VISIBLE);
                findViewById(R.id.txt_search_title).setVisibility(View.VISIBLE);
                findViewById(R.id.txt_history).setVisibility(View.VISIBLE);
                presentSearch(historyEntity);
            }
        });

        // Opens the options screen and checks the mode button that matches the saved search
        // option; both start unchecked so an unknown value leaves neither checked.
        findViewById(R.id.txt_searchOptions).setOnClickListener(v -> {
            CommonUtils.dismissSoftKeyBoard(StudyPlannerBibleReader.this, et_searchRequest);
            searchViewLayout.setVisibility(View.GONE);
            searchOptionsLayout.setVisibility(View.VISIBLE);
            txt_searchBackText.setText("Search");
            txt_searchTitle.setText("Search Option");
            predictiveSearchOptionsSelectionLayout.setVisibility(View.GONE);
            searchOptionsSelectionLayout.setVisibility(View.VISIBLE);

            ch_anyWordSearch.setChecked(false);
            ch_exactMatchSearch.setChecked(false);

            String selectedSearchOption = UserPreferences.getInstance(StudyPlannerBibleReader.this)
                                                         .getSearchOption();
            if (selectedSearchOption.equalsIgnoreCase("Any Word Search")) {
                ch_anyWordSearch.setChecked(true);
            } else if (selectedSearchOption.equalsIgnoreCase("Exact Match Search")) {
                ch_exactMatchSearch.setChecked(true);
            }
        });

        findViewById(R.id.txt_search_result_view).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Switches from the history list back to the results view only while the
                        // list is visible.
                        if (listView.isShown()) {
                            v.setVisibility(View.GONE);
                            listView.setVisibility(View.GONE);
                            findViewById(R.id.searchResultLayout).setVisibility(
                                    View.VISIBLE);
                            findViewById(R.id.txt_search_title).setVisibility(
                                    View.VISIBLE);
                            findViewById(R.id.txt_history).setVisibility(
                                    View.VISIBLE);

                        }
                    }
                });
        findViewById(R.id.txt_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.dismissSoftKeyBoard(StudyPlannerBibleReader.this, et_searchRequest);
                HistoryDBHelper def = new HistoryDBHelper(StudyPlannerBibleReader.this);

                List<HistoryEntity> historyEntityList = def.read(null, null, null, null);

                List<HistoryEntity> tempList = new ArrayList<>(historyEntityList);
                historyEntityList.clear();
                // Keeps rows marked as searches that have no link, i.e. the query entries, not the
                // result links opened from them.
                for (HistoryEntity entity : tempList) {
                    if (TextUtils.isEmpty(entity.SupportingLink) &&
                            !TextUtils.isEmpty(entity.iIsFromSearch) &&
                            entity.iIsFromSearch.equalsIgnoreCase("1")) {
                        historyEntityList.add(entity);
                    }
                }
                if (historyEntityList.isEmpty()) {
                    CommonUtils.showAlert(StudyPlannerBibleReader.this, "Search History Not Found!",
                                          false);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    hIstoryAdapter = new HIstoryAdapter(StudyPlannerBibleReader.this,
                                                        historyEntityList);
                    listView.setAdapter(hIstoryAdapter);
                    findViewById(R.id.searchResultLayout).setVisibility(View.GONE);
                    findViewById(R.id.txt_search_title).setVisibility(View.GONE);
                    findViewById(R.id.txt_history).setVisibility(View.GONE);
                    findViewById(R.id.txt_search_result_view).setVisibility(View.VISIBLE);
                }
            }
        });

        et_searchRequest = (EditText) findViewById(R.id.et_searchRequest);
        et_searchRequest.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        // Only the keyboard search action with non-blank text runs a search; the
                        // old results are cleared first and the new search is saved to history.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            CommonUtils.dismissSoftKeyBoard(
                                    StudyPlannerBibleReader.this, v);
                            if (!et_searchRequest.getText().toString().trim()
                                                 .isEmpty()) {
                                txt_searchCount.setText("");
                                searchResultView.loadData("<html></html>",
                                                          "text/html", "UTF-8");
                                performSearch(et_searchRequest.getText()
                                                              .toString().trim(), false);

                                return true;
                            }
                        }
                        return false;
                    }
                });
        txt_searchingText = (TextView) findViewById(R.id.txt_searchingText);

        txt_searchCount = (TextView) findViewById(R.id.txt_searchCount);
        txt_exactMatchSearch = (TextView) findViewById(R.id.txt_exactMatchSearch);

        searchResultView = (WebView) findViewById(R.id.searchResultView);

        setWebViewSettings();

        searchOptionsLayout = findViewById(R.id.searchOptionsLayout);

        searchViewLayout = findViewById(R.id.searchViewLayout);

        txt_searchBackText = (TextView) findViewById(R.id.txt_searchBackText);

        txt_searchType = (TextView) findViewById(R.id.txt_searchType);
        txt_searchTitle = (TextView) findViewById(R.id.txt_searchTitle);
        searchOptionsSelectionLayout = findViewById(R.id.searchOptionsSelectionLayout);
        predictiveSearchOptionsSelectionLayout = findViewById(R.id.predictiveSearchOptionsSelectionLayout);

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

        ch_exactMatchSearch = (RadioButton) findViewById(R.id.ch_exactMatchSearch);
        ch_exactMatchSearch.setOnCheckedChangeListener(this);

        ch_anyWordSearch = (RadioButton) findViewById(R.id.ch_anyWordSearch);
        ch_anyWordSearch.setOnCheckedChangeListener(this);
    }

    private void setWebViewSettings() {
        // Shared WebView settings are applied before the client that turns result links into
        // navigation.
        CommonUtils.setWebSettings(searchResultView, this);
        searchResultView.setWebViewClient(myWebViewClient);
    }

    private void presentSearch(HistoryEntity historyEntity) {
        txt_searchCount.setText("");
        // Titles look like "<query> - <range>", e.g. "faith - Predictive Search: Gospel" gives
        // query "faith" and, below, section "Gospel"; a title with no " - " only fills the field
        // and runs no search.
        et_searchRequest.setText(historyEntity.HistoryTitle.split(" - ")[0]);
        et_searchRequest
                .setSelection(historyEntity.HistoryTitle.split(" - ")[0].length());
        searchResultView.loadData("<html></html>", "text/html", "UTF-8");
        if (historyEntity.HistoryTitle.split(" - ").length > 1) {
            if (historyEntity.HistoryTitle.split(" - ")[1].contains("Predictive Search: ")) {
                String section = historyEntity.HistoryTitle.split(" - ")[1]
                        .split(": ")[1];

                // Passing true re-checks the matching range button with listeners reattached; a
                // section not listed leaves the ranges as they were.
                switch (section) {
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
                txt_exactMatchSearch.setText(section);
            } else {
                // Non-predictive entries store the search mode, e.g. "Exact Match Search", which
                // becomes the mode label for the rerun.
                txt_searchType.setText("Active Search Range : ");
                txt_exactMatchSearch.setText(historyEntity.HistoryTitle
                        .split(" - ")[1]);
            }

            performSearch(historyEntity.HistoryTitle.split(" - ")[0], true);
        }
    }

    public static String getBookId(String verseID) {
        // Returns everything before the last space, e.g. "Song of Solomon 2:4" gives "Song of
        // Solomon"; text with no space throws StringIndexOutOfBoundsException.
        return verseID.substring(0, verseID.lastIndexOf(" "));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        searchResultView.stopLoading();
    }

    private void performSearch(String query, boolean isFromHistory) {
        searchQuery = query;
        // A search already in progress, shown by the visible "searching" label, makes later
        // requests return without running.
        if (txt_searchingText.getVisibility() == View.VISIBLE)
            return;

        searchResultView.setVisibility(View.GONE);
        txt_searchingText.setVisibility(View.VISIBLE);
        SearchTask task = new SearchTask(!isFromHistory);
        // Any mode label other than "Any Word Search" runs an exact-match search; history is saved
        // only for searches typed in, not for reruns from history.
        String searchOption = !txt_exactMatchSearch.getText().toString().equalsIgnoreCase("Any Word Search") ?
                "Exact Match Search" :
                "Any Word Search";
        task.executeOnExecutor(
                android.os.AsyncTask.THREAD_POOL_EXECUTOR,
                query, searchOption);
    }

    public void enableOrientation(boolean enable) {

        // Enabled follows the sensor freely; disabled locks to the current orientation family
        // while still allowing its 180-degree flip.
        if (enable) {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {

            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            else
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    public void startDownloadService(final BookEntity bookEntity) {

        PurchaseRestoreService purchaseService = CommonUtils.getRestAdapter().create(
                PurchaseRestoreService.class);
        // No connection shows an alert whose button also finishes the activity.
        if (!CommonUtils.isNetworkAvailable(this)) {
            CommonUtils.showNoNetworkAlert(this,
                                           new DialogInterface.OnClickListener() {
                                               @Override
                                               public void onClick(DialogInterface dialog, int which) {
                                                   dialog.dismiss();
                                                   StudyPlannerBibleReader.this.finish();
                                               }
                                           });
        } else {
            purchaseService.getAudioBibleFiles(bookEntity.ProductSKU, new retrofit.Callback<List<GetAudioBibleModel>>() {
                @Override
                public void success(List<GetAudioBibleModel> model, Response response) {
                    if (model.get(0).getAudioURL() != null) {
                        final String hdAudio, sdAudio;
                        // The audio URL holds two comma-separated addresses, HD first and SD
                        // second; the first dialog button downloads SD, the second HD.
                        hdAudio = model.get(0).getAudioURL().split(",")[0];
                        sdAudio = model.get(0).getAudioURL().split(",")[1];
                        String s = hdAudio.substring(hdAudio.lastIndexOf("/") + 1);
                        s.substring(0, s.lastIndexOf("."));
                        CommonUtils.cancellableDownloadAlert(StudyPlannerBibleReader.this, "ROR Bible Reader",
                                                             "What audio quality would you prefer?",
                                                             "SD Format (<500MB)", "HD Format (>=1GB)", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        isHighquality = false;
                                        downloadAudio(sdAudio, bookEntity);
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        isHighquality = true;
                                        downloadAudio(hdAudio, bookEntity);
                                    }
                                }, true);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    CommonUtils.showAlert(StudyPlannerBibleReader.this, "An error occurred while downloading file!", false);
                }
            });

        }
    }

////START For Downloading Audio/////////

    private void downloadAudio(String url, final BookEntity actualBookEntity){
        // Downloads the audio zip to "sample_download" in the data directory, unzips it into a
        // folder named after the URL's file name and deletes the zip, with a progress dialog that
        // can cancel.
        final ProgressDialog progressDialog = new ProgressDialog(StudyPlannerBibleReader.this);

        progressDialog.setMessage("Please wait while your downloads are prepared for offline playback...");
        final DialogUtils progress = new DialogUtils(StudyPlannerBibleReader.this,R.style.CustomDialog,R.layout.layout_download_progress);

        progress.setCancelable(false);
        progress.setIcon(R.drawable.dialogue_ice);
        progress.setTitle(getString(R.string.app_name));
        progress.setMessage(getString(R.string.downloading_percentage_complete, 0)+"% completed!");

        progress.show();

        String downloadDir = FileUtils.getDataDir(this).getAbsolutePath();
        String downloadAtFilePath = new File(downloadDir, "sample_download").getAbsolutePath();
        final String finalFolderPath = CommonUtils.getFilenameFromURL(url);
        final String unzipPath = FileUtils.getDataDir(StudyPlannerBibleReader.this, CommonUtils.getFilenameFromURL(url)).getAbsolutePath();

        AudioZipDownloadService.DownloadRequest downloadRequest = new AudioZipDownloadService.DownloadRequest(url, downloadAtFilePath);
        downloadRequest.setRequiresUnzip(true);
        downloadRequest.setDeleteZipAfterExtract(true);
        downloadRequest.setUnzipAtFilePath(unzipPath);

        final AudioZipDownloadService.OnDownloadStatusListener listener = new AudioZipDownloadService.OnDownloadStatusListener() {
            @Override
            public void onDownloadStarted() {
            }

            @Override
            public void onDownloadCompleted() {
            }

            @Override
            public void onDownloadFailed() {
                CommonUtils.showAlert(StudyPlannerBibleReader.this, "An error occurred while downloading file!", false);
            }

            @Override
            public void onDownloadProgress(int percentage) {
                progress.setDownloadProgress(percentage);
                progress.setMessage(getString(R.string.downloading_percentage_complete, percentage)+"% completed!");

                // At 100 % the progress dialog is swapped for an indeterminate one that stays
                // until extraction finishes.
                if (percentage == 100){
                    progressDialog.show();
                    progress.dismiss();
                }
            }

            @Override
            public void onZipExtractedComplete() {
                AudioBibleDBHelper audioBibleDBHelper = new AudioBibleDBHelper(StudyPlannerBibleReader.this);
                boolean extracted = false;

                try {
                    File jsonFile =  new File(CommonUtils.getRORBibleAudioBibleDataJSONFilePath(unzipPath + "/" + finalFolderPath));
                    // Recording the path means the next saveAudioBibleDataToDB for this Bible
                    // skips its own import.
                    theLastSavedAudioBible = selectedBiblePath;
                    String jsonFileName =CommonUtils.getFilenameFromURL(url);


                    jsonFile = new File(CommonUtils.getRORBibleAudioBibleDataJSONFilePath(unzipPath + "/" + finalFolderPath));
                    if(jsonFile.exists()) {
                        String jsonText = CommonUtils.readFile(jsonFile);
                        JSONObject jsonObject = new JSONObject(jsonText);
                        JSONObject jsonObject1 = jsonObject.getJSONObject("audioBible");
                        JSONArray array = jsonObject1.names();

                        List<AudioBibleEntity> audioBibleEntityList = new ArrayList<AudioBibleEntity>();

                        // Each key under "audioBible" becomes a row for the selected Bible path,
                        // with audio_id counting 0, 1, 2 in key order and a URL under the files
                        // directory.
                        for(int i =0;i<array.length();i++){
                            AudioBibleEntity dbAudioBible = new AudioBibleEntity();
                            dbAudioBible.audiobibleId = array.getString(i);
                            dbAudioBible.bookName = selectedBiblePath;
                            dbAudioBible.audio_id = String.valueOf(i);
                            dbAudioBible.audiobibleurl = CommonUtils.getRORBibleFilesDir(StudyPlannerBibleReader.this) + "/" + CommonUtils.getFilenameFromURL(url) + jsonObject1.getString(array.getString(i));

                            audioBibleEntityList.add(dbAudioBible);
                        }


                        // Old rows for this Bible are removed before the bulk insert, so repeating
                        // the download does not leave duplicates.
                        audioBibleDBHelper.delete("bookName = \"" + selectedBiblePath+ "\"");
                        audioBibleDBHelper.bulkInsert(audioBibleEntityList);

                        ChangedAudioPathEntityDBHelper changedAudioPathEntityDBHelper = new ChangedAudioPathEntityDBHelper(StudyPlannerBibleReader.this);
                        String whereClause = "bookName = \"" + selectedBiblePath+ "\"";
                        ChangedAudioPathEntity changedAudioPathEntity = new ChangedAudioPathEntity();
                        changedAudioPathEntity.id  = CommonUtils.getCurrentGMTDateinIOSFormat();
                        changedAudioPathEntity.bibleFileLocation = StudyPlannerBibleReader.this.getSelectedBibleFilePath();
                        changedAudioPathEntity.newJsonFilePath = CommonUtils.getRORBibleFilesDir(StudyPlannerBibleReader.this)+ "/" + CommonUtils.getFilenameFromURL(url) +"/"+ CommonUtils.getFilenameFromURL(url);

                        changedAudioPathEntityDBHelper.insert(changedAudioPathEntity);
                        extracted = true;

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // On failure an alert shows and the method returns; on success the SKU is
                    // marked downloaded and, after confirmation, the current reader starts
                    // playback from the downloaded files.
                    progressDialog.hide();
                    if (!extracted) {
                        CommonUtils.showAlert(StudyPlannerBibleReader.this, "An error occurred while downloading file!", false);
                        return;
                    }
                    UserPreferences.getInstance(StudyPlannerBibleReader.this).setIsAudioBibleDownloaded(actualBookEntity.ProductSKU);
                    final AudioBibleEntity entity = (AudioBibleEntity) audioBibleDBHelper.read(null, "bookName = \"" + selectedBiblePath+ "\"", null, null).get(0);

                    CommonUtils.showAlert(StudyPlannerBibleReader.this, "Audio Bible download completed!", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            com.quarovan.rorbibleipadadhoc.BibleReaderFragment bibleReaderFragment = (com.quarovan.rorbibleipadadhoc.BibleReaderFragment) getCurrentFragment();
                            bibleReaderFragment.toggleSlideMenuInitForAudioBible();
                            bibleReaderFragment.theAudioPlayerView.setVisibility(View.VISIBLE);
                            bibleReaderFragment.playAudioFromlibrary(actualBookEntity);

                            dialog.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onCancelClick() {
                progress.dismiss();
                CommonUtils.showAlert(StudyPlannerBibleReader.this, "Download was cancelled!", false);

            }
        };
        final AudioZipDownloadService.FileDownloader downloader = AudioZipDownloadService.FileDownloader.getInstance(downloadRequest, listener);
        // Cancel stops the downloader and then runs the same cancel handling as the listener.
        progress.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                downloader.cancel();
                listener.onCancelClick();
            }
        });

        downloader.download(StudyPlannerBibleReader.this);


    }



///////// END FOR Downloading Audio ///////////
    public void loadBibleWithAudio(final BookEntity entity, boolean closeDrawer) {
        // Works only while a reader fragment is current. A downloaded audio Bible plays from the
        // device; otherwise the user picks Download, which starts startDownloadService, or Stream.
        audioBookLoaded = entity;
        updateSettings = false;
        // The drawer is closed when closeDrawer is false; a failure is printed and ignored.
        if(!closeDrawer) {
            try {
                mNavigationDrawerFragment.closeDrawer();
            }
            catch(Exception ex) {
                ex.printStackTrace();
            }
        }
        if(getCurrentFragment() != null && getCurrentFragment().isSameFragment(com.quarovan.rorbibleipadadhoc.BibleReaderFragment.class)) {

            if( UserPreferences.getInstance(this).isAudioBibleDownloaded(entity.ProductSKU)){
                com.quarovan.rorbibleipadadhoc.BibleReaderFragment bibleReaderFragment = (com.quarovan.rorbibleipadadhoc.BibleReaderFragment) getCurrentFragment();

                this.audioBookLoaded = entity;
                bibleReaderFragment.toggleSlideMenuInitForAudioBible();
                bibleReaderFragment.theAudioPlayerView.setVisibility(View.VISIBLE);
                bibleReaderFragment.playAudioFromlibrary(entity);
            }

            else {


                CommonUtils.showMutiButtonAlert(StudyPlannerBibleReader.this, "ROR Bible Reader", "Would you like to Stream or Download this Audio Bible?", "Download", "Stream", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                               startDownloadService(entity);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                audioBookLoaded = entity;
                                com.quarovan.rorbibleipadadhoc.BibleReaderFragment bibleReaderFragment = (com.quarovan.rorbibleipadadhoc.BibleReaderFragment) getCurrentFragment();
                                bibleReaderFragment.toggleSlideMenuInitForAudioBible();
                                bibleReaderFragment.theAudioPlayerView.setVisibility(View.VISIBLE);
                                bibleReaderFragment.playAudioForAudioBible(entity);



                            }
                        }
                );
            }
        }}


    public void loadAudioBibleOnLaunch(final BookEntity entity, boolean closeDrawer) {
        // Same choice as loadBibleWithAudio, but without checking that the current fragment is a
        // reader before casting it.
        audioBookLoaded = entity;
        updateSettings = false;
        if(!closeDrawer) {
            try {
                mNavigationDrawerFragment.closeDrawer();
            }
            catch(Exception ex) {
                ex.printStackTrace();
            }
        }
        if( UserPreferences.getInstance(this).isAudioBibleDownloaded(entity.ProductSKU)){
            com.quarovan.rorbibleipadadhoc.BibleReaderFragment  bibleReaderFragment = (com.quarovan.rorbibleipadadhoc.BibleReaderFragment) getCurrentFragment();

            this.audioBookLoaded = entity;
            bibleReaderFragment.toggleSlideMenuInitForAudioBible();
            bibleReaderFragment.theAudioPlayerView.setVisibility(View.VISIBLE);
            bibleReaderFragment.playAudioFromlibrary(entity);
        }

        else {
            CommonUtils.showMutiButtonAlert(StudyPlannerBibleReader.this, "ROR Bible Reader", "Would you like to Stream or Download this Audio Bible?", "Download", "Stream", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            startDownloadService(entity);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            audioBookLoaded = entity;
                            com.quarovan.rorbibleipadadhoc.BibleReaderFragment bibleReaderFragment = (com.quarovan.rorbibleipadadhoc.BibleReaderFragment) getCurrentFragment();
                            bibleReaderFragment.toggleSlideMenuInitForAudioBible();
                            bibleReaderFragment.theAudioPlayerView.setVisibility(View.VISIBLE);
                            bibleReaderFragment.playAudioForAudioBible(entity);



                        }
                    }
            );
        }


    }

    private String searchText(String query, String colorType,boolean shouldShowInHistory ) {
        // Runs on the SearchTask worker thread. It picks the books for the range, splits each book
        // file on "</div>" into verse chunks, highlights matches and returns a full HTML page, or
        // a message page when nothing matches.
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

            // The "Active Search Range" label searches every book; otherwise the first checked
            // range in this order is used, and a range with no data searches nothing.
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

                // The book file comes from the JSON folder when the package opens with the JSON
                // service, and from the HTML folder otherwise.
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
                    // Any-word mode needs at least two words; one word returns the warning page at
                    // once.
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
                            // Builds one lookahead per word so every word must appear, in any
                            // order, as a whole word, e.g. "grace faith" gives
                            // "^(?=.*\bgrace\b)(?=.*\bfaith\b).+", matched ignoring case.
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
                        // Exact mode needs a non-word character on each side of the phrase, e.g. "
                        // love " inside "...God so love the world..." matches; each match is
                        // wrapped in highlight markup and counted.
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
                    // Only chunks with at least one match are kept, each led by a link to its
                    // verse.
                    if (shouldAppend) {
                        String vString = addQueryString(stringbuffer1.toString());
                        stringbuffer.append(vString);
                    }
                }
            }

            // An empty result gives the "no result" page and saves no history.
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
                // The history title is "<query> - <range>", the range being the mode for active
                // searches or "Predictive Search: <label>", which presentSearch later splits back
                // apart.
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
            // An exception before the end leaves the builder empty, so the caller shows an empty
            // page.
            e.printStackTrace();
        }

        return formatedFileData.toString();
    }

    public void hideBackIcon(boolean show){
        // true shows the drawer icon and hides the back label; false does the reverse.
        if (show){
            img_home_drawer.setVisibility(View.VISIBLE);
            txtBack.setVisibility(View.GONE);
        }else{
            img_home_drawer.setVisibility(View.GONE);
            txtBack.setVisibility(View.VISIBLE);
        }
    }

    private String changeColor(String changeColoredString, String[] queries) {
        // Splits on single spaces and wraps each word equal to a query word ignoring case, e.g.
        // "Faith" matches "faith" but "faith," keeps its comma and does not match; words are
        // rejoined with single spaces.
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
        // The "sw" class is styled by the page header that searchText writes.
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
        // The picker, history and bookmark buttons do nothing until the free Bible is installed.
        boolean freeBibleInstalled = CommonUtils.isFreeBibleDownloaded(this);
        switch (v.getId()) {
            case R.id.txt_chapter_verse:
            case R.id.img_browse:
                if(!freeBibleInstalled){
                    return;
                }
                initialzeGridData();
                // Toggles the picker: open closes it, closed first closes other popups and then
                // shows it, after the book grids are rebuilt if needed.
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
                    // The history popup lists only reading positions: rows with no search mark, or
                    // a mark other than "1".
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
                // Bookmarks need a signed-in user; without an email the user is offered the
                // sign-up screen, and otherwise only a reader fragment can be bookmarked.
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
                // Returns from a chapter page first when the back label shows, then clicks the top
                // bar, which closes any popup.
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
        // Notes open only after the free Bible is installed.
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
                // Maps the tapped short name back to the book's full name and chapter count
                // through the aligned arrays, then swaps the books grid for that book's chapter
                // grid.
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
        // Verse numbers are 1-based, so grid position i shows i + 1.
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

                // For an audio Bible the tapped verse also becomes the audio position, the player
                // is reloaded there, and the flag is cleared.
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
                // The verse count comes from dictVerse, e.g. book "John" and chapter "3" read the
                // key "John 3"; a missing key gives an empty verse grid.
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
                // Logs a "book_read" analytics event with the book, chapter and verse count.
                analyticsmanager.logEvent(new EventType.EventWithProperties("book_read",properties));

            }
        });
        return button;
    }

    private void addGridItems(GridLayout grid, String[] items) {
        // A null array, such as before any book data loaded, adds nothing; the grid id decides
        // whether buttons are tagged "old" or "new".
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
        // Chapter and verse buttons are added in order at explicit indexes, so button i shows i +
        // 1.
        for (int i = 0; i < chaptercount; i++) {
            grid.addView(getChapterView(i, bookName), i);
        }
    }

    private void addVerses(GridLayout grid, int versescount, String bid, String cid) {
        for (int i = 0; i < versescount; i++) {
            grid.addView(getVerseView(i, bid, cid), i);
        }
    }

	public void handleSearchClick() {

		if (!CommonUtils.isFreeBibleDownloaded(StudyPlannerBibleReader.this)) {
			return;
		}

		hideGrid();
		if (search_popup_Layout.getVisibility() != View.VISIBLE) {
			// The search popup opens only over a reader. The fields are reset, the saved mode is
			// checked and labelled, and the first saved search row is rerun; with none the
			// keyboard opens.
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

				String option = UserPreferences.getInstance(StudyPlannerBibleReader.this).getSearchOption();
				if (option.equalsIgnoreCase("Any Word Search")) {
					ch_anyWordSearch.setChecked(true);
					txt_exactMatchSearch.setText("Any Word Search");
				} else if (option.equalsIgnoreCase("Exact Match Search")) {
					ch_exactMatchSearch.setChecked(true);
					txt_exactMatchSearch.setText("Exact Match Search");
				}

				HistoryDBHelper helper = new HistoryDBHelper(StudyPlannerBibleReader.this);
				List<HistoryEntity> historyEntities = helper.read(null, null, null, null);
				List<HistoryEntity> historyEntitiestemps = new ArrayList<>(historyEntities);

				historyEntities.clear();

				/* Keep only search entries that have no supporting link */
				for (HistoryEntity historyEntity : historyEntitiestemps) {
					if (TextUtils.isEmpty(historyEntity.SupportingLink) && !TextUtils.isEmpty(historyEntity.iIsFromSearch) && historyEntity.iIsFromSearch.equalsIgnoreCase("1")) {
						historyEntities.add(historyEntity);
					}
				}

				if (historyEntities.size() > 0) {
					presentSearch(historyEntities.get(0));
				} else {
					CommonUtils.showSoftKeyBoard(StudyPlannerBibleReader.this, et_searchRequest);
				}
			}

		}
	}

	public void showBookMarkPopup() {

		hideGrid();

		// Without a signed-in user the sign-up screen is offered; otherwise the bookmark screen
		// reads its data from static fields set just before it starts.
		if (TextUtils.isEmpty(UserPreferences.getInstance(StudyPlannerBibleReader.this).getEmail())) {

			CommonUtils.showUtilitiesAlert(StudyPlannerBibleReader.this, new DialogInterface.OnClickListener() {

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

				// If verse data was never loaded this throws, and the exception skips only the
				// remaining field assignments; the activity still starts.
				BookmarkPopupActivity.BIBLE_VERSES_JSON_DATA = dictVerseObj.toString();

				BookmarkPopupActivity.SELECTED_BIBLE_BOOK_ID = getSelectedBibleID();
				BookmarkPopupActivity.SELECTED_BIBLE_BOOK_NAME = getSelectedBibleName();

			} catch (Exception e) {
				e.printStackTrace();
			}

			Intent intent = new Intent(StudyPlannerBibleReader.this, BookmarkPopupActivity.class);
			startActivity(intent);

		}
	}

	public void showNotes() {

		hideGrid();
		if (TextUtils.isEmpty(UserPreferences.getInstance(StudyPlannerBibleReader.this).getEmail())) {
			CommonUtils.showUtilitiesAlert(StudyPlannerBibleReader.this, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Remembers that notes were requested, so the 741 result after sign-up opens
					// them.
					isFromNote = true;
					navigateToSignUpLayout();
				}
			});
		} else {
			callNotesIntent();
		}
	}

	private void callNotesIntent() {
		// Request code 745 is what onActivityResult uses to handle the note screen's reply.
		Intent intent = new Intent(StudyPlannerBibleReader.this, AddNoteActivity.class);
		showNotesView(intent, 745);
	}

	private void addToBookMark() {

		String title = txt_chapter_verse.getText().toString();

		// Keeps the text after an en dash in the header, or the whole header when there is none,
		// e.g. "A – B" gives "B".
		if(title.split("[\u2013]").length>1) {
			title =  title.split("[\u2013]")[1].trim();
		}else{
			title =  title.split("[\u2013]")[0].trim();
		}


		// A bookmark with the same title in the same Bible already exists, so the method stops
		// after telling the user.
		String whConditions = "BookMarkTitle=\"" + title + "\" AND iBookId = \"" + getSelectedBibleID() + "\"";

		final BookmarkDBHelper bookmarkDBHelper = new BookmarkDBHelper(StudyPlannerBibleReader.this);
		List<BookmarkEntity> bookmarkEntities = bookmarkDBHelper.read(null, whConditions, null, null);
		if (bookmarkEntities != null && !bookmarkEntities.isEmpty()) {
			CommonUtils.showAlert(this, title + " is previously bookmarked!", false);
			return;
		}

		final BookmarkEntity bookmarkEntity = new BookmarkEntity();
		bookmarkEntity.BookMarkTitle = title;
		bookmarkEntity.BookMarkDate = CommonUtils.getCurrentGMTDateinIOSFormat();


		if (getCurrentFragment() != null && getCurrentFragment().isSameFragment(BibleReaderFragment.class)) {
			BibleReaderFragment readerFragment = (BibleReaderFragment) getCurrentFragment();
			// The link starts with the fragment class name so it can reopen the right view, e.g.
			// "BibleReaderFragment#John#3#16"; fragments of other types leave it empty and no
			// dialog appears.
			bookmarkEntity.SupportingLink = BibleReaderFragment.class.getSimpleName() + "#" + readerFragment.bid + "#" + readerFragment.cid + "#" + readerFragment.id;
		} else if (getCurrentFragment() != null && getCurrentFragment().isSameFragment(ChapterViewFragment.class)) {
			ChapterViewFragment readerFragment = (ChapterViewFragment) getCurrentFragment();
			bookmarkEntity.SupportingLink = ChapterViewFragment.class.getSimpleName() + "#" + readerFragment.bookPath + "#" + readerFragment.bookTitle + "#" + readerFragment.bibleProductId;

		}

		if (!TextUtils.isEmpty(bookmarkEntity.SupportingLink)) {
			CommonUtils.showMutiButtonAlert(this, "ROR Bible Reader", "You're about to bookmark " + title + " ? ", "Cancel", "Bookmark", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

					bookmarkEntity.iBookId = getSelectedBibleID();
					bookmarkEntity.vXmlBookName = getSelectedBibleName();

					// A positive insert id means success: the bookmark icon turns on and the
					// message shows the parsed date in a smaller size.
					if (bookmarkDBHelper.insert(bookmarkEntity) > 0) {
						img_bookmark.setBackgroundResource(R.drawable.bookmark_on);
						String date = CommonUtils.parseDate(bookmarkEntity.BookMarkDate);

						String message = bookmarkEntity.BookMarkTitle + " has been successfully bookmarked! \n" + date;

						analyticsmanager.logEvent(new EventType.EventCount("verses_bookmarked"));

						try {
							SpannableString spannableString = new SpannableString(message);
							// The span covers the first place the date appears in the message; if
							// styling fails the plain message is shown.
							spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.date_text_size)), message.indexOf(date), message.indexOf(date) + date.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							CommonUtils.showAlert(StudyPlannerBibleReader.this, spannableString, false);

						} catch (Exception e) {
							e.printStackTrace();
							CommonUtils.showAlert(StudyPlannerBibleReader.this, message, false);
						}
					}

				}
			});
		}
	}

	public void showStoresFragment(int position) {
		// Delegates to the drawer, which owns the store screen.
		mNavigationDrawerFragment.navigateToStoreFragment(position);
	}

	public void navigateToSettingsFragment() {
		mNavigationDrawerFragment.navigateToSettingsFragment();
		// Opens the drawer only if it is closed, so the settings screen becomes visible.
		if (!mNavigationDrawerFragment.isDrawerOpen()) {
			mNavigationDrawerFragment.openDrawer();
		}
	}

	public void removePulpitView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.relativeLayout);
		pulpitLayout = (FrameLayout) findViewById(R.id.pulpit_popup_Layout);
		// Gives the pulpit zero weight so the reader takes the full width, and returns to sensor
		// portrait.
		LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);

		mainParams.weight = 0f;
		childParams.weight = 6f;

		layout.setLayoutParams(childParams);
		pulpitLayout.setLayoutParams(mainParams);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		showPulpit = false;

	}

	public void navigateToPulpitFragment() {
		// Sets the flag and forces landscape; the saved-state entry lets onCreate reopen the panel
		// if the activity is recreated.
		showPulpit = true;

		onSaveInstanceState(new Bundle());
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only a present key matters: onCreate checks containsKey("showPulpit"), not its value.
		if (showPulpit) {
			outState.putString("showPulpit", "yes");
		}
	}

	public void showPulpitFragment() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.relativeLayout);
		pulpitLayout = (FrameLayout) findViewById(R.id.pulpit_popup_Layout);
		// weight 4 for the primary (book) layout
		LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		// weight 2 for the pulpit layout

		LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);

		// Weights 4 and 2 give the reader two thirds and the pulpit one third of the width.
		childParams.weight = 2f;
		mainParams.weight = 4f;
		layout.setLayoutParams(mainParams);
		pulpitLayout.setLayoutParams(childParams);
		getSupportFragmentManager().beginTransaction().replace(R.id.pulpit_popup_Layout, new PulpitFragment())
				.addToBackStack(null).commitAllowingStateLoss();
	}

	public void hideGrid() {

		// Closes one layer per call: history first, then the picker, and only when neither is open
		// it closes search and resets the picker to its books level.
		CommonUtils.dismissSoftKeyBoard(StudyPlannerBibleReader.this, et_searchRequest);

		if (history_popup_Layout.getVisibility() == View.VISIBLE) {
			history_popup_Layout.setVisibility(View.GONE);
			return;
		}

		if (chapter_popup_Layout.getVisibility() == View.VISIBLE) {
			chapter_popup_Layout.setVisibility(View.GONE);
			return;
		}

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

	public void navigateToSignUpLayout() {
		Intent mIntent = HelpScreenActivity.getIntent(StudyPlannerBibleReader.this);
		// Request code 741 matches the sign-up branch of onActivityResult.
		mIntent.putExtra("BUNDLE_IMAGE_NUMBER", imageNumber);
		( StudyPlannerBibleReader.this).startActivityForResult(
				mIntent, 741);
		// cycle through help images 1..5
		if(imageNumber != 5) {
			imageNumber++;
		} else {
			imageNumber = 1;
		}
	}


	public void getLastVisitedPage() {

		// The first row gives the starting position; the Bible is found by a PDF URL containing
		// the stored file name and selected by setting the fields directly.
		LastVisitedBookDBHelper helper = new LastVisitedBookDBHelper(StudyPlannerBibleReader.this);
		List<LastVisitedBookEntity> entities = helper.read();
		if (entities != null)
			if (!entities.isEmpty()) {
				DEFAULT_VERSE_ID = entities.get(0).Verse;
				DEFAULT_CHAPTER_ID = entities.get(0).Chapter;
				DEFAULT_BOOK_ID = entities.get(0).Title;
				if (!TextUtils.isEmpty(entities.get(0).vXmlBookName)) {
					String whConditions = "PDFUrl LIKE '%" + entities.get(0).vXmlBookName + "%'";

					BookDBHelper bookHelper = new BookDBHelper(this);
					List<BookEntity> bookEntities = bookHelper.read(null, whConditions, null, null);
					if (!bookEntities.isEmpty()) {
						BookEntity bookDetails = bookEntities.get(0);
						String path = bookDetails.PDFUrl;
						selectedBiblePath = CommonUtils.getRORBibleFilesDir(this).getAbsolutePath() + "/" + CommonUtils.getFilenameFromURL(path);
						selectedBibleName = CommonUtils.getFilenameFromURL(path);

						// Assigned directly, so the static mirror and saved verse settings are not
						// updated here.
						selectedBibleID = bookDetails.ProductId;

						whConditions = "ProductId = \"" + selectedBibleID + "\"";

						List<BookEntity> bookDetailsList = new BookDBHelper(this).read(null, whConditions, null, null);

						// Audio detection runs only until one audio Bible has been loaded; after
						// that the flags are left as they are.
						if (!hasAuiodBibleLoaded) {
							if (!bookDetailsList.isEmpty()) {
								if (bookDetailsList.get(0).ProductType.equalsIgnoreCase("Audio")) {
									isAudioBible = true;
									hasAuiodBibleLoaded = true;
									audioBookLoaded = bookDetailsList.get(0);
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

	public void clearHistory(@SuppressWarnings("unused") View view) {
		HistoryDBHelper helper = new HistoryDBHelper(this);

		// Deletes every history row, both reading positions and searches, and empties the adapter
		// last shown.
		helper.delete((String) null);
		hIstoryAdapter.updateAdapter(new ArrayList<HistoryEntity>());
	}

	public void backToSearch(@SuppressWarnings("unused") View view) {
		// The back label "Search" means the options screen is showing, so back returns to the
		// search field with both modes unchecked; any other label means the predictive screen,
		// which goes back to options and clears the ranges.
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

	public void go(@SuppressWarnings("unused") View view) {
		searchViewLayout.setVisibility(View.VISIBLE);
		searchOptionsLayout.setVisibility(View.GONE);

		// From the options screen the range is "Active" with the checked mode, defaulting to exact
		// match.
		if (txt_searchBackText.getText().toString().trim().equalsIgnoreCase("Search")) {
			txt_searchType.setText("Active Search Range : ");
			if (ch_exactMatchSearch.isChecked()) {
				txt_exactMatchSearch.setText("Exact Match Search");
			} else if (ch_anyWordSearch.isChecked()) {
				txt_exactMatchSearch.setText("Any Word Search");
			}else {
				txt_exactMatchSearch.setText("Exact Match Search");
			}
		} else {
			txt_searchType.setText("Predictive Search Range : ");


			// From the predictive screen the checked range names are joined with commas and the
			// trailing comma dropped, e.g. only Law checked gives "Law"; with none checked the
			// previous label stays.
			StringBuilder builder = new StringBuilder();
			if(ch_oldTestament.isChecked()){
				builder.append("Old Testament,");
			}
			if(ch_newTestament.isChecked()){
				builder.append("New Testament,");
			}
			if(ch_law.isChecked()){
				builder.append("Law,");
			}
			if(ch_prophet.isChecked()){
				builder.append("Prophet,");
			}
			if(ch_wisdom.isChecked()){
				builder.append("Wisdom,");
			}
			if(ch_gospel.isChecked()){
				builder.append("Gospel,");
			}
			if(ch_epistles.isChecked()){
				builder.append("Epistles,");
			}
			if(builder.length() >0 ){
				builder.deleteCharAt(builder.length()-1);
				txt_exactMatchSearch.setText(builder.toString());
			}

			ch_exactMatchSearch.setChecked(false);
			ch_anyWordSearch.setChecked(false);

		}

		CommonUtils.showSoftKeyBoard(this, et_searchRequest);
		et_searchRequest.setText("");
		// Each confirmation clears the field, count and results for a new query.
		count = 0;
		txt_searchCount.setText("");
		searchResultView.setVisibility(View.GONE);

	}

	public void exactMatchSearch(@SuppressWarnings("unused") View view) {
		// Tapping the row toggles exact match; the any-word button is always left unchecked.
		if (ch_exactMatchSearch.isChecked()) {
			ch_exactMatchSearch.setChecked(false);
			ch_anyWordSearch.setChecked(false);
		} else {
			ch_exactMatchSearch.setChecked(true);
			ch_anyWordSearch.setChecked(false);
		}
	}

	public void selectPredictiveSearch(View view) {

		LinearLayout layout = (LinearLayout) view;
		// The row's first child is the radio button; passing false makes a tap on an already
		// checked range clear it.
		setSelection(layout.getChildAt(0).getId(), false);
	}

    /**
     * Here we check if the bible is an audio book id it is we isAudioBible=true
     */
    public void initialzeGridData(){
        // The product type decides audio mode; a missing row means not audio.
        List<BookEntity> booksList=new BookDBHelper(this).read(null, "ProductId = \"" + selectedBibleID + "\"", null, null);
        if(!booksList.isEmpty()){
            if(booksList.get(0).ProductType.equalsIgnoreCase("Audio")){
                isAudioBible=true;
                audioBookLoaded=booksList.get(0);
            }else{
                isAudioBible=false;
            }
        }else{
            isAudioBible=false;
        }

        //we essentially check if we have to get the data for the first time
        //we are entering the bible or not.
        if(oldTestamentLayout!=null && newTestamentLayout!=null && isBooksAndChapterUpdated){
            // Book grids are rebuilt only after new book data, then the flag is cleared.
            oldTestamentLayout.removeAllViews();
            newTestamentLayout.removeAllViews();
            addGridItems(oldTestamentLayout, getOldTestamentsShortNamesArray());
            addGridItems(newTestamentLayout, getNewTestamentsShortNamesArray());
            isBooksAndChapterUpdated=false;
        }
    }

    private void setSelection(int id, boolean withHideKeyboard) {
        // Listeners are removed first so setChecked below does not call onCheckedChanged again.
        clearSelection();
        switch (id){
            case R.id.ch_oldTestament:
                // Already checked, as when the listener fires after a tap: all ranges are cleared
                // and, with true, only this one is re-checked and listeners reattached. Tapping
                // Law thus leaves only Law checked.
                if(ch_oldTestament.isChecked()){
                    clearAll();
                    if(withHideKeyboard){
                        ch_oldTestament.setChecked(true);
                        setSelection();
                    }
                    return;
                }
                ch_oldTestament.setChecked(true);
                ch_newTestament.setChecked(false);
                ch_law.setChecked(false);
                ch_prophet.setChecked(false);
                ch_wisdom.setChecked(false);
                ch_gospel.setChecked(false);
                ch_epistles.setChecked(false);
                break;
            case R.id.ch_newTestament:
                if(ch_newTestament.isChecked()){
                    clearAll();
                    if(withHideKeyboard){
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
                if(ch_law.isChecked()){
                    //we clear all selections here if the law.isChecked
                    clearAll();
                    if(withHideKeyboard){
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

                if(ch_prophet.isChecked()){
                    clearAll();
                    if(withHideKeyboard){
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
                if(ch_wisdom.isChecked()){
                    clearAll();
                    if(withHideKeyboard){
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
                if(ch_gospel.isChecked()){
                    clearAll();
                    if(withHideKeyboard){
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
                if(ch_epistles.isChecked()){
                    clearAll();
                    if(withHideKeyboard){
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
            case R.id.ch_exactMatchSearch:
                // Mode buttons also save the choice as the default search option.
                ch_anyWordSearch.setChecked(false);
                ch_exactMatchSearch.setChecked(true);
                UserPreferences.getInstance(this).setSearchOption("Exact Match Search");
                break;
            case R.id.ch_anyWordSearch:
                 ch_anyWordSearch.setChecked(true);
                ch_exactMatchSearch.setChecked(false);
                UserPreferences.getInstance(this).setSearchOption("Any Word Search");
                break;
        }
        // Reattaches the listeners removed at the start.
        setSelection();
    }


    private void clearSelection() {
        // Removes the listener from all nine buttons.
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
        // Reattaches this activity as listener on all nine buttons.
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
        // Clears the seven range buttons; the mode buttons are untouched.
        ch_oldTestament.setChecked(false);
        ch_newTestament.setChecked(false);
        ch_law.setChecked(false);
        ch_prophet.setChecked(false);
        ch_wisdom.setChecked(false);
        ch_gospel.setChecked(false);
        ch_epistles.setChecked(false);
    }

    public void anyWordSearch(View view) {
        // Same toggle as exactMatchSearch for any-word mode.
        if(ch_anyWordSearch.isChecked()){
            ch_anyWordSearch.setChecked(false);
            ch_exactMatchSearch.setChecked(false);
        }else{
            ch_exactMatchSearch.setChecked(false);
            ch_anyWordSearch.setChecked(true);
        }
    }

    public void showPredictiveSearchOptions(View view) {
        clearAll();
        predictiveSearchOptionsSelectionLayout.setVisibility(View.VISIBLE);
        searchOptionsSelectionLayout.setVisibility(View.GONE);
        // The new back label tells backToSearch and go which screen is showing.
        txt_searchBackText.setText("Search Option");
        txt_searchTitle.setText("Predictive Search");
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Fires on both check and uncheck; setSelection sorts out the button states.
        int id=buttonView.getId();
        setSelection(id,true);
    }

    public String getSelectedBibleFilePath(){
        return selectedBiblePath;
    }
    public void setSelectedBibleFilePath(String bibleFilePath){
        this.selectedBiblePath=bibleFilePath;
    }

    /**
     * This should be called at the initialization of every bible
    **/
    public void initializeBibleData(String bibleFilePath){
        // The path is set first because each loader reads it; the books loader also marks the
        // picker grids for rebuild.
        setSelectedBibleFilePath(bibleFilePath);
        setBibleLayoutData();
        setGreekHerbrewXMLData();
        setBooksAndChaptersData();
        setSearchData();
        saveInspirationArticlesDataToDB();
        saveAudioBibleDataToDB();
    }

    /**
     * This loads our greek and Hebrew Xml data for our modules
     * where our dictionary is indicated.
    **/
    private void setGreekHerbrewXMLData(){
        // Each dictionary file is parsed in the background only if it exists; a type other than
        // "Greek" fills the Hebrew list.
        try{
            File greekXMLFile=new File(CommonUtils.getRORBibleGreekDictionaryXMLPath(getSelectedBibleFilePath(),false));
            if(greekXMLFile.exists()){
                parseDictionaryStrongTextList(greekXMLFile,"Greek");
            }

            File herbrewXMLFIle=new File(CommonUtils.getRORBibleHebrewDictionaryXMLPath(getSelectedBibleFilePath(),false));
            if(herbrewXMLFIle.exists()){
                parseDictionaryStrongTextList(herbrewXMLFIle,"Herbrew");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Here we run the user parser and set the objects adcordingly
     * @param file
     * @param type
     */
    private void parseDictionaryStrongTextList(File file, String type){
        // AsyncTask.execute runs these tasks one after another on its serial executor.
        new DictionaryTask().execute(type, file.getAbsolutePath());
    }


    /**
     * Storing our inspiration article data in our db if it exists
     */
    private void saveInspirationArticlesDataToDB(){
        // Runs only when the articles folder has files and its JSON exists; each key is an article
        // id holding "audioURL", "readURL" and "title".
        InspArticlesDBHelper dbHelper = new InspArticlesDBHelper(this);

        try {
            File file=new File(CommonUtils.getRORBibleInspaArticlesPath(selectedBiblePath));
            if(file.isDirectory() && file.exists() && file.listFiles()!=null && file.listFiles().length>0){
                    //we are saving some data here if there are some inspiration articles
            CommonUtils.getRORBibleInspaArticlesDataJSONFilePath(selectedBiblePath);
            File articlesJsonFile=new File(CommonUtils.getRORBibleInspaArticlesDataJSONFilePath(selectedBiblePath));
            if(articlesJsonFile.exists()) {
                String jsonText = CommonUtils.readFile(articlesJsonFile);
                //now we parse our json object and track our inspa articles with id as Name
                JSONObject inspaArticlesObj = new JSONObject(jsonText);
                JSONArray articlesJsonArray = inspaArticlesObj.names();

                List<InspaArticleEntity> articles = new ArrayList<>();
                for (int i = 0; i < articlesJsonArray.length(); i++) {
                    InspaArticleEntity article = new InspaArticleEntity();
                    article.inspa_id = articlesJsonArray.getString(i);
                    JSONObject articleObj = inspaArticlesObj.getJSONObject(article.inspa_id);
                    article.audioURL = articleObj.getString("audioURL");
                    article.readURL = articleObj.getString("readURL");
                    article.title = articleObj.getString("title");
                    articles.add(article);
                }
                //now we store our bulk inspa articles here in our database
                dbHelper.bulkInsert(articles);
            }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Here we save our audio Bible data (if it exists) to our database
     * {the changed audio path table is checked for a new location of the selected bible}
    **/
    private void saveAudioBibleDataToDB(){
        // Skips the import when this path was imported last; the path is recorded even when no
        // audio file is found.
        Log.d("lastSave", theLastSavedAudioBible + " selected bible path " + selectedBiblePath);
        if (theLastSavedAudioBible.equalsIgnoreCase(selectedBiblePath)) {
            Log.d("theRepetition", "we have saved this before");
        } else {
            Log.d("theAudio", "we are saving our audio bbibl3 now");
            AudioBibleDBHelper audioDBHelper = new AudioBibleDBHelper(this);
            ChangedAudioPathEntityDBHelper dbHelper = new ChangedAudioPathEntityDBHelper(this);
            // A row for this Bible means its audio was moved, so stored URLs must be rebased onto
            // the new path.
            List<ChangedAudioPathEntity> entities = dbHelper.read(null, "selected_bible_path = \"" + selectedBiblePath + "\"", null, null);
            //if our changed new path is empty that means we have not
            //updated any file paths with a new one
            if (!entities.isEmpty()) {
                //our new path is not empty we are only supposed to save the changed data
                String newFilePath = entities.get(0).newJsonFilePath;
                try {
                    Log.d("thePath for AUDIO1", CommonUtils.getRORBibleAudioBibleDataJSONFilePath(newFilePath));
                    theLastSavedAudioBible = selectedBiblePath;
                    File AUDIOBibleDataJsonFile = new File(CommonUtils.getRORBibleAudioBibleDataJSONFilePath(newFilePath));
                    if (AUDIOBibleDataJsonFile.exists()) {
                        String jsonText = CommonUtils.readFile(AUDIOBibleDataJsonFile);
                        JSONObject audioBibleObj = new JSONObject(jsonText);
                        audioBibleObj = audioBibleObj.getJSONObject("audioBible");
                        JSONArray articlesJsonArray = audioBibleObj.names();
                        Log.d("selected bible1", selectedBiblePath);

                        List<AudioBibleEntity> audios = new ArrayList<>();
                        for (int i = 0; i < articlesJsonArray.length(); i++) {
                            AudioBibleEntity audioBible = new AudioBibleEntity();
                            audioBible.audiobibleId = articlesJsonArray.getString(i);
                            audioBible.bookName = selectedBiblePath;
                            audioBible.audio_id = String.valueOf(i);

                            //we replace the left old path with our new path in this case
                            String oldFilePath = audioBibleObj.getString(articlesJsonArray.getString(i));
                            // Keeps parts 2 and 3 of the old path, e.g. "a/b/c/d.mp3" gives
                            // "c/d.mp3" under the new path; a path with a leading "/" starts with
                            // an empty part.
                            String[] oldPathArray = oldFilePath.split("/");
                            String newReplacementPath = oldPathArray[2] + "/" + oldPathArray[3];
                            audioBible.audiobibleurl = newFilePath + "/" + newReplacementPath;
                            audios.add(audioBible);
                        }

                        //here we delete our previously stored values as
                        //we sae the new ones
                        audioDBHelper.delete("bookName = \"" + selectedBiblePath + "\"");
                        audioDBHelper.bulkInsert(audios);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    Log.d("thePath for AUDIO", CommonUtils.getRORBibleAudioBibleDataJSONFilePath(selectedBiblePath));
                    theLastSavedAudioBible = selectedBiblePath;
                    File AUDIOBibleDataJsonFile = new File(CommonUtils.getRORBibleAudioBibleDataJSONFilePath(selectedBiblePath));
                    if (AUDIOBibleDataJsonFile.exists()) {
                        String jsonText = CommonUtils.readFile(AUDIOBibleDataJsonFile);
                        JSONObject audioBibleObj = new JSONObject(jsonText);
                        audioBibleObj = audioBibleObj.getJSONObject("audioBible");
                        JSONArray articlesJsonArray = audioBibleObj.names();
                        Log.d("selected bible", selectedBiblePath);

                        List<AudioBibleEntity> audios = new ArrayList<>();
                        for (int i = 0; i < articlesJsonArray.length(); i++) {
                            AudioBibleEntity audioBible = new AudioBibleEntity();
                            audioBible.audiobibleId = articlesJsonArray.getString(i);
                            audioBible.bookName = selectedBiblePath;
                            audioBible.audio_id = String.valueOf(i);
                            //now we fill in our audioBible Data
                            audioBible.audiobibleurl = audioBibleObj.getString(articlesJsonArray.getString(i));
                            Log.d("audios", audioBible.audiobibleurl);
                            audios.add(audioBible);
                        }
                        //we delete our current bible audios before performing
                        //any bulk insert statements
                        audioDBHelper.delete("bookName = \"" + selectedBiblePath + "\"");
                        audioDBHelper.bulkInsert(audios);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Here we set our searched pre-search data for our searches
     */
    private void setSearchData(){
        // Reads the eight range lists from the search JSON; a failure stops the assignments,
        // leaving later arrays as before, and is silently ignored.
        try{
            //we set our pre-search array data here and we use it in our searches

            String jsonText=CommonUtils.readFile(new File(CommonUtils.getRORBibleSearchDataJSONFilePath(selectedBiblePath)));
            JSONObject searchCategoriesObj=new JSONObject(jsonText);
            booksOfTheBibleArray=convertJSONArrayToStringArray(searchCategoriesObj.getJSONArray("booksOfTheBible"));
            oldTestamentArray=convertJSONArrayToStringArray(searchCategoriesObj.getJSONArray("oldTestament"));
            newTestamentArray=convertJSONArrayToStringArray(searchCategoriesObj.getJSONArray("newTestament"));
            theLawArray=convertJSONArrayToStringArray(searchCategoriesObj.getJSONArray("theLaw"));
            theProphetArray=convertJSONArrayToStringArray(searchCategoriesObj.getJSONArray("theProphet"));
            wisdomArray=convertJSONArrayToStringArray(searchCategoriesObj.getJSONArray("wisdom"));
            gospelArray=convertJSONArrayToStringArray(searchCategoriesObj.getJSONArray("gospel"));
            epistlesArray=convertJSONArrayToStringArray(searchCategoriesObj.getJSONArray("epistles"));

        }catch (Exception e){

        }

    }

    // returns null for a null or empty array
    private String[]convertJSONArrayToStringArray(JSONArray jsonarray){
        // Returns null for a null or empty array; otherwise Gson reads the array text into a
        // collection copied into a fresh array.
        if(jsonarray==null || jsonarray.length()==0)return null;
        String[] stringArray = new String[jsonarray.length()];
        String jsonArrString = jsonarray.toString();

        Type listType = new TypeToken<Collection<String>>() {}.getType();
        Collection<String> list = new Gson().fromJson(jsonArrString, listType);
        list.toArray(stringArray);
        return stringArray;
    }

    /**
     * Here we get our array of chapter data for our chapter arrays using the json data.
     * This data is filled in only once on startup // when selected bible is set
     */
    private void setBooksAndChaptersData(){
        // Expects "bibleData" with "Testaments", "arrayBooks" ordered Old then New, "dictChapters"
        // and "dictVerse"; the arrays are set only at the end, so a failure keeps the previous
        // Bible's arrays.
        try{
            isBooksAndChapterUpdated=true;

            String jsonText=CommonUtils.readFile(new File(CommonUtils.getRORBibleDataJSONFilePath(selectedBiblePath)));
            JSONObject bibleDataObj=new JSONObject(jsonText);
            bibleDataObj=bibleDataObj.getJSONObject("bibleData");
            JSONArray testamentArray=bibleDataObj.getJSONArray("Testaments");
            JSONArray booksArray=bibleDataObj.getJSONArray("arrayBooks");
            //here we now set our chapters array data
            dictChaptersObj=bibleDataObj.getJSONObject("dictChapters");
            dictVerseObj=bibleDataObj.getJSONObject("dictVerse");

            String firstTestamentName=testamentArray.getJSONObject(0).getString("Testament Name");
            // The testament whose name is "Old Testament" supplies the Old book count; a missing
            // or bad count becomes 0.
            boolean isFirstOld=firstTestamentName.equalsIgnoreCase("Old Testament");

            //we check for which is the old or the new testament here.
            int oldBookCount = 0;
            try {
                if (isFirstOld) {
                    oldBookCount = Integer.parseInt(testamentArray.getJSONObject(0).getString("BooksCount"));
                } else {
                    oldBookCount = Integer.parseInt(testamentArray.getJSONObject(1).getString("BooksCount"));
                }
            }catch (Exception e){}

            int newBookCount=0;
            try {
                if (isFirstOld) {
                    newBookCount = Integer.parseInt(testamentArray.getJSONObject(1).getString("BooksCount"));
                } else {
                    newBookCount = Integer.parseInt(testamentArray.getJSONObject(0).getString("BooksCount"));
                }
            }catch (Exception e){}

            String bookName="";
            //here we set our old testament short name array and full names array
            String arrOldTestamentShortNames[]=new String[oldBookCount];
            String arrNewTestamentShortNames[]=new String[newBookCount];
            String arrOldTestamentFullNames[]=new String[oldBookCount];
            String arrNewTestamentFullNames[]=new String[newBookCount];
            int arrOldTestamentChapters[]=new int[oldBookCount];
            int arrNewTestamentChapters[]=new int[newBookCount];

            for(int z=0;z<oldBookCount;z++){
                bookName=booksArray.getString(z);
                arrOldTestamentFullNames[z]=bookName;
                // "Philemon" becomes "Phlemon" so its short name differs from "Philippians".
                if(bookName.equalsIgnoreCase("Philemon")){
                    bookName="Phlemon";
                }
                //fetch from the chapter dictionary here
                arrOldTestamentChapters[z]=Integer.parseInt(dictChaptersObj.getString(bookName));

                // Short names are the first three letters, or four when the third is a space, e.g.
                // "1 Kings" gives "1 Ki".
                arrOldTestamentShortNames[z]=bookName.length()>3?bookName.substring(0,3):bookName;
                if(arrOldTestamentShortNames[z].contains(" ")){
                    if(bookName.length()>3){
                        bookName=bookName.substring(0,4);
                    }
                    arrOldTestamentShortNames[z]=bookName;
                }
            }
            int arrayIndex=0;

            for(int z=oldBookCount;z<booksArray.length();z++){
                bookName=booksArray.getString(z);
                arrNewTestamentFullNames[arrayIndex]=bookName;
                // New Testament chapter counts use the original name, before any short-name
                // change.
                arrNewTestamentChapters[arrayIndex]=Integer.parseInt(dictChaptersObj.getString(bookName));

                if(bookName.equalsIgnoreCase("Philemon")){
                    bookName="Phlemon";
                }
                arrNewTestamentShortNames[arrayIndex]=bookName.length()>3?bookName.substring(0,3):bookName;
                if(arrNewTestamentShortNames[arrayIndex].contains(" ")){
                    if(bookName.length()>3){
                        bookName=bookName.substring(0,4);
                    }
                    arrNewTestamentShortNames[arrayIndex]=bookName;
                }
                arrayIndex++;
            }

            setOldTestamentShortNames(arrOldTestamentShortNames);
            setNewTestamentShortNames(arrNewTestamentShortNames);
            setOldTestamentFullNames(arrOldTestamentFullNames);
            setNewTestamentFullNames(arrNewTestamentFullNames);
            setOldTestamentsChapters(arrOldTestamentChapters);
            setNewTestamentsChapters(arrNewTestamentChapters);


        }catch (Exception e){

        }
    }

    private class DictionaryTask extends AsyncTask<String, String, String>{
        @Override
        protected String doInBackground(String... strings) {
            String type=strings[0];//here we know if its an Hebrew or greek dictionary
            String filePath=strings[1];  //this tells us the directory where our path is located
            File dictionaryLocatorFile=new File(filePath);
            StrongTextParser parser = new StrongTextParser();
            if(type.equalsIgnoreCase("Greek")){
                greekStrongNumbersList=parser.loadStrongTextList(dictionaryLocatorFile);
            }else{
                herbrewStrongNumbersList=parser.loadStrongTextList(dictionaryLocatorFile);
            }
            return null;
        }
    }

    public int getVerseCountOfMainBible(String bookName, String chapterSelected) {

        String verseCount = "0";
        try {
            verseCount = dictVerseObj.getString(bookName + " " + chapterSelected);
        } catch (Exception e) {
            return 0;
        }

        int verseCountOfMainBible = 0;
        if (dictVerseObj != null) {
            verseCountOfMainBible = Integer.parseInt(verseCount);
        }
        return verseCountOfMainBible;
    }

    public int[] getOldTestamentsChapters()
    {
        return oldTestamentChapters;
    }
    private void setOldTestamentsChapters(int[] oldTestamentChapters)
    {
        this.oldTestamentChapters = oldTestamentChapters;
    }

    public int[] getNewTestamentsChapters()
    {
        return newTestamentChapters;
    }
    private void setNewTestamentsChapters(int[] newTestamentChapters)
    {
        this.newTestamentChapters = newTestamentChapters;
    }

    public String[] getOldTestamentsShortNamesArray()
    {
        return oldTestamentShortNames;
    }
    private void setOldTestamentShortNames(String[] oldTestamentShortNames)
    {
        this.oldTestamentShortNames = oldTestamentShortNames;
    }

    public String[] getNewTestamentsShortNamesArray()
    {
        return newTestamentShortNames;
    }
    private void setNewTestamentShortNames(String[] newTestamentShortNames)
    {
        this.newTestamentShortNames = newTestamentShortNames;
    }

    public String[] getOldTestamentsFullNamesArray()
    {
        return oldTestamentFullNames;
    }
    private void setOldTestamentFullNames(String[] oldTestamentFullNames)
    {
        this.oldTestamentFullNames = oldTestamentFullNames;
    }

    public String[] getNewTestamentsFullNamesArray()
    {
        return newTestamentFullNames;
    }
    private void setNewTestamentFullNames(String[] newTestamentFullNames)
    {
        this.newTestamentFullNames = newTestamentFullNames;
    }

    /**
     * Routes replies from popups. Some are acted on at once; others set pending split-view flags
     * and close the drawer, so drawerClosed does the work.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reply from a notes scripture link needs nothing more here.
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("FROM_NOTES_SCRIPTURE")) {
            return;
        }
        else if (resultCode == Activity.RESULT_OK && requestCode == STRONG_TEXT_ACTIVITY_REQUEST_CODE && data != null) {

            String bid_ = data.getExtras().getString("bid");
            String cid_ = data.getExtras().getString("cid");
            String id_ = data.getExtras().getString("id");

            if (topBar.getVisibility() == View.VISIBLE || topBar.getVisibility() == View.GONE) {
                topBar.setVisibility(View.VISIBLE);
            }

            showChapter(bid_, cid_, id_, true);
        }
        // The tour started by the free-Bible broadcast ends by opening the free Bible at its first
        // book, 1:1.
        if (requestCode == 2341) {
            showKingsJamesVersion(getFirstBookOfMainBible(), "1", "1", false);
            return;
        }
        // A reference popup asking to show its verse in the main window gives explicit ids or a
        // reference like "1 John 2:3", which becomes book "1 John", chapter "2", verse "3".
        if (requestCode == 7454 && resultCode == Activity.RESULT_OK && data != null && data.hasExtra("SHOW_POPUP_MAINWINDOW")) {
            if(data.getStringExtra("fromPopUpView") != null) {
                showChapter(data.getStringExtra("BUNDLE_BOOK_ID"), data.getStringExtra("BUNDLE_CHAPTER_ID"), data.getStringExtra("BUNDLE_VERSE_ID"), false);
            } else {
                String refId = data.getStringExtra("POPUP_REF_ID");
                String bid = getBookId(refId).trim();
                refId = refId.split(":")[0];
                String[] refIds = refId.split(" ");
                int lastIndex = refIds.length - 1;

                String cid = refIds[lastIndex].trim();
                cid = cid.split(":")[0].trim();
                String actualCid = cid;

                refId = data.getStringExtra("POPUP_REF_ID");
                refIds = refId.split(":");
                String vid = refIds[1].trim();

                showChapter(bid, actualCid, vid, true);
            }
        }
        else if (requestCode == 7454 && highlightsCount != new HighlightDBHelper(this).read().size()) {
            if ((resultCode == Activity.RESULT_OK && requestCode == 745) || requestCode == 7454) {
                if (data != null && data.getExtras() != null && !data.getExtras().isEmpty()) {
                    if (data.hasExtra("START_NOTES_ACTIVITY")) {
                        Bundle resultExtras = data.getExtras();
                        Intent startNoteActivity = new Intent(StudyPlannerBibleReader.this, NotesActivity.class);
                        startNoteActivity.putExtras(resultExtras);
                        startActivityForResult(startNoteActivity, requestCode);
                        return;
                    } else if (data.hasExtra("START_POPUP_ACTIVITY")) {
                        Bundle resultExtras = data.getExtras();
                        Intent startPopupActivity = new Intent(StudyPlannerBibleReader.this, PopupActivity.class);
                        startPopupActivity.putExtras(resultExtras);
                        startActivityForResult(startPopupActivity, requestCode);
                        return;
                    } else if (data.hasExtra("show_note_view")) {
                        showNotesInSplitView = true;
                    } else {
                        popupUri = data.getExtras().getString("BUNDLE_REFERENCE_URI");
                        popupBid = data.getExtras().getString("BUNDLE_BOOK_ID");
                        popupRefId = data.getExtras().getString("BUNDLE_REF_ID");
                        popupProductId = data.getExtras().getString("BUNDLE_BIBLE_PRODUCT_ID");
                        try {
                            popupReferenceTitle = data.getExtras().getString("POPUP_TITLE_WITH_REFERENCE");
                        } catch (Exception e) {}
                        showReferencesInSplitView = true;
                    }
                } else {
                    if (requestCode == 745) {
                        showNotesInSplitView = true;
                    } else if (requestCode == 7454) {
                        try
                        {
                            popupUri = data.getExtras().getString("BUNDLE_REFERENCE_URI");
                            popupBid = data.getExtras().getString("BUNDLE_BOOK_ID");
                            popupRefId = data.getExtras().getString("BUNDLE_REF_ID");
                            popupProductId = data.getExtras().getString("BUNDLE_BIBLE_PRODUCT_ID");
                            try {
                                popupReferenceTitle = data.getExtras().getString("POPUP_TITLE_WITH_REFERENCE");
                            } catch (Exception e) {}
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        showReferencesInSplitView = true;
                    }
                }
            }
            refreshScreen = true;
            mNavigationDrawerFragment.closeDrawer();
        }

        else if (requestCode == 741 && !TextUtils.isEmpty(UserPreferences.getInstance(this).getEmail()))
        {
            refreshScreen = true;
            mNavigationDrawerFragment.closeDrawer();

            if (isFromNote == true)
            {
                isFromNote = false;
                callNotesIntent();
            }
        }

        else if ((resultCode == Activity.RESULT_OK && requestCode == 745) || requestCode == 7454) {
            if (data != null && data.getExtras() != null && !data.getExtras().isEmpty()) {
                if (data.hasExtra("START_NOTES_ACTIVITY")) {
                    callNotesIntent();
                } else if (data.hasExtra("START_POPUP_ACTIVITY")) {
                    Bundle resultExtras = data.getExtras();
                    Intent startPopupActivity = new Intent(StudyPlannerBibleReader.this, PopupActivity.class);
                    startPopupActivity.putExtras(resultExtras);
                    startActivityForResult(startPopupActivity, requestCode);
                } else if (data.hasExtra("show_note_view")) {
                    showNotesInSplitView = true;
                    showNotesOrReferencesInSplitView();
                } else {

                    try {
                        if (data.getStringExtra("fromPopUpView") != null) {
                            popupUri = data.getExtras().getString("BUNDLE_REFERENCE_URI");
                            String POPUP_TITLE_WITH_REF = data.getExtras().getString("POPUP_TITLE_WITH_REFERENCE");
                            String refId = data.getExtras().getString("BUNDLE_REF_ID");
                            String productId = data.getExtras().getString("BUNDLE_BIBLE_PRODUCT_ID");

                            String bookId = data.getExtras().getString("BUNDLE_BOOK_ID");
                            String chapterId = data.getExtras().getString("BUNDLE_CHAPTER_ID");
                            String verseId = data.getExtras().getString("BUNDLE_VERSE_ID");

                            try {
                                popupReferenceTitle = data.getExtras().getString("POPUP_TITLE_WITH_REFERENCE");
                            } catch (Exception e) {}

                            showReferencesInSplitView = true;
                            showJsonReferencesInSplitView(POPUP_TITLE_WITH_REF, refId, productId, bookId, chapterId, verseId);
                        } else {
                            popupUri = data.getExtras().getString("BUNDLE_REFERENCE_URI");
                            popupBid = data.getExtras().getString("BUNDLE_BOOK_ID");
                            popupRefId = data.getExtras().getString("BUNDLE_REF_ID");
                            popupProductId = data.getExtras().getString("BUNDLE_BIBLE_PRODUCT_ID");

                            try {
                                popupReferenceTitle = data.getExtras().getString("POPUP_TITLE_WITH_REFERENCE");
                            } catch (Exception e) {}

                            showReferencesInSplitView = true;
                            showNotesOrReferencesInSplitView();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (requestCode == 745) {
                    showNotesInSplitView = true;
                    showNotesOrReferencesInSplitView();
                } else if (requestCode == 7454) {
                    try
                    {
                        popupUri = data.getExtras().getString("BUNDLE_REFERENCE_URI");
                        popupBid = data.getExtras().getString("BUNDLE_BOOK_ID");
                        popupRefId = data.getExtras().getString("BUNDLE_REF_ID");
                        popupProductId = data.getExtras().getString("BUNDLE_BIBLE_PRODUCT_ID");
                        try {
                            popupReferenceTitle = data.getExtras().getString("POPUP_TITLE_WITH_REFERENCE");
                        } catch (Exception e) {}

                        showReferencesInSplitView = true;
                        showNotesOrReferencesInSplitView();
                    }
                    catch (Exception e)
                    {
                    }
                }
            }
        } else if (requestCode == 745 && resultCode == 100) {
            showChapter(bidSelected, cidSelected, idSelected, true);
        }
    }

    public void refreshScreen(String message)
    {
        // Refreshes only when not already refreshing.
        if (isLoading == false)
        {
            viewPagerId = viewPagerId + 1;

            try
            {
                final BibleReaderFragment bibleReaderFragment = (BibleReaderFragment)getCurrentFragment();
                bibleReaderFragment.addToHistory = false;
                bibleReaderFragment.leftText = "";

                isLoading = true;

                bibleReaderFragment.nextVerseData = null;
                bibleReaderFragment.showBook = true;
                bibleReaderFragment.showChapter = true;
                bibleReaderFragment.isStudentBible = getSelectedBibleID().equalsIgnoreCase("15");

                FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                // Detaching and reattaching the reader rebuilds its view, so changed settings
                // apply.
                trans.detach(bibleReaderFragment);
                trans.commitAllowingStateLoss();

                myProgressDialog = new ProgressDialog(this, R.style.CustomDialog);
                myProgressDialog.setMessage(message);
                myProgressDialog.show();

                // Two delayed tasks, at 500 ms and 900 ms, both reattach the reader and dismiss
                // the dialog; a non-reader current fragment throws and is caught.
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        bibleReaderFragment.isLoading = false;
                        isLoading = false;
                        myProgressDialog.dismiss();

                        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                        trans.attach(bibleReaderFragment);
                        trans.commitAllowingStateLoss();
                    }
                }, 900);

                new Handler()
                {
                    @Override
                    public void handleMessage(Message msg)
                    {
                        super.handleMessage(msg);

                        bibleReaderFragment.isLoading = false;
                        isLoading = false;
                        myProgressDialog.dismiss();

                        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                        trans.attach(bibleReaderFragment);
                        trans.commitAllowingStateLoss();
                    }
                }.sendEmptyMessageDelayed(0, 500);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    private void showProductUpdateAlert()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Cannot be cancelled. OK reloads the current Bible only when a reader is showing;
        // otherwise isProductUpdate stays true and drawerClosed reloads later.
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.app_name));
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage(getString(R.string.mes_product_update_completed));
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                dialogInterface.dismiss();

                try
                {
                    if (getCurrentFragment() != null && getCurrentFragment().isSameFragment(BibleReaderFragment.class))
                    {
                        isProductUpdate = false;
                        if (getSelectedBibleFilePath().equalsIgnoreCase(CommonUtils.getRORFreeBibleDirPath(StudyPlannerBibleReader.this)))
                        {
                            showKingsJamesVersion(null, null, null, false);
                        }
                        else
                        {
                            showPaidBible(getSelectedBibleFilePath(), getSelectedBibleName(), getSelectedBibleID(), null, null, null, false);
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    public ArrayList<BibleSubMenuPOJO> setSubMenu(String path)
    {
        try
        {
            // Reads the "BibleSubmenuItems" array; a JSON error returns an empty list.
            String bibleSubMenu = CommonUtils.readFile(new File(CommonUtils.getRORBibleSubMenu(path)));
            JSONObject jsonObject = new JSONObject(bibleSubMenu);

            String jsonData = jsonObject.getJSONArray("BibleSubmenuItems").toString();

            Type collectionType = new TypeToken<Collection<BibleSubMenuPOJO>>()
            {
            }.getType();
            Collection<BibleSubMenuPOJO> listItems = new Gson().fromJson(jsonData, collectionType);

            return new ArrayList<>(listItems);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public void setFontFromBibleLayout(TextView textView, String bibleDirPath, String fontName)
    {
        try
        {
            // Loads "<fontsPath>/<fontName>.ttf"; a missing file leaves the view's typeface
            // unchanged.
            String fontsPath = CommonUtils.getRORBibleLayoutFontsPath(bibleDirPath);

            String fileName = fontName + ".ttf";
            Typeface typeFace = Typeface.createFromFile(new File(fontsPath, fileName));
            textView.setTypeface(typeFace);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public String getHeaderImagePath(String bibleDirPath)
    {
        try
        {
            // Returns the header image path only if the file exists, otherwise null.
            String headerImagePath = CommonUtils.getRORBibleGeneralImagesPath(bibleDirPath) + "/header.png";
            if (new File(headerImagePath).exists())
            {
                return headerImagePath;
            }
            else
            {
                return null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    public String getBookImagePath(String bibleDirPath)
    {
        try
        {
            // Same existence check for "book_image.png".
            String headerImagePath = CommonUtils.getRORBibleGeneralImagesPath(bibleDirPath) + "/book_image.png";
            if (new File(headerImagePath).exists())
            {
                return headerImagePath;
            }
            else
            {
                return null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    public String getChapterImagePath(String bibleDirPath)
    {
        try
        {
            // Same existence check for "hdrchpt.png".
            String headerImagePath = CommonUtils.getRORBibleGeneralImagesPath(bibleDirPath) + "/hdrchpt.png";
            if (new File(headerImagePath).exists())
            {
                return headerImagePath;
            }
            else
            {
                return null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    public String getInspaAudioPlayPath(String bibleDirPath)
    {
        try
        {
            // Same existence check for "ic_audio.png".
            String headerImagePath = CommonUtils.getRORBibleGeneralImagesPath(bibleDirPath) + "/ic_audio.png";
            if (new File(headerImagePath).exists())
            {
                return headerImagePath;
            }
            else
            {
                return null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    public String getInspaAudioReadPath(String bibleDirPath)
    {
        try
        {
            // Same existence check for "ic_read.png".
            String headerImagePath = CommonUtils.getRORBibleGeneralImagesPath(bibleDirPath) + "/ic_read.png";
            if (new File(headerImagePath).exists())
            {
                return headerImagePath;
            }
            else
            {
                return null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    public int getChaptersCountOfMainBible(String bookSelected)
    {
        int chaptersOfMainBible = 0;
        int indexOfBook = 0;

        try
        {
            // Searches the Old Testament, then the New; an unknown book indexes -1, which throws
            // and returns 0.
            String[] oldTestamentFullNames = getOldTestamentsFullNamesArray();
            indexOfBook = new ArrayList(Arrays.asList(oldTestamentFullNames)).indexOf(String.valueOf(bookSelected));
            if (indexOfBook < 0)
            {
                String[] newTestamentFullNames = getNewTestamentsFullNamesArray();
                indexOfBook = new ArrayList(Arrays.asList(newTestamentFullNames)).indexOf(String.valueOf(bookSelected));

                chaptersOfMainBible = getNewTestamentsChapters()[indexOfBook];
            }
            else
            {
                chaptersOfMainBible = getOldTestamentsChapters()[indexOfBook];
            }
        }
        catch (Exception e) {
        }

        return chaptersOfMainBible;
    }

    public String getNextBookOfMainBible(String bookSelected)
    {
        // The last Old Testament book leads to the first New Testament book; the last book or an
        // unknown one gives "", which isLastVerse relies on.
        String nextBookOfMainBible = "";

        try
        {
            int indexOfBook = 0;
            String[] oldTestamentFullNames = getOldTestamentsFullNamesArray();
            ArrayList<String> listOfOldTestamentBooks = new ArrayList(Arrays.asList(oldTestamentFullNames));

            indexOfBook = listOfOldTestamentBooks.indexOf(String.valueOf(bookSelected));
            if (indexOfBook < 0)
            {
                String[] newTestamentFullNames = getNewTestamentsFullNamesArray();
                ArrayList<String> listOfNewTestamentBooks = new ArrayList(Arrays.asList(newTestamentFullNames));
                indexOfBook = listOfNewTestamentBooks.indexOf(String.valueOf(bookSelected));

                if (indexOfBook >= 0 && (indexOfBook + 1) < listOfNewTestamentBooks.size())
                {
                    nextBookOfMainBible = newTestamentFullNames[indexOfBook + 1];
                }
                else
                {
                    // Else no need to do anything
                }
            }
            else
            {
                if (indexOfBook >= 0 && (indexOfBook + 1) < listOfOldTestamentBooks.size())
                {
                    nextBookOfMainBible = oldTestamentFullNames[indexOfBook + 1];
                }
                else
                {
                    nextBookOfMainBible = getNewTestamentsFullNamesArray()[0];
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return nextBookOfMainBible;
    }

    public String getFirstBookOfMainBible()
    {
        // Empty when no Old Testament names are loaded.
        String firstBook = "";
        try
        {
            firstBook = getOldTestamentsFullNamesArray()[0];
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return firstBook;
    }
    public String getPreviousBookOfMainBible(String bookSelected)
    {
        // The first New Testament book leads back to the last Old Testament book; the first book
        // or an unknown one gives "".
        String previousBookOfMainBible = "";

        try
        {
            int indexOfBook = 0;
            String[] oldTestamentFullNames = getOldTestamentsFullNamesArray();
            indexOfBook = new ArrayList(Arrays.asList(oldTestamentFullNames)).indexOf(String.valueOf(bookSelected));

            if (indexOfBook < 0)
            {
                String[] newTestamentFullNames = getNewTestamentsFullNamesArray();
                indexOfBook = new ArrayList(Arrays.asList(newTestamentFullNames)).indexOf(String.valueOf(bookSelected));

                if (indexOfBook == 0)
                {
                    previousBookOfMainBible = oldTestamentFullNames[oldTestamentFullNames.length - 1];
                }
                else if (indexOfBook > 0)
                {
                    previousBookOfMainBible = newTestamentFullNames[indexOfBook - 1];
                }
                else
                {
                    // Else no need to do anything
                }
            }
            else
            {
                if (indexOfBook > 0)
                {
                    previousBookOfMainBible = oldTestamentFullNames[indexOfBook - 1];
                }
                else
                {
                    // Else no need to do anything
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return previousBookOfMainBible;
    }

	public ArrayList<String> getPreviousVerseDetailsMainBible(
			String selectedFiledateBookName, String selectedFileDateChapter,
			String selectedFileDateVerse) {
		ArrayList<String> array = new ArrayList<String>();
		String bookName = selectedFiledateBookName;
		String chapter = selectedFileDateChapter;
		String verse;

		// The verse count is only used when the verse is null, so the result is then the
		// second-to-last verse.
		int versesCount = getVerseCountOfMainBible(selectedFiledateBookName,
				selectedFileDateChapter);

		if (selectedFileDateVerse != null) {
			versesCount = Integer.parseInt(selectedFileDateVerse);
		}
		// Steps back one verse, e.g. John 3:5 gives 3:4; from verse 1 it goes to the last verse of
		// the previous chapter, or of the previous book's last chapter.
		if ((versesCount - 1) > 0) { // getting verse details
			verse = String.valueOf(versesCount - 1);
		} else { // getting chapter details
			int chapterCount = Integer.parseInt(selectedFileDateChapter);
			if ((chapterCount - 1) > 0) {
				chapterCount = chapterCount - 1;
				chapter = String.valueOf(chapterCount);
				verse = String.valueOf(getVerseCountOfMainBible(
						selectedFiledateBookName, chapter));
			} else { // getting previous book details
				bookName = getPreviousBookOfMainBible(selectedFiledateBookName);
				chapter = String.valueOf(getChaptersCountOfMainBible(bookName));
				verse = String.valueOf(getVerseCountOfMainBible(bookName,
						chapter));
			}
		}
		array.add(bookName);
		// incase if selectedvalue is 0
		chapter = chapter.equalsIgnoreCase("0") ? "1" : chapter;
		array.add(chapter);
		// A "0" chapter or verse becomes "1", e.g. from the Bible's first verse the empty previous
		// book gives 0, 0, returned as "1".
		verse = verse.equalsIgnoreCase("0") ? "1" : verse;
		array.add(verse);
		return array;
	}

	public ArrayList<String> getPreviousRootVerseDetailsMainBible(
			String selectedFiledateBookName, String selectedFileDateChapter,
			String selectedFileDateVerse, int verseNumberCount) {

		ArrayList<String> array = new ArrayList<String>();
		String bookName = selectedFiledateBookName;
		String chapter = selectedFileDateChapter;
		String verse = selectedFileDateVerse;
		int versesCount;

		if (TextUtils.isEmpty(selectedFileDateVerse)) {
			versesCount = getVerseCountOfMainBible(selectedFiledateBookName,
					selectedFileDateChapter);
		} else {
			versesCount = Integer.parseInt(selectedFileDateVerse);
		}

		// Steps back verseNumberCount verses, e.g. verse 10 minus 3 gives 7. From verse 2 minus 5
		// with 30 verses in the previous chapter, 3 remain, giving verse 27 there.
		if (versesCount > verseNumberCount) {
			verse = String.valueOf(versesCount - verseNumberCount);
		} else {

			while (versesCount < verseNumberCount) {
				int versesCountOfChapater;

				// getting chapter details
				int chapterCount = Integer.parseInt(chapter);
				if ((chapterCount - 1) > 0) {
					chapterCount = chapterCount - 1;
					chapter = String.valueOf(chapterCount);
					versesCountOfChapater = getVerseCountOfMainBible(
							bookName, chapter);
				} else { // getting previous book details
					bookName = getPreviousBookOfMainBible(bookName);
					chapter = String
							.valueOf(getChaptersCountOfMainBible(bookName));
					versesCountOfChapater = getVerseCountOfMainBible(bookName,
							chapter);
				}
				// A count of 0 means the start of the Bible was passed, so it returns the first
				// verse of the first book.
				if (versesCountOfChapater == 0) {
					// nothing before this point, fall back to the first verse of the bible
					bookName = getFirstBookOfMainBible();
					versesCount = verseNumberCount;
					chapter = "1";
					verse = "1";
					continue;
				}
				int remainingVerses = verseNumberCount - versesCount;
				if (remainingVerses > versesCountOfChapater) {
					versesCount = versesCount + versesCountOfChapater;
				} else { // getting verse count
					versesCountOfChapater = versesCountOfChapater
							- remainingVerses;
					versesCount = verseNumberCount;
				}
				verse = String.valueOf(versesCountOfChapater);
			}
		}

		array.add(bookName);
		// incase if selectedvalue is 0
		chapter = chapter.equalsIgnoreCase("0") ? "1" : chapter;
		array.add(chapter);
		verse = verse.equalsIgnoreCase("0") ? "1" : verse;
		array.add(verse);

		return array;
	}

	public void showBiblePlainHTMLView(String refId, BookEntity bookEntity) {

		// Builds "<html dir>/<bookId>Bookxmltrans.htm#<refId>", e.g. "John 3:16" gives
		// ".../JohnBookxmltrans.htm#John 3:16".
		String bookId = getBookId(refId);

		String deepLink = "mp://app_action?sel=dTW:&vD=" + bookId
				+ "Bookxmltrans.htm#";

		String parentBilePath = CommonUtils.getBibleBookFilePath(this,
				bookEntity.ProductId);
		String biblePath = CommonUtils
				.getRORBibleHTMLFilesPath(parentBilePath);

		String refernceURI = biblePath + "/" + bookId + "Bookxmltrans.htm#"
				+ refId;

		Bundle bandle = new Bundle();
		bandle.putString("BUNDLE_REFERENCE_URI", refernceURI);
		bandle.putString("BUNDLE_BOOK_ID", bookId);
		bandle.putString("BUNDLE_REF_ID", refId);
		bandle.putString("POPUP_TITLE_WITH_REFERENCE", refId);
		bandle.putBoolean("SHOW_STATIC_BIBLE", true);

		Intent presentIntent = new Intent(this, PopupActivity.class);

		bandle.putString("BUNDLE_BIBLE_PRODUCT_ID",
				bookEntity.ProductId);
		presentIntent.putExtras(bandle);
		HighlightDBHelper highlightDBHelper = new HighlightDBHelper(this);
		// The highlight count is taken before the popup opens, so request 7454 can notice new
		// highlights.
		highlightsCount = highlightDBHelper.read().size();
		

		showReferencePopupView(presentIntent, 7454);
	}

	public void showStrongBibleTextPopup(String strongNumber,
			String libraryReference, BookEntity bookEntity,
			HerbrewSettingsPOJO hebrewSetttings,
			GreekSettingsPOJO greekSetttings, String dictionaryFilePath) {

		String bookId = getBookId(libraryReference);

		String deepLink = "mp://app_action?sel=dTW:&vD=" + bookId
				+ "Bookxmltrans.htm#";

		boolean isResourceBook = bookEntity.isResource();

		// Resource books read their text from the free Bible folder; others from their own product
		// folder.
		String parentBilePath = isResourceBook ? CommonUtils
				.getRORFreeBibleDirPath(this) : CommonUtils
				.getBibleBookFilePath(this, bookEntity.ProductId);
		String biblePath = CommonUtils
				.getRORBibleHTMLFilesPath(parentBilePath);

		String refernceURI = biblePath + "/" + bookId + "Bookxmltrans.htm#"
				+ libraryReference;

		Intent presentIntent = new Intent(this,
				StrongBibleTextPopupActivity.class);

		Bundle strongBibleTextDetailsBandle = new Bundle();
		strongBibleTextDetailsBandle.putBoolean("IS_RESOURCE", isResourceBook);
		strongBibleTextDetailsBandle
				.putString("BUNDLE_REFERENCE_URI", refernceURI);
		strongBibleTextDetailsBandle.putString("BUNDLE_BOOK_ID",
				bookId);
		strongBibleTextDetailsBandle.putString("BUNDLE_REF_ID",
				libraryReference);
		strongBibleTextDetailsBandle.putString(
				"POPUP_TITLE_WITH_REFERENCE", libraryReference);

		strongBibleTextDetailsBandle.putString(
				"BUNDLE_BIBLE_PRODUCT_ID", bookEntity.ProductId);
		strongBibleTextDetailsBandle.putString(
				"BUNDLE_STRONG_TEXT", strongNumber);
		strongBibleTextDetailsBandle.putSerializable(
				"BUNDLE_HERBREW_SETTINGS", hebrewSetttings);
		strongBibleTextDetailsBandle.putSerializable(
				"BUNDLE_GREEK_SETTINGS", greekSetttings);
		strongBibleTextDetailsBandle
				.putString(
						"BUNDLE_SELECTED_DICTIONARY_FILE_PATH",
						dictionaryFilePath);

		presentIntent.putExtras(strongBibleTextDetailsBandle);
		// Started without a result, so onActivityResult does not see this popup.
		startActivity(presentIntent);
	}
	
	public boolean isBookMarked() {
		try {
			BookmarkDBHelper bookmarkDBHelper = new BookmarkDBHelper(this);

			// Uses the same title as addToBookMark, with escaped values; any error returns false.
			String title = txt_chapter_verse.getText().toString();
			String[] titleArray = title.split("[\u2013]"); // splitting title
															// and ref
			String refrence = (titleArray.length > 1) ? titleArray[1].trim()
					: titleArray[0].trim();
			String bookId = getSelectedBibleID();
			String selection = "BookMarkTitle="
					+ DatabaseUtils.sqlEscapeString(refrence) + " AND iBookId = "
					+ DatabaseUtils.sqlEscapeString(String.valueOf(bookId));

			List<BookmarkEntity> bookmarksList = bookmarkDBHelper
					.read(null, selection, null,
							null);
			if ((bookmarksList != null) && (!bookmarksList.isEmpty())) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	
	
	public boolean isLastVerse(String selectedFiledateBookName,
			String selectedFileDateChapter, String selectedFileDateVerse) {
		boolean isLastVerse = false;
		try {
			// if it is last book of the bible
			String nextBook = getNextBookOfMainBible(selectedFiledateBookName);
			// True only in the last book, at its last chapter and verse, compared as strings.
			if (TextUtils.isEmpty(nextBook)) {
				// checking chapter is last chapter of the bible
				int bookChapterCount = getChaptersCountOfMainBible(selectedFiledateBookName);
				if (selectedFileDateChapter
						.equalsIgnoreCase(String.valueOf(bookChapterCount))) {
					// checking verse is last verse of the chapter
					int versesCount = getVerseCountOfMainBible(
							selectedFiledateBookName,
							selectedFileDateChapter);
					if (selectedFileDateVerse.equalsIgnoreCase(String
							.valueOf(versesCount))) {
						isLastVerse = true;
					}
				}
			}
			return isLastVerse;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean isFirstVerse(String selectedFiledateBookName,
			String selectedFileDateChapter, String selectedFileDateVerse) {
		boolean isFirstVerse = false;
		try {
			// if it is first book of the bible
			String lastBook = getFirstBookOfMainBible();
			// True only for the first book, chapter "1", verse "1".
			if ((!TextUtils.isEmpty(lastBook))
					&& (lastBook.equalsIgnoreCase(selectedFiledateBookName))) {
				// checking chapter is first chapter of the bible
				if (selectedFileDateChapter.equalsIgnoreCase("1")) {
					// checking verse is first verse of the bible
					if (selectedFileDateVerse.equalsIgnoreCase("1")) {
						isFirstVerse = true;
					}
				}
			}
			return isFirstVerse;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public void requestPermission(String[] permissions, OnPermissionGrantListener listener) {
		// Keeps one listener; a later request replaces it before the first answers.
		permissionGrantListener = listener;
		ActivityCompat.requestPermissions(StudyPlannerBibleReader.this, permissions, 1);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 1) {
			// The result is decided by the first permission only.
			boolean allPermissionsGranted = grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED;
			if (permissionGrantListener != null)
				permissionGrantListener.onPermissionGranted(allPermissionsGranted);
			permissionGrantListener = null;
			return;
		}
	}
	


	public boolean hasDeepLink(Intent intent) {
		boolean deepLink = false;
		try {
			if ((intent != null) && (intent.getData() != null)) {
				Uri link = intent.getData();
				// A link is an app deep link when it starts with the schema string resource; other
				// data URIs are treated as notifications.
				if (link.toString().startsWith(getResources().getString(R.string.deep_link_schema))) {
					deepLink = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return deepLink;
	}
	
	
	public void launchProductDetail(String id) {
		// Opens the store detail for the SKU.
		Bundle bundle = new Bundle();
		bundle.putString(
				StoreProductDetailActivity.KEY_PRODUCT_SKU, 
				id);
		Intent presentIntent = new Intent(StudyPlannerBibleReader.this, StoreProductDetailActivity.class);
		presentIntent.putExtras(bundle);
		startActivity(presentIntent);
	}
	
	private void setUtilityViews() {
		// Six buttons act on the verses selected in the reader; each needs a signed-in user, and
		// all but highlight close the popup afterwards.
		utilityPopup = findViewById(R.id.utilityPopupHeaderLayout);
		Typeface typeface = Typeface.createFromAsset(StudyPlannerBibleReader.this.getAssets(),
				"fonts/Raleway/Raleway-Bold_0.ttf");
		((TextView) utilityPopup.findViewById(R.id.txt_dismiss))
				.setTypeface(typeface);
		utilityPopup.findViewById(R.id.txt_dismiss)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						hideUtilityPopup();
					}
				});
		utilityPopup.findViewById(R.id.img_aircommand_copy)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Copy only for registered user
						if (TextUtils.isEmpty(UserPreferences
								.getInstance(StudyPlannerBibleReader.this)
								.getEmail())) {
							CommonUtils.showUtilitiesAlert(
									StudyPlannerBibleReader.this,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											hideUtilityPopup();
											dialog.dismiss();
											navigateToSignUpLayout();
										}
									});
							return;
						} else {
							copyVerses();
							hideUtilityPopup();
						}
					}
				});
		utilityPopup.findViewById(R.id.img_aircommand_note)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Share notes only for registered user
						if (TextUtils.isEmpty(UserPreferences
								.getInstance(StudyPlannerBibleReader.this)
								.getEmail())) {
							CommonUtils.showUtilitiesAlert(
									StudyPlannerBibleReader.this,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											hideUtilityPopup();
											dialog.dismiss();
											navigateToSignUpLayout();
										}
									});
							return;
						} else {
							shareNotes();
							hideUtilityPopup();
						}
					}
				});
		utilityPopup.findViewById(R.id.img_aircommand_bookmark)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Book mark only for registered user
						if (TextUtils.isEmpty(UserPreferences
								.getInstance(StudyPlannerBibleReader.this)
								.getEmail())) {
							CommonUtils.showUtilitiesAlert(
									StudyPlannerBibleReader.this,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											hideUtilityPopup();
											dialog.dismiss();
											navigateToSignUpLayout();
										}
									});
							return;
						} else {
							bookMarkMultipleVerses();
							hideUtilityPopup();
						}
					}
				});
		utilityPopup.findViewById(R.id.img_aircommand_highlight)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Highlight only for registered user
						if (TextUtils.isEmpty(UserPreferences
								.getInstance(StudyPlannerBibleReader.this)
								.getEmail())) {
							CommonUtils.showUtilitiesAlert(
									StudyPlannerBibleReader.this,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											hideUtilityPopup();
											dialog.dismiss();
											navigateToSignUpLayout();
										}
									});
							return;
						} else {
							highlightMultipleVerses();
							// The popup is left open here
						}
					}
				});
		utilityPopup.findViewById(R.id.img_aircommand_share)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Share only for registered user
						if (TextUtils.isEmpty(UserPreferences
								.getInstance(StudyPlannerBibleReader.this)
								.getEmail())) {
							CommonUtils.showUtilitiesAlert(
									StudyPlannerBibleReader.this,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											hideUtilityPopup();
											dialog.dismiss();
											navigateToSignUpLayout();
										}
									});
							return;
						} else {
							shareVerses();
							hideUtilityPopup();
						}
					}
				});
		(utilityPopup
				.findViewById(R.id.img_aircommand_relatedpost))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Go only for registered user
						if (TextUtils.isEmpty(UserPreferences
								.getInstance(StudyPlannerBibleReader.this)
								.getEmail())) {
							CommonUtils.showUtilitiesAlert(
									StudyPlannerBibleReader.this,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											hideUtilityPopup();
											dialog.dismiss();
											navigateToSignUpLayout();
										}
									});
							return;
						} else {
							moveToSelectedVerse();
							hideUtilityPopup();
						}
					}
				});
		biblePageHeaderLayout = findViewById(R.id.biblePageHeaderLayout);
	}

	/**
	 * Public method to copy verse details
	 */
	public void copyVerses() {
		((BibleReaderFragment) getCurrentFragment()).copyVerses();
	}

	/**
	 * Public method to share notes
	 */

	public void shareNotes() {
		((BibleReaderFragment) getCurrentFragment()).shareNotes();
	}

	/**
	 * Public method to bookmark verse details
	 */

	public void bookMarkMultipleVerses() {
		((BibleReaderFragment) getCurrentFragment()).bookMarkMultipleVerses();
	}

	/**
	 * Public method to highlight verse details
	 */
	public void highlightMultipleVerses() {
		((BibleReaderFragment) getCurrentFragment()).highlightMultipleVerses();
	}

	/**
	 * Public method to share verse details
	 */

	public void shareVerses() {
		((BibleReaderFragment) getCurrentFragment()).shareVerses();
	}

	/**
	 * Public method to move to selectedverse details
	 */
	public void moveToSelectedVerse() {
		((BibleReaderFragment) getCurrentFragment()).moveToSelectedVerse();

	}

	public void showUtilityPopup() {
		// Hides the page header and the reader's chapter image while the popup shows.
		utilityPopup.setVisibility(View.VISIBLE);
		biblePageHeaderLayout.setVisibility(View.GONE);
		
		((BibleReaderFragment) getCurrentFragment()).hideChapterImage();
	}

	public void hideUtilityPopup() {
		// Restores the header and clears the reader's selection ticks.
		utilityPopup.setVisibility(View.GONE);
		biblePageHeaderLayout.setVisibility(View.VISIBLE);
		((BibleReaderFragment) getCurrentFragment()).hideTickMarks();
	
	}
	
	public void closeCurrentFragment() {
	}
	
	/**
	 * Starts a one-time cloud sync for a signed-in user whose first cloud sync is not done yet.
	 */
	public void performCloudSync() {
		UserPreferences userPref = UserPreferences.getInstance(this);
		// Nothing is queued without a user id or once the first sync is done.
		if (TextUtils.isEmpty(userPref.getUserId()) || userPref.firstTimeCloudSyncDone()) {
			return;
		} else {
			WorkManager.getInstance().enqueue(OneTimeWorkRequest.from(CloudSyncWorker.class));
		}
	}
	
	public void handleAudioBibleClick() {
	}
	
	private class SearchTask extends AsyncTask<String, String, String> {

		boolean shouldSave;

		/**
		 * shouldSave is false for reruns from history, so they are not saved again.
		 */
		public SearchTask(boolean shouldSave) {
			this.shouldSave = shouldSave;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(final String... params) {
			// Runs the search off the main thread and returns the page HTML.
			String searchData = searchText(params[0], params[1], this.shouldSave);
			return searchData;
		}

		@Override
		protected void onPostExecute(final String result) {
			super.onPostExecute(result);
			// onPostExecute already runs on the main thread, so this posts the update to run right
			// away.
			StudyPlannerBibleReader.this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					try {
						txt_searchCount.setText(String.valueOf(count));
						searchResultView.loadData(result, "text/html", "UTF-8");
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
