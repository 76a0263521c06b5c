/*
 * Paged list screen of the user's stored videos. The constructor reads the user token, onCreate
 * registers this fragment as listener on a MediaService, and netRequest asks it for pages of 20
 * items. onResult or onError for the videolist type then feed the base list and rebuild the empty
 * view. initView also binds UploadVideoService and, once connected, sends it a MSG_BIND message
 * carrying a Messenger for this fragment's handler; onDestroy unbinds. Each row holds two layouts,
 * and the item type decides which one is shown.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.videoV2.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.Media.MediaResultListener;
import com.lorlavio.lib_common.common.Media.MediaService;
import com.lorlavio.lib_common.utils.StringUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.CloudVideoInfo;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.videoV2.UploadVideoService;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.List;

public class UploadVideoFragmentV2 extends JssSimpleListFragment<CloudVideoInfo> implements MediaResultListener {
    /**
     * Token record fetched once in the constructor; netRequest reads its user id for every page
     * request.
     */
    private UserInfo userManager;
    private MediaService mMediaService;
    private UploadVideoFragmentHandler mHandler = new UploadVideoFragmentHandler();
    private UploadVideoServiceConnection mConnection = new UploadVideoServiceConnection();
    /**
     * Null until onServiceConnected runs; it is then set from the binder the service returns.
     */
    private Messenger mServiceMessenger = null;

    public UploadVideoFragmentV2() {
        userManager = JssUserManager.getUserToken();
        mMediaService = new MediaService();
    }

    public static UploadVideoFragmentV2 newInstance() {
        Bundle args = new Bundle();
        UploadVideoFragmentV2 fragment = new UploadVideoFragmentV2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the instance made in the constructor, and only this instance gets the listener,
        // so requests must go through it for onResult and onError to be called.
        mMediaService = new MediaService();
        mMediaService.setMediaResultListener(this);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        addHeader(R.layout.jss_common_header);
        CommonToolBar commonToolBar = rootView.findViewById(R.id.mToolBar);
        commonToolBar.setCenterTitle("视频库");
        commonToolBar.setRightIcon(R.mipmap.btn_video_library_cloud);
        commonToolBar.setRightTitleListener(v -> uploadVideo());
        Intent intent = new Intent(_mActivity, UploadVideoService.class);
        // BIND_AUTO_CREATE starts the service if it is not already running; onDestroy undoes this
        // with unbindService on the same connection object.
        _mActivity.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_v2_upload_video_item;
    }

    @Override
    public void convertItem(JssBaseViewHolder helper, CloudVideoInfo item) {
        // Type 0 shows the stored-video layout and type 1 the upload-progress layout; any other
        // type leaves the row's views as they were last bound.
        switch (item.getItemType()) {
            // cloud video
            case 0:
                convertCloudVideoItem(helper, item);
                break;
            // video being uploaded
            case 1:
                convertVideoProgressItem(helper, item);
                break;
        }
    }

    private void convertVideoProgressItem(JssBaseViewHolder helper, CloudVideoInfo item) {
        String videoCoverPic = item.getVideoCoverPic();
        if (!TextUtils.isEmpty(videoCoverPic)) {
            if (!videoCoverPic.startsWith("http")) {
                videoCoverPic = "file://" + item.getVideoCoverPic();
            }
        }
        ((ProgressBar) helper.getView(R.id.upload_progress)).setMax(100);
        helper.setVisible(R.id.fragment_upload_video_progress_item, true)
                .setVisible(R.id.fragment_upload_video_item, false)
                .setText(R.id.video_name, item.getVideoName())
                .setImageNetUrl(this, R.id.video_thumb, videoCoverPic,
                        R.mipmap.ic_default_article_cover)
                .setText(R.id.video_duration, StringUtils.transformToVideoTime(item.getVideoDuration()));
    }

    private String videoDuration(CloudVideoInfo item) {
        // Prefers the numeric duration; when it is 0, falls back to the duration text, formatted
        // through the string overload of transformToVideoTime.
        return item.getVideoDuration() != 0 ? StringUtils.transformToVideoTime(item.getVideoDuration()) : StringUtils.transformToVideoTime(item.getVideoDurationString());
    }

    private String fileSize(CloudVideoInfo item) {
        // Uses the size text when the numeric size is 0 and the converted number otherwise, then
        // appends M, e.g. size 0 with size text 12.5 gives 12.5M; three non-breaking spaces follow
        // because the result is rendered as HTML.
        String fileSize = (item.getVideoSize() == 0 ? item.getSizeStr() : StringUtils.convertFileSize(item.getVideoSize())) + "M";
        String time = "&nbsp;&nbsp;&nbsp;";
        fileSize = fileSize + time;
        // A lease of 99999 is treated as having no expiry and shows the indefinite label instead
        // of an expiration count.
        if ("99999".equals(item.getLease())) {
            fileSize += getString(R.string.indefinite_duration);
        } else {
            int limitTime;
            try {
                limitTime = Integer.parseInt(item.getLease());
            } catch (Exception e) {
                e.printStackTrace();
                // A lease that is not an integer, null included, counts as 0 and so takes the
                // orange branch below.
                limitTime = 0;
            }
            // Seven or fewer gets orange text and more gets grey, e.g. a lease of 5 is orange and
            // 30 is grey; both branches show the unparsed lease text.
            if (limitTime <= 7) {
                String color = "<font color='" + "#F5A200" + "'>";
                fileSize += (color + String.format(getString(R.string.expiration_time), item.getLease()) + "</font >");
            } else {
                String color = "<font color='" + "#999999" + "'>";
                fileSize += (color + String.format(getString(R.string.expiration_time), item.getLease()) + "</font >");
            }
        }
        return fileSize;
    }

    private void convertCloudVideoItem(JssBaseViewHolder helper, CloudVideoInfo item) {
        // Shows the stored-video layout and hides the progress one, then loads the thumbnail
        // straight from the cover address and fills in the name, creation time, HTML size and
        // lease line, and duration.
        helper.setVisible(R.id.fragment_upload_video_item, true)
                .setVisible(R.id.fragment_upload_video_progress_item, false)
                .setImageNetUrl(this, R.id.video_thumb,
                        item.getVideoCoverPic(), R.mipmap.ic_default_article_cover)
                .setText(R.id.video_name, item.getVideoName())
                .setText(R.id.video_update_time, String.format(getString(R.string.video_update_time), item.getCreateTime()))
                .setHtmlText(R.id.video_size_and_time_remaining, fileSize(item))
                .setText(R.id.video_duration, videoDuration(item));
    }

    @Override
    public Type getListType() {
        // Builds CommonBean<List<CloudVideoInfo>>, the type parseDate decodes the response into.
        return TypeBuilder.newInstance(CommonBean.class).beginSubType(List.class).addTypeParam(CloudVideoInfo.class).endSubType().build();
    }

    @Override
    protected void netRequest() {
        // pageIndex comes from the list base class; each request asks for 20 entries for the
        // current user.
        mMediaService.videolist(userManager.getUserId(), pageIndex, 20);
    }

    @Override
    public void onResult(String type, int api, String data) {
        // Only videolist results are handled; emptyView runs after parseDate so that it sees the
        // data just added.
        if ("videolist".equals(type)) {
            parseDate(data);
            emptyView();
        }
    }

    @Override
    public void onError(String type, int api, String err) {
        if ("videolist".equals(type)) {
            // Hands the failure to the base list through onFailed, then rebuilds the empty view if
            // nothing is listed.
            onFailed();
            emptyView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches bindService in initView; without it the connection would stay bound after this
        // fragment is gone.
        _mActivity.unbindService(mConnection);
    }

    private void emptyView() {
        List<CloudVideoInfo> mData = mAdapter.getData();
        // Any loaded row means no empty view is needed, so the method returns here.
        if (mData.size() > 0) return;
        ViewGroup emptyView = list_empty_view;
        // Clearing first stops repeated calls from stacking several inflated copies in the
        // container.
        if (emptyView.getChildCount() > 0) {
            emptyView.removeAllViews();
        }
        // Inflating with emptyView as root attaches the layout to it, so the lookups below find
        // the new views.
        LayoutInflater.from(_mActivity).inflate(R.layout.fragmentv2_upload_video_empty, emptyView);
        ImageView img_icon = emptyView.findViewById(R.id.icon_image_view);
        img_icon.setImageResource(R.mipmap.img_add_video_no_data);
        TextView tv_message_title = emptyView.findViewById(R.id.message_text_view);
        tv_message_title.setText(_mActivity.getString(R.string.no_video_upload_video));
        TextView tv_reload = emptyView.findViewById(R.id.reload_btn);
        tv_reload.setText(_mActivity.getString(R.string.to_upload));
        // The reload button is reused as an upload button and calls the same action as the
        // toolbar's right icon.
        tv_reload.setOnClickListener(v -> {
            uploadVideo();
        });
    }

    private void uploadVideo() {

    }

    private static class UploadVideoFragmentHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            }
        }
    }

    private class UploadVideoServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the service's binder so messages can be sent to the service's handler.
            mServiceMessenger = new Messenger(service);
            Messenger clintMessenger = new Messenger(mHandler);
            Message msg = new Message();
            msg.what = UploadVideoService.MSG_BIND;
            // replyTo carries this fragment's Messenger, which gives the service a way to send
            // messages back to UploadVideoFragmentHandler.
            msg.replyTo = clintMessenger;
            try {
                mServiceMessenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }
}
