/*
 * Seeds twelve products and writes purchase and sale invoices straight to their tables, with the
 * lines stored as Gson JSON the way the app's helpers write them. It then opens a product's detail
 * from the products list and checks the invoice rows shown for it, each as "invoice in/out
 * quantity". The purchase and sell helpers save only the invoice rows, each carrying its date and
 * its JSON line list. openDetail goes through the drawer each time, so every detail screen is
 * freshly built. One test also widens the interval through the interval dialog to reach an older
 * sale.
 */
package com.priroren.pkbaseplanstockmanager.fragments.products;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.priroren.pkbaseplanstockmanager.AppStarter;
import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.database.PurchaseTable;
import com.priroren.pkbaseplanstockmanager.database.SalesTable;
import com.priroren.pkbaseplanstockmanager.database.invoices.PurchaseInvoiceTable;
import com.priroren.pkbaseplanstockmanager.database.invoices.SaleInvoiceTable;
import com.priroren.pkbaseplanstockmanager.database.products.ProductsTable;
import com.priroren.pkbaseplanstockmanager.helpers.HomeGraphHelper;
import com.priroren.pkbaseplanstockmanager.utility.Helper;
import com.priroren.pkbaseplanstockmanager.utility.PurchaseEventClass;
import com.priroren.pkbaseplanstockmanager.utility.SaleEventClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The product detail lists the invoices that hold the product in an interval. */
@RunWith(RobolectricTestRunner.class)
public class SingleProductTest {

    @Test
    public void listsTheInvoicesThatHoldTheProduct() {
        HomeManager home = AppStarter.launchHomeAsGuest();
        for (int i = 1; i <= 12; i++) {
            // Products saved in this order get ids 1 to 12. The invoices below refer to ids 1 and
            // 12, which are rows 0 and 11 of the list.
            ProductsTable product = new ProductsTable();
            product.setProduct_name("Item " + i);
            product.setExisting_quantity("20");
            product.setPurchase_cost("10");
            product.setSale_price("15");
            product.save();
        }
        String today = Helper.getDeviceDate();
        // Purchase invoice 1, dated today, brings in 5 of product 1 and 3 of product 12.
        purchase(today, 1, "5", 12, "3");
        // Sale invoice 1, dated today, sends out 2 of product 12.
        sell(today, 12, "2");
        // Sale invoice 2 is dated three days back, outside the interval the detail first shows.
        sell(HomeGraphHelper.getCalculatedDate(-3), 1, "4");

        View screen = openDetail(home, 0);
        assertEquals("Item 1", ((TextView) screen.findViewById(R.id.tv_single_product_name)).getText().toString());
        // The shown quantity is the stored 20, because these invoices are saved without touching
        // the product rows.
        assertEquals("20", ((TextView) screen.findViewById(R.id.tv_single_product_quantity)).getText().toString());
        // Only today's purchase falls in the first interval; the older sale of 4 is left out.
        assertEquals(Arrays.asList("pur-1 In 5"), rows(screen));

        screen.findViewById(R.id.layout_interval).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment interval = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("Interval Dialog");
        ((Spinner) interval.getDialog().findViewById(R.id.spin_interval)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        interval.getDialog().findViewById(R.id.btn_interval_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("pur-1 In 5", "sale-2 Out 4"), rows(screen));

        screen = openDetail(home, 11);
        // Product 12 appears in purchase 1 with 3 in and in sale 1 with 2 out.
        assertEquals(Arrays.asList("pur-1 In 3", "sale-1 Out 2"), rows(screen));

        // Item 2 is in no invoice, so the empty-state text shows and the invoice list is hidden.
        screen = openDetail(home, 1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_product_no_related_invoice).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.layout_related_invoices).getVisibility());
    }

    /** Opens the products list from the drawer and taps the product at that row. */
    private static View openDetail(HomeManager home, int row) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_products, 0);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) AppStarter.onScreen(home).getView().findViewById(R.id.recyclerview_items);
        // The holder exists only once the row is laid out. findViewHolderForAdapterPosition
        // returns null before the looper runs the scroll.
        list.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return AppStarter.onScreen(home).getView();
    }

    private static List<String> rows(View screen) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.single_product_recycler_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Joins the three cells of each row with spaces, for example "pur-1 In 5".
            rows.add(text(row, R.id.tv_single_product_row_invoice_id) + " " + text(row, R.id.tv_single_product_row_in_out)
                    + " " + text(row, R.id.tv_single_product_row_quantity));
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Saves a purchase invoice row with the lines as PurchaseHelper writes them. */
    private static void purchase(String date, long first, String firstQuantity, long second, String secondQuantity) {
        PurchaseEventClass lines = new PurchaseEventClass();
        // Each pair holds a product id, as a Long boxed from the long parameter, and its quantity
        // text.
        for (Object[] item : new Object[][]{{first, firstQuantity}, {second, secondQuantity}}) {
            PurchaseTable line = new PurchaseTable();
            line.setProduct_id((Long) item[0]);
            line.setQuantity((String) item[1]);
            lines.getPurchaseTableList().add(line);
        }
        PurchaseInvoiceTable invoice = new PurchaseInvoiceTable();
        // The lines are kept only as JSON on the invoice; no PurchaseTable row is saved.
        invoice.setPurchaseJsonList(new Gson().toJson(lines));
        invoice.setDate(date);
        invoice.save();
    }

    /** Saves a sale invoice row with one line as SalesHelper writes it. */
    private static void sell(String date, long product, String quantity) {
        SaleEventClass lines = new SaleEventClass();
        SalesTable line = new SalesTable();
        line.setProduct_id(product);
        line.setQuantity(quantity);
        lines.getSalesTableList().add(line);
        SaleInvoiceTable invoice = new SaleInvoiceTable();
        // As with purchases, the one line lives only in the invoice's JSON text.
        invoice.setSalesJsonList(new Gson().toJson(lines));
        invoice.setDate(date);
        invoice.save();
    }
}
