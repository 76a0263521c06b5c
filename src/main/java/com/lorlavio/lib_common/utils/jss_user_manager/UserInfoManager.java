/*
 * Lazily created singleton that holds one signed-in user object in memory only. The holder class
 * defers creation until getInstance is first called. The field stays null until setSignInUser
 * runs, and nothing here reads or writes stored preferences.
 */
package com.lorlavio.lib_common.utils.jss_user_manager;

import com.lorlavio.lib_common.bean.SignInUser;

/**
 * 管理用户登录Manager
 */

class UserInfoManager {

    private SignInUser signInUser = null;

    private UserInfoManager() {
    }

    public static UserInfoManager getInstance() {
        return UserInfoManagerHolder.HOLDER;
    }

    /**
     * @return 获取已登录的用户信息
     */
    public SignInUser getSignInUser() {
        return signInUser;
    }

    /**
     * 设置已登录的用户信息
     *
     * @param signInUser
     */
    public void setSignInUser(SignInUser signInUser) {
        this.signInUser = signInUser;
    }

    private static class UserInfoManagerHolder {
        private static final UserInfoManager HOLDER = new UserInfoManager();
    }

}
