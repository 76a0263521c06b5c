/*
 * Shows the signed-in user's membership card screen: the nickname, avatar, status, expiry date and
 * buttons that lead to the recharge screen. present() picks one of three looks from the cached
 * user's VIP state and sends follow-up requests through the common, login and signing services.
 * Their replies come back as text into onResult, which dispatches on callbackType to fill in the
 * price strip, store the VIP card, show the success popup or open a chat with a service account.
 * An EventBus VIP-update event either re-renders the card or, when the screen was opened after a
 * payment, requests the success data and pops this fragment.
 */
package com.lorlavio.modularapp.fragment.home.children.person.membership;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.lxj.xpopup.XPopup;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.ruffian.library.widget.RTextView;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.GetVipCard;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.Login.LoginResultListener;
import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.lib_common.common.common.CommonResultListener;
import com.lorlavio.lib_common.common.common.CommonService;
import com.lorlavio.lib_common.common.signing.SigningResultListener;
import com.lorlavio.lib_common.common.signing.SigningService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.promotion.DistributionhomeFrameWorkFragment;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.PublicservicePopup;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.im.redpacket.session.SessionHelper;
import com.lorlavio.modularapp.live.widget.MembershipSucceedPopup;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.ScreenUtils;
import com.lorlavio.modularapp.util.TimeUtils;

