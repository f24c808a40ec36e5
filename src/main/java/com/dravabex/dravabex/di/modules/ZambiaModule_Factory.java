/*
 * Creates ZambiaModule objects for Dagger from a provider of ZmMobileMoneyContract.View. get goes
 * through provideInstance, which fetches one view from the provider and passes it to a new module,
 * so every get call produces a separate module.
 */
package com.dravabex.dravabex.di.modules;

import com.dravabex.dravabex.zmmobilemoney.ZmMobileMoneyContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ZambiaModule_Factory implements Factory<ZambiaModule> {
  /**
   * Consulted lazily, each time get is called.
   */
  private final Provider<ZmMobileMoneyContract.View> viewProvider;

  public ZambiaModule_Factory(Provider<ZmMobileMoneyContract.View> viewProvider) {
    this.viewProvider = viewProvider;
  }

  @Override
  public ZambiaModule get() {
    return provideInstance(viewProvider);
  }

  public static ZambiaModule provideInstance(Provider<ZmMobileMoneyContract.View> viewProvider) {
    return new ZambiaModule(viewProvider.get());
  }

  public static ZambiaModule_Factory create(Provider<ZmMobileMoneyContract.View> viewProvider) {
    return new ZambiaModule_Factory(viewProvider);
  }

  /**
   * Constructs the module from a view supplied directly, with no provider involved.
   */
  public static ZambiaModule newZambiaModule(ZmMobileMoneyContract.View view) {
    return new ZambiaModule(view);
  }
}
