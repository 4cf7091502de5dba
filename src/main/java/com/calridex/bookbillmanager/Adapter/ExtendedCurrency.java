package com.calridex.bookbillmanager.Adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

/**
 * A currency of the picker list: its name, ISO code and symbol from java.util.Currency, and a flag
 * drawable "flag_<code>" when the app has one (getFlag is -1 otherwise).
 */
public class ExtendedCurrency {
    private final String name;
    private final String code;
    private final String symbol;
    private int flag = -1;

    private ExtendedCurrency(Currency currency) {
        name = currency.getDisplayName();
        code = currency.getCurrencyCode();
        symbol = currency.getSymbol();
    }

    /** Every currency the platform knows, sorted by name. */
    public static List<ExtendedCurrency> getAllCurrencies() {
        List<ExtendedCurrency> list = new ArrayList<>();
        for (Currency currency : Currency.getAvailableCurrencies()) {
            list.add(new ExtendedCurrency(currency));
        }
        Collections.sort(list, (a, b) -> a.name.compareToIgnoreCase(b.name));
        return list;
    }

    public static ExtendedCurrency getCurrencyByISO(String currencyIsoCode) {
        return new ExtendedCurrency(Currency.getInstance(currencyIsoCode.toUpperCase(Locale.ENGLISH)));
    }

    public void loadFlagByCode(Context context) {
        int id = context.getResources().getIdentifier("flag_" + code.toLowerCase(Locale.ENGLISH), "drawable", context.getPackageName());
        flag = id == 0 ? -1 : id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getSymbol() {
        return symbol;
    }

    public int getFlag() {
        return flag;
    }
}
