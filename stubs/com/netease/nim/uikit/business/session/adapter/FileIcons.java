// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit), not served on Maven Central: called members only, plain working UI.
package com.netease.nim.uikit.business.session.adapter;

import java.util.Locale;

public final class FileIcons {
    private FileIcons() {
    }

    public static int smallIcon(String fileName) {
        String ext = fileName == null || fileName.lastIndexOf('.') < 0 ? ""
                : fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
                return android.R.drawable.ic_menu_gallery;
            case "mp4":
            case "3gp":
            case "avi":
                return android.R.drawable.ic_media_play;
            case "mp3":
            case "aac":
            case "wav":
                return android.R.drawable.ic_lock_silent_mode_off;
            default:
                return android.R.drawable.ic_menu_agenda;
        }
    }
}
