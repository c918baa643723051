/*
 * Drives the purchase screen of the home activity under Robolectric as a guest, the way a user
 * would. Products are saved straight to the database, then the bill is filled through grid tiles,
 * line dialogs and form fields, and the saved rows are read back. Every helper reads the home
 * field, so launchHomeAsGuest must run before any of them. Helpers look up views only inside the
 * fragment now on screen, so a step that changes screen must come before the lookups that depend
 * on it. After saving, the tests check stock, invoice, supplier, ledger, journal and graph rows
 * against numbers traced from the bill.
 */
package com.priroren.pkbaseplanstockmanager.fragments.purchase;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.priroren.pkbaseplanstockmanager.AppStarter;
import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.database.Ledger.LedgerTable;
import com.priroren.pkbaseplanstockmanager.database.chartOfAccount.ChartOfAccountTable;
import com.priroren.pkbaseplanstockmanager.database.contacts.ContactsTable;
import com.priroren.pkbaseplanstockmanager.database.generalJournal.GeneralJournalTable;
import com.priroren.pkbaseplanstockmanager.database.graphs.GraphsTable;
import com.priroren.pkbaseplanstockmanager.database.invoices.PurchaseInvoiceTable;
import com.priroren.pkbaseplanstockmanager.database.products.ProductsTable;
import com.priroren.pkbaseplanstockmanager.fragments.home.HomeFragment;
import com.priroren.pkbaseplanstockmanager.fragments.products.Add_Product;
import com.priroren.pkbaseplanstockmanager.helpers.HomeGraphHelper;
import com.priroren.pkbaseplanstockmanager.utility.Helper;
import com.priroren.pkbaseplanstockmanager.utility.HelperMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A purchase invoice from the drawer, with a product and a supplier added on the way. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseInvoiceTest {

    private HomeManager home;

    @Test
    public void purchaseFromTheDrawerWithANewProductAndSupplier() {
        home = AppStarter.launchHomeAsGuest();
        // An expiry date one day in the past makes saving cost coins. That is why the count below
        // is 1980, while the trial-date test keeps 2000.
        HelperMethod.setExpiryDate(HomeGraphHelper.getCalculatedDate(-1), home);
        // Pen starts at stock 10 and cost 20, Ink at stock 4 and cost 50.
        product("Pen", "10", "20");
        product("Ink", "4", "50");
        openPurchase();
        // Tiles 0 and 1 put Pen and Ink on the bill. Tile 2, after the two products, is the add
        // tile and opens Add_Product instead.
        tile(0);
        tile(1);
        tile(2);
        assertTrue(AppStarter.onScreen(home) instanceof Add_Product);
        // Glue is saved with stock 0 and cost 30 and lands on the bill at once, so the subtotal is
        // 20 + 50 + 30 = 100.
        type(R.id.et_item_name, "glue");
        type(R.id.et_existing_quantity, "0");
        type(R.id.et_purchase_cost, "30");
        type(R.id.et_item_sale_price, "45");
        click(R.id.save_item_main);
        assertEquals("100", text(R.id.tv_purchase_newest_sub_total));
        Dialog line = line(0);
        ((EditText) line.findViewById(R.id.et_purchase_values_unit_price)).setText("25");
        for (int i = 0; i < 3; i++) {
            line.findViewById(R.id.layout_purchase_values_add).performClick();
        }
        assertEquals("100", ((TextView) line.findViewById(R.id.tv_purchase_values_grand_total)).getText().toString());
        line.findViewById(R.id.btn_purchase_values_done).performClick();
        AppStarter.idle(500);
        addSupplier();
        // The subtotal is now 100 + 50 + 30 = 180, so a discount of 200 is flagged. With 20, the
        // grand total is 160, and paying 100 leaves a balance of 60.
        type(R.id.et_purchase_newest_discount, "200");
        assertEquals("No more discount", ((EditText) view(R.id.et_purchase_newest_discount)).getError().toString());
        type(R.id.et_purchase_newest_discount, "20");
        type(R.id.et_purchase_newest_paid, "100");
        assertEquals("180 160 60", text(R.id.tv_purchase_newest_sub_total) + " " + text(R.id.tv_purchase_newest_grand_total)
                + " " + text(R.id.tv_purchase_newest_balance));
        click(R.id.ib_purchase_newest_done);
        // The number typed without a prefix shows with +92, and Cash is the method when no bank is
        // chosen.
        assertEquals("Ali Traders +923001234567 160 60 Cash", text(R.id.tv_purchase_review_supplier_name) + " "
                + text(R.id.tv_purchase_review_supplier_number) + " " + text(R.id.tv_purchase_review_grand_total) + " "
                + text(R.id.tv_purchase_review_balance) + " " + text(R.id.tv_purchase_review_payment_method));
        save();
        assertTrue(AppStarter.onScreen(home) instanceof HomeFragment);
        assertEquals("1980", HelperMethod.getCoinCount(home));

        // Pen 10 + 4 = 14 at the edited cost 25.0, Ink 4 + 1 = 5, Glue 0 + 1 = 1, stored with a
        // capital G though typed in lower case.
        assertEquals(Arrays.asList("Pen 14 25.0", "Ink 5 50", "Glue 1 30"), products());
        PurchaseInvoiceTable invoice = PurchaseInvoiceTable.findById(PurchaseInvoiceTable.class, 1L);
        // The invoice keeps 180, the total before discount, as its grand total. The client id is
        // the number in +92- form, and 3 counts lines, not units.
        assertEquals(Helper.getDeviceDate() + " 180 20 100 Cash +92-3001234567 3", invoice.getDate() + " " + invoice.getGrandTotal()
                + " " + invoice.getDiscount() + " " + invoice.getPaidCash() + " " + invoice.getPayment_method() + " "
                + invoice.getClientId() + " " + invoice.getNoOfItems());
        ContactsTable supplier = ContactsTable.findById(ContactsTable.class, 4L);
        // Contact 4 is the supplier added from the bill, and 60.0 Cr is the unpaid 160 − 100.
        assertEquals("60.0 Cr", supplier.getBalance() + " " + supplier.getBalanceStatus());
        assertEquals(Arrays.asList("cont:4 Dr 0 0 Dr", "Capital Cr 0 0 Cr", "cont:4 Cr 160.0 160.0 Cr", "cont:4 Dr 100 60.0 Cr", "Cash Cr 100 100 Cr",
                "Purchase Dr 180 180 Dr", "Purchase Discount Cr 20 20 Cr"), ledger());
        GeneralJournalTable journal = GeneralJournalTable.findById(GeneralJournalTable.class, 1L);
        // The entry balances: the debit of 180 equals the credits 100 + 20 + 60.0, the last keyed
        // by c- and the supplier id.
        assertEquals("pi:1 [\"4:180\"] [\"1:100\",\"5:20\",\"c-4:60.0\"]", journal.getDescription() + " "
                + journal.getDebit_json_array() + " " + journal.getCredit_json_array());
        GraphsTable graph = GraphsTable.findById(GraphsTable.class, 1L);
        // The graph takes 160, the amount after discount, not the 180 kept on the invoice.
        assertEquals(Helper.getDeviceDate() + " 160.0", graph.getDate() + " " + graph.getTotal_purchase());
    }

    @Test
    public void aBillWithoutProductOrSupplierOrWithTooMuchDiscountIsRefused() {
        home = AppStarter.launchHomeAsGuest();
        product("Pen", "10", "20");
        openPurchase();
        click(R.id.ib_purchase_newest_done);
        assertEquals("Kindly add some Products", ShadowToast.getTextOfLatestToast());
        tile(0);
        // Pen costs 20, so a discount of 25 is above the total. Done then flags the field, keeps
        // the bill open and saves nothing.
        type(R.id.et_purchase_newest_discount, "25");
        click(R.id.ib_purchase_newest_done);
        assertEquals("To Much Discount", ((EditText) view(R.id.et_purchase_newest_discount)).getError().toString());
        assertTrue(AppStarter.onScreen(home) instanceof PurchaseNewestFragment);
        assertEquals(0, PurchaseInvoiceTable.count(PurchaseInvoiceTable.class));
    }

    @Test
    public void thePickedDateAndBankHoldForTheirBillOnly() {
        home = AppStarter.launchHomeAsGuest();
        HelperMethod.setExpiryDate(HomeGraphHelper.getCalculatedDate(30), home);
        // The first radio under radio_dynamic_banks stands for this account, as the saved payment
        // method shows.
        ChartOfAccountTable bank = new ChartOfAccountTable();
        bank.setAccount_head("City Bank");
        bank.setAccount_type("Bank");
        bank.save();
        product("Pen", "10", "20");
        openPurchase();
        tile(0);
        click(R.id.layout_purchase_newest_date_selector);
        // The click on the date selector opened this picker. DatePickerDialog counts months from
        // zero.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 10, 3);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        line(0).findViewById(R.id.btn_purchase_values_done).performClick();
        AppStarter.idle(500);
        addSupplier();
        assertEquals("03 Nov 2026", text(R.id.tv_purchase_newest_date));
        click(R.id.radio_purchase_newest_bank);
        ((RadioButton) ((RadioGroup) view(R.id.radio_dynamic_banks)).getChildAt(0)).setChecked(true);
        click(R.id.ib_purchase_newest_done);
        save();
        // A second bill with only Pen is saved without touching date, bank or supplier.
        openPurchase();
        tile(0);
        click(R.id.ib_purchase_newest_done);
        save();

        List<String> bills = new ArrayList<>();
        for (PurchaseInvoiceTable invoice : PurchaseInvoiceTable.listAll(PurchaseInvoiceTable.class)) {
            bills.add(invoice.getDate() + " " + invoice.getPayment_method());
        }
        // The second bill has the device date and Cash, so what was picked for the first bill does
        // not carry over.
        assertEquals(Arrays.asList("03/11/2026 City Bank", Helper.getDeviceDate() + " Cash"), bills);
        assertEquals("no coins go before the trial date", "2000", HelperMethod.getCoinCount(home));
    }

    @Test
    public void theProductGridEndsWithOneAddTile() {
        home = AppStarter.launchHomeAsGuest();
        openPurchase();
        // With no products the grid holds only the add tile, so tile 0 opens Add_Product.
        tile(0);
        assertTrue(AppStarter.onScreen(home) instanceof Add_Product);
        click(R.id.cancel_item_main);
        for (int i = 1; i <= 7; i++) {
            product("Pen " + i, "1", "5");
        }
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_products, 0);
        AppStarter.idle(500);
        ((RecyclerView) view(R.id.recyclerview_items)).getChildAt(0).performClick();
        AppStarter.idle(500);
        click(R.id.iv_single_product_edit);
        assertEquals("Pen 1", text(R.id.et_item_name));
        click(R.id.cancel_item_main);
        openPurchase();
        click(R.id.ib_purchase_new_add_new_product_to_cache);
        // The lower-case search leaves 2 tiles, the match and the add tile.
        type(R.id.et_purchase_option_search, "pen 7");
        assertEquals(2, grid().getCount());
        click(R.id.purchase_option_search_cross);
        // Clearing the search brings back all 7 products plus the add tile.
        assertEquals(8, grid().getCount());
        // getChildAt covers only tiles laid out on screen, so the eighth tile, the add tile, is
        // built through the adapter.
        grid().getView(7, null, (GridView) view(R.id.purchase_option_gridview)).performClick();
        AppStarter.idle(500);
        assertEquals("", text(R.id.et_item_name));
    }

    @Test
    public void aClearedDiscountCountsAsNoDiscount() {
        home = AppStarter.launchHomeAsGuest();
        product("Pen", "10", "20");
        openPurchase();
        tile(0);
        // Typing 5, then 30, then an empty string leaves the field empty, which must count as no
        // discount. Pen's 20 stays the grand total, and paying 10 leaves 10.
        for (String discount : new String[]{"5", "30", ""}) {
            type(R.id.et_purchase_newest_discount, discount);
        }
        type(R.id.et_purchase_newest_paid, "10");
        assertEquals("20 10", text(R.id.tv_purchase_newest_grand_total) + " " + text(R.id.tv_purchase_newest_balance));
        click(R.id.ib_purchase_newest_done);
        assertEquals("0 20 10", text(R.id.tv_purchase_review_discount) + " " + text(R.id.tv_purchase_review_grand_total)
                + " " + text(R.id.tv_purchase_review_balance));
    }

    /**
     * Writes the product row directly, with stock and purchase cost as strings, skipping the
     * add-product screen.
     */
    private void product(String name, String stock, String cost) {
        ProductsTable product = new ProductsTable();
        product.setProduct_name(name);
        product.setExisting_quantity(stock);
        product.setPurchase_cost(cost);
        product.save();
    }

    private void openPurchase() {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_purchase, 0);
        AppStarter.idle(500);
    }

    private void addSupplier() {
        click(R.id.layout_newest_purchase_supplier);
        type(R.id.et_add_supplier_name, "Ali Traders");
        type(R.id.et_add_supplier_second_number, "3001234567");
        click(R.id.ib_add_supplier_done);
    }

    /**
     * Checks the saved toast, then leaves through the go-home button of the dialog tagged
     * invoice_saved_dialog.
     */
    private void save() {
        click(R.id.ib_purchase_review_done);
        assertEquals(home.getString(R.string.st_purchase_helper_toast_invoice_saved), ShadowToast.getTextOfLatestToast());
        ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("invoice_saved_dialog")).getDialog()
                .findViewById(R.id.btn_invoice_saved_go_home).performClick();
        AppStarter.idle(500);
    }

    private View view(int id) {
        // An id from another screen gives null here, so the cast or click that follows fails.
        return AppStarter.onScreen(home).getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void click(int id) {
        // Each click waits, so the next lookup sees the screen the click led to.
        view(id).performClick();
        AppStarter.idle(500);
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private ListAdapter grid() {
        return ((GridView) view(R.id.purchase_option_gridview)).getAdapter();
    }

    /** Taps a tile of the product grid, opened from the bill. */
    private void tile(int position) {
        // The grid is opened from the bill again for every tile tapped.
        click(R.id.ib_purchase_new_add_new_product_to_cache);
        ((GridView) view(R.id.purchase_option_gridview)).getChildAt(position).performClick();
        AppStarter.idle(500);
    }

    /** Taps a line of the bill and returns its PurchaseValuesDialog. */
    private Dialog line(int position) {
        RecyclerView lines = (RecyclerView) view(R.id.recyclerView_newest_purchase);
        // Scrolling and waiting first matter, because findViewHolderForAdapterPosition returns
        // null for a line not laid out.
        lines.scrollToPosition(position);
        AppStarter.idle(500);
        lines.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppStarter.idle(500);
        // The dialog comes from its fragment tag, and callers then read and click its views
        // directly.
        return ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("values dialog")).getDialog();
    }

    private List<String> products() {
        List<String> rows = new ArrayList<>();
        for (ProductsTable p : ProductsTable.listAll(ProductsTable.class)) {
            rows.add(p.getProduct_name() + " " + p.getExisting_quantity() + " " + p.getPurchase_cost());
        }
        return rows;
    }

    private List<String> ledger() {
        List<String> rows = new ArrayList<>();
        for (LedgerTable l : LedgerTable.listAll(LedgerTable.class)) {
            String account = l.getAccount_id();
            // Chart-of-account ids are stored as coa: plus the row id. The four-character prefix
            // is cut and the head put in its place, while ids such as cont:4 stay as they are.
            if (account.startsWith("coa:")) {
                account = ChartOfAccountTable.findById(ChartOfAccountTable.class, Long.valueOf(account.substring(4))).getAccount_head();
            }
            rows.add(account + " " + l.getAmount_type() + " " + l.getAmount() + " " + l.getBalance() + " " + l.getBalance_type());
        }
        return rows;
    }
}
