package com.dravabex.dravabex.card;

import android.content.Context;

import com.dravabex.dravabex.DeviceIdGetter;
import com.dravabex.dravabex.DravaBexPayManager;
import com.dravabex.dravabex.PayloadEncryptor;
import com.dravabex.dravabex.PhoneNumberObfuscator;
import com.dravabex.dravabex.TransactionStatusChecker;
import com.dravabex.dravabex.data.EventLogger;
import com.dravabex.dravabex.data.NetworkRequestImpl;
import com.dravabex.dravabex.data.SharedPrefsRequestImpl;
import com.dravabex.dravabex.validators.AmountValidator;
import com.dravabex.dravabex.validators.CardExpiryValidator;
import com.dravabex.dravabex.validators.CardNoValidator;
import com.dravabex.dravabex.validators.CvvValidator;
import com.dravabex.dravabex.validators.EmailValidator;
import com.google.gson.Gson;
import com.quarovan.rorbibleipadadhoc.R;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;

public class CardPresenter {

    private Context context;
    private CardContract.View mView;

    @Inject
    EventLogger eventLogger;
    @Inject
    NetworkRequestImpl networkRequest;
    @Inject
    AmountValidator amountValidator;
    @Inject
    CvvValidator cvvValidator;
    @Inject
    EmailValidator emailValidator;
    @Inject
    CardExpiryValidator cardExpiryValidator;
    @Inject
    CardNoValidator cardNoValidator;
    @Inject
    DeviceIdGetter deviceIdGetter;
    @Inject
    PhoneNumberObfuscator phoneNumberObfuscator;
    @Inject
    TransactionStatusChecker transactionStatusChecker;
    @Inject
    PayloadEncryptor payloadEncryptor;
    @Inject
    SharedPrefsRequestImpl sharedManager;
    @Inject
    Gson gson;

    @Inject
    public CardPresenter(Context context, CardContract.View mView) {
        this.context = context;
        this.mView = mView;
    }

    // expiry is MM/YY
    public void chargeCard(DravaBexPayManager params, String amount, String email, String cardNo, String expiry, String cvv) {
        boolean valid = check(amountValidator.isAmountValid(amount), CardContract.AMOUNT, R.string.dravabex_invalid_amount)
                & check(emailValidator.isEmailValid(email), CardContract.EMAIL, R.string.dravabex_invalid_email)
                & check(cardNoValidator.isCardNoValid(cardNo), CardContract.CARD_NO, R.string.dravabex_invalid_card_no)
                & check(cardExpiryValidator.isCardExpiryValid(expiry), CardContract.EXPIRY, R.string.dravabex_invalid_expiry)
                & check(cvvValidator.isCvvValid(cvv), CardContract.CVV, R.string.dravabex_invalid_cvv);
        if (!valid) {
            return;
        }

        Map<String, String> payload = new LinkedHashMap<>();
        payload.put("PBFPubKey", params.getPublicKey());
        payload.put("cardno", cardNo);
        payload.put("cvv", cvv);
        payload.put("expirymonth", expiry.substring(0, 2));
        payload.put("expiryyear", expiry.substring(3));
        payload.put("amount", amount);
        payload.put("currency", params.getCurrency());
        payload.put("country", params.getCountry());
        payload.put("email", email);
        payload.put("firstname", params.getfName());
        payload.put("lastname", params.getlName());
        payload.put("phonenumber", params.getPhoneNumber());
        payload.put("narration", params.getNarration());
        payload.put("txRef", params.getTxRef());

        networkRequest.chargeCard(gson.toJson(payload), new NetworkRequestImpl.ChargeCallback() {
            @Override
            public void onSuccess(String responseAsJSONString) {
                mView.onPaymentSuccessful(responseAsJSONString);
            }

            @Override
            public void onError(String responseAsJSONString) {
                mView.onPaymentError(responseAsJSONString);
            }
        });
    }

    private boolean check(boolean valid, int field, int message) {
        if (!valid) {
            mView.showFieldError(field, context.getString(message));
        }
        return valid;
    }
}
