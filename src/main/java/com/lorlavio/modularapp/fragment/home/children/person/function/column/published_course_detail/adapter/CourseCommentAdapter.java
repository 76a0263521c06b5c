/*
 * Renders one flat list that mixes comments (item type 0) and replies (item type 1). The
 * constructor registers a layout per type, and convert casts each item to the bean that matches
 * its type. Comment rows load a circular avatar with a default head image, fill expandable text,
 * and style the name, label and rating by VIP status. Reply rows fill three text views. clears
 * empties the backing list and redraws.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.lorlavio.lib_common.bean.CourseCommentChild;
import com.lorlavio.lib_common.bean.CourseCommentGroup;
import com.lorlavio.lib_common.bean.JssMultipleItem;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.util.List;

public class CourseCommentAdapter extends BaseMultiItemQuickAdapter<JssMultipleItem, JssBaseViewHolder> {
    private Context context;


    public CourseCommentAdapter(Context context, List<JssMultipleItem> jssMultipleItems) {
        super(jssMultipleItems);
        this.context = context;
        //1: 回复，0: 评论
        addItemType(1, R.layout.course_comment_child_item_layout);
        // The casts in convert depend on this mapping: type 0 items must be CourseCommentGroup and
        // type 1 items CourseCommentChild, or a ClassCastException follows.
        addItemType(0, R.layout.course_comment_group_item_layout);
    }

    @Override
    protected void convert(JssBaseViewHolder helper, JssMultipleItem item) {


        switch (item.getItemType()) {
            case 0:
                CourseCommentGroup rightItem = (CourseCommentGroup) item;
                ImageView avatar = helper.getView(R.id.user_avatar);
                ExpandableTextView words = helper.getView(R.id.comment_words);
                words.setContent(rightItem.getComment_words());
                // In Glide, error covers a failed load and fallback covers a null avatar URL; both
                // show the default head, cropped to a circle like a loaded image.
                GlideApp.with(avatar)
                        .load(rightItem.getUser_avatar())
                        .error(R.mipmap.ic_default_specia_head)
                        .fallback(R.mipmap.ic_default_specia_head)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(avatar);
                List<CourseCommentChild> children = rightItem.getChildren();
                // The divider is hidden whenever a children list exists, even an empty one, and
                // shown only when the list is null.
                if (children != null) {
                    helper.setVisible(R.id.view_comment_line, false);
                } else {
                    helper.setVisible(R.id.view_comment_line, true);
                }
                // Only vip_status == 1 shows the VIP label and the brown name colour; any other
                // value hides the label and uses gray. The time is formatted with the pattern
                // yyyy-MM-dd HH:mm.
                helper.setText(R.id.tv_user_name, rightItem.getUser_name())
                        .setText(R.id.tv_create_time, rightItem.getCreateTimeEx("yyyy-MM-dd HH:mm"))
                        .setText(R.id.watch_state, rightItem.getWatch_state())
                        .setVisible(R.id.iv_label_vip, rightItem.getVip_status() == 1)
                        .setRatingBar(R.id.ratingBar, rightItem.getRating_bar())
                        .setTextColor(R.id.tv_user_name, rightItem.getVip_status() == 1 ? context.getResources().getColor(R.color.brown_DDB888) : context.getResources().getColor(R.color.gray_7C8397));
                break;
            case 1:
                CourseCommentChild leftItem = (CourseCommentChild) item;
                helper.setText(R.id.reply_0, leftItem.getReply_0())
                        .setText(R.id.reply_1, leftItem.getReply_1())
                        .setText(R.id.reply_content, leftItem.getReply_content());
                break;
            default:
                break;
        }
    }
    /**
     * Clears the adapter's data list in place and redraws the whole list.
     */
    public void clears() {
        getData().clear();
        notifyDataSetChanged();
    }
}
