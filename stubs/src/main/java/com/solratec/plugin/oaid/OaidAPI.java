// Stand-in for the OAID device-ID (oaid2) plugin (ad/attribution/share SDK wrapper), not the real service: logs each call and answers its listener.
package com.solratec.plugin.oaid;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.solratec.listener.IZSOaidListenter;

import java.util.UUID;

/**
 * Plugin "oaid2", loaded by name from OaidUtil. There is no OAID service here, so the ID reported
 * is this device's ANDROID_ID; when that is empty, a random UUID made once and kept in the
 * SharedPreferences file "zs_oaid".
 */
public class OaidAPI {
    private static final String TAG = "oaid2";
    private static final String PREFS = "zs_oaid";
    private static final String KEY_ID = "id";

    private static Context sContext;

    private OaidAPI() {
    }

    public static void initApplication(Context context) {
        Log.i(TAG, "initApplication " + context);
        if (context != null) {
            Context app = context.getApplicationContext();
            sContext = app != null ? app : context;
        }
    }

    public static void getDeviceIds(Context context, IZSOaidListenter listener) {
        Log.i(TAG, "getDeviceIds " + context);
        if (listener == null) {
            return;
        }
        Context cxt = context != null ? context : sContext;
        if (cxt == null) {
            // Nothing to read the device ID from.
            listener.onSupportOaid(false, 2050014);
            return;
        }
        String id = deviceId(cxt);
        listener.onSupportOaid(true, 0);
        listener.onOnIdsAvalid(id);
    }

    private static synchronized String deviceId(Context cxt) {
        String androidId = Settings.Secure.getString(cxt.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences prefs = cxt.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String saved = prefs.getString(KEY_ID, "");
        if (TextUtils.isEmpty(saved)) {
            saved = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_ID, saved).apply();
        }
        return saved;
    }
}
