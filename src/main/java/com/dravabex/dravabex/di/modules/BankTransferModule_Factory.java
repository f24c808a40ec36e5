/*
 * Constructs BankTransferModule objects, each holding one bank-transfer view pulled from the
 * stored provider. create wraps a provider in a factory. newBankTransferModule bypasses the
 * provider when a view is already available.
 */
package com.dravabex.dravabex.di.modules;

import com.dravabex.dravabex.banktransfer.BankTransferContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BankTransferModule_Factory implements Factory<BankTransferModule> {
  private final Provider<BankTransferContract.View> viewProvider;

  public BankTransferModule_Factory(Provider<BankTransferContract.View> viewProvider) {
    this.viewProvider = viewProvider;
  }

  @Override
  public BankTransferModule get() {
    return provideInstance(viewProvider);
  }

  public static BankTransferModule provideInstance(
      Provider<BankTransferContract.View> viewProvider) {
    // Every call fetches a view and constructs a distinct module; the factory holds no module of
    // its own.
    return new BankTransferModule(viewProvider.get());
  }

  public static BankTransferModule_Factory create(Provider<BankTransferContract.View> viewProvider) {
    return new BankTransferModule_Factory(viewProvider);
  }

  public static BankTransferModule newBankTransferModule(BankTransferContract.View view) {
    return new BankTransferModule(view);
  }
}
