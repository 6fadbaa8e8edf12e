package com.galvivo.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.galvivo.utils.GlobalApp;

/** Runtime permission checks. */
public class PermissionsChecker {
    private final Context context;

    public PermissionsChecker() {
        this.context = GlobalApp.getContext();
    }

    public PermissionsChecker(Activity activity) {
        this.context = activity;
    }

    public boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }
}
