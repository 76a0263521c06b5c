/*
 * Declares an ARouter provider of user operations that take user ids, a flag, a type or a
 * UserInfoBean. Every method returns void.
 */
package com.lorlavio.lib_common.common.contract;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.lorlavio.lib_common.bean.UserInfoBean;

public interface IUserServicePresent extends IProvider {

    /**
     * 查询用户
     *
     * */
    void Inquireuser(String id);

    /**
     * 获取关注 粉丝数量
     *
     * */
    void getFollowCount(String userId);

    void userSettings(String userId, String type);
    /**
     * 获取默认展示内容
     * */
    void getDefault(String userId, int flag);

    void getControl(String userId);

    void getUserApp(String userId);

    void getAppConfig(String id);

    /**
     * 注销用户
     *
     * */
    void logout(String userId);

    void updateUser(UserInfoBean userinfo);
    /**
     * 更新账号
     *
     * */
    void updateAccount(String id, String ssid);

    /**
     * The listener type has the same method-tag, status and text shape as CommonResultListener.
     */
    void setUserResultListenerView(UserResultListenerView userResultListenerView);
}
