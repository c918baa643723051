/*
 * Receives a chosen interval as three strings: its label and the from and to dates.
 */
package com.priroren.pkbaseplanstockmanager.interfaces;

public interface IntervalDialogObserver {
    void onIntervalReceived(String intervalLabel, String fromDate, String toDate);
}
