/*
 * Builds a fresh UssdPresenter each time it is asked, for use with Dagger's Factory contract. It
 * keeps one Provider per dependency and, on each get(), passes a Context and a UssdContract.View
 * to the presenter's constructor. It then writes six more fields through the static setters in
 * UssdPresenter_MembersInjector. Because those fields are assigned only after the constructor
 * returns, they hold no injected value while the constructor runs. newUssdPresenter takes the
 * constructor step alone.
 */
package com.dravabex.dravabex.ussd;

import android.content.Context;

import com.dravabex.dravabex.DeviceIdGetter;
import com.dravabex.dravabex.PayloadEncryptor;
import com.dravabex.dravabex.PayloadToJson;
import com.dravabex.dravabex.data.EventLogger;
import com.dravabex.dravabex.data.NetworkRequestImpl;
import com.dravabex.dravabex.validators.AmountValidator;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds only providers, not built values, so one factory instance can produce any number of
 * presenters.
 */
public final class UssdPresenter_Factory implements Factory<UssdPresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<UssdContract.View> mViewProvider;

  private final Provider<EventLogger> eventLoggerProvider;

  private final Provider<AmountValidator> amountValidatorProvider;

  private final Provider<PayloadToJson> payloadToJsonProvider;

  private final Provider<PayloadEncryptor> payloadEncryptorProvider;

  private final Provider<DeviceIdGetter> deviceIdGetterProvider;

  private final Provider<NetworkRequestImpl> networkRequestProvider;

  public UssdPresenter_Factory(Provider<Context> contextProvider,
      Provider<UssdContract.View> mViewProvider, Provider<EventLogger> eventLoggerProvider,
      Provider<AmountValidator> amountValidatorProvider,
      Provider<PayloadToJson> payloadToJsonProvider,
      Provider<PayloadEncryptor> payloadEncryptorProvider,
      Provider<DeviceIdGetter> deviceIdGetterProvider,
      Provider<NetworkRequestImpl> networkRequestProvider) {
    this.contextProvider = contextProvider;
    this.mViewProvider = mViewProvider;
    this.eventLoggerProvider = eventLoggerProvider;
    this.amountValidatorProvider = amountValidatorProvider;
    this.payloadToJsonProvider = payloadToJsonProvider;
    this.payloadEncryptorProvider = payloadEncryptorProvider;
    this.deviceIdGetterProvider = deviceIdGetterProvider;
    this.networkRequestProvider = networkRequestProvider;
  }

  /**
   * Every call makes a new presenter; whether its dependencies are shared between calls depends
   * only on what the supplied providers return.
   */
  @Override
  public UssdPresenter get() {
    return
        provideInstance(
            contextProvider,
            mViewProvider,
            eventLoggerProvider,
            amountValidatorProvider,
            payloadToJsonProvider,
            payloadEncryptorProvider,
            deviceIdGetterProvider,
            networkRequestProvider);
  }

  public static UssdPresenter provideInstance(
      Provider<Context> contextProvider,
      Provider<UssdContract.View> mViewProvider,
      Provider<EventLogger> eventLoggerProvider,
      Provider<AmountValidator> amountValidatorProvider,
      Provider<PayloadToJson> payloadToJsonProvider,
      Provider<PayloadEncryptor> payloadEncryptorProvider,
      Provider<DeviceIdGetter> deviceIdGetterProvider,
      Provider<NetworkRequestImpl> networkRequestProvider) {
    // Only the context and view go through the constructor; the remaining six dependencies are
    // pulled here from their providers after construction, in the order written below.
    UssdPresenter presenter = new UssdPresenter(contextProvider.get(), mViewProvider.get());
    // Each setter assigns one field directly; a provider that throws stops the sequence, and the
    // half-filled presenter is never returned.
    UssdPresenter_MembersInjector.injectEventLogger(presenter, eventLoggerProvider.get());
    UssdPresenter_MembersInjector.injectAmountValidator(presenter, amountValidatorProvider.get());
    UssdPresenter_MembersInjector.injectPayloadToJson(presenter, payloadToJsonProvider.get());
    UssdPresenter_MembersInjector.injectPayloadEncryptor(presenter, payloadEncryptorProvider.get());
    UssdPresenter_MembersInjector.injectDeviceIdGetter(presenter, deviceIdGetterProvider.get());
    UssdPresenter_MembersInjector.injectNetworkRequest(presenter, networkRequestProvider.get());
    return presenter;
  }

  /**
   * Static entry point that only stores the eight providers; nothing is fetched from them until
   * get() is called.
   */
  public static UssdPresenter_Factory create(
      Provider<Context> contextProvider,
      Provider<UssdContract.View> mViewProvider,
      Provider<EventLogger> eventLoggerProvider,
      Provider<AmountValidator> amountValidatorProvider,
      Provider<PayloadToJson> payloadToJsonProvider,
      Provider<PayloadEncryptor> payloadEncryptorProvider,
      Provider<DeviceIdGetter> deviceIdGetterProvider,
      Provider<NetworkRequestImpl> networkRequestProvider) {
    return new UssdPresenter_Factory(
        contextProvider,
        mViewProvider,
        eventLoggerProvider,
        amountValidatorProvider,
        payloadToJsonProvider,
        payloadEncryptorProvider,
        deviceIdGetterProvider,
        networkRequestProvider);
  }

  /**
   * Calls the constructor and nothing else, so the six injected fields keep whatever value
   * UssdPresenter itself gives them unless the caller sets them, for example through the
   * MembersInjector's static methods.
   */
  public static UssdPresenter newUssdPresenter(Context context, UssdContract.View mView) {
    return new UssdPresenter(context, mView);
  }
}
