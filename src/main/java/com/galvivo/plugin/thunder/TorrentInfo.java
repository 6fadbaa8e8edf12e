/*
 * Declares a public class with no fields or methods.
 */
package com.galvivo.plugin.thunder;

public class TorrentInfo {

}
