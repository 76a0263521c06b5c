/*
 * Collects a column's avatar, name and description, then submits them through
 * SpecialService.addSpColumn. Tapping the avatar row opens a single-choice album picker. The
 * picked files go through UploadUtil, and the uploaded path comes back in onSucceed, where it is
 * stored and shown as a circle-cropped drawable. The name and description come from sub-screens
 * opened with startForResult. Service replies arrive in onResult and onError. A successful
 * "addSpcolumn" reply shows a dialog whose confirm button pops the screen and calls popAll on
 * JssFragmentCallbackManager.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.open_my_column;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;

import com.allen.library.SuperTextView;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.jssalbum.Album;
import com.example.jssalbum.AlbumFile;
import com.example.jssalbum.api.widget.Widget;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.common.column.ISpecialService;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.utils.upload.FileNode;
import com.lorlavio.lib_common.utils.upload.UploadListener;
import com.lorlavio.lib_common.utils.upload.UploadUtil;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.common.ColumnIntroduceFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.common.ColumnNameFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.open_my_column.callback.JssFragmentCallbackManager;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.util.JssDialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The fragment is itself the click, upload and service-result listener, so every callback lands on
 * this one instance.
 */
public class ColumnFragmentStatusInComplete extends JssBaseFragment implements View.OnClickListener, UploadListener, SpecialResultListener {

    /**
     * Each fragment owns its own service. The result listener is attached in onCreate, before any
     * request can be sent.
     */
    private ISpecialService service = new SpecialService();
    private SuperTextView mMyColumnAvatar, mMyColumnTitle, mMyColumnIntroduce;
    /**
     * Request codes and result keys come in pairs: 300 with MY_COLUMN_INTRODUCE_KEY, and 200 with
     * MY_COLUMN_TITLE_KEY.
     */
    public static int MY_COLUMN_INTRODUCE_CODE = 300;
    public static String MY_COLUMN_INTRODUCE_KEY = "myColumnIntroduce";
    public static int MY_COLUMN_TITLE_CODE = 200;
    public static String MY_COLUMN_TITLE_KEY = "myColumnTitle";
    /**
     * headUrl stays empty until an upload succeeds. It is set only in onSucceed.
     */
    private String headUrl = "";
    /**
     * Holds the previous step's fields. Later puts for "spcolumnName", "description", "headUrl"
     * and "userId" overwrite any entry with the same key.
     */
    private Map<String, String> params = new ArrayMap<>();

    public static JssBaseFragment newInstance(String json) {
        Bundle args = new Bundle();
        ColumnFragmentStatusInComplete fragment = new ColumnFragmentStatusInComplete();
        args.putString("json", json);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service.setSpecialResultListener(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            String json = arguments.getString("json");
            // The argument is parsed without an emptiness check, and every entry is copied into
            // params.
            Map map = GsonUtils.fromJson(json, Map.class);
            params.putAll(map);
        }
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_column_open_my_column_in_complete;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);

        View headerLine = rootView.findViewById(R.id.header_line);
        headerLine.setVisibility(View.GONE);

        CommonToolBar mToolBar = (CommonToolBar) rootView.findViewById(R.id.mToolBar);
        mToolBar.setRightTitle("完成");
        // The action is not disabled here, so every tap calls sendSpColumn with whatever params
        // holds at that moment.
        mToolBar.setRightTitleColor(R.color.yellow);
        mToolBar.setRightTitleListener(v -> sendSpColumn());
        mToolBar.setNavigationOnClickListener(v -> onBackPressedSupport());

        mMyColumnAvatar = (SuperTextView) rootView.findViewById(R.id.my_column_avatar);
        mMyColumnAvatar.setOnClickListener(this);

        mMyColumnTitle = (SuperTextView) rootView.findViewById(R.id.my_column_title);
        mMyColumnTitle.setOnClickListener(this);

