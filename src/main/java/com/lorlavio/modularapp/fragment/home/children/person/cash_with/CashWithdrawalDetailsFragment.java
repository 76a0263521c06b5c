/*
 * Shows the detail screen for one withdrawal or exchange record. newInstance packs a display mode
 * and the record into the arguments, and onCreate reads them back. initView wires the toolbar and
 * looks up every view, then initData fills the texts and toggles the row layouts. Two flags drive
 * the layout: the caller's mWithdrawalType decides which amount heads the screen, and the record's
 * own type decides which detail rows appear.
 */
package com.lorlavio.modularapp.fragment.home.children.person.cash_with;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.utils.DateUtils;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.cash_with.bean.CashWithdrawalBean;

public class CashWithdrawalDetailsFragment extends JssBaseFragment {
    /**
     * Display mode passed by the caller. A value of 1 shows amounts in RMB and hides the coin
     * unit; any other value shows the coin amount.
     */
    private int mWithdrawalType;
    /**
     * Read from the arguments in onCreate; initView and initData use it without a null check, so
     * the fragment has to be created through newInstance.
     */
    private CashWithdrawalBean mWithdrawalBean;

    private TextView mTvWithTxMoney;//提现金额
    private TextView mTvWithDzMoney;//到账金额
    private TextView mTvWithFwMoney;//服务费
    private TextView mTvWithYyMoney;//预扣个税
    private TextView mTvWithMoney;//消耗采花币
    private TextView mTvWithJsMoney;//加速消耗金额,兑换消耗金额
    private TextView mTvWithTime;
    private TextView mTvWithExplain;
    private TextView mTvWithState;
    private TextView mTvChbUnit;//采花币单位 个,张

    private LinearLayout mLayoutWithTx;
    private LinearLayout mLayoutWithJs;
    private LinearLayout mLayoutWithDz;
    private LinearLayout mLayoutWithFw;
    private LinearLayout mLayoutWithYy;
    private LinearLayout mLayoutWithExplain;


