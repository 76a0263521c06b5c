/*
 * Shows the job-title certification of a column: the avatar, the certification name and
 * organisation, a review-status line and a button to update the certification. onCreate decides
 * whose column is shown. With no id argument, or an id equal to the signed-in user's column, the
 * cached column is used; otherwise the page asks SpecialService for that column and fills in when
 * onResult delivers it. presentColumnBean renders whatever columnBean holds and is called from
 * initView, from onResult and from the EventBus handler, which refreshes only the user's own
 * column. Registering with EventBus in onCreate is paired with unregistering in onDestroy.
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

/**
 * 编辑专栏的 职称认证
 */
public class MyJobPositionAuthFragment extends JssBaseFragment implements SpecialResultListener {

    /**
     * Starts as the signed-in user's cached column; onCreate keeps it for the own column, and
     * onResult replaces it with the fetched column when another user's column is shown.
     */
    private ColumnBean columnBean = JssUserManager.getColumnBean();
    private ImageView sp_column_img;
    private TextView qualificationName;
    private TextView qualificationUnit;
    private View refresh_auth;
    private TextView qualification_status;
    /**
     * Set to false only in onCreate, when an id for another user's column is passed; it hides the
     * update button and makes onGetMessage ignore updates.
     */
    private boolean isMySpColumn = true;//是否是我自己的专栏
    private String mSpColumnId = "";//别人的专栏id，判断是否是自己的专栏

    //专栏业务类
    private SpecialService specialService = new SpecialService();


    /**
     * @param spColumnId 要查看的专栏id，模拟启动页面的intent数据
     */
    public static MyJobPositionAuthFragment newInstance(String spColumnId) {
        // 必须用Bundle传递参数
        Bundle args = new Bundle();
        // The key must match the one read in onCreate; otherwise the id is never found and the
        // page shows the user's own column.
        args.putString("mSpColumnId", spColumnId);
        MyJobPositionAuthFragment fragment = new MyJobPositionAuthFragment();
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    protected Object setLayout() {
        return R.layout.fragment_my_job_position_auth;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //从Bundle中取出数据
        Bundle Bundle = getArguments();
        // Registered before the arguments are read so that onGetMessage can receive column
        // updates; onDestroy undoes this.
        EventBus.getDefault().register(this);
        if (Bundle != null) {
            mSpColumnId = Bundle.getString("mSpColumnId", mSpColumnId);
        }
        ColumnBean mColumnBean = JssUserManager.getColumnBean();
        // Treated as another user's column only when an id was passed and it differs from the
        // cached column's id; for example, an empty id or the user's own id shows the cached
        // column with no request.
        if (!TextUtils.isEmpty(mSpColumnId) && !mColumnBean.getSpcolumnId().equals(mSpColumnId)) {
            isMySpColumn = false;
            UserInfo userToken = JssUserManager.getUserToken();
            // The outcome comes back through onResult or onError under the type string
            // "querycolumninformation".
            specialService.querycolumninformation(userToken.getUserId(), mSpColumnId);
        } else {
            columnBean = mColumnBean;
        }

        // Makes this fragment the receiver of the service's success and error callbacks.
        specialService.setSpecialResultListener(this);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        //设置界面不要top_bar
        View header_line = view.findViewById(R.id.header_line);
        header_line.setVisibility(View.GONE);

        CommonToolBar mToolBar = view.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle("职称认证");
        mToolBar.setNavigationListener(v -> onBackPressedSupport());

        sp_column_img = view.findViewById(R.id.sp_column_img);
        qualificationName = view.findViewById(R.id.qualificationName);
        qualificationUnit = view.findViewById(R.id.qualificationUnit);
        refresh_auth = view.findViewById(R.id.refresh_auth);
        qualification_status = view.findViewById(R.id.qualification_status);

        //因为需要请求，所以有可能有不同的用户，所以每次初始化view都需要刷新一次数据
        presentColumnBean();
    }


    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    /**
     * 接收消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap messageWrap) {
        // Only the own column follows the cached data; for another user's column the fetched bean
        // must not be replaced by the user's own.
        if (isMySpColumn && messageWrap != null && messageWrap.message == CallbackType.COLUMN_INFO_UPDATE) {
            //专栏信息更新了，更新界面
            columnBean = JssUserManager.getColumnBean();
            presentColumnBean();
        }
    }


    private void presentColumnBean() {

        int visibility = View.VISIBLE;


        //然后判断是不是自己的专栏，不是的话，就不显示这个按钮
        if (!isMySpColumn || !columnBean.canUpdataQualification()) {
            // The update button is hidden for another user's column, or when the bean does not
            // allow a qualification update.
            visibility = View.GONE;
        }

        refresh_auth.setVisibility(visibility);
        // The listener is set whatever the visibility; a click opens the occupation-editing page.
        refresh_auth.setOnClickListener(v -> start(MyColumnFragmentOccupation.newInstance()));


        // Binding Glide to this fragment ties the avatar load to its lifecycle; the default avatar
        // shows until the head URL loads.
        GlideApp.with(MyJobPositionAuthFragment.this)
                .load(columnBean.getHeadUrl())
                .circleCrop()
                .placeholder(R.drawable.default_user_img)
                .into(sp_column_img);
        qualificationName.setText(columnBean.getQualificationName());
        qualificationUnit.setText(columnBean.getQualificationOrg());

        // Status 0 means pending and 2 means rejected; 1 defers to the status of the modified
        // data, so status 1 with copy status 2 shows the rejected-modification text. Any other
        // value leaves the text as it was.
        if (columnBean.getQualificationStatus() == 0) {
            qualification_status.setText("待审核中。。。");
        } else if (columnBean.getQualificationStatus() == 1) {
            // Copy statuses -1 to 3 cover the modification states; a value outside that range
            // leaves the previous text in place.
            switch (columnBean.getCopyQualificationStatus()) {
                case -1:
                    qualification_status.setText("资料修改--未上传");
                    break;
                case 0:
                    qualification_status.setText("资料修改--待审核中");
                    break;
                case 1:
                    qualification_status.setText("职称认证成功");
                    break;
                case 2:
                    qualification_status.setText("资料修改--审核不通过");
                    break;
                case 3:
                    qualification_status.setText("资料修改--提审中");
                    break;
            }
        } else if (columnBean.getQualificationStatus() == 2) {
            qualification_status.setText("审核不通过");
        }

    }

    /**
     * 业务成功
     */
    @Override
    public void onResult(String type, int type1, String result) {
        if ("querycolumninformation".equals(type)) {

            // A null parse result ends the method here, and the current bean and screen stay as
            // they are.
            CommonBean<ColumnBean> mCommonBean = JsonHelper.parseJSON(result, ColumnBean.class);
            if (mCommonBean == null) {
                return;
            }
            columnBean = mCommonBean.getContentObject();

            presentColumnBean();
        }
    }

    /**
     * 业务失败
     */
    @Override
    public void onError(String type, int type1, String msg) {
        if ("querycolumninformation".equals(type)) {
            // When the lookup fails there is no column to show, so the message is displayed and
            // this page is popped.
            ToastHelper.showToast(_mActivity, msg);
            pop();
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches the register call in onCreate so the bus stops delivering to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

}
