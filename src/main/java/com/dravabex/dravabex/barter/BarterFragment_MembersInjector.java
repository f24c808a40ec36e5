/*
 * Sets the presenter field of a BarterFragment that already exists. injectMembers calls get on the
 * stored provider and passes the result to the static injectPresenter, which the fragment's
 * injection code can also call directly.
 */
package com.dravabex.dravabex.barter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BarterFragment_MembersInjector implements MembersInjector<BarterFragment> {
  private final Provider<BarterPresenter> presenterProvider;

  public BarterFragment_MembersInjector(Provider<BarterPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<BarterFragment> create(
      Provider<BarterPresenter> presenterProvider) {
    return new BarterFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(BarterFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(BarterFragment instance, BarterPresenter presenter) {
    // Assigned directly with no null check, so the fragment's presenter field must not be private.
    instance.presenter = presenter;
  }
}
