package com.dravabex.dravabex.banktransfer;

import android.content.Context;

import com.dravabex.dravabex.DeviceIdGetter;
import com.dravabex.dravabex.PayloadEncryptor;
import com.dravabex.dravabex.PayloadToJson;
import com.dravabex.dravabex.data.EventLogger;
import com.dravabex.dravabex.data.NetworkRequestImpl;
import com.dravabex.dravabex.validators.AmountValidator;

import javax.inject.Inject;

public class BankTransferPresenter {

    private Context context;
    private BankTransferContract.View mView;

    @Inject
    EventLogger eventLogger;
    @Inject
    AmountValidator amountValidator;
    @Inject
    NetworkRequestImpl networkRequest;
    @Inject
    DeviceIdGetter deviceIdGetter;
    @Inject
    PayloadToJson payloadToJson;
    @Inject
    PayloadEncryptor payloadEncryptor;

    @Inject
    public BankTransferPresenter(Context context, BankTransferContract.View mView) {
        this.context = context;
        this.mView = mView;
    }
}
