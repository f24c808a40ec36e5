package com.dravabex.dravabex.banktransfer;

import android.support.v4.app.Fragment;

import javax.inject.Inject;

public class BankTransferFragment extends Fragment implements BankTransferContract.View {

    @Inject
    BankTransferPresenter presenter;
}
