package com.galnotra.sdk;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * Receives the results of the billing tasks in this package. Listeners check for a null callback
 * before calling it, except QueryPurchasesTask. onConsumed also receives acknowledge results.
 */
public abstract class BillingCallback {

    /**
     * 初始化情况
     *
     * @param status {@link ResponseStatus} #isSuccess
     */
    public abstract void onSetupFinished(ResponseStatus status);

    /**
     * Called with null purchases when a single-SKU lookup fails or finds nothing. skuDetailsList
     * may then be null or empty.
     */
    public abstract void onPurchaseFlowResult(BillingResult billingResult,
                                              List<Purchase> purchases, List<SkuDetails> skuDetailsList);

    /**
     * Reports a failed SKU details query. code is the billing response code and msg is its debug
     * message.
     */
    public abstract void onError(int code, String msg);

    /**
     * @param inListPurchases  INAPP 可被消耗的Purchase
     * @param subsListPurchases SUBS 订阅的Purchase
     */
    public abstract void onPurchasesQueried(int code, List<Purchase> inListPurchases, List<Purchase> subsListPurchases);

    /**
     * 商品详情查询结果
     *
     * @param skuDetailsList {@link SkuDetails} 查询结果
     */
    public abstract void onSkuDetails(List<SkuDetails> skuDetailsList);

    /**
     * 购买历史查询结果
     *
     * @param billingResult      {@link BillingResult}
     * @param skuPurchaseHistory {@link PurchaseHistoryRecord}
     */
    public abstract void onPurchaseHistory(BillingResult billingResult,
                                           List<PurchaseHistoryRecord> skuPurchaseHistory);

    /**
     * 消耗确认结果回调
     *
     * @param result {@link BillingResult}
     */
    public abstract void onConsumed(String purchaseToken, BillingResult result);




    public abstract void onResult(BillingResult billingResult);

    public abstract void onPurchaseUpdated(BillingResult billingResult,
                                           List<Purchase> purchases);

    public abstract void onPurchaseCanceled(List<Purchase> purchases);
}
