/*
 * Produces GhanaModule instances from a provider of GhMobileMoneyContract views. get() and
 * provideInstance pull a view for the constructor, while newGhanaModule uses one the caller
 * already has.
 */
package com.dravabex.dravabex.di.modules;

import com.dravabex.dravabex.ghmobilemoney.GhMobileMoneyContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GhanaModule_Factory implements Factory<GhanaModule> {
  private final Provider<GhMobileMoneyContract.View> viewProvider;

  public GhanaModule_Factory(Provider<GhMobileMoneyContract.View> viewProvider) {
    this.viewProvider = viewProvider;
  }

  @Override
  public GhanaModule get() {
    return provideInstance(viewProvider);
  }

  public static GhanaModule provideInstance(Provider<GhMobileMoneyContract.View> viewProvider) {
    // One provider lookup and one new module per call; nothing is reused.
    return new GhanaModule(viewProvider.get());
  }

  public static GhanaModule_Factory create(Provider<GhMobileMoneyContract.View> viewProvider) {
    return new GhanaModule_Factory(viewProvider);
  }

  public static GhanaModule newGhanaModule(GhMobileMoneyContract.View view) {
    return new GhanaModule(view);
  }
}
