/*
 * Checks the purchase payload's round trip. buildPayload takes a pay context and adds the notify
 * URL and user stored on config manager 0, and parsePayload reads the payload back or takes an
 * older bare string whole as the context. SDKAbroadService is created in setUp before the test
 * reads SDKContext.
 */
package com.galnotra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galnotra.sdk.abroad.SDKAbroadService;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.base.model.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/**
 * The purchase payload, in the SDK the service set up.
 */
@RunWith(RobolectricTestRunner.class)
public class DevPayloadHelperTest {

    @Before
    public void setUp() {
        Robolectric.buildService(SDKAbroadService.class).create();
    }

    @Test
    public void payloadCarriesContextNotifyUrlAndUser() {
        // Manager 0 is cast to the ConfigModule whose saved notify_url and user buildPayload picks
        // up; the uid 77L reads back as the text "77".
        ConfigModule config = (ConfigModule) SDKContext.getInstance().getManager(0);
        config.saveString("notify_url", "http://notify.example/pay");
        config.setUser(new User(77L, "tok", new UserInfo()));
        DevPayload payload = DevPayloadHelper.parsePayload(DevPayloadHelper.buildPayload("order-9"));
        assertEquals("order-9", payload.getContext());
        assertEquals("http://notify.example/pay", payload.getNotifyUrl());
        assertEquals("77", payload.getAppUid());

        // built from an empty context, it keeps the rest
        DevPayload noContext = DevPayloadHelper.parsePayload(DevPayloadHelper.buildPayload(""));
        // An empty context comes back as null, not as an empty string, while the notify URL and
        // uid are kept.
        assertNull(noContext.getContext());
        assertEquals("http://notify.example/pay", noContext.getNotifyUrl());
        assertEquals("77", noContext.getAppUid());

        // an old order's payload is its bare pay context
        DevPayload bare = DevPayloadHelper.parsePayload("gem-pack:17");
        assertEquals("gem-pack:17", bare.getContext());
        assertNull(bare.getAppUid());
        // An empty string parses to null rather than to an empty DevPayload, so callers of
        // parsePayload must handle null.
        assertNull(DevPayloadHelper.parsePayload(""));
    }
}
