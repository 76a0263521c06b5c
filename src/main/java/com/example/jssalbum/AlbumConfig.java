package com.example.jssalbum;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Album settings: the thumbnail loader and the folders that cropped and compressed images go to.
 */
public class AlbumConfig {

    private final AlbumLoader mAlbumLoader;
    private final String mCropFileDirs;
    private final String mCompressFileDirs;

    private AlbumConfig(Builder builder) {
        mAlbumLoader = builder.mAlbumLoader != null ? builder.mAlbumLoader : new DecodeLoader();
        String cache = builder.mContext.getCacheDir().getAbsolutePath();
        mCropFileDirs = builder.mCropFileDirs != null ? builder.mCropFileDirs : cache;
        mCompressFileDirs = builder.mCompressFileDirs != null ? builder.mCompressFileDirs : cache;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public AlbumLoader getAlbumLoader() {
        return mAlbumLoader;
    }

    public String getCropFileDirs() {
        return mCropFileDirs;
    }

    public String getCompressFileDirs() {
        return mCompressFileDirs;
    }

    public static final class Builder {

        private final Context mContext;
        private AlbumLoader mAlbumLoader;
        private String mCropFileDirs;
        private String mCompressFileDirs;

        private Builder(Context context) {
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder setAlbumLoader(AlbumLoader albumLoader) {
            mAlbumLoader = albumLoader;
            return this;
        }

        public Builder setCrop_file_dirs(String cropFileDirs) {
            mCropFileDirs = cropFileDirs;
            return this;
        }

        public Builder setCompressFileDirs(String compressFileDirs) {
            mCompressFileDirs = compressFileDirs;
            return this;
        }

        public AlbumConfig build() {
            return new AlbumConfig(this);
        }
    }

    /**
     * Used until the app sets its own loader: decodes a small copy of the file.
     */
    private static class DecodeLoader implements AlbumLoader {

        @Override
        public void load(ImageView imageView, AlbumFile albumFile) {
            load(imageView, albumFile.getPath());
        }

        @Override
        public void load(ImageView imageView, String url) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;
            imageView.setImageBitmap(BitmapFactory.decodeFile(url, options));
        }
    }
}
