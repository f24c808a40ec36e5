/*
 * Callback that receives the details of a selected book as an untyped Object.
 */
package com.quarovan.rorbibleipadadhoc.Interfaces;

public interface BookImageSelectionCallBack {
    void bookHasBeenSelectedWithDetails(Object object);
}
