/*
 * Defines a five-table SQLite schema and opens it through Room, handing out the two DAO objects
 * that work on it. When a file is opened, the helper built in createOpenHelper creates the tables
 * (or checks them after a migration), then turns on foreign keys and starts the invalidation
 * tracker. course_entity, chapter_entity and video_entity form a chain in which each child row
 * points to its parent's id and is deleted with it. upload_video_entity and download_entity stand
 * alone. clearAllTables empties every table in one transaction, then checkpoints and compacts the
 * file. Each DAO accessor builds its object once and shares it across threads.
 */
package com.lorlavio.lib_common.database;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.lorlavio.lib_common.database.dao.DownloadDatabaseDao;
import com.lorlavio.lib_common.database.dao.DownloadDatabaseDao_Impl;
import com.lorlavio.lib_common.database.dao.JssDatabaseDao;
import com.lorlavio.lib_common.database.dao.JssDatabaseDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Room's concrete database for JssDatabase. Its DDL, the expected TableInfo values in
 * validateMigration, the table list in createInvalidationTracker and the DELETE list in
 * clearAllTables all describe the same five tables, so any schema change must be made in each of
 * them.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class JssDatabase_Impl extends JssDatabase {
  // Volatile so that a DAO published inside the synchronized block in jssDatabaseDao is seen fully
  // built by threads that read it without taking the lock.
  private volatile JssDatabaseDao _jssDatabaseDao;

  // Same lazy, volatile pattern as _jssDatabaseDao, guarded in downloadDao.
  private volatile DownloadDatabaseDao _downloadDatabaseDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate carries schema version 6. RoomOpenHelper calls createAllTables for a new file,
    // or the configured migrations followed by validateMigration for an older one, and then
    // onOpen.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS makes the CREATE TABLE statements harmless when a table is already there.
        // Boolean-like columns such as isChecked are stored as INTEGER NOT NULL, and coordinates
        // are stored as REAL NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `upload_video_entity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `UUID` TEXT, `videoId` TEXT, `videoDuration` INTEGER NOT NULL, `videoCoverPic` TEXT, `videoName` TEXT, `mediaType` TEXT, `filePath` TEXT, `uploadState` INTEGER NOT NULL, `totalSize` INTEGER NOT NULL, `uploadedSize` INTEGER NOT NULL, `mBucketName` TEXT, `mMimeType` INTEGER NOT NULL, `mAddDate` INTEGER NOT NULL, `mLatitude` REAL NOT NULL, `mLongitude` REAL NOT NULL, `isChecked` INTEGER NOT NULL, `isDisable` INTEGER NOT NULL, `uploadAuth` TEXT, `uploadAddress` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `download_entity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `downloadId` TEXT, `downloadUrl` TEXT, `path` TEXT, `parentPath` TEXT, `fileName` TEXT, `offset` INTEGER NOT NULL, `totalLength` INTEGER NOT NULL, `downloadStatus` INTEGER NOT NULL, `endDownloadTime` INTEGER NOT NULL, `duration` TEXT, `thumbnail` TEXT, `mimeType` TEXT, `fileTmpName` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `course_entity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `courseId` TEXT, `courseIntroduction` TEXT, `courseName` TEXT, `courseTypeId` TEXT, `courseTypeName` TEXT, `courseMarketId` TEXT, `courseMarketName` TEXT, `courseUrl` TEXT, `spcolumnId` TEXT, `spcolumnName` TEXT, `spcolumnUserName` TEXT, `qualificationName` TEXT, `headUrl` TEXT, `professionalName` TEXT)");
        // The index names created here must equal the names listed in validateMigration, or the
        // check after a migration will throw.
        _db.execSQL("CREATE  INDEX `index_course_entity_courseId` ON `course_entity` (`courseId`)");
        // With foreign keys on, deleting a course row deletes its chapters. Through video_entity's
        // own key, it then deletes those chapters' videos too, so one course delete removes the
        // whole subtree.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chapter_entity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `courseDbId` INTEGER NOT NULL, `course_id` TEXT, `chapterId` TEXT, `chapterName` TEXT, `chapterNumber` INTEGER NOT NULL, FOREIGN KEY(`courseDbId`) REFERENCES `course_entity`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_chapter_entity_courseDbId` ON `chapter_entity` (`courseDbId`)");
        _db.execSQL("CREATE  INDEX `index_chapter_entity_course_id` ON `chapter_entity` (`course_id`)");
        // chapterDbId holds chapter_entity's integer id, while chapter_id is a separate TEXT
        // column that no constraint checks.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `video_entity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `chapterDbId` INTEGER NOT NULL, `videoId` TEXT, `courseVideoId` TEXT, `chapter_id` TEXT, `videoNumber` INTEGER NOT NULL, `videoName` TEXT, FOREIGN KEY(`chapterDbId`) REFERENCES `chapter_entity`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_video_entity_chapterDbId` ON `video_entity` (`chapterDbId`)");
        _db.execSQL("CREATE  INDEX `index_video_entity_videoId` ON `video_entity` (`videoId`)");
        // room_master_table records the schema identity for this file. Its single row uses key 42,
        // and the value stored must be the first hash passed to RoomOpenHelper below; change both
        // together.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"ac987d66084696183c01a2fb3e351f2e\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the five entity tables are dropped. room_master_table stays and is rewritten by the
        // next createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `upload_video_entity`");
        _db.execSQL("DROP TABLE IF EXISTS `download_entity`");
        _db.execSQL("DROP TABLE IF EXISTS `course_entity`");
        _db.execSQL("DROP TABLE IF EXISTS `chapter_entity`");
        _db.execSQL("DROP TABLE IF EXISTS `video_entity`");
      }

      // Runs once for a newly created file, after the tables exist, so each registered callback
      // sees the full schema. Callbacks are invoked in list order.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set first, so the tracker set-up and the callbacks below already see an
        // open database.
        mDatabase = _db;
        // SQLite starts each connection with foreign keys off, so this must run on every open.
        // Without it the CASCADE rules above never fire.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up change tracking for the tables named in createInvalidationTracker before any
        // callback can run queries.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // For each table, builds the expected shape and compares it with what TableInfo.read finds
        // in the migrated file. The first mismatch throws and shows both forms. Each Column takes
        // a name, a type, a not-null flag and a primary-key position, so for example id is
        // INTEGER, not null, and first key column.
        final HashMap<String, TableInfo.Column> _columnsUploadVideoEntity = new HashMap<String, TableInfo.Column>(20);
        _columnsUploadVideoEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsUploadVideoEntity.put("UUID", new TableInfo.Column("UUID", "TEXT", false, 0));
        _columnsUploadVideoEntity.put("videoId", new TableInfo.Column("videoId", "TEXT", false, 0));
        _columnsUploadVideoEntity.put("videoDuration", new TableInfo.Column("videoDuration", "INTEGER", true, 0));
        _columnsUploadVideoEntity.put("videoCoverPic", new TableInfo.Column("videoCoverPic", "TEXT", false, 0));
        _columnsUploadVideoEntity.put("videoName", new TableInfo.Column("videoName", "TEXT", false, 0));
        _columnsUploadVideoEntity.put("mediaType", new TableInfo.Column("mediaType", "TEXT", false, 0));
        _columnsUploadVideoEntity.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0));
        _columnsUploadVideoEntity.put("uploadState", new TableInfo.Column("uploadState", "INTEGER", true, 0));
        _columnsUploadVideoEntity.put("totalSize", new TableInfo.Column("totalSize", "INTEGER", true, 0));
        _columnsUploadVideoEntity.put("uploadedSize", new TableInfo.Column("uploadedSize", "INTEGER", true, 0));
        _columnsUploadVideoEntity.put("mBucketName", new TableInfo.Column("mBucketName", "TEXT", false, 0));
        _columnsUploadVideoEntity.put("mMimeType", new TableInfo.Column("mMimeType", "INTEGER", true, 0));
        _columnsUploadVideoEntity.put("mAddDate", new TableInfo.Column("mAddDate", "INTEGER", true, 0));
        _columnsUploadVideoEntity.put("mLatitude", new TableInfo.Column("mLatitude", "REAL", true, 0));
        _columnsUploadVideoEntity.put("mLongitude", new TableInfo.Column("mLongitude", "REAL", true, 0));
        _columnsUploadVideoEntity.put("isChecked", new TableInfo.Column("isChecked", "INTEGER", true, 0));
        _columnsUploadVideoEntity.put("isDisable", new TableInfo.Column("isDisable", "INTEGER", true, 0));
        _columnsUploadVideoEntity.put("uploadAuth", new TableInfo.Column("uploadAuth", "TEXT", false, 0));
        _columnsUploadVideoEntity.put("uploadAddress", new TableInfo.Column("uploadAddress", "TEXT", false, 0));
        // Empty key and index sets mean a migration that adds an index or a foreign key to this
        // table also fails the check.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUploadVideoEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUploadVideoEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUploadVideoEntity = new TableInfo("upload_video_entity", _columnsUploadVideoEntity, _foreignKeysUploadVideoEntity, _indicesUploadVideoEntity);
        final TableInfo _existingUploadVideoEntity = TableInfo.read(_db, "upload_video_entity");
        // Equality covers the name, columns, foreign keys and indices together, so an extra or
        // missing column is enough to throw.
        if (! _infoUploadVideoEntity.equals(_existingUploadVideoEntity)) {
          throw new IllegalStateException("Migration didn't properly handle upload_video_entity(com.lorlavio.lib_common.database.entity.UploadVideoEntity).\n"
                  + " Expected:\n" + _infoUploadVideoEntity + "\n"
                  + " Found:\n" + _existingUploadVideoEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsDownloadEntity = new HashMap<String, TableInfo.Column>(14);
        _columnsDownloadEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsDownloadEntity.put("downloadId", new TableInfo.Column("downloadId", "TEXT", false, 0));
        _columnsDownloadEntity.put("downloadUrl", new TableInfo.Column("downloadUrl", "TEXT", false, 0));
        _columnsDownloadEntity.put("path", new TableInfo.Column("path", "TEXT", false, 0));
        _columnsDownloadEntity.put("parentPath", new TableInfo.Column("parentPath", "TEXT", false, 0));
        _columnsDownloadEntity.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0));
        _columnsDownloadEntity.put("offset", new TableInfo.Column("offset", "INTEGER", true, 0));
        _columnsDownloadEntity.put("totalLength", new TableInfo.Column("totalLength", "INTEGER", true, 0));
        _columnsDownloadEntity.put("downloadStatus", new TableInfo.Column("downloadStatus", "INTEGER", true, 0));
        _columnsDownloadEntity.put("endDownloadTime", new TableInfo.Column("endDownloadTime", "INTEGER", true, 0));
        _columnsDownloadEntity.put("duration", new TableInfo.Column("duration", "TEXT", false, 0));
        _columnsDownloadEntity.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0));
        _columnsDownloadEntity.put("mimeType", new TableInfo.Column("mimeType", "TEXT", false, 0));
        _columnsDownloadEntity.put("fileTmpName", new TableInfo.Column("fileTmpName", "TEXT", false, 0));
        // download_entity, like upload_video_entity, must have no foreign keys or indices to pass.
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownloadEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDownloadEntity = new TableInfo("download_entity", _columnsDownloadEntity, _foreignKeysDownloadEntity, _indicesDownloadEntity);
        final TableInfo _existingDownloadEntity = TableInfo.read(_db, "download_entity");
        if (! _infoDownloadEntity.equals(_existingDownloadEntity)) {
          throw new IllegalStateException("Migration didn't properly handle download_entity(com.lorlavio.lib_common.database.entity.DownloadEntity).\n"
                  + " Expected:\n" + _infoDownloadEntity + "\n"
                  + " Found:\n" + _existingDownloadEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsCourseEntity = new HashMap<String, TableInfo.Column>(15);
        _columnsCourseEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCourseEntity.put("courseId", new TableInfo.Column("courseId", "TEXT", false, 0));
        _columnsCourseEntity.put("courseIntroduction", new TableInfo.Column("courseIntroduction", "TEXT", false, 0));
        _columnsCourseEntity.put("courseName", new TableInfo.Column("courseName", "TEXT", false, 0));
        _columnsCourseEntity.put("courseTypeId", new TableInfo.Column("courseTypeId", "TEXT", false, 0));
        _columnsCourseEntity.put("courseTypeName", new TableInfo.Column("courseTypeName", "TEXT", false, 0));
        _columnsCourseEntity.put("courseMarketId", new TableInfo.Column("courseMarketId", "TEXT", false, 0));
        _columnsCourseEntity.put("courseMarketName", new TableInfo.Column("courseMarketName", "TEXT", false, 0));
        _columnsCourseEntity.put("courseUrl", new TableInfo.Column("courseUrl", "TEXT", false, 0));
        _columnsCourseEntity.put("spcolumnId", new TableInfo.Column("spcolumnId", "TEXT", false, 0));
        _columnsCourseEntity.put("spcolumnName", new TableInfo.Column("spcolumnName", "TEXT", false, 0));
        _columnsCourseEntity.put("spcolumnUserName", new TableInfo.Column("spcolumnUserName", "TEXT", false, 0));
        _columnsCourseEntity.put("qualificationName", new TableInfo.Column("qualificationName", "TEXT", false, 0));
        _columnsCourseEntity.put("headUrl", new TableInfo.Column("headUrl", "TEXT", false, 0));
        _columnsCourseEntity.put("professionalName", new TableInfo.Column("professionalName", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCourseEntity = new HashSet<TableInfo.ForeignKey>(0);
        // Only one non-unique index, on courseId, is expected for course_entity.
        final HashSet<TableInfo.Index> _indicesCourseEntity = new HashSet<TableInfo.Index>(1);
        _indicesCourseEntity.add(new TableInfo.Index("index_course_entity_courseId", false, Arrays.asList("courseId")));
        final TableInfo _infoCourseEntity = new TableInfo("course_entity", _columnsCourseEntity, _foreignKeysCourseEntity, _indicesCourseEntity);
        final TableInfo _existingCourseEntity = TableInfo.read(_db, "course_entity");
        if (! _infoCourseEntity.equals(_existingCourseEntity)) {
          throw new IllegalStateException("Migration didn't properly handle course_entity(com.lorlavio.lib_common.database.entity.CourseEntity).\n"
                  + " Expected:\n" + _infoCourseEntity + "\n"
                  + " Found:\n" + _existingCourseEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsChapterEntity = new HashMap<String, TableInfo.Column>(6);
        _columnsChapterEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsChapterEntity.put("courseDbId", new TableInfo.Column("courseDbId", "INTEGER", true, 0));
        _columnsChapterEntity.put("course_id", new TableInfo.Column("course_id", "TEXT", false, 0));
        _columnsChapterEntity.put("chapterId", new TableInfo.Column("chapterId", "TEXT", false, 0));
        _columnsChapterEntity.put("chapterName", new TableInfo.Column("chapterName", "TEXT", false, 0));
        _columnsChapterEntity.put("chapterNumber", new TableInfo.Column("chapterNumber", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChapterEntity = new HashSet<TableInfo.ForeignKey>(1);
        // The arguments are the parent table, the ON DELETE action, the ON UPDATE action, the
        // child columns and the parent columns. They must match the FOREIGN KEY clause in the
        // CREATE TABLE for chapter_entity exactly.
        _foreignKeysChapterEntity.add(new TableInfo.ForeignKey("course_entity", "CASCADE", "NO ACTION", Arrays.asList("courseDbId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesChapterEntity = new HashSet<TableInfo.Index>(2);
        _indicesChapterEntity.add(new TableInfo.Index("index_chapter_entity_courseDbId", false, Arrays.asList("courseDbId")));
        _indicesChapterEntity.add(new TableInfo.Index("index_chapter_entity_course_id", false, Arrays.asList("course_id")));
        final TableInfo _infoChapterEntity = new TableInfo("chapter_entity", _columnsChapterEntity, _foreignKeysChapterEntity, _indicesChapterEntity);
        final TableInfo _existingChapterEntity = TableInfo.read(_db, "chapter_entity");
        if (! _infoChapterEntity.equals(_existingChapterEntity)) {
          throw new IllegalStateException("Migration didn't properly handle chapter_entity(com.lorlavio.lib_common.database.entity.ChapterEntity).\n"
                  + " Expected:\n" + _infoChapterEntity + "\n"
                  + " Found:\n" + _existingChapterEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsVideoEntity = new HashMap<String, TableInfo.Column>(7);
        _columnsVideoEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsVideoEntity.put("chapterDbId", new TableInfo.Column("chapterDbId", "INTEGER", true, 0));
        _columnsVideoEntity.put("videoId", new TableInfo.Column("videoId", "TEXT", false, 0));
        _columnsVideoEntity.put("courseVideoId", new TableInfo.Column("courseVideoId", "TEXT", false, 0));
        _columnsVideoEntity.put("chapter_id", new TableInfo.Column("chapter_id", "TEXT", false, 0));
        _columnsVideoEntity.put("videoNumber", new TableInfo.Column("videoNumber", "INTEGER", true, 0));
        _columnsVideoEntity.put("videoName", new TableInfo.Column("videoName", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVideoEntity = new HashSet<TableInfo.ForeignKey>(1);
        // video_entity must point to chapter_entity with the same CASCADE and NO ACTION rules used
        // in its CREATE TABLE.
        _foreignKeysVideoEntity.add(new TableInfo.ForeignKey("chapter_entity", "CASCADE", "NO ACTION", Arrays.asList("chapterDbId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesVideoEntity = new HashSet<TableInfo.Index>(2);
        _indicesVideoEntity.add(new TableInfo.Index("index_video_entity_chapterDbId", false, Arrays.asList("chapterDbId")));
        _indicesVideoEntity.add(new TableInfo.Index("index_video_entity_videoId", false, Arrays.asList("videoId")));
        final TableInfo _infoVideoEntity = new TableInfo("video_entity", _columnsVideoEntity, _foreignKeysVideoEntity, _indicesVideoEntity);
        final TableInfo _existingVideoEntity = TableInfo.read(_db, "video_entity");
        if (! _infoVideoEntity.equals(_existingVideoEntity)) {
          throw new IllegalStateException("Migration didn't properly handle video_entity(com.lorlavio.lib_common.database.entity.VideoEntity).\n"
                  + " Expected:\n" + _infoVideoEntity + "\n"
                  + " Found:\n" + _existingVideoEntity);
        }
      }
    }, "ac987d66084696183c01a2fb3e351f2e", "1ebd8ad1263bdba857475b4842bc91c4");
    // The file name comes from the Room configuration, and the RoomOpenHelper callback built above
    // receives every create, upgrade and open event.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory carried in configuration decides which SupportSQLiteOpenHelper implementation is
    // used.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Every table named here can be observed for changes. A table left out would not notify
    // observers when it is written.
    return new InvalidationTracker(this, "upload_video_entity","download_entity","course_entity","chapter_entity","video_entity");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the deletes, checkpoint and VACUUM below all
    // block on disk.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // Deferral moves foreign key checks to commit time, so rows deleted in any order cannot
        // fail a check partway through.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // course_entity is cleared before its children. With foreign keys on, CASCADE already
      // removes chapters and videos, so the later DELETEs find them empty. Below API 21, with keys
      // off, each DELETE clears its own table.
      _db.execSQL("DELETE FROM `upload_video_entity`");
      _db.execSQL("DELETE FROM `download_entity`");
      _db.execSQL("DELETE FROM `course_entity`");
      _db.execSQL("DELETE FROM `chapter_entity`");
      _db.execSQL("DELETE FROM `video_entity`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a DELETE throws. If setTransactionSuccessful was never reached, every
      // delete is rolled back.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        // Restores foreign key enforcement that was switched off above, so later writes on this
        // connection are checked again.
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A FULL checkpoint copies write-ahead log pages back into the main file. The returned
      // cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped when the caller still holds an outer
      // one. In that case the file is not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public JssDatabaseDao jssDatabaseDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // null check inside the lock stops two threads from each building one.
    if (_jssDatabaseDao != null) {
      return _jssDatabaseDao;
    } else {
      synchronized(this) {
        if(_jssDatabaseDao == null) {
          _jssDatabaseDao = new JssDatabaseDao_Impl(this);
        }
        return _jssDatabaseDao;
      }
    }
  }

  @Override
  public DownloadDatabaseDao downloadDao() {
    // Same double-checked pattern as jssDatabaseDao, so exactly one DownloadDatabaseDao_Impl is
    // bound to this database.
    if (_downloadDatabaseDao != null) {
      return _downloadDatabaseDao;
    } else {
      synchronized(this) {
        if(_downloadDatabaseDao == null) {
          _downloadDatabaseDao = new DownloadDatabaseDao_Impl(this);
        }
        return _downloadDatabaseDao;
      }
    }
  }
}
