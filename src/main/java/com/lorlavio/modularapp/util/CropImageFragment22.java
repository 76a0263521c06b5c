/*
 * Fragment that shows the image at a FileNode's path in a crop view and saves the cropped region
 * as a new file. Tapping the toolbar's right title requests storage permissions. When they are
 * granted, the crop is written as PNG to a freshly named file in a temporary crop folder. On
 * success, the FileNode's path is replaced, the callback receives the FileNode and the fragment
 * pops. On error, it shows a toast and pops. It must be created through newInstance, because
 * onCreate reads the FileNode from its arguments.
 */
package com.lorlavio.modularapp.util;

import android.Manifest;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.constant.Constant;
import com.lorlavio.lib_common.utils.FileUtil;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.upload.FileNode;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.lib_common.view.cropiwa.CropIwaView;
import com.lorlavio.lib_common.view.cropiwa.config.CropIwaSaveConfig;
import com.lorlavio.modularapp.R;

import java.io.File;

public class CropImageFragment22 extends JssBaseFragment implements View.OnClickListener,
        CropIwaView.CropSaveCompleteListener,
        CropIwaView.ErrorListener{
    /**
     * Set to null in onDestroy, so no result is passed on after the fragment is destroyed.
     */
    private CropImageFragmentCallback callback;

    private static final int CODE_PERMISSION_STORAGE = 1;

    private FileNode fileNode;

    private CropIwaView crop_view;



    private String[] PERMISSION_STORAGE =new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE
            , Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    /**
     * The FileNode is stored in the arguments Bundle, so it is restored when the system recreates
     * the fragment.
     */
    public static CropImageFragment22 newInstance(FileNode fileNode) {
        Bundle args = new Bundle();
        args.putSerializable("fileNode", fileNode);
        CropImageFragment22 fragment = new CropImageFragment22();
        fragment.setArguments(args);
        return fragment;
    }

    public void setCallback(CropImageFragmentCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // If there are no arguments, fileNode stays null and initView fails when it reads the
            // path.
            fileNode = (FileNode) bundle.getSerializable("fileNode");
        }
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_crop_image22;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        CommonToolBar mToolBar=view.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle("图片编辑");
        mToolBar.setNavigationListener(view1 -> {
            pop();
        });
        mToolBar.setRightTitle("完成");
        mToolBar.setRightTitleColor(R.color.yellow);
        mToolBar.setRightTitleListener(this);



        crop_view=view.findViewById(R.id.crop_view);
        String wechatPath = fileNode.getFilePath();
        // The FileNode holds a plain file path, so the file scheme is added to build a Uri the
        // crop view can load.
        Uri uri = Uri.parse("file://" + wechatPath);
        crop_view.setImageUri(uri);





    }





    @Override
    public void onClick(View v) {
        int id = v.getId();
        // This id belongs to the toolbar's right title view, which was given this listener in
        // initView.
        if (id == R.id.jss_toolbar_right_title_tv) {
            requestPermission(PERMISSION_STORAGE,CODE_PERMISSION_STORAGE);
        }
    }

    @Override
    public void onCroppedRegionSaved(Uri bitmapUri) {//裁剪后保存图片到sd成功监听
        String path = bitmapUri.getPath();
        // The same FileNode object is changed in place, so the caller sees the cropped file's path
        // instead of the original.
        fileNode.setPath(path);
        if (callback != null) {
            callback.onCroppedRegionSaved(fileNode);
        }
        pop();
    }

    @Override
    public void onError(Throwable e) {
        Log.d("onError", "e: " + e.getMessage());
        ToastUtil.initToast("裁剪失败");
        pop();
    }

    public interface CropImageFragmentCallback {
        void onCroppedRegionSaved(FileNode fileNode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        callback = null;
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        // Only the storage request from onClick starts the crop; other request codes are ignored.
        if (requestCode==CODE_PERMISSION_STORAGE){
            String oldPath = fileNode.getFilePath();
            String extension = FileUtil.getFileExtension(oldPath);
            // The millisecond timestamp makes each crop produce a new name, so an earlier crop of
            // the same image is not overwritten. The extension is taken from the source, even
            // though the data is written as PNG.
            String fileName ="croppedImageView"  + System.currentTimeMillis() + "_cropped." + extension;
            String batchFileName = FileUtil.getFileName(oldPath) + fileName;
            File tempFile = FileUtil.createFile(Constant.TEMPLE_CROP_FILE_DIRS, batchFileName);
            crop_view.crop(new CropIwaSaveConfig.Builder(Uri.fromFile(tempFile))
                    .setCompressFormat(Bitmap.CompressFormat.PNG)
                    .setQuality(90)
                    .build());

            // These listeners send the crop result back to onCroppedRegionSaved and onError.
            crop_view.setCropSaveCompleteListener(this);
            crop_view.setErrorListener(this);
        }

    }
}
