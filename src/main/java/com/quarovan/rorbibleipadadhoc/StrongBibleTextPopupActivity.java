package com.quarovan.rorbibleipadadhoc;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.quarovan.rorbibleipadadhoc.model.GreekSettingsPOJO;
import com.quarovan.rorbibleipadadhoc.model.HerbrewSettingsPOJO;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

import java.io.File;

public class StrongBibleTextPopupActivity extends BasePopupActivity {

    public static final int REQUEST_CODE = 7955;
    private TextView txt_strong_text_title;
    private TextView txt_strongText;
    private TextView txt_strong_number;
    private TextView txt_strong_number_title;
    private TextView txt_dictionary_definition;
    private Bundle extras;
    private HerbrewSettingsPOJO herbrewSettingsPOJO;
    private GreekSettingsPOJO greekSettingsPOJO;

    private String strongText;//strong number
    private String bibleLocation;
    private String biblePath;
    private WebView mWebView;
    private boolean isResource;

    private String selected_bible_path;
    private String selected_bible_book_id;
    private String selected_bible_book_name;
    /**
     * uriString holds the current reference and is replaced on each overrideURL.
     */
    private String uriString = "", bid, refid;
    /**
     * Quoted JavaScript id of the verse to extract; null means the current page has not been
     * handled yet, which lets updateView run its script once per load.
     */
    private String scrollFunction;
    private String htmlFilesPath1 = "", htmlFilesPath2 = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_strongbibletext_popup);

        extras = getIntent().getExtras();
        isResource = extras.getBoolean("IS_RESOURCE");
        herbrewSettingsPOJO = (HerbrewSettingsPOJO) extras.getSerializable("BUNDLE_HERBREW_SETTINGS");
        greekSettingsPOJO = (GreekSettingsPOJO) extras.getSerializable("BUNDLE_GREEK_SETTINGS");
        strongText = extras.getString("BUNDLE_STRONG_TEXT");
        bibleLocation = extras.getString("BUNDLE_REF_ID");
        biblePath = extras.getString("BUNDLE_SELECTED_DICTIONARY_FILE_PATH");

        // The title and number views both start with the reference id.
        prepareViews(bibleLocation);

        parseStrongText();
    }

    private void prepareViews(String bibleLocation) {
        txt_strong_text_title = (TextView) findViewById(R.id.txt_strong_text_title);
        txt_strong_text_title.setText(bibleLocation);

        txt_strong_number = (TextView) findViewById(R.id.txt_strong_number);
        txt_strong_number.setText(bibleLocation);

        txt_strongText = (TextView) findViewById(R.id.txt_strongText);
        txt_strongText.setMovementMethod(LinkMovementMethod.getInstance());

        txt_strong_number_title = (TextView) findViewById(R.id.txt_strongText);

        txt_dictionary_definition = (TextView) findViewById(R.id.txt_dictionary_definition);
    }

    private void parseStrongText() {
        try {
            File file = null;
            // Strong numbers starting with "h" choose the Hebrew dictionary path; any other number
            // chooses the Greek one.
            if (strongText.startsWith("h")) {
                String path = CommonUtils.getRORBibleHebrewDictionaryXMLPath(biblePath, isResource);
                file = new File(path);
            } else {
                String path = CommonUtils.getRORBibleGreekDictionaryXMLPath(biblePath, isResource);
                file = new File(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        uriString = getIntent().getExtras().getString("BUNDLE_REFERENCE_URI");
        bid = getIntent().getExtras().getString("BUNDLE_BOOK_ID");
        refid = getIntent().getExtras().getString("BUNDLE_REF_ID");
        selected_bible_book_id = extras.getString("BUNDLE_BIBLE_PRODUCT_ID");
        selected_bible_book_name = CommonUtils.getBibleBookFileName(this, selected_bible_book_id);
        // In resource mode the free Bible directory is used instead of the selected book's
        // directory.
        selected_bible_path = isResource ? CommonUtils.getRORFreeBibleDirPath(this) : CommonUtils.getBibleBookFilePath(this, selected_bible_book_id);

        htmlFilesPath1 = CommonUtils.getRORBibleFilesDir(this).getAbsolutePath();
        htmlFilesPath2 = "file://" + htmlFilesPath1;

        mWebView = (WebView) findViewById(R.id.webview_layout);
        // The client is installed before the first load, so onPageFinished starts verse extraction
        // for that page too.
        setWebViewSettings();
        overrideURL(mWebView, uriString);
    }

    private void overrideURL(WebView view, String url) {
        // Only %20 is decoded; other escapes stay as they are.
        url = url.replaceAll("%20", " ");
        if (url.startsWith(htmlFilesPath1) || url.startsWith(htmlFilesPath2)) {
            // local html link: rebuild it as a Bible reference URI
            int lastSlashPos = url.lastIndexOf('/');
            String name = url.substring(lastSlashPos + 1);
            String[] ahrefRef = name.split("#");
            if (ahrefRef.length < 2) {
                return;
            }
            String bookName = ahrefRef[0].substring(0, ahrefRef[0].indexOf('.'));
            bookName = bookName + " " + ahrefRef[1];
            uriString = "mp://app_action?sel=dBib:&vD=" + bookName;
        } else {
            uriString = url;
        }
        // Clearing scrollFunction lets updateView extract text from the newly loaded page.
        scrollFunction = null;
        view.loadUrl(prepareFileURI(getFileNameFromUri()));
    }

    /**
     * Maps the URI to a file: dBib: uses the book name from vD, dArt: uses vD as an article file
     * name, and any other type drops the last word of vD and adds "Ref", e.g. "Gen 3" gives
     * "GenRef.htm".
     */
    private String getFileNameFromUri() {
        Uri uri = Uri.parse(uriString);
        String type = uri.getQueryParameter("sel");
        String id = uri.getQueryParameter("vD");
        if (type.equalsIgnoreCase("dBib:")) {
            String bookID = null;
            // A leading digit, as in "1 Kings 2", makes the search for a space start at index 4,
            // so the cut falls at index 7 and gives "1 Kings"; "Gen 3" cuts at index 3 and gives
            // "Gen".
            if (Character.isDigit(id.charAt(0))) {
                bookID = id.trim().substring(0, id.indexOf(' ', 4));
            } else {
                bookID = id.trim().substring(0, id.indexOf(' '));
            }
            return CommonUtils.getRORFreeBibleDirPath(this) + "/htmlBible/" + bookID + ".htm";
        } else if (type.equalsIgnoreCase("dArt:")) {
            return CommonUtils.getRORBibleInspaArticlesPath(selected_bible_path) + "/" + id + ".htm";
        }
        String value = id.trim().substring(0, id.trim().lastIndexOf(' ')) + "Ref";
        return CommonUtils.getRORBibleHTMLFilesPath(selected_bible_path) + "/" + value + ".htm";
    }

    private void setWebViewSettings() {
        CommonUtils.setWebSettings(mWebView, this);
        mWebView.setWebViewClient(myWebViewClient);
        mWebView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
    }

    private WebViewClient myWebViewClient = new WebViewClient() {
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // mp links and local html links are handled in the app; returning true stops the
            // WebView from loading them itself.
            if (url.startsWith("mp") || url.startsWith(htmlFilesPath1) || url.startsWith(htmlFilesPath2)) {
                overrideURL(view, url);
                return true;
            } else if (url.startsWith("ror://")) {
                // verse text extracted by the injected script
                String strongText = Uri.decode(url.split("ror://")[1]).trim();
                txt_strongText.setText(Html.fromHtml(strongText));
                applyStrongTextTitleSettings();
                return true;
            }
            // Every other URL loads normally in the WebView.
            return false;
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            updateView();
        }
    };

    private void applyStrongTextTitleSettings() {
        if (herbrewSettingsPOJO != null) {
        } else if (greekSettingsPOJO != null) {

        } else {
        }
    }

    private void updateView() {
        // Only the first finish after a load does any work, because scrollFunction is then set;
        // the intent's ref id is used once, and later loads take the id from the URI.
        if (scrollFunction == null) {
            if (refid == null) {
                scrollFunction = getScrollPositonFromUri();
            } else {
                scrollFunction = refid;
                refid = null;
            }
            // An empty id, which articles return, skips extraction.
            if (!TextUtils.isEmpty(scrollFunction)) {
                // Wraps the id as a JavaScript string literal, e.g. 3:16 becomes '3:16'.
                scrollFunction = "\'" + scrollFunction + "\'";
                final String urlToLoad = getBibleVerseText();
                mWebView.loadUrl(urlToLoad);
            }
        }
    }

    private String getBibleVerseText() {
        final String txt = "javascript:(function(){" + getBibleVerseFunction() + "})()";
        return txt;
    }

    private String getBibleVerseFunction() {
        return "var idString = " + scrollFunction + ";var txt = '', tmp, anc;var div2 = document.getElementsByClassName(\"vs\");"
                + "for (i = 0; i < div2.length; i++) {if (div2[i].id && div2[i].id == idString) {for (j = 0; j < div2[i].childNodes.length; j++) "
                + "{if (div2[i].childNodes[j].nodeName == 'A') {anc = div2[i].childNodes[j];txt += '<font color=\"#ff0000\"><small>' + anc.innerText "
                + "+ '</small></font>';} else {tmp = div2[i].childNodes[j].textContent;txt += tmp;}}break;}}"
                + "location.href = 'ror://'+txt.trim();";
    }

    private String getScrollPositonFromUri() {
        Uri url = Uri.parse(uriString);
        String type = url.getQueryParameter("sel");
        // Articles have no verse to scroll to or extract.
        if (type.equalsIgnoreCase("dArt:")) {
            return "";
        }
        return getTitleFromUri();
    }

    private String getTitleFromUri() {
        Uri url = Uri.parse(uriString);
        String type = url.getQueryParameter("sel");
        String value = url.getQueryParameter("vD");
        if (type.equalsIgnoreCase("dBib:")) {
            // For dBib: the title is what follows the book name, e.g. "Gen 3" gives "3" and "1
            // Kings 2" gives "2"; other types return vD unchanged.
            if (Character.isDigit(value.charAt(0))) {
                value = value.trim().substring(value.indexOf(' ', 4), value.length()).trim();
            } else {
                value = value.trim().substring(value.indexOf(' '), value.length()).trim();
            }
        }
        return value;
    }

}
