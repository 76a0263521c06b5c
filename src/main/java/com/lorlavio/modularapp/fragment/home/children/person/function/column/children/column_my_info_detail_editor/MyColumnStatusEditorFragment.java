/*
 * Reuses the column status screen as an editor. The inherited occupation and job-title pickers
 * report back here, and their fields are copied onto the working ColumnBean. The save title
 * returns that bean to the caller. The parent's late-moment view is hidden.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.column_my_info_detail_editor;

import android.os.Bundle;
import android.view.View;

import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.common.ColumnFragmentJobTitle;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.common.ColumnFragmentOccupation;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.open_my_column.ColumnFragmentStatus;

public class MyColumnStatusEditorFragment extends ColumnFragmentStatus {
    /**
     * Copy read from JssUserManager at construction; the setters in onFragmentResult change only
     * this object, and nothing in this class writes it back to storage.
     */
    private ColumnBean columnBean = JssUserManager.getColumnBean();

    public static MyColumnStatusEditorFragment newInstance() {
        Bundle args = new Bundle();
        MyColumnStatusEditorFragment fragment = new MyColumnStatusEditorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        lateMoment.setVisibility(View.GONE);
        mToolbar.setRightTitle("保存");
    }

    @Override
    protected void onRightTitleListener() {
        // Returns the bean, with any copied fields, under the key the calling editors read; -1
        // marks success.
        Bundle bundle = new Bundle();
        if (columnBean != null) {
            bundle.putSerializable("SP_COLUMN_EDITOR_RESULTS_KEY", columnBean);
        }
        setFragmentResult(-1, bundle);
        pop();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (resultCode != -1) return;
        if (data == null) return;
        // Each request code copies only its own three fields. A result bundle without a bean
        // leaves the current values unchanged.
        if (requestCode == ColumnFragmentStatus.OCCUPATION_CODE) {
            ColumnFragmentOccupation.Bean bean = (ColumnFragmentOccupation.Bean) data.getSerializable(ColumnFragmentStatus.OCCUPATION_KEY);
            if (bean != null) {
                columnBean.setQualificationName(bean.getQualificationName());
                columnBean.setQualificationOrg(bean.getQualificationOrg());
                columnBean.setQualificationUrl(bean.getQualificationUrl());
            }
        }
        if (requestCode == ColumnFragmentStatus.JOB_TITLE_CODE) {
            ColumnFragmentJobTitle.Bean bean = (ColumnFragmentJobTitle.Bean) data.getSerializable(ColumnFragmentStatus.JOB_TITLE_KEY);
            if (bean != null) {
                columnBean.setProfessionalName(bean.getProfessionalName());
                columnBean.setProfessionalUnit(bean.getProfessionalUnit());
                columnBean.setProfessionalUrl(bean.getProfessionalUrl());
            }
        }
    }


}
