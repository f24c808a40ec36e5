package com.dravabex.dravabex.di.modules;

import com.dravabex.dravabex.data.ApiService;

import javax.inject.Inject;

import dagger.Module;
import dagger.Provides;
import retrofit2.Retrofit;

@Module
public class NetworkModule {

    @Inject
    String baseUrl;

    @Inject
    public NetworkModule(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Provides
    public Retrofit providesRetrofit() {
        return new Retrofit.Builder().baseUrl(baseUrl).build();
    }

    @Provides
    public ApiService providesApiService() {
        return providesRetrofit().create(ApiService.class);
    }
}
