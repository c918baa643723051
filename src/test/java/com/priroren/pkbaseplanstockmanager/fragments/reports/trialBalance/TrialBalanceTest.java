/*
 * Books sales, purchases, an expense and two more trades through the BookEntries helpers, then
 * opens the trial balance from the drawer and reads every row it shows. Each row is scrolled into
 * view before it is read. Its debit and credit text is stored by account name, and both are added
 * to running sums. The test then checks chosen accounts against their sides and the two sums
 * against each other.
 */
package com.priroren.pkbaseplanstockmanager.fragments.reports.trialBalance;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** The trial balance: every account and contact on its side, the two sides equal. */
@RunWith(RobolectricTestRunner.class)
public class TrialBalanceTest {

    @Test
    public void everyBalanceSitsOnItsSideAndTheSidesAgree() {
        HomeManager home = AppStarter.launchHomeAsGuest();
        ProductsTable soap = BookEntries.product("Soap", "30", "50");
        ContactsTable ali = BookEntries.contact("customer", "Ali", "3001234567");
        ContactsTable bano = BookEntries.contact("customer", "Bano", "3011234567");
        ContactsTable zed = BookEntries.contact("supplier", "Zed", "3007654321");
        BookEntries.sale(home, ali, soap, 2, "100");
        BookEntries.sale(home, ali, soap, 3, "50");
        BookEntries.sale(home, bano, soap, 1, "80");
        BookEntries.purchase(home, zed, soap, 4, "100");
        BookEntries.expense(home, "20", "Tea");
        BookEntries.sale(home, bano, 2, "20", "30", soap);
        BookEntries.purchase(home, zed, 1, "10", "0", soap);

        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_trial_balance, 0);
        // Idling for half a second lets the report load and lay out its first rows.
        AppStarter.idle(500);
        assertEquals("Trial Balance", home.getSupportActionBar().getTitle());
        RecyclerView rows = home.findViewById(R.id.trial_balance_recycler_view);
        Map<String, String> shown = new LinkedHashMap<>();
        double debit = 0, credit = 0;
        // Rows are read from last to first, and each is scrolled to first, because the layout
        // manager only returns views for laid-out positions and gives null for the rest.
        for (int i = rows.getAdapter().getItemCount() - 1; i >= 0; i--) {
            rows.scrollToPosition(i);
            AppStarter.idle(100);
            View row = rows.getLayoutManager().findViewByPosition(i);
            String dr = text(row, R.id.tv_trial_balance_row_debit), cr = text(row, R.id.tv_trial_balance_row_credit);
            // Keyed by account name, so two rows with one name would collapse into one entry and
            // the size check below would fail.
            shown.put(text(row, R.id.tv_trial_balance_row_account_name), dr + "|" + cr);
            // An empty side counts as zero; a non-empty side must parse as a number or the test
            // throws.
            debit += dr.isEmpty() ? 0 : Double.parseDouble(dr);
            credit += cr.isEmpty() ? 0 : Double.parseDouble(cr);
        }
        assertEquals(18, shown.size());
        assertEquals("140.0|", shown.get("Cash"));
        assertEquals("|400.0", shown.get("Sale"));
        assertEquals("150.0|", shown.get("Purchase"));
        // Expense shows "20" with no decimal part while the other amounts show ".0", so each
        // string is matched exactly as displayed.
        assertEquals("20|", shown.get("Expense"));
        assertEquals("the discounts sit on the sides the journal gives them", "20.0|", shown.get("Sales Discount"));
        assertEquals("|10.0", shown.get("Purchase Discount"));
        // Capital is listed with both sides empty.
        assertEquals("|", shown.get("Capital"));
        assertEquals("100.0|", shown.get("Ali"));
        assertEquals("20.0|", shown.get("Bano"));
        assertEquals("|40.0", shown.get("Zed"));
        // Debits: Cash 140 + Purchase 150 + Expense 20 + Sales Discount 20 + Ali 100 + Bano 20 =
        // 450. Credits: Sale 400 + Purchase Discount 10 + Zed 40 = 450.
        assertEquals(450, debit, 0);
        assertEquals(450, credit, 0);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
