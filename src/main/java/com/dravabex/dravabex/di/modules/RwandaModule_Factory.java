/*
 * Builds RwandaModule objects for Dagger from a provider of RwfMobileMoneyContract.View. get
 * passes through provideInstance, which pulls one view from the provider and hands it to the
 * module constructor, so each get yields a new module.
 */
package com.dravabex.dravabex.di.modules;

import com.dravabex.dravabex.rwfmobilemoney.RwfMobileMoneyContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RwandaModule_Factory implements Factory<RwandaModule> {
  /**
   * Not read at construction, only on each get call.
   */
  private final Provider<RwfMobileMoneyContract.View> viewProvider;

  public RwandaModule_Factory(Provider<RwfMobileMoneyContract.View> viewProvider) {
    this.viewProvider = viewProvider;
  }

  @Override
  public RwandaModule get() {
    return provideInstance(viewProvider);
  }

  public static RwandaModule provideInstance(Provider<RwfMobileMoneyContract.View> viewProvider) {
    return new RwandaModule(viewProvider.get());
  }

  public static RwandaModule_Factory create(Provider<RwfMobileMoneyContract.View> viewProvider) {
    return new RwandaModule_Factory(viewProvider);
  }

  /**
   * Takes a view that is already resolved and skips the provider entirely.
   */
  public static RwandaModule newRwandaModule(RwfMobileMoneyContract.View view) {
    return new RwandaModule(view);
  }
}
