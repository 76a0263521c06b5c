/*
 * Renders a chat message that shares a speculation as a white card showing its guess description,
 * and opens a dynamic details screen for its game on tap. Binding and clicking both read the bean
 * from the ShareSpeculateAttachment, so the holder must be paired with that attachment type. It
 * reuses the quiz share layout and looks up only the friendName text view.
 */
package com.lorlavio.modularapp.im.redpacket.session.viewholder;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.feedback.DynamicDetailsFragment;
import com.lorlavio.modularapp.im.main.model.ShareSpeculateBean;
import com.lorlavio.modularapp.im.redpacket.session.extension.ShareSpeculateAttachment;
import com.lorlavio.modularapp.util.CommonUtil;

public class ShareSpeculateViewHolder extends MsgViewHolderBase {

    private TextView friendName;

    public ShareSpeculateViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }


    @Override
    protected void inflateContentView() {
        friendName = (TextView) findViewById(R.id.friendName);
    }

    @Override
    protected void bindContentView() {

        // Tints the bubble white when it has a background; otherwise the background stays as it
        // is.
        Drawable drawable = contentContainer.getBackground();
        if (drawable != null) {
            Drawable newDrawable = CommonUtil.tintDrawablese(drawable, android.R.color.white);
            contentContainer.setBackground(newDrawable);
        }

        ShareSpeculateBean bean = ((ShareSpeculateAttachment) message.getAttachment()).getBean();
        friendName.setText(bean.getGuessDescription());


    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        ShareSpeculateBean bean = ((ShareSpeculateAttachment) message.getAttachment()).getBean();
        Bundle mBundle = new Bundle();
        // Only the game id is passed, with DynamicDetailsFragment's tag under EnterFragment
        // choosing the screen.
        mBundle.putString("EnterFragment", DynamicDetailsFragment.TAG);
        mBundle.putString("gameId", bean.getGameId());
        EmptyActivity.entry(context, mBundle);

    }

    @Override
    protected int getContentResId() {
        // The layout must contain a TextView with id friendName, because bindContentView sets its
        // text without a null check.
        return R.layout.im_share_quizzes_view_holder;
    }

}
