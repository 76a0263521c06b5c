/*
 * Shows one answered question. The question, answer and dates come straight from the serialized
 * AnsweredBean passed to newInstance. Watch, share and read counts and the collect state arrive
 * later, from a detail query sent at the end of initView. onResult handles that query by storing
 * the first AnsweredDetailBean, filling the count and watcher views, and only then building the
 * toolbar menu, so the collect and report items appear only once answeredDetailBean is set.
 * Collect taps send SAVE_COLLECT or CANCEL_COLLECT, and their results flip collectNumb and redraw
 * the menu item.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_answer.child;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lxj.xpopup.XPopup;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.response.ResponseResultListener;
import com.lorlavio.lib_common.common.response.ResponseService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_answer.bean.AnsweredBean;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_answer.bean.AnsweredDetailBean;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.popup.ReportBottomPopup;
import com.lorlavio.modularapp.live.util.ScreenUtil;
import com.lorlavio.modularapp.util.CommonUtil;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 已回答问题详情
 */
public class AnsweredDetailFragment extends JssBaseFragment implements ResponseResultListener {
	/**
	 * Created with the fragment; onCreate points its listener at this fragment and onDestroy
	 * clears it.
	 */
	private ResponseService responseService = new ResponseService();
	private AnsweredBean bean;
	private CommonToolBar mToolBar;
	private AnsweredDetailBean answeredDetailBean;
	/**
	 * Read once when the fragment is constructed; every request below sends this user's id.
	 */
	private UserInfo userToken = JssUserManager.getUserToken();
	
	public AnsweredDetailFragment() {
	}
	
	/**
	 * The bean is stored as a Serializable argument under the "bean" key, which onCreate reads
	 * back.
	 */
	public static AnsweredDetailFragment newInstance(AnsweredBean bean) {
		Bundle args = new Bundle();
		AnsweredDetailFragment fragment = new AnsweredDetailFragment();
		args.putSerializable("bean", bean);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Bundle args = getArguments();
		// Without arguments bean stays null, and initView reads it without a check, so the
		// fragment must be created through newInstance.
		if (args != null) {
			this.bean = (AnsweredBean) args.getSerializable("bean");
		}
		responseService.setResponseServiceListener(this);
	}
	
	@Override
	protected Object setLayout() {
		return R.layout.fragment_answered_detai;
	}
	
	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		super.initView(view, savedInstanceState);
		mToolBar = view.findViewById(R.id.mToolBar);
		mToolBar.setCenterTitle("问题详情");
		mToolBar.setNavigationListener(v -> pop());
		mToolBar.setPopupTheme(R.style.OverFlowMenuTheme22);
		
		TextView questionTitle = view.findViewById(R.id.questionTitle);
		questionTitle.setText(bean.getQuestionTitle());
		final TextView allGoldenStoneSave = view.findViewById(R.id.allGoldenStoneSave);
		// An allowWatch of 0 shows the reward label, which is hidden again when the price is zero
		// or negative; any other allowWatch value hides it outright.
		if (bean.getAllowWatch() == 0) {
			allGoldenStoneSave.setText(MessageFormat.format("打赏 {0}金石", bean.getPrice()));
			if (bean.getPrice() <= 0) {
				view.findViewById(R.id.allGoldenStoneSaveLayout).setVisibility(View.GONE);
			}
		} else {
			view.findViewById(R.id.allGoldenStoneSaveLayout).setVisibility(View.GONE);
		}
		final TextView questionerAndQuestionerData = view.findViewById(R.id.questionerAndQuestionerData);
		final String dataTimeStr = CommonUtil.formatData(bean.getQuestionData(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA));
		questionerAndQuestionerData.setText(MessageFormat.format("{0} · 提问  {1}", bean.getQuestioner(), dataTimeStr));
		final TextView questionerTypeAndQuestionerInMarket = view.findViewById(R.id.questionerTypeAndQuestionerInMarket);
		questionerTypeAndQuestionerInMarket.setText(MessageFormat.format("{0} · {1}", bean.getQuestionInMarket(), bean.getQuestionInType()));
		
		final TextView articleContent = view.findViewById(R.id.article_content);
		articleContent.setText(bean.getAnswerContent());
		// An empty or null answer hides the whole scroll view, not just the text.
		if (TextUtils.isEmpty(bean.getAnswerContent())) {
			view.findViewById(R.id.mScrollView).setVisibility(View.GONE);
		}
		
