/*
 * Renders a chat message carrying a group invitation as a card showing the group's avatar and
 * name, and opens the system message screen when tapped. Views are looked up once in
 * inflateContentView, and bindContentView fills them from the InviteGroup bean inside the
 * message's InviteGroupAttachment.
 */
package com.lorlavio.modularapp.im.redpacket.session.viewholder;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.im.main.activity.SystemMessageActivity;
import com.lorlavio.modularapp.im.main.model.InviteGroup;
import com.lorlavio.modularapp.im.redpacket.session.extension.InviteGroupAttachment;
import com.lorlavio.modularapp.live.nim.widget.CircleImageView;
import com.lorlavio.modularapp.util.CommonUtil;

/**
 *  邀请进入群聊
 */
public class InviteGroupViewHolder extends MsgViewHolderBase{

    private TextView teamName;
    private CircleImageView img_head;

    public InviteGroupViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        teamName=findViewById(R.id.teamName);
        img_head=findViewById(R.id.img_head);
    }

    @Override
    protected void bindContentView() {

        //修改背景色
        Drawable mDrawable =contentContainer.getBackground();
        // Only an existing container background is recoloured white; with no background there is
        // nothing to tint and the container is left as it is.
        if (mDrawable != null) {
            mDrawable = CommonUtil.tintDrawablese(mDrawable, android.R.color.white);
            contentContainer.setBackground(mDrawable);
        }


        // The cast holds only for messages whose attachment is an InviteGroupAttachment; any other
        // attachment type throws ClassCastException here.
        InviteGroupAttachment preview = (InviteGroupAttachment) message.getAttachment();

        InviteGroup bean = preview.getBean();

        // The default group avatar is shown until the group image finishes loading.
        GlideApp
                .with(context)
                .load(bean.getGroup_image())
                .placeholder(R.mipmap.nim_avatar_group)
                .into(img_head);
        teamName.setText(bean.getGroup_name());
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();

        // After the base click handling, every tap opens the system message list, whatever group
        // the card shows.
        SystemMessageActivity.start(context);
    }

    @Override
    protected int getContentResId() {
        return R.layout.invite_group_view_hoder;
    }
}
