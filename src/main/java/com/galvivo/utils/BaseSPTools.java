/*
 * Wraps one named SharedPreferences file, opened in private mode from the application context on
 * first use and then cached together with a single reused Editor. Typed getters return the
 * caller's default when the key is null or the preferences are missing. Typed putters delegate to
 * private save methods, which ignore a null key, write through the shared editor and finish with
 * applyOrCommit. Every public putter passes immediate as false, so writes are applied
 * asynchronously unless apply is unavailable.
 */
package com.galvivo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 基础SP操作必要的
 * 建议每个模块的偏好操作都继承此类
 */
public class BaseSPTools {
    private Context mAppContext;
    private SharedPreferences mSP;
    private SharedPreferences.Editor editor;
    private String spName = "common_ps_bb";

    /**
     * Throws IllegalArgumentException for a null context or a null or empty name, so every
     * instance replaces the field's initial name. Only the application context is kept, not the
     * context passed in.
     */
    public BaseSPTools(Context context, String spName) {
        if (context == null || TextUtils.isEmpty(spName)) {
            throw new IllegalArgumentException("context and spName must be not null");
        }
        this.mAppContext = context.getApplicationContext();
        this.spName = spName;
    }


    /**
     * Creates the Editor once and hands the same object to every save, so edits from separate
     * calls go into one editor. It stays null only when no preferences could be opened.
     */
    private SharedPreferences.Editor getEditor() {
        if (editor == null) {
            SharedPreferences sharedPreferences = getPreferences();
            if (sharedPreferences != null) {
                editor = sharedPreferences.edit();
            }
        }

        return editor;
    }

    /**
     * 根据名字来确定唯一的preference
     *
     * @return preference
     */
    public SharedPreferences getPreferences() {
        // Opens the file on the first call and returns the cached instance afterwards.
        if (mSP == null && mAppContext != null) {
            mSP = mAppContext.getSharedPreferences(spName, Context.MODE_PRIVATE);
        }

        return mSP;
    }

    /**
     * 获取boolean类型的偏好
     *
     * @param key          键
     * @param defaultValue 默认值
     * @return boolean的偏好
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        if (key == null) {
            return defaultValue;
        }

        SharedPreferences sharedPreferences = getPreferences();
        if (sharedPreferences != null) {
            return sharedPreferences.getBoolean(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * 设置boolean类型的偏好
     *
     * @param key   键
     * @param value 布尔值
     */
    public void putBoolean(String key, boolean value) {
        saveBoolean(key, value, false);
    }

    /**
     * 保存一个整数类型的偏好
     */
    public void putInt(String k, int v) {
        saveInt(k, v, false);
    }

    /**
     * 读取一个整数类型的偏好
     */
    public int getInt(String k, int dv) {
        if (k == null) {
            return dv;
        }

        SharedPreferences sp = getPreferences();
        return sp != null ? sp.getInt(k, dv) : dv;
    }

    /**
     * 保存一个长整数类型的偏好
     */
    public void putLong(String k, long v) {
        saveLong(k, v, false);
    }

    /**
     * 保存一个字符串类型的偏好
     *
     * @param key   键
     * @param value 值
     */
    public void putString(String key, String value) {
        saveString(key, value, false);
    }

    /**
     * 读取一个长整数类型的偏好
     */
    public long getLong(String k, long dv) {
        if (k == null) {
            return dv;
        }

        SharedPreferences sp = getPreferences();
        return sp != null ? sp.getLong(k, dv) : dv;
    }

    /**
     * 获取一个字符串的偏好
     *
     * @param key          键
     * @param defaultValue 默认值
     * @return 字符串类型的偏好
     */
    public String getString(String key, String defaultValue) {
        if (key == null) {
            return defaultValue;
        }

        SharedPreferences sharedPreferences = getPreferences();
        if (sharedPreferences != null) {
            return sharedPreferences.getString(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * 保存一个布尔值
     *
     * @param immediate 立即提交
     */
    private void saveBoolean(String k, boolean v, boolean immediate) {
        if (k == null) {
            return;
        }

        SharedPreferences.Editor editor = getEditor();
        if (editor != null) {
            editor.putBoolean(k, v);
            applyOrCommit(immediate, editor);
        }
    }

    private void saveInt(String k, int v, boolean immediate) {
        if (k == null) {
            return;
        }

        SharedPreferences.Editor editor = getEditor();
        if (editor != null) {
            editor.putInt(k, v);
            applyOrCommit(immediate, editor);
        }
    }

    private void saveLong(String k, long v, boolean immediate) {
        if (k == null) {
            return;
        }

        SharedPreferences.Editor editor = getEditor();
        if (editor != null) {
            editor.putLong(k, v);
            applyOrCommit(immediate, editor);
        }
    }

    /**
     * 保存一个字符串
     *
     * @param immediate 立即提交
     */
    private void saveString(String k, String v, boolean immediate) {
        if (k == null) {
            return;
        }

        SharedPreferences.Editor editor = getEditor();
        if (editor != null) {
            editor.putString(k, v);
            applyOrCommit(immediate, editor);
        }
    }


    /**
     * When immediate is true, the write happens synchronously through commit. Otherwise apply
     * queues the write. If the Editor implementation lacks apply, the AbstractMethodError is
     * caught and commit is used instead, so the value is still saved.
     */
    private void applyOrCommit(boolean immediate, SharedPreferences.Editor editor) {
        if (immediate) {
            editor.commit();
        } else {
            try {
                editor.apply();
            } catch (AbstractMethodError unused) {
                editor.commit();
            }
        }
    }

}
