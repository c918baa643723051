/*
 * Holds a list of sales rows that starts empty and is read or replaced whole; the getter returns
 * the live list, not a copy.
 */
package com.priroren.pkbaseplanstockmanager.utility;

import com.priroren.pkbaseplanstockmanager.database.SalesTable;

import java.util.ArrayList;
import java.util.List;

public class SaleEventClass {
    List<SalesTable> salesTableList=new ArrayList<SalesTable>();

    public List<SalesTable> getSalesTableList() {
        return salesTableList;
    }

    public void setSalesTableList(List<SalesTable> salesTableList) {
        this.salesTableList = salesTableList;
    }
}
