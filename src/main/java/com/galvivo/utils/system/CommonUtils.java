/*
 * Assorted app helpers: dp conversion, keyboard hiding, URL opening, screen orientation, version
 * name, and the client description sent to servers. createUniqueCode gives a per-install id stored
 * through SPTools on its first call. getClientInfo includes that id, so the first getClientInfo
 * also writes it.
 */
package com.galvivo.utils.system;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.SPTools;
import com.galvivo.utils.utils.IntentUtils;

import org.json.JSONObject;

import java.util.UUID;

public class CommonUtils {
    /**
     * The SPTools key under which the install code is stored.
     */
    private static final String KEY_UNIQUE_CODE = "device_unique_code";

    public static int dpToPx(int dp) {
        // Uses the application context from GlobalApp, so it works without a caller context.
        return UIUtils.dp2px(GlobalApp.getContext(), dp);
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void setLayerType(View view, int layerType) {
        if (view != null) {
            view.setLayerType(layerType, null);
        }
    }

    /** Adds "http://" to an address that has no scheme. */
    public static String resolveUrl(String url) {
        if (TextUtils.isEmpty(url) || url.contains("://")) {
            return url;
        }
        return "http://" + url;
    }

    /** Opens the address in whatever app views it. */
    public static void openUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        IntentUtils.startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(resolveUrl(url))));
    }

    /** Screen mode 1 = portrait, 2 = landscape, anything else = as the sensor says. */
    public static void applyScreenMode(Context context, int mode) {
        // Unwraps wrapper contexts until an Activity turns up; an application context ends the
        // loop with no change.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ((Activity) context).setRequestedOrientation(mode == 1 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    : mode == 2 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Missing package info and a null versionName both give an empty string.
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** A description of this client (app, version, channel, device) as JSON, sent with server requests. */
    public static String getClientInfo(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("pkg", context.getPackageName());
            json.put("ver", getVersionName(context));
            json.put("channel", GlobalApp.getChannel());
            json.put("uid", createUniqueCode());
            json.put("os", "android");
            json.put("sdk", Build.VERSION.SDK_INT);
            json.put("model", Build.MODEL);
        } catch (Exception ignored) {
        }
        return json.toString();
    }

    /** A new random key each call. */
    public static String generateKey() {
        // A random UUID without dashes: 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** This install's code: made once, then kept in SPTools. */
    public static synchronized String createUniqueCode() {
        String code = SPTools.getInstance().getString(KEY_UNIQUE_CODE, null);
        // A missing stored value and an empty one both lead to a new code being made and saved.
        if (TextUtils.isEmpty(code)) {
            code = generateKey();
            SPTools.getInstance().putString(KEY_UNIQUE_CODE, code);
        }
        return code;
    }
}
