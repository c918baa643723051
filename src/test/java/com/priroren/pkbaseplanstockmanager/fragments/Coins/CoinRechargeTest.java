/*
 * Opens the coins screen from the toolbar as a guest, starting at 2000 coins, and picks two
 * entries from the purchase list. With no store to bill through, no activity starts and neither
 * the coin count nor the expiry date changes. Invites go through WhatsApp. The first tap comes
 * before the package exists, and later taps come after a package entry is installed in the shadow
 * package manager. Each RESULT_OK returned for an invite adds 200 coins on screen and in storage.
 */
package com.priroren.pkbaseplanstockmanager.fragments.Coins;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.priroren.pkbaseplanstockmanager.AppStarter;
import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.utility.HelperMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The coins screen: the balance, a purchase (billing answers unpaid here) and the invite reward. */
@RunWith(RobolectricTestRunner.class)
public class CoinRechargeTest {

    @Test
    public void anUnpaidPurchaseGrantsNothingAndAnInviteIsRewarded() {
        HomeManager home = AppStarter.launchHomeAsGuest();
        // The expiry is captured before buying so the test can show the purchases leave it alone.
        String expiry = HelperMethod.getExpiryDate(home);
        home.findViewById(R.id.layout_toolbar_coins).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppStarter.onScreen(home) instanceof CoinRechargeFragment);
        TextView available = home.findViewById(R.id.tv_coin_recharge_available_coins);
        assertEquals("2000", available.getText().toString());

        // Positions 0 and 4 of the purchase list dialog are chosen by simulated item clicks.
        for (int item : new int[]{0, 4}) {
            home.findViewById(R.id.btn_coin_recharge_buy_coins).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull("no purchase screen without the store", shadowOf(home).getNextStartedActivity());
        assertEquals("2000", HelperMethod.getCoinCount(home));
        assertEquals(expiry, HelperMethod.getExpiryDate(home));

        home.findViewById(R.id.btn_coin_recharge_invite_friends).performClick();
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast());
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Once the package is registered, the next tap starts an intent aimed at it instead of
        // showing the toast.
        shadowOf(home.getPackageManager()).installPackage(whatsApp);
        for (String coins : new String[]{"2200", "2400"}) {
            home.findViewById(R.id.btn_coin_recharge_invite_friends).performClick();
            Intent invite = shadowOf(home).getNextStartedActivity();
            assertEquals("com.whatsapp", invite.getPackage());
            // Returning RESULT_OK for the invite intent is what grants the reward: 2000 to 2200,
            // then 2400.
            shadowOf(home).receiveResult(invite, Activity.RESULT_OK, null);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(coins, available.getText().toString());
            assertEquals(coins, HelperMethod.getCoinCount(home));
        }
        // Only the two accepted invites are counted; the tap made without WhatsApp is not.
        assertEquals(2, HelperMethod.getInvitationCounts(home));
    }
}
