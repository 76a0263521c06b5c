/*
 * Decides, for one live course, whether the signed-in user can enter the live room directly or
 * must first sign in, enter a room password, or pay, and then opens the matching popups.
 * onJumpToLive or onRequestIsFree stores the live id and sends LIVE_COURSE_IS_FREE; LiveService
 * reports back through onResult/onError, which keep the answer in contentObject and check sign-in,
 * password and paid status in that order. Unpaid courses go to GivetoBuy or toBuy, each leading to
 * a coupon popup, sometimes a confirm popup, then a LIVE_PAY request whose success opens
 * LiveNewRoomActivity and whose failure offers recharge, cash or golden-stone payment. Popups are
 * held in fields so later callbacks can dismiss them, and mLiveId holds one id at a time, so a new
 * request replaces the id that pending callbacks read.
 */
package com.lorlavio.modularapp.live.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.SettingBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.live.LiveInfo;
import com.lorlavio.lib_common.common.live.LiveResultListener;
import com.lorlavio.lib_common.common.live.LiveService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.bean.LivePayBean;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.BindingPhoneFragment;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignInByPhoneFragment;
import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;
import com.lorlavio.modularapp.fragment.home.children.calendar.CalendarShotFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.NewPurchasePopup;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.popup.LiveRoomGivePayPopup;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.popup.LiveRoomPayPopup;
import com.lorlavio.modularapp.fragment.home.children.news.discount.LivePaycouponsPopup;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.MySpColumnHomePageFragment;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.GoldenStoneMoneyDialog;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.CodedLockPopup;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.PublicbouncedpayPopup;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.ReportPopup;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.OrderForCashFragment;
import com.lorlavio.modularapp.im.config.preference.Preferences;
import com.lorlavio.modularapp.live.activity.new_version.LiveNewRoomActivity;
import com.lorlavio.modularapp.util.CommonUtil;

import ikidou.reflect.TypeBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播跳转工具类
 */
public class LiveJumpUtils implements LiveResultListener {
    /**
     * Context used to build every XPopup, toast and activity start in this class.
     */
    private Context mContext;
    /**
     * Set only by the FragmentManager constructor; toBuy's failure handlers show the golden-stone
     * dialog through it when mFragment is null.
     */
    private FragmentManager mFragmentManager = null;
    /**
     * Set only by the fragment constructor; toBuy's buy handler returns early without it, and the
     * golden-stone dialogs elsewhere are shown through its child fragment manager.
     */
    private JssBaseFragment mFragment;
    /**
     * Both constructors register this object as listener, so LIVE_COURSE_IS_FREE and
     * CHECK_PASSWORD results arrive in onResult/onError below, while LIVE_PAY passes its own
     * callback per call.
     */
    private LiveService mLiveApi = new LiveService();
    /**
     * Live id of the last request; the password storage key, CHECK_PASSWORD and the cash order all
     * read it after the request returns.
     */
    private String mLiveId;
    /**
     * Token captured at construction; only onRequestIsFree reads it, while the other paths call
     * JssUserManager.getUserToken() again each time.
     */
    private UserInfo userInfo;
    /**
     * Last parsed LIVE_COURSE_IS_FREE content; CHECK_PASSWORD success and the password popup's
     * follow click reuse it, so they depend on that answer having been stored first.
     */
    private LivePayBean contentObject;
    /**
     * Rebuilt on each GivetoBuy call, so pay callbacks dismiss the popup of the latest call.
     */
    private LiveRoomGivePayPopup givepayPopup;
    /**
     * Rebuilt on each toBuy call; dimss and the cash handler in showPayPwdDialog close it.
     */
    private LiveRoomPayPopup payPopup;
    /**
     * Coupon popup created on each buy click in either chain and dismissed by the pay callbacks.
     */
    private LivePaycouponsPopup discountPopup;
    private GoldenStoneMoneyDialog goldenStoneMoneyDialog;
    /**
     * Created once on first need and reused, so its live id stays the one from that first call.
     */
    private CodedLockPopup codedLockPopup;
    /**
     * Created once and reused, so its status text stays the one passed on the first call.
     */
    private PublicbouncedpayPopup publicbouncedPopup;


    /**
     * Constructor for callers that hold only a FragmentManager; mFragment stays null here, so
     * toBuy falls back to mFragmentManager for its golden-stone dialog.
     */
    public LiveJumpUtils(Context context, FragmentManager fragmentManager) {
        userInfo = JssUserManager.getUserToken();
        mContext = context;
        mFragmentManager = fragmentManager;
        // Without this registration the service results would never reach onResult/onError and
        // nothing would be shown.
        mLiveApi.setLiveResultListener(this);
    }

