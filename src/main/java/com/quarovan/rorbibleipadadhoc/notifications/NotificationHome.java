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

/**
 * Activity hosting the notification screens together with the Bible reader.
 */
public class NotificationHome extends FragmentActivity implements NavigationDrawerFragment
        .NavigationDrawerCallbacks, View.OnClickListener, CompoundButton.OnCheckedChangeListener, NotificationCallbacks {

    public static final int HELP_SCREEN = 741;
    public static final String SHOW_STATIC_BIBLE = "SHOW_STATIC_BIBLE";
    public static String SELECTED_ID;
    public static String DENSITY;
    public static String SELECTED_SPLIT_VIEW_ID;
    public static int STRONG_TEXT_ACTIVITY_REQUEST_CODE = 119;
    public static boolean isAppInBackground;

    private static final int LOAD_FREE_BIBLE = 2341;
    public static final int TIMEOUT = 2500;
    private final static int PERMISSION_CODE = 1;

    public String audioBid;
    public String audioCid;
    public String audioVerseId;
    public BookEntity audioBookLoaded;
    public boolean doNotsaveAudioToDb;
    public boolean isAudioBible;
    public String lastLoadedFragment;
    public View chapter_popup_Layout;
    public String chapterBookId;
    public String chapterBookPath;
    public String chapterBookTitle;
    public String pdfBookTitle;
    public View topBar;
    public String pdfBookPath;
    public String selectedBiblePath;
    public TextView txtBack;
    public boolean refreshScreen = false;
    public FrameLayout pulpitLayout;
    public boolean isFromNote = false;
    public boolean hasAuiodBibleLoaded = false;
    public String theLastSavedAudioBible = "";
    public ArrayList<String> herbrewStrongNumbersList = new ArrayList<>();
    public ArrayList<String> greekStrongNumbersList = new ArrayList<>();
    public int highlightsCount = 0;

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

    public int touchX, touchY;
    private String chapterName;
    private int[] oldTestamentChapters;
    private int[] newTestamentChapters;

    private String[] booksOfTheBibleArray;
    private String[] oldTestamentFullNames;
    private String[] oldTestamentShortNames;
    private String[] newTestamentFullNames;
    private String[] newTestamentShortNames;

    private ListView historyListView;
    private HIstoryAdapter hIstoryAdapter;
    private WebView searchResultView;
    private String[] newTestamentArray;
    private String[] oldTestamentArray;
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
    private RadioButton ch_anyWordSearch;
    private RadioButton ch_exactMatchSearch;


    public String DEFAULT_BOOK_ID = "";
    public String DEFAULT_CHAPTER_ID = "1";
    public String DEFAULT_VERSE_ID = "1";
    private String searchQuery = "";
    public boolean isSearchfromSplitView = false;

    public String DEFAULT_BOTTOM_BOOK_ID = "";
    public String DEFAULT_BOTTOM_CHAPTER_ID = "1";
    public String DEFAULT_BOTTOM_VERSE_ID = "1";

    boolean closeMenu = false;
    private int[] tabIcons = {
            R.drawable.ic_notification_centre_off,
            R.drawable.ic_customize_tract_off,
            R.drawable.ic_i_evangelize_off,
            R.drawable.ic_myspot_off,
            R.drawable.ic_solution_centre_off
    };
    private boolean isProductUpdate = false;
    private BroadcastReceiver productUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Log.e("cloud_sync", intent.getStringExtra("Cloud sync complete"));
            if (intent.getAction().equalsIgnoreCase("cloud_sync")) {
                String message = intent.getStringExtra("Cloud sync complete");

                Log.e("cloud_sync", message);
                CommonUtils.setSnackBar(findViewById(R.id.rootView), message);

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
                if (!UserPreferences.getInstance(NotificationHome.this).isTakeATourShown()) {
                    String rorFreeBiblePath = CommonUtils.getRORFreeBibleDirPath(NotificationHome.this);
                    List<BookItem> bookItemList = getSubMenuList(rorFreeBiblePath);

                    for (BookItem item : bookItemList) {
                        if (item.getItemKey() != null && item.getItemKey().equalsIgnoreCase("Legend")) {
                            if (item.tourImages != null && item.tourImages.length > 0) {
                                String[] imageUrlJSON = new String[item.tourImages.length];

                                for (int i = 0; i < item.tourImages.length; i++) {
                                    imageUrlJSON[i] = item.getBookPath() + "/images/tour_xxxhdpi/" + item.tourImages[i];
                                }

                                Intent intent1 = new Intent(NotificationHome.this, TakeATourImageScreenActivity.class);
                                intent1.putExtra("BUNDLE_TOUR_IMAGE_URLS", imageUrlJSON);
                                startActivityForResult(intent1, LOAD_FREE_BIBLE);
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
    boolean isLoading = false;

    public int imageNumber = 1;

    private Pattern pattern = Pattern.compile("-?\\d+(\\.\\d+)?");

    private ProgressDialog myProgressDialog;

    public BibleLayoutPOJO bibleLayoutPOJO;
    private String bibleFont = null;
    private boolean nightMode = false;
    private int bibleFontSize = -1;
    private int bibleWOCColor = -1;
    private boolean isStrongNumberDisplayed = true;
    private boolean isReferenceNumberDisplayed = true;
    private boolean isTwoColumnView = true;
    private boolean updateSettings = true;
    public View search_popup_Layout;
    private String selectedBibleName = "";
    private String selectedBibleID = "";
    private String selectedSplitViewBibleID = "";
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
    String idSelected;
    String cidSelected;
    String bidSelected;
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
                String param = url.replaceAll("%20", " ");
                String urlvD = param.split("vD=")[1];
                String BOOK_ID = NotificationHome.getBookId(urlvD).trim();
                String CHAPTER_ID = urlvD.split(":")[0].split(" ")[urlvD.split(":")[0].split(" ").length - 1].trim();
                String VERSE_ID = urlvD.split(":")[1].trim();

                HistoryDBHelper dbHelper = new HistoryDBHelper(NotificationHome.this);
                HistoryEntity entity = new HistoryEntity();
                entity.iIsFromSearch = "1";
                entity.HistoryTitle = searchQuery + "#" + BOOK_ID + " " + CHAPTER_ID + ":" + VERSE_ID;
                entity.HistoryDate = CommonUtils.getCurrentDate();
                entity.SupportingLink = BOOK_ID + "#" + CHAPTER_ID + "#" + VERSE_ID;
                entity.iBookId = getSelectedBibleID();
                entity.vXmlBookName = getSelectedBibleName();
                dbHelper.insert(entity);
                hideGrid();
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

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        deepLinkingIntent = intent;
        handleDeepLink(intent);
    }

    private void handleDeepLink(Intent intent) {

        try {
            if (hasDeepLink(intent)) {
                String code = intent.getData().getQueryParameter("code");
                String[] codeParams = code.split("/");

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

    private void getPosts() {
        if (getIntent().hasExtra("postId")) {

            postId = getIntent().getStringExtra("postId");
            VideoNotificationApi videoNotificationApiService = restAdapter.create(VideoNotificationApi.class);

            retrofit.Callback<JsonObject> commentCallback = new retrofit.Callback<JsonObject>() {
                @Override
                public void success(JsonObject jsonObject, Response response) {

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
        notificationViewModel = ViewModelProviders.of(this).get(NotificationViewModel.class);
        restAdapter = CommonUtils.getRestAdapter();
        getPosts();
        adapter = new ViewPagerAdapter(getSupportFragmentManager());

        readerFragment = new BibleReaderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_BOOK_ID", "Genesis");
        bundle.putString("BUNDLE_CHAPTER_ID", "1");
        bundle.putString("BUNDLE_VERSE_ID", "1");
        bundle.putBoolean("BUNDLE_IS_STUDENT_BIBLE", getSelectedBibleID().equalsIgnoreCase("15"));
        readerFragment.setArguments(bundle);
        readerFragment.addToHistory = false;
        setSelectedBibleID("2");
        showFragment(readerFragment);

        enableOrientation(UserPreferences.getInstance(this).isRotationMode());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        CommonUtils.changeStatusBarColor(this);

        setDensity();
        getBibleSettings();
        MixPanelUtils.trackApplicationInstallations(this);

        initListeners();

        MixPanelUtils.initPushNotifications(this);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("showPulpit")) {
                showPulpit = true;
                showPulpitFragment();
            }
        }
    }

    @Override
    public void openNotificationsFragment() {
        notificationBarCallBack(true);
        onRestart();
        notificationViewPager.setCurrentItem(0);
        closeMenu = true;
        notificationViewModel.setClearMenu(true);
    }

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

    public interface OnPermissionGrantListener {
        public void onPermissionGranted(boolean permitted);
    }

    @Override
    public void notificationBarCallBack(boolean value) {
        if (value) {
            notificationHeader.setVisibility(View.VISIBLE);
        } else {
            notificationHeader.setVisibility(View.GONE);
        }
    }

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

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }


}
