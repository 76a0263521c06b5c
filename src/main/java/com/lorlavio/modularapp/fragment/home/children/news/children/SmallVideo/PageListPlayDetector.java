/*
 * The detector keeps the registered targets in mTargets and tracks one playingTarget, the one last
 * made active. Calls come in from three places: the list's scroll callbacks, the host's calls to
 * onPause and onResume, and the owner's lifecycle. On ON_DESTROY the lifecycle handler drops every
 * target and unhooks both the listener and the observer. autoPlay is the one place that picks a
 * new player, and every choice depends on isTargetInBounds.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.SmallVideo;

import android.graphics.Rect;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows a list's scrolling and keeps one of its players active: when the list comes to rest, the
 * first player whose view is wholly inside the list is made active, and the active player is made
 * inactive once it scrolls out of the list. It lets go of the list when its owner is destroyed.
 */
public class PageListPlayDetector {
    private final List<IPlayTarget> mTargets = new ArrayList<>();
    private final RecyclerView mRecyclerView;
    /**
     * Can still point at a target that scrolled out and was made inactive, because onScrolled does
     * not clear it; autoPlay and onResume may pick that target again.
     */
    private IPlayTarget playingTarget;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                autoPlay();
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // Checks isPlaying first, so a target that has already stopped is not told to go
            // inactive again on every scroll frame.
            if (playingTarget != null && playingTarget.isPlaying() && !isTargetInBounds(playingTarget)) {
                playingTarget.inActive();
            }
        }
    };

    public PageListPlayDetector(LifecycleOwner owner, RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mRecyclerView.addOnScrollListener(scrollListener);
        owner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    playingTarget = null;
                    mTargets.clear();
                    mRecyclerView.removeOnScrollListener(scrollListener);
                    source.getLifecycle().removeObserver(this);
                }
            }
        });
    }

    public void addTarget(IPlayTarget target) {
        mTargets.add(target);
        if (playingTarget == null) {
            // Posted rather than run at once, so the check runs after the current main-thread
            // work, such as placing the new view. While a target is already chosen, nothing is
            // posted.
            mRecyclerView.post(this::autoPlay);
        }
    }

    public void removeTarget(IPlayTarget target) {
        mTargets.remove(target);
        if (target == playingTarget) {
            playingTarget = null;
        }
    }

    public void onPause() {
        // As in onScrolled: only a player that is playing is stopped; one never started has nothing to pause.
        if (playingTarget != null && playingTarget.isPlaying()) {
            playingTarget.inActive();
        }
    }

    public void onResume() {
        if (playingTarget != null && isTargetInBounds(playingTarget)) {
            playingTarget.onActive();
        } else {
            autoPlay();
        }
    }

    private void autoPlay() {
        // Does nothing while the list is still moving; the idle state in onScrollStateChanged
        // calls it again.
        if (mTargets.isEmpty() || mRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        if (playingTarget != null && playingTarget.isPlaying() && isTargetInBounds(playingTarget)) {
            return;
        }
        for (IPlayTarget target : mTargets) {
            if (isTargetInBounds(target)) {
                // The old player is stopped only when a different target wins; if the first
                // fitting target is the old one, it is made active again without being stopped
                // first.
                if (playingTarget != null && playingTarget != target) {
                    playingTarget.inActive();
                }
                playingTarget = target;
                target.onActive();
                return;
            }
        }
    }

    private boolean isTargetInBounds(IPlayTarget target) {
        ViewGroup owner = target.getOwner();
        if (owner == null || !owner.isShown() || !owner.isAttachedToWindow()) {
            return false;
        }
        int[] listLocation = new int[2];
        int[] ownerLocation = new int[2];
        mRecyclerView.getLocationOnScreen(listLocation);
        owner.getLocationOnScreen(ownerLocation);
        Rect list = new Rect(listLocation[0], listLocation[1],
                listLocation[0] + mRecyclerView.getWidth(), listLocation[1] + mRecyclerView.getHeight());
        // Tests the owner's top-left and bottom-left points. Rect.contains excludes the bottom
        // edge, hence the minus one. Example: a list at y 200 with height 1000 has bottom 1200; an
        // owner at y 900 with height 300 tests y 1199 and fits, but one at y 901 tests y 1200 and
        // does not. Width is not checked.
        return list.contains(ownerLocation[0], ownerLocation[1])
                && list.contains(ownerLocation[0], ownerLocation[1] + owner.getHeight() - 1);
    }
}
