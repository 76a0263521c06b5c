/*
 * Hosts the withdrawal flow. It queries the user's bank accounts through PayService and shows a
 * loading page meanwhile. On the reply it loads the detail fragment when an account exists, or the
 * add-info fragment when there is none. Child fragments reach the shared ApplyWithDrawInfoBean,
 * the finance info and navigation through the ApplyWithDrawInvokeBridge methods. A save sends an
 * update, and its success triggers a new query so the page shows the saved account. A query or
 * update error swaps in an error page whose button retries the query.
 */
package com.lorlavio.modularapp.fragment.home.children.person.with_draw;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.FinanceInfo;
import com.lorlavio.lib_common.bean.JssCommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.Pay.PayResultListener;
import com.lorlavio.lib_common.common.Pay.PayService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean.ApplyWithDrawInfoBean;
import com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean.ApplyWithDrawInfoItemBean;
import com.lorlavio.modularapp.fragment.home.children.person.with_draw.interfaces.ApplyWithDrawInvokeBridge;

import ikidou.reflect.TypeBuilder;

import java.util.List;
import java.util.Map;

public class ApplyWithDrawFragment extends JssBaseFragment implements ApplyWithDrawInvokeBridge, PayResultListener {
	private FinanceInfo info;
	private ViewGroup   mContainerLayout;
	private ViewGroup   mLoadIngLayout;

	/**
	 * Bank info shared with the child fragments. It is filled from the first queried account or
	 * replaced by toSaveBankInfo.
	 */
	private ApplyWithDrawInfoBean mBean = new ApplyWithDrawInfoBean();

	private UserInfo     userToken;
	private PayService   payService;

	public static ApplyWithDrawFragment newInstance(FinanceInfo info) {
		Bundle bundle = new Bundle();

		ApplyWithDrawFragment fragment = new ApplyWithDrawFragment();

		bundle.putSerializable("info", info);

		fragment.setArguments(bundle);
		return fragment;
	}

