/*
 * Supplies WebModule objects to Dagger. get goes through provideInstance, which obtains a
 * WebContract.View from the provider at call time and constructs a new module with it, so each get
 * builds its own module.
 */
package com.dravabex.dravabex.di.modules;

import com.dravabex.dravabex.verification.web.WebContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WebModule_Factory implements Factory<WebModule> {
  /**
   * Read on each get call, not stored as a resolved view.
   */
  private final Provider<WebContract.View> viewProvider;

  public WebModule_Factory(Provider<WebContract.View> viewProvider) {
    this.viewProvider = viewProvider;
  }

  @Override
  public WebModule get() {
    return provideInstance(viewProvider);
  }

  public static WebModule provideInstance(Provider<WebContract.View> viewProvider) {
    return new WebModule(viewProvider.get());
  }

  public static WebModule_Factory create(Provider<WebContract.View> viewProvider) {
    return new WebModule_Factory(viewProvider);
  }

  /**
   * Builds a module directly from a given view, bypassing the provider.
   */
  public static WebModule newWebModule(WebContract.View view) {
    return new WebModule(view);
  }
}
