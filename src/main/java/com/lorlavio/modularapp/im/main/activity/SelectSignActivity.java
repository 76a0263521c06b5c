/*
 * Lets the user choose a zodiac sign from a fixed list of twelve names and saves it to their
 * profile. A ListView backed by mysignAdapter shows the names with check boxes, and the adapter
 * holds the selected position. That position starts from the stored sign name and changes on item
 * taps. The save button writes the name at that position into the cached user and calls
 * LoginService, and onResult persists the token and returns the name to the caller.
 */
package com.lorlavio.modularapp.im.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.Login.LoginResultListener;
import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.im.main.adapter.mysignAdapter;

public class SelectSignActivity extends UI implements LoginResultListener {


    private ListView lv;

    private  mysignAdapter adapter;
    private TextView btn_title_left;
    private TextView tv_title;
    private TextView keep_btn;
    private UserInfo userToken = JssUserManager.getUserToken();
    private    LoginService loginService=new LoginService();
    /**
     * Position in this array is the link between list rows and names: saving and returning both
     * index it with the adapter's selected position. For example, position 3 yields 巨蟹座.
     */
    private  String[] date={"白羊座","金牛座","双子座","巨蟹座","狮子座","处女座","天秤座","天蝎座","射手座","摩羯座","水瓶座","双鱼座"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_sign);
        lv = (ListView) findViewById(R.id.lvAd);
        btn_title_left = (TextView) findViewById(R.id.btn_title_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        keep_btn = (TextView) findView(R.id.keep_btn);
        tv_title.setText("设置星座");
        adapter=new mysignAdapter(this,date);
        lv.setAdapter(adapter);
        //默认选中
        String starSign = userToken.getUser().getStarSign();
        // This passes the stored sign's name, while item taps pass an int position.
        adapter.setSelectedPosition(starSign);
        adapter.setShowCheckBox(true);
        keep_btn.setOnClickListener(v->{
            int selectedPosition = adapter.getSelectedPosition();
            // The adapter's position indexes date directly, so the name written to the profile is
            // the row shown as selected.
            String xingzuo=date[selectedPosition];
            UserInfoBean  userBean =userToken.getUser();
            userBean.setStarSign(xingzuo);
            userToken.setUser(userBean);
            loginService.updateUser(userBean);
        });
        loginService.setLoginResultListener(this);
        btn_title_left.setOnClickListener(v->{
            finish();
        });
        lv.setOnItemClickListener((parent, view, position, id) -> {
            adapter.setSelectedPosition(position);
        });
    }


    @Override
    public void onResult(String s, int errorCode, String msg) {
        JssUserManager.saveUserToken(userToken);
        Intent intent = new Intent();
        int selectedPosition = adapter.getSelectedPosition();
        String xingzuo=date[selectedPosition];
        // The sign goes back as its name, not its index, under the "xingzuo" extra.
        intent.putExtra("xingzuo", xingzuo);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onError(String s, int errorCode, String msg) {
        // The screen stays open on failure, so the user can retry the save.
        ToastHelper.showToast(this, msg);
    }
}
