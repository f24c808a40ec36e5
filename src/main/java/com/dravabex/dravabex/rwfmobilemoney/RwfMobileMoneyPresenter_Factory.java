/*
 * Builds RwfMobileMoneyPresenter objects for the Dagger library from eight providers: a Context
 * and a view go to the presenter's constructor, and six collaborators are then set on its fields.
 * The factory keeps the providers and does not call them until get() runs. provideInstance does
 * the real work: it constructs the presenter and then hands each collaborator to the static
 * setters of RwfMobileMoneyPresenter_MembersInjector. Because of this order, the presenter's
 * constructor runs before any injected field has been set.
 */
package com.dravabex.dravabex.rwfmobilemoney;

import android.content.Context;

import com.dravabex.dravabex.DeviceIdGetter;
import com.dravabex.dravabex.PayloadEncryptor;
import com.dravabex.dravabex.data.EventLogger;
import com.dravabex.dravabex.data.NetworkRequestImpl;
import com.dravabex.dravabex.validators.AmountValidator;
import com.dravabex.dravabex.validators.PhoneValidator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RwfMobileMoneyPresenter_Factory implements Factory<RwfMobileMoneyPresenter> {
  /**
   * Each field keeps its provider unchanged; a value is fetched from it once for each presenter
   * that get() builds.
   */
  private final Provider<Context> contextProvider;

  private final Provider<RwfMobileMoneyContract.View> mViewProvider;

  private final Provider<EventLogger> eventLoggerProvider;

  private final Provider<NetworkRequestImpl> networkRequestProvider;

  private final Provider<AmountValidator> amountValidatorProvider;

  private final Provider<PhoneValidator> phoneValidatorProvider;

  private final Provider<DeviceIdGetter> deviceIdGetterProvider;

  private final Provider<PayloadEncryptor> payloadEncryptorProvider;

  public RwfMobileMoneyPresenter_Factory(Provider<Context> contextProvider,
      Provider<RwfMobileMoneyContract.View> mViewProvider,
      Provider<EventLogger> eventLoggerProvider,
      Provider<NetworkRequestImpl> networkRequestProvider,
      Provider<AmountValidator> amountValidatorProvider,
      Provider<PhoneValidator> phoneValidatorProvider,
      Provider<DeviceIdGetter> deviceIdGetterProvider,
      Provider<PayloadEncryptor> payloadEncryptorProvider) {
    // The constructor only stores the providers, so it does not touch any dependency and cannot
    // fail because of one.
    this.contextProvider = contextProvider;
    this.mViewProvider = mViewProvider;
    this.eventLoggerProvider = eventLoggerProvider;
    this.networkRequestProvider = networkRequestProvider;
    this.amountValidatorProvider = amountValidatorProvider;
    this.phoneValidatorProvider = phoneValidatorProvider;
    this.deviceIdGetterProvider = deviceIdGetterProvider;
    this.payloadEncryptorProvider = payloadEncryptorProvider;
  }

  @Override
  public RwfMobileMoneyPresenter get() {
    // Each call to get() constructs a new RwfMobileMoneyPresenter; whether the injected
    // collaborators are shared across calls depends only on what the providers return.
    return provideInstance(
        contextProvider,
        mViewProvider,
        eventLoggerProvider,
        networkRequestProvider,
        amountValidatorProvider,
        phoneValidatorProvider,
        deviceIdGetterProvider,
        payloadEncryptorProvider);
  }

  public static RwfMobileMoneyPresenter provideInstance(Provider<Context> contextProvider,
      Provider<RwfMobileMoneyContract.View> mViewProvider,
      Provider<EventLogger> eventLoggerProvider,
      Provider<NetworkRequestImpl> networkRequestProvider,
      Provider<AmountValidator> amountValidatorProvider,
      Provider<PhoneValidator> phoneValidatorProvider,
      Provider<DeviceIdGetter> deviceIdGetterProvider,
      Provider<PayloadEncryptor> payloadEncryptorProvider) {
    // Only context and view are available while the constructor runs; eventLogger, networkRequest
    // and the other four fields still hold their default values at this point.
    RwfMobileMoneyPresenter instance =
        new RwfMobileMoneyPresenter(contextProvider.get(), mViewProvider.get());
    // Each of the six providers is called exactly once, in the same order that injectMembers uses,
    // and each result is written directly into the matching presenter field.
    RwfMobileMoneyPresenter_MembersInjector.injectEventLogger(
        instance, eventLoggerProvider.get());
    RwfMobileMoneyPresenter_MembersInjector.injectNetworkRequest(
        instance, networkRequestProvider.get());
    RwfMobileMoneyPresenter_MembersInjector.injectAmountValidator(
        instance, amountValidatorProvider.get());
    RwfMobileMoneyPresenter_MembersInjector.injectPhoneValidator(
        instance, phoneValidatorProvider.get());
    RwfMobileMoneyPresenter_MembersInjector.injectDeviceIdGetter(
        instance, deviceIdGetterProvider.get());
    RwfMobileMoneyPresenter_MembersInjector.injectPayloadEncryptor(
        instance, payloadEncryptorProvider.get());
    // When the presenter is returned, all six injected fields have been set, unless a provider
    // itself returned null.
    return instance;
  }

  /**
   * Wraps the providers without resolving any of them, so building the factory has no side
   * effects.
   */
  public static RwfMobileMoneyPresenter_Factory create(Provider<Context> contextProvider,
      Provider<RwfMobileMoneyContract.View> mViewProvider,
      Provider<EventLogger> eventLoggerProvider,
      Provider<NetworkRequestImpl> networkRequestProvider,
      Provider<AmountValidator> amountValidatorProvider,
      Provider<PhoneValidator> phoneValidatorProvider,
      Provider<DeviceIdGetter> deviceIdGetterProvider,
      Provider<PayloadEncryptor> payloadEncryptorProvider) {
    return new RwfMobileMoneyPresenter_Factory(
        contextProvider,
        mViewProvider,
        eventLoggerProvider,
        networkRequestProvider,
        amountValidatorProvider,
        phoneValidatorProvider,
        deviceIdGetterProvider,
        payloadEncryptorProvider);
  }

  /**
   * Builds a presenter with only its constructor arguments; the six injected fields stay unset
   * until the caller injects them separately.
   */
  public static RwfMobileMoneyPresenter newRwfMobileMoneyPresenter(Context context,
      RwfMobileMoneyContract.View mView) {
    return new RwfMobileMoneyPresenter(context, mView);
  }
}
