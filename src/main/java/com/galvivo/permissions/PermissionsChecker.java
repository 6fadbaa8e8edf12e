/*
 * Pending requests live in a static map keyed by request code, so the checker that receives the
 * Activity's result need not be the one that asked. checkPermissions asks only for what is missing
 * and stores the full set under a fresh code. When the result arrives, every permission is read
 * again from the system instead of from the grant array. Each entry is removed when it is
 * answered, so a callback fires at most once.
 */
package com.galvivo.permissions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galvivo.utils.GlobalApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks runtime permissions and asks for the missing ones. The host Activity passes its
 * onRequestPermissionsResult/onActivityResult on; any checker then answers the request's
 * callback, whichever checker made it.
 */
public class PermissionsChecker {
    /**
     * The first request code; each request takes the next one.
     */
    private static final int REQUEST_BASE = 0x5a00;
    private static final SparseArray<Pending> pending = new SparseArray<>();
    private static int nextRequest = REQUEST_BASE;

    private final Activity activity;

    private static class Pending {
        final String[] permissions;
        final PermissionsCallback callback;

        Pending(String[] permissions, PermissionsCallback callback) {
            this.permissions = permissions;
            this.callback = callback;
        }
    }

    /** Asks through the Activity in front when it needs to ask. */
    public PermissionsChecker() {
        this(null);
    }

    public PermissionsChecker(Activity activity) {
        this.activity = activity;
    }

    public boolean lacksPermission(String permission) {
        // Checked against the application context, so no Activity is needed.
        return ContextCompat.checkSelfPermission(GlobalApp.getContext(), permission) != PackageManager.PERMISSION_GRANTED;
    }

    /** The permissions not granted yet; empty when all are. */
    public List<String> findDeniedPermissions(String... permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /** Calls back at once when all are granted, else asks the user first. */
    public void checkPermissions(String[] permissions, PermissionsCallback callback) {
        List<String> denied = findDeniedPermissions(permissions);
        if (denied.isEmpty()) {
            callback.onGranted();
            return;
        }
        // Without a given Activity, the top one asks; when there is none at all, the request fails
        // at once with the missing list.
        Activity host = activity != null ? activity : GlobalApp.getTopActivity();
        if (host == null) {
            callback.onDenied(denied);
            return;
        }
        int requestCode;
        synchronized (pending) {
            requestCode = nextRequest++;
            // The full list is kept, not just the missing ones, so the answer rechecks them all.
            pending.put(requestCode, new Pending(permissions, callback));
        }
        ActivityCompat.requestPermissions(host, denied.toArray(new String[0]), requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The grant array is ignored; answer reads the current state.
        answer(requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        answer(requestCode);
    }

    private void answer(int requestCode) {
        Pending p;
        synchronized (pending) {
            p = pending.get(requestCode);
            // Removed under the lock, so a second result for the same code finds nothing and
            // returns.
            pending.remove(requestCode);
        }
        if (p == null) {
            return;
        }
        // Example: asking for CAMERA and RECORD_AUDIO while CAMERA is held requests only
        // RECORD_AUDIO; here both are checked again, and onGranted runs only when both are held.
        List<String> denied = findDeniedPermissions(p.permissions);
        if (denied.isEmpty()) {
            p.callback.onGranted();
        } else {
            p.callback.onDenied(denied);
        }
    }
}
