/*
 * Edits a friend's alias. The intent carries a field key and an account, and only KEY_ALIAS is
 * handled; any other key closes the screen at once. The screen is an EditText and a save button
 * built in code. Saving sends the trimmed text as the ALIAS field through
 * FriendService.updateFriendFields, closes on success, and stays open with a toast on failure.
 */
package com.lorlavio.modularapp.im.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.FriendFieldEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * Edits one profile item of a contact; item 7 is the alias (备注) the user gives the contact.
 */
public class UserProfileEditItemActivity extends UI {
    public static final int KEY_ALIAS = 7;
    /**
     * Intent extra keys; they are written by startActivity and read back only in onCreate.
     */
    private static final String EXTRA_KEY = "EXTRA_KEY";
    private static final String EXTRA_ACCOUNT = "EXTRA_ACCOUNT";

    private String account;
    private EditText editText;

    public static void startActivity(Context context, int key, String account) {
        Intent intent = new Intent(context, UserProfileEditItemActivity.class);
        intent.putExtra(EXTRA_KEY, key);
        intent.putExtra(EXTRA_ACCOUNT, account);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        // A missing key defaults to KEY_ALIAS, so an intent without one still opens the alias
        // editor.
        if (getIntent().getIntExtra(EXTRA_KEY, KEY_ALIAS) != KEY_ALIAS) {
            finish();
            return;
        }
        // The screen is built only for the alias case, after the key check has passed.
        setTitle("设置备注");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        editText = new EditText(this);
        editText.setHint("备注名");
        Button save = new Button(this);
        save.setText("保存");
        save.setOnClickListener(v -> saveAlias());
        root.addView(editText);
        root.addView(save);
        setContentView(root);
    }

    private void saveAlias() {
        // The map holds only the alias, so no other friend field is included in the update.
        Map<FriendFieldEnum, Object> fields = new HashMap<>();
        // The text is trimmed, and an empty result is sent as is; for example, "  Tom " becomes
        // "Tom" and "   " becomes "".
        fields.put(FriendFieldEnum.ALIAS, editText.getText().toString().trim());
        NIMClient.getService(FriendService.class).updateFriendFields(account, fields)
                .setCallback(new RequestCallbackWrapper<Void>() {
                    @Override
                    public void onResult(int code, Void result, Throwable exception) {
                        if (code == ResponseCode.RES_SUCCESS) {
                            ToastHelper.showToast(UserProfileEditItemActivity.this, "设置成功");
                            // The screen closes only after the server confirms; on failure it
                            // stays open with the text still in place for another try.
                            finish();
                        } else {
                            ToastHelper.showToast(UserProfileEditItemActivity.this, "设置失败");
                        }
                    }
                });
    }
}
