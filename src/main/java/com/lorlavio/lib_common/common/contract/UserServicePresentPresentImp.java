/*
 * Sends user account, settings, configuration and binding requests to the app server and reports
 * each outcome to one registered listener. Each request method builds a parameter map and hands it
 * to the single shared HttpRequest. Its callback parses the body into CommonBean with the shared
 * Gson. A success flag from the server goes to onResult; a failure flag goes to onError with the
 * server's status and message. A parse exception reports -300 (-1 in updateUser), a transport
 * error reports -200, and every report is tagged with the method's own name and dropped when no
 * listener is set.
 */
package com.lorlavio.lib_common.common.contract;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.net.newnet.HttpRequest;
import com.lorlavio.lib_common.net.newnet.OnRequestCallback;
import com.lorlavio.lib_common.utils.LogUtils;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps no per-call state. The Gson, the HttpRequest and the listener are shared by all calls, so
 * answers to overlapping requests arrive in whatever order their callbacks fire, told apart only
 * by the tag string passed first to the listener.
 */
public class UserServicePresentPresentImp implements IUserServicePresent {

    /**
     * One parser reused by every callback; the callbacks here only read JSON with fromJson.
     */
    private Gson gson;
    /**
     * The one request object every method sends through; cancel() acts on this object, not on a
     * particular call.
     */
    private HttpRequest getUnReadCountHttpRequest;
    /**
     * Read inside each callback when the answer arrives, not when the request is sent. Replacing
     * it while a call is in flight sends that answer to the new listener, and clearing it drops
     * the answer.
     */
    private UserResultListenerView userResultListenerView;

    /**
     * Creates the parser and the request object up front, so every request method can use them
     * without null checks and init need not run first.
     */
    public UserServicePresentPresentImp() {
        super();
        gson = new GsonBuilder().serializeNulls().create();
        getUnReadCountHttpRequest = HttpManager.createHttpRequest();
    }

