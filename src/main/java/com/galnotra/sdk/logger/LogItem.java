/*
 * An immutable row read back from the log database: its row id, its kind, the time it was written
 * and its stored text.
 */
package com.galnotra.sdk.logger;

/**
 * One row of the log database.
 */
public class LogItem {

    public final long id;
    public final int type;
    public final long timestamp;
    public final String text;

    public LogItem(long id, int type, long timestamp, String text) {
        this.id = id;
        this.type = type;
        this.timestamp = timestamp;
        this.text = text;
    }
}
