/*
 * Picks one play-URL entry from a list by definition label. A case-insensitive exact match comes
 * first. If there is none, the first label along a fixed order from SD to 4K that has a non-empty
 * play URL is used. If that also fails, the first list element is returned. Null is returned only
 * for a null or empty list, or when that first element is itself null.
 */
package com.lorlavio.modularapp.util;

import android.text.TextUtils;

import com.lorlavio.lib_common.bean.VideoListPlayUrl;

import java.util.List;

public class ClarityUtils {

    public VideoListPlayUrl getVideoUrl(List<VideoListPlayUrl> videoListItems, String definition) {
        if (videoListItems == null||videoListItems.isEmpty()) {
            return null;
        }

        VideoListPlayUrl videoListItem = null;
        int size = videoListItems.size();
        // There is no break, so when several entries match, the last one wins. This exact match
        // does not check the play URL.
        for (int i = 0; i < size; i++) {
            VideoListPlayUrl video = videoListItems.get(i);
            if (video != null && !TextUtils.isEmpty(video.getDefinition()) && video.getDefinition().equalsIgnoreCase(definition)) {
                videoListItem = video;
            }
        }

        if (videoListItem == null) {//如果没有找到相应的清晰度，实现最佳匹配
            // The array order sets the fallback priority: each label is tried in turn, and the
            // first label with a usable entry wins.
            String[] definitionArray = {"SD",
                    "LD",
                    "OD",
                    "FD",
                    "HD",
                    "2K",
                    "4K"};

            for (String anArrayDefinition : definitionArray) {

                for (int i = 0; i < size; i++) {
                    VideoListPlayUrl video = videoListItems.get(i);
                    if (video != null && !TextUtils.isEmpty(video.getDefinition()) && anArrayDefinition.equalsIgnoreCase(video.getDefinition()) && !TextUtils.isEmpty(video.getPlayURL())) {
                        videoListItem = video;
                        break;
                    }
                }

                if (videoListItem != null) {
                    break;
                }
            }

        }

        if (videoListItem == null) {//如果还没找到推荐的清晰度(忽略没有真正的url的情况)
            // This last fallback may return an entry whose play URL is empty.
            videoListItem = videoListItems.get(0);
        }

        return videoListItem;
    }

}
