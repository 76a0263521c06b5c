// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit), not served on Maven Central: called members only, plain working UI.
package com.netease.nim.uikit.business.session.module.list;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgAdapter extends BaseMultiItemFetchLoadAdapter<IMMessage, BaseViewHolder> {
    private final Map<BaseViewHolder, MsgViewHolderBase> holders = new HashMap<>();
    private final List<Class<? extends MsgViewHolderBase>> viewTypes = new ArrayList<>();

    public MsgAdapter(RecyclerView recyclerView, List<IMMessage> data) {
        super(recyclerView, data);
    }

    /**
     * This stub always returns 0 and ignores the message, whereas the UI kit's adapter returns the
     * attachment transfer progress it records for each message.
     */
    public float getProgress(IMMessage message) {
        return 0;
    }

    protected MsgViewHolderBase createMsgViewHolder() {
        return new MsgViewHolderText(this);
    }

    protected boolean isChatRoom() {
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        Class<? extends MsgViewHolderBase> holderClass = NimUIKitImpl.getMsgItemViewHolder(getItem(position).getAttachment(), isChatRoom());
        if (holderClass == null) {
            return 0;
        }
        if (!viewTypes.contains(holderClass)) {
            viewTypes.add(holderClass);
        }
        return viewTypes.indexOf(holderClass) + 1;
    }

    private MsgViewHolderBase createMsgViewHolder(int viewType) {
        if (viewType == 0) {
            return createMsgViewHolder();
        }
        try {
            return viewTypes.get(viewType - 1).getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MsgViewHolderBase msgHolder = createMsgViewHolder(viewType);
        BaseViewHolder holder = new BaseViewHolder(new FrameLayout(parent.getContext()));
        holders.put(holder, msgHolder);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holders.get(holder).convert(holder, getItem(position), position, false);
    }
}
