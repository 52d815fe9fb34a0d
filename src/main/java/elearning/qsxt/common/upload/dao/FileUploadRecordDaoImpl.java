/*
 * Implements FileUploadRecordDao on a Room database over the file_upload_record table. Inserts go
 * through an adapter that binds a FileUploadRecord into an INSERT OR REPLACE statement. The two
 * status updates use shared prepared statements that are acquired and released around each call.
 * Every write runs in its own transaction, which commits only if the statement finished without
 * throwing. findByKey binds its key at once but runs the query lazily inside a Single, mapping the
 * first row back to a FileUploadRecord or failing when no row matches.
 */
package elearning.qsxt.common.upload.dao;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import android.database.Cursor;

import elearning.qsxt.common.upload.model.FileUploadRecord;

import io.reactivex.Single;

import java.util.concurrent.Callable;

public class FileUploadRecordDaoImpl implements FileUploadRecordDao {

    /**
     * Used for transactions, prepared statements and the lookup query.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfFileUploadRecord;

    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfFileUploadRecord;

    private final SharedSQLiteStatement __preparedStmtOfMarkUploaded;

    private final SharedSQLiteStatement __preparedStmtOfMarkFailed;

    public FileUploadRecordDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // Columns are bound in placeholder order recordKey, filePath, url, state, and null strings
        // become SQL NULL.
        this.__insertionAdapterOfFileUploadRecord = new EntityInsertionAdapter<FileUploadRecord>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes a row that conflicts on a unique column get replaced rather
                // than rejected.
                return "INSERT OR REPLACE INTO `file_upload_record`(`recordKey`,`filePath`,`url`,`state`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FileUploadRecord value) {
                if (value.getRecordKey() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getRecordKey());
                }
                if (value.getFilePath() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getFilePath());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getUrl());
                }
                // state is a primitive int, so it is always bound and never NULL.
                stmt.bindLong(4, value.getState());
            }
        };
        this.__deletionAdapterOfFileUploadRecord = new EntityDeletionOrUpdateAdapter<FileUploadRecord>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `file_upload_record` WHERE `recordKey` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FileUploadRecord value) {
                if (value.getRecordKey() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getRecordKey());
                }
            }
        };
        this.__preparedStmtOfMarkUploaded = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // state=1 is the uploaded code listed on FileUploadRecord.state, and the url is
                // saved in the same update.
                final String _query = "update file_upload_record set state=1, url=? where recordKey=?";
                return _query;
            }
        };
        this.__preparedStmtOfMarkFailed = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // state=2 is the failed code; the url column is left untouched.
                final String _query = "update file_upload_record set state=2 where recordKey=?";
                return _query;
            }
        };
    }

    @Override
    public long insert(final FileUploadRecord record) {
        // setTransactionSuccessful runs only after the insert returns, so an exception skips it
        // and endTransaction rolls the insert back.
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfFileUploadRecord.insertAndReturnId(record);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int markUploaded(final String key, final String url) {
        // The shared statement is compiled once and reused. It must be released in finally so the
        // next call can acquire it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkUploaded.acquire();
        __db.beginTransaction();
        try {
            // Indices follow the SQL: url is placeholder 1 and key is placeholder 2, so
            // markUploaded("k", "u") binds 1="u" and 2="k".
            int _argIndex = 1;
            if (url == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, url);
            }
            _argIndex = 2;
            if (key == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, key);
            }
            // Returns the count of changed rows. It is 0 when no record has that key, and also for
            // a null key, because recordKey=NULL matches nothing in SQL.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            // Released after the transaction ends, whether or not the update threw.
            __preparedStmtOfMarkUploaded.release(_stmt);
        }
    }

    @Override
    public int markFailed(final String key) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkFailed.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            if (key == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, key);
            }
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfMarkFailed.release(_stmt);
        }
    }

    @Override
    public Single<FileUploadRecord> findByKey(final String key) {
        final String _sql = "select * from file_upload_record where recordKey=?";
        // The query takes one argument, bound right away, so the key is fixed when findByKey is
        // called rather than when the Single is subscribed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        // Nothing touches the database until the Single is subscribed; the query then runs on the
        // subscribing thread.
        return Single.fromCallable(new Callable<FileUploadRecord>() {
            @Override
            public FileUploadRecord call() {
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Column positions are looked up by name, and a missing column throws.
                    final int _cursorIndexOfRecordKey = _cursor.getColumnIndexOrThrow("recordKey");
                    final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("filePath");
                    final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
                    final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
                    final FileUploadRecord _result;
                    // Only the first row is read; any further matches are ignored.
                    if (_cursor.moveToFirst()) {
                        final String _tmpRecordKey = _cursor.getString(_cursorIndexOfRecordKey);
                        final String _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                        final String _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        _result = new FileUploadRecord(_tmpRecordKey, _tmpFilePath, _tmpUrl);
                        // state is not a constructor argument, so it is set after construction.
                        final int _tmpState = _cursor.getInt(_cursorIndexOfState);
                        _result.setState(_tmpState);
                    } else {
                        _result = null;
                    }
                    // No match is reported as an EmptyResultSetException error on the Single,
                    // never as a null item.
                    if (_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    // The cursor and query are released even when the mapping or the empty check
                    // throws.
                    _cursor.close();
                    _statement.release();
                }
            }
        });
    }
}
