package com.tomash.androidcontacts.contactgetter.main;

import com.tomash.androidcontacts.contactgetter.entity.ContactData;

/**
 * Replacement for the contacts library's factory: makes a contact with no name and no numbers.
 */
public class ContactDataFactory {

    public static ContactData createEmpty() {
        return new ContactData();
    }
}
