// Stand-in for io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip (SimpleTooltip AAR, not served by
// the registry): shows a content layout in a PopupWindow below (Gravity.BOTTOM) or above (Gravity.TOP) an
// anchor view, with an arrow pointing at the anchor. Modal: touches outside do not reach the screen below.
// Animated: the tooltip moves gently back and forth, one way per animationDuration.
package io.github.douglasjunior.androidSimpleTooltip;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public class SimpleTooltip {

    private final Builder builder;
    private final View contentView;
    private final LinearLayout container;
    private final PopupWindow popup;
    private View overlay;
    private ValueAnimator animator;

    private SimpleTooltip(final Builder builder) {
        this.builder = builder;
        Context context = builder.context;
        float density = context.getResources().getDisplayMetrics().density;
        contentView = LayoutInflater.from(context).inflate(builder.contentLayoutId, null);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        View arrow = new ArrowView(context, builder.arrowColor, builder.gravity != Gravity.TOP);
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams((int) (16 * density), (int) (8 * density));
        if (builder.gravity == Gravity.TOP) {
            container.addView(contentView);
            container.addView(arrow, arrowParams);
        } else {
            container.addView(arrow, arrowParams);
            container.addView(contentView);
        }
        popup = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, builder.focusable);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(builder.dismissOnOutsideTouch);
        popup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (builder.dismissOnInsideTouch && event.getAction() == MotionEvent.ACTION_UP) {
                    popup.dismiss();
                }
                return false;
            }
        });
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (animator != null) {
                    animator.cancel();
                }
                if (overlay != null) {
                    ((ViewGroup) overlay.getParent()).removeView(overlay);
                }
            }
        });
    }

    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    public void show() {
        final View anchor = builder.anchorView;
        if (builder.modal) {
            overlay = new View(builder.context);
            overlay.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            ((ViewGroup) anchor.getRootView()).addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        container.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final int x = (anchor.getWidth() - container.getMeasuredWidth()) / 2;
        final int y = builder.gravity == Gravity.TOP ? -(anchor.getHeight() + container.getMeasuredHeight()) : 0;
        popup.showAsDropDown(anchor, x, y);
        if (builder.animated) {
            int distance = (int) (6 * builder.context.getResources().getDisplayMetrics().density);
            animator = ValueAnimator.ofInt(0, builder.gravity == Gravity.TOP ? -distance : distance);
            animator.setDuration(builder.animationDuration);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    popup.update(anchor, x, y + (Integer) animation.getAnimatedValue(), -1, -1);
                }
            });
            animator.start();
        }
    }

    /** Triangle in the arrow colour, pointing up (tooltip below the anchor) or down. */
    private static class ArrowView extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final boolean pointsUp;

        ArrowView(Context context, int color, boolean pointsUp) {
            super(context);
            paint.setColor(color);
            this.pointsUp = pointsUp;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Path path = new Path();
            float tipY = pointsUp ? 0 : getHeight();
            float baseY = pointsUp ? getHeight() : 0;
            path.moveTo(getWidth() / 2f, tipY);
            path.lineTo(getWidth(), baseY);
            path.lineTo(0, baseY);
            path.close();
            canvas.drawPath(path, paint);
        }
    }

    public static class Builder {

        private final Context context;
        private View anchorView;
        private int gravity = Gravity.BOTTOM;
        private boolean dismissOnOutsideTouch;
        private boolean dismissOnInsideTouch;
        private boolean modal;
        private boolean animated;
        private int arrowColor = Color.BLACK;
        private long animationDuration;
        private int contentLayoutId;
        private boolean focusable;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder dismissOnOutsideTouch(boolean dismissOnOutsideTouch) {
            this.dismissOnOutsideTouch = dismissOnOutsideTouch;
            return this;
        }

        public Builder dismissOnInsideTouch(boolean dismissOnInsideTouch) {
            this.dismissOnInsideTouch = dismissOnInsideTouch;
            return this;
        }

        public Builder modal(boolean modal) {
            this.modal = modal;
            return this;
        }

        public Builder animated(boolean animated) {
            this.animated = animated;
            return this;
        }

        public Builder arrowColor(int arrowColor) {
            this.arrowColor = arrowColor;
            return this;
        }

        public Builder animationDuration(long animationDuration) {
            this.animationDuration = animationDuration;
            return this;
        }

        public Builder contentView(int contentLayoutId) {
            this.contentLayoutId = contentLayoutId;
            return this;
        }

        public Builder focusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public SimpleTooltip build() {
            return new SimpleTooltip(this);
        }
    }
}
