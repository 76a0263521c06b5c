/*
 * Shows a horizontal list of at most three images: addresses already on the server and files the
 * user picks locally. setUpLoadUrl stores server addresses, and netRequest turns them into list
 * items. The footer button opens the album picker and is removed while the list is full. upLoad
 * sends only the local files through UploadUtil. The upload callbacks then rebuild upLoadUrl from
 * the remote addresses plus each newly uploaded address, and hand that list to CallbackListener.
 * isRunning stops a second upload from starting while one is in progress.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.answers;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.jssalbum.Album;
import com.example.jssalbum.AlbumFile;
import com.example.jssalbum.api.widget.Widget;
import com.lorlavio.lib_common.utils.upload.FileNode;
import com.lorlavio.lib_common.utils.upload.UploadListener;
import com.lorlavio.lib_common.utils.upload.UploadUtil;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.up_load.OnUploadListener;
import com.lorlavio.modularapp.live.util.ScreenUtil;
import com.lorlavio.modularapp.live.util.log.LogUtil;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class UpLoadImgFragment extends JssSimpleListFragment<AlbumFile> implements BaseQuickAdapter.OnItemChildClickListener, OnUploadListener, UploadListener {
    /**
     * Set only after an upload with at least one local file has started. It is cleared in
     * onAllSuccess, onAllFailed and onComplete.
     */
    private boolean isRunning;
    /**
     * Holds the addresses given by setUpLoadUrl until upLoad clears it. After that it holds the
     * remote items plus the addresses delivered by the upload callbacks. This same list object is
     * what the listener receives.
     */
    private List<String> upLoadUrl = new ArrayList<>();
    //图片最大选择数量
    private int selectorMax = 3;
    private UpLoadImgFragment.CallbackListener listener;
    //上传图片工具类
    private UploadUtil uploadUtil = new UploadUtil();

    /**
     * The arguments bundle is empty, so all state comes from the setters.
     */
    public static UpLoadImgFragment newInstance() {
        Bundle args = new Bundle();

        UpLoadImgFragment fragment = new UpLoadImgFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 将服务器存有的 upLoadUrl数据 传给当前 fragment
     *
     * @param upLoadUrl
     */
    public void setUpLoadUrl(List<String> upLoadUrl) {
        // A null or empty list leaves the stored addresses unchanged, so this method cannot be
        // used to clear them.
        if (upLoadUrl != null && upLoadUrl.size() > 0) {
            this.upLoadUrl.clear();
            this.upLoadUrl.addAll(upLoadUrl);
        }
    }

    @Override
    public int getItemLayout() {
        return R.layout.up_load_img_list_item;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSuperBackPressedSupport = false;
        isAlwaysRefresh = false;
        isEnableLoadMore = false;
        isAddDividerItemDecoration = false;
        isInitialRefresh = false;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Fixes the list height at 70dp, enough for one horizontal row of thumbnails.
        ViewGroup.LayoutParams linearParams = mSwipeRefreshLayout.getLayoutParams();
        linearParams.height = ScreenUtil.dip2px(70);
        mSwipeRefreshLayout.setLayoutParams(linearParams);
        // Removes any existing header first, so running initView again does not stack a second
        // header.
        if (mHeader.getChildCount() > 0)
            mHeader.removeAllViews();
        addHeader(R.layout.up_load_img_list_header);
        //如果上传告理图 小于 最大值 则添加 下方 添加按钮
        if (upLoadUrl.size() < selectorMax)
            addListFooter();
        // Turns off pull-to-refresh, because the data comes only from setUpLoadUrl and the picker.
        mSwipeRefreshLayout.setEnabled(false);
        mAdapter.setOnItemChildClickListener(this);
    }

    //添加 方式添加按钮
    private void addListFooter() {
        // Drops any existing footer first, so at most one add button is ever attached.
        if (mAdapter.getFooterLayoutCount() > 0)
            mAdapter.removeAllFooterView();
        View footer = LayoutInflater.from(_mActivity).inflate(R.layout.up_load_img_list_footer, mFooter, false);
        mAdapter.addFooterView(footer);
        ImageView addImage = footer.findViewById(R.id.add_image);
        addImage.setOnClickListener(v -> {
            // If read access is not granted, a prompt is shown. Its positive button goes straight
            // to addImage, and its negative button only closes the dialog.
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                AlertDialog.Builder builder;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(_mActivity, R.style.Theme_AppCompat_Light_Dialog_Alert);
                } else {
                    builder = new AlertDialog.Builder(_mActivity);
                }
                builder.setTitle("提示");
                builder.setMessage("示例应用需要访问您的相册权限,用于上传照片文件等");
                builder.setPositiveButton("允许", (dialog, which) -> addImage());
                builder.setNegativeButton("禁止", (dialog, which) -> {
                });
                builder.show();
            } else {
                addImage();
            }
        });
    }

    //添加图片
    private void addImage() {
        // The picker allows only the free slots. For example, with one item listed and a maximum
        // of 3, selectCount is 2.
        Album.image(UpLoadImgFragment.this)
                .multipleChoice()
                .selectCount(selectorMax - mAdapter.getData().size())
                .columnCount(4)
                .widget(Widget.newDarkBuilder(_mActivity)
                        .title("选择图片")
                        .build()
                )
                .onResult(result -> {
                    for (int i = 0; i < result.size(); i++) {
                        AlbumFile albumFile = result.get(i);
                        // Results without a local path are skipped, so every picked item that is
                        // kept has a path that upLoad can send.
                        if (!TextUtils.isEmpty(albumFile.getPath()))
                            mAdapter.addData(albumFile);
                    }
                    // Hides the add button once the list reaches the maximum. onItemChildClick
                    // brings it back after a deletion.
                    if (mAdapter.getData().size() >= selectorMax) {
                        if (mAdapter.getFooterLayoutCount() > 0) {
                            mAdapter.removeAllFooterView();
                        }
                    }
                })
                .start();
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(_mActivity, LinearLayoutManager.HORIZONTAL, false);
    }

    @Override
    public void convertItem(JssBaseViewHolder helper, AlbumFile item) {
        // A local path takes priority over a remote address. An item with neither gets no image
        // and no delete click bound.
        if (!TextUtils.isEmpty(item.getPath()))
            helper.setImageLocalUrl(R.id.avatar_image, item.getPath(), R.drawable.avatar_def)
                    .addOnClickListener(R.id.delete_btn);
        else if (!TextUtils.isEmpty(item.getPathUrl()))
            helper.setImageNetUrlNew(this, R.id.avatar_image, item.getPathUrl(), R.drawable.avatar_def)
                    .addOnClickListener(R.id.delete_btn);
    }

    @Override
    public Type getListType() {
        // Builds the runtime type List<AlbumFile> that the base list fragment asks for.
        return TypeBuilder
                .newInstance(List.class)
                .beginSubType(AlbumFile.class)
                .endSubType()
                .build();
    }

    @Override
    protected void netRequest() {
        // Each stored address becomes an item with only pathUrl and media type 1. Because it has
        // no local path, upLoad treats it as already uploaded rather than sending it.
        List<AlbumFile> dataList = new ArrayList<>();
        for (int i = 0; i < upLoadUrl.size(); i++) {
            AlbumFile albumFile = new AlbumFile();
            albumFile.setPathUrl(upLoadUrl.get(i));
            albumFile.setMediaType(1);
            dataList.add(albumFile);
        }
        // When no addresses are stored, the adapter data is left as it is instead of being
        // cleared.
        if (dataList.size() > 0)
            mAdapter.replaceData(dataList);
        if (mAdapter.getData().size() >= selectorMax) {
            if (mAdapter.getFooterLayoutCount() > 0) {
                mAdapter.removeAllFooterView();
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.delete_btn:
                // After a deletion the footer is re-added if it was missing, so the user can pick
                // again.
                AlbumFile albumFile = mAdapter.getItem(position);
                if (albumFile != null) {
                    mAdapter.remove(position);
                    if (mAdapter.getFooterLayoutCount() <= 0)
                        addListFooter();
                }
                // Removes the address at the same index. This matches the deleted item while the
                // remote items still sit at the front of the list, where netRequest placed them.
                if (position < upLoadUrl.size()) {
                    upLoadUrl.remove(position);
                }
                break;
        }
    }

    /**
     * 开始上传， 如果有网络图则图则返回网络图列表
     */
    public void upLoad() {
        //如果正在上传则 不处理
        if (isRunning)
            return;
        // With nothing listed, the current addresses are reported at once and no upload runs.
        if (mAdapter.getData().size() <= 0) {
            if (listener != null)
                listener.onUpLoadOver(upLoadUrl);
            return;
        }
        // The list is rebuilt in adapter order. Remote addresses are added here, and uploaded
        // addresses are appended later in the order the callbacks arrive.
        upLoadUrl.clear();
        List<AlbumFile> dataList = mAdapter.getData();
        //产生图片序列
        List<FileNode> nodes = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            AlbumFile albumFile = dataList.get(i);
            //添加需要上传的图片
            if (TextUtils.isEmpty(albumFile.getPathUrl()) && !TextUtils.isEmpty(albumFile.getPath())) {
                FileNode fileNode = new FileNode();
                fileNode.copy(albumFile);
                nodes.add(fileNode);
            } else if (!TextUtils.isEmpty(albumFile.getPathUrl())) {
                upLoadUrl.add(albumFile.getPathUrl());
            }
        }
        // Without local files, the result is reported immediately and the return skips setting
        // isRunning. An upload is therefore marked as running only when one was actually started.
        if (!nodes.isEmpty()) {
            uploadUtil.setFilePath(nodes);
            uploadUtil.setUploadListener(this);
            uploadUtil.start();
        } else {
            if (listener != null)
                listener.onUpLoadOver(upLoadUrl);
            return;
        }
        //标记上传开始
        isRunning = true;
    }

    //上传成功
    @Override
    public void onAllSuccess() {
        //标记上传结束
        isRunning = false;
        LogUtil.d("upLoad", "onAllSuccess");
        if (listener != null)
            listener.onUpLoadOver(upLoadUrl);
    }

    //上传失败
    @Override
    public void onAllFailed() {
        isRunning = false;
        Log.d("upLoad", "onAllFailed");
        if (listener != null)
            listener.onUpLoadOver(upLoadUrl);
    }

    @Override
    public void onThreadProgressChange(int position, float percent) {
        Log.d("upLoad", "onThreadProgressChange: position " + position);
        Log.d("upLoad", "onThreadProgressChange: percent " + percent);
    }

    @Override
    public void onThreadFinish(int position, String url) {
        Log.d("upLoad", "onThreadFinish: " + url);

        // Once the list holds three or more entries, a new address overwrites the last entry
        // instead of being added. For example, with two remote addresses the first upload makes
        // three entries, and a second upload replaces that third one.
        if (upLoadUrl.size() >= 3)
            this.upLoadUrl.set(this.upLoadUrl.size() - 1, url);
        else
            this.upLoadUrl.add(url);
    }

    @Override
    public void onFailed(int position, String errorStr) {
        Log.d("upLoad", "onFailed: percent " + errorStr);
        // Reports the failure but leaves isRunning set. Later upLoad calls are ignored until
        // onAllSuccess, onAllFailed or onComplete runs.
        if (listener != null)
            listener.onUpFailed();
    }

    public void setListener(CallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgress(long currentByte, long totalByte) {
    }

    /**
     * Only logs the failure; it neither resets isRunning nor notifies the listener.
     */
    @Override
    public void onFailed(String filePath, String code, String message) {
        LogUtil.d("upLoad", "code ===" + code);
        LogUtil.d("upLoad", "message ===" + message);
    }

    @Override
    public void onSucceed(FileNode fileNode) {
        LogUtil.d("upLoad", "upLoadUrl" + fileNode.toString());

        // Same capping rule as onThreadFinish: at three or more entries, the last one is
        // overwritten with the new network path.
        if (upLoadUrl.size() >= 3)
            this.upLoadUrl.set(this.upLoadUrl.size() - 1, fileNode.getFileNetPath());
        else
            this.upLoadUrl.add(fileNode.getFileNetPath());
    }

    @Override
    public void onComplete() {
        //标记上传结束
        isRunning = false;
        LogUtil.d("upLoad", "onAllSuccess");
        LogUtil.d("upLoad", "upLoadUrl" + upLoadUrl.toString());
        if (listener != null)
            listener.onUpLoadOver(upLoadUrl);
    }

    /**
     * onUpLoadOver receives the fragment's own upLoadUrl list, so later changes to the fragment's
     * list are visible to the receiver.
     */
    public interface CallbackListener {
        void onUpLoadOver(List<String> urls);

        void onUpFailed();
    }
}
