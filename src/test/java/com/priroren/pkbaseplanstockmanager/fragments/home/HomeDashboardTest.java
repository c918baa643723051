/*
 * Robolectric tests for the home dashboard. After booking entries through BookEntries and
 * reopening home from the drawer, they check the day's profit and loss figures, the cash-flow row,
 * the graph series, the five most recent entries, the account tiles, and every shortcut button. A
 * second test covers the help button and the interval dialog, which rejects bad dates and then
 * applies a chosen period. The text helpers read views from the window's decor view and trim them.
 */
package com.priroren.pkbaseplanstockmanager.fragments.home;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.Series;
import com.priroren.pkbaseplanstockmanager.AppStarter;
import com.priroren.pkbaseplanstockmanager.BookEntries;
import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.database.contacts.ContactsTable;
import com.priroren.pkbaseplanstockmanager.database.products.ProductsTable;
import com.priroren.pkbaseplanstockmanager.fragments.Expense.ExpenseFragment;
import com.priroren.pkbaseplanstockmanager.fragments.Payment.PaymentFragment;
import com.priroren.pkbaseplanstockmanager.fragments.chartOfAccount.AddChartOfAccountFragment;
import com.priroren.pkbaseplanstockmanager.fragments.contacts.customer.CustomerListFragment;
import com.priroren.pkbaseplanstockmanager.fragments.contacts.supplier.SupplierListFragment;
import com.priroren.pkbaseplanstockmanager.fragments.products.ProductsFragment;
import com.priroren.pkbaseplanstockmanager.fragments.purchase.PurchaseNewestFragment;
import com.priroren.pkbaseplanstockmanager.fragments.sale.SaleNewestFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard: the day's profit and loss, cash flow, graph, account tiles, last entries, shortcuts and help. */
@RunWith(RobolectricTestRunner.class)
public class HomeDashboardTest {

    @Test
    public void dashboardSumsTheDaysEntriesAndKeepsTheLastFive() {
        HomeManager home = AppStarter.launchHomeAsGuest();
        // Before any entries, the figures read 0, and both the no-transaction notice and the help
        // button are visible.
        assertEquals("0", text(home, R.id.tv_today_sale));
        assertEquals(View.VISIBLE, home.findViewById(R.id.no_transaction_found).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_tmp_help).getVisibility());

