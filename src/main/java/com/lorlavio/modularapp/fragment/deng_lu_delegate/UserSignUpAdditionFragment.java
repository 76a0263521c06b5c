/*
 * Lets a newly signed-up user complete a profile with a nickname and avatar, or fill both from
 * WeChat, and then move to the home page. A picked avatar is uploaded first, and its network path
 * is written into the stored user, which LoginService.updateUser sends. A WeChat authorization
 * code from a local broadcast is exchanged for profile data, which is applied and sent without an
 * upload. Replies come back by URL name in onResult and onError. A successful update saves the
 * token, and skip, back, upload failure and update errors other than 500 also lead home.
 */
package com.lorlavio.modularapp.fragment.deng_lu_delegate;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allen.library.SuperButton;
import com.example.jssalbum.Album;
import com.example.jssalbum.AlbumFile;
import com.example.jssalbum.api.widget.Widget;
import com.netease.nim.uikit.common.ToastHelper;
import com.ruffian.library.widget.RTextView;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.Login.LoginResultListener;
import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.utils.upload.FileNode;
import com.lorlavio.lib_common.utils.upload.UploadListener;
import com.lorlavio.lib_common.utils.upload.UploadUtil;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.live.nim.widget.CircleImageView;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.listener.TextChangeListener;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/deng_lu_delegate/UserSignUpAdditionFragment")
public class UserSignUpAdditionFragment extends JssBaseFragment implements LoginResultListener, TextChangeListener.OnCompleteListener, UploadListener {
    private CircleImageView user_avatar;
    /**
     * Read once when the fragment is built. Its user bean is edited in place by sendData,
     * onSucceed and onError, and is saved back only after a successful update.
     */
    private UserInfo userToken = JssUserManager.getUserToken();

    private RTextView over_done;
    private EditText editText;
    /**
     * Set to true when a profile update starts, either from the done button or after WeChat data
     * arrives; while it is true, back does not go home. It is reset on upload failure and on
     * update errors other than 500.
     */
    private boolean isClickByOverDone;
    //选择的头像文件
    private FileNode nodeAvatar;

