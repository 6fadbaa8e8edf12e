/*
 * Stores and loads one object per class as a JSON string in a named SharedPreferences file, with
 * optional AES encryption. The entry key is the fully qualified class name, so a load matches a
 * save only when the saved object's runtime class equals the class passed in. Writes use
 * GsonHelper's shared Gson and reads use a new plain Gson. Both methods absorb failures and report
 * them as false or null.
 */
package com.galvivo.utils.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.galvivo.utils.encrypt.AESCrypt;

import java.security.GeneralSecurityException;

public class PreferencesUtils {

    public static <T> boolean saveObject(Context context, String prefsFileName, T obj, String cryptKey) {
        boolean result;
        try {
            SharedPreferences preferences = context.getSharedPreferences(prefsFileName,
                    Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = preferences.edit();
            String gsonObject = GsonHelper.getInstance().toJson(obj);
            // A null or empty key stores plain JSON, and loadObject must be given the same key to
            // read the entry back.
            if (!TextUtils.isEmpty(cryptKey)) {
                String dataSecrert = AESCrypt.encrypt(cryptKey, gsonObject);
                editor.putString(obj.getClass().getName(), dataSecrert);
            } else {
                editor.putString(obj.getClass().getName(), gsonObject);
            }

            // commit writes synchronously on the calling thread.
            editor.commit();
            result = true;
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            result = false;
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    public static <T> T loadObject(Context context, String prefsFileName, Class<T> classOfT, String cryptKey) {
        T object = null;
        try {
            SharedPreferences preferences = context.getSharedPreferences(prefsFileName,
                    Context.MODE_PRIVATE);
            String dataString = preferences.getString(classOfT.getName(), null);
            // A missing entry leaves the result null.
            if (!TextUtils.isEmpty(dataString)) {
                if (TextUtils.isEmpty(cryptKey)) {
                    object = new Gson().fromJson(dataString, classOfT);
                } else {
                    String dataNormal = AESCrypt.decrypt(cryptKey, dataString);
                    object = new Gson().fromJson(dataNormal, classOfT);
                }
            }
        } catch (Exception e) {
            // Decryption and parse errors also return null.
            e.printStackTrace();
        }
        return object;
    }

    /**
     * 清空提交
     */
    public static boolean clearPreferences(Context context, String fileName) {
        boolean ret = false;
        try {
            SharedPreferences preferences = context.getSharedPreferences(fileName,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // Removes every entry in the file, not only one class's entry.
            editor.clear();
            editor.commit();
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
