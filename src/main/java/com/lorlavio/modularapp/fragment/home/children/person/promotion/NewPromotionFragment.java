/*
 * Runs the promotion screen. It shows a header with the amount earned by inviting new users, a
 * two-tab ViewPager holding the invite list and the red-envelope list, a rules button, and buttons
 * that share an invite link to WeChat or open a QR-code dialog. onCreate registers the fragment
 * with PayService and at once requests the amount. onResult parses the reply and passes it to
 * initPromotionMoney, which styles the number inside the header text, while onError shows a fixed
 * amount instead. A WeChat share builds a webpage message whose link carries the user's short id,
 * and it picks the chat or the timeline scene from the button that was tapped.
 */
package com.lorlavio.modularapp.fragment.home.children.person.promotion;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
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

import com.google.android.material.tabs.TabLayout;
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
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.adapter.ViewPagerAdapter;
import com.lorlavio.modularapp.fragment.home.children.person.promotion.bean.PullRedBean;
import com.lorlavio.modularapp.fragment.home.children.person.user_qcode.KeepQCodeToAlbumDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import ikidou.reflect.TypeBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewPromotionFragment extends JssBaseFragment implements View.OnClickListener, PayResultListener {

    public static final String MINGPIAN_FLAG = "mingpian";

    private Toolbar mToolbar;
    private TextView mTvPromotionMoney;
    private ViewPager mViewPager;
    private EnhanceTabLayout mTabLayout;
    private ImageView guize;

    /**
     * A new instance is created by onClick on every click and then used by sendImgToWx.
     */
    private IWXAPI wx_api;
    /**
     * Decoded from R.drawable.ic_share on the first share and reused for later shares.
     */
    private Bitmap thumbImage;
    /**
     * When this is empty, sendImgToWx falls back to a fixed default description. title is handled
     * the same way.
     */
    private String description;
    private String title;

    private PayService payService = new PayService();
    /**
     * The last dialog shown is kept here so the next QQ click can dismiss it before showing a new
     * one.
     */
    private KeepQCodeToAlbumDialog keepQCodeToAlbumDialog;

    public static NewPromotionFragment newInstance() {
        Bundle args = new Bundle();
        NewPromotionFragment fragment = new NewPromotionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_newpromotion;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payService.setPayResultListener(this);

        // The reply comes back in onResult or onError under the type "GET_PULL_NEW_AMOUNT".
        Map<String, String> map = new HashMap<>();
        map.put("userId", JssUserManager.getUserToken().getUserId());
        payService.GET_PULL_NEW_AMOUNT(map);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        payService.setPayResultListener(null);
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mToolbar = view.findViewById(R.id.mToolbar);
        mToolbar.setNavigationOnClickListener(v -> {
            pop();
        });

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
        initViewPager();

        LinearLayout ll_share_qq_session = view.findViewById(R.id.ll_share_qq_session);
        ll_share_qq_session.setOnClickListener(this);
    }

    /**
     * The spans cover indices 1 to cn.length()+1, so they assume the formatted string puts the
     * amount right after exactly one leading character. For example, cn "49.5" marks indices 1 to
     * 5, which are the four characters after the first one. They are set bold, 39dp because the
     * span's dip flag is true, and yellow.
     */
    private void initPromotionMoney(String cn) {
        mTvPromotionMoney.setText(getResources().getString(R.string.string_promotion_money, cn));
        SpannableString spannableString = new SpannableString(mTvPromotionMoney.getText());
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 1, cn.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(39, true), 1, cn.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FDFD00")), 1, cn.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvPromotionMoney.setText(spannableString);
    }


    /**
     * The tab titles are added in the same order as the fragments, so tab 0 is the invite list and
     * tab 1 is the red-envelope list. The offscreen limit equals the page count, which keeps both
     * pages alive. The page-change listener keeps the tab indicator in step with swipes.
     */
    private void initViewPager() {
        List<JssBaseFragment> mFragments = new ArrayList<>();

        mFragments.add(InviteListFragment.newInstance());
        mFragments.add(RedEnvelopeListFragment.newInstance());

        mTabLayout.addTab("我的邀请");
        mTabLayout.addTab("现金红包");

        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout.getTabLayout()));
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // The fragments are handed to the adapter only after it is attached to the pager and the
        // tabs are set up.
        adapter.refresh(mFragments);
    }


    /**
     * Fragment results are forwarded only when the top child is the red-envelope list. The invite
     * list never receives them.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (getTopChildFragment() instanceof RedEnvelopeListFragment) {
            getTopChildFragment().onFragmentResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onClick(View view) {
        wx_api = WXAPIFactory.createWXAPI(_mActivity, "WX_APP_ID_PLACEHOLDER");
        switch (view.getId()) {
            case R.id.guize:
                start(UserProtocolFragment.newInstance(URLConfig.EARN));
                break;
            // The buttons map to share codes: 1 for a chat with a friend, 0 for the timeline.
            case R.id.ll_share_wx_session://微信好友邀请
                jumpToWXShare(1);
                break;
            case R.id.ll_share_wx_timeline://微信朋友圈邀请
                jumpToWXShare(0);
                break;
            case R.id.ll_share_qq_session://qq好友邀请
                // An earlier dialog is dismissed before a new one replaces the reference, so one
                // instance from this field is shown at a time.
                if (keepQCodeToAlbumDialog != null) {
                    keepQCodeToAlbumDialog.dismiss();
                    keepQCodeToAlbumDialog.dismiss();
                }
                keepQCodeToAlbumDialog = KeepQCodeToAlbumDialog.newInstance();
                keepQCodeToAlbumDialog.show(getChildFragmentManager(), KeepQCodeToAlbumDialog.class.getSimpleName());
                break;
        }
    }

    private void jumpToWXShare(int mWXSceneSession) {
        // The share is skipped when Utils.isFastDoubleClick(500L) returns true, so repeated quick
        // taps do not send several requests.
        if (!Utils.isFastDoubleClick(500L)) {
            sendImgToWx(mWXSceneSession);
        }
    }

    private void sendImgToWx(int WXShareCode) {
        WXWebpageObject webpage = new WXWebpageObject();
        // The query parameter is named userId, but its value is the user's short id and not the
        // full user id.
        webpage.webpageUrl = URLConfig.WEB_APP_URL + URLConfig.IMMEDIATELYINBITED + "?userId=" + JssUserManager.getUserToken().getUser().getShortId();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = TextUtils.isEmpty(title) ? "财乎APP" : title;
        msg.description = TextUtils.isEmpty(description) ? "知识创造价值" : description;

        Bitmap thumbBmp = thumbImage == null ? BitmapFactory.decodeResource(_mActivity.getResources(), R.drawable.ic_share) : thumbImage;
        thumbImage = thumbBmp;

        msg.setThumbImage(thumbBmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        // Session is the default scene. Code 0 picks the timeline, 1 picks session and 2 picks
        // favorites, and any other code keeps session.
        req.scene = SendMessageToWX.Req.WXSceneSession;//获取微信分享渠道
        switch (WXShareCode) {
            case 0://朋友圈
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
            case 1://微信好友
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case 2://微信收藏
                req.scene = SendMessageToWX.Req.WXSceneFavorite;
                break;
        }
        wx_api.sendReq(req);
    }


    @Override
    public void onResult(String type, int code, String content) {
        if (type.equals("GET_PULL_NEW_AMOUNT")) {
            // The reply is decoded as CommonBean<PullRedBean>, and the money value is turned into
            // text with String.valueOf before styling.
            CommonBean<PullRedBean> commonBean = GsonUtils.fromJson(content, TypeBuilder.newInstance(CommonBean.class).beginSubType(PullRedBean.class).endSubType().build());
            PullRedBean contentObject = commonBean.getContentObject();

            initPromotionMoney(String.valueOf(contentObject.getMoney()));
        }
    }

    @Override
    public void onError(String type, int code, String content) {
        if (type.equals("GET_PULL_NEW_AMOUNT")) {
            // A fixed figure is shown when the request fails, so the header still displays an
            // amount.
            String cn = "49.5";
            initPromotionMoney(String.valueOf(cn));
        }
    }
}
