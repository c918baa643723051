/*
 * Mirrors the purchase report tests for sales. BookEntries records sales to a customer, Ali, and
 * the test opens the sale report from the drawer and checks an invoice's detail. It then deletes
 * an invoice through its confirm dialog, returns part of a sale, and soft-deletes sales through
 * SaleReturnHelper. start() must run first in each test, since it launches the home activity and
 * fills the soap, rice and ali fields. Each step is checked against stock, customer balance,
 * ledger, journal and graph rows traced from the sales, ending with assertBooksAgree.
 */
package com.priroren.pkbaseplanstockmanager.fragments.reports.salesReports;

import android.app.Dialog;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.priroren.pkbaseplanstockmanager.AppStarter;
import com.priroren.pkbaseplanstockmanager.BookEntries;
import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.database.chartOfAccount.ChartOfAccountTable;
import com.priroren.pkbaseplanstockmanager.database.contacts.ContactsTable;
import com.priroren.pkbaseplanstockmanager.database.graphs.GraphsTable;
import com.priroren.pkbaseplanstockmanager.database.invoices.SaleInvoiceTable;
import com.priroren.pkbaseplanstockmanager.database.invoices.SaleReturnInvoiceTable;
import com.priroren.pkbaseplanstockmanager.database.products.ProductsTable;
import com.priroren.pkbaseplanstockmanager.fragments.InvoiceReturn.InvoiceReturnOptionFragment;
import com.priroren.pkbaseplanstockmanager.fragments.InvoiceReturn.InvoiceReturnProductFragment;
import com.priroren.pkbaseplanstockmanager.helpers.returnEntriesHelpers.SaleReturnHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.priroren.pkbaseplanstockmanager.BookEntries.assertBooksAgree;
import static com.priroren.pkbaseplanstockmanager.BookEntries.id;
import static com.priroren.pkbaseplanstockmanager.BookEntries.ledger;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The sale report: its list, an invoice's detail, deleting an invoice, and returning part of one. */
@RunWith(RobolectricTestRunner.class)
public class SaleReportTest {

    private HomeManager home;
    private ProductsTable soap, rice;
    private ContactsTable ali;

