/*
 * Edits the column name. The field shows the current name as a hint, and a TextChangeListener
 * calls isComplete on edits so that save is enabled only while the text is non-empty. Save sends
 * the last text read to SpecialService.updateSpColumn with the user and column ids. On success the
 * name is written into columnBean, the keyboard is hidden, a review notice is shown and the page
 * pops. Errors are shown as a toast, and the service's loading hooks map to the base progress
 * dialog.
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
 * 我的专栏详情编辑页面-名称编辑
 */
public class MyColumnNameEditorFragment extends JssBaseFragment implements TextChangeListener.OnCompleteListener, SpecialResultListener {
    private ColumnBean columnBean = JssUserManager.getColumnBean();

    private EditText column_name_editText;

    //监控输入框内容变化的
    private TextChangeListener listener = new TextChangeListener();
    private CommonToolBar mToolBar;
    /**
     * Last text read by isComplete. It is what save sends and what onResult writes back, so it
     * stays null until the user has typed.
     */
    private String column_name_string;
    private SpecialService specialService = new SpecialService();

    public static MyColumnNameEditorFragment newInstance() {
        Bundle args = new Bundle();

        MyColumnNameEditorFragment fragment = new MyColumnNameEditorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both listeners are wired in onCreate, before initView attaches the text watcher and the
        // save button.
        listener.setOnCompleteListener(this);
        specialService.setSpecialResultListener(this);
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_my_column_name_editor;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        mToolBar = rootView.findViewById(R.id.mToolBar);
        rootView.findViewById(R.id.header_line).setVisibility(View.GONE);
        mToolBar.setRightTitle("保存");
        mToolBar.setRightTitleColor(R.color.right_title_color);
        // Starts disabled; isComplete turns it on once the field has text.
        mToolBar.setRightTitleEnble(false);

        mToolBar.setRightTitleListener(view -> {
            Map<String, String> params = HttpManager.getParam();
            params.put("spcolumnName", column_name_string);
            params.put("userId", columnBean.getUserId());
            params.put("spcolumnId", columnBean.getSpcolumnId());
            specialService.updateSpColumn(params);
        });

        mToolBar.setNavigationListener(view -> onBackPressedSupport());

        column_name_editText = rootView.findViewById(R.id.column_name_editText);
        // The current name is only a hint, so the field starts empty and save stays off until
        // something is typed.
        column_name_editText.setHint(columnBean.getSpcolumnName());
        column_name_editText.addTextChangedListener(listener);

        //修改专栏名提示
        TextView column_name_tips_tv = rootView.findViewById(R.id.column_name_tips_tv);

        //突出显示剩余修改次数
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // Same highlighting as the avatar page: for a count of 3, the digit sits at [7, 8) after
        // the 7-character prefix and is shown 1.5 times larger in yellow.
        String nameUpdateCount = columnBean.getNameUpdateCount() + "";
        ssb.append("今年还可以修改").append(nameUpdateCount).append("次名称");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.yellow_3));
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.5f);
        int length = "今年还可以修改".length();
        int endValue = nameUpdateCount.length() + "今年还可以修改".length();
        ssb.setSpan(foregroundColorSpan, length, endValue, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.setSpan(relativeSizeSpan, length, endValue, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        column_name_tips_tv.setText(ssb);
    }

    @Override
    public void isComplete() {
        // Called by the TextChangeListener. An empty result turns save off and restores the
        // default title color; any other text turns save on with the highlight color.
        column_name_string = CommonUtil.getText(column_name_editText);
        if (TextUtils.isEmpty(column_name_string)) {
            mToolBar.setRightTitleEnble(false);
            mToolBar.setRightTitleColor(R.color.right_title_color);
        } else {
            mToolBar.setRightTitleEnble(true);
            mToolBar.setRightTitleColor(R.color.yellow_3);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the watcher added in initView so it no longer calls back into this fragment.
        column_name_editText.removeTextChangedListener(listener);
    }

    @Override
    public void onResult(String method, int successCode, String result) {
        if ("updateSpColumn".equals(method)) {
            // Keeps the bean obtained from JssUserManager in step with the name just saved before
            // leaving.
            columnBean.setSpcolumnName(column_name_string);
            hideSoftInput();
            ToastHelper.showToast(_mActivity, "专栏名正在审核中。");
            pop();
        }
    }

    @Override
    public void onError(String method, int errorCode, String errorMsg) {
        ToastUtil.initToast(errorMsg);
    }

    @Override
    public void showLoading() {
        // Called by SpecialService around the request and mapped to the base fragment's progress
        // dialog; hideLoading dismisses it.
        showProgress();
    }

    @Override
    public void hideLoading() {
        dismiss();
    }
}
