/*
 * Reads and writes rows of the downloading table, mapping each row to a DownloadFileInfo by column
 * name. It reaches the database through the DownloadDbAdapter singleton. Every database method is
 * synchronized on the one shared instance, so save's check-then-write runs without another
 * database call from this dao in between. Each database method returns null or false when the
 * database is not open.
 */
package com.elnoren.download.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.download.entity.DownloadFileInfo;

public class DownloadFileDao {
    private static DownloadFileDao instance = null;
    private DownloadDbAdapter dbAdapter = null;

    private DownloadFileDao(Context context) {
        this.dbAdapter = DownloadDbAdapter.getInstance(context);
    }

    public static synchronized DownloadFileDao getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadFileDao(context.getApplicationContext());
        }

        return instance;
    }

    public synchronized DownloadFileInfo getById(String id) {
        SQLiteDatabase db = this.dbAdapter.getReadableDatabase();
        if (!db.isOpen()) {
            return null;
        } else {
            DownloadFileInfo fileInfo = null;
            // Only the first matching row is used; null means no row, a null cursor, or a closed
            // database.
            Cursor cursor = db.query("downloading", (String[]) null, "id = ?", new String[]{id}, (String) null, (String) null, (String) null);
            if (cursor == null) {
                return null;
            } else {
                if (cursor.moveToNext()) {
                    fileInfo = this.fromCursor(cursor);
                }

                cursor.close();
                return fileInfo;
            }
        }
    }

    /**
     * The cursor must already be positioned on a row.
     */
    public DownloadFileInfo fromCursor(Cursor c) {
        DownloadFileInfo fileInfo = new DownloadFileInfo();
        fileInfo.setId(c.getString(c.getColumnIndex("id")));
        fileInfo.setUrl(c.getString(c.getColumnIndex("url")));
        fileInfo.setExistLen(c.getLong(c.getColumnIndex("existLen")));
        fileInfo.setTotalLen(c.getLong(c.getColumnIndex("totalLen")));
        return fileInfo;
    }

    public ContentValues toValues(DownloadFileInfo m) {
        ContentValues values = new ContentValues();
        values.put("id", m.getId());
        values.put("url", m.getUrl());
        // Lengths of zero or less are left out, so insert leaves those columns empty and update
        // keeps the values already stored.
        if (m.getExistLen() > 0L) {
            values.put("existLen", Long.valueOf(m.getExistLen()));
        }

        if (m.getTotalLen() > 0L) {
            values.put("totalLen", Long.valueOf(m.getTotalLen()));
        }
        return values;
    }

    public synchronized boolean insert(DownloadFileInfo m) {
        SQLiteDatabase db = this.dbAdapter.openDatabase();
        // SQLiteDatabase.insert returns -1 on failure, so a positive row id counts as success.
        return db.isOpen() && db.insert("downloading", (String) null, this.toValues(m)) > 0L;
    }

    public synchronized boolean update(DownloadFileInfo m) {
        SQLiteDatabase db = this.dbAdapter.openDatabase();
        return db.isOpen() && db.update("downloading", this.toValues(m), "id = ?", new String[]{m.getId()}) > 0;
    }

    public synchronized boolean save(DownloadFileInfo m) {
        // Reentrant locking lets exists and then update or insert run inside this synchronized
        // call.
        return this.exists(m.getId()) ? this.update(m) : this.insert(m);
    }

    public synchronized boolean updateProgress(String fileId, long existing, long total) {
        SQLiteDatabase db = this.dbAdapter.openDatabase();
        if (!db.isOpen()) {
            return false;
        } else {
            ContentValues cv = new ContentValues();
            // Unlike toValues, this writes both lengths even when they are zero.
            cv.put("existLen", Long.valueOf(existing));
            cv.put("totalLen", Long.valueOf(total));
            return db.update("downloading", cv, "id = ?", new String[]{fileId}) > 0;
        }
    }

    public synchronized boolean exists(String id) {
        SQLiteDatabase db = this.dbAdapter.openDatabase();
        if (!db.isOpen()) {
            return false;
        } else {
            boolean isExist = false;
            Cursor cursor = db.query("downloading", (String[]) null, "id = ? ", new String[]{id}, (String) null, (String) null, (String) null);
            if (cursor != null) {
                int i = cursor.getCount();
                cursor.close();
                isExist = i > 0;
            }

            return isExist;
        }
    }

    public synchronized boolean deleteAll() {
        SQLiteDatabase db = this.dbAdapter.openDatabase();
        // Returns false when the table was already empty, since no row was deleted.
        return db.isOpen() && db.delete("downloading", (String) null, (String[]) null) > 0;
    }

    public synchronized boolean deleteById(String id) {
        SQLiteDatabase db = this.dbAdapter.openDatabase();
        // Returns false when no row has this id.
        return db.isOpen() && db.delete("downloading", "id = ?", new String[]{id}) > 0;
    }
}
