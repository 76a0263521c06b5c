/*
 * Shows a QR code for the current column and saves it to the device gallery. initView encodes a
 * URL built from a config prefix and the column id into a 150dp bitmap. It then loads the column's
 * head image as a circle and, on success, draws it scaled into the centre of the code. If the head
 * image fails to load, the plain code is shown instead. The save button writes the shared bitmap
 * field as a JPEG under external storage, asking for write permission first if needed.
 * saveBmp2Gallery clears older copies from disk and the media store, then writes the file and
 * registers it again. onDestroy recycles the bitmap.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_sign_up_info;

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
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.button.MaterialButton;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.base.JssBaseFragment;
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

public class MyQCodingFragment extends JssBaseFragment {

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult to
     * resume the save after the user grants access.
     */
    public final static int WRITE_EXTERNAL_STORAGE_CODE = 200;
    private ImageView my_qCodingImg;
    private MaterialButton keep_in_album;
    /**
     * Holds the plain QR code first and is replaced by the composited version when the head image
     * arrives. After onDestroy it is null, which makes the save button do nothing.
     */
    private Bitmap bitmap;
    /**
     * The reference is taken once, when the fragment is constructed; the name, the id and the save
     * file name are all read from it.
     */
    private ColumnBean columnBean = JssUserManager.getColumnBean();

    public MyQCodingFragment() {
        // Required empty public constructor
    }

    public static MyQCodingFragment newInstance() {
        Bundle args = new Bundle();
        MyQCodingFragment fragment = new MyQCodingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_my_qcoding;
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view,savedInstanceState);

        View line = view.findViewById(R.id.header_line);
        line.setVisibility(View.GONE);//隐藏这个标题线

        CommonToolBar toolbar = view.findViewById(R.id.mToolBar);
        toolbar.setCenterTitle("我的二维码");
        toolbar.setNavigationListener(v -> onBackPressedSupport());

        TextView my_qCodingName = view.findViewById(R.id.my_qCodingName);
        my_qCodingName.setText(columnBean.getSpcolumnName());

        my_qCodingImg = view.findViewById(R.id.my_qCodingImg);
        my_qCodingImg.measure(0,0);
        String QCodeContent = URLConfig.APP_URL_FOR_QCode + columnBean.getSpcolumnId();

        keep_in_album = view.findViewById(R.id.keep_in_album);
        keep_in_album.setOnClickListener(v->{
            // Nothing happens while the QR bitmap is missing, either because encoding failed or
            // because onDestroy already ran.
            if(bitmap != null){
                //检查存储权限是否被授权
                boolean isHasPermission = ContextCompat.checkSelfPermission(_mActivity,Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                if (isHasPermission) {
                    saveBmp2Gallery(bitmap,columnBean.getSpcolumnUserName());
                } else {
                    //如果没有权限申请授权
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},WRITE_EXTERNAL_STORAGE_CODE);
                }
            }
        });

        // Any exception from QR encoding or from setting up the Glide request is only printed,
        // leaving the image view empty.
        try {
            bitmap = EncodingHandler.createQRCode(QCodeContent, CommonUtil.dip2px(150.0));

            GlideApp.with(this)
                    .asBitmap()
                    .load(columnBean.getHeadUrl())
                    .circleCrop()
                    .placeholder(R.mipmap.ic_default_specia_head)
                    .fallback(R.mipmap.ic_default_specia_head)
                    .addListener(new RequestListener<Bitmap>() {
                        // Returning false from both callbacks lets Glide go on to notify the
                        // target below. The failure path is the only place the plain, uncomposited
                        // code is put on screen.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            my_qCodingImg.setImageBitmap(bitmap);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // Overwrites the field, so a later save stores the code with the head image in
                    // it.
                    bitmap = addUserImg(bitmap,resource);
                    my_qCodingImg.setImageBitmap(bitmap);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Writes to <external storage>/DCIM/Pictures/myCoding/<picName>.jpg, so saving again with the
     * same column user name replaces the earlier file. The old file and its media store rows are
     * removed first, then the directory is created and the JPEG is written. insertImage is given
     * the absolute path as the title, which lets deleteImage find that row by TITLE on the next
     * save.
     */
    public void saveBmp2Gallery(Bitmap bmp, String picName){
        String storePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM +File.separator+ Environment.DIRECTORY_PICTURES + File.separator + "myCoding" + File.separator;
        File appDir = new File(storePath, picName+".jpg");
        //检测图片是否存在
        deleteImage(appDir);
        appDir.getParentFile().mkdirs();
        saveBmpToPath(bmp, appDir);
        //保存到媒体库
        MediaStore.Images.Media.insertImage(_mActivity.getContentResolver(), bmp, appDir.getAbsolutePath(), null);

        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(appDir);
        intent.setData(uri);
        _mActivity.sendBroadcast(intent);

        ToastHelper.showToast(getContext(), "图片保存成功");
    }

    /**
     * Removes the file, then deletes media store rows whose DATA path starts with this file's path
     * or whose TITLE equals it. The two delete counts are added, and a toast appears if either
     * removed anything. A rescan of the path follows.
     */
    private void deleteImage(File appDir) {
        if(appDir.exists()){
            Log.d("deleteImage", "deleteImage: ");
            appDir.delete();
        }
        //更新媒体库
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String column = MediaStore.Images.Media.DATA;
        int result = _mActivity.getContentResolver().delete(uri, column + " like ?", new String[]{appDir.getAbsolutePath() + "%"});
        result += _mActivity.getContentResolver().delete(uri, MediaStore.Images.Media.TITLE + " = ?", new String[]{appDir.getAbsolutePath()});
        if(result > 0){
            ToastUtil.initToast("媒体库更新成功！");
        }

        updateMediaStore(appDir.getAbsolutePath());
    }



    /**
     * On KITKAT and later it scans the single file and, once the scan calls back, broadcasts a
     * scan intent for the returned uri. On older versions it broadcasts MEDIA_MOUNTED for the
     * file's parent directory instead.
     */
    public void updateMediaStore(String filePath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MediaScannerConnection.scanFile(_mActivity, new String[]{filePath}, null, (path, uri) -> {
                Intent openFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                openFileIntent.setData(uri);
                _mActivity.sendBroadcast(openFileIntent);
            });
        } else {
            String fileUrl = filePath;
            String dirPath = new File(fileUrl).getParent();
            File file = new File(dirPath);
            _mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file.getAbsoluteFile())));
        }
    }

    /**
     * Returns false when either argument is null or when opening or writing the stream throws;
     * otherwise it returns the result of compress. The JPEG is written at quality 100, and the
     * stream is closed in finally on every path.
     */
    public boolean
    saveBmpToPath(Bitmap bmp, File file) {
        if(bmp == null || file == null){
            return false;
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            //将图片压缩到流中
            return bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if(fos != null){
                    fos.close();
                    fos = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Resumes the save only for this request code when the first result is a grant; a denial
        // does nothing.
        if(requestCode == WRITE_EXTERNAL_STORAGE_CODE
                && grantResults != null && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            saveBmp2Gallery(bitmap,columnBean.getSpcolumnUserName());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycling frees the pixel memory; setting the field to null keeps later clicks or
        // callbacks from using the recycled bitmap.
        if(bitmap != null){
            bitmap.recycle();
            bitmap = null;
        }
    }


    /**
     * 生成的二维码内容居中添加图片
     */
    private Bitmap addUserImg(Bitmap mBitmap, Bitmap headBitmap) {
        // Returns the QR bitmap unchanged when either bitmap is null or the head image has zero
        // size, and null when the QR bitmap has zero size. It also returns null if drawing throws,
        // because this stays null.
        Bitmap mBitmapUserImg=null;
        if (mBitmap!=null && headBitmap!=null) {
            int width = mBitmap.getWidth();
            int height = mBitmap.getHeight();
            int w = headBitmap.getWidth();
            int h = headBitmap.getHeight();
            if (width!=0&&height!=0) {
                if (w!=0&&h!=0) {
                    // 头像缩放到二维码宽度的五分之一
                    float scaleWight = width * 1.0f / 5 / w;
                    Bitmap userImgBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    try {
                        Canvas canvas = new Canvas(userImgBitmap);
                        canvas.drawBitmap(mBitmap, 0, 0, null);
                        canvas.scale(scaleWight, scaleWight, width / 2, height / 2);//以中心点缩放后居中画入头像
                        canvas.drawBitmap(headBitmap, (width - w) / 2, (height - h) / 2, null);

                        canvas.save();  // 保存画布
                        canvas.restore();
                        mBitmapUserImg = userImgBitmap;
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                } else {
                    return mBitmap;
                }
            } else {
                return null;
            }
        } else {
            return mBitmap;
        }

        return mBitmapUserImg;
    }

}
