/*
 * Builds a VIEW intent with the APK MIME type on a FileProvider content URI. The authority must
 * match a provider declared for the app, and the path must lie in one of its configured folders.
 */
package com.galvivo.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.galvivo.utils.utils.IntentUtils;

import java.io.File;

/**
 * Hands an APK file to the system's package installer.
 */
public class InstallHelper {

    public static Intent getInstallIntent(Context context, String apkPath) {
        Uri uri = FileProvider.getUriForFile(context, BaseConfig.fileProviderAuthority, new File(apkPath));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI, and NEW_TASK lets a non-Activity
        // context start it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static boolean install(Context context, String apkPath) {
        return IntentUtils.startActivity(context, getInstallIntent(context, apkPath));
    }
}
