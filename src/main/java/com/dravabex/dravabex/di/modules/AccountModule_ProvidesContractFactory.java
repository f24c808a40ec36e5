/*
 * Supplies the account view by calling AccountModule.providesContract on the module passed in at
 * construction, and rejects a null result. get() goes through provideInstance to
 * proxyProvidesContract, so every request reaches the module again.
 */
package com.dravabex.dravabex.di.modules;

import com.dravabex.dravabex.account.AccountContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AccountModule_ProvidesContractFactory implements Factory<AccountContract.View> {
  private final AccountModule module;

  public AccountModule_ProvidesContractFactory(AccountModule module) {
    this.module = module;
  }

  @Override
  public AccountContract.View get() {
    return provideInstance(module);
  }

  public static AccountContract.View provideInstance(AccountModule module) {
    return proxyProvidesContract(module);
  }

  public static AccountModule_ProvidesContractFactory create(AccountModule module) {
    return new AccountModule_ProvidesContractFactory(module);
  }

  public static AccountContract.View proxyProvidesContract(AccountModule instance) {
    // A null from providesContract throws a NullPointerException carrying this message instead of
    // being returned to the caller.
    return Preconditions.checkNotNull(instance.providesContract(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
