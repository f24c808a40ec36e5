package com.dravabex.dravabex.barter;

import android.content.Context;

import com.dravabex.dravabex.DeviceIdGetter;
import com.dravabex.dravabex.PayloadEncryptor;
import com.dravabex.dravabex.data.NetworkRequestImpl;
import com.dravabex.dravabex.validators.AmountValidator;

import javax.inject.Inject;

public class BarterPresenter {

    private Context context;
    private BarterContract.View mView;

    @Inject
    NetworkRequestImpl networkRequest;
    @Inject
    AmountValidator amountValidator;
    @Inject
    DeviceIdGetter deviceIdGetter;
    @Inject
    PayloadEncryptor payloadEncryptor;

    @Inject
    public BarterPresenter(Context context, BarterContract.View mView) {
        this.context = context;
        this.mView = mView;
    }
}
