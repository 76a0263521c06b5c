// Stand-in for the bullet-screen/clear-screen widgets (com.netease.fulive), not served on Maven Central: called members only.
package com.netease.fulive.clear_screen;

import android.content.Context;
import android.view.View;

import com.netease.fulive.clear_screen.view.FrameRootView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ClearScreenHelper {
    private final List<View> cells = new ArrayList<>();

    public ClearScreenHelper(Context context, FrameRootView rootView) {
        rootView.setOnSlideListener(clear -> {
            float offset = clear ? rootView.getWidth() : 0;
            for (View cell : cells) {
                cell.animate().translationX(offset).start();
            }
        });
    }

    public void bind(View... views) {
        for (View view : views) {
            if (view != null && !cells.contains(view)) {
                cells.add(view);
            }
        }
    }

    public void unbindAllCell() {
        for (View cell : cells) {
            cell.setTranslationX(0);
        }
        cells.clear();
    }
}
