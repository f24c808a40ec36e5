/*
 * Builds a fully wired CardPresenter on demand from fifteen providers. Two of them, the Android
 * context and the card view, feed the constructor through newCardPresenter. The other thirteen
 * supply objects that provideInstance stores into the new presenter through the static setters of
 * CardPresenter_MembersInjector. The factory holds only the providers and keeps no presenter, so
 * get returns a newly built presenter on every call. create and the public constructor are
 * interchangeable ways to bind the providers, and provideInstance can be called statically with
 * the same providers without making a factory.
 */
package com.dravabex.dravabex.card;

import android.content.Context;

import com.dravabex.dravabex.DeviceIdGetter;
import com.dravabex.dravabex.PayloadEncryptor;
import com.dravabex.dravabex.PhoneNumberObfuscator;
import com.dravabex.dravabex.TransactionStatusChecker;
import com.dravabex.dravabex.data.EventLogger;
import com.dravabex.dravabex.data.NetworkRequestImpl;
import com.dravabex.dravabex.data.SharedPrefsRequestImpl;
import com.dravabex.dravabex.validators.AmountValidator;
import com.dravabex.dravabex.validators.CardExpiryValidator;
import com.dravabex.dravabex.validators.CardNoValidator;
import com.dravabex.dravabex.validators.CvvValidator;
import com.dravabex.dravabex.validators.EmailValidator;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * The fields mirror the constructor parameters one to one and are never reassigned, so a factory
 * always draws from the providers it was built with.
 */
public final class CardPresenter_Factory implements Factory<CardPresenter> {
  private final Provider<Context> contextProvider;

  /**
   * Supplies the view passed into the presenter constructor, so a view must be obtainable before
   * the presenter exists; nothing here ties the presenter's lifetime to the view's.
   */
  private final Provider<CardContract.View> mViewProvider;

  private final Provider<EventLogger> eventLoggerProvider;

  private final Provider<NetworkRequestImpl> networkRequestProvider;

  private final Provider<AmountValidator> amountValidatorProvider;

  private final Provider<CvvValidator> cvvValidatorProvider;

  private final Provider<EmailValidator> emailValidatorProvider;

  private final Provider<CardExpiryValidator> cardExpiryValidatorProvider;

  private final Provider<CardNoValidator> cardNoValidatorProvider;

  private final Provider<DeviceIdGetter> deviceIdGetterProvider;

  private final Provider<PhoneNumberObfuscator> phoneNumberObfuscatorProvider;

  private final Provider<TransactionStatusChecker> transactionStatusCheckerProvider;

  private final Provider<PayloadEncryptor> payloadEncryptorProvider;

  private final Provider<SharedPrefsRequestImpl> sharedManagerProvider;

  private final Provider<Gson> gsonProvider;

  public CardPresenter_Factory(
      Provider<Context> contextProvider,
      Provider<CardContract.View> mViewProvider,
      Provider<EventLogger> eventLoggerProvider,
      Provider<NetworkRequestImpl> networkRequestProvider,
      Provider<AmountValidator> amountValidatorProvider,
      Provider<CvvValidator> cvvValidatorProvider,
      Provider<EmailValidator> emailValidatorProvider,
      Provider<CardExpiryValidator> cardExpiryValidatorProvider,
      Provider<CardNoValidator> cardNoValidatorProvider,
      Provider<DeviceIdGetter> deviceIdGetterProvider,
      Provider<PhoneNumberObfuscator> phoneNumberObfuscatorProvider,
      Provider<TransactionStatusChecker> transactionStatusCheckerProvider,
      Provider<PayloadEncryptor> payloadEncryptorProvider,
      Provider<SharedPrefsRequestImpl> sharedManagerProvider,
      Provider<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.mViewProvider = mViewProvider;
    this.eventLoggerProvider = eventLoggerProvider;
    this.networkRequestProvider = networkRequestProvider;
    this.amountValidatorProvider = amountValidatorProvider;
    this.cvvValidatorProvider = cvvValidatorProvider;
    this.emailValidatorProvider = emailValidatorProvider;
    this.cardExpiryValidatorProvider = cardExpiryValidatorProvider;
    this.cardNoValidatorProvider = cardNoValidatorProvider;
    this.deviceIdGetterProvider = deviceIdGetterProvider;
    this.phoneNumberObfuscatorProvider = phoneNumberObfuscatorProvider;
    this.transactionStatusCheckerProvider = transactionStatusCheckerProvider;
    this.payloadEncryptorProvider = payloadEncryptorProvider;
    this.sharedManagerProvider = sharedManagerProvider;
    this.gsonProvider = gsonProvider;
  }

  /**
   * Delegates to the static provideInstance, so the build steps exist in one place for both the
   * instance path and the static path.
   */
  @Override
  public CardPresenter get() {
    return provideInstance(contextProvider, mViewProvider, eventLoggerProvider, networkRequestProvider, amountValidatorProvider, cvvValidatorProvider, emailValidatorProvider, cardExpiryValidatorProvider, cardNoValidatorProvider, deviceIdGetterProvider, phoneNumberObfuscatorProvider, transactionStatusCheckerProvider, payloadEncryptorProvider, sharedManagerProvider, gsonProvider);
  }

