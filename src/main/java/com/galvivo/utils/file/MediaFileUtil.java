/*
 * Maps a path's extension to a MediaFileType (code, extension, MIME type) and groups the codes
 * into ranges for the is...FileType checks. The static block fills two views when the class loads.
 * TYPES keeps every entry in the order it was added, which getFileType(int) and getMediaFileTypes
 * rely on, and BY_EXTENSION gives the lookup by lower-case extension. A lookup by path goes
 * through extensionOf, then the map, then falls back on UNKNOWN.
 */
package com.galvivo.utils.file;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Locale;

/**
 * File types by extension. Each type has a code: -1 unknown, 0 folder, 41 apk, 43 backup,
 * 44 torrent, 1xx audio, 201 midi, 3xx video, 4xx image, 6xx documents, 7xx archives. A code can
 * have several extensions (doc/docx); the first one is its main extension.
 */
public class MediaFileUtil {

    /**
     * Each instance is one extension of a code; a code with several extensions has several of
     * these sharing fileType and mimeType.
     */
    public static class MediaFileType {
        public final int fileType;
        public final String extension;
        public final String mimeType;

        MediaFileType(int fileType, String extension, String mimeType) {
            this.fileType = fileType;
            this.extension = extension;
            this.mimeType = mimeType;
        }
    }

    /**
     * Returned instead of null for any unmatched lookup, so callers can read its fields without a
     * check.
     */
    private static final MediaFileType UNKNOWN = new MediaFileType(-1, "", "*/*");
    /**
     * Declared before the static block so that both collections exist when it runs, since Java
     * initialises statics in textual order.
     */
    private static final List<MediaFileType> TYPES = new ArrayList<>();

    /**
     * Keys are lower-case extensions. The folder entry's empty extension is left out, so a path
     * with no extension maps to UNKNOWN and not to folder.
     */
    private static final Map<String, MediaFileType> BY_EXTENSION = new HashMap<>();

    /**
     * Each extension becomes its own entry with the same code and MIME type: add(604, ..., "doc",
     * "docx") adds two entries, with doc first.
     */
    private static void add(int code, String mime, String... extensions) {
        for (String ext : extensions) {
            MediaFileType type = new MediaFileType(code, ext, mime);
            TYPES.add(type);
            if (!ext.isEmpty()) {
                BY_EXTENSION.put(ext, type);
            }
        }
    }

    static {
        add(0, "resource/folder", "");
        add(41, "application/vnd.android.package-archive", "apk");
        add(43, "application/octet-stream", "bak");
        add(44, "application/x-bittorrent", "torrent");
        add(101, "audio/mpeg", "mp3");
        add(102, "audio/mp4", "m4a");
        add(103, "audio/x-wav", "wav");
        add(104, "audio/amr", "amr");
        add(105, "audio/amr-wb", "awb");
        add(106, "audio/x-matroska", "mka");
        add(107, "audio/aac", "aac");
        add(108, "audio/ogg", "ogg", "oga", "opus");
        add(109, "audio/ape", "ape");
        add(110, "audio/flac", "flac");
        add(111, "audio/x-ms-wma", "wma");
        add(201, "audio/midi", "mid", "midi");
        add(300, "video/mp4", "mp4");
        add(301, "video/x-m4v", "m4v");
        add(302, "video/x-matroska", "mkv");
        add(303, "video/3gpp", "3gp");
        add(304, "video/3gpp", "3gpp");
        add(305, "video/x-msvideo", "avi");
        add(306, "video/webm", "webm", "flv", "mov", "wmv", "rmvb", "ts", "mpg", "mpeg");
        add(400, "image/jpeg", "jpg", "jpeg");
        add(402, "image/png", "png");
        add(403, "image/gif", "gif");
        add(404, "image/bmp", "bmp");
        add(405, "image/webp", "webp");
        add(601, "text/html", "html", "htm");
        add(602, "application/vnd.ms-excel", "et");
        add(603, "application/vnd.ms-excel", "ett");
        add(604, "application/msword", "doc", "docx");
        add(605, "application/pdf", "pdf");
        add(606, "application/vnd.ms-powerpoint", "dps");
        add(607, "application/vnd.ms-powerpoint", "dpt");
        add(608, "application/vnd.ms-powerpoint", "pps");
        add(609, "application/vnd.ms-powerpoint", "ppt", "pptx");
        add(610, "text/plain", "txt");
        add(611, "text/x-vcard", "vcf");
        add(612, "application/msword", "wps");
        add(613, "application/msword", "wpt");
        add(614, "application/vnd.ms-excel", "xls", "xlsx");
        add(615, "text/xml", "xml");
        add(616, "text/plain", "log", "ini", "csv", "json", "md");
        add(701, "application/x-rar-compressed", "rar");
        add(702, "application/zip", "zip");
        add(703, "application/x-7z-compressed", "7z", "gz", "tar");
    }

