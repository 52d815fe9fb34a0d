/*
 * Persists MaterialFile records in the upload_resource table: insert, update and delete each run
 * one statement adapter inside a transaction, getUploads lists a user's rows, and cancelUnfinished
 * rewrites the status of that user's rows with status 2 or 3. Adapters and the shared update
 * statement are built once in the constructor against the given Room database. Getters pair with
 * differently named columns by position (getCategory fills uploadStatus, getFolderId fills userId,
 * getPosition fills localId), and getUploads reads them back the same way, so binds and reads must
 * change together.
 */
package elearning.qsxt.mine.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import elearning.qsxt.mine.download2.MaterialFile;

import java.util.ArrayList;
import java.util.List;

public final class UploadResourceDaoImpl implements UploadResourceDao {
    private final RoomDatabase __db;

    /**
     * Used only by insert; writes a record with INSERT OR REPLACE.
     */
    private final androidx.room.EntityInsertionAdapter<MaterialFile> __insertionAdapterOfUpload;

    /**
     * Used only by delete; matches rows on localId alone.
     */
    private final androidx.room.EntityDeletionOrUpdateAdapter<MaterialFile> __deletionAdapterOfUpload;

    /**
     * Used only by update; rewrites all nine columns of the row whose localId equals the record's
     * position.
     */
    private final androidx.room.EntityDeletionOrUpdateAdapter<MaterialFile> __updateAdapterOfUpload;

    /**
     * Reusable statement for cancelUnfinished, acquired and released around each call.
     */
    private final SharedSQLiteStatement __preparedStmtOfCancelUnfinished;

