/*
 * Main result callback; ZSHttpUtil and ZSOpenCore pass reply text or error codes through it.
 */
package com.solratec.listener;

/** Result of an SDK call that carries a message, mostly JSON text. */
public interface IZSOpenListenter {
    void onSuccess(String msg);

    void onFailed(int code);
}
