/*
 * Walks the sale screen end to end through its views. Products are created through Add Product,
 * picked from a searchable grid into invoice lines and edited in a dialog for each line. The bill
 * is then given a customer, date, discount, paid amount and payment method before review and save.
 * After saving, each test reads the database directly to check stock, the invoice row, contact and
 * account ledgers, the journal entry, the graph row and the inbox. The home activity is shared
 * through a field set by start(), and the helpers look up the current fragment's view on every
 * call because clicks replace it.
 */
package com.priroren.pkbaseplanstockmanager.fragments.sale;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.priroren.pkbaseplanstockmanager.AppStarter;
import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.database.Inbox.InboxTable;
import com.priroren.pkbaseplanstockmanager.database.Ledger.LedgerTable;
import com.priroren.pkbaseplanstockmanager.database.chartOfAccount.ChartOfAccountTable;
import com.priroren.pkbaseplanstockmanager.database.contacts.ContactsTable;
import com.priroren.pkbaseplanstockmanager.database.generalJournal.GeneralJournalTable;
import com.priroren.pkbaseplanstockmanager.database.graphs.GraphsTable;
import com.priroren.pkbaseplanstockmanager.database.invoices.SaleInvoiceTable;
import com.priroren.pkbaseplanstockmanager.database.products.ProductsTable;
import com.priroren.pkbaseplanstockmanager.fragments.home.HomeFragment;
import com.priroren.pkbaseplanstockmanager.utility.FragmentReplacer;
import com.priroren.pkbaseplanstockmanager.utility.Helper;
import com.priroren.pkbaseplanstockmanager.utility.HelperMethod;
import com.priroren.pkbaseplanstockmanager.utility.RememberSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A sale from the drawer: products, line editor, customer, date, discount, paid, review, save, and the dialog after. */
@RunWith(RobolectricTestRunner.class)
public class SaleInvoiceTest {

    /**
     * Set by start(), which every test must call before any other helper.
     */
    private HomeManager home;

