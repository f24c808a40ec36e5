/*
 * Exposes the RwfMobileMoneyContract.View held by a RwandaModule as a Dagger factory. get routes
 * through provideInstance to proxyProvidesContract, which calls the module's providesContract on
 * every request. The static forms let callers skip the factory object and still get the same null
 * check.
 */
package com.dravabex.dravabex.di.modules;

import com.dravabex.dravabex.rwfmobilemoney.RwfMobileMoneyContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RwandaModule_ProvidesContractFactory
    implements Factory<RwfMobileMoneyContract.View> {
  private final RwandaModule module;

  public RwandaModule_ProvidesContractFactory(RwandaModule module) {
    this.module = module;
  }

  @Override
  public RwfMobileMoneyContract.View get() {
    return provideInstance(module);
  }

  public static RwfMobileMoneyContract.View provideInstance(RwandaModule module) {
    return proxyProvidesContract(module);
  }

  public static RwandaModule_ProvidesContractFactory create(RwandaModule module) {
    return new RwandaModule_ProvidesContractFactory(module);
  }

  public static RwfMobileMoneyContract.View proxyProvidesContract(RwandaModule instance) {
    // A null view makes this throw a NullPointerException carrying this message instead of being
    // injected.
    return Preconditions.checkNotNull(instance.providesContract(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
