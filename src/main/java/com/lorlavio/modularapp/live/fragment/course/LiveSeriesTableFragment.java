/*
 * Shows a paged list of a live's series courses, lets the user open one, and runs the purchase
 * flow for unpaid ones. netRequest asks LiveService for one page of LIVE_PLAY_BACK_LIST. The reply
 * arrives in onResult, which takes the rows from the first element's getCsTab and either fills or
 * extends the adapter. convertItem draws each row. Tapping a row or its purchase button reaches
 * onItemClick or onItemChildClick, and both do nothing unless isAction was passed as true. The
 * purchase path runs onBuyDialTime, then the coupon popup and optional password screens, and
 * finally onBuyLesson, whose success reply marks matching rows as paid.
 */
package com.lorlavio.modularapp.live.fragment.course;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.allen.library.SuperButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.MyPublishedCourseDetailBean;
import com.lorlavio.lib_common.common.live.LiveResultListener;
import com.lorlavio.lib_common.common.live.LiveService;
import com.lorlavio.lib_common.common.live.bean.LiveLessonBean;
import com.lorlavio.lib_common.common.live.bean.LivePlaybackBean;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.BindingPhoneFragment;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignInByPhoneFragment;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignatureFragment;
import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.NewPurchasePopup;
import com.lorlavio.modularapp.fragment.home.children.news.discount.LivePaycouponsPopup;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.GoldenStoneMoneyDialog;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.PublicbouncedpayPopup;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.OrderForCashFragment;
import com.lorlavio.modularapp.im.redpacket.session.action.TimeUtil;
import com.lorlavio.modularapp.live.activity.new_version.LiveNewRoomActivityIdeal;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own LiveService result listener and as the adapter's child-click listener; onCreate
 * wires the first and initView wires the second.
 */
