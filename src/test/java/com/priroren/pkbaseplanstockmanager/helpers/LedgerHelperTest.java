/*
 * Checks that LedgerHelper.setupAccounts seeds the chart of accounts once however often it runs,
 * and that it stamps the Cash account with today's date.
 */
package com.priroren.pkbaseplanstockmanager.helpers;

import com.priroren.pkbaseplanstockmanager.database.chartOfAccount.ChartOfAccountTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

/** The chart of accounts that SplashActivity seeds at every start. */
@RunWith(RobolectricTestRunner.class)
public class LedgerHelperTest {

    @Test
    public void accountsAreSeededOnceDatedInTheStoredForm() {
        LedgerHelper.setupAccounts();
        // The second run must add nothing: the count stays 12 and there is a single Cash row.
        LedgerHelper.setupAccounts();

        assertEquals(12, ChartOfAccountTable.count(ChartOfAccountTable.class));
        List<ChartOfAccountTable> cash = ChartOfAccountTable.find(ChartOfAccountTable.class, "account_head = ?", "Cash");
        assertEquals(1, cash.size());
        // The expected date uses dd/MM/yyyy with a fixed English locale, so it doesn't vary with
        // the default locale.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(new Date()), cash.get(0).getLast_update_date());
    }
}
