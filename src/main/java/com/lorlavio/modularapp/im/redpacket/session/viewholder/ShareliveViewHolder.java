/*
 * Renders a chat message that shares a live stream as a white card with a cover and a name, and
 * starts the live-entry flow on tap. bindContentView reads the ShareLiveAttachment bean, loads the
 * cover through Glide when present, and sets the live name. onItemClick builds a LiveJumpUtils
 * from the context and a fresh IMNewsFragment instance, then passes the live id to its
 * onRequestIsFree, which decides what happens next.
 */
package com.lorlavio.modularapp.im.redpacket.session.viewholder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.im.main.fragment.newVersion.IMNewsFragment;
import com.lorlavio.modularapp.im.main.model.ShareLiveBean;
import com.lorlavio.modularapp.im.redpacket.session.extension.ShareLiveAttachment;
import com.lorlavio.modularapp.live.util.LiveJumpUtils;
import com.lorlavio.modularapp.util.CommonUtil;

public class ShareliveViewHolder extends MsgViewHolderBase {
    private ImageView img_head;
    private TextView friendName;

    public ShareliveViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }


    @Override
    protected void inflateContentView() {
        friendName = (TextView) findViewById(R.id.friendName);
        img_head = (ImageView) findViewById(R.id.img_head);
    }

    @Override
    protected void bindContentView() {

        // Same white tint as the other share holders; a container without a background is skipped.
        Drawable drawable = contentContainer.getBackground();
        if (drawable != null) {
            Drawable newDrawable = CommonUtil.tintDrawablese(drawable, android.R.color.white);
            contentContainer.setBackground(newDrawable);
        }

        ShareLiveBean bean = ((ShareLiveAttachment) message.getAttachment()).getBean();

        // An empty cover clears any earlier image and skips the visibility change, and no placeholder is set.
        if (!CommonUtil.isEmpty(bean.getLivecover()) ) {
            GlideApp.with(img_head)
                    .load(bean.getLivecover())
                    .into(img_head);
            // Makes the view visible even if the layout or something else had hidden it before
            // this bind.
            img_head.setVisibility(View.VISIBLE);
        } else {
            GlideApp.with(img_head).clear(img_head);
            // Dropping the drawable leaves an empty view that still takes up space if it was
            // visible before.
            img_head.setImageDrawable(null);
        }

        friendName.setText(bean.getLivename());


    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        ShareLiveBean bean = ((ShareLiveAttachment) message.getAttachment()).getBean();
        // Each tap creates a new LiveJumpUtils and a new IMNewsFragment through its newInstance
        // factory.
        new LiveJumpUtils(context, IMNewsFragment.newInstance()).onRequestIsFree(bean.getLiveId());
    }

    @Override
    protected int getContentResId() {
        return R.layout.im_share_quizzes_view_holder;
    }
}
