/*
 * Builds an object by reflection through a public constructor that takes a Context, and turns any
 * reflection failure into an IllegalArgumentException that names the class.
 */
package com.galvivo.utils.utils;

import android.content.Context;

public class TypeUtils {
    /** Creates an instance through the class's (Context) constructor. */
    public static Object createInstance(Class<?> clazz, Context context) {
        try {
            return clazz.getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create " + clazz, e);
        }
    }
}
