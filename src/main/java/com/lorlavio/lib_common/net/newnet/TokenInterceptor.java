/*
 * Checks each response passing through an OkHttp client for the server's session status codes and
 * reacts through the app's JssAppListener. intercept reads the whole body into a string and asks
 * isTokenExpired whether the status is 6001. It then returns a copy of the response rebuilt around
 * that string, because the original body can be read only once. isTokenExpired parses the body as
 * CommonBean and handles 6002 itself, by logging the user out or logging in again, so its result
 * covers only 6001.
 */
package com.lorlavio.lib_common.net.newnet;

import android.text.TextUtils;
import android.util.Log;

import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.config.AppConfig;
import com.lorlavio.lib_common.config.JssAppListener;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class TokenInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        Response response = chain.proceed(request);

        String url = request.url().toString();
        Log.d("intercept_url","url: "+url);


        ResponseBody responseBody = response.body();
        String responseBodyString = "";
        MediaType mediaType = null;
        if (responseBody != null) {
            // string() consumes the body. A null body leaves an empty string and a null media
            // type, which the rebuilt response then carries.
            responseBodyString = responseBody.string();
            mediaType = responseBody.contentType();
        }

        // A 6001 status asks the app listener to refresh the token, and the response is returned
        // with a body rebuilt from the string read above.
        if(isTokenExpired(responseBodyString)){//根据和服务端的约定判断token过期
            //主动 刷新token ...

            AppConfig.getInstance().getJssAppListener().toRefreshToken();
            return response.newBuilder().body(ResponseBody.create(mediaType, responseBodyString)).build();
        }

        return response.newBuilder().body(ResponseBody.create(mediaType, responseBodyString)).build();
    }


    /**
     * Bodies without '{' or that fail to parse count as not expired, so the response passes
     * through untouched.
     */
    private boolean isTokenExpired(String json) {
        boolean tokenExpired = false;
        CommonBean commonBean = null;
        try {
            if (!json.contains("{")) {
                return false;
            }
            commonBean = GsonUtils.fromJson(json, CommonBean.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (commonBean == null)
            return false;

        int status = commonBean.getStatus();
        // 如果状态码是 6001  则表示Token掉线 重新请求Token
        if (status == 6001) {
            tokenExpired = true;
        }else if(status == 6002) {//账户登录异常  需要重新登录

            // With no stored user, or an empty sign-in tag or password, the user is shown a toast
            // and logged out. Otherwise the listener logs in again, but only while still signed
            // in. In both cases 6002 leaves the result false.
            UserInfo userInfo = JssUserManager.getUserToken();
            if (userInfo == null || TextUtils.isEmpty(userInfo.getUserSignInTag()) || TextUtils.isEmpty(userInfo.getUserSignInPassWord()) ){
                JssAppListener jssAppListener = AppConfig.getInstance().getJssAppListener();
                if (jssAppListener != null){
                    ToastUtil.show(AppConfig.getInstance().getApplication(),"用户账号异常，请重新登录");
                    jssAppListener.onLogOut();
                }
            }else {
                JssAppListener jssAppListener = AppConfig.getInstance().getJssAppListener();
                if (jssAppListener != null){
                    if (JssUserManager.isSignIn()) {
                        String configFreeAuthLoginInquire = "6002调用了重新登录方法";
                        Log.d("调试登录掉线问题", configFreeAuthLoginInquire);
                        jssAppListener.toLogInAgain();
                    }
                }
            }

        }
        // True only for status 6001; every other status, including 6002, returns false.
        return tokenExpired;
    }
}
