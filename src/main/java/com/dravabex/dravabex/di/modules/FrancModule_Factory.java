/*
 * Builds FrancModule objects, each wrapping one FrancMobileMoneyContract view read from the stored
 * provider. create makes a factory from a provider, and newFrancModule takes a view directly.
 */
package com.dravabex.dravabex.di.modules;

import com.dravabex.dravabex.francMobileMoney.FrancMobileMoneyContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FrancModule_Factory implements Factory<FrancModule> {
  private final Provider<FrancMobileMoneyContract.View> viewProvider;

  public FrancModule_Factory(Provider<FrancMobileMoneyContract.View> viewProvider) {
    this.viewProvider = viewProvider;
  }

  @Override
  public FrancModule get() {
    return provideInstance(viewProvider);
  }

  public static FrancModule provideInstance(Provider<FrancMobileMoneyContract.View> viewProvider) {
    // The provider is read once per call, and each call returns a separate FrancModule.
    return new FrancModule(viewProvider.get());
  }

  public static FrancModule_Factory create(Provider<FrancMobileMoneyContract.View> viewProvider) {
    return new FrancModule_Factory(viewProvider);
  }

  public static FrancModule newFrancModule(FrancMobileMoneyContract.View view) {
    return new FrancModule(view);
  }
}
