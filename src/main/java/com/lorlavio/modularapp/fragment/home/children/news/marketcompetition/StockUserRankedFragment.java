/*
 * Shows one contest participant's stock-game account: an asset summary, a ranking, whether the
 * signed-in user follows them, and a list of held positions. newInstance packs the game, user and
 * fee into arguments, which onCreate reads back. initView then binds the views and sends the
 * assetinfo, userranking, isattention and Positiontable requests through one shared
 * MegaGameService. Every reply arrives in onResult or onError, which branch on the action name.
 * pageIndex is shared by refresh, load-more, the Positiontable reply and onFailed, which together
 * decide whether rows are replaced, appended or rolled back. Sharing goes through a popup that
 * copies a link, or through a contact picker whose result sends an IM custom message.
 */
package com.lorlavio.modularapp.fragment.home.children.news.marketcompetition;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.allen.library.SuperButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.PageCommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.megagame.MegaGameResultListener;
import com.lorlavio.lib_common.common.megagame.MegaGameService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.FocusonSuccessPopup;
import com.lorlavio.modularapp.fragment.home.children.person.guess.AssetInfoBean;
import com.lorlavio.modularapp.fragment.home.children.person.guess.QuizzesActionPopup;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.im.main.model.SharePositionBean;
import com.lorlavio.modularapp.im.redpacket.session.extension.SharepositionAttachment;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is its own click, service-result, item-click, refresh and load-more listener, so
 * all of these callbacks read and write the same fields.
 */
