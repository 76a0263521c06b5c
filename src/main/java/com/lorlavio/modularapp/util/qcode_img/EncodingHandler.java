/*
 * Turns a string into a black-on-white QR code bitmap with ZXing, using UTF-8 and high error
 * correction. createQRCode sizes the code to a given pixel size with no quiet zone. createQRImage
 * sizes it from the screen width, adds a margin and can call addLogo to draw a scaled logo in the
 * centre.
 */
package com.lorlavio.modularapp.util.qcode_img;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * 二维码生成工具
 */
public final class EncodingHandler {
    /**
     * Both colours are fully opaque, so the RGB_565 bitmaps below, which have no alpha, lose
     * nothing.
     */
    private static final int WHITE = 0xFFFFFFFF;            // 二维码背景颜色
    private static final int BLACK = 0xFF000000;            // 二维码颜色

    public EncodingHandler() {

    }

    /**
     * 生成二维码
     * @param content        生成二维码的内容(字符串)
     * @param widthAndHeight 二维码图片的大小(像素值)
     * @return Bitmap
     * @throws WriterException 编码失败时抛出
     */
    public static Bitmap createQRCode(String content, int widthAndHeight) throws WriterException {
        // Level H error correction keeps the code readable when part of it is covered, such as by
        // a logo.
        Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hst.put(EncodeHintType.MARGIN, 0);
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix matrix;
        matrix = writer.encode(content, BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hst);
        // Sizes are read from the matrix rather than the request, because ZXing can return a
        // larger matrix than asked for when the code needs more room.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for ( int y = 0; y < height; y++ ) {
            for ( int x = 0; x < width; x++ ) {
                if ( matrix.get(x, y) ) {
                    // Pixels are stored row by row: (x, y) sits at index y * width + x, which
                    // matches the stride passed to setPixels.
                    pixels[y * width + x] = BLACK;
                } else {
                    pixels[y * width + x] = WHITE;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }


    /**
     * @param context 上下文（获取屏幕宽度用）
     * @param url     二维码url
     * @param logo    二维码中间的LOGO图片
     * @return 生成中间带有logo的二维码
     */
    public static Bitmap createQRImage(Context context, String url, Bitmap logo) {
        try {
            // Null or empty content returns null without trying to encode.
            if ( url == null || "".equals(url) ) {
                return null;
            }
            //配置参数
            int QR_WIDTH = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth() / 5 * 3;
            // QR_WIDTH divides before it multiplies: a screen 1080 pixels wide gives 1080 / 5 * 3
            // = 648 pixels per side. The cast needs an Activity; any other context throws, and the
            // catch below turns that into a null result.
            int QR_HEIGHT = QR_WIDTH;

            Map<EncodeHintType, Object> hst = new HashMap<>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // A margin of 3 leaves a quiet zone three modules wide around the code.
            hst.put(EncodeHintType.MARGIN, 3);
            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix matrix = writer.encode(url, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hst);

            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            for ( int y = 0; y < QR_HEIGHT; y++ ) {
                for ( int x = 0; x < QR_WIDTH; x++ ) {
                    if ( matrix.get(x, y) ) {
                        pixels[y * QR_WIDTH + x] = BLACK;
                    } else {
                        pixels[y * QR_WIDTH + x] = WHITE;
                    }
                }
            }
            Bitmap qrBmp = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.RGB_565);
            qrBmp.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            if ( logo != null ) {
                qrBmp = addLogo(qrBmp, logo);
            }
            return qrBmp;

        } catch (Exception e) {
            // Any failure, including WriterException, is printed and the method returns null.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 在二维码中间添加Logo图案
     *
     * @param srcBmp  原图(二维码)
     * @param destBmp 要添加的图(logo)
     * @return 中间带有logo的二维码
     */
    public static Bitmap addLogo(Bitmap srcBmp, Bitmap destBmp) {
        if ( srcBmp == null ) {
            return null;
        }

        if ( destBmp == null ) {
            return srcBmp;
        }

        // 二维码的宽高
        int src_width = srcBmp.getWidth();
        int src_height = srcBmp.getHeight();

        int dest_width = destBmp.getWidth();
        int dest_height = destBmp.getHeight();
        // A zero-sized code returns null, while a zero-sized logo returns the code unchanged.
        if ( src_width == 0 || src_height == 0 ) {
            return null;
        }
        if ( dest_width == 0 || dest_height == 0 ) {
            return srcBmp;
        }

        //logo大小为二维码宽度的1/5
        float scaleSize = src_width * 1.0f / 5 / dest_width;

        // The scale makes the logo one fifth of the code width: a 648-pixel code and a 200-pixel
        // logo give 648 / 5 / 200 = 0.648, so the logo is drawn about 130 pixels wide.
        Bitmap bitmap = Bitmap.createBitmap(src_width, src_height, Bitmap.Config.RGB_565);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(srcBmp, 0, 0, null);
            // The scale pivots on the centre and the logo is drawn centred in unscaled
            // coordinates, so it stays centred. The 200-pixel logo placed at 224..424 maps to
            // about 259..389 around the centre at 324.
            canvas.scale(scaleSize, scaleSize, src_width / 2, src_height / 2);
            canvas.drawBitmap(destBmp, (src_width - dest_width) / 2, (src_height - dest_height) / 2, null);
            canvas.save();
            canvas.restore();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
