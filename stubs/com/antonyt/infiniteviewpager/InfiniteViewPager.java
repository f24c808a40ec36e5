// Stand-in for com.antonyt.infiniteviewpager.InfiniteViewPager (antonyt InfiniteViewPager, GitHub source,
// not served by the registry), with the app's own addition setLeftScrollEnabled(boolean).
// With an InfinitePagerAdapter it starts at getOffsetAmount(), so pages left of the start exist
// (positions below the offset), and getCurrentItem() answers the real position of the wrapped adapter.
package com.antonyt.infiniteviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class InfiniteViewPager extends ViewPager {

    private boolean leftScrollEnabled = true;
    private float downX;

    public InfiniteViewPager(Context context) {
        super(context);
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        super.setCurrentItem(getOffsetAmount(), false);
    }

    @Override
    public int getCurrentItem() {
        if (getAdapter() instanceof InfinitePagerAdapter && getAdapter().getCount() > 0) {
            return super.getCurrentItem() % ((InfinitePagerAdapter) getAdapter()).getRealCount();
        }
        return super.getCurrentItem();
    }

    /** Position of the first page: room for 100 rounds of the wrapped adapter to the left. */
    public int getOffsetAmount() {
        if (getAdapter() instanceof InfinitePagerAdapter) {
            return ((InfinitePagerAdapter) getAdapter()).getRealCount() * 100;
        }
        return 0;
    }

    /** When false, a swipe towards the previous page (finger moving right) is not followed. */
    public void setLeftScrollEnabled(boolean enabled) {
        leftScrollEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return followsTouch(event) && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return followsTouch(event) && super.onTouchEvent(event);
    }

    private boolean followsTouch(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        }
        return leftScrollEnabled || event.getActionMasked() != MotionEvent.ACTION_MOVE || event.getX() <= downX;
    }
}
