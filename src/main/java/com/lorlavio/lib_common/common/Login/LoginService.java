/*
 * Wraps a set of backend account, profile, feedback and configuration endpoints behind one
 * routable service. Each public method builds a parameter map, starts an asynchronous request, and
 * reports the outcome to the single LoginResultListener through onResult or onError, tagged with a
 * string naming the operation. Most methods share the HttpRequest held in a field, so cancel()
 * reaches them, while getUserApp, user_expire_hint, configuration and SensiTive create their own
 * request. Responses are parsed with the shared Gson instance, typed generic helpers or
 * JsonHelper, and the login-style calls write the returned user into JssUserManager before
 * notifying. Set the listener before calling, because callbacks read the field only when they fire
 * and skip notification while it is null.
 */
package com.lorlavio.lib_common.common.Login;

import com.lorlavio.lib_common.RouteUtils;
import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.GetTypeId;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.net.newnet.HttpRequest;
import com.lorlavio.lib_common.net.newnet.OnRequestCallback;
import com.lorlavio.lib_common.utils.JsonHelper;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.utils.security.JssDataSecurity;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registered with ARouter under the path and name constants from RouteUtils, so other modules
 * obtain this ILoginService by route lookup rather than by constructing it. ARouter instantiates
 * the class reflectively, which needs the public no-argument constructor declared below.
 */
@Route(path = RouteUtils.LOGIN_SERVICE_PATH, name = RouteUtils.LOGIN_SERVICE_NAME)
public class LoginService implements ILoginService {
    /**
     * One Gson instance shared by every response callback that parses envelope beans directly.
     * Gson returns null from fromJson for an empty response string, so the isSucceed() call that
     * follows throws, and the surrounding catch reports that case as a parse failure rather than
     * crashing.
     */
    private Gson gson = new GsonBuilder().serializeNulls().create();
    /**
     * The only receiver of results. Callbacks read this field when they run rather than capturing
     * it when the request starts, so replacing it while a request is in flight sends that outcome
     * to the new listener, and a null value drops it without any notice.
     */
    private LoginResultListener loginResultListener;
    /**
     * Request object reused by most methods in this class, so one cancel() call acts on whatever
     * that shared object is currently carrying. Methods that create a local HttpRequest instead
     * are outside its reach and keep running after cancel().
     */
    private HttpRequest getUnReadCountHttpRequest = HttpManager.createHttpRequest();


    /**
     * Left empty because every field is initialised at its declaration; an instance is ready to
     * issue requests as soon as it exists, before init() or setLoginResultListener() have run.
     */
    public LoginService() {

    }

    /**
     * Nothing is done with the supplied Context, and no other method here depends on init() having
     * been called first, so skipping it changes nothing in this class.
     */
    @Override
    public void init(Context appContent) {

    }


    /**
     * There is one listener slot: a second call replaces the first listener, so two callers
     * sharing this instance receive each other's callbacks. Passing null silences all results but
     * does not cancel requests already running.
     */
    @Override
    public void setLoginResultListener(LoginResultListener resultListener) {
        loginResultListener = resultListener;
    }

