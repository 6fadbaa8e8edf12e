// Stand-in for LibreTorrent's DecodeException (org.pridevex.libretorrent, vendored, not served).
package org.pridevex.libretorrent.core.exception;

public class DecodeException extends Exception {
    public DecodeException(String message) {
        super(message);
    }

    public DecodeException(Throwable cause) {
        super(cause);
    }
}
