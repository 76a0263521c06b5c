package com.lorlavio.modularapp.im.main.reminder;

/**
 * 全局的消息提醒配置项
 */
public class ReminderSettings {

    /**
     * 未读消息数目显示规则
     * @param unreadCount 原始未读消息数目
     * @return 处理后的未读消息数目。
     * 如果未读消息数目小于等于99，显示原始的数字；如果大于99，显示"99"。
     */
    public static int unreadMessageShowRule(int unreadCount) {
        // For example, 5 stays 5 and 150 becomes 99; negative counts pass through unchanged.
        return Math.min(99, unreadCount);
    }

    public static final int MAX_UNREAD_SHOW_NUMBER = 99;
}
