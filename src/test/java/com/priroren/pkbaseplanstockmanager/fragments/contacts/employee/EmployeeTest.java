/*
 * Robolectric tests that drive the employee screens of the guest home activity through the shared
 * ContactForms helpers (open, type, click, text, confirmDeletion) and the local add helper, then
 * check both the stored ContactsTable and LedgerTable rows and what the grid and detail screens
 * show. The first test runs one flow of adding, viewing, editing and deleting, where each step
 * relies on the rows the earlier steps created. The second test checks that picking a gallery
 * picture keeps the values typed into the form, and that a grid cell reused after a deletion shows
 * its own picture.
 */
package com.priroren.pkbaseplanstockmanager.fragments.contacts.employee;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.priroren.pkbaseplanstockmanager.AppStarter;
import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.database.Ledger.LedgerTable;
import com.priroren.pkbaseplanstockmanager.database.chartOfAccount.ChartOfAccountTable;
import com.priroren.pkbaseplanstockmanager.database.contacts.ContactsTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.priroren.pkbaseplanstockmanager.fragments.contacts.ContactForms.*;
import static com.priroren.pkbaseplanstockmanager.fragments.contacts.customer.CustomerTest.pictureFromGallery;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Employees from the drawer: add with the opening balance posted to their ledger and Capital, view, edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class EmployeeTest {

    @Test
    public void employeesAreAddedWithTheirOpeningBalancePostedViewedEditedAndDeleted() {
        HomeManager home = AppStarter.launchHomeAsGuest();
        open(home, R.id.nav_employees);
        add(home, "Usman", "3111111111", "1500", R.id.radio_add_employee_debit);
        // Hamid's number has only four digits, so the save is refused with the toast checked next,
        // and the add form stays open with what was typed.
        add(home, "Hamid", "3222", "", R.id.radio_add_employee_debit);
        assertEquals(home.getString(R.string.st_supplier_toast_first_two_ten_digit_require), ShadowToast.getTextOfLatestToast());
        // The form is still open after the refusal, so fixing the number and pressing done again
        // saves Hamid with the blank balance.
        type(home, R.id.et_add_employee_second_number, "3222222222");
        click(home, R.id.ib_add_employee_done);
        add(home, "Zara", "3333333333", "2000", R.id.radio_add_employee_credit);
        assertEquals("Employee is Added", ShadowToast.getTextOfLatestToast());

        ContactsTable usman = ContactsTable.find(ContactsTable.class, "supptomer_name = ?", "Usman").get(0);
        // A debit opening balance is stored negative with status Dr (1500 becomes -1500), a blank
        // one as "0", and a credit one stays positive with Cr.
        assertEquals("-1500 Dr", usman.getBalance() + " " + usman.getBalanceStatus());
        assertEquals("0", ContactsTable.find(ContactsTable.class, "supptomer_name = ?", "Hamid").get(0).getBalance());
        ContactsTable zara = ContactsTable.find(ContactsTable.class, "supptomer_name = ?", "Zara").get(0);
        assertEquals("2000 Cr", zara.getBalance() + " " + zara.getBalanceStatus());
        // A contact's ledger rows are keyed "cont:" plus its id; Usman has a single Beginning
        // Balance row of 1500 Dr with a running balance of 1500 Dr.
        assertEquals("Beginning Balance 1500 Dr 1500 Dr", rows("cont:" + usman.getId()));
        ChartOfAccountTable capital = ChartOfAccountTable.find(ChartOfAccountTable.class, "account_head = ?", "Capital").get(0);
        // Capital takes the opposite side of each opening balance. Its running balance goes 1500
        // Cr, then 1500 Cr plus 0 stays 1500.0 Cr, then 1500 Cr less 2000 Dr gives 500.0 Dr. From
        // the second row onward the balance is written as a decimal.
        assertEquals("Usman new employee 1500 Cr 1500 Cr, Hamid new employee 0 Cr 1500.0 Cr, Zara new employee 2000 Dr 500.0 Dr",
                rows("coa:" + capital.getId()));
        // Capital is re-read by id so that its own stored balance can be checked against the last
        // running balance, 500.0 Dr.
        capital = ChartOfAccountTable.findById(ChartOfAccountTable.class, capital.getId());
        assertEquals("500.0 Dr", capital.getBalance() + " " + capital.getBalance_type());

        GridView grid = home.findViewById(R.id.employee_gridView);
        // The grid holds one more item than the three employees, so the employees start at child
        // 1: Usman at 1 and Hamid at 2.
        assertEquals(4, grid.getCount());
        grid.getChildAt(1).performClick();
        AppStarter.idle(500);
        assertEquals("Usman", text(home, R.id.tv_single_employee_name));
        // The detail screen shows the balance grouped and without its sign (-1500 shows as
        // "1,500"). The ledger row shows the same amount in the debit column and 0 as credit.
        assertEquals("1,500", text(home, R.id.tv_single_supplier_balance));
        RecyclerView ledger = home.findViewById(R.id.ledger_recycler_view);
        assertEquals(1, ledger.getAdapter().getItemCount());
        View row = ledger.getChildAt(0);
        assertEquals("Beginning Balance 1,500 0 1,500 Dr", ((TextView) row.findViewById(R.id.tv_ledger_row_perticular)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_ledger_row_debit)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_ledger_row_credit)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_ledger_row_balance)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_ledger_row_balance_type)).getText());

        click(home, R.id.iv_single_employee_edit);
        type(home, R.id.et_add_employee_name, "Usman Ali");
        click(home, R.id.ib_add_employee_done);
        assertEquals("Employee Updated", ShadowToast.getTextOfLatestToast());
        assertEquals("Usman Ali", text(home, R.id.tv_single_employee_name));
        // After going back, the grid is looked up again before it is read, and the renamed
        // employee keeps position 1.
        home.onBackPressed();
        AppStarter.idle(500);
        grid = home.findViewById(R.id.employee_gridView);
        assertEquals("Usman Ali", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_supplier_grid_name)).getText());
        grid.getChildAt(2).performLongClick();
        AppStarter.idle(100);
        confirmDeletion();
        // Deleting keeps the contact row and only marks it trashed, while the grid drops from 4
        // items to 3.
        assertTrue(ContactsTable.find(ContactsTable.class, "supptomer_name = ?", "Hamid").get(0).isTrashed());
        assertEquals(3, grid.getCount());
    }

    @Test
    public void aPictureFromTheGalleryKeepsWhatWasTypedAndEachCellShowsItsOwnPicture() {
        HomeManager home = AppStarter.launchHomeAsGuest();
        open(home, R.id.nav_employees);
        click(home, R.id.fab_employee);
        type(home, R.id.et_add_employee_name, "Zara");
        type(home, R.id.et_add_employee_second_number, "3333333333");
        type(home, R.id.et_add_employee_balance, "2000");
        home.findViewById(R.id.radio_add_employee_credit).performClick();
        // The picture is picked after the fields are filled, so the later checks show the typed
        // values survive the trip to the gallery and back.
        pictureFromGallery(home, R.id.iv_employee_image);
        click(home, R.id.ib_add_employee_done);
        add(home, "Hamid", "3222222222", "", R.id.radio_add_employee_debit);

        ((GridView) home.findViewById(R.id.employee_gridView)).getChildAt(1).performClick();
        AppStarter.idle(500);
        click(home, R.id.iv_single_employee_edit);
        type(home, R.id.et_add_employee_notes, "driver");
        pictureFromGallery(home, R.id.iv_employee_image);
        click(home, R.id.ib_add_employee_done);
        ContactsTable zara = ContactsTable.find(ContactsTable.class, "number = ?", "3333333333").get(0);
        // Editing only the notes and the picture leaves Zara's credit balance of 2000 Cr as it
        // was, and saves "driver".
        assertEquals("2000 Cr driver", zara.getBalance() + " " + zara.getBalanceStatus() + " " + zara.getNotes());

        home.onBackPressed();
        AppStarter.idle(500);
        GridView grid = home.findViewById(R.id.employee_gridView);
        grid.getChildAt(1).performLongClick();
        AppStarter.idle(100);
        confirmDeletion();
        // With Zara deleted from position 1, Hamid moves into that cell.
        assertEquals("Hamid", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_supplier_grid_name)).getText());
        Drawable picture = ((ImageView) grid.getChildAt(1).findViewById(R.id.iv_supplier_grid_pic)).getDrawable();
        // Hamid has no picture, so the cell must show the placeholder resource and not Zara's
        // image. A null drawable maps to 0, which makes the assertion fail instead of throwing.
        assertEquals(R.drawable.circularplaceholder, picture == null ? 0 : shadowOf(picture).getCreatedFromResId());
    }

    /**
     * Opens a fresh add form, fills it, picks the debit or credit radio given as side, and presses
     * done. An empty balance is typed as is, and callers check any toast themselves.
     */
    private static void add(HomeManager home, String name, String number, String balance, int side) {
        click(home, R.id.fab_employee);
        type(home, R.id.et_add_employee_name, name);
        type(home, R.id.et_add_employee_second_number, number);
        type(home, R.id.et_add_employee_balance, balance);
        home.findViewById(side).performClick();
        click(home, R.id.ib_add_employee_done);
    }

    /**
     * Joins every ledger row whose account_id equals the given key as "particular amount type
     * balance type", separated by ", " in the order find returns them. It returns an empty string
     * when there are no rows.
     */
    private static String rows(String account) {
        StringBuilder text = new StringBuilder();
        List<LedgerTable> rows = LedgerTable.find(LedgerTable.class, "account_id = ?", account);
        for (LedgerTable row : rows) {
            text.append(text.length() == 0 ? "" : ", ").append(row.getParticular()).append(" ").append(row.getAmount()).append(" ")
                    .append(row.getAmount_type()).append(" ").append(row.getBalance()).append(" ").append(row.getBalance_type());
        }
        return text.toString();
    }
}
