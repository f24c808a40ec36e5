package com.quarovan.rorbibleipadadhoc.notifications;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.daasuu.bl.BubbleLayout;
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
import com.quarovan.rorbibleipadadhoc.util.MixPanelUtils;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

public class NotificationHome extends FragmentActivity implements
        NavigationDrawerFragment.NavigationDrawerCallbacks, View.OnClickListener, CompoundButton.OnCheckedChangeListener, NotificationCallbacks {

    public static String DENSITY;
    /** Request code for starting StrongTextPopupActivity for result */
    public static int STRONG_TEXT_ACTIVITY_REQUEST_CODE = 119;
    public static boolean isAppInBackground = false;
    public String DEFAULT_BOOK_ID = "";
    public String DEFAULT_CHAPTER_ID = "1";
    public String DEFAULT_VERSE_ID = "1";
    public String selectedBiblePath;
    public int viewPagerId = 585;
    public int touchX;
    public int touchY;
    ViewPagerAdapter adapter;
    TabLayout tabs;
    private int[] tabIcons = {
            R.drawable.ic_notification_centre_off,
            R.drawable.ic_customize_tract_off,
            R.drawable.ic_i_evangelize_off,
            R.drawable.ic_myspot_off,
            R.drawable.ic_solution_centre_off,
    };
    /** Font Name */
    private String bibleFont = null;
    /** Night Mode */
    private boolean nightMode = false;
    /** Font Size */
    private int bibleFontSize = -1;
    /** Bible font text color*/
    private int bibleWOCColor = -1;
    /** In case of strong display mode */
    private boolean isStrongNumberDisplayed = true;
    /** In case of reference number display mode */
    private boolean isReferenceNumberDisplayed = true;
    /** Selected Bible view mode */
    private boolean isTwoColumnView = true;
    private DeepLinkPOJO deepLinkPOJO;
    /** Selected bible name */
    private String selectedBibleName = "";
    /** ID Of Selected Bible*/
    private String selectedBibleID = "";
    /** Bible Books Name */
    private String[] oldTestamentShortNames;
    private String[] oldTestamentFullNames;
    private String[] newTestamentShortNames;
    private String[] newTestamentFullNames;
    /** Popup view variable */
    private String popupUri, popupBid, popupRefId, popupProductId, popupReferenceTitle;
    private boolean showNotesInSplitView, showReferencesInSplitView;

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
            entity.PDFUrl = "https://files.example/bibles/en/products/englishStrongsNumbering.zip";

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
        dp.pdfurl = "https://files.example/bibles/en/products/englishStrongsNumbering.zip";
        dp.product_sku = "rorb3";
        dp.downloadedFileLength = "1212";
        dp.progress = "100";

        dputils.insert(dp);
    }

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
                String extractedAbsoluteFilePath = CommonUtils.getRORBibleFilesDir(NotificationHome.this).getAbsolutePath() + "/" + CommonUtils.getFilenameFromURL(pdfUrl);
                selectedBiblePath = extractedAbsoluteFilePath;
                selectedBibleName = CommonUtils.getFilenameFromURL(pdfUrl);
                String absolutePathSaved = extractedAbsoluteFilePath;
                selectedBibleID = deepLinkPOJO.bookEntity.ProductId;
                initializeBibleData(absolutePathSaved);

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

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        touchY = (int)event.getY();
        touchX = (int)event.getX();
        return super.dispatchTouchEvent(event);
    }

    private void showNotesOrReferencesInSplitView() {
        BibleReaderFragment bibleReaderFragment = null;
        if (getCurrentFragment() != null
                && getCurrentFragment().isSameFragment(BibleReaderFragment.class))
            bibleReaderFragment = (BibleReaderFragment) getCurrentFragment();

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
        if (UserPreferences.getInstance(this).getSelectedTypeForDictionaryView().equalsIgnoreCase("Split Window")) {
            showStrongTextSplitView(strongText, bibleLayoutPOJO, selectedDictionaryFilePath, bookEntity.isResource());
        } else if (UserPreferences.getInstance(this).getSelectedTypeForDictionaryView().equalsIgnoreCase("Popup Window")) {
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
     * Show dictionary text popup according to mode
     */
    public void showDictionaryTextPopupView(String strongText, BibleLayoutPOJO bibleLayoutPOJO,
                                            String selectedDictionaryFilePath, BookEntity bookEntity) {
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

}
