/*
 * Bottom-anchored input dialog for typing live room chat messages, tied to the soft keyboard.
 * onViewCreated finds the views, asks for the keyboard, and registers a keyboard-height listener
 * and a chat room kick-out observer; onDestroy unregisters both. Each height change is forwarded
 * to LiveNewRoomActivityIdeal when that is the host. A height of zero or less dismisses the
 * dialog, and so does a kick-out. The send button builds a chat room text message for the
 * container's account and sends it through the container's proxy, so setContainer must be called
 * first or sending does nothing.
 */
package com.lorlavio.modularapp.live.util;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.allen.library.SuperButton;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.lorlavio.lib_common.base.JssBaseDialogFragment;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.im.DemoCache;
import com.lorlavio.modularapp.live.activity.new_version.LiveNewRoomActivityIdeal;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.KeyboardUtils;

public class InputLiveDialog extends JssBaseDialogFragment implements KeyboardUtils.OnSoftInputChangedListener {

    private DismissListener dismissListener;
    private EditText editTextMessage;
    private SuperButton buttonSendMessage;
    /**
     * Last keyboard height reported, where 0 means hidden. onPause, onSupportInvisible and dismiss
     * hide the keyboard only when this is above 0.
     */
    private int softInputHeight;
    protected Container container;

    public static InputLiveDialog newInstance() {
        Bundle args = new Bundle();
        InputLiveDialog fragment = new InputLiveDialog();
        fragment.setArguments(args);
        return fragment;
    }


    public void setContainer(Container container) {
        this.container = container;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.inputDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.input_live_dialog, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        setInputListener();
        registerObservers(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            // Touching anywhere on the window hides the keyboard. Returning false leaves the touch
            // unconsumed, so it is still handled as usual.
            decorView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftInput();
                    return false;
                }
            });

            //去掉windos的默认padding
            decorView.setPadding(0, 0, 0, 0);
            // The transparent background and zero dim keep the room visible behind this full-width
            // bottom panel.
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            //设置宽度
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            //底部显示
            layoutParams.gravity = Gravity.BOTTOM;

            //背景透明度
            layoutParams.dimAmount = 0.0f;

            layoutParams.windowAnimations = android.R.style.Animation_InputMethod;
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public void onPause() {
        if (softInputHeight > 0) {
            hideSoftInput();
        }
        super.onPause();
    }

    @Override
    public void onSupportInvisible() {
        if (softInputHeight > 0) {
            hideSoftInput();
        }
        super.onSupportInvisible();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes what onViewCreated registered. The same kick-out observer instance is passed, so
        // registration and removal match.
        KeyboardUtils.unregisterSoftInputChangedListener(_mActivity);
        registerObservers(false);
    }

    /**
     * A height of 0 or less means the keyboard closed, which dismisses the dialog; a positive
     * height refocuses the input.
     */
    @Override
    public void onSoftInputChanged(int height) {
        softInputHeight = height;
        if (softInputHeight <= 0) {
            editTextMessage.setFocusable(false);
            dismiss();
        } else {
            editTextMessage.setFocusable(true);
            editTextMessage.requestFocus();
        }

        if (_mActivity instanceof LiveNewRoomActivityIdeal)
            ((LiveNewRoomActivityIdeal) _mActivity).onSoftInput(height);
    }

    /**
     * The listener is cleared after its first call, so a later dismiss, for example after both a
     * kick-out and the keyboard closing, notifies only once. Any exception during teardown is
     * printed rather than thrown.
     */
    @Override
    public void dismiss() {
        try {
            if (softInputHeight > 0) {
                hideSoftInput();
                editTextMessage.removeTextChangedListener(textWatcher);
            }

            if (dismissListener != null) {
                dismissListener.onDismiss();
                dismissListener = null;
            }

            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets softInputHeight before the host is told, so the host always receives 0 from here.
     */
    @Override
    protected void hideSoftInput() {
        KeyboardUtils.hideSoftInput(editTextMessage);
        softInputHeight = 0;
        if (_mActivity instanceof LiveNewRoomActivityIdeal)
            ((LiveNewRoomActivityIdeal) _mActivity).onSoftInput(softInputHeight);
    }

    private void findViews(View view) {
        editTextMessage = view.findViewById(R.id.editTextMessage);
        buttonSendMessage = view.findViewById(R.id.buttonSendMessage);

        // Sending stops early on empty text, on a missing container, or on content holding a run
        // of eight digits; "call 12345678" is dropped without being sent.
        buttonSendMessage.setOnClickListener(v -> {

            if (CommonUtil.isEmpty(CommonUtil.getText(editTextMessage)))
                return;

            hideSoftInput();
            IMMessage message = createTextMessage(CommonUtil.getText(editTextMessage));
            if (message == null || container == null) {
                return;
            }

            //过滤含8位连续数字的内容
            if (message.getContent().matches("^.*\\d{8}.*$")) {
                System.out.println("该字符串是纯数字");
                return;
            }

            //身份标签
            ChatRoomMember chatRoomMember = NimUIKit.getChatRoomProvider()
                    .getChatRoomMember(message.getSessionId(), DemoCache.getAccount());

            MemberType memberType = chatRoomMember.getMemberType();
            if (memberType == MemberType.CREATOR || memberType == MemberType.ADMIN)
                message.setYidunAntiSpamExt("{\"role\": \"主播\"}");

            container.proxy.sendMessage(message);

        });


        this.showSoftInput(editTextMessage);
    }

    /**
     * Added in setInputListener and removed in dismiss; every callback is empty.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Closes the dialog when the user is kicked out of the chat room.
     */
    Observer<ChatRoomKickOutEvent> kickOutObserver = new Observer<ChatRoomKickOutEvent>() {
        @Override
        public void onEvent(ChatRoomKickOutEvent chatRoomKickOutEvent) {
            dismiss();
        }
    };

    private void registerObservers(boolean register) {
        // observer kick out event
        NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kickOutObserver, register);
    }

    private void setInputListener() {
        KeyboardUtils.registerSoftInputChangedListener(_mActivity, this);
        editTextMessage.addTextChangedListener(textWatcher);
    }

    /**
     * 创建文本消息
     */
    protected IMMessage createTextMessage(String text) {
        // Returns null without a container, which the send handler treats as nothing to send.
        // container.account is used as the chat room id.
        if (container == null)
            return null;
        return ChatRoomMessageBuilder.createChatRoomTextMessage(container.account, text);
    }

    /**
     * Invoked from dismiss, after which dismiss clears the reference.
     */
    public interface DismissListener {
        void onDismiss();
    }
}
