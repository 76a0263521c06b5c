/*
 * Edits bank card details for withdrawal. The fragment is in add mode when type_for is 1 and in
 * update mode otherwise, which sets the title and whether bankAccountId is sent. Form fields write
 * into mBean through afterTextChanged and data binding, and ScannerFragment can also fill the card
 * number through onFragmentResult. The next button posts all fields through
 * PayService.bankAccountUpdate. A success returns RESULT_OK with isUpdate and pops; a failure
 * shows the server message.
 */
package com.lorlavio.modularapp.fragment.home.children.person.with_draw;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseDataBindingFragment;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.Pay.PayResultListener;
import com.lorlavio.lib_common.common.Pay.PayService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.databinding.FragmentNewApplyWithDrawAddInfoBinding;
import com.lorlavio.modularapp.fragment.home.children.person.ScannerFragment;
import com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean.ApplyWithDrawInfoBean;
import com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean.ApplyWithDrawInfoItemBean;
import com.lorlavio.modularapp.util.BankInfoBean;
import com.lorlavio.modularapp.util.InputFilterOnlyChinese;
import com.lorlavio.modularapp.util.OnTextListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改银行卡 或者 添加银行卡
 */
public class NewApplyWithDrawAddInfoFragment extends JssBaseDataBindingFragment<FragmentNewApplyWithDrawAddInfoBinding> implements OnTextListener, View.OnClickListener, PayResultListener {
	/**
	 * Request code used to start the scanner, and also the resultCode value that onFragmentResult
	 * treats as a scan.
	 */
	public static final int KEY_APPLY_WITH_IS_UPDATE = 1001;
	private ApplyWithDrawInfoBean mBean;
	private PayService payService;
	private UserInfo   userToken;
	private int type_for;

	public static NewApplyWithDrawAddInfoFragment newInstance(int type_for, ApplyWithDrawInfoItemBean itemBean) {
		Bundle bundle = new Bundle();

		NewApplyWithDrawAddInfoFragment fragment = new NewApplyWithDrawAddInfoFragment();

		bundle.putInt("type_for", type_for);
		bundle.putSerializable("infoItemBean", itemBean);

		fragment.setArguments(bundle);
		return fragment;
	}

	public NewApplyWithDrawAddInfoFragment() {
		payService = new PayService();
		userToken = JssUserManager.getUserToken();
		mBean = new ApplyWithDrawInfoBean();
		// Add mode is the default when no arguments are given.
		type_for = 1;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		payService.setPayResultListener(this);

		Bundle bundle = getArguments();
		if (bundle == null) {
			return;
		}

		type_for = bundle.getInt("type_for");

		ApplyWithDrawInfoItemBean infoItemBean = (ApplyWithDrawInfoItemBean) bundle.getSerializable("infoItemBean");

		// Update mode needs a non-null item bean, because its fields are copied without a null
		// check.
		if (type_for != 1) {
			mBean.setUserId(infoItemBean.getUserId());
			mBean.setRealName(infoItemBean.getCardName());
			mBean.setBankAccountId(infoItemBean.getId());
			mBean.setIdCardNumber(infoItemBean.getIdCard());
			mBean.setAccountNumber(infoItemBean.getBankAccount());
			mBean.setAccountName(infoItemBean.getBankAccName());
			mBean.setOpenAccountName(infoItemBean.getBankRegion());
		}
		mBean.setType_for(type_for);
		// The mode is stored on the bean both as an int and as a string for the binding.
		mBean.setJss_type(type_for + "");

	}

	@Override
	protected Object setLayout() {
		return R.layout.fragment_new_apply_with_draw_add_info;
	}

	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		super.initView(view, savedInstanceState);

		bindingView.mInclude.jssCommonHeaderLayout.setBackgroundResource(R.color.white);
		if (type_for != 1) {
			bindingView.mInclude.mToolBar.setCenterTitle("修改银行卡");
		}
		else {
			bindingView.mInclude.mToolBar.setCenterTitle("添加银行卡");
		}

		bindingView.mInclude.mToolBar.setNavigationListener(v -> {
			onBackPressedSupport();
		});
		bindingView.setOnTextListener(this);
		bindingView.setOnViewClick(this);
		bindingView.setMBeam(mBean);
		bindingView.setInputLimited(new InputFilterOnlyChinese());

