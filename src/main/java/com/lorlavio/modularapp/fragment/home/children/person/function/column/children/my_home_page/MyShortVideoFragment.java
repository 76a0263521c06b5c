/*
 * Lists a column's short videos as a tab of the column home page. The list base class calls
 * netRequest, which sends one getMyIssueList request through CourseService. The answer comes back
 * in onResult and is handed to parseDate, which reads it with the CommonBean<List<ShortVideo>>
 * type from getListType. convertItem fills each row, and a click opens the video's
 * SmallVideoFragment.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.common.course.CourseResultListener;
import com.lorlavio.lib_common.common.course.CourseService;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.DateUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.news.children.SmallVideo.SmallVideoFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.bean.ShortVideo;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class MyShortVideoFragment extends JssSimpleListFragment<ShortVideo> implements MyHomePageChildFragment, CourseResultListener {
    private CourseService service = new CourseService();
    /**
     * Starts as the signed-in user's column. onCreate replaces it with the parent's column when
     * the parent is present.
     */
    private ColumnBean columnBean = JssUserManager.getColumnBean();
    private ListSizeInterface listSizeInterface;

    public static MyShortVideoFragment newInstance() {
        Bundle args = new Bundle();
        MyShortVideoFragment fragment = new MyShortVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rows of this list are drawn without divider decorations.
        isAddDividerItemDecoration = false;

        listSizeInterface = (ListSizeInterface) getParentFragment();
        if (listSizeInterface != null) {
            columnBean = listSizeInterface.getColumnBean();
        }
        // Must be set before the first netRequest, or the result never reaches onResult.
        service.setCourseResultListener(this);
    }

    @Override
    public void updateSize(int size) {

    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        //修改，提示的为空的框
        if (list_empty_view.getChildCount() > 0) {
            list_empty_view.removeAllViews();
        }
        addEmptyView(R.layout.list_empty_new_view);
    }

    @Override
    public int getItemLayout() {
        return R.layout.my_short_video_fragment_item_list;
    }

    /**
     * 具体的item的Item操作
     *
     * @param helper
     * @param item
     */
    @Override
    public void convertItem(JssBaseViewHolder helper, ShortVideo item) {
        //刷新时间
        String time = DateUtils.getDateToString(item.getPublishTime(), " HH:mm");
        // The timestamp is turned into a date string and back into a date so todayOrYesterday can
        // label the day.
        String week = DateUtils.todayOrYesterday(DateUtils.toDate(DateUtils.getDateToString(item.getPublishTime(), "yyyy-MM-dd HH:mm:ss")));
        // Builds a row such as a day label, then " HH:mm · 3评论 · 120观看". The cover view is hidden
        // when the title image URL is empty.
        helper.setText(R.id.textView22, item.getTitle())


                .setViewVisible(R.id.imageViewLayout, !TextUtils.isEmpty(item.getTitleUrl()))
                .setImageNetUrl(
                        this, R.id.imageView11, item.getTitleUrl(),
                        R.mipmap.ic_default_article_cover)
                .setText(R.id.textView27, week + time + " · " + item.getCommentNum() + "评论 · " + item.getReadNum() + "观看");
    }

    @Override
    public Type getListType() {
        // Describes CommonBean<List<ShortVideo>> so the response can be read with its generic list
        // type.
        return TypeBuilder.newInstance(CommonBean.class)
                .beginSubType(List.class)
                .addTypeParam(ShortVideo.class)
                .endSubType()
                .build();
    }

    /**
     * 网络请求
     */
    @Override
    protected void netRequest() {
        Map<String, String> param = HttpManager.getParam();
        param.put("userId", JssUserManager.getUserToken().getUserId());
        // Needs a non-null column bean; the ID is read without a check.
        param.put("spcolumnId", columnBean.getSpcolumnId());
        param.put("state", Integer.toString(2));
        param.put("pageIndex", Integer.toString(pageIndex));
        // A page size of Integer.MAX_VALUE asks for every item in one page.
        param.put("pageSize", Integer.toString(Integer.MAX_VALUE));
        service.getMyIssueList(param);
    }

    /**
     * 接口中的请求数据的接口,以及结果的返回接口
     *
     * @param requestType
     * @param status
     * @param result
     */
    @Override
    public void onResult(String requestType, int status, String result) {
        switch (requestType) {
            case "getMyIssueList":
                // Only getMyIssueList results are parsed; other request types are ignored.
                parseDate(result);
                break;
        }

    }

    /**
     * 点击打开小视频
     *
     * @param adapter
     * @param view
     * @param position
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // getItem gives null for a position outside the data, so the click is then ignored.
        ShortVideo item = mAdapter.getItem(position);
        if (item != null) {
            start(SmallVideoFragment.newInstance(item.getSmallVideoId()));
        }

    }


    /**
     * 这个没有用到
     *
     * @param height
     */
    @Override
    public void headerScrolledHeight(int height) {
    }

    @Override
    public void onError(String requestType, int errorNo, String errorMsg) {
        switch (requestType) {
            case "getMyIssueList":
                // Only a failed getMyIssueList puts the list into its failed state.
                onFailed();
                break;
        }
    }

    @Override
    public String getTableTitle() {
        return "小视频";
    }

    @Override
    public int getTotalSize() {
        return 0;
    }
}
