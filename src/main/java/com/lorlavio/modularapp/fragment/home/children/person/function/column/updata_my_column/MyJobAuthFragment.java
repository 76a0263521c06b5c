/*
 * Shows the job certification of a column: avatar, profession name and unit, and a review-state
 * text, plus a button that opens MyColumnFragmentJobTitle to change the data. onCreate uses the
 * mSpColumnId argument to decide whether the column is the user's own. An empty id, or one equal
 * to the stored column's id, uses the stored bean. Any other id fetches that column with
 * querycolumninformation and draws it when the result arrives. The fragment is registered on
 * EventBus, and on COLUMN_INFO_UPDATE it redraws from the stored bean, but only for the own
 * column.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.updata_my_column;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.utils.JsonHelper;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.glide_module.GlideApp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyJobAuthFragment extends JssBaseFragment implements SpecialResultListener {

    /**
     * Empty by default, which selects the user's own column.
     */
    private String mSpColumnId = "";
    /**
     * Set to the stored bean in the constructor. It is replaced in onCreate for the own column, by
     * the query result for another column, and on COLUMN_INFO_UPDATE. For another column, initView
     * draws this constructor-loaded bean until the query result arrives.
     */
    private ColumnBean columnBean;
    private SpecialService specialService = new SpecialService();
    /**
     * False only when a different column id is passed. It controls whether the edit button can be
     * shown and whether update events are applied.
     */
    private boolean isMyHomePage = true;
    private TextView professionalName, professionalUnit, professional_state;
    private ImageView sp_column_img;
    private View refresh_auth;

    public static MyJobAuthFragment newInstance(String mSpColumnId) {
        Bundle args = new Bundle();
        args.putString("mSpColumnId", mSpColumnId);
        MyJobAuthFragment fragment = new MyJobAuthFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public MyJobAuthFragment() {
        columnBean = JssUserManager.getColumnBean();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mSpColumnId = arguments.getString("mSpColumnId", mSpColumnId);
        }

        ColumnBean columnBean1 = JssUserManager.getColumnBean();
        // Example: with a stored column id A, the argument B sets isMyHomePage to false and
        // queries B, while the argument A or an empty argument uses the stored bean. The stored
        // bean's getSpcolumnId is compared only when the argument is non-empty, and it must then
        // be non-null.
        if (!TextUtils.isEmpty(mSpColumnId) && !columnBean1.getSpcolumnId().equals(mSpColumnId)) {
            isMyHomePage = false;

            UserInfo userToken = JssUserManager.getUserToken();
            specialService.querycolumninformation(userToken.getUserId(), mSpColumnId);
        } else {
            columnBean = columnBean1;
        }
        specialService.setSpecialResultListener(this);
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_my_job_auth;
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        View header_line = view.findViewById(R.id.header_line);
        header_line.setVisibility(View.GONE);
        CommonToolBar mToolBar = (CommonToolBar) view.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle("职业认证");
        mToolBar.setNavigationListener(v -> onBackPressedSupport());
        professionalName = view.findViewById(R.id.professionalName);
        professionalUnit = view.findViewById(R.id.professionalUnit);
        sp_column_img = view.findViewById(R.id.sp_column_img);
        refresh_auth = view.findViewById(R.id.refresh_auth);
        professional_state = (TextView) view.findViewById(R.id.professional_state);

        // This is the first draw. Later draws come from onGetMessage and onResult.
        presentColumnBean();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap messageWrap) {
        // COLUMN_INFO_UPDATE is posted by the edit screens after a save. It reloads the stored
        // own-column bean only while the user's own column is shown.
        if (messageWrap != null && messageWrap.message == CallbackType.COLUMN_INFO_UPDATE
                && isMyHomePage) {
            columnBean = JssUserManager.getColumnBean();
            presentColumnBean();
        }
    }

    private void presentColumnBean() {
        GlideApp.with(this)
                .load(columnBean.getHeadUrl())
                .circleCrop()
                .placeholder(R.drawable.default_user_img)
                .into(sp_column_img);
        professionalName.setText(columnBean.getProfessionalName());
        professionalUnit.setText(columnBean.getProfessionalUnit());

        // The edit button stays hidden unless this is the user's own column and
        // canUpdataProfessional returns true.
        int visibility = View.GONE;
        if (isMyHomePage) {
            if (columnBean.canUpdataProfessional()) {
                visibility = View.VISIBLE;
            }
        }
        refresh_auth.setVisibility(visibility);
        // The listener is attached even when the button is hidden. A successful edit in the opened
        // screen posts COLUMN_INFO_UPDATE, which redraws this one.
        refresh_auth.setOnClickListener(v -> start(MyColumnFragmentJobTitle.newInstance()));

        // professionalStatus 0 shows pending review and 2 shows rejected. Status 1 defers to
        // copyProfessionalStatus for the state of an edit: -1 not uploaded, 0 pending, 1
        // certified, 2 rejected, 3 being submitted. Any other value leaves the previous text
        // unchanged.
        if (columnBean.getProfessionalStatus() == 0) {
            professional_state.setText("待审核中。。。");
        } else if (columnBean.getProfessionalStatus() == 1) {
            switch (columnBean.getCopyProfessionalStatus()) {
                case -1:
                    professional_state.setText("未上传");
                    break;
                case 0:
                    professional_state.setText("资料修改--待审核");
                    break;
                case 1:
                    professional_state.setText("职业认证成功");
                    break;
                case 2:
                    professional_state.setText("资料修改--审核不通过");
                    break;
                case 3:
                    professional_state.setText("资料修改--提审中");
                    break;
            }
        } else if (columnBean.getProfessionalStatus() == 2) {
            professional_state.setText("审核不通过");
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onResult(String tag, int data, String message) {
        if ("querycolumninformation".equals(tag)) {
            CommonBean commonBean = JsonHelper.parseJSON(message, ColumnBean.class);
            // A null parse result is ignored, and the bean already on screen stays there.
            if (commonBean == null) {
                return;
            }
            // The content object is cast to ColumnBean because parseJSON was given
            // ColumnBean.class.
            columnBean = (ColumnBean) commonBean.getContentObject();
            presentColumnBean();
        }
    }

    @Override
    public void onError(String tag, int data, String message) {
        if ("querycolumninformation".equals(tag)) {
            // A failed query shows the message and then closes the screen.
            ToastHelper.showToast(_mActivity, message);
            pop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here ends the event subscription that was started in onCreate.
        EventBus.getDefault().unregister(this);
    }

}
