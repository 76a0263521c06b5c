/*
 * Implements the album library's image loader with Glide. File entries load by their path, and the
 * album background drawable is used both while loading and on error.
 */
package com.lorlavio.modularapp.util;

import android.widget.ImageView;

import com.example.jssalbum.AlbumFile;
import com.example.jssalbum.AlbumLoader;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.glide_module.GlideApp;

public class MediaLoader implements AlbumLoader {
    @Override
    public void load(ImageView imageView, AlbumFile albumFile) {
        load(imageView, albumFile.getPath());
    }

    @Override
    public void load(ImageView imageView, String url) {
        GlideApp.with(imageView.getContext())
                .load(url)
                .error(R.drawable.album_bg)
                .placeholder(R.drawable.album_bg)
                .into(imageView);
    }
}