import ikidou.reflect.TypeBuilder;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MembershipFragment extends JssBaseFragment implements CommonResultListener, LoginResultListener, SigningResultListener {
    public static final String TAG = MembershipFragment.class.getSimpleName();
    private AppBarLayout mAppBarLayout;
    /**
     * Whether the app bar was last seen fully expanded or fully collapsed; onResume restores it,
     * and scroll positions in between leave it unchanged.
     */
    private boolean expaned = true;
    private JssOnOffsetChangedListener listener = new JssOnOffsetChangedListener();
    /**
     * Read once when the fragment object is built, so present() renders that snapshot rather than
     * re-reading the token the way the event and popup handlers do.
     */
    private UserInfo userInfo = JssUserManager.getUserToken();
    private ImageView user_avatar;//用户头像
    private TextView user_name_tv, up_to_end_time_tv;//昵称、到期时间
    private RTextView paying_again;//立即开通、立即续费
    private FrameLayout discussLayout;
    private TextView teamreturns;//团队收益
    private TextView open_status_btn;//开通状态
    private LinearLayout quanyinew;
    private View paying_tab;
    /**
     * Set from the arguments in onCreate; when true, a VIP-update event ends this screen instead
     * of redrawing it.
     */
    private boolean payingSuccessBack;
    private LoginService loginService = new LoginService();
    private SigningService signingService = new SigningService();
    private CommonService commonService = new CommonService();
    /**
     * Stays null until a getVipCard reply arrives, so a recharge screen opened earlier receives
     * null.
     */
    private GetVipCard vipCard;

    public static MembershipFragment newInstance() {
        Bundle args = new Bundle();
        MembershipFragment fragment = new MembershipFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The no-argument factory leaves the flag absent, so onCreate reads it as false.
     */
    public static MembershipFragment newInstance(boolean payingSuccessBack) {
        Bundle args = new Bundle();
        args.putBoolean("payingSuccessBack", payingSuccessBack);
        MembershipFragment fragment = new MembershipFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_member_ship;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listeners are attached before any request is sent so that replies to the calls present()
        // makes can reach onResult. Registering with EventBus here is paired with the unregister
        // in onDestroy.
        loginService.setLoginResultListener(this);
        signingService.setSigningResultListener(this);
        Bundle mArgs = getArguments();
        ScreenUtils.setPortrait(_mActivity);
        if (mArgs != null) {
            payingSuccessBack = mArgs.getBoolean("payingSuccessBack", false);
        }
        EventBus.getDefault().register(this);
        commonService.setCommonResultListener(this);

    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {

        super.initView(rootView, savedInstanceState);
        mAppBarLayout = rootView.findViewById(R.id.mAppBarLayout);
        mAppBarLayout.setExpanded(true, true);
        mAppBarLayout.addOnOffsetChangedListener(listener);
        TextView tag_tv = rootView.findViewById(R.id.tag_tv);
        // With COMPLEX_UNIT_PX, applyDimension returns its input unchanged, so the style text
        // contains 20.0 whatever the screen density.
        tag_tv.setText(Html.fromHtml("<span  style='font-size:" + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 20f, _mActivity.getResources().getDisplayMetrics())
                + "; font-weight: lighter;'>财乎会员卡</span>"));
        loadRootFragment(R.id.list_panel, MembershipListPanelFragment.newInstance());
        Toolbar toolbar = rootView.findViewById(R.id.mToolbar);
        toolbar.setNavigationOnClickListener(v -> {
            _mActivity.onBackPressed();
        });
        paying_again = rootView.findViewById(R.id.paying_again);
        discussLayout = rootView.findViewById(R.id.discussLayout);
        teamreturns = rootView.findViewById(R.id.teamreturns);
        open_status_btn = rootView.findViewById(R.id.open_status_btn);
        quanyinew = rootView.findViewById(R.id.quanyinew);
        paying_tab = rootView.findViewById(R.id.paying_tab);
        up_to_end_time_tv = rootView.findViewById(R.id.up_to_end_time_tv);

        // Opens the recharge screen from the parent fragment when there is one, otherwise from
        // this fragment, passing whatever vipCard holds at click time.
        paying_again.setOnClickListener(v -> {
            JssBaseFragment jssBaseFragment = (JssBaseFragment) getParentFragment();
            if (jssBaseFragment != null) {
                CommonUtil.startFragmentDoNotHideSelf(jssBaseFragment, MemberShipRechargeFragment.newInstance(vipCard));
            } else {
                CommonUtil.startFragmentDoNotHideSelf(this, MemberShipRechargeFragment.newInstance(vipCard));

            }
        });

        // Members get the service-account popup; everyone else is sent to the recharge screen,
        // using the same parent-or-self rule as the renew button.
        discussLayout.setOnClickListener(v -> {
            if (userInfo.getUser().isOpenMember()) {
                showPayPwdDialog();
            } else {
                JssBaseFragment jssBaseFragment = (JssBaseFragment) getParentFragment();
                if (jssBaseFragment != null) {
                    CommonUtil.startFragmentDoNotHideSelf(jssBaseFragment, MemberShipRechargeFragment.newInstance(vipCard));
                } else {
                    CommonUtil.startFragmentDoNotHideSelf(this, MemberShipRechargeFragment.newInstance(vipCard));

                }
            }
        });
        user_avatar = rootView.findViewById(R.id.user_avatar);
        GlideApp.with(this).load(userInfo.getUser().getHeadUrl()).error(R.mipmap.nim_avatar_default).circleCrop().into(user_avatar);
        user_name_tv = rootView.findViewById(R.id.tv_user_name);
        // Every view that present() writes to has been looked up by this point, so it must not
        // move above those lookups.
        present();
        RTextView open_btn = rootView.findViewById(R.id.open_btn);
        open_btn.setOnClickListener(v -> {
            JssBaseFragment jssBaseFragment = (JssBaseFragment) getParentFragment();
            if (jssBaseFragment != null) {
                CommonUtil.startFragmentDoNotHideSelf(jssBaseFragment, MemberShipRechargeFragment.newInstance(vipCard));
            } else {
                CommonUtil.startFragmentDoNotHideSelf(this, MemberShipRechargeFragment.newInstance(vipCard));

            }
        });
    }

    /**
     * Created lazily on the first call to showPayPwdDialog and reused after that.
     */
    private PublicservicePopup publicbouncedPopup;

    public void showPayPwdDialog() {
        if (publicbouncedPopup == null) {
            publicbouncedPopup = new PublicservicePopup(getContext());
        }
        // The member listener is set again on each call, after the popup is shown, replacing the
        // one from the previous call on the same instance.
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .dismissOnTouchOutside(true)
                .asCustom(publicbouncedPopup)
                .show();
        publicbouncedPopup.setMemberListener(new PublicservicePopup.OnLiveMemberListener() {
            @Override
            public void onClickLiveFollow() {
                UserInfo userToken = JssUserManager.getUserToken();
                Map<String, String> params = new HashMap<>();
                params.put("userId", userToken.getUserId());
                // The reply comes back as the getVipCustomer callback, which opens the chat.
                signingService.getVipCustomer(params);
            }
        });
    }

    @Override
    public void onResult(String callbackType, int resultCode, String resultMsg) {

        if ("Membershipsuccessfully".equals(callbackType)) {
            try {
                // Expects a JSON object whose content object holds url. A missing content object
                // or bad JSON is caught below and only printed, so no popup appears.
                JSONObject result = new JSONObject(resultMsg);
                JSONObject object = result.optJSONObject("content");
                String url = object.optString("url");
                MembershipSucceedPopup popup = new MembershipSucceedPopup(getContext(), url);
                new XPopup.Builder(getContext())
                        .hasShadowBg(true)
                        .asCustom(popup)
                        .show();
                popup.setAudienceListener(new MembershipSucceedPopup.OnLiveAudienceListener() {
                    @Override
                    public void onClickLiveManage() {
                        // Tapping the popup's action pushes the distribution home screen onto this
                        // fragment's stack.
                        start(DistributionhomeFrameWorkFragment.newInstance());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if ("goodsList".equals(callbackType)) {
            CommonBean<List<MemberShipRechargeBean>> data = GsonUtils.fromJson(resultMsg,
                    TypeBuilder.newInstance(CommonBean.class)
                            .beginSubType(List.class)
                            .addTypeParam(MemberShipRechargeBean.class)
                            .endSubType().build());
            if (data == null) return;
            List<MemberShipRechargeBean> list = data.getContentObject();
            // Only the third product (index 2) is shown, so a list of two or fewer items leaves
            // the price strip hidden, as present() left it. For example, a three-item list shows
            // its last entry's originPrice and name separated by a slash.
            if (list != null && list.size() > 2 && list.get(2) != null) {
                MemberShipRechargeBean memberShipRechargeBean = list.get(2);
                if (list.get(2) != null) paying_tab.setVisibility(View.VISIBLE);
                TextView priceTv = rootView.findViewById(R.id.priceTv);
                priceTv.setText("限时推广价" + memberShipRechargeBean.getOriginPrice() + "/" + memberShipRechargeBean.getName());
            }
        }
        if ("getVipCard".equals(callbackType)) {
            CommonBean<GetVipCard> data = GsonUtils.fromJson(resultMsg,
                    TypeBuilder.newInstance(CommonBean.class)
                            .beginSubType(GetVipCard.class)
                            .endSubType().build());
            // A reply without content is ignored, which leaves vipCard and the expiry text
            // unchanged.
            if (data == null || data.getContentObject() == null) return;
            vipCard = data.getContentObject();
            up_to_end_time_tv.setText(MessageFormat.format("{0}到期", vipCard.getEndTimeFormat()));
            // Each usable card reply also opens the recharge screen straight from this fragment,
            // without the parent-first rule the buttons follow.
            CommonUtil.startFragmentDoNotHideSelf(this, MemberShipRechargeFragment.newInstance(vipCard));
        }
        if ("getVipCustomer".equals(callbackType)) {
            try {
                JSONObject obj = new JSONObject(resultMsg);
                // The content field is used as the peer account id: the chat session is opened
                // first, then a direct-add friend request is sent with the whole raw reply as its
                // message.
                String toAccid = obj.optString("content");
                SessionHelper.startP2PSession(getContext(), toAccid);
                NIMClient.getService(FriendService.class).addFriend(new AddFriendData(toAccid,
                        VerifyType.DIRECT_ADD
                        , resultMsg)
                ).setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        Log.d("AddFriendData", "添加好友成功");
                    }

                    @Override
                    public void onFailed(int code) {
                        // The failure code is not logged, and exceptions from the request are
                        // dropped silently.
                        Log.d("AddFriendData", "添加好友失败");
                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    @Override
    public void onError(String callbackType, int resultCode, String resultMsg) {

    }

    /**
     * Tracks only the two end states of the app bar from the vertical offset it reports.
     */
    private class JssOnOffsetChangedListener implements AppBarLayout.OnOffsetChangedListener {
        JssOnOffsetChangedListener() {
        }

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
            int totalScrollRange = appBarLayout.getTotalScrollRange();
            // The offset runs from 0 (expanded) down to minus the scroll range, so the sum runs
            // from the range down to 0. With a range of 300, offset 0 gives 300 and sets expanded,
            // offset -300 gives 0 and sets collapsed, and offset -120 gives 180, which keeps the
            // previous value.
            int subtract = totalScrollRange + i;
            if (Math.abs(subtract) == totalScrollRange) {
                expaned = true;
            } else if (Math.abs(subtract) == 0) {
                expaned = false;
            }

        }

    }

    /**
     * Chooses the look from the cached user: VIP status 2 first, then isOpenMember, then
     * non-member. It can run again after VIP-update events and overwrites the labels, alphas and
     * icons each time.
     */
    private void present() {
        user_name_tv.setText(userInfo.getUser().getNick());
        // 2 体验会员
        if (userInfo.getUser().getVipStatus() == 2) {
            Drawable drawable = ContextCompat.getDrawable(_mActivity, R.mipmap.ic_my_card_vip_1);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
            user_name_tv.setCompoundDrawables(null, null, drawable, null);
            paying_again.setText("立即开通");
            Drawable drawable2 = getResources().getDrawable(R.mipmap.ic_team_benefits);
            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
            teamreturns.setCompoundDrawables(null, drawable2, null, null);
            open_status_btn.setText("试用中");
            String vipEndTime = userInfo.getUser().getVipEndTime();
            // The end time is used only when it is all digits, then parsed as a long timestamp and
            // formatted as a date; otherwise the expiry text keeps whatever it held before.
            if (!TextUtils.isEmpty(vipEndTime) && CommonUtil.isNumeric(vipEndTime)) {
                String timeString = TimeUtils.getDateTimeString(Long.parseLong(vipEndTime), "yyyy-MM-dd");
                up_to_end_time_tv.setText(MessageFormat.format("{0}到期", timeString));
            }
            ViewCompat.setAlpha(open_status_btn, 0.6f);
            ViewCompat.setAlpha(up_to_end_time_tv, 0.6f);
            paying_tab.setVisibility(View.GONE);
            commonService.goodsList(userInfo.getUserId());
            loginService.getVipCard(userInfo.getUserId());
        } else if (userInfo.getUser().isOpenMember()) {
            Drawable drawable = ContextCompat.getDrawable(_mActivity, R.mipmap.ic_my_card_vip_1);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
            user_name_tv.setCompoundDrawables(null, null, drawable, null);
            paying_again.setText("立即续费");
            open_status_btn.setText("已开通");
            // This check repeats the branch condition, so inside this branch it is always true and
            // the card is always requested.
            if (userInfo.getUser().isOpenMember()) {
                loginService.getVipCard(userInfo.getUserId());
            }
            ViewCompat.setAlpha(open_status_btn, 1f);
            ViewCompat.setAlpha(up_to_end_time_tv, 1f);
            // Members never see the price strip, since goodsList is not requested in this branch.
            paying_tab.setVisibility(View.GONE);
            Drawable drawable2 = getResources().getDrawable(R.mipmap.ic_team_benefits);
            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
            teamreturns.setCompoundDrawables(null, drawable2, null, null);
        } else {
            // Non-members get the "not opened" icon set, a fixed expiry label and dimmed status,
            // and goodsList is requested so the price strip may appear.
            Drawable drawable = ContextCompat.getDrawable(_mActivity, R.mipmap.ic_my_card_vip_no);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
            user_name_tv.setCompoundDrawables(null, null, drawable, null);

            Drawable drawable2 = getResources().getDrawable(R.mipmap.ic_teamof_benefits);
            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
            teamreturns.setCompoundDrawables(null, drawable2, null, null);
            paying_again.setText("开通会员");
            open_status_btn.setText("未开通");
            up_to_end_time_tv.setText("尚未开通");
            ViewCompat.setAlpha(open_status_btn, 0.6f);
            ViewCompat.setAlpha(up_to_end_time_tv, 0.6f);
            paying_tab.setVisibility(View.GONE);
            commonService.goodsList(userInfo.getUserId());

        }
    }

    /**
     * Delivered on the main thread because both paths touch views or the fragment stack.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap messageWrap) {
        if (messageWrap == null) return;
        if (messageWrap.message == CallbackType.USER_INFO_VIP_UPDATE) {

            // After a payment, both signing requests are sent before pop(), so their replies may
            // arrive once this fragment has left the stack.
            if (payingSuccessBack) {
                UserInfo userToken = JssUserManager.getUserToken();
                Map<String, String> params = new HashMap<>();
                params.put("userId", userToken.getUserId());
                // The role is turned into text by concatenating it with an empty string because
                // the request parameters are all strings.
                params.put("dRole", "" + userToken.getUser().getdRole());
                params.put("type", "1");
                signingService.Membershipsuccessfully(params);
                signingService.vipCustomer(userToken.getUserId());
                pop();
                return;
            }
            present();
        }
    }

    /**
     * Re-applies the last known expanded or collapsed state to the app bar, with animation, each
     * time the fragment resumes; the null check covers a resume before initView has run.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mAppBarLayout != null) {
            mAppBarLayout.setExpanded(expaned, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters in onDestroy rather than onDestroyView, so events can still reach present()
        // while the view is gone and the fragment is still alive.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onBackPressedSupport() {
        return super.onBackPressedSupport();
    }
}
