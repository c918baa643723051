/*
 * Builds a daily snapshot of business totals from the local tables and queues earlier snapshots
 * for upload. addStatsLocally finds or creates the stats row for the device date, fills it from
 * the counting and summing getters in this class, and saves it. It then moves rows from other
 * dates whose sync is "0" to "1". uploadStatsToServer takes every row with sync "1", marks it "2",
 * saves it and passes it to NetworkApiController. Every getter returns its count or total as a
 * string, which the row setters take directly.
 */
package com.priroren.pkbaseplanstockmanager.helpers;

import android.support.v4.app.FragmentActivity;

import com.priroren.pkbaseplanstockmanager.controller.NetworkApiController;
import com.priroren.pkbaseplanstockmanager.database.Ledger.LedgerTable;
import com.priroren.pkbaseplanstockmanager.database.StatsLogs.StatsLogsTable;
import com.priroren.pkbaseplanstockmanager.database.chartOfAccount.ChartOfAccountTable;
import com.priroren.pkbaseplanstockmanager.database.contacts.ContactsTable;
import com.priroren.pkbaseplanstockmanager.database.expense.ExpenseTable;
import com.priroren.pkbaseplanstockmanager.database.graphs.GraphsTable;
import com.priroren.pkbaseplanstockmanager.database.invoices.PurchaseInvoiceTable;
import com.priroren.pkbaseplanstockmanager.database.invoices.SaleInvoiceTable;
import com.priroren.pkbaseplanstockmanager.database.products.ProductsTable;
import com.priroren.pkbaseplanstockmanager.utility.Helper;

import java.util.ArrayList;
import java.util.List;

public class StatsHelper {

    /**
     * Calling this several times on one day updates that day's row instead of adding another,
     * because the stats_date lookup returns the existing row. This method never sets sync on
     * today's row, so it keeps the value it already had.
     */
    public static void addStatsLocally(FragmentActivity fragmentActivity) {
        StatsLogsTable statsLogsTable;
        List<StatsLogsTable> statsLogsTableList = StatsLogsTable.find(StatsLogsTable.class, "stats_date =?", new String[]{Helper.getDeviceDate()});
        if (statsLogsTableList.isEmpty()) {
            statsLogsTable = new StatsLogsTable();
        } else {
            // If several rows share the date, only the first one returned is updated.
            statsLogsTable = StatsLogsTable.find(StatsLogsTable.class, "stats_date =?", Helper.getDeviceDate()).get(0);
        }
        statsLogsTable.setStats_date(Helper.getDeviceDate());
        statsLogsTable.setNo_of_products(getNumberOfProducts());
        statsLogsTable.setNo_of_suppliers(getNumberOfSuppliers());
        statsLogsTable.setNo_of_customers(getNumberOfCustomers());
        statsLogsTable.setNo_of_chart_of_account(getNumberOfChartOfAccounts());
        statsLogsTable.setNo_of_expenses(getNumberOfExpenses());
        statsLogsTable.setStock_value(getStockValue());
        // The string has the form "debit:credit:", so index 0 is the debit total and index 1 the
        // credit total. For example, "1500.0:200.0:" gives "1500.0" and "200.0"; split drops the
        // trailing empty piece.
        statsLogsTable.setTotal_cash_in(getTotalCashInOut().split(":")[0]);
        statsLogsTable.setTotal_cash_out(getTotalCashInOut().split(":")[1]);
        statsLogsTable.setNo_of_sales(getNoOfSaleInvoices());
        statsLogsTable.setNo_of_Purchases(getNoOfPurchaseInvoices());
        // A negative result such as "-500.0" goes to total_loss with its sign kept, and zero or a
        // positive result goes to total_profit; the other field is reset, as the row is reused.
        if (getProfitLoss().contains("-")) {
            statsLogsTable.setTotal_loss(getProfitLoss());
            statsLogsTable.setTotal_profit("0");
        } else {
            statsLogsTable.setTotal_profit(getProfitLoss());
            statsLogsTable.setTotal_loss("0");
        }
        statsLogsTable.save();

        // Earlier days' unsynced stats become ready for upload
        List<StatsLogsTable> unsyncedStatsList = new ArrayList<>(StatsLogsTable.findWithQuery(StatsLogsTable.class, "SELECT * FROM stats_logs_table where sync = '0'  AND stats_date != '" + Helper.getDeviceDate() + "' "));
        // Only rows whose date differs from the device date are marked "1", so today's row can
        // still be rewritten by later calls before it becomes eligible for upload.
        if (unsyncedStatsList.size() > 0) {
            for (int i = 0; i < unsyncedStatsList.size(); i++) {
                StatsLogsTable unsyncedStats = unsyncedStatsList.get(i);
                unsyncedStats.setSync("1");
                unsyncedStats.save();
            }
        }
    }

