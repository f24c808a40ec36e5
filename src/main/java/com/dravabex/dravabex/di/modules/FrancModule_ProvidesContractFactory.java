/*
 * Hands out the FrancMobileMoneyContract view by calling providesContract on the FrancModule fixed
 * at construction and rejecting null. get(), provideInstance and proxyProvidesContract chain into
 * one another, so every request reaches the module.
 */
package com.dravabex.dravabex.di.modules;

import com.dravabex.dravabex.francMobileMoney.FrancMobileMoneyContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FrancModule_ProvidesContractFactory implements Factory<FrancMobileMoneyContract.View> {
  private final FrancModule module;

  public FrancModule_ProvidesContractFactory(FrancModule module) {
    this.module = module;
  }

  @Override
  public FrancMobileMoneyContract.View get() {
    return provideInstance(module);
  }

  public static FrancMobileMoneyContract.View provideInstance(FrancModule module) {
    return proxyProvidesContract(module);
  }

  public static FrancModule_ProvidesContractFactory create(FrancModule module) {
    return new FrancModule_ProvidesContractFactory(module);
  }

  public static FrancMobileMoneyContract.View proxyProvidesContract(FrancModule instance) {
    // checkNotNull throws a NullPointerException with this message when the module yields null.
    return Preconditions.checkNotNull(instance.providesContract(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
