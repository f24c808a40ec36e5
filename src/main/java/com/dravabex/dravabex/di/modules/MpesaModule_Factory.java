/*
 * Makes MpesaModule objects, each built from one MpesaContract view taken from the stored
 * provider. newMpesaModule builds one from a view passed in directly.
 */
package com.dravabex.dravabex.di.modules;

import com.dravabex.dravabex.mpesa.MpesaContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MpesaModule_Factory implements Factory<MpesaModule> {
  private final Provider<MpesaContract.View> viewProvider;

  public MpesaModule_Factory(Provider<MpesaContract.View> viewProvider) {
    this.viewProvider = viewProvider;
  }

  @Override
  public MpesaModule get() {
    return provideInstance(viewProvider);
  }

  public static MpesaModule provideInstance(Provider<MpesaContract.View> viewProvider) {
    // The provider is queried afresh and a new module created on every call.
    return new MpesaModule(viewProvider.get());
  }

  public static MpesaModule_Factory create(Provider<MpesaContract.View> viewProvider) {
    return new MpesaModule_Factory(viewProvider);
  }

  public static MpesaModule newMpesaModule(MpesaContract.View view) {
    return new MpesaModule(view);
  }
}
