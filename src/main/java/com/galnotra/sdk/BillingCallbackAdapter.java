/*
 * Gives every BillingCallback method an empty body, so a subclass overrides only the events it
 * needs and all other events are ignored.
 */
package com.galnotra.sdk;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * Declared abstract though every method has a body, so it can only be created as a subclass, such
 * as an anonymous class overriding one or two methods.
 */
public abstract class BillingCallbackAdapter extends BillingCallback {

    @Override
    public void onError(int code, String msg) {

    }

    @Override
    public void onPurchasesQueried(int code,List<Purchase> inListPurchases, List<Purchase> subsListPurchases) {

    }

    @Override
    public void onResult(BillingResult billingResult) {

    }

    @Override
    public void onPurchaseUpdated(BillingResult billingResult, List<Purchase> purchases) {

    }

    @Override
    public void onPurchaseFlowResult(BillingResult billingResult, List<Purchase> purchases, List<SkuDetails> skuDetailsList) {

    }

    @Override
    public void onSetupFinished(ResponseStatus status) {

    }

    /**
     * Both consume and acknowledge results arrive here, so an override that tracks finished
     * purchases must handle both.
     */
    @Override
    public void onConsumed(String purchaseToken, BillingResult result) {

    }

    @Override
    public void onSkuDetails(List<SkuDetails> skuDetailsList) {

    }

    @Override
    public void onPurchaseHistory(BillingResult billingResult, List<PurchaseHistoryRecord> skuPurchaseHistory) {

    }

    @Override
    public void onPurchaseCanceled(List<Purchase> purchases) {

    }
}
