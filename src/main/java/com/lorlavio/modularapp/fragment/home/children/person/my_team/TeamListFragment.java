/*
 * Shows one page-driven list of team members inside a parent TeamFragment and lets the user open a
 * member's team, add them as a friend or open their profile. The "type" argument chosen in
 * newInstance decides both the row layout and the "genre" request parameter (0 for type 0, 1
 * otherwise). The parent pushes a team type, which triggers a refresh, and an order type, which
 * triggers a request carrying it. Every list request goes through PayService, and both services
 * report back through onResult/onError, which tell the calls apart by request name.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_team;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.common.Login.LoginResultListener;
import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.lib_common.common.Pay.PayResultListener;
import com.lorlavio.lib_common.common.Pay.PayService;
import com.lorlavio.lib_common.config.AppConfig;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.ratingbar.MaterialRatingBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.my_equity.HisTeamInfoFragment;
import com.lorlavio.modularapp.fragment.home.children.person.my_team.bean.TeamBean;
import com.lorlavio.modularapp.im.main.activity.MyImHomePageActivity;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的团队-成员列表
 */
public class TeamListFragment extends JssSimpleListFragment<TeamBean> implements PayResultListener,
        LoginResultListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Team category last pushed by the parent through getTeamListType; it stays 0 until the parent
     * sends one and is sent as the "type" parameter.
     */
    private int teamType;
    private int type;
    private PayService payService = new PayService();
    private LoginService loginService = new LoginService();
    private MaterialRatingBar bar_course_rating;
    /**
     * Resource string read once per instance and passed to Utils.formatBigNum as the format for
     * each row's push-money amount.
     */
    String format = AppConfig.getInstance().getApplication().getString(R.string.on_behind_of_two);

    /**
     * The "type" stored here is read back in onCreate, so it must be set before the fragment is
     * attached.
     */
    public static TeamListFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        TeamListFragment fragment = new TeamListFragment();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering this fragment as the listener is what routes the list and friend-request
        // responses to onResult/onError.
        payService.setPayResultListener(this);
        loginService.setLoginResultListener(this);
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        ((TeamFragment) getParentFragment()).setOnTeamListener(new TeamFragment.OnTeamListener() {
            @Override
            public void getTeamListType(int teamType) {
                TeamListFragment.this.teamType = teamType;
                onRefresh();
            }

            @Override
            public void getConsumption(int orderType) {
                // Unlike getTeamListType, this does not refresh first, so the request uses
                // whatever pageIndex is current.
                netRequest(orderType);
            }
        });

    }

    /**
     * Builds the same parameters as netRequest() plus "orderType", so the list can be re-queried
     * in a given order.
     */
    protected void netRequest(int orderType) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", JssUserManager.getUserToken().getUserId());
        map.put("type", teamType + "");
        if (type == 0) {
            map.put("genre", "0");
        } else {
            map.put("genre", "1");
        }
        map.put("pageIndex", pageIndex + "");
        map.put("pageSize", "20");
        map.put("orderType", orderType + "");
        payService.QUERY_TEAM_LIST(map);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing both listeners keeps responses that arrive after destruction from calling back
        // into this fragment.
        payService.setPayResultListener(null);
        loginService.setLoginResultListener(null);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Needed because convertItem only registers child view ids; without this listener, taps on
        // those views do nothing.
        mAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public int getItemLayout() {

        if (type == 0) {
            return R.layout.fragment_promotion_team_item;
        } else {
            return R.layout.fragment_team_item;
        }
    }

    @Override
    public void convertItem(JssBaseViewHolder helper, TeamBean item) {
        helper.setText(R.id.tv_team_name, item.getNick())
                .setText(R.id.tv_team_time, item.getdTime())
                .setText(R.id.tv_team_push_money, Utils.formatBigNum(item.getDirectlyAmount(),format))
                .setCircleCropImageNetUrl(this, R.id.iv_team_avatar, item.getHeadUrl(), R.mipmap.ic_default_specia_head);
        // A negative dRole hides the rating bar. Any other value shows it with dRole + 1 stars,
        // e.g. dRole 0 gives rating 1.
        if (item.getdRole() < 0) {
            helper.setVisible(R.id.bar_course_rating,
                    false);
        } else {
            helper.setVisible(R.id.bar_course_rating,
                    true);
        }
        helper.setRating(R.id.bar_course_rating, item.getdRole() + 1);
        if (type == 0) {
            // Promotion rows show direct consumption as a whole number: BigDecimal.intValue drops
            // the fraction, so 12.9 shows as "12".
            helper.setText(R.id.tv_team_consume_money, CommonUtil.isEmpty(String.valueOf(item.getDirectlyConsume())) ? "0" : String.valueOf(item.getDirectlyConsume().intValue()));
        } else {
            // Only non-promotion rows register mb_team_ta, so the "his team" branch in
            // onItemChildClick can only fire when type != 0.
            helper.addOnClickListener(R.id.mb_team_ta);
        }
        helper.addOnClickListener(R.id.tv_team_more);
    }

    /**
     * Same parameters as netRequest(int) but without "orderType"; the page size is fixed at 20.
     */
    @Override
    protected void netRequest() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", JssUserManager.getUserToken().getUserId());
        map.put("type", teamType + "");
        if (type == 0) {
            map.put("genre", "0");
        } else {
            map.put("genre", "1");
        }
        map.put("pageIndex", pageIndex + "");
        map.put("pageSize", "20");
        payService.QUERY_TEAM_LIST(map);

    }

    @Override
    public void onResult(String requestName, int code, String data) {
        // Both services share this callback, so the request name decides whether the data is list
        // JSON for parseDate or a friend-request acknowledgement.
        if (requestName.equals("QUERY_TEAM_LIST")) {
            parseDate(data);
        } else if (requestName.equals("addfriends")) {
            ToastHelper.showToast(_mActivity, "已申请添加好友");
        }
    }

    @Override
    public void onError(String requestName, int code, String message) {
        if (requestName.equals("QUERY_TEAM_LIST")) {
            onFailed();
        } else if (requestName.equals("addfriends")) {
            ToastHelper.showToast(_mActivity, "好友请求验证发送失败，稍后再试");
        }
    }

    /**
     * Describes the response as CommonBean<List<TeamBean>> so the list JSON can be parsed into
     * typed rows.
     */
    @Override
    public Type getListType() {
        return TypeBuilder
                .newInstance(CommonBean.class)
                .beginSubType(List.class)
                .addTypeParam(TeamBean.class)
                .endSubType()
                .build();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.mb_team_ta://他的团队
                TeamBean item = mAdapter.getItem(position);
                if (item == null) {
                    return;
                }
                // TeamBean is Serializable, which lets the whole row be handed to
                // HisTeamInfoFragment.
                start(HisTeamInfoFragment.newInstance(item));
                break;
            case R.id.tv_team_more://加好友 个人主页
                TeamBean adapterItem = mAdapter.getItem(position);
                if (adapterItem == null) {
                    return;
                }
                // The clicked view already has the id tv_team_more, so findViewById returns that
                // same view and the popup attaches to it.
                new XPopup.Builder(_mActivity)
                        .hasShadowBg(false)
                        .atView(view.findViewById(R.id.tv_team_more))  // 依附于所点击的View
                        .asAttachList(new String[]{"加好友", "个人主页"},
                                null,
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        // This position is the popup option index and shadows the
                                        // adapter position: 0 is the first entry (add friend), and
                                        // any other index opens the profile page.
                                        if (position == 0) {
                                            // The NIM friend check uses the lower-cased user id,
                                            // while the request below sends the id in its original
                                            // case.
                                            if (!NIMClient.getService(FriendService.class).isMyFriend(adapterItem.getUserId().toLowerCase())) {
                                                loginService.addfriends(JssUserManager.getUserToken().getUserId(),
                                                        adapterItem.getUserId(), "2", "好友验证请求");
                                            } else {
                                                ToastHelper.showToast(_mActivity, "他已经是你的好友了");
                                            }
                                        } else {
                                            MyImHomePageActivity.start(_mActivity, adapterItem.getUserId());
                                        }
                                    }
                                }).show();
                break;
            default:
                break;
        }
    }
}
