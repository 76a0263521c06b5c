/*
 * Shows the promoter screen: on creation it asks PayService for the user's pull-new amount and
 * writes it into a highlighted money label. It also embeds InviteListFragment as the list panel
 * and wires buttons for WeChat sharing, a QR-code dialog and a rules page. PayService answers
 * through onResult or onError, which reach this fragment as its PayResultListener from onCreate
 * until onDestroy. Share clicks create the WeChat API object and pass a scene code to
 * jumpToWXShare. sendImgToWx then builds a webpage message carrying the user's short id. Fragment
 * results are forwarded to the top child only when it is a RedEnvelopeListFragment.
 */
package com.lorlavio.modularapp.fragment.home.children.person.promotion;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.common.Pay.PayResultListener;
import com.lorlavio.lib_common.common.Pay.PayService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.EnhanceTabLayout;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.user_protocol.UserProtocolFragment;
import com.lorlavio.modularapp.fragment.home.children.person.promotion.bean.PullRedBean;
import com.lorlavio.modularapp.fragment.home.children.person.user_qcode.KeepQCodeToAlbumDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import ikidou.reflect.TypeBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * 推广员
 */
public class PromotionFragment extends JssBaseFragment implements View.OnClickListener, PayResultListener {

  private IWXAPI wx_api;
  private ViewPager mViewPager;
  private EnhanceTabLayout mTabLayout;
  private PayService payService = new PayService();
  private String title;
  private String description;
  /**
   * Cached thumbnail: decoded from R.drawable.ic_share on the first share, then reused for later
   * shares from this fragment.
   */
  private Bitmap thumbImage;
  private ImageView guize;
  private TextView mTvPromotionMoney;
  public static final String MINGPIAN_FLAG = "mingpian";

