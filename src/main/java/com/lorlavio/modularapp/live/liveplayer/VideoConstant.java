/*
 * Holds four int constants, 0 through 3, naming video scaling modes for the live player package.
 */
package com.lorlavio.modularapp.live.liveplayer;

public class VideoConstant {

    public static final int VIDEO_SCALING_MODE_NONE = 0;

    public static final int VIDEO_SCALING_MODE_FIT = 1;

    public static final int VIDEO_SCALING_MODE_FILL_BLACK = 2;

    public static final int VIDEO_SCALING_MODE_FILL_SCALE = 3;
}
