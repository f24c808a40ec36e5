package com.dravabex.dravabex.data;

import javax.inject.Inject;

public class EventLogger {

    @Inject
    public EventLogger() {
    }
}
