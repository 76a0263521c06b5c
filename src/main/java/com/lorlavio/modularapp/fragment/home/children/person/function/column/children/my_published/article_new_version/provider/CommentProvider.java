/*
 * Binds one top-level comment row of an article's comment list and deletes that comment on
 * request. convert fills the avatar, name, time and expandable text, and shows the reply button
 * only to the article's author. A delete tap sends a request through ArticleService and keeps the
 * tapped item in pendingDeleteItem. The service reports back through onResult, which removes that
 * item from the adapter. Errors from any service action are shown as a toast.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.provider;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.article.ArticleResultListener;
import com.lorlavio.lib_common.common.article.ArticleService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.bean.CommentImpl;
import com.lorlavio.modularapp.util.listAdapter.multiple.JssMultiItemViewHolder;
import com.lorlavio.modularapp.util.time_utils.TimeUtils;

public class CommentProvider extends JssMultiItemViewHolder<CommentImpl> implements ArticleResultListener {

    /**
     * Read once when the holder is built, so this holder keeps the same user for its whole life.
     * The user's id decides reply-button visibility and is sent with each delete request.
     */
    private UserInfo userToken = JssUserManager.getUserToken();
    private ArticleService service = new ArticleService();
    /**
     * Holds the one comment awaiting a delete result. A second tap before the result arrives
     * replaces it.
     */
    private CommentImpl pendingDeleteItem;

    public CommentProvider(View view) {
        super(view);
        // Registers this holder so the service's results arrive in onResult and onError below.
        service.setArticleResultListener(this);
    }

    @Override
    public void convert(Context context, CommentImpl data) {
        ExpandableTextView view = getView(R.id.comment_Tv);
        view.bind(data.getExpandFlag());
        view.setContent(data.getExpandFlag().getTitle());

        // An empty create date shows a fixed label. Otherwise the date is turned into a span
        // relative to now.
        String createDateTime = TextUtils.isEmpty(data.getCreateDate()) ? "刚刚" : TimeUtils.getFriendlyTimeSpanByNow(data.getCreateDate());
        // The reply button shows only when the current user id equals the article's author id.
        // lineInfoLayout shows only for a comment with no replies. A vipStatus of 1 shows the VIP
        // label and turns the name brown; any other value gives gray.
        setCircleCropImageNetUrl(R.id.avatar_image
                , data.getHeadUrl()
                , R.mipmap.nim_avatar_default)
                .setText(R.id.commenterTv, data.getCommentName())
                .setText(R.id.timerTv, createDateTime)
                .setVisible(R.id.replayBtn, userToken.getUserId().equals(data.getArticleBean().getUserId()))
                .addOnClickListener(R.id.replayBtn)
                .setVisible(R.id.lineInfoLayout, data.getReplyList().size() <= 0)
                .setVisible(R.id.iv_label_vip, data.getVipStatus() == 1)
                .setTextColor(R.id.commenterTv, data.getVipStatus() == 1 ? context.getResources().getColor(R.color.brown_DDB888) : context.getResources().getColor(R.color.gray_7C8397))
                .addOnClickListener(R.id.delete_btn);

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);

        if (view.getId() == R.id.delete_btn) {
            CommentImpl item = (CommentImpl) this.adapter.getItem(position);
            if (item == null) return;
            // Records the tapped adapter position on the item before the request is sent.
            item.setUiPost(position);
            pendingDeleteItem = item;
            service.commentsdelete(item.getArticleId(), userToken.getUserId(), item.getCommentId());
        }
    }

    @Override
    public void onResult(String action, int status, String msg) {
        if ("commentsdelete".equals(action)) {
            // The item that was sent for deletion is looked up in the current data, so the row is
            // found even if this holder was recycled or the list shifted meanwhile.
            int topPosition = adapter.getData().indexOf(pendingDeleteItem);
            pendingDeleteItem = null;
            // An index of -1 means the comment is no longer in the adapter data, so nothing is
            // removed.
            if (topPosition < 0) return;
            adapter.remove(topPosition);
            int size = adapter.getData().size();
        }

    }

    @Override
    public void onError(String action, int status, String msg) {
        // Shows the service's message for any failed action, not only deletes.
        ToastHelper.showToast(App.getAppContext(), msg);
    }

    @Override
    public int getItemLayout() {
        return R.layout.article_detail_comment_list_group_item;
    }
}
