/*
 * Walks one guest session through each way an opening balance enters the books here: a new bank
 * account, a customer, a supplier and a phone contact tagged as a customer.
 * BookEntries.assertBooksAgree runs after each step. BookEntries.ledger gives a ledger's rows as
 * strings of reference, amount, side and running balance with its side. An expense paid from the
 * bank, a receipt from the customer and a payment to the supplier must move those running
 * balances, and the Capital ledger must end up holding the other side of each opening balance.
 */
package com.priroren.pkbaseplanstockmanager.fragments.contacts;

import android.view.View;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.priroren.pkbaseplanstockmanager.BookEntries;
import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.database.chartOfAccount.ChartOfAccountTable;
import com.priroren.pkbaseplanstockmanager.database.contacts.ContactsTable;
import com.priroren.pkbaseplanstockmanager.fragments.Payment.PaymentTest;
import com.priroren.pkbaseplanstockmanager.fragments.contacts.contact.ContactsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static com.priroren.pkbaseplanstockmanager.fragments.contacts.ContactForms.*;
import static org.junit.Assert.assertEquals;

/** Opening balances of new accounts, customers, suppliers and tagged contacts start their ledgers, the other side in Capital. */
@RunWith(RobolectricTestRunner.class)
public class OpeningBalancesTest {

    @Test
    public void openingBalancesStartTheLedgersAndTheBooksAgree() {
        // One phone contact, Person 01, is enough; it is the one tagged at the end.
        HomeManager home = ContactsTest.start(1);
        open(home, R.id.nav_chart_of_account_list);
        click(home, R.id.fab_chart_of_account);
        type(home, R.id.et_add_chart_of_account_account_head, "Meezan Bank");
        ((Spinner) home.findViewById(R.id.spin_account_type)).setSelection(1);
        type(home, R.id.et_add_chart_of_account_balance, "5000");
        home.findViewById(R.id.radio_add_chart_of_account_debit).performClick();
        click(home, R.id.ib_add_chart_of_account_done);
        BookEntries.assertBooksAgree();
        open(home, R.id.nav_expense);
        click(home, R.id.radio_expense_bank);
        ((RadioGroup) home.findViewById(R.id.radio_dynamic_banks)).getChildAt(0).performClick();
        type(home, R.id.et_expense_amount, "300");
        click(home, R.id.ib_expense_done);
        String bank = "coa:" + BookEntries.id("Meezan Bank");
        // The running balance is 5000 Dr less the 300 credited for the expense, which gives 4700.0
        // Dr. The computed entry carries a decimal; the typed opening balance does not.
        assertEquals(Arrays.asList("Beginning Balance 5000 Dr 5000 Dr", "xi:1 300 Cr 4700.0 Dr"), BookEntries.ledger(bank));
        ChartOfAccountTable meezan = ChartOfAccountTable.find(ChartOfAccountTable.class, "account_head = ?", "Meezan Bank").get(0);
        // The stored account row carries the same running balance as the last line of its ledger.
        assertEquals("4700.0 Dr", meezan.getBalance() + " " + meezan.getBalance_type());
        BookEntries.assertBooksAgree();
        open(home, R.id.nav_home);
        GridView tiles = home.findViewById(R.id.home_grid_view);
        // Tile position 1 shows the bank with its balance grouped and without the decimal.
        View tile = tiles.getAdapter().getView(1, null, tiles);
        assertEquals("Meezan Bank 4,700", ((TextView) tile.findViewById(R.id.tv_account_name)).getText() + " "
                + ((TextView) tile.findViewById(R.id.tv_account_balance)).getText());

        open(home, R.id.nav_customer);
        click(home, R.id.fab_customer);
        type(home, R.id.et_add_customer_second_number, "3001234567");
        type(home, R.id.et_add_customer_name, "Hamza Traders");
        type(home, R.id.et_add_customer_balance, "1500");
        home.findViewById(R.id.radio_add_customer_debit).performClick();
        click(home, R.id.ib_add_customer_done);
        BookEntries.assertBooksAgree();
        PaymentTest.enter(home, "C-Hamza Traders", "500", R.id.radio_receivable);
        String hamza = "cont:" + ContactsTable.find(ContactsTable.class, "supptomer_name = ?", "Hamza Traders").get(0).getId();
        // The opening balance is 1500 Dr and the 500 received is credited: 1500 − 500 = 1000.0 Dr.
        assertEquals(Arrays.asList("Beginning Balance 1500 Dr 1500 Dr", "pmi:1 500 Cr 1000.0 Dr"), BookEntries.ledger(hamza));
        BookEntries.assertBooksAgree();

        open(home, R.id.nav_supplier);
        click(home, R.id.fab_supplier);
        type(home, R.id.et_add_supplier_second_number, "2134567890");
        type(home, R.id.et_add_supplier_name, "Karachi Mills");
        type(home, R.id.et_add_supplier_balance, "1200");
        home.findViewById(R.id.radio_add_supplier_credit).performClick();
        click(home, R.id.ib_add_supplier_done);
        BookEntries.assertBooksAgree();
        PaymentTest.enter(home, "S-Karachi Mills", "300", R.id.radio_payable);
        String mills = "cont:" + ContactsTable.find(ContactsTable.class, "supptomer_name = ?", "Karachi Mills").get(0).getId();
        // The supplier is opened on the credit side, and the 300 paid is a debit: 1200 − 300 =
        // 900.0 Cr.
        assertEquals(Arrays.asList("Beginning Balance 1200 Cr 1200 Cr", "pmi:2 300 Dr 900.0 Cr"), BookEntries.ledger(mills));
        BookEntries.assertBooksAgree();

        open(home, R.id.nav_contacts_list);
        ContactsTest.tag(home, "Person 01", R.id.radio_tag_contact_customer, "800", R.id.radio_edit_contact_debit);
        String person = "cont:" + ContactsTable.find(ContactsTable.class, "supptomer_name = ?", "Person 01").get(0).getId();
        assertEquals(Collections.singletonList("Beginning Balance 800 Dr 800 Dr"), BookEntries.ledger(person));
        BookEntries.assertBooksAgree();
        // Capital takes each opening balance on the opposite side. 5000 Cr plus 1500 Cr is 6500
        // Cr; less the supplier's 1200 Dr it is 5300 Cr; plus 800 Cr it is 6100 Cr.
        assertEquals(Arrays.asList("Meezan Bank new account 5000 Cr 5000 Cr", "Hamza Traders new customer 1500 Cr 6500.0 Cr",
                "Karachi Mills new supplier 1200 Dr 5300.0 Cr", "Person 01 new customer 800 Cr 6100.0 Cr"),
                BookEntries.ledger("coa:" + BookEntries.id("Capital")));
    }
}
