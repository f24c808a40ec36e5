/*
 * Fills the six non-constructor dependencies of an existing UssdPresenter by assigning its fields
 * directly, which needs those fields to be visible within this package. injectMembers takes one
 * value from each held Provider and passes it to a matching static setter. UssdPresenter_Factory
 * calls the same static setters right after building a presenter, so both paths assign the same
 * fields in the same order.
 */
package com.dravabex.dravabex.ussd;

import com.dravabex.dravabex.DeviceIdGetter;
import com.dravabex.dravabex.PayloadEncryptor;
import com.dravabex.dravabex.PayloadToJson;
import com.dravabex.dravabex.data.EventLogger;
import com.dravabex.dravabex.data.NetworkRequestImpl;
import com.dravabex.dravabex.validators.AmountValidator;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Unlike the factory, it never constructs a presenter; it only works on one it is handed.
 */
public final class UssdPresenter_MembersInjector implements MembersInjector<UssdPresenter> {
  private final Provider<EventLogger> eventLoggerProvider;

  private final Provider<AmountValidator> amountValidatorProvider;

  private final Provider<PayloadToJson> payloadToJsonProvider;

  private final Provider<PayloadEncryptor> payloadEncryptorProvider;

  private final Provider<DeviceIdGetter> deviceIdGetterProvider;

  private final Provider<NetworkRequestImpl> networkRequestProvider;

  public UssdPresenter_MembersInjector(Provider<EventLogger> eventLoggerProvider,
      Provider<AmountValidator> amountValidatorProvider,
      Provider<PayloadToJson> payloadToJsonProvider,
      Provider<PayloadEncryptor> payloadEncryptorProvider,
      Provider<DeviceIdGetter> deviceIdGetterProvider,
      Provider<NetworkRequestImpl> networkRequestProvider) {
    this.eventLoggerProvider = eventLoggerProvider;
    this.amountValidatorProvider = amountValidatorProvider;
    this.payloadToJsonProvider = payloadToJsonProvider;
    this.payloadEncryptorProvider = payloadEncryptorProvider;
    this.deviceIdGetterProvider = deviceIdGetterProvider;
    this.networkRequestProvider = networkRequestProvider;
  }

  /**
   * Wraps the six providers without reading them; values are fetched on each injectMembers call.
   */
  public static MembersInjector<UssdPresenter> create(Provider<EventLogger> eventLoggerProvider,
      Provider<AmountValidator> amountValidatorProvider,
      Provider<PayloadToJson> payloadToJsonProvider,
      Provider<PayloadEncryptor> payloadEncryptorProvider,
      Provider<DeviceIdGetter> deviceIdGetterProvider,
      Provider<NetworkRequestImpl> networkRequestProvider) {
    return new UssdPresenter_MembersInjector(eventLoggerProvider, amountValidatorProvider, payloadToJsonProvider, payloadEncryptorProvider, deviceIdGetterProvider, networkRequestProvider);
  }

  /**
   * Overwrites any values already in these fields; calling it twice on one presenter fetches from
   * every provider again. If a provider throws, the fields assigned before it stay set and the
   * later ones are left untouched.
   */
  @Override
  public void injectMembers(UssdPresenter instance) {
    injectEventLogger(instance, eventLoggerProvider.get());
    injectAmountValidator(instance, amountValidatorProvider.get());
    injectPayloadToJson(instance, payloadToJsonProvider.get());
    injectPayloadEncryptor(instance, payloadEncryptorProvider.get());
    injectDeviceIdGetter(instance, deviceIdGetterProvider.get());
    injectNetworkRequest(instance, networkRequestProvider.get());
  }

  /**
   * Plain assignment with no check, so a null argument is stored as null.
   */
  public static void injectEventLogger(UssdPresenter instance, EventLogger eventLogger) {
    instance.eventLogger = eventLogger;
  }

  public static void injectAmountValidator(UssdPresenter instance,
      AmountValidator amountValidator) {
    instance.amountValidator = amountValidator;
  }

  public static void injectPayloadToJson(UssdPresenter instance,
      PayloadToJson payloadToJson) {
    instance.payloadToJson = payloadToJson;
  }

  public static void injectPayloadEncryptor(UssdPresenter instance,
      PayloadEncryptor payloadEncryptor) {
    instance.payloadEncryptor = payloadEncryptor;
  }

  public static void injectDeviceIdGetter(UssdPresenter instance,
      DeviceIdGetter deviceIdGetter) {
    instance.deviceIdGetter = deviceIdGetter;
  }

  /**
   * Takes the concrete NetworkRequestImpl type rather than an interface, so the field it assigns
   * must accept that type.
   */
  public static void injectNetworkRequest(UssdPresenter instance,
      NetworkRequestImpl networkRequest) {
    instance.networkRequest = networkRequest;
  }
}
