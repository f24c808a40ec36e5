/*
 * Carries a purchase response's status and message, and each getter returns an empty string in
 * place of null.
 */
package com.quarovan.rorbibleipadadhoc.model;

/**
 * For Capturing Purchase Response
 */

@SuppressWarnings("unused")
public class PurchaseCapturePOJO {

    private String Status;
    private String Message;

    public String getStatus() {
        return Status == null ? "" : Status;
    }

    public String getMessage() {
        return Message == null ? "" : Message;
    }

}
