package com.tomash.androidcontacts.contactgetter.main.contactsGetter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.tomash.androidcontacts.contactgetter.entity.ContactData;
import com.tomash.androidcontacts.contactgetter.entity.PhoneNumber;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the contacts library's reader: finds a phone-book contact having a number,
 * through the system's contacts provider (ContactsContract.PhoneLookup).
 */
public class ContactsGetterBuilder {

    private final Context context;
    private String phone;

    public ContactsGetterBuilder(Context context) {
        this.context = context;
    }

    public ContactsGetterBuilder withPhone(String phone) {
        this.phone = phone;
        return this;
    }

    /** The first contact having the phone, with its name and that number, or null. */
    public ContactData firstOrNull() {
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
        String[] projection = {ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.NUMBER,
                ContactsContract.PhoneLookup.LABEL};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            ContactData contact = new ContactData();
            contact.setCompositeName(cursor.getString(0));
            List<PhoneNumber> phoneList = new ArrayList<>();
            // Only the matched number goes in the list, where the library fills in the contact's
            // full data, all its numbers included.
            phoneList.add(new PhoneNumber(cursor.getString(1), cursor.getString(2)));
            contact.setPhoneList(phoneList);
            return contact;
        } finally {
            cursor.close();
        }
    }
}
