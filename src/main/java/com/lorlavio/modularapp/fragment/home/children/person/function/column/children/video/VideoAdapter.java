/*
 * Chooses a row layout per item type, the cloud video row for type 0 and the upload progress row
 * for type 1, and gives some rows the full grid width; convert here binds nothing.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.video;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlavio.lib_common.vidoe_upload.VideoInfo;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.util.List;

public class VideoAdapter<T extends VideoInfo> extends BaseMultiItemQuickAdapter<T, JssBaseViewHolder>
        implements BaseQuickAdapter.SpanSizeLookup {

    public VideoAdapter(List<T> data) {
        super(data);
        addItemType(0, R.layout.fragment_upload_video_item);
        addItemType(1, R.layout.fragment_upload_video_progress_item);
    }

    public RecyclerView getJssRecyclerView() {
        return super.getRecyclerView();
    }

    protected void convert(JssBaseViewHolder helper, T item) {
    }

    /**
     * Empties the backing list in place and redraws all rows.
     */
    public void clears() {
        getData().clear();
        notifyDataSetChanged();
    }

    @Override
    public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
        VideoInfo articleInfo = getData().get(position);
        if (articleInfo == null) {
            return gridLayoutManager.getSpanCount();
        } else {
            switch (getItemViewType(position)) {
                // these view types take the full row
                case 0x0555:
                case 0x0111:
                case 0x0333:
                    return gridLayoutManager.getSpanCount();
                default:
                    break;
            }
        }

        return 1;
    }
}
