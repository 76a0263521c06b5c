/*
 * Shows the question square: a paged list of questions under a header that counts open reward
 * questions and opens the reward hall. netRequest asks for a page with dataRange 9 and also
 * requests the count, so each load sends two calls through one ResponseService. onResult sends the
 * list reply to parseDate and writes the count reply into the header, while only list errors reach
 * onFailed. Rows take one of two forms by offerState. An offerState of 1 shows a payout sentence
 * and opens the reward details page. Any other value shows the description and opens the answer
 * detail page, whose callback updates the row's paid state.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.question_detail.QuestionAnsweringDetailFragment;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.reward.RewardDetailsFragment;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p>
 * 问答广场
 */
public class QuestionSquareFragment extends JssSimpleListFragment<QuestionSquareBean> implements PageChildQ, ResponseResultListener,QuestionsInvoke {
    private TempLoginDialogFragment loginFragment;

    private ResponseService service = new ResponseService();
    private String query = "";
    private View listHeader;
    private TextView textofferQuestionCount;

    public static QuestionSquareFragment newInstance() {

        Bundle args = new Bundle();
        QuestionSquareFragment fragment = new QuestionSquareFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service.setResponseServiceListener(this);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // The header is inflated with the root view as parent for layout params but not attached,
        // and the adapter places it above the rows. The count request below fills it without
        // waiting for the list paging.
        listHeader = LayoutInflater.from(_mActivity).inflate(R.layout.my_answeredsquare_fragment_header, (ViewGroup) view, false);
        mAdapter.addHeaderView(listHeader);
        // The header's setting button opens ForHallMenuFragment, which hosts the reward hall list.
        listHeader.findViewById(R.id.mSetting).setOnClickListener(v -> {
            settings();
        });
        textofferQuestionCount = listHeader.findViewById(R.id.questioncount);

        service.QUESTION_COUNT();
    }

    @Override
    protected RecyclerView.ItemDecoration addItemDecoration() {
        int decorationColor = ContextCompat.getColor(_mActivity, R.color.gray_F5F6F9);
        int decorationHeight = CommonUtil.dp2px(_mActivity, 8);
        ItemDecorationPowerful decoration = new ItemDecorationPowerful(LinearLayout.VERTICAL, decorationColor, decorationHeight);
        return decoration;
    }

    /**
     * 问题列表
     */
    private void settings() {
        start(ForHallMenuFragment.newInstance());
    }


    @Override
    public int getItemLayout() {
        return R.layout.question_square_fragment_item;
    }

