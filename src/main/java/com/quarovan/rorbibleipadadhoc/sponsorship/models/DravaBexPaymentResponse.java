package com.quarovan.rorbibleipadadhoc.sponsorship.models;

/**
 * Result JSON handed back by the DravaBex payment screen (Intent extra "response").
 */
public class DravaBexPaymentResponse {

    public Data data;

    public static class Data {
        public String txRef;
        public String status;
        public String currency;
        public String chargeResponseCode;
    }
}
