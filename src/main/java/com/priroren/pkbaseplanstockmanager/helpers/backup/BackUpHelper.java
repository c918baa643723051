/*
 * Turns every local table into one JSON backup and writes such a backup back into the database.
 * uploadBackupDataObject fills a BackupJsonRequest with the device id, phone number, fixed app
 * version values and the full row list of each table, then serializes it with Gson. reStoreToDb
 * parses that JSON back into the same request type and calls one private loader per table. Each
 * loader saves every row in its list. Each table is read or restored inside its own try block with
 * an empty catch, so an exception in one table leaves that table out and the others still run.
 */
package com.priroren.pkbaseplanstockmanager.helpers.backup;

import android.support.v4.app.FragmentActivity;

import com.google.gson.Gson;
import com.priroren.pkbaseplanstockmanager.database.Inbox.InboxTable;
import com.priroren.pkbaseplanstockmanager.database.Ledger.LedgerTable;
import com.priroren.pkbaseplanstockmanager.database.StatsLogs.StatsLogsTable;
import com.priroren.pkbaseplanstockmanager.database.chartOfAccount.ChartOfAccountTable;
import com.priroren.pkbaseplanstockmanager.database.contacts.ContactsTable;
import com.priroren.pkbaseplanstockmanager.database.expense.ExpenseTable;
import com.priroren.pkbaseplanstockmanager.database.generalJournal.GeneralJournalTable;
import com.priroren.pkbaseplanstockmanager.database.graphs.GraphsTable;
import com.priroren.pkbaseplanstockmanager.database.invoices.PurchaseInvoiceTable;
import com.priroren.pkbaseplanstockmanager.database.invoices.SaleInvoiceTable;
import com.priroren.pkbaseplanstockmanager.database.payment.PaymentTable;
import com.priroren.pkbaseplanstockmanager.database.products.ProductsTable;
import com.priroren.pkbaseplanstockmanager.model.request.BackupJsonRequest;
import com.priroren.pkbaseplanstockmanager.utility.HelperMethod;
import com.priroren.pkbaseplanstockmanager.utility.RememberSettings;

import java.util.ArrayList;
import java.util.List;

public class BackUpHelper {

    /**
     * Only builds and returns the JSON string; no network call is made in this method.
     */
    public static String uploadBackupDataObject(FragmentActivity fragmentActivity) {
        String appVersionCode = String.valueOf(59);
        String deviceId = HelperMethod.getDefaultDeviceId(fragmentActivity);
        String mobileNumber = "";
        // Dashes are removed from the stored phone number, so "555-0100" becomes "5550100". When
        // no number is stored, the fixed string in the else branch is sent instead.
        if (new RememberSettings(fragmentActivity).getPhoneNumber() != null) {
            mobileNumber = new RememberSettings(fragmentActivity).getPhoneNumber().replaceAll("-", "");
        } else {
            mobileNumber = "+00000000000";
        }
        // The version name and code are fixed values set here, not read from the installed
        // package.
        BackupJsonRequest backupJsonRequest = new BackupJsonRequest();
        backupJsonRequest.setDevice_id(deviceId);
        backupJsonRequest.setMobile_number(mobileNumber);
        backupJsonRequest.setApp_version_name("7.2.6");
        backupJsonRequest.setApp_version_code(appVersionCode);
        // If listAll throws, the setter is never reached, so that table's field in the request is
        // not set by this method.
        try {
            backupJsonRequest.setChart_of_account_table_list(ChartOfAccountTable.listAll(ChartOfAccountTable.class));
        } catch (Exception e) {
        }
        try {
            backupJsonRequest.setContact_table_list(ContactsTable.listAll(ContactsTable.class));
        } catch (Exception e) {
        }
        try {
            backupJsonRequest.setExpense_table_list(ExpenseTable.listAll(ExpenseTable.class));
        } catch (Exception e) {

        }
        try {
            backupJsonRequest.setGeneral_journal_table_list(GeneralJournalTable.listAll(GeneralJournalTable.class));
        } catch (Exception e) {

        }
        try {
            backupJsonRequest.setGraph_table_list(GraphsTable.listAll(GraphsTable.class));
        } catch (Exception e) {

        }
        try {
            backupJsonRequest.setInbox_table_list(InboxTable.listAll(InboxTable.class));
        } catch (Exception e) {

        }
        try {
            backupJsonRequest.setLedger_table_list(LedgerTable.listAll(LedgerTable.class));
        } catch (Exception e) {

        }
        try {
            backupJsonRequest.setStats_logs_table_list(StatsLogsTable.listAll(StatsLogsTable.class));
        } catch (Exception e) {

        }
        try {
            backupJsonRequest.setSale_invoice_table_list(SaleInvoiceTable.listAll(SaleInvoiceTable.class));
        } catch (Exception e) {

        }
        try {
            backupJsonRequest.setPurchase_invoice_table_list(PurchaseInvoiceTable.listAll(PurchaseInvoiceTable.class));
        } catch (Exception e) {

        }
        try {
            backupJsonRequest.setPayment_table_list(PaymentTable.listAll(PaymentTable.class));
        } catch (Exception e) {

        }
        try {
            backupJsonRequest.setProducts_table_list(ProductsTable.listAll(ProductsTable.class));
        } catch (Exception e) {

        }
        // Gson writes the request's fields, including each row object's fields, into one JSON
        // object.
        return new Gson().toJson(backupJsonRequest);
    }

