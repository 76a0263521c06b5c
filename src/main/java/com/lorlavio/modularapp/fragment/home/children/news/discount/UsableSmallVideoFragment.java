/*
 * Lists the small videos that can be paid for with one coupon and lets the user buy them.
 * refreshDataList sends the coupon id and page to DiscountService, and the "getlistcoupons" result
 * is passed to parseDate to fill the list. The pay button leads through onJumpVideo to a payment
 * popup, and on some balances and prices also to a confirmation popup and a SignatureFragment,
 * before toPaying calls SmallVideoService. The item being bought is kept in iCouponscategoryInfo,
 * which the "buySmallVideo" success and error branches read. Both service listeners are set in
 * onCreate and cleared in onDestroy.
 */
package com.lorlavio.modularapp.fragment.home.children.news.discount;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.SmallVideo.SmallVideoResultListener;
import com.lorlavio.lib_common.common.SmallVideo.SmallVideoService;
import com.lorlavio.lib_common.common.discount.DiscountResultListener;
import com.lorlavio.lib_common.common.discount.DiscountService;
import com.lorlavio.lib_common.common.discount.IDiscountService;
import com.lorlavio.lib_common.common.live.CouponscategoryInfo;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignatureFragment;
import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;
import com.lorlavio.modularapp.fragment.home.children.news.children.SmallVideo.SmallVideoFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.NewPurchasePopup;
import com.lorlavio.modularapp.fragment.home.children.news.children.search.SearchViewModel;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.GoldenStoneMoneyDialog;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description : “可使用商品”-“小视频”
 */
