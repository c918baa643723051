/*
 * Seeds contacts directly in ContactsTable, launches as a guest, and fills the drawer's payment
 * form. The contact spinner lists customers as "C-" and suppliers as "S-" followed by the name.
 * After each save the test checks the payment row, the contact balance, the latest ledger rows for
 * the contact ("cont:" id) and for Cash or a bank ("coa:" id), the latest journal entry and the
 * coins. Deleting from the payment history by long press must reverse each of these. The other
 * tests cover bank payments, balances that cross zero, the form resetting to Paid and Cash, and a
 * form with no contacts.
 */
package com.priroren.pkbaseplanstockmanager.fragments.Payment;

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
import com.priroren.pkbaseplanstockmanager.database.contacts.ContactsTable;
import com.priroren.pkbaseplanstockmanager.database.generalJournal.GeneralJournalTable;
import com.priroren.pkbaseplanstockmanager.database.payment.PaymentTable;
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

/** Payments and receipts entered from the drawer, listed in the payment history and deleted there. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    @Test
    public void paymentsAreSavedListedAndReversedFromTheHistory() {
        // Ali, a customer, starts at 500 Dr; Bilal, a supplier, starts at 800 Cr.
        long ali = contact("Ali", "customer", "500", "Dr");
        long bilal = contact("Bilal", "supplier", "800", "Cr");
        HomeManager home = AppStarter.launchHomeAsGuest();
        enter(home, "C-Ali", "200", R.id.radio_receivable);
        enter(home, "S-Bilal", "300", R.id.radio_payable);
        enter(home, "S-Bilal", "", R.id.radio_payable);
        // An empty amount is refused with a toast, and only two payments exist below.
        assertEquals(home.getString(R.string.st_payment_toast_enter_payment), ShadowToast.getTextOfLatestToast());
        assertTrue(AppStarter.onScreen(home) instanceof PaymentFragment);

        String today = Helper.getDeviceDate();
        List<PaymentTable> payments = PaymentTable.listAll(PaymentTable.class);
        assertEquals(2, payments.size());
        // The stored number is the country code plus the number: "+92" + "3001111111".
        assertEquals("200 " + today + " " + ali + " +923001111111 Received Cash", describe(payments.get(0)));
        assertEquals("300 " + today + " " + bilal + " +923002222222 Paid Cash", describe(payments.get(1)));
        // Receiving 200 from Ali gives 500 − 200 = 300.0 Dr; paying Bilal 300 gives 800 − 300 =
        // 500.0 Cr.
        assertEquals("300.0 Dr", balance(ali));
        assertEquals("500.0 Cr", balance(bilal));
        // Each contact's ledger row holds the payment amount as both amount and balance: 200 Cr
        // for Ali, 300 Dr for Bilal.
        assertEquals("cont:" + ali + " pmi:1 200 Cr 200 Cr", lastLedger("cont:" + ali));
        assertEquals("cont:" + bilal + " pmi:2 300 Dr 300 Dr", lastLedger("cont:" + bilal));
        // Cash was debited 200 and then credited 300, for a net of 100.0 Cr.
        assertEquals("coa:" + cash().getId() + " pmi:2 300 Cr 100.0 Cr", lastLedger("coa:" + cash().getId()));
        assertEquals("100.0 Cr", account(cash().getId()));
        // The journal debits the contact as "c-" plus its id and credits Cash; the description
        // "d300" comes from enter.
        assertEquals("[\"c-" + bilal + ":300\"] [\"" + cash().getId() + ":300\"] d300", lastJournal());
        assertEquals("1990", HelperMethod.getCoinCount(home));

        open(home, R.id.nav_payment_report);
        RecyclerView list = home.findViewById(R.id.recyclerView_payment_history);
        assertEquals(2, list.getChildCount());
        // The history shows the contact with a lower-case prefix.
        assertEquals("c-Ali", ((TextView) list.getChildAt(0).findViewById(R.id.tv_payment_history_contact_name)).getText().toString());
        assertEquals("Received", ((TextView) list.getChildAt(0).findViewById(R.id.tv_payment_history_payment_mode)).getText().toString());
        delete(list, 0);
        assertEquals("Invoice Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getChildCount());
        assertEquals("s-Bilal", ((TextView) list.getChildAt(0).findViewById(R.id.tv_payment_history_contact_name)).getText().toString());
        assertTrue(PaymentTable.findById(PaymentTable.class, payments.get(0).getId()).isTrashed());
        assertEquals("500.0 Dr", balance(ali));
        // Deleting Ali's receipt debits 200 back, so his balance returns to 500.0 Dr; the ledger
        // row shows 200 Dr with balance 0.0 Dr.
        assertEquals("cont:" + ali + " pmri:1 200 Dr 0.0 Dr", lastLedger("cont:" + ali));
        assertEquals("300.0 Cr", account(cash().getId()));
        // The reversal debits Ali and credits Cash, taking Cash from 100.0 Cr back to 300.0 Cr.
        assertEquals("[\"c-" + ali + ":200\"] [\"" + cash().getId() + ":200\"] d200", lastJournal());
    }

    /** Balances crossing zero change side by contact type; the form opens on Paid and Cash, whatever was used before. */
    @Test
    public void balancesChangeSideByContactTypeAndTheFormOpensOnPaidCash() {
        long ali = contact("Ali", "customer", "500", "Dr");
        long bilal = contact("Bilal", "supplier", "800", "Cr");
        ChartOfAccountTable bank = new ChartOfAccountTable();
        bank.setAccount_head("City Bank");
        bank.setAccount_type("Bank");
        bank.save();
        HomeManager home = AppStarter.launchHomeAsGuest();

        open(home, R.id.nav_payment);
        // Bank is chosen before enter; the form is already on screen, so enter does not reopen it
        // and the bank choice is kept.
        home.findViewById(R.id.radio_payment_bank).performClick();
        ((RadioGroup) home.findViewById(R.id.radio_dynamic_banks)).getChildAt(0).performClick();
        enter(home, "C-Ali", "800", R.id.radio_receivable);
        // Receiving 800 against 500 Dr goes below zero; the side flips to Cr and the value is
        // shown as −300.0.
        assertEquals("-300.0 Cr", balance(ali));
        assertEquals("800 Dr", account(bank.getId()));

        // Reopening the form resets it to Paid and Cash, so radio 0 below keeps those.
        open(home, R.id.nav_payment);
        enter(home, "S-Bilal", "1000", 0);
        assertEquals("Paid Cash", PaymentTable.findById(PaymentTable.class, 2L).getPayment_type() + " " + PaymentTable.findById(PaymentTable.class, 2L).getPayment_method());
        // Paying 1000 against 800 Cr gives −200.0 Dr.
        assertEquals("-200.0 Dr", balance(bilal));
        assertEquals("1000 Cr", account(cash().getId()));

        open(home, R.id.nav_payment_report);
        // Row 1 is Bilal's payment; deleting it restores 800.0 Cr, and Cash returns to 0.0 Dr.
        delete((RecyclerView) home.findViewById(R.id.recyclerView_payment_history), 1);
        assertEquals("800.0 Cr", balance(bilal));
        assertEquals("0.0 Dr", account(cash().getId()));
    }

    /** With every supplier and customer deleted, done saves nothing and says so. */
    @Test
    public void aPaymentNeedsASupplierOrCustomer() {
        // Both contacts are saved and then marked trashed, so the form has no contact to choose.
        for (long id : new long[]{contact("Ali", "customer", "0", "Dr"), contact("Bilal", "supplier", "0", "Cr")}) {
            ContactsTable deleted = ContactsTable.findById(ContactsTable.class, id);
            deleted.setTrashed(true);
            deleted.save();
        }
        HomeManager home = AppStarter.launchHomeAsGuest();
        // An empty name matches no spinner item, so no selection is made.
        enter(home, "", "200", R.id.radio_payable);
        assertEquals(home.getString(R.string.st_payment_toast_no_contact), ShadowToast.getTextOfLatestToast());
        assertTrue(AppStarter.onScreen(home) instanceof PaymentFragment);
        // The refused payment left no row.
        assertEquals(0, PaymentTable.listAll(PaymentTable.class).size());
    }

    private static long contact(String name, String type, String balance, String status) {
        ContactsTable contact = new ContactsTable();
        contact.setCountry_code("+92");
        // The numbers differ by type, so describe shows which contact a payment went to.
        contact.setNumber("300" + ("customer".equals(type) ? "1111111" : "2222222"));
        contact.setSupptomerName(name);
        contact.setSupptomerType(type);
        contact.setBalance(balance);
        contact.setBalanceStatus(status);
        // save returns the new row id, which the tests use as the contact id.
        return contact.save();
    }

    private static void open(HomeManager home, int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        AppStarter.idle(100);
    }

    /** Fills the payment form, opened first unless on screen; radio 0 leaves Paid/Received as the form opened. */
    public static void enter(HomeManager home, String to, String amount, int radio) {
        if (!(AppStarter.onScreen(home) instanceof PaymentFragment)) {
            open(home, R.id.nav_payment);
        }
        Spinner spinner = home.findViewById(R.id.spin_payment_to);
        // Selects each item whose text equals to; with no match the selection is left as the form
        // set it.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(to)) {
                spinner.setSelection(i);
            }
        }
        AppStarter.idle(100);
        ((EditText) home.findViewById(R.id.et_payment_amount)).setText(amount);
        ((EditText) home.findViewById(R.id.et_payment_description)).setText("d" + amount);
        if (radio != 0) {
            home.findViewById(radio).performClick();
        }
        home.findViewById(R.id.ib_payment_done).performClick();
        AppStarter.idle(100);
    }

    private static void delete(RecyclerView list, int row) {
        list.getChildAt(row).performLongClick();
        AppStarter.idle(100);
        // The long press opens a dialog whose return_invoice_header view performs the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.return_invoice_header).performClick();
        AppStarter.idle(100);
    }

    private static String describe(PaymentTable p) {
        // Joins the fields compared against the expected strings in the first test.
        return p.getAmount() + " " + p.getDate() + " " + p.getSupptomer_id() + " " + p.getSupptomer_number() + " " + p.getPayment_type() + " " + p.getPayment_method();
    }

    private static String balance(long contact) {
        ContactsTable c = ContactsTable.findById(ContactsTable.class, contact);
        return c.getBalance() + " " + c.getBalanceStatus();
    }

    private static String account(long id) {
        ChartOfAccountTable a = ChartOfAccountTable.findById(ChartOfAccountTable.class, id);
        return a.getBalance() + " " + a.getBalance_type();
    }

    private static ChartOfAccountTable cash() {
        return ChartOfAccountTable.find(ChartOfAccountTable.class, "account_head = ?", "Cash").get(0);
    }

    private static String lastLedger(String accountId) {
        List<LedgerTable> rows = LedgerTable.find(LedgerTable.class, "account_id = ?", accountId);
        // The last row of the result is taken as the newest contact or Cash entry.
        LedgerTable l = rows.get(rows.size() - 1);
        return l.getAccount_id() + " " + l.getParticular() + " " + l.getAmount() + " " + l.getAmount_type() + " " + l.getBalance() + " " + l.getBalance_type();
    }

    private static String lastJournal() {
        List<GeneralJournalTable> rows = GeneralJournalTable.listAll(GeneralJournalTable.class);
        GeneralJournalTable g = rows.get(rows.size() - 1);
        return g.getDebit_json_array() + " " + g.getCredit_json_array() + " " + g.getDescription();
    }
}
