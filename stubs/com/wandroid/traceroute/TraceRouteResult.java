/*
 * Stand-in for the traceroute library's result (com.wandroid.traceroute, not available here).
 */
package com.wandroid.traceroute;

public final class TraceRouteResult {
    public final int code;
    public final String message;

    public TraceRouteResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