		// The card number view also reports its text here, so mBean always holds the latest
		// number.
		bindingView.mAccountNumber.setListener(s -> mBean.setAccountNumber(s));

		if (mBean != null) {
			bindingView.mRealName.setText(mBean.getRealName());
		}

		bindingView.mAccountNumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Spaces are removed first, so a number typed in groups is checked as digits only.
				// The bank name is filled in only for 16 or 19 digits that pass checkBankCard.
				String bankCard = s.toString().replaceAll(" ", "");

				if ((bankCard.length() == 16 || bankCard.length() == 19) && ScannerFragment.checkBankCard(bankCard)) {
					BankInfoBean bankInfoBean = new BankInfoBean(bankCard);

					bindingView.mAccountName.setText(bankInfoBean.getBankName());
				}


			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void afterTextChanged(Editable editable, int id) {
		if (editable == null) {
			return;
		}
		final String s = editable.toString();

		switch (id) {
			case R.id.mAccountName:
				mBean.setAccountName(s);
				break;
			case R.id.mIdCardNumber:
				mBean.setIdCardNumber(s);
				// Returning here means no focus listener is attached while the ID field is empty.
				if (TextUtils.isEmpty(bindingView.mIdCardNumber.getText())) {
					return;
				}
				// Each non-empty edit replaces the focus listener; the stored ID is checked when
				// focus leaves, and regaining focus hides the error.
				bindingView.mIdCardNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (!hasFocus) {
							mBean.checkIdCardNumberFormat();
						}
						else {
							mBean.setShowIdCardNumberErrorMsg(false);
						}
					}
				});
				break;
			case R.id.mOpenAccountName:
				mBean.setOpenAccountName(s);
				break;
			case R.id.mRealName:
				mBean.setRealName(s);
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.mAccountNumberTv:
				// Swaps the read-only number for the editable field and clears the stored number,
				// so the old value is not sent unless retyped.
				bindingView.mAccountNumberTv.setVisibility(View.GONE);
				bindingView.mAccountNumber.setVisibility(View.VISIBLE);
				mBean.setAccountNumber("");
				break;
			case R.id.mNextBtn:
				Map<String, String> map = new HashMap<>();

				map.put("userId", userToken.getUserId());
				if (1 != type_for) {
					// Only update mode names which account to change.
					map.put("bankAccountId", mBean.getBankAccountId());
				}

				map.put("cardName", mBean.getRealName());
				map.put("idCard", mBean.getIdCardNumber());
				map.put("banckAccount", mBean.getAccountNumber());
				map.put("banckName", mBean.getAccountName());
				map.put("region", mBean.getOpenAccountName());
				map.put("type", String.valueOf(type_for));

				payService.bankAccountUpdate(map);

				break;
			case R.id.iv_scanner:
				// The scan result comes back through onFragmentResult.
				startForResult(ScannerFragment.newInstance(), KEY_APPLY_WITH_IS_UPDATE);
				break;
			default:
				break;
		}
	}

	@Override
	public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
		super.onFragmentResult(requestCode, resultCode, data);
		// 扫描到银行卡回调
		if (resultCode == KEY_APPLY_WITH_IS_UPDATE) {
			// data is read without a null check, so a scan result must carry a bundle.
			BankInfoBean bankInfo = (BankInfoBean) data.getSerializable("BankInfo");

			if (bankInfo != null) {
				// 扫描到银行卡信息
				mBean.setShow(true);
				bindingView.mAccountNumber.setText(bankInfo.getTotalBankCode());
				bindingView.mAccountName.setText(bankInfo.getBankName());
			}
			else {
				ToastHelper.showToast(_mActivity, "扫描银行卡信息错误,请手动输入");
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering stops replies that arrive after destruction from reaching this fragment.
		payService.setPayResultListener(null);
	}

	@Override
	public void onResult(String type, int status, String data) {
		if ("bankAccountUpdate".equals(type)) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("isUpdate", true);
			// Tells the previous fragment that the card changed, then returns to it.
			setFragmentResult(RESULT_OK, bundle);
			pop();
		}
	}

	@Override
	public void onError(String type, int status, String data) {
		if ("bankAccountUpdate".equals(type)) {
			// On failure the form stays open with its values, and the server message is shown.
			ToastHelper.showToast(_mActivity, data);
		}
	}
}
