/*
 * Reports which item of a horizontal RecyclerView page gallery is fully on screen, so a host can
 * show a position counter. On every draw pass, onDrawOver asks the LinearLayoutManager for the
 * first completely visible position. When there is one and a listener is set, it stores that
 * position and passes it, with the adapter's item count, to the listener.
 */
package com.lorlavio.modularapp.util.Gallery;

import android.graphics.Canvas;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GalleryDecoration extends RecyclerView.ItemDecoration {


    public interface GalleryIndexIndicator {
        void getIndexIndicator(int position, int total);

    }


    private GalleryIndexIndicator indexIndicator;
    private int currentPos = -1;

    public int getCurrentPos() {
        return currentPos;
    }

    public void setIndexIndicator(GalleryIndexIndicator galleryIndexIndicator) {
        indexIndicator = galleryIndexIndicator;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }

        int totalCount = adapter.getItemCount();
        // The cast requires a LinearLayoutManager or a subclass; any other layout manager fails
        // here with a ClassCastException.
        LinearLayoutManager manager = (LinearLayoutManager) parent.getLayoutManager();
        if (manager == null) {
            return;
        }

        int curPos = manager.findFirstCompletelyVisibleItemPosition();
        // The position is -1 while no item is fully visible, such as mid-swipe, so the last
        // reported position is kept until a page settles.
        if (curPos != -1) {
            if (indexIndicator != null) {
                currentPos = curPos;
                indexIndicator.getIndexIndicator(curPos, totalCount);
            }
        }
    }
}
