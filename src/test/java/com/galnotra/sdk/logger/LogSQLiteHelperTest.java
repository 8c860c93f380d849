/*
 * Checks the log database helper opened under SDKLogger's database name: duplicate suppression on
 * insert, counts per type, query ordering and deletion by id. setUp builds a new helper for each
 * test on Robolectric's application context. The tests then check what later inserts and queries
 * return after earlier rows are written.
 */
package com.galnotra.sdk.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The log database, as SDKLogger opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class LogSQLiteHelperTest {

    /**
     * One hour in milliseconds. It is the window in which an identical report is refused; the
     * half-hour offsets below fall inside it and HOUR + 1 falls just outside.
     */
    private static final long HOUR = 3600000L;
    private LogSQLiteHelper helper;

    @Before
    public void setUp() {
        // Opens the same database name SDKLogger uses, at version 1 with no cursor factory, so the
        // rows land where the SDK would put them.
        helper = new LogSQLiteHelper(RuntimeEnvironment.getApplication(), SDKLogger.DB_NAME, null, 1);
    }

    @Test
    public void sameRowWithinAnHourIsKeptOnce() {
        long t = System.currentTimeMillis();
        assertTrue(helper.insertReport(t, "{\"name\":\"pause\"}"));
        // The same report text half an hour later, or half an hour earlier on the next line, is
        // refused, so the window reaches both ways from t.
        assertFalse(helper.insertReport(t + HOUR / 2, "{\"name\":\"pause\"}"));
        assertFalse(helper.insertReport(t - HOUR / 2, "{\"name\":\"pause\"}"));
        // A crash with the same text is accepted, so the duplicate check takes the row type into
        // account as well as the text.
        assertTrue(helper.insertCrash(t, "{\"name\":\"pause\"}"));
        assertTrue(helper.insertReport(t, "{\"name\":\"resume\"}"));
        // One millisecond past the hour the same report is accepted again.
        assertTrue(helper.insertReport(t + HOUR + 1, "{\"name\":\"pause\"}"));
        // Empty text is refused and is not counted below.
        assertFalse(helper.insertLog(t, ""));
        // The four rows are the pause report at t, the crash, the resume report and the pause
        // report past the hour: three reports and one crash.
        assertEquals(4, helper.queryCount());
        assertEquals(3, helper.queryCountByType(LogSQLiteHelper.LOG_TYPE_REPORT));
        assertEquals(1, helper.queryCountByType(LogSQLiteHelper.LOG_TYPE_CRASH));
    }

    @Test
    public void queriesOrderRowsAndDeleteByIds() {
        long t = System.currentTimeMillis();
        helper.insertLog(t, "{\"n\":1}");
        helper.insertCrash(t + 10, "{\"n\":2}");
        helper.insertLog(t + 20, "{\"n\":3}");
        helper.insertReport(t + 30, "{\"n\":4}");
        helper.insertReport(t + 5, "{\"n\":5}");

        // Logs and crashes only, newest first, capped at 2: the log at t+20 and then the crash at
        // t+10, so the reports at t+30 and t+5 are left out.
        List<LogItem> newestFirst = helper.queryLogsOrCrashes(2);
        assertEquals(2, newestFirst.size());
        // The stored text comes back with the row's timestamp added as a string field "ts".
        assertEquals("{\"n\":3,\"ts\":\"" + (t + 20) + "\"}", newestFirst.get(0).text);
        assertEquals(LogSQLiteHelper.LOG_TYPE_CRASH, newestFirst.get(1).type);
        // Reports come back oldest first: t+5 before t+30.
        List<LogItem> reports = helper.queryReports(10);
        assertEquals(t + 5, reports.get(0).timestamp);
        assertEquals(t + 30, reports.get(1).timestamp);
        // A limit of 0 gives an empty list.
        assertTrue(helper.queryReports(0).isEmpty());

        Set<Long> ids = new HashSet<>();
        for (LogItem item : reports) {
            ids.add(item.id);
        }
        // Deleting the two report ids returns true and leaves the two logs and the crash.
        assertTrue(helper.deleteByIds(ids));
        assertEquals(0, helper.queryCountByType(LogSQLiteHelper.LOG_TYPE_REPORT));
        assertEquals(3, helper.queryCount());
        // An empty id set deletes nothing and returns false.
        assertFalse(helper.deleteByIds(Collections.<Long>emptySet()));
    }
}
