package com.priroren.pkbaseplanstockmanager.database;

/**
 * One line of a purchase bill. It is never stored as a row of its own: the bill's lines travel as
 * JSON inside the invoice (purchase_json_list), so product_id stays a number there.
 */
public class PurchaseTable {

    long product_id;

    String product_name = "";

    String quantity = "";

    String cost = "";

    String total = "";

    String imagrUrl = "";

    public PurchaseTable() {
    }

    public long getProduct_id() {
        return product_id;
    }

    public void setProduct_id(long product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getImagrUrl() {
        return imagrUrl;
    }

    public void setImagrUrl(String imagrUrl) {
        this.imagrUrl = imagrUrl;
    }
}
