/*
 * Binds a flat list of comment and reply items, each row laid out by its item type. The
 * constructor maps the group type to the comment layout and the child type to the reply layout.
 * convert then casts each item to the bean class of its type before filling its views.
 */
package com.lorlavio.modularapp.live.fragment.course.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.lorlavio.lib_common.bean.CourseCommentMultipleItem;
import com.lorlavio.lib_common.bean.JssMultipleItem;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.LessonCommentBean;
import com.lorlavio.modularapp.bean.VideoReplyBean;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.util.List;

/**
 * A live lesson's comments, each followed by its replies.
 */
public class LiveCourseCommentAdapter extends BaseMultiItemQuickAdapter<JssMultipleItem, JssBaseViewHolder> {

    public LiveCourseCommentAdapter(List<JssMultipleItem> data) {
        super(data);
        addItemType(CourseCommentMultipleItem.COURSE_COMMENT_GROUP, R.layout.course_comment_group_item_layout);
        addItemType(CourseCommentMultipleItem.COURSE_COMMENT_CHILD, R.layout.course_comment_child_item_layout);
    }

    @Override
    protected void convert(JssBaseViewHolder helper, JssMultipleItem item) {
        switch (item.getItemType()) {
            case CourseCommentMultipleItem.COURSE_COMMENT_GROUP:
                // An item of the group type must be a LessonCommentBean, or the cast throws.
                LessonCommentBean comment = (LessonCommentBean) item;
                ExpandableTextView words = helper.getView(R.id.comment_words);
                words.setContent(comment.getContent());
                helper.setText(R.id.tv_user_name, comment.getNick())
                        .setVisible(R.id.view_comment_line, comment.getReplyRsps() == null || comment.getReplyRsps().isEmpty());
                break;
            case CourseCommentMultipleItem.COURSE_COMMENT_CHILD:
                // An item of the child type must be a VideoReplyBean.
                VideoReplyBean reply = (VideoReplyBean) item;
                helper.setText(R.id.reply_0, reply.getReplyName())
                        .setText(R.id.reply_content, reply.getReplyContent());
                break;
            // Items of any other type are left unbound.
            default:
                break;
        }
    }

    /**
     * Empties the list in place and redraws.
     */
    public void clears() {
        getData().clear();
        notifyDataSetChanged();
    }
}
