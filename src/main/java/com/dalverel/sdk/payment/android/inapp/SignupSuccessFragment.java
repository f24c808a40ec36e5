/*
 * Shows a dialog after signup whose button logs the new user in by handing their username and
 * password, wrapped in LoginCredentials, to the callback. onCreateDialog builds the view and wires
 * the button; the click shows a progress dialog, calls the callback, then dismisses the fragment.
 * setUser and setCallback must both be called before the button is pressed, since the click reads
 * both fields without checks.
 */
package com.dalverel.sdk.payment.android.inapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.dalverel.sdk.android.R;
import com.dalverel.sdk.model.User;
import com.dalverel.sdk.payment.IswCallback;
import com.dalverel.sdk.payment.android.util.Util;

public class SignupSuccessFragment extends android.app.DialogFragment {

    private Activity activity;
    private Button continueButton;
    private IswCallback<LoginCredentials> callback;
    private User user;

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // the setters' values are not saved, so the fragment is kept across a rotation
        setRetainInstance(true);
        // Cached in a field so the click listener can pass it to the progress dialog after
        // onCreateDialog has returned.
        activity = getActivity();
        LayoutInflater inflater = LayoutInflater.from(activity);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        // A null parent is passed because the AlertDialog supplies the container through setView.
        final View view = inflater.inflate(R.layout.transaction_successful, null);

        dialogBuilder.setView(view);
        continueButton = (Button) view.findViewById(R.id.continue_shopping);
        continueButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The progress dialog is left open here; nothing in this class hides it.
                Util.showProgressDialog(activity, "Logging you in");
                LoginCredentials credentials = new LoginCredentials();
                credentials.setUsername(user.getUsername());
                credentials.setPassword(user.getPassword());
                // The callback runs before dismiss, so its handler sees the fragment still
                // showing.
                callback.onSuccess(credentials);
                SignupSuccessFragment.this.dismiss();
            }
        });

        return dialogBuilder.create();
    }

    @Override
    public void onDestroyView() {
        // kept across a rotation: its dialog's dismissal there must not remove it
        if (getDialog() != null) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    public void setCallback(IswCallback<LoginCredentials> callback) {
        this.callback = callback;
    }
    public void setUser(User user) {
        this.user = user;
    }
}
