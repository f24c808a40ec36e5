/*
 * Stand-in for Interswitch's card payment (the real PayWithCard asks for the card and charges it through the
 * Interswitch service). It never charges and never calls the network: it hands the payment to the WalletSDK
 * stand-in, whose purchase() ends unpaid (IswException "402") unless a test has set a paid answer.
 */
package com.dalverel.sdk.payment.android.inapp;

import android.app.Activity;

import com.dalverel.sdk.model.RequestOptions;
import com.dalverel.sdk.payment.IswCallback;
import com.dalverel.sdk.payment.android.WalletSDK;
import com.dalverel.sdk.payment.model.PurchaseRequest;
import com.dalverel.sdk.payment.model.PurchaseResponse;

public class PayWithCard {

    private final Activity activity;
    private final RequestOptions options;
    private final IswCallback<PurchaseResponse> callback;
    private final PurchaseRequest purchaseRequest = new PurchaseRequest();

    public PayWithCard(Activity activity, String customerId, String description, String amount, String currency,
                       String transactionRef, RequestOptions options, IswCallback<PurchaseResponse> callback) {
        this.activity = activity;
        this.options = options;
        this.callback = callback;
        purchaseRequest.setCustomerId(customerId);
        purchaseRequest.setAmount(amount);
        purchaseRequest.setCurrency(currency);
        purchaseRequest.setTransactionRef(transactionRef);
    }

    public void start() {
        new WalletSDK(activity, options).purchase(purchaseRequest, callback);
    }
}
