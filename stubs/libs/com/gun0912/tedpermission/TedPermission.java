package com.gun0912.tedpermission;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Replacement for TedPermission: checks the asked runtime permissions through the system and, when
 * all are granted, calls the listener from the main thread's queue after check returns, as the
 * library's own activity does. Otherwise PermissionRequestActivity asks for the missing ones and
 * reports the answer.
 */
public class TedPermission {

    private final Context context;
    private PermissionListener listener;
    private String deniedMessage;
    private String[] permissions;

    public TedPermission(Context context) {
        this.context = context;
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    /** Shown in a dialog before the listener hears of a denial. */
    public TedPermission setDeniedMessage(String deniedMessage) {
        this.deniedMessage = deniedMessage;
        return this;
    }

    public TedPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void check() {
        if (PermissionRequestActivity.missing(context, permissions).isEmpty()) {
            final PermissionListener granted = listener;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    granted.onPermissionGranted();
                }
            });
            return;
        }
        PermissionRequestActivity.listener = listener;
        Intent intent = new Intent(context, PermissionRequestActivity.class);
        intent.putExtra(PermissionRequestActivity.EXTRA_PERMISSIONS, permissions);
        intent.putExtra(PermissionRequestActivity.EXTRA_DENIED_MESSAGE, deniedMessage);
        context.startActivity(intent);
    }
}
