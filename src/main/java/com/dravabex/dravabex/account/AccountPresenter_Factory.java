/*
 * Builds ready-to-use AccountPresenter objects for Dagger in two stages. The constructor only
 * stores seventeen providers. Each get() passes them to provideInstance, which first calls the
 * AccountPresenter constructor with the context and view, then fills the fifteen remaining
 * dependencies through the static setters of AccountPresenter_MembersInjector. Because of this
 * order, code inside the AccountPresenter constructor cannot use any validator, network, logger or
 * payload field, since none of them has been assigned yet. Only after all fifteen setters have run
 * is the presenter handed back to the caller.
 */
package com.dravabex.dravabex.account;

import android.content.Context;

import com.dravabex.dravabex.DeviceIdGetter;
import com.dravabex.dravabex.PayloadEncryptor;
import com.dravabex.dravabex.PayloadToJsonConverter;
import com.dravabex.dravabex.TransactionStatusChecker;
import com.dravabex.dravabex.data.EventLogger;
import com.dravabex.dravabex.data.NetworkRequestImpl;
import com.dravabex.dravabex.validators.AccountNoValidator;
import com.dravabex.dravabex.validators.AmountValidator;
import com.dravabex.dravabex.validators.BankCodeValidator;
import com.dravabex.dravabex.validators.BanksMinimum100AccountPaymentValidator;
import com.dravabex.dravabex.validators.BvnValidator;
import com.dravabex.dravabex.validators.DateOfBirthValidator;
import com.dravabex.dravabex.validators.EmailValidator;
import com.dravabex.dravabex.validators.PhoneValidator;
import com.dravabex.dravabex.validators.UrlValidator;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger Factory for AccountPresenter; each instance holds one provider per dependency and
 * resolves none of them until get() is called.
 */
public final class AccountPresenter_Factory implements Factory<AccountPresenter> {
  /**
   * Supplies the first constructor argument; it is read once per presenter built.
   */
  private final Provider<Context> contextProvider;

  /**
   * Supplies the view passed as the second constructor argument; together with contextProvider
   * these are the only two values the constructor receives.
   */
  private final Provider<AccountContract.View> mViewProvider;

  /**
   * This provider and every one below it up to payloadEncryptorProvider feed field assignment
   * after construction, not the constructor, so changing AccountPresenter's constructor does not
   * affect them.
   */
  private final Provider<EmailValidator> emailValidatorProvider;

  private final Provider<AmountValidator> amountValidatorProvider;

  private final Provider<PhoneValidator> phoneValidatorProvider;

  private final Provider<DateOfBirthValidator> dateOfBirthValidatorProvider;

  private final Provider<BvnValidator> bvnValidatorProvider;

  private final Provider<AccountNoValidator> accountNoValidatorProvider;

  private final Provider<BankCodeValidator> bankCodeValidatorProvider;

  private final Provider<UrlValidator> urlValidatorProvider;

  /**
   * The field name drops the "Banks" prefix of the type; the matching setter in
   * AccountPresenter_MembersInjector uses the same shortened name.
   */
  private final Provider<BanksMinimum100AccountPaymentValidator> minimum100AccountPaymentValidatorProvider;

  private final Provider<DeviceIdGetter> deviceIdGetterProvider;

  private final Provider<TransactionStatusChecker> transactionStatusCheckerProvider;

  private final Provider<NetworkRequestImpl> networkRequestProvider;

  private final Provider<EventLogger> eventLoggerProvider;

  private final Provider<PayloadToJsonConverter> payloadToJsonConverterProvider;

  private final Provider<PayloadEncryptor> payloadEncryptorProvider;

