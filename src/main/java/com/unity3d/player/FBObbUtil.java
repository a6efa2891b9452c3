/*
 * Locates, checks and downloads the game's main OBB expansion file and reports progress to the
 * caller. getObbPath derives both paths from obbDir and versionCode, while getObbStatus and
 * getObbDownloadSize read the file system and two static fields: sDownloading under LOCK and the
 * volatile sDownloadedBytes. downloadObb validates the URL, claims sDownloading, and starts one
 * thread that runs download and then clears the flag. Every listener call is posted to the main
 * looper through progress, fail or a direct post. restartApplication relaunches the app from its
 * launch activity.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * The game's OBB expansion files: where they live, whether the main one is there, and
 * downloading it. The paths are the app's OBB directory (or, when the system gives none,
 * Android/obb/&lt;package&gt; under external storage) plus "main.&lt;versionCode&gt;.&lt;package&gt;.obb"
 * and "patch.&lt;versionCode&gt;.&lt;package&gt;.obb". A download writes to the main path plus ".tmp"
 * and renames that to the main path only when it is complete, so a main OBB file that exists
 * is a complete one.
 */
public class FBObbUtil {
    private static final String TAG = "FBObbUtil";

    /** getObbStatus: there is no main OBB file and no download is running. */
    public static final int STATUS_NONE = 0;
    /** getObbStatus: the main OBB file is there (and so complete). */
    public static final int STATUS_PRESENT = 1;
    /** getObbStatus: no main OBB file yet, and a download in this process is running. */
    public static final int STATUS_DOWNLOADING = 2;

    /** onFailed: the URL is not a well-formed http or https URL. */
    public static final int ERROR_BAD_URL = 1;
    /** onFailed: the server answered with a status other than 200. */
    public static final int ERROR_HTTP_STATUS = 2;
    /**
     * onFailed: reading, writing or renaming failed, or the body was shorter than the length the
     * server gave.
     */
    public static final int ERROR_IO = 3;
    /** onFailed: another download is already running in this process. */
    public static final int ERROR_BUSY = 4;

    /**
     * The minimum gap between progress reports, which is also the window over which each reported
     * speed is measured.
     */
    private static final long PROGRESS_INTERVAL_MS = 100;
    /**
     * Limits for connecting and for each read; a stalled transfer surfaces as an IOException and
     * so as ERROR_IO.
     */
    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 30000;

    /**
     * Guards sDownloading so that testing and claiming it in downloadObb is one step, and two
     * callers cannot both start a download.
     */
    private static final Object LOCK = new Object();
    /**
     * True from the claim in downloadObb until download returns on the worker thread, just before
     * the listener is told the result.
     */
    private static boolean sDownloading;
    /** Bytes of the current or last download in this process; -1 when none has started. */
    private static volatile long sDownloadedBytes = -1;

    private FBObbUtil() {
    }

    /** One of STATUS_NONE, STATUS_PRESENT, STATUS_DOWNLOADING. */
    public static int getObbStatus(Context context) {
        // The main file's existence alone means PRESENT, so during a re-download the old complete
        // file still reports PRESENT until the new one replaces it.
        if (new File(getObbPath(context)[0]).isFile()) {
            return STATUS_PRESENT;
        }
        synchronized (LOCK) {
            return sDownloading ? STATUS_DOWNLOADING : STATUS_NONE;
        }
    }

    /** The main OBB path at index 0 and the patch OBB path at index 1. */
    public static String[] getObbPath(Context context) {
        String dir = obbDir(context).getAbsolutePath();
        // Example: versionCode 12 and package name pkg give main.12.pkg.obb and patch.12.pkg.obb.
        String suffix = versionCode(context) + "." + context.getPackageName() + ".obb";
        return new String[] {
                dir + File.separator + "main." + suffix,
                dir + File.separator + "patch." + suffix
        };
    }

