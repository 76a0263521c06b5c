/*
 * Shows a paged list of reply messages (request type "33") with the same open, mark-read and
 * delete flow as the comment list. Each row shows the column's avatar and name, and every tap
 * opens an article detail. MessageService sends the list and delete requests, and their answers
 * come back by request name through onResult or onError. A long press stores the row and confirms
 * with a dialog. Confirming keeps the message object itself, and the delete result finds it again
 * with indexOf before removing it.
 */
package com.lorlavio.modularapp.im.comment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.ArticleInfo;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.MsgInfoBean;
import com.lorlavio.lib_common.common.message.MessageResultListener;
import com.lorlavio.lib_common.common.message.MessageService;
import com.lorlavio.lib_common.utils.DateUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.MySpColumnHomePageFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.ArticleDetailActivity;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.interfaces.PageChildQ;
import com.lorlavio.modularapp.im.answers.listener.OnRefreshMessageListener;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImSpecialReplyFragment extends JssSimpleListFragment<MsgInfoBean> implements
        PageChildQ, MessageResultListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemLongClickListener {

    /**
     * One service per fragment; the result listener is attached in onCreate and detached in
     * onDestroy.
     */
    private MessageService messageService = new MessageService();
    /**
     * Called with no null check on later refreshes and on taps of unread rows, so it must be set
     * through the setter first.
     */
    private OnRefreshMessageListener onRefreshMessageListener;

    private boolean isAllRead;
    /**
     * Stays false until the first onRefresh, which keeps the initial load from notifying the
     * refresh listener.
     */
    private boolean isMaiden;

    /**
     * Row chosen by the last long press.
     */
    private int mPosition;

    /**
     * Message whose delete was last confirmed. The delete result removes this message wherever it
     * now sits in the list.
     */
    private MsgInfoBean mDeletingItem;


    public static ImSpecialReplyFragment newInstance() {
        Bundle bundle = new Bundle();
        ImSpecialReplyFragment fragment = new ImSpecialReplyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_im_user_comment_item;
    }

    @Override
    public String getTableTitle() {
        return "回复我的";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAddDividerItemDecoration = false;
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
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
        ViewGroup emptyView = (ViewGroup) LayoutInflater.from(_mActivity).inflate(R.layout.list_empty_view, (ViewGroup) view, false);
        mAdapter.setEmptyView(emptyView);
        // The empty view stays off until cleanMessage enables it, so an empty list shows nothing
        // before then.
        mAdapter.isUseEmpty(false);
    }

    @Override
    public void convertItem(JssBaseViewHolder holder, MsgInfoBean item) {
        // Rows show the column's head image and name rather than the sender's. State 0 shows the
        // unread red label.
        holder.setCircleCropImageNetUrl(this, R.id.iv_im_comment_avatar, item.getSpcolumnHeadUrl(), R.mipmap.ic_default_specia_head)
                .setText(R.id.tv_im_comment_name, item.getSpcolumnName())
                .setText(R.id.tv_im_comment_title, "《" + item.getSubjectName() + "》")
                .addOnClickListener(R.id.iv_im_comment_avatar)
                .setVisible(R.id.tv_red_label, item.getState() == 0);
        ExpandableTextView expandableTextView = holder.getView(R.id.tv_im_comment_content);
        expandableTextView.setContent(item.getSubstance());

        String type3 = "";
        // Type 6 maps to the course-reply label and 8 to the article-reply label. Other types,
        // such as the requested 33, get the comment-reply label.
        switch (item.getType()) {
            case 6:
                type3 = "回复了您的课程";
                break;
            case 8:
                type3 = "回复了您的文章";
                break;
            default:
                type3 = "回复了您的评论";
                break;
        }
        holder.setText(R.id.tv_im_comment_type, type3);

        // The creation time is parsed from its string form with the given pattern and shown as the
        // day text, a space, then hour:minute.
        Date dateCreate = DateUtils.parseDate2(String.valueOf(item.getCreateTime()), "yyyy-MM-dd HH:mm:ss");
        String time = DateUtils.formatDate(dateCreate, "HH:mm");
        String date = DateUtils.todayOrYesterday(dateCreate);
        holder.setText(R.id.tv_im_comment_time, date + " " + time);

        holder.addOnClickListener(R.id.iv_im_comment_avatar);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();

        // Only refreshes after the first tell the listener to refresh channel 1.
        if (isMaiden) {
            isAllRead = true;
            onRefreshMessageListener.onRefreshMessage(1);
        }

        isMaiden = true;
    }

    public void cleanMessage() {
        // Empties the adapter and switches the empty view on.
        mAdapter.clears();
        mAdapter.notifyDataSetChanged();
        mAdapter.isUseEmpty(true);
    }

    @Override
    public Type getListType() {
        // Builds the parse type CommonBean<List<MsgInfoBean>> for the list response.
        return TypeBuilder.newInstance(CommonBean.class).beginSubType(List.class).addTypeParam(MsgInfoBean.class).endSubType().build();
    }

    @Override
    protected void netRequest() {
        // Requests page pageIndex of type 33 messages, 20 per page, with readFlag "1". The reply
        // comes back as "GET_IM_MESSAGE_LIST".
        Map<String, String> params = new HashMap<>();
        params.put("userId", JssUserManager.getUserToken().getUserId());
        params.put("types", "33");
        params.put("pageSize", "20");
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("readFlag", "1");

        messageService.GET_IM_MESSAGE_LIST(params);
    }

    private void deleteMessage(String messageIds) {
        Map<String, String> params = new HashMap<>();
        // Sends a single id as ids. The reply comes back as "DELETE_IM_MESSAGE".
        params.put("userId", JssUserManager.getUserToken().getUserId());
        params.put("ids", messageIds);

        messageService.DELETE_IM_MESSAGE(params);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // An avatar tap opens the column home page, or shows a toast when the row has no column
        // id.
        if (view.getId() == R.id.iv_im_comment_avatar) {
            MsgInfoBean msgInfoBean = mAdapter.getItem(position);
            if (msgInfoBean == null) {
                return;
            }

            String columnId = msgInfoBean.getSpcolumnId();
            if (TextUtils.isEmpty(columnId)) {
                ToastHelper.showToast(_mActivity, "该用户未开通专栏");
                return;
            }

            start(MySpColumnHomePageFragment.newInstance(columnId));
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);

        MsgInfoBean msgInfoBean = (MsgInfoBean) adapter.getItem(position);
        if (msgInfoBean == null) {
            return;
        }

        // An unread row is set read locally and reported once on channel 2, so tapping it again
        // reports nothing.
        if (msgInfoBean.getState() == 0) {
            msgInfoBean.setState(1);
            onRefreshMessageListener.onReadSingleMessage(2);
            mAdapter.notifyDataSetChanged();
        }

        // Every reply opens the article detail by subject id, whatever its type. Only the article
        // id of the built ArticleInfo is used.
        ArticleInfo info = new ArticleInfo();
        info.setUserImg(JssUserManager.getUserToken().getUser().getHeadUrl());
        info.setUserId(JssUserManager.getUserToken().getUser().getUserId());
        info.setUserName(JssUserManager.getUserToken().getUser().getUserName());
        info.setArticleId(msgInfoBean.getSubjectId());
        info.setSpColumnId(msgInfoBean.getSpcolumnId());
        ArticleDetailActivity.entry(_mActivity, info.getArticleId());
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // The confirm callback reads this stored position later. Cancel only dismisses. Returning
        // true consumes the long press.
        mPosition = position;

        new XPopup.Builder(_mActivity).asConfirm("", "确定删除此条消息吗?", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        List<MsgInfoBean> datas = mAdapter.getData();
                        // Keeping the object rather than its index lets onResult find it again
                        // after the list has shifted.
                        mDeletingItem = datas.get(mPosition);
                        deleteMessage(String.valueOf(mDeletingItem.getId()));

                        dismiss();
                    }
                }, () -> dismiss())

                .show();

        return true;
    }

    @Override
    public void onResult(String requestName, int responseCode, String result) {
        if (requestName.equals("GET_IM_MESSAGE_LIST")) {
            parseDate(result);
        } else if (requestName.equals("DELETE_IM_MESSAGE")) {
            // indexOf matches with MsgInfoBean.equals. If nothing matches it returns -1, so
            // nothing is removed, but the list is still redrawn.
            int index = mAdapter.getData().indexOf(mDeletingItem);
            if (index >= 0) {
                mAdapter.getData().remove(index);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(String requestName, int responseCode, String errorMsg) {
        if (requestName.equals("GET_IM_MESSAGE_LIST")) {
            onFailed();
        } else if (requestName.equals("DELETE_IM_MESSAGE")) {
            ToastHelper.showToast(_mActivity, errorMsg);
        }
    }

    public void setOnRefreshMessageListener(OnRefreshMessageListener onRefreshMessageListener) {
        this.onRefreshMessageListener = onRefreshMessageListener;
    }
}
