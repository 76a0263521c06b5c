package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.download.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the download list: course (0), chapter (1), course video (3) or independent file (4),
 * with its selection flag for edit mode.
 */
public abstract class DownloadInfo implements MultiItemEntity {
    private boolean select;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
