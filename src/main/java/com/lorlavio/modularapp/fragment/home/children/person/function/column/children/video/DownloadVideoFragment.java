/*
 * Shows the user's video download records and keeps each row in step with the download manager.
 * The rows come from one DownloadManager.getDownloadRecord callback in netRequest. After that, the
 * fragment is registered as an observer and patches single rows as wait, start, progress, success,
 * failure and delete events arrive. An edit mode, switched from the toolbar, shows a footer with
 * select-all and delete. It tracks ticked rows in a SparseBooleanArray keyed by adapter position.
 * Every insert or removal must therefore shift those keys through shiftSelection so they keep
 * matching the adapter's rows.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.video;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.database.entity.DownloadEntity;
import com.lorlavio.lib_common.utils.DateUtils;
import com.lorlavio.lib_common.utils.StringUtils;
import com.lorlavio.lib_common.vidoe_upload.Callback;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.CloudVideoInfo;
import com.lorlavio.modularapp.download.DownloadManager;
import com.lorlavio.modularapp.download.IDownloadCallback;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import java.io.File;
import java.lang.reflect.Type;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DownloadVideoFragment extends JssSimpleListFragment<DownloadEntity> implements IDownloadCallback,
        View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {
    private CommonToolBar mToolBar;
    private TextView mSelectAllTv;
    private TextView mTrashSizeTv;
    /**
     * True while edit mode is on; it shows each row's selection box and the footer, and blocks the
     * pause/resume button.
     */
    private boolean isSetMode = false;
    /**
     * Cached by trashSizeText, which recounts it from itemSelected on every call instead of
     * changing it step by step.
     */
    private int itemSelectedCount;
    DownloadManager mDownloadManager;
    /**
     * Maps adapter position to ticked state; the code keeps its keys contiguous from 0 so that key
     * and storage index match.
     */
    private SparseBooleanArray itemSelected = new SparseBooleanArray();


    public DownloadVideoFragment() {
    }

    public static DownloadVideoFragment newInstance() {
        Bundle args = new Bundle();
        DownloadVideoFragment fragment = new DownloadVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is undone in onDestroy, so callbacks only reach this fragment between
        // those two lifecycle calls.
        mDownloadManager = DownloadManager.getInstance(getContext());
        mDownloadManager.registerObserver(this);
        // All records arrive in one manager callback, so paging is turned off.
        isEnableLoadMore = false;
    }


    @Override
    public int getItemLayout() {
        return R.layout.fragment_my_download_item_layout;
    }


    @Override
    public void convertItem(JssBaseViewHolder adapterHelper, DownloadEntity item) {
        // The layout position is the key into itemSelected, so the ticked state follows the row's
        // current place in the list.
        int position = adapterHelper.getLayoutPosition();
        adapterHelper.addOnClickListener(R.id.menu_layout);
        adapterHelper.addOnClickListener(R.id.download_pause);
        adapterHelper.setViewSelect(R.id.menu_layout, itemSelected.get(position));
        adapterHelper.setViewVisible(R.id.menu_layout, isSetMode);
        // 设置时长
        adapterHelper.setText(R.id.video_duration,
                StringUtils.transformToVideoTime(item.getDuration()));
        ProgressBar progressBar = adapterHelper.getView(R.id.download_progress);
        // With the maximum at 100, the entity's progress value is read as a percentage.
        progressBar.setMax(100);
        //设置文件名
        adapterHelper.setText(R.id.download_name, item.getFileName());
        //设置封面
        adapterHelper.setImageNetUrl(this, R.id.download_pic, item.getThumbnail(),
                R.mipmap.ic_default_article_cover);
        // 1: 下载中
        if (item.getDownloadStatus() == 1) {
            // While downloading, the date slot is hidden and the progress bar, offset/total sizes,
            // speed and pause icon take its place.
            adapterHelper.getView(R.id.video_download_time).setVisibility(View.INVISIBLE);
            progressBar.setProgress(item.getProgress());
            adapterHelper.setVisible(R.id.download_progress, true);

            //设置总量
            adapterHelper.setText(R.id.download_total, StringUtils
                    .convertFileSize(item.getOffset()) + "/" + StringUtils
                    .convertFileSize(item.getTotalLength()));
            adapterHelper.setVisible(R.id.download_total, true);
            //设置下载状态
            adapterHelper.setImageResource(R.id.download_pause,
                    R.mipmap.btn_video_upload_suspend);
            adapterHelper.getView(R.id.download_pause).setVisibility(View.VISIBLE);
            adapterHelper.setVisible(R.id.download_speed, true);
            if (!TextUtils.isEmpty(item.getDownloadSpeed())) {
                adapterHelper.setText(R.id.download_speed, item.getDownloadSpeed());
            } else {
                // The speed is cleared explicitly so a recycled row never shows an old row's
                // speed.
                adapterHelper.setText(R.id.download_speed, "");
            }

        } else if (item.getDownloadStatus() == 4) {
            // 4: 已下载
            adapterHelper.setVisible(R.id.download_speed, false);
            // For finished items the path holds the local video file. The date and size shown come
            // from that file when it still exists.
            String videoId = item.getPath();
            adapterHelper.setVisible(R.id.download_pause, false);
            adapterHelper.getView(R.id.download_progress).setVisibility(View.INVISIBLE);
            adapterHelper.getView(R.id.video_download_time).setVisibility(View.VISIBLE);
            adapterHelper.setVisible(R.id.download_total, true);
            if (!TextUtils.isEmpty(videoId)) {
                File file = new File(videoId);
                if (file.exists()) {
                    // The date shown is the file's last-modified time, formatted like 2024/03/05
                    // by the "yyyy/MM/dd" pattern.
                    Date date = new Date(file.lastModified());
                    String formatDate = DateUtils.formatDate(date, "yyyy/MM/dd");
                    //设置下载时间
                    adapterHelper.setText(R.id.video_download_time,
                            getString(R.string.download_time) + " : " + formatDate);
                    adapterHelper.setText(R.id.download_total, StringUtils
                            .convertFileSize(item.getTotalLength()));
                    adapterHelper.setImageNetUrl(this, R.id.download_pic, "file://"
                            + videoId, R.mipmap.ic_default_article_cover);
                } else {
                    // If the file is gone, the download's recorded end time stands in for the
                    // date, and the size slot reports that the file does not exist.
                    String formatDate = DateUtils.formatDate(new Date(item.getEndDownloadTime()), "yyyy/MM/dd");
                    adapterHelper.setText(R.id.video_download_time, getString(R.string.download_time) + " : " + formatDate);
                    adapterHelper.setText(R.id.download_total, getString(R.string.file_does_not_exist));
                    adapterHelper.setImageNetUrl(this, R.id.download_pic, item.getThumbnail(),
                            R.mipmap.ic_default_article_cover);
                }
            }
        } else {
            adapterHelper.setVisible(R.id.download_speed, false);
            adapterHelper.setVisible(R.id.download_total, false);
            adapterHelper.getView(R.id.download_progress).setVisibility(View.INVISIBLE);
            // Paused and failed rows show the continue icon, so a tap on it resumes them through
            // onItemChildClick.
            adapterHelper.setVisible(R.id.download_pause, true);
            adapterHelper.setImageResource(R.id.download_pause,
                    R.mipmap.btn_video_upload_continue);
            adapterHelper.getView(R.id.video_download_time).setVisibility(View.VISIBLE);
            // 0: 等待下载, 3: 下载失败, 2: 暂停
            if (item.getDownloadStatus() == 0) {
                // Waiting rows hide the button again right after it was made visible above, since
                // there is nothing to pause or resume yet.
                adapterHelper.getView(R.id.download_pause).setVisibility(View.INVISIBLE);
                adapterHelper.setText(R.id.video_download_time, getString(R.string.wait_for_the_download));
            } else if (item.getDownloadStatus() == 3) {
                adapterHelper.setText(R.id.video_download_time, getString(R.string.fail_to_download));
            } else if (item.getDownloadStatus() == 2) {
                adapterHelper.setText(R.id.video_download_time, getString(R.string.pause_download));
            }

        }

    }


    @Override
    public void haveDownload(DownloadEntity downloadEntity) {

    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        mAdapter.setOnItemChildClickListener(this);
        try {
            RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
            // With change animations off, the many setData calls from progress updates redraw rows
            // in place without a cross-fade on each one.
            if (itemAnimator != null && itemAnimator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        addHeader(R.layout.jss_common_header);
        mToolBar = rootView.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle(getString(R.string.my_download));
        mToolBar.setNavigationListener(v -> onBackPressedSupport());
        mToolBar.setRightTitleListener(v -> changerSetMode());

        mToolBar.showRightView(true);
        mToolBar.setRightIcon(R.mipmap.btn_my_column_drafts_edit);

        // Pull-to-refresh is turned off; the list changes only through the manager's callbacks.
        mSwipeRefreshLayout.setEnabled(false);
        mSwipeRefreshLayout.setRefreshing(false);
        mRecyclerView.setBackgroundResource(R.color.gray_3);

        // Any views already in the footer are removed first, so the select/delete bar is the only
        // footer content.
        if (mFooter.getChildCount() > 0) {
            mFooter.removeAllViews();
        }
        addFooter(R.layout.my_download_footer_view);//全选 删除
        mSelectAllTv = (TextView) mFooter.findViewById(R.id.select_all);
        mTrashSizeTv = (TextView) mFooter.findViewById(R.id.trash_size);
        mSelectAllTv.setOnClickListener(this);
        mTrashSizeTv.setOnClickListener(this);
        // The footer stays hidden until changerSetMode turns edit mode on.
        mFooter.setVisibility(View.GONE);

    }

    /**
     * 切换模式
     */
    private void changerSetMode() {
        // Entering edit mode with no rows is refused; leaving it is always allowed.
        if (!isSetMode) {
            if (mAdapter.getData().isEmpty()) {
                return;
            }
        }
        isSetMode = !isSetMode;
        if (isSetMode) {
            mToolBar.setRightTitleNullImg(getString(R.string.cancel));
            mFooter.setVisibility(View.VISIBLE);
        } else {
            mToolBar.setRightTitle("").setRightIcon(R.mipmap.btn_my_column_drafts_edit);
            mFooter.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
        // Each toggle resets the selection to one false entry per adapter position, so no ticks
        // carry over between sessions.
        itemSelected.clear();
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            itemSelected.put(i, false);
        }
        trashSizeText();
    }

    /**
     * Recounts ticked keys 0..size-1 and updates the footer from that count. Example: with 3 rows
     * and 2 ticked, the delete label reads 删除(2) and is enabled, and select-all stays unselected
     * because 2 ≠ 3. With all 3 ticked, select-all is selected and reads 取消全选.
     */
    private void trashSizeText() {
        itemSelectedCount = 0;
        //重新计算数量
        for (int i = 0; i < itemSelected.size(); i++) {
            if (itemSelected.get(i)) {
                itemSelectedCount++;
            }
        }
        mTrashSizeTv.setText(MessageFormat.format("删除({0})", itemSelectedCount));
        mTrashSizeTv.setSelected(itemSelectedCount > 0);
        mTrashSizeTv.setEnabled(itemSelectedCount > 0);
        // Select-all counts as selected only when at least one row is ticked and every adapter row
        // is ticked.
        mSelectAllTv.setSelected(!(itemSelectedCount == 0 || itemSelectedCount != mAdapter.getItemCount()));
        if (mSelectAllTv.isSelected()) {
            mSelectAllTv.setText("取消全选");
        } else {
            mSelectAllTv.setText("全选");
        }
    }


    @Override
    protected void netRequest() {
        // A non-empty result replaces all rows; a null or empty result shows the no-data error
        // view instead.
        mDownloadManager.getDownloadRecord(new Callback<List<DownloadEntity>>() {
            @Override
            public void onCall(List<DownloadEntity> downloadVideoEntities) {
                if (downloadVideoEntities != null && !downloadVideoEntities.isEmpty()) {
                    mAdapter.replaceData(downloadVideoEntities);
                } else {
                    onLoadError(R.mipmap.ic_default_standpoint_no_data, getString(R.string.no_data), "", null);
                }
            }
        });

    }

    @Override
    public Type getListType() {
        // Gives the list base class its Gson type token; the rows shown here come from download
        // records rather than this parsed type.
        return new TypeToken<CommonBean<List<CloudVideoInfo>>>() {
        }.getType();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_all:
                // Each key is set to the opposite of the current select-all state, so one button
                // both ticks all and clears all.
                boolean selected = mSelectAllTv.isSelected();
                for (int i = 0; i < itemSelected.size(); i++) {
                    itemSelected.put(i, !selected);
                }
                mAdapter.notifyDataSetChanged();
                trashSizeText();
                break;
            case R.id.trash_size:
                deleteDownloadRecord();
                break;
        }
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        if (isSetMode) {
            selectItem(adapter, position);
        }
    }

    private void selectItem(BaseQuickAdapter adapter, int position) {
        // A missing key reads as false, so the first tap on a row always ticks it.
        boolean selected = itemSelected.get(position);
        itemSelected.put(position, !selected);
        adapter.notifyItemChanged(position);
        trashSizeText();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.menu_layout:
                if (isSetMode) {
                    selectItem(adapter, position);
                }
                break;
            case R.id.download_pause:
                // In edit mode the pause/resume button does nothing, so a tap cannot change a
                // download while rows are being picked.
                if (isSetMode) {
                    return;
                }
                DownloadEntity item = mAdapter.getItem(position);
                if (item != null) {
                    // Downloading (1) pauses; paused (2) or failed (3) resumes; waiting and
                    // finished rows ignore the tap.
                    if (item.getDownloadStatus() == 1) {
                        mDownloadManager.pauseDownload(mAdapter.getItem(position));
                    } else if (item.getDownloadStatus() == 2
                            || item.getDownloadStatus() == 3) {
                        mDownloadManager.resume(item);
                    }
                }
                break;
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mDownloadManager.unregisterObserver(this);
    }

    /**
     * The selected entities are gathered in full before any delete request is sent. Rows leave the
     * adapter and selection only when onDownloadDelete reports them.
     */
    private void deleteDownloadRecord() {
        List<DownloadEntity> downloadEntities = new ArrayList<>();
        for (int i = 0; i < itemSelected.size(); i++) {
            if (itemSelected.get(i)) {
                DownloadEntity data = mAdapter.getItem(i);
                if (data != null) {
                    downloadEntities.add(data);
                }
            }
        }
        for (DownloadEntity downloadEntity :
                downloadEntities) {
            mDownloadManager.deleteDownloadRecord(downloadEntity, true);
        }

    }


    @Override
    public void onDownloadWait(DownloadEntity downloadEntity) {
        // A new waiting entry goes in at position 0, so every existing selection key first moves
        // up by one and the new top row starts unticked.
        shiftSelection(0, 1);
        itemSelected.put(0, false);
        mAdapter.addData(0, downloadEntity);
    }

    @Override
    public void onDownloadStarted(DownloadEntity downloadEntity) {
        // Start, success, failure and progress events all swap the matching row's entity in place.
        // Events for downloads that are not listed are ignored.
        int index = selectDownloadVideoEntity(downloadEntity);
        if (index != -1) {
            mAdapter.setData(index, downloadEntity);
        }
    }

    @Override
    public void onDownloadSucceed(DownloadEntity downloadEntity) {
        int index = selectDownloadVideoEntity(downloadEntity);
        if (index != -1) {
            mAdapter.setData(index, downloadEntity);
        }
    }


    @Override
    public void onDownloadFailed(DownloadEntity downloadEntity, String errorCode, String errorMsg) {
        int index = selectDownloadVideoEntity(downloadEntity);
        if (index != -1) {
            mAdapter.setData(index, downloadEntity);
        }
    }

    @Override
    public void onDownloadDelete(DownloadEntity downloadEntity) {
        int index = selectDownloadVideoEntity(downloadEntity);
        if (index != -1) {
            // removeAt takes a storage index and delete takes a key; with keys kept contiguous
            // from 0 both remove the same entry.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                itemSelected.removeAt(index);
            } else {
                itemSelected.delete(index);
            }
            // Keys after the removed row then move down by one. Example: keys {0,1,2} with row 1
            // removed become {0,2}, then {0,1}.
            shiftSelection(index + 1, -1);
            mAdapter.remove(index);
        }
        trashSizeText();
        // When the last row goes, changerSetMode leaves edit mode; if edit mode was already off,
        // it returns at once because the list is empty. Then the no-data view is shown.
        if (mAdapter.getData().isEmpty()) {
            changerSetMode();
            onLoadError(R.mipmap.img_default_no_data, getString(R.string.no_data), "", null);
        }
    }

    @Override
    public void onDownloadProgress(DownloadEntity downloadEntity, long total, long offset) {
        int index = selectDownloadVideoEntity(downloadEntity);
        if (index != -1) {
            mAdapter.setData(index, downloadEntity);
        }
    }

    /**
     * Builds a new map where each key at or above from is moved by delta and lower keys stay.
     * Example: {0:true,1:false} with (0,1) becomes {1:true,2:false}.
     */
    private void shiftSelection(int from, int delta) {
        SparseBooleanArray shifted = new SparseBooleanArray();
        for (int i = 0; i < itemSelected.size(); i++) {
            int key = itemSelected.keyAt(i);
            shifted.put(key >= from ? key + delta : key, itemSelected.valueAt(i));
        }
        itemSelected = shifted;
    }

    /**
     * Scans every row and returns the index of the last one whose download id equals the given
     * entity's, or -1 if none match.
     */
    private int selectDownloadVideoEntity(DownloadEntity videoEntity) {
        int index = -1;
        List<DownloadEntity> mDownloadEntities = mAdapter.getData();
        for (int i = 0; i < mDownloadEntities.size(); i++) {
            DownloadEntity entity = mDownloadEntities.get(i);
            try {
                // A null download id on the given entity throws here; the exception is printed and
                // that row is skipped, so the scan still ends with -1 or a match.
                if (videoEntity.getDownloadId().equals(entity.getDownloadId())) {
                    index = i;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return index;
    }


}
