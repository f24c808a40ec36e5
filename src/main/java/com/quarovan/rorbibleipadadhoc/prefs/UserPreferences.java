package com.quarovan.rorbibleipadadhoc.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.database.entities.BibleSettingsEntity;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

import java.util.Map;
import java.util.UUID;

/**
 * The app's preferences. Keys that take a view ("top" = main reader, "bottom" = split view)
 * or an id keep one value per view or id.
 */
public class UserPreferences {

    private static final String PREFS_NAME = "ror_bible_user_prefs";

    private static final String KEY_EMAIL = "email";
    private static final String KEY_FIRST_NAME = "first_name";
    private static final String KEY_LAST_NAME = "last_name";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_PROFILE_IMAGE = "profile_image";
    private static final String KEY_REMEMBER_ME = "remember_me";
    private static final String KEY_FIRST_TIME_CLOUD_SYNC_DONE = "first_time_cloud_sync_done";
    private static final String KEY_ANNOTATIONS_LAST_SYNC_DATE = "annotations_last_sync_date";
    private static final String KEY_LAST_SYNC_DATE = "last_sync_date";
    private static final String KEY_LAST_UPDATED_DATE = "last_updated_date";
    private static final String KEY_SELECTED_PAYMENT_TYPE = "selected_payment_type";
    private static final String KEY_HIGHLIGHT = "highlight";
    private static final String KEY_AUDIO_BIBLE_DOWNLOADED = "audio_bible_downloaded_";
    private static final String KEY_NOTES_SCRIPTURE_BIBLE_ID = "notes_scripture_bible_id";
    private static final String KEY_NOTES_SCRIPTURE_VERSE_CONTENT = "notes_scripture_verse_content";
    private static final String KEY_NOTES_SCRIPTURE_FOOTER_CONTENT = "notes_scripture_footer_content";
    private static final String KEY_NOTES_SCRIPTURE_MULTI_VERSE = "notes_scripture_multi_verse";
    private static final String KEY_NOTES_SCRIPTURE_VERSE_TYPE = "notes_scripture_verse_type";

    private static final String KEY_BOOK = "book";
    private static final String KEY_CHAPTER_ID = "chapter_id";
    private static final String KEY_VERSE_ID = "verse_id";
    private static final String KEY_SPLIT_VIEW_BOOK = "split_view_book";
    private static final String KEY_SELECTED_BIBLE_ID = "selected_bible_id";
    private static final String KEY_SELECTED_BIBLES_FOR_DOWNLOAD = "selected_bibles_for_download";
    private static final String KEY_COLUMN_DISPLAY_TYPE = "column_display_type";
    private static final String KEY_SEARCH_OPTION = "search_option";
    private static final String KEY_TYPE_DICTIONARY_READER_VIEW = "type_dictionary_reader_view";
    private static final String KEY_TYPE_DICTIONARY_VIEW = "type_dictionary_view";
    private static final String KEY_TYPE_NOTE_TAKING_VIEW = "type_note_taking_view";
    private static final String KEY_TYPE_PARALLEL_VIEW = "type_parallel_view";
    private static final String KEY_TYPE_REFERENCE_VIEW = "type_reference_view";
    private static final String KEY_FONT_NAME = "font_name_";
    private static final String KEY_VIEW_FONT_SIZE = "view_font_size_";
    private static final String KEY_WOC_COLOR = "woc_color_";
    private static final String KEY_NIGHT_MODE = "night_mode";
    private static final String KEY_STRONG_NUMBER_DISPLAYED = "strong_number_displayed";
    private static final String KEY_REFERENCE_NUMBER_DISPLAYED = "reference_number_displayed";
    private static final String KEY_HIGHLIGHT_COLOR = "highlight_color";
    private static final String KEY_VERSE_HIGHLIGHT_COLOR = "verse_highlight_color_";
    private static final String KEY_MAIN_VIEW_BACKGROUND_COLOR = "main_view_background_color";
    private static final String KEY_SPLIT_VIEW_BACKGROUND_COLOR = "split_view_background_color";
    private static final String KEY_SPLIT_VIEW_IN_SYNC = "split_view_in_sync";
    private static final String KEY_POPUP_SETTINGS_COLOR = "popup_settings_color";
    private static final String KEY_POPUP_SETTINGS_FONT = "popup_settings_font";
    private static final String KEY_POPUP_SETTINGS_FONT_SIZE = "popup_settings_font_size";
    private static final String KEY_ROTATION_MODE = "rotation_mode";
    private static final String KEY_DRAWER_OPENED = "drawer_opened";
    private static final String KEY_TAKE_A_TOUR_SHOWN = "take_a_tour_shown";
    private static final String KEY_IS_FIRST_TIME = "is_first_time";
    private static final String KEY_HOME_SELECTION = "home_selection";
    private static final String KEY_UNREAD_NOTIFICATION = "unread_notification";
    private static final String KEY_RECENT_STUDY_PLAN_SKU = "recent_study_plan_sku";
    private static final String KEY_DROPBOX_AUTH_TOKEN = "dropbox_auth_token";
    private static final String KEY_OWN_CLOUD_USER_NAME = "own_cloud_user_name";
    private static final String KEY_OWN_CLOUD_PASSWORD = "own_cloud_password";
    private static final String KEY_UDID = "udid";

