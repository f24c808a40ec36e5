/*
 * Supplies a Retrofit instance to Dagger by asking the NetworkModule passed at construction. The
 * calls chain from get through provideInstance to proxyProvidesRetrofit, so each call reaches
 * providesRetrofit again and this class caches nothing.
 */
package com.dravabex.dravabex.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidesRetrofitFactory
    implements Factory<Retrofit> {
  private final NetworkModule module;

  public NetworkModule_ProvidesRetrofitFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public Retrofit get() {
    return provideInstance(module);
  }

  public static Retrofit provideInstance(NetworkModule module) {
    return proxyProvidesRetrofit(module);
  }

  public static NetworkModule_ProvidesRetrofitFactory create(NetworkModule module) {
    return new NetworkModule_ProvidesRetrofitFactory(module);
  }

  public static Retrofit proxyProvidesRetrofit(NetworkModule instance) {
    // If the module returns null, this throws a NullPointerException with the given message, so
    // null never reaches an injection site.
    return Preconditions.checkNotNull(instance.providesRetrofit(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
