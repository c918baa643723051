package com.priroren.pkbaseplanstockmanager.database.Ledger;

import com.orm.SugarRecord;
import com.orm.dsl.Column;
import com.orm.dsl.Table;

/**
 * Sugar ORM entity for ledger_table. account_id holds "coa:<id>" or "cont:<id>", particular the
 * entry it comes from ("si:<id>", "pi:<id>", ...), balance the running balance after the row.
 */
@Table(name = "ledger_table")
public class LedgerTable extends SugarRecord implements LedgerInterface {

    @Column(name = "ledger_date")
    String ledger_date = "";

    @Column(name = "account_id")
    String account_id = "";

    @Column(name = "particular")
    String particular = "";

    @Column(name = "amount")
    String amount = "";

    @Column(name = "amount_type")
    String amount_type = "";

    @Column(name = "balance")
    String balance = "";

    @Column(name = "balance_type")
    String balance_type = "";

    public LedgerTable() {
    }

    @Override
    public boolean equals(LedgerTable obj) {
        return obj != null && getId() != null && getId().equals(obj.getId());
    }

    public String getLedger_date() {
        return ledger_date;
    }

    public void setLedger_date(String ledger_date) {
        this.ledger_date = ledger_date;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getParticular() {
        return particular;
    }

    public void setParticular(String particular) {
        this.particular = particular;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmount_type() {
        return amount_type;
    }

    public void setAmount_type(String amount_type) {
        this.amount_type = amount_type;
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
}
