/*
 * A Room DAO for the uploadvideo table, which records local videos queued for upload. addOrUpdate
 * adds one row per file path with upload state 0. setStartUpdate moves a row to state 1 and stores
 * the server video id, and queryUploadVideo lists rows still in state 0 or 1. Most of the other
 * helpers find a row by file path and uuid together, change fields and write it back, returning
 * null when no row matches.
 */
package com.lorlavio.lib_common.database.dao;

import android.text.TextUtils;
import android.util.Log;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.lorlavio.lib_common.database.entity.UploadVideoEntity;

import java.io.File;
import java.util.List;

@Dao
public abstract class JssDatabaseDao {

    /**
     * Newest uploads first, by descending id.
     */
    @Query("select * from uploadvideo order by id desc")
    public abstract List<UploadVideoEntity> getAllVideo();

    @Insert
    public abstract long add(UploadVideoEntity videoEntity);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    protected abstract void update(UploadVideoEntity videoEntity);

    @Query("select * from uploadvideo where file_path = :filePath")
    public abstract UploadVideoEntity queryVideoByPath(String filePath);

    @Query("select * from uploadvideo where video_id = :videoId")
    public abstract UploadVideoEntity queryVideoByVideoId(String videoId);

    /**
     * States 0 and 1 are the ones addOrUpdate and setStartUpdate assign, so this lists rows that
     * were added or started.
     */
    @Query("select * from uploadvideo where upload_state = 0 or upload_state = 1 order by id desc")
    public abstract List<UploadVideoEntity> queryUploadVideo();

    @Query("delete from uploadvideo where video_id = :videoId")
    public abstract int deleteByVideoId(String videoId);

    @Query("delete from uploadvideo where uuid = :uuid")
    public abstract int deleteByVideoUUID(String uuid);

    /**
     * 添加上传的记录
     */
    public UploadVideoEntity addOrUpdate(UploadVideoEntity videoEntity) {
        // Deduplicates by file path only. Any existing row for the path makes the method insert
        // nothing and return null, even when the uuid differs.
        UploadVideoEntity build = queryVideoByPath(videoEntity.getFilePath());
        if (build == null) {
            // Copies chosen fields into a fresh entity instead of inserting the argument, so
            // uploaded size, video id, upload auth and address are not carried over. The state is
            // forced to 0.
            build = new UploadVideoEntity();
            build.setUUID(videoEntity.getUUID());
            build.setFilePath(videoEntity.getFilePath());
            build.setVideoSuffix(videoEntity.getVideoSuffix());
            build.setUploadState(0);
            build.setVideoDuration(videoEntity.getVideoDuration());
            build.setVideoCoverPic(videoEntity.getVideoCoverPic());
            build.setTotalSize(videoEntity.getTotalSize());
            build.setMimeType(videoEntity.getMimeType());
            build.setBucketName(videoEntity.getBucketName());
            build.setAddDate(videoEntity.getAddDate());
            build.setLatitude(videoEntity.getLatitude());
            build.setLongitude(videoEntity.getLongitude());
            // With no name given, the file's own name is used, e.g. a path ending in clip.mp4
            // gives clip.mp4. If the file does not exist, no name is set.
            if (TextUtils.isEmpty(videoEntity.getVideoName())) {
                File file = new File(videoEntity.getFilePath());
                if (file.exists()) {
                    build.setVideoName(file.getName());
                }
            } else {
                build.setVideoName(videoEntity.getVideoName());
            }
            long id = add(build);
            // The new row id is put on the returned entity so later updates match it by primary
            // key.
            build.setId((int) id);
            return build;
        } else {//该文件已有记录
            return null;
        }
    }

    /**
     * The videoFullSize argument is what lands in uploadedSize; the row must match both path and
     * uuid.
     */
    public UploadVideoEntity setUpdateSize(String uuid, String filePath, long videoFullSize, long totalSize) {
        UploadVideoEntity build = queryVideoByPathAndId(filePath, uuid);
        if (build != null) {
            build.setUploadedSize(videoFullSize);
            build.setTotalSize(totalSize);
            update(build);
            Log.d("JssDatabaseDao",build.toString());
        }
        return build;
    }

    @Query("select * from uploadvideo where file_path = :filePath and uuid = :uuid")
    public abstract UploadVideoEntity queryVideoByPathAndId(String filePath, String uuid);


    /**
     * Marks the upload as started (state 1) and stores the returned video id in the same write.
     */
    public UploadVideoEntity setStartUpdate(String uuid, String filePath, String videoId) {
        UploadVideoEntity build = queryVideoByPathAndId(filePath, uuid);
        if (build != null) {
            build.setUploadState(1);
            build.setVideoId(videoId);
            update(build);
        }
        return build;
    }

    public UploadVideoEntity setUpdateStatus(String uuid, String filePath, int uploadState) {
        UploadVideoEntity build = queryVideoByPathAndId(filePath, uuid);
        if (build != null) {
            build.setUploadState(uploadState);
            update(build);
        }
        return build;
    }

    /**
     * Stores the upload auth and address for the row matched by path and uuid.
     */
    public UploadVideoEntity updateVideoEntity(String uuid, String filePath, String uploadAuth, String uploadAddress) {
        UploadVideoEntity build = queryVideoByPathAndId(filePath, uuid);
        if (build != null) {
            build.setUploadAuth(uploadAuth);
            build.setUploadAddress(uploadAddress);
            update(build);
        }
        return build;
    }

    public UploadVideoEntity updateImgPic(String uuid, String filePath, String videoCoverPic) {
        UploadVideoEntity build = null;
        // Without a uuid, the row is found by path alone, which works because addOrUpdate keeps at
        // most one row per path.
        if (TextUtils.isEmpty(uuid)) {
            build = queryVideoByPath(filePath);
        } else {
            build = queryVideoByPathAndId(filePath, uuid);
        }

        if (build != null) {
            build.setVideoCoverPic(videoCoverPic);
            update(build);
            if (queryVideoByPath(filePath) != null) {
                Log.d("", "");
            }
        }
        return build;
    }
}
