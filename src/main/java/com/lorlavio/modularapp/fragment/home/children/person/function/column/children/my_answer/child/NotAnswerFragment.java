/*
 * Lists the signed-in user's unanswered questions for the current column and lets the user open,
 * answer or delete them. netRequest sends a query through responseService, and the reply comes
 * back to onResult or onError keyed by request code; parseDate then parses it, drops rows whose
 * answer timer has run out and fills the adapter. Tapping an open question starts the answering
 * detail page, whose callbacks update the row's timer or remove the row once it is answered.
 * Tapping a rejected or timed-out row offers deletion instead; deleteItems pairs each delete reply
 * with its request in send order. isNeedRefresh carries a pending reload from those callbacks to
 * the next time this page becomes visible.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_answer.child;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.response.ResponseResultListener;
import com.lorlavio.lib_common.common.response.ResponseService;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_answer.bean.NotAnswerBean;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_answer.interfaces.PageChild;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.question_detail.QuestionAnsweringDetailFragment;
import com.lorlavio.modularapp.util.JssDialog.CommonDialog;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;
import com.lorlavio.modularapp.util.time_utils.TimeUtils;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 未回答
 */

public class NotAnswerFragment extends
        JssSimpleListFragment<NotAnswerBean> implements PageChild,
        BaseQuickAdapter.OnItemChildClickListener,
        ResponseResultListener {
    /**
     * Sends the list and delete requests; its replies reach this fragment only after onCreate
     * registers the listener.
     */
    private ResponseService responseService = new ResponseService();
    /**
     * User and column are read once, when the fragment is constructed, and supply the ids for
     * every request.
     */
    private UserInfo userInfo = JssUserManager.getUserToken();
    private ColumnBean columnBean = JssUserManager.getColumnBean();

    /**
     * 是否需要在显示时刷新
     */
    private boolean isNeedRefresh;

    /**
     * At most one prompt dialog is kept; it is dismissed and cleared before a new one is built.
     */
    private CommonDialog mDialog;
    private final List<NotAnswerBean> deleteItems = new ArrayList<>();

    @Override
    public int getItemLayout() {
        return R.layout.fragment_not_answer_item;
    }

    /**
     * The arguments bundle is empty; nothing is passed in at creation.
     */
    public static NotAnswerFragment newInstance() {
        Bundle bundle = new Bundle();
        NotAnswerFragment fragment = new NotAnswerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any request, or the query and delete replies would not reach onResult or
        // onError.
        responseService.setLoginResultListener(this);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        TextView textView = list_empty_view.findViewById(R.id.textView);
        //设置图片放在哪里
        Drawable drawable = ContextCompat.getDrawable(_mActivity, R.mipmap.img_my_collection_unanswered);
        // The empty-state text is set only when the image resource loads, so a missing drawable
        // leaves the default text.
        if (drawable != null) {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            textView.setText("暂无未回答提问");
        }
        // Needed for the action_1 button that convertItem registers; without it taps on that
        // button are ignored.
        mAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public void convertItem(JssBaseViewHolder helper, NotAnswerBean item) {
        // A reward of 5 shows "打赏 5金石" in both the normal and the grey text view; a reward of 0
        // hides the whole reward layout.
        helper
                .setText(R.id.allGoldenStoneSave, "打赏 " + item.getAllGoldenStoneSave() + "金石")
                .setText(R.id.allGoldenStoneSaveGray, "打赏 " + item.getAllGoldenStoneSave() + "金石")
                .setText(R.id.title, item.getQuestionTitle())
                .setText(R.id.questionerAndQuestionerData, item.getQuestioner() + " · 提问  " + TimeUtils.getFriendlyTimeSpanByNow(item.getQuestionData()))
                .setText(R.id.questionerTypeAndQuestionerInMarket, item.getQuestionInMarket() + " · " + item.getQuestionInType())
                .setVisible(R.id.allGoldenStoneSaveLayout, item.getAllGoldenStoneSave() > 0)
                //未超时且未拒绝才显示
                .setVisible(R.id.action_1, !item.isOutDate() && !item.isRejectAnswer())
                //拒绝回答显示
                .setVisible(R.id.isRejectAnswer, item.isRejectAnswer())
                //不是已回答且拒绝回答才显示状态
                .setVisible(R.id.status, item.isNoAnswer() && item.isRejectAnswer())
                .addOnClickListener(R.id.action_1);
    }

    @Override
    public Type getListType() {
        // Builds the type CommonBean<List<NotAnswerBean>> so gson can parse the content field
        // straight into the row beans.
        return TypeBuilder.newInstance(CommonBean.class).beginSubType(List.class).addTypeParam(NotAnswerBean.class).endSubType().build();
    }

    @Override
    protected void netRequest() {
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", userInfo.getUserId());
        //0未回答 1已回答
        params.put("whetherAnswer", "0");
        params.put("pageIndex", "" + pageIndex);
        // Integer.MAX_VALUE as page size asks the server for every unanswered question in one
        // page.
        params.put("pageSize", "2147483647");
        params.put("spcolumnId", columnBean.getSpcolumnId());

        responseService.querwhetheranswer(params);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Set by the answer callbacks when the last row was removed while the detail page was on
        // top; the reload runs once, on return, with the spinner shown.
        if (isNeedRefresh) {
            if (!mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
            onRefresh();
            isNeedRefresh = false;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // action_1 is shown only for rows that are neither timed out nor rejected, per
        // convertItem.
        if (view.getId() == R.id.action_1) {
            NotAnswerBean itemData = mAdapter.getItem(position);
            if (itemData == null)
                return;
            if (!itemData.isOutDate()) {
                QuestionAnsweringDetailFragment questionAnsweringDetailFragment = QuestionAnsweringDetailFragment.newInstance(itemData.getQuestionId());
                questionAnsweringDetailFragment.setTimeCallback((a, b) -> {
                    itemData.setAnswerTimer((int) b);
                    // The row is looked up again when the callback fires, so rows removed in the
                    // meantime do not shift the update onto the wrong item; -1 means the row is
                    // gone.
                    int index = mAdapter.getData().indexOf(itemData);
                    if (index >= 0)
                        mAdapter.notifyItemChanged(index);
                });
                questionAnsweringDetailFragment.setAnswerCallback((a, b) -> {
                    // A second argument of 1 means the question was answered, so it leaves this
                    // unanswered list.
                    if (b == 1) {//answer
                        int index = mAdapter.getData().indexOf(itemData);
                        if (index >= 0)
                            mAdapter.remove(index);
                        if (mAdapter.getData().size() <= 0)
                            isNeedRefresh = true;
                    }
                });
                start(questionAnsweringDetailFragment);
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        NotAnswerBean itemData = mAdapter.getItem(position);
        if (itemData == null)
            return;
        // Rejected or timed-out rows open a delete prompt instead of the detail page.
        if (itemData.isRejectAnswer() || itemData.isOutDate()) {
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
            // A row that is both rejected and timed out gets both phrases, e.g.
            // "该条提问已经\n已被你拒绝，是否删除已超时，是否删除".
            String content = "该条提问已经\n";
            if (itemData.isRejectAnswer()) {
                content += "已被你拒绝，是否删除";
            }
            if (itemData.isOutDate()) {
                content += "已超时，是否删除";
            }

            mDialog = new CommonDialog.Builder(_mActivity, R.layout.prompt_dialog_1)
                    .addViewMessage(R.id.prompt_msg, content)
                    .addViewMessage(R.id.negative_btn, "取消")
                    .addViewMessage(R.id.positive_btn, "确定")
                    .addViewOnclick(R.id.negative_btn, view1 -> {
                        if (mDialog != null) {
                            mDialog.dismiss();
                            mDialog = null;
                        }
                    })
                    .addViewOnclick(R.id.positive_btn, view1 -> {
                        if (mDialog != null) {
                            mDialog.dismiss();
                            mDialog = null;
                        }
                        // The dialog is dismissed first, then the delete request is sent; the row
                        // stays listed until the reply arrives.
                        sendDeleteData(itemData);
                    })
                    .build();
            mDialog.show();
            return;
        }

        // Reached only for rows that are neither rejected nor timed out, because of the return
        // above.
        if (!itemData.isOutDate()) {
            QuestionAnsweringDetailFragment questionAnsweringDetailFragment = QuestionAnsweringDetailFragment.newInstance(itemData.getQuestionId());
            questionAnsweringDetailFragment.setTimeCallback((a, b) -> {
                itemData.setAnswerTimer((int) b);
                // These callbacks use the position captured at tap time rather than looking the
                // row up again.
                mAdapter.notifyItemChanged(position);
            });
            questionAnsweringDetailFragment.setAnswerCallback((a, b) -> {
                if (b == 1) {//answer
                    mAdapter.remove(position);
                    if (mAdapter.getData().size() <= 0)
                        isNeedRefresh = true;
                }
            });
            start(questionAnsweringDetailFragment);
        }
    }

    private void sendDeleteData(NotAnswerBean itemData) {
        // Holds each pending delete until its deletequiz reply arrives. A reply names no question,
        // so onResult and onError each take the oldest pending delete.
        deleteItems.add(itemData);
        // The bean is queued before the request is sent, so a reply always finds its entry.
        responseService.deletequiz(userInfo.getUserId(), itemData.getQuestionId());
    }

    /**
     * 刷新单个item
     */
    public void onItemRefresh(NotAnswerBean itemData) {
        // Called from outside with a fresh copy of a question; the copy is matched to a row by
        // questionId.
        if (itemData == null)
            return;
        List<NotAnswerBean> notAnswerList = mAdapter.getData();
        for (int i = 0; i < notAnswerList.size(); i++) {
            NotAnswerBean bean = notAnswerList.get(i);
            if (bean.getQuestionId().equals(itemData.getQuestionId())) {
                // The row is kept and replaced only while the question has no answer content, is
                // open and was not rejected; otherwise it is removed.
                if (TextUtils.isEmpty(itemData.getAnswerContent()) && !itemData.isOutDate() && !itemData.isRejectAnswer()) {
                    notAnswerList.set(i, itemData);
                    mAdapter.notifyItemChanged(i);
                } else {
                    mAdapter.remove(i);
                }
                break;
            }
        }

        // An emptied list triggers a full reload, starting the spinner first if it is not already
        // running.
        if (notAnswerList.size() <= 0) {
            if (!mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
            this.onRefresh();
        }
    }

    @Override
    public void onResult(String requestCode, int resultType, String result) {
        // The request code picks the handler; one listener serves both the list query and deletes.
        if ("querwhetheranswer".equals(requestCode)) {
            parseDate(result);
        }
        if ("deletequiz".equals(requestCode)) {
            // Takes the oldest pending delete, so replies pair with requests in the order they
            // were sent.
            NotAnswerBean deleteItem = deleteItems.remove(0);
            List<NotAnswerBean> notAnswerList = mAdapter.getData();
            for (int i = 0; i < notAnswerList.size(); i++) {
                NotAnswerBean itemData = notAnswerList.get(i);
                // Only the first row with that questionId is removed; if none matches, the list is
                // left as it is.
                if (itemData.getQuestionId().equals(deleteItem.getQuestionId())) {
                    itemData.setAnswerTimer((int) deleteItem.getAnswerTimer());
                    mAdapter.remove(i);
                    break;
                }
            }
            if (notAnswerList.size() <= 0) {
                if (!mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
                this.onRefresh();
            }
        }
    }

    @Override
    protected void parseDate(String requestCode) {
        Type listType = getListType();
        CommonBean bean = gson.fromJson(requestCode, listType);
        // An unparsable reply fails the first page and ends paging on later pages.
        if (bean == null) {
            if (pageIndex == 1) {
                onFailed();
            } else {
                mAdapter.loadMoreEnd(false);
            }
            return;
        }
        List<NotAnswerBean> data = (List<NotAnswerBean>) bean.getContentObject();
        // Timed-out rows are dropped before anything reaches the adapter.
        if (data != null)
            data = filter(data);
        // A page that is empty after filtering is handled like no data: failure on page 1, end of
        // paging after that.
        if (data != null && data.size() > 0) {
            if (pageIndex == 1) {
                mAdapter.replaceData(data);
                // The first page replaces all rows; load-more is turned off when that page does
                // not fill the screen.
                mAdapter.disableLoadMoreIfNotFullPage();
            } else {
                mAdapter.addData(data);
            }
            mAdapter.loadMoreComplete();
        } else {
            if (pageIndex == 1) {
                onFailed();
            } else {
                mAdapter.loadMoreEnd(false);
            }
            return;
        }

        // 正在刷新时关闭刷新动画
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // 是否允许下拉刷新由 isAlwaysRefresh 决定
        mSwipeRefreshLayout.setEnabled(isAlwaysRefresh);
    }

    /**
     * Keeps rows whose answer timer is above zero, in their original order; a timer of 0 or -3 is
     * dropped.
     */
    private List<NotAnswerBean> filter(List<NotAnswerBean> data) {
        //获取未超时
        List<NotAnswerBean> notOutDateList = new ArrayList<>();
        for (NotAnswerBean itemData : data) {
            if (itemData.getAnswerTimer() > 0) {
                notOutDateList.add(itemData);
            }
        }
        return notOutDateList;
    }

    @Override
    public String getTableTitle() {
        // Label shown for this page in the parent tab strip.
        return "未回答";
    }

    @Override
    public void onError(String requestCode, int resultType, String result) {
        if ("querwhetheranswer".equals(requestCode)) {
            onFailed();
        }
        if ("deletequiz".equals(requestCode)) {
            ToastHelper.showToast(_mActivity, "删除失败");
            // Discards the oldest pending delete, keeping later replies paired with the right
            // items; the row stays listed.
            deleteItems.remove(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the service listener when the fragment is destroyed.
        responseService.setResponseServiceListener(null);
    }
}