  /**
   * Only stores references and calls no provider, so building the factory is cheap and cannot fail
   * on a missing dependency; failures surface later, inside get().
   */
  public AccountPresenter_Factory(Provider<Context> contextProvider,
      Provider<AccountContract.View> mViewProvider,
      Provider<EmailValidator> emailValidatorProvider,
      Provider<AmountValidator> amountValidatorProvider,
      Provider<PhoneValidator> phoneValidatorProvider,
      Provider<DateOfBirthValidator> dateOfBirthValidatorProvider,
      Provider<BvnValidator> bvnValidatorProvider,
      Provider<AccountNoValidator> accountNoValidatorProvider,
      Provider<BankCodeValidator> bankCodeValidatorProvider,
      Provider<UrlValidator> urlValidatorProvider,
      Provider<BanksMinimum100AccountPaymentValidator> minimum100AccountPaymentValidatorProvider,
      Provider<DeviceIdGetter> deviceIdGetterProvider,
      Provider<TransactionStatusChecker> transactionStatusCheckerProvider,
      Provider<NetworkRequestImpl> networkRequestProvider,
      Provider<EventLogger> eventLoggerProvider,
      Provider<PayloadToJsonConverter> payloadToJsonConverterProvider,
      Provider<PayloadEncryptor> payloadEncryptorProvider) {
    this.contextProvider = contextProvider;
    this.mViewProvider = mViewProvider;
    this.emailValidatorProvider = emailValidatorProvider;
    this.amountValidatorProvider = amountValidatorProvider;
    this.phoneValidatorProvider = phoneValidatorProvider;
    this.dateOfBirthValidatorProvider = dateOfBirthValidatorProvider;
    this.bvnValidatorProvider = bvnValidatorProvider;
    this.accountNoValidatorProvider = accountNoValidatorProvider;
    this.bankCodeValidatorProvider = bankCodeValidatorProvider;
    this.urlValidatorProvider = urlValidatorProvider;
    this.minimum100AccountPaymentValidatorProvider = minimum100AccountPaymentValidatorProvider;
    this.deviceIdGetterProvider = deviceIdGetterProvider;
    this.transactionStatusCheckerProvider = transactionStatusCheckerProvider;
    this.networkRequestProvider = networkRequestProvider;
    this.eventLoggerProvider = eventLoggerProvider;
    this.payloadToJsonConverterProvider = payloadToJsonConverterProvider;
    this.payloadEncryptorProvider = payloadEncryptorProvider;
  }

  /**
   * Each call runs the whole construction and injection sequence again, so callers receive a new
   * AccountPresenter every time; whether its dependencies are shared depends on what the providers
   * return.
   */
  @Override
  public AccountPresenter get() {
    return provideInstance(contextProvider, mViewProvider, emailValidatorProvider, amountValidatorProvider, phoneValidatorProvider, dateOfBirthValidatorProvider, bvnValidatorProvider, accountNoValidatorProvider, bankCodeValidatorProvider, urlValidatorProvider, minimum100AccountPaymentValidatorProvider, deviceIdGetterProvider, transactionStatusCheckerProvider, networkRequestProvider, eventLoggerProvider, payloadToJsonConverterProvider, payloadEncryptorProvider);
  }

