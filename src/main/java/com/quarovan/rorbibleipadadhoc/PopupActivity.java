package com.quarovan.rorbibleipadadhoc;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarovan.rorbibleipadadhoc.database.entities.BookmarkEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.HighlightEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookmarkDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.HighlightDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.StudyPlannerDBHelper;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

import java.util.List;
import java.util.Stack;

public class PopupActivity extends BasePopupActivity {

    public static final String TAG = "PopupActivity";
    public static final int REQUEST_CODE = 7454;
    /**
     * Request code for the help screen opened from the notes button when no email is stored;
     * onActivityResult uses it to tell that return apart from any other.
     */
    private static final int SHOW_NOTES = 870;

    /**
     * Fixed header, footer and title text that frame a shared scripture message.
     */
    public static final String messageHeader = "Dearly Beloved,\n\n"
            + "Thought to share with you Today\u2019s Scripture Reading from the all new e-ROR Reference Study Bible app!\n\n"
            + "Rhapsody of Realities Bible Study Plan\nToday's Scripture\n\n";
    public static final String messageFooter = "\n\nCourtesy: ROR Reference Study Bible by Rev. (Dr.) Sam Doe.\n\n"
            + "For more information, please visit: http://share.example/bible\n\n"
            + "Cheers,\nROR Bible+ Team";

    public static final String title = "ROR Bible+ - Scripture Share";

    private String bid;
    /**
     * Verse element id from the BUNDLE_REF_ID extra. updateView scrolls to it on the first page
     * load and then sets it to null, so later pages scroll to the id taken from their own URI.
     */
    private String refid;

    private WebView mWebView;
    private Bundle extras;
    private ImageView img_bookmark;
    private String uriString = "", htmlFilesPath1 = "", htmlFilesPath2 = "", viewType = "Popup Window";
    /**
     * Null means the current page has not been scrolled yet. updateView fills it once it scrolls,
     * and the back button and overrideURL set it back to null before each new load.
     */
    String scrollFunction = null;
    private StudyPlannerDBHelper studyPlannerDBHelper;
    /**
     * Back stack of visited page URIs. overrideURL pushes a URI only when the stack does not
     * already hold it, and the back button pops one entry per press.
     */
    private Stack<String> uriList = new Stack<String>();
    /**
     * Title shown for non-Bible pages; it survives reloads so onPageFinished can restore it after
     * the page replaces the text.
     */
    private String referencePopupTitle;
    private View relativeLayoutTemp;
    private TextView txt_title, txt_back, txt_switch;
    private TextView txt_backText, txt_todayScripture;
    private View popupViewLayout, shareViewLayout, tabLayout;
    private PopupWindow popupWindow;
    private HighlightDBHelper highlightDBHelper;
    private String selected_bible_book_id, selected_bible_book_name, selected_bible_path;

