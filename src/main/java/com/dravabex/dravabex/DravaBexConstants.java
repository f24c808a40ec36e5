package com.dravabex.dravabex;

public class DravaBexConstants {

    public static final int RAVE_REQUEST_CODE = 4100;
    // Intent extra of DravaBexPayActivity holding the DravaBexPayManager
    public static final String PAY_PARAMS = "dravabexParams";
    // result Intent extra holding the response JSON
    public static final String RESPONSE = "response";
}
