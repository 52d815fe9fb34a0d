/*
 * Static description of the database schema: the file name, a version, and one class per table
 * that exposes its name, column names and SQL type strings through T_Base. ScholarshipDbAdapter
 * reads those arrays to create tables and to add missing columns, and SearchHistoryDao uses the
 * column constants in its queries.
 */
package com.gartetor.scholarship.dao;

import android.provider.BaseColumns;

public class ScholarshipDbDescription {

    public static final String DB_NAME = "scholarship.sqlite3";

    public static final int DB_VERSION = 1;

    private ScholarshipDbDescription() {
    }

    /**
     * The private constructor leaves only nested classes able to extend it; BaseColumns adds the
     * _ID and _COUNT constants, which are not part of any COLUMNS array.
     */
    public abstract static class T_Base implements BaseColumns {

        private T_Base() {
        }

        public abstract String getTableName();

        public abstract String[] getColumns();

        public abstract String[] getTypes();
    }

    public static final class T_SearchHistory extends T_Base {
        // 表名
        public static final String TABLE_NAME = "search_history";
        // 关键词
        public static final String KEY_WORD = "keyword";
        // 频道
        public static final String CHANNEL = "channel";
        // 搜索次数
        public static final String COUNT = "count";
        // 搜索时间
        public static final String SEARCH_TIME = "searchTime";

        /**
         * COLUMNS and TYPES are parallel by index; each type begins with a space because the
         * adapter appends it right after the column name.
         */
        public static final String[] COLUMNS = {KEY_WORD, CHANNEL, COUNT, SEARCH_TIME};
        public static final String[] TYPES = {" text", " integer", " integer", " integer"};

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
}
