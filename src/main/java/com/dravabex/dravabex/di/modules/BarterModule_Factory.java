/*
 * Makes BarterModule objects from a provider of the barter view. get() and provideInstance read
 * one view and pass it to the constructor. newBarterModule accepts a view directly.
 */
package com.dravabex.dravabex.di.modules;

import com.dravabex.dravabex.barter.BarterContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BarterModule_Factory implements Factory<BarterModule> {
  private final Provider<BarterContract.View> viewProvider;

  public BarterModule_Factory(Provider<BarterContract.View> viewProvider) {
    this.viewProvider = viewProvider;
  }

  @Override
  public BarterModule get() {
    return provideInstance(viewProvider);
  }

  public static BarterModule provideInstance(Provider<BarterContract.View> viewProvider) {
    // Each invocation reads the provider once and returns a fresh module.
    return new BarterModule(viewProvider.get());
  }

  public static BarterModule_Factory create(Provider<BarterContract.View> viewProvider) {
    return new BarterModule_Factory(viewProvider);
  }

  public static BarterModule newBarterModule(BarterContract.View view) {
    return new BarterModule(view);
  }
}
