package com.dravabex.dravabex.ach;

import android.support.v4.app.Fragment;

import javax.inject.Inject;

public class AchFragment extends Fragment implements AchContract.View {

    @Inject
    AchPresenter presenter;
}
