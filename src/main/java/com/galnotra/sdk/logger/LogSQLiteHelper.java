/*
 * Keeps log, crash and report records as rows of one SQLite table. Each row has an autoincrement
 * id, an integer type from the LOG_TYPE_* numbers, a caller-supplied timestamp and a text body.
 * Inserts can refuse a record when the same text of the same type was stored within MIN_REPORT_GAP
 * of the new timestamp. The query methods parse each text as JSON and return LogItem lists or flat
 * string maps with an extra field added. deleteByIds removes rows by id, and exceptions raised
 * while reading a cursor are logged and swallowed, not thrown.
 */
package com.galnotra.sdk.logger;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.galnotra.sdk.common.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

class LogSQLiteHelper extends SQLiteOpenHelper {

    private static final String TAG = "LogSQLiteHelper";

    //TABLES
    private static final String TABLE_LOG = "log";

    //TABLE LOG
    private static final String COLUMN_LOG_ID = "id";
    /**
     * The query methods parse the text column as a JSON object.
     */
    private static final String COLUMN_LOG_TYPE = "type";
    private static final String COLUMN_LOG_TIMESTAMP = "timestamp";
    private static final String COLUMN_LOG_TEXT = "text";

    //SQL SENTENCES
    private static final String SQL_CREATE_LOG_TABLE =
            "CREATE TABLE IF NOT EXISTS %s(" +
                    "%s INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "%s INTEGER," +
                    "%s INTEGER," +
                    "%s TEXT)";

    private static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS %s";

    /**
     * Where clause for deleteByIds, formatted with the id column so each id is bound as its own ?
     * argument.
     */
    private static final String SQL_DELETE = "%s = ?";

    private static final String SQL_QUERY_COUNT = "SELECT COUNT(*) FROM %s";

    /**
     * Appends to the count query, so its first %s is the table and the second the type column.
     */
    private static final String SQL_QUERY_COUNT_BY_TYPE = SQL_QUERY_COUNT + " WHERE %s = ?";

    /**
     * Used by insert to fetch the newest timestamp of a row whose type and text both match; the
     * placeholders take timestamp, table, type, text, timestamp and the row limit in that order.
     */
    private static final String SQL_QUERY_LAST_REPORT = "SELECT %s FROM %s WHERE %s = ? and %s = ? ORDER BY %s DESC LIMIT %s";

    /**
     * Reads logs and crashes together, newest first; the LIMIT is formatted into the text, not
     * bound.
     */
    private static final String SQL_QUERY_LOG =
            "SELECT %s,%s,%s,%s FROM %s WHERE %s = ? OR %s = ? ORDER BY %s DESC LIMIT %s";

    /**
     * The two %s after ORDER BY take the timestamp column and SEQ_TYPE_ASC or SEQ_TYPE_DESC, so
     * callers pick the direction.
     */
    private static final String SQL_QUERY_LOG_BY_TYPE =
            "SELECT %s,%s,%s FROM %s WHERE %s = ? ORDER BY %s %s LIMIT %s";

    //REPORT TYPES
    static final int LOG_TYPE_LOG = 0;
    static final int LOG_TYPE_CRASH = 1;
    static final int LOG_TYPE_REPORT = 2;


    /**
     * Report subtypes are stored numbers continuing after LOG_TYPE_REPORT (INIT = 3 up to
     * PAY_SUCCESS = 11). Reordering them changes the meaning of rows already on disk.
     */
    public static final int LOG_TYPE_REPORT_INIT = LOG_TYPE_REPORT + 1;
    public static final int LOG_TYPE_REPORT_GET_VERSION = LOG_TYPE_REPORT_INIT + 1;
    public static final int LOG_TYPE_REPORT_BEGIN_LOGIN = LOG_TYPE_REPORT_GET_VERSION + 1;
    public static final int LOG_TYPE_REPORT_END_LOGIN = LOG_TYPE_REPORT_BEGIN_LOGIN + 1;
    public static final int LOG_TYPE_REPORT_DOWNLOAD = LOG_TYPE_REPORT_END_LOGIN + 1;
    public static final int LOG_TYPE_REPORT_PRE_PAY = LOG_TYPE_REPORT_DOWNLOAD + 1;
    public static final int LOG_TYPE_REPORT_PAY_FAILED = LOG_TYPE_REPORT_PRE_PAY + 1;
    public static final int LOG_TYPE_REPORT_ERROR_LOG = LOG_TYPE_REPORT_PAY_FAILED + 1;
    public static final int LOG_TYPE_REPORT_PAY_SUCCESS = LOG_TYPE_REPORT_ERROR_LOG + 1;

