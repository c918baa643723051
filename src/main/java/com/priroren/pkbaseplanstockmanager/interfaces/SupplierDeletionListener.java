/*
 * One-method callback that reports, as a boolean, whether a supplier deletion happened.
 */
package com.priroren.pkbaseplanstockmanager.interfaces;

public interface SupplierDeletionListener {
    void onDeletionResume(boolean deleted);
}
