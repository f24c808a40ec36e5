/*
 * Returns the bank-transfer view by calling providesContract on the BankTransferModule fixed at
 * construction. A null result is not allowed through. get(), provideInstance and
 * proxyProvidesContract form a single chain, so each request consults the module again.
 */
package com.dravabex.dravabex.di.modules;

import com.dravabex.dravabex.banktransfer.BankTransferContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BankTransferModule_ProvidesContractFactory
    implements Factory<BankTransferContract.View> {
  private final BankTransferModule module;

  public BankTransferModule_ProvidesContractFactory(BankTransferModule module) {
    this.module = module;
  }

  @Override
  public BankTransferContract.View get() {
    return provideInstance(module);
  }

  public static BankTransferContract.View provideInstance(BankTransferModule module) {
    return proxyProvidesContract(module);
  }

  public static BankTransferModule_ProvidesContractFactory create(BankTransferModule module) {
    return new BankTransferModule_ProvidesContractFactory(module);
  }

  public static BankTransferContract.View proxyProvidesContract(BankTransferModule instance) {
    // The module's result passes through checkNotNull, so a null view ends in a
    // NullPointerException with the message below rather than a null return.
    return Preconditions.checkNotNull(
        instance.providesContract(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
