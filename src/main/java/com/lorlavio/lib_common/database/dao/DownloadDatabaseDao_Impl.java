/*
 * Stores a local catalog of courses, chapters and videos, plus one record per downloaded file, in
 * four SQLite tables through Room, and reads them back as entity objects. The constructor builds
 * one insert holder, one update holder and one delete statement for each table, all tied to the
 * shared RoomDatabase in __db. Each single-row write or delete runs in its own transaction. The
 * combined operations such as addOrUpdateCourse and setDownloadStatus run the parent class's logic
 * inside one outer transaction, so its reads and writes commit or roll back together. Queries bind
 * their arguments into a pooled RoomSQLiteQuery, copy each cursor row into a new entity by column
 * name, and close the cursor and release the query in finally.
 */
package com.lorlavio.lib_common.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorlavio.lib_common.database.bean.CurriculumInfo;
import com.lorlavio.lib_common.database.entity.ChapterEntity;
import com.lorlavio.lib_common.database.entity.CourseEntity;
import com.lorlavio.lib_common.database.entity.DownloadEntity;
import com.lorlavio.lib_common.database.entity.VideoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Concrete DAO that fills in the abstract SQL hooks of DownloadDatabaseDao and wraps the parent's
 * multi-step methods in transactions. It keeps no state besides the database handle and the
 * statement holders created in the constructor. One instance can therefore serve repeated calls,
 * and each holder reuses its statement instead of building new SQL on every call.
 */
@SuppressWarnings("unchecked")
public final class DownloadDatabaseDao_Impl extends DownloadDatabaseDao {
  /**
   * Database that every holder and query below runs against. All transactions begin and end on it,
   * so when one method opens a transaction and another opens its own inside it, the inner one
   * nests. Its work then becomes durable only when the outermost transaction commits.
   */
  private final RoomDatabase __db;

