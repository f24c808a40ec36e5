package com.dravabex.dravabex.di.modules;

import com.dravabex.dravabex.mpesa.MpesaContract;

import javax.inject.Inject;

import dagger.Module;
import dagger.Provides;

@Module
public class MpesaModule {

    private MpesaContract.View view;

    @Inject
    public MpesaModule(MpesaContract.View view) {
        this.view = view;
    }

    @Provides
    public MpesaContract.View providesContract() {
        return view;
    }
}
