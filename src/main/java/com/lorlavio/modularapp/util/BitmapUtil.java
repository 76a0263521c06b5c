/*
 * Saves bitmaps into a DCIM subfolder and the system image store, and resizes and clips bitmaps
 * for display. bitmapSaveToGallery first clears any earlier copy of the same name by deleting the
 * file, removing matching MediaStore rows and broadcasting a scan. It then writes a JPEG, inserts
 * the bitmap into MediaStore and broadcasts a scan of the new file. getShowPicture chains
 * getZoomImage, which shrinks by encoded PNG size, with the circular makeRoundCorner. The class
 * keeps no state beyond its log tag.
 */
package com.lorlavio.modularapp.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.lorlavio.lib_common.utils.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {
    private static final String TAG = "BitmapUtil";



    /**
     * The file name is poster_name plus ".jpg", so saving twice under one name replaces the
     * earlier image instead of adding a second one.
     */
    public static void bitmapSaveToGallery(Context context, Bitmap bitmap, String poster_name) {
        String filePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM
                + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "myCoding" + File.separator;
        File imgFile = new File(filePath, poster_name + ".jpg");
        //先删除已经存的
        BitmapUtil.deleteImage(context, imgFile);
        // FileOutputStream cannot create missing folders, so the parent chain is created here
        // before the write.
        imgFile.getParentFile().mkdirs();
        // 保存图片到sd卡
        boolean saved = BitmapUtil.saveBmpToPath(bitmap, imgFile);
        //存入图库
        String galleryUri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,imgFile.getAbsolutePath(), null);
        // On Android 10 the file write fails under scoped storage while the gallery insert still
        // works, so only a failure of both counts as a failed save.
        if (!saved && galleryUri == null) {
            ToastUtil.initToast("图片保存失败");
            return;
        }
        // 通知图库更新
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(imgFile));
        context.sendBroadcast(scanIntent);
        ToastUtil.initToast("图片保存成功");
    }


    /**
     * Returns true only when compress reports success at JPEG quality 100. Null arguments, or any
     * exception while opening or writing, give false. The stream is closed in finally even when
     * compress throws.
     */
    private static boolean saveBmpToPath(Bitmap bitmap, File file) {
        if (null != bitmap && null != file) {
            boolean bl = false;
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(file);
                bl = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != fileOutputStream) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return bl;
        }
        return false;
    }
    /**
     * Removes both the file on disk and any MediaStore rows that point to it. The DATA match uses
     * the path followed by "%", so it also catches rows whose path starts with this one. The toast
     * appears only when the two deletes together removed at least one row.
     */
    private static void deleteImage(Context context, final File file) {
        if (file.exists()) {
            Log.d("deleteImage", "deleteImage: ");
            file.delete();
        }

        Uri item = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver cr = context.getContentResolver();
        int count = cr.delete(item, MediaStore.Images.ImageColumns.DATA + " like ?", new String[]{file.getAbsolutePath() + "%"});
        count += cr.delete(item, MediaStore.Images.ImageColumns.TITLE + " = ?", new String[]{file.getAbsolutePath()});
        if (count > 0) {
            ToastUtil.initToast("媒体库更新成功！");
        }
        BitmapUtil.updateMediaStore(context, file.getAbsolutePath());
    }
    /**
     * From KitKat up, a single-file scan broadcast is sent. Below that, a MEDIA_MOUNTED broadcast
     * on the parent folder makes the media scanner rescan the whole folder.
     */
    private static void updateMediaStore(Context context, String path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(new File(path)));
            context.sendBroadcast(intent);
        } else {
            String parentName = new File(path).getParent();
            File parentFile = new File(parentName);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(parentFile.getAbsoluteFile())));
        }

    }


    /**
     * 转圆角bitmap
     *
     * @param bitmap
     * @param pixels 转角的弧度
     * @return 圆角图片
     */
    public static Bitmap makeRoundCorner(Bitmap bitmap, int pixels) {


        // The output has the same size as the input. A rounded rectangle drawn in an opaque colour
        // acts as a mask, and SRC_IN then keeps the bitmap's pixels only where that mask was
        // drawn.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, width, height);
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        // The canvas is cleared to fully transparent, so the cut-off corners stay alpha 0 after
        // the SRC_IN draw.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, pixels, pixels, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }


    /**
     * 用系统显示的图片，我们要制作成圆角+ 尺寸统一
     */
    public static Bitmap getShowPicture(Bitmap userpic) {
        // This value goes to getZoomImage as a size ceiling in kilobytes of PNG data, not as a
        // pixel width.
        int w = 113;
        Bitmap bitmap = getZoomImage(userpic, (double) w);
        bitmap = makeRoundCorner(bitmap);
        return bitmap;
    }

    //圆角bitmap2
    public static Bitmap makeRoundCorner(Bitmap bmp) {

        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int radius;
        int left = 0, top = 0, right, bottom;
        int size;
        if (width <= height) {
            radius = width / 2;
            top = (height - width) / 2;
            right = width;
            bottom = top + width;
            size = width;
        } else {
            radius = height / 2;
            left = (width - height) / 2;
            right = width - left;
            bottom = height;
            size = height;
        }
        Bitmap output = Bitmap.createBitmap(size, size,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect src = new Rect(left, top, right, bottom);
        Rect dst = new Rect(0, 0, size, size);
        RectF rectF = new RectF(dst);

        paint.setAntiAlias(true);// 设置画笔无锯齿
        canvas.drawARGB(0, 0, 0, 0); // 填充整个Canvas

        paint.setColor(0xff424242);// 用于处理重叠的Paint

        canvas.drawRoundRect(rectF, radius, radius, paint);// 画圆角
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));// 将Paint重叠区设为前者（Bitmap）

        canvas.drawBitmap(bmp, src, dst, paint); // 以Mode.SRC_IN模式合并bitmap
        return output;
    }


    /**
     * 根据文件的大小缩放图片
     */
    public static Bitmap getZoomImage(Bitmap bitmap, double desired) {
        if (bitmap == null) {
            return null;
        }
        if (bitmap.isRecycled()) {
            return null;
        }
        byte[] data = bitmapToByteArray(bitmap, false);
        int size = data.length / 1024;//文件大小kb
        while (size > desired) {
            double scale = size / desired;
            double desiredWidth = bitmap.getWidth() / Math.sqrt(scale);
            double desiredHeight = bitmap.getHeight() / Math.sqrt(scale);

            bitmap = getZoomImage(bitmap, desiredWidth, desiredHeight);
            size = bitmapToByteArray(bitmap, false).length / 1024;
        }
        return bitmap;

    }

    /**
     * 设置bitmap的宽和高
     *
     * @param bitmap
     * @param desiredWidth
     * @param desiredHeight
     * @return
     */
    public static Bitmap getZoomImage(Bitmap bitmap, double desiredWidth, double desiredHeight) {
        if (bitmap == null) {
            return null;
        }
        if (bitmap.isRecycled()) {
            return null;
        }
        // 如果小于等于0直接返回为null
        if (desiredWidth <= 0 || desiredHeight <= 0) {
            return null;
        }
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        // 设置想要的大小
        double newWidth = desiredWidth;
        double newHeight = desiredHeight;
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);
        return newbm;
    }

    /**
     * PNG is lossless, so the quality argument of 100 does not change the output. Recycling
     * happens only after compress has written the bytes, so the returned array is still valid.
     */
    public static byte[] bitmapToByteArray(Bitmap bitmap, boolean needRecycle) {
        if (bitmap == null) {
            return null;
        }
        if (bitmap.isRecycled()) {
            return null;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bitmap.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            Log.e("BitmapUtil", e.toString());
        }
        return result;
    }
}
