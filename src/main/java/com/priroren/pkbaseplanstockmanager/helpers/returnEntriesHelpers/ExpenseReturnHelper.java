/*
 * Reverses a recorded expense and marks it trashed. softDeleteExpenseTransaction loads the expense
 * and takes its amount off the graph total for the device's current date. addGeneralJournalEntry
 * then posts a Cr row to the ledger of the account headed "Expense" and a Dr row to the ledger of
 * the account whose head matches the payment method, and saves a journal row pairing the two. Each
 * ledger method reads that account's latest ledger row to carry the balance forward, then copies
 * the result onto the chart-of-account record.
 */
package com.priroren.pkbaseplanstockmanager.helpers.returnEntriesHelpers;

import com.priroren.pkbaseplanstockmanager.database.Ledger.LedgerTable;
import com.priroren.pkbaseplanstockmanager.database.chartOfAccount.ChartOfAccountTable;
import com.priroren.pkbaseplanstockmanager.database.expense.ExpenseTable;
import com.priroren.pkbaseplanstockmanager.database.generalJournal.GeneralJournalTable;
import com.priroren.pkbaseplanstockmanager.database.graphs.GraphsTable;
import com.priroren.pkbaseplanstockmanager.helpers.LedgerHelper;
import com.priroren.pkbaseplanstockmanager.utility.Helper;

import java.util.ArrayList;
import java.util.List;

public class ExpenseReturnHelper {

    //Perform return actions on expense and mark it trashed
    public static void softDeleteExpenseTransaction(long expense_id){

        // Amount, payment method, description and id are read from this row and passed to the
        // reversal steps before the trashed flag is set.
        ExpenseTable expenseTable = ExpenseTable.findById(ExpenseTable.class, expense_id);

        // Uses the device date at the moment of reversal, not the expense's own date, so the
        // deduction lands on the graph row for the current date.
        addGraphData(Helper.getDeviceDate(), expenseTable.getAmount());

        //add reversing ledger and journal entries
        addGeneralJournalEntry(expenseTable.getPayment_method(), expenseTable.getAmount(), expenseTable.getDescription(), expenseTable.getId());

        //convert trashed to true
        expenseTable.setTrashed(true);

        // Saved after the graph, ledger and journal calls, so if one of them throws, the trashed
        // flag is never written.
        expenseTable.save();
    }

    //Add General Journal Entry
    public static void addGeneralJournalEntry(String payment_method, String amount, String description, long id){

        // get(0) takes the first account whose head equals the payment method text; with no match
        // the list is empty and get(0) throws IndexOutOfBoundsException.
        ChartOfAccountTable chartOfAccountTable = ChartOfAccountTable.find(ChartOfAccountTable.class, "account_head = ?", payment_method).get(0);

        String account_id = String.valueOf(chartOfAccountTable.getId());

        // The reversal credits the account headed exactly "Expense", so an account with that head
        // must exist.
        ChartOfAccountTable expenseAccount = ChartOfAccountTable.find(ChartOfAccountTable.class, "account_head = ?", "Expense").get(0);

        String expense_account_id = String.valueOf(expenseAccount.getId());

        List<String> creditArray = new ArrayList<>();
        // Each side holds one entry of the form "<account id>:<amount>", with the amount string
        // passed through unchanged; Expense is on the credit side and the payment account on the
        // debit side.
        creditArray.add(expense_account_id.concat(":").concat(amount));
        String creditJson = LedgerHelper.convertListToJson(creditArray);

        List<String> debitArray = new ArrayList<>();
        debitArray.add(account_id.concat(":").concat(amount));
        String debitJson = LedgerHelper.convertListToJson(debitArray);

        // Both ledger rows are written before the journal row, and each ledger method updates its
        // chart-of-account balance as it goes.
        addExpenseLedgerEntry(expenseAccount, id, amount);
        addCashBankLedgerEntry(chartOfAccountTable, id, amount);

        GeneralJournalTable generalJournalTable = new GeneralJournalTable();
        generalJournalTable.setDate_time(Helper.getDeviceDate());
        generalJournalTable.setCredit_json_array(creditJson);
        generalJournalTable.setDebit_json_array(debitJson);
        generalJournalTable.setDescription(description);
        generalJournalTable.save();
    }

    /**
     * Subtracts amount from the expense total of the graph row for date. When no row exists for
     * that date, it creates one with zero sale, zero purchase and a negative expense. Example: an
     * existing expense of "500" and an amount of "200" give "300.0".
     */
    public static void addGraphData(String date, String amount){

        if (!GraphsTable.find(GraphsTable.class, "date = ?", date).isEmpty())
        {
            // The same query is run again to fetch the row once the emptiness check has passed.
            GraphsTable graphsTable = GraphsTable.find(GraphsTable.class, "date = ?", date).get(0);

            graphsTable.setExpense(String.valueOf(Double.parseDouble(graphsTable.getExpense()) - Double.parseDouble(amount)));

            graphsTable.save();
        }else {

            GraphsTable graphsTable = new GraphsTable();

            graphsTable.setExpense("-"+amount);
            graphsTable.setTotal_sale("0");
            graphsTable.setTotal_purchase("0");
            graphsTable.setDate(date);

            graphsTable.save();
        }
    }

