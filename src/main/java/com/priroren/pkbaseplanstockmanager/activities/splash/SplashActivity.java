/*
 * Runs the startup screen and decides where the app goes next. It applies the locale, creates the
 * notification channel on API 26 and above, and reads every table. If that fails with a SQLite
 * error it opens ManageCrashActivity; otherwise it calls manageData. manageData schedules a
 * routing step two seconds later, then immediately stores the device id, sets up ledger accounts
 * and loads the currency symbol into ParentController.controller. The delayed step opens
 * HomeManager, onboarding or the PIN check, depending on the stored PIN, the security handle and
 * the user flags. onDestroy cancels the step if the splash is left early.
 */
package com.priroren.pkbaseplanstockmanager.activities.splash;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.mynameismidori.currencypicker.ExtendedCurrency;
import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.ManageCrashActivity;
import com.priroren.pkbaseplanstockmanager.activities.OnBoardLatestActivity;
import com.priroren.pkbaseplanstockmanager.activities.ProtectionActivity;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.database.Inbox.InboxTable;
import com.priroren.pkbaseplanstockmanager.database.Ledger.LedgerTable;
import com.priroren.pkbaseplanstockmanager.database.StatsLogs.StatsLogsTable;
import com.priroren.pkbaseplanstockmanager.database.chartOfAccount.ChartOfAccountTable;
import com.priroren.pkbaseplanstockmanager.database.contacts.ContactsTable;
import com.priroren.pkbaseplanstockmanager.database.expense.ExpenseTable;
import com.priroren.pkbaseplanstockmanager.database.generalJournal.GeneralJournalTable;
import com.priroren.pkbaseplanstockmanager.database.graphs.GraphsTable;
import com.priroren.pkbaseplanstockmanager.database.invoices.PurchaseInvoiceTable;
import com.priroren.pkbaseplanstockmanager.database.invoices.SaleInvoiceTable;
import com.priroren.pkbaseplanstockmanager.database.payment.PaymentTable;
import com.priroren.pkbaseplanstockmanager.database.products.ProductsTable;
import com.priroren.pkbaseplanstockmanager.helpers.FireBaseAnalyticsHelper;
import com.priroren.pkbaseplanstockmanager.helpers.LedgerHelper;
import com.priroren.pkbaseplanstockmanager.helpers.LocaleHelper;
import com.priroren.pkbaseplanstockmanager.helpers.StatsHelper;
import com.priroren.pkbaseplanstockmanager.pushNotifications.Constants;
import com.priroren.pkbaseplanstockmanager.utility.Checks;
import com.priroren.pkbaseplanstockmanager.utility.HelperMethod;
import com.priroren.pkbaseplanstockmanager.utility.ParentController;
import com.priroren.pkbaseplanstockmanager.utility.RememberSettings;

