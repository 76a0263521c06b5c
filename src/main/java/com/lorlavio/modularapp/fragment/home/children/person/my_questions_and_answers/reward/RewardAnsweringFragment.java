/*
 * Shows the paged list of answers to one question under a header that counts them, and lets the
 * viewer adopt an answer or long-press one to report it. The arguments carry the question id and a
 * CounselDetailBean. netRequest asks the ResponseService for a page, and onResult hands the JSON
 * to the inherited parseDate. If more items are loaded than the bean reported, onResult raises the
 * header count and posts a RewardNumberEvevt. Tapping the adopt button stores the row in
 * selectPosition and sends putQuestionAdopt; on success that position is read back to post a
 * RewardAcceptEvent, and the list is refreshed.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.reward;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.RewardBean;
import com.lorlavio.lib_common.common.response.ResponseResultListener;
import com.lorlavio.lib_common.common.response.ResponseService;
import com.lorlavio.lib_common.utils.DateUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.popup.ReportBottomPopup;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.bean.CounselDetailBean;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.reward.evevt.RewardAcceptEvent;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.reward.evevt.RewardNumberEvevt;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * @flag recycleView适配按钮带LongClick事件的情况，设置了:mRecyclerView.setNestedScrollingEnabled(true);
 */
public class RewardAnsweringFragment extends JssSimpleListFragment<RewardBean>
        implements ResponseResultListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemLongClickListener {
    /**
     * One service per fragment; because the fragment registers itself as listener, every reply
     * arrives in onResult or onError, keyed by the method name string.
     */
    private ResponseService service = new ResponseService();
    private String questionId;
    private CounselDetailBean detailBean;
    /**
     * Row of the most recent adopt tap, written before putQuestionAdopt is sent and read when its
     * reply arrives, so only the latest tap is remembered.
     */
    private int selectPosition;
    /**
     * Header label, set from the bean in initView and only ever raised in onResult.
     */
    private TextView tvNumber;

    public static RewardAnsweringFragment newInstance(String questionId, CounselDetailBean detailBean) {
        Bundle args = new Bundle();
        args.putString("questionId", questionId);
        args.putSerializable("detailBean", detailBean);
        RewardAnsweringFragment fragment = new RewardAnsweringFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service.setResponseServiceListener(this);
        Bundle arguments = getArguments();
        // Without arguments both fields stay null, so the fragment must be built through
        // newInstance, because initView and convertItem read detailBean.
        if (arguments != null) {
            questionId = arguments.getString("questionId");
            detailBean = (CounselDetailBean) arguments.getSerializable("detailBean");
        }

        // Inherited flag cleared in onCreate, which runs before the view is built, so the list is
        // set up without a divider.
        isAddDividerItemDecoration = false;
    }

    @Override
    public void initView(View viewRoot, @Nullable Bundle savedInstanceState) {
        super.initView(viewRoot, savedInstanceState);

        // Inflated against rootView with attachToRoot false, so it gets the parent's layout params
        // while the adapter, not the root, owns the header.
        View headView = LayoutInflater.from(_mActivity).inflate(R.layout.reward_answering_head_view, (ViewGroup) rootView, false);
        tvNumber = headView.findViewById(R.id.tv_answering_number);
        // Starts from the bean's count, e.g. 3 gives "回答(3)"; onResult may replace it with a
        // larger loaded count.
        tvNumber.setText(MessageFormat.format("回答({0})", detailBean.getAnswerPersons()));
        mAdapter.addHeaderView(headView);
        mAdapter.setOnItemLongClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        // Enabled for the long-click case noted in the class Javadoc.
        mRecyclerView.setNestedScrollingEnabled(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the service's reference to this fragment, pairing with the registration in
        // onCreate.
        service.setResponseServiceListener(null);
    }

    @Override
    public int getItemLayout() {
        return R.layout.reward_answering_list;
    }


    @Override
    public Type getListType() {
        return TypeBuilder
                .newInstance(CommonBean.class)
                .beginSubType(List.class)
                .addTypeParam(RewardBean.class)
                .endSubType()
                .build();
    }

    @Override
    protected void netRequest() {
        //获取回答列表
        Map<String, String> maps = new HashMap<>();
        // Each page is requested with the current user's id; pageIndex is inherited, e.g. page 2
        // is sent as "2", with 20 items per page.
        maps.put("userId", JssUserManager.getUserToken().getUserId());
        maps.put("questionId", questionId);
        maps.put("pageIndex", pageIndex + "");
        maps.put("pageSize", "20");
        service.getQuestionAnswerList(maps);
    }

    @Override
    public void convertItem(JssBaseViewHolder holder, RewardBean item) {
        // Avatar is circle-cropped, with the default head image as the fallback.
        holder.setCircleCropImageNetUrl(RewardAnsweringFragment.this, R.id.iv_user_avatar, item.getHeadUrl(), R.mipmap.ic_default_specia_head);
        holder.setText(R.id.tv_user_name, item.getNick())
                .setText(R.id.tv_create_time, DateUtils.parseListDate(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
        ExpandableTextView tv = holder.getView(R.id.tv_answers_words);
        tv.setContent(item.getContent());
        // vipStatus 1 shows the badge with a brown name; any other value hides the badge with GONE
        // and uses a grey name.
        if (item.getVipStatus() == 1) {
            holder.getView(R.id.iv_label_vip).setVisibility(View.VISIBLE);
            holder.setTextColor(R.id.tv_user_name, getResources().getColor(R.color.brown_DDB888));
        } else {
            holder.getView(R.id.iv_label_vip).setVisibility(View.GONE);
            holder.setTextColor(R.id.tv_user_name, getResources().getColor(R.color.gray_7C8397));
        }
        // In states 1 and 4 the adopt button is hidden and only the adopted answer shows its
        // reward, e.g. answerPrice 50 gives "获得50金石"; in every other state each row shows the
        // adopt button.
        if (detailBean.getWhetherAnswer() == 1 || detailBean.getWhetherAnswer() == 4) {
            holder.setVisible(R.id.sb_answers_adopt, false);
            if (item.getAdopt() == 1) {
                holder.setText(R.id.tv_reward_reap, MessageFormat.format("获得{0}金石", item.getAnswerPrice()));
                holder.setVisible(R.id.tv_reward_reap, true);
            } else {
                holder.setVisible(R.id.tv_reward_reap, false);
            }
        } else {
            holder.setVisible(R.id.sb_answers_adopt, true);
        }
        // Registered on every row; a hidden button takes no taps, so adoption can start only from
        // rows where it is visible.
        holder.addOnClickListener(R.id.sb_answers_adopt);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
    }


    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // BaseQuickAdapter.getItem returns null for an out-of-range position; returning false then
        // leaves the long press unconsumed.
        RewardBean rewardBean = mAdapter.getItem(position);
        if (rewardBean == null) return false;

        // Static field written before the popup is built, so it holds the text of the latest
        // long-pressed answer for every popup instance.
        ReportBottomPopup.REPORT_COMPLAIN_CONTENT = rewardBean.getContent();
        // Passes the answer id, the fixed value 9, the label, the bean's column id and the answer
        // author's id.
        ReportBottomPopup reportBottomPopup = new ReportBottomPopup(_mActivity, rewardBean.getAnswerId(), 9,
                _mActivity.getString(R.string.report_answer), detailBean.getSpcolumnId(), rewardBean.getUserId());
        reportBottomPopup.setFragment(this);
        new XPopup.Builder(_mActivity).hasShadowBg(true)
                .asCustom(reportBottomPopup)
                .show();
        // True consumes the long press so no ordinary click follows.
        return true;
    }

    @Override
    public void onResult(String method, int arg1, String response) {
        // The count only grows: with 3 reported and 5 loaded, the header becomes "回答(5)" and 5 is
        // posted; if 3 or fewer are loaded, nothing changes.
        if ("getQuestionAnswerList".equals(method)) {
            parseDate(response);
            if (mAdapter.getData().size() > detailBean.getAnswerPersons()) {
                tvNumber.setText(MessageFormat.format("回答({0})", mAdapter.getData().size()));
                EventBus.getDefault().post(new RewardNumberEvevt(mAdapter.getData().size()));
            }
        } else if ("putQuestionAdopt".equals(method)) {
            // Read before onRefresh so the item comes from the data that was on screen when the
            // tap happened.
            RewardBean rewardBean = mAdapter.getItem(selectPosition);
            if (rewardBean != null) {
                EventBus.getDefault().post(new RewardAcceptEvent(rewardBean.getNick()));
            }
            onRefresh();
        }
    }


    @Override
    public void onError(String method, int errorNo, String strMsg) {
        // Load errors for the list are ignored silently; only adopt failures show the server's
        // message.
        if (method.equals("getQuestionAnswerList")) {
        } else if ("putQuestionAdopt".equals(method)) {
            ToastHelper.showToast(_mActivity, strMsg);
        }
    }

    /**
     * 列表条目里面的点击事件
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        //采纳问答
        if (view.getId() == R.id.sb_answers_adopt) {
            // Stored before the request so the reply can find the same row.
            selectPosition = position;
            RewardBean rewardBean = mAdapter.getItem(position);
            if (rewardBean == null) return;
            Map<String, String> map = new HashMap<>();
            map.put("userId", JssUserManager.getUserToken().getUserId());
            map.put("answerId", rewardBean.getAnswerId());
            // Reply is handled in onResult under "putQuestionAdopt".
            service.putQuestionAdopt(map);
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // False leaves the back press to the default handling.
        return false;
    }
}
