/*
 * Shows the current column's fans as a list. netRequest asks SpecialService for the follow list,
 * and onResult passes the "followList" reply to parseDate, which fills the adapter that
 * convertItem binds using getItemLayout and the CommonBean<List<MyFollowListBean>> type from
 * getListType. Each row shows an avatar, the nick and a "<day> HH:mm关注了您" line. Its action button
 * is shown only when the IM FriendService reports the fan as a friend. Button taps open a P2P
 * chat, or send a friend request whose outcome returns on onResult/onError under flag
 * "addfriends". Both service listeners are attached in onCreate and cleared in onDestroy.
 */
package com.lorlavio.modularapp.im.main.fragment.newVersion;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.allen.library.SuperTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.button.MaterialButton;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.MyFollowListBean;
import com.lorlavio.lib_common.common.Login.LoginResultListener;
import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.utils.DateUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.interfaces.PageChildQ;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.im.main.activity.MyImHomePageActivity;
import com.lorlavio.modularapp.im.redpacket.session.SessionHelper;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

public class NewFansListFragment extends JssSimpleListFragment<MyFollowListBean> implements PageChildQ, SpecialResultListener, LoginResultListener, BaseQuickAdapter.OnItemChildClickListener {

    private LoginService loginService = new LoginService();
    private SpecialService specialService = new SpecialService();

    /**
     * Snapshot taken when the fragment is constructed; netRequest keeps using it, while
     * getTableTitle re-reads JssUserManager on each call.
     */
    private ColumnBean columnBean = JssUserManager.getColumnBean();

    /**
     * Stays empty in this class and is sent as the search filter of followList.
     */
    private String search_content = "";

    public static NewFansListFragment newInstance() {
        Bundle args = new Bundle();
        NewFansListFragment fragment = new NewFansListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Base-class settings are changed in onCreate so they are already in place when initView
        // later runs.
        isAddDividerItemDecoration = false;
        delayedTime = 0;
        // Both services call back into this fragment, so onDestroy sets their listeners back to
        // null to stop them holding the destroyed instance.
        specialService.setSpecialResultListener(this);
        loginService.setLoginResultListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        specialService.setSpecialResultListener(null);
        loginService.setLoginResultListener(null);
    }

