/*
 * Shows one book page, either a local file or a URL, in a WebView inside NotificationHome, and
 * turns taps on links starting with "mp" into a reference popup. onCreate reads the path, title
 * and product id from the arguments. onCreateView builds the views and loads the page, and
 * updatePage later swaps the content in place. A touch-down posts a delayed message that closes
 * the popup grids; a link tap removes that message so the popup opens instead, and both go through
 * the same Handler. Pages under the concordance folder get a cover that fades out over 2.5
 * seconds.
 */
package com.quarovan.rorbibleipadadhoc.notifications;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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

public class ChapterViewFragment extends BaseNotificationFragment {
    public String bookPath = new String();
    public String bookTitle = new String();
    private View mainView;
    private WebView mWebView;
    public String bibleProductId = "";
    /**
     * These are the Handler message codes: a plain touch on the page versus an intercepted link.
     */
    private static final int CLICK_ON_WEBVIEW = 1;
    private static final int CLICK_ON_URL = 2;
    private View img_concordance_cover;
    private boolean isResource = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null, and the fragment expects to be created with these three
        // string keys.
        bookPath = getArguments().getString("BUNDLE_ASSET_FILE_PATH");
        bookTitle = getArguments().getString("BUNDLE_BOOK_TITLE");
        bibleProductId = getArguments().getString("BUNDLE_BIBLE_PRODUCT_ID");
        try {
            // Defaults to false when the key is missing.
            isResource = getArguments().getBoolean("IS_RESOURCE",false);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        prepareViews(inflater,container);
        return mainView;
    }

    private void setHeaderImage(final ImageView headerImgView){
        if (TextUtils.isEmpty(homeActivity.getHeaderImagePath(bookPath))){
            headerImgView.setVisibility(View.GONE);
        }else {
            headerImgView.setVisibility(View.VISIBLE);
            Picasso.with(homeActivity).load(new File(homeActivity.getHeaderImagePath(bookPath))).into(headerImgView);
        }
    }

    private void prepareViews(LayoutInflater inflater, ViewGroup container) {
        mainView = inflater.inflate(R.layout.bookview_layout, container, false);
        mainView.setOnClickListener(this);
        setHeaderImage((ImageView) mainView.findViewById(R.id.img_chapterheader));
        img_concordance_cover = mainView.findViewById(R.id.img_concordance_cover);
        mWebView = (WebView) mainView.findViewById(R.id.webview_layout);
        // Returning false lets the WebView handle the touch normally. The 500 ms delay gives a
        // link tap time to cancel the grid hide.
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    handler.sendEmptyMessageDelayed(CLICK_ON_WEBVIEW, 500);
                }
                return false;
            }
        });
        mWebView.setBackgroundColor(Color.WHITE);
        setWebViewSettings();
        // The cover is chosen from bookPath, so updatePage repeats this for each new page.
        showCondolanceCover();
        mWebView.loadUrl(prepareFileURI(bookPath));
        homeActivity.txt_chapter_verse.setText(bookTitle);
    }

    private void showCondolanceCover() {
        // Only paths under the selected bible's concordance folder show the cover, and it hides
        // itself when the fade-out ends.
        if (bookPath.startsWith(CommonUtils.getRORBibleConcordanceFilesPath(homeActivity.getSelectedBibleFilePath()))) {
            img_concordance_cover.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(homeActivity, android.R.anim.fade_out);
            anim.setDuration(2500);

            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    img_concordance_cover.setVisibility(View.GONE);
                }
            });
            img_concordance_cover.setAnimation(anim);
        } else {
            img_concordance_cover.setVisibility(View.GONE);
        }
    }

    private void setWebViewSettings() {
        CommonUtils.setWebSettings(mWebView, homeActivity);
        mWebView.setWebViewClient(myWebViewClient);
    }

    /**
     * Requires onCreateView to have run, because it reuses mWebView rather than building new
     * views.
     */
    public void updatePage(String bookPath, String bookTitle,String bibleProductId) {
        this.bookPath = bookPath;
        this.bookTitle = bookTitle;
        this.bibleProductId = bibleProductId;
        showCondolanceCover();
        mWebView.loadUrl(prepareFileURI(this.bookPath));
        homeActivity.txt_chapter_verse.setText(this.bookTitle);

    }

    private WebViewClient myWebViewClient = new WebViewClient() {
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            // Links starting with "mp" are stopped and handed to the Handler; returning true keeps
            // the WebView from navigating to them.
            if (url.startsWith("mp")) {
                // Encoded spaces are decoded before the URL is passed on as the reference.
                final String finalUrl = url.replaceAll("%20", " ");
                view.stopLoading();
                Message msg = new Message();
                msg.obj = finalUrl;
                msg.what = CLICK_ON_URL;
                handler.sendMessage(msg);
                return true;
            } else {
                // otherwise let the WebView load it
                return false;
            }
        }

        ;
    };

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment,
     * normally the main thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == CLICK_ON_URL) {
                // a link tap cancels the pending grid hide from the touch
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
                // This message arrives 500 ms after a touch-down unless a link tap removed it, and
                // the grid is closed only if a popup is showing.
                if (homeActivity.search_popup_Layout.getVisibility() == View.VISIBLE || homeActivity.chapter_popup_Layout.getVisibility() == View.VISIBLE
                        || homeActivity.history_popup_Layout.getVisibility() == View.VISIBLE) {
                    homeActivity.hideGrid();
                }
            }
        }

        ;
    };

    /**
     * All open popups are hidden first, whether or not the reference popup can then be opened.
     */
    private void showDialog(String refItemClicked) {
        if (homeActivity.chapter_popup_Layout.getVisibility() == View.VISIBLE) {
            homeActivity.chapter_popup_Layout.setVisibility(View.GONE);
        }
        if (homeActivity.search_popup_Layout.getVisibility() == View.VISIBLE) {
            homeActivity.search_popup_Layout.setVisibility(View.GONE);
        }
        if (homeActivity.history_popup_Layout.getVisibility() == View.VISIBLE) {
            homeActivity.history_popup_Layout.setVisibility(View.GONE);
        }
        Bundle mBundle = new Bundle();
        mBundle.putString("BUNDLE_REFERENCE_URI", refItemClicked);
        Intent intent = new Intent(homeActivity, PopupActivity.class);
        if (!TextUtils.isEmpty(bibleProductId)) {
            // Looks up the book by product id and uses the first matching row; an empty result
            // throws at get(0).
            String where = "ProductId" + " = \"" + bibleProductId + "\"";
            BookDBHelper dbHelper = new BookDBHelper(homeActivity);
            List<BookEntity> entityList = dbHelper.read(null, where, null, null);
            BookEntity entity = entityList.get(0);
            String finalProductId = "";
            // Resource books pass the fixed id "2" instead of their own product id.
            finalProductId = entity.isResource() ? "2" : bibleProductId;
            mBundle.putString("BUNDLE_BIBLE_PRODUCT_ID", finalProductId);
            intent.putExtras(mBundle);
            // Nothing opens when bibleProductId is empty.
            homeActivity.showReferencePopupView(intent, 7454);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the WebView; it must not be used after destroy.
        homeActivity.hideBackIcon(true);
        mWebView.stopLoading();
        mWebView.destroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    private String prepareFileURI(String filepath) {
        String urlPath = "";
        if (filepath.startsWith(CommonUtils.getRORBibleFilesDir(homeActivity).getAbsolutePath())) {
            urlPath = "file://" + filepath;
        } else {
            urlPath = filepath;
        }
        return urlPath;
    }

}
