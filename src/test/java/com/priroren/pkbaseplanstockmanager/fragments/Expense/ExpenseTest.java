/*
 * Enters expenses through the drawer's expense form as a guest and checks each record a save
 * touches: the expense row, the Cash and Expense head balances, the latest Cash ledger row, the
 * day's graph total, the latest general-journal entry and the coin count. It then deletes one
 * expense from the history list by long press and checks that each of these is reversed. The
 * second test seeds accounts, a bank head and a 1000 Cash debit before launch, then checks bank
 * selection and per-account sides. The helpers find heads by name and take the last row of a query
 * as the newest.
 */
package com.priroren.pkbaseplanstockmanager.fragments.Expense;

import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.priroren.pkbaseplanstockmanager.AppStarter;
import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.database.Ledger.LedgerTable;
import com.priroren.pkbaseplanstockmanager.database.chartOfAccount.ChartOfAccountTable;
import com.priroren.pkbaseplanstockmanager.database.expense.ExpenseTable;
import com.priroren.pkbaseplanstockmanager.database.generalJournal.GeneralJournalTable;
import com.priroren.pkbaseplanstockmanager.database.graphs.GraphsTable;
import com.priroren.pkbaseplanstockmanager.helpers.HomeGraphHelper;
import com.priroren.pkbaseplanstockmanager.helpers.LedgerHelper;
import com.priroren.pkbaseplanstockmanager.utility.Helper;
import com.priroren.pkbaseplanstockmanager.utility.HelperMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Expenses entered from the drawer, listed in the expense history and deleted there. */
@RunWith(RobolectricTestRunner.class)
public class ExpenseTest {

