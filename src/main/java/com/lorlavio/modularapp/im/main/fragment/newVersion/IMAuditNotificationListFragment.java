/*
 * Shows a paged list of review-result notifications for the signed-in user and labels each one by
 * its type. The inherited list base calls netRequest for each page, which sends
 * GET_IM_MESSAGE_LIST with a list of audit type codes through a MessageService that reports back
 * to this fragment. onResult hands the response to parseDate, read in the shape given by
 * getListType. convertItem binds a label, the time and the message, and tapping a takedown notice
 * opens the user's column screen.
 */
package com.lorlavio.modularapp.im.main.fragment.newVersion;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.MyPushNotificationBean;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.message.MessageResultListener;
import com.lorlavio.lib_common.common.message.MessageService;
import com.lorlavio.lib_common.utils.DateUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.ColummHomePageListener;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.MyColumnFragment;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IMAuditNotificationListFragment extends JssSimpleListFragment<MyPushNotificationBean>
        implements MessageResultListener, SpecialResultListener, ColummHomePageListener {

    private CommonToolBar mToolBar;
    private MessageService messageService;

    public static IMAuditNotificationListFragment newInstance() {
        Bundle args = new Bundle();
        IMAuditNotificationListFragment fragment = new IMAuditNotificationListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public IMAuditNotificationListFragment() {
        messageService = new MessageService();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAddDividerItemDecoration = false;
        delayedTime = 0;
        // Registered here, before the base class requests the first page, so list results reach
        // onResult.
        messageService.setMessageResultListener(this);

    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mSwipeRefreshLayout.setBackgroundResource(R.color.gray_3);
        // Inflates the shared header into mHeader with attachToRoot true, so the toolbar can be
        // found on mHeader next.
        LayoutInflater.from(_mActivity).inflate(R.layout.jss_common_header, mHeader, true);
        mToolBar = mHeader.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle("审核结果通知");
        mToolBar.setNavigationListener(v -> pop());
    }

    @Override
    public void convertItem(JssBaseViewHolder helper, MyPushNotificationBean item) {
        // Creation time is turned into a string, a Date and a string again in one pattern, giving
        // the yyyy-MM-dd HH:mm:ss text shown.
        String stampStr = DateUtils.getDateToString(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
        Date date = DateUtils.parseDate(stampStr, "yyyy-MM-dd HH:mm:ss");
        String datetime = DateUtils.formatDate(date, "yyyy-MM-dd HH:mm:ss");
        // Chooses the label by type: 40 and 14 are column applications, 17 articles, 16 courses,
        // 13 materials, 15 certification and 42 a takedown. Any other code, such as 43 from the
        // request list, clears the label so a recycled row does not keep old text.
        if (item.getType() == 40 || item.getType() == 14) {
            helper.setText(R.id.sys_comment_count, "专栏申请审核");
        } else if (item.getType() == 17) {
            helper.setText(R.id.sys_comment_count, "专栏文章审核");
        } else if (item.getType() == 16) {
            helper.setText(R.id.sys_comment_count, "专栏课程审核");
        } else if (item.getType() == 13) {
            helper.setText(R.id.sys_comment_count, "专栏资料审核");
        } else if (item.getType() == 13 || item.getType() == 15) {
            helper.setText(R.id.sys_comment_count, "专栏认证审核");
        } else if (item.getType() == 42) {
            helper.setText(R.id.sys_comment_count, "下架通知");
        } else {
            helper.setText(R.id.sys_comment_count, "");
        }

        // The chained setter sets the time and then the message as the title.
        helper.setText(R.id.comment_time, datetime).setText(R.id.title, item.getMessage());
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
        Map<String, String> maps = new HashMap<>();
        maps.put("userId", JssUserManager.getUserToken().getUserId());
        // Comma-separated type codes sent as one string; with pageSize 20, each page holds at most
        // 20 rows of these types.
        maps.put("types", "14,40,17,16,13,15,42,43");
        maps.put("pageSize", "20");
        maps.put("pageIndex", String.valueOf(pageIndex));
        messageService.GET_IM_MESSAGE_LIST(maps);
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        MyPushNotificationBean item = mAdapter.getItem(position);
        if (null != item) {
            // Only a type 42 takedown opens the column screen; other types run only the base click
            // handling.
            if (item.getType() == 42) {
                start(MyColumnFragment.newInstance());
            }
        }
    }


    @Override
    public void onResult(String name, int code, String msg) {
        // Results for other requests on the same listener are ignored.
        if ("GET_IM_MESSAGE_LIST".equals(name)) {
            parseDate(msg);
        }
    }

    @Override
    public void onError(String name, int code, String msg) {
        // A failed list request ends loading through the base onFailed.
        if ("GET_IM_MESSAGE_LIST".equals(name))
            onFailed();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    @Override
    public void refresh() {
        // Turns the spinner on only if it is off, then reloads through onRefresh.
        if (!mSwipeRefreshLayout.isRefreshing())
            mSwipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_system_auditnotification_item_layout;
    }

    /**
     * Left empty; loading is shown by the swipe-refresh spinner.
     */
    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }
}
