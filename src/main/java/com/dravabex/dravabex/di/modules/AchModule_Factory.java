/*
 * Creates AchModule instances, each wrapping one ACH view taken from the stored provider. create
 * builds the factory around a provider. newAchModule builds a module straight from a view the
 * caller supplies.
 */
package com.dravabex.dravabex.di.modules;

import com.dravabex.dravabex.ach.AchContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AchModule_Factory implements Factory<AchModule> {
  private final Provider<AchContract.View> viewProvider;

  public AchModule_Factory(Provider<AchContract.View> viewProvider) {
    this.viewProvider = viewProvider;
  }

  @Override
  public AchModule get() {
    return provideInstance(viewProvider);
  }

  public static AchModule provideInstance(Provider<AchContract.View> viewProvider) {
    // The provider is queried on every call, and each call yields a separate module.
    return new AchModule(viewProvider.get());
  }

  public static AchModule_Factory create(Provider<AchContract.View> viewProvider) {
    return new AchModule_Factory(viewProvider);
  }

  public static AchModule newAchModule(AchContract.View view) {
    return new AchModule(view);
  }
}
