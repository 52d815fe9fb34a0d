/*
 * Constants and table definitions for the statistics database: the file name, the schema version,
 * and for each table a name plus parallel arrays of column names and SQL type fragments, which
 * DbAdapter turns into CREATE TABLE and ALTER TABLE statements.
 */
package com.gartetor.statistics.dao;

import android.provider.BaseColumns;

/**
 * 数据库描述信息
 */
public final class DbDescription {
	
	/** 
	 * 私有构造函数初始化类<br>
	 * 避免不必要的实例化对象<br>
	 */
	private DbDescription() {
	}

	// 数据库名
	public static final String DATABASE_NAME = "statistics.sqlite";
	// 数据库版本号
	public static final int DATABASE_VERSION = 1;

	/**
	 * 基表
	 */
	public static abstract class T_Base implements BaseColumns {
		/**
		 * Private, so only classes nested inside DbDescription can extend T_Base.
		 */
		private T_Base() {
		}

		public abstract String getTableName();
		public abstract String[] getColumns();
		public abstract String[] getTypes();
	}

	/**
	 * 统计
	 * 
	 */
	public static class T_Statistics extends T_Base {
		/**
		 * 数据库表名称
		 */
		public static final String TABLE_NAME = "t_statistics";
		
		public static final String URL = "url";
		public static final String METHOD = "method";
		public static final String PARAMS = "params";
		public static final String USERNAME = "username";
		public static final String SCHOOL_ID = "schoolId";
		public static final String ID = "id";

		/**
		 * Index i here pairs with index i in types. A new column must be appended to both arrays;
		 * existing databases receive it through onUpgrade once DATABASE_VERSION is raised.
		 */
		private String[] columns = new String[] { ID, // 0
				URL, // 1
				METHOD, // 2
				PARAMS, // 3
				USERNAME, // 4
				SCHOOL_ID // 5
		};

		private String[] types = new String[] { " integer primary key autoincrement", // 0
				" text",
				" text",
				" text",
				" text",
				" text"
		};

		@Override
		public String getTableName() {
			return TABLE_NAME;
		}
		
		public String[] getColumns() {
			return columns;
		}
		public String[] getTypes() {
			return types;
		}
		
	}
	
}
