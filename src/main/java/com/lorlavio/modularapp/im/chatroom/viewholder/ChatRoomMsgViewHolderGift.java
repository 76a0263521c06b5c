/*
 * Renders a chat room gift message as a bare row with no nickname, bubble or head image, showing
 * the gift image, a sender line, a count and a level badge. inflateContentView looks up the views
 * once and records the level text's default color. bindContentView then reads the GiftAttachment
 * and the message's remote extension on each bind. The badge icon and text color are chosen by
 * marker characters in the level string. Any exception in the level section is caught and printed,
 * and the count is still written afterwards.
 */
package com.lorlavio.modularapp.im.chatroom.viewholder;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.business.chatroom.helper.ChatRoomHelper;
import com.netease.nim.uikit.business.chatroom.viewholder.ChatRoomMsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.im.redpacket.session.extension.GiftAttachment;
import com.lorlavio.modularapp.util.CommonUtil;

import java.text.MessageFormat;
import java.util.Locale;

public class ChatRoomMsgViewHolderGift extends ChatRoomMsgViewHolderBase {

    private ImageView imageView;
    private TextView sender;
    private TextView shuzi;
    private FrameLayout userlevel;
    private UserInfo userToken = JssUserManager.getUserToken();
    private TextView userlevelice;
    private TextView userleveltext;
    /**
     * Captured once after inflation so each bind can restore the original color before applying a
     * tier color; otherwise a recycled holder would keep the previous message's tier color.
     */
    private ColorStateList defaultLevelTextColor;
    /**
     * Rebuilt on every bind and reset to null first, so a level with no matching marker clears the
     * icon instead of reusing the last one.
     */
    Drawable drawable;


    public ChatRoomMsgViewHolderGift(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.chatroom_rock_paper_scissorsgift;
    }

    @Override
    protected void inflateContentView() {
        imageView = (ImageView) findViewById(R.id.message_rock_paper_scissors_body);
        shuzi = findViewById(R.id.shuzi);
        userlevel = findViewById(R.id.userlevel);
        sender = findViewById(R.id.sender);
        userlevelice = findViewById(R.id.userlevelice);
        userleveltext = findViewById(R.id.userleveltext);
        // Read here, before any bind has changed the color, so it holds the layout's own color.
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
        // With no attachment nothing is bound for this message.
        if (message.getAttachment() == null) {
            return;
        }

        nameContainer.setVisibility(View.GONE);
        // Assumes this holder is only used for messages whose attachment is a GiftAttachment; any
        // other type throws here, outside the try block.
        GiftAttachment cusAttachment = (GiftAttachment) message.getAttachment();
        // The image URL or model comes from the attachment; centerCrop fills the view and crops
        // the overflow.
        GlideApp.with(context).load(cusAttachment.getGiftimg()).centerCrop().into(imageView);

        // Uses the attachment's nick when present, else the base class's name text; MessageFormat
        // puts the name at {0}, followed by a tab and the fixed text.
        if (!CommonUtil.isEmpty(cusAttachment.getNick())) {
            sender.setText(MessageFormat.format("{0}	送出了", cusAttachment.getNick()));
        } else {
            sender.setText(MessageFormat.format("{0}	送出了", getNameText()));
        }

        try {
            // A failure here, such as a null token or setting, jumps to the catch and skips the
            // whole level section, leaving the badge as it was.
            if (JssUserManager.getUserSetting(JssUserManager.getUserToken().getUserId()).getAllowUserLevel() == 0) {
                userlevel.setVisibility(View.GONE);
            }

            // The version code is turned into a string and parsed back to an int; builds below 293
            // hide the badge.
            if (Integer.parseInt(Utils.getVersionCode(NimUIKitImpl.getContext()) + "") < 293)
                userlevel.setVisibility(View.GONE);


            // level picks the tier; string is the label shown, with every "LV" removed, so "LV12"
            // displays as "12".
            String level = ChatRoomHelper.getMemberlevelByRemoteExt(message);
            String string = ChatRoomHelper.getMemberByRemoteExt(message);
            userleveltext.setText(string.replace("LV", ""));
            drawable = null;
            userleveltext.setTextColor(defaultLevelTextColor);
            // Checked in order and the first match wins; a level containing none of the five
            // markers keeps the default color and gets no icon.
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
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size or the icon would not appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
            // Icon goes to the right of the text; passing null removes any icon from an earlier
            // bind.
            userlevelice.setCompoundDrawables(null, null, drawable, null);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Formats the count with an "X" prefix, so a count of 3 shows "X3".
        shuzi.setText(String.format(Locale.CANADA, "X%d", cusAttachment.getCount()));
    }
}
