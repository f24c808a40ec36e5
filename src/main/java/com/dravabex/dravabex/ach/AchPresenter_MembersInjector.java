/*
 * Fills the eight dependency fields of an AchPresenter that already exists, taking each value from
 * its own Provider. The providers are stored when the injector is built, through the constructor
 * or create, and are asked for values only when injectMembers runs, once per field per call. Each
 * per-field static method does one plain assignment, so the same wiring can be applied field by
 * field without holding any providers.
 */
package com.dravabex.dravabex.ach;

import com.dravabex.dravabex.DeviceIdGetter;
import com.dravabex.dravabex.PayloadEncryptor;
import com.dravabex.dravabex.PayloadToJsonConverter;
import com.dravabex.dravabex.TransactionStatusChecker;
import com.dravabex.dravabex.data.EventLogger;
import com.dravabex.dravabex.data.NetworkRequestImpl;
import com.dravabex.dravabex.data.SharedPrefsRequestImpl;
import com.dravabex.dravabex.validators.AmountValidator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AchPresenter_MembersInjector implements MembersInjector<AchPresenter> {
  /**
   * One provider per presenter field; get() may hand back a fresh or a shared object depending on
   * how the provider is bound, so repeated injections need not reuse the same values.
   */
  private final Provider<SharedPrefsRequestImpl> sharedMgrProvider;

  private final Provider<EventLogger> eventLoggerProvider;

  private final Provider<AmountValidator> amountValidatorProvider;

  private final Provider<NetworkRequestImpl> networkRequestProvider;

  private final Provider<TransactionStatusChecker> transactionStatusCheckerProvider;

  private final Provider<DeviceIdGetter> deviceIdGetterProvider;

  private final Provider<PayloadToJsonConverter> payloadToJsonConverterProvider;

  private final Provider<PayloadEncryptor> payloadEncryptorProvider;

  /**
   * Only stores the providers; nothing is fetched or built here, so a provider whose object cannot
   * yet be made causes no failure until injection time.
   */
  public AchPresenter_MembersInjector(
      Provider<SharedPrefsRequestImpl> sharedMgrProvider,
      Provider<EventLogger> eventLoggerProvider,
      Provider<AmountValidator> amountValidatorProvider,
      Provider<NetworkRequestImpl> networkRequestProvider,
      Provider<TransactionStatusChecker> transactionStatusCheckerProvider,
      Provider<DeviceIdGetter> deviceIdGetterProvider,
      Provider<PayloadToJsonConverter> payloadToJsonConverterProvider,
      Provider<PayloadEncryptor> payloadEncryptorProvider) {
    this.sharedMgrProvider = sharedMgrProvider;
    this.eventLoggerProvider = eventLoggerProvider;
    this.amountValidatorProvider = amountValidatorProvider;
    this.networkRequestProvider = networkRequestProvider;
    this.transactionStatusCheckerProvider = transactionStatusCheckerProvider;
    this.deviceIdGetterProvider = deviceIdGetterProvider;
    this.payloadToJsonConverterProvider = payloadToJsonConverterProvider;
    this.payloadEncryptorProvider = payloadEncryptorProvider;
  }

  /**
   * Does the same as the constructor but returns the MembersInjector interface type, so callers do
   * not depend on this class.
   */
  public static MembersInjector<AchPresenter> create(
      Provider<SharedPrefsRequestImpl> sharedMgrProvider,
      Provider<EventLogger> eventLoggerProvider,
      Provider<AmountValidator> amountValidatorProvider,
      Provider<NetworkRequestImpl> networkRequestProvider,
      Provider<TransactionStatusChecker> transactionStatusCheckerProvider,
      Provider<DeviceIdGetter> deviceIdGetterProvider,
      Provider<PayloadToJsonConverter> payloadToJsonConverterProvider,
      Provider<PayloadEncryptor> payloadEncryptorProvider) {
    return new AchPresenter_MembersInjector(
        sharedMgrProvider,
        eventLoggerProvider,
        amountValidatorProvider,
        networkRequestProvider,
        transactionStatusCheckerProvider,
        deviceIdGetterProvider,
        payloadToJsonConverterProvider,
        payloadEncryptorProvider);
  }

  @Override
  public void injectMembers(AchPresenter instance) {
    injectSharedMgr(instance, sharedMgrProvider.get());
    injectEventLogger(instance, eventLoggerProvider.get());
    injectAmountValidator(instance, amountValidatorProvider.get());
    injectNetworkRequest(instance, networkRequestProvider.get());
    injectTransactionStatusChecker(instance, transactionStatusCheckerProvider.get());
    injectDeviceIdGetter(instance, deviceIdGetterProvider.get());
    injectPayloadToJsonConverter(instance, payloadToJsonConverterProvider.get());
    injectPayloadEncryptor(instance, payloadEncryptorProvider.get());
  }

  /**
   * Writes the field directly, which needs sharedMgr to be visible from this package; no null
   * check is made, so a null argument is stored as is.
   */
  public static void injectSharedMgr(
      AchPresenter instance, SharedPrefsRequestImpl sharedMgr) {
    instance.sharedMgr = sharedMgr;
  }

  public static void injectEventLogger(AchPresenter instance, EventLogger eventLogger) {
    instance.eventLogger = eventLogger;
  }

  public static void injectAmountValidator(
      AchPresenter instance, AmountValidator amountValidator) {
    instance.amountValidator = amountValidator;
  }

  public static void injectNetworkRequest(
      AchPresenter instance, NetworkRequestImpl networkRequest) {
    instance.networkRequest = networkRequest;
  }

  public static void injectTransactionStatusChecker(
      AchPresenter instance, TransactionStatusChecker transactionStatusChecker) {
    instance.transactionStatusChecker = transactionStatusChecker;
  }

  public static void injectDeviceIdGetter(AchPresenter instance, DeviceIdGetter deviceIdGetter) {
    instance.deviceIdGetter = deviceIdGetter;
  }

  public static void injectPayloadToJsonConverter(
      AchPresenter instance, PayloadToJsonConverter payloadToJsonConverter) {
    instance.payloadToJsonConverter = payloadToJsonConverter;
  }

  /**
   * Last of the eight setters; adding a presenter dependency means adding a provider field, a
   * constructor and create parameter, a line in injectMembers and a setter like these.
   */
  public static void injectPayloadEncryptor(
      AchPresenter instance, PayloadEncryptor payloadEncryptor) {
    instance.payloadEncryptor = payloadEncryptor;
  }
}
