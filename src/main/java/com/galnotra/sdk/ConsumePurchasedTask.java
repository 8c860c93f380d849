package com.galnotra.sdk;

import com.galnotra.sdk.base.strategy.pay.google.GooglePayManager;

/**
 * On the main thread: reports and consumes the owned purchases of the given skus (gift cards),
 * each with its goods key as the payload.
 */
public class ConsumePurchasedTask implements Runnable {
    final GooglePayManager payManager;
    final String[] skusList;
    final String[] goodsKeyList;

    public ConsumePurchasedTask(GooglePayManager payManager, String[] skusList, String[] goodsKeyList) {
        this.payManager = payManager;
        this.skusList = skusList;
        this.goodsKeyList = goodsKeyList;
    }

    @Override
    public void run() {
        GooglePayManager.accessConsumePurchased(payManager, null, skusList, goodsKeyList);
    }
}
