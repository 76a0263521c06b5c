/*
 * Shows the real-name certification of a column: the avatar, a masked name, a masked ID number, a
 * status line and an update button. The column is chosen as on the job-title page. An id argument
 * that differs from the signed-in user's column triggers a SpecialService lookup, whose result
 * arrives in onResult; otherwise the cached column is used. presentUserInfo renders from
 * columnBean and runs from initView, from onResult and from the EventBus handler, which reacts
 * only for the user's own column. The fragment registers with EventBus in onCreate and unregisters
 * in onDestroy.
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
 * 编辑专栏的 实名认证
 */
public class MyTruthNameAuthFragment extends JssBaseFragment implements SpecialResultListener {

    /**
     * Starts as the signed-in user's cached column; it is replaced by the fetched column when
     * another user's column is shown.
     */
    private ColumnBean columnBean = JssUserManager.getColumnBean();
    private ImageView sp_column_img;
    private TextView sp_column_user_name;
    private View refresh_auth;
    private TextView id_card_number;
    private TextView sp_column_status;
    //专栏业务类
    private SpecialService specialService = new SpecialService();
    /**
     * Cleared only in onCreate for another user's column; this hides the update button and stops
     * onGetMessage from overwriting the fetched bean.
     */
    private boolean isMySpColumn = true;//是否是我自己的专栏
    private String mSpColumnId = "";//别人的专栏id，判断是否是自己的专栏

    /**
     * @param isMySpColumn 要查看的专栏id，模拟启动页面的intent数据
     */
    public static MyTruthNameAuthFragment newInstance(String isMySpColumn) {
        // 必须用Bundle传递参数
        Bundle args = new Bundle();
        // Despite the key name, the stored value is a column id; onCreate reads it back into
        // mSpColumnId under the same key.
        args.putString("isMySpColumn", isMySpColumn);
        MyTruthNameAuthFragment fragment = new MyTruthNameAuthFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first so that column-update messages reach onGetMessage; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        //从Bundle中取出数据
        Bundle Bundle = getArguments();
        if (Bundle != null) {
            // Without the argument, mSpColumnId stays empty and the own column is used.
            mSpColumnId = Bundle.getString("isMySpColumn", mSpColumnId);
        }
        ColumnBean mColumnBean = JssUserManager.getColumnBean();
        // Treated as another user's column only when an id is given and it differs from the cached
        // column's id; the query then runs, and its result comes back through onResult or onError.
        if (!TextUtils.isEmpty(mSpColumnId) && !mColumnBean.getSpcolumnId().equals(mSpColumnId)) {
            isMySpColumn = false;
            UserInfo userToken = JssUserManager.getUserToken();
            specialService.querycolumninformation(userToken.getUserId(), mSpColumnId);
        } else {
            columnBean = mColumnBean;
        }
        // Routes the service's callbacks to onResult and onError below.
        specialService.setSpecialResultListener(this);
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_my_truth_name_auth;
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        //设置界面不要top_bar
        View header_line = view.findViewById(R.id.header_line);
        header_line.setVisibility(View.GONE);

        CommonToolBar mToolBar = view.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle("实名认证");
        mToolBar.setNavigationListener(v -> onBackPressedSupport());

        sp_column_img = view.findViewById(R.id.sp_column_img);
        sp_column_user_name = view.findViewById(R.id.sp_column_user_name);
        id_card_number = view.findViewById(R.id.id_card_number);
        sp_column_status = view.findViewById(R.id.sp_column_status);
        refresh_auth = view.findViewById(R.id.refresh_auth);

        //因为需要请求，所以有可能有不同的用户，所以每次初始化view都需要刷新一次数据
        presentUserInfo();
    }


