package com.quarovan.rorbibleipadadhoc.studyplanner.bibleReader;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quarovan.rorbibleipadadhoc.DictionaryReaderFragment;
import com.quarovan.rorbibleipadadhoc.R;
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

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

public class StudyPlannerBibleHome extends FragmentActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public static String DENSITY;
    /** Activity Request codes starts */
    public static int STRONG_TEXT_ACTIVITY_REQUEST_CODE = 119;
    /** Activity Request codes ends */

    public String DEFAULT_BOOK_ID = "";

    public String DEFAULT_CHAPTER_ID = "1";
    public String DEFAULT_VERSE_ID = "1";
    public static boolean isAppInBackground;
    private boolean isProductUpdate = false;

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

    // Popup view data
    /**
     * Variables show references as split view
     **/
    public int viewPagerId = 585;
    private boolean showReferencesInSplitView;
    private String popupUri, popupBid, popupRefId, popupReferenceTitle, popupProductId;
    private boolean showNotesInSplitView;
    private String[] oldTestamentShortNames, newTestamentShortNames, oldTestamentFullNames, newTestamentFullNames;
    private DeepLinkPOJO deepLinkPOJO;


    public int touchX, touchY;
    public String selectedBiblePath;

    private void addStrongBible()
    {

        BookDBHelper dbHelper=new BookDBHelper(this);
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
            bookEntity.PDFUrl="https://downloads.example/en/products/englishStrongsNumbering.zip";
            dbHelper.insert(bookEntity);

        }


        DownloadStatusDBHelper downloadStatusDBHelper=new DownloadStatusDBHelper(this);
        List<DownloadStatusEntity> findJobEntityStatus = downloadStatusDBHelper.read(null, "product_sku = \"" + "rorb3" + "\"", null, null);
        if(!findJobEntityStatus.isEmpty())
        {
            downloadStatusDBHelper.delete(findJobEntityStatus.get(0));
        }
        DownloadStatusEntity downloadStatusEntity=new DownloadStatusEntity();
        downloadStatusEntity.actualFileLength="1212";
        String pdfUrl="https://downloads.example/en/products/englishStrongsNumbering.zip";
        downloadStatusEntity.pdfurl=pdfUrl;
        downloadStatusEntity.product_sku="rorb3";
        downloadStatusEntity.downloadedFileLength="1212";
        downloadStatusEntity.progress="100";




        downloadStatusDBHelper.insert(downloadStatusEntity);
    }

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
        int densityDpi = (int) (metrics.density * 160f);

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
        // Global settings

        isStrongNumberDisplayed = UserPreferences.getInstance(this).isStrongNumberDisplayed();
        isTwoColumnView = UserPreferences.getInstance(this).isTwoColumnDisplay();
        isReferenceNumberDisplayed = UserPreferences.getInstance(this).isReferenceNumberDisplayed(getSelectedBibleID());
    }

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
        if (CommonUtils.isFreeBibleDownloaded(this) && TextUtils.isEmpty(selectedBiblePath)) {
            initializeBibleData(CommonUtils.getRORFreeBibleDirPath(this));
            setSelectedBibleID("2");
            setSelectedBibleName(CommonUtils.getRORFreeBibleDirName(this));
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
    }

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
    public boolean dispatchTouchEvent(MotionEvent event) {

        touchY = (int) event.getY();
        touchX = (int) event.getX();
        return super.dispatchTouchEvent(event);
    }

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

    public void showStrongTextPopupView(String strongName, BibleLayoutPOJO htmlLinkPOJO, String selectedDictionaryFilePath, BookEntity bookEntity) {

        if(UserPreferences.getInstance(this).getSelectedTypeForDictionaryView().equalsIgnoreCase("Split Window"))
        {
            showStrongTextSplitView(strongName,htmlLinkPOJO,selectedDictionaryFilePath,bookEntity.isResource());

        }
        else  if(UserPreferences.getInstance(this).getSelectedTypeForDictionaryView().equalsIgnoreCase("Popup Window"))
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

    public void showNotesView(Intent intent, int SudyPlanner_ACTIVITY_REQUEST_CODE) {
        if(UserPreferences.getInstance(this).getSelectedTypeForNoteTakingView().equalsIgnoreCase("Split Window"))
        {

            BibleReaderFragment fragment = null;
            if (getCurrentFragment() != null && getCurrentFragment().isSameFragment(BibleReaderFragment.class)) {
                fragment = (BibleReaderFragment) getCurrentFragment();
            }

            if (fragment != null) {
                showNotesInSplitView = false;
                fragment.showSlideMenu();
                fragment.showNotesAsSplitView();
            }
        }
        else{
            startActivityForResult(intent, SudyPlanner_ACTIVITY_REQUEST_CODE);
        }
    }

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
        isBibleSettingsChanged();
        if (updateSettings) {
            refreshScreen("Applying Bible Settings...");
            refreshScreen = false;
        }
        updateSettings = true;
        getBibleSettings();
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
        showNotesOrReferencesInSplitView();
    }



    public boolean isBibleSettingsChanged() {
        if ((isReferenceNumberDisplayed == UserPreferences.getInstance(this).isReferenceNumberDisplayed()) && (isTwoColumnView == UserPreferences.getInstance(this).isTwoColumnDisplay()) && (isStrongNumberDisplayed == UserPreferences.getInstance(this).isStrongNumberDisplayed())) {
            if (bibleWOCColor != -1 && bibleWOCColor != CommonUtils.getBibleInternalSettingsWOCColor(getSelectedBibleID(), this)) {
                return true;
            }

            if (bibleFontSize != -1 && bibleFontSize != CommonUtils.getBibleInternalSettingsFontSize(getSelectedBibleID(), this)) {
                return true;
            }

            if (bibleWOCColor != -1 && bibleWOCColor != CommonUtils.getBibleInternalSettingsWOCColor(getSelectedSplitViewBibleID(), this)) {
                return true;
            }

            if (bibleFontSize != -1 && bibleFontSize != CommonUtils.getBibleInternalSettingsFontSize(getSelectedSplitViewBibleID(), this)) {
                return true;
            }

            if (nightMode != CommonUtils.getBibleInternalSettingsNightMode(getSelectedBibleID(), this)) {
                return true;
            }
            if (bibleFont != null && !bibleFont.equalsIgnoreCase(CommonUtils.getBibleInternalSettingsFont(getSelectedBibleID(), this))) {
                return true;
            }
            return false;
        }
        return true;
    }


    public void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment).commitAllowingStateLoss();
    }

}
