/*
 * Fills five dependency fields of an existing UkPresenter from Dagger Providers. The create
 * factory and the constructor only store the providers, and nothing is fetched until injectMembers
 * runs. That method calls get on each provider once, in a fixed order, and passes each result to a
 * static setter that assigns the matching field. The static setters can also be called on their
 * own to set a single field without a provider.
 */
package com.dravabex.dravabex.uk;

import com.dravabex.dravabex.DeviceIdGetter;
import com.dravabex.dravabex.PayloadEncryptor;
import com.dravabex.dravabex.data.EventLogger;
import com.dravabex.dravabex.data.NetworkRequestImpl;
import com.dravabex.dravabex.validators.AmountValidator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UkPresenter_MembersInjector
    implements MembersInjector<UkPresenter> {
  /**
   * Each provider is held instead of its value, so every injectMembers call fetches again through
   * get; whether that yields a new or a shared object depends on the provider's binding.
   */
  private final Provider<EventLogger> eventLoggerProvider;

  private final Provider<NetworkRequestImpl> networkRequestProvider;

  private final Provider<AmountValidator> amountValidatorProvider;

  private final Provider<DeviceIdGetter> deviceIdGetterProvider;

  private final Provider<PayloadEncryptor> payloadEncryptorProvider;

  public UkPresenter_MembersInjector(Provider<EventLogger> eventLoggerProvider,
      Provider<NetworkRequestImpl> networkRequestProvider,
      Provider<AmountValidator> amountValidatorProvider,
      Provider<DeviceIdGetter> deviceIdGetterProvider,
      Provider<PayloadEncryptor> payloadEncryptorProvider) {
    this.eventLoggerProvider = eventLoggerProvider;
    this.networkRequestProvider = networkRequestProvider;
    this.amountValidatorProvider = amountValidatorProvider;
    this.deviceIdGetterProvider = deviceIdGetterProvider;
    this.payloadEncryptorProvider = payloadEncryptorProvider;
  }

  public static MembersInjector<UkPresenter> create(
      Provider<EventLogger> eventLoggerProvider,
      Provider<NetworkRequestImpl> networkRequestProvider,
      Provider<AmountValidator> amountValidatorProvider,
      Provider<DeviceIdGetter> deviceIdGetterProvider,
      Provider<PayloadEncryptor> payloadEncryptorProvider) {
    return new UkPresenter_MembersInjector(eventLoggerProvider, networkRequestProvider, amountValidatorProvider, deviceIdGetterProvider, payloadEncryptorProvider);
  }

  /**
   * Injecting the same presenter twice overwrites all five fields. If a provider throws, the
   * fields set before it stay set and the later ones are left untouched.
   */
  @Override
  public void injectMembers(UkPresenter instance) {
    injectEventLogger(instance, eventLoggerProvider.get());
    injectNetworkRequest(instance, networkRequestProvider.get());
    injectAmountValidator(instance, amountValidatorProvider.get());
    injectDeviceIdGetter(instance, deviceIdGetterProvider.get());
    injectPayloadEncryptor(instance, payloadEncryptorProvider.get());
  }

  /**
   * Writes the field directly, so UkPresenter's field must be visible within this package and not
   * final.
   */
  public static void injectEventLogger(UkPresenter instance,
      EventLogger eventLogger) {
    instance.eventLogger = eventLogger;
  }

  public static void injectNetworkRequest(UkPresenter instance,
      NetworkRequestImpl networkRequest) {
    instance.networkRequest = networkRequest;
  }

  public static void injectAmountValidator(UkPresenter instance,
      AmountValidator amountValidator) {
    instance.amountValidator = amountValidator;
  }

  public static void injectDeviceIdGetter(UkPresenter instance,
      DeviceIdGetter deviceIdGetter) {
    instance.deviceIdGetter = deviceIdGetter;
  }

  public static void injectPayloadEncryptor(UkPresenter instance,
      PayloadEncryptor payloadEncryptor) {
    instance.payloadEncryptor = payloadEncryptor;
  }
}
