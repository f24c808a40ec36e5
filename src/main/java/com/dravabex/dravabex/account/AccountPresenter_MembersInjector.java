/*
 * Assigns the fifteen non-constructor dependencies of an existing AccountPresenter. An instance
 * built through create keeps one provider per field, and injectMembers asks each provider for one
 * value and passes it to a static setter. Each setter writes straight into one field of the
 * presenter, which therefore has to be reachable from this package. The same static setters are
 * also called one by one from AccountPresenter_Factory.provideInstance, so both ways of building a
 * presenter assign the same fields in the same order.
 */
package com.dravabex.dravabex.account;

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

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger MembersInjector for AccountPresenter; it only sets fields and never creates the
 * presenter, which must already have been built by its constructor.
 */
public final class AccountPresenter_MembersInjector implements MembersInjector<AccountPresenter> {
  /**
   * One provider is kept for each field that injectMembers sets, with field and setter names kept
   * in matching pairs.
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
   * Named after the shortened field name used by its setter rather than after the
   * BanksMinimum100AccountPaymentValidator type.
   */
  private final Provider<BanksMinimum100AccountPaymentValidator> minimum100AccountPaymentValidatorProvider;

  private final Provider<DeviceIdGetter> deviceIdGetterProvider;

  private final Provider<TransactionStatusChecker> transactionStatusCheckerProvider;

  private final Provider<NetworkRequestImpl> networkRequestProvider;

  private final Provider<EventLogger> eventLoggerProvider;

  private final Provider<PayloadToJsonConverter> payloadToJsonConverterProvider;

  private final Provider<PayloadEncryptor> payloadEncryptorProvider;

  /**
   * Stores the providers without calling any of them; nothing is resolved until injectMembers
   * runs.
   */
  public AccountPresenter_MembersInjector(Provider<EmailValidator> emailValidatorProvider,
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
   * Returns the injector as the MembersInjector interface, so callers depend only on injectMembers
   * and not on this class.
   */
  public static MembersInjector<AccountPresenter> create(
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
    return new AccountPresenter_MembersInjector(emailValidatorProvider, amountValidatorProvider, phoneValidatorProvider, dateOfBirthValidatorProvider, bvnValidatorProvider, accountNoValidatorProvider, bankCodeValidatorProvider, urlValidatorProvider, minimum100AccountPaymentValidatorProvider, deviceIdGetterProvider, transactionStatusCheckerProvider, networkRequestProvider, eventLoggerProvider, payloadToJsonConverterProvider, payloadEncryptorProvider);
  }

  /**
   * Can be called on any AccountPresenter, including one whose fields are already set; each call
   * replaces all fifteen fields with fresh provider results.
   */
  @Override
  public void injectMembers(AccountPresenter instance) {
    // The provider is asked for its value only when the setter is called, so providers are read in
    // the order of the lines below, the same order AccountPresenter_Factory uses.
    injectEmailValidator(instance, emailValidatorProvider.get());
    injectAmountValidator(instance, amountValidatorProvider.get());
    injectPhoneValidator(instance, phoneValidatorProvider.get());
    injectDateOfBirthValidator(instance, dateOfBirthValidatorProvider.get());
    injectBvnValidator(instance, bvnValidatorProvider.get());
    injectAccountNoValidator(instance, accountNoValidatorProvider.get());
    injectBankCodeValidator(instance, bankCodeValidatorProvider.get());
    injectUrlValidator(instance, urlValidatorProvider.get());
    injectMinimum100AccountPaymentValidator(instance, minimum100AccountPaymentValidatorProvider.get());
    injectDeviceIdGetter(instance, deviceIdGetterProvider.get());
    injectTransactionStatusChecker(instance, transactionStatusCheckerProvider.get());
    injectNetworkRequest(instance, networkRequestProvider.get());
    injectEventLogger(instance, eventLoggerProvider.get());
    injectPayloadToJsonConverter(instance, payloadToJsonConverterProvider.get());
    // The last assignment; the presenter is complete only once this line has run, and an exception
    // from any provider above leaves the later fields unchanged.
    injectPayloadEncryptor(instance, payloadEncryptorProvider.get());
  }

  /**
   * Each static setter assigns its argument exactly as given, with no check, so a null argument
   * leaves the field null and a second call overwrites the earlier value.
   */
  public static void injectEmailValidator(AccountPresenter instance,
      EmailValidator emailValidator) {
    instance.emailValidator = emailValidator;
  }

  public static void injectAmountValidator(AccountPresenter instance,
      AmountValidator amountValidator) {
    instance.amountValidator = amountValidator;
  }

  public static void injectPhoneValidator(AccountPresenter instance,
      PhoneValidator phoneValidator) {
    instance.phoneValidator = phoneValidator;
  }

  public static void injectDateOfBirthValidator(AccountPresenter instance,
      DateOfBirthValidator dateOfBirthValidator) {
    instance.dateOfBirthValidator = dateOfBirthValidator;
  }

  /**
   * Same direct assignment as the other setters, here for the bvnValidator field.
   */
  public static void injectBvnValidator(AccountPresenter instance, BvnValidator bvnValidator) {
    instance.bvnValidator = bvnValidator;
  }

  public static void injectAccountNoValidator(AccountPresenter instance,
      AccountNoValidator accountNoValidator) {
    instance.accountNoValidator = accountNoValidator;
  }

  public static void injectBankCodeValidator(AccountPresenter instance,
      BankCodeValidator bankCodeValidator) {
    instance.bankCodeValidator = bankCodeValidator;
  }

  public static void injectUrlValidator(AccountPresenter instance, UrlValidator urlValidator) {
    instance.urlValidator = urlValidator;
  }

  /**
   * The setter name and field name drop the "Banks" prefix of the parameter type; renaming the
   * field in AccountPresenter requires changing this line as well.
   */
  public static void injectMinimum100AccountPaymentValidator(AccountPresenter instance,
      BanksMinimum100AccountPaymentValidator minimum100AccountPaymentValidator) {
    instance.minimum100AccountPaymentValidator = minimum100AccountPaymentValidator;
  }

  public static void injectDeviceIdGetter(AccountPresenter instance,
      DeviceIdGetter deviceIdGetter) {
    instance.deviceIdGetter = deviceIdGetter;
  }

  public static void injectTransactionStatusChecker(AccountPresenter instance,
      TransactionStatusChecker transactionStatusChecker) {
    instance.transactionStatusChecker = transactionStatusChecker;
  }

  /**
   * Takes the concrete NetworkRequestImpl type, matching the field type in AccountPresenter.
   */
  public static void injectNetworkRequest(AccountPresenter instance,
      NetworkRequestImpl networkRequest) {
    instance.networkRequest = networkRequest;
  }

  public static void injectEventLogger(AccountPresenter instance, EventLogger eventLogger) {
    instance.eventLogger = eventLogger;
  }

  public static void injectPayloadToJsonConverter(AccountPresenter instance,
      PayloadToJsonConverter payloadToJsonConverter) {
    instance.payloadToJsonConverter = payloadToJsonConverter;
  }

  /**
   * The last setter; AccountPresenter_Factory calls it last before returning the presenter.
   */
  public static void injectPayloadEncryptor(AccountPresenter instance,
      PayloadEncryptor payloadEncryptor) {
    instance.payloadEncryptor = payloadEncryptor;
  }
}
