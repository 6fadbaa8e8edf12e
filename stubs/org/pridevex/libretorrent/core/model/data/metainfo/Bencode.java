// Part of the LibreTorrent stand-in (org.pridevex.libretorrent, vendored, not served): a bencode reader
// (integers, byte strings, lists, dictionaries) that also remembers where the top-level "info" dictionary
// lies, so that its SHA-1 (the info hash) is taken over the original bytes.
package org.pridevex.libretorrent.core.model.data.metainfo;

import org.pridevex.libretorrent.core.exception.DecodeException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Bencode {
    private final byte[] data;
    private int pos;
    int infoStart = -1;
    int infoEnd = -1;

    Bencode(byte[] data) {
        this.data = data;
    }

    /** Decodes the whole input, which must be one value with nothing after it. */
    Object decode() throws DecodeException {
        Object value = next(0);
        if (pos != data.length)
            throw new DecodeException("Trailing data at offset " + pos);
        return value;
    }

    private Object next(int depth) throws DecodeException {
        if (pos >= data.length)
            throw new DecodeException("Unexpected end of data");
        byte b = data[pos];
        if (b == 'i') {
            pos++;
            return Long.parseLong(readUntil('e'));
        } else if (b == 'l') {
            pos++;
            List<Object> list = new ArrayList<>();
            while (peek() != 'e')
                list.add(next(depth + 1));
            pos++;
            return list;
        } else if (b == 'd') {
            pos++;
            Map<String, Object> map = new LinkedHashMap<>();
            while (peek() != 'e') {
                String key = new String(readBytes(), java.nio.charset.StandardCharsets.UTF_8);
                int start = pos;
                map.put(key, next(depth + 1));
                if (depth == 0 && key.equals("info")) {
                    infoStart = start;
                    infoEnd = pos;
                }
            }
            pos++;
            return map;
        } else if (b >= '0' && b <= '9') {
            return readBytes();
        }
        throw new DecodeException("Unexpected byte '" + (char) b + "' at offset " + pos);
    }

    private byte peek() throws DecodeException {
        if (pos >= data.length)
            throw new DecodeException("Unexpected end of data");
        return data[pos];
    }

    private byte[] readBytes() throws DecodeException {
        long len;
        try {
            len = Long.parseLong(readUntil(':'));
        } catch (NumberFormatException e) {
            throw new DecodeException("Bad string length at offset " + pos);
        }
        if (len < 0 || len > data.length - pos)
            throw new DecodeException("String length " + len + " runs past the end");
        byte[] out = new byte[(int) len];
        System.arraycopy(data, pos, out, 0, out.length);
        pos += out.length;
        return out;
    }

    private String readUntil(char end) throws DecodeException {
        int start = pos;
        while (peek() != end)
            pos++;
        String s = new String(data, start, pos - start, java.nio.charset.StandardCharsets.US_ASCII);
        pos++;
        try {
            Long.parseLong(s);
        } catch (NumberFormatException e) {
            throw new DecodeException("Bad number '" + s + "' at offset " + start);
        }
        return s;
    }
}
