package com.lorlavio.modularapp.im.main.reminder;

/**
 * 定义组件所有需要显示提醒的类别
 */
public class ReminderId {

    // 会话
    public final static int SESSION = 0;

    // 通讯录
    public final static int CONTACT = 1;

    // 无效的ID
    public final static int INVALID = 2;
}
