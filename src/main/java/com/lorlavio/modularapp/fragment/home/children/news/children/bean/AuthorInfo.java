/*
 * Holds an author's display data: name, id, avatar image and two flags. The name and avatar
 * getters replace a null or empty value with a fixed placeholder. They also write that placeholder
 * back into the field, so it sticks until a setter stores something else.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.bean;

import android.text.TextUtils;

public class AuthorInfo {

    String mAuthorName;
    String mAuthorId;
    String mAuthorImg;
    boolean mAuthorIsCard;
    boolean mAuthorIsProfession;

    /**
     * TextUtils.isEmpty treats null and "" alike, so either one becomes the placeholder name.
     */
    public String getAuthorName() {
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

    /**
     * Same lazy default as getAuthorName, using a fixed default avatar address.
     */
    public String getAuthorImg() {
        if (TextUtils.isEmpty(mAuthorImg)) {
            mAuthorImg = "https://avatars.example/users/upload_avatars/default_avatar.jpg";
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