    @Test
    public void expensesAreSavedListedAndReversedFromTheHistory() {
        HomeManager home = AppStarter.launchHomeAsGuest();
        enter(home, "1250", 0, "Shop rent");
        enter(home, "300", 1, "Bus");
        // An empty amount is refused with a toast and the form stays open; the two rows counted
        // below prove nothing was saved.
        enter(home, "", 0, "");
        assertEquals(home.getString(R.string.st_expense_toast_amount_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(AppStarter.onScreen(home) instanceof ExpenseFragment);

        String today = Helper.getDeviceDate();
        List<ExpenseTable> expenses = ExpenseTable.listAll(ExpenseTable.class);
        assertEquals(2, expenses.size());
        // Spinner position 0 gives Rent and 1 gives Travel, and payment defaults to Cash.
        assertEquals("1250 " + today + " Rent Cash Shop rent", describe(expenses.get(0)));
        assertEquals("300 " + today + " Travel Cash Bus", describe(expenses.get(1)));
        // Cash is credited and Expense debited with 1250 + 300 = 1550, and balances are written
        // with ".0".
        assertEquals("1550.0 Cr", account("Cash"));
        assertEquals("1550.0 Dr", account("Expense"));
        // The latest Cash row carries the 300 credit and the running balance 1550.0 Cr.
        assertEquals("coa:" + id("Cash") + " xi:2 300 Cr 1550.0 Cr", lastLedger("Cash"));
        assertEquals("1550.0", GraphsTable.find(GraphsTable.class, "date = ?", today).get(0).getExpense());
        // Journal sides are JSON arrays of "accountId:amount" strings; this entry debits Expense
        // and credits Cash.
        assertEquals("[\"" + id("Expense") + ":300\"] [\"" + id("Cash") + ":300\"] Bus", lastJournal());
        // The two saves took the coin count from 2000 to 1990.
        assertEquals("1990", HelperMethod.getCoinCount(home));

        open(home, R.id.nav_expense_report);
        RecyclerView list = home.findViewById(R.id.recyclerView_expense_history);
        assertEquals(2, list.getChildCount());
        assertEquals("1,250", ((TextView) list.getChildAt(0).findViewById(R.id.tv_expense_history_amount)).getText().toString());
        list.getChildAt(0).performLongClick();
        AppStarter.idle(100);
        // The long press opens a dialog whose return_invoice_header view performs the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.return_invoice_header).performClick();
        AppStarter.idle(100);
        assertEquals("Invoice Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getChildCount());
        assertEquals("Travel", ((TextView) list.getChildAt(0).findViewById(R.id.tv_expense_history_expense_type)).getText().toString());
        // The deleted expense is marked trashed, not removed, so findById still finds it.
        assertTrue(ExpenseTable.findById(ExpenseTable.class, expenses.get(0).getId()).isTrashed());
        assertEquals("300.0 Cr", account("Cash"));
        assertEquals("300.0 Dr", account("Expense"));
        // The reversal posts an opposite Cash row: 1250 debited back against 1550.0 Cr leaves
        // 300.0 Cr. The journal swaps sides and keeps the original description.
        assertEquals("coa:" + id("Cash") + " xri:1 1250 Dr 300.0 Cr", lastLedger("Cash"));
        assertEquals("300.0", GraphsTable.find(GraphsTable.class, "date = ?", today).get(0).getExpense());
        assertEquals("[\"" + id("Cash") + ":1250\"] [\"" + id("Expense") + ":1250\"] Shop rent", lastJournal());
    }

    /** A bank must be picked once Bank is tapped; each account keeps its ledger's side; no coins in the trial. */
    @Test
    public void aBankMustBePickedAndCashKeepsItsDebitSide() {
        // These rows exist before launch, so the form lists City Bank and Cash starts at 1000 Dr.
        LedgerHelper.setupAccounts();
        ChartOfAccountTable bank = new ChartOfAccountTable();
        bank.setAccount_head("City Bank");
        bank.setAccount_type("Bank");
        bank.save();
        LedgerTable cashIn = new LedgerTable();
        cashIn.setLedger_date(Helper.getDeviceDate());
        cashIn.setAccount_id("coa:" + id("Cash"));
        cashIn.setParticular("pmi:1");
        cashIn.setAmount("1000");
        cashIn.setAmount_type("Dr");
        cashIn.setBalance("1000");
        cashIn.setBalance_type("Dr");
        cashIn.save();
        HomeManager home = AppStarter.launchHomeAsGuest();
        // Sets an expiry date 30 days ahead; the count checked at the end stays at 2000.
        HelperMethod.setExpiryDate(HomeGraphHelper.getCalculatedDate(30), home);

        open(home, R.id.nav_expense);
        home.findViewById(R.id.radio_expense_bank).performClick();
        ((EditText) home.findViewById(R.id.et_expense_amount)).setText("200");
        home.findViewById(R.id.ib_expense_done).performClick();
        // Choosing Bank without picking which bank is refused with a toast.
        assertEquals(home.getString(R.string.st_expense_toast_select_payment_method), ShadowToast.getTextOfLatestToast());
        ((RadioGroup) home.findViewById(R.id.radio_dynamic_banks)).getChildAt(0).performClick();
        home.findViewById(R.id.ib_expense_done).performClick();
        AppStarter.idle(100);
        assertEquals("200 Cr", account("City Bank"));

        // enter reopens the form, so the payment method goes back to Cash for the expense at
        // spinner position 5.
        enter(home, "300", 5, "Tea");
        assertEquals("Cash", ExpenseTable.findById(ExpenseTable.class, 2L).getPayment_method());
        // Cash started at 1000 Dr and is credited 300, which leaves 700.0 Dr on its debit side.
        // Expense is 200 + 300 = 500.0 Dr.
        assertEquals("700.0 Dr", account("Cash"));
        assertEquals("500.0 Dr", account("Expense"));
        assertEquals("2000", HelperMethod.getCoinCount(home));
    }

    private static void open(HomeManager home, int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        AppStarter.idle(100);
    }

    private static void enter(HomeManager home, String amount, int type, String description) {
        // The form is reopened for every entry, so amount, description and type start fresh.
        open(home, R.id.nav_expense);
        ((EditText) home.findViewById(R.id.et_expense_amount)).setText(amount);
        ((EditText) home.findViewById(R.id.et_expense_description)).setText(description);
        ((Spinner) home.findViewById(R.id.spin_expense_type)).setSelection(type);
        AppStarter.idle(100);
        home.findViewById(R.id.ib_expense_done).performClick();
        AppStarter.idle(100);
    }

    private static String describe(ExpenseTable e) {
        return e.getAmount() + " " + e.getDate() + " " + e.getType() + " " + e.getPayment_method() + " " + e.getDescription();
    }

    private static ChartOfAccountTable head(String head) {
        return ChartOfAccountTable.find(ChartOfAccountTable.class, "account_head = ?", head).get(0);
    }

    private static long id(String head) {
        return head(head).getId();
    }

    private static String account(String head) {
        // head is queried twice, once for each field.
        return head(head).getBalance() + " " + head(head).getBalance_type();
    }

    private static String lastLedger(String head) {
        List<LedgerTable> rows = LedgerTable.find(LedgerTable.class, "account_id = ?", "coa:" + id(head));
        // The last row of the result is taken as the newest, which depends on rows coming back in
        // insertion order.
        LedgerTable l = rows.get(rows.size() - 1);
        return l.getAccount_id() + " " + l.getParticular() + " " + l.getAmount() + " " + l.getAmount_type() + " " + l.getBalance() + " " + l.getBalance_type();
    }

    private static String lastJournal() {
        List<GeneralJournalTable> rows = GeneralJournalTable.listAll(GeneralJournalTable.class);
        GeneralJournalTable g = rows.get(rows.size() - 1);
        // Only the latest journal entry is described: debit array, credit array, description.
        return g.getDebit_json_array() + " " + g.getCredit_json_array() + " " + g.getDescription();
    }
}
