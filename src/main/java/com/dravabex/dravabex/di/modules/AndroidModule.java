package com.dravabex.dravabex.di.modules;

import android.content.Context;
import android.telephony.TelephonyManager;

import javax.inject.Inject;

import dagger.Module;
import dagger.Provides;

@Module
public class AndroidModule {

    private Context context;

    @Inject
    public AndroidModule(Context context) {
        this.context = context;
    }

    @Provides
    public TelephonyManager providesTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
