/*
 * Checks whether a book is on the shelf by querying a shelf_books table in the shelf.db SQLite
 * file.
 */
package com.elnoren.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.inject.Inject;

/**
 * The books on the user's shelf, by ssid.
 */
public class BookDao2 {

	private static final String TABLE = "shelf_books";

	private final SQLiteOpenHelper helper;

	@Inject
	public BookDao2(Context context) {
		// The application context keeps the helper from holding on to the injecting activity. The
		// database is at version 1.
		helper = new SQLiteOpenHelper(context.getApplicationContext(), "shelf.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// Runs only when the database file is first created. Because ssid is the primary
				// key, one ssid has at most one row.
				db.execSQL("CREATE TABLE " + TABLE + " (ssid TEXT PRIMARY KEY, title TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public boolean isExist(String ssid) {
		Cursor c = helper.getReadableDatabase().rawQuery("SELECT 1 FROM " + TABLE + " WHERE ssid = ?", new String[]{ssid});
		try {
			// moveToFirst returns true when the query matched at least one row. The finally block
			// closes the cursor whether the call returns or throws.
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}
}