    /**
     * Left empty, so this list shows no loading indicator of its own; the same holds for
     * hideLoading.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        // The parent is passed only for layout params; attachToRoot is false because the adapter
        // attaches the header itself.
        View headView = getLayoutInflater().inflate(R.layout.view_head_space_layout, (ViewGroup) view, false);
        mAdapter.addHeaderView(headView);
        mAdapter.setOnItemChildClickListener(this);
        mRecyclerView.setBackgroundColor(getResources().getColor(R.color.gray_F4F4F4));
    }

    @Override
    public void convertItem(JssBaseViewHolder holder, MyFollowListBean item) {
        MaterialButton materialButton = (MaterialButton) holder.getView(R.id.mb_action);
        SuperTextView superTextView = (SuperTextView) holder.getView(R.id.tv_fans);
        // The avatar goes into the SuperTextView's left icon, circle-cropped, with a default head
        // image while it loads or when no image arrives.
        GlideApp.with(this).load(item.getHeadUrl()).
                circleCrop().
                placeholder(R.mipmap.ic_default_specia_head).
                into(superTextView.getLeftIconIV());
        // createTime is turned into text and parsed with "yyyy-MM-dd HH:mm:ss", so its text must
        // match that pattern. For a time of 14:05:00, HHmm is "14:05" and the bottom line becomes
        // the todayOrYesterday text + " 14:05关注了您".
        Date date = DateUtils.parseDate(String.valueOf(item.getCreateTime()), "yyyy-MM-dd HH:mm:ss");
        String HHmm = DateUtils.formatDate(date, "HH:mm");
        String todayOrYesterday = DateUtils.todayOrYesterday(date);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(todayOrYesterday).append(" ").append(HHmm).append("关注了您");
        superTextView.setLeftTopString(item.getNick()).setLeftBottomString(stringBuilder);
        // Registers both views as child-click targets so taps on them reach onItemChildClick.
        holder.addOnClickListener(R.id.tv_fans);
        holder.addOnClickListener(R.id.mb_action);
        // User ids are lowercased before the IM friend check. onItemChildClick lowercases the same
        // way, so the button state and the tap handling agree.
        if (NIMClient.getService(FriendService.class).isMyFriend(item.getUserId().toLowerCase())) {
            materialButton.setIcon(getResources().getDrawable(R.drawable.ic_send_news));
            materialButton.setText("发消息");
            materialButton.setVisibility(View.VISIBLE);
        } else {
            // Icon and text are still reset while hidden, so a recycled holder that showed "发消息"
            // for a friend does not keep it.
            materialButton.setVisibility(View.GONE);
            materialButton.setIcon(getResources().getDrawable(R.drawable.ic_add_friends));
            materialButton.setText("加好友");
        }

        //条目点击
        holder.getView(R.id.layout_fans_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyImHomePageActivity.start(_mActivity, item.getUserId());
            }
        });

    }

    @Override
    public Type getListType() {
        // Describes the reply shape CommonBean<List<MyFollowListBean>> so the generic list can be
        // parsed into typed items.
        return TypeBuilder.newInstance(CommonBean.class)
                .beginSubType(List.class) // 开始泛型 List
                .addTypeParam(MyFollowListBean.class)
                .endSubType()
                .build();
    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_fans_item;
    }

    @Override
    protected void netRequest() {
        // pageIndex is sent as text, and the page size is Integer.MAX_VALUE sent as "2147483647",
        // so each request asks for the whole list at once.
        specialService.followList(columnBean.getUserId(), columnBean.getSpcolumnId(), search_content, "" + pageIndex, "" + Integer.MAX_VALUE);
    }

    @Override
    public String getTableTitle() {
        // Re-reads the count on every call: a count of 12 gives "粉丝(12)", and 0 or less gives just
        // "粉丝".
        int followCount = JssUserManager.getColumnBean().getFollowCount();
        if (followCount > 0) {
            return "粉丝" + "(" + followCount + ")";
        } else {
            return "粉丝";
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem can return null, so each branch checks before reading the bean.
        MyFollowListBean myFollowListBean = mAdapter.getItem(position);
        switch (view.getId()) {
            case R.id.mb_action:
                if (myFollowListBean == null) {
                    return;
                }
                //点击的是好友
                if (NIMClient.getService(FriendService.class).isMyFriend(myFollowListBean.getUserId().toLowerCase())) {
                    String contactId = myFollowListBean.getUserId().toLowerCase();
                    SessionHelper.startP2PSession(_mActivity, contactId);
                } else {//点击的不是好友
                    // Sends a request from the logged-in user to this fan with "2" and a fixed
                    // note. The reply comes back under flag "addfriends".
                    loginService.addfriends(JssUserManager.getUserToken().getUserId(), myFollowListBean.getUserId(), "2", "好友验证请求");
                }
                break;

            case R.id.tv_fans:
                if (myFollowListBean == null) {
                    return;
                }
                MyImHomePageActivity.start(_mActivity, myFollowListBean.getUserId());
                break;
        }
    }

    @Override
    public void onResult(String flag, int code, String result) {
        // One listener serves both services, so replies are told apart by flag only.
        if ("followList".equals(flag)) {
            parseDate(result);
        }
        if (flag.equals("addfriends")) {
            ToastHelper.showToast(_mActivity, "好友请求验证发送成功，等待对方同意");
        }
    }

    @Override
    public void onError(String flag, int code, String result) {
        if ("followList".equals(flag)) {
            onFailed();
        }
        if (flag.equals("addfriends")) {
            ToastHelper.showToast(_mActivity, "好友请求验证发送失败，稍后再试");
        }
    }
}