  public static PromotionFragment newInstance() {
    Bundle args = new Bundle();
    PromotionFragment fragment = new PromotionFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected Object setLayout() {
    return R.layout.fragment_promotion;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered before the request is sent so the amount response reaches onResult or onError.
    payService.setPayResultListener(this);
    Map<String, String> map = new HashMap<>();
    map.put("userId", JssUserManager.getUserToken().getUserId());
    payService.GET_PULL_NEW_AMOUNT(map);

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clearing the listener stops responses that arrive after destruction from calling back into
    // this fragment and its views.
    payService.setPayResultListener(null);
  }

  @Override
  protected void initView(View view, Bundle savedInstanceState) {
    super.initView(view, savedInstanceState);
    Toolbar toolbar = view.findViewById(R.id.mToolbar);
    toolbar.setNavigationOnClickListener(v -> pop());
    mTvPromotionMoney = view.findViewById(R.id.tv_promotion_money);
    mViewPager = view.findViewById(R.id.mViewPager);
    mTabLayout = view.findViewById(R.id.mTabLayout);
    guize = view.findViewById(R.id.guize);
    mTabLayout.setChangeTextSelect(false);
    LinearLayout ll_share_wx_timeline = view.findViewById(R.id.ll_share_wx_timeline);
    LinearLayout ll_share_wx_session = view.findViewById(R.id.ll_share_wx_session);
    ll_share_wx_session.setOnClickListener(this);
    ll_share_wx_timeline.setOnClickListener(this);
    guize.setOnClickListener(this);
    // Despite its name, this only loads InviteListFragment into list_panel.
    initViewPager();
    view.findViewById(R.id.ll_share_qq_session).setOnClickListener(this);
  }

  /**
   * 初始化金额
   */
  private void initPromotionMoney(String s) {
    // Formats the amount into string_promotion_money, then restyles one range as bold, 39dp and
    // yellow. The range runs from index 1 to s.length() + 2 exclusive, so it grows with the
    // amount: for s = "49.5" (length 4) it covers indices 1 to 5, five characters.
    mTvPromotionMoney.setText(getResources().getString(R.string.string_promotion_money, s));
    SpannableString spannableString = new SpannableString(mTvPromotionMoney.getText());
    spannableString.setSpan(new StyleSpan(1), 1, s.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableString.setSpan(new AbsoluteSizeSpan(39, true), 1, s.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FDFD00")), 1, s.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    // The plain text is set first so the spans index into the final formatted string; this call
    // then replaces it with the styled copy.
    mTvPromotionMoney.setText(spannableString);

  }

  private void initViewPager() {
    loadRootFragment(R.id.list_panel, InviteListFragment.newInstance());
  }


  @Override
  public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    super.onFragmentResult(requestCode, resultCode, data);
    // Only a RedEnvelopeListFragment on top gets the result. This is how the withdraw result with
    // request code 1001, which that child starts through this fragment's startForResult, gets back
    // to it.
    if (getTopChildFragment() instanceof RedEnvelopeListFragment) {
      getTopChildFragment().onFragmentResult(requestCode, resultCode, data);
    }
  }

  private KeepQCodeToAlbumDialog keepQCodeToAlbumDialog;

  @Override
  public void onClick(View v) {
    // The API object is recreated on every click, before the switch, so sendReq in sendImgToWx has
    // an instance whenever it is reached from here.
    wx_api = WXAPIFactory.createWXAPI(_mActivity, "WX_APP_ID_PLACEHOLDER");
    switch (v.getId()) {
      case R.id.ll_share_wx_session:
        // The session button passes 1 and the timeline button passes 0, the codes sendImgToWx maps
        // to WeChat scenes.
        jumpToWXShare(1);
        break;
      case R.id.ll_share_wx_timeline:
        jumpToWXShare(0);
        break;
      case R.id.ll_share_qq_session:
        // Any earlier dialog is dismissed before a new one is created and shown, so repeated taps
        // replace the dialog rather than stack it.
        if (keepQCodeToAlbumDialog != null) {
          keepQCodeToAlbumDialog.dismiss();
          keepQCodeToAlbumDialog.dismiss();
        }
        keepQCodeToAlbumDialog = KeepQCodeToAlbumDialog.newInstance();
        keepQCodeToAlbumDialog.show(getChildFragmentManager(), KeepQCodeToAlbumDialog.class.getSimpleName());
        break;
      case R.id.guize:
        // Opens the rules page by handing URLConfig.EARN to UserProtocolFragment.
        start(UserProtocolFragment.newInstance(URLConfig.EARN));
        break;
      default:
        break;
    }
  }

  private void jumpToWXShare(int scene) {
    // Returns without sharing when Utils.isFastDoubleClick(500) reports a repeat tap, so a quick
    // double tap does not send two share requests.
    if (Utils.isFastDoubleClick(500)) {
      return;
    }
    sendImgToWx(scene);
  }

  /**
   * @param scene 0 朋友圈，1 会话，2 收藏
   */
  private void sendImgToWx(int scene) {
    WXWebpageObject imgObj = new WXWebpageObject();
    // The shared link is the invite page URL with the user's short id as the userId query
    // parameter.
    imgObj.webpageUrl = URLConfig.WEB_APP_URL + URLConfig.IMMEDIATELYINBITED + "?userId=" + JssUserManager.getUserToken().getUser().getShortId();
    WXMediaMessage msg = new WXMediaMessage(imgObj);
    // Title and description fall back to fixed text when they are null or empty.
    msg.title = TextUtils.isEmpty(title) ? "财乎APP" : title;
    msg.description = TextUtils.isEmpty(description) ? "知识创造价值" : description;
    thumbImage = thumbImage == null ? BitmapFactory.decodeResource(_mActivity.getResources(), R.drawable.ic_share) : thumbImage;
    msg.setThumbImage(thumbImage);
    SendMessageToWX.Req req = new SendMessageToWX.Req();
    req.transaction = "webpage";
    req.message = msg;
    // The session scene is the default and the switch overrides it, so any scene code other than
    // 0, 1 or 2 still shares to a chat session.
    req.scene = SendMessageToWX.Req.WXSceneSession;
    switch (scene) {
      case 0:
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        break;
      case 1:
        req.scene = SendMessageToWX.Req.WXSceneSession;
        break;
      case 2:
        req.scene = SendMessageToWX.Req.WXSceneFavorite;
        break;
      default:
        break;
    }
    // wx_api is only assigned in onClick, so this method must only be reached through a click.
    wx_api.sendReq(req);
  }

  /**
   * @param url         请求标识
   * @param code        返回的 code
   * @param stringToMap 返回的数据
   */
  @Override
  public void onResult(String url, int code, String stringToMap) {
    // Responses are routed by their request tag. The generic type CommonBean<PullRedBean> is built
    // with TypeBuilder so Gson can fill the nested content object.
    if (url.equals("GET_PULL_NEW_AMOUNT")) {
      CommonBean<PullRedBean> commonBean = GsonUtils.fromJson(stringToMap, TypeBuilder.newInstance(CommonBean.class)
              .beginSubType(PullRedBean.class)
              .endSubType()
              .build());
      PullRedBean pullRedBean = commonBean.getContentObject();
      initPromotionMoney(String.valueOf(pullRedBean.getMoney()));
    }
  }

  /**
   * 错误回调
   */
  @Override
  public void onError(String url, int code, String message) {
    if (url.equals("GET_PULL_NEW_AMOUNT")) {
      // When the amount request fails, the label shows the fixed value 49.5 instead of staying
      // empty.
      initPromotionMoney(String.valueOf(49.5));
    }
  }
}
