/*
 * Lists the user's answered questions for the current column and lets each one be opened or
 * deleted. The base list fragment drives loading: netRequest sends the query, onResult hands the
 * reply to parseDate, which uses the type from getListType, and convertItem binds each row. A tap
 * opens AnsweredDetailFragment with the row's bean. A long press asks for confirmation, after
 * which sendDeleteData records deleteItem and sends deletequiz. Its result removes the row with
 * the same questionId and reloads when the list becomes empty.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_answer.child;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.response.ResponseResultListener;
import com.lorlavio.lib_common.common.response.ResponseService;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_answer.bean.AnsweredBean;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_answer.interfaces.PageChild;
import com.lorlavio.modularapp.util.JssDialog.CommonDialog;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;
import com.lorlavio.modularapp.util.time_utils.TimeUtils;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * 已回答页面
 */
public class AnsweredFragment extends JssSimpleListFragment<AnsweredBean> implements PageChild, ResponseResultListener, BaseQuickAdapter.OnItemLongClickListener {
	private ResponseService responseService;
	/**
	 * The user and the column are both read once, when the fragment is constructed, and supply the
	 * ids for every request.
	 */
	private UserInfo userInfo = JssUserManager.getUserToken();
	private ColumnBean columnBean = JssUserManager.getColumnBean();//社群详情
	private AnsweredBean deleteItem;
	
	public AnsweredFragment() {
	}
	
	public static AnsweredFragment newInstance() {
		Bundle args = new Bundle();
		AnsweredFragment fragment = new AnsweredFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		responseService = new ResponseService();
		responseService.setLoginResultListener(this);
	}
	
	@Override
	public void initView(View view, Bundle savedInstanceState) {
		super.initView(view, savedInstanceState);
		// The empty view's icon and text are replaced only when the drawable loads.
		final TextView textView = list_empty_view.findViewById(R.id.textView);
		final Drawable drawable = ContextCompat.getDrawable(_mActivity, R.mipmap.img_my_collection_unanswered);
		if (drawable != null) {
			textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
			textView.setText("暂无已回答提问");
		}
		mAdapter.setOnItemLongClickListener(this);
	}
	
	private CommonDialog mDialog;
	
	@Override
	public void convertItem(JssBaseViewHolder helper, AnsweredBean item) {
		// The reward label shows only for a positive price when the question is not open or not
		// watchable. Price 5 with allowOpen 1 and allowWatch 0 shows it; price 5 with both set to
		// 1 hides it.
		if ((item.getPrice() > 0) && (item.getAllowOpen() == 0 || item.getAllowWatch() == 0)) {//有打赏金额且未公开或不允许围观
			helper.setText(R.id.allGoldenStoneSave, "打赏 " + item.getPrice() + "金石");
			helper.setVisible(R.id.allGoldenStoneSaveLayout, true);
		} else {
			helper.setVisible(R.id.allGoldenStoneSaveLayout, false);
		}
		// Rows show the question time relative to now, while the detail page shows an absolute
		// date.
		helper
				.setText(R.id.questionTitle, item.getQuestionTitle())
				.setText(R.id.answerContent, item.getAnswerContent())
				.setText(R.id.questionerAndQuestionerData, item.getQuestioner() + " · 提问  " + TimeUtils.getFriendlyTimeSpanByNow(item.getQuestionData()))
				.setText(R.id.questionerTypeAndQuestionerInMarket, item.getQuestionInMarket() + " · " + item.getQuestionInType());
	}
	
	@Override
	public Type getListType() {
		return TypeBuilder
				.newInstance(CommonBean.class)
				.beginSubType(List.class)
				.addTypeParam(AnsweredBean.class)
				.endSubType()
				.build();
	}
	
	@Override
	protected void netRequest() {
		final Map<String, String> param = HttpManager.getParam();
		param.put("userId", userInfo.getUserId());
		param.put("whetherAnswer", "1");// 1表示已回答
		param.put("pageIndex", pageIndex + "");
		// A page size of Integer.MAX_VALUE asks for all answered questions in one page.
		param.put("pageSize", Integer.MAX_VALUE + "");
		param.put("spcolumnId", columnBean.getSpcolumnId());
		responseService.querwhetheranswer(param);
	}
	
	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		super.onItemClick(adapter, view, position);
		final AnsweredBean item = mAdapter.getItem(position);
		if (item != null) {
			start(AnsweredDetailFragment.newInstance(item));
		}
	}
	
	@Override
	public String getTableTitle() {
		return "已回答";
	}
	
	@Override
	public void onResult(String requestName, int responseState, String resultJson) {
		if ("querwhetheranswer".equals(requestName)) {
			parseDate(resultJson);//解析列表信息
		}
		//删除
		if ("deletequiz".equals(requestName)) {
			final List<AnsweredBean> data = mAdapter.getData();
			for (int i = 0; i < data.size(); i++) {
				final AnsweredBean answeredBean = data.get(i);
				// Matches by questionId and removes only the first match.
				if (answeredBean.getQuestionId().equals(deleteItem.getQuestionId())) {
					mAdapter.remove(i);
					break;
				}
			}
			deleteItem = null;
			// When the last row has been removed, the spinner is turned on if it is not already
			// running and the list reloads.
			if (data.size() <= 0) {
				if (!mSwipeRefreshLayout.isRefreshing()) {
					mSwipeRefreshLayout.setRefreshing(true);
				}
				onRefresh();
			}
		}
	}
	
	@Override
	public void onError(String requestName, int responseState, String t) {
		// Only list failures are reported. A failed delete keeps the item and clears deleteItem.
		if ("querwhetheranswer".equals(requestName)) {
			onFailed();
		}
		if ("deletequiz".equals(requestName)) {
			deleteItem = null;
		}
	}
	
	@Override
	public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
		final AnsweredBean item = mAdapter.getItem(position);
		if (item == null) {
			return false;
		}
		// Any dialog still showing is dismissed first, so mDialog holds at most one.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = new CommonDialog.Builder(_mActivity, R.layout.prompt_dialog_1)
				.addViewMessage(R.id.prompt_msg, "删除该条回答")
				.addViewMessage(R.id.negative_btn, "取消")
				.addViewMessage(R.id.positive_btn, "确定")
				.addViewOnclick(R.id.negative_btn, v -> {
					if (mDialog != null) {
						mDialog.dismiss();
						mDialog = null;
					}
				})
				.addViewOnclick(R.id.positive_btn, v -> {
					// The dialog closes before the delete is sent; item is the row captured at the
					// long press.
					if (mDialog != null) {
						mDialog.dismiss();
						mDialog = null;
					}
					sendDeleteData(item);
				})
				.build();
		mDialog.show();
		return true;
	}
	
	/**
	 * 执行删除操作
	 *
	 * @param item item
	 */
	private void sendDeleteData(AnsweredBean item) {
		// Only one pending delete is tracked; a second delete before the reply is ignored.
		if (deleteItem != null) {
			return;
		}
		deleteItem = item;
		// deleteItem is cleared by both onResult and onError for deletequiz, which frees the slot
		// for the next delete.
		responseService.deletequiz(userInfo.getUserId(), item.getQuestionId());
	}
	
	@Override
	public int getItemLayout() {
		return R.layout.fragment_answered_item;
	}
}
