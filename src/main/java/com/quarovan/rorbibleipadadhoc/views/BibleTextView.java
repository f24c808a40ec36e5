package com.quarovan.rorbibleipadadhoc.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class BibleTextView extends TextView {

    public BibleTextView(Context context) {
        super(context);
    }

    public BibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BibleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