        mMyColumnIntroduce = (SuperTextView) rootView.findViewById(R.id.my_column_introduce);
        mMyColumnIntroduce.setOnClickListener(this);
    }

    /**
     * Adds userId from the stored ColumnBean and sends the whole params map. The reply comes back
     * through onResult or onError, not as a return value.
     */
    private void sendSpColumn() {
        ColumnBean columnBean = JssUserManager.getColumnBean();
        params.put("userId", columnBean.getUserId());
        service.addSpColumn(params);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_column_avatar:
                // The avatar row shows a loading state before the picker opens. It is ended by
                // showLoadFailed in onFailed or showLoadSuccess once the image is ready.
                showLoading(mMyColumnAvatar.getRightTextView());
                Album.image(_mActivity)
                        .singleChoice()
                        .camera(true)
                        .columnCount(4)
                        .widget(Widget.newDarkBuilder(_mActivity)
                                .title("选择图片")
                                .build())
                        .onResult(result -> {
                            // Each chosen AlbumFile is copied into a FileNode so the list matches
                            // the upload utility's input.
                            List<FileNode> fileNodeList = new ArrayList<>();
                            for (AlbumFile path : result) {
                                FileNode fileNode = new FileNode();
                                fileNode.copy(path);
                                fileNodeList.add(fileNode);
                            }
                            uploadImage(fileNodeList);
                        })
                        .start();
                break;
            case R.id.my_column_title:
                startForResult(ColumnNameFragment.newInstance(), MY_COLUMN_TITLE_CODE);
                break;
            case R.id.my_column_introduce:
                startForResult(ColumnIntroduceFragment.newInstance(), MY_COLUMN_INTRODUCE_CODE);
                break;
        }
    }


    /**
     * A new UploadUtil is created for each pick, with this fragment as its listener, so onFailed
     * and onSucceed report to this screen.
     */
    private void uploadImage(List<FileNode> fileNodeList) {
        UploadUtil uploadUtil = new UploadUtil();
        uploadUtil.setFilePath(fileNodeList);
        uploadUtil.setUploadListener(this);
        uploadUtil.start();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        if (data == null) return;
        // Both results follow the same path: mark the row, read the string by its key, and store
        // it in params.
        if (requestCode == MY_COLUMN_TITLE_CODE) {
            mMyColumnTitle.setRightString("已添加");
            String myColumnTitle = data.getString(MY_COLUMN_TITLE_KEY);
            // Concatenating with "" keeps the map value non-null. If the Bundle has no string
            // under the key, the stored value is the text null.
            params.put("spcolumnName", "" + myColumnTitle);
        }
        if (requestCode == MY_COLUMN_INTRODUCE_CODE) {
            mMyColumnIntroduce.setRightString("已添加");
            String myColumnIntroduce = data.getString(MY_COLUMN_INTRODUCE_KEY);
            params.put("description", "" + myColumnIntroduce);
        }
    }

    @Override
    public void onFailed(String qiNiuPath, String code, String message) {
        ToastUtil.initToast(message);
        showLoadFailed(mMyColumnAvatar.getRightTextView());
    }

    @Override
    public void onProgress(long current, long total) {
    }

    @Override
    public void onSucceed(FileNode fileNode) {
        // The uploaded path goes into both headUrl and params before the image is loaded. The row
        // leaves its loading state only when Glide delivers the drawable.
        headUrl = fileNode.getFileNetPath();
        params.put("headUrl", "" + headUrl);
        GlideApp.with(this)
                .load(headUrl)
                .circleCrop()
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        showLoadSuccess(mMyColumnAvatar.getRightTextView());
                        mMyColumnAvatar.setRightTvDrawableRight(resource);
                    }
                });
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onResult(String tag, int code, String message) {
        // Only the "addSpcolumn" tag is handled, and any reply code under that tag shows the
        // confirmation dialog.
        if ("addSpcolumn".equals(tag)) {
            dialog = new CommonDialog.Builder(_mActivity, R.layout.fragment_column_status_in_complete_dialog)
                    .view(R.layout.fragment_column_status_in_complete_dialog)
                    .addViewOnclick(R.id.to_be_sure, view -> {
                        // Confirming pops the parent fragment when there is one, otherwise this
                        // fragment. It then dismisses and clears the dialog, and calls popAll, the
                        // counterpart of the addJssFragmentCallback calls made by the earlier
                        // step.
                        JssBaseFragment fragment = (JssBaseFragment) getParentFragment();
                        if (fragment != null) {
                            fragment.pop();
                        } else {
                            pop();
                        }
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        JssFragmentCallbackManager.getInstance().popAll();
                    })
                    .build();
            dialog.show();
        }

    }

    @Override
    public void onError(String tag, int code, String message) {
        // Errors for any tag are shown as a toast, and nothing else changes.
        ToastUtil.initToast(message);
    }

    public void hideLoading() {
    }

    public void showLoading() {
    }

    /**
     * The dialog is kept in a field so the confirm handler can dismiss it and clear the reference.
     */
    CommonDialog dialog = null;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing params on destroy drops the collected fields along with the fragment.
        params.clear();
    }


}
