package com.dalverel.sdk.payment.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dalverel.sdk.android.R;

import java.text.NumberFormat;
import java.util.Currency;

public final class Util {

    private static ProgressDialog progressDialog;

    public static void showProgressDialog(Activity activity, String message) {
        hideProgressDialog();
        progressDialog = ProgressDialog.show(activity, null, message, true, false);
    }

    public static void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public static boolean isProgressDialogNull() {
        return progressDialog == null;
    }

    public static boolean isProgressDialogShowing() {
        return progressDialog.isShowing();
    }

    public static void hide_keyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * One-button alert; closeActivity = finish the activity when the button is pressed.
     */
    public static void notify(final Activity activity, String title, String message, String buttonText,
                              final boolean closeActivity) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (closeActivity) {
                            activity.finish();
                        }
                    }
                })
                .show();
    }

    public static void notifyNoNetwork(Activity activity) {
        notify(activity, "No Network", activity.getString(R.string.no_internet_connection), "Close", false);
    }

    public static String getFormattedCurrencyString(String currency, double amount) {
        NumberFormat format = NumberFormat.getCurrencyInstance();
        format.setCurrency(Currency.getInstance(currency));
        return format.format(amount);
    }
}
