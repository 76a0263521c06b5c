/*
 * Shows small-video search results as a paged list and runs the purchase flow for charged videos.
 * Two SmallVideoService instances report to this fragment: msmallVideoService loads search pages
 * and iSmallVideoService sends purchases, and onResult/onError tell them apart by request name.
 * Tapping the pay button on an unbought charged item opens a coupon popup; its pay action checks
 * phone binding and double taps, then buys at once or goes through a purchase popup and signature
 * page, depending on balance and price against CommonUtil.impose(). jiluitem remembers the item
 * being bought so success can mark it bought and reload, and error code 1011 can open
 * GoldenStoneMoneyDialog with its price.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.SmallVideo.ISmallVideoService;
import com.lorlavio.lib_common.common.SmallVideo.SmallVideoResultListener;
import com.lorlavio.lib_common.common.SmallVideo.SmallVideoService;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.SearchVideoInfo;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.BindingPhoneFragment;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignatureFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.NewPurchasePopup;
import com.lorlavio.modularapp.fragment.home.children.news.discount.LivePaycouponsPopup;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.GoldenStoneMoneyDialog;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 搜索：小视频
 */
public class SearchSmallVideoFragment extends JssSimpleListFragment<SearchVideoInfo> implements SmallVideoResultListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Built in onCreate; binds rows with the current keyword and opens the detail page on tap.
     */
    private SearchViewModel mSearchViewModel;

    /**
     * 搜索关键词
     */
    private String mSearchString;
    /**
     * Used only for buySmallVideo through toPaying; onCreate registers this fragment as its
     * listener too.
     */
    private SmallVideoService iSmallVideoService = new SmallVideoService();

    /**
     * Loads the search pages; its listener is cleared in onDestroy.
     */
    private ISmallVideoService msmallVideoService;

    public static SearchSmallVideoFragment newInstance() {
        Bundle args = new Bundle();
        SearchSmallVideoFragment fragment = new SearchSmallVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        msmallVideoService = new SmallVideoService();
        msmallVideoService.setSmallVideoResultListener(this);
        mSearchViewModel = new SearchViewModel(_mActivity);
        iSmallVideoService.setSmallVideoResultListener(this);
    }

    @Override
    public void convertItem(JssBaseViewHolder holder, SearchVideoInfo item) {
        mSearchViewModel.convertSearchSmallVideo(this, holder, item, mSearchString);
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Nothing loads until startSearch sets a keyword.
        setInitialRefresh(false);
        mAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (msmallVideoService != null) {
            msmallVideoService.setSmallVideoResultListener(null);
        }
    }

    @Override
    public int getItemLayout() {
        return R.layout.new_item_video_layout;
    }

    @Override
    public Type getListType() {
        // The anonymous TypeToken subclass keeps the generic type at runtime so Gson can parse
        // CommonBean<List<SearchVideoInfo>>.
        return new TypeToken<CommonBean<List<SearchVideoInfo>>>() {
        }.getType();
    }

    @Override
    protected void netRequest() {
        // An empty keyword skips the request, so paging or retry before a search does nothing.
        if (!TextUtils.isEmpty(mSearchString))
            refreshDataList();
    }


    @Override
    public void onResult(String name, int state, String result) {
        if ("getSearchSmallVideoList".equals(name)) {
            parseDate(result);
        }
        // Purchase success marks the remembered item bought and reloads the current page so the
        // row shows it.
        if ("buySmallVideo".equals(name)) {
            jiluitem.setIsBuy(1);
            refreshDataList();
        }
    }

    @Override
    public void onError(String name, int code, String result) {
        if ("getSearchSmallVideoList".equals(name)) {
            if (!TextUtils.isEmpty(result)) {
                // Here a non-empty error body is shown as the message itself.
                onLoadError(0, result, "", view -> fetchData());
            } else {
                onLoadError(R.mipmap.img_default_no_network, getString(R.string.network_reloading), getString(R.string.refresh),
                        view -> fetchData());
            }
        }
        if ("buySmallVideo".equals(name)) {
            // For code 1011 any dialog still open is dismissed first, so only one is shown at a
            // time.
            if (code == 1011) {
                if (goldenStoneMoneyDialog != null) {
                    goldenStoneMoneyDialog.dismiss();
                    goldenStoneMoneyDialog = null;
                }

                UserInfoBean userinfo = JssUserManager.getUserToken().getUser();
                if (!userinfo.isOpenMember() && userinfo.getVipStatus() != 2) {
                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(jiluitem.getPrice());
                } else {
                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(jiluitem.getVipPrice());
                }

                // The dialog finally receives the VIP price for an open member and the regular
                // price otherwise.
                if (userinfo.isOpenMember()) {
                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(jiluitem.getVipPrice());
                } else {
                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(jiluitem.getPrice());
                }

                goldenStoneMoneyDialog.show(getChildFragmentManager(), GoldenStoneMoneyDialog.TAG);
            } else {
                // Every other purchase error is shown as a toast with the server text.
                ToastHelper.showToast(getContext(), result);
            }
        }

    }

    /**
     * 刷新数据
     */
    private void refreshDataList() {
        UserInfo userToken = JssUserManager.getUserToken();
        // A signed-out user sends an empty id.
        String id = "";
        if (userToken != null) {
            id = userToken.getUserId();
        }
        // Keyword, user id, page size 20 and the base list's current pageIndex.
        msmallVideoService.getSearchSmallVideoList(mSearchString, id, 20, pageIndex);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        mSearchViewModel.intentSmallVideoDetailFragment( mAdapter.getItem(position), this);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        SearchVideoInfo item = mAdapter.getItem(position);
        // Only the pay button on a row starts the purchase path.
        if (view.getId() == R.id.publish_pay_btn) {
            if (item != null) {
                onJumpVideo(position, item);
            }
        }

    }

    private LivePaycouponsPopup discountPopup;

    private int jiluposition;
    private SearchVideoInfo mSetAttention;
    /**
     * The item being bought; onResult marks it bought and onError reads its prices.
     */
    private SearchVideoInfo jiluitem;

    private void toPaying(String smallVideoId) {
        UserInfoBean userinfo = JssUserManager.getUserToken().getUser();
        // The response arrives in onResult or onError under the name "buySmallVideo".
        iSmallVideoService.buySmallVideo(userinfo.getUserId(), smallVideoId);
    }

    private GoldenStoneMoneyDialog goldenStoneMoneyDialog;

    private void onJumpVideo(int position, SearchVideoInfo item) {
        // Only charged (isCharge 1) and unbought (isBuy 0) items continue; other taps do nothing.
        if (item.getIsCharge() == 1 && item.getIsBuy() == 0) {
            //如果购买按钮出现了，则点击
            double consumeDis;
            // The regular price applies only when the user has no open membership and vipStatus is
            // not 2; e.g. vipStatus 2 without membership shows the VIP price.
            if (!JssUserManager.getUserToken().getUser().isOpenMember() && !(JssUserManager.getUserToken().getUser().getVipStatus() == 2)) {
                consumeDis = item.getPrice();
            } else {
                consumeDis = item.getVipPrice();
            }
            discountPopup = new LivePaycouponsPopup(getContext(), item.getSmallVideoId(), consumeDis);
            new XPopup.Builder(getContext())
                    .hasShadowBg(true)
                    .asCustom(discountPopup)
                    .show();

            discountPopup.setListener(new LivePaycouponsPopup.LivePaycouponsPopupListener() {
                @Override
                public void onPaying() {
                    // A user without a bound phone is sent to the binding page and the popup
                    // closes.
                    if (!JssUserManager.isBindingMobile()) {
                        start(BindingPhoneFragment.newInstance());
                        discountPopup.dismiss();
                        return;
                    }
                    // A repeat tap caught by Utils.isFastDoubleClick(2000) is dropped, so one tap
                    // cannot send two purchases.
                    if (Utils.isFastDoubleClick(2000)) {
                        return;
                    }
                    // The balance string is parsed and truncated to int, e.g. "12.9" becomes 12.
                    int ownPrice = (int) Double.parseDouble(JssUserManager.getMyFinanceInfo().getConsumerMoneyValueStr());

                    double newPrice;
                    // Here only open membership picks the VIP price; vipStatus is not consulted.
                    if (JssUserManager.getUserToken().getUser().isOpenMember()) {
                        newPrice = item.getVipPrice();
                    } else {
                        newPrice = item.getPrice();
                    }
                    // If the balance or the price is below CommonUtil.impose(), the purchase is
                    // sent directly; otherwise a purchase popup and the signature page come first.
                    if (ownPrice < CommonUtil.impose() || newPrice < CommonUtil.impose()) {
                        jiluposition = position;
                        toPaying(item.getSmallVideoId());
                        jiluitem = item;
                        discountPopup.dismiss();
                    } else {
                        NewPurchasePopup purchasePopup = new NewPurchasePopup(_mActivity);
                        new XPopup.Builder(_mActivity).asCustom(purchasePopup).show();
                        purchasePopup.setListener(new NewPurchasePopup.PurchasePopupListener() {
                            @Override
                            public void onPaying() {
                                dismiss();
                                SignatureFragment fragment = SignatureFragment.newInstance();
                                start(fragment);

                                // When the signature page reports payment, the same purchase as
                                // the direct branch is sent for this item.
                                fragment.setListener(new SignatureFragment.PurchasePopupListener() {
                                    @Override
                                    public void onPaying(String pwd) {
                                        jiluposition = position;
                                        toPaying(item.getSmallVideoId());
                                        jiluitem = item;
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

    /**
     * 开始搜索
     */
    public void startSearch(String key) {
        // The keyword and page 1 are set before clearing and requesting, so both the request and
        // row binding use the new keyword.
        mSearchString = key;
        pageIndex = 1;
        mAdapter.clears();
        refreshDataList();
    }
}
