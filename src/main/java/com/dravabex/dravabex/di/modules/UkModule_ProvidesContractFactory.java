/*
 * Serves the UkContract.View of a UkModule through Dagger's Factory interface. get,
 * provideInstance and proxyProvidesContract form one chain, and the chain calls providesContract
 * on the module every time.
 */
package com.dravabex.dravabex.di.modules;

import com.dravabex.dravabex.uk.UkContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UkModule_ProvidesContractFactory implements Factory<UkContract.View> {
  private final UkModule module;

  public UkModule_ProvidesContractFactory(UkModule module) {
    this.module = module;
  }

  @Override
  public UkContract.View get() {
    return provideInstance(module);
  }

  public static UkContract.View provideInstance(UkModule module) {
    return proxyProvidesContract(module);
  }

  public static UkModule_ProvidesContractFactory create(UkModule module) {
    return new UkModule_ProvidesContractFactory(module);
  }

  public static UkContract.View proxyProvidesContract(UkModule instance) {
    // If providesContract returns null, this raises a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providesContract(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
