/*
 * Settings page for message notifications that only supplies its layout.
 * MessageNotificationFragment loads it when opened with index 1.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.message_notification;

import android.os.Bundle;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.modularapp.R;

public class MessageNotificationFragmentSetting extends JssBaseFragment {

    /**
     * The arguments are an empty bundle, because the page takes no parameters.
     */
    public static MessageNotificationFragmentSetting newInstance() {
        Bundle bundle = new Bundle();
        MessageNotificationFragmentSetting fragment = new MessageNotificationFragmentSetting();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_message_notification_setting;
    }

}
