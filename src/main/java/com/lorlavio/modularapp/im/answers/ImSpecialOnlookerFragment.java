/*
 * Shows a paged list of the current user's messages of types 39 and 31, one row each, and lets the
 * user open, mark read or delete them. The base list fragment calls netRequest for each page.
 * MessageService runs the request, and its answer comes back through onResult or onError. List
 * data goes to parseDate, and a delete result removes the item that mDeleteItem holds from the
 * adapter's data. A second or later refresh and each first read of an unread row are reported to
 * the OnRefreshMessageListener with the value 2. That listener must therefore be set before either
 * can happen.
 */
package com.lorlavio.modularapp.im.answers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.MsgInfoBean;
import com.lorlavio.lib_common.common.message.MessageResultListener;
import com.lorlavio.lib_common.common.message.MessageService;
import com.lorlavio.lib_common.utils.DateUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.MySpColumnHomePageFragment;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.interfaces.PageChildQ;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.question_detail.QuestionAnsweringDetailFragment;
import com.lorlavio.modularapp.im.answers.listener.OnRefreshMessageListener;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImSpecialOnlookerFragment extends JssSimpleListFragment<MsgInfoBean> implements PageChildQ, MessageResultListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemLongClickListener {

    /**
     * Created in the constructor, so it exists before onCreate registers this fragment as its
     * result listener; every list and delete request goes through it.
     */
    private MessageService messageService;
    /**
     * False until the first onRefresh has run; after that, each refresh is reported to the
     * listener.
     */
    private boolean isMaiden;
    private boolean isAllRead;
    /**
     * Set when a delete is confirmed and read in onResult to know which row to drop; only the most
     * recently confirmed item is held.
     */
    private MsgInfoBean mDeleteItem;
    /**
     * Set from outside through setOnRefreshMessageListener and used without a null check in
     * onRefresh and onItemClick.
     */
    private OnRefreshMessageListener onRefreshMessageListener;

    public static ImSpecialOnlookerFragment newInstance() {
        Bundle args = new Bundle();
        ImSpecialOnlookerFragment fragment = new ImSpecialOnlookerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public ImSpecialOnlookerFragment() {
        messageService = new MessageService();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAddDividerItemDecoration = false;
        // Registered here and cleared in onDestroy, so results reach this fragment only between
        // the two.
        messageService.setMessageResultListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        messageService.setMessageResultListener(null);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // convertItem registers only the avatar as a clickable child, so onItemChildClick is
        // reached by avatar taps alone.
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnItemLongClickListener(this);

        // Inflated against the root for layout params but not attached; isUseEmpty(false) keeps it
        // hidden until cleanMessage turns it on.
        ViewGroup mEmptyView = (ViewGroup) LayoutInflater.from(_mActivity).inflate(R.layout.fragment_im_answer_empter_view, (ViewGroup) view, false);
        mAdapter.setEmptyView(mEmptyView);
        mAdapter.isUseEmpty(false);

    }

    @Override
    public void convertItem(JssBaseViewHolder helper, MsgInfoBean item) {

        // The red label shows only for state 0, the unread state that onItemClick changes to 1.
        helper.setCircleCropImageNetUrl(this, R.id.iv_im_answers_avatar, item.getHeadUrl(), R.mipmap.ic_default_specia_head)
                .setText(R.id.tv_im_answers_name, "[" + item.getNick() + "]")
                .setViewVisible(R.id.tv_im_answers_title, false)
                .setVisible(R.id.tv_im_answers_reward, false)
                .setVisible(R.id.tv_red_label, item.getState() == 0);

        ExpandableTextView mTextView = (ExpandableTextView) helper.getView(R.id.tv_im_answers_content);
        mTextView.setContent(item.getSubjectName());

        // The type label text is chosen by message type, covering the two types requested in
        // netRequest, 31 and 39.
        switch (item.getType()) {

            case 31:
                helper.setText(R.id.tv_im_answers_type, "围观了您的提问");
                break;

            case 39:
                helper.setText(R.id.tv_im_answers_type, "围观了您的回答");
                break;
        }

        // createTime is turned into text and parsed with the full date-time pattern, so a time of
        // 14:05:30 shows as the today-or-yesterday text, a space, then 14:05.
        Date date = DateUtils.parseDate2(String.valueOf(item.getCreateTime()), "yyyy-MM-dd HH:mm:ss");
        String h_m = DateUtils.formatDate(date, "HH:mm");
        String today_yesterday = DateUtils.todayOrYesterday(date);
        helper.setText(R.id.tv_im_answers_time, today_yesterday + " " + h_m);

        helper.addOnClickListener(R.id.iv_im_answers_avatar);
    }


    @Override
    public void onRefresh() {
        super.onRefresh();
        // the listener is not told about the first (initial) refresh
        if (isMaiden) {
            isAllRead = true;
            // Sends 2, the same value onItemClick passes for a single read.
            onRefreshMessageListener.onRefreshMessage(2);
        }
        isMaiden = true;
    }


    public void cleanMessage() {
        mAdapter.clears();
        mAdapter.notifyDataSetChanged();
        // After the rows are cleared, enabling the empty view lets the placeholder from initView
        // show.
        mAdapter.isUseEmpty(true);
    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_im_user_answers_item;
    }

    @Override
    public Type getListType() {
        // Describes the response as CommonBean<List<MsgInfoBean>> so parseDate can build typed
        // rows.
        return TypeBuilder.newInstance(CommonBean.class)
                .beginSubType(List.class)
                .addTypeParam(MsgInfoBean.class)
                .endSubType()
                .build();
    }

    @Override
    protected void netRequest() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", JssUserManager.getUserToken().getUserId());
        // Asks for 20 rows a page of both types labelled in convertItem; pageIndex comes from the
        // base class, so the third page sends "3".
        params.put("types", "39,31");
        params.put("pageSize", "20");
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("readFlag", "1");
        messageService.GET_IM_MESSAGE_LIST(params);
    }

    private void deleteMessage(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", JssUserManager.getUserToken().getUserId());
        // One id per call, sent as text.
        params.put("ids", id);
        messageService.DELETE_IM_MESSAGE(params);
    }

    @Override
    public String getTableTitle() {
        return "围观";
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.iv_im_answers_avatar) {
            MsgInfoBean item = mAdapter.getItem(position);
            if (item != null) {
                // Opens the column home page for the row's spcolumnId.
                start(MySpColumnHomePageFragment.newInstance(item.getSpcolumnId()));
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        MsgInfoBean item = mAdapter.getItem(position);
        if (item != null) {
            // Only an unread row is reported and set to 1, so a second tap sends nothing; the
            // redraw then hides its red label.
            if (item.getState() == 0) {
                onRefreshMessageListener.onReadSingleMessage(2);
                item.setState(1);
                mAdapter.notifyDataSetChanged();
            }
            // The detail page opens for read and unread rows alike.
            start(QuestionAnsweringDetailFragment.newInstance(item.getSubjectId()));
        }
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // The long-pressed item is kept, so the confirm action and the delete result both use the
        // item that was pressed, not whatever now sits at its position.
        MsgInfoBean item = mAdapter.getItem(position);
        new XPopup.Builder(_mActivity)
                .asConfirm("", "确定删除此条消息吗?",
                        () -> {
                            mDeleteItem = item;
                            deleteMessage(String.valueOf(item.getId()));
                            dismiss();
                        }, this::dismiss).show();
        // Returning true consumes the long press.
        return true;
    }

    public void setOnRefreshMessageListener(OnRefreshMessageListener onRefreshMessageListener) {
        this.onRefreshMessageListener = onRefreshMessageListener;
    }


    @Override
    public void onResult(String method, int id, String data) {
        if (method.equals("GET_IM_MESSAGE_LIST")) {
            parseDate(data);
        } else if (method.equals("DELETE_IM_MESSAGE")) {
            List<MsgInfoBean> data1 = mAdapter.getData();
            // List.remove(Object) drops the first row equal to the stored item and changes nothing
            // if it is absent.
            data1.remove(mDeleteItem);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(String method, int id, String msg) {
        if (method.equals("GET_IM_MESSAGE_LIST")) {
            // A failed page load goes to the base onFailed; a failed delete only shows the
            // message, and the row stays.
            onFailed();
        } else if (method.equals("DELETE_IM_MESSAGE")) {
            ToastHelper.showToast(_mActivity, msg);
        }
    }
}
