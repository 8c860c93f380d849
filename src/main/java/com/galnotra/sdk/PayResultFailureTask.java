package com.galnotra.sdk;

import com.galnotra.sdk.base.strategy.pay.BasePayStrategy;

import java.util.Map;

/**
 * Hands a failed pay result to the strategy's PayCallback on the main thread.
 */
public class PayResultFailureTask implements Runnable {
    final BasePayStrategy strategy;
    final int code;
    final Map<String, String> params;

    public PayResultFailureTask(BasePayStrategy strategy, int code, Map<String, String> params) {
        this.strategy = strategy;
        this.code = code;
        this.params = params;
    }

    @Override
    public void run() {
        BasePayStrategy.getCallback(strategy).onFailure(code, params, strategy);
    }
}
