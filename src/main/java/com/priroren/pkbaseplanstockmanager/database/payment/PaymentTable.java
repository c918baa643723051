/*
 * Stores one payment as a row of payment_table through Sugar ORM. Each payment refers to another
 * record by the numeric supptomer_id and also carries supptomer_number as text. The amount is a
 * string defaulting to "0", and payment_type, payment_method and description are free text
 * starting empty. The trashed flag marks a payment without removing its row.
 */
package com.priroren.pkbaseplanstockmanager.database.payment;

import com.orm.SugarRecord;
import com.orm.dsl.Column;
import com.orm.dsl.Table;

@Table(name = "payment_table")
public class PaymentTable extends SugarRecord {
    public boolean isTrashed() {
        return trashed;
    }

    public void setTrashed(boolean trashed) {
        this.trashed = trashed;
    }

    /**
     * A primitive long, so a record whose id was never set reads 0 rather than null; check for 0
     * before using it to look up the other record.
     */
    @Column(name = "supptomer_id")
    long supptomer_id;

    /**
     * Starts at "0" so a fresh record parses as zero; callers must convert it to a number before
     * adding payments up.
     */
    @Column(name = "amount")
    String amount = "0";

    @Column(name = "date")
    String date = "";

    @Column(name = "supptomer_number")
    String supptomer_number = "";

    @Column(name = "payment_method")
    String payment_method = "";

    @Column(name = "payment_type")
    String payment_type = "";

    @Column(name = "description")
    String description = "";

    /**
     * Starts false, so a new payment counts as live until setTrashed(true) is called and saved.
     */
    @Column(name = "trashed")
    boolean trashed = false;
    public String getPayment_method() {
        return payment_method;
    }

    public void setPayment_method(String payment_method) {
        this.payment_method = payment_method;
    }

    public String getSupptomer_number() {
        return supptomer_number;
    }

    public void setSupptomer_number(String supptomer_number) {
        this.supptomer_number = supptomer_number;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getSupptomer_id() {
        return supptomer_id;
    }

    public void setSupptomer_id(long supptomer_id) {
        this.supptomer_id = supptomer_id;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
