/*
 * Lets the user resize the second child of a LinearLayout by dragging a handle view, either
 * changing the panel's height (vertical) or its width (horizontal). Styled attributes supply the
 * drag direction, the handle id and maximum size percentages, and onMeasure turns those
 * percentages into pixel limits from the layout's measured size. Touch events on the handle derive
 * a new size from the panel's top or left edge and the finger offset recorded on ACTION_DOWN,
 * clamp it between the min and max limits and report each slide. On release, and at the end of any
 * animation started through smoothSlideTo, the size is classified as collapsed, anchored or
 * expanded, and the listeners and the callback are told. In horizontal mode an optional top bar
 * view is given the width the panel does not take.
 */
package com.quarovan.rorbibleipadadhoc.notifications.customview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.LinearLayout;

import com.quarovan.rorbibleipadadhoc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom class implementing vertical as well as horizontal scrolling of notifications view,
 */


public class SlidingUpPanelLayout extends LinearLayout {

    /**
     * Single callback, told on the first ACTION_MOVE of a drag and again when a drag or an
     * animation finishes; it is not told when a touch ends up treated as a click.
     */
    public SlidingUpPanelLayoutCallback mSlidingUpPanelLayoutCallback;public interface SlidingUpPanelLayoutCallback {
        void onDragViewStarted();
        void onDragViewReleased();
    }

    /**
     * Values held in slideState; DRAGGING covers both a finger drag and a running animation, and
     * IDLE is set just before the final size is classified.
     */
    public enum SlideState {
        EXPANDED,
        COLLAPSED,
        ANCHORED,
        HIDDEN,
        IDLE,
        DRAGGING;
    }

    /**
     * These values match the drag direction attribute read at styleable index 0, where 1 is the
     * default.
     */
    private interface DragDirection{
        int VERTICAL = 1;
        int HORIZONTAL = 2 ;
    }

    /**
     * Stays null until the first drag or animation, so isSlideMenuShown returns false and
     * getSlideState returns null before then.
     */
    private SlideState slideState;
    /**
     * Restored when a touch that set DRAGGING turns out to be a click.
     */
    private SlideState slideStateBeforeDrag;
    /**
     * Pixel limit from the last measure, e.g. a measured height of 1000 with 80 percent gives 800.
     */
    private int maxHeight;
    private int maxHeightPer;
    private int fullWidth;
    private int fullHeight;
    private int maxWidthPer;
    private int maxWidth;
    /**
     * Nothing in this class assigns another value to minHeight or minWidth, so the panel starts at
     * zero size and collapses at zero.
     */
    private int minHeight = 0;
    private int minWidth = 0;
    /**
     * Stays -1 when the attribute is absent, and onFinishInflate then skips all drag setup.
     */
    private int mDragHanderResId;
    private View mDragHandler;
    private View mDragPanel;
    private int dragDirection;
    private Context context ;
    /**
     * Touch position inside the handle on ACTION_DOWN; later coordinates subtract it so the panel
     * edge follows the finger instead of jumping by the grab offset.
     */
    int offsetY;
    int offsetX;
    /**
     * Set on ACTION_DOWN, cleared by any ACTION_MOVE, and set again on ACTION_UP if the finger
     * moved less than 5 px along the drag axis.
     */
    boolean shouldClick;

    /**
     * Optional view whose width is kept at fullWidth minus the panel width in horizontal mode.
     */
    private View topBar;