    @Override
    public void getUserApp(String userId,String friendId) {
        // On success this call hands the whole raw response string to the listener, so the caller
        // extracts userId/friendId data from the JSON itself.
        String url = URLConfig.APP_URL + "user/user/app/byUserId";
        // A fresh request object per call keeps this lookup outside the shared field, which means
        // cancel() does not stop it and its callback still reaches the listener afterwards.
        HttpRequest getUnReadCountHttpRequest2 =HttpManager.createHttpRequest();
        Map<String, String> param = HttpManager.getParam();
        param.put("userId",userId);
        param.put("friendId",friendId);
        getUnReadCountHttpRequest2.doRequest(0, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // Parsed into the raw CommonBean only to read the success flag, status and
                    // message; the content field is not interpreted here, which is why the raw
                    // response is what gets forwarded.
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (loginResultListener != null) {
                            loginResultListener.onResult("getUserApp", commonBean.getStatus(), response);}

                    } else {
                        if (loginResultListener != null) {
                            loginResultListener.onError("getUserApp", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    // Any exception in the try block lands here, including the
                    // NullPointerException from a null bean and any exception thrown by the
                    // listener's own onResult, so a listener can receive onError right after
                    // onResult for the same call. Parse-side failures use status -300.
                    e.printStackTrace();
                    if (loginResultListener != null) {
                        loginResultListener.onError("getUserApp", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                // Transport-level failures carry the error text supplied by HttpRequest, with
                // status -200 so a listener can tell them apart from the -300 parse failures
                // above.
                if (loginResultListener != null) {
                    loginResultListener.onError("getUserApp", -200, error);
                }
            }
        });
    }


    @Override
    public void Getwxuserinformation(String token,String code) {
        // The token argument is sent under the key userId alongside code. Success forwards the raw
        // response; a server-side failure forwards only the status and message.
        String url = URLConfig.APP_URL + "user/user/app/wxInfo";
        Map<String, String> param = HttpManager.getParam();
        param.put("userId",token);
        param.put("code",code);
        // Runs on the shared request, unlike getUserApp, so cancel() can interrupt it; the
        // callback structure and status codes are otherwise the same.
        getUnReadCountHttpRequest.doRequest(0, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (loginResultListener != null) {
                            loginResultListener.onResult("Getwxuserinformation", commonBean.getStatus(), response);
                        }
                    } else {
                        if (loginResultListener != null) {
                            loginResultListener.onError("Getwxuserinformation", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loginResultListener != null) {
                        loginResultListener.onError("Getwxuserinformation", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (loginResultListener != null) {
                    loginResultListener.onError("Getwxuserinformation", -200, error);
                }
            }
        });
    }

    @Override
    public void user_expire_hint(String userId) {
        // Sends only userId and follows the same envelope handling as getUserApp: raw response on
        // success, status and msg on failure, -300 for parse problems and -200 for transport
        // errors.
        String url = URLConfig.APP_URL + "user/app/live/expire/hint";
        // A local request object, so this call is not affected by cancel() and its outcome still
        // reaches the listener.
        HttpRequest request = HttpManager.createHttpRequest();
        Map<String, String> param = HttpManager.getParam();
        param.put("userId",userId);
        request.doRequest(0, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (loginResultListener != null) {
                            loginResultListener.onResult("user_expire_hint", commonBean.getStatus(), response);
                        }
                    } else {
                        if (loginResultListener != null) {
                            loginResultListener.onError("user_expire_hint", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loginResultListener != null) {
                        loginResultListener.onError("user_expire_hint", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (loginResultListener != null) {
                    loginResultListener.onError("user_expire_hint", -200, error);
                }
            }
        });
    }

    //    获取配置
    @Override
    public void configuration(String configKey) {
        // Fetches the entry selected by configKey; on success the listener receives the full JSON
        // text and extracts the configuration value itself.
        String url = URLConfig.APP_URL+"jss.support/app/config/get";
        // This local variable has the same name as the shared field and shadows it, so the call
        // runs on its own request object and cancel(), which acts on the field, does not stop it.
        HttpRequest getUnReadCountHttpRequest =HttpManager.createHttpRequest();
        Map<String, String> param = HttpManager.getParam();
        param.put("configKey",configKey);
        getUnReadCountHttpRequest.doRequest(0, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (loginResultListener != null) {
                            loginResultListener.onResult("configuration", commonBean.getStatus(), response);
                        }
                    } else {
                        if (loginResultListener != null) {
                            loginResultListener.onError("configuration", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loginResultListener != null) {
                        loginResultListener.onError("configuration", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (loginResultListener != null) {
                    loginResultListener.onError("configuration", -200, error);
                }
            }
        });
    }

    //    生成id
    public void getTypeId(String key) {
        // key is appended to the path as-is rather than sent as a parameter, so it must form a
        // valid path segment; the parameter map carries only what HttpManager.getParam() provides.
        String url = URLConfig.APP_URL + "gen/id/" + key;
        Map<String, String> param = HttpManager.getParam();
        getUnReadCountHttpRequest.doRequest(0, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // TypeBuilder builds the parameterised type CommonBean<GetTypeId>; Gson needs
                    // the full generic type at runtime to deserialize the content as a GetTypeId
                    // instead of a generic map.
                    Type type = TypeBuilder.newInstance(CommonBean.class)
                            .beginSubType(GetTypeId.class)
                            .endSubType()
                            .build();
                    CommonBean<GetTypeId> commonBean = gson.fromJson(response, type);
                    if (commonBean.isSucceed()) {
                        // Only the id string is forwarded to the listener, not the response. If
                        // getContentObject() returns null, the NullPointerException from getId()
                        // is caught and reported as a -300 parse failure.
                        String id = commonBean.getContentObject().getId();
                        if (loginResultListener != null) {
                            loginResultListener.onResult("getTypeId", commonBean.getStatus(), id);
                        }
                    } else {
                        if (loginResultListener != null) {
                            loginResultListener.onError("getTypeId", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loginResultListener != null) {
                        loginResultListener.onError("getTypeId", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (loginResultListener != null) {
                    loginResultListener.onError("getTypeId", -200, error);
                }
            }
        });
    }

    //    微信登录
    @Override
    public void wxcodelogin(String code) {
        // Exchanges code for a logged-in user at the wxLogin endpoint, then stores the returned
        // UserInfo before notifying, so anything reading JssUserManager from onResult already sees
        // the new session.
        String url = URLConfig.APP_URL + "user/user/app/wxLogin";
        Map<String, String> param = HttpManager.getParam();
        param.put("code", code);
        getUnReadCountHttpRequest.doRequest(1, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // The anonymous TypeToken subclass captures CommonBean<UserInfo> so Gson fills
                    // the content with a UserInfo; the same pattern appears in every login-style
                    // method that needs the typed user.
                    TypeToken type = new TypeToken<CommonBean<UserInfo>>() {
                    };
                    CommonBean<UserInfo> commonBean = gson.fromJson(response, type.getType());
                    if (commonBean.isSucceed()) {
                        UserInfo userInfo = commonBean.getContentObject();
                        // Both save calls and setBindingMobile run before the listener is told, so
                        // all local state is written by the time onResult fires.
                        // userInfo.getUser() must be non-null here, otherwise the
                        // NullPointerException is reported as a -300 parse failure and no success
                        // is delivered.
                        JssUserManager.saveUserTokenAddEnd(userInfo);
                        JssUserManager.saveUserToken(userInfo);
                        JssUserManager.setBindingMobile(userInfo.getUser().getIsMobile());
                        if (loginResultListener != null) {
                            loginResultListener.onResult("wxcodelogin", commonBean.getStatus(), response);
                        }

                    } else {
                        if (loginResultListener != null) {
                            // Failures pass the complete response instead of just msg, letting the
                            // listener inspect status-specific content that the server includes
                            // with the error.
                            loginResultListener.onError("wxcodelogin", commonBean.getStatus(), response);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loginResultListener != null) {
                        loginResultListener.onError("wxcodelogin", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (loginResultListener != null) {
                    loginResultListener.onError("wxcodelogin", -200, error);
                }
            }
        });
    }


    //微信账号绑定手机 登入
    @Override
    public void wxphonelogin(Map<String, String> param) {
            // The caller supplies the whole parameter map instead of this method starting from
            // HttpManager.getParam(), so the map is sent exactly as the caller built it.
            String url = URLConfig.APP_URL + "user/user/app/wxBindLogin";
       getUnReadCountHttpRequest.doRequest(1, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    TypeToken type = new TypeToken<CommonBean<UserInfo>>() {
                    };
                    CommonBean<UserInfo> commonBean = gson.fromJson(response, type.getType());
                    if (commonBean.isSucceed()) {
                        UserInfo userInfo = commonBean.getContentObject();
                        // Same persistence order as wxcodelogin: append-save, main save, then the
                        // binding flag, all before the listener is notified.
                        JssUserManager.saveUserTokenAddEnd(userInfo);
                        JssUserManager.saveUserToken(userInfo);
                        JssUserManager.setBindingMobile(userInfo.getUser().getIsMobile());
                        if (loginResultListener != null) {
                            // Unlike wxcodelogin, success forwards getContent() rather than the
                            // full response, so listeners for the two tags receive differently
                            // shaped payloads.
                            loginResultListener.onResult("wxphonelogin", commonBean.getStatus(), commonBean.getContent());
                        }
                    } else {
                        if (loginResultListener != null) {
                            loginResultListener.onError("wxphonelogin", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loginResultListener != null) {
                        loginResultListener.onError("wxphonelogin", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (loginResultListener != null) {
                    loginResultListener.onError("wxphonelogin", -200, error);
                }
            }
        });
    }

    //刷新token
    @Override
    public void refreshToken(String userId, String refreshToken) {
        String url = URLConfig.APP_URL + "user/user/app/refreshToken";
        // Starts from an empty HashMap instead of HttpManager.getParam(), so this map holds only
        // userId and refreshToken rather than whatever entries getParam() supplies.
        Map<String, String> param = new HashMap<>();
        param.put("userId", userId);
        param.put("refreshToken",refreshToken);
        getUnReadCountHttpRequest.doRequest(2, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // The stored user is loaded before parsing; on success its token is replaced
                    // by the response content and written back through onlySaveUserToken rather
                    // than saveUserToken, and the listener receives the new token string.
                    UserInfo user = JssUserManager.getUserToken();
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        user.setToken(commonBean.getContent());
                        JssUserManager.onlySaveUserToken(user);
                        if (loginResultListener != null) {
                            loginResultListener.onResult("refreshToken", commonBean.getStatus(), commonBean.getContent());
                        }
                    } else {
                        if (loginResultListener != null) {
                            loginResultListener.onError("refreshToken", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loginResultListener != null) {
                        loginResultListener.onError("refreshToken", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (loginResultListener != null) {
                    loginResultListener.onError("refreshToken", -200, error);
                }
            }
        });
    }

    //一键登录
    @Override
    public void Akeyologin(String accessToken, String imei, String AndroidId) {
        String url = URLConfig.APP_URL + "user/user/app/oauthLogin";
        Map<String, String> param = HttpManager.getParam();
        // Device identifiers travel with accessToken; note the lowercase key androidid, which
        // phoneRegister and Bindingassistant use too.
        param.put("accessToken", accessToken);
        param.put("imei", imei);
        param.put("androidid", AndroidId);
        getUnReadCountHttpRequest.doRequest(1, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    TypeToken type = new TypeToken<CommonBean<UserInfo>>() {
                    };
                    CommonBean<UserInfo> commonBean = gson.fromJson(response, type.getType());
                    if (commonBean.isSucceed()) {
                        // On success the user is stored only through saveUserToken: no
                        // saveUserTokenAddEnd call and no setBindingMobile update, unlike
                        // wxcodelogin and wxphonelogin.
                        JssUserManager.saveUserToken(commonBean.getContentObject());
                        if (loginResultListener != null) {
                            loginResultListener.onResult("Akeyologin", commonBean.getStatus(), commonBean.getContent());
                        }
                    } else {
                        if (loginResultListener != null) {
                            loginResultListener.onError("Akeyologin", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loginResultListener != null) {
                        // Parse failures and transport failures both use status -1 in this method,
                        // instead of the -300/-200 pair used by most other methods, so listeners
                        // matching on code must allow for it.
                        loginResultListener.onError("Akeyologin", -1, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (loginResultListener != null) {
                    loginResultListener.onError("Akeyologin", -1, error);
                }
            }
        });
    }

    //手机注册
    @Override
    public void phoneRegister(String inviteCode, String userId, String mobile, String checkCode, String userType, String password, String nick, String headUrl, String imei, String AndroidId) {
        String url = URLConfig.APP_URL + "user/user/app/register";
        Map<String, String> param = HttpManager.getParam();
        // The password parameter is overwritten with its encrypted form before it enters the map;
        // the plain value is not put into the request.
        password = JssDataSecurity.getInstance().encrypt(password);
        // headUrl and inviteCode are optional: a null or empty value leaves the key out entirely,
        // whereas every other field below is put unconditionally, even when null.
        if (headUrl != null && !headUrl.isEmpty()) {
            param.put("headUrl", headUrl);
        }
        if (inviteCode != null && !inviteCode.isEmpty()) {
            param.put("inviteCode", inviteCode);
        }
        param.put("userId", userId);
        param.put("mobile", mobile);
        param.put("checkCode", checkCode);
        param.put("userType", userType);
        param.put("password", password);
        param.put("nick", nick);
        param.put("imei", imei);
        param.put("androidid", AndroidId);
        getUnReadCountHttpRequest.doRequest(1, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (loginResultListener != null) {
                            // Success reports the server message rather than content, so a
                            // listener gets only a text confirmation for a registration.
                            loginResultListener.onResult("phoneRegister", commonBean.getStatus(), commonBean.getMsg());
                        }

                    } else {
                        if (loginResultListener != null) {
                            loginResultListener.onError("phoneRegister", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loginResultListener != null) {
                        loginResultListener.onError("phoneRegister", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (loginResultListener != null) {
                    loginResultListener.onError("phoneRegister", -200, error);
                }
            }
        });
    }

    //检测手机
    @Override
    public void requestPhoneAbnormal(String mobile, String isAccess, String imei, String checkCode) {
        String url = URLConfig.APP_URL + "user/app/device/check";
        Map<String, String> param = HttpManager.getParam();
        // The caller's isAccess value is sent under the key type and imei under data, matching the
        // key names used by requestPhoneVerifyCode.
        param.put("mobile", mobile);
        param.put("type", isAccess);
        param.put("data", imei);
        param.put("checkCode", checkCode);
        getUnReadCountHttpRequest.doRequest(1, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (loginResultListener != null) {
                            // Success and failure both forward the server message; nothing is
                            // written to local user state by this call.
                            loginResultListener.onResult("requestPhoneAbnormal", commonBean.getStatus(), commonBean.getMsg());
                        }

                    } else {
                        if (loginResultListener != null) {
                            loginResultListener.onError("requestPhoneAbnormal", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loginResultListener != null) {
                        loginResultListener.onError("requestPhoneAbnormal", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (loginResultListener != null) {
                    loginResultListener.onError("requestPhoneAbnormal", -200, error);
                }
            }
        });
    }

    //拿到手机验证码
    @Override
    public void requestPhoneVerifyCode(String mobile, String type, String imei) {
        // This overload fixes isSlide to "1"; the four-argument overload below is identical except
        // that the caller chooses the isSlide value.
        String url = URLConfig.APP_URL + "user/user/app/getCheckCode";
        Map<String, String> param = HttpManager.getParam();
        param.put("mobile", mobile);
        param.put("type", type);
        param.put("data", imei);
        param.put("isSlide", "1");
        getUnReadCountHttpRequest.doRequest(1, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (loginResultListener != null) {
                            loginResultListener.onResult("requestPhoneVerifyCode", commonBean.getStatus(), commonBean.getMsg());
                        }

                    } else {
                        if (loginResultListener != null) {
                            loginResultListener.onError("requestPhoneVerifyCode", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loginResultListener != null) {
                        loginResultListener.onError("requestPhoneVerifyCode", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (loginResultListener != null) {
                    loginResultListener.onError("requestPhoneVerifyCode", -200, error);
                }
            }
        });
    }

    @Override
    public void requestPhoneVerifyCode(String mobile, String type, String imei, final String isVioce) {
        String url = URLConfig.APP_URL + "user/user/app/getCheckCode";
        Map<String, String> param = HttpManager.getParam();
        param.put("mobile", mobile);
        param.put("type", type);
        param.put("data", imei);
        // isVioce is sent under the key isSlide. Both overloads report under the tag
        // requestPhoneVerifyCode, so a listener cannot tell from the tag which overload produced a
        // callback.
        param.put("isSlide", isVioce);
        getUnReadCountHttpRequest.doRequest(1, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (loginResultListener != null) {
                            loginResultListener.onResult("requestPhoneVerifyCode", commonBean.getStatus(), commonBean.getMsg());
                        }

                    } else {
                        if (loginResultListener != null) {
                            loginResultListener.onError("requestPhoneVerifyCode", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loginResultListener != null) {
                        loginResultListener.onError("requestPhoneVerifyCode", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (loginResultListener != null) {
                    loginResultListener.onError("requestPhoneVerifyCode", -200, error);
                }
            }
        });
    }


    //    手机登陆
    @Override
    public void phoneLogin(String account, String checkCode, String password) {
        String url = URLConfig.APP_URL + "user/user/app/login";
        // pwd stays empty when no password is given, so a code-only login still sends the password
        // key with an empty value. The equals check runs first, and since "".equals(null) is
        // false, a null password reaches the null test and also skips encryption: "abc" is sent
        // encrypted, while "" and null both send "".
        String pwd = "";
        if (!"".equals(password) && password != null) {
            pwd = JssDataSecurity.getInstance().encrypt(password);
        }
        Map<String, String> param = HttpManager.getParam();
        param.put("account", account);
        param.put("checkCode", checkCode);
        param.put("password", pwd);
        getUnReadCountHttpRequest.doRequest(1, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    TypeToken type = new TypeToken<CommonBean<UserInfo>>() {
                    };
                    CommonBean<UserInfo> commonBean = gson.fromJson(response, type.getType());
                    if (commonBean.isSucceed()) {
                        UserInfo user = commonBean.getContentObject();
                        // Sign-in details from this call are attached to the returned user before
                        // saveUserToken, so the saved record reflects the account that just logged
                        // in; setBindingMobile then stores the user's mobile-bound flag.
                        user.setUserSignInTag(account);
                        user.setUserSignInPassWord(password);
                        JssUserManager.saveUserToken(user);
                        JssUserManager.setBindingMobile(user.getUser().getIsMobile());
                        if (loginResultListener != null) {
                            loginResultListener.onResult("phoneLogin", commonBean.getStatus(), commonBean.getContent());
                        }
                    } else {
                        if (loginResultListener != null) {
                            if (commonBean.getStatus() == 9005) {

                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    JSONObject jsonObject1 = jsonObject.optJSONObject("content");
                                    String mobile = jsonObject1.optString("mobile");

                                    loginResultListener.onError("phoneLogin", commonBean.getStatus(), commonBean.getMsg());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Every failure status other than 9005 forwards the server status
                                // and message unchanged.
                                loginResultListener.onError("phoneLogin", commonBean.getStatus(), commonBean.getMsg());
                            }

                        }
                    }
                } catch (Exception e) {
                    // As in Akeyologin, parse and transport failures in this method both use
                    // status -1.
                    e.printStackTrace();
                    if (loginResultListener != null) {
                        loginResultListener.onError("phoneLogin", -1, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (loginResultListener != null) {
                    loginResultListener.onError("phoneLogin", -1, error);
                }
            }
        });
    }


    //绑定手机后登录
    @Override
    public void Bindingassistant(final String mobile, String checkCode, String imei, String AndroidId) {
        // mobile is declared final so the anonymous callback can capture it and record it as the
        // sign-in tag once the server accepts the binding login.
        String url = URLConfig.APP_URL + "user/user/app/bindSpreadLogin";
        Map<String, String> param = HttpManager.getParam();
        param.put("mobile", mobile);
        param.put("checkCode", checkCode);
        param.put("imei", imei);
        param.put("androidid", AndroidId);
        getUnReadCountHttpRequest.doRequest(1, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    TypeToken type = new TypeToken<CommonBean<UserInfo>>() {
                    };
                    CommonBean<UserInfo> commonBean = gson.fromJson(response, type.getType());
                    if (commonBean.isSucceed()) {
                        UserInfo user = commonBean.getContentObject();
                        user.setUserSignInTag(mobile);
                        // Only saveUserToken is used here, with no setBindingMobile call; the raw
                        // response is forwarded on success.
                        JssUserManager.saveUserToken(user);
                        if (loginResultListener != null) {
                            loginResultListener.onResult("Bindingassistant", commonBean.getStatus(), response);
                        }

                    } else {
                        if (loginResultListener != null) {
                            loginResultListener.onError("Bindingassistant", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loginResultListener != null) {
                        loginResultListener.onError("Bindingassistant", -1, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (loginResultListener != null) {
                    loginResultListener.onError("Bindingassistant", -1, error);
                }
            }
        });
    }

    //    添加账号
    public void addAccount(final String account, String checkCode, String password) {
        // Posts the same endpoint and parameters as phoneLogin, with the same password rule (empty
        // or null sends ""). On success the user is stored through saveUserTokenAddEnd rather than
        // saveUserToken, and every failure status forwards status and msg.
        String url = URLConfig.APP_URL + "user/user/app/login";
        String pwd = "";
        if (!"".equals(password) && password != null) {
            pwd = JssDataSecurity.getInstance().encrypt(password);
        }
        Map<String, String> param = HttpManager.getParam();
        param.put("account", account);
        param.put("checkCode", checkCode);
        param.put("password", pwd);
        getUnReadCountHttpRequest.doRequest(1, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    TypeToken type = new TypeToken<CommonBean<UserInfo>>() {
                    };
                    CommonBean<UserInfo> commonBean = gson.fromJson(response, type.getType());
                    if (commonBean.isSucceed()) {
                        UserInfo user = commonBean.getContentObject();
                        user.setUserSignInTag(account);
                        user.setUserSignInPassWord(password);
                        // The add-end save runs before setBindingMobile and before the listener,
                        // so the added account is already stored when onResult fires.
                        JssUserManager.saveUserTokenAddEnd(user);
                        JssUserManager.setBindingMobile(user.getUser().getIsMobile());
                        if (loginResultListener != null) {
                            loginResultListener.onResult("addAccount", commonBean.getStatus(), commonBean.getContent());
                        }
                    } else {
                        if (loginResultListener != null) {
                            loginResultListener.onError("addAccount", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loginResultListener != null) {
                        loginResultListener.onError("addAccount", -1, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (loginResultListener != null) {
                    loginResultListener.onError("addAccount", -1, error);
                }
            }
        });
    }


    //    拿验证码
    public void getCheckCode(String account) {
        // Sends only account, with request mode 0 rather than the mode 1 used by the login calls,
        // and forwards getContent() on success.
        String url = URLConfig.APP_URL + "user/user/app/login";
        Map<String, String> param = HttpManager.getParam();
        param.put("account", account);
        getUnReadCountHttpRequest.doRequest(0, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (loginResultListener != null) {
                            loginResultListener.onResult("getCheckCode", commonBean.getStatus(), commonBean.getContent());
                        }
                    } else {
                        if (loginResultListener != null) {
                            loginResultListener.onError("getCheckCode", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loginResultListener != null) {
                        loginResultListener.onError("getCheckCode", -1, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (loginResultListener != null) {
                    loginResultListener.onError("getCheckCode", -1, error);
                }
            }
        });

    }


    //    修改用户信息
    @Override
    public void updateUser(UserInfoBean userInfo) {
        // Parameters come from userToMap, which is evaluated before doRequest runs; a failure
        // there is thrown synchronously to the caller and no request is sent or callback made.
        String url = URLConfig.APP_URL + "user/user/app/updateUser";
        getUnReadCountHttpRequest.doRequest(2, url, userToMap(userInfo), new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // Success forwards only the server message; no local user record is updated by
                    // this call.
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (loginResultListener != null) {
                            loginResultListener.onResult("updateUser", commonBean.getStatus(), commonBean.getMsg());
                        }

                    } else {
                        if (loginResultListener != null) {
                            loginResultListener.onError("updateUser", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loginResultListener != null) {
                        loginResultListener.onError("updateUser", -1, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (loginResultListener != null) {
                    loginResultListener.onError("updateUser", -1, error);
                }
            }
        });
    }


    /**
     * Flattens a UserInfoBean into request parameters, renaming userName to name and
     * getAddressJson() to address. All eighteen keys are put even when their values are null;
     * getSex() and getIdCardType() are dereferenced with toString(), so both must be non-null or a
     * NullPointerException reaches the caller.
     */
    private Map<String, String> userToMap(UserInfoBean u) {
        Map<String, String> param = HttpManager.getParam();
        param.put("userId", u.getUserId());
        param.put("name", u.getUserName());
        param.put("sex", u.getSex().toString());
        param.put("nick", u.getNick());
        param.put("headUrl", u.getHeadUrl());
        param.put("motto", u.getMotto());
        param.put("idCardType", u.getIdCardType().toString());
        param.put("idCardCode", u.getIdCardCode());
        param.put("themeUrl", u.getThemeUrl());
        param.put("birthday", u.getBirthday());
        param.put("address", u.getAddressJson());
        param.put("starSign", u.getStarSign());
        param.put("emotionalState", u.getEmotionalState());
        param.put("description", u.getDescription());
        param.put("school", u.getSchool());
        param.put("wxNick", u.getWxNick());
        param.put("unionId", u.getUnionId());
        param.put("openId", u.getOpenId());

        return param;
    }


    @Override
    public void updatePasswordByCheckCode(String mobile, String checkCode, String newPassword) {
        String url = URLConfig.APP_URL + "user/user/app/updatePasswordByCheckCode";
        // Same empty-or-null rule as phoneLogin: a blank newPassword is sent as "" and any other
        // value is encrypted first.
        String pwd = "";
        if (!"".equals(newPassword) && newPassword != null) {
            pwd = JssDataSecurity.getInstance().encrypt(newPassword);
        }
        Map<String, String> param = HttpManager.getParam();
        param.put("mobile", mobile);
        param.put("checkCode", checkCode);
        param.put("newPassword", pwd);
        getUnReadCountHttpRequest.doRequest(2, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (loginResultListener != null) {
                            // Success forwards the server message; unlike updatePassword, nothing
                            // in JssUserManager is changed here.
                            loginResultListener.onResult("updatePasswordByCheckCode", commonBean.getStatus(), commonBean.getMsg());
                        }

                    } else {
                        if (loginResultListener != null) {
                            loginResultListener.onError("updatePasswordByCheckCode", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loginResultListener != null) {
                        loginResultListener.onError("updatePasswordByCheckCode", -1, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (loginResultListener != null) {
                    loginResultListener.onError("updatePasswordByCheckCode", -1, error);
                }
            }
        });
    }

    //    修改密码
    @Override
    public void updatePassword(String userId, String oldPassword, String newPassword) {
        String url = URLConfig.APP_URL + "user/user/app/updatePassword";
        // Both passwords are encrypted unconditionally, unlike updatePasswordByCheckCode, which
        // skips blank values. oldPassword is reassigned, while newPassword is left as the caller
        // passed it so the callback can capture it.
        oldPassword = JssDataSecurity.getInstance().encrypt(oldPassword);
        String newPwd = JssDataSecurity.getInstance().encrypt(newPassword);
        Map<String, String> param = HttpManager.getParam();
        param.put("userId", userId);
        param.put("oldPassword", oldPassword);
        param.put("newPassword", newPwd);
        getUnReadCountHttpRequest.doRequest(2, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        // After the server accepts the change, the stored user is loaded, updated
                        // with newPassword and saved again through saveUserToken before the
                        // listener is told.
                        UserInfo user = JssUserManager.getUserToken();
                        user.setUserSignInPassWord(newPassword);

                        JssUserManager.saveUserToken(user);
                        if (loginResultListener != null) {
                            loginResultListener.onResult("updatePassword", commonBean.getStatus(), commonBean.getMsg());
                        }

                    } else {
                        if (loginResultListener != null) {
                            loginResultListener.onError("updatePassword", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loginResultListener != null) {
                        loginResultListener.onError("updatePassword", -1, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (loginResultListener != null) {
                    loginResultListener.onError("updatePassword", -1, error);
                }
            }
        });
    }

    @Override
    public void updateAccount(String userId, String account) {
        String url = URLConfig.APP_URL + "user/user/app/updateAccount";
        Map<String, String> param = HttpManager.getParam();
        param.put("userId", userId);
        param.put("account", account);

        // Request mode 2 is shared with the other update calls here: updateUser,
        // updatePasswordByCheckCode, updatePassword and updatePhone.
        getUnReadCountHttpRequest.doRequest(2, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        // On success the stored user's sign-in tag becomes the new account and the
                        // record is saved before notifying, keeping the local record in line with
                        // the server change.
                        UserInfo userInfo = JssUserManager.getUserToken();
                        userInfo.setUserSignInTag(account);
                        JssUserManager.saveUserToken(userInfo);
                        if (loginResultListener != null) {
                            loginResultListener.onResult("updateAccount", commonBean.getStatus(), commonBean.getMsg());
                        }

                    } else {
                        if (loginResultListener != null) {
                            loginResultListener.onError("updateAccount", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loginResultListener != null) {
                        loginResultListener.onError("updateAccount", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (loginResultListener != null) {
                    loginResultListener.onError("updateAccount", -200, error);
                }
            }
        });
    }

    @Override
    public void cancel() {
        // Cancels only the shared request. Calls that built a local HttpRequest (getUserApp,
        // user_expire_hint, configuration, SensiTive) keep running and still call the listener.
        getUnReadCountHttpRequest.cancel();
    }

    //更新
    @Override
    public void upgrade(String pkgName, String userId, String versionCode) {
        String url = URLConfig.APP_URL + "media/app/apk/check/upgrade";
        // A raw Map is used here, so values are not type-checked. versionCode is already a String,
        // and the + "" turns a null into the text "null" rather than a null entry.
        Map param = HttpManager.getParam();
        param.put("userId",userId);
        param.put("pkgName", pkgName);
        param.put("versionCode", versionCode+"");
        // Logs the full parameter map, including userId, at debug level before sending.
        Log.d("upgrade", "upgrade: " + param.toString());
        getUnReadCountHttpRequest.doRequest(0, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {

                    // JsonHelper.parseJSON is used instead of Gson; a null result is treated the
                    // same as a thrown parse error and reported with status -300 before returning.
                    CommonBean commonBean = JsonHelper.parseJSON(response, null);
                    if (commonBean == null) {
                        if (loginResultListener != null) {
                            loginResultListener.onError("upgrade", -300, "数据解析异常");
                        }
                        return;
                    }
                    String content = commonBean.getContent();
                    if (commonBean.isSucceed()) {

                        if (loginResultListener != null) {
                            // A successful envelope is passed on only if its content holds real
                            // text: content "{...}" gives onResult with that content, while an
                            // empty string or the literal text "null" gives onError with the
                            // success status and msg.
                            if (!TextUtils.isEmpty(content) && !"null".equals(content))
                                loginResultListener.onResult("upgrade", commonBean.getStatus(), content);
                            else loginResultListener.onError("upgrade", commonBean.getStatus(), commonBean.getMsg());
                        }

                    } else {
                        if (loginResultListener != null) {
                            loginResultListener.onError("upgrade", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loginResultListener != null) {
                        loginResultListener.onError("upgrade", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (loginResultListener != null) {
                    loginResultListener.onError("upgrade", -200, error);
                }
            }
        });
    }

    //搜索用户，成功时以返回的userId作为结果标签
    @Override
    public void usersearch(String userId, String account) {
        String url = URLConfig.APP_URL + "user/user/app/byAccount";
        Map<String, String> param = HttpManager.getParam();
        param.put("userId", userId);
        param.put("account", account);
        getUnReadCountHttpRequest.doRequest(0, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (loginResultListener != null) {
                            // The raw response is parsed again with org.json to reach the content
                            // object. optString returns an empty string when userId is absent, so
                            // the tag can then be "".
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject jsonObject1 = jsonObject.optJSONObject("content");
                            if (jsonObject1 != null) {
                                String userId = jsonObject1.optString("userId");
                                loginResultListener.onResult(userId, commonBean.getStatus(), commonBean.getMsg());
                            } else {
                                // When content is missing or is not a JSON object, optJSONObject
                                // returns null and the tag falls back to usersearch with a null
                                // payload.
                                loginResultListener.onResult("usersearch", commonBean.getStatus(), null);
                            }

                        }
                    } else {
                        if (loginResultListener != null) {
                            loginResultListener.onError("usersearch", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loginResultListener != null) {
                        loginResultListener.onError("usersearch", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (loginResultListener != null) {
                    loginResultListener.onError("usersearch", -200, error);
                }
            }
        });
    }

    //    发起添加好友申请
    @Override
    public void addfriends(String userId, String friendId, String addType, String msg) {
        String url = URLConfig.APP_URL + "user/friend/app/add";
        Map<String, String> param = HttpManager.getParam();
        param.put("userId", userId);
        param.put("friendId", friendId);
        param.put("addType", addType);
        param.put("msg", msg);
        // Sends userId, friendId, addType and msg; the listener gets only the server message on
        // either outcome, with -300 for parse and -200 for transport failures.
        getUnReadCountHttpRequest.doRequest(1, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (loginResultListener != null) {
                            loginResultListener.onResult("addfriends", commonBean.getStatus(), commonBean.getMsg());
                        }
                    } else {
                        if (loginResultListener != null) {
                            loginResultListener.onError("addfriends", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loginResultListener != null) {
                        loginResultListener.onError("addfriends", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (loginResultListener != null) {
                    loginResultListener.onError("addfriends", -200, error);
                }
            }
        });
    }

    //    申请故障报告
    @Override
    public void feedbackmalfunction(String userId, String errorTime, String description, String contact, String[] img) {
        String url = URLConfig.APP_URL + "user/feed/app/addFfd";
        Map param = HttpManager.getParam();
        param.put("userId", userId);
        param.put("errorTime", errorTime);
        param.put("description", description);
        // contact + "" turns a null contact into the text "null" instead of a null map value.
        param.put("contact", contact + "");
        // Joins the image entries with commas: {"a","b"} builds "a,b," and the trailing comma is
        // removed to give "a,b"; an empty array stays "". img must be non-null, since the for-each
        // loop throws on a null array.
        StringBuilder stringBuilder = new StringBuilder();
        for (String s : img) {
            stringBuilder.append(s);
            stringBuilder.append(",");
        }
        if (stringBuilder.toString().endsWith(",")) {
            stringBuilder.deleteCharAt(stringBuilder.toString().length() - 1);
        }
        param.put("imgs", stringBuilder.toString());
        getUnReadCountHttpRequest.doRequest(1, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (loginResultListener != null) {
                            loginResultListener.onResult("feedbackmalfunction", commonBean.getStatus(), commonBean.getMsg());
                        }
                    } else {
                        if (loginResultListener != null) {
                            loginResultListener.onError("feedbackmalfunction", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loginResultListener != null) {
                        loginResultListener.onError("feedbackmalfunction", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (loginResultListener != null) {
                    loginResultListener.onError("feedbackmalfunction", -200, error);
                }
            }
        });
    }

    //    申请建议
    @Override
    public void feedbackidea(String userId, String suggestType, String description, String contact, String... img) {
        String url = URLConfig.APP_URL + "user/feed/app/addAfd";
        Map param = HttpManager.getParam();
        param.put("userId", userId);
        // suggestType + "" and contact + "" turn nulls into the text "null".
        param.put("suggestType", suggestType + "");
        param.put("description", description);
        param.put("contact", contact + "");
        StringBuilder stringBuilder = new StringBuilder();
        // img is a varargs parameter, so calling with no images gives an empty array and sends
        // imgs as ""; the join-and-trim is the same as in feedbackmalfunction, e.g. ("x") gives
        // "x".
        for (String s : img) {
            stringBuilder.append(s);
            stringBuilder.append(",");
        }
        if (stringBuilder.toString().endsWith(",")) {
            stringBuilder.deleteCharAt(stringBuilder.toString().length() - 1);
        }
        param.put("imgs", stringBuilder.toString());
        getUnReadCountHttpRequest.doRequest(1, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (loginResultListener != null) {
                            loginResultListener.onResult("feedbackidea", commonBean.getStatus(), commonBean.getMsg());
                        }
                    } else {
                        if (loginResultListener != null) {
                            loginResultListener.onError("feedbackidea", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loginResultListener != null) {
                        loginResultListener.onError("feedbackidea", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (loginResultListener != null) {
                    loginResultListener.onError("feedbackidea", -200, error);
                }
            }
        });
    }


    //发布动态
    @Override
    public void publishdynamic(String userId, String attachmentType, String nick, String content, String videoId, String... attachmentList) {
        String url = URLConfig.APP_URL + "square/app/dynamic/publish";
        Map param = HttpManager.getParam();
        param.put("userId", userId);
        param.put("attachmentType", attachmentType + "");
        param.put("nick", nick + "");
        param.put("content", content + "");
        // An empty videoId omits the key. A null videoId is not equal to "", so it is still put
        // into the map as a null value.
        if(!"".equals(videoId)) {
            param.put("videoId", videoId);
        }
        StringBuilder stringBuilder = new StringBuilder();
        // attachmentList is joined with commas exactly like the feedback image lists, e.g.
        // ("u1","u2") becomes "u1,u2", and no arguments gives "".
        for (String s : attachmentList) {
            stringBuilder.append(s);
            stringBuilder.append(",");
        }
        if (stringBuilder.toString().endsWith(",")) {
            stringBuilder.deleteCharAt(stringBuilder.toString().length() - 1);
        }
        param.put("attachmentList", stringBuilder.toString());
        getUnReadCountHttpRequest.doRequest(1, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (loginResultListener != null) {
                            loginResultListener.onResult("publishdynamic", commonBean.getStatus(), commonBean.getMsg());
                        }
                    } else {
                        if (loginResultListener != null) {
                            loginResultListener.onError("publishdynamic", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loginResultListener != null) {
                        loginResultListener.onError("publishdynamic", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (loginResultListener != null) {
                    loginResultListener.onError("publishdynamic", -200, error);
                }
            }
        });
    }
    //登录设备列表
    @Override
    public void getSignInByDeviceList(String userId) {
        String url = URLConfig.APP_URL + "user/device/app/byUserId";
        Map<String, String> param = HttpManager.getParam();
        param.put("userId", userId);
        getUnReadCountHttpRequest.doRequest(0, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // JsonHelper.parseJSON result is checked for null and reported as a parse
                    // failure, as in upgrade.
                    CommonBean commonBean = JsonHelper.parseJSON(response,  null);
                    if (commonBean==null) {
                        if (loginResultListener != null) {
                            loginResultListener.onError("getSignInByDeviceList", -300, "数据解析异常");
                        }
                        return;
                    }
                    Log.d("onResponse", "onResponse: "+commonBean.getContentObject());
                    if (commonBean.isSucceed()) {
                        if (loginResultListener != null) {
                            // Success forwards content as text via toString() on the content
                            // object; a null content makes this throw and is reported as -300.
                            loginResultListener.onResult("getSignInByDeviceList", commonBean.getStatus(), commonBean.getContentObject().toString());
                        }
                    } else {
                        if (loginResultListener != null) {
                            loginResultListener.onError("getSignInByDeviceList", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loginResultListener != null) {
                        loginResultListener.onError("getSignInByDeviceList", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (loginResultListener != null) {
                    loginResultListener.onError("getSignInByDeviceList", -200, error);
                }
            }
        });
    }


    //退出登录
    @Override
    public void quitPhone(String userId) {
        // Only reports the server's result; this method does not touch JssUserManager, so any
        // local session clearing happens elsewhere.
        String url = URLConfig.APP_URL + "user/user/app/logout";
        Map<String, String> param = HttpManager.getParam();
        param.put("userId", userId);
        getUnReadCountHttpRequest.doRequest(1, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = JsonHelper.parseJSON(response,  null);
                    if (commonBean==null) {
                        if (loginResultListener != null) {
                            loginResultListener.onError("quitPhone", -300, "数据解析异常");
                        }
                        return;
                    }
                    if (commonBean.isSucceed()) {
                        if (loginResultListener != null) {
                            // The payload is the content object's toString(); a null content
                            // throws here and is caught as a -300 parse failure.
                            loginResultListener.onResult("quitPhone", commonBean.getStatus(), commonBean.getContentObject().toString());
                        }
                    } else {
                        if (loginResultListener != null) {
                            loginResultListener.onError("quitPhone", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loginResultListener != null) {
                        loginResultListener.onError("quitPhone", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (loginResultListener != null) {
                    loginResultListener.onError("quitPhone", -200, error);
                }
            }
        });
    }


    //修改手机
    @Override
    public void updatePhone(String userId, String newMobile, String checkCode) {
        String url = URLConfig.APP_URL + "user/user/app/changeMobile";
        Map<String, String> param = HttpManager.getParam();
        param.put("userId", userId);
        param.put("newMobile", newMobile);
        param.put("checkCode", checkCode);
        getUnReadCountHttpRequest.doRequest(2, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean=JsonHelper.parseJSON(response, null);
                    if (commonBean==null) {
                        if (loginResultListener != null) {
                            loginResultListener.onError("updatePhone", -300, "数据解析异常");
                        }
                        return;
                    }
                    if (commonBean.isSucceed()) {
                        // On success the local binding-mobile flag is set to true before the
                        // listener is told, regardless of what the stored user held before.
                        JssUserManager.setBindingMobile(true);
                        if (loginResultListener != null) {
                            loginResultListener.onResult("updatePhone", commonBean.getStatus(), commonBean.getMsg());
                        }
                    } else {
                        if (loginResultListener != null) {
                            loginResultListener.onError("updatePhone", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loginResultListener != null) {
                        loginResultListener.onError("updatePhone", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (loginResultListener != null) {
                    loginResultListener.onError("updatePhone", -200, error);
                }
            }
        });
    }

    //    扫二维码登入
    @Override
    public void scanlogin(String userId, String randomString, String type) {
        String url = URLConfig.APP_URL + "user/user/app/scanCodeLogin";
        Map<String, String> param = HttpManager.getParam();
        param.put("userId", userId);
        param.put("randomString", randomString);
        param.put("type", type);
        // Sends userId, randomString and type; parse failures use -300 while transport failures
        // use -1 for this call and for ClearCache, Accessphone and priorityscanlogin below.
        getUnReadCountHttpRequest.doRequest(1, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = JsonHelper.parseJSON(response,  null);
                    if (commonBean==null) {
                        if (loginResultListener != null) {
                            loginResultListener.onError("scanlogin", -300, "数据解析异常");
                        }
                        return;
                    }
                    if (commonBean.isSucceed()) {
                        if (loginResultListener != null) {
                            loginResultListener.onResult("scanlogin", commonBean.getStatus(), commonBean.getMsg());
                        }

                    } else {
                        if (loginResultListener != null) {
                            loginResultListener.onError("scanlogin", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loginResultListener != null) {
                        loginResultListener.onError("scanlogin", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (loginResultListener != null) {
                    loginResultListener.onError("scanlogin", -1, error);
                }
            }
        });
    }


    //    清理缓存
    @Override
    public void ClearCache(String randomString) {
        String url = URLConfig.APP_URL + "user/user/app/clearRandomString";
        Map<String, String> param = HttpManager.getParam();
        // Sends only randomString and reports the server message on either outcome.
        param.put("randomString", randomString);
        getUnReadCountHttpRequest.doRequest(1, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = JsonHelper.parseJSON(response,  null);
                    if (commonBean==null) {
                        if (loginResultListener != null) {
                            loginResultListener.onError("ClearCache", -300, "数据解析异常");
                        }
                        return;
                    }
                    if (commonBean.isSucceed()) {
                        if (loginResultListener != null) {
                            loginResultListener.onResult("ClearCache", commonBean.getStatus(), commonBean.getMsg());
                        }
                    } else {
                        if (loginResultListener != null) {
                            loginResultListener.onError("ClearCache", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loginResultListener != null) {
                        loginResultListener.onError("ClearCache", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (loginResultListener != null) {
                    loginResultListener.onError("ClearCache", -1, error);
                }
            }
        });
    }

    //    获取用户手机号
    @Override
    public void Accessphone(String userId, String mobile) {
        String url = URLConfig.APP_URL + "user/user/app/getMobile/byUserId";
        Map<String, String> param = HttpManager.getParam();

        param.put("userId", userId);
        // The mobile argument is sent under the key queryUserId, next to the caller's own userId.
        param.put("queryUserId", mobile);
        getUnReadCountHttpRequest.doRequest(0, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = JsonHelper.parseJSON(response,  null);
                    if (commonBean==null) {
                        if (loginResultListener != null) {
                            loginResultListener.onError("Accessphone", -300, "数据解析异常");
                        }
                        return;
                    }
                    if (commonBean.isSucceed()) {
                        if (loginResultListener != null) {
                            // Both success and failure forward the whole response, so the listener
                            // reads the mobile number or the error details from the JSON itself.
                            loginResultListener.onResult("Accessphone", commonBean.getStatus(), response);
                        }

                    } else {
                        if (loginResultListener != null) {
                            loginResultListener.onError("Accessphone", commonBean.getStatus(), response);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loginResultListener != null) {
                        loginResultListener.onError("Accessphone", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (loginResultListener != null) {
                    loginResultListener.onError("Accessphone", -1, error);
                }
            }
        });
    }


    //    优先登入
    @Override
    public void priorityscanlogin(String randomString) {
        String url = URLConfig.APP_URL + "user/user/app/updateScanCodeLoginStatu";
        Map<String, String> param = HttpManager.getParam();
        // Sends only randomString, the same key ClearCache uses, and reports the server message on
        // either outcome.
        param.put("randomString", randomString);
        getUnReadCountHttpRequest.doRequest(1, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = JsonHelper.parseJSON(response,  null);
                    if (commonBean==null) {
                        if (loginResultListener != null) {
                            loginResultListener.onError("priorityscanlogin", -300, "数据解析异常");
                        }
                        return;
                    }
                    if (commonBean.isSucceed()) {
                        if (loginResultListener != null) {
                            loginResultListener.onResult("priorityscanlogin", commonBean.getStatus(), commonBean.getMsg());
                        }

                    } else {
                        if (loginResultListener != null) {
                            loginResultListener.onError("priorityscanlogin", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loginResultListener != null) {
                        loginResultListener.onError("priorityscanlogin", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (loginResultListener != null) {
                    loginResultListener.onError("priorityscanlogin", -1, error);
                }
            }
        });
    }

    //获取app首页页面
    @Override
    public void getAppPage(String type) {
        String url = URLConfig.APP_URL + "jss.support/app/pageConfig/get";
        Map<String, String> param = HttpManager.getParam();
        param.put("type", type);
        getUnReadCountHttpRequest.doRequest(0, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (loginResultListener != null) {
                            // Both branches forward the full response rather than msg, so a
                            // listener gets the JSON even when the server reports failure.
                            loginResultListener.onResult("getAppPage", commonBean.getStatus(), response);
                        }
                    } else {
                        if (loginResultListener != null) {
                            loginResultListener.onError("getAppPage", commonBean.getStatus(), response);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loginResultListener != null) {
                        loginResultListener.onError("getAppPage", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (loginResultListener != null) {
                    loginResultListener.onError("getAppPage", -200, error);
                }
            }
        });
    }

    //获取app首页页面V2版本
    @Override
    public void getAppPagepageConfig(String type) {
        // Identical to getAppPage apart from the v2 path and the tag, which lets a listener tell
        // the two page-config responses apart.
        String url = URLConfig.APP_URL + "jss.support/app/pageConfig/get/v2";
        Map<String, String> param = HttpManager.getParam();
        param.put("type", type);
        getUnReadCountHttpRequest.doRequest(0, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (loginResultListener != null) {
                            loginResultListener.onResult("getAppPagepageConfig", commonBean.getStatus(), response);
                        }
                    } else {
                        if (loginResultListener != null) {
                            loginResultListener.onError("getAppPagepageConfig", commonBean.getStatus(), response);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loginResultListener != null) {
                        loginResultListener.onError("getAppPagepageConfig", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (loginResultListener != null) {
                    loginResultListener.onError("getAppPagepageConfig", -200, error);
                }
            }
        });
    }
    //手机号查询是否注册
    public void checkMobile(String mobile) {
        // mobile is appended directly to the path and the parameter map carries only what
        // HttpManager.getParam() provides.
        String url = URLConfig.APP_URL + "user/user/app/checkMobile/" + mobile;
        Map<String, String> param = HttpManager.getParam();
        getUnReadCountHttpRequest.doRequest(0, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // Builds CommonBean<Integer> so Gson reads the content as an Integer; the
                    // explicit null check below catches an empty response before isSucceed() is
                    // called.
                    Type type = TypeBuilder.newInstance(CommonBean.class)
                            .beginSubType(Integer.class)
                            .endSubType()
                            .build();
                    CommonBean<Integer> commonBean = gson.fromJson(response, type);
                    if (commonBean==null) {
                        if (loginResultListener != null) {
                            loginResultListener.onError("checkMobile", -300, "数据解析异常");
                        }
                        return;
                    }
                    if (commonBean.isSucceed()) {
                        if (loginResultListener != null) {
                            // Success forwards getContent(), the content in the form CommonBean
                            // exposes through that getter.
                            loginResultListener.onResult("checkMobile", commonBean.getStatus(), commonBean.getContent());
                        }
                    } else {
                        if (loginResultListener != null) {
                            loginResultListener.onError("checkMobile", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loginResultListener != null) {
                        loginResultListener.onError("checkMobile", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (loginResultListener != null) {
                    loginResultListener.onError("checkMobile", -200, error);
                }
            }
        });
    }

    //任务完成
    @Override
    public void tskfinish(String userId) {
        String url = URLConfig.APP_URL + "mall/app/tsk/finish";
        Map<String, String> param = HttpManager.getParam();

        param.put("userId", userId);
        // Forwards the whole response on both success and failure, like getAppPage.
        getUnReadCountHttpRequest.doRequest(0, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (loginResultListener != null) {
                            loginResultListener.onResult("tskfinish", commonBean.getStatus(), response);
                        }
                    } else {
                        if (loginResultListener != null) {
                            loginResultListener.onError("tskfinish", commonBean.getStatus(), response);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loginResultListener != null) {
                        loginResultListener.onError("tskfinish", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (loginResultListener != null) {
                    loginResultListener.onError("tskfinish", -200, error);
                }
            }
        });
    }

    //获取自定义页面
    @Override
    public void Custompage(String userId) {
        String url = URLConfig.APP_URL + "spcolumn/app/home/getPages";
        Map<String, String> param = HttpManager.getParam();
        param.put("userId", userId);
        getUnReadCountHttpRequest.doRequest(0, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (loginResultListener != null) {
                            // Success forwards the full response, while failure forwards only msg,
                            // the pattern used by most of the remaining query methods.
                            loginResultListener.onResult("Custompage", commonBean.getStatus(), response);
                        }
                    } else {
                        if (loginResultListener != null) {
                            loginResultListener.onError("Custompage", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loginResultListener != null) {
                        loginResultListener.onError("Custompage", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (loginResultListener != null) {
                    loginResultListener.onError("Custompage", -200, error);
                }
            }
        });
    }

    //获取用户运营助理
    @Override
    public void serviceSpcAssitantId(String userId, String spId) {
        String url = URLConfig.APP_URL + "user/app/sp/customer/service";
        Map<String, String> param = HttpManager.getParam();
        param.put("userId", userId);
        // Sends userId and spId; on success the listener receives the raw response and extracts
        // what it needs from it.
        param.put("spId", spId);
        getUnReadCountHttpRequest.doRequest(0, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (loginResultListener != null) {
                            loginResultListener.onResult("serviceSpcAssitantId", commonBean.getStatus(), response);
                        }
                    } else {
                        if (loginResultListener != null) {
                            loginResultListener.onError("serviceSpcAssitantId", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loginResultListener != null) {
                        loginResultListener.onError("serviceSpcAssitantId", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (loginResultListener != null) {
                    loginResultListener.onError("service", -200, error);
                }
            }
        });
    }

    //获取用户客服某些信息
    @Override
    public void service(String userId, int type) {
        String url = URLConfig.APP_URL + "user/user/app/member/customer/service";
        Map param = HttpManager.getParam();
        param.put("userId", userId);
        // type is an int, so type + "" converts it to its decimal text, e.g. 2 becomes "2".
        param.put("type", type + "");
        getUnReadCountHttpRequest.doRequest(0, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (loginResultListener != null) {
                            loginResultListener.onResult("service", commonBean.getStatus(), response);
                        }
                    } else {
                        if (loginResultListener != null) {
                            loginResultListener.onError("service", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loginResultListener != null) {
                        loginResultListener.onError("service", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (loginResultListener != null) {
                    loginResultListener.onError("service", -200, error);
                }
            }
        });
    }

    //敏感词汇
    @Override
    public void SensiTive() {
        String url = URLConfig.APP_URL + "jss.support/app/sensitive/getSensitiveList";
        Map<String, String> param = HttpManager.getParam();
        // A local request object, like getUserApp's, so cancel() does not stop this call.
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        httpRequest.doRequest(0, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (loginResultListener != null) {
                            // Success forwards the raw response so the listener can read the list
                            // from the JSON itself.
                            loginResultListener.onResult("SensiTive", commonBean.getStatus(), response);
                        }
                    } else {
                        if (loginResultListener != null) {
                            loginResultListener.onError("SensiTive", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loginResultListener != null) {
                        loginResultListener.onError("SensiTive", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (loginResultListener != null) {
                    loginResultListener.onError("SensiTive", -200, error);
                }
            }
        });
    }


    //查询用户等级
    @Override
    public void Userlevel(String userId,String targetUserId) {
        String url = URLConfig.APP_URL + "user/app/query/user/level";
        Map<String, String> param = HttpManager.getParam();
        param.put("userId", userId);
        // Sends userId and targetUserId; the raw response is forwarded on success and msg on
        // failure.
        param.put("targetUserId", targetUserId);
        getUnReadCountHttpRequest.doRequest(0, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (loginResultListener != null) {
                            loginResultListener.onResult("Userlevel", commonBean.getStatus(), response);
                        }
                    } else {
                        if (loginResultListener != null) {
                            loginResultListener.onError("Userlevel", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loginResultListener != null) {
                        loginResultListener.onError("Userlevel", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (loginResultListener != null) {
                    loginResultListener.onError("Userlevel", -200, error);
                }
            }
        });
    }


    //获取功能开关
    public void functionSwitch() {
        String url = URLConfig.APP_URL + "jss.support/app/functionSwitch/get";
        Map<String, String> param = HttpManager.getParam();
        getUnReadCountHttpRequest.doRequest(0, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    // Gson returns null for an empty response, and this check reports that case
                    // directly instead of relying on the NullPointerException path.
                    if (commonBean==null) {
                        if (loginResultListener != null) {
                            loginResultListener.onError("functionSwitch", -300, "数据解析异常");
                        }
                        return;
                    }
                    if (commonBean.isSucceed()) {
                        if (loginResultListener != null) {
                            loginResultListener.onResult("functionSwitch", commonBean.getStatus(), response);
                        }
                    } else {
                        if (loginResultListener != null) {
                            loginResultListener.onError("functionSwitch", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loginResultListener != null) {
                        loginResultListener.onError("functionSwitch", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (loginResultListener != null) {
                    // On a transport error the listener receives status -300 and the parse-failure
                    // message rather than the error text from HttpRequest.
                    loginResultListener.onError("functionSwitch", -300, "数据解析异常");
                }
            }
        });

    }

    //签到
    public void getcheckin(String userId, String orgCode) {
        String url = URLConfig.APP_URL + "task/app/checkin/checkin";
        Map<String, String> param = HttpManager.getParam();
        param.put("userId", userId);
        param.put("orgCode", orgCode);
        // Sends userId and orgCode with request mode 1; success forwards the server message.
        getUnReadCountHttpRequest.doRequest(1, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean==null) {
                        if (loginResultListener != null) {
                            loginResultListener.onError("getcheckin", -300, "数据解析异常");
                        }
                        return;
                    }
                    if (commonBean.isSucceed()) {
                        if (loginResultListener != null) {
                            loginResultListener.onResult("getcheckin", commonBean.getStatus(), commonBean.getMsg());
                        }
                    } else {
                        if (loginResultListener != null) {
                            loginResultListener.onError("getcheckin", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loginResultListener != null) {
                        loginResultListener.onError("getcheckin", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (loginResultListener != null) {
                    // Transport errors here also arrive as -300 with the parse-failure message,
                    // matching functionSwitch.
                    loginResultListener.onError("getcheckin", -300, "数据解析异常");
                }
            }
        });

    }


    //签到查询
    @Override
    public void getSign(String userId) {
        String url = URLConfig.APP_URL + "task/app/checkin/query";
        Map<String, String> param = HttpManager.getParam();
        // Sends only userId; success forwards the full response so the listener can read the
        // sign-in record itself.
        param.put("userId", userId);
        getUnReadCountHttpRequest.doRequest(0, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean==null) {
                        if (loginResultListener != null) {
                            loginResultListener.onError("getSign", -300, "数据解析异常");
                        }
                        return;
                    }
                    if (commonBean.isSucceed()) {
                        if (loginResultListener != null) {
                            loginResultListener.onResult("getSign", commonBean.getStatus(), response);
                        }
                    } else {
                        if (loginResultListener != null) {
                            loginResultListener.onError("getSign", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loginResultListener != null) {
                        loginResultListener.onError("getSign", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (loginResultListener != null) {
                    loginResultListener.onError("getSign", -300, "数据解析异常" );
                }
            }
        });

    }

    //获取vip卡包
    public void getVipCard(String userId) {
        String url = URLConfig.APP_URL + "user/member/app/getVipCard";
        Map<String, String> param = HttpManager.getParam();
        param.put("userId", userId);
        // Uses the same explicit null check and the same -300 reporting for transport errors as
        // getSign.
        getUnReadCountHttpRequest.doRequest(0, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean==null) {
                        if (loginResultListener != null) {
                            loginResultListener.onError("getVipCard", -300, "数据解析异常");
                        }
                        return;
                    }
                    if (commonBean.isSucceed()) {
                        if (loginResultListener != null) {
                            loginResultListener.onResult("getVipCard", commonBean.getStatus(), response);
                        }
                    } else {
                        if (loginResultListener != null) {
                            loginResultListener.onError("getVipCard", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loginResultListener != null) {
                        loginResultListener.onError("getVipCard", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (loginResultListener != null) {
                    loginResultListener.onError("getVipCard", -300, "数据解析异常" );

                }
            }
        });

    }

    /**
     * Sets a password for userId; unlike phoneLogin there is no blank check, so the value is
     * always passed through encrypt().
     */
    public void setPassword(String userId,String password) {
        String url = URLConfig.APP_URL + "user/user/app/setPassword";
        Map<String, String> param = HttpManager.getParam();
        // The password parameter is overwritten with its encrypted form before it is put into the
        // map; the plain value is not sent.
        password = JssDataSecurity.getInstance().encrypt(password);
        param.put("userId", userId);
        param.put("password", password);
        getUnReadCountHttpRequest.doRequest(2, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean==null) {
                        if (loginResultListener != null) {
                            loginResultListener.onError("setPassword", -300, "数据解析异常");
                        }
                        return;
                    }
                    if (commonBean.isSucceed()) {
                        if (loginResultListener != null) {
                            // Success forwards the full response. The stored user is not updated
                            // here, unlike updatePassword.
                            loginResultListener.onResult("setPassword", commonBean.getStatus(), response);
                        }
                    } else {
                        if (loginResultListener != null) {
                            loginResultListener.onError("setPassword", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loginResultListener != null) {
                        loginResultListener.onError("setPassword", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (loginResultListener != null) {
                    loginResultListener.onError("setPassword", -300, "数据解析异常" );

                }
            }
        });

    }
}
