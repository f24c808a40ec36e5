/*
 * Sets the presenter field of a CardFragment from a CardPresenter provider each time injectMembers
 * runs, overwriting any value already there; injectPresenter makes the same assignment with a
 * presenter supplied directly.
 */
package com.dravabex.dravabex.card;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardFragment_MembersInjector implements MembersInjector<CardFragment> {
  private final Provider<CardPresenter> presenterProvider;

  public CardFragment_MembersInjector(Provider<CardPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CardFragment> create(Provider<CardPresenter> presenterProvider) {
    return new CardFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CardFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(CardFragment instance, CardPresenter presenter) {
    instance.presenter = presenter;
  }
}
