package com.dravabex.dravabex.account;

import android.content.Context;

import com.dravabex.dravabex.DeviceIdGetter;
import com.dravabex.dravabex.PayloadEncryptor;
import com.dravabex.dravabex.PayloadToJsonConverter;
import com.dravabex.dravabex.TransactionStatusChecker;
import com.dravabex.dravabex.data.EventLogger;
import com.dravabex.dravabex.data.NetworkRequestImpl;
import com.dravabex.dravabex.validators.AccountNoValidator;
import com.dravabex.dravabex.validators.AmountValidator;
import com.dravabex.dravabex.validators.BankCodeValidator;
import com.dravabex.dravabex.validators.BanksMinimum100AccountPaymentValidator;
import com.dravabex.dravabex.validators.BvnValidator;
import com.dravabex.dravabex.validators.DateOfBirthValidator;
import com.dravabex.dravabex.validators.EmailValidator;
import com.dravabex.dravabex.validators.PhoneValidator;
import com.dravabex.dravabex.validators.UrlValidator;

import javax.inject.Inject;

public class AccountPresenter {

    private Context context;
    private AccountContract.View mView;

    @Inject
    EmailValidator emailValidator;
    @Inject
    AmountValidator amountValidator;
    @Inject
    PhoneValidator phoneValidator;
    @Inject
    DateOfBirthValidator dateOfBirthValidator;
    @Inject
    BvnValidator bvnValidator;
    @Inject
    AccountNoValidator accountNoValidator;
    @Inject
    BankCodeValidator bankCodeValidator;
    @Inject
    UrlValidator urlValidator;
    @Inject
    BanksMinimum100AccountPaymentValidator minimum100AccountPaymentValidator;
    @Inject
    DeviceIdGetter deviceIdGetter;
    @Inject
    TransactionStatusChecker transactionStatusChecker;
    @Inject
    NetworkRequestImpl networkRequest;
    @Inject
    EventLogger eventLogger;
    @Inject
    PayloadToJsonConverter payloadToJsonConverter;
    @Inject
    PayloadEncryptor payloadEncryptor;

    @Inject
    public AccountPresenter(Context context, AccountContract.View mView) {
        this.context = context;
        this.mView = mView;
    }
}
