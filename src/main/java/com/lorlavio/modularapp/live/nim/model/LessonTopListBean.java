/*
 * Extends a chat-room member with top-list data: avatar URL, user ID, total and VIP status. The
 * values arrive in two steps: setChatRoomMember copies the member fields through the inherited
 * setters, and setLessonTopListBean copies the top-list fields from another bean. getAccount and
 * getAvatar are overridden so that userId and headUrl take the place of the member's own values.
 */
package com.lorlavio.modularapp.live.nim.model;

import android.text.TextUtils;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

public class LessonTopListBean extends ChatRoomMember {

    /**
     * Empty defaults make getAvatar fall back to the member avatar, and make getAccount return an
     * empty string until setUserId runs.
     */
    private String headUrl = "";
    private String userId = "";
    private long total;
    private int vipStatus;

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    //返回userId
    @Override
    public String getAccount() {
        // Ignores the account passed to setAccount, so the account copied by setChatRoomMember
        // never shows here.
        return userId;
    }

    /**
     * Copies only total, headUrl and userId; vipStatus keeps its current value.
     */
    public void setLessonTopListBean(LessonTopListBean lessonTopListBean) {
        this.setTotal(lessonTopListBean.total);
        this.setHeadUrl(lessonTopListBean.headUrl);
        this.setUserId(lessonTopListBean.userId);
    }

    public void setChatRoomMember(ChatRoomMember member) {
        this.setRoomId(member.getRoomId());
        this.setNick(member.getNick());
        this.setAccount(member.getAccount());
        this.setAvatar(member.getAvatar());
        this.setEnterTime(member.getEnterTime());
        this.setExtension(member.getExtension());
        this.setInBlackList(member.isInBlackList());
        this.setMemberLevel(member.getMemberLevel());
        this.setMemberType(member.getMemberType());
        this.setMuted(member.isMuted());
        this.setOnline(member.isOnline());
        this.setTempMuted(member.isTempMuted());
        this.setTempMuteDuration(member.getTempMuteDuration());
        this.setUpdateTime(member.getUpdateTime());
        this.setValid(member.isValid());
    }

    @Override
    public String getAvatar() {
        String nimHeadUrl = super.getAvatar();
        // For example, an empty headUrl returns the avatar copied from the member, while any
        // non-empty headUrl wins.
        if (!TextUtils.isEmpty(headUrl)) {
            return headUrl;
        } else {
            return nimHeadUrl;
        }
    }

    @Override
    public String toString() {
        return "LessonTopListBean{" +
                "headUrl='" + headUrl + '\'' +
                ", userId='" + userId + '\'' +
                ", total=" + total +
                '}';
    }
}
