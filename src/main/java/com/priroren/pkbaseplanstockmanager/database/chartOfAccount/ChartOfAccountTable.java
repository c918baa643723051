package com.priroren.pkbaseplanstockmanager.database.chartOfAccount;

import com.orm.SugarRecord;
import com.orm.dsl.Column;
import com.orm.dsl.Table;

/**
 * Sugar ORM entity for chart_of_account_table. account_type is one of Cash, Bank, Equity,
 * CostOfSale, Income, Expense, Assets, Liabilities; balance is unsigned, its side in balance_type.
 */
@Table(name = "chart_of_account_table")
public class ChartOfAccountTable extends SugarRecord {

    @Column(name = "account_head")
    String account_head = "";

    @Column(name = "account_type")
    String account_type = "";

    @Column(name = "balance")
    String balance = "0";

    @Column(name = "balance_type")
    String balance_type = "";

    @Column(name = "last_update_date")
    String last_update_date = "";

    public ChartOfAccountTable() {
    }

    public String getAccount_head() {
        return account_head;
    }

    public void setAccount_head(String account_head) {
        this.account_head = account_head;
    }

    public String getAccount_type() {
        return account_type;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBalance_type() {
        return balance_type;
    }

    public void setBalance_type(String balance_type) {
        this.balance_type = balance_type;
    }

    public String getLast_update_date() {
        return last_update_date;
    }

    public void setLast_update_date(String last_update_date) {
        this.last_update_date = last_update_date;
    }
}
