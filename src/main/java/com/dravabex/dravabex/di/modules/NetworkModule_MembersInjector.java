/*
 * Writes a string into NetworkModule's baseUrl field on an object that already exists.
 * injectMembers takes the value from the stored provider, while the static injectBaseUrl takes it
 * directly and is the method NetworkModule_Factory calls.
 */
package com.dravabex.dravabex.di.modules;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NetworkModule_MembersInjector implements MembersInjector<NetworkModule> {
  private final Provider<String> baseUrlProvider;

  public NetworkModule_MembersInjector(Provider<String> baseUrlProvider) {
    this.baseUrlProvider = baseUrlProvider;
  }

  public static MembersInjector<NetworkModule> create(Provider<String> baseUrlProvider) {
    return new NetworkModule_MembersInjector(baseUrlProvider);
  }

  @Override
  public void injectMembers(NetworkModule instance) {
    injectBaseUrl(instance, baseUrlProvider.get());
  }

  public static void injectBaseUrl(NetworkModule instance, String baseUrl) {
    // This assigns the field directly, so baseUrl cannot be private.
    instance.baseUrl = baseUrl;
  }
}
