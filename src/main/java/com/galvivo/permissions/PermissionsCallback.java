/*
 * The answer of PermissionsChecker.checkPermissions: all granted, or the ones still missing.
 */
package com.galvivo.permissions;

import java.util.List;

public interface PermissionsCallback {
    void onGranted();

    /** The permissions the user refused. */
    void onDenied(List<String> permissions);
}