    /**
     * Bytes downloaded so far by the current or last download in this process. When none has
     * started in this process, the size of the main OBB file, or 0 when there is none. Sizes
     * above Integer.MAX_VALUE are reported as Integer.MAX_VALUE.
     */
    public static int getObbDownloadSize(Context context) {
        // A single volatile read, so the sign test and the returned value use the same number
        // while the download thread writes.
        long bytes = sDownloadedBytes;
        if (bytes < 0) {
            File main = new File(getObbPath(context)[0]);
            // In a new process sDownloadedBytes starts at -1, so a finished OBB reports its full
            // length and a missing one reports 0.
            bytes = main.isFile() ? main.length() : 0;
        }
        return clamp(bytes);
    }

    /**
     * Downloads url to the main OBB path on a background thread. The listener hears, on the main
     * thread: onProgress at most every 100 ms while data arrives and once more at the end, then
     * onCompleted; or onFailed with one of the ERROR_ codes. A new download replaces an existing
     * main OBB file only once it has completed.
     */
    public static void downloadObb(Context context, final String url,
            final ObbDownloadListener listener) {
        // Every listener callback goes through this handler, so it runs on the main thread
        // whichever thread called downloadObb.
        final Handler main = new Handler(Looper.getMainLooper());
        final URL target;
        try {
            // A null url takes the same ERROR_BAD_URL path as a malformed one.
            if (url == null) {
                throw new MalformedURLException("null url");
            }
            target = new URL(url);
        } catch (MalformedURLException e) {
            fail(main, listener, ERROR_BAD_URL, "bad url " + url);
            return;
        }
        String protocol = target.getProtocol();
        // Schemes that URL accepts, such as file or ftp, are refused here before any connection is
        // made.
        if (!"http".equals(protocol) && !"https".equals(protocol)) {
            fail(main, listener, ERROR_BAD_URL, "not http(s): " + url);
            return;
        }
        // The validation failures above never touch the flag, so they are reported even while
        // another download runs.
        synchronized (LOCK) {
            if (sDownloading) {
                fail(main, listener, ERROR_BUSY, "a download is already running");
                return;
            }
            sDownloading = true;
            // Reset before the thread starts, so getObbDownloadSize reports 0 rather than the
            // previous download's count.
            sDownloadedBytes = 0;
        }
        final File mainFile = new File(getObbPath(context)[0]);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                int error = download(target, mainFile, main, listener);
                // The flag is cleared before the result is posted, so by the time onCompleted or
                // onFailed runs, a new downloadObb call is accepted and getObbStatus no longer
                // reports DOWNLOADING.
                synchronized (LOCK) {
                    sDownloading = false;
                }
                if (error == 0) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCompleted();
                        }
                    });
                } else {
                    fail(main, listener, error, "download failed: " + url);
                }
            }
        }, "FBObbUtil-download");
        thread.start();
    }

    /** Runs on the download thread. Returns 0 on success, else an ERROR_ code. */
    private static int download(URL url, File mainFile, Handler main,
            ObbDownloadListener listener) {
        // The temp file sits next to the main file, so the final rename stays within one
        // directory.
        File temp = new File(mainFile.getPath() + ".tmp");
        HttpURLConnection connection = null;
        try {
            File dir = mainFile.getParentFile();
            // A directory that is missing and cannot be made fails with ERROR_IO before any
            // network use.
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                Log.w(TAG, "cannot create " + dir);
                return ERROR_IO;
            }
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            // HttpURLConnection follows redirects only within the same protocol, so an
            // http-to-https redirect comes back as a 3xx status and fails the check below with
            // ERROR_HTTP_STATUS.
            connection.setInstanceFollowRedirects(true);
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, "http status " + status + " for " + url);
                return ERROR_HTTP_STATUS;
            }
            // This is -1 when the server sends no length; the completeness check below then
            // accepts any byte count, and progress reports a total of -1.
            long total = connection.getContentLengthLong();
            long start = nowMs();
            long lastReport = start;
            long bytesAtLastReport = 0;
            long downloaded = 0;
            byte[] buffer = new byte[64 * 1024];
            try (InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(temp)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    downloaded += n;
                    sDownloadedBytes = downloaded;
                    long now = nowMs();
                    if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                        // Bytes per second over the last window: 300000 bytes in 150 ms gives
                        // 300000 * 1000 / 150 = 2000000. The window is at least 100 ms, so the
                        // divisor is never zero.
                        long speed = (downloaded - bytesAtLastReport) * 1000 / (now - lastReport);
                        progress(main, listener, downloaded, total, speed);
                        lastReport = now;
                        bytesAtLastReport = downloaded;
                    }
                }
            }
            long elapsed = nowMs() - start;
            // The final report uses the average over the whole transfer; when elapsed is 0 ms, the
            // speed reported is the byte count, which avoids dividing by zero.
            long averageSpeed = elapsed > 0 ? downloaded * 1000 / elapsed : downloaded;
            progress(main, listener, downloaded, total, averageSpeed);
            // Example: a server that gives a length of 1000 and closes after 900 bytes yields
            // ERROR_IO, and the partial temp file is removed.
            if (total >= 0 && downloaded != total) {
                Log.w(TAG, "got " + downloaded + " of " + total + " bytes");
                temp.delete();
                return ERROR_IO;
            }
            // File.renameTo is not guaranteed to replace an existing target, so the old file is
            // deleted first, and from here a failure leaves no main file.
            if (mainFile.exists() && !mainFile.delete()) {
                Log.w(TAG, "cannot replace " + mainFile);
                temp.delete();
                return ERROR_IO;
            }
            if (!temp.renameTo(mainFile)) {
                Log.w(TAG, "cannot rename " + temp + " to " + mainFile);
                temp.delete();
                return ERROR_IO;
            }
            return 0;
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "download of " + url + " failed", e);
            temp.delete();
            return ERROR_IO;
        } finally {
            if (connection != null) {
                // Runs on every path, including the early returns for a bad status or a short
                // body.
                connection.disconnect();
            }
        }
    }

    /**
     * Starts the app's launch activity in a new, cleared task and finishes the given activity.
     * When the package has no launch intent, the activity's own class is started instead.
     */
    public static void restartApplication(Activity activity) {
        Intent intent = activity.getPackageManager()
                .getLaunchIntentForPackage(activity.getPackageName());
        if (intent == null) {
            intent = new Intent(activity, activity.getClass());
        }
        // NEW_TASK with CLEAR_TASK clears the existing task, so the launch activity starts fresh
        // instead of on top of the old stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    private static void progress(Handler main, final ObbDownloadListener listener, long size,
            long total, long speed) {
        final int s = clamp(size);
        // An unknown total is passed as -1 rather than clamped to 0, so the listener can tell an
        // unknown length from an empty file.
        final int t = total < 0 ? -1 : clamp(total);
        // clamp bounds each value to 0 through Integer.MAX_VALUE: a 3000000000-byte size reports
        // 2147483647.
        final int v = clamp(speed);
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(s, t, v);
            }
        });
    }

    private static void fail(Handler main, final ObbDownloadListener listener, final int code,
            String message) {
        Log.w(TAG, message + " (error " + code + ")");
        // Posted even when called on the main thread, so onFailed for a bad URL or a busy state
        // always arrives after downloadObb has returned.
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailed(code);
            }
        });
    }

    /**
     * The app's OBB directory. When the system gives none (no shared storage), the standard
     * place under external storage: Android/obb/&lt;package&gt;.
     */
    private static File obbDir(Context context) {
        File dir = context.getObbDir();
        if (dir == null) {
            dir = new File(Environment.getExternalStorageDirectory(),
                    "Android" + File.separator + "obb" + File.separator + context.getPackageName());
        }
        return dir;
    }

    private static int versionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name gives version 0, so both paths use 0 as their version part.
            return 0;
        }
    }

    /** Wall-clock milliseconds for measuring the download; unaffected by any test clock. */
    private static long nowMs() {
        // Intervals come from System.nanoTime, converted to milliseconds by integer division.
        return System.nanoTime() / 1000000L;
    }

    private static int clamp(long value) {
        return (int) Math.min(Math.max(value, 0), Integer.MAX_VALUE);
    }
}
