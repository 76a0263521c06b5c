/*
 * A Room DAO over the video, course, chapter and video_chapter tables. Download rows in video,
 * keyed by av_id, are created or refreshed by addOrUpdate. The status, size and success helpers
 * then each read a row by id, change fields and write it back, returning null when no row matches.
 * addOrUpdateCourse mirrors a CurriculumInfo tree into course, chapter and video_chapter rows. It
 * inserts missing rows, updates existing ones, and links each child to its parent through the
 * database id taken from the parent's insert or lookup.
 */
package com.lorlavio.lib_common.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.lorlavio.lib_common.database.bean.ChapterVideoInfo;
import com.lorlavio.lib_common.database.bean.CurriculumChapterInfo;
import com.lorlavio.lib_common.database.bean.CurriculumInfo;
import com.lorlavio.lib_common.database.entity.ChapterEntity;
import com.lorlavio.lib_common.database.entity.CourseEntity;
import com.lorlavio.lib_common.database.entity.DownloadEntity;
import com.lorlavio.lib_common.database.entity.VideoEntity;

import java.util.List;

@Dao
public abstract class DownloadDatabaseDao {
    private static final String TAG = "DownloadDatabaseDao";

    /**
     * Newest download rows first, by descending id.
     */
    @Query("select * from video order by id desc")
    public abstract List<DownloadEntity> getAllDownloadEntity();

    /**
     * Room returns the new row id, which callers copy onto the entity.
     */
    @Insert
    public abstract long add(DownloadEntity user);

    /**
     * Matches the row by primary key, so the entity must carry the id from a query or an earlier
     * insert.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    protected abstract void update(DownloadEntity user);

    /**
     * Returns null when no row has this av_id, which addOrUpdate and the setters rely on.
     */
    @Query("select * from video where av_id = :av_id")
    public abstract DownloadEntity queryVideoByVideoId(String av_id);

    /**
     * Returns how many rows were removed, 0 when none matched.
     */
    @Query("delete from video where av_id = :av_id")
    public abstract int deleteByVideoId(String av_id);

