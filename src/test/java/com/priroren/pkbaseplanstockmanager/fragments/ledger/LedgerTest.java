/*
 * Drives the home screen of a guest user through its ledgers under Robolectric. The first test
 * seeds a product, a customer, 26 sales and one expense through BookEntries, then opens the cash
 * ledger and the customer's ledger from the navigation drawer. It checks row counts, debit, credit
 * and running balances, and what tapping a row opens. The second test adds an employee with a
 * 1,500 balance through the employee form and checks the first row of the capital ledger. Every
 * click that changes screens is followed by AppStarter.idle, so posted UI work runs before the
 * assertions read the views.
 */
package com.priroren.pkbaseplanstockmanager.fragments.ledger;

import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.priroren.pkbaseplanstockmanager.AppStarter;
import com.priroren.pkbaseplanstockmanager.BookEntries;
import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.database.contacts.ContactsTable;
import com.priroren.pkbaseplanstockmanager.database.products.ProductsTable;
import com.priroren.pkbaseplanstockmanager.fragments.reports.salesReports.SaleReportDetailFragment;
import com.priroren.pkbaseplanstockmanager.utility.ParentController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The ledger of an account and of a customer: the day's rows with running balances; a row opens its invoice. */
@RunWith(RobolectricTestRunner.class)
public class LedgerTest {

    @Test
    public void ledgerListsEveryRowOfTheDayAndOpensItsInvoice() {
        HomeManager home = AppStarter.launchHomeAsGuest();
        ProductsTable soap = BookEntries.product("Soap", "30", "50");
        // The customer grid opens every cell but the first, the walk-in customer's, seeded at start.
        ContactsTable ali = BookEntries.contact("customer", "Ali", "3001234567");
        // 26 sales write 130 ledger rows: row ids pass 127, past Java's cache of small Long values.
        for (int i = 0; i < 26; i++) {
            // Each pass records one sale of 2 Soap to Ali at "60". These 26 sales fill the cash
            // ledger before the expense, and the first of them becomes invoice 1.
            BookEntries.sale(home, ali, soap, 2, "60");
        }
        // The expense of 20 becomes the 27th cash row, on the credit side.
        BookEntries.expense(home, "20", "Tea");

        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_ledger, 0);
        AppStarter.idle(500);
        ((GridView) home.findViewById(R.id.chart_of_account_gridView)).getChildAt(0).performClick();
        AppStarter.idle(500);
        assertEquals("Cash Ledger", home.getSupportActionBar().getTitle());
        RecyclerView rows = home.findViewById(R.id.ledger_recycler_view);
        // 27 rows are the 26 sales plus the one expense.
        assertEquals(27, rows.getAdapter().getItemCount());
        View first = row(rows, 0);
        assertEquals("Inv Id:1", text(first, R.id.tv_ledger_row_perticular));
        assertEquals("60", text(first, R.id.tv_ledger_row_debit));
        assertEquals("0", text(first, R.id.tv_ledger_row_credit));
        View expense = row(rows, 26);
        assertEquals("20", text(expense, R.id.tv_ledger_row_credit));
        // 26 sales of 60 debit 1,560, and the expense credits 20, so the balance is 1,540. The
        // view shows it with a thousands separator and marks it Dr.
        assertEquals("1,540", text(expense, R.id.tv_ledger_row_balance));
        assertEquals("Dr", text(expense, R.id.tv_ledger_row_balance_type));
        // The expense row has no invoice behind it, so the tap shows a toast instead of opening a
        // screen.
        expense.performClick();
        assertEquals("No related Detail", ShadowToast.getTextOfLatestToast());
        // Row 25 is the last sale; with row 0 showing invoice 1, it holds invoice 26, the id
        // asserted next.
        row(rows, 25).performClick();
        AppStarter.idle(500);
        assertTrue(AppStarter.onScreen(home) instanceof SaleReportDetailFragment);
        assertEquals(26L, (long) ParentController.controller.getSaleInvoiceDetailObject().getId());

        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_customer, 0);
        AppStarter.idle(500);
        ((GridView) home.findViewById(R.id.customer_gridView)).getChildAt(1).performClick();
        AppStarter.idle(500);
        rows = home.findViewById(R.id.ledger_recycler_view);
        // Ali's ledger holds two rows per sale: 26 × 2 = 52.
        assertEquals(52, rows.getAdapter().getItemCount());
        View last = row(rows, 51);
        assertEquals("60", text(last, R.id.tv_ledger_row_credit));
        // After the last credit of 60, Ali's debits stand 1,040 ahead of the credits over all 52
        // rows.
        assertEquals("1,040", text(last, R.id.tv_ledger_row_balance));
        assertEquals("Dr", text(last, R.id.tv_ledger_row_balance_type));

        home.findViewById(R.id.included_interval).performClick();
        AppStarter.idle(100);
        DialogFragment interval = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("Interval Dialog");
        ((Spinner) interval.getDialog().findViewById(R.id.spin_interval)).setSelection(1);
        AppStarter.idle(100);
        interval.getDialog().findViewById(R.id.btn_interval_done).performClick();
        AppStarter.idle(100);
        // After Done, the ledger shows its empty-state text, so none of the rows entered today
        // fall in the chosen interval.
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_ledger_no_related_invoice).getVisibility());
    }

    @Test
    public void capitalLedgerShowsTheOpeningBalanceOfANewEmployee() {
        HomeManager home = AppStarter.launchHomeAsGuest();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_employees, 0);
        AppStarter.idle(500);
        // The floating button opens the add-employee form, filled below.
        home.findViewById(R.id.fab_employee).performClick();
        AppStarter.idle(500);
        ((EditText) home.findViewById(R.id.et_add_employee_name)).setText("Bilal");
        ((EditText) home.findViewById(R.id.et_add_employee_second_number)).setText("3111234567");
        ((EditText) home.findViewById(R.id.et_add_employee_balance)).setText("1500");
        ((RadioButton) home.findViewById(R.id.radio_add_employee_debit)).setChecked(true);
        // Saving the form is what writes the opening ledger row that the capital ledger shows.
        home.findViewById(R.id.ib_add_employee_done).performClick();
        AppStarter.idle(500);

        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_ledger, 0);
        AppStarter.idle(500);
        GridView grid = home.findViewById(R.id.chart_of_account_gridView);
        // Cell 9 is built straight from the adapter rather than read from the grid's children.
        // This way the test does not rely on that cell already being laid out.
        grid.getAdapter().getView(9, null, grid).performClick();
        AppStarter.idle(500);
        assertEquals("Capital Ledger", home.getSupportActionBar().getTitle());
        View opening = row((RecyclerView) home.findViewById(R.id.ledger_recycler_view), 0);
        assertEquals("Bilal new employee", text(opening, R.id.tv_ledger_row_perticular));
        // The 1,500 entered on the form appears on the credit side, marked Cr.
        assertEquals("1,500", text(opening, R.id.tv_ledger_row_credit));
        assertEquals("Cr", text(opening, R.id.tv_ledger_row_balance_type));
    }

    /** The row at position, scrolled into view and laid out. */
    private static View row(RecyclerView rows, int position) {
        // scrollToPosition only requests a scroll. The idle lets layout run, because
        // findViewByPosition returns null for a position that has not been laid out.
        rows.scrollToPosition(position);
        AppStarter.idle(300);
        return rows.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View row, int id) {
        // The view under id must be a TextView, or the cast throws.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
