package com.quarovan.rorbibleipadadhoc.studyplanner.bibleReader;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quarovan.rorbibleipadadhoc.BaseActivity;
import com.quarovan.rorbibleipadadhoc.DictionaryReaderFragment;
import com.quarovan.rorbibleipadadhoc.StrongTextPopupActivity;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.DownloadStatusEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.DownloadStatusDBHelper;
import com.quarovan.rorbibleipadadhoc.model.BibleLayoutPOJO;
import com.quarovan.rorbibleipadadhoc.model.BibleSubMenuPOJO;
import com.quarovan.rorbibleipadadhoc.model.BookItem;
import com.quarovan.rorbibleipadadhoc.model.DeepLinkPOJO;
import com.quarovan.rorbibleipadadhoc.model.SignInPOJO;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.service.UDIDService;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

public class StudyPlannerBibleReader extends BaseActivity implements
        com.quarovan.rorbibleipadadhoc.NavigationDrawerFragment.NavigationDrawerCallbacks,
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private String popupBid, popupUri, popupRefId, popupProductId, popupReferenceTitle;
    public int touchX;
    public int touchY;
    public String DEFAULT_BOOK_ID = "";
    public String DEFAULT_CHAPTER_ID = "1";
    public String DEFAULT_VERSE_ID = "1";
    private String[] oldTestamentShortNames, newTestamentShortNames, oldTestamentFullNames, newTestamentFullNames;
    private String bibleFont = null;
    private boolean nightMode = false;
    private int bibleFontSize = -1;
    private int bibleWOCColor = -1;
    private boolean isStrongNumberDisplayed = true;
    private boolean isReferenceNumberDisplayed = true;
    private boolean isTwoColumnView = true;
    public static int STRONG_TEXT_ACTIVITY_REQUEST_CODE = 119;
    private String selectedBibleName = "";
    private String selectedBibleID = "";
    public int viewPagerId = 585;
    private boolean showNotesInSplitView;
    private boolean showReferencesInSplitView;
    private DeepLinkPOJO deepLinkPOJO;
    public static boolean isAppInBackground;

    private void addStrongBible() {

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
            bookEntity.PDFUrl = "https://files.example/en/products/englishStrongsNumbering.zip";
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
        statusEntity.pdfurl = "https://files.example/en/products/englishStrongsNumbering.zip";
        statusEntity.product_sku = "rorb3";
        statusEntity.downloadedFileLength = "1212";
        statusEntity.progress = "100";
        downloadStatusDBHelper.insert(statusEntity);

    }

    private void addFreeBible() {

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
        DENSITY = getDensity();
    }

    public static String DENSITY;

    private String getDensity() {
        String density = "";

        DisplayMetrics metrics = getResources().getDisplayMetrics();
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
        if (CommonUtils.isFreeBibleDownloaded(this) && TextUtils.isEmpty(selectedBiblePath)) {
            initializeBibleData(CommonUtils.getRORFreeBibleDirPath(StudyPlannerBibleReader.this));
            setSelectedBibleID("2");
            setSelectedBibleName(CommonUtils.getRORFreeBibleDirName(StudyPlannerBibleReader.this));
        }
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

    // Reports the device identifiers to the server; the response is ignored.
    private void callUDUDAPI() {
        try {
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

    public String selectedBiblePath;

    private ArrayList<BookItem> getSubMenuList(String subMenuId) {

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
            getLastVisitedPage();
            DEFAULT_BOOK_ID = TextUtils.isEmpty(DEFAULT_BOOK_ID) ? getFirstBookOfMainBible() : DEFAULT_BOOK_ID;
            showChapter(DEFAULT_BOOK_ID, DEFAULT_CHAPTER_ID, DEFAULT_VERSE_ID, false);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        touchY = (int) ev.getY();
        touchX = (int) ev.getX();
        return super.dispatchTouchEvent(ev);

    }

    private void showNotesOrReferencesInSplitView() {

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

}