    /**
     * Does nothing; the constructor has already prepared all state, so skipping this call changes
     * nothing.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void getDefault(String userId, int getCommissionRole) {
        String url = URLConfig.APP_URL + "settlement/app/commission/getByUserDistributionRole";

        // HttpManager.getParam() supplies the starting map, and the keys below are added on top of
        // whatever it holds.
        Map<String, String> map = HttpManager.getParam();
        map.put("userId", userId);
        // The int role goes out as its decimal text, e.g. 3 becomes "3".
        map.put("userDistributionRole", getCommissionRole + "");
        // Passes 0 as the first doRequest argument, as the other read methods do; the update calls
        // pass 2, and the settings, logout and bind calls pass 1.
        getUnReadCountHttpRequest.doRequest(0, url, map, new OnRequestCallback() {

            @Override
            public void onResponse(String responseGson) {

                try {

                    // A null or empty body makes fromJson return null, so isSucceed throws and the
                    // catch reports -300 instead of success or failure.
                    CommonBean common = gson.fromJson(responseGson, CommonBean.class);
                    if (common.isSucceed()) {
                        if (null != userResultListenerView) {
                            // On success the listener gets the whole raw response body, not just a
                            // message, and must parse the payload itself.
                            userResultListenerView.onResult("getDefault", common.getStatus(), responseGson);
                        }
                    } else {
                        if (null != userResultListenerView) {
                            userResultListenerView.onError("getDefault", common.getStatus(), common.getMsg());
                        }
                    }

                } catch (Exception e) {
                    // Any exception from parsing or from the success check lands here. The
                    // listener sees the fixed status -300 and a fixed Chinese message, never the
                    // exception text.
                    e.printStackTrace();
                    if (null != userResultListenerView) {
                        userResultListenerView.onError("getDefault", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String errorStr) {
                // Transport-level failure: there is no CommonBean to read, so the report carries
                // -200 and the error string from the request layer.
                if (null != userResultListenerView) {
                    userResultListenerView.onError("getDefault", -200, errorStr);
                }

            }
        });
    }


    @Override
    public void getUserApp(String userId) {
        String url = URLConfig.APP_URL + "user/user/app/byUserId";

        Map<String, String> map = HttpManager.getParam();
        map.put("userId", userId);
        getUnReadCountHttpRequest.doRequest(0, url, map, new OnRequestCallback() {

            @Override
            public void onResponse(String responseGson) {

                try {

                    CommonBean common = gson.fromJson(responseGson, CommonBean.class);
                    if (common.isSucceed()) {
                        if (null != userResultListenerView) {
                            // Same flow as getDefault with a single userId parameter; success
                            // again hands over the raw body.
                            userResultListenerView.onResult("getUserApp", common.getStatus(), responseGson);
                        }
                    } else {
                        if (null != userResultListenerView) {
                            userResultListenerView.onError("getUserApp", common.getStatus(), common.getMsg());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != userResultListenerView) {
                        userResultListenerView.onError("getUserApp", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String errorStr) {
                if (null != userResultListenerView) {
                    userResultListenerView.onError("getUserApp", -200, errorStr);
                }

            }
        });
    }

    @Override
    public void updateUser(UserInfoBean user) {
        String url = URLConfig.APP_URL + "user/user/app/updateUser";
        // userToMap runs before the request is sent. A null sex or idCardType therefore throws
        // here, on the caller's thread, rather than reaching either callback.
        getUnReadCountHttpRequest.doRequest(2, url, userToMap(user),
                new OnRequestCallback() {
                    @Override
                    public void onResponse(String responseGson) {

                        try {
                            CommonBean common = gson.fromJson(responseGson, CommonBean.class);
                            if (common.isSucceed()) {
                                if (null != userResultListenerView) {
                                    // Unlike the read methods, success reports the server message
                                    // rather than the raw body.
                                    userResultListenerView.onResult("updateUser", common.getStatus(), common.getMsg());
                                }
                            } else {
                                if (null != userResultListenerView) {
                                    userResultListenerView.onError("updateUser", common.getStatus(), common.getMsg());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (null != userResultListenerView) {
                                // Parse failures in this method carry -1 rather than -300, so a
                                // listener that branches on the code sees a different value for
                                // updateUser.
                                userResultListenerView.onError("updateUser", -1, "数据解析异常");

                            }
                        }

                    }

                    @Override
                    public void onErrorResponse(String errorStr) {
                        if (null != userResultListenerView) {
                            userResultListenerView.onError("updateUser", -200, errorStr);

                        }
                    }
                });
    }

    /**
     * Starts from HttpManager.getParam() and adds fifteen profile fields. Some server keys differ
     * from the getter names: name comes from getUserName and address from getAddressJson.
     */
    private Map<String, String> userToMap(UserInfoBean user) {
        Map<String, String> map = HttpManager.getParam();
        map.put("userId", user.getUserId());
        map.put("name", user.getUserName());
        // toString is called on sex and idCardType, so both must be non-null; every other field is
        // put exactly as the getter returns it, null included.
        map.put("sex", user.getSex().toString());
        map.put("nick", user.getNick());
        map.put("headUrl", user.getHeadUrl());
        map.put("motto", user.getMotto());
        map.put("idCardType", user.getIdCardType().toString());
        map.put("idCardCode", user.getIdCardCode());
        map.put("themeUrl", user.getThemeUrl());
        map.put("birthday", user.getBirthday());
        map.put("address", user.getAddressJson());
        map.put("starSign", user.getStarSign());
        map.put("emotionalState", user.getEmotionalState());
        map.put("description", user.getDescription());
        map.put("school", user.getSchool());

        return map;
    }