    /**
     * onCreate registers this page as the result listener, so replies for both updateUser and
     * Getwxuserinformation arrive in onResult and onError.
     */
    private LoginService loginService = new LoginService();
    private TextChangeListener textChangeListener = new TextChangeListener();
    private SuperButton wxinformation;
    /**
     * Filled from the WeChat profile reply. A non-empty headUrl makes sendData skip the avatar
     * upload.
     */
    private String openId;
    private String unionId;
    private String nick;
    private String headUrl;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginService.setLoginResultListener(this);
        textChangeListener.setOnCompleteListener(this);
        registerReceiver();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(_mActivity).unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }


    @Override
    protected Object setLayout() {
        return R.layout.fragment_user_sign_up_addition;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        CommonToolBar commonToolBar = view.findViewById(R.id.mToolBar);
        commonToolBar.setNavigationIcon(R.drawable.empty_icon);
        commonToolBar.setCenterTitle("完善资料");
        commonToolBar.setRightTitle("跳过");
        // Skip goes home without sending anything that was typed or picked.
        commonToolBar.setRightTitleListener(v -> {
            //返回首页
            login();
        });
        over_done = view.findViewById(R.id.over_done);
        wxinformation = view.findViewById(R.id.wxinformation);
        user_avatar = view.findViewById(R.id.user_avatar);
        editText = view.findViewById(R.id.nick);
        editText.addTextChangedListener(textChangeListener);
        user_avatar.setOnClickListener(v -> {
            pickUpAvatar();
        });
        // Done starts disabled. isComplete and the avatar picker enable it only when the nickname
        // is non-empty and an avatar file has been picked.
        over_done.setEnabled(false);
        over_done.setOnClickListener(v -> {
            isClickByOverDone = true;
            sendData();
        });
        wxinformation.setOnClickListener(v -> wxLogin());
    }

    private void wxLogin() {
        //去请求微信
        IWXAPI wxapi = WXAPIFactory.createWXAPI(_mActivity, "YOUR_WECHAT_APP_ID", true);
        // Each failed check shows only a toast, and no request is sent.
        if (!wxapi.isWXAppInstalled()) {
            ToastUtil.initToast("请先安装微信应用");
            return;
        }
        if (!wxapi.isWXAppSupportAPI()) {
            ToastUtil.initToast("请先更新微信应用");
            return;
        }
        wxapi.registerApp("YOUR_WECHAT_APP_ID");
        SendAuth.Req req = new SendAuth.Req();
        // The request asks for the snsapi_userinfo scope. broadcastReceiver takes the
        // authorization code out of a broadcast and passes it to logInWithWeiChat.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo";
        wxapi.sendReq(req);
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        // Only this action is received, and only through LocalBroadcastManager, so the sender must
        // use both with the same action string.
        filter.addAction("sharepopupwindowmessage_share");
        LocalBroadcastManager.getInstance(_mActivity).registerReceiver(broadcastReceiver, filter);
    }

    /**
     * 回调
     */
    private void onWxOnResponse() {
        try {
            BaseResp baseResp = App.getAppContext().getResp();
            if (baseResp != null) {
                if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    Bundle bundle = new Bundle();
                    if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                        baseResp.toBundle(bundle);
                        SendAuth.Resp resp = new SendAuth.Resp(bundle);
                        //请求登录
                        logInWithWeiChat(resp.code);
                    }

                }
            }
        } catch (Exception e) {
            ToastUtil.show(_mActivity, e.getMessage());
        }
    }

    /**
     * 通过微信授权码获取微信用户信息
     */
    private void logInWithWeiChat(String code) {
        // Sends the signed-in user's id together with the code. The reply is handled under the
        // "Getwxuserinformation" name in onResult or onError.
        loginService.Getwxuserinformation(userToken.getUser().getUserId(), code);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("sharepopupwindowmessage_share".equals(action)) {
                Bundle bundle = intent.getBundleExtra("WX_APP_DATA");
                // A broadcast without a "WX_APP_DATA" bundle is ignored. Otherwise a SendAuth.Resp
                // is rebuilt from the bundle and its code is used.
                if (bundle == null) {
                    return;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.fromBundle(bundle);
                String code = resp.code;
                //请求登录
                logInWithWeiChat(code);
            }

        }
    };


    /**
     * 更新用户信息
     */
    private void sendData() {
        // This guard explains why onResult enables done right before calling sendData after WeChat
        // data arrives.
        if (!this.over_done.isEnabled())
            return;
        // headUrl is set only by the WeChat reply, so on this branch the profile is sent at once
        // with the WeChat ids and the typed nickname. Otherwise the picked avatar must be uploaded
        // first, and onSucceed then sends the profile.
        if (!CommonUtil.isEmpty(headUrl)) {
            UserInfoBean info = userToken.getUser();
            info.setHeadUrl(headUrl);
            info.setWxNick(CommonUtil.getText(editText));
            info.setUnionId(unionId);
            info.setOpenId(openId);
            info.setNick(CommonUtil.getText(editText));
            loginService.updateUser(info);
        } else {
            uploadImage();
        }
    }

    /**
     * 选择图片
     */
    private void pickUpAvatar() {
        int checkCallPhonePermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        // Without read-storage permission, the page shows its own explanation dialog. Its allow
        // button opens the same album picker as the granted branch, and deny just closes it.
        if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
            AlertDialog.Builder builder;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(_mActivity, R.style.Theme_AppCompat_Light_Dialog_Alert);
            } else {
                builder = new AlertDialog.Builder(_mActivity);
            }
            builder.setTitle("提示");
            builder.setMessage("财乎应用需要访问您的相册权限,用于存储照片文件等");
            builder.setPositiveButton("允许", (dialog, which) -> {
                //选择文件上传图片
                Album.image(this) // Image selection.
                        .singleChoice()
                        .withCompressSize(50) // Compressed image size.
                        .withCropMaxSize(100, 100)
                        .withCrop(true)
                        .camera(true) // Set whether or not to display the camera.
                        .columnCount(4) // Set the number of columns.
                        .widget(
                                Widget.newDarkBuilder(getContext())
                                        .title("选择图片")
                                        .build()
                        )
                        .onResult(result -> {
                            //都是单图
                            if (result.isEmpty()) {
                                return;
                            }
                            // singleChoice means only the first entry is used. It is copied into a
                            // new FileNode and previewed with a circle crop in the avatar view.
                            AlbumFile albumFile = result.get(0);
                            nodeAvatar = new FileNode();
                            nodeAvatar.copy(albumFile);
                            GlideApp.with(this).load(nodeAvatar.getPath()).circleCrop().into(user_avatar);
                            // nodeAvatar was just set, so done ends up enabled exactly when the
                            // nickname is non-empty, which matches isComplete.
                            if (TextUtils.isEmpty(CommonUtil.getText(editText)) || nodeAvatar == null) {
                                over_done.setEnabled(false);
                            } else {
                                over_done.setEnabled(true);
                            }
                        })
                        .onCancel(result -> {
                        })
                        .start();
            });
            builder.setNegativeButton("禁止", (dialog, which) -> {
            });
            builder.show();
        } else {
            //选择文件上传图片
            Album.image(this) // Image selection.
                    .singleChoice()
                    .withCompressSize(50) // Compressed image size.
                    .withCropMaxSize(100, 100)
                    .withCrop(true)
                    .camera(true) // Set whether or not to display the camera.
                    .columnCount(4) // Set the number of columns.
                    .widget(
                            Widget.newDarkBuilder(getContext())
                                    .title("选择图片")
                                    .build()
                    )
                    .onResult(result -> {
                        //都是单图
                        if (result.isEmpty()) {
                            return;
                        }
                        AlbumFile albumFile = result.get(0);
                        nodeAvatar = new FileNode();
                        nodeAvatar.copy(albumFile);
                        GlideApp.with(this).load(nodeAvatar.getPath()).circleCrop().into(user_avatar);
                        if (TextUtils.isEmpty(CommonUtil.getText(editText)) || nodeAvatar == null) {
                            over_done.setEnabled(false);
                        } else {
                            over_done.setEnabled(true);
                        }
                    })
                    .onCancel(result -> {
                    })
                    .start();
        }
    }

    /**
     * 通过上传图片后在更新
     */
    private void uploadImage() {
        if (nodeAvatar == null)
            return;
        // The single avatar goes into a one-item list, and UploadUtil reports back through the
        // UploadListener methods below.
        List<FileNode> fileNodes = new ArrayList<>();
        fileNodes.add(nodeAvatar);
        UploadUtil uploadUtil = new UploadUtil();
        uploadUtil.setFilePath(fileNodes);
        uploadUtil.setUploadListener(this);
        uploadUtil.start();
    }


    /**
     * 跳转主页
     */
    private void login() {
        LogInHelper.logInToHome(this);
    }


    @Override
    public void onResult(String url, int errorCode, String msg) {
        if ("updateUser".equals(url)) {
            // The edited userToken is saved only after the server accepts the update.
            JssUserManager.saveUserToken(userToken);
            login();
        } else if ("Getwxuserinformation".equals(url)) {
            //绑定微信后发生的回调
            try {
                // If the "content" object is missing, the WeChat fields stay unchanged. A
                // JSONException is only printed and leaves the done state as it was.
                JSONObject jsonObject = new JSONObject(msg);
                JSONObject content = jsonObject.optJSONObject("content");
                if (content != null) {
                    openId = content.optString("openId");
                    nick = content.optString("nick");
                    unionId = content.optString("unionId");
                    headUrl = content.optString("headUrl");
                    GlideApp.with(this).load(headUrl).circleCrop().into(user_avatar);
                    editText.setText(nick);
                }
                // Done is enabled first because sendData returns early while it is disabled. With
                // headUrl set, sendData goes straight to updateUser without an upload.
                isClickByOverDone = true;
                over_done.setEnabled(true);

                sendData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 拦截返回，跳转到主页
     */
    @Override
    public boolean onBackPressedSupport() {
        // Returning true always keeps back from popping this page. Before an update starts, back
        // goes home; after that it does nothing.
        if (!isClickByOverDone) {
            login();
        }
        return true;
    }

    /**
     * 请求失败的处理
     */
    @Override
    public void onError(String url, int errorCode, String msg) {
        if ("updateUser".equals(url)) {
            // An errorCode of 500 keeps the user on this page. The message is shown and the WeChat
            // nick, unionId and openId on the bean are blanked. The local WeChat values are also
            // cleared, the avatar shows its placeholder, and the nickname box is emptied. Because
            // headUrl is cleared, the next done takes the upload path.
            if (errorCode == 500) {
                ToastHelper.showToast(getContext(), msg);
                // 重置参数
                UserInfoBean infoBean = userToken.getUser();
                infoBean.setWxNick("");
                infoBean.setUnionId("");
                infoBean.setOpenId("");
                headUrl = null;
                openId = null;
                unionId = null;
                GlideApp.with(this).load("").placeholder(R.mipmap.btn_special_column_modify_portrait).circleCrop().into(user_avatar);
                editText.setText("");
            } else {
                isClickByOverDone = false;
                login();
            }
        } else if ("Getwxuserinformation".equals(url)) {
            //绑定微信后发生的回调
            ToastHelper.showToast(getContext(), msg);
        }

    }

    @Override
    public void isComplete() {
        // Invoked through the OnCompleteListener registered in onCreate. Example: nickname "abc"
        // with a picked avatar enables done, and clearing the nickname disables it again.
        if (TextUtils.isEmpty(CommonUtil.getText(editText)) || nodeAvatar == null) {
            over_done.setEnabled(false);
        } else {
            over_done.setEnabled(true);
        }
    }

    /**
     * 上传图片失败了也跳转到首页
     */
    @Override
    public void onFailed(String code, String result, String message) {
        // A failed upload skips the profile update and still goes home.
        isClickByOverDone = false;
        login();
    }

    @Override
    public void onProgress(long current, long target) {

    }

    /**
     * 上传图片成功了就上传数据
     */
    @Override
    public void onSucceed(FileNode file) {
        // The uploaded node replaces the local one, and its network path becomes the head URL in
        // the update. The typed nickname is sent as both nick and WeChat nick, together with any
        // WeChat ids already received.
        nodeAvatar = file;
        //请求更新数据
        UserInfoBean info = userToken.getUser();
        info.setHeadUrl(file.getFileNetPath());
        info.setNick(CommonUtil.getText(editText));
        info.setWxNick(CommonUtil.getText(editText));
        info.setUnionId(unionId);
        info.setOpenId(openId);
        info.setNick(CommonUtil.getText(editText));
        loginService.updateUser(info);
    }

    @Override
    public void onComplete() {

    }
}
