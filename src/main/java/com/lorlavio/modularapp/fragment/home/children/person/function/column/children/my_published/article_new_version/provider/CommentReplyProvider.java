/*
 * Binds one reply row under a comment and deletes that reply on request. convert builds a
 * two-colour "name:<tab>content" line and uses the reply's place in its parent comment's reply
 * list to decide whether to draw the closing separator. A delete tap stores the reply in
 * pendingDelete and calls ArticleService. The service reports to onResult, which removes that
 * reply from the adapter and clears the field.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.provider;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.article.ArticleResultListener;
import com.lorlavio.lib_common.common.article.ArticleService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.bean.CommentReplyImpl;
import com.lorlavio.modularapp.util.JssSpannableString;
import com.lorlavio.modularapp.util.listAdapter.multiple.JssMultiItemViewHolder;

import java.util.List;

public class CommentReplyProvider extends JssMultiItemViewHolder<CommentReplyImpl> implements ArticleResultListener {

    private UserInfo userToken = JssUserManager.getUserToken();
    private ArticleService service = new ArticleService();
    private CommentReplyImpl pendingDelete;

    public CommentReplyProvider(View view) {
        super(view);
        service.setArticleResultListener(this);
    }

    @Override
    public void convert(Context context, CommentReplyImpl data) {
        // The name and content are joined with a colon and a tab. The spans below then colour the
        // name part gray and the content part dark.
        String replyName = data.getReplyName() + ":" + "\t" + data.getReplyContent();
        List<CommentReplyImpl> childList = data.getComment().getReplyList();
        // This is the reply's index within its parent comment's reply list, not its adapter
        // position.
        int currentIndex = childList.lastIndexOf(data);
        JssSpannableString jssSpannableString = new JssSpannableString(context, replyName);
        jssSpannableString.first(data.getReplyName() + ":")
                .textColor(R.color.gray_7C8397)
                .first(data.getReplyContent())
                .textColor(R.color.black_272E3E);
        // The separator shows only for the last reply. With three replies, index 2 passes 2 >= 2
        // and shows it, while index 1 hides it. A reply missing from a non-empty list gives -1 and
        // is hidden.
        setText(R.id.text_tv, jssSpannableString)
                .setVisible(R.id.lineInfoLayout, currentIndex >= childList.size() - 1)
                .addOnClickListener(R.id.delete_btn);


    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);

        if (view.getId() == R.id.delete_btn) {
            CommentReplyImpl item = (CommentReplyImpl) adapter.getItem(position);
            if (item == null) return;
            item.setUiPost(position);
            pendingDelete = item;
            // Only the reply id and the current user id are sent; no comment or article id is
            // included.
            service.replytodelete(item.getReplyId(), userToken.getUserId());
        }
    }

    @Override
    public void onResult(String action, int status, String msg) {
        if ("replytodelete".equals(action)) {
            // Looks up the reply chosen for deletion in the adapter data to get its data index,
            // since this holder may have been rebound to another row meanwhile.
            int topPosition = adapter.getData().indexOf(pendingDelete);
            // Removes only when the stored reply is still in the adapter data. pendingDelete is
            // cleared either way.
            if (topPosition >= 0) {
                adapter.remove(topPosition);
            }
            pendingDelete = null;

        }
    }

    @Override
    public void onError(String action, int status, String msg) {

    }

    @Override
    public int getItemLayout() {
        return R.layout.article_detail_comment_list_child_item;
    }
}
