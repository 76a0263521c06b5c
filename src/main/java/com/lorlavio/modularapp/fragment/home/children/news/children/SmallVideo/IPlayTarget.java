/*
 * Contract for a playable view that can be switched active or inactive and reports whether it is
 * playing.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.SmallVideo;

import android.view.ViewGroup;

public interface IPlayTarget {
    void inActive();

    void onActive();

    ViewGroup getOwner();

    boolean isPlaying();
}
