/*
 * ZSLog prints a constant's name in brackets, e.g. "[doPay]".
 */
package com.solratec.zslog;

/** The SDK step a log line belongs to. */
public enum ZSActionType {
    initApplication,
    initActivity,
    getThirdVerifiedInfo,
    doLogin,
    doLogout,
    doPay,
    doQueryPurchasesThird,
    onActivityResult,
    reportData,
    platform
}
