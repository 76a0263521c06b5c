/*
 * Edits a column's market and technical style as two rows, each opening a child editor for a
 * result. A successful child result replaces the local ColumnBean, which is stored through
 * JssUserManager and redrawn. The toolbar's save action hands that bean back to whoever opened
 * this screen. Save stays disabled until at least one child reports success.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.column_my_info_detail_editor;

import android.os.Bundle;
import android.view.View;

import com.allen.library.SuperTextView;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;

/**
 * 擅长市场和特长风格的editor
 */
public class MyColumnSkillsEditorFragment extends JssBaseFragment implements View.OnClickListener {
    private CommonToolBar mToolBar;
    private SuperTextView skilled_market;
    private SuperTextView tech_style_tv;
    /**
     * Working copy read once when the fragment is constructed; onFragmentResult replaces it and
     * presentData renders it.
     */
    private ColumnBean columnBean = JssUserManager.getColumnBean();

    public static MyColumnSkillsEditorFragment newInstance() {
        Bundle args = new Bundle();
        MyColumnSkillsEditorFragment fragment = new MyColumnSkillsEditorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_my_column_skills_editor;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        View header_line = rootView.findViewById(R.id.header_line);
        header_line.setVisibility(View.GONE);
        mToolBar = rootView.findViewById(R.id.mToolBar);
        mToolBar.setRightTitle("保存");
        mToolBar.setRightTitleColor(R.color.right_title_color);
        // Save starts disabled; onFragmentResult enables it only after a child editor returns -1
        // with a non-null bundle.
        mToolBar.setRightTitleEnble(false);
        mToolBar.setRightTitleListener((view) -> {
            Bundle bundle = new Bundle();
            if (columnBean != null) {
                bundle.putSerializable("SP_COLUMN_EDITOR_RESULTS_KEY", columnBean);
            }
            // -1 is the success code that the receiving onFragmentResult methods in this package
            // check; the bundle is sent even when it holds no bean.
            setFragmentResult(-1, bundle);
            pop();
        });
        mToolBar.setNavigationListener((view) -> {
            onBackPressedSupport();
        });

        skilled_market = rootView.findViewById(R.id.skilled_market);
        skilled_market.setOnClickListener(this);
        tech_style_tv = rootView.findViewById(R.id.tech_style_tv);
        tech_style_tv.setOnClickListener(this);

        presentData();
    }


    private void presentData() {
        skilled_market.setCenterString(columnBean.getMarketString());
        tech_style_tv.setCenterString(columnBean.getTechnicalString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skilled_market:
                // Results for 600 and 700 are not told apart when they arrive: onFragmentResult
                // reads any successful bundle under the same key, so each child must return the
                // whole bean.
                startForResult(MyColumnSkilledMarketEditorFragment.newInstance(), 600);
                break;
            case R.id.tech_style_tv:
                startForResult(MyColumnTechStyleEditorFragment.newInstance(), 700);
                break;
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (resultCode != -1) return;
        if (data == null) return;
        // 1、市场，2、风格
        columnBean = (ColumnBean) data.getSerializable("SP_COLUMN_EDITOR_RESULTS_KEY");
        if (columnBean != null) {
            JssUserManager.saveColumnBean(columnBean);
        } else {
            columnBean = JssUserManager.getColumnBean();
        }
        presentData();
        mToolBar.setRightTitleColor(R.color.yellow_3);
        mToolBar.setRightTitleEnble(true);
    }

}
