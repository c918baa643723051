/*
 * Stores one sale invoice as a row of sale_invoice_table through Sugar ORM. Unlike the purchase
 * tables, the money columns grand_total, paid_cash, discount and cost_of_sale start as "0" rather
 * than an empty string, so a new record parses as zero amounts instead of failing. The sold items
 * are kept as one text value in sale_json_list, and the cost of the goods sold sits on the same
 * row as the sale total. The trashed flag marks an invoice without removing its row.
 */
package com.priroren.pkbaseplanstockmanager.database.invoices;

import com.orm.SugarRecord;
import com.orm.dsl.Column;
import com.orm.dsl.Table;

@Table(name = "sale_invoice_table")
public class SaleInvoiceTable extends SugarRecord {

    @Column(name = "sale_json_list")
    String SalesJsonList = "";

    /**
     * Starts at "0" because parsing an empty string as a number throws, while "0" parses to zero
     * on a record that was never filled in.
     */
    @Column(name = "grand_total")
    String grandTotal = "0";

    @Column(name = "date")
    String date = "";

    @Column(name = "paid_cash")
    String paidCash = "0";


    @Column(name = "payment_method")
    String payment_method = "";

    @Column(name = "note")
    String Note = "";

    @Column(name = "client_id")
    String clientId = "";

    @Column(name = "discount")
    String discount = "0";

    /**
     * Kept as a string beside grand_total, so both the sale amount and its cost can be read from
     * one row; parse both before comparing them.
     */
    @Column(name = "cost_of_sale")
    String cost_of_sale = "0";

    /**
     * Same column name as in the purchase tables, but the Java field and its accessors are named
     * numberOfItems here rather than noOfItems.
     */
    @Column(name = "number_of_items")
    int numberOfItems = 0;

    @Column(name = "trashed")
    boolean trashed = false;

    public String getPayment_method() {
        return payment_method;
    }

    public void setPayment_method(String payment_method) {
        this.payment_method = payment_method;
    }

    public String getCost_of_sale() {
        return cost_of_sale;
    }

    public void setCost_of_sale(String cost_of_sale) {
        this.cost_of_sale = cost_of_sale;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getNote() {
        return Note;
    }

    public void setNote(String note) {
        Note = note;
    }

    public String getPaidCash() {
        return paidCash;
    }

    public void setPaidCash(String paidCash) {
        this.paidCash = paidCash;
    }


    public int getNumberOfItems() {
        return numberOfItems;
    }

    public void setNumberOfItems(int numberOfItems) {
        this.numberOfItems = numberOfItems;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSalesJsonList() {
        return SalesJsonList;
    }

    public void setSalesJsonList(String salesJsonList) {
        SalesJsonList = salesJsonList;
    }

    public String getGrandTotal() {
        return grandTotal;
    }

    public void setGrandTotal(String grandTotal) {
        this.grandTotal = grandTotal;
    }

    public boolean isTrashed() {
        return trashed;
    }

    public void setTrashed(boolean trashed) {
        this.trashed = trashed;
    }
}