    /**
     * The input must be JSON in the shape produced by uploadBackupDataObject. Null or empty input
     * makes fromJson return null, so nothing is restored. Malformed JSON throws from fromJson
     * before any try block and reaches the caller.
     */
    public static void reStoreToDb(String backUpString) {
        Gson gson = new Gson();
        BackupJsonRequest backupJsonRequest = gson.fromJson(backUpString, BackupJsonRequest.class);
        if (backupJsonRequest != null) {
            // Tables are restored in a fixed order, starting with chart of accounts and ending
            // with stats logs. Rows are added with save, and no existing rows are deleted first.
            try {
                loadChartOfAccountBackUp(backupJsonRequest);
            } catch (Exception e) {
            }
            try {
                loadContactsBackUp(backupJsonRequest);
            } catch (Exception e) {

            }
            try {
                loadExpenseTableBackUp(backupJsonRequest);
            } catch (Exception e) {

            }
            try {
                loadGeneralJournalTableBackUp(backupJsonRequest);
            } catch (Exception e) {

            }
            try {
                loadGraphTableBackUp(backupJsonRequest);
            } catch (Exception e) {

            }
            try {
                loadInboxTableBackUp(backupJsonRequest);
            } catch (Exception e) {

            }
            try {
                loadPurchaseTableBackUp(backupJsonRequest);
            } catch (Exception e) {

            }
            try {
                loadSaleTableBackUp(backupJsonRequest);
            } catch (Exception e) {

            }
            try {
                loadLedgerTableBackUp(backupJsonRequest);
            } catch (Exception e) {

            }
            try {
                loadPaymentTableBackUp(backupJsonRequest);
            } catch (Exception e) {

            }
            try {
                loadProductsTableBackUp(backupJsonRequest);
            } catch (Exception e) {

            }
            try {
                loadStatsLogsTableBackUp(backupJsonRequest);
            } catch (Exception e) {

            }
        }
    }

    /**
     * If the backup has no list for this table, copying null into an ArrayList throws
     * NullPointerException. reStoreToDb catches it, so that table is skipped.
     */
    private static void loadChartOfAccountBackUp(BackupJsonRequest backupJsonRequest) {
        List<ChartOfAccountTable> chartOfAccountTableList = new ArrayList<>(backupJsonRequest.getChart_of_account_table_list());
        if (chartOfAccountTableList.size() > 0) {
            // Rows are saved one at a time, so an exception partway through leaves the earlier
            // rows of this table saved and the later ones unsaved.
            for (int i = 0; i < chartOfAccountTableList.size(); i++) {
                ChartOfAccountTable chartOfAccountTable = chartOfAccountTableList.get(i);
                chartOfAccountTable.save();
            }
        }
    }

    /**
     * Restores contacts in the same way: a null list throws and is caught by the caller, otherwise
     * each contact is saved in list order.
     */
    private static void loadContactsBackUp(BackupJsonRequest backupJsonRequest) {
        List<ContactsTable> contactsTable = new ArrayList<>(backupJsonRequest.getContact_table_list());
        if (contactsTable.size() > 0) {
            for (int i = 0; i < contactsTable.size(); i++) {
                ContactsTable contact = contactsTable.get(i);
                contact.save();
            }
        }
    }

    /**
     * Restores expense rows; an exception while saving stops this table only.
     */
    private static void loadExpenseTableBackUp(BackupJsonRequest backupJsonRequest) {
        List<ExpenseTable> expenseTable = new ArrayList<>(backupJsonRequest.getExpense_table_list());
        if (expenseTable.size() > 0) {
            for (int i = 0; i < expenseTable.size(); i++) {
                ExpenseTable expenseTable1 = expenseTable.get(i);
                expenseTable1.save();
            }
        }
    }