    /**
     * Constructor for fragment callers; mFragmentManager stays null, and the fragment also serves
     * for navigation and for the fragment context in toBuy.
     */
    public LiveJumpUtils(Context context, JssBaseFragment fragment) {
        userInfo = JssUserManager.getUserToken();
        mContext = context;
        mFragment = fragment;
        mLiveApi.setLiveResultListener(this);
    }

    /**
     * 请求直播课状态
     *
     * @param liveId 直播房间id
     */
    public void onJumpToLive(String liveId) {
        // The id must be stored before the request because the result callbacks receive only the
        // operation name, code and text, and read mLiveId instead.
        mLiveId = liveId;
        // Reads a fresh token here, so a sign-in after construction is taken into account, unlike
        // onRequestIsFree.
        mLiveApi.LIVE_COURSE_IS_FREE(JssUserManager.getUserToken().getUserId(), mLiveId);
    }

    /**
     * Same request as onJumpToLive but with the user id from the token cached in the constructor.
     */
    public void onRequestIsFree(String liveId) {
        mLiveId = liveId;
        mLiveApi.LIVE_COURSE_IS_FREE(userInfo.getUserId(), mLiveId);
    }

    /**
     * Dispatches on the operation name: LIVE_COURSE_IS_FREE parses and routes the course,
     * CHECK_PASSWORD success goes straight on to the paid/price decision.
     */
    @Override
    public void onResult(String serviceOptionName, int code, String result) {
        if ("LIVE_COURSE_IS_FREE".equals(serviceOptionName)) {
            // TypeBuilder builds the parameterized type CommonBean<LivePayBean> so Gson can fill
            // the nested content object; passing the raw CommonBean class would leave it untyped.
            CommonBean<LivePayBean> entity = GsonUtils.fromJson(result, TypeBuilder.newInstance(CommonBean.class).beginSubType(LivePayBean.class).endSubType().build());
            // A parse that yields null, or a response without content on the next lines, ends the
            // flow with no popup and no toast.
            if (entity == null) {
                return;
            }
            contentObject = entity.getContentObject();
            if (contentObject == null) return;
            // Signed-out users may continue only when the course is both free and unlocked; for
            // example price 0 with isPwd 0 passes, while price 9.9 or any nonzero isPwd opens the
            // sign-in screen.
            if (!JssUserManager.isSignIn() && (contentObject.getPrice() > 0 || contentObject.getIsPwd() != 0)) {
                //提示登录
                Bundle args = new Bundle();
                // The bundle names the sign-in fragment's TAG under the key EnterFragment for
                // EmptyActivity.entry.
                args.putString("EnterFragment", SignInByPhoneFragment.TAG);
                EmptyActivity.entry(mContext, args);
                return;
            }

            // Only isPwd equal to 1 asks for a password; any other value goes straight to the
            // paid/price decision.
            if (contentObject.getIsPwd() == 1) {
                // 有密码
                if (CommonUtil.isEmpty(Preferences.getString(JssUserManager.getUserToken().getUserId() + mLiveId))) {
                    // The saved password is looked up under the user id concatenated with the live
                    // id; when none is stored the user is asked to type one.
                    showPayPwdDialog(mLiveId);
                } else {
                    // A stored password is sent for checking without asking again; the outcome
                    // arrives as CHECK_PASSWORD in onResult or onError.
                    mLiveApi.CHECK_PASSWORD(mLiveId, Preferences.getString(JssUserManager.getUserToken().getUserId() + mLiveId));
                }
            } else {
                showPayOrJumpLive(contentObject);
            }
        } else if ("CHECK_PASSWORD".equals(serviceOptionName)) {
            // Password accepted, so the course answer stored earlier in contentObject drives the
            // next step.
            showPayOrJumpLive(contentObject);
        }
    }

    /**
     * Failures are told apart by the same operation names as in onResult.
     */
    @Override
    public void onError(String serviceOptionName, int code, String errString) {
        if ("LIVE_COURSE_IS_FREE".equals(serviceOptionName)) {
            // For the course status request the raw error text is shown as a toast.
            ToastHelper.showToast(mContext, errString);
        } else if ("CHECK_PASSWORD".equals(serviceOptionName)) {
            // For CHECK_PASSWORD the error text is parsed as JSON to read its status and message.
            CommonBean entity = GsonUtils.fromJson(errString, CommonBean.class);
            // Status -200 re-opens the password popup and removes the stored password, so the next
            // request does not resend the rejected value; any other status shows the server
            // message.
            if (entity.getStatus() == -200) {
                showPayPwdDialog(mLiveId); //密码错误，重新输入
                //密码错误清除存储
                Preferences.clearString(JssUserManager.getUserToken().getUserId() + mLiveId);
            } else {
                ToastHelper.showToast(mContext, entity.getMsg());
            }
        }
    }

