/*
 * Persists the version code of a downloaded update APK in preferences stored under the class's
 * simple name, and gives the cache path the APK is written to. UpdateHelper loads, saves and
 * clears this record.
 */
package com.galvivo.update;

import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.utils.PreferencesUtils;

public class LocalVersionInfo {
    private long verCode;

    public static synchronized void clear() {
        PreferencesUtils.clearPreferences(GlobalApp.context, LocalVersionInfo.class.getSimpleName());
    }

    public static synchronized LocalVersionInfo load() {
        return PreferencesUtils.loadObject(GlobalApp.context, LocalVersionInfo.class.getSimpleName(), LocalVersionInfo.class, null);
    }

    /**
     * One fixed path is shared by the downloader, the MD5 check, the installer and the delete
     * step, so all of them work on the same file.
     */
    public static String getApkPath() {
        return GlobalApp.context.getCacheDir() + "/" + "update.apk";
    }

    public void setMd5(String md5) {
        // the md5 is not kept
    }

    public long getVerCode() {
        return verCode;
    }

    public void setVerCode(long verCode) {
        this.verCode = verCode;
    }

    public void setVerName(String verName) {
        // the version name is not kept
    }

    public synchronized void save() {
        PreferencesUtils.saveObject(GlobalApp.context, LocalVersionInfo.class.getSimpleName(), this, null);
        DLog.log(this);
    }
}
