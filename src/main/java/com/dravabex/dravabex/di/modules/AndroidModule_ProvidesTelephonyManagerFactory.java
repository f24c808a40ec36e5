/*
 * Supplies a TelephonyManager by giving a Context to AndroidModule.providesTelephonyManager on the
 * stored module. The module is fixed when the factory is created, but the Context is fetched from
 * its provider each time get() runs. A null TelephonyManager is turned into an exception instead
 * of being returned.
 */
package com.dravabex.dravabex.di.modules;

import android.content.Context;
import android.telephony.TelephonyManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AndroidModule_ProvidesTelephonyManagerFactory implements Factory<TelephonyManager> {
  private final AndroidModule module;

  private final Provider<Context> contextProvider;

  public AndroidModule_ProvidesTelephonyManagerFactory(AndroidModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public TelephonyManager get() {
    return provideInstance(module, contextProvider);
  }

  public static TelephonyManager provideInstance(AndroidModule module,
      Provider<Context> contextProvider) {
    // The Context is requested anew on every call, so the provider alone decides whether calls
    // share one Context.
    return proxyProvidesTelephonyManager(module, contextProvider.get());
  }

  public static AndroidModule_ProvidesTelephonyManagerFactory create(AndroidModule module,
      Provider<Context> contextProvider) {
    return new AndroidModule_ProvidesTelephonyManagerFactory(module, contextProvider);
  }

  public static TelephonyManager proxyProvidesTelephonyManager(AndroidModule instance,
      Context context) {
    // If providesTelephonyManager returns null, checkNotNull throws a NullPointerException with
    // this message.
    return Preconditions.checkNotNull(instance.providesTelephonyManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
