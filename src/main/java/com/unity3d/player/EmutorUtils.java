/*
 * Decides whether the game is running on an emulator and reports device identity. isEmulator
 * combines two independent tests: a case-insensitive substring search of several Build fields
 * against PROPERTY_MARKERS, and hardwareEvidence, which checks Build.HARDWARE against
 * HARDWARE_MARKERS and otherwise looks for missing bluetooth, camera and light sensor.
 * checkFeaturesByHardware reuses hardwareEvidence, so both public answers agree on the hardware
 * test, and containsAny is the shared matcher. No state is kept between calls, so every call reads
 * the system afresh.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

import java.util.Locale;

/**
 * Tells whether the game runs on an emulator. Two kinds of evidence count: the build properties
 * (FINGERPRINT, MODEL, MANUFACTURER, BRAND, DEVICE, PRODUCT, HARDWARE) carry a marker that
 * emulator images use, or the hardware check flags the device (see checkFeaturesByHardware).
 */
public class EmutorUtils {
    /** Substrings of the build properties that emulator images carry. */
    private static final String[] PROPERTY_MARKERS = {
            "generic", "emulator", "sdk_gphone", "google_sdk", "android sdk built for",
            "genymotion", "goldfish", "ranchu", "vbox", "nox", "bluestacks", "ttvm", "mumu"
    };

    /** Substrings of Build.HARDWARE that name an emulator board. */
    private static final String[] HARDWARE_MARKERS = {
            "goldfish", "ranchu", "vbox", "nox", "ttvm", "cutf_cvm", "vsoc"
    };

    private EmutorUtils() {
    }

    /** True when the build properties or the hardware check point to an emulator. */
    public static boolean isEmulator(Context context) {
        // The property scan runs first, and short-circuiting means the package manager and sensor
        // service are queried only when no property marker matched.
        return hasPropertyMarker() || hardwareEvidence(context) != null;
    }

    /**
     * Returns what the hardware check found. The device is flagged when Build.HARDWARE names an
     * emulator board; the result is then that name. It is also flagged when it reports none of
     * bluetooth, a camera and a light sensor; the result is then Build.HARDWARE followed by
     * " (no bluetooth, camera or light sensor)". A device that is not flagged gives plain
     * Build.HARDWARE.
     */
    public static String checkFeaturesByHardware(Context context) {
        String evidence = hardwareEvidence(context);
        return evidence != null ? evidence : Build.HARDWARE;
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    private static boolean hasPropertyMarker() {
        String[] values = {
                Build.FINGERPRINT, Build.MODEL, Build.MANUFACTURER, Build.BRAND,
                Build.DEVICE, Build.PRODUCT, Build.HARDWARE
        };
        for (String value : values) {
            if (containsAny(value, PROPERTY_MARKERS)) {
                return true;
            }
        }
        return false;
    }

    /** The hardware evidence for an emulator, or null when there is none. */
    private static String hardwareEvidence(Context context) {
        String hardware = Build.HARDWARE;
        // Example: a HARDWARE of "Ranchu" is lowered to "ranchu" inside containsAny and matches,
        // so the name is returned as Build gives it, "Ranchu".
        if (containsAny(hardware, HARDWARE_MARKERS)) {
            return hardware;
        }
        PackageManager pm = context.getPackageManager();
        boolean bluetooth = pm.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH);
        boolean camera = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // A missing sensor service counts as no light sensor, so getDefaultSensor is never called
        // on null.
        boolean light = sensors != null && sensors.getDefaultSensor(Sensor.TYPE_LIGHT) != null;
        // All three features must be absent; a device that reports only a camera, for instance, is
        // not flagged by this step.
        if (!bluetooth && !camera && !light) {
            return hardware + " (no bluetooth, camera or light sensor)";
        }
        return null;
    }

    private static boolean containsAny(String value, String[] markers) {
        // A null Build field counts as no match rather than throwing.
        if (value == null) {
            return false;
        }
        // Locale.ROOT keeps lowering independent of the device locale, such as Turkish, where
        // default-locale lowering changes the letter "I"; all markers are lower case, so they
        // compare directly.
        String lower = value.toLowerCase(Locale.ROOT);
        for (String marker : markers) {
            if (lower.contains(marker)) {
                return true;
            }
        }
        return false;
    }
}
