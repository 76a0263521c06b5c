/*
 * Mutable state of one download: where the file lives, its offset and total length, status,
 * thumbnail and a speed text. equals and hashCode depend only on downloadId. So a row with new
 * progress, status or selection still equals the old one and can replace it in a list or set.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.download.bean;

import java.util.Objects;

/**
 * A download that belongs to no course (item type 4), keyed by its download id.
 */
public class DownloadIndependentInfo extends DownloadInfo {
    private String downloadId;
    private String path;
    private String parentPath;
    private String fileName;
    /**
     * offset and totalLength are longs, so sizes beyond the int range fit.
     */
    private long offset;
    private long totalLength;
    private int downloadStatus;
    private String thumbnail;
    /**
     * Stored as a String, so the speed is kept as ready text rather than a number.
     */
    private String downloadSpeed;

    public String getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setParentPath(String parentPath) {
        this.parentPath = parentPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getDownloadSpeed() {
        return downloadSpeed;
    }

    public void setDownloadSpeed(String downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    @Override
    public int getItemType() {
        return 4;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // getClass rather than instanceof keeps chapter or course rows unequal to this one even if
        // some field matches.
        return Objects.equals(downloadId, ((DownloadIndependentInfo) o).downloadId);
    }

    @Override
    public int hashCode() {
        // Objects.hashCode gives 0 for a null id. Rows without an id therefore share a hash and,
        // through Objects.equals, are equal to each other.
        return Objects.hashCode(downloadId);
    }
}
