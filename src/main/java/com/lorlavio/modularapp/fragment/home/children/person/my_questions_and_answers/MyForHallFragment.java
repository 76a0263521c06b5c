/*
 * Shows a paged list of reward questions, requested with the current user's id and a dataRange of
 * 2, and opens the reward details page when a row or its counsel button is tapped. netRequest
 * builds the parameters for the base list's current pageIndex and sends them through the shared
 * ResponseService. Replies come back keyed by the tag getQuestionSquareList: onResult passes the
 * raw body to parseDate and onError calls onFailed. The service listener is attached in onCreate
 * and detached in onDestroy. doOnSearch stores a new query and refetches.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.common.response.ResponseResultListener;
import com.lorlavio.lib_common.common.response.ResponseService;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.DateUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.TempLoginDialogFragment;
import com.lorlavio.modularapp.fragment.home.children.person.membership.util.ItemDecorationPowerful;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.bean.QuestionSquareBean;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.interfaces.PageChildQ;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.interfaces.QuestionsInvoke;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.reward.RewardDetailsFragment;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * 悬赏大厅列表
 */
public class MyForHallFragment extends JssSimpleListFragment<QuestionSquareBean> implements PageChildQ, ResponseResultListener, BaseQuickAdapter.OnItemChildClickListener , QuestionsInvoke {
    private int TYPE_FIVE;
    private int TYPE_FOUR;
    private int TYPE_ONE;
    private int TYPE_THREE;
    private int TYPE_TWO;
    private int TYPE_ZERO;
    private TempLoginDialogFragment loginFragment;

    private ResponseService service = new ResponseService();
    private String query = "";
    private String querystate="";

    public static MyForHallFragment newInstance() {

        Bundle args = new Bundle();
        MyForHallFragment fragment = new MyForHallFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate, which runs before initView, so the listener is in place before
        // this fragment sends any request.
        service.setResponseServiceListener(this);
    }


    @Override
    protected RecyclerView.ItemDecoration addItemDecoration() {
        // Rows are separated by an 8 dp grey band, converted to pixels for the current screen
        // density.
        int decorationColor = ContextCompat.getColor(_mActivity, R.color.gray_F5F6F9);
        int decorationHeight = CommonUtil.dp2px(_mActivity, 8);
        ItemDecorationPowerful decoration = new ItemDecorationPowerful(LinearLayout.VERTICAL, decorationColor, decorationHeight);
        return decoration;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Needed so taps on toCounselBtn, which convertItem registers on every row with
        // addOnClickListener, reach onItemChildClick.
        mAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public int getItemLayout() {
        return R.layout.question_for_hall_fragment_item;
    }

    @Override
    public void convertItem(JssBaseViewHolder helper, QuestionSquareBean item) {

        // The time line joins the asker's nick, a fixed label and createTime, parsed with the
        // pattern yyyy-MM-dd HH:mm:ss.
        helper.setImageNetUrl(this, R.id.avatar_image, item.getHeadUrl()
        ).setText(R.id.name, item.getSpcolumnUserName()
        ).setText(R.id.reply, item.getAnswerPersons() + "人回答")
                .setText(R.id.allGoldenStoneSave, getResources().getString(R.string.string_reward_price, Integer.valueOf(item.getPrice()))
                ).setText(R.id.descriptionTv, item.getDescription()
        ).setText(R.id.questionTitleTv, item.getQuestionContent()
        ).setText(R.id.questionerTime, item.getNick() + " · " + "提问"
                + "  " + DateUtils.parseListDate2(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss")
        ).addOnClickListener(R.id.toCounselBtn);
           // whetherAnswer 0 marks an open question. It hides the status label and shows the
           // counsel button, except to the asker, who is matched by user id. Values 1 to 5 hide
           // the button and show a fixed status text instead.
           if (item.getWhetherAnswer() == 0) {
               helper.setVisible(R.id.payStatus, false);
               if (JssUserManager.getUserToken().getUserId().equals(item.getUserId())) {
                   helper.setVisible(R.id.toCounselBtn, false);
               } else {
                   helper.setVisible(R.id.toCounselBtn, true);
               }
           } else {
               helper.setVisible(R.id.toCounselBtn, false);
               helper.setVisible(R.id.payStatus, true);
               if (item.getWhetherAnswer() == 1) {
                   helper.setText(R.id.payStatus, "已回答");
               } else if (item.getWhetherAnswer() == 2) {
                   helper.setText(R.id.payStatus, "已拒绝");
               } else if (item.getWhetherAnswer() == 3) {
                   helper.setText(R.id.payStatus, "赏金已退回");
               } else if (item.getWhetherAnswer() == 4) {
                   helper.setText(R.id.payStatus, "已下架");
               }else if (item.getWhetherAnswer() == 5) {
                   helper.setText(R.id.payStatus, "已回答待采纳");
               }
           }

    }

    @Override
    public Type getListType() {
        // Describes the reply shape CommonBean<List<QuestionSquareBean>> as a reflective Type, so
        // the body can be parsed into typed rows.
        return TypeBuilder.newInstance(CommonBean.class).beginSubType(List.class).addTypeParam(QuestionSquareBean.class).endSubType().build();
    }

    @Override
    public String getTableTitle() {
        // No title is given here, because the hosting ForHallMenuFragment's toolbar carries the
        // heading.
        return null;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // getItem returns null for a position outside the data, and in that case the tap is
        // ignored.
        QuestionSquareBean squareBean = mAdapter.getItem(position);
        if (squareBean == null) {
            return;
        }
        start(RewardDetailsFragment.newInstance(squareBean.getQuestionId()));

    }

    private void dismissLoginFragment() {
        if (loginFragment != null) {
            loginFragment.dismiss();
            loginFragment = null;
        }
    }

    @Override
    protected void netRequest() {
        // Page size is fixed at 20, and query is sent even when it is empty. dataRange is always 2
        // here, while QuestionSquareFragment sends 9 through the same service call.
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", JssUserManager.getUserToken().getUserId());
        params.put("pageIndex", Integer.toString(pageIndex));
        params.put("pageSize", Integer.toString(20));
        params.put("query", query);
        params.put("dataRange","2");
        service.getQuestionSquareList(params);
    }

    @Override
    public void onResult(String tag, int status, String object) {
        // Only the list call's tag is handled, and replies with other tags are ignored.
        if ("getQuestionSquareList".equals(tag)) {
            parseDate(object);
        }

    }

    @Override
    public void onError(String tag, int status, String errorMessage) {
        if ("getQuestionSquareList".equals(tag)) {
            onFailed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        service.setResponseServiceListener(null);
        dismissLoginFragment();
    }

    @Override
    public void doOnSearch(String query) {
        // Kept in the field, so the later pages of the same search send it again from netRequest.
        this.query = query;
        fetchData();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.toCounselBtn) {
            // Goes to the same page as a row tap. convertItem shows this button only on open
            // questions asked by other users.
            start(RewardDetailsFragment.newInstance(  mAdapter.getItem(position).getQuestionId()));
        }
    }


}
