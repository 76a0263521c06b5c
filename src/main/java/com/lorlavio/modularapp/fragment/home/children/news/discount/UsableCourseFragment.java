/*
 * Shows a paged list of courses that can be used with one coupon, loaded from a discount service
 * and drawn from CouponscategoryInfo entries. The coupon id travels in the fragment arguments
 * built by newInstance, is read in onCreate and goes out with every list request. The base list
 * fragment's netRequest hook calls refreshDataList, which sends the user id, page index, a fixed
 * page size of 20, type "2" and the coupon id to getlistcoupons. The service answers through
 * onResult, whose response goes to the base class's parseDate, or through onError, which shows a
 * retry screen. Tapping a row opens the course details for that item's scenes id.
 */
package com.lorlavio.modularapp.fragment.home.children.news.discount;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.course.CourseResultListener;
import com.lorlavio.lib_common.common.discount.DiscountResultListener;
import com.lorlavio.lib_common.common.discount.DiscountService;
import com.lorlavio.lib_common.common.discount.IDiscountService;
import com.lorlavio.lib_common.common.live.CouponscategoryInfo;
import com.lorlavio.lib_common.utils.StringUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.ratingbar.MaterialRatingBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.CourseDetailsFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.search.SearchViewModel;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UsableCourseFragment extends JssSimpleListFragment<CouponscategoryInfo> implements SpecialResultListener, DiscountResultListener, BaseQuickAdapter.OnItemChildClickListener, CourseResultListener {
    private String mSearchString;
    /**
     * Read from the arguments in onCreate; if no arguments were set it stays null and is put into
     * the request map as it is.
     */
    private String CouponId;
    private IDiscountService mLiveService;
    private CouponscategoryInfo mJoinSearchCourseInfo;
    SearchViewModel mSearchViewModel;
    /**
     * Stores the id under the key "CouponId", the same key onCreate reads back, so the id lives in
     * the fragment arguments rather than only in a field.
     */
    public static UsableCourseFragment newInstance(String CouponId) {
        Bundle bundle = new Bundle();
        UsableCourseFragment UsableCourseFragment = new UsableCourseFragment();
        bundle.putString("CouponId", CouponId);
        UsableCourseFragment.setArguments(bundle);
        return UsableCourseFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The service and its listener are set up here, before any request can run; onDestroy
        // clears the listener again.
        mLiveService = new DiscountService();
        mLiveService.setDiscountResultListener(this);
        mSearchViewModel = new SearchViewModel(_mActivity);
        Bundle bundle = getArguments();
        if (bundle != null) {
            CouponId = bundle.getString("CouponId");
        }
    }

    @Override
    public int getItemLayout() {
        return R.layout.usable_item_course_layout;
    }

    @Override
    public void convertItem(JssBaseViewHolder jssHolder, CouponscategoryInfo item) {
        jssHolder.setImageNetUrl(UsableCourseFragment.this, R.id.iv_course_cover, item.getTitleUrl(), R.mipmap.ic_default_article_cover);// 课程封面
        jssHolder.setText(R.id.tv_course_title, item.getTitle()); // 课程名称
        MaterialRatingBar ratingBar = jssHolder.getView(R.id.bar_course_rating);
        ratingBar.setRating(item.getLevel());
        jssHolder.setCircleCropImageNetUrl(UsableCourseFragment.this, R.id.iv_course_head, item.getHeadUrl(), R.mipmap.ic_default_specia_head);// 课程讲师头像
        jssHolder.setText(R.id.tv_course_name, item.getSpcolumnName()); // 讲师名称
        // Fills the string resource's placeholders in order: chapter count, view count shortened
        // by StringUtils.numberOfConversion, then comment count.
        String sInfo = getContext().getResources().getString(R.string.string_new_course_info_text, item.getChapterCount(), StringUtils.numberOfConversion(item.getViewNum()), item.getCommentNum());
        jssHolder.setText(R.id.tv_course_info, sInfo);// 课程信息
        // A price of 0 hides the member price and shows the free label; otherwise both prices
        // show. For example, price 30 with vipPrice 0 shows the formatted 30 and the free label as
        // the member price.
        if (item.getPrice() == 0) {
            jssHolder.setVisible(R.id.tv_course_vip_price, false);// 隐藏会员价格
            jssHolder.setText(R.id.tv_course_price, "免费");// 价格
        } else {
            jssHolder.setVisible(R.id.tv_course_vip_price, true);// 显示会员价格
            jssHolder.setText(R.id.tv_course_price, getContext().getResources().getString(R.string.string_disburse_goods_price, String.valueOf(item.getPrice())));// 价格
            if (item.getVipPrice() == 0) {
                jssHolder.setText(R.id.tv_course_vip_price, "免费"); // 会员价格
            } else {
                jssHolder.setText(R.id.tv_course_vip_price, getContext().getResources().getString(R.string.string_disburse_goods_price, String.valueOf(item.getVipPrice())));
            }
        }
    }

    @Override
    public void initView(View mFragmentRootView, Bundle savedInstanceState) {
        super.initView(mFragmentRootView, savedInstanceState);
        mAdapter.setOnItemChildClickListener(this);
        setInitialRefresh(false);
    }

    @Override
    public void onDestroy() {
        // The listener is detached so service results that arrive after destruction are not
        // delivered to this fragment.
        super.onDestroy();
        if (mLiveService != null) {
            mLiveService.setDiscountResultListener(null);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public Type getListType() {
        // The anonymous TypeToken subclass keeps the full generic type
        // CommonBean<List<CouponscategoryInfo>>, which a plain class literal cannot express
        // because of erasure.
        return new TypeToken<CommonBean<List<CouponscategoryInfo>>>() {
        }.getType();
    }

    @Override
    protected void netRequest() {
        refreshDataList();
    }

    @Override
    public void onResult(String method, int results, String response) {
        // Only getlistcoupons results are parsed; the constant is on the left, so a null method
        // name is simply ignored.
        if ("getlistcoupons".equals(method)) {
            parseDate(response);
        }
    }

    @Override
    public void onError(String method, int error, String msg) {
        if ("getlistcoupons".equals(method)) {
            // The retry action calls the base class's fetchData, which starts the load again.
            onLoadError(R.mipmap.img_default_no_network, getString(R.string.network_reloading), getString(R.string.refresh), v -> fetchData());
        }
    }

    /**
     * No loading indicator is shown from this fragment.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    private void refreshDataList() {
        UserInfo userInfo = JssUserManager.getUserToken();
        // With no logged-in user the id stays an empty string, so the request is still sent.
        String userId = "";
        if (userInfo != null) {
            userId = userInfo.getUserId();
        }
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        // pageIndex comes from the base list fragment; the page size is fixed at 20.
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(20));
        map.put("type", "2");
        map.put("couponId", CouponId);
        mLiveService.getlistcoupons(map);
    }
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // The tapped row's item is cast from the adapter, and its scenes id is the key passed to
        // CourseDetailsFragment.
        CouponscategoryInfo couponscategoryInfo = (CouponscategoryInfo)adapter.getItem(position);
        start(CourseDetailsFragment.newInstance(couponscategoryInfo.getScenesId()));
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.add_lesson_to_list:
                break;
        }
    }
}
