/*
 * Shows the goods attached to one live room or meeting group as a refreshable list, and drives the
 * buy, gift-check and collect actions on those goods. newInstance stores the room bean and id in
 * static fields. onCreate makes this fragment the listener of three services. fetchData or a swipe
 * calls onRefresh, which posts getData and then quireList, and onResult turns the LIVE_GOODS_LIST
 * reply into typed rows through setData. A buy tap saves the row in the lesson field and asks for
 * gift records; the reply then picks a detail page, a gift popup or a chain of coupon, contract
 * and payment popups, which end in buygoods or LIVE_PAY. These callbacks share mutable state
 * (lesson, discountPopup, myPublishedCourseDetailBean, coursePrice, goldenStoneMoneyDialog), so
 * that state must be set by an earlier step before a later popup reads it.
 */
package com.lorlavio.modularapp.live.fragment.course;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.MyPublishedCourseDetailBean;
import com.lorlavio.lib_common.bean.SettingBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.common.course.CourseResultListener;
import com.lorlavio.lib_common.common.course.CourseService;
import com.lorlavio.lib_common.common.find.FindResultListener;
import com.lorlavio.lib_common.common.live.LiveInfo;
import com.lorlavio.lib_common.common.live.LiveResultListener;
import com.lorlavio.lib_common.common.live.LiveService;
import com.lorlavio.lib_common.common.live.bean.LiveGiveBean;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.JsonHelper;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.event.LiveGoodsEvent;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.BindingPhoneFragment;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignInByPhoneFragment;
import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;
import com.lorlavio.modularapp.fragment.home.children.SuperHomeChildPage;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.NewPurchasePopup;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.popup.LiveRoomGivePayPopup;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.CourseDetailsFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.GoodsDataMultiple;
import com.lorlavio.modularapp.fragment.home.children.news.children.find.adapter.LiveGoodsAdapter;
import com.lorlavio.modularapp.fragment.home.children.news.discount.LivePaycouponsPopup;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.MySpColumnHomePageFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.ArticleDetailActivity;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.GoldenStoneMoneyDialog;
import com.lorlavio.modularapp.fragment.home.children.person.membership.MembershipFragment;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.PublicbouncedPopup;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.PublicbouncedpayPopup;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.OrderForCashFragment;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.view.SimpleListDividerDecorator;
import com.lorlavio.modularapp.view.TopDividerItemDecoration;
import com.lorlavio.modularapp.wxapi.bean.LiveShapeBean;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveWithGoodsFragment extends SuperHomeChildPage
        implements FindResultListener, SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemChildClickListener, LiveResultListener, CourseResultListener, SpecialResultListener, AppBarLayout.OnOffsetChangedListener {

    /**
     * Delay in milliseconds between onRefresh showing the spinner and getData sending the list
     * request. With 500, a swipe at time t sends the request at t+500 ms.
     */
    private int delayedTime = 500;

    private SwipeRefreshLayout mSwipeRecommend;
    /**
     * Its rows are replaced in full by each successful LIVE_GOODS_LIST reply. They are never
     * appended.
     */
    private LiveGoodsAdapter<GoodsDataMultiple> mRecommendAdapter;
    /**
     * Holds the coupon popup opened most recently. Success and error handlers for buygoods,
     * collect and LIVE_PAY dismiss whatever it holds at that moment, so it must be assigned before
     * the matching request goes out.
     */
    private LivePaycouponsPopup discountPopup;
    /**
     * Sends LIVE_GOODS_LIST through the listener set in onCreate. It also sends LIVE_PAY, which
     * reports through the inline callbacks passed with each call.
     */
    private LiveService mFindApi = new LiveService();
    private CourseService courseService = new CourseService();
    private SpecialService specialService = new SpecialService();
    /**
     * Set inside the onPaying handler of the item-type-3 purchase and compared with the account
     * balance there. When the balance is too low, it is handed to GoldenStoneMoneyDialog.
     */
    private double coursePrice;
    /**
     * Static, so each newInstance call overwrites it for every instance of this class. The
     * purchasegivelist handling reads its status.
     */
    private static LiveShapeBean shapeBean;

    /**
     * Static and written only by newInstance. quireList needs it to be non-null, because it calls
     * startsWith on it, and every buy request passes it as the room id.
     */
    private static String mLiveId;


    /**
     * The framework re-creates fragments through a public no-argument constructor. newInstance
     * uses it as well.
     */
    public LiveWithGoodsFragment() {

    }

    /**
     * The argument bundle stays empty. Both values go to the static fields, so they are not
     * restored from arguments when the system re-creates the fragment.
     */
    public static LiveWithGoodsFragment newInstance(LiveShapeBean mshapeBean, String liveId) {
        Bundle args = new Bundle();
        LiveWithGoodsFragment fragment = new LiveWithGoodsFragment();
        fragment.setArguments(args);
        shapeBean = mshapeBean;
        mLiveId = liveId;
        return fragment;
    }

    @Override
    protected Object setLayout() {
        // This layout must contain swipe_recommend and rv_recommend_list, which initView looks up
        // by id.
        return R.layout.fragment_find_newest_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each service reports its onResult and onError callbacks to this fragment. The live and
        // course listeners are set back to null in onDestroy.
        mFindApi.setLiveResultListener(this);
        courseService.setCourseResultListener(this);
        specialService.setSpecialResultListener(this);
        // Registration lets onGetMessage receive MessageWrap posts. It is paired with the
        // unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }


    @Override
    public CharSequence getPageTitle(Context context) {
        return "";
    }


    /**
     * In BaseQuickAdapter, addOnClickListener marks tv_course_purchased as a child view whose
     * clicks go to onItemChildClick instead of onItemClick.
     */
    public void convertItem(JssBaseViewHolder helper, GoodsDataMultiple item) {
        helper.addOnClickListener(R.id.tv_course_purchased);
    }

    @Override
    protected void initView(final View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mSwipeRecommend = (SwipeRefreshLayout) view.findViewById(R.id.swipe_recommend);
        RecyclerView mRvRecommendList = (RecyclerView) view.findViewById(R.id.rv_recommend_list);

        int mBgColor = getResources().getColor(R.color.brown_DDB888);
        mSwipeRecommend.setColorSchemeColors(mBgColor);
        mSwipeRecommend.setOnRefreshListener(this);
        // The spinner starts showing at once. onRefresh then skips its own setRefreshing call, and
        // the first result or failure turns it off.
        mSwipeRecommend.setRefreshing(true);

        mRvRecommendList.setLayoutManager(new LinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false));
        mRvRecommendList.setHasFixedSize(true);
        mRecommendAdapter = new LiveGoodsAdapter<GoodsDataMultiple>(this, new ArrayList<GoodsDataMultiple>());
        mRecommendAdapter.setEnableLoadMore(false);
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(ContextCompat.getColor(_mActivity, R.color.color_f0f0f0));
        // Shape 0 is GradientDrawable.RECTANGLE. The size of 0 by 22 pixels gives a 22-pixel-high
        // strip in color_f0f0f0.
        divider.setShape(0);
        divider.setSize(0, 22);
        mRvRecommendList.addItemDecoration(new TopDividerItemDecoration(divider));
        mRvRecommendList.removeItemDecorationAt(0);

        Drawable divider2 = ContextCompat.getDrawable(_mActivity, R.drawable.divide_line);
        mRvRecommendList.addItemDecoration(new SimpleListDividerDecorator(divider2 , true));
        mRvRecommendList.setAdapter(mRecommendAdapter);
        // Binding gives the adapter its RecyclerView. The adapter's empty-view and load-more
        // footer handling work against that view.
        mRecommendAdapter.bindToRecyclerView(mRvRecommendList);
        // The cast picks the BaseQuickAdapter.OnItemClickListener interface that this fragment
        // implements, so onItemClick receives row taps.
        mRecommendAdapter.setOnItemClickListener((com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener) this);
        mRecommendAdapter.setOnItemChildClickListener(this);
        // The empty view is set up now but stays hidden (isUseEmpty(false)) until onFailed finds
        // the adapter has no rows.
        View emptyView = LayoutInflater.from(_mActivity).inflate(R.layout.list_empty_view, (ViewGroup) rootView, false);
        TextView textView = (TextView) emptyView.findViewById(R.id.textView);
        textView.setText("暂无商品推荐");
        Drawable topDrawable = ContextCompat.getDrawable(_mActivity, R.drawable.img_default_no_live_room);
        if (topDrawable != null) {
            topDrawable.setBounds(0, 0, topDrawable.getIntrinsicWidth(), topDrawable.getIntrinsicHeight());
            textView.setCompoundDrawables(null, topDrawable, null, null);
        }

        mRecommendAdapter.setEmptyView(emptyView);
        mRecommendAdapter.isUseEmpty(false);
    }


    /**
     * Posted by onRefresh after delayedTime. It only forwards to quireList.
     */
    public void getData() {
        quireList();
    }


    /**
     * Builds the LIVE_GOODS_LIST request from the signed-in user's id and mLiveId. The reply
     * arrives in onResult under that tag, and errors arrive in onError.
     */
    private void quireList() {
        Map<String, String> param = new HashMap<>();
        // getUserToken() is dereferenced without a check, so a user token must exist before the
        // list loads.
        param.put("userId", JssUserManager.getUserToken().getUserId());
        /**
         * 以LV开头为直播间ID，否则为会议群组ID
         */
        if (mLiveId.startsWith("LV")) {
            param.put("liveId", mLiveId);
        } else {
            param.put("groupNo", mLiveId);
        }
        // The key sent is liveId or groupNo, depending on the prefix check above. Either way the
        // reply is parsed the same way.
        mFindApi.LIVE_GOODS_LIST(param);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        if (mRecommendAdapter != null && mSwipeRecommend != null) {
            if (!mSwipeRecommend.isRefreshing()) {
                mSwipeRecommend.setRefreshing(true);
            }
            // Hides the empty view while reloading, so a previous "no goods" state does not stay
            // visible during the new request.
            mRecommendAdapter.isUseEmpty(false);
            mRecommendAdapter.notifyDataSetChanged();
            if (mSwipeRecommend != null) {
                // Delays the request by delayedTime so the spinner is drawn first. The reply or a
                // failure clears the spinner.
                mSwipeRecommend.postDelayed(this::getData, delayedTime);
            }
        }
    }


    @Override
    public void fetchData() {
        super.fetchData();
        onRefresh();
    }

    @Override
    public boolean prepareFetchData(boolean forceUpdate) {
        return super.prepareFetchData(forceUpdate);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mFindApi.setLiveResultListener(null);
        courseService.setCourseResultListener(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResult(String requestTag, int responseCode, String response) {
        // A successful goods purchase closes the coupon popup and refreshes the cached finance
        // info. It also reloads the list so the paid state shows, and posts a LiveGoodsEvent with
        // the buy flag for other subscribers.
        if (requestTag.equals("buygoods")) {
            if (discountPopup != null) {
                discountPopup.dismiss();
            }
            ToastHelper.showToast(_mActivity, "购买成功");
            JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);
            quireList();
            // Redraws the first row at once. The list reload started by quireList replaces all
            // rows when it returns.
            mRecommendAdapter.notifyItemChanged(0);
            LiveGoodsEvent liveGoodsEvent = new LiveGoodsEvent();
            liveGoodsEvent.setBuy(true);
            EventBus.getDefault().post(liveGoodsEvent);
        }

        // Reply to the gift-record query sent from onItemChildClick. The lesson field already
        // holds the row that was tapped.
        if ("purchasegivelist".equals(requestTag)) {
            // TypeBuilder builds the generic type CommonBean<List<LiveGiveBean>> at runtime, so
            // Gson can fill the nested list despite type erasure.
            Type type = TypeBuilder
                    .newInstance(CommonBean.class)
                    .beginSubType(List.class)
                    .addTypeParam(LiveGiveBean.class)
                    .endSubType()
                    .build();
            List<LiveGiveBean> giftDetailBean = ((CommonBean<List<LiveGiveBean>>) GsonUtils.fromJson(response, type)).getContentObject();
            // At least one gift record means the goods can be reached without paying. Type 2 opens
            // the course detail page and type 3 opens the live-room gift popup. With no records,
            // the paid flow below runs.
            if (giftDetailBean.size() >= 1) {
                if (lesson.getItemType() == 2) {
                    // Stores "1" in the iswatchlive app preference when the room bean's status is
                    // 2, and "0" otherwise, before the course detail page opens.
                    if (shapeBean.getStatus() == 2) {
                        Preference.setAppString("iswatchlive", "1");
                    } else {
                        Preference.setAppString("iswatchlive", "0");
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("EnterFragment", CourseDetailsFragment.TAG);
                    bundle.putString("courseId", lesson.getGoodsId());
                    EmptyActivity.entry(LiveWithGoodsFragment.this.getActivity(), bundle);
                } else if (lesson.getItemType() == 3) {
                    // Copies the row's id, names and images into a LiveInfo. GivetoBuy needs a
                    // LiveInfo to build its popup.
                    LiveInfo info = new LiveInfo();
                    info.setLiveId(lesson.getGoodsId());
                    info.setSpName(lesson.getSpName());
                    info.setHeadUrl(lesson.getHeadUrl());
                    info.setCoverUrl(lesson.getCoverUrl());
                    GivetoBuy(info, 0);
                }
            } else {
                if (lesson.getItemType() == 2) {
                    // The bean stores prices multiplied by 10. For example, a price of 9.9 becomes
                    // 99.0. It also carries the contract URL for NewPurchasePopup and the data
                    // that showPayPwdDialog hands to the cash order page.
                    myPublishedCourseDetailBean = new MyPublishedCourseDetailBean();
                    myPublishedCourseDetailBean.setPrice(lesson.getPrice() * 10);
                    myPublishedCourseDetailBean.setVipPrice(lesson.getVipPrice() * 10);
                    myPublishedCourseDetailBean.setCourseUrl(lesson.getCoverUrl());
                    myPublishedCourseDetailBean.setCourseName(lesson.getTitle());
                    myPublishedCourseDetailBean.setCourseId(lesson.getGoodsId());
                    myPublishedCourseDetailBean.setContractUrl(lesson.getContractUrl());

                    // Only unpaid rows (isPayed 0) open the coupon popup. A paid row does nothing
                    // on this path.
                    if (lesson != null && lesson.getIsPayed() == 0) {
                        double needpay;
                        // An open membership or a vipStatus of 2 selects the VIP price. For
                        // example, with price 10 and vipPrice 8, a member gets 8 and others get
                        // 10.
                        if (JssUserManager.getUserToken().getUser().isOpenMember() || JssUserManager.getUserToken().getUser().getVipStatus() == 2) {
                            needpay = lesson.getVipPrice();
                        } else {
                            needpay = lesson.getPrice();
                        }
                        discountPopup = new LivePaycouponsPopup(getContext(), lesson.getGoodsId(), needpay);
                        new XPopup.Builder(_mActivity)
                                .hasShadowBg(true)
                                .asCustom(discountPopup)
                                .show();
                        // The coursePrice set here comes from the unscaled lesson prices. needpay
                        // comes from the bean, which is ten times larger. For example, price 10
                        // gives coursePrice 10 and needpay 100.
                        discountPopup.setListener(new LivePaycouponsPopup.LivePaycouponsPopupListener() {
                            @Override
                            public void onPaying() {
                                if (JssUserManager.getUserToken().getUser().isOpenMember()) {
                                    coursePrice = lesson.getVipPrice();
                                } else {
                                    coursePrice = lesson.getPrice();
                                }
                                double balance = Double.parseDouble(JssUserManager.getMyFinanceInfo().getConsumerMoneyValueStr());
                                double needpay;
                                if (JssUserManager.getUserToken().getUser().isOpenMember()) {
                                    needpay = myPublishedCourseDetailBean.getVipPrice();
                                } else {
                                    needpay = myPublishedCourseDetailBean.getPrice();
                                }

                                // Users without a bound mobile number are sent to the binding
                                // page. Otherwise, when both the balance and needpay reach
                                // CommonUtil.impose(), a contract popup is shown first. Below that
                                // threshold the purchase goes straight to buygoods.
                                if (JssUserManager.isBindingMobile()) {
                                    if (balance >= CommonUtil.impose() && needpay >= CommonUtil.impose()) {
                                        NewPurchasePopup popup_pay = new NewPurchasePopup(_mActivity, myPublishedCourseDetailBean.getContractUrl());
                                        new XPopup.Builder(_mActivity)
                                                .asCustom(popup_pay)
                                                .show();

                                        popup_pay.setListener(new NewPurchasePopup.PurchasePopupListener() {
                                            @Override
                                            public void onPaying() {
                                                // The buy request is not sent here. onGetMessage
                                                // sends buygoods when a USER_INFO_QIANZI message
                                                // arrives.
                                                dismiss();
                                                Bundle bundle = new Bundle();
                                                bundle.putString("EnterFragment", "LiveWithGoodsFragment");
                                                EmptyActivity.entry(_mActivity, bundle);

                                            }
                                        });
                                    } else {
                                        // Type "2" and mLiveId go with the request. The reply
                                        // comes back to onResult or onError under the tag
                                        // buygoods.
                                        courseService.buygoods(JssUserManager.getUserToken().getUserId(), lesson.getGoodsId(), "2", mLiveId);
                                    }
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("EnterFragment", BindingPhoneFragment.TAG);
                                    EmptyActivity.entry(LiveWithGoodsFragment.this.getActivity(), bundle);
                                }
                            }
                        });
                    }
                } else if (lesson.getItemType() == 3) {
                    // Same scaled bean as the course branch. Here coursePrice is read from the
                    // bean, so it carries the factor of 10.
                    myPublishedCourseDetailBean = new MyPublishedCourseDetailBean();
                    myPublishedCourseDetailBean.setPrice(lesson.getPrice() * 10);
                    myPublishedCourseDetailBean.setVipPrice(lesson.getVipPrice() * 10);
                    myPublishedCourseDetailBean.setCourseUrl(lesson.getCoverUrl());
                    myPublishedCourseDetailBean.setCourseName(lesson.getTitle());
                    myPublishedCourseDetailBean.setCourseId(lesson.getGoodsId());
                    myPublishedCourseDetailBean.setContractUrl(lesson.getContractUrl());

                    if (lesson != null && lesson.getIsPayed() == 0) {
                        double needpay;
                        if (JssUserManager.getUserToken().getUser().isOpenMember() || JssUserManager.getUserToken().getUser().getVipStatus() == 2) {
                            needpay = lesson.getVipPrice();
                        } else {
                            needpay = lesson.getPrice();
                        }
                        discountPopup = new LivePaycouponsPopup(getContext(), lesson.getGoodsId(), needpay);
                        new XPopup.Builder(_mActivity)
                                .hasShadowBg(true)
                                .asCustom(discountPopup)
                                .show();
                        discountPopup.setListener(new LivePaycouponsPopup.LivePaycouponsPopupListener() {
                            @Override
                            public void onPaying() {
                                if (JssUserManager.getUserToken().getUser().isOpenMember()) {
                                    coursePrice = myPublishedCourseDetailBean.getVipPrice();
                                } else {
                                    coursePrice = myPublishedCourseDetailBean.getPrice();
                                }
                                double balance = Double.parseDouble(JssUserManager.getMyFinanceInfo().getConsumerMoneyValueStr());
                                // For example, a price of 5 gives coursePrice 50. With a balance
                                // of 30 the recharge dialog opens for 50, and no payment request
                                // is sent.
                                if (coursePrice > balance) {
                                    FragmentActivity fragmentActivity = (FragmentActivity) getContext();
                                    GoldenStoneMoneyDialog goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(coursePrice);
                                    if (fragmentActivity != null) {
                                        goldenStoneMoneyDialog.show(fragmentActivity.getSupportFragmentManager(), GoldenStoneMoneyDialog.TAG);
                                    }
                                } else {
                                    if (JssUserManager.isBindingMobile()) {
                                        // At or above the impose threshold, the contract popup
                                        // must be confirmed before onBuyCourse runs. Below it,
                                        // onBuyCourse runs at once. Both paths pay through
                                        // LIVE_PAY, not buygoods.
                                        if (balance >= CommonUtil.impose() && coursePrice >= CommonUtil.impose()) {
                                            NewPurchasePopup popup_pay = new NewPurchasePopup(_mActivity, myPublishedCourseDetailBean.getContractUrl());
                                            new XPopup.Builder(_mActivity)
                                                    .asCustom(popup_pay)
                                                    .show();

                                            popup_pay.setListener(new NewPurchasePopup.PurchasePopupListener() {
                                                @Override
                                                public void onPaying() {
                                                    dismiss();
                                                    onBuyCourse();
                                                }
                                            });

                                        } else {
                                            onBuyCourse();
                                        }
                                    } else {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("EnterFragment", BindingPhoneFragment.TAG);
                                        EmptyActivity.entry(LiveWithGoodsFragment.this.getActivity(), bundle);
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }

        // A successful collect shows a toast, reloads the list, closes the coupon popup and posts
        // a LiveGoodsEvent with the collection flag.
        if (requestTag.equals("articlecoursecollection")) {
            ToastHelper.showToast(_mActivity, "收藏成功");
            quireList();
            if (discountPopup != null) {
                discountPopup.dismiss();
            }
            mRecommendAdapter.notifyItemChanged(0);
            LiveGoodsEvent liveGoodsEvent = new LiveGoodsEvent();
            liveGoodsEvent.setCollection(true);
            EventBus.getDefault().post(liveGoodsEvent);
        }

        // The wrapper's content is itself a JSON string holding the goods array, and setData
        // parses it. A missing wrapper or an empty content string goes to onFailed.
        if (requestTag.equals("LIVE_GOODS_LIST")) {
            CommonBean<String> commonBean = JsonHelper.parseJSON(response, null);
            if (commonBean == null) {
                onFailed();
                return;
            }
            String responseJson = commonBean.getContent();
            if (TextUtils.isEmpty(responseJson)) {
                onFailed();
                return;
            }
            List<GoodsDataMultiple> resultList = setData(responseJson);
            // An empty parse result keeps the current rows when there are any. onFailed then only
            // marks the footer and stops the spinner.
            if (resultList == null || resultList.size() == 0) {
                mRecommendAdapter.loadMoreEnd(true);
                onFailed();
            } else {
                // replaceData swaps in the whole new list. The load-more calls that follow only
                // settle the footer state, and loadMoreEnd(false) is the last one applied.
                mRecommendAdapter.replaceData(resultList);
                mRecommendAdapter.disableLoadMoreIfNotFullPage();
                mRecommendAdapter.loadMoreComplete();
                if (mSwipeRecommend.isRefreshing()) {
                    mSwipeRecommend.setRefreshing(false);
                    mRecommendAdapter.loadMoreFail();
                }
                mRecommendAdapter.loadMoreEnd(false);
            }
        }

    }

    /**
     * 监听有没签字
     **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap messageWrap) {
        if (messageWrap == null) {
            return;
        }
        if (messageWrap == null || messageWrap.message != CallbackType.USER_INFO_QIANZI) {
            return;
        }
        /**收到签字完成信息**/
        UserInfoBean user = JssUserManager.getUserToken().getUser();
        // The order number is read from the "Singurlid" app preference, which is written outside
        // this class. It is passed as the first argument of buygoods, ahead of the user id.
        String orderNo = Preference.getAppString("Singurlid");
        courseService.buygoods(orderNo, user.getUserId(), lesson.getGoodsId(), "2", mLiveId);
    }

    private LiveRoomGivePayPopup givepayPopup;

    /**
     * 显示直播间购买弹窗
     */
    private void GivetoBuy(LiveInfo liveInfo, int status) {
        if (givepayPopup != null) {
            givepayPopup = null;
        }
        // A new popup replaces any previous one in givepayPopup. The pay callbacks dismiss the one
        // stored in that field.
        givepayPopup = new LiveRoomGivePayPopup(_mActivity, liveInfo);
        new XPopup.Builder(_mActivity)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onCreated() {
                        super.onCreated();
                    }
                })
                .asCustom(givepayPopup)
                .show();
        // Returning true consumes every key event, including back, after the toast is shown.
        givepayPopup.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                ToastHelper.showToast(getContext(), "监听到返回键");
                return true;
            }
        });
        givepayPopup.setOnLookersPayListener(new LiveRoomGivePayPopup.OnLookersPayListener() {
            @Override
            public void onLookersPay() {
                double needpay;
                // In this popup, non-members without vipStatus 2 are quoted originPrice and
                // everyone else is quoted price.
                if (!JssUserManager.getUserToken().getUser().isOpenMember() && JssUserManager.getUserToken().getUser().getVipStatus() != 2) {
                    needpay = liveInfo.getOriginPrice();
                } else {
                    needpay = liveInfo.getPrice();
                }
                discountPopup = new LivePaycouponsPopup(getContext(), liveInfo.getLiveId(), needpay);
                new XPopup.Builder(_mActivity)
                        .hasShadowBg(true)
                        .asCustom(discountPopup)
                        .show();
                discountPopup.setListener(new LivePaycouponsPopup.LivePaycouponsPopupListener() {
                    @Override
                    public void onPaying() {
                        // An unbound mobile number stops the payment and opens the binding page. A
                        // second tap within 1000 ms is then dropped by isFastDoubleClick.
                        if (!JssUserManager.isBindingMobile()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("EnterFragment", BindingPhoneFragment.TAG);
                            EmptyActivity.entry(LiveWithGoodsFragment.this.getActivity(), bundle);
                            return;
                        }
                        if (Utils.isFastDoubleClick(1000)) {
                            return;
                        }
                        UserInfo userInfo = JssUserManager.getUserToken();
                        HashMap<String, String> param = new HashMap<>();
                        param.put("userId", userInfo.getUserId());
                        param.put("nick", userInfo.getUser().getNick());
                        // csTabId is added only when the live info has a non-empty value.
                        if (!TextUtils.isEmpty(liveInfo.getCsTabId())) {
                            param.put("csTabId", liveInfo.getCsTabId());
                        }
                        // The balance comes from the cached finance info string.
                        // Double.parseDouble throws if that string is null or not numeric.
                        double balance = Double.parseDouble(JssUserManager.getMyFinanceInfo().getConsumerMoneyValueStr());
                        if (coursePrice > balance) {
                            FragmentActivity fragmentActivity = (FragmentActivity) getContext();
                            GoldenStoneMoneyDialog goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(coursePrice);
                            if (fragmentActivity != null) {
                                goldenStoneMoneyDialog.show(fragmentActivity.getSupportFragmentManager(), GoldenStoneMoneyDialog.TAG);
                            }
                        } else {
                            // The threshold is checked against originPrice. The contract popup
                            // takes its URL from myPublishedCourseDetailBean, which an earlier
                            // purchase flow filled.
                            if (balance >= CommonUtil.impose() && liveInfo.getOriginPrice() >= CommonUtil.impose()) {
                                NewPurchasePopup popup_pay = new NewPurchasePopup(_mActivity, myPublishedCourseDetailBean.getContractUrl());
                                new XPopup.Builder(_mActivity)
                                        .asCustom(popup_pay)
                                        .show();

                                popup_pay.setListener(new NewPurchasePopup.PurchasePopupListener() {
                                    @Override
                                    public void onPaying() {
                                        discountPopup.dismiss();
                                        // On success the gift popup, the coupon popup and the
                                        // contract popup are all closed, the finance info is
                                        // refreshed, and the local LiveInfo is marked as paid.
                                        mFindApi.LIVE_PAY(liveInfo.getLiveId(), param, new LiveService.ServerHttpCallback<String>() {
                                            @Override
                                            public void onSuccess(String response) {
                                                givepayPopup.dismiss();
                                                discountPopup.dismiss();
                                                popup_pay.dismiss();
                                                JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);
                                                liveInfo.setIsPayed(1);
                                            }

                                            @Override
                                            public void onFailed(int responseCode, String responseMessage) {
                                                // When the account settings allow both cash payment
                                                // and Android cash payment, the cash or recharge
                                                // popup opens. Otherwise a fresh recharge dialog
                                                // replaces any earlier one. The server message is
                                                // shown as a toast in both cases.
                                                UserInfoBean user = JssUserManager.getUserToken().getUser();
                                                double price = 00.00;
                                                if (!user.isOpenMember() && user.getVipStatus() != 2) {
                                                    price = liveInfo.getPrice();
                                                } else {
                                                    price = liveInfo.getOriginPrice();
                                                }
                                                SettingBean userSetting = JssUserManager.getUserSetting(JssUserManager.getUserToken().getUserId());
                                                if (userSetting.getAllowCashPayment() == 1 && userSetting.getAllowAndroidCashPayment() == 1) {
                                                    showPayPwdDialog("余额不足,请先充值！", price);
                                                } else {
                                                    if (goldenStoneMoneyDialog != null) {
                                                        goldenStoneMoneyDialog.dismiss();
                                                        goldenStoneMoneyDialog = null;
                                                    }
                                                    if (!user.isOpenMember() && user.getVipStatus() != 2) {
                                                        goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getOriginPrice());
                                                    } else {
                                                        goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getPrice());
                                                    }

                                                    goldenStoneMoneyDialog.show(getChildFragmentManager(), GoldenStoneMoneyDialog.TAG);
                                                }
                                                ToastHelper.showToast(getContext(), responseMessage);
                                            }
                                        });
                                    }
                                });

                            } else {
                                // Below the threshold the payment is sent without the contract
                                // popup. The success and failure handling matches the branch
                                // above.
                                mFindApi.LIVE_PAY(liveInfo.getLiveId(), param, new LiveService.ServerHttpCallback<String>() {
                                    @Override
                                    public void onSuccess(String response) {
                                        JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);
                                        liveInfo.setIsPayed(1);
                                        givepayPopup.dismiss();
                                        discountPopup.dismiss();
                                    }

                                    @Override
                                    public void onFailed(int responseCode, String responseMessage) {
                                        UserInfoBean user = JssUserManager.getUserToken().getUser();
                                        double price = 00.00;
                                        if (!user.isOpenMember() && user.getVipStatus() != 2) {
                                            price = liveInfo.getPrice();
                                        } else {
                                            price = liveInfo.getOriginPrice();
                                        }
                                        SettingBean userSetting = JssUserManager.getUserSetting(JssUserManager.getUserToken().getUserId());
                                        if (userSetting.getAllowCashPayment() == 1 && userSetting.getAllowAndroidCashPayment() == 1) {
                                            showPayPwdDialog("余额不足,请先充值！", price);
                                        } else {
                                            if (goldenStoneMoneyDialog != null) {
                                                goldenStoneMoneyDialog.dismiss();
                                                goldenStoneMoneyDialog = null;
                                            }
                                            if (!user.isOpenMember() && user.getVipStatus() != 2) {
                                                goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getOriginPrice());
                                            } else {
                                                goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getPrice());
                                            }

                                            goldenStoneMoneyDialog.show(getChildFragmentManager(), GoldenStoneMoneyDialog.TAG);
                                        }
                                        ToastHelper.showToast(_mActivity, responseMessage);
                                    }
                                });
                            }

                        }
                    }
                });
            }

            @Override
            public void oncashPay() {
                // Cash payment pushes the order page for this live id and closes the gift popup.
                start(OrderForCashFragment.newInstance(liveInfo.getLiveId(), liveInfo));
                givepayPopup.dismiss();
            }

            @Override
            public void startSpColumnHomePage() {
                start(MySpColumnHomePageFragment.newInstance(liveInfo.getSpcolumnId()));
                givepayPopup.dismiss();
            }
        });
    }


    @Override
    public void onError(String requestTag, int errorCode, String responseMessage) {
        if (requestTag.equals("GET_NEWEST_LIST")) {
            onFailed();
        }
        if (requestTag.equals("articlecoursecollection")) {
            // The error body is parsed as a CommonBean only to show its msg in a toast, and then
            // the coupon popup is closed.
            CommonBean commonBean = GsonUtils.fromJson(responseMessage, CommonBean.class);
            ToastHelper.showToast(getContext(), commonBean.getMsg());
            if (discountPopup != null) {
                discountPopup.dismiss();
            }
        }
        if (requestTag.equals("buygoods")) {
            // For buygoods, code 1011 shows the cash or recharge popup when both cash-payment
            // settings are 1, and the recharge dialog otherwise. The price chosen is the VIP price
            // for members and the normal price for others. Any other code shows the server
            // message.
            if (errorCode == 1011) {
                if (goldenStoneMoneyDialog != null) {
                    goldenStoneMoneyDialog.dismiss();
                    goldenStoneMoneyDialog = null;
                }
                SettingBean userSetting = JssUserManager.getUserSetting(JssUserManager.getUserToken().getUserId());
                if (userSetting.getAllowCashPayment() == 1 && userSetting.getAllowAndroidCashPayment() == 1) {
                    if (JssUserManager.getUserToken().getUser().isOpenMember()) {
                        showPayPwdDialog("余额不足,请先充值！", lesson.getVipPrice());
                    } else {
                        showPayPwdDialog("余额不足,请先充值！", lesson.getPrice());
                    }
                } else {
                    if (JssUserManager.getUserToken().getUser().isOpenMember()) {
                        goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(lesson.getVipPrice());
                    } else {
                        goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(lesson.getPrice());
                    }

                    goldenStoneMoneyDialog.show(getChildFragmentManager(), GoldenStoneMoneyDialog.TAG);
                }
            } else {
                ToastHelper.showToast(_mActivity, responseMessage);
            }
        }
        if (errorCode == 5004) {
            start(SignInByPhoneFragment.newInstance());
        }

    }

    /**
     * The popup is created once and then reused, so its message text is the one from the first
     * call. The listener is set again on every call, so it uses the latest price.
     */
    public void showPayPwdDialog(String message, double price) {
        if (publicbouncedPopup == null) {
            publicbouncedPopup = new PublicbouncedpayPopup(getContext(), message);
        }
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .dismissOnTouchOutside(true)
                .asCustom(publicbouncedPopup)
                .show();
        publicbouncedPopup.setMemberListener(new PublicbouncedpayPopup.OnLiveMemberListener() {
            @Override
            public void onClickLiveFollow() {
                // Opens the cash order page with the scaled course bean.
                // myPublishedCourseDetailBean must have been filled by a purchasegivelist reply
                // before this runs.
                Bundle bundle = new Bundle();
                bundle.putString("EnterFragment", OrderForCashFragment.TAG);
                bundle.putString("goodId", myPublishedCourseDetailBean.getCourseId());
                bundle.putSerializable("myPublishedCourseDetailBean", myPublishedCourseDetailBean);
                EmptyActivity.entry(_mActivity, bundle);
            }

            @Override
            public void onClickLivePAY() {
                // Shows the recharge dialog for the price given to the enclosing call. If the
                // context is not attached, the dialog is not shown.
                FragmentActivity fragmentActivity = (FragmentActivity) getContext();
                GoldenStoneMoneyDialog goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(price);
                if (fragmentActivity != null) {
                    goldenStoneMoneyDialog.show(fragmentActivity.getSupportFragmentManager(), GoldenStoneMoneyDialog.TAG);
                }
            }
        });
    }


    private MyPublishedCourseDetailBean myPublishedCourseDetailBean;
    private PublicbouncedpayPopup publicbouncedPopup;
    private GoldenStoneMoneyDialog goldenStoneMoneyDialog;


    @Override
    public void hideLoading() {
    }

    @Override
    public void showLoading() {

    }

    /**
     * Used on every load failure. With no rows it reveals the empty view, and with rows it keeps
     * them and marks the footer as failed. In both cases the spinner stops.
     */
    public void onFailed() {
        if (mRecommendAdapter.getData().size() <= 0) {
            mRecommendAdapter.isUseEmpty(true);
        } else {
            mRecommendAdapter.loadMoreFail();
        }
        mRecommendAdapter.notifyDataSetChanged();
        if (mSwipeRecommend.isRefreshing()) {
            mSwipeRecommend.setRefreshing(false);
        }
    }

    /**
     * Turns the content string into typed rows. Each element must be an object with a primitive
     * "type" and an object "data". Elements that break this are skipped, and so are types for
     * which GoodsDataMultiple.getDataType returns null.
     */
    private List<GoodsDataMultiple> setData(String jsonString) {
        List<GoodsDataMultiple> goodsDataMultiples = new ArrayList<>();
        if (TextUtils.isEmpty(jsonString)) {
            return goodsDataMultiples;
        }
        /**JsonParser解析json串生成JsonArray数组**/
        JsonParser parser = new JsonParser();
        // Malformed JSON makes Gson's parser throw here, and no catch exists in this method.
        JsonElement jsonElement = parser.parse(jsonString);
        if (jsonElement == null || !jsonElement.isJsonArray()) {
            return goodsDataMultiples;
        }
        JsonArray dataArray = jsonElement.getAsJsonArray();
        /**JsonArray数组中有多个JsonElement对应每一字段类型的Object**/
        for (JsonElement mElement : dataArray) {
            if (!mElement.isJsonObject()) {
                continue;
            }
            GoodsDataMultiple resultData = null;
            JsonObject jsonObject = mElement.getAsJsonObject();
            JsonElement itemTypeElement = jsonObject.get("type");
            /**根据类型确定返回对象以及参数**/
            if (itemTypeElement != null && itemTypeElement.isJsonPrimitive()) {
                // getAsInt throws if the primitive is a non-numeric string.
                int itemType = itemTypeElement.getAsInt();
                JsonElement itemDataElement = jsonObject.get("data");
                if (itemDataElement == null || !itemDataElement.isJsonObject()) {
                    continue;
                }

                Class cls = GoodsDataMultiple.getDataType(itemType);
                if (cls != null) {
                    // "data" is deserialized into the class chosen for this type. setViewType then
                    // copies the type number in, so the adapter can pick the row layout.
                    resultData = (GoodsDataMultiple) GsonUtils.fromJson(itemDataElement.toString(), cls);
                    resultData.setViewType(itemType);
                }
                if (resultData != null) {
                    goodsDataMultiples.add(resultData);
                }
            }
        }
        return goodsDataMultiples;
    }

    private PublicbouncedPopup vippublicbouncedPopup;

    /**
     * Same create-once pattern as showPayPwdDialog, so the first message stays in place. Its
     * follow button closes the popup and opens the membership page.
     */
    public void showvipPwdDialog(String message) {
        if (vippublicbouncedPopup == null) {
            vippublicbouncedPopup = new PublicbouncedPopup(getContext(), message, "关闭", "购买VIP");
        }
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .dismissOnTouchOutside(true)
                .asCustom(vippublicbouncedPopup)
                .show();
        vippublicbouncedPopup.setMemberListener(new PublicbouncedPopup.OnLiveMemberListener() {
            @Override
            public void onClickLiveFollow() {
                vippublicbouncedPopup.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("EnterFragment", MembershipFragment.TAG);
                EmptyActivity.entry(_mActivity, bundle);
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        final MultiItemEntity itemEntity = mRecommendAdapter.getItem(position);
        if (itemEntity == null) {
            return;
        }
        if (itemEntity.getItemType() == 1) {
            GoodsDataMultiple lesson = (GoodsDataMultiple) itemEntity;
            // A VIP-only article needs a signed-in user first. After that, non-members get the
            // buy-VIP popup and members open the article.
            if (lesson.getIsVipOnly() == 1 && !JssUserManager.isSignIn()) {
                start(SignInByPhoneFragment.newInstance());
            } else {
                if (lesson.getIsVipOnly() == 1) {
                    if (!JssUserManager.getUserToken().getUser().isOpenMember()) {
                        showvipPwdDialog("此文章是VIP专属文章，请购买VIP后查看");
                    } else {
                        ArticleDetailActivity.entry(_mActivity, lesson.getGoodsId());
                    }
                } else {
                    ArticleDetailActivity.entry(_mActivity, lesson.getGoodsId());
                }
            }
        } else if (itemEntity.getItemType() == 2) {//课程
            GoodsDataMultiple lesson = (GoodsDataMultiple) itemEntity;
            Bundle bundle = new Bundle();
            bundle.putString("EnterFragment", CourseDetailsFragment.TAG);
            bundle.putString("courseId", lesson.getGoodsId());
            EmptyActivity.entry(LiveWithGoodsFragment.this.getActivity(), bundle);
        }
    }

    /**
     * Set only by the tv_live_purchased and tv_course_purchased clicks. The purchasegivelist
     * handling, onGetMessage, onBuyCourse and the buygoods error handling all read it. Methods
     * that declare a local lesson use their own copy instead.
     */
    private GoodsDataMultiple lesson;

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Live and course buy buttons do not pay here. They save the row and request the first
        // page of up to 20 gift records for it, and onResult continues under the tag
        // purchasegivelist.
        if (view.getId() == R.id.tv_live_purchased || view.getId() == R.id.tv_course_purchased) {
            lesson = mRecommendAdapter.getItem(position);
            /**获取赠与购买**/
            Map<String, String> params = new HashMap<>();
            params.put("userId", JssUserManager.getUserToken().getUserId());
            params.put("subjectId", lesson.getGoodsId());
            params.put("pageIndex", "1");
            params.put("pageSize", String.valueOf(20));
            courseService.purchasegivelist(params);
        } else if (view.getId() == R.id.tv_article_purchased) {//商品购买item
            GoodsDataMultiple lesson = mRecommendAdapter.getItem(position);
            // Article purchase: only unpaid rows open the coupon popup. The quoted needpay follows
            // the member-or-vipStatus-2 rule.
            if (lesson != null && lesson.getIsPayed() == 0) {
                double needpay = 00.00;
                if (!JssUserManager.getUserToken().getUser().isOpenMember() && JssUserManager.getUserToken().getUser().getVipStatus() != 2) {
                    needpay = lesson.getPrice();
                } else {
                    needpay = lesson.getVipPrice();
                }

                discountPopup = new LivePaycouponsPopup(getContext(), lesson.getGoodsId(), needpay);
                new XPopup.Builder(_mActivity)
                        .hasShadowBg(true)
                        .asCustom(discountPopup)
                        .show();

                discountPopup.setListener(new LivePaycouponsPopup.LivePaycouponsPopupListener() {
                    @Override
                    public void onPaying() {
                        if (!JssUserManager.isBindingMobile()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("EnterFragment", BindingPhoneFragment.TAG);
                            EmptyActivity.entry(LiveWithGoodsFragment.this.getActivity(), bundle);
                        } else {
                            UserInfoBean user = JssUserManager.getUserToken().getUser();
                            double balance = Double.parseDouble(JssUserManager.getMyFinanceInfo().getConsumerMoneyValueStr());
                            double needpay;
                            // The check inside onPaying uses only the member flag. For example,
                            // with price 10, vipPrice 8 and no membership, needpay is 10.
                            if (JssUserManager.getUserToken().getUser().isOpenMember()) {
                                needpay = lesson.getVipPrice();
                            } else {
                                needpay = lesson.getPrice();
                            }

                            // If needpay is greater than the balance, the recharge dialog opens
                            // for needpay and nothing is bought.
                            if (needpay > balance) {//余额不足--弹出获取金币的弹窗
                                FragmentActivity fragmentActivity = (FragmentActivity) getContext();
                                GoldenStoneMoneyDialog goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(needpay);
                                if (fragmentActivity != null) {
                                    goldenStoneMoneyDialog.show(fragmentActivity.getSupportFragmentManager(), GoldenStoneMoneyDialog.TAG);
                                }
                            } else {
                                if (balance >= CommonUtil.impose() && needpay >= CommonUtil.impose()) {
                                    // A successful contract popup returns before buygoods. If
                                    // building or showing it throws, the catch falls through to
                                    // the direct purchase below.
                                    try {
                                        NewPurchasePopup popup_pay = new NewPurchasePopup(getContext(), myPublishedCourseDetailBean.getContractUrl());
                                        new XPopup.Builder(getContext())
                                                .asCustom(popup_pay)
                                                .show();

                                        popup_pay.setListener(new NewPurchasePopup.PurchasePopupListener() {
                                            @Override
                                            public void onPaying() {
                                                dismiss();
                                                Bundle bundle = new Bundle();
                                                bundle.putString("EnterFragment", "LiveWithGoodsFragment");
                                                EmptyActivity.entry(_mActivity, bundle);

                                            }
                                        });
                                        return;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Type "1" purchase for the tapped article. The reply comes back
                                // under the tag buygoods.
                                courseService.buygoods(user.getUserId(), lesson.getGoodsId(), "1", mLiveId);
                            }
                        }

                    }
                });
            }
        } else if (view.getId() == R.id.tv_article_collect) {//商品收藏item
            GoodsDataMultiple lesson = mRecommendAdapter.getItem(position);
            // Only rows not yet collected (isCollect other than 1) send a request. The collect
            // type is 2 when the goods id contains "CS" and 1 otherwise, so "CS12" gives 2 and
            // "AR12" gives 1.
            if (lesson != null && lesson.getIsCollect() != 1) {
                int type = 0;
                if (lesson.getGoodsId().contains("CS")) {
                    type = 2;
                } else {
                    type = 1;
                }
                UserInfoBean user = JssUserManager.getUserToken().getUser();
                specialService.articlecoursecollection(user.getUserId(), lesson.getGoodsId(), type + "");
            }
        }
    }


    //课程点击
    private void onBuyCourse() {
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", JssUserManager.getUserToken().getUserId());
        param.put("nick", JssUserManager.getUserToken().getUser().getNick());
        mFindApi.LIVE_PAY(lesson.getGoodsId(), param, new LiveService.ServerHttpCallback<String>() {
            @Override
            public void onSuccess(String response) {
                quireList();
                mRecommendAdapter.notifyItemChanged(0);
                JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(getContext());
                if (discountPopup != null) {
                    discountPopup.dismiss();
                }
                ToastHelper.showToast(getContext(), "购买成功");
            }

            @Override
            public void onFailed(int responseCode, String responseMessage) {
                // The cash popup needs item type 2 and both cash settings. The type-3 flow that
                // calls this method therefore always falls to the recharge dialog, priced by the
                // member flag.
                SettingBean userSetting = JssUserManager.getUserSetting(JssUserManager.getUserToken().getUserId());
                if (lesson.getItemType() == 2 && userSetting.getAllowCashPayment() == 1 && userSetting.getAllowAndroidCashPayment() == 1) {
                    if (JssUserManager.getUserToken().getUser().isOpenMember()) {
                        showPayPwdDialog("余额不足,请先充值！", lesson.getVipPrice());
                    } else {
                        showPayPwdDialog("余额不足,请先充值！", lesson.getPrice());
                    }
                } else {
                    if (JssUserManager.getUserToken().getUser().isOpenMember()) {
                        goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(lesson.getVipPrice());
                    } else {
                        goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(lesson.getPrice());
                    }

                    goldenStoneMoneyDialog.show(getChildFragmentManager(), GoldenStoneMoneyDialog.class.getSimpleName());
                }
            }
        });
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (Math.abs(verticalOffset) <= 0) {
            mSwipeRecommend.setEnabled(true);
        } else {
            mSwipeRecommend.setEnabled(false);
        }
    }
}
