/*
 * Renders a chat room "give" message as a bare row with no nickname, bubble or head image: a level
 * badge plus a sender line built from the base class's name text. inflateContentView looks up the
 * views once and stores the level text's default color. bindContentView reads the level from the
 * message's remote extension and picks the icon and color from marker characters in that string.
 * Any exception in the level section is caught and printed, and the sender line is still set.
 */
package com.lorlavio.modularapp.im.chatroom.viewholder;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.nim.uikit.business.chatroom.helper.ChatRoomHelper;
import com.netease.nim.uikit.business.chatroom.viewholder.ChatRoomMsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;

import java.text.MessageFormat;

public class ChatRoomMsgViewHolderGive extends ChatRoomMsgViewHolderBase {
    private FrameLayout userlevel;
    private TextView userlevelice;
    private TextView userleveltext;
    private TextView sender;
    /**
     * Kept so each bind can reset the level text to its layout color before a tier color is
     * applied, and recycled rows do not carry over the previous color.
     */
    private ColorStateList defaultLevelTextColor;
    /**
     * Reset to null on each bind, so a level with no matching marker shows no icon.
     */
    Drawable drawable;

    public ChatRoomMsgViewHolderGive(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.chatroom_give_scissorsgift;
    }

    @Override
    protected void inflateContentView() {
        userlevel = findViewById(R.id.userlevel);
        sender = findViewById(R.id.sender);
        userlevelice = findViewById(R.id.userlevelice);
        userleveltext = findViewById(R.id.userleveltext);
        // Read before any bind alters the color, so it holds the layout's own value.
        defaultLevelTextColor = userleveltext.getTextColors();
    }

    @Override
    protected void bindHolder(BaseViewHolder holder) {
        super.bindHolder(holder);
    }

    @Override
    protected boolean shouldDisplayNick() {
        // 不需要昵称
        return false;
    }

    @Override
    protected boolean isShowBubble() {
        // 不需要气泡背景
        return false;
    }

    @Override
    protected boolean isShowHeadImage() {
        // 不需要头像
        return false;
    }

    @Override
    protected void bindContentView() {
        // The attachment is only checked for presence; with none, nothing is bound.
        if (message.getAttachment() == null) {
            return;
        }
        nameContainer.setVisibility(View.GONE);

        try {
            // If the setting or token lookup throws, the catch skips the rest of the level
            // section, but the sender line below is still set.
            if (JssUserManager.getUserSetting(JssUserManager.getUserToken().getUserId()).getAllowUserLevel() == 0) {
                userlevel.setVisibility(View.GONE);
            }
            // The version code is converted to a string and parsed back to an int; builds below
            // 293 hide the badge.
            if (Integer.parseInt(Utils.getVersionCode(NimUIKitImpl.getContext()) + "") < 293)
                userlevel.setVisibility(View.GONE);
            String level = ChatRoomHelper.getMemberlevelByRemoteExt(message);
            // The displayed label has every "LV" removed, so "LV7" shows as "7".
            String string = ChatRoomHelper.getMemberByRemoteExt(message);
            userleveltext.setText(string.replace("LV", ""));
            drawable = null;
            userleveltext.setTextColor(defaultLevelTextColor);
            // The first matching marker wins; none matching leaves the default color and a null
            // icon.
            if (level.contains("大")) {
                drawable = NimUIKitImpl.getContext().getResources().getDrawable(R.mipmap.ic_grade_ordinary);
                userleveltext.setTextColor(NimUIKitImpl.getContext().getResources().getColor(R.color.hese));

            } else if (level.contains("白")) {
                drawable = NimUIKitImpl.getContext().getResources().getDrawable(R.mipmap.ic_grade_silver);
                userleveltext.setTextColor(NimUIKitImpl.getContext().getResources().getColor(R.color.baiying));

            } else if (level.contains("黄")) {
                drawable = NimUIKitImpl.getContext().getResources().getDrawable(R.mipmap.ic_grade_gold);
                userleveltext.setTextColor(NimUIKitImpl.getContext().getResources().getColor(R.color.huangjin));

            } else if (level.contains("铂")) {
                drawable = NimUIKitImpl.getContext().getResources().getDrawable(R.mipmap.ic_grade_platinum);
                userleveltext.setTextColor(NimUIKitImpl.getContext().getResources().getColor(R.color.bojin));

            } else if (level.contains("钻")) {
                drawable = NimUIKitImpl.getContext().getResources().getDrawable(R.mipmap.ic_grade_diamonds);
                userleveltext.setTextColor(NimUIKitImpl.getContext().getResources().getColor(R.color.zhuanshi));

            }
            if (drawable != null) {
                // setCompoundDrawables uses the drawable's existing bounds, so they are set to its
                // minimum size for it to be drawn.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
            // Icon sits to the right of the text; null clears an icon left from a previous bind.
            userlevelice.setCompoundDrawables(null, null, drawable, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always uses the base class's name text, with two tabs between the name and the fixed
        // text.
        sender.setText(MessageFormat.format("{0}		为主播点了赞", getNameText()));
    }
}
