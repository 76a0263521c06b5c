/*
 * Shows a profile card with nickname, round avatar and a QR code, and lets the user save the code
 * to the gallery or share the card with one contact. The QR code encodes
 * URLConfig.APP_URL_FOR_QCode followed by the logged-in user's id, not the id of the profile in
 * data. When an avatar URL exists, Glide loads it and addUserImg stamps it into the centre of the
 * code. The bitmap field links every step: initView creates it, the save path in onClick and
 * onRequestPermissionsResult writes it to external storage, and onDestroy recycles it. Sharing
 * goes through the contact selector, and onActivityResult sends a snapshot of the card as a P2P
 * image message.
 */
package com.lorlavio.modularapp.fragment.home.children.person.user_qcode;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import com.google.zxing.WriterException;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.bean.UserQCodeInterfaces;
import com.lorlavio.lib_common.utils.FileUtil;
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
import java.util.ArrayList;

/**
 * 用户二维码名片界面
 */

public class UserQCodeFragment extends JssBaseFragment implements View.OnClickListener {

    public static final String TAG = UserQCodeFragment.class.getSimpleName();

    /**
     * Request code given to the contact selector in onClick; onActivityResult matches it to send
     * the card.
     */
    public static final int IM_TO_SHER = 300;

    /**
     * QR code image. initView creates it and may replace it with the avatar-stamped copy; both
     * save paths write it out, and onDestroy recycles it.
     */
    private Bitmap bitmap;
    /**
     * Profile shown on the card. onCreate reads it from the arguments, and initView and
     * saveBmp2Gallery use it without a null check, so the fragment has to be built through
     * newInstance.
     */
    private UserQCodeInterfaces data;

    /**
     * Storage-permission request code; onRequestPermissionsResult saves the bitmap only for this
     * code.
     */
    public static final int WRITE_EXTERNAL_STORAGE_CODE = 200;
    /**
     * Logged-in user, read once when the fragment is constructed; its id goes into the QR code and
     * its user name names the saved file.
     */
    private UserInfo userToken = JssUserManager.getUserToken();

    private static final int REQUEST_CODE_FORWARD_PERSON = 1;

    /**
     * Stores data under the "data" key, which onCreate reads back.
     */
    public static UserQCodeFragment newInstance(UserQCodeInterfaces data) {
        Bundle args = new Bundle();
        UserQCodeFragment fragment = new UserQCodeFragment();
        args.putSerializable("data", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // If there are no arguments, data stays null and initView fails on its first use of
            // it.
            data = (UserQCodeInterfaces) arguments.getSerializable("data");
        }
    }


    @Override
    protected Object setLayout() {
        return R.layout.fragment_user_qcode;
    }

