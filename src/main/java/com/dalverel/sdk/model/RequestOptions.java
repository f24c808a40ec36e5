package com.dalverel.sdk.model;

public class RequestOptions {
}
