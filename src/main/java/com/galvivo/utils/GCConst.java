/*
 * Declares a nested SPConst class, which holds no constants.
 */
package com.galvivo.utils;

public class GCConst {
    public static class SPConst{
    }
}
