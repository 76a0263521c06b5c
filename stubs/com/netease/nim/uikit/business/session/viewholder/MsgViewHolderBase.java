// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit), not served on Maven Central: called members only, plain working UI.
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.module.list.MsgAdapter;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class MsgViewHolderBase {
    protected final BaseMultiItemFetchLoadAdapter adapter;
    protected Context context;
    protected View view;
    protected IMMessage message;
    protected HeadImageView avatarLeft;
    protected LinearLayout nameContainer;
    protected TextView nameTextView;
    protected FrameLayout contentContainer;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    protected void onItemClick() {
    }

    protected int leftBackground() {
        return 0;
    }

    protected int rightBackground() {
        return 0;
    }

    protected boolean isShowBubble() {
        return true;
    }

    protected boolean shouldDisplayNick() {
        return true;
    }

    protected boolean isShowHeadImage() {
        return true;
    }

    protected boolean isReceivedMessage() {
        return message.getFromAccount() == null || !message.getFromAccount().equals(NimUIKitImpl.getAccount());
    }

    protected MsgAdapter getMsgAdapter() {
        return (MsgAdapter) adapter;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return (T) view.findViewById(id);
    }

    public void convert(BaseViewHolder holder, IMMessage data, int position, boolean isScrolling) {
        message = data;
        if (view == null) {
            view = holder.getConvertView();
            context = view.getContext();
            buildRow((ViewGroup) view);
            inflateContentView();
        }
        bindHolder(holder);
        bindContentView();
    }

    protected void bindHolder(BaseViewHolder holder) {
        avatarLeft.setVisibility(isShowHeadImage() ? View.VISIBLE : View.GONE);
        if (isShowHeadImage()) {
            avatarLeft.loadBuddyAvatar(message.getFromAccount());
        }
        nameContainer.setVisibility(shouldDisplayNick() ? View.VISIBLE : View.GONE);
        nameTextView.setText(message.getFromAccount());
        int background = isReceivedMessage() ? leftBackground() : rightBackground();
        if (isShowBubble() && background != 0) {
            contentContainer.setBackgroundResource(background);
        } else {
            contentContainer.setBackground(null);
        }
        view.setOnClickListener(v -> onItemClick());
    }

    private void buildRow(ViewGroup root) {
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        avatarLeft = new HeadImageView(context);
        row.addView(avatarLeft, new LinearLayout.LayoutParams(size, size));
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        nameContainer = new LinearLayout(context);
        nameTextView = new TextView(context);
        nameContainer.addView(nameTextView);
        column.addView(nameContainer);
        contentContainer = new FrameLayout(context);
        column.addView(contentContainer);
        row.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (getContentResId() != 0) {
            LayoutInflater.from(context).inflate(getContentResId(), contentContainer, true);
        }
    }
}
