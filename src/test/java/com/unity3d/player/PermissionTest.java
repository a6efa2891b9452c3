/*
 * Checks both permission requests: requestPermission asks for phone state and storage and answers
 * only on request code 10891, and requestPermissionByString takes names joined by && and answers
 * Code 0 once all are granted.
 */
package com.unity3d.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import org.junit.Test;

/** Permission requests answer with the granted and the denied names on request code 10891. */
public class PermissionTest extends AppTestBase {
    private static final String PHONE = "android.permission.READ_PHONE_STATE";
    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    @Test
    public void resultsAreSplitIntoGrantedAndDenied() throws Exception {
        launch();
        activity.requestPermission("P", "M", "settings");
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[] {PHONE, STORAGE}, asked);
        // Only the granted name reaches the Result array, and the mixed outcome gives Code 1.
        activity.onRequestPermissionsResult(10891, asked, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("[\"" + PHONE + "\"]", answer("settings").getString("Result"));
        assertEquals(1, answer("settings").getInt("Code"));

        activity.requestPermissionByString("P", "M", "named", "{\"permissions\":\"android.permission.CAMERA&&android.permission.RECORD_AUDIO\"}");
        // Request code 4 is not the one the activity waits for, so the result is ignored and no
        // answer is sent.
        activity.onRequestPermissionsResult(4, new String[] {"android.permission.CAMERA"}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertNoMessage("named");
        shadowOf(activity.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        activity.requestPermissionByString("P", "M", "named", "{\"permissions\":\"android.permission.CAMERA&&android.permission.RECORD_AUDIO\"}");
        assertEquals(0, answer("named").getInt("Code"));
    }
}
