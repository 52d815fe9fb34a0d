/*
 * Manages the SQLite file that caches upload records, as a process-wide singleton built on a
 * nested SQLiteOpenHelper. The constructor opens a writable database straight away, so any create
 * or version-change callback runs during the first getInstance call. Table layout comes from
 * UploadDbDescription. buildColumnDefinitions turns its parallel column and type arrays into the
 * column list for CREATE TABLE. addMissingColumns compares the same arrays with the live table to
 * add columns on upgrade or downgrade. The read and write accessors share one lazily created
 * helper.
 */
package com.elnoren.upload.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 
 * <p>上传文件的缓存数据库</p>
 */
public class UploadDbAdapter {

	/**
	 * Created once under the class lock in getInstance and then reused.
	 */
	private static UploadDbAdapter instance = null;
	/**
	 * Built on first use by whichever accessor runs first, and reused by all later calls, so every
	 * caller shares the database it opens.
	 */
	private DatabaseHelper dbHelper = null;
    
	/**
	 * Holds the application context passed in by getInstance rather than the caller's own context.
	 */
	private Context context = null;
	
	private UploadDbAdapter(Context ctx) {
		context = ctx;
		this.openWritableDb();
	}

	/**
	 * Only the first call's context matters; later calls return the existing instance whatever
	 * they pass.
	 */
	public static synchronized UploadDbAdapter getInstance(Context ctx) {
        if(instance == null) {
            instance = new UploadDbAdapter(ctx.getApplicationContext());
        }
        
        return instance;
	}
	
    /**
     * Joins each column name directly to its type suffix, so suffixes must start with a space. For
     * T_upload this gives "uid text,title text,autor text,localpath text,type integer default 1 ".
     * The loop runs over columns.length, so types must be at least that long. A null or empty
     * array yields an empty string.
     */
    private String buildColumnDefinitions(final UploadDbDescription.T_Base table){
        StringBuffer sb=new StringBuffer();
        String[] columns=table.getColumns();
        String[] types=table.getTypes();
        if(columns!=null&&types!=null&&columns.length>0&&types.length>0){
            sb.append(columns[0]).append(types[0]);
            for(int i=1;i<columns.length;i++){
                sb.append(",").append(columns[i]).append(types[i]);
            }
        }
        return sb.toString();
    }
    
	/**
	 * The table argument only stops the call when it is null; the statement is always built from
	 * T_upload's name and columns. IF NOT EXISTS makes repeat calls do nothing.
	 */
	public void createTable(SQLiteDatabase db,String table){
        if(table==null)return;
        db.execSQL("CREATE TABLE IF NOT EXISTS \"" + UploadDbDescription.T_upload.TABLE_NAME + "\"(" + buildColumnDefinitions(new UploadDbDescription.T_upload())+ ")");
    }

	/**
	 * Counts rows in sqlite_master for a table of exactly this name, and closes the cursor before
	 * returning.
	 */
	private boolean tableExists(SQLiteDatabase db,String table){
        boolean isExist=false;
        Cursor cursor=db.rawQuery("select name from sqlite_master where type='table' and name = '"+table+"'", null);
        if(cursor!=null){
            if(cursor.getCount()>0){
                isExist=true;
            }
            cursor.close();
        }
        return isExist;
    }
    
    private boolean addMissingColumns(SQLiteDatabase db,UploadDbDescription.T_Base table,String tabName){
        boolean isAdd=false;
        // A null tabName falls back to the description's own table name, which onUpgrade relies
        // on.
        tabName=tabName==null?table.getTableName():tabName;
        Cursor cursor=null;
        try {
            cursor = db.rawQuery("pragma table_info ("+tabName+")", null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        if(cursor!=null){
            final StringBuffer sb=new StringBuffer(" ADD ");
            final String[] columns=new String[cursor.getCount()];
            int i=0;
            while(cursor.moveToNext()){
                columns[i++]=cursor.getString(cursor.getColumnIndex("name"));
            }
            cursor.close();
            String[] defColumns=table.getColumns();
            String[] defTypes=table.getTypes();
            // Example: if the live table has uid, title, autor and localpath, only type is
            // missing, so the statement run is "ALTER TABLE upload ADD type integer default 1 ".
            // Columns present in the table but absent from the definition are left alone.
            for(int j=0;j<defColumns.length;j++){
                String defColumn=defColumns[j];
                sb.setLength(5);// reset to the " ADD " prefix
                boolean bool=false;
                for(i=0;i<columns.length;i++){
                    if(columns[i].equals(defColumn)){
                        bool=true;
                        break;
                    }
                }
                if(!bool){
                    sb.append(defColumn).append(defTypes[j]);
                    db.execSQL("ALTER TABLE "+tabName+sb.toString());
                    isAdd=true;
                }
            }
        }
        return isAdd;
    }
	
    /**
     * Ties the adapter's schema methods into the open, create and upgrade callbacks; it is an
     * inner class so it can call createTable and addMissingColumns directly.
     */
    private class DatabaseHelper extends SQLiteOpenHelper {
        
        public DatabaseHelper(Context context, String name) {
            // Uses DATABASE_VERSION and no cursor factory, so changing that constant is what
            // triggers onUpgrade or onDowngrade on an existing database.
            this(context, name, UploadDbDescription.DATABASE_VERSION);
        }
        
        public DatabaseHelper(Context context, String name, int version) {
            this(context, name, null, version);
        }
        
        public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        	createTable(db,UploadDbDescription.T_upload.TABLE_NAME);
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Routing downgrades to onUpgrade replaces SQLiteOpenHelper's default, which throws
            // when the stored version is higher. Either way columns are only added, never removed.
            onUpgrade(db, oldVersion, newVersion);
        }
        
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // When the table is absent nothing is created here; only an existing table gets its
            // missing columns.
            if(tableExists(db,UploadDbDescription.T_upload.TABLE_NAME)){
        		addMissingColumns(db,new UploadDbDescription.T_upload(),null);
        	}
        }
    }
    
    /**
     * Same steps as openWritableDb: both lazily build the helper and return its writable database.
     */
    public SQLiteDatabase getWritableDb() {
    	if(dbHelper == null) {
    		dbHelper = new DatabaseHelper(context,UploadDbDescription.DATABASE_NAME);
    	}
    	return dbHelper.getWritableDatabase();
    }
    
    public SQLiteDatabase openWritableDb() {
    	if(dbHelper == null) {
    		dbHelper = new DatabaseHelper(context,UploadDbDescription.DATABASE_NAME);
    	}
    	return dbHelper.getWritableDatabase();
    }
    
    /**
     * SQLiteOpenHelper may still return a writable database here; it falls back to read-only only
     * when opening for writing fails.
     */
    public SQLiteDatabase getReadableDb() {
    	if(dbHelper == null) {
    		dbHelper = new DatabaseHelper(context,UploadDbDescription.DATABASE_NAME);
    	}
    	return dbHelper.getReadableDatabase();
    }
    
    
    public void close() {
    }
}
