/*
 * Renders a shared column recommendation as a card with avatar, name, introduction and
 * certification badges, all taken from the RecommendSPColumnBean inside the message's
 * RecommendSPColumnAttachment. A tap reads the same bean again. When the bean has a column id, the
 * tap opens EmptyActivity with a bundle naming MyHomePageFragment and carrying that id.
 */
package com.lorlavio.modularapp.im.redpacket.session.viewholder;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.im.main.model.RecommendSPColumnBean;
import com.lorlavio.modularapp.im.redpacket.session.extension.RecommendSPColumnAttachment;
import com.lorlavio.modularapp.live.nim.widget.CircleImageView;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.view.VerifyIconLayout;

/**
 *  分享专栏
 */
public class RecommendSPColumnViewHolder extends MsgViewHolderBase{

    //头像
    private CircleImageView img_head;
    //名字
    private TextView friendName;
    //描述
    private TextView friendIntro;

    //标签
    private VerifyIconLayout mimVerifyIconLayout;

    public RecommendSPColumnViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        img_head =findViewById(R.id.img_head);
        friendName =  findViewById(R.id.friendName);
        friendIntro =  findViewById(R.id.friendIntro);
        mimVerifyIconLayout =findViewById(R.id.mimVerifyIconLayout);
    }

    @Override
    protected void bindContentView() {

        //修改背景色
        Drawable mDrawable =contentContainer.getBackground();
        // Only an existing container background is recoloured white; with no background the
        // container keeps none.
        if (mDrawable != null) {
            mDrawable = CommonUtil.tintDrawablese(mDrawable, android.R.color.white);
            contentContainer.setBackground(mDrawable);
        }




        // The cast holds only for RecommendSPColumnAttachment messages; any other attachment type
        // throws ClassCastException.
        RecommendSPColumnAttachment mPreview = (RecommendSPColumnAttachment) message.getAttachment();
        RecommendSPColumnBean bean = mPreview.getBean();


        GlideApp.with(context)
                .load(bean.getSp_head())
                .placeholder(R.mipmap.nim_avatar_default)
                .into(img_head);

        friendName.setText(bean.getSp_name());
        friendIntro.setText(bean.getSp_introduction());

        // The real-name badge is always shown. The qualification and professional badges appear
        // only when their status field equals exactly 1, so any other value, such as 0 or 2, hides
        // them.
        mimVerifyIconLayout.toggleRealNameView(true);//  布尔值 控制实名认证是否展示
        mimVerifyIconLayout.toggleJobTitleView(bean.getSp_qualification_status()==1);//  布尔值 控制执业资格认证是否展示
        mimVerifyIconLayout.toggleProfessionView(bean.getSp_professional_status()==1);//  布尔值 控制职称认证的展示

    }

    @Override
    protected void onItemClick() {
        super.onItemClick();

        // The bean is fetched again from the current message rather than cached from bind, so the
        // click always reflects the message now held.
        RecommendSPColumnAttachment mPreview = (RecommendSPColumnAttachment) message.getAttachment();
        RecommendSPColumnBean bean = mPreview.getBean();



        // A null or empty column id stops here with a toast, so EmptyActivity is never started
        // without a spColumnId.
        if (TextUtils.isEmpty(bean.getSp_id())){
            ToastHelper.showToast(context,"该用户未开通专栏");
            return;
        }


        // The bundle names the target fragment under EnterFragment and carries the column id under
        // spColumnId.
        Bundle bundle = new Bundle();
        bundle.putString("EnterFragment", "MyHomePageFragment");
        bundle.putString("spColumnId",bean.getSp_id());
        EmptyActivity.entry(context, bundle);
    }

    @Override
    protected int getContentResId() {
        return R.layout.recommend_spcolumn_view_holder;
    }
}
