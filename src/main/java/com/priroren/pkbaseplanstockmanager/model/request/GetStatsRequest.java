/*
 * Carries device and mobile identifiers, a language and summary figures for products, customers,
 * suppliers, sales, purchases, stock value and expense, all as Strings under fixed JSON keys. Gson
 * uses the @SerializedName strings as keys, so those strings, not the Java names, define the wire
 * format. Every field is private and reachable only through plain get and set pairs.
 */
package com.priroren.pkbaseplanstockmanager.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetStatsRequest {

    @SerializedName("deviceid")
    @Expose
    private String deviceid;

    @SerializedName("mobile")
    @Expose
    private String mobile;

    @SerializedName("products")
    @Expose
    private String products;

    @SerializedName("customers")
    @Expose
    private String customers;

    /**
     * The key and accessors use the spelling supliers; JSON keys are matched exactly, so this
     * string must stay as the receiving side spells it.
     */
    @SerializedName("supliers")
    @Expose
    private String supliers;

    @SerializedName("sales")
    @Expose
    private String sales;

    @SerializedName("purchases")
    @Expose
    private String purchases;

    /**
     * The figures are Strings, so the caller decides number formatting such as decimals before
     * setting them, and nothing here parses or checks them.
     */
    @SerializedName("stockvalue")
    @Expose
    private String stockvalue;

    @SerializedName("language")
    @Expose
    private String language;

    @SerializedName("expense")
    @Expose
    private String expense;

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

    public String getProducts() {
        return products;
    }

    public void setProducts(String products) {
        this.products = products;
    }

    public String getCustomers() {
        return customers;
    }

    public void setCustomers(String customers) {
        this.customers = customers;
    }

    public String getSupliers() {
        return supliers;
    }

    public void setSupliers(String supliers) {
        this.supliers = supliers;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public String getPurchases() {
        return purchases;
    }

    public void setPurchases(String purchases) {
        this.purchases = purchases;
    }

    public String getStockvalue() {
        return stockvalue;
    }

    public void setStockvalue(String stockvalue) {
        this.stockvalue = stockvalue;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getExpense() {
        return expense;
    }

    public void setExpense(String expense) {
        this.expense = expense;
    }
}
