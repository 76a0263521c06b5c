/*
 * Reuses the real-name verification form to edit an existing column, relabelling the next-step
 * button as a save button and popping on navigation. sendData shows loading, puts the stored
 * column id into params and starts the image upload. sendDataDone then puts the id again and calls
 * service.identity. A result tagged identity sets the copy id card status to 0, saves the bean,
 * posts COLUMN_INFO_UPDATE and pops. An identity error shows its message and pops too.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.updata_my_column;

import android.os.Bundle;
import android.view.View;

import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.open_my_column.MyColumnFragmentVerifyRealNameSuper;

import org.greenrobot.eventbus.EventBus;

public class MyColumnFragmentVerifyRealName extends MyColumnFragmentVerifyRealNameSuper {

    /**
     * Loaded in the constructor, so it holds the stored bean as it was when the fragment was
     * created. onResult changes this copy and saves it back.
     */
    private ColumnBean columnBean;

    public static MyColumnFragmentVerifyRealName newInstance() {
        Bundle args = new Bundle();
        MyColumnFragmentVerifyRealName fragment = new MyColumnFragmentVerifyRealName();
        fragment.setArguments(args);
        return fragment;
    }

    public MyColumnFragmentVerifyRealName() {
        columnBean = JssUserManager.getColumnBean();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mNextStep.setText("保存");
    }

    @Override
    protected void navigationOnClickListener() {
        pop();
    }

    @Override
    protected void sendData() {
        showLoading(mRecyclerView);
        spColumnId = columnBean.getSpcolumnId();
        params.put("spcolumnId", spColumnId);
        upLoadImg();
    }

    @Override
    protected void sendDataDone() {
        // spColumnId was assigned in sendData, which runs first. It is put into params again just
        // before the identity call.
        params.put("spcolumnId", spColumnId);
        service.identity(params);
    }

    @Override
    public void onResult(String tag, int data, String message) {
        super.onResult(tag, data, message);
        if ("identity".equals(tag)) {
            // The toast is skipped while the fragment is not visible, but the save, the event and
            // the pop still run.
            if (isSupportVisible()) {
                ToastHelper.showToast(_mActivity, "提交成功");
            }

            columnBean.setCopyIdCardStatus(0);
            JssUserManager.saveColumnBean(columnBean);

            EventBus.getDefault().post(MessageWrap.getInstance(CallbackType.COLUMN_INFO_UPDATE));
            pop();
        }
    }

    @Override
    public void onError(String tag, int data, String message) {
        super.onError(tag, data, message);
        if ("identity".equals(tag)) {
            if (isSupportVisible()) {
                ToastHelper.showToast(_mActivity, message);
            }
            pop();
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back presses go directly to the support delegate instead of through the inherited
        // onBackPressedSupport.
        return getSupportDelegate().onBackPressedSupport();
    }
}
