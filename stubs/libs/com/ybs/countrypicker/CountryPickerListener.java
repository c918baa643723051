package com.ybs.countrypicker;

/**
 * Replacement for the country picker's listener: told the chosen country.
 */
public interface CountryPickerListener {

    /** dialCode has its leading "+", e.g. "+92". */
    void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID);
}
