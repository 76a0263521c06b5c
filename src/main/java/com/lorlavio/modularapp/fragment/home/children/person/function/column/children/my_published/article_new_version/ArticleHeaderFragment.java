/*
 * Renders the header of an article detail screen and a banner for the article's column when it is
 * live, and walks the user from that banner into the live room. All article data comes from the
 * host activity, seen through the ArticleDetailCall bridge. loadData fills the avatar, name,
 * title, abstract, time and follow button from that bean. A follow or unfollow result updates the
 * bean and posts a bus message that makes every registered header reload. The live flow chains
 * server calls whose answers all arrive in onResult or onError, keyed by method name:
 * spColumnLiving, then LIVE_COURSE_IS_FREE, then the VIP, password and price gates, then the pay
 * popup or the room itself.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.google.android.material.button.MaterialButton;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.common.live.LiveInfo;
import com.lorlavio.lib_common.common.live.LiveResultListener;
import com.lorlavio.lib_common.common.live.LiveService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.LivePayBean;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignInByPhoneFragment;
import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.NewPurchasePopup;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.popup.LiveRoomPayPopup;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.MySpColumnHomePageFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.bean.LiveIngStreamingBean;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.bean.MyArticlePublishedDetailBean;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.interfaces.ArticleDetailCall;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.GoldenStoneMoneyDialog;
import com.lorlavio.modularapp.fragment.home.children.person.membership.MembershipFragment;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.CodedLockPopup;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.PublicbouncedPopup;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.ReportPopup;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.im.config.preference.Preferences;
import com.lorlavio.modularapp.live.activity.new_version.LiveNewRoomActivity;
import com.lorlavio.modularapp.live.util.LiveRoomInfoManager;
import com.lorlavio.modularapp.util.CommonUtil;

import ikidou.reflect.TypeBuilder;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Gets server answers as SpecialResultListener for follow calls and as LiveResultListener for live
 * calls; both services report through the same onResult/onError pair.
 */
