/*
 * Stores one purchase invoice as a row of purchase_invoice_table through Sugar ORM, whose
 * SugarRecord base supplies saving, loading and deleting. Each field maps to the column named in
 * its @Column annotation. Amounts, totals and the date are kept as strings, so callers must parse
 * them before doing arithmetic. The purchased items travel as one text value rather than as rows
 * of a child table. The trashed flag marks an invoice without removing its row, so a trashed
 * invoice stays readable until it is deleted.
 */
package com.priroren.pkbaseplanstockmanager.database.invoices;

import com.orm.SugarRecord;
import com.orm.dsl.Table;

@Table(name = "purchase_invoice_table")
public class PurchaseInvoiceTable extends SugarRecord {

    public boolean isTrashed() {
        return trashed;
    }

    public void setTrashed(boolean trashed) {
        this.trashed = trashed;
    }

    /**
     * Holds the whole item list as a single text value; this class stores and returns it exactly
     * as given and does not read its contents.
     */
    @com.orm.dsl.Column(name = "purchase_json_list")
    String PurchaseJsonList = "";

    @com.orm.dsl.Column(name = "grand_total")
    String grandTotal = "";

    @com.orm.dsl.Column(name = "date")
    String date = "";

    /**
     * An int, unlike the string money columns, so it can be summed or compared without parsing; a
     * new row starts at 0.
     */
    @com.orm.dsl.Column(name = "number_of_items")
    int noOfItems = 0;

    @com.orm.dsl.Column(name = "paid_cash")
    String paidCash = "";

    @com.orm.dsl.Column(name = "payment_method")
    String payment_method = "";
    @com.orm.dsl.Column(name = "discount")
    String discount = "";

    @com.orm.dsl.Column(name = "note")
    String Note = "";

    @com.orm.dsl.Column(name = "client_id")
    String clientId = "";

    /**
     * Starts false, so a new invoice counts as live until setTrashed(true) is called and the
     * record is saved.
     */
    @com.orm.dsl.Column(name = "trashed")
    boolean trashed = false;

    public String getPayment_method() {
        return payment_method;
    }

    public void setPayment_method(String payment_method) {
        this.payment_method = payment_method;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getPaidCash() {
        return paidCash;
    }

    public void setPaidCash(String paidCash) {
        this.paidCash = paidCash;
    }

    public String getNote() {
        return Note;
    }

    public void setNote(String note) {
        Note = note;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public int getNoOfItems() {
        return noOfItems;
    }

    public void setNoOfItems(int noOfItems) {
        this.noOfItems = noOfItems;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }


    public String getPurchaseJsonList() {
        return PurchaseJsonList;
    }

    public void setPurchaseJsonList(String purchaseJsonList) {
        PurchaseJsonList = purchaseJsonList;
    }

    public String getGrandTotal() {
        return grandTotal;
    }

    public void setGrandTotal(String grandTotal) {
        this.grandTotal = grandTotal;
    }


}