    @Test
    public void saleFromTheDrawerLeavesStockInvoiceBooksAndCoins() {
        // Each string is name, stock, cost, price and minimum: Soap has stock 10, cost 20, price
        // 25 and minimum 2, and Rice has stock 5, cost 100, price 120 and minimum 3.
        start("Soap,10,20,25,2", "Rice,5,100,120,3", "Tea,8,5,9,1", "Salt,8,5,9,1", "Milk,8,5,9,1", "Oil,8,5,9,1", "Sugar,8,5,9,1");
        openSale();
        // The customer is added inline, and the spinner must then hold it as its selection.
        click(R.id.layout_newest_sale_customer);
        type(screen(), R.id.et_add_customer_name, "Ali");
        type(screen(), R.id.et_add_customer_second_number, "3001234567");
        click(R.id.ib_add_customer_done);
        assertEquals("Ali", ((Spinner) screen().findViewById(R.id.spin_newest_sale_customer)).getSelectedItem());

        pick("so");
        pick("RI");
        click(R.id.ib_sale_new_add_new_product_to_cache);
        // Searching "zz" and then "i", clearing each time, must bring back the full list: seven
        // products plus the add-new tile that the grid counts but hides.
        GridView grid = screen().findViewById(R.id.sale_option_gridview);
        for (String search : new String[]{"zz", "i"}) {
            type(screen(), R.id.et_sale_option_search, search);
            click(R.id.sale_option_search_cross);
        }
        assertEquals("the seven products and the hidden add-new tile", 8, grid.getCount());
        // Scrolls down and back in small steps so grid cells are reused, then checks that no
        // reused cell was left hidden.
        for (int step : new int[]{50, -50}) {
            for (int i = 0; i < 10; i++) {
                grid.scrollListBy(step);
                AppStarter.idle(50);
            }
        }
        for (int i = 0; i < grid.getChildCount(); i++) {
            assertEquals(View.VISIBLE, grid.getChildAt(i).getVisibility());
        }
        grid.getChildAt(2).performClick();
        AppStarter.idle(300);

        click(R.id.layout_sale_newest_date_selector);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at zero, so 11 is December, shown as "05 Dec 2026" and
        // stored as "05/12/2026".
        picker.updateDate(2026, 11, 5);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();

        // Soap becomes 9 × 30 = 270; with Rice at 1 × 120, the subtotal is 270 + 120 = 390.
        Dialog soap = line(0);
        type(soap.findViewById(R.id.et_sale_values_quantity), "9");
        type(soap.findViewById(R.id.et_sale_values_unit_price), "30");
        soap.findViewById(R.id.btn_sale_values_done).performClick();
        AppStarter.idle(300);
        line(2).findViewById(R.id.btn_sale_values_remove).performClick();
        AppStarter.idle(300);
        assertEquals("390", text(screen(), R.id.tv_sale_newest_sub_total));
        assertEquals("05 Dec 2026", text(screen(), R.id.tv_sale_newest_date));

        // A discount equal to the whole subtotal is flagged while typing, and pressing done then
        // shows a second message and keeps the screen.
        type(screen(), R.id.et_sale_newest_discount, "390");
        assertEquals("No more discount", error(R.id.et_sale_newest_discount));
        click(R.id.ib_sale_newest_done);
        assertEquals("Too Much Discount", error(R.id.et_sale_newest_discount));
        type(screen(), R.id.et_sale_newest_discount, "50");
        type(screen(), R.id.et_sale_newest_paid, "100");
        // The grand total is 390 − 50 = 340, and the balance still owed is 340 − 100 = 240.
        assertEquals("340", text(screen(), R.id.tv_sale_newest_grand_total));
        assertEquals("240", text(screen(), R.id.tv_sale_newest_balance));
        click(R.id.ib_sale_newest_done);
        // Cash is the payment method when none was chosen.
        assertEquals("340 240 Cash", text(screen(), R.id.tv_sale_review_grand_total) + " "
                + text(screen(), R.id.tv_sale_review_balance) + " " + text(screen(), R.id.tv_sale_review_payment_method));
        View soapRow = ((RecyclerView) screen().findViewById(R.id.recyclerView_sale_review)).getChildAt(0);
        assertEquals("30 9 270", text(soapRow, R.id.tv_sale_newest_row_price) + " "
                + text(soapRow, R.id.tv_sale_newest_row_quantity) + " " + text(soapRow, R.id.tv_sale_newest_row_total));

        // The coin count is read before saving so the drop can be measured.
        long coins = Long.parseLong(HelperMethod.getCoinCount(home));
        save().findViewById(R.id.btn_invoice_saved_go_home).performClick();
        AppStarter.idle(300);
        assertTrue(AppStarter.onScreen(home) instanceof HomeFragment);
        assertEquals("the trial date, set at the first start, has come", coins - 10, Long.parseLong(HelperMethod.getCoinCount(home)));

        assertEquals("1 4 8", stock("Soap") + " " + stock("Rice") + " " + stock("Tea"));
        SaleInvoiceTable invoice = SaleInvoiceTable.findById(SaleInvoiceTable.class, 1L);
        // The stored grand total is the 390 before discount. Cost of sale is 9 × 20 + 1 × 100 =
        // 280. The client id is the typed number with "+92-" in front, and the item count is the
        // two lines left after the removal.
        assertEquals("390 50 100 +92-3001234567 280.0 Cash 05/12/2026 2", invoice.getGrandTotal() + " " + invoice.getDiscount()
                + " " + invoice.getPaidCash() + " " + invoice.getClientId() + " " + invoice.getCost_of_sale() + " "
                + invoice.getPayment_method() + " " + invoice.getDate() + " " + invoice.getNumberOfItems());
        ContactsTable ali = ContactsTable.find(ContactsTable.class, "supptomer_name = ?", "Ali").get(0);
        assertEquals("240.0 Dr", ali.getBalance() + " " + ali.getBalanceStatus());
        // The contact ledger opens at zero, is debited the 340 net bill and credited the 100 paid,
        // leaving 240 Dr.
        assertEquals(Arrays.asList("Beginning Balance 0 Dr 0 Dr", "si:1 340.0 Dr 340.0 Dr", "si:1 100 Cr 240.0 Dr"), ledger("cont:" + ali.getId()));
        assertEquals(Collections.singletonList("si:1 100 Dr 100 Dr"), ledger(account("Cash")));
        assertEquals(Collections.singletonList("si:1 390.0 Cr 390.0 Cr"), ledger(account("Sale")));
        assertEquals(Collections.singletonList("si:1 50 Dr 50 Dr"), ledger(account("Sales Discount")));
        // The journal lists account ids without the "coa:" prefix, hence substring(4), and lists
        // the contact as "c-" plus its id; its debits, 100 + 50 + 240 = 390, equal the single Sale
        // credit.
        GeneralJournalTable journal = GeneralJournalTable.listAll(GeneralJournalTable.class).get(0);
        assertEquals("si:1 [\"" + account("Sale").substring(4) + ":390\"] [\"" + account("Cash").substring(4) + ":100\",\""
                        + account("Sales Discount").substring(4) + ":50\",\"c-" + ali.getId() + ":240.0\"]",
                journal.getDescription() + " " + journal.getCredit_json_array() + " " + journal.getDebit_json_array());
        GraphsTable graph = GraphsTable.listAll(GraphsTable.class).get(0);
        // The graph row records the net 340 as the sale and 280 as the cost.
        assertEquals("05/12/2026 340.0 280.0", graph.getDate() + " " + graph.getTotal_sale() + " " + graph.getCost_of_sale());
        // Only Soap is reported: it ends at 1, under its minimum of 2, while Rice ends at 4 over
        // its 3 and Tea stays at 8.
        assertEquals(Collections.singletonList("Soap is going to cross minimum stock limit"), inbox());
    }