    /**
     * Posts a Dr row for the payment account under the key "coa:<id>" with particular
     * "xri:<expense id>". With no earlier ledger row, the balance is just the amount on the Dr
     * side.
     */
    public static void addCashBankLedgerEntry(ChartOfAccountTable chartOfAccountTable, long expense_id, String totalAmount){

        String amountType = "Dr";
        String currentBalance = totalAmount;

        if (!LedgerTable.find(LedgerTable.class, "account_id = ?", "coa:"+String.valueOf(chartOfAccountTable.getId())).isEmpty()){

            List<LedgerTable> ledgerTables = LedgerTable.find(LedgerTable.class, "account_id = ?", "coa:"+String.valueOf(chartOfAccountTable.getId()));

            // The last row the query returns is taken as the account's running balance.
            LedgerTable ledgerTable = ledgerTables.get(ledgerTables.size()-1);

            double previousBalance = Double.parseDouble(ledgerTable.getBalance());
            double newAmount = Double.parseDouble(totalAmount);

            if (ledgerTable.getBalance_type().equalsIgnoreCase("Dr")){
                currentBalance = String.valueOf(previousBalance + newAmount);
            }else {
                // Against a Cr balance the debit nets off. Stripping the minus keeps balances
                // unsigned, because the side is held in the balance type. Example: 100 Cr less 300
                // gives -200.0, which is stored as 200.0.
                currentBalance = String.valueOf(previousBalance - newAmount).replaceAll("-", "");
            }

            // The old side is kept only when the old balance is larger; otherwise the side stays
            // Dr. So 500 Cr with 200 gives 300.0 Cr, 100 Cr with 300 gives 200.0 Dr, and equal
            // amounts give 0.0 Dr.
            if (previousBalance > newAmount)
                amountType = ledgerTable.getBalance_type();
        }

        LedgerTable ledgerTable = new LedgerTable();

        ledgerTable.setLedger_date(Helper.getDeviceDate());
        ledgerTable.setAccount_id("coa:"+String.valueOf(chartOfAccountTable.getId()));
        ledgerTable.setParticular("xri:"+expense_id);
        ledgerTable.setAmount(totalAmount);
        ledgerTable.setAmount_type("Dr");
        ledgerTable.setBalance(currentBalance);
        ledgerTable.setBalance_type(amountType);
        ledgerTable.save();

        // The account is reloaded by id and takes the new ledger row's balance and side, so the
        // chart of accounts matches its latest ledger row.
        ChartOfAccountTable chartOfAccountTable1 = ChartOfAccountTable.findById(ChartOfAccountTable.class, chartOfAccountTable.getId());

        chartOfAccountTable1.setBalance(ledgerTable.getBalance());
        chartOfAccountTable1.setBalance_type(ledgerTable.getBalance_type());
        chartOfAccountTable1.save();
    }

    /**
     * Works like addCashBankLedgerEntry but for the Expense account. It posts a Cr row, adds to a
     * Cr balance and nets against a Dr one, and keeps the old side only when the old balance
     * exceeds the amount. Example: 800 Dr with 300 gives 500.0 Dr.
     */
    public static void addExpenseLedgerEntry(ChartOfAccountTable chartOfAccountTable, long expense_id, String totalAmount){

        String amountType = "Cr";
        String currentBalance = totalAmount;

        if (!LedgerTable.find(LedgerTable.class, "account_id = ?", "coa:"+String.valueOf(chartOfAccountTable.getId())).isEmpty()){

            List<LedgerTable> ledgerTables = LedgerTable.find(LedgerTable.class, "account_id = ?", "coa:"+String.valueOf(chartOfAccountTable.getId()));

            LedgerTable ledgerTable = ledgerTables.get(ledgerTables.size()-1);

            double previousBalance = Double.parseDouble(ledgerTable.getBalance());
            double newAmount = Double.parseDouble(totalAmount);

            if (ledgerTable.getBalance_type().equalsIgnoreCase("Cr")){

                currentBalance = String.valueOf(previousBalance + newAmount);

            }else {

                currentBalance = String.valueOf(previousBalance - newAmount).replaceAll("-", "");
            }

            if (previousBalance > newAmount)
                amountType = ledgerTable.getBalance_type();
        }

        LedgerTable ledgerTable = new LedgerTable();

        ledgerTable.setLedger_date(Helper.getDeviceDate());
        ledgerTable.setAccount_id("coa:"+String.valueOf(chartOfAccountTable.getId()));
        ledgerTable.setParticular("xri:"+expense_id);
        ledgerTable.setAmount(totalAmount);
        ledgerTable.setAmount_type("Cr");
        ledgerTable.setBalance(currentBalance);
        ledgerTable.setBalance_type(amountType);
        ledgerTable.save();

        ChartOfAccountTable chartOfAccountTable1 = ChartOfAccountTable.findById(ChartOfAccountTable.class, chartOfAccountTable.getId());

        chartOfAccountTable1.setBalance(ledgerTable.getBalance());
        chartOfAccountTable1.setBalance_type(ledgerTable.getBalance_type());
        chartOfAccountTable1.save();
    }
}
