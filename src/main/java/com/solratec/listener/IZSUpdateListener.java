/*
 * Receives ZSOpenCore's start-up events: onInitSdk first, then the update check result, then
 * progress percents, then completion or failure.
 */
package com.solratec.listener;

/** Events of the SDK's own start-up and update check. */
public interface IZSUpdateListener {
    void onCheckUpdateResult(boolean result);

    void onStartUpdating(int wantedVersion);

    void onUpdateCompleted();

    void onUpdateProgress(int progress);

    void onUpdateFailed(int errorCode);

    void onInitSdk();
}
