/*
 * Describes one rendition of a video: a quality template code and its play address, plus a lookup
 * that turns the code into a localized label.
 */
package com.lorlavio.lib_common.bean;

import android.content.Context;

import com.lorlavio.lib_common.R;

public class VideoListPlayUrl {
    /**
     * 清晰度模板名称
     */
    private String definition = "";

    /**
     * 播放地址
     */
    private String playURL = "";

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public String getPlayURL() {
        return playURL;
    }

    public void setPlayURL(String playURL) {
        this.playURL = playURL;
    }

    /**
     * Matches definition case-insensitively against seven codes; for example "hd" gives the
     * quality_hd string. An unknown code is returned unchanged. A null definition matches none of
     * the checks and returns null.
     */
    public String qualityStr(Context ctx) {
        String qua = definition;
        if ("FD".equalsIgnoreCase(definition)) {
            return ctx.getString(R.string.quality_fd);
        } else if ("LD".equalsIgnoreCase(definition)) {
            return ctx.getString(R.string.quality_ld);
        } else if ("SD".equalsIgnoreCase(definition)) {
            return ctx.getString(R.string.quality_sd);
        } else if ("HD".equalsIgnoreCase(definition)) {
            return ctx.getString(R.string.quality_hd);
        } else if ("OD".equalsIgnoreCase(definition)) {
            return ctx.getString(R.string.quality_od);
        } else if ("2K".equalsIgnoreCase(definition)) {
            return ctx.getString(R.string.quality_2k);
        } else if ("4K".equalsIgnoreCase(definition)) {
            return ctx.getString(R.string.quality_4k);
        }
        return qua;
    }
}
