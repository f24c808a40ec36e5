/*
 * Hands out the ACH view by asking the stored AchModule for it through providesContract on each
 * get(). A null result is refused. provideInstance and proxyProvidesContract also serve callers
 * that already hold a module.
 */
package com.dravabex.dravabex.di.modules;

import com.dravabex.dravabex.ach.AchContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AchModule_ProvidesContractFactory implements Factory<AchContract.View> {
  private final AchModule module;

  public AchModule_ProvidesContractFactory(AchModule module) {
    this.module = module;
  }

  @Override
  public AchContract.View get() {
    return provideInstance(module);
  }

  public static AchContract.View provideInstance(AchModule module) {
    return proxyProvidesContract(module);
  }

  public static AchModule_ProvidesContractFactory create(AchModule module) {
    return new AchModule_ProvidesContractFactory(module);
  }

  public static AchContract.View proxyProvidesContract(AchModule instance) {
    // Preconditions.checkNotNull turns a null view into a NullPointerException with this text.
    return Preconditions.checkNotNull(instance.providesContract(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