	public ApplyWithDrawFragment() {
		// The token is read once at construction, and onCreate and every query use its user id.
		userToken = JssUserManager.getUserToken();
		payService = new PayService();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			info = (FinanceInfo) bundle.getSerializable("info");
		}
		payService.setPayResultListener(this);
		mBean.setUserId(userToken.getUserId());
	}

	@Override
	protected Object setLayout() {
		return R.layout.fragment_apply_with_draw;
	}

	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		super.initView(view, savedInstanceState);

		// Starts the account query. Its reply in onResult replaces the loading page added just
		// below.
		payService.queryBankAccountInfoLs(userToken.getUserId());

		mContainerLayout = (ViewGroup) view.findViewById(R.id.mContainerLayout);
		mLoadIngLayout = (ViewGroup) view.findViewById(R.id.mLoadIngLayout);

		addLoading();
	}

	/**
	 * 加载中页面
	 */
	private void addLoading() {
		mContainerLayout.setVisibility(View.GONE);
		mLoadIngLayout.setVisibility(View.VISIBLE);

		// Clearing first stops headers from piling up when the page switches between loading and
		// error states.
		mLoadIngLayout.removeAllViews();
		LayoutInflater.from(_mActivity).inflate(R.layout.jss_common_header, mLoadIngLayout, true);
		LayoutInflater.from(_mActivity).inflate(R.layout.loading, mLoadIngLayout, true);

		CommonToolBar mCommonToolBar = mLoadIngLayout.findViewById(R.id.mToolBar);
		mCommonToolBar.setCenterTitle("申请提现");

		mCommonToolBar.setNavigationListener(v -> {
			pop();
		});
	}

	/**
	 * 加载出错页面
	 */
	private void addLoadingError() {
		mContainerLayout.setVisibility(View.GONE);
		mLoadIngLayout.setVisibility(View.VISIBLE);

		mLoadIngLayout.removeAllViews();
		LayoutInflater.from(_mActivity).inflate(R.layout.jss_common_header, mLoadIngLayout, true);
		LayoutInflater.from(_mActivity).inflate(R.layout.loading_error, mLoadIngLayout, true);

		CommonToolBar mCommonToolBar = mLoadIngLayout.findViewById(R.id.mToolBar);
		mCommonToolBar.setCenterTitle("申请提现");

		mCommonToolBar.setNavigationListener(v -> {
			pop();
		});

		Button btn = mLoadIngLayout.findViewById(R.id.loading_again_tv);

		// Retry goes back to the loading page and sends the same query again.
		btn.setOnClickListener(v -> {
			addLoading();
			payService.queryBankAccountInfoLs(userToken.getUserId());
		});
	}

	@Override
	public ApplyWithDrawInfoBean getBankInfo() {
		return mBean;
	}

	@Override
	public void toSaveBankInfo(ApplyWithDrawInfoBean idsBean) {
		if (idsBean == null) {
			return;
		}
		// The saved bean becomes the shared one before the request goes out, so children see it at
		// once.
		mBean = idsBean;

		String json = GsonUtils.toJson(idsBean);
		// Converting the bean to JSON and back gives a map keyed by its field names, which is the
		// form bankAccountUpdate takes.
		Map param = GsonUtils.fromJson(json, Map.class);

		payService.bankAccountUpdate(param);
	}

	@Override
	public void parentsPop() {
		pop();
	}

	@Override
	public FinanceInfo getFinanceInfo() {

		return info;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering stops replies that arrive after destruction from touching this fragment's
		// views.
		payService.setPayResultListener(null);
	}

	@Override
	public void onResult(String type, int status, String data) {
		if ("queryBankAccountInfoLs".equals(type)) {
			// Looked up before anything is loaded, so a new query (for example after
			// bankAccountUpdate) does not add a second detail fragment.
			ApplyWithDrawDetailFragment applyWithDrawDetailFragment = findChildFragment(ApplyWithDrawDetailFragment.class);
			mContainerLayout.setVisibility(View.VISIBLE);
			mLoadIngLayout.setVisibility(View.GONE);

			JssCommonBean jssCommonBean = (JssCommonBean) GsonUtils.fromJson(data, TypeBuilder
					.newInstance(JssCommonBean.class)
					.beginSubType(List.class)
					.addTypeParam(ApplyWithDrawInfoItemBean.class)
					.endSubType()
					.build());

			List<ApplyWithDrawInfoItemBean> infoItemBeans = (List<ApplyWithDrawInfoItemBean>) jssCommonBean.getContentObject();

			// Only the first account is used. A missing or empty list opens the add page in mode 1
			// instead.
			if (infoItemBeans != null && infoItemBeans.size() > 0) {
				ApplyWithDrawInfoItemBean banEntity = infoItemBeans.get(0);

				mBean.setAccountName(banEntity.getBankAccName());
				mBean.setAccountNumber(banEntity.getBankAccount());
				mBean.setBankAccountId(banEntity.getId());
				mBean.setIdCardNumber(banEntity.getIdCard());
				mBean.setOpenAccountName(banEntity.getBankRegion());
				mBean.setRealName(banEntity.getCardName());
				// Set to 2, which differs from the add mode 1 passed to the add page below.
				mBean.setType_for(2);

				if (applyWithDrawDetailFragment == null) {
					ApplyWithDrawDetailFragment mApplyWithDrawDetailFragment = ApplyWithDrawDetailFragment.newInstance();
					loadRootFragment(mContainerLayout.getId(), mApplyWithDrawDetailFragment);
				}

			}
			else {
				ApplyWithDrawAddInfoFragment mApplyWithDrawAddInfoFragment = ApplyWithDrawAddInfoFragment.newInstance(1);
				loadRootFragment(mContainerLayout.getId(), mApplyWithDrawAddInfoFragment);
			}
		}
		if ("bankAccountUpdate".equals(type)) {
			// A successful update triggers a new query, which reloads the shared bean from the
			// server.
			payService.queryBankAccountInfoLs(userToken.getUserId());
		}
	}

	@Override
	public void onError(String type, int status, String data) {
		if ("queryBankAccountInfoLs".equals(type) || "bankAccountUpdate".equals(type)) {
			addLoadingError();
		}
	}
}
