/*
 * Holds a full data snapshot as lists, one per table type, plus strings identifying the device,
 * the mobile number and the app version. Gson writes each field under the key in its
 * @SerializedName, so renaming a Java field leaves the JSON alone while editing the annotation
 * string changes it. Getters and setters read and store the list references directly with no
 * copying, so a caller that mutates a returned list changes this object's contents. Nothing here
 * checks that the lists are set; with Gson's default settings a null list is left out of the
 * output rather than written as an empty array.
 */
package com.priroren.pkbaseplanstockmanager.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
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

import java.util.List;

/**
 * Gson fills fields by reflection when parsing, bypassing the setters, so any logic added to a
 * setter would not run on parsed data.
 */
public class BackupJsonRequest {

    @SerializedName("mobile_number")
    @Expose
    String mobile_number;

    @SerializedName("device_id")
    @Expose
    String device_id;

    @SerializedName("app_version_name")
    @Expose
    String app_version_name;

    /**
     * The version code is kept as a String, so any numeric value must be converted by the caller
     * before it is set.
     */
    @SerializedName("app_version_code")
    @Expose
    String app_version_code;

    /**
     * Each list element is written by Gson from the fields of its own table class, so what a
     * backup holds per row is decided by those classes, not by this one.
     */
    @SerializedName("graph_table_list")
    @Expose
    List<GraphsTable> graph_table_list;

    @SerializedName("expense_table_list")
    @Expose
    List<ExpenseTable> expense_table_list;

    @SerializedName("general_journal_table_list")
    @Expose
    List<GeneralJournalTable> general_journal_table_list;

    @SerializedName("inbox_table_list")
    @Expose
    List<InboxTable> inbox_table_list;

    @SerializedName("sale_invoice_table_list")
    @Expose
    List<SaleInvoiceTable> sale_invoice_table_list;

    @SerializedName("ledger_table_list")
    @Expose
    List<LedgerTable> ledger_table_list;

    @SerializedName("payment_table_list")
    @Expose
    List<PaymentTable> payment_table_list;

    @SerializedName("products_table_list")
    @Expose
    List<ProductsTable> products_table_list;

    @SerializedName("purchase_invoice_table_list")
    @Expose
    List<PurchaseInvoiceTable> purchase_invoice_table_list;

    @SerializedName("stats_logs_table_list")
    @Expose
    List<StatsLogsTable> stats_logs_table_list;

    @SerializedName("chart_of_account_table_list")
    @Expose
    List<ChartOfAccountTable> chart_of_account_table_list;

    /**
     * The key here is contact_table_list while the element type is ContactsTable; only the key
     * string has to match the JSON on the other side.
     */
    @SerializedName("contact_table_list")
    @Expose
    List<ContactsTable> contact_table_list;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getApp_version_name() {
        return app_version_name;
    }

    public String getApp_version_code() {
        return app_version_code;
    }

    public void setApp_version_name(String app_version_name) {
        this.app_version_name = app_version_name;
    }

    public void setApp_version_code(String app_version_code) {
        this.app_version_code = app_version_code;
    }

    /**
     * List getters return the stored reference itself, which is null if the setter was never
     * called or if the key was missing from parsed JSON.
     */
    public List<ChartOfAccountTable> getChart_of_account_table_list() {
        return chart_of_account_table_list;
    }

    /**
     * The setter keeps the caller's list instance, so later changes the caller makes to that list
     * appear in this request.
     */
    public void setChart_of_account_table_list(List<ChartOfAccountTable> chart_of_account_table_list) {
        this.chart_of_account_table_list = chart_of_account_table_list;
    }

    public List<ContactsTable> getContact_table_list() {
        return contact_table_list;
    }

    public void setContact_table_list(List<ContactsTable> contact_table_list) {
        this.contact_table_list = contact_table_list;
    }

    public List<ExpenseTable> getExpense_table_list() {
        return expense_table_list;
    }

    public void setExpense_table_list(List<ExpenseTable> expense_table_list) {
        this.expense_table_list = expense_table_list;
    }

    public List<GeneralJournalTable> getGeneral_journal_table_list() {
        return general_journal_table_list;
    }

    public void setGeneral_journal_table_list(List<GeneralJournalTable> general_journal_table_list) {
        this.general_journal_table_list = general_journal_table_list;
    }

    public List<GraphsTable> getGraph_table_list() {
        return graph_table_list;
    }

    public void setGraph_table_list(List<GraphsTable> graph_table_list) {
        this.graph_table_list = graph_table_list;
    }

    public List<InboxTable> getInbox_table_list() {
        return inbox_table_list;
    }

    public void setInbox_table_list(List<InboxTable> inbox_table_list) {
        this.inbox_table_list = inbox_table_list;
    }

    public List<PurchaseInvoiceTable> getPurchase_invoice_table_list() {
        return purchase_invoice_table_list;
    }

    public void setPurchase_invoice_table_list(List<PurchaseInvoiceTable> purchase_invoice_table_list) {
        this.purchase_invoice_table_list = purchase_invoice_table_list;
    }

    public List<SaleInvoiceTable> getSale_invoice_table_list() {
        return sale_invoice_table_list;
    }

    public void setSale_invoice_table_list(List<SaleInvoiceTable> sale_invoice_table_list) {
        this.sale_invoice_table_list = sale_invoice_table_list;
    }

    public List<LedgerTable> getLedger_table_list() {
        return ledger_table_list;
    }

    public void setLedger_table_list(List<LedgerTable> ledger_table_list) {
        this.ledger_table_list = ledger_table_list;
    }

    public List<PaymentTable> getPayment_table_list() {
        return payment_table_list;
    }

    public void setPayment_table_list(List<PaymentTable> payment_table_list) {
        this.payment_table_list = payment_table_list;
    }

    public List<ProductsTable> getProducts_table_list() {
        return products_table_list;
    }

    public void setProducts_table_list(List<ProductsTable> products_table_list) {
        this.products_table_list = products_table_list;
    }

    public List<StatsLogsTable> getStats_logs_table_list() {
        return stats_logs_table_list;
    }

    public void setStats_logs_table_list(List<StatsLogsTable> stats_logs_table_list) {
        this.stats_logs_table_list = stats_logs_table_list;
    }
}
