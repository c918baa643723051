/*
 * Starts a local ApiServer on its default port, loaded with codes from a test resource file, and
 * redeems codes from the redeem screen reached through the coins screen. A short code is refused
 * with a toast. The first valid code raises the balance from 2000 to 2500 and returns to the coins
 * screen, and a second sets the expiry. A reused or unknown code leaves a toast and keeps the
 * redeem screen open. The server is stopped in finally, so a failed assert does not leave the port
 * bound.
 */
package com.priroren.pkbaseplanstockmanager.fragments.Coins;

import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.priroren.pkbaseplanstockmanager.AppStarter;
import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.utility.HelperMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scratch codes redeemed from the coins screen through the server. */
@RunWith(RobolectricTestRunner.class)
public class RedeemTest {

    @Test
    public void codesGrantCoinsOrExpiryOnceAndBadOnesShowTheMessage() throws Exception {
        ApiServer server = new ApiServer();
        // The codes file path is resolved against the working directory the tests run from.
        server.start(ApiServer.DEFAULT_PORT, Paths.get("src/test/resources/scratch_codes.txt"));
        try {
            HomeManager home = AppStarter.launchHomeAsGuest();
            home.findViewById(R.id.layout_toolbar_coins).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            redeem(home, "C500-7Q4M");
            // This 9-character code is below the 14-character minimum that the three-part codes
            // meet, and it is refused with that toast.
            assertEquals("Min 14 character code", ShadowToast.getTextOfLatestToast());
            redeem(home, "C500-7Q4M-2K9D");
            assertTrue(AppStarter.onScreen(home) instanceof CoinRechargeFragment);
            assertEquals("2500", ((TextView) home.findViewById(R.id.tv_coin_recharge_available_coins)).getText().toString());
            redeem(home, "D2030-M8KE-1FQS");
            // The expiry is stored as dd/MM/yyyy and shown as "31 Dec 2030".
            assertEquals("31/12/2030", HelperMethod.getExpiryDate(home));
            assertEquals("31 Dec 2030", ((TextView) home.findViewById(R.id.tv_coin_recharge_expiry_date)).getText().toString());

            redeem(home, "C500-7Q4M-2K9D");
            // The same code a second time is refused by the server's reply and grants nothing.
            assertEquals("This scratch code was already used", ShadowToast.getTextOfLatestToast());
            redeem(home, "C999-0000-0000");
            assertEquals("Unknown scratch code", ShadowToast.getTextOfLatestToast());
            assertTrue(AppStarter.onScreen(home) instanceof RedeemFragment);
            // The failed redeems leave the count at 2500.
            assertEquals("2500", HelperMethod.getCoinCount(home));
        } finally {
            server.stop();
        }
    }

    /** Types the code on the redeem screen and submits it; waits for the server's answer to close the dialog. */
    private static void redeem(HomeManager home, String code) throws InterruptedException {
        // After a failed code the redeem screen stays open, so the test navigates there only when
        // it is not already shown.
        if (!(AppStarter.onScreen(home) instanceof RedeemFragment)) {
            home.findViewById(R.id.btn_coin_recharge_redeem_coupon).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((EditText) home.findViewById(R.id.et_redeem_scratch_code)).setText(code);
        home.findViewById(R.id.btn_redeem_submit).performClick();
        ProgressDialog dialog = ((RedeemFragment) AppStarter.onScreen(home)).progressDialog;
        // Waits for the reply by sleeping 20 ms and running queued main-looper tasks until the
        // progress dialog closes, for at most 10 seconds.
        for (long end = System.currentTimeMillis() + 10000; dialog.isShowing() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A last idle runs work posted as the dialog closed; if 10 seconds pass with no answer,
        // the assert below fails.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
