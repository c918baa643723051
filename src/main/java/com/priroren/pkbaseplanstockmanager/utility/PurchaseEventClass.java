package com.priroren.pkbaseplanstockmanager.utility;

import com.priroren.pkbaseplanstockmanager.database.PurchaseTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a purchase list that starts empty; the twin of SaleEventClass.
 */
public class PurchaseEventClass {
    List<PurchaseTable> purchaseTableList=new ArrayList<PurchaseTable>();

    public List<PurchaseTable> getPurchaseTableList() {
        return purchaseTableList;
    }

    public void setPurchaseTableList(List<PurchaseTable> purchaseTableList) {
        this.purchaseTableList = purchaseTableList;
    }
}
