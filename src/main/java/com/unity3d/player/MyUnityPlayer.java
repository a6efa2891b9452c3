/*
 * Receives lifecycle, input and configuration calls from the hosting activity, tracks two flags,
 * mPaused and mQuit, and logs each call. resume and pause toggle mPaused; quit sets both flags for
 * good, and injectEvent reads them to decide whether to consume an event. The flags are plain
 * fields with no locking, and mMainHandler carries the quit notification and off-thread
 * runOnUiThread work to the main thread.
 */
package com.unity3d.player;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * The game's player view, hosted by {@link UnityPlayerActivityJJ}. It receives the activity's
 * lifecycle, configuration, focus and input, and logs each of them under the tag "MyUnityPlayer".
 * The player starts paused, runs between resume() and pause(), and stops for good at quit().
 * While it runs it accepts key and touch events; the volume keys are left to the system.
 */
public class MyUnityPlayer extends UnityPlayer {
    private static final String TAG = "MyUnityPlayer";

    /**
     * The hosting activity in its role as lifecycle listener; quit invokes its
     * onUnityPlayerQuitted.
     */
    private final IUnityPlayerLifecycleEvents mEvents;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mPaused = true;
    private boolean mQuit;

    public MyUnityPlayer(UnityPlayerActivityJJ activity) {
        super(activity, activity);
        mEvents = activity;
        // Being focusable in touch mode lets the view keep key focus after touch input, so key
        // events can reach it.
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /** Takes the intent the activity received while it was already running. */
    public void newIntent(Intent intent) {
        Log.d(TAG, "newIntent: " + intent);
    }

    /**
     * Stops the player for good: it pauses, drops its child views, and then tells the lifecycle
     * events onUnityPlayerQuitted. That call is posted to the main thread, so the activity's
     * onDestroy finishes first. A second call does nothing.
     */
    public void quit() {
        // mQuit guards against posting onUnityPlayerQuitted a second time.
        if (mQuit) {
            return;
        }
        mQuit = true;
        mPaused = true;
        removeAllViews();
        Log.d(TAG, "quit");
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mEvents.onUnityPlayerQuitted();
            }
        });
    }

    public void pause() {
        // pause does not check mQuit; after quit mPaused is already true, so the call changes
        // nothing.
        mPaused = true;
        Log.d(TAG, "pause");
    }

    /** Starts the player running again, unless it has quit. */
    public void resume() {
        if (mQuit) {
            Log.d(TAG, "resume ignored: player has quit");
            return;
        }
        // Example sequence: new player (paused), resume, events taken, pause, events refused,
        // quit, then resume only logs and the player stays paused.
        mPaused = false;
        Log.d(TAG, "resume");
    }

    public void lowMemory() {
        Log.d(TAG, "lowMemory");
    }

    public void configurationChanged(Configuration newConfig) {
        Log.d(TAG, "configurationChanged: orientation=" + newConfig.orientation);
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "windowFocusChanged: " + hasFocus);
    }

    /**
     * Takes a key or motion event from the activity. Returns true when the player took it: the
     * player is running and the event is a key other than the volume keys, or a motion event.
     * Otherwise returns false, so the activity's default handling applies.
     */
    public boolean injectEvent(InputEvent event) {
        if (mQuit || mPaused) {
            Log.d(TAG, "injectEvent ignored (" + (mQuit ? "quit" : "paused") + "): " + event);
            return false;
        }
        if (event instanceof KeyEvent) {
            KeyEvent key = (KeyEvent) event;
            int code = key.getKeyCode();
            // Volume keys return false even while the player runs, so the system still changes the
            // volume.
            if (code == KeyEvent.KEYCODE_VOLUME_UP || code == KeyEvent.KEYCODE_VOLUME_DOWN
                    || code == KeyEvent.KEYCODE_VOLUME_MUTE) {
                return false;
            }
            Log.d(TAG, "key: action=" + key.getAction() + " keyCode=" + code);
            return true;
        }
        if (event instanceof MotionEvent) {
            MotionEvent motion = (MotionEvent) event;
            Log.d(TAG, "motion: action=" + motion.getActionMasked()
                    + " x=" + motion.getX() + " y=" + motion.getY());
            return true;
        }
        // InputEvent subclasses other than key and motion events are not taken.
        return false;
    }

    /** Runs the action now when called on the main thread, else posts it to the main looper. */
    public void runOnUiThread(Runnable action) {
        // Comparing loopers tells whether this is the main thread; running inline there keeps the
        // action in order with the surrounding main-thread code.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            mMainHandler.post(action);
        }
    }

    /** True before the first resume(), after pause() and after quit(). */
    public boolean isPaused() {
        return mPaused;
    }

    public boolean hasQuit() {
        return mQuit;
    }
}
