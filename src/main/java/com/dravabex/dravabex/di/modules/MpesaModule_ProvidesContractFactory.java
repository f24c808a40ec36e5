/*
 * Supplies the MpesaContract view by calling providesContract on the MpesaModule fixed at
 * construction whenever get() is called, and refuses null. provideInstance and
 * proxyProvidesContract run the same path for a given module.
 */
package com.dravabex.dravabex.di.modules;

import com.dravabex.dravabex.mpesa.MpesaContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MpesaModule_ProvidesContractFactory implements Factory<MpesaContract.View> {
  private final MpesaModule module;

  public MpesaModule_ProvidesContractFactory(MpesaModule module) {
    this.module = module;
  }

  @Override
  public MpesaContract.View get() {
    return provideInstance(module);
  }

  public static MpesaContract.View provideInstance(MpesaModule module) {
    return proxyProvidesContract(module);
  }

  public static MpesaModule_ProvidesContractFactory create(MpesaModule module) {
    return new MpesaModule_ProvidesContractFactory(module);
  }

  public static MpesaContract.View proxyProvidesContract(MpesaModule instance) {
    // If providesContract returns null, checkNotNull throws a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(instance.providesContract(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
