package com.mynameismidori.currencypicker;

/**
 * Replacement for the currency picker's listener: told the chosen currency.
 */
public interface CurrencyPickerListener {

    void onSelectCurrency(String name, String code, String symbol, int flagDrawableResID);
}
