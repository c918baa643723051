/*
 * Exercises the HomeManager shell around its fragments: the folding drawer groups, the fragment
 * each drawer item shows, the items that only show a toast, the toolbar coin and unread badges,
 * and the options menu. Drawer actions are fired straight on the NavigationView menu with
 * performIdentifierAction. AppStarter.idle then runs the main looper so the fragment transaction
 * commits before AppStarter.onScreen is asked what is shown. The second test saves inbox rows
 * before launch, so the badge count is read from the database at start.
 */
package com.priroren.pkbaseplanstockmanager.activities.home;

import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.priroren.pkbaseplanstockmanager.AppStarter;
import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.database.Inbox.InboxTable;
import com.priroren.pkbaseplanstockmanager.fragments.Coins.CoinRechargeFragment;
import com.priroren.pkbaseplanstockmanager.fragments.Expense.ExpenseFragment;
import com.priroren.pkbaseplanstockmanager.fragments.Inbox.InboxFragment;
import com.priroren.pkbaseplanstockmanager.fragments.Payment.PaymentFragment;
import com.priroren.pkbaseplanstockmanager.fragments.chartOfAccount.ChartOfAccountFragment;
import com.priroren.pkbaseplanstockmanager.fragments.contacts.contact.ContactsFragment;
import com.priroren.pkbaseplanstockmanager.fragments.contacts.customer.CustomerListFragment;
import com.priroren.pkbaseplanstockmanager.fragments.contacts.employee.EmployeeListFragment;
import com.priroren.pkbaseplanstockmanager.fragments.contacts.supplier.SupplierListFragment;
import com.priroren.pkbaseplanstockmanager.fragments.generalJournal.GeneralJournalFragment;
import com.priroren.pkbaseplanstockmanager.fragments.home.HomeFragment;
import com.priroren.pkbaseplanstockmanager.fragments.products.ProductsFragment;
import com.priroren.pkbaseplanstockmanager.fragments.purchase.PurchaseNewestFragment;
import com.priroren.pkbaseplanstockmanager.fragments.reports.expenseReports.ExpenseHistoryFragment;
import com.priroren.pkbaseplanstockmanager.fragments.reports.paymentReports.PaymentHistoryFragment;
import com.priroren.pkbaseplanstockmanager.fragments.reports.purchaseReports.PurchaseReportsFragment;
import com.priroren.pkbaseplanstockmanager.fragments.reports.salesReports.SaleReportsFragment;
import com.priroren.pkbaseplanstockmanager.fragments.reports.stockReports.StockReportsFragment;
import com.priroren.pkbaseplanstockmanager.fragments.reports.trialBalance.TrialBalanceFragment;
import com.priroren.pkbaseplanstockmanager.fragments.sale.SaleNewestFragment;
import com.priroren.pkbaseplanstockmanager.fragments.settings.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home shell: the drawer's groups and items, the options menu and the toolbar. */
@RunWith(RobolectricTestRunner.class)
public class HomeShellTest {

