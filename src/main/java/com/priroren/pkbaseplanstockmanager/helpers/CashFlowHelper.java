/*
 * Summarises how money moved through each Cash or Bank account and shows those accounts in a list.
 * getTotalInOutAndBalance walks each date in a range, counts the account's Dr ledger amounts as
 * inflow and its Cr amounts as outflow, and packs both with a balance into one colon-joined
 * string. setCashFlowValues loads the Cash and Bank accounts and hands them, with the same date
 * range, to CashFlowAdapter on the given RecyclerView.
 */
package com.priroren.pkbaseplanstockmanager.helpers;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.priroren.pkbaseplanstockmanager.adapters.cashFlow.CashFlowAdapter;
import com.priroren.pkbaseplanstockmanager.database.Ledger.LedgerTable;
import com.priroren.pkbaseplanstockmanager.database.chartOfAccount.ChartOfAccountTable;

import java.util.List;

public class CashFlowHelper {
    public static String getTotalInOutAndBalance(long accountId, String start_date, String end_date){
        double total_in = 0;
        double total_out = 0;
        String final_balance = "0";
        // Ledger rows store account ids with a "coa:" prefix, so the bare id must be prefixed to
        // match them.
        String full_id = "coa:"+accountId;
        List<String> dates = HomeGraphHelper.getDates(start_date, end_date);
        for (int i = 0; i<dates.size(); i++){
            // One query runs per date, so the length of the range from HomeGraphHelper.getDates
            // sets the query count.
            List<LedgerTable> ledgerTables = LedgerTable.find(LedgerTable.class, "account_id = ? AND ledger_date = ?", full_id, dates.get(i));
            if (ledgerTables !=null && ledgerTables.size()>0){
                for (int j = 0; j<ledgerTables.size(); j++){
                    double amount = Double.parseDouble(ledgerTables.get(j).getAmount());
                    if (ledgerTables.get(j).getAmount_type().equalsIgnoreCase("Dr"))
                        total_in += amount;
                    else if (ledgerTables.get(j).getAmount_type().equalsIgnoreCase("Cr"))
                        total_out += amount;
                    // This is overwritten on every row and on every empty date. The result
                    // therefore ends with the last row's balance if the last date has rows, or the
                    // account's stored balance if it has none.
                    final_balance = ledgerTables.get(j).getBalance();
                }

            } else {
                ChartOfAccountTable table = ChartOfAccountTable.findById(ChartOfAccountTable.class, accountId);
                final_balance = table.getBalance();
            }
        }
        // For example, Dr rows of 500 and 200, a Cr row of 100 and a last balance of "600.0" give
        // "700.0:100.0:600.0". An empty date list gives "0.0:0.0:0".
        return String.valueOf(total_in)+":"+String.valueOf(total_out)+":"+final_balance;
    }

    public static void setCashFlowValues(FragmentActivity activity, String start_date, String end_date, RecyclerView recyclerView){
        String[] acc_types = {"Cash", "Bank"};

        // The array is passed as varargs, binding "Cash" and "Bank" to the two placeholders.
        List<ChartOfAccountTable> accountTables = ChartOfAccountTable.find(ChartOfAccountTable.class, "account_type = ? OR account_type = ?", acc_types);
        // If no accounts match, the RecyclerView is left unchanged.
        if (accountTables !=null && accountTables.size()>0){
            CashFlowAdapter cashFlowAdapter = new CashFlowAdapter(accountTables, activity, start_date, end_date);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(cashFlowAdapter);
            cashFlowAdapter.notifyDataSetChanged();
        }
    }
}
