/*
 * Renders a chat message that shares a quiz as a white card showing a stock name, and opens the
 * quiz details screen on tap. inflateContentView finds the single text view, and bindContentView
 * fills it from the ShareQuizzesAttachment bean. onItemClick hands EmptyActivity the details
 * fragment's tag under EnterFragment and the quiz id under id.
 */
package com.lorlavio.modularapp.im.redpacket.session.viewholder;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.children.person.guess.QuizzesDetailsFragment;
import com.lorlavio.modularapp.im.main.model.ShareQuizzesBean;
import com.lorlavio.modularapp.im.redpacket.session.extension.ShareQuizzesAttachment;
import com.lorlavio.modularapp.util.CommonUtil;

public class ShareQuizzesViewHolder extends MsgViewHolderBase {

    private TextView friendName;

    public ShareQuizzesViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }


    @Override
    protected void inflateContentView() {
        friendName = (TextView)findViewById(R.id.friendName);
    }

    @Override
    protected void bindContentView() {
        // Same white tint as the other share holders; it is skipped when the container has no
        // background.
        Drawable drawable = contentContainer.getBackground();
        if (drawable != null) {
            Drawable newDrawable = CommonUtil.tintDrawablese(drawable, android.R.color.white);
            contentContainer.setBackground(newDrawable);
        }

        ShareQuizzesBean bean = ((ShareQuizzesAttachment) message.getAttachment()).getBean();
        // The card's only text is the quiz's stock name, placed in the view named friendName.
        friendName.setText(bean.getStockName());

    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        ShareQuizzesBean bean = ((ShareQuizzesAttachment) message.getAttachment()).getBean();
        Bundle mBundle = new Bundle();
        // Only the quiz id travels with the fragment tag; everything else on the details screen
        // must come from that id.
        mBundle.putString("EnterFragment", QuizzesDetailsFragment.TAG);
        mBundle.putString("id", bean.getQuizzesid());
        EmptyActivity.entry(context, mBundle);
    }

    @Override
    protected int getContentResId() {
        return R.layout.im_share_quizzes_view_holder;
    }
}
