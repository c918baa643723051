/*
 * Checks where the app's start leads in four states: nothing stored, a guest, a stored PIN and a
 * damaged database. Each test sets up preferences or tables before AppStarter.launch, because the
 * route is chosen from that state, then checks the type of activity returned.
 */
package com.priroren.pkbaseplanstockmanager.activities.splash;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.orm.SugarRecord;
import com.priroren.pkbaseplanstockmanager.AppStarter;
import com.priroren.pkbaseplanstockmanager.activities.ManageCrashActivity;
import com.priroren.pkbaseplanstockmanager.activities.OnBoardLatestActivity;
import com.priroren.pkbaseplanstockmanager.activities.ProtectionActivity;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.database.chartOfAccount.ChartOfAccountTable;
import com.priroren.pkbaseplanstockmanager.fragments.home.HomeFragment;
import com.priroren.pkbaseplanstockmanager.fragments.onboard.FTabPin;
import com.priroren.pkbaseplanstockmanager.utility.RememberSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Where the splash sends each kind of user after its 2 s. */
@RunWith(RobolectricTestRunner.class)
public class StartRoutesTest {

    @Test
    public void newUserReachesOnboarding() {
        Activity screen = AppStarter.launch();
        assertTrue(screen instanceof OnBoardLatestActivity);
        // A new user's onboarding shows FTabPin as its first fragment.
        assertTrue(((FragmentActivity) screen).getSupportFragmentManager().getFragments().get(0) instanceof FTabPin);
        // Exactly one Cash head shows that the chart of accounts is seeded once, not twice.
        assertEquals("the chart of accounts is seeded at start", 1,
                ChartOfAccountTable.find(ChartOfAccountTable.class, "account_head = ?", "Cash").size());
    }

    @Test
    public void guestReachesHomeDashboard() {
        HomeManager home = AppStarter.launchHomeAsGuest();
        assertTrue(AppStarter.onScreen(home) instanceof HomeFragment);
    }

    @Test
    public void storedPinAsksForItFirst() {
        // An activity that is never set up is enough as a context for storing the PIN before
        // launch.
        RememberSettings.setSecurityPin("4321", Robolectric.buildActivity(FragmentActivity.class).get());
        assertTrue(AppStarter.launch() instanceof ProtectionActivity);
    }

    @Test
    public void brokenTableOpensCrashScreen() {
        // Dropping the products table makes the start fail, and that failure must lead to
        // ManageCrashActivity.
        SugarRecord.executeQuery("DROP TABLE products_table");
        assertTrue(AppStarter.launch() instanceof ManageCrashActivity);
    }
}
