// Stand-in for Gloading (com.billy.android.loading), not served on Maven Central: called members only.
package com.billy.android.loading;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class Gloading {
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_LOAD_SUCCESS = 2;
    public static final int STATUS_LOAD_FAILED = 3;
    public static final int STATUS_EMPTY_DATA = 4;

    private static Gloading defaultInstance;
    private final Adapter adapter;

    private Gloading(Adapter adapter) {
        this.adapter = adapter;
    }

    public static void initDefault(Adapter adapter) {
        defaultInstance = new Gloading(adapter);
    }

    public static Gloading getDefault() {
        if (defaultInstance == null) throw new IllegalStateException("Gloading.initDefault() was not called");
        return defaultInstance;
    }

    /** Puts {@code view} in a frame (in its place in its parent) over which the status views show. */
    public Holder wrap(View view) {
        FrameLayout wrapper;
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            wrapper = new FrameLayout(view.getContext());
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            int index = parent.indexOfChild(view);
            parent.removeView(view);
            wrapper.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            parent.addView(wrapper, index, lp);
        } else {
            // A view with no parent that is not a FrameLayout gets a null wrapper here, so every
            // show call on its Holder does nothing. The library builds a wrapper frame even then.
            wrapper = view instanceof FrameLayout ? (FrameLayout) view : null;
        }
        return new Holder(adapter, view.getContext(), wrapper);
    }

    public interface Adapter {
        View getView(Holder holder, View convertView, int status);
    }

    public static class Holder {
        private final Adapter adapter;
        private final Context context;
        private final FrameLayout wrapper;
        private Runnable retryTask;
        private View statusView;

        Holder(Adapter adapter, Context context, FrameLayout wrapper) {
            this.adapter = adapter;
            this.context = context;
            this.wrapper = wrapper;
        }

        public Holder withRetry(Runnable task) {
            retryTask = task;
            return this;
        }

        public Runnable getRetryTask() {
            return retryTask;
        }

        public Context getContext() {
            return context;
        }

        public void showLoading() {
            showLoadingStatus(STATUS_LOADING);
        }

        public void showLoadSuccess() {
            showLoadingStatus(STATUS_LOAD_SUCCESS);
        }

        public void showLoadFailed() {
            showLoadingStatus(STATUS_LOAD_FAILED);
        }

        public void showEmpty() {
            showLoadingStatus(STATUS_EMPTY_DATA);
        }

        public void showLoadingStatus(int status) {
            // The adapter always gets the last status view as its convertView, whatever status it
            // was made for, and that view is removed when a new one comes. The library keeps one
            // view for each status.
            View view = adapter.getView(this, statusView, status);
            if (view == null || wrapper == null) return;
            if (view != statusView && statusView != null) wrapper.removeView(statusView);
            if (view.getParent() != wrapper) {
                if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
                wrapper.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            view.bringToFront();
            statusView = view;
        }
    }
}
