/*
 * Room row for one video chosen for upload, which doubles as a VideoInfo list item.
 * transformAlbumFileToUploadVideoEntity builds a fresh row from an album pick, giving it a random
 * UUID and leaving id at 0 so Room assigns a key on insert. The upload fields (videoId,
 * uploadAuth, uploadAddress, uploadState, uploadedSize, uploadSpeed) change only through their
 * setters. getProgress derives a percent from uploadedSize and totalSize. getVideoSize and
 * setVideoSize read and write that same totalSize.
 */
package com.lorlavio.lib_common.database.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.example.jssalbum.AlbumFile;
import com.lorlavio.lib_common.vidoe_upload.VideoInfo;

import java.io.File;

/**
 * Row of upload_video_entity: one video the user uploads and its progress (uploadState 0 waiting, 1 uploading, 2 paused, 3 failed, 4 done).
 */
@Entity(tableName = "upload_video_entity")
public class UploadVideoEntity implements VideoInfo {
    /**
     * With autoGenerate, Room treats an id of 0 as unset and assigns a new key on insert, so a row
     * built by the factory has its real id only after it is stored.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    /**
     * A field named UUID obscures the class of that name inside this class, which is why the
     * factory writes java.util.UUID.randomUUID() in full.
     */
    private String UUID;
    private String videoId;
    private long videoDuration;
    private String videoCoverPic;
    private String videoName;
    /**
     * The factory fills this String from albumFile.getMimeType(), while the int mMimeType gets
     * albumFile.getMediaType().
     */
    private String mediaType;
    private String filePath;
    private int uploadState;
    /**
     * totalSize also backs VideoInfo's getVideoSize and setVideoSize, so changing it through
     * either path moves the progress denominator.
     */
    private long totalSize;
    private long uploadedSize;
    private String mBucketName;
    private int mMimeType;
    private long mAddDate;
    private float mLatitude;
    private float mLongitude;
    private boolean isChecked;
    private boolean isDisable;
    private String uploadAuth;
    private String uploadAddress;
    private String videoSuffix;
    private String uploadSpeed;
    private String information;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getVideoCoverPic() {
        return videoCoverPic;
    }

    public void setVideoCoverPic(String videoCoverPic) {
        this.videoCoverPic = videoCoverPic;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getUploadState() {
        return uploadState;
    }

    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getUploadedSize() {
        return uploadedSize;
    }

    public void setUploadedSize(long uploadedSize) {
        this.uploadedSize = uploadedSize;
    }

    public String getBucketName() {
        return mBucketName;
    }

    public void setBucketName(String mBucketName) {
        this.mBucketName = mBucketName;
    }

    public int getMimeType() {
        return mMimeType;
    }

    public void setMimeType(int mMimeType) {
        this.mMimeType = mMimeType;
    }

    public long getAddDate() {
        return mAddDate;
    }

    public void setAddDate(long mAddDate) {
        this.mAddDate = mAddDate;
    }

    public float getLatitude() {
        return mLatitude;
    }

    public void setLatitude(float mLatitude) {
        this.mLatitude = mLatitude;
    }

    public float getLongitude() {
        return mLongitude;
    }

    public void setLongitude(float mLongitude) {
        this.mLongitude = mLongitude;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public boolean isDisable() {
        return isDisable;
    }

    public void setDisable(boolean isDisable) {
        this.isDisable = isDisable;
    }

    public String getUploadAuth() {
        return uploadAuth;
    }

    public void setUploadAuth(String uploadAuth) {
        this.uploadAuth = uploadAuth;
    }

    public String getUploadAddress() {
        return uploadAddress;
    }

    public void setUploadAddress(String uploadAddress) {
        this.uploadAddress = uploadAddress;
    }

    public String getVideoSuffix() {
        return videoSuffix;
    }

    public void setVideoSuffix(String videoSuffix) {
        this.videoSuffix = videoSuffix;
    }

    public String getUploadSpeed() {
        return uploadSpeed;
    }

    public void setUploadSpeed(String uploadSpeed) {
        this.uploadSpeed = uploadSpeed;
    }

    public String getInformation() {
        return information;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    /**
     * Uploaded share in percent.
     */
    public int getProgress() {
        // Same rule as the download progress: 0 when totalSize is 0 or negative, otherwise a
        // truncated long division. For example, 3,000,000 of 8,000,000 gives 300,000,000 /
        // 8,000,000 = 37.
        return totalSize <= 0 ? 0 : (int) (uploadedSize * 100 / totalSize);
    }

    @Override
    public String getVideoIdOrPath() {
        // Returns the local file path, even when videoId has been set.
        return filePath;
    }

    @Override
    public long getVideoSize() {
        return totalSize;
    }

    @Override
    public void setVideoSize(long size) {
        this.totalSize = size;
    }

    @Override
    public int getItemType() {
        // Every row reports this one item type, taken from the VideoInfo side.
        return TYPE_UPLOAD_VIDEO;
    }

    /**
     * A new record, under a new UUID, for a video picked from the album.
     */
    public static UploadVideoEntity transformAlbumFileToUploadVideoEntity(AlbumFile albumFile) {
        UploadVideoEntity entity = new UploadVideoEntity();
        String path = albumFile.getPath();
        // File.getName keeps the text after the last separator, so /sdcard/DCIM/a.b.mp4 gives
        // a.b.mp4. A null path throws here.
        String name = new File(path).getName();
        entity.setUUID(java.util.UUID.randomUUID().toString());
        entity.setFilePath(path);
        entity.setVideoName(name);
        // The suffix is the text after the last dot: a.b.mp4 gives mp4. A name with no dot, or one
        // ending in a dot, gives an empty suffix.
        entity.setVideoSuffix(name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "");
        // Integer division drops the remainder, so an album duration of 65,432 becomes 65.
        entity.setVideoDuration(albumFile.getDuration() / 1000);
        entity.setVideoCoverPic(albumFile.getThumbPath());
        entity.setTotalSize(albumFile.getSize());
        entity.setMediaType(albumFile.getMimeType());
        entity.setMimeType(albumFile.getMediaType());
        entity.setBucketName(albumFile.getBucketName());
        entity.setAddDate(albumFile.getAddDate());
        entity.setLatitude(albumFile.getLatitude());
        entity.setLongitude(albumFile.getLongitude());
        // uploadState and uploadedSize keep their default of 0, so a new row starts in state 0 at
        // 0 percent, and id stays 0 until Room inserts it.
        return entity;
    }
}