  /**
   * Insert holder for course_entity. The other three insert holders follow the same pattern for
   * their tables: a fixed INSERT OR ABORT text plus a bind method, and insertAndReturnId yields
   * the SQLite row id of the new row.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCourseEntity;

  private final EntityInsertionAdapter __insertionAdapterOfChapterEntity;

  private final EntityInsertionAdapter __insertionAdapterOfVideoEntity;

  private final EntityInsertionAdapter __insertionAdapterOfDownloadEntity;

  /**
   * Update holder for course_entity, which rewrites every column of the row whose id equals the
   * entity's id. The other three update holders do the same for chapters, videos and downloads.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfCourseEntity;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfChapterEntity;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfVideoEntity;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfDownloadEntity;

  /**
   * Single-purpose delete statements, one per table. Each is acquired, bound, executed and
   * released by its matching delete method, and release lets the next call reuse the same
   * statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteCourseEntityByCourseId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteChapterEntityByChapterId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteVideoEntityByVideoId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByVideoId;

  /**
   * Builds every holder once, up front, from the given database. Only the SQL text and the binding
   * code are fixed here, and no row is read or written until one of the methods below runs.
   */
  public DownloadDatabaseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCourseEntity = new EntityInsertionAdapter<CourseEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL. An entity whose id is still 0 therefore
        // lets SQLite assign the row id, and insertAndReturnId reports that value. An entity with
        // id 7 is written with id 7. OR ABORT makes any constraint violation throw and undo only
        // this statement.
        return "INSERT OR ABORT INTO `course_entity`(`id`,`courseId`,`courseIntroduction`,`courseName`,`courseTypeId`,`courseTypeName`,`courseMarketId`,`courseMarketName`,`courseUrl`,`spcolumnId`,`spcolumnName`,`spcolumnUserName`,`qualificationName`,`headUrl`,`professionalName`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CourseEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getCourseId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCourseId());
        }
        if (value.getCourseIntroduction() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCourseIntroduction());
        }
        if (value.getCourseName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCourseName());
        }
        if (value.getCourseTypeId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCourseTypeId());
        }
        if (value.getCourseTypeName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCourseTypeName());
        }
        if (value.getCourseMarketId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCourseMarketId());
        }
        if (value.getCourseMarketName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCourseMarketName());
        }
        if (value.getCourseUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCourseUrl());
        }
        if (value.getSpcolumnId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSpcolumnId());
        }
        if (value.getSpcolumnName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSpcolumnName());
        }
        if (value.getSpcolumnUserName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSpcolumnUserName());
        }
        if (value.getQualificationName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getQualificationName());
        }
        if (value.getHeadUrl() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getHeadUrl());
        }
        if (value.getProfessionalName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getProfessionalName());
        }
      }
    };
    this.__insertionAdapterOfChapterEntity = new EntityInsertionAdapter<ChapterEntity>(__db) {
      @Override
      public String createQuery() {
        // Same nullif pattern as the course insert. There are six placeholders, one per listed
        // column, and a chapter whose id is 0 gets its row id from SQLite.
        return "INSERT OR ABORT INTO `chapter_entity`(`id`,`courseDbId`,`course_id`,`chapterId`,`chapterName`,`chapterNumber`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChapterEntity value) {
        // courseDbId and chapterNumber are bound as numbers with no null branch. course_id at
        // index 3 holds the course's string id. The chapter queries below filter on course_id, not
        // on courseDbId.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCourseDbId());
        if (value.getCourseId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCourseId());
        }
        if (value.getChapterId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getChapterId());
        }
        if (value.getChapterName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getChapterName());
        }
        stmt.bindLong(6, value.getChapterNumber());
      }
    };
    this.__insertionAdapterOfVideoEntity = new EntityInsertionAdapter<VideoEntity>(__db) {
      @Override
      public String createQuery() {
        // Seven placeholders for the video row. As with the other inserts, an id of 0 is stored as
        // NULL so that SQLite picks the row id.
        return "INSERT OR ABORT INTO `video_entity`(`id`,`chapterDbId`,`videoId`,`courseVideoId`,`chapter_id`,`videoNumber`,`videoName`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoEntity value) {
        // chapterDbId (index 2) and videoNumber (index 6) are bound as numbers. chapter_id (index
        // 5) is the string the video queries and the video delete filter on.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getChapterDbId());
        if (value.getVideoId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getVideoId());
        }
        if (value.getCourseVideoId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCourseVideoId());
        }
        if (value.getChapterId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getChapterId());
        }
        stmt.bindLong(6, value.getVideoNumber());
        if (value.getVideoName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getVideoName());
        }
      }
    };
    this.__insertionAdapterOfDownloadEntity = new EntityInsertionAdapter<DownloadEntity>(__db) {
      @Override
      public String createQuery() {
        // Fourteen placeholders for a download record. Position 1 uses the same nullif rule as the
        // other tables, so a record with id 0 gets a new row id.
        return "INSERT OR ABORT INTO `download_entity`(`id`,`downloadId`,`downloadUrl`,`path`,`parentPath`,`fileName`,`offset`,`totalLength`,`downloadStatus`,`endDownloadTime`,`duration`,`thumbnail`,`mimeType`,`fileTmpName`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadEntity value) {
        // offset, totalLength, downloadStatus and endDownloadTime (indexes 7 to 10) are bound with
        // bindLong and have no null branch. The queries read offset, totalLength and
        // endDownloadTime back with getLong. Every String column follows the null-to-NULL rule.
        stmt.bindLong(1, value.getId());
        if (value.getDownloadId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDownloadId());
        }
        if (value.getDownloadUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDownloadUrl());
        }
        if (value.getPath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPath());
        }
        if (value.getParentPath() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getParentPath());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFileName());
        }
        stmt.bindLong(7, value.getOffset());
        stmt.bindLong(8, value.getTotalLength());
        stmt.bindLong(9, value.getDownloadStatus());
        stmt.bindLong(10, value.getEndDownloadTime());
        if (value.getDuration() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDuration());
        }
        if (value.getThumbnail() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getThumbnail());
        }
        if (value.getMimeType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getMimeType());
        }
        if (value.getFileTmpName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getFileTmpName());
        }
      }
    };
    this.__updateAdapterOfCourseEntity = new EntityDeletionOrUpdateAdapter<CourseEntity>(__db) {
      @Override
      public String createQuery() {
        // Sets all fifteen columns, id included, and finds the row through the id bound last at
        // placeholder 16. Both values come from getId(), so the key stays the same. If no row has
        // that id, nothing changes and handle reports 0. OR ABORT makes a constraint failure throw
        // and undo only this statement.
        return "UPDATE OR ABORT `course_entity` SET `id` = ?,`courseId` = ?,`courseIntroduction` = ?,`courseName` = ?,`courseTypeId` = ?,`courseTypeName` = ?,`courseMarketId` = ?,`courseMarketName` = ?,`courseUrl` = ?,`spcolumnId` = ?,`spcolumnName` = ?,`spcolumnUserName` = ?,`qualificationName` = ?,`headUrl` = ?,`professionalName` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CourseEntity value) {
        // Indexes 1 to 15 match the SET list in order, and index 16 fills WHERE `id` = ?. Without
        // that last bind the placeholder would stay NULL, and id = NULL matches no row, so the
        // update would silently change nothing.
        stmt.bindLong(1, value.getId());
        if (value.getCourseId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCourseId());
        }
        if (value.getCourseIntroduction() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCourseIntroduction());
        }
        if (value.getCourseName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCourseName());
        }
        if (value.getCourseTypeId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCourseTypeId());
        }
        if (value.getCourseTypeName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCourseTypeName());
        }
        if (value.getCourseMarketId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCourseMarketId());
        }
        if (value.getCourseMarketName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCourseMarketName());
        }
        if (value.getCourseUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCourseUrl());
        }
        if (value.getSpcolumnId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSpcolumnId());
        }
        if (value.getSpcolumnName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSpcolumnName());
        }
        if (value.getSpcolumnUserName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSpcolumnUserName());
        }
        if (value.getQualificationName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getQualificationName());
        }
        if (value.getHeadUrl() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getHeadUrl());
        }
        if (value.getProfessionalName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getProfessionalName());
        }
        stmt.bindLong(16, value.getId());
      }
    };
    this.__updateAdapterOfChapterEntity = new EntityDeletionOrUpdateAdapter<ChapterEntity>(__db) {
      @Override
      public String createQuery() {
        // Seven placeholders: six SET values, then the WHERE id, in that order.
        return "UPDATE OR ABORT `chapter_entity` SET `id` = ?,`courseDbId` = ?,`course_id` = ?,`chapterId` = ?,`chapterName` = ?,`chapterNumber` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChapterEntity value) {
        // The same entity id fills both the SET id at index 1 and the WHERE id at index 7, so the
        // chapter keeps its key.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCourseDbId());
        if (value.getCourseId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCourseId());
        }
        if (value.getChapterId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getChapterId());
        }
        if (value.getChapterName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getChapterName());
        }
        stmt.bindLong(6, value.getChapterNumber());
        stmt.bindLong(7, value.getId());
      }
    };
    this.__updateAdapterOfVideoEntity = new EntityDeletionOrUpdateAdapter<VideoEntity>(__db) {
      @Override
      public String createQuery() {
        // Eight placeholders: seven SET values followed by the WHERE id.
        return "UPDATE OR ABORT `video_entity` SET `id` = ?,`chapterDbId` = ?,`videoId` = ?,`courseVideoId` = ?,`chapter_id` = ?,`videoNumber` = ?,`videoName` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoEntity value) {
        // Index 8 repeats getId() for the WHERE clause. A video whose id matches no row leaves the
        // table unchanged.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getChapterDbId());
        if (value.getVideoId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getVideoId());
        }
        if (value.getCourseVideoId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCourseVideoId());
        }
        if (value.getChapterId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getChapterId());
        }
        stmt.bindLong(6, value.getVideoNumber());
        if (value.getVideoName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getVideoName());
        }
        stmt.bindLong(8, value.getId());
      }
    };
    this.__updateAdapterOfDownloadEntity = new EntityDeletionOrUpdateAdapter<DownloadEntity>(__db) {
      @Override
      public String createQuery() {
        // Fifteen placeholders: fourteen SET values, then the WHERE id, which locates the download
        // row to rewrite.
        return "UPDATE OR ABORT `download_entity` SET `id` = ?,`downloadId` = ?,`downloadUrl` = ?,`path` = ?,`parentPath` = ?,`fileName` = ?,`offset` = ?,`totalLength` = ?,`downloadStatus` = ?,`endDownloadTime` = ?,`duration` = ?,`thumbnail` = ?,`mimeType` = ?,`fileTmpName` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadEntity value) {
        // Each column is rewritten from the entity, so a field left null in the object is stored
        // as NULL. This replaces any non-null value the row held before.
        stmt.bindLong(1, value.getId());
        if (value.getDownloadId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDownloadId());
        }
        if (value.getDownloadUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDownloadUrl());
        }
        if (value.getPath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPath());
        }
        if (value.getParentPath() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getParentPath());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFileName());
        }
        // The four numeric columns are written as given, with no null branch, matching the insert
        // binding.
        stmt.bindLong(7, value.getOffset());
        stmt.bindLong(8, value.getTotalLength());
        stmt.bindLong(9, value.getDownloadStatus());
        stmt.bindLong(10, value.getEndDownloadTime());
        if (value.getDuration() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDuration());
        }
        if (value.getThumbnail() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getThumbnail());
        }
        if (value.getMimeType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getMimeType());
        }
        if (value.getFileTmpName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getFileTmpName());
        }
        stmt.bindLong(15, value.getId());
      }
    };
    // Deletes the course rows matching one courseId string. The single placeholder is bound by
    // deleteCourseEntityByCourseId.
    this.__preparedStmtOfDeleteCourseEntityByCourseId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM course_entity WHERE courseId = (?)";
        return _query;
      }
    };
    // Deletes by chapterId alone, so chapters with that id are removed whatever their course_id
    // is.
    this.__preparedStmtOfDeleteChapterEntityByChapterId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM chapter_entity WHERE chapterId = (?)";
        return _query;
      }
    };
    // Both videoId and chapter_id must match, so a row with the same videoId under another
    // chapter_id is kept.
    this.__preparedStmtOfDeleteVideoEntityByVideoId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM video_entity WHERE videoId = (?) AND chapter_id = ?";
        return _query;
      }
    };
    // Removes every download_entity row whose downloadId matches. deleteByVideoId takes that key
    // as its argument.
    this.__preparedStmtOfDeleteByVideoId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM download_entity WHERE downloadId = (?)";
        return _query;
      }
    };
  }

  /**
   * Runs the insert in its own transaction. setTransactionSuccessful is reached only if
   * insertAndReturnId returns. A thrown constraint error skips it, and endTransaction in finally
   * then rolls back. The result is the row id of the new row, which SQLite picks when the entity's
   * id was 0.
   */
  @Override
  protected long addCourse(CourseEntity entity) {
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfCourseEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same transaction pattern as addCourse, applied to chapter_entity. If the insert throws, the
   * chapter row is not kept.
   */
  @Override
  protected long addChapter(ChapterEntity entity) {
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfChapterEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same transaction pattern for video_entity. It returns the new row id, which is the value the
   * video row is stored under.
   */
  @Override
  protected long addVideo(VideoEntity entity) {
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfVideoEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Public insert for a download record, in its own transaction. It returns the new row id, which
   * is assigned by SQLite when the record's id was 0.
   */
  @Override
  public long add(DownloadEntity entity) {
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfDownloadEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * _total starts at 0 and adds the count from handle, so the result is the number of rows whose
   * id matched. That is 0 when no row has the entity's id. The transaction is marked successful
   * only after handle returns, so a constraint failure leaves the row as it was.
   */
  @Override
  protected int updateCourse(CourseEntity entity) {
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfCourseEntity.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same as updateCourse for chapters. It returns how many chapter rows matched the id and were
   * rewritten.
   */
  @Override
  protected int updateChapter(ChapterEntity entity) {
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfChapterEntity.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same as updateCourse for videos. It returns 0 when no row has the entity's id.
   */
  @Override
  protected int updateVideo(VideoEntity entity) {
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfVideoEntity.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same update-in-transaction pattern for a download record, but nothing is returned. The row
   * count from handle is dropped here.
   */
  @Override
  protected void update(DownloadEntity entity) {
    __db.beginTransaction();
    try {
      __updateAdapterOfDownloadEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the parent implementation inside one transaction on __db. The reads and writes it makes,
   * including any nested transaction from the add and update methods above, commit together. If it
   * throws, setTransactionSuccessful is skipped and endTransaction rolls everything back.
   */
  @Override
  public CourseEntity addOrUpdateCourse(final CurriculumInfo classCafeDetailsBean) {
    __db.beginTransaction();
    try {
      CourseEntity _result = super.addOrUpdateCourse(classCafeDetailsBean);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same wrapping as addOrUpdateCourse. Whatever the parent reads and then writes for this record
   * is applied atomically, and an exception undoes all of it.
   */
  @Override
  public DownloadEntity addOrUpdate(final DownloadEntity entity) {
    __db.beginTransaction();
    try {
      DownloadEntity _result = super.addOrUpdate(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Wraps the parent's status change in one transaction, so the lookup and the write it performs
   * for videoId are applied together.
   */
  @Override
  public DownloadEntity setDownloadStatus(final String videoId, final int status) {
    __db.beginTransaction();
    try {
      DownloadEntity _result = super.setDownloadStatus(videoId, status);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Wraps the parent's size update in one transaction. offset and totalLength are passed as longs
   * and reach the parent unchanged.
   */
  @Override
  public DownloadEntity setUpdateSize(final String videoId, final long offset,
      final long totalLength) {
    __db.beginTransaction();
    try {
      DownloadEntity _result = super.setUpdateSize(videoId, offset, totalLength);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Wraps the parent's success handling for videoId, path and onSucceed in one transaction, so
   * either all of its writes persist or none do.
   */
  @Override
  public DownloadEntity setDownloadSucceed(final String videoId, final String path,
      final int onSucceed) {
    __db.beginTransaction();
    try {
      DownloadEntity _result = super.setDownloadSucceed(videoId, path, onSucceed);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The statement is acquired before the transaction begins and released in finally after
   * endTransaction. This returns it to its holder even when executeUpdateDelete throws. The result
   * is the number of deleted rows: 0 when nothing matched, and also 0 for a null id.
   */
  @Override
  public int deleteCourseEntityByCourseId(final String coureseId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCourseEntityByCourseId.acquire();
    __db.beginTransaction();
    try {
      // There is one argument at placeholder 1. A null id binds SQL NULL, and courseId = NULL is
      // never true in SQL, so no row matches.
      int _argIndex = 1;
      if (coureseId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, coureseId);
      }
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCourseEntityByCourseId.release(_stmt);
    }
  }

  /**
   * Same acquire, bind, execute and release sequence for chapters. Every row with this chapterId
   * is deleted, and the count is returned.
   */
  @Override
  public int deleteChapterEntityByChapterId(final String chapterId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChapterEntityByChapterId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (chapterId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, chapterId);
      }
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteChapterEntityByChapterId.release(_stmt);
    }
  }

  /**
   * videoId is bound to placeholder 1 and chapterId to placeholder 2, in the order of the WHERE
   * clause. If either argument is null, nothing matches and 0 is returned.
   */
  @Override
  public int deleteVideoEntityByVideoId(final String videoId, final String chapterId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteVideoEntityByVideoId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (videoId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, videoId);
      }
      _argIndex = 2;
      if (chapterId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, chapterId);
      }
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteVideoEntityByVideoId.release(_stmt);
    }
  }

  /**
   * Deletes download records by downloadId, in a transaction, and returns how many rows were
   * removed. A null argument removes none.
   */
  @Override
  public int deleteByVideoId(final String downloadId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByVideoId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (downloadId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, downloadId);
      }
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByVideoId.release(_stmt);
    }
  }

  /**
   * Reads the whole table with no WHERE or ORDER BY, so row order is whatever SQLite returns. No
   * transaction is opened, since this is a single query. An empty table yields an empty list,
   * never null.
   */
  @Override
  public List<CourseEntity> queryCourseEntityList() {
    final String _sql = "SELECT * FROM course_entity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if a column is absent, so renaming a column breaks this read
      // until the names here change too.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
      final int _cursorIndexOfCourseIntroduction = _cursor.getColumnIndexOrThrow("courseIntroduction");
      final int _cursorIndexOfCourseName = _cursor.getColumnIndexOrThrow("courseName");
      final int _cursorIndexOfCourseTypeId = _cursor.getColumnIndexOrThrow("courseTypeId");
      final int _cursorIndexOfCourseTypeName = _cursor.getColumnIndexOrThrow("courseTypeName");
      final int _cursorIndexOfCourseMarketId = _cursor.getColumnIndexOrThrow("courseMarketId");
      final int _cursorIndexOfCourseMarketName = _cursor.getColumnIndexOrThrow("courseMarketName");
      final int _cursorIndexOfCourseUrl = _cursor.getColumnIndexOrThrow("courseUrl");
      final int _cursorIndexOfSpcolumnId = _cursor.getColumnIndexOrThrow("spcolumnId");
      final int _cursorIndexOfSpcolumnName = _cursor.getColumnIndexOrThrow("spcolumnName");
      final int _cursorIndexOfSpcolumnUserName = _cursor.getColumnIndexOrThrow("spcolumnUserName");
      final int _cursorIndexOfQualificationName = _cursor.getColumnIndexOrThrow("qualificationName");
      final int _cursorIndexOfHeadUrl = _cursor.getColumnIndexOrThrow("headUrl");
      final int _cursorIndexOfProfessionalName = _cursor.getColumnIndexOrThrow("professionalName");
      // The list is sized from getCount, so it holds exactly one entity per row without growing
      // while it fills.
      final List<CourseEntity> _result = new ArrayList<CourseEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CourseEntity _item;
        _item = new CourseEntity();
        // getString returns null for NULL columns, so fields the insert stored as NULL come back
        // as null on the new CourseEntity.
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setCourseId(_cursor.getString(_cursorIndexOfCourseId));
        _item.setCourseIntroduction(_cursor.getString(_cursorIndexOfCourseIntroduction));
        _item.setCourseName(_cursor.getString(_cursorIndexOfCourseName));
        _item.setCourseTypeId(_cursor.getString(_cursorIndexOfCourseTypeId));
        _item.setCourseTypeName(_cursor.getString(_cursorIndexOfCourseTypeName));
        _item.setCourseMarketId(_cursor.getString(_cursorIndexOfCourseMarketId));
        _item.setCourseMarketName(_cursor.getString(_cursorIndexOfCourseMarketName));
        _item.setCourseUrl(_cursor.getString(_cursorIndexOfCourseUrl));
        _item.setSpcolumnId(_cursor.getString(_cursorIndexOfSpcolumnId));
        _item.setSpcolumnName(_cursor.getString(_cursorIndexOfSpcolumnName));
        _item.setSpcolumnUserName(_cursor.getString(_cursorIndexOfSpcolumnUserName));
        _item.setQualificationName(_cursor.getString(_cursorIndexOfQualificationName));
        _item.setHeadUrl(_cursor.getString(_cursorIndexOfHeadUrl));
        _item.setProfessionalName(_cursor.getString(_cursorIndexOfProfessionalName));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor before releasing the pooled query, whether mapping succeeded or threw,
      // so the query can be handed out again.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Binds the one argument before the query runs. A null courseId binds NULL, which matches
   * nothing, so the method returns null.
   */
  @Override
  public CourseEntity queryCourseByCourseId(String coureseId) {
    final String _sql = "SELECT * FROM course_entity WHERE courseId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (coureseId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, coureseId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
      final int _cursorIndexOfCourseIntroduction = _cursor.getColumnIndexOrThrow("courseIntroduction");
      final int _cursorIndexOfCourseName = _cursor.getColumnIndexOrThrow("courseName");
      final int _cursorIndexOfCourseTypeId = _cursor.getColumnIndexOrThrow("courseTypeId");
      final int _cursorIndexOfCourseTypeName = _cursor.getColumnIndexOrThrow("courseTypeName");
      final int _cursorIndexOfCourseMarketId = _cursor.getColumnIndexOrThrow("courseMarketId");
      final int _cursorIndexOfCourseMarketName = _cursor.getColumnIndexOrThrow("courseMarketName");
      final int _cursorIndexOfCourseUrl = _cursor.getColumnIndexOrThrow("courseUrl");
      final int _cursorIndexOfSpcolumnId = _cursor.getColumnIndexOrThrow("spcolumnId");
      final int _cursorIndexOfSpcolumnName = _cursor.getColumnIndexOrThrow("spcolumnName");
      final int _cursorIndexOfSpcolumnUserName = _cursor.getColumnIndexOrThrow("spcolumnUserName");
      final int _cursorIndexOfQualificationName = _cursor.getColumnIndexOrThrow("qualificationName");
      final int _cursorIndexOfHeadUrl = _cursor.getColumnIndexOrThrow("headUrl");
      final int _cursorIndexOfProfessionalName = _cursor.getColumnIndexOrThrow("professionalName");
      final CourseEntity _result;
      // Only the first matching row is mapped. If several rows share the courseId, the rest are
      // ignored, and with no row the result is null.
      if(_cursor.moveToFirst()) {
        _result = new CourseEntity();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setCourseId(_cursor.getString(_cursorIndexOfCourseId));
        _result.setCourseIntroduction(_cursor.getString(_cursorIndexOfCourseIntroduction));
        _result.setCourseName(_cursor.getString(_cursorIndexOfCourseName));
        _result.setCourseTypeId(_cursor.getString(_cursorIndexOfCourseTypeId));
        _result.setCourseTypeName(_cursor.getString(_cursorIndexOfCourseTypeName));
        _result.setCourseMarketId(_cursor.getString(_cursorIndexOfCourseMarketId));
        _result.setCourseMarketName(_cursor.getString(_cursorIndexOfCourseMarketName));
        _result.setCourseUrl(_cursor.getString(_cursorIndexOfCourseUrl));
        _result.setSpcolumnId(_cursor.getString(_cursorIndexOfSpcolumnId));
        _result.setSpcolumnName(_cursor.getString(_cursorIndexOfSpcolumnName));
        _result.setSpcolumnUserName(_cursor.getString(_cursorIndexOfSpcolumnUserName));
        _result.setQualificationName(_cursor.getString(_cursorIndexOfQualificationName));
        _result.setHeadUrl(_cursor.getString(_cursorIndexOfHeadUrl));
        _result.setProfessionalName(_cursor.getString(_cursorIndexOfProfessionalName));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Filters on the string column course_id, not on courseDbId. It returns every matching chapter,
   * or an empty list when none exist.
   */
  @Override
  public List<ChapterEntity> queryChapterByCourseId(String coureseId) {
    final String _sql = "SELECT * FROM chapter_entity WHERE course_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (coureseId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, coureseId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCourseDbId = _cursor.getColumnIndexOrThrow("courseDbId");
      final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("course_id");
      final int _cursorIndexOfChapterId = _cursor.getColumnIndexOrThrow("chapterId");
      final int _cursorIndexOfChapterName = _cursor.getColumnIndexOrThrow("chapterName");
      final int _cursorIndexOfChapterNumber = _cursor.getColumnIndexOrThrow("chapterNumber");
      final List<ChapterEntity> _result = new ArrayList<ChapterEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChapterEntity _item;
        _item = new ChapterEntity();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setCourseDbId(_cursor.getInt(_cursorIndexOfCourseDbId));
        _item.setCourseId(_cursor.getString(_cursorIndexOfCourseId));
        _item.setChapterId(_cursor.getString(_cursorIndexOfChapterId));
        _item.setChapterName(_cursor.getString(_cursorIndexOfChapterName));
        _item.setChapterNumber(_cursor.getInt(_cursorIndexOfChapterNumber));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The parameters arrive as coureseId and then chapterId, but the SQL names chapterId first. So
   * chapterId is bound to placeholder 1 and coureseId to placeholder 2. Swapping them would search
   * each value in the other column and usually find nothing.
   */
  @Override
  public ChapterEntity queryChapter(String coureseId, String chapterId) {
    final String _sql = "SELECT * FROM chapter_entity WHERE chapterId = ? AND course_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (chapterId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chapterId);
    }
    _argIndex = 2;
    if (coureseId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, coureseId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCourseDbId = _cursor.getColumnIndexOrThrow("courseDbId");
      final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("course_id");
      final int _cursorIndexOfChapterId = _cursor.getColumnIndexOrThrow("chapterId");
      final int _cursorIndexOfChapterName = _cursor.getColumnIndexOrThrow("chapterName");
      final int _cursorIndexOfChapterNumber = _cursor.getColumnIndexOrThrow("chapterNumber");
      final ChapterEntity _result;
      // Returns the first chapter matching both keys, or null when none does.
      if(_cursor.moveToFirst()) {
        _result = new ChapterEntity();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setCourseDbId(_cursor.getInt(_cursorIndexOfCourseDbId));
        _result.setCourseId(_cursor.getString(_cursorIndexOfCourseId));
        _result.setChapterId(_cursor.getString(_cursorIndexOfChapterId));
        _result.setChapterName(_cursor.getString(_cursorIndexOfChapterName));
        _result.setChapterNumber(_cursor.getInt(_cursorIndexOfChapterNumber));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Matches on chapterId alone, so chapters with that id under any course_id are all returned. The
   * list is empty when none match.
   */
  @Override
  public List<ChapterEntity> queryChapterByChapterId(String chapterId) {
    final String _sql = "SELECT * FROM chapter_entity WHERE chapterId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (chapterId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chapterId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCourseDbId = _cursor.getColumnIndexOrThrow("courseDbId");
      final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("course_id");
      final int _cursorIndexOfChapterId = _cursor.getColumnIndexOrThrow("chapterId");
      final int _cursorIndexOfChapterName = _cursor.getColumnIndexOrThrow("chapterName");
      final int _cursorIndexOfChapterNumber = _cursor.getColumnIndexOrThrow("chapterNumber");
      final List<ChapterEntity> _result = new ArrayList<ChapterEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChapterEntity _item;
        _item = new ChapterEntity();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setCourseDbId(_cursor.getInt(_cursorIndexOfCourseDbId));
        _item.setCourseId(_cursor.getString(_cursorIndexOfCourseId));
        _item.setChapterId(_cursor.getString(_cursorIndexOfChapterId));
        _item.setChapterName(_cursor.getString(_cursorIndexOfChapterName));
        _item.setChapterNumber(_cursor.getInt(_cursorIndexOfChapterNumber));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Filters videos on the string column chapter_id, which is the value bound at index 5 on insert,
   * not on chapterDbId.
   */
  @Override
  public List<VideoEntity> queryVideoEntityByChapterId(String chapterId) {
    final String _sql = "SELECT * FROM video_entity WHERE chapter_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (chapterId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chapterId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfChapterDbId = _cursor.getColumnIndexOrThrow("chapterDbId");
      final int _cursorIndexOfVideoId = _cursor.getColumnIndexOrThrow("videoId");
      final int _cursorIndexOfCourseVideoId = _cursor.getColumnIndexOrThrow("courseVideoId");
      final int _cursorIndexOfChapterId = _cursor.getColumnIndexOrThrow("chapter_id");
      final int _cursorIndexOfVideoNumber = _cursor.getColumnIndexOrThrow("videoNumber");
      final int _cursorIndexOfVideoName = _cursor.getColumnIndexOrThrow("videoName");
      final List<VideoEntity> _result = new ArrayList<VideoEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VideoEntity _item;
        _item = new VideoEntity();
        // The two numeric columns are read with getInt and the four text columns with getString,
        // in the column order of the insert.
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setChapterDbId(_cursor.getInt(_cursorIndexOfChapterDbId));
        _item.setVideoId(_cursor.getString(_cursorIndexOfVideoId));
        _item.setCourseVideoId(_cursor.getString(_cursorIndexOfCourseVideoId));
        _item.setChapterId(_cursor.getString(_cursorIndexOfChapterId));
        _item.setVideoNumber(_cursor.getInt(_cursorIndexOfVideoNumber));
        _item.setVideoName(_cursor.getString(_cursorIndexOfVideoName));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every video row with this videoId, whatever chapter it belongs to. A null videoId
   * matches no row, so the list is empty.
   */
  @Override
  public List<VideoEntity> queryVideoEntityByVideoId(final String videoId) {
    final String _sql = "SELECT * FROM video_entity WHERE videoId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (videoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, videoId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfChapterDbId = _cursor.getColumnIndexOrThrow("chapterDbId");
      final int _cursorIndexOfVideoId = _cursor.getColumnIndexOrThrow("videoId");
      final int _cursorIndexOfCourseVideoId = _cursor.getColumnIndexOrThrow("courseVideoId");
      final int _cursorIndexOfChapterId = _cursor.getColumnIndexOrThrow("chapter_id");
      final int _cursorIndexOfVideoNumber = _cursor.getColumnIndexOrThrow("videoNumber");
      final int _cursorIndexOfVideoName = _cursor.getColumnIndexOrThrow("videoName");
      final List<VideoEntity> _result = new ArrayList<VideoEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VideoEntity _item;
        _item = new VideoEntity();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setChapterDbId(_cursor.getInt(_cursorIndexOfChapterDbId));
        _item.setVideoId(_cursor.getString(_cursorIndexOfVideoId));
        _item.setCourseVideoId(_cursor.getString(_cursorIndexOfCourseVideoId));
        _item.setChapterId(_cursor.getString(_cursorIndexOfChapterId));
        _item.setVideoNumber(_cursor.getInt(_cursorIndexOfVideoNumber));
        _item.setVideoName(_cursor.getString(_cursorIndexOfVideoName));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Overload that also requires chapter_id to match, which is the same pair of keys
   * deleteVideoEntityByVideoId uses. Only the first matching row is returned, and null when none
   * matches.
   */
  @Override
  public VideoEntity queryVideoEntityByVideoId(String videoId, String chapterId) {
    final String _sql = "SELECT * FROM video_entity WHERE videoId = (?) AND chapter_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (videoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, videoId);
    }
    _argIndex = 2;
    if (chapterId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chapterId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfChapterDbId = _cursor.getColumnIndexOrThrow("chapterDbId");
      final int _cursorIndexOfVideoId = _cursor.getColumnIndexOrThrow("videoId");
      final int _cursorIndexOfCourseVideoId = _cursor.getColumnIndexOrThrow("courseVideoId");
      final int _cursorIndexOfChapterId = _cursor.getColumnIndexOrThrow("chapter_id");
      final int _cursorIndexOfVideoNumber = _cursor.getColumnIndexOrThrow("videoNumber");
      final int _cursorIndexOfVideoName = _cursor.getColumnIndexOrThrow("videoName");
      final VideoEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new VideoEntity();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setChapterDbId(_cursor.getInt(_cursorIndexOfChapterDbId));
        _result.setVideoId(_cursor.getString(_cursorIndexOfVideoId));
        _result.setCourseVideoId(_cursor.getString(_cursorIndexOfCourseVideoId));
        _result.setChapterId(_cursor.getString(_cursorIndexOfChapterId));
        _result.setVideoNumber(_cursor.getInt(_cursorIndexOfVideoNumber));
        _result.setVideoName(_cursor.getString(_cursorIndexOfVideoName));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads every download record with no filter or ordering, as an empty list when the table has no
   * rows.
   */
  @Override
  public List<DownloadEntity> getAllDownloadEntity() {
    final String _sql = "SELECT * FROM download_entity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDownloadId = _cursor.getColumnIndexOrThrow("downloadId");
      final int _cursorIndexOfDownloadUrl = _cursor.getColumnIndexOrThrow("downloadUrl");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfParentPath = _cursor.getColumnIndexOrThrow("parentPath");
      final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("fileName");
      final int _cursorIndexOfOffset = _cursor.getColumnIndexOrThrow("offset");
      final int _cursorIndexOfTotalLength = _cursor.getColumnIndexOrThrow("totalLength");
      final int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("downloadStatus");
      final int _cursorIndexOfEndDownloadTime = _cursor.getColumnIndexOrThrow("endDownloadTime");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
      final int _cursorIndexOfMimeType = _cursor.getColumnIndexOrThrow("mimeType");
      final int _cursorIndexOfFileTmpName = _cursor.getColumnIndexOrThrow("fileTmpName");
      final List<DownloadEntity> _result = new ArrayList<DownloadEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DownloadEntity _item;
        _item = new DownloadEntity();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setDownloadId(_cursor.getString(_cursorIndexOfDownloadId));
        _item.setDownloadUrl(_cursor.getString(_cursorIndexOfDownloadUrl));
        _item.setPath(_cursor.getString(_cursorIndexOfPath));
        _item.setParentPath(_cursor.getString(_cursorIndexOfParentPath));
        _item.setFileName(_cursor.getString(_cursorIndexOfFileName));
        // offset, totalLength and endDownloadTime are read with getLong, matching the bindLong
        // used when they are written. downloadStatus is read with getInt.
        _item.setOffset(_cursor.getLong(_cursorIndexOfOffset));
        _item.setTotalLength(_cursor.getLong(_cursorIndexOfTotalLength));
        _item.setDownloadStatus(_cursor.getInt(_cursorIndexOfDownloadStatus));
        _item.setEndDownloadTime(_cursor.getLong(_cursorIndexOfEndDownloadTime));
        _item.setDuration(_cursor.getString(_cursorIndexOfDuration));
        _item.setThumbnail(_cursor.getString(_cursorIndexOfThumbnail));
        _item.setMimeType(_cursor.getString(_cursorIndexOfMimeType));
        _item.setFileTmpName(_cursor.getString(_cursorIndexOfFileTmpName));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up a download record by downloadId, the same key deleteByVideoId removes by. A null
   * argument binds NULL and matches nothing.
   */
  @Override
  public DownloadEntity queryVideoByVideoId(final String downloadId) {
    final String _sql = "SELECT * FROM download_entity WHERE downloadId = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (downloadId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, downloadId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDownloadId = _cursor.getColumnIndexOrThrow("downloadId");
      final int _cursorIndexOfDownloadUrl = _cursor.getColumnIndexOrThrow("downloadUrl");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfParentPath = _cursor.getColumnIndexOrThrow("parentPath");
      final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("fileName");
      final int _cursorIndexOfOffset = _cursor.getColumnIndexOrThrow("offset");
      final int _cursorIndexOfTotalLength = _cursor.getColumnIndexOrThrow("totalLength");
      final int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("downloadStatus");
      final int _cursorIndexOfEndDownloadTime = _cursor.getColumnIndexOrThrow("endDownloadTime");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
      final int _cursorIndexOfMimeType = _cursor.getColumnIndexOrThrow("mimeType");
      final int _cursorIndexOfFileTmpName = _cursor.getColumnIndexOrThrow("fileTmpName");
      final DownloadEntity _result;
      // Maps only the first matching record. The result is null when no record has this
      // downloadId.
      if(_cursor.moveToFirst()) {
        _result = new DownloadEntity();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setDownloadId(_cursor.getString(_cursorIndexOfDownloadId));
        _result.setDownloadUrl(_cursor.getString(_cursorIndexOfDownloadUrl));
        _result.setPath(_cursor.getString(_cursorIndexOfPath));
        _result.setParentPath(_cursor.getString(_cursorIndexOfParentPath));
        _result.setFileName(_cursor.getString(_cursorIndexOfFileName));
        _result.setOffset(_cursor.getLong(_cursorIndexOfOffset));
        _result.setTotalLength(_cursor.getLong(_cursorIndexOfTotalLength));
        _result.setDownloadStatus(_cursor.getInt(_cursorIndexOfDownloadStatus));
        _result.setEndDownloadTime(_cursor.getLong(_cursorIndexOfEndDownloadTime));
        _result.setDuration(_cursor.getString(_cursorIndexOfDuration));
        _result.setThumbnail(_cursor.getString(_cursorIndexOfThumbnail));
        _result.setMimeType(_cursor.getString(_cursorIndexOfMimeType));
        _result.setFileTmpName(_cursor.getString(_cursorIndexOfFileTmpName));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
