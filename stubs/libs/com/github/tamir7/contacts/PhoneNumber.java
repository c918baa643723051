// Replaces com.github.tamir7.contacts.PhoneNumber (the phone-book reader library), which is not
// served for the support library: only the members the app calls.
package com.github.tamir7.contacts;

/**
 * A phone number as the phone book stores it.
 */
public class PhoneNumber {

    private final String number;

    PhoneNumber(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }
}