    @Test
    public void bankThenCashSalesKeepRunningBalancesAndSides() {
        start("Soap,10,20,25,2", "Rice,5,100,120,3");
        // A bank account is written straight to the chart of accounts so that the bank option has
        // an entry to list.
        ChartOfAccountTable bank = new ChartOfAccountTable();
        bank.setAccount_head("Meezan Bank");
        bank.setAccount_type("Bank");
        bank.save();
        openSale();
        // Pressing done with no lines shows a toast and leaves the sale screen in place.
        click(R.id.ib_sale_newest_done);
        assertEquals("Kindly add some Products", ShadowToast.getTextOfLatestToast());
        assertTrue(AppStarter.onScreen(home) instanceof SaleNewestFragment);
        pick("soap");
        pick("rice");
        Dialog rice = line(1);
        // 6 is more than Rice's stock of 5. Typing it sets one error, done sets another and keeps
        // the dialog, and cancel leaves Rice at quantity 1.
        type(rice.findViewById(R.id.et_sale_values_quantity), "6");
        assertEquals("Enough Quantity", ((EditText) rice.findViewById(R.id.et_sale_values_quantity)).getError());
        rice.findViewById(R.id.btn_sale_values_done).performClick();
        assertEquals("Quantity Overflow", ((EditText) rice.findViewById(R.id.et_sale_values_quantity)).getError());
        rice.findViewById(R.id.btn_sale_values_cancel).performClick();
        AppStarter.idle(300);
        // Choosing bank shows the list of banks, and its first child is the account saved above.
        click(R.id.radio_sale_newest_bank);
        ((RadioGroup) screen().findViewById(R.id.radio_dynamic_banks)).getChildAt(0).performClick();
        type(screen(), R.id.et_sale_newest_paid, "100");
        click(R.id.ib_sale_newest_done);
        // Bill 1 is Soap 25 + Rice 120 = 145.
        assertEquals("Meezan Bank", text(screen(), R.id.tv_sale_review_payment_method));
        save().findViewById(R.id.btn_invoice_saved_go_home).performClick();
        AppStarter.idle(300);

        openSale();
        pick("soap");
        Dialog soap = line(0);
        type(soap.findViewById(R.id.et_sale_values_quantity), "7");
        // The add control raises the typed 7 to 8, so the line is 8 × 25 = 200.
        soap.findViewById(R.id.layout_sale_values_add).performClick();
        soap.findViewById(R.id.btn_sale_values_done).performClick();
        AppStarter.idle(300);
        type(screen(), R.id.et_sale_newest_paid, "500");
        // Paying 500 against 200 leaves −300, an overpayment.
        assertEquals("-300", text(screen(), R.id.tv_sale_newest_balance));
        click(R.id.ib_sale_newest_done);
        // The bank choice of the first bill is not carried into the next one.
        assertEquals("the new bill shows Cash checked", "Cash", text(screen(), R.id.tv_sale_review_payment_method));
        save().findViewById(R.id.btn_invoice_saved_go_home).performClick();
        AppStarter.idle(300);

        // Soap ends at 10 − 1 − 8 = 1 and Rice at 5 − 1 = 4.
        assertEquals("1 4", stock("Soap") + " " + stock("Rice"));
        ContactsTable walkIn = ContactsTable.find(ContactsTable.class, "supptomer_type = ?", "customer").get(0);
        // No customer was chosen, so both bills go to the walk-in customer: 145 − 100 = 45 Dr,
        // then + 200 = 245 Dr, then − 500 = 255 Cr, stored as −255.0 with Cr.
        assertEquals("Walk-In Customer -255.0 Cr", walkIn.getSupptomerName() + " " + walkIn.getBalance() + " " + walkIn.getBalanceStatus());
        assertEquals(Arrays.asList("si:1 145.0 Dr 145.0 Dr", "si:1 100 Cr 45.0 Dr", "si:2 200.0 Dr 245.0 Dr", "si:2 500 Cr 255.0 Cr"),
                ledger("cont:" + walkIn.getId()));
        // The bank ledger is keyed by "coa:" plus the bank's id and receives the payment from bill
        // 1.
        assertEquals(Collections.singletonList("si:1 100 Dr 100 Dr"), ledger("coa:" + bank.getId()));
        assertEquals(Collections.singletonList("si:2 500 Dr 500 Dr"), ledger(account("Cash")));
        assertEquals(Arrays.asList("si:1 145.0 Cr 145.0 Cr", "si:2 200.0 Cr 345.0 Cr"), ledger(account("Sale")));
        GraphsTable graph = GraphsTable.listAll(GraphsTable.class).get(0);
        // The first graph row sums both bills: sale 145 + 200 = 345, and cost (20 + 100) + 8 × 20
        // = 280.
        assertEquals("345.0 280.0", graph.getTotal_sale() + " " + graph.getCost_of_sale());
        assertEquals(Collections.singletonList("Soap is going to cross minimum stock limit"), inbox());
    }