    /**
     * 接收消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap messageWrap) {
        // The user's own column is refreshed from the cache; another user's fetched column is left
        // alone.
        if (isMySpColumn && messageWrap != null && messageWrap.message == CallbackType.COLUMN_INFO_UPDATE) {
            //专栏信息更新了，更新界面
            columnBean = JssUserManager.getColumnBean();
            presentUserInfo();
        }
    }

    /**
     * 显示用户信息
     */
    private void presentUserInfo() {

        // Glide is bound to the image view; the default avatar shows until the head URL loads.
        GlideApp.with(sp_column_img)
                .load(columnBean.getHeadUrl())
                .circleCrop()
                .placeholder(R.drawable.default_user_img)
                .into(sp_column_img);

        String spcolumnUserName = columnBean.getSpcolumnUserName();

        // An empty or null name is shown as it is, with no masking.
        if (!TextUtils.isEmpty(spcolumnUserName)) {
            // Masks only the first position, so "abab" becomes "*bab".
            spcolumnUserName = "*" + spcolumnUserName.substring(1);
        }
        sp_column_user_name.setText(spcolumnUserName);


        String idCardCode = columnBean.getIdCardCode();

        // Keeps the first and last characters and stars the rest: for "123456" the loop appends 6
        // - 2 = 4 stars, substring(1, 5) is "2345", and the result is "1****6".
        if (!TextUtils.isEmpty(idCardCode)) {
            //只保留首尾各一位，中间用同样个数的*代替
            StringBuilder newStar = new StringBuilder();
            for (int i = 0; i < idCardCode.length() - 2; i++) {
                newStar.append("*");
            }
            idCardCode = idCardCode.replace(idCardCode.substring(1, idCardCode.length() - 1), newStar);
        }


        id_card_number.setText(idCardCode);

        int visibility = View.VISIBLE;


        //然后判断是不是自己的专栏，不是的话，就不显示这个按钮
        if (!isMySpColumn || !columnBean.canUpdataIdStatus()) {
            // Hidden for another user's column, or when the bean does not allow an ID-status
            // update.
            visibility = View.GONE;
        }

        refresh_auth.setVisibility(visibility);
        // The listener is set even when the button is hidden; a click opens the real-name
        // verification page.
        refresh_auth.setOnClickListener(v -> start(MyColumnFragmentVerifyRealName.newInstance()));


        // IdCardStatus 0 means pending and 2 means rejected; 1 means certified, and the copy
        // status then gives the state of any change, so copy status 6 shows the in-submission
        // text. Values outside these cases leave the previous text.
        if (columnBean.getIdCardStatus() == 0) {
            sp_column_status.setText("待审核中。。。");
        } else if (columnBean.getIdCardStatus() == 1) {
            switch (columnBean.getCopyIdCardStatus()) {
                case 0:
                    sp_column_status.setText("资料修改--待审核");
                    break;
                case 1:
                    sp_column_status.setText("实名认证成功");
                    break;
                case 2:
                    sp_column_status.setText("资料修改--审核不通过");
                    break;
                case 3:
                    sp_column_status.setText("实名认证停用");
                    break;
                case 4:
                    sp_column_status.setText("实名认证已注销");
                    break;
                case 5:
                    sp_column_status.setText("实名认证已删除");
                    break;
                case 6:
                    sp_column_status.setText("资料修改--提审中");
                    break;
            }
        } else if (columnBean.getIdCardStatus() == 2) {
            sp_column_status.setText("审核不通过");
        }


    }


    /**
     * No loading indicator is shown while the column request runs.
     */
    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }


    /**
     * 业务成功
     */
    @Override
    public void onResult(String type, int type1, String result) {
        if ("querycolumninformation".equals(type)) {
            // A null parse result returns early and keeps the current bean and screen.
            CommonBean<ColumnBean> mCommonBean = JsonHelper.parseJSON(result, ColumnBean.class);
            if (mCommonBean == null) {
                return;
            }
            // The fetched column replaces the cached one for the rest of this page's life.
            columnBean = mCommonBean.getContentObject();

            presentUserInfo();
        }
    }

    /**
     * 业务失败
     */
    @Override
    public void onError(String type, int type1, String msg) {
        if ("querycolumninformation".equals(type)) {
            // A failed lookup leaves nothing to display, so the message is shown and the page is
            // popped.
            ToastHelper.showToast(_mActivity, msg);
            pop();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the register call in onCreate so that no messages reach a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
