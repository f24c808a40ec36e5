package com.dravabex.dravabex.data;

import javax.inject.Inject;

public class SharedPrefsRequestImpl {

    @Inject
    public SharedPrefsRequestImpl() {
    }
}
