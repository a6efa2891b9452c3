/*
 * Checks the activity's device facts, the choice between the OAID plugins, the emulator and
 * mobile-data checks, and reading and installing an APK. Most calls answer through the game
 * callback, and result() requires Code 0 before returning Result. The OAID test instead calls
 * OaidUtil directly, sets its private statics by reflection and restores them in finally so later
 * tests see the usual plugin setup.
 */
package com.unity3d.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.solratec.listener.IZSOaidListenter;
import com.solratec.plugin.oaid.MiitAPI;
import com.solratec.util.OaidUtil;
import com.solratec.zslog.ZSActionType;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Device facts and APK. */
public class DeviceTest extends AppTestBase {

    private static String result(String cbKey) throws Exception {
        JSONObject a = answer(cbKey);
        assertEquals(0, a.getInt("Code"));
        return a.getString("Result");
    }

    @Test
    public void deviceFactsAnswerTheGame() throws Exception {
        launch();
        activity.getWifiName("L", "M", "wifi");
        assertNotNull(result("wifi"));
        activity.getNetworkType("L", "M", "net");
        // The network type must be exactly one of these three words.
        assertTrue(result("net").matches("WIFI|MOBILE|NONE"));
        assertNotNull(activity.getDeviceIdentifier("m"));
        activity.getDeviceIMEI("L", "M", "imei");
        assertNotNull(result("imei"));
        activity.getDeviceModel("L", "M", "model");
        assertEquals(Build.MODEL, result("model"));
        // The pattern accepts either an empty string or four dot-separated digit groups such as
        // 10.0.2.15.
        assertTrue(activity.getOpenIP("m").matches("|\\d+\\.\\d+\\.\\d+\\.\\d+"));
        activity.getOaid("L", "M", "oaid");
        assertFalse(result("oaid").isEmpty());
        activity.getMarginSize("L", "M", "margin");
        JSONObject margins = new JSONObject(result("margin"));
        for (String side : new String[] {"Top", "Bottom", "Left", "Right"}) {
            assertTrue(margins.has("screen" + side + "Margin"));
        }
        // The app's own package answers "1"; a package that is not installed answers "0".
        activity.isAvailablePackage("L", "M", "own", activity.getPackageName());
        assertEquals("1", result("own"));
        activity.isAvailablePackage("L", "M", "other", "no.such.app");
        assertEquals("0", result("other"));
    }

    /**
     * Turns the current and older plugins on or off and resets sOaid and sOaidSave along with
     * them, so a value left by an earlier call doesn't carry into the next.
     */
    private static void oaidPlugins(boolean current, boolean older) {
        ReflectionHelpers.setStaticField(OaidUtil.class, "oaidSdkStatus", current);
        ReflectionHelpers.setStaticField(OaidUtil.class, "oldVersionOaidSdkStatus", older);
        ReflectionHelpers.setStaticField(OaidUtil.class, "sOaid", null);
        ReflectionHelpers.setStaticField(OaidUtil.class, "sOaidSave", "");
    }

    @Test
    public void oaidRequestIsAnsweredOnceByTheEnabledPlugins() {
        final List<String> heard = new ArrayList<>();
        IZSOaidListenter listener = new IZSOaidListenter() {
            @Override
            public void onSupportOaid(boolean isSupportOaid, int code) {
                heard.add("failed " + code);
            }

            @Override
            public void onOnIdsAvalid(String oaid) {
                heard.add(oaid);
            }
        };
        // The finally block puts back failCode 0 and the setup with only the current plugin on.
        try {
            // Only the older plugin is on: the current one, off, does not fail the request first.
            oaidPlugins(false, true);
            OaidUtil.getOaid(listener, ZSActionType.initActivity);
            assertEquals(Arrays.asList(MiitAPI.ID), heard);
            // Both are on and the older one fails after the current one's ID: one answer.
            heard.clear();
            oaidPlugins(true, true);
            // A nonzero failCode makes the older plugin report a failure instead of its ID.
            MiitAPI.failCode = 1008612;
            OaidUtil.getOaid(listener, ZSActionType.initActivity);
            assertEquals(1, heard.size());
            assertFalse(heard.get(0), heard.get(0).startsWith("failed"));
        } finally {
            MiitAPI.failCode = 0;
            oaidPlugins(true, false);
        }
    }

    @Test
    public void emulatorCheckAndMobileData() throws Exception {
        launch();
        activity.CheckModel("L", "M", "emu");
        String said = result("emu");
        JSONObject dev = new JSONObject(activity.getModelDev("m"));
        // The emulator answer mentions 模拟器 exactly when getModelDev reports isModelDev 1, and only
        // then does it include the model.
        assertEquals(said.contains("模拟器"), dev.getInt("isModelDev") == 1);
        assertEquals(dev.getInt("isModelDev") == 1, dev.has("model"));

        activity.isDataAvailableLua("L", "M", "data");
        String flag = result("data");
        assertTrue(flag.matches("[01]"));
        // The call opens the data roaming settings for a result; once the result is delivered, it
        // answers with the same flag read before, since nothing changed.
        activity.setDataNetworkState("L", "M", "set");
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, settings.getAction());
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals(flag, result("set"));
    }

    @Test
    public void apkVersionAndInstall() throws Exception {
        launch();
        Properties config = new Properties();
        // Robolectric's test config names the path of a real APK, copied here so getApkVersion
        // reads a real file.
        try (InputStream in = getClass().getResourceAsStream("/com/android/tools/test_config.properties")) {
            config.load(in);
        }
        File apk = new File(activity.getCacheDir(), "game.apk");
        Files.copy(new File(config.getProperty("android_resource_apk")).toPath(), apk.toPath());
        activity.getApkVersion("L", "M", "ver", apk.getPath());
        assertEquals("1", result("ver"));
        // A three-byte file named .APK still gets an answer, Code -1, while a .txt path gets no
        // answer at all.
        File bad = new File(activity.getCacheDir(), "bad.APK");
        Files.write(bad.toPath(), new byte[] {1, 2, 3});
        activity.getApkVersion("L", "M", "bad", bad.getPath());
        assertEquals(-1, answer("bad").getInt("Code"));
        activity.getApkVersion("L", "M", "txt", apk.getPath() + ".txt");
        assertNoMessage("\"CbKey\":\"txt\"");

        // Installing answers "0" and starts a view intent on a content URI from the app's file
        // provider with the APK MIME type and a read grant.
        activity.installApk("L", "M", "inst", apk.getPath());
        assertEquals("0", result("inst"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        assertEquals("com.solratec.game.fbfileprovider", view.getData().getAuthority());
        assertEquals("application/vnd.android.package-archive", view.getType());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Files outside the app's directories are not shared.
        activity.installApk("L", "M", "etc", "/etc/game.apk");
        assertEquals(-1, answer("etc").getInt("Code"));
    }
}
