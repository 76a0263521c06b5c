/*
 * Shows all special columns in two panes: a side list of market categories, and a list of columns
 * filtered by the chosen market and an optional technical tag from the horizontal tab strip.
 * Loading runs as a chain of callbacks. fetchData asks for the market dictionary, and its result
 * asks for the technical dictionary. That result fills both navigators through initData, and
 * refreshDataList then queries the column list, whose pages arrive in onResult. A synthetic "000"
 * market entry heads the side list and switches the query to recommended users. Follow taps send
 * one request at a time, and a success broadcasts a SpcolumnFocusEvent that this fragment also
 * receives to redraw matching rows.
 */
package com.lorlavio.modularapp.fragment.home.children.person.focus;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.allen.library.SuperButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssLazyLoadingFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.DictionaryBean;
import com.lorlavio.lib_common.bean.PageCommonBean;
import com.lorlavio.lib_common.bean.RefreshDirection;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.article.ArticleResultListener;
import com.lorlavio.lib_common.common.article.ArticleService;
import com.lorlavio.lib_common.common.article.IArticleService;
import com.lorlavio.lib_common.common.column.SpecialBean;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.utils.StringUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.event.SpcolumnFocusEvent;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignInByPhoneFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.MySpColumnHomePageFragment;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.view.HorizontalScrollTabStrip;
import com.lorlavio.modularapp.view.bean.TitleInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 所有栏目页面
 */
