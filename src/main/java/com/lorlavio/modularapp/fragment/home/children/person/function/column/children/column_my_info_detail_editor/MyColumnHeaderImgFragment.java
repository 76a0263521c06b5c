/*
 * Lets the user replace the column's avatar. Tapping the avatar opens a single-choice, cropped
 * image picker, and the picked file is previewed and held in imagePathFromAlbum. Pressing save
 * uploads that file with UploadUtil. On upload success the list is replaced by the uploaded node,
 * and its network path is sent to SpecialService.updateSpColumn together with the user and column
 * ids. A successful update shows a review notice and pops the fragment, while an upload or request
 * failure marks the avatar's loading state as failed and shows the message. The save title stays
 * disabled until a picture has been picked.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.column_my_info_detail_editor;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jssalbum.Album;
import com.example.jssalbum.AlbumFile;
import com.example.jssalbum.api.widget.Widget;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.utils.upload.FileNode;
import com.lorlavio.lib_common.utils.upload.UploadListener;
import com.lorlavio.lib_common.utils.upload.UploadUtil;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.glide_module.GlideApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的专栏详情编辑页面-专栏头像编辑
 */
public class MyColumnHeaderImgFragment extends JssBaseFragment implements View.OnClickListener, UploadListener, SpecialResultListener {
    /**
     * Column data read when the fragment is created; it supplies the current avatar URL, the
     * remaining change count and the ids sent with the update.
     */
    private ColumnBean columnBean = JssUserManager.getColumnBean();

    /**
     * Holds the picked file before upload and the uploaded node after onSucceed; each pick clears
     * it first, so it only ever holds the latest pick's files.
     */
    private List<FileNode> imagePathFromAlbum = new ArrayList<>();
    private SpecialService specialService = new SpecialService();
    private CommonToolBar mToolBar;
    private ImageView header_avatar;

    public static MyColumnHeaderImgFragment newInstance() {
        Bundle args = new Bundle();

        MyColumnHeaderImgFragment fragment = new MyColumnHeaderImgFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_my_column_header_img;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here, before any save can be pressed, so the updateSpColumn result reaches
        // onResult and onError.
        specialService.setSpecialResultListener(this);
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        mToolBar = rootView.findViewById(R.id.mToolBar);
        rootView.findViewById(R.id.header_line).setVisibility(View.GONE);
        mToolBar.setRightTitle("保存");
        mToolBar.setRightTitleColor(R.color.right_title_color);
        // Stays disabled until the picker's result callback enables it, so save is only reachable
        // after a file has been picked.
        mToolBar.setRightTitleEnble(false);

        mToolBar.setRightTitleListener(view -> {
            // The loading state is tied to the avatar view; onResult later sets it to success, and
            // onFailed or onError set it to failed.
            showLoading(header_avatar);
            //上传文件
            uploadImage(imagePathFromAlbum);
        });

        mToolBar.setNavigationListener(view -> onBackPressedSupport());

        //提示
        TextView sp_column_img_tv = rootView.findViewById(R.id.sp_column_img_tv);

        //突出显示剩余修改次数
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // Worked example: a count of 2 gives "今年还可以修改2次头像". The prefix is 7 characters, so both
        // spans cover [7, 8), which is only the digit. A count of 12 gives [7, 9).
        String headUpdateCount = columnBean.getHeadUpdateCount() + "";
        ssb.append("今年还可以修改").append(headUpdateCount).append("次头像");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.yellow_3));
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.5f);
        int length = "今年还可以修改".length();
        int endValue = headUpdateCount.length() + "今年还可以修改".length();
        ssb.setSpan(foregroundColorSpan, length, endValue, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.setSpan(relativeSizeSpan, length, endValue, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        sp_column_img_tv.setText(ssb);

        header_avatar = rootView.findViewById(R.id.header_avatar);

        // Shows the current avatar cropped to a circle, with the default image as placeholder
        // while it loads.
        GlideApp.with(this)
                .load(columnBean.getHeadUrl())
                .circleCrop()
                .placeholder(R.drawable.default_user_img)
                .into(header_avatar);
        header_avatar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_avatar:
                // Single choice, cropped to at most 100 by 100, with the camera offered; the
                // result callback below replaces the pending list.
                Album.image(_mActivity) // Image selection.
                        .singleChoice()
                        .withCrop(true)
                        .withCompressSize(50)
                        .withCropMaxSize(100, 100)
                        .camera(true)
                        .columnCount(4)
                        .widget(Widget.newDarkBuilder(_mActivity)
                                .title("选择图片")
                                .build())
                        .onResult(result -> {
                            imagePathFromAlbum.clear();
                            for (AlbumFile albumFile : result) {
                                FileNode fileNode = new FileNode();
                                fileNode.copy(albumFile);
                                imagePathFromAlbum.add(fileNode);
                            }
                            // With singleChoice the first entry is the picked image. It is
                            // previewed locally, and save is turned on with the highlight color.
                            GlideApp.with(this).load(imagePathFromAlbum.get(0).getPath()).circleCrop().into(header_avatar);
                            mToolBar.setRightTitleEnble(true);
                            mToolBar.setRightTitleColor(R.color.yellow_3);
                        })
                        .onCancel(result -> {
                        })
                        .start();
                break;
        }
    }

    /**
     * Builds a fresh uploader for each save; its results come back through this fragment's
     * UploadListener methods.
     */
    private void uploadImage(List<FileNode> imagePathFromAlbum) {
        UploadUtil uploader = new UploadUtil();
        uploader.setFilePath(imagePathFromAlbum);
        uploader.setUploadListener(this);
        uploader.start();
    }

    /**
     * Progress and completion are ignored; the flow continues only from onSucceed or onFailed.
     */
    @Override
    public void onProgress(long progress, long total) {

    }

    @Override
    public void onFailed(String error, String code, String rawErrorMessage) {
        showLoadFailed(header_avatar);
        showMessage(rawErrorMessage);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSucceed(FileNode fileNode) {
        // Keeps the uploaded node as the sole entry, replacing the local pick.
        imagePathFromAlbum.clear();
        imagePathFromAlbum.add(fileNode);

        // Starts from HttpManager's base parameters and adds the new head URL plus the ids that
        // identify the column.
        Map<String, String> params = HttpManager.getParam();
        params.put("headUrl", fileNode.getFileNetPath());
        params.put("userId", columnBean.getUserId());
        params.put("spcolumnId", columnBean.getSpcolumnId());
        specialService.updateSpColumn(params);
    }

    @Override
    public void onResult(String method, int successCode, String result) {
        // Only the updateSpColumn call is handled; other method names are ignored, and the local
        // columnBean is not changed here.
        if ("updateSpColumn".equals(method)) {
            showLoadSuccess(header_avatar);
            ToastHelper.showToast(_mActivity, "图片正在审核中。");
            pop();
        }
    }

    @Override
    public void onError(String method, int errorCode, String errorMsg) {
        showLoadFailed(header_avatar);
        showMessage(errorMsg);
    }

    /**
     * The no-argument loading hooks are left empty; this page drives loading through
     * showLoading(header_avatar) and the matching success and failed calls.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
