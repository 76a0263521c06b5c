/*
 * Renders one row of the block list: avatar, display name and a remove button, for
 * BlackListAdapter. refresh binds a NimUserInfo item, fills the name through UserInfoHelper and
 * the avatar by account. It then wires row clicks to the adapter's onItemClick and the button to
 * onRemove, passing that user.
 */
package com.lorlavio.modularapp.im.contact.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.adapter.TViewHolder;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.im.contact.activity.BlackListAdapter;

public class BlackListViewHolder extends TViewHolder {

    private HeadImageView headImageView;
    private TextView accountText;
    private Button removeBtn;
    /**
     * The click listeners read this field when clicked, so they act on the item bound most
     * recently.
     */
    private UserInfo user;

    @Override
    protected int getResId() {
        return R.layout.black_list_item;
    }

    @Override
    protected void inflate() {
        headImageView = (HeadImageView) findView(R.id.head_image);
        accountText = (TextView) findView(R.id.account);
        removeBtn = (Button) findView(R.id.remove);
    }

    @Override
    protected void refresh(Object item) {
        // Every item must be a NimUserInfo; any other type throws ClassCastException here.
        this.user = (NimUserInfo) item;

        accountText.setText(UserInfoHelper.getUserDisplayName(user.getAccount()));
        headImageView.loadBuddyAvatar(user.getAccount());

        // Listeners are set again on each refresh because a holder is reused for different rows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                getAdapter().getEventListener().onItemClick(user);
            }
        });
        removeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAdapter().getEventListener().onRemove(user);
            }
        });

    }

    /**
     * Narrows the inherited adapter so getEventListener exposes onItemClick and onRemove. The
     * holder must belong to a BlackListAdapter.
     */
    @Override
    protected final BlackListAdapter getAdapter() {
        return (BlackListAdapter) adapter;
    }
}
