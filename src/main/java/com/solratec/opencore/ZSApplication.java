/*
 * Runs when the process starts. It stores itself as the global Context, starts the OAID plugin,
 * then creates the channel class named in the settings by reflection through its String
 * constructor, passing channelName. The channel then gets the parsed channelConfig JSON. Failures
 * are only logged, so getChannel can return null, and ZSOpenCore.initOpenCore checks for that.
 */
package com.solratec.opencore;

import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.solratec.util.OaidUtil;
import com.solratec.zschannel.ZSChannel;
import com.solratec.zscommon.ZSProperties;
import com.solratec.zslog.ZSActionType;
import com.solratec.zslog.ZSLog;

import org.json.JSONObject;

/**
 * The app's Application. At start it reads the SDK settings, starts the OAID plugin and creates
 * the channel that the settings name ("channelClass", built with "channelName"), giving it its
 * settings ("channelConfig", JSON).
 */
public class ZSApplication extends Application {
    private static final String TAG = "ZSApplication";
    private static ZSApplication sInstance;
    private static ZSChannel sChannel;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getContext already answers during the rest of start-up.
        sInstance = this;
        OaidUtil.initApplication(this);
        ZSActionType actionType = ZSActionType.initApplication;
        String channelName = ZSProperties.getValue(this, "channelName", actionType);
        String channelClass = ZSProperties.getValue(this, "channelClass", actionType);
        try {
            // If channelConfig is not valid JSON, sChannel is already set here but initApplication
            // is never called on it.
            sChannel = (ZSChannel) Class.forName(channelClass).getConstructor(String.class).newInstance(channelName);
            JSONObject config = new JSONObject(ZSProperties.getValue(this, "channelConfig", actionType));
            // A false result is only logged; the channel stays in place and is still returned by
            // getChannel.
            if (!sChannel.initApplication(this, config)) {
                ZSLog.error(TAG, actionType, "channel " + channelName + " settings are incomplete");
            }
        } catch (Exception e) {
            ZSLog.error(TAG, actionType, "channel " + channelClass + " could not start: " + e);
        }
    }

    public static Context getContext() {
        return sInstance;
    }

    public static ZSChannel getChannel() {
        return sChannel;
    }

    /** Ends the app's process. */
    public static void appExit() {
        ZSLog.info(TAG, "appExit");
        // Kills this process; the System.exit after it is reached only if the kill has not yet
        // taken effect.
        Process.killProcess(Process.myPid());
        System.exit(0);
    }
}
