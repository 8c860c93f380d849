/*
 * Stand-in for the traceroute library's callback (com.wandroid.traceroute, not available here).
 */
package com.wandroid.traceroute;

public interface TraceRouteCallback {
    void onSuccess(TraceRouteResult result);

    void onUpdate(String text);

    void onFailed(int code, String reason);
}
