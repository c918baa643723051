/*
 * Sugar ORM record mapped to stats_logs_table that holds one snapshot of business totals for a
 * stats_date. Every count and money value is stored as a String, so callers must parse before
 * doing arithmetic and format before saving. Apart from stats_date, which starts empty, each field
 * defaults to "0", so a new record that is saved unchanged holds zero in every total.
 */
package com.priroren.pkbaseplanstockmanager.database.StatsLogs;

import com.orm.SugarRecord;
import com.orm.dsl.Column;
import com.orm.dsl.Table;

@Table(name = "stats_logs_table")
public  class StatsLogsTable extends SugarRecord {

    public String getStats_date() {
        return stats_date;
    }

    public void setStats_date(String stats_date) {
        this.stats_date = stats_date;
    }

    public String getNo_of_products() {
        return no_of_products;
    }

    public void setNo_of_products(String no_of_products) {
        this.no_of_products = no_of_products;
    }

    public String getNo_of_suppliers() {
        return no_of_suppliers;
    }

    public void setNo_of_suppliers(String no_of_suppliers) {
        this.no_of_suppliers = no_of_suppliers;
    }

    public String getNo_of_customers() {
        return no_of_customers;
    }

    public void setNo_of_customers(String no_of_customers) {
        this.no_of_customers = no_of_customers;
    }

    public String getNo_of_chart_of_account() {
        return no_of_chart_of_account;
    }

    public void setNo_of_chart_of_account(String no_of_chart_of_account) {
        this.no_of_chart_of_account = no_of_chart_of_account;
    }

    public String getNo_of_expenses() {
        return no_of_expenses;
    }

    public void setNo_of_expenses(String no_of_expenses) {
        this.no_of_expenses = no_of_expenses;
    }

    public String getStock_value() {
        return stock_value;
    }

    public void setStock_value(String stock_value) {
        this.stock_value = stock_value;
    }

    public String getTotal_cash_in() {
        return total_cash_in;
    }

    public void setTotal_cash_in(String total_cash_in) {
        this.total_cash_in = total_cash_in;
    }

    public String getTotal_cash_out() {
        return total_cash_out;
    }

    public void setTotal_cash_out(String total_cash_out) {
        this.total_cash_out = total_cash_out;
    }

    public String getNo_of_sales() {
        return no_of_sales;
    }

    public void setNo_of_sales(String no_of_sales) {
        this.no_of_sales = no_of_sales;
    }

    public String getNo_of_Purchases() {
        return no_of_Purchases;
    }

    public void setNo_of_Purchases(String no_of_Purchases) {
        this.no_of_Purchases = no_of_Purchases;
    }

    public String getTotal_profit() {
        return total_profit;
    }

    public void setTotal_profit(String total_profit) {
        this.total_profit = total_profit;
    }

    public String getTotal_loss() {
        return total_loss;
    }

    public void setTotal_loss(String total_loss) {
        this.total_loss = total_loss;
    }

    public String getSync() {
        return sync;
    }

    public void setSync(String sync) {
        this.sync = sync;
    }

    public String getTotal_expense() {
        return total_expense;
    }

    public void setTotal_expense(String total_expense) {
        this.total_expense = total_expense;
    }

    /**
     * Starts empty rather than "0", so an unset date can be told apart from the zeroed totals.
     */
    @Column(name = "stats_date")
    String stats_date = "";
    @Column(name = "no_of_products")
    String no_of_products = "0";
    @Column(name = "no_of_suppliers")
    String no_of_suppliers = "0";
    @Column(name = "no_of_customers")
    String no_of_customers = "0";
    @Column(name = "no_of_chart_of_account")
    String no_of_chart_of_account = "0";
    @Column(name = "no_of_expenses")
    String no_of_expenses = "0";
    /**
     * Stored as text like the counts above, so a value such as "1250.50" has to be parsed by the
     * caller.
     */
    @Column(name = "stock_value")
    String stock_value = "0";
    @Column(name = "total_cash_in")
    String total_cash_in = "0";
    @Column(name = "total_cash_out")
    String total_cash_out = "0";
    @Column(name = "no_of_sales")
    String no_of_sales = "0";
    @Column(name = "no_of_Purchases")
    String no_of_Purchases = "0";
    @Column(name = "total_profit")
    String total_profit = "0";
    @Column(name = "total_loss")
    String total_loss = "0";
    /**
     * Kept as a String defaulting to "0", like the totals, and not as a boolean.
     */
    @Column(name = "sync")
    String sync = "0";
    @Column(name = "total_expense")
    String total_expense = "0";




}
