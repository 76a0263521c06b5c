/*
 * Shows the current user's invite QR code and lets the user save it to the gallery or open a share
 * popup for it. initView wires the toolbar's back and save actions and then calls initData, which
 * encodes the invite URL into a bitmap kept in a field. The save action checks the storage
 * permission and, if it is missing, requests it, and onRequestPermissionsResult then repeats the
 * save. saveBmp2Gallery removes earlier copies from disk and the media store, writes a JPEG,
 * inserts it into the image store and broadcasts a scan. onDestroy recycles the shared bitmap.
 */
package com.lorlavio.modularapp.fragment.home.children.person.invite_register;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.base.JssBaseDataBindingFragment;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.databinding.FragmentInviteRegisterBinding;
import com.lorlavio.modularapp.fragment.share.SharePopupWindowMessage;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.qcode_img.EncodingHandler;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class InviteRegisterFragment extends JssBaseDataBindingFragment<FragmentInviteRegisterBinding> implements View.OnClickListener {
    /**
     * Request code that onRequestPermissionsResult matches to resume a pending save.
     */
    public static final int WRITE_EXTERNAL_STORAGE_CODE = 200;
    /**
     * Read once when the fragment is constructed and used by initData, the save action and the
     * permission result; onClick reads a fresh token instead.
     */
    private UserInfo userToken = JssUserManager.getUserToken();
    private static final int REQUEST_CODE_FORWARD_PERSON = 1;
    private Bitmap bitmap;

    public static InviteRegisterFragment newInstance() {
        Bundle args = new Bundle();
        InviteRegisterFragment fragment = new InviteRegisterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_invite_register;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        bindingView.include.mToolBar.setNavigationListener(view1 -> pop());
        bindingView.include.mToolBar.setRightTitle("保存到相册");
        bindingView.include.mToolBar.setRightTitleColor(R.color.color_black_333333);
        bindingView.include.mToolBar.getRightTitleTv().
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When QR encoding failed, the bitmap stays null and the save tap does
                        // nothing.
                        if (bitmap != null) {
                            boolean isGranted = ContextCompat.checkSelfPermission(_mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                            if (isGranted) {
                                UserInfoBean userInfoBean = userToken.getUser();
                                // The file name is the user's name plus ".jpg", so repeated saves
                                // target the same file and replace it.
                                saveBmp2Gallery(bitmap, userInfoBean.getUserName());
                            } else {
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_CODE);
                            }
                        }
                    }
                });
        bindingView.setOnViewClick(this);
        initData();
    }

    private void initData() {
        // The URL is the web app base, then the invite path, then "?userId=" with the user's short
        // id.
        String qCodingText = URLConfig.WEB_APP_URL + URLConfig.IMMEDIATELYINBITED + "?userId=" + userToken.getUser().getShortId();
        try {
            // The 150 dp size is converted to pixels. Any exception is only logged, which leaves
            // the bitmap null.
            bitmap = EncodingHandler.createQRCode(qCodingText, CommonUtil.dip2px(150));
            if (bitmap != null && !bitmap.isRecycled()) {
                bindingView.myQCodingImg.setImageBitmap(bitmap);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invite:
                UserInfo userToken= JssUserManager.getUserToken();
                String APPID1 = "YOUR_WECHAT_APP_ID";
                IWXAPI api1 = WXAPIFactory.createWXAPI(getContext(), APPID1);
                // The popup gets the WeChat API handle, the "mingpian" flag and the invite URL as
                // its image source.
                SharePopupWindowMessage sharePopupMessage=new SharePopupWindowMessage(_mActivity,api1);
                sharePopupMessage.setFlag("mingpian");
                String path = URLConfig.WEB_APP_URL+URLConfig.IMMEDIATELYINBITED+"?userId="+userToken.getUser().getShortId();
                sharePopupMessage.setRqimg_url(path);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case WRITE_EXTERNAL_STORAGE_CODE:
                // Runs the save that was waiting on the storage permission request. Below Android 10
                // the gallery insert needs the permission, so a refusal ends here.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) break;
                // The same save as the toolbar action, using the bitmap built in initData.
                UserInfoBean userInfoBean = userToken.getUser();
                saveBmp2Gallery(bitmap, userInfoBean.getUserName());
        }
    }

    // 往手机相册插入图片并渲染到媒体库
    public void saveBmp2Gallery(Bitmap bmp, String picName) {
        // 系统相册目录
        String galleryPath = Environment.getExternalStorageDirectory()
                + File.separator + Environment.DIRECTORY_DCIM
                + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "myCoding"
                + File.separator;

        // 声明文件对象
        File file;
        // For a user named "amy", the target is <external storage>/DCIM/Pictures/myCoding/amy.jpg.
        file = new File(galleryPath, picName + ".jpg");
        // Old copies are cleared before the rewrite so the media store does not keep stale rows
        // for this path.
        deleteImage(file);
        // Creates the myCoding folder chain if it is absent; this has no effect when the folders
        // already exist.
        file.getParentFile().mkdirs();
        saveBmpToPath(bmp, file);


        // 插入图库
        MediaStore.Images.Media.insertImage(_mActivity.getContentResolver(), bmp, file.getAbsolutePath(), null);
        // 保存图片后发送广播通知更新数据库
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The broadcast asks the media scanner to index the file just written.
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        _mActivity.sendBroadcast(intent);
        ToastHelper.showToast(_mActivity, "图片保存成功");
    }

    private void deleteImage(File file) {

        if (file.exists()) {
            Log.d("deleteImage", "deleteImage: ");
            file.delete();
        }
        Uri external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = _mActivity.getContentResolver();
        String where = MediaStore.Images.Media.DATA + " like ?";
        // The first delete matches rows whose stored path starts with this path, and the second
        // matches rows titled with the full path. The two counts are summed, and the toast appears
        // if either removed anything.
        int i = mContentResolver.delete(external, where, new String[]{file.getAbsolutePath() + "%"});
        i += mContentResolver.delete(external, MediaStore.Images.Media.TITLE + " = ?", new String[]{file.getAbsolutePath()});
        if (i > 0) {
            ToastUtil.initToast("媒体库更新成功！");
        }
        // Rescans the now-deleted path so the media store drops any entry that still points to it.
        updateMediaStore(file.getAbsolutePath());
    }

    public void updateMediaStore(String path) {
        // On KitKat and above, the scan callback rebroadcasts the URI it returns. Older versions
        // instead broadcast media-mounted for the parent folder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MediaScannerConnection.scanFile(_mActivity, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(uri);
                    _mActivity.sendBroadcast(mediaScanIntent);
                }
            });
        } else {
            String relationDir = new File(path).getParent();
            File file = new File(relationDir);
            _mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file.getAbsoluteFile())));
        }
    }

    /**
     * Returns true only when the JPEG compress succeeds; a null bitmap or file returns false
     * without opening a stream. saveBmp2Gallery ignores this result.
     */
    public boolean saveBmpToPath(Bitmap bitmap, File fileAbsolutePath) {
        if (bitmap != null && fileAbsolutePath != null) {
            boolean result;
            OutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(fileAbsolutePath);
                // Quality 100 keeps the QR edges sharp, since JPEG is lossy.
                result = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            } finally {
                // The stream is closed on both success and failure; an error while closing is only
                // logged.
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return result;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the pixel memory and clears the field, so the null checks elsewhere treat the code
        // as absent.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle(); //回收
            bitmap = null;
        }
    }

    /**
     * Results from started activities are ignored, including REQUEST_CODE_FORWARD_PERSON.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
