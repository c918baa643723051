package com.priroren.pkbaseplanstockmanager.database.expense;

import com.orm.SugarRecord;
import com.orm.dsl.Column;
import com.orm.dsl.Table;

/**
 * Sugar ORM entity for expense_table. payment_method is "Cash" or the head of a bank account;
 * a deleted expense stays with trashed set.
 */
@Table(name = "expense_table")
public class ExpenseTable extends SugarRecord {

    @Column(name = "amount")
    String amount = "0";

    @Column(name = "date")
    String date = "";

    @Column(name = "description")
    String description = "";

    @Column(name = "type")
    String type = "";

    @Column(name = "payment_method")
    String payment_method = "";

    @Column(name = "trashed")
    boolean trashed = false;

    public ExpenseTable() {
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPayment_method() {
        return payment_method;
    }

    public void setPayment_method(String payment_method) {
        this.payment_method = payment_method;
    }

    public boolean isTrashed() {
        return trashed;
    }

    public void setTrashed(boolean trashed) {
        this.trashed = trashed;
    }
}
