package com.galvivo.utils;

/**
 * Preference keys and switches shared by the app.
 */
public class SPConst {
    /** The signed-in user's data in SPTools. */
    public static final String KEY_USER_DATA = "key_user_data";
    /** Plugin tabs are shown only when plugins are on. */
    public static boolean pluginEnabled = false;
}
