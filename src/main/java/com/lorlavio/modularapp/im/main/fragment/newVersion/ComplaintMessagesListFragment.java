/*
 * Shows a paged list of complaint-feedback notifications (type 101) for the signed-in user. The
 * inherited list base calls netRequest for each page, which sends GET_IM_MESSAGE_LIST through a
 * MessageService that reports back to this fragment. onResult passes the raw response to
 * parseDate, and getListType describes that response as a CommonBean wrapping a List of
 * MyPushNotificationBean. convertItem binds each bean to a row. The listener is registered in
 * onCreate so that page results come back here.
 */
package com.lorlavio.modularapp.im.main.fragment.newVersion;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.MyPushNotificationBean;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.message.MessageResultListener;
import com.lorlavio.lib_common.common.message.MessageService;
import com.lorlavio.lib_common.utils.DateUtils;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.ColummHomePageListener;
import com.lorlavio.modularapp.fragment.home.children.person.membership.MembershipFragment;
import com.lorlavio.modularapp.fragment.home.children.person.promotion.DistributionhomeFrameWorkFragment;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComplaintMessagesListFragment extends JssSimpleListFragment<MyPushNotificationBean>
        implements MessageResultListener, SpecialResultListener, ColummHomePageListener {

    private CommonToolBar mToolBar;
    /**
     * Row views cached by convertItem; each bind overwrites them, so they refer to the row bound
     * most recently rather than to any particular item.
     */
    private TextView title, sys_comment_count, comment_time;
    /**
     * Created in the constructor so it already exists when onCreate registers this fragment as its
     * listener.
     */
    private MessageService messageService;
    private TextView comment_count;

    public static ComplaintMessagesListFragment newInstance() {
        Bundle args = new Bundle();
        ComplaintMessagesListFragment fragment = new ComplaintMessagesListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public ComplaintMessagesListFragment() {
        messageService = new MessageService();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the base list's divider decoration and sets its delay to zero, before the base
        // class builds the list.
        isAddDividerItemDecoration = false;
        delayedTime = 0;
        messageService.setMessageResultListener(this);

    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mSwipeRefreshLayout.setBackgroundResource(R.color.gray_3);
        // Inflates the shared header with attachToRoot true, so the toolbar can then be looked up
        // on mHeader itself.
        LayoutInflater.from(_mActivity).inflate(R.layout.jss_common_header, mHeader, true);
        mToolBar = mHeader.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle("系统消息");
        // The back arrow pops this fragment off the fragment stack.
        mToolBar.setNavigationListener(v -> pop());
    }

    @Override
    public void convertItem(JssBaseViewHolder helper, MyPushNotificationBean item) {
        // Formats the creation time to text, parses that back to a Date and formats it again in
        // the same pattern, so the row always shows yyyy-MM-dd HH:mm:ss.
        String stampStr = DateUtils.getDateToString(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
        Date date = DateUtils.parseDate(stampStr, "yyyy-MM-dd HH:mm:ss");
        String datetime = DateUtils.formatDate(date, "yyyy-MM-dd HH:mm:ss");
        // Both views are hidden on every bind, so a recycled row never shows them left over from
        // an earlier item.
        helper.setVisible(R.id.comment_countvs, false);
        helper.setVisible(R.id.landscaping, false);
        helper.setText(R.id.comment_time, datetime).setText(R.id.title, item.getMessage());
        title = helper.getView(R.id.title);
        sys_comment_count = helper.getView(R.id.sys_comment_count);
        comment_time = helper.getView(R.id.comment_time);
        // 投诉反馈
        if (item.getType() == 101) {
            helper.setText(R.id.sys_comment_count, "投诉反馈");
            helper.setText(R.id.title, item.getSubstance());

        }
        // The font-size preference is stored as a string and must parse as a float, or parseFloat
        // throws NumberFormatException; for example "16" gives 16f, applied in sp to the label,
        // title and time alike.
        if (Preference.getAppString("overalltypeface") != null) {
            String substring = Preference.getAppString("overalltypeface");
            // 把substring变成浮点型
            float f = Float.parseFloat(substring);

            sys_comment_count.setTextSize(f);
            title.setTextSize(f);
            comment_time.setTextSize(f);

        }
    }

    @Override
    public Type getListType() {
        return TypeBuilder
                .newInstance(CommonBean.class)
                .beginSubType(List.class)
                .addTypeParam(MyPushNotificationBean.class)
                .endSubType()
                .build();
    }

    @Override
    protected void netRequest() {
        // Asks for type 101 only, 20 rows per page, at the page number the base class keeps in
        // pageIndex.
        Map<String, String> maps = new HashMap<>();
        maps.put("userId", JssUserManager.getUserToken().getUserId());
        maps.put("types", "101");
        maps.put("pageSize", "20");
        maps.put("pageIndex", String.valueOf(pageIndex));
        messageService.GET_IM_MESSAGE_LIST(maps);
    }


    @Override
    public void onResult(String name, int code, String msg) {
        // The listener can receive results for other requests, so only GET_IM_MESSAGE_LIST
        // responses are parsed.
        if ("GET_IM_MESSAGE_LIST".equals(name)) {
            parseDate(msg);
        }
    }

    @Override
    public void onError(String name, int code, String msg) {
        // A failed list request lets the base class end loading through onFailed.
        if ("GET_IM_MESSAGE_LIST".equals(name))
            onFailed();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        MyPushNotificationBean item = mAdapter.getItem(position);
        if (item != null) {

            if (item.getType() == 45 || item.getType() == 46 || item.getType() == 48 || item.getType() == 48) {
                start(MembershipFragment.newInstance());
            } else if ((item.getType() == 47)) {
                start(DistributionhomeFrameWorkFragment.newInstance());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Shows the pull-to-refresh spinner if it is not already showing, then reloads through
     * onRefresh.
     */
    @Override
    public void refresh() {
        if (!mSwipeRefreshLayout.isRefreshing())
            mSwipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_system_messages_item_layout;
    }

    /**
     * Left empty because the swipe-refresh spinner already shows loading.
     */
    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }
}
