/*
 * Shows a paged list of income notifications, such as tips, purchases, promotion rewards and Q&A
 * earnings, for the signed-in user. The inherited list base calls netRequest for each page, which
 * sends GET_IM_MESSAGE_LIST through a MessageService that reports back to this fragment. onResult
 * passes the response to parseDate, read in the shape given by getListType. convertItem sets a
 * label by type and, for some types, shows an action button. A tap opens one of two income
 * screens, chosen by type.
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
import com.lorlavio.modularapp.fragment.home.children.person.cai_hu_money.NewCHBIncomeFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.ColummHomePageListener;
import com.lorlavio.modularapp.fragment.home.children.person.my_income.MyIncomeFragment;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IMRedpacketListFragment extends JssSimpleListFragment<MyPushNotificationBean>
        implements MessageResultListener, SpecialResultListener, ColummHomePageListener {

    private CommonToolBar mToolBar;
    private MessageService messageService;

    public static IMRedpacketListFragment newInstance() {
        Bundle args = new Bundle();
        IMRedpacketListFragment fragment = new IMRedpacketListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public IMRedpacketListFragment() {
        messageService = new MessageService();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAddDividerItemDecoration = false;
        delayedTime = 0;
        // Registered before any page is requested, so list results reach onResult.
        messageService.setMessageResultListener(this);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mSwipeRefreshLayout.setBackgroundResource(R.color.gray_3);
        // Inflates the shared header into mHeader with attachToRoot true, so the toolbar lookup on
        // mHeader works.
        LayoutInflater.from(_mActivity).inflate(R.layout.jss_common_header, mHeader, true);
        mToolBar = mHeader.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle("收益助手");
        mToolBar.setNavigationListener(v -> pop());
    }

    @Override
    public void convertItem(JssBaseViewHolder helper, MyPushNotificationBean item) {
        // Creation time goes to text, then a Date, then text again in the same pattern, yielding
        // yyyy-MM-dd HH:mm:ss.
        String stampStr = DateUtils.getDateToString(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
        Date date = DateUtils.parseDate(stampStr, "yyyy-MM-dd HH:mm:ss");
        String datetime = DateUtils.formatDate(date, "yyyy-MM-dd HH:mm:ss");

        // The action area is hidden first so that a recycled row only shows it when the checks
        // below turn it back on.
        helper.setVisible(R.id.comment_countvs, false);
        // Maps each type code to its label, for example 46 to a new-user red packet, 34 or 35 to
        // an article or course tip, and 81 to a series-course payment. A type with no branch
        // leaves the label as it was.
        if (item.getType() == 46) {
            helper.setText(R.id.sys_comment_count, "拉新红包到账提醒");
        } else if (item.getType() == 34 || item.getType() == 35) {
            helper.setText(R.id.sys_comment_count, "文章/课程赞赏提醒");
        } else if (item.getType() == 36 || item.getType() == 37) {
            helper.setText(R.id.sys_comment_count, "文章/课程购买提醒");
        } else if (item.getType() == 45) {
            helper.setText(R.id.sys_comment_count, "推广收益提醒");
        } else if (item.getType() == 52) {
            helper.setText(R.id.sys_comment_count, "小视频赞赏提醒");
        } else if (item.getType() == 54) {
            helper.setText(R.id.sys_comment_count, "短视频购买提醒");
        } else if (item.getType() == 31) {
            helper.setText(R.id.sys_comment_count, "问题围观");
        } else if (item.getType() == 75) {
            helper.setText(R.id.sys_comment_count, "围观悬赏问题");
        } else if (item.getType() == 76) {
            helper.setText(R.id.sys_comment_count, "围观悬赏问题答案");
        } else if (item.getType() == 74) {
            helper.setText(R.id.sys_comment_count, "采纳悬赏问题答案");
        } else if (item.getType() == 39) {
            helper.setText(R.id.sys_comment_count, "围观问答");
        } else if (item.getType() == 30) {
            helper.setText(R.id.sys_comment_count, "问答收益");
        } else if (item.getType() == 51) {
            helper.setText(R.id.sys_comment_count, "问答赞赏");
        } else if (item.getType() == 82) {
            helper.setText(R.id.sys_comment_count, "系列课赞赏");
        } else if (item.getType() == 81) {
            helper.setText(R.id.sys_comment_count, "系列课付费");
        }
        // Types 48 and 49 show a renew button and 45, 46 and 47 show a details button; for example
        // type 45 gets the promotion-income label and a visible details button.
        if (item.getType() == 48 || item.getType() == 49) {
            // 续费
            helper.setText(R.id.comment_count, "立即续费");
            helper.setVisible(R.id.comment_countvs, true);

        } else if (item.getType() == 45 || item.getType() == 46 || item.getType() == 47) {
            helper.setText(R.id.comment_count, "查看详情");
            helper.setVisible(R.id.comment_countvs, true);
        }


        // Time and message are bound last, after the type-specific label and button.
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
        // Seventeen comma-separated income type codes in one string, with 20 rows per page at the
        // base class's pageIndex.
        maps.put("types", "45,46,34,35,36,37,30,54,52,31,39,75,76,51,82,81,74");
        maps.put("pageSize", "20");
        maps.put("pageIndex", String.valueOf(pageIndex));
        messageService.GET_IM_MESSAGE_LIST(maps);
    }


    @Override
    public void onResult(String name, int code, String msg) {
        // Only GET_IM_MESSAGE_LIST results are parsed; others on this listener are ignored.
        if ("GET_IM_MESSAGE_LIST".equals(name)) {
            parseDate(msg);
        }
    }

    @Override
    public void onError(String name, int code, String msg) {
        // A failed list request ends loading through onFailed.
        if ("GET_IM_MESSAGE_LIST".equals(name))
            onFailed();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        MyPushNotificationBean item = mAdapter.getItem(position);
        if (item != null) {
            // Types 31, 45, 74, 75 and 76 open NewCHBIncomeFragment and every other type opens
            // MyIncomeFragment; for example a type 34 tip opens MyIncomeFragment.
            if (item.getType() == 31 ||
                    item.getType() == 45 ||
                    item.getType() == 74 ||
                    item.getType() == 75 ||
                    item.getType() == 76) {
                start(NewCHBIncomeFragment.newInstance());
            } else {
                start(MyIncomeFragment.newInstance());
            }
        }
    }

    @Override
    public void refresh() {
        // Turns the spinner on only if it is off, then reloads through onRefresh.
        if (!mSwipeRefreshLayout.isRefreshing()) mSwipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_system_redcation_item_layout;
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