		TextView answerData = view.findViewById(R.id.answerData);
		answerData.setText("回答  " + CommonUtil.formatData(bean.getAnCreateTime(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)));
		
		//查询详情信息
		responseService.queryinformation(userToken.getUserId(), bean.getQuestionId());
	}
	
	/**
	 * 添加菜单项
	 *
	 * @param mToolBar mToolBar
	 */
	private void addMenus(CommonToolBar mToolBar) {
		// Returns early when the toolbar has no menu; otherwise the menu is cleared before
		// inflating, so repeated calls do not stack duplicate items.
		final Menu menu = mToolBar.getMenu();
		if (menu == null)
			return;
		menu.clear();
		mToolBar.inflateMenu(R.menu.fragment_my_question_detail_menu); //加载Menu布局
		try {
			// Makes overflow items show their icons by calling the menu implementation's hidden
			// method through reflection; if that fails the exception is printed and the menu still
			// works without icons.
			Method setOptionalIconsVisible = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", boolean.class);
			setOptionalIconsVisible.setAccessible(true);
			setOptionalIconsVisible.invoke(menu, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The menu layout includes a share item that this page hides.
		menu.findItem(R.id.share).setVisible(false);
		mToolBar.setOnMenuItemClickListener(item -> {
			switch (item.getItemId()) {
				case R.id.collectionMenu: {
					// collectNumb 0 means not collected and 1 means collected; any other value
					// makes the tap do nothing. The item only changes once the matching request's
					// result reaches onResult.
					if (answeredDetailBean.getCollectNumb() == 0) {//收藏
						responseService.SAVE_COLLECT(userToken.getUserId(), answeredDetailBean.getQuestionId());
					} else if (answeredDetailBean.getCollectNumb() == 1) {//取消收藏
						responseService.CANCEL_COLLECT(userToken.getUserId(), answeredDetailBean.getQuestionId());
					}
					break;
				}
				case R.id.report: {
					// The static field is set before the popup is built, so the popup sees this
					// question's title.
					ReportBottomPopup.REPORT_COMPLAIN_CONTENT = bean.getQuestionTitle();
					ReportBottomPopup reportBottomPopup = new ReportBottomPopup(_mActivity, bean.getQuestionId(), 2, _mActivity.getString(R.string.report_answer), bean.getSpcolumnId());
					reportBottomPopup.setFragment(this);
					// Returning true consumes the tap without opening a second popup.
					if (reportBottomPopup.isShow())
						return true;
					new XPopup.Builder(_mActivity).hasShadowBg(true).asCustom(reportBottomPopup).show();
					break;
				}
			}
			// Every item ends here with false, including after a handled tap.
			return false;
		});
		setCollectionMenu(mToolBar.getMenu());
	}
	
	/**
	 * Sets title and tinted icon from collectNumb; a null detail, a missing item, or a value other
	 * than 0 or 1 leaves the item as it was.
	 */
	private void setCollectionMenu(Menu menu) {
		MenuItem collectionMenu = menu.findItem(R.id.collectionMenu);
		if (answeredDetailBean != null && collectionMenu != null) {
			if (answeredDetailBean.getCollectNumb() == 0) {
				collectionMenu.setTitle("收藏");
				collectionMenu.setIcon(CommonUtil.tintDrawable(R.drawable.ic_btn_collection, ContextCompat.getColor(_mActivity, R.color.yellow_3)));
			} else if (answeredDetailBean.getCollectNumb() == 1) {
				collectionMenu.setTitle("取消收藏");
				collectionMenu.setIcon(CommonUtil.tintDrawable(R.drawable.ic_btn_collection_selection, ContextCompat.getColor(_mActivity, R.color.yellow_3)));
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaching the listener keeps results that arrive after destruction from touching the
		// views.
		responseService.setResponseServiceListener(null);
	}
	
	@Override
	public void onResult(String requestName, int responseState, String resultJson) {
		// The reply is a CommonBean wrapping a list, and only its first element is used; an empty
		// or null list leaves the page without counts and without a menu.
		if ("queryinformation".equals(requestName)) {
			CommonBean<List<AnsweredDetailBean>> commonBean = GsonUtils.fromJson(resultJson, TypeBuilder.newInstance(CommonBean.class).beginSubType(List.class).addTypeParam(AnsweredDetailBean.class).endSubType().build());
			List<AnsweredDetailBean> itemBeanArrayList = commonBean.getContentObject();
			final int size = itemBeanArrayList != null ? itemBeanArrayList.size() : 0;
			if (size > 0) {
				answeredDetailBean = itemBeanArrayList.get(0);
				final TextView shareAndWatch = rootView.findViewById(R.id.shareAndWatch);
				// When watching is allowed, the watcher count is the size of watchList (0 if it is
				// null) and the names are listed below it; otherwise the read count is shown and
				// the names view is not touched.
				if (answeredDetailBean.isAllowWatch()) {
					//允许围观时显示围观人数
					shareAndWatch.setText(MessageFormat.format("{0}围观 · {1}分享", answeredDetailBean.getWatchList() != null ? answeredDetailBean.getWatchList().size() : 0, answeredDetailBean.getShareNum()));
					shareAndWatch.setVisibility(View.VISIBLE);
					final TextView watch_LsTv = rootView.findViewById(R.id.watch_LsTv);
					final List<String> watchList = answeredDetailBean.getWatchList();
					if (watchList != null && watchList.size() > 0) {
						watch_LsTv.setVisibility(View.VISIBLE);
						// Names are joined with "、" and the trailing separator is removed, so
						// ["A","B"] becomes "A、B".
						StringBuilder sb = new StringBuilder();
						for (int i = 0; i < watchList.size(); i++) {
							sb.append(watchList.get(i)).append("、");
						}
						if (!TextUtils.isEmpty(sb)) {
							sb.deleteCharAt(sb.lastIndexOf("、"));//删掉最后一位顿号、
						}
						// Passes the number of names as the count shown in the suffix.
						setLineLimitedText(watch_LsTv, 2, sb.toString(), watchList.size());
					} else {
						watch_LsTv.setVisibility(View.GONE);
					}
				} else {
					//不允许围观时显示查看数
					shareAndWatch.setText(MessageFormat.format("{0}查看 · {1}分享", answeredDetailBean.getReadNum(), answeredDetailBean.getShareNum()));
					shareAndWatch.setVisibility(View.VISIBLE);
				}
				// The menu is rebuilt on every successful detail reply, and setCollectionMenu at
				// its end shows the current collect state.
				addMenus(mToolBar);
			}
		}
		// These collect requests are only sent from the menu that addMenus builds after
		// answeredDetailBean is set.
		if ("CANCEL_COLLECT".equals(requestName)) {
			answeredDetailBean.setCollectNumb(0);
			setCollectionMenu(mToolBar.getMenu());
		}
		if ("SAVE_COLLECT".equals(requestName)) {
			answeredDetailBean.setCollectNumb(1);
			setCollectionMenu(mToolBar.getMenu());
		}
	}
	
	/**
	 * @param mTextView View
	 * @param nLines    行数
	 * @param text      文字
	 * @param count     围观人数
	 */
	private void setLineLimitedText(TextView mTextView, int nLines, String text, int count) {
		// Fits the text into nLines lines and appends a "...等N人围观" suffix in both branches.
		TextPaint paint = mTextView.getPaint();
		// Line breaks are measured against the screen width less 40dp, not the view's own measured
		// width.
		int mTextWidth = getResources().getDisplayMetrics().widthPixels - ScreenUtil.dip2px(40f);
		//width  最大行宽
		StaticLayout staticLayout = new StaticLayout(text, paint, mTextWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		//指定行之前最后一个字符的位置
		int last = staticLayout.getLineStart(nLines) - 1;
		//textview是否超过指定最大行数
		String sb = "";
		// getLineStart(nLines) is the start of the first line past the limit, so last is the index
		// of the final character that fits on the allowed lines.
		if (staticLayout.getLineCount() > nLines) {
			// Cuts count+4 characters before that point to make room for the suffix, e.g. last 40
			// and count 3 → substring(0, 33). A large count relative to last keeps the end index
			// at 0.
			sb = text.substring(0, Math.max(0, last - (count + 4)));
			sb += "...等" + count + "人围观";
		} else {
			sb = text.concat("...等" + count + "人围观");
		}
		// The highlight covers just the count digits, because the suffix ends with the three
		// characters 人围观. For count 12 and a result of length 30, the span runs from 30-(2+3)=25
		// to 27.
		SpannableString ss = new SpannableString(sb);
		ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#F5A200"));
		//高亮人数
		ss.setSpan(span, sb.length() - (String.valueOf(count).length() + 3), sb.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTextView.setText(ss);
	}
	
	@Override
	public void onError(String requestName, int responseState, String t) {
	
	}
}