  public static CardPresenter provideInstance(Provider<Context> contextProvider,
      Provider<CardContract.View> mViewProvider, Provider<EventLogger> eventLoggerProvider,
      Provider<NetworkRequestImpl> networkRequestProvider,
      Provider<AmountValidator> amountValidatorProvider,
      Provider<CvvValidator> cvvValidatorProvider,
      Provider<EmailValidator> emailValidatorProvider,
      Provider<CardExpiryValidator> cardExpiryValidatorProvider,
      Provider<CardNoValidator> cardNoValidatorProvider,
      Provider<DeviceIdGetter> deviceIdGetterProvider,
      Provider<PhoneNumberObfuscator> phoneNumberObfuscatorProvider,
      Provider<TransactionStatusChecker> transactionStatusCheckerProvider,
      Provider<PayloadEncryptor> payloadEncryptorProvider,
      Provider<SharedPrefsRequestImpl> sharedManagerProvider, Provider<Gson> gsonProvider) {
    // The constructor receives only the context and the view, and every other dependency is
    // assigned after construction. When the CardPresenter constructor runs, this method has not
    // yet set any of the thirteen injected fields.
    CardPresenter instance = newCardPresenter(contextProvider.get(), mViewProvider.get());
    // Fields are set in a fixed order, the same order that
    // CardPresenter_MembersInjector.injectMembers uses. Each provider is called once per built
    // presenter, and the values are stored without null checks.
    CardPresenter_MembersInjector.injectEventLogger(instance, eventLoggerProvider.get());
    CardPresenter_MembersInjector.injectNetworkRequest(instance, networkRequestProvider.get());
    CardPresenter_MembersInjector.injectAmountValidator(instance, amountValidatorProvider.get());
    CardPresenter_MembersInjector.injectCvvValidator(instance, cvvValidatorProvider.get());
    CardPresenter_MembersInjector.injectEmailValidator(instance, emailValidatorProvider.get());
    CardPresenter_MembersInjector.injectCardExpiryValidator(instance, cardExpiryValidatorProvider.get());
    CardPresenter_MembersInjector.injectCardNoValidator(instance, cardNoValidatorProvider.get());
    CardPresenter_MembersInjector.injectDeviceIdGetter(instance, deviceIdGetterProvider.get());
    CardPresenter_MembersInjector.injectPhoneNumberObfuscator(instance, phoneNumberObfuscatorProvider.get());
    CardPresenter_MembersInjector.injectTransactionStatusChecker(instance, transactionStatusCheckerProvider.get());
    CardPresenter_MembersInjector.injectPayloadEncryptor(instance, payloadEncryptorProvider.get());
    CardPresenter_MembersInjector.injectSharedManager(instance, sharedManagerProvider.get());
    CardPresenter_MembersInjector.injectGson(instance, gsonProvider.get());
    // The returned presenter is not cached, so two calls yield two distinct presenters, each with
    // its own round of provider calls.
    return instance;
  }

  /**
   * Only wraps the providers. No provider is called until get or provideInstance runs, so creating
   * the factory does not need the context or view to be available yet.
   */
  public static CardPresenter_Factory create(Provider<Context> contextProvider,
      Provider<CardContract.View> mViewProvider, Provider<EventLogger> eventLoggerProvider,
      Provider<NetworkRequestImpl> networkRequestProvider,
      Provider<AmountValidator> amountValidatorProvider,
      Provider<CvvValidator> cvvValidatorProvider,
      Provider<EmailValidator> emailValidatorProvider,
      Provider<CardExpiryValidator> cardExpiryValidatorProvider,
      Provider<CardNoValidator> cardNoValidatorProvider,
      Provider<DeviceIdGetter> deviceIdGetterProvider,
      Provider<PhoneNumberObfuscator> phoneNumberObfuscatorProvider,
      Provider<TransactionStatusChecker> transactionStatusCheckerProvider,
      Provider<PayloadEncryptor> payloadEncryptorProvider,
      Provider<SharedPrefsRequestImpl> sharedManagerProvider, Provider<Gson> gsonProvider) {
    return new CardPresenter_Factory(contextProvider, mViewProvider, eventLoggerProvider, networkRequestProvider, amountValidatorProvider, cvvValidatorProvider, emailValidatorProvider, cardExpiryValidatorProvider, cardNoValidatorProvider, deviceIdGetterProvider, phoneNumberObfuscatorProvider, transactionStatusCheckerProvider, payloadEncryptorProvider, sharedManagerProvider, gsonProvider);
  }

  /**
   * Needs the context and view values rather than providers, and performs no field injection. A
   * presenter obtained only from here has none of the thirteen injected fields set by this class.
   */
  public static CardPresenter newCardPresenter(Context context, CardContract.View mView) {
    return new CardPresenter(context, mView);
  }
}
