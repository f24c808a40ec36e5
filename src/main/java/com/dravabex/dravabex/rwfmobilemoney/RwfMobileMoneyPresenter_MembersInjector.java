/*
 * Sets the six collaborators of an already constructed RwfMobileMoneyPresenter: event logger,
 * network request, amount and phone validators, device id getter and payload encryptor.
 * injectMembers fetches one value from each stored provider and passes it to a static setter, and
 * each setter assigns one field directly. The static setters also work without an injector object,
 * which lets the presenter factory call them right after construction, in the same order.
 */
package com.dravabex.dravabex.rwfmobilemoney;

import com.dravabex.dravabex.DeviceIdGetter;
import com.dravabex.dravabex.PayloadEncryptor;
import com.dravabex.dravabex.data.EventLogger;
import com.dravabex.dravabex.data.NetworkRequestImpl;
import com.dravabex.dravabex.validators.AmountValidator;
import com.dravabex.dravabex.validators.PhoneValidator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RwfMobileMoneyPresenter_MembersInjector implements MembersInjector<RwfMobileMoneyPresenter> {
  /**
   * Providers are only called from injectMembers, so a fresh value is requested each time a
   * presenter is injected.
   */
  private final Provider<EventLogger> eventLoggerProvider;

  private final Provider<NetworkRequestImpl> networkRequestProvider;

  private final Provider<AmountValidator> amountValidatorProvider;

  private final Provider<PhoneValidator> phoneValidatorProvider;

  private final Provider<DeviceIdGetter> deviceIdGetterProvider;

  private final Provider<PayloadEncryptor> payloadEncryptorProvider;

  public RwfMobileMoneyPresenter_MembersInjector(Provider<EventLogger> eventLoggerProvider,
      Provider<NetworkRequestImpl> networkRequestProvider,
      Provider<AmountValidator> amountValidatorProvider,
      Provider<PhoneValidator> phoneValidatorProvider,
      Provider<DeviceIdGetter> deviceIdGetterProvider,
      Provider<PayloadEncryptor> payloadEncryptorProvider) {
    this.eventLoggerProvider = eventLoggerProvider;
    this.networkRequestProvider = networkRequestProvider;
    this.amountValidatorProvider = amountValidatorProvider;
    this.phoneValidatorProvider = phoneValidatorProvider;
    this.deviceIdGetterProvider = deviceIdGetterProvider;
    this.payloadEncryptorProvider = payloadEncryptorProvider;
  }

  /**
   * Returns the injector as the MembersInjector interface; like the constructor, it only stores
   * the providers.
   */
  public static MembersInjector<RwfMobileMoneyPresenter> create(
      Provider<EventLogger> eventLoggerProvider,
      Provider<NetworkRequestImpl> networkRequestProvider,
      Provider<AmountValidator> amountValidatorProvider,
      Provider<PhoneValidator> phoneValidatorProvider,
      Provider<DeviceIdGetter> deviceIdGetterProvider,
      Provider<PayloadEncryptor> payloadEncryptorProvider) {
    return new RwfMobileMoneyPresenter_MembersInjector(
                eventLoggerProvider, networkRequestProvider, amountValidatorProvider, phoneValidatorProvider, deviceIdGetterProvider, payloadEncryptorProvider);
  }

  @Override
  public void injectMembers(RwfMobileMoneyPresenter instance) {
    injectEventLogger(instance, eventLoggerProvider.get());
    injectNetworkRequest(instance, networkRequestProvider.get());
    injectAmountValidator(instance, amountValidatorProvider.get());
    injectPhoneValidator(instance, phoneValidatorProvider.get());
    injectDeviceIdGetter(instance, deviceIdGetterProvider.get());
    injectPayloadEncryptor(instance, payloadEncryptorProvider.get());
  }

  /**
   * Each setter writes the presenter's field directly, so that field must be visible to this
   * package. Passing null is not checked and simply stores null.
   */
  public static void injectEventLogger(RwfMobileMoneyPresenter instance,
      EventLogger eventLogger) {
    instance.eventLogger = eventLogger;
  }

  public static void injectNetworkRequest(RwfMobileMoneyPresenter instance,
      NetworkRequestImpl networkRequest) {
    instance.networkRequest = networkRequest;
  }

  public static void injectAmountValidator(RwfMobileMoneyPresenter instance,
      AmountValidator amountValidator) {
    instance.amountValidator = amountValidator;
  }

  public static void injectPhoneValidator(RwfMobileMoneyPresenter instance,
      PhoneValidator phoneValidator) {
    instance.phoneValidator = phoneValidator;
  }

  public static void injectDeviceIdGetter(RwfMobileMoneyPresenter instance,
      DeviceIdGetter deviceIdGetter) {
    instance.deviceIdGetter = deviceIdGetter;
  }

  public static void injectPayloadEncryptor(RwfMobileMoneyPresenter instance,
      PayloadEncryptor payloadEncryptor) {
    instance.payloadEncryptor = payloadEncryptor;
  }
}
