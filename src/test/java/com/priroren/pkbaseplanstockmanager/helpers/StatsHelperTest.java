/*
 * Checks how StatsHelper keeps one stats row per day and uploads the rows of earlier days. The
 * first test runs a local ApiServer and starts the app offline, then online, reading the sync
 * column each time. As the assertions show, today's row holds 0, an earlier day waiting to be sent
 * holds 1, and a sent day holds 2. The second test fills the ledger and graph tables through small
 * save helpers and checks the totals that addStatsLocally writes.
 */
package com.priroren.pkbaseplanstockmanager.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;

import com.priroren.pkbaseplanstockmanager.AppStarter;
import com.priroren.pkbaseplanstockmanager.database.Ledger.LedgerTable;
import com.priroren.pkbaseplanstockmanager.database.StatsLogs.StatsLogsTable;
import com.priroren.pkbaseplanstockmanager.database.chartOfAccount.ChartOfAccountTable;
import com.priroren.pkbaseplanstockmanager.database.contacts.ContactsTable;
import com.priroren.pkbaseplanstockmanager.database.graphs.GraphsTable;
import com.priroren.pkbaseplanstockmanager.utility.Helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each start keeps the day's stats row; earlier days go to the server once, when online. */
@RunWith(RobolectricTestRunner.class)
public class StatsHelperTest {

    @Test
    public void earlierDaysAreUploadedOnceOnlineAndTodayIsKeptOnce() throws Exception {
        ApiServer server = new ApiServer();
        // The server is stopped in finally, so its port is freed even when an assertion fails.
        server.start(ApiServer.DEFAULT_PORT, null);
        try {
            day(HomeGraphHelper.getCalculatedDate(-2));
            day(HomeGraphHelper.getCalculatedDate(-1));
            contact("Ali");
            contact("Sara");
            ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo online = network.getActiveNetworkInfo();
            // A null active network makes the app see itself as offline; the saved info is
            // restored later to bring it back online.
            shadowOf(network).setActiveNetworkInfo(null);
            AppStarter.launchHomeAsGuest();
            // Offline, the two earlier days are marked as waiting (1) but not sent.
            assertEquals("offline, nothing is sent", 2, StatsLogsTable.find(StatsLogsTable.class, "sync = ?", "1").size());

            shadowOf(network).setActiveNetworkInfo(online);
            AppStarter.launchHomeAsGuest();
            // The upload runs apart from the test thread, so the test polls until the server holds
            // both days and the contacts.
            waitFor(() -> server.stats().size() == 2 && server.contactSyncs().toString().contains("Sara"));
            assertTrue(server.stats().toString().contains(HomeGraphHelper.getCalculatedDate(-2)));
            assertEquals(2, StatsLogsTable.find(StatsLogsTable.class, "sync = ?", "2").size());
            assertTrue(server.contactSyncs().toString().contains("Ali"));
            // Two starts still leave a single row for today, and it counts the 12 accounts seeded
            // at start.
            List<StatsLogsTable> today = StatsLogsTable.find(StatsLogsTable.class, "stats_date = ?", Helper.getDeviceDate());
            assertEquals(1, today.size());
            assertEquals("the seeded accounts", "12", today.get(0).getNo_of_chart_of_account());
            assertEquals("0", today.get(0).getSync());
        } finally {
            server.stop();
        }
    }

    @Test
    public void cashAndProfitOrLossAreTheDaysOwn() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).get();
        LedgerHelper.setupAccounts();
        long cash = ChartOfAccountTable.find(ChartOfAccountTable.class, "account_head = ?", "Cash").get(0).getId();
        ledger("coa:" + cash, "150", "Dr");
        ledger("coa:" + cash, "40", "Cr");
        // Profit is sale − cost − expense: 500 − 300 − 50 = 150. Cash in and out are the Dr and Cr
        // sums, 150 and 40.
        graph("500", "300", "50");
        StatsHelper.addStatsLocally(activity);
        StatsLogsTable row = StatsLogsTable.listAll(StatsLogsTable.class).get(0);
        assertEquals("150.0", row.getTotal_cash_in());
        assertEquals("40.0", row.getTotal_cash_out());
        assertEquals("150.0", row.getTotal_profit());

        // The second graph row adds to the totals: 500 − 300 − 750 = −550. The loss then holds
        // −550.0 and the profit 0, and the second call updates the same stats row instead of
        // adding one.
        graph("0", "0", "700");
        StatsHelper.addStatsLocally(activity);
        row = StatsLogsTable.listAll(StatsLogsTable.class).get(0);
        assertEquals(1, StatsLogsTable.count(StatsLogsTable.class));
        assertEquals("-550.0", row.getTotal_loss());
        assertEquals("0", row.getTotal_profit());
    }

    private static void day(String date) {
        StatsLogsTable row = new StatsLogsTable();
        row.setStats_date(date);
        row.save();
    }

    private static void contact(String name) {
        ContactsTable contact = new ContactsTable();
        contact.setSupptomerName(name);
        contact.save();
    }

    private static void ledger(String account, String amount, String side) {
        LedgerTable entry = new LedgerTable();
        entry.setAccount_id(account);
        entry.setAmount(amount);
        entry.setAmount_type(side);
        entry.save();
    }

    private static void graph(String sale, String cost, String expense) {
        GraphsTable graph = new GraphsTable();
        graph.setTotal_sale(sale);
        graph.setCost_of_sale(cost);
        graph.setExpense(expense);
        graph.save();
    }

    /**
     * Polls every 20 ms for up to 10 seconds, then asserts once more so a timeout fails the test.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