    @Override
    protected void initView(View mRootView, @Nullable Bundle savedInstanceState) {
        super.initView(mRootView, savedInstanceState);
        CommonToolBar mToolBar = mRootView.findViewById(R.id.mToolBar);

        mToolBar.setCenterTitle("二维码名片");
        mToolBar.setNavigationListener(view -> {
            onBackPressedSupport();
        });

        TextView user_name = mRootView.findViewById(R.id.user_name);
        ImageView user_head_image = mRootView.findViewById(R.id.user_head_image);
        ImageView my_qCodingImg = mRootView.findViewById(R.id.my_qCodingImg);

        mRootView.findViewById(R.id.keep_in_album).setOnClickListener(this);
        mRootView.findViewById(R.id.share_to_friend).setOnClickListener(this);

        user_name.setText(data.getUserNick());
        GlideApp.with(UserQCodeFragment.this)
                .load(data.getUserAvatar())
                .circleCrop()
                .placeholder(R.drawable.ic_black_list)
                .into(user_head_image);
        // For example, with user id 42 the code encodes the configured prefix followed directly by
        // 42.
        String content = URLConfig.APP_URL_FOR_QCode + userToken.getUserId();
        // With no avatar URL the plain code is shown at once; otherwise the avatar is loaded as a
        // bitmap and composited into it.
        if (TextUtils.isEmpty(data.getUserAvatar())) {
            try {
                // Side length is 150 dp converted to pixels.
                bitmap = EncodingHandler.createQRCode(content, CommonUtil.dip2px(150));

                if (bitmap != null && !bitmap.isRecycled()) {
                    my_qCodingImg.setImageBitmap(bitmap);
                }

            } catch (WriterException e) {

                e.printStackTrace();
            }
        } else {
            try {

                // The plain code is made before the avatar load so that onLoadFailed can fall back
                // to showing it.
                bitmap = EncodingHandler.createQRCode(content, CommonUtil.dip2px(150));

                GlideApp.with(UserQCodeFragment.this).asBitmap().load(data.getUserAvatar())
                        .circleCrop()
                        .placeholder(R.mipmap.ic_default_specia_head)
                        .fallback(R.mipmap.ic_default_specia_head)
                        .addListener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                // On failure the code without an avatar is shown; returning false
                                // still lets Glide pass the failure on to the target.
                                my_qCodingImg.setImageBitmap(bitmap);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                // Returning false lets the SimpleTarget below receive the loaded
                                // avatar.
                                return false;
                            }
                        })
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // The field now holds the composite, so a later save writes the
                                // code with the avatar; if addUserImg returns null, the field
                                // becomes null and the save button does nothing.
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
     * 根据性别，返回性别的icon
     */
    private Drawable getSexDrawable(int sex) {
        // Matches against integer resources; a value equal to neither resource returns null.
        int sex_female = _mActivity.getResources().getInteger(R.integer.sex_female);
        int sex_male = _mActivity.getResources().getInteger(R.integer.sex_male);
        if (sex == sex_female) {
            return ContextCompat.getDrawable(_mActivity, R.mipmap.ic_chat_women);
        } else if (sex == sex_male) {
            return ContextCompat.getDrawable(_mActivity, R.mipmap.ic_chat_men);
        } else {
            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result is ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case IM_TO_SHER:

                if (data == null) {
                    return;
                }
                ArrayList<String> accounts = data.getStringArrayListExtra("RESULT_DATA");
                // Only the first account is used, which fits the single selection set up in
                // onClick.
                if (accounts.size() <= 0) {
                    return;
                }
                // 图片消息
                String sessionId = accounts.get(0);
                // Snapshots the whole info_layout as drawn on screen (name, avatar and code), not
                // the bitmap field.
                Bitmap mBitmap = getViewBitmap(rootView.findViewById(R.id.info_layout));
                // A file name taken from the current time in milliseconds keeps repeated shares
                // from overwriting each other in the cache directory.
                String mImagePath = _mActivity.getCacheDir().getAbsolutePath() + File.separator + System.currentTimeMillis() + ".png";

                // The message is built from the path that FileUtil.onSaveBitmap returns.
                mImagePath = FileUtil.onSaveBitmap(mBitmap, mImagePath);

                if (mBitmap != null) {
                    // Recycled once written, because from here on only the file is needed.
                    mBitmap.recycle();
                }

                IMMessage imageMessage = MessageBuilder.createImageMessage(sessionId, SessionTypeEnum.P2P, new File(mImagePath), new File(mImagePath).getName());

                NIMClient.getService(MsgService.class).sendMessage(imageMessage, false);

                // The toast appears as soon as sendMessage is called, without waiting for
                // delivery.
                ToastHelper.showToast(_mActivity, "分享成功");
                break;
            default:
                break;
        }
    }


