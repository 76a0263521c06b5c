/*
 * Renders a chat message that shares another user's profile as a card with an avatar, a name and
 * the user's account, and opens that user's home page when tapped. The base class calls
 * inflateContentView to look up the three views in the layout from getContentResId, then
 * bindContentView to fill them from the bean inside the message's attachment. Binding and clicking
 * both re-read the bean and cast the attachment to ShareFriendAttachment, so this holder only
 * works for messages carrying that attachment type.
 */
package com.lorlavio.modularapp.im.redpacket.session.viewholder;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.im.main.activity.MyImHomePageActivity;
import com.lorlavio.modularapp.im.main.model.ShareFriendBean;
import com.lorlavio.modularapp.im.redpacket.session.extension.ShareFriendAttachment;
import com.lorlavio.modularapp.live.nim.widget.CircleImageView;
import com.lorlavio.modularapp.util.CommonUtil;

public class ShareFriendViewHolder extends MsgViewHolderBase {
    private CircleImageView img_head;
    private TextView friendName;
    private TextView friendIntro;

    public ShareFriendViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }


    @Override
    protected void inflateContentView() {
        img_head =  findViewById(R.id.img_head);
        friendName = (TextView)findViewById(R.id.friendName);
        friendIntro = (TextView)findViewById(R.id.friendIntro);
    }

    @Override
    protected void bindContentView() {

        // The bubble background is replaced by the drawable tintDrawablese returns for the white
        // color resource; a container with no background is left alone.
        Drawable drawable = contentContainer.getBackground();
        if (drawable != null) {
            Drawable newDrawable = CommonUtil.tintDrawablese(drawable, android.R.color.white);
            contentContainer.setBackground(newDrawable);
        }

        ShareFriendBean bean = ((ShareFriendAttachment) message.getAttachment()).getBean();
        // Glide shows the default avatar while the head URL loads, and loading into img_head on
        // every bind replaces any request a previous bind started on it.
        GlideApp.with(img_head)
                .load(bean.getFriend_head())
                .placeholder(R.mipmap.nim_avatar_default)
                .into(img_head);
        friendName.setText(bean.getFriend_name());
        // The second line shows the friend's account value, not an introduction text.
        friendIntro.setText(bean.getFriend_acc());


    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        ShareFriendBean bean = ((ShareFriendAttachment) message.getAttachment()).getBean();
        // super.onItemClick runs first, then the friend's id from the attachment opens their home
        // page.
        MyImHomePageActivity.start(context,bean.getFriend_id());
    }

    @Override
    protected int getContentResId() {
        return R.layout.im_share_friend_view_holder;
    }
}
