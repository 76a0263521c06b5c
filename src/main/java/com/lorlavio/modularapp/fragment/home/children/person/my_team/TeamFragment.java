/*
 * Builds the team screen. The "type" argument chooses the layout and is handed to a child
 * TeamListFragment. Header taps change the team filter or the sort order, and each change is
 * forwarded through OnTeamListener, which must be set before those taps. On init, a
 * QUERY_INCOME_TYPE request is sent through PayService; only its error path is handled, with a
 * toast. The listener registered in onCreate is cleared in onDestroy.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_team;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.PageCommonBean;
import com.lorlavio.lib_common.common.Pay.PayResultListener;
import com.lorlavio.lib_common.common.Pay.PayService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.my_income.bean.IncomeTypeBean;
import com.lorlavio.modularapp.fragment.home.children.person.my_team.utils.TeamTypePopup;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamFragment extends JssBaseFragment implements  View.OnClickListener, PayResultListener {
    /**
     * The PayService result listener is registered in onCreate and cleared in onDestroy.
     */
    private PayService payService = new PayService();


    private TextView mTvTeam; //团队
    private TextView tv_group_money;
    /**
     * Remembers the last popup selection so TeamTypePopup reopens with it highlighted.
     */
    private int posSelected = 0;
    /**
     * Read in onCreate from the arguments; it stays 0 when there are none, which selects the
     * promotion layout.
     */
    private int type; //类型

    /**
     * Stores the value under the "type" key that onCreate reads.
     */
    public static TeamFragment newInstance(int ScreenManage) {

        Bundle bundle = new Bundle();
        TeamFragment fragment = new TeamFragment();
        bundle.putInt("type", ScreenManage);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        // setLayout reads type, which onCreate fills from the arguments. For example, 0 gives the
        // promotion layout and 1 gives the team layout.
        if (type==0){
            return R.layout.fragment_promotion_team_layout;
        }else {
            return R.layout.fragment_team_layout;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payService.setPayResultListener(this);
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        payService.setPayResultListener(null);
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        super.initView(contentView, savedInstanceState);
        CommonToolBar mToolBar = (CommonToolBar) contentView.findViewById(R.id.mToolBar);
        mToolBar.setNavigationListener(view -> pop());
        mToolBar.setCenterTitle("我的团队");
        mTvTeam = contentView.findViewById(R.id.tv_tram_member);
        tv_group_money = contentView.findViewById(R.id.tv_group_money);
        mTvTeam.setOnClickListener(this);
        tv_group_money.setOnClickListener(this);

        // The view may be absent from the inflated layout, so it is wired only when found.
        consumptionstone = contentView.findViewById(R.id.consumptionstone);
        if (consumptionstone != null) {
            consumptionstone.setOnClickListener(this);

        }

        // The child list receives the same type that chose this layout.
        loadRootFragment(R.id.fragment_team_content, TeamListFragment.newInstance(type));
        Map<String, String> typeBody = new HashMap();
        typeBody.put("userId", JssUserManager.getUserToken().getUserId());
        typeBody.put("kind", "2");
        // Requests income types with kind "2" for the current user; the result arrives in onResult
        // or onError.
        payService.QUERY_INCOME_TYPE(typeBody);

    }

    @Override
    public void onResult(String method, int code, String messages) {
        // A successful QUERY_INCOME_TYPE result is received but leaves the screen unchanged.
        if (method.equals("QUERY_INCOME_TYPE")) {
        }
    }

    @Override
    public void onError(String method, int code, String message) {
        if ("QUERY_INCOME_TYPE".equals(method)) {
            ToastHelper.showToast(_mActivity, message);
        }
    }

    private Type getListType() {
        // The anonymous TypeToken subclass captures the generic type
        // PageCommonBean<List<IncomeTypeBean>>, which a plain Class object cannot express.
        return new TypeToken<PageCommonBean<List<IncomeTypeBean>>>() {
        }.getType();
    }

    /**
     * Holds the current sort mode, 0 to 3, matching OnTeamListener.getConsumption. It starts at 0,
     * so the first tap on consumptionstone switches to 1.
     */
    private int Consumption=0;
    private TextView consumptionstone;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tram_member:
                //选择弹出团队列表
                TeamTypePopup teamTypePopup = new TeamTypePopup(_mActivity);
                new XPopup.Builder(_mActivity)
                        .hasShadowBg(true)
                        .asCustom(teamTypePopup.setPosSelected(posSelected).setOnIncomeListener((posSelected, bean) -> {

                            // The lambda parameter shadows the field, hence the explicit this.
                            this.posSelected = posSelected;
                            onTeamListener.getTeamListType(bean.getType());
                            mTvTeam.setText(bean.getName());
                            teamTypePopup.dismiss();
                        }))
                        .show();
                break;
            case R.id.tv_group_money:
                // Trace: from 0, 1 or 3, a tap sends 2. A tap while at 2 sends 3. Taps therefore
                // alternate 2, 3, 2 from then on.
                if (Consumption!=2){
                    onTeamListener.getConsumption(2);
                    Consumption=2;
                    Drawable shengxu = getResources().getDrawable(R.mipmap.jiangxu);
                    // setCompoundDrawables draws using the drawable's own bounds, so they are set
                    // first or the icon would not show.
                    shengxu.setBounds(0, 0, shengxu.getMinimumWidth(), shengxu.getMinimumHeight());
                    tv_group_money.setCompoundDrawables(null, null, shengxu, null);
                }else {
                    Drawable jiangxu = getResources().getDrawable(R.mipmap.shengxu);
                    jiangxu.setBounds(0, 0, jiangxu.getMinimumWidth(), jiangxu.getMinimumHeight());
                    tv_group_money.setCompoundDrawables(null, null, jiangxu, null);
                    onTeamListener.getConsumption(3);
                    Consumption=3;
                }
                break;
            case R.id.consumptionstone:
                // Trace: from 2 or 3, a tap sends 0. Taps then alternate 1, 0, 1, because only 0
                // leads to 1.
                if (Consumption!=0){
                    onTeamListener.getConsumption(0);
                    Consumption=0;
                    Drawable shengxu = getResources().getDrawable(R.mipmap.jiangxu);
                    shengxu.setBounds(0, 0, shengxu.getMinimumWidth(), shengxu.getMinimumHeight());
                    consumptionstone.setCompoundDrawables(null, null, shengxu, null);
                }else {
                    Drawable jiangxu = getResources().getDrawable(R.mipmap.shengxu);
                    jiangxu.setBounds(0, 0, jiangxu.getMinimumWidth(), jiangxu.getMinimumHeight());
                    consumptionstone.setCompoundDrawables(null, null, jiangxu, null);
                    onTeamListener.getConsumption(1);
                    Consumption=1;
                }



                break;
        }
    }

    private OnTeamListener onTeamListener;

    public void setOnTeamListener(OnTeamListener teamListener) {
        this.onTeamListener = teamListener;
    }

    /**
     * The host implements this interface to receive the team-type filter and the sort mode chosen
     * in this fragment's header.
     */
    public interface OnTeamListener {
        void getTeamListType(int type); //获取团队列表
        void getConsumption(int Consumption); //排序方式：0/1 按消费石头，2/3 按分佣金额
    }
}
