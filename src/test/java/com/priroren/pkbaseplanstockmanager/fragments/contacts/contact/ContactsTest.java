/*
 * Tests the contacts list against a fake phone book. PhoneBook, a content provider registered
 * under the contacts authority, serves the static PHONE_BOOK rows, and start refills those rows
 * before it launches a guest home that imports them. The tests page and search the list, check the
 * dial and SMS intents, tag contacts with a type and an opening balance, refresh the import, and
 * leave the list during a refresh. The helpers read names straight from the ContactsAdapter's list
 * and scroll the RecyclerView so that rows are bound before they are clicked.
 */
package com.priroren.pkbaseplanstockmanager.fragments.contacts.contact;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.priroren.pkbaseplanstockmanager.AppStarter;
import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.adapters.contacts.ContactsAdapter;
import com.priroren.pkbaseplanstockmanager.database.contacts.ContactsTable;
import com.priroren.pkbaseplanstockmanager.utility.ParentController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import static com.priroren.pkbaseplanstockmanager.fragments.contacts.ContactForms.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The contacts list: paging, search, call, SMS, tagging, and the import of the phone book. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    /** The phone book's rows: contact id, name, number. */
    public static final List<Object[]> PHONE_BOOK = new ArrayList<>();

    @Test
    public void contactsArePagedSearchedCalledTextedAndTagged() throws InterruptedException {
        HomeManager home = start(12);
        open(home, R.id.nav_contacts_list);
        RecyclerView list = home.findViewById(R.id.recycle_contacts);
        // The first page holds ten rows: the three fixed contacts and Person 01 to Person 07. The
        // rest load on scrolling.
        assertEquals("Shop Owner, Walk-In Customer, Walk-In Supplier, Person 01, Person 02, Person 03, Person 04, Person 05, "
                + "Person 06, Person 07", names(list));
        View person01 = row(list, "Person 01");
        // The number was imported from 0300 1234501: the leading 0 and the space are gone, and +92
        // is put in front.
        assertEquals("+92-3001234501", ((TextView) person01.findViewById(R.id.tv_row_contact_number)).getText());
        person01.findViewById(R.id.lyt_contact_row_call).performClick();
        assertEquals("android.intent.action.DIAL tel:%2B92-3001234501", started(home));
        person01.findViewById(R.id.lyt_contact_row_sms).performClick();
        assertEquals("android.intent.action.SENDTO smsto:%2B92-3001234501", started(home));
        row(list, "Walk-In Customer").performClick();
        // Tapping a contact that already has a type raises this toast.
        assertEquals("Already Tagged", ShadowToast.getTextOfLatestToast());

        scrollToEnd(list);
        assertTrue(names(list).endsWith("Person 10, Person 11, Person 12"));
        row(list, "Person 12").performClick();
        AppStarter.idle(500);
        assertEquals("Person 12 +92 3001234512", text(home, R.id.tv_edit_contact_name) + " " + text(home, R.id.tv_edit_contact_second_number));
        home.findViewById(R.id.radio_tag_contact_supplier).performClick();
        type(home, R.id.et_edit_contact_balance, "700");
        home.findViewById(R.id.radio_edit_contact_debit).performClick();
        type(home, R.id.et_edit_contact_notes, "sells rice");
        pickPicture(home, R.id.iv_contact_image, "content://media/external/images/media/9");
        click(home, R.id.ib_edit_contact_done);
        ContactsTable tagged = ContactsTable.find(ContactsTable.class, "supptomer_name = ?", "Person 12").get(0);
        // Tagged as a supplier with 700 on the debit side, the balance is stored negative as -700
        // with status Dr.
        assertEquals("supplier -700 Dr sells rice content://media/external/images/media/9", tagged.getSupptomerType() + " "
                + tagged.getBalance() + " " + tagged.getBalanceStatus() + " " + tagged.getNotes() + " " + tagged.getImage_uri());

        list = home.findViewById(R.id.recycle_contacts);
        scrollToEnd(list);
        // After tagging, Person 12 comes first, ahead of the fixed contacts, while the other
        // people keep their order.
        assertTrue(names(list).startsWith("Person 12, Shop Owner, ") && names(list).endsWith("Person 10, Person 11"));
        type(home, R.id.et_search, "PERSON");
        scrollToEnd(list);
        // Upper-case PERSON still matches, so the search ignores case; the three fixed contacts
        // drop out.
        assertTrue(names(list).startsWith("Person 12, Person 01, ") && names(list).endsWith("Person 10, Person 11"));
        type(home, R.id.et_search, "person 1");
        // person 1 matches Person 10 to Person 12 but not Person 01, whose name has a 0 after the
        // space. Person 12 keeps its place first.
        assertEquals("Person 12, Person 10, Person 11", names(list));
        click(home, R.id.search_cross);
        assertEquals(10, names(list).split(", ").length);
        // Polls up to 50 times at 100 ms, five seconds at most, until the supplier cache picks up
        // Person 12.
        for (int i = 0; i < 50 && !ParentController.cacheData.getSupplierCacheNamesList().contains("Person 12"); i++) {
            Thread.sleep(100);
        }
        // Two supplier names are cached, one of them the newly tagged Person 12.
        assertEquals(2, ParentController.cacheData.getSupplierCacheNamesList().size());
    }

    @Test
    public void refreshImportsTheNumbersNewToThePhoneBook() throws InterruptedException {
        HomeManager home = start(2);
        open(home, R.id.nav_contacts_list);
        // Id 3 follows Person 01 and Person 02. The row is added after launch, so only a later
        // import can find it.
        PHONE_BOOK.add(new Object[]{3, "Newcomer", "+44 7700 900123"});
        // The import that home starts on resume ends first, as it does before a user can tap.
        ThreadPoolExecutor background = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        AppStarter.await(() -> background.getActiveCount() == 0 && background.getQueue().isEmpty());
        click(home, R.id.iv_refresh_contacts);
        // The list is hidden as soon as refresh is tapped.
        assertEquals(View.GONE, home.findViewById(R.id.recycle_contacts).getVisibility());
        // Polls for at most 100 rounds of a 100 ms sleep plus idling, until the progress view is
        // no longer visible.
        for (int i = 0; i < 100 && home.findViewById(R.id.progress_contacts).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(100);
            AppStarter.idle(100);
        }
        AppStarter.idle(500);
        // Newcomer joins after the three fixed contacts and ahead of Person 01, and no existing
        // row is duplicated.
        assertEquals("Shop Owner, Walk-In Customer, Walk-In Supplier, Newcomer, Person 01, Person 02",
                names(home.findViewById(R.id.recycle_contacts)));
        // "+44 7700 900123" is split into the country code +44 and the digits 7700900123 with the
        // spaces dropped, and the row is stored with type nan.
        assertEquals("nan", ContactsTable.find(ContactsTable.class, "country_code = ? AND number = ?", "+44", "7700900123")
                .get(0).getSupptomerType());
    }

    @Test
    public void leavingTheListWhileItRefreshesCrashesNothing() throws InterruptedException {
        HomeManager home = start(2);
        open(home, R.id.nav_contacts_list);
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Collects each uncaught throwable from any thread that has no handler of its own, rather
        // than letting it end the run.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // Refresh is tapped and the screen is left at once. The three-second sleep gives the
            // refresh's work time to deliver its result to a list that is no longer shown.
            click(home, R.id.iv_refresh_contacts);
            open(home, R.id.nav_customer);
            Thread.sleep(3000);
            AppStarter.idle(500);
        } finally {
            // The handler is restored in finally, so later tests keep the usual handler even if
            // this one fails.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // Comparing the string puts any collected throwables into the failure message.
        assertEquals("[]", crashes.toString());
    }

    @Test
    public void aTaggedBalanceIsSignedAsTheAddScreensSignItAndAnEmptyOneIsZero() {
        HomeManager home = start(2);
        open(home, R.id.nav_contacts_list);
        tag(home, "Person 01", R.id.radio_tag_contact_customer, "300", R.id.radio_edit_contact_credit);
        tag(home, "Person 02", R.id.radio_tag_contact_employee, "", R.id.radio_edit_contact_debit);

        ContactsTable customer = ContactsTable.find(ContactsTable.class, "supptomer_name = ?", "Person 01").get(0);
        // A customer's credit balance is stored negative, -300 Cr, just as the customer add screen
        // stores -1500 Cr in CustomerTest.
        assertEquals("customer -300 Cr", customer.getSupptomerType() + " " + customer.getBalance() + " " + customer.getBalanceStatus());
        ContactsTable employee = ContactsTable.find(ContactsTable.class, "supptomer_name = ?", "Person 02").get(0);
        // An empty balance is saved as 0, with Dr as the chosen side.
        assertEquals("employee 0 Dr", employee.getSupptomerType() + " " + employee.getBalance() + " " + employee.getBalanceStatus());
    }

    /** Home as a guest, with the phone book holding Person 01, Person 02 and so on. */
    public static HomeManager start(int phoneContacts) {
        // PHONE_BOOK is static and shared by every test, so it is cleared before it is refilled.
        PHONE_BOOK.clear();
        for (int i = 1; i <= phoneContacts; i++) {
            // For i = 12 this gives Person 12 with the number 0300 1234512.
            PHONE_BOOK.add(new Object[]{i, String.format("Person %02d", i), String.format("0300 12345%02d", i)});
        }
        // The provider is registered before home launches, because home starts an import on
        // resume.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        HomeManager home = AppStarter.launchHomeAsGuest();
        return home;
    }

    /** Tags the contact with the type, an opening balance and its side on the contacts list's tag screen. */
    public static void tag(HomeManager home, String name, int type, String balance, int side) {
        row(home.findViewById(R.id.recycle_contacts), name).performClick();
        AppStarter.idle(500);
        home.findViewById(type).performClick();
        type(home, R.id.et_edit_contact_balance, balance);
        home.findViewById(side).performClick();
        click(home, R.id.ib_edit_contact_done);
    }

    private static void scrollToEnd(RecyclerView list) {
        // Three scrolls of 10000 pixels each, with idling between them, are enough for the 15 rows
        // of the twelve-contact test.
        for (int i = 0; i < 3; i++) {
            list.scrollBy(0, 10000);
            AppStarter.idle(100);
        }
    }

    /** The names of the contacts the list holds, its loading row left out. */
    private static String names(RecyclerView list) {
        StringBuilder names = new StringBuilder();
        for (ContactsTable row : ((ContactsAdapter) list.getAdapter()).getContactList()) {
            if (row.getId() != null) {
                names.append(names.length() == 0 ? "" : ", ").append(row.getSupptomerName());
            }
        }
        return names.toString();
    }

    /** Scrolls the list to the contact's row and returns it. */
    private static View row(RecyclerView list, String name) {
        List<ContactsTable> rows = ((ContactsAdapter) list.getAdapter()).getContactList();
        int position = 0;
        // Searches linearly from the top. A name that is not in the list runs past the end, and
        // List.get throws.
        while (!name.equals(rows.get(position).getSupptomerName())) {
            position++;
        }
        // The list is scrolled and idled first, because findViewHolderForAdapterPosition returns
        // null for a position that is not laid out.
        list.scrollToPosition(position);
        AppStarter.idle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String started(HomeManager home) {
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Returns the action and data URI of the next started activity, e.g.
        // android.intent.action.DIAL tel:%2B92-3001234501.
        return intent.getAction() + " " + intent.getData();
    }

    /** The system's contacts provider with the rows of PHONE_BOOK. */
    public static class PhoneBook extends ContentProvider {

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor takes the caller's projection as its columns, and addRow throws unless
            // each row has that many values. The caller must therefore ask for three columns, in
            // the order of the PHONE_BOOK rows.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : PHONE_BOOK) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The write methods change nothing: no row is inserted, deleted or updated.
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
