/*
 * A Robolectric test that books entries through BookEntries, opens the general journal from the
 * drawer, and reads its RecyclerView rows. The rows are fetched with a helper that scrolls them
 * into view first. The test checks the debit and credit layout of a sale and a purchase, that an
 * expense row has nothing to open, that a recycled row shows the same text again, and that invoice
 * rows open the matching report detail screen.
 */
package com.priroren.pkbaseplanstockmanager.fragments.generalJournal;

import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.priroren.pkbaseplanstockmanager.AppStarter;
import com.priroren.pkbaseplanstockmanager.BookEntries;
import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.database.contacts.ContactsTable;
import com.priroren.pkbaseplanstockmanager.database.products.ProductsTable;
import com.priroren.pkbaseplanstockmanager.fragments.reports.purchaseReports.PurchaseReportDetailFragment;
import com.priroren.pkbaseplanstockmanager.fragments.reports.salesReports.SaleReportDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The general journal: every entry with its heads and amounts by side; an invoice entry opens the invoice. */
@RunWith(RobolectricTestRunner.class)
public class GeneralJournalTest {

    @Test
    public void journalShowsEachEntryOnceAndOpensItsInvoice() {
        HomeManager home = AppStarter.launchHomeAsGuest();
        ProductsTable soap = BookEntries.product("Soap", "30", "50");
        ContactsTable ali = BookEntries.contact("customer", "Ali", "3001234567");
        ContactsTable zed = BookEntries.contact("supplier", "Zed", "3007654321");
        // One sale, one purchase, one expense and six more sales make nine entries, which matches
        // the nine journal rows checked below.
        BookEntries.sale(home, ali, soap, 2, "60");
        BookEntries.purchase(home, zed, soap, 4, "100");
        BookEntries.expense(home, "20", "Tea");
        for (int i = 0; i < 6; i++) {
            BookEntries.sale(home, ali, soap, 1, "50");
        }

        journal(home);
        assertEquals("General Journal", home.getSupportActionBar().getTitle());
        RecyclerView rows = home.findViewById(R.id.recyclerView_general_journal);
        assertEquals(9, rows.getAdapter().getItemCount());
        View sale = row(rows, 0);
        // Debit heads come first, then a blank line, then the credit heads indented with spaces.
        assertEquals("Cash \nSales Discount \nAli \n \n      Sale \n", text(sale, R.id.tv_general_journal_debit_to_credit));
        // For the sale of 2 with 60 paid, the debits are Cash 60, Sales Discount 0 and Ali 40,
        // which add up to the credit of 100.
        assertEquals("60 \n0 \n40 \n", text(sale, R.id.tv_general_journal_debit));
        assertEquals("100", text(sale, R.id.tv_general_journal_credit).trim());
        assertEquals("Sale Invoice: 1", text(sale, R.id.et_expense_description));
        View purchase = row(rows, 1);
        // In a purchase the sides swap: Purchase is the debit, and Cash, Purchase Discount and Zed
        // are the indented credits.
        assertEquals("Purchase \n \n      Cash \n      Purchase Discount \n      Zed \n", text(purchase, R.id.tv_general_journal_debit_to_credit));
        assertEquals("Purchase Invoice: 1", text(purchase, R.id.et_expense_description));
        View expense = row(rows, 2);
        assertEquals("Tea", text(expense, R.id.et_expense_description));
        expense.performClick();
        // An expense row has no invoice behind it, so clicking it only shows a toast.
        assertEquals("No related Detail", ShadowToast.getTextOfLatestToast());

        // Scrolling to the last row and back to row 0 forces row views to be reused, and the first
        // row must still show its own amounts.
        row(rows, 8);
        assertEquals("60 \n0 \n40 \n", text(row(rows, 0), R.id.tv_general_journal_debit));
        row(rows, 1).performClick();
        AppStarter.idle(500);
        // Clicking the purchase row opens the purchase report detail for its invoice.
        assertTrue(AppStarter.onScreen(home) instanceof PurchaseReportDetailFragment);

        // The journal is opened again because the click above replaced it on screen. Row 8 is the
        // last of the six one-unit sales.
        journal(home);
        row((RecyclerView) home.findViewById(R.id.recyclerView_general_journal), 8).performClick();
        AppStarter.idle(500);
        assertTrue(AppStarter.onScreen(home) instanceof SaleReportDetailFragment);
    }

    /**
     * Opens the journal through the drawer's menu action, as a user tap would.
     */
    private static void journal(HomeManager home) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_general_journal, 0);
        AppStarter.idle(500);
    }

    /** The row at position, scrolled into view and laid out. */
    private static View row(RecyclerView rows, int position) {
        rows.scrollToPosition(position);
        AppStarter.idle(300);
        // findViewByPosition only returns a view for a row that is laid out, which is why the
        // scroll and idle come first.
        return rows.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
