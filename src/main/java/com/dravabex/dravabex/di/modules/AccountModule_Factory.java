/*
 * Builds AccountModule objects from a provider of the account view. get() and provideInstance take
 * one view from the provider and pass it to the module constructor. newAccountModule skips the
 * provider when the caller already holds a view.
 */
package com.dravabex.dravabex.di.modules;

import com.dravabex.dravabex.account.AccountContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountModule_Factory implements Factory<AccountModule> {
  private final Provider<AccountContract.View> viewProvider;

  public AccountModule_Factory(Provider<AccountContract.View> viewProvider) {
    this.viewProvider = viewProvider;
  }

  @Override
  public AccountModule get() {
    // Each call builds a new module and asks the provider again, so no module is cached between
    // calls.
    return provideInstance(viewProvider);
  }

  public static AccountModule provideInstance(Provider<AccountContract.View> viewProvider) {
    return new AccountModule(viewProvider.get());
  }

  public static AccountModule_Factory create(Provider<AccountContract.View> viewProvider) {
    return new AccountModule_Factory(viewProvider);
  }

  public static AccountModule newAccountModule(AccountContract.View view) {
    return new AccountModule(view);
  }
}
