/*
 * Receives ZSOpenCore's permission results; both calls carry the request code and the permission
 * names as varargs.
 */
package com.solratec.listener;

/** Runtime permission results, split into granted and denied names. */
public interface IZSPermissionListener {
    void onPermissionsGranted(int requestCode, String... permissions);

    void onPermissionsDenied(int requestCode, String... permissions);
}
