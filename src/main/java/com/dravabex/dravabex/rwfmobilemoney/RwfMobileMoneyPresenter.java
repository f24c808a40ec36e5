package com.dravabex.dravabex.rwfmobilemoney;

import android.content.Context;

import com.dravabex.dravabex.DeviceIdGetter;
import com.dravabex.dravabex.PayloadEncryptor;
import com.dravabex.dravabex.data.EventLogger;
import com.dravabex.dravabex.data.NetworkRequestImpl;
import com.dravabex.dravabex.validators.AmountValidator;
import com.dravabex.dravabex.validators.PhoneValidator;

import javax.inject.Inject;

public class RwfMobileMoneyPresenter {

    private Context context;
    private RwfMobileMoneyContract.View mView;

    @Inject
    EventLogger eventLogger;
    @Inject
    NetworkRequestImpl networkRequest;
    @Inject
    AmountValidator amountValidator;
    @Inject
    PhoneValidator phoneValidator;
    @Inject
    DeviceIdGetter deviceIdGetter;
    @Inject
    PayloadEncryptor payloadEncryptor;

    @Inject
    public RwfMobileMoneyPresenter(Context context, RwfMobileMoneyContract.View mView) {
        this.context = context;
        this.mView = mView;
    }
}
