/*
 * Callback that receives a channel name together with its attribution data as text.
 */
package com.solratec.listener;

/** Install or wake-up data handed back by the attribution plugin. */
public interface IZSAppAdapter {
    void onData(String channel, String data);
}
