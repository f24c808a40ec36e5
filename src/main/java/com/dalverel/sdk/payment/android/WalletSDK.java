/*
 * Stand-in for Interswitch's wallet/payment service (the real WalletSDK sends these requests to Interswitch over
 * the network). It never charges and never calls the network: the wallet holds no cards, and purchases, OTP
 * authorisations and card validations always end unpaid with IswException code "402". Only a test in this package
 * may give a wallet or a paid answer, through setTestAnswers.
 */
package com.dalverel.sdk.payment.android;

import android.app.Activity;

import com.dalverel.sdk.exception.IswException;
import com.dalverel.sdk.model.RequestOptions;
import com.dalverel.sdk.payment.IswCallback;
import com.dalverel.sdk.payment.model.AuthorizeCardResponse;
import com.dalverel.sdk.payment.model.AuthorizeOtpResponse;
import com.dalverel.sdk.payment.model.PaymentMethod;
import com.dalverel.sdk.payment.model.PurchaseRequest;
import com.dalverel.sdk.payment.model.PurchaseResponse;
import com.dalverel.sdk.payment.model.WalletRequest;
import com.dalverel.sdk.payment.model.WalletResponse;

public class WalletSDK {

    private static PaymentMethod[] testPaymentMethods;
    private static PurchaseResponse testPurchaseResponse;
    private static AuthorizeOtpResponse testOtpResponse;

    public WalletSDK(Activity activity, RequestOptions options) {
    }

    /**
     * Test hook (package-private, for tests only): the wallet's cards and the answers to purchase() and
     * authorizeOtp(); null restores the default (empty wallet, unpaid).
     */
    static void setTestAnswers(PaymentMethod[] paymentMethods, PurchaseResponse purchaseResponse,
                               AuthorizeOtpResponse otpResponse) {
        testPaymentMethods = paymentMethods;
        testPurchaseResponse = purchaseResponse;
        testOtpResponse = otpResponse;
    }

    public void getPaymentMethods(WalletRequest request, IswCallback<WalletResponse> callback) {
        WalletResponse response = new WalletResponse();
        response.setPaymentMethods(testPaymentMethods);
        callback.onSuccess(response);
    }

    public void purchase(PurchaseRequest request, IswCallback<PurchaseResponse> callback) {
        if (testPurchaseResponse != null) {
            callback.onSuccess(testPurchaseResponse);
        } else {
            callback.onError(unpaid());
        }
    }

    public void authorizeOtp(String otpTransactionIdentifier, String otp, IswCallback<AuthorizeOtpResponse> callback) {
        if (testOtpResponse != null) {
            callback.onSuccess(testOtpResponse);
        } else {
            callback.onError(unpaid());
        }
    }

    public void validateCard(PurchaseRequest request, IswCallback<AuthorizeCardResponse> callback) {
        callback.onError(unpaid());
    }

    private static IswException unpaid() {
        return new IswException("402", "The card payment service is not available. Nothing was charged.");
    }
}