    /**
     * The parameter shadows the field of the same name and is used only when the popup is first
     * built.
     */
    private void showPayPwdDialog(String mLiveId) {
        // The popup is built once; later calls show the same instance again.
        if (codedLockPopup == null) {
            codedLockPopup = new CodedLockPopup(mContext, mLiveId);
        }
        // Tapping outside does not close it, so the user must act on the popup itself.
        new XPopup.Builder(mContext).hasShadowBg(true).dismissOnTouchOutside(false).asCustom(codedLockPopup).show();


        // The listener is set again on every call; its follow click continues to the paid/price
        // decision using contentObject.
        codedLockPopup.setMemberListener(new CodedLockPopup.OnLiveMemberListener() {
            @Override
            public void onClickLiveFollow() {
                //判断当前的课程是否已购买,,,,有报名的跳转观看页面
                showPayOrJumpLive(contentObject);
            }
        });
    }

    /**
     * Copies the course answer into the LiveInfo that every later popup and the live room receive;
     * price holds the VIP price and originPrice the regular price.
     */
    private void showPayOrJumpLive(LivePayBean liveRoom) {
        LiveInfo liveInfo = new LiveInfo();
        liveInfo.setLiveId(mLiveId);
        liveInfo.setChatRoomId(liveRoom.getRoomId());
        liveInfo.setHeadUrl(liveRoom.getHeadUrl());
        liveInfo.setCoverUrl(liveRoom.getCoverUrl());
        liveInfo.setCsCoverUrl(liveRoom.getCsCoverUrl());
        liveInfo.setName(liveRoom.getThemeName());
        liveInfo.setSpcolumnId(liveRoom.getSpId());
        liveInfo.setPrice(liveRoom.getVipPrice());
        liveInfo.setOriginPrice(liveRoom.getPrice());
        liveInfo.setStatus(liveRoom.getStatus());
        liveInfo.setDescribe(liveRoom.getNote());
        liveInfo.setCsTabId(liveRoom.getCsTabId());
        // A course counts as paid only when both the course and the live flags are 1.
        liveInfo.setIsPayed(liveRoom.getIsPayed() == 1 && liveRoom.getLiveIsPayed() == 1 ? 1 : 0);

        // Paid users enter at once; otherwise members are judged by the VIP price and others by
        // the regular price, a zero price enters, and a non-zero price opens toBuy when
        // hasPurchaseGive is 0, else GivetoBuy. Example: a member with VIP price 0 and regular
        // price 20 enters free.
        if (liveRoom.getIsPayed() == 1 && liveRoom.getLiveIsPayed() == 1) {
            onJumpLive(liveInfo);
        } else {
            if (JssUserManager.getUserToken().getUser().isOpenMember() == true) {
                if (liveRoom.getVipPrice() == 0) {
                    onJumpLive(liveInfo);
                } else {
                    if (liveRoom.getHasPurchaseGive() == 0) {
                        toBuy(liveInfo);
                    } else {
                        GivetoBuy(liveInfo, 1);
                    }
                }
            } else {
                if (liveRoom.getPrice() == 0) {
                    onJumpLive(liveInfo);
                } else {
                    if (liveRoom.getHasPurchaseGive() == 0) {
                        toBuy(liveInfo);
                    } else {
                        GivetoBuy(liveInfo, 1);
                    }
                }
            }
        }
    }