public class UsableSmallVideoFragment extends JssSimpleListFragment<CouponscategoryInfo> implements DiscountResultListener, SmallVideoResultListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Sends the coupon-list request and reports back to this fragment through onResult and
     * onError.
     */
    private IDiscountService mLiveService;
    /**
     * Coupon id taken from the arguments and sent as "couponId" with every list request.
     */
    private String CouponId;

    private SearchViewModel mSearchViewModel;
    private SmallVideoService iSmallVideoService = new SmallVideoService();

    private LivePaycouponsPopup discountPopup;
    private GoldenStoneMoneyDialog goldenStoneMoneyDialog;

    /**
     * Stores the coupon id under the "CouponId" key, which onCreate reads back.
     */
    public static UsableSmallVideoFragment newInstance(String CouponId) {
        Bundle args = new Bundle();
        UsableSmallVideoFragment fragment = new UsableSmallVideoFragment();
        args.putString("CouponId", CouponId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLiveService = new DiscountService();
        mLiveService.setDiscountResultListener(this);
        mSearchViewModel = new SearchViewModel(_mActivity);

        iSmallVideoService.setSmallVideoResultListener(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            CouponId = arguments.getString("CouponId");
        }
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // The base list's first automatic refresh is turned off here; loading goes through
        // netRequest, which calls refreshDataList.
        setInitialRefresh(false);
        mAdapter.setOnItemChildClickListener(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLiveService != null) {
            mLiveService.setDiscountResultListener(null);
        }
        iSmallVideoService.setSmallVideoResultListener(null);
    }


    @Override
    public int getItemLayout() {
        return R.layout.usable_item_video_layout;
    }

    @Override
    public void convertItem(JssBaseViewHolder helper, CouponscategoryInfo item) {
        // Registers the pay button as a child view so its taps reach onItemChildClick rather than
        // onItemClick.
        helper.addOnClickListener(R.id.publish_pay_btn);
        helper.setImageNetUrl(UsableSmallVideoFragment.this, R.id.iv_video_cover, item.getTitleUrl(), R.mipmap.ic_default_article_cover);
        helper.setText(R.id.tv_video_title, item.getTitle());
        helper.setText(R.id.tv_video_comment, item.getCommentNum() + "");
        helper.setText(R.id.tv_video_read, item.getViewNum() + "");

        // A price of 0 hides the VIP price and shows the free label. Otherwise both prices are
        // formatted with the same string resource, and a VIP price of 0 is shown as free.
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
        // The pay banner shows only for unbought items whose applicable price is above 0: the VIP
        // price for open members, the regular price for others. For example, a member with
        // vipPrice 5 sees a banner asking for 5, and with vipPrice 0 sees none.
        if (item.getIsBuy() == 0) {
            if (JssUserManager.getUserToken().getUser().isOpenMember()) {
                if (item.getVipPrice() <= 0) {
                    helper.setVisible(R.id.layout_video_pay, false);
                } else {
                    helper.setText(R.id.needispay, "本视频观看需" + item.getVipPrice() + "元");
                    helper.setVisible(R.id.layout_video_pay, true);
                }
            } else {
                if (item.getPrice() <= 0) {
                    helper.setVisible(R.id.layout_video_pay, false);
                } else {
                    helper.setText(R.id.needispay, "本视频观看需" + item.getPrice() + "元");
                    helper.setVisible(R.id.layout_video_pay, true);
                }
            }
        } else {
            helper.setVisible(R.id.layout_video_pay, false);
        }
    }

    @Override
    public Type getListType() {
        // An anonymous TypeToken subclass keeps the full generic type
        // CommonBean<List<CouponscategoryInfo>> at runtime, which a plain class literal would
        // erase.
        return new TypeToken<CommonBean<List<CouponscategoryInfo>>>() {
        }.getType();
    }

    @Override
    protected void netRequest() {
        refreshDataList();
    }


    @Override
    public void onResult(String action, int RequestCode, String result) {
        // Each action string sends the result to its own branch. Only "getlistcoupons" and
        // "buySmallVideo" are handled here; other actions are ignored.
        if (("getlistcoupons").equals(action)) {
            parseDate(result);
        }
        if (("buySmallVideo").equals(action)) {
            //更新用户余额
            JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);
            // iCouponscategoryInfo is the object the adapter holds, so marking it bought hides its
            // pay banner even before the reloaded list arrives.
            iCouponscategoryInfo.setIsBuy(1);
            refreshDataList();
            SmallVideoFragment smallVideoFragment = SmallVideoFragment.newInstance(iCouponscategoryInfo.getScenesId());
            start(smallVideoFragment);
        }
    }

    @Override
    public void onError(String action, int RequestCode, String message) {
        if (("getlistcoupons").equals(action)) {
            if (!TextUtils.isEmpty(message)) {
                // A server message is shown on its own with no image. With no message, the
                // no-network image and a retry label are shown. In both cases a tap calls
                // fetchData again.
                onLoadError(0, message, "", view -> fetchData());
            } else {
                onLoadError(R.mipmap.img_default_no_network, getString(R.string.network_reloading), getString(R.string.refresh),
                        view -> fetchData());
            }
        }
        if (("buySmallVideo").equals(action)) {
            // On request code 1011, any open GoldenStoneMoneyDialog is closed and a new one is
            // shown with a price taken from the item being bought.
            if (RequestCode == 1011) {
                if (goldenStoneMoneyDialog != null) {
                    goldenStoneMoneyDialog.dismiss();
                    goldenStoneMoneyDialog = null;
                }
                UserInfoBean userInfo = JssUserManager.getUserToken().getUser();

                if (userInfo.isOpenMember() || userInfo.getVipStatus() == 2) {
                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(iCouponscategoryInfo.getVipPrice());

                } else {
                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(iCouponscategoryInfo.getPrice());
                }
                if (userInfo.isOpenMember()) {
                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(iCouponscategoryInfo.getVipPrice());

                } else {
                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(iCouponscategoryInfo.getPrice());
                }
                // The dialog is attached to the child fragment manager, so its lifetime follows
                // this fragment.
                goldenStoneMoneyDialog.show(getChildFragmentManager(), GoldenStoneMoneyDialog.TAG);
            } else {
                // Any other purchase error code is shown to the user only as a toast of the server
                // message.
                ToastHelper.showToast(getContext(), message);
            }

        }
    }


    @Override
    public boolean onBackPressedSupport() {
        try {
            // Returning true consumes the back press while the payment popup is open, so Back
            // closes the popup instead of the page.
            if (discountPopup != null && discountPopup.isShow()) {
                discountPopup.dismiss();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onBackPressedSupport();
    }

    /**
     * With no token, userId is sent as an empty string. The page size is fixed at 20, so page 1
     * asks for pageIndex "1", pageSize "20", type "3" and this coupon id.
     */
    private void refreshDataList() {
        UserInfo userInfo = JssUserManager.getUserToken();
        String userId = "";
        if (null != userInfo) {
            userId = userInfo.getUserId();
        }
        Map<String, String> queryParam = new HashMap<>();
        queryParam.put("userId", userId);
        queryParam.put("pageIndex", String.valueOf(pageIndex));
        queryParam.put("pageSize", String.valueOf(20));
        queryParam.put("type", "3");
        queryParam.put("couponId", CouponId);
        mLiveService.getlistcoupons(queryParam);

    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // A tap on the row opens the video by its scenes id without checking whether it was
        // bought. Buying goes only through the pay button.
        CouponscategoryInfo iCouponscategoryInfo = (CouponscategoryInfo) adapter.getItem(position);
        SmallVideoFragment smallVideoFragment = SmallVideoFragment.newInstance(iCouponscategoryInfo.getScenesId());
        start(smallVideoFragment);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        CouponscategoryInfo iCouponscategoryInfo = mAdapter.getItem(position);
        switch (view.getId()) {
            case R.id.publish_pay_btn:
                // The guard stops a null item from the adapter from reaching onJumpVideo.
                if (iCouponscategoryInfo == null) {
                    return;
                }
                onJumpVideo(position, iCouponscategoryInfo);
                break;
        }
    }


    /**
     * Needs a logged-in user, since getUserToken().getUser() is dereferenced with no null check.
     * The result comes back through the SmallVideoResultListener callbacks.
     */
    private void toPaying(String smallVideoId) {
        UserInfoBean userInfo = JssUserManager.getUserToken().getUser();
        iSmallVideoService.buySmallVideo(userInfo.getUserId(), smallVideoId);
    }

    /**
     * Item whose purchase is in flight. The buySmallVideo callbacks in onResult and onError read
     * it to mark it bought, open it, or price the dialog.
     */
    private CouponscategoryInfo iCouponscategoryInfo;
    /**
     * Position in the list of the row whose purchase was last started.
     */
    private int jiluposition;

    private void onJumpVideo(int position, CouponscategoryInfo iCouponscategoryInfo) {
        // Already-bought items (isBuy not 0) open nothing here.
        if (iCouponscategoryInfo.getIsBuy() == 0) {
            double pice_temp = iCouponscategoryInfo.getPrice();
            // The popup shows the VIP price for open members or for vipStatus 2, and the regular
            // price for everyone else.
            if (JssUserManager.getUserToken().getUser().isOpenMember() || JssUserManager.getUserToken().getUser().getVipStatus() == 2) {
                pice_temp = iCouponscategoryInfo.getVipPrice();
            } else {
                pice_temp = iCouponscategoryInfo.getPrice();
            }
            discountPopup = new LivePaycouponsPopup(getContext(), iCouponscategoryInfo.getScenesId(), pice_temp);
            new XPopup.Builder(getContext())
                    .hasShadowBg(true)
                    .asCustom(discountPopup).show();
            discountPopup.setListener(new LivePaycouponsPopup.LivePaycouponsPopupListener() {
                @Override
                public void onPaying() {
                    // Taps for which isFastDoubleClick(2000) returns true are ignored, which keeps
                    // a second tap from starting a second purchase.
                    if (!Utils.isFastDoubleClick(2000)) {
                        // The balance string is parsed and then cut to an int, so "12.9" becomes
                        // 12 before it is compared with the limit.
                        int thebalance = (int) Double.parseDouble(JssUserManager.getMyFinanceInfo().getConsumerMoneyValueStr());
                        double payPrice;
                        if (JssUserManager.getUserToken().getUser().isOpenMember()) {
                            payPrice = iCouponscategoryInfo.getVipPrice();
                        } else {
                            payPrice = iCouponscategoryInfo.getPrice();
                        }
                        // 余额或价格未达到限额时直接购买，否则先确认并签名
                        if (thebalance < CommonUtil.impose() || payPrice < CommonUtil.impose()) {
                            jiluposition = position;
                            toPaying(iCouponscategoryInfo.getScenesId());
                            // The item is stored so that the buySmallVideo callbacks act on the
                            // video the user picked.
                            UsableSmallVideoFragment.this.iCouponscategoryInfo = iCouponscategoryInfo;
                            discountPopup.dismiss();
                            return;
                        }
                        // Limit reached: the confirmation popup opens SignatureFragment, and its
                        // callback runs the same purchase steps as the direct branch.
                        NewPurchasePopup newpurchasePopup = new NewPurchasePopup(_mActivity);
                        new XPopup.Builder(_mActivity).asCustom(newpurchasePopup).show();
                        newpurchasePopup.setListener(new NewPurchasePopup.PurchasePopupListener() {
                            @Override
                            public void onPaying() {
                                UsableSmallVideoFragment.this.dismiss();
                                SignatureFragment signatureFragment = SignatureFragment.newInstance();
                                start(signatureFragment);
                                // The listener is attached after start(), so the signature page
                                // calls back into this fragment's captured position and item.
                                signatureFragment.setListener(new SignatureFragment.PurchasePopupListener() {
                                    @Override
                                    public void onPaying(String password) {
                                        jiluposition = position;
                                        toPaying(iCouponscategoryInfo.getScenesId());
                                        UsableSmallVideoFragment.this.iCouponscategoryInfo = iCouponscategoryInfo;
                                        discountPopup.dismiss();
                                    }
                                });
                            }
                        });
                    }
                }
            });
        }
    }
}
