// Stand-in for the Qiniu RTC SDK (util.LogFileManager): log file settings kept in memory; logs go to logcat.
package com.qiniu.droid.rtc.util;

import android.content.Context;

public class LogFileManager {
    private static final LogFileManager INSTANCE = new LogFileManager();
    private Context context;
    private boolean logFileEnabled;
    private int logFileMaxCount = 3;

    public static LogFileManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLogFileEnabled(boolean enabled) {
        logFileEnabled = enabled;
    }

    public void setLogFileMaxCount(int count) {
        logFileMaxCount = count;
    }
}
