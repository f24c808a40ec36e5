/*
 * Gives a BankTransferFragment its presenter, fetching it from the stored provider each time
 * injectMembers runs.
 */
package com.dravabex.dravabex.banktransfer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BankTransferFragment_MembersInjector
    implements MembersInjector<BankTransferFragment> {
  private final Provider<BankTransferPresenter> presenterProvider;

  public BankTransferFragment_MembersInjector(
      Provider<BankTransferPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<BankTransferFragment> create(
      Provider<BankTransferPresenter> presenterProvider) {
    return new BankTransferFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(BankTransferFragment instance) {
    // Calls get() again on every injection, so injecting the same fragment twice may replace its
    // presenter with a different object.
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Plain assignment with no null check, usable without any provider.
   */
  public static void injectPresenter(
      BankTransferFragment instance, BankTransferPresenter presenter) {
    instance.presenter = presenter;
  }
}
