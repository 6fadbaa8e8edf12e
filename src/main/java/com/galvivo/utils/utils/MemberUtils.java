/*
 * Builds two static lookup maps between primitive types and their wrapper classes when the class
 * loads.
 */
package com.galvivo.utils.utils;

import java.util.HashMap;
import java.util.Map;

public class MemberUtils {
    private static final Map<Class<?>, Class<?>> primitiveToWrapper = new HashMap<>();
    private static final Map<Class<?>, Class<?>> wrapperToPrimitive = new HashMap<>();;
    static{
        Class<?> primitives[] = new Class<?>[]{
                Byte.TYPE, Short.TYPE, Character.TYPE, Integer.TYPE, Long.TYPE, Float.TYPE, Double.TYPE};

        primitiveToWrapper.put(Boolean.TYPE, Boolean.class);
        primitiveToWrapper.put(Byte.TYPE, Byte.class);
        primitiveToWrapper.put(Character.TYPE, Character.class);
        primitiveToWrapper.put(Short.TYPE, Short.class);
        primitiveToWrapper.put(Integer.TYPE, Integer.class);
        primitiveToWrapper.put(Long.TYPE, Long.class);
        primitiveToWrapper.put(Double.TYPE, Double.class);
        primitiveToWrapper.put(Float.TYPE, Float.class);
        // void maps to itself, so the equality check in the reverse loop keeps it out of
        // wrapperToPrimitive.
        primitiveToWrapper.put(Void.TYPE, Void.TYPE);

        // and vice versa
        for (final Class<?> key : primitiveToWrapper.keySet()) {
            final Class<?> value = primitiveToWrapper.get(key);
            if (!key.equals(value)) {
                wrapperToPrimitive.put(value, key);
            }
        }
    }
}
