/*
 * Shows the result page after an exchange and sends the user onward when the confirm button is
 * pressed. The factory methods create the fragment and can store an order id in its arguments.
 * initView reads that id back. The button then opens order details when an id exists, or the
 * discount list otherwise.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.shoppong;

import android.os.Bundle;
import android.view.View;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.news.discount.DiscountFragment;

/**
 *兑换反馈
 */
public class ChangeFeedbackFragment extends JssBaseFragment implements View.OnClickListener {
    @Override
    protected Object setLayout() {
        return R.layout.fragment_changefeedback;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        view.findViewById(R.id.jss_common_header_layout).setBackgroundResource(R.color.white);
        CommonToolBar toolBar = view.findViewById(R.id.mToolBar);
        // The one-argument factory stores no orderId key, so orderId stays null and the button
        // later leads to the discount list.
        if(getArguments() != null){
            orderId = getArguments().getString("orderId");
        }
        toolBar.setCenterTitle("兑换结果");
        toolBar.setNavigationListener(v ->{
            pop();
        });
        view.findViewById(R.id.ok_btn).setOnClickListener(this);
    }

    /**
     * Static, so one value is shared by all instances; each factory call overwrites it.
     */
    private static int ktype;
    private String orderId;//订单id
    public static ChangeFeedbackFragment newInstance(int type) {
        Bundle args = new Bundle();
        ChangeFeedbackFragment fragment = new ChangeFeedbackFragment();
        fragment.setArguments(args);

        ktype = type;
        return fragment;
    }
    /**
     * Stores the order id in the arguments under the key that initView reads back.
     */
    public static ChangeFeedbackFragment newInstance(int type,String orderId) {
        Bundle args = new Bundle();
        ChangeFeedbackFragment fragment = new ChangeFeedbackFragment();
        fragment.setArguments(args);

        ktype = type;
        args.putString("orderId",orderId);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok_btn:
                initDialog();
                break;
        }
    }


    /*
     *
     * 跳转页面
     * */
    private void initDialog() {
        // Branches on whether initView found an order id in the arguments.
        if(orderId != null){
            start(NewOrderDetailsFragment.newInstance(orderId));
        }else{
            start(DiscountFragment.newInstance());
        }

    }
}
