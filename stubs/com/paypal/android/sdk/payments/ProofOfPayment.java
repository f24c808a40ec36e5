/*
 * Stand-in for the PayPal Android SDK's ProofOfPayment (called members only): the ids of a completed payment.
 */
package com.paypal.android.sdk.payments;

public final class ProofOfPayment {

    private final String paymentId;
    private final String transactionId;

    public ProofOfPayment(String paymentId, String transactionId) {
        this.paymentId = paymentId;
        this.transactionId = transactionId;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getTransactionId() {
        return transactionId;
    }
}
