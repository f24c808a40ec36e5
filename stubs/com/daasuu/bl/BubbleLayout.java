// Stand-in for com.daasuu.bl.BubbleLayout (BubbleLayout AAR, not served by the registry): the app only
// inflates it as the root of a popup layout, so it is a plain FrameLayout.
package com.daasuu.bl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BubbleLayout extends FrameLayout {

    public BubbleLayout(Context context) {
        super(context);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
