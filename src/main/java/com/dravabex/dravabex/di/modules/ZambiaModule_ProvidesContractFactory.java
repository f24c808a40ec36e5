/*
 * Exposes the ZmMobileMoneyContract.View held by a ZambiaModule through Dagger's Factory
 * interface. get delegates to provideInstance and then to proxyProvidesContract, which asks the
 * module's providesContract again on each call. The static methods give the same result without a
 * factory instance.
 */
package com.dravabex.dravabex.di.modules;

import com.dravabex.dravabex.zmmobilemoney.ZmMobileMoneyContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ZambiaModule_ProvidesContractFactory
    implements Factory<ZmMobileMoneyContract.View> {
  private final ZambiaModule module;

  public ZambiaModule_ProvidesContractFactory(ZambiaModule module) {
    this.module = module;
  }

  @Override
  public ZmMobileMoneyContract.View get() {
    return provideInstance(module);
  }

  public static ZmMobileMoneyContract.View provideInstance(ZambiaModule module) {
    return proxyProvidesContract(module);
  }

  public static ZambiaModule_ProvidesContractFactory create(ZambiaModule module) {
    return new ZambiaModule_ProvidesContractFactory(module);
  }

  public static ZmMobileMoneyContract.View proxyProvidesContract(ZambiaModule instance) {
    // A null result throws a NullPointerException carrying this message instead of being handed to
    // the injection site.
    return Preconditions.checkNotNull(instance.providesContract(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
