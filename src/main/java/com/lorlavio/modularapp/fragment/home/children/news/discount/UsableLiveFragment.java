/*
 * Shows a paged list of live rooms that can be used with one coupon, following the same request
 * and response path as the course list but sending type "4". The coupon id comes from the fragment
 * arguments, is read in onCreate, and goes with each getlistcoupons call that netRequest starts.
 * Tapping a room chooses one of three routes. A VIP-only room opened by a non-member shows a popup
 * that leads to MembershipFragment. A room with an origin price above zero, or one with a
 * password, first goes through LiveJumpUtils.onRequestIsFree. Any other room jumps straight in
 * through a LiveJumpUtils kept in jumpUtils, which a back press later dismisses.
 */
package com.lorlavio.modularapp.fragment.home.children.news.discount;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.discount.DiscountResultListener;
import com.lorlavio.lib_common.common.discount.DiscountService;
import com.lorlavio.lib_common.common.discount.IDiscountService;
import com.lorlavio.lib_common.common.live.CouponscategoryInfo;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.membership.MembershipFragment;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.PublicbouncedPopup;
import com.lorlavio.modularapp.live.util.LiveJumpUtils;
import com.lorlavio.modularapp.live.util.LiveRoomInfo;
import com.lorlavio.modularapp.live.util.LiveRoomInfoManager;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UsableLiveFragment extends JssSimpleListFragment<CouponscategoryInfo> implements DiscountResultListener, BaseQuickAdapter.OnItemChildClickListener {

    private IDiscountService mLiveService;
    /**
     * Set only in the free, password-free branch of onItemClick. Until then it is null, and the
     * try block in onBackPressedSupport catches the resulting exception.
     */
    private LiveJumpUtils jumpUtils;
    /**
     * Built on the first call to showvipPwdDialog with that call's message; later calls reuse the
     * same popup and its first message.
     */
    private PublicbouncedPopup vippublicbouncedPopup;
    private String couponId; // 优惠券ID

    /**
     * Uses the key "CouponId", which onCreate reads back into couponId.
     */
    public static UsableLiveFragment newInstance(String couponId) {
        Bundle bundle = new Bundle();
        UsableLiveFragment homeLiveFragment = new UsableLiveFragment();
        bundle.putString("CouponId", couponId);
        homeLiveFragment.setArguments(bundle);
        return homeLiveFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLiveService = new DiscountService();
        mLiveService.setDiscountResultListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            couponId = bundle.getString("CouponId");
        }
    }

    @Override
    public int getItemLayout() {
        return R.layout.usable_goods_live_layout;
    }

    @Override
    public void convertItem(JssBaseViewHolder jssHolder, CouponscategoryInfo topCategoryLiveInfo) {
        jssHolder.setText(R.id.tv_live_down_title, topCategoryLiveInfo.getTitle());// 直播名称
        jssHolder.setImageNetUrl(this, R.id.iv_live_cover, topCategoryLiveInfo.getTitleUrl(), R.mipmap.ic_default_article_cover);// 直播间pic
        // The view count is shown with a "人" suffix appended.
        jssHolder.setText(R.id.tv_live_now_number, topCategoryLiveInfo.getViewNum() + "人");// 直播间观看人数
        // A price of 0 hides the member price and shows the free label; otherwise both prices
        // show. In both branches the live indicator is visible only when liveState is 1, so price
        // 20 with liveState 0 shows both prices and no indicator.
        if (topCategoryLiveInfo.getPrice() == 0) {
            jssHolder.setVisible(R.id.tv_course_vip_price, false);// 隐藏会员价格
            jssHolder.setText(R.id.tv_course_price, "免费");// 价格
            jssHolder.setVisible(R.id.layout_new_gif_live, topCategoryLiveInfo.getLiveState() == 1);
        } else {
            jssHolder.setVisible(R.id.tv_course_vip_price, true);// 显示会员价格
            jssHolder.setText(R.id.tv_course_price, getContext().getResources().getString(R.string.string_disburse_goods_price, String.valueOf(topCategoryLiveInfo.getPrice())));// 价格
            if (topCategoryLiveInfo.getVipPrice() == 0) {
                jssHolder.setText(R.id.tv_course_vip_price, "免费"); // 会员价格
            } else {
                jssHolder.setText(R.id.tv_course_vip_price, getContext().getResources().getString(R.string.string_disburse_goods_price, String.valueOf(topCategoryLiveInfo.getVipPrice())));
            }
            // A liveState of 1 shows the live indicator layout. The free branch sets it as well.
            if (topCategoryLiveInfo.getLiveState() == 1) {
                jssHolder.setVisible(R.id.layout_new_gif_live, true);
            } else {
                jssHolder.setVisible(R.id.layout_new_gif_live, false);
            }
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        try {
            jumpUtils.dimss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The base class's result is returned whether or not the dismiss succeeded.
        return super.onBackPressedSupport();
    }

    @Override
    public void initView(View mFragmentRootView, Bundle savedInstanceState) {
        super.initView(mFragmentRootView, savedInstanceState);
        mAdapter.setOnItemChildClickListener(this);
        setInitialRefresh(false);
    }


    @Override
    public Type getListType() {
        return new TypeToken<CommonBean<List<CouponscategoryInfo>>>() {
        }.getType();
    }

    @Override
    protected void netRequest() {
        refreshDataList();
    }

    private void refreshDataList() {
        UserInfo userInfo = JssUserManager.getUserToken();
        String userId = "";
        if (userInfo != null) {
            userId = userInfo.getUserId();
        }
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(20));
        // This type value is what separates this request from the course list's type "2"; every
        // other field matches.
        map.put("type", "4");
        map.put("couponId", couponId);
        mLiveService.getlistcoupons(map);
    }


    @Override
    public void onResult(String method, int results, String response) {
        // Only getlistcoupons results are parsed; responses for other methods are ignored.
        if (method.equals("getlistcoupons")) {
            parseDate(response);
        }
    }

    @Override
    public void onError(String method, int error, String msg) {
        if (method.equals("getlistcoupons")) {
            onLoadError(R.mipmap.img_default_no_network, getString(R.string.network_reloading), getString(R.string.refresh), v -> fetchData());
        }
    }

    public void showvipPwdDialog(String s) {
        if (vippublicbouncedPopup == null) {
            // 弹窗只会在首次时初始化
            vippublicbouncedPopup = new PublicbouncedPopup(getContext(),s, "关闭","购买VIP");
        }
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .dismissOnTouchOutside(true)
                .asCustom(vippublicbouncedPopup)
                .show();
        // The click listener is set again on every call, replacing the previous one. A click
        // closes the popup and opens the membership page.
        vippublicbouncedPopup.setMemberListener(new PublicbouncedPopup.OnLiveMemberListener() {
            @Override
            public void onClickLiveFollow() {
                vippublicbouncedPopup.dismiss();
                start(MembershipFragment.newInstance());
            }
        });
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        CouponscategoryInfo couponscategoryInfo = (CouponscategoryInfo) adapter.getItem(position);
        // Because of short-circuiting, the user is read only for VIP rooms, and at that point
        // getUserToken must return a logged-in user. For a non-member the popup is shown and the
        // jump is skipped.
        if (couponscategoryInfo.isVipRoom() && !JssUserManager.getUserToken().getUser().isOpenMember()) {
            showvipPwdDialog("此直播间是VIP专属直播间，请购买VIP后查看");
            return;
        }
        // 直播间跳转
        if (couponscategoryInfo != null) {
            // This checks originPrice, not price. For example, originPrice 10 or a password room
            // goes to onRequestIsFree, while originPrice 0 without a password jumps straight to
            // the live room.
            if (couponscategoryInfo.getOriginPrice() > 0 || couponscategoryInfo.isPwd()) {
                // The shared LiveRoomInfo from LiveRoomInfoManager's singleton gets the cover and
                // anchor head URLs before the free check starts.
                LiveRoomInfo liveRoomInfo = LiveRoomInfoManager.getInstance().getProxy();
                liveRoomInfo.setLiveface(couponscategoryInfo.getTitleUrl());
                liveRoomInfo.setAnchorHeaderUrl(couponscategoryInfo.getHeadUrl());
                // This LiveJumpUtils is not kept in jumpUtils, so onBackPressedSupport does not
                // dismiss it.
                new LiveJumpUtils(_mActivity, this).onRequestIsFree(couponscategoryInfo.getScenesId());
            } else {
                jumpUtils = new LiveJumpUtils(_mActivity, this);
                jumpUtils.onJumpToLive(couponscategoryInfo.getScenesId());
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.add_lesson_to_list:
                UserInfo userInfo = JssUserManager.getUserToken();
                CouponscategoryInfo couponscategoryInfo = mAdapter.getItem(position);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // No null check is needed because onCreate always sets mLiveService before this runs.
        mLiveService.setDiscountResultListener(null);
    }
}
