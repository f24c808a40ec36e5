/*
 * Loads a web page into a WebView, taking its URL from the fragment argument
 * "BUNDLE_PRIVACY_TERMS_URL". The bar is titled "Privacy Policy" when that URL matches a fixed
 * privacy address, ignoring case, and "Terms and Conditions" otherwise. Tapping the top bar asks
 * the host activity to close this fragment.
 */
package com.quarovan.rorbibleipadadhoc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

public class TermsAndConditionsFragment extends BaseFragment {

    private View mainView;
    private WebView mWebView;

    private String url = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments to be set; getArguments() returns null otherwise and this line
        // throws.
        url = getArguments().getString("BUNDLE_PRIVACY_TERMS_URL");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        prepareViews(inflater, container);
        return mainView;
    }

    private void prepareViews(LayoutInflater inflater, ViewGroup container) {

        mainView = inflater.inflate(R.layout.fragment_termsandconditions,
                container, false);
        // The root gets a listener so taps on it are consumed here instead of reaching views
        // underneath; onClick ignores them.
        mainView.setOnClickListener(this);

        mainView.findViewById(R.id.topLayout).setOnClickListener(this);


        ((TextView) mainView.findViewById(R.id.txt_topbar_title))
                .setText(url.equalsIgnoreCase("https://api.scripture-app.example/privacy.php") ? "Privacy Policy"
                        : "Terms and Conditions");

        mWebView = mainView.findViewById(R.id.webview_layout);
        mWebView.setBackgroundColor(0xffffffff);
        setWebViewSettings();
        // Settings are applied first so that they hold for this load.
        mWebView.loadUrl(url);

    }


    private void setWebViewSettings() {
        CommonUtils.setWebSettings(mWebView, homeActivity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping, then destroying, releases the WebView; this assumes onCreateView ran so that
        // mWebView is set.
        mWebView.stopLoading();
        mWebView.destroy();
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.topLayout) {
            homeActivity.closeCurrentFragment();
        }

    }
}
