/*
 * Shows a full-screen dialog with a QR code for the current user's invite link, drawn with a
 * circular logo in the middle, and saves it to the gallery when the button is tapped.
 * onViewCreated calls createQRCode, which builds the code through createQRCodeWithLogo,
 * toRoundCorner and scaleBitmap and keeps it in qrImage. The keep button runs keepQRCode, which
 * either saves straight away or asks for storage permission and saves later in
 * onRequestPermissionsResult. saveBmp2Gallery puts the code on a background image, clears any
 * earlier copy, writes a JPEG and registers it with the media store. qrImage is recycled in
 * onDismiss, so every save must happen while the dialog is showing.
 */
package com.lorlavio.modularapp.fragment.home.children.person.user_qcode;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.finalteam.toolsfinal.io.FileUtils;

import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.base.JssBaseDialogFragment;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.BitmapUtil;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.qcode_img.EncodingHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * KeepQCodeToAlbumDialog
 * 保存二维码图片到相册
 */

public class KeepQCodeToAlbumDialog extends JssBaseDialogFragment {
    /**
     * Request code passed to requestPermissions in keepQRCode and matched again in
     * onRequestPermissionsResult.
     */
    public static final int WRITE_EXTERNAL_STORAGE_CODE = 200;
    private ImageView q_code_iv;
    private Button keep_btn;
    /**
     * QR bitmap shown in q_code_iv and reused for saving; it stays null if generation threw, and
     * it is recycled on dismiss.
     */
    private Bitmap qrImage;

    public static KeepQCodeToAlbumDialog newInstance() {
        Bundle args = new Bundle();

        KeepQCodeToAlbumDialog fragment = new KeepQCodeToAlbumDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the frame here; onStart also stretches the window to fill the screen.
        setStyle(STYLE_NO_FRAME, R.style.DialogFullScreen);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_keep_qcode_to_album, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A tap on the background closes the dialog, while taps on the keep button go to the
        // button's own listener.
        view.setOnClickListener(v -> dismiss());

        q_code_iv=view.findViewById(R.id.q_code_iv);
        keep_btn=view.findViewById(R.id.keep_btn);
        keep_btn.setOnClickListener(v -> keepQRCode());

        // Runs after q_code_iv is looked up, because createQRCode sets its image.
        createQRCode();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case WRITE_EXTERNAL_STORAGE_CODE:
                // The result arrays are empty when the request is cancelled; only index 0 is
                // checked because a single permission was requested.
                if (qrImage == null || grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) return;
                saveBmp2Gallery(qrImage);
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // There is no dialog or window to resize when these are null, so the method returns early.
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        //设置窗口大小
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //设置位置
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }


