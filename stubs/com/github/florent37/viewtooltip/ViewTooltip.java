// Stand-in for com.github.florent37.viewtooltip.ViewTooltip (ViewTooltip AAR, not served by the registry):
// shows a text in a rounded, coloured bubble in a PopupWindow above or below a view, optionally hidden
// again after a delay.
package com.github.florent37.viewtooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class ViewTooltip {

    public enum Position {
        TOP, BOTTOM
    }

    private final View anchor;
    private final TextView textView;
    private final GradientDrawable background = new GradientDrawable();
    private Position position = Position.TOP;
    private boolean autoHide;
    private long hideDelayMillis;

    private ViewTooltip(Context context, View anchor) {
        this.anchor = anchor;
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        background.setColor(Color.BLACK);
        textView.setBackground(background);
    }

    public static ViewTooltip on(Fragment fragment, View view) {
        return new ViewTooltip(fragment.getActivity(), view);
    }

    public ViewTooltip autoHide(boolean autoHide, long duration) {
        this.autoHide = autoHide;
        this.hideDelayMillis = duration;
        return this;
    }

    public ViewTooltip corner(int corner) {
        background.setCornerRadius(corner);
        return this;
    }

    public ViewTooltip color(int color) {
        background.setColor(color);
        return this;
    }

    public ViewTooltip position(Position position) {
        this.position = position;
        return this;
    }

    public ViewTooltip text(String text) {
        textView.setText(text);
        return this;
    }

    public void show() {
        final PopupWindow popup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int x = (anchor.getWidth() - textView.getMeasuredWidth()) / 2;
        int y = position == Position.TOP ? -(anchor.getHeight() + textView.getMeasuredHeight()) : 0;
        popup.showAsDropDown(anchor, x, y);
        if (autoHide) {
            anchor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    popup.dismiss();
                }
            }, hideDelayMillis);
        }
    }
}
