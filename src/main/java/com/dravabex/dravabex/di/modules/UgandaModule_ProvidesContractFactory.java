/*
 * Turns the UgMobileMoneyContract.View held by a UgandaModule into a Dagger factory. get delegates
 * to provideInstance and then to proxyProvidesContract, which asks the module's providesContract
 * anew on each call. The static methods offer the same path without building a factory.
 */
package com.dravabex.dravabex.di.modules;

import com.dravabex.dravabex.ugmobilemoney.UgMobileMoneyContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UgandaModule_ProvidesContractFactory
    implements Factory<UgMobileMoneyContract.View> {
  private final UgandaModule module;

  public UgandaModule_ProvidesContractFactory(UgandaModule module) {
    this.module = module;
  }

  @Override
  public UgMobileMoneyContract.View get() {
    return provideInstance(module);
  }

  public static UgMobileMoneyContract.View provideInstance(UgandaModule module) {
    return proxyProvidesContract(module);
  }

  public static UgandaModule_ProvidesContractFactory create(UgandaModule module) {
    return new UgandaModule_ProvidesContractFactory(module);
  }

  public static UgMobileMoneyContract.View proxyProvidesContract(UgandaModule instance) {
    // A null from the module throws a NullPointerException with this message, stopping the null
    // before injection.
    return Preconditions.checkNotNull(instance.providesContract(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
