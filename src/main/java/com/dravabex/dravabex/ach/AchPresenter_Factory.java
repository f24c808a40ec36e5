/*
 * Builds AchPresenter instances from ten providers held for the factory's lifetime. get delegates
 * to the static provideInstance. That method builds the presenter from the context and view, then
 * fills eight more dependencies one at a time through AchPresenter_MembersInjector's static
 * setters. create wraps the same providers in a new factory. newAchPresenter runs only the
 * two-argument constructor.
 */
package com.dravabex.dravabex.ach;

import android.content.Context;

import com.dravabex.dravabex.DeviceIdGetter;
import com.dravabex.dravabex.PayloadEncryptor;
import com.dravabex.dravabex.PayloadToJsonConverter;
import com.dravabex.dravabex.TransactionStatusChecker;
import com.dravabex.dravabex.data.EventLogger;
import com.dravabex.dravabex.data.NetworkRequestImpl;
import com.dravabex.dravabex.data.SharedPrefsRequestImpl;
import com.dravabex.dravabex.validators.AmountValidator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AchPresenter_Factory implements Factory<AchPresenter> {
    private final Provider<Context> contextProvider;
    private final Provider<AchContract.View> mViewProvider;
    private final Provider<SharedPrefsRequestImpl> sharedMgrProvider;
    private final Provider<EventLogger> eventLoggerProvider;
    private final Provider<AmountValidator> amountValidatorProvider;
    private final Provider<NetworkRequestImpl> networkRequestProvider;
    private final Provider<TransactionStatusChecker> transactionStatusCheckerProvider;
    private final Provider<DeviceIdGetter> deviceIdGetterProvider;
    private final Provider<PayloadToJsonConverter> payloadToJsonConverterProvider;
    private final Provider<PayloadEncryptor> payloadEncryptorProvider;

    /**
     * Only stores the providers and asks none of them for a value. Nothing is resolved until get
     * or provideInstance runs, so a provider that cannot yet supply its value causes no trouble
     * here.
     */
    public AchPresenter_Factory(Provider<Context> contextProvider, Provider<AchContract.View> mViewProvider, Provider<SharedPrefsRequestImpl> sharedMgrProvider, Provider<EventLogger> eventLoggerProvider, Provider<AmountValidator> amountValidatorProvider, Provider<NetworkRequestImpl> networkRequestProvider, Provider<TransactionStatusChecker> transactionStatusCheckerProvider, Provider<DeviceIdGetter> deviceIdGetterProvider, Provider<PayloadToJsonConverter> payloadToJsonConverterProvider, Provider<PayloadEncryptor> payloadEncryptorProvider) {this.contextProvider = contextProvider;
        this.mViewProvider = mViewProvider;
        this.sharedMgrProvider = sharedMgrProvider;
        this.eventLoggerProvider = eventLoggerProvider;
        this.amountValidatorProvider = amountValidatorProvider;
        this.networkRequestProvider = networkRequestProvider;
        this.transactionStatusCheckerProvider = transactionStatusCheckerProvider;
        this.deviceIdGetterProvider = deviceIdGetterProvider;
        this.payloadToJsonConverterProvider = payloadToJsonConverterProvider;
        this.payloadEncryptorProvider = payloadEncryptorProvider;
    }

    @Override
    public AchPresenter get() {
        // Each call builds a new presenter and queries all ten providers once. Whether the
        // dependencies are shared between presenters depends on what each provider returns, not on
        // this factory.
        return provideInstance(contextProvider, mViewProvider, sharedMgrProvider, eventLoggerProvider, amountValidatorProvider, networkRequestProvider, transactionStatusCheckerProvider, deviceIdGetterProvider, payloadToJsonConverterProvider, payloadEncryptorProvider);
    }

    public static AchPresenter provideInstance(Provider<Context> contextProvider, Provider<AchContract.View> mViewProvider, Provider<SharedPrefsRequestImpl> sharedMgrProvider, Provider<EventLogger> eventLoggerProvider, Provider<AmountValidator> amountValidatorProvider, Provider<NetworkRequestImpl> networkRequestProvider, Provider<TransactionStatusChecker> transactionStatusCheckerProvider, Provider<DeviceIdGetter> deviceIdGetterProvider, Provider<PayloadToJsonConverter> payloadToJsonConverterProvider, Provider<PayloadEncryptor> payloadEncryptorProvider) {
        // Only the context and view are constructor arguments. The eight field dependencies are
        // set after the constructor returns, so code in the constructor sees those fields before
        // this factory has filled them.
        AchPresenter instance = new AchPresenter(contextProvider.get(), mViewProvider.get());
        // The eight setters run in a fixed order, one provider lookup each. If a provider throws
        // partway, provideInstance throws too and the partly filled instance is not returned.
        AchPresenter_MembersInjector.injectSharedMgr(instance, sharedMgrProvider.get());
        AchPresenter_MembersInjector.injectEventLogger(instance, eventLoggerProvider.get());
        AchPresenter_MembersInjector.injectAmountValidator(instance, amountValidatorProvider.get());
        AchPresenter_MembersInjector.injectNetworkRequest(instance, networkRequestProvider.get());
        AchPresenter_MembersInjector.injectTransactionStatusChecker(instance, transactionStatusCheckerProvider.get());
        AchPresenter_MembersInjector.injectDeviceIdGetter(instance, deviceIdGetterProvider.get());
        AchPresenter_MembersInjector.injectPayloadToJsonConverter(instance, payloadToJsonConverterProvider.get());
        AchPresenter_MembersInjector.injectPayloadEncryptor(instance, payloadEncryptorProvider.get());
        // By this point the presenter holds all eight injected dependencies in addition to its
        // constructor arguments.
        return instance;
    }

    /**
     * Static entry point that returns a factory wrapping the given providers. It resolves none of
     * them, so wiring can be set up before any dependency is available.
     */
    public static AchPresenter_Factory create(Provider<Context> contextProvider, Provider<AchContract.View> mViewProvider, Provider<SharedPrefsRequestImpl> sharedMgrProvider, Provider<EventLogger> eventLoggerProvider, Provider<AmountValidator> amountValidatorProvider, Provider<NetworkRequestImpl> networkRequestProvider, Provider<TransactionStatusChecker> transactionStatusCheckerProvider, Provider<DeviceIdGetter> deviceIdGetterProvider, Provider<PayloadToJsonConverter> payloadToJsonConverterProvider, Provider<PayloadEncryptor> payloadEncryptorProvider) {
        return new AchPresenter_Factory(contextProvider, mViewProvider, sharedMgrProvider, eventLoggerProvider, amountValidatorProvider, networkRequestProvider, transactionStatusCheckerProvider, deviceIdGetterProvider, payloadToJsonConverterProvider, payloadEncryptorProvider);
    }

    /**
     * Builds through the two-argument constructor alone and skips the eight injection calls that
     * provideInstance makes. A presenter made here lacks those dependencies unless the caller sets
     * them some other way.
     */
    public static AchPresenter newAchPresenter(Context context, AchContract.View view) {
        return new AchPresenter(context, view);
    }
}
