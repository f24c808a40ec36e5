/*
 * Produces AndroidModule objects from a Context provider. get() and provideInstance fetch a
 * Context and hand it to the constructor. create wraps the provider, and newAndroidModule takes a
 * ready Context.
 */
package com.dravabex.dravabex.di.modules;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AndroidModule_Factory implements Factory<AndroidModule> {
  private final Provider<Context> contextProvider;

  public AndroidModule_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AndroidModule get() {
    return provideInstance(contextProvider);
  }

  public static AndroidModule provideInstance(Provider<Context> contextProvider) {
    // A new module is built and the provider is asked again on each call; nothing is kept.
    return new AndroidModule(contextProvider.get());
  }

  public static AndroidModule_Factory create(Provider<Context> contextProvider) {
    return new AndroidModule_Factory(contextProvider);
  }

  public static AndroidModule newAndroidModule(Context context) {
    return new AndroidModule(context);
  }
}
