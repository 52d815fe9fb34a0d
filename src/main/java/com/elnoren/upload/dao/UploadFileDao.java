/*
 * Reads and writes upload records in the upload table through the shared UploadDbAdapter, mapping
 * rows to UploadFileInfo objects. Queries use the readable database and writes use the writable
 * one, and both come from the adapter's one helper. Row-returning queries map each row with
 * fromCursor, and saveIfAbsent chains existsByUid and insert. existsByUid, insert, findByUid and
 * both deletes are synchronized on the singleton, while getByUid, getByType, fromCursor and
 * saveIfAbsent are not.
 */
package com.elnoren.upload.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.upload.entity.UploadFileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <p>上传文件信息管理</p>
 */
public class UploadFileDao {
	/**
	 * The adapter singleton, so this DAO shares one database connection with every other user of
	 * the adapter.
	 */
	private UploadDbAdapter dbAdapter;
	
	private static UploadFileDao instance;
	
	private UploadFileDao(Context context) {
		dbAdapter = UploadDbAdapter.getInstance(context);
	}
	
	/**
	 * Only the first call's context is used; later callers get the same instance.
	 */
	public static synchronized UploadFileDao getInstance(Context context) {
        if(instance == null) {
            instance = new UploadFileDao(context.getApplicationContext());
        }
        
        return instance;
	}
	
	public void close() {
	}
	
