/*
 * Provides a Retrofit object by calling providesRetrofit on the stored EventLoggerModule for each
 * get(), and refuses a null result. The static entry points let a caller holding a module reach
 * the same check.
 */
package com.dravabex.dravabex.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class EventLoggerModule_ProvidesRetrofitFactory implements Factory<Retrofit> {
  private final EventLoggerModule module;

  public EventLoggerModule_ProvidesRetrofitFactory(EventLoggerModule module) {
    this.module = module;
  }

  @Override
  public Retrofit get() {
    return provideInstance(module);
  }

  public static Retrofit provideInstance(EventLoggerModule module) {
    return proxyProvidesRetrofit(module);
  }

  public static EventLoggerModule_ProvidesRetrofitFactory create(EventLoggerModule module) {
    return new EventLoggerModule_ProvidesRetrofitFactory(module);
  }

  public static Retrofit proxyProvidesRetrofit(EventLoggerModule instance) {
    // A null Retrofit becomes a NullPointerException with this text instead of being returned.
    return Preconditions.checkNotNull(instance.providesRetrofit(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
