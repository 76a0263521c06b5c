/*
 * Shows the detail of a single bill entry. newInstance puts an IncomeChildInfo into the arguments
 * as a Serializable under "child", and onCreate reads it back. initView sets the toolbar and then
 * fills the avatar, name, action, amount, time, source and content-type views from that one
 * object.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_income;

import android.os.Bundle;
import android.view.View;

import com.lorlavio.lib_common.base.JssBaseDataBindingFragment;
import com.lorlavio.lib_common.bean.IncomeChildInfo;
import com.lorlavio.lib_common.utils.DateUtils;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.databinding.FragmentIncomeDetailLayoutBinding;
import com.lorlavio.modularapp.glide_module.GlideApp;

import java.util.Date;

public class MyIncomeDetailFragment extends JssBaseDataBindingFragment<FragmentIncomeDetailLayoutBinding> {


    /**
     * Read from the arguments in onCreate; initData uses it without a null check, so the fragment
     * must be made through newInstance before its views are built.
     */
    private IncomeChildInfo childInfo;

    public static MyIncomeDetailFragment newInstance(IncomeChildInfo childInfo) {
        Bundle args = new Bundle();
        args.putSerializable("child", childInfo);
        MyIncomeDetailFragment fragment = new MyIncomeDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected Object setLayout() {
        return R.layout.fragment_income_detail_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            childInfo = (IncomeChildInfo) getArguments().getSerializable("child");
        }
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        bindingView.include.mToolBar.setCenterTitle("账单详情");
        // The back button pops this fragment off the stack.
        bindingView.include.mToolBar.setNavigationListener(v -> {
            pop();
        });
        initData();
    }

    private void initData() {

        GlideApp.with(this)
                .load(childInfo.getHeadUrl())
                .circleCrop()
                .placeholder(R.mipmap.ic_default_specia_head)
                .into(bindingView.ivIncomeDetailAvatar);

        bindingView.ivIncomeDetailName.setText(childInfo.getUserName());
        // The quantity suffix appears only above one, e.g. num 3 gives the action text followed by
        // " - *3"; a num of 1 or less shows the action alone.
        if (childInfo.getNum() > 1) {
            bindingView.ivIncomeDetailType.setText(childInfo.getActionStr() + " - *" + childInfo.getNum());
        } else {
            bindingView.ivIncomeDetailType.setText(childInfo.getActionStr());
        }

        // The amount is always shown with a leading "+" as income.
        bindingView.ivIncomeDetailMoney.setText("+" + childInfo.getAvailableMoneyStr2());
        bindingView.ivIncomeDetailTime.setText(getFormattingTime(childInfo.getCreateTime()));
        bindingView.ivIncomeDetailSource.setText(childInfo.getOrderName());
        // Type codes 1 to 4 pick article, course, Q&A and live labels; any other code leaves the
        // view's text as the layout set it.
        switch (childInfo.getType()) {
            case 1:
                bindingView.tvIncomeType.setText("文章");
                break;
            case 2:
                bindingView.tvIncomeType.setText("课程");
                break;
            case 3:
                bindingView.tvIncomeType.setText("问答");
                break;
            case 4:
                bindingView.tvIncomeType.setText("直播");
                break;

        }
    }


    /**
     * 获取时间格式化
     *
     * @param time 时间
     * @return 格式化后的时间
     */
    private String getFormattingTime(long time) {

        // The millisecond timestamp is formatted to a string and parsed back into a Date; the
        // result is the todayOrYesterday label, a space, then the HH:mm time.
        String currentTime = DateUtils.getDateToString(time, "yyyy-MM-dd HH:mm:ss");
        Date date = DateUtils.parseDate(currentTime, "yyyy-MM-dd HH:mm:ss");

        String hourAndMinute = DateUtils.formatDate(date, "HH:mm");
        String result = DateUtils.todayOrYesterday(date) + " " + hourAndMinute;
        return result;
    }

}
