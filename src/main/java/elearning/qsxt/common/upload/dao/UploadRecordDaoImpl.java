/*
 * Implements UploadRecordDao on a RoomDatabase. The insert adapter and the two update statements
 * are built once in the constructor and reused on every call. Each write runs in its own
 * transaction, and the lookup does not query until its Single is subscribed, failing with
 * EmptyResultSetException when no row matches.
 */
package elearning.qsxt.common.upload.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import elearning.qsxt.common.upload.model.UploadRecord;

import io.reactivex.Single;

import java.util.concurrent.Callable;

public final class UploadRecordDaoImpl implements UploadRecordDao {

    private final RoomDatabase database;
    private final EntityInsertionAdapter<UploadRecord> insertionAdapter;
    /**
     * Each shared statement reuses one compiled statement, so every acquire must be matched by a
     * release.
     */
    private final SharedSQLiteStatement markUploadedStatement;
    private final SharedSQLiteStatement markFailedStatement;

    public UploadRecordDaoImpl(RoomDatabase database) {
        super();
        this.database = database;
        insertionAdapter = new EntityInsertionAdapter<UploadRecord>(database) {
            @Override
            public String createQuery() {
                // The column order fixes bind indices 1 to 4 in bind below.
                return "INSERT OR REPLACE INTO `file_upload_record`(`recordKey`,`filePath`,`url`,`state`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, UploadRecord value) {
                // A null field is bound as SQL NULL rather than skipped, so every placeholder gets
                // a value.
                if (value.getRecordKey() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getRecordKey());
                }
                if (value.getFilePath() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getFilePath());
                }
                if (value.getUrl() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getUrl());
                }
                // state is a primitive int, so it is always bound as a number.
                statement.bindLong(4, value.getState());
            }
        };
        this.markUploadedStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "update file_upload_record set state=1, url=? where recordKey=?";
                return query;
            }
        };
        this.markFailedStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "update file_upload_record set state=2 where recordKey=?";
                return query;
            }
        };
    }

    @Override
    public long insert(UploadRecord record) {
        // The change commits only if setTransactionSuccessful ran before endTransaction; an
        // exception skips it, and endTransaction then rolls back.
        database.beginTransaction();
        try {
            // Returns the row id of the inserted or replacing row.
            long uploadRecord = insertionAdapter.insertAndReturnId(record);
            database.setTransactionSuccessful();
            return uploadRecord;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public int markUploaded(String recordKey, String url) {
        // Acquired before the transaction and released in finally, after endTransaction, so the
        // statement goes back even when the update throws.
        final SupportSQLiteStatement stmt = markUploadedStatement.acquire();
        database.beginTransaction();
        try {
            // Placeholders are 1-based and follow the SQL order: url is ?1 and recordKey is ?2.
            int _argIndex = 1;
            if (url == null) {
                stmt.bindNull(_argIndex);
            } else {
                stmt.bindString(_argIndex, url);
            }
            _argIndex = 2;
            if (recordKey == null) {
                stmt.bindNull(_argIndex);
            } else {
                stmt.bindString(_argIndex, recordKey);
            }
            // Returns the count of rows updated, which is 0 for an unknown key.
            final int _result = stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            markUploadedStatement.release(stmt);
        }
    }

    @Override
    public int markFailed(String recordKey) {
        final SupportSQLiteStatement stmt = markFailedStatement.acquire();
        database.beginTransaction();
        try {
            int _argIndex = 1;
            if (recordKey == null) {
                stmt.bindNull(_argIndex);
            } else {
                stmt.bindString(_argIndex, recordKey);
            }
            final int _result = stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            markFailedStatement.release(stmt);
        }
    }

    @Override
    public Single<UploadRecord> findByRecordKey(String recordKey) {
        final String _sql = "select * from file_upload_record where recordKey=?";
        // Takes a pooled query object sized for one argument.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The argument is bound now, not at subscribe time, so every subscription of the returned
        // Single queries the same key.
        if (recordKey == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, recordKey);
        }
        // The callable runs on each subscription, on whatever thread subscribes; re-subscribing
        // runs the query again.
        return Single.fromCallable(new Callable<UploadRecord>() {
            @Override
            public UploadRecord call() throws Exception {
                final Cursor _cursor = database.query(_statement);
                try {
                    // Looking up columns by name throws if the table lacks one, rather than
                    // reading the wrong column.
                    final int _cursorIndexOfRecordKey = _cursor.getColumnIndexOrThrow("recordKey");
                    final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("filePath");
                    final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
                    final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
                    final UploadRecord _result;
                    // Only the first row is read; recordKey is the primary key, so at most one row
                    // can match.
                    if (_cursor.moveToFirst()) {
                        final String _tmpRecordKey;
                        _tmpRecordKey = _cursor.getString(_cursorIndexOfRecordKey);
                        final String _tmpFilePath;
                        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                        final String _tmpUrl;
                        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        _result = new UploadRecord(_tmpRecordKey, _tmpFilePath, _tmpUrl);
                        // state is set separately because the constructor does not take it.
                        _result.setState(_cursor.getInt(_cursorIndexOfState));
                    } else {
                        _result = null;
                    }
                    if (_result == null) {
                        // A missing row is signaled by an exception, which the Single delivers as
                        // onError.
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
