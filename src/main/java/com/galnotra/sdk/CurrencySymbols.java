/*
 * Fills a shared map once, when the class is first loaded, so callers can look up a price's
 * currency code and show its symbol.
 */
package com.galnotra.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Currency code (ISO 4217) to the symbol shown with a price.
 */
public class CurrencySymbols {
    public static final Map<String, String> symbols = new HashMap<>();

    static {
        symbols.put("USD", "$");
        symbols.put("EUR", "€");
        symbols.put("GBP", "£");
        symbols.put("JPY", "¥");
        // JPY and CNY share ¥, so the symbol alone does not identify the currency. Codes not
        // listed here give null from get.
        symbols.put("CNY", "¥");
        symbols.put("KRW", "₩");
        symbols.put("TWD", "NT$");
        symbols.put("HKD", "HK$");
        symbols.put("SGD", "S$");
        symbols.put("AUD", "A$");
        symbols.put("CAD", "C$");
        symbols.put("RUB", "₽");
        symbols.put("INR", "₹");
        symbols.put("THB", "฿");
        symbols.put("VND", "₫");
        symbols.put("PHP", "₱");
        symbols.put("IDR", "Rp");
        symbols.put("MYR", "RM");
        symbols.put("BRL", "R$");
        symbols.put("TRY", "₺");
    }
}
