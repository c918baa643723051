/*
 * Holds small ledger utilities. They convert the "id:amount" string lists used in journal rows to
 * and from JSON, intersect two ledger lists, and add the default chart of accounts. They also
 * collect the ledger rows for each date of a range.
 */
package com.priroren.pkbaseplanstockmanager.helpers;

import com.google.gson.Gson;
import com.priroren.pkbaseplanstockmanager.database.Ledger.LedgerTable;
import com.priroren.pkbaseplanstockmanager.database.chartOfAccount.ChartOfAccountTable;
import com.priroren.pkbaseplanstockmanager.utility.Helper;

import java.util.ArrayList;
import java.util.List;

public class LedgerHelper
{
    /* convert java list to string JSON */
    public static String convertListToJson(List<String> list)
    {
        Gson gson = new Gson();
        return gson.toJson(list);
    }

    /* convert string JSON to java list*/
    public static List<String> convertJsonToList(String json)
    {
        Gson gson = new Gson();
        // Deserialized with a raw List.class, so Gson builds each element from its JSON type:
        // string items stay String, while a numeric item would become a Double despite the
        // List<String> type.
        List<String> response = gson.fromJson(json, List.class);
        return response;
    }

    public static List<LedgerTable> getIntersection(List<LedgerTable> ledgers, List<LedgerTable> transactions)
    {
        List<LedgerTable> ledgerList = new ArrayList<>();

        int size;

        // Walks the shorter list (ledgers when both sizes are equal) and adds its element once for
        // each equal element in the other list, compared with equals. The result keeps the shorter
        // list's order, a duplicate in the longer list adds the element again, and an empty list
        // on either side gives an empty result.
        if(transactions.size() < ledgers.size())
            {
            size = transactions.size();
        }else
        {
            size = ledgers.size();
        }

        for(int i=0 ; i<size ; i++)
        {
            if(size == ledgers.size())
            {
                for(int j=0 ; j<transactions.size() ; j++)
                {
                    if(ledgers.get(i).equals(transactions.get(j)))
                    {
                        ledgerList.add(ledgers.get(i));
                    }
                }
            }else if (size == transactions.size())
            {
                for(int j=0 ; j<ledgers.size() ; j++)
                {
                    if(transactions.get(i).equals(ledgers.get(j)))
                    {
                        ledgerList.add(transactions.get(i));
                    }
                }
            }
        }

        return ledgerList;
    }

    public static void setupAccounts()
    {
        // Entries in accountArr and accountTypeArr pair up by index, so both arrays must keep the
        // same order and length; for example, "SaleReturn" at index 10 gets "Expense".
        String accountArr[] = {"Cash",
                "Expense",
                "Sale",
                "Purchase",
                "Purchase Discount",
                "Sales Discount",
                "Account Receivable",
                "Account Payable",
                "Profit",
                "Capital",
                "SaleReturn",
                "PurchaseReturn"};

        String accountTypeArr[] = {"Cash",
                "Expense",
                "Income",
                "CostOfSale",
                "Income",
                "Expense",
                "Assets",
                "Liabilities",
                "Income",
                "Equity",
                "Expense",
                "Income"};

        ChartOfAccountTable chartOfAccountTable;

        for(int i=0 ; i<accountArr.length ; i++)
        {
            boolean isEmpty = true;

            // An unknown head gives an empty list, so get(0) throws and is caught, leaving isEmpty
            // true; any other failure inside find also leads to a new row.
            try
            {
                List<ChartOfAccountTable> list = ChartOfAccountTable.find(ChartOfAccountTable.class, "account_head = ?", accountArr[i]);
                chartOfAccountTable = list.get(0);
                isEmpty = false;
            }catch (Exception e){}

            // Existing heads are left untouched, so calling this again adds only the missing
            // accounts and never changes an existing type.
            if(isEmpty)
            {
                chartOfAccountTable = new ChartOfAccountTable();
                chartOfAccountTable.setAccount_head(accountArr[i]);
                chartOfAccountTable.setAccount_type(accountTypeArr[i]);
                chartOfAccountTable.setLast_update_date(Helper.getDeviceDate());
                chartOfAccountTable.save();
            }
        }
    }

    /* get the list of ledger entries according to given interval */
    public static List<LedgerTable> getLedgerIntervalList(String dateFrom, String dateTo)
    {
        List<LedgerTable> ledgerList = new ArrayList<>();
        List<String> ledgerDateList = HomeGraphHelper.getDates(dateFrom,dateTo);

        for (int i = 0; i < ledgerDateList.size(); i++)
        {
            // Rows are matched on the exact date string from getDates, and the result keeps the
            // order of that date list.
            if (!LedgerTable.find(LedgerTable.class, "ledger_date = ?", ledgerDateList.get(i)).isEmpty())
            {
                ledgerList.addAll(LedgerTable.find(LedgerTable.class, "ledger_date = ?", ledgerDateList.get(i)));
            }
        }

        return ledgerList;
    }
}
