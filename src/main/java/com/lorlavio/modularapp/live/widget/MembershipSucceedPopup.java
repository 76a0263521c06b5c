/*
 * Centred popup that confirms a membership was opened. onCreate binds views from its layout and
 * loads the constructor's image source through Glide, with a default cover on error. Tapping the
 * status button notifies the registered listener and then closes the popup. Tapping the avatar
 * only closes it.
 */
package com.lorlavio.modularapp.live.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.lxj.xpopup.core.CenterPopupView;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.glide_module.GlideApp;

/**
 * <pre>
 *     desc   : 开通会员成功弹窗
 * </pre>
 */
public class MembershipSucceedPopup extends CenterPopupView implements View.OnClickListener {
    private TextView mTvLiveName;
    private SuperButton status_btn;
    private ImageView user_avatar;
    private ImageView zhukongj;
    /**
     * Image source from the two-argument constructor; the one-argument constructor leaves it null.
     */
    private String memberBG;

    public MembershipSucceedPopup(Context context, String memberBG) {
        super(context);
        this.memberBG = memberBG;
    }

    public MembershipSucceedPopup(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_membership_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mTvLiveName = findViewById(R.id.tv_live_name);
        status_btn = findViewById(R.id.status_btn);
        zhukongj = findViewById(R.id.zhukongj);
        user_avatar = findViewById(R.id.user_avatar);
        status_btn.setOnClickListener(this);
        user_avatar.setOnClickListener(this);
        // centerCrop fills the view and crops the overflow.
        GlideApp.with(zhukongj)
                .load(memberBG)
                .error(R.mipmap.ic_default_article_cover)
                .centerCrop()
                .into(zhukongj);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.status_btn:
                // The listener is not null-checked, so setAudienceListener must be called before
                // this button is tapped.
                audienceListener.onClickLiveManage();
                dismiss();
                break;
            // Closes without notifying the listener.
            case R.id.user_avatar:
                dismiss();
                break;
        }
    }

    public interface OnLiveAudienceListener {
        void onClickLiveManage();
    }

    private OnLiveAudienceListener audienceListener;

    public void setAudienceListener(OnLiveAudienceListener audienceListener) {
        this.audienceListener = audienceListener;
    }
}
