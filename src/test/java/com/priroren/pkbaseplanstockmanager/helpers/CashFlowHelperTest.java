/*
 * Books four cash entries through the home screen, reads the Cash account's ledger rows back as a
 * running balance, and asks CashFlowHelper for one day's totals. The balance is kept as an
 * unsigned amount plus a Dr or Cr side, so the test follows it across zero twice.
 */
package com.priroren.pkbaseplanstockmanager.helpers;

import com.priroren.pkbaseplanstockmanager.AppStarter;
import com.priroren.pkbaseplanstockmanager.BookEntries;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.database.Ledger.LedgerTable;
import com.priroren.pkbaseplanstockmanager.database.chartOfAccount.ChartOfAccountTable;
import com.priroren.pkbaseplanstockmanager.database.contacts.ContactsTable;
import com.priroren.pkbaseplanstockmanager.database.products.ProductsTable;
import com.priroren.pkbaseplanstockmanager.utility.Helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Cash in and out, and the running balance of cash changing side as payments outgrow it. */
@RunWith(RobolectricTestRunner.class)
public class CashFlowHelperTest {

    @Test
    public void cashBalanceChangesSideAndTheAccountFollowsItsLedger() {
        HomeManager home = AppStarter.launchHomeAsGuest();
        ProductsTable soap = BookEntries.product("Soap", "30", "50");
        ContactsTable ali = BookEntries.contact("customer", "Ali", "3001234567");
        // Cash goes in 50 (Dr), out 120 (Cr), in 100 and out 50. The balance runs 50 Dr, then 50 −
        // 120 = 70 Cr, then −70 + 100 = 30 Dr, then 30 − 50 = 20 Cr.
        BookEntries.sale(home, ali, soap, 1, "50");
        BookEntries.purchase(home, BookEntries.contact("supplier", "Zed", "3007654321"), soap, 4, "120");
        BookEntries.sale(home, ali, soap, 2, "100");
        BookEntries.expense(home, "50", "Rent");

        ChartOfAccountTable cash = ChartOfAccountTable.find(ChartOfAccountTable.class, "account_head = ?", "Cash").get(0);
        List<String> running = new ArrayList<>();
        // Ledger rows name their account as "coa:" plus the account id, not the bare id.
        for (LedgerTable row : LedgerTable.find(LedgerTable.class, "account_id = ?", "coa:" + cash.getId())) {
            // Parsing the stored balance keeps the text the same whether it was saved as "50" or
            // "50.0".
            running.add(row.getAmount_type() + " " + row.getAmount() + " = " + Double.parseDouble(row.getBalance()) + " " + row.getBalance_type());
        }
        assertEquals("[Dr 50 = 50.0 Dr, Cr 120 = 70.0 Cr, Dr 100 = 30.0 Dr, Cr 50 = 20.0 Cr]", running.toString());
        assertEquals("20.0", cash.getBalance());
        assertEquals("Cr", cash.getBalance_type());
        String today = Helper.getDeviceDate();
        // The result reads in:out:balance, with in 50 + 100 = 150 and out 120 + 50 = 170 for
        // today.
        assertEquals("150.0:170.0:20.0", CashFlowHelper.getTotalInOutAndBalance(cash.getId(), today, today));
        // Yesterday has no entries, so in and out are 0, yet the balance part still reads the
        // account's 20.0.
        assertEquals("0.0:0.0:20.0", CashFlowHelper.getTotalInOutAndBalance(cash.getId(), HomeGraphHelper.getCalculatedDate(-1),
                HomeGraphHelper.getCalculatedDate(-1)));
    }
}
