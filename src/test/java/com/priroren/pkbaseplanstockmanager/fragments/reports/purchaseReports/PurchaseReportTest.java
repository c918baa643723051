/*
 * Exercises the purchase report under Robolectric. BookEntries records purchases from a supplier,
 * Zed, and the test opens the report from the drawer and reads an invoice's detail. It then
 * deletes an invoice through its confirm dialog and returns part of an invoice from its detail
 * screen. Each test calls start() first, which launches the home activity and fills the soap, rice
 * and zed fields the other steps use. After each change it compares stock, balance, ledger,
 * journal and graph rows with numbers traced from the purchases, and ends with assertBooksAgree.
 */
package com.priroren.pkbaseplanstockmanager.fragments.reports.purchaseReports;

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
import com.priroren.pkbaseplanstockmanager.database.contacts.ContactsTable;
import com.priroren.pkbaseplanstockmanager.database.graphs.GraphsTable;
import com.priroren.pkbaseplanstockmanager.database.invoices.PurchaseInvoiceTable;
import com.priroren.pkbaseplanstockmanager.database.invoices.PurchaseReturnInvoiceTable;
import com.priroren.pkbaseplanstockmanager.database.products.ProductsTable;
import com.priroren.pkbaseplanstockmanager.fragments.InvoiceReturn.InvoiceReturnOptionFragment;
import com.priroren.pkbaseplanstockmanager.helpers.returnEntriesHelpers.PurchaseReturnHelper;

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

