/*
 * Public class declared with an empty body.
 */
package com.galvivo.plugin.thunder;

public class TorrentSubInfo {
}
