/*
 * A single null check for the cast code, true only for null.
 */
package com.galvivo.cast.Utils;

/** Small checks for the cast code. */
public class Utils {
    public static boolean isNull(Object object) {
        return object == null;
    }
}
