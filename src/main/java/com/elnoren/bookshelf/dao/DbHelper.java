/*
 * Builds the app's SQLite schema: onCreate creates the books, shelf, classifys and recent tables
 * from their DbDescription types via TableHelper and adds a unique index on classify names. Any
 * version upgrade passes each of these table descriptions to TableHelper.upgradeTable, and a
 * downgrade changes nothing.
 */
package com.elnoren.bookshelf.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elnoren.core.dao.TableHelper;
import com.elnoren.dao.DbDescription;

public class DbHelper extends SQLiteOpenHelper {

	public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

    @Override
    public void onCreate(SQLiteDatabase db) {
    	TableHelper.createTable(db, new DbDescription.T_Books(), null);
    	TableHelper.createTable(db, new DbDescription.T_Shelf(), null);
    	TableHelper.createTable(db, new DbDescription.T_Classifys(), null);
    	TableHelper.createTable(db, new DbDescription.T_Recent(), null);
    	// Inserting a second classify with the same name fails this unique constraint. The index
    	// is made only here, so a database that is only ever upgraded does not get it from
    	// onUpgrade.
    	String createIndexSQL = "CREATE UNIQUE INDEX t_classifys_name_unique ON t_classifys(name)";
    	db.execSQL(createIndexSQL);
	}

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	// oldVersion and newVersion are not consulted; every upgrade runs upgradeTable on all four
    	// tables.
    	TableHelper.upgradeTable(db, new DbDescription.T_Shelf(), null);
    	TableHelper.upgradeTable(db, new DbDescription.T_Books(), null);
    	TableHelper.upgradeTable(db, new DbDescription.T_Classifys(), null);
    	TableHelper.upgradeTable(db, new DbDescription.T_Recent(), null);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
