/*
 * Lists notices in which another user looked on at the current user's question, with the same
 * load, read, open and delete flow as the answer notices. netRequest asks MessageService for
 * message type 31, and the service reports back through onResult or onError, which hand the data
 * to parseDate or onFailed. Refreshes and single reads are reported to the owner's
 * OnRefreshMessageListener with the value 5. A row tap always opens the question detail page, a
 * tap on the avatar opens a special-column home page, and a confirmed long press deletes one
 * message.
 */
package com.lorlavio.modularapp.im.answers;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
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

public class ImUserOnlookerFragment extends JssSimpleListFragment<MsgInfoBean> implements PageChildQ,
        MessageResultListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemLongClickListener {

    /**
     * One service per fragment; onCreate registers this fragment as its result listener and
     * onDestroy clears it.
     */
    private MessageService messageService = new MessageService();

    /**
     * Called directly by onRefresh after the first call and by unread item clicks, so it must be
     * set before those can happen.
     */
    private OnRefreshMessageListener onRefreshMessageListener;
    private boolean isAllRead;
    private int mPosition;
    /**
     * Holds the row confirmed for deletion until the delete result arrives; a later confirmation
     * replaces it.
     */
    private MsgInfoBean mDeletingItem;

    /**
     * Lets the first onRefresh call pass without notifying the listener.
     */
    private boolean isMaiden;

    /**
     * No arguments are put in the bundle.
     */
    public static ImUserOnlookerFragment newInstance() {
        Bundle args = new Bundle();
        ImUserOnlookerFragment imUserAnswerFragment = new ImUserOnlookerFragment();
        imUserAnswerFragment.setArguments(args);
        return imUserAnswerFragment;
    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_im_user_answers_item;
    }

    @Override
    public String getTableTitle() {
        return "围观";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the base list's divider decoration for this page.
        isAddDividerItemDecoration = false;
        // Needed for list and delete results to reach onResult and onError.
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
        // The avatar is the only child view registered in convertItem, so it is the only one that
        // reaches onItemChildClick.
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
    }

    @Override
    public void convertItem(JssBaseViewHolder holder, MsgInfoBean item) {
        // Shows the onlooker's head image and nickname in brackets. The red label appears only for
        // state 0, which onItemClick changes to 1.
        holder.setCircleCropImageNetUrl(this, R.id.iv_im_answers_avatar, item.getHeadUrl(), R.mipmap.ic_default_specia_head)
                .setText(R.id.tv_im_answers_name, "[" + item.getNick() + "]")
                .setVisible(R.id.tv_im_answers_title, false)
                .setVisible(R.id.tv_im_answers_reward, false)
                .setVisible(R.id.tv_red_label, item.getState() == 0);

        (((ExpandableTextView) holder.getView(R.id.tv_im_answers_content))).setContent(item.getSubjectName());
        holder.setText(R.id.tv_im_answers_type, "围观了您的提问");

        // Parses createTime as full date-time text and shows the day label from todayOrYesterday
        // with hours and minutes; a time part of 09:30:15 shows as the label, a space, then
        // "09:30".
        Date tempDate = DateUtils.parseDate2(String.valueOf(item.getCreateTime()), "yyyy-MM-dd HH:mm:ss");
        String dateStr = DateUtils.formatDate(tempDate, "HH:mm");
        String todayOrYesterday = DateUtils.todayOrYesterday(tempDate);
        holder.setText(R.id.tv_im_answers_time, todayOrYesterday + " " + dateStr);

        holder.addOnClickListener(R.id.iv_im_answers_avatar);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Later calls set isAllRead and ask the listener to refresh with 5; the first call only
        // flips isMaiden.
        if (isMaiden) {
            isAllRead = true;
            onRefreshMessageListener.onRefreshMessage(5);
        }
        isMaiden = true;
    }

    public void cleanMessage(){
        // Drops all rows and switches on the adapter's empty view.
        mAdapter.clears();
        mAdapter.notifyDataSetChanged();
        mAdapter.isUseEmpty(true);
    }

    @Override
    public Type getListType() {
        // CommonBean<List<MsgInfoBean>> is the shape the base class parses the list reply into.
        return TypeBuilder.newInstance(CommonBean.class).beginSubType(List.class).addTypeParam(MsgInfoBean.class).endSubType().build();
    }

    @Override
    protected void netRequest() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", JssUserManager.getUserToken().getUserId());
        // Only type 31 is requested here; the user id, page size of 20, current pageIndex and
        // readFlag "1" are sent as in every list request.
        map.put("types", "31");
        map.put("pageSize", "20");
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("readFlag", "1");
        messageService.GET_IM_MESSAGE_LIST(map);
    }

    /**
     * Sends the single id of the confirmed row.
     */
    private void deleteMessage(String ids) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", JssUserManager.getUserToken().getUserId());
        map.put("ids", ids);
        messageService.DELETE_IM_MESSAGE(map);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.iv_im_answers_avatar:
                MsgInfoBean msgInfoBean = mAdapter.getItem(position);
                if (msgInfoBean != null) {
                    // The avatar shows the user's head image, but the tap opens the page for the
                    // notice's spcolumnId.
                    start(MySpColumnHomePageFragment.newInstance(msgInfoBean.getSpcolumnId()));
                }
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        MsgInfoBean msgInfoBean = mAdapter.getItem(position);
        if (msgInfoBean != null) {
            // An unread notice is reported with 5, marked read in place and redrawn, so its red
            // label goes away and it is not reported twice.
            if (msgInfoBean.getState() == 0) {
                onRefreshMessageListener.onReadSingleMessage(5);
                msgInfoBean.setState(1);
                mAdapter.notifyDataSetChanged();
            }
            // There is no type check here; every notice opens the question detail page for its
            // subjectId.
            start(QuestionAnsweringDetailFragment.newInstance(msgInfoBean.getSubjectId()));
        }
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // The confirm dialog reads mPosition. The delete result removes the confirmed message itself.
        mPosition = position;
        new XPopup.Builder(_mActivity).asConfirm("", "确定删除此条消息吗?", new OnConfirmListener() {
            @Override
            public void onConfirm() {
                List<MsgInfoBean> data = mAdapter.getData();
                mDeletingItem = data.get(mPosition);
                deleteMessage(String.valueOf(mDeletingItem.getId()));
                dismiss();
            }
        }, () -> dismiss()).show();
        // The long press is reported as handled.
        return true;
    }

    public void setOnRefreshMessageListener(OnRefreshMessageListener onRefreshMessageListener){
        this.onRefreshMessageListener = onRefreshMessageListener;
    }

    @Override
    public void onResult(String tag, int status, String data) {
        // Results are routed by tag. A list result goes to parseDate, and a delete result removes
        // the confirmed message.
        if (tag.equals("GET_IM_MESSAGE_LIST")) {
            parseDate(data);
        } else if (tag.equals("DELETE_IM_MESSAGE")) {
            // Removal is by object, so the confirmed message is removed even if row positions have
            // changed.
            mAdapter.getData().remove(mDeletingItem);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(String tag, int code, String errorMsg) {
        if (tag.equals("GET_IM_MESSAGE_LIST")) {
            // Only the list load falls back to onFailed; a delete error shows a toast and leaves
            // the row in place.
            onFailed();
        } else if (tag.equals("DELETE_IM_MESSAGE")) {
            ToastHelper.showToast(_mActivity, errorMsg);
        }
    }
}
