package com.dalverel.sdk.payment;

public interface IswCallback<T> {

    void onError(Exception ex);

    void onSuccess(T response);
}
