/*
 * Store screen: a ViewPager of five child pages (home, purchases, search, downloads, categories)
 * under two SlidingTabLayout strips. The VIEW_TYPE argument chooses the first page: PURCHASED
 * opens page 1 under the "My Shelf" header, and any other value opens page 0. A category popup
 * records a home selection in UserPreferences and moves the pager back to page 0; the fromOutside
 * flag tells its dismiss listener whether an item was tapped or the popup was closed some other
 * way. downloadBible looks up a book by SKU and starts DownloadService for it.
 */
package com.quarovan.rorbibleipadadhoc.studyplanner.bibleReader;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import com.quarovan.rorbibleipadadhoc.CategoryFragment;
import com.quarovan.rorbibleipadadhoc.DownloadFragment;
import com.quarovan.rorbibleipadadhoc.DownloadService;
import com.quarovan.rorbibleipadadhoc.HomeFragment;
import com.quarovan.rorbibleipadadhoc.PurchaseFragment;
import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.SearchFragment;
import com.quarovan.rorbibleipadadhoc.SlidingTabLayout;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookDBHelper;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

public class StoreFragment extends BaseFragment {
	private ViewPager vpPager;
	private View rootView;
	private FragmentStatePagerAdapter adapterViewPager;
	public TextView txt_store_header;

	public PopupWindow popupWindow;

	/**
	 * These view-type values are not pager positions; only PURCHASED is checked, and it maps to
	 * page 1.
	 */
	public static final String VIEW_TYPE = "view_type";
	public static final int HOME = 0;
	public static final int CATEGORIES = 1;
	public static final int PURCHASED = 2;
	public static final int SEARCH = 3;
	public static final int DOWNLOADS = 4;
	public static final int CONTACT_US = 5;

	/**
	 * Must match getItem, which builds pages for positions 0 to 4 only.
	 */
	private static final int NUM_ITEMS = 5;
	/**
	 * Used when the arguments have no VIEW_TYPE entry.
	 */
	private int selectedViewType = PURCHASED;
	public boolean showCategoryMenu = true;
	private SlidingTabLayout mSlidingTabLayoutMore;
	private SlidingTabLayout mSlidingTabLayout;
	/**
	 * Stays true unless a popup item was tapped; the dismiss listener sets it back to true after
	 * each item dismissal.
	 */
	private boolean fromOutside = true;
	public boolean isDownloadAlertShown = false;
	private StoreFragment mStoreFragment;

