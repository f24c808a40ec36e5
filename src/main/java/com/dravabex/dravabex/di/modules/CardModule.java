package com.dravabex.dravabex.di.modules;

import com.dravabex.dravabex.card.CardContract;

import javax.inject.Inject;

import dagger.Module;
import dagger.Provides;

@Module
public class CardModule {

    private CardContract.View view;

    @Inject
    public CardModule(CardContract.View view) {
        this.view = view;
    }

    @Provides
    public CardContract.View providesContract() {
        return view;
    }
}
