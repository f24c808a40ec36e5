/*
 * Sets an UssdFragment's presenter from a stored Provider: create only wraps the provider, and
 * each injectMembers call fetches one presenter through get and assigns it.
 */
package com.dravabex.dravabex.ussd;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UssdFragment_MembersInjector
    implements MembersInjector<UssdFragment> {
  private final Provider<UssdPresenter> presenterProvider;

  public UssdFragment_MembersInjector(Provider<UssdPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<UssdFragment> create(
      Provider<UssdPresenter> presenterProvider) {
    return new UssdFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(UssdFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Assigns directly, so the fragment's field must be package-visible and not final.
   */
  public static void injectPresenter(UssdFragment instance,
      UssdPresenter presenter) {
    instance.presenter = presenter;
  }
}
