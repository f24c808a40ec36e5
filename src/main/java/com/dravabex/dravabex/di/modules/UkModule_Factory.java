/*
 * Produces UkModule objects for Dagger. get runs provideInstance, which takes one UkContract.View
 * from the stored provider and wraps it in a new module, so no module is reused between calls.
 */
package com.dravabex.dravabex.di.modules;

import com.dravabex.dravabex.uk.UkContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UkModule_Factory implements Factory<UkModule> {
  /**
   * Resolved on each get call, not when the factory is built.
   */
  private final Provider<UkContract.View> viewProvider;

  public UkModule_Factory(Provider<UkContract.View> viewProvider) {
    this.viewProvider = viewProvider;
  }

  @Override
  public UkModule get() {
    return provideInstance(viewProvider);
  }

  public static UkModule provideInstance(Provider<UkContract.View> viewProvider) {
    return new UkModule(viewProvider.get());
  }

  public static UkModule_Factory create(Provider<UkContract.View> viewProvider) {
    return new UkModule_Factory(viewProvider);
  }

  /**
   * Wraps a view already in hand, with no provider lookup.
   */
  public static UkModule newUkModule(UkContract.View view) {
    return new UkModule(view);
  }
}
