package com.quarovan.rorbibleipadadhoc.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A dialog in the given style whose content is the given layout. The layout holds the views it fills:
 * android:id/icon (ImageView), android:id/title and android:id/message (TextView),
 * android:id/progress (horizontal ProgressBar, 0..100) and android:id/button1 (the positive button).
 */
public class DialogUtils extends AppCompatDialog {

    public DialogUtils(Context context, int themeResId, int layoutResId) {
        super(context, themeResId);
        setContentView(layoutResId);
    }

    public void setIcon(int drawableResId) {
        ((ImageView) findViewById(android.R.id.icon)).setImageResource(drawableResId);
    }

    @Override
    public void setTitle(CharSequence title) {
        ((TextView) findViewById(android.R.id.title)).setText(title);
    }

    public void setMessage(String message) {
        ((TextView) findViewById(android.R.id.message)).setText(message);
    }

    public void setDownloadProgress(int progress) {
        ((ProgressBar) findViewById(android.R.id.progress)).setProgress(progress);
    }

    public void setPositiveButton(String text, final DialogInterface.OnClickListener listener) {
        TextView button = (TextView) findViewById(android.R.id.button1);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(DialogUtils.this, DialogInterface.BUTTON_POSITIVE);
            }
        });
    }
}
