/*
 * Builds a BarterPresenter by calling its constructor with a Context and a view, then setting four
 * more collaborators through the static methods of BarterPresenter_MembersInjector. It follows the
 * same pattern as the bank-transfer factory, but this presenter receives no EventLogger or
 * PayloadToJson. get() calls get on each of the six stored providers on every call, so whether
 * dependencies are shared depends on how those providers are bound. newBarterPresenter skips the
 * field stage entirely.
 */
package com.dravabex.dravabex.barter;

import android.content.Context;

import com.dravabex.dravabex.DeviceIdGetter;
import com.dravabex.dravabex.PayloadEncryptor;
import com.dravabex.dravabex.data.NetworkRequestImpl;
import com.dravabex.dravabex.validators.AmountValidator;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implements Dagger's Factory, so an instance can serve as a Provider<BarterPresenter>.
 */
public final class BarterPresenter_Factory implements Factory<BarterPresenter> {
  private final Provider<Context> contextProvider;
  private final Provider<BarterContract.View> mViewProvider;
  private final Provider<NetworkRequestImpl> networkRequestProvider;
  private final Provider<AmountValidator> amountValidatorProvider;
  private final Provider<DeviceIdGetter> deviceIdGetterProvider;
  private final Provider<PayloadEncryptor> payloadEncryptorProvider;

  public BarterPresenter_Factory(Provider<Context> contextProvider,
      Provider<BarterContract.View> mViewProvider,
      Provider<NetworkRequestImpl> networkRequestProvider,
      Provider<AmountValidator> amountValidatorProvider,
      Provider<DeviceIdGetter> deviceIdGetterProvider,
      Provider<PayloadEncryptor> payloadEncryptorProvider) {
    this.contextProvider = contextProvider;
    this.mViewProvider = mViewProvider;
    this.networkRequestProvider = networkRequestProvider;
    this.amountValidatorProvider = amountValidatorProvider;
    this.deviceIdGetterProvider = deviceIdGetterProvider;
    this.payloadEncryptorProvider = payloadEncryptorProvider;
  }

  @Override
  public BarterPresenter get() {
    // Routes through the static provideInstance, which keeps the build logic in one place.
    return provideInstance(contextProvider, mViewProvider, networkRequestProvider, amountValidatorProvider, deviceIdGetterProvider, payloadEncryptorProvider);
  }

  public static BarterPresenter provideInstance(Provider<Context> contextProvider,
      Provider<BarterContract.View> mViewProvider,
      Provider<NetworkRequestImpl> networkRequestProvider,
      Provider<AmountValidator> amountValidatorProvider,
      Provider<DeviceIdGetter> deviceIdGetterProvider,
      Provider<PayloadEncryptor> payloadEncryptorProvider) {
    // Construction comes first because fields can only be set on an existing object. Code in the
    // BarterPresenter constructor therefore cannot rely on the four injected fields.
    BarterPresenter instance = new BarterPresenter(contextProvider.get(), mViewProvider.get());
    // The four injections are plain field writes. A null from any provider leaves the matching
    // field null.
    BarterPresenter_MembersInjector.injectNetworkRequest(instance, networkRequestProvider.get());
    BarterPresenter_MembersInjector.injectAmountValidator(instance, amountValidatorProvider.get());
    BarterPresenter_MembersInjector.injectDeviceIdGetter(instance, deviceIdGetterProvider.get());
    BarterPresenter_MembersInjector.injectPayloadEncryptor(instance, payloadEncryptorProvider.get());
    return instance;
  }

  /**
   * Stores the providers without resolving them. Lookups happen only when get() runs.
   */
  public static BarterPresenter_Factory create(Provider<Context> contextProvider,
      Provider<BarterContract.View> mViewProvider,
      Provider<NetworkRequestImpl> networkRequestProvider,
      Provider<AmountValidator> amountValidatorProvider,
      Provider<DeviceIdGetter> deviceIdGetterProvider,
      Provider<PayloadEncryptor> payloadEncryptorProvider) {
    return new BarterPresenter_Factory(contextProvider, mViewProvider, networkRequestProvider, amountValidatorProvider, deviceIdGetterProvider, payloadEncryptorProvider);
  }

  /**
   * Calls the constructor alone. The network, validator, device-id and encryptor fields stay null
   * unless injected afterwards.
   */
  public static BarterPresenter newBarterPresenter(Context context, BarterContract.View mView) {
    return new BarterPresenter(context, mView);
  }
}
