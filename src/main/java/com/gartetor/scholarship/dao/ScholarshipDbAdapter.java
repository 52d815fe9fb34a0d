package com.gartetor.scholarship.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class ScholarshipDbAdapter {

    private static ScholarshipDbAdapter instance;
    private DatabaseHelper helper = null;
    private Context context = null;

    private ScholarshipDbAdapter(Context context) {
        this.context = context;
        // Opening here makes the helper create or upgrade the file now rather than on the first
        // query.
        getWritableDatabase();
    }

    public synchronized static ScholarshipDbAdapter getInstance(Context context) {
        if (instance == null) {
            // The application context is stored, so the singleton does not hold on to an Activity.
            instance = new ScholarshipDbAdapter(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * IF NOT EXISTS lets this run repeatedly; SearchHistoryDao calls it again each time it is
     * constructed.
     */
    public void createTables(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ");
        sb.append(ScholarshipDbDescription.T_SearchHistory.TABLE_NAME).append("(");
        sb.append(buildColumnDefinitions(new ScholarshipDbDescription.T_SearchHistory()));
        sb.append(")");
        db.execSQL(sb.toString());
    }

    /**
     * 生成数据表字段定义
     */
    private String buildColumnDefinitions(ScholarshipDbDescription.T_Base base) {
        StringBuffer sb = new StringBuffer();
        String[] columns = base.getColumns();
        String[] types = base.getTypes();
        // Null or empty arrays yield an empty string; the loop reads types[i] for every column
        // index, so types must be at least as long as columns.
        if (columns != null && types != null && columns.length > 0 && types.length > 0) {
            sb.append(columns[0]).append(types[0]);
            for (int i = 1; i < columns.length; i++) {
                // Each type string begins with a space, so the search history table yields
                // "keyword text,channel integer,count integer,searchTime integer".
                sb.append(",").append(columns[i]).append(types[i]);
            }
        }
        return sb.toString();
    }

    private boolean tableExists(SQLiteDatabase db, String tableName) {
        boolean result = false;
        // The table counts as existing when sqlite_master lists a row of type table with that
        // name.
        String sqlStr = "select name from sqlite_master where type='table' and name = '" + tableName + "'";
        Cursor c = db.rawQuery(sqlStr, null);
        if (c != null) {
            result = c.getCount() > 0;
            c.close();
        }
        return result;
    }

    private void addMissingColumns(SQLiteDatabase db, ScholarshipDbDescription.T_Base base, String tableName) {
        Cursor c = null;
        // A null name falls back to the description's own table name.
        if (tableName == null) {
            tableName = base.getTableName();
        }
        try {
            c = db.rawQuery("pragma table_info (" + tableName + ")", null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        if (c != null) {
            String cache = " ADD ";
            StringBuffer sb = new StringBuffer(cache);
            String[] cc = new String[c.getCount()];
            int i = 0;
            while (c.moveToNext()) {
                cc[i] = c.getString(c.getColumnIndex("name"));
                i++;
            }
            c.close();

            String[] columns = base.getColumns();
            String[] types = base.getTypes();
            for (int j = 0; j < columns.length; j++) {
                String column = columns[j];
                // Cutting the buffer back to " ADD " before each column makes each ALTER statement
                // add exactly one column.
                sb.setLength(cache.length());
                boolean ok = false;
                for (int k = 0; k < cc.length; k++) {
                    if (cc[k].equals(column)) {
                        ok = true;
                        break;
                    }
                }
                if (!ok) {
                    sb.append(column).append(types[j]);
                    // For a table lacking searchTime this runs "ALTER TABLE search_history ADD
                    // searchTime integer"; the leading space in " ADD " separates it from the
                    // table name.
                    db.execSQL("ALTER TABLE " + tableName + sb.toString());
                }
            }
        }
    }

    public SQLiteDatabase getDatabase() {
        if (helper == null) {
            helper = new DatabaseHelper(context, ScholarshipDbDescription.DB_NAME);
        }
        // Same as getWritableDatabase.
        return helper.getWritableDatabase();
    }

    public SQLiteDatabase getWritableDatabase() {
        if (helper == null) {
            helper = new DatabaseHelper(context, ScholarshipDbDescription.DB_NAME);
        }
        return helper.getWritableDatabase();
    }

    public SQLiteDatabase getReadableDatabase() {
        if (helper == null) {
            helper = new DatabaseHelper(context, ScholarshipDbDescription.DB_NAME);
        }
        return helper.getReadableDatabase();
    }

    public void close() {
    }

    private class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        public DatabaseHelper(Context context, String name) {
            // Opens at version 1, the same value as DB_VERSION.
            this(context, name, 1);
        }

        public DatabaseHelper(Context context, String name, int version) {
            this(context, name, null, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createTables(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // 搜索记录表
            if (tableExists(db, ScholarshipDbDescription.T_SearchHistory.TABLE_NAME)) {
                // Only adds missing columns to an existing table, keeping its rows; if the table
                // is absent, nothing is created here.
                addMissingColumns(db, new ScholarshipDbDescription.T_SearchHistory(), null);
            }
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Reusing the upgrade path replaces SQLiteOpenHelper's default downgrade, which
            // throws.
            onUpgrade(db, oldVersion, newVersion);
        }

    }
}
