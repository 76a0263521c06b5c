/*
 * Turns chat room messages into bullet-screen items drawn over a live stream, through one shared
 * BulletScreenManager. intiBulletScreenView stores the view and builds a BulletScreenContext with
 * display limits and an empty parser, and playback starts once the view reports it is prepared.
 * addBulletScreen then routes each message: notification attachments become plain text, and text
 * messages become a styled span with a role label. Both end in decorateBullet, which creates an
 * item on the shared context and queues it on the view. The pause, resume, show, hide and release
 * methods forward to the stored view and do nothing once it is null.
 */
package com.lorlavio.modularapp.live.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Pair;

import androidx.core.content.ContextCompat;

import com.netease.fulive.bullet_screen.controller.DrawHandler;
import com.netease.fulive.bullet_screen.model.BaseBulletScreen;
import com.netease.fulive.bullet_screen.model.BulletScreenTimer;
import com.netease.fulive.bullet_screen.model.IBulletScreen;
import com.netease.fulive.bullet_screen.model.android.BaseCacheStuffer;
import com.netease.fulive.bullet_screen.model.android.BulletScreenContext;
import com.netease.fulive.bullet_screen.model.android.BulletScreens;
import com.netease.fulive.bullet_screen.model.android.SpannedCacheStuffer;
import com.netease.fulive.bullet_screen.parser.BaseBulletScreenParser;
import com.netease.fulive.bullet_screen.widget.BulletScreenView;
import com.netease.nim.uikit.business.chatroom.helper.ChatRoomHelper;
import com.netease.nim.uikit.business.chatroom.helper.ChatRoomNotificationHelper;
import com.netease.nim.uikit.business.chatroom.viewholder.ChatRoomViewHolderHelper;
import com.netease.nim.uikit.common.util.RoundBackgroundColorSpan;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.im.redpacket.session.extension.GiftAttachment;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.JssSpannableString;

import java.util.HashMap;
import java.util.Map;

public class BulletScreenManager {

    /**
     * Built in intiBulletScreenView and read by both decorateBullet overloads, which use it before
     * any null check, so that method must run before any message is added.
     */
    private BulletScreenContext mContext;


    private BulletScreenView mBulletScreenView;

    /**
     * The holder class is loaded on the first getInstance call, so the single manager is created
     * lazily and, by class initialization rules, only once.
     */
    private static class ManagerHolder {
        private final static BulletScreenManager MANAGER = new BulletScreenManager();
    }

    public static BulletScreenManager getInstance() {
        return ManagerHolder.MANAGER;
    }

    /**
     * Both hooks are empty, so the cache stuffer gets no extra preparation or cleanup for each
     * item.
     */
    private BaseCacheStuffer.Proxy mCacheStufferAdapter = new BaseCacheStuffer.Proxy() {

        @Override
        public void prepareDrawing(BaseBulletScreen bulletScreen, boolean fromWorkerThread) {
        }

        @Override
        public void releaseResource(BaseBulletScreen bulletScreen) {
        }
    };

    private BulletScreenManager() {

    }