    @Override
    public void convertItem(JssBaseViewHolder helper, QuestionSquareBean item) {

        // The avatar falls back to the default image resource. payStatus takes its text from the
        // bean and is brown when isPayedStatu is true, dark otherwise.
        helper.setImageNetUrl(this, R.id.avatar_image, item.getHeadUrl(), R.mipmap.nim_avatar_default
        ).setText(R.id.name, item.getSpcolumnUserName()
        ).setText(R.id.questionTitleTv, item.getQuestionContent()
        ).setText(R.id.questionerTime, item.getNick() + " · " + "提问"
                + "  " + DateUtils.parseListDate2(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss")
        ).setText(R.id.payStatus, item.isPayedStatuStr()
        ).setTextColor(R.id.payStatus, item.isPayedStatu() ? ContextCompat.getColor(_mActivity, R.color.brown_DDB888) : ContextCompat.getColor(_mActivity, R.color.black_272E3E));
        // Reward rows show the asker's nick in the name field and replace the description with the
        // payout sentence, with the amount coloured.
        if (item.getOfferState() == 1) {
            helper.setText(R.id.name, item.getNick());
            helper.setText(R.id.answeringIsAdopt, getString(R.string.adopt_question));
            TextView textView = helper.getView(R.id.descriptionTv);
            // The price is turned into a string first, so MessageFormat inserts it without digit
            // grouping. That keeps its length equal to what the span end below assumes.
            helper.setText(R.id.descriptionTv, MessageFormat.format("悬赏奖金{0}金石已分配给{1}位回答者", (item.getPrice() + ""), item.getAdoptNum()));
            SpannableString spannableString = new SpannableString(textView.getText());
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#DDB888"));
            // The span skips the four-character prefix and ends two characters past the price, so
            // it colours the amount and its two-character unit. For a price of 100 it covers
            // indices 4 to 9.
            spannableString.setSpan(colorSpan, 4, ((item.getPrice() + "")).length() + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        } else {
            // Name, label, description and colour are all set again for non-reward rows, because
            // recycled views may still hold a reward row's values.
            helper.setText(R.id.name, item.getSpcolumnUserName());
            helper.setText(R.id.answeringIsAdopt, getString(R.string.answer_question));
            helper.setText(R.id.descriptionTv, item.getDescription());
            helper.setTextColor(R.id.descriptionTv, ContextCompat.getColor(_mActivity, R.color.gray_A8AFBE));
        }
    }

    @Override
    public Type getListType() {
        return TypeBuilder.newInstance(CommonBean.class).beginSubType(List.class).addTypeParam(QuestionSquareBean.class).endSubType().build();
    }

    @Override
    public String getTableTitle() {
        return "问答广场";
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // getItem returns null outside the data range, and in that case the tap is ignored.
        QuestionSquareBean squareBean = mAdapter.getItem(position);
        if (squareBean == null) {
            return;
        }

        if (squareBean.getOfferState() == 1) {
            start(RewardDetailsFragment.newInstance(squareBean.getQuestionId()));
        } else {
            QuestionAnsweringDetailFragment parent = QuestionAnsweringDetailFragment.newInstance(squareBean.getQuestionId());
            // Rows with a watch price of zero or less are left untouched. The paid status changes
            // only when the reported id matches this row's question: payedStatus_1 when paid,
            // payedStatus_0 otherwise.
            parent.setCallback((questionId, payed) -> {
                if (squareBean.getWatchPrice() <= 0) return;
                if (squareBean.getQuestionId().equals(questionId)) {
                    if (payed) {
                        squareBean.setPayedStatus(QuestionSquareBean.payedStatus_1);
                    } else {
                        squareBean.setPayedStatus(QuestionSquareBean.payedStatus_0);
                    }
                }
                // 列表带一个头部
                mAdapter.notifyItemChanged(position + 1);
            });
            start(parent);
        }
    }

    private void dismissLoginFragment() {
        if (loginFragment != null) {
            loginFragment.dismiss();
            loginFragment = null;
        }
    }

    @Override
    protected void netRequest() {
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", JssUserManager.getUserToken().getUserId());
        params.put("pageIndex", Integer.toString(pageIndex));
        params.put("pageSize", Integer.toString(20));
        // An empty search sends no query key at all, unlike MyForHallFragment, which always sends
        // one.
        if (!TextUtils.isEmpty(query))
            params.put("query", query);
        params.put("dataRange", "9");
        service.getQuestionSquareList(params);

        // The count is requested with every list request, so the header is refreshed along with
        // the pages.
        service.QUESTION_COUNT();

    }

    @Override
    public void onResult(String tag, int status, String object) {
        if ("getQuestionSquareList".equals(tag)) {
            parseDate(object);
        }
        if ("QUESTION_COUNT".equals(tag)) {
            try {
                // optJSONObject returns null when content is missing, so optInt then throws and
                // the catch leaves the header text unchanged. A missing offerQuestionCount yields
                // 0.
                int offerQuestionCount = new JSONObject(object).optJSONObject("content").optInt("offerQuestionCount");
                textofferQuestionCount.setText("现有"+offerQuestionCount+"个问题正在悬赏，快去看看吧！");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onError(String tag, int status, String errorMessage) {
        // Count errors are not handled, so the header keeps its previous text.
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
        // Stored so every later page of this search sends the same query.
        this.query = query;
        fetchData();
    }

}
