package com.priroren.pkbaseplanstockmanager.interfaces;

/**
 * Unlike SupplierDeletionListener, the deletion result arrives as a String rather than a boolean.
 */
public interface PictureDialogListener {
    void onDeletionResume(String deleted);
}
