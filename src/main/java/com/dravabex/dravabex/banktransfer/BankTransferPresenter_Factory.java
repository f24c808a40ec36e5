/*
 * Builds a BankTransferPresenter in two stages. It first calls the constructor with a Context and
 * a view, then writes six further collaborators into the new object through the static methods of
 * BankTransferPresenter_MembersInjector. The factory keeps eight providers and, on each get(),
 * calls get on every one of them. Whether the presenter receives shared or new dependencies
 * therefore depends on how those providers are bound. provideInstance holds the whole build, and
 * newBankTransferPresenter runs only the constructor stage.
 */
package com.dravabex.dravabex.banktransfer;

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
 * Implements Dagger's Factory, so an instance can be handed anywhere a
 * Provider<BankTransferPresenter> is expected.
 */
public final class BankTransferPresenter_Factory implements Factory<BankTransferPresenter> {
  /**
   * Providers are stored instead of resolved values, so every dependency is looked up again each
   * time get() runs, not once when the factory is made.
   */
  private final Provider<Context> contextProvider;
  private final Provider<BankTransferContract.View> mViewProvider;
  private final Provider<EventLogger> eventLoggerProvider;
  private final Provider<AmountValidator> amountValidatorProvider;
  private final Provider<NetworkRequestImpl> networkRequestProvider;
  private final Provider<DeviceIdGetter> deviceIdGetterProvider;
  private final Provider<PayloadToJson> payloadToJsonProvider;
  private final Provider<PayloadEncryptor> payloadEncryptorProvider;

  public BankTransferPresenter_Factory(Provider<Context> contextProvider,
      Provider<BankTransferContract.View> mViewProvider,
      Provider<EventLogger> eventLoggerProvider,
      Provider<AmountValidator> amountValidatorProvider,
      Provider<NetworkRequestImpl> networkRequestProvider,
      Provider<DeviceIdGetter> deviceIdGetterProvider,
      Provider<PayloadToJson> payloadToJsonProvider,
      Provider<PayloadEncryptor> payloadEncryptorProvider) {
    this.contextProvider = contextProvider;
    this.mViewProvider = mViewProvider;
    this.eventLoggerProvider = eventLoggerProvider;
    this.amountValidatorProvider = amountValidatorProvider;
    this.networkRequestProvider = networkRequestProvider;
    this.deviceIdGetterProvider = deviceIdGetterProvider;
    this.payloadToJsonProvider = payloadToJsonProvider;
    this.payloadEncryptorProvider = payloadEncryptorProvider;
  }

  @Override
  public BankTransferPresenter get() {
    // Delegates to the static provideInstance so that get() and static callers share one build
    // path.
    return provideInstance(contextProvider, mViewProvider, eventLoggerProvider, amountValidatorProvider, networkRequestProvider, deviceIdGetterProvider, payloadToJsonProvider, payloadEncryptorProvider);
  }

  public static BankTransferPresenter provideInstance(Provider<Context> contextProvider,
      Provider<BankTransferContract.View> mViewProvider,
      Provider<EventLogger> eventLoggerProvider,
      Provider<AmountValidator> amountValidatorProvider,
      Provider<NetworkRequestImpl> networkRequestProvider,
      Provider<DeviceIdGetter> deviceIdGetterProvider,
      Provider<PayloadToJson> payloadToJsonProvider,
      Provider<PayloadEncryptor> payloadEncryptorProvider) {
    // The constructor must finish before any field can be assigned. Code inside the presenter's
    // constructor that reads the six injected fields would therefore see null.
    BankTransferPresenter instance = new BankTransferPresenter(contextProvider.get(), mViewProvider.get());
    // Each injected value goes straight into a presenter field with no null check. If a provider
    // returns null, that field stays null.
    BankTransferPresenter_MembersInjector.injectEventLogger(instance, eventLoggerProvider.get());
    BankTransferPresenter_MembersInjector.injectAmountValidator(instance, amountValidatorProvider.get());
    BankTransferPresenter_MembersInjector.injectNetworkRequest(instance, networkRequestProvider.get());
    BankTransferPresenter_MembersInjector.injectDeviceIdGetter(instance, deviceIdGetterProvider.get());
    BankTransferPresenter_MembersInjector.injectPayloadToJson(instance, payloadToJsonProvider.get());
    BankTransferPresenter_MembersInjector.injectPayloadEncryptor(instance, payloadEncryptorProvider.get());
    // The six inject calls before this line have set the remaining fields, so the returned
    // presenter is fully wired.
    return instance;
  }

  /**
   * Wraps the eight providers without calling any of them. Resolution waits until get() is first
   * called.
   */
  public static BankTransferPresenter_Factory create(Provider<Context> contextProvider,
      Provider<BankTransferContract.View> mViewProvider,
      Provider<EventLogger> eventLoggerProvider,
      Provider<AmountValidator> amountValidatorProvider,
      Provider<NetworkRequestImpl> networkRequestProvider,
      Provider<DeviceIdGetter> deviceIdGetterProvider,
      Provider<PayloadToJson> payloadToJsonProvider,
      Provider<PayloadEncryptor> payloadEncryptorProvider) {
    return new BankTransferPresenter_Factory(contextProvider, mViewProvider, eventLoggerProvider, amountValidatorProvider, networkRequestProvider, deviceIdGetterProvider, payloadToJsonProvider, payloadEncryptorProvider);
  }

  /**
   * Runs the constructor only. The six field dependencies keep their default null values unless a
   * BankTransferPresenter_MembersInjector is applied afterwards.
   */
  public static BankTransferPresenter newBankTransferPresenter(Context context,
      BankTransferContract.View mView) {
    return new BankTransferPresenter(context, mView);
  }
}