    public void intiBulletScreenView(BulletScreenView bulletScreenView) {
        if (bulletScreenView == null) {
            return;
        }

        mBulletScreenView = bulletScreenView;
        // Keys are item types. Type 1 is the type decorateBullet creates, so these live items are
        // capped at 8 lines and kept from overlapping.
        Map<Integer, Integer> maxlines = new HashMap<>(16);
        maxlines.put(1, 8);

        Map<Integer, Boolean> overlappingEnablePair = new HashMap<>(16);
        overlappingEnablePair.put(1, true);

        mContext = BulletScreenContext.create();
        // Duplicate merging is off, so identical messages each show as their own item. The spanned
        // stuffer is what lets the label and colour spans from createSpan be drawn.
        mContext.setDanmakuStyle(2, 3.0F).setDuplicateMergingEnabled(false).setScrollSpeedFactor(2.2F).setScaleTextSize(1.2F)
                .setCacheStuffer(new SpannedCacheStuffer(), mCacheStufferAdapter) // 图文混排使用SpannedCacheStuffer
                .setMaximumLines(maxlines)
                .preventOverlapping(overlappingEnablePair).setDanmakuMargin(40);

        BaseBulletScreenParser bulletScreenParser = getDefaultBulletScreenParser();

        // Playback starts from the prepared callback, which fires after the prepare call below;
        // the other callbacks are left empty.
        bulletScreenView.setCallback(new DrawHandler.Callback() {
            @Override
            public void prepared() {
                // 开始播放
                bulletScreenView.start();
            }

            @Override
            public void updateTimer(BulletScreenTimer timer) {

            }

            @Override
            public void danmakuShown(BaseBulletScreen danmaku) {

            }

            @Override
            public void drawingFinished() {

            }
        });
        bulletScreenView.prepare(bulletScreenParser, mContext);
        bulletScreenView.enableDanmakuDrawingCache(true);
    }


    /**
     * 创建Parser.
     */
    private BaseBulletScreenParser getDefaultBulletScreenParser() {
        // The parser yields an empty collection, so the view starts with no items and everything
        // shown arrives through addDanmaku.
        return new BaseBulletScreenParser() {

            @Override
            protected IBulletScreen parse() {
                return new BulletScreens();
            }
        };
    }

    /**
     * 添加弹幕
     *
     * @param chatRoomMessage
     */
    public void addBulletScreen(ChatRoomMessage chatRoomMessage) {

        MsgAttachment msgAttachment = chatRoomMessage.getAttachment();

        // Notification attachments are checked first and shown as plain text. Only text messages
        // get the styled span, and other message types add no bullet.
        if (msgAttachment instanceof ChatRoomNotificationAttachment) {
            String notice = ChatRoomNotificationHelper.getNotificationText((ChatRoomNotificationAttachment) msgAttachment);
            decorateBullet(notice);
        } else {
            if (chatRoomMessage.getMsgType() == MsgTypeEnum.text) {
                SpannableString spannableString = createSpan(chatRoomMessage);
                decorateBullet(spannableString);
            }else if (msgAttachment instanceof GiftAttachment){
                GiftAttachment giftAttachment = (GiftAttachment) msgAttachment;
            }
        }

    }