    /**
     * onPanelSlide receives the panel's top or left edge in pixels as slideOffset, not a fraction
     * of the range.
     */
    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);
        void onPanelExpanded(View panel);
        void onPanelCollapsed(View panel);
        void onPanelAnchored(View panel);
        void onPanelHidden(View panel);
    }

    /**
     * Registering the same listener twice makes it receive every event twice.
     */
    private List<PanelSlideListener> mPanelSlideListeners = new ArrayList<>();

    /**
     * This constructor skips init, so no attributes are read and the size fields keep their Java
     * defaults.
     */
    public SlidingUpPanelLayout(Context context) {
        super(context);
    }

    public SlidingUpPanelLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SlidingUpPanelLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public void setTopLayout(View view){
        topBar = view;
    }
    /**
     * Reads the styled attributes and sets the orientation from the drag direction.
     */
    private void init(AttributeSet attrs) throws RuntimeException {
        // Rejects more than two children, since the drag panel is taken as child index 1.
        if (getChildCount() > 2)
            throw new RuntimeException("Can contain only two child");
        context = getContext();
        // Attribute indices come from the existing comment below; the TypedArray is read once
        // here.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingUpPanelLayoutNew);
        if (a != null) {
            // Styleable indices: 0 drag direction, 1 drag handler, 2 max height %, 3 max width %
            maxHeightPer = a.getInt(2, 100);
            // Percentages above 100 fail immediately, because the limits computed in onMeasure may
            // not exceed the layout's own size.
            if (maxHeightPer > 100)
                throw new RuntimeException("Max Height Percentage cannot be more then 100");
            maxWidthPer = a.getInt(3, 100);
            if (maxWidthPer > 100)
                throw new RuntimeException("Max Width Percentage cannot be more then 100");
            // Only the value 1 gives vertical orientation; any other value is laid out and dragged
            // horizontally.
            dragDirection = a.getInt(0, 1);
            mDragHanderResId = a.getResourceId(1, -1);
            setUpHeightWidth();
            if (dragDirection == DragDirection.VERTICAL)
                setOrientation(VERTICAL);
            else
                setOrientation(HORIZONTAL);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation, so the handle lookup and the choice of child 1 as
        // panel must wait until now.
        if (mDragHanderResId != -1) {
            mDragHandler = findViewById(mDragHanderResId);
            mDragPanel = getChildAt(1);
            setUp();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            fullWidth = this.getMeasuredWidth();
            fullHeight = this.getMeasuredHeight();
                // Multiplying before dividing keeps integer precision: 1234 * 75 / 100 gives 925
                // rather than losing the fraction first.
                maxHeight = (fullHeight * maxHeightPer) / 100;
            maxWidth = (fullWidth * maxWidthPer) / 100;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setUp() {
        // Posted so it runs after the panel has layout params and has been attached; it shrinks
        // the panel to its minimum size.
        mDragPanel.post(new Runnable() {
            @Override
            public void run() {
                if (dragDirection == DragDirection.VERTICAL)
                    mDragPanel.getLayoutParams().height = minHeight;
                else if (dragDirection == DragDirection.HORIZONTAL)
                    mDragPanel.getLayoutParams().width = minWidth;
                mDragPanel.requestLayout();
            }
        });
        // Returning true for every event keeps the whole gesture on the handle, so ACTION_MOVE and
        // ACTION_UP always arrive here.
        mDragHandler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("TAG","calculated height:"+(fullHeight - (mDragPanel.getTop() + event.getY() - offsetY))+"======"+minHeight);
                Log.i("TAG","calculated height:"+(fullWidth - (mDragPanel.getLeft() + event.getX() - offsetX))+"======"+minWidth);

                Log.i("TAGF1",""+fullHeight);
                Log.i("TAGF",""+fullWidth);
                Log.i("TAGF",""+mDragPanel.getTop());
                Log.i("TAGF",""+event.getY());
                Log.i("TAGF",""+event.getX());
                Log.i("TAGF",""+offsetX);
                Log.i("TAGF",""+offsetY);

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        shouldClick = true;
                        // Taken relative to the handle view, so they stay valid even while the
                        // panel moves underneath.
                        offsetY = (int) event.getY();
                        offsetX = (int) event.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        shouldClick = false;
                        // Only the first move of a gesture saves the old state and fires
                        // onDragViewStarted.
                        if (slideState != SlideState.DRAGGING) {
                            slideStateBeforeDrag = slideState;
                            slideState = SlideState.DRAGGING;
                            if (mSlidingUpPanelLayoutCallback != null) {
                                mSlidingUpPanelLayoutCallback.onDragViewStarted();
                            }
                        }
                        if (dragDirection == DragDirection.VERTICAL){
                            // Example: fullHeight 1000, panel top 600, grab offset 20, finger now
                            // at y = -80 (100 px higher); 1000 - (600 - 80 - 20) = 500, which is
                            // 100 more than 1000 - 600.
                            int finalHeight = (int) (fullHeight - (mDragPanel.getTop() + event.getY() - offsetY));
                            // Clamped into [minHeight, maxHeight]; with maxHeight 800 a computed
                            // 900 is stored as 800.
                            if (finalHeight > maxHeight) {
                                mDragPanel.getLayoutParams().height = maxHeight;
                                mDragPanel.requestLayout();
                            }
                            else if (finalHeight < minHeight) {
                                mDragPanel.getLayoutParams().height = minHeight;
                                mDragPanel.requestLayout();
                            }
                            else {
                                mDragPanel.getLayoutParams().height = (int) (finalHeight);
                                mDragPanel.requestLayout();
                            }
                            Log.i("TAGF","here4");
                            dispatchOnPanelSlide(mDragPanel);
                        }
                        else {
                            // Same formula measured from the right edge: fullWidth 1000, left 700,
                            // offset 10, x = -40 gives 1000 - 650 = 350.
                            int finalWidth = (int) (fullWidth - (mDragPanel.getLeft() + event.getX() - offsetX));
                            if (finalWidth >(maxWidth)) {
                                mDragPanel.getLayoutParams().width = maxWidth ;
                                mDragPanel.requestLayout();
                                if (topBar != null) {
                                    // Panel and top bar widths always add up to fullWidth, in all
                                    // three branches.
                                    topBar.getLayoutParams().width = fullWidth - maxWidth;
                                    topBar.requestLayout();
                                }
                            }
                            else if (finalWidth < minWidth) {
                                mDragPanel.getLayoutParams().width = minWidth;
                                mDragPanel.requestLayout();
                                Log.i("TAGF","here1");
                                if (topBar != null) {
                                    topBar.getLayoutParams().width = fullWidth - minWidth;
                                    topBar.requestLayout();
                                }
                            }
                            else {
                                mDragPanel.getLayoutParams().width =(int) finalWidth;
                                mDragPanel.requestLayout();
                                if (topBar != null) {
                                    topBar.getLayoutParams().width = (int)( fullWidth - finalWidth);
                                    topBar.requestLayout();
                                }
                            }
                            dispatchOnPanelSlide(mDragPanel);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.i("SLIDE_TOP",""+Math.abs(offsetY-(int)event.getY()));
                        // A short drag under 5 px along the drag axis counts as a tap, e.g.
                        // offsetY 20 and release at y 23.
                        if (!shouldClick) {
                            if (dragDirection == DragDirection.HORIZONTAL){
                                if (Math.abs(offsetX-(int)event.getX()) <5) {
                                    shouldClick = true;
                                }
                            }
                            else {
                                if (Math.abs(offsetY-(int)event.getY()) <5) {
                                    shouldClick = true;
                                }
                            }
                        }
                        // Click path restores the state from before the drag and returns before
                        // any classification or listener call.
                        if (shouldClick){
                            if (slideState == SlideState.DRAGGING) {
                                slideState = slideStateBeforeDrag;
                            }
                            v.performClick();
                            return true;
                        }
                        // Classification uses the release coordinates, not the clamped layout
                        // size: with min 0 and max 800, 500 gives EXPANDED and 900 gives ANCHORED.
                        slideState = SlideState.IDLE;
                        if (dragDirection == DragDirection.VERTICAL){
                            int finalHeight = (int) (fullHeight - (mDragPanel.getTop() + event.getY() - offsetY));
                            if (finalHeight <= minHeight) {
                                // A collapsed panel fires both the collapsed and hidden listener
                                // calls, in that order.
                                slideState = SlideState.COLLAPSED;
                                dispatchOnPanelCollapsed(mDragPanel);
                                dispatchOnPanelHidden(mDragPanel);
                            } else if (finalHeight >= maxHeight) {
                                slideState = SlideState.ANCHORED;
                                dispatchOnPanelAnchored(mDragPanel);
                            } else {
                                slideState = SlideState.EXPANDED;
                                dispatchOnPanelExpanded(mDragPanel);
                            }
                        }
                        else {
                            int finalWidth = (int) ((fullWidth - (mDragPanel.getLeft() + event.getX() - offsetX)));
                            if (finalWidth <= minWidth) {
                                slideState = SlideState.COLLAPSED;
                                dispatchOnPanelCollapsed(mDragPanel);
                                dispatchOnPanelHidden(mDragPanel);
                            } else if (finalWidth >= maxWidth) {
                                slideState = SlideState.ANCHORED;
                                dispatchOnPanelAnchored(mDragPanel);
                            } else {
                                slideState = SlideState.EXPANDED;
                                dispatchOnPanelExpanded(mDragPanel);
                            }
                        }
                        if (mSlidingUpPanelLayoutCallback != null) {
                            mSlidingUpPanelLayoutCallback.onDragViewReleased();
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Animates the panel's current layout size to finalVal over 200 ms, reporting each frame as a
     * slide.
     */
    private void smoothSlideTo(int finalVal) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(
                dragDirection == DragDirection.VERTICAL ? mDragPanel.getLayoutParams().height
                        : mDragPanel.getLayoutParams().width, finalVal);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the size straight into the layout params, so the result
                // depends on the limits only through finalVal.
                int val = (int) animation.getAnimatedValue();
                if (dragDirection == DragDirection.VERTICAL)
                    mDragPanel.getLayoutParams().height = val;
                else
                    mDragPanel.getLayoutParams().width = val;
                mDragPanel.requestLayout();

                // In horizontal mode the top bar shrinks by the panel width
                if (dragDirection == DragDirection.HORIZONTAL && topBar != null) {
                    topBar.getLayoutParams().width = fullWidth - val;
                    topBar.requestLayout();
                }

                dispatchOnPanelSlide(mDragPanel);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // DRAGGING during the animation makes isSlideMenuShown return false until it ends.
                slideState = SlideState.DRAGGING;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Uses the same thresholds as a finger release, but reads the final layout size
                // instead of touch coordinates.
                slideState = SlideState.IDLE;
                if (dragDirection == DragDirection.VERTICAL){
                    int finalHeight = mDragPanel.getLayoutParams().height;
                    if (finalHeight <= minHeight) {
                        slideState = SlideState.COLLAPSED;
                        dispatchOnPanelCollapsed(mDragPanel);
                        dispatchOnPanelHidden(mDragPanel);
                    } else if (finalHeight >= maxHeight) {
                        slideState = SlideState.ANCHORED;
                        dispatchOnPanelAnchored(mDragPanel);
                    } else {
                        slideState = SlideState.EXPANDED;
                        dispatchOnPanelExpanded(mDragPanel);
                    }
                }
                else {
                    int finalWidth = mDragPanel.getLayoutParams().width;
                    if (finalWidth <= minWidth) {
                        slideState = SlideState.COLLAPSED;
                        dispatchOnPanelCollapsed(mDragPanel);
                        dispatchOnPanelHidden(mDragPanel);
                    } else if (finalWidth >= maxWidth) {
                        slideState = SlideState.ANCHORED;
                        dispatchOnPanelAnchored(mDragPanel);
                    } else {
                        slideState = SlideState.EXPANDED;
                        dispatchOnPanelExpanded(mDragPanel);
                    }
                }
                if (mSlidingUpPanelLayoutCallback != null) {
                    mSlidingUpPanelLayoutCallback.onDragViewReleased();
                }
            }

            // Android calls onAnimationEnd after a cancel as well, so classification still runs.
            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    /**
     * True only for EXPANDED or ANCHORED; false while dragging or animating and before the first
     * interaction.
     */
    public boolean isSlideMenuShown() {
        return slideState == SlideState.EXPANDED || slideState == SlideState.ANCHORED;
    }


    /**
     * Both branches slide to 80 percent of the max size, e.g. maxHeight 800 gives 640; the state
     * only changes which message is logged.
     */
    public void setDefaultPositionToSplitView() {
        final int defaultPreferredSizeHeight = maxHeight;
        final double defaultPreferredSplitSizeHeight0dot8 = 0.8 * defaultPreferredSizeHeight ;
        final double defaultPreferredSplitSizeWidth0dot8 = 0.8 * maxWidth ;

        Log.d("theSplit","Split= setDefaultPositionToSplitView");

        if (slideState == SlideState.EXPANDED || slideState == SlideState.ANCHORED) {
            // VERTICAL here resolves to LinearLayout's orientation constant, whose value 1 equals
            // DragDirection.VERTICAL.
            final int splitDefaultSize = dragDirection == VERTICAL ? (int) defaultPreferredSplitSizeHeight0dot8 : (int)defaultPreferredSplitSizeWidth0dot8;
            smoothSlideTo(splitDefaultSize);
        }else {
            Log.d("theState","Split= maxHeight:maxWidth condition");
            final int splitDefaultSize = dragDirection == VERTICAL ? (int) (defaultPreferredSplitSizeHeight0dot8) : (int)(defaultPreferredSplitSizeWidth0dot8);
            smoothSlideTo(splitDefaultSize);
        }
    }


    /**
     * When shown, slides to 80 percent of the max; otherwise to fixed pixel sizes of 800
     * (vertical) or 500 (horizontal).
     */
    public void setDefaultPositionToSplitViewInit() {
        final int defaultPreferredSizeHeight = maxHeight;
        final double defaultPreferredSplitSizeHeight0dot8 = 0.8 * defaultPreferredSizeHeight ;
        final double defaultPreferredSplitSizeWidth0dot8 = 0.8 * maxWidth ;


        if (slideState == SlideState.EXPANDED || slideState == SlideState.ANCHORED) {
            final int splitDefaultSize = dragDirection == VERTICAL ? (int) defaultPreferredSplitSizeHeight0dot8 : (int)defaultPreferredSplitSizeWidth0dot8;
            smoothSlideTo(splitDefaultSize);
        }else {
            final int splitDefaultSize = dragDirection == VERTICAL ? 800 : 500;
            smoothSlideTo(splitDefaultSize);
        }
    }


    /**
     * When shown, slides down to the min size, or to fixed sizes 400 or 500 if either minimum is
     * 0; otherwise opens to a dimension resource height or to 500 px wide.
     */
    public void setDefaultPositionToSplitViewInitForAudioBible() {
        // getDimensionPixelOffset converts the dimension to whole pixels, truncating any fraction.
        int defaultPreferredSplitSizeHeight0dot8 = context.getResources().getDimensionPixelOffset(R.dimen.margin_200dp);
        int defaultPreferredSplitSizeWidth0dot8 =  500 ;

        Log.d("theSplit","Split= setDefaultPositionToSplitViewInit");

        if (slideState == SlideState.EXPANDED || slideState == SlideState.ANCHORED) {
            Log.d("theState","Split= minHeight:minWidth condition");
            if(minHeight == 0  || minWidth == 0){
                final int magazineMinSize = dragDirection == VERTICAL ? 400 : 500;
                smoothSlideTo(magazineMinSize);
            }else {
                final int splitDefaultSize = dragDirection == VERTICAL ? minHeight : minWidth;
                smoothSlideTo(splitDefaultSize);
            }
        }else {
            Log.d("theState","Split= 800:300 condition");
            final int splitDefaultSize = dragDirection == VERTICAL ? defaultPreferredSplitSizeHeight0dot8 : defaultPreferredSplitSizeWidth0dot8;
            smoothSlideTo(splitDefaultSize);
        }
    }

    /**
     * Unlike the variants above, ignores the current state and always animates to 80 percent of
     * the max size.
     */
    public void  showSplitView(){
        final int defaultPreferredSizeHeight = maxHeight;
        final double defaultPreferredSplitSizeHeight0dot8 = 0.8 * defaultPreferredSizeHeight ;
        final double defaultPreferredSplitSizeWidth0dot8 = 0.8 * maxWidth ;

        final int splitDefaultSize = dragDirection == VERTICAL ? (int) defaultPreferredSplitSizeHeight0dot8 : (int)defaultPreferredSplitSizeWidth0dot8;

        smoothSlideTo(splitDefaultSize);
    }
    /**
     * Gives the top bar the whole measured width, as when no panel width is taken from it.
     */
    public void resetTopBar() {
        if (topBar != null) {
            topBar.getLayoutParams().width = fullWidth;
            topBar.requestLayout();
        }
    }

    public SlideState getSlideState() {
        return slideState;
    }


    /**
     * Returns the maximum panel width from the last measure, not the current width; it is 0 before
     * the first measure.
     */
    public int getSlidingPanelWidth(){
        return maxWidth  ;
    }

    private void setUpHeightWidth() {
    }

    /**
     * dragDirection 1 reports the panel's top, any other value its left; exceptions from listeners
     * are printed rather than passed back to the touch or animation code.
     */
    void dispatchOnPanelSlide(View panel) {
        try {
            for (PanelSlideListener panelSlideListener : mPanelSlideListeners) {
                panelSlideListener.onPanelSlide(panel,
                        (dragDirection == 1) ? mDragPanel.getTop() : mDragPanel.getLeft());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The accessibility event lets services announce the state change after the listeners have
     * run.
     */
    void dispatchOnPanelExpanded(View panel) {
        try {
            for (PanelSlideListener panelSlideListener : mPanelSlideListeners) {
                panelSlideListener.onPanelExpanded(panel);
            }
            sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Called before dispatchOnPanelHidden whenever the size reaches the minimum.
     */
    void dispatchOnPanelCollapsed(View panel) {
        try {
            for (PanelSlideListener panelSlideListener : mPanelSlideListeners) {
                panelSlideListener.onPanelCollapsed(panel);
            }
            sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sent when the size reaches or passes the maximum limit.
     */
    void dispatchOnPanelAnchored(View panel) {
        try {
            for (PanelSlideListener panelSlideListener : mPanelSlideListeners) {
                panelSlideListener.onPanelAnchored(panel);
            }
            sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sent only together with the collapsed notification.
     */
    void dispatchOnPanelHidden(View panel) {
        try {
            for (PanelSlideListener panelSlideListener : mPanelSlideListeners) {
                panelSlideListener.onPanelHidden(panel);
            }
            sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Listeners are called in the order they were added.
     */
    public void addPanelSlideListener(PanelSlideListener panelSlideListener) {
        mPanelSlideListeners.add(panelSlideListener);
    }

    /**
     * List.remove(Object) drops only the first equal entry, so a listener added twice stays
     * registered once.
     */
    public void removePanelSlideListener(PanelSlideListener panelSlideListener) {
        mPanelSlideListeners.remove(panelSlideListener);
    }

    /**
     * Replaces any earlier callback; passing null stops the notifications, since every call site
     * checks for null.
     */
    public void setSlidingUpPanelLayoutCallback(
            SlidingUpPanelLayoutCallback slidingUpPanelLayoutCallback) {
        mSlidingUpPanelLayoutCallback = slidingUpPanelLayoutCallback;
    }
}
