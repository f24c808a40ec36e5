package com.quarovan.rorbibleipadadhoc.notifications;
import android.app.ProgressDialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.JsonObject;
import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.TakeATourImageScreenActivity;
import com.quarovan.rorbibleipadadhoc.adapter.HIstoryAdapter;
import com.quarovan.rorbibleipadadhoc.analytics.AnalyticsManager;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.HistoryEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.HistoryDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.ktx.NotificationsDBHelper;
import com.quarovan.rorbibleipadadhoc.model.BibleLayoutPOJO;
import com.quarovan.rorbibleipadadhoc.model.BookItem;
import com.quarovan.rorbibleipadadhoc.model.DeepLinkPOJO;
import com.quarovan.rorbibleipadadhoc.notifications.models.Post;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.service.VideoNotificationApi;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.quarovan.rorbibleipadadhoc.util.MixPanelUtils;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import org.json.JSONObject;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import com.daasuu.bl.BubbleLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quarovan.rorbibleipadadhoc.DictionaryReaderFragment;
import com.quarovan.rorbibleipadadhoc.StrongTextPopupActivity;
import com.quarovan.rorbibleipadadhoc.database.entities.DownloadStatusEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.DownloadStatusDBHelper;
import com.quarovan.rorbibleipadadhoc.model.BibleSubMenuPOJO;
import com.quarovan.rorbibleipadadhoc.model.SignInPOJO;
import com.quarovan.rorbibleipadadhoc.service.UDIDService;
import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;
import java.util.Random;
import retrofit.Callback;
import retrofit.converter.GsonConverter;
import android.support.v4.app.FragmentTransaction;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import com.quarovan.rorbibleipadadhoc.StrongConcordanceReaderFragment;
import com.quarovan.rorbibleipadadhoc.database.helpers.InspArticlesDBHelper;
import com.squareup.picasso.Picasso;
import java.io.File;
import android.widget.AdapterView;
import com.quarovan.rorbibleipadadhoc.database.entities.AnnotationsEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.AnnotationsDBHelper;
import com.quarovan.rorbibleipadadhoc.model.AnnotationDataPOJO;
import com.quarovan.rorbibleipadadhoc.model.AnnotationSyncDataPOJO;
import com.quarovan.rorbibleipadadhoc.model.SyncAvailabilityPOJO;
import com.quarovan.rorbibleipadadhoc.service.AnnotationSyncAvailabilityService;
import com.quarovan.rorbibleipadadhoc.service.GetAnnotationDataService;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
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
import com.quarovan.rorbibleipadadhoc.model.bible.BibleBundle;
import com.quarovan.rorbibleipadadhoc.service.ktx.JsonReferenceOpeningService;
import com.quarovan.rorbibleipadadhoc.service.ktx.ReferenceOpeningManager;
import com.quarovan.rorbibleipadadhoc.util.DialogUtils;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.regex.Matcher;
import org.json.JSONArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.LinearLayout;
import com.quarovan.rorbibleipadadhoc.BookmarkPopupActivity;
import com.quarovan.rorbibleipadadhoc.HelpScreenActivity;
import com.quarovan.rorbibleipadadhoc.PulpitFragment;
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
import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import com.google.gson.reflect.TypeToken;
import com.quarovan.rorbibleipadadhoc.NotesActivity;
import com.quarovan.rorbibleipadadhoc.PopupActivity;
import com.quarovan.rorbibleipadadhoc.database.helpers.HighlightDBHelper;
import java.lang.reflect.Type;
import java.util.Collection;
import org.json.JSONException;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import com.quarovan.rorbibleipadadhoc.StoreProductDetailActivity;
import com.quarovan.rorbibleipadadhoc.StrongBibleTextPopupActivity;
import com.quarovan.rorbibleipadadhoc.model.GreekSettingsPOJO;
import com.quarovan.rorbibleipadadhoc.model.HerbrewSettingsPOJO;

/**
 * Activity hosting the notification screens together with the Bible reader.
 */
