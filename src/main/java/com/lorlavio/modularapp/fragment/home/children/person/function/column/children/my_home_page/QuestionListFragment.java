/*
 * Shows the questions of one special column as a list inside a parent fragment that implements
 * ListSizeInterface, which supplies the column and the header height and receives the question
 * count. netRequest asks ResponseService for the questions, and the "answerscolumn" reply comes
 * back through onResult, which hands the JSON to the list base class and reports a count to the
 * parent as a "共N个提问" label. Tapping a row, or its costGoldenStoneToOnlooker button, opens the
 * question detail, whose callback updates that row's paid status. A WATCH_PAY_OFF EventBus message
 * replaces one row's content by position; EventBus registration in onCreate is paired with
 * unregistration in onDestroy.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.PageCommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.response.ResponseResultListener;
import com.lorlavio.lib_common.common.response.ResponseService;
import com.lorlavio.lib_common.utils.DateUtils;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.bean.MessageBean;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.bean.QuestionListBean;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.bean.QuestionSquareBean;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.question_detail.QuestionAnsweringDetailFragment;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuestionListFragment
        extends JssSimpleListFragment<QuestionListBean>
        implements MyHomePageChildFragment, ResponseResultListener, BaseQuickAdapter.OnItemChildClickListener {
// ------------------------------------------------------------------------------- params start

    private boolean isMyHomePage;
    /**
     * The parent fragment, cast in onCreate; null when this fragment has no parent. It provides
     * the column for each request and receives the count text.
     */
    private ListSizeInterface listSizeInterface;

    /**
     * Count shown in the parent's label: the larger of the server total and the rows already
     * loaded, set in updateSize.
     */
    private int totalSize;

    private ResponseService responseService = new ResponseService();

    /**
     * Read once when the fragment object is built; its user id goes into every answerscolumn
     * request.
     */
    private UserInfo userInfo = JssUserManager.getUserToken();

    private Button askingHim;

