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
import com.dalverel.sdk.payment.IswCallback;
import com.dalverel.sdk.payment.android.WalletSDK;
import com.dalverel.sdk.payment.android.util.Util;
import com.dalverel.sdk.payment.android.util.Validation;
import com.dalverel.sdk.payment.model.AuthorizeOtpResponse;
import com.dalverel.sdk.payment.model.PurchaseResponse;

import java.util.Collections;

public class OtpFragment extends DialogFragment {

    private Activity activity;
    private String customerId;
    private RequestOptions options;
    private PurchaseResponse response;
    private IswCallback<AuthorizeOtpResponse> callback;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = getActivity();
        final EditText otpEditText = new EditText(activity);
        otpEditText.setHint("OTP");
        otpEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        Button authorizeButton = new Button(activity);
        authorizeButton.setText("Authorize");
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 20, 40, 20);
        layout.addView(otpEditText);
        layout.addView(authorizeButton);

        authorizeButton.setOnClickListener(new View.OnClickListener() {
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
                Util.showProgressDialog(activity, "Authorizing Payment");
                new WalletSDK(activity, options).authorizeOtp(response.getOtpTransactionIdentifier(),
                        otpEditText.getText().toString(), new IswCallback<AuthorizeOtpResponse>() {

                            @Override
                            public void onError(Exception ex) {
                                Util.hideProgressDialog();
                                dismiss();
                                callback.onError(ex);
                            }

                            @Override
                            public void onSuccess(AuthorizeOtpResponse authorizeOtpResponse) {
                                Util.hideProgressDialog();
                                dismiss();
                                callback.onSuccess(authorizeOtpResponse);
                            }
                        });
            }
        });

        return new AlertDialog.Builder(activity)
                .setTitle("Enter OTP")
                .setMessage("Enter the one-time password sent to the phone of customer " + customerId)
                .setView(layout)
                .create();
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setRequestOptions(RequestOptions options) {
        this.options = options;
    }

    public void setResponse(PurchaseResponse response) {
        this.response = response;
    }

    public void setCallback(IswCallback<AuthorizeOtpResponse> callback) {
        this.callback = callback;
    }
}
