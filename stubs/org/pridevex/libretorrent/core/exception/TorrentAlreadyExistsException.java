// Stand-in for LibreTorrent's TorrentAlreadyExistsException (org.pridevex.libretorrent, vendored, not served).
package org.pridevex.libretorrent.core.exception;

public class TorrentAlreadyExistsException extends Exception {
    public TorrentAlreadyExistsException(String message) {
        super(message);
    }

    public TorrentAlreadyExistsException(Throwable cause) {
        super(cause);
    }
}