    /**
     * Routes link clicks and script callbacks from the page, and runs the post-load styling,
     * scrolling and highlighting steps.
     */
    private WebViewClient myWebViewClient = new WebViewClient() {

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Shows the loading overlay; the delayed runnable posted in onPageFinished hides it
            // again.
            relativeLayoutTemp.setVisibility(View.VISIBLE);
        }

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Both the internal mp scheme and links into the local HTML directory go to
            // overrideURL, which rebuilds uriString and loads the file itself. Returning true
            // keeps the WebView from loading the raw link.
            if (url.startsWith("mp") || url.startsWith(htmlFilesPath1) || url.startsWith(htmlFilesPath2)) {
                overrideURL(view, url);
            } else if (url.startsWith("ror://")) {
                if (isShareClicked) {
                    isShareClicked = false;
                    String content = txt_title.getText().toString().trim() + "\n" + Uri.decode(url.substring("ror://".length())).trim();
                    showShareView(content);
                } else {
                    // The page script has already coloured the verse; this only stores the
                    // highlight, and only when highlighting is switched on in preferences.
                    if (UserPreferences.getInstance(PopupActivity.this).isHighlight())
                        handleHighlightsResult(url);
                }
                return true;
            } else
                return false;
            return true;
        }

        public void onPageFinished(WebView view, String url) {

            // Builds three quoted arguments (font size, font family and text colour) for the
            // page's own styling function.
            String sizeValue = UserPreferences.getInstance(PopupActivity.this)
                    .getPopupSettingsFontSizeForWebView(PopupActivity.this);
            String color = "'" + sizeValue + "','" + getPopupFont() + "','" + getPopupColor() + "'";
            // Reference pages are loaded from files named like "GenesisRef.htm" (see
            // getFileNameFromUri), so they get the Ref variant of the styling function; Bible and
            // article pages get the Trans variant.
            String jsFunction = url.endsWith("Ref.htm") || url.endsWith("Ref.html") ? "setBodyPropertyRef"
                    : "setBodyPropertyTrans";
            String jsString = "javascript:" + jsFunction + "(" + color + ")";
            // A javascript: URL cannot carry raw spaces, so a font such as "Book Antiqua" is sent
            // as "Book%20Antiqua".
            jsString = jsString.replaceAll(" ", "%20");

            mWebView.loadUrl(jsString);

            String title = getTitleFromUri();
            String prNo = Uri.parse(uriString).getQueryParameter("sel");

            // Bible pages take their title from the URI. Other pages keep referencePopupTitle,
            // because the page load may have changed the title view.
            if (prNo != null && prNo.equalsIgnoreCase("dBib:")) { // for Bible books only.
                txt_title.setText(title);
                referencePopupTitle = title;
            } else {
                txt_title.setText(referencePopupTitle);
            }
            // Scrolls first, then recolours saved highlights. The highlight pass returns how long
            // to keep the loading overlay up.
            updateView();
            int delay = markVersesAsHighlighted();

            // Waits for the highlight scripts queued above before revealing the notes and
            // highlights tabs and hiding the overlay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // display the notes/highlights area for Bible books only
                    if (Uri.parse(uriString).getQueryParameter("sel").equalsIgnoreCase("dBib:")) {
                        tabLayout.setVisibility(View.VISIBLE);
                        txt_switch.setVisibility(View.VISIBLE);
                    } else {
                        tabLayout.setVisibility(View.GONE);
                        txt_switch.setVisibility(View.GONE);
                    }
                    relativeLayoutTemp.setVisibility(View.GONE);
                }
            }, delay);
        }
    };

    private boolean isShareClicked = false;
    public class JsInterface {

        @JavascriptInterface
        void receiveString(String message) {
            // not in use.
        }

    }

    @Override
    @SuppressLint("JavascriptInterface")
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extras = getIntent().getExtras();
        selected_bible_book_id = extras.getString("BUNDLE_BIBLE_PRODUCT_ID");
        selected_bible_book_name = CommonUtils.getBibleBookFileName(this, selected_bible_book_id);
        selected_bible_path = CommonUtils.getBibleBookFilePath(this, selected_bible_book_id);

        // An explicit, non-empty BUNDLE_VIEW_TYPE extra overrides the saved preference for the
        // reference view type.
        if (extras != null && extras.containsKey("BUNDLE_VIEW_TYPE")
                && !TextUtils.isEmpty(extras.getString("BUNDLE_VIEW_TYPE"))) {
            viewType = extras.getString("BUNDLE_VIEW_TYPE");
        } else {
            viewType = UserPreferences.getInstance(PopupActivity.this).getSelectedTypeForReferenceView();

        }
        // "Main Window" chooses the full layout; every other value uses the popup layout.
        if (viewType.equalsIgnoreCase("Main Window")) {
            setContentView(R.layout.fragment_referencepopup_main_window);
        } else {
            setContentView(R.layout.fragment_referencepopup);
        }

        tabLayout = findViewById(R.id.tabLayout);
        txt_switch = (TextView) findViewById(R.id.txt_switch);
        // Offers to move the content to another display mode. Each choice returns RESULT_OK with
        // extras describing what the caller should open, then closes this activity.
        txt_switch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(PopupActivity.this, R.style.CustomDialog);
                builder.setTitle("Switch to Another Display Mode ? ");
                final String[] optionsSelected = {
                        "Main Window", "Split Window"
                };
                // which is the index into optionsSelected: 0 for "Main Window" and 1 for "Split
                // Window".
                builder.setSingleChoiceItems(optionsSelected, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        if (which == 0) {
                            Intent intent = new Intent();
                            if (extras == null) {
                                extras = new Bundle();
                            }

                            String prNo = Uri.parse(uriString).getQueryParameter("sel");

                            // For a Bible page the caller gets the current title as POPUP_REF_ID
                            // plus a flag to show it in the main window. For any other page it
                            // gets the reference URI back with a flag to start this popup again in
                            // Main Window mode.
                            if (prNo != null && prNo.equalsIgnoreCase("dBib:")
                                    && optionsSelected[which].equalsIgnoreCase("Main Window")) {
                                String title = txt_title.getText().toString();
                                extras.putString("POPUP_REF_ID", title);
                                extras.putBoolean("SHOW_POPUP_MAINWINDOW", true);
                                intent.putExtras(extras);
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                // Drops the book and verse ids, so a relaunch with these extras
                                // starts from BUNDLE_REFERENCE_URI alone.
                                extras.remove("BUNDLE_BOOK_ID");
                                extras.remove("BUNDLE_REF_ID");
                                extras.putString("BUNDLE_REFERENCE_URI", uriString);
                                extras.putBoolean("START_POPUP_ACTIVITY", true);
                                extras.putString("BUNDLE_VIEW_TYPE", optionsSelected[0]);

                                intent.putExtras(extras);
                                setResult(RESULT_OK, intent);
                                finish();

                            }
                        } else {

                            // Split Window hands back only the reference URI and the Bible product
                            // id.
                            Intent intent = new Intent();
                            intent.putExtra("BUNDLE_REFERENCE_URI", uriString);
                            intent.putExtra("BUNDLE_BIBLE_PRODUCT_ID", selected_bible_book_id);

                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                });
                builder.setNegativeButton("Cancel", null);
                AlertDialog dialog = builder.create();
                // The dialog cannot be dismissed by tapping outside it; the user must pick an
                // option or press Cancel.
                dialog.setCancelable(false);
                dialog.show();
            }
        });

        // These extras are read again here; the same getExtras() call above is already used
        // without a null check.
        uriString = getIntent().getExtras().getString("BUNDLE_REFERENCE_URI");
        bid = getIntent().getExtras().getString("BUNDLE_BOOK_ID");
        refid = getIntent().getExtras().getString("BUNDLE_REF_ID");
        studyPlannerDBHelper = new StudyPlannerDBHelper(this);
        // highlight Helper
        highlightDBHelper = new HighlightDBHelper(this);

        htmlFilesPath1 = CommonUtils.getRORBibleFilesDir(this).getAbsolutePath();
        htmlFilesPath2 = "file://" + htmlFilesPath1;

        // Must run last: prepareViews loads the first page, which needs uriString, the book path
        // and the highlight helper set up above.
        prepareViews();
    }

    private void prepareViews() {
        txt_backText = (TextView) findViewById(R.id.txt_backText);
        txt_todayScripture = (TextView) findViewById(R.id.txt_todayScripture);

        popupViewLayout = findViewById(R.id.popupViewLayout);
        shareViewLayout = findViewById(R.id.shareViewLayout);

        txt_title = (TextView) findViewById(R.id.txt_title);

        // Title given by the caller, or empty; onPageFinished replaces it for Bible pages.
        referencePopupTitle = extras.getString("POPUP_TITLE_WITH_REFERENCE", "");
        txt_title.setText(referencePopupTitle);

        ImageView img_highlight = (ImageView) findViewById(R.id.img_highlight);

        // Acts only on ACTION_UP, and returns true for every event so the touch is fully consumed.
        img_highlight.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Highlighting requires a stored email. Without one the user gets an alert
                    // whose button opens the help screen and closes this popup.
                    if (TextUtils.isEmpty(UserPreferences.getInstance(PopupActivity.this).getEmail())) {
                        CommonUtils.showUtilitiesAlert(PopupActivity.this, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                startActivity(HelpScreenActivity.getIntent(PopupActivity.this));
                                finish();
                            }
                        });
                    } else {
                        CommonUtils.showHiglightColorWindow(PopupActivity.this, v);
                    }
                }

                return true;
            }
        });

        img_bookmark = (ImageView) findViewById(R.id.img_bookmark);
        img_bookmark.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(UserPreferences.getInstance(PopupActivity.this).getEmail())) {
                    CommonUtils.showUtilitiesAlert(PopupActivity.this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            startActivity(HelpScreenActivity.getIntent(PopupActivity.this));
                            finish();
                        }
                    });
                } else {

                    // Bookmarks apply only to Bible pages; the button does nothing on reference or
                    // article pages.
                    String prNo = Uri.parse(uriString).getQueryParameter("sel");
                    if (!TextUtils.isEmpty(prNo) && prNo.equalsIgnoreCase("dBib:")) {

                        final BookmarkDBHelper bookmarkDBHelper = new BookmarkDBHelper(v.getContext());

                        final String title = txt_title.getText().toString();

                        // Looks for an existing bookmark with this title and Bible product id.
                        // sqlEscapeString quotes both values, and a match stops a duplicate
                        // insert.
                        List<BookmarkEntity> list = bookmarkDBHelper
                                .read(null, "BookMarkTitle=" + DatabaseUtils.sqlEscapeString(title)
                                        + " AND iBookId = "
                                        + DatabaseUtils.sqlEscapeString(String.valueOf(selected_bible_book_id)),
                                        null, null);
                        if (list != null && !list.isEmpty()) {
                            CommonUtils.showAlert(PopupActivity.this,
                                    title + " is previously bookmarked!", false);
                        } else {
                            final BookmarkEntity entity = new BookmarkEntity();

                            entity.BookMarkDate = CommonUtils.getCurrentGMTDateinIOSFormat();
                            entity.BookMarkTitle = title;
                            entity.SupportingLink = PopupActivity.class.getSimpleName() + "#"
                                    + uriString + "#" + selected_bible_book_id;
                            CommonUtils.showMutiButtonAlert(PopupActivity.this, "ROR Bible Reader",
                                    "You're about to bookmark " + title + " ? ", "Cancel", "Bookmark",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            entity.iBookId = selected_bible_book_id;
                                            entity.vXmlBookName = selected_bible_book_name;
                                            // insert returning a positive id means the row was
                                            // saved; on zero or less no message is shown.
                                            if (bookmarkDBHelper.insert(entity) > 0) {
                                                String date = CommonUtils.parseDate(entity.BookMarkDate);
                                                String msg = title + " has been successfully bookmarked! \n" + date;

                                                try {
                                                    // Shows the date part of the message at the smaller
                                                    // date text size. If building the span fails, the
                                                    // plain message is shown instead.
                                                    SpannableString str = new SpannableString(msg);
                                                    str.setSpan(
                                                            new AbsoluteSizeSpan(getResources()
                                                                    .getDimensionPixelSize(R.dimen.date_text_size)),
                                                            msg.indexOf(date),
                                                            msg.indexOf(date) + date.length(),
                                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                    CommonUtils.showAlert(PopupActivity.this, str, false);
                                                } catch (Exception e) {
                                                    e.printStackTrace();

                                                    CommonUtils.showAlert(PopupActivity.this, msg,
                                                            false);
                                                }
                                            }
                                        }
                                    });
                        }
                    }

                }
            }
        });

        ImageView img_note = (ImageView) findViewById(R.id.img_note);
        img_note.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Notes also require an email. Without one the help screen opens for a result, and
                // onActivityResult checks the email again when it returns.
                if (TextUtils.isEmpty(UserPreferences.getInstance(PopupActivity.this).getEmail())) {
                    CommonUtils.showUtilitiesAlert(PopupActivity.this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivityForResult(HelpScreenActivity.getIntent(PopupActivity.this),
                                    SHOW_NOTES);
                        }
                    });
                } else {
                    // Closes the popup and asks the caller to open notes.
                    Intent intent = new Intent();
                    intent.putExtra("START_NOTES_ACTIVITY", true);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        txt_back = (TextView) findViewById(R.id.txt_back);
        txt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With one or no entries left, back closes the popup. Otherwise the current URI is
                // popped and the previous one is loaded without being pushed again.
                if (uriList.size() <= 1) {
                    finish();
                } else {
                    uriList.pop();
                    uriString = uriList.peek();
                    String fileName = getFileNameFromUri();
                    // Cleared so updateView scrolls the reloaded page to its verse.
                    scrollFunction = null;
                    String fileUri = prepareFileURI(fileName);
                    mWebView.loadUrl(fileUri);
                }
            }
        });

        mWebView = (WebView) findViewById(R.id.webview_layout);
        relativeLayoutTemp = this.findViewById(R.id.relativeLayoutTemp);
        // Attaches the client and context menu before the first loadUrl below, so the first page
        // also gets the post-load steps.
        setWebViewSettings();

        ImageView img_share = (ImageView) findViewById(R.id.img_share);
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String prNo = Uri.parse(uriString).getQueryParameter("sel");
                if (!TextUtils.isEmpty(prNo) && prNo.equalsIgnoreCase("dBib:")) {
                    isShareClicked = true;
                    // The title doubles as the element id of the verse; for example, "John 3:16"
                    // reads the element with that id.
                    String jsString = "javascript:(function(){" + getHighlightTextFunction(txt_title.getText().toString().trim()) + "})()";
                    mWebView.loadUrl(jsString);
                } else {
                    showShareView(txt_title.getText().toString().trim());
                }
            }
        });

        // With SHOW_STATIC_BIBLE the URI may be a local file path, so overrideURL converts it and
        // pushes it. Otherwise the URI is pushed here as the first stack entry.
        if (getIntent().hasExtra("SHOW_STATIC_BIBLE")) {
            overrideURL(mWebView, uriString);
        } else {
            String fileName = getFileNameFromUri();
            uriList.push(uriString);
            String fileUri = prepareFileURI(fileName);
            mWebView.loadUrl(fileUri);
        }

    }

    /**
     * Swaps the popup content for the share layout, with the scripture text capped at five lines
     * and the title as the back text.
     */
    private void showShareView(String content) {
        popupViewLayout.setVisibility(View.GONE);
        shareViewLayout.setVisibility(View.VISIBLE);

        txt_todayScripture.setMaxLines(5);

        txt_todayScripture.setText(content);
        txt_backText.setText(txt_title.getText().toString().trim());
    }

    @SuppressLint("JavascriptInterface")
    private void setWebViewSettings() {
        CommonUtils.setWebSettings(mWebView, this);
        mWebView.setWebViewClient(myWebViewClient);

        // Starts WebView text one step smaller than normal; onPageFinished then applies the user's
        // font size through script.
        mWebView.getSettings().setTextSize(WebSettings.TextSize.SMALLER); // set the text size initially smaller.
        // Registering the WebView makes a long press call onCreateContextMenu, which drives
        // highlighting.
        registerForContextMenu(mWebView);

    }

    /**
     * Adds no menu items. On a Bible page with highlighting enabled, a long press instead asks
     * whether to highlight the selected verse.
     */
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (v != null && v instanceof WebView) {
            Uri uri = Uri.parse(uriString);

            if (!TextUtils.isEmpty(uri.getQueryParameter("sel"))
                    && uri.getQueryParameter("sel")
                    .equalsIgnoreCase("dBib:")) {
                if (UserPreferences.getInstance(this).isHighlight()) {
                    CommonUtils.showMutiButtonAlert(PopupActivity.this, "Highlight Alert",
                            "Are you sure you want to highlight the verse", "No", "Yes",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, int which) {
                                    // Posts the dismissal and the highlight script to run 500 ms
                                    // later on the main thread, rather than inside the click
                                    // callback.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialog.dismiss();
                                            highlightSelectedText();
                                        }
                                    }, 500);
                                }
                            });
                }
            }
        }
    }

    private void highlightSelectedText() {
        int color = UserPreferences.getInstance(this).getHighlightColor();

        String colorString = CommonUtils.getHighlightColorString(this, color);
        String jsString = "javascript:(function(){"
                + "window.getSelection().baseNode.parentNode.style.backgroundColor = '"
                + colorString + "';"
                + "location.href = 'ror://'+window.getSelection().baseNode.parentNode.getAttribute('id').toString()"
                + "})()";
        mWebView.loadUrl(jsString);
    }

    /**
     * Maps uriString to an HTML file path according to sel. It expects both the sel and vD queries
     * to be present.
     */
    private String getFileNameFromUri() {
        String fileName = "";
        Uri uri = Uri.parse(uriString);
        String prNo = uri.getQueryParameter("sel");
        String selString = uri.getQueryParameter("vD");

        if (prNo.equalsIgnoreCase("dBib:")) {
            int index;
            String str;
            // A book name that starts with a digit has an inner space, so the search starts at
            // index 4. For vD "1 John 1 John 3:16" the space at index 6 is found and the book is
            // "1 John"; for "John John 3:16" it is "John".
            if (Character.isDigit(selString.charAt(0))) {
                str = selString.trim();
                index = selString.indexOf(' ', 4);
            } else {
                str = selString.trim();
                index = selString.indexOf(' ');
            }
            String bookName = str.substring(0, index);

            // For example, "<Bible HTML dir>/John.htm".
            fileName = CommonUtils.getRORBibleHTMLFilesPath(selected_bible_path) + "/" + bookName + ".htm";

        } else if (prNo.equalsIgnoreCase("dArt:")) {
            // For articles, vD is the file name itself: "<articles dir>/<vD>.htm".
            fileName = CommonUtils.getRORBibleInspaArticlesPath(selected_bible_path) + "/" + selString + ".htm";

        } else {
            // Reference pages drop the last word and add "Ref", so vD "Genesis 1" gives "<Bible
            // HTML dir>/GenesisRef.htm".
            selString = selString.trim();
            int lastSpaceIndex = selString.lastIndexOf(' ');
            selString = selString.substring(0, lastSpaceIndex);
            fileName = "Ref";
            fileName = selString + fileName;

            fileName = CommonUtils.getRORBibleHTMLFilesPath(selected_bible_path) + "/" + fileName + ".htm";

        }

        return fileName;
    }

    /**
     * For Bible pages, returns vD without its leading book name, which is also the verse element
     * id: "John John 3:16" gives "John 3:16" and "1 John 1 John 3:16" gives "1 John 3:16". Other
     * pages return vD unchanged.
     */
    private String getTitleFromUri() {
        String title = "";
        Uri uri = Uri.parse(uriString);
        String prNo = uri.getQueryParameter("sel");
        title = uri.getQueryParameter("vD");

        if (prNo.equalsIgnoreCase("dBib:")) {
            int index;
            String str;
            if (Character.isDigit(title.charAt(0))) {
                str = title.trim();
                index = title.indexOf(' ', 4);
            } else {
                str = title.trim();
                index = title.indexOf(' ');
            }

            title = str.substring(index, title.length());
            title = title.trim();
        }

        return title;
    }

    /**
     * Gives the element id to scroll to: nothing for articles, and the title from getTitleFromUri
     * for every other page.
     */
    private String getScrollPositonFromUri() {
        String scrollValue = "";

        Uri uri = Uri.parse(uriString);
        String prNo = uri.getQueryParameter("sel");

        if (prNo.equalsIgnoreCase("dArt:")) { // for InspA articles
            scrollValue = "";
        } else {
            scrollValue = getTitleFromUri();
        }
        return scrollValue;
    }

    /**
     * Makes url the current page, updates the title, pushes it onto the back stack if new, and
     * loads the matching file.
     */
    private void overrideURL(WebView webView, String url) {

        // Decodes only %20, so that file names and verse ids with spaces can be matched against vD
        // values.
        url = url.replaceAll("%20", " ");
        if (url.startsWith(htmlFilesPath1) || url.startsWith(htmlFilesPath2)) {
            String[] array = url.substring(url.lastIndexOf('/') + 1).split("#");
            String bookName = array[0].substring(0, array[0].indexOf('.'));
            // Without a fragment the book name is repeated, so "John.htm" gives vD "John John".
            String vDString = bookName + " " + (array.length > 1 ? array[1] : bookName);
            uriString = "mp://app_action?sel=dBib:&vD=" + vDString;
        } else
            uriString = url;

        String fileName = "";
        // Cleared so that onPageFinished scrolls the new page.
        scrollFunction = null;

        String title = getTitleFromUri();
        String prNo = Uri.parse(uriString).getQueryParameter("sel");
        if (prNo != null && prNo.equalsIgnoreCase("dBib:")) { // for Bible books only.
            txt_title.setText(title);
            referencePopupTitle = title;
        } else {
            // Non-Bible pages loaded this way show an empty title.
            referencePopupTitle = "";
            txt_title.setText(referencePopupTitle);
        }
        fileName = getFileNameFromUri();

        // A URI already somewhere in the stack is not pushed again, so revisiting a page does not
        // lengthen the back history.
        if (!uriList.contains(String.valueOf(uriString))) {
            uriList.push(uriString);
        }
        String fileUri = prepareFileURI(fileName);
        webView.loadUrl(fileUri);
    }

    private void handleHighlightsResult(String uriString) {
        try {
            Uri uri = Uri.parse(uriString.replaceAll("%20", " "));

            String authority = uri.getAuthority();

            int index = authority.lastIndexOf(" ");
            String bookName = authority.substring(0, index).trim();
            // The text after the colon is the verse number, and the last word before it is the
            // chapter.
            String verseNo = authority.split(":")[1].trim();

            String chapterNo = authority.split(":")[0].trim();
            chapterNo = chapterNo.substring(chapterNo.lastIndexOf(" ")).trim();

            // A highlight is keyed by its verse id and Bible product id; an existing row stops a
            // second insert, and the colour of an existing row is left as it was.
            String where = "HighlightsTitle=" + DatabaseUtils.sqlEscapeString(authority) + " AND iBookId = "
                    + DatabaseUtils.sqlEscapeString(String.valueOf(selected_bible_book_id));
            List<HighlightEntity> list = highlightDBHelper
                    .read(null, where, null, null);
            if (list.isEmpty()) {

                HighlightEntity highlightEntity = new HighlightEntity();
                highlightEntity.HighlightsDate = CommonUtils.getCurrentGMTDateinIOSFormat();
                highlightEntity.chapter = chapterNo;
                highlightEntity.verse = verseNo;
                highlightEntity.SupportingLink = bookName;
                highlightEntity.FontColor = String.valueOf(UserPreferences.getInstance(this).getHighlightColor());
                highlightEntity.detailItem = bookName;
                highlightEntity.HighlightsTitle = authority;
                highlightEntity.iBookId = selected_bible_book_id;
                highlightEntity.vXmlBookName = selected_bible_book_name;

                highlightDBHelper.insert(highlightEntity);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-applies saved highlight colours to the loaded Bible page and returns how long, in
     * milliseconds, the loading overlay should stay up.
     */
    private int markVersesAsHighlighted() {

        // Base delay of 500 ms, plus 1000 ms for each highlight script queued; three saved
        // highlights give 3500 ms.
        int delay = 500;
        boolean isBibleBook = (Uri.parse(uriString).getQueryParameter("sel"))
                .equalsIgnoreCase("dBib:");
        if (isBibleBook) { // Highlights only on Bible Books
            String title = txt_title.getText().toString();
            // The title is a verse id such as "John 3:16", so the book name is everything before
            // its last space: "John".
            String bookName = title.substring(0, title.lastIndexOf(" ")).trim();
            String where = "iBookId = " + DatabaseUtils.sqlEscapeString(String.valueOf(selected_bible_book_id))
                    + " AND detailItem=" + DatabaseUtils.sqlEscapeString(bookName);
            List<HighlightEntity> list = highlightDBHelper.read(null, where, null, null);
            for (HighlightEntity entity : list) {
                // FontColor holds the colour as an int string (see handleHighlightsResult), turned
                // back into the page colour string here.
                String dynamicColor = CommonUtils.getHighlightColorString(this, Integer.parseInt(entity.FontColor));
                String jsString = "javascript:void(" + getHighlightFunction(entity.HighlightsTitle, dynamicColor)
                        + ");";
                mWebView.loadUrl(jsString);
                delay += 1000;
            }
        }

        return delay;
    }

    /**
     * Builds a script that sets the background colour of the element whose id is the verse id.
     */
    private String getHighlightFunction(String verseNumber, String color) {
        return "document.getElementById('" + verseNumber + "').style.backgroundColor='" + color + "'";

    }

    private String getHighlightTextFunction(String verseNumber) {
        StringBuilder builder = new StringBuilder("var div2 = document.getElementById('" + verseNumber + "');");
        builder.append("var txt = '', tmp, anc;");
        builder.append("for(i = 0; i < div2.childNodes.length; i++){");
        builder.append("if(div2.childNodes[i].nodeName == 'A'){");
        builder.append("anc = div2.childNodes[i];");
        builder.append("txt += '<'+anc.innerText+'>';");
        builder.append(" } else {");
        builder.append("tmp = div2.childNodes[i].textContent;");
        builder.append("txt += tmp;}}");
        builder.append("location.href = 'ror://'+txt.trim();");
        return builder.toString();
    }

    /**
     * Scrolls the page to its verse once per load. The caller's BUNDLE_REF_ID is used only for the
     * first page, and scrollFunction becomes non-null so later calls do nothing until a navigation
     * clears it.
     */
    private void updateView() {
        if (scrollFunction == null) {
            if (refid == null) {
                scrollFunction = getScrollPositonFromUri();
            } else {
                scrollFunction = refid;
                refid = null;
            }
            if (!TextUtils.isEmpty(scrollFunction)) {
                scrollFunction = "'" + scrollFunction + "'";
                // The quoted id goes into getElementById, and spaces are escaped for the
                // javascript: URL, so "John 3:16" is sent as 'John%203:16'.
                String jsString = "javascript:void(document.getElementById(" + scrollFunction + ").scrollIntoView(true));";
                jsString = jsString.replaceAll(" ", "%20");

                mWebView.loadUrl(jsString);
            }
        }
    }

    /**
     * Turns the saved popup colour into the hex string passed to the page by comparing it with
     * each settings colour resource; any value that matches none gives "#000000".
     */
    private String getPopupColor() {
        String color = "#000000";
        int val = UserPreferences.getInstance(this).getPopupSettingsColor();

        if (val == getResources().getColor(R.color.biblesettings_red)) {
            color = "#B20000";
        } else if (val == getResources().getColor(R.color.biblesettings_darkgreen)) {
            color = "#046E57";
        } else if (val == getResources().getColor(R.color.biblesettings_blue)) {
            color = "#06445A";
        } else if (val == getResources().getColor(R.color.biblesettings_paleblue)) {
            color = "#0A5A8C";
        } else if (val == getResources().getColor(R.color.biblesettings_paleyellow)) {
            color = "#5F6F02";
        } else if (val == getResources().getColor(R.color.biblesettings_coffeebrown)) {
            color = "#6F3102";
        } else if (val == getResources().getColor(R.color.biblesettings_purple)) {
            color = "#7B0479";
        } else if (val == getResources().getColor(R.color.biblesettings_forestgreen)) {
            color = "#046E04";
        }

        return color;
    }

    /**
     * fonts and assetFileNames are parallel arrays: the font file at an index matches the family
     * name at the same index in fonts.
     */
    private String[] fonts = {
            "Default", "Arial", "Book Antiqua", "Serif", "Trebuchet MS", "Georgia", "Sans Serif",
            "TransRomanAH", "Verdana"
    };
    private String[] assetFileNames = {
            "Raleway/Raleway-Light_0.ttf", "arial.ttf", "BKANT_0.ttf",
            "Serif_Cormorant_Light.otf", "Trebuchet MS.ttf", "georgia.ttf",
            "OpenSans-Regular.ttf", "TransRomanAH.ttf", "verdana.ttf"
    };

    /**
     * Finds the saved font file name (ignoring case) in assetFileNames and returns the family name
     * at the same index, or "Serif" if there is no match.
     */
    private String getPopupFont() {
        String font = "Serif";
        String savedFont = UserPreferences.getInstance(this).getPopupSettingsFont();

        for (int i = 0; i < assetFileNames.length; i++) {
            if (assetFileNames[i].equalsIgnoreCase(savedFont)) {
                return fonts[i];
            }
        }

        return font;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any load still in progress on the WebView.
        mWebView.stopLoading();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the share view and restores the popup content; only when the share
        // view is hidden does it leave the activity.
        if (shareViewLayout.getVisibility() == View.VISIBLE) {
            popupViewLayout.setVisibility(View.VISIBLE);
            shareViewLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shares the scripture text shown in the share view, trimmed.
     */
    public void emailShare(View v) {

        String body = new StringBuilder(txt_todayScripture.getText().toString().trim()).toString();
        CommonUtils.shareReferencePopupScripture(this, body);
    }

    /**
     * Returns from the share view to the popup content, as the back key does.
     */
    public void goBack(View v) {
        popupViewLayout.setVisibility(View.VISIBLE);
        shareViewLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After the help screen, notes open only if an email has since been stored; otherwise the
        // popup stays open.
        if (requestCode == SHOW_NOTES) {
            if (!TextUtils.isEmpty(UserPreferences.getInstance(PopupActivity.this).getEmail())) {
                Intent intent = new Intent();
                intent.putExtra("START_NOTES_ACTIVITY", true);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else if (resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("show_note_view", true);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

}
