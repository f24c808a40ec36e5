/*
 * Fills four dependency fields of an existing BarterPresenter: the network request client, amount
 * validator, device id getter and payload encryptor. A caller builds the injector through create
 * or the constructor with one Provider per field, then passes each presenter to injectMembers.
 * injectMembers pulls one value from each provider and hands it to the matching static setter. The
 * setters write the presenter's fields directly, so those fields cannot be private, and each
 * setter can also be called alone to set a single field.
 */
package com.dravabex.dravabex.barter;

import com.dravabex.dravabex.DeviceIdGetter;
import com.dravabex.dravabex.PayloadEncryptor;
import com.dravabex.dravabex.data.NetworkRequestImpl;
import com.dravabex.dravabex.validators.AmountValidator;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds only the four providers, so one injector can serve many presenters; it keeps no reference
 * to any presenter it has filled.
 */
public final class BarterPresenter_MembersInjector implements MembersInjector<BarterPresenter> {
  private final Provider<NetworkRequestImpl> networkRequestProvider;

  private final Provider<AmountValidator> amountValidatorProvider;

  private final Provider<DeviceIdGetter> deviceIdGetterProvider;

  private final Provider<PayloadEncryptor> payloadEncryptorProvider;

  public BarterPresenter_MembersInjector(
      Provider<NetworkRequestImpl> networkRequestProvider,
      Provider<AmountValidator> amountValidatorProvider,
      Provider<DeviceIdGetter> deviceIdGetterProvider,
      Provider<PayloadEncryptor> payloadEncryptorProvider) {
    this.networkRequestProvider = networkRequestProvider;
    this.amountValidatorProvider = amountValidatorProvider;
    this.deviceIdGetterProvider = deviceIdGetterProvider;
    this.payloadEncryptorProvider = payloadEncryptorProvider;
  }

  public static MembersInjector<BarterPresenter> create(
      Provider<NetworkRequestImpl> networkRequestProvider,
      Provider<AmountValidator> amountValidatorProvider,
      Provider<DeviceIdGetter> deviceIdGetterProvider,
      Provider<PayloadEncryptor> payloadEncryptorProvider) {
    return new BarterPresenter_MembersInjector(networkRequestProvider, amountValidatorProvider, deviceIdGetterProvider, payloadEncryptorProvider);
  }

  @Override
  public void injectMembers(BarterPresenter instance) {
    // Each provider is asked anew on every call, so whether two presenters share an object depends
    // on the provider passed in; no value is checked for null before it is stored.
    injectNetworkRequest(instance, networkRequestProvider.get());
    injectAmountValidator(instance, amountValidatorProvider.get());
    injectDeviceIdGetter(instance, deviceIdGetterProvider.get());
    injectPayloadEncryptor(instance, payloadEncryptorProvider.get());
  }

  public static void injectNetworkRequest(BarterPresenter instance, NetworkRequestImpl networkRequest) {
    instance.networkRequest = networkRequest;
  }

  public static void injectAmountValidator(BarterPresenter instance, AmountValidator amountValidator) {
    instance.amountValidator = amountValidator;
  }

  public static void injectDeviceIdGetter(BarterPresenter instance, DeviceIdGetter deviceIdGetter) {
    instance.deviceIdGetter = deviceIdGetter;
  }

  public static void injectPayloadEncryptor(BarterPresenter instance,
      PayloadEncryptor payloadEncryptor) {
    instance.payloadEncryptor = payloadEncryptor;
  }
}
