package com.example.jssalbum;

import android.widget.ImageView;

/**
 * Loads album thumbnails into the grid's image views.
 */
public interface AlbumLoader {

    void load(ImageView imageView, AlbumFile albumFile);

    void load(ImageView imageView, String url);
}
