package com.lorlavio.modularapp.im.main.viewholder;

import android.view.View;
import android.widget.TextView;

import com.lorlavio.modularapp.R;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.adapter.TViewHolder;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.msg.constant.SystemMessageStatus;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

/**
 * One verification message (friend request, group invitation or application) with its agree and
 * reject buttons, or the outcome once handled.
 */
public class SystemMessageViewHolder extends TViewHolder {

    public interface SystemMessageListener {
        void onAgree(SystemMessage message);

        void onReject(SystemMessage message);
    }

    private HeadImageView headImageView;
    private TextView fromAccountText;
    private TextView contentText;
    private TextView timeText;
    private View operatorLayout;
    private TextView operatorResult;
    private SystemMessageListener listener;

    public void setListener(SystemMessageListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getResId() {
        return R.layout.system_message_view_item;
    }

    @Override
    protected void inflate() {
        headImageView = findView(R.id.from_account_head_image);
        fromAccountText = findView(R.id.from_account_text);
        contentText = findView(R.id.content_text);
        timeText = findView(R.id.notification_time);
        operatorLayout = findView(R.id.operator_layout);
        operatorResult = findView(R.id.operator_result);
    }

    @Override
    protected void refresh(Object item) {
        SystemMessage message = (SystemMessage) item;
        headImageView.loadBuddyAvatar(message.getFromAccount());
        fromAccountText.setText(UserInfoHelper.getUserDisplayName(message.getFromAccount()));
        contentText.setText(getVerifyText(message));
        timeText.setText(TimeUtil.getDateTimeString(message.getTime(), "yyyy-MM-dd HH:mm"));
        boolean pending = message.getStatus() == SystemMessageStatus.init && isVerifyMessage(message);
        operatorLayout.setVisibility(pending ? View.VISIBLE : View.GONE);
        operatorResult.setVisibility(pending ? View.GONE : View.VISIBLE);
        operatorResult.setText(getStatusText(message.getStatus()));
        view.findViewById(R.id.agree).setOnClickListener(v -> {
            if (listener != null) {
                listener.onAgree(message);
            }
        });
        view.findViewById(R.id.reject).setOnClickListener(v -> {
            if (listener != null) {
                listener.onReject(message);
            }
        });
    }

    private static boolean isVerifyMessage(SystemMessage message) {
        SystemMessageType type = message.getType();
        return type == SystemMessageType.AddFriend || type == SystemMessageType.TeamInvite
                || type == SystemMessageType.ApplyJoinTeam;
    }

    private static String getVerifyText(SystemMessage message) {
        switch (message.getType()) {
            case AddFriend:
                return "请求添加你为好友";
            case TeamInvite:
                return "邀请你加入群 " + message.getTargetId();
            case ApplyJoinTeam:
                return "申请加入群 " + message.getTargetId();
            case RejectTeamApply:
                return "拒绝了你加入群的申请";
            case DeclineTeamInvite:
                return "拒绝了你的入群邀请";
            default:
                return message.getContent() == null ? "" : message.getContent();
        }
    }

    private static String getStatusText(SystemMessageStatus status) {
        switch (status) {
            case passed:
                return "已同意";
            case declined:
                return "已拒绝";
            case ignored:
                return "已忽略";
            case expired:
                return "已过期";
            default:
                return "";
        }
    }
}
