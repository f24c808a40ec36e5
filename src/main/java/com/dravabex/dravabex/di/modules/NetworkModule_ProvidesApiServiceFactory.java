/*
 * Provides an ApiService by calling providesApiService on the NetworkModule passed in at
 * construction, and rejects a null result. Each get() goes through provideInstance to
 * proxyProvidesApiService, so the module is consulted on every request.
 */
package com.dravabex.dravabex.di.modules;

import com.dravabex.dravabex.data.ApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvidesApiServiceFactory implements Factory<ApiService> {
  private final NetworkModule module;

  public NetworkModule_ProvidesApiServiceFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public ApiService get() {
    return provideInstance(module);
  }

  public static ApiService provideInstance(NetworkModule module) {
    return proxyProvidesApiService(module);
  }

  public static NetworkModule_ProvidesApiServiceFactory create(NetworkModule module) {
    return new NetworkModule_ProvidesApiServiceFactory(module);
  }

  public static ApiService proxyProvidesApiService(NetworkModule instance) {
    // checkNotNull turns a null ApiService into a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providesApiService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
