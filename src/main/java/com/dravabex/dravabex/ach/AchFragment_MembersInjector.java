/*
 * Supplies an AchFragment's presenter field after the fragment already exists. injectMembers asks
 * the stored provider for an AchPresenter and hands it to the static injectPresenter, which writes
 * the field directly.
 */
package com.dravabex.dravabex.ach;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AchFragment_MembersInjector implements MembersInjector<AchFragment> {

    private final Provider<AchPresenter> presenterProvider;

    public AchFragment_MembersInjector(Provider<AchPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<AchFragment> create(Provider<AchPresenter> presenterProvider) {
        return new AchFragment_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(AchFragment instance) {
        // The provider is queried on every call, so injecting twice asks it twice.
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(AchFragment instance, AchPresenter presenter) {
        instance.presenter = presenter;
    }
}
