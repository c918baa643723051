/*
 * Item callbacks where a click passes the whole ContactsTable row and a long click passes nothing.
 */
package com.priroren.pkbaseplanstockmanager.interfaces;

import com.priroren.pkbaseplanstockmanager.database.contacts.ContactsTable;

public interface SupplierDialogMainObserver {
    void onItemClicked(ContactsTable contact);
    void onItemLongClicked();
}
