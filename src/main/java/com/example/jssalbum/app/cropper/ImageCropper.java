package com.example.jssalbum.app.cropper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.example.jssalbum.AlbumFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Cuts a picked image to a square when asked, scales it into the max size and writes it as a JPEG
 * of at most compressSize KB into the given folder.
 */
public final class ImageCropper {

    private static final int MAX_SIDE = 2048;

    private ImageCropper() {
    }

    public static AlbumFile crop(AlbumFile albumFile, ImgCropNode node, String dir) throws IOException {
        String path = albumFile.getPath();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Not an image: " + path);
        }
        int maxWidth = node.getMaxWidth() > 0 ? node.getMaxWidth() : MAX_SIDE;
        int maxHeight = node.getMaxHeight() > 0 ? node.getMaxHeight() : MAX_SIDE;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (bounds.outWidth / (options.inSampleSize * 2) >= maxWidth
                && bounds.outHeight / (options.inSampleSize * 2) >= maxHeight) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + path);
        }
        if (node.isWithSquareCrop()) {
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        }
        float scale = Math.min(1f, Math.min(maxWidth / (float) bitmap.getWidth(), maxHeight / (float) bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        do {
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            quality -= 10;
        } while (out.size() > node.getCompressSize() * 1024L && quality > 10);

        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File target = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(target)) {
            out.writeTo(stream);
        }
        AlbumFile result = new AlbumFile();
        result.setPath(target.getAbsolutePath());
        result.setBucketName(folder.getName());
        result.setMimeType("image/jpeg");
        result.setAddDate(System.currentTimeMillis() / 1000);
        result.setSize(target.length());
        result.setMediaType(AlbumFile.TYPE_IMAGE);
        result.setChecked(albumFile.isChecked());
        return result;
    }
}
