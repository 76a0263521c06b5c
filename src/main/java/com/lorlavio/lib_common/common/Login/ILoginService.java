/*
 * Declares the account operations a login module exposes through ARouter's IProvider lookup:
 * logins by phone, WeChat code or scan, registration, verification codes, profile, password and
 * token updates, feedback, upgrade checks and page config. None of the methods returns a value.
 * setLoginResultListener registers the LoginResultListener whose onResult and onError callbacks
 * carry a tag, a code and a message.
 */
package com.lorlavio.lib_common.common.Login;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.lorlavio.lib_common.bean.UserInfoBean;

import java.util.Map;

public interface ILoginService extends IProvider {

    void wxphonelogin(Map<String, String> map);
    /**
     * Registers the callback that receives results as onResult or onError with a tag, code and
     * message.
     */
    void setLoginResultListener(LoginResultListener loginResultListener);
    public void configuration(String packageName);
    public void usersearch(String userId,String keyword);

    public void SensiTive();

    public void ClearCache(String keyword);

    void getSignInByDeviceList(String deviceId);

    public void Akeyologin(String userId,String channel,String phone);

    void updatePhone( String userId, String phone,String nickName);
    void  updateAccount(String userId,String accountType);
    void quitPhone(String phone);

    public void priorityscanlogin(String sceneStr);

    public void updateUser(UserInfoBean user);

    public void serviceSpcAssitantId(String id,String spcAssitantId);

    public void service(String id,int type);

    public void getUserApp(String userId,String code);

    public void getSign(String userId);

    public void getAppPagepageConfig(String vc);

    public void user_expire_hint(String tips);

    public void Bindingassistant( String userId,String mSpcUserId, String token,String qq);

    void phoneLogin(String phoneNum, String pswd, String vc);

    /**
     * All ten arguments are strings passed by position, so swapping two of them still compiles;
     * keep the order when calling.
     */
    void phoneRegister(String phoneNum, String pswd, String vc, String nickName, String token, String userId, String gender, String photo, String signature, String address);

    /**
     * Overloaded below with a fourth tokenTime argument; the two forms differ only in that
     * parameter.
     */
    void requestPhoneVerifyCode(String phoneNum, String type,String token);

    /**
     * The varargs image list may be empty, allowing feedback without uploaded images.
     */
    void  feedbackmalfunction(String userId,String content,String token,String qq,String... uploadedImages);


    public void tskfinish(String taskId);

    public void scanlogin(String sceneStr,String userId,String status);


    void  feedbackidea(String userId,String content,String token,String qq,String... uploadedImages);


    void cancel( );

    public void Getwxuserinformation(String appId, String wechatCode);
    public void wxcodelogin(String wechatCode);

    /**
     * Images are varargs, so a post may carry zero or more uploaded image names.
     */
    public void publishdynamic(String title, String content, String coordinate, String address, String deviceName, String... uploadedImages);

    public void Userlevel(String Userid, String Username);

    public void addfriends(String  sourceAppID,String targetAppId,String token,String message);


    void upgrade(String version, String channel, String type);

    public void getAppPage(String pageId);

    public void Custompage(String pageId);

    public void Accessphone(String pageId, String path);

    void requestPhoneVerifyCode(String phoneNum, String type, String token, String tokenTime);
    void requestPhoneAbnormal(String phoneNum, String id_card_number, String token, String token_time);
    public void refreshToken(String userId,String token);
    public void  updatePasswordByCheckCode(String userId, String password, String checkCode);
    public void  updatePassword( String  token,String type,String password);
}
