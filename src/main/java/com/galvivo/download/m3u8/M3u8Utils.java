/*
 * Declares M3u8Utils, a public class with no members.
 */
package com.galvivo.download.m3u8;

public class M3u8Utils {
}