	public StoreFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mStoreFragment = this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must be non-null here.
		selectedViewType = getArguments().getInt(VIEW_TYPE, selectedViewType);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_store, container, false);

		rootView.findViewById(R.id.store_left_title_layout).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						homeActivity.onBackPressed();
					}
				});

		txt_store_header = (TextView) rootView.findViewById(R.id.txt_store_header);
		// Each new view resets the home selection to "Books".
		UserPreferences.getInstance(homeActivity).setHomeselection("Books");
		
		// Find the pager view in layout by id
		vpPager = (ViewPager) rootView.findViewById(R.id.vpPager);
		// Find the sliding tab layout in layout by id
		mSlidingTabLayoutMore = (SlidingTabLayout) rootView
				.findViewById(R.id.sliding_tabs_more);
		mSlidingTabLayout = (SlidingTabLayout) rootView
				.findViewById(R.id.sliding_tabs);

		mSlidingTabLayoutMore.setCustomTabView(R.layout.custom_tab, 0);
		mSlidingTabLayout.setCustomTabView(R.layout.custom_tab, 0);
		
		// Sets the adapter onto the page viewer
		adapterViewPager = new MyPagerAdapter(getChildFragmentManager(), NUM_ITEMS);
		vpPager.setAdapter(adapterViewPager);

		mSlidingTabLayoutMore.setDistributeEvenly(true);
		mSlidingTabLayoutMore.setSelectedIndicatorColors(getResources()
				.getColor(android.R.color.white));
		mSlidingTabLayout.setSelectedIndicatorColors(getResources().getColor(
				android.R.color.white));

		if (selectedViewType == PURCHASED) {
			txt_store_header.setText("My Shelf");
			if (vpPager.getCurrentItem() != 1)
				vpPager.setCurrentItem(1);
			mSlidingTabLayoutMore.setViewPager(vpPager, 1);
		} else {
			if (vpPager.getCurrentItem() != 0)
				vpPager.setCurrentItem(0);
			mSlidingTabLayoutMore.setViewPager(vpPager, 0);
		}

		return rootView;
	}

	/**
	 * Exceptions are swallowed, so a call before the pager exists simply does nothing.
	 */
	public void showFragment(int index) {
		try {
			if (vpPager.getCurrentItem() != index) {
				vpPager.setCurrentItem(index, true);
			}
		} catch (Exception e) {
		}
	}

	public void showCategoryMenu(View anchor) {
		mSlidingTabLayout.setSelectedIndicatorColors(getResources().getColor(
				R.color.store_topbar_color));
		LayoutInflater layoutInflater = LayoutInflater.from(homeActivity);
		View popupView = layoutInflater.inflate(
				R.layout.layout_category_popup_window, null);

		// The window is built once and reused on later calls.
		if (popupWindow == null)
			popupWindow = new PopupWindow(popupView,
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// A second tap while the popup is open does nothing.
		if (popupWindow.isShowing()) {
			return;
		}

		popupView.findViewById(R.id.txt_popup_bibles).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						// Marks the dismissal as an item pick, so the dismiss listener keeps
						// "Bibles" instead of resetting to "Books".
						fromOutside = false;
						UserPreferences.getInstance(homeActivity).setHomeselection("Bibles");
						popupWindow.dismiss();
					}
				});

		popupView.findViewById(R.id.txt_popup_resources).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						fromOutside = false;
						UserPreferences.getInstance(homeActivity).setHomeselection("Resources");
						popupWindow.dismiss();
					}
				});

		popupView.findViewById(R.id.txt_popup_translations).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						fromOutside = false;
						UserPreferences.getInstance(homeActivity).setHomeselection("Translations");
						popupWindow.dismiss();
					}
				});

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			// Outside dismissal resets the selection to "Books" and returns to page 0, updating
			// the tab image either way; item dismissal only returns to page 0, then restores
			// fromOutside for the next popup.
			public void onDismiss() {
				mSlidingTabLayout.setSelectedIndicatorColors(getResources()
						.getColor(android.R.color.white));
				if (fromOutside) {
					UserPreferences.getInstance(homeActivity).setHomeselection("Books");
					try {
						if (vpPager.getCurrentItem() != 0) {
							UserPreferences.getInstance(getActivity())
									.setHomeselection("Books");
							mSlidingTabLayout.setSelectedTabImages(0,
									txt_store_header);
							vpPager.setCurrentItem(0, true);
						} else {
							changeTabImage(0);
						}
					} catch (Exception e) {

					}

				} else {
					try {
						showCategoryMenu = true;
						if (vpPager.getCurrentItem() != 0) {
							mSlidingTabLayout.setSelectedTabImages(0,
									txt_store_header);
							vpPager.setCurrentItem(0, true);
						}
					} catch (Exception e) {

					}
					fromOutside = true;
				}
			}
		});

		popupView.measure(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// Measured size is used only to centre the popup under the anchor.
		final int width = popupView.getMeasuredWidth();
		final int height = popupView.getMeasuredHeight();

		Rect rect = new Rect();
		anchor.getGlobalVisibleRect(rect);
		// centerX holds the anchor's visible width, not a coordinate.
		int centerX = rect.width();
		anchor.getGlobalVisibleRect(rect);
		int centerY = rect.height();

		// A PopupWindow needs a background for outside touches to dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);

		// Example: a 300 px anchor and a 200 px popup give xOffset (300 - 200) / 2 = 50, which
		// centres the popup.
		int xOffset = (centerX - width) / 2;

		popupWindow.showAsDropDown(anchor, xOffset, 0);

	}

	public void dismissPopup() {
		try {
			// Forces the outside branch, so a programmatic dismissal resets the selection to
			// "Books"; if the popup was never created, the exception is caught and printed.
			fromOutside = true;
			popupWindow.dismiss();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void showContactScreen(View v) {
		// Opens an email composer with a fixed support subject and no body.
		CommonUtils.shareViaEmail(homeActivity, "support@app-support.example", "Support Ticket for ROR Bible+ App", null);
	}

	public void changeTabImage(int index) {
		// Updates whichever tab strip is currently visible.
		if (mSlidingTabLayout.getVisibility() == View.VISIBLE) {
			mSlidingTabLayout.setSelectedTabImages(index, txt_store_header);
		} else {
			mSlidingTabLayoutMore.setSelectedTabImages(index, txt_store_header);
		}
	}

	@SuppressWarnings("unused")
	public class MyPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Shadows the outer constant; the constructor overwrites it with the count passed in.
		 */
		private int NUM_ITEMS = 5;

		public MyPagerAdapter(FragmentManager fragmentManager, int NUM_ITEMS) {
			super(fragmentManager);
			this.NUM_ITEMS = NUM_ITEMS;
		}

		// Returns total number of pages
		@Override
		public int getCount() {
			return NUM_ITEMS;
		}

		// Returns the fragment to display for that page
		@Override
		public Fragment getItem(int position) {
			switch (position) {

			case 0:
				return new HomeFragment();
			case 1:
				return new PurchaseFragment();
			case 2:
				return new SearchFragment();
			case 3:
				return new DownloadFragment();
			case 4:
				return new CategoryFragment();
			// Positions outside 0 to 4 yield null; getCount keeps the pager within that range.
			default:
				return null;
			}
		}

	}

	// Switches to the downloads tab
	public void navigateToDownloadTab() {
		// The downloads page is pager index 3; the DOWNLOADS constant (4) is a view-type value and
		// is not used here.
		showFragment(3);
		changeTabImage(3);
	}

	public void downloadBible(String productSKU) {
		try {
			// getting book details from DB
			String where = "ProductSKU = " + DatabaseUtils.sqlEscapeString(productSKU);
			List<?> listBookEntities = new BookDBHelper(homeActivity).read(null,
					where, null, null);
			// Takes the first match; an empty result throws, the catch prints it, and no download
			// starts.
			BookEntity bookEntity = (BookEntity) listBookEntities.get(0);
			
			// Starting download service & putting some detail into intent
			Intent intent = new Intent(homeActivity, DownloadService.class);
			intent.putExtra("BUNDLE_PDF_URL", bookEntity.PDFUrl);
			intent.putExtra("BUNDLE_PRODUCT_SKU", bookEntity.ProductSKU);
			// The service receives only the PDF URL and SKU of that book.
			homeActivity.startService(intent);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
