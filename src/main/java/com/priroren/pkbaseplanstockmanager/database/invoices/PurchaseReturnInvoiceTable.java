/*
 * Stores one purchase return invoice as a row of purchase_return_invoice_table through Sugar ORM,
 * using the same column names as purchase_invoice_table for the fields the two share. It adds a
 * bank_name column and has no trashed column, so a return row cannot be flagged the way a purchase
 * invoice can. Every string field starts as an empty string rather than null, and noOfItems starts
 * at 0, so getters on a new unsaved record return those defaults. Money values are strings and
 * must be parsed before arithmetic.
 */
package com.priroren.pkbaseplanstockmanager.database.invoices;

import com.orm.SugarRecord;
import com.orm.dsl.Table;

@Table(name = "purchase_return_invoice_table")
public class PurchaseReturnInvoiceTable extends SugarRecord {

    /**
     * Same column name as the item list in the purchase invoice table; the value is opaque text to
     * this class.
     */
    @com.orm.dsl.Column(name = "purchase_json_list")
    String PurchaseJsonList = "";

    @com.orm.dsl.Column(name = "grand_total")
    String grandTotal = "";

    @com.orm.dsl.Column(name = "date")
    String date = "";

    @com.orm.dsl.Column(name = "number_of_items")
    int noOfItems = 0;

    @com.orm.dsl.Column(name = "paid_cash")
    String paidCash = "";

    @com.orm.dsl.Column(name = "payment_method")
    String payment_method = "";

    /**
     * Only this invoice type keeps a bank name beside payment_method; it stays empty unless
     * setBank_name is called before saving.
     */
    @com.orm.dsl.Column(name = "bank_name")
    String bank_name = "";

    @com.orm.dsl.Column(name = "discount")
    String discount = "";

    @com.orm.dsl.Column(name = "note")
    String Note = "";

    @com.orm.dsl.Column(name = "client_id")
    String clientId = "";

    public String getPayment_method() {
        return payment_method;
    }

    public void setPayment_method(String payment_method) {
        this.payment_method = payment_method;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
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