    @Test
    public void drawerGroupsFoldAndEachItemOpensItsScreen() {
        HomeManager home = AppStarter.launchHomeAsGuest();
        Menu drawer = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        // Each pair is a group header and one of its child items, which starts hidden; tapping the
        // header shows the child.
        int[][] groups = {{R.id.nav_chart_of_account, R.id.nav_products}, {R.id.nav_contacts, R.id.nav_contacts_list},
                {R.id.nav_trade, R.id.nav_payment}, {R.id.nav_report, R.id.nav_balance_sheet},
                {R.id.nav_history, R.id.nav_payment_report}, {R.id.nav_setting, R.id.nav_export_backup}};
        for (int[] group : groups) {
            assertFalse(drawer.findItem(group[1]).isVisible());
            drawer.performIdentifierAction(group[0], 0);
            assertTrue(drawer.findItem(group[1]).isVisible());
            // An expanded header shows ▲ in its action view.
            assertEquals("▲", ((TextView) drawer.findItem(group[0]).getActionView()).getText().toString());
        }
        // Tapping an open header folds it, hiding its children and turning the arrow to ▼; the
        // second tap reopens trade so its items can be clicked below.
        drawer.performIdentifierAction(R.id.nav_trade, 0);
        assertFalse(drawer.findItem(R.id.nav_sale).isVisible());
        assertEquals("▼", ((TextView) drawer.findItem(R.id.nav_trade).getActionView()).getText().toString());
        drawer.performIdentifierAction(R.id.nav_trade, 0);
        assertTrue(drawer.findItem(R.id.nav_sale).isVisible());

        // Every group is open by now, so each item is visible. Ledger and chart of accounts both
        // show ChartOfAccountFragment, and the last entry returns to HomeFragment.
        Object[][] screens = {{R.id.nav_chart_of_account_list, ChartOfAccountFragment.class},
                {R.id.nav_products, ProductsFragment.class}, {R.id.nav_supplier, SupplierListFragment.class},
                {R.id.nav_customer, CustomerListFragment.class}, {R.id.nav_employees, EmployeeListFragment.class},
                {R.id.nav_contacts_list, ContactsFragment.class}, {R.id.nav_sale, SaleNewestFragment.class},
                {R.id.nav_purchase, PurchaseNewestFragment.class}, {R.id.nav_expense, ExpenseFragment.class},
                {R.id.nav_payment, PaymentFragment.class}, {R.id.nav_stock_report, StockReportsFragment.class},
                {R.id.nav_ledger, ChartOfAccountFragment.class}, {R.id.nav_general_journal, GeneralJournalFragment.class},
                {R.id.nav_trial_balance, TrialBalanceFragment.class}, {R.id.nav_sale_report, SaleReportsFragment.class},
                {R.id.nav_purchase_report, PurchaseReportsFragment.class},
                {R.id.nav_expense_report, ExpenseHistoryFragment.class},
                {R.id.nav_payment_report, PaymentHistoryFragment.class},
                {R.id.nav_setting_general, SettingsFragment.class}, {R.id.nav_home, HomeFragment.class}};
        for (Object[] screen : screens) {
            drawer.performIdentifierAction((Integer) screen[0], 0);
            // Idling after each switch lets the new fragment commit before its class is compared.
            AppStarter.idle(1000);
            assertEquals(screen[1], AppStarter.onScreen(home).getClass());
        }
        // These three items open no screen; each only shows a toast, checked by its text.
        drawer.performIdentifierAction(R.id.nav_balance_sheet, 0);
        assertEquals("Under Construction", ShadowToast.getTextOfLatestToast());
        drawer.performIdentifierAction(R.id.nav_export_backup, 0);
        assertEquals("Select Folder to save backup file", ShadowToast.getTextOfLatestToast());
        drawer.performIdentifierAction(R.id.nav_import_backup, 0);
        assertEquals("Select File to re-store backup", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toolbarShowsCoinsAndUnreadMessagesAndMenuOpensScreens() {
        // Three messages, two of them unread, so the badge must read 2.
        for (boolean read : new boolean[]{false, true, false}) {
            InboxTable message = new InboxTable();
            message.setReadFlag(read);
            message.save();
        }
        HomeManager home = AppStarter.launchHomeAsGuest();
        TextView coins = home.findViewById(R.id.coin);
        // A guest starts with 2000 coins, shown in the toolbar.
        assertEquals("2000", coins.getText().toString());
        assertTrue(coins.isShown());
        assertEquals("2", ((TextView) home.findViewById(R.id.badge)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.badgeContainer).getVisibility());

        home.findViewById(R.id.layout_toolbar_notifications).performClick();
        AppStarter.idle(100);
        assertTrue(AppStarter.onScreen(home) instanceof InboxFragment);
        home.findViewById(R.id.layout_toolbar_coins).performClick();
        AppStarter.idle(100);
        assertTrue(AppStarter.onScreen(home) instanceof CoinRechargeFragment);
        shadowOf(home).clickMenuItem(R.id.action_about);
        shadowOf(home).clickMenuItem(R.id.action_settings);
        AppStarter.idle(100);
        assertTrue(AppStarter.onScreen(home) instanceof SettingsFragment);
        // Back from a screen opened from the menu returns to HomeFragment inside the same
        // activity.
        home.onBackPressed();
        AppStarter.idle(100);
        assertTrue("back from a menu screen goes home", AppStarter.onScreen(home) instanceof HomeFragment);
        shadowOf(home).clickMenuItem(R.id.action_coins);
        AppStarter.idle(100);
        assertTrue(AppStarter.onScreen(home) instanceof CoinRechargeFragment);

        // While home is in front it hears of network changes (a manifest receiver gets none from API 24).
        boolean listening = false;
        // Searches the application's registered receivers for the activity's networkChangeReceiver
        // with a filter that holds the connectivity action; one match is enough to set listening.
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            listening |= receiver.broadcastReceiver == home.networkChangeReceiver
                    && receiver.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION);
        }
        assertTrue(listening);
    }
}
