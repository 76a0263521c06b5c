/*
 * Loads image files at a reduced size and writes bitmaps back to disk. getBitmapByPath first reads
 * only the image bounds, picks a power-of-two sample size from them, and then decodes the pixels.
 * onSaveBitmap builds a new file name from the source path and its extension, chooses JPEG or PNG
 * from that extension, and passes the work to the File overload of saveBitmap. Both saveBitmap
 * overloads delete any existing file, compress at quality 100 into memory, and only then write the
 * bytes out.
 */
package com.lorlavio.lib_common.CropImage.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.aliyun.vod.common.utils.FilenameUtils;
import com.lorlavio.lib_common.utils.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {


    /**
     * When downsampling happens, each side of the result stays at or above dst_w and dst_h.
     * Example: 4000x3000 with a 1000x750 target gives halves of 2000x1500, so the sample size goes
     * 1, 2, 4 and stops because 2000/4=500 is under 1000; the decode then yields 1000x750.
     * BitmapFactory returns null if the file cannot be decoded.
     */
    public static Bitmap getBitmapByPath(String path, int dst_w, int dst_h) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        int inSampleSize = 1;
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options); //此时返回的bitmap为空
        int originalHeight = options.outHeight;
        int originalWidth = options.outWidth;

        //计算缩放比例    options.inSampleSize，按2的幂递增
        if (originalHeight > dst_h || originalWidth > dst_w) {
            int halfHeight = originalHeight >> 1;
            int halfWidth = originalWidth >> 1;
            // The loop doubles the sample size only while both halved sides still meet the target,
            // so the decoded image is never smaller than requested.
            while (halfHeight / inSampleSize >= dst_h && halfWidth / inSampleSize >= dst_w) {
                inSampleSize <<= 1;
            }
        }
        //设置缩放比例
        options.inSampleSize = inSampleSize;
        //设置为false,解析Bitmap对象加入到内存中
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Returns the text between the last slash and the last dot, e.g. "/sdcard/pic/photo.jpg" gives
     * "photo"; a path with no slash or no dot gives null.
     */
    public static String getFileName(String pathandname){

        int start=pathandname.lastIndexOf("/");
        int end=pathandname.lastIndexOf(".");
        if(start!=-1 && end!=-1){
            return pathandname.substring(start + 1, end);
        }else{
            return null;
        }

    }

    public static void saveBitmap(Bitmap bitmap, Bitmap.CompressFormat format, File file) {

        if (file.exists())
        {
            file.delete();
        }

        //Bitmap转Byte
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG setting, and PNG ignores it because it is lossless. The
        // whole encoded image is held in memory before the file is opened.
        bitmap.compress(format, 100, baos);
        byte[] bytes = baos.toByteArray();

        //写入文件
        try {
            file.createNewFile();
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(bytes);
                fos.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("onSave", "file: " + e.getMessage());
        }

    }


    /**
     * Returns the absolute path of the written file, or null when the path or bitmap is missing or
     * the bitmap is recycled. Example: "/x/photo.png" saved at time T becomes
     * "photoonSaveBitmap_T_pic.png" in the directory that FileUtil.createDirs returns.
     */
    public static String onSaveBitmap(Bitmap bitmap, String filePath) {
        if(filePath==null || bitmap==null || bitmap.isRecycled()) return null;
        String identifier = FilenameUtils.getExtension(filePath);

        String fileName = "onSaveBitmap_" + System.currentTimeMillis() + "_" + "pic" + "." + identifier;
        String filterName = getFileName(filePath) + fileName;

        final File file = new File(FileUtil.createDirs("图片编辑"), filterName);
        Log.d("onSave", "file: " + file.getAbsolutePath());

        //按扩展名选择压缩格式
        Bitmap.CompressFormat  format = identifier.equalsIgnoreCase("jpg") || identifier.equalsIgnoreCase("jpeg") ? Bitmap.CompressFormat.JPEG: Bitmap.CompressFormat.PNG;
        saveBitmap(bitmap, format, file);

        return file.getAbsolutePath();
    }

    /**
     * Unlike the File overload, this one lets an IOException from createNewFile reach the caller;
     * only errors during the write are printed and swallowed.
     */
    public static void saveBitmap(Bitmap SaveBit, Bitmap.CompressFormat format, String path) throws IOException {
        File file = new File(path);
        if (file.exists())
        {
            file.delete();
        }
        file.createNewFile();
        //Bitmap转Byte
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        SaveBit.compress(format, 100, baos);
        byte[] bytes = baos.toByteArray();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(bytes);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