    private static String extensionOf(String path) {
        if (path == null) {
            return "";
        }
        // Going through getFileName drops the folders, query and fragment, so a dot there is never
        // taken: "a.b/c?x=y.z" gives no extension.
        String name = FileUtils.getFileName(path);
        int dot = name.lastIndexOf('.');
        // Locale.ROOT keeps the lower-casing the same whatever the device language, so "PHOTO.JPG"
        // gives "jpg" and code 400.
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /** The type of the path's extension; code -1 when unknown. */
    public static MediaFileType getFileType(String path) {
        // A double extension counts only by its last part: "a.tar.gz" gives "gz", code 703.
        MediaFileType type = BY_EXTENSION.get(extensionOf(path));
        return type == null ? UNKNOWN : type;
    }

    /** The main type of the code; code -1 when unknown. */
    public static MediaFileType getFileType(int code) {
        List<MediaFileType> types = getMediaFileTypes(code, code);
        // TYPES is in the order entries were added, so the first match is the main extension: code
        // 604 gives doc, not docx, and code 0 gives the folder entry.
        return types.isEmpty() ? UNKNOWN : types.get(0);
    }

    /** Every extension whose code lies in [from, to]. */
    public static List<MediaFileType> getMediaFileTypes(int from, int to) {
        List<MediaFileType> list = new ArrayList<>();
        for (MediaFileType t : TYPES) {
            // Both bounds are inclusive, so getMediaFileTypes(300, 399) lists every video
            // extension.
            if (t.fileType >= from && t.fileType <= to) {
                list.add(t);
            }
        }
        return list;
    }

    public static String getMimeType(String path) {
        return getFileType(path).mimeType;
    }

    public static boolean isAudioFileType(int code) {
        // Audio covers 100 to 299, so midi (201) counts as audio.
        return code >= 100 && code < 300;
    }

    public static boolean isVideoFileType(int code) {
        return code >= 300 && code < 400;
    }

    public static boolean isImageFileType(int code) {
        return code >= 400 && code < 500;
    }

    public static boolean isDocFileType(int code) {
        return code >= 600 && code < 700;
    }

    public static boolean isZipFileType(int code) {
        return code >= 700 && code < 800;
    }

    /** Plain text kinds: html, txt, vcf, xml, log and the like. */
    public static boolean isText(int code) {
        return code == 601 || code == 610 || code == 611 || code == 615 || code == 616;
    }

    public static boolean isImageFile(String path) {
        return isImageFileType(getFileType(path).fileType);
    }

    public static boolean isVideoFile(String path) {
        return isVideoFileType(getFileType(path).fileType);
    }

    /** Audio or video: what the player opens. */
    public static boolean isMediaFile(String path) {
        int code = getFileType(path).fileType;
        // A path with an unknown extension, or none, has code -1 and is neither audio nor video.
        return isAudioFileType(code) || isVideoFileType(code);
    }

    public static boolean isCompressedFile(String path) {
        return isZipFileType(getFileType(path).fileType);
    }
}
