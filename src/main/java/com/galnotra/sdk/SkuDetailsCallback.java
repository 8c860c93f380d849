/*
 * Fills a SKU query's shared map and item list from the returned details, then wakes the thread
 * waiting on lock. Each non-null detail is keyed by SKU in the map and copied into a SkuItem, with
 * its price in micros as a string. The map is also cached under skuType in GooglePayManager's
 * shared cache. Both success and error notify the lock, so a waiter is released either way.
 */
package com.galnotra.sdk;

import com.android.billingclient.api.SkuDetails;
import com.galnotra.sdk.base.model.SkuItem;
import com.galnotra.sdk.base.strategy.pay.google.GooglePayManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SkuDetailsCallback extends BillingCallbackAdapter {

  final GooglePayManager payManager;
  final Map skuMap;
  final ArrayList skuItems;
  final String skuType;
  final Object lock;

  public SkuDetailsCallback(GooglePayManager payManager, Map skuMap, ArrayList skuItems, String skuType, Object lock) {
    this.payManager = payManager;
    this.skuMap = skuMap;
    this.skuItems = skuItems;
    this.skuType = skuType;
    this.lock = lock;
  }

  @Override
  public void onSkuDetails(List<SkuDetails> detailsList) {

    if (detailsList != null) {
      Iterator<SkuDetails> iterator = detailsList.iterator();
      while (iterator != null && iterator.hasNext()) {
        SkuDetails details = iterator.next();
        if (details != null) {
          skuMap.put(details.getSku(), details);
          skuItems.add(new SkuItem(details.getSku(), details.getType(), details.getPrice(), details.getTitle(), details.getDescription(), details.getOriginalJson(), details.getPriceCurrencyCode(), String.valueOf(details.getPriceAmountMicros())));
          // The same map is cached under skuType once it holds an entry, so an empty result caches
          // nothing.
          if (skuMap.size() > 0) {
            GooglePayManager.getSkuDetailsCache().put(skuType, skuMap);
          }
        }
      }
    }
    // notify rather than notifyAll wakes only one thread waiting on this lock.
    synchronized (lock) {
      lock.notify();
    }
  }

  @Override
  public void onError(int code, String debugMessage) {

    synchronized (lock) {
      lock.notify();
    }
  }
}
