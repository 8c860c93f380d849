/*
 * Stand-in for the traceroute library (com.wandroid.traceroute, a native traceroute not available
 * here). Java can't send TTL-limited probes, so it does what it can: it resolves the host and reports
 * that address, with the time taken, as the one hop; a host that does not resolve fails with code 1.
 */
package com.wandroid.traceroute;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class TraceRoute {
    public static final TraceRoute INSTANCE = new TraceRoute();

    private volatile TraceRouteCallback callback;

    private TraceRoute() {
    }

    public void setCallback(TraceRouteCallback callback) {
        this.callback = callback;
    }

    /** With async the trace runs on its own thread and returns null. */
    public TraceRouteResult trace(final String host, boolean async) {
        if (!async) {
            return run(host);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                TraceRoute.this.run(host);
            }
        }, "traceroute").start();
        return null;
    }

    private TraceRouteResult run(String host) {
        TraceRouteCallback callback = this.callback;
        long start = System.nanoTime();
        InetAddress address;
        try {
            address = InetAddress.getByName(host);
        } catch (UnknownHostException e) {
            if (callback != null) {
                callback.onFailed(1, "unknown host " + host);
            }
            return new TraceRouteResult(1, "unknown host " + host);
        }
        String text = "traceroute to " + host + " (" + address.getHostAddress() + ")\n"
                + " 1  " + address.getHostAddress() + "  " + (System.nanoTime() - start) / 1000 / 1000.0 + " ms\n";
        TraceRouteResult result = new TraceRouteResult(0, text);
        if (callback != null) {
            callback.onUpdate(text);
            callback.onSuccess(result);
        }
        return result;
    }
}
