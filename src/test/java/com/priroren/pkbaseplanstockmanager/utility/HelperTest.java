/*
 * Checks the duplicate checks for contacts. Helper.isCustomerExistInDb and isSupplierExistInDb
 * match a number and country code only among contacts of their own type that are not trashed.
 */
package com.priroren.pkbaseplanstockmanager.utility;

import android.support.v4.app.FragmentActivity;

import com.priroren.pkbaseplanstockmanager.database.contacts.ContactsTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Contacts: the duplicate check of the add screens. */
@RunWith(RobolectricTestRunner.class)
public class HelperTest {

    @Test
    public void aNumberIsTakenOnlyWithinItsOwnLiveContactType() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ContactsTable customer = contact("+92", "3001234567", "customer");
        contact("+92", "3217654321", "supplier");

        assertTrue(Helper.isCustomerExistInDb("3001234567", "+92", activity));
        // The supplier's number is not taken for a customer, although the code and number match.
        assertFalse(Helper.isCustomerExistInDb("3217654321", "+92", activity));
        assertTrue(Helper.isSupplierExistInDb("3217654321", "+92", activity));
        // Trashing the customer and saving it frees the number again.
        customer.setTrashed(true);
        customer.save();
        assertFalse(Helper.isCustomerExistInDb("3001234567", "+92", activity));
    }

    /**
     * Saves a contact with only the code, number and type set, the fields the checks compare.
     */
    private static ContactsTable contact(String code, String number, String type) {
        ContactsTable contact = new ContactsTable();
        contact.setCountry_code(code);
        contact.setNumber(number);
        contact.setSupptomerType(type);
        contact.save();
        return contact;
    }
}
