package com.galnotra.sdk;

import com.galnotra.sdk.base.strategy.pay.BasePayStrategy;

import java.util.Map;

/**
 * Hands a successful pay result to the strategy's PayCallback on the main thread.
 */
public class PayResultSuccessTask implements Runnable {
    final BasePayStrategy strategy;
    final int type;
    final Map<String, String> params;

    public PayResultSuccessTask(BasePayStrategy strategy, int type, Map<String, String> params) {
        this.strategy = strategy;
        this.type = type;
        this.params = params;
    }

    @Override
    public void run() {
        BasePayStrategy.getCallback(strategy).onSuccess(type, params, strategy);
    }
}
