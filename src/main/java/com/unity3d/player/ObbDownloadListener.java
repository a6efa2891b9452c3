package com.unity3d.player;

/**
 * Results of {@link FBObbUtil#downloadObb}. Every call arrives on the main thread. A download
 * ends with exactly one onCompleted or onFailed.
 */
public interface ObbDownloadListener {
    /** The download failed; errorCode is one of FBObbUtil's ERROR_ codes. */
    void onFailed(int errorCode);

    /** The main OBB file is in place. */
    void onCompleted();

    /**
     * Bytes downloaded so far, the total (-1 while the server has not said), and the speed in
     * bytes per second.
     */
    void onProgress(int size, int total, int speed);
}
