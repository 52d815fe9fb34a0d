/*
 * Holds one process-wide handle on the rssCache.sqlite3 database and builds its tables from the
 * RSSDbDescription schema classes. getInstance creates the adapter with the application context
 * and opens the database immediately. That first open runs the helper's onCreate or onUpgrade.
 * onCreate makes only the book-download-assist table, and the scanned-records and weibo-user
 * tables exist only once callers invoke their create methods. On any version change, up or down,
 * existing tables gain schema columns they lack; no column is dropped or changed.
 */
package com.zenlevex.lib.sdk;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class RssDbAdapter {
	private DatabaseHelper dbHelper = null;
	private Context context = null;
	private static RssDbAdapter instance=null;
	
	private RssDbAdapter(Context context) {
		this.context = context;
		ensureWritableDatabase();
	}

	/**
	 * Synchronized, so two threads cannot build two adapters. The singleton keeps the application
	 * context rather than the caller's.
	 */
	public synchronized static RssDbAdapter getInstance(Context context){
		if(instance==null){
			instance = new RssDbAdapter(context.getApplicationContext());
		}
		return instance;
	}
	
	/**
	 * The name is the table name plus userId inside double quotes, so userId "42" makes
	 * "scannedRecords42". IF NOT EXISTS makes repeated calls no-ops.
	 */
	public void createScannedRecordsTable(SQLiteDatabase db, String userId){
		//create table
		StringBuffer sb = new StringBuffer("CREATE TABLE IF NOT EXISTS ").append("\"")
								   			.append(RSSDbDescription.T_scannedRecords.TABLE_NAME)
								   			.append(userId).append("\"")
								   			.append("(")
								   			.append(buildColumnDefinitions(new RSSDbDescription.T_scannedRecords()))
								   			.append(")");
		db.execSQL(sb.toString());
	}

    public void createWeiboUserTable(SQLiteDatabase db){
        StringBuffer sb = new StringBuffer("CREATE TABLE IF NOT EXISTS ")
                .append(RSSDbDescription.T_WeiboUser.TABLE_NAME)
                .append("(")
                .append(buildColumnDefinitions(new RSSDbDescription.T_WeiboUser()))
                .append(")");
        db.execSQL(sb.toString());
    }

    public void createBookDownloadAssistTable(SQLiteDatabase db){
        StringBuffer sb = new StringBuffer("CREATE TABLE IF NOT EXISTS ")
                .append(RSSDbDescription.T_BookDownloadAssist.TABLE_NAME)
                .append("(")
                .append(buildColumnDefinitions(new RSSDbDescription.T_BookDownloadAssist()))
                .append(")");
        db.execSQL(sb.toString());
    }
	
	/**
	 * Joins COLUMNS[i] and TYPES[i] with commas, for example "dxNumber text,unitId text,ssid
	 * text,d text". Returns "" when either array is null or empty. TYPES must be at least as long
	 * as COLUMNS, because it is indexed by column position.
	 */
	private String buildColumnDefinitions(RSSDbDescription.T_Base t){
		StringBuffer sb = new StringBuffer();
		String[] columns = t.getColumns();
		String[] types = t.getTypes();
		
		if(columns!=null && types != null){
			if(columns.length>0 && types.length>0){
				sb.append(columns[0]).append(types[0]);
				for(int i=1;i<columns.length;i++){
					sb.append(",");
					sb.append(columns[i]).append(types[i]);
				}
			}
		}
		return sb.toString();
	}
	
	private boolean tableExists(SQLiteDatabase db, String tableName){ 
		boolean result = false ; 
		Cursor cursor = null; 
		// True when sqlite_master has a table row with exactly this name.
		cursor = db.rawQuery("select name from sqlite_master where type='table' and name = '"+tableName + "'", null); 
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				result = true; 
			} 
			cursor.close(); 
		} 
		return result; 
	}
	
	private boolean addMissingColumns(SQLiteDatabase db, RSSDbDescription.T_Base t, String tableName){
		boolean addMissingColumn = false;
		if(tableName == null){
			tableName = t.getTableName();
		}
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("pragma table_info ("+tableName+")", null);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		
		if(cursor!=null){
			StringBuffer sb = new StringBuffer(" ADD ");
			String[] columnNames = new String[cursor.getCount()];
			int index = 0;
			while(cursor.moveToNext()){
				columnNames[index] = cursor.getString(cursor.getColumnIndex("name"));
				index++;
			}
			cursor.close();
			
			String[] columns = t.getColumns();
			String[] types = t.getTypes();
			boolean found = false;
			for(int i=0;i<columns.length;i++){
				String columnName = columns[i];
				// Cuts the buffer back to its 5-character " ADD " prefix before each column is
				// appended.
				sb.setLength(5);
				found = false;
				for(int j=0;j<columnNames.length;j++){
					if(columnNames[j].equals(columnName)){
						found = true;
						break;
					}
				}
				if(!found){
					sb.append(columnName).append(types[i]);
					db.execSQL("ALTER TABLE "+tableName  +  sb.toString());
					addMissingColumn = true;
				}
			}
		}
		return addMissingColumn;
	}
	
	@SuppressWarnings("unused")
	private class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context, String name,  
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		public DatabaseHelper(Context context, String name){  
			this(context, name, RSSDbDescription.DB_VERSION);
		}

		public DatabaseHelper(Context context, String name, int version){  
			this(context, name, null, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db){
            // Only this table is created on a fresh database.
            createBookDownloadAssistTable(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
            // Tables that do not exist yet are left alone; only existing ones are brought up to
            // the schema.
            if(tableExists(db, RSSDbDescription.T_WeiboUser.TABLE_NAME)){
                addMissingColumns(db, new RSSDbDescription.T_WeiboUser(), null);
            }

            if(tableExists(db, RSSDbDescription.T_BookDownloadAssist.TABLE_NAME)){
                addMissingColumns(db, new RSSDbDescription.T_BookDownloadAssist(), null);
            }
		}
		
		@Override
		public void onDowngrade(SQLiteDatabase db, int oldVersion,  
				int newVersion){  
			// Routing downgrades to onUpgrade replaces SQLiteOpenHelper's default onDowngrade,
			// which throws, with the same column-adding pass.
			onUpgrade(db, oldVersion, newVersion);
		} 
	}
	
    /**
     * Builds the helper on first use with DB_NAME and DB_VERSION; this does the same as
     * ensureWritableDatabase.
     */
    public SQLiteDatabase getWritableDatabase() {
        if(dbHelper == null) {
        	dbHelper = new DatabaseHelper(context, RSSDbDescription.DB_NAME); 
       	}
        return dbHelper.getWritableDatabase();
    }
    
    /**保证有写入权限的db**/
    public SQLiteDatabase ensureWritableDatabase(){
    	if(dbHelper == null) {
        	dbHelper = new DatabaseHelper(context, RSSDbDescription.DB_NAME); 
       	}
        return dbHelper.getWritableDatabase();
    }
    
    /**获取可读权限的db**/
    public SQLiteDatabase getReadableDatabase(){
    	if(dbHelper == null) {
        	dbHelper = new DatabaseHelper(context, RSSDbDescription.DB_NAME); 
       	}
        return dbHelper.getReadableDatabase();
    }
    
    public void close(){
    	// Does nothing; the database stays open.
    }
}
