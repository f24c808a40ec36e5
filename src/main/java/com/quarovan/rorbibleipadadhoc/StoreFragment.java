/*
 * Runs the store screen: a ViewPager of five child fragments with two tab strips. The "more" strip
 * is bound to the pager at creation, and hideMore swaps in the main strip with a fresh adapter.
 * The arguments pick the first page: page 1 with a "My Shelf" header for PURCHASED, otherwise page
 * 0. They can also ask for a jump to the download page. A category popup anchored to a tab stores
 * a home selection in user preferences and sends the pager back to page 0 when it closes.
 * downloadBible looks up a book row by SKU and passes its PDF URL to a download service.
 */
package com.quarovan.rorbibleipadadhoc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookDBHelper;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

import java.util.ArrayList;

public class StoreFragment extends BaseFragment {
    public final static int HOME = 0;
    public final static int CATEGORIES = 1;
    public final static int PURCHASED = 2;
    public final static int SEARCH = 3;
    public final static int DOWNLOADS = 4;
    public final static int CONTACT_US = 5;
    public static final String VIEW_TYPE = "view_type";
    /**
     * Default first page when the arguments carry no VIEW_TYPE; onCreate replaces it with the
     * argument value if present.
     */
    private int selectedViewType = PURCHASED;
    private ViewPager vpPager;
    private SlidingTabLayout mSlidingTabLayout;
    private SlidingTabLayout mSlidingTabLayoutMore;
    private FragmentStatePagerAdapter adapterViewPager;
    /**
     * Self-reference set in onAttach and handed to child fragments and tab strips; it is null
     * until attach, which the fragment lifecycle runs before onCreateView.
     */
    private StoreFragment mStoreFragment;
    public PopupWindow popupWindow;
    public boolean showCategoryMenu = true;
    public TextView txt_store_header;
    private View rootView;
    /**
     * Tells the popup's dismiss listener how it was closed: true for an outside touch or
     * dismissPopup, false when a menu item was picked; each item click sets it false and the
     * listener restores true.
     */
    private boolean fromOutside = true;

