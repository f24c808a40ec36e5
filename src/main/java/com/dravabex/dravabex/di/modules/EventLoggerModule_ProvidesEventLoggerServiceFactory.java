/*
 * Supplies an EventLoggerService by calling providesEventLoggerService on the EventLoggerModule
 * passed in at construction. A null service is not allowed through. Each get() passes through
 * provideInstance to proxyProvidesEventLoggerService, so the module is consulted on every request.
 * Whether callers share one service depends on what the module returns.
 */
package com.dravabex.dravabex.di.modules;

import com.dravabex.dravabex.data.EventLoggerService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EventLoggerModule_ProvidesEventLoggerServiceFactory implements Factory<EventLoggerService> {
  private final EventLoggerModule module;

  public EventLoggerModule_ProvidesEventLoggerServiceFactory(EventLoggerModule module) {
    this.module = module;
  }

  @Override
  public EventLoggerService get() {
    return provideInstance(module);
  }

  public static EventLoggerService provideInstance(EventLoggerModule module) {
    return proxyProvidesEventLoggerService(module);
  }

  public static EventLoggerModule_ProvidesEventLoggerServiceFactory create(
      EventLoggerModule module) {
    return new EventLoggerModule_ProvidesEventLoggerServiceFactory(module);
  }

  public static EventLoggerService proxyProvidesEventLoggerService(EventLoggerModule instance) {
    // A null service from the module makes checkNotNull throw a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(instance.providesEventLoggerService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
