package com.dravabex.dravabex.di.modules;

import com.dravabex.dravabex.francMobileMoney.FrancMobileMoneyContract;

import javax.inject.Inject;

import dagger.Module;
import dagger.Provides;

@Module
public class FrancModule {

    private FrancMobileMoneyContract.View view;

    @Inject
    public FrancModule(FrancMobileMoneyContract.View view) {
        this.view = view;
    }

    @Provides
    public FrancMobileMoneyContract.View providesContract() {
        return view;
    }
}
