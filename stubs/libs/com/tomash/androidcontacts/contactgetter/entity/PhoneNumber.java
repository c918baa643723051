package com.tomash.androidcontacts.contactgetter.entity;

/**
 * Replacement for the contacts library's phone number: a number with its label.
 */
public class PhoneNumber {

    private final String number;
    private final String label;

    public PhoneNumber(String number, String label) {
        this.number = number;
        this.label = label;
    }

    public String getNumber() {
        return number;
    }

    public String getLabel() {
        return label;
    }
}
