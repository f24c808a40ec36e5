package com.dalverel.sdk.payment.android.inapp;

import android.app.DialogFragment;

import com.dalverel.sdk.model.RequestOptions;
import com.dalverel.sdk.payment.IswCallback;
import com.dalverel.sdk.payment.model.PurchaseResponse;

public class CardFragment extends DialogFragment {

    protected String customerId;
    protected RequestOptions options;
    protected IswCallback<PurchaseResponse> callback;

    protected void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    protected void setRequestOptions(RequestOptions options) {
        this.options = options;
    }

    protected void setCallback(IswCallback<PurchaseResponse> callback) {
        this.callback = callback;
    }
}
