package com.obtavo.util;

/**
 * The outcome of an attempt: whether it succeeded and what it produced.
 */
public final class TryResult<T> {

    private final boolean mSuccess;
    private final T mResult;

    public TryResult(final boolean pSuccess, final T pResult) {
        mSuccess = pSuccess;
        mResult = pResult;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public T getResult() {
        return mResult;
    }
}
