package com.dravabex.dravabex.di.modules;

import com.dravabex.dravabex.account.AccountContract;

import javax.inject.Inject;

import dagger.Module;
import dagger.Provides;

@Module
public class AccountModule {

    private AccountContract.View view;

    @Inject
    public AccountModule(AccountContract.View view) {
        this.view = view;
    }

    @Provides
    public AccountContract.View providesContract() {
        return view;
    }
}
