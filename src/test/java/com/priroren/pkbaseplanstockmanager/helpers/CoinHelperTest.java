package com.priroren.pkbaseplanstockmanager.helpers;

import android.support.v4.app.FragmentActivity;

import com.priroren.pkbaseplanstockmanager.utility.HelperMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The trial runs until its expiry date, which a recharge moves forward. */
@RunWith(RobolectricTestRunner.class)
public class CoinHelperTest {

    @Test
    public void theTrialExpiresOnItsExpiryDate() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        HelperMethod.setExpiryDate(HomeGraphHelper.getCalculatedDate(30), activity);
        assertFalse(CoinHelper.isAppExpired(activity));
        HelperMethod.setExpiryDate(HomeGraphHelper.getCalculatedDate(0), activity);
        assertTrue(CoinHelper.isAppExpired(activity));
        HelperMethod.setExpiryDate(HomeGraphHelper.getCalculatedDate(-1), activity);
        assertTrue(CoinHelper.isAppExpired(activity));
    }
}