    private static final long MIN_REPORT_GAP = 3600000L; //gap time between 2 reports

    private static final String SEQ_TYPE_ASC = "ASC";
    private static final String SEQ_TYPE_DESC = "DESC";

    public LogSQLiteHelper(
            final Context context,
            final String name,
            final SQLiteDatabase.CursorFactory factory,
            final int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        db.execSQL(String.format(SQL_CREATE_LOG_TABLE,
                TABLE_LOG,
                COLUMN_LOG_ID,
                COLUMN_LOG_TYPE,
                COLUMN_LOG_TIMESTAMP,
                COLUMN_LOG_TEXT));
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // Upgrades and downgrades both drop the table and rebuild it, so every stored row is lost
        // whenever the version passed to the constructor changes.
        db.execSQL(String.format(SQL_DROP_TABLE, TABLE_LOG));
        onCreate(db);
    }

    @Override
    public void onDowngrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        db.execSQL(String.format(SQL_DROP_TABLE, TABLE_LOG));
        onCreate(db);
    }

    /**
     * The three typed inserts all pass checkGap as true, so a repeat of the same text within the
     * gap is refused and reported as false.
     */
    public boolean insertLog(final long timestamp, final String log) {
        return insert(timestamp, log, LOG_TYPE_LOG, true);
    }

    public boolean insertCrash(final long timestamp, final String crash) {
        return insert(timestamp, crash, LOG_TYPE_CRASH, true);
    }

    public boolean insertReport(final long timestamp, final String report) {
        return insert(timestamp, report, LOG_TYPE_REPORT, true);
    }

    /**
     * Inserts a record; when checkGap is set, an identical record of the same type
     * stored less than MIN_REPORT_GAP ago suppresses the insert.
     */
    public boolean insert(final long timestamp,
                          final String text,
                          final int type,
                          final boolean checkGap) {
        // Empty or null text is rejected before any database access.
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        if (checkGap) {
            // Stays 0 when no matching row exists or the lookup fails, so the gap test then
            // compares against 0 and only blocks timestamps within MIN_REPORT_GAP of it.
            long lastTimestamp = 0;
            SQLiteDatabase dbReader = getReadableDatabase();
            Cursor cursor = null;
            try {
                cursor = dbReader.rawQuery(String.format(SQL_QUERY_LAST_REPORT,
                        COLUMN_LOG_TIMESTAMP,
                        TABLE_LOG,
                        COLUMN_LOG_TYPE,
                        COLUMN_LOG_TEXT,
                        COLUMN_LOG_TIMESTAMP,
                        "1"
                ), new String[]{ "" + type, text });
                if (cursor.moveToNext()) {
                    lastTimestamp = cursor.getLong(0);
                }
            } catch (final Exception skip) {
                LogUtils.w(TAG, "warning:", skip);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // Math.abs makes the window two-sided: with a previous timestamp of 2000000, a new one
            // of 5000000 differs by 3000000 and is dropped, as is 0, which differs by 2000000. A
            // new one of 5600000 differs by exactly 3600000 and is stored.
            if (Math.abs(timestamp - lastTimestamp) < MIN_REPORT_GAP) {
                return false;
            }
        }
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_LOG_TYPE, type);
        values.put(COLUMN_LOG_TIMESTAMP, timestamp);
        values.put(COLUMN_LOG_TEXT, text);

        // SQLiteDatabase.insert returns -1 on failure, which becomes false here.
        return db.insert(TABLE_LOG, null, values) != -1;
    }

    /**
     * @return the amount of records of all type
     */
    public long queryCount() {
        final SQLiteDatabase sqlite = getReadableDatabase();

        Cursor cursor = null;
        long count = 0;
        try {
            cursor = sqlite.rawQuery(String.format(SQL_QUERY_COUNT, TABLE_LOG), null);
            // COUNT(*) yields a single row; if the query throws, 0 is returned.
            if (cursor.moveToNext()) {
                count = cursor.getLong(0);
            }
        } catch (final Exception skip) {
            LogUtils.w(TAG, "warning:", skip);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return count;
    }

    /**
     * Counts rows whose type equals logType, binding it as a string argument; 0 on error.
     */
    public long queryCountByType(final int logType) {
        final SQLiteDatabase sqlite = getReadableDatabase();
        final String sql = String.format(SQL_QUERY_COUNT_BY_TYPE, TABLE_LOG, COLUMN_LOG_TYPE);
        final String[] params = new String[]{ "" + logType };

        Cursor cursor = null;
        long count = 0;
        try {
            cursor = sqlite.rawQuery(sql, params);
            if (cursor.moveToNext()) {
                count = cursor.getLong(0);
            }
        } catch (final Exception skip) {
            LogUtils.w(TAG, "warning:", skip);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return count;
    }

    public List<LogItem> queryLogsOrCrashes(final int count) {
        final List<LogItem> logs = new ArrayList<>();
        // A non-positive count returns an empty list without touching the database, so a negative
        // count never reaches LIMIT, where SQLite would treat it as no limit.
        if (count <= 0) {
            return logs;
        }

        Cursor cursor = null;
        try {
            final String sql = String.format(SQL_QUERY_LOG,
                    COLUMN_LOG_ID,
                    COLUMN_LOG_TYPE,
                    COLUMN_LOG_TIMESTAMP,
                    COLUMN_LOG_TEXT,
                    TABLE_LOG,
                    COLUMN_LOG_TYPE,
                    COLUMN_LOG_TYPE,
                    COLUMN_LOG_TIMESTAMP,
                    "" + count);

            // Binds both type numbers to the OR clause so logs and crashes are read in one query.
            final String[] params = new String[]{ "" + LOG_TYPE_LOG, "" + LOG_TYPE_CRASH };

            final SQLiteDatabase sqlite = getReadableDatabase();
            cursor = sqlite.rawQuery(sql, params);
            while (cursor.moveToNext()) {
                final long id = cursor.getLong(0);
                final int type = cursor.getInt(1);
                final long timestamp = cursor.getLong(2);
                final String text = cursor.getString(3);

                // Each row's text must parse as a JSON object, and the stored timestamp is added
                // under "ts" as a string, replacing any existing "ts". A parse failure ends the
                // loop, and the rows gathered so far are returned.
                final JSONObject jobj = new JSONObject(text);
                jobj.put("ts", "" + timestamp);

                logs.add(new LogItem(
                        id,
                        type,
                        timestamp,
                        jobj.toString()));
            }
        } catch (final Exception skip) {
            LogUtils.w(TAG, "warning:", skip);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return logs;
    }

    /**
     * queryLogs, queryCrashes and queryReports read oldest first; queryReportsDesc reads the
     * newest reports first.
     */
    public List<LogItem> queryLogs(final int count) {
        return queryByType(LOG_TYPE_LOG, count, SEQ_TYPE_ASC);
    }

    public List<LogItem> queryCrashes(final int count) {
        return queryByType(LOG_TYPE_CRASH, count, SEQ_TYPE_ASC);
    }

    public List<LogItem> queryReports(final int count) {
        return queryByType(LOG_TYPE_REPORT, count, SEQ_TYPE_ASC);
    }

    public List<LogItem> queryReportsDesc(final int count) {
        return queryByType(LOG_TYPE_REPORT, count, SEQ_TYPE_DESC);
    }

    private List<LogItem> queryByType(final int logType, final int count, final String seqType) {
        final List<LogItem> logs = new ArrayList<>();
        if (count <= 0) {
            return logs;
        }

        Cursor cursor = null;
        try {
            SQLiteDatabase sqlite = getReadableDatabase();
            if(!sqlite.enableWriteAheadLogging())
                return  logs;

            final String sql = String.format(SQL_QUERY_LOG_BY_TYPE,
                    COLUMN_LOG_ID,
                    COLUMN_LOG_TIMESTAMP,
                    COLUMN_LOG_TEXT,
                    TABLE_LOG,
                    COLUMN_LOG_TYPE,
                    COLUMN_LOG_TIMESTAMP,
                    seqType,
                    "" + count);

            final String[] params = new String[]{ "" + logType };

            cursor = sqlite.rawQuery(sql, params);
            while (cursor.moveToNext()) {
                final long id = cursor.getLong(0);
                final long timestamp = cursor.getLong(1);
                final String text = cursor.getString(2);

                // Same "ts" enrichment as queryLogsOrCrashes; the LogItem type comes from the
                // argument because the query does not select the type column.
                final JSONObject jobj = new JSONObject(text);
                jobj.put("ts", "" + timestamp);

                logs.add(new LogItem(
                        id,
                        logType,
                        timestamp,
                        jobj.toString()));
            }
        } catch (final Exception skip) {
            LogUtils.w(TAG, "warning:", skip);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return logs;
    }

    public List<Map<String, String>> queryLLHReportByType(final int type, final int count) {
        List<Map<String, String>> list = new ArrayList<>();
        if (count <= 0) {
            return list;
        }

        Cursor cursor = null;
        try {
            // Always reads oldest first and, unlike the other queries, adds no "ts" key.
            final String sql = String.format(SQL_QUERY_LOG_BY_TYPE,
                    COLUMN_LOG_ID,
                    COLUMN_LOG_TIMESTAMP,
                    COLUMN_LOG_TEXT,
                    TABLE_LOG,
                    COLUMN_LOG_TYPE,
                    COLUMN_LOG_TIMESTAMP,
                    SEQ_TYPE_ASC,
                    "" + count);

            final String[] params = new String[]{ "" + type };

            final SQLiteDatabase sqlitedb = getReadableDatabase();
            cursor = sqlitedb.rawQuery(sql, params);
            while (cursor.moveToNext()) {
                final long id = cursor.getLong(0);
                final long timestamp = cursor.getLong(1);
                final String text = cursor.getString(2);
                final Map<String,String> map = new HashMap<>();

                final JSONObject jobj = new JSONObject(text);
                // The row id goes in as "seq_id" before flattening, so a text that already has a
                // "seq_id" key has it replaced.
                jobj.put("seq_id", "" + id);

                // Only top-level keys are copied; nested objects and arrays become their JSON text
                // via toString, and numbers become their decimal strings.
                Iterator iterator = jobj.keys();
                while(iterator.hasNext()){
                    String key = iterator.next().toString();
                    map.put( key, jobj.get(key).toString());
                }

                list.add(map);
            }
        } catch (final Exception skip) {
            LogUtils.w(TAG, "warning:", skip);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * delete all the log records which has the ids, including log, crash, etc.
     */
    public boolean deleteByIds(final Set<Long> ids) {
        if (ids == null || ids.isEmpty()) {
            return false;
        }

        final SQLiteDatabase db = getReadableDatabase();
        try {
            // All deletes share one transaction: if any throws, the catch returns false and
            // endTransaction runs without setTransactionSuccessful, so none of them are kept.
            db.beginTransaction();

            // Ids with no row are skipped without error, so true means the transaction completed,
            // not that every id existed.
            for (final long id : ids) {
                db.delete(TABLE_LOG,
                        String.format(SQL_DELETE, COLUMN_LOG_ID),
                        new String[]{ "" + id });
            }

            db.setTransactionSuccessful();
        } catch (final Exception skip) {
            LogUtils.w(TAG, "warning:", skip);

            return false;
        } finally {
            try {
                // Guarded separately so a failure while ending the transaction is logged, not
                // thrown to the caller.
                db.endTransaction();
            } catch (final Exception skip) {
                LogUtils.w(TAG, "warning:", skip);
            }

        }

        return true;
    }
}