    /**
     * Builds label, tab, name, colon, space and trimmed message. For example, an admin named Tom
     * sending " hi " gives the admin label followed by a tab, "Tom: hi".
     */
    private SpannableString createSpan(ChatRoomMessage message) {
        String displayName = getNameText(message);
        String sendText = "\t" + displayName + ": ";
        String msgContent = message.getContent();

        msgContent = msgContent.trim();

        final String textMsg = sendText + msgContent;

        //身份标签处理
        MemberType memberType = ChatRoomHelper.getMemberTypeByRemoteExt(message);
        // Only the creator and admin roles get a label. For everyone else labelName is empty and
        // bgColor is never read.
        int bgColor;
        String labelName;

        if (memberType == MemberType.ADMIN) {
            bgColor = R.color.red_F76767;
            labelName = "管理";
        } else if (memberType == MemberType.CREATOR) {
            bgColor = R.color.yellow_3;
            labelName = "主播";
        } else {
            bgColor = R.color.transparent_bg;
            labelName = "";

        }

        String mainName = "";
        if (!TextUtils.isEmpty(labelName))
            mainName = labelName + textMsg;//主播管理员标签
        else
            mainName = textMsg;

        JssSpannableString spanString = new JssSpannableString(App.getAppContext(), mainName);

        if (!TextUtils.isEmpty(labelName)) {
            int backgroundColor = ContextCompat.getColor(App.getAppContext(), bgColor);
            // The label is the prefix of mainName, so indexOf returns 0 and the range covers
            // exactly the label; a two-character label gives (0, 2).
            Pair<Integer, Integer> start_end_labelName = getTexRange(labelName, mainName);
            spanString.first(labelName).setSpan(new RoundBackgroundColorSpan(backgroundColor, Color.WHITE), start_end_labelName.first, start_end_labelName.second, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The name prefix and the message are coloured white first. For admins the second pass
        // below recolours the same pieces with the yellow resource.
        spanString.first(sendText).textColor(R.color.white).first(msgContent).textColor(R.color.white);

        if (memberType == MemberType.ADMIN) {
            spanString.first(sendText).textColor(R.color.color_yellow_bs3edd65b).first(msgContent).textColor(R.color.color_yellow_bs3edd65b);
        }

        return spanString;
    }

    private String getNameText(ChatRoomMessage message) {
        return ChatRoomViewHolderHelper.getNameText(message);
    }

    /**
     * start is the first occurrence of text, and the end is clamped to the length of msgText.
     */
    private Pair<Integer, Integer> getTexRange(String text, String msgText) {
        int start = msgText.indexOf(text);
        int end = Math.min(start + text.length(), msgText.length());
        return Pair.create(start, end);
    }


    private void decorateBullet(SpannableString spannableString) {

        // Items are type 1, matching the line and overlap limits set in intiBulletScreenView. When
        // the view is gone, the created item is dropped.
        BaseBulletScreen danmaku = mContext.mDanmakuFactory.createDanmaku(1);
        if (danmaku == null || mBulletScreenView == null) {
            return;
        }

        danmaku.text = spannableString;

        danmaku.padding = 5;
        danmaku.priority = 0;
        danmaku.isLive = true;
        // Scheduled 1200 ahead of the view's current time instead of at the current time.
        danmaku.setTime(mBulletScreenView.getCurrentTime() + 1200);
        danmaku.textSize = 25;
        danmaku.textColor = Color.WHITE;
        danmaku.backgroundColor = ContextCompat.getColor(App.getAppContext(), R.color.black_33272E3E);
        danmaku.roundCorner = CommonUtil.dip2px(6);
        mBulletScreenView.addDanmaku(danmaku);

    }

    /**
     * Same setup as the span overload, except the notice is padded with two tabs on each side
     * instead of being styled.
     */
    private void decorateBullet(String text) {
        BaseBulletScreen danmaku = mContext.mDanmakuFactory.createDanmaku(1);
        if (danmaku == null || mBulletScreenView == null) {
            return;
        }

        danmaku.text = "\t\t" + text + "\t\t";

        danmaku.padding = 5;
        danmaku.priority = 0;
        danmaku.isLive = true;
        danmaku.setTime(mBulletScreenView.getCurrentTime() + 1200);
        danmaku.textSize = 25;
        danmaku.textColor = Color.WHITE;
        danmaku.backgroundColor = ContextCompat.getColor(App.getAppContext(), R.color.black_33272E3E);
        danmaku.roundCorner = CommonUtil.dip2px(6);
        mBulletScreenView.addDanmaku(danmaku);

    }

    public void pauseBulletView() {
        if (mBulletScreenView != null) {
            mBulletScreenView.pause();
        }
    }

    public void resumeBulletView() {
        if (mBulletScreenView != null) {
            mBulletScreenView.resume();
        }
    }


    /**
     * After release the reference is cleared. The other control methods then do nothing, and
     * decorateBullet drops new items until intiBulletScreenView is called again.
     */
    public void releaseBulletView() {
        if (mBulletScreenView != null) {
            mBulletScreenView.release();
        }
        mBulletScreenView = null;
    }

    /**
     * Hides the view without stopping or releasing it; startBulletView shows it again.
     */
    public void stopBulletView() {
        if (mBulletScreenView != null) {
            mBulletScreenView.hide();
        }
    }

    public void startBulletView() {
        if (mBulletScreenView != null) {
            mBulletScreenView.show();
        }

    }
}
