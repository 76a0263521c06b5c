/*
 * Lets the user pick one of three sex values and saves it to their profile. initViews checks the
 * row matching the stored user's value and copies it into sex, and each row tap moves the check
 * mark and updates sex. Tapping the toolbar's right title writes sex into the cached user and
 * sends it through LoginService. The service answers through LoginResultListener: onResult
 * persists the token and returns sex to the caller, and onError shows the message and leaves the
 * screen open.
 */
package com.lorlavio.modularapp.im.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.Login.LoginResultListener;
import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;

public class SelectSexActivity extends UI implements LoginResultListener {
    private LinearLayout rl_man,rl_woman,rl_secret;
    /**
     * Pending choice, using the same codes as the check marks: 1 man, 2 woman, 0 secret. It stays
     * 0 until initViews copies the stored value.
     */
    private int sex=0;
    /**
     * Read once when the activity is built. The same object is edited on save and persisted in
     * onResult.
     */
    private UserInfo userToken = JssUserManager.getUserToken();
    private LoginService loginService=new LoginService();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_sex);
        initViews();
        setListeners();
        loginService.setLoginResultListener(this);
    }

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SelectSexActivity.class);
        // With SINGLE_TOP, an instance already at the top of the task is reused instead of a
        // second one being stacked on it.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    private void initViews(){
        rl_man = findViewById(R.id.rl_man);
        rl_woman = findViewById(R.id.rl_woman);
        rl_secret = findView(R.id.rl_secret);
        CommonToolBar mToolBar = findView(R.id.mToolBar);

        mToolBar.setNavigationListener(v->{
            finish();
        });

        // The cached user gets the new sex before the server call. Only onResult writes the token
        // back through JssUserManager.saveUserToken.
        mToolBar.setRightTitleListener((V)->{
            UserInfoBean  userBean =userToken.getUser();
            userBean.setSex(sex);
            userToken.setUser(userBean);
            loginService.updateUser(userBean);

        });
        //默认选中
        int selectSex = userToken.getUser().getSex();
        sex = selectSex;
        // A stored value other than 0, 1 or 2 matches no case, so all three rows stay unchecked
        // while sex keeps that value.
        switch (selectSex){
            case 1:
                findView(R.id.rl_man_check).setSelected(true);
                findView(R.id.rl_woman_check).setSelected(false);
                findView(R.id.rl_rl_secret_check).setSelected(false);
                break;
            case 2:
                findView(R.id.rl_woman_check).setSelected(true);
                findView(R.id.rl_man_check).setSelected(false);
                findView(R.id.rl_rl_secret_check).setSelected(false);
                break;
            case 0:
                findView(R.id.rl_rl_secret_check).setSelected(true);
                findView(R.id.rl_woman_check).setSelected(false);
                findView(R.id.rl_man_check).setSelected(false);
                break;
        }
    }

    private void setListeners(){
        // Each row checks itself and clears the other two, so only one check mark shows at a time.
        rl_man.setOnClickListener(v->{
            findView(R.id.rl_man_check).setSelected(true);
            findView(R.id.rl_woman_check).setSelected(false);
            findView(R.id.rl_rl_secret_check).setSelected(false);
            sex=1;
        });
        rl_woman.setOnClickListener(v->{
            findView(R.id.rl_woman_check).setSelected(true);
            findView(R.id.rl_man_check).setSelected(false);
            findView(R.id.rl_rl_secret_check).setSelected(false);
            sex=2;
        });
        rl_secret.setOnClickListener(v->{
            findView(R.id.rl_rl_secret_check).setSelected(true);
            findView(R.id.rl_woman_check).setSelected(false);
            findView(R.id.rl_man_check).setSelected(false);
            sex=0;
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResult(String s, int errorCode, String msg) {
        // errorCode and msg are not inspected; any success callback saves the token and returns
        // the choice under the "sex" extra with RESULT_OK.
        JssUserManager.saveUserToken(userToken);
        Intent intent = new Intent();
        intent.putExtra("sex", sex);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onError(String s, int errorCode, String msg) {
        // The activity stays open on failure, so the user can tap save again.
        ToastHelper.showToast(this, msg);
    }
}
