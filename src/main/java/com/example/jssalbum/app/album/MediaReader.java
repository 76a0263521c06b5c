package com.example.jssalbum.app.album;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.example.jssalbum.AlbumFile;

import java.util.ArrayList;

/**
 * Reads images or videos from the media store, newest first.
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
}
