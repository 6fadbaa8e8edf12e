/*
 * Declares an empty service class with no fields or methods.
 */
package com.galvivo.files.filedb.service;

public class XKVCacheService {
}
