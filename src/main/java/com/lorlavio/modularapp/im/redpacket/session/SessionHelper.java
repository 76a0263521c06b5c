package com.lorlavio.modularapp.im.redpacket.session;

import android.content.Context;

import com.lorlavio.modularapp.im.redpacket.session.extension.CustomAttachParser;
import com.lorlavio.modularapp.im.redpacket.session.extension.InviteGroupAttachment;
import com.lorlavio.modularapp.im.redpacket.session.extension.RecommendSPColumnAttachment;
import com.lorlavio.modularapp.im.redpacket.session.extension.ShareArtilceAttachment;
import com.lorlavio.modularapp.im.redpacket.session.extension.ShareCourseAttachment;
import com.lorlavio.modularapp.im.redpacket.session.extension.ShareCourseHelpBuyAttchment;
import com.lorlavio.modularapp.im.redpacket.session.extension.ShareDynamicdetailsAttachment;
import com.lorlavio.modularapp.im.redpacket.session.extension.ShareFriendAttachment;
import com.lorlavio.modularapp.im.redpacket.session.extension.ShareLiveAttachment;
import com.lorlavio.modularapp.im.redpacket.session.extension.ShareQuizzesAttachment;
import com.lorlavio.modularapp.im.redpacket.session.extension.ShareRewardAttachment;
import com.lorlavio.modularapp.im.redpacket.session.extension.ShareSpeculateAttachment;
import com.lorlavio.modularapp.im.redpacket.session.extension.SharepositionAttachment;
import com.lorlavio.modularapp.im.redpacket.session.viewholder.InviteGroupViewHolder;
import com.lorlavio.modularapp.im.redpacket.session.viewholder.MsgViewHolderFile;
import com.lorlavio.modularapp.im.redpacket.session.viewholder.RecommendSPColumnViewHolder;
import com.lorlavio.modularapp.im.redpacket.session.viewholder.ShareDynamicViewHolder;
import com.lorlavio.modularapp.im.redpacket.session.viewholder.ShareFriendViewHolder;
import com.lorlavio.modularapp.im.redpacket.session.viewholder.SharePositionViewHolder;
import com.lorlavio.modularapp.im.redpacket.session.viewholder.ShareQuizzesViewHolder;
import com.lorlavio.modularapp.im.redpacket.session.viewholder.ShareRewardViewHolder;
import com.lorlavio.modularapp.im.redpacket.session.viewholder.ShareSpeculateViewHolder;
import com.lorlavio.modularapp.im.redpacket.session.viewholder.SharecoursViewHolder;
import com.lorlavio.modularapp.im.redpacket.session.viewholder.ShareliveViewHolder;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

/**
 * Sets up the chat windows: the custom message parser and the row of each custom message, and
 * opens person-to-person and team sessions.
 */
public class SessionHelper {

    public static void init() {
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        registerViewHolders();
    }

    private static void registerViewHolders() {
        NimUIKit.registerMsgItemViewHolder(FileAttachment.class, MsgViewHolderFile.class);
        NimUIKit.registerMsgItemViewHolder(InviteGroupAttachment.class, InviteGroupViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(RecommendSPColumnAttachment.class, RecommendSPColumnViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(ShareDynamicdetailsAttachment.class, ShareDynamicViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(ShareFriendAttachment.class, ShareFriendViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(SharepositionAttachment.class, SharePositionViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(ShareQuizzesAttachment.class, ShareQuizzesViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(ShareRewardAttachment.class, ShareRewardViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(ShareSpeculateAttachment.class, ShareSpeculateViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(ShareCourseAttachment.class, SharecoursViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(ShareCourseHelpBuyAttchment.class, SharecoursViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(ShareArtilceAttachment.class, SharecoursViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(ShareLiveAttachment.class, ShareliveViewHolder.class);
    }

    public static void startP2PSession(Context context, String account) {
        NimUIKit.startP2PSession(context, account);
    }

    public static void startTeamSession(Context context, String tid) {
        NimUIKit.startTeamSession(context, tid);
    }
}
