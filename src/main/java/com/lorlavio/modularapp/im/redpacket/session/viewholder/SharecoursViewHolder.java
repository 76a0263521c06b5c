/*
 * Renders three kinds of shared content in one white card with a cover image and a title: a
 * course, a course help-buy invitation and an article. A tap routes to the matching screen.
 * bindContentView and onItemClick both branch on the attachment's runtime type in the same order,
 * so the card shown and the tap target come from the same bean. Any other attachment type leaves
 * the views untouched, and a tap then does nothing beyond the base class handling. Course and
 * help-buy attachments both carry a ShareCourseBean and differ only in where a tap leads.
 */
package com.lorlavio.modularapp.im.redpacket.session.viewholder;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.CourseDetailsFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.CourseInviteHelpBuyFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.ArticleDetailActivity;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.im.main.model.ShareArticleBean;
import com.lorlavio.modularapp.im.main.model.ShareCourseBean;
import com.lorlavio.modularapp.im.redpacket.session.extension.ShareArtilceAttachment;
import com.lorlavio.modularapp.im.redpacket.session.extension.ShareCourseAttachment;
import com.lorlavio.modularapp.im.redpacket.session.extension.ShareCourseHelpBuyAttchment;
import com.lorlavio.modularapp.util.CommonUtil;

public class SharecoursViewHolder extends MsgViewHolderBase {

    /**
     * Cover image for all three kinds; it is hidden when the chosen bean has no image URL.
     */
    private ImageView img_head;
    private TextView friendName;

    public SharecoursViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        friendName = (TextView) findViewById(R.id.friendName);
        img_head = (ImageView) findViewById(R.id.img_head);
    }

    @Override
    protected void bindContentView() {

        Drawable drawable = contentContainer.getBackground();
        if (drawable != null) {
            Drawable newDrawable = CommonUtil.tintDrawablese(drawable, android.R.color.white);
            contentContainer.setBackground(newDrawable);
        }
        // Checked in the same order as in onItemClick; the branches differ only in the bean type
        // and in the getters used for the image and the title.
        if (message.getAttachment() instanceof ShareCourseAttachment) {
            ShareCourseBean bean = ((ShareCourseAttachment) message.getAttachment()).getBean();

            // No placeholder is set, and an empty cover clears the image and hides it.
            if (!CommonUtil.isEmpty(bean.getCourscover())) {
                GlideApp.with(img_head)
                        .load(bean.getCourscover())
                        .into(img_head);
                img_head.setVisibility(View.VISIBLE);
            } else {
                GlideApp.with(img_head).clear(img_head);
                img_head.setVisibility(View.GONE);
            }

            friendName.setText(bean.getCoursname());
        } else if (message.getAttachment() instanceof ShareCourseHelpBuyAttchment) {
            // A help-buy invitation shows the same cover and name as a plain course share.
            ShareCourseBean bean = ((ShareCourseHelpBuyAttchment) message.getAttachment()).getBean();

            if (!CommonUtil.isEmpty(bean.getCourscover())) {
                GlideApp.with(img_head)
                        .load(bean.getCourscover())
                        .into(img_head);
                img_head.setVisibility(View.VISIBLE);
            } else {
                GlideApp.with(img_head).clear(img_head);
                img_head.setVisibility(View.GONE);
            }

            friendName.setText(bean.getCoursname());
        } else if (message.getAttachment() instanceof ShareArtilceAttachment) {
            ShareArticleBean bean = ((ShareArtilceAttachment) message.getAttachment()).getBean();

            // For articles, getArticleUrl is the image source, so whatever it holds is loaded as
            // the cover.
            if (!CommonUtil.isEmpty(bean.getArticleUrl())) {
                GlideApp.with(img_head)
                        .load(bean.getArticleUrl())
                        .into(img_head);
                img_head.setVisibility(View.VISIBLE);
            } else {
                GlideApp.with(img_head).clear(img_head);
                img_head.setVisibility(View.GONE);
            }

            friendName.setText(bean.getArticleName());
        }


    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        if (message.getAttachment() instanceof ShareCourseAttachment) {
            ShareCourseBean bean = ((ShareCourseAttachment) message.getAttachment()).getBean();
            Bundle mBundle = new Bundle();
            // A plain course share opens course details with only courseId.
            mBundle.putString("EnterFragment", CourseDetailsFragment.TAG);
            mBundle.putString("courseId", bean.getCourseId());
            EmptyActivity.entry(context, mBundle);
        } else if (message.getAttachment() instanceof ShareCourseHelpBuyAttchment) {
            ShareCourseBean bean = ((ShareCourseHelpBuyAttchment) message.getAttachment()).getBean();
            Bundle mBundle = new Bundle();
            // Help-buy opens the invite screen with courseId, helpId, an isInvite flag fixed to
            // true, and the cover URL.
            mBundle.putString("EnterFragment", CourseInviteHelpBuyFragment.TAG);
            mBundle.putString("courseId", bean.getCourseId());
            mBundle.putString("helpId", bean.getHelpId());
            mBundle.putBoolean("isInvite", true);
            mBundle.putString("coverImgUrl", bean.getCourscover());
            EmptyActivity.entry(context, mBundle);
        } else if (message.getAttachment() instanceof ShareArtilceAttachment) {
            ShareArticleBean bean = ((ShareArtilceAttachment) message.getAttachment()).getBean();
            // Articles bypass EmptyActivity and start their own activity with the article id.
            ArticleDetailActivity.entry(context,bean.getArticleId());
        }

    }

    @Override
    protected int getContentResId() {
        // Shared with the quiz holder; the layout must contain both friendName and img_head,
        // because both are used without null checks.
        return R.layout.im_share_quizzes_view_holder;
    }


}
