/*
 * Item callbacks where a click passes list position and db_id rather than a row, and a long click
 * passes nothing.
 */
package com.priroren.pkbaseplanstockmanager.interfaces;

public interface SupplierDialogObserver {
    void onItemClicked(int position, long db_id);
    void onItemLongClicked();
}
