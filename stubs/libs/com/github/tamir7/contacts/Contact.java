// Replaces com.github.tamir7.contacts.Contact (the phone-book reader library), which is not
// served for the support library: only the members the app calls.
package com.github.tamir7.contacts;

import java.util.ArrayList;
import java.util.List;

/**
 * One phone-book contact with its phone numbers.
 */
public class Contact {

    private final String displayName;
    private final List<PhoneNumber> phoneNumbers = new ArrayList<>();

    Contact(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public List<PhoneNumber> getPhoneNumbers() {
        return phoneNumbers;
    }
}
