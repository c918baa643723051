package com.ybs.countrypicker;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Replacement for the country picker's country: the ISO countries with their English names (from
 * the JDK's Locale) and calling codes (from libphonenumber). There is no flag art, so every country
 * has the same framework map icon as its flag.
 */
public class Country {

    static final int FLAG = android.R.drawable.ic_dialog_map;

    private static List<Country> countries;

    final String name;
    final String code;
    final String dialCode;

    private Country(String name, String code, String dialCode) {
        this.name = name;
        this.code = code;
        this.dialCode = dialCode;
    }

    /** Sorted by name; regions without a calling code are left out. */
    static synchronized List<Country> getAllCountries() {
        if (countries == null) {
            countries = new ArrayList<>();
            PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
            for (String code : Locale.getISOCountries()) {
                if (phoneNumberUtil.getSupportedRegions().contains(code)) {
                    countries.add(new Country(new Locale("", code).getDisplayCountry(Locale.ENGLISH), code,
                            "+" + phoneNumberUtil.getCountryCodeForRegion(code)));
                }
            }
            final Collator collator = Collator.getInstance(Locale.ENGLISH);
            Collections.sort(countries, new Comparator<Country>() {
                @Override
                public int compare(Country a, Country b) {
                    return collator.compare(a.name, b.name);
                }
            });
        }
        return countries;
    }

    /** The country with this English name, or null. */
    public static Country getCountryByName(String name) {
        for (Country country : getAllCountries()) {
            if (country.name.equalsIgnoreCase(name)) {
                return country;
            }
        }
        return null;
    }

    public int getFlag() {
        return FLAG;
    }
}