public class StockUserRankedFragment extends JssBaseFragment implements View.OnClickListener, MegaGameResultListener, BaseQuickAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    public static final String TAG = StockUserRankedFragment.class.getSimpleName();
    /**
     * Request code given to the contact selector; onActivityResult acts only when this code comes
     * back.
     */
    public static final int IM_TO_SHER = 300;
    /**
     * Fee taken from the arguments; it is copied into the shared IM message and passed on to the
     * buy and sell screens.
     */
    public double transactionFees;
    /**
     * Bundle keys written by newInstance and read by onCreate; both sides must use the same key
     * strings.
     */
    public static final String TAG_USERID = "userId";
    public static final String TAG_DATA = "gameId";
    public static final String TAG_HeadUrl = "hedaurl";
    public static final String TAG_Nick = "nick";
    public static final String TAG_TRAN = "transactionFees";

    private String gameId;
    private String userId;
    private String nick;
    private String hedaurl;
    protected JssBaseQuickAdapter<NewStockBean> mAdapter;
    /**
     * One service per fragment; onCreate registers this fragment as its result listener and
     * onDestroy removes it.
     */
    private MegaGameService guessApi = new MegaGameService();

    private TextView floatPL, saleing, buying,
            totalrevenuerateui, headline, taotalAssets, holdRate, rankingui, remainAmount, particulars;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout didnotsignup;
    /**
     * One-based page number; when it is 1, the Positiontable reply replaces the rows instead of
     * appending them.
     */
    private int pageIndex = 1;
    /**
     * Delay in milliseconds before a refresh or load-more request is sent.
     */
    private int delayedTime = 500;
    private QuizzesActionPopup actionPopup;
    private SuperButton mSbGuessCreate, sb_guess_quxiao;
    /**
     * The token is read once, when the field is initialised; its user id goes into every request
     * as userId.
     */
    private UserInfo userInfo = JssUserManager.getUserToken();


    /**
     * Stores all five values as arguments so they come back in onCreate after the fragment is
     * recreated.
     */
    public static StockUserRankedFragment newInstance(double Tran, String gameId, String userId,
                                                      String nick, String imgurl) {
        Bundle args = new Bundle();
        args.putString(TAG_DATA, gameId);
        args.putString(TAG_USERID, userId);
        args.putString(TAG_Nick, nick);
        args.putDouble(TAG_TRAN, Tran);
        args.putString(TAG_HeadUrl, imgurl);
        StockUserRankedFragment fragment = new StockUserRankedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_user_ranked;
    }


    /**
     * With no arguments, every field stays null or 0, and initView's userId.equals would then
     * throw; callers are expected to use newInstance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            gameId = args.getString(TAG_DATA);
            userId = args.getString(TAG_USERID);
            nick = args.getString(TAG_Nick);
            hedaurl = args.getString(TAG_HeadUrl);
            transactionFees = args.getDouble(TAG_TRAN);
        }
        guessApi.setMegaGameResultListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        guessApi.setMegaGameResultListener(null);
    }


    /**
     * Acts only on RESULT_OK for IM_TO_SHER; other codes, or a missing Intent, are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case IM_TO_SHER:
                if (data == null) {
                    return;
                }
                ArrayList<String> friendsList = data.getStringArrayListExtra("RESULT_DATA");
                if (friendsList != null && !friendsList.isEmpty()) {
                    // Only the first id is used, which is enough because the selector is opened
                    // with maxSelectNum set to 1.
                    String id = friendsList.get(0);
                    SharepositionAttachment sharepositionAttachment = new SharepositionAttachment();
                    // The bean comes from the attachment, so setting its fields fills the payload
                    // of the message built below.
                    SharePositionBean shareBean = sharepositionAttachment.getBean();
                    shareBean.setGuessDescription("你的朋友邀请你参加" + nick + "的比赛，快来看看吧");
                    shareBean.setGameId(gameId);
                    shareBean.setBeAttentionId(userId);
                    shareBean.setHeadurl(hedaurl);
                    shareBean.setNickName(nick);
                    shareBean.setTransactionFees(transactionFees);
                    shareBean.setHeadline(Preference.getCustomAppProfile("headline"));
                    IMMessage sharePos = MessageBuilder.createCustomMessage(id, SessionTypeEnum.P2P, sharepositionAttachment);
                    NIMClient.getService(MsgService.class).sendMessage(sharePos, false);
                    // The toast is shown straight after the send call, without waiting for the
                    // send to finish.
                    ToastHelper.showToast(getContext(), "分享成功");
                }
                break;

            default:
                break;
        }
    }


    /**
     * Builds the share popup only on the first tap and reuses it afterwards; the title,
     * description and link are set after show() on every tap.
     */
    private void fenxiang() {

        IWXAPI mIWXAPI = WXAPIFactory.createWXAPI(_mActivity, "WECHAT_APP_ID_PLACEHOLDER");
        if (actionPopup == null) {
            actionPopup = new QuizzesActionPopup(_mActivity, mIWXAPI, "");
        }
        new XPopup.Builder(_mActivity)
                .hasShadowBg(true)
                .asCustom(actionPopup)
                .show();
        actionPopup.setTitle(nick);
        actionPopup.setDescription(nick + "-" + _mActivity.getString(R.string.app_name));
        // The link has the form ARTICLDETAIL_APP_URL + "id=<userId>&gameId=<gameId>";
        // onClickLiveManage copies the same string to the clipboard.
        actionPopup.setRqimg_url(URLConfig.ARTICLDETAIL_APP_URL + "id=" + userId +
                "&gameId=" + gameId);
        actionPopup.setAudienceListener(new QuizzesActionPopup.OnLiveAudienceListener() {

            @Override
            public void onClickReport() {

            }

            @Override
            public void onClickLiveManage() {

                UserInfo userToken = JssUserManager.getUserToken();
                userToken.getUser();
                //创建关于复制链接
                ClipboardManager clipboardManager = (ClipboardManager) _mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText(URLConfig.ARTICLDETAIL_APP_URL + "id=" + userId +
                        "&gameId=" + gameId);
                ToastHelper.showToast(_mActivity, "复制成功");
            }

            // Passing the fragment, rather than the activity, sends the selection back to this
            // fragment's onActivityResult with IM_TO_SHER.
            @Override
            public void onClickFriendManage() {
                ContactSelectActivity.Option option = new ContactSelectActivity.Option();
                option.title = "选择联系人";
                option.type = ContactSelectActivity.ContactSelectType.BUDDY;
                option.multi = false;
                option.maxSelectNum = 1;
                NimUIKit.startContactSelector(StockUserRankedFragment.this, option, IM_TO_SHER);
            }
        });
    }


    /**
     * Views are looked up before any request is sent, because onResult writes into these fields.
     */
    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);

        mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_recommend);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        rootView.findViewById(R.id.mPageBackBtm).setOnClickListener(v -> _mActivity.onBackPressed());
        rootView.findViewById(R.id.mMoreBtn).setOnClickListener(v -> {
            fenxiang();
        });

        RecyclerView mRecyclerView = rootView.findViewById(R.id.rv_recommend_list);
        TextView title_tv = rootView.findViewById(R.id.title_tv);
        taotalAssets = rootView.findViewById(R.id.taotalAssetui);
        buying = rootView.findViewById(R.id.buying);
        headline = rootView.findViewById(R.id.headline);
        saleing = rootView.findViewById(R.id.saleing);
        particulars = rootView.findViewById(R.id.particulars);
        didnotsignup = rootView.findViewById(R.id.didnotsignup);
        rankingui = rootView.findViewById(R.id.rankingui);
        holdRate = rootView.findViewById(R.id.holdRateui);
        totalrevenuerateui = rootView.findViewById(R.id.totalrevenuerateui);
        mSbGuessCreate = rootView.findViewById(R.id.sb_guess_create);
        sb_guess_quxiao = rootView.findViewById(R.id.sb_guess_quxiao);
        mSbGuessCreate.setOnClickListener(this);
        particulars.setOnClickListener(this);
        remainAmount = rootView.findViewById(R.id.remainAmountui);
        floatPL = rootView.findViewById(R.id.floatplui);


        ImageView iv_guess_avatar = rootView.findViewById(R.id.iv_guess_avatar);
        title_tv.setText(nick);
        GlideApp.with(_mActivity)
                .load(hedaurl)
                .error(R.mipmap.ic_default_specia_head)
                .fallback(R.mipmap.nim_avatar_default)
                .into(iv_guess_avatar);
        //判断点击的是否是当前用户
        if (userId.equals(JssUserManager.getUserToken().getUserId())) {
            didnotsignup.setVisibility(View.VISIBLE);
            sb_guess_quxiao.setVisibility(View.GONE);
            mSbGuessCreate.setVisibility(View.GONE);
        }
        buying.setOnClickListener(this);
        saleing.setOnClickListener(this);
        int mColorRefresh = getResources().getColor((R.color.brown_DDB888));
        mSwipeRefreshLayout.setColorSchemeColors(mColorRefresh);
        //设置为刷新状态
        mSwipeRefreshLayout.setRefreshing(true);
        //布局管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new JssBaseQuickAdapter<NewStockBean>(R.layout.fragment_userranked_item) {


            @Override
            protected void convert(JssBaseViewHolder helper, NewStockBean item) {
                super.convert(helper, item);
                helper.setText(R.id.tv_stock_new_price, "" + item.getCostPrice());
                helper.setText(R.id.market, "" + item.getHoldNum());
                helper.setText(R.id.tv_stock_code, "" + item.getMarketValue());
                helper.setText(R.id.tv_stock_name, item.getStockName());
                helper.setText(R.id.xianjia, "" + item.getCurPrice());
                helper.setText(R.id.grand, "" + item.getFloatPl());
                // A value of zero counts as a gain and is shown red; only a negative value is
                // green.
                if (item.getFloatPl() >= 0) {
                    helper.setTextColor(R.id.grand, getResources().getColor(R.color.red_E3514B));
                } else {
                    helper.setTextColor(R.id.grand, getResources().getColor(R.color.gray_58BA7F));
                }

                helper.setText(R.id.amount_position, "" + item.getQuantityHolds());
                helper.setText(R.id.tv_stock_price, item.getFloatPlRate() + "%");
                if (item.getFloatPlRate() >= 0) {
                    helper.setTextColor(R.id.tv_stock_price, getResources().getColor(R.color.red_E3514B));
                } else {
                    helper.setTextColor(R.id.tv_stock_price, getResources().getColor(R.color.gray_58BA7F));
                }
            }
        };
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mAdapter.setOnItemClickListener(this);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mRecyclerView.setAdapter(mAdapter);
        //设置空页面
        View EmptyView = LayoutInflater.from(_mActivity).inflate(R.layout.list_border_empty_view, (ViewGroup) this.rootView, false);
        mAdapter.setEmptyView(EmptyView);
        // The empty view stays off until a load returns no rows, so it does not flash during the
        // first load or a refresh.
        mAdapter.isUseEmpty(false);

        // assetinfo and userranking share one parameter map.
        Map<String, String> params1 = new HashMap<>();
        params1.put("userId", userInfo.getUserId());
        params1.put("gameId", gameId);
        params1.put("beAttentionUserId", userId);
        guessApi.assetinfo(params1);
        guessApi.userranking(params1);

        Map<String, String> params2 = new HashMap<>();
        params2.put("userId", userInfo.getUserId());
        params2.put("gameId", gameId);
        params2.put("beAttentionUserId", userId);
        guessApi.isattention(params2);

        netRequest();
        headline.setText(Preference.getCustomAppProfile("headline"));
    }

    /**
     * Requests the page in pageIndex; pageSize is sent as Integer.MAX_VALUE (2147483647), so page
     * 1 asks for every position at once.
     */
    public void netRequest() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userInfo.getUserId());
        params.put("gameId", gameId);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("beAttentionUserId", userId);
        params.put("pageSize", String.valueOf(Integer.MAX_VALUE));
        guessApi.Positiontable(params);
    }

    /**
     * Resets to page 1 and hides the empty view, then sends the request after delayedTime, so the
     * reply replaces the rows.
     */
    @Override
    public void onRefresh() {
        if (!mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        //重置页数
        pageIndex = 1;
        mAdapter.isUseEmpty(false);
        mAdapter.notifyDataSetChanged();
        mSwipeRefreshLayout.postDelayed(() -> {
            netRequest();
        }, delayedTime);
    }

    /**
     * Advances the page before the request; if the request fails, onFailed steps it back.
     */
    @Override
    public void onLoadMoreRequested() {
        pageIndex += 1;
        mSwipeRefreshLayout.postDelayed(() -> {
            netRequest();
        }, delayedTime);
    }


    /**
     * Dispatches on actionUrl. Each block compares against a different name, so at most one block
     * runs per reply.
     */
    @Override
    public void onResult(String actionUrl, int resultCode, String result) {
        if (actionUrl.equals("userranking")) {
            TypeToken typeToken = new TypeToken<CommonBean<String>>() {
            };
            GsonBuilder gsonBuilder = new GsonBuilder();
            // The content is read as a string and shown unchanged in rankingui.
            CommonBean<String> commonBean = gsonBuilder.create().fromJson(result, typeToken.getType());
            commonBean.getContent();
            rankingui.setText("" + commonBean.getContent());
        }
        if (actionUrl.equals("isattention")) {
            // Reads the boolean content.state; when it is true, a disabled unfollow button is
            // shown in place of the follow button.
            JsonParser parser = new JsonParser();
            JsonObject asJsonObject = parser.parse(result).getAsJsonObject();
            JsonElement content2 = asJsonObject.get("content");
            JsonObject asJsonObject2 = content2.getAsJsonObject();
            JsonElement state = asJsonObject2.get("state");
            boolean asBoolean = state.getAsBoolean();
            if (asBoolean) {
                sb_guess_quxiao.setEnabled(false);
                sb_guess_quxiao.setVisibility(View.VISIBLE);
                mSbGuessCreate.setVisibility(View.GONE);
            }
            //判断点击的是否是当前用户
            if (userId.equals(JssUserManager.getUserToken().getUserId())) {
                didnotsignup.setVisibility(View.VISIBLE);
                sb_guess_quxiao.setVisibility(View.GONE);
                mSbGuessCreate.setVisibility(View.GONE);
            }
        }
        // A non-empty page is appended (page 1 replaces the rows), load-more completes and the
        // spinner stops. An empty or unparsable page ends load-more.
        if (actionUrl.equals("Positiontable")) {
            PageCommonBean<List<NewStockBean>> pageCommonBean = parseRecommendCourse(result);
            if (null != pageCommonBean && pageCommonBean.getContentObject().size() > 0) {
                if (pageIndex == 1) {
                    mAdapter.setNewData(pageCommonBean.getContentObject());
                } else {
                    mAdapter.addData(pageCommonBean.getContentObject());
                }
                mAdapter.loadMoreComplete();
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            } else {
                mAdapter.loadMoreEnd();
                // The empty view appears only when the list holds no rows at all, so an empty
                // later page leaves the rows already shown.
                if (mAdapter.getData().size() <= 0) {
                    mAdapter.isUseEmpty(true);
                    mAdapter.notifyDataSetChanged();
                }
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        }
        if (actionUrl.equals("assetinfo")) {
            TypeToken typeToken = new TypeToken<CommonBean<AssetInfoBean>>() {
            };
            CommonBean<AssetInfoBean> commonBean = (CommonBean<AssetInfoBean>) GsonUtils.fromJson(result, typeToken.getType());
            // Amounts get the 元 suffix and rates get %. Here floatPL turns red only when it is
            // above zero, so 0 is green, whereas a row with a zero floatPl is red.
            taotalAssets.setText(Utils.getDouble(commonBean.getContentObject().getTotalAssets(), 2) + "元");
            remainAmount.setText(Utils.getDouble(commonBean.getContentObject().getRemainAmount(), 2) + "元");
            holdRate.setText(commonBean.getContentObject().getHoldRate() + "%");

            if (commonBean.getContentObject().getFloatPL() > 0) {
                floatPL.setTextColor(getResources().getColor(R.color.red_E3514B));
            } else {
                floatPL.setTextColor(getResources().getColor(R.color.gray_58BA7F));
            }
            floatPL.setText("" + Utils.getDouble(commonBean.getContentObject().getFloatPL(), 2));
            totalrevenuerateui.setText(Utils.getDouble(commonBean.getContentObject().getTotalRevenueRate(), 2) + "%");
        }

        // A successful follow swaps in the disabled unfollow button and shows the success popup,
        // whose listener calls onPaying.
        if (actionUrl.equals("attention")) {
            sb_guess_quxiao.setEnabled(false);
            mSbGuessCreate.setVisibility(View.GONE);
            sb_guess_quxiao.setVisibility(View.VISIBLE);
            FocusonSuccessPopup actionPopup = new FocusonSuccessPopup(_mActivity);
            actionPopup.setListener(() -> onPaying());
            new XPopup.Builder(_mActivity).asCustom(actionPopup).show();
        }
    }

    /**
     * Only Positiontable and attention failures are handled; any other failed request leaves its
     * views unchanged.
     */
    @Override
    public void onError(String actionUrl, int resultCode, String errmsg) {
        if (actionUrl.equals("Positiontable")) {
            onFailed();
        }
        if (actionUrl.equals("attention")) {
            ToastHelper.showToast(getContext(), errmsg);
        }
    }

    /**
     * With no rows, the empty view is shown. Otherwise the page is stepped back and load-more is
     * marked failed: a failure at page 3 returns pageIndex to 2, so the next load-more asks for
     * page 3 again.
     */
    public void onFailed() {
        if (mAdapter.getData().size() <= 0) {
            mAdapter.isUseEmpty(true);
        } else {
            if (pageIndex > 1) {
                pageIndex--;
            }
            mAdapter.loadMoreFail();
        }
        mAdapter.notifyDataSetChanged();
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Returns whatever GsonUtils yields; the caller treats a null result like an empty page.
     */
    private PageCommonBean<List<NewStockBean>> parseRecommendCourse(String result) {
        TypeToken typeToken = new TypeToken<PageCommonBean<List<NewStockBean>>>() {
        };
        return (PageCommonBean<List<NewStockBean>>) GsonUtils.fromJson(result, typeToken.getType());
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter's data list, and the tapped row's stock code opens its
        // chart screen.
        start(StockMarketKLine.newInstance(mAdapter.getData().get(position).getStockCode()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.saleing:
                // The sell entry passes an extra argument of 2; the buy entry uses the overload
                // without it.
                start(MyStockGameRankedFragment.newInstance(gameId, transactionFees, 2));
                break;
            case R.id.particulars:
//                交易详情
                start(StockPartiCularsFragment.newInstance(gameId, userId, nick));
                break;
            case R.id.buying:
                start(MyStockGameRankedFragment.newInstance(gameId, transactionFees));
                break;
            // Sends the follow request; the reply is handled in the attention branches of onResult
            // and onError.
            case R.id.sb_guess_create:
                Map<String, String> params = new HashMap<>();
                params.put("userId", userInfo.getUserId());
                params.put("gameId", gameId);
                params.put("beAttentionUserId", userId);
                guessApi.attention(params);


                break;
        }
    }

    private void onPaying() {

    }
}
