/*
 * Reuses the shared job-title form so the signed-in user can edit their own column. onCreate takes
 * the column id from the stored column bean. After a successful submit, both professional status
 * fields of the stored bean are reset to 0 and the bean is saved. The fragment then posts
 * COLUMN_INFO_UPDATE so that open screens reload, and pops itself.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.updata_my_column;

import android.os.Bundle;

import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.common.ColumnFragmentJobTitle;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * 描    述：修改工作认证
 * </p>
 */
public class MyColumnFragmentJobTitle extends ColumnFragmentJobTitle {

    public static MyColumnFragmentJobTitle newInstance() {
        Bundle args = new Bundle();
        MyColumnFragmentJobTitle fragment = new MyColumnFragmentJobTitle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spColumnId = JssUserManager.getColumnBean().getSpcolumnId();
    }

    @Override
    protected void submittedSucceed() {
        ColumnBean columnBean = JssUserManager.getColumnBean();
        // Setting both fields to 0 makes MyJobAuthFragment show its pending-review text, because
        // it checks professionalStatus 0 before anything else.
        columnBean.setProfessionalStatus(0);
        columnBean.setCopyProfessionalStatus(0);
        JssUserManager.saveColumnBean(columnBean);

        EventBus.getDefault().post(MessageWrap.getInstance(CallbackType.COLUMN_INFO_UPDATE));
        pop();
    }

}
