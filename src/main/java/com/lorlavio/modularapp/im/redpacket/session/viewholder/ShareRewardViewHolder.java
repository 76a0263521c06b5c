/*
 * Renders a chat message that shares a reward question as a card with an optional image, the
 * question content, and a line naming the asker and the reward amount. A tap opens the reward
 * details. Views are found in inflateContentView, and bindContentView fills them from the
 * ShareRewardAttachment bean on every bind. It sets the image state explicitly in both branches,
 * so a view bound earlier with an image does not keep it. A tap hands the reward id to
 * EmptyActivity under the questionId key.
 */
package com.lorlavio.modularapp.im.redpacket.session.viewholder;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.reward.RewardDetailsFragment;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.im.main.model.ShareRewardBean;
import com.lorlavio.modularapp.im.redpacket.session.extension.ShareRewardAttachment;
import com.lorlavio.modularapp.live.nim.widget.CircleImageView;
import com.lorlavio.modularapp.util.CommonUtil;

public class ShareRewardViewHolder extends MsgViewHolderBase {

    private CircleImageView img_head;
    private TextView friendName;
    private TextView friendIntro;


    public ShareRewardViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }


    @Override
    protected void inflateContentView() {
        img_head = findViewById(R.id.img_head);
        friendName = (TextView) findViewById(R.id.friendName);
        friendIntro = (TextView) findViewById(R.id.friendIntro);
    }

    @Override
    protected void bindContentView() {

        // Tints the bubble white when the container has a background; otherwise it keeps its
        // original background.
        Drawable drawable = contentContainer.getBackground();
        if (drawable != null) {
            Drawable newDrawable = CommonUtil.tintDrawablese(drawable, android.R.color.white);
            contentContainer.setBackground(newDrawable);
        }

        ShareRewardBean bean = ((ShareRewardAttachment) message.getAttachment()).getBean();
        // With an empty image URL, any earlier load is cleared and the image view is hidden.
        if (!CommonUtil.isEmpty(bean.getReward_image())) {
            GlideApp.with(img_head)
                    .load(bean.getReward_image())
                    .placeholder(R.mipmap.nim_avatar_default)
                    .into(img_head);
            // Visibility is restored here because the empty branch sets it to GONE and the same
            // view may later be bound with an image.
            img_head.setVisibility(View.VISIBLE);
        } else {
            GlideApp.with(img_head).clear(img_head);
            img_head.setVisibility(View.GONE);
        }

        // Built by string concatenation: with question_name X and reward_number 50, the line reads
        // [来自X的悬赏50金石] >> 点击查看详情; a null value appears as the text null.
        friendIntro.setText("[来自" + bean.getQuestion_name() + "的悬赏" +
                bean.getReward_number() + "金石] >> 点击查看详情");
        friendName.setText(bean.getQuestionContent());


    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        ShareRewardBean bean = ((ShareRewardAttachment) message.getAttachment()).getBean();
        Bundle mBundle = new Bundle();
        mBundle.putString("EnterFragment", RewardDetailsFragment.TAG);
        // The reward id is passed under questionId, the key this holder gives
        // RewardDetailsFragment.
        mBundle.putString("questionId", bean.getReward_id());
        EmptyActivity.entry(context, mBundle);
    }

    @Override
    protected int getContentResId() {
        return R.layout.im_share_reward_view_holder;
    }
}
