// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit), not served on Maven Central: called members only, plain working UI.
package com.netease.nim.uikit.business.session.module.list;

import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

class MsgViewHolderText extends MsgViewHolderBase {
    private TextView body;

    MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return 0;
    }

    @Override
    protected void inflateContentView() {
        body = new TextView(context);
        contentContainer.addView(body);
    }

    @Override
    protected void bindContentView() {
        body.setText(message.getContent() != null ? message.getContent()
                : message.getAttachment() != null ? message.getAttachment().toJson(true) : "");
    }
}
