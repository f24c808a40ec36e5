package com.dalverel.sdk.payment.android.inapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dalverel.sdk.model.RequestOptions;
import com.dalverel.sdk.model.User;
import com.dalverel.sdk.payment.IswCallback;
import com.dalverel.sdk.payment.android.PassportSDK;
import com.dalverel.sdk.payment.android.util.Util;
import com.dalverel.sdk.payment.android.util.Validation;

import java.util.Collections;

public class VerifyOtpFragment extends DialogFragment {

    private Activity activity;
    private User user;
    private RequestOptions options;
    private IswCallback<LoginCredentials> callback;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // the setters' values are not saved, so the fragment is kept across a rotation
        setRetainInstance(true);
        activity = getActivity();
        final EditText otpEditText = new EditText(activity);
        otpEditText.setHint("OTP");
        otpEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        Button verifyButton = new Button(activity);
        verifyButton.setText("Verify");
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 20, 40, 20);
        layout.addView(otpEditText);
        layout.addView(verifyButton);

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Validation.isValidEditboxes(Collections.singletonList(otpEditText))) {
                    return;
                }
                if (!Util.isNetworkAvailable(activity)) {
                    Util.notifyNoNetwork(activity);
                    return;
                }
                Util.hide_keyboard(activity);
                Util.showProgressDialog(activity, "Verifying");
                new PassportSDK(activity, options).verifyMobileOtp(user, otpEditText.getText().toString(),
                        new IswCallback<Object>() {

                            @Override
                            public void onError(Exception ex) {
                                Util.hideProgressDialog();
                                otpEditText.setError(ex.getMessage());
                            }

                            @Override
                            public void onSuccess(Object response) {
                                Util.hideProgressDialog();
                                SignupSuccessFragment signupSuccessFragment = new SignupSuccessFragment();
                                signupSuccessFragment.setUser(user);
                                signupSuccessFragment.setCallback(callback);
                                signupSuccessFragment.show(activity.getFragmentManager(), "signupSuccessful");
                                dismiss();
                            }
                        });
            }
        });

        return new AlertDialog.Builder(activity)
                .setTitle("Verify Phone Number")
                .setMessage("Enter the code sent to " + user.getMobileNo())
                .setView(layout)
                .create();
    }

    @Override
    public void onDestroyView() {
        // kept across a rotation: its dialog's dismissal there must not remove it
        if (getDialog() != null) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setRequestOptions(RequestOptions options) {
        this.options = options;
    }

    public void setCallback(IswCallback<LoginCredentials> callback) {
        this.callback = callback;
    }
}
