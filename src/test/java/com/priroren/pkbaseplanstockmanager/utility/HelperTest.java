package com.priroren.pkbaseplanstockmanager.utility;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;

import com.github.tamir7.contacts.Contacts;
import com.priroren.pkbaseplanstockmanager.database.contacts.ContactsTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Contacts: the duplicate check of the add screens and the phone-book import. */
@RunWith(RobolectricTestRunner.class)
public class HelperTest {

    @Test
    public void aNumberIsTakenOnlyWithinItsOwnLiveContactType() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ContactsTable customer = contact("+92", "3001234567", "customer");
        contact("+92", "3217654321", "supplier");

        assertTrue(Helper.isCustomerExistInDb("3001234567", "+92", activity));
        assertFalse(Helper.isCustomerExistInDb("3217654321", "+92", activity));
        assertTrue(Helper.isSupplierExistInDb("3217654321", "+92", activity));
        customer.setTrashed(true);
        customer.save();
        assertFalse(Helper.isCustomerExistInDb("3001234567", "+92", activity));
    }

    @Test
    public void unseenPhoneBookNumbersAreImportedOnceAsUntaggedContacts() {
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Contacts.initialize(activity);
        contact("+92", "3001234567", "customer");

        Helper.fetchNSaveContacts(activity);
        List<ContactsTable> untagged = ContactsTable.find(ContactsTable.class, "supptomer_type = ?", "nan");
        assertEquals(2, untagged.size());
        assertEquals(1, ContactsTable.find(ContactsTable.class, "country_code = ? AND number = ? AND supptomer_name = ?", "+92", "3217654321", "Sara").size());
        assertEquals(1, ContactsTable.find(ContactsTable.class, "country_code = ? AND number = ?", "+44", "7700900123").size());
        assertEquals(3, ParentController.cacheData.getContactList().size());

        ContactsTable.deleteAll(ContactsTable.class, "supptomer_type = ?", "nan");
        Helper.fetchNSaveContacts(activity);
        assertEquals(1, ParentController.cacheData.getContactList().size());
        new RememberSettings(activity).setContactsFetched(false);
        Helper.fetchNSaveContacts(activity);
        assertEquals(3, ParentController.cacheData.getContactList().size());
    }

    private static ContactsTable contact(String code, String number, String type) {
        ContactsTable contact = new ContactsTable();
        contact.setCountry_code(code);
        contact.setNumber(number);
        contact.setSupptomerType(type);
        contact.save();
        return contact;
    }

    /** A phone book with a known customer, a local number and a foreign one. */
    public static class PhoneBook extends ContentProvider {

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER});
            cursor.addRow(new Object[]{1, "Ali", "+92 300 1234567"});
            cursor.addRow(new Object[]{2, "Sara", "0321-7654321"});
            cursor.addRow(new Object[]{3, "John", "+44 7700 900123"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
