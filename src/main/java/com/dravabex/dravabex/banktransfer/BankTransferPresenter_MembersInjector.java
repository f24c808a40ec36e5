/*
 * Fills the six field dependencies of a BankTransferPresenter that already exists. injectMembers
 * calls get on each stored provider and passes the result to the matching static inject method,
 * which assigns it directly to the presenter's field. The static methods can also be called
 * without an injector instance, as BankTransferPresenter_Factory does right after construction.
 * Because the writes are direct assignments, the presenter's fields must stay visible to this
 * package, and not private, for this class to compile.
 */
package com.dravabex.dravabex.banktransfer;

import com.dravabex.dravabex.DeviceIdGetter;
import com.dravabex.dravabex.PayloadEncryptor;
import com.dravabex.dravabex.PayloadToJson;
import com.dravabex.dravabex.data.EventLogger;
import com.dravabex.dravabex.data.NetworkRequestImpl;
import com.dravabex.dravabex.validators.AmountValidator;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Implements Dagger's MembersInjector, the hook that sets fields on an instance created elsewhere.
 */
public final class BankTransferPresenter_MembersInjector implements MembersInjector<BankTransferPresenter> {
  private final Provider<EventLogger> eventLoggerProvider;
  private final Provider<AmountValidator> amountValidatorProvider;
  private final Provider<NetworkRequestImpl> networkRequestProvider;
  private final Provider<DeviceIdGetter> deviceIdGetterProvider;
  private final Provider<PayloadToJson> payloadToJsonProvider;
  private final Provider<PayloadEncryptor> payloadEncryptorProvider;

  /**
   * Only stores the six providers. None is called until injectMembers runs.
   */
  public BankTransferPresenter_MembersInjector(Provider<EventLogger> eventLoggerProvider,
      Provider<AmountValidator> amountValidatorProvider,
      Provider<NetworkRequestImpl> networkRequestProvider,
      Provider<DeviceIdGetter> deviceIdGetterProvider,
      Provider<PayloadToJson> payloadToJsonProvider,
      Provider<PayloadEncryptor> payloadEncryptorProvider) {
    this.eventLoggerProvider = eventLoggerProvider;
    this.amountValidatorProvider = amountValidatorProvider;
    this.networkRequestProvider = networkRequestProvider;
    this.deviceIdGetterProvider = deviceIdGetterProvider;
    this.payloadToJsonProvider = payloadToJsonProvider;
    this.payloadEncryptorProvider = payloadEncryptorProvider;
  }

  /**
   * The return type is the MembersInjector interface, so callers depend only on injectMembers and
   * not on this concrete class.
   */
  public static MembersInjector<BankTransferPresenter> create(
      Provider<EventLogger> eventLoggerProvider, Provider<AmountValidator> amountValidatorProvider,
      Provider<NetworkRequestImpl> networkRequestProvider,
      Provider<DeviceIdGetter> deviceIdGetterProvider,
      Provider<PayloadToJson> payloadToJsonProvider,
      Provider<PayloadEncryptor> payloadEncryptorProvider) {
    return new BankTransferPresenter_MembersInjector(eventLoggerProvider, amountValidatorProvider, networkRequestProvider, deviceIdGetterProvider, payloadToJsonProvider, payloadEncryptorProvider);
  }

  @Override
  public void injectMembers(BankTransferPresenter instance) {
    // Each call gets new values from the providers and overwrites the fields. Running
    // injectMembers twice replaces the earlier collaborators with whatever the providers return
    // now.
    injectEventLogger(instance, eventLoggerProvider.get());
    injectAmountValidator(instance, amountValidatorProvider.get());
    injectNetworkRequest(instance, networkRequestProvider.get());
    injectDeviceIdGetter(instance, deviceIdGetterProvider.get());
    injectPayloadToJson(instance, payloadToJsonProvider.get());
    injectPayloadEncryptor(instance, payloadEncryptorProvider.get());
  }

  /**
   * A plain assignment with no null check, so a null argument clears the field. The method is
   * static so the factory can reuse it without building an injector.
   */
  public static void injectEventLogger(BankTransferPresenter instance, EventLogger eventLogger) {
    instance.eventLogger = eventLogger;
  }

  public static void injectAmountValidator(BankTransferPresenter instance,
      AmountValidator amountValidator) {
    instance.amountValidator = amountValidator;
  }

  public static void injectNetworkRequest(BankTransferPresenter instance,
      NetworkRequestImpl networkRequest) {
    instance.networkRequest = networkRequest;
  }

  public static void injectDeviceIdGetter(BankTransferPresenter instance,
      DeviceIdGetter deviceIdGetter) {
    instance.deviceIdGetter = deviceIdGetter;
  }

  public static void injectPayloadToJson(BankTransferPresenter instance,
      PayloadToJson payloadToJson) {
    instance.payloadToJson = payloadToJson;
  }

  public static void injectPayloadEncryptor(BankTransferPresenter instance,
      PayloadEncryptor payloadEncryptor) {
    instance.payloadEncryptor = payloadEncryptor;
  }
}
