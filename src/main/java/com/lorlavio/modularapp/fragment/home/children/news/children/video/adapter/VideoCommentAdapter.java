/*
 * Binds a RecyclerView list that mixes two row kinds: type 0 rows show a top-level video comment
 * and type 1 rows show one reply's author and text. Each JssMultipleItem's getItemType picks the
 * layout registered in the constructor, and convert casts the item to the matching bean. The id
 * set by setSpId is compared with the signed-in user's column id to decide whether the reply
 * button shows.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.video.adapter;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.lorlavio.lib_common.bean.JssMultipleItem;
import com.lorlavio.lib_common.utils.DateUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.VideoCommentBean;
import com.lorlavio.modularapp.bean.VideoReplyBean;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.util.Date;
import java.util.List;

public class VideoCommentAdapter extends BaseMultiItemQuickAdapter<JssMultipleItem, JssBaseViewHolder> {
    //专栏id
    private String spId;

    /**
     * Must be called before any type 0 row is bound, because convert calls equals on this value
     * and a null would throw NullPointerException.
     */
    public void setSpId(String spId) {
        this.spId = spId;
    }

    public VideoCommentAdapter(List<JssMultipleItem> data) {
        super(data);
        // Type 0 items must be VideoCommentBean and type 1 items VideoReplyBean, since convert
        // casts on these codes and any other class throws ClassCastException.
        addItemType(0, R.layout.video_comment_group_item_layout);
        addItemType(1, R.layout.video_comment_child_item_layout);
    }


    @Override
    protected void convert(JssBaseViewHolder holder, JssMultipleItem item) {
        switch (item.getItemType()) {
            case 0:
                VideoCommentBean videoCommentBean = (VideoCommentBean) item;
                ImageView userAvatar = holder.getView(R.id.user_avatar);

                GlideApp.with(userAvatar)
                        .load(videoCommentBean.getHeadUrl())
                        .error(R.mipmap.ic_default_specia_head) //异常时候显示的图片
                        .fallback(R.mipmap.ic_default_specia_head) //url为空的时候,显示的图片
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(userAvatar);
                // The reply button and divider are set only when the column id matches the user's
                // own column; on other columns these two views are left as they are. Of the two, a
                // comment with no replies shows the button and an answered one shows the divider.
                if (spId.equals(JssUserManager.getColumnBean().getSpcolumnId())) {
                    if (videoCommentBean.getReplyRsps() == null || videoCommentBean.getReplyRsps().size() <= 0) {
                        holder.setVisible(R.id.sb_video_reply, true);
                        holder.setVisible(R.id.view_comment_line, false);
                    } else {
                        holder.setVisible(R.id.sb_video_reply, false);
                        holder.setVisible(R.id.view_comment_line, true);
                    }
                }

                ExpandableTextView textView = holder.getView(R.id.comment_words);
                textView.setContent(videoCommentBean.getCommentContent());
                holder.setText(R.id.tv_user_name, videoCommentBean.getCommentName());
                // Status 1 and 2 both show the VIP label; any other value hides it.
                switch (videoCommentBean.getVipStatus()) {
                    case 1:
                        holder.setVisible(R.id.iv_label_vip, true);
                        break;
                    case 2:
                        holder.setVisible(R.id.iv_label_vip, true);
                        break;
                    default:
                        holder.setVisible(R.id.iv_label_vip, false);
                        break;
                }
                // Only status 1 gets the brown name color, so status 2 shows the label but keeps
                // the gray used for non-VIP users.
                holder.setTextColor(R.id.tv_user_name, videoCommentBean.getVipStatus() == 1 ? mContext.getResources().getColor(R.color.brown_DDB888) : mContext.getResources().getColor(R.color.gray_7C8397));

                // The update date is turned into text in the pattern yyyy-MM-dd HH:mm:ss and
                // parsed back. The hour and minute are then prefixed with the day label from
                // todayOrYesterday and a space.
                Date commentDate = DateUtils.parseDate(DateUtils.getDateToString(videoCommentBean.getUpdateDate(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss");
                String commentDates = DateUtils.formatDate(commentDate, "HH:mm");
                String dates = DateUtils.todayOrYesterday(commentDate);
                holder.setText(R.id.tv_create_time, dates + " " + commentDates);
                // Registers the reply button as a child view, so taps on it reach the adapter's
                // item-child-click listener rather than the row click.
                holder.addOnClickListener(R.id.sb_video_reply);
                break;
            case 1:
                VideoReplyBean videoReplyBean = (VideoReplyBean) item;
                holder.setText(R.id.reply_0, videoReplyBean.getReplyName())
                        .setText(R.id.reply_content, videoReplyBean.getReplyContent());
                break;
        }
    }

    /**
     * 清除数据
     */
    public void clears() {
        // Empties the adapter's list in place; the full refresh that follows is what removes the
        // rows already on screen.
        getData().clear();
        notifyDataSetChanged();
    }
}
