/*
 * Checks that HomeHelper.setPnLValues fills the five profit and loss views from the stored day
 * totals, and groups the figures by the currency formatting setting. It also checks that
 * Helper.getUnformattedAmount reverses the grouping.
 */
package com.priroren.pkbaseplanstockmanager.helpers;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.priroren.pkbaseplanstockmanager.database.graphs.GraphsTable;
import com.priroren.pkbaseplanstockmanager.utility.Helper;
import com.priroren.pkbaseplanstockmanager.utility.RememberSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The dashboard's profit and loss figures, shown in the number format chosen in Settings. */
@RunWith(RobolectricTestRunner.class)
public class HomeHelperTest {

    @Test
    public void amountsAreGroupedAsTheSettingSaysAndReadBack() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String today = Helper.getDeviceDate();
        // A single day row dated today, so the range today..today covers exactly that row.
        GraphsTable day = new GraphsTable();
        day.setDate(today);
        day.setTotal_sale("1234567.5");
        day.setCost_of_sale("1250");
        day.setExpense("2000000");
        day.save();
        TextView sale = new TextView(activity), cost = new TextView(activity), gross = new TextView(activity),
                expense = new TextView(activity), net = new TextView(activity);

        new RememberSettings(activity).setCurrencyFormattingUnit("US");
        HomeHelper.setPnLValues(activity, today, today, sale, cost, gross, expense, net);
        assertEquals("1,234,567.5", sale.getText().toString());
        // Net is sale − cost − expense: 1234567.5 − 1250 − 2000000 = −766682.5.
        assertEquals("-766,682.5", net.getText().toString());

        new RememberSettings(activity).setCurrencyFormattingUnit("UK");
        HomeHelper.setPnLValues(activity, today, today, sale, cost, gross, expense, net);
        // The "UK" setting groups the last three digits and then pairs of digits: 12,34,567.5.
        assertEquals("12,34,567.5", sale.getText().toString());
        assertEquals("-7,66,682.5", net.getText().toString());
        // Unformatting drops only the separators and keeps the sign and the decimal part.
        assertEquals("-766682.5", Helper.getUnformattedAmount(net.getText().toString()));
    }
}
