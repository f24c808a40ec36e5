/*
 * Offers the WebContract.View held by a WebModule as a Dagger factory. get hands off to
 * provideInstance and then to proxyProvidesContract, which calls providesContract on the module
 * each time it runs.
 */
package com.dravabex.dravabex.di.modules;

import com.dravabex.dravabex.verification.web.WebContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WebModule_ProvidesContractFactory
    implements Factory<WebContract.View> {
  private final WebModule module;

  public WebModule_ProvidesContractFactory(WebModule module) {
    this.module = module;
  }

  @Override
  public WebContract.View get() {
    return provideInstance(module);
  }

  public static WebContract.View provideInstance(WebModule module) {
    return proxyProvidesContract(module);
  }

  public static WebModule_ProvidesContractFactory create(WebModule module) {
    return new WebModule_ProvidesContractFactory(module);
  }

  public static WebContract.View proxyProvidesContract(WebModule instance) {
    // If the module yields null, this throws a NullPointerException with this message, so the null
    // is never injected.
    return Preconditions.checkNotNull(instance.providesContract(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
