package com.dalverel.sdk.payment.model;

/**
 * Answer to the OTP that completes a purchase; it is the purchase's final response, so it is handed on
 * to the purchase callback (IswCallback<PurchaseResponse>) as such.
 */
public class AuthorizeOtpResponse extends PurchaseResponse {
}
