/*
 * Maps a file's extension, matched without regard to case, to a numeric media type and a MIME type
 * from a table filled once at class load. Image types use codes 1 to 99 and video types 100 to
 * 199. This lets isImageFileType and isVideoFileType classify a code by its range alone, without
 * the table.
 */
package com.lorlavio.lib_common.utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Media kind of a file, told by its extension.
 */
public class MediaFile {
    private static final int FIRST_IMAGE_FILE_TYPE = 1;
    private static final int LAST_IMAGE_FILE_TYPE = 99;
    private static final int FIRST_VIDEO_FILE_TYPE = 100;
    private static final int LAST_VIDEO_FILE_TYPE = 199;
    /**
     * Keyed by the upper-case extension. Several extensions may carry the same code, as JPG and
     * JPEG both give 1.
     */
    private static final Map<String, MediaFileType> TYPES = new HashMap<>();

    static {
        add("JPG", 1, "image/jpeg");
        add("JPEG", 1, "image/jpeg");
        add("GIF", 2, "image/gif");
        add("PNG", 3, "image/png");
        add("BMP", 4, "image/x-ms-bmp");
        add("WEBP", 5, "image/webp");
        add("HEIC", 6, "image/heic");
        add("MP4", 100, "video/mp4");
        add("M4V", 101, "video/mp4");
        add("3GP", 102, "video/3gpp");
        add("3GPP", 102, "video/3gpp");
        add("MOV", 103, "video/quicktime");
        add("MKV", 104, "video/x-matroska");
        add("WEBM", 105, "video/webm");
        add("AVI", 106, "video/avi");
        add("FLV", 107, "video/x-flv");
        add("WMV", 108, "video/x-ms-wmv");
        add("TS", 109, "video/mp2ts");
    }

    public static class MediaFileType {
        public final int fileType;
        public final String mimeType;

        MediaFileType(int fileType, String mimeType) {
            this.fileType = fileType;
            this.mimeType = mimeType;
        }
    }

    private static void add(String extension, int fileType, String mimeType) {
        TYPES.put(extension, new MediaFileType(fileType, mimeType));
    }

    /**
     * The type for the path's extension, or null when it is no known media.
     */
    public static MediaFileType getFileType(String path) {
        // A null path or a path without a dot gives null. Otherwise everything after the last dot
        // is taken as the extension, so "/a.b/c" looks up "B/C" and finds nothing.
        int dot = path == null ? -1 : path.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        return TYPES.get(path.substring(dot + 1).toUpperCase(Locale.ROOT));
    }

    public static boolean isImageFileType(int fileType) {
        return fileType >= FIRST_IMAGE_FILE_TYPE && fileType <= LAST_IMAGE_FILE_TYPE;
    }

    public static boolean isVideoFileType(int fileType) {
        return fileType >= FIRST_VIDEO_FILE_TYPE && fileType <= LAST_VIDEO_FILE_TYPE;
    }
}
