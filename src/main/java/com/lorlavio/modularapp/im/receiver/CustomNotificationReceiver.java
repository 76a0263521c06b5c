/*
 * Handles the IM SDK's custom-notification broadcasts by parsing the notification content as JSON
 * and acting on its integer msgType. Depending on the type, it shows toasts, runs registered
 * callbacks, posts EventBus events, updates the stored column bean, caches the notification or
 * forces a logout. Each msgType check is a separate if, and the values differ, so a notification
 * takes at most one path. The logout paths set the shared static flag isCoerceOutLogin.
 */
package com.lorlavio.modularapp.im.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.config.AppConfig;
import com.lorlavio.lib_common.config.JssAppListener;
import com.lorlavio.lib_common.utils.PhoneType;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.JssCallbackManager;
import com.lorlavio.lib_common.utils.callback.JssGlobCallback;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;
import com.lorlavio.modularapp.im.main.fragment.newVersion.ImLessonEvs;
import com.lorlavio.modularapp.im.main.fragment.newVersion.ImMessagenumberLessonEvs;
import com.lorlavio.modularapp.im.main.helper.CustomNotificationCache;

import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;

/**
 * 自定义系统通知广播接收器
 */
public class CustomNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // 处理接收到的自定义通知

        if ((context.getPackageName() + ".ACTION.RECEIVE_CUSTOM_NOTIFICATION").equals(intent.getAction())) {
            // The notification comes from the SDK's broadcast extra, and its content is expected
            // to be JSON text.
            CustomNotification message = (CustomNotification) intent.getSerializableExtra("com.netease.nim.EXTRA.BROADCAST_MSG");
            try {
                JSONObject json = JSONObject.parseObject(message.getContent());

                // Content without a msgType key is dropped here, and the receive log at the end is
                // skipped too.
                if (!json.containsKey("msgType")) {
                    return;
                }
                int msgType = json.getIntValue("msgType");
                LogUtil.e("demo","msgType"+msgType);

                // 直播间状态变更
                if(msgType == 20){
                    // Type 20 shows the server's text, then runs the leave-live-room callback with
                    // a null argument, but only if one is registered.
                    String msg = json.getString("msg");
                    ToastHelper.showToast(AppConfig.getInstance().getApplication(),msg);
                    JssGlobCallback callback = JssCallbackManager.getInstance().getCallback(CallbackType.LEAVE_FOR_LIVE_ROOM);
                    if(callback != null){
                        callback.executeCallback(null);
                    }
                }

                // 专栏用户禁言消息
                if(msgType == 21){

                    // Type 21 marks the stored column bean as forbidden and saves it back so the
                    // saved state shows the mute. This step is skipped when no bean is stored.
                    ColumnBean sp = JssUserManager.getColumnBean();

                    if(sp != null){
                        sp.setForbidden();
                        JssUserManager.saveColumnBean(sp);
                    }

                    String msg = json.getString("msg");
                    ToastHelper.showToast(AppConfig.getInstance().getApplication(),msg);

                    JssGlobCallback callback = JssCallbackManager.getInstance().getCallback(CallbackType.LEAVE_FOR_MY_COLUMN_ROOM);
                    if(callback != null){
                        callback.executeCallback(null);
                    }
                }

                // 直播间用户通知更改上课主题或休息时长
                if(msgType == 51){
                    String simpleName = getClass().getSimpleName();
                    String message1 = json.getString("themeName");
                    int time = json.getIntValue("restTime");
                    // The event carries this class's simple name as its source, plus the theme
                    // name and the rest time. getIntValue gives 0 when restTime is absent.
                    EventBus.getDefault().post(new ImLessonEvs(simpleName,message1,time));
                }
                        // 消息数量更新
                        if(msgType == 100){

                            // The msg field is itself a JSON string, so {"total":5} posts a count
                            // of 5 to subscribers.
                            int total = JSONObject.parseObject(json.getString("msg")).getInteger("total");
                            EventBus.getDefault().post(new ImMessagenumberLessonEvs(total));
                        }

                // 当前设备被服务端通知退出登录
                try{
                    if(msgType == 80){
                        // Logout happens only when this device's Android ID, URL-encoded as UTF-8,
                        // equals the sn field inside the nested msg JSON. Any exception here is
                        // printed and processing goes on to the later checks.
                        if(URLEncoder.encode(PhoneType.getAndroidID(),"UTF-8").equals(JSONObject.parseObject(json.getString("msg")).getString("sn"))){

                            // The flag is set before the logout starts, so other code can tell
                            // that this logout was forced.
                            isCoerceOutLogin = true;
                            // Logout goes ahead only when an app listener is set. It starts the
                            // logout service with the current user id, then notifies the listener.
                            JssAppListener listener = AppConfig.getInstance().getJssAppListener();
                            if(listener != null){
                                ToastUtil.show(AppConfig.getInstance().getApplication(), "用户被通知退出登录，请重新登录");
                                JssAppBasicDataManageService.startActionLogOut(context, JssUserManager.getUserToken().getUserId());
                                if(listener != null){
                                    listener.onLogOut();
                                }
                            }
                        }
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }

                // 用户被通知退出登录
                if(msgType == 18){

                    // Type 18 logs out whatever device it reaches, with no device check, and uses
                    // the same steps as type 80.
                    isCoerceOutLogin = true;
                    JssAppListener listener = AppConfig.getInstance().getJssAppListener();
                            if(listener != null){
                                ToastUtil.show(AppConfig.getInstance().getApplication(), "用户被通知退出登录，请重新登录");
                                JssAppBasicDataManageService.startActionLogOut(context, JssUserManager.getUserToken().getUserId());
                                if(listener != null){
                                    listener.onLogOut();
                                }
                            }
                }else{
                    // Types 13 and 14 also ask the service to reload the column bean before they
                    // are cached below.
                    if(msgType == 13 || msgType == 14){
                        JssAppBasicDataManageService.startActionGetDataForSpColumnBean(context);
                    }
                    if(msgType == 13 || msgType == 14
                    || msgType == 15
                            || msgType == 16
                            || msgType == 17){
                        // Types 13 to 17 are kept in the shared notification cache. Every other
                        // type is not cached.
                        CustomNotificationCache.getInstance().addCustomNotification(message);
                    }
                }

                    }catch (JSONException e) {
                        // On a JSON parse failure the message is only logged, and the receive log
                        // below still runs.
                        LogUtil.e("demo", e.getMessage());
                    }

            LogUtil.i("demo", "receive custom notification: " + message.getContent() + " from :" + message.getSessionId() + "/" + message.getSessionType());
        }
    }
    /**
     * This class only sets the flag to true. It never resets it.
     */
    public static boolean isCoerceOutLogin = false;
}
