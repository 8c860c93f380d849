/*
 * Stand-in for the Google Play store behind the billing client (not rebuilt here): the products it sells, as the
 * product list it is given (setProducts), and the purchases the user owns. It answers UNPAID: it has no way to pay,
 * so a purchase flow ends as cancelled and nothing is bought. Only a test may hand it a Wallet (setWallet), code that
 * lies among the tests; then a flow buys the product, which stays owned until it is consumed (an acknowledged
 * subscription stays owned). A test may also make the device lack Play billing (setBillingAvailable).
 */
package com.android.billingclient.api;

import org.json.JSONException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PlayStoreStandIn {
    private static final Map<String, SkuDetails> products = new LinkedHashMap<>();
    private static final Map<String, Purchase> owned = new LinkedHashMap<>();
    private static Wallet wallet;
    private static boolean billingAvailable = true;

    private PlayStoreStandIn() {
    }

    /** The products the store sells, one SKU details JSON each; replaces the list given before. */
    public static synchronized void setProducts(String... skuDetailsJson) throws JSONException {
        products.clear();
        for (String json : skuDetailsJson) {
            SkuDetails details = new SkuDetails(json);
            products.put(details.getSku(), details);
        }
    }

    /** What pays for a product: the purchase it makes, or null when the user does not pay. */
    public interface Wallet {
        Purchase pay(SkuDetails details, String accountId);
    }

    /** The store is unpaid until a test hands it a wallet. */
    public static synchronized void setWallet(Wallet payer) {
        wallet = payer;
    }

    /** False: the device has no Play billing (e.g. no Play Store), and connecting fails. */
    public static synchronized void setBillingAvailable(boolean available) {
        billingAvailable = available;
    }

    /** Forgets the products, the purchases and the settings. */
    public static synchronized void reset() {
        products.clear();
        owned.clear();
        wallet = null;
        billingAvailable = true;
    }

    /** A purchase made outside the app (a redeemed gift card, Play Points); null when unpaid or not sold. */
    public static synchronized Purchase buyOutsideApp(String sku) {
        SkuDetails details = products.get(sku);
        return details == null ? null : buy(details, null);
    }

    public static synchronized boolean isOwned(String sku) {
        for (Purchase purchase : owned.values()) {
            if (purchase.getSku().equals(sku)) {
                return true;
            }
        }
        return false;
    }

    /** The signature the store gives a purchase's JSON: the Base64 SHA-256 digest of it. */
    public static String sign(String json) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static synchronized boolean isBillingAvailable() {
        return billingAvailable;
    }

    static synchronized boolean sells(String sku) {
        return products.containsKey(sku);
    }

    static synchronized List<SkuDetails> products(List<String> skus, String type) {
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : skus) {
            SkuDetails details = products.get(sku);
            if (details != null && details.getType().equals(type)) {
                found.add(details);
            }
        }
        return found;
    }

    /** Null when the store is unpaid: the user does not pay. */
    static synchronized Purchase buy(SkuDetails details, String accountId) {
        Purchase purchase = wallet == null ? null : wallet.pay(details, accountId);
        if (purchase != null) {
            owned.put(purchase.getPurchaseToken(), purchase);
        }
        return purchase;
    }

    static synchronized List<Purchase> owned(String type) {
        List<Purchase> found = new ArrayList<>();
        for (Purchase purchase : owned.values()) {
            if (type.equals(typeOf(purchase))) {
                found.add(purchase);
            }
        }
        return found;
    }

    /** Consumed: no longer owned; acknowledged (a subscription): still owned. False when the token is not owned. */
    static synchronized boolean release(String purchaseToken, boolean consume) {
        if (purchaseToken == null || !owned.containsKey(purchaseToken)) {
            return false;
        }
        if (consume) {
            owned.remove(purchaseToken);
        }
        return true;
    }

    private static String typeOf(Purchase purchase) {
        SkuDetails details = products.get(purchase.getSku());
        return details == null ? null : details.getType();
    }
}
