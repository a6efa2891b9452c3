/*
 * Shared setup for the app tests: each @Before gives the test a fresh process state, and the
 * helpers launch the activity, run the Robolectric main looper and read what the activity sends to
 * Unity. Messages are caught by replacing System.out with a stream that copies every line starting
 * with "UnitySendMessage " into MESSAGES. await and answer search those lines for given text and
 * parse the JSON starting at the first '{'. Because await removes the line it returns, each
 * message answers only one lookup.
 */
package com.unity3d.player;

import static org.junit.Assert.fail;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.huawei.hms.iap.Iap;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.huawei.hms.push.HmsMessaging;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;

import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import platform.PlatformServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does (the manifest's application and launcher activity) with the
 * platform server stand-in on the port the SDK settings name, and reads what reaches the Unity
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Started once on the first test and kept for the whole JVM run; it is never stopped here.
     */
    protected static PlatformServer server;
    /**
     * A synchronized list, which still needs a lock on the list itself while iterating, so await
     * and assertNoMessage lock MESSAGES.
     */
    private static final List<String> MESSAGES = Collections.synchronizedList(new ArrayList<String>());
    protected ActivityController<UnityPlayerActivityJJ> controller;
    protected UnityPlayerActivityJJ activity;

    @Before
    public void resetWorld() throws Exception {
        // Only the first test starts the server and wraps System.out; doing it again would bind
        // port 18090 a second time and wrap the stream again, copying each line twice.
        if (server == null) {
            server = PlatformServer.start(18090);
            final PrintStream out = System.out;
            System.setOut(new PrintStream(out, true) {
                @Override
                public void println(String line) {
                    // Only the println(String) overload is overridden, so only lines printed
                    // through it are captured; every line still reaches the real output.
                    if (line != null && line.startsWith("UnitySendMessage ")) {
                        MESSAGES.add(line);
                    }
                    super.println(line);
                }
            });
        }
        // Drops messages left by the previous test so they cannot answer this one's lookups.
        MESSAGES.clear();
        // Each test is a fresh start of the app's process.
        UnityPlayerActivityJJ.mAppActivity = null;
        // Clears the private static sInstance of both classes by reflection so the next launch
        // creates new ones.
        for (Class<?> singleton : new Class<?>[] {com.solratec.opencore.ZSOpenCore.class, com.solratec.zsopensdk.ZSController.class}) {
            java.lang.reflect.Field instance = singleton.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        HuaweiIdAuthManager.reset();
        PlayersClientImpl.reset();
        BuoyClient.reset();
        JosApps.reset();
        AppUpdateClient.reset();
        Iap.reset();
        HmsMessaging.reset();
    }

    /** Launches the launcher activity and lets the SDK finish connecting. */
    protected UnityPlayerActivityJJ launch() {
        Context app = RuntimeEnvironment.getApplication();
        // Uses the package's launch intent so the activity starts the way the launcher starts it;
        // setup() then runs it through create, start and resume.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        controller = Robolectric.buildActivity(UnityPlayerActivityJJ.class, launcher).setup();
        activity = controller.get();
        // 400 ms of main-thread time lets the SDK's queued connection work run before the test
        // calls in.
        idle(400);
        return activity;
    }

    /** Runs the main thread's work for that much time. */
    protected static void idle(long millis) {
        // The main looper is paused under Robolectric; idleFor moves its clock forward by millis
        // and runs the tasks due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits, running the main thread, for a message to Unity that holds every part. */
    protected static JSONObject await(String... parts) throws Exception {
        // Gives up after 10 seconds of real time. Each round runs 10 ms of main-thread work and
        // sleeps 10 ms so background threads, such as server calls, can post their answers.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            synchronized (MESSAGES) {
                for (String line : MESSAGES) {
                    boolean all = true;
                    for (String part : parts) {
                        all &= line.contains(part);
                    }
                    if (all) {
                        // The method must return right after remove; continuing the for-each after
                        // changing the list would throw ConcurrentModificationException.
                        MESSAGES.remove(line);
                        return new JSONObject(line.substring(line.indexOf('{')));
                    }
                }
            }
            idle(10);
            Thread.sleep(10);
        }
        // The failure text lists the remaining messages and the last 25 log lines: with 40 logs
        // that is entries 15 to 39, with 10 logs all of them.
        List<org.robolectric.shadows.ShadowLog.LogItem> logs = org.robolectric.shadows.ShadowLog.getLogs();
        fail("no message to Unity with " + String.join(", ", parts) + " in " + MESSAGES
                + "; last log lines: " + logs.subList(Math.max(0, logs.size() - 25), logs.size()));
        return null;
    }

    /** Waits, running the main thread, for the activity to start one for result with requestCode. */
    protected Intent startedForResult(int requestCode) throws Exception {
        // Each round takes the next pending started-for-result intent; one with another request
        // code is dropped, and the wait of 10 ms happens only when none is pending, giving up
        // after 500 rounds.
        for (int i = 0; i < 500; i++) {
            org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            if (next != null && next.requestCode == requestCode) {
                return next.intent;
            }
            if (next == null) {
                idle(10);
                Thread.sleep(10);
            }
        }
        fail("nothing started for result " + requestCode);
        return null;
    }

    /** Fails when a message to Unity holds part within a short while. */
    protected static void assertNoMessage(String part) throws Exception {
        // About 300 ms of main-thread time is run first; nothing is removed, so a leftover
        // unconsumed line from earlier in the test also fails the check.
        for (int i = 0; i < 30; i++) {
            idle(10);
            Thread.sleep(10);
        }
        synchronized (MESSAGES) {
            for (String line : MESSAGES) {
                if (line.contains(part)) {
                    fail("unexpected message to Unity: " + line);
                }
            }
        }
    }

    /** Runs action and checks that it ends the process with System.exit, which is kept from ending the tests. */
    @SuppressWarnings("removal")
    protected static void assertExits(Runnable action) {
        SecurityManager before = System.getSecurityManager();
        // checkExit throws, so System.exit throws a SecurityException instead of ending the JVM;
        // checkPermission allows everything else so the action can otherwise run as usual.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission permission) {
            }
        });
        try {
            action.run();
            fail("the app did not exit");
        } catch (SecurityException expected) {
            // System.exit was called
        } finally {
            // The previous manager is put back even when the action does not exit.
            System.setSecurityManager(before);
        }
    }

    /** Logs in through Huawei sign-in and the platform; returns the token the game gets. */
    protected String login() throws Exception {
        // Empty parameters; the answer must carry Code 0, and its Result is the token.
        activity.login("Login", "OnLogin", "login", "");
        JSONObject answer = answer("login");
        org.junit.Assert.assertEquals(0, answer.getInt("Code"));
        return answer.getString("Result");
    }

    /** The answer to the caller whose callback key is cbKey. */
    protected static JSONObject answer(String cbKey) throws Exception {
        // The closing quote is part of the match, so answer("pre") does not pick up a message for
        // the key "prefix".
        return await("\"CbKey\":\"" + cbKey + "\"");
    }
}
