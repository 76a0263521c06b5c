/*
 * Edits one text field of the signed-in user's profile and sends the change to the server. The
 * intent's "title" extra picks which field (nickname, school, description or motto) and "content"
 * is the current value. Typing toggles isUpdate and the save button's colour. Save copies the
 * trimmed text into the cached user object and calls loginService.updateUser. This activity was
 * registered in onCreate as the listener for that call, so the outcome comes back through onResult
 * or onError. onResult stores the token, posts a user-info update event and returns the text to
 * the caller.
 */
package com.lorlavio.modularapp.im.contact.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.lorlavio.lib_common.common.Login.LoginResultListener;
import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.CommonUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 编辑用户资料界面
 */
public class ChildNickNameActivity extends UI implements LoginResultListener {

    /**
     * Read once when the activity is created; save() edits this same object and onResult persists it.
     */
    private com.lorlavio.lib_common.bean.UserInfo userToken = JssUserManager.getUserToken();

    private TextView tv_title;
    private TextView btn_title_left;
    private TextView btn_title_right;
    private EditText et_nickname;

    private EditText et_usersign;
    private ImageView iv_clearsign;
    private RelativeLayout rl_nick;
    private RelativeLayout rl_sign;

    private String title;
    private String userNickName;
    private boolean isUpdate;
    private String str_nickname;

    private String tag = "";

    private LoginService loginService = new LoginService();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_nick_name);
        initViews();
        setListeners();
        loginService.setLoginResultListener(this);
    }

    private void initViews() {
        btn_title_left = findViewById(R.id.btn_title_left);
        tv_title = findViewById(R.id.tv_title);
        btn_title_right = findViewById(R.id.btn_title_right);
        btn_title_right.setText("保存");
        btn_title_right.setVisibility(View.VISIBLE);
        et_nickname = findViewById(R.id.et_nickname);
        rl_nick = findViewById(R.id.rl_nick);
        rl_nick.setVisibility(View.VISIBLE);
        // The title doubles as the mode switch read again in save(), so it must be one of the four
        // known strings for any field to change.
        title = getIntent().getStringExtra("title");

        // Only the nickname is capped, at 7 characters; the other fields accept any length.
        if (title.equals("编辑昵称")){
            et_nickname.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        }
        final String content = getIntent().getStringExtra("content");
        if (!CommonUtil.isEmpty(content)){
            et_nickname.setText(content);
        }
        tv_title.setText(title);
        et_nickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // isUpdate tracks whether the text differs from the starting content. For content
                // "Tom", typing back to "Tom" sets it false and the button black; "Tomm" sets it
                // true and yellow.
                if (TextUtils.equals(content, s.toString())){
                    isUpdate = false;
                    btn_title_right.setTextColor(getResources().getColor(R.color.black));
                }else {
                    isUpdate = true;
                    btn_title_right.setTextColor(getResources().getColor(R.color.yellow_f5a200));
                }
            }
        });
    }

    private void setListeners() {
        btn_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_nickname.getWindowToken(), 0);
                finish();
            }
        });

        btn_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no change, the save button just closes the screen without a server call.
                if (isUpdate){
                    save();
                }else {
                    finish();
                }
            }
        });
    }

    private void save() {
        // The text is trimmed before the check, so "   " becomes empty and is refused with a
        // toast.
        str_nickname = et_nickname.getText().toString().trim();

        if (TextUtils.isEmpty(str_nickname) ) {
            ToastHelper.showToast(this, "用户昵称不能为空");
            return;
        }

        try {
            com.lorlavio.lib_common.bean.UserInfoBean user = userToken.getUser();
            // If the title matches none of these branches, no setter runs but the unchanged user
            // is still sent.
            if (title.equals("个性说明")){
                user.setDescription(str_nickname);
            }else if (title.equals("编辑学校")) {
                user.setSchool(str_nickname);
            }else if (title.equals("编辑昵称")) {
                user.setNick(str_nickname);
            }else if (title.equals("编辑我的格言")){
                user.setMotto(str_nickname);
            }
            userToken.setUser(user);

            // The result is not returned here; it arrives later through onResult or onError.
            loginService.updateUser(user);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(String tag, int code, String msg) {
        // Runs for any result code. It stores the token and notifies subscribers that user
        // info changed.
        JssUserManager.saveUserToken(userToken);
        EventBus.getDefault().post(MessageWrap.getInstance(CallbackType.USER_INFO_UPDATE));

        Intent intent = new Intent();
        //添加数据
        intent.putExtra("geyan", str_nickname);
        //通过调用setResult方法返回结果给前一个Activity
        setResult( Activity.RESULT_OK, intent );
        // The keyboard is hidden before finishing so it does not stay open over the previous
        // screen.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_nickname.getWindowToken(), 0);
        finish();
    }

    @Override
    public void onError(String tag, int code, String msg) {
        // The edit is stored only in onResult, so a refused update leaves the stored token as it was.
        ToastHelper.showToast(this, TextUtils.isEmpty(msg) ? "保存失败" : msg);
    }
}
