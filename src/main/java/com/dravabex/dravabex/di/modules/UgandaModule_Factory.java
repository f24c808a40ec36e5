/*
 * Creates UgandaModule objects for Dagger from a provider of UgMobileMoneyContract.View. Each get
 * goes through provideInstance, which fetches a view from the provider at that moment and passes
 * it to a fresh module, so repeated calls give distinct modules.
 */
package com.dravabex.dravabex.di.modules;

import com.dravabex.dravabex.ugmobilemoney.UgMobileMoneyContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UgandaModule_Factory implements Factory<UgandaModule> {
  /**
   * Queried lazily, once per get call.
   */
  private final Provider<UgMobileMoneyContract.View> viewProvider;

  public UgandaModule_Factory(Provider<UgMobileMoneyContract.View> viewProvider) {
    this.viewProvider = viewProvider;
  }

  @Override
  public UgandaModule get() {
    return provideInstance(viewProvider);
  }

  public static UgandaModule provideInstance(Provider<UgMobileMoneyContract.View> viewProvider) {
    return new UgandaModule(viewProvider.get());
  }

  public static UgandaModule_Factory create(Provider<UgMobileMoneyContract.View> viewProvider) {
    return new UgandaModule_Factory(viewProvider);
  }

  /**
   * Builds the module straight from a given view without consulting any provider.
   */
  public static UgandaModule newUgandaModule(UgMobileMoneyContract.View view) {
    return new UgandaModule(view);
  }
}
