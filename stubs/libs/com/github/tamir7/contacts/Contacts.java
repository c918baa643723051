// Replaces com.github.tamir7.contacts.Contacts (the phone-book reader library), which is not
// served for the support library: only the members the app calls, over ContactsContract.
package com.github.tamir7.contacts;

import android.content.Context;

/**
 * Entry point to the phone book: initialize once with a context, then query it.
 */
public class Contacts {

    private static Context context;

    public static void initialize(Context context) {
        Contacts.context = context.getApplicationContext();
    }

    public static Query getQuery() {
        return new Query(context);
    }
}
