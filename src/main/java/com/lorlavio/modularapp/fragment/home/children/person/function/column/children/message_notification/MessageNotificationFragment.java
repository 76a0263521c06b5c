/*
 * Hosts one of two child pages, the notification list or its settings, chosen by the "pageIndex"
 * argument given to newInstance. onCreate reads that index, and initView sets up the toolbar and
 * loads the matching child. The list page adds a toolbar button that opens a new host on the
 * settings page.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.message_notification;

import android.os.Bundle;
import android.view.View;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;

public class MessageNotificationFragment extends JssBaseFragment {
    public static final int MESSAGE_NOTIFICATION_LIST = 0;
    public static final int MESSAGE_NOTIFICATION_SETTING = 1;

    private int showPosition = 0;
    /**
     * The order must match the two constants, because showPosition indexes this array. Both
     * children are created with every host, though only one is loaded.
     */
    private JssBaseFragment[] fragments = new JssBaseFragment[]{
            MessageNotificationFragmentList.newInstance(),
            MessageNotificationFragmentSetting.newInstance(),
    };

    public static MessageNotificationFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        MessageNotificationFragment fragment = new MessageNotificationFragment();
        bundle.putInt("pageIndex", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            // A missing argument keeps 0, the list page. Any index other than 0 or 1 makes the
            // array lookup in initView throw.
            showPosition = bundle.getInt("pageIndex",showPosition);
        }
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_message_notification;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        CommonToolBar toolBar = rootView.findViewById(R.id.mToolBar);
        toolBar.setCenterTitle("消息通知");
        toolBar.setNavigationListener(v ->
                onBackPressedSupport()
        );
        // Only the list page gets the button, so the settings page cannot open another settings
        // page.
        if (showPosition == MESSAGE_NOTIFICATION_LIST) {
            toolBar.setRightIcon(R.drawable.ic_more_horiz_black_24dp);
            toolBar.setRightTitleListener(v -> {
                start(MessageNotificationFragment.newInstance(MESSAGE_NOTIFICATION_SETTING));
            });
        }
        loadRootFragment(R.id.mContainer, fragments[showPosition]);
    }

}