public class NotificationHome extends FragmentActivity implements NavigationDrawerFragment
        .NavigationDrawerCallbacks, View.OnClickListener, CompoundButton.OnCheckedChangeListener, NotificationCallbacks {

    /**
     * Request code for the help screen; navigateToSignUpLayout and onActivityResult use the same
     * value 741, written there as a literal.
     */
    public static final int HELP_SCREEN = 741;
    /**
     * Extra key that showBiblePlainHTMLView sets to true when it opens a plain HTML Bible
     * reference in PopupActivity.
     */
    public static final String SHOW_STATIC_BIBLE = "SHOW_STATIC_BIBLE";
    /**
     * Static mirror of the selected Bible ID, written in step with selectedBibleID by
     * setSelectedBibleID so it can be read without a reference to this activity.
     */
    public static String SELECTED_ID;
    /**
     * Density bucket name such as "xhdpi", recomputed by setDensity in onCreate and on every
     * configuration change delivered to this activity.
     */
    public static String DENSITY;
    /**
     * Static mirror of the split-view Bible ID, written by setSelectedSplitViewBibleID.
     */
    public static String SELECTED_SPLIT_VIEW_ID;
    /**
     * Request code for StrongTextPopupActivity; a RESULT_OK answer carrying bid, cid and id makes
     * onActivityResult move the reader to that verse.
     */
    public static int STRONG_TEXT_ACTIVITY_REQUEST_CODE = 119;
    /**
     * Set true in onStop and false in onStart; because it is static, it reflects whichever
     * instance stopped or started last.
     */
    public static boolean isAppInBackground = false;

    /**
     * Request code of the take-a-tour screen started from freeBibleDownloadedReceiver;
     * onActivityResult checks the same value 2341 and opens the free Bible at its first book,
     * chapter 1, verse 1.
     */
    private static final int LOAD_FREE_BIBLE = 2341;
    public static final int TIMEOUT = 2500;
    /**
     * Value 1 is what requestPermission passes and what onRequestPermissionsResult checks, both as
     * a literal.
     */
    private final static int PERMISSION_CODE = 1;

    /**
     * Book, chapter and verse the audio player starts from; filled from the first history row in
     * showAudioBible, from a verse-grid tap, or from getLastVisitedPage.
     */
    public String audioBid;
    public String audioCid;
    public String audioVerseId;
    /**
     * Book row of the audio Bible in use; initialzeGridData sets it when the selected Bible's
     * ProductType is "Audio", and loadBibleWithAudio and loadAudioBibleOnLaunch overwrite it.
     */
    public BookEntity audioBookLoaded;
    public boolean doNotsaveAudioToDb;
    /**
     * True while the selected Bible is an audio product; initialzeGridData and getLastVisitedPage
     * set it from ProductType, showPaidBible clears it, and a verse-grid tap consumes it by
     * loading audio and then clearing it.
     */
    public boolean isAudioBible;
    /**
     * Simple class name of the last view opened by showChapter, showPage or showPdfFragment;
     * onBackPressed uses it to decide what to reopen when leaving a dictionary or concordance
     * view, and finishes the activity when it is empty.
     */
    public String lastLoadedFragment;
    public View chapter_popup_Layout;
    /**
     * Arguments of the last showPage call, kept so onBackPressed can reopen the same chapter view.
     */
    public String chapterBookId;
    public String chapterBookPath;
    public String chapterBookTitle;
    /**
     * Arguments of the last showPdfFragment call, kept for the same back navigation as the chapter
     * fields above.
     */
    public String pdfBookTitle;
    public View topBar;
    public String pdfBookPath;
    /**
     * Folder of the Bible being read; every loader in initializeBibleData builds its file paths
     * from it. While it is empty, onStart, onNavigationDrawerItemSelected and drawerClosed load
     * the free Bible instead.
     */
    public String selectedBiblePath;
    public TextView txtBack;
    /**
     * Pending reload request set by onActivityResult; drawerClosed reads it, clears it and calls
     * refreshScreen.
     */
    public boolean refreshScreen = false;
    public FrameLayout pulpitLayout;
    /**
     * Set when the sign-in prompt was opened from showNotes, so returning from the help screen
     * with an email stored reopens the notes screen once and clears it.
     */
    public boolean isFromNote = false;
    /**
     * Once getLastVisitedPage has marked a Bible as audio this stays true, and later calls of that
     * method stop changing the audio fields.
     */
    public boolean hasAuiodBibleLoaded = false;
    /**
     * Bible path whose audio rows were written most recently; saveAudioBibleDataToDB skips its
     * work when asked for the same path again, and downloadAudio updates it after an audio
     * download.
     */
    public String theLastSavedAudioBible = "";
    /**
     * Strong's number lists filled on a background thread by DictionaryTask from the current
     * Bible's Hebrew and Greek dictionary XML files.
     */
    public ArrayList<String> herbrewStrongNumbersList = new ArrayList<>();
    public ArrayList<String> greekStrongNumbersList = new ArrayList<>();
    /**
     * Highlight row count taken just before showBiblePlainHTMLView opens a reference popup;
     * onActivityResult compares it with the current count when request 7454 returns.
     */
    public int highlightsCount = 0;

    /**
     * Pager and tab strip built once by showFragment; the adapter holds the five tab fragments and
     * their titles.
     */
    ViewPager notificationViewPager;
    TabLayout tabs;
    ViewPagerAdapter adapter;

    private View utilityPopup, popupBackLayout;
    public View searchViewLayout;
    private EditText et_searchRequest;
    private ImageView chapter_top_arrow;
    private GridLayout chaptersgrid, versesgrid;
    private GridLayout oldTestamentLayout;
    private GridLayout newTestamentLayout;
    private View predictiveSearchOptionsSelectionLayout;

    /**
     * Last touch position in window coordinates, stored by dispatchTouchEvent before each event is
     * delivered to the views.
     */
    public int touchX, touchY;
    /**
     * Full name of the book chosen in the books grid, shown again in the header when
     * popupBackLayout steps back from verses to chapters.
     */
    private String chapterName;
    /**
     * Chapter counts per book, index-aligned with the short and full name arrays of the same
     * testament.
     */
    private int[] oldTestamentChapters;
    private int[] newTestamentChapters;

    /**
     * Book file names from the search JSON, used when the search covers the whole Bible, which the
     * "Active Search Range : " label selects.
     */
    private String[] booksOfTheBibleArray;
    private String[] oldTestamentFullNames;
    private String[] oldTestamentShortNames;
    private String[] newTestamentFullNames;
    private String[] newTestamentShortNames;

    private ListView historyListView;
    private HIstoryAdapter hIstoryAdapter;
    private WebView searchResultView;
    /**
     * Book file names for each predictive search range, read by setSearchData; each is null when
     * its JSON array is empty.
     */
    private String[] newTestamentArray;
    private String[] oldTestamentArray;
    private String[] theLawArray;
    private String[] theProphetArray;
    private String[] wisdomArray;
    private String[] gospelArray;
    private String[] epistlesArray;

    /**
     * Radio buttons for the seven predictive ranges and the two search modes; setSelection keeps
     * at most one range and one mode checked while it runs.
     */
    private RadioButton ch_oldTestament;
    private RadioButton ch_newTestament;
    private RadioButton ch_law;
    private RadioButton ch_prophet;
    private RadioButton ch_wisdom;
    private RadioButton ch_gospel;
    private RadioButton ch_epistles;
    private RadioButton ch_anyWordSearch;
    private RadioButton ch_exactMatchSearch;


    /**
     * Reference opened by onNavigationDrawerItemSelected and by the deep-link path in onStart; an
     * empty book ID is replaced with the first book of the main Bible.
     */
    public String DEFAULT_BOOK_ID = "";
    public String DEFAULT_CHAPTER_ID = "1";
    public String DEFAULT_VERSE_ID = "1";
    /**
     * Query of the latest performSearch call; a tapped search result stores it in the title of its
     * history row.
     */
    private String searchQuery = "";
    /**
     * When true, a tapped search result is shown through the current reader fragment's own
     * showChapter instead of this activity's; handleSearchClick and dismissSearchLayout reset it
     * to false.
     */
    public boolean isSearchfromSplitView = false;

    public String DEFAULT_BOTTOM_BOOK_ID = "";
    public String DEFAULT_BOTTOM_CHAPTER_ID = "1";
    public String DEFAULT_BOTTOM_VERSE_ID = "1";

    /**
     * Set by openNotificationsFragment together with the view model's clear-menu flag.
     */
    boolean closeMenu = false;
    /**
     * Icon per tab in pager order; setupTabIcons assigns index i to tab i, so the array needs an
     * entry for each of the five tabs showFragment adds.
     */
    private int[] tabIcons = {
            R.drawable.ic_notification_centre_off,
            R.drawable.ic_customize_tract_off,
            R.drawable.ic_i_evangelize_off,
            R.drawable.ic_myspot_off,
            R.drawable.ic_solution_centre_off
    };
    /**
     * Set by productUpdateReceiver; the next drawerClosed reloads the current Bible and clears it,
     * as does the OK button of the update alert.
     */
    private boolean isProductUpdate = false;
    /**
     * Handles an update broadcast: for the "cloud_sync" action it shows the extra text in a
     * snackbar, and for any action it marks a product update and shows the update alert.
     */
    private BroadcastReceiver productUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Log.e("cloud_sync", intent.getStringExtra("Cloud sync complete"));
            // The snackbar appears only for the "cloud_sync" action; the update alert below
            // follows for every action this receiver gets.
            if (intent.getAction().equalsIgnoreCase("cloud_sync")) {
                String message = intent.getStringExtra("Cloud sync complete");

                Log.e("cloud_sync", message);
                CommonUtils.setSnackBar(findViewById(R.id.rootView), message);

            }
            // A failure while marking the update or building the alert is printed and otherwise
            // ignored.
            try {
                isProductUpdate = true;
                showProductUpdateAlert();
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    };
    /**
     * Shows the take-a-tour images after the free Bible download while the tour flag is unset: it
     * reads the free Bible's submenu, takes the first "Legend" item that lists tour images and
     * starts TakeATourImageScreenActivity for result LOAD_FREE_BIBLE.
     */
    private BroadcastReceiver freeBibleDownloadedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (!UserPreferences.getInstance(NotificationHome.this).isTakeATourShown()) {
                    String rorFreeBiblePath = CommonUtils.getRORFreeBibleDirPath(NotificationHome.this);
                    List<BookItem> bookItemList = getSubMenuList(rorFreeBiblePath);

                    for (BookItem item : bookItemList) {
                        if (item.getItemKey() != null && item.getItemKey().equalsIgnoreCase("Legend")) {
                            if (item.tourImages != null && item.tourImages.length > 0) {
                                String[] imageUrlJSON = new String[item.tourImages.length];

                                // Each image resolves under the item's book path; for example book
                                // path /b and image t1.png give /b/images/tour_xxxhdpi/t1.png.
                                for (int i = 0; i < item.tourImages.length; i++) {
                                    imageUrlJSON[i] = item.getBookPath() + "/images/tour_xxxhdpi/" + item.tourImages[i];
                                }

                                Intent intent1 = new Intent(NotificationHome.this, TakeATourImageScreenActivity.class);
                                intent1.putExtra("BUNDLE_TOUR_IMAGE_URLS", imageUrlJSON);
                                startActivityForResult(intent1, LOAD_FREE_BIBLE);
                                // The flag is saved only when a Legend item with images was found,
                                // so without one the check repeats on the next broadcast.
                                UserPreferences.getInstance(NotificationHome.this).setTakeATourShown(true);
                                break;
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Guards refreshScreen so a second call is ignored until a delayed reattach clears it.
     */
    boolean isLoading = false;

    /**
     * Image index passed to the help screen, cycling 1 to 5 and back to 1 after each launch.
     */
    public int imageNumber = 1;

    /**
     * Matches a whole number or decimal with an optional minus sign, such as "1" or "2.5";
     * openBible uses it to detect a leading number in a book name like "1 John".
     */
    private Pattern pattern = Pattern.compile("-?\\d+(\\.\\d+)?");

    private ProgressDialog myProgressDialog;

    /**
     * Layout settings of the current Bible parsed by setBibleLayoutData; setSelectedBibleID and
     * showChapter save it into the verse settings, so it must be parsed before either runs for a
     * new Bible.
     */
    public BibleLayoutPOJO bibleLayoutPOJO;
    /**
     * Snapshot of per-Bible display settings taken by getBibleSettings; isBibleSettingsChanged
     * compares these with the stored values, and the null and -1 defaults make it skip the font,
     * size and colour checks until a Bible ID has been read.
     */
    private String bibleFont = null;
    private boolean nightMode = false;
    private int bibleFontSize = -1;
    private int bibleWOCColor = -1;
    private boolean isStrongNumberDisplayed = true;
    private boolean isReferenceNumberDisplayed = true;
    private boolean isTwoColumnView = true;
    /**
     * Cleared whenever a Bible is loaded so the next drawerClosed skips its settings comparison
     * once; drawerClosed sets it back to true.
     */
    private boolean updateSettings = true;
    public View search_popup_Layout;
    private String selectedBibleName = "";
    private String selectedBibleID = "";
    private String selectedSplitViewBibleID = "";
    /**
     * Counter bumped by showChapter, showDictionary and refreshScreen each time the reader content
     * is rebuilt.
     */
    public int viewPagerId = 585;
    public View searchOptionsLayout;
    private AnalyticsManager analyticsmanager;
    private View searchOptionsSelectionLayout;
    private TextView txt_exactMatchSearch;
    private TextView txt_searchTitle;
    private TextView txt_searchType;
    private TextView txt_searchingText;
    private TextView txt_searchCount;
    private TextView txt_searchBackText;
    /**
     * Reference read by onBackPressed and by a notes result with code 100 to reopen the reader at
     * that verse.
     */
    String idSelected;
    String cidSelected;
    String bidSelected;
    /**
     * Reference popup details saved by onActivityResult and handed to the reader's split view by
     * showNotesOrReferencesInSplitView.
     */
    private String popupRefId;
    private String popupUri;
    private String popupProductId;
    private String popupBid;
    private String popupReferenceTitle;
    private TextView txt_chapter_header;
    private TextView txt_verse_header;
    public TextView txt_chapter_verse;
    private View booksgridLayout, chaptersgridLayout, versesgridLayout;
    public View history_popup_Layout;
    /**
     * From the bibleData JSON: dictChaptersObj maps a book name to its chapter count, and
     * dictVerseObj maps "book chapter", for example "John 3", to its verse count; both counts are
     * stored as strings.
     */
    private JSONObject dictChaptersObj;
    private JSONObject dictVerseObj;
    public View img_bookmark;
    private View biblePageHeaderLayout;
    public ImageView img_home_drawer;
    private RelativeLayout notificationHeader;
    private WebViewClient myWebViewClient = new WebViewClient() {


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Search result links carry the reference after "vD=" as "<book> <chapter>:<verse>"
            if (url.startsWith("mp://")) {
                // Example: ...vD=1%20John%202:3 becomes "1 John 2:3"; getBookId keeps the text
                // before the last space, "1 John", the last word before the colon gives chapter
                // "2", and the text after the colon gives verse "3".
                String param = url.replaceAll("%20", " ");
                String urlvD = param.split("vD=")[1];
                String BOOK_ID = NotificationHome.getBookId(urlvD).trim();
                String CHAPTER_ID = urlvD.split(":")[0].split(" ")[urlvD.split(":")[0].split(" ").length - 1].trim();
                String VERSE_ID = urlvD.split(":")[1].trim();

                HistoryDBHelper dbHelper = new HistoryDBHelper(NotificationHome.this);
                HistoryEntity entity = new HistoryEntity();
                // Rows with iIsFromSearch "1" are left out of the reading history list, and
                // because SupportingLink is set here the search history list leaves this row out
                // too.
                entity.iIsFromSearch = "1";
                entity.HistoryTitle = searchQuery + "#" + BOOK_ID + " " + CHAPTER_ID + ":" + VERSE_ID;
                entity.HistoryDate = CommonUtils.getCurrentDate();
                entity.SupportingLink = BOOK_ID + "#" + CHAPTER_ID + "#" + VERSE_ID;
                entity.iBookId = getSelectedBibleID();
                entity.vXmlBookName = getSelectedBibleName();
                dbHelper.insert(entity);
                hideGrid();
                // A search started from the split view sends the result to the current reader
                // fragment's showChapter; otherwise this activity's showChapter runs.
                if (isSearchfromSplitView) {
                    if (getCurrentFragment() != null && getCurrentFragment().isSameFragment(BibleReaderFragment.class)) {
                        ((BibleReaderFragment) getCurrentFragment()).showChapter(BOOK_ID, CHAPTER_ID, VERSE_ID, true);
                    }
                } else {
                    showChapter(BOOK_ID, CHAPTER_ID, VERSE_ID, true);
                }
                return true;
            } else {
                return false;
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);
        }
    };
    boolean isHighquality = false;
    BibleReaderFragment readerFragment;
    private int count = 0;
    boolean showPulpit = false;
    private final String BIBLE_REFRESH_TEXT = "Reloading Bible ...";
    private boolean isBooksAndChapterUpdated = false;
    private boolean showNotesInSplitView = false;
    private boolean showReferencesInSplitView = false;
    private DeepLinkPOJO deepLinkPOJO;
    private Intent deepLinkingIntent;
    private GoogleApiClient googleApiClient;
    private OnPermissionGrantListener permissionGrantListener;
    private NotificationViewModel notificationViewModel;
    private NotificationsDBHelper dbHelper;
    private String postId;
    private RestAdapter restAdapter;

    /**
     * Keeps the latest intent so the Bible loaders test it with hasDeepLink instead of the launch
     * intent, then acts on it at once.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        deepLinkingIntent = intent;
        handleDeepLink(intent);
    }

    /**
     * Handles a link whose "code" query parameter has the form
     * w/<product>/<book>.<chapter>.<verse>, for example w/rorb2/Genesis.1.1. A downloaded Bible
     * that is already selected just jumps to the verse; another downloaded Bible is opened first;
     * a missing or undownloaded product opens its store page. A non-link intent with an "update"
     * extra opens UpdateAppActivity. Malformed codes throw inside the try and are printed.
     */
    private void handleDeepLink(Intent intent) {

        try {
            if (hasDeepLink(intent)) {
                String code = intent.getData().getQueryParameter("code");
                String[] codeParams = code.split("/");

                // Only the "w" form is handled; any other first segment falls through with no
                // action.
                if (codeParams[0].trim().equalsIgnoreCase("w")) {
                    String ProductId = codeParams[1].trim();
                    String bookChapterVerse = codeParams[2].trim();
                    String bookId = bookChapterVerse.split("[.]")[0].trim();
                    String chapter = bookChapterVerse.split("[.]")[1].trim();
                    String verse = bookChapterVerse.split("[.]")[2].trim();

                    // Quotes are doubled so the link value cannot break out of the quoted literal
                    String selectionClause = "ProductSKU = \"" + ProductId.replace("\"", "\"\"") + "\"";
                    BookDBHelper helper = new BookDBHelper(this);
                    List<BookEntity> list = helper.read(null, selectionClause, null, null);
                    if (!list.isEmpty()) {
                        if (CommonUtils.isBibleDownloaded(this, list.get(0))) {
                            BookEntity bookEntity = list.get(0);
                            // SKU "rorb2" is loaded through showKingsJamesVersion; every other SKU
                            // goes through showPaidBible with the folder named after its PDFUrl
                            // file.
                            if (bookEntity.ProductSKU.equalsIgnoreCase("rorb2")) {
                                if (getSelectedBibleID().equalsIgnoreCase(bookEntity.ProductId)) {
                                    showChapter(bookId, chapter, verse, true);
                                } else {
                                    showKingsJamesVersion(bookId, chapter, verse, false);
                                }
                            } else {
                                if (getSelectedBibleID().equalsIgnoreCase(bookEntity.ProductId)) {
                                    showChapter(bookId, chapter, verse, true);
                                } else {
                                    showPaidBible(CommonUtils.getRORBibleFilesDir(this).getAbsolutePath() + "/" + CommonUtils.getFilenameFromURL(bookEntity.PDFUrl), CommonUtils.getFilenameFromURL(bookEntity.PDFUrl), bookEntity.ProductId, bookId, chapter, verse, false);
                                }
                            }
                        } else {
                            launchProductDetail(ProductId);
                        }
                    } else {
                        launchProductDetail(ProductId);
                    }

                    return;
                }
            } else {
                intent.getData();
                if (intent.hasExtra("update")) {
                    Intent intent1 = new Intent(this, UpdateAppActivity.class);
                    startActivity(intent1);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only when the launch intent carries "postId". It fetches the post, then its likes,
     * shares, views, calls to salvation and comment count, each success storing one value in the
     * view model and starting the next request. The callbacks are declared in reverse order
     * because each must already exist when the previous one refers to it. A failure only logs, so
     * the chain stops there.
     */
    private void getPosts() {
        if (getIntent().hasExtra("postId")) {

            postId = getIntent().getStringExtra("postId");
            VideoNotificationApi videoNotificationApiService = restAdapter.create(VideoNotificationApi.class);

            retrofit.Callback<JsonObject> commentCallback = new retrofit.Callback<JsonObject>() {
                @Override
                public void success(JsonObject jsonObject, Response response) {

                    // toString of the Gson element gives its JSON text, so a bare number such as
                    // 12 parses through Integer.valueOf.
                    String commentCount = jsonObject.get("comments").toString();
                    notificationViewModel.setNoOfComments(Integer.valueOf(commentCount));
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.d("sizetts1Views", error.getLocalizedMessage());
                }
            };
            retrofit.Callback<JsonObject> CallToSalvationCallback = new retrofit.Callback<JsonObject>() {
                @Override
                public void success(JsonObject jsonObject, Response response) {
                    String callToSalvation = jsonObject.get("call2salvation").toString();
                    notificationViewModel.setNoOfCallToSalvtion(Integer.valueOf(callToSalvation));
                    videoNotificationApiService.getCommentCount(postId, UserPreferences.getInstance(NotificationHome.this).getUserId(), commentCallback);
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.d("sizetts1Views", error.getLocalizedMessage());
                }
            };
            retrofit.Callback<JsonObject> ViewCallback = new retrofit.Callback<JsonObject>() {
                @Override
                public void success(JsonObject jsonObject, Response response) {
                    String views = jsonObject.get("views").toString();
                    notificationViewModel.setNoOfViews(Integer.valueOf(views));
                    videoNotificationApiService.getcallToSalvation(postId, CallToSalvationCallback);
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.d("sizetts1Views", error.getLocalizedMessage());
                }
            };
            retrofit.Callback<JsonObject> sharesCallback = new retrofit.Callback<JsonObject>() {
                @Override
                public void success(JsonObject jsonObject, Response response) {
                    String shares = jsonObject.get("shares").toString();
                    notificationViewModel.setNoOfShares(Integer.valueOf(shares));
                    videoNotificationApiService.getViews(postId, UserPreferences.getInstance(NotificationHome.this).getUserId(), ViewCallback);
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.d("sizetts1Views", error.getLocalizedMessage());
                }
            };
            retrofit.Callback<JsonObject> likesCallback = new retrofit.Callback<JsonObject>() {
                @Override
                public void success(JsonObject jsonObject, Response response) {
                    String likesNo = jsonObject.get("likes").toString();
                    notificationViewModel.setLikes(Integer.valueOf(likesNo));
                    videoNotificationApiService.getShares(postId, UserPreferences.getInstance(NotificationHome.this).getUserId(), sharesCallback);
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.d("sizetts1Views", error.getLocalizedMessage());
                }
            };

            retrofit.Callback<ArrayList<Post>> postsCallback = new retrofit.Callback<ArrayList<Post>>() {
                @Override
                public void success(ArrayList<Post> posts, Response response) {
                    // Only the first post is used; an empty list makes get(0) throw inside the
                    // callback, and the likes request is then never sent.
                    Post currentPost = posts.get(0);
                    notificationViewModel.setCurrentPost(currentPost);
                    videoNotificationApiService.getLikes(postId, UserPreferences.getInstance(NotificationHome.this).getUserId(), likesCallback);
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.d("sizetts1Views", error.getLocalizedMessage());
                }
            };

            videoNotificationApiService.getHashedPost(postId, postsCallback);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved state is passed to the framework as null, so fragments are not restored by it;
        // savedInstanceState is still read below for the pulpit flag.
        super.onCreate(null);
        setContentView(R.layout.activity_notification_home);
        analyticsmanager = new AnalyticsManager(new AnalyticsManager.FirebaseAnalyticsEngine(new WeakReference<>(getBaseContext())));
        notificationViewPager = (ViewPager) findViewById(R.id.notification_view_pager);
        tabs = (TabLayout) findViewById(R.id.tabs);
        notificationHeader = (RelativeLayout) findViewById(R.id.notification_header);
        ImageView backIcon = (ImageView) findViewById(R.id.notification_back_btn);
        backIcon.setOnClickListener(view -> {
            finish();
        });
        dbHelper = new NotificationsDBHelper(this);
        // Scoped to this activity, so fragments asking this activity for the same view model share
        // the counters getPosts fills.
        notificationViewModel = ViewModelProviders.of(this).get(NotificationViewModel.class);
        // restAdapter must be set before getPosts, which builds its service from it.
        restAdapter = CommonUtils.getRestAdapter();
        getPosts();
        adapter = new ViewPagerAdapter(getSupportFragmentManager());

        readerFragment = new BibleReaderFragment();
        Bundle bundle = new Bundle();
        // The first tab's reader starts at Genesis 1:1. The student-Bible flag is computed before
        // setSelectedBibleID runs, while the ID is still the empty default, so it is false.
        bundle.putString("BUNDLE_BOOK_ID", "Genesis");
        bundle.putString("BUNDLE_CHAPTER_ID", "1");
        bundle.putString("BUNDLE_VERSE_ID", "1");
        bundle.putBoolean("BUNDLE_IS_STUDENT_BIBLE", getSelectedBibleID().equalsIgnoreCase("15"));
        readerFragment.setArguments(bundle);
        readerFragment.addToHistory = false;
        // Setting the ID also saves verse settings with bibleLayoutPOJO, which has not been parsed
        // at this point of onCreate.
        setSelectedBibleID("2");
        // Builds the pager with the reader as tab 0; this is the call that adds fragments, because
        // later showFragment calls find the adapter non-empty.
        showFragment(readerFragment);

        // Sensor rotation when the rotation preference is on; otherwise the screen is locked to
        // the sensor variant of its current orientation.
        enableOrientation(UserPreferences.getInstance(this).isRotationMode());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        CommonUtils.changeStatusBarColor(this);

        setDensity();
        getBibleSettings();
        MixPanelUtils.trackApplicationInstallations(this);

        initListeners();

        MixPanelUtils.initPushNotifications(this);
        // The "showPulpit" key is written by onSaveInstanceState only while the pulpit is open, so
        // its presence reopens the side panel after recreation.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("showPulpit")) {
                showPulpit = true;
                showPulpitFragment();
            }
        }
    }

    /**
     * Shows the header, selects the first tab and tells the view model to clear its menu;
     * onRestart is called directly here rather than by the framework.
     */
    @Override
    public void openNotificationsFragment() {
        notificationBarCallBack(true);
        onRestart();
        notificationViewPager.setCurrentItem(0);
        closeMenu = true;
        notificationViewModel.setClearMenu(true);
    }

    /**
     * Opens the post's scripture in the reader: "John 3:16-18" gives book John, chapter 3, verse
     * 16, and "1 John 2:3" gives book "1 John", chapter 2, verse 3, because a numeric first word
     * is joined with the next one. A range keeps only its first verse; a reference without a colon
     * throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public void openBible(Post post) {
        readerFragment.showSlideMenu();
        String scripture = post.scripture.trim();
        String bookName = scripture.split(" ")[0].trim();
        String chapterNumber;
        String mverseNumber;
        String verseNumber;

        if (pattern.matcher(bookName).matches()) {
            bookName = scripture.split(" ")[0] + " " + scripture.split(" ")[1];
            chapterNumber = scripture.split(" ")[2].trim().split(":")[0].trim();
            mverseNumber = scripture.split(" ")[2].trim().split(":")[1];
        } else {
            chapterNumber = scripture.split(" ")[1].trim().split(":")[0].trim();
            mverseNumber = scripture.split(" ")[1].trim().split(":")[1];
        }
        if (mverseNumber.contains("-")) {
            verseNumber = mverseNumber.split("-")[0];
        } else {
            verseNumber = mverseNumber;
        }
        readerFragment.showChapter(bookName, chapterNumber, verseNumber, true);
        readerFragment.loadedReadMoreBook = true;
    }

    /**
     * Callback for requestPermission; it receives whether the first requested permission was
     * granted.
     */
    public interface OnPermissionGrantListener {
        public void onPermissionGranted(boolean permitted);
    }

    /**
     * Shows the notification header for true and removes it from the layout for false.
     */
    @Override
    public void notificationBarCallBack(boolean value) {
        if (value) {
            notificationHeader.setVisibility(View.VISIBLE);
        } else {
            notificationHeader.setVisibility(View.GONE);
        }
    }

    /**
     * Pager adapter over a plain list of fragments; titles are stored beside them for the tab
     * tooltips, while getPageTitle returns an empty string so the tabs show icons only.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        public ArrayList<Fragment> mFragmentList = new ArrayList<>();
        public ArrayList<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        /**
         * Fragment and title are appended together, so index i of both lists describes the same
         * tab.
         */
        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

    /**
     * Sets one icon per tab and tints the first cyan; it needs five tabs to exist, so it runs only
     * after showFragment has attached the adapter. Selecting a tab tints it cyan and, for every
     * tab except the first, shows a modal tooltip below it with that tab's title; unselecting
     * clears the tint.
     */
    private void setupTabIcons() {
        //For bubble popup in tabs
        BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(this).inflate(R.layout.unavailable_bubble_popup, null);

        Random rand = new Random();

        tabs.getTabAt(0).setIcon(tabIcons[0]);
        tabs.getTabAt(1).setIcon(tabIcons[1]);
        tabs.getTabAt(2).setIcon(tabIcons[2]);
        tabs.getTabAt(3).setIcon(tabIcons[3]);
        tabs.getTabAt(4).setIcon(tabIcons[4]);
        tabs.getTabAt(0).getIcon().setColorFilter(Color.CYAN, PorterDuff.Mode.SRC_IN);


        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int currentPos = tab.getPosition();
                //Popup bubble code
                final ViewGroup nodeContainer = (ViewGroup) tabs.getChildAt(0);
                final View selectedTabView = nodeContainer.getChildAt(currentPos);

                //Icon color change code
                tab.getIcon().setColorFilter(Color.CYAN, PorterDuff.Mode.SRC_IN);

                if(currentPos != 0) {
                    //Create popup
                    SimpleTooltip tooltip = new SimpleTooltip.Builder(NotificationHome.this)
                            .anchorView(selectedTabView)
                            .gravity(Gravity.BOTTOM)
                            .dismissOnOutsideTouch(true)
                            .dismissOnInsideTouch(true)
                            .modal(true)
                            .animated(true)
                            .arrowColor(ContextCompat.getColor(NotificationHome.this,R.color.white))
                            .animationDuration(2000)
                            .contentView(R.layout.unavailable_bubble_popup)
                            .focusable(false)

                            .build();



                    // Set Name Of Tab Icon View In Bubble
                    ((TextView)tooltip.findViewById(R.id.nameOfFragment)).setText(adapter.mFragmentTitleList.get(currentPos));

                    tooltip.show();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                int currentPos = tab.getPosition();
                tabs.getTabAt(currentPos).getIcon().clearColorFilter();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Reruns the density, settings and listener setup from onCreate when a configuration change is
     * delivered here; initListeners looks up the same views again and rebinds their handlers.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setDensity();
        getBibleSettings();

        MixPanelUtils.trackApplicationInstallations(this);
        if (deepLinkPOJO != null) {

        }
        initListeners();
        // Init Push Notifications
        MixPanelUtils.initPushNotifications(this);
    }

    /**
     * Makes sure a book row exists for SKU "rorb3" with product ID "5", then replaces its
     * download-status row with one at progress 100 whose downloaded and actual lengths match. Only
     * the first existing status row is deleted before the insert.
     */
    private void addStrongBible() {
        String bookName = "rorb3";
        BookDBHelper helper = new BookDBHelper(this);
        List<BookEntity> strongBibles = helper.read(null, "product_sku" + " = " + "\"" + bookName + "\"", null, null);

        if (strongBibles.isEmpty()) {
            BookEntity entity = new BookEntity();
            entity.ProductSKU = bookName;
            entity.Title = "ROR Reference Study Bible (with Strong's Numbering)";
            entity.ProductId = "5";
            entity.vShortTitle = "KJV Strong's Numbering";
            entity.ProductType = "Bible";
            entity.vBookType = "XML";
            entity.Description = "Rhapsody of Realities Study Bible With Strong's Numbering - A 4-Volume Study Resource containing the following:\\n" +
                    "\\n" +
                    "i. The ROR Reference Study Bible with Strong's Numbering,\\n" +
                    "ii. The ROR Enhanced Strong's Concordance,\\n" +
                    "iii. The Hebrew Dictionary,\\n" +
                    "iv. The Greek Dictionary.\",\n" +
                    "    \"Imageurl\": \"https://files.example/bibles/en/images/strongsNumbering.png";
            entity.Price = "89.99";
            entity.vBookVersion = "2.5.5";
            entity.version = "2.5.5";
            entity.PDFUrl = CommonUtils.getBaseUrl() + "/products/englishStrongsNumbering.zip";

            helper.insert(entity);

        }

        DownloadStatusDBHelper dputils = new DownloadStatusDBHelper(this);
        List<DownloadStatusEntity> addons = dputils.read(null,
                "product_sku" + " = " + "\"" + bookName + "\"", null, null);

        if (!addons.isEmpty()) {
            dputils.delete(addons.get(0));
        }

        DownloadStatusEntity dp = new DownloadStatusEntity();
        dp.actualFileLength = "1212";
        dp.pdfurl = CommonUtils.getBaseUrl() + "/products/englishStrongsNumbering.zip";
        dp.product_sku = "rorb3";
        dp.downloadedFileLength = "1212";
        dp.progress = "100";

        dputils.insert(dp);
    }

    /**
     * Same as addStrongBible for SKU "rorb2" and product ID "2", the ID the rest of this class
     * treats as the free Bible.
     */
    private void addFreeBible() {
        String bookName = "rorb2";
        BookDBHelper helper = new BookDBHelper(this);
        List<BookEntity> strongBibles = helper.read(null, "product_sku" + " = " + "\"" + bookName + "\"", null, null);

        if (strongBibles.isEmpty()) {
            BookEntity entity = new BookEntity();
            entity.ProductSKU = bookName;
            entity.Title = "ROR Reference FREE";
            entity.ProductId = "2";
            entity.vShortTitle = "KJV Free Bible";
            entity.ProductType = "Bible";
            entity.vBookType = "XML";
            entity.Description = "Rhapsody of Realities Study Bible With Strong's Numbering - A 4-Volume Study Resource containing the following:\\n" +
                    "\\n" +
                    "i. The ROR Reference Study Bible with Strong's Numbering,\\n" +
                    "ii. The ROR Enhanced Strong's Concordance,\\n" +
                    "iii. The Hebrew Dictionary,\\n" +
                    "iv. The Greek Dictionary.\",\n" +
                    "    \"Imageurl\": \"https://files.example/bibles/en/images/strongsNumbering.png";
            entity.Price = "89.99";
            entity.vBookVersion = "2.5.5";
            entity.version = "2.5.5";
            entity.PDFUrl = "https://files.example/bibles/en/products/englishBibleFree.zip";

            helper.insert(entity);

        }

        DownloadStatusDBHelper dputils = new DownloadStatusDBHelper(this);
        List<DownloadStatusEntity> addons = dputils.read(null,
                "product_sku" + " = " + "\"" + bookName + "\"", null, null);

        if (!addons.isEmpty()) {
            dputils.delete(addons.get(0));
        }

        DownloadStatusEntity dp = new DownloadStatusEntity();
        dp.actualFileLength = "1212";
        dp.pdfurl = "https://files.example/bibles/en/products/englishBibleFree.zip";
        dp.product_sku = bookName;
        dp.downloadedFileLength = "1212";
        dp.progress = "100";

        dputils.insert(dp);
    }

    private void setDensity() {
        DENSITY = getDensity();
    }

    /**
     * Maps the screen density to a bucket name by dpi, where dpi is 160 times the density factor.
     * For example 2.0 gives 320, "xhdpi"; 3.0 gives 480, "xxhdpi", because that upper bound is
     * inclusive; 3.5 gives 560, "xxxhdpi".
     */
    private String getDensity() {
        int densityType = (int) (160 * (getResources().getDisplayMetrics().density));
        if (densityType < 160) {
            return "ldpi";
        } else if (160 <= densityType && densityType < 240) {
            return "mdpi";
        } else if (240 <= densityType && densityType < 320) {
            return "hdpi";
        } else if (320 <= densityType && densityType < 400) {
            return "xhdpi";
        } else if (400 <= densityType && densityType <= 480) {
            return "xxhdpi";
        } else {
            return "xxxhdpi";
        }
    }

    /**
     * Takes the snapshot that isBibleSettingsChanged later compares with. Font, night mode, size
     * and WOC colour are read only when a Bible ID is set, and an exception leaves their previous
     * values; the three display flags are read every time.
     */
    private void getBibleSettings() {
        if (!TextUtils.isEmpty(getSelectedBibleID())) {
            try {
                bibleFont = CommonUtils.getBibleInternalSettingsFont(getSelectedBibleID(), this);
                nightMode = CommonUtils.getBibleInternalSettingsNightMode(getSelectedBibleID(), this);
                bibleFontSize = CommonUtils.getBibleInternalSettingsFontSize(getSelectedBibleID(), this);
                bibleWOCColor = CommonUtils.getBibleInternalSettingsWOCColor(getSelectedBibleID(), this);
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }

        isStrongNumberDisplayed = UserPreferences.getInstance(this).isStrongNumberDisplayed();
        isTwoColumnView = UserPreferences.getInstance(this).isTwoColumnDisplay();
        isReferenceNumberDisplayed = UserPreferences.getInstance(this).isReferenceNumberDisplayed(getSelectedBibleID());
    }

    /**
     * Reports the device on each stop and start through callUDUDAPI and records the background
     * state in isAppInBackground.
     */
    @Override
    protected void onStop() {
        super.onStop();
        callUDUDAPI();
        isAppInBackground = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        callUDUDAPI();
        isAppInBackground = false;

        // Loads the free Bible's data when the activity starts with the free Bible downloaded and
        // no Bible folder chosen yet.
        if (CommonUtils.isFreeBibleDownloaded(this) && TextUtils.isEmpty(selectedBiblePath)) {
            initializeBibleData(CommonUtils.getRORFreeBibleDirPath(this));
            setSelectedBibleID("2");
            setSelectedBibleName(CommonUtils.getRORFreeBibleDirName(this));
        }

        // A pending deep link opens its Bible at the linked verse, or the store page when the book
        // is not downloaded; it is cleared afterwards so it runs once.
        if (deepLinkPOJO != null) {
            if (deepLinkPOJO.isBookDownloaded) {
                DEFAULT_VERSE_ID = deepLinkPOJO.id;
                DEFAULT_CHAPTER_ID = deepLinkPOJO.cid;
                DEFAULT_BOOK_ID = deepLinkPOJO.bookId;
                String pdfUrl = deepLinkPOJO.bookEntity.PDFUrl;
                String extractedAbsoluteFilePath = CommonUtils.getRORBibleFilesDir(NotificationHome.this).getAbsolutePath() + "/" + CommonUtils.getFilenameFromURL(pdfUrl);
                selectedBiblePath = extractedAbsoluteFilePath;
                selectedBibleName = CommonUtils.getFilenameFromURL(pdfUrl);
                String absolutePathSaved = extractedAbsoluteFilePath;
                selectedBibleID = deepLinkPOJO.bookEntity.ProductId;
                initializeBibleData(absolutePathSaved);

                // A link without a book falls back to the first book of the Bible just loaded.
                DEFAULT_BOOK_ID = TextUtils.isEmpty(DEFAULT_BOOK_ID) ? getFirstBookOfMainBible() : DEFAULT_BOOK_ID;
                showChapter(DEFAULT_BOOK_ID, DEFAULT_CHAPTER_ID, DEFAULT_VERSE_ID, true);

            } else {
                launchProductDetail(deepLinkPOJO.productSku);
            }
            deepLinkPOJO = null;
        }
    }

    /**
     * Sends the device UDID, push token, platform name and user ID to the server when a network is
     * available; both result callbacks are empty and exceptions are printed.
     */
    private void callUDUDAPI() {
        try {
            if (CommonUtils.isNetworkAvailable(this)) {
                Gson gson = new GsonBuilder().create();
                GsonConverter converter = new GsonConverter(gson);

                UDIDService udidService = CommonUtils.getRestAdapter().create(UDIDService.class);
                udidService.udidCapture(
                        UserPreferences.getInstance(this).getUDID(),
                        CommonUtils.getDeviceToken(this),
                        "Android",
                        UserPreferences.getInstance(this).getUserId(),
                        new Callback<List<SignInPOJO>>() {
                            @Override
                            public void success(List<SignInPOJO> signInPOJOs, Response response) {
                            }

                            @Override
                            public void failure(RetrofitError error) {
                            }
                        });
            }

        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Builds one BookItem per submenu entry of the Bible at the given folder, with the entry's
     * image resolved under that Bible's general images folder and its tour image names copied
     * over.
     */
    private ArrayList<BookItem> getSubMenuList(String p_BibleName) {
        ArrayList<BookItem> bookList = new ArrayList<BookItem>();
        List<BibleSubMenuPOJO> subMenus = setSubMenu(p_BibleName);
        for (BibleSubMenuPOJO subMenuPOJO : subMenus) {
            subMenuPOJO.ItemSubMenuImagePath = CommonUtils.getRORBibleGeneralImagesPath(p_BibleName) + "/" + subMenuPOJO.ItemSubMenuImage;
            BookItem bookItem = new BookItem(subMenuPOJO.ItemSubMenuImagePath,
                    p_BibleName,
                    subMenuPOJO.ItemDisplayName,
                    subMenuPOJO.ItemKey);
            bookItem.tourImages = subMenuPOJO.TourImages;
            bookList.add(bookItem);
        }
        return bookList;
    }

    /**
     * The position is ignored: with the free Bible downloaded, it loads that Bible if none is
     * selected and shows the default reference without adding it to history.
     */
    @Override
    public void onNavigationDrawerItemSelected(int position) {
        if (CommonUtils.isFreeBibleDownloaded(this)) {
            if (TextUtils.isEmpty(selectedBiblePath)) {

                if (TextUtils.isEmpty(selectedBiblePath))
                    selectedBiblePath = CommonUtils.getRORFreeBibleDirPath(this);
                initializeBibleData(selectedBiblePath);
                setSelectedBibleID("2");
                setSelectedBibleName(CommonUtils.getRORFreeBibleDirName(this));

            }
            DEFAULT_BOOK_ID = TextUtils.isEmpty(DEFAULT_BOOK_ID) ? getFirstBookOfMainBible() : DEFAULT_BOOK_ID;
            showChapter(DEFAULT_BOOK_ID, DEFAULT_CHAPTER_ID, DEFAULT_VERSE_ID, false);
        }
    }

    /**
     * Records every touch before normal dispatch, so touchX and touchY are current when a view's
     * handler runs.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        touchY = (int)event.getY();
        touchX = (int)event.getX();
        return super.dispatchTouchEvent(event);
    }

    /**
     * Consumes one pending split-view request, with references taking priority over notes when
     * both flags are set. The flag is cleared even when the current fragment is not a reader, so
     * the request is dropped rather than kept.
     */
    private void showNotesOrReferencesInSplitView() {
        BibleReaderFragment bibleReaderFragment = null;
        if (getCurrentFragment() != null
                && getCurrentFragment().isSameFragment(BibleReaderFragment.class))
            bibleReaderFragment = (BibleReaderFragment) getCurrentFragment();

        if (showReferencesInSplitView) {
            if (bibleReaderFragment != null) {
                bibleReaderFragment.showSlideMenu();
                // The reader opens its slide menu before showing the reference beside the text,
                // the same order used for notes below.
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
     * Shows a JSON bible reference in the split view of the current bible reader.
     */
    private void showJsonReferencesInSplitView(final String popupUri, final String popupBid,
                                               final String popupRefId,
                                               final String popupProductId,
                                               final String jsonFileName,
                                               final String popupReferenceTitle) {
        BibleReaderFragment bibleReaderFragment = null;
        if (getCurrentFragment() != null
                && getCurrentFragment().isSameFragment(BibleReaderFragment.class))
            bibleReaderFragment = (BibleReaderFragment) getCurrentFragment();

        // Acts only when showReferencesInSplitView was set before the call, and clears it
        // afterwards; otherwise nothing happens.
        if (showReferencesInSplitView) {
            if (bibleReaderFragment != null) {
                bibleReaderFragment.showSlideMenu();
                bibleReaderFragment.showJsonBible(popupUri, popupBid, popupRefId, popupProductId, jsonFileName, popupReferenceTitle);
            }
            showReferencesInSplitView = false;
        }
    }

    /**
     * Show dictionary text popup according to mode
     */
    public void showStrongTextPopupView(String strongText, BibleLayoutPOJO bibleLayoutPOJO,
                                        String selectedDictionaryFilePath, BookEntity bookEntity) {
        // The dictionary view preference picks the target: "Split Window" shows the entry beside
        // the text in the reader, "Popup Window" opens StrongTextPopupActivity for result, and any
        // other value opens the full-screen dictionary fragment.
        if (UserPreferences.getInstance(this).getSelectedTypeForDictionaryView().equalsIgnoreCase("Split Window")) {
            showStrongTextSplitView(strongText, bibleLayoutPOJO, selectedDictionaryFilePath, bookEntity.isResource());
        } else if (UserPreferences.getInstance(this).getSelectedTypeForDictionaryView().equalsIgnoreCase("Popup Window")) {
            Intent intent = new Intent(this, StrongTextPopupActivity.class);
            intent.putExtra("IS_RESOURCE", bookEntity.isResource());
            intent.putExtra("BUNDLE_STRONG_TEXT", strongText);
            intent.putExtra("BUNDLE_HERBREW_SETTINGS", bibleLayoutPOJO.HebrewSettings);
            intent.putExtra("BUNDLE_GREEK_SETTINGS", bibleLayoutPOJO.GreekSettings);
            intent.putExtra("BUNDLE_SELECTED_DICTIONARY_FILE_PATH", selectedDictionaryFilePath);

            // The popup receives the short and full book name arrays of both testaments along with
            // the dictionary data.
            intent.putExtra("oldTestShNames", oldTestamentShortNames);
            intent.putExtra("newTestShNames", newTestamentShortNames);
            intent.putExtra("oldTestFullNames", oldTestamentFullNames);
            intent.putExtra("newTestFullNames", newTestamentFullNames);

            startActivityForResult(intent, STRONG_TEXT_ACTIVITY_REQUEST_CODE);
        } else {
            showDictionary(strongText, bibleLayoutPOJO, selectedDictionaryFilePath, bookEntity);
        }
    }

    /**
     * Show dictionary text popup according to mode
     */
    public void showDictionaryTextPopupView(String strongText, BibleLayoutPOJO bibleLayoutPOJO,
                                            String selectedDictionaryFilePath, BookEntity bookEntity) {
        // Same as showStrongTextPopupView but driven by the dictionary reader preference, which
        // has no split-window choice.
        if (UserPreferences.getInstance(this).getSelectedTypeForDictionaryReaderView().equalsIgnoreCase("Popup Window")) {
            Intent intent = new Intent(this, StrongTextPopupActivity.class);
            intent.putExtra("IS_RESOURCE", bookEntity.isResource());
            intent.putExtra("BUNDLE_STRONG_TEXT", strongText);
            intent.putExtra("BUNDLE_HERBREW_SETTINGS", bibleLayoutPOJO.HebrewSettings);
            intent.putExtra("BUNDLE_GREEK_SETTINGS", bibleLayoutPOJO.GreekSettings);
            intent.putExtra("BUNDLE_SELECTED_DICTIONARY_FILE_PATH", selectedDictionaryFilePath);

            intent.putExtra("oldTestShNames", oldTestamentShortNames);
            intent.putExtra("newTestShNames", newTestamentShortNames);
            intent.putExtra("oldTestFullNames", oldTestamentFullNames);
            intent.putExtra("newTestFullNames", newTestamentFullNames);

            startActivityForResult(intent, STRONG_TEXT_ACTIVITY_REQUEST_CODE);
        } else {
            showDictionary(strongText, bibleLayoutPOJO, selectedDictionaryFilePath, bookEntity);
        }
    }

    /**
     * Show Dictionary full screen
     */
    public void showDictionary(String strongText, BibleLayoutPOJO bibleLayoutPOJO,
                               String selectedDictionaryFilePath, BookEntity bookEntity) {
        // The dictionary fragment goes through showFragment, which adds fragments only while the
        // pager is empty; once onCreate has built the pager, the call just selects the first tab.
        viewPagerId += 1;

        DictionaryReaderFragment dictionaryReaderFragment = new DictionaryReaderFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDLE_BOOK_ENTITY", bookEntity);
        bundle.putString("BUNDLE_STRONG_NUMBER", strongText);
        bundle.putSerializable("BUNDLE_HERBREW_SETTINGS", bibleLayoutPOJO.HebrewSettings);
        bundle.putSerializable("BUNDLE_GREEK_SETTINGS", bibleLayoutPOJO.GreekSettings);
        bundle.putString("BUNDLE_SELECTED_DICTIONARY_FILE_PATH", selectedDictionaryFilePath);

        dictionaryReaderFragment.setArguments(bundle);

        showFragment(dictionaryReaderFragment);
    }

    /**
     * Show dictionary text in split view
     */
    public void showStrongTextSplitView(String strongText, final BibleLayoutPOJO bibleLayoutPOJO,
                                        String selectedDictionaryFilePath, boolean resource) {
        BibleReaderFragment bibleReaderFragment = null;
        if (getCurrentFragment() != null
                && getCurrentFragment().isSameFragment(BibleReaderFragment.class))
            bibleReaderFragment = (BibleReaderFragment) getCurrentFragment();

        // Without a reader as the current fragment the request is ignored.
        if (bibleReaderFragment != null) {
            bibleReaderFragment.showSlideMenu();
            bibleReaderFragment.showDictionaryText(strongText, bibleLayoutPOJO.HebrewSettings,
                    bibleLayoutPOJO.GreekSettings, selectedDictionaryFilePath, resource);
        }
    }

    /**
     * Show notes according to the view mode in user preference for note taking mode
     * Invoke this function from fragment file to show notes viewpager in split view or new activity
     */
    public void showNotesView(Intent intent, int requestCode) {
        // In "Split Window" mode the reader opens the notes beside the text and the intent is not
        // used; otherwise the intent starts for result with the given request code.
        if (UserPreferences.getInstance(this).getSelectedTypeForNoteTakingView().equalsIgnoreCase("Split Window")) {
            BibleReaderFragment bibleReaderFragment = null;
            if (getCurrentFragment() != null
                    && getCurrentFragment().isSameFragment(BibleReaderFragment.class))
                bibleReaderFragment = (BibleReaderFragment) getCurrentFragment();

            if (bibleReaderFragment != null) {
                showNotesInSplitView = false;
                bibleReaderFragment.showSlideMenu();
                bibleReaderFragment.showNotesAsSplitView();
            }
        } else {
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Show references according to the view mode in user preference for reference view mode
     * Invoke this function from fragment file to show references viewpager in split view or new activity
     */
    public void showReferencePopupView(Intent intent, int referencePopupActivityRequestCode) {
        // In "Split Window" mode the reader shows the reference beside the text using the URI,
        // book ID, reference ID and product ID from the intent's extras, so an intent without
        // extras throws here; the popup title defaults to empty. Otherwise the intent starts for
        // result.
        if (UserPreferences.getInstance(this).getSelectedTypeForReferenceView().equalsIgnoreCase("Split Window")) {
            BibleReaderFragment bibleReaderFragment = null;
            if (getCurrentFragment() != null
                    && getCurrentFragment().isSameFragment(BibleReaderFragment.class))
                bibleReaderFragment = (BibleReaderFragment) getCurrentFragment();

            if (bibleReaderFragment != null) {
                showReferencesInSplitView = false;
                String sourceUri = intent.getExtras().getString("BUNDLE_REFERENCE_URI");
                String refId = intent.getExtras().getString("BUNDLE_BOOK_ID");
                String selectedRefId = intent.getExtras().getString("BUNDLE_REF_ID");
                String selectedRefBid = intent.getExtras().getString("BUNDLE_BIBLE_PRODUCT_ID");
                bibleReaderFragment.showSlideMenu();


                boolean showPopupAsSplitView = true;
                String referenceTitleText = "";
                if (intent.hasExtra("POPUP_TITLE_WITH_REFERENCE"))
                    referenceTitleText = intent.getStringExtra("POPUP_TITLE_WITH_REFERENCE");

                bibleReaderFragment.showPopupViewAsSplitView(showPopupAsSplitView, sourceUri, refId, selectedRefId, selectedRefBid, referenceTitleText);
            }
        } else {
            startActivityForResult(intent, referencePopupActivityRequestCode);
        }
    }

    /**
     * Runs when the drawer closes. Without the free Bible it only replays a pending split view.
     * Otherwise it loads the free Bible if none is chosen, reloads once if settings changed,
     * retakes the settings snapshot, reloads the current Bible after a product update or refreshes
     * after an activity result, and finally replays a pending split view.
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

        // updateSettings is false just after a Bible was loaded, which skips this one comparison.
        if (updateSettings && isBibleSettingsChanged()) {
            refreshScreen("Applying Bible Settings...");
            refreshScreen = false;
        }

        updateSettings = true;

        // The snapshot is retaken after the comparison, so the next close compares against the
        // values just applied.
        getBibleSettings();

        if (isProductUpdate) {
            isProductUpdate = false;

            // The free Bible is recognised by its folder path; any other path reloads as a paid
            // Bible under the current name and ID.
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

    /**
     * True when any stored setting differs from the snapshot: the display flags always, the size
     * and WOC colour for both the main and split-view Bible IDs only when a snapshot value exists,
     * night mode always, and the font only when one was read.
     */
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

    /**
     * Leaving a dictionary or concordance view reopens the view named by lastLoadedFragment with
     * the top bar shown, and finishes when nothing was recorded or the name is unknown. In a
     * chapter view the back stack pops and the drawer icon returns. Because getCurrentFragment
     * returns the reader, these checks test that reader.
     */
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

    /**
     * Builds the pager once: with an empty adapter it adds the given fragment as the first tab
     * plus four DummyFragment tabs, attaches the adapter to the pager and tab strip and sets the
     * icons. Any later call ignores its fragment and only selects the first tab.
     */
    public void showFragment(Fragment fragment) {
        if (adapter.getCount() > 0) {
            notificationViewPager.setCurrentItem(0);
            return;
        }
        // The fragment passed in becomes the tab titled "Notification Center"; the four
        // DummyFragment tabs carry titles that the tooltips show.
        adapter.addFrag(fragment, "Notification Center"); // Add Fragments in adapter
        adapter.addFrag(new DummyFragment(), "Custom e-Tract"); // Add Fragments in adapter
        adapter.addFrag(new DummyFragment(), "i-Evangelize"); // Add Fragments in adapter
        adapter.addFrag(new DummyFragment(), "@MySpot"); // Add Fragments in adapter
        adapter.addFrag(new DummyFragment(), "Solution Center"); // Add Fragments in adapter
        notificationViewPager.setAdapter(adapter);
        // setupWithViewPager creates the tabs from the adapter, so setupTabIcons must come after
        // it.
        tabs.setupWithViewPager(notificationViewPager);
        notificationViewPager.setCurrentItem(0);
        setupTabIcons();
    }

    /**
     * The show flag is ignored; the call behaves exactly like showFragment(fragment).
     */
    public void showFragment(Fragment fragment, boolean show) {
        showFragment(fragment);
    }

    /**
     * Replaces whatever is in R.id.container with the fragment and adds the step to the back
     * stack; committing with state loss allowed lets it run after state was saved.
     */
    public void showStudyPlansInFragment(Fragment fragment) {
        Bundle bundle = new Bundle();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment).addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * With isAdded the fragment is stacked over the container's current content and can be popped
     * with back; otherwise it goes through showFragment.
     */
    public void showFragmentWithAdd(Fragment fragment, boolean isAdded) {

        if (isAdded) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container, fragment).addToBackStack(null);
            fragmentTransaction.commitAllowingStateLoss();
        } else showFragment(fragment);
    }

    /**
     * Returns the reader created in onCreate whatever the pager shows, so every isSameFragment and
     * instanceof check in this class tests that one instance.
     */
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

    /**
     * Keeps the instance field and the static mirror in step, then saves the verse settings for
     * the new ID from the current bibleLayoutPOJO.
     */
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

    /**
     * Reads the current Bible's layout JSON, parses it as a JSON object, and maps its text onto
     * BibleLayoutPOJO with Gson. On any failure the previous layout stays in place.
     */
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

    /**
     * Opens the free Bible. It closes the pulpit, empties the inspiration article table, points
     * the path at the free Bible folder and fades a splash image out over 2500 ms. When the fade
     * starts it loads the data, sets ID "2", rebuilds the book grid and picks a reference: the
     * first history row for ID "2", unless there is none, a deep link is pending or its link lacks
     * three parts; otherwise the given book, chapter and verse.
     */
    public void showKingsJamesVersion(final String BOOK_ID, final String CHAPTER_ID, final String VERSE_ID, final boolean shouldShowChapter) {

        updateSettings = false;
        if (showPulpit) removePulpitView();

        // Emptied here because saveInspirationArticlesDataToDB only appends rows.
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
                // A link with fewer than three parts, no history, or a pending deep link makes the
                // arguments decide the reference instead of history.
                if (historyEntities.isEmpty() || hasDeepLink(intent) || historyEntities.get(0).SupportingLink == null || historyEntities.get(0).SupportingLink.split("#").length < 3) {

                    // No book given means the first Old Testament book, or the first New Testament
                    // book when there is none; with neither, the method returns without showing
                    // anything.
                    if (TextUtils.isEmpty(BOOK_ID)) {
                        if (oldTestamentFullNames != null && oldTestamentFullNames.length != 0)
                            bId = oldTestamentFullNames[0];
                        else if (newTestamentFullNames != null && newTestamentFullNames.length != 0)
                            bId = newTestamentFullNames[0];
                        else return;
                    } else if (BOOK_ID.endsWith("#")) {
                        // A book ID ending in "#" is a compact name: "1John#" gives "1John", which
                        // matches the full name "1 John" because spaces are removed before the
                        // prefix test. Old Testament names are tried first, then New Testament,
                        // then the first Old Testament book is used.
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

                    // A missing chapter or verse defaults to "1".
                    cId = TextUtils.isEmpty(CHAPTER_ID) ? "1" : CHAPTER_ID;
                    vId = TextUtils.isEmpty(VERSE_ID) ? "1" : VERSE_ID;
                } else {
                    // Parts are book, chapter and verse in that order, for example "John#3#16".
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

    /**
     * Opens an audio Bible the way showPaidBible opens a Bible, except that a reference taken from
     * history also becomes the audio start point and, if isAudioBible is already set, playback
     * begins. isAudioBible then still holds what the previous initialzeGridData call set, because
     * the call for this Bible runs afterwards.
     */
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
                if (historyEntities.isEmpty() || hasDeepLink(intent) || historyEntities.get(0).SupportingLink == null || historyEntities.get(0).SupportingLink.split("#").length < 3) {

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
                    // A history position also becomes the audio start point used by
                    // loadBibleWithAudio.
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

                // Bible ID "15" first syncs annotations: with a saved sync date it asks whether
                // new data exists, without one it downloads everything; both paths end in
                // showChapter.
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

    /**
     * Opens a downloaded Bible at the given folder, clearing the audio flag, the article table and
     * the chosen path before loading its data and fading the splash. When the fade starts it sets
     * the ID and name and picks the reference from the first history row for that ID or from the
     * arguments, using the same rules as showKingsJamesVersion.
     */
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
                if (historyEntities.isEmpty() || hasDeepLink(intent) || historyEntities.get(0).SupportingLink == null || historyEntities.get(0).SupportingLink.split("#").length < 3) {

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

	/**
	 * Asks the server whether annotations for "rorb4" changed since the saved sync date. Only a
	 * first result reporting available data triggers a full download; an empty answer or a failure
	 * opens the chapter straight away.
	 */
	private void checkStudentBibleSync(final String bookId,
			final String chapterId, final String verseId) {
		Gson gson = new GsonBuilder().create();
		GsonConverter converter = new GsonConverter(gson);

		AnnotationSyncAvailabilityService service = CommonUtils.getRestAdapter()
				.create(AnnotationSyncAvailabilityService.class);
		UserPreferences mUserPref = UserPreferences.getInstance(this);

		service.checkUserAnnoteSync("rorb4",
				mUserPref.getAnnotationsLastSyncDate(),
				new retrofit.Callback<List<SyncAvailabilityPOJO>>() {

					@Override
					public void success(
							List<SyncAvailabilityPOJO> syncAvailabilityPOJOs,
							Response response) {

						if (syncAvailabilityPOJOs != null
								&& !syncAvailabilityPOJOs.isEmpty()
								&& syncAvailabilityPOJOs.get(0) != null
								&& syncAvailabilityPOJOs.get(0)
										.isDataAvailable()) {
							getStudentBibleDataFromCloud(bookId, chapterId,
									verseId);
						} else {
							showChapter(bookId, chapterId, verseId, true);
						}
					}

					@Override
					public void failure(RetrofitError error) {
						showChapter(bookId, chapterId, verseId, true);
					}
				});
	}

	/**
	 * Downloads all annotations for "rorb4" behind a progress dialog. A payload with a sync date
	 * and a non-null list replaces the whole local table and saves that date; any other payload,
	 * or an exception, leaves the table as it was. The chapter opens in every case, including
	 * failure.
	 */
	private void getStudentBibleDataFromCloud(final String bookId,
			final String chapterId, final String verseId) {
		final ProgressDialog progressDialog = new ProgressDialog(this,
				R.style.CustomDialog);
		progressDialog
				.setMessage("Pls wait. Downloading Author\u2019s annotations from cloud server...");
		progressDialog.show();
		CommonUtils
				.getRestAdapter()
				.create(GetAnnotationDataService.class)
				.getAnnotationFromServer("rorb4",
						new retrofit.Callback<AnnotationSyncDataPOJO>() {

							@Override
							public void success(
									AnnotationSyncDataPOJO annotationSyncData,
									Response response) {
								progressDialog.dismiss();
								try {
									if (annotationSyncData != null
											&& !TextUtils
													.isEmpty(annotationSyncData.lastSyncDateCloud)
											&& annotationSyncData.tblAnnotation != null) {

										// Set last update date to preferences
										UserPreferences mUserPref = UserPreferences
												.getInstance(NotificationHome.this);
										mUserPref
												.setAnnotationsLastSyncDate(annotationSyncData.lastSyncDateCloud);

										AnnotationsDBHelper annotationsDBHelper = new AnnotationsDBHelper(
												getApplicationContext());
										// Every row is deleted before inserting, so an empty list
										// from the server leaves the table empty.
										annotationsDBHelper.delete((String) null);

										if (!annotationSyncData.tblAnnotation
												.isEmpty()) {
											ArrayList<AnnotationsEntity> annotationList = new ArrayList<>();
											for (AnnotationDataPOJO annotationDataPOJO : annotationSyncData.tblAnnotation) {
												annotationList
														.add(new AnnotationsEntity(
																annotationDataPOJO));
											}
											annotationsDBHelper
													.bulkInsert(annotationList);
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								showChapter(bookId, chapterId, verseId, true);
							}

							@Override
							public void failure(RetrofitError error) {
								progressDialog.dismiss();
								showChapter(bookId, chapterId, verseId, true);
							}
						});
	}

	/**
	 * Opens a reference in the reader. The layout is re-read when the Bible version changed and
	 * its verse settings are saved first, so the reader draws with current data. The existing
	 * reader gets its flags reset and the new position; otherwise a new reader goes through
	 * showFragment.
	 */
	public void showChapter(String BOOK_ID, String CHAPTER_ID, String VERSE_ID,
			boolean addToHistory) {
		if (CommonUtils.isBookVersionChanged(NotificationHome.this,
				getSelectedBibleID())) {
			setBibleLayoutData();
		}

		CommonUtils.saveVerseJSONDataIntoSettings(NotificationHome.this,
				getSelectedBibleID(), bibleLayoutPOJO);

		lastLoadedFragment = BibleReaderFragment.class.getSimpleName();
		viewPagerId++;
		if (getCurrentFragment() != null
				&& getCurrentFragment().isSameFragment(
						BibleReaderFragment.class)) {
			BibleReaderFragment bibleReaderFragment = (BibleReaderFragment) getCurrentFragment();
			bibleReaderFragment.isStudentBible = getSelectedBibleID()
					.equalsIgnoreCase("15");
			// The flags are set and leftText and nextVerseData cleared before setChapterData and
			// updateViewPager, so the new position is applied with them already in place.
			bibleReaderFragment.addToHistory = addToHistory;
			bibleReaderFragment.showChapter = true;
			bibleReaderFragment.showBook = true;
			bibleReaderFragment.leftText = "";
			bibleReaderFragment.nextVerseData = null;
			bibleReaderFragment.setChapterData(BOOK_ID, CHAPTER_ID, VERSE_ID);
			bibleReaderFragment.updateViewPager();
		} else {
			BibleReaderFragment bibleReaderFragment = new BibleReaderFragment();
			Bundle bundle = new Bundle();
			bundle.putString("BUNDLE_BOOK_ID", BOOK_ID);
			bundle.putString("BUNDLE_CHAPTER_ID", CHAPTER_ID);
			bundle.putString("BUNDLE_VERSE_ID", VERSE_ID);
			bundle.putBoolean(
					"BUNDLE_IS_STUDENT_BIBLE",
					getSelectedBibleID().equalsIgnoreCase("15"));
			bibleReaderFragment.setArguments(bundle);
			bibleReaderFragment.addToHistory = addToHistory;
			showFragment(bibleReaderFragment);
		}

		// The first time a Bible (other than ID "2") is opened, show its
		// take-a-tour images from the "Legend" menu item.
		if (!getSelectedBibleID().equalsIgnoreCase("2")
				&& !UserPreferences.getInstance(this).isTakeATourShown(
						getSelectedBibleID())) {
			// The flag is saved before searching for images, so a Bible without a Legend item is
			// not checked again; unlike the broadcast receiver, this starts the tour without a
			// result code.
			UserPreferences.getInstance(this).setTakeATourShown(
					getSelectedBibleID(), true);
			ArrayList<BookItem> cards = getSubMenuList(getSelectedBibleFilePath());
			for (BookItem menuCard : cards) {
				if (menuCard.getItemKey() != null
						&& menuCard.getItemKey().equalsIgnoreCase("Legend")
						&& menuCard.tourImages != null
						&& menuCard.tourImages.length > 0) {
					String imageURLs[] = new String[menuCard.tourImages.length];
					for (int i = 0; i < menuCard.tourImages.length; i++) {
						imageURLs[i] = menuCard.getBookPath()
								+ "/images/tour_xxxhdpi/"
								+ menuCard.tourImages[i];
					}

					Intent intent = new Intent(this,
							TakeATourImageScreenActivity.class);
					intent.putExtra("BUNDLE_TOUR_IMAGE_URLS", imageURLs);
					startActivity(intent);
					break;
				}
			}
		}
	}

	/**
	 * Opens a chapter file, remembering its arguments for onBackPressed; an existing chapter view
	 * just updates its page, otherwise a new one goes through showFragment.
	 */
	public void showPage(String filePath, String bookTitle, String bookId) {
		lastLoadedFragment = ChapterViewFragment.class.getSimpleName();
		chapterBookPath = filePath;
		chapterBookTitle = bookTitle;
		chapterBookId = bookId;
		if (getCurrentFragment() != null
				&& getCurrentFragment().isSameFragment(
						ChapterViewFragment.class)) {
			((ChapterViewFragment) getCurrentFragment()).updatePage(filePath,
					bookTitle, bookId);
		} else {
			ChapterViewFragment chapterViewFragment = new ChapterViewFragment();
			Bundle bundle = new Bundle();
			bundle.putString("BUNDLE_BIBLE_PRODUCT_ID", bookId);
			bundle.putString("BUNDLE_ASSET_FILE_PATH", filePath);
			bundle.putString("BUNDLE_BOOK_TITLE", bookTitle);
			chapterViewFragment.setArguments(bundle);
			showFragment(chapterViewFragment);
		}
	}

	/**
	 * Opens a PDF the same way showPage opens a chapter, remembering path and title for
	 * onBackPressed.
	 */
	public void showPdfFragment(String filePath, String fileTitle) {
		lastLoadedFragment = PDFViewFragment.class.getSimpleName();
		pdfBookPath = filePath;
		pdfBookTitle = fileTitle;
		if (getCurrentFragment() != null
				&& getCurrentFragment().isSameFragment(PDFViewFragment.class)) {
			((PDFViewFragment) getCurrentFragment()).updatePage(filePath,
					fileTitle);
		} else {
			PDFViewFragment pdfViewFragment = new PDFViewFragment();
			Bundle bundle = new Bundle();
			bundle.putString("BUNDLE_ASSET_FILE_PATH", filePath);
			bundle.putString("BUNDLE_BOOK_TITLE", fileTitle);
			pdfViewFragment.setArguments(bundle);
			showFragment(pdfViewFragment);
		}
	}

	/**
	 * Looks up the reader's surrounding views and binds their handlers. setUtilityViews and
	 * initSearchListeners run here because later handlers read the fields they set; the grid views
	 * used by popupBackLayout's handler are assigned after it and read only when it is clicked.
	 */
	public void initListeners() {
		historyListView = (ListView) findViewById(R.id.historyListView);

		historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				hideGrid();
				HistoryEntity mHistoryEntity = (HistoryEntity) parent
						.getItemAtPosition(position);
				// A history row's SupportingLink is book#chapter#verse. A row from the Bible now
				// open jumps there without a new history entry; a row from another Bible looks up
				// its book by ProductId and opens it as a paid Bible, or warns when the book is
				// gone.
				String data[] = mHistoryEntity.SupportingLink.split("#");
				// Current Bible Or Paid bible
				if (mHistoryEntity.vXmlBookName
						.equalsIgnoreCase(getSelectedBibleName())) {
					showChapter(data[0], data[1], data[2], false);
				} else {
					String selection = "ProductId = "
							+ "\"" + mHistoryEntity.iBookId + "\"";
					List<BookEntity> bookEntitiesList = new BookDBHelper(
							NotificationHome.this).read(null, selection, null,
							null);
					if (bookEntitiesList.isEmpty()) {
						CommonUtils.showAlert(NotificationHome.this,
								"Book not found. Please download it again",
								false);
					} else {
						BookEntity bookEntity = bookEntitiesList.get(0);
						String fileLocalPath = CommonUtils
								.getRORBibleFilesDir(NotificationHome.this)
								.getAbsolutePath()
								+ "/"
								+ CommonUtils.getFilenameFromURL(bookEntity.PDFUrl);
						String title = CommonUtils
								.getFilenameFromURL(bookEntity.PDFUrl);
						showPaidBible(fileLocalPath, title,
								bookEntity.ProductId, data[0], data[1],
								data[2], false);
					}
				}
			}
		});

		setUtilityViews();

		findViewById(R.id.img_search).setOnClickListener(this);

		findViewById(R.id.img_history).setOnClickListener(this);

		findViewById(R.id.txt_chapter_verse).setOnClickListener(this);

		// The empty handler consumes taps on the chapter popup's body so they do not reach the
		// views behind it.
		findViewById(R.id.chapterpopupLayout).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});

		txt_chapter_verse = (TextView) findViewById(R.id.txt_chapter_verse);
		topBar = findViewById(R.id.topBar);
		topBar.setBackgroundColor(getResources().getColor(
				R.color.chapter_background));
		topBar.setOnClickListener(this);
		txtBack = (TextView) findViewById(R.id.txt_back);
		txtBack.setOnClickListener(this);
		img_home_drawer = (ImageView) findViewById(R.id.img_home_drawer);
		img_home_drawer.setOnClickListener(this);

		ImageView img_browse = (ImageView) findViewById(R.id.img_browse);
		img_browse.setOnClickListener(this);

		img_bookmark = findViewById(R.id.img_bookmark);
		img_bookmark.setOnClickListener(this);
		findViewById(R.id.img_notetaken).setOnClickListener(this);

		chapter_popup_Layout = findViewById(R.id.chapter_popup_Layout);
		history_popup_Layout = findViewById(R.id.history_popup_Layout);

		// Initialize Searching Listener
		initSearchListeners();

		oldTestamentLayout = (GridLayout) findViewById(R.id.oldtestamentgrid);
		newTestamentLayout = (GridLayout) findViewById(R.id.newtestamentgrid);
		booksgridLayout = findViewById(R.id.booksgridLayout);

		// Chapter/Verse
		txt_chapter_header = (TextView) findViewById(R.id.txt_chapter_header);
		chapter_top_arrow = (ImageView) findViewById(R.id.chapter_top_arrow);
		popupBackLayout = findViewById(R.id.popupBackLayout);
		// Steps the browse popup back one level: from verses to chapters, restoring the book name
		// in the header, or from chapters to books.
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

	/**
	 * Hides the search popup and ends any split-view search.
	 */
	public void dismissSearchLayout() {
		search_popup_Layout.setVisibility(View.GONE);
		isSearchfromSplitView = false;
	}


	private void initSearchListeners() {
		// swallow clicks so they do not reach the views behind the popup
		findViewById(R.id.searchpopupLayout).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
			}
		});
		search_popup_Layout = findViewById(R.id.search_popup_Layout);
		final ListView listView = (ListView) findViewById(R.id.searchhistoryListView);
		// Replaying a saved search switches from the history list to the results view and reruns
		// it through presentSearch.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final HistoryEntity entity = (HistoryEntity) parent.getItemAtPosition(position);
				findViewById(R.id.txt_search_result_view).setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
				findViewById(R.id.searchResultLayout).setVisibility(View.VISIBLE);
				findViewById(R.id.txt_search_title).setVisibility(View.VISIBLE);
				findViewById(R.id.txt_history).setVisibility(View.VISIBLE);
				

				presentSearch(entity);
			}
		});
		// Opens the search options page with the saved search mode checked; any other saved value
		// leaves both modes unchecked.
		findViewById(R.id.txt_searchOptions).setOnClickListener(v -> {
			CommonUtils.dismissSoftKeyBoard(NotificationHome.this, et_searchRequest);
			searchViewLayout.setVisibility(View.GONE);
			searchOptionsLayout.setVisibility(View.VISIBLE);
			txt_searchBackText.setText("Search");
			txt_searchTitle.setText("Search Option");
			predictiveSearchOptionsSelectionLayout.setVisibility(View.GONE);
			searchOptionsSelectionLayout.setVisibility(View.VISIBLE);

			ch_exactMatchSearch.setChecked(false);
			ch_anyWordSearch.setChecked(false);
			String savedSearchOption = UserPreferences.getInstance(NotificationHome.this).getSearchOption();
			if (savedSearchOption.equalsIgnoreCase("Any Word Search")) {
				ch_anyWordSearch.setChecked(true);
			} else if (savedSearchOption.equalsIgnoreCase("Exact Match Search")) {
				ch_exactMatchSearch.setChecked(true);
			}

		});
		
		findViewById(R.id.txt_search_result_view).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Returns from the history list to the results view; when the list is already
				// hidden the tap does nothing.
				if(listView.isShown())
				{
	                 v.setVisibility(View.GONE);
					listView.setVisibility(View.GONE);
					findViewById(R.id.searchResultLayout).setVisibility(View.VISIBLE);
					findViewById(R.id.txt_search_title).setVisibility(View.VISIBLE);
					findViewById(R.id.txt_history).setVisibility(View.VISIBLE);
				}
			}
		});
		
		// Lists only search-history rows, those with iIsFromSearch "1" and no SupportingLink,
		// which is what searchText saves. An empty result shows an alert instead.
		findViewById(R.id.txt_history).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				CommonUtils.dismissSoftKeyBoard(NotificationHome.this, et_searchRequest);
				List<HistoryEntity> historyList = new HistoryDBHelper(NotificationHome.this).read(null, null, null, null);
			
				
				List<HistoryEntity> filterList = new ArrayList<>(historyList);
				historyList.clear();
				// keep only plain search entries
				for (HistoryEntity historyEntity : filterList) {
					if (TextUtils.isEmpty(historyEntity.SupportingLink) && !TextUtils.isEmpty(historyEntity.iIsFromSearch) && historyEntity.iIsFromSearch.equalsIgnoreCase("1")) {
						historyList.add(historyEntity);
					}
				}
				if (historyList.isEmpty()) {
					CommonUtils.showAlert(NotificationHome.this, "Search History Not Found!", false);
				} else {
					listView.setVisibility(View.VISIBLE);
					hIstoryAdapter = new HIstoryAdapter(NotificationHome.this, historyList);
					listView.setAdapter(hIstoryAdapter);
					
					findViewById(R.id.searchResultLayout).setVisibility(View.GONE);
					findViewById(R.id.txt_search_title).setVisibility(View.GONE);
					findViewById(R.id.txt_history).setVisibility(View.GONE);
					findViewById(R.id.txt_search_result_view).setVisibility(View.VISIBLE);
					
				}
			
			}
		});
		
		
		
		
		et_searchRequest = (EditText) findViewById(R.id.et_searchRequest);
		et_searchRequest.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action with non-blank text starts a search; the count
				// and page are cleared first so old results do not show while it runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					CommonUtils.dismissSoftKeyBoard(NotificationHome.this, v);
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

	
	/**
	 * Applies the shared WebView settings and routes result links through myWebViewClient.
	 */
	private void setWebViewSettings() {
		CommonUtils.setWebSettings(searchResultView, NotificationHome.this);
		searchResultView.setWebViewClient(myWebViewClient);
	}

	/**
	 * Restores a saved search from its title "query - type". For example "faith - Predictive
	 * Search: Gospel" puts "faith" in the box, checks the Gospel range and labels it as a
	 * predictive range, while "love - Any Word Search" labels the whole Bible range with that
	 * mode. The search reruns without saving a new history row; a title without " - " only fills
	 * the box.
	 */
	private void presentSearch(HistoryEntity historyEntity) {
		txt_searchCount.setText("");
		et_searchRequest.setText(historyEntity.HistoryTitle.split(" - ")[0]);
		et_searchRequest.setSelection(historyEntity.HistoryTitle.split(" - ")[0].length());
		searchResultView.loadData("<html></html>", "text/html", "UTF-8");
		if (historyEntity.HistoryTitle.split(" - ").length > 1) {// then add search type
			if (historyEntity.HistoryTitle.split(" - ")[1].contains("Predictive Search: ")) {
				String type = historyEntity.HistoryTitle.split(" - ")[1].split(": ")[1];
				// Range names outside this list leave the radio buttons as they are but still
				// become the label.
				switch (type) {
				case "Old Testament":
					setSelection(R.id.ch_oldTestament,true);
					break;
				case "New Testament":
					setSelection(R.id.ch_newTestament,true);
					break;
				case "Law":
					setSelection(R.id.ch_law,true);
					break;
				case "Prophet":
					setSelection(R.id.ch_prophet,true);
					break;
				case "Wisdom":
					setSelection(R.id.ch_wisdom,true);
					break;
				case "Gospel":
					setSelection(R.id.ch_gospel,true);
					break;
				case "Epistles":
					setSelection(R.id.ch_epistles,true);
					break;
				default:
					break;
				}
				txt_searchType.setText("Predictive Search Range : ");
				txt_exactMatchSearch.setText(type);
			} else {
				txt_searchType.setText("Active Search Range : ");
				txt_exactMatchSearch.setText(historyEntity.HistoryTitle.split(" - ")[1]);
			}

			performSearch(historyEntity.HistoryTitle.split(" - ")[0], true);
		}

	}

	/**
	 * Returns the text before the last space, for example "1 John 2:3" gives "1 John"; input
	 * without a space makes substring throw StringIndexOutOfBoundsException.
	 */
	public static String getBookId(String iStr) {
		String bookId = iStr.substring(0, iStr.lastIndexOf(" "));
		return bookId;

	}
	/**
	 * Stops any page still loading in the results WebView as the activity is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		searchResultView.stopLoading();
	}
	
	
	/**
	 * Starts a background search unless one is already running, which the visible searching text
	 * signals; the query field is updated even then. Only the label "Any Word Search" selects
	 * any-word mode, so exact match and every predictive range label search as exact matches.
	 * Searches replayed from history are not saved again.
	 */
	private void performSearch(String searchQuery, boolean isFromHistory) {
		this.searchQuery = searchQuery;
		if (txt_searchingText.getVisibility() == View.VISIBLE) {
			return;
		}
		searchResultView.setVisibility(View.GONE);
		txt_searchingText.setVisibility(View.VISIBLE);
		SearchTask sTask = new SearchTask(!isFromHistory);
		String searchType = "Exact Match Search";
		if (txt_exactMatchSearch.getText().toString()
				.equalsIgnoreCase("Any Word Search")) {
			searchType = "Any Word Search";
		}
		sTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{searchQuery, searchType});
	}
	
	/**
	 * With rotation off the screen keeps its current orientation but may still flip between that
	 * orientation's two sensor variants; with it on, any sensor orientation is allowed.
	 */
	public void enableOrientation(boolean enable) {
		if (enable) {

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

		} else {
			int currentOrientation = getResources().getConfiguration().orientation;
			if (currentOrientation != Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}
		}
	}
	
	/**
	 * Without a network it shows an alert whose button finishes the activity. Otherwise it asks
	 * the server for the product's audio files, reads the first entry's AudioURL as "high,low" and
	 * lets the user choose SD or HD before downloadAudio runs. A null URL does nothing; a URL
	 * without a comma throws inside the callback.
	 */
	public void startDownloadService(final BookEntity entity) {
		
		PurchaseRestoreService purchaseRestoreService = CommonUtils.getRestAdapter()
				.create(PurchaseRestoreService.class);
		if (!CommonUtils.isNetworkAvailable(this)) {
			CommonUtils.showNoNetworkAlert(this, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();
				}
			});
		} else {
			purchaseRestoreService.getAudioBibleFiles(entity.ProductSKU,
					new retrofit.Callback<List<GetAudioBibleModel>>() {
				@Override
				public void success(List<GetAudioBibleModel> getAudioBibleModels, Response response) {

					// Only the first returned entry is used.
					if (getAudioBibleModels.get(0).getAudioURL() != null) {
						final String highQuality = getAudioBibleModels.get(0).getAudioURL().split(",")[0];
						final String lowQuality = getAudioBibleModels.get(0).getAudioURL().split(",")[1];
						String filename = highQuality.substring(highQuality.lastIndexOf("/") + 1);
						String entityName = filename.substring(0, filename.lastIndexOf("."));
						
						CommonUtils.cancellableDownloadAlert(NotificationHome.this, "ROR Bible Reader",
								"What audio quality would you prefer?", "SD Format (<500MB)", "HD Format (>=1GB)",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// low quality download
										dialog.dismiss();
										isHighquality = false;
										downloadAudio(lowQuality, entity);

									}
								}, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										//high quality download							
										dialog.dismiss();
										isHighquality = true;
										downloadAudio(highQuality, entity);

									}
								},true);		
					}																			
				}

				@Override
				public void failure(RetrofitError error) {
					CommonUtils.showAlert(NotificationHome.this,
							"An error occurred while downloading file!", false);
				}
			});
		}
	}


    /**
     * Downloads and unzips an audio Bible while a cancellable progress dialog counts up. The zip
     * goes to sample_download under the data folder, is unpacked into a data folder named after
     * the URL's file, then deleted. After extraction the audio JSON becomes AudioBibleEntity rows
     * for the current Bible path, replacing any earlier rows for it, and the new file location is
     * recorded.
     */
    private void downloadAudio(String url, final BookEntity audioBookLoaded) {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Please wait while your downloads are prepared for offline playback...");

        final DialogUtils dialog = new DialogUtils(this, R.style.CustomDialog, R.layout.layout_download_progress);
        dialog.setCancelable(false);
        dialog.setIcon(R.drawable.dialogue_ice);
        dialog.setTitle(getString(R.string.app_name));
        dialog.setMessage(getString(R.string.downloading_percentage_complete, 0) + "% completed!");
        dialog.show();

        String filePath = FileUtils.getDataDir(this).getAbsolutePath();
        String saveFileDirPath = new File(filePath, "sample_download").getAbsolutePath();
        final String folderName = CommonUtils.getFilenameFromURL(url);
        final String unzipPath = FileUtils.getDataDir(this, CommonUtils.getFilenameFromURL(url)).getAbsolutePath();
        AudioZipDownloadService.DownloadRequest request = new AudioZipDownloadService.DownloadRequest(url, saveFileDirPath);
        request.setRequiresUnzip(true);
        request.setDeleteZipAfterExtract(true);
        request.setUnzipAtFilePath(unzipPath);


        final AudioZipDownloadService.OnDownloadStatusListener statusListener = new AudioZipDownloadService.OnDownloadStatusListener() {

            @Override
            public void onDownloadStarted() {
            }

            @Override
            public void onDownloadProgress(int i) {
                dialog.setDownloadProgress(i);
                dialog.setMessage(getString(R.string.downloading_percentage_complete, i) + "% completed!");

                // At 100 percent the download dialog gives way to the spinner, which stays until
                // extraction finishes in onZipExtractedComplete.
                if (i == 100) {
                    pd.show();
                    dialog.dismiss();
                }
            }

            @Override
            public void onZipExtractedComplete() {
                AudioBibleDBHelper audioDBHelper = new AudioBibleDBHelper(NotificationHome.this);
                // Stays false unless at least one row was inserted; the finally block uses it to
                // choose between the error alert and the success path.
                boolean saved = false;
                try {

                    CommonUtils.getRORBibleAudioBibleDataJSONFilePath(unzipPath + "/" + folderName);
                    theLastSavedAudioBible = selectedBiblePath;

                    String file = CommonUtils.getFilenameFromURL(url);
                    String audioJsonFilePath = unzipPath + "/" + folderName;
                    File audioFile = new File(CommonUtils.getRORBibleAudioBibleDataJSONFilePath(audioJsonFilePath));

                    if (audioFile.exists()) {


                        String replaceStr = CommonUtils.readFile(audioFile);


                        JSONObject jobj = new JSONObject(replaceStr);
                        JSONObject jo = jobj.getJSONObject("audioBible");
                        JSONArray ja = jo.names();

                        List<AudioBibleEntity> audioBibleArray = new ArrayList<>();

                        // Each key of the "audioBible" object becomes a row whose audio_id is its
                        // index and whose URL joins the files folder, the URL's file name and the
                        // key's value as strings.
                        for (int i = 0; i < ja.length(); i++) {
                            AudioBibleEntity audioBibleEntity = new AudioBibleEntity();
                            audioBibleEntity.audiobibleId = ja.getString(i);
                            audioBibleEntity.bookName = selectedBiblePath;
                            audioBibleEntity.audio_id = String.valueOf(i);
                            audioBibleEntity.audiobibleurl = CommonUtils.getRORBibleFilesDir(NotificationHome.this) + "/" + CommonUtils.getFilenameFromURL(url) + jo.getString(ja.getString(i));
                            audioBibleArray.add(audioBibleEntity);
                        }

                        audioDBHelper.delete("bookName = \"" + selectedBiblePath + "\"");
                        audioDBHelper.bulkInsert(audioBibleArray);
                        saved = !audioBibleArray.isEmpty();


                        //save to new changed table
                        final ChangedAudioPathEntityDBHelper changedAudioPathEntityDBHelper = new ChangedAudioPathEntityDBHelper(NotificationHome.this);
                        String where = "bookName = \"" + selectedBiblePath + "\"";

                        ChangedAudioPathEntity changedAudioPathEntity = new ChangedAudioPathEntity();
                        // The row's ID is the current GMT date string, so each successful download
                        // adds a new row.
                        changedAudioPathEntity.id = CommonUtils.getCurrentGMTDateinIOSFormat();
                        changedAudioPathEntity.bibleFileLocation = getSelectedBibleFilePath();
                        changedAudioPathEntity.newJsonFilePath = CommonUtils.getRORBibleFilesDir(NotificationHome.this) + "/" + CommonUtils.getFilenameFromURL(url) + "/" + CommonUtils.getFilenameFromURL(url);
                        changedAudioPathEntityDBHelper.insert(changedAudioPathEntity);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs after success or failure: with nothing saved it alerts and stops;
                    // otherwise it marks the SKU downloaded and offers to start playback in the
                    // reader.
                    pd.hide();
                    if (!saved) {
                        CommonUtils.showAlert(NotificationHome.this, "An error occurred while downloading file!", false);
                        return;
                    }
                    UserPreferences.getInstance(NotificationHome.this).setIsAudioBibleDownloaded(audioBookLoaded.ProductSKU);
                    String where = "bookName = \"" + selectedBiblePath + "\"";
                    List<AudioBibleEntity> entities = audioDBHelper.read(null, where, null, null);
                    final AudioBibleEntity entity = entities.get(0);

                    CommonUtils.showAlert(NotificationHome.this, "Audio Bible download completed!", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            BibleReaderFragment bible = (BibleReaderFragment) getCurrentFragment();
                            bible.toggleSlideMenuInitForAudioBible();
                            bible.theAudioPlayerView.setVisibility(View.VISIBLE);
                            bible.playAudioFromlibrary(audioBookLoaded);
                            dialog.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onDownloadCompleted() {
            }

            @Override
            public void onCancelClick() {
                dialog.dismiss();
                CommonUtils.showAlert(NotificationHome.this, "Download was cancelled!", false);
            }

            @Override
            public void onDownloadFailed() {
                CommonUtils.showAlert(NotificationHome.this, "An error occurred while downloading file!", false);
            }
        };

        // The Cancel button stops the downloader and reports the cancel through the same listener,
        // which closes the dialog and shows an alert.
        final AudioZipDownloadService.FileDownloader downloader = AudioZipDownloadService.FileDownloader.getInstance(request, statusListener);
        dialog.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                downloader.cancel();
                statusListener.onCancelClick();
            }
        });
        downloader.download(NotificationHome.this);
    }


    /**
     * Acts only while the current fragment is a reader. A downloaded audio Bible plays from local
     * files; otherwise the user picks Download, which runs startDownloadService, or Stream, which
     * calls the reader's playAudioForAudioBible.
     */
    public void loadBibleWithAudio(final BookEntity entity, boolean isTap) {
        this.audioBookLoaded = entity;
        updateSettings = false;
        if(getCurrentFragment()!=null && getCurrentFragment().isSameFragment(BibleReaderFragment.class)){
            if (UserPreferences.getInstance(NotificationHome.this).isAudioBibleDownloaded(entity.ProductSKU)) {
                final BibleReaderFragment bible = (BibleReaderFragment) getCurrentFragment();
                this.audioBookLoaded = entity;
                bible.toggleSlideMenuInitForAudioBible();
                bible.theAudioPlayerView.setVisibility(View.VISIBLE);
                bible.playAudioFromlibrary(entity);
            } else {
                CommonUtils.showMutiButtonAlert(NotificationHome.this,
                        "ROR Bible Reader", "Would you like to Stream or Download this Audio Bible?", "Download", "Stream", new DialogInterface.OnClickListener() {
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
                                final BibleReaderFragment bible = (BibleReaderFragment) getCurrentFragment();
                                bible.toggleSlideMenuInitForAudioBible();
                                bible.theAudioPlayerView.setVisibility(View.VISIBLE);
                                bible.playAudioForAudioBible(entity);
                            }
                        });
            }
        }
    }

    /**
     * Same choice as loadBibleWithAudio, without checking the current fragment first.
     */
    public void loadAudioBibleOnLaunch(final BookEntity entity, boolean isTap) {
        this.audioBookLoaded = entity;
        updateSettings = false;
        if (UserPreferences.getInstance(NotificationHome.this).isAudioBibleDownloaded(entity.ProductSKU)) {
            final BibleReaderFragment bible = (BibleReaderFragment) getCurrentFragment();
            this.audioBookLoaded = entity;
            bible.toggleSlideMenuInitForAudioBible();
            bible.theAudioPlayerView.setVisibility(View.VISIBLE);
            bible.playAudioFromlibrary(entity);
        } else {
            CommonUtils.showMutiButtonAlert(NotificationHome.this,
                    "ROR Bible Reader", "Would you like to Stream or Download this Audio Bible?", "Download", "Stream", new DialogInterface.OnClickListener() {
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
                            final BibleReaderFragment bible = (BibleReaderFragment) getCurrentFragment();
                            bible.toggleSlideMenuInitForAudioBible();
                            bible.theAudioPlayerView.setVisibility(View.VISIBLE);
                            bible.playAudioForAudioBible(entity);
                        }
                    });
        }

    }


    /**
     * Runs on SearchTask's background thread and returns a complete HTML page. It picks the book
     * files of the whole Bible or of the first checked predictive range, reads each from the
     * Bible's JSON or HTML folder, splits it at every "</div>" and tests each chunk. Matching
     * chunks get highlights and a verse link, and count totals the matches for onPostExecute. No
     * range checked means no files and the no-result page.
     */
    private String searchText(String searchString, String searchType, boolean saveHistory) {

        count = 0;
        StringBuilder builder = new StringBuilder();
        String header = "<html> <head> <style type=\"text/css\">" +
                " " +
                " .sw{font-family:\"Trebuchet MS\"; font-size:15px; font-weight:normal; background-color:#EECE8B;}" +
                " .verses{font-family:\"Trebuchet MS\"; font-size:15px; color:#000000;}" +
                " .tl{font-family:\"Trebuchet MS\"; font-size:15px; text-decoration:none;font-weight:bold; color:#FF0000;}" +
                "</style> </head>" + " <body>";


        StringBuffer matchString = new StringBuffer();
        try {
            ArrayList<String> chapterContents = new ArrayList<>();

            // The label text decides the range: "Active Search Range : " searches every book,
            // anything else uses the range radio buttons.
            boolean searchAll = txt_searchType.getText().toString().equalsIgnoreCase("Active Search Range : ");
            if (searchAll) {
                chapterContents = new ArrayList<>(Arrays.asList(booksOfTheBibleArray == null ? new String[0] : booksOfTheBibleArray));
            } else {
                if (ch_oldTestament.isChecked()) {
                    chapterContents = new ArrayList<>(Arrays.asList(oldTestamentArray == null ? new String[0] : oldTestamentArray));
                } else if (ch_newTestament.isChecked()) {
                    chapterContents = new ArrayList<>(Arrays.asList(newTestamentArray == null ? new String[0] : newTestamentArray));
                } else if (ch_law.isChecked()) {
                    chapterContents = new ArrayList<>(Arrays.asList(theLawArray == null ? new String[0] : theLawArray));
                } else if (ch_prophet.isChecked()) {
                    chapterContents = new ArrayList<>(Arrays.asList(theProphetArray == null ? new String[0] : theProphetArray));
                } else if (ch_wisdom.isChecked()) {
                    chapterContents = new ArrayList<>(Arrays.asList(wisdomArray == null ? new String[0] : wisdomArray));
                } else if (ch_gospel.isChecked()) {
                    chapterContents = new ArrayList<>(Arrays.asList(gospelArray == null ? new String[0] : gospelArray));
                } else if (ch_epistles.isChecked()) {
                    chapterContents = new ArrayList<>(Arrays.asList(epistlesArray == null ? new String[0] : epistlesArray));
                }
            }
            for (String fileName : chapterContents) {

                // Names from the search JSON may lack the extension; for example "Genesis" is read
                // as "Genesis.htm".
                if (!fileName.endsWith(".htm")) {
                    fileName = fileName + ".htm";
                }

                BibleBundle bibleFile = new BibleBundle(CommonUtils.getBibleBookFilePath(NotificationHome.this, getSelectedBibleID()));

                String fileDirPath;
                // A Bible opened through the JSON reference service keeps its searchable files in
                // the JSON folder; any other Bible uses the HTML folder.
                if (ReferenceOpeningManager.INSTANCE.openWith(bibleFile) instanceof JsonReferenceOpeningService) {
                    fileDirPath = CommonUtils.getRORBibleJSONFilesPath(selectedBiblePath) + "/" + fileName;
                } else {
                    fileDirPath = CommonUtils.getRORBibleHTMLFilesPath(selectedBiblePath) + "/" + fileName;
                }
                String html = CommonUtils.convertStreamToString(new FileInputStream(new File(fileDirPath)));

                String[] contents = html.split("</div>");

                for (String content : contents) {

                    // Exact mode needs a non-word character on each side, so "love" matches in "
                    // love," but not in "beloved", and a word at the very start or end of a chunk
                    // has no such neighbour. The query goes into the pattern as written, so
                    // characters such as . or * keep their regex meaning.
                    String regx = "\\W" + searchString + "\\W";

                    StringBuffer buffer = new StringBuffer();
                    boolean isTrue = false;
                    if (searchType.equalsIgnoreCase("Any Word Search")) {
                        String[] tempArray = searchString.split(" ");
                        // Any-word mode needs at least two words; otherwise the whole search
                        // returns a warning page at once.
                        if (tempArray.length < 2) {
                            builder = builder.append("<html> <head> <style type=\"text/css\">"
                                    + " .verses{font-weight:bold; font-family:\""
                                    + "Trebuchet MS"
                                    + "\"; font-size:16px; color:#FF0000;}</style> </head> <body></br>"
                                    + "<div class=\"verses\" >Sorry, You must have at least two(2)<br/>search words to use the 'Any Word'<br/>search option.</div>");
                            return builder.toString();
                        } else {
                            boolean matchFound = false;
                            // one lookahead per word, so a verse matches only if it holds every word
                            StringBuffer wordExpBuffer = new StringBuffer();
                            wordExpBuffer.append("^");
                            for (String tempString : tempArray) {
                                wordExpBuffer.append("(?=.*\\b");
                                wordExpBuffer.append(tempString);
                                wordExpBuffer.append("\\b)");
                            }
                            wordExpBuffer.append(".+");


                            // Example: "faith hope" gives ^(?=.*\bfaith\b)(?=.*\bhope\b).+,
                            // ignoring case. The match is anchored to the chunk start and . stops
                            // at a line break, so both words must fall before the chunk's first
                            // line break, and each chunk counts at most once.
                            Pattern anyWordPattern = Pattern.compile(wordExpBuffer.toString(),
                                    Pattern.CASE_INSENSITIVE);
                            Matcher anyWordMatcher = anyWordPattern.matcher(content);

                            while (anyWordMatcher.find()) {
                                buffer.append(changeColor(anyWordMatcher.toMatchResult().group(), tempArray));
                                count++;
                                matchFound = true;
                            }
                            isTrue = matchFound;
                        }
                    } else {
                        Pattern regex_pattern = Pattern.compile(regx, Pattern.CASE_INSENSITIVE);
                        Matcher regex_matcher = regex_pattern.matcher(content);

                        while (regex_matcher.find()) {
                            // Each match, including its neighbouring non-word characters, is
                            // wrapped in the highlight tag; count goes up per occurrence, and
                            // appendTail copies the rest of the chunk.
                            String replacementString = "<b class=\"sw\">" +
                                    (regex_matcher.toMatchResult().group()) + "</b>";
                            regex_matcher.appendReplacement(buffer, replacementString);
                            count++;
                            isTrue = true;
                        }
                        regex_matcher.appendTail(buffer);
                    }

                    if (isTrue) {
                        matchString.append(addQueryString(buffer.toString()));
                    }

                }
            }

            // No matching chunk yields the no-result page; otherwise the matches are wrapped in
            // the styled page and, for new searches, a history row titled "query - mode" or "query
            // - Predictive Search: <range>" is saved without a SupportingLink, which is how the
            // search history list recognises it.
            if (TextUtils.isEmpty(matchString)) {
                builder.append("<html> <head> <style type=\"text/css\">"
                        + " .verses{font-weight:bold; font-family:\""
                        + "Trebuchet MS"
                        + "\"; font-size:16px; color:#FF0000;}</style> </head> <body></br>"
                        + "<div class=\"verses\" >Sorry, no result matches your search. Ensure you enter the words correctly and try again.</div>");
            } else {
                builder.append(header);
                builder.append(matchString);
                builder.append("</body></html>");


                if (saveHistory) {
                    HistoryDBHelper historyDBHelper = new HistoryDBHelper(NotificationHome.this);
                    HistoryEntity historyEntity = new HistoryEntity();
                    historyEntity.iIsFromSearch = "1";
                    String searchType1;
                    if (txt_searchType.getText().toString().equalsIgnoreCase("Active Search Range : ")) {
                        searchType1 = searchType;
                    } else {
                        searchType1 = "Predictive Search: " + txt_exactMatchSearch.getText().toString();
                    }
                    historyEntity.HistoryTitle = searchQuery + " - " + searchType1;
                    historyEntity.HistoryDate = CommonUtils.getCurrentDate();
                    historyEntity.iBookId = getSelectedBibleID();
                    historyEntity.vXmlBookName = getSelectedBibleName();

                    historyDBHelper.insert(historyEntity);


                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * true shows the drawer icon and hides the back text; false does the reverse.
     */
    public void hideBackIcon(boolean isHide) {
        if (isHide) {
            img_home_drawer.setVisibility(View.VISIBLE);
            txtBack.setVisibility(View.GONE);
        } else {
            img_home_drawer.setVisibility(View.GONE);
            txtBack.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wraps text in the same highlight class that the search page styles.
     */
    private String getHighlightText(String searchString) {
        return "<b class=\"sw\">" + searchString + "</b>";
    }

    /**
     * Highlights the searched words inside an any-word match by comparing space-separated tokens
     * whole and ignoring case. For example "Faith, hope" searched with faith and hope highlights
     * only "hope", because the token "Faith," keeps its comma.
     */
    private String changeColor(String s, String[] txtToMatchWord) {
        ArrayList<String> origWords = new ArrayList<>(Arrays.asList(s.split(" ")));
        for (int i = 0; i < origWords.size(); i++) {
            for (String str : txtToMatchWord) {
                String word = origWords.get(i);
                if (word.equalsIgnoreCase(str)) {
                    origWords.set(i, "<b class=\"sw\">" + word + "</b>");
                }
            }
        }
        return TextUtils.join(" ", origWords.toArray()).trim();
    }

    private String addQueryString(String fileContent) {
        String strId = fileContent.split("id=\"")[1].split("\"")[0];
        String str = "<a href=\"mp://app_action?sel=oTS:&vD="
                + strId + "\" class=\"tl\">"
                + strId + "</a>"
                + fileContent
                + "</div></br></br>";
        return str;
    }

	/**
	 * Builds one book cell tagged "old" or "new". A tap looks up the book's full name and chapter
	 * count by the index of its short name, fills the chapter grid and switches the popup to it.
	 */
	private View getBookView(final String book, final String testament,
			final int pos) {
		final BookGrid grid = new BookGrid(this);
		GridLayout.LayoutParams param = new GridLayout.LayoutParams(
				GridLayout.spec(Integer.MIN_VALUE, 1.0f),
				GridLayout.spec(Integer.MIN_VALUE, 1.0f));
		param.setMargins(3, 3, 3, 3);
		grid.setPadding(5, 2, 5, 2);
		grid.setLayoutParams(param);
		grid.setText(book);
		grid.setTag(testament);
		grid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int chapter;
				if (((String) v.getTag()).equalsIgnoreCase("old")) {
					List<String> list = new ArrayList<String>(
							Arrays.asList(getOldTestamentsShortNamesArray()));
					int index = list.indexOf(book);
					chapterName = getOldTestamentsFullNamesArray()[index];
					chapter = getOldTestamentsChapters()[index];
				} else {
					List<String> list = new ArrayList<String>(
							Arrays.asList(getNewTestamentsShortNamesArray()));
					int index;
					// Position 10 resolves to the first New Testament book with this short name
					// and every other position to the last; this matters only when two books share
					// a short name.
					if (pos == 10) {
						index = list.indexOf(book);
					} else {
						index = list.lastIndexOf(book);
					}

					chapterName = getNewTestamentsFullNamesArray()[index];
					chapter = getNewTestamentsChapters()[index];
				}
				txt_verse_header.setText(chapterName);
				txt_chapter_header.setVisibility(View.VISIBLE);
				txt_chapter_header.setText("Bible Books");
				addChapters(chaptersgrid, chapter, chapterName);
				booksgridLayout.setVisibility(View.GONE);
				chaptersgridLayout.setVisibility(View.VISIBLE);
				chapter_top_arrow.setVisibility(View.VISIBLE);
			}
		});
		return grid;
	}

	/**
	 * Builds a cell for verse currentVerse + 1. A tap closes the popup and opens that verse; for
	 * an audio Bible it also moves the audio start point there, loads the audio and clears
	 * isAudioBible.
	 */
	private View getVerseView(final int currentVerse, final String bid,
			final String cid) {
		final String verseid = String.valueOf(currentVerse + 1);
		final BookGrid grid = new BookGrid(this);
		GridLayout.LayoutParams param = new GridLayout.LayoutParams(
				GridLayout.spec(Integer.MIN_VALUE, 1.0f),
				GridLayout.spec(Integer.MIN_VALUE, 1.0f));
		param.setMargins(3, 3, 3, 3);
		grid.setPadding(5, 2, 5, 2);
		grid.setLayoutParams(param);
		grid.setText(verseid);
		grid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clickedView) {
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
		return grid;
	}

	/**
	 * Builds a cell for chapter currentChapter + 1. A tap reads the chapter's verse count from
	 * dictVerseObj, fills the verse grid and logs a book_read event with book, chapter and verse
	 * count.
	 */
	private View getChapterView(final int currentChapter, final String bookName) {
		final String cid = String.valueOf(currentChapter + 1);
		final BookGrid grid = new BookGrid(this);
		GridLayout.LayoutParams param = new GridLayout.LayoutParams(
				GridLayout.spec(Integer.MIN_VALUE, 1.0f),
				GridLayout.spec(Integer.MIN_VALUE, 1.0f));
		param.setMargins(3, 3, 3, 3);
		grid.setPadding(5, 2, 5, 2);
		grid.setLayoutParams(param);
		grid.setText(cid);
		grid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int verseCount = getVerseCountOfMainBible(bookName, cid);
				txt_verse_header.setText(bookName + " "
						+ grid.getText().toString());
				txt_chapter_header.setText(bookName);
				chaptersgridLayout.setVisibility(View.GONE);
				versesgridLayout.setVisibility(View.VISIBLE);
				addVerses(versesgrid, verseCount, bookName, cid);

				Map<String, String> array = new HashMap<String, String>();
				array.put("book_name", bookName);
				array.put("verses", "" + verseCount);
				array.put("chapter", cid);
				analyticsmanager.logEvent(new EventType.EventWithProperties(
						"book_read", array));

			}
		});
		return grid;
	}

	/**
	 * Adds one cell per name in order, and null names add nothing. The testament tag comes from
	 * which grid is being filled.
	 */
	private void addGridItems(GridLayout gridLayout, String[] items) {
		if (items == null) {
			return;
		}
		final String testament = gridLayout.getId() == R.id.oldtestamentgrid? "old": "new";
		int count = 0;
		for (String item : items) {
			gridLayout.addView(getBookView(item, testament, count), count);
			count++;
		}
	}

	private void addChapters(GridLayout gridLayout, int chapterscount,
			String bookName) {
		for (int i = 0; i < chapterscount; i++) {
			gridLayout.addView(getChapterView(i, bookName), i);
		}
	}

	private void addVerses(GridLayout gridLayout, int versescount,
			String bookName, String chapid) {
		for (int i = 0; i < versescount; i++) {
			gridLayout.addView(getVerseView(i, bookName, chapid), i);
		}
	}

	/**
	 * Routes clicks from the reader's top bar and icons. Bookmark, history and browse do nothing
	 * until the free Bible is downloaded, and bookmarking asks the user to sign in when no email
	 * is stored.
	 */
	@Override
	public void onClick(View v) {
		boolean isFreeItemDownloaded = CommonUtils.isFreeBibleDownloaded(this);
		switch (v.getId()) {
		case R.id.img_bookmark:

			if (!isFreeItemDownloaded) {
				return;
			}
			hideGrid();
			if (TextUtils.isEmpty(UserPreferences.getInstance(this).getEmail())) {
				CommonUtils.showUtilitiesAlert(this,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								navigateToSignUpLayout();
							}
						});
			} else {
				if (getCurrentFragment() != null
						&& getCurrentFragment().isSameFragment(
								BibleReaderFragment.class)) {
					addToBookMark();
				}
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
			if (!isFreeItemDownloaded) {
				return;
			}

			// The history button toggles: an open list closes, a closed one opens with reading
			// history only, leaving out rows with iIsFromSearch "1".
			if (history_popup_Layout.getVisibility() == View.VISIBLE) {
				hideGrid();
			} else {
				hideGrid();
				history_popup_Layout.setVisibility(View.VISIBLE);
				HistoryDBHelper historyDBHelper = new HistoryDBHelper(this);
				List<HistoryEntity> historyList = historyDBHelper.read(null,
						null, null, null);
				List<HistoryEntity> tempList = new ArrayList<HistoryEntity>(
						historyList);
				historyList.clear();
				for (HistoryEntity entity : tempList) {
					if (TextUtils.isEmpty(entity.iIsFromSearch)
							|| !entity.iIsFromSearch.equalsIgnoreCase("1")) {
						historyList.add(entity);
					}
				}

				hIstoryAdapter = new HIstoryAdapter(this, historyList);
				historyListView.setAdapter(hIstoryAdapter);
			}

			break;
		case R.id.img_browse:
		case R.id.txt_chapter_verse:

			if (!isFreeItemDownloaded) {
				return;
			}
			// The grid is brought up to date before the browse popup opens or closes.
			initialzeGridData();
			if (chapter_popup_Layout.getVisibility() != View.VISIBLE) {
				hideGrid();
				chapter_popup_Layout.setVisibility(View.VISIBLE);
			} else {
				hideGrid();
			}
			break;
		// A view ID written as a number instead of an R constant: its branch closes popups, leaves
		// a chapter view when the back text shows, then clicks the top bar.
		case 2131362291:
			hideGrid();
			if (getCurrentFragment() instanceof ChapterViewFragment
					&& txtBack.getVisibility() == View.VISIBLE) {
				onBackPressed();
			}
			// performClick runs this same handler for the top bar, which calls hideGrid again.
			topBar.performClick();
			break;
		case R.id.topBar:
			hideGrid();
			break;
		case R.id.txt_back:
			hideGrid();
			if (getCurrentFragment() instanceof ChapterViewFragment) {
				onBackPressed();
			}
			topBar.performClick();
			break;

		default:
			break;
		}
	}

	/**
	 * Notes open only once the free Bible is downloaded.
	 */
	public void handleNoteClick() {
		if (!CommonUtils.isFreeBibleDownloaded(this)) {
			return;
		}
		showNotes();
	}

	/**
	 * Opens the search popup in a clean state when it is closed and the reader is current,
	 * checking the saved search mode. If a saved search exists, the first one is replayed at once;
	 * otherwise the keyboard opens.
	 */
	public void handleSearchClick() {
		if (!CommonUtils.isFreeBibleDownloaded(this)) {
			return;
		}

		hideGrid();
		if (search_popup_Layout.getVisibility() != View.VISIBLE
				&& getCurrentFragment() != null
				&& getCurrentFragment()
						.isSameFragment(BibleReaderFragment.class)) {
			search_popup_Layout.setVisibility(View.VISIBLE);
			searchViewLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.searchhistoryListView).setVisibility(
					View.GONE);
			findViewById(R.id.txt_search_title).setVisibility(View.VISIBLE);
			findViewById(R.id.txt_history).setVisibility(View.VISIBLE);
			findViewById(R.id.txt_search_result_view).setVisibility(
					View.GONE);
			et_searchRequest.setText("");
			txt_searchCount.setText("");
			txt_searchingText.setVisibility(View.GONE);
			searchResultView.setVisibility(View.GONE);
			searchOptionsLayout.setVisibility(View.GONE);
			ch_exactMatchSearch.setChecked(false);
			ch_anyWordSearch.setChecked(false);
			String str_option = UserPreferences.getInstance(this)
					.getSearchOption();
			if (str_option.equalsIgnoreCase("Any Word Search")) {
				ch_anyWordSearch.setChecked(true);
				txt_exactMatchSearch.setText("Any Word Search");
			} else if (str_option.equalsIgnoreCase("Exact Match Search")) {
				ch_exactMatchSearch.setChecked(true);
				txt_exactMatchSearch.setText("Exact Match Search");
			}
			HistoryDBHelper historyDBHelper = new HistoryDBHelper(this);
			List<HistoryEntity> historyList = historyDBHelper.read(null, null,
					null, null);
			List<HistoryEntity> tempList = new ArrayList<HistoryEntity>(
					historyList);
			historyList.clear();

			for (HistoryEntity entity : tempList) {
				if (TextUtils.isEmpty(entity.SupportingLink)
						&& !TextUtils.isEmpty(entity.iIsFromSearch)
						&& entity.iIsFromSearch.equalsIgnoreCase("1")) {
					historyList.add(entity);
				}
			}
			if (historyList.size() > 0) {
				presentSearch(historyList.get(0));
			} else {
				CommonUtils.showSoftKeyBoard(this, et_searchRequest);
			}
		}
	}

	/**
	 * Hands the book tables, verse counts and selected Bible to BookmarkPopupActivity through its
	 * static fields before starting it. A missing verse table throws, is printed, and the activity
	 * still starts with whatever was set before the throw.
	 */
	public void showBookMarkPopup() {
		hideGrid();
		if (TextUtils.isEmpty(UserPreferences.getInstance(this).getEmail())) {
			CommonUtils.showUtilitiesAlert(this,
					new DialogInterface.OnClickListener() {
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
				BookmarkPopupActivity.BIBLE_VERSES_JSON_DATA = dictVerseObj
						.toString();
				BookmarkPopupActivity.SELECTED_BIBLE_BOOK_ID = getSelectedBibleID();
				BookmarkPopupActivity.SELECTED_BIBLE_BOOK_NAME = getSelectedBibleName();
			} catch (Exception e) {
				e.printStackTrace();
			}

			startActivity(new Intent(this, BookmarkPopupActivity.class));
		}
	}

	/**
	 * Without a stored email the sign-in prompt opens and isFromNote is set so notes reopen after
	 * sign-in; otherwise the notes screen opens in the configured mode.
	 */
	public void showNotes() {
		hideGrid();
		if (TextUtils.isEmpty(UserPreferences.getInstance(this).getEmail())) {
			CommonUtils.showUtilitiesAlert(this,
					new DialogInterface.OnClickListener() {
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
	 * Uses request code 745, which onActivityResult handles as the notes result.
	 */
	private void callNotesIntent() {
		Intent intent = new Intent(this, AddNoteActivity.class);
		showNotesView(intent, 745);
	}

	/**
	 * Bookmarks the verse shown in the header. The header is split at the en dash, so "Header –
	 * John 3:16" gives "John 3:16", and a header without one is used whole. An existing bookmark
	 * with that title for this Bible only triggers an alert; otherwise the user confirms, and a
	 * successful insert turns the icon on and shows the saved date in a smaller size.
	 */
	private void addToBookMark() {
		String[] str_bookMarkTitle = txt_chapter_verse.getText().toString()
				.split("[\u2013]");
		String title;
		if (str_bookMarkTitle.length > 1) {
			title = str_bookMarkTitle[1].trim();
		} else {
			title = str_bookMarkTitle[0].trim();
		}
		// Double quotes are doubled so the values stay inside their quoted literals
		String selectionClause = "BookMarkTitle=\"" + title.replace("\"", "\"\"") + "\" AND "
				+ "iBookId = \"" + String.valueOf(getSelectedBibleID()).replace("\"", "\"\"") + "\"";

		final BookmarkDBHelper bookmarkDBHelper = new BookmarkDBHelper(this);
		List<BookmarkEntity> list = bookmarkDBHelper.read(null,
				selectionClause, null, null);
		if (list != null && !list.isEmpty()) {
			CommonUtils.showAlert(this, title
					+ " is previously bookmarked!", false);
		} else {
			final BookmarkEntity bookmarkEntity = new BookmarkEntity();
			bookmarkEntity.BookMarkTitle = title;
			bookmarkEntity.BookMarkDate = CommonUtils
					.getCurrentGMTDateinIOSFormat();
			if (getCurrentFragment() != null
					&& getCurrentFragment().isSameFragment(
							BibleReaderFragment.class)) {
				BibleReaderFragment fragment = ((BibleReaderFragment) getCurrentFragment());
				// The link records the fragment class and the reader's position, or the chapter
				// view's path, title and product; any other fragment leaves it empty and no prompt
				// appears.
				bookmarkEntity.SupportingLink = BibleReaderFragment.class
						.getSimpleName()
						+ "#"
						+ fragment.bid
						+ "#"
						+ fragment.cid
						+ "#"
						+ fragment.id;
			} else if (getCurrentFragment() != null
					&& getCurrentFragment().isSameFragment(
							ChapterViewFragment.class)) {
				ChapterViewFragment fragment = ((ChapterViewFragment) getCurrentFragment());
				bookmarkEntity.SupportingLink = ChapterViewFragment.class
						.getSimpleName()
						+ "#"
						+ fragment.bookPath
						+ "#"
						+ fragment.bookTitle
						+ "#" + fragment.bibleProductId;
			}
			if (!TextUtils.isEmpty(bookmarkEntity.SupportingLink)) {
				CommonUtils.showMutiButtonAlert(this,
						"ROR Bible Reader", "You're about to bookmark "
								+ title + " ? ", "Cancel", "Bookmark",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								bookmarkEntity.iBookId = getSelectedBibleID();
								bookmarkEntity.vXmlBookName = getSelectedBibleName();
								long id = bookmarkDBHelper
										.insert(bookmarkEntity);
								if (id > 0) {
									img_bookmark
									.setBackgroundResource(R.drawable.bookmark_on);
									String dateString = CommonUtils
											.parseDate(bookmarkEntity.BookMarkDate);
									String message = bookmarkEntity.BookMarkTitle
											+ " has been successfully bookmarked!"
											+ " \n"
											+ dateString;
									analyticsmanager
									.logEvent(new EventType.EventCount(
											"verses_bookmarked"));
									try {
										SpannableString ss = new SpannableString(
												message);
										// The span covers the first occurrence of the date text in
										// the message, which is the date at its end unless the
										// title contains the same text.
										ss.setSpan(
												new AbsoluteSizeSpan(
														getResources()
														.getDimensionPixelSize(
																R.dimen.date_text_size)),
																message.indexOf(dateString),
																message.indexOf(dateString)
																+ dateString.length(),
																Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
										CommonUtils.showAlert(
												NotificationHome.this, ss,
												false);
									} catch (Exception e) {
										e.printStackTrace();
										CommonUtils
										.showAlert(
												NotificationHome.this,
												message,
												false);
									}
								}
							}
						});
			}

		}
	}

	/**
	 * Call this method will remove the pulpit view from screen and keep only
	 * the other views
	 */
	public void removePulpitView() {
		// Gives the reader weight 6 and the pulpit weight 0, so the pulpit collapses to zero
		// width, then returns the screen to portrait.
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
		pulpitLayout = (FrameLayout) findViewById(R.id.pulpit_popup_Layout);
		LinearLayout.LayoutParams paramsA = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams paramsB = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT);
		paramsA.weight = 0.0f;
		paramsB.weight = 6.0f;
		relativeLayout.setLayoutParams(paramsB);
		pulpitLayout.setLayoutParams(paramsA);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		showPulpit = false;

	}

	/**
	 * Marks the pulpit as open and requests landscape; if the orientation change recreates the
	 * activity, the saved "showPulpit" key makes onCreate open the pulpit.
	 */
	public void navigateToPulpitFragment() {
		showPulpit = true;
		Bundle outState = new Bundle();
		onSaveInstanceState(outState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	/**
	 * Only the presence of the key matters to onCreate; its value is not read.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (showPulpit) {
			outState.putString("showPulpit", "yes");
		}
	}

	public void showPulpitFragment() {
		// Splits the row 4 to 2, so the reader takes two thirds of the width and the pulpit one
		// third, and places a new PulpitFragment in the pulpit container on the back stack.
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
		pulpitLayout = (FrameLayout) findViewById(R.id.pulpit_popup_Layout);
		LinearLayout.LayoutParams paramsA = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams paramsB = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT);
		paramsB.weight = 2.0f;
		paramsA.weight = 4.0f;
		relativeLayout.setLayoutParams(paramsA);
		pulpitLayout.setLayoutParams(paramsB);

		FragmentManager frgManager = getSupportFragmentManager();
		Fragment fragment = new PulpitFragment();
		frgManager.beginTransaction()
				.replace(R.id.pulpit_popup_Layout, fragment)
				.addToBackStack(null).commitAllowingStateLoss();
	}

	/**
	 * Closes at most one popup per call, checked in the order history, then browse; only when
	 * neither is open does it close search and reset the browse popup to its books page. The
	 * keyboard is dismissed every time.
	 */
	public void hideGrid() {
		CommonUtils.dismissSoftKeyBoard(this, et_searchRequest);
		if (history_popup_Layout.getVisibility() == View.VISIBLE) {
			history_popup_Layout.setVisibility(View.GONE);
		} else if (chapter_popup_Layout.getVisibility() == View.VISIBLE) {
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

	/**
	 * Opens the help screen with the current image number for request 741, then advances the
	 * number, so five calls show images 1 to 5 and the sixth shows 1 again.
	 */
	public void navigateToSignUpLayout() {
		Intent intent = HelpScreenActivity.getIntent(this);
		intent.putExtra("BUNDLE_IMAGE_NUMBER", imageNumber);
		startActivityForResult(intent, 741);
		imageNumber = imageNumber == 5 ? 1 : imageNumber + 1;
	}
    /**
     * Parses one dictionary XML on a background thread; params are the language and the file path.
     * "Greek" fills the Greek list and any other value the Hebrew list.
     */
    private class DictionaryTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {

            String theStringCharSet = params[0];
            String pathChosen = params[1];
            File dictionaryFile = new File(pathChosen);
            StrongTextParser theParser = new StrongTextParser();
            if(theStringCharSet.equalsIgnoreCase("Greek")){
                greekStrongNumbersList =theParser.loadStrongTextList(dictionaryFile);
            }
            else{
                herbrewStrongNumbersList =theParser.loadStrongTextList(dictionaryFile);

            }
            return null;
        }
    }
    /**
     * Restores the first last-visited row as the default reference and finds its Bible through a
     * PDFUrl containing the stored book name. The selection fields are set directly, so the static
     * ID mirror and the layout data are not refreshed here. While no audio Bible has been marked
     * yet, an "Audio" product becomes the audio Bible with the same start point.
     */
    public void getLastVisitedPage(){
        List<LastVisitedBookEntity> mLastVisitedBookEntityList = new LastVisitedBookDBHelper(this).read();
        if(mLastVisitedBookEntityList!=null && !mLastVisitedBookEntityList.isEmpty()){
            DEFAULT_VERSE_ID =mLastVisitedBookEntityList.get(0).Verse;
            DEFAULT_CHAPTER_ID =mLastVisitedBookEntityList.get(0).Chapter;
            DEFAULT_BOOK_ID =mLastVisitedBookEntityList.get(0).Title;
            if (!TextUtils.isEmpty(mLastVisitedBookEntityList.get(0).vXmlBookName)) {
                // The stored book name is matched anywhere inside PDFUrl with LIKE, and the first
                // matching book is used.
                String whereClause = "PDFUrl LIKE '%" + mLastVisitedBookEntityList.get(0).vXmlBookName + "%'";
                List<BookEntity> books = new BookDBHelper(this).read(null, whereClause, null,null);
                if(!books.isEmpty()){
                    BookEntity book=  books.get(0);
                    String pdfUrl = book.PDFUrl;
                    selectedBiblePath=CommonUtils.getRORBibleFilesDir(this).getAbsolutePath()+"/"+CommonUtils.getFilenameFromURL(pdfUrl);
                    selectedBibleName=CommonUtils.getFilenameFromURL(pdfUrl);
                    selectedBibleID=book.ProductId;
                    String otherwhereClause = "ProductId = \"" + selectedBibleID+"\"";
                    List<BookEntity> theBibles = new BookDBHelper(this).read(null,otherwhereClause,null,null);
                    if(hasAuiodBibleLoaded==false) {
                        if (!theBibles.isEmpty()) {
                            if (theBibles.get(0).ProductType.equalsIgnoreCase("Audio")) {
                                isAudioBible = true;
                                hasAuiodBibleLoaded=true;
                                audioBookLoaded = theBibles.get(0);
                                audioBid = DEFAULT_BOOK_ID;
                                audioCid = DEFAULT_CHAPTER_ID;
                                audioVerseId =DEFAULT_VERSE_ID;
                            } else {
                                isAudioBible = false;
                                hasAuiodBibleLoaded=false;
                            }
                        } else {
                            isAudioBible = false;
                            hasAuiodBibleLoaded=false;
                        }
                    }
                }
            }
        }
    }

    /**
     * Deletes every history row, reading and search alike, and empties the adapter last set on a
     * history list.
     */
    public void clearHistory(View v){
        new HistoryDBHelper(this).delete((String)null);
        hIstoryAdapter.updateAdapter(new ArrayList<>());
    }

    /**
     * With the back label "Search" the options page returns to the search box; from the predictive
     * page it goes back to the options page and unchecks every range.
     */
    public void backToSearch(View v) {
        if(txt_searchBackText.getText().toString().trim().equalsIgnoreCase("Search")){
            searchViewLayout.setVisibility(View.VISIBLE);
            searchOptionsLayout.setVisibility(View.GONE);
            ch_exactMatchSearch.setChecked(false);
            ch_anyWordSearch.setChecked(false);
            CommonUtils.showSoftKeyBoard(this, et_searchRequest);
        }else{
            txt_searchBackText.setText("Search");
            txt_searchTitle.setText("Search Option");
            predictiveSearchOptionsSelectionLayout.setVisibility(View.GONE);
            searchOptionsSelectionLayout.setVisibility(View.VISIBLE);
            clearAll();
        }
    }
    /**
     * Applies the options page and returns to the search box. From the mode page it sets the
     * whole-Bible label and mode, using exact match when nothing is checked. From the predictive
     * page it joins the names of the checked ranges with commas, so only Gospel checked gives
     * "Gospel", keeps the old label when none is checked, and unchecks both modes. The query,
     * count and results are then cleared.
     */
    public void go(View v) {

        searchViewLayout.setVisibility(View.VISIBLE);
        searchOptionsLayout.setVisibility(View.GONE);
        if(txt_searchBackText.getText().toString().trim().equalsIgnoreCase("Search")){
            txt_searchType.setText("Active Search Range : ");

            if(ch_exactMatchSearch.isChecked()){
                txt_exactMatchSearch.setText("Exact Match Search");
            }else if(ch_anyWordSearch.isChecked()){
                txt_exactMatchSearch.setText("Any Word Search");
            }else{
                txt_exactMatchSearch.setText("Exact Match Search");
            }
        }else{

            txt_searchType.setText("Predictive Search Range : ");
            StringBuilder b = new StringBuilder();
            if(ch_oldTestament.isChecked()){
                b.append("Old Testament,");
            }
            if(ch_newTestament.isChecked()){
                b.append("New Testament,");
            }
            if(ch_law.isChecked()){
                b.append("Law,");
            }
            if(ch_prophet.isChecked()){
                b.append("Prophet,");
            }
            if(ch_wisdom.isChecked()){
                b.append("Wisdom,");
            }
            if(ch_gospel.isChecked()){
                b.append("Gospel,");
            }
            if(ch_epistles.isChecked()){
                b.append("Epistles,");
            }
            if(b.length()>0){
                b.deleteCharAt(b.length()-1);
                txt_exactMatchSearch.setText(b.toString());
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
     * Toggles exact match and clears any-word; each setChecked that changes a button passes
     * through onCheckedChanged into setSelection while handlers are attached.
     */
    public void exactMatchSearch(View v) {
        if(ch_exactMatchSearch.isChecked()){
            ch_exactMatchSearch.setChecked(false);
            ch_anyWordSearch.setChecked(false);
        }else{
            ch_exactMatchSearch.setChecked(true);
            ch_anyWordSearch.setChecked(false);
        }
    }
    /**
     * The clicked row's first child is its radio button; passing false means that tapping an
     * already checked range only clears the ranges.
     */
    public void selectPredictiveSearch(View v) {
        int id = ((LinearLayout)v).getChildAt(0).getId();
        setSelection(id,false);
    }
    /**
     * Handlers are detached first so the setChecked calls below do not re-enter this method, and
     * reattached at the end. When this runs from onCheckedChanged the tapped range is already
     * checked, so the first branch is the usual path: clear every range and check only this one
     * again. The two mode cases also save the chosen mode.
     */
    private void setSelection(int checkedId,boolean cLick){
        clearSelection();
        switch(checkedId){
            case R.id.ch_anyWordSearch:
                ch_anyWordSearch.setChecked(true);
                ch_exactMatchSearch.setChecked(false);
                UserPreferences.getInstance(this).setSearchOption("Any Word Search");
                break;
            case R.id.ch_epistles:
                if(ch_epistles.isChecked()){
                    clearAll();
                    if(cLick){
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
                ch_anyWordSearch.setChecked(false);
                ch_exactMatchSearch.setChecked(true);
                UserPreferences.getInstance(this).setSearchOption("Exact Match Search");
                break;
            case R.id.ch_gospel:
                if(ch_gospel.isChecked()){
                    clearAll();
                    if(cLick){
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
            case R.id.ch_law:
                if(ch_law.isChecked()){
                    clearAll();
                    if(cLick){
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
            case R.id.ch_newTestament:
                if(ch_newTestament.isChecked()){
                    clearAll();
                    if(cLick){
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
            case R.id.ch_oldTestament:
                if(ch_oldTestament.isChecked()){
                    clearAll();
                    if(cLick){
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
            case R.id.ch_prophet:
                if(ch_prophet.isChecked()){
                    clearAll();
                    if(cLick){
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
                    if(cLick){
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
        }
        setSelection();
    }
    /**
     * Detaches the handler from all nine radio buttons.
     */
    private void clearSelection(){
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
    /**
     * Reattaches this activity as the handler of all nine radio buttons.
     */
    private void setSelection(){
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
     * Unchecks the seven ranges only; while handlers are attached each change also goes through
     * onCheckedChanged.
     */
    private void clearAll(){
        ch_oldTestament.setChecked(false);
        ch_newTestament.setChecked(false);
        ch_law.setChecked(false);
        ch_prophet.setChecked(false);
        ch_wisdom.setChecked(false);
        ch_gospel.setChecked(false);
        ch_epistles.setChecked(false);
    }
    /**
     * Toggles any-word search and clears exact match, mirroring exactMatchSearch.
     */
    public void anyWordSearch(View v) {
        if(ch_anyWordSearch.isChecked()){
            ch_anyWordSearch.setChecked(false);
            ch_exactMatchSearch.setChecked(false);
        }else{
            ch_exactMatchSearch.setChecked(false);
            ch_anyWordSearch.setChecked(true);
        }
    }

    /**
     * Switches the options popup to the range list with nothing checked, and changes the back
     * label so backToSearch returns to the mode page.
     */
    public void showPredictiveSearchOptions(View v) {
        clearAll();
        predictiveSearchOptionsSelectionLayout.setVisibility(View.VISIBLE);
        searchOptionsSelectionLayout.setVisibility(View.GONE);
        txt_searchBackText.setText("Search Option");
        txt_searchTitle.setText("Predictive Search");
    }
    /**
     * Every checked or unchecked change on the nine buttons goes through setSelection with the
     * click flag set.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        setSelection(id,true);
    }
    public String getSelectedBibleFilePath() {
        return selectedBiblePath;
    }
    public void setSelectedBibleFilePath(String selectedBiblePath) {
        this.selectedBiblePath = selectedBiblePath;
    }
    /**
     * Loads everything for the Bible at the given folder, in order: the path first, since each
     * loader builds paths from it, then layout, dictionaries, books and chapters, search ranges,
     * inspiration articles and audio rows. Each loader catches its own failures, so one unreadable
     * file does not stop the others.
     */
    public void initializeBibleData(String selectedBiblePath){
        setSelectedBibleFilePath(selectedBiblePath);
        setBibleLayoutData();
        setGreekHerbrewXMLData();
        setBooksAndChaptersData();
        setSearchData();
        saveInspirationArticlesDataToDB();
        saveAudioBibleDataToDB();
    }
    /**
     * Starts a background parse for each dictionary XML that exists under the current Bible, Greek
     * first, then Hebrew.
     */
    private void setGreekHerbrewXMLData(){
        try{
            File file1=new File(CommonUtils.getRORBibleGreekDictionaryXMLPath(getSelectedBibleFilePath(),false));
            if(file1.exists()){
                parseDictionaryStrongTextList(file1,"Greek");
            }
            File file2=new File(CommonUtils.getRORBibleHebrewDictionaryXMLPath(getSelectedBibleFilePath(),false));
            if(file2.exists()){
                parseDictionaryStrongTextList(file2,"Herbrew");
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    private void parseDictionaryStrongTextList(File xmlDictPath, String lang) {
        DictionaryTask task = new DictionaryTask();
        // execute queues the task on AsyncTask's serial executor, so the Greek and Hebrew parses
        // run one after the other.
        task.execute(new String[] { lang, xmlDictPath.getAbsolutePath() });

    }
    /**
     * Adds the current Bible's inspiration articles when its articles folder has files and the
     * data JSON exists. Each top-level key is an article ID whose object gives audioURL, readURL
     * and title; a missing field throws before the insert, so nothing is added. Rows are only
     * appended; showKingsJamesVersion, showAudioBible and showPaidBible empty the table
     * beforehand.
     */
    private void saveInspirationArticlesDataToDB(){
        InspArticlesDBHelper mInspArticlesDBHelper = new InspArticlesDBHelper(NotificationHome.this);
        try{
            File thePathToInsArticles = new File(CommonUtils.getRORBibleInspaArticlesPath(selectedBiblePath));
            if(thePathToInsArticles.isDirectory() && thePathToInsArticles.exists() && thePathToInsArticles.listFiles()!=null && thePathToInsArticles.listFiles().length>0){
                //if theres stuff in the path then we will deal with it else we won't
                CommonUtils.getRORBibleInspaArticlesDataJSONFilePath(selectedBiblePath);
                File dataJSONFile = new File(CommonUtils.getRORBibleInspaArticlesDataJSONFilePath(selectedBiblePath));
                if(dataJSONFile.exists()){ //if the json file data exists, String read from the file
                    String JSONString = CommonUtils.readFile(dataJSONFile);
                    JSONObject theJSONObject = new JSONObject(JSONString);
                    JSONArray theKeys = theJSONObject.names();
                    List<InspaArticleEntity> theList = new ArrayList<InspaArticleEntity>();
                    for(int i=0;i<theKeys.length();i++){
                        InspaArticleEntity theInspaArticleEntity = new InspaArticleEntity();
                        theInspaArticleEntity.inspa_id= theKeys.getString(i);
                        JSONObject theInnerJSONObj= theJSONObject.getJSONObject(theInspaArticleEntity.inspa_id);
                        theInspaArticleEntity.audioURL=theInnerJSONObj.getString("audioURL");
                        theInspaArticleEntity.readURL=theInnerJSONObj.getString("readURL");
                        theInspaArticleEntity.title=theInnerJSONObj.getString("title");
                        theList.add(theInspaArticleEntity);
                    }
                    mInspArticlesDBHelper.bulkInsert(theList);
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Refreshes the audio rows for the current Bible path unless they were written for this same
     * path last time. A recorded changed path points at a downloaded audio folder; otherwise the
     * Bible's own audio JSON is used. The path is remembered before parsing, so a parse failure is
     * not retried for the same path.
     */
    private void saveAudioBibleDataToDB(){
        Log.d("lastSave",theLastSavedAudioBible+" selected bible path "+selectedBiblePath);
        if(theLastSavedAudioBible.equalsIgnoreCase(selectedBiblePath)){
            Log.d("theRepetition","we have saved this before");
        }else{
            Log.d("theAudio","we are saving our audio bbibl3 now");
            AudioBibleDBHelper mAudioBibleDBHelper = new AudioBibleDBHelper(NotificationHome.this);
            // The changed-path table is searched by its selected_bible_path column for the current
            // Bible folder.
            String whereClause = "selected_bible_path = \""+selectedBiblePath+"\"";
            List<ChangedAudioPathEntity> changedAudioPathEntities = new ChangedAudioPathEntityDBHelper(NotificationHome.this).read(null,whereClause,null,null);
            if(!changedAudioPathEntities.isEmpty()){

                String audioJSONPath = changedAudioPathEntities.get(0).newJsonFilePath;

                try{
                    Log.d("thePath for AUDIO1",CommonUtils.getRORBibleAudioBibleDataJSONFilePath(audioJSONPath));
                    theLastSavedAudioBible=selectedBiblePath;
                    File dataJSONFile = new File(CommonUtils.getRORBibleAudioBibleDataJSONFilePath(audioJSONPath));
                    if(dataJSONFile.exists()){ //if the json file data exists, String read from the file
                        String JSONString = CommonUtils.readFile(dataJSONFile);
                        JSONObject theJSONObject = new JSONObject(JSONString);
                        JSONObject theAudioObject = theJSONObject.getJSONObject("audioBible");
                        JSONArray	theKeys = theAudioObject.names();
                        Log.d("selected bible1",selectedBiblePath);
                        List<AudioBibleEntity> theEntities = new ArrayList<AudioBibleEntity>();
                        for(int i=0;i<theKeys.length();i++){
                            AudioBibleEntity entity = new AudioBibleEntity();
                            entity.audiobibleId=theKeys.getString(i);
                            entity.bookName=selectedBiblePath;
                            entity.audio_id=i+"";
                            // Only the third and fourth path segments of the stored value are
                            // kept, so a/b/c/d.mp3 becomes c/d.mp3 under the audio folder; a value
                            // with fewer than four segments throws and no rows are replaced.
                            String oldString = theAudioObject.getString(theKeys.getString(i));
                            String[] split = oldString.split("/");
                            String originalString =split[2]+"/"+split[3];
                            entity.audiobibleurl = audioJSONPath+"/"+originalString;
                            theEntities.add(entity);
                        }
                        mAudioBibleDBHelper.delete("bookName = \""+selectedBiblePath+"\"");
                        mAudioBibleDBHelper.bulkInsert(theEntities);

                    }
                }catch(Exception ex){
                    ex.printStackTrace();
                }

            }else{
                try{
                    Log.d("thePath for AUDIO",CommonUtils.getRORBibleAudioBibleDataJSONFilePath(selectedBiblePath));
                    theLastSavedAudioBible=selectedBiblePath;
                    File dataJSONFile = new File(CommonUtils.getRORBibleAudioBibleDataJSONFilePath(selectedBiblePath));
                    if(dataJSONFile.exists()){ //if the json file data exists, String read from the file
                        String JSONString = CommonUtils.readFile(dataJSONFile);
                        JSONObject theJSONObject = new JSONObject(JSONString);
                        JSONObject theAudioObject = theJSONObject.getJSONObject("audioBible");
                        JSONArray	theKeys = theAudioObject.names();
                        Log.d("selected bible",selectedBiblePath);
                        List<AudioBibleEntity> theEntities = new ArrayList<AudioBibleEntity>();
                        for(int i=0;i<theKeys.length();i++){
                            AudioBibleEntity entity = new AudioBibleEntity();
                            entity.audiobibleId=theKeys.getString(i);
                            entity.bookName=selectedBiblePath;
                            entity.audio_id=i+"";
                            // Here the stored value is used unchanged as the audio URL.
                            entity.audiobibleurl = theAudioObject.getString(theKeys.getString(i));
                            Log.d("audios",entity.audiobibleurl);
                            theEntities.add(entity);
                        }
                        mAudioBibleDBHelper.delete("bookName = \""+selectedBiblePath+"\"");
                        mAudioBibleDBHelper.bulkInsert(theEntities);
                    }
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        }
    }
    /**
     * Reads the eight search ranges from the Bible's search JSON in order; a missing key stops
     * there, leaving the ranges after it from the previous Bible, and an unreadable file leaves
     * all of them.
     */
    private void setSearchData(){
        try{
            String JSONString = CommonUtils.readFile(new File(CommonUtils.getRORBibleSearchDataJSONFilePath(selectedBiblePath)));
            JSONObject theJSONObject = new JSONObject(JSONString);
            booksOfTheBibleArray = convertJSONArrayToStringArray(theJSONObject.getJSONArray("booksOfTheBible"));
            oldTestamentArray = convertJSONArrayToStringArray(theJSONObject.getJSONArray("oldTestament"));
            newTestamentArray = convertJSONArrayToStringArray(theJSONObject.getJSONArray("newTestament"));
            theLawArray = convertJSONArrayToStringArray(theJSONObject.getJSONArray("theLaw"));
            theProphetArray = convertJSONArrayToStringArray(theJSONObject.getJSONArray("theProphet"));
            wisdomArray = convertJSONArrayToStringArray(theJSONObject.getJSONArray("wisdom"));
            gospelArray = convertJSONArrayToStringArray(theJSONObject.getJSONArray("gospel"));
            epistlesArray = convertJSONArrayToStringArray(theJSONObject.getJSONArray("epistles"));
        }catch(Exception ex){
            return;
        }

    }

    /**
     * Returns null for a null or empty array, otherwise its elements as strings, so
     * ["Genesis","Exodus"] gives a two-element array.
     */
    private String[] convertJSONArrayToStringArray(JSONArray arrayBooks) {
        if(arrayBooks==null || arrayBooks.length()==0){
            return null;
        }
        String[] books = new String[arrayBooks.length()];
        String value = arrayBooks.toString();
        Type type = new TypeToken<Collection<String>>() {
        }.getType();
        Gson gson = new Gson();
        Collection<String> list = gson.fromJson(value, type);
        list.toArray(books);
        return books;
    }

    /**
     * Sets the audio flags from the selected Bible's ProductType, then rebuilds both book grids
     * only when book data changed since the last rebuild, clearing that flag afterwards.
     */
    public void initialzeGridData() {
        BookDBHelper booksDb = new BookDBHelper(this);
        List<BookEntity> stringList = booksDb.read(null, "ProductId = \"" + selectedBibleID + "\"", null, null);
        if (!stringList.isEmpty()) {
            String productType = stringList.get(0).ProductType;
            if (productType.equalsIgnoreCase("Audio")) {
                isAudioBible = true;
                this.audioBookLoaded = stringList.get(0);
            } else {
                isAudioBible = false;
            }
        } else {
            isAudioBible = false;
        }


        // The grid views must exist and book data must have changed; otherwise the grids keep
        // their cells.
        if (oldTestamentLayout != null && newTestamentLayout != null && isBooksAndChapterUpdated) {
            oldTestamentLayout.removeAllViews();
            newTestamentLayout.removeAllViews();
            addGridItems(oldTestamentLayout, this.getOldTestamentsShortNamesArray());
            addGridItems(newTestamentLayout, this.getNewTestamentsShortNamesArray());
            isBooksAndChapterUpdated = false;
        }
    }

    /**
     * Reads the Bible's book list and counts. The first Testaments entry decides whether its
     * BooksCount belongs to the Old or New Testament; a count that is missing or unparsable stays
     * 0. The first oldCount names of arrayBooks are the Old Testament and the rest the New, each
     * with a chapter count from dictChapters and a short name of its first three letters, so
     * "Genesis" gives "Gen".
     */
    private void setBooksAndChaptersData() {

        try {
            isBooksAndChapterUpdated = true;
            File jsonFileInRawDirectory = new File(CommonUtils.getRORBibleDataJSONFilePath(selectedBiblePath));

            final String jsonString = CommonUtils.readFile(jsonFileInRawDirectory);
            JSONObject jsonObject = new JSONObject(jsonString);


            JSONObject bibleData = jsonObject.getJSONObject("bibleData");

            JSONArray Testaments = bibleData.getJSONArray("Testaments");


            JSONArray arrayBooks = bibleData.getJSONArray("arrayBooks");
            dictChaptersObj = bibleData.getJSONObject("dictChapters");
            dictVerseObj = bibleData.getJSONObject("dictVerse");
            String[] oldTestamentShortNames;
            String[] newTestamentShortNames;
            String shortName = null;
            int oldCount = 0;
            int newCount = 0;

            String[] oldTestamentFullNames;
            String[] newTestamentFullNames;
            int[] oldTestamentChapters;
            int[] newTestamentChapters;
            // Example: Testaments listing Old with BooksCount 39, then New with 27, gives oldCount
            // 39 and newCount 27; with New listed first, the same counts are read from the swapped
            // entries.
            boolean isOldTestamentFirst = Testaments.getJSONObject(0).getString("Testament Name").equalsIgnoreCase("Old Testament");
            if (isOldTestamentFirst) {
                try {
                    oldCount = Integer.parseInt(Testaments.getJSONObject(0).getString("BooksCount"));
                } catch (Exception ignored) {
                }
                try {
                    newCount = Integer.parseInt(Testaments.getJSONObject(1).getString("BooksCount"));
                } catch (Exception ignored) {
                }

            } else {
                try {
                    oldCount = Integer.parseInt(Testaments.getJSONObject(1).getString("BooksCount"));
                } catch (Exception ignored) {
                }
                try {
                    newCount = Integer.parseInt(Testaments.getJSONObject(0).getString("BooksCount"));
                } catch (Exception ignored) {
                }
            }

            oldTestamentShortNames = new String[oldCount];
            newTestamentShortNames = new String[newCount];
            oldTestamentFullNames = new String[oldCount];
            newTestamentFullNames = new String[newCount];
            oldTestamentChapters = new int[oldCount];
            newTestamentChapters = new int[newCount];

            for (int i = 0; i < oldCount; i++) {
                shortName = arrayBooks.getString(i);

                oldTestamentFullNames[i] = shortName;
                // Philemon becomes "Phlemon", so its short name is "Phl" rather than "Phi"; in
                // this loop the renamed name is also the key looked up in dictChapters, while the
                // full name keeps "Philemon".
                if (shortName.equalsIgnoreCase("Philemon"))
                    shortName = "Phlemon";
                oldTestamentChapters[i] = Integer.parseInt(dictChaptersObj.getString(shortName));
                oldTestamentShortNames[i] = (shortName.length() > 3) ? shortName.substring(0, 3) : shortName;
                // a three-letter prefix holding a space gets a fourth letter from the full name
                if (oldTestamentShortNames[i].contains(" ")) {
                    shortName = (shortName.length() > 3) ? shortName.substring(0, 4) : shortName;
                    oldTestamentShortNames[i] = shortName;
                }
            }

            // j walks arrayBooks from oldCount to its end while i fills the New Testament arrays
            // from 0; more names than newCount overflow those arrays and end parsing through the
            // catch.
            for (int i = 0, j = oldCount; j < arrayBooks.length(); j++, i++) {
                shortName = arrayBooks.getString(j);
                newTestamentFullNames[i] = shortName;
                // Here the chapter count is looked up before the rename, so dictChapters is read
                // with the original name and only the short name uses "Phlemon".
                newTestamentChapters[i] = Integer.parseInt(dictChaptersObj.getString(shortName));
                if (shortName.equalsIgnoreCase("Philemon"))
                    shortName = "Phlemon";
                newTestamentShortNames[i] = (shortName.length() > 3) ? shortName.substring(0, 3) : shortName;
                if (newTestamentShortNames[i].contains(" ")) {
                    shortName = (shortName.length() > 3) ? shortName.substring(0, 4) : shortName;
                    newTestamentShortNames[i] = shortName;
                }
            }


            this.setOldTestamentShortNames(oldTestamentShortNames);
            this.setNewTestamentShortNames(newTestamentShortNames);
            this.setOldTestamentFullNames(oldTestamentFullNames);
            this.setNewTestamentFullNames(newTestamentFullNames);
            this.setOldTestamentsChapters(oldTestamentChapters);
            this.setNewTestamentsChapters(newTestamentChapters);

        } catch (Exception e) {
            // unreadable bible data leaves the previous book and chapter arrays in place
        }
    }

    /**
     * Looks up the key "book chapter", for example "John 3"; a missing key or an absent verse
     * table gives 0.
     */
    public int getVerseCountOfMainBible(String bookId, String chapterId) {
        int verseCount = 0;
        String jsonKeyVerseCountPerChapter = null;

        try {
            jsonKeyVerseCountPerChapter = dictVerseObj.getString(bookId + " " + chapterId);
        } catch (Exception e) {
            return verseCount;
        }
        if (dictVerseObj != null) {
            verseCount = Integer.parseInt(jsonKeyVerseCountPerChapter);
        }
        return verseCount;
    }

    public int[] getOldTestamentsChapters() {
        return this.oldTestamentChapters;
    }

    private void setOldTestamentsChapters(int[] oldTestamentsChapters) {
        this.oldTestamentChapters = oldTestamentsChapters;
    }

    public int[] getNewTestamentsChapters() {
        return this.newTestamentChapters;
    }

    private void setNewTestamentsChapters(int[] newTestamentsChapters) {
        this.newTestamentChapters = newTestamentsChapters;
    }

    public String[] getOldTestamentsShortNamesArray() {
        return this.oldTestamentShortNames;
    }

    private void setOldTestamentShortNames(String[] oldTestamentShortNames) {
        this.oldTestamentShortNames = oldTestamentShortNames;
    }


    public String[] getNewTestamentsShortNamesArray() {
        return this.newTestamentShortNames;
    }

    private void setNewTestamentShortNames(String[] newTestamentShortNames) {
        this.newTestamentShortNames = newTestamentShortNames;
    }

    public String[] getOldTestamentsFullNamesArray() {
        return this.oldTestamentFullNames;
    }

    private void setOldTestamentFullNames(String[] oldTestamentFullNames) {
        this.oldTestamentFullNames = oldTestamentFullNames;
    }


    public String[] getNewTestamentsFullNamesArray() {
        return this.newTestamentFullNames;
    }

    private void setNewTestamentFullNames(String[] newTestamentFullNames) {
        this.newTestamentFullNames = newTestamentFullNames;
    }

    /**
     * Dispatches results of the screens this activity starts: 119 dictionary popup, 2341 tour,
     * 7454 reference popups, 745 notes, 741 help screen. Reference and note results either start
     * the next screen with the same extras, or record a pending split view that drawerClosed or an
     * immediate call then shows.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A notes result that opened scripture itself needs nothing more here.
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("FROM_NOTES_SCRIPTURE")) {
            return;
        } else if (resultCode == Activity.RESULT_OK && requestCode == STRONG_TEXT_ACTIVITY_REQUEST_CODE && data != null) {
            final String BUNDLE_BOOK_ID = "bid";
            final String BUNDLE_CHAPTER_ID = "cid";
            final String BUNDLE_VERSE_ID = "id";
            String strong_BOOK_ID = data.getExtras().getString(BUNDLE_BOOK_ID);
            String strong_CHAPTER_ID = data.getExtras().getString(BUNDLE_CHAPTER_ID);
            String strong_VERSE_ID = data.getExtras().getString(BUNDLE_VERSE_ID);

            // Any state other than INVISIBLE becomes VISIBLE.
            if (topBar.getVisibility() == View.VISIBLE || topBar.getVisibility() == View.GONE) {
                topBar.setVisibility(View.VISIBLE);
            }


            this.showChapter(strong_BOOK_ID, strong_CHAPTER_ID, strong_VERSE_ID, true);

        }
       // After the tour, the free Bible opens at the first book known before it loads, chapter 1,
       // verse 1.
       if (requestCode == 2341) {
            showKingsJamesVersion(this.getFirstBookOfMainBible(), "1", "1", false);
        } else if (requestCode == 7454 && resultCode == Activity.RESULT_OK && data != null && data.hasExtra("SHOW_POPUP_MAINWINDOW")) {
            if (data.getStringExtra("fromPopUpView") != null) {
                String bidStr = data.getStringExtra("BUNDLE_BOOK_ID");
                String cidStr = data.getStringExtra("BUNDLE_CHAPTER_ID");
                String idStr = data.getStringExtra("BUNDLE_VERSE_ID");
                this.showChapter(bidStr, cidStr, idStr, false);
            } else {
                // The reference ID has the form "book chapter:verse"; "1 John 2:3" gives book "1
                // John", chapter "2", verse "3".
                String refIdStr = data.getStringExtra("POPUP_REF_ID");

                String bid = getBookId(refIdStr).trim();
                String cid = refIdStr.split(":")[0];
                String temp[] = cid.split(" ");
                cid = temp[temp.length - 1].trim();
                String id = refIdStr.split(":")[1].trim();
                this.showChapter(bid, cid, id, true);
            }
        } else if (requestCode == 7454 && highlightsCount != new HighlightDBHelper(this).read().size()) {
            // Reached when a reference popup returns after the highlight count changed. Requests
            // to open notes or another popup start that screen with the same extras; otherwise the
            // note or reference is recorded as pending and refreshScreen is set, so drawerClosed
            // reloads the reader and then shows it.
            if ((resultCode == Activity.RESULT_OK && requestCode == 745) || requestCode == 7454) {
                if (data != null && data.getExtras() != null && !data.getExtras().isEmpty()) {
                    if (data.hasExtra("START_NOTES_ACTIVITY")) {
                        Bundle bundle = data.getExtras();
                        Intent intent = new Intent(this, NotesActivity.class);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, requestCode);
                        return;
                    } else if (data.hasExtra("START_POPUP_ACTIVITY")) {
                        Bundle bundle = data.getExtras();
                        Intent intent = new Intent(this, PopupActivity.class);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, requestCode);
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
            refreshScreen = true;

        } else if (requestCode == 741 && !TextUtils.isEmpty(UserPreferences.getInstance(this).getEmail())) {
            // A sign-in that stored an email reloads the reader on the next drawer close, and
            // reopens notes if the sign-in came from them.
            refreshScreen = true;
            if (isFromNote) {
                isFromNote = false;
                callNotesIntent();
            }
        } else if ((resultCode == Activity.RESULT_OK && requestCode == 745) || requestCode == 7454) {
            // Notes results with RESULT_OK, and reference results that did not change the
            // highlight count, are handled at once: next screens start as above, and split views
            // are shown now rather than on the next drawer close.
            if (data != null && data.getExtras() != null && !data.getExtras().isEmpty()) {
                if (data.hasExtra("START_NOTES_ACTIVITY")) {
                    callNotesIntent();
                } else if (data.hasExtra("START_POPUP_ACTIVITY")) {
                    Bundle bundle = data.getExtras();
                    Intent intent = new Intent(this, PopupActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, requestCode);
                } else if (data.hasExtra("show_note_view")) {
                    showNotesInSplitView = true;
                    showNotesOrReferencesInSplitView();
                } else {
                    try {
                        if (data.getStringExtra("fromPopUpView") != null) {
                            popupUri = data.getExtras().getString("BUNDLE_REFERENCE_URI");
                            String title = data.getExtras().getString("POPUP_TITLE_WITH_REFERENCE");
                            String refId = data.getExtras().getString("BUNDLE_REF_ID");
                            String refProductId = data.getExtras().getString("BUNDLE_BIBLE_PRODUCT_ID");
                            String refBookId = data.getExtras().getString("BUNDLE_BOOK_ID");
                            String refChapterId = data.getExtras().getString("BUNDLE_CHAPTER_ID");
                            String refVerseId = data.getExtras().getString("BUNDLE_VERSE_ID");
                            try {
                                popupReferenceTitle = data.getExtras().getString("POPUP_TITLE_WITH_REFERENCE");
                            } catch (Exception e) {
                            }
                            showReferencesInSplitView = true;
                            showJsonReferencesInSplitView(title, refId, refProductId, refBookId, refChapterId, refVerseId);
                        } else {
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
        } else if (requestCode == 745 && resultCode == 100) {
            // Result code 100 from notes reopens the reader at the selected reference.
            showChapter(bidSelected, cidSelected, idSelected, true);
        }
    }

    /**
     * Rebuilds the reader by detaching it, showing a progress message, and attaching it again
     * after a delay; two timers, at 500 and 900 ms, each reattach it and clear isLoading. Calls
     * made while isLoading is set are ignored.
     */
    public void refreshScreen(final String message) {
        if (!isLoading) {
            viewPagerId += 1;
            try {
                final BibleReaderFragment fragment = (BibleReaderFragment) getCurrentFragment();
                fragment.addToHistory = false;
                fragment.leftText = "";
                isLoading = true;
                fragment.nextVerseData = null;
                fragment.showBook = true;
                fragment.showChapter = true;
                fragment.isStudentBible = getSelectedBibleID().equalsIgnoreCase("15");

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.detach(fragment);
                ft.commitAllowingStateLoss();

                myProgressDialog = new ProgressDialog(this, R.style.CustomDialog);
                myProgressDialog.setMessage(message);
                myProgressDialog.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragment.isLoading = false;
                        isLoading = false;
                        myProgressDialog.dismiss();
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.attach(fragment);
                        ft.commitAllowingStateLoss();
                    }
                }, 900);
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        fragment.isLoading = false;
                        isLoading = false;
                        myProgressDialog.dismiss();
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.attach(fragment);
                        ft.commitAllowingStateLoss();
                    }
                };
                handler.sendEmptyMessageDelayed(0, 500);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Shows a non-cancelable notice; OK reloads the current Bible in the reader, the free one when
     * its folder is the free Bible path, and clears isProductUpdate so drawerClosed does not
     * reload it again.
     */
    private void showProductUpdateAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.app_name));
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage(getString(R.string.mes_product_update_completed));

        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                        try {
                            // The reload happens only when the reader is current; otherwise
                            // isProductUpdate stays set for drawerClosed.
                            if (getCurrentFragment() != null && getCurrentFragment().isSameFragment(BibleReaderFragment.class)) {
                                isProductUpdate = false;
                                if (getSelectedBibleFilePath().equalsIgnoreCase(CommonUtils.getRORFreeBibleDirPath(NotificationHome.this))) {
                                    showKingsJamesVersion(null, null, null, false);
                                } else {
                                    showPaidBible(getSelectedBibleFilePath(), getSelectedBibleName(), getSelectedBibleID(), null, null, null, false);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
        );
        builder.create().show();
    }

    /**
     * Callers pass a Bible folder path. Reads its BibleSubmenuItems array and maps each entry with
     * Gson; a JSONException gives an empty list, while unchecked exceptions reach the caller.
     */
    public ArrayList<BibleSubMenuPOJO> setSubMenu(String productId) {

        try {
            File jsonFileInRawDirectory = new File(CommonUtils.getRORBibleSubMenu(productId));
            final String jsonString = CommonUtils.readFile(jsonFileInRawDirectory);

            JSONObject jsonObject = new JSONObject(jsonString);
            JSONArray arraySubMenuItems = jsonObject.getJSONArray("BibleSubmenuItems");

            String t1 = arraySubMenuItems.toString();
            Type type = new TypeToken<Collection<BibleSubMenuPOJO>>() {
            }.getType();
            Gson gson = new Gson();
            Collection<BibleSubMenuPOJO> list = gson.fromJson(t1, type);
            return new ArrayList<BibleSubMenuPOJO>(list);
        } catch (JSONException e) {
            e.printStackTrace();
            return new ArrayList<BibleSubMenuPOJO>();

        }
    }

    /**
     * Loads fontName plus ".ttf" from the Bible's layout fonts folder into the view; a missing or
     * unreadable font is printed and the typeface stays as it was.
     */
    public void setFontFromBibleLayout(TextView textView, String bibleProductId, String fontName) {

        try {
            String proDirectory = CommonUtils.getRORBibleLayoutFontsPath(bibleProductId);
            fontName = fontName + ".ttf";

            textView.setTypeface(Typeface.createFromFile(new File(proDirectory, fontName)));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the path of header.png in the Bible's general images folder when that file exists,
     * otherwise null; the next four methods do the same for other image names.
     */
    public String getHeaderImagePath(String productId) {

        try {
            String proDirectory = CommonUtils.getRORBibleGeneralImagesPath(productId);
            proDirectory += "/header.png";
            File file = new File(proDirectory);
            if (file.exists()) {
                return proDirectory;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same lookup for book_image.png.
     */
    public String getBookImagePath(String productId) {

        try {
            String proDirectory = CommonUtils.getRORBibleGeneralImagesPath(productId);
            proDirectory += "/book_image.png";
            File file = new File(proDirectory);
            if (file.exists()) {
                return proDirectory;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same lookup for hdrchpt.png.
     */
    public String getChapterImagePath(String productId) {

        try {
            String proDirectory = CommonUtils.getRORBibleGeneralImagesPath(productId);
            proDirectory += "/hdrchpt.png";
            File file = new File(proDirectory);
            if (file.exists()) {
                return proDirectory;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Same lookup for ic_audio.png.
     */
    public String getInspaAudioPlayPath(String productId) {

        try {
            String proDirectory = CommonUtils.getRORBibleGeneralImagesPath(productId);
            proDirectory += "/ic_audio.png";
            File file = new File(proDirectory);
            if (file.exists()) {
                return proDirectory;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same lookup for ic_read.png.
     */
    public String getInspaAudioReadPath(String productId) {

        try {
            String proDirectory = CommonUtils.getRORBibleGeneralImagesPath(productId);
            proDirectory += "/ic_read.png";
            File file = new File(proDirectory);
            if (file.exists()) {
                return proDirectory;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Finds the book's index among Old Testament names, else New Testament names, and returns that
     * chapter count; an unknown book or missing tables give 0 through the caught exception.
     */
    public int getChaptersCountOfMainBible(String bookName) {
        try {
            List<String> bibleBooksList = new ArrayList<String>(Arrays.asList(getOldTestamentsFullNamesArray()));
            int bookIndex = bibleBooksList.indexOf(String.valueOf(bookName));
            if (bookIndex < 0) {
                bibleBooksList = new ArrayList<String>(Arrays.asList(getNewTestamentsFullNamesArray()));
                bookIndex = bibleBooksList.indexOf(String.valueOf(bookName));
                return getNewTestamentsChapters()[bookIndex];
            }
            return getOldTestamentsChapters()[bookIndex];
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Returns the full name of the following book, crossing from the last Old Testament book to
     * the first New Testament one; after the last book, or for an unknown one, it returns an empty
     * string.
     */
    public String getNextBookOfMainBible(String bookName) {
        try {
            List<String> bibleBooksList = new ArrayList<String>(Arrays.asList(getOldTestamentsFullNamesArray()));
            int bookIndex = bibleBooksList.indexOf(String.valueOf(bookName));
            if (bookIndex < 0) {
                bibleBooksList = new ArrayList<String>(Arrays.asList(getNewTestamentsFullNamesArray()));
                bookIndex = bibleBooksList.indexOf(String.valueOf(bookName));
                if (bookIndex >= 0) {
                    bookIndex = bookIndex + 1;
                    if (bookIndex < bibleBooksList.size()) {
                        String[] booksArray = getNewTestamentsFullNamesArray();
                        return booksArray[bookIndex];
                    }
                }
            } else {
                if (bookIndex >= 0) {
                    bookIndex = bookIndex + 1;
                    if (bookIndex < bibleBooksList.size()) {
                        String[] booksArray = getOldTestamentsFullNamesArray();
                        return booksArray[bookIndex];
                    }
                    // the book after the last Old Testament book is the first New Testament book
                    String[] newTestamentBooks = getNewTestamentsFullNamesArray();
                    if (newTestamentBooks.length > 0) {
                        return newTestamentBooks[0];
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * First Old Testament name, or an empty string when the table is missing or empty.
     */
    public String getFirstBookOfMainBible() {
        try {
            String[] booksArray = getOldTestamentsFullNamesArray();
            return booksArray[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the preceding book, crossing from the first New Testament book to the last Old
     * Testament one; before the first Old Testament book, or for an unknown one, it returns an
     * empty string.
     */
    public String getPreviousBookOfMainBible(String bookName) {
        try {
            List<String> bibleBooksList = new ArrayList<String>(Arrays.asList(getOldTestamentsFullNamesArray()));
            int bookIndex = bibleBooksList.indexOf(String.valueOf(bookName));
            if (bookIndex < 0) {
                bibleBooksList = new ArrayList<String>(Arrays.asList(getNewTestamentsFullNamesArray()));
                bookIndex = bibleBooksList.indexOf(String.valueOf(bookName));
                if (bookIndex == 0) {
                    String[] booksArray = getOldTestamentsFullNamesArray();
                    return booksArray[booksArray.length - 1];
                } else if (bookIndex > 0) {
                    bookIndex = bookIndex - 1;
                    String[] booksArray = getNewTestamentsFullNamesArray();
                    return booksArray[bookIndex];
                }
            } else {
                if (bookIndex > 0) {
                    bookIndex = bookIndex - 1;
                    String[] booksArray = getOldTestamentsFullNamesArray();
                    return booksArray[bookIndex];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Steps back one verse across chapter and book boundaries: verse 5 gives verse 4, verse 1 of
     * chapter 3 gives the last verse of chapter 2, and verse 1 of chapter 1 gives the last verse
     * of the previous book's last chapter. A null verse starts from the chapter's last verse, so
     * the result is the one before it.
     */
    public ArrayList<String> getPreviousVerseDetailsMainBible(String bookName, String chapter, String verse) {
        ArrayList<String> verseDetailsList = new ArrayList<>();
        int verseCount = getVerseCountOfMainBible(bookName, chapter);
        if (verse != null) {
            verseCount = Integer.parseInt(verse);
        }

        if (verseCount - 1 > 0) {
            verse = String.valueOf(verseCount - 1);
        } else {
            int chapCount = Integer.parseInt(chapter);
            if (chapCount - 1 > 0) {
                chapter = String.valueOf(chapCount - 1);
                verse = String.valueOf(getVerseCountOfMainBible(bookName, chapter));
            } else {
                bookName = getPreviousBookOfMainBible(bookName);
                chapter = String.valueOf(getChaptersCountOfMainBible(bookName));
                verse = String.valueOf(getVerseCountOfMainBible(bookName, chapter));
            }
        }
        verseDetailsList.add(bookName);
        // Zeros from failed lookups come back as "1"; at the first verse of the Bible the previous
        // book is empty, both lookups give 0, and the result is ["", "1", "1"].
        verseDetailsList.add(chapter.equalsIgnoreCase("0") ? "1" : chapter);
        verseDetailsList.add(verse.equalsIgnoreCase("0") ? "1" : verse);

        return verseDetailsList;
    }

    /**
     * Steps back rootCount verses across chapters and books. Example: from chapter 3 verse 2 going
     * back 5, with chapter 2 holding 10 verses, count starts at 2, then 5 - 2 = 3 verses remain,
     * so the result is chapter 2, verse 7. An empty verse starts from the chapter's last verse.
     */
    public ArrayList<String> getPreviousRootVerseDetailsMainBible(String bookName, String chapter, String verse, int rootCount) {
        ArrayList<String> verseDetailsList = new ArrayList<>();
        int prevVerseCount = 0;
        int count, verseCount = 0;

        if (TextUtils.isEmpty(verse)) {
            verseCount = getVerseCountOfMainBible(bookName, chapter);
        } else {
            verseCount = Integer.parseInt(verse);
        }
        if (verseCount > rootCount) {
            verse = String.valueOf(verseCount - rootCount);
        } else {
            count = verseCount;
            while (count < rootCount) {
                int chapCount = Integer.parseInt(chapter);
                if (chapCount - 1 > 0) {
                    chapter = String.valueOf(chapCount - 1);
                    prevVerseCount = getVerseCountOfMainBible(bookName, chapter);
                } else {
                    bookName = getPreviousBookOfMainBible(bookName);
                    chapter = String.valueOf(getChaptersCountOfMainBible(bookName));
                    prevVerseCount = getVerseCountOfMainBible(bookName, chapter);
                }

                if (prevVerseCount == 0) { // if the first verse of the first chapter of main bible has been reached
                    verse = "1";
                    chapter = "1";
                    bookName = getFirstBookOfMainBible();
                    count = rootCount;
                } else {
                    // left is how many verses are still to go; a whole previous chapter is skipped
                    // when it is shorter than that.
                    int left = rootCount - count;
                    if (left > prevVerseCount) {
                        verse = String.valueOf(prevVerseCount);
                        count += prevVerseCount;
                    } else {
                        verse = String.valueOf(prevVerseCount - left);
                        count = rootCount;
                    }
                }
            }
        }
        verseDetailsList.add(bookName);
        verseDetailsList.add(chapter.equalsIgnoreCase("0") ? "1" : chapter);
        verseDetailsList.add(verse.equalsIgnoreCase("0") ? "1" : verse);

        return verseDetailsList;
    }

    /**
     * Opens a verse of the given Bible in PopupActivity; the URI is the book's HTML file with the
     * reference as fragment, so reference "John 3:16" gives .../JohnBookxmltrans.htm#John 3:16.
     * The highlight count is saved first so onActivityResult can tell whether highlights changed,
     * and the reference view preference picks split view or popup.
     */
    public void showBiblePlainHTMLView(String referenceId, BookEntity bible) {
        String bookId = getBookId(referenceId);
        String bookPath = CommonUtils.getRORBibleHTMLFilesPath(CommonUtils.getBibleBookFilePath(NotificationHome.this, bible.ProductId)) + "/" + bookId + "Bookxmltrans.htm#" + referenceId;
        String dummyURLPath = "mp://app_action?sel=dTW:&vD=" + bookId + "Bookxmltrans.htm#";
        Bundle b = new Bundle();
        b.putString("BUNDLE_REFERENCE_URI", bookPath);
        b.putString("BUNDLE_BOOK_ID", bookId);
        b.putString("BUNDLE_REF_ID", referenceId);
        b.putString("POPUP_TITLE_WITH_REFERENCE", referenceId);
        b.putBoolean("SHOW_STATIC_BIBLE", true);
        Intent i = new Intent(NotificationHome.this, PopupActivity.class);
        b.putString("BUNDLE_BIBLE_PRODUCT_ID", bible.ProductId);
        i.putExtras(b);
        highlightsCount = new HighlightDBHelper(NotificationHome.this).read().size();
        showReferencePopupView(i, 7454);
    }

    /**
     * Opens StrongBibleTextPopupActivity for a verse together with a Strong's entry; resource
     * books take their HTML from the free Bible's folder, other books from their own.
     */
    public void showStrongBibleTextPopup(String strongTagText, String referenceId, BookEntity bible, HerbrewSettingsPOJO herbrewSettingsPOJO, GreekSettingsPOJO greekSettingsPOJO, String dictionaryFilePath) {
        String bookId = getBookId(referenceId);
        String dummyURLPath = "mp://app_action?sel=dTW:&vD=" + bookId + "Bookxmltrans.htm#";
        String bookPath = CommonUtils.getRORBibleHTMLFilesPath(bible.isResource() ? CommonUtils.getRORFreeBibleDirPath(NotificationHome.this) : CommonUtils.getBibleBookFilePath(NotificationHome.this, bible.ProductId)) + "/" + bookId + "Bookxmltrans.htm#" + referenceId;
        Intent i = new Intent(NotificationHome.this, StrongBibleTextPopupActivity.class);
        Bundle b = new Bundle();
        b.putBoolean("IS_RESOURCE", bible.isResource());
        b.putString("BUNDLE_REFERENCE_URI", bookPath);
        b.putString("BUNDLE_BOOK_ID", bookId);
        b.putString("BUNDLE_REF_ID", referenceId);
        b.putString("POPUP_TITLE_WITH_REFERENCE", referenceId);
        b.putString("BUNDLE_BIBLE_PRODUCT_ID", bible.ProductId);
        b.putString("BUNDLE_STRONG_TEXT", strongTagText);
        b.putSerializable("BUNDLE_HERBREW_SETTINGS", herbrewSettingsPOJO);
        b.putSerializable("BUNDLE_GREEK_SETTINGS", greekSettingsPOJO);
        b.putString("BUNDLE_SELECTED_DICTIONARY_FILE_PATH", dictionaryFilePath);
        i.putExtras(b);
        startActivity(i);
    }




    public void closeCurrentFragment() {

    }

    public void handleAudioBibleClick() {

    }

    public void navigateToSettingsFragment() {

    }

    public void showStoresFragment(int position) {

    }

    /**
     * Checks whether the header's verse title is bookmarked for the current Bible, deriving the
     * title the same way as addToBookMark; any error counts as not bookmarked.
     */
    public boolean isBookMarked() {
        try {
            String[] chapterVerse = txt_chapter_verse.getText().toString().split("[–]");
            String whereClause = "BookMarkTitle" + "=\"" + (chapterVerse.length > 1 ? chapterVerse[1].trim() : chapterVerse[0].trim()) + "\"" + " AND " + "iBookId" + " = \"" + getSelectedBibleID() + "\"";
            BookmarkDBHelper bookmarkDBHelper = new BookmarkDBHelper(NotificationHome.this);
            List<BookmarkEntity> listBookMarks = bookmarkDBHelper.read(null, whereClause, null, null);
            if (listBookMarks != null && !listBookMarks.isEmpty()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True only for the last verse of the last chapter of a book with no following book;
     * getNextBookOfMainBible also returns empty for an unknown book, so that case reaches the
     * chapter and verse checks too.
     */
    public boolean isLastVerse(String book, String chapter, String verse) {
        try {
            if (TextUtils.isEmpty(getNextBookOfMainBible(book)) && chapter.equalsIgnoreCase(String.valueOf(getChaptersCountOfMainBible(book)))) {
                return verse.equalsIgnoreCase(String.valueOf(getVerseCountOfMainBible(book, chapter)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True only for verse 1 of chapter 1 of the first Old Testament book, compared ignoring case.
     */
    public boolean isFirstVerse(String book, String chapter, String verse) {
        try {
            String bibleBook = getFirstBookOfMainBible();
            return !TextUtils.isEmpty(bibleBook) && bibleBook.equalsIgnoreCase(book)
                    && chapter.equalsIgnoreCase("1")
                    && verse.equalsIgnoreCase("1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Holds one listener at a time, so a new request replaces one still waiting; the request code
     * is 1.
     */
    public void requestPermission(String[] permissionsList, OnPermissionGrantListener permissionGrantListener) {
        this.permissionGrantListener = permissionGrantListener;
        ActivityCompat.requestPermissions(this, permissionsList, 1);
    }

    /**
     * Only the first permission's result is passed on, and the listener is dropped after being
     * called.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            boolean granted = false;
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                granted = true;
            }
            if (this.permissionGrantListener != null) {
                this.permissionGrantListener.onPermissionGranted(granted);
            }
            this.permissionGrantListener = null;
        }
    }

    /**
     * True when the intent's data URI starts with the app's deep-link scheme string; a null intent
     * or data gives false.
     */
    public boolean hasDeepLink(Intent intent) {
        boolean deepLinkIntent = false;
        try {
            if (intent != null && intent.getData() != null && intent.getData().toString().startsWith(getResources().getString(R.string.deep_link_schema))) {
                deepLinkIntent = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deepLinkIntent;
    }

    /**
     * Opens the store page for the given SKU.
     */
    public void launchProductDetail(String skuName) {
        Bundle bundle = new Bundle();
        bundle.putString(StoreProductDetailActivity.KEY_PRODUCT_SKU, skuName);
        Intent productDetailIntent = new Intent(this, StoreProductDetailActivity.class);
        productDetailIntent.putExtras(bundle);
        startActivity(productDetailIntent);
    }

    /**
     * Binds the verse action bar. Every action except dismiss first requires a stored email and
     * otherwise shows the sign-in prompt, whose button hides the bar before opening sign-up. Every
     * action except highlight hides the bar after running.
     */
    private void setUtilityViews() {
        utilityPopup = findViewById(R.id.utilityPopupHeaderLayout);
        ((TextView) utilityPopup.findViewById(R.id.txt_dismiss)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Raleway/Raleway-Bold_0.ttf"));
        utilityPopup.findViewById(R.id.txt_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideUtilityPopup();
            }
        });
        utilityPopup.findViewById(R.id.img_aircommand_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(UserPreferences.getInstance(NotificationHome.this).getEmail())) {
                    CommonUtils.showUtilitiesAlert(NotificationHome.this, new DialogInterface.OnClickListener() {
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
            public void onClick(View view) {
                if (TextUtils.isEmpty(UserPreferences.getInstance(NotificationHome.this).getEmail())) {
                    CommonUtils.showUtilitiesAlert(NotificationHome.this, new DialogInterface.OnClickListener() {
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
            public void onClick(View view) {
                if (TextUtils.isEmpty(UserPreferences.getInstance(NotificationHome.this).getEmail())) {
                    CommonUtils.showUtilitiesAlert(NotificationHome.this, new DialogInterface.OnClickListener() {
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
            public void onClick(View view) {
                if (TextUtils.isEmpty(UserPreferences.getInstance(NotificationHome.this).getEmail())) {
                    CommonUtils.showUtilitiesAlert(NotificationHome.this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            hideUtilityPopup();
                            dialog.dismiss();
                            navigateToSignUpLayout();
                        }
                    });
                } else {
                    highlightMultipleVerses();
                }

            }
        });
        utilityPopup.findViewById(R.id.img_aircommand_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(UserPreferences.getInstance(NotificationHome.this).getEmail())) {
                    CommonUtils.showUtilitiesAlert(NotificationHome.this, new DialogInterface.OnClickListener() {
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
            public void onClick(View view) {
                if (TextUtils.isEmpty(UserPreferences.getInstance(NotificationHome.this).getEmail())) {
                    CommonUtils.showUtilitiesAlert(NotificationHome.this, new DialogInterface.OnClickListener() {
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
        biblePageHeaderLayout = findViewById(R.id.biblePageHeaderLayout);
    }

    /**
     * Passes the copy action to the reader; like the other actions below, it casts the current
     * fragment, which is the reader.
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
     * Swaps the page header for the action bar and hides the reader's chapter image.
     */
    public void showUtilityPopup() {
        utilityPopup.setVisibility(View.VISIBLE);
        biblePageHeaderLayout.setVisibility(View.GONE);
        ((BibleReaderFragment) getCurrentFragment()).hideChapterImage();

    }

    /**
     * Restores the page header and clears the reader's verse tick marks.
     */
    public void hideUtilityPopup() {
        utilityPopup.setVisibility(View.GONE);
        biblePageHeaderLayout.setVisibility(View.VISIBLE);
        ((BibleReaderFragment) getCurrentFragment()).hideTickMarks();
    }


    /**
     * Runs searchText off the main thread, then loads the returned page into the results WebView
     * with the match count. shouldSave is true for searches typed by the user and false for ones
     * replayed from history.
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
        protected String doInBackground(String... strings) {
            // The two params are the query and the mode label.
            return searchText(strings[0], strings[1], shouldSave);
        }

        @Override
        protected void onPostExecute(final String data) {
            super.onPostExecute(data);
            // onPostExecute already runs on the main thread, so runOnUiThread runs the block at
            // once; count is read after the background work has finished.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        txt_searchCount.setText(String.valueOf(count));
                        searchResultView.loadData(data, "text/html", "UTF-8");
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
