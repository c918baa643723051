/*
 * Keeps a coin balance and an action counter in stored settings and acts on them. addRemoveCoins
 * raises the counter, then either adds coins or deducts them when isAppExpired reports expiry, and
 * opens AdActivity once the counter is high enough and the device is online. performOperation
 * works out the new balance from the stored one, saves it, updates the toolbar text, and can send
 * a guest to onboarding or schedule the recharge screen. isAppExpired also stores today as the
 * expiry date the first time it finds none.
 */
package com.priroren.pkbaseplanstockmanager.helpers;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.AdActivity;
import com.priroren.pkbaseplanstockmanager.activities.OnBoardLatestActivity;
import com.priroren.pkbaseplanstockmanager.utility.Checks;
import com.priroren.pkbaseplanstockmanager.utility.FragmentReplacer;
import com.priroren.pkbaseplanstockmanager.utility.Helper;
import com.priroren.pkbaseplanstockmanager.utility.HelperMethod;

public class CoinHelper {
    public static void addRemoveCoins(FragmentActivity fragmentActivity, boolean isAdd, boolean isDeduct, String amount) {
        // The counter is stored as text, so parseLong throws if it is missing or not numeric.
        long adCount = Long.parseLong(HelperMethod.getAdActivitiesCount(fragmentActivity));
        HelperMethod.setAdActivitiesCount(String.valueOf(adCount + 1), fragmentActivity);
        if (isAdd) {
            performOperation(fragmentActivity, isAdd, isDeduct, amount);
        } else if (isDeduct) {
            if (isAppExpired(fragmentActivity))
                performOperation(fragmentActivity, isAdd, isDeduct, amount);
        }
        // adCount holds the value read before the increment, so the ad opens on every call where
        // that earlier value is at least 26, provided the device is online.
        if (adCount >= 26){
            if (new Checks().isInternetOn(fragmentActivity)){
                Intent intent = new Intent(fragmentActivity, AdActivity.class);
                fragmentActivity.startActivity(intent);
            }
        }
    }

    private static void performOperation(FragmentActivity fragmentActivity, boolean isAdd, boolean isDeduct, String amount) {
        // Both start at 2000: with no stored count, coin_prev stays 2000, and if neither flag is
        // set, final_coins stays 2000.
        long final_coins = 2000;
        long amount_l = Long.parseLong(amount);
        long coin_prev = 2000;
        if (HelperMethod.getCoinCount(fragmentActivity) != null)
            coin_prev = Long.parseLong(HelperMethod.getCoinCount(fragmentActivity));
        if (isAdd)
            final_coins = coin_prev + amount_l;
        else if (isDeduct)
            final_coins = coin_prev - amount_l;
        // The layout must have a toolbar holding both coinsContainer and coin, or these lookups
        // fail.
        Toolbar toolbar = fragmentActivity.findViewById(R.id.toolbar);

        LinearLayout coinsContainer = toolbar.findViewById(R.id.coinsContainer);
        TextView coins = toolbar.findViewById(R.id.coin);
        HelperMethod.setCoinCount(String.valueOf(final_coins), fragmentActivity);
        coinsContainer.setVisibility(View.GONE);
        coins.setText(String.valueOf(final_coins));

        // This holds only when final_coins is -10000, which is 12000 below the 2000 starting
        // figure.
        if (2000 - final_coins == 12000 && HelperMethod.isGuestUser(fragmentActivity)) {
            HelperMethod.setVerifyFlag(false, fragmentActivity);
            HelperMethod.setGuestUser(false, fragmentActivity);
            HelperMethod.setRestrictionApplied(true, fragmentActivity);
            Intent intent = new Intent(fragmentActivity, OnBoardLatestActivity.class);
            fragmentActivity.startActivity(intent);

        }
        // Comparing the text with "0" is the same as testing final_coins == 0.
        if (String.valueOf(final_coins).equalsIgnoreCase("0")) {
            // A zero amount never opens the recharge screen, even when the balance is zero.
            if (isAppExpired(fragmentActivity) && !amount.equalsIgnoreCase("0")) {
                // The final copy lets the anonymous Runnable capture the activity.
                final FragmentActivity context = fragmentActivity;
                Handler handler = new Handler();
                // new Handler() binds to the calling thread's Looper, so the recharge fragment
                // loads on that thread 2000 ms later.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FragmentReplacer.loadCoinRechargeFragment(context);
                    }
                }, 2000);

            }
        }
    }

    public static boolean isAppExpired(FragmentActivity fragmentActivity) {
        // On the first call no expiry date is stored, so today's date is saved and the method
        // still returns true.
        boolean expired = true;
        if (HelperMethod.getExpiryDate(fragmentActivity) == null) {
            String device_date = Helper.getDeviceDate();
            HelperMethod.setExpiryDate(device_date, fragmentActivity);
        } else {
            int expiry_date_status = Helper.compareStringDates(Helper.getDeviceDate(), HelperMethod.getExpiryDate(fragmentActivity));
            // A comparison result of 1 or 0 counts as expired; any other value counts as not
            // expired.
            if (expiry_date_status == 1 || expiry_date_status == 0)
                expired = true;
            else expired = false;
        }
        return expired;
    }
}
