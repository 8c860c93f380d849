/*
 * Holds the three fields parsed from a purchase payload: the caller's context string, a notify URL
 * and an app user id; DevPayloadHelper fills it.
 */
package com.galnotra.sdk;

import java.io.Serializable;

public class DevPayload implements Serializable {

    /**
     * The no-argument constructor leaves all fields null; parsePayload uses it and sets only the
     * keys present.
     */
    public DevPayload() {
    }

    public DevPayload(String context, String notifyUrl, String appUid) {
        this.context = context;
        this.notifyUrl = notifyUrl;
        this.appUid = appUid;
    }

    //原始字符串
    private String context;
    private String notifyUrl;
    private String appUid;

    public String getAppUid() {
        return appUid;
    }

    public void setAppUid(String appUid) {
        this.appUid = appUid;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }
}
