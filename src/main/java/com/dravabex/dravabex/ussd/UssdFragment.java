package com.dravabex.dravabex.ussd;

import android.support.v4.app.Fragment;

import javax.inject.Inject;

public class UssdFragment extends Fragment implements UssdContract.View {

    @Inject
    UssdPresenter presenter;
}