    /**
     * Restores general journal rows in list order.
     */
    private static void loadGeneralJournalTableBackUp(BackupJsonRequest backupJsonRequest) {
        List<GeneralJournalTable> generalJournalTable = new ArrayList<>(backupJsonRequest.getGeneral_journal_table_list());
        if (generalJournalTable.size() > 0) {
            for (int i = 0; i < generalJournalTable.size(); i++) {
                GeneralJournalTable generalJournalTable1 = generalJournalTable.get(i);
                generalJournalTable1.save();
            }
        }
    }

    /**
     * Restores graphs rows, which getProfitLoss later sums for the profit or loss figure.
     */
    private static void loadGraphTableBackUp(BackupJsonRequest backupJsonRequest) {
        List<GraphsTable> graphsTable = new ArrayList<>(backupJsonRequest.getGraph_table_list());
        if (graphsTable.size() > 0) {
            for (int i = 0; i < graphsTable.size(); i++) {
                GraphsTable graphsTable1 = graphsTable.get(i);
                graphsTable1.save();
            }
        }
    }

    /**
     * Restores inbox rows in list order.
     */
    private static void loadInboxTableBackUp(BackupJsonRequest backupJsonRequest) {
        List<InboxTable> inboxTable = new ArrayList<>(backupJsonRequest.getInbox_table_list());
        if (inboxTable.size() > 0) {
            for (int i = 0; i < inboxTable.size(); i++) {
                InboxTable inboxTable1 = inboxTable.get(i);
                inboxTable1.save();
            }
        }
    }

    /**
     * Restores purchase invoices. This runs after contacts and before ledger, as fixed by the call
     * order in reStoreToDb.
     */
    private static void loadPurchaseTableBackUp(BackupJsonRequest backupJsonRequest) {
        List<PurchaseInvoiceTable> purchaseInvoiceTable = new ArrayList<>(backupJsonRequest.getPurchase_invoice_table_list());
        if (purchaseInvoiceTable.size() > 0) {
            for (int i = 0; i < purchaseInvoiceTable.size(); i++) {
                PurchaseInvoiceTable purchaseInvoiceTable1 = purchaseInvoiceTable.get(i);
                purchaseInvoiceTable1.save();
            }
        }
    }

    /**
     * Restores sale invoices in list order.
     */
    private static void loadSaleTableBackUp(BackupJsonRequest backupJsonRequest) {
        List<SaleInvoiceTable> saleInvoiceTable = new ArrayList<>(backupJsonRequest.getSale_invoice_table_list());
        if (saleInvoiceTable.size() > 0) {
            for (int i = 0; i < saleInvoiceTable.size(); i++) {
                SaleInvoiceTable saleInvoiceTable1 = saleInvoiceTable.get(i);
                saleInvoiceTable1.save();
            }
        }
    }

    /**
     * Restores ledger entries, which getTotalCashInOut later matches to accounts through their
     * account_id.
     */
    private static void loadLedgerTableBackUp(BackupJsonRequest backupJsonRequest) {
        List<LedgerTable> ledgerTable = new ArrayList<>(backupJsonRequest.getLedger_table_list());
        if (ledgerTable.size() > 0) {
            for (int i = 0; i < ledgerTable.size(); i++) {
                LedgerTable ledgerTable1 = ledgerTable.get(i);
                ledgerTable1.save();
            }
        }
    }

    /**
     * Restores payment rows in list order.
     */
    private static void loadPaymentTableBackUp(BackupJsonRequest backupJsonRequest) {
        List<PaymentTable> paymentTable = new ArrayList<>(backupJsonRequest.getPayment_table_list());
        if (paymentTable.size() > 0) {
            for (int i = 0; i < paymentTable.size(); i++) {
                PaymentTable paymentTable1 = paymentTable.get(i);
                paymentTable1.save();
            }
        }
    }

    /**
     * Restores product rows, whose quantity and cost fields feed getStockValue.
     */
    private static void loadProductsTableBackUp(BackupJsonRequest backupJsonRequest) {
        List<ProductsTable> productsTable = new ArrayList<>(backupJsonRequest.getProducts_table_list());
        if (productsTable.size() > 0) {
            for (int i = 0; i < productsTable.size(); i++) {
                ProductsTable productsTable1 = productsTable.get(i);
                productsTable1.save();
            }
        }
    }

    /**
     * Restores stats log rows last. Each row keeps the sync value it had in the backup, so rows
     * saved with "1" are picked up by the next uploadStatsToServer call.
     */
    private static void loadStatsLogsTableBackUp(BackupJsonRequest backupJsonRequest) {
        List<StatsLogsTable> statsLogsTable = new ArrayList<>(backupJsonRequest.getStats_logs_table_list());
        if (statsLogsTable.size() > 0) {
            for (int i = 0; i < statsLogsTable.size(); i++) {
                StatsLogsTable statsLogsTable1 = statsLogsTable.get(i);
                statsLogsTable1.save();
            }
        }
    }
}