    /**
     * This picks up only rows that addStatsLocally has marked "1". Each row is set to "2" and
     * saved before it is handed to the network controller, so a repeated call does not select the
     * same row again.
     */
    public static void uploadStatsToServer(FragmentActivity fragmentActivity) {
        List<StatsLogsTable> statsLogsTableList = new ArrayList<>(StatsLogsTable.find(StatsLogsTable.class, "sync =?", new String[]{"1"}));
        if (statsLogsTableList.size() > 0) {
            for (int i = 0; i < statsLogsTableList.size(); i++) {
                StatsLogsTable statsLogsTable = statsLogsTableList.get(i);
                statsLogsTable.setSync("2");
                statsLogsTable.save();
                NetworkApiController.getInstance(fragmentActivity).uploadStatsToServer(statsLogsTable);
            }
        }
    }

    /**
     * Counts contacts whose supptomer_type is "customer"; a null or empty result gives "0".
     */
    public static String getNumberOfCustomers() {
        String result = "0";
        List<ContactsTable> contactsTableList = ContactsTable.find(ContactsTable.class, "supptomer_type = ?", new String[]{"customer"});
        if (contactsTableList != null) {
            if (contactsTableList.size() > 0) {
                result = String.valueOf(contactsTableList.size());
            }
        }
        return result;
    }

    /**
     * Counts contacts whose supptomer_type is "supplier", with the same "0" default when nothing
     * matches.
     */
    public static String getNumberOfSuppliers() {
        String result = "0";
        List<ContactsTable> contactsTableList = ContactsTable.find(ContactsTable.class, "supptomer_type = ?", new String[]{"supplier"});
        if (contactsTableList != null) {
            if (contactsTableList.size() > 0) {
                result = String.valueOf(contactsTableList.size());
            }
        }
        return result;
    }

    /**
     * Counts every product row regardless of quantity, so products with zero stock are included.
     */
    public static String getNumberOfProducts() {
        String result = "0";
        List<ProductsTable> productsTableList = ProductsTable.listAll(ProductsTable.class);
        if (productsTableList != null) {
            if (productsTableList.size() > 0) {
                result = String.valueOf(productsTableList.size());
            }
        }
        return result;
    }

    /**
     * Counts every sale invoice row.
     */
    public static String getNoOfSaleInvoices() {
        String result = "0";
        List<SaleInvoiceTable> saleInvoiceTableList = SaleInvoiceTable.listAll(SaleInvoiceTable.class);
        if (saleInvoiceTableList != null) {
            if (saleInvoiceTableList.size() > 0) {
                result = String.valueOf(saleInvoiceTableList.size());
            }
        }
        return result;
    }

    /**
     * Counts every purchase invoice row.
     */
    public static String getNoOfPurchaseInvoices() {
        String result = "0";
        List<PurchaseInvoiceTable> purchaseInvoiceTableList = PurchaseInvoiceTable.listAll(PurchaseInvoiceTable.class);
        if (purchaseInvoiceTableList != null) {
            if (purchaseInvoiceTableList.size() > 0) {
                result = String.valueOf(purchaseInvoiceTableList.size());
            }
        }
        return result;
    }

    /**
     * An empty amount counts as zero, and any other text that is not a number makes parseDouble
     * throw NumberFormatException. For example, amounts "100", "" and "50.5" sum to "150.5".
     */
    public static String getTotalExpense() {
        List<ExpenseTable> expenseTableList = new ArrayList<>(ExpenseTable.listAll(ExpenseTable.class));
        double result = 0;
        for (int i = 0; i < expenseTableList.size(); i++) {
            double amount = !expenseTableList.get(i).getAmount().equalsIgnoreCase("") ? Double.parseDouble(expenseTableList.get(i).getAmount()) : 0;
            result = result + amount;
        }
        return String.valueOf(result);
    }

