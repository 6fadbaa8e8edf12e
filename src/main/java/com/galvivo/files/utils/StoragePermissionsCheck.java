/*
 * Answers whether the app holds both external storage permissions, read and write, through one
 * shared instance backed by a single static PermissionsChecker.
 */
package com.galvivo.files.utils;

import android.Manifest;

import com.galvivo.permissions.PermissionsChecker;
import com.galvivo.utils.utils.CollectionUtil;

import java.util.Arrays;

public final class StoragePermissionsCheck {
    public static final StoragePermissionsCheck instance = new StoragePermissionsCheck();

    private StoragePermissionsCheck() {
    }

    private static PermissionsChecker permissionsChecker = new PermissionsChecker();
    private static String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    public final boolean hasStoragePermissions() {
        // The checker receives a copy of the static array, and the result is true when it reports
        // no denied permission.
        return CollectionUtil.isEmpty(permissionsChecker.findDeniedPermissions(Arrays.copyOf(permissions, permissions.length)));
    }

}
