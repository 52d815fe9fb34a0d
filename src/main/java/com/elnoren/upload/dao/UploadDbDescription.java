/*
 * Describes the upload cache database: its file name, its version and the one table's layout.
 * T_upload exposes the table name and parallel column-name and column-type arrays through the
 * T_Base methods. UploadDbAdapter reads these to build its CREATE TABLE and ALTER TABLE
 * statements.
 */
package com.elnoren.upload.dao;

import android.provider.BaseColumns;

/**
 * 
 * <p>上传数据库表结构</p>
 */
public class UploadDbDescription {
	public final static String DATABASE_NAME="uploadCache.sqlite3";
	/**
	 * Passed to the open helper; raising it makes an existing database run the path that adds
	 * missing columns.
	 */
	public final static int DATABASE_VERSION=1;
	public final static int SCHEMA_VERSION=1;
	
	private UploadDbDescription(){
		
	}
	
    public final static class T_upload extends T_Base{
        public static final String TABLE_NAME="upload";
        public static final String UID="uid";
        public static final String TITLE="title";
        public static final String AUTOR="autor";
        public static final String LOCALPATH="localpath";
        public static final String TYPE="type";
        /**
         * COLUMNS[i] is paired with TYPES[i] when statements are built, so both arrays must stay
         * the same length and in the same order.
         */
        public static final String[] COLUMNS={UID,TITLE,AUTOR,LOCALPATH,TYPE};
        /**
         * Each type begins with a space because it is appended straight after the column name. The
         * type column defaults to 1 when an insert omits it.
         */
        public static final String[] TYPES={" text"," text"," text"," text"," integer default 1 "};
        
        public T_upload() {
            super();
        }
        
        @Override
        public String getTableName() {
            return TABLE_NAME;
        }

        @Override
        public String[] getColumns() {
            return COLUMNS;
        }

        @Override
        public String[] getTypes() {
            return TYPES;
        }
    }
	
    public static abstract class T_Base implements BaseColumns{
        /**
         * Private, so only classes nested in UploadDbDescription can extend it.
         */
        private T_Base(){
        }
        
        public abstract String getTableName();
        public abstract String[] getColumns();
        public abstract String[] getTypes();
    }
}
