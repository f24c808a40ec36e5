/*
 * Shows one chapter or resource page in a WebView inside the reader host, taking the page path,
 * title and product id from its arguments and later from updatePage. Each load can fade out a
 * concordance cover, turns paths under the app's Bible files directory into file URIs, and writes
 * the title into the host's chapter label. Touches and link taps meet in one Handler: a touch down
 * queues a delayed message that closes open popups. A link starting with mp is caught by the
 * WebViewClient instead; it cancels that pending message and opens a reference popup activity for
 * the product. onDestroy tears the WebView down.
 */
package com.quarovan.rorbibleipadadhoc.studyplanner.bibleReader;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.quarovan.rorbibleipadadhoc.PopupActivity;
import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookDBHelper;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class ChapterViewFragment extends BaseFragment {

    private WebView mWebView;
    /**
     * Path of the page on screen; each load compares it against the files directory and the
     * concordance directory.
     */
    public String bookPath = new String();
    public String bookTitle = new String();
    public String bibleProductId = "";
    private View mainView;
    private View img_concordance_cover;

    /**
     * Message codes for the Handler; a CLICK_ON_URL message removes any queued CLICK_ON_WEBVIEW
     * messages.
     */
    private static final int CLICK_ON_WEBVIEW = 1;
    private static final int CLICK_ON_URL = 2;

    private boolean isResource = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The creator of this fragment must supply these keys; bookPath is later used with
        // startsWith and loadUrl, so it must be present.
        bookPath = getArguments().getString("BUNDLE_ASSET_FILE_PATH");
        bookTitle = getArguments().getString("BUNDLE_BOOK_TITLE");
        bibleProductId = getArguments().getString("BUNDLE_BIBLE_PRODUCT_ID");
        try {
            // Falls back to false when the flag is absent.
            isResource = getArguments().getBoolean("IS_RESOURCE", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        prepareViews(inflater, container);
        return mainView;
    }

    /**
     * Set chapter header image
     *
     * @param img_chapterheader
     */
    private void setHeaderImage(ImageView img_chapterheader) {
        // A null or empty header path from the host hides the image; otherwise Picasso loads that
        // local file into it asynchronously.
        if (TextUtils.isEmpty(homeActivity.getHeaderImagePath(bookPath))) {
            img_chapterheader.setVisibility(View.GONE);
        } else {
            img_chapterheader.setVisibility(View.VISIBLE);
            Picasso.with(homeActivity).load(new File(homeActivity.getHeaderImagePath(bookPath))).into(img_chapterheader);
        }
    }

    private void prepareViews(LayoutInflater inflater, ViewGroup container) {
        mainView = inflater.inflate(R.layout.bookview_layout, container, false);
        // Clicks on the root layout reach BaseFragment.onClick, which hides open popups.
        mainView.setOnClickListener(this);
        ImageView img_chapterheader = (ImageView) mainView
                .findViewById(R.id.img_chapterheader);
        setHeaderImage(img_chapterheader);

        img_concordance_cover = mainView.findViewById(R.id.img_concordance_cover);

        mWebView = (WebView) mainView.findViewById(R.id.webview_layout);
        mWebView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // A touch down does not act at once: it posts CLICK_ON_WEBVIEW 500 ms later,
                    // so a link tap arriving in between can remove it.
                    handler.sendEmptyMessageDelayed(CLICK_ON_WEBVIEW, 500);
                }
                // Returning false leaves scrolling and link handling to the WebView.
                return false;
            }
        });
        mWebView.setBackgroundColor(Color.WHITE);
        // The settings and the client are set before loadUrl, so the first page already passes
        // through myWebViewClient.
        setWebViewSettings();
        showCondolanceCover();
        mWebView.loadUrl(prepareFileURI(bookPath));
        homeActivity.txt_chapter_verse.setText(bookTitle);
    }

    private void showCondolanceCover() {
        // The cover shows only for pages whose path starts with the concordance folder of the
        // selected Bible. It fades out over 2500 ms and is set to GONE when the animation ends;
        // for any other page it is hidden at once.
        if (bookPath.startsWith(CommonUtils.getRORBibleConcordanceFilesPath(homeActivity.getSelectedBibleFilePath()))) {
            img_concordance_cover.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(homeActivity, android.R.anim.fade_out);
            animation.setDuration(2500);
            Animation.AnimationListener listener = new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {

                }

                public void onAnimationRepeat(Animation animation) {

                }

                public void onAnimationEnd(Animation animation) {
                    img_concordance_cover.setVisibility(View.GONE);
                }
            };
            animation.setAnimationListener(listener);
            img_concordance_cover.setAnimation(animation);
        } else {
            img_concordance_cover.setVisibility(View.GONE);
        }
    }

    private void setWebViewSettings() {
        CommonUtils.setWebSettings(mWebView, homeActivity);
        mWebView.setWebViewClient(myWebViewClient);

    }

    /**
     * Reuses the existing WebView to show another page, repeating the cover, load and title steps
     * of prepareViews; onCreateView must have run first so that mWebView exists.
     */
    public void updatePage(String file_path, String book_title, String productId) {
        bookPath = file_path;
        bookTitle = book_title;
        bibleProductId = productId;
        showCondolanceCover();
        mWebView.loadUrl(prepareFileURI(bookPath));
        homeActivity.txt_chapter_verse.setText(bookTitle);
    }

    private WebViewClient myWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Links starting with mp are not followed. Each %20 becomes a space, so a%20b turns
            // into a b, and the URL goes to the Handler as CLICK_ON_URL. Returning false lets
            // every other URL load normally in the WebView.
            if (url.startsWith("mp")) {
                String tempUrl = url.replaceAll("%20", " ");
                webView.stopLoading();
                Message link_messge = new Message();
                link_messge.obj = tempUrl;
                link_messge.what = CLICK_ON_URL;
                handler.sendMessage(link_messge);
                return true;
            } else {
                return false;
            }
        }
    };

    private void showDialog(String url) {

        // All three host popups are hidden directly before the reference popup opens.
        if (homeActivity.chapter_popup_Layout.getVisibility() == View.VISIBLE) {
            homeActivity.chapter_popup_Layout.setVisibility(View.GONE);

        }

        if (homeActivity.search_popup_Layout.getVisibility() == View.VISIBLE) {
            homeActivity.search_popup_Layout.setVisibility(View.GONE);

        }

        if (homeActivity.history_popup_Layout.getVisibility() == View.VISIBLE) {
            homeActivity.history_popup_Layout.setVisibility(View.GONE);
        }
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_REFERENCE_URI", url);
        Intent intent = new Intent(homeActivity, PopupActivity.class);

        // Nothing opens when no product id is known. Otherwise the first BookEntity row for the
        // product decides which id is passed on: a resource book sends the fixed id "2", and any
        // other book sends its own product id. The read expects at least one matching row.
        if (!TextUtils.isEmpty(bibleProductId)) {
            String where = "ProductId = " + "\"" + bibleProductId + "\"";
            BookDBHelper bookDBHelper = new BookDBHelper(homeActivity);
            List<BookEntity> bookEntity = (List<BookEntity>) bookDBHelper.read(null, where, null, null);
            String resId = bibleProductId;
            if (bookEntity.get(0).isResource()) {
                resId = "2";
            }
            bundle.putString("BUNDLE_BIBLE_PRODUCT_ID", resId);
            intent.putExtras(bundle);
            homeActivity.showReferencePopupView(intent, 7454);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {

            if (msg.what == CLICK_ON_URL) {
                // A link tap removes the CLICK_ON_WEBVIEW message queued by the touch down before
                // it, so only the reference popup path runs.
                handler.removeMessages(CLICK_ON_WEBVIEW);
                final String url = (String) msg.obj;
                if (url.startsWith("mp")) {
                    homeActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showDialog(url);
                        }
                    });

                }
            } else if (msg.what == CLICK_ON_WEBVIEW) {
                // Reached 500 ms after a touch down with no link tap in between; hideGrid runs if
                // any popup is open.
                if (homeActivity.search_popup_Layout.getVisibility() == View.VISIBLE
                        || homeActivity.chapter_popup_Layout.getVisibility() == View.VISIBLE
                        || homeActivity.history_popup_Layout.getVisibility() == View.VISIBLE) {
                    homeActivity.hideGrid();
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls hideBackIcon(true) on the host, then stops and destroys the WebView; no page may
        // be loaded through this fragment afterwards.
        homeActivity.hideBackIcon(true);
        mWebView.stopLoading();
        mWebView.destroy();

    }

    @Override
    public void onClick(View v) {

        super.onClick(v);
    }

    private String prepareFileURI(String filePath) {
        String fileUri = "";
        if (filePath.startsWith(CommonUtils.getRORBibleFilesDir(homeActivity).getAbsolutePath())) {
            fileUri = "file://";
            fileUri += filePath;
        } else {
            fileUri = filePath;
        }
        return fileUri;
    }
}
