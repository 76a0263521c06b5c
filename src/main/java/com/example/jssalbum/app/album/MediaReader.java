package com.example.jssalbum.app.album;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import com.example.jssalbum.AlbumFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Reads images or videos from the media store, newest first, and makes the thumbnails of the videos
 * handed back.
 */
final class MediaReader {

    private static final String BUCKET = "bucket_display_name";

    private MediaReader() {
    }

    static ArrayList<AlbumFile> read(ContentResolver resolver, Uri uri, int mediaType) {
        ArrayList<AlbumFile> files = new ArrayList<>();
        String[] projection = mediaType == AlbumFile.TYPE_VIDEO
                ? new String[]{MediaStore.MediaColumns.DATA, BUCKET, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.SIZE, MediaStore.Video.VideoColumns.DURATION}
                : new String[]{MediaStore.MediaColumns.DATA, BUCKET, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.SIZE};
        try (Cursor cursor = resolver.query(uri, projection, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            if (cursor == null) {
                return files;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null) {
                    continue;
                }
                AlbumFile file = new AlbumFile();
                file.setPath(path);
                file.setBucketName(cursor.getString(1));
                file.setMimeType(cursor.getString(2));
                file.setAddDate(cursor.getLong(3));
                file.setSize(cursor.getLong(4));
                if (mediaType == AlbumFile.TYPE_VIDEO) {
                    file.setDuration(cursor.getLong(5));
                }
                file.setMediaType(mediaType);
                files.add(file);
            }
        } catch (SecurityException e) {
            return files;
        }
        return files;
    }

    /**
     * Gives each video its thumbnail: its first frame, saved as a JPEG in dir. A video no frame can
     * be read from keeps none.
     */
    static void setThumbnails(ArrayList<AlbumFile> files, File dir) {
        for (AlbumFile file : files) {
            if (file.getMediaType() != AlbumFile.TYPE_VIDEO) {
                continue;
            }
            File thumb = new File(dir, "thumb_" + Integer.toHexString(file.getPath().hashCode()) + "_"
                    + new File(file.getPath()).getName() + ".jpg");
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(file.getPath());
                Bitmap frame = retriever.getFrameAtTime(0);
                if (frame != null) {
                    try (FileOutputStream out = new FileOutputStream(thumb)) {
                        frame.compress(Bitmap.CompressFormat.JPEG, 85, out);
                    }
                    file.setThumbPath(thumb.getPath());
                }
            } catch (RuntimeException | IOException e) {
                thumb.delete();
            } finally {
                try {
                    retriever.release();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
