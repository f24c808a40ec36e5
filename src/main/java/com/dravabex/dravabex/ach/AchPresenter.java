package com.dravabex.dravabex.ach;

import android.content.Context;

import com.dravabex.dravabex.DeviceIdGetter;
import com.dravabex.dravabex.PayloadEncryptor;
import com.dravabex.dravabex.PayloadToJsonConverter;
import com.dravabex.dravabex.TransactionStatusChecker;
import com.dravabex.dravabex.data.EventLogger;
import com.dravabex.dravabex.data.NetworkRequestImpl;
import com.dravabex.dravabex.data.SharedPrefsRequestImpl;
import com.dravabex.dravabex.validators.AmountValidator;

import javax.inject.Inject;

public class AchPresenter {

    private Context context;
    private AchContract.View mView;

    @Inject
    SharedPrefsRequestImpl sharedMgr;
    @Inject
    EventLogger eventLogger;
    @Inject
    AmountValidator amountValidator;
    @Inject
    NetworkRequestImpl networkRequest;
    @Inject
    TransactionStatusChecker transactionStatusChecker;
    @Inject
    DeviceIdGetter deviceIdGetter;
    @Inject
    PayloadToJsonConverter payloadToJsonConverter;
    @Inject
    PayloadEncryptor payloadEncryptor;

    @Inject
    public AchPresenter(Context context, AchContract.View mView) {
        this.context = context;
        this.mView = mView;
    }
}