    @Test
    @Config(shadows = PrintJobs.class)
    public void savedDialogSendsTheSmsThenPrintsAndGoesHome() {
        // The list is static, so it is emptied before this test uses it.
        PrintJobs.names.clear();
        start("Soap,10,20,25,2", "Rice,5,100,120,3");
        openSale();
        pick("soap");
        pick("rice");
        click(R.id.ib_sale_newest_done);
        Dialog saved = save();
        // Only SMS is checked on this first submit, and the dialog must stay open afterwards.
        saved.findViewById(R.id.check_send_sms).performClick();
        saved.findViewById(R.id.btn_invoice_saved_submit).performClick();
        Intent sms = shadowOf(home).getNextStartedActivity();
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals("+0000000000000", sms.getStringExtra("address"));
        String currency = RememberSettings.getCurrencySymbol(home);
        // The body uses the saved currency symbol and the 145 total with nothing paid.
        assertTrue(sms.getStringExtra("sms_body").contains("Total Amount:  " + currency + ":145.0\nPaid Amount:  " + currency
                + ":0.0\nYour Remaining Balance is  " + currency + ":145.0\n"));
        assertTrue(saved.isShowing());

        // This click clears the SMS box, so the next submit only prints.
        saved.findViewById(R.id.check_send_sms).performClick();
        saved.findViewById(R.id.check_print_invoice).performClick();
        saved.findViewById(R.id.btn_invoice_saved_submit).performClick();
        AppStarter.idle(300);
        String[] today = Helper.getDeviceDate().split("/");
        // The job name carries the device date turned from day/month/year into year-month-day and
        // ends with "-1".
        assertEquals(Collections.singletonList("BP-Sale-Inv-" + today[2] + "-" + today[1] + "-" + today[0] + "-1"), PrintJobs.names);
        // Printing closes the dialog and returns home.
        assertFalse(saved.isShowing());
        assertTrue(AppStarter.onScreen(home) instanceof HomeFragment);
    }

    @Test
    public void aClearedDiscountCountsAsNoDiscount() {
        start("Soap,10,20,25,2");
        openSale();
        pick("soap");
        // Typing 5, then 30, then clearing leaves the field empty; an empty discount must count as
        // zero rather than keep an earlier value.
        for (String discount : new String[]{"5", "30", ""}) {
            type(screen(), R.id.et_sale_newest_discount, discount);
        }
        type(screen(), R.id.et_sale_newest_paid, "10");
        // One Soap at 25 gives a grand total of 25 − 0 = 25 and a balance of 25 − 10 = 15.
        assertEquals("25 15", text(screen(), R.id.tv_sale_newest_grand_total) + " " + text(screen(), R.id.tv_sale_newest_balance));
        click(R.id.ib_sale_newest_done);
        assertEquals("0 25 15", text(screen(), R.id.tv_sale_review_discount) + " "
                + text(screen(), R.id.tv_sale_review_grand_total) + " " + text(screen(), R.id.tv_sale_review_balance));
    }

