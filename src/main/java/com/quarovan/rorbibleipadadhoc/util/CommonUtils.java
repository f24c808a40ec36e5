package com.quarovan.rorbibleipadadhoc.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.quarovan.rorbibleipadadhoc.HomeActivity;
import com.quarovan.rorbibleipadadhoc.PaymentSettingsFragment;
import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.VerseData;
import com.quarovan.rorbibleipadadhoc.database.entities.BibleSettingsEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.BookmarkEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.DownloadStatusEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.HighlightEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.NoteEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.BibleSettingsDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.DownloadStatusDBHelper;
import com.quarovan.rorbibleipadadhoc.model.BibleColor;
import com.quarovan.rorbibleipadadhoc.model.BibleLayoutPOJO;
import com.quarovan.rorbibleipadadhoc.model.ChapterData;
import com.quarovan.rorbibleipadadhoc.model.ProductPOJO;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.studycenter.StudyResourceResponse;
import com.quarovan.rorbibleipadadhoc.studyplanner.models.DayPlanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

/**
 * Static helpers shared by the whole app: paths of the downloaded content, dates, alerts,
 * sharing, bible settings and small text utilities.
 *
 * A downloaded product (bible, resource or planner) is unzipped by DownloadService into
 * getRORBibleFilesDir(); its folder is named after its PDFUrl (getFilenameFromURL) and holds
 * the files named by the getRORBible*Path methods below.
 */
public final class CommonUtils {

    /** Size of the reader page arrays (circular view pager). */
    public static final int TOTAL_PAGES = 500;
    /** Verses parsed for one reader page. */
    public static final int MAX_VERSE_COUNT = 50;
    /** Verses a page starts before the requested verse. */
    public static final int MAX_PREVIOUS_VERSE_COUNT = 10;
    public static final int MAX_VERSE_COUNT_STUDENT_BIBLE = 20;
    public static final int MAX_PREVIOUS_VERSE_COUNT_STUDENT_BIBLE = 5;

    /** Date stamps of bookmarks, highlights and notes, in GMT (shared with the iOS app). */
    private static final String IOS_DATE_FORMAT = "dd-MM-yyyy-HH-mm-ss";
    /** Last-sync and history stamps, in GMT. */
    private static final String SYNC_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String DISPLAY_DATE_FORMAT = "MMM dd, yyyy hh:mm a";

    private static final String FREE_BIBLE_DIR_NAME = "englishBibleFree";
    private static final String DEEP_LINK_URL = "https://rorbible.page.link/?code=w/";
    private static final String KINGSCHAT_PACKAGE = "com.kingschat";

    private static final String[] HIGHLIGHT_COLOR_NAMES = {"yellow", "green", "blue", "pink", "orange"};

    private CommonUtils() {
    }

    // ---------------------------------------------------------------- backend

    public static String getBaseUrl() {
        return System.getProperty("rorbible.api", "http://127.0.0.1:8089");
    }

    public static RestAdapter getRestAdapter() {
        return new RestAdapter.Builder()
                .setEndpoint(getBaseUrl())
                .setConverter(new GsonConverter(new Gson()))
                .build();
    }

