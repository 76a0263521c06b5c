/*
 * Shows an exchange result page after an order is placed. newInstance stores the order id and an
 * optional extra label in the arguments, initView reads them back and shows the label only when it
 * is present, and the two buttons either open the order details for that id or finish the hosting
 * activity.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.shoppong;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.SettingBean;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;

public class PlaceFeedbackFragment extends JssBaseFragment implements View.OnClickListener {


    private SuperButton open_btn;
    private String orderId;
    private TextView give;
    private String ktype;

    /**
     * orderId and ktypes travel in the arguments bundle, so each instance keeps its own label text.
     */
    public static PlaceFeedbackFragment newInstance(String ktypes,String orderId) {

        Bundle args = new Bundle();

        PlaceFeedbackFragment fragment = new PlaceFeedbackFragment();
        fragment.setArguments(args);
        args.putString("ktype", ktypes);
        args.putString("orderId", orderId);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_changeplace;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        view.findViewById(R.id.jss_common_header_layout).setBackgroundResource(R.color.white);
        CommonToolBar toolBar = view.findViewById(R.id.mToolBar);
        // Without arguments both fields stay null, so the extra label keeps its layout text and
        // the ok button does nothing.
        if (getArguments()!=null){
            orderId= getArguments().getString("orderId");
            ktype= getArguments().getString("ktype");
        }
        toolBar.setCenterTitle("兑换结果");
        toolBar.setNavigationListener(view1 -> pop());
        view.findViewById(R.id.ok_btn).setOnClickListener(this);
        view.findViewById(R.id.open_btn).setOnClickListener(this);
        give= view.findViewById(R.id.give);
        if (ktype!=null){give.setText("同时获得"+ktype);}
    }


    /**
     * ok_btn leads to the order details screen, while open_btn closes the whole hosting activity
     * rather than only this fragment.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ok_btn:
                initDialog();
                break;
            case R.id.open_btn:
                _mActivity.finish();
                break;
        }
    }

    /**
     * Looks up the current user's settings by the id in the stored user token and opens the
     * details screen for orderId with mode 1 and the setting's wrap goods pay type; a null orderId
     * makes this a no-op.
     */
    private void initDialog() {
        if (orderId != null) {
            SettingBean setting = JssUserManager.getUserSetting(JssUserManager.getUserToken().getUserId());


            start(NewOrderDetailsFragment.newInstance(orderId, 1,setting.getWrapGoodsPayType()));

        }
    }

}
