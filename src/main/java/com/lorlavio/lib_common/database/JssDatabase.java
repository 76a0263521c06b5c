/*
 * Declares the Room database at schema version 6 over download, course, chapter and video tables,
 * plus the chain of migrations that lift an existing file from version 1 to 6. Room applies
 * MIGRATION_1_2 through MIGRATION_5_6 in order, then checks the resulting schema against the
 * entity classes and fails if they differ, so each SQL string must match the entities exactly.
 * Room implements the two abstract DAO getters.
 */
package com.lorlavio.lib_common.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.lorlavio.lib_common.database.dao.DownloadDatabaseDao;
import com.lorlavio.lib_common.database.dao.JssDatabaseDao;
import com.lorlavio.lib_common.database.entity.ChapterEntity;
import com.lorlavio.lib_common.database.entity.CourseEntity;
import com.lorlavio.lib_common.database.entity.DownloadEntity;
import com.lorlavio.lib_common.database.entity.VideoEntity;

/**
 * Raising version needs a new Migration here and its registration in JssDataBaseManager;
 * exportSchema false means no schema JSON is written for diffing.
 */
@Database(entities = {DownloadEntity.class,
                      CourseEntity.class,
                      ChapterEntity.class,
                      VideoEntity.class},version = 6,exportSchema = false)
public abstract class JssDatabase extends RoomDatabase {

    // SQLite's ALTER TABLE adds one column per statement, hence five separate calls.
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // 添加新字段到 download_entity 表
            database.execSQL("ALTER TABLE download_entity " +
                    "ADD COLUMN duration TEXT");
            database.execSQL("ALTER TABLE download_entity " +
                    "ADD COLUMN thumbnail TEXT");
            database.execSQL("ALTER TABLE download_entity " +
                    "ADD COLUMN mimeType TEXT");
            // A NOT NULL column added to existing rows needs a default, so old rows get
            // endDownloadTime 0; the other new columns are nullable.
            database.execSQL("ALTER TABLE download_entity " +
                    "ADD COLUMN endDownloadTime INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE download_entity " +
                    "ADD COLUMN fileTmpName TEXT");

        }
    };

    static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Column types, NOT NULL flags and the index name must match what Room expects for
            // CourseEntity, or the post-migration check throws.
            database.execSQL("CREATE TABLE IF NOT EXISTS `course_entity` (`id` INTEGER " +
                    "PRIMARY KEY AUTOINCREMENT NOT NULL, `courseId` TEXT, `courseIntroduction` TEXT, " +
                    "`courseName` TEXT, `courseTypeId` TEXT, `courseTypeName` TEXT, `courseMarketId` TEXT, " +
                    "`courseMarketName` TEXT, `courseUrl` TEXT, `spcolumnId` TEXT, `spcolumnUserName` TEXT, " +
                    "`qualificationName` TEXT, `headUrl` TEXT)");
            database.execSQL("CREATE  INDEX IF NOT EXISTS `index_course_entity_courseId` ON " +
                    "`course_entity` (`courseId`)");

            // Each chapter row points at its course by courseDbId; with foreign keys enforced,
            // deleting a course deletes its chapters, and the video table below cascades the same
            // way from chapters.
            database.execSQL("CREATE TABLE IF NOT EXISTS `chapter_entity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT " +
                    "NULL, `courseDbId` INTEGER NOT NULL, `course_id` TEXT, `chapterId` TEXT, `chapterName` TEXT, `chapterNumber` INTEGER NOT NULL, " +
                    "FOREIGN KEY(`courseDbId`) REFERENCES `course_entity`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
            // Index names follow Room's index_table_column pattern so the schema check finds them.
            database.execSQL("CREATE  INDEX `index_chapter_entity_courseDbId` ON `chapter_entity` (`courseDbId`)");
            database.execSQL("CREATE  INDEX `index_chapter_entity_course_id` ON `chapter_entity` (`course_id`)");

            database.execSQL("CREATE TABLE IF NOT EXISTS `video_entity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT " +
                    "NOT NULL, `chapterDbId` INTEGER NOT NULL, `videoId` TEXT, `chapter_id` TEXT, `videoNumber` INTEGER NOT NULL, `videoName` TEXT, " +
                    "FOREIGN KEY(`chapterDbId`) REFERENCES `chapter_entity`(`id`) ON UPDATE NO ACTION " +
                    "ON DELETE CASCADE )");
            database.execSQL("CREATE  INDEX `index_video_entity_chapterDbId` ON `video_entity` (`chapterDbId`)");
            database.execSQL("CREATE  INDEX `index_video_entity_videoId` ON `video_entity` (`videoId`)");

        }

    };

    static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // 添加新字段到 video_entity 表
            database.execSQL("ALTER TABLE video_entity " +
                    "ADD COLUMN courseVideoId TEXT DEFAULT ''");  // 添加 courseVideoId 字段，设置默认值为空字符串
        }
    };

    static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // 添加新字段到 course_entity 表
            database.execSQL("ALTER TABLE course_entity " +
                    "ADD COLUMN professionalName TEXT DEFAULT ''");  // 添加 professionalName 字段，设置默认值为空字符串
        }
    };

    // Each step runs once; a device on version 4 runs only MIGRATION_4_5 and then MIGRATION_5_6.
    static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // 添加新字段到 course_entity 表
            database.execSQL("ALTER TABLE course_entity " +
                    "ADD COLUMN spcolumnName TEXT DEFAULT ''");  // 添加 spcolumnName 字段，设置默认值为空字符串
        }
    };

    // Room supplies these DAO implementations; JssDataBaseManager calls them to hand DAOs to
    // callers.
    public abstract DownloadDatabaseDao downloadDao();
    public abstract JssDatabaseDao jssDatabaseDao();

}
