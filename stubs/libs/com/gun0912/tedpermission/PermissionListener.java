package com.gun0912.tedpermission;

import java.util.ArrayList;

/**
 * Replacement for TedPermission's listener: told whether all the asked permissions were granted,
 * or which of them were denied.
 */
public interface PermissionListener {

    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
