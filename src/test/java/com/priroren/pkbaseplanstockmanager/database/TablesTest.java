/*
 * Saves one or more rows in each of four tables through the record API (setters, save, then find
 * with a where-clause and bound arguments) and checks that queries on read_flag, account_head,
 * account_id with ledger_date, and trashed return them. The steps share one database, and the Cash
 * head's generated id is reused to build the ledger row's account id.
 */
package com.priroren.pkbaseplanstockmanager.database;

import com.priroren.pkbaseplanstockmanager.database.Inbox.InboxTable;
import com.priroren.pkbaseplanstockmanager.database.Ledger.LedgerTable;
import com.priroren.pkbaseplanstockmanager.database.chartOfAccount.ChartOfAccountTable;
import com.priroren.pkbaseplanstockmanager.database.expense.ExpenseTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The added tables answer the where-clauses that the app's code puts to them. */
@RunWith(RobolectricTestRunner.class)
public class TablesTest {

    @Test
    public void rowsAreFoundByTheColumnsTheAppQueries() {
        InboxTable read = new InboxTable();
        read.setNotifyMesssage("old");
        read.setReadFlag(true);
        read.save();
        InboxTable unread = new InboxTable();
        unread.setNotifyMesssage("Low stock");
        unread.save();
        // The unread row never sets its flag, so this match on "0" depends on the flag defaulting
        // to false and being stored as 0; the row saved with true must not match, giving exactly
        // one result.
        List<InboxTable> unreadRows = InboxTable.find(InboxTable.class, "read_flag = ?", "0");
        assertEquals(1, unreadRows.size());
        assertEquals("Low stock", unreadRows.get(0).getNotifyMesssage());

        ChartOfAccountTable cash = new ChartOfAccountTable();
        cash.setAccount_head("Cash");
        cash.setAccount_type("Cash");
        cash.save();
        List<ChartOfAccountTable> heads = ChartOfAccountTable.find(ChartOfAccountTable.class, "account_head = ?", "Cash");
        // The balance is never set, so this checks that a new head starts with the string "0".
        assertEquals("0", heads.get(0).getBalance());

        LedgerTable row = new LedgerTable();
        // Ledger rows name their account as "coa:" plus the chart-of-account id, so cash must be
        // saved first for getId to be filled.
        row.setAccount_id("coa:" + cash.getId());
        row.setLedger_date("17/12/2026");
        row.setAmount("250");
        row.setAmount_type("Dr");
        row.save();
        assertEquals(1, LedgerTable.find(LedgerTable.class, "account_id = ? AND ledger_date = ?", "coa:" + cash.getId(), "17/12/2026").size());

        ExpenseTable expense = new ExpenseTable();
        expense.setAmount("40");
        expense.save();
        // Only the amount is set, so the match on "0" checks that trashed defaults to false.
        assertEquals(1, ExpenseTable.find(ExpenseTable.class, "trashed = ?", "0").size());
    }
}
