package com.quarovan.rorbibleipadadhoc;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * The system's text toast for tests: Robolectric's Toast.makeText gives a toast without a view, while the system's
 * has its framed layout holding android.R.id.message, which the app styles (toast.getView().getBackground()...).
 * Tests that reach such toasts use it with @Config(shadows = SystemToast.class).
 */
@Implements(Toast.class)
public class SystemToast extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        LinearLayout frame = new LinearLayout(context);
        frame.setBackground(new GradientDrawable());
        TextView message = new TextView(context);
        message.setId(android.R.id.message);
        message.setText(text);
        frame.addView(message);
        toast.setView(frame);
        return toast;
    }
}
