/*
 * Shows a paged list of reply messages for the signed-in user and lets the user open, inspect or
 * delete them. Requests go through a MessageService that reports back asynchronously to onResult
 * or onError, keyed by action name, so the fragment registers itself in onCreate and unregisters
 * in onDestroy. Tapping a row marks it read locally, tells the host listener, then opens an
 * article or course page. Tapping the avatar opens the sender's column page. A long press asks for
 * confirmation and sends a delete, holding the chosen item in mDeletingItem until the result
 * arrives.
 */
package com.lorlavio.modularapp.im.comment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.ArticleInfo;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.MsgInfoBean;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.message.MessageResultListener;
import com.lorlavio.lib_common.common.message.MessageService;
import com.lorlavio.lib_common.utils.DateUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignInByPhoneFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.CourseDetailsFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.MySpColumnHomePageFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.ArticleDetailActivity;
import com.lorlavio.modularapp.fragment.home.children.person.membership.MembershipFragment;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.interfaces.PageChildQ;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.PublicbouncedPopup;
import com.lorlavio.modularapp.im.answers.listener.OnRefreshMessageListener;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImUserReplyFragment extends JssSimpleListFragment<MsgInfoBean>
        implements PageChildQ, MessageResultListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemLongClickListener {
    /**
     * Created on the first showvipPwdDialog call and reused afterwards, so the content text passed
     * on that first call is the one kept.
     */
    private PublicbouncedPopup vippublicbouncedPopup;
    /**
     * Supplied by the host through setOnRefreshMessageListener and called in onRefresh and
     * onItemClick without a null check, so it must be set before either can run.
     */
    private OnRefreshMessageListener onRefreshMessageListener;
    /**
     * False until the first onRefresh finishes, which lets that first refresh skip notifying the
     * host.
     */
    private boolean isMaiden;

    public static ImUserReplyFragment newInstance() {
        Bundle args = new Bundle();
        ImUserReplyFragment fragment = new ImUserReplyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getTableTitle() {
        return "回复";
    }

    /**
     * Built with the fragment; it has no result listener until onCreate attaches this fragment.
     */
    private MessageService messageService = new MessageService();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared in onCreate, before the view is built in initView, so the base list is set up
        // with this flag off.
        isAddDividerItemDecoration = false;
        messageService.setMessageResultListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching here stops late network results from reaching a destroyed fragment.
        messageService.setMessageResultListener(null);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
        //添加空页面
        ViewGroup root = (ViewGroup) rootView;
        LayoutInflater inflater = LayoutInflater.from(_mActivity);
        // Inflated with root only for layout params and not attached, because the adapter takes
        // ownership of it as the empty view.
        ViewGroup emptyLayout = (ViewGroup) inflater.inflate(R.layout.list_empty_view, root, false);
        mAdapter.setEmptyView(emptyLayout);
        // Kept hidden so an empty first load shows nothing; in this class only cleanMessage turns
        // it on.
        mAdapter.isUseEmpty(false);
    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_im_user_comment_item;
    }

    @Override
    public void convertItem(JssBaseViewHolder holder, MsgInfoBean item) {
        holder
                .setCircleCropImageNetUrl(this, R.id.iv_im_comment_avatar, item.getSpcolumnHeadUrl(), R.mipmap.ic_default_specia_head)
                .setText(R.id.tv_im_comment_name, item.getSpcolumnName())
                .setText(R.id.tv_im_comment_title, "《" + item.getSubjectName() + "》")
                .setVisible(R.id.tv_red_label, item.getState() == 0);
        ExpandableTextView expandableTextView = holder.getView(R.id.tv_im_comment_content);
        expandableTextView.setContent(item.getSubstance());
        holder.setText(R.id.tv_im_comment_type, "回复了您的评论");
        // The create time is turned into text, parsed as yyyy-MM-dd HH:mm:ss, then shown as the
        // day label from todayOrYesterday, a space, and HH:mm.
        Date createTimeDate = DateUtils.parseDate2(String.valueOf(item.getCreateTime()), "yyyy-MM-dd HH:mm:ss");
        String sendTimeValue = DateUtils.formatDate(createTimeDate, "HH:mm");
        String dateValue = DateUtils.todayOrYesterday(createTimeDate);
        String timeSource = dateValue + " " + sendTimeValue;
        holder.setText(R.id.tv_im_comment_time, timeSource);
        // Registering the avatar routes its taps to onItemChildClick instead of onItemClick.
        holder.addOnClickListener(R.id.iv_im_comment_avatar);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // The first refresh only sets isMaiden; each later one sets isAllRead and asks the host to
        // refresh with 1.
        if (isMaiden) {
            isAllRead = true;
            onRefreshMessageListener.onRefreshMessage(1);
        }
        isMaiden = true;
    }

    /**
     * 清除消息
     */
    public void cleanMessage() {
        mAdapter.clears();
        mAdapter.notifyDataSetChanged();
        // Enabling the empty view here makes the cleared list show the placeholder inflated in
        // initView.
        mAdapter.isUseEmpty(true);
    }

    @Override
    public Type getListType() {
        // Describes CommonBean<List<MsgInfoBean>> so the response can be parsed into typed
        // messages.
        return TypeBuilder.newInstance(CommonBean.class).beginSubType(List.class).addTypeParam(MsgInfoBean.class).endSubType().build();
    }

    @Override
    protected void netRequest() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", JssUserManager.getUserToken().getUserId());
        // Type 33 is the same value onItemClick checks to choose the article path.
        params.put("types", "33");
        params.put("pageSize", "20");
        // pageIndex comes from the list base class; each page holds up to 20 items.
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("readFlag","1");
        // The reply comes back later through onResult or onError under the action name
        // GET_IM_MESSAGE_LIST.
        messageService.GET_IM_MESSAGE_LIST(params);
    }

    /**
     * Takes a single message id from onItemLongClick; the outcome arrives under DELETE_IM_MESSAGE.
     */
    private void deleteMessage(String ids) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", JssUserManager.getUserToken().getUserId());
        params.put("ids",ids);
        messageService.DELETE_IM_MESSAGE(params);
    }

    public void showvipPwdDialog(String content) {
        if (vippublicbouncedPopup == null) {
            vippublicbouncedPopup = new PublicbouncedPopup(getContext(), content, "关闭", "购买VIP");
        }
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .dismissOnTouchOutside(true)
                .asCustom(vippublicbouncedPopup)
                .show();
        // Set on every call, replacing the earlier listener; its button closes the popup and opens
        // the membership page.
        vippublicbouncedPopup.setMemberListener(new PublicbouncedPopup.OnLiveMemberListener() {
            @Override
            public void onClickLiveFollow() {
                vippublicbouncedPopup.dismiss();
               start(MembershipFragment.newInstance());
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        MsgInfoBean msgInfoBean = (MsgInfoBean) adapter.getItem(position);
        if (msgInfoBean == null) {
            return;
        }
        // Marking the row read locally, calling onReadSingleMessage(3) and redrawing updates the
        // host and hides the red label without a reload.
        if (msgInfoBean.getState() == 0) {
            msgInfoBean.setState(1);
            onRefreshMessageListener.onReadSingleMessage(3);
            mAdapter.notifyDataSetChanged();
        }
        // Messages of type 33 take the article path; every other type opens the course detail for
        // the same subject id.
        if(msgInfoBean.getType() == 33){
          //是文章 可能是普通文章也可能是 v了的文章
            ArticleInfo articleInfo = new ArticleInfo();
            //是VIP文章并且没有登录
            if (articleInfo.getIsVipOnly()==1&&!JssUserManager.isSignIn()){
                start(SignInByPhoneFragment.newInstance());
                //是VIP专属文章
            }else if (articleInfo.getIsVipOnly()==1&&!JssUserManager.getUserToken().getUser().isOpenMember()){
                //弹窗不是专属vip也不是专属会员
                showvipPwdDialog("此文章是VIP专属文章，请购买VIP后查看");
            }else {
                UserInfoBean userInfo = JssUserManager.getUserToken().getUser();
                articleInfo.setUserImg(userInfo.getHeadUrl());
                articleInfo.setUserId(userInfo.getUserId());
                articleInfo.setUserName(userInfo.getUserName());
                articleInfo.setArticleId(msgInfoBean.getSubjectId());
                articleInfo.setSpColumnId(msgInfoBean.getSpcolumnId());
                Log.d("onItemClick", "onItemClick: " + articleInfo.toString());
                // Of the fields filled above, only the article id is passed to the detail screen.
                ArticleDetailActivity.entry(_mActivity, articleInfo.getArticleId());
            }
        }else {
           //是课程
            start(CourseDetailsFragment.newInstance(msgInfoBean.getSubjectId()));
        }

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The avatar is the only child view registered in convertItem, so it is the only id
        // handled.
        if (view.getId() == R.id.iv_im_comment_avatar) {
            MsgInfoBean msgInfoBean = mAdapter.getItem(position);
            if (msgInfoBean == null) {
                return;
            }
            String spcolumn_id = msgInfoBean.getSpcolumnId();
            // A null or empty column id shows a toast instead of navigating.
            if (TextUtils.isEmpty(spcolumn_id)) {
                ToastHelper.showToast(_mActivity, "该用户未开通专栏");
            } else {
                start(MySpColumnHomePageFragment.newInstance(spcolumn_id));
            }
        }
    }


    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // The delete result removes the confirmed message itself, so later list changes do not
        // shift it.
        final MsgInfoBean item = mAdapter.getItem(position);
        XPopup.Builder builder = new XPopup.Builder(_mActivity);
        ConfirmPopupView popupView = builder.asConfirm("", "确定删除此条消息吗?", new OnConfirmListener() {
            @Override
            public void onConfirm() {
                // Stored before the request goes out so onResult knows what to remove; a second
                // confirm before the reply would overwrite it.
                mDeletingItem = item;
                String id = String.valueOf(item.getId());
                deleteMessage(id);
                dismiss();
            }
        }, () -> {
            dismiss();
        });
        popupView.show();
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    public void setOnRefreshMessageListener(OnRefreshMessageListener onRefreshMessageListener) {
        this.onRefreshMessageListener = onRefreshMessageListener;
    }

    private boolean isAllRead;

    /**
     * The message whose delete is in flight; it is cleared on both success and error.
     */
    private MsgInfoBean mDeletingItem;

    @Override
    public void onResult(String actionName, int resultCode, String result) {
        if (actionName.equals("GET_IM_MESSAGE_LIST")) {
            // The raw response text is passed to parseDate, which fills the list.
            parseDate(result);
        } else if (actionName.equals("DELETE_IM_MESSAGE")) {
            // When nothing is pending, only the redraw below runs.
            if (mDeletingItem != null) {
                mAdapter.getData().remove(mDeletingItem);
                mDeletingItem = null;
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(String actionName, int resultCode, String message) {
        // Only list failures are reported to the base class. Delete errors show a toast.
        if (actionName.equals("GET_IM_MESSAGE_LIST")) {
            onFailed();
        } else if (actionName.equals("DELETE_IM_MESSAGE")) {
            // Clearing it here stops a later delete result from removing this item.
            mDeletingItem = null;
            ToastHelper.showToast(_mActivity, "删除失败");
        }
    }
}
