/*
 * Lets the user pick an emotional state from five fixed labels in a checkable list, preselecting
 * the one stored on the cached user. Saving copies the chosen label onto the user and sends it to
 * the server through LoginService. This activity is that service's result listener: on success it
 * persists the token and returns the label to the caller under the "ganq" extra, and on error it
 * only shows a toast.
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

public class SelectemotionActivity extends UI implements LoginResultListener {

    private ListView lv;
    private TextView tv_title;
    private TextView btn_title_left;
    private mysignAdapter adapter;
    private UserInfo userToken = JssUserManager.getUserToken();
    private LoginService loginService = new LoginService();
    /**
     * The array order is the index space for the adapter's selected position, so reordering these
     * entries changes which label gets saved.
     */
    private String date[] = {"已婚", "未婚", "单身", "恋爱", "保密"};

    private TextView keep_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_sign);
        lv = (ListView) findViewById(R.id.lvAd);
        tv_title = findViewById(R.id.tv_title);
        btn_title_left = findViewById(R.id.btn_title_left);
        keep_btn = findView(R.id.keep_btn);

        tv_title.setText("感情状态");
        btn_title_left.setOnClickListener(v -> this.finish());
        keep_btn.setOnClickListener(v -> {
            // The adapter field is assigned further down in onCreate, but a click can only arrive
            // after onCreate returns, so it is set by then.
            int selectedPosition = adapter.getSelectedPosition();
            String content = date[selectedPosition];
            UserInfoBean user = userToken.getUser();
            user.setEmotionalState(content);
            userToken.setUser(user);
            // The token is saved locally only once the server accepts the change.
            loginService.updateUser(user);
        });

        adapter = new mysignAdapter(this, date);
        lv.setAdapter(adapter);
        adapter.setShowCheckBox(true);
        String position = userToken.getUser().getEmotionalState();
        // The stored label is passed here as a string, while item clicks below pass the clicked
        // index.
        adapter.setSelectedPosition(position);
        loginService.setLoginResultListener(this);
        lv.setOnItemClickListener((adapterView, view, position1, l) -> {
            adapter.setSelectedPosition(position1);
        });


    }

    @Override
    public void onResult(String tag, int code, String message) {
        JssUserManager.saveUserToken(userToken);
        Intent intent = new Intent();
        int selectedPosition = adapter.getSelectedPosition();
        intent.putExtra("ganq", date[selectedPosition]);
        setResult(RESULT_OK, intent);
        SelectemotionActivity.this.finish();

    }

    @Override
    public void onError(String tag, int code, String message) {
        // The activity stays open with the selection intact, so the user can press save again.
        ToastHelper.showToast(this, message);
    }
}
