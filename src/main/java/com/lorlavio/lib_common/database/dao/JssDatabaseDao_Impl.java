/*
 * Maps rows of the upload_video_entity table to UploadVideoEntity objects and back through Room.
 * Writes go through two entity adapters and two reusable delete statements, all built once in the
 * constructor on the shared RoomDatabase and reused by every call. Each write opens its own
 * beginTransaction/endTransaction pair and commits only if it reaches setTransactionSuccessful.
 * Several methods run inherited JssDatabaseDao logic inside that same transaction pattern, so the
 * database work that logic does commits or rolls back as one unit. Reads bind their arguments into
 * a pooled RoomSQLiteQuery, copy every column of each matching row into a fresh entity through its
 * setters, and close the cursor and release the query in a finally block.
 */
package com.lorlavio.lib_common.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorlavio.lib_common.database.entity.UploadVideoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Concrete implementation of the abstract JssDatabaseDao. It keeps no per-call state of its own,
 * only the database handle and the statement helpers created once in the constructor, so one
 * instance can be used for repeated calls.
 */
public final class JssDatabaseDao_Impl extends JssDatabaseDao {
  /**
   * Database that every adapter, shared statement and query in this class runs against; it also
   * owns the transactions the methods open and close.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT statement and binds the twenty columns of one entity on each call; only add
   * uses it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfUploadVideoEntity;

  /**
   * Holds the UPDATE statement keyed on id; only update uses it, and update discards the
   * affected-row count that handle returns.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfUploadVideoEntity;

  /**
   * Reusable DELETE keyed on videoId. acquire hands out the compiled statement, and each use must
   * be followed by release so later calls can take it again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByVideoId;

  /**
   * Reusable DELETE keyed on UUID, acquired and released the same way as the videoId statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByVideoUUID;

  /**
   * Only wires the anonymous adapters and shared statements to the given database; no SQL runs
   * until a method uses them.
   */
  public JssDatabaseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUploadVideoEntity = new EntityInsertionAdapter<UploadVideoEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entity left with id 0 is inserted without
        // an explicit key, and an integer primary key then gets a value from the database. An
        // entity with id 7 is inserted as row 7. OR ABORT makes a constraint clash, such as a
        // duplicate id, fail the statement with an exception instead of replacing the existing
        // row.
        return "INSERT OR ABORT INTO `upload_video_entity`(`id`,`UUID`,`videoId`,`videoDuration`,`videoCoverPic`,`videoName`,`mediaType`,`filePath`,`uploadState`,`totalSize`,`uploadedSize`,`mBucketName`,`mMimeType`,`mAddDate`,`mLatitude`,`mLongitude`,`isChecked`,`isDisable`,`uploadAuth`,`uploadAddress`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholders 1 to 20 follow the column list in createQuery exactly, so adding or
      // reordering a column means changing both together. Each String getter is checked for null
      // and bound with bindNull in that case, because bindString rejects null.
      @Override
      public void bind(SupportSQLiteStatement stmt, UploadVideoEntity value) {
        // Bound as it is; the nullif in the SQL decides whether a 0 here becomes a generated key.
        stmt.bindLong(1, value.getId());
        if (value.getUUID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUUID());
        }
        if (value.getVideoId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getVideoId());
        }
        // Primitive getters cannot return null, so these bind directly with no null check.
        stmt.bindLong(4, value.getVideoDuration());
        if (value.getVideoCoverPic() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getVideoCoverPic());
        }
        if (value.getVideoName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVideoName());
        }
        if (value.getMediaType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMediaType());
        }
        if (value.getFilePath() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFilePath());
        }
        stmt.bindLong(9, value.getUploadState());
        stmt.bindLong(10, value.getTotalSize());
        stmt.bindLong(11, value.getUploadedSize());
        if (value.getBucketName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getBucketName());
        }
        // The mime type goes into an integer column, while mediaType at position 7 is bound as
        // text.
        stmt.bindLong(13, value.getMimeType());
        stmt.bindLong(14, value.getAddDate());
        // Latitude and longitude are bound as doubles; the read methods below fetch them back with
        // getFloat.
        stmt.bindDouble(15, value.getLatitude());
        stmt.bindDouble(16, value.getLongitude());
        final int _tmp;
        // SQLite has no boolean type, so isChecked is stored as 1 or 0, and the readers turn it
        // back into a boolean with != 0.
        _tmp = value.isChecked() ? 1 : 0;
        stmt.bindLong(17, _tmp);
        final int _tmp_1;
        // isDisable is stored as 1 or 0 in the same way.
        _tmp_1 = value.isDisable() ? 1 : 0;
        stmt.bindLong(18, _tmp_1);
        if (value.getUploadAuth() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getUploadAuth());
        }
        if (value.getUploadAddress() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getUploadAddress());
        }
      }
    };
    // Writes every column of the row whose id matches the entity's id. The id column is also set,
    // to the same value it is matched on.
    this.__updateAdapterOfUploadVideoEntity = new EntityDeletionOrUpdateAdapter<UploadVideoEntity>(__db) {
      @Override
      public String createQuery() {
        // Placeholder 21 in the WHERE clause is the entity's id, so an entity with id 12 rewrites
        // only row 12. If no row has that id, nothing changes and no error is raised. OR ABORT
        // makes a constraint clash throw rather than apply the change.
        return "UPDATE OR ABORT `upload_video_entity` SET `id` = ?,`UUID` = ?,`videoId` = ?,`videoDuration` = ?,`videoCoverPic` = ?,`videoName` = ?,`mediaType` = ?,`filePath` = ?,`uploadState` = ?,`totalSize` = ?,`uploadedSize` = ?,`mBucketName` = ?,`mMimeType` = ?,`mAddDate` = ?,`mLatitude` = ?,`mLongitude` = ?,`isChecked` = ?,`isDisable` = ?,`uploadAuth` = ?,`uploadAddress` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UploadVideoEntity value) {
        // Positions 1 to 20 mirror the insert binding; keep the two bind methods matched with each
        // other and with their column lists.
        stmt.bindLong(1, value.getId());
        if (value.getUUID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUUID());
        }
        if (value.getVideoId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getVideoId());
        }
        stmt.bindLong(4, value.getVideoDuration());
        if (value.getVideoCoverPic() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getVideoCoverPic());
        }
        if (value.getVideoName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVideoName());
        }
        if (value.getMediaType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMediaType());
        }
        if (value.getFilePath() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFilePath());
        }
        stmt.bindLong(9, value.getUploadState());
        stmt.bindLong(10, value.getTotalSize());
        stmt.bindLong(11, value.getUploadedSize());
        if (value.getBucketName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getBucketName());
        }
        stmt.bindLong(13, value.getMimeType());
        stmt.bindLong(14, value.getAddDate());
        stmt.bindDouble(15, value.getLatitude());
        stmt.bindDouble(16, value.getLongitude());
        final int _tmp;
        _tmp = value.isChecked() ? 1 : 0;
        stmt.bindLong(17, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isDisable() ? 1 : 0;
        stmt.bindLong(18, _tmp_1);
        if (value.getUploadAuth() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getUploadAuth());
        }
        if (value.getUploadAddress() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getUploadAddress());
        }
        // Binds the id a second time, for the WHERE clause; this placeholder is separate from SET
        // `id` = ? at position 1.
        stmt.bindLong(21, value.getId());
      }
    };
    // Shared single-parameter delete on videoId. Callers hold the statement only between acquire
    // and release.
    this.__preparedStmtOfDeleteByVideoId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A null videoId binds NULL, and videoId = NULL is never true in SQL, so the statement
        // then deletes nothing, not even rows whose videoId is NULL.
        final String _query = "DELETE FROM upload_video_entity WHERE videoId = (?)";
        return _query;
      }
    };
    // Shared single-parameter delete on UUID, with the same acquire and release discipline.
    this.__preparedStmtOfDeleteByVideoUUID = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // As with videoId, binding a null UUID matches no row, so nothing is deleted.
        final String _query = "DELETE FROM upload_video_entity WHERE UUID = (?)";
        return _query;
      }
    };
  }

  /**
   * Inserts one entity in its own transaction and returns the row id from insertAndReturnId. For
   * an entity left at id 0 this is the key the database generated, and this method does not write
   * it back into the entity. If the insert throws, for example on a duplicate id, the exception
   * reaches the caller after the rollback.
   */
  @Override
  public long add(final UploadVideoEntity videoEntity) {
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfUploadVideoEntity.insertAndReturnId(videoEntity);
      // Reached only after the insert returns. If the insert throws, this line is skipped and
      // endTransaction in the finally block rolls the transaction back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on every path, so the transaction never stays open; whether it commits depends only
      // on whether setTransactionSuccessful ran.
      __db.endTransaction();
    }
  }

  /**
   * Rewrites the row that matches the entity's id, inside a transaction. The count from handle is
   * discarded, so a caller cannot tell from this method whether any row matched.
   */
  @Override
  protected void update(final UploadVideoEntity entity) {
    __db.beginTransaction();
    try {
      __updateAdapterOfUploadVideoEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the inherited addOrUpdate inside one transaction, so the database work it does commits
   * together or rolls back together if it throws. If that logic calls add or update, their
   * transactions nest inside this one, and nothing is committed until this method's
   * endTransaction. The returned entity is passed through unchanged.
   */
  @Override
  public UploadVideoEntity addOrUpdate(final UploadVideoEntity entity) {
    __db.beginTransaction();
    try {
      // All decisions about what to read or write are made in the inherited method; this override
      // only adds the transaction around it.
      UploadVideoEntity _result = super.addOrUpdate(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Transactional wrapper around the inherited setUpdateSize. The path, UUID and both sizes are
   * passed through untouched, and the entity it returns is handed back as it is. An exception
   * thrown inside skips the success mark and undoes the transaction's work.
   */
  @Override
  public UploadVideoEntity setUpdateSize(final String filePath, final String UUID,
      final long totalSize, final long uploadSize) {
    __db.beginTransaction();
    try {
      UploadVideoEntity _result = super.setUpdateSize(filePath, UUID, totalSize, uploadSize);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Wraps the inherited setStartUpdate in a transaction in the same way, passing filePath, UUID
   * and uploadAuth straight through and returning that method's result.
   */
  @Override
  public UploadVideoEntity setStartUpdate(final String filePath, final String UUID,
      final String uploadAuth) {
    __db.beginTransaction();
    try {
      UploadVideoEntity _result = super.setStartUpdate(filePath, UUID, uploadAuth);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Wraps the inherited setUpdateStatus in a transaction; the uploadState integer reaches it
   * unchanged, and a failure inside rolls back every write it made.
   */
  @Override
  public UploadVideoEntity setUpdateStatus(final String filePath, final String UUID,
      final int uploadState) {
    __db.beginTransaction();
    try {
      UploadVideoEntity _result = super.setUpdateStatus(filePath, UUID, uploadState);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Wraps the inherited updateVideoEntity in a transaction, forwarding filePath, UUID, videoId and
   * uploadAddress in that order and returning its entity.
   */
  @Override
  public UploadVideoEntity updateVideoEntity(final String filePath, final String UUID,
      final String videoId, final String uploadAddress) {
    __db.beginTransaction();
    try {
      UploadVideoEntity _result = super.updateVideoEntity(filePath, UUID, videoId, uploadAddress);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Wraps the inherited updateImgPic in a transaction, forwarding the cover picture path along
   * with filePath and UUID.
   */
  @Override
  public UploadVideoEntity updateImgPic(final String filePath, final String UUID,
      final String videoCoverPicPath) {
    __db.beginTransaction();
    try {
      UploadVideoEntity _result = super.updateImgPic(filePath, UUID, videoCoverPicPath);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every row whose videoId equals the argument and returns how many rows were removed.
   * The result is 0 when none match, which includes every call with a null videoId.
   */
  @Override
  public int deleteByVideoId(final String videoId) {
    // Acquired before the transaction starts and released in the finally block only after
    // endTransaction, so the shared statement is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByVideoId.acquire();
    __db.beginTransaction();
    try {
      // The DELETE has one placeholder, so index 1 is the only one to bind.
      int _argIndex = 1;
      if (videoId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, videoId);
      }
      // executeUpdateDelete returns the number of rows the DELETE removed, for example 2 if two
      // rows shared this videoId.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Without this release the shared statement would stay held and could not be handed out to
      // the next caller.
      __preparedStmtOfDeleteByVideoId.release(_stmt);
    }
  }

  /**
   * Deletes every row whose UUID equals the argument and returns the removed count. A null UUID
   * binds NULL and removes nothing.
   */
  @Override
  public int deleteByVideoUUID(final String UUID) {
    // Same order as deleteByVideoId: acquire first, transaction inside, release last in finally.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByVideoUUID.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (UUID == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, UUID);
      }
      // The count of deleted rows becomes the return value, for example 1 when a single row held
      // that UUID.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByVideoUUID.release(_stmt);
    }
  }

  /**
   * Loads the whole table, building one new entity per row in cursor order. An empty table gives
   * an empty list, never null. No transaction is opened here.
   */
  @Override
  public List<UploadVideoEntity> getAllVideo() {
    final String _sql = "SELECT * FROM upload_video_entity";
    // Pooled query with zero bind arguments; it goes back to the pool through release in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name before the loop, and getColumnIndexOrThrow
      // throws IllegalArgumentException if the result lacks any of the twenty columns.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUUID = _cursor.getColumnIndexOrThrow("UUID");
      final int _cursorIndexOfVideoId = _cursor.getColumnIndexOrThrow("videoId");
      final int _cursorIndexOfVideoDuration = _cursor.getColumnIndexOrThrow("videoDuration");
      final int _cursorIndexOfVideoCoverPic = _cursor.getColumnIndexOrThrow("videoCoverPic");
      final int _cursorIndexOfVideoName = _cursor.getColumnIndexOrThrow("videoName");
      final int _cursorIndexOfMediaType = _cursor.getColumnIndexOrThrow("mediaType");
      final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("filePath");
      final int _cursorIndexOfUploadState = _cursor.getColumnIndexOrThrow("uploadState");
      final int _cursorIndexOfTotalSize = _cursor.getColumnIndexOrThrow("totalSize");
      final int _cursorIndexOfUploadedSize = _cursor.getColumnIndexOrThrow("uploadedSize");
      final int _cursorIndexOfMBucketName = _cursor.getColumnIndexOrThrow("mBucketName");
      final int _cursorIndexOfMMimeType = _cursor.getColumnIndexOrThrow("mMimeType");
      final int _cursorIndexOfMAddDate = _cursor.getColumnIndexOrThrow("mAddDate");
      final int _cursorIndexOfMLatitude = _cursor.getColumnIndexOrThrow("mLatitude");
      final int _cursorIndexOfMLongitude = _cursor.getColumnIndexOrThrow("mLongitude");
      final int _cursorIndexOfIsChecked = _cursor.getColumnIndexOrThrow("isChecked");
      final int _cursorIndexOfIsDisable = _cursor.getColumnIndexOrThrow("isDisable");
      final int _cursorIndexOfUploadAuth = _cursor.getColumnIndexOrThrow("uploadAuth");
      final int _cursorIndexOfUploadAddress = _cursor.getColumnIndexOrThrow("uploadAddress");
      // Sized to the row count up front, so the list does not grow while it is filled.
      final List<UploadVideoEntity> _result = new ArrayList<UploadVideoEntity>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row one and the
      // loop stops after the last row.
      while(_cursor.moveToNext()) {
        final UploadVideoEntity _item;
        _item = new UploadVideoEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUUID;
        // getString returns null for a NULL column, so text fields stored as NULL come back as
        // null in the entity.
        _tmpUUID = _cursor.getString(_cursorIndexOfUUID);
        _item.setUUID(_tmpUUID);
        final String _tmpVideoId;
        _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId);
        _item.setVideoId(_tmpVideoId);
        final long _tmpVideoDuration;
        _tmpVideoDuration = _cursor.getLong(_cursorIndexOfVideoDuration);
        _item.setVideoDuration(_tmpVideoDuration);
        final String _tmpVideoCoverPic;
        _tmpVideoCoverPic = _cursor.getString(_cursorIndexOfVideoCoverPic);
        _item.setVideoCoverPic(_tmpVideoCoverPic);
        final String _tmpVideoName;
        _tmpVideoName = _cursor.getString(_cursorIndexOfVideoName);
        _item.setVideoName(_tmpVideoName);
        final String _tmpMediaType;
        _tmpMediaType = _cursor.getString(_cursorIndexOfMediaType);
        _item.setMediaType(_tmpMediaType);
        final String _tmpFilePath;
        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        _item.setFilePath(_tmpFilePath);
        final int _tmpUploadState;
        _tmpUploadState = _cursor.getInt(_cursorIndexOfUploadState);
        _item.setUploadState(_tmpUploadState);
        final long _tmpTotalSize;
        _tmpTotalSize = _cursor.getLong(_cursorIndexOfTotalSize);
        _item.setTotalSize(_tmpTotalSize);
        final long _tmpUploadedSize;
        _tmpUploadedSize = _cursor.getLong(_cursorIndexOfUploadedSize);
        _item.setUploadedSize(_tmpUploadedSize);
        final String _tmpMBucketName;
        _tmpMBucketName = _cursor.getString(_cursorIndexOfMBucketName);
        _item.setBucketName(_tmpMBucketName);
        final int _tmpMMimeType;
        _tmpMMimeType = _cursor.getInt(_cursorIndexOfMMimeType);
        _item.setMimeType(_tmpMMimeType);
        final long _tmpMAddDate;
        _tmpMAddDate = _cursor.getLong(_cursorIndexOfMAddDate);
        _item.setAddDate(_tmpMAddDate);
        final float _tmpMLatitude;
        // Stored as doubles but read with getFloat, so the values reach the setters as float.
        _tmpMLatitude = _cursor.getFloat(_cursorIndexOfMLatitude);
        _item.setLatitude(_tmpMLatitude);
        final float _tmpMLongitude;
        _tmpMLongitude = _cursor.getFloat(_cursorIndexOfMLongitude);
        _item.setLongitude(_tmpMLongitude);
        final boolean _tmpIsChecked;
        // Any non-zero stored value reads as true, which matches the 1 or 0 written by the
        // adapters.
        _tmpIsChecked = _cursor.getInt(_cursorIndexOfIsChecked) != 0;
        _item.setChecked(_tmpIsChecked);
        final boolean _tmpIsDisable;
        _tmpIsDisable = _cursor.getInt(_cursorIndexOfIsDisable) != 0;
        _item.setDisable(_tmpIsDisable);
        final String _tmpUploadAuth;
        _tmpUploadAuth = _cursor.getString(_cursorIndexOfUploadAuth);
        _item.setUploadAuth(_tmpUploadAuth);
        final String _tmpUploadAddress;
        _tmpUploadAddress = _cursor.getString(_cursorIndexOfUploadAddress);
        _item.setUploadAddress(_tmpUploadAddress);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released. Both run even if mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first row whose filePath and UUID both equal the arguments, or null when none
   * does. A null argument binds NULL, and = NULL never matches, so the result is then null. With
   * no ORDER BY, SQLite decides which of several matching rows comes first.
   */
  @Override
  public UploadVideoEntity queryVideoByPathAndId(final String filePath, final String UUID) {
    final String _sql = "SELECT * FROM upload_video_entity WHERE filePath = ? AND UUID = ?";
    // Two placeholders, bound by index in the order they appear in the SQL: filePath at 1, UUID at
    // 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (filePath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filePath);
    }
    _argIndex = 2;
    if (UUID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, UUID);
    }
    // Arguments are bound before the query runs, because the cursor is produced from the statement
    // as bound.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUUID = _cursor.getColumnIndexOrThrow("UUID");
      final int _cursorIndexOfVideoId = _cursor.getColumnIndexOrThrow("videoId");
      final int _cursorIndexOfVideoDuration = _cursor.getColumnIndexOrThrow("videoDuration");
      final int _cursorIndexOfVideoCoverPic = _cursor.getColumnIndexOrThrow("videoCoverPic");
      final int _cursorIndexOfVideoName = _cursor.getColumnIndexOrThrow("videoName");
      final int _cursorIndexOfMediaType = _cursor.getColumnIndexOrThrow("mediaType");
      final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("filePath");
      final int _cursorIndexOfUploadState = _cursor.getColumnIndexOrThrow("uploadState");
      final int _cursorIndexOfTotalSize = _cursor.getColumnIndexOrThrow("totalSize");
      final int _cursorIndexOfUploadedSize = _cursor.getColumnIndexOrThrow("uploadedSize");
      final int _cursorIndexOfMBucketName = _cursor.getColumnIndexOrThrow("mBucketName");
      final int _cursorIndexOfMMimeType = _cursor.getColumnIndexOrThrow("mMimeType");
      final int _cursorIndexOfMAddDate = _cursor.getColumnIndexOrThrow("mAddDate");
      final int _cursorIndexOfMLatitude = _cursor.getColumnIndexOrThrow("mLatitude");
      final int _cursorIndexOfMLongitude = _cursor.getColumnIndexOrThrow("mLongitude");
      final int _cursorIndexOfIsChecked = _cursor.getColumnIndexOrThrow("isChecked");
      final int _cursorIndexOfIsDisable = _cursor.getColumnIndexOrThrow("isDisable");
      final int _cursorIndexOfUploadAuth = _cursor.getColumnIndexOrThrow("uploadAuth");
      final int _cursorIndexOfUploadAddress = _cursor.getColumnIndexOrThrow("uploadAddress");
      final UploadVideoEntity _result;
      // moveToFirst returns false on an empty result, and that is the only path that leads to a
      // null return; rows after the first are ignored.
      if(_cursor.moveToFirst()) {
        _result = new UploadVideoEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpUUID;
        _tmpUUID = _cursor.getString(_cursorIndexOfUUID);
        _result.setUUID(_tmpUUID);
        final String _tmpVideoId;
        _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId);
        _result.setVideoId(_tmpVideoId);
        final long _tmpVideoDuration;
        _tmpVideoDuration = _cursor.getLong(_cursorIndexOfVideoDuration);
        _result.setVideoDuration(_tmpVideoDuration);
        final String _tmpVideoCoverPic;
        _tmpVideoCoverPic = _cursor.getString(_cursorIndexOfVideoCoverPic);
        _result.setVideoCoverPic(_tmpVideoCoverPic);
        final String _tmpVideoName;
        _tmpVideoName = _cursor.getString(_cursorIndexOfVideoName);
        _result.setVideoName(_tmpVideoName);
        final String _tmpMediaType;
        _tmpMediaType = _cursor.getString(_cursorIndexOfMediaType);
        _result.setMediaType(_tmpMediaType);
        final String _tmpFilePath;
        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        _result.setFilePath(_tmpFilePath);
        final int _tmpUploadState;
        _tmpUploadState = _cursor.getInt(_cursorIndexOfUploadState);
        _result.setUploadState(_tmpUploadState);
        final long _tmpTotalSize;
        _tmpTotalSize = _cursor.getLong(_cursorIndexOfTotalSize);
        _result.setTotalSize(_tmpTotalSize);
        final long _tmpUploadedSize;
        _tmpUploadedSize = _cursor.getLong(_cursorIndexOfUploadedSize);
        _result.setUploadedSize(_tmpUploadedSize);
        final String _tmpMBucketName;
        _tmpMBucketName = _cursor.getString(_cursorIndexOfMBucketName);
        _result.setBucketName(_tmpMBucketName);
        final int _tmpMMimeType;
        _tmpMMimeType = _cursor.getInt(_cursorIndexOfMMimeType);
        _result.setMimeType(_tmpMMimeType);
        final long _tmpMAddDate;
        _tmpMAddDate = _cursor.getLong(_cursorIndexOfMAddDate);
        _result.setAddDate(_tmpMAddDate);
        final float _tmpMLatitude;
        _tmpMLatitude = _cursor.getFloat(_cursorIndexOfMLatitude);
        _result.setLatitude(_tmpMLatitude);
        final float _tmpMLongitude;
        _tmpMLongitude = _cursor.getFloat(_cursorIndexOfMLongitude);
        _result.setLongitude(_tmpMLongitude);
        final boolean _tmpIsChecked;
        _tmpIsChecked = _cursor.getInt(_cursorIndexOfIsChecked) != 0;
        _result.setChecked(_tmpIsChecked);
        final boolean _tmpIsDisable;
        _tmpIsDisable = _cursor.getInt(_cursorIndexOfIsDisable) != 0;
        _result.setDisable(_tmpIsDisable);
        final String _tmpUploadAuth;
        _tmpUploadAuth = _cursor.getString(_cursorIndexOfUploadAuth);
        _result.setUploadAuth(_tmpUploadAuth);
        final String _tmpUploadAddress;
        _tmpUploadAddress = _cursor.getString(_cursorIndexOfUploadAddress);
        _result.setUploadAddress(_tmpUploadAddress);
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
   * Single-row lookup like queryVideoByPathAndId, but on filePath alone, so it may return a row
   * with any UUID. It returns null when no row matches or when filePath is null.
   */
  @Override
  public UploadVideoEntity queryVideoByPath(final String filePath) {
    final String _sql = "SELECT * FROM upload_video_entity WHERE filePath = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (filePath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filePath);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUUID = _cursor.getColumnIndexOrThrow("UUID");
      final int _cursorIndexOfVideoId = _cursor.getColumnIndexOrThrow("videoId");
      final int _cursorIndexOfVideoDuration = _cursor.getColumnIndexOrThrow("videoDuration");
      final int _cursorIndexOfVideoCoverPic = _cursor.getColumnIndexOrThrow("videoCoverPic");
      final int _cursorIndexOfVideoName = _cursor.getColumnIndexOrThrow("videoName");
      final int _cursorIndexOfMediaType = _cursor.getColumnIndexOrThrow("mediaType");
      final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("filePath");
      final int _cursorIndexOfUploadState = _cursor.getColumnIndexOrThrow("uploadState");
      final int _cursorIndexOfTotalSize = _cursor.getColumnIndexOrThrow("totalSize");
      final int _cursorIndexOfUploadedSize = _cursor.getColumnIndexOrThrow("uploadedSize");
      final int _cursorIndexOfMBucketName = _cursor.getColumnIndexOrThrow("mBucketName");
      final int _cursorIndexOfMMimeType = _cursor.getColumnIndexOrThrow("mMimeType");
      final int _cursorIndexOfMAddDate = _cursor.getColumnIndexOrThrow("mAddDate");
      final int _cursorIndexOfMLatitude = _cursor.getColumnIndexOrThrow("mLatitude");
      final int _cursorIndexOfMLongitude = _cursor.getColumnIndexOrThrow("mLongitude");
      final int _cursorIndexOfIsChecked = _cursor.getColumnIndexOrThrow("isChecked");
      final int _cursorIndexOfIsDisable = _cursor.getColumnIndexOrThrow("isDisable");
      final int _cursorIndexOfUploadAuth = _cursor.getColumnIndexOrThrow("uploadAuth");
      final int _cursorIndexOfUploadAddress = _cursor.getColumnIndexOrThrow("uploadAddress");
      final UploadVideoEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new UploadVideoEntity();
        // Copies each column straight from the cursor into its setter. This is the same mapping as
        // the loops in the list methods, written in a compact form.
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setUUID(_cursor.getString(_cursorIndexOfUUID));
        _result.setVideoId(_cursor.getString(_cursorIndexOfVideoId));
        _result.setVideoDuration(_cursor.getLong(_cursorIndexOfVideoDuration));
        _result.setVideoCoverPic(_cursor.getString(_cursorIndexOfVideoCoverPic));
        _result.setVideoName(_cursor.getString(_cursorIndexOfVideoName));
        _result.setMediaType(_cursor.getString(_cursorIndexOfMediaType));
        _result.setFilePath(_cursor.getString(_cursorIndexOfFilePath));
        _result.setUploadState(_cursor.getInt(_cursorIndexOfUploadState));
        _result.setTotalSize(_cursor.getLong(_cursorIndexOfTotalSize));
        _result.setUploadedSize(_cursor.getLong(_cursorIndexOfUploadedSize));
        _result.setBucketName(_cursor.getString(_cursorIndexOfMBucketName));
        _result.setMimeType(_cursor.getInt(_cursorIndexOfMMimeType));
        _result.setAddDate(_cursor.getLong(_cursorIndexOfMAddDate));
        _result.setLatitude(_cursor.getFloat(_cursorIndexOfMLatitude));
        _result.setLongitude(_cursor.getFloat(_cursorIndexOfMLongitude));
        _result.setChecked(_cursor.getInt(_cursorIndexOfIsChecked) != 0);
        _result.setDisable(_cursor.getInt(_cursorIndexOfIsDisable) != 0);
        _result.setUploadAuth(_cursor.getString(_cursorIndexOfUploadAuth));
        _result.setUploadAddress(_cursor.getString(_cursorIndexOfUploadAddress));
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
   * Returns the first row whose videoId matches, or null. A null videoId finds nothing, even rows
   * whose videoId is NULL, because = NULL never matches.
   */
  @Override
  public UploadVideoEntity queryVideoByVideoId(final String videoId) {
    final String _sql = "SELECT * FROM upload_video_entity WHERE videoId = ?";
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
      final int _cursorIndexOfUUID = _cursor.getColumnIndexOrThrow("UUID");
      final int _cursorIndexOfVideoId = _cursor.getColumnIndexOrThrow("videoId");
      final int _cursorIndexOfVideoDuration = _cursor.getColumnIndexOrThrow("videoDuration");
      final int _cursorIndexOfVideoCoverPic = _cursor.getColumnIndexOrThrow("videoCoverPic");
      final int _cursorIndexOfVideoName = _cursor.getColumnIndexOrThrow("videoName");
      final int _cursorIndexOfMediaType = _cursor.getColumnIndexOrThrow("mediaType");
      final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("filePath");
      final int _cursorIndexOfUploadState = _cursor.getColumnIndexOrThrow("uploadState");
      final int _cursorIndexOfTotalSize = _cursor.getColumnIndexOrThrow("totalSize");
      final int _cursorIndexOfUploadedSize = _cursor.getColumnIndexOrThrow("uploadedSize");
      final int _cursorIndexOfMBucketName = _cursor.getColumnIndexOrThrow("mBucketName");
      final int _cursorIndexOfMMimeType = _cursor.getColumnIndexOrThrow("mMimeType");
      final int _cursorIndexOfMAddDate = _cursor.getColumnIndexOrThrow("mAddDate");
      final int _cursorIndexOfMLatitude = _cursor.getColumnIndexOrThrow("mLatitude");
      final int _cursorIndexOfMLongitude = _cursor.getColumnIndexOrThrow("mLongitude");
      final int _cursorIndexOfIsChecked = _cursor.getColumnIndexOrThrow("isChecked");
      final int _cursorIndexOfIsDisable = _cursor.getColumnIndexOrThrow("isDisable");
      final int _cursorIndexOfUploadAuth = _cursor.getColumnIndexOrThrow("uploadAuth");
      final int _cursorIndexOfUploadAddress = _cursor.getColumnIndexOrThrow("uploadAddress");
      final UploadVideoEntity _result;
      // Only the first matching row is mapped; if several rows share the videoId, the rest are not
      // read.
      if(_cursor.moveToFirst()) {
        _result = new UploadVideoEntity();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setUUID(_cursor.getString(_cursorIndexOfUUID));
        _result.setVideoId(_cursor.getString(_cursorIndexOfVideoId));
        _result.setVideoDuration(_cursor.getLong(_cursorIndexOfVideoDuration));
        _result.setVideoCoverPic(_cursor.getString(_cursorIndexOfVideoCoverPic));
        _result.setVideoName(_cursor.getString(_cursorIndexOfVideoName));
        _result.setMediaType(_cursor.getString(_cursorIndexOfMediaType));
        _result.setFilePath(_cursor.getString(_cursorIndexOfFilePath));
        _result.setUploadState(_cursor.getInt(_cursorIndexOfUploadState));
        _result.setTotalSize(_cursor.getLong(_cursorIndexOfTotalSize));
        _result.setUploadedSize(_cursor.getLong(_cursorIndexOfUploadedSize));
        _result.setBucketName(_cursor.getString(_cursorIndexOfMBucketName));
        _result.setMimeType(_cursor.getInt(_cursorIndexOfMMimeType));
        _result.setAddDate(_cursor.getLong(_cursorIndexOfMAddDate));
        _result.setLatitude(_cursor.getFloat(_cursorIndexOfMLatitude));
        _result.setLongitude(_cursor.getFloat(_cursorIndexOfMLongitude));
        _result.setChecked(_cursor.getInt(_cursorIndexOfIsChecked) != 0);
        _result.setDisable(_cursor.getInt(_cursorIndexOfIsDisable) != 0);
        _result.setUploadAuth(_cursor.getString(_cursorIndexOfUploadAuth));
        _result.setUploadAddress(_cursor.getString(_cursorIndexOfUploadAddress));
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
   * Lists every row whose uploadState is anything other than 4, in cursor order. It returns an
   * empty list when the table is empty or every row has state 4.
   */
  @Override
  public List<UploadVideoEntity> queryUploadVideo() {
    // A row with uploadState 2 is returned, and one with 4 is skipped. The adapters always bind
    // uploadState with bindLong, so rows written through them never hold NULL there, which != 4
    // would also exclude.
    final String _sql = "SELECT * FROM upload_video_entity WHERE uploadState != 4";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUUID = _cursor.getColumnIndexOrThrow("UUID");
      final int _cursorIndexOfVideoId = _cursor.getColumnIndexOrThrow("videoId");
      final int _cursorIndexOfVideoDuration = _cursor.getColumnIndexOrThrow("videoDuration");
      final int _cursorIndexOfVideoCoverPic = _cursor.getColumnIndexOrThrow("videoCoverPic");
      final int _cursorIndexOfVideoName = _cursor.getColumnIndexOrThrow("videoName");
      final int _cursorIndexOfMediaType = _cursor.getColumnIndexOrThrow("mediaType");
      final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("filePath");
      final int _cursorIndexOfUploadState = _cursor.getColumnIndexOrThrow("uploadState");
      final int _cursorIndexOfTotalSize = _cursor.getColumnIndexOrThrow("totalSize");
      final int _cursorIndexOfUploadedSize = _cursor.getColumnIndexOrThrow("uploadedSize");
      final int _cursorIndexOfMBucketName = _cursor.getColumnIndexOrThrow("mBucketName");
      final int _cursorIndexOfMMimeType = _cursor.getColumnIndexOrThrow("mMimeType");
      final int _cursorIndexOfMAddDate = _cursor.getColumnIndexOrThrow("mAddDate");
      final int _cursorIndexOfMLatitude = _cursor.getColumnIndexOrThrow("mLatitude");
      final int _cursorIndexOfMLongitude = _cursor.getColumnIndexOrThrow("mLongitude");
      final int _cursorIndexOfIsChecked = _cursor.getColumnIndexOrThrow("isChecked");
      final int _cursorIndexOfIsDisable = _cursor.getColumnIndexOrThrow("isDisable");
      final int _cursorIndexOfUploadAuth = _cursor.getColumnIndexOrThrow("uploadAuth");
      final int _cursorIndexOfUploadAddress = _cursor.getColumnIndexOrThrow("uploadAddress");
      // Presized from the count of rows that passed the filter, not the whole table.
      final List<UploadVideoEntity> _result = new ArrayList<UploadVideoEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UploadVideoEntity _item;
        _item = new UploadVideoEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUUID;
        _tmpUUID = _cursor.getString(_cursorIndexOfUUID);
        _item.setUUID(_tmpUUID);
        final String _tmpVideoId;
        _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId);
        _item.setVideoId(_tmpVideoId);
        final long _tmpVideoDuration;
        _tmpVideoDuration = _cursor.getLong(_cursorIndexOfVideoDuration);
        _item.setVideoDuration(_tmpVideoDuration);
        final String _tmpVideoCoverPic;
        _tmpVideoCoverPic = _cursor.getString(_cursorIndexOfVideoCoverPic);
        _item.setVideoCoverPic(_tmpVideoCoverPic);
        final String _tmpVideoName;
        _tmpVideoName = _cursor.getString(_cursorIndexOfVideoName);
        _item.setVideoName(_tmpVideoName);
        final String _tmpMediaType;
        _tmpMediaType = _cursor.getString(_cursorIndexOfMediaType);
        _item.setMediaType(_tmpMediaType);
        final String _tmpFilePath;
        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        _item.setFilePath(_tmpFilePath);
        final int _tmpUploadState;
        _tmpUploadState = _cursor.getInt(_cursorIndexOfUploadState);
        _item.setUploadState(_tmpUploadState);
        final long _tmpTotalSize;
        _tmpTotalSize = _cursor.getLong(_cursorIndexOfTotalSize);
        _item.setTotalSize(_tmpTotalSize);
        final long _tmpUploadedSize;
        _tmpUploadedSize = _cursor.getLong(_cursorIndexOfUploadedSize);
        _item.setUploadedSize(_tmpUploadedSize);
        final String _tmpMBucketName;
        _tmpMBucketName = _cursor.getString(_cursorIndexOfMBucketName);
        _item.setBucketName(_tmpMBucketName);
        final int _tmpMMimeType;
        _tmpMMimeType = _cursor.getInt(_cursorIndexOfMMimeType);
        _item.setMimeType(_tmpMMimeType);
        final long _tmpMAddDate;
        _tmpMAddDate = _cursor.getLong(_cursorIndexOfMAddDate);
        _item.setAddDate(_tmpMAddDate);
        final float _tmpMLatitude;
        _tmpMLatitude = _cursor.getFloat(_cursorIndexOfMLatitude);
        _item.setLatitude(_tmpMLatitude);
        final float _tmpMLongitude;
        _tmpMLongitude = _cursor.getFloat(_cursorIndexOfMLongitude);
        _item.setLongitude(_tmpMLongitude);
        final boolean _tmpIsChecked;
        _tmpIsChecked = _cursor.getInt(_cursorIndexOfIsChecked) != 0;
        _item.setChecked(_tmpIsChecked);
        final boolean _tmpIsDisable;
        _tmpIsDisable = _cursor.getInt(_cursorIndexOfIsDisable) != 0;
        _item.setDisable(_tmpIsDisable);
        final String _tmpUploadAuth;
        _tmpUploadAuth = _cursor.getString(_cursorIndexOfUploadAuth);
        _item.setUploadAuth(_tmpUploadAuth);
        final String _tmpUploadAddress;
        _tmpUploadAddress = _cursor.getString(_cursorIndexOfUploadAddress);
        _item.setUploadAddress(_tmpUploadAddress);
        _result.add(_item);
      }
      // Never null; callers get an empty list rather than null when no row qualifies.
      return _result;
    } finally {
      // Same cleanup order as the other reads: close the cursor, then return the pooled query.
      _cursor.close();
      _statement.release();
    }
  }
}
