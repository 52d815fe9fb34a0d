/*
 * Reads and writes rows of the download_resource table through a Room database. insert writes one
 * row with INSERT OR REPLACE, and delete removes rows that match on eight key columns; each runs
 * inside its own transaction. getDownloadResource reads every row for one user, newest first, into
 * new DownloadResource objects. The insertion and deletion adapters are built once in the
 * constructor and reused on each call. They bind values by position, so the column order in each
 * SQL string must match the bind indexes exactly.
 */
package elearning.qsxt.mine.dao;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import android.database.Cursor;

import elearning.qsxt.mine.model.DownloadResource;

import java.util.ArrayList;
import java.util.List;

public class DownloadResourceDao_Impl implements DownloadResourceDao {
  /**
   * Database that supplies transactions, queries and compiled statements to all three DAO methods.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement and binds the 22 fields of a record into it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfDownloadResource;

  /**
   * Holds the key-matching DELETE statement and binds the eight key fields of a record into it.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDownloadResource;

  public DownloadResourceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDownloadResource = new EntityInsertionAdapter<DownloadResource>(__db) {
      @Override
      public String createQuery() {
        // The 22 listed columns line up one-to-one with the 22 placeholders, which are filled by
        // indexes 1 to 22 in bind. A row that conflicts on a unique or primary key is replaced
        // rather than raising an error.
        return "INSERT OR REPLACE INTO `download_resource`(`userId`,`schoolId`,`classId`,`periodId`,`courseId`,`lessonId`,`knowledgeId`,`contentId`,`contentType`,`name`,`progress`,`downloadStatus`,`url`,`size`,`coverImgUrl`,`createdTime`,`classType`,`catalogName`,`schoolName`,`className`,`localPath`,`parentId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadResource value) {
        // Integer getters are widened to long, because the statement binds whole numbers only
        // through bindLong.
        stmt.bindLong(1, value.getUserId());
        stmt.bindLong(2, value.getSchoolId());
        stmt.bindLong(3, value.getClassId());
        stmt.bindLong(4, value.getPeriodId());
        stmt.bindLong(5, value.getCourseId());
        stmt.bindLong(6, value.getLessonId());
        stmt.bindLong(7, value.getKnowledgeId());
        // bindString does not accept null, so each nullable text column branches to bindNull
        // instead.
        if (value.getContentId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getContentId());
        }
        stmt.bindLong(9, value.getContentType());
        if (value.getName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getName());
        }
        stmt.bindLong(11, value.getProgress());
        stmt.bindLong(12, value.getDownloadStatus());
        if (value.getUrl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getUrl());
        }
        stmt.bindLong(14, value.getSize());
        if (value.getCoverImgUrl() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCoverImgUrl());
        }
        // Stored as a full long so that the newest-first ORDER BY in getDownloadResource sorts by
        // the exact creation time.
        stmt.bindLong(16, value.getCreatedTime());
        stmt.bindLong(17, value.getClassType());
        if (value.getCatalogName() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getCatalogName());
        }
        if (value.getSchoolName() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getSchoolName());
        }
        if (value.getClassName() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getClassName());
        }
        if (value.getLocalPath() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getLocalPath());
        }
        // parentId is a boxed Integer, so null becomes SQL NULL here and becomes null again when
        // read back at the isNull check.
        if (value.getParentId() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getParentId());
        }
      }
    };
    this.__deletionAdapterOfDownloadResource = new EntityDeletionOrUpdateAdapter<DownloadResource>(__db) {
      @Override
      public String createQuery() {
        // A row is deleted only if all eight columns equal the record's values; knowledgeId, name
        // and the other fields play no part in the match.
        return "DELETE FROM `download_resource` WHERE `userId` = ? AND `schoolId` = ? AND `classId` = ? AND `periodId` = ? AND `courseId` = ? AND `lessonId` = ? AND `contentId` = ? AND `contentType` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadResource value) {
        stmt.bindLong(1, value.getUserId());
        stmt.bindLong(2, value.getSchoolId());
        stmt.bindLong(3, value.getClassId());
        stmt.bindLong(4, value.getPeriodId());
        stmt.bindLong(5, value.getCourseId());
        stmt.bindLong(6, value.getLessonId());
        // A null contentId binds NULL, and in SQL the comparison contentId = NULL is never true,
        // so a record with a null contentId deletes no row.
        if (value.getContentId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getContentId());
        }
        stmt.bindLong(8, value.getContentType());
      }
    };
  }

  @Override
  public void insert(DownloadResource downloadResources) {
    // The transaction is committed only if setTransactionSuccessful is reached. If the insert
    // throws, endTransaction in the finally block rolls it back and the exception still
    // propagates.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDownloadResource.insert(downloadResources);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(DownloadResource... downloadResources) {
    __db.beginTransaction();
    try {
      // Runs the delete once for each record in the array, all in one transaction, so either every
      // matching row is removed or none is; an empty array removes nothing.
      __deletionAdapterOfDownloadResource.handleMultiple(downloadResources);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DownloadResource> getDownloadResource(int userId) {
    // Ordering by createdTime descending puts the most recently inserted downloads first, for
    // example a row created at 2000 before one created at 1000.
    final String _sql = "SELECT * FROM download_resource where userId = ? order by createdTime DESC";
    // Takes a query object sized for one argument; it is handed back by release in the finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once before the loop, and getColumnIndexOrThrow throws if
      // the table lacks any of these 22 columns.
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfSchoolId = _cursor.getColumnIndexOrThrow("schoolId");
      final int _cursorIndexOfClassId = _cursor.getColumnIndexOrThrow("classId");
      final int _cursorIndexOfPeriodId = _cursor.getColumnIndexOrThrow("periodId");
      final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
      final int _cursorIndexOfLessonId = _cursor.getColumnIndexOrThrow("lessonId");
      final int _cursorIndexOfKnowledgeId = _cursor.getColumnIndexOrThrow("knowledgeId");
      final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("contentId");
      final int _cursorIndexOfContentType = _cursor.getColumnIndexOrThrow("contentType");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("progress");
      final int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("downloadStatus");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
      final int _cursorIndexOfCoverImgUrl = _cursor.getColumnIndexOrThrow("coverImgUrl");
      final int _cursorIndexOfCreatedTime = _cursor.getColumnIndexOrThrow("createdTime");
      final int _cursorIndexOfClassType = _cursor.getColumnIndexOrThrow("classType");
      final int _cursorIndexOfCatalogName = _cursor.getColumnIndexOrThrow("catalogName");
      final int _cursorIndexOfSchoolName = _cursor.getColumnIndexOrThrow("schoolName");
      final int _cursorIndexOfClassName = _cursor.getColumnIndexOrThrow("className");
      final int _cursorIndexOfLocalPath = _cursor.getColumnIndexOrThrow("localPath");
      final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
      // Presized to the row count; when the user has no rows, the loop never runs and an empty
      // list is returned.
      final List<DownloadResource> _result = new ArrayList<DownloadResource>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DownloadResource _item;
        _item = new DownloadResource();
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final int _tmpSchoolId;
        _tmpSchoolId = _cursor.getInt(_cursorIndexOfSchoolId);
        _item.setSchoolId(_tmpSchoolId);
        final int _tmpClassId;
        _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
        _item.setClassId(_tmpClassId);
        final int _tmpPeriodId;
        _tmpPeriodId = _cursor.getInt(_cursorIndexOfPeriodId);
        _item.setPeriodId(_tmpPeriodId);
        final int _tmpCourseId;
        _tmpCourseId = _cursor.getInt(_cursorIndexOfCourseId);
        _item.setCourseId(_tmpCourseId);
        final int _tmpLessonId;
        _tmpLessonId = _cursor.getInt(_cursorIndexOfLessonId);
        _item.setLessonId(_tmpLessonId);
        final int _tmpKnowledgeId;
        _tmpKnowledgeId = _cursor.getInt(_cursorIndexOfKnowledgeId);
        _item.setKnowledgeId(_tmpKnowledgeId);
        final String _tmpContentId;
        _tmpContentId = _cursor.getString(_cursorIndexOfContentId);
        _item.setContentId(_tmpContentId);
        final int _tmpContentType;
        _tmpContentType = _cursor.getInt(_cursorIndexOfContentType);
        _item.setContentType(_tmpContentType);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        _item.setProgress(_tmpProgress);
        final int _tmpDownloadStatus;
        _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
        _item.setDownloadStatus(_tmpDownloadStatus);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item.setUrl(_tmpUrl);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        final String _tmpCoverImgUrl;
        _tmpCoverImgUrl = _cursor.getString(_cursorIndexOfCoverImgUrl);
        _item.setCoverImgUrl(_tmpCoverImgUrl);
        final long _tmpCreatedTime;
        // Read with getLong so that the millisecond timestamp written at insert is not cut down to
        // an int.
        _tmpCreatedTime = _cursor.getLong(_cursorIndexOfCreatedTime);
        _item.setCreatedTime(_tmpCreatedTime);
        final int _tmpClassType;
        _tmpClassType = _cursor.getInt(_cursorIndexOfClassType);
        _item.setClassType(_tmpClassType);
        final String _tmpCatalogName;
        _tmpCatalogName = _cursor.getString(_cursorIndexOfCatalogName);
        _item.setCatalogName(_tmpCatalogName);
        final String _tmpSchoolName;
        _tmpSchoolName = _cursor.getString(_cursorIndexOfSchoolName);
        _item.setSchoolName(_tmpSchoolName);
        final String _tmpClassName;
        _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
        _item.setClassName(_tmpClassName);
        final String _tmpLocalPath;
        _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
        _item.setLocalPath(_tmpLocalPath);
        final Integer _tmpParentId;
        // parentId is the only column checked for NULL, so a missing parent stays null instead of
        // being read as a number.
        if (_cursor.isNull(_cursorIndexOfParentId)) {
          _tmpParentId = null;
        } else {
          _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
        }
        _item.setParentId(_tmpParentId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even when mapping throws, so neither is
      // leaked on failure.
      _cursor.close();
      _statement.release();
    }
  }
}
