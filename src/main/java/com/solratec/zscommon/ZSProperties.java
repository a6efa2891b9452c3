/*
 * Loads zsopensdk.properties from the assets on the first call and keeps the parsed Properties in
 * a static field for later calls. A failed read is logged under the caller's action type and
 * returns "" without caching anything, so the next call tries the file again.
 */
package com.solratec.zscommon;

import android.content.Context;

import com.solratec.zslog.ZSActionType;
import com.solratec.zslog.ZSLog;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The SDK settings: a properties file shipped in the app's assets. It is read once and kept.
 */
public class ZSProperties {
    public static final String FILE_NAME = "zsopensdk.properties";
    private static Properties sProperties;

    /** The value for key, or "" when the file or the key is missing. */
    public static String getValue(Context context, String key, ZSActionType actionType) {
        if (sProperties == null) {
            Properties properties = new Properties();
            try (InputStream is = context.getAssets().open(FILE_NAME)) {
                // Read through a UTF-8 Reader, because Properties.load on a raw stream would
                // decode it as ISO-8859-1.
                properties.load(new InputStreamReader(is, StandardCharsets.UTF_8));
            } catch (Exception e) {
                ZSLog.error("ZSProperties", actionType, "read " + FILE_NAME + " failed: " + e.getMessage());
                return "";
            }
            sProperties = properties;
        }
        // Values are trimmed, so spaces around a value in the file never reach callers.
        return sProperties.getProperty(key, "").trim();
    }
}
