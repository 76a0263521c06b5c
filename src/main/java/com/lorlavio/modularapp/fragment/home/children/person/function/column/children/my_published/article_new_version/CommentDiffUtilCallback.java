/*
 * Tells the list diff which comment and reply rows are the same item and whether their data
 * changed, so only changed rows are rebound. areItemsTheSame first requires equal item types, then
 * compares comment ids for two CommentImpl rows or reply ids for two CommentReplyImpl rows.
 * areContentsTheSame is only reached for matched rows and compares them with equals.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.diff.BaseQuickDiffCallback;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.bean.Comment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.bean.CommentImpl;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.bean.CommentReplyImpl;

import java.util.List;

/**
 * 专栏评论列表的差异比较回调
 */
public class CommentDiffUtilCallback extends BaseQuickDiffCallback<Comment> {

    public CommentDiffUtilCallback(List<Comment> dataList) {
        super(dataList);
    }

    /**
     * 是否比较是同一个类型的条目:
     * 判断两个item是否是同一个item
     * areItemsTheSame返回true时,才会去判断两个item中的内容是否一样。
     * 如果两个item里面的内容不一样,RecyclerView会执行动画效果
     */
    @Override
    protected boolean areItemsTheSame(@NonNull Comment oldItem, @NonNull Comment newItem) {
        boolean result = false;
        if (oldItem.getItemType() == newItem.getItemType()) {
            if (oldItem instanceof CommentImpl && newItem instanceof CommentImpl) {
                // An old comment with an empty id matches any new comment of the same type;
                // otherwise the ids must be equal, e.g. old "7" and new "7" match, while a null
                // new id does not.
                result = TextUtils.isEmpty(((CommentImpl) oldItem).getCommentId()) || ((CommentImpl) oldItem).getCommentId().equals(((CommentImpl) newItem).getCommentId());
            } else if (oldItem instanceof CommentReplyImpl && newItem instanceof CommentReplyImpl) {
                result = TextUtils.isEmpty(((CommentReplyImpl) oldItem).getReplyId()) || ((CommentReplyImpl) oldItem).getReplyId().equals(((CommentReplyImpl) newItem).getReplyId());
            }
        }

        // Rows of different types, or one of each class, stay false, so the diff treats them as a
        // removal plus an insertion.
        return result;
    }

    /**
     * 当areItemsTheSame重载方法返回为 true时才会执行这个方法
     * 这个方法判断两个条目的数据内容是否相同，如果不相同, 就在这里更新这个item。
     */
    @Override
    protected boolean areContentsTheSame(@NonNull Comment oldItem, @NonNull Comment newItem) {
        // Items whose data differ are rebound so the list shows the current comment content.
        return oldItem.equals(newItem);
    }
}
