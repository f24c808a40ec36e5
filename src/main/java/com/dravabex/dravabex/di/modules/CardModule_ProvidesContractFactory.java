/*
 * Provides the card view by asking the stored CardModule through providesContract whenever get()
 * runs, and refuses a null result. The static methods run the same path for a module given as an
 * argument.
 */
package com.dravabex.dravabex.di.modules;

import com.dravabex.dravabex.card.CardContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CardModule_ProvidesContractFactory implements Factory<CardContract.View> {
  private final CardModule module;

  public CardModule_ProvidesContractFactory(CardModule module) {
    this.module = module;
  }

  @Override
  public CardContract.View get() {
    return provideInstance(module);
  }

  public static CardContract.View provideInstance(CardModule module) {
    return proxyProvidesContract(module);
  }

  public static CardModule_ProvidesContractFactory create(CardModule module) {
    return new CardModule_ProvidesContractFactory(module);
  }

  public static CardContract.View proxyProvidesContract(CardModule instance) {
    // checkNotNull converts a null view into a NullPointerException with this text.
    return Preconditions.checkNotNull(instance.providesContract(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
