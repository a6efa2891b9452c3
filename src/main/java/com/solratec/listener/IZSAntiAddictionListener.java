/*
 * Callbacks through which ZSOpenCore passes the platform's play-time and login limit notices to
 * the game.
 */
package com.solratec.listener;

/** Anti-addiction notices from the platform. */
public interface IZSAntiAddictionListener {
    void onTimeLimitNotify(String msg);

    void onLoginLimitNotify(String msg);
}
