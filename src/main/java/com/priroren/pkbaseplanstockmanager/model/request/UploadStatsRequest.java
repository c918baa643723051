/*
 * Describes one stats snapshot for a device and mobile number: counts of products, suppliers,
 * customers, chart-of-account entries, expenses, sales and purchases, plus stock value, cash in
 * and out, profit, loss, a sync value and a stats date. Every figure is a String, so counting and
 * formatting happen in the caller, and nothing here converts or validates. Gson writes each field
 * under its @SerializedName key, and with default settings an unset field is left out of the JSON
 * rather than sent as null.
 */
package com.priroren.pkbaseplanstockmanager.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UploadStatsRequest {

    @SerializedName("deviceid")
    @Expose
    private String deviceid;

    @SerializedName("mobile")
    @Expose
    private String mobile;

    /**
     * The Java fields use camelCase while the keys use snake_case; only the annotation strings
     * reach the JSON, so a Java rename leaves the output unchanged but an annotation edit changes
     * it.
     */
    @SerializedName("no_of_products")
    @Expose
    private String noOfProducts;

    @SerializedName("no_of_suppliers")
    @Expose
    private String noOfSuppliers;

    @SerializedName("no_of_customers")
    @Expose
    private String noOfCustomers;

    @SerializedName("no_of_chart_of_account")
    @Expose
    private String noOfChartOfAccount;

    @SerializedName("no_of_expenses")
    @Expose
    private String noOfExpenses;

    @SerializedName("stock_value")
    @Expose
    private String stockValue;

    @SerializedName("total_cash_in")
    @Expose
    private String totalCashIn;

    @SerializedName("total_cash_out")
    @Expose
    private String totalCashOut;

    @SerializedName("no_of_sales")
    @Expose
    private String noOfSales;

    /**
     * This key has a capital P, unlike its neighbours; JSON keys are matched case-sensitively, so
     * the exact string must be kept as the receiver expects.
     */
    @SerializedName("no_of_Purchases")
    @Expose
    private String noOfPurchases;

    @SerializedName("total_profit")
    @Expose
    private String totalProfit;

    @SerializedName("total_loss")
    @Expose
    private String totalLoss;

    @SerializedName("sync")
    @Expose
    private String sync;

    /**
     * The date is stored as given, with no format imposed here, so the caller chooses the date
     * format.
     */
    @SerializedName("stats_date")
    @Expose
    private String statsDate;


    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNoOfProducts() {
        return noOfProducts;
    }

    public void setNoOfProducts(String noOfProducts) {
        this.noOfProducts = noOfProducts;
    }

    public String getNoOfSuppliers() {
        return noOfSuppliers;
    }

    public void setNoOfSuppliers(String noOfSuppliers) {
        this.noOfSuppliers = noOfSuppliers;
    }

    public String getNoOfCustomers() {
        return noOfCustomers;
    }

    public void setNoOfCustomers(String noOfCustomers) {
        this.noOfCustomers = noOfCustomers;
    }

    public String getNoOfChartOfAccount() {
        return noOfChartOfAccount;
    }

    public void setNoOfChartOfAccount(String noOfChartOfAccount) {
        this.noOfChartOfAccount = noOfChartOfAccount;
    }

    public String getNoOfExpenses() {
        return noOfExpenses;
    }

    public void setNoOfExpenses(String noOfExpenses) {
        this.noOfExpenses = noOfExpenses;
    }

    public String getStockValue() {
        return stockValue;
    }

    public void setStockValue(String stockValue) {
        this.stockValue = stockValue;
    }

    public String getTotalCashOut() {
        return totalCashOut;
    }

    public void setTotalCashOut(String totalCashOut) {
        this.totalCashOut = totalCashOut;
    }

    public String getNoOfSales() {
        return noOfSales;
    }

    public void setNoOfSales(String noOfSales) {
        this.noOfSales = noOfSales;
    }

    public String getNoOfPurchases() {
        return noOfPurchases;
    }

    public void setNoOfPurchases(String noOfPurchases) {
        this.noOfPurchases = noOfPurchases;
    }

    public String getTotalProfit() {
        return totalProfit;
    }

    public void setTotalProfit(String totalProfit) {
        this.totalProfit = totalProfit;
    }

    public String getTotalLoss() {
        return totalLoss;
    }

    public void setTotalLoss(String totalLoss) {
        this.totalLoss = totalLoss;
    }

    public String getSync() {
        return sync;
    }

    public void setSync(String sync) {
        this.sync = sync;
    }

    public String getStatsDate() {
        return statsDate;
    }

    public void setStatsDate(String statsDate) {
        this.statsDate = statsDate;
    }

    /**
     * The cash-in accessors sit at the end rather than beside the cash-out pair, but they read and
     * write totalCashIn in the same direct way.
     */
    public String getTotalCashIn() {
        return totalCashIn;
    }

    public void setTotalCashIn(String totalCashIn) {
        this.totalCashIn = totalCashIn;
    }
}
