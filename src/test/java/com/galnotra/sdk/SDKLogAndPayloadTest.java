package com.galnotra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galnotra.sdk.abroad.SDKAbroadService;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.base.model.UserInfo;
import com.galnotra.sdk.logger.LogItem;
import com.galnotra.sdk.logger.SDKLogger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The log database (S15) and the purchase payload (S23), in the SDK the service set up.
 */
@RunWith(RobolectricTestRunner.class)
public class SDKLogAndPayloadTest {

    private static final long HOUR = 3600000L;
    private SDKLogger logger;

    @Before
    public void setUp() {
        Robolectric.buildService(SDKAbroadService.class).create();
        logger = SDKContext.getInstance().getLogger();
    }

    @Test
    public void sameRowWithinAnHourIsKeptOnce() {
        long t = System.currentTimeMillis();
        assertTrue(logger.insertReport(t, "{\"name\":\"pause\"}"));
        assertFalse(logger.insertReport(t + HOUR / 2, "{\"name\":\"pause\"}"));
        assertFalse(logger.insertReport(t - HOUR / 2, "{\"name\":\"pause\"}"));
        assertTrue(logger.insertCrash(t, "{\"name\":\"pause\"}"));
        assertTrue(logger.insertReport(t, "{\"name\":\"resume\"}"));
        assertTrue(logger.insertReport(t + HOUR + 1, "{\"name\":\"pause\"}"));
        assertFalse(logger.insertLog(t, ""));
        assertEquals(4, logger.count());
        assertEquals(3, logger.countByType(SDKLogger.TYPE_REPORT));
        assertEquals(1, logger.countByType(SDKLogger.TYPE_CRASH));
    }

    @Test
    public void queriesOrderRowsAndDeleteByIds() {
        long t = System.currentTimeMillis();
        logger.insertLog(t, "{\"n\":1}");
        logger.insertCrash(t + 10, "{\"n\":2}");
        logger.insertLog(t + 20, "{\"n\":3}");
        logger.insertReport(t + 30, "{\"n\":4}");
        logger.insertReport(t + 5, "{\"n\":5}");

        List<LogItem> newestFirst = logger.queryLogsOrCrashes(2);
        assertEquals(2, newestFirst.size());
        assertEquals("{\"n\":3,\"ts\":\"" + (t + 20) + "\"}", newestFirst.get(0).text);
        assertEquals(SDKLogger.TYPE_CRASH, newestFirst.get(1).type);
        List<LogItem> reports = logger.queryReports(10);
        assertEquals(t + 5, reports.get(0).timestamp);
        assertEquals(t + 30, reports.get(1).timestamp);
        assertTrue(logger.queryReports(0).isEmpty());

        Set<Long> ids = new HashSet<>();
        for (LogItem item : reports) {
            ids.add(item.id);
        }
        assertTrue(logger.delete(ids));
        assertEquals(0, logger.countByType(SDKLogger.TYPE_REPORT));
        assertEquals(3, logger.count());
        assertFalse(logger.delete(Collections.<Long>emptySet()));
    }

    @Test
    public void payloadCarriesContextNotifyUrlAndUser() {
        ConfigModule config = (ConfigModule) SDKContext.getInstance().getManager(0);
        config.saveString("notify_url", "http://notify.example/pay");
        config.setUser(new User(77L, "tok", new UserInfo()));
        DevPayload payload = DevPayloadHelper.parsePayload(DevPayloadHelper.buildPayload("order-9"));
        assertEquals("order-9", payload.getContext());
        assertEquals("http://notify.example/pay", payload.getNotifyUrl());
        assertEquals("77", payload.getAppUid());

        // an old order's payload is its bare pay context
        DevPayload bare = DevPayloadHelper.parsePayload("gem-pack:17");
        assertEquals("gem-pack:17", bare.getContext());
        assertNull(bare.getAppUid());
        assertNull(DevPayloadHelper.parsePayload(""));
    }
}
