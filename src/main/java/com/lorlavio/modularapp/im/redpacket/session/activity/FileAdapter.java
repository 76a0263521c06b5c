/*
 * Shows a RecyclerView list that mixes month headers and file-message rows. Each MediaItem's
 * isDate flag sets its view type, and that type decides both the layout inflated in
 * onCreateViewHolder and the holder cast used in onBindViewHolder. File rows show an icon picked
 * from the display name, the name, and the size in bytes. Tapping a file row opens
 * FileDisplayActivity for that message. The list given to the constructor is kept by reference, so
 * the caller's later edits appear after a notify call.
 */
package com.lorlavio.modularapp.im.redpacket.session.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.business.session.adapter.FileIcons;
import com.netease.nim.uikit.business.session.viewholder.media.DateViewHolder;
import com.netease.nim.uikit.business.session.viewholder.media.FileViewHolder;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.lorlavio.modularapp.R;

import java.util.List;

public class FileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May be null, in which case getItemCount reports zero rows.
     */
    private List<MediaItem> mediaItems;
    private static final int ITEM_VIEW_TYPE_DATE = 0;
    private static final int ITEM_VIEW_TYPE_ITEM = 1;
    /**
     * Used only to launch FileDisplayActivity from a row's click listener.
     */
    private Context context;


    public FileAdapter(Context context, List<MediaItem> mediaItems) {
        this.context = context;
        this.mediaItems = mediaItems;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so date items get a DateViewHolder and all other
        // items get a FileViewHolder; the casts in onBindViewHolder depend on this pairing.
        if (viewType == ITEM_VIEW_TYPE_DATE) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.nim_media_item_date, parent, false);
            return new DateViewHolder(itemView);
        } else {
            View itemViews = LayoutInflater.from(parent.getContext()).inflate(R.layout.nim_message_itemnew_file, parent, false);
            return new FileViewHolder(itemViews);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final IMMessage msg = mediaItems.get(position).getMessage();

        // Header rows format the item's time as year and month; time stays 0 unless setTime was
        // called.
        if (getItemViewType(position) == ITEM_VIEW_TYPE_DATE) {
            ((DateViewHolder) holder).dateText.setText(TimeUtil.getDateTimeString(mediaItems.get(position).getTime(), "yyyy年MM月"));
        } else if (msg.getMsgType() == MsgTypeEnum.file) {
            FileAttachment msgAttachment;
            // The cast to FileAttachment rests on the branch check that the message type is file.
            msgAttachment = (FileAttachment) msg.getAttachment();
            // FileIcons picks the icon resource from the display name alone.
            int res = FileIcons.smallIcon(msgAttachment.getDisplayName());
            ((FileViewHolder) holder).fileIcon.setImageResource(res);
            ((FileViewHolder) holder).message_item_file_name_label.setText(msgAttachment.getDisplayName());
            ((FileViewHolder) holder).timeandsender.setText(msgAttachment.getSize() + "B");
            ((FileViewHolder) holder).ic_home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // msg is a final local, so the listener opens the message bound at this
                    // position even after the holder is recycled.
                    FileDisplayActivity.actionStart(context, msg, "2");
                }
            });
        }
    }


    @Override
    public int getItemViewType(int position) {
        return mediaItems.get(position).isDate ? ITEM_VIEW_TYPE_DATE : ITEM_VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return mediaItems == null ? 0 : mediaItems.size();
    }

    /**
     * Compares against the literal 0, which is the value of ITEM_VIEW_TYPE_DATE.
     */
    public boolean isDateType(int position) {
        return getItemViewType(position) == 0;
    }


    /**
     * One list entry: either a header marked by isDate with a time, or a row holding the message
     * to show.
     */
    public static class MediaItem {
        /**
         * Read only for header rows; defaults to 0.
         */
        private long time;
        private boolean isDate;
        private IMMessage message;

        public MediaItem(IMMessage message, boolean isDate) {
            this.isDate = isDate;
            this.message = message;
        }

        public boolean isDate() {
            return isDate;
        }

        public void setDate(boolean date) {
            isDate = date;
        }

        public IMMessage getMessage() {
            return message;
        }

        public void setMessage(IMMessage message) {
            this.message = message;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public long getTime() {
            return time;
        }
    }

}
