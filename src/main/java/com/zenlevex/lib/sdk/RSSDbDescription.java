/*
 * Describes the schema of the SQLite file rssCache.sqlite3. Each nested T_Base subclass supplies a
 * table name and parallel COLUMNS and TYPES arrays, where TYPES[i] is the SQL type suffix for
 * COLUMNS[i]. RssDbAdapter joins these pairs into CREATE TABLE and ALTER TABLE statements.
 * DB_VERSION is the version handed to its open helper, so raising it runs the column-adding
 * upgrade.
 */
package com.zenlevex.lib.sdk;

import android.provider.BaseColumns;

public class RSSDbDescription {
	public static final String DB_NAME = "rssCache.sqlite3";
	
	private RSSDbDescription(){
		
	};
	
	/**
	 * The private constructor means only classes nested in RSSDbDescription can extend this.
	 * BaseColumns contributes the _ID and _COUNT names, but they are not part of any COLUMNS
	 * array.
	 */
	public static abstract class T_Base implements BaseColumns {
		private T_Base(){};
		public abstract String getTableName();
		public abstract String[] getColumns();
		public abstract String[] getTypes();
	}
	
	/**
	 * Each flag is a different single bit, from bit 24 to bit 29, so flags can be combined with |.
	 */
	public static final int FLAG_16M = 0x01000000;
	public static final int FLAG_32M = 0x02000000;
	public static final int FLAG_64M = 0x04000000;
	public static final int FLAG_128M = 0x08000000;
	public static final int FLAG_256M = 0x10000000;
	public static final int FLAG_512M = 0x20000000;
	/**
	 * The modes are consecutive: 1, 2 and 3.
	 */
	public static final int MODE_1 = 1;
	public static final int MODE_2 = MODE_1+1;
	public static final int MODE_3 = MODE_2+1;
	public static final int DB_VERSION = 21;
	/**
	 * RssDbAdapter appends a user id to TABLE_NAME, so each user gets a table such as
	 * "scannedRecords42".
	 */
	public static final class T_scannedRecords extends T_Base {
		public static final String TABLE_NAME = "scannedRecords";
		
		public static final String SSNUM = "ssnum";
		public static final String TITLE = "title";
		public static final String AUTHOR = "author";
		public static final String ISBN = "isbn";
		public static final String DXID = "dxid";
		public static final String COVER_URL = "coverUrl";
		public static final String YEAR = "year";
		
		
		public static final String PUBLISHER = "publisher";
		public static final String INTRODUCE = "introduce";
		
		public static final String OWNER = "owner";
		
		public static final String INSERT_TIME = "insertTime";
		
		/**
		 * Eleven columns, paired by position with the eleven TYPES; ssnum is the primary key, and
		 * isbn and dxid may not be null.
		 */
		public static String[] COLUMNS = new String[]{
			SSNUM,TITLE,AUTHOR,ISBN,DXID,COVER_URL,YEAR,PUBLISHER,INTRODUCE,OWNER,INSERT_TIME
		};
		
		/**
		 * Each type starts with a space because it is appended directly after the column name.
		 */
		public static String[] TYPES = new String[]{
			" text not null primary key"," text"," text"," text not null"," text not null"," text"," text"," text"," text"," text"," integer"
		};
		
		public T_scannedRecords(){}
		
		public String getTableName(){
			return TABLE_NAME;
		}
		
		public String[] getColumns(){
			return COLUMNS;
		}
		
		public String[] getTypes(){
			return TYPES;
		}
	}

    /**
     * Seven columns and seven types with no primary key; gaining missing columns on upgrade is the
     * only schema change applied to it.
     */
    public static final class T_WeiboUser extends T_Base {
		public static final String TABLE_NAME="t_weibouser";

		
		public static final String TOKEN = "token";
		public static final String SECRET = "secret";
		public static final String PLATFORM = "platform";
		
		public static final String EXPIRES_TIME = "expires_time";
		public static final String OWNER = "owner";
		
		public static final String USERNAME = "username";
		public static final String IS_OPEN = "isOpen";
		
		public static final String[] COLUMNS = new String[] { 
			TOKEN, SECRET, PLATFORM,EXPIRES_TIME, OWNER,USERNAME,IS_OPEN
		};
		
		public static final String[] TYPES = new String[] { 
		 " text"," text"," integer"," integer", " text" , " text"," integer"
		};
		
		public T_WeiboUser(){}

		public String getTableName() {
			return TABLE_NAME;
		}

		public String[] getColumns() {
			return COLUMNS;
		}


		public String[] getTypes() {
			return TYPES;
		}
	};

    /**
     * This is the only table the open helper creates on its own, and all four columns are text.
     */
    public static final class T_BookDownloadAssist extends T_Base {
        public static String TABLE_NAME = "bookDownloadAssist";
        public static String DX_NUMBER = "dxNumber";
        public static String UNIT_ID = "unitId";
        public static String SSID = "ssid";
        public static String D = "d";

        public final static String[] COLUMNS = new String[] {
                DX_NUMBER, UNIT_ID,SSID,D
        };

        public final static String[] TYPES = new String[] {
                " text"," text"," text"," text"
        };

        public T_BookDownloadAssist() {

        }

        public String getTableName() {
            return TABLE_NAME;
        }


        public String[] getColumns() {
            return COLUMNS;
        }


        public String[] getTypes() {
            return TYPES;
        }
    };
}
