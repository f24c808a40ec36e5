/*
 * Shows one chapter or resource page from a local file in a WebView, with an optional header image
 * and a fading cover for concordance pages. onCreate reads the path, title and product id from the
 * arguments, and onCreateView builds the views and loads the page. Later, updatePage swaps in a
 * new page on the same WebView. Touches and intercepted "mp" links both go through one Handler, so
 * a link tap can cancel the tap-to-hide-popups action. A tapped reference opens PopupActivity for
 * the current product id.
 */
package com.quarovan.rorbibleipadadhoc;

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

import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookDBHelper;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.squareup.picasso.Picasso;

import java.io.File;

public class ChapterViewFragment extends BaseFragment {

	public String bookPath = new String();
	public String bookTitle = new String();
	public String bibleProductId = "";
	private View mainView;
	private WebView mWebView;
	private View img_concordance_cover;
	private boolean isResource = false;

	private static final int CLICK_ON_WEBVIEW = 1;
	private static final int CLICK_ON_URL = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments must be set before creation; a missing path leaves bookPath null, and
		// startsWith on it then throws in showCondolanceCover.
		bookPath = getArguments().getString("BUNDLE_ASSET_FILE_PATH");
		bookTitle = getArguments().getString("BUNDLE_BOOK_TITLE");
		bibleProductId = getArguments().getString("BUNDLE_BIBLE_PRODUCT_ID");
		try {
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
	 * Shows the header image of the current book, or hides the view when
	 * there is none.
	 * 
	 * @param imgView
	 */
	private void setHeaderImage(ImageView imgView) {
		// Null or empty both count as no header, so the view is removed from layout rather than
		// left blank.
		if (TextUtils.isEmpty(homeActivity.getHeaderImagePath(bookPath))) {
			imgView.setVisibility(View.GONE);
		} else {
			imgView.setVisibility(View.VISIBLE);
			Picasso.with(homeActivity)
					.load(new File(homeActivity.getHeaderImagePath(bookPath)))
					.into(imgView);
		}
	}

	private void prepareViews(LayoutInflater inflater, ViewGroup container) {

		// Inflating the layout file bookview_layout.xml
		mainView = inflater.inflate(R.layout.bookview_layout, container, false);
		// Clicks reach onClick, which only defers to BaseFragment.
		mainView.setOnClickListener(this);
		setHeaderImage((ImageView) mainView.findViewById(R.id.img_chapterheader));

		img_concordance_cover = mainView
				.findViewById(R.id.img_concordance_cover);
		mWebView = (WebView) mainView.findViewById(R.id.webview_layout);
		mWebView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Delayed so that a link click can cancel it
					handler.sendEmptyMessageDelayed(CLICK_ON_WEBVIEW, 500);
					break;
				case MotionEvent.ACTION_UP:
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				}
				// Returning false leaves scrolling and link clicks to the WebView; this listener
				// only queues the delayed tap message.
				return false;
			}
		});
		mWebView.setBackgroundColor(Color.WHITE);
		setWebViewSettings();
		showCondolanceCover();
		// Page loading starts only after the client and cover are set, so the first link or
		// concordance page is already handled.
		mWebView.loadUrl(prepareFileURI(bookPath));
		homeActivity.txt_chapter_verse.setText(bookTitle);
	}

	private void showCondolanceCover() {
		// Only paths under the selected Bible's concordance folder get the cover; it fades over
		// 2500 ms and is hidden when the fade ends.
		if (bookPath.startsWith(CommonUtils
				.getRORBibleConcordanceFilesPath(homeActivity
						.getSelectedBibleFilePath()))) {
			img_concordance_cover.setVisibility(View.VISIBLE);
			Animation m_aniFadeOut = AnimationUtils.loadAnimation(homeActivity,
					android.R.anim.fade_out);
			m_aniFadeOut.setDuration(2500);
			m_aniFadeOut.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					img_concordance_cover.setVisibility(View.GONE);
				}
			});
			// The animation is attached rather than started, so it runs once the view is drawn.
			img_concordance_cover.setAnimation(m_aniFadeOut);
		} else {
			img_concordance_cover.setVisibility(View.GONE);
		}
	}

	private void setWebViewSettings() {
		CommonUtils.setWebSettings(mWebView, homeActivity);
		mWebView.setWebViewClient(myWebViewClient);
	}

	private WebViewClient myWebViewClient = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, final String url) {
			// Links starting with "mp" are treated as references: only %20 is decoded, navigation
			// is stopped and true blocks the WebView from loading them. All other URLs return
			// false and load normally.
			if (url.startsWith("mp")) {
				final String localUrl = url.replaceAll("%20", " ");
				view.stopLoading();
				Message msg = new Message();
				msg.obj = localUrl;
				msg.what = CLICK_ON_URL;
				handler.sendMessage(msg);
				return true;
			}
			return false;
		}

	};

	/**
	 * Requires onCreateView to have run, since mWebView is created there; the header image is not
	 * refreshed here.
	 */
	public void updatePage(String bookPath, String bookTitle,
			String bibleProductId) {
		this.bookPath = bookPath;
		this.bookTitle = bookTitle;
		this.bibleProductId = bibleProductId;
		showCondolanceCover();
		mWebView.loadUrl(prepareFileURI(bookPath));
		homeActivity.txt_chapter_verse.setText(this.bookTitle);
	}

	/**
	 * Open popups are hidden first so the reference view is not stacked on them. Nothing opens
	 * when bibleProductId is empty, and the lookup expects at least one BookEntity row for that
	 * ProductId.
	 */
	private void showDialog(final String localUrl) {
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
		bundle.putString("BUNDLE_REFERENCE_URI", localUrl);
		Intent intent = new Intent(homeActivity, PopupActivity.class);
		if (!TextUtils.isEmpty(bibleProductId)) {
			String whereClause = "ProductId = \""
					+ bibleProductId + "\"";
			BookDBHelper bookDBHelper = new BookDBHelper(homeActivity);

			// Resources always open their references in product "2"
			String popupProductId = ((BookEntity) bookDBHelper.read(null,
					whereClause, null, null).get(0)).isResource() ? "2"
					: bibleProductId;
			bundle.putString("BUNDLE_BIBLE_PRODUCT_ID", popupProductId);
			intent.putExtras(bundle);
			homeActivity.showReferencePopupView(intent, 7454);

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The WebView is stopped before destroy so no load continues on a released view.
		homeActivity.hideBackIcon(true);
		mWebView.stopLoading();
		mWebView.destroy();
	}

	/**
	 * Created without an explicit Looper, so messages run on the thread that built the fragment.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CLICK_ON_URL:
				// Drops the tap message queued on ACTION_DOWN, so tapping a link does not also
				// close the popups.
				handler.removeMessages(CLICK_ON_WEBVIEW);
				final String localUrl = (String) msg.obj;
				if(localUrl.startsWith("mp")) {
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							showDialog(localUrl);
						}
					};
					homeActivity.runOnUiThread(runnable);
				}
				break;
			case CLICK_ON_WEBVIEW:
				// A plain tap, still pending after 500 ms, hides the grid only when a search,
				// chapter or history popup is showing.
				if ((homeActivity.search_popup_Layout.getVisibility() == View.VISIBLE
						|| homeActivity.chapter_popup_Layout.getVisibility() == View.VISIBLE || homeActivity.history_popup_Layout
						.getVisibility() == View.VISIBLE)) {
					homeActivity.hideGrid();
				}
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	private String prepareFileURI(String filePath) {
		String fileURI = filePath;
		if (filePath.startsWith(CommonUtils.getRORBibleFilesDir(homeActivity)
				.getAbsolutePath())) {
			fileURI = "file://" + filePath;
		}
		return fileURI;
	}

}
