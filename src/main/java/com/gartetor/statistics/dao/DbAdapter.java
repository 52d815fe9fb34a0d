/*
 * Owns the single SQLiteOpenHelper for the statistics database and keeps its schema in line with
 * the table definitions in DbDescription. getInstance hands out one shared adapter. The helper is
 * created lazily on the first connection request. SQLiteOpenHelper then calls onCreate for a new
 * file, or onUpgrade/onDowngrade when DATABASE_VERSION differs from the stored version. Schema
 * changes here are additive only: missing T_Statistics columns are added, and existing ones are
 * never dropped or altered.
 */
package com.gartetor.statistics.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.gartetor.statistics.dao.DbDescription.T_Base;
import com.gartetor.statistics.dao.DbDescription.T_Statistics;

import java.util.HashSet;
import java.util.Set;

/**
 * 数据库适配器
 */
public class DbAdapter {

	private static final String TAG = "System.out";
	
	private static DbAdapter instance;

	/**
	 * OpenHelper
	 */
	private DatabaseHelper databaseHelper = null;
	private Context context = null;

	/**
	 * Collects the name of every sqlite_master entry, which includes indexes and triggers as well
	 * as tables. Returns null only if rawQuery yields no cursor.
	 */
	private Set<String> getTableNames(SQLiteDatabase db) {
		Set<String> tableNames = null;
		String sql = "select name from sqlite_master;";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			tableNames = new HashSet<String>();
			while (cursor.moveToNext()) {
				tableNames.add(cursor.getString(cursor.getColumnIndex("name")));
			}
			cursor.close();
		}
		return tableNames;
	}

	private void createTable(SQLiteDatabase db, T_Base t, String tableName) {
		String createTableSql = buildCreateTableSql(t, null);
		db.execSQL(createTableSql);
	}

	/**
	 * Column names and type strings are joined with no separator, so each type must begin with a
	 * space, and types must be at least as long as columns. For T_Statistics this gives CREATE
	 * TABLE IF NOT EXISTS "t_statistics"(id integer primary key autoincrement,url text,method
	 * text,params text,username text,schoolId text).
	 */
	private String buildCreateTableSql(T_Base t, String tableName) {
		StringBuffer sql = new StringBuffer();
		if (tableName == null) {
			tableName = t.getTableName();
		}
		sql.append("CREATE TABLE IF NOT EXISTS \"").append(tableName)
				.append("\"").append("(");
		String[] columns = t.getColumns();
		String[] types = t.getTypes();
		if (columns != null && types != null && columns.length > 0
				&& types.length > 0) {
			sql.append(columns[0]);
			sql.append(types[0]);
			for (int i = 1; i < columns.length; i++) {
				sql.append(",");
				sql.append(columns[i]);
				sql.append(types[i]);
			}
		}
		sql.append(")");
		return sql.toString();
	}

	private void addMissingColumns(SQLiteDatabase db, T_Base t, String tableName) {
		Cursor cursor = null;
		if (tableName == null) {
			tableName = t.getTableName();
		}
		try {
			cursor = db.rawQuery("pragma table_info (" + tableName + ")", null);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		if (cursor != null) {
			StringBuffer sql = new StringBuffer();
			sql.append(" ADD ");
			String[] existingColumns = new String[cursor.getCount()];
			int i = 0;
			while (cursor.moveToNext()) {
				existingColumns[i] = cursor.getString(cursor
						.getColumnIndex("name"));
				i++;
			}
			cursor.close();
			String[] columns = t.getColumns();
			String[] types = t.getTypes();
			boolean find;
			for (i = 0; i < columns.length; i++) {
				String column = columns[i];
				// Truncating to the five characters of " ADD " resets the buffer on each pass. For
				// example, a missing schoolId produces ALTER TABLE t_statistics ADD schoolId text.
				sql.setLength(5);
				find = false;
				for (String existingColumn : existingColumns) {
					if (existingColumn.equals(column)) {
						find = true;
						break;
					}
				}
				if (!find) {
					sql.append(column).append(types[i]);
					db.execSQL("ALTER TABLE " + tableName + sql.toString());
				}
			}
		}
	}

	/**
	 * Synchronized so that concurrent first calls build only one instance. The Context from the
	 * first call is the one kept.
	 */
	public static synchronized DbAdapter getInstance(Context context) {
		if (instance == null) {
			instance = new DbAdapter(context);
		}
		return instance;
	}

	private DbAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 获取可读可写的数据库连接
	 */
	public SQLiteDatabase getDatabase() {
		// The helper is built on first use of any of the three getters. Opening the file and
		// running onCreate or onUpgrade happen inside getWritableDatabase.
		if (databaseHelper == null) {
			databaseHelper = new DatabaseHelper(context, DbDescription.DATABASE_NAME);
		}
		return databaseHelper.getWritableDatabase();
	}

	/**
	 * 获取可读可写的数据库连接
	 */
	public SQLiteDatabase getWritableDatabase() {
		if (databaseHelper == null) {
			databaseHelper = new DatabaseHelper(context, DbDescription.DATABASE_NAME);
		}
		return databaseHelper.getWritableDatabase();
	}

	/**
	 * 获取可读的数据库连接
	 */
	public SQLiteDatabase getReadableDatabase() {
		if (databaseHelper == null) {
			databaseHelper = new DatabaseHelper(context, DbDescription.DATABASE_NAME);
		}
		return databaseHelper.getReadableDatabase();
	}

	public void close() {
	}

	private class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context, String name, CursorFactory factory,
				int version) {
			super(context, name, factory, version);
		}

		public DatabaseHelper(Context context, String name) {
			this(context, name, DbDescription.DATABASE_VERSION);
		}

		public DatabaseHelper(Context context, String name, int version) {
			this(context, name, null, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// 创建表
			T_Statistics table = new T_Statistics();
			String tableName = table.getTableName();
			createTable(db, table, tableName);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Set<String> tableNames = getTableNames(db);
			// 升级表结构
			if (tableNames.contains(T_Statistics.TABLE_NAME)) {
			}
			addMissingColumns(db, new T_Statistics(), null);
		}

		@Override
		public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// SQLiteOpenHelper's default onDowngrade throws. Routing to onUpgrade keeps the
			// existing data and only adds missing columns.
			onUpgrade(db, oldVersion, newVersion);
		}
		
	}

}
