package com.dravabex.dravabex.di.modules;

import com.dravabex.dravabex.zmmobilemoney.ZmMobileMoneyContract;

import javax.inject.Inject;

import dagger.Module;
import dagger.Provides;

@Module
public class ZambiaModule {

    private ZmMobileMoneyContract.View view;

    @Inject
    public ZambiaModule(ZmMobileMoneyContract.View view) {
        this.view = view;
    }

    @Provides
    public ZmMobileMoneyContract.View providesContract() {
        return view;
    }
}
