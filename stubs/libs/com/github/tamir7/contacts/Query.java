// Replaces com.github.tamir7.contacts.Query (the phone-book reader library), which is not served
// for the support library: only the members the app calls, over ContactsContract.
package com.github.tamir7.contacts;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A read of the phone book's phone numbers, grouped by contact. The caller must hold
 * READ_CONTACTS.
 */
public class Query {

    private final Context context;

    Query(Context context) {
        this.context = context;
    }

    public List<Contact> find() {
        Map<Long, Contact> contacts = new LinkedHashMap<>();
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        if (cursor == null) {
            return new ArrayList<>();
        }
        try {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                Contact contact = contacts.get(id);
                if (contact == null) {
                    contact = new Contact(cursor.getString(1));
                    contacts.put(id, contact);
                }
                contact.getPhoneNumbers().add(new PhoneNumber(cursor.getString(2)));
            }
        } finally {
            cursor.close();
        }
        return new ArrayList<>(contacts.values());
    }
}
