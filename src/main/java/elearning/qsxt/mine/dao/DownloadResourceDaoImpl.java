/*
 * Stores, removes and lists DownloadInfo records in the download_resource table through the Room
 * database handed to the constructor. The constructor builds two statement adapters that bind
 * DownloadInfo getters to columns by position; insert and insertAll each run one adapter inside a
 * transaction, and getDownloads reads rows back with the mirror-image setter mapping. Because
 * getters pair with differently named columns (getState fills userId, for example), any change to
 * the column list, the binds or the reads must be made in all three places together, or records
 * stop round-tripping.
 */
package elearning.qsxt.mine.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.sqlite.db.SupportSQLiteStatement;

import elearning.qsxt.mine.download2.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

public final class DownloadResourceDaoImpl implements DownloadResourceDao {
    /**
     * Database that every method calls into for transactions and queries; both adapters are built
     * against it.
     */
    private final RoomDatabase __db;

    /**
     * Writes one record with INSERT OR REPLACE; insert is its only user.
     */
    private final androidx.room.EntityInsertionAdapter<DownloadInfo> __insertionAdapterOfDownload;

    /**
     * Deletes the row matching a record's eight bound columns; insertAll is the only method that
     * uses it.
     */
    private final androidx.room.EntityDeletionOrUpdateAdapter<DownloadInfo> __deletionAdapterOfDownload;

