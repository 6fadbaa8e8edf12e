/*
 * The folder getters build paths under external storage or the app's cache, and dir creates any
 * missing folders and parents on each call. getDatabasePath relies on Context.getDir, which
 * creates its folder itself.
 */
package com.galvivo.utils;

import android.os.Environment;

import java.io.File;

/**
 * The app's folders (each is created when asked for) and the local host name.
 */
public class BaseConst {
    private static String dir(String path) {
        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }
        return f.getPath();
    }

    private static String getRootPath() {
        return dir(Environment.getExternalStorageDirectory().getPath() + "/Galvivo");
    }

    public static String getDownloadPath() {
        return dir(getRootPath() + "/Download");
    }

    public static String getRecyclerBinPath() {
        // The leading dot hides the folder by the usual Unix naming rule.
        return dir(getRootPath() + "/.recycle_bin");
    }

    public static String getTempDir() {
        return dir(GlobalApp.getContext().getCacheDir().getPath() + "/temp");
    }

    public static String getDatabasePath() {
        // Mode 0 is Context.MODE_PRIVATE.
        return GlobalApp.getContext().getDir("database", 0).getPath();
    }

    /** The host of the app's own local servers (casting, proxy). */
    public static String getHost() {
        return "127.0.0.1";
    }
}
