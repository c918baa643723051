package com.priroren.pkbaseplanstockmanager.database.invoices;

import com.orm.SugarRecord;
import com.orm.dsl.Column;
import com.orm.dsl.Table;

/**
 * Sugar ORM entity for sale_return_invoice_table. It is filled by a JSON copy of a
 * SaleInvoiceTable, so its fields carry the same names as the sale table's.
 */
@Table(name = "sale_return_invoice_table")
public class SaleReturnInvoiceTable extends SugarRecord {

    @Column(name = "sale_json_list")
    String SalesJsonList = "";

    @Column(name = "grand_total")
    String grandTotal = "0";

    @Column(name = "date")
    String date = "";

    @Column(name = "paid_cash")
    String paidCash = "0";

    @Column(name = "payment_method")
    String payment_method = "";

    @Column(name = "note")
    String Note = "";

    @Column(name = "client_id")
    String clientId = "";

    @Column(name = "discount")
    String discount = "0";

    @Column(name = "cost_of_sale")
    String cost_of_sale = "0";

    @Column(name = "number_of_items")
    int numberOfItems = 0;

    public String getPayment_method() {
        return payment_method;
    }
}