    /**
     * Builds both adapters once, so every call reuses the same SQL text and binding code instead
     * of rebuilding them.
     */
    public DownloadResourceDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDownload = new androidx.room.EntityInsertionAdapter<DownloadInfo>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means a new row that clashes with an existing one on a unique or
                // primary key replaces it instead of failing. The 22 placeholders are filled
                // purely by position in bind below, so this column order and the bind order must
                // stay in step.
                return "INSERT OR REPLACE INTO `download_resource`(`userId`,`schoolId`,`classId`,`periodId`,`courseId`,`lessonId`,`knowledgeId`,`contentId`,`contentType`,`name`,`progress`,`downloadStatus`,`url`,`size`,`coverImgUrl`,`createdTime`,`classType`,`catalogName`,`schoolName`,`className`,`localPath`,`parentId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DownloadInfo value) {
                // Position n receives the n-th column listed above: getState goes to userId,
                // getIndex to schoolId, getCourseId to classId and getProgress to periodId.
                // Example: a record with state 7 is stored with userId 7 and is therefore returned
                // by getDownloads(7).
                stmt.bindLong(1, value.getState());
                stmt.bindLong(2, value.getIndex());
                stmt.bindLong(3, value.getCourseId());
                stmt.bindLong(4, value.getProgress());
                // Object-valued getters are tested first because a null must be bound with
                // bindNull; a null description leaves the courseId column as SQL NULL.
                if (value.getDescription() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getDescription());
                }
                // getPages fills lessonId and getTotal fills knowledgeId, the one column the
                // delete statement never matches on.
                stmt.bindLong(6, value.getPages());
                stmt.bindLong(7, value.getTotal());
                if (value.getKey() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getKey());
                }
                stmt.bindLong(9, value.getStatus());
                if (value.getFileName() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getFileName());
                }
                // getSortOrder fills the progress column and getLastPosition fills downloadStatus,
                // so reads must pull them back from those columns.
                stmt.bindLong(11, value.getSortOrder());
                stmt.bindLong(12, value.getLastPosition());
                if (value.getUrl() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getUrl());
                }
                // getDuration is written into the size column.
                stmt.bindLong(14, value.getDuration());
                if (value.getCoverUrl() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getCoverUrl());
                }
                // getTimestamp fills createdTime, the column getDownloads sorts on.
                stmt.bindLong(16, value.getTimestamp());
                stmt.bindLong(17, value.getScore());
                if (value.getTitle() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getTitle());
                }
                if (value.getSubtitle() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getSubtitle());
                }
                if (value.getRemark() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getRemark());
                }
                if (value.getPlayUrl() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getPlayUrl());
                }
                // grade is compared with null, so it is an object type; a null grade stores NULL
                // in parentId and a non-null one is unboxed and bound as a long.
                if (value.getGrade() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindLong(22, value.getGrade());
                }
            }
        };
        this.__deletionAdapterOfDownload = new androidx.room.EntityDeletionOrUpdateAdapter<DownloadInfo>(__db) {
            @Override
            public String createQuery() {
                // Matches on eight columns only; knowledgeId and the other thirteen columns are
                // ignored, so the remaining fields of the passed record need not be current.
                return "DELETE FROM `download_resource` WHERE `userId` = ? AND `schoolId` = ? AND `classId` = ? AND `periodId` = ? AND `courseId` = ? AND `lessonId` = ? AND `contentId` = ? AND `contentType` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DownloadInfo value) {
                // Binds the same getters the insert bind uses for these eight columns, skipping
                // getTotal, so a record passed here targets the row it was written as. A null
                // description or key binds NULL, and since `= NULL` is never true in SQL, such a
                // record deletes nothing.
                stmt.bindLong(1, value.getState());
                stmt.bindLong(2, value.getIndex());
                stmt.bindLong(3, value.getCourseId());
                stmt.bindLong(4, value.getProgress());
                if (value.getDescription() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getDescription());
                }
                stmt.bindLong(6, value.getPages());
                if (value.getKey() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getKey());
                }
                stmt.bindLong(8, value.getStatus());
            }
        };
    }

    @Override
    public void insert(DownloadInfo download) {
        // The write runs in its own transaction; if it throws, setTransactionSuccessful is skipped
        // and endTransaction in the finally rolls it back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfDownload.insert(download);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertAll(DownloadInfo... downloads) {
        // All records are deleted inside one transaction, so a failure on any of them rolls back
        // those already removed; an empty argument list runs no statement. The row count
        // handleMultiple returns is dropped.
        __db.beginTransaction();
        try {
            __deletionAdapterOfDownload.handleMultiple(downloads);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<DownloadInfo> getDownloads(int userId) {
        // Rows come newest first by createdTime; example: rows for user 3 created at 100 and 250
        // return as 250 then 100. The userId compared here is the column written from getState.
        final String _sql = "SELECT * FROM download_resource where userId = ? order by createdTime DESC";
        // Pooled Room query with one argument; the finally block returns it to the pool, after
        // which it must not be used.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow
            // throws IllegalArgumentException if any column is absent.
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
            // Pre-sized to the row count; when no row matches, the loop never runs and an empty
            // list, not null, is returned.
            final List<DownloadInfo> _result = new ArrayList<DownloadInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DownloadInfo _item;
                _item = new DownloadInfo();
                // Reverses the insertion mapping column by column, so each value returns to the
                // setter paired with the getter that wrote it: userId into setState, schoolId into
                // setIndex, and so on.
                _item.setState(_cursor.getInt(_cursorIndexOfUserId));
                _item.setIndex(_cursor.getInt(_cursorIndexOfSchoolId));
                _item.setCourseId(_cursor.getInt(_cursorIndexOfClassId));
                _item.setProgress(_cursor.getInt(_cursorIndexOfPeriodId));
                _item.setDescription(_cursor.getString(_cursorIndexOfCourseId));
                _item.setPages(_cursor.getInt(_cursorIndexOfLessonId));
                _item.setTotal(_cursor.getInt(_cursorIndexOfKnowledgeId));
                _item.setKey(_cursor.getString(_cursorIndexOfContentId));
                _item.setStatus(_cursor.getInt(_cursorIndexOfContentType));
                _item.setFileName(_cursor.getString(_cursorIndexOfName));
                _item.setSortOrder(_cursor.getInt(_cursorIndexOfProgress));
                _item.setLastPosition(_cursor.getInt(_cursorIndexOfDownloadStatus));
                _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
                _item.setDuration(_cursor.getInt(_cursorIndexOfSize));
                _item.setCoverUrl(_cursor.getString(_cursorIndexOfCoverImgUrl));
                _item.setTimestamp(_cursor.getLong(_cursorIndexOfCreatedTime));
                _item.setScore(_cursor.getInt(_cursorIndexOfClassType));
                _item.setTitle(_cursor.getString(_cursorIndexOfCatalogName));
                _item.setSubtitle(_cursor.getString(_cursorIndexOfSchoolName));
                _item.setRemark(_cursor.getString(_cursorIndexOfClassName));
                _item.setPlayUrl(_cursor.getString(_cursorIndexOfLocalPath));
                // parentId is tested with isNull first because getInt cannot express NULL; this
                // keeps a null grade null after the round trip instead of turning it into a
                // number.
                if (_cursor.isNull(_cursorIndexOfParentId)) {
                    _item.setGrade(null);
                } else {
                    _item.setGrade(_cursor.getInt(_cursorIndexOfParentId));
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
