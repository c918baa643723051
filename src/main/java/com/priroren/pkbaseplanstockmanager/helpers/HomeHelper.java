/*
 * Fills the dashboard's summary views: profit-and-loss totals for a date range, a grid of cash and
 * bank accounts, and a list of recent journal entries. The totals reuse HomeGraphHelper.getDates
 * and apply the same per-day GraphsTable lookup and formulas as the chart's points, so both show
 * the same figures for the same range. Each method stands alone and writes straight into the views
 * passed in.
 */
package com.priroren.pkbaseplanstockmanager.helpers;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.priroren.pkbaseplanstockmanager.adapters.generalJournal.GeneralJournalAdapter;
import com.priroren.pkbaseplanstockmanager.adapters.home.HomeAccountsAdapter;
import com.priroren.pkbaseplanstockmanager.database.chartOfAccount.ChartOfAccountTable;
import com.priroren.pkbaseplanstockmanager.database.generalJournal.GeneralJournalTable;
import com.priroren.pkbaseplanstockmanager.database.graphs.GraphsTable;
import com.priroren.pkbaseplanstockmanager.utility.Helper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeHelper {

    /**
     * Sums each day's sale, cost of sale, expense, gross profit and net profit over the range.
     * Days without a GraphsTable row add nothing, and an empty range leaves every total at 0.
     * Example: two days with sale 500 and 200, cost 300 and 100, and expense 50 and 20 give gross
     * 300 and net 230.
     */
    public static void setPnLValues(FragmentActivity activity, String fromDate,
                                    String toDate,
                                    TextView tvSale, TextView tvCost_of_sale,
                                    TextView tvGross_profit, TextView tvExpense,
                                    TextView tvNet_profit) {
        List<String> list = HomeGraphHelper.getDates(fromDate, toDate);
        double totalNetProfit = 0;
        double totalSale = 0, totalCostOfSale = 0, totalGrossProfit = 0, totalExpense = 0;

        for (int i = 0; i < list.size(); i++) {
            if (!GraphsTable.find(GraphsTable.class, "date = ?", list.get(i)).isEmpty()) {
                GraphsTable graphsTable = GraphsTable.find(GraphsTable.class, "date = ?", list.get(i)).get(0);
                double sale = Double.parseDouble(graphsTable.getTotal_sale());
                double costOfSale = Double.parseDouble(graphsTable.getCost_of_sale());
                double grossProfit = sale - costOfSale;
                double expense = Double.parseDouble(graphsTable.getExpense());
                double netProfit = grossProfit - expense;
                totalSale += sale;
                totalCostOfSale += costOfSale;
                totalGrossProfit += grossProfit;
                totalExpense += expense;
                totalNetProfit = totalNetProfit + netProfit;
            }
        }

        // Totals reach Helper.getFormattedAmount as String.valueOf(double) text, such as "230.0".
        tvSale.setText(Helper.getFormattedAmount(activity, String.valueOf(totalSale)));
        tvCost_of_sale.setText(Helper.getFormattedAmount(activity, String.valueOf(totalCostOfSale)));
        tvGross_profit.setText(Helper.getFormattedAmount(activity, String.valueOf(totalGrossProfit)));
        tvExpense.setText(Helper.getFormattedAmount(activity, String.valueOf(totalExpense)));
        tvNet_profit.setText(Helper.getFormattedAmount(activity, String.valueOf(totalNetProfit)));

    }

    /**
     * The grid lists every Cash-type account first, then every Bank-type account, in the order
     * find returns them. At least one Cash account must exist, because get(0) on an empty result
     * throws IndexOutOfBoundsException.
     */
    public static void setAccounts(FragmentActivity activity,
                                   GridView gridview,
                                   HomeAccountsAdapter accountsAdapter) {

        String[] whereArgs = new String[]{"Cash"};
        List<ChartOfAccountTable> cashAccounts = ChartOfAccountTable.find(ChartOfAccountTable.class, "account_type = ? ", whereArgs);
        ChartOfAccountTable cashAcctObj = cashAccounts.get(0);

        String[] whereArgsBank = new String[]{"Bank"};
        List<ChartOfAccountTable> bankAccounts = ChartOfAccountTable.find(ChartOfAccountTable.class, "account_type = ? ", whereArgsBank);
        List<ChartOfAccountTable> bankAccountsCopy = new ArrayList<>(bankAccounts);

        List<ChartOfAccountTable> chartOfAccountTables = new ArrayList<>();
        chartOfAccountTables.addAll(cashAccounts);
        if (bankAccountsCopy.size() > 0)
            chartOfAccountTables.addAll(bankAccountsCopy);


        gridview.setAdapter(new HomeAccountsAdapter(chartOfAccountTables, activity));

    }

    /**
     * Shows up to five journal entries taken from the end of the list returned by listAll, last
     * one first. With no entries, the list is hidden and emptyJournalTV is shown instead.
     */
    public static void setLast5Transactions(FragmentActivity activity,
        RecyclerView journalRecyclerView,
        GeneralJournalAdapter journalAdapter,
        RecyclerView.LayoutManager layoutManager,
        TextView emptyJournalTV) {

        List<GeneralJournalTable> entries = GeneralJournalTable.listAll(GeneralJournalTable.class);
        List<GeneralJournalTable> listCopy = new ArrayList<>(entries);
        if (listCopy.size() > 0) {
            journalRecyclerView.setVisibility(View.VISIBLE);
            emptyJournalTV.setVisibility(View.GONE);

            // With five or fewer entries, the whole list is shown in reverse order.
            if (listCopy.size() <= 5) {
                Collections.reverse(listCopy);
                layoutManager = new LinearLayoutManager(activity);
                journalAdapter = new GeneralJournalAdapter(listCopy, activity);
                journalRecyclerView.setLayoutManager(layoutManager);
                journalRecyclerView.setHasFixedSize(true);
                journalRecyclerView.setAdapter(journalAdapter);
            } else {
                // Walks back from the last index, collecting five entries. This branch needs more
                // than five, so n starts at 5 or higher and the n > 0 guard never ends the loop.
                // Example: 8 entries yield indices 7, 6, 5, 4 and 3.
                int n = listCopy.size() - 1;
                List<GeneralJournalTable> latestList = new ArrayList<GeneralJournalTable>();
                int count = 0;
                while (n > 0) {
                    if (count == 5)
                        break;
                    latestList.add(listCopy.get(n));
                    count++;
                    n--;
                }

                layoutManager = new LinearLayoutManager(activity);
                journalAdapter = new GeneralJournalAdapter(latestList, activity);
                journalRecyclerView.setLayoutManager(layoutManager);
                journalRecyclerView.setHasFixedSize(true);
                journalRecyclerView.setAdapter(journalAdapter);
            }
        } else {
            journalRecyclerView.setVisibility(View.GONE);
            emptyJournalTV.setVisibility(View.VISIBLE);
        }
    }
}
