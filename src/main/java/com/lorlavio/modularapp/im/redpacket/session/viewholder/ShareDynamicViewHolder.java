/*
 * Renders a shared post as a card showing the author's nickname, the post description and an
 * optional image, all from the ShareDynamicdetailsBean in the message's
 * ShareDynamicdetailsAttachment. Tapping opens EmptyActivity on DynamicDetailsFragment and passes
 * the bean's data ids under the key gameId.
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
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.feedback.DynamicDetailsFragment;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.im.main.model.ShareDynamicdetailsBean;
import com.lorlavio.modularapp.im.redpacket.session.extension.ShareDynamicdetailsAttachment;
import com.lorlavio.modularapp.util.CommonUtil;

/**
 *  分享动态
 */
public class ShareDynamicViewHolder extends MsgViewHolderBase{


    private TextView friendName;
    private ImageView img_head;
    private TextView friendtitle;

    public ShareDynamicViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        friendName =  findViewById(R.id.friendName);
        img_head =  findViewById(R.id.img_head);
        friendtitle =  findViewById(R.id.friendtitle);
    }

    @Override
    protected void bindContentView() {

        //修改背景色
        Drawable mDrawable =contentContainer.getBackground();
        // Only an existing container background is recoloured white; with no background nothing is
        // changed.
        if (mDrawable != null) {
            mDrawable = CommonUtil.tintDrawablese(mDrawable, android.R.color.white);
            contentContainer.setBackground(mDrawable);
        }




        // The cast holds only for ShareDynamicdetailsAttachment messages; any other attachment
        // type throws ClassCastException.
        ShareDynamicdetailsAttachment mPreview = (ShareDynamicdetailsAttachment) message.getAttachment();
        ShareDynamicdetailsBean bean = mPreview.getBean();
        friendName.setText(bean.getNickName());
        friendtitle.setText(bean.getDescriptions());

        // Visibility is set both ways on every bind, so an image view hidden for one message does
        // not stay hidden when the view is reused for a message that has an image.
        if(CommonUtil.isEmpty(bean.getImageUrl())){
            img_head.setVisibility(View.GONE);
        }else {
            img_head.setVisibility(View.VISIBLE);

        }

        // The load is tied to img_head rather than to the context, and the launcher icon is shown
        // both while loading and when loading fails.
        GlideApp.with(img_head)
                .load(bean.getImageUrl())
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .into(img_head);


    }

    @Override
    protected void onItemClick() {
        super.onItemClick();

        ShareDynamicdetailsAttachment mPreview = (ShareDynamicdetailsAttachment) message.getAttachment();
        ShareDynamicdetailsBean bean = mPreview.getBean();

        Bundle bundle = new Bundle();
        // The target fragment is named by DynamicDetailsFragment.TAG, and the bean's data ids are
        // passed under "gameId".
        bundle.putString("EnterFragment", DynamicDetailsFragment.TAG);
        bundle.putString("gameId",bean.getDataIds());
        EmptyActivity.entry(context, bundle);
    }

    @Override
    protected int getContentResId() {
        return R.layout.im_share_circle_view_holder;
    }
}
