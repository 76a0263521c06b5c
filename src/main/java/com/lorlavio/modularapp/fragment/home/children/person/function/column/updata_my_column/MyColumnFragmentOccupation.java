/*
 * Reuses the shared qualification form so the signed-in user can edit their own column. onCreate
 * reads the column id from the stored column bean. After a successful submit, both qualification
 * status fields are reset to 0 and the bean is saved. The fragment then posts COLUMN_INFO_UPDATE
 * and pops itself.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.updata_my_column;

import android.os.Bundle;

import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.common.ColumnFragmentOccupation;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * 描    述：修改授课资质
 * </p>
 */
public class MyColumnFragmentOccupation extends ColumnFragmentOccupation {

    public static MyColumnFragmentOccupation newInstance() {
        Bundle args = new Bundle();
        MyColumnFragmentOccupation fragment = new MyColumnFragmentOccupation();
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
        columnBean.setCopyQualificationStatus(0);
        columnBean.setQualificationStatus(0);
        // The bean is saved before the event is posted, so subscribers that reload it from
        // JssUserManager already see both status fields at 0.
        JssUserManager.saveColumnBean(columnBean);

        EventBus.getDefault().post(MessageWrap.getInstance(CallbackType.COLUMN_INFO_UPDATE));
        pop();
    }

}