// ------------------------------------------------------------------------------ methods start

    public static QuestionListFragment newInstance() {

        Bundle args = new Bundle();
        QuestionListFragment fragment = new QuestionListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Routes ResponseService replies to onResult and onError on this fragment.
        responseService.setLoginResultListener(this);

        // Throws ClassCastException if the parent fragment does not implement ListSizeInterface.
        listSizeInterface = (ListSizeInterface) getParentFragment();
        if (listSizeInterface != null) {
            isMyHomePage = listSizeInterface.getIsMyHomePage();
        }

        isAddDividerItemDecoration = false;

        // Paired with the unregister in onDestroy; until then the bus holds a reference to this
        // fragment and calls onGetMessage.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_question_list_item;
    }

    @Override
    public void initView(View v, Bundle savedInstanceState) {
        super.initView(v, savedInstanceState);

        // Clears any empty view already in the container before adding this list's own layout, so
        // only one empty view is shown.
        if (list_empty_view.getChildCount() > 0) {
            list_empty_view.removeAllViews();
        }

        addEmptyView(R.layout.list_empty_new_view);

        // Outside the user's own home page, content_frame is emptied and made visible.
        if (!listSizeInterface.getIsMyHomePage()) {
            if (content_frame.getChildCount() > 0) {
                content_frame.removeAllViews();
            }

            content_frame.setVisibility(View.VISIBLE);
        }

        // Sends clicks on child views of a row to onItemChildClick.
        mAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public String getTableTitle() {
        return "问答";
    }

    @Override
    public void convertItem(JssBaseViewHolder helper, QuestionListBean item) {
        // createTime must match "yyyy-MM-dd HH:mm:ss"; a time of 14:05 gives hourMinute " 14:05", and the
        // line reads "<questioner> · 提问  <day label> 14:05".
        String time = item.getCreateTime();
        Date date = DateUtils.parseDate(time, "yyyy-MM-dd HH:mm:ss");
        String hourMinute = DateUtils.formatDate(date, " HH:mm");
        String dayLabel = DateUtils.todayOrYesterday(date);

        // Pay status text and its color both come from the bean; the color is resolved against the
        // host activity.
        helper.setText(R.id.questionTitle, item.getQuestionContent())
                .setText(R.id.payStatus, item.getWatchPriceStr())
                .setTextColor(R.id.payStatus, item.getWatchPriceColor(_mActivity))
                .setText(R.id.questionerAndQuestionerData, item.getQuestioner() + " · 提问  " + dayLabel + hourMinute);
    }

    @Override
    public Type getListType() {
        // Builds the reflected type CommonBean<List<QuestionListBean>> that the base class uses to
        // parse the reply into typed rows.
        return TypeBuilder.newInstance(CommonBean.class)
                .beginSubType(List.class)
                .addTypeParam(QuestionListBean.class)
                .endSubType()
                .build();
    }

    @Override
    protected void netRequest() {
        ColumnBean columnBean = listSizeInterface.getColumnBean();
        // Asks for page pageIndex with a page size of Integer.MAX_VALUE, so one request asks for
        // every question of the column; the reply arrives in onResult under the key
        // "answerscolumn".
        responseService.answerscolumn(userInfo.getUserId(), columnBean.getSpcolumnId(), pageIndex, Integer.MAX_VALUE);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        QuestionListBean item = mAdapter.getItem(position);
        if (item == null) {
            return;
        }

        QuestionAnsweringDetailFragment fragment = QuestionAnsweringDetailFragment.newInstance(item.getQuestionId());
        // Runs when the detail screen reports back. Rows with a watch price of 0 or less are left
        // as they are; otherwise, when the returned id matches this row, payedStatus becomes 1 if
        // paid and 0 if not, and the row at the position captured at click time is redrawn.
        fragment.setCallback((questionId, payed) -> {

            if (item.getWatchPrice() <= 0) {
                return;
            }

            if (item.getQuestionId().equals(questionId)) {
                if (payed) {
                    item.setPayedStatus(QuestionSquareBean.payedStatus_1);
                } else {
                    item.setPayedStatus(QuestionSquareBean.payedStatus_0);
                }
            }
            mAdapter.notifyItemChanged(position);
        });

        start(fragment);
    }

    @Override
    public void updateSize(int size) {
        // Uses whichever is larger, so the label never shows fewer questions than are on screen;
        // for example, a server total of 12 with 15 rows loaded gives 15, and with 5 rows loaded
        // gives 12. A null adapter falls back to size.
        totalSize = mAdapter != null && mAdapter.getData().size() > size ? mAdapter.getData().size() : size;

        if (listSizeInterface != null) {
            listSizeInterface.onCallBack("共" + totalSize + "个提问");
            listSizeInterface.showListSize();
        }
    }

    @Override
    public int getTotalSize() {
        return totalSize;
    }

    @Override
    public void headerScrolledHeight(int scrolledHeight) {
        if (listSizeInterface == null) {
            return;
        }

        int dx = listSizeInterface.getHeaderCanScrollingHeight() - scrolledHeight;
        Math.abs(dx);
    }

    @Override
    public void onResult(String dataKey, int code, String data) {
        if ("answerscolumn".equals(dataKey)) {
            // parseDate gives the reply to the base list; the same JSON is then parsed again as
            // PageCommonBean to read its total for the label.
            parseDate(data);
            updateSize(GsonUtils.fromJson(data, PageCommonBean.class).getTotal());
        }
    }

    @Override
    public void onError(String dataKey, int code, String data) {
        if ("answerscolumn".equals(dataKey)) {
            // Only this fragment's request key triggers the base class failure state; other keys
            // are ignored.
            onFailed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap messageWrap) {
        // Only WATCH_PAY_OFF messages are handled. ThreadMode.MAIN delivers them on the UI thread,
        // so the adapter can be changed here.
        if (messageWrap == null || messageWrap.message != CallbackType.WATCH_PAY_OFF) {
            return;
        }

        if (messageWrap.t instanceof MessageBean) {
            MessageBean messageBean = (MessageBean) messageWrap.t;
            List<QuestionListBean> data = mAdapter.getData();
            int uiPosition = messageBean.getUiPosition();
            // uiPosition is a row index supplied by the sender; values such as -1, or any index at
            // or beyond the current row count, are ignored.
            if (uiPosition >= 0 && uiPosition < data.size()) {
                QuestionListBean item = mAdapter.getItem(uiPosition);
                if (item != null) {
                    item.setContent(messageBean.getContent());
                    mAdapter.notifyItemChanged(uiPosition);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        QuestionListBean item = mAdapter.getItem(position);
        if (item == null) {
            return;
        }

        // Only the costGoldenStoneToOnlooker button opens the detail; its callback updates the
        // paid status the same way onItemClick does.
        if (view.getId() == R.id.costGoldenStoneToOnlooker) {

            QuestionAnsweringDetailFragment fragment = QuestionAnsweringDetailFragment.newInstance(item.getQuestionId());
            fragment.setCallback((questionId, payed) -> {

                if (item.getWatchPrice() <= 0) {
                    return;
                }

                if (item.getQuestionId().equals(questionId)) {
                    if (payed) {
                        item.setPayedStatus(QuestionSquareBean.payedStatus_1);
                    } else {
                        item.setPayedStatus(QuestionSquareBean.payedStatus_0);
                    }
                }
                mAdapter.notifyItemChanged(position);
            });

            start(fragment);
        }
    }

}
