/*
 * Drives the stock report screen in a home activity opened as a guest, first with no products and
 * then after three products are written straight to the products table. The report is opened again
 * from the drawer after the saves so it reads the new rows. The test then checks the toolbar
 * title, the three summary figures, each row's labels and what the print button does. Both print
 * presses are judged only by the log lines under the "PrintManager" tag, so the first press must
 * leave that tag empty.
 */
package com.priroren.pkbaseplanstockmanager.fragments.reports.stockReports;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.priroren.pkbaseplanstockmanager.AppStarter;
import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.database.products.ProductsTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stock report: one row per product with its value, the totals, and the print. */
@RunWith(RobolectricTestRunner.class)
public class StockReportsTest {

    @Test
    public void showsEachProductsValueAndTheTotals() {
        HomeManager home = AppStarter.launchHomeAsGuest();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_stock_report, 0);
        // Runs the queued fragment transaction so the report view exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        AppStarter.onScreen(home).getView().findViewById(R.id.iv_print_stock_reports).performClick();
        // With no products the print press must not reach the print manager, which shows as no log
        // under its tag.
        assertTrue("with no products nothing is printed", ShadowLog.getLogsForTag("PrintManager").isEmpty());
        // Salt is saved as trashed, so the report must leave it out of the rows and every total.
        save("Sugar", "12.0", "2.5", false);
        save("Rice Bag", "3", "1200", false);
        save("Salt", "7", "20", true);

        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_stock_report, 0);
        shadowOf(Looper.getMainLooper()).idle();
        View screen = AppStarter.onScreen(home).getView();
        assertEquals("Stock Report", home.getSupportActionBar().getTitle().toString());
        // The grand total is quantity times purchase cost over the untrashed products: 12.0 × 2.5
        // = 30, plus 3 × 1200 = 3600, gives 3630, shown with a thousands comma.
        assertEquals("3,630", text(screen, R.id.tv_grand_total_stock_report));
        // This view shows the number of untrashed products (Sugar and Rice Bag), and the next one
        // shows their summed quantities, 12 + 3 = 15.
        assertEquals("2", text(screen, R.id.tv_total_quantity_stock_report));
        assertEquals("15", text(screen, R.id.tv_item_count_stock_report));
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.reports_recyclerView);
        // Two laid-out rows, with the trashed Salt absent.
        assertEquals(2, list.getChildCount());
        View sugar = list.getChildAt(0);
        assertEquals("Name  Sugar", text(sugar, R.id.row_report_item_name));
        assertEquals("Available quantity 12.0", text(sugar, R.id.row_reports_item_quantity));
        assertEquals("Purchase cost    2.5", text(sugar, R.id.row_reports_item_purchase_cost));
        // The row value is 12.0 × 2.5 = 30, shown without a decimal part even though the quantity
        // keeps one.
        assertEquals("Total value    30", text(sugar, R.id.row_reports_item_total_value));
        assertEquals("Total value    3,600", text(list.getChildAt(1), R.id.row_reports_item_total_value));

        // The print job goes to the system's print manager; this device has no print service.
        screen.findViewById(R.id.iv_print_stock_reports).performClick();
        // Robolectric reports no print feature, so this first message under the tag shows that the
        // press reached the print manager.
        assertEquals("Feature android.software.print not available", ShadowLog.getLogsForTag("PrintManager").get(0).msg);
    }

    /**
     * The sale price is filled with the cost value; every figure this report shows here comes from
     * quantity and cost alone.
     */
    private static void save(String name, String quantity, String cost, boolean trashed) {
        ProductsTable product = new ProductsTable();
        product.setProduct_name(name);
        product.setExisting_quantity(quantity);
        product.setPurchase_cost(cost);
        product.setSale_price(cost);
        product.setTrashed(trashed);
        product.save();
    }

    /**
     * Reads the text of a TextView found under the given root; a missing id ends in a
     * NullPointerException.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
