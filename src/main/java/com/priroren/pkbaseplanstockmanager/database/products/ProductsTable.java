/*
 * Stores one product as a row of products_table through Sugar ORM: its name, purchase cost, sale
 * price, quantity on hand, unit, tag, minimum stock limit, up to three image URIs and an image
 * description. Numeric values are kept as strings starting at "0", so a new record parses as zero,
 * while text fields start empty. Because quantity and minimum limit are both strings, comparing
 * them as text gives wrong orders ("10" sorts before "9"); parse both first. The trashed flag
 * marks a product without removing its row.
 */
package com.priroren.pkbaseplanstockmanager.database.products;

import com.orm.SugarRecord;
import com.orm.dsl.Column;
import com.orm.dsl.Table;

@Table(name = "products_table")
public class ProductsTable extends SugarRecord {

    @Column(name = "product_name")
    String product_name = "";

    @Column(name = "purchase_cost")
    String purchase_cost = "0";

    @Column(name = "sale_price")
    String sale_price = "0";

    /**
     * Quantity on hand as text; stock changes must parse it, compute the new amount and write the
     * result back as a string before saving.
     */
    @Column(name = "existind_quantity")
    String existing_quantity = "0";

    @Column(name = "measuring_unit")
    String measuring_unit = "";

    @Column(name = "tag")
    String tag = "";

    /**
     * A string like the quantity, so checking low stock means parsing both values to numbers
     * before comparing them.
     */
    @Column(name = "minimum_stock_limit")
    String minimum_stock_limit = "0";

    /**
     * Starts false, so a new product counts as live until setTrashed(true) is called and the
     * record saved.
     */
    @Column(name = "trashed")
    boolean trashed = false;

    /**
     * The three image slots are set independently and each starts as an empty string, so a reader
     * must check every slot rather than assume they fill in order.
     */
    @Column(name = "image1_uri")
    String image1_uri = "";

    @Column(name = "image2_uri")
    String image2_uri = "";

    @Column(name = "image3_uri")
    String image3_uri = "";

    @Column(name = "image_discription")
    String image_discription = "";

    public boolean isTrashed() {
        return trashed;
    }

    public void setTrashed(boolean trashed) {
        this.trashed = trashed;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getMeasuring_unit() {
        return measuring_unit;
    }

    public void setMeasuring_unit(String measuring_unit) {
        this.measuring_unit = measuring_unit;
    }

    public String getExisting_quantity() {
        return existing_quantity;
    }

    public void setExisting_quantity(String existing_quantity) {
        this.existing_quantity = existing_quantity;
    }

    public String getSale_price() {
        return sale_price;
    }

    public void setSale_price(String sale_price) {
        this.sale_price = sale_price;
    }

    public String getPurchase_cost() {
        return purchase_cost;
    }

    public void setPurchase_cost(String purchase_cost) {
        this.purchase_cost = purchase_cost;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getImage1_uri() {
        return image1_uri;
    }

    public void setImage1_uri(String image1_uri) {
        this.image1_uri = image1_uri;
    }

    public String getImage2_uri() {
        return image2_uri;
    }

    public void setImage2_uri(String image2_uri) {
        this.image2_uri = image2_uri;
    }

    public String getImage3_uri() {
        return image3_uri;
    }

    public void setImage3_uri(String image3_uri) {
        this.image3_uri = image3_uri;
    }

    public String getImage_discription() {
        return image_discription;
    }

    public void setImage_discription(String image_discription) {
        this.image_discription = image_discription;
    }

    public String getMinimum_stock_limit() {
        return minimum_stock_limit;
    }

    public void setMinimum_stock_limit(String minimum_stock_limit) {
        this.minimum_stock_limit = minimum_stock_limit;
    }
}
