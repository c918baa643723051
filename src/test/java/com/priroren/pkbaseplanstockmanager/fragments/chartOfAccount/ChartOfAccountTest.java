/*
 * Drives the chart of accounts as a guest. The list opens from the drawer with 12 seeded accounts,
 * Cash first. The add form turns away an empty head and a duplicate, then saves a bank account
 * with a debit opening balance and an expense account with none. The stored rows are checked, and
 * on the ledger screen tapping the new bank opens its ledger, which starts with the opening
 * balance. The add helper reopens the form only when the list is showing, so a rejected save is
 * retried on the same form.
 */
package com.priroren.pkbaseplanstockmanager.fragments.chartOfAccount;

import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.priroren.pkbaseplanstockmanager.AppStarter;
import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.database.chartOfAccount.ChartOfAccountTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The chart of accounts: the seeded list, the add form with its checks, and an account's ledger. */
@RunWith(RobolectricTestRunner.class)
public class ChartOfAccountTest {

    @Test
    public void seededChartTakesNewAccountsOnceAndOpensTheirLedger() {
        HomeManager home = AppStarter.launchHomeAsGuest();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_chart_of_account_list, 0);
        AppStarter.idle(500);
        assertEquals("Chart of Accounts", home.getSupportActionBar().getTitle());
        GridView grid = home.findViewById(R.id.chart_of_account_gridView);
        assertEquals(12, grid.getCount());
        assertEquals("Cash", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_chart_account_grid_head)).getText());

        add(home, "", 0, "", false);
        assertEquals("Enter the account head", ShadowToast.getTextOfLatestToast());
        // The head is typed in lower case yet is matched against the seeded Cash, so the duplicate
        // check ignores case.
        add(home, "cash", 0, "", false);
        assertEquals("An account with this head already exists", ShadowToast.getTextOfLatestToast());
        // A rejected save leaves the form open, so the next add call sees no list and types into
        // this form again.
        assertTrue(AppStarter.onScreen(home) instanceof AddChartOfAccountFragment);
        // Spinner position 1 is saved as type Bank, as asserted below; position 5 in the next call
        // becomes Expense.
        add(home, "meezan bank", 1, "5000", true);
        assertEquals("Account saved", ShadowToast.getTextOfLatestToast());
        add(home, "shop rent", 5, "", false);

        // 14 is the 12 seeded accounts plus the two saves; the two rejected attempts added no row.
        assertEquals(14, ChartOfAccountTable.count(ChartOfAccountTable.class));
        // The query uses the title-cased head although the form got lower case, so the head is
        // stored title-cased.
        List<ChartOfAccountTable> bank = ChartOfAccountTable.find(ChartOfAccountTable.class, "account_head = ?", "Meezan Bank");
        assertEquals("Bank", bank.get(0).getAccount_type());
        // The balance is stored as the plain typed string; the grid below shows it grouped as
        // 5,000.
        assertEquals("5000", bank.get(0).getBalance());
        assertEquals("Dr", bank.get(0).getBalance_type());
        assertEquals("Expense", ChartOfAccountTable.find(ChartOfAccountTable.class, "account_head = ?", "Shop Rent").get(0).getAccount_type());

        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_ledger, 0);
        AppStarter.idle(500);
        grid = home.findViewById(R.id.chart_of_account_gridView);
        assertEquals(14, grid.getCount());
        // Position 12 is the first account added after the 12 seeded ones. The adapter builds this
        // cell directly, since getChildAt only reaches cells the grid has laid out.
        View cell = grid.getAdapter().getView(12, null, grid);
        assertEquals("5,000", ((TextView) cell.findViewById(R.id.tv_chart_account_grid_balance)).getText());
        assertEquals("Dr", ((TextView) cell.findViewById(R.id.tv_chart_account_grid_balance_type)).getText());
        cell.performClick();
        AppStarter.idle(500);
        assertEquals("Meezan Bank Ledger", home.getSupportActionBar().getTitle());
        View opening = ((RecyclerView) home.findViewById(R.id.ledger_recycler_view)).getChildAt(0);
        // The three views are joined with spaces so that one comparison covers the label, the
        // amount and the side.
        assertEquals("Beginning Balance 5,000 Dr", ((TextView) opening.findViewById(R.id.tv_ledger_row_perticular)).getText() + " "
                + ((TextView) opening.findViewById(R.id.tv_ledger_row_balance)).getText() + " "
                + ((TextView) opening.findViewById(R.id.tv_ledger_row_balance_type)).getText());
    }

    /** Fills the add form (opened from the list's button when the list shows) and taps done. */
    private static void add(HomeManager home, String head, int type, String balance, boolean debit) {
        if (AppStarter.onScreen(home) instanceof ChartOfAccountFragment) {
            home.findViewById(R.id.fab_chart_of_account).performClick();
            AppStarter.idle(500);
        }
        ((EditText) home.findViewById(R.id.et_add_chart_of_account_account_head)).setText(head);
        ((Spinner) home.findViewById(R.id.spin_account_type)).setSelection(type);
        ((EditText) home.findViewById(R.id.et_add_chart_of_account_balance)).setText(balance);
        ((RadioButton) home.findViewById(R.id.radio_add_chart_of_account_debit)).setChecked(debit);
        AppStarter.idle(100);
        home.findViewById(R.id.ib_add_chart_of_account_done).performClick();
        AppStarter.idle(500);
    }
}
