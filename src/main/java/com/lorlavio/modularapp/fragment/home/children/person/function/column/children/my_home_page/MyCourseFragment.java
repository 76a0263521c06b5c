/*
 * Shows the column's published courses as a list inside a parent fragment that implements
 * ListSizeInterface. netRequest asks CourseService for the whole published list, and onResult or
 * onError load the rows and push a "共N节课程" count to the parent through updateSize. Each row shows
 * the cover, prices, counts and a rating. Price and bought markers are hidden on the user's own
 * home page. Tapping a row opens the course details. Tapping a child view toggles the course's
 * add-lesson flag and collects it in putInPocket, and onDestroy sends all flagged course ids in
 * one joinLesson call.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.MyCoursePublishedBean;
import com.lorlavio.lib_common.bean.PageCommonBean;
import com.lorlavio.lib_common.common.course.CourseResultListener;
import com.lorlavio.lib_common.common.course.CourseService;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.StringUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.CourseDetailsFragment;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description： 我的课程
 */
public class MyCourseFragment extends JssSimpleListFragment<MyCoursePublishedBean> implements
        MyHomePageChildFragment, CourseResultListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Default taken from JssUserManager; replaced with the parent's ColumnBean in onCreate only.
     */
    private ColumnBean columnBean = JssUserManager.getColumnBean();
    private ListSizeInterface listSizeInterface;
    private int totalSize;
    /**
     * Registered in onCreate and cleared in onDestroy; it also sends the batched joinLesson call.
     */
    private CourseService courseService = new CourseService();
    private String mLocalUserId = "";
    /**
     * Courses whose add-lesson flag is on. They are sent together in one joinLesson call
     * from onDestroy.
     */
    private List<MyCoursePublishedBean> putInPocket = new ArrayList<>();

    public static MyCourseFragment newInstance() {
        Bundle args = new Bundle();
        MyCourseFragment fragment = new MyCourseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent must implement ListSizeInterface or be null; any other parent makes this cast
        // throw ClassCastException.
        listSizeInterface = (ListSizeInterface) getParentFragment();
        if (listSizeInterface != null) {
            columnBean = listSizeInterface.getColumnBean();
        }
        courseService.setCourseResultListener(this);
        mLocalUserId = JssUserManager.getUserToken().getUserId();
    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_my_course_item_layout;
    }

    @Override
    public void updateSize(int size) {
        // Uses the larger of the reported total and the rows already loaded; a total of 2 with 4
        // loaded rows shows 共4节课程.
        if (mAdapter != null && mAdapter.getData().size() > size) {
            size = mAdapter.getData().size();
        }
        totalSize = size;
        if (listSizeInterface != null) {
            listSizeInterface.onCallBack("共" + totalSize + "节课程");
            listSizeInterface.showListSize();
        }
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Removes any empty view already placed there, so only the layout added below remains.
        if (list_empty_view.getChildCount() > 0) {
            list_empty_view.removeAllViews();
        }
        addEmptyView(R.layout.list_empty_new_view);
        // Routes clicks on child views inside rows to onItemChildClick.
        mAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public void headerScrolledHeight(int headerHeight) {
        return;
    }

    /**
     * 添加分割线
     */
    @Override
    protected DividerItemDecoration addItemDecoration() {
        DividerItemDecoration userDecoration = new DividerItemDecoration(_mActivity, DividerItemDecoration.VERTICAL);
        Drawable drawableUser = getResources().getDrawable(R.drawable.list_divider_height_8_dp);
        userDecoration.setDrawable(drawableUser);
        return userDecoration;
    }

    @Override
    public void convertItem(JssBaseViewHolder helper, MyCoursePublishedBean item) {
        String vipPrice;
        // A positive VIP price is formatted through string_goods_price; zero or less shows the
        // server's vipPriceStr text as it is.
        if (item.getVipPrice() > 0) {
            vipPrice = _mActivity.getString(R.string.string_goods_price, item.getVipPrice());
        } else {
            vipPrice = item.getVipPriceStr();
        }
        helper.setText(R.id.textView22, item.getCourseName())
                .setImageNetUrl(this, R.id.imageView11, item.getCourseUrl(), R.mipmap.ic_default_article_cover)
                .setText(R.id.priceTv, _mActivity.getString(R.string.string_goods_price, "" + item.getPrice()))
                .setText(R.id.vipPriceTv, vipPrice)
                .setText(R.id.detail_tv, item.getChapterCount() + "节课 · " + StringUtils.numberOfConversion(item.getViewNum()) + "观看 · " + item.getCommentNum() + "评论")
                .setRatingBar(R.id.bar_course_rating, item.getLevel())
                .setVisible(R.id.price_Layout, !item.isFree() && !listSizeInterface.getIsMyHomePage() && !item.isBuyed())
                .setVisible(R.id.isBuy, item.isBuyed() && !listSizeInterface.getIsMyHomePage());
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        MyCoursePublishedBean entry = mAdapter.getItem(position);
        if (entry == null) {
            return;
        }
        start(CourseDetailsFragment.newInstance(entry.getCourseId()));
    }

    @Override
    public Type getListType() {
        return TypeBuilder
                .newInstance(CommonBean.class)
                .beginSubType(List.class)
                .addTypeParam(MyCoursePublishedBean.class)
                .endSubType()
                .build();
    }

    @Override
    protected void netRequest() {
        // Unlike the article list, this does not re-read the parent's column; it uses the one set
        // in onCreate.
        Map<String, String> map = HttpManager.getParam();
        map.put("spcolumnId", columnBean.getSpcolumnId());
        map.put("userId", mLocalUserId);
        map.put("pageIndex", "" + pageIndex);
        // A page size of Integer.MAX_VALUE asks for the whole list in one page.
        map.put("pageSize", Integer.MAX_VALUE + "");
        map.put("state", String.valueOf(2));//个人中心查看的都是课程的已发布状态
        courseService.getPublishedCourseList(map);
    }

    @Override
    public void onResult(String apiName, int code, String status) {

        if ("getPublishedCourseList".equals(apiName)) {
            // parseDate runs first, so updateSize compares the server total against the rows just
            // loaded; only the total is read from the PageCommonBean.
            parseDate(status);
            PageCommonBean mPageCommonBean = GsonUtils.fromJson(status, PageCommonBean.class);
            int total = mPageCommonBean.getTotal();
            updateSize(total);
        }


    }


    @Override
    public void onError(String apiName, int code, String status) {


        if ("getPublishedCourseList".equals(apiName)) {
            onFailed();
            // After a failure the count falls back to zero, unless rows are already loaded.
            updateSize(0);
        }


        // For joinLesson or removeLesson errors this only calls showLoadSuccess on the list view.
        if ("joinLesson".equals(apiName)) {
            showLoadSuccess(mRecyclerView);
        }
        if ("removeLesson".equals(apiName)) {
            showLoadSuccess(mRecyclerView);
        }
    }

    @Override
    public String getTableTitle() {
        return "好课";
    }

    @Override
    public int getTotalSize() {
        return totalSize;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        courseService.setCourseResultListener(null);
        // Collects the ids of flagged courses in list order and sends them with the user id in one
        // joinLesson call, then empties the list. If you flag A and B and then unflag A, ids is
        // [B]. Nothing is sent when no course is flagged.
        if (putInPocket.size() > 0) {
            String[] ids = new String[putInPocket.size()];
            for (int i = 0; i < putInPocket.size(); i++) {
                ids[i] = putInPocket.get(i).getCourseId();
            }
            courseService.joinLesson(mLocalUserId, ids);
            putInPocket.clear();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Positions without an item are ignored.
        MyCoursePublishedBean bean = mAdapter.getItem(position);
        if (bean == null) return;
        // A course is kept once while its flag is on and dropped when the flag is turned off.
        bean.setAddLesson(!bean.isAddLesson());
        // Redraws the row so the new flag state shows at once.
        mAdapter.notifyItemChanged(position);
        if (!bean.isAddLesson()) {
            putInPocket.remove(bean);
        } else if (!putInPocket.contains(bean)) {
            putInPocket.add(bean);
        }
    }
}
