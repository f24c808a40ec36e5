package com.quarovan.rorbibleipadadhoc.util;

/** Result of a share action. */
public interface OnShareCallback<T> {

    void success(T result);

    void error(Exception exception);
}
