package com.priroren.pkbaseplanstockmanager.dialog;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.utility.Helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A custom interval: dates picked in the dialog, checked in order, read back as stored dates. */
@RunWith(RobolectricTestRunner.class)
public class IntervalDialogTest {

    @Test
    public void pickedDatesAreCheckedInOrderAndReadBackAsStoredDates() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle arguments = new Bundle();
        arguments.putString("interval_label", "Custom");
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

        pick(dialog, R.id.tv_interval_from_date, 2027, 0, 5);
        dialog.getDialog().findViewById(R.id.btn_interval_done).performClick();
        assertTrue(received.isEmpty());

        pick(dialog, R.id.tv_interval_to_date, 2027, 0, 20);
        dialog.getDialog().findViewById(R.id.btn_interval_done).performClick();
        assertEquals("05/01/2027", Helper.getSlashFormattedDate(received.get(0)));
        assertEquals("20/01/2027", Helper.getSlashFormattedDate(received.get(1)));
    }

    private static void pick(IntervalDialog dialog, int dateView, int year, int month, int day) {
        dialog.getDialog().findViewById(dateView).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }
}
