/*
 * Builds a settings screen for one friend in code: a button that opens the alias editor, a switch
 * bound to the blacklist, and a delete button. The account arrives lower-cased through the intent
 * and is the key for every FriendService call. A switch change goes to the server at once; on
 * failure the switch is flipped back without sending a second request. A successful delete closes
 * the screen.
 */
package com.lorlavio.modularapp.im.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.friend.FriendService;

/**
 * The settings of one friend: alias, blacklist and removing the friend.
 */
public class UserProfileActivity extends UI {
    private static final String EXTRA_ACCOUNT = "EXTRA_ACCOUNT";

    private String account;
    private Switch blackSwitch;

    /**
     * account must not be null, because it is lower-cased before it goes into the intent.
     */
    public static void start(Context context, String userId, String account) {
        Intent intent = new Intent(context, UserProfileActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account.toLowerCase());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        // The title is the display name the UI kit resolves for the account.
        setTitle(UserInfoHelper.getUserDisplayName(account));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button alias = new Button(this);
        alias.setText("设置备注");
        alias.setOnClickListener(v -> UserProfileEditItemActivity.startActivity(this, UserProfileEditItemActivity.KEY_ALIAS, account));
        blackSwitch = new Switch(this);
        blackSwitch.setText("加入黑名单");
        // The switch's initial state comes from the local blacklist and is set before the listener
        // is attached, so setting it does not send a server request.
        blackSwitch.setChecked(NIMClient.getService(FriendService.class).isInBlackList(account));
        // Every user toggle sends a request right away; there is no save step.
        blackSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> updateBlackList(isChecked));
        Button delete = new Button(this);
        delete.setText("删除好友");
        delete.setOnClickListener(v -> deleteFriend());
        root.addView(alias);
        root.addView(blackSwitch);
        root.addView(delete);
        setContentView(root);
    }

    private void updateBlackList(boolean black) {
        FriendService service = NIMClient.getService(FriendService.class);
        (black ? service.addToBlackList(account) : service.removeFromBlackList(account))
                .setCallback(new RequestCallbackWrapper<Void>() {
                    @Override
                    public void onResult(int code, Void result, Throwable exception) {
                        // On success, nothing more is needed, because the switch already shows the
                        // new state.
                        if (code != ResponseCode.RES_SUCCESS) {
                            ToastHelper.showToast(UserProfileActivity.this, "操作失败");
                            // The listener is detached while reverting so that setChecked does not
                            // call updateBlackList and send the opposite request; for example, if
                            // adding fails, the switch goes back to off with no remove sent, and
                            // the listener is then restored.
                            blackSwitch.setOnCheckedChangeListener(null);
                            blackSwitch.setChecked(!black);
                            blackSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> updateBlackList(isChecked));
                        }
                    }
                });
    }

    private void deleteFriend() {
        NIMClient.getService(FriendService.class).deleteFriend(account)
                .setCallback(new RequestCallbackWrapper<Void>() {
                    @Override
                    public void onResult(int code, Void result, Throwable exception) {
                        if (code == ResponseCode.RES_SUCCESS) {
                            ToastHelper.showToast(UserProfileActivity.this, "已删除好友");
                            // After the friend is deleted, this screen has nothing left to show,
                            // so it closes.
                            finish();
                        } else {
                            ToastHelper.showToast(UserProfileActivity.this, "删除失败");
                        }
                    }
                });
    }
}
