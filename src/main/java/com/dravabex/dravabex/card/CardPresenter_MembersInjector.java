package com.dravabex.dravabex.card;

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

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Unlike the factory, it does not construct the presenter or touch its context or view; it works
 * on presenters that already exist. Calling it on a presenter made by the factory replaces every
 * injected field with fresh provider values.
 */
public final class CardPresenter_MembersInjector implements MembersInjector<CardPresenter> {
  /**
   * Each provider is kept for the injector's lifetime and queried once per injectMembers call, not
   * when the injector is created.
   */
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

  /**
   * All thirteen providers are stored as given, without null checks, so a null provider fails only
   * later, when injectMembers calls get on it.
   */
  public CardPresenter_MembersInjector(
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
   * Returns the MembersInjector interface type, so callers depend only on injectMembers and not on
   * this concrete class.
   */
  public static MembersInjector<CardPresenter> create(Provider<EventLogger> eventLoggerProvider,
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
    return new CardPresenter_MembersInjector(eventLoggerProvider, networkRequestProvider, amountValidatorProvider, cvvValidatorProvider, emailValidatorProvider, cardExpiryValidatorProvider, cardNoValidatorProvider, deviceIdGetterProvider, phoneNumberObfuscatorProvider, transactionStatusCheckerProvider, payloadEncryptorProvider, sharedManagerProvider, gsonProvider);
  }

  @Override
  public void injectMembers(CardPresenter instance) {
    // The order of these thirteen calls matches provideInstance in CardPresenter_Factory. A
    // provider that throws stops the sequence, leaving earlier fields set and later ones
    // untouched.
    injectEventLogger(instance, eventLoggerProvider.get());
    injectNetworkRequest(instance, networkRequestProvider.get());
    injectAmountValidator(instance, amountValidatorProvider.get());
    injectCvvValidator(instance, cvvValidatorProvider.get());
    injectEmailValidator(instance, emailValidatorProvider.get());
    injectCardExpiryValidator(instance, cardExpiryValidatorProvider.get());
    injectCardNoValidator(instance, cardNoValidatorProvider.get());
    injectDeviceIdGetter(instance, deviceIdGetterProvider.get());
    injectPhoneNumberObfuscator(instance, phoneNumberObfuscatorProvider.get());
    injectTransactionStatusChecker(instance, transactionStatusCheckerProvider.get());
    injectPayloadEncryptor(instance, payloadEncryptorProvider.get());
    injectSharedManager(instance, sharedManagerProvider.get());
    injectGson(instance, gsonProvider.get());
  }

  /**
   * Each static setter is a plain field write with no validation, so passing null clears the field
   * and calling twice keeps the last value.
   */
  public static void injectEventLogger(CardPresenter instance, EventLogger eventLogger) {
    instance.eventLogger = eventLogger;
  }

  /**
   * The parameter and field use the concrete NetworkRequestImpl type, so any substitute must be a
   * NetworkRequestImpl or a subclass of it.
   */
  public static void injectNetworkRequest(CardPresenter instance, NetworkRequestImpl networkRequest) {
    instance.networkRequest = networkRequest;
  }

  public static void injectAmountValidator(CardPresenter instance,
      AmountValidator amountValidator) {
    instance.amountValidator = amountValidator;
  }

  public static void injectCvvValidator(CardPresenter instance, CvvValidator cvvValidator) {
    instance.cvvValidator = cvvValidator;
  }

  public static void injectEmailValidator(CardPresenter instance, EmailValidator emailValidator) {
    instance.emailValidator = emailValidator;
  }

  public static void injectCardExpiryValidator(CardPresenter instance,
      CardExpiryValidator cardExpiryValidator) {
    instance.cardExpiryValidator = cardExpiryValidator;
  }

  public static void injectCardNoValidator(CardPresenter instance,
      CardNoValidator cardNoValidator) {
    instance.cardNoValidator = cardNoValidator;
  }

  public static void injectDeviceIdGetter(CardPresenter instance, DeviceIdGetter deviceIdGetter) {
    instance.deviceIdGetter = deviceIdGetter;
  }

  public static void injectPhoneNumberObfuscator(CardPresenter instance,
      PhoneNumberObfuscator phoneNumberObfuscator) {
    instance.phoneNumberObfuscator = phoneNumberObfuscator;
  }

  public static void injectTransactionStatusChecker(CardPresenter instance,
      TransactionStatusChecker transactionStatusChecker) {
    instance.transactionStatusChecker = transactionStatusChecker;
  }

  public static void injectPayloadEncryptor(CardPresenter instance,
      PayloadEncryptor payloadEncryptor) {
    instance.payloadEncryptor = payloadEncryptor;
  }

  public static void injectSharedManager(CardPresenter instance,
      SharedPrefsRequestImpl sharedManager) {
    instance.sharedManager = sharedManager;
  }

  /**
   * Gson is supplied from outside rather than created by the presenter, so its configuration comes
   * from whichever provider or caller supplies it.
   */
  public static void injectGson(CardPresenter instance, Gson gson) {
    instance.gson = gson;
  }
}
