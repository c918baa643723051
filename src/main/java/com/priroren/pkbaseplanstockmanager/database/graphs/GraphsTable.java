package com.priroren.pkbaseplanstockmanager.database.graphs;

import com.orm.SugarRecord;
import com.orm.dsl.Column;
import com.orm.dsl.Table;

/**
 * Sugar ORM record mapped to graphs_table that holds totals for one date: sales, purchases,
 * expense and cost of sale. The date starts empty and each total starts at "0", all stored as
 * Strings. Callers parse the values to numbers before plotting or summing them and convert them
 * back to text before saving.
 */
@Table(name = "graphs_table")
public class GraphsTable extends SugarRecord {

    @Column(name = "total_sale")
    String total_sale = "0";
    @Column(name = "total_purchase")
    String total_purchase = "0";
    @Column(name = "date")
    String date = "";
    @Column(name = "expense")
    String expense = "0";
    /**
     * Defaults to "0" like the other totals, so a row saved without it reads as zero cost.
     */
    @Column(name = "cost_of_sale")
    String cost_of_sale = "0";

    public String getCost_of_sale() {
        return cost_of_sale;
    }

    public void setCost_of_sale(String cost_of_sale) {
        this.cost_of_sale = cost_of_sale;
    }

    public String getExpense() {
        return expense;
    }

    public void setExpense(String expense) {
        this.expense = expense;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTotal_sale() {
        return total_sale;
    }

    public void setTotal_sale(String total_sale) {
        this.total_sale = total_sale;
    }

    public String getTotal_purchase() {
        return total_purchase;
    }

    public void setTotal_purchase(String total_purchase) {
        this.total_purchase = total_purchase;
    }

}
