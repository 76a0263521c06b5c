/*
 * Lets the user set or change a numeric payment password with a custom keyboard, in one of three
 * modes chosen by the "type" argument. Each key press appends a digit to the PasswordEditText and
 * to firstInput, secondInput or thirdInput, depending on inputCount. When the field fills and
 * passes checkPasswordRule, inputCount advances and the done button appears. Done runs checkData
 * for the current mode, then sendData calls the matching PayService method, whose result comes
 * back through onResult (which closes the screen) or onError (which shows a toast).
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.paying_password;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.SettingBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.Pay.PayResultListener;
import com.lorlavio.lib_common.common.Pay.PayService;
import com.lorlavio.lib_common.common.contract.UserServicePresentPresentImp;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.LogUtils;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.utils.security.JssDataSecurity;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.lib_common.view.keyboard_view.KeyBoardView;
import com.lorlavio.lib_common.view.password_edittext.PasswordEditText;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.CommonUtil;

import java.text.MessageFormat;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PayingPasswordFragment extends JssBaseFragment implements KeyBoardView.KeyBoardViewCallback,
        PasswordEditText.PasswordFullListener, PayResultListener {

    /**
     * 账户支付密码设置
     */
    public static int PAYING_PASSWORD_SETTING = 0;
    /**
     * 账户支付密码重置(记住密码)
     */
    public static int PAYING_PASSWORD_RESETTING_BY_REMEMBER_PASSWORD = 1;
    /**
     * 账户支付密码重置(未记住密码)
     */
    public static int PAYING_PASSWORD_RESETTING_BY_NOT_REMEMBER_PASSWORD = 2;

    /**
     * 组件 - 密码输入框
     */
    private PasswordEditText mPasswordEditText;

    /**
     * 类型： PAYING_PASSWORD_SETTING(设置支付密码) PAYING_PASSWORD_RESETTING_BY_REMEMBER_PASSWORD / PAYING_PASSWORD_RESETTING_BY_NOT_REMEMBER_PASSWORD(重置支付密码)
     *
     * @see #PAYING_PASSWORD_SETTING
     * @see #PAYING_PASSWORD_RESETTING_BY_REMEMBER_PASSWORD
     * @see #PAYING_PASSWORD_RESETTING_BY_NOT_REMEMBER_PASSWORD
     */
    private int type = PAYING_PASSWORD_SETTING;

    /**
     * 数据源 - 第一次输入的密码
     */
    private String firstInput = "";
    /**
     * 数据源 - 第二次输入的密码
     */
    private String secondInput = "";
    /**
     * 数据源 - 第三次输入的密码
     */
    private String thirdInput = "";
    /**
     * 数据源 - 支付服务
     */
    private PayService payService = new PayService();
    /**
     * Read when the fragment object is constructed; its user id and org id go into every password
     * request.
     */
    private UserInfo userToken = JssUserManager.getUserToken();

    /**
     * 提示语 - 输入
     */
    private String tipsTvStr = "";
    /**
     * 身份证
     */
    private String idCard = "";
    /**
     * 用户输入次数
     */
    private int inputCount = 0;

    /**
     * The type travels in the arguments and is read back in onCreate; a value other than 0, 1 or 2
     * makes setTv and sendData do nothing.
     */
    public static PayingPasswordFragment newInstance(int type) {
        Bundle args = new Bundle();
        PayingPasswordFragment fragment = new PayingPasswordFragment();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Used only by the mode-2 request, so it has to be set before done is pressed; otherwise the
     * initial empty string is sent.
     */
    public void setIdCard( String idCard ) {
        this.idCard = idCard;
    }
    /**
     * Invoked only after a successful MODIFICATION_PAY_PASSWORD result, just before the screen
     * closes.
     */
    public void setSubmittedCallback( SubmittedCallback submittedCallback ) {
        this.submittedCallback = submittedCallback;
    }

    /*************************************************** 生命周期 ***************************************************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        payService.setPayResultListener(this);
        Bundle args = getArguments();
        if (args != null) {
            // With no arguments, type keeps its default of PAYING_PASSWORD_SETTING.
            type = args.getInt("type");
        }
        // checkData shows this hint when the second entry is still empty: modes 0 and 2 ask the
        // user to confirm, mode 1 asks for the new password.
        if ( type == PAYING_PASSWORD_SETTING || type == PAYING_PASSWORD_RESETTING_BY_NOT_REMEMBER_PASSWORD ) {
            tipsTvStr = "请再次填写进行确认";
        }else {
            tipsTvStr = "请输入新密码";
        }

    }

    /*************************************************** 初始化 ***************************************************/

    @Override
    protected Object setLayout() {
        return R.layout.fragment_paying_password;
    }

    private CommonToolBar mCommonToolBar;
    private TextView titleTv; //标题文本
    private TextView tips_tv;//提示文本
    private TextView tips_tv2;//红色提示文本
    private MaterialButton done_btn;//确定
    @Override
    protected void initView(final View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);

        mCommonToolBar = rootView.findViewById(R.id.mToolBar);
        mCommonToolBar.setNavigationListener(v -> pop());
        titleTv = rootView.findViewById(R.id.titleTv);
        tips_tv = rootView.findViewById(R.id.tips_tv);
        tips_tv2 = rootView.findViewById(R.id.tips_tv2);
        KeyBoardView keyBoardView = rootView.findViewById(R.id.mKeyBoardView);
        keyBoardView.setReSettingTv("重新输入");
        mPasswordEditText = rootView.findViewById(R.id.mPasswordEditText);
        keyBoardView.setCallback(this);
        done_btn = rootView.findViewById(R.id.done_btn);
        mPasswordEditText.setPasswordFullListener(this);


        setTv();

        // A failed check hides done and shows tips_tv2; done reappears only after the next full
        // entry passes the rule in passwordFull.
        done_btn.setOnClickListener( view -> {
            if (checkData()){
                // Only mode 0 uses this argument; modes 1 and 2 read the cached entries inside
                // sendData themselves.
                sendData(firstInput);
            }else {
                //不可见
                tips_tv2.setVisibility(View.VISIBLE);
                done_btn.setVisibility(View.GONE);
            }
        });

    }

    /**
     * 改变提醒文本
     */
    private void setTv(){
        if ( type == PAYING_PASSWORD_SETTING ) {
            titleTv.setText("设置支付密码");
            tips_tv.setText("请设置星禾支付密码，用于支付验证");
        }else if ( type == PAYING_PASSWORD_RESETTING_BY_NOT_REMEMBER_PASSWORD ) {
            titleTv.setText("设置支付密码");
            tips_tv.setText("输入当前支付密码，以身份验证");
        }else if ( type == PAYING_PASSWORD_RESETTING_BY_REMEMBER_PASSWORD ){
            titleTv.setText("修改支付密码");
            // The digit count in the hint comes from the field's configured length, not a fixed
            // number.
            tips_tv.setText(MessageFormat.format("设置{0}位数字支付密码"
                    , mPasswordEditText.getPasswordNumber()));
        }
    }

    private void sendData(String handCode) {
        if ( type == PAYING_PASSWORD_SETTING ) {//首次设置密码
            // checkData has already confirmed that secondInput equals firstInput, so firstInput
            // serves as the new password.
            payService.SET_PAY_PASSWORD(userToken.getUserId(),handCode, userToken.getUser().getOrgId());
        }else if ( type == PAYING_PASSWORD_RESETTING_BY_REMEMBER_PASSWORD ) {//修改密码
            // In this mode the first entry is the current password and the second the new one,
            // which checkData refuses to let equal the first; the second is passed before the
            // first.
            payService.MODIFICATION_PAY_PASSWORD(userToken.getUserId(),secondInput,firstInput, userToken.getUser().getOrgId());
        }else if ( type == PAYING_PASSWORD_RESETTING_BY_NOT_REMEMBER_PASSWORD ){//未记住密码的重置密码
            Map<String, String> param = HttpManager.getParam();
            param.put("userId",userToken.getUserId());
            // Only this mode encrypts the password here, with JssDataSecurity, and the whole map
            // goes to CHANGE_PAY_PASSWORD.
            param.put("password", JssDataSecurity.getInstance().encrypt(secondInput));
            param.put("idCard",idCard);
            param.put("orgCode",userToken.getUser().getOrgId());
            // Logs only the key names, never the values.
            LogUtils.log("sendData","param keys: "+param.keySet());
            payService.CHANGE_PAY_PASSWORD(param);
        }
    }

    /**
     * The three checks run in order, and a later one can overwrite tips_tv; any failure returns
     * false. Example, mode 0: firstInput "135792" and secondInput "135790" pass the empty check,
     * fail the equality check, show the mismatch text and clear the field.
     */
    private boolean checkData() {

        boolean bol = true;

        //若用户没有将第二次密码输入达标，则不消失
        if (TextUtils.isEmpty(secondInput)) {
            tips_tv.setText(tipsTvStr);
            bol = false;
        }
        // Logs only lengths, not the digits.
        LogUtils.log("checkData","firstInput length: "+firstInput.length());
        LogUtils.log("checkData","secondInput length: "+secondInput.length());
        //密码不相同
        if (( type == PAYING_PASSWORD_SETTING || type == PAYING_PASSWORD_RESETTING_BY_NOT_REMEMBER_PASSWORD )
                && !TextUtils.isEmpty(firstInput) && !secondInput.equals(firstInput)) {
            bol = false;
            tips_tv.setText("两次密码不一致，请重新输入确认密码");
           mPasswordEditText.setText("");
        }

        //重置密码，密码一致
        if (type == PAYING_PASSWORD_RESETTING_BY_REMEMBER_PASSWORD && !TextUtils.isEmpty(firstInput)
                && secondInput.equals(firstInput)) {
            bol = false;
            tips_tv.setText("新密码不能与旧密码一致，请重新输入新密码");
            mPasswordEditText.setText("");
        }

        return bol;
    }

    /**
     * 支付密码规则
     */
    private boolean checkPasswordRule(String passwordStr){
        // Each character is compared with the one before it; the first pass compares pwd[0] with
        // itself, so it never counts as consecutive. With a 6-digit field, "123456" gives 5 steps
        // of 1, which reaches 6-1 and fails. "111111" finds a repeat on all 6 passes, which
        // reaches 6 and fails.
        char[] pwd = passwordStr.toCharArray();
        char before = 0;
        if (pwd.length>0){
            before = pwd[0];
        }

        //统计连续数字的次数
        int numberOfConsecutives = 0;
        //统计重复数字的次数
        int numberOfRepetitions = 0;

        for (char c : pwd) {
            if (Math.abs(before-c)==1){
                numberOfConsecutives++;
            }
            if (passwordStr.indexOf(before+"")!=passwordStr.lastIndexOf(before+"")){
                numberOfRepetitions++;
            }
            before = c;
        }
        boolean isFlag = true;
        // When both rules fail, the repeated-digit message shows because it is set last.
        if (numberOfConsecutives>=mPasswordEditText.getPasswordNumber()-1){
            isFlag = false;
            tips_tv.setText(MessageFormat.format("{0}位支付密码不能有连续数字", mPasswordEditText.getPasswordNumber()));
        }
        if (numberOfRepetitions>=mPasswordEditText.getPasswordNumber()){
            isFlag = false;
            tips_tv.setText(MessageFormat.format("{0}位支付密码不能有重复数字", mPasswordEditText.getPasswordNumber()));
        }

        return isFlag;
    }

    @Override
    public void addPassword(String password) {
        // The cache is updated before the view receives the digit.
        addPasswordInCache(password);
        mPasswordEditText.addPassword(password);
    }

    private void addPasswordInCache(String password) {
        // Appends to firstInput when inputCount is 0, secondInput when it is 1, and thirdInput
        // when it is 3; at any other count the digit goes only to the view.
        if (inputCount == 0) {
            firstInput = firstInput + password;
        } else if (inputCount == 1) {
            secondInput = secondInput + password;
        } else if (inputCount == 3) {
            thirdInput = thirdInput + password;
        }
    }

    @Override
    public void deletePassword() {
        // After the view deletes a character, the current entry's cache is replaced by the field's
        // whole remaining text, so cache and field stay equal.
        mPasswordEditText.deletePassword();
        deletePasswordInCache(CommonUtil.getText(mPasswordEditText));
        setTv();
        //不可见
        if (!TextUtils.isEmpty(secondInput))
        tips_tv.setText(tipsTvStr);
        // Any deletion hides done until the field fills and passes the rule again.
        tips_tv2.setVisibility(View.VISIBLE);
        done_btn.setVisibility(View.GONE);

    }

    private void deletePasswordInCache(String input) {
        if (inputCount == 0) {
            firstInput = input;
        } else if (inputCount == 1) {
            secondInput = input;
        } else if (inputCount == 2) {
            thirdInput = input;
        }
    }

    @Override
    public void reSetting() {
        // Clears all three entries and sets inputCount back to 0, so the next digits start filling
        // firstInput again.
        setTv();
        firstInput = "";
        secondInput = "";
        thirdInput = "";
        inputCount = 0;
        mPasswordEditText.setText("");

        //不可见
        tips_tv2.setVisibility(View.VISIBLE);
        done_btn.setVisibility(View.GONE);

    }

    @Override
    public void passwordFull(String changedStr) {

        //验证密码
        if (!checkPasswordRule(changedStr)) return;

        // inputCount advances only when the rule passes; a rejected entry keeps filling the same
        // slot, and the done button keeps its current visibility.
        inputCount++;
        done_btn.setVisibility(View.VISIBLE);
    }

    public interface  SubmittedCallback{
        void onSubmitted();

    }

    private SubmittedCallback submittedCallback;

    @Override
    public void onResult(String method, int id, String d) {
        // On first-time setup, payPassword is set to 1 and the settings are uploaded through a new
        // presenter with no listener registered here. The settings are also saved locally at once,
        // an update event is posted on EventBus, and the screen closes.
        if ("SET_PAY_PASSWORD".equals(method)) {
            SettingBean userSetting = JssUserManager.getUserSetting(userToken.getUserId());
            userSetting.setPayPassword(1);
            //更新设置
            new UserServicePresentPresentImp().userSettings(userToken.getUserId(),GsonUtils.toJson(userSetting));
            JssUserManager.saveUserSetting(userToken.getUserId(),userSetting);

            EventBus.getDefault().post(MessageWrap.getInstance(CallbackType.USER_INFO_SETTING_UPDATE));
            pop();
        }
        if ("MODIFICATION_PAY_PASSWORD".equals(method)){
            if ( submittedCallback != null ) {
                submittedCallback.onSubmitted();
            }
            pop();
        }
        if ("CHANGE_PAY_PASSWORD".equals(method)) {
            pop();
        }

    }

    @Override
    public void onError(String method, int error, String m) {
        // Any of the three password calls failing shows the server message, or a generic
        // submit-failed toast when the message is empty; the screen stays open.
        if ("SET_PAY_PASSWORD".equals(method)||"MODIFICATION_PAY_PASSWORD".equals(method)||"CHANGE_PAY_PASSWORD".equals(method)) {
            if (!TextUtils.isEmpty(m)){
                ToastHelper.showToast(_mActivity, m);
            }else {
                ToastHelper.showToast(_mActivity, "提交失败");
            }
        }

    }
}
