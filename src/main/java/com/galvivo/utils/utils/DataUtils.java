/*
 * Declares an empty utility class with no members.
 */
package com.galvivo.utils.utils;

public class DataUtils {
}
