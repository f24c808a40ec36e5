// Stand-in for com.artifex.mupdfdemo.MuPDFReaderView (MuPDF's "mupdfdemo" viewer module, not served by the
// registry): shows one page of its adapter at a time, filling the view; a horizontal swipe turns to the
// next or the previous page. Every move to a page goes through onMoveToChild(int), which subclasses may
// refuse by not calling super.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

public class MuPDFReaderView extends AdapterView<Adapter> {

    private Adapter adapter;
    private int current;
    private View currentView;
    private float downX;

    public MuPDFReaderView(Context context) {
        super(context);
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        current = 0;
        resetupChildren();
    }

    @Override
    public View getSelectedView() {
        return currentView;
    }

    @Override
    public void setSelection(int position) {
        setDisplayedViewIndex(position);
    }

    public void setDisplayedViewIndex(int i) {
        if (adapter != null && i >= 0 && i < adapter.getCount()) {
            onMoveToChild(i);
        }
    }

    /** Moves to page i. */
    protected void onMoveToChild(int i) {
        current = i;
        resetupChildren();
    }

    /** Builds the view of the displayed page again from the adapter. */
    public void resetupChildren() {
        removeAllViewsInLayout();
        currentView = adapter.getView(current, currentView, this);
        addViewInLayout(currentView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        if (currentView != null) {
            currentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (currentView != null) {
            currentView.layout(0, 0, right - left, bottom - top);
        }
    }

    /** A swipe over a quarter of the width turns the page: leftwards to the next, rightwards to the previous. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                if (Math.abs(dx) > getWidth() / 4f) {
                    setDisplayedViewIndex(dx < 0 ? current + 1 : current - 1);
                }
                return true;
            default:
                return true;
        }
    }
}
