/*
 * Shows a paged list of CouponscategoryInfo items for one coupon id, built on
 * JssSimpleListFragment, which calls netRequest to load each page. Pages come from DiscountService
 * as "getlistcoupons" and are handed to parseDate. A failed load shows a reload view whose button
 * calls fetchData. A row click opens ArticleDetailActivity for the item's scenes id. A child click
 * on attention_bt sends an "attentioncolumn" request through SpecialService. mSetAttention holds
 * the clicked item until that reply, which posts SpcolumnFocusEvent on success or shows the error,
 * then dismisses the progress either way.
 */
package com.lorlavio.modularapp.fragment.home.children.news.discount;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lorlavio.lib_common.bean.ArticleInfo;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.column.ISpecialService;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.common.discount.DiscountResultListener;
import com.lorlavio.lib_common.common.discount.DiscountService;
import com.lorlavio.lib_common.common.discount.IDiscountService;
import com.lorlavio.lib_common.common.live.CouponscategoryInfo;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.event.SpcolumnFocusEvent;
import com.lorlavio.modularapp.fragment.home.children.news.children.search.SearchViewModel;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.ArticleDetailActivity;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UsableArticleFragment extends JssSimpleListFragment<CouponscategoryInfo> implements DiscountResultListener, SpecialResultListener, BaseQuickAdapter.OnItemChildClickListener {


    /**
     * Read from the arguments in onCreate and sent as the couponId parameter of each page request.
     */
    private String CouponId;
    private SearchViewModel mSearchViewModel;
    private IDiscountService mLiveService;

    private ISpecialService mSpecialService;
    /**
     * The item whose attention request is still pending. onResult reads its column id, and both
     * reply paths clear it.
     */
    private CouponscategoryInfo mSetAttention;

    /**
     * The id is stored under "CouponId", the key that onCreate reads back.
     */
    public static UsableArticleFragment newInstance(String CouponId) {
        Bundle bundle = new Bundle();
        UsableArticleFragment fragment = new UsableArticleFragment();
        bundle.putString("CouponId", CouponId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The services and their listeners are set up here, before initView, so any request
        // started from the list already has a result listener.
        mSearchViewModel = new SearchViewModel(_mActivity);
        // Both services report back to this fragment, and onDestroy clears both listeners.
        mLiveService = new DiscountService();
        mLiveService.setDiscountResultListener(this);
        mSpecialService = new SpecialService();
        mSpecialService.setSpecialResultListener(this);

        Bundle args = getArguments();
        if (args != null) {

            CouponId = args.getString("CouponId");
        }

    }

    @Override
    public void convertItem(JssBaseViewHolder helper, CouponscategoryInfo item) {
        helper.setText(R.id.tv_article_title, item.getTitle());
        helper.setText(R.id.tv_article_content, item.getNote());
        helper.setText(R.id.tv_article_read, "" + item.getViewNum());
        // The cover card is hidden when there is no title image URL. Otherwise the image is loaded
        // with a default cover as placeholder.
        if (TextUtils.isEmpty(item.getTitleUrl())) {
            helper.setVisible(R.id.cv_article_layout, false);
        } else {
            helper.setVisible(R.id.cv_article_layout, true);
            helper.setImageNetUrl(this, R.id.iv_article_img, item.getTitleUrl(), R.mipmap.ic_default_article_cover);
        }
        helper.setCircleCropImageNetUrl(this, R.id.iv_column_head, item.getHeadUrl(), R.mipmap.ic_default_specia_head);
        helper.setText(R.id.tv_article_comment, String.valueOf(item.getCommentNum() + ""));
        //设置点击事件
        helper.addOnClickListener(R.id.layout_article_read);
        helper.addOnClickListener(R.id.layout_article_comment);


        // A price of 0 shows "免费" and hides the VIP price. Otherwise both prices are formatted
        // with the same string resource, and a VIP price of 0 shows "免费" instead.
        if (item.getPrice() == 0) {
            helper.setVisible(R.id.tv_course_vip_price, false);
            helper.setText(R.id.tv_course_price, "免费");
        } else {
            helper.setVisible(R.id.tv_course_vip_price, true);
            helper.setText(R.id.tv_course_price, getContext().getResources().getString(R.string.string_disburse_goods_price, String.valueOf(item.getPrice())));
            if (item.getVipPrice() == 0) {
                helper.setText(R.id.tv_course_vip_price, "免费");
            } else {
                helper.setText(R.id.tv_course_vip_price, getContext().getResources().getString(R.string.string_disburse_goods_price, String.valueOf(item.getVipPrice())));

            }
        }


    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Routes child-view clicks on rows to onItemChildClick.
        mAdapter.setOnItemChildClickListener(this);
        setInitialRefresh(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSpecialService != null) {
            mSpecialService.setSpecialResultListener(null);
        }
        if (mLiveService != null) {
            mLiveService.setDiscountResultListener(null);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public Type getListType() {
        // Gson type for a page response: a CommonBean wrapping a list of CouponscategoryInfo,
        // returned to the base list class.
        Type type = new TypeToken<CommonBean<List<CouponscategoryInfo>>>() {
        }.getType();
        return type;
    }

    @Override
    protected void netRequest() {
        // Hook the base list class calls to load a page, using its current pageIndex.
        refreshDataList();
    }

    @Override
    public void onResult(String api, int code, String result) {

        // Replies are routed by api name. Page data goes to the base class's parseDate.
        if ("getlistcoupons".equals(api)) {
            parseDate(result);
        } else if ("attentioncolumn".equals(api)) {
            // mSetAttention was set in onItemChildClick before the request, so its column id names
            // the column that was followed.
            EventBus.getDefault().post(new SpcolumnFocusEvent(true, mSetAttention.getSpcolumnId()));
            dismiss();
            mSetAttention = null;
        }

    }

    @Override
    public void onError(String api, int code, String error) {
        if ("getlistcoupons".equals(api)) {
            // The reload button starts the load again through fetchData.
            onLoadError(R.mipmap.img_default_no_network, getString(R.string.network_reloading), getString(R.string.refresh), (v) -> {
                fetchData();
            });
        } else if ("attentioncolumn".equals(api)) {
            ToastUtil.initToast(error);
            dismiss();
            mSetAttention = null;
        }


    }

    /**
     * The userId is an empty string when no user is logged in. Each request asks for 20 items of
     * type 1 for this coupon id, at the base class's pageIndex.
     */
    private void refreshDataList() {

        UserInfo userInfo = JssUserManager.getUserToken();
        String uid = "";
        if (userInfo != null)
            uid = userInfo.getUserId();
        Map<String, String> map = new HashMap<>();
        map.put("userId", uid);
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(20));
        map.put("type", "1");
        map.put("couponId",CouponId);
        mLiveService.getlistcoupons(map);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);

        UserInfo userInfo = JssUserManager.getUserToken();
        // Nothing opens unless a user and their profile are present.
        if (userInfo == null || userInfo.getUser() == null) {
            return;
        }
        CouponscategoryInfo articleInfo = (CouponscategoryInfo) adapter.getItem(position);

        ArticleInfo articleInfos =new ArticleInfo();

        articleInfos.setUserImg(userInfo.getUser().getHeadUrl());
        articleInfos.setUserId(userInfo.getUserId());
        articleInfos.setUserName(userInfo.getUser().getUserName());
        articleInfos.setArticleId(articleInfo.getScenesId());
        articleInfos.setSpColumnId(articleInfo.getSpcolumnId());
        articleInfos.setIsCharge(articleInfo.getIsBuy());

        // The detail screen is opened with only the item's scenes id.
        ArticleDetailActivity.entry(getContext(),articleInfo.getScenesId());
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.attention_bt:

                // The null check skips the request when no item exists at that position.
                CouponscategoryInfo articleInfo = mAdapter.getItem(position);
                if (articleInfo != null) {
                    mSetAttention = articleInfo;
                    UserInfo userInfo = JssUserManager.getUserToken();
                    String uid = "";
                    if (userInfo != null) {
                        uid = userInfo.getUserId();
                    }
                    mSpecialService.attentioncolumn(uid, articleInfo.getSpcolumnId());
                    // The progress stays up until onResult or onError calls dismiss.
                    showProgress();
                }

                break;
        }
    }

    @Override
    public int getItemLayout() {
        return R.layout.usable_item_article_layout;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

}
