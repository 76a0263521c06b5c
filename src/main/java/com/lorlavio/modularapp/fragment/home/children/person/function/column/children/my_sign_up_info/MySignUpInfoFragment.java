/*
 * Shows the current column's sign-up details: the column type, the owner name and the user
 * account, all read from JssUserManager. The QR button opens MyQCodingFragment on top of this one.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_sign_up_info;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;

public class MySignUpInfoFragment extends JssBaseFragment implements View.OnClickListener {

    /**
     * Both references are taken once, when the fragment is constructed, and initView reads them to
     * fill the three text views.
     */
    private ColumnBean columnBean = JssUserManager.getColumnBean();
    private UserInfo userInfo = JssUserManager.getUserToken();
    /**
     * Although named like inputs, these are only assigned text in initView and never read back.
     */
    private TextView mSpColumnTypeEt, mSpColumnOwnerEt, mSpColumnCatHuHaoEt;

    public MySignUpInfoFragment() {
        // Required empty public constructor
    }

    public static MySignUpInfoFragment newInstance() {
        Bundle args = new Bundle();
        MySignUpInfoFragment fragment = new MySignUpInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_my_sign_up_info;
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        view.findViewById(R.id.qCoding_IB).setOnClickListener(this);

        Toolbar toolbar = view.findViewById(R.id.mToolBar);
        toolbar.setNavigationOnClickListener(v -> onBackPressedSupport());

        mSpColumnTypeEt = view.findViewById(R.id.mSpColumnTypeEt);
        mSpColumnOwnerEt = view.findViewById(R.id.mSpColumnOwnerEt);
        mSpColumnCatHuHaoEt = view.findViewById(R.id.mSpColumnCatHuHaoEt);

        mSpColumnTypeEt.setText(columnBean.getSpcolumnTypeString());
        mSpColumnOwnerEt.setText(columnBean.getSpcolumnUserName());
        // The account shown comes from the stored user token rather than the column bean, unlike
        // the two fields above.
        String str = userInfo.getUser().getUserAcc();
        mSpColumnCatHuHaoEt.setText(str);

    }

    @Override
    public void onClick(View v) {
        // Only the QR button is registered with this listener, so any other id is ignored.
        if (v.getId() == R.id.qCoding_IB) {
            start(MyQCodingFragment.newInstance());
        }
    }
}
