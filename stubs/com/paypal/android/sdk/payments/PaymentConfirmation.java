/*
 * Stand-in for the PayPal Android SDK's PaymentConfirmation (called members only): the proof of a payment that
 * PaymentActivity returns.
 */
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentConfirmation implements Parcelable {

    private final ProofOfPayment proofOfPayment;

    public PaymentConfirmation(ProofOfPayment proofOfPayment) {
        this.proofOfPayment = proofOfPayment;
    }

    public ProofOfPayment getProofOfPayment() {
        return proofOfPayment;
    }

    public JSONObject toJSONObject() throws JSONException {
        return new JSONObject().put("response", new JSONObject()
                .put("id", proofOfPayment.getPaymentId())
                .put("transaction_id", proofOfPayment.getTransactionId()));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(proofOfPayment.getPaymentId());
        dest.writeString(proofOfPayment.getTransactionId());
    }

    public static final Creator<PaymentConfirmation> CREATOR = new Creator<PaymentConfirmation>() {
        @Override
        public PaymentConfirmation createFromParcel(Parcel in) {
            return new PaymentConfirmation(new ProofOfPayment(in.readString(), in.readString()));
        }

        @Override
        public PaymentConfirmation[] newArray(int size) {
            return new PaymentConfirmation[size];
        }
    };
}
