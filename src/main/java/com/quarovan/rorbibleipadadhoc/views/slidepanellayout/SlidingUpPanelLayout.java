/*
 * Implements a two-child LinearLayout whose second child is a resizable panel, sized along one
 * axis by dragging a handle view or by a 200 ms animation. onMeasure records the full size and
 * derives the maximum panel size from the percentages read in init. The touch listener and the
 * animator both update the panel's layout params, keep the optional top bar filling the remaining
 * width when horizontal, and call the dispatch methods. On each release or animation end the final
 * size is classified as COLLAPSED, ANCHORED or EXPANDED, and registered listeners plus the single
 * callback are notified.
 */
package com.quarovan.rorbibleipadadhoc.views.slidepanellayout;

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

public class SlidingUpPanelLayout extends LinearLayout {

    /**
     * Lower size bounds for the panel; both start at 0 and no method in this class assigns them,
     * so the collapsed panel has zero size.
     */
    private int minWidth = 0, minHeight = 0;
    private View mDragHandler, mDragPanel;
    /**
     * Maximum panel size as a percentage of the measured layout, read in init and capped at 100.
     */
    private int maxHeightPer, maxWidthPer;
    private int fullWidth, fullHeight;
    private int maxHeight, maxWidth;
    /**
     * Touch-down coordinates relative to the handle view, subtracted on every move so the panel
     * follows the finger's displacement rather than its absolute position.
     */
    int offsetX, offsetY;
    /**
     * Holds DragDirection.VERTICAL or HORIZONTAL and selects height or width everywhere below.
     */
    private int dragDirection;
    private Context context;
    /**
     * Optional view whose width is set to fullWidth minus the panel width during horizontal drags
     * and animations, so the two together span the layout.
     */
    private View topBar;

    public void setTopLayout(View topBar) {
        this.topBar = topBar;
    }

    /**
     * Listeners added through addPanelSlideListener receive every size change and every settled
     * state.
     */
    public interface PanelSlideListener {
        void onPanelSlide(View view, float panelOffset);

        void onPanelCollapsed(View view);

        void onPanelExpanded(View view);

        void onPanelAnchored(View view);

        void onPanelHidden(View view);
    }


    public interface SlidingUpPanelLayoutCallback {
        void onDragViewStarted();

        void onDragViewReleased();
    }

    /**
     * Values match the integers read from styleable index 0, so the layout attribute selects the
     * axis directly.
     */
    private interface DragDirection {
        int VERTICAL = 1;
        int HORIZONTAL = 2;
    }

    public enum SlideState {EXPANDED, COLLAPSED, ANCHORED, HIDDEN, IDLE, DRAGGING}

    /**
     * Null until the first release or animation end, so isSlideMenuShown returns false before any
     * interaction.
     */
    private SlideState slideState;
    /**
     * State saved on the first move of a gesture so a tap that ends a drag can restore it.
     */
    private SlideState slideStateBeforeDrag;

    /**
     * Stays -1 when the handle attribute is absent, in which case onFinishInflate installs no drag
     * behaviour.
     */
    private int mDragHanderResId;

    private List<PanelSlideListener> mPanelSlideListeners = new ArrayList<>();

    public SlidingUpPanelLayout(Context context) {
        // Does not call init, so no attributes are read: the percentages, direction and handle id
        // keep their field default of 0.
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

    private void init(AttributeSet attrs) throws RuntimeException {
        if (getChildCount() > 2) {
            throw new RuntimeException("Can contain only two child");
        }

        context = getContext();
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SlidingUpPanelLayoutNew);
        if (array != null) {
            // styleable indices: 0 direction, 1 handler id, 2 height percent, 3 width percent
            maxHeightPer = array.getInt(2, 100);
            if (maxHeightPer > 100) {
                throw new RuntimeException("Max Height Percentage cannot be more then 100");
            }
            maxWidthPer = array.getInt(3, 100);
            if (maxWidthPer > 100) {
                throw new RuntimeException("Max Width Percentage cannot be more then 100");
            }
            // Defaults to VERTICAL when the attribute is missing; the LinearLayout orientation
            // below follows this value.
            dragDirection = array.getInt(0, DragDirection.VERTICAL);
            mDragHanderResId = array.getResourceId(1, -1);
            setUpHeightWidth();

            if (dragDirection == DragDirection.VERTICAL) {
                this.setOrientation(VERTICAL);
            } else {
                this.setOrientation(HORIZONTAL);
            }


        }
    }