    /**
     * The record goes in as a Serializable, so it travels inside the fragment arguments rather
     * than in a field set from outside.
     */
    public static CashWithdrawalDetailsFragment newInstance(int withdrawalType, CashWithdrawalBean withdrawalBean) {
        Bundle bundle = new Bundle();
        CashWithdrawalDetailsFragment fragment = new CashWithdrawalDetailsFragment();
        bundle.putInt("withdrawalType", withdrawalType);
        bundle.putSerializable("withdrawalBean", withdrawalBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_with_drawal_details;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields keep their defaults, a mode of 0 and a null record, which
        // initView cannot work with.
        if (getArguments() != null) {
            mWithdrawalBean = (CashWithdrawalBean) getArguments().getSerializable("withdrawalBean");
            mWithdrawalType = getArguments().getInt("withdrawalType");
        }
    }

    @Override
    protected void initView(View SuperRoot, Bundle savedInstanceState) {
        super.initView(SuperRoot, savedInstanceState);
        CommonToolBar mToolBar = SuperRoot.findViewById(R.id.mToolBar);
        mToolBar.setNavigationListener(v -> {
            pop();
        });
        // The title follows the record's own type, not mWithdrawalType: type 0 gets the
        // withdrawal-details title, and any other value gets the exchange-details title.
        if (mWithdrawalBean.getType() == 0) {
            mToolBar.setCenterTitle("提现详情");
        } else {
            mToolBar.setCenterTitle("兑换详情");
        }

        mLayoutWithTx = SuperRoot.findViewById(R.id.layout_with_tx);
        mLayoutWithJs = SuperRoot.findViewById(R.id.layout_with_js);
        mLayoutWithDz = SuperRoot.findViewById(R.id.layout_with_dz);
        mLayoutWithFw = SuperRoot.findViewById(R.id.layout_with_fw);
        mLayoutWithYy = SuperRoot.findViewById(R.id.layout_with_yy);
        mLayoutWithExplain = SuperRoot.findViewById(R.id.layout_with_explain);

        mTvWithMoney = SuperRoot.findViewById(R.id.tv_with_details_money);
        mTvWithJsMoney = SuperRoot.findViewById(R.id.tv_with_details_js_money);
        mTvWithTime = SuperRoot.findViewById(R.id.tv_with_details_time);
        mTvWithTxMoney = SuperRoot.findViewById(R.id.tv_with_details_tx_money);
        mTvWithDzMoney = SuperRoot.findViewById(R.id.tv_with_details_dz_money);
        mTvWithFwMoney = SuperRoot.findViewById(R.id.tv_with_details_fw_money);
        mTvWithYyMoney = SuperRoot.findViewById(R.id.tv_with_details_yy_money);
        mTvWithState = SuperRoot.findViewById(R.id.tv_with_details_state);
        mTvWithExplain = SuperRoot.findViewById(R.id.tv_with_details_explain);
        mTvChbUnit = SuperRoot.findViewById(R.id.tv_chb_unit);

        // Runs only after every view lookup above, since it writes to all of those views.
        initData();

    }

    private void initData() {
        // createTime is turned into a string, parsed with the full date-time pattern and formatted
        // back with the same pattern for display.
        String formatDate = DateUtils.formatDate(DateUtils.parseDate2(String.valueOf(mWithdrawalBean.getCreateTime()),
                "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss");
        String explain;

        // In mode 1 the coin unit and the withdrawal-amount row are hidden, and the headline shows
        // minus the extracted RMB, so extracRmb 50 gives "-50". Otherwise the headline shows minus
        // the coin amount.
        if (mWithdrawalType == 1) {
            mTvChbUnit.setVisibility(View.GONE);
            mLayoutWithTx.setVisibility(View.GONE);

            mTvWithMoney.setText("-" + mWithdrawalBean.getExtracRmb());
        } else {

            mTvChbUnit.setVisibility(View.VISIBLE);
            mLayoutWithTx.setVisibility(View.VISIBLE);

            mTvWithMoney.setText("-" + mWithdrawalBean.getCaihuMoney());
        }


        mTvWithTime.setText(formatDate);
        mTvWithJsMoney.setText(String.valueOf(mWithdrawalBean.getConsumerMoney()));
        // All four amount rows are filled whatever their visibility, each with a "元" suffix; for
        // example, an incomeRmb of 48.5 gives "48.5元".
        mTvWithTxMoney.setText(String.valueOf(mWithdrawalBean.getExtracRmb()).concat("元"));
        mTvWithDzMoney.setText(String.valueOf(mWithdrawalBean.getIncomeRmb()).concat("元"));
        mTvWithFwMoney.setText(String.valueOf(mWithdrawalBean.getServiceCharge()).concat("元"));
        mTvWithYyMoney.setText(String.valueOf(mWithdrawalBean.getPersonTax()).concat("元"));


        // Status 0 and 1 are the only non-failure states and hide the reason row. Status 2, status
        // 3 and any other value all show the failed state, with their own reason visible.
        switch (mWithdrawalBean.getStatus()) {
            case 0:
                explain = "审核中";
                mLayoutWithExplain.setVisibility(View.GONE);
                mTvWithState.setText("审核中");
                break;
            case 1:
                explain = "已到账";
                mLayoutWithExplain.setVisibility(View.GONE);
                mTvWithState.setText("已到账");
                break;
            case 2:
                explain = "姓名和银行卡号不一致";
                mLayoutWithExplain.setVisibility(View.VISIBLE);
                mTvWithState.setText("提现失败");
                break;
            case 3:
                explain = "开户行信息错误";
                mLayoutWithExplain.setVisibility(View.VISIBLE);
                mTvWithState.setText("提现失败");

                break;
            default:
                explain = "其他不通过原因";
                mLayoutWithExplain.setVisibility(View.VISIBLE);
                mTvWithState.setText("提现失败");
                break;
        }
        // The reason text is set even when its row is hidden, so the state text and the reason
        // never come from different statuses.
        mTvWithExplain.setText(explain);
        // Record type 0 shows the received, service-fee and tax rows and hides the consumed-amount
        // row; any other type shows only the consumed row. This branch also hides the withdrawal
        // row again, so that row stays visible only when the mode is not 1 and the type is 0.
        if (mWithdrawalBean.getType() == 0) {
            mLayoutWithJs.setVisibility(View.GONE);
            mLayoutWithDz.setVisibility(View.VISIBLE);
            mLayoutWithFw.setVisibility(View.VISIBLE);
            mLayoutWithYy.setVisibility(View.VISIBLE);

        } else {
            mLayoutWithTx.setVisibility(View.GONE);
            mLayoutWithDz.setVisibility(View.GONE);
            mLayoutWithFw.setVisibility(View.GONE);
            mLayoutWithYy.setVisibility(View.GONE);
            mLayoutWithJs.setVisibility(View.VISIBLE);
        }
    }

}