    /**
     * 添加或者更新课程
     */
    public CourseEntity addOrUpdateCourse(CurriculumInfo info){
        // Looks up by courseId; a found row is updated in place so its database id, which chapters
        // reference, stays the same.
        CourseEntity courseEntity = queryCourseByCourseId(info.getCourseId());
        if (courseEntity == null){
            courseEntity = new CourseEntity();
            courseEntity.setCourseId(info.getCourseId());
            courseEntity.setCourseIntroduction(info.getCourseIntroduction());
            courseEntity.setCourseName(info.getCourseName());
            courseEntity.setCourseTypeId(info.getCourseTypeId());
            courseEntity.setCourseTypeName(info.getCourseTypeName());
            courseEntity.setCourseMarketId(info.getCourseMarketId());
            courseEntity.setCourseMarketName(info.getCourseMarketName());
            courseEntity.setCourseUrl(info.getCourseUrl());
            courseEntity.setSpcolumnId(info.getSpcolumnId());
            courseEntity.setSpcolumnName(info.getSpcolumnName());
            courseEntity.setSpcolumnUserName(info.getSpcolumnUserName());
            courseEntity.setQualificationName(info.getQualificationName());
            courseEntity.setHeadUrl(info.getHeadUrl());

            // The insert must happen before the chapter loop, because new chapters take
            // courseEntity.getId() as their courseDbId.
            long id = addCourse(courseEntity);
            courseEntity.setId((int)id);
        }else {
            // The existing row keeps its id and courseId; every other copied field is overwritten,
            // including with null values from the incoming info.
            courseEntity.setCourseIntroduction(info.getCourseIntroduction());
            courseEntity.setCourseName(info.getCourseName());
            courseEntity.setCourseTypeId(info.getCourseTypeId());
            courseEntity.setCourseTypeName(info.getCourseTypeName());
            courseEntity.setCourseMarketId(info.getCourseMarketId());
            courseEntity.setCourseMarketName(info.getCourseMarketName());
            courseEntity.setCourseUrl(info.getCourseUrl());
            courseEntity.setSpcolumnId(info.getSpcolumnId());
            courseEntity.setSpcolumnName(info.getSpcolumnName());
            courseEntity.setSpcolumnUserName(info.getSpcolumnUserName());
            courseEntity.setQualificationName(info.getQualificationName());
            courseEntity.setHeadUrl(info.getHeadUrl());
            updateCourse(courseEntity);
        }


        // A null chapter list leaves only the course row written.
        List<CurriculumChapterInfo> chapterRsps = info.getChapterRsps();
        if (chapterRsps != null){
            for (CurriculumChapterInfo chapterRsp : chapterRsps) {
                // A chapter is identified by the course id carried on the chapter record plus its
                // chapter id, not by info.getCourseId().
                ChapterEntity chapterEntity = queryChapter(chapterRsp.getChapterCourseId(), chapterRsp.getChapterId());
                if (chapterEntity == null){
                    chapterEntity = new ChapterEntity();
                    // The parent link is set only when the chapter is first inserted; an existing
                    // chapter keeps whatever courseDbId it already has.
                    chapterEntity.setCourseDbId(courseEntity.getId());
                    chapterEntity.setCourseId(chapterRsp.getChapterCourseId());
                    chapterEntity.setChapterId(chapterRsp.getChapterId());
                    chapterEntity.setChapterName(chapterRsp.getChapterName());
                    chapterEntity.setChapterNumber(chapterRsp.getChapterNumber());
                    // The new id is stored so the videos below can take chapterEntity.getId() as
                    // their chapterDbId.
                    long id = addChapter(chapterEntity);
                    chapterEntity.setId((int)id);
                }else {
                    chapterEntity.setChapterName(chapterRsp.getChapterName());
                    chapterEntity.setChapterNumber(chapterRsp.getChapterNumber());
                    updateChapter(chapterEntity);
                }


                List<ChapterVideoInfo> videoRsps = chapterRsp.getVideoRsps();
                if (videoRsps != null){
                    for (ChapterVideoInfo videoRsp : videoRsps) {
                        // Videos are matched on mediaId plus chapterId, so the same media under
                        // two chapters becomes two video_chapter rows.
                        VideoEntity videoEntity = queryVideoEntityByVideoId(videoRsp.getMediaId(), videoRsp.getChapterId());
                        if (videoEntity == null){
                            videoEntity = new VideoEntity();
                            videoEntity.setChapterDbId(chapterEntity.getId());
                            videoEntity.setVideoId(videoRsp.getMediaId());
                            // videoId from the response goes to courseVideoId, while mediaId went
                            // into videoId above. The stored name comes from the display title,
                            // not getVideoName.
                            videoEntity.setCourseVideoId(videoRsp.getVideoId());
                            videoEntity.setChapterId(videoRsp.getChapterId());
                            videoEntity.setVideoNumber(videoRsp.getVideoNumber());
                            videoEntity.setVideoName(videoRsp.getVideoTitleName());
                            long videoId = addVideo(videoEntity);
                            videoEntity.setId((int)videoId);
                        }else{
                            // For a known video, only its number and display name are refreshed.
                            videoEntity.setVideoNumber(videoRsp.getVideoNumber());
                            videoEntity.setVideoName(videoRsp.getVideoTitleName());
                            updateVideo(videoEntity);
                        }
                    }
                }
            }
        }

        // In both branches the returned entity carries its database id, from the insert or from
        // the lookup.
        return courseEntity;
    }

    @Query("select * from course")
    public abstract List<CourseEntity> queryCourseEntityList();

    @Insert
    protected abstract long addCourse(CourseEntity courseEntity);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    protected abstract int updateCourse(CourseEntity courseEntity);

    @Query("select * from course where course_id = :courseId")
    public abstract CourseEntity queryCourseByCourseId(String courseId);

