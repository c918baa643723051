/*
 * Package-private contract that asks for an equals overload taking a LedgerTable instead of
 * Object.
 */
package com.priroren.pkbaseplanstockmanager.database.Ledger;

interface LedgerInterface {

    public boolean equals(LedgerTable obj);

}
