/*
 * Shows the withdrawal rules as fixed HTML in a WebView inside a data-binding fragment, with a
 * toolbar header that can be shown or hidden. The header flag travels through the arguments
 * Bundle: newInstance stores it, onCreate reads it into showHeader, and initView applies it. An
 * instance created without newInstance therefore keeps the default false and hides the header. The
 * toolbar's back action pops this fragment.
 */
package com.lorlavio.modularapp.fragment.home.children.person.with_draw_rule;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;

import com.lorlavio.lib_common.base.JssBaseDataBindingFragment;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.databinding.FragmentWithDrawRuleBinding;

public class WithDrawRuleFragment extends JssBaseDataBindingFragment<FragmentWithDrawRuleBinding> {
    private boolean showHeader;

    /**
     * Storing the flag in arguments, not only in a field, keeps it available when the system
     * recreates the fragment from its saved arguments.
     */
    public static WithDrawRuleFragment newInstance(boolean showHeader) {
        Bundle args = new Bundle();
        WithDrawRuleFragment fragment = new WithDrawRuleFragment();
        args.putBoolean("showHeader", showHeader);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            showHeader = arguments.getBoolean("showHeader");
        }
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_with_draw_rule;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        // GONE removes the header from the layout entirely rather than leaving an empty gap.
        // WithDrawRuleFragmentDialog passes false because it supplies its own close button.
        int visibility = showHeader ? View.VISIBLE : View.GONE;
        bindingView.include.jssCommonHeaderLayout.setVisibility(visibility);
        bindingView.include.mToolBar.setCenterTitle("提现说明");
        bindingView.include.mToolBar.setNavigationListener(v -> pop());
        WebSettings webSettings = bindingView.htmlTv.getSettings();
        webSettings.setDefaultTextEncodingName("UTF -8");
        // The markup is a bare body fragment of h4 headings and paragraphs with inline styles, so
        // the WebView has no separate stylesheet to load.
        String html = " <h4>一、提现规则</h4>\n" +
                "\t\t<p style='color: darkgray;font-size: small;'>\n" +
                "\t\t\t1、用户每天最多能申请1次提现，最低提现金额为10元；<br />\n" +
                "\t\t\t2、一般提现到账时间为1—7个工作日（不含周六、周日和\n" +
                "\t\t\t节假日），遇到结算系统升级可能会延期发放；<br />\n" +
                "\t\t\t3、用户提现会缴纳个人所得税（按照国家《劳务报酬个税》\n" +
                "\t\t\t计算），个税按照当月累计收入进行扣除。\n" +
                "\t\t</p>\n" +
                "\n" +
                "\t\t <h4>二、我的总收益</h4>\n" +
                "\t     <p style='color: darkgray;font-size: small;'>\n" +
                "\t\t\t 1、至注册平台起，所未提现的收益总金额<br />\n" +
                "\t\t\t 2、每次提现将扣除实际提现金额对应的金额数。<br />\n" +
                "\t\t </p>\n" +
                "\n" +
                "\t\t<h4>三、可提现收益</h4>\n" +
                "\t\t<p style='color: darkgray;font-size: small;'>\n" +
                "\t\t\t1、为更好的处理平台服务过程中可能出现的问题，每天产\n" +
                "\t\t\t生的收益（当天00:00:0—23:59:59所产生的收益）需7个\n" +
                "\t\t\t工作日后才能提现；<br />\n" +
                "\t\t\t2、可提现收益为累计值，统计所有达到可提现要求的收益\n" +
                "\t\t\t金额总数，提现后，金额根据实际提现金额减少。<br />\n" +
                "\t\t</p>";

        // The charset is given inside the MIME type. The null encoding argument means the data is
        // not decoded as base64.
        bindingView.htmlTv.loadData(html,"text/html; charset=UTF-8",null);
    }

}
