package com.mynameismidori.currencypicker;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Replacement for the currency picker's currency: the currencies the countries use, from the
 * JDK's java.util.Currency. A currency whose ISO code starts with a country's code is named by
 * that country ("Pakistan Rupee"), the others by their English name ("Euro"). The symbol comes
 * from a locale of a country that uses it ("Rs"). There is no flag art, so every currency has the
 * same framework map icon as its flag.
 */
public class ExtendedCurrency {

    static final int FLAG = android.R.drawable.ic_dialog_map;

    private static List<ExtendedCurrency> currencies;

    final String name;
    final String code;
    final String symbol;

    private ExtendedCurrency(String name, String code, String symbol) {
        this.name = name;
        this.code = code;
        this.symbol = symbol;
    }

    /** Sorted by name. */
    static synchronized List<ExtendedCurrency> getAllCurrencies() {
        if (currencies == null) {
            List<String> countries = Arrays.asList(Locale.getISOCountries());
            Map<String, ExtendedCurrency> byCode = new LinkedHashMap<>();
            for (String country : countries) {
                Currency currency;
                try {
                    currency = Currency.getInstance(new Locale("", country));
                } catch (IllegalArgumentException e) {
                    continue;
                }
                if (currency == null || byCode.containsKey(currency.getCurrencyCode())) {
                    continue;
                }
                String code = currency.getCurrencyCode();
                String displayName = currency.getDisplayName(Locale.ENGLISH);
                String owner = code.substring(0, 2);
                String name = countries.contains(owner)
                        ? new Locale("", owner).getDisplayCountry(Locale.ENGLISH) + " " + displayName.substring(displayName.lastIndexOf(' ') + 1)
                        : displayName;
                byCode.put(code, new ExtendedCurrency(name, code, symbolIn(currency, country)));
            }
            currencies = new ArrayList<>(byCode.values());
            final Collator collator = Collator.getInstance(Locale.ENGLISH);
            Collections.sort(currencies, new Comparator<ExtendedCurrency>() {
                @Override
                public int compare(ExtendedCurrency a, ExtendedCurrency b) {
                    return collator.compare(a.name, b.name);
                }
            });
        }
        return currencies;
    }

    /** The first symbol other than the code in the country's locales, English first. */
    private static String symbolIn(Currency currency, String country) {
        List<Locale> locales = new ArrayList<>();
        locales.add(new Locale("en", country));
        for (Locale locale : Locale.getAvailableLocales()) {
            if (country.equals(locale.getCountry())) {
                locales.add(locale);
            }
        }
        for (Locale locale : locales) {
            String symbol = currency.getSymbol(locale);
            if (!symbol.equals(currency.getCurrencyCode())) {
                return symbol;
            }
        }
        return currency.getSymbol(Locale.ENGLISH);
    }

    /** The currency with this name, or null. */
    public static ExtendedCurrency getCurrencyByName(String name) {
        for (ExtendedCurrency currency : getAllCurrencies()) {
            if (currency.name.equalsIgnoreCase(name)) {
                return currency;
            }
        }
        return null;
    }

    public String getSymbol() {
        return symbol;
    }
}
