/*
 * Turns one side of a journal entry, stored as a JSON list of "id:amount" pairs, back into
 * "name:amount" pairs for display. A plain id is read as a chart-of-account row id and replaced by
 * its account head. An id containing a dash and a "c" is read as a contact id, taken from after
 * the dash.
 */
package com.priroren.pkbaseplanstockmanager.helpers;

import com.priroren.pkbaseplanstockmanager.database.chartOfAccount.ChartOfAccountTable;
import com.priroren.pkbaseplanstockmanager.database.contacts.ContactsTable;

import java.util.ArrayList;
import java.util.List;

public class GeneralJournalHelper {
    public static List<String> getAccountHeadNAmountList(String string_array){
        List<String> final_list = new ArrayList<>();
        List<String> list = LedgerHelper.convertJsonToList(string_array);
        for (int i = 0; i<list.size(); i++){
            String[] arr = list.get(i).split(":");
            // Getting Customer's Name.
            if (arr[0].contains("-")){
                if (arr[0].contains("c")){
                    ContactsTable table = ContactsTable.findById(ContactsTable.class, Long.parseLong(arr[0].split("-")[1]));
                    final_list.add(table.getSupptomerName().concat(":").concat(arr[1]));
                }
            } else {
                // Getting Account Heads.
                ChartOfAccountTable table = ChartOfAccountTable.findById(ChartOfAccountTable.class, Long.parseLong(list.get(i).split(":")[0]));
                final_list.add(table.getAccount_head().concat(":").concat(arr[1]));
            }
        }
        return final_list;
    }
}
