/*
 * Builds CardModule instances from a card-view provider. get() and provideInstance take one view
 * per call for the constructor. newCardModule uses a view given by the caller.
 */
package com.dravabex.dravabex.di.modules;

import com.dravabex.dravabex.card.CardContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CardModule_Factory implements Factory<CardModule> {
  private final Provider<CardContract.View> viewProvider;

  public CardModule_Factory(Provider<CardContract.View> viewProvider) {
    this.viewProvider = viewProvider;
  }

  @Override
  public CardModule get() {
    return provideInstance(viewProvider);
  }

  public static CardModule provideInstance(Provider<CardContract.View> viewProvider) {
    // No caching: the provider is asked and a new module built on every call.
    return new CardModule(viewProvider.get());
  }

  public static CardModule_Factory create(Provider<CardContract.View> viewProvider) {
    return new CardModule_Factory(viewProvider);
  }

  public static CardModule newCardModule(CardContract.View view) {
    return new CardModule(view);
  }
}
