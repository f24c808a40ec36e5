/*
 * Serves the barter view by delegating each get() to BarterModule.providesContract on the stored
 * module and rejecting null. The static provideInstance and proxyProvidesContract do the same for
 * callers holding a module.
 */
package com.dravabex.dravabex.di.modules;

import com.dravabex.dravabex.barter.BarterContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BarterModule_ProvidesContractFactory implements Factory<BarterContract.View> {
  private final BarterModule module;

  public BarterModule_ProvidesContractFactory(BarterModule module) {
    this.module = module;
  }

  @Override
  public BarterContract.View get() {
    return provideInstance(module);
  }

  public static BarterContract.View provideInstance(BarterModule module) {
    return proxyProvidesContract(module);
  }

  public static BarterModule_ProvidesContractFactory create(BarterModule module) {
    return new BarterModule_ProvidesContractFactory(module);
  }

  public static BarterContract.View proxyProvidesContract(BarterModule instance) {
    // A null from the module raises a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providesContract(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
