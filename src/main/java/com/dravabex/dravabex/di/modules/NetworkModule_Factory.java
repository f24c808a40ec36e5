/*
 * Builds NetworkModule from one string provider that serves both the constructor argument and the
 * baseUrl field. provideInstance constructs the module, then runs the field injection from
 * NetworkModule_MembersInjector before returning it.
 */
package com.dravabex.dravabex.di.modules;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkModule_Factory implements Factory<NetworkModule> {
  private final Provider<String> baseUrlAndUrlProvider;

  public NetworkModule_Factory(Provider<String> baseUrlAndUrlProvider) {
    this.baseUrlAndUrlProvider = baseUrlAndUrlProvider;
  }

  @Override
  public NetworkModule get() {
    return provideInstance(baseUrlAndUrlProvider);
  }

  public static NetworkModule provideInstance(Provider<String> baseUrlAndUrlProvider) {
    NetworkModule instance = new NetworkModule(baseUrlAndUrlProvider.get());
    // The provider is asked a second time here. The field ends up equal to the constructor
    // argument only if the provider returns the same string both times.
    NetworkModule_MembersInjector.injectBaseUrl(instance, baseUrlAndUrlProvider.get());
    return instance;
  }

  public static NetworkModule_Factory create(Provider<String> baseUrlAndUrlProvider) {
    return new NetworkModule_Factory(baseUrlAndUrlProvider);
  }

  public static NetworkModule newNetworkModule(String baseUrl) {
    // Only the constructor runs here; the baseUrl field injection done in provideInstance is not
    // applied.
    return new NetworkModule(baseUrl);
  }
}
