// Stand-in for LibreTorrent's FetchLinkException (org.pridevex.libretorrent, vendored, not served).
package org.pridevex.libretorrent.core.exception;

public class FetchLinkException extends Exception {
    public FetchLinkException(String message) {
        super(message);
    }

    public FetchLinkException(Throwable cause) {
        super(cause);
    }
}
