/*
 * Screen for composing and publishing a post made of text plus either images or one uploaded
 * video. Images picked from the album fill a three-column grid whose trailing empty node acts as
 * the add cell. On submit, the images go through UploadUtil, and onComplete sends the post via
 * LoginService once the sensitive-word check passes. A video is uploaded through the shared upload
 * manager instead; its success callback swaps the grid for a cover preview and marks the post as a
 * video post. The submit button's enabled state is recomputed from the image count, the video flag
 * and the text each time one of them changes, and publish or play-URL results come back through
 * onResult and onError, keyed by tag.
 */
package com.lorlavio.modularapp.im.main.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.jssalbum.Action;
import com.example.jssalbum.Album;
import com.example.jssalbum.AlbumFile;
import com.example.jssalbum.api.widget.Widget;
import com.example.jssalbum.wrapper.ImageMultipleWrapper;
import com.example.jssalbum.wrapper.VideoMultipleWrapper;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.common.ToastHelper;
import com.ruffian.library.widget.RTextView;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.VideoListPlayUrl;
import com.lorlavio.lib_common.common.Login.LoginResultListener;
import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.lib_common.common.Media.MediaResultListener;
import com.lorlavio.lib_common.common.Media.MediaService;
import com.lorlavio.lib_common.database.entity.UploadVideoEntity;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.utils.upload.FileNode;
import com.lorlavio.lib_common.utils.upload.UploadListener;
import com.lorlavio.lib_common.utils.upload.UploadUtil;
import com.lorlavio.lib_common.vidoe_upload.FriendsUploadManager;
import com.lorlavio.lib_common.vidoe_upload.IUploadCallback;
import com.lorlavio.lib_common.vidoe_upload.IUploadManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.news.children.testing.VideoPlayTesting;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.feedback.ImageReviseFragment;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.PublicbouncedPopup;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.live.util.StringUtil;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.CropImageFragment22;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发布动态
 */
