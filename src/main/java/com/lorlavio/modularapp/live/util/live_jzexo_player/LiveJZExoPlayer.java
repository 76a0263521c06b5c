package com.lorlavio.modularapp.live.util.live_jzexo_player;

import com.lorlavio.lib_common.video.JZExoPlayer;

import cn.jzvd.Jzvd;

/**
 * The ExoPlayer engine of the live player, used for the streams that are not HLS.
 */
public class LiveJZExoPlayer extends JZExoPlayer {

    public LiveJZExoPlayer(Jzvd jzvd) {
        super(jzvd);
    }
}