/** The purchase report: its list, an invoice's detail, deleting an invoice, and returning part of one. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseReportTest {

    private HomeManager home;
    private ProductsTable soap, rice;
    private ContactsTable zed;

    @Test
    public void theReportOpensAnInvoiceAndDeletesAnotherWithItsReversal() {
        start();
        // The totals fit costs of 30 for soap and 80 for rice. Two of each make 220, with 100
        // paid. One of each makes 110, which 10 off brings to 100, and paying 50 leaves 50.
        BookEntries.purchase(home, zed, 2, "0", "100", soap, rice);
        BookEntries.purchase(home, zed, 1, "10", "50", soap, rice);
        openReport();
        RecyclerView rows = home.findViewById(R.id.purchase_invoice_recycler);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Row 1 is invoice 2, and its list total is 110, the amount before discount.
        assertEquals("2 2 110", text(rows.getChildAt(1), R.id.tv_invoice_id) + " " + text(rows.getChildAt(1), R.id.tv_invoice_no_of_items)
                + " " + text(rows.getChildAt(1), R.id.tv_invoice_grand_total));

        rows.getChildAt(1).performClick();
        AppStarter.idle(500);
        assertEquals("Zed 110 10 100 50 50", text(R.id.tv_purchase_invoice_detail_customer_name) + " "
                + text(R.id.tv_purchase_invoice_detail_sub_total) + " " + text(R.id.tv_purchase_invoice_detail_discount) + " "
                + text(R.id.tv_purchase_invoice_detail_grand_total) + " " + text(R.id.tv_purchase_invoice_detail_paid) + " "
                + text(R.id.tv_purchase_invoice_detail_balance));
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.recyclerView_purchase_invoice_detail)).getAdapter().getItemCount());
        click(R.id.ib_purchase_invoice_detail_close);
        assertTrue(AppStarter.onScreen(home) instanceof PurchaseReportsFragment);

        rows = home.findViewById(R.id.purchase_invoice_recycler);
        // False dismisses the confirm dialog, and true accepts it.
        BookEntries.deleteRow(rows, 1, false);
        assertEquals("a dismissed dialog deletes nothing", 2, rows.getAdapter().getItemCount());
        BookEntries.deleteRow(rows, 1, true);
        assertEquals("Invoice Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows.getAdapter().getItemCount());

        // Deleting marks invoice 2 trashed rather than removing it, and writes pri:2 rows that
        // reverse it.
        assertTrue(PurchaseInvoiceTable.findById(PurchaseInvoiceTable.class, 2L).isTrashed());
        // For both products, 100 + 2 + 1 − 1 = 102, since deleting invoice 2 takes its unit back
        // out.
        assertEquals("102 102", BookEntries.stock(soap) + " " + BookEntries.stock(rice));
        assertEquals("120.0 Cr", BookEntries.balance(zed));
        // The reversal debits the 100 owed and credits back the 50 paid: 170 − 100 + 50 = 120.0
        // Cr, the first purchase's 220 − 100.
        assertEquals(Arrays.asList("pi:1 220.0 Cr 220.0 Cr", "pi:1 100 Dr 120.0 Cr", "pi:2 100.0 Cr 220.0 Cr", "pi:2 50 Dr 170.0 Cr",
                "pri:2 100.0 Dr 70.0 Cr", "pri:2 50 Cr 120.0 Cr"), ledger("cont:" + zed.getId()));
        // Purchase loses 110, and Purchase Discount gives back its 10, returning both to the first
        // invoice's values.
        assertEquals(Arrays.asList("pi:1 220 Dr 220 Dr", "pi:2 110 Dr 330.0 Dr", "pri:2 110 Cr 220.0 Dr"), ledger("coa:" + id("Purchase")));
        assertEquals(Arrays.asList("pi:1 0 Cr 0 Cr", "pi:2 10 Cr 10.0 Cr", "pri:2 10 Dr 0.0 Dr"), ledger("coa:" + id("Purchase Discount")));
        // The reversal debits Cash 50, Purchase Discount 10 and Zed 50.0, together 110, against a
        // credit of 110 to Purchase.
        assertEquals("pri:2 [\"" + id("Cash") + ":50\",\"" + id("Purchase Discount") + ":10\",\"c-" + zed.getId() + ":50.0\"] [\""
                + id("Purchase") + ":110\"]", BookEntries.journal(3));
        // The graph keeps 220.0, the first purchase alone.
        assertEquals("220.0", GraphsTable.listAll(GraphsTable.class).get(0).getTotal_purchase());
        assertBooksAgree();
    }

    @Test
    public void partOfAPurchaseIsReturnedFromItsDetailScreen() {
        start();
        // Three of each at 30 and 80 make 330, and 300 paid leaves 30 owed.
        BookEntries.purchase(home, zed, 3, "0", "300", soap, rice);
        openReport();
        ((RecyclerView) home.findViewById(R.id.purchase_invoice_recycler)).getChildAt(0).performClick();
        AppStarter.idle(500);
        click(R.id.ib_purchase_invoice_detail_done);
        assertTrue(AppStarter.onScreen(home) instanceof InvoiceReturnOptionFragment);
        assertEquals("Return Purchase Invoice", home.getSupportActionBar().getTitle());
        assertEquals(2, grid().getCount());

        grid().getChildAt(0).performClick();
        AppStarter.idle(500);
        assertEquals("Return Purchase Product", home.getSupportActionBar().getTitle());
        // The return line opens with the bought quantity 3, cost 30 and total 3 × 30 = 90.
        assertEquals("Soap 3 30 90", text(R.id.tv_product_name) + " " + text(R.id.et_invoice_return_stock) + " "
                + text(R.id.et_add_invoice_return_product_price) + " " + text(R.id.tv_add_invoice_return_product_total));
        ((EditText) home.findViewById(R.id.et_add_invoice_return_product_price)).setText("31");
        click(R.id.ib_invoice_return_product_done);
        assertEquals("a dearer price", "Values are not valid", ShadowToast.getTextOfLatestToast());
        ((EditText) home.findViewById(R.id.et_add_invoice_return_product_price)).setText("30");
        ((EditText) home.findViewById(R.id.et_invoice_return_stock)).setText("1");
        click(R.id.ib_invoice_return_product_done);
        assertEquals("1", text(grid().getChildAt(0), R.id.tv_return_sale_option_grid_stock));
        grid().getChildAt(0).performClick();
        AppStarter.idle(500);
        assertEquals("an edited line opens with what it keeps", "1 30", text(R.id.et_invoice_return_stock) + " "
                + text(R.id.tv_add_invoice_return_product_total));
        ((EditText) home.findViewById(R.id.et_add_invoice_return_product_price)).setText("29.5");
        click(R.id.ib_invoice_return_product_done);
        // After saving the return, the invoice's detail screen is back on screen.
        click(R.id.ib_invoice_return_done);
        assertEquals("Purchase Return Saved", ShadowToast.getTextOfLatestToast());
        assertTrue(AppStarter.onScreen(home) instanceof PurchaseReportDetailFragment);

        assertEquals("101 103", BookEntries.stock(soap) + " " + BookEntries.stock(rice));
        PurchaseReturnInvoiceTable saved = PurchaseReturnInvoiceTable.listAll(PurchaseReturnInvoiceTable.class).get(0);
        assertEquals(2, saved.getNoOfItems());
        // The return is paid back in cash, so Zed keeps the purchase's 330 − 300 = 30.0 Cr.
        assertEquals("30.0 Cr", BookEntries.balance(zed));
        assertEquals(Arrays.asList("pi:1 300 Cr 300 Cr", "pri:1 60.5 Dr 239.5 Cr"), ledger("coa:" + id("Cash")));
        assertEquals(Arrays.asList("pri:1 60.5 Cr 60.5 Cr"), ledger("coa:" + id("PurchaseReturn")));
        // Cash is debited and PurchaseReturn credited by the same 60.5.
        assertEquals("pri:1 [\"" + id("Cash") + ":60.5\"] [\"" + id("PurchaseReturn") + ":60.5\"]", BookEntries.journal(2));
        assertBooksAgree();
    }

    @Test
    public void aDeletedPurchaseTakesBackWhatIsStillOwedAndWhatWasPaid() {
        start();
        // This overload takes product, quantity and paid amount, and returns the invoice id passed
        // to softDeletePurchaseInvoice.
        long unpaid = BookEntries.purchase(home, zed, soap, 1, "0");
        BookEntries.purchase(home, zed, soap, 1, "100");
        PurchaseReturnHelper.softDeletePurchaseInvoice(unpaid);
        // With the unpaid purchase taken back, only the second remains: 30 owed minus 100 paid is
        // −70.0, kept as a negative amount marked Dr.
        assertEquals("-70.0 Dr", BookEntries.balance(zed));
        BookEntries.purchase(home, zed, soap, 1, "0");
        // The next unpaid 30 adds to the signed amount: −70 + 30 = −40.0.
        assertEquals("a deletion leaves the sign the next purchase counts on", "-40.0 Dr", BookEntries.balance(zed));
        assertBooksAgree();
    }

    private void start() {
        // The stock asserts show each product starting at 100, and the first string matches the
        // purchase cost the totals use.
        home = AppStarter.launchHomeAsGuest();
        soap = BookEntries.product("Soap", "30", "50");
        rice = BookEntries.product("Rice", "80", "100");
        zed = BookEntries.contact("supplier", "Zed", "3007654321");
    }

    private void openReport() {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_purchase_report, 0);
        AppStarter.idle(500);
    }

    private GridView grid() {
        return home.findViewById(R.id.invoice_return_option_gridview);
    }

    private void click(int id) {
        AppStarter.onScreen(home).getView().findViewById(id).performClick();
        AppStarter.idle(500);
    }

    private String text(int id) {
        return text(AppStarter.onScreen(home).getView(), id);
    }

    /**
     * Static, so it can read views inside a list row as well as the fragment on screen.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
