package com.dravabex.dravabex.barter;

import android.support.v4.app.Fragment;

import javax.inject.Inject;

public class BarterFragment extends Fragment implements BarterContract.View {

    @Inject
    BarterPresenter presenter;
}