public class SplashActivity extends AppCompatActivity {
    ProgressDialog progressDialog;
    /**
     * Owned by this activity: it holds the delayed routing runnable, which onDestroy removes.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called before setContentView, so any locale change it makes applies to the layout
        // inflated next.
        LocaleHelper.setupSplashLocale(SplashActivity.this);

        setContentView(R.layout.activity_splash);

        progressDialog = new ProgressDialog(this);

        // Notification channels exist only from API 26. Creating one with an existing id does not
        // duplicate it.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel mNotificationChannel = new NotificationChannel(Constants.CHANNEL_ID, Constants.CHANNEL_NAME, importance);
            mNotificationChannel.setDescription(Constants.CHANNEL_DESCRIPTION);
            mNotificationChannel.enableLights(true);
            // The pattern alternates off and on durations in milliseconds, starting with a 100 ms
            // wait.
            mNotificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mNotificationManager.createNotificationChannel(mNotificationChannel);


        }


        try {
            // Touch every table so that a broken database shows up here
            StatsLogsTable.listAll(StatsLogsTable.class);
            ChartOfAccountTable.listAll(ChartOfAccountTable.class);
            ContactsTable.listAll(ContactsTable.class);
            ExpenseTable.listAll(ExpenseTable.class);
            GeneralJournalTable.listAll(GeneralJournalTable.class);
            GraphsTable.listAll(GraphsTable.class);
            InboxTable.listAll(InboxTable.class);
            LedgerTable.listAll(LedgerTable.class);
            SaleInvoiceTable.listAll(SaleInvoiceTable.class);
            PurchaseInvoiceTable.listAll(PurchaseInvoiceTable.class);
            PaymentTable.listAll(PaymentTable.class);
            ProductsTable.listAll(ProductsTable.class);

            // Runs only if every table read succeeded; otherwise no routing is scheduled.
            manageData();
        } catch (Exception e) {
            // Only a SQLiteException opens the crash screen; any other exception leaves the splash
            // showing without routing.
            if (e instanceof SQLiteException) {
                startActivity(new Intent(SplashActivity.this, ManageCrashActivity.class));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Leaving the splash, e.g. with back, drops the routing that has not run yet.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }


    private void manageData() {

        // Both flags are read now and captured by the runnable, so changes made during the
        // two-second delay are not seen.
        final boolean isGuestUser = HelperMethod.isGuestUser(this);
        final boolean isVerifiedUser = HelperMethod.getVerifyFlag(this);

        // The synchronous setup after this call runs first, so the device id and currency symbol
        // are in ParentController before any next screen starts.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //check security here

                if (RememberSettings.getSecurityPin(SplashActivity.this) == null) {
                    ParentController.controller.setSecurityHandle(true);
                }

                if (ParentController.controller.isSecurityHandle()) {


                    // Verified and guest users go straight to HomeManager; everyone else goes to
                    // onboarding.
                    if (isVerifiedUser || isGuestUser) {
                        startActivity(new Intent(SplashActivity.this, HomeManager.class));

                        try {
                            StatsHelper.addStatsLocally(SplashActivity.this);
                        } catch (Exception e) {

                        }

                        Checks checks = new Checks();
                        // Stats are saved locally every time, but uploaded only when a connection
                        // is available. Failures in either step are ignored.
                        if (checks.isInternetOn(SplashActivity.this)) {
                            try {
                                StatsHelper.uploadStatsToServer(SplashActivity.this);
                            } catch (Exception e) {
                            }
                        }

                        SplashActivity.this.finish();

                    } else {
                        FireBaseAnalyticsHelper.makeAnalyticsEvent(SplashActivity.this, "1", "Splash", "String");

                        startActivity(new Intent(SplashActivity.this, OnBoardLatestActivity.class));

                        SplashActivity.this.finish();
                    }

                    // The handle is cleared after routing, so a later splash in the same process
                    // asks for the PIN again when one is stored.
                    ParentController.controller.setSecurityHandle(false);

                } else {
                    //protection
                    Intent i = new Intent(SplashActivity.this, ProtectionActivity.class);
                    // These extras select ProtectionActivity's security-check mode. That mode
                    // reopens this activity on a correct PIN, with the handle already set.
                    i.putExtra("protection_update", false);
                    i.putExtra("protection_create", false);
                    i.putExtra("protection_security_check", true);
                    startActivity(i);
                    finish();
                }


            }
        }, 2000);

        try {
            String deviceId = HelperMethod.getDefaultDeviceId(SplashActivity.this);
            ParentController.controller.setDeviceId(deviceId);

        } catch (Exception e) {

        }


        ParentController.controller.setFromHome(true);

        LedgerHelper.setupAccounts();

        // On first run, a default symbol looked up by currency name is stored. It is then read
        // back so the settings and the controller hold the same value.
        if (RememberSettings.getCurrencySymbol(SplashActivity.this) != null) {
            ParentController.controller.setCurrencySymbol(RememberSettings.getCurrencySymbol(SplashActivity.this));
        } else {
            RememberSettings.setCurrencySymbol(ExtendedCurrency.getCurrencyByName("Pakistan Rupee").getSymbol(), SplashActivity.this);
            ParentController.controller.setCurrencySymbol(RememberSettings.getCurrencySymbol(SplashActivity.this));
        }

    }
}