	/**
	 * 查找特定uid的上传文件信息
	 * @param uid
	 */
	public List<UploadFileInfo> getByUid(String uid){
        // Returns null only when the database is not open; a failed query or no match gives an
        // empty list. String.valueOf turns a null uid into the text "null", which then matches
        // only rows storing that text. Since uid has no unique constraint, several rows can come
        // back.
        Cursor cursor=null;
        SQLiteDatabase db=dbAdapter.getReadableDb();
        if(!db.isOpen()){
            return null;
        }
        List<UploadFileInfo> list = new ArrayList<UploadFileInfo>();
        try {
            cursor=db.query(UploadDbDescription.T_upload.TABLE_NAME, null,
                    UploadDbDescription.T_upload.UID + " = ?",
                    new String[] { String.valueOf(uid) }, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(cursor != null){
            if(cursor.getCount()==0){
                cursor.close();
                return list;
            }
            while(cursor.moveToNext()){
                list.add(fromCursor(cursor));
            }
            cursor.close();
        }
        return list;
    }
	

	/**
	 * Unlike getByUid, a query exception is not caught here and reaches the caller. The int is
	 * sent as text, so 1 becomes "1", and SQLite converts it for comparison because the column is
	 * declared integer. Returns null when the database is not open.
	 */
	public List<UploadFileInfo> getByType(int type){
	    
        List<UploadFileInfo> list = new ArrayList<UploadFileInfo>();
        Cursor cursor=null;
        SQLiteDatabase db=dbAdapter.getReadableDb();
        if(db.isOpen()){
            cursor=db.query(UploadDbDescription.T_upload.TABLE_NAME, null,
                    UploadDbDescription.T_upload.TYPE + " = ?",
                    new String[] { String.valueOf(type) }, null, null, null);
            while(cursor.moveToNext()){
                list.add(fromCursor(cursor));
            }
            cursor.close();
        }else{return null;}
        return list;
    }
	
	/**
	 * 根据Cursor构造UploadFileInfo对象
	 * @param cursor
	 */
	public UploadFileInfo fromCursor(Cursor cursor) {
		// Reads the current row by column name, so the cursor must already be on a row and must
		// include all five columns. The queries here pass a null projection, which selects every
		// column. A null cursor yields null.
		UploadFileInfo uploadFileInfo = null;
		if(cursor != null) {
			uploadFileInfo = new UploadFileInfo();
			uploadFileInfo.setUpid(cursor.getString(cursor.getColumnIndex(UploadDbDescription.T_upload.UID)));
			uploadFileInfo.setTitle(cursor.getString(cursor.getColumnIndex(UploadDbDescription.T_upload.TITLE)));
			uploadFileInfo.setLocalPath(cursor.getString(cursor.getColumnIndex(UploadDbDescription.T_upload.LOCALPATH)));
			uploadFileInfo.setAutor(cursor.getString(cursor.getColumnIndex(UploadDbDescription.T_upload.AUTOR)));
			uploadFileInfo.setFileType(cursor.getInt(cursor.getColumnIndex(UploadDbDescription.T_upload.TYPE)));
		}
		
		return uploadFileInfo;
	}
	
	/**
	 * 查询是否存在相应的上传记录
	 * @param uid 上传记录的uid
	 */
	public synchronized boolean existsByUid(String uid) {
		// True when at least one row has this uid; a closed database or a failed query both yield
		// false.
		boolean result = false;
		SQLiteDatabase db = dbAdapter.getReadableDb();
		Cursor cursor=null;
		if(db.isOpen()) {
			int count=0;
            try {
                cursor = db.query(UploadDbDescription.T_upload.TABLE_NAME, null,
                        UploadDbDescription.T_upload.UID + " = ?",
                        new String[] { String.valueOf(uid) }, null, null, null);
            
                
            } catch (Exception e) {
                e.printStackTrace();
            }
    		if(cursor != null) {
    			count=cursor.getCount();
    			cursor.close();
    			result = (count<=0?false:true);
    		}
		}
		
		return result;
	}
	
	/**
	 * Only non-null fields are put. Omitted columns take the table default.
	 * insert returns -1 on failure, which leaves res false.
	 */
	public synchronized boolean insert(UploadFileInfo uf){
	    // The type column is always written, since its getter returns an int, so the table default
	    // applies only when a row is added by other means. Nothing here stops a second row with
	    // the same uid; saveIfAbsent is the path that checks first.
	    boolean res=false;
	    SQLiteDatabase db=dbAdapter.openWritableDb();
        if(db.isOpen()){
            ContentValues cv=new ContentValues();
            if(uf.getUpid()!=null){
                cv.put(UploadDbDescription.T_upload.UID, uf.getUpid());
            }
            if(uf.getTitle()!=null){
                cv.put(UploadDbDescription.T_upload.TITLE, uf.getTitle());
            }
            if(uf.getLocalPath()!=null){
                cv.put(UploadDbDescription.T_upload.LOCALPATH, uf.getLocalPath());
            }
            if(uf.getAutor()!=null){
                cv.put(UploadDbDescription.T_upload.AUTOR, uf.getAutor());
            }
            cv.put(UploadDbDescription.T_upload.TYPE, uf.getFileType());
            try {
                // insert returns the new row id, so any positive value counts as success.
                if(db.insert(UploadDbDescription.T_upload.TABLE_NAME, null, cv)>0){
                    res=true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return res;
	}
	

    /**
     * 查找特定uid的上传文件信息
     * @param id 上传记录的uid
     */
    public synchronized UploadFileInfo findByUid(String id) {
        // Returns only the first matching row when several share the uid, and null when none match
        // or the database is closed. The id goes into the selection arguments as is, without the
        // String.valueOf wrapping that getByUid uses.
        UploadFileInfo uploadFileInfo = null;
        SQLiteDatabase db = dbAdapter.getReadableDb();
        if(!db.isOpen()){
            return null;
        }
        Cursor cursor = db.query(UploadDbDescription.T_upload.TABLE_NAME, null,
                UploadDbDescription.T_upload.UID + " = ?",
                new String[] { id }, null, null, null);
        if(cursor == null) {
            return null;
        }
        
        if(cursor.moveToNext()){
            uploadFileInfo = fromCursor(cursor);
        }
        cursor.close();
        return uploadFileInfo;
	}

    
    /**
     * 不存在时保存上传信息
     * @param download
     */
	public void saveIfAbsent(UploadFileInfo download) {
	    // existsByUid and insert each take the instance lock separately, so the check and the
	    // insert do not run as one locked step.
	    if(!existsByUid(download.getUpid())) {
            insert(download);
        }
	}
	
    /**
     * 从DB中删除所有的上传信息
     */
    public synchronized boolean deleteAll() {
        // A null where clause removes every row. The result is true only if at least one row was
        // deleted, so an already empty table gives false.
        boolean res = false;
        SQLiteDatabase db=dbAdapter.openWritableDb();
        if(db.isOpen()){
        	if(db.delete(UploadDbDescription.T_upload.TABLE_NAME, null, null) > 0) {
        		res = true;
        	}
        }
        return res;
    }
	
    /**
     * 从DB中删除对应的上传信息
     * @param uid
     */
    public synchronized boolean deleteByUid(String uid) {
        // True when at least one row with this uid was removed; rows sharing that uid are all
        // removed together.
        boolean res = false;
        SQLiteDatabase db=dbAdapter.openWritableDb();
        if(db.isOpen()){
            if(db.delete(UploadDbDescription.T_upload.TABLE_NAME, UploadDbDescription.T_upload.UID +" = ?", 
                    new String[]{uid}) > 0) {
                res = true;
            }
        }
        
        return res;
    }

}