public class DynamicFragment extends JssBaseFragment
        implements
        MediaResultListener,
        IUploadCallback,
        View.OnClickListener,
        BaseQuickAdapter.OnItemChildClickListener,
        CropImageFragment22.CropImageFragmentCallback,
        UploadListener, LoginResultListener {


    public static int VIDEO_SET_CODE = 300;

    /**
     * Creates the fragment with an empty argument bundle; it reads no arguments.
     */
    public static DynamicFragment newInstance() {
        Bundle args = new Bundle();
        DynamicFragment fragment = new DynamicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private RecyclerView mRecyclerView;

    /**
     * Grid data; the last element is an empty FileNode that renders as the add cell until nine
     * images fill the grid.
     */
    private JssBaseQuickAdapter<FileNode> mAdapter;
    private FriendsCirclePopup managementPopup;

    private EditText suggest_content;

    MediaService mediaService;
    IUploadManager mUploadManager;
    private ImageReviseFragment reviseFragment;//图片编辑
    private RTextView submit;
    private ImageView select_video;
    /**
     * 0 when nothing is attached, 1 once the image option is chosen, 2 after a video upload
     * succeeds; it is sent as the post type in onComplete.
     */
    private int attachmentType = 0;
    private UploadVideoEntity uploadVideoEntity;
    /**
     * True while an uploaded video is attached; together with picturecount and the text it decides
     * whether submit is enabled.
     */
    private boolean video = false;
    private LoginService loginService = new LoginService();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each listener is registered here and released in onDestroy, so upload callbacks and
        // EventBus messages reach only a live fragment.
        super.onCreate(savedInstanceState);
        loginService.setLoginResultListener(this);
        mUploadManager = FriendsUploadManager.getInstance(getContext());
        mUploadManager.registerObserver(this);
        mediaService = new MediaService();
        mediaService.setMediaResultListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_dynamic;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Back asks for confirmation only when something would be lost: at least one image, a
        // video, or non-empty text.
        view.findViewById(R.id.pageBack).setOnClickListener(v -> {
            if (!Utils.isFastDoubleClick(1000)) {
                if (picturecount > 0 || video || !CommonUtil.getText(suggest_content).equals("")) {
                    // The confirm popup is built once and reused; its confirm listener is set
                    // again on every back press and pops the fragment.
                    if (vippublicbouncedPopup == null) {
                        vippublicbouncedPopup = new PublicbouncedPopup(getContext(), "是否要取消发布？", "取消", "确定");
                    }
                    new XPopup.Builder(getContext())
                            .hasShadowBg(true)
                            .dismissOnTouchOutside(true)
                            .asCustom(vippublicbouncedPopup).show();
                    vippublicbouncedPopup.setMemberListener(new PublicbouncedPopup.OnLiveMemberListener() {
                        @Override
                        public void onClickLiveFollow() {
                            pop();
                            vippublicbouncedPopup.dismiss();
                        }
                    });
                } else {
                    pop();
                }
            }
        });
        ((TextView) view.findViewById(R.id.pageTitle)).setText("发动态");
        suggest_content = view.findViewById(R.id.suggest_content);
        // Keeps the submit button in step with the text as the user types.
        suggest_content.addTextChangedListener(TextInputListener);
        select_video = view.findViewById(R.id.select_video);
        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        submit = view.findViewById(R.id.submit);
        submit.setOnClickListener(this);
        select_video.setOnClickListener(this);
        mRecyclerView.setHasFixedSize(true);
        // Three-column grid for the image thumbnails and the add cell.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(_mActivity, DividerItemDecoration.HORIZONTAL);
        Drawable drawable = ContextCompat.getDrawable(_mActivity, R.drawable.list_divider_w_10dp);
        if (drawable != null) {
            itemDecoration.setDrawable(drawable);
        }
        mRecyclerView.addItemDecoration(itemDecoration);
        mAdapter = new JssBaseQuickAdapter<FileNode>(R.layout.fragment_friends_item_layout) {
            @Override
            protected void convert(JssBaseViewHolder helper, FileNode item) {
                super.convert(helper, item);
                // An item with no file path shows only the add button; an item with a path shows
                // its thumbnail plus the edit and preview targets.
                helper.setVisible(R.id.select_avatar, TextUtils.isEmpty(item.getFilePath()))
                        .setVisible(R.id.present_layout, !TextUtils.isEmpty(item.getFilePath()))
                        .setImageLocalUrl(R.id.being_up_load, item.getFilePath())
                        .addOnClickListener(R.id.select_avatar)
                        .addOnClickListener(R.id.image_revise)
                        .addOnClickListener(R.id.being_up_load);
            }
        };
        mAdapter.bindToRecyclerView(mRecyclerView);
        // Seeds the grid with the single empty add cell.
        mAdapter.addData(new FileNode());
        mAdapter.setOnItemChildClickListener(this);
        // Submit starts disabled because there is no text, image or video yet.
        submit.setEnabled(false);
        submit.setClickable(false);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.select_video) {//播放已上传的视频
            if (!Utils.isFastDoubleClick(1000))
                mediaService.dynamicvideoplayurl(uploadVideoEntity.getVideoId(), JssUserManager.getUserToken().getUserId());
        } else if (id == R.id.submit) {//发布
            // 获取拦截的按钮
            submit.setEnabled(false);
            // The button is disabled before upload starts so a second tap cannot publish twice;
            // onComplete re-enables it on failure or sensitive text.
            submit.setClickable(false);

            if (!Utils.isFastDoubleClick(1000))
                uploadImage(mAdapter.getData());
        }
    }

    /**
     * Uploads every grid item that has a local path, which excludes the empty add cell, and resets
     * the failure flag before starting so onComplete only sees this run's failures.
     */
    private void uploadImage(List<FileNode> allImagePathList) {
        List<FileNode> imagePathList = new ArrayList<>();

        for (int i = 0; i < allImagePathList.size(); i++) {
            FileNode imagePath = allImagePathList.get(i);
            if (!TextUtils.isEmpty(imagePath.getFilePath())) {
                imagePathList.add(imagePath);
            }
        }

        UploadUtil uploadManager = new UploadUtil();
        uploadManager.setFilePath(imagePathList);
        uploadManager.setUploadListener(this);
        uploadFailed = false;
        uploadManager.start();
    }

    /**
     * Set by onFailed during an image upload run and checked in onComplete to decide between
     * reporting an error and publishing.
     */
    private boolean uploadFailed;

    /**
     * Number of images in the grid: raised by the count picked in addImage and lowered by one per
     * delete.
     */
    private int picturecount;//添加了多少张图片

    private TextWatcher TextInputListener = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            // Same rule as afterChanged: any image or video enables submit; otherwise non-empty
            // text is required.
            boolean isEnabled = checkInfo();
            if (picturecount > 0 || video) {
                submit.setEnabled(true);
                submit.setClickable(true);
            } else {
                submit.setEnabled(isEnabled);
                submit.setClickable(isEnabled);
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }
    };

    // intput check
    private boolean checkInfo() {
        // True when the text box holds at least one character.
        return !TextUtils.isEmpty(CommonUtil.getText(suggest_content));
    }

    /**
     * 状态改变后需要执行的方法
     */
    public void afterChanged() {
        // Called after the image count or video state changes, since those changes do not go
        // through the text watcher.
        boolean isEnabled = checkInfo();
        if (picturecount > 0 || video) {
            submit.setEnabled(true);
            submit.setClickable(true);
        } else {
            submit.setEnabled(isEnabled);
            submit.setClickable(isEnabled);
        }

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int i = view.getId();
        if (i == R.id.select_avatar) {
            // 关闭软键盘
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard so the chooser popup is not covered.
            inputMethodManager.hideSoftInputFromWindow(suggest_content.getWindowToken(), 0);
            // The popup receives the current image count.
            managementPopup = new FriendsCirclePopup(_mActivity, picturecount);
            new XPopup.Builder(_mActivity)
                    .hasShadowBg(false)
                    .asCustom(managementPopup).show();
            managementPopup.setManagementListener(new FriendsCirclePopup.LiveManagementListener() {

                @Override
                public void onClickSerAsManage() {

                }

                @Override
                public void onClickForbidSpeak() {//图片
                    managementPopup.dismiss();
                    addImage();
                    // Type 1 is set as soon as the image option is chosen, before any picker
                    // result arrives.
                    attachmentType = 1;
                }

                @Override
                public void onClickLiveMove() {//视频
                    managementPopup.dismiss();
                    toUpload();
                }

                @Override
                public void onClickCancel() {
                    managementPopup.dismiss();
                }
            });

        } else if (i == R.id.image_revise) {
            // Edit menu for one thumbnail, offering crop and delete, bound to the tapped position.
            PopupMenu popupMenu = new PopupMenu(_mActivity, view);
            Menu menu = popupMenu.getMenu();
            MenuInflater inflater = popupMenu.getMenuInflater();
            inflater.inflate(R.menu.break_down_circlefragment_resetting, menu);
            popupMenu.setOnMenuItemClickListener(new OnMenuItemClickListener(position));
            popupMenu.show();
        }
    }

    private class OnMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
        /**
         * Adapter position captured when the menu was opened; both menu actions act on this index.
         */
        private int position;

        public OnMenuItemClickListener(int position) {
            this.position = position;
        }


        @Override
        public boolean onMenuItemClick(MenuItem item) {
            FileNode item1 = mAdapter.getItem(position);
            int i1 = item.getItemId();
            if (i1 == R.id.crop_img) {
                if (item1 != null) {
                    // The index is stored on the node so onCroppedRegionSaved can put the cropped
                    // copy back at the same position.
                    item1.setIndex(position);
                    CropImageFragment22 cropImageFragment = CropImageFragment22.newInstance(item1);
                    cropImageFragment.setCallback(DynamicFragment.this);
                    start(cropImageFragment);
                }
            } else if (i1 == R.id.delete_img) {
                // If the last item has a path, the grid is full with no add cell; a fresh empty
                // node is appended first so the add cell returns after the delete.
                int size = mAdapter.getData().size();
                FileNode data = mAdapter.getData().get(size - 1);
                if (!CommonUtil.isEmpty(data.getFilePath())) {//全部不为空
                    FileNode fileNode = new FileNode();
                    mAdapter.addData(fileNode);
                }
                picturecount = picturecount - 1;
                afterChanged();
                // Removal comes after the append, which only adds at the end, so the captured
                // position still points at the chosen image.
                mAdapter.remove(position);
            }
            // Returns false, so the click is reported as not consumed.
            return false;
        }
    }

    /**视频
     * 添加视频
     */
    private void toUpload() {

        // Opens the album for a single video with the camera off; the chosen file is converted and
        // handed to the upload manager.
        VideoMultipleWrapper videoMultipleWrapper = Album.video(this)
                .multipleChoice()
                .camera(false)
                .selectCount(1)
                .columnCount(3)
                .widget(Widget.newDarkBuilder(_mActivity)
                        .title(getString(R.string.choose_the_video)).build());

        videoMultipleWrapper.onResult(new Action<ArrayList<AlbumFile>>() {
            @Override
            public void onAction(ArrayList<AlbumFile> result) {
                List<UploadVideoEntity> uploadVideoEntities = new ArrayList();
                for (AlbumFile albumFile : result) {
                    uploadVideoEntities.add(UploadVideoEntity.transformAlbumFileToUploadVideoEntity(albumFile));
                }
                uploadVideo(uploadVideoEntities);
            }
        }).onCancel(new Action<String>() {
            @Override
            public void onAction(String result) {

            }
        }).start();
    }

    /**上传视频
     * @param uploadVideoEntities
     */
    public void uploadVideo(List<UploadVideoEntity> uploadVideoEntities) {
        // Each entity is queued on the shared upload manager, whose progress and result come back
        // through the IUploadCallback methods below.
        isUploadState = true;
        for (UploadVideoEntity uploadVideoEntity :
                uploadVideoEntities) {
            mUploadManager.startUploadVideo(uploadVideoEntity);
        }
    }

    private boolean isUploadState = false;
    private int selectorMax = 10;

    /**图片
     * 添加图片
     */
    private void addImage() {
        // The picker limit is selectorMax minus the current item count, add cell included: with
        // only the add cell (size 1) up to 9 may be picked, and with 8 images plus the add cell
        // (size 9) just 1.
        ImageMultipleWrapper wrapper = Album.image(this)
                .multipleChoice().selectCount(selectorMax - mAdapter.getData().size()).columnCount(4).widget(Widget.newDarkBuilder(_mActivity).title("选择图片").build());

        wrapper.onResult(result -> {
            if (result.size() > 0) {
                List<FileNode> data = mAdapter.getData();
                // The count is raised before the grid is filled so afterChanged enables submit
                // right away.
                picturecount += result.size();
                afterChanged();
                for (int config = 0; config < result.size(); config++) {
                    // Each picked file is copied into the current last node, which is the add
                    // cell, and a new add cell is appended only while the list holds fewer than 9
                    // items and the file has a path. Starting from size 9 with 8 images, the ninth
                    // image fills the last node and no add cell follows.
                    FileNode item = data.get(data.size() - 1);
                    item.copy(result.get(config));
                    mAdapter.setData(data.size() - 1, item);
                    if (data.size() < 9 && !TextUtils.isEmpty(result.get(config).getPath())) {
                        FileNode item2 = new FileNode();
                        item2.setIndex(data.size() - 1);
                        mAdapter.addData(item2);
                    }
                }
                // Scrolls to the final item so the add cell or the last image stays in view.
                mRecyclerView.scrollToPosition(data.size() - 1);
            }
        }).start();
    }


    /**
     * 释放相关资源
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mUploadManager.unregisterObserver(this);
        EventBus.getDefault().unregister(this);
        // The chooser popup may still be showing when the fragment is destroyed.
        if (managementPopup != null)
            managementPopup.dismiss();
    }

    @Override
    public void haveUploaded(UploadVideoEntity uploadVideoEntity) {

    }

    @Override
    public void onUploadWait(UploadVideoEntity uploadVideoEntity) {

    }

    @Override
    public void onUploadStarted(UploadVideoEntity uploadVideoEntity) {

    }

    @Override
    public void onUploadProgress(UploadVideoEntity uploadVideoEntity, long speed, long leftTime) {

    }

    @Override
    public void onUploadSucceed(UploadVideoEntity uploadVideoEntity) {
        isUploadState = true;

        // A success without a video id changes nothing on screen.
        if (CommonUtil.isEmpty(uploadVideoEntity.getVideoId())) {
        } else {
            this.uploadVideoEntity = uploadVideoEntity;
            attachmentType = 2;
            // The image grid is hidden and the video cover shown in its place; tapping the cover
            // plays the video through onClick.
            mRecyclerView.setVisibility(View.GONE);
            select_video.setVisibility(View.VISIBLE);
            // Glide shows the default cover when the cover URL fails to load or is null.
            GlideApp.with(_mActivity).load(uploadVideoEntity.getVideoCoverPic())
                    .error(R.mipmap.ic_default_article_cover)
                    .fallback(R.mipmap.ic_default_article_cover)
                    .into(select_video);
            video = true;
            submit.setEnabled(true);
            submit.setClickable(true);

        }
    }

    @Override
    public void onUploadFailed(UploadVideoEntity uploadVideoEntity, String errorCode, String errorMsg) {
        isUploadState = false;

        // A "PAUSE" message stays silent; every other failure message is shown as a toast.
        if ("PAUSE".equals(errorMsg)) {

        } else if ("文件不存在".equals(errorMsg)) {
            ToastHelper.showToast(_mActivity, errorMsg);
        } else {
            ToastHelper.showToast(_mActivity, errorMsg);
        }
    }

    @Override
    public void onCroppedRegionSaved(FileNode node) {
        // Replaces the node at the index stored when the crop was started.
        mAdapter.setData(node.getIndex(), node);
    }

    /**
     * Per-file success from UploadUtil: the grid item with the same local path is replaced by the
     * returned node, whose net path onComplete then reads.
     */
    @Override
    public void onSucceed(FileNode node) {
        List<FileNode> files = mAdapter.getData();
        for (int index = 0; index < files.size(); index++) {
            FileNode temp = files.get(index);
            if (temp.getFilePath().equals(node.getFilePath())) {
                mAdapter.setData(index, node);
                break;
            }
        }
    }

    @Override
    public void onProgress(long progress, long total) {
    }

    @Override
    public void onComplete() {
        // A single failed file aborts publishing and re-enables submit so the user can try again.
        if (uploadFailed) {
            ToastHelper.showToast(getContext(), "图片上传失败");
            submit.setEnabled(true);
            submit.setClickable(true);
            return;
        }
        String trim = JssUserManager.getUserToken().getUserId();
        List<FileNode> data = mAdapter.getData();
        List<String> picture = new ArrayList<>();
        // Only items with a net path are sent, so the add cell and any file not replaced by
        // onSucceed are left out.
        for (int i = 0; i < data.size(); i++) {
            FileNode fileNode = data.get(i);
            Log.d("columnBean", "node: "+fileNode.getFileNetPath());
            if (!TextUtils.isEmpty(fileNode.getFileNetPath()))
                picture.add(fileNode.getFileNetPath());
        }
        String sensitive = StringUtil.checksensitive(suggest_content.getText().toString());//敏感词校验
        boolean sensitiveall = StringUtil.checksensitiveall(suggest_content.getText().toString());

        // Publishing requires both checks to pass: the whole-text check must return false and the
        // returned sensitive string must be empty. Otherwise the user is told and submit is
        // re-enabled.
        if (!sensitiveall && CommonUtil.isEmpty(sensitive)) {
            // attachmentType is 2 once a video has uploaded and 1 after the image choice. It stays 0
            // when nothing was attached. Only type 2 sends the uploaded video id; every other type
            // sends an empty video id along with the picture list.
            if (attachmentType == 2) {
                loginService.publishdynamic(trim,
                        attachmentType + "",
                        JssUserManager.getUserToken().getUser().getNick(),
                        CommonUtil.getText(suggest_content),
                        uploadVideoEntity.getVideoId(),
                        picture.toArray(new String[picture.size()]));
            } else {
                loginService.publishdynamic(
                        trim,
                        attachmentType + "",
                        JssUserManager.getUserToken().getUser().getNick(),
                        CommonUtil.getText(suggest_content),
                        "",
                        picture.toArray(new String[picture.size()]));
            }

        } else {
            ToastHelper.showToast(getContext(), "该动态包含敏感词,请重新编辑");
            submit.setEnabled(true);
            submit.setClickable(true);

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap message) {
        if (message == null) return;
        if (message.message == CallbackType.CANCELVIDEO) {//取消上传
            mRecyclerView.setVisibility(View.VISIBLE);
            select_video.setVisibility(View.GONE);
            isUploadState = false;
            video = false;
            attachmentType = 0;
            afterChanged();
        }
    }

    PublicbouncedPopup vippublicbouncedPopup;


    /**
     * 列表发布成功
     */
    @Override
    public void onResult(String tag, int statusCode, String msg) {
        // A successful publish notifies other screens with CIRCLEFOCUSISSUE and closes the editor.
        if ("publishdynamic".equals(tag)) {
            EventBus.getDefault().post(MessageWrap.getInstance(CallbackType.CIRCLEFOCUSISSUE));
            ToastUtil.initToast("动态发布成功，内容审核中..");
            pop();
        }

        if ("dynamicvideoplayurl".equals(tag)) {
            // The response is parsed as a CommonBean holding a list of play URLs, and the first
            // entry is opened in the player; an empty list opens nothing.
            CommonBean<List<VideoListPlayUrl>> videoListPlayUrlCommon = GsonUtils.fromJson(msg, new TypeToken<CommonBean<List<VideoListPlayUrl>>>() {
            }.getType());
            List<VideoListPlayUrl> videoListPlayUrl = videoListPlayUrlCommon.getContentObject();
            if (!videoListPlayUrl.isEmpty()) {
                start(VideoPlayTesting.newInstance(videoListPlayUrl.get(0).getPlayURL(), true));
            }
        }

    }

    @Override
    public void onError(String tag, int code, String msg) {
        // A publish error is shown as a toast and the editor still closes.
        if ("publishdynamic".equals(tag)) {
            ToastUtil.initToast(msg + "");
            pop();
        }

        if ("dynamicvideoplayurl".equals(tag)) {
            ToastHelper.showToast(getContext(), msg);
        }
    }

    @Override
    public void onFailed(String tag, String code, String msg) {
        // Only records the failure; onComplete reacts once the whole upload run ends.
        uploadFailed = true;
    }


}