    /** Values of the logged-in user, removed on logout (with the audio-bible flags, whose files logout deletes). */
    private static final String[] USER_KEYS = {KEY_EMAIL, KEY_FIRST_NAME, KEY_LAST_NAME, KEY_PHONE, KEY_USER_ID,
            KEY_PROFILE_IMAGE, KEY_REMEMBER_ME, KEY_FIRST_TIME_CLOUD_SYNC_DONE, KEY_ANNOTATIONS_LAST_SYNC_DATE,
            KEY_LAST_SYNC_DATE, KEY_LAST_UPDATED_DATE, KEY_SELECTED_PAYMENT_TYPE, KEY_HIGHLIGHT,
            KEY_NOTES_SCRIPTURE_BIBLE_ID, KEY_NOTES_SCRIPTURE_VERSE_CONTENT, KEY_NOTES_SCRIPTURE_FOOTER_CONTENT,
            KEY_NOTES_SCRIPTURE_MULTI_VERSE, KEY_NOTES_SCRIPTURE_VERSE_TYPE};

    private static UserPreferences instance;

    private final Context context;
    private final SharedPreferences prefs;

    private UserPreferences(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized UserPreferences getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new UserPreferences(appContext);
        }
        return instance;
    }

    private String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    private void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    private void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    private void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    // Login and profile

    public String getEmail() {
        return getString(KEY_EMAIL, "");
    }

    public void setEmail(String email) {
        putString(KEY_EMAIL, email);
    }

    public String getFirstName() {
        return getString(KEY_FIRST_NAME, "");
    }

    public void setFirstName(String firstName) {
        putString(KEY_FIRST_NAME, firstName);
    }

    public String getLastName() {
        return getString(KEY_LAST_NAME, "");
    }

    public void setLastName(String lastName) {
        putString(KEY_LAST_NAME, lastName);
    }

    public String getPhone() {
        return getString(KEY_PHONE, "");
    }

    public void setPhone(String phone) {
        putString(KEY_PHONE, phone);
    }

    public String getUserId() {
        return getString(KEY_USER_ID, "");
    }

    public void setUserId(String userId) {
        putString(KEY_USER_ID, userId);
    }

    public String getProfileImage() {
        return getString(KEY_PROFILE_IMAGE, "");
    }

    public void setProfileImage(String profileImage) {
        putString(KEY_PROFILE_IMAGE, profileImage);
    }

    public void setRememberMe(boolean rememberMe) {
        putBoolean(KEY_REMEMBER_ME, rememberMe);
    }

    public String getSelectedPaymentType() {
        return getString(KEY_SELECTED_PAYMENT_TYPE, "");
    }

    public void setSelectedPaymentType(String paymentType) {
        putString(KEY_SELECTED_PAYMENT_TYPE, paymentType);
    }

    public void clearUserData() {
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : USER_KEYS) {
            editor.remove(key);
        }
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith(KEY_AUDIO_BIBLE_DOWNLOADED)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    // Device

    public String getUDID() {
        String udid = getString(KEY_UDID, "");
        if (TextUtils.isEmpty(udid)) {
            udid = UUID.randomUUID().toString();
            putString(KEY_UDID, udid);
        }
        return udid;
    }

    public String getRegistrationID() {
        return CommonUtils.getDeviceToken(context);
    }

    public void setIsFirstTime() {
        putBoolean(KEY_IS_FIRST_TIME, false);
    }

    // Sync

    public boolean firstTimeCloudSyncDone() {
        return prefs.getBoolean(KEY_FIRST_TIME_CLOUD_SYNC_DONE, false);
    }

    public void saveFirstTimeCloudSyncDone(boolean done) {
        putBoolean(KEY_FIRST_TIME_CLOUD_SYNC_DONE, done);
    }

    public String getAnnotationsLastSyncDate() {
        return getString(KEY_ANNOTATIONS_LAST_SYNC_DATE, "");
    }

    public void setAnnotationsLastSyncDate(String date) {
        putString(KEY_ANNOTATIONS_LAST_SYNC_DATE, date);
    }

    public String getLastSyncDate() {
        return getString(KEY_LAST_SYNC_DATE, "");
    }

    public void setLastSyncDate(String date) {
        putString(KEY_LAST_SYNC_DATE, date);
    }

    public String getLastUpdatedDate() {
        return getString(KEY_LAST_UPDATED_DATE, "");
    }

    public void setLastUpdatedDate(String date) {
        putString(KEY_LAST_UPDATED_DATE, date);
    }

    // Reader position and selection

    public String getBook() {
        return getString(KEY_BOOK, "");
    }

    public void setBook(String book) {
        putString(KEY_BOOK, book);
    }

    public String getChapterId() {
        return getString(KEY_CHAPTER_ID, "");
    }

    public void setChapterId(String chapterId) {
        putString(KEY_CHAPTER_ID, chapterId);
    }

    public String getVerseId() {
        return getString(KEY_VERSE_ID, "");
    }

    public void setVerseId(String verseId) {
        putString(KEY_VERSE_ID, verseId);
    }

    public String getSplitViewBook() {
        return getString(KEY_SPLIT_VIEW_BOOK, "");
    }

    public String getSelectedBibleID() {
        return getString(KEY_SELECTED_BIBLE_ID, "");
    }

    public void setSelectedBibleID(String bibleId) {
        putString(KEY_SELECTED_BIBLE_ID, bibleId);
    }

    public Map<String, String> getSelectedBiblesForDownload() {
        return new Gson().fromJson(getString(KEY_SELECTED_BIBLES_FOR_DOWNLOAD, null),
                new TypeToken<Map<String, String>>() {
                }.getType());
    }

    public void setSelectedBiblesForDownload(Map<String, String> selectedBibles) {
        putString(KEY_SELECTED_BIBLES_FOR_DOWNLOAD, new Gson().toJson(selectedBibles));
    }

    public boolean isAudioBibleDownloaded(String sku) {
        return prefs.getBoolean(KEY_AUDIO_BIBLE_DOWNLOADED + sku, false);
    }

    public void setIsAudioBibleDownloaded(String sku) {
        putBoolean(KEY_AUDIO_BIBLE_DOWNLOADED + sku, true);
    }

    public String getRecentStudyPlanSku() {
        return getString(KEY_RECENT_STUDY_PLAN_SKU, "");
    }

    public void setRecentStudyPlanSku(String sku) {
        putString(KEY_RECENT_STUDY_PLAN_SKU, sku);
    }

    public String getHomeselection() {
        return getString(KEY_HOME_SELECTION, "Books");
    }

    public void setHomeselection(String selection) {
        putString(KEY_HOME_SELECTION, selection);
    }

    // Display settings

    public String getColumnDisplayType() {
        return getString(KEY_COLUMN_DISPLAY_TYPE, "1-Column Display");
    }

    public void setColumnDisplayType(String type) {
        putString(KEY_COLUMN_DISPLAY_TYPE, type);
    }

    public boolean isTwoColumnDisplay() {
        return getColumnDisplayType().equalsIgnoreCase("2-Column Display");
    }

    /** The display settings screen sets the column mode for every view and bible. */
    public boolean isTwoColumnDisplay(String view) {
        return isTwoColumnDisplay();
    }

    public boolean isStrongNumberDisplayed() {
        return prefs.getBoolean(KEY_STRONG_NUMBER_DISPLAYED, false);
    }

    /** The display settings screen sets Strong's numbers for every view and bible. */
    public boolean isStrongNumberDisplayed(String view) {
        return isStrongNumberDisplayed();
    }

    public void setStrongNumberDisplayView(boolean displayed) {
        putBoolean(KEY_STRONG_NUMBER_DISPLAYED, displayed);
    }

    public boolean isReferenceNumberDisplayed() {
        return prefs.getBoolean(KEY_REFERENCE_NUMBER_DISPLAYED, true);
    }

    /** The display settings screen sets reference letters for every view and bible. */
    public boolean isReferenceNumberDisplayed(String view) {
        return isReferenceNumberDisplayed();
    }

    public void setReferenceNumberDisplayView(boolean displayed) {
        putBoolean(KEY_REFERENCE_NUMBER_DISPLAYED, displayed);
    }

    public String getSearchOption() {
        return getString(KEY_SEARCH_OPTION, "Any Word Search");
    }

    public void setSearchOption(String option) {
        putString(KEY_SEARCH_OPTION, option);
    }

    public String getSelectedTypeForDictionaryReaderView() {
        return getString(KEY_TYPE_DICTIONARY_READER_VIEW, "Popup Window");
    }

    public void setSelectedTypeForDictionaryReaderView(String type) {
        putString(KEY_TYPE_DICTIONARY_READER_VIEW, type);
    }

    public String getSelectedTypeForDictionaryView() {
        return getString(KEY_TYPE_DICTIONARY_VIEW, "Popup Window");
    }

    public void setSelectedTypeForDictionaryView(String type) {
        putString(KEY_TYPE_DICTIONARY_VIEW, type);
    }

    public String getSelectedTypeForNoteTakingView() {
        return getString(KEY_TYPE_NOTE_TAKING_VIEW, "Popup Window");
    }

    public void setSelectedTypeForNoteTakingView(String type) {
        putString(KEY_TYPE_NOTE_TAKING_VIEW, type);
    }

    public String getSelectedTypeForParallelView() {
        return getString(KEY_TYPE_PARALLEL_VIEW, "Split Window");
    }

    public void setSelectedTypeForParallelView(String type) {
        putString(KEY_TYPE_PARALLEL_VIEW, type);
    }

    public String getSelectedTypeForReferenceView() {
        return getString(KEY_TYPE_REFERENCE_VIEW, "Popup Window");
    }

    public void setSelectedTypeForReferenceView(String type) {
        putString(KEY_TYPE_REFERENCE_VIEW, type);
    }

    // Bible settings, per view ("top" = main reader, "bottom" = split view)

    public String getFontName(String view) {
        return getString(KEY_FONT_NAME + view, BibleSettingsEntity.DEFAULT_FONT);
    }

    public void setFontName(String fontName, String view) {
        putString(KEY_FONT_NAME + view, fontName);
    }

    public String getViewFontSize(String view) {
        return getString(KEY_VIEW_FONT_SIZE + view, String.valueOf(CommonUtils.getBibleInternalSettingsDefaultFontSize()));
    }

    public void setViewFontSize(String fontSize, String view) {
        putString(KEY_VIEW_FONT_SIZE + view, fontSize);
    }

    public int getWOCColor(String view) {
        return prefs.getInt(KEY_WOC_COLOR + view, Color.parseColor(BibleSettingsEntity.DEFAULT_WOC_COLOR));
    }

    public void setWOCColor(int color, String view) {
        putInt(KEY_WOC_COLOR + view, color);
    }

    /** Night mode of a view; a view never set on its own follows the general switch. */
    public boolean isNightMode(String view) {
        return prefs.getBoolean(KEY_NIGHT_MODE + "_" + view, prefs.getBoolean(KEY_NIGHT_MODE, false));
    }

    public void setNightMode(boolean nightMode) {
        putBoolean(KEY_NIGHT_MODE, nightMode);
    }

    public void setNightMode(boolean nightMode, String view) {
        putBoolean(KEY_NIGHT_MODE + "_" + view, nightMode);
    }

    public int getMainViewBackgroundColor() {
        return prefs.getInt(KEY_MAIN_VIEW_BACKGROUND_COLOR, Color.WHITE);
    }

    public void setMainViewBackgroundColor(int color) {
        putInt(KEY_MAIN_VIEW_BACKGROUND_COLOR, color);
    }

    public int getSplitViewBackgroundColor() {
        return prefs.getInt(KEY_SPLIT_VIEW_BACKGROUND_COLOR, Color.WHITE);
    }

    public void setSplitViewBackgroundColor(int color) {
        putInt(KEY_SPLIT_VIEW_BACKGROUND_COLOR, color);
    }

    public boolean isSplitViewInSync() {
        return prefs.getBoolean(KEY_SPLIT_VIEW_IN_SYNC, true);
    }

    public boolean isRotationMode() {
        return prefs.getBoolean(KEY_ROTATION_MODE, true);
    }

    public void setRotationMode(boolean rotationMode) {
        putBoolean(KEY_ROTATION_MODE, rotationMode);
    }

    // Highlights

    public boolean isHighlight() {
        return prefs.getBoolean(KEY_HIGHLIGHT, false);
    }

    public void setHighlight(boolean highlight) {
        putBoolean(KEY_HIGHLIGHT, highlight);
    }

    public int getHighlightColor() {
        return prefs.getInt(KEY_HIGHLIGHT_COLOR, ContextCompat.getColor(context, R.color.highlight_default_green));
    }

    public void setHighlightColor(int color) {
        putInt(KEY_HIGHLIGHT_COLOR, color);
    }

    /** Highlight colour of a verse ("bid cid:verseId"), transparent when it has none. */
    public int getVerseHighlightColor(String verseKey) {
        return prefs.getInt(KEY_VERSE_HIGHLIGHT_COLOR + verseKey, Color.TRANSPARENT);
    }

    public void setVerseHighlightColor(String verseKey, int color) {
        putInt(KEY_VERSE_HIGHLIGHT_COLOR + verseKey, color);
    }

    // Popup settings

    public int getPopupSettingsColor() {
        return prefs.getInt(KEY_POPUP_SETTINGS_COLOR, Color.BLACK);
    }

    public void setPopupSettingsColor(int color) {
        putInt(KEY_POPUP_SETTINGS_COLOR, color);
    }

    /** A font file under assets/fonts/. */
    public String getPopupSettingsFont() {
        return getString(KEY_POPUP_SETTINGS_FONT, "Raleway/Raleway-Light_0.ttf");
    }

    public void setPopupSettingsFont(String font) {
        putString(KEY_POPUP_SETTINGS_FONT, font);
    }

    /** Popup text size in sp; the default is the popup settings' base size (18, 28 on tablets). */
    public int getPopupSettingsFontSize(Context context) {
        return prefs.getInt(KEY_POPUP_SETTINGS_FONT_SIZE, context.getResources().getBoolean(R.bool.isTablet) ? 28 : 18);
    }

    public void setPopupSettingsFontSize(int fontSize) {
        putInt(KEY_POPUP_SETTINGS_FONT_SIZE, fontSize);
    }

    public String getPopupSettingsFontSizeForWebView(Context context) {
        return getPopupSettingsFontSize(context) + "px";
    }

    // Scratch values for the note being created from a scripture

    public void saveNotesScriptureBibleId(String bibleId) {
        putString(KEY_NOTES_SCRIPTURE_BIBLE_ID, bibleId);
    }

    public void saveNotesScriptureVerseContent(String content) {
        putString(KEY_NOTES_SCRIPTURE_VERSE_CONTENT, content);
    }

    public String getNotesScriptureFotterContent() {
        return getString(KEY_NOTES_SCRIPTURE_FOOTER_CONTENT, "");
    }

    public void saveNotesScriptureFotterContent(String content) {
        putString(KEY_NOTES_SCRIPTURE_FOOTER_CONTENT, content);
    }

    public void setNotesScriptureMutliVerse(boolean multiVerse) {
        putBoolean(KEY_NOTES_SCRIPTURE_MULTI_VERSE, multiVerse);
    }

    public void setNotesScriptureVerseType(String verseType) {
        putString(KEY_NOTES_SCRIPTURE_VERSE_TYPE, verseType);
    }

    public String getNotesScriptureBibleId() {
        return getString(KEY_NOTES_SCRIPTURE_BIBLE_ID, "");
    }

    public String getNotesScriptureVerseContent() {
        return getString(KEY_NOTES_SCRIPTURE_VERSE_CONTENT, "");
    }

    public boolean isNotesScriptureMutliVerse() {
        return prefs.getBoolean(KEY_NOTES_SCRIPTURE_MULTI_VERSE, false);
    }

    public String getNotesScriptureVerseType() {
        return getString(KEY_NOTES_SCRIPTURE_VERSE_TYPE, "0");
    }

    // UI state

    public boolean isDrawerOpened() {
        return prefs.getBoolean(KEY_DRAWER_OPENED, false);
    }

    public void setDrawerOpened(boolean opened) {
        putBoolean(KEY_DRAWER_OPENED, opened);
    }

    public boolean isTakeATourShown() {
        return prefs.getBoolean(KEY_TAKE_A_TOUR_SHOWN, false);
    }

    public void setTakeATourShown(boolean shown) {
        putBoolean(KEY_TAKE_A_TOUR_SHOWN, shown);
    }

    public boolean isTakeATourShown(String bibleId) {
        return prefs.getBoolean(KEY_TAKE_A_TOUR_SHOWN + "_" + bibleId, false);
    }

    public void setTakeATourShown(String bibleId, boolean shown) {
        putBoolean(KEY_TAKE_A_TOUR_SHOWN + "_" + bibleId, shown);
    }

    public int getUnreadNotification() {
        return prefs.getInt(KEY_UNREAD_NOTIFICATION, 0);
    }

    public void addUnreadNotification() {
        putInt(KEY_UNREAD_NOTIFICATION, getUnreadNotification() + 1);
    }

    // Export accounts

    public String getDropboxAuthToken() {
        return getString(KEY_DROPBOX_AUTH_TOKEN, "");
    }

    public void setDropboxAuthToken(String token) {
        putString(KEY_DROPBOX_AUTH_TOKEN, token);
    }

    public String getOwnCloudUserName() {
        return getString(KEY_OWN_CLOUD_USER_NAME, "");
    }

    public void setOwnCloudUserName(String userName) {
        putString(KEY_OWN_CLOUD_USER_NAME, userName);
    }

    public String getOwnCloudPassword() {
        return getString(KEY_OWN_CLOUD_PASSWORD, "");
    }

    public void setOwnCloudPassword(String password) {
        putString(KEY_OWN_CLOUD_PASSWORD, password);
    }
}
