package com.dravabex.dravabex;

import javax.inject.Inject;

public class DeviceIdGetter {

    @Inject
    public DeviceIdGetter() {
    }
}
