/*
 * Keeps an OAID listener together with the ZSActionType of the step that asked for it, so both can
 * be read back when the ID arrives. Both fields are set once in the constructor and never change.
 */
package com.solratec.model;

import com.solratec.listener.IZSOaidListenter;
import com.solratec.zslog.ZSActionType;

/** One waiting OAID request: its listener and the step that asked. */
public class ZSOaidListenerInfo {
    private final IZSOaidListenter mListener;
    private final ZSActionType mActionType;

    public ZSOaidListenerInfo(IZSOaidListenter listener, ZSActionType actionType) {
        mListener = listener;
        mActionType = actionType;
    }

    public IZSOaidListenter getListener() {
        return mListener;
    }

    public ZSActionType getActionType() {
        return mActionType;
    }
}
