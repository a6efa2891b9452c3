/*
 * Callbacks for OaidUtil: the support status with a code, then the OAID text.
 */
package com.solratec.listener;

/** Answers of an OAID plugin: whether the device supports it, then the ID. */
public interface IZSOaidListenter {
    void onSupportOaid(boolean isSupportOaid, int code);

    void onOnIdsAvalid(String oaid);
}