    @Query("select * from chapter where course_id = :courseId")
    public abstract List<ChapterEntity> queryChapterByCourseId(String courseId);

    /**
     * Returns a list because the same chapter_id can appear under more than one course.
     */
    @Query("select * from chapter where chapter_id = :chapterId")
    public abstract List<ChapterEntity> queryChapterByChapterId(String chapterId);

    @Query("delete from chapter where chapter_id = :chapterId")
    public abstract int deleteChapterEntityByChapterId(String chapterId);

    @Query("delete from course where course_id = :courseId")
    public abstract int deleteCourseEntityByCourseId(String courseId);

    @Insert
    protected abstract long addChapter(ChapterEntity chapterEntity);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    protected abstract int updateChapter(ChapterEntity chapterEntity);

    @Query("select * from chapter where course_id = :courseId and chapter_id = :chapterId")
    public abstract ChapterEntity queryChapter(String courseId, String chapterId);

    @Insert
    protected abstract long addVideo(VideoEntity videoEntity);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    protected abstract int updateVideo(VideoEntity videoEntity);

    /**
     * Returns a list because one video id can sit in several chapters; addOrUpdateCourse uses the
     * two-argument overload instead.
     */
    @Query("select * from video_chapter where video_id = :videoId")
    public abstract List<VideoEntity> queryVideoEntityByVideoId(String videoId);

    @Query("select * from video_chapter where chapter_id = :chapterId")
    public abstract List<VideoEntity> queryVideoEntityByChapterId(String chapterId);

    @Query("select * from video_chapter where video_id = :videoId and chapter_id = :chapterId")
    public abstract VideoEntity queryVideoEntityByVideoId(String videoId, String chapterId);

    @Query("delete from video_chapter where video_id = :videoId and chapter_id = :chapterId")
    public abstract int deleteVideoEntityByVideoId(String videoId, String chapterId);

    /**
     * 添加下载的视频信息
     */
    public DownloadEntity addOrUpdate(DownloadEntity entity) {
        // The argument's downloadId is matched against the av_id column.
        DownloadEntity build = queryVideoByVideoId(entity.getDownloadId());
        if (build == null) {
            // For a new download, the argument itself is inserted and returned with its row id
            // set.
            long id = add(entity);
            entity.setId((int) id);
            return entity;
        } else {
            // An existing row only gets URL, file name, parent path, temp name and end time
            // refreshed. Its status, offset and final path stay as they were, and the stored row is
            // returned, not the argument.
            build.setDownloadUrl(entity.getDownloadUrl());
            build.setFileName(entity.getFileName());
            build.setParentPath(entity.getParentPath());
            build.setFileTmpName(entity.getFileTmpName());
            build.setEndDownloadTime(entity.getEndDownloadTime());
            update(build);
            return build;
        }
    }

    /**
     * Writes only the status. When no row has this id, nothing is inserted and null comes back.
     */
    public DownloadEntity setDownloadStatus(String videoId, int downloadStatus) {
        DownloadEntity entity = queryVideoByVideoId(videoId);
        if (entity != null) {
            entity.setDownloadStatus(downloadStatus);
            update(entity);
        }
        return entity;
    }

    /**
     * Overwrites both the offset and the total length in one update.
     */
    public DownloadEntity setUpdateSize(String videoId, long offset, long totalLength) {
        DownloadEntity entity = queryVideoByVideoId(videoId);
        if (entity != null) {
            entity.setOffset(offset);
            entity.setTotalLength(totalLength);
            update(entity);
        }
        return entity;
    }

    /**
     * Records the final path and status together, so a row never holds a finished status without
     * its path from this call.
     */
    public DownloadEntity setDownloadSucceed(String videoId, String path, int downloadStatus) {
        DownloadEntity entity = queryVideoByVideoId(videoId);
        if (entity != null) {
            entity.setPath(path);
            entity.setDownloadStatus(downloadStatus);
            update(entity);
        }
        return entity;
    }
}