    private void setUpHeightWidth() {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The handle may be any descendant found by id, while the panel is always the second
        // direct child.
        if (mDragHanderResId != -1) {
            mDragHandler = this.findViewById(mDragHanderResId);
            mDragPanel = this.getChildAt(1);
            setUp();
        }
    }

    /**
     * Integer math multiplies before dividing, so a 1000 px height at 60 percent gives 600, and
     * 999 at 33 gives 329 after truncation.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            fullWidth = getMeasuredWidth();
            fullHeight = getMeasuredHeight();

            maxHeight = fullHeight * maxHeightPer / 100;
            maxWidth = fullWidth * maxWidthPer / 100;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setUp() {
        // Posted so the resize runs after the current layout pass; the panel therefore starts at
        // the minimum size while slideState stays null.
        mDragPanel.post(new Runnable() {
            @Override
            public void run() {
                if (dragDirection == DragDirection.VERTICAL) {
                    mDragPanel.getLayoutParams().height = minHeight;
                } else if (dragDirection == DragDirection.HORIZONTAL) {
                    mDragPanel.getLayoutParams().width = minWidth;
                }
                mDragPanel.requestLayout();
            }
        });
        // Returning true for every event keeps the handle receiving the MOVE and UP events of the
        // gesture.
        mDragHandler.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                Log.i("TAG", "calculated height:" + (fullHeight - (mDragPanel.getTop() + (event.getY()) - offsetY)) + "======" + minHeight);
                Log.i("TAG", "calculated height:" + (fullWidth - (mDragPanel.getLeft() + (event.getX()) - offsetX)) + "======" + minWidth);
                Log.i("TAGF1", "" + fullHeight);
                Log.i("TAGF", "" + fullWidth);
                Log.i("TAGF", "" + mDragPanel.getTop());
                Log.i("TAGF", "" + event.getY());
                Log.i("TAGF", "" + event.getX());
                Log.i("TAGF", "" + offsetX);
                Log.i("TAGF", "" + offsetY);

                switch (event.getAction()) {
                     case MotionEvent.ACTION_DOWN:
                        // Every gesture starts as a potential tap; any MOVE clears the flag.
                        shouldClick = true;
                        offsetY = (int) event.getY();
                        offsetX = (int) event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.i("SLIDE_TOP", "" + Math.abs(offsetY - (int) event.getY()));
                        // A drag whose net displacement along the active axis is under 5 px still
                        // counts as a tap.
                        if (!shouldClick) {
                            if (dragDirection == DragDirection.HORIZONTAL) {
                                if (Math.abs(offsetX - (int) event.getX()) < 5) {
                                    shouldClick = true;
                                }
                            } else {
                                if (Math.abs(offsetY - (int) event.getY()) < 5) {
                                    shouldClick = true;
                                }
                            }
                        }
                        // A tap restores the state saved before the drag and forwards a click to
                        // the handle; onDragViewReleased is not called on this path.
                        if (shouldClick) {
                            if (slideState == SlideState.DRAGGING) {
                                slideState = slideStateBeforeDrag;
                            }
                            v.performClick();
                            return true;
                        } else {
                            slideState = SlideState.IDLE;

                            if (dragDirection == DragDirection.VERTICAL) {
                                // Assumes the panel ends at the layout's bottom edge. Example:
                                // fullHeight 1000, panel top 700, down at y 20, release at y -80
                                // gives 1000 - (700 - 80 - 20) = 400.
                                int height = (int) (fullHeight - (mDragPanel.getTop() + (event.getY()) - offsetY));
                                // Uses the unclamped release size, so dragging past either bound
                                // still lands in that bound's state; collapse also fires the
                                // hidden event.
                                if (height <= minHeight) {
                                    slideState = SlideState.COLLAPSED;
                                    dispatchOnPanelCollapsed(mDragPanel);
                                    dispatchOnPanelHidden(mDragPanel);

                                } else if (height >= maxHeight) {
                                    slideState = SlideState.ANCHORED;
                                    dispatchOnPanelAnchored(mDragPanel);

                                } else {
                                    slideState = SlideState.EXPANDED;
                                    dispatchOnPanelExpanded(mDragPanel);

                                }
                            } else {
                                // Same derivation as the vertical case, using the panel's left
                                // edge and x so the panel grows as the finger moves left.
                                int width = (int) (fullWidth - (mDragPanel.getLeft() + (event.getX()) - offsetX));
                                if (width <= minWidth) {
                                    slideState = SlideState.COLLAPSED;
                                    dispatchOnPanelCollapsed(mDragPanel);
                                    dispatchOnPanelHidden(mDragPanel);
                                } else if (width >= maxWidth) {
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
                        break;
                    case MotionEvent.ACTION_MOVE:
                        shouldClick = false;
                        // Only the first move of a gesture saves the prior state and fires
                        // onDragViewStarted.
                        if (slideState != SlideState.DRAGGING) {
                            slideStateBeforeDrag = slideState;
                            slideState = SlideState.DRAGGING;
                            if (mSlidingUpPanelLayoutCallback != null) {
                                mSlidingUpPanelLayoutCallback.onDragViewStarted();
                            }
                        }
                        if (dragDirection == DragDirection.VERTICAL) {
                            // Example: fullHeight 1000, panel top 700, down at y 20, now at y -80
                            // gives 400, so moving the finger up 100 px grows the panel by 100 px.
                            int height = (int) (fullHeight - (mDragPanel.getTop() + (event.getY()) - offsetY));
                            // Clamps to the range minHeight through maxHeight before applying, so
                            // the panel never exceeds the measured percentage.
                            if (height > maxHeight) {
                                mDragPanel.getLayoutParams().height = maxHeight;
                                mDragPanel.requestLayout();
                            } else if (height < minHeight) {
                                mDragPanel.getLayoutParams().height = minHeight;
                                mDragPanel.requestLayout();
                            } else {
                                mDragPanel.getLayoutParams().height = height;
                                mDragPanel.requestLayout();
                            }
                            Log.i("TAGF", "here4");
                            dispatchOnPanelSlide(mDragPanel);
                        } else {
                            int width = (int) (fullWidth - (mDragPanel.getLeft() + (event.getX()) - offsetX));

                            // Example: fullWidth 1200, maxWidth 600, computed width 700 clamps the
                            // panel to 600 and sets the top bar to 600.
                            if (width > maxWidth) {
                                mDragPanel.getLayoutParams().width = maxWidth;
                                mDragPanel.requestLayout();

                                if (topBar != null) {
                                    topBar.getLayoutParams().width = fullWidth - maxWidth;
                                    topBar.requestLayout();
                                }
                            } else if (width < minWidth) {
                                mDragPanel.getLayoutParams().width = minWidth;
                                mDragPanel.requestLayout();
                                Log.i("TAGF", "here1");
                                if (topBar != null) {
                                    topBar.getLayoutParams().width = fullWidth - minWidth;
                                    topBar.requestLayout();
                                }
                            } else {
                                mDragPanel.getLayoutParams().width = width;
                                mDragPanel.requestLayout();

                                if (topBar != null) {
                                    topBar.getLayoutParams().width = fullWidth - width;
                                    topBar.requestLayout();
                                }
                            }
                            dispatchOnPanelSlide(mDragPanel);
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Shared between touch events of one gesture: set on DOWN, cleared by MOVE, re-set on UP for
     * small displacements.
     */
    boolean shouldClick;

