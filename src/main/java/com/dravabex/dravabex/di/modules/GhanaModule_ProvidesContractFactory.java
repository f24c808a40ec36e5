/*
 * Returns the GhMobileMoneyContract view by delegating to providesContract on the stored
 * GhanaModule each time get() runs, and turns a null result into an exception. The static methods
 * offer the same path for an explicit module.
 */
package com.dravabex.dravabex.di.modules;

import com.dravabex.dravabex.ghmobilemoney.GhMobileMoneyContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GhanaModule_ProvidesContractFactory implements Factory<GhMobileMoneyContract.View> {
  private final GhanaModule module;

  public GhanaModule_ProvidesContractFactory(GhanaModule module) {
    this.module = module;
  }

  @Override
  public GhMobileMoneyContract.View get() {
    return provideInstance(module);
  }

  public static GhMobileMoneyContract.View provideInstance(GhanaModule module) {
    return proxyProvidesContract(module);
  }

  public static GhanaModule_ProvidesContractFactory create(GhanaModule module) {
    return new GhanaModule_ProvidesContractFactory(module);
  }

  public static GhMobileMoneyContract.View proxyProvidesContract(GhanaModule instance) {
    // A null view from the module raises a NullPointerException carrying this text.
    return Preconditions.checkNotNull(instance.providesContract(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
