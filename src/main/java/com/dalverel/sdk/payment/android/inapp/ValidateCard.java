/*
 * Wraps a ValidateCardFragment so a caller can set it up in one constructor call and show it with
 * start(). Both constructors pass the customer id, request options and callback to the fragment;
 * only the first also sets a transaction reference. start() shows the dialog through the given
 * activity's fragment manager under the tag "validateCard".
 */
package com.dalverel.sdk.payment.android.inapp;

import android.app.Activity;
import android.app.FragmentManager;

import com.dalverel.sdk.model.RequestOptions;
import com.dalverel.sdk.payment.IswCallback;
import com.dalverel.sdk.payment.model.AuthorizeCardResponse;

public class ValidateCard {

    private ValidateCardFragment dialogFragment;
    private Activity activity;

    public ValidateCard(Activity activity, String customerId, String ref, RequestOptions options, IswCallback<AuthorizeCardResponse> callback) {
        this.activity = activity;
        dialogFragment = new ValidateCardFragment();
        dialogFragment.setCustomerId(customerId);
        dialogFragment.setRequestOptions(options);
        dialogFragment.setCallback(callback);
        dialogFragment.setTransactionRef(ref);
    }

    public ValidateCard(Activity activity, String customerId, RequestOptions options, IswCallback<AuthorizeCardResponse> callback) {
        this.activity = activity;
        dialogFragment = new ValidateCardFragment();
        dialogFragment.setCustomerId(customerId);
        dialogFragment.setRequestOptions(options);
        dialogFragment.setCallback(callback);
    }

    public void start() {
        FragmentManager fm = activity.getFragmentManager();
        dialogFragment.show(fm, "validateCard");
    }

}
