/*
 * Stores crash and report rows through LogSQLiteHelper in one database file. It reads rows back in
 * batches of a given count and deletes rows by their ids.
 */
package com.galnotra.sdk.logger;

import android.content.Context;

import java.util.List;
import java.util.Set;

/**
 * The SDK's log database (logs, crashes and reports), over LogSQLiteHelper.
 */
public class SDKLogger {

    /**
     * The name of the database file the helper opens for every log row.
     */
    public static final String DB_NAME = "lilith_sdk_log.db";
    private static final int DB_VERSION = 1;

    private final LogSQLiteHelper helper;

    public SDKLogger(Context context) {
        helper = new LogSQLiteHelper(context, DB_NAME, null, DB_VERSION);
    }

    public boolean insertCrash(long timestamp, String text) {
        return helper.insertCrash(timestamp, text);
    }

    public boolean insertReport(long timestamp, String text) {
        return helper.insertReport(timestamp, text);
    }

    /**
     * count caps how many rows one query returns.
     */
    public List<LogItem> queryLogsOrCrashes(int count) {
        return helper.queryLogsOrCrashes(count);
    }

    public List<LogItem> queryReports(int count) {
        return helper.queryReports(count);
    }

    /**
     * The ids are those of LogItem rows returned by the queries above.
     */
    public boolean delete(Set<Long> ids) {
        return helper.deleteByIds(ids);
    }

    /**
     * Closes the helper's database; call it after the last insert or query.
     */
    public void close() {
        helper.close();
    }
}
