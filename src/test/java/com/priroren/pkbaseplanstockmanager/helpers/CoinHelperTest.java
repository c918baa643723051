/*
 * Checks the trial and coin rules of CoinHelper through the values HelperMethod keeps: the expiry
 * date, the coin count and the count of actions since the last ad. Each test sets those values,
 * calls isAppExpired or addRemoveCoins, and then reads the values or the screen back.
 */
package com.priroren.pkbaseplanstockmanager.helpers;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.priroren.pkbaseplanstockmanager.AppStarter;
import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.AdActivity;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.fragments.Coins.CoinRechargeFragment;
import com.priroren.pkbaseplanstockmanager.utility.HelperMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The trial runs until its expiry date; then actions cost coins, and a balance of 0 forces the recharge screen. */
@RunWith(RobolectricTestRunner.class)
public class CoinHelperTest {

    @Test
    public void theTrialExpiresOnItsExpiryDate() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // A date thirty days ahead is still live, while the expiry date itself already counts as
        // expired, as does any earlier day.
        HelperMethod.setExpiryDate(HomeGraphHelper.getCalculatedDate(30), activity);
        assertFalse(CoinHelper.isAppExpired(activity));
        HelperMethod.setExpiryDate(HomeGraphHelper.getCalculatedDate(0), activity);
        assertTrue(CoinHelper.isAppExpired(activity));
        HelperMethod.setExpiryDate(HomeGraphHelper.getCalculatedDate(-1), activity);
        assertTrue(CoinHelper.isAppExpired(activity));
    }

    @Test
    public void actionsCostCoinsAfterTheTrialAndZeroOpensTheRechargeScreen() {
        // The count is written through a bare activity before the home screen starts and is read
        // back from the home activity, so it is kept apart from any one activity.
        HelperMethod.setCoinCount("10", Robolectric.buildActivity(FragmentActivity.class).get());
        HomeManager home = AppStarter.launchHomeAsGuest();
        HelperMethod.setExpiryDate(HomeGraphHelper.getCalculatedDate(30), home);
        // While the trial runs, the deduction of 5 is skipped and the count stays at 10.
        CoinHelper.addRemoveCoins(home, false, true, "5");
        assertEquals("free while the trial runs", "10", HelperMethod.getCoinCount(home));

        HelperMethod.setExpiryDate(HomeGraphHelper.getCalculatedDate(-1), home);
        // After expiry, two deductions of 5 take the count from 10 to 0.
        CoinHelper.addRemoveCoins(home, false, true, "5");
        CoinHelper.addRemoveCoins(home, false, true, "5");
        assertEquals("0", HelperMethod.getCoinCount(home));
        // The recharge screen is only expected once the clock moves on 2 seconds, so it opens
        // after a delay.
        AppStarter.idle(2000);
        assertTrue(AppStarter.onScreen(home) instanceof CoinRechargeFragment);
        assertEquals(View.GONE, home.findViewById(R.id.toolbar).getVisibility());
        assertEquals("0", ((TextView) home.findViewById(R.id.tv_coin_recharge_available_coins)).getText().toString());
    }

    @Test
    public void theAdScreenOpensAfter26ActionsAndCloses() {
        HomeManager home = AppStarter.launchHomeAsGuest();
        // Twenty-five actions start nothing, while the twenty-sixth opens the ad screen and resets
        // the action count to 0.
        for (int i = 0; i < 25; i++) {
            CoinHelper.addRemoveCoins(home, false, true, "5");
        }
        assertNull(shadowOf(home).peekNextStartedActivity());
        CoinHelper.addRemoveCoins(home, false, true, "5");
        AdActivity ad = (AdActivity) AppStarter.next(home);
        assertEquals("the count starts again", "0", HelperMethod.getAdActivitiesCount(home));
        ad.findViewById(R.id.btn_ad_close).performClick();
        assertTrue(ad.isFinishing());
        // With the count restarted, one more action is far below the limit and opens no ad.
        CoinHelper.addRemoveCoins(home, false, true, "5");
        assertNull(shadowOf(home).peekNextStartedActivity());
    }
}