        ProductsTable soap = BookEntries.product("Soap", "30", "50");
        ContactsTable ali = BookEntries.contact("customer", "Ali", "3001234567");
        ContactsTable zed = BookEntries.contact("supplier", "Zed", "3007654321");
        // The three sales are for 6 units in total, with 100, 50 and 50 paid in cash. Then come a
        // purchase with 120 paid and expenses of 20 and 30.
        BookEntries.sale(home, ali, soap, 2, "100");
        BookEntries.sale(home, ali, soap, 3, "50");
        BookEntries.sale(home, ali, soap, 1, "50");
        BookEntries.purchase(home, zed, soap, 4, "120");
        BookEntries.expense(home, "20", "Tea");
        BookEntries.expense(home, "30", "Rent");
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_home, 0);
        AppStarter.idle(500);

        // Sale 300 less cost 180 (6 units at 30) gives a profit of 120; less expenses of 50 (20 +
        // 30), the net profit is 70.
        assertEquals("300", text(home, R.id.tv_today_sale));
        assertEquals("180", text(home, R.id.tv_today_cost_of_sale));
        assertEquals("120", text(home, R.id.tv_today_profit));
        assertEquals("50", text(home, R.id.tv_today_expense));
        assertEquals("70", text(home, R.id.tv_today_net_profit));

        View cash = ((RecyclerView) home.findViewById(R.id.cash_flow_recycler_view)).getChildAt(0);
        assertEquals("Cash", text(cash, R.id.tv_cash_flow_row_account_head));
        // Cash in is 100 + 50 + 50 = 200, cash out is 120 + 20 + 30 = 170, leaving 30.
        assertEquals("200", text(cash, R.id.tv_cash_flow_row_in));
        assertEquals("170", text(cash, R.id.tv_cash_flow_row_out));
        assertEquals("30", text(cash, R.id.tv_cash_flow_row_balance));

        List<Series> series = ((GraphView) home.findViewById(R.id.graph)).getSeries();
        assertEquals(6, series.size());
        assertEquals(300, series.get(0).getHighestValueY(), 0);
        // The first series peaks at the day's 300 of sales, and its largest x value plus one is 8.
        assertEquals(8, series.get(0).getHighestValueX() + 1, 0);

        RecyclerView last = home.findViewById(R.id.home_recycler_view);
        // There are six entries, but only five are listed, newest first. Rent is at 0 and Sale
        // Invoice 2 at 4, so Sale Invoice 1 is dropped.
        assertEquals(5, last.getAdapter().getItemCount());
        assertEquals("Rent", text(last.getChildAt(0), R.id.et_expense_description));
        assertEquals("Sale Invoice: 2", text(last.getChildAt(4), R.id.et_expense_description));
        // With entries present the help button is hidden; a single entry in the next test still
        // shows it.
        assertEquals(View.GONE, home.findViewById(R.id.btn_tmp_help).getVisibility());

        GridView tiles = home.findViewById(R.id.home_grid_view);
        assertEquals(2, tiles.getCount());
        // The first tile is Cash, with the 30 worked out above. The second tile opens the
        // add-account form.
        assertEquals("30", text(tiles.getChildAt(0), R.id.tv_account_balance));
        tiles.getChildAt(1).performClick();
        AppStarter.idle(500);
        assertTrue(AppStarter.onScreen(home) instanceof AddChartOfAccountFragment);
        ((EditText) home.findViewById(R.id.et_add_chart_of_account_account_head)).setText("meezan bank");
        ((Spinner) home.findViewById(R.id.spin_account_type)).setSelection(1);
        ((EditText) home.findViewById(R.id.et_add_chart_of_account_balance)).setText("5000");
        ((RadioButton) home.findViewById(R.id.radio_add_chart_of_account_debit)).setChecked(true);
        AppStarter.idle(100);
        home.findViewById(R.id.ib_add_chart_of_account_done).performClick();
        AppStarter.idle(500);
        // the grid hands the Cash tile's view back for the bank's tile
        tiles = home.findViewById(R.id.home_grid_view);
        View tile = tiles.getAdapter().getView(1, tiles.getAdapter().getView(0, null, tiles), tiles);
        assertEquals("Meezan Bank", text(tile, R.id.tv_account_name));
        assertEquals("5,000", text(tile, R.id.tv_account_balance));
        // The reused view must show the bank tile's own colour, #795548, not one left over from
        // the Cash tile.
        assertEquals(Color.parseColor("#795548"), ((ColorDrawable) tile.findViewById(R.id.layout).getBackground()).getColor());

        Object[][] shortcuts = {{R.id.btn_tmp_sale, SaleNewestFragment.class}, {R.id.fab_home_sale, SaleNewestFragment.class},
                {R.id.btn_tmp_purchase, PurchaseNewestFragment.class}, {R.id.fab_home_purchase, PurchaseNewestFragment.class},
                {R.id.btn_tmp_expense, ExpenseFragment.class}, {R.id.btn_tmp_payment, PaymentFragment.class},
                {R.id.btn_home_products, ProductsFragment.class}, {R.id.fab_home_items, ProductsFragment.class},
                {R.id.btn_home_customers, CustomerListFragment.class}, {R.id.btn_home_suppliers, SupplierListFragment.class}};
        // Home is reopened before each shortcut because the previous click left another screen on
        // top. Each button must then bring up the fragment class paired with it.
        for (Object[] shortcut : shortcuts) {
            ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_home, 0);
            AppStarter.idle(500);
            home.findViewById((Integer) shortcut[0]).performClick();
            AppStarter.idle(500);
            assertEquals(shortcut[1], AppStarter.onScreen(home).getClass());
        }
    }

    @Test
    public void fewEntriesKeepHelpAndTheIntervalIsCheckedThenApplied() {
        HomeManager home = AppStarter.launchHomeAsGuest();
        BookEntries.sale(home, BookEntries.contact("customer", "Ali", "3001234567"),
                BookEntries.product("Soap", "30", "50"), 2, "100");
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_home, 0);
        AppStarter.idle(500);
        assertEquals("100", text(home, R.id.tv_today_sale));
        home.findViewById(R.id.btn_tmp_help).performClick();
        // The help button starts an activity aimed at the package named in this assertion.
        assertEquals("com.whatsapp", shadowOf(home).getNextStartedActivity().getPackage());

        DialogFragment interval = openInterval(home);
        interval.getDialog().findViewById(R.id.tv_interval_from_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 0 is January, so the from date becomes 1 January 2099.
        picker.updateDate(2099, 0, 1);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        AppStarter.idle(100);
        interval.getDialog().findViewById(R.id.btn_interval_done).performClick();
        // Done is refused with the date-error toast and the figures stay as they were. The dialog
        // stays open, so it is dismissed by hand.
        assertEquals("Error in dates", ShadowToast.getTextOfLatestToast());
        assertEquals("100", text(home, R.id.tv_today_sale));
        interval.dismiss();
        AppStarter.idle(100);

        interval = openInterval(home);
        ((Spinner) interval.getDialog().findViewById(R.id.spin_interval)).setSelection(1);
        AppStarter.idle(100);
        interval.getDialog().findViewById(R.id.btn_interval_done).performClick();
        AppStarter.idle(100);
        // Spinner item 1 sets the Yesterday period; the day's 100 of sales is not counted, so sale
        // and cost both read 0.
        assertEquals("Yesterday", text(home, R.id.tv_home_interval_label));
        assertEquals("0", text(home, R.id.tv_today_sale));
        assertEquals("0", text(home, R.id.tv_today_cost_of_sale));
    }

    /**
     * Clicking the interval layout shows the dialog, which is then found by its "Interval Dialog"
     * tag. The cast result is null if nothing with that tag is showing.
     */
    private static DialogFragment openInterval(HomeManager home) {
        home.findViewById(R.id.layout_home_pnl_interval).performClick();
        AppStarter.idle(100);
        return (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("Interval Dialog");
    }

    private static String text(HomeManager home, int id) {
        // Searches from the window's decor view, so a view anywhere in the activity can be read.
        return text(home.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        // The text is trimmed, unlike the journal test's helper, so padded numbers compare as
        // plain strings such as "300".
        return ((TextView) root.findViewById(id)).getText().toString().trim();
    }
}