    @Test
    public void theReportOpensAnInvoiceAndDeletesAnotherWithItsReversal() {
        start();
        // Sale prices of 50 and 100 give the totals. Two of each is 300, and 100 paid leaves 200.
        // One of each is 150, which 30 off brings to 120, and 50 paid leaves 70.
        BookEntries.sale(home, ali, 2, "0", "100", soap, rice);
        BookEntries.sale(home, ali, 1, "30", "50", soap, rice);
        openReport();
        RecyclerView rows = home.findViewById(R.id.sale_invoice_recycler);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Row 1 is invoice 2 with 2 lines, and the list shows 150, its amount before discount.
        assertEquals("2 2 150", text(rows.getChildAt(1), R.id.tv_invoice_id) + " " + text(rows.getChildAt(1), R.id.tv_invoice_no_of_items)
                + " " + text(rows.getChildAt(1), R.id.tv_invoice_grand_total));

        rows.getChildAt(1).performClick();
        AppStarter.idle(500);
        assertEquals("Ali 150 30 120 50 70", text(R.id.tv_sale_invoice_detail_customer_name) + " " + text(R.id.tv_sale_invoice_detail_sub_total)
                + " " + text(R.id.tv_sale_invoice_detail_discount) + " " + text(R.id.tv_sale_invoice_detail_grand_total) + " "
                + text(R.id.tv_sale_invoice_detail_paid) + " " + text(R.id.tv_sale_invoice_detail_balance));
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.recyclerView_sale_invoice_detail)).getAdapter().getItemCount());
        click(R.id.ib_sale_invoice_detail_close);
        assertTrue(AppStarter.onScreen(home) instanceof SaleReportsFragment);

        rows = home.findViewById(R.id.sale_invoice_recycler);
        // False dismisses the confirm dialog, and true accepts it.
        BookEntries.deleteRow(rows, 1, false);
        assertEquals("a dismissed dialog deletes nothing", 2, rows.getAdapter().getItemCount());
        BookEntries.deleteRow(rows, 1, true);
        assertEquals("Invoice Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows.getAdapter().getItemCount());

        assertTrue(SaleInvoiceTable.findById(SaleInvoiceTable.class, 2L).isTrashed());
        // For both products, 100 − 2 − 1 + 1 = 98, since deleting invoice 2 puts its unit back.
        assertEquals("98 98", BookEntries.stock(soap) + " " + BookEntries.stock(rice));
        assertEquals("200.0 Dr", BookEntries.balance(ali));
        // The reversal credits the 120 charged and debits back the 50 paid: 270 − 120 + 50 = 200.0
        // Dr, the first sale's 300 − 100.
        assertEquals(Arrays.asList("si:1 300.0 Dr 300.0 Dr", "si:1 100 Cr 200.0 Dr", "si:2 120.0 Dr 320.0 Dr", "si:2 50 Cr 270.0 Dr",
                "sri:2 120.0 Cr 150.0 Dr", "sri:2 50 Dr 200.0 Dr"), ledger("cont:" + ali.getId()));
        assertEquals(Arrays.asList("si:1 300.0 Cr 300.0 Cr", "si:2 150.0 Cr 450.0 Cr", "sri:2 150 Dr 300.0 Cr"), ledger(account("Sale")));
        assertEquals(Arrays.asList("si:1 0 Dr 0 Dr", "si:2 30 Dr 30.0 Dr", "sri:2 30 Cr 0.0 Cr"), ledger(account("Sales Discount")));
        // Sale is debited 150 against credits of Cash 50, Sales Discount 30 and Ali 70.0, which
        // add to 150.
        assertEquals("sri:2 [\"" + id("Sale") + ":150\"] [\"" + id("Cash") + ":50\",\"" + id("Sales Discount") + ":30\",\"c-" + ali.getId() + ":70.0\"]",
                BookEntries.journal(3));
        GraphsTable graph = GraphsTable.listAll(GraphsTable.class).get(0);
        // Total sale drops back to 300.0. Cost of sale 220.0 is 2 × (30 + 80), the purchase costs
        // of the first sale's units.
        assertEquals("300.0 220.0", graph.getTotal_sale() + " " + graph.getCost_of_sale());
        assertBooksAgree();
    }

    @Test
    public void partOfASaleIsReturnedFromItsDetailScreen() {
        start();
        // Three of each is 450, and 400 paid leaves Ali owing 50.
        BookEntries.sale(home, ali, 3, "0", "400", soap, rice);
        openReport();
        ((RecyclerView) home.findViewById(R.id.sale_invoice_recycler)).getChildAt(0).performClick();
        AppStarter.idle(500);
        click(R.id.ib_sale_invoice_detail_done);
        assertTrue(AppStarter.onScreen(home) instanceof InvoiceReturnOptionFragment);
        assertEquals("Return Sale Invoice", home.getSupportActionBar().getTitle());
        assertEquals(2, grid().getCount());

        // Tile 1 is rice, the second product on the invoice.
        tile(1);
        assertTrue(AppStarter.onScreen(home) instanceof InvoiceReturnProductFragment);
        assertEquals("Return Sale Product", home.getSupportActionBar().getTitle());
        assertEquals("Rice 3 100 300", text(R.id.tv_product_name) + " " + text(R.id.et_invoice_return_stock) + " "
                + text(R.id.et_add_invoice_return_product_price) + " " + text(R.id.tv_add_invoice_return_product_total));
        ((EditText) home.findViewById(R.id.et_invoice_return_stock)).setText("4");
        click(R.id.ib_invoice_return_product_done);
        assertEquals("more than was sold", "Values are not valid", ShadowToast.getTextOfLatestToast());
        ((EditText) home.findViewById(R.id.et_invoice_return_stock)).setText("");
        click(R.id.ib_invoice_return_product_done);
        assertEquals("Values are not valid", ShadowToast.getTextOfLatestToast());
        assertTrue(AppStarter.onScreen(home) instanceof InvoiceReturnProductFragment);
        // Add takes the empty quantity to 1, so the total is 1 × 100.
        click(R.id.layout_invoice_return_product_add);
        assertEquals("100", text(R.id.tv_add_invoice_return_product_total));
        click(R.id.ib_invoice_return_product_done);
        assertEquals("1", text(grid().getChildAt(1), R.id.tv_return_sale_option_grid_stock));
        tile(1);
        assertEquals("an edited line opens with what it keeps", "1 100", text(R.id.et_invoice_return_stock) + " "
                + text(R.id.tv_add_invoice_return_product_total));
        click(R.id.ib_invoice_return_product_done);
        click(R.id.ib_invoice_return_done);
        assertEquals("Sale Return Saved", ShadowToast.getTextOfLatestToast());
        assertTrue(AppStarter.onScreen(home) instanceof SaleReportDetailFragment);
        assertEquals("the invoice itself stands", "3", text(((RecyclerView) home.findViewById(R.id.recyclerView_sale_invoice_detail))
                .getChildAt(1), R.id.tv_invoice_detail_row_quantity));

        assertEquals("97 99", BookEntries.stock(soap) + " " + BookEntries.stock(rice));
        SaleReturnInvoiceTable saved = SaleReturnInvoiceTable.listAll(SaleReturnInvoiceTable.class).get(0);
        // A single return invoice, id 1, is saved for all the edits made.
        assertTrue(SaleReturnInvoiceTable.listAll(SaleReturnInvoiceTable.class).size() == 1 && saved.getId() == 1L);
        // The refund goes out in cash, so Ali still owes 450 − 400 = 50.0 Dr.
        assertEquals("50.0 Dr", BookEntries.balance(ali));
        assertEquals(Arrays.asList("si:1 400 Dr 400 Dr", "sri:1 200.0 Cr 200.0 Dr"), ledger(account("Cash")));
        assertEquals(Arrays.asList("sri:1 200.0 Dr 200.0 Dr"), ledger(account("SaleReturn")));
        // SaleReturn is debited and Cash credited by the same 200.0.
        assertEquals("sri:1 [\"" + id("SaleReturn") + ":200.0\"] [\"" + id("Cash") + ":200.0\"]", BookEntries.journal(2));
        assertBooksAgree();
    }

    @Test
    public void aDeletedSaleTakesBackWhatTheCustomerStillOwesAndWhatWasPaid() {
        start();
        // Soap at 50 with 50 paid settles invoice 1 at 0.0, and the unpaid invoice 2 brings Ali to
        // 50.0 Dr.
        long paid = BookEntries.sale(home, ali, soap, 1, "50");
        BookEntries.sale(home, ali, soap, 1, "0");
        // Deleting the settled invoice writes sri:1 rows that cancel both its charge and its
        // payment, so the balance stays 50.0.
        SaleReturnHelper.softDeleteSaleInvoice(paid);

        assertEquals("50.0 Dr", BookEntries.balance(ali));
        assertEquals(Arrays.asList("si:1 50.0 Dr 50.0 Dr", "si:1 50 Cr 0.0 Cr", "si:2 50.0 Dr 50.0 Dr", "sri:1 50.0 Cr 0.0 Cr",
                "sri:1 50 Dr 50.0 Dr"), ledger("cont:" + ali.getId()));
        // A 50 sale paid with 200 takes the balance below zero. Deleting it, invoice 3, must bring
        // Ali back to 50.0 Dr.
        BookEntries.sale(home, ali, soap, 1, "200");
        SaleReturnHelper.softDeleteSaleInvoice(3);
        assertEquals("a deletion leaves the sign the next sale counts on", "50.0 Dr", BookEntries.balance(ali));
        assertBooksAgree();
    }

    private void start() {
        // The totals show soap and rice starting at stock 100, with sale prices matching the
        // second string.
        home = AppStarter.launchHomeAsGuest();
        soap = BookEntries.product("Soap", "30", "50");
        rice = BookEntries.product("Rice", "80", "100");
        ali = BookEntries.contact("customer", "Ali", "3001234567");
    }

    private void openReport() {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_sale_report, 0);
        AppStarter.idle(500);
    }

    private GridView grid() {
        return home.findViewById(R.id.invoice_return_option_gridview);
    }

    private void tile(int position) {
        grid().getChildAt(position).performClick();
        AppStarter.idle(500);
    }

    private void click(int id) {
        AppStarter.onScreen(home).getView().findViewById(id).performClick();
        AppStarter.idle(500);
    }

    private String text(int id) {
        return text(AppStarter.onScreen(home).getView(), id);
    }

    /**
     * Static, so it reads views inside list rows as well as the fragment on screen.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String account(String head) {
        // Builds the coa: key that ledger rows use for chart-of-account entries.
        return "coa:" + id(head);
    }
}
