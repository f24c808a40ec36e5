/*
 * Shows a local article in a WebView inside a popup sized to 85% of the device's width and height.
 * The asset path and title come from intent extras; prepareViews fills the title, wires the
 * buttons, applies shared web settings and loads the path after converting it with prepareFileURI.
 * A tap on the popup background or the back text finishes without a result, while the unread view
 * returns RESULT_OK carrying the path and title extras to the caller.
 */
package com.quarovan.rorbibleipadadhoc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

/**
 * This class is used to show an inspiration article in a popup web view
 *
 */
public class InspirationArticlePopupActivity extends BasePopupActivity {

    /**
     * Both come from the launching intent; bookPath is later replaced by its converted URI form.
     */
    private String bookPath, bookTitle;

    private WebView mWebView;
    private TextView txt_back, txt_title;
    /**
     * Clicking this view returns the article's path and title to the calling activity.
     */
    private View img_unread;

    /**
     * default WebViewClient so pages open inside the webview
     */
    private WebViewClient myWebViewClient = new WebViewClient() {
    };

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.fragment_inspaarticlepopup);
        bookPath = getIntent().getExtras().getString("BUNDLE_ASSET_FILE_PATH");
        bookTitle = getIntent().getExtras().getString("BUNDLE_BOOK_TITLE");

        View innerView = findViewById(R.id.inner_view);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) innerView.getLayoutParams();
        // For example, a device width of 1080 gives an inner width of 918 pixels; the cast
        // truncates any fraction.
        layoutParams.width = (int) (CommonUtils.getDeviceWidth(this) * .85);
        layoutParams.height = (int) (CommonUtils.getDeviceHeight(this) * .85);

        // A tap on the outer popup area closes the activity without setting a result.
        findViewById(R.id.popupView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        prepareViews();
    }

    private void prepareViews() {
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText(bookTitle);
        txt_back = (TextView) findViewById(R.id.txt_back);
        txt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        img_unread = findViewById(R.id.img_unread);
        img_unread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle b = new Bundle();
                // bookPath is read at click time, after prepareViews has replaced it with the
                // converted URI, so the returned value is that URI rather than the original extra.
                b.putString("BUNDLE_ASSET_FILE_PATH", bookPath);
                b.putString("BUNDLE_BOOK_TITLE", bookTitle);
                Intent intent = new Intent();
                intent.putExtras(b);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        //setting webview attributes
        mWebView = (WebView) findViewById(R.id.webview_layout);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        setWebViewSettings();
        // The converted value overwrites the field before loading, so later reads of bookPath see
        // the URI form.
        bookPath = prepareFileURI(bookPath);
        mWebView.loadUrl(bookPath);
    }

    /**
     * Initializing WebSettings of WebView
     */
    private void setWebViewSettings() {
        CommonUtils.setWebSettings(mWebView, this);
        // Set after the shared settings so this client is the one in use when the page loads.
        mWebView.setWebViewClient(myWebViewClient);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any load still running once the activity is destroyed.
        mWebView.stopLoading();
    }
}
