/*
 * Success-or-error-code callback; ZSOpenCore wraps it as an IZSOpenListenter with toOpen.
 */
package com.solratec.listener;

/** Result of an SDK call that carries no data. */
public interface IZSListener {
    void onSuccess();

    void onFailed(int code);
}
