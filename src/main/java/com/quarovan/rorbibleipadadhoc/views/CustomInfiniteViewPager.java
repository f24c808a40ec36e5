package com.quarovan.rorbibleipadadhoc.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.antonyt.infiniteviewpager.InfiniteViewPager;

/**
 * InfiniteViewPager whose swiping can be switched off while the next page's data is not ready.
 */
public class CustomInfiniteViewPager extends InfiniteViewPager {

    private boolean pagingEnabled = true;

    public CustomInfiniteViewPager(Context context) {
        super(context);
    }

    public CustomInfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }
}
