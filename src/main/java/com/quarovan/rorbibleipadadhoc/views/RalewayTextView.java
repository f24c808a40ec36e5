package com.quarovan.rorbibleipadadhoc.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView in the Raleway font (assets/fonts/Raleway), bold text in Raleway Bold.
 * Keeps the default typeface when the font file is not in the assets.
 */
public class RalewayTextView extends TextView {

    public RalewayTextView(Context context) {
        super(context);
        applyRaleway();
    }

    public RalewayTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyRaleway();
    }

    public RalewayTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyRaleway();
    }

    private void applyRaleway() {
        boolean bold = getTypeface() != null && getTypeface().isBold();
        try {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(),
                    bold ? "fonts/Raleway/Raleway-Bold_0.ttf" : "fonts/Raleway/Raleway-Regular_0.ttf"));
        } catch (RuntimeException e) {
            // font file missing: the default typeface stays
        }
    }
}
