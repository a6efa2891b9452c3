/*
 * Pairs a request timeout in seconds with the listener that gets the result. ZSHttpUtil reads
 * mTimeout for both connect and read, then calls onSuccess or onFailed on the main thread.
 * Subclasses can override either method before the result reaches mCallBack.
 */
package com.solratec.listener;

/**
 * Answer of one platform request. The reply text goes to onSuccess, which by default hands it on
 * to mCallBack; a request that fails before a reply gives onFailed with the error code.
 */
public class IZSHttpListenter {
    /** Connect and read timeout of the request, in seconds. */
    public final int mTimeout;
    /**
     * Receives both outcomes and is called without a null check, so it must be set.
     */
    public final IZSOpenListenter mCallBack;

    public IZSHttpListenter(int timeout, IZSOpenListenter callBack) {
        mTimeout = timeout;
        mCallBack = callBack;
    }

    public void onSuccess(String msg) {
        mCallBack.onSuccess(msg);
    }

    public void onFailed(int code) {
        mCallBack.onFailed(code);
    }
}
