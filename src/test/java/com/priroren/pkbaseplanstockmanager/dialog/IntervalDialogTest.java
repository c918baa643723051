/*
 * Drives IntervalDialog in two ways. In the first it sits in a bare FragmentActivity with custom
 * from and to arguments and an observer lambda that records the dates it is handed. In the second
 * it opens from the home dashboard's interval panel, and the chosen label and range are read back
 * from two dashboard TextViews. The pick helper taps a date field and confirms the
 * DatePickerDialog that opens, and idleMainLooper runs the queued main-thread work after each step
 * so views are current before the asserts.
 */
package com.priroren.pkbaseplanstockmanager.dialog;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.priroren.pkbaseplanstockmanager.AppStarter;
import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.utility.Helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The interval choices give the days they name, both ends counted; picked dates are checked in order. */
@RunWith(RobolectricTestRunner.class)
public class IntervalDialogTest {

    @Test
    public void pickedDatesAreCheckedInOrderAndReadBackAsStoredDates() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        Bundle arguments = new Bundle();
        arguments.putString("interval_label", "Custom");
        // The dialog takes dates in the form getAbbreviatedDate produces; the observer's values
        // are turned back with getSlashFormattedDate below.
        arguments.putString("from_date", Helper.getAbbreviatedDate("20/12/2026"));
        arguments.putString("to_date", Helper.getAbbreviatedDate("25/12/2026"));
        IntervalDialog dialog = new IntervalDialog();
        dialog.setArguments(arguments);
        final List<String> received = new ArrayList<>();
        dialog.setObserver((label, fromDate, toDate) -> {
            received.add(fromDate);
            received.add(toDate);
        });
        dialog.show(activity.getSupportFragmentManager(), "Interval Dialog");
        ShadowLooper.idleMainLooper();

        // Month 0 is January, so from becomes 5 Jan 2027, which is later than the stored to date
        // of 25 Dec 2026; done must then refuse, and the observer list stays empty.
        pick(dialog, R.id.tv_interval_from_date, 2027, 0, 5);
        dialog.getDialog().findViewById(R.id.btn_interval_done).performClick();
        assertTrue(received.isEmpty());

        pick(dialog, R.id.tv_interval_to_date, 2027, 0, 20);
        // the user leaves the app and comes back; the picked dates stay
        controller.pause().stop().restart().resume();
        ShadowLooper.idleMainLooper();
        dialog.getDialog().findViewById(R.id.btn_interval_done).performClick();
        // Reading back 05/01/2027 and 20/01/2027 proves that both picks outlived the pause, stop,
        // restart and resume cycle.
        assertEquals("05/01/2027", Helper.getSlashFormattedDate(received.get(0)));
        assertEquals("20/01/2027", Helper.getSlashFormattedDate(received.get(1)));
    }

    @Test
    public void homeIntervalChoicesGiveTheDaysTheyName() {
        HomeManager home = AppStarter.launchHomeAsGuest();
        View dashboard = AppStarter.onScreen(home).getView();
        String[] labels = {"Yesterday", "Last 7 days", "Last 30 days", "Today"};
        // Each pair is {days back for the start, days back for the end}, both ends included: Last
        // 7 days is {6, 0}, today plus six earlier days, and Yesterday is {1, 1}.
        int[][] days = {{1, 1}, {6, 0}, {29, 0}, {0, 0}};
        for (int choice = 0; choice < labels.length; choice++) {
            IntervalDialog dialog = open(home, dashboard);
            ((Spinner) dialog.getDialog().findViewById(R.id.spin_interval)).setSelection((choice + 1) % 4);
            ShadowLooper.idleMainLooper();
            dialog.getDialog().findViewById(R.id.btn_interval_done).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(labels[choice], ((TextView) dashboard.findViewById(R.id.tv_home_interval_label)).getText().toString());
            assertEquals(daysAgo(days[choice][0]) + " - " + daysAgo(days[choice][1]),
                    ((TextView) dashboard.findViewById(R.id.tv_home_interval_dates)).getText().toString());
        }

        IntervalDialog dialog = open(home, dashboard);
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        // DatePickerDialog months are zero-based, hence the minus one.
        pick(dialog, R.id.tv_interval_from_date, tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
        dialog.getDialog().findViewById(R.id.btn_interval_done).performClick();
        // A from date after today is refused with a toast, the dialog stays open, and the
        // dashboard keeps Today from the last loop pass.
        assertEquals("Error in dates", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.getDialog().isShowing());
        assertEquals("Today", ((TextView) dashboard.findViewById(R.id.tv_home_interval_label)).getText().toString());
    }

    private static IntervalDialog open(HomeManager home, View dashboard) {
        // The dialog is looked up by the "Interval Dialog" tag; findFragmentByTag gives null if
        // the panel click did not show it under that tag.
        dashboard.findViewById(R.id.layout_home_pnl_interval).performClick();
        ShadowLooper.idleMainLooper();
        return (IntervalDialog) home.getSupportFragmentManager().findFragmentByTag("Interval Dialog");
    }

    private static String daysAgo(int days) {
        // English month abbreviations in "dd MMM yyyy" match the dashboard text; for example, 6
        // days before 10 Jan 2027 gives "04 Jan 2027".
        return LocalDate.now().minusDays(days).format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH));
    }

    private static void pick(IntervalDialog dialog, int dateView, int year, int month, int day) {
        dialog.getDialog().findViewById(dateView).performClick();
        // Relies on the field click having just opened the date picker, so it is the latest
        // dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }
}
