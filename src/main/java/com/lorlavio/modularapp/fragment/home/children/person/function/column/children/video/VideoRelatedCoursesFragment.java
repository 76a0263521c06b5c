/*
 * Shows the courses related to one cloud video as a list with a header, where each row can expand
 * and collapse. newInstance stores the CloudVideoInfo in the arguments, and onCreate reads it back
 * and makes this fragment the listener of a new CourseService. netRequest then asks that service
 * for the related courses by media id. Replies come back through onResult or onError, filtered on
 * the "relatedvideo" tag: results go to parseDate, and errors go to onLoadError with a retry that
 * calls fetchData. Which rows are expanded is kept in itemShow, which taps on a row title toggle
 * and convertItem reads when the row is rebound.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.video;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.common.course.CourseResultListener;
import com.lorlavio.lib_common.common.course.CourseService;
import com.lorlavio.lib_common.common.course.ICourseService;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.CloudVideoInfo;
import com.lorlavio.modularapp.bean.VideoRelatedCoursesInfo;
import com.lorlavio.modularapp.fragment.home.children.person.base.NoSwipeRefreshListFragment;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 视频集详情，相关课程列表
 */

public class VideoRelatedCoursesFragment extends NoSwipeRefreshListFragment<VideoRelatedCoursesInfo> implements CourseResultListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Created in onCreate only when arguments exist; it calls back into this fragment until
     * onDestroy clears the listener.
     */
    ICourseService mICourseService;

    /**
     * The video whose related courses are listed, read from the "cloudVideoInfo" argument; it
     * supplies the header cover and the media id for the request.
     */
    CloudVideoInfo mCloudVideoInfo;

    /**
     * Stores the video in the arguments under "cloudVideoInfo", the same key onCreate reads, so it
     * is kept when the system recreates the fragment.
     */
    public static VideoRelatedCoursesFragment newInstance(CloudVideoInfo cloudVideoInfo) {
        Bundle properti = new Bundle();
        properti.putSerializable("cloudVideoInfo", cloudVideoInfo);
        VideoRelatedCoursesFragment mFragment = new VideoRelatedCoursesFragment();
        mFragment.setArguments(properti);
        return mFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle properti = getArguments();
        // Without arguments, onCreate returns before the service is created, so both fields stay
        // null.
        if (properti == null)
            return;
        this.mCloudVideoInfo = (CloudVideoInfo) properti.getSerializable("cloudVideoInfo");
        mICourseService = new CourseService();
        mICourseService.setCourseResultListener(this);
    }

    @Override
    protected RecyclerView.ItemDecoration addItemDecoration() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this fragment so a late reply does not call back into a destroyed fragment.
        mICourseService.setCourseResultListener(null);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        addHeader(R.layout.fragment_video_related_courses_header);
        ImageView videoThumbnail = view.findViewById(R.id.video_thumbnail);
        if (this.mCloudVideoInfo != null) {
            // The decoded image is cached on disk. A failed load shows the default article cover
            // through error, and a null cover URL shows it through fallback.
            GlideApp.with(this)
                    .load(this.mCloudVideoInfo.getVideoCoverPic())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .error(R.mipmap.ic_default_article_cover)
                    .fallback(R.mipmap.ic_default_article_cover)
                    .centerCrop().into(videoThumbnail);
        }
        CommonToolBar mToolBar = view.findViewById(R.id.mToolBar);
        mToolBar.setNavigationListener(v -> pop());
        mToolBar.setCenterTitle(getString(R.string.number_of_related_courses));

        // With load-more off, the list is filled only by the single netRequest call.
        mAdapter.setEnableLoadMore(false);
        mAdapter.setOnItemChildClickListener(this);

        // Resets the expansion map to one collapsed entry for each item the adapter holds at this
        // moment.
        initSparse();
    }

    /**
     * Maps a row's layout position to whether its details are expanded; a position missing from
     * the map reads as false.
     */
    protected SparseBooleanArray itemShow = new SparseBooleanArray();

    private void initSparse() {
        int size = mAdapter.getData().size();
        itemShow.clear();
        for (int i = 0; i < size; i++) {
            itemShow.put(i, false);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.courses_title) {
            // Adding the header count turns the data position into the layout position that
            // convertItem reads through getLayoutPosition; with one header, data item 0 uses key
            // 1.
            int layoutPosition = position + adapter.getHeaderLayoutCount();
            boolean state = itemShow.get(layoutPosition);
            itemShow.put(layoutPosition, !state);
            // Rebinds only this row, so convertItem reads the flipped flag and shows or hides
            // courses_info.
            mAdapter.notifyItemChanged(layoutPosition);
        }
    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_video_related_courses;
    }

    @Override
    public void onResult(String url, int resultCode, String resultMsg) {
        // Only replies tagged "relatedvideo" belong to this list.
        if ("relatedvideo".equals(url)) {
            parseDate(resultMsg);
        }
    }

    @Override
    public void onError(String url, int errorCode, String msg) {
        if ("relatedvideo".equals(url)) {
            if (!TextUtils.isEmpty(msg)) {
                // With a non-empty msg and errorCode -200, the no-network image, the reloading
                // text and a reload label are shown; any other code shows msg with no image (0)
                // and an empty label. An empty msg falls back to the no-network image with a
                // refresh label. Every branch retries through fetchData.
                onLoadError(errorCode == -200 ? R.mipmap.img_default_no_network : 0,
                        errorCode == -200 ? getString(R.string.network_reloading) : msg,
                        errorCode == -200 ? getString(R.string.reload) : "",
                        v -> {
                            fetchData();
                        });
            } else {
                onLoadError(R.mipmap.img_default_no_network,
                        getString(R.string.network_reloading),
                        getString(R.string.refresh),
                        v -> {
                            fetchData();
                        });
            }
        }
    }

    @Override
    public void convertItem(JssBaseViewHolder helper, VideoRelatedCoursesInfo item) {
        // Registers the title for child clicks so that onItemChildClick receives taps on it.
        helper.addOnClickListener(R.id.courses_title);
        int position = helper.getLayoutPosition();

        // An expanded row shows courses_info and an up arrow; a collapsed row hides it and shows a
        // down arrow.
        helper.setVisible(R.id.courses_info, itemShow.get(position));
        helper.setTextLeftDrawable(_mActivity, R.id.courses_title, itemShow.get(position) ? R.drawable.ic_keyboard_arrow_up_black_24dp : R.drawable.ic_keyboard_arrow_down_black_24dp);
        helper.setText(R.id.courses_title, item.getCourseName());

        helper.setHtmlText(R.id.related_status, buildString(getString(R.string.associated_states), item.getStatus()));
        helper.setHtmlText(R.id.video_title_name, buildString(getString(R.string.the_name_of_the_video), item.getTitleName()));
        helper.setHtmlText(R.id.courses_chapter, buildString(getString(R.string.course_section), item.getChapterName()));
        // For example, market "A" and type "B" become "A·B".
        String marketTypeStr = item.getMarketName() + "·" + item.getTypeName();
        helper.setHtmlText(R.id.courses_market, buildString(getString(R.string.course_market_and_type), marketTypeStr));
    }

    private String buildString(String text, String state) {
        // Puts the label, four non-breaking spaces and then the value inside a dark font tag,
        // which setHtmlText renders as HTML.
        return text + "&nbsp;&nbsp;&nbsp;&nbsp;<font color='#111111'>" + state + "</font >";
    }

    @Override
    public Type getListType() {
        // The anonymous TypeToken subclass keeps the full generic type, so Gson can parse
        // CommonBean<List<VideoRelatedCoursesInfo>>.
        return new TypeToken<CommonBean<List<VideoRelatedCoursesInfo>>>() {
        }.getType();
    }


    @Override
    protected void netRequest() {
        // Sends the media id of the video from the arguments; the reply arrives in onResult or
        // onError.
        mICourseService.relatedvideo(this.mCloudVideoInfo.getMediaId());
    }
}