    public static String getDeviceToken(Context context) {
        try {
            String token = FirebaseInstanceId.getInstance().getToken();
            if (!TextUtils.isEmpty(token)) {
                return token;
            }
        } catch (IllegalStateException e) {
            // Firebase is not initialised on this build: the device id stands in for the token
        }
        return UserPreferences.getInstance(context).getUDID();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    // ---------------------------------------------------------------- folders of the downloaded content

    public static File getRORBibleFilesDir(Context context) {
        File dir = new File(context.getFilesDir(), "RORBible");
        dir.mkdirs();
        return dir;
    }

    public static File getRORBibleExportFilesDir(Context context) {
        File dir = new File(context.getFilesDir(), "Exports");
        dir.mkdirs();
        return dir;
    }

    /** File name of a URL without its extension: the folder name of a downloaded product. */
    public static String getFilenameFromURL(String url) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static String getRORFreeBibleDirName(Context context) {
        return FREE_BIBLE_DIR_NAME;
    }

    public static String getRORFreeBibleDirPath(Context context) {
        return getRORBibleFilesDir(context).getAbsolutePath() + "/" + getRORFreeBibleDirName(context);
    }

    public static boolean isFreeBibleDownloaded(Context context) {
        return new File(getRORFreeBibleDirPath(context)).isDirectory();
    }

    public static boolean isBibleDownloaded(Context context, BookEntity bookEntity) {
        return new File(getRORBibleFilesDir(context), getFilenameFromURL(bookEntity.PDFUrl)).isDirectory();
    }

    public static String getBibleBookFileName(Context context, String productId) {
        return getFilenameFromURL(getBookEntity(context, "ProductId", productId).PDFUrl);
    }

    public static String getBibleBookFileNameFromSKU(Context context, String productSKU) {
        return getFilenameFromURL(getBookEntity(context, "ProductSKU", productSKU).PDFUrl);
    }

    public static String getBibleBookFilePath(Context context, String productId) {
        return getRORBibleFilesDir(context).getAbsolutePath() + "/" + getBibleBookFileName(context, productId);
    }

    public static String getBibleBookFilePathFromSKU(Context context, String productSKU) {
        return getRORBibleFilesDir(context).getAbsolutePath() + "/" + getBibleBookFileNameFromSKU(context, productSKU);
    }

    // files and folders inside a bible folder

    /** The whole bible in one XML file (Student Bible). */
    public static String getRORBibleXMLFilePath(String biblePath) {
        return biblePath + "/" + new File(biblePath).getName() + ".xml";
    }

    /** One book as split out by DownloadService into books/. */
    public static String getRORBibleXMLFilePath(String biblePath, String bookId) {
        return biblePath + "/books/" + bookId + ".xml";
    }

    /** The testament file holding a book: "name.xml" for the first testament, "name_1.xml" for the second. */
    public static String getRORBibleXMLFilePathByBook(String biblePath, String bookId) {
        String part = "";
        try {
            JSONObject bibleData = getBibleData(biblePath);
            int firstTestamentBooks = bibleData.getJSONArray("Testaments").getJSONObject(0).getInt("BooksCount");
            if (indexOf(bibleData.getJSONArray("arrayBooks"), bookId) >= firstTestamentBooks) {
                part = "_1";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return biblePath + "/" + new File(biblePath).getName() + part + ".xml";
    }

    public static String getRORBibleDataJSONFilePath(String biblePath) {
        return biblePath + "/data.json";
    }

    public static String getRORBibleLayout(String biblePath) {
        return biblePath + "/layout.json";
    }

    public static String getRORBibleSubMenu(String biblePath) {
        return biblePath + "/submenu.json";
    }

    public static String getRORBibleSearchDataJSONFilePath(String biblePath) {
        return biblePath + "/searchData.json";
    }

    public static String getRORBibleAudioBibleDataJSONFilePath(String biblePath) {
        return biblePath + "/audioBibleData.json";
    }

    public static String getRORBibleInspaArticlesDataJSONFilePath(String biblePath) {
        return biblePath + "/inspaArticlesData.json";
    }

    public static String getRORBiblePersonalWordFilePath(String biblePath) {
        return biblePath + "/personalWord.htm";
    }

    public static String getRORBibleJSONFilesPath(String biblePath) {
        return biblePath + "/json";
    }

    public static String getRORBibleHTMLFilesPath(String biblePath) {
        return biblePath + "/html";
    }

    public static String getRORBibleLayoutFontsPath(String biblePath) {
        return biblePath + "/fonts";
    }

    public static String getRORBibleGeneralImagesPath(String biblePath) {
        return biblePath + "/images/general";
    }

    public static String getRORBibleInspaArticlesPath(String biblePath) {
        return biblePath + "/inspaArticles";
    }

    public static String getRORBibleConcordanceFilesPath(String biblePath) {
        return biblePath + "/concordances";
    }

    public static String getRORBibleStrongConcordanceFilesPath(String biblePath) {
        return biblePath + "/strongConcordance";
    }

    public static String getRORBibleOtherFilesPath(String biblePath) {
        return biblePath + "/others";
    }

    /** A resource package holds its dictionary at its root, a bible in its dictionary folder. */
    public static String getRORBibleGreekDictionaryXMLPath(String biblePath, boolean isResource) {
        return biblePath + (isResource ? "" : "/dictionary") + "/GreekDictionary.xml";
    }

    public static String getRORBibleHebrewDictionaryXMLPath(String biblePath, boolean isResource) {
        return biblePath + (isResource ? "" : "/dictionary") + "/HebrewDictionary.xml";
    }

    public static String getSubmenuTitleName(String biblePath, String itemKey) {
        try {
            JSONArray items = new JSONObject(readFile(new File(getRORBibleSubMenu(biblePath)))).getJSONArray("BibleSubmenuItems");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                if (item.optString("ItemKey").equalsIgnoreCase(itemKey)) {
                    return item.optString("ItemDisplayName");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    // images of a product folder

    public static String getRORBibleLibraryIcon(Context context, String pdfUrl) {
        return getProductImagesPath(context, pdfUrl) + "/library_icon.png";
    }

    public static String getRORBibleStoreDetailIcon(Context context, String pdfUrl) {
        return getProductImagesPath(context, pdfUrl) + "/store_detail_icon.png";
    }

    public static String getRORBibleUpdateIcon(Context context, String pdfUrl) {
        return getProductImagesPath(context, pdfUrl) + "/update_icon.png";
    }

    /** Local copy of a remote book icon. */
    public static String getRORBibleBooksDropIcon(Context context, String imageUrl) {
        return getRORBibleFilesDir(context).getAbsolutePath() + "/BooksDropIcons/" + imageUrl.substring(imageUrl.lastIndexOf('/') + 1);
    }

    private static String getProductImagesPath(Context context, String pdfUrl) {
        return getRORBibleFilesDir(context).getAbsolutePath() + "/" + getFilenameFromURL(pdfUrl) + "/images";
    }

    // study planners

    public static File getRORYearPlannerFilesDir(Context context, String pdfUrl) {
        return new File(getRORBibleFilesDir(context), getFilenameFromURL(pdfUrl));
    }

    public static File getRORPlannerFilesDir(Context context, String pdfUrl, String fileName) {
        return new File(getRORYearPlannerFilesDir(context, pdfUrl), fileName);
    }

    public static File getRORPlannerFilesImagesDir(Context context, String pdfUrl, String imageName) {
        return new File(getRORYearPlannerFilesDir(context, pdfUrl), "images/" + imageName);
    }

    public static boolean isPlannerDownloaded(Context context, String pdfUrl) {
        return getRORYearPlannerFilesDir(context, pdfUrl).isDirectory();
    }

    /** The day's entry of the planner's audioPlanner.json: {"day": {readURL, audioURL, OTScripture, NTScripture}}. */
    public static DayPlanner getAudioPlannerForTheDay(String dayOfYear, String plannerPath) {
        JSONObject day = new JSONObject();
        try {
            day = new JSONObject(readFile(new File(plannerPath, "audioPlanner.json"))).getJSONObject(dayOfYear);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new DayPlanner(day.optString("readURL"), day.optString("audioURL"), day.optString("OTScripture"), day.optString("NTScripture"));
    }

    // ---------------------------------------------------------------- files

    /** Whole content of a text file, "" when it cannot be read. */
    public static String readFile(File file) {
        try {
            return convertStreamToString(new FileInputStream(file));
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String convertStreamToString(FileInputStream inputStream) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(inputStream, out);
            return out.toString("UTF-8");
        } finally {
            inputStream.close();
        }
    }

    public static void unZip(File zipFile, File destinationDir) throws IOException {
        String destinationPath = destinationDir.getCanonicalPath() + File.separator;
        ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(zipFile));
        try {
            ZipEntry entry;
            while ((entry = zipInputStream.getNextEntry()) != null) {
                File file = new File(destinationDir, entry.getName());
                if (!file.getCanonicalPath().startsWith(destinationPath)) {
                    throw new IOException("Zip entry outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    file.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        copy(zipInputStream, out);
                    } finally {
                        out.close();
                    }
                }
            }
        } finally {
            zipInputStream.close();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }

    public static void deleteZip(File zipFile) {
        zipFile.delete();
    }

    public static void deleteRecursive(File fileOrDirectory) {
        File[] children = fileOrDirectory.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }

    // ---------------------------------------------------------------- main bible data (data.json)

    private static JSONObject getBibleData(String biblePath) throws JSONException {
        return new JSONObject(readFile(new File(getRORBibleDataJSONFilePath(biblePath)))).getJSONObject("bibleData");
    }

    private static int indexOf(JSONArray array, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getString(i).equalsIgnoreCase(value)) {
                return i;
            }
        }
        return -1;
    }

    public static int getChaptersCountOfMainBible(String bookId, String biblePath) {
        try {
            return getBibleData(biblePath).getJSONObject("dictChapters").getInt(bookId);
        } catch (JSONException e) {
            return 0;
        }
    }

    public static int getVerseCountOfMainBible(String bookId, String chapterId, String biblePath) {
        try {
            return getBibleData(biblePath).getJSONObject("dictVerse").getInt(bookId + " " + chapterId);
        } catch (JSONException e) {
            return 0;
        }
    }

    /** The book after the given one, "" after the last book. */
    public static String getNextBookOfMainBible(String bookId, String biblePath) {
        try {
            JSONArray books = getBibleData(biblePath).getJSONArray("arrayBooks");
            int position = indexOf(books, bookId);
            if (position >= 0 && position + 1 < books.length()) {
                return books.getString(position + 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    // ---------------------------------------------------------------- books and downloads (database)

    private static BookEntity getBookEntity(Context context, String column, String value) {
        List<BookEntity> books = new BookDBHelper(context).read(null, column + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(value)), null, null);
        return books.isEmpty() ? new BookEntity() : books.get(0);
    }

    public static String getProductSKU(Context context, String productId) {
        return getBookEntity(context, "ProductId", productId).ProductSKU;
    }

    public static String getRORBibleShortTitle(Context context, String productId) {
        return getBookEntity(context, "ProductId", productId).vShortTitle;
    }

    /** Reference title as HTML, after the short title of the bible and "–" when asked (the readers take the part after "–"). */
    public static String getShortTitle(Context context, String productId, String title, boolean withBibleShortTitle) {
        String shortTitle = withBibleShortTitle ? getRORBibleShortTitle(context, productId) : "";
        return (TextUtils.isEmpty(shortTitle) ? "" : shortTitle + " – ") + "<b>" + title + "</b>";
    }

    private static DownloadStatusEntity getDownloadStatus(String productSKU, Context context) {
        List<DownloadStatusEntity> list = new DownloadStatusDBHelper(context).read(null, "product_sku = " + DatabaseUtils.sqlEscapeString(String.valueOf(productSKU)), null, null);
        return list.isEmpty() ? new DownloadStatusEntity() : list.get(0);
    }

    private static int parseProgress(String progress) {
        try {
            return Integer.parseInt(progress);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Download progress 0..100, of the update download while a product update runs. */
    public static int getDownloadProgress(String productSKU, Context context) {
        DownloadStatusEntity status = getDownloadStatus(productSKU, context);
        return parseProgress("1".equalsIgnoreCase(status.isUnderUpdate) ? status.progress_Updated : status.progress);
    }

    /** Download progress 0..100 of the installed package, ignoring a running update download. */
    public static int getDownloadProgressWithoutUpdates(String productSKU, Context context) {
        return parseProgress(getDownloadStatus(productSKU, context).progress);
    }

    // ---------------------------------------------------------------- bible settings (BibleSettings table)

    private static BibleSettingsEntity getBibleSettingsEntity(Context context, String bibleId) {
        List<BibleSettingsEntity> list = new BibleSettingsDBHelper(context).read(null, "iBookId = " + DatabaseUtils.sqlEscapeString(String.valueOf(bibleId)), null, null);
        if (!list.isEmpty()) {
            return list.get(0);
        }
        BibleSettingsEntity entity = new BibleSettingsEntity();
        entity.iBookId = bibleId;
        return entity;
    }

    private static void saveBibleSettingsEntity(Context context, BibleSettingsEntity entity) {
        BibleSettingsDBHelper helper = new BibleSettingsDBHelper(context);
        if (TextUtils.isEmpty(entity.SettingsID)) {
            helper.insert(entity);
        } else {
            helper.update(entity);
        }
    }

    public static int getBibleInternalSettingsDefaultFontSize() {
        return 18;
    }

    /** Font size shown at the start of the font size seek bar. */
    public static int getBibleProgressBarDefaultFontSize() {
        return 10;
    }

    public static String getBibleInternalSettingsFont(String bibleId, Context context) {
        return getBibleSettingsEntity(context, bibleId).getBibleSettingsFontName();
    }

    public static int getBibleInternalSettingsFontSize(String bibleId, Context context) {
        return getBibleSettingsEntity(context, bibleId).getBibleSettingsFontSize();
    }

    public static boolean getBibleInternalSettingsNightMode(String bibleId, Context context) {
        return getBibleSettingsEntity(context, bibleId).isNightMode();
    }

    public static int getBibleInternalSettingsWOCColor(String bibleId, Context context) {
        return getBibleSettingsEntity(context, bibleId).getWordsFontColor();
    }

    public static void saveBibleSettingsEntityFontName(HomeActivity homeActivity, String fontName) {
        saveFontName(homeActivity, homeActivity.getSelectedBibleID(), fontName);
    }

    public static void saveSplitViewBibleSettingsEntityFontName(HomeActivity homeActivity, String fontName) {
        saveFontName(homeActivity, homeActivity.getSelectedSplitViewBibleID(), fontName);
    }

    private static void saveFontName(Context context, String bibleId, String fontName) {
        BibleSettingsEntity entity = getBibleSettingsEntity(context, bibleId);
        entity.FontName = fontName;
        saveBibleSettingsEntity(context, entity);
    }

    public static void saveBibleSettingsEntityWOCColor(HomeActivity homeActivity, int color) {
        saveWOCColor(homeActivity, homeActivity.getSelectedBibleID(), color);
    }

    public static void saveSplitViewBibleSettingsEntityWOCColor(HomeActivity homeActivity, int color) {
        saveWOCColor(homeActivity, homeActivity.getSelectedSplitViewBibleID(), color);
    }

    private static void saveWOCColor(Context context, String bibleId, int color) {
        BibleSettingsEntity entity = getBibleSettingsEntity(context, bibleId);
        entity.WordsFontColor = String.valueOf(color);
        saveBibleSettingsEntity(context, entity);
    }

    /** Whether the installed version of a bible differs from the one its settings were made for (UserID keeps it). */
    public static boolean isBookVersionChanged(Context context, String bibleId) {
        BibleSettingsEntity settings = getBibleSettingsEntity(context, bibleId);
        return TextUtils.isEmpty(settings.SettingsID)
                || !TextUtils.equals(getBookEntity(context, "ProductId", bibleId).version, settings.getVersion());
    }

    /** Stores the layout defaults of a bible as its settings, once per installed version. */
    public static void saveVerseJSONDataIntoSettings(Context context, String bibleId, BibleLayoutPOJO bibleLayoutPOJO) {
        if (bibleLayoutPOJO == null || !isBookVersionChanged(context, bibleId)) {
            return;
        }
        BibleSettingsEntity entity = getBibleSettingsEntity(context, bibleId);
        entity.FontSize = String.valueOf(bibleLayoutPOJO.getVerseFontSize());
        entity.UserID = getBookEntity(context, "ProductId", bibleId).version;
        saveBibleSettingsEntity(context, entity);
    }

    // ---------------------------------------------------------------- colours

    public static ArrayList<BibleColor> getBibleColorList(Context context) {
        ArrayList<BibleColor> list = new ArrayList<>();
        list.add(new BibleColor("red", ContextCompat.getColor(context, R.color.biblesettings_red)));
        list.add(new BibleColor("dark green", ContextCompat.getColor(context, R.color.biblesettings_darkgreen)));
        list.add(new BibleColor("blue black", ContextCompat.getColor(context, R.color.biblesettings_blue)));
        list.add(new BibleColor("pale blue", ContextCompat.getColor(context, R.color.biblesettings_paleblue)));
        list.add(new BibleColor("pale yellow", ContextCompat.getColor(context, R.color.biblesettings_paleyellow)));
        list.add(new BibleColor("coffee brown", ContextCompat.getColor(context, R.color.biblesettings_coffeebrown)));
        list.add(new BibleColor("purple", ContextCompat.getColor(context, R.color.biblesettings_purple)));
        list.add(new BibleColor("forest green", ContextCompat.getColor(context, R.color.biblesettings_forestgreen)));
        return list;
    }

    public static ArrayList<BibleColor> getBibleBackgroundColorList(Context context) {
        ArrayList<BibleColor> list = new ArrayList<>();
        list.add(new BibleColor("white", Color.WHITE));
        list.add(new BibleColor("sepia", ContextCompat.getColor(context, R.color.chapter_background)));
        list.add(new BibleColor("light grey", ContextCompat.getColor(context, R.color.example_1_bg_light)));
        list.add(new BibleColor("pale blue", ContextCompat.getColor(context, R.color.biblesettings_paleblue)));
        list.add(new BibleColor("pale yellow", ContextCompat.getColor(context, R.color.biblesettings_paleyellow)));
        return list;
    }

    /** Highlight colours, in the order of HIGHLIGHT_COLOR_NAMES. */
    private static int[] getHighlightColors(Context context) {
        return new int[]{Color.YELLOW, ContextCompat.getColor(context, R.color.highlight_default_green),
                Color.parseColor("#90CAF9"), Color.parseColor("#F48FB1"), Color.parseColor("#FFCC80")};
    }

    /** CSS colour of a highlight colour. */
    public static String getHighlightColorString(Context context, int color) {
        return String.format(Locale.US, "#%06X", color & 0xFFFFFF);
    }

    /** Name of a highlight colour as synced with the cloud. */
    public static String getHighlightFontColorName(Context context, int color) {
        int[] colors = getHighlightColors(context);
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] == color) {
                return HIGHLIGHT_COLOR_NAMES[i];
            }
        }
        return getHighlightColorString(context, color);
    }

    /** Stored value (colour int as String) of a highlight colour name from the cloud. */
    public static String getHighlightColorValue(String colorName, Context context) {
        int[] colors = getHighlightColors(context);
        for (int i = 0; i < colors.length; i++) {
            if (HIGHLIGHT_COLOR_NAMES[i].equalsIgnoreCase(colorName.trim())) {
                return String.valueOf(colors[i]);
            }
        }
        try {
            return String.valueOf(Color.parseColor(colorName.trim()));
        } catch (IllegalArgumentException e) {
            return colorName;
        }
    }

    public static void showHiglightColorWindow(Context context, View anchorView) {
        showHiglightColorWindow(context, anchorView, null);
    }

    /** Popup of the highlight colours; a click stores the colour and is handed on to the listener. */
    public static void showHiglightColorWindow(final Context context, View anchorView, final View.OnClickListener listener) {
        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundColor(Color.WHITE);
        final PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
        for (final int color : getHighlightColors(context)) {
            View colorView = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 5, size / 5, size / 5, size / 5);
            colorView.setLayoutParams(params);
            colorView.setBackgroundColor(color);
            colorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserPreferences.getInstance(context).setHighlight(true);
                    UserPreferences.getInstance(context).setHighlightColor(color);
                    popupWindow.dismiss();
                    if (listener != null) {
                        listener.onClick(view);
                    }
                }
            });
            layout.addView(colorView);
        }
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
    }

    // ---------------------------------------------------------------- dates

    private static SimpleDateFormat getDateFormat(String pattern, boolean gmt) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        if (gmt) {
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        return format;
    }

    /** Now as a last-sync / history stamp ("yyyy-MM-dd HH:mm:ss", GMT). */
    public static String getCurrentDate() {
        return getDateFormat(SYNC_DATE_FORMAT, true).format(new Date());
    }

    /** Now as the date stamp of bookmarks, highlights and notes ("dd-MM-yyyy-HH-mm-ss", GMT). */
    public static String getCurrentGMTDateinIOSFormat() {
        return getDateFormat(IOS_DATE_FORMAT, true).format(new Date());
    }

    /** A last-sync stamp in the format of the bookmark/highlight/note stamps; unknown input is returned as it is. */
    public static String parseDateToIOSFormat(String syncDate) {
        try {
            return getDateFormat(IOS_DATE_FORMAT, true).format(getDateFormat(SYNC_DATE_FORMAT, true).parse(syncDate));
        } catch (ParseException e) {
            return syncDate;
        }
    }

    /** A bookmark/highlight/note stamp for display, in local time; unknown input is returned as it is. */
    public static String parseDate(String iosDate) {
        try {
            return getDateFormat(DISPLAY_DATE_FORMAT, false).format(getDateFormat(IOS_DATE_FORMAT, true).parse(iosDate));
        } catch (ParseException e) {
            return iosDate;
        }
    }

    private static long getIOSDateTime(String iosDate) {
        try {
            return getDateFormat(IOS_DATE_FORMAT, true).parse(iosDate).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** Newest bookmark first. */
    public static class BookmarksComparator implements Comparator<BookmarkEntity> {
        @Override
        public int compare(BookmarkEntity first, BookmarkEntity second) {
            return Long.compare(getIOSDateTime(second.BookMarkDate), getIOSDateTime(first.BookMarkDate));
        }
    }

    /** Newest highlight first. */
    public static class HighlightsComparator implements Comparator<HighlightEntity> {
        @Override
        public int compare(HighlightEntity first, HighlightEntity second) {
            return Long.compare(getIOSDateTime(second.HighlightsDate), getIOSDateTime(first.HighlightsDate));
        }
    }

    /** Newest note first. */
    public static class NotesComparator implements Comparator<NoteEntity> {
        @Override
        public int compare(NoteEntity first, NoteEntity second) {
            return Long.compare(getIOSDateTime(second.DateCreated), getIOSDateTime(first.DateCreated));
        }
    }

    /** Newest note first, so that of two copies of a note the latest edit is kept during sync. */
    public static class NotesSyncComparator extends NotesComparator {
    }

    // ---------------------------------------------------------------- verses

    private static int toInt(String number) {
        try {
            return Integer.parseInt(number.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Bible order within a book: chapter, then verse. */
    public static class VerseComparator implements Comparator<ChapterData> {
        @Override
        public int compare(ChapterData first, ChapterData second) {
            int chapters = Integer.compare(toInt(first.cid), toInt(second.cid));
            return chapters != 0 ? chapters : Integer.compare(toInt(first.verseId), toInt(second.verseId));
        }
    }

    public static boolean isFromSameBook(String bookId, ArrayList<ChapterData> selectedVerses) {
        for (ChapterData data : selectedVerses) {
            if (!bookId.equalsIgnoreCase(data.bid)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isFromSameChapter(String chapterId, ArrayList<ChapterData> selectedVerses) {
        for (ChapterData data : selectedVerses) {
            if (!chapterId.equalsIgnoreCase(data.cid)) {
                return false;
            }
        }
        return true;
    }

    /** Whether the (sorted) selected verses follow each other among the verses of the page. */
    public static boolean isVersesInOrder(ArrayList<ChapterData> chapterDataList, ArrayList<ChapterData> selectedVerses) {
        ArrayList<ChapterData> verses = new ArrayList<>();
        for (ChapterData data : chapterDataList) {
            if (data.dataType == ChapterData.VERSE) {
                verses.add(data);
            }
        }
        int previous = -1;
        for (ChapterData selected : selectedVerses) {
            int position = -1;
            for (int i = 0; i < verses.size() && position < 0; i++) {
                if (verses.get(i).matches(selected.bid, selected.cid, selected.verseId)) {
                    position = i;
                }
            }
            if (position < 0 || (previous >= 0 && position != previous + 1)) {
                return false;
            }
            previous = position;
        }
        return true;
    }

    public static boolean isVerseFound(ArrayList<VerseData> verseList, ChapterData chapterData) {
        for (VerseData verseData : verseList) {
            if (verseData.isSameAs(chapterData)) {
                return true;
            }
        }
        return false;
    }

    /** Verse text without the trailing "D" annotation markers of the Student Bible parser. */
    public static String removeDelimiter(String verseText) {
        if (verseText == null) {
            return "";
        }
        String text = verseText.trim();
        while (text.endsWith("D")) {
            text = text.substring(0, text.length() - 1);
        }
        return text.trim();
    }

    /** Expands the inspiration articles found by the parser into their display rows (header, title, author, read/play, footer). */
    public static ArrayList<ChapterData> getInspaArticlesFromInspaId(ArrayList<ChapterData> inspaList) {
        ArrayList<ChapterData> rows = new ArrayList<>();
        for (int i = 0; i < inspaList.size(); i++) {
            ChapterData inspa = inspaList.get(i);
            boolean isEven = i % 2 == 0;
            if (isEven) {
                rows.add(getInspaRow(inspa, ChapterData.INSP_HEADER, inspa.inspaArticleNumber));
            }
            rows.add(getInspaRow(inspa, ChapterData.INSP_TEXT, isEven ? 1 : 2));
            rows.add(getInspaRow(inspa, ChapterData.INSP_PASTOR_TEXT, isEven ? 1 : 2));
            rows.add(getInspaRow(inspa, ChapterData.INSP_READ_PLAY_DATA, isEven ? 1 : 2));
            if (!isEven) {
                rows.add(getInspaRow(inspa, ChapterData.INSP_FOOTER_DATA, inspa.inspaArticleNumber));
            }
        }
        return rows;
    }

    private static ChapterData getInspaRow(ChapterData inspa, int inspDataType, int articleNumber) {
        ChapterData row = new ChapterData(inspa);
        row.inspDataType = inspDataType;
        row.inspaArticleNumber = articleNumber;
        return row;
    }

    /** Start index of every occurrence of a word in a text. */
    public static ArrayList<Integer> getOccurances(String text, String word) {
        ArrayList<Integer> indexes = new ArrayList<>();
        if (TextUtils.isEmpty(word)) {
            return indexes;
        }
        int index = text.indexOf(word);
        while (index >= 0) {
            indexes.add(index);
            index = text.indexOf(word, index + word.length());
        }
        return indexes;
    }

    public static double getNumberOfLinesDisplayed(double visibleLines, int lineCount) {
        return Math.min(visibleLines, lineCount);
    }

    /** Index of the last visible line, within the lines of the layout. */
    public static int getNumberOfLinesDisplayedInt(int lastVisibleLine, int lineCount) {
        return Math.max(0, Math.min(lastVisibleLine, lineCount - 1));
    }

    // ---------------------------------------------------------------- deep links and footers

    /** Share link of a verse, read back by HomeActivity.getDeepLinkDetails: ...?code=w/SKU/book.chapter.verse */
    public static String getDeepLinkUrl(String bookId, String chapterId, String verseId, String productSKU) {
        return DEEP_LINK_URL + productSKU + "/" + Uri.encode(bookId) + "." + chapterId + "." + verseId;
    }

    /** Share link of the verses of a note: a range for verse type "1", a list otherwise. */
    public static String getDeepLinkUrl(String verseType, ArrayList<ChapterData> verses, Context context, String productSKU) {
        ChapterData first = verses.get(0);
        StringBuilder link = new StringBuilder(getDeepLinkUrl(first.bid, first.cid, first.verseId, productSKU));
        if ("1".equals(verseType)) {
            link.append("-").append(verses.get(verses.size() - 1).verseId);
        } else {
            for (int i = 1; i < verses.size(); i++) {
                link.append(",").append(verses.get(i).verseId);
            }
        }
        return link.toString();
    }

    public static String getDeepLinkUrlWithShortName(Context context, String bookId, String chapterId, String verseId, String productSKU) {
        return getDeepLinkUrl(bookId, chapterId, verseId, productSKU);
    }

    public static String getGreekConcordancesFotterText(String strongNumber) {
        return strongNumber + " - (The Greek Dictionary)";
    }

    public static String getHebrewConcordancesFotterText(String strongNumber) {
        return strongNumber + " - (The Hebrew Dictionary)";
    }

    public static String getStrongConcordancesFotterText() {
        return "(The ROR Enhanced Strong's Concordance)";
    }

    /** Strong number of a translation link in the dictionary form: letter and four digits ("h12" -> "h0012"). */
    public static String getProperTransLink(String transLink) {
        String link = transLink.replace(" ", "");
        Matcher matcher = Pattern.compile("([a-zA-Z]+)(\\d+)(.*)").matcher(link);
        if (!matcher.matches()) {
            return link;
        }
        return matcher.group(1) + String.format(Locale.US, "%04d", Integer.parseInt(matcher.group(2))) + matcher.group(3);
    }

    // ---------------------------------------------------------------- sharing

    public static String getAppShareEmailBody() {
        return "Hi!,\n\n"
                + "This is introducing the all-new ROR Bible+, the Rhapsody of Realities Bible Reader app!\n\n"
                + "The interactive features are sure to transform your understanding of God’s Word and give you clearer and deeper insight into the scriptures.\n\n"
                + "Why not try it out right now? A must-have for every student of the WORD!\n\n"
                + "Cheers,\nROR Bible+ Team";
    }

    public static void defaultAppShare(Context context, String text) {
        defaultAppShare(context, null, text);
    }

    public static void defaultAppShare(Context context, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }

    private static Intent getEmailIntent(String recipient, String subject, CharSequence body) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        if (!TextUtils.isEmpty(recipient)) {
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        if (body != null) {
            intent.putExtra(Intent.EXTRA_TEXT, body);
        }
        return intent;
    }

    public static void shareViaEmail(Context context, String recipient, String subject, String body) {
        context.startActivity(Intent.createChooser(getEmailIntent(recipient, subject, body), "Send email"));
    }

    /** E-mail with an HTML body and an optional attached file (shared through the app's FileProvider), then closes the activity. */
    public static void shareViaEmailFinish(Context context, String recipient, String subject, String htmlBody, String filePath) {
        Intent intent = getEmailIntent(recipient, subject, Html.fromHtml(htmlBody));
        if (!TextUtils.isEmpty(filePath)) {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(filePath));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        context.startActivity(Intent.createChooser(intent, "Send email"));
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public static void shareBibleVerseScripture(Context context, String subject, String htmlContent) {
        context.startActivity(Intent.createChooser(getEmailIntent(null, subject, Html.fromHtml(htmlContent)), "Send email"));
    }

    public static void shareReferencePopupScripture(Context context, String body) {
        shareViaEmail(context, null, "ROR Bible+ - Scripture Share", body);
    }

    public static void shareViaKingsChat(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(KINGSCHAT_PACKAGE);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showAlert(context, "KingsChat is not installed on this device.", false);
        }
    }

    /** Launches an installed app; false when it is not installed. */
    public static boolean openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        context.startActivity(intent);
        return true;
    }

    // ---------------------------------------------------------------- alerts

    /** One-button alert; finishActivity closes the calling activity on OK. */
    public static void showAlert(final Context context, CharSequence message, final boolean finishActivity) {
        showAlert(context, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (finishActivity && context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }

    public static void showAlert(Context context, CharSequence message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", okListener)
                .show();
    }

    /** Two-button alert: the first label/listener is the negative button, the second the positive one. */
    public static void showMutiButtonAlert(Context context, String title, String message, String negativeLabel, String positiveLabel,
                                           DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener positiveListener) {
        cancellableDownloadAlert(context, title, message, negativeLabel, positiveLabel, negativeListener, positiveListener, false);
    }

    public static void cancellableDownloadAlert(Context context, String title, String message, String negativeLabel, String positiveLabel,
                                                DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener positiveListener,
                                                boolean cancelable) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setNegativeButton(negativeLabel, negativeListener)
                .setPositiveButton(positiveLabel, positiveListener)
                .show();
    }

    public static void showNoNetworkAlert(Context context, DialogInterface.OnClickListener okListener) {
        showAlert(context, context.getString(R.string.no_internet_connection), okListener);
    }

    /** Asks a signed-out user to sign in for the reader utilities; "Sign In" goes to the listener. */
    public static void showUtilitiesAlert(Context context, DialogInterface.OnClickListener signInListener) {
        showMutiButtonAlert(context, "ROR Bible+", "Please sign in to bookmark, highlight, take notes and share verses.",
                "Cancel", "Sign In", null, signInListener);
    }

    /** Tells that the cloud sync is done; OK answers through the listener. */
    public static void showSyncAlert(Context context, final SyncClickListener syncClickListener) {
        showAlert(context, "Your notes, bookmarks and highlights are now synced with ROR Bible Cloud.", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                syncClickListener.onSyncCompleted(dialog);
            }
        });
    }

    /** Lets the user pick the payment method used for purchases (as in PaymentSettingsFragment). */
    public static void showPurchaseSelectionAlert(final Activity activity) {
        final String[] paymentTypes = {PaymentSettingsFragment.KINGSPAY, PaymentSettingsFragment.INTERSWITCH, PaymentSettingsFragment.GIFTCARD};
        String selected = UserPreferences.getInstance(activity).getSelectedPaymentType();
        int checkedItem = -1;
        for (int i = 0; i < paymentTypes.length; i++) {
            if (paymentTypes[i].equalsIgnoreCase(selected)) {
                checkedItem = i;
            }
        }
        new AlertDialog.Builder(activity)
                .setTitle("Select Payment Option")
                .setSingleChoiceItems(paymentTypes, checkedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserPreferences.getInstance(activity).setSelectedPaymentType(paymentTypes[which]);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    public static void setSnackBar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    // ---------------------------------------------------------------- views

    public static void changeStatusBarColor(Activity activity) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
    }

    public static void dismissSoftKeyBoard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftKeyBoard(Context context, View view) {
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static int getDeviceWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getDeviceHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isPermissionAllowed(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isEmailValid(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /** Applies a font file of assets/fonts; the view keeps its font when the file is missing. */
    public static void setFontFromAssets(Context context, TextView textView, String fontFileName) {
        try {
            textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fontFileName));
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** Text size in sp. */
    public static void setFontSize(TextView textView, int size) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /** Text size (dp) of a range of a text. */
    public static SpannableString setFontSize(SpannableString text, int start, int end, int size) {
        text.setSpan(new AbsoluteSizeSpan(size, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /** Text size of JSON bible popups, in dp (the popup font size is already chosen per device). */
    public static void setFontSizeForJsonBible(TextView textView, int size) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    public static void setViewVisibleAnimation(View view) {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(300);
        view.startAnimation(animation);
    }

    public static void setWebSettings(WebView webView, Context context) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new WebChromeClient());
    }

    /** Background of the selection/spacer layouts of the notes share and export lists. */
    public static void setEmptyLayoutForNotesItem(View view) {
        view.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.menu_level_1));
    }

    /** Colour of the separator lines of the notes share and export lists. */
    public static void setEmptyLineForNotesItem(View view) {
        view.setBackgroundColor(Color.parseColor("#C8C7CC"));
    }

    // ---------------------------------------------------------------- listeners

    public interface ProductClickListener {
        void onBookClicked(ProductPOJO productPOJO);

        void onProductClicked(ProductPOJO productPOJO);

        void onStudyResourceClicked(StudyResourceResponse studyResourceResponse);

        void onResourceBookClicked(StudyResourceResponse studyResourceResponse);
    }

    public interface PurchasedBookClickListener {
        void onPurchasedBookClicked(BookEntity bookEntity);
    }

    public interface SearchClickListener {
        void onSearchItemClicked(String productSKU);
    }

    public interface SyncClickListener {
        void onSyncCompleted(DialogInterface dialogInterface);
    }
}