    public SlidingUpPanelLayoutCallback mSlidingUpPanelLayoutCallback;

    /**
     * The target is in pixels along the active axis (a width when horizontal), and the animation
     * starts from the panel's current layout param, not its measured size.
     */
    private void smoothSlideTo(int newHeight) {

        int start = (dragDirection == DragDirection.VERTICAL) ? mDragPanel.getLayoutParams().height : mDragPanel.getLayoutParams().width;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, newHeight);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                if (dragDirection == DragDirection.VERTICAL) {
                    mDragPanel.getLayoutParams().height = value;
                } else {
                    mDragPanel.getLayoutParams().width = value;
                }
                mDragPanel.requestLayout();

                // Keeps panel width plus top bar width equal to fullWidth on every frame, matching
                // the drag path.
                if (dragDirection == DragDirection.HORIZONTAL) {
                    if (topBar != null) {
                        topBar.getLayoutParams().width = fullWidth - value;
                        topBar.requestLayout();
                    }
                }
                dispatchOnPanelSlide(mDragPanel);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Marks the panel as moving for the animation's duration; a touch DOWN then MOVE
                // during it would save DRAGGING as the prior state.
                slideState = SlideState.DRAGGING;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Classified with the same thresholds as a touch release, then onDragViewReleased
                // fires as it does after a drag.
                slideState = SlideState.IDLE;
                if (dragDirection == DragDirection.VERTICAL) {
                    int height = mDragPanel.getLayoutParams().height;
                    if (height <= minHeight) {
                        slideState = SlideState.COLLAPSED;
                        dispatchOnPanelCollapsed(mDragPanel);
                        dispatchOnPanelHidden(mDragPanel);

                    } else if (height >= maxHeight) {
                        slideState = SlideState.ANCHORED;
                        dispatchOnPanelAnchored(mDragPanel);

                    } else {
                        slideState = SlideState.EXPANDED;
                        dispatchOnPanelExpanded(mDragPanel);

                    }
                } else {
                    int width = mDragPanel.getLayoutParams().width;
                    if (width <= minWidth) {
                        slideState = SlideState.COLLAPSED;
                        dispatchOnPanelCollapsed(mDragPanel);
                        dispatchOnPanelHidden(mDragPanel);
                    } else if (width >= maxWidth) {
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

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    public boolean isSlideMenuShown() {
        // True only for EXPANDED or ANCHORED; COLLAPSED, IDLE, DRAGGING and the initial null all
        // count as not shown.
        return slideState == SlideState.EXPANDED || slideState == SlideState.ANCHORED;
    }

    /**
     * Acts as a toggle: an open panel animates to the minimum, while any other state, including
     * null, animates to the percentage maximum.
     */
    public void setDefaultPositionToSplitView() {
        Log.d("theSplit", "Split= setDefaultPositionToSplitView");
        if (slideState == SlideState.EXPANDED || slideState == SlideState.ANCHORED) {
            smoothSlideTo((dragDirection == DragDirection.VERTICAL) ? minHeight : minWidth);
        } else {
            Log.d("theState", "Split= maxHeight:maxWidth condition");
            smoothSlideTo((dragDirection == DragDirection.VERTICAL) ? maxHeight : maxWidth);
        }
    }

    public void setDefaultPositionToSplitViewInit() {
        if (slideState == SlideState.EXPANDED || slideState == SlideState.ANCHORED) {
            smoothSlideTo((dragDirection == DragDirection.VERTICAL) ? minHeight : minWidth);
        } else {
            // Opens to fixed pixel sizes rather than the measured maximum, so the result does not
            // depend on the layout size.
            smoothSlideTo((dragDirection == DragDirection.VERTICAL) ? 800 : 500);
        }
    }

    public void setDefaultPositionToSplitViewInitForAudioBible() {
        // The vertical open target comes from a dimension resource in pixels; the horizontal one
        // stays a fixed 500.
        int size = context.getResources().getDimensionPixelOffset(R.dimen.margin_200dp);
        Log.d("theSplit", "Split= setDefaultPositionToSplitViewInit");
        if (slideState == SlideState.EXPANDED || slideState == SlideState.ANCHORED) {
            Log.d("theState", "Split= minHeight:minWidth condition");
            // With either minimum at 0 the open panel slides to fixed sizes instead of closing
            // fully; since neither minimum is assigned here, this branch is always taken.
            if (minHeight == 0 || minWidth == 0) {
                smoothSlideTo((dragDirection == DragDirection.VERTICAL) ? 400 : 500);
            } else
                smoothSlideTo((dragDirection == DragDirection.VERTICAL) ? minHeight : minWidth);

        } else {
            Log.d("theState", "Split= 800:300 condition");
            smoothSlideTo((dragDirection == DragDirection.VERTICAL) ? size : 500);
        }
    }

    public void showSplitView() {
        // Always opens to the maximum computed in onMeasure, whatever the current state.
        smoothSlideTo((dragDirection == DragDirection.VERTICAL) ? maxHeight : maxWidth);
    }

    public void resetTopBar() {
        if (topBar != null) {
            // Restores the top bar to the full layout width, ignoring the panel's current size.
            topBar.getLayoutParams().width = fullWidth;
            topBar.requestLayout();
        }
    }

    public SlideState getSlideState() {
        return slideState;
    }

    public int getSlidingPanelWidth() {
        // Reflects the last measure pass and stays 0 until onMeasure runs.
        return maxWidth;
    }

    void dispatchOnPanelSlide(View panel) {
        try {
            for (PanelSlideListener l : mPanelSlideListeners) {
                // The offset passed is the panel's top or left edge in pixels, not a 0 to 1
                // fraction. A listener that throws stops the rest of the loop, but the exception
                // does not reach the caller.
                l.onPanelSlide(panel, (dragDirection == DragDirection.VERTICAL) ? mDragPanel.getTop() : mDragPanel.getLeft());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    void dispatchOnPanelExpanded(View panel) {
        try {
            for (PanelSlideListener l : mPanelSlideListeners) {
                l.onPanelExpanded(panel);
            }
            // Sent only after every listener returns normally, since an exception skips this call.
            sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void dispatchOnPanelCollapsed(View panel) {
        try {
            for (PanelSlideListener l : mPanelSlideListeners) {
                l.onPanelCollapsed(panel);
            }
            sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void dispatchOnPanelAnchored(View panel) {
        try {
            for (PanelSlideListener l : mPanelSlideListeners) {
                l.onPanelAnchored(panel);
            }
            sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Invoked together with dispatchOnPanelCollapsed on every collapse, so listeners receive both
     * events for the same transition.
     */
    void dispatchOnPanelHidden(View panel) {
        try {
            for (PanelSlideListener l : mPanelSlideListeners) {
                l.onPanelHidden(panel);
            }
            sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void addPanelSlideListener(PanelSlideListener listener) {
        // Duplicates are kept, so a listener added twice is notified twice per event.
        mPanelSlideListeners.add(listener);
    }

    public void removePanelSlideListener(PanelSlideListener listener) {
        // Removes only the first matching entry, one per call.
        mPanelSlideListeners.remove(listener);
    }

    public void setSlidingUpPanelLayoutCallback(SlidingUpPanelLayoutCallback slidingUpPanelLayoutCallback) {
        // Only one callback is held; setting a new one replaces the previous, and null stops the
        // drag start and release notifications.
        this.mSlidingUpPanelLayoutCallback = slidingUpPanelLayoutCallback;
    }
}