public class LiveSeriesTableFragment extends JssSimpleListFragment<LivePlaybackBean>
        implements LiveResultListener, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Live id from the arguments, sent with the list request and the pay request and passed on to
     * the details page.
     */
    private String mLiveId;
    /**
     * Compared in convertItem with the signed-in user's column id to decide whether the purchase
     * button is hidden.
     */
    private String mSpId;
    /**
     * When false, both click handlers return at once, so neither opening a course nor buying one
     * is possible.
     */
    private boolean isAction;
    private LiveService mLiveService = new LiveService();
    /**
     * Last parsed list reply; only the getCsTab list of its first element is shown.
     */
    private CommonBean<List<LiveLessonBean>> mLessonBean;
    /**
     * Coupon popup of the current purchase. The pay callbacks and onDestroy dismiss it, so
     * onBuyDialTime must have set it before onBuyLesson runs.
     */
    private LivePaycouponsPopup discountPopup;
    /**
     * Lesson last sent to LIVE_PAY; onError reads it to find the row to update.
     */
    private LivePlaybackBean courseBeans;
    /**
     * At most one balance dialog is kept; a new one dismisses and replaces the old one.
     */
    private GoldenStoneMoneyDialog goldenStoneMoneyDialog;
    private PublicbouncedpayPopup publicbouncedPopup;
    /**
     * Built by onBuyDialTime and reused by the order page opened from showPayPwdDialog.
     */
    private MyPublishedCourseDetailBean myPublishedCourseDetailBean;
    /**
     * Told to close its page after a row opens the details page. onItemClick calls it without a
     * null check, so it must be set before any row is clicked.
     */
    private OnActionListener onActionListener;


    /**
     * Packs the three values under the keys onCreate reads back, so the keys in both places must
     * match.
     */
    public static LiveSeriesTableFragment newInstance(String liveId,String spId,boolean isAction) {
        Bundle bundle = new Bundle();
        LiveSeriesTableFragment fragment = new LiveSeriesTableFragment();
        bundle.putString("liveId",liveId);
        bundle.putString("spId",spId);
        bundle.putBoolean("isAction",isAction);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is set before any request is made, so onResult and onError reach this
        // fragment; onDestroy clears it again.
        mLiveService.setLiveResultListener(this);
        // Turns off the base list's divider decoration for this list.
        isAddDividerItemDecoration = false;
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            mLiveId = bundle.getString("liveId");
            mSpId = bundle.getString("spId");
            isAction = bundle.getBoolean("isAction");
        }
        // Paired with the unregister in onDestroy; events arrive in onGetMessage.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Taps on views registered with addOnClickListener in convertItem go to onItemChildClick;
        // here that is only the purchase button.
        mAdapter.setOnItemChildClickListener(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the listener and EventBus setup done in onCreate.
        mLiveService.setLiveResultListener(null);
        EventBus.getDefault().unregister(this);
        // A coupon popup that is still on screen is closed together with the fragment.
        if (discountPopup!= null && discountPopup.isShow()) {
            discountPopup.dismiss();
        }
    }

    @Override
    public Type getListType() {
        // Describes CommonBean<List<LiveLessonBean>>, the same type onResult parses the list reply
        // into.
        return TypeBuilder
                .newInstance(CommonBean.class)
                .beginSubType(List.class)
                .addTypeParam(LiveLessonBean.class)
                .endSubType()
                .build();
    }

    @Override
    protected void netRequest() {
        // The cast requires the host to be LiveNewRoomActivityIdeal; any other host throws
        // ClassCastException here.
        LiveNewRoomActivityIdeal liveNewRoomActivity = (LiveNewRoomActivityIdeal) _mActivity;
        Map<String, String> params = new HashMap<>();
        params.put("userId", JssUserManager.getUserToken().getUserId());
        params.put("liveId",mLiveId);
        // pageIndex is kept by the base list. onResult checks whether it is 1 to choose between
        // replacing and appending rows.
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(20));
        // csTabId is sent only when the host activity holds a non-empty one.
        if(!TextUtils.isEmpty(liveNewRoomActivity.getCsTableId())){
            params.put("csTabId",liveNewRoomActivity.getCsTableId());
        }
        // The reply comes back through onResult or onError under the action name
        // LIVE_PLAY_BACK_LIST.
        mLiveService.LIVE_PLAY_BACK_LIST(params);
    }


    /**
     * Runs on the main thread. A CASH_PAYMENT message finishes the whole host activity, not only
     * this fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap messageWrap) {
        if (messageWrap == null) {
            return;
        }
        if (messageWrap.message == CallbackType.CASH_PAYMENT) {
            _mActivity.finish();
        }

    }


    @Override
    public void onResult(String action, int code, String response) {
        if (action.equals("LIVE_PLAY_BACK_LIST")) {
            // Parses with the same type that getListType describes. A null result is handled like
            // a failed page further down.
            mLessonBean = GsonUtils.fromJson(response, TypeBuilder.newInstance(CommonBean.class).beginSubType(List.class).addTypeParam(LiveLessonBean.class).endSubType().build());
            if(mLessonBean != null) {
                // A response with no content or an empty list on page 1 shows the failure state. On
                // a later page it only ends load-more.
                if (mLessonBean.getContentObject() == null || mLessonBean.getContentObject().isEmpty()) {
                    if (this.pageIndex == 1) {
                        onFailed();
                    } else {
                        mAdapter.loadMoreEnd(false);
                    }
                    return;
                }
                // Only the first lesson bean's getCsTab list is shown; any other elements of the
                // content list are ignored.
                List<LivePlaybackBean> playbackBeans = mLessonBean.getContentObject()
                        .get(0)
                        .getCsTab();
                if (playbackBeans != null && playbackBeans.size() > 0) {
                    //有数据
                    if (this.pageIndex == 1) {
                        // Page 1 replaces the rows, so a refresh does not duplicate them.
                        // disableLoadMoreIfNotFullPage then turns load-more off when the first
                        // page does not fill the screen.
                        mAdapter.replaceData(playbackBeans);
                        mAdapter.disableLoadMoreIfNotFullPage();
                    } else {
                        // Later pages append; for example, page 2 adds its rows after the first
                        // page's 20.
                        mAdapter.addData(playbackBeans);
                    }
                    // Once any rows arrive, the load-more footer and any running pull-to-refresh
                    // are both ended. Pull-to-refresh then stays enabled only if isAlwaysRefresh
                    // is set.
                    mAdapter.loadMoreComplete();
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    mSwipeRefreshLayout.setEnabled(isAlwaysRefresh);

                } else {
                    // A content element without rows is treated like an empty reply.
                    if (this.pageIndex == 1) {
                        onFailed();
                    } else {
                        mAdapter.loadMoreEnd(false);
                    }
                }
            } else if (this.pageIndex == 1) {
                onFailed();
            } else {
                mAdapter.loadMoreEnd(false);
            }

        }

    }

    @Override
    public void onError(String action, int errType, String msg) {
        // A failed list request always shows the failure state, whatever page was being loaded.
        if (action.equals("LIVE_PLAY_BACK_LIST")) {
            onFailed();
        }
        if (action.equals("LIVE_PAY")) {
            discountPopup.dismiss();
            JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);
            List<LivePlaybackBean> data = mAdapter.getData();
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getCsTabId().equals(courseBeans.getCsTabId())) {
                    data.get(i).setIsPayed(1);
                    mAdapter.notifyDataSetChanged();
                }
            }
            ToastHelper.showToast(getContext(), msg);
        }
    }

    @Override
    public void convertItem(JssBaseViewHolder holder, LivePlaybackBean item) {
        // The purchase button is registered for child clicks on every row, including type 1 rows
        // where it is hidden.
        holder.addOnClickListener(R.id.tv_course_purchased);
        holder.setText(R.id.tv_course_title, item.getTitle());
        // Type 1 rows show a viewer count and the live cover. Every other type is a course row
        // with a lesson count, a price and the purchase button.
        if (item.getType() == 1) {
            holder.setText(R.id.tv_course_watch, "" + item.getViewPersons() + "人观看");
            holder.setVisible(R.id.tv_course_watch, true);
            holder.setVisible(R.id.tv_course_purchased, false);
            holder.setVisible(R.id.tv_course_number, false);
            // Only recorded rows write a start~end date range into the price field.
            if (item.getIsRecord() == 1) {
                holder.setText(R.id.tv_course_price, TimeUtil.getStartDate(item.getStartTime()) + "~" + TimeUtil.getEndDate(item.getEndTime()));
            }
            holder.setImageNetUrl(this, R.id.iv_course_cover, item.getLiveCoverUrl(), R.mipmap.ic_default_article_cover);
        } else {
            holder.setVisible(R.id.tv_course_number, true);
            holder.setText(R.id.tv_course_number, getString(R.string.string_live_course_number,String.valueOf(item.getTotalLessons())));
            SuperButton superButton = holder.getView(R.id.tv_course_purchased);
            // Hides the button when the series belongs to the signed-in user's column. Otherwise
            // it styles the button as bought (outlined) or buy now (filled).
            if (mSpId.equals(JssUserManager.getColumnBean().getSpcolumnId())) {
                superButton.setVisibility(View.GONE);
            } else {
                superButton.setVisibility(View.VISIBLE);
                if (item.getIsPayed() == 1) {
                    superButton.setText("已购买");
                    superButton.setTextColor(getResources().getColor(R.color.brown_DDB888));
                    superButton.setShapeStrokeColor(getResources().getColor(R.color.brown_DDB888));
                    superButton.setShapeSolidColor(getResources().getColor(R.color.white));
                    superButton.setShapeStrokeWidth(1);
                } else {
                    superButton.setText("立即购买");
                    superButton.setShapeSolidColor(getResources().getColor(R.color.brown_DDB888));
                    superButton.setTextColor(getResources().getColor(R.color.white));
                    superButton.setShapeStrokeWidth(0);
                }
            }
            superButton.setUseShape();
            // Later visibility calls on the same view override earlier ones, so the price check
            // below, which runs last, decides whether the button shows.
            if (isAction) {
                holder.setVisible(R.id.tv_course_purchased, true);
            } else {
                holder.setVisible(R.id.tv_course_purchased, false);
            }
            // Members see vipPrice and everyone else sees price; a value of 0 or less shows the
            // free text and hides the button. For example, a member with vipPrice 30 sees the
            // string_goods_price text for 30 and a visible button.
            if (JssUserManager.getUserToken().getUser().isOpenMember()) {
                if (item.getVipPrice() <= 0) {
                    holder.setVisible(R.id.tv_course_purchased, false);
                    holder.setText(R.id.tv_course_price, "免费");
                } else {
                    holder.setVisible(R.id.tv_course_purchased, true);
                    holder.setText(R.id.tv_course_price, getString(R.string.string_goods_price, item.getVipPrice()));
                }
            } else {
                if (item.getPrice() <= 0) {
                    holder.setVisible(R.id.tv_course_purchased, false);
                    holder.setText(R.id.tv_course_price, "免费");
                } else {
                    holder.setVisible(R.id.tv_course_purchased, true);
                    holder.setText(R.id.tv_course_price, getString(R.string.string_goods_price, item.getPrice()));
                }
            }
            holder.setImageNetUrl(this, R.id.iv_course_cover, item.getCoverUrl(), R.mipmap.ic_default_article_cover);
        }

    }

    @Override
    public int getItemLayout() {
        return R.layout.item_series_live_layout;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The base handler runs before the isAction check.
        super.onItemClick(adapter, view, position);
        if (!isAction) {
            return;
        }
        if (mAdapter.getData().get(position) != null) {
            LivePlaybackBean lesson = mAdapter.getData().get(position);
            // Users who are not signed in are sent to phone sign-in instead of the course page.
            if (!JssUserManager.isSignIn()) {
                Bundle bundle = new Bundle();
                bundle.putString("EnterFragment", SignInByPhoneFragment.TAG);
                EmptyActivity.entry(getActivity(),bundle);
                return;
            }
            // A click within 1000 ms of the previous one is dropped, so the details page opens
            // only once.
            if (!Utils.isFastDoubleClick(1000)) {
                Bundle bundle = new Bundle();
                // Opens the course details inside EmptyActivity with livePlay set, then asks the
                // listener to close this page.
                bundle.putString("EnterFragment", LiveCourseDetailsFragment.TAG);
                bundle.putString("liveId",mLiveId);
                bundle.putString("csTabId",lesson.getCsTabId());
                bundle.putBoolean("livePlay",true);
                EmptyActivity.entry(_mActivity,bundle);
                onActionListener.onDismissPage();
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (!isAction) {
            return;
        }
        // Only the purchase button starts the buy flow, using the row at the tapped position.
        if (view.getId() == R.id.tv_course_purchased) {
            onBuyDialTime(mAdapter.getItem(position));
        }
    }

    /**
     * Lesson of the buy flow in progress. The popup callbacks read it later, so starting a second
     * purchase replaces it.
     */
    private LivePlaybackBean mlesson;

    private void onBuyDialTime(LivePlaybackBean lessonItem) {
        mlesson = lessonItem;
        // The balance string is parsed as a double and truncated; for example, "12.8" becomes 12.
        // A string that is not a number throws NumberFormatException.
        int SynthesizePrice = (int) Double.parseDouble(JssUserManager.getMyFinanceInfo().getConsumerMoneyValueStr());
        int CoursePrice;
        // The price used for the threshold check depends on membership alone.
        if (JssUserManager.getUserToken().getUser().isOpenMember()) {
            CoursePrice = mlesson.getVipPrice();
        } else {
            CoursePrice = mlesson.getPrice();
        }

        if (mlesson != null) {
            // Lessons whose isPayed is not 0 start no purchase.
            if (mlesson.getIsPayed() == 0) {
                // The detail bean stores price as its price and vipPrice as its origin price;
                // showPayPwdDialog uses it later.
                myPublishedCourseDetailBean = new MyPublishedCourseDetailBean();
                myPublishedCourseDetailBean.setPrice(mlesson.getPrice());
                myPublishedCourseDetailBean.setOriginPrice(mlesson.getVipPrice());
                myPublishedCourseDetailBean.setCourseUrl(mlesson.getCoverUrl());
                myPublishedCourseDetailBean.setCourseName(mlesson.getTitle());
                myPublishedCourseDetailBean.setCourseId(mlesson.getCsTabId());
                double price;
                // The coupon popup gets price only for a non-member whose vipStatus is not 2;
                // everyone else gets vipPrice. For example, a non-member with vipStatus 2 is
                // offered vipPrice here, even though CoursePrice above used price.
                if (!JssUserManager.getUserToken().getUser().isOpenMember()
                        && JssUserManager.getUserToken().getUser().getVipStatus() != 2) {
                    price = mlesson.getPrice();
                } else {
                    price = mlesson.getVipPrice();
                }
                discountPopup = new LivePaycouponsPopup(getContext(),myPublishedCourseDetailBean.getCourseId(),price);
                new XPopup.Builder(_mActivity)
                        .hasShadowBg(true)
                        .asCustom(discountPopup).show();
                // The listener is set after show, and its onPaying carries the rest of the flow.
                discountPopup.setListener(new LivePaycouponsPopup.LivePaycouponsPopupListener() {
                    @Override
                    public void onPaying() {

                        // Users without a bound mobile number are sent to bind one and the popup
                        // closes, which stops the purchase.
                        if (!JssUserManager.isBindingMobile()) {
                            start(BindingPhoneFragment.newInstance());
                            discountPopup.dismiss();
                            return;
                        }
                        // Only when both the truncated balance and the course price reach
                        // CommonUtil.impose() does the flow ask for a password through
                        // NewPurchasePopup and SignatureFragment. Otherwise it pays at once with
                        // an empty password.
                        if (SynthesizePrice >= CommonUtil.impose()) {
                            if (CoursePrice >= CommonUtil.impose()) {
                                NewPurchasePopup purchasePopup = new NewPurchasePopup(_mActivity);
                                new XPopup.Builder(_mActivity)
                                        .asCustom(purchasePopup)
                                        .show();
                                purchasePopup.setListener(new NewPurchasePopup.PurchasePopupListener() {
                                    @Override
                                    public void onPaying() {
                                        dismiss();
                                        SignatureFragment signatureFragment = SignatureFragment.newInstance();
                                        start(signatureFragment);
                                        signatureFragment.setListener(new SignatureFragment.PurchasePopupListener() {
                                            @Override
                                            public void onPaying(String passWord) {
                                                // The password entered on the signature screen is
                                                // sent together with the lesson held in mlesson.
                                                onBuyLesson(passWord, mlesson);
                                            }
                                        });

                                    }
                                });
                            } else {
                                onBuyLesson("", mlesson);
                            }
                        } else {
                            onBuyLesson("", mlesson);
                        }
                    }
                });
            }
        }
    }

    /**
     * 执行购买课程
     */
    public void onBuyLesson(String payPassword, LivePlaybackBean courseBean) {
        //直播课程购买
        HashMap<String, String> params = new HashMap<>();
        // userId, nick and csTabId go in the parameter map, while the password and live id are
        // passed to LIVE_PAY separately.
        params.put("userId", JssUserManager.getUserToken().getUserId());
        params.put("nick", JssUserManager.getUserToken().getUser().getNick());
        params.put("csTabId", courseBean.getCsTabId());
        // Kept so that onError's LIVE_PAY branch can find the matching row.
        this.courseBeans = courseBean;
        mLiveService.LIVE_PAY(payPassword, mLiveId, params, new LiveService.ServerHttpCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // On success the coupon popup closes and finance info is fetched again so the
                // balance is current. Every row with the same csTabId is then marked paid and
                // redrawn, which switches its button to the bought style.
                discountPopup.dismiss();
                ToastHelper.showToast(_mActivity, "购买成功");
                JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);
                List<LivePlaybackBean> data = mAdapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getCsTabId().equals(courseBean.getCsTabId())) {
                        data.get(i).setIsPayed(1);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                // Error code 1011 closes the coupon popup and opens a balance dialog for the price
                // the user pays, vipPrice for members. Any older balance dialog is dismissed
                // first, so only one shows. Any other error just shows the server message.
                if (errCode == 1011) {
                    discountPopup.dismiss();
                    if (goldenStoneMoneyDialog != null) {
                        goldenStoneMoneyDialog.dismiss();
                        goldenStoneMoneyDialog = null;
                    }
                    if (JssUserManager.getUserToken().getUser().isOpenMember()) {
                        goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(courseBean.getVipPrice());
                    } else {
                        goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(courseBean.getPrice());
                    }
                    goldenStoneMoneyDialog.show(getChildFragmentManager(), GoldenStoneMoneyDialog.TAG);
                } else {
                    ToastHelper.showToast(_mActivity, errMsg);
                }
            }
        });
    }


    /**
     * The popup is built only once, so the priceName from the first call stays for later calls;
     * the listener is replaced on every call.
     */
    public void showPayPwdDialog(String priceName, int mCoursePrice) {
        if (publicbouncedPopup == null) {
            publicbouncedPopup = new PublicbouncedpayPopup(getContext(), priceName);
        }
        new XPopup.Builder(getContext()).hasShadowBg(true)
                .dismissOnTouchOutside(true)
                .asCustom(publicbouncedPopup)
                .show();
        publicbouncedPopup.setMemberListener(new PublicbouncedpayPopup.OnLiveMemberListener() {
            @Override
            public void onClickLiveFollow() {
                // Opens the cash order page for the course built in onBuyDialTime, which must have
                // run first, then pops this fragment.
                Bundle bundle = new Bundle();
                bundle.putString("EnterFragment", OrderForCashFragment.TAG);
                bundle.putString("goodId", myPublishedCourseDetailBean.getCourseId());
                bundle.putSerializable("myPublishedCourseDetailBean",myPublishedCourseDetailBean);
                EmptyActivity.entry(_mActivity,bundle);
                pop();
            }

            @Override
            public void onClickLivePAY() {
                // The context is cast to FragmentActivity, and the dialog is shown only when that
                // context is not null.
                FragmentActivity activity = (FragmentActivity) getContext();
                GoldenStoneMoneyDialog dialog = GoldenStoneMoneyDialog.newInstance(mCoursePrice);
                if (activity != null)
                    dialog.show(activity.getSupportFragmentManager(), GoldenStoneMoneyDialog.TAG);
            }
        });
    }

    /**
     * Lets the host close the page holding this list once a course has been opened.
     */
    public interface OnActionListener{
        void onDismissPage();
    }

    public void setOnActionListener(OnActionListener onActionListener){
        this.onActionListener = onActionListener;
    }

}