    /** The print service, which Robolectric lacks: it keeps the name of each job handed to it. */
    @Implements(PrintManager.class)
    public static class PrintJobs {
        /**
         * Static, so every shadow instance adds to it and the test reads it through the class.
         */
        static final List<String> names = new ArrayList<>();

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter document, PrintAttributes attributes) {
            // Returns null as the job; only the name is kept.
            names.add(name);
            return null;
        }
    }

    /** Starts as a guest and adds each "name,stock,cost,price,minimum" through Add Product. */
    private void start(String... products) {
        home = AppStarter.launchHomeAsGuest();
        // Field ids in the order of each string's comma-separated parts, so every string needs at
        // least five parts.
        int[] fields = {R.id.et_item_name, R.id.et_existing_quantity, R.id.et_purchase_cost, R.id.et_item_sale_price, R.id.et_min_stock_limit};
        for (String product : products) {
            // The form is opened fresh for each product, and save is pressed once per product.
            FragmentReplacer.loadAddProductFragment(home);
            AppStarter.idle(300);
            for (int i = 0; i < fields.length; i++) {
                type(screen(), fields[i], product.split(",")[i]);
            }
            click(R.id.save_item_main);
        }
    }

    private void openSale() {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_sale, 0);
        // Waits so the new sale fragment is on screen before the next lookup.
        AppStarter.idle(300);
    }

    /** Adds the first product that the search finds in the product grid. */
    private void pick(String search) {
        click(R.id.ib_sale_new_add_new_product_to_cache);
        type(screen(), R.id.et_sale_option_search, search);
        AppStarter.idle(300);
        ((GridView) screen().findViewById(R.id.sale_option_gridview)).getChildAt(0).performClick();
        AppStarter.idle(300);
    }

    /**
     * Scrolls so the row's holder exists, clicks it to open the line editor, and returns that
     * dialog by its tag, which starts with a space and must match exactly.
     */
    private Dialog line(int row) {
        RecyclerView rows = screen().findViewById(R.id.recyclerView_newest_sale);
        rows.scrollToPosition(row);
        AppStarter.idle(300);
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        AppStarter.idle(300);
        return ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag(" sale values dialog")).getDialog();
    }

    /**
     * click() idles after confirming the review, so the saved-invoice dialog can be found by tag
     * right away.
     */
    private Dialog save() {
        click(R.id.ib_sale_review_done);
        return ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("invoice_saved_dialog")).getDialog();
    }

    /**
     * Looked up on every call because fragments are replaced as the flow moves on.
     */
    private View screen() {
        return AppStarter.onScreen(home).getView();
    }

    private void click(int id) {
        screen().findViewById(id).performClick();
        // Each click is followed by 300 ms of idling so its result is on screen.
        AppStarter.idle(300);
    }

    private CharSequence error(int id) {
        return ((EditText) screen().findViewById(id)).getError();
    }

    private static void type(View root, int id, String text) {
        type(root.findViewById(id), text);
    }

    /**
     * setText runs the field's text watchers at once, which is why totals and errors change
     * without idling.
     */
    private static void type(View field, String text) {
        ((EditText) field).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String stock(String product) {
        // Takes the first product with that exact name; the quantity is stored as a string.
        return ProductsTable.find(ProductsTable.class, "product_name = ?", product).get(0).getExisting_quantity();
    }

    private static String account(String head) {
        // Builds "coa:" plus the account's id, the form the ledger uses for account_id.
        return "coa:" + ChartOfAccountTable.find(ChartOfAccountTable.class, "account_head = ?", head).get(0).getId();
    }

    private static List<String> ledger(String accountId) {
        List<String> rows = new ArrayList<>();
        for (LedgerTable row : LedgerTable.find(LedgerTable.class, "account_id = ?", accountId)) {
            // One string per ledger row: particular, amount, amount type, running balance and
            // balance type, in the order find returns them.
            rows.add(row.getParticular() + " " + row.getAmount() + " " + row.getAmount_type() + " " + row.getBalance() + " " + row.getBalance_type());
        }
        return rows;
    }

    private static List<String> inbox() {
        List<String> messages = new ArrayList<>();
        for (InboxTable row : InboxTable.listAll(InboxTable.class)) {
            messages.add(row.getNotifyMesssage());
        }
        return messages;
    }
}
