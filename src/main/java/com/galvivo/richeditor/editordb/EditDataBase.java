/*
 * Declares an empty public class with no fields or methods.
 */
package com.galvivo.richeditor.editordb;

public class EditDataBase {
}
