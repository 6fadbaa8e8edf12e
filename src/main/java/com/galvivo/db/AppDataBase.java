/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.galvivo.db;

public class AppDataBase {
}
