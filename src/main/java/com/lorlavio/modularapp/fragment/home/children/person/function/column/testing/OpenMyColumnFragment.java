/*
 * A screen with one button that submits a request to open a column for the signed-in user.
 * onCreate creates a SpecialService and registers this fragment as its result listener. initView
 * attaches the click handler to each id in viewIds. A click collects the user's id, id card code
 * and column id, plus two fixed image URLs and two type values, into the parameter map that
 * addSpColumn sends. Success and error callbacks tagged addSpcolumn both show the returned message
 * as a toast, and the loading callbacks do nothing.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.testing;

import android.os.Bundle;
import android.view.View;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;

import java.util.Map;

/**
 * describe: 开通专栏
 */

public class OpenMyColumnFragment extends JssBaseFragment implements SpecialResultListener, View.OnClickListener {

    /**
     * Read once when the fragment object is built, so this screen does not see a later change of
     * user.
     */
    private UserInfo userToken = JssUserManager.getUserToken();
    /**
     * In initView each id listed here gets this fragment as its click listener, and onClick then
     * branches on the id.
     */
    private int[] viewIds = {
            R.id.addSpcolumn,
    };
    private SpecialService specialService;

    public static JssBaseFragment newInstance() {
        return new OpenMyColumnFragment();
    }

    @Override
    protected Object setLayout() {
        return R.layout.testing_open_my_column_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        specialService = new SpecialService();
        specialService.setSpecialResultListener(this);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        for (int id : viewIds) {
            view.findViewById(id).setOnClickListener(this);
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
        if ("addSpcolumn".equals(tag)) {
            ToastUtil.initToast(message);
        }
    }

    @Override
    public void onError(String tag, int data, String message) {
        if ("addSpcolumn".equals(tag)) {
            ToastUtil.initToast(message);
        }
    }

    @Override
    public void onClick(View v) {
        // getUser is called before the id check, so userToken must hold a user before any listed
        // view is clicked.
        UserInfoBean user = userToken.getUser();
        if (v.getId() == R.id.addSpcolumn) {
            String userId = user.getUserId();
            String idCardCode = user.getIdCardCode();
            String spcolumnId = user.getSpcolumnId();
            String ic = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1554296874051&di=10755eb8ff260c3ea3eba17b2dde0e8f&imgtype=0&src=http%3A%2F%2Fmmbiz.qpic.cn%2Fmmbiz_jpg%2FGyProy4tialceBCEzlN80WByaCZAVprBblPMAmd9m9g78X51pRcVqzvPJvhsFTicNViaZUia2q4fl6ACAxqgzvdYGQ%2F640%3Fwx_fmt%3Djpeg";
            String ewm = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1554297504328&di=5fa6173041a4db1f35c9ae9b82fe1700&imgtype=0&src=http%3A%2F%2Fimg.atobo.com%2FProductImg%2FEWM%2FUWeb%2F2%2F4%2F9%2F0%2F3225%2F24903225%2F1.gif";
            // idCardType and spcolumnType are both sent as the string 0.
            String status = "0";
            String type = "0";
            // HttpManager.getParam supplies the base map, and the seven entries below are added to
            // it before the request is made.
            Map<String, String> params = HttpManager.getParam();
            params.put("idCardUrl", ic);
            params.put("qrCodeUrl", ewm);
            params.put("idCardType", status);
            params.put("spcolumnType", type);
            params.put("userId", userId);
            params.put("spcolumnId", spcolumnId);
            params.put("idCardCode", idCardCode);
            specialService.addSpColumn(params);
        }
    }
}
