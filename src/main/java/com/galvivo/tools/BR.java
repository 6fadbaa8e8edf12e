/*
 * Declares an empty public class with no fields or methods.
 */
package com.galvivo.tools;

public class BR {
}