  /**
   * Static so that any code holding the same seventeen providers can build a presenter without
   * creating a factory; get() is a thin wrapper around this method.
   */
  public static AccountPresenter provideInstance(Provider<Context> contextProvider,
      Provider<AccountContract.View> mViewProvider,
      Provider<EmailValidator> emailValidatorProvider,
      Provider<AmountValidator> amountValidatorProvider,
      Provider<PhoneValidator> phoneValidatorProvider,
      Provider<DateOfBirthValidator> dateOfBirthValidatorProvider,
      Provider<BvnValidator> bvnValidatorProvider,
      Provider<AccountNoValidator> accountNoValidatorProvider,
      Provider<BankCodeValidator> bankCodeValidatorProvider,
      Provider<UrlValidator> urlValidatorProvider,
      Provider<BanksMinimum100AccountPaymentValidator> minimum100AccountPaymentValidatorProvider,
      Provider<DeviceIdGetter> deviceIdGetterProvider,
      Provider<TransactionStatusChecker> transactionStatusCheckerProvider,
      Provider<NetworkRequestImpl> networkRequestProvider,
      Provider<EventLogger> eventLoggerProvider,
      Provider<PayloadToJsonConverter> payloadToJsonConverterProvider,
      Provider<PayloadEncryptor> payloadEncryptorProvider) {
    // The presenter exists from this point on, but its fifteen injected fields have not been
    // assigned by this code yet; an exception thrown by any later provider leaves this partly
    // built instance unreturned.
    AccountPresenter instance = newAccountPresenter(contextProvider.get(), mViewProvider.get());
    // Each provider's get() is called exactly once per presenter, in the order of the lines below,
    // and the result is written straight into the matching field.
    AccountPresenter_MembersInjector.injectEmailValidator(instance, emailValidatorProvider.get());
    AccountPresenter_MembersInjector.injectAmountValidator(instance, amountValidatorProvider.get());
    AccountPresenter_MembersInjector.injectPhoneValidator(instance, phoneValidatorProvider.get());
    AccountPresenter_MembersInjector.injectDateOfBirthValidator(instance, dateOfBirthValidatorProvider.get());
    AccountPresenter_MembersInjector.injectBvnValidator(instance, bvnValidatorProvider.get());
    AccountPresenter_MembersInjector.injectAccountNoValidator(instance, accountNoValidatorProvider.get());
    AccountPresenter_MembersInjector.injectBankCodeValidator(instance, bankCodeValidatorProvider.get());
    AccountPresenter_MembersInjector.injectUrlValidator(instance, urlValidatorProvider.get());
    // Same pattern for the payment-minimum validator; the setter name uses the shortened field
    // name, not the type name.
    AccountPresenter_MembersInjector.injectMinimum100AccountPaymentValidator(instance, minimum100AccountPaymentValidatorProvider.get());
    AccountPresenter_MembersInjector.injectDeviceIdGetter(instance, deviceIdGetterProvider.get());
    AccountPresenter_MembersInjector.injectTransactionStatusChecker(instance, transactionStatusCheckerProvider.get());
    // The field takes the concrete NetworkRequestImpl type, so the provider must supply that class
    // and not some other request implementation.
    AccountPresenter_MembersInjector.injectNetworkRequest(instance, networkRequestProvider.get());
    AccountPresenter_MembersInjector.injectEventLogger(instance, eventLoggerProvider.get());
    AccountPresenter_MembersInjector.injectPayloadToJsonConverter(instance, payloadToJsonConverterProvider.get());
    // This is the last of the fifteen setters; adding a new injected field to AccountPresenter
    // needs a new provider parameter here and a new setter line before the return.
    AccountPresenter_MembersInjector.injectPayloadEncryptor(instance, payloadEncryptorProvider.get());
    return instance;
  }

  /**
   * Static entry point taking the same seventeen providers in the same order as the constructor;
   * the order matters because every parameter is a Provider and the types alone show which one is
   * which.
   */
  public static AccountPresenter_Factory create(Provider<Context> contextProvider,
      Provider<AccountContract.View> mViewProvider,
      Provider<EmailValidator> emailValidatorProvider,
      Provider<AmountValidator> amountValidatorProvider,
      Provider<PhoneValidator> phoneValidatorProvider,
      Provider<DateOfBirthValidator> dateOfBirthValidatorProvider,
      Provider<BvnValidator> bvnValidatorProvider,
      Provider<AccountNoValidator> accountNoValidatorProvider,
      Provider<BankCodeValidator> bankCodeValidatorProvider,
      Provider<UrlValidator> urlValidatorProvider,
      Provider<BanksMinimum100AccountPaymentValidator> minimum100AccountPaymentValidatorProvider,
      Provider<DeviceIdGetter> deviceIdGetterProvider,
      Provider<TransactionStatusChecker> transactionStatusCheckerProvider,
      Provider<NetworkRequestImpl> networkRequestProvider,
      Provider<EventLogger> eventLoggerProvider,
      Provider<PayloadToJsonConverter> payloadToJsonConverterProvider,
      Provider<PayloadEncryptor> payloadEncryptorProvider) {
    return new AccountPresenter_Factory(contextProvider, mViewProvider, emailValidatorProvider, amountValidatorProvider, phoneValidatorProvider, dateOfBirthValidatorProvider, bvnValidatorProvider, accountNoValidatorProvider, bankCodeValidatorProvider, urlValidatorProvider, minimum100AccountPaymentValidatorProvider, deviceIdGetterProvider, transactionStatusCheckerProvider, networkRequestProvider, eventLoggerProvider, payloadToJsonConverterProvider, payloadEncryptorProvider);
  }

  /**
   * The only place in this file where the AccountPresenter constructor is called, so a change to
   * that constructor's parameters is made here and in the two provider parameters that feed it.
   */
  public static AccountPresenter newAccountPresenter(Context context,
      AccountContract.View mView) {
    return new AccountPresenter(context, mView);
  }
}
