/*
 * Local row for one downloaded video file: its source URL, where it lands (path, parentPath,
 * fileName and a temporary fileTmpName), how far the transfer has come, a status code, speed text,
 * finish time and media details such as duration, thumbnail and MIME type. Every field has a plain
 * getter and setter. getProgress is the only derived value, turning offset and totalLength into a
 * whole percent.
 */
package com.lorlavio.lib_common.database.entity;

import androidx.room.Entity;

/**
 * Row of download_entity: one downloaded video file and its progress.
 */
@Entity(tableName = "download_entity")
public class DownloadEntity {
    private int id;
    private String downloadId;
    private String downloadUrl;
    private String path;
    private String parentPath;
    private String fileName;
    /**
     * offset is the amount received so far and totalLength the full size, in the same unit. Both
     * are long, so files past the int range still fit.
     */
    private long offset;
    private long totalLength;
    /**
     * Only the code that sets downloadStatus gives its values meaning. This class just stores the
     * int.
     */
    private int downloadStatus;
    private long endDownloadTime;
    private String duration;
    private String thumbnail;
    private String mimeType;
    private String fileTmpName;
    private String videoId;
    private String downloadSpeed;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getParentPath() {
        return parentPath;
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

    public long getEndDownloadTime() {
        return endDownloadTime;
    }

    public void setEndDownloadTime(long endDownloadTime) {
        this.endDownloadTime = endDownloadTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getFileTmpName() {
        return fileTmpName;
    }

    public void setFileTmpName(String fileTmpName) {
        this.fileTmpName = fileTmpName;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getDownloadSpeed() {
        return downloadSpeed;
    }

    public void setDownloadSpeed(String downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    /**
     * Downloaded share in percent.
     */
    public int getProgress() {
        // Returns 0 when totalLength is 0 or negative, which avoids a division by zero. Otherwise
        // the product is formed in long arithmetic and truncated. For example, an offset of 1,234
        // out of 5,000 gives 123,400 / 5,000 = 24. An offset larger than totalLength yields more
        // than 100, since the result is not capped.
        return totalLength <= 0 ? 0 : (int) (offset * 100 / totalLength);
    }
}
