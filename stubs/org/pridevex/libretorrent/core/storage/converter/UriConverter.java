// Stand-in for LibreTorrent's Room type converter (org.pridevex.libretorrent, vendored, not served):
// a Uri is stored as its string form.
package org.pridevex.libretorrent.core.storage.converter;

import android.net.Uri;

public class UriConverter {
    public static String fromUri(Uri uri) {
        return uri == null ? null : uri.toString();
    }

    public static Uri toUri(String s) {
        return s == null ? null : Uri.parse(s);
    }
}
