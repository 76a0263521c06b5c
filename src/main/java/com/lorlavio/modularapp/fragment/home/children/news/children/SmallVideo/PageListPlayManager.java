/*
 * Holds list-playback state shared across the app through one lazily created instance: a
 * position-to-URL cache, the current player view and the current item. release resets every Jzvd
 * video, but only once a player view has been stored.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.SmallVideo;

import android.util.SparseArray;

import cn.jzvd.Jzvd;

import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publsh_short_video.PublishSmallVideoNode;

/**
 * 播放管理器
 */
public class PageListPlayManager {

    private SparseArray<String> urls = new SparseArray<String>();

    private SmallVideoListPlayerView player_view = null;

    private PageListPlayManager() {
    }

    public static PageListPlayManager getInstance() {
        // The holder class is initialized on the first call, so the instance is created once and
        // only when first needed.
        return PageListPlayManagerHolder.HOLDER;
    }

    private PublishSmallVideoNode currentItem;

    public void setCurrentItem(PublishSmallVideoNode currentItem) {
        this.currentItem = currentItem;
    }

    public PublishSmallVideoNode getCurrentItem() {
        return currentItem;
    }

    public void release() {
        // Does nothing until setCurrentPayer has stored a non-null view; after that every call
        // resets all Jzvd players.
        if (player_view != null) {
            Jzvd.resetAllVideos();
        }
    }

    public String getUrl(int position) {
        return urls.get(position);
    }

    public void saveUrl(int position, String url) {
        urls.put(position, url);
    }

    public SmallVideoListPlayerView getCurrentPayer() {
        return player_view;
    }

    public void setCurrentPayer(SmallVideoListPlayerView player_view) {
        this.player_view = player_view;
    }

    private static class PageListPlayManagerHolder {
        private static final PageListPlayManager HOLDER = new PageListPlayManager();
    }
}
