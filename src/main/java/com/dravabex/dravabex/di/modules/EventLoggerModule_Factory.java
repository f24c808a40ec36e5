/*
 * Creates EventLoggerModule instances, which need no inputs, so one shared factory object is
 * enough.
 */
package com.dravabex.dravabex.di.modules;

import dagger.internal.Factory;

public final class EventLoggerModule_Factory implements Factory<EventLoggerModule> {
  /**
   * Single shared factory; it holds no state, so reusing it across callers is harmless.
   */
  private static final EventLoggerModule_Factory INSTANCE = new EventLoggerModule_Factory();

  @Override
  public EventLoggerModule get() {
    return provideInstance();
  }

  public static EventLoggerModule provideInstance() {
    return new EventLoggerModule();
  }

  public static EventLoggerModule_Factory create() {
    // create never allocates and always returns the same INSTANCE, but get() still builds a new
    // module each time.
    return INSTANCE;
  }

  public static EventLoggerModule newEventLoggerModule() {
    return new EventLoggerModule();
  }
}