    private void keepQRCode() {
        // Nothing can be saved when QR generation failed.
        if (qrImage == null) return;
        boolean hasPermission = ContextCompat.checkSelfPermission(_mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!hasPermission) {
            AlertDialog.Builder builder;
            // The themed builder is used only above API 21.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(
                        _mActivity, R.style.Theme_AppCompat_Light_Dialog_Alert);
            } else {
                builder = new AlertDialog.Builder(_mActivity);
            }
            builder.setTitle("提示");
            builder.setMessage("示例应用需要访问您的相册权限,用于存储照片文件等");
            // "Allow" only starts the system request, and the save continues in
            // onRequestPermissionsResult. "Deny" does nothing, so no save happens.
            builder.setPositiveButton("允许", (dialog, which) -> {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_CODE);
            });
            builder.setNegativeButton("禁止", (dialog, which) -> {
            });
            builder.show();
        } else {
            saveBmp2Gallery(qrImage);
        }
    }

    /**
     * 保存到相册
     */
    private void saveBmp2Gallery(Bitmap map) {
        // The composite has the size of the background image, and qrImage itself is not drawn on.
        Bitmap bitmap = compoundQCode(map);

        UserInfo userInfo = JssUserManager.getUserToken();
        try {
            // The target path is <external storage>/DCIM/Pictures/<userId>/<userName>.jpg; for
            // example, userId 42 and user name amy give .../DCIM/Pictures/42/amy.jpg.
            String dir_CAMERA = Environment.getExternalStorageDirectory().toString()
                    + java.io.File.separator + Environment.DIRECTORY_DCIM + java.io.File.separator + Environment.DIRECTORY_PICTURES + java.io.File.separator;
            String dir = dir_CAMERA + userInfo.getUserId() + File.separator;
            File file = new File(dir, userInfo.getUser().getUserName() + ".jpg");

            // Removes the previous file and its media rows first, so saving again replaces the
            // image instead of adding a duplicate.
            deleteImage(file);
            // The result of mkdirs is not checked. If the folder is still missing, opening the
            // stream fails and saveBmpToPath returns false, which shows the failure toast.
            file.getParentFile().mkdirs();
            if (!saveBmpToPath(bitmap, file)) {
                ToastHelper.showToast(_mActivity, "图片保存失败");
                return;
            }

            //插入图库
            MediaStore.Images.Media.insertImage(_mActivity.getContentResolver(), bitmap, file.getAbsolutePath(), null);
            //发送广播通知更新图库，这样系统图库可以很快的发现新增图片
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // Asks the scanner to index the JPEG just written; insertImage above has separately
            // added a media-store copy whose title is this absolute path.
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            _mActivity.sendBroadcast(intent);
            ToastHelper.showToast(_mActivity, "图片保存成功");

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception in the try block ends here, including a missing user or user id, and
            // the failure toast is shown.
            ToastHelper.showToast(_mActivity, "图片保存失败");
        }

    }


    /**
     * 保存到自己设定的路径里
     */
    private boolean saveBmpToPath(Bitmap bmp, File pathFile) {
        if (bmp == null || pathFile == null) {
            return false;
        }

        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(pathFile);
            // Writes the bitmap as a JPEG at quality 100 and returns compress's own success flag;
            // an exception falls through to return false below.
            return bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed on both the success and the failure path.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 删除图片文件
     */
    private void deleteImage(File file) {
        //首先按照文件中存储的图片插入location找到uri，然后删除
        FileUtils.deleteQuietly(file);
        Uri uriTarget = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String url = file.getAbsolutePath();
        // The LIKE pattern path% matches media rows whose stored data path starts with this file's
        // path.
        int ret = _mActivity.getContentResolver().delete(uriTarget, "_data like ?", new String[]{url + "%"});
        // Matches the rows that saveBmp2Gallery's insertImage created, since it passes the
        // absolute path as the title. The two counts are added, so the toast appears if either
        // delete removed a row.
        ret += _mActivity.getContentResolver().delete(uriTarget, "title = ?", new String[]{url});
        if (ret > 0) {
            ToastHelper.showToast(_mActivity, "媒体库更新成功");
        }

        // Rescans the now-deleted path so the gallery forgets the old image.
        updateMediaStore(file.getAbsolutePath());//更新媒体库
    }


    /**
     * 更新系统相册
     *
     * @param path 文件保存的路径
     */
    private void updateMediaStore(String path) {
        // On API 19 and later, only this one path is scanned and the scanned URI is then
        // broadcast. Older versions broadcast ACTION_MEDIA_MOUNTED for the parent folder instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MediaScannerConnection.scanFile(_mActivity, new String[]{path}, null, (path1, uri) -> {
                Intent mediaScanIntent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(uri);
                _mActivity.sendBroadcast(mediaScanIntent);
            });
        } else {//4.4以下需要手动更新
            String dir = new File(path).getParent();
            File file = new File(dir);
            Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED);
            Uri uri = Uri.fromFile(file.getAbsoluteFile());
            intent.setData(uri);
            _mActivity.sendBroadcast(intent);
        }
    }


    /**
     * 合成二维码图片
     */
    private Bitmap compoundQCode(Bitmap qcode) {

        // The background is decoded on every call and recycled once the QR code has been drawn
        // onto it.
        Bitmap bg = BitmapFactory.decodeResource(_mActivity.getResources(), R.mipmap.img_bg_invitation);

        int bg_w = bg.getWidth();
        int bg_h = bg.getHeight();

        int qcode_h = qcode.getHeight();
        int qcode_w = qcode.getWidth();

        Bitmap result = Bitmap.createBitmap(bg_w, bg_h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bg, 0, 0, null);

        // Each offset is half the size difference, so the code is centred. With a 1080x1920
        // background and a 600x600 code this gives x=240 and y=660; abs keeps the offsets
        // non-negative even when the code is larger.
        float y = Math.abs(bg_h - qcode_h) * 0.5f;
        float x = Math.abs(bg_w - qcode_w) * 0.5f;
        //圆角化二维码图片
        qcode = BitmapUtil.makeRoundCorner(qcode, CommonUtil.dip2px(6.0));
        // Draws the copy with 6dp rounded corners, converted to pixels.
        canvas.drawBitmap(qcode, x, y, null);
        bg.recycle();
        return result;

    }


    /**
     * Exceptions are only logged; qrImage then stays null and the keep button does nothing.
     */
    private void createQRCode() {
        try {
            //生成二维码图片
            qrImage = createQRCodeWithLogo();
            //显示二维码图片到界面
            if (qrImage != null && !qrImage.isRecycled()) {
                q_code_iv.setImageBitmap(qrImage);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 生成二维码图片
     */
    private Bitmap createQRCodeWithLogo() throws Exception {
        //拼接URL
        UserInfo userInfo = JssUserManager.getUserToken();
        // The invite link is the two config strings joined together, followed by a userId query
        // set to the user's short id.
        String url = URLConfig.WEB_APP_URL + URLConfig.IMMEDIATELYINBITED + "?userId=" + userInfo.getUser().getShortId();
        //创建圆形logo
        Bitmap logo = BitmapFactory.decodeResource(_mActivity.getResources(), R.drawable.ic_share);
        // scaleBitmap inside toRoundCorner recycles the decoded logo. The rounded logo that
        // replaces it is recycled after createQRImage returns.
        logo = toRoundCorner(logo);
        //生成带logo的二维码图片
        Bitmap qrCodeBitMap = EncodingHandler.createQRImage(_mActivity, url, logo);

        logo.recycle();
        return qrCodeBitMap;
    }


    /**
     * 处理圆角
     */
    public Bitmap toRoundCorner(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The circle has a radius of half the shorter side and sits at the centre; a 200x100 logo
        // gives r=50, left=50, top=0 and rect (50,0,150,100).
        float r = Math.min(width, height) * 0.5f;

        float left = width*0.5f - r;//圆的左上角的x轴
        float top = height*0.5f - r;//圆的左上角的y轴

        Bitmap target = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        Rect rect = new Rect((int) left, (int) top, (int) (width*0.5f + r), (int) (height*0.5f + r));
        RectF rectF = new RectF(rect);
        canvas.drawARGB(0, 0, 0, 0);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        // With SRC_IN, this white disk keeps only the logo pixels that fall inside the circle.
        canvas.drawCircle(rectF.centerX(), rectF.centerY(), r, paint);


        //把原bitmap缩小后再绘制
        Bitmap small = scaleBitmap(bitmap, 0.6f);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Offsets by 20% of each side; for a 100x100 logo the 60x60 copy is drawn at (20,20) and
        // ends at 80, centred in the circle.
        canvas.drawBitmap(small, left+width*0.4f*0.5f, top+height*0.4f*0.5f, paint);



        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        //边框
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ContextCompat.getColor(_mActivity,R.color.blue_3));
        paint.setStrokeWidth(9.0f);
        // Draws a 9px ring at 90% of the radius, inside the circle edge.
        canvas.drawCircle(rectF.centerX(), rectF.centerY(), r*0.90f, paint);

        // The scaled copy has already been drawn into target, so it is no longer needed.
        small.recycle();
        return target;
    }



    /**
     * 缩放图片
     */
    private Bitmap scaleBitmap(Bitmap bitmap, float scare) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix m = new Matrix();
        m.preScale(scare, scare);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, w, h, m, false);
        // createBitmap can return the source itself when nothing changes, and in that case it must
        // not be recycled.
        if (result.equals(bitmap)) {
            return result;
        }
        bitmap.recycle();
        return result;

    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Frees the QR bitmap when the dialog closes, then clears the ImageView so it does not
        // keep a recycled bitmap.
        if(qrImage!=null&&!qrImage.isRecycled()){
            qrImage.recycle();
        }
        q_code_iv.setImageBitmap(null);
    }
}