    public UploadResourceDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUpload = new androidx.room.EntityInsertionAdapter<MaterialFile>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) writes NULL to localId when the position is 0 and keeps any other
                // position as given; with OR REPLACE, a row clashing with an existing one on a
                // unique or primary key replaces it.
                return "INSERT OR REPLACE INTO `upload_resource`(`uploadStatus`,`userId`,`localId`,`filePath`,`url`,`createdTime`,`progress`,`name`,`size`) VALUES (?,?,nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MaterialFile value) {
                // Bind order follows the column list: category to uploadStatus, folderId to
                // userId, position to localId, path to filePath, md5 to url, createTime to
                // createdTime, mediaType to progress, then name and size.
                stmt.bindLong(1, value.getCategory());
                stmt.bindLong(2, value.getFolderId());
                stmt.bindLong(3, value.getPosition());
                // Null strings must go through bindNull; a null path or md5 stores NULL in
                // filePath or url.
                if (value.getPath() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getPath());
                }
                if (value.getMd5() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getMd5());
                }
                stmt.bindLong(6, value.getCreateTime());
                stmt.bindLong(7, value.getMediaType());
                if (value.getName() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getName());
                }
                stmt.bindLong(9, value.getSize());
            }
        };
        this.__deletionAdapterOfUpload = new androidx.room.EntityDeletionOrUpdateAdapter<MaterialFile>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `upload_resource` WHERE `localId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MaterialFile value) {
                // Only getPosition matters; every other field is ignored, so a record carrying
                // just the right position is enough. Example: position 12 deletes the row with
                // localId 12, and delete returns 0 if there is none.
                stmt.bindLong(1, value.getPosition());
            }
        };
        this.__updateAdapterOfUpload = new androidx.room.EntityDeletionOrUpdateAdapter<MaterialFile>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation fail the statement with an exception, and
                // the transaction in update then rolls back. localId is both set and matched from
                // the same getPosition value, so this statement never changes a row's localId.
                return "UPDATE OR ABORT `upload_resource` SET `uploadStatus` = ?,`userId` = ?,`localId` = ?,`filePath` = ?,`url` = ?,`createdTime` = ?,`progress` = ?,`name` = ?,`size` = ? WHERE `localId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MaterialFile value) {
                stmt.bindLong(1, value.getCategory());
                stmt.bindLong(2, value.getFolderId());
                stmt.bindLong(3, value.getPosition());
                if (value.getPath() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getPath());
                }
                if (value.getMd5() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getMd5());
                }
                stmt.bindLong(6, value.getCreateTime());
                stmt.bindLong(7, value.getMediaType());
                if (value.getName() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getName());
                }
                stmt.bindLong(9, value.getSize());
                // The WHERE localId parameter, bound from getPosition again so it equals the value
                // set at parameter 3.
                stmt.bindLong(10, value.getPosition());
            }
        };
        this.__preparedStmtOfCancelUnfinished = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Only the given user's rows with status 2 or 3 change; example: statuses 1, 2, 3
                // and 8 become 1, 8, 8 and 8.
                final String _query = "UPDATE upload_resource SET uploadStatus = 8 where userId = ? AND (uploadStatus == 2 OR uploadStatus == 3)";
                return _query;
            }
        };
    }

    @Override
    public int update(MaterialFile upload) {
        // Returns the number of rows changed, 0 when no row has the record's position as its
        // localId; the commit is marked before returning and carried out by endTransaction in the
        // finally.
        int _total = 0;
        __db.beginTransaction();
        try {
            _total += __updateAdapterOfUpload.handle(upload);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public long insert(MaterialFile upload) {
        long _result;
        __db.beginTransaction();
        try {
            // insertAndReturnId gives the row id of the written row; if the insert throws, the
            // transaction rolls back and no id is returned.
            _result = __insertionAdapterOfUpload.insertAndReturnId(upload);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int delete(MaterialFile upload) {
        // Returns how many rows were removed, 0 when no localId matches.
        int _total = 0;
        __db.beginTransaction();
        try {
            _total += __deletionAdapterOfUpload.handle(upload);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<MaterialFile> getUploads(int userId) {
        // Rows with uploadStatus 7 are left out and the rest come newest first by createdTime;
        // example: a user with rows of status 1, 7 and 8 gets two records. userId here is the
        // column written from getFolderId.
        final String _sql = "SELECT * FROM upload_resource where userId = ? AND uploadStatus != 7 order by createdTime DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfUploadStatus = _cursor.getColumnIndexOrThrow("uploadStatus");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
            final int _cursorIndexOfLocalId = _cursor.getColumnIndexOrThrow("localId");
            final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("filePath");
            // The url and progress columns are read into md5 and mediaType, mirroring how the
            // insert bind writes them.
            final int _cursorIndexOfMd5 = _cursor.getColumnIndexOrThrow("url");
            final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createdTime");
            final int _cursorIndexOfMediaType = _cursor.getColumnIndexOrThrow("progress");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
            // Pre-sized to the row count; no matching rows yields an empty list, not null.
            final List<MaterialFile> _result = new ArrayList<MaterialFile>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final MaterialFile _item;
                _item = new MaterialFile();
                _item.setCategory(_cursor.getInt(_cursorIndexOfUploadStatus));
                _item.setFolderId(_cursor.getInt(_cursorIndexOfUserId));
                _item.setPosition(_cursor.getInt(_cursorIndexOfLocalId));
                _item.setPath(_cursor.getString(_cursorIndexOfFilePath));
                _item.setMd5(_cursor.getString(_cursorIndexOfMd5));
                _item.setCreateTime((_cursor.getLong(_cursorIndexOfCreateTime)));
                _item.setMediaType(_cursor.getInt(_cursorIndexOfMediaType));
                _item.setName(_cursor.getString(_cursorIndexOfName));
                _item.setSize((_cursor.getLong(_cursorIndexOfSize)));
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released even when reading a row fails.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void cancelUnfinished(int userId) {
        // The shared statement is taken before the transaction and handed back in the finally, so
        // the next call can reuse it; it must not be used after release.
        final SupportSQLiteStatement _stmt = __preparedStmtOfCancelUnfinished.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, userId);
            // The affected row count is discarded, so callers learn nothing about how many rows
            // changed.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfCancelUnfinished.release(_stmt);
        }
    }
}
