/*
 * Keeps a list of UserInfo entries with index 0 taken as the current user. Entries are matched by
 * getStoredUserId; updataUserInfoList moves or inserts the given entry at the front,
 * addEndUserInfoList replaces a match the same way but appends a new one at the back, and
 * romveUserInfo drops the first match. All three ignore a null argument.
 */
package com.lorlavio.lib_common.bean;

import android.util.Log;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 多用户切换
 */

public class SignInUser {

    /**
     * Starts empty and is never reassigned; getUserInfoList returns this same list, so callers
     * that change it bypass the ordering kept by the methods below.
     */
    private List<UserInfo> userInfoList =  new ArrayList<>();


    public List<UserInfo> getUserInfoList() {
        return userInfoList;    
    }

    public UserInfo getCurrentUserInfo() {
        return userInfoList.size() <= 0 ? null : userInfoList.get(0);
    }

    /**
     *  在头部添加更新
     * */
    public void updataUserInfoList(UserInfo userInfo) {
        if(userInfo == null){
            return;
        }
        Log.d("updataUserInfoList", "updataUserInfoList: " + userInfoList.size());
        if(userInfoList.size() > 0) {
            boolean isExit = false;
            final int oldSize = userInfoList.size();
            final UserInfo oldUserInfo = userInfoList.get(0);
            for (int i = 0; i < oldSize; i ++) {
                final UserInfo temp = userInfoList.get(i);
                // Matching uses getStoredUserId, which returns the stored id also while no user is
                // signed in, as during sign-in.
                if(TextUtils.equals(userInfo.getStoredUserId(), temp.getStoredUserId()) ) {
                    //查找成功
                    isExit = true;
                    // A match at i > 0 swaps places: the new entry goes to index 0 and the old
                    // front entry takes index i, replacing the matched one; e.g. [A, B, C] updated
                    // with B2 becomes [B2, A, C].
                    if(i == 0){
                        //在第一个
                        userInfoList.set(i, userInfo);
                    }else {
                        //不在第一个
                        userInfoList.set(0, userInfo);
                        userInfoList.set(i, oldUserInfo);
                    }
                    break;
                }
            }
            // No match means the entry is new, so it goes in front: [A, B] with D becomes [D, A,
            // B].
            if(!isExit) {
                //不存在添加到第一个
                userInfoList.add(0, userInfo);
            }
        }else {
            userInfoList.add(userInfo);
        }
        Log.d("updataUserInfoList", "updataUserInfoList111: " + userInfoList.size());

    }
    /**
     *  在尾部添加更新
     * */
    public void addEndUserInfoList(UserInfo userInfo) {
        if(userInfo == null){
            return;
        }
        if(userInfoList.size() > 0) {
            boolean isExit = false;
            final int oldSize = userInfoList.size();
            final UserInfo oldUserInfo = userInfoList.get(0);
            for (int i = 0; i < oldSize; i ++) {
                final UserInfo temp = userInfoList.get(i);
                if(TextUtils.equals(userInfo.getStoredUserId(), temp.getStoredUserId()) ) {
                    //查找成功
                    isExit = true;
                    // A match here also moves the entry to the front, as in updataUserInfoList;
                    // only an unmatched entry is appended, e.g. [A, B] plus D gives [A, B, D].
                    if(i == 0){
                        //在第一个
                        userInfoList.set(i, userInfo);
                    }else {
                        //不在第一个
                        userInfoList.set(0, userInfo);
                        userInfoList.set(i, oldUserInfo);
                    }
                    break;
                }
            }
            if(!isExit) {
                //不存在添加到末尾
                userInfoList.add(userInfo);
            }
        }else {
            userInfoList.add(userInfo);
        }
    }
    
    public void romveUserInfo(UserInfo userInfo) {

        if(userInfo == null){
            return;
        }
        final int oldSize = userInfoList.size();
        for (int i = 0; i < oldSize; i ++) {
            final UserInfo temp = userInfoList.get(i);
            if(TextUtils.equals(userInfo.getStoredUserId(), temp.getStoredUserId()) ) {
                //查找成功
              userInfoList.remove(i);
              // Stop after the first removal: the loop bound was read before removing, so going on
              // would read past the shrunken list and throw; removing index 0 makes the next entry
              // current.
              break;
            }
        }
    }
}
