/*
 * Makes the UssdContract.View of a UssdModule available as a Dagger factory. get passes to
 * provideInstance and then to proxyProvidesContract, which calls the module's providesContract on
 * every request.
 */
package com.dravabex.dravabex.di.modules;

import com.dravabex.dravabex.ussd.UssdContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UssdModule_ProvidesContractFactory
    implements Factory<UssdContract.View> {
  private final UssdModule module;

  public UssdModule_ProvidesContractFactory(UssdModule module) {
    this.module = module;
  }

  @Override
  public UssdContract.View get() {
    return provideInstance(module);
  }

  public static UssdContract.View provideInstance(UssdModule module) {
    return proxyProvidesContract(module);
  }

  public static UssdModule_ProvidesContractFactory create(UssdModule module) {
    return new UssdModule_ProvidesContractFactory(module);
  }

  public static UssdContract.View proxyProvidesContract(UssdModule instance) {
    // A null view leads to a NullPointerException with this message rather than a null injection.
    return Preconditions.checkNotNull(instance.providesContract(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
