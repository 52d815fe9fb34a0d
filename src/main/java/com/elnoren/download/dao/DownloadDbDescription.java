/*
 * Describes the download database's name and version, and the downloading table as parallel arrays
 * of column names and SQL types, which DownloadDbAdapter turns into CREATE and ALTER statements.
 */
package com.elnoren.download.dao;

import android.provider.BaseColumns;

public class DownloadDbDescription {
    public static final int DB_VERSION = 1;
    public static final String DB_NAME = "chaoxingdownload.sqlite3";

    private DownloadDbDescription() {
    }

    public static final class T_downloading extends DownloadDbDescription.T_Base {
        public static final String TABLE_NAME = "downloading";
        public static final String ID = "id";
        public static final String URL = "url";
        public static final String EXIST_LEN = "existLen";
        public static final String TOTAL_LEN = "totalLen";
        public static final String[] COLUMNS;
        /**
         * Entry i is the type of COLUMNS[i]; each starts with a space so it can follow the name
         * directly.
         */
        public static final String[] TYPES = new String[]{" text", " text", " integer", " integer"};

        public T_downloading() {
        }

        public String getTableName() {
            return "downloading";
        }

        public String[] getColumns() {
            return COLUMNS;
        }

        public String[] getTypes() {
            return TYPES;
        }

        static {
            COLUMNS = new String[]{"id", "url", "existLen", "totalLen"};
        }
    }

    public abstract static class T_Base implements BaseColumns {
        /**
         * Private, so only classes nested in DownloadDbDescription can extend it.
         */
        private T_Base() {
        }

        public abstract String getTableName();

        public abstract String[] getColumns();

        public abstract String[] getTypes();
    }
}
