/*
 * Drives the first sign-up screen, which collects a nickname, phone number, password and an
 * optional avatar. The text watchers enable the next button only while all three fields have text.
 * Picking an avatar shows it and uploads it at once, and the upload callbacks store or clear
 * headUrl. Pressing next checks the fields locally, then asks LoginService whether the phone is
 * registered; the reply arrives in onResult, which either warns the user or opens the
 * verification-code screen with the phone, password, nickname and headUrl. Listeners are attached
 * in onCreate, and the service listener is detached in onDestroy.
 */
package com.lorlavio.modularapp.fragment.deng_lu_delegate;

import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allen.library.SuperButton;
import com.example.jssalbum.Album;
import com.example.jssalbum.AlbumFile;
import com.example.jssalbum.api.widget.Widget;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.common.Login.LoginResultListener;
import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.lib_common.utils.upload.FileNode;
import com.lorlavio.lib_common.utils.upload.UploadListener;
import com.lorlavio.lib_common.utils.upload.UploadUtil;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.user_protocol.UserProtocolFragment;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.listener.TextChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册账号界面
 */

@Route(path = "/deng_lu_delegate/SignUpFragment")
public class SignUpFragment extends JssBaseFragment
        implements UploadListener, TextChangeListener.OnCompleteListener, LoginResultListener {

    /**
     * Compared with the checkMobile reply after that message is parsed as an integer.
     */
    public static final int MOBILE_HAVE_SIGNED = 1; //已存在手机号
    public static final int MOBILE_HAVE_SIGN_NOT = 0; //不存在手机号

    private EditText sign_up_passWord;
    private EditText sign_up_nic;
    private EditText sign_up_phone;
    private ImageView header_avatar;
    private SuperButton sign_in_next_one_btn;

    /**
     * Holds the picked image before upload and is replaced by the uploaded node once the upload
     * succeeds.
     */
    private List<FileNode> imagePathFromAlbum = new ArrayList<>();

    /**
     * Stays null until an upload succeeds and goes back to null if one fails. It is passed on
     * unchanged, so sign-up can go ahead without an avatar.
     */
    private String headUrl;//已上传头像文件地址
    private TextChangeListener textChangeListener = new TextChangeListener();
    private LoginService service = new LoginService();

    public static SignUpFragment newInstance() {
        return (SignUpFragment) CommonUtil.getFragment("/deng_lu_delegate/SignUpFragment");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both listeners are set here because text changes and service replies are delivered back
        // to this fragment through them.
        textChangeListener.setOnCompleteListener(this);
        service.setLoginResultListener(this);
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_sign_up;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        Toolbar toolbar = rootView.findViewById(R.id.mToolBar);
        toolbar.setNavigationOnClickListener((v) -> onBackPressedSupport());
        TextView lab_1 = rootView.findViewById(R.id.lab_1);
        iniLab_1(lab_1);

        sign_up_passWord = rootView.findViewById(R.id.sign_up_passWord);
        sign_up_nic = rootView.findViewById(R.id.sign_up_nic);
        sign_up_phone = rootView.findViewById(R.id.sign_up_phone);
        header_avatar = rootView.findViewById(R.id.header_avatar);

        // All three fields share one watcher; any change ends in onComplete, which decides the
        // button state again.
        sign_up_passWord.addTextChangedListener(textChangeListener);
        sign_up_phone.addTextChangedListener(textChangeListener);
        sign_up_nic.addTextChangedListener(textChangeListener);

        // Opens a single-choice picker with camera and crop enabled. On a result, the first picked
        // file is shown with a circle crop and uploaded right away, before the user presses next.
        header_avatar.setOnClickListener((v) -> Album.image(this)
                .singleChoice()
                .withCompressSize(50)
                .withCropMaxSize(100, 100)
                .withCrop(true)
                .camera(true)
                .columnCount(4)
                .widget(
                        Widget.newDarkBuilder(getContext())
                                .title("选择图片")
                                .build()
                )
                .onResult(result -> {//result 选中图片
                    // Clearing first keeps only the latest pick when the user changes the avatar.
                    imagePathFromAlbum.clear();
                    Log.d("onAction", "result: " + result.size());
                    for (AlbumFile albumFile:result) {
                        FileNode node = new FileNode();
                        node.copy(albumFile);
                        imagePathFromAlbum.add(node);
                    }
                    GlideApp.with(SignUpFragment.this).load(imagePathFromAlbum.get(0).getPath()).circleCrop().into(header_avatar);
                    uploadImage(imagePathFromAlbum);
                })
                .onCancel(result->{})
                .start());


        sign_in_next_one_btn = rootView.findViewById(R.id.sign_in_next_one_btn);
        // The button starts disabled with its plain shape; onComplete later switches both the
        // selector and the enabled state.
        sign_in_next_one_btn.setShapeUseSelector(false).setUseShape();
        sign_in_next_one_btn.setEnabled(false);
        sign_in_next_one_btn.setOnClickListener((v)->{

            // Local checks run only on click, and the server is asked about the number only when
            // they all pass.
            if(checkInfo()){
                //检测手机是否注册
                String signUpPhoneString = CommonUtil.getText(sign_up_phone);

                service.checkMobile(signUpPhoneString);
            }

        });

    }

    /**
     * A new UploadUtil is made for each pick and reports progress, success and failure back to
     * this fragment.
     */
    private void uploadImage(List<FileNode> imagePathFromAlbum){
        UploadUtil uploadUtil = new UploadUtil();
        uploadUtil.setFilePath(imagePathFromAlbum);
        uploadUtil.setUploadListener(this);
        uploadUtil.start();
    }

    /**
     * Checks run in the order nickname, phone, password and stop at the first failure, so only one
     * message is shown. A true result from getPassWordRule means the password breaks the rule.
     */
    private boolean checkInfo(){
        boolean inputResult = true;

        //获取手机号
        String signUpPhoneString  = CommonUtil.getText(sign_up_phone);

        //获取密码
        String signUpPassWordString = CommonUtil.getText(sign_up_passWord);

        //检测昵称
        String nick = CommonUtil.getText(sign_up_nic);
        if(CommonUtil.isEmpty(nick)){
            showMessage(_mActivity.getString(R.string.nickname_empty));
            inputResult = false;
        }else if(!CommonUtil.isMobileSimple(signUpPhoneString)) {
            showMessage(_mActivity.getString(R.string.please_input_right_tel));
            inputResult = false;
        }else  if (CommonUtil.getPassWordRule(_mActivity, signUpPassWordString)) {
            showMessage(CommonUtil.getPassWordRuleString(_mActivity));
            inputResult = false;
        }

        return inputResult;
    }


    /**
     * Builds the consent line with two tappable links. "注册即代表同意" is 7 characters and "《用户协议》" is
     * 6, so the first span covers 7 to 13; the single character "和" sits at 13, so the second span
     * runs from 14 to the end.
     */
    private void iniLab_1(TextView lab_1){

        // A transparent highlight hides the default tap background on the links.
        lab_1.setHighlightColor(Color.TRANSPARENT);

        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        ClickableSpan userWarn =new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                start(UserProtocolFragment.newInstance(URLConfig.WEB_APP_URL + URLConfig.AGREEMENT));
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(_mActivity,R.color.blue_3));
                ds.setUnderlineText(false);//设置没下划线
                ds.clearShadowLayer();
            }
        };

        ClickableSpan agreement =new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                start(UserProtocolFragment.newInstance(URLConfig.WEB_APP_URL + URLConfig.PRIVACY));
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(_mActivity,R.color.blue_3));
                ds.setUnderlineText(false);//设置没下划线
                ds.clearShadowLayer();
            }
        };


        spannableString.append("注册即代表同意").append("《用户协议》").append("和").append("《隐私保护政策》");
        spannableString.setSpan(userWarn, 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(agreement, 14, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        lab_1.setText(spannableString);
        // Without LinkMovementMethod, the ClickableSpans would not receive taps.
        lab_1.setMovementMethod(LinkMovementMethod.getInstance());//配置可点击文本使用方法
    }

    /**
     * The watcher's callback is forwarded to onComplete, which works out the button state again.
     */
    @Override
    public void isComplete() {
        onComplete();
    }

    /**
     * Upload progress is not shown on this screen.
     */
    @Override
    public void onProgress(long progrss, long total) {

    }

    @Override
    public void onFailed(String path, String fileType, String message) {
        Log.d("onAction", "onFailed_message: " + message);
        headUrl = null;
        // Posting through the avatar view runs the toast on the UI thread, whatever thread reports
        // the failure.
        header_avatar.post(() -> ToastHelper.showToast(_mActivity, "头像上传失败，请重新选择"));
    }

    @Override
    public void onSucceed(FileNode node) {
        // Replaces the local pick with the uploaded node, whose network path becomes headUrl.
        imagePathFromAlbum.clear();
        imagePathFromAlbum.add(node);
        headUrl = node.getFileNetPath();
        Log.d("onAction", "headUrl: " + headUrl);
    }

    /**
     * The button is enabled only when phone, password and nickname all have text; format rules are
     * left to checkInfo on click.
     */
    @Override
    public void onComplete() {
        boolean isEnabledBtn;

        //获取手机号
        String signUpPhoneString  = CommonUtil.getText(sign_up_phone);

        //获取密码
        String signUpPassWordString = CommonUtil.getText(sign_up_passWord);

        //获取昵称
        String nickNameString = CommonUtil.getText(sign_up_nic);

        if(!TextUtils.isEmpty(signUpPhoneString) && !TextUtils.isEmpty(signUpPassWordString) && !TextUtils.isEmpty(nickNameString)){
            isEnabledBtn = true;
        }else{
            isEnabledBtn =false;
        }

        sign_in_next_one_btn.setShapeUseSelector(isEnabledBtn).setUseShape();
        sign_in_next_one_btn.setEnabled(isEnabledBtn);
    }

    /**
     * Only the checkMobile reply is handled here; other api names are ignored.
     */
    @Override
    public void onResult(String apiName, int code, String msg) {
        //校验手机号码
        if("checkMobile".equals(apiName)) {
            // The message is parsed as a number: 1 shows that the phone is taken, 0 opens the
            // verification step with the current field values and headUrl, and any other value
            // does nothing.
            int res= Integer.valueOf(msg);
            if (MOBILE_HAVE_SIGNED == res) {//手机号已注册
                ToastHelper.showToast(_mActivity, "手机号码已注册");
            } else if (MOBILE_HAVE_SIGN_NOT == res) {//手机号未注册
                //进入验证码页面
                start(SignUpGetPhoneAuthCode.newInstance(CommonUtil.getText(sign_up_phone),
                        CommonUtil.getText(sign_up_passWord),
                        CommonUtil.getText(sign_up_nic),headUrl));
            }
        }
    }

    /**
     * Any failed service call is shown as a toast with the server's message.
     */
    @Override
    public void onError(String apiName, int code, String msg) {
        ToastHelper.showToast(_mActivity,msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching stops the service from calling back into a destroyed fragment.
        service.setLoginResultListener(null);
    }
}
