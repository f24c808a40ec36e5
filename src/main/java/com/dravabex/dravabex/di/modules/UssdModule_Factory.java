/*
 * Supplies UssdModule objects to Dagger. get calls provideInstance, which draws one
 * UssdContract.View from the provider and builds a new module around it, so each get call creates
 * its own module.
 */
package com.dravabex.dravabex.di.modules;

import com.dravabex.dravabex.ussd.UssdContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UssdModule_Factory implements Factory<UssdModule> {
  /**
   * Asked for a view only when get runs.
   */
  private final Provider<UssdContract.View> viewProvider;

  public UssdModule_Factory(Provider<UssdContract.View> viewProvider) {
    this.viewProvider = viewProvider;
  }

  @Override
  public UssdModule get() {
    return provideInstance(viewProvider);
  }

  public static UssdModule provideInstance(Provider<UssdContract.View> viewProvider) {
    return new UssdModule(viewProvider.get());
  }

  public static UssdModule_Factory create(Provider<UssdContract.View> viewProvider) {
    return new UssdModule_Factory(viewProvider);
  }

  /**
   * Builds a module from a supplied view, bypassing the provider.
   */
  public static UssdModule newUssdModule(UssdContract.View view) {
    return new UssdModule(view);
  }
}
