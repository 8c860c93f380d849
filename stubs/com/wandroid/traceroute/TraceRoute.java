/*
 * Stand-in for the traceroute library (com.wandroid.traceroute, a native traceroute not available
 * here). Java can't send TTL-limited probes, so it does what it can: it resolves the host and reports
 * that address, with the time taken, as the one hop; an empty host or one that does not resolve fails with code 1.
 */
package com.wandroid.traceroute;

import android.os.Handler;
import android.os.Looper;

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

    /**
     * The trace runs on its own thread (the game always asks for async), returns null, and reports on the
     * main thread to the callback set by then, as the library's callers expect.
     */
    public TraceRouteResult trace(final String host, boolean async) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final TraceRouteResult result = trace(host);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        report(result);
                    }
                });
            }
        }, "traceroute").start();
        return null;
    }

    private TraceRouteResult trace(String host) {
        long start = System.nanoTime();
        InetAddress address;
        try {
            if (host == null || host.isEmpty()) {
                throw new UnknownHostException("no host"); // getByName would answer loopback
            }
            address = InetAddress.getByName(host);
        } catch (UnknownHostException e) {
            return new TraceRouteResult(1, "unknown host " + host);
        }
        return new TraceRouteResult(0, "traceroute to " + host + " (" + address.getHostAddress() + ")\n"
                + " 1  " + address.getHostAddress() + "  " + (System.nanoTime() - start) / 1000 / 1000.0 + " ms\n");
    }

    private void report(TraceRouteResult result) {
        TraceRouteCallback callback = this.callback;
        if (callback != null) {
            if (result.code == 0) {
                callback.onUpdate(result.message);
                callback.onSuccess(result);
            } else {
                callback.onFailed(result.code, result.message);
            }
        }
    }
}
