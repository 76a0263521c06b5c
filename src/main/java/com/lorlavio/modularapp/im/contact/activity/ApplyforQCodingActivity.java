/*
 * Shows a group QR code built from URLConfig.APP_URL_FOR_QCode, the prefix "WG" and timeid,
 * optionally with a circular avatar drawn into its centre, and lets the user save it to the
 * gallery. onCreate encodes the code and, when icon is set, asks Glide for the avatar, whose
 * composite from addUserImg replaces the shared bitmap field. That field is read by the save
 * button, the permission callback and onDestroy. Saving goes through saveBmp2Gallery, which first
 * clears any earlier copy with deleteImage, writes a JPEG with saveBmpToPath and then registers
 * the image with the media store.
 */
package com.lorlavio.modularapp.im.contact.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.button.MaterialButton;
import com.google.zxing.WriterException;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.qcode_img.EncodingHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ApplyforQCodingActivity extends UI {
    private ImageView my_qCodingImg;
    private Bitmap bitmap;
    private MaterialButton keep_in_album;
    private TextView shuotitle;
    /**
     * timeid, timename and icon are marked for ARouter field injection; timeid goes into the QR
     * text, timename into the name label and icon chooses between the plain and the avatar path.
     */
    @Autowired
    String timeid;
    @Autowired
    String timename;
    @Autowired
    String icon;
    /**
     * Request code matched in onRequestPermissionsResult to resume saving after the permission
     * prompt.
     */
    public static final int WRITE_EXTERNAL_STORAGE_CODE = 200;
    /**
     * Read once when the activity is constructed; its spcolumn user name becomes the saved file's
     * base name.
     */
    private ColumnBean columnBean = JssUserManager.getColumnBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_qcoding);
        findViewById(R.id.header_line).setVisibility(View.GONE);
        CommonToolBar mToolBar = (CommonToolBar) findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle("群二维码");
        mToolBar.setNavigationListener(v -> finish());


        TextView my_qCodingName = (TextView) findViewById(R.id.my_qCodingName);
        my_qCodingName.setText(timename);
        my_qCodingImg = (ImageView) findViewById(R.id.my_qCodingImg);


        shuotitle = findViewById(R.id.shuotitle);
        shuotitle.setText("使用财乎二维码扫一扫，加入群聊");
        my_qCodingImg.measure(0, 0);
        // Example: with timeid "123" the encoded text is APP_URL_FOR_QCode followed by "WG123".
        String mAppUrlForQCode = URLConfig.APP_URL_FOR_QCode +"WG" + timeid;
        keep_in_album = findViewById(R.id.keep_in_album);
        keep_in_album.setOnClickListener(v -> {
            // Nothing happens until a QR bitmap exists. Below API 23 no request is made, since
            // Activity.requestPermissions is only available from that level.
            if (bitmap != null) {
                int checkSelfPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                boolean hasPermission = checkSelfPermission == PackageManager.PERMISSION_GRANTED;
                //如果有保存图片的权限，保存二维码图片到相册
                if (hasPermission) {
                    saveBmp2Gallery(bitmap, columnBean.getSpcolumnUserName());
                } else {
                    //没有权限，申请
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_CODE);
                    }
                }
            }

        });
        // Without an avatar URL the plain code is shown at once; a WriterException leaves bitmap
        // null, and the save button then does nothing.
        if (TextUtils.isEmpty(icon)) {// 没有头像地址
            try {
                bitmap = EncodingHandler.createQRCode(mAppUrlForQCode, CommonUtil.dip2px(150));
                my_qCodingImg.setImageBitmap(bitmap);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        } else {// 需要加载头像并画到二维码中间
            try {
                // The plain code is kept in bitmap before Glide starts, so saving works and the
                // failure path has something to show even if the avatar never arrives.
                bitmap = EncodingHandler.createQRCode(mAppUrlForQCode, CommonUtil.dip2px(150));

                GlideApp
                        .with(this)
                        .asBitmap()
                        .load(icon)
                        .circleCrop()
                        .placeholder(R.mipmap.ic_default_specia_head)
                        .fallback(R.mipmap.ic_default_specia_head)
                        .addListener(new RequestListener<Bitmap>() {
                            // The image view has no bitmap yet on this path, so the plain code is
                            // shown here; returning false lets Glide continue its normal failure
                            // handling.
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                my_qCodingImg.setImageBitmap(bitmap);
                                return false;
                            }

                            // Returning false passes the loaded avatar on to the SimpleTarget
                            // below.
                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // Replaces the plain code with the composite; addUserImg returns
                                // the original bitmap for a zero-size avatar and null if drawing
                                // fails.
                                bitmap = addUserImg(bitmap, resource);
                                my_qCodingImg.setImageBitmap(bitmap);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存bitmap到本地 ，更新相册
     *
     * @param bmp
     */
    public void saveBmp2Gallery(Bitmap bmp, String imgName) {
        // Example: imgName "abc" gives <external storage>/DCIM/Pictures/myCoding/abc.jpg; a null
        // name becomes "null.jpg" through string concatenation.
        String storePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM
                + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "myCoding" + File.separator;
        File appDir = new File(storePath);
        String fileName = imgName + ".jpg";
        File file = new File(appDir, fileName);
        // The earlier file and its media-store rows are removed before the directory is made and
        // the new JPEG written, so repeated saves under one name replace each other instead of
        // piling up.
        deleteImage(file);
        appDir.mkdirs();
        if (!saveBmpToPath(bmp, file)) {
            ToastHelper.showToast(this, "图片保存失败");
            return;
        }
        // insertImage stores a further copy through the content resolver with the absolute path as
        // its title, which is why deleteImage also deletes rows by TITLE.
        MediaStore.Images.Media.insertImage(getApplication().getContentResolver(), bmp, file.getAbsolutePath(), null);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        getApplication().sendBroadcast(intent);
        ToastHelper.showToast(this, "图片保存成功");
    }

    /**
     * Clears both the file and its media-store rows: those whose DATA starts with the path (the
     * like pattern ends in %) and those whose TITLE equals it, as written by insertImage. It then
     * asks for a rescan of the path so the gallery drops the removed entries.
     */
    private void deleteImage(File file) {

        //相册中图片所在的文件
        if (file.exists()) {
            Log.d("deleteImage", "deleteImage: ");
            file.delete();
        }

        //删除媒体库中改图片
        Uri localContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        int rows = getApplication().getContentResolver().delete(localContentUri, MediaStore.MediaColumns.DATA + " like ?", new String[]{file.getAbsolutePath() + "%"});
        rows += getApplication().getContentResolver().delete(localContentUri, MediaStore.MediaColumns.TITLE + " = ?", new String[]{file.getAbsolutePath()});
        if (rows > 0) {
            ToastUtil.initToast("媒体库更新成功！");
        }
        updateMediaStore(file.getAbsolutePath());
    }

    //更新媒体库
    public void updateMediaStore(String path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MediaScannerConnection.scanFile(getApplication(), new String[]{path}, null, (path1, uri) -> {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(uri);
                getApplication().sendBroadcast(intent);
            });
        } else {
            String relationDir = new File(path).getParent();
            File file = new File(relationDir);

            Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED);
            intent.setData(Uri.fromFile(file.getAbsoluteFile()));
            getApplication().sendBroadcast(intent);
        }
    }

    /**
     * Returns false for a null bitmap or file, or when opening or writing throws; otherwise it
     * returns the result of compress. The stream is closed in finally on every path, and a failure
     * to close is only logged.
     */
    public boolean saveBmpToPath(Bitmap bitmap, File filepath) {
        if (bitmap == null || filepath == null) {
            return false;
        }

        OutputStream stream = null;
        boolean bRet = true;
        try {

            stream = new FileOutputStream(filepath);

            // JPEG at quality 100, the highest the compress call accepts.
            bRet = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        } catch (Exception e) {
            e.printStackTrace();
            bRet = false;
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return bRet;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The file name again comes from columnBean, as on the button path.
        if (requestCode == WRITE_EXTERNAL_STORAGE_CODE) {
            saveBmp2Gallery(bitmap, columnBean.getSpcolumnUserName());
        }
    }

    /**
     * Recycles the shared bitmap and clears the field, so no callback may use it after the
     * activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
    /**
     * 给二维码图片添加中间的用户图像
     *
     * @param qrBitmap 要添加头像的二维码图片
     * @param userImg  要画到二维码中间的头像图片
     * @return 带有头像的二维码图片
     */
    private Bitmap addUserImg(Bitmap qrBitmap, Bitmap userImg) {
        // 如果图片是空的，那么直接返回null
        if (qrBitmap == null) {
            return null;
        }

        // userImg为空，则返回原图片
        if (qrBitmap != null && userImg != null) {
            // 如果参数有不合理的
            int mQrWidth;
            int mQrHeight;
            int mUserImgWidth;
            int mUserImgHeight;
            float mScale;
            mQrWidth = qrBitmap.getWidth();
            mQrHeight = qrBitmap.getHeight();
            mUserImgWidth = userImg.getWidth();
            mUserImgHeight = userImg.getHeight();
            // A zero-size code yields null; a zero-size avatar leaves the code unchanged.
            if (mQrWidth == 0 || mQrHeight == 0) {
                return null;
            }
            if (mUserImgWidth == 0 || mUserImgHeight == 0) {
                return qrBitmap;
            }

            // 头像缩放为二维码宽度的五分之一
            mScale = 1.0f * mQrWidth / 5 / mUserImgWidth;

            // 头像在二维码中间的位置
            int left = (mQrWidth - mUserImgWidth) / 2;
            int top = (mQrHeight - mUserImgHeight) / 2;

            // A new ARGB_8888 bitmap of the code's size receives the drawing, so qrBitmap itself
            // is not modified.
            Bitmap bitmap = Bitmap.createBitmap(mQrWidth, mQrHeight, Bitmap.Config.ARGB_8888); // 创建一个带头像的二维码
            try {
                Canvas canvas = new Canvas(bitmap);
                canvas.drawBitmap(qrBitmap, 0, 0, null); // 把原来的二维码画到现在的画布上
                // left and top centre the unscaled avatar, and scaling the canvas about the code's
                // centre then shrinks it in place to a fifth of the code width, with the height
                // scaled by the same factor. Example: a 450 px code and 300 px avatar give scale
                // 450 / 5 / 300 = 0.3 and left = 75, which maps to 225 + (75 - 225) * 0.3 = 180,
                // so the avatar spans 180 to 270, 90 px wide and centred.
                canvas.scale(mScale, mScale, mQrWidth / 2, mQrHeight / 2);
                canvas.drawBitmap(userImg, left, top, null); // 把头像画到二维码中间
                canvas.save();
                canvas.restore();
            } catch (Exception e) {
                // Any drawing failure returns null, which the Glide callback then stores in bitmap
                // and sets on the image view.
                bitmap = null;
                e.getStackTrace();
            }
            return bitmap;
        } else {
            return qrBitmap;
        }

    }

}