    public boolean isDownloadAlertShown = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mStoreFragment = StoreFragment.this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments bundle, since extras is used here without
        // a null check.
        Bundle extras = getArguments();
        selectedViewType = extras.getInt(VIEW_TYPE, selectedViewType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_store, container, false);
        View view = (View) rootView.findViewById(R.id.store_left_title_layout);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the left title area behaves like the device back button.
                homeActivity.onBackPressed();
            }
        });

        txt_store_header = (TextView) rootView.findViewById(R.id.txt_store_header);
        // Entering the store resets the saved home selection to Books; a popup choice may change
        // it later.
        UserPreferences.getInstance(homeActivity).setHomeselection("Books");
        vpPager = (ViewPager) rootView.findViewById(R.id.vpPager);
        mSlidingTabLayoutMore = (SlidingTabLayout) rootView.findViewById(R.id.sliding_tabs_more);
        mSlidingTabLayout = (SlidingTabLayout) rootView.findViewById(R.id.sliding_tabs);

        mSlidingTabLayoutMore.setCustomTabView(R.layout.custom_tab, 0);
        mSlidingTabLayout.setCustomTabView(R.layout.custom_tab, 0);
        // Five pages, positions 0 to 4, matching the cases in MyPagerAdapter.getItem.
        adapterViewPager = new MyPagerAdapter(getChildFragmentManager(), 5);

        vpPager.setAdapter(adapterViewPager);

        mSlidingTabLayoutMore.setDistributeEvenly(true);
        // The same fragment is passed to both strips, with true here and false in hideMore.
        mSlidingTabLayoutMore.setReference(mStoreFragment, true);
        mSlidingTabLayoutMore.setSelectedIndicatorColors(getResources().getColor(android.R.color.white));
        mSlidingTabLayout.setSelectedIndicatorColors(getResources().getColor(android.R.color.white));

        // Example: VIEW_TYPE 2 (PURCHASED) opens page 1 with the header "My Shelf"; any other
        // value, HOME included, opens page 0 and keeps the layout's header text.
        if (selectedViewType == PURCHASED) {
            txt_store_header.setText("My Shelf");
            if (vpPager.getCurrentItem() != 1) {
                vpPager.setCurrentItem(1);
            }
            mSlidingTabLayoutMore.setViewPager(vpPager, 1);
        } else {
            if (vpPager.getCurrentItem() != 0) {
                vpPager.setCurrentItem(0);
            }
            mSlidingTabLayoutMore.setViewPager(vpPager, 0);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle extras = getArguments();
        // Any non-null "downloads" string in the arguments, whatever its value, jumps to the
        // download page; this has to run after onCreateView because vpPager is assigned there.
        if (extras.getString("downloads") != null) {
            navigateToDownloadTab();
        }
    }

    /**
     * Changes page with animation only when the target differs; any exception, such as a null
     * vpPager before the view exists, is swallowed so callers never fail.
     */
    public void showFragment(int position) {
        try {
            if (vpPager.getCurrentItem() != position) {
                vpPager.setCurrentItem(position, true);
            }
        } catch (Exception e) {

        }
    }

    public void showCategoryMenu(View anchorView) {
        // Tints the main strip's indicator while the popup is open; the dismiss listener turns it
        // white again.
        mSlidingTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.store_topbar_color));
        LayoutInflater layoutInflater = LayoutInflater.from(homeActivity);
        View customView = layoutInflater.inflate(R.layout.layout_category_popup_window, null);
        // The PopupWindow is built once, from the first inflated view, and reused by later calls.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Calling this while the popup is already showing does nothing.
        if (popupWindow.isShowing()) {
        } else {
            customView.findViewById(R.id.txt_popup_bibles).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the close as a menu choice, so the dismiss listener takes its second
                    // branch.
                    fromOutside = false;
                    UserPreferences.getInstance(homeActivity).setHomeselection("Bibles");
                    popupWindow.dismiss();
                }
            });

            customView.findViewById(R.id.txt_popup_resources).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fromOutside = false;
                    UserPreferences.getInstance(homeActivity).setHomeselection("Resources");
                    popupWindow.dismiss();
                }
            });

            customView.findViewById(R.id.txt_popup_translations).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    fromOutside = false;
                    UserPreferences.getInstance(homeActivity).setHomeselection("Translations");
                    popupWindow.dismiss();
                }
            });

            // Runs on every dismissal: outside touch, item click or dismissPopup.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mSlidingTabLayout.setSelectedIndicatorColors(getResources().getColor(android.R.color.white));
                    // Outside dismissal resets the selection to Books and returns to page 0, or,
                    // when already on page 0, only refreshes the tab images.
                    if (fromOutside) {
                        UserPreferences.getInstance(homeActivity).setHomeselection("Books");
                        try {
                            if (vpPager.getCurrentItem() != 0) {
                                UserPreferences.getInstance(getActivity()).setHomeselection("Books");
                                mSlidingTabLayout.setSelectedTabImages(0, txt_store_header);
                                vpPager.setCurrentItem(0, true);
                            } else {
                                changeTabImage(0);
                            }
                        } catch (Exception e) {

                        }
                    } else {
                        // After a menu choice the pager returns to page 0; when already there,
                        // hideMore switches to the main strip and installs a new adapter, so the
                        // pages are rebuilt.
                        try {
                            showCategoryMenu = true;
                            if (vpPager.getCurrentItem() != 0) {
                                mSlidingTabLayout.setSelectedTabImages(0, txt_store_header);
                                vpPager.setCurrentItem(0, true);
                            } else {
                                hideMore();
                            }
                        } catch (Exception e) {

                        }
                        // Restores the default, so the next dismissal counts as outside unless an
                        // item click says otherwise.
                        fromOutside = true;
                    }
                }
            });

            // Measures the content first so its size is known before it is shown.
            customView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int popupWidth = customView.getMeasuredWidth();  //width of popup
            int popupHeight = customView.getMeasuredHeight();  //height of popup

            Rect rect = new Rect();
            // Uses only the visible part of the anchor on screen.
            anchorView.getGlobalVisibleRect(rect);
            int anchorWidth = rect.width();
            anchorView.getGlobalVisibleRect(rect);
            int anchorHeight = rect.height();

            // PopupWindow needs a background drawable for outside touches to dismiss it on older
            // Android versions.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);

            // center the popup horizontally below the anchor
            int offsetx = (anchorWidth - popupWidth) / 2;
            // Example: an anchor 200 px wide and a popup 120 px wide give offsetx 40; a wider
            // popup gives a negative offset and shifts left.
            int offsety = 0;

            popupWindow.showAsDropDown(anchorView, offsetx, offsety);
        }
    }

    /**
     * Sets fromOutside before dismissing, so the listener treats this as an outside close; if the
     * popup was never created, the NullPointerException is caught and printed.
     */
    public void dismissPopup() {
        try {
            fromOutside = true;
            popupWindow.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the "more" strip, shows the main one and binds it at page 0 to a fresh five-page
     * adapter that replaces the old pages; the header becomes "Store".
     */
    public void hideMore() {
        mSlidingTabLayoutMore.setVisibility(View.GONE);
        mSlidingTabLayout.setVisibility(View.VISIBLE);
        mSlidingTabLayout.setCustomTabView(R.layout.custom_tab, 0);
        mSlidingTabLayout.setDistributeEvenly(true);
        mSlidingTabLayout.setReference(mStoreFragment, false);
        adapterViewPager = new MyPagerAdapter(getChildFragmentManager(), 5);
        vpPager.setAdapter(adapterViewPager);
        mSlidingTabLayout.setViewPager(vpPager, 0);
        txt_store_header.setText("Store");
    }

    /**
     * Adapter with a fixed page count; each position builds a new child fragment that is given
     * this StoreFragment.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        private int NUM_ITEMS = 0;

        public MyPagerAdapter(FragmentManager fragmentManager, int count) {
            super(fragmentManager);
            NUM_ITEMS = count;
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions are compared with the view-type constants only as numbers: 0 home, 1
            // purchase, 2 search, 3 download, 4 category; any other position gives null.
            switch (position) {
                case HOME:
                    return HomeFragment.newInstance(mStoreFragment);
                case CATEGORIES:
                    return PurchaseFragment.newInstance(mStoreFragment);
                case PURCHASED:
                    return SearchFragment.newInstance(mStoreFragment);
                case SEARCH:
                    return DownloadFragment.newInstance(mStoreFragment);
                case DOWNLOADS:
                    return CategoryFragment.newInstance(mStoreFragment);
                default:
                    return null;
            }
        }
    }

    public void showContactScreen(View anchorView) {
        // Opens an email composer through CommonUtils with a fixed support address and subject;
        // anchorView is not used.
        CommonUtils.shareViaEmail(homeActivity, "support@app.example", "Support Ticket for ROR Bible+ App", null);
    }

    public void changeTabImage(int selectedIndex) {
        // The "more" strip is updated whenever the main strip is not VISIBLE, including when it is
        // INVISIBLE.
        if (mSlidingTabLayout.getVisibility() == View.VISIBLE) {
            mSlidingTabLayout.setSelectedTabImages(selectedIndex, txt_store_header);
        } else {
            mSlidingTabLayoutMore.setSelectedTabImages(selectedIndex, txt_store_header);
        }
    }

    @Override
    public void downloadBible(String productSKU) {
        try {
            // Builds an equality filter with the SKU in double quotes, e.g. SKU abc gives
            // ProductSKU = "abc".
            String whereClause = "ProductSKU" + " = " + "\"" + productSKU + "\"";
            BookDBHelper mBookDBHelper = new BookDBHelper(homeActivity);
            ArrayList<BookEntity> downAdBookEntityList = new ArrayList<>(mBookDBHelper.read(null, whereClause, null, null));
            // Uses the first matching row; with no match get(0) throws, the catch only prints the
            // trace and no download starts.
            BookEntity downAdBookEntity = downAdBookEntityList.get(0);
            Intent downService = new Intent(homeActivity, DownloadService.class);
            downService.putExtra("BUNDLE_PDF_URL", downAdBookEntity.PDFUrl);
            downService.putExtra("BUNDLE_PRODUCT_SKU", downAdBookEntity.ProductSKU);
            // The service receives the PDF URL and SKU as extras.
            homeActivity.startService(downService);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void navigateToDownloadTab() {
        // SEARCH is 3, the position getItem fills with DownloadFragment, so this selects the
        // download page and its tab image.
        showFragment(SEARCH);
        changeTabImage(SEARCH);
    }
}
