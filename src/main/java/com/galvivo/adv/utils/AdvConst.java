/*
 * Declares an empty class with no fields or methods.
 */
package com.galvivo.adv.utils;

public class AdvConst {

}
