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
import com.dalverel.sdk.payment.model.AuthorizeCardResponse;
import com.dalverel.sdk.payment.model.PurchaseRequest;
import com.dalverel.sdk.util.RandomString;
import com.dalverel.sdk.util.StringUtils;

import java.util.Arrays;

public class ValidateCardFragment extends DialogFragment {

    private Activity activity;
    private String customerId;
    private String transactionRef;
    private RequestOptions options;
    private IswCallback<AuthorizeCardResponse> callback;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // the setters' values are not saved, so the fragment is kept across a rotation
        setRetainInstance(true);
        activity = getActivity();
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 20, 40, 20);
        final EditText panEditText = addField(layout, "Card Number", InputType.TYPE_CLASS_NUMBER);
        final EditText expiryEditText = addField(layout, "Expiry Date (MMYY)", InputType.TYPE_CLASS_NUMBER);
        final EditText cvvEditText = addField(layout, "CVV",
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        final EditText pinEditText = addField(layout, "PIN",
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        Button validateButton = new Button(activity);
        validateButton.setText("Validate Card");
        layout.addView(validateButton);

        validateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Validation.isValidEditboxes(Arrays.asList(panEditText, expiryEditText, cvvEditText, pinEditText))) {
                    return;
                }
                if (!Util.isNetworkAvailable(activity)) {
                    Util.notifyNoNetwork(activity);
                    return;
                }
                PurchaseRequest request = new PurchaseRequest();
                request.setCustomerId(customerId);
                request.setPan(panEditText.getText().toString());
                request.setExpiryDate(expiryEditText.getText().toString());
                request.setCvv2(cvvEditText.getText().toString());
                request.setPinData(pinEditText.getText().toString());
                request.setTransactionRef(StringUtils.hasText(transactionRef) ? transactionRef : RandomString.numeric(12));
                Util.hide_keyboard(activity);
                Util.showProgressDialog(activity, "Validating Card");
                new WalletSDK(activity, options).validateCard(request, new IswCallback<AuthorizeCardResponse>() {

                    @Override
                    public void onError(Exception ex) {
                        Util.hideProgressDialog();
                        dismiss();
                        callback.onError(ex);
                    }

                    @Override
                    public void onSuccess(AuthorizeCardResponse response) {
                        Util.hideProgressDialog();
                        dismiss();
                        callback.onSuccess(response);
                    }
                });
            }
        });

        return new AlertDialog.Builder(activity)
                .setTitle("Validate Card")
                .setView(layout)
                .create();
    }

    private EditText addField(LinearLayout layout, String hint, int inputType) {
        EditText editText = new EditText(activity);
        editText.setHint(hint);
        editText.setInputType(inputType);
        layout.addView(editText);
        return editText;
    }

    @Override
    public void onDestroyView() {
        // kept across a rotation: its dialog's dismissal there must not remove it
        if (getDialog() != null) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setTransactionRef(String transactionRef) {
        this.transactionRef = transactionRef;
    }

    public void setRequestOptions(RequestOptions options) {
        this.options = options;
    }

    public void setCallback(IswCallback<AuthorizeCardResponse> callback) {
        this.callback = callback;
    }
}
