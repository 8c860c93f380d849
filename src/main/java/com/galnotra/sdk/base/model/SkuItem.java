/*
 * Holds one purchasable item's store details as strings, set once in the constructor and exposed
 * only through getters. The constructor also derives a display currency symbol by looking up the
 * trimmed currency code in the shared CurrencySymbols map.
 */
package com.galnotra.sdk.base.model;

import com.galnotra.sdk.CurrencySymbols;

import java.io.Serializable;

public class SkuItem implements Serializable {
    private String sku;
    private String type;
    private String price;
    private String title;
    private String description;
    private String json;
    private String currency;
    private String priceAmountMicros;
    private String sdkConvertSymbol;

    /**
     * Price and priceAmountMicros are stored as given, without parsing. currency must not be null,
     * because it is trimmed before the lookup and a null value throws NullPointerException.
     */
    public SkuItem(String sku, String type, String price, String title, String description, String json, String currency, String priceAmountMicros) {
        this.sku = sku;
        this.type = type;
        this.price = price;
        this.title = title;
        this.description = description;
        this.json = json;
        this.currency = currency;
        this.priceAmountMicros = priceAmountMicros;
        // The lookup uses the trimmed code, so " ABC " matches a key "ABC". A code missing from
        // the map yields an empty symbol rather than null.
        if (CurrencySymbols.symbols.containsKey(currency.trim())) {
            this.sdkConvertSymbol = CurrencySymbols.symbols.get(currency.trim());
        } else {
            this.sdkConvertSymbol = "";
        }

    }

    public String getSku() {
        return this.sku;
    }

    public String getType() {
        return this.type;
    }

    public String getPrice() {
        return this.price;
    }

    public String getTitle() {
        return this.title;
    }

    public String getDescription() {
        return this.description;
    }

    public String getJson() {
        return this.json;
    }

    public String getCurrency() {
        return this.currency;
    }

    public String getPriceAmountMicros() {
        return this.priceAmountMicros;
    }

    public String getSdkConvertSymbol() {
        return this.sdkConvertSymbol;
    }
}
