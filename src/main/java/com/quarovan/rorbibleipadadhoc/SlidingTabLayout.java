package com.quarovan.rorbibleipadadhoc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip of the store's ViewPager (after Google's SlidingTabLayout sample): one tab per page,
 * a coloured indicator under the selected tab that follows the pager's scrolling.
 * With a StoreFragment reference, the first tab opens the store's category menu, the tab of the
 * selected page is marked (tab views selected, header text set), and the "more" strip has an extra
 * Contact Us tab after the pages.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private static final String[] TAB_TITLES = {"Store", "My Shelf", "Search", "Downloads", "Categories", "Contact Us"};

    private final TabStrip tabStrip;
    private final ViewPager.OnPageChangeListener pageChangeListener = new InternalViewPagerListener();
    private ViewPager viewPager;
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private boolean distributeEvenly;
    private StoreFragment storeFragment;
    private boolean showMoreTabs;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.indicatorColors = colors;
        tabStrip.invalidate();
    }

    public void setReference(StoreFragment storeFragment, boolean showMoreTabs) {
        this.storeFragment = storeFragment;
        this.showMoreTabs = showMoreTabs;
    }

    public void setViewPager(ViewPager viewPager, int selectedPosition) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(pageChangeListener);
        tabStrip.removeAllViews();
        int tabCount = viewPager.getAdapter().getCount() + (storeFragment != null && showMoreTabs ? 1 : 0);
        for (int i = 0; i < tabCount; i++) {
            addTab(i);
        }
        tabStrip.onPageScrolled(selectedPosition, 0f);
        setSelectedTabImages(selectedPosition, null);
    }

    /** Marks the tab of the given page as selected and shows its title in the header. */
    public void setSelectedTabImages(int position, TextView header) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
        if (header != null) {
            header.setText(TAB_TITLES[position]);
        }
    }

    private void addTab(final int position) {
        View tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
        View titleView = tabViewTextViewId != 0 ? tabView.findViewById(tabViewTextViewId) : tabView;
        if (titleView instanceof TextView) {
            ((TextView) titleView).setText(TAB_TITLES[position]);
        }
        if (distributeEvenly) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
            lp.width = 0;
            lp.weight = 1;
        }
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View tab) {
                if (position == viewPager.getAdapter().getCount()) {
                    storeFragment.showContactScreen(tab);
                } else if (position == StoreFragment.HOME && storeFragment != null && storeFragment.showCategoryMenu) {
                    storeFragment.showCategoryMenu(tab);
                } else {
                    viewPager.setCurrentItem(position);
                }
            }
        });
        tabStrip.addView(tabView);
    }

    private void scrollToTab(int position, float offset) {
        View tab = tabStrip.getChildAt(position);
        if (tab != null) {
            scrollTo(tab.getLeft() + (int) (offset * tab.getWidth()), 0);
        }
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            tabStrip.onPageScrolled(position, positionOffset);
            scrollToTab(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            setSelectedTabImages(position, storeFragment != null ? storeFragment.txt_store_header : null);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /** Row of tab views that draws the selection indicator under the selected tab. */
    private static class TabStrip extends LinearLayout {

        private final Paint paint = new Paint();
        private final int indicatorHeight;
        private int[] indicatorColors = {0xFF33B5E5};
        private int selectedPosition;
        private float selectionOffset;

        TabStrip(Context context) {
            super(context);
            setWillNotDraw(false);
            indicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
        }

        void onPageScrolled(int position, float offset) {
            selectedPosition = position;
            selectionOffset = offset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            View selected = getChildAt(selectedPosition);
            if (selected == null) {
                return;
            }
            int left = selected.getLeft();
            int right = selected.getRight();
            View next = getChildAt(selectedPosition + 1);
            if (selectionOffset > 0f && next != null) {
                left = (int) (selectionOffset * next.getLeft() + (1f - selectionOffset) * left);
                right = (int) (selectionOffset * next.getRight() + (1f - selectionOffset) * right);
            }
            paint.setColor(indicatorColors[selectedPosition % indicatorColors.length]);
            canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), paint);
        }
    }
}
