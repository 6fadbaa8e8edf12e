// Stand-in for LibreTorrent's TorrentMetaInfo (org.pridevex.libretorrent, vendored, not served):
// what a .torrent file (bencoded) or a magnet link says about a torrent: name, info hash, files, sizes.
package org.pridevex.libretorrent.core.model.data.metainfo;

import android.net.Uri;

import org.pridevex.libretorrent.core.exception.DecodeException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TorrentMetaInfo {
    public String torrentName;
    /** The info hash, 40 lower-case hex digits; it is the torrent's id. */
    public String sha1Hash;
    public long torrentSize;
    public int pieceLength;
    public int numPieces;
    public List<BencodeFileItem> fileList = new ArrayList<>();

    public TorrentMetaInfo(String torrentName, String sha1Hash) {
        this.torrentName = torrentName;
        this.sha1Hash = sha1Hash;
    }

    /** Decodes a .torrent file. */
    public TorrentMetaInfo(byte[] data) throws DecodeException {
        Bencode bencode = new Bencode(data);
        Object root = bencode.decode();
        if (!(root instanceof Map) || bencode.infoStart < 0)
            throw new DecodeException("No info dictionary");
        Map<?, ?> info = asMap(((Map<?, ?>) root).get("info"), "info");
        torrentName = pathPart(info.get("name"));
        pieceLength = (int) asLong(info.get("piece length"), "piece length");
        byte[] pieces = asBytes(info.get("pieces"), "pieces");
        if (pieceLength <= 0 || pieces.length == 0 || pieces.length % 20 != 0)
            throw new DecodeException("Bad pieces");
        numPieces = pieces.length / 20;
        Object files = info.get("files");
        if (files == null) {
            add(torrentName, asLong(info.get("length"), "length"));
        } else {
            if (!(files instanceof List) || ((List<?>) files).isEmpty())
                throw new DecodeException("Bad files list");
            for (Object f : (List<?>) files) {
                Map<?, ?> file = asMap(f, "file");
                Object path = file.get("path");
                if (!(path instanceof List) || ((List<?>) path).isEmpty())
                    throw new DecodeException("Bad file path");
                StringBuilder sb = new StringBuilder(torrentName);
                for (Object part : (List<?>) path)
                    sb.append('/').append(pathPart(part));
                add(sb.toString(), asLong(file.get("length"), "length"));
            }
        }
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            sha1.update(data, bencode.infoStart, bencode.infoEnd - bencode.infoStart);
            sha1Hash = hex(sha1.digest());
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new DecodeException(e);
        }
    }

    /** Reads a magnet link: its BitTorrent info hash (hex or base32) and display name. */
    public static TorrentMetaInfo fromMagnet(Uri uri) throws DecodeException {
        // A magnet Uri is opaque, so its query is split here.
        String link = uri.toString();
        String hash = null, name = null;
        for (String param : link.substring(link.indexOf('?') + 1).split("&")) {
            String value = param.substring(param.indexOf('=') + 1);
            try {
                value = java.net.URLDecoder.decode(value, "UTF-8");
            } catch (java.io.UnsupportedEncodingException | IllegalArgumentException e) {
                throw new DecodeException(e);
            }
            if (param.startsWith("xt=") && value.toLowerCase(Locale.ROOT).startsWith("urn:btih:"))
                hash = value.substring(9);
            else if (param.startsWith("dn="))
                name = value;
        }
        if (hash == null)
            throw new DecodeException("Magnet link has no BitTorrent info hash");
        if (hash.length() == 32)
            hash = base32ToHex(hash.toUpperCase(Locale.ROOT));
        if (!hash.matches("[0-9a-fA-F]{40}"))
            throw new DecodeException("Bad info hash " + hash);
        hash = hash.toLowerCase(Locale.ROOT);
        return new TorrentMetaInfo(name == null || name.isEmpty() ? hash : name, hash);
    }

    private void add(String path, long size) throws DecodeException {
        if (size < 0)
            throw new DecodeException("Negative length");
        fileList.add(new BencodeFileItem(path, fileList.size(), size));
        torrentSize += size;
    }

    private static String pathPart(Object o) throws DecodeException {
        String s = new String(asBytes(o, "name"), StandardCharsets.UTF_8);
        // A name that could leave the download folder is refused.
        if (s.isEmpty() || s.equals(".") || s.equals("..") || s.contains("/") || s.contains("\\"))
            throw new DecodeException("Bad file name '" + s + "'");
        return s;
    }

    private static Map<?, ?> asMap(Object o, String what) throws DecodeException {
        if (!(o instanceof Map))
            throw new DecodeException("Missing " + what);
        return (Map<?, ?>) o;
    }

    private static long asLong(Object o, String what) throws DecodeException {
        if (!(o instanceof Long))
            throw new DecodeException("Missing " + what);
        return (Long) o;
    }

    private static byte[] asBytes(Object o, String what) throws DecodeException {
        if (!(o instanceof byte[]))
            throw new DecodeException("Missing " + what);
        return (byte[]) o;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes)
            sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    private static String base32ToHex(String s) throws DecodeException {
        byte[] out = new byte[20];
        int buffer = 0, bits = 0, n = 0;
        for (char c : s.toCharArray()) {
            int v = c >= 'A' && c <= 'Z' ? c - 'A' : c >= '2' && c <= '7' ? c - '2' + 26 : -1;
            if (v < 0)
                throw new DecodeException("Bad base32 info hash");
            buffer = (buffer << 5) | v;
            bits += 5;
            if (bits >= 8) {
                out[n++] = (byte) (buffer >> (bits - 8));
                bits -= 8;
            }
        }
        return hex(out);
    }
}