    @Override
    public void updateAccount(String userId, String oldAccount) {
        String url = URLConfig.APP_URL + "user/user/app/updateAccount";

        Map<String, String> map = HttpManager.getParam();
        map.put("userId", userId);
        // The argument named oldAccount is sent under the key account.
        map.put("account", oldAccount);

        getUnReadCountHttpRequest.doRequest(2, url, map, new OnRequestCallback() {

            @Override
            public void onResponse(String responseGson) {

                try {

                    // Same parse-and-branch as updateUser, but here a parse failure reports -300.
                    CommonBean common = gson.fromJson(responseGson, CommonBean.class);
                    if (common.isSucceed()) {
                        if (null != userResultListenerView) {
                            userResultListenerView.onResult("updateAccount", common.getStatus(), common.getMsg());
                        }
                    } else {
                        if (null != userResultListenerView) {
                            userResultListenerView.onError("updateAccount", common.getStatus(), common.getMsg());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != userResultListenerView) {
                        userResultListenerView.onError("updateAccount", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String errorStr) {
                if (null != userResultListenerView) {
                    userResultListenerView.onError("updateAccount", -200, errorStr);
                }

            }
        });
    }

    @Override
    public void setUserResultListenerView(UserResultListenerView userResultListenerView) {
        // Replaces any earlier listener. Passing null silences every later callback, including
        // those of requests already sent.
        this.userResultListenerView = userResultListenerView;
    }

    @Override

    public void userSettings(String userId, String settings) {
        String url = URLConfig.APP_URL + "user/setting/app/addOrUpdate";

        Map<String, String> map = HttpManager.getParam();
        map.put("userId", userId);
        // settings is passed through as one string value; the code here neither builds nor checks
        // its format.
        map.put("settings", settings);

        getUnReadCountHttpRequest.doRequest(1, url, map, new OnRequestCallback() {

            @Override
            public void onResponse(String responseGson) {
                try {

                    CommonBean common = gson.fromJson(responseGson, CommonBean.class);
                    if (common.isSucceed()) {
                        if (null != userResultListenerView) {
                            userResultListenerView.onResult("userSettings", common.getStatus(), common.getMsg());
                        }
                    } else {
                        if (null != userResultListenerView) {
                            userResultListenerView.onError("userSettings", common.getStatus(), common.getMsg());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != userResultListenerView) {
                        userResultListenerView.onError("userSettings", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String errorStr) {
                if (null != userResultListenerView) {
                    userResultListenerView.onError("userSettings", -200, errorStr);
                }

            }
        });
    }

    @Override
    public void logout(String userId) {
        String url = URLConfig.APP_URL + "user/user/app/account/annul";

        Map<String, String> map = HttpManager.getParam();
        map.put("userId", userId);

        // Only userId is sent; success reports the server message.
        getUnReadCountHttpRequest.doRequest(1, url, map, new OnRequestCallback() {

            @Override
            public void onResponse(String responseGson) {

                try {

                    CommonBean common = gson.fromJson(responseGson, CommonBean.class);
                    if (common.isSucceed()) {
                        if (null != userResultListenerView) {
                            userResultListenerView.onResult("logout", common.getStatus(), common.getMsg());
                        }
                    } else {
                        if (null != userResultListenerView) {
                            userResultListenerView.onError("logout", common.getStatus(), common.getMsg());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != userResultListenerView) {
                        userResultListenerView.onError("logout", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String errorStr) {
                if (null != userResultListenerView) {
                    userResultListenerView.onError("logout", -200, errorStr);
                }

            }
        });
    }

    @Override
    public void Inquireuser(String userId) {
        String url = URLConfig.APP_URL + "user/setting/app/getSettings";

        Map<String, String> map = HttpManager.getParam();
        map.put("userId", userId);

        getUnReadCountHttpRequest.doRequest(0, url, map, new OnRequestCallback() {

            @Override
            public void onResponse(String responseGson) {
                try {

                    // Builds the parameterized type CommonBean<String> so that getContent returns
                    // the content field as a String. A content field that is a JSON object or
                    // array cannot be read as a String, fails to parse and ends in the -300
                    // branch.
                    Type type = TypeBuilder.newInstance(CommonBean.class).beginSubType(String.class).endSubType().build();

                    CommonBean<String> common = gson.fromJson(responseGson, type);

                    if (common.isSucceed()) {
                        if (null != userResultListenerView) {
                            // Only this method passes getContent to the listener; the others pass
                            // either the raw body or the message.
                            userResultListenerView.onResult("Inquireuser", common.getStatus(), common.getContent());
                        }
                    } else {
                        if (null != userResultListenerView) {
                            userResultListenerView.onError("Inquireuser", common.getStatus(), common.getMsg());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != userResultListenerView) {
                        userResultListenerView.onError("Inquireuser", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String errorStr) {
                if (null != userResultListenerView) {
                    userResultListenerView.onError("Inquireuser", -200, errorStr);
                }

            }
        });
    }


    @Override
    public void getFollowCount(String userId) {
        String url = URLConfig.APP_URL + "spcolumn/app/spcolumn/follow/count";
        // Starts from an empty HashMap rather than HttpManager.getParam(), so the request carries
        // only userId and none of the keys getParam may supply.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        getUnReadCountHttpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String responseGson) {
                try {
                    CommonBean common = gson.fromJson(responseGson, CommonBean.class);
                    if (common.isSucceed()) {
                        if (null != userResultListenerView) {
                            userResultListenerView.onResult("getFollowCount", common.getStatus(), responseGson);
                        }
                    } else {
                        if (null != userResultListenerView) {
                            userResultListenerView.onError("getFollowCount", common.getStatus(), common.getMsg());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != userResultListenerView) {
                        userResultListenerView.onError("getFollowCount", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String errorStr) {
                if (null != userResultListenerView) {
                    userResultListenerView.onError("getFollowCount", -200, errorStr);
                }

            }
        });
    }

    @Override
    public void getControl(String userId) {
        String url = URLConfig.APP_URL + "jss.support/app/systemConfig/list";

        Map<String, String> map = HttpManager.getParam();
        // Only the empty string is skipped. A null userId is still put into the map, whereas
        // getAppConfig leaves the key out for both null and empty.
        if (!"".equals(userId)) {
            map.put("userId", userId);
        }
        // Fixed query: the one config key, page 1, ten items per page.
        map.put("key", "android_assist_switch");
        map.put("pageIndex", "1");
        map.put("pageSize", "10");

        getUnReadCountHttpRequest.doRequest(0, url, map, new OnRequestCallback() {

            @Override
            public void onResponse(String responseGson) {
                try {

                    CommonBean common = gson.fromJson(responseGson, CommonBean.class);

                    if (common.isSucceed()) {
                        if (null != userResultListenerView) {
                            // Success hands the raw body to the listener, which must pick the
                            // switch value out of it.
                            userResultListenerView.onResult("getControl", common.getStatus(), responseGson);
                        }
                    } else {
                        if (null != userResultListenerView) {
                            userResultListenerView.onError("getControl", common.getStatus(), common.getMsg());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != userResultListenerView) {
                        userResultListenerView.onError("getControl", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String errorStr) {
                if (null != userResultListenerView) {
                    userResultListenerView.onError("getControl", -200, errorStr);
                }

            }
        });
    }

    @Override
    public void getAppConfig(String userId) {
        String url = URLConfig.APP_URL + "jss.support/app/global/config/get";
        Map<String, String> map = HttpManager.getParam();
        // userId is optional here: null and the empty string both leave the key out, and the
        // request is sent either way.
        if (userId != null && !userId.equals("")) {
            map.put("userId", userId);
        }
        getUnReadCountHttpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String responseGson) {
                try {
                    CommonBean common = gson.fromJson(responseGson, CommonBean.class);
                    if (common.isSucceed()) {
                        if (null != userResultListenerView) {
                            userResultListenerView.onResult("getAppConfig", common.getStatus(), responseGson);
                        }
                    } else {
                        if (null != userResultListenerView) {
                            userResultListenerView.onError("getAppConfig", common.getStatus(), common.getMsg());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != userResultListenerView) {
                        userResultListenerView.onError("getAppConfig", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String errorStr) {
                if (null != userResultListenerView) {
                    userResultListenerView.onError("getAppConfig", -200, errorStr);
                }

            }
        });
    }

    public void wxAuthBind(String userId, String code) {
        String url = URLConfig.APP_URL + "user/user/app/wxAuthBind";
        // Like getFollowCount, this starts from an empty HashMap, so only userId and code are
        // sent.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("code", code);
        // the auth code is a credential and stays out of the log
        LogUtils.d(map.keySet().toString());
        getUnReadCountHttpRequest.doRequest(1, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String responseGson) {
                try {
                    CommonBean common = gson.fromJson(responseGson, CommonBean.class);
                    if (common.isSucceed()) {
                        if (null != userResultListenerView) {
                            // Success hands over the raw body, as the read methods do.
                            userResultListenerView.onResult("wxAuthBind", common.getStatus(), responseGson);
                        }
                    } else {
                        if (null != userResultListenerView) {
                            userResultListenerView.onError("wxAuthBind", common.getStatus(), common.getMsg());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != userResultListenerView) {
                        userResultListenerView.onError("wxAuthBind", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String errorStr) {
                if (null != userResultListenerView) {
                    userResultListenerView.onError("wxAuthBind", -200, errorStr);
                }

            }
        });
    }

    public void wxAuthUnbind(String userId) {
        String url = URLConfig.APP_URL + "user/user/app/wxUnBind";
        // Sends only userId, again without the getParam defaults.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        getUnReadCountHttpRequest.doRequest(1, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String responseGson) {
                try {
                    CommonBean common = gson.fromJson(responseGson, CommonBean.class);
                    if (common.isSucceed()) {
                        if (null != userResultListenerView) {
                            userResultListenerView.onResult("wxAuthUnbind", common.getStatus(), responseGson);
                        }
                    } else {
                        if (null != userResultListenerView) {
                            userResultListenerView.onError("wxAuthUnbind", common.getStatus(), common.getMsg());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != userResultListenerView) {
                        userResultListenerView.onError("wxAuthUnbind", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String errorStr) {
                if (null != userResultListenerView) {
                    userResultListenerView.onError("wxAuthUnbind", -200, errorStr);
                }

            }
        });
    }

    public void cancel() {
        // Acts on the one HttpRequest shared by every method; there is no per-call handle for
        // cancelling a single request alone.
        getUnReadCountHttpRequest.cancel();
    }


}
