package com.quarovan.rorbibleipadadhoc.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.quarovan.rorbibleipadadhoc.R;

/** The app's progress dialog: a spinner in the app's dialog style. */
public class MyProgressDialog extends ProgressDialog {

    public MyProgressDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    public static MyProgressDialog show(Context context, CharSequence title, CharSequence message,
                                        boolean indeterminate, boolean cancelable, OnCancelListener cancelListener) {
        return show(context, title, message, indeterminate, cancelable, cancelListener, cancelable);
    }

    public static MyProgressDialog show(Context context, CharSequence title, CharSequence message,
                                        boolean indeterminate, boolean cancelable, OnCancelListener cancelListener,
                                        boolean canceledOnTouchOutside) {
        MyProgressDialog dialog = new MyProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        return dialog;
    }
}
