package com.galnotra.sdk;

import com.galnotra.sdk.base.strategy.pay.BasePayStrategy;

import java.util.Map;

/**
 * Hands a failed pay result to the strategy's PayCallback on the main thread.
 */
public class PayResultFailureTask implements Runnable {
    final BasePayStrategy strategy;
    final int type;
    final Map<String, String> params;

    public PayResultFailureTask(BasePayStrategy strategy, int type, Map<String, String> params) {
        this.strategy = strategy;
        this.type = type;
        this.params = params;
    }

    @Override
    public void run() {
        ((BasePayStrategy.PayCallback) BasePayStrategy.getCallback(strategy)).onFailure(type, params, strategy);
    }
}