    /**
     * Each product's existing_quantity is multiplied by its purchase_cost and the products are
     * summed. For example, 3 at 20 plus 2 at 7.5 gives "75.0". Both fields must parse as numbers,
     * and an empty string throws here because it is not defaulted.
     */
    public static String getStockValue() {
        double result = 0;
        List<ProductsTable> productsTableList = new ArrayList<>(ProductsTable.listAll(ProductsTable.class));
        for (int i = 0; i < productsTableList.size(); i++) {
            double remainingQuantity = Double.parseDouble(productsTableList.get(i).getExisting_quantity());
            double unitCost = Double.parseDouble(productsTableList.get(i).getPurchase_cost());
            double productValue = remainingQuantity * unitCost;
            result = result + productValue;
        }
        return String.valueOf(result);
    }

    /**
     * Counts every chart of account row, whatever its account type.
     */
    public static String getNumberOfChartOfAccounts() {
        String result = "0";
        List<ChartOfAccountTable> chartOfAccountTableList = ChartOfAccountTable.listAll(ChartOfAccountTable.class);
        if (chartOfAccountTableList != null) {
            if (chartOfAccountTableList.size() > 0) {
                result = String.valueOf(chartOfAccountTableList.size());
            }
        }
        return result;
    }

    /**
     * Counts every expense row; unlike getTotalExpense, this does not read the amounts.
     */
    public static String getNumberOfExpenses() {
        String result = "0";
        List<ExpenseTable> expenseTableList = ExpenseTable.listAll(ExpenseTable.class);
        if (expenseTableList.size() > 0) {
            result = String.valueOf(expenseTableList.size());
        }
        return result;
    }

    /**
     * Each graphs row contributes its total_sale minus cost_of_sale minus expense. For example,
     * rows (1000, 600, 100) and (500, 300, 200) give 1500 - 900 - 300 = "300.0". A loss comes out
     * with a leading minus sign, which addStatsLocally tests for.
     */
    public static String getProfitLoss() {
        List<GraphsTable> graphsTableList = new ArrayList<>(GraphsTable.listAll(GraphsTable.class));
        double totalSale = 0;
        double totalCOGS = 0;
        double totalDailyExpense = 0;
        if (graphsTableList.size() > 0) {
            for (int i = 0; i < graphsTableList.size(); i++) {
                double dailySale = Double.parseDouble(graphsTableList.get(i).getTotal_sale());
                double dailyCOGS = Double.parseDouble(graphsTableList.get(i).getCost_of_sale());
                double dailyExpense = Double.parseDouble(graphsTableList.get(i).getExpense());
                totalSale = totalSale + dailySale;
                totalCOGS = totalCOGS + dailyCOGS;
                totalDailyExpense = totalDailyExpense + dailyExpense;
            }
        }
        return String.valueOf(totalSale - totalCOGS - totalDailyExpense);
    }

    // Returns "debit:credit:" summed over ledger entries of Cash and Bank accounts
    public static String getTotalCashInOut() {
        double debit = 0;
        double credit = 0;
        // Only accounts typed Cash or Bank are counted. Their ledger entries are matched by an
        // account_id made of "coa:" followed by the account's id.
        List<ChartOfAccountTable> chartOfAccountTableList = new ArrayList<>(ChartOfAccountTable.find(ChartOfAccountTable.class, "account_type = ? OR account_type = ?", new String[]{"Cash", "Bank"}));
        for (int i = 0; i < chartOfAccountTableList.size(); i++) {
            List<LedgerTable> ledgerTableList = LedgerTable.find(LedgerTable.class, "account_id = ?", "coa:" + chartOfAccountTableList.get(i).getId());
            if (ledgerTableList != null) {
                if (ledgerTableList.size() > 0) {
                    for (int j = 0; j < ledgerTableList.size(); j++) {
                        double amount = Double.parseDouble(ledgerTableList.get(j).getAmount());
                        // The Dr and Cr test ignores case, and entries whose amount_type is
                        // neither are skipped. Every matched entry's amount is parsed, so a
                        // non-numeric amount throws.
                        if (ledgerTableList.get(j).getAmount_type().equalsIgnoreCase("Dr")) {
                            debit = debit + amount;
                        } else if (ledgerTableList.get(j).getAmount_type().equalsIgnoreCase("Cr")) {
                            credit = credit + amount;
                        }
                    }
                }
            }
        }
        // For example, ledger entries Dr 500, Dr 250 and Cr 200 give "750.0:200.0:".
        return String.valueOf(debit) + ":" + String.valueOf(credit) + ":";
    }

}
