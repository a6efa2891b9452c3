/*
 * Sends each POST on one shared background thread, so requests run one after another in the order
 * they were made. The reply body is read as UTF-8 text and handed to the listener through a
 * Handler on the main looper. Any exception, including a status other than 200, is logged under
 * the caller's ZSActionType and becomes onFailed(ERROR_NETWORK). Each call therefore gives the
 * listener exactly one answer, always on the main thread.
 */
package com.solratec.network;

import android.os.Handler;
import android.os.Looper;

import com.solratec.listener.IZSHttpListenter;
import com.solratec.zslog.ZSActionType;
import com.solratec.zslog.ZSLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts JSON to the platform server off the main thread and answers the listener on the main
 * thread: the reply text for HTTP 200, ERROR_NETWORK when the request fails.
 */
public class ZSHttpUtil {
    /**
     * Error code that onFailed gets for every failed request; ZSOpenCore uses the same number for
     * update failures.
     */
    public static final int ERROR_NETWORK = 2050003;
    private static final String TAG = "ZSHttpUtil";
    /**
     * A single worker thread, so queued requests wait behind a slow one until its timeout expires.
     */
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void post(final String url, final String body, final IZSHttpListenter listener, final ZSActionType actionType) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String reply = null;
                try {
                    // The listener's timeout is in seconds: for example 10 becomes 10000 ms, used
                    // for both the connect and the read timeout.
                    reply = request(url, body, listener.mTimeout * 1000);
                } catch (Exception e) {
                    ZSLog.error(TAG, actionType, "post " + url + " failed: " + e);
                }
                // Copied into a final local so the main-thread Runnable can capture it; null means
                // request threw.
                final String result = reply;
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            listener.onFailed(ERROR_NETWORK);
                        } else {
                            listener.onSuccess(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * Writes the body as UTF-8, then reads the whole reply. Any status other than 200 is thrown as
     * an exception, so post treats it like a network failure.
     */
    private static String request(String url, String body, int timeoutMs) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream os = connection.getOutputStream()) {
                os.write(body.getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + connection.getResponseCode());
            }
            try (InputStream is = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                // Copies in 4096-byte chunks until read reports the end of the stream.
                while ((n = is.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            }
        } finally {
            // Runs on success and on every exception, so the connection is always released.
            connection.disconnect();
        }
    }
}
