/*
 * Renders one chat-room text message as a styled row. The sender name and message are combined
 * into one string, coloured by member role, and split: the first few characters go in the main
 * text view and the remainder in a second text view. The level badge's number, icon and colour
 * come from the message's remote extension through ChatRoomHelper. bindHolder drives the work
 * through createSpan, which reassigns the span fields and cached views for the row being bound, so
 * those fields describe only the most recently bound message.
 */
package com.netease.nim.uikit.business.chatroom.viewholder;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.chatroom.helper.ChatRoomHelper;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.util.RoundBackgroundColorSpan;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;

public class ChatRoomMsgViewHolderText extends ChatRoomMsgViewHolderBase {

    private ImageView item_icon;
    Drawable drawable_2;
    private TextView userlevelice;
    /**
     * Text for the main body view; rebuilt on every bind, and the role branches replace it with a
     * truncated copy.
     */
    SpannableString span;
    private TextView nim_message_item_text_connet;
    private TextView userleveltext;
    /**
     * Captured from the level view the first time it is bound, then reapplied before any tier
     * colour, so a recycled row does not keep the previous message's colour.
     */
    private ColorStateList defaultLevelTextColor;
    /**
     * Text past the main span's cut-off, shown in nim_message_item_text_connet.
     */
    SpannableString spanconnet;
    private UserInfo userToken=JssUserManager.getUserToken();
    public ChatRoomMsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_text;
    }

    @Override
    protected void bindContentView() {
    }

    @Override
    protected void bindHolder(BaseViewHolder holder) {
        // Base binding runs first. The name container is then hidden because the sender name is
        // drawn inside the span instead.
        super.bindHolder(holder);
        nameContainer.setVisibility(View.GONE);
        // LinkMovementMethod lets clickable spans in the body text receive touches.
        holder.setText(R.id.nim_message_item_text_body, createSpan(holder)).setTextMovementMethod(R.id
                .nim_message_item_text_body, LinkMovementMethod.getInstance());
    }


    private SpannableString createSpan(BaseViewHolder holder) {
        nim_message_item_text_connet = (TextView) holder.getView(R.id.nim_message_item_text_connet);
        String name;
        // A blank message drops the colon, giving " Bob  " instead of " Bob: ".
        if (!message.getContent().trim().isEmpty()) {
            name = " " + getNameText() + ": ";
        } else {
            name = " " + getNameText() + "  ";
        }
        String content = message.getContent().trim();
        String text = name + content;
        // Full-text span that stays the result if an exception interrupts the branches below.
        span = new SpannableString(text);

        MemberType memberType = ChatRoomHelper.getMemberTypeByRemoteExt(message);
        try {
            String userlevel_text = ChatRoomHelper.getMemberlevelByRemoteExt(message);
            /**
             * 等级图标
             */
            userleveltext = (TextView) holder.getView(R.id.userleveltext);
            userlevelice = (TextView) holder.getView(R.id.userlevelice);
            // The level view shows only the number, e.g. "LV12" becomes "12".
            holder.setText(R.id.userleveltext, ChatRoomHelper.getMemberByRemoteExt(message).replace("LV", ""));//获取用户等级
            drawable_2 = null;
            if (defaultLevelTextColor == null) defaultLevelTextColor = userleveltext.getTextColors();
            userleveltext.setTextColor(defaultLevelTextColor);
            // The tier is chosen by the first marker character found in the level text, checked in
            // this order. No match leaves drawable_2 null, which clears the icon below.
            if (userlevel_text.contains("大")) {
                drawable_2 = NimUIKitImpl.getContext()
                        .getResources().getDrawable(R.mipmap.ic_grade_ordinary);
                userleveltext.setTextColor(NimUIKitImpl.getContext().getResources().
                        getColor(R.color.hese));

            } else if (userlevel_text.contains("白")) {
                drawable_2 = NimUIKitImpl.getContext()
                        .getResources().getDrawable(R.mipmap.ic_grade_silver);
                userleveltext.setTextColor(NimUIKitImpl.getContext().getResources().
                        getColor(R.color.baiying));

            } else if (userlevel_text.contains("黄")) {
                drawable_2 = NimUIKitImpl.getContext()
                        .getResources().getDrawable(R.mipmap.ic_grade_gold);
                userleveltext.setTextColor(NimUIKitImpl.getContext().getResources().
                        getColor(R.color.huangjin));

            } else if (userlevel_text.contains("铂")) {
                drawable_2 = NimUIKitImpl.getContext()
                        .getResources().getDrawable(R.mipmap.ic_grade_platinum);
                userleveltext.setTextColor(NimUIKitImpl.getContext().getResources().
                        getColor(R.color.bojin));

            } else if (userlevel_text.contains("钻")) {
                drawable_2 = NimUIKitImpl.getContext()
                        .getResources().getDrawable(R.mipmap.ic_grade_diamonds);
                userleveltext.setTextColor(NimUIKitImpl.getContext().getResources().
                        getColor(R.color.zhuanshi));
            }
            if (drawable_2 != null) {
                // setCompoundDrawables draws with the drawable's own bounds, so they must be set
                // first or the icon would have zero size.
                drawable_2.setBounds(0, 0, drawable_2.getMinimumWidth(), drawable_2.getMinimumHeight());
            }
            userlevelice.setCompoundDrawables(null, null, drawable_2, null);

            // Shows the level block when the current user's setting allows levels; this check
            // never hides it.
            if (JssUserManager.getUserSetting(JssUserManager.getUserToken().getUserId()).getAllowUserLevel()!=0) {
                holder.setVisible(R.id.userlevel, true);
            }

            long verCode = Utils.getVersionCode(NimUIKitImpl.getContext());
            // Runs after the setting check, so it wins: version codes below 293 always hide the
            // level block.
            if (Integer.parseInt(verCode+"") < 293) {
                holder.getView(R.id.userlevel).setVisibility(View.GONE);
            }
            // Admin rows get the icon, a yellow overflow line, and a cut at 8 characters instead
            // of 13. This branch returns early and skips the name colouring at the end.
            if (memberType == MemberType.ADMIN) {
                nim_message_item_text_connet.setTextColor(context.getResources().getColor(R.color.color_yellow_bs3edd65b));
                holder.setVisible(R.id.item_icon, true);

                /**
                 * 管理员部分文字
                 */
                if (text.length() > 8) {
                    nim_message_item_text_connet.setVisibility(View.VISIBLE);
                    // For name " Bob: " and content "hello world", the text " Bob: hello world"
                    // (17 characters) becomes " Bob: he" here and "llo world" in the overflow
                    // view.
                    span = new SpannableString(text.substring(0, 8));
                    spanconnet = new SpannableString(text.substring(8, text.length()));
                    nim_message_item_text_connet.setText(spanconnet);
                } else {
                    nim_message_item_text_connet.setVisibility(View.GONE);
                }

                ForegroundColorSpan fSpan =
                        new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_yellow_bs3edd65b));
                Pair<Integer, Integer> range = getTexRange(name, text);
                Pair<Integer, Integer> rangecontent = getTexRange(content, text);
                // Colour runs from the start of the name to the end of the content, capped at 8 to
                // stay inside the truncated span. In the example the content ends at 17, so 0 to 8
                // is coloured.
                if (rangecontent.second > 8) {
                    span.setSpan(fSpan, range.first, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    span.setSpan(fSpan, range.first, rangecontent.second, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                return span;

            } else if (memberType == MemberType.CREATOR) {
                int color;
                color = R.color.yellow_F5A400;
                holder.setVisible(R.id.item_icon, false);
                // This local span shadows the field, hence this.span below; it draws a rounded
                // background behind the two-character role prefix.
                RoundBackgroundColorSpan span = new RoundBackgroundColorSpan(ContextCompat.getColor(context, color),
                        Color.WHITE);
                // The prefix counts toward the 13-character limit, leaving 11 characters of name
                // and content in the main view.
                text = "主播" + text;

                if (text.length() > 13) {
                    this.span = new SpannableString(text.substring(0, 13));
                    nim_message_item_text_connet.setVisibility(View.VISIBLE);
                    spanconnet = new SpannableString(text.substring(13, text.length()));
                    nim_message_item_text_connet.setText(spanconnet);
                } else {
                    this.span = new SpannableString(text);
                    nim_message_item_text_connet.setVisibility(View.GONE);
                }
                String zhubo = "主播";
                // The prefix was just prepended, so its first occurrence is at 0 to 2.
                Pair<Integer, Integer> range = getTexRange(zhubo, text);
                this.span.setSpan(span, range.first, range.second, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // Ordinary members get the same 13-character split, with no prefix and no icon.
                if (text.length() > 13) {
                    this.span = new SpannableString(text.substring(0, 13));
                    nim_message_item_text_connet.setVisibility(View.VISIBLE);
                    spanconnet = new SpannableString(text.substring(13, text.length()));
                    nim_message_item_text_connet.setText(spanconnet);
                } else {
                    this.span = new SpannableString(text);
                    nim_message_item_text_connet.setVisibility(View.GONE);
                }

                holder.setVisible(R.id.item_icon, false);
            }

        } catch (Exception e) {
            // Any failure while reading level data or styling is only printed. Execution falls
            // through to the name colouring with whatever span was last assigned.
            e.printStackTrace();
        }

        ForegroundColorSpan fSpan =
                new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_yellow_b3edd65b));
        // The name colour ends at the name's end, capped at 9. After the two-character prefix,
        // name " Bob: " spans 2 to 8 and is coloured in full; a longer name is cut at index 9.
        Pair<Integer, Integer> range = getTexRange(name, text);
        if (range.second > 9) {
            span.setSpan(fSpan, range.first, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            span.setSpan(fSpan, range.first, range.second, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * Finds only the first occurrence of text and clamps the end to totalText's length. If text is
     * absent, start is -1.
     */
    private Pair<Integer, Integer> getTexRange(String text, String totalText) {
        int start = totalText.indexOf(text);
        int end = Math.min(start + text.length(), totalText.length());
        return Pair.create(start, end);
    }

    @Override
    protected boolean isShowBubble() {
        return false;
    }

    @Override
    protected boolean shouldDisplayNick() {
        return false;
    }

    @Override
    protected boolean isShowHeadImage() {
        return false;
    }
    @Override
    protected void inflateContentView() {
    }

    /**
     * Span that removes underlining and applies a fixed colour; clicks do nothing.
     */
    static class SpanClickable extends ClickableSpan {
        private int colorId;

        public SpanClickable(int colorId) {
            this.colorId = colorId;
        }

        @Override
        public void onClick(View widget) {

        }

        /**
         * 删除下滑线
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            // setColor expects a resolved ARGB colour, so the constructor argument must be a
            // colour value, not a resource id.
            ds.setColor(colorId);
        }
    }
}
