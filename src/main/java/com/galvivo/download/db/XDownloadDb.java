/*
 * Declares XDownloadDb, an empty class with no fields or methods.
 */
package com.galvivo.download.db;

public class XDownloadDb {
}