public class AllTheColumnsListFragment extends JssLazyLoadingFragment
		implements BaseQuickAdapter.OnItemClickListener, ArticleResultListener, SpecialResultListener,
		HorizontalScrollTabStrip.TagChangeListener, BaseQuickAdapter.OnItemChildClickListener, SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Default for mType when the arguments carry no "type" value, which is the case for the
	 * no-argument newInstance.
	 */
	public static final int ANSWER_TYPE = 4;

	/**
	 * 侧边导航
	 */
	JssBaseQuickAdapter<DictionaryBean> mSideNavigationAdapter;
	/**
	 * 专栏列表
	 */
	JssBaseQuickAdapter<SpecialBean> mMainAdapter;
	/**
	 * 侧边导航标记
	 */
	private SparseBooleanArray sideNavigationItemSelected = new SparseBooleanArray();

	private CommonToolBar mToolbar;
	protected Gson gson = new GsonBuilder().create();
	/**
	 * Position last tapped in the side list. The side adapter paints that row dark and the others
	 * gray, except row 0, which always stays red.
	 */
	private int selected;
	private HorizontalScrollTabStrip mHorizontalScrollTabStrip;
	/**
	 * 当前分页索引值
	 */
	private int mPager = 1;
	protected SwipeRefreshLayout mSwipeRefreshLayout;
	private int mType;

	private IArticleService mIArticleService;
	private SpecialService mSpecialService;
	/**
	 * 题类字典集合
	 */
	private List<DictionaryBean> mTechnicalListDictionary;
	/**
	 * 市场字典集合
	 */
	private List<DictionaryBean> mMarketListDictionary;
	/**
	 * 题类标签值
	 */
	private String mTechnicalCode = "000";
	/**
	 * 市场标签值（该值为SideNavigationItem中的code值）
	 */
	private String mMarketCode = "000";


	/**
	 * Title size in pixels for the marked side row, converted once from 15sp in onCreate; unmarked
	 * rows use the 13sp value below.
	 */
	private float mSelectTextsize;

	private float mUnSelectTextsize;

	/**
	 * Builds the fragment with an empty argument bundle, so onCreate falls back to ANSWER_TYPE.
	 */
	public static AllTheColumnsListFragment newInstance() {

		Bundle args = new Bundle();

		AllTheColumnsListFragment fragment = new AllTheColumnsListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	public static AllTheColumnsListFragment newInstance(int type) {
		Bundle args = new Bundle();
		args.putInt("type", type);
		AllTheColumnsListFragment fragment = new AllTheColumnsListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			mType = args.getInt("type", ANSWER_TYPE);
		}
		// Both services report back to this fragment, and onResult and onError branch on the
		// request type string each call passes back.
		mIArticleService = new ArticleService();
		mIArticleService.setArticleResultListener(this);
		mSpecialService = new SpecialService();
		mSpecialService.setSpecialResultListener(this);
		// Precomputed once so that row binding does not convert units for every row.
		mSelectTextsize = sp2px(15);
		mUnSelectTextsize = sp2px(13);
		// EventBus requires at least one @Subscribe method on a registered object;
		// onJoinLessonEvent meets that, and onDestroy unregisters to balance this call.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Listeners are cleared so the services have no fragment to call back into after
		// destruction.
		mIArticleService.setArticleResultListener(null);
		mSpecialService.setSpecialResultListener(null);
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void showLoading() {

	}

	@Override
	public void hideLoading() {

	}

	/**
	 * Called by the lazy-loading base class; starts the dictionary chain, which skips any
	 * dictionary already cached.
	 */
	@Override
	public void fetchData() {
		getMarket();
	}

	@Override
	protected Object setLayout() {
		return R.layout.fragment_all_the_columns_list;
	}

	@Override
	protected void initView(View rootView, Bundle savedInstanceState) {
		super.initView(rootView, savedInstanceState);
		mToolbar = (CommonToolBar) rootView.findViewById(R.id.mToolBar);
		mToolbar.setCenterTitle(getString(R.string.all_the_columns));
		mToolbar.setNavigationListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop();
			}
		});
		mToolbar.setRightIcon(R.drawable.btn_all_column_search);
		mToolbar.setRightTitleListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				start(FocusSearchColumnFragment.newInstance(2));
			}
		});

		/**
		 * 标签
		 */
		mHorizontalScrollTabStrip = rootView.findViewById(R.id.horizontal_scroll);
		mHorizontalScrollTabStrip.setShowBg(true);
		// Tab selections come back through changeLine.
		mHorizontalScrollTabStrip.setOnTagChangeListener(this);

		RecyclerView sideNavigationRecyclerView = rootView.findViewById(R.id.tab_host);
		sideNavigationRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false));
		sideNavigationRecyclerView.setAdapter(mSideNavigationAdapter = new JssBaseQuickAdapter<DictionaryBean>(R.layout.all_the_columns_side_navigation_item) {
			@Override
			protected void convert(JssBaseViewHolder viewHolder, DictionaryBean item) {
				super.convert(viewHolder, item);
				// Size and weight follow the SparseBooleanArray mark keyed by adapter position,
				// while color follows the separate selected field compared with the layout
				// position.
				boolean selected = sideNavigationItemSelected.get(viewHolder.getAdapterPosition());
				int color = AllTheColumnsListFragment.this.selected == viewHolder.getLayoutPosition() ? R.color.black_272E3E : R.color.gray_7C8397;
				// Row 0 is the hot-recommended entry prepended in onResult, and it stays red
				// whether or not it is selected.
				if (viewHolder.getLayoutPosition() == 0) {
					color = R.color.color_red_ff0024;
				}
				viewHolder.setText(R.id.title, item.getName()).setTextColor(R.id.title, ContextCompat.getColor(_mActivity, color));
				((TextView) viewHolder.getView(R.id.title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? mSelectTextsize : mUnSelectTextsize);
				((TextView) viewHolder.getView(R.id.title)).setTypeface(Typeface.DEFAULT, selected ? Typeface.BOLD : Typeface.NORMAL);
			}
		});
		mSideNavigationAdapter.bindToRecyclerView(sideNavigationRecyclerView);
		mSideNavigationAdapter.setOnItemClickListener(this);

		RecyclerView myColumnGroupRecyclerView = rootView.findViewById(R.id.recycler_view);
		myColumnGroupRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false));
		myColumnGroupRecyclerView.setAdapter(mMainAdapter = new JssBaseQuickAdapter<SpecialBean>(R.layout.all_the_columns_item) {
			@Override
			protected void convert(JssBaseViewHolder viewHolder, SpecialBean item) {
				super.convert(viewHolder, item);
				viewHolder.setCircleCropImageNetUrl(AllTheColumnsListFragment.this, R.id.album_img, item.getHeadUrl(), R.mipmap.ic_default_specia_head);

				// Falls back to the owner's user name when the column has no name of its own.
				if (CommonUtil.isEmpty(item.getSpcolumnName())) {

					viewHolder.setText(R.id.album_name, item.getSpcolumnUserName());
				} else {
					viewHolder.setText(R.id.album_name, item.getSpcolumnName());
				}
				// Each badge shows only when its status equals 1; any other value hides it.
				viewHolder.setViewVisible(R.id.id_authentication, item.getProfessionalStatus() == 1);
				viewHolder.setViewVisible(R.id.tv_column_profession, item.getQualificationStatus() == 1);
				// The follow count is formatted by StringUtils and wrapped in parentheses with the
				// attention label; taps on the follow button go to onItemChildClick.
				viewHolder.setText(R.id.attention_count, "(" + StringUtils.numberOfConversion(item.getFollowCount()) + getString(R.string.attention) + ")")
						.setText(R.id.academic_title, item.getDescription())
						.addOnClickListener(R.id.attention_bt);
				// The current user's own column hides the follow button with INVISIBLE, which
				// keeps its space so the row layout does not shift.
				if (JssUserManager.getUserToken().getUserId().equals(item.getUserId())) {
					viewHolder.getView(R.id.attention_bt).setVisibility(View.INVISIBLE);
				} else {
					viewHolder.setVisible(R.id.attention_bt, true);

					SuperButton atentionBt = viewHolder.getView(R.id.attention_bt);
					// Row views are recycled, so each bind has to apply the follow state
					// explicitly in both directions.
					setFollowState(item.isFollowFlag(), atentionBt);


				}
			}
		});
		mMainAdapter.bindToRecyclerView(myColumnGroupRecyclerView);
		mMainAdapter.setOnItemClickListener(this);
		mMainAdapter.setOnItemChildClickListener(this);

		mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefresh_layout);

		int color = getResources().getColor(R.color.brown_DDB888);
		mSwipeRefreshLayout.setColorSchemeColors(color);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		// The spinner shows until the first list result or error turns it off.
		mSwipeRefreshLayout.setRefreshing(true);
	}


	/**
	 * A followed column gets a brown outline on a transparent fill, brown text and a disabled
	 * button, so it cannot be tapped again. A column that is not followed gets a solid brown fill,
	 * white text, no stroke and an enabled button.
	 */
	private void setFollowState(boolean isFocus, SuperButton atentionBt) {

		if (isFocus) {
			atentionBt.setText("已关注");
			atentionBt.setTextColor(ContextCompat.getColor(_mActivity, R.color.brown_DDB888));
			atentionBt.setShapeStrokeColor(ContextCompat.getColor(_mActivity, R.color.brown_DDB888))
					.setShapeSolidColor(ContextCompat.getColor(_mActivity, R.color.transparent))
					.setShapeStrokeWidth(1)
					.setUseShape();
			atentionBt.setEnabled(false);

		} else {
			atentionBt.setText("关注");
			atentionBt.setTextColor(ContextCompat.getColor(_mActivity, R.color.white));
			atentionBt.setShapeSolidColor(ContextCompat.getColor(_mActivity, R.color.brown_DDB888))
					.setShapeStrokeWidth(0)
					.setUseShape();
			atentionBt.setEnabled(true);
		}
	}

	/**
	 * Builds the empty-state view used both for loading and for errors. An iconRes of 0 hides the
	 * icon, and an empty btnTxt hides the reload label. A non-null listener is attached to the
	 * whole root, so a tap anywhere on it triggers the listener.
	 */
	private View getErrorView(int iconRes, String tip, String btnTxt, View.OnClickListener listener) {
		// Inflating against the fragment's root without attaching gives the view that root's
		// layout params and leaves the attaching to the adapter.
		View root = getLayoutInflater().inflate(R.layout.layout_error_view, (ViewGroup) getView(), false);

		TextView message = (TextView) root.findViewById(R.id.message_text_view);
		TextView reLoad = (TextView) root.findViewById(R.id.reload_btn);
		ImageView icon = (ImageView) root.findViewById(R.id.icon_image_view);
		if (iconRes != 0) {
			icon.setVisibility(View.VISIBLE);
			icon.setBackgroundResource(iconRes);
		} else {
			icon.setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(btnTxt)) {
			reLoad.setVisibility(View.GONE);
		} else {
			reLoad.setVisibility(View.VISIBLE);
			reLoad.setText(btnTxt);
		}
		message.setText(tip);

		if (listener != null) {
			root.setOnClickListener(listener);
		}
		return root;
	}


	protected void onLoadError(int iconRes, String tip, String reloadTxt, View.OnClickListener listener) {
		View errorView = getErrorView(iconRes, tip, reloadTxt, listener);
		onLoadError(errorView);
	}

	/**
	 * Does nothing before initView has created the adapter. Otherwise it stops the pull spinner
	 * and installs the view as the adapter's empty view, which shows while the list holds no
	 * items.
	 */
	protected void onLoadError(View errorView) {
		if (null == mMainAdapter) {
			return;
		}
		if (mSwipeRefreshLayout.isRefreshing()) {
			mSwipeRefreshLayout.setRefreshing(false);
		}
		mMainAdapter.setEmptyView(errorView);
		mMainAdapter.notifyDataSetChanged();
	}


	/**
	 * Adds 0.5 before truncating, which rounds to the nearest pixel. With a scaledDensity of 3.5,
	 * 15sp gives 52.5 + 0.5 = 53 and 13sp gives 45.5 + 0.5 = 46.
	 */
	private int sp2px(float spVal) {
		return (int) (spVal * _mActivity.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

	/**
	 * 侧边导航点击事件
	 *
	 * @param adapter  数据适配器
	 * @param view     控件实例
	 * @param position 点击的位置索引值
	 */
	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		// One handler serves both adapters, and the item's type tells which list was tapped.
		Object object = adapter.getItem(position);
		if (object instanceof DictionaryBean) {
			// selected is stored even when the row is already marked; the early return below then
			// skips the reload.
			selected = position;
			//判断位置索引是否已选，如果已选则返回
			if (sideNavigationItemSelected.get(position)) return;
			//否则，把已选的位置索引值改为false，并且刷新，使其恢复原来的样式
			for (int i = 0; i < sideNavigationItemSelected.size(); i++) {
				// At most one row is marked at a time, so the scan stops at the first marked key;
				// the keys run from 0 to count-1 as set in initData.
				if (sideNavigationItemSelected.get(i)) {
					sideNavigationItemSelected.put(i, false);
					adapter.notifyItemChanged(i);
					break;
				}
			}
			//选择索引值，并刷新
			selectSideNavigationItem(position);
			// A new market restarts paging at page 1 and keeps the technical code from the last
			// tab choice.
			refreshDataList(RefreshDirection.New);

		} else if (object instanceof SpecialBean) {
			// A column row opens that column's home page by its id.
			start(MySpColumnHomePageFragment.newInstance(((SpecialBean) object).getSpcolumnId()));
		}
	}

	/**
	 * item条目组件点击事件
	 *
	 * @param adapter  数据适配器
	 * @param view     控件实例
	 * @param position item点击的索引值
	 */
	@Override
	public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
		switch (view.getId()){
			case R.id.attention_bt://关注按钮
				if (!JssUserManager.isSignIn()) {//判断是否登录状态
					start(SignInByPhoneFragment.newInstance());
					return;
				}
				Object object = adapter.getItem(position);
				if (object instanceof SpecialBean) {
					// Only one follow request is tracked. A second tap before the response
					// is ignored.
					if (mSetSpecialBean != null) {
						return;
					}
					mSetSpecialBean = (SpecialBean) object;
					UserInfo userInfo = JssUserManager.getUserToken();
					// A missing token falls back to an empty user id rather than stopping the
					// request.
					String userId = userInfo != null ? userInfo.getUserId() : "";
					// The reply arrives as "attentioncolumn" in onResult or onError, and each of
					// these clears mSetSpecialBean so the next tap is accepted.
					mSpecialService.attentioncolumn(userId, mSetSpecialBean.getSpcolumnId());
				}
				break;
		}
	}

	/**
	 * 选择索引值，并刷新
	 *
	 * @param index 索引值
	 */
	private void selectSideNavigationItem(int index) {
		//在已选标记中保存所点击的位置索引值
		sideNavigationItemSelected.put(index, true);
		//刷新侧边导航视图
		mSideNavigationAdapter.notifyItemChanged(index);
		// A null item leaves mMarketCode at its previous value.
		DictionaryBean bean = mSideNavigationAdapter.getItem(index);
		if (null != bean) {
			//获取市场标签值，如000
			mMarketCode = bean.getCode();
		}
		//隐藏和显示头部标题栏导航：热门推荐时隐藏，其他时显示
		if (index == 0) {//热门推荐
			// The hot-recommended query in refreshDataList sends no technical tag, so the tag
			// strip would have no effect there.
			mHorizontalScrollTabStrip.setVisibility(View.GONE);

		} else {
			mHorizontalScrollTabStrip.setVisibility(View.VISIBLE);
		}
	}

	private void getMarket() {
		// A non-empty cached market list skips the request and moves straight on to the technical
		// step.
		if (null != mMarketListDictionary && !mMarketListDictionary.isEmpty()) {
			getTechnical();
			return;
		}
		UserInfo userInfo = JssUserManager.getUserToken();
		String userId = userInfo != null ? userInfo.getUserId() : "";
		// The reply comes back as "market" in onResult or onError.
		mIArticleService.dictionaryquery("market", userId);
	}

	private void getTechnical() {
		// With both dictionaries cached, the chain ends in a list reload that keeps the current
		// market and tag instead of running initData again.
		if (null != mTechnicalListDictionary && !mTechnicalListDictionary.isEmpty()) {
			refreshDataList(RefreshDirection.New);
			return;
		}
		UserInfo userInfo = JssUserManager.getUserToken();
		String userId = userInfo != null ? userInfo.getUserId() : "";
		mIArticleService.dictionaryquery("technical", userId);
	}

	/**
	 * 刷新列表
	 *
	 * @param type 刷新类型
	 */
	private void refreshDataList(RefreshDirection type) {
		// New empties the list, shows the loading view and restarts at page 1; any other direction
		// advances mPager by one before querying.
		if (type == RefreshDirection.New) {
			mMainAdapter.clears();//添加数据之前先清空
			onLoadError(0, getString(R.string.loading), "", null);//显示正在加载框架
			mPager = 1;
		} else {
			mPager++;
		}
		UserInfo userInfo = JssUserManager.getUserToken();
		String userId = userInfo != null ? userInfo.getUserId() : "";
		Map<String, String> map = new HashMap<>();
		map.put("userId", userId);
		//判断是否为“热门推荐”侧边标签，该标签值为“000”
		if (!"000".equals(mMarketCode)) {
			// For example, market code M with mTechnicalCode "000" on page 1 sends userId,
			// market=M, pageIndex=1, pageSize=20 and searchType=0, with no technical key.
			map.put("market", mMarketCode);
			if (!"000".equals(mTechnicalCode)) {
				map.put("technical", mTechnicalCode);
			}
			map.put("pageIndex", mPager + "");
			map.put("pageSize", 20 + "");
			map.put("searchType","0");

			mSpecialService.queryspecialcolumn(map);

		} else {
			// The hot-recommended branch sends only the user id and a fixed "1", with no market,
			// tag or page index.
			mSpecialService.recommendedusers(userId, "1");
		}
	}


	/**
	 * 字典转换器
	 *
	 * @return 字典转换器实例
	 */
	private Type getDictionaryBeanType() {
		// The anonymous subclass keeps the nested generic type, which Gson needs in order to build
		// a CommonBean holding a List of DictionaryBean.
		return new TypeToken<CommonBean<List<DictionaryBean>>>() {
		}.getType();
	}

	@Override
	public void onResult(String requestType, int tag, String msg) {
		if ("market".equals(requestType)) {
			Type objectType = getDictionaryBeanType();
			CommonBean<List<DictionaryBean>> dictionaryCommonBean = gson.fromJson(msg, objectType);
			List<DictionaryBean> dictionaryList = dictionaryCommonBean.getContentObject();
			// An empty or missing list stops the chain here, and nothing further is requested.
			if (!(dictionaryList == null || dictionaryList.isEmpty())) {
				// The synthetic "000" entry goes first, so it becomes position 0 in the side list
				// and selects the recommended query.
				dictionaryList.add(0, new DictionaryBean("000", getString(R.string.hot_recommended)));//热门推荐标签值为“000”
				mMarketListDictionary = dictionaryList;
				getTechnical();
			}
		} else if ("technical".equals(requestType)) {
			Type objectType = getDictionaryBeanType();
			CommonBean<List<DictionaryBean>> dictionaryCommonBean = gson.fromJson(msg, objectType);
			List<DictionaryBean> dictionaryList = dictionaryCommonBean.getContentObject();
			if (!(dictionaryList == null || dictionaryList.isEmpty())) {
				mTechnicalListDictionary = dictionaryList;
				// Runs only after both dictionaries are present; the market list was stored by the
				// earlier step.
				initData();
			}
		} else if ("queryspecialcolumn".equals(requestType) || "recommendedusers".equals(requestType)) {
			Type listType = new TypeToken<PageCommonBean<List<SpecialBean>>>() {
			}.getType();
			PageCommonBean<List<SpecialBean>> pageCommonBean = gson.fromJson(msg, listType);
			if (!(null == pageCommonBean.getContentObject() || pageCommonBean.getContentObject().isEmpty())) {
				// Page 1 replaces the rows; later pages are appended.
				if (mPager == 1) {
					mMainAdapter.replaceData(pageCommonBean.getContentObject());
				} else {
					mMainAdapter.addData(pageCommonBean.getContentObject());
				}

				mMainAdapter.loadMoreComplete();//加载更多完成
				// Load-more is switched off when the rows do not fill the screen.
				mMainAdapter.disableLoadMoreIfNotFullPage();
				if (mSwipeRefreshLayout.isRefreshing()) {//mSwipeRefreshLayout正在显示加载视图
					mSwipeRefreshLayout.setRefreshing(false);//关闭掉则不再显示加载视图
				}
			} else {
				if (mPager == 1) {
					// An empty first page shows the no-data view, and tapping it restarts loading
					// through refresh; an empty later page ends paging.
					onLoadError(R.mipmap.img_default_no_data, getString(R.string.no_data_refresh), getString(R.string.refresh), v -> refresh());
				} else {
					mMainAdapter.loadMoreEnd();
					mMainAdapter.setEnableLoadMore(false);
				}
				if (mSwipeRefreshLayout.isRefreshing()) {//mSwipeRefreshLayout正在显示加载视图
					mSwipeRefreshLayout.setRefreshing(false);//关闭掉则不再显示加载视图
				}
			}
		} else if ("attentioncolumn".equals(requestType)) {
			//关注成功，通知更新关注状态
			if (mSetSpecialBean != null) {
				// This fragment receives the event as well, in onJoinLessonEvent, which updates
				// the matching rows.
				EventBus.getDefault().post(new SpcolumnFocusEvent(true, mSetSpecialBean.getSpcolumnId()));
			}
			ToastHelper.showToast(_mActivity, _mActivity.getString(R.string.focus_on_success));
			// Cleared after success so that another follow tap is accepted.
			mSetSpecialBean = null;
		}
	}

	/**
	 * Used by the tap handlers of the error and no-data views. It clears the rows, shows the
	 * loading view and reruns fetchData after 100 ms through a Handler on the calling thread's
	 * looper.
	 */
	public void refresh() {
		mMainAdapter.clears();
		onLoadError(0, getString(R.string.loading), "", null);
		new Handler().postDelayed(this::fetchData, 100);
	}

	@Override
	public void onError(String requestType, int tag, String msg) {
		// Dictionary and list failures are handled alike. On page 1 the message becomes the empty
		// view, and tapping it calls refresh; on a later page, paging stops.
		if ("market".equals(requestType) || "technical".equals(requestType)) {
			if (mPager == 1) {
				onLoadError(0, msg, "", v -> refresh());
			} else {
				mMainAdapter.loadMoreEnd();
				mMainAdapter.setEnableLoadMore(false);
				if (mSwipeRefreshLayout.isRefreshing()) {//mSwipeRefreshLayout正在显示加载视图
					mSwipeRefreshLayout.setRefreshing(false);//关闭掉则不再显示加载视图
				}
			}
		} else if ("queryspecialcolumn".equals(requestType) || "recommendedusers".equals(requestType)) {
			if (mPager == 1) {
				onLoadError(0, msg, "", v -> refresh());
			} else {
				mMainAdapter.loadMoreEnd();
				mMainAdapter.setEnableLoadMore(false);
				if (mSwipeRefreshLayout.isRefreshing()) {//mSwipeRefreshLayout正在显示加载视图
					mSwipeRefreshLayout.setRefreshing(false);//关闭掉则不再显示加载视图
				}
			}
		} else if ("attentioncolumn".equals(requestType)) {
			// A failed follow shows the server message and clears the pending bean so the button
			// can be tapped again.
			ToastHelper.showToast(_mActivity, msg);
			mSetSpecialBean = null;
		}
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh hides the empty view while the dictionary chain reruns from getMarket.
		mPager = 1;
		mMainAdapter.isUseEmpty(false);
		mMainAdapter.notifyDataSetChanged();
		getMarket();
	}

	@Override
	public void changeLine(int position, boolean status, TitleInfo titleInfo) {
		// Only a selection (status true) reloads. A tag whose object is not a DictionaryBean
		// reloads with the previous technical code.
		if (status) {
			Object object = titleInfo.getObj();
			if (object instanceof DictionaryBean) {
				mTechnicalCode = ((DictionaryBean) object).getCode();
			}
			refreshDataList(RefreshDirection.New);
		}
	}

	private void initData() {
		mSideNavigationAdapter.replaceData(mMarketListDictionary);
		// Every row starts unmarked, keyed 0 to count-1, before row 0 is marked.
		sideNavigationItemSelected.clear();
		for (int i = 0; i < mSideNavigationAdapter.getItemCount(); i++) {
			sideNavigationItemSelected.put(i, false);
		}
		int positionIndex = 0;
		selectSideNavigationItem(positionIndex);//设置选择的侧边索引

		List<TitleInfo> tagList = new ArrayList<>();
		for (DictionaryBean bean : mTechnicalListDictionary) {
			tagList.add(new TitleInfo(bean.getName(), bean));
		}
		// Tags are set only while the strip has no titles, so a later initData keeps the existing
		// tabs.
		if (null != mHorizontalScrollTabStrip &&
				(mHorizontalScrollTabStrip.getTitles() == null ||
						mHorizontalScrollTabStrip.getTitles().isEmpty())) {
			mHorizontalScrollTabStrip.setTags(tagList);
		}
		refreshDataList(RefreshDirection.New);
	}


	/**
	 * Column whose follow request is in flight; null means none is pending.
	 */
	private SpecialBean mSetSpecialBean;

	/**
	 * 关注栏目事件接收
	 */

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onJoinLessonEvent(SpcolumnFocusEvent event) {
		if (event == null) {
			return;
		}
		List<SpecialBean> dataResult = mMainAdapter.getData();
		int dataResultSize = dataResult.size();
		for (int i = 0; i < dataResultSize; i++) {
			SpecialBean bean = dataResult.get(i);
			if (bean != null) {
				// A row matches when the event's id value contains the row's spcolumnId. Each
				// match gets flag 1 for a follow or 0 otherwise and is redrawn.
				if (event.getSpcolumnId().contains(bean.getSpcolumnId())) {
					bean.setFollowFlag(event.isFocus() ? 1 : 0);
					mMainAdapter.notifyItemChanged(i);
				}
			}
		}
	}
}