public class ArticleHeaderFragment extends JssBaseFragment
        implements SpecialResultListener, LiveResultListener {
    /**
     * Host activity cast in onCreate; supplies the article bean, the login jump and the top
     * fragment. Set to null in onDestroy.
     */
    private ArticleDetailCall bridge;
    private ImageView avatar_image;
    private TextView user_name_tv, time_Tv, articleTitleTv, articleAbstractsTv;
    private View rootView;
    private MaterialButton concern;
    /**
     * Each service reports back to this fragment, as registered in onCreate and cleared in
     * onDestroy.
     */
    private SpecialService specialService = new SpecialService();
    private LiveService mILiveService = new LiveService();
    /**
     * Built on first use with the live id of that call and reused after that.
     */
    private CodedLockPopup codedLockPopup;
    /**
     * Set by addHeadLive from the spColumnLiving answer. It is the live id for every later live
     * call and the suffix of the saved-password preference key.
     */
    private String mLiveId;
    /**
     * Last LIVE_COURSE_IS_FREE payload. The CHECK_PASSWORD answer and the password popup reuse it
     * when they go on to pay or enter.
     */
    private LivePayBean contentObject;
    /**
     * Kept so that a later balance failure can dismiss the previous dialog before showing a new
     * one.
     */
    private GoldenStoneMoneyDialog goldenStoneMoneyDialog;
    /**
     * Built once; its title stays the one passed on first creation.
     */
    private PublicbouncedPopup vippublicbouncedPopup;

    /**
     * The Bundle is left empty and no arguments are read; all content comes from the host through
     * bridge.
     */
    public static ArticleHeaderFragment newInstance() {
        Bundle args = new Bundle();
        ArticleHeaderFragment fragment = new ArticleHeaderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSuperBackPressedSupport = false;
        // Throws ClassCastException if the host activity does not implement ArticleDetailCall. It
        // must run here because initView and loadData use bridge.
        bridge = (ArticleDetailCall) _mActivity;
        mILiveService.setLiveResultListener(this);
        specialService.setSpecialResultListener(this);
        // Needed to receive the data-change message posted after follow changes; paired with
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected Object setLayout() {
        return R.layout.article_header_fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Kept because server callbacks later look up the live banner and follow button by id from
        // it.
        rootView = view;
        avatar_image = view.findViewById(R.id.avatar_image);
        user_name_tv = view.findViewById(R.id.tv_user_name);
        articleTitleTv = view.findViewById(R.id.articleTitleTv);
        articleAbstractsTv = view.findViewById(R.id.articleAbstractsTv);
        concern = view.findViewById(R.id.concern);
        time_Tv = view.findViewById(R.id.time_Tv);
        // Fills the static header first, then asks whether the column is live now. The answer
        // arrives in onResult or onError under "spColumnLiving".
        loadData();
        MyArticlePublishedDetailBean bean = bridge.getBean();
        mILiveService.spColumnLiving(JssUserManager.getUserToken().getUserId(), bean.getSpcolumnId());
    }

    /**
     * 获取信息栏布局
     */
    public View getLineInfoLayout() {
        return findView(R.id.lineInfoLayout);
    }

    /**
     * Dispatches on the method name; each branch matches one service call.
     */
    @Override
    public void onResult(String method, int status, String message) {
        // Follow succeeded: mark the shared bean as followed, restyle the button, and broadcast.
        // The broadcast also reaches this fragment's own onGetMessage, which reruns loadData.
        if ("attentioncolumn".equals(method)) {
            bridge.getBean().concern(true);
            showConcernState();
            MessageWrap msg = MessageWrap.getInstance(null);
            msg.t = "article_header_fragment_data_change";
            EventBus.getDefault().post(msg);
        }
        if ("cancelattentioncolumn".equals(method)) {
            bridge.getBean().concern(false);
            showConcernState();
            MessageWrap msg = MessageWrap.getInstance(null);
            msg.t = "article_header_fragment_data_change";
            EventBus.getDefault().post(msg);
        }
        if ("spColumnLiving".equals(method)) {
            // TypeBuilder builds the parameterized type CommonBean<LiveIngStreamingBean> so Gson
            // can fill the generic payload; addHeadLive ignores a null payload.
            CommonBean<LiveIngStreamingBean> bean = GsonUtils.fromJson(message,
                    TypeBuilder.newInstance(CommonBean.class)
                            .beginSubType(LiveIngStreamingBean.class)
                            .endSubType().build());
            LiveIngStreamingBean contentObject = bean.getContentObject();
            addHeadLive(contentObject);
        }
        // Gate order after the user taps the banner: a VIP room stops here with the VIP popup, a
        // password room checks for a saved password, and any other room goes straight to the price
        // check.
        if ("LIVE_COURSE_IS_FREE".equals(method)) {
            CommonBean<LivePayBean> bean = GsonUtils.fromJson(message,
                    TypeBuilder.newInstance(CommonBean.class)
                            .beginSubType(LivePayBean.class)
                            .endSubType().build());
            // Quietly does nothing when the body or its payload does not parse.
            if (bean == null) return;
            contentObject = bean.getContentObject();
            if (contentObject == null) return;
            if (contentObject.getIsVipRoom() == 1) {
                showvipPwdDialog("此直播间是VIP专属直播间，请购买VIP后查看");
                return;
            }
            if (contentObject.getIsPwd() == 1) {//需要加密
                // The preference key is the user id followed by the live id, so user "42" and live
                // "7" give key "427".
                String password = Preferences.getString(JssUserManager.getUserToken().getUserId() + mLiveId);
                if (CommonUtil.isEmpty(password)) {
                    // No saved password, so ask for one.
                    showPayPwdDialog(mLiveId);
                } else {
                    // Resends the saved password. Success lands in the CHECK_PASSWORD branch; a
                    // -200 error re-prompts and clears the saved value.
                    mILiveService.CHECK_PASSWORD(mLiveId, Preferences.getString(JssUserManager.getUserToken().getUserId() + mLiveId));
                }
            } else {
                showPayOrJumpLive(contentObject);
            }
        }
        if ("CHECK_PASSWORD".equals(method)) {
            // Relies on contentObject from the LIVE_COURSE_IS_FREE answer that led to this check.
            showPayOrJumpLive(contentObject);
        }
    }

    /**
     * Shows the VIP-only notice; its purchase action closes the popup and opens the membership
     * page.
     */
    public void showvipPwdDialog(String title) {
        if (vippublicbouncedPopup == null)
            vippublicbouncedPopup = new PublicbouncedPopup(getContext(), title, "关闭", "购买VIP");
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .dismissOnTouchOutside(true)
                .asCustom(vippublicbouncedPopup)
                .show();
        // The listener is set again on every call, after show.
        vippublicbouncedPopup.setMemberListener(() -> {
            vippublicbouncedPopup.dismiss();
            start(MembershipFragment.newInstance());
        });
    }

    /**
     * 直播间密码输入
     *
     * @param liveId
     */
    private void showPayPwdDialog(String liveId) {
        // Outside taps do not close it, so the user must enter a password or leave through the
        // popup. Its callback continues with the cached contentObject.
        if (codedLockPopup == null)
            codedLockPopup = new CodedLockPopup(_mActivity, liveId);
        new XPopup.Builder(_mActivity)
                .hasShadowBg(true)
                .dismissOnTouchOutside(false)
                .asCustom(codedLockPopup)
                .show();
        codedLockPopup.setMemberListener(() -> showPayOrJumpLive(contentObject));
    }

    /**
     * 设置直播
     */
    private void addHeadLive(LiveIngStreamingBean contentObject) {
        // With no payload the banner keeps its current state.
        if (contentObject == null) return;
        // Stored even when the room is not live, so later calls use this id.
        mLiveId = contentObject.getLiveId();
        View mHeaderLiveInfoLayout = rootView.findViewById(R.id.mHeaderLiveInfoLayout);
        // The banner is shown only while isOnLive is true.
        if (contentObject.isOnLive()) {
            mHeaderLiveInfoLayout.setVisibility(View.VISIBLE);
        } else {
            mHeaderLiveInfoLayout.setVisibility(View.GONE);
        }
        ImageView mHeaderLiveAvatar = rootView.findViewById(R.id.mHeaderLiveAvatar);
        GlideApp.with(this)
                .load(contentObject.getCoverUrl())
                .placeholder(R.mipmap.ic_default_article_cover)
                .into(mHeaderLiveAvatar);
        TextView liveNameTv = rootView.findViewById(R.id.liveNameTv);
        liveNameTv.setText(contentObject.getThemeName());
        // The click captures this payload, whose price enterLivePage checks for guests.
        mHeaderLiveInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterLivePage(contentObject);
            }
        });
    }

    /**
     * 进入直播页面，不收费的才能直接进入
     *
     * @param contentObject
     */
    private void enterLivePage(LiveIngStreamingBean contentObject) {
        // Signed-in users always go to the server check. Guests are sent to login when originPrice
        // is above 0; with originPrice 0 a guest also goes to the server check.
        if (JssUserManager.isSignIn()) {
            mILiveService.LIVE_COURSE_IS_FREE(JssUserManager.getUserToken().getUserId(),
                    mLiveId);
        } else {
            if (contentObject.getOriginPrice() > 0) {
                if (bridge != null)
                    bridge.toLogIn();
            } else {
                mILiveService.LIVE_COURSE_IS_FREE(JssUserManager.getUserToken().getUserId(),
                        mLiveId);
            }
        }
    }

    /**
     * Failure side of the same dispatch.
     */
    @Override
    public void onError(String method, int status, String message) {
        if ("spColumnLiving".equals(method)) {
            // No live info, so the banner is hidden.
            View mHeaderLiveInfoLayout = rootView.findViewById(R.id.mHeaderLiveInfoLayout);
            mHeaderLiveInfoLayout.setVisibility(View.GONE);
        }
        if ("LIVE_COURSE_IS_FREE".equals(method)
                || "attentioncolumn".equals(method)
                || "cancelattentioncolumn".equals(method)) {
            ToastHelper.showToast(_mActivity, message);
        }
        if ("CHECK_PASSWORD".equals(method)) {
            // Here the message is parsed as a JSON CommonBean for its status, while the other
            // branches show the message as toast text.
            CommonBean commonBean = GsonUtils.fromJson(message, CommonBean.class);
            if (commonBean.getStatus() == -200) {
                //密码错误，弹出重新输入
                showPayPwdDialog(mLiveId);
                // Clearing the saved value makes the next LIVE_COURSE_IS_FREE answer open the
                // password popup instead of resending it.
                Preferences.clearString(JssUserManager.getUserToken().getUserId() + mLiveId);
            } else {
                ToastHelper.showToast(_mActivity, commonBean.getMsg());
            }
        }
    }

    /**
     * No loading indicator is shown for these service calls.
     */
    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onDestroy() {
        // Detaches from the services and the bus so replies that come after destruction no longer
        // reach this fragment.
        super.onDestroy();
        bridge = null;
        specialService.setSpecialResultListener(null);
        mILiveService.setLiveResultListener(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. Only a String payload equal to the data-change tag triggers a
     * reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap msg) {
        if (msg == null) return;
        if (msg.t instanceof String) {
            String msg_string = (String) msg.t;
            if ("article_header_fragment_data_change".equals(msg_string)) {
                loadData();
            }
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Reads the host bean again on each call, so a reload shows the latest follow flag. With a
        // null bean the views and listeners stay as they are.
        MyArticlePublishedDetailBean bean = bridge.getBean();
        if (bean == null) return;
        GlideApp.with(this)
                .load(bean.getHeadUrl())
                .circleCrop()
                .placeholder(R.mipmap.nim_avatar_default)
                .into(avatar_image);
        user_name_tv.setText(bean.getSpcolumnName());
        articleTitleTv.setText(bean.getArticleTitle());
        articleAbstractsTv.setText(bean.getArticleAbstracts());
        time_Tv.setText(bean.getPublishTime());
        // An empty or null abstract hides the whole abstract row, not just the text.
        if (TextUtils.isEmpty(bean.getArticleAbstracts())) {
            rootView.findViewById(R.id.articleAbstractsLay).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.articleAbstractsLay).setVisibility(View.VISIBLE);
        }
        // Listeners are replaced on each loadData, and each one captures the bean read at that
        // time.
        concern.setOnClickListener(v -> {
            // Guests are sent to login instead of calling the follow service.
            if (!JssUserManager.isSignIn()) {
                if (bridge != null)
                    bridge.toLogIn();
                return;
            }
            // Taps within 2000 ms of the previous one are ignored, so one tap sends only one
            // follow or unfollow request.
            boolean b = Utils.isFastDoubleClick(2000);
            if (!b) {
                try {
                    // Follows or unfollows depending on the flag in the bean right now; onResult
                    // then flips it.
                    if (bean.isConcerned()) {
                        concernCancel();
                    } else {
                        toConcern();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        showConcernState();
        // Reads the column id from bridge at click time and opens the column home page on the
        // host's top fragment.
        avatar_image.setOnClickListener(v -> {
            //进入专栏主页
            bridge.getTopFragment().start(MySpColumnHomePageFragment.newInstance(bridge.getBean().getSpcolumnId()));
        });
    }

    /**
     * 关注
     */
    private void toConcern() {
        String spcolumnId = bridge.getBean().getSpcolumnId();
        String userId = JssUserManager.getUserToken().getUserId();
        // Sends the user id first, then the column id; the result comes back as "attentioncolumn".
        specialService.attentioncolumn(userId, spcolumnId);
    }

    /**
     * 判断是否关注
     */
    private void showConcernState() {
        // Followed state gets a white fill with brown text and a brown stroke. Unfollowed state
        // gets a brown fill with white text and a transparent stroke. Any exception, for example
        // once bridge is null, is printed and the button is left as it was.
        try {
            MyArticlePublishedDetailBean bean = bridge.getBean();
            MaterialButton concern = rootView.findViewById(R.id.concern);
            concern.setText(bean.isConcerned() ? "已关注" : "关注");
            if (bean.isConcerned()) {
                concern.setText("已关注");
                concern.setTextColor(getResources().getColor(R.color.brown_BD8C52));
                concern.setBackgroundTintList(AppCompatResources.getColorStateList(_mActivity, R.color.white));
                concern.setStrokeColorResource(R.color.brown_BD8C52);
                // MaterialButton takes the stroke width in pixels, so this is one pixel.
                concern.setStrokeWidth(1);
            } else {
                concern.setTextColor(getResources().getColor(R.color.white));
                concern.setBackgroundTintList(AppCompatResources.getColorStateList(_mActivity, R.color.brown_BD8C52));
                concern.setStrokeColorResource(R.color.transparent);
                concern.setStrokeWidth(1);
                concern.setText("关注");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消关注
     */
    private void concernCancel() {
        String spcolumnId = bridge.getBean().getSpcolumnId();
        String userId = JssUserManager.getUserToken().getUserId();
        // Sends the column id first, then the user id; the result comes back as
        // "cancelattentioncolumn".
        specialService.cancelattentioncolumn(spcolumnId, userId);
    }

    /**
     * 付款或进入直播
     */
    private void showPayOrJumpLive(LivePayBean contentObject) {
        // Copies the pay payload into the LiveInfo shared with the room and pay popup. The price
        // field gets the VIP price and originPrice gets the normal price.
        LiveInfo liveInfo = new LiveInfo();
        liveInfo.setLiveId(mLiveId);
        liveInfo.setChatRoomId(contentObject.getRoomId());
        liveInfo.setHeadUrl(contentObject.getHeadUrl());
        liveInfo.setCoverUrl(contentObject.getCoverUrl());
        liveInfo.setCsCoverUrl(contentObject.getCsCoverUrl());
        liveInfo.setName(contentObject.getThemeName());
        liveInfo.setSpcolumnId(contentObject.getSpId());
        liveInfo.setPrice(contentObject.getVipPrice());
        liveInfo.setOriginPrice(contentObject.getPrice());
        liveInfo.setStatus(contentObject.getStatus());
        liveInfo.setDescribe(contentObject.getNote());
        liveInfo.setCsTabId(contentObject.getCsTabId());
        //判断课程和直播间是否都支付
        boolean isPayed = contentObject.getIsPayed() == 1 && contentObject.getLiveIsPayed() == 1;
        liveInfo.setIsPayed(isPayed ? 1 : 0);
        if (isPayed) {
            onJumpLive(liveInfo);
        } else {
            // Members are judged by the VIP price and others by the normal price. A price of 0
            // enters the room and any other price opens the pay popup; a member with VIP price 0
            // enters even if the normal price is 30.
            if (JssUserManager.getUserToken().getUser().isOpenMember()) {
                if (contentObject.getVipPrice() == 0) {
                    onJumpLive(liveInfo);
                } else {
                    toBuy(liveInfo);
                }
            } else {
                if (contentObject.getPrice() == 0) {
                    onJumpLive(liveInfo);
                } else {
                    toBuy(liveInfo);
                }
            }
        }
    }

    /**
     * 跳转
     *
     * @param liveInfo
     */
    private void onJumpLive(LiveInfo liveInfo) {
        // Sets the static complaint text and the room cover before the room activity starts.
        ReportPopup.COMPLAIN_CONTENT = liveInfo.getName();
        LiveRoomInfoManager.getInstance().getProxy().setLiveface(liveInfo.getCoverUrl());
        LiveNewRoomActivity.startLive(_mActivity, liveInfo.getLiveId(), liveInfo.getChatRoomId(), liveInfo.getCsTabId());
    }

    /**
     * 付费
     */
    private void toBuy(LiveInfo liveInfo) {
        // Popup whose callbacks handle paying, opening the column home and cash pay.
        LiveRoomPayPopup liveRoomPayPopup = new LiveRoomPayPopup(_mActivity, liveInfo);
        new XPopup.Builder(_mActivity)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onCreated() {
                        super.onCreated();
                    }
                })
                .asCustom(liveRoomPayPopup)
                .show();
        liveRoomPayPopup.setOnLookersPayListener(new LiveRoomPayPopup.OnLookersPayListener() {
            @Override
            public void onLookersPay() {
                // Ignores repeat taps within 1000 ms so one tap sends at most one payment.
                if (!Utils.isFastDoubleClick(1000)) {
                    if (!JssUserManager.isSignIn()) {
                        // A guest is sent to phone sign-in and the popup closes without paying.
                        start(SignInByPhoneFragment.newInstance());
                        liveRoomPayPopup.dismiss();
                        return;
                    }
                    UserInfo userToken = JssUserManager.getUserToken();
                    HashMap<String, String> param = new HashMap<>();
                    param.put("userId", userToken.getUserId());
                    param.put("nick", userToken.getUser().getNick());
                    // csTabId is added only when present.
                    if (!TextUtils.isEmpty(liveInfo.getCsTabId()))
                        param.put("csTabId", liveInfo.getCsTabId());
                    // 支付
                    int value = (int) Double.parseDouble(JssUserManager.getMyFinanceInfo().getConsumerMoneyValueStr());
                    // Pays at once when the balance or the price is below CommonUtil.impose();
                    // otherwise a confirmation popup comes first. If impose() returned 100, a
                    // balance of 50 would pay at once, while a balance of 500 and a price of 300
                    // would be asked to confirm.
                    if (value < CommonUtil.impose() || liveInfo.getOriginPrice() < CommonUtil.impose()) {
                        mILiveService.LIVE_PAY(liveInfo.getLiveId(), param, new LiveService.ServerHttpCallback<String>() {
                            @Override
                            public void onSuccess(String data) {
                                // On success, refreshes the finance info, sets the room's shared
                                // info, starts the room, marks it paid and closes the popup.
                                JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);
                                ReportPopup.COMPLAIN_CONTENT = liveInfo.getName();
                                LiveRoomInfoManager.getInstance().getProxy().setLiveface(liveInfo.getCoverUrl());
                                LiveRoomInfoManager.getInstance().getProxy().setAnchorHeaderUrl(liveInfo.getHeadUrl());
                                LiveNewRoomActivity.startLive(_mActivity, liveInfo.getLiveId(), liveInfo.getChatRoomId(), liveInfo.getCsTabId());
                                liveInfo.setIsPayed(1);
                                liveRoomPayPopup.dismiss();
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                // Code 1011 opens the gold coin dialog with a price chosen by
                                // membership; any other failure shows the server message.
                                if (code == 1011) {
                                    //按会员身份选择价格，生成金石币弹窗
                                    if (goldenStoneMoneyDialog != null) {
                                        goldenStoneMoneyDialog.dismiss();
                                        goldenStoneMoneyDialog = null;
                                    }
                                    UserInfoBean user = JssUserManager.getUserToken().getUser();
                                    if (user.isOpenMember() || user.getVipStatus() == 2) {
                                        goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getPrice());
                                    } else {
                                        goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getOriginPrice());
                                    }
                                    if (userToken.getUser().isOpenMember()) {
                                        goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getPrice());
                                    } else {
                                        goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getOriginPrice());
                                    }
                                    // Shown in the child fragment manager under the dialog's own
                                    // TAG.
                                    goldenStoneMoneyDialog.show(getChildFragmentManager(), GoldenStoneMoneyDialog.TAG);
                                } else
                                    ToastHelper.showToast(_mActivity, msg);
                            }
                        });
                    } else {
                        // Confirmation path: the pay popup closes first, so only the purchase
                        // popup is on screen.
                        liveRoomPayPopup.dismiss();
                        NewPurchasePopup newPurchasePopup = new NewPurchasePopup(_mActivity);
                        new XPopup.Builder(_mActivity)
                                .asCustom(newPurchasePopup).show();
                        newPurchasePopup.setListener(new NewPurchasePopup.PurchasePopupListener() {
                            @Override
                            public void onPaying() {
                                dismiss();
                                // Same payment call and success/failure handling as the direct
                                // path, but success closes the purchase popup.
                                mILiveService.LIVE_PAY(liveInfo.getLiveId(), param, new LiveService.ServerHttpCallback<String>() {
                                    @Override
                                    public void onSuccess(String data) {
                                        JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);
                                        ReportPopup.COMPLAIN_CONTENT = liveInfo.getName();
                                        LiveRoomInfoManager.getInstance().getProxy().setLiveface(liveInfo.getCoverUrl());
                                        LiveRoomInfoManager.getInstance().getProxy().setAnchorHeaderUrl(liveInfo.getHeadUrl());
                                        LiveNewRoomActivity.startLive(_mActivity, liveInfo.getLiveId(), liveInfo.getChatRoomId(), liveInfo.getCsTabId());
                                        liveInfo.setIsPayed(1);
                                        newPurchasePopup.dismiss();
                                    }

                                    @Override
                                    public void onFailed(int code, String msg) {
                                        if (code == 1011) {
                                            //按会员身份选择价格，生成金石币弹窗
                                            if (goldenStoneMoneyDialog != null) {
                                                goldenStoneMoneyDialog.dismiss();
                                                goldenStoneMoneyDialog = null;
                                            }
                                            UserInfoBean user = JssUserManager.getUserToken().getUser();
                                            if (user.isOpenMember() || user.getVipStatus() == 2) {
                                                goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getPrice());
                                            } else {
                                                goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getOriginPrice());
                                            }
                                            if (userToken.getUser().isOpenMember()) {
                                                goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getPrice());
                                            } else {
                                                goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getOriginPrice());
                                            }
                                            goldenStoneMoneyDialog.show(getChildFragmentManager(), GoldenStoneMoneyDialog.TAG);
                                        } else
                                            ToastHelper.showToast(_mActivity, msg);
                                    }
                                });
                            }
                        });
                    }
                }
            }

            @Override
            public void startSpColumnHomePage() {
                // Opens the column home from the spId copied into LiveInfo, then closes the popup.
                start(MySpColumnHomePageFragment.newInstance(liveInfo.getSpcolumnId()));
                liveRoomPayPopup.dismiss();
            }

            @Override
            public void oncashPay() {
            }
        });
    }
}
