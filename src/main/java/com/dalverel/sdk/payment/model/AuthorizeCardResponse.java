package com.dalverel.sdk.payment.model;

public class AuthorizeCardResponse {
}
