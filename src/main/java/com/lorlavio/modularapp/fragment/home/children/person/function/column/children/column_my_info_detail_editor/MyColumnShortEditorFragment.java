/*
 * Edits the column's short description with the same pattern as the name editor. A
 * TextChangeListener calls isComplete, which stores the current text and enables save only when it
 * is non-empty. Save sends the text as "description" with the user and column ids through
 * SpecialService.updateSpColumn. On success the keyboard is hidden, a review notice is shown and
 * the page pops; unlike the name editor, columnBean is not updated. Errors become a toast, and the
 * request's loading hooks show and dismiss the base progress dialog.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.column_my_info_detail_editor;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.listener.TextChangeListener;

import java.util.Map;

/**
 * 我的专栏详情编辑页面-短介编辑
 */
public class MyColumnShortEditorFragment extends JssBaseFragment implements TextChangeListener.OnCompleteListener, SpecialResultListener {
    private ColumnBean columnBean = JssUserManager.getColumnBean();
    //监控输入框内容变化的
    private TextChangeListener listener = new TextChangeListener();

    private EditText column_short_etv;
    private CommonToolBar mToolBar;
    /**
     * Starts as an empty string and is overwritten on every text change; save sends whatever it
     * holds at click time.
     */
    private String column_short_string="";
    private SpecialService specialService=new SpecialService();

    public static MyColumnShortEditorFragment newInstance() {
        Bundle args = new Bundle();

        MyColumnShortEditorFragment fragment = new MyColumnShortEditorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The watcher and the service callbacks are wired here, before initView attaches them to
        // views.
        listener.setOnCompleteListener(this);
        specialService.setSpecialResultListener(this);
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_my_column_short_editor;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        mToolBar = rootView.findViewById(R.id.mToolBar);
        rootView.findViewById(R.id.header_line).setVisibility(View.GONE);
        mToolBar.setRightTitle("保存");
        mToolBar.setRightTitleColor(R.color.right_title_color);
        // Disabled at start; only isComplete enables it.
        mToolBar.setRightTitleEnble(false);

        mToolBar.setRightTitleListener(view -> {
            Map<String, String> params= HttpManager.getParam();
            params.put("description",column_short_string);
            params.put("userId",columnBean.getUserId());
            params.put("spcolumnId",columnBean.getSpcolumnId());
            specialService.updateSpColumn(params);
        });

        mToolBar.setNavigationListener(view -> onBackPressedSupport());

        TextView column_short_tips_tv = rootView.findViewById(R.id.column_short_tips_tv);

        //突出显示剩余修改次数
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // The prefix "申请修改剩余" is 6 characters, so for a count of 5 the spans cover [6, 7), and a
        // two-digit count such as 10 covers [6, 8).
        String descriptionUpdateCount = columnBean.getDescriptionUpdateCount() + "";
        ssb.append("申请修改剩余").append(descriptionUpdateCount).append("次");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.yellow_3));
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.5f);
        int length = "申请修改剩余".length();
        int endValue = descriptionUpdateCount.length() + "申请修改剩余".length();
        ssb.setSpan(foregroundColorSpan, length, endValue, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.setSpan(relativeSizeSpan, length, endValue, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        column_short_tips_tv.setText(ssb);

        column_short_etv = rootView.findViewById(R.id.column_short_etv);
        // Unlike the name field, no hint showing the current description is set, so the field
        // opens blank.
        column_short_etv.addTextChangedListener(listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the watcher attached in initView.
        column_short_etv.removeTextChangedListener(listener);
    }

    @Override
    public void isComplete() {
        // An empty text disables save and restores the default color; any text enables it with the
        // highlight color.
        column_short_string = CommonUtil.getText(column_short_etv);
        if (TextUtils.isEmpty(column_short_string)) {
            mToolBar.setRightTitleEnble(false);
            mToolBar.setRightTitleColor(R.color.right_title_color);
        } else {
            mToolBar.setRightTitleEnble(true);
            mToolBar.setRightTitleColor(R.color.yellow_3);
        }
    }

    @Override
    public void onResult(String method, int successCode, String result) {
        if ("updateSpColumn".equals(method)) {
            // The keyboard is hidden before popping so it does not stay open over the previous
            // page.
            hideSoftInput();
            ToastHelper.showToast(_mActivity, "专栏简介正在审核中。");
            pop();
        }
    }

    @Override
    public void onError(String method, int errorCode, String errorMsg) {
        // Every failure, whatever the method name, is shown as a toast and the page stays open.
        ToastUtil.initToast(errorMsg);
    }

    @Override
    public void showLoading() {
        showProgress();
    }

    @Override
    public void hideLoading() {
        dismiss();
    }
}
