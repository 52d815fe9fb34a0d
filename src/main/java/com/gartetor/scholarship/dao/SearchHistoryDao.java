/*
 * Singleton data-access object for search history rows, each a keyword with a channel, a count and
 * a search time. It gets its database from the ScholarshipDbAdapter singleton and reruns table
 * creation when built. Reads return lists newest first by searchTime, converting each row with
 * fromCursor, and writes are synchronized on the DAO and report success as a boolean. A row is
 * identified by channel and keyword together: exists, update and deleteByChannelAndKeyword match
 * on both, while insert does not check for an existing pair, so callers choose between insert and
 * update with exists.
 */
package com.gartetor.scholarship.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gartetor.scholarship.dao.ScholarshipDbDescription.T_SearchHistory;
import com.gartetor.scholarship.document.SearchRecord;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryDao {

    private ScholarshipDbAdapter adapter;
    private static SearchHistoryDao instance;

    private SearchHistoryDao(Context context) {
        adapter = ScholarshipDbAdapter.getInstance(context);
        SQLiteDatabase db = adapter.getWritableDatabase();
        try {
            // Errors from table creation are printed and swallowed, so construction still
            // succeeds.
            adapter.createTables(db);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized static SearchHistoryDao getInstance(Context context) {
        if (instance == null) {
            instance = new SearchHistoryDao(context.getApplicationContext());
        }
        return instance;
    }

    public List<SearchRecord> getAll() {
        // Stays null when the database is not open or the cursor is null; an empty table gives an
        // empty list instead.
        List<SearchRecord> list = null;
        SQLiteDatabase db = adapter.getReadableDatabase();
        if (db.isOpen()) {
            Cursor c = db.query(T_SearchHistory.TABLE_NAME,
                    null, null, null, null, null, T_SearchHistory.SEARCH_TIME + " desc");
            if (c != null) {
                list = new ArrayList<SearchRecord>();
                while (c.moveToNext()) {
                    SearchRecord record = fromCursor(c);
                    list.add(record);
                }
                c.close();
            }
        }
        return list;
    }

    public List<SearchRecord> getByChannel(int channel) {
        List<SearchRecord> list = null;
        SQLiteDatabase db = adapter.getReadableDatabase();
        if (db.isOpen()) {
            Cursor c = db.query(T_SearchHistory.TABLE_NAME,
                    null, T_SearchHistory.CHANNEL + " = ?", new String[]{String.valueOf(channel)},
                    null, null, T_SearchHistory.SEARCH_TIME + " desc");
            if (c != null) {
                list = new ArrayList<SearchRecord>();
                while (c.moveToNext()) {
                    SearchRecord record = fromCursor(c);
                    list.add(record);
                }
                c.close();
            }
        }
        return list;
    }

    /**
     * Looks up columns by name, so the cursor must contain all four columns; getAll and
     * getByChannel select every column.
     */
    public SearchRecord fromCursor(Cursor c) {
        SearchRecord record = new SearchRecord();
        record.setKeyword(c.getString(c.getColumnIndex(T_SearchHistory.KEY_WORD)));
        record.setChannel(c.getInt(c.getColumnIndex(T_SearchHistory.CHANNEL)));
        record.setCount(c.getInt(c.getColumnIndex(T_SearchHistory.COUNT)));
        record.setSearchTime(c.getLong(c.getColumnIndex(T_SearchHistory.SEARCH_TIME)));
        return record;
    }

    public boolean exists(SearchRecord record) {
        boolean ok = false;
        SQLiteDatabase db = adapter.getReadableDatabase();
        if (db.isOpen()) {
            // Matches on channel and keyword together, the same key that update and
            // deleteByChannelAndKeyword use.
            Cursor c = db.query(T_SearchHistory.TABLE_NAME,
                    null, T_SearchHistory.CHANNEL + " = ? and " + T_SearchHistory.KEY_WORD + " = ?",
                    new String[]{String.valueOf(record.getChannel()), record.getKeyword()},
                    null, null, null);
            if (c != null) {
                ok = c.getCount() > 0;
                c.close();
            }
        }
        return ok;
    }

    public synchronized boolean insert(SearchRecord record) {
        boolean result = false;
        SQLiteDatabase db = adapter.getWritableDatabase();
        if (db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put(T_SearchHistory.KEY_WORD, record.getKeyword());
            values.put(T_SearchHistory.CHANNEL, record.getChannel());
            values.put(T_SearchHistory.COUNT, record.getCount());
            values.put(T_SearchHistory.SEARCH_TIME, record.getSearchTime());

            // insert returns the new row id, or -1 on failure; row ids start at 1, so a positive
            // id means a row was written.
            long id = db.insert(T_SearchHistory.TABLE_NAME, null, values);
            if (id > 0) {
                result = true;
            }
        }
        return result;
    }

    public synchronized boolean update(SearchRecord record) {
        boolean result = false;
        SQLiteDatabase db = adapter.getWritableDatabase();
        if (db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put(T_SearchHistory.KEY_WORD, record.getKeyword());
            values.put(T_SearchHistory.CHANNEL, record.getChannel());
            values.put(T_SearchHistory.COUNT, record.getCount());
            values.put(T_SearchHistory.SEARCH_TIME, record.getSearchTime());

            // Rewrites every row with this channel and keyword; returns true when at least one row
            // changed, so a missing record gives false.
            int row = db.update(T_SearchHistory.TABLE_NAME,
                    values, T_SearchHistory.CHANNEL + " = ? and " + T_SearchHistory.KEY_WORD + " = ?",
                    new String[]{String.valueOf(record.getChannel()), record.getKeyword()});
            if (row > 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 清空搜索记录
     */
    public synchronized boolean clear() {
        boolean result = false;
        SQLiteDatabase db = adapter.getWritableDatabase();
        if (db.isOpen()) {
            // A null where clause deletes every row; false is returned both on failure and when
            // the table was already empty.
            int row = db.delete(T_SearchHistory.TABLE_NAME, null, null);
            if (row > 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 根据频道删除搜索记录
     *
     * @param channel 频道
     */
    public synchronized boolean deleteByChannel(long channel) {
        boolean ok = false;
        SQLiteDatabase db = adapter.getWritableDatabase();
        if (db.isOpen()) {
            int row = db.delete(T_SearchHistory.TABLE_NAME,
                    T_SearchHistory.CHANNEL + " = ?",
                    new String[]{String.valueOf(channel)});
            if (row > 0) {
                ok = true;
            }
        }
        return ok;
    }


    /**
     * 根据频道、关键字删除搜索记录
     *
     * @param channel 频道
     * @param keyword 关键字
     */
    public synchronized boolean deleteByChannelAndKeyword(long channel, String keyword) {
        boolean result = false;
        SQLiteDatabase db = adapter.getWritableDatabase();
        if (db.isOpen()) {
            int row = db.delete(T_SearchHistory.TABLE_NAME,
                    T_SearchHistory.CHANNEL + " = ? and " + T_SearchHistory.KEY_WORD + "=?",
                    new String[]{String.valueOf(channel), keyword});
            if (row > 0) {
                result = true;
            }
        }
        return result;
    }
}
