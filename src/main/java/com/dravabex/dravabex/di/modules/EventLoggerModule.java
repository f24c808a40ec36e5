package com.dravabex.dravabex.di.modules;

import com.dravabex.dravabex.data.EventLoggerService;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

import javax.inject.Inject;

import dagger.Module;
import dagger.Provides;
import retrofit2.Retrofit;

@Module
public class EventLoggerModule {

    @Inject
    public EventLoggerModule() {
    }

    @Provides
    public Retrofit providesRetrofit() {
        return new Retrofit.Builder().baseUrl(CommonUtils.getBaseUrl()).build();
    }

    @Provides
    public EventLoggerService providesEventLoggerService() {
        return providesRetrofit().create(EventLoggerService.class);
    }
}
