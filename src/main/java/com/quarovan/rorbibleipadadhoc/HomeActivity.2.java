package com.quarovan.rorbibleipadadhoc;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.TextView;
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
import com.quarovan.rorbibleipadadhoc.analytics.AnalyticsManager;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.DownloadStatusEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.DownloadStatusDBHelper;
import com.quarovan.rorbibleipadadhoc.model.BibleSubMenuPOJO;
import com.quarovan.rorbibleipadadhoc.model.BookItem;
import com.quarovan.rorbibleipadadhoc.model.DeepLinkPOJO;
import com.quarovan.rorbibleipadadhoc.model.SignInPOJO;
import com.quarovan.rorbibleipadadhoc.notifications.NotificationHome;
import com.quarovan.rorbibleipadadhoc.notifications.UpdateAppActivity;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.service.UDIDService;
import com.quarovan.rorbibleipadadhoc.service.UserService;
import com.quarovan.rorbibleipadadhoc.service.ktx.CloudSyncWorker;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.quarovan.rorbibleipadadhoc.util.MixPanelUtils;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

public class HomeActivity extends BaseActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private AnalyticsManager analyticsmanager;

    public NavigationDrawerFragment mNavigationDrawerFragment;
    public String DEFAULT_VERSE_ID = "1";
    public String DEFAULT_CHAPTER_ID = "1";
    public String DEFAULT_BOOK_ID = "";
    public String selectedBiblePath;
    public static boolean isAppInBackground;
    private DeepLinkPOJO deepLinkPOJO;


    public static String DENSITY;

    private ProgressDialog myProgressDialog;

    // Matches a leading number such as the "1" in "1 John 3:16"
    private Pattern pattern = Pattern.compile("-?\\d+(\\.\\d+)?");

    private String bibleFont = null;

    private boolean nightMode = false;

    private int bibleFontSize = -1;

    private int bibleWOCColor = -1;

    private boolean isStrongNumberDisplayed = true;

    private boolean isReferenceNumberDisplayed = true;

    private boolean isTwoColumnView = true;

    private String selectedBibleName = "";

    private String selectedBibleID = "";

    boolean showPulpit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
        setContentView(R.layout.activity_home_latest);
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

            if (newIntent.hasExtra("update")) {
                startActivity(new Intent(this, UpdateAppActivity.class));
        } else if (newIntent.hasExtra("studyKit")) {
            if (newIntent.hasExtra("studyPlan")) {
                mNavigationDrawerFragment.navigateToStudyPlannerFragment(newIntent.getIntExtra("studyPlan", 1));
            } else if(newIntent.hasExtra("allPlanners")){
                mNavigationDrawerFragment.navigateToStudyPlannerFragment(newIntent.getIntExtra("allPlanners", 4));
            }else if (newIntent.hasExtra("plantoUpdate")) {
                String plantoUpdate=newIntent.getStringExtra("plantoUpdate");
                DownloadStatusDBHelper dbHelper = new DownloadStatusDBHelper(this);
                List<DownloadStatusEntity> bookEntityList = dbHelper.read(null, "product_sku = \"" + plantoUpdate + "\"", null, null);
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
                                    myProgressDialog.show();
                                    String val = deepLink.getQueryParameter("dest");
                                    int indexOfDot = val.indexOf(".");
                                    final String screenName = val.substring(0, indexOfDot);
                                    val = val.substring(indexOfDot + 1);
                                    indexOfDot = val.indexOf(".");
                                    String id = val.substring(0, indexOfDot);
                                    final String emailId = val.substring(indexOfDot + 1);
                                    Callback userDeatilCallback = new Callback<ArrayList<SignInPOJO>>() {
                                        @Override
                                        public void success(ArrayList<SignInPOJO> signInPOJOs, Response response) {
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

        if (getIntent().hasExtra("memoryVerse")) {
            String bibleRef = getIntent().getStringExtra("memoryVerse");
            String[] values = getBiblePassages(bibleRef);
            showChapter(values[0], values[1], values[2], true);
        }

        FirebaseMessaging.getInstance().subscribeToTopic("RORBible_PN");

    }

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
            bookEntity.PDFUrl = "https://s3.amazonaws.com/rorbible/en/products/englishStrongsNumbering.zip";
            bookDBHelper.insert(bookEntity);
        }


        DownloadStatusDBHelper dbHelper = new DownloadStatusDBHelper(this);
        List<DownloadStatusEntity> bookEntityList = dbHelper.read(null, "product_sku = \"rorb3\"", null, null);
        if (!bookEntityList.isEmpty()) {
            DownloadStatusEntity downloadStatusEntity = bookEntityList.get(0);
            dbHelper.delete(downloadStatusEntity);
        }
        DownloadStatusEntity downloadStatusEntity = new DownloadStatusEntity();
        downloadStatusEntity.actualFileLength = "1212";
        downloadStatusEntity.pdfurl = "https://s3.amazonaws.com/rorbible/en/products/englishStrongsNumbering.zip";
        downloadStatusEntity.product_sku = "rorb3";
        downloadStatusEntity.downloadedFileLength = "1212";
        downloadStatusEntity.progress = "100";
        dbHelper.insert(downloadStatusEntity);
    }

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
            bookEntity.PDFUrl = "https://s3.amazonaws.com/rorbible/en/products/englishBibleFree.zip";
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
        downloadStatusEntity.pdfurl = "https://s3.amazonaws.com/rorbible/en/products/englishBibleFree.zip";
        downloadStatusEntity.product_sku = "rorb2";
        downloadStatusEntity.downloadedFileLength = "1212";
        downloadStatusEntity.progress = "100";
        dbHelper.insert(downloadStatusEntity);
    }

    private void setDensity() {
        DENSITY = getDensity();
    }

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


    private void initDrawerLayout() {

        // Set up the drawer.
        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        mNavigationDrawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));
    }


    @Override
    protected void onStop() {
        super.onStop();
        callUDUDAPI();
        isAppInBackground = true;
        unregisterReceiver(productUpdateReceiver);
        unregisterReceiver(freeBibleDownloadedReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        callUDUDAPI();
        isAppInBackground = false;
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

                DEFAULT_BOOK_ID = TextUtils.isEmpty(DEFAULT_BOOK_ID) ? getFirstBookOfMainBible() : DEFAULT_BOOK_ID;

                showChapter(DEFAULT_BOOK_ID, DEFAULT_CHAPTER_ID, DEFAULT_VERSE_ID, true);
            } else {
                launchProductDetail(deepLinkPOJO.productSku);
            }
            deepLinkPOJO = null;
        }


        registerReceiver(productUpdateReceiver, new IntentFilter("ACTION_UPDATE_PRODUCTS"));
        registerReceiver(freeBibleDownloadedReceiver, new IntentFilter("ACTION_FREE_BIBLE_DOWNLOADED"));
        LocalBroadcastManager.getInstance(this).registerReceiver(productUpdateReceiver, new IntentFilter("cloud_sync"));
    }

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

}