    /**
     * Shows the gift-purchase popup and wires its buy, cash and column-page actions.
     */
    private void GivetoBuy(LiveInfo liveInfo, int type) {
        if (givepayPopup != null) {
            givepayPopup = null;
        }
        // A new popup is built on each call, replacing the reference held in the field.
        givepayPopup = new LiveRoomGivePayPopup(mContext, liveInfo);
        new XPopup.Builder(mContext)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onCreated() {
                        super.onCreated();
                    }
                }).asCustom(givepayPopup).show();
        // Returning true marks each key event as handled by this listener.
        givepayPopup.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                ToastHelper.showToast(mContext, "监听到返回键");
                return true;
            }
        });
        givepayPopup.setOnLookersPayListener(new LiveRoomGivePayPopup.OnLookersPayListener() {
            @Override
            public void onLookersPay() {
                // Members and users with VIP status 2 pay the VIP price, others the regular price;
                // for example VIP price 10 and regular price 30 gives 30 to a non-member.
                double price = 0;
                if (JssUserManager.getUserToken().getUser().isOpenMember() == true || JssUserManager.getUserToken().getUser().getVipStatus() == 2) {
                    price = liveInfo.getPrice();
                } else {
                    price = liveInfo.getOriginPrice();
                }
                // The coupon popup receives the live id and the price chosen above.
                discountPopup = new LivePaycouponsPopup(mContext, liveInfo.getLiveId(), price);
                new XPopup.Builder(mContext).hasShadowBg(true).asCustom(discountPopup).show();
                discountPopup.setListener(new LivePaycouponsPopup.LivePaycouponsPopupListener() {
                    @Override
                    public void onPaying() {
                        // A phone number must be bound before paying; otherwise the binding screen
                        // opens and nothing is charged.
                        if (!JssUserManager.isBindingMobile()) {
                            CalendarShotFragment.start(BindingPhoneFragment.newInstance());
                            return;
                        }

                        // Clicks within 1000 ms of the previous one are ignored, so one tap cannot
                        // send LIVE_PAY twice.
                        if (!Utils.isFastDoubleClick(1000)) {
                            UserInfo userToken = JssUserManager.getUserToken();
                            // The pay request carries user id and nick, plus csTabId only when it
                            // is non-empty.
                            Map<String, String> param = new HashMap<>();
                            param.put("userId", userToken.getUserId());
                            param.put("nick", userToken.getUser().getNick());
                            if (!TextUtils.isEmpty(liveInfo.getCsTabId())) {
                                param.put("csTabId", liveInfo.getCsTabId());
                            }
                            // The balance string is parsed and truncated to an int, so 12.8
                            // becomes 12; Double.parseDouble throws on a string that is not a
                            // number.
                            double amont = Double.parseDouble(JssUserManager.getMyFinanceInfo().getConsumerMoneyValueStr());
                            int i = (int) amont;
                            // When both the balance and the regular price reach
                            // CommonUtil.impose(), an extra NewPurchasePopup must be confirmed
                            // before paying; otherwise LIVE_PAY is sent directly.
                            if (i >= CommonUtil.impose()) {
                                if (liveInfo.getOriginPrice() >= CommonUtil.impose()) {
                                    NewPurchasePopup newPurchasePopup = new NewPurchasePopup(mContext);
                                    new XPopup.Builder(mContext).asCustom(newPurchasePopup).show();
                                    newPurchasePopup.setListener(new NewPurchasePopup.PurchasePopupListener() {
                                        @Override
                                        public void onPaying() {

                                            // The coupon popup is closed before the request, so
                                            // only the gift and confirm popups remain while it
                                            // runs.
                                            discountPopup.dismiss();
                                            mLiveApi.LIVE_PAY(liveInfo.getLiveId(), param, new LiveService.ServerHttpCallback<String>() {
                                                @Override
                                                public void onSuccess(String result) {

                                                    // On success all three popups in this chain are
                                                    // closed before entering the room.
                                                    givepayPopup.dismiss();
                                                    discountPopup.dismiss();
                                                    newPurchasePopup.dismiss();

                                                    // Finance info is refreshed because the payment
                                                    // changed the balance.
                                                    JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(mContext);
                                                    onJumpLive(liveInfo);
                                                    liveInfo.setIsPayed(1);

                                                }

                                                @Override
                                                public void onFailed(int code, String message) {
                                                    //余额不足充值
                                                    UserInfoBean member = JssUserManager.getUserToken().getUser();
                                                    // Amount shown in the recharge popup, chosen from
                                                    // the member or VIP status 2 flags.
                                                    double Amont = 0;
                                                    if (member.isOpenMember() == true || member.getVipStatus() == 2) {
                                                        Amont = liveInfo.getOriginPrice();
                                                    } else {
                                                        Amont = liveInfo.getPrice();
                                                    }

                                                    SettingBean userSetting = JssUserManager.getUserSetting(JssUserManager.getUserToken().getUserId());
                                                    // Only when both cash-payment settings are 1 is the
                                                    // recharge/cash popup offered; otherwise the
                                                    // golden-stone dialog opens.
                                                    if (userSetting.getAllowCashPayment() == 1 && userSetting.getAllowAndroidCashPayment() == 1) {
                                                        showPayPwdDialog("余额不足,请先充值！", Amont, liveInfo);
                                                    } else {
                                                        // A previous golden-stone dialog is dismissed and
                                                        // cleared before a new one is created, so two are
                                                        // not stacked.
                                                        if (goldenStoneMoneyDialog != null) {
                                                            goldenStoneMoneyDialog.dismiss();
                                                            goldenStoneMoneyDialog = null;
                                                        }
                                                        //设置直播间不可现金支付
                                                        if (member.isOpenMember() == true || member.getVipStatus() == 2) {
                                                            goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getPrice());
                                                        } else {
                                                            goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getOriginPrice());
                                                        }
                                                        // Shown through the child fragment manager of the
                                                        // fragment passed to the second constructor.
                                                        goldenStoneMoneyDialog.show(mFragment.getChildFragmentManager(), GoldenStoneMoneyDialog.TAG);
                                                    }
                                                    // The server message is shown after either failure
                                                    // popup opens.
                                                    ToastHelper.showToast(mContext, message);
                                                }
                                            });
                                        }
                                    });
                                } else {
                                    // Regular price below the threshold: the confirm popup is
                                    // skipped and LIVE_PAY is sent straight away.
                                    mLiveApi.LIVE_PAY(liveInfo.getLiveId(), param, new LiveService.ServerHttpCallback<String>() {
                                        @Override
                                        public void onSuccess(String result) {
                                            JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(mContext);
                                            onJumpLive(liveInfo);
                                            liveInfo.setIsPayed(1);
                                            givepayPopup.dismiss();
                                            discountPopup.dismiss();
                                        }

                                        @Override
                                        public void onFailed(int code, String message) {
                                            UserInfoBean member = JssUserManager.getUserToken().getUser();
                                            double Amont = 0;
                                            if (member.isOpenMember() == true || member.getVipStatus() == 2) {
                                                Amont = liveInfo.getOriginPrice();
                                            } else {
                                                Amont = liveInfo.getPrice();
                                            }
                                            SettingBean userSetting = JssUserManager.getUserSetting(JssUserManager.getUserToken().getUserId());
                                            if (userSetting.getAllowCashPayment() == 1 && userSetting.getAllowAndroidCashPayment() == 1) {
                                                showPayPwdDialog("余额不足,请先充值！", Amont, liveInfo);
                                            } else {
                                                if (goldenStoneMoneyDialog != null) {
                                                    goldenStoneMoneyDialog.dismiss();
                                                    goldenStoneMoneyDialog = null;
                                                }
                                                if (member.isOpenMember() == true || member.getVipStatus() == 2) {
                                                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getPrice());
                                                } else {
                                                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getOriginPrice());
                                                }
                                                // 金石币支付

                                                goldenStoneMoneyDialog.show(mFragment.getChildFragmentManager(), GoldenStoneMoneyDialog.TAG);

                                            }
                                            ToastHelper.showToast(mContext, message);
                                        }
                                    });
                                }
                            } else {
                                // Balance below the threshold: payment is sent at once, and
                                // success repeats the steps of onJumpLive inline before closing
                                // the popups.
                                mLiveApi.LIVE_PAY(liveInfo.getLiveId(), param, new LiveService.ServerHttpCallback<String>() {
                                    @Override
                                    public void onSuccess(String result) {
                                        JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(mContext);
                                        ReportPopup.COMPLAIN_CONTENT = liveInfo.getName();
                                        LiveRoomInfoManager.getInstance().getProxy().setLiveface(liveInfo.getCoverUrl());
                                        LiveNewRoomActivity.startLive(mContext, liveInfo.getLiveId(), liveInfo.getChatRoomId(), liveInfo.getCsTabId());
                                        liveInfo.setIsPayed(1);
                                        givepayPopup.dismiss();
                                        discountPopup.dismiss();
                                    }

                                    @Override
                                    public void onFailed(int code, String message) {
                                        UserInfoBean member = JssUserManager.getUserToken().getUser();
                                        double Amont = 0;
                                        if (member.isOpenMember() == true || member.getVipStatus() == 2) {
                                            Amont = liveInfo.getOriginPrice();
                                        } else {
                                            Amont = liveInfo.getPrice();
                                        }
                                        SettingBean userSetting = JssUserManager.getUserSetting(JssUserManager.getUserToken().getUserId());
                                        if (userSetting.getAllowCashPayment() == 1 && userSetting.getAllowAndroidCashPayment() == 1) {
                                            showPayPwdDialog("余额不足,请先充值！", Amont, liveInfo);
                                        } else {
                                            if (goldenStoneMoneyDialog != null) {
                                                goldenStoneMoneyDialog.dismiss();
                                                goldenStoneMoneyDialog = null;
                                            }
                                            if (member.isOpenMember() == true || member.getVipStatus() == 2) {
                                                goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getPrice());
                                            } else {
                                                goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getOriginPrice());
                                            }
                                            // 金石币支付
                                            goldenStoneMoneyDialog.show(mFragment.getChildFragmentManager(), GoldenStoneMoneyDialog.TAG);


                                        }
                                        ToastHelper.showToast(mContext, message);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Cash payment opens the cash order screen for the stored live id and closes the gift
            // popup.
            @Override
            public void oncashPay() {
                CalendarShotFragment.start(OrderForCashFragment.newInstance(mLiveId, liveInfo));
                givepayPopup.dismiss();
            }


            // Opens the home page of the course's column and closes the gift popup.
            @Override
            public void startSpColumnHomePage() {
                CalendarShotFragment.start(MySpColumnHomePageFragment.newInstance(liveInfo.getSpcolumnId()));
                givepayPopup.dismiss();
            }
        });
    }

    /**
     * Recharge popup opened when the balance is short; its handlers lead to cash payment or to the
     * golden-stone dialog.
     */
    public void showPayPwdDialog(String status, double amont, LiveInfo liveInfo) {
        if (publicbouncedPopup == null) {
            publicbouncedPopup = new PublicbouncedpayPopup(mContext, status);
        }
        new XPopup.Builder(mContext).hasShadowBg(true).asCustom(publicbouncedPopup).show();
        // The listener is replaced on every call, so its handlers use the LiveInfo of the latest
        // failure.
        publicbouncedPopup.setMemberListener(new PublicbouncedpayPopup.OnLiveMemberListener() {
            @Override
            public void onClickLiveFollow() {
                // The pay popup, if one was created, is closed before the cash order opens.
                if (payPopup != null) {
                    payPopup.dismiss();
                }
                //现金支付
                CalendarShotFragment.start(OrderForCashFragment.newInstance(mLiveId, liveInfo));
            }

            // Golden-stone payment: members and VIP status 2 are charged the VIP price, others the
            // regular price.
            @Override
            public void onClickLivePAY() {
                //设置不可现金支付
                UserInfoBean member = JssUserManager.getUserToken().getUser();
                if (goldenStoneMoneyDialog != null) {
                    goldenStoneMoneyDialog.dismiss();
                    goldenStoneMoneyDialog = null;
                }
                if (member.isOpenMember() == true || member.getVipStatus() == 2) {
                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getPrice());
                } else {
                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getOriginPrice());
                }
                goldenStoneMoneyDialog.show(mFragment.getChildFragmentManager(), GoldenStoneMoneyDialog.TAG);
            }
        });
    }

    /**
     * 直接进入直播室
     */
    private void onJumpLive(LiveInfo liveInfo){
        // The static complaint content and the proxy's cover are set before the room opens so the
        // room can read them.
        ReportPopup.COMPLAIN_CONTENT = liveInfo.getName();
        LiveRoomInfoManager.getInstance().getProxy().setLiveface(liveInfo.getCoverUrl());
        // 跳转新直播间
        LiveNewRoomActivity.startLive(mContext, liveInfo.getLiveId(), liveInfo.getChatRoomId(), liveInfo.getCsTabId());
    }

    /**
     * 关闭支付弹窗
     */
    public void dimss() {
        // Dismisses only when the pay popup exists and is currently shown; otherwise does nothing.
        if (payPopup != null && payPopup.isShown()) {
            payPopup.dismiss();
        }
    }

    /**
     * Shows the standard pay popup and wires its buy, cash and column-page actions; the popup is
     * stored for dimss and the callbacks.
     */
    private void toBuy(LiveInfo liveInfo) {
        payPopup = new LiveRoomPayPopup(mContext, liveInfo);
        new XPopup.Builder(mContext)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onCreated() {
                        super.onCreated();
                    }
                }).asCustom(payPopup).show();
        payPopup.setOnLookersPayListener(new LiveRoomPayPopup.OnLookersPayListener() {


            @Override
            public void onLookersPay() {

                // Without a fragment or its context the buy action does nothing, so instances made
                // with the FragmentManager constructor cannot pay here.
                if (mFragment == null || mFragment.getContext() == null) {
                    return;
                }

                double price = 0;
                if (JssUserManager.getUserToken().getUser().isOpenMember() == true || JssUserManager.getUserToken().getUser().getVipStatus() == 2) {
                    price = liveInfo.getPrice();
                } else {
                    price = liveInfo.getOriginPrice();
                }
                // The coupon popup is built on the fragment's context rather than mContext.
                discountPopup = new LivePaycouponsPopup(mFragment.getContext(), liveInfo.getLiveId(), price);
                new XPopup.Builder(mFragment.getContext()).hasShadowBg(true).asCustom(discountPopup).show();
                discountPopup.setListener(new LivePaycouponsPopup.LivePaycouponsPopupListener() {
                    @Override
                    public void onPaying() {

                        // After the 1000 ms click guard, sign-in is checked before phone binding,
                        // and each failed check closes both popups and returns before any charge.
                        if (!Utils.isFastDoubleClick(1000)) {
                            discountPopup.dismiss();
                            //判断是否登录
                            if (!JssUserManager.isSignIn()) {
                                //去登录
                                mFragment.start(SignInByPhoneFragment.newInstance());
                                payPopup.dismiss();
                                discountPopup.dismiss();
                                return;
                            }
                            //判断是否绑定手机号
                            if (!JssUserManager.isBindingMobile()) {
                                //绑定手机号
                                CalendarShotFragment.start(BindingPhoneFragment.newInstance());
                                payPopup.dismiss();
                                discountPopup.dismiss();
                                return;
                            }

                            // Balance truncated to an int for the threshold test, for example 7.9
                            // becomes 7.
                            int i = (int) Double.parseDouble(JssUserManager.getMyFinanceInfo().getConsumerMoneyValueStr());
                            // Here only the member flag decides; members compare the regular price
                            // and others the VIP price against the threshold.
                            double Amont = 0;
                            if (JssUserManager.getUserToken().getUser().isOpenMember() == true) {
                                Amont = liveInfo.getOriginPrice();
                            } else {
                                Amont = liveInfo.getPrice();
                            }
                            UserInfo userToken = JssUserManager.getUserToken();
                            Map<String, String> param = new HashMap<>();
                            param.put("userId", userToken.getUserId());
                            param.put("nick", userToken.getUser().getNick());
                            if (!TextUtils.isEmpty(liveInfo.getCsTabId())) {
                                param.put("csTabId", liveInfo.getCsTabId());
                            }
                            // Balance and amount both at or above CommonUtil.impose() need the
                            // confirm popup; otherwise LIVE_PAY is sent directly.
                            if (i >= CommonUtil.impose()) {
                                if (Amont >= CommonUtil.impose()) {
                                    NewPurchasePopup payPopups = new NewPurchasePopup(mContext);
                                    new XPopup.Builder(mContext).asCustom(payPopups).show();
                                    payPopups.setListener(new NewPurchasePopup.PurchasePopupListener() {
                                        @Override
                                        public void onPaying() {
                                            // The confirm popup closes before the request; the
                                            // coupon and pay popups close only on success.
                                            payPopups.dismiss();
                                            mLiveApi.LIVE_PAY(liveInfo.getLiveId(), param, new LiveService.ServerHttpCallback<String>() {
                                                @Override
                                                public void onSuccess(String result) {
                                                    JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(mContext);
                                                    ReportPopup.COMPLAIN_CONTENT = liveInfo.getName();
                                                    LiveRoomInfoManager.getInstance().getProxy().setLiveface(liveInfo.getCoverUrl());
                                                    // Besides the steps of onJumpLive, this path also
                                                    // stores the anchor header URL in the proxy.
                                                    LiveRoomInfoManager.getInstance().getProxy().setAnchorHeaderUrl(liveInfo.getHeadUrl());
                                                    LiveNewRoomActivity.startLive(mContext, liveInfo.getLiveId(), liveInfo.getChatRoomId(), liveInfo.getCsTabId());
                                                    liveInfo.setIsPayed(1);
                                                    discountPopup.dismiss();
                                                    payPopup.dismiss();
                                                }

                                                @Override
                                                public void onFailed(int code, String message) {
                                                    // Code 1011 opens the golden-stone dialog; any other
                                                    // code only shows the server message.
                                                    if (code == 1011) {
                                                        if (goldenStoneMoneyDialog != null) {
                                                            goldenStoneMoneyDialog.dismiss();
                                                            goldenStoneMoneyDialog = null;
                                                        }
                                                        UserInfoBean member = JssUserManager.getUserToken().getUser();
                                                        if (member.isOpenMember() == true || member.getVipStatus() == 2) {
                                                            goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getPrice());
                                                        } else {
                                                            goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getOriginPrice());
                                                        }
                                                        if (userToken.getUser().isOpenMember()) {
                                                            goldenStoneMoneyDialog = (GoldenStoneMoneyDialog.newInstance(liveInfo.getPrice()));
                                                        } else {
                                                            goldenStoneMoneyDialog = (GoldenStoneMoneyDialog.newInstance(liveInfo.getOriginPrice()));
                                                        }
                                                        // With a fragment the dialog uses its child manager,
                                                        // otherwise the manager from the first constructor.
                                                        if (mFragment != null) {
                                                            goldenStoneMoneyDialog.show(mFragment.getChildFragmentManager(), GoldenStoneMoneyDialog.TAG);
                                                        } else {
                                                            goldenStoneMoneyDialog.show(mFragmentManager, GoldenStoneMoneyDialog.TAG);
                                                        }
                                                    } else {
                                                        ToastHelper.showToast(mContext, message);
                                                    }
                                                }
                                            });
                                        }
                                    });
                                } else {
                                    // 金石币支付
                                    mLiveApi.LIVE_PAY(liveInfo.getLiveId(), param, new LiveService.ServerHttpCallback<String>() {
                                        @Override
                                        public void onSuccess(String result) {
                                            JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(mContext);
                                            ReportPopup.COMPLAIN_CONTENT = liveInfo.getName();
                                            LiveRoomInfoManager.getInstance().getProxy().setLiveface(liveInfo.getCoverUrl());
                                            LiveRoomInfoManager.getInstance().getProxy().setAnchorHeaderUrl(liveInfo.getHeadUrl());
                                            LiveNewRoomActivity.startLive(mContext, liveInfo.getLiveId(), liveInfo.getChatRoomId(), liveInfo.getCsTabId());
                                            liveInfo.setIsPayed(1);
                                            payPopup.dismiss();
                                            discountPopup.dismiss();
                                        }

                                        @Override
                                        public void onFailed(int code, String message) {
                                            // Same failure handling as the confirmed path: code
                                            // 1011 leads to the golden-stone dialog, other codes
                                            // to a toast.
                                            if (code == 1011) {
                                                if (goldenStoneMoneyDialog != null) {
                                                    goldenStoneMoneyDialog.dismiss();
                                                    goldenStoneMoneyDialog = null;
                                                }
                                                UserInfoBean member = JssUserManager.getUserToken().getUser();
                                                if (member.isOpenMember() == true || member.getVipStatus() == 2) {
                                                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getPrice());
                                                } else {
                                                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getOriginPrice());
                                                }
                                                if (userToken.getUser().isOpenMember()) {
                                                    goldenStoneMoneyDialog = (GoldenStoneMoneyDialog.newInstance(liveInfo.getPrice()));
                                                } else {
                                                    goldenStoneMoneyDialog = (GoldenStoneMoneyDialog.newInstance(liveInfo.getOriginPrice()));
                                                }
                                                if (mFragment != null) {
                                                    goldenStoneMoneyDialog.show(mFragment.getChildFragmentManager(), GoldenStoneMoneyDialog.TAG);
                                                } else {
                                                    goldenStoneMoneyDialog.show(mFragmentManager, GoldenStoneMoneyDialog.TAG);
                                                }
                                            } else {
                                                ToastHelper.showToast(mContext, message);
                                            }
                                        }
                                    });
                                }

                            } else {
                                // 金石币支付
                                mLiveApi.LIVE_PAY(liveInfo.getLiveId(), param, new LiveService.ServerHttpCallback<String>() {
                                    @Override
                                    public void onSuccess(String result) {
                                        JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(mContext);
                                        ReportPopup.COMPLAIN_CONTENT = liveInfo.getName();
                                        LiveRoomInfoManager.getInstance().getProxy().setLiveface(liveInfo.getCoverUrl());
                                        LiveRoomInfoManager.getInstance().getProxy().setAnchorHeaderUrl(liveInfo.getHeadUrl());
                                        LiveNewRoomActivity.startLive(mContext, liveInfo.getLiveId(), liveInfo.getChatRoomId(), liveInfo.getCsTabId());
                                        liveInfo.setIsPayed(1);
                                        payPopup.dismiss();
                                        discountPopup.dismiss();
                                    }

                                    @Override
                                    public void onFailed(int code, String message) {
                                        // Failure handling matches the other two LIVE_PAY calls in
                                        // toBuy.
                                        if (code == 1011) {
                                            if (goldenStoneMoneyDialog != null) {
                                                goldenStoneMoneyDialog.dismiss();
                                                goldenStoneMoneyDialog = null;
                                            }
                                            UserInfoBean member = JssUserManager.getUserToken().getUser();
                                            if (member.isOpenMember() == true || member.getVipStatus() == 2) {
                                                goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getPrice());
                                            } else {
                                                goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getOriginPrice());
                                            }
                                            if (userToken.getUser().isOpenMember()) {
                                                goldenStoneMoneyDialog = (GoldenStoneMoneyDialog.newInstance(liveInfo.getPrice()));
                                            } else {
                                                goldenStoneMoneyDialog = (GoldenStoneMoneyDialog.newInstance(liveInfo.getOriginPrice()));
                                            }
                                            if (mFragment != null) {
                                                goldenStoneMoneyDialog.show(mFragment.getChildFragmentManager(), GoldenStoneMoneyDialog.TAG);
                                            } else {
                                                goldenStoneMoneyDialog.show(mFragmentManager, GoldenStoneMoneyDialog.TAG);
                                            }
                                        } else {
                                            ToastHelper.showToast(mContext, message);
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Cash payment opens the cash order screen through the fragment and closes the pay
            // popup.
            @Override
            public void oncashPay() {
                //现金支付
                mFragment.start(OrderForCashFragment.newInstance(mLiveId, liveInfo));
                payPopup.dismiss();
            }

            @Override
            public void startSpColumnHomePage() {
                // Without a fragment the column page cannot be opened, so the popups stay as they
                // are.
                if (mFragment == null)
                    return;
                mFragment.start(MySpColumnHomePageFragment.newInstance(liveInfo.getSpcolumnId()));
                payPopup.dismiss();
                discountPopup.dismiss();
            }
        });
    }
}
