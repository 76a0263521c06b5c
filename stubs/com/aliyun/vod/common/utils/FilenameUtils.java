// Stand-in for the Aliyun VOD SDK's utilities (com.aliyun.vod.common.utils), not served on Maven Central: called members only.
package com.aliyun.vod.common.utils;

public class FilenameUtils {

    public static String getExtension(String filename) {
        if (filename == null) {
            return null;
        }
        int dot = filename.lastIndexOf('.');
        int separator = Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\'));
        return dot > separator ? filename.substring(dot + 1) : "";
    }
}
