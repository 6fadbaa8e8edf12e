/*
 * Stream helpers: a close that ignores IO errors, and a read capped at a byte count.
 */
package com.galvivo.utils.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class IoUtil {
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Reads up to {@code max} bytes, stopping early at the end of the stream. */
    public static byte[] readBytes(InputStream in, int max) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[Math.min(max, 8192)];
        int n;
        // Each read asks for no more than what is left: max 10000 reads 8192 and then at most
        // 1808, and max 0 returns an empty array at once.
        while (out.size() < max && (n = in.read(buf, 0, Math.min(buf.length, max - out.size()))) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
