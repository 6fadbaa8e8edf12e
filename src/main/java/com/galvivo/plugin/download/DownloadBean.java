/*
 * Declares a public class with no fields or methods.
 */
package com.galvivo.plugin.download;

public class DownloadBean {

}
