/*
 * A home-page tab that lists videos in a vertical RecyclerView, below a header that holds a video
 * button. onCreate makes sure a MediaService exists and registers the fragment as its result
 * listener. initView builds the adapter over the shared mNewData list. onResult then parses a
 * "videolist" JSON reply with Gson and replaces the adapter's data. The list stays empty until the
 * media service delivers a result of that type, and initView must have run before then because
 * onResult uses mAdapter.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.VideoListItem;
import com.lorlavio.lib_common.common.Media.MediaResultListener;
import com.lorlavio.lib_common.common.Media.MediaService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.SuperHomeChildPage;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends SuperHomeChildPage implements BaseQuickAdapter.OnItemClickListener, MediaResultListener, View.OnClickListener {

    private RecyclerView mRecyclerView;
    protected List<VideoListItem> mNewData = new ArrayList<>();
    protected JssBaseQuickAdapter<VideoListItem> mAdapter;
    /**
     * Has no access modifier so the ARouter injector in the same package can assign it. It may
     * still be null when onCreate starts.
     */
    MediaService mediaService;

    public static VideoFragment newInstance() {
        return new VideoFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to a directly built MediaService when injection left the field empty, so the
        // listener registration below always has a target.
        if (mediaService == null) {
            mediaService = new MediaService();
        }
        // Results from this service arrive in onResult and onError below.
        mediaService.setMediaResultListener(this);
        // userManager is set by its field initializer when the object is constructed, which
        // happens before onCreate runs.
        userManager.getUserId();
        String APP_URL = URLConfig.APP_URL;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_news_video;
    }

    /**
     * Captures the full generic type CommonBean<List<VideoListItem>> through an anonymous
     * TypeToken subclass, so Gson keeps the element type instead of producing untyped maps.
     */
    protected Type type = new TypeToken<CommonBean<List<VideoListItem>>>() {
    }.getType();
    private Gson gson = new GsonBuilder().create();
    private UserInfo userManager = JssUserManager.getUserToken();

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false));
        // The adapter wraps the fragment's own mNewData list object. convert binds each item's
        // cover URL into imageView and its title into title.
        mAdapter = new JssBaseQuickAdapter<VideoListItem>(R.layout.fragment_news_video_item_layout, mNewData) {
            @Override
            protected void convert(JssBaseViewHolder helper, VideoListItem item) {
                super.convert(helper, item);
                helper.setImageNetUrl(VideoFragment.this, R.id.imageView, item.getCoverUrl()).setText(R.id.title, item.getTitle());
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        // The root view is passed as parent only for layout parameters. attachToRoot is false
        // because the adapter places the header itself.
        View mHeader = getLayoutInflater().inflate(R.layout.fragment_news_video_header, (ViewGroup) view, false);
        mAdapter.removeAllHeaderView();
        mAdapter.addHeaderView(mHeader);
        // Item taps go to onItemClick, and taps on the header's video_btn go to onClick, both in
        // this fragment.
        mAdapter.setOnItemClickListener(this);
        mHeader.findViewById(R.id.video_btn).setOnClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        VideoListItem item = mAdapter.getItem(position);
    }

    @Override
    public void fetchData() {
        super.fetchData();
    }

    @Override
    public void onResult(String type, int code, String result) {
        if ("videolist".equals(type)) {
            // Only replies tagged "videolist" are handled. For example, a reply whose
            // contentObject holds three items replaces whatever the list showed with those three
            // rows. The String parameter named type shadows the field, so this.type is needed to
            // reach the TypeToken type.
            mAdapter.replaceData(((CommonBean<List<VideoListItem>>) gson.fromJson(result, this.type)).getContentObject());
        }
    }

    @Override
    public void onError(String type, int code, String error) {

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
    }

    @Override
    public CharSequence getPageTitle(Context context) {
        // Fixed tab title, returned whatever context is passed.
        return "视频";
    }
}
