/*
 * Owns the single SQLiteOpenHelper for the download database and keeps the downloading table in
 * step with DownloadDbDescription. The first getInstance builds the adapter and opens the database
 * at once. On a fresh database, onCreate builds the table from the column description. A version
 * change runs onUpgrade or onDowngrade, which add any described column the table lacks. Each
 * accessor creates the helper on first use and returns a database from it.
 */
package com.elnoren.download.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDbAdapter {
    /**
     * Shared by every caller; created once, under the class lock, in getInstance.
     */
    private static DownloadDbAdapter instance = null;
    private Context context = null;
    private DatabaseHelper helper = null;

    private DownloadDbAdapter(Context context) {
        this.context = context;
        this.openDatabase();
    }

    public static synchronized DownloadDbAdapter getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the singleton does not hold on to the caller's own
            // context.
            instance = new DownloadDbAdapter(context.getApplicationContext());
        }

        return instance;
    }

    public void createTables(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS downloading(").append(this.buildColumnsSql(new DownloadDbDescription.T_downloading())).append(")");
        db.execSQL(sb.toString());
    }

    /**
     * Joins each name with its type string, which starts with a space; for T_downloading this
     * gives id text,url text,existLen integer,totalLen integer. Types must have at least as many
     * entries as columns, and a null or empty array yields an empty string.
     */
    private String buildColumnsSql(DownloadDbDescription.T_Base table) {
        StringBuffer buf = new StringBuffer();
        String[] columns = table.getColumns();
        String[] types = table.getTypes();
        if (columns != null && types != null && columns.length > 0 && types.length > 0) {
            buf.append(columns[0]).append(types[0]);

            for (int i = 1; i < columns.length; ++i) {
                buf.append(",").append(columns[i]).append(types[i]);
            }
        }

        return buf.toString();
    }

    private boolean tableExists(SQLiteDatabase db, String name) {
        boolean exists = false;
        // The bound argument keeps the table name out of the SQL text.
        Cursor c = db.rawQuery("select name from sqlite_master where type='table' and name = ?", new String[]{name});
        if (c != null) {
            if (c.getCount() > 0) {
                exists = true;
            }

            c.close();
        }

        return exists;
    }

    private boolean addMissingColumns(SQLiteDatabase db, DownloadDbDescription.T_Base table, String tableName) {
        Cursor c = null;
        boolean changed = false;
        if (tableName == null) {
            tableName = table.getTableName();
        }

        try {
            // Each result row describes one existing column, and its name field is collected
            // below.
            c = db.rawQuery("pragma table_info (" + tableName + ")", null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        if (c != null) {
            StringBuffer buf = new StringBuffer(" ADD ");
            String[] existCols = new String[c.getCount()];

            int index = 0;
            while (c.moveToNext()) {
                existCols[index] = c.getString(c.getColumnIndex("name"));
                index++;
            }

            c.close();
            String[] columns = table.getColumns();
            String[] types = table.getTypes();

            for (int col = 0; col < columns.length; ++col) {
                String name = columns[col];
                boolean find = false;
                // Resets the buffer to the five characters of " ADD " before each column. Example:
                // a table lacking totalLen runs ALTER TABLE downloading ADD totalLen integer.
                buf.setLength(5);
                int i = 0;

                // Linear, case-sensitive scan of the existing names; it ends either at a match or
                // after adding the missing column.
                while (true) {
                    if (i < existCols.length) {
                        if (!existCols[i].equals(name)) {
                            ++i;
                            continue;
                        }

                        find = true;
                    }

                    if (!find) {
                        buf.append(name).append(types[col]);
                        db.execSQL("ALTER TABLE " + tableName + buf.toString());
                        changed = true;
                    }
                    break;
                }
            }
        }

        return changed;
    }

    public SQLiteDatabase getWritableDatabase() {
        if (this.helper == null) {
            // Same file name as DownloadDbDescription.DB_NAME; this two-argument constructor opens
            // it at version 1.
            this.helper = new DatabaseHelper(this.context, "chaoxingdownload.sqlite3");
        }

        return this.helper.getWritableDatabase();
    }

    /**
     * Does the same as getWritableDatabase; the constructor calls it so the schema is ready before
     * first use.
     */
    public SQLiteDatabase openDatabase() {
        if (this.helper == null) {
            this.helper = new DatabaseHelper(this.context, "chaoxingdownload.sqlite3");
        }

        return this.helper.getWritableDatabase();
    }

    public SQLiteDatabase getReadableDatabase() {
        if (this.helper == null) {
            this.helper = new DatabaseHelper(this.context, "chaoxingdownload.sqlite3");
        }

        return this.helper.getReadableDatabase();
    }

    public void close() {
    }

    private class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        public DatabaseHelper(Context context, String name) {
            // Version 1, equal to DownloadDbDescription.DB_VERSION; onUpgrade runs only when this
            // number differs from the one stored in the database file.
            this(context, name, 1);
        }

        public DatabaseHelper(Context context, String name, int version) {
            this(context, name, (SQLiteDatabase.CursorFactory) null, version);
        }

        public void onCreate(SQLiteDatabase db) {
            DownloadDbAdapter.this.createTables(db);
        }

        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only an existing table is altered; a missing table is not created here.
            if (DownloadDbAdapter.this.tableExists(db, "downloading")) {
                DownloadDbAdapter.this.addMissingColumns(db, new DownloadDbDescription.T_downloading(), null);
            }

        }

        /**
         * Replaces SQLiteOpenHelper's default downgrade, which throws, with the same column check
         * as an upgrade.
         */
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            this.onUpgrade(db, oldVersion, newVersion);
        }
    }
}
