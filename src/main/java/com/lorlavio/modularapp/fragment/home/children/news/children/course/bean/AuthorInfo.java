/*
 * Holds an author's name, id, avatar address and two flags. The name and avatar getters fill in a
 * fixed default when the field is null or empty, and the other getters return fields unchanged.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean;

import android.text.TextUtils;

public class AuthorInfo {

    String mAuthorName;
    String mAuthorId;
    String mAuthorImg;
    boolean mAuthorIsProfession; // 是否认证
    boolean mAuthorIsCard; // 是否讲师卡

    public String getAuthorName() {
        // The default is written back into the field, so later reads return it and a later setter
        // call is needed to clear it.
        if (TextUtils.isEmpty(mAuthorName)) {
            mAuthorName = "张三";
        }
        return mAuthorName;
    }

    public void setmAuthorName(String mAuthorName) {
        this.mAuthorName = mAuthorName;
    }

    public String getmAuthorId() {
        return mAuthorId;
    }

    public void setmAuthorId(String mAuthorId) {
        this.mAuthorId = mAuthorId;
    }

    public String getAuthorImg() {
        // TextUtils.isEmpty is true for null and for "", so both get the default avatar address.
        if (TextUtils.isEmpty(mAuthorImg)) {
            mAuthorImg="https://img.example/avatars/default.jpg";
        }
        return mAuthorImg;
    }

    public void setmAuthorImg(String mAuthorImg) {
        this.mAuthorImg = mAuthorImg;
    }

    public boolean isAuthorIsCard() {
        return mAuthorIsCard;
    }

    public void setmAuthorIsCard(boolean mAuthorIsCard) {
        this.mAuthorIsCard = mAuthorIsCard;
    }

    public boolean isAuthorIsProfession() {
        return mAuthorIsProfession;
    }

    public void setmAuthorIsProfession(boolean mAuthorIsProfession) {
        this.mAuthorIsProfession = mAuthorIsProfession;
    }
}
