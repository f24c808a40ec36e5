package com.dalverel.sdk.payment.android.inapp;

import android.app.Activity;
import android.app.FragmentManager;

import com.dalverel.sdk.model.RequestOptions;
import com.dalverel.sdk.payment.IswCallback;
import com.dalverel.sdk.payment.model.PurchaseResponse;

public class PayWithWallet {

    private PayWithWalletFragment dialogFragment;
    private Activity activity;

    public PayWithWallet(Activity activity, String customerId, String description, String amount, String currency,
                         String transactionRef, RequestOptions options, IswCallback<PurchaseResponse> callback) {
        this.activity = activity;
        dialogFragment = new PayWithWalletFragment();
        dialogFragment.setCustomerId(customerId);
        dialogFragment.setDescription(description);
        dialogFragment.setAmount(amount);
        dialogFragment.setCurrency(currency);
        dialogFragment.setTransactionRef(transactionRef);
        dialogFragment.setRequestOptions(options);
        dialogFragment.setCallback(callback);
    }

    public void start() {
        FragmentManager fm = activity.getFragmentManager();
        dialogFragment.show(fm, "payWithWallet");
    }
}
