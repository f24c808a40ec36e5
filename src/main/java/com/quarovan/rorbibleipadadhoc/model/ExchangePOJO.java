/*
 * Wraps a single exchange value as text, returned as "" when null.
 */
package com.quarovan.rorbibleipadadhoc.model;

public class ExchangePOJO {

    private String ExchangeValue;

    public String getExchangeValue() {
        return ExchangeValue == null ? "" : ExchangeValue;
    }


}
