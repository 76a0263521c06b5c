package com.lorlavio.lib_common.utils;

import com.lorlavio.lib_common.R;

import java.util.Arrays;
import java.util.List;

/**
 * The home page cover themes; a user's or column's theme is an index into this list.
 */
public class StyleUtil {
    private static final List<Integer> STYLES = Arrays.asList(
            R.drawable.bg_theme_cover_0,
            R.drawable.bg_theme_cover_1,
            R.drawable.bg_theme_cover_2,
            R.drawable.bg_theme_cover_3,
            R.drawable.bg_theme_cover_4,
            R.drawable.bg_theme_cover_5);

    public static List<Integer> getStyleList() {
        return STYLES;
    }

    /**
     * The cover for that index; an index outside the list gives the first.
     */
    public static int getStyleDrawble(int index) {
        return index >= 0 && index < STYLES.size() ? STYLES.get(index) : STYLES.get(0);
    }
}