    private Bitmap getViewBitmap(ViewGroup view) {
        if (view == null) {
            return null;
        }
        Bitmap screenshot;
        // RGB_565 has no alpha, so the canvas is filled white first, which keeps transparent areas
        // from turning black; a view that has not been laid out has a zero size, and createBitmap
        // throws on it.
        screenshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(screenshot);
        canvas.drawColor(Color.WHITE);
        // Offsets by the scroll position so the visible content is drawn at the bitmap's origin.
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(canvas);
        return screenshot;

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.keep_in_album:
                // Does nothing when no QR code exists.
                if (bitmap != null) {
                    boolean hasWritePermission = (ContextCompat.checkSelfPermission(_mActivity, WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED);
                    if (hasWritePermission) {
                        UserInfoBean user = userToken.getUser();
                        saveBmp2Gallery(bitmap, user.getUserName());

                    } else {

                        AlertDialog.Builder builder;
                        // Above API 21 the dialog uses the AppCompat light alert theme.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                            builder = new AlertDialog.Builder(_mActivity, R.style.Theme_AppCompat_Light_Dialog_Alert);
                        } else {
                            builder = new AlertDialog.Builder(_mActivity);
                        }
                        builder.setTitle("提示");
                        builder.setMessage("财乎应用需要访问您的相册权限,用于存储照片文件等");
                        // Allowing only starts the system permission request; the save itself runs
                        // in onRequestPermissionsResult.
                        builder.setPositiveButton("允许", (dialog, which) -> requestPermissions(new String[]{
                                WRITE_EXTERNAL_STORAGE
                        }, WRITE_EXTERNAL_STORAGE_CODE));
                        // Choosing to deny just closes the dialog without saving.
                        builder.setNegativeButton("禁止", (dialog, which) -> {

                        });
                        builder.show();
                    }
                }

                break;

            case R.id.share_to_friend:
                ContactSelectActivity.Option option = new ContactSelectActivity.Option();
                option.title = "选择分享朋友";
                option.type = ContactSelectActivity.ContactSelectType.BUDDY;
                // Single selection, matching onActivityResult, which reads only the first account.
                option.multi = false;
                option.maxSelectNum = 1;
                // Passing this fragment routes the result back to onActivityResult with
                // IM_TO_SHER.
                NimUIKit.startContactSelector(this, option, IM_TO_SHER);
                break;
            default:
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case WRITE_EXTERNAL_STORAGE_CODE:
                // The save runs only when the permission was granted; any exception from the save
                // is caught inside saveBmp2Gallery.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    UserInfoBean user = userToken.getUser();
                    saveBmp2Gallery(bitmap, user.getUserName());
                }
                break;

        }
    }


    //判断是否存在，存在则删除，否则新建
    public void saveBmp2Gallery(Bitmap bmp, String bmpName) {

        try {    //获取内置SD卡路径
            // Folder is DCIM/Pictures/<data's user id>/ under the external storage root; for id 42
            // and user name alice the file becomes .../DCIM/Pictures/42/alice.jpg.
            String sdCardPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + Environment.DIRECTORY_PICTURES + File.separator + data.getUserIdStr() + File.separator;
            //图片文件路径
            File file = new File(sdCardPath, bmpName + ".jpg");

            // Removes the old file and its media-store rows first, so saving again does not leave
            // duplicates in the gallery.
            deleteImage(file);
            // The result of mkdirs is ignored; if the folder is missing, FileOutputStream throws
            // inside saveBmpToPath, which returns false and the failure toast is shown.
            file.getParentFile().mkdirs();

            if (!saveBmpToPath(bmp, file)) {
                ToastHelper.showToast(getContext(), "图片保存失败");
                return;
            }
            // insertImage adds a separate media-store copy whose title is the file path;
            // deleteImage matches that title on the next save.
            MediaStore.Images.Media.insertImage(_mActivity.getContentResolver(), bmp, file.getAbsolutePath(), null);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            // Asks the scanner to index the JPEG just written.
            _mActivity.sendBroadcast(intent);

            ToastHelper.showToast(getContext(), "图片保存成功");
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.showToast(getContext(), "图片保存失败");
        }
    }


    /**
     * 删除图片，删除后媒体库并没有数据库，需要更新媒体库
     */
    private void deleteImage(File file) {
        // The result of delete is ignored; the media-store cleanup below runs either way.
        if (file.exists()) {
            Log.d("deleteImage", "deleteImage: ");
            file.delete();
        }

        // 最后通知图库更新
        //通知到媒体库更新
        Uri localUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // LIKE with path plus % removes rows whose DATA column starts with the file path.
        String selection = MediaStore.Images.Media.DATA + " like ?";
        String[] selectionArgs = new String[]{file.getAbsolutePath() + "%"};
        int deleteCount = _mActivity.getContentResolver().delete(localUri, selection, selectionArgs);
        // Removes rows titled with the path, which is how insertImage in saveBmp2Gallery titled
        // its copy.
        deleteCount += _mActivity.getContentResolver().delete(localUri, MediaStore.Images.Media.TITLE + " = ?", new String[]{file.getAbsolutePath()});
        if (deleteCount > 0) {
            // Shown only when at least one row was removed.
            ToastUtil.initToast("媒体库更新成功！");
        }

        // Rescans the path, which no longer exists, so the media store drops stale entries.
        updateMediaStore(file.getAbsolutePath());
    }

    /*
     * 通知媒体库更新文件
     *
     * @param filePath 文件路径
     */
    public void updateMediaStore(final String filePath) {
        // From KitKat on, a single file is scanned, and the callback broadcasts the URI that the
        // scan returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MediaScannerConnection.scanFile(
                    _mActivity,
                    new String[]{filePath},
                    null,
                    (path, uri) -> {
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(uri);
                        _mActivity.sendBroadcast(mediaScanIntent);
                    });
        } else {
            // 通知到媒体库更新
            File file = new File(filePath);
            // Before KitKat the parent directory is broadcast with ACTION_MEDIA_MOUNTED instead.
            String path = file.getParent();
            file = new File(path);
            _mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file.getAbsoluteFile())));
        }
    }


    /**
     * 把bitmap转换并保存成path路径下的file文件
     *
     * @param bm   要保存的bitmap
     * @param file 要保存的位置与名字
     */
    public boolean saveBmpToPath(Bitmap bm, File file) {
        // A null bitmap or file counts as a failed save.
        if (bm == null || file == null) {
            return false;
        }
        OutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            // JPEG at quality 100; the result of compress is returned, and the finally block still
            // closes the stream.
            return bm.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only after an exception while opening or writing.
        return false;
    }

    /**
     * Returns a new ARGB_8888 bitmap with src drawn and watermark centred at one fifth of src's
     * width. Returns src unchanged when watermark is null or empty, and null when src is null or
     * empty or drawing throws.
     */
    private Bitmap addUserImg(Bitmap src, Bitmap watermark) {
        if (src == null) {
            return null;
        }

        if (src != null && watermark != null) {
            int w = src.getWidth();
            int h = src.getHeight();
            int ww = watermark.getWidth();
            int wh = watermark.getHeight();
            //create the new blank bitmap// 创建一个新的和SRC长度宽度一样的位图
            if (w == 0 || h == 0) {
                return null;
            }
            if (ww == 0 || wh == 0) {
                return src;
            }
            // Scale that makes the watermark a fifth of src's width: a 450 px code and a 300 px
            // avatar give 450/5/300 = 0.3, so the avatar is 90 px.
            float beishu = (w * 1f / 5f) / ww;

            Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            try {
                Canvas cv = new Canvas(newb);
                //draw src into
                cv.drawBitmap(src, 0, 0, null);//在 0，0坐标开始画入src
                //draw watermark into
                cv.scale(beishu, beishu, w / 2, h / 2);
                // The canvas was scaled about its centre, so drawing at the unscaled centred
                // offset still lands centred: in that example x = 75 maps to 225 + (75 - 225) ×
                // 0.3 = 180, covering 180 to 270 around 225.
                cv.drawBitmap(watermark, (w - ww) / 2, (h - wh) / 2, null);
                //save all clip 保存
                cv.save();//保存
                cv.restore();
                return newb;
            } catch (Exception e) {
                e.getStackTrace();
            }
            return null;
        } else {
            return src;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Recycled with the fragment; no save can run after this.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
