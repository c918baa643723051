package com.priroren.pkbaseplanstockmanager.JsonPojoClasses;

import com.priroren.pkbaseplanstockmanager.database.Ledger.LedgerTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries a list of ledger rows as JSON in a fragment's arguments.
 */
public class LedgerConversion {
    List<LedgerTable> ledgerTableList=new ArrayList<LedgerTable>();

    public List<LedgerTable> getLedgerTableList() {
        return ledgerTableList;
    }

    public void setLedgerTableList(List<LedgerTable> ledgerTableList) {
        this.ledgerTableList = ledgerTableList;
    }
}
