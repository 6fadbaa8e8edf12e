/*
 * Declares an empty class with no members or behaviour.
 */
package com.galvivo.third.screen_lock;

public class RomHelper {
}
